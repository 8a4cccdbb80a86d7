/*
 * Holds a list of data channels and keeps each one in step with shared settings. The sweep mode
 * and visible area stored here are pushed to a channel when it is added, and to every channel
 * whenever SetSweepMode runs. Data change listeners registered here are attached to every current
 * channel, attached to each channel added later, and detached from a channel before it is deleted.
 * As a distance listener, it records each new width and forwards it to the channels only while
 * sweep mode is on.
 */
package MDT.GUI.Graph2Util.Data;

import MDT.GUI.Graph2Util.Scale.JMDTDistanceChangeEvent;
import MDT.GUI.Graph2Util.Scale.JMDTDistanceChangeListener;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public final class JMDTStorageContainer implements JMDTDistanceChangeListener
{
	protected ArrayList<JMDTStorageData> m_arrData = new ArrayList<JMDTStorageData> ();
	protected EventListenerList m_eventListenerList = new EventListenerList ();
	protected boolean m_bSweepMode;
	protected double m_dVisibleArea;

	public void AddStorageData ( JMDTStorageData storageData )
	{
		m_arrData.add ( storageData );

		// Jedesmal wenn zusätzliche Daten angehängt werden, muss deren Sweep-Mode gesetzt werden
		storageData.SetSweepMode ( m_bSweepMode );
		storageData.SetVisibleArea ( m_dVisibleArea );

		Object[] listeners = m_eventListenerList.getListenerList ();
		for ( int i = 0; i < listeners.length; i++ )
		{
			// getListenerList returns class and listener entries in alternating order, so a
			// matching class at i is followed by its listener at i + 1.
			if ( listeners[i] == JMDTDataChangeListener.class )
			{
				JMDTDataChangeListener listener = (JMDTDataChangeListener) listeners[i + 1];
				storageData.addDataChangeListener ( listener );
			}
		}
	}
	
	public JMDTStorageData GetStorageData ( int nIndex )
	{
		// Out-of-range indices, including any index on an empty container, give null instead of
		// throwing.
		if ( ( nIndex < 0 ) || ( nIndex >= m_arrData.size () ) )
			return null;
			
		return m_arrData.get ( nIndex );
	}

	public void DelStorageData ( int nIndex )
	{
		// An invalid index is ignored without any error.
		if ( ( nIndex < 0 ) || ( nIndex >= m_arrData.size () ) )
			return;

		// The container's listeners are detached before the channel leaves the list, so the
		// removed channel no longer notifies them.
		JMDTStorageData storageData = m_arrData.get ( nIndex );
		
		Object[] listeners = m_eventListenerList.getListenerList ();
		// Alle registrierten Beobachter von den entfernten Daten abmelden
		for ( int i = 0; i < listeners.length; i++ )
		{
			if ( listeners[i] == JMDTDataChangeListener.class )
			{
				JMDTDataChangeListener listener = (JMDTDataChangeListener) listeners[i + 1];
				storageData.removeDataChangeListener ( listener );
			}
		}
				
		m_arrData.remove ( nIndex );
	}

	public int GetStorageDataCount ()
	{
		return m_arrData.size ();
	}

	/**
	 * Ein neuer Beobachter / Zeichner der Daten wird registriert.
	 * 
	 * @param l Beobachter der Daten
	 */
	public void addDataChangeListener ( JMDTDataChangeListener l )
	{
		m_eventListenerList.add ( JMDTDataChangeListener.class, l );
		
		int nCount = m_arrData.size ();
		for ( int i = 0; i < nCount; i++ )
		{
			JMDTStorageData storageData = m_arrData.get ( i );
			storageData.addDataChangeListener ( l );
		}
	}

	/**
	 * Ein Beobachter der Daten wird von allen Datenkanälen entfernt.
	 * 
	 * @param l Beobachter der Daten
	 */
	public void removeDataChangeListener ( JMDTDataChangeListener l )
	{
		m_eventListenerList.remove ( JMDTDataChangeListener.class, l );

		int nCount = m_arrData.size ();
		for ( int i = 0; i < nCount; i++ )
		{
			JMDTStorageData storageData = m_arrData.get ( i );
			storageData.removeDataChangeListener ( l );
		}
	}

	public void ClearStorageData ()
	{
		int nCount = m_arrData.size ();
		for ( int i = 0; i < nCount; i++ )
		{
			JMDTStorageData storageData = m_arrData.get ( i );
			// Each channel is emptied but stays in the list, keeping its listeners and settings.
			storageData.Clear ();
		}
	}

	public void SetSweepMode ( boolean bSweepMode, double dVisibleArea )
	{
		m_bSweepMode = bSweepMode;
		m_dVisibleArea = dVisibleArea;

		int nCount = m_arrData.size ();
		for ( int i = 0; i < nCount; i++ )
		{
			JMDTStorageData storageData = m_arrData.get ( i );
			storageData.SetSweepMode ( m_bSweepMode );
			storageData.SetVisibleArea ( m_dVisibleArea );
		}
	}

	@Override
	public void distanceChanged(JMDTDistanceChangeEvent e)
	{
		// The width is stored even outside sweep mode, so channels added later through
		// AddStorageData still start with the latest width.
		m_dVisibleArea = e.GetWidth ();
		if ( m_bSweepMode )
		{
			int nCount = m_arrData.size ();
			for ( int i = 0; i < nCount; i++ )
			{
				JMDTStorageData storageData = m_arrData.get ( i );
				storageData.SetVisibleArea ( m_dVisibleArea );
			}
		}
	}

}
