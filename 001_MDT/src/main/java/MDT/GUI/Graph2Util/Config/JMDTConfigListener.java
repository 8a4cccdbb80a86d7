/*
 * Callback interface notified through configChanged with a JMDTConfigEvent.
 */
package MDT.GUI.Graph2Util.Config;

import java.util.EventListener;

public interface JMDTConfigListener extends EventListener
{
	public abstract void configChanged(JMDTConfigEvent configEvent);
}
