package MDT.GUI.GraphUtil;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the entries of the graph selection box in the colour of their graph.
 */
public class GraphComboBoxListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof GraphComboBoxItem && !isSelected) {
			setForeground(((GraphComboBoxItem) value).colorOfGraph);
		}
		return this;
	}
}
