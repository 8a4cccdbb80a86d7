package MDT.Helper.GUI;

import javax.swing.JPanel;

/**
 * BufferedPanel class, inherits from JPanel.
 */
public final class JBufferedPanel extends JPanel
{

	/**
	 * Fixed serial version; the panel declares no fields of its own.
	 */
	private static final long serialVersionUID = 1L;

}
