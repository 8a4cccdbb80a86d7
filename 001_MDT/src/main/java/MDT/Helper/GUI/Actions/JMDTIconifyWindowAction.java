/*
 * Swing action that minimizes the frame holding the component that fired it. The event source must
 * be a Component inside a JFrame, or the cast or the null ancestor throws.
 */
package MDT.Helper.GUI.Actions;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class JMDTIconifyWindowAction extends AbstractAction {

	private static final long serialVersionUID = 3748223325153262764L;

	public JMDTIconifyWindowAction() {
	}
	
	public JMDTIconifyWindowAction(String name) {
		super(name);
	}

	public JMDTIconifyWindowAction(String name,Icon icon) {
		super(name,icon);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		JFrame parentFrame = (JFrame) SwingUtilities.getWindowAncestor((Component) e.getSource());
		parentFrame.setState(JFrame.ICONIFIED);
	}

}
