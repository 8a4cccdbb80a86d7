package MDT.GUI;

import MDT.Communication.NativeTraceLogger;
import MDT.Communication.TraceLogFile;
import MDT.Communication.TraceReaderListener;
import MDT.Communication.TraceReaderThread;
import MDT.GUI.SlimTable.SlimTable;
import MDT.GUI.SlimTable.SlimTableCellRenderer;
import MDT.GUI.SlimTable.SlimTableModel;
import MDT.Helper.BinarySerializer;
import MDT.Helper.GUI.JMDTScrollPane;
import MDT.Helper.HexNumberFormat;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;
import MDT.Reflection.PropertyInfo;
import MDT.Reflection.PropertyInfoBool;
import MDT.Reflection.PropertyInfoInt;
import MDT.Reflection.PropertyInfoString;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.collections.Predicate;

/**
 * The Control that receives and displays trace messages from the CAN bus.
 *
 */
public final class JMDTTraceTable extends JMDTAbstractGuiElement implements TraceReaderListener
{
    /**
     * The properties that are known at runtime.
     *
     * <p>
     * The table has some props of its own:
     * <ul>
     * <li>
     * Trace
     * - Start/stop receiving and displaying messages from the CAN bus.
     * </li>
     * <li>
     * Static
     * - Group messages by their identifier.
     * </li>
     * <li>
     * Clear - Empty the table of all messages.
     * </li>
     * </ul>
     */
    public static final PropertyInfo[] RuntimeProperties =
    {
        new PropertyInfoInt("NetNumber", "Net Number", true, true, false, 0x15L),
        new PropertyInfoInt("Baudrate", "Baudrate", true, true, false, 250000L),
        new PropertyInfoBool("EchoOn", "Echo On", true, true, false),
        new PropertyInfoBool("ErrorFrames", "Error Frames", false, false, false),
        new PropertyInfoInt("UpdateInterval", "Update Interval", true, true, false, 50L),
        new PropertyInfoBool("IsTracing", "Is Tracing", true, true, false),
        new PropertyInfoBool("IsStatic", "Is Static", true, true, false),
        new PropertyInfoBool("IsAutoScrolling", "Is Auto Scrolling", true, true, true),
        new PropertyInfoBool("Clear", "Clear", false, true),
        new PropertyInfoString("IDFilter", "ID Filter", true, true),
        new PropertyInfoString("SaveToFile", "Save to File", true, true),
        new PropertyInfoBool("AutoSave", "Automatically Save", true, true, false),
        new PropertyInfoString("LoadFromFile", "Load from File", false, true),
    };

    /**
     * The name of the Tab for static display.
     */
    private static final String TabName_Static = "Static";
    /**
     * The name of the Tab for tracing display.
     */
    private static final String TabName_Trace = "Trace";

    private static final String ColumnName_Time = "Time";
    private static final String ColumnName_Delay = "Delay";
    private static final String ColumnName_Device = "Device";
    private static final String ColumnName_Flags = "Flags";
    private static final String ColumnName_Identifier = "Identifier";
    private static final String ColumnName_DLC = "DLC";
    private static final String ColumnName_Data = "Data";
    private static final String ColumnName_Count = "Count";

    private static final int ColumnIndex_Time = 0;
    private static final int ColumnIndex_Delay = 1;
    private static final int ColumnIndex_Device = 2;
    private static final int ColumnIndex_Flags = 3;
    private static final int ColumnIndex_Identifier = 4;
    private static final int ColumnIndex_DLC = 5;
    private static final int ColumnIndex_Data = 6;
    private static final int ColumnIndex_MessageCount = 7;
    private static final int ColumnIndex_Message = 8;

    private static final DecimalFormat Format_Time = new DecimalFormat("#########0.0000")
    {
        @Override
        public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition)
        {
            result = super.format(number, result, fieldPosition);
            // Ensure column will be right aligned
            while (result.length() < 10)
            {
                result.insert(0, " ");
            }

            return result;
        }

        @Override
        public StringBuffer format(long number, StringBuffer result, FieldPosition fieldPosition)
        {
            return format((double) number, result, fieldPosition);
        }
    };
    private static final DecimalFormat Format_Delay = new DecimalFormat("###0.0000");
    private static final HexNumberFormat Format_Identifier = new HexNumberFormat();

    public static final class ByteFormatInfo implements Serializable
    {
        public byte[] Value;
        public byte dlc;

        public ByteFormatInfo(byte[] value, byte dlc)
        {
            this.Value = value;
            this.dlc = dlc;
        }

        private String DisplayValue;

        @Override
        public String toString()
        {
            if (DisplayValue == null)
            {
                DisplayValue = TraceLogFile.bytesToHexString(Value, dlc);
            }

            return DisplayValue;
        }

        @Override
        public int hashCode()
        {
            return Value.hashCode();
        }
    }

    /**
     * The class for formatted data.
     * Usually in TraceTables it is necessary to track the actual value as well as the displayed value. <br>
     * Also, formatting usually takes time, so memoizing once-formatted values saves some processing time.
     */
    public static final class FormatInfo<T> implements Serializable
    {
        private final NumberFormat format;
        public T Value;

        public FormatInfo(NumberFormat format, T value)
        {
            this.format = format;
            this.Value = value;
        }

        /**
         * A Cache for the formatting of this value.
         */
        public String DisplayValue;

        @Override
        public String toString()
        {
            // Display cache not created yet?
            if (DisplayValue == null)
            {
                // Build cache
                DisplayValue = this.format.format(Value);
            }

            return DisplayValue;
        }

        @Override
        public int hashCode()
        {
            return Value.hashCode();
        }
    }

    public static class IntRange
    {
        public final Integer LowerLimit;
        public final Integer UpperLimit;

        public IntRange(Integer lower, Integer upper)
        {
            boolean swap = (lower != null && upper != null) && (lower > upper);
            this.LowerLimit = swap ? upper : lower;
            this.UpperLimit = swap ? lower : upper;
        }

        public boolean IsAllowed(int value)
        {
            if (LowerLimit != null)
            {
                if (value < LowerLimit)
                {
                    return false;
                }
            }

            if (UpperLimit != null)
            {
                if (value > UpperLimit)
                {
                    return false;
                }
            }
            return true;
        }

        public static final IntRange[] FromTerms(String[] terms)
        {
            List<IntRange> ranges = new ArrayList<IntRange>();

            for (int i = 0; i < terms.length; i++)
            {
                String term = terms[i].trim();
                if (term.contains(".."))
                {
                    String[] parts = term.split("\\.\\.");
                    if (parts.length < 2 || parts[0].trim().length() == 0)
                    {
                        // Only one limit
                        if (term.startsWith(".."))
                        {
                            // Only upper limit

                            // Cut dots
                            term = term.substring(2).trim();

                            ranges.add(new IntRange(null, parseInt(term)));
                        }
                        else if (term.endsWith(".."))
                        {
                            // Only lower limit

                            // Cut dots
                            term = term.substring(0, term.length() - 2).trim();

                            ranges.add(new IntRange(parseInt(term), null));
                        }
                    }
                    else
                    {
                        // There are lower and upper limits
                        ranges.add(new IntRange(parseInt(parts[0].trim()), parseInt(parts[1].trim())));
                    }
                }
                else
                {
                    // No range - just one value
                    int value = parseInt(term);
                    ranges.add(new IntRange(value, value));
                }
            }

            return ranges.toArray(new IntRange[0]);
        }

        @Override
        public String toString()
        {
            if (LowerLimit == null && UpperLimit == null)
            {
                return " ";
            }
            if (LowerLimit == null && UpperLimit != null)
            {
                return new StringBuilder("..").append(UpperLimit.toString()).toString();
            }
            else if (LowerLimit != null && UpperLimit == null)
            {
                return new StringBuilder(LowerLimit.toString()).append("..").toString();
            }
            else if (LowerLimit.intValue() == UpperLimit.intValue())
            {
                return LowerLimit.toString();
            }
            else
            {
                return new StringBuilder(LowerLimit.toString()).append("..").append(UpperLimit.intValue()).toString();
            }
        }
    }

    public static class IDFilterPredicate implements Predicate
    {
        private String idFilter = null;
        private IntRange[] allowedRanges;

        @Override
        public boolean evaluate(Object object)
        {
            if (this.allowedRanges == null)
            {
                // No filter set
                return true;
            }

            // Cast back
            List<Object> row = object.getClass() == SlimTableModel.RowGroupInfo.class
                    ? ((SlimTableModel.RowGroupInfo) object).LatestRow
                    : (List<Object>) object;

            FormatInfo<Integer> id = (FormatInfo<Integer>) row.get(ColumnIndex_Identifier);

            for (IntRange range : allowedRanges)
            {
                if (range.IsAllowed(id.Value))
                {
                    return true;
                }
            }

            return false;
        }

        /**
         * Used to set the ID filter for the table.
         *
         * @param filter The new ID filter.
         * @return True if the filter changed, false otherwise.
         */
        public boolean setFilter(String filter)
        {
            String originalFilter = idFilter;
            try
            {
                // Convert empty string to null
                filter = (filter == null || filter.trim().length() == 0) ? null : filter.trim();

                // No change between null and null
                if (filter == null && idFilter == null)
                {
                    return false;
                }
                // No change
                if ((filter != null) && filter.equals(idFilter))
                {
                    return false;
                }
                // Empty filter - disable IDFilter,
                if (filter == null)
                {
                    allowedRanges = null;
                }
                else
                {
                    // Test for filters
                    String[] terms = filter.split(",");
                    if (terms.length > 0)
                    {
                        // There are filters - convert them

                        allowedRanges = IntRange.FromTerms(terms);
                    }
                }
                idFilter = filter;

                return true;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                idFilter = originalFilter;
                return false;
            }
        }
    }

    private static final int ColumnCount = 7;

    private static final int ColumnCountStatic = 8;

    private static final int MaxSegmentSize = 3700000;

    private static final long serialVersionUID = 1924089705407181180L;

    private static final int parseInt(String source)
    {
        if (source.startsWith("0x") || source.startsWith("0X"))
        {
            source = source.substring(2);

            return Integer.parseInt(source, 16);
        }

        return Integer.parseInt(source);
    }

    public static final class TraceMessageSerializer implements BinarySerializer
    {
        private final JMDTTraceTable table;

        public TraceMessageSerializer(JMDTTraceTable table)
        {
            this.table = table;
        }

        @Override
        public final int recordSize()
        {
            return 37;
        }

        @Override
        public final byte[] serialize(Object source)
        {
            // Get the last added message
            NativeTraceLogger.TraceMessage msg = ((ArrayList<NativeTraceLogger.TraceMessage>) source).get(((ArrayList<NativeTraceLogger.TraceMessage>) source).size() - 1);

            return msg.toByteArray();
        }

        @Override
        public final Object deserialize(byte[] source)
        {
            ArrayList<Object> list = new ArrayList<Object>();

            for (Object o : table.CreateDataRow(NativeTraceLogger.TraceMessage.fromByteArray(source)))
            {
                list.add(o);
            }

            return list;
        }
    }

    private final NativeTraceLogger traceLogger = new NativeTraceLogger();
    private final NativeTraceLogger.TraceConfig config = new NativeTraceLogger.TraceConfig();

    private final SlimTable base = new SlimTable(new SlimTableCellRenderer());

    private final JTabbedPane tabPane = new JTabbedPane()
    {
        @Override
        public void setSelectedIndex(int index)
        {
            super.setSelectedIndex(index);

            setStatic(index == 1);
        }
    };

    private final IDFilterPredicate filterPredicate = new IDFilterPredicate();

    private final SlimTableModel traceModel = new SlimTableModel(
            JMDTTraceTable.ColumnCount,
            new SlimTableModel.GroupedRowModifier()
            {
                @Override
                public List<Object> ModifyGroupedRow(List<Object> row,
                        SlimTableModel.RowGroupInfo groupInfo)
                {
                    if (groupInfo == null || groupInfo.LatestRow == null || row == null)
                    {
                        return row;
                    }
                    FormatInfo<Double> lastTime = (FormatInfo<Double>) groupInfo.LatestRow.get(ColumnIndex_Time);
                    FormatInfo<Double> currentTime = (FormatInfo<Double>) row.get(ColumnIndex_Time);

                    FormatInfo<Double> currentDelay = new FormatInfo<Double>(Format_Delay, currentTime.Value - lastTime.Value);

                    List<Object> result = new ArrayList<Object>(row);
                    result.set(ColumnIndex_Delay, currentDelay);

                    return result;
                }
            },
            filterPredicate,
            new TraceMessageSerializer(this),
            MaxSegmentSize);

    private TraceReaderThread traceThread;
    private String deviceName;
    private boolean isAutoScrolling = true;
    private int updateInterval = 50;

    private boolean resetTime = true;
    private long messageCount = 0L;
    private double initialTime = 0;

    private String logFilePath = null;
    private boolean autoSave = false;
    private TraceLogFile logFile;
    private final Object syncRoot = new Object();

    /**
     * Creates a new trace table.
     */
    public JMDTTraceTable() throws IOException
    {
        base.setFont(new Font("Lucida Console", 0, 13));
        // Add tables to tab control
        JScrollPane sp = new JMDTScrollPane(base);

        tabPane.addTab(TabName_Trace, sp);
        tabPane.addTab(TabName_Static, null);

        // Select trace tab
        tabPane.setSelectedIndex(0);

        this.add(tabPane, new GridBagConstraints(
                0,
                3,
                8,
                1,
                1.0,
                1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0,
                0));

        base.setModel(traceModel);

        // Set column names and widths
        TableColumnModel columnModel = base.getColumnModel();

        columnModel.getColumn(ColumnIndex_Time).setHeaderValue(ColumnName_Time);
        columnModel.getColumn(ColumnIndex_Time).setPreferredWidth(100);

        columnModel.getColumn(ColumnIndex_Delay).setHeaderValue(ColumnName_Delay);
        columnModel.getColumn(ColumnIndex_Delay).setPreferredWidth(60);

        columnModel.getColumn(ColumnIndex_Device).setHeaderValue(ColumnName_Device);
        columnModel.getColumn(ColumnIndex_Device).setPreferredWidth(100);

        columnModel.getColumn(ColumnIndex_Flags).setHeaderValue(ColumnName_Flags);
        columnModel.getColumn(ColumnIndex_Flags).setPreferredWidth(40);

        columnModel.getColumn(ColumnIndex_Identifier).setHeaderValue(ColumnName_Identifier);
        columnModel.getColumn(ColumnIndex_Identifier).setPreferredWidth(100);
        traceModel.setGroupColumn(ColumnIndex_Identifier);

        columnModel.getColumn(ColumnIndex_DLC).setHeaderValue(ColumnName_DLC);
        columnModel.getColumn(ColumnIndex_DLC).setPreferredWidth(40);

        columnModel.getColumn(ColumnIndex_Data).setHeaderValue(ColumnName_Data);
        columnModel.getColumn(ColumnIndex_Data).setPreferredWidth(240);
    }

    /**
     * Indicates wether the table is currently reading trace messages.
     */
    private boolean isTracing()
    {
        if (traceThread != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Starts or stops the reception of trace messages.
     */
    private void setTracing(boolean trace)
    {
        if (isTracing() == trace)
        {
            return;
        }

        synchronized (syncRoot)
        {
            // Stop trace
            if (isTracing())
            {
                abortTraceThread();

                traceLogger.stopTracing();

                if (autoSave && logFile != null)
                {
                    try
                    {
                        logFile.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    logFile = null;
                }
            }
            // Start trace
            if (trace)
            {
                if (autoSave && logFile == null && logFilePath != null && logFilePath.trim().length() > 0)
                {
                    try
                    {
                        logFile = TraceLogFile.OpenWrite(logFilePath, config.Net);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                resetTime = true;

                traceThread = new TraceReaderThread(traceLogger, this, updateInterval);
                deviceName = NativeTraceLogger.GetDeviceName(config.Net);

                traceLogger.startTracing(config);

                traceThread.start();
            }
        }
    }

    /**
     * Indicates wether the table is currently grouping trace messages.
     */
    private boolean isStatic()
    {
        return traceModel.isGrouped();
    }

    /**
     * Sets the static mode for the table.
     */
    private void setStatic(boolean setStatic)
    {
        if (isStatic() == setStatic)
        {
            return;
        }

        synchronized (syncRoot)
        {
            TableColumnModel columnModel = base.getColumnModel();

            if (!setStatic)
            {
                // Switch off grouping
                traceModel.setGrouped(false);

                // There might be more than one Count column
                while (columnModel.getColumnCount() > ColumnCount)
                {
                    columnModel.removeColumn(columnModel.getColumn(columnModel.getColumnIndex(ColumnName_Count)));
                }

                traceModel.setColumnCount(ColumnCount);

                // Switch tabs if neccessary
                if (tabPane.getSelectedIndex() != 0)
                {
                    tabPane.setSelectedIndex(0);
                }
            }
            else if (setStatic)
            {
                traceModel.setGroupColumn(JMDTTraceTable.ColumnIndex_Identifier);
                traceModel.setGrouped(true);

                // Add a column for the message count
                if (columnModel.getColumnCount() < ColumnCountStatic)
                {
                    TableColumn tc = new TableColumn();
                    tc.setHeaderValue(ColumnName_Count);

                    tc.setPreferredWidth(60);
                    tc.setModelIndex(ColumnIndex_MessageCount);
                    columnModel.addColumn(tc);
                }

                // Now there is one column more
                traceModel.setColumnCount(ColumnCountStatic);

                // Switch tabs if neccessary
                if (tabPane.getSelectedIndex() != 1)
                {
                    tabPane.setSelectedIndex(1);
                }
            }
        }
    }

    /**
     * Sets the file the table saves messages to.
     * In automatic save mode incoming messages are written to the file, otherwise the current rows are saved once.
     *
     * @param path The full path to the file.
     * @throws IOException
     */
    private void saveToFile(String path) throws IOException
    {
        // Convert empty string value into null
        if (path != null && path.trim().length() == 0)
        {
            path = null;
        }
        // No change?
        if (path == logFilePath)
        {
            return;
        }
        // Same only with different case?
        if (path != null && path.trim().equalsIgnoreCase(logFilePath))
        {
            return;
        }
        // Don't switch file while tracing unless AutoSave is on
        if (isTracing() && !autoSave)
        {
            return;
        }

        synchronized (syncRoot)
        {
            if (isTracing() && !autoSave)
            {
                return;
            }
            logFilePath = path;

            // Stop saving messages to the old file
            if (logFile != null)
            {
                logFile.close();
                logFile = null;
            }

            if (logFilePath != null)
            {
                if (autoSave)
                {
                    logFile = TraceLogFile.OpenWrite(logFilePath, config.Net);
                }
                else
                {
                    TraceLogFile log = TraceLogFile.OpenWrite(logFilePath, config.Net);
                    try
                    {
                        for (int i = 0; i < traceModel.getRowCount(); i++)
                        {
                            List<Object> row = traceModel.getRowAt(i);

                            FormatInfo<Double> fiTime = (FormatInfo<Double>) row.get(ColumnIndex_Time);
                            FormatInfo<Integer> fiID = (FormatInfo<Integer>) row.get(ColumnIndex_Identifier);
                            String flags = (String) row.get(ColumnIndex_Flags);
                            Byte dlc = (Byte) row.get(ColumnIndex_DLC);
                            ByteFormatInfo fiData = (ByteFormatInfo) row.get(ColumnIndex_Data);

                            // Create TraceMessage and save it to file
                            NativeTraceLogger.TraceMessage msg = new NativeTraceLogger.TraceMessage();
                            msg.Time = (long) (fiTime.Value * 10000);
                            msg.Identifier = fiID.Value;
                            msg.RxStatus = flags != null && flags.equalsIgnoreCase("Tx") ? 1 : 0;
                            msg.DLC = dlc;
                            msg.Data = fiData.Value;

                            log.writeMessage(msg);
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    finally
                    {
                        log.close();
                    }
                }
            }
        }
    }

    /**
     * Loads COMPLETE contents of the given file into the table.
     * The table is cleared before the load.
     *
     * @param path The full path to the file.
     * @throws FileNotFoundException
     */
    private void loadFromFile(String path) throws FileNotFoundException
    {
        // Don't switch file while tracing
        if (isTracing())
        {
            return;
        }
        // Can only open, if there is such a file
        if (!new File(path).exists())
        {
            return;
        }

        synchronized (syncRoot)
        {
            if (isTracing())
            {
                return;
            }

            // The table MUST be empty before the load
            traceModel.clear();

            resetTime = true;

            TraceLogFile inputFile = TraceLogFile.OpenRead(path);
            while (inputFile.hasMoreElements())
            {
                NativeTraceLogger.TraceMessage[] messages = new NativeTraceLogger.TraceMessage[1000];

                for (int i = 0; i < messages.length && inputFile.hasMoreElements(); i++)
                {
                    NativeTraceLogger.TraceMessage msg = inputFile.nextElement();

                    messages[i] = msg;
                }

                // Render messages
                this.OnTraceMessagesReceived(messages);
            }
        }
    }

    /**
     * Set automatic save mode.
     *
     * <p>
     * In automatic save mode, the table keeps saving received messages as long
     * as tracing is on and the auto save flag is still on.
     *</p>
     *
     * @param newValue
     */
    public void setAutoSave(boolean newValue)
    {
        // No changes?
        if (autoSave == newValue)
        {
            return;
        }

        autoSave = newValue;
        synchronized (syncRoot)
        {
            if (autoSave)
            {
                // Turned on - try to open file if necessary

                if (logFile == null && logFilePath != null && logFilePath.length() > 0)
                {
                    try
                    {
                        logFile = TraceLogFile.OpenWrite(logFilePath, config.Net);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if (logFile != null)
            {
                // Turned off  but there is still a file open - close it
                try
                {
                    logFile.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                logFile = null;
            }
        }
    }

    /**
     * Called when a set of new messages was received.
     * The table can receive multiple trace messages at once from the card. The manner of processing depends from the trace mode currently set.
     *
     * @param messages The array of new trace messages.
     */
    @Override
    public void OnTraceMessagesReceived(NativeTraceLogger.TraceMessage[] messages)
    {
        if (messages == null || messages.length < 1)
        {
            return;
        }

        synchronized (syncRoot)
        {
            traceModel.setBatchUpdates(true);

            if (resetTime)
            {
                // Save initial time stamp
                initialTime = messages[0].Time;
                resetTime = false;
            }

            // Create rows and add them to table data

            for (NativeTraceLogger.TraceMessage msg : messages)
            {
                // Stop at the end of the filled part of the array
                if (msg == null)
                {
                    break;
                }
                messageCount++;

                msg.Time = (long) (msg.Time - initialTime);

                traceModel.addRow(
                        ColumnCount,
                        CreateDataRow(msg));

                // Save message
                if (autoSave && logFile != null)
                {
                    try
                    {
                        logFile.writeMessage(msg);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Flush
            if (autoSave && logFile != null)
            {
                try
                {
                    logFile.flush();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            // Scroll to the last message
            if (isAutoScrolling && !isStatic())
            {
                base.scrollToBottom();
            }

            traceModel.setBatchUpdates(false);
        }
    }

    private Object[] CreateDataRow(NativeTraceLogger.TraceMessage msg)
    {
        return new Object[]
        {
            new FormatInfo<Double>(Format_Time, msg.Time / 10000.0),
            new FormatInfo<Double>(Format_Delay, msg.Delay / 10000.0),
            deviceName,
            (msg.RxStatus & 1) != 0
            ? "Tx" : "Rx",
            new FormatInfo<Integer>(Format_Identifier, msg.Identifier),
            msg.DLC,
            new ByteFormatInfo(msg.Data, msg.DLC),
            messageCount,
            msg,
        };
    }

    /**
     * Stops the trace thread, interrupting it if it does not finish in time.
     */
    private void abortTraceThread()
    {
        // Keep a local reference to the thread
        TraceReaderThread waitThread = traceThread;
        // Cause incoming messages to be ignored
        traceThread = null;

        if (waitThread != null)
        {
            // Ask the thread to stop
            waitThread.abort();

            // Join the thread and wait one interval for it to finish
            try
            {
                waitThread.join(waitThread.getUpdateInterval());
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            // Still running - interrupt it
            if (waitThread.isAlive())
            {
                waitThread.interrupt();
            }
        }
    }

    // Base
    // ////////////////////////////////////////////////////////////////////

    /**
     * Returns the internal SlimTable for the purpose of styling it.
     */
    @Override
    protected JComponent getBaseComponent()
    {
        return base;
    }

    /**
     * Initializes the trace table.
     */
    @Override
    public void initialize(GeneralStyleInfo styleInfo, PageMemory pageMemory)
    {
        this.pageMemory = pageMemory;

        setLayout(new GridLayout(1, 1));

        // Apply styling - must do
        if (styleInfo != null)
        {
            base.setBackground(styleInfo.backgroundComponentColor);
            base.setForeground(styleInfo.foregroundComponentColor);
            base.setFont(styleInfo.fontComponent);
        }

        config.Net = (int) getLongValueByKey("NetNumber");
        config.Baudrate = (int) getLongValueByKey("Baudrate");
        config.EchoOn = getBoolValueByKey("EchoOn");
        config.ErrorFrames = getBoolValueByKey("ErrorFrames");

        setStatic(getBoolValueByKey("IsStatic"));
        isAutoScrolling = getBoolValueByKey("IsAutoScrolling");

        updateInterval = (int) getLongValueByKey("UpdateInterval");

        autoSave = getBoolValueByKey("AutoSave");

        if (filterPredicate.setFilter(getStringValueByKey("IDFilter")))
        {
            traceModel.fireTableDataChanged();
        }

        // NOTE: Specified order - file path must be set before tracing starts
        if (autoSave)
        {
            try
            {
                saveToFile(getStringValueByKey("SaveToFile"));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        setTracing(getBoolValueByKey("IsTracing"));
    }

    /**
     * Initializes all elements that depend from the appliction's display language.
     */
    @Override
    public void initLanguage()
    {
        base.setToolTipText(getStringValueByKey("TooltipText"));

        // Context menus
        addContextMenuHelp(getStringValueByKey("HelpFile"), "Help", base, id);
    }

    /**
     * Sets the size of the element.
     *
     * @param left The new left coordinate of component
     * @param top The new top coordinate of component
     * @param width The new width dimension of component
     * @param height The new height dimension of component
     * @param widthFactor Width factor
     * @param heightFactor Height factor
     */
    @Override
    public void setGUIDimension(int left, int top, int width, int height, double widthFactor, double heightFactor)
    {
        this.getComponent(0).setSize(width, height);
    }

    // Runtime properties
    // ////////////////////////////////////////////////////////////////////

    /**
     * Returns a GUI object holding the current value of the property identified by the key hash.
     *
     * @param miid1 X part of the method invocation ID
     * @param miid2 Y part of the method invocation ID
     * @param miid3 Z part of the method invocation ID
     * @param miid4 Index part of the method invocation ID
     * @param miid5 Time part of the method invocation ID
     * @param key Key of the desired object
     * @param keyHash Hash code of the key
     */
    @Override
    public JMDTGuiObject getGuiObject(double miid1,
            double miid2,
            double miid3,
            int miid4,
            long miid5,
            String key,
            int keyHash)
    {
        JMDTGuiObject result = new JMDTGuiObject(miid1, miid2, miid3, miid4, miid5, key, keyHash);

        if (keyHash == ControlKeys.TraceTableHash.NetNumber)
        {
            // Number of the net for the trace
            result.setValue(config.Net);
        }
        else if (keyHash == ControlKeys.TraceTableHash.Baudrate)
        {
            // Baudrate of the net for the trace
            result.setValue(config.Baudrate);
        }
        else if (keyHash == ControlKeys.TraceTableHash.EchoOn)
        {
            // Whether the card will receive its own messages back
            result.setValue(config.EchoOn);
        }
        else if (keyHash == ControlKeys.TraceTableHash.ErrorFrames)
        {
            // Whether the card will receive error frames
            result.setValue(config.ErrorFrames);
        }
        else if (keyHash == ControlKeys.TraceTableHash.UpdateInterval)
        {
            // The interval at which the table checks for new messages
            TraceReaderThread currentThread = traceThread;
            result.setValue(
                    currentThread == null
                    ? updateInterval
                    : currentThread.getUpdateInterval());
        }
        else if (keyHash == ControlKeys.TraceTableHash.IsTracing)
        {
            // Wether the table is running
            result.setValue(isTracing());
        }
        else if (keyHash == ControlKeys.TraceTableHash.IsStatic)
        {
            // Wether the trace is dynamic or static
            result.setValue(isStatic());
        }
        else if (keyHash == ControlKeys.TraceTableHash.IsAutoScrolling)
        {
            // Wether the table will automatically scroll to the last message
            result.setValue(isAutoScrolling);
        }
        else if (keyHash == ControlKeys.TraceTableHash.SaveToFile)
        {
            // The path of the log file
            result.setValue(logFilePath);
        }
        else if (keyHash == ControlKeys.TraceTableHash.AutoSave)
        {
            // Wether the table is saving messages to a file
            result.setValue(autoSave);
        }
        else if (keyHash == ControlKeys.TraceTableHash.IDFilter)
        {
            // An optional filter for displaying only messages with certain IDs
            result.setValue(filterPredicate.idFilter);
        }
        else if (keyHash == ControlKeys.DefaultHash.XPos)
        {
            // The X position of the table control
            result.setValue(this.getX());
        }
        else if (keyHash == ControlKeys.DefaultHash.YPos)
        {
            // The Y position of the table control
            result.setValue(this.getY());
        }
        else if (keyHash == ControlKeys.DefaultHash.Height)
        {
            // The height of the table control
            result.setValue(this.getBounds().height);
        }
        else if (keyHash == ControlKeys.DefaultHash.Width)
        {
            // The width of the table control
            result.setValue(this.getBounds().width);
        }

        return result;
    }

    /**
     * Applies the value of the given GUI object to the property identified by its key hash.
     *
     * @param guiObject The object whose properties have been changed
     */
    @Override
    public void setGUIObject(JMDTGuiObject guiObject)
    {
        boolean invalidatesConfig = false;

        int hashCode = guiObject.getKeyHashCode();

        if (hashCode == ControlKeys.TraceTableHash.NetNumber)
        {
            // Number of the net for the trace
            config.Net = guiObject.getInt();

            invalidatesConfig = true;
        }
        else if (hashCode == ControlKeys.TraceTableHash.Baudrate)
        {
            // Baudrate of the net for the trace
            config.Baudrate = guiObject.getInt();

            invalidatesConfig = true;
        }
        else if (hashCode == ControlKeys.TraceTableHash.EchoOn)
        {
            // Whether the card will receive its own messages back
            config.EchoOn = guiObject.getBoolean();

            invalidatesConfig = true;
        }
        else if (hashCode == ControlKeys.TraceTableHash.ErrorFrames)
        {
            // Whether the card will receive error frames
            config.ErrorFrames = guiObject.getBoolean();

            invalidatesConfig = true;
        }
        else if (hashCode == ControlKeys.TraceTableHash.UpdateInterval)
        {
            // The interval at which the table checks for new messages
            updateInterval = Math.max(guiObject.getInt(), 10);

            // Only change the interval if tracing is going on
            TraceReaderThread currentThread = traceThread;
            if (currentThread != null)
            {
                currentThread.setUpdateInterval(updateInterval);
            }
        }
        else if (hashCode == ControlKeys.TraceTableHash.IsTracing)
        {
            // Wether the table is running
            setTracing(guiObject.getBoolean());
        }
        else if (hashCode == ControlKeys.TraceTableHash.IsStatic)
        {
            // Wether the trace is dynamic or static
            setStatic(guiObject.getBoolean());
        }
        else if (hashCode == ControlKeys.TraceTableHash.IsAutoScrolling)
        {
            // Wether the table will automatically scroll to the last message
            isAutoScrolling = guiObject.getBoolean();
        }
        else if (hashCode == ControlKeys.TraceTableHash.Clear)
        {
            synchronized (syncRoot)
            {
                traceModel.clear();
            }
        }
        else if (hashCode == ControlKeys.TraceTableHash.LoadFromFile)
        {
            // Loads COMPLETE contents of the given file into the table.
            try
            {
                loadFromFile(guiObject.getString());
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else if (hashCode == ControlKeys.TraceTableHash.SaveToFile)
        {
            try
            {
                saveToFile(guiObject.getString());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else if (hashCode == ControlKeys.TraceTableHash.AutoSave)
        {
            // Set the autoSave flag
            boolean newValue = guiObject.getBoolean();

            setAutoSave(newValue);
        }
        else if (hashCode == ControlKeys.TraceTableHash.IDFilter)
        {
            synchronized (syncRoot)
            {
                if (filterPredicate.setFilter(guiObject.getString()))
                {
                    traceModel.refresh();
                }
            }
        }
        else if (hashCode == ControlKeys.DefaultHash.XPos)
        {
            // The X position of the table control
            this.setLocation(guiObject.getInt(), this.getY());
        }
        else if (hashCode == ControlKeys.DefaultHash.YPos)
        {
            // The Y position of the table control
            this.setLocation(this.getX(), guiObject.getInt());
        }
        else if (hashCode == ControlKeys.DefaultHash.Height)
        {
            // The height of the table control
            Rectangle r = this.getBounds();
            r.height = guiObject.getInt();
            this.setBounds(r);
        }
        else if (hashCode == ControlKeys.DefaultHash.Width)
        {
            // The width of the table control
            Rectangle r = this.getBounds();
            r.width = guiObject.getInt();
            this.setBounds(r);
        }

        if (isTracing() && invalidatesConfig)
        {
            // Toggle tracing to apply config changes
            setTracing(false);
            setTracing(true);
        }
    }

    @Override
    public String getStringForSnapshot()
    {
        // Unused element - no snapshot code
        return null;
    }

    // IGuiElement
    // ////////////////////////////////////////////////////////////////////

    /**
     * Clears up ressources during destruction.
     */
    @Override
    protected void dispose()
    {
        setTracing(false);
        if (logFile != null)
        {
            try
            {
                logFile.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        traceModel.clear();

        System.gc();
    }

    @Override
    protected String getDisplayedValue()
    {
        // Unused element: the element does not depend from the display language
        return null;
    }

    @Override
    protected String getDisplayedTextID()
    {
        // Unused element: the element does not depend from the display language
        return null;
    }

    @Override
    public String toString()
    {
        return String.format("IsTracing=%b, Config={ %s }", isTracing(), config);
    }
}
