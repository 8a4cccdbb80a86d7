/*
 * Menu item that shows a multiline tooltip and remembers the icon it was constructed with.
 */
package MDT.GUI.ContextUtils;

import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JToolTip;

public final class JMDTMenuItem extends JMenuItem
{
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Stays null for the text-only constructor; later setIcon calls do not change it, so
	 * fn_getOriginalIcon keeps returning the construction-time icon.
	 */
	private Icon				m_originalIcon		= null;
	
	
	
	public JMDTMenuItem (String text)
	{
		super( text );
	}
	
	
	public JMDTMenuItem (Icon icon)
	{
		super( icon );
		this.m_originalIcon = icon;
	}
	
	
	public JMDTMenuItem (String text, Icon icon)
	{
		super( text, icon );
		this.m_originalIcon = icon;
	}
	
	
	@Override
	public JToolTip createToolTip()
	{
		return ( new JMDTMultilineToolTip() );
	}
	
	
	public Icon fn_getOriginalIcon()
	{
		return ( this.m_originalIcon );
	}
}
