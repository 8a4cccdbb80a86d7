package MDT.GUI.Graph2Util.Scale;

import java.util.EventListener;

/**
 * Listens for scale distance change events.
 * 
 */
public interface JMDTDistanceChangeListener extends EventListener
{
    /**
     * Fires if the distance of the scale changed.
     * 
     * @param event The event instance.
     */
    public void distanceChanged(JMDTDistanceChangeEvent event);
}
