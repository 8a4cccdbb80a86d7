/*
 * Event naming the GUI object it concerns and whether it came from a normal action or a right
 * click; the two-argument constructor defaults to TYPE_NORMAL.
 */
package MDT.GUI.Event;

import MDT.GUI.JMDTGuiObject;

import java.util.EventObject;

public final class JMDTGuiElementEvent extends EventObject
{
	private static final long	serialVersionUID	= -1126206507090677417L;
	
	public static final int	TYPE_NORMAL			= 1;
	public static final int	TYPE_RIGHT_CLICK	= 2;
	
	private final JMDTGuiObject	guiObject;
	private final int			type;
	
	
	
	public JMDTGuiElementEvent (Object source, JMDTGuiObject guiObject) {
		this( source, guiObject, TYPE_NORMAL );
	}
	
	
	/**
	 * The type is not checked, so any value other than the two constants makes both isRightClick
	 * and isNormalEvent return false.
	 */
	public JMDTGuiElementEvent (Object source, JMDTGuiObject guiObject, int type)
	{
		super( source );
		this.guiObject = guiObject;
		this.type = type;
	}
	
	
	public JMDTGuiObject getGUIObject() {
		return ( this.guiObject );
	}
	
	
	public boolean isRightClick() {
		if (this.type == TYPE_RIGHT_CLICK)
			return ( true );
		return ( false );
	}
	
	
	public boolean isNormalEvent() {
		if (this.type == TYPE_NORMAL)
			return ( true );
		return ( false );
	}
}
