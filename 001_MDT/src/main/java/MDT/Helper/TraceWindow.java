package MDT.Helper;

import MDT.GUI.TableUtil.TableSorter;
import MDT.Helper.GUI.SiESurfaceUpdateThread;
import MDT.Memory.GlobalMemory;
import MDT.Wrapper.JMDTBoolean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InvocationEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * 
 * This is the Trace window which is used to display trace entries in a table,
 * it does have the possibility to change the width of the visible columns and
 * also remembers the widths and the order of these columns as well as the
 * window geometry for the next session.
 * 
 * 
 */
public class TraceWindow extends JFrame implements ListSelectionListener, ActionListener, ComponentListener,
        TableColumnModelListener, Runnable
{

    private static final long serialVersionUID = 1L;

    private JPanel jContentPane = null;

    private JPanel jButtonContentPane = null;

    private static final int m_iMaxTraceWindowEntries = 5000;

    private JScrollPane jScrollPane = new JScrollPane();

    private JTable jTable = null;

    private Vector<Object> tableDataVector = new Vector<Object>();

    private Vector<String> tableColumnNamesVector = new Vector<String>();

    private boolean m_bTracing = true;

    private JButton btStop = null;

    private JButton btStart = null;

    private JCheckBox onTop = null;

    private String GLOBAL_TRACEWINDOW_NODE = "/sontheim/mdt/configuration/tracewindow";

    private final String X = "X";

    private final String Y = "Y";

    private final String Width = "WIDTH";

    private final String Height = "HEIGHT";

    private final String allwaysOnTop = "onTop";

    private final String columnOrder = "Column Order";

    private ArrayList<Vector<String>> m_arrlistLogEntries = new ArrayList<Vector<String>>();

    private InvocationEvent m_ieventAddEntriesEvent = new InvocationEvent(this, this);

    Preferences prefs = null;

    /**
	 * 
	 * Create an instance of this class and restore the window location, size
	 * and always-on-top state from the preferences.
	 * 
	 */
    public TraceWindow()
    {
        // The node has to be set before initialize(), because getJContentPane() reads the stored
        // column widths and order from it.
        prefs = Preferences.systemRoot().node(GLOBAL_TRACEWINDOW_NODE);

        initialize();
        // Default for a first start; a stored "onTop" entry read below overrides it.
        this.setAlwaysOnTop(true);

        // initialize window
        try
        {
            // Each stored entry is applied on its own. A value that fails to parse is skipped by
            // the inner catch, so the remaining entries are still restored.
            String[] keys = prefs.keys();
            for (String key : keys)
            {
                String value = prefs.get(key, "");

                try
                {
                    if (key.equals(X))
                    {
                        // The saved X is combined with the current Y. Whichever of X and Y is read
                        // second sees the coordinate already applied by the first.
                        Point newLocation = new Point(Integer.parseInt(value), this.getY());

                        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                        // move the location into the visible screen area
                        while (!ge.getMaximumWindowBounds().contains(newLocation))
                        {
                            if (newLocation.x < ge.getMaximumWindowBounds().x)
                            {
                                newLocation.setLocation(ge.getMaximumWindowBounds().x, newLocation.y);
                            }
                            if (newLocation.y < ge.getMaximumWindowBounds().y)
                            {
                                newLocation.setLocation(newLocation.x, ge.getMaximumWindowBounds().y);
                            }
                            if (newLocation.x > ge.getMaximumWindowBounds().width - 1)
                            {
                                newLocation.setLocation(ge.getMaximumWindowBounds().x, newLocation.y);
                            }
                            if (newLocation.y > ge.getMaximumWindowBounds().height - 1)
                            {
                                newLocation.setLocation(newLocation.x, ge.getMaximumWindowBounds().y);
                            }
                        }
                        this.setLocation(newLocation);
                    }
                    else if (key.equals(Y))
                    {
                        Point newLocation = new Point(this.getX(), Integer.parseInt(value));

                        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                        // move the location into the visible screen area
                        while (!ge.getMaximumWindowBounds().contains(newLocation))
                        {
                            if (newLocation.x < ge.getMaximumWindowBounds().x)
                            {
                                newLocation.setLocation(ge.getMaximumWindowBounds().x, newLocation.y);
                            }
                            if (newLocation.y < ge.getMaximumWindowBounds().y)
                            {
                                newLocation.setLocation(newLocation.x, ge.getMaximumWindowBounds().y);
                            }
                            if (newLocation.x > ge.getMaximumWindowBounds().width - 1)
                            {
                                newLocation.setLocation(ge.getMaximumWindowBounds().x, newLocation.y);
                            }
                            if (newLocation.y > ge.getMaximumWindowBounds().height - 1)
                            {
                                newLocation.setLocation(newLocation.x, ge.getMaximumWindowBounds().y);
                            }
                        }
                        this.setLocation(newLocation);
                    }
                    else if (key.equals(Width))
                    {
                        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                        // The width is capped to the usable screen width. A saved 3000 on a 1920
                        // wide area becomes 1920.
                        if (ge.getMaximumWindowBounds().width < Integer.parseInt(value))
                        {
                            this.setSize(ge.getMaximumWindowBounds().width, this.getHeight());
                        }
                        else
                        {
                            this.setSize(Integer.parseInt(value), this.getHeight());
                        }
                    }
                    else if (key.equals(Height))
                    {
                        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                        if (ge.getMaximumWindowBounds().height < Integer.parseInt(value))
                        {
                            this.setSize(this.getWidth(), ge.getMaximumWindowBounds().height);
                        }
                        else
                        {
                            this.setSize(this.getWidth(), Integer.parseInt(value));
                        }
                    }
                    else if (key.equals(allwaysOnTop))
                    {
                        if (onTop == null)
                        {
                            onTop = new JCheckBox("Always on Top");
                        }
                        // setSelected does not fire an action event, so restoring the check box
                        // does not write the value back to the preferences.
                        JMDTBoolean booleanValue = new JMDTBoolean(value);
                        this.setAlwaysOnTop(booleanValue.getBooleanValue());
                        onTop.setSelected(booleanValue.getBooleanValue());
                    }
                }
                catch (Exception e)
                {
                    // one entry may be corrupted => just leave it
                }

            }

        }
        catch (Exception ex)
        {
            // there was an error reading out the properties => just leave them
            // as they are & exit gracefully
        }
        // Registered only after the restore, so the moves and resizes above do not write the
        // values just read back to the preferences.
        this.addComponentListener(this);

    }

    /**
	 * 
	 * Initialize the trace window by setting the icon, the size, the content
	 * pane and the title.
	 * 
	 */
    private void initialize()
    {
        // The window icon is set only when this resource exists; otherwise the platform default
        // stays.
        String strIconName = GlobalMemory.changeDataAccordingToCustomerCode();
        if (this.getClass().getResource(strIconName) != null)
        {
            ImageIcon icon = new ImageIcon(this.getClass().getResource(strIconName));
            this.setIconImage(icon.getImage());
        }
        // Start size, used for centring below and replaced by any stored WIDTH and HEIGHT.
        this.setSize(436, 150);
        this.setContentPane(getJContentPane());

        this.setTitle("MDT_RT Trace window: " + GlobalMemory.MDTProjectInfo.ProjectInfo.Name);

        this.invalidate();
    }

    /**
	 * 
	 * This method creates the table and the table model
	 * 
	 * @return the content pane for table and button
	 * 
	 */
    private JPanel getJContentPane()
    {
        if (jContentPane == null)
        {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());

            jButtonContentPane = new JPanel();
            jButtonContentPane.setLayout(new GridLayout(1, 0));

            tableColumnNamesVector.add("Time Stamp");
            tableColumnNamesVector.add("Page");
            tableColumnNamesVector.add("Thread");
            tableColumnNamesVector.add("Element");
            tableColumnNamesVector.add("Function");
            tableColumnNamesVector.add("Parameter");

            // The view works on the sorter. run() and the clear action reach the underlying
            // DefaultTableModel through getTableModel().
            TableSorter sorter = new TableSorter(new DefaultTableModel((Vector) tableDataVector, tableColumnNamesVector));

            jTable = new JTable(sorter)
            {
                private static final long serialVersionUID = 1L;

                int mi_OldLastRow = -1;

                /**
                 * <p>
                 * Paints the table and scrolls to the last row when the row
                 * count has changed.
                 * </p>
                 * 
                 * @param g
                 *            The Graphics object to render into
                 */
                public void paint(Graphics g)
                {
                    // Autoscroll only fires when the last row index changes, so the user can
                    // scroll back while the row count stays the same. An empty table gives -1,
                    // which matches the start value, so nothing scrolls.
                    super.paint(g);

                    // force table to scroll to end of table contents
                    int lastRow = jTable.getRowCount() - 1;
                    if (mi_OldLastRow != lastRow)
                    {
                        mi_OldLastRow = lastRow;

                        Rectangle rec = jTable.getCellRect(lastRow, 0, true);
                        // Keeps the current horizontal offset, so the jump to the newest row is
                        // vertical only.
                        rec.x = jTable.getVisibleRect().x;
                        jTable.scrollRectToVisible(rec);
                    }
                }
            };

            sorter.setTableHeader(jTable.getTableHeader());

            jTable.setBounds(0, 20, 200, 200);
            jScrollPane.setBounds(0, 20, 200, 200);

            ListSelectionModel rowSM = jTable.getSelectionModel();
            rowSM.addListSelectionListener(this);

            jScrollPane.setViewportView(jTable);
            jScrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);

            // Without this, JTable would spread the columns over the viewport and ignore the
            // stored widths. It also gives a horizontal scroll bar.
            jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the window using the start size. For example, a 1920x1080 screen gives
            // 742,465. Stored X and Y replace this later in the constructor.
            this.setLocation((d.width - this.getSize().width) / 2, (d.height - this.getSize().height) / 2);

            // create buttons
            JButton btDelete = new JButton();
            // A JButton's action command defaults to its text, and actionPerformed compares
            // against that text. Renaming a button therefore needs the same change there.
            btDelete.setText("Clear Content");
            btDelete.addActionListener(this);

            // add buttons to button panel
            jButtonContentPane.add(btDelete);

            btStop = new JButton();
            btStop.setText("Stop Tracing");
            btStop.addActionListener(this);
            jButtonContentPane.add(btStop);

            btStart = new JButton();
            btStart.setText("Restart Tracing");
            btStart.addActionListener(this);
            jButtonContentPane.add(btStart);

            // Selected by default, matching the setAlwaysOnTop(true) in the constructor.
            if (onTop == null)
            {
                onTop = new JCheckBox("Always on Top");
                onTop.setSelected(true);
            }
            // An explicit command, so the check box label can change without affecting
            // actionPerformed.
            onTop.setActionCommand("on Top");
            onTop.addActionListener(this);

            JPanel northPane = new JPanel();
            northPane.setLayout(new BorderLayout());
            northPane.add(jButtonContentPane, BorderLayout.CENTER);
            northPane.add(onTop, BorderLayout.EAST);

            jContentPane.add(BorderLayout.NORTH, northPane);
            jContentPane.add(BorderLayout.CENTER, jScrollPane);

            // tracing is active at start
            if (btStart != null)
            {
                btStart.setEnabled(false);
            }
            if (btStop != null)
            {
                btStop.setEnabled(true);
            }

        }

        // Column widths are stored under the column header names, in the same node as the geometry
        // keys. A header may therefore never equal X, Y, WIDTH, HEIGHT, onTop or "Column Order".
        Iterator<String> loop = tableColumnNamesVector.iterator();
        TableColumn current = null;
        String value = null;
        try
        {
            String[] keys = prefs.keys();
            while (loop.hasNext())
            {
                // JTable.getColumn throws IllegalArgumentException for an unknown name. The outer
                // catch then stops both the width restore and the order restore.
                current = jTable.getColumn(loop.next());
                for (String key : keys)
                {
                    if (((String) current.getHeaderValue()).equals(key))
                    {
                        value = prefs.get(key, "");

                        try
                        {
                            current.setWidth(Integer.parseInt(value));
                            current.setPreferredWidth(Integer.parseInt(value));
                        }
                        catch (Exception e)
                        {
                            // one column could not be resized just keep other as
                            // they are
                        }
                    }
                }
                value = null;
            }

            // put the columns in the correct order
            String columnOrder = prefs.get(this.columnOrder, "");
            // With no stored order, the split yields a name that no column has. getColumn then
            // throws, and the columns keep their default order.
            String[] reorganizedColumns = columnOrder.split(";");

            for (int i = 0; i < reorganizedColumns.length; ++i)
            {
                TableColumn currentTableColumn = jTable.getColumn(reorganizedColumns[i]);
                // the column with the identifier (= column name) exists => put it in the correct order
                if (currentTableColumn != null)
                {
                    // The names are handled in saved order, each moved to position i. For
                    // "Page;Time Stamp;...", Page goes to 0 and then Time Stamp to 1.
                    jTable.getColumnModel().moveColumn(
                            jTable.getColumnModel().getColumnIndex(currentTableColumn.getIdentifier()), i);
                }
            }

        }
        catch (Exception e)
        {
            // do nothing => empty config or other error
        }

        // Added after the restore, so the moves done above do not trigger columnMoved or
        // columnMarginChanged.
        jTable.getColumnModel().addColumnModelListener(this);

        return jContentPane;
    }

    /**
	 * 
	 * This method is executed if something in the table has been selected by
	 * the user
	 * 
	 */
    public void valueChanged(ListSelectionEvent e)
    {
        // selection has changed
    }

    /**
	 * 
	 * This method needs a string which is split in at least 6 parts separated
	 * by ;. The row is put in a temporary ArrayList as long as the
	 * SiESurfaceUpdateThread has not been able to execute. Then the entries in
	 * the temporary list are written to the table and this list is emptied.
	 * 
	 * This combination is used in order not to block up the application for a
	 * long time: appending the text to the table on an one by one basis is
	 * inefficient, so we pool the arriving data and write the complete pool
	 * once.
	 * 
	 * @param text
	 *            the text which is shown in the table
	 * 
	 */
    public void fn_writeStringToTable(String text)
    {
        if (m_bTracing)
        {
            // Limit -1 keeps trailing empty fields. "t;p;th;el;fn;" gives six parts with an empty
            // parameter, and a line needs at least five separators to be shown.
            String[] strArray = text.split(";", -1);
            if (strArray.length > 5)
            {
                Vector<String> oneRowVector = new Vector<String>();
                // one row of the table is filled with the content of the string
                // array
                for (int i_columnIndex = 0; i_columnIndex < strArray.length; i_columnIndex++)
                {
                    // a line break is replaced by the DEL symbol (\177)
                    strArray[i_columnIndex] = strArray[i_columnIndex].replaceAll("\n", "\177");
                }
                oneRowVector.add(strArray[0]);
                oneRowVector.add(strArray[1]);
                oneRowVector.add(strArray[2]);
                oneRowVector.add(strArray[3]);
                oneRowVector.add(strArray[4]);
                // particular case if ; is used in message this has to be displayed
                for (int i_split = 6; i_split < strArray.length; i_split++)
                {
                    strArray[5] += ";" + strArray[i_split];
                }
                oneRowVector.add(strArray[5]);

                // The list is filled by the tracing threads and drained by run(). Adding and
                // trimming are done under one lock so a drain cannot fall in between.
                synchronized (m_arrlistLogEntries)
                {
                    m_arrlistLogEntries.add(oneRowVector);
                    shrinkLogEntryListToLimit();
                }

                // Posted for every accepted line; one run() takes all rows pending at that moment.
                SiESurfaceUpdateThread.fn_PostDelayedEvent(m_ieventAddEntriesEvent);
            }
        }
    }

    /**
	 * 
	 * Removes the oldest entries from the temporary log entry list so that it
	 * holds at most {@link #m_iMaxTraceWindowEntries} entries.
	 */
    private void shrinkLogEntryListToLimit()
    {
        synchronized (m_arrlistLogEntries)
        {
            if (m_arrlistLogEntries.size() > m_iMaxTraceWindowEntries)
            {
                // Drops the oldest rows from the front. With 5003 pending, 3 are removed.
                for (int i = m_arrlistLogEntries.size() - m_iMaxTraceWindowEntries; i > 0; i--)
                {
                    m_arrlistLogEntries.remove(0);
                }
            }
        }
    }

    /**
	 * 
	 * This method runs in the {@link SiESurfaceUpdateThread} and writes all
	 * the entries in the temporary ArrayList to the table model of the trace
	 * window table.
	 * 
	 */

    public void run()
    {
        // A zero-length array makes toArray allocate one of the exact size.
        Vector<String> [] arrAddEntries = new Vector[0];
        synchronized (m_arrlistLogEntries)
        {
            shrinkLogEntryListToLimit();
            arrAddEntries = m_arrlistLogEntries.toArray(arrAddEntries);
            if (m_arrlistLogEntries.size() > 50)
            {
                m_arrlistLogEntries.clear();
            }
            else
            {
                m_arrlistLogEntries.clear();
            }
        }

        // Table rows are changed only here and in the clear action, and both lock the underlying
        // model.
        DefaultTableModel atm = (DefaultTableModel) ((TableSorter) jTable.getModel()).getTableModel();
        synchronized (atm)
        {
            int iRemoveEntries;
            // Keeps existing plus new rows within the cap. With 4990 rows and 20 new, the 10
            // oldest rows go.
            if (atm.getRowCount() + arrAddEntries.length > m_iMaxTraceWindowEntries)
            {
                iRemoveEntries = atm.getRowCount() + arrAddEntries.length - m_iMaxTraceWindowEntries;
                for (int i = 0; i < iRemoveEntries; i++)
                {
                    atm.removeRow(0);
                }
            }
            for (Vector<String> oneRowVector : arrAddEntries)
            {
                // Rows drained while tracing is stopped are dropped rather than shown.
                if (m_bTracing)
                {
                    synchronized (jTable.getTreeLock())
                    {
                        atm.addRow(oneRowVector);
                    }
                }
            }
            synchronized (jTable.getTreeLock())
            {
                atm.fireTableRowsInserted(0, atm.getRowCount());
            }
        }
    }

    /**
	 * Handles the clear, stop, restart and always-on-top controls.
	 * 
	 * 
	 */
    public void actionPerformed(ActionEvent e)
    {

        if (e.getActionCommand().equals("Clear Content"))
        {
            DefaultTableModel tableModel = ((DefaultTableModel) ((TableSorter) jTable.getModel()).getTableModel());

            // Pending rows are cleared first, so a later run() cannot bring back lines logged
            // before the clear.
            synchronized (m_arrlistLogEntries)
            {
                m_arrlistLogEntries.clear();
            }
            synchronized (tableModel)
            {
                // delete all rows
                int iRemoveEntries = tableModel.getRowCount();
                for (int i = 0; i < iRemoveEntries; i++)
                {
                    tableModel.removeRow(0);
                }
            }
        }
        else if (e.getActionCommand().equals("Stop Tracing"))
        {
            /*
             * we stop the acquisition of new data -> new data will be lost from now on
             * 
             * if new data has not been written at the moment of stopping it will be
             * displayed
             */
            run();
            m_bTracing = false;
            // Drains rows that arrived between the flush and the flag change; run() now drops
            // them.
            SiESurfaceUpdateThread.fn_PostDelayedEvent(m_ieventAddEntriesEvent);
            if (btStart != null)
            {
                btStart.setEnabled(true);
            }
            if (btStop != null)
            {
                btStop.setEnabled(false);
            }
        }
        else if (e.getActionCommand().equals("Restart Tracing"))
        {
            /*
             * we continue tracing
             */
            m_bTracing = true;
            if (btStart != null)
            {
                btStart.setEnabled(false);
            }
            if (btStop != null)
            {
                btStop.setEnabled(true);
            }
        }
        else if (e.getActionCommand().equals("on Top"))
        {
            this.setAlwaysOnTop(onTop.isSelected());
            // Stored as "true" or "false" and read back in the constructor through JMDTBoolean.
            prefs.put(allwaysOnTop, String.valueOf(onTop.isSelected()));
        }
    }

    public void componentHidden(ComponentEvent e)
    {
        // we did not really listen for hiding
    }

    /** 
     * 
     * When the component has been moved we should store the new location in the preferences 
     * @param e the fired event 
     */
    public void componentMoved(ComponentEvent e)
    {
        // Only the frame's own moves are stored.
        if (e.getSource() == this)
        {
            try
            {
                prefs.put(X, String.valueOf(this.getX()));
                prefs.put(Y, String.valueOf(this.getY()));
            }
            catch (Exception pe)
            {
                // if there was an error writing the properties we leave them as they are
            }
        }

    }

    /** 
     * When the component has been resized the new size is written to the preferences 
     * @param e the fired event 
     */
    public void componentResized(ComponentEvent e)
    {
        if (e.getSource() == this)
        {
            try
            {
                prefs.put(Height, String.valueOf(this.getHeight()));
                prefs.put(Width, String.valueOf(this.getWidth()));
            }
            catch (Exception pe)
            {
                // if there was an error writing the properties we leave them as they are
            }
        }
    }

    public void componentShown(ComponentEvent e)
    {
        // we did not really listen for a shown event
    }

    public void columnAdded(TableColumnModelEvent e)
    {
        // columns are not added, so we are not interested in this event

    }

    public void columnMarginChanged(ChangeEvent e)
    {
        // if we are not visible none of the widths has changed
        if (this.isVisible())
        {
            Iterator<String> loop = tableColumnNamesVector.iterator();
            TableColumn current = null;
            while (loop.hasNext())
            {
                current = jTable.getColumn(loop.next());
                prefs.put((String) current.getHeaderValue(), String.valueOf(current.getWidth()));
            }
        }
    }

    public void columnMoved(TableColumnModelEvent e)
    {
        // if we are not visible none of the position has changed
        if (this.isVisible())
        {
            // column did not really move -> leave it
            if (e.getFromIndex() == e.getToIndex())
            {
                return;
            }

            Enumeration<TableColumn> columns = jTable.getColumnModel().getColumns();
            // string array for storing columns names in the correct order
            String[] columnOrder = new String[jTable.getColumnCount()];
            // initialize the array to the given column order
            // do it this way as you may not be sure that the columns are in the correct order internally 
            while (columns.hasMoreElements())
            {
                TableColumn current = columns.nextElement();
                // Each header is placed at its current view position, whatever order getColumns
                // delivers.
                columnOrder[jTable.getColumnModel().getColumnIndex(current.getIdentifier())] = (String) current
                        .getHeaderValue();
            }

            StringBuffer sb_columnNamesInOrder = new StringBuffer();
            for (String current : columnOrder)
            {
                if (current != null)
                {
                    sb_columnNamesInOrder.append(current);
                }
                // A separator follows every slot, and the last one is removed below. Six columns
                // give "Time Stamp;Page;Thread;Element;Function;Parameter" in view order.
                sb_columnNamesInOrder.append(";");
            }

            // kill last ;
            sb_columnNamesInOrder.deleteCharAt(sb_columnNamesInOrder.length() - 1);
            prefs.put(this.columnOrder, sb_columnNamesInOrder.toString());
        }

    }

    public void columnRemoved(TableColumnModelEvent e)
    {
        // we did not delete any column so we are not interested
    }

    public void columnSelectionChanged(ListSelectionEvent e)
    {
        // column selection is not used

    }
}
