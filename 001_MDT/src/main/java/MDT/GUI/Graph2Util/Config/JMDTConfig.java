/*
 * Holds an ordered list of signal entries and one storage container for a graph configuration.
 * Entries are appended and read back by position through package-private accessors.
 */
package MDT.GUI.Graph2Util.Config;

import MDT.GUI.Graph2Util.Data.JMDTStorageContainer;

import java.util.ArrayList;

public class JMDTConfig
{
	protected ArrayList<JMDTConfigEntry>	m_arrEntry			= new ArrayList<JMDTConfigEntry>();
	protected JMDTStorageContainer			m_storageContainer;
	
	
	
	public JMDTConfig ()
	{
		
	}
	
	
	void AddConfigEntry( JMDTConfigEntry configEntry )
	{
		this.m_arrEntry.add( configEntry );
	}
	
	
	int GetConfigEntryCount()
	{
		return (this.m_arrEntry.size());
	}
	
	
	/**
	 * Returns null rather than throwing for an index below zero, or at or past the count.
	 */
	JMDTConfigEntry GetConfigEntryByIndex( int nIndex )
	{
		if ((nIndex >= 0) && (nIndex < this.m_arrEntry.size()))
			return (this.m_arrEntry.get( nIndex ));
		
		return ( null );
	}
	
	
	void SetStorageContainter( JMDTStorageContainer storageContainer )
	{
		this.m_storageContainer = storageContainer;
	}
	
	
	JMDTStorageContainer GetStorageContainer()
	{
		return (this.m_storageContainer);
	}
}
