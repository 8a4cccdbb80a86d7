/*
 * Callback interface receiving JMDTGuiElementEvent instances through guiMessageReceived.
 */
package MDT.GUI.Event;

import java.util.EventListener;

public interface JMDTGuiElementListener extends EventListener
{
	public abstract void guiMessageReceived( JMDTGuiElementEvent event );
}
