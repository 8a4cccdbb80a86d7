/*
 * Callback that receives the finished limit edit from the editor dialog.
 */
package MDT.GUI.Graph2Util.Scale;

import java.util.EventListener;

public interface JMDTScaleLimitEditorListener extends EventListener 
{
  public void editingFinished(JMDTScaleLimitEditorEvent e);
}
