/*
 * Lets the user pick signals from a storage container into a configuration table and edit how each
 * is shown. The left table holds the chosen config entries, the right table lists the container's
 * storage data, and four buttons add, remove and reorder rows. In legend-only mode only the left
 * table is shown. setBounds drives the manual layout in DoLayout, and every change to the entries
 * ends in AdjustCellWidth, which sizes the columns from per-column rules or from measured text.
 * The inner ActiveSignalTableDialog shows the same model and selection in a separate frame, and
 * its buttons forward clicks to the main buttons.
 */
package MDT.GUI.Graph2Util.Config;

import MDT.GUI.Graph2Util.Data.JMDTDataChangeEvent;
import MDT.GUI.Graph2Util.Data.JMDTDataChangeListener;
import MDT.GUI.Graph2Util.Data.JMDTStorageContainer;
import MDT.GUI.Graph2Util.Data.JMDTStorageData;
import MDT.Helper.GUI.JMDTScrollPane;
import MDT.Helper.ParameterHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JMDTConfigSignal extends JComponent
        implements ActionListener, JMDTDataChangeListener
{
  /**
   * Share of the total width, in percent, given to the selected table. -1 keeps the default 60/40
   * split in DoLayout. It is set only through setLeftTableWidth.
   */
  private int m_WidthOfLeftTable = -1;

  private static final long serialVersionUID = 1L;

  /**
   * Button size for the button column; BUTTON_HEIGHT is also the row height of every table, so
   * buttons and rows line up.
   */
  private static final int BUTTON_WIDTH = 30;
  private static final int BUTTON_HEIGHT = 21;

  protected JScrollPane m_paneTableSignalSelected;
  protected JScrollPane m_paneTableSignalAvailable;
  protected JTable m_ctrlTableSignalSelected;
  protected JTable m_ctrlTableSignalAvailable;
  /**
   * Model of the chosen entries, shared with the dialog's table. The simple model below wraps the
   * storage container whose signals can be added.
   */
  protected JMDTConfigTableModel m_configTableModel;
  protected JMDTConfigTableModelSimple m_configTableModelSimple;

  protected JButton m_ctrlButtonAdd, m_ctrlButtonDel;
  protected JButton m_ctrlButtonUp, m_ctrlButtonDown;

  /**
   * When true, only the selected-signals pane is a child component.
   */
  protected boolean m_bLegendOnly;
  protected int m_nAxisY, m_nAxisD;

  /**
   * Time in milliseconds of the last refresh done by dataChanged, used to throttle refreshes to at
   * most one per 30 ms.
   */
  protected long m_nTime;

  /**
   * Widest value-column width measured so far. It keeps column 4 from shrinking while values
   * change and is reset to 0 whenever entries are added or removed.
   */
  protected int m_nLengthValueMax = 0;

  /**
   * Both are set by the ActiveSignalTableDialog constructor. AdjustCellWidth measures against this
   * pane while the main pane is hidden.
   */
  protected JScrollPane m_paneScrollActiveSignalDialog = null;
  protected ActiveSignalTableDialog m_dialogActiveSignalTable = null;

  /**
   * Indices 0 to 4 match the column indices; null is treated the same as '*'.
   */
  protected String m_arrStrColumnWidthRules[] = new String[5]; //width rule per column: '*' (default), a percentage like '40%' or pixels like '80'

  public JMDTConfigSignal(boolean bLegendOnly, int nAxisY, int nAxisD)
  {
    m_nAxisD = nAxisD;
    m_nAxisY = nAxisY;

    m_configTableModel = new JMDTConfigTableModel();
    m_configTableModelSimple = new JMDTConfigTableModelSimple();

    m_ctrlTableSignalSelected = new JTable(m_configTableModel);
    m_ctrlTableSignalAvailable = new JTable(m_configTableModelSimple);
    m_ctrlTableSignalSelected.getSelectionModel().setSelectionMode(
            ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    m_ctrlTableSignalAvailable.getSelectionModel().setSelectionMode(
            ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    m_ctrlTableSignalSelected.setRowHeight(BUTTON_HEIGHT);
    m_ctrlTableSignalAvailable.setRowHeight(BUTTON_HEIGHT);

    // Auto-resize is off so the widths fixed by AdjustCellWidth are kept exactly instead of being
    // stretched to the viewport.
    m_ctrlTableSignalSelected.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumnModel tableColumnModel = m_ctrlTableSignalSelected.getColumnModel();

    // Column 0 holds the signal colour and column 3 the axis; AdjustCellWidth expects at least
    // five columns.
    TableColumn tableColumn = tableColumnModel.getColumn(0);
    tableColumn.setCellRenderer(new JMDTConfigCellRendererColor());
    tableColumn.setCellEditor(new JMDTConfigCellEditorColor());

    tableColumn = tableColumnModel.getColumn(3);
    tableColumn.setCellRenderer(new JMDTConfigCellRendererAxis(nAxisY, nAxisD));
    tableColumn.setCellEditor(new JMDTConfigCellEditorAxis(nAxisY, nAxisD));


    m_paneTableSignalSelected = new JMDTScrollPane();
    m_paneTableSignalSelected.setViewportView(m_ctrlTableSignalSelected);
    m_paneTableSignalSelected.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);

    m_paneTableSignalAvailable = new JMDTScrollPane();
    m_paneTableSignalAvailable.setViewportView(m_ctrlTableSignalAvailable);
    m_paneTableSignalAvailable.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);

    m_ctrlButtonAdd = new JButton("<<");
    m_ctrlButtonAdd.setMargin(new Insets(0, 0, 0, 0));
    m_ctrlButtonAdd.addActionListener(this);
    m_ctrlButtonDel = new JButton(">>");
    m_ctrlButtonDel.setMargin(new Insets(0, 0, 0, 0));
    m_ctrlButtonDel.addActionListener(this);
    m_ctrlButtonUp = new JButton("^^");
    m_ctrlButtonUp.setMargin(new Insets(0, 0, 0, 0));
    m_ctrlButtonUp.addActionListener(this);
    m_ctrlButtonDown = new JButton("vv");
    m_ctrlButtonDown.setMargin(new Insets(0, 0, 0, 0));
    m_ctrlButtonDown.addActionListener(this);


    // The flag is inverted first so the equality check in SetLegendOnly fails and the children are
    // actually added on this first call.
    m_bLegendOnly = !bLegendOnly;
    SetLegendOnly(bLegendOnly);
  }

  //// Öffentliche Methoden

  @Override
  public void setBounds(int x, int y, int width, int height)
  {
    // JComponent has no layout manager here, so each resize must reposition the children by hand.
    super.setBounds(x, y, width, height);
    DoLayout(width, height);
  }

  @Override
  public void setFont(Font font)
  {
    // The tables get the font too, because GetColumnWidth measures text with the selected table's
    // font.
    m_ctrlTableSignalSelected.setFont(font);
    m_ctrlTableSignalAvailable.setFont(font);
    super.setFont(font);
  }

  public void SetLegendOnly(boolean bLegendOnly)
  {
    // Returns at once when the mode is unchanged. Otherwise the children are rebuilt and laid out
    // within the current bounds.
    if(bLegendOnly == m_bLegendOnly) return;

    m_bLegendOnly = bLegendOnly;
    removeAll();
    if(bLegendOnly)
    {
      add(m_paneTableSignalSelected);
    }
    else
    {
      add(m_paneTableSignalSelected);
      add(m_ctrlButtonUp);
      add(m_ctrlButtonAdd);
      add(m_ctrlButtonDel);
      add(m_ctrlButtonDown);
      add(m_paneTableSignalAvailable);
    }

    Rectangle rect = getBounds();
    DoLayout(rect.width, rect.height);
  }

  /**
   * In legend-only mode the selected pane fills everything. Below 112 px the available pane and
   * the buttons collapse to zero size. Otherwise 72 px are reserved for the button column and the
   * rest is split 6:4, e.g. width 572 gives 500/10 = 50, a 300 px selected pane, buttons at x 321
   * and the available pane at x 372 with width 200.
   */
  public void DoLayout(int nWidth, int nHeight)
  {
    if(m_bLegendOnly)
    {
      m_paneTableSignalSelected.setBounds(0, 0, nWidth, nHeight);
      m_paneTableSignalSelected.revalidate();
    }
    else
    {
      if(nWidth < 112)
      {
        m_paneTableSignalSelected.setBounds(0, 0, nWidth, nHeight);
        m_ctrlButtonUp.setBounds(0, 0, 0, 0);
        m_ctrlButtonAdd.setBounds(0, 0, 0, 0);
        m_ctrlButtonDel.setBounds(0, 0, 0, 0);
        m_ctrlButtonDown.setBounds(0, 0, 0, 0);
        m_paneTableSignalAvailable.setBounds(0, 0, 0, 0);
        m_paneTableSignalSelected.revalidate();
        m_paneTableSignalAvailable.revalidate();
      }
      else
      {
        int nWidthAvialable = nWidth - 72;
        int nComponentWidth = nWidthAvialable / 10;
        m_paneTableSignalSelected.setBounds(0, 0, 6*nComponentWidth, nHeight);
        m_paneTableSignalAvailable.setBounds(6*nComponentWidth + 72, 0, nWidth - 6 * nComponentWidth - 72, nHeight);
        // Add and Remove are centred vertically; Up sits directly above Add and Down below Remove.
        // With height 200, Up is at y 58, Add at 79, Remove at 100 and Down at 121.
        m_ctrlButtonUp.setBounds(6*nComponentWidth + 21, (nHeight - 2 * BUTTON_HEIGHT + 2) / 2 - BUTTON_HEIGHT - 1, BUTTON_WIDTH, BUTTON_HEIGHT);
        m_ctrlButtonAdd.setBounds(6*nComponentWidth + 21, (nHeight - 2 * BUTTON_HEIGHT) / 2, BUTTON_WIDTH, BUTTON_HEIGHT);
        m_ctrlButtonDel.setBounds(6*nComponentWidth + 21, (nHeight - 2 * BUTTON_HEIGHT) / 2 + BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);
        m_ctrlButtonDown.setBounds(6*nComponentWidth + 21, (nHeight - 2 * BUTTON_HEIGHT) / 2 + 2 * BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);
        m_paneTableSignalSelected.revalidate();
        m_paneTableSignalAvailable.revalidate();
      }
      // The percentage override is applied on top of either branch. nWidth / 100 is integer
      // division, so for width 572 and 40 % the base is 5, the selected pane gets 200 px and the
      // available pane 300 px at x 200 + 42 + 30 = 272.
      if (m_WidthOfLeftTable != -1)
      {
        Dimension gAvailable = m_paneTableSignalAvailable.getSize();
        Dimension gSelected = m_paneTableSignalSelected.getSize();
        int Percent = m_WidthOfLeftTable;
        double gAvWidthPercentGroundValue = nWidth / 100;
        double gSelWidthPercentGroundValue = nWidth / 100;

        gAvailable.width = (int) gAvWidthPercentGroundValue * (100 - Percent);
        gSelected.width = (int) gSelWidthPercentGroundValue * Percent;

        m_paneTableSignalAvailable.setSize(gAvailable);
        m_paneTableSignalSelected.setSize(gSelected);
        m_ctrlButtonDown.setLocation(gSelected.width + 21, m_ctrlButtonDown.getY());
        m_ctrlButtonUp.setLocation(gSelected.width + 21, m_ctrlButtonUp.getY());
        m_ctrlButtonAdd.setLocation(gSelected.width + 21, m_ctrlButtonAdd.getY());
        m_ctrlButtonDel.setLocation(gSelected.width + 21, m_ctrlButtonDel.getY());
        m_paneTableSignalAvailable.setLocation(gSelected.width + 2 * BUTTON_HEIGHT + BUTTON_WIDTH, m_paneTableSignalAvailable.getY());
      }
      AdjustCellWidth();
    }
  }

  /**
   * Only stores the value; it takes effect on the next DoLayout.
   */
  public void setLeftTableWidth(int t_width)
  {
    m_WidthOfLeftTable = t_width;
  }
  /**
   * Add appends every selected available row in turn. Remove works from the last selected index
   * down, so deleting a row does not shift the indices still to be deleted; selection [1,3]
   * deletes 3, then 1.
   */
  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource() == m_ctrlButtonAdd)
    {
      int arrnIndex[] = m_ctrlTableSignalAvailable.getSelectedRows();
      for(int nCurrent: arrnIndex)
        AddSignalSelected(nCurrent);
    }
    else if(e.getSource() == m_ctrlButtonDel)
    {
      int arrnIndex[] = m_ctrlTableSignalSelected.getSelectedRows();
      for(int i=arrnIndex.length - 1; i>=0; i--)
        DelSignalSelected(arrnIndex[i]);
    }
    else if(e.getSource() == m_ctrlButtonDown)
    {
      // Down moves rows bottom-first so a row never jumps over a selected neighbour, and stops as
      // soon as the next row would pass the end. With rows 0 and 2 of 4 selected, 2 moves to 3 and
      // 0 to 1, and rows 1 and 3 are then added to the selection.
      int arrnIndex[] = m_ctrlTableSignalSelected.getSelectedRows();
      for(int i=arrnIndex.length - 1; i>=0; i--)
      {
        if(arrnIndex[i]+1>=m_ctrlTableSignalSelected.getRowCount()) break;
        m_configTableModel.moveRow(arrnIndex[i], arrnIndex[i] + 1);
        arrnIndex[i]++;
      }
      for(int iCurrent: arrnIndex)
        m_ctrlTableSignalSelected.getSelectionModel().addSelectionInterval(iCurrent, iCurrent);
    }
    else if(e.getSource() == m_ctrlButtonUp)
    {
      // Up is the mirror case: top-first, stopping at the first row already at index 0.
      int arrnIndex[] = m_ctrlTableSignalSelected.getSelectedRows();
      for(int i=0; i<arrnIndex.length; i++)
      {
        if(arrnIndex[i]-1<0) break;
        m_configTableModel.moveRow(arrnIndex[i], arrnIndex[i] - 1);
        arrnIndex[i]--;
      }
      for(int iCurrent: arrnIndex)
          m_ctrlTableSignalSelected.getSelectionModel().addSelectionInterval(iCurrent, iCurrent);
    }
  }

  public void SetStorageContainer(JMDTStorageContainer storageContainer)
  {
    m_configTableModelSimple.SetStorageContainer(storageContainer);
  }

  public JMDTStorageContainer GetStorageContainer()
  {
    return m_configTableModelSimple.GetStorageContainer();
  }

  /**
   * Silently ignores a negative index, a missing container or missing data. The new entry takes
   * its axis, colour and data reference from the storage data at that index of the available list.
   */
  public void AddSignalSelected(int nIndex)
  {
    if(nIndex < 0) return;
    JMDTStorageContainer storageContainer = m_configTableModelSimple.GetStorageContainer();
    if(storageContainer == null) return;
    JMDTStorageData storageData = storageContainer.GetStorageData(nIndex);
    if(storageData == null) return;

    m_nLengthValueMax = 0;
    JMDTConfigEntry configEntry = new JMDTConfigEntry();
    configEntry.SetAxis(new JMDTConfigAxis(storageData.GetAxis()));
    configEntry.SetColorSignal(storageData.GetColor());
    configEntry.SetStorageData(storageData);
    // Any open cell edit is cancelled before the model changes, so the editor is not left on a row
    // that no longer holds the same entry.
    if(m_ctrlTableSignalSelected.isEditing()) m_ctrlTableSignalSelected.getCellEditor().cancelCellEditing();
    m_configTableModel.AddConfigEntry(configEntry);
    AdjustCellWidth();
  }

  public void DelSignalSelected(int nIndex)
  {
    if(nIndex < 0) return;
    m_nLengthValueMax = 0;
    if(m_ctrlTableSignalSelected.isEditing()) m_ctrlTableSignalSelected.getCellEditor().cancelCellEditing();
    m_configTableModel.DelConfigEntry(nIndex);
    AdjustCellWidth();
  }

  /**
   * Removes every entry that refers to this exact object (reference comparison). Decrementing i
   * and nCount after a removal re-checks the same index, so adjacent matches are not skipped.
   */
  public void DelSignalSelected(JMDTStorageData storageData)
  {
    int nCount = m_configTableModel.GetConfigEntryCount();
    for(int i=0; i<nCount; i++)
    {
      JMDTConfigEntry configEntry = m_configTableModel.GetConfigEntry(i);
      if(configEntry.GetStorageData() == storageData)
      {
        m_configTableModel.DelConfigEntry(i);
        i--;
        nCount--;
      }
    }
    AdjustCellWidth();
  }

  /**
   * Clears every entry from the end backwards. Unlike the other overloads it neither resets
   * m_nLengthValueMax nor calls AdjustCellWidth; LoadConfiguration calls AdjustCellWidth itself.
   */
  public void DelSignalSelected()
  {
    int nCount = m_configTableModel.GetConfigEntryCount();
    for(int i=nCount - 1; i>=0; i--)
    {
      m_configTableModel.DelConfigEntry(i);
    }
  }

  /**
   * Measures against the dialog's pane while the main pane is hidden. The doLayout call brings
   * scroll bar visibility up to date before its width is read.
   */
  public void AdjustCellWidth()
  {
    JScrollPane paneTable = m_paneTableSignalSelected;
    if(!m_paneTableSignalSelected.isVisible() && m_paneScrollActiveSignalDialog != null)
      paneTable = m_paneScrollActiveSignalDialog;
    paneTable.doLayout();

    int nCount = m_ctrlTableSignalSelected.getColumnCount();

    TableColumnModel columnModel = m_ctrlTableSignalSelected.getColumnModel();
    // Usable width is the pane width minus the column margins (two when there is one column,
    // otherwise three) and minus a visible vertical scroll bar.
    int nWidth = paneTable.getWidth() -
            columnModel.getColumnMargin() * (nCount==1?2:3) -
            (paneTable.getVerticalScrollBar().isVisible()?paneTable.getVerticalScrollBar().getWidth():0);

    // For each column, a usable rule from m_arrStrColumnWidthRules wins. Otherwise the defaults
    // apply: 21 px for colour, 42 px for axis, measured text for value and unit, and the remainder
    // for the name.
    TableColumn tableColumn = columnModel.getColumn(0);
    if(getIsTableColumnWidthOldHandled(paneTable, 0))
      setFixedTableColumnWidth(tableColumn, 21);
    else {
      int iColumWidth = getTableColumnWidthNewHandeled(paneTable, 0);
      setFixedTableColumnWidth(tableColumn, iColumWidth);
    }

    tableColumn = columnModel.getColumn(3);
    if(getIsTableColumnWidthOldHandled(paneTable, 3))
      setFixedTableColumnWidth(tableColumn, 42);
    else {
      int iColumWidth = getTableColumnWidthNewHandeled(paneTable, 3);
      setFixedTableColumnWidth(tableColumn, iColumWidth);
    }

    // The value width is sticky: a smaller measurement keeps the earlier maximum, and a larger one
    // becomes the new maximum.
    int nLengthValue = GetColumnWidth(4);
    if(nLengthValue < m_nLengthValueMax) nLengthValue = m_nLengthValueMax;
    else m_nLengthValueMax = nLengthValue;
    tableColumn = columnModel.getColumn(4);
    if(getIsTableColumnWidthOldHandled(paneTable, 4))
      setFixedTableColumnWidth(tableColumn, nLengthValue);
    else {
      int iColumWidth = getTableColumnWidthNewHandeled(paneTable, 4);
      setFixedTableColumnWidth(tableColumn, iColumWidth);
    }

    int nLengthUnit = GetColumnWidth(2);
    tableColumn = columnModel.getColumn(2);
    if(getIsTableColumnWidthOldHandled(paneTable, 2))
      setFixedTableColumnWidth(tableColumn, nLengthUnit);
    else {
      int iColumWidth = getTableColumnWidthNewHandeled(paneTable, 2);
      setFixedTableColumnWidth(tableColumn, iColumWidth);
    }

    tableColumn = columnModel.getColumn(1);
    if(getIsTableColumnWidthOldHandled(paneTable, 1))
    {
      // The name remainder always subtracts 21, 42 and the measured value and unit widths,
      // whatever rules the other columns have. E.g. 400 - 21 - 42 - 80 - 30 = 227, and never less
      // than 10.
      int nLengthName = nWidth - 21 - 42 - nLengthValue - nLengthUnit;
      if(nLengthName < 10) nLengthName = 10;
      setFixedTableColumnWidth(tableColumn, nLengthName);
    }
    else {
      int iColumWidth = getTableColumnWidthNewHandeled(paneTable, 1);
      setFixedTableColumnWidth(tableColumn, iColumWidth);
    }

  }

  /**
   * Setting min, max and preferred to the same value pins the column, so neither the user nor the
   * JTable can resize it.
   */
  protected void setFixedTableColumnWidth(TableColumn tableColumn, int iWidth)
  {
    if (tableColumn != null)
    {
      tableColumn.setMinWidth(iWidth);
      tableColumn.setMaxWidth(iWidth);
      tableColumn.setPreferredWidth(iWidth);
    }
  }

  /**
   * True means there is no usable rule and the column falls back to its built-in width.
   */
  protected boolean getIsTableColumnWidthOldHandled(JComponent component, int iColumnIndex)
  {
    //Result is negative if there is no usable rule
    if(getTableColumnWidthNewHandeled(component, iColumnIndex) < 0 )
      return true;
    return false;
  }

  /**
   * Returns -1 for a null component, an index outside 0 to 4, a null or '*' rule, or text that
   * does not parse. The percent sign is turned into a trailing control character that parseDouble
   * discards like whitespace. "40%" on a 500 px pane yields 200; "80" yields 80.
   */
  protected int getTableColumnWidthNewHandeled(JComponent component, int iColumnIndex)
  {
    if (component == null || m_arrStrColumnWidthRules.length <= iColumnIndex || iColumnIndex < 0)
      return -1;

    if(m_arrStrColumnWidthRules[iColumnIndex] == null ||
            m_arrStrColumnWidthRules[iColumnIndex].equalsIgnoreCase("*"))
      return -1;
    try
    {
      String strHelper = m_arrStrColumnWidthRules[iColumnIndex];
      strHelper = strHelper.replace('%', (char)(0x0) );
      double dResult = java.lang.Double.parseDouble(strHelper);

      if(m_arrStrColumnWidthRules[iColumnIndex].indexOf("%") >= 0)
      {
        dResult = dResult / 100;
        return (int)(dResult * component.getWidth());
      }
      else {
        return (int)dResult;
      }
    } catch (Exception e)
    {
      return -1;
    }
  }

  /**
   * Measures with a throwaway 1x1 image's graphics, so the table does not need to be displayed.
   * Each non-null cell's text width plus 5 px padding is compared, and the result is at least 10;
   * a widest text of 73.4 px gives 78.
   */
  public int GetColumnWidth(int nColumn)
  {
    BufferedImage bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = (Graphics2D)bufferedImage.getGraphics();

    Font font = m_ctrlTableSignalSelected.getFont();
    g.setFont(font);
    FontMetrics fontMetrics = g.getFontMetrics();

    int nMax = 10;
    int nCount = m_configTableModel.getRowCount();
    for(int i=0; i<nCount; i++)
    {
      int nLen = 0;
      Object o = m_configTableModel.getValueAt(i, nColumn);
      if(o != null)
      {
        String strEntry = o.toString();
        nLen = (int)fontMetrics.getStringBounds(strEntry, g).getWidth() + 5;
      }
      if(nLen > nMax) nMax = nLen;
    }
    return nMax;
  }

  /**
   * Only Add and Remove are toggled here and in the dialog; Up and Down stay usable, and the model
   * decides whether cells can be edited.
   */
  public void SetEditable(boolean bEditable)
  {
    m_ctrlButtonAdd.setEnabled(bEditable);
    m_ctrlButtonDel.setEnabled(bEditable);
    if(m_dialogActiveSignalTable != null) m_dialogActiveSignalTable.SetEditable(bEditable);
    m_configTableModel.SetEditable(bEditable);
  }

  /**
   * The axis renderer and editor are built with the scale counts, so both are replaced whenever a
   * count changes.
   */
  public void SetScaleCount(boolean bDigital, int nCount)
  {
    if(bDigital) m_nAxisD = nCount;
    else m_nAxisY = nCount;
    TableColumnModel tableColumnModel = m_ctrlTableSignalSelected.getColumnModel();

    TableColumn tableColumn = tableColumnModel.getColumn(3);
    tableColumn.setCellRenderer(new JMDTConfigCellRendererAxis(m_nAxisY, m_nAxisD));
    tableColumn.setCellEditor(new JMDTConfigCellEditorAxis(m_nAxisY, m_nAxisD));
  }

  /**
   * Add the specified {@link JMDTConfigListener} to receive
   * {@link JMDTConfigEvent}'s from the underlying <code>ConfigTableModel</code>.
   * @param l the <code>ConfigListener</code> to add.
   */
  public void addConfigListener(JMDTConfigListener l) {
    m_configTableModel.addConfigListener(l);
  }

  /**
   * Remove the specified {@link JMDTConfigListener} from the underlying
   * <code>ConfigTableModel</code>.
   * No event notification will be sent to the <code>ConfigListener</code> when this
   * <code>ConfigTableModel</code> has been changed.
   * @param l the <code>ConfigListener</code> to remove.
   */
  public void removeConfigListener(JMDTConfigListener l) {
    m_configTableModel.removeConfigListener(l);
  }

  /**
   * Returns this component so it can be registered on storage data for change events.
   */
  public JMDTDataChangeListener GetDataChangeListener() {
    return this;
  }

  /**
   * Throttles refreshes: an event arriving within 30 ms of the last refresh is dropped, not
   * deferred. Because m_nTime starts at 0, the first event always refreshes.
   */
  public void dataChanged(JMDTDataChangeEvent e)
  {
    long nTimeNow = System.currentTimeMillis();
    if(nTimeNow > m_nTime + 30)
    {
      m_ctrlTableSignalSelected.repaint();
      AdjustCellWidth();
      m_nTime = nTimeNow;
    }
  }

  /**
   * Method to create a JMDTConfig object from the current configuration.
   * The resulting object can be reused at any time in the JMDTConfigSignal object by using LoadConfiguration.
   *
   * @return JMDTConfig Object
   */
  public JMDTConfig StoreConfiguration()
  {
    JMDTConfig config = new JMDTConfig();

    config.SetStorageContainter(m_configTableModelSimple.GetStorageContainer());

    int nCount = m_configTableModel.GetConfigEntryCount();
    for(int i = 0; i < nCount; i++)
    {
      // Entries are handed over in row order, so loading restores the same order.
      config.AddConfigEntry(m_configTableModel.GetConfigEntry(i));
    }

    return config;
  }

  /**
   * Load a Configuration.
   * The configuration has to be created by using the StoreConfiguration method.
   *
   * @param config JMDTConfig Object
   */
  public void LoadConfiguration(JMDTConfig config)
  {
    if(config == null)
      return;

    // The container is replaced before the old entries are cleared. The new entries are then added
    // in order, and the widths are adjusted once at the end.
    m_configTableModelSimple.SetStorageContainer(config.GetStorageContainer());

    DelSignalSelected();

    int nCount = config.GetConfigEntryCount();
    for(int i=0; i<nCount; i++)
    {
      m_configTableModel.AddConfigEntry(config.GetConfigEntryByIndex(i));
    }
    AdjustCellWidth();
  }

  public void Dispose()
  {
    // Only column 0's colour editor gets disposed; the instanceof check skips any other editor
    // installed there.
    TableColumnModel tableColumnModel = m_ctrlTableSignalSelected.getColumnModel();

    //Dispose the possibly created color editor.
    TableColumn tableColumn = tableColumnModel.getColumn(0);
    TableCellEditor editor = tableColumn.getCellEditor();
    if(editor != null && editor instanceof JMDTConfigCellEditorColor)
      ((JMDTConfigCellEditorColor)editor).Dispose();
  }

  /**
   *
   * @param nComponent 0 for JScrollPane m_paneTableSignalSelected
   * @return The Rectangle for the component.
   */
  public Rectangle GetComponentRect(int nComponent)
  {
    // Any value other than 0 yields null.
    Rectangle rect = null;
    if(nComponent == 0)
      rect = m_paneTableSignalSelected.getBounds();
    return rect;
  }


  /**
   * Frame that shows the same entry model in its own table. Constructing it registers it in the
   * outer fields, so only the most recently created dialog is tracked there. It listens to the
   * model for repaints and to config events to follow storage data as entries come and go.
   */
  public class ActiveSignalTableDialog extends JFrame
          implements ActionListener, JMDTDataChangeListener, TableModelListener, JMDTConfigListener
  {
    private static final long serialVersionUID = 1L;

    JTable m_ctrlTable;
    JScrollPane m_paneScroll;

    private javax.swing.JToggleButton m_ctrlButtonAlwaysOnTop;

    private javax.swing.JButton m_ctrlButtonAddInternal, m_ctrlButtonDelInternal;

    public ActiveSignalTableDialog()
    {
      m_ctrlTable = new JTable(m_configTableModel);
      m_paneScroll = new JScrollPane(m_ctrlTable);


      // Only the labels are copied; clicks are forwarded to the main buttons below.
      m_ctrlButtonAddInternal = new JButton(m_ctrlButtonAdd.getText());
      m_ctrlButtonDelInternal = new JButton(m_ctrlButtonDel.getText());

      m_dialogActiveSignalTable = this;
      m_paneScrollActiveSignalDialog = m_paneScroll;
      m_configTableModel.addTableModelListener(this);
      m_configTableModel.addConfigListener(this);

      // Sharing the main table's selection model means a selection made here is the one the main
      // Up, Down and Remove handlers read.
      m_ctrlTable.setSelectionModel(m_ctrlTableSignalSelected.getSelectionModel());
      m_ctrlTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      m_ctrlTable.setRowHeight(BUTTON_HEIGHT);

      // Registers on the data of the entries that exist now; entries added later are registered
      // through configChanged.
      for(int i=m_configTableModel.GetConfigEntryCount() - 1; i >= 0; i--)
      {
        JMDTConfigEntry entry = m_configTableModel.GetConfigEntry(i);
        if(entry != null)
        {
          JMDTStorageData data = entry.GetStorageData();
          if(data != null) data.addDataChangeListener(this);
        }

      }

      // Matches columns by model index, copies renderer, editor and current width, and attaches a
      // listener so later width changes on the main table, as made by AdjustCellWidth, are
      // mirrored here.
      Enumeration<TableColumn> enumColumns = m_ctrlTableSignalSelected.getColumnModel().getColumns();
      while(enumColumns.hasMoreElements())
      {
        TableColumn current = enumColumns.nextElement();
        TableColumn matching = m_ctrlTable.getColumnModel().getColumn(current.getModelIndex());
        current.addPropertyChangeListener(new ColumnWidthPropChangeList(current, matching));
        matching.setCellRenderer(current.getCellRenderer());
        matching.setCellEditor(current.getCellEditor());
        matching.setPreferredWidth(current.getWidth());
        matching.setWidth(current.getWidth());
      }

      JPanel pButtonPanel = new JPanel();
      // The panel is one button wide plus 2 px, so the JPanel's default FlowLayout wraps every
      // button onto its own row, giving a vertical stack at the east edge.
      Dimension Size = new Dimension(BUTTON_WIDTH + 2, BUTTON_HEIGHT);
      pButtonPanel.setMaximumSize(Size);
      pButtonPanel.setMinimumSize(Size);
      pButtonPanel.setPreferredSize(Size);

      Dimension buttonSize = new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);

      // The frame starts always on top, and the pin toggle is pre-selected to match.
      setAlwaysOnTop(true);
      m_ctrlButtonAlwaysOnTop = new JToggleButton();
      m_ctrlButtonAlwaysOnTop.setIcon(new ImageIcon(getClass().getResource("push_pin.gif")));
      m_ctrlButtonAlwaysOnTop.addActionListener(this);
      m_ctrlButtonAlwaysOnTop.setSelected(true);
      m_ctrlButtonAlwaysOnTop.setMinimumSize(buttonSize);
      m_ctrlButtonAlwaysOnTop.setMaximumSize(buttonSize);
      m_ctrlButtonAlwaysOnTop.setPreferredSize(buttonSize);
      pButtonPanel.add(m_ctrlButtonAlwaysOnTop);

      JButton up = new JButton(m_ctrlButtonUp.getText());
      // The redirector replays the click on the main button's listeners, so the outer
      // actionPerformed sees the main button as source.
      up.addActionListener(new ActionEventRedirector(m_ctrlButtonUp));
      pButtonPanel.add(up);
      up.setMinimumSize(buttonSize);
      up.setMaximumSize(buttonSize);
      up.setPreferredSize(buttonSize);
      up.setMargin(new Insets(0, 0, 0, 0));

      m_ctrlButtonAddInternal.addActionListener(new ActionEventRedirector(m_ctrlButtonAdd));
      pButtonPanel.add(m_ctrlButtonAddInternal);
      m_ctrlButtonAddInternal.setMinimumSize(buttonSize);
      m_ctrlButtonAddInternal.setMaximumSize(buttonSize);
      m_ctrlButtonAddInternal.setPreferredSize(buttonSize);
      m_ctrlButtonAddInternal.setMargin(new Insets(0, 0, 0, 0));

      m_ctrlButtonDelInternal.addActionListener(new ActionEventRedirector(m_ctrlButtonDel));
      pButtonPanel.add(m_ctrlButtonDelInternal);
      m_ctrlButtonDelInternal.setMinimumSize(buttonSize);
      m_ctrlButtonDelInternal.setMaximumSize(buttonSize);
      m_ctrlButtonDelInternal.setPreferredSize(buttonSize);
      m_ctrlButtonDelInternal.setMargin(new Insets(0, 0, 0, 0));

      JButton Down = new JButton(m_ctrlButtonDown.getText());
      Down.addActionListener(new ActionEventRedirector(m_ctrlButtonDown));
      pButtonPanel.add(Down);
      Down.setMinimumSize(buttonSize);
      Down.setMaximumSize(buttonSize);
      Down.setPreferredSize(buttonSize);
      Down.setMargin(new Insets(0, 0, 0, 0));

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(m_paneScroll, BorderLayout.CENTER);
      getContentPane().add(pButtonPanel, BorderLayout.EAST);

      // Starts at the main pane's size but never smaller than 350x200.
      Dimension DialogSize = m_paneTableSignalSelected.getSize();
      if(DialogSize.height < 200) {DialogSize.height = 200;}
      if(DialogSize.width < 350) {DialogSize.width = 350;}
      setSize(DialogSize);

      // Copies the current enabled state of the main Add button.
      SetEditable(m_ctrlButtonAdd.isEnabled());
    }

    public void SetEditable(boolean bEditable)
    {
      m_ctrlButtonAddInternal.setEnabled(bEditable);
      m_ctrlButtonDelInternal.setEnabled(bEditable);
    }

    @Override
    public void setSize(Dimension d)
    {
      // Routed through the int version so that both overloads recompute the column widths.
      setSize(d.width, d.height);
    }

    @Override
    public void setSize(int width, int height)
    {
      super.setSize(width, height);

      AdjustCellWidth();
    }

    private class ColumnWidthPropChangeList implements PropertyChangeListener
    {
      /**
       * The source column is not kept; the column it belongs to only fires this listener.
       */
      TableColumn m_dest;

      public ColumnWidthPropChangeList(TableColumn source, TableColumn dest)
      {
        m_dest = dest;
      }

      public void propertyChange(PropertyChangeEvent evt)
      {
        if(evt.getSource() instanceof TableColumn)
        {
          TableColumn tc = (TableColumn)evt.getSource();
          // Only the width property is copied, pinned through min and max like
          // setFixedTableColumnWidth.
          if(evt.getPropertyName().equalsIgnoreCase("Width"))
          {
            int nWidth = tc.getWidth();
            m_dest.setMinWidth(nWidth);
            m_dest.setMaxWidth(nWidth);
            m_dest.setWidth(nWidth);
            m_dest.setPreferredWidth(nWidth);
          }
        }
      }
    }

    @Override
    public void dispose()
    {
      // Detaches from the shared model and from every entry's storage data before the frame goes
      // away, then hides it and drops all component listeners, such as the one added by
      // HideActiveSignalTable.
      if(m_configTableModel != null)
      {
        m_configTableModel.removeTableModelListener(this);
        m_configTableModel.removeConfigListener(this);
        for(int i = m_configTableModel.GetConfigEntryCount() - 1; i >= 0; i--)
        {
          JMDTConfigEntry confentry = m_configTableModel.GetConfigEntry(i);
          if(confentry != null)
          {
            JMDTStorageData storage = confentry.GetStorageData();
            if(storage != null)
            {
              storage.removeDataChangeListener(this);
              storage.removeDataChangeListener(this);
            }
          }
        }
      }

      setVisible(false);

      for(ComponentListener l : getComponentListeners())
      {
        removeComponentListener(l);
      }
      super.dispose();
    }

    public void dataChanged(JMDTDataChangeEvent e)
    {
      m_ctrlTable.repaint();
    }

    public void tableChanged(TableModelEvent e)
    {
      m_ctrlTable.repaint();
    }

    /**
     * ID 0 registers this dialog on the entry's storage data and ID 1 removes it; any other ID is
     * ignored. The entry is expected to carry non-null storage data.
     */
    public void configChanged(JMDTConfigEvent e)
    {
      if(e.getID() == 0)
      {
        JMDTConfigEntry confentry = e.GetConfigEntry();
        confentry.GetStorageData().addDataChangeListener(this);
      }
      else if(e.getID() == 1)
      {
        JMDTConfigEntry confentry = e.GetConfigEntry();
        confentry.GetStorageData().removeDataChangeListener(this);
      }
    }

    public void actionPerformed(ActionEvent e)
    {
      if(e.getSource() == m_ctrlButtonAlwaysOnTop)
      {
        // Always-on-top follows the pin toggle's state.
        setAlwaysOnTop(m_ctrlButtonAlwaysOnTop.isSelected());
      }
    }
  }

  /**
   * Out-of-range indices are ignored, and a rule equal to the stored one ignoring case changes
   * nothing. A stored rule takes effect on the next AdjustCellWidth call; the repaint does not
   * recompute widths.
   */
  public void AddColumnWidthRule(int iColumnIndex, String rule)
  {
      if (m_arrStrColumnWidthRules.length > iColumnIndex && iColumnIndex >= 0)
      {
        if (m_arrStrColumnWidthRules[iColumnIndex] == null || m_arrStrColumnWidthRules[iColumnIndex].compareToIgnoreCase(rule) != 0)
        {
          m_arrStrColumnWidthRules[iColumnIndex] = rule.toString();
          m_paneTableSignalSelected.repaint();
        }
      }
  }

  /**
   * Hides the main pane so the dialog takes its place. The listener brings the pane back when the
   * dialog is hidden, and AdjustCellWidth then measures against whichever pane is in use.
   */
  public void HideActiveSignalTable(ActiveSignalTableDialog dialog)
  {
    if(dialog != null)
    {
      dialog.addComponentListener(new DialogHideListener());
      m_paneTableSignalSelected.setVisible(false);
    }
  }

  /**
   * Keeps the main pane's visibility opposite to the dialog's and recomputes column widths on
   * show, hide and resize.
   */
  private class DialogHideListener implements ComponentListener
  {
    public void componentHidden(ComponentEvent e)
    {
      m_paneTableSignalSelected.setVisible(true);
      AdjustCellWidth();
    }

    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentResized(ComponentEvent e)
    {
      AdjustCellWidth();
    }

    public void componentShown(ComponentEvent e)
    {
      m_paneTableSignalSelected.setVisible(false);
      AdjustCellWidth();
    }
  }

  /**
   * Forwards a click from a dialog button to the matching main button.
   */
  private class ActionEventRedirector implements ActionListener
  {
    JButton m_newSource;

    public ActionEventRedirector(JButton redirectTo)
    {
      m_newSource = redirectTo;
    }

    public void actionPerformed(ActionEvent e)
    {
      // The new event carries the target button as source and its action command. The target's
      // listeners are called directly, without going through the target button itself.
      ActionEvent ae = new ActionEvent(m_newSource, e.getID(), m_newSource.getActionCommand());
      for(ActionListener l : m_newSource.getActionListeners())
      {
        if(l != null) l.actionPerformed(ae);
      }
    }
  }

  /**
   * Does nothing without a container. Otherwise, for each storage data with a non-empty text ID,
   * the name and unit are looked up through ParameterHelper, and a null lookup leaves the current
   * value in place.
   */
  public void initLanguage()
  {
    if(m_configTableModelSimple == null || m_configTableModelSimple.GetStorageContainer() == null)
      return;

    JMDTStorageContainer cont = m_configTableModelSimple.GetStorageContainer();
    int count = cont.GetStorageDataCount();
    for (int i = 0; i < count; i++)
    {
      JMDTStorageData data = cont.GetStorageData(i);
      if(data.GetNameTextID() != null && !data.GetNameTextID().isEmpty())
      {
        String name = ParameterHelper.getInstance().loadString(data.GetNameTextID());
        if (name != null)
        {
          data.SetIdName(name);
        }
      }

      if(data.GetUnitTextID() != null && !data.GetUnitTextID().isEmpty())
      {
        String unit = ParameterHelper.getInstance().loadString(data.GetUnitTextID());
        if (unit != null)
        {
          data.SetIdUnit(unit);
        }
      }
    }
  }

}
