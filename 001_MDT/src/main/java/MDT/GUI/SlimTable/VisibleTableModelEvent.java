package MDT.GUI.SlimTable;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * A TableModelEvent that a SlimTableModel keeps and reuses for its batch updates instead of creating a
 * new event each time.
 */
public class VisibleTableModelEvent extends TableModelEvent {
	private static final long serialVersionUID = 1L;

	public VisibleTableModelEvent(TableModel source) {
		super(source);
	}

	/**
	 * Sets the event back to "all rows and columns changed".
	 */
	public void reset() {
		firstRow = 0;
		lastRow = Integer.MAX_VALUE;
		column = ALL_COLUMNS;
		type = UPDATE;
	}
}
