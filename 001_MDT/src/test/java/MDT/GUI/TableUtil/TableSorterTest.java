package MDT.GUI.TableUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** Row order as the trace window and JMDTTable see it through the sorter. */
public class TableSorterTest
{
	@Test
	public void sortsViewRowsAndFollowsNewModelRows()
	{
		DefaultTableModel model = new DefaultTableModel(new Object[] {"Time", "Element"}, 0);
		model.addRow(new Object[] {Integer.valueOf(20), "b"});
		model.addRow(new Object[] {Integer.valueOf(3), "c"});
		TableSorter sorter = new TableSorter(model);

		sorter.setSortingStatus(0, 1);
		assertEquals(3, sorter.getValueAt(0, 0));
		sorter.setSortingStatus(0, -1);
		assertEquals(20, sorter.getValueAt(0, 0));

		model.addRow(new Vector<Object>(java.util.List.of(Integer.valueOf(100), "a")));
		assertEquals(100, sorter.getValueAt(0, 0));
		assertEquals(3, sorter.getRowCount());

		sorter.setSortingStatus(0, 0);
		assertEquals("b", sorter.getValueAt(0, 1));
	}
}
