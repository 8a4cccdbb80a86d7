/*
 * Receives change events from the storage data it is registered with.
 */
package MDT.GUI.Graph2Util.Data;

import java.util.EventListener;

public interface JMDTDataChangeListener extends EventListener
{
	void dataChanged ( JMDTDataChangeEvent e );
}
