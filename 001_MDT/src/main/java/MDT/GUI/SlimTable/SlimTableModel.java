/*
 * A Swing table model that keeps rows in a disk-backed BigList paged by maxSegmentSize, optionally
 * wrapped in a FilteredList whose index mapping is also disk-backed. When a group column is set,
 * rows whose cells share a string key collapse into RowGroupInfo entries, each holding a count and
 * the latest row. In grouped mode the table shows one row per group, with the last column giving
 * the count. Most change events are throttled through shouldUpdate to one per UpdateInterval.
 */
package MDT.GUI.SlimTable;

import MDT.Helper.BigList;
import MDT.Helper.BinarySerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.collections.Predicate;

import us.garrelor.util.MutableInteger;
import us.garrelor.util.collection.FilteredList;

public final class SlimTableModel extends AbstractTableModel {
	/**
	 * Either a BigList or, if the temp file can't be created, an ArrayList, possibly wrapped by a
	 * FilteredList.
	 */
	private final List<List> rowData;
	/**
	 * Maps a group key to its index in rowGroupInfos. The two are filled together in updateGroups
	 * and are always cleared together.
	 */
	private final Map<Object, Integer> rowGroupMap = new HashMap<Object, Integer>();
	private final GroupedRowModifier groupModifier;
	private final List<RowGroupInfo> rowGroupInfos = new ArrayList<RowGroupInfo>();
	private final int maxSegmentSize;
	private long lastUpdateTime;
	/**
	 * The minimum time, in milliseconds, between throttled notifications.
	 */
	public final int UpdateInterval = 150;

	public static interface GroupedRowModifier {
		/**
		 * This is called when a row joins an existing group, after Count has been incremented, and
		 * its result becomes LatestRow.
		 */
		List<Object> ModifyGroupedRow(List<Object> row, RowGroupInfo rowGroupInfo);
	}

	public static final class RowGroupInfo {
		public int Count;
		public List LatestRow;
	}

	private int columnCount;
	/**
	 * A value of -1 means no grouping, so updateGroups returns at once.
	 */
	private int groupedColumn = -1;
	private boolean isGrouped;
	private boolean batchChange;
	private VisibleTableModelEvent sharedModelEvent;

	@SuppressWarnings({ "unchecked" })
	public SlimTableModel(final int columns, final GroupedRowModifier groupedRowModifier, Predicate predicate, BinarySerializer binarySerializer,
			int maxSegmentSize) {
		this.columnCount = columns;
		this.groupModifier = groupedRowModifier;

		this.maxSegmentSize = maxSegmentSize;
		List<List> rows = new ArrayList<List>();

		try {
			final java.io.File cacheFile = java.io.File.createTempFile("MDT_TraceTable", ".dat");
			cacheFile.deleteOnExit();
			
			
			// Rows are stored through binarySerializer, and at most maxSegmentSize records are
			// passed as the segment size.
			rows = new BigList<List>(this.maxSegmentSize, cacheFile.getAbsolutePath(), binarySerializer);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}

		if (predicate != null) {
			// Set up a cache for the sorted/filtered mapping
			BinarySerializer mutableIntSerializer = new BinarySerializer() {

				@Override
				public byte[] serialize(Object obj) {
					// Four bytes in ByteBuffer's default big-endian order. This must match
					// recordSize and deserialize.
					java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(4);
					buffer.putInt(((MutableInteger) obj).value);
					return buffer.array();
				}

				@Override
				public int recordSize() {
					return 4;
				}

				@Override
				public Object deserialize(byte[] buffer) {
					java.nio.ByteBuffer buffer2 = java.nio.ByteBuffer.wrap(buffer);
					return new MutableInteger(buffer2.getInt());
				}
			};

			List<MutableInteger> filterList = new ArrayList<MutableInteger>();
			try {
				final java.io.File _cacheFile = java.io.File.createTempFile("MDT_FilterCache", ".dat");
				_cacheFile.deleteOnExit();
				filterList = new BigList<MutableInteger>(4194304L, _cacheFile.getAbsolutePath(), (BinarySerializer) mutableIntSerializer);
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}

			// The filtered view over rows keeps its index mapping in filterList.
			this.rowData = new FilteredList(rows, predicate, filterList);

		} else
			// Main rows data
			this.rowData = rows;

	}

	public void refresh() {
		if (this.rowData.getClass() == FilteredList.class)
			((FilteredList) this.rowData).refresh();
		// Groups are rebuilt after the filter refresh so that they reflect the current rows.
		rescanGroups();
		this.fireTableDataChanged();
	}

	public boolean isGrouped() {
		return isGrouped;
	}

	public void setGrouped(boolean value) {
		isGrouped = value;
	}

	public void setGroupColumn(int columnIndex) {
		if (columnIndex != groupedColumn) {
			groupedColumn = columnIndex;
			// A negative column leaves the existing group entries in place until the next rescan
			// or clear.
			if (columnIndex >= 0)
				rescanGroups();
		}
	}

	public void addRow(int rowIDIndex, Object... data) {
		int row = this.rowData.size();

		List<Object> colData = new ArrayList<Object>();
		// Rows are padded with nulls to max(data.length, columnCount). For example, with
		// columnCount 5 and three values, the row holds five entries and the last two are null.
		for (int counter = 0; counter < Math.max(data.length, columnCount); counter++)
			colData.add(null);
		for (int counter = 0; counter < data.length; counter++)
			colData.set(counter, data[counter]);
		rowData.add(colData);

		// Groups are updated only when the list grew and its last row has the same Long id at
		// rowIDIndex as the new row. Both cells must be Longs, or the cast throws.
		if (rowData.size() > row) {
			List lastRow = rowData.get(rowData.size() - 1);
			Long id = (Long) lastRow.get(rowIDIndex);
			if (id.longValue() == ((Long) colData.get(rowIDIndex)).longValue())
				updateGroups(colData);
		}

		// In grouped mode insert events are skipped, because updateGroups fires its own
		// data-changed events.
		if (!isGrouped && shouldUpdate())
			this.fireTableRowsInserted(row, row);

	}

	/**
	 * This has a side effect: a true result restarts the window. Two calls 10 ms apart return
	 * true, then false.
	 */
	public boolean shouldUpdate() {
		if ((System.currentTimeMillis() - lastUpdateTime) > UpdateInterval) {
			lastUpdateTime = System.currentTimeMillis();
			return true;
		} else {
			return false;
		}

	}

	public long getTime() {
		return lastUpdateTime;
	}

	public void setBatchUpdates(boolean batch) {
		batchChange = batch;
		if (sharedModelEvent == null)
			sharedModelEvent = new VisibleTableModelEvent(this);
		sharedModelEvent.reset();
	}

	public boolean getBatchUpdates() {
		return batchChange;
	}

	public int getMaxRecordsInMemory() {
		return this.maxSegmentSize;
	}

	public void clear() {
		rowData.clear();
		rowGroupMap.clear();
		rowGroupInfos.clear();
		// Groups are cleared alongside rows so that no map index points at rows that are gone.
		fireTableDataChanged();
		// Cleanup memory (garbage)
		System.gc();		
	}

	@Override
	public int getRowCount() {
		// In grouped mode the row count is the number of groups, not the number of stored rows.
		return isGrouped ? rowGroupInfos.size() : rowData.size();
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int value) {
		columnCount = value;
	}

	public List getRowAt(int rowIndex) {
		// This indexes rowData directly, even when the model is grouped.
		return (List) rowData.get(rowIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (isGrouped) {
			// With columnCount 4, column 3 returns the group's Count, and columns 0 to 2 come from
			// LatestRow.
			if (columnIndex == columnCount - 1)
				return rowGroupInfos.get(rowIndex).Count;
			else
				return rowGroupInfos.get(rowIndex).LatestRow.get(columnIndex);
		} else
			return (rowData.get(rowIndex)).get(columnIndex);
	}

	private void updateGroups(List<Object> row) {
		if (groupedColumn < 0)
			return;

		Object key = null;
		if (groupedColumn < row.size())
			key = row.get(groupedColumn) == null ? null : row.get(groupedColumn).toString();
		if (rowGroupMap.containsKey(key)) {
			final int index = rowGroupMap.get(key);
			if ((index >= 0) && (index < rowGroupInfos.size())) {
				RowGroupInfo info = rowGroupInfos.get(index);
				info.Count++;
				info.LatestRow = groupModifier == null ? row : groupModifier.ModifyGroupedRow(row, info);
			}
			// A grown group fires a throttled event, since the row count is unchanged.
			if (isGrouped() && shouldUpdate())
				fireTableDataChanged();
		} else {
			RowGroupInfo info = new RowGroupInfo();
			info.Count = 1;
			info.LatestRow = row;
			
			rowGroupInfos.add(info);
			int index = rowGroupInfos.size() - 1;
			rowGroupMap.put(key, index);
			
			// A new group changes the row count, so the event fires without throttling.
			if (isGrouped())
				fireTableDataChanged();
		}
	}

	private void rescanGroups() {
		// All rows are replayed from scratch. With grouping on, each new group fires a
		// data-changed event.
		rowGroupMap.clear();
		rowGroupInfos.clear();
		if (groupedColumn >= 0) {
			for (List<Object> row : rowData) {
				updateGroups(row);
			}
		}
	}

}
