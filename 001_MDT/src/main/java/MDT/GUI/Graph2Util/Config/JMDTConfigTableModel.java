/*
 * Keeps an ordered list of signal config entries and shows each one as a table row with color,
 * name, unit, axis and display-value columns. Only the color and axis cells can be edited. Adding,
 * deleting or editing an entry also sends a config event to the registered listeners. The event
 * carries the entry, its color, its axis as source, and how many earlier rows share that axis. The
 * three event objects are reused for every notice, so a listener must read their fields inside the
 * callback. An axis change is sent as a delete from the old axis, then an add to the new one.
 */
package MDT.GUI.Graph2Util.Config;

import MDT.GUI.Graph2Util.Data.JMDTStorageData;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

public class JMDTConfigTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Column indices used by getValueAt, setValueAt and isCellEditable; getColumnCount reports
	 * these five.
	 */
	public static final int COLUMN_COLOR=0;
	public static final int COLUMN_NAME=1;
	public static final int COLUMN_UNIT=2;
	public static final int COLUMN_AXIS=3;
	public static final int COLUMN_VALUE=4;

	/**
	 * Row order matters beyond display: the per-axis index sent in config events is counted from
	 * the rows above an entry.
	 */
	protected ArrayList<JMDTConfigEntry> m_arrEntry=new ArrayList<JMDTConfigEntry>();
	/**
	 * When false, no cell is editable; changed through SetEditable.
	 */
	protected boolean m_bEditable=true;

	protected EventListenerList m_eventListenerList=new EventListenerList();
	// Event ids: 0 = add, 1 = del, 2 = set
	protected JMDTConfigEvent m_eventAdd=new JMDTConfigEvent(this, 0);
	protected JMDTConfigEvent m_eventSet=new JMDTConfigEvent(this, 2);
	protected JMDTConfigEvent m_eventDel=new JMDTConfigEvent(this, 1);

	@Override
	public int getRowCount() {
		return m_arrEntry.size();
	}
	
	/**
	 * Moves a row within the list and fires only a table refresh, not a config event; equal or
	 * out-of-range indices do nothing.
	 */
	public void moveRow(int iRowIndex, int iDestIndex) {
		if (iRowIndex==iDestIndex) {
			return;
		}
		
		if (iRowIndex<0 || iRowIndex>=m_arrEntry.size() ||
			iDestIndex<0 || iDestIndex>=m_arrEntry.size()) {
			return;
		}
		
		// The destination index is applied after removal: moving 0 to 2 in [a,b,c] gives [b,c,a].
		JMDTConfigEntry row=m_arrEntry.get(iRowIndex);
		m_arrEntry.remove(iRowIndex);
		m_arrEntry.add(iDestIndex, row);
		
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex<0 || columnIndex>5 || rowIndex<0 || rowIndex>=m_arrEntry.size()) {
			return null;
		}

		JMDTConfigEntry configEntry=m_arrEntry.get(rowIndex);
		JMDTStorageData storageData=configEntry.GetStorageData();

		if (columnIndex==COLUMN_COLOR) {
			return configEntry.GetColorSignal();

		} else if (columnIndex==COLUMN_NAME) {
			return storageData.GetIdName();

		} else if (columnIndex==COLUMN_UNIT) {
			return storageData.GetIdUnit();

		} else if (columnIndex==COLUMN_AXIS) {
			return configEntry.GetAxis();

		} else if (columnIndex==COLUMN_VALUE) {
			// Double.compare, unlike ==, reports NaN as equal to NaN, so a NaN display value shows
			// as an empty cell.
			if (Double.compare(storageData.GetValueDisplay(), Double.NaN)==0) {				
				return null;
			}
			return storageData.GetValueDisplay();
			
		} else {
			return null;
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (columnIndex!=COLUMN_COLOR && columnIndex!=COLUMN_AXIS) {
			return;
		}
		if (rowIndex<0 || rowIndex>=m_arrEntry.size()) {
			return;
		}

		JMDTConfigEntry configEntry=m_arrEntry.get(rowIndex);

		// A value of the wrong type for its column is ignored without error.
		if (columnIndex==COLUMN_COLOR && aValue instanceof Color) {
			Color colorCompare=configEntry.GetColorSignal();

			// The current color must not be null; setting the same color again fires nothing.
			if (colorCompare.equals(aValue)==false) {
				configEntry.SetColorSignal((Color)aValue);

				// Counts the earlier rows on the same axis to get this entry's position within its
				// axis: with axes A,B,A in rows 0 to 2, row 2 gets index 1.
				int nIndex=0;
				JMDTConfigAxis configAxis=configEntry.GetAxis();

				for(int i=0; i<rowIndex; i++) {
					JMDTConfigEntry configEntryCompare=m_arrEntry.get(i);
					JMDTConfigAxis configAxisCompare=configEntryCompare.GetAxis();

					if (configAxis.equals(configAxisCompare)) {
						nIndex++;
					}
				}

				m_eventSet.SetColor(configEntry.GetColorSignal());
				m_eventSet.SetConfigEntry(configEntry);
				m_eventSet.SetIndex(nIndex);
				m_eventSet.SetSource(configAxis);

				fireChangeSetEvent();
			}
		} else if (columnIndex==COLUMN_AXIS && aValue instanceof JMDTConfigAxis) {
			JMDTConfigAxis configAxis=configEntry.GetAxis();

			if (configAxis.equals(aValue)==false) {
				int nIndex=0;

				for(int i=0; i<rowIndex; i++) {
					JMDTConfigEntry configEntryCompare=m_arrEntry.get(i);
					JMDTConfigAxis configAxisCompare=configEntryCompare.GetAxis();

					if (configAxis.equals(configAxisCompare)) {
						nIndex++;
					}
				}

				// The delete event is filled from the old axis and old index before SetAxis, so
				// listeners can find the entry where it was.
				m_eventDel.SetColor(configEntry.GetColorSignal());
				m_eventDel.SetConfigEntry(configEntry);
				m_eventDel.SetIndex(nIndex);
				m_eventDel.SetSource(configAxis);

				fireChangeDelEvent();

				configEntry.SetAxis((JMDTConfigAxis)aValue);
				configAxis=configEntry.GetAxis();

				// Recounts the earlier rows against the new axis to get the entry's position
				// there.
				nIndex=0;
				for(int i=0; i<rowIndex; i++) {
					JMDTConfigEntry configEntryCompare=m_arrEntry.get(i);
					JMDTConfigAxis configAxisCompare=configEntryCompare.GetAxis();

					if (configAxis.equals(configAxisCompare)) {
						nIndex++;
					}
				}

				m_eventAdd.SetColor(configEntry.GetColorSignal());
				m_eventAdd.SetConfigEntry(configEntry);
				m_eventAdd.SetIndex(nIndex);
				m_eventAdd.SetSource(configAxis);

				fireChangeAddEvent();
			}
		}
	}

	@Override
	public String getColumnName(int column) {
		return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Name, unit and value cells are never editable, whatever m_bEditable is.
		if (columnIndex!=COLUMN_COLOR && columnIndex!=COLUMN_AXIS) {
			return false;
		}
		
		return m_bEditable;
	}

	public void AddConfigEntry(JMDTConfigEntry configEntry) {
		// The size is taken before the add, so the count below covers only the rows that were
		// already there.
		int nCount=m_arrEntry.size();

		m_arrEntry.add(configEntry);

		// The table refresh happens before the config add event.
		fireTableDataChanged();

		JMDTConfigAxis configAxis=configEntry.GetAxis();
		int nIndex=0;

		for(int i=0; i<nCount; i++) {
			JMDTConfigEntry configEntryCompare=m_arrEntry.get(i);
			JMDTConfigAxis configAxisCompare=configEntryCompare.GetAxis();

			if (configAxis.equals(configAxisCompare)) {
				nIndex++;
			}
		}

		m_eventAdd.SetColor(configEntry.GetColorSignal());
		m_eventAdd.SetConfigEntry(configEntry);
		m_eventAdd.SetIndex(nIndex);
		m_eventAdd.SetSource(configAxis);

		fireChangeAddEvent();
	}

	public int GetConfigEntryCount() {
		return m_arrEntry.size();
	}

	public JMDTConfigEntry GetConfigEntry(int nIndex) {
		if (nIndex>=0 && nIndex<m_arrEntry.size()) {
			return m_arrEntry.get(nIndex);
		} else {
			return null;
		}
	}

	public void DelConfigEntry(int nIndex) {
		if (nIndex>=0 && nIndex<m_arrEntry.size()) {
			JMDTConfigEntry configEntry=m_arrEntry.get(nIndex);
			JMDTConfigAxis configAxis=configEntry.GetAxis();

			int nIndexI=0;
			for(int i=0; i<nIndex; i++) {
				JMDTConfigEntry configEntryCompare=m_arrEntry.get(i);
				JMDTConfigAxis configAxisCompare=configEntryCompare.GetAxis();

				if (configAxis.equals(configAxisCompare)) {
					nIndexI++;
				}
			}

			// The delete event is sent while the entry is still in the list; the row is removed
			// and the table refreshed only after the listeners return.
			m_eventDel.SetColor(configEntry.GetColorSignal());
			m_eventDel.SetConfigEntry(configEntry);
			m_eventDel.SetIndex(nIndexI);
			m_eventDel.SetSource(configAxis);

			fireChangeDelEvent();

			m_arrEntry.remove(nIndex);

			fireTableDataChanged();
		}
	}

	public void SetEditable(boolean bEditable) {
		m_bEditable=bEditable;
	}

	public void addConfigListener(JMDTConfigListener l)
	{
		m_eventListenerList.add(JMDTConfigListener.class, l);
	}

	public void removeConfigListener(JMDTConfigListener l)
	{
		m_eventListenerList.remove(JMDTConfigListener.class, l);
	}

	// Notify all listeners that an add event have occured
	public void fireChangeAddEvent()
	{
		// EventListenerList stores class and listener in alternating slots, so a match at i means
		// the listener is at i+1.
		Object listeners[]=m_eventListenerList.getListenerList();
		for (int i=0; i<listeners.length; i++)
		{
			if (listeners[i]==JMDTConfigListener.class) {
				JMDTConfigListener listener=(JMDTConfigListener)listeners[i+1];
				listener.configChanged(m_eventAdd);				
			}
		}
	}

	// Notify all listeners that an set event have occured
	public void fireChangeSetEvent()
	{
		Object listeners[]=m_eventListenerList.getListenerList();
		for (int i=0; i<listeners.length; i++)
		{
			if (listeners[i]==JMDTConfigListener.class) {
				JMDTConfigListener listener=(JMDTConfigListener)listeners[i+1];
				listener.configChanged(m_eventSet);				
			}
		}
	}

	// Notify all listeners that an del event have occured
	public void fireChangeDelEvent()
	{
		Object listeners[]=m_eventListenerList.getListenerList();
		for (int i=0; i<listeners.length; i++)
		{
			if (listeners[i]==JMDTConfigListener.class) {
				JMDTConfigListener listener=(JMDTConfigListener)listeners[i+1];
				listener.configChanged(m_eventDel);				
			}
		}
	}
}
