/*
 * Swing action that toggles the frame holding the event source between maximized and normal size.
 * Like the minimize action, it expects the source to sit inside a JFrame.
 */
package MDT.Helper.GUI.Actions;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class JMDTMaximizeRestoreWindowAction extends AbstractAction {

	private static final long serialVersionUID = 1496992569340709667L;

	public JMDTMaximizeRestoreWindowAction() {
	}
	
	public JMDTMaximizeRestoreWindowAction(String name) {
		super(name);
	}

	public JMDTMaximizeRestoreWindowAction(String name,Icon icon) {
		super(name,icon);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		JFrame parentFrame = (JFrame)SwingUtilities.getWindowAncestor((Component) e.getSource());
		// The bit test counts a frame as maximized only when both axes are set, so a frame
		// maximized in one direction gets fully maximized.
		if((parentFrame.getExtendedState()&Frame.MAXIMIZED_BOTH)!=Frame.MAXIMIZED_BOTH){
			parentFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
		}else{
			parentFrame.setExtendedState(Frame.NORMAL);
		}
	}

}
