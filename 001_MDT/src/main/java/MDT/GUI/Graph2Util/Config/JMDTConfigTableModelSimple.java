/*
 * Lists the name of each storage data item in a container, in a single-column table with one row
 * per item. Rows are read from the container on every call. A null container shows zero rows.
 * SetStorageContainer swaps the container and tells the table to reload.
 */
package MDT.GUI.Graph2Util.Config;

import MDT.GUI.Graph2Util.Data.JMDTStorageContainer;
import MDT.GUI.Graph2Util.Data.JMDTStorageData;

import javax.swing.table.AbstractTableModel;

public class JMDTConfigTableModelSimple extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	
	protected JMDTStorageContainer m_storageContainer;

	@Override
	public int getRowCount() {
		if (m_storageContainer!=null) {
			return m_storageContainer.GetStorageDataCount();
		} else {
			return 0;
		}
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Returns null for a null container, any column other than 0, or a row outside the
		// container's current count.
		if (m_storageContainer==null || columnIndex!=0 || rowIndex<0 || rowIndex>=m_storageContainer.GetStorageDataCount()) {
			return null;
		}

		JMDTStorageData storageData=m_storageContainer.GetStorageData(rowIndex);

		return storageData.GetIdName();
	}

	@Override
	public String getColumnName(int column) {
		return null;
	}

	public JMDTStorageContainer GetStorageContainer() {
		return m_storageContainer;
	}

	public void SetStorageContainer(JMDTStorageContainer storageContainer) {
		m_storageContainer=storageContainer;

		fireTableDataChanged();
	}
}
