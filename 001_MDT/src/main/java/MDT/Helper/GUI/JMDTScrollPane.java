package MDT.Helper.GUI;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The scroll pane of the GUI elements.
 */
public class JMDTScrollPane extends JScrollPane
{
	private static final long serialVersionUID = 1L;

	public JMDTScrollPane()
	{
		super();
	}

	public JMDTScrollPane(Component view)
	{
		super(view);
	}

	public JMDTScrollPane(Component view, int vsbPolicy, int hsbPolicy)
	{
		super(view, vsbPolicy, hsbPolicy);
	}
}
