package MDT.Helper.GUI.Actions;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Class to close the parent window from GUI element 
 */

public class JMDTCloseWindowAction extends AbstractAction {

	private static final long serialVersionUID = -3893330296176292526L;

	/**
	 * Standard Constructor
	 */
	public JMDTCloseWindowAction() {
	}
	
	/**
	 * Constructor with String
	 * @param name
	 */
	public JMDTCloseWindowAction(String name) {
		super(name);
	}
	
	/**
	 * Constructor with String and Icon
	 * @param Name
	 * @param icon
	 */
	public JMDTCloseWindowAction(String Name,Icon icon) {
		super(Name,icon);
	}

	
	@Override
	public void actionPerformed(ActionEvent e) {
		Component src = (Component) e.getSource();
		// The cast assumes the source sits inside a JFrame. Any other window type throws
		// ClassCastException, and a component with no window gives null, which fails on dispose.
		JFrame parentFrame = (JFrame) SwingUtilities.getWindowAncestor(src);
		parentFrame.dispose();
	}

}
