package MDT.GUI.SlimTable;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * A JTable for long, fast growing tables such as the CAN trace: every cell is drawn by one shared renderer,
 * and the table can follow its newest row.
 */
public class SlimTable extends JTable {
	private static final long serialVersionUID = 1L;

	public SlimTable(SlimTableCellRenderer renderer) {
		super();
		setDefaultRenderer(Object.class, renderer);
	}

	/**
	 * Scrolls the enclosing viewport to the last row. May be called from any thread.
	 */
	public void scrollToBottom() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// the model may have grown without an event, so take the new row count into the layout first
				revalidate();
				int row = getRowCount() - 1;
				if (row >= 0)
					scrollRectToVisible(getCellRect(row, 0, true));
			}
		});
	}
}
