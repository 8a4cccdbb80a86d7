/*
 * Range model whose StateChanged notifies listeners without changing any value.
 */
package MDT.GUI.Graph2Util.Scroll;

import javax.swing.DefaultBoundedRangeModel;

public class JMDTScrollModel extends DefaultBoundedRangeModel
{
  private static final long serialVersionUID = 1L;

  public void StateChanged()
  {
    fireStateChanged();    
  }
}
