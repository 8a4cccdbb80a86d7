/*
 * AWT event whose id is CONFIG_ADD, CONFIG_DEL or CONFIG_SET. Its colour, index, entry and axis
 * are filled in by setters after construction, and unset fields stay null or zero.
 */
package MDT.GUI.Graph2Util.Config;

import java.awt.AWTEvent;
import java.awt.Color;

public class JMDTConfigEvent extends AWTEvent
{
	private static final long	serialVersionUID	= 1L;
	
	public static final int		CONFIG_ADD			= 0;
	public static final int		CONFIG_DEL			= 1;
	public static final int		CONFIG_SET			= 2;
	
	protected Color				m_color;
	protected int				m_nIndex;
	
	protected JMDTConfigEntry	m_configEntry;
	protected JMDTConfigAxis	m_configAxisSource;
	
	
	
	public JMDTConfigEvent (Object source, int id)
	{
		super( source, id );
	}
	
	
	public void SetColor( Color color )
	{
		this.m_color = color;
	}
	
	
	public Color GetColor()
	{
		return (this.m_color);
	}
	
	
	public void SetIndex( int nIndex )
	{
		this.m_nIndex = nIndex;
	}
	
	
	public int GetIndex()
	{
		return (this.m_nIndex);
	}
	
	
	public void SetConfigEntry( JMDTConfigEntry configEntry )
	{
		this.m_configEntry = configEntry;
	}
	
	
	public JMDTConfigEntry GetConfigEntry()
	{
		return (this.m_configEntry);
	}
	
	
	/**
	 * GetSource returns this axis and is separate from the inherited getSource, which still
	 * returns the object passed to the constructor.
	 */
	public void SetSource( JMDTConfigAxis configAxisSource )
	{
		this.m_configAxisSource = configAxisSource;
	}
	
	
	public JMDTConfigAxis GetSource()
	{
		return (this.m_configAxisSource);
	}
}
