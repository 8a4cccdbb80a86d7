/*
 * Applies a localized text to a menu item, but only while the item's parent is hidden. When
 * dispatch finds the parent visible, it wraps this event in an InvocationEvent and posts it
 * delayed. That InvocationEvent's run hands the event back to postEvent, so the text change waits
 * instead of altering an open menu.
 */
package MDT.GUI.ContextUtils;

import MDT.Event.JMDTAbstractEvent;
import MDT.Helper.GUI.SiESurfaceUpdateThread;
import MDT.Helper.ParameterHelper;

import java.awt.Component;
import java.awt.event.InvocationEvent;

public final class JMDTContextEntryTextUpdateEvent extends JMDTAbstractEvent implements Runnable
{
	private static final long	serialVersionUID	= 1L;
	
	JMDTMenuItem				m_menu				= null;
	String						m_strTextID			= null;
	
	
	
	public JMDTContextEntryTextUpdateEvent (JMDTMenuItem menu, String textID)
	{
		super( menu, 0 );
		
		this.m_menu = menu;
		this.m_strTextID = textID;
	}
	
	
	@Override
	public void dispatch()
	{
		if (this.m_menu != null) {
			Component parent = this.m_menu.getParent();
			if (parent != null) {
				
				// Holding the AWT tree lock keeps the visibility check and the setText call from
				// interleaving with other changes to the component tree.
				synchronized (this.m_menu.getTreeLock()) {
					if (parent.isVisible())
						SiESurfaceUpdateThread.fn_PostDelayedEvent( new InvocationEvent( this.m_menu, this ) );
					else {
						String strText = ParameterHelper.getInstance().loadStringOrPlaceholder( this.m_strTextID );
						this.m_menu.setText( strText );
					}
				}
			}
		}
	}
	
	
	@Override
	public void run()
	{
		postEvent();
	}
	
	
	public static final void fn_PostTextUpdate (JMDTMenuItem menu, String textID)
	{
		(new JMDTContextEntryTextUpdateEvent( menu, textID )).run();
	}
}
