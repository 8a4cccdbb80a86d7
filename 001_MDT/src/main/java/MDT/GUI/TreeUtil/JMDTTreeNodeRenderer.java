/*
 * Renders each row of a JTree as a new JPanel built from the node's JMDTTreeNodeData user object.
 * With a positive column count, the node's text cells go into a one-row JTable, and the panel is
 * stretched to the width of the enclosing JScrollPane. With a count of zero, an icon label and the
 * first text cell are shown instead. Backgrounds follow the selection, or alternate by row when
 * row colors are enabled. The data field is shared with the table model, so the model reads
 * whichever node the renderer last received.
 */
package MDT.GUI.TreeUtil;

import MDT.GUI.TableUtil.TableColumnAdjuster;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import sun.swing.DefaultLookup;

/**
 * Custom Treenode Render with icon (if leaf or expand/expandable) and data in one or more cells
 */
public final class JMDTTreeNodeRenderer implements TreeCellRenderer {
  /**
   * Node data from the most recent call; the anonymous table model reads this field each time it
   * is asked for a cell.
   */
  private JMDTTreeNodeData data;
  private JPanel      panel;
  /**
   * Negative shows only the colored panel, zero shows an icon plus the first text, and a positive
   * value gives that many table columns.
   */
  private final int   ColumnAmount;
  private boolean drawRowColors = false;
  private Color rowColorEven;
  private Color rowColorOdd;

  /**
   * @param columnamount Amount of Columns
   * @param drawRowColors = true, wenn Row Colors without selection
   * @param rowColor1 Row Color Even
   * @param rowColor2 Row Color Odd
   */
  public JMDTTreeNodeRenderer(final int columnamount, final boolean drawRowColors, Color rowColor1, Color rowColor2) {
    this.ColumnAmount = columnamount;
    this.drawRowColors = drawRowColors;
    this.rowColorEven = rowColor1;
    this.rowColorOdd = rowColor2;
  }

  /** {@inheritDoc} */
  @Override
  public Component getTreeCellRendererComponent ( final JTree tree,
                                                  final Object value,
                                                  final boolean sel,
                                                  final boolean expanded,
                                                  final boolean leaf,
                                                  final int row,
                                                  final boolean hasFocus )
  {
    final JTree parentTree = tree;
    final JMDTTreeNode treeNode  = ( JMDTTreeNode ) value;
    final int          childLevel = treeNode.getLevel ();

    // Created first because the icon and color lookups below need a component UI; in column mode
    // it is replaced by the width-tracking panel.
    panel = new JPanel ( new BorderLayout ( 4, 0 ) );

    // Icon depending on leaf / expanded state
    final Icon icon  = leaf ? DefaultLookup.getIcon(panel, panel.getUI(), "Tree.leafIcon") : expanded ? DefaultLookup.getIcon(panel, panel.getUI(), "Tree.openIcon")
                                                       : DefaultLookup.getIcon(panel, panel.getUI(), "Tree.closedIcon");
    final int  iconWidth  = icon.getIconWidth ();

    if ( ColumnAmount >= 0 )
    {
      if ( tree.getParent () instanceof JViewport &&
           tree.getParent ().getParent () instanceof JScrollPane )
      {
        final JScrollPane scrollPane = ( JScrollPane ) tree.getParent ().getParent ();
        panel = new JPanel ( new BorderLayout () )
                {
                  @Override
                  public Dimension getPreferredSize () {
                    final Dimension size = super.getPreferredSize ();
                    // Fills the visible width minus one indent per level. Example: scroll pane
                    // 500, icon 16, level 2 gives 500 - 3*20 - 3 = 437, plus 20 if the root is
                    // hidden and 20 more without root handles.
                    size.width = scrollPane.getWidth () - ( childLevel + 1 ) * ( iconWidth + 4 ) - 3 + ( parentTree.isRootVisible () ? 0 : ( iconWidth + 4 ) ) + ( parentTree.getShowsRootHandles () ? 0 : ( iconWidth + 4 ) );
                    return size;
                  }

                  @Override
                  public void setBounds ( final int x, final int y, final int width, final int height ) {
                    // Keeps the right edge inside the scroll pane: x 100, width 600 and pane 500
                    // give a width of 400.
                    super.setBounds ( x, y, Math.min ( scrollPane.getWidth () - x, width ), height );
                  }
                };
      }
    }

    final Color foreground = sel ? DefaultLookup.getColor(panel, panel.getUI(), "Tree.selectionForeground") : DefaultLookup.getColor(panel, panel.getUI(), "Tree.textForeground");
    Color background = sel ? DefaultLookup.getColor(panel, panel.getUI(), "Tree.selectionBackground") : DefaultLookup.getColor(panel, panel.getUI(), "Tree.textBackground");
    if (drawRowColors & !sel) {
      // The parity of the node's visible row picks the color, so row 0 takes the even color.
      int index = tree.getRowForPath(new TreePath(treeNode.getPath()));
      if (index % 2 == 0) {
        background = rowColorEven;
      } else {
        background = rowColorOdd;
      }
    }

    panel.setForeground ( foreground );
    panel.setBackground ( background );

    // The user object must be a JMDTTreeNodeData, otherwise this cast throws ClassCastException.
    data = ( JMDTTreeNodeData ) treeNode.getUserObject ();

    // If Custom Icon filled, override tree Icon
    final Icon CustomIcon = data.GetIcon();
    // A custom icon replaces the look-and-feel icon, and only in label mode.
    if (this.ColumnAmount == 0) {
      if (CustomIcon != null) {
        panel.add(new JLabel ( CustomIcon, SwingConstants.LEFT), BorderLayout.WEST);
      } else {
        if (icon != null) {
          panel.add ( new JLabel ( icon, SwingConstants.LEFT ), BorderLayout.WEST );
        }
      }
    }

    if ( ColumnAmount > 0 ) {
      // One row and ColumnAmount columns, with cell text taken from GetText by column index;
      // missing cells yield null.
      final JTable table = new JTable ( new AbstractTableModel () {
        private static final long serialVersionUID = 1L;

        @Override
        public Object getValueAt ( int rowIndex, int columnIndex ) {
          return data.GetText ( columnIndex );
        }

        @Override
        public int getRowCount () {
          return 1;
        }

        @Override
        public int getColumnCount () {
          return ColumnAmount;
        }
      } );

      if (ColumnAmount < 1) {
        table.setGridColor(new Color ( 0, true )); // Set transparent Grid Line Color
      }
      // A one-pixel left line in the grid color separates the table from the icon area.
      final Border border = new MatteBorder ( 0, 1, 0, 0, table.getGridColor () );
      table.setBorder ( border );
      table.setAutoResizeMode ( JTable.AUTO_RESIZE_LAST_COLUMN );

      TableColumnAdjuster tca = new TableColumnAdjuster(table);
      tca.adjustColumns();

      table.setForeground ( foreground );
      table.setBackground ( background );
      panel.add ( table, BorderLayout.CENTER );
    } else if ( ColumnAmount == 0 ) {
      // Label mode shows only text cell 0.
      panel.add ( new JLabel ( data.GetText ( 0 ) ), BorderLayout.CENTER );
    }
    return panel;
  }
}
