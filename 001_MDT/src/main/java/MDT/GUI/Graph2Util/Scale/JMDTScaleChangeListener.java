package MDT.GUI.Graph2Util.Scale;

import java.util.EventListener;

/**
 * Listener interface for JMDTScaleChangeEvents (limit changed).
 * 
 * 
 */
public interface JMDTScaleChangeListener extends EventListener
{
    /**
     * Receives the scale's shared event instance. The listener that caused the change is skipped.
     */
    public void scaleChanged(JMDTScaleChangeEvent event);
}
