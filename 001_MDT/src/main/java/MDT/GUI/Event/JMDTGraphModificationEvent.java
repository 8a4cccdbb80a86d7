/*
 * Event object for a graph change, carrying nothing but its source; JMDTGraphModificationListener
 * receives it.
 */
package MDT.GUI.Event;

import java.util.EventObject;

public final class JMDTGraphModificationEvent extends EventObject
{
	private static final long	serialVersionUID	= 1346220342901593784L;
	
	
	
	public JMDTGraphModificationEvent (Object objSource)
	{
		super( objSource );
	}
}
