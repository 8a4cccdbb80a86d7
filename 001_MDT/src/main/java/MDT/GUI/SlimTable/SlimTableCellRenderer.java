package MDT.GUI.SlimTable;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The renderer of all SlimTable cells. The trace table's cell values (FormatInfo, ByteFormatInfo) format and
 * cache their own text in toString(), so the renderer shows that text, as DefaultTableCellRenderer does.
 */
public class SlimTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	public SlimTableCellRenderer() {
		super();
	}
}
