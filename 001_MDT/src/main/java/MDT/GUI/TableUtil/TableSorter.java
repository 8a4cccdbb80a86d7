package MDT.GUI.TableUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another table model sorted by one or more columns. A click on a column header
 * sorts by that column, cycling through ascending (1), descending (-1) and not sorted (0); shift cycles the other
 * way, and with control the column is added to the columns already sorted by. The rows of the wrapped model are not
 * moved: view rows are mapped to model rows. Comparable values of one class are compared naturally, others by their
 * text.
 */
public class TableSorter extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	private static final int NOT_SORTED = 0;

	/** The sorted model */
	private final TableModel m_tableModel;

	/** Header whose clicks set the sorting */
	private JTableHeader m_tableHeader;

	/** Columns sorted by, in order of priority: {model column, status} */
	private final List<int[]> m_listSortingColumns = new ArrayList<int[]>();

	/** Model row of each view row; null when it must be computed again */
	private int[] m_arrViewToModel = null;

	private final MouseAdapter m_mouseHandler = new MouseAdapter()
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			TableColumnModel columnModel = m_tableHeader.getColumnModel();
			int nViewColumn = columnModel.getColumnIndexAtX(e.getX());
			if (nViewColumn == -1)
			{
				return;
			}
			int nColumn = columnModel.getColumn(nViewColumn).getModelIndex();
			int nStatus = getSortingStatus(nColumn);
			if (!e.isControlDown())
			{
				cancelSorting();
			}
			// 0 -> 1 -> -1 -> 0, with shift the other way round
			nStatus = nStatus + (e.isShiftDown() ? -1 : 1);
			nStatus = (nStatus + 4) % 3 - 1;
			setSortingStatus(nColumn, nStatus);
		}
	};

	private final TableModelListener m_modelHandler = new TableModelListener()
	{
		@Override
		public void tableChanged(TableModelEvent e)
		{
			m_arrViewToModel = null;
			if (!isSorting())
			{
				fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
			}
			else if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
			{
				// the sorted columns may be gone
				cancelSorting();
				fireTableStructureChanged();
			}
			else
			{
				fireTableDataChanged();
			}
		}
	};

	private final Comparator<Integer> m_rowComparator = new Comparator<Integer>()
	{
		@Override
		public int compare(Integer row1, Integer row2)
		{
			for (int[] sorting : m_listSortingColumns)
			{
				int nResult = compareValues(m_tableModel.getValueAt(row1.intValue(), sorting[0]),
						m_tableModel.getValueAt(row2.intValue(), sorting[0]));
				if (nResult != 0)
				{
					return sorting[1] * nResult;
				}
			}
			return row1.compareTo(row2);
		}
	};

	public TableSorter(TableModel tableModel)
	{
		m_tableModel = tableModel;
		m_tableModel.addTableModelListener(m_modelHandler);
	}

	public TableModel getTableModel()
	{
		return m_tableModel;
	}

	public void setTableHeader(JTableHeader tableHeader)
	{
		if (m_tableHeader != null)
		{
			m_tableHeader.removeMouseListener(m_mouseHandler);
		}
		m_tableHeader = tableHeader;
		if (m_tableHeader != null)
		{
			m_tableHeader.addMouseListener(m_mouseHandler);
		}
	}

	public boolean isSorting()
	{
		return !m_listSortingColumns.isEmpty();
	}

	/**
	 * @param column model column
	 * @return 1 ascending, -1 descending, 0 not sorted
	 */
	public int getSortingStatus(int column)
	{
		for (int[] sorting : m_listSortingColumns)
		{
			if (sorting[0] == column)
			{
				return sorting[1];
			}
		}
		return NOT_SORTED;
	}

	/**
	 * Sorts by the column (added as the last sorting column) or stops sorting by it.
	 * @param column model column
	 * @param status 1 ascending, -1 descending, 0 not sorted
	 */
	public void setSortingStatus(int column, int status)
	{
		for (int i = 0; i < m_listSortingColumns.size(); i++)
		{
			if (m_listSortingColumns.get(i)[0] == column)
			{
				m_listSortingColumns.remove(i);
				break;
			}
		}
		if (status != NOT_SORTED)
		{
			m_listSortingColumns.add(new int[] { column, status });
		}
		sortingStatusChanged();
	}

	private void cancelSorting()
	{
		m_listSortingColumns.clear();
		sortingStatusChanged();
	}

	private void sortingStatusChanged()
	{
		m_arrViewToModel = null;
		fireTableDataChanged();
		if (m_tableHeader != null)
		{
			m_tableHeader.repaint();
		}
	}

	private static int compareValues(Object o1, Object o2)
	{
		if (o1 == null || o2 == null)
		{
			return (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
		}
		if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
		{
			@SuppressWarnings("unchecked")
			Comparable<Object> c1 = (Comparable<Object>) o1;
			return c1.compareTo(o2);
		}
		return o1.toString().compareTo(o2.toString());
	}

	/**
	 * @param viewRow row of this model
	 * @return row of the wrapped model
	 */
	private int modelIndex(int viewRow)
	{
		if (!isSorting())
		{
			return viewRow;
		}
		int[] arrViewToModel = m_arrViewToModel;
		if (arrViewToModel == null || arrViewToModel.length != m_tableModel.getRowCount())
		{
			Integer[] arrRows = new Integer[m_tableModel.getRowCount()];
			for (int i = 0; i < arrRows.length; i++)
			{
				arrRows[i] = Integer.valueOf(i);
			}
			Arrays.sort(arrRows, m_rowComparator);
			arrViewToModel = new int[arrRows.length];
			for (int i = 0; i < arrRows.length; i++)
			{
				arrViewToModel[i] = arrRows[i].intValue();
			}
			m_arrViewToModel = arrViewToModel;
		}
		return arrViewToModel[viewRow];
	}

	@Override
	public int getRowCount()
	{
		return m_tableModel.getRowCount();
	}

	@Override
	public int getColumnCount()
	{
		return m_tableModel.getColumnCount();
	}

	@Override
	public String getColumnName(int column)
	{
		return m_tableModel.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return m_tableModel.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return m_tableModel.isCellEditable(modelIndex(row), column);
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return m_tableModel.getValueAt(modelIndex(row), column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column)
	{
		m_tableModel.setValueAt(aValue, modelIndex(row), column);
	}
}
