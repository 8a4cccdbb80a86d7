/*
 * Bundles one signal's display settings: its colour, the axis it is plotted on and its storage
 * data.
 */
package MDT.GUI.Graph2Util.Config;

import MDT.GUI.Graph2Util.Data.JMDTStorageData;

import java.awt.Color;

public class JMDTConfigEntry
{
	protected Color					m_colorSignal;
	/**
	 * Defaults to the packed value 0, the first Y axis; colour and storage data stay null until
	 * set.
	 */
	protected JMDTConfigAxis		m_configAxis		= new JMDTConfigAxis( 0 );
	protected JMDTStorageData		m_storageData;
	
	
	
	public JMDTConfigEntry ()
	{
		
	}
	
	
	public Color GetColorSignal()
	{
		return(this.m_colorSignal);
	}
	
	
	public void SetColorSignal( Color colorSignal )
	{
		this.m_colorSignal = colorSignal;
	}
	
	
	public JMDTConfigAxis GetAxis()
	{
		return(this.m_configAxis);
	}
	
	
	public void SetAxis( JMDTConfigAxis configAxis )
	{
		this.m_configAxis = configAxis;
	}
	
	
	public JMDTStorageData GetStorageData()
	{
		return(this.m_storageData);
	}
	
	
	public void SetStorageData( JMDTStorageData storageData )
	{
		this.m_storageData = storageData;
	}
}
