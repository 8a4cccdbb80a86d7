package MDT.GUI.TableUtil;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

import MDT.Wrapper.JMDTFont;

/**
 * Renders a table cell with several lines; the row grows to the height its text needs.
 */
public class TextAreaRenderer extends JTextArea implements TableCellRenderer
{
	private static final long serialVersionUID = 1L;

	private final JMDTFont m_font;

	public TextAreaRenderer()
	{
		this(null);
	}

	public TextAreaRenderer(JMDTFont font)
	{
		m_font = font;
		setLineWrap(true);
		setWrapStyleWord(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Font font = (m_font != null) ? m_font : table.getFont();
		setFont(font);
		setForeground(isSelected ? table.getSelectionForeground() : (m_font != null) ? m_font.fn_getColor() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setText(value == null ? "" : value.toString());

		// grow the row to the height the text needs in this column
		setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
		int height = getPreferredSize().height;
		if (table.getRowHeight(row) < height)
			table.setRowHeight(row, height);
		return this;
	}
}
