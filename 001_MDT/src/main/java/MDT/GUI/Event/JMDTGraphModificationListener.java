/*
 * Callback interface notified through graphModified with a JMDTGraphModificationEvent.
 */
package MDT.GUI.Event;

import java.util.EventListener;

public interface JMDTGraphModificationListener extends EventListener
{
	public abstract void graphModified( JMDTGraphModificationEvent event );
}
