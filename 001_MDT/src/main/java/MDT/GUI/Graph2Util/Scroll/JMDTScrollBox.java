/*
 * Paints a thin two-tone frame, used for the window box and for the minimum and maximum markers.
 * The dark line traces the left, bottom and right edges, and the light line is offset one pixel
 * right and down; the top stays open. At width 1 only a single dark vertical line is drawn, which
 * is how the one-pixel markers appear.
 */
package MDT.GUI.Graph2Util.Scroll;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class JMDTScrollBox extends JComponent
{
  private static final long serialVersionUID = 1L;

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    
    Rectangle rectBounds = getBounds();
    
    int nWidth = rectBounds.width;
    int nHeight = rectBounds.height;

    Color colorOld = g.getColor();
    
    Color colorShadow = UIManager.getColor("controlLtHighlight");
    g.setColor(colorShadow);
    if (nWidth > 2)
    {
      g.drawLine(1, 0, 1, nHeight - 1);
      g.drawLine(1, nHeight - 1, nWidth - 1, nHeight - 1);
      g.drawLine(nWidth - 1, 0, nWidth - 1, nHeight- 1);
    }
    else if (nWidth > 1)
      g.drawLine(1, 0, 1, nHeight - 1);
    
    Color colorForeground = UIManager.getColor("controlDkShadow");

    g.setColor(colorForeground);
    if (nWidth > 2)
    {
      g.drawLine(0, 0, 0, nHeight - 2);
      g.drawLine(0, nHeight - 2, nWidth - 2, nHeight - 2);
      g.drawLine(nWidth - 2, 0, nWidth - 2, nHeight - 2);
    }
    else
      g.drawLine(0, 0, 0, nHeight - 1);
    
    g.setColor(colorOld);
  }
}
