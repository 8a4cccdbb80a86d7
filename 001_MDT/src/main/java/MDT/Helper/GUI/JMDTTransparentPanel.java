package MDT.Helper.GUI;

import javax.swing.JPanel;

/**
 * A panel that paints no background, so that what lies below it stays visible.
 */
public class JMDTTransparentPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public JMDTTransparentPanel()
	{
		setOpaque(false);
	}
}
