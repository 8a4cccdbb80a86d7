/*
 * Paints a blue oval filling the component's full bounds, drawn directly in paint without border
 * or children.
 */
package MDT.GUI.StatusBarUtil;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class LED extends JComponent {
	private static final long serialVersionUID = 1L;

	public void paint(Graphics g)
    {
    g.setColor(Color.blue);
    g.fillOval(0, 0, (getWidth() - 0), (getHeight() - 0));
    }

}
