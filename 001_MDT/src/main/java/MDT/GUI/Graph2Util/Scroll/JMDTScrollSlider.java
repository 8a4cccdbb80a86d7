package MDT.GUI.Graph2Util.Scroll;

import javax.swing.JSlider;

/**
 * The slider of the scroll bar. A click into its track moves the slider by
 * the visible area.
 */
public class JMDTScrollSlider extends JSlider
{
  private static final long serialVersionUID = 1L;

  public JMDTScrollSlider(JMDTScrollModel scrollModel)
  {
    super(scrollModel);
  }

  public void SetVisibleArea(int nVisibleArea)
  {
    // the slider UI scrolls by the tick spacing; ticks are not painted
    setMajorTickSpacing(nVisibleArea);
  }
}
