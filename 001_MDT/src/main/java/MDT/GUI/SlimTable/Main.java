/*
 * An action listener whose handler delegates to reset; main only constructs an instance, with a
 * frame, a table and static timing labels declared as fields.
 */
package MDT.GUI.SlimTable;

import MDT.GUI.JMDTTraceTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Main implements ActionListener {
	private static final java.awt.Insets EMPTY_INSETS = new java.awt.Insets(0, 0, 0, 0);
	private javax.swing.JFrame frame;
	static javax.swing.JLabel totalUpdateTime;
	static javax.swing.JLabel notifyTime;
	static javax.swing.JLabel paintTime;
	static javax.swing.JLabel updateCount;
	private JMDTTraceTable table;

	Main() {
	}

	public void actionPerformed(ActionEvent ae) {
		reset();
	}

	private void reset() {

	}

	public static void main(String[] args) {
		new Main();
	}

}
