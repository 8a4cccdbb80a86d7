package MDT.GUI.TableUtil;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sets the width of each column of a table to the widest of its header and cells.
 */
public class TableColumnAdjuster
{
	private final JTable m_table;

	public TableColumnAdjuster(JTable table)
	{
		m_table = table;
	}

	public void adjustColumns()
	{
		for (int column = 0; column < m_table.getColumnCount(); column++)
		{
			TableColumn tableColumn = m_table.getColumnModel().getColumn(column);
			int width = 0;
			if (m_table.getTableHeader() != null)
			{
				TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer() != null ? tableColumn.getHeaderRenderer() : m_table.getTableHeader().getDefaultRenderer();
				width = headerRenderer.getTableCellRendererComponent(m_table, tableColumn.getHeaderValue(), false, false, -1, column).getPreferredSize().width;
			}
			for (int row = 0; row < m_table.getRowCount(); row++)
			{
				Component component = m_table.prepareRenderer(m_table.getCellRenderer(row, column), row, column);
				width = Math.max(width, component.getPreferredSize().width + m_table.getIntercellSpacing().width);
			}
			tableColumn.setPreferredWidth(width);
		}
	}
}
