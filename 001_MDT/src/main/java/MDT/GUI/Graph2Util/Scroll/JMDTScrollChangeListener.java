/*
 * Callback that receives each new visible window the scroll bar posts.
 */
package MDT.GUI.Graph2Util.Scroll;

import java.util.EventListener;

public interface JMDTScrollChangeListener extends EventListener 
{
  public void scrollChanged(JMDTScrollChangeEvent e);
}
