/*
 * Implements a Swing graph element that records, plays, pauses, stops and replays analog and
 * digital signal data. It draws the data in an analog display and a digital display, with an X
 * scale, a scroll bar, a strip of Y scales and a signal configuration table. initParameters maps
 * the element's parameter list to indices for each supported version, and initialize reads the
 * configured values through those indices to build axes, triggers and per-signal storage. At run
 * time setGUIObject routes each parameter write by index, either changing a setting or passing a
 * sample through the signal triggers into SetValue, while getGuiObject answers reads. The
 * control-panel callbacks switch m_nControlMode, and that mode decides which container receives
 * samples, whether the file logger writes and whether the inner scroll thread advances the time
 * window.
 */
package MDT.GUI;
import MDT.GUI.Event.JMDTGraphModificationEvent;
import MDT.GUI.Event.JMDTGraphModificationListener;
import MDT.GUI.Graph2Util.Config.JMDTConfig;
import MDT.GUI.Graph2Util.Config.JMDTConfigSignal;
import MDT.GUI.Graph2Util.Control.JMDTControlActionEvent;
import MDT.GUI.Graph2Util.Control.JMDTControlActionFileEvent;
import MDT.GUI.Graph2Util.Control.JMDTControlActionListener;
import MDT.GUI.Graph2Util.Control.JMDTControlPanel;
import MDT.GUI.Graph2Util.Cursor.JMDTField;
import MDT.GUI.Graph2Util.Cursor.JMDTFieldManager;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursor;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeEvent;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeListener;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorManager;
import MDT.GUI.Graph2Util.Data.JMDTDouble;
import MDT.GUI.Graph2Util.Data.JMDTStorageContainer;
import MDT.GUI.Graph2Util.Data.JMDTStorageData;
import MDT.GUI.Graph2Util.Data.JMDTStorageEntry;
import MDT.GUI.Graph2Util.Display.JMDTDisplayAnalog;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorChangeEvent;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorChangeListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorDisplayEvent;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorDisplayListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayDigital;
import MDT.GUI.Graph2Util.Logger.JMDTFileLogger;
import MDT.GUI.Graph2Util.Logger.JMDTFileLoggerAxis;
import MDT.GUI.Graph2Util.Logger.JMDTFileLoggerAxisContainer;
import MDT.GUI.Graph2Util.Scale.JMDTScale;
import MDT.GUI.Graph2Util.Scale.JMDTScaleChangeEvent;
import MDT.GUI.Graph2Util.Scale.JMDTScaleChangeListener;
import MDT.GUI.Graph2Util.Scroll.JMDTScrollBar;
import MDT.GUI.Graph2Util.Trigger.JMDTSignalTrigger;
import MDT.GUI.Graph2Util.Trigger.JMDTTrigger;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerDialog;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerMemory;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerRange;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerValue;
import MDT.Helper.GUI.JMDTRef;
import MDT.Helper.GUI.JMDTZoomPanel;
import MDT.Helper.GUI.RuntimeJFrame;
import MDT.Helper.ParameterHelper;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.DialogMemory;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTFont;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * MDT-Graph
 *
 */
public final class JMDTGraph2 extends JMDTAbstractGuiElement implements JMDTControlActionListener, JMDTDisplayCursorChangeListener, JMDTDisplayCursorDisplayListener, ActionListener, JMDTGraphModificationListener, Observer, JMDTGraphCursorChangeListener {

    /**
     * Read from the DefaultFilePath key in initialize and handed to the control panel. It stays
     * null if initialize returns early because the parameter array is empty, since that check
     * comes before the key is read.
     */
    public String DefaultFilePath = null;
    private static final long serialVersionUID = 1L;
    public static final int AXIS_X_MODE_TIME = 0;
    public static final int AXIS_X_MODE_VALUE = 1;
    /**
     * Values of m_nGraphMode. SetGraphMode tests the incoming mode against the literal 2 and the
     * old mode against GRAPH_MODE_SWEEP, so the sweep value has to remain 2 for entering and
     * leaving sweep mode to match.
     */
    public static final int GRAPH_MODE_TIME = 0;
    public static final int GRAPH_MODE_ALL = 1;
    public static final int GRAPH_MODE_SWEEP = 2;
    /**
     * Values of m_nScrollMode as used by SetValue and SetScrollMode. Item mode moves the scroll
     * bar maximum to each new x, block mode moves it in steps of a tenth of the visible area, and
     * time mode lets JMDTGraph2ScrollThread move it from the wall clock.
     */
    public static final int SCROLL_MODE_ITEM = 0;
    public static final int SCROLL_MODE_BLOCK = 1;
    public static final int SCROLL_MODE_TIME = 2;
    /**
     * Each m_nParam field holds a parameter index set by initParameters for the element's version,
     * and -1 marks a parameter that this version does not have. Every read in initialize and every
     * match in getGuiObject and setGUIObject is guarded by a check against -1. Fields with Offset
     * in their name are positions inside a repeated block (one block per Y axis, trigger or
     * signal) rather than absolute indices.
     */
    private int m_nParamFunctionType = -1;
    private int m_nParamToolTipText = -1;
    private int m_nParamHelpPath = -1;
    private int m_nParamGraphMode = -1;
    private int m_nParamLegendMode = -1;
    private int m_nParamScrollMode = -1;
    private int m_nParamBackgroundColor = -1;
    private int m_nParamLineCountAnalog = -1;
    private int m_nParamButtonActiveRecord = -1;
    private int m_nParamButtonActivePlay = -1;
    private int m_nParamButtonActivePause = -1;
    private int m_nParamButtonActiveStop = -1;
    private int m_nParamButtonActiveOpen = -1;
    private int m_nParamButtonActiveClear = -1;
    private int m_nParamLogFileName = -1;
    private int m_nParamXAxisMode = -1;
    private int m_nParamXAxisRange = -1;
    private int m_nParamXAxisTickCount = -1;
    private int m_nParamXAxisUnitConversion = -1;
    private int m_nParamYAxisCount = -1;
    private int m_nParamDAxisCount = -1;
    private int m_nParamSignalCount = -1;
    private int m_nParamYAxisStart = -1;
    private int m_nParamOffsetYAxisCount = -1;
    private int m_nParamOffsetYAxisMin = -1;
    private int m_nParamOffsetYAxisMax = -1;
    private int m_nParamOffsetYAxisTickCount = -1;
    private int m_nParamOffsetYAxisEditable = -1;
    private int m_nParamSignalStart = -1;
    private int m_nParamOffsetSignalCount = -1;
    private int m_nParamOffsetSignalColor = -1;
    private int m_nParamOffsetSignalDisplayed = -1;
    private int m_nParamOffsetSignalName = -1;
    private int m_nParamOffsetSignalUnit = -1;
    private int m_nParamOffsetSignalLinkedToScale = -1;
    private int m_nParamContextMenuName = -1;
    /**
     * The m_nParamRun indices address the same settings in the run-time layout that getGuiObject
     * and setGUIObject use. That layout differs from the configuration layout, for example by its
     * set-cursor slot and by having eight or more slots per signal, so the two kinds of index must
     * not be mixed.
     */
    private int m_nParamRunGraphMode = -1;
    // simulated button
    private int m_nLastPressedButton_and_SimulatedButton = -1;
    private int m_nParamRunLegendMode = -1;
    private int m_nParamRunBackgroundColor = -1;
    // control active
    private int m_nParamRunButtonActiveRecord = -1;
    // control active
    private int m_nParamRunButtonActivePlay = -1;
    // control active
    private int m_nParamRunButtonActivePause = -1;
    // control active
    private int m_nParamRunButtonActiveStop = -1;
    // control active
    private int m_nParamRunButtonActiveOpen = -1;
    // control active
    private int m_nParamRunButtonActiveClear = -1;
    private int m_nParamRunLogFileName = -1;
    private int m_nParamRunSetCursor = -1;
    private int m_nParamRunXAxisRange = -1;
    private int m_nParamRunXAxisTickCount = -1;
    private int m_nParamRunDAxisCount = -1;
    private int m_nParamRunYAxisCount = -1;
    // start
    private int m_nParamRunYAxisStart = -1;
    // start, Min, Max, Scale, Edit, Disable
    private int m_nParamRunOffsetYAxisCount = -1;
    private int m_nParamRunOffsetYAxisMin = -1;
    private int m_nParamRunOffsetYAxisMax = -1;
    private int m_nParamRunOffsetYAxisTickCount = -1;
    private int m_nParamRunOffsetYAxisEditable = -1;
    // start
    private int m_nParamRunSignalStart = -1;
    // color, val
    private int m_nParamRunOffsetSignalCount = -1;
    private int m_nParamRunOffsetSignalColor = -1;
    private int m_nParamRunOffsetSignalXValue = -1;
    private int m_nParamRunOffsetSignalYValue = -1;
    private int m_nParamRunOffsetSignalDisplayed = -1;
    private int m_nParamRunOffsetSignalName = -1;
    private int m_nParamRunOffsetSignalUnit = -1;
    private int m_nParamRunOffsetSignalLinkedToScale = -1;
    private int m_nParamRunOffsetSignalCursorValue = -1;
    private int m_nParamRunOffsetSignalTag = -1;
    private int m_nParamRunOffsetYAxisDisable = -1;
    private int m_nParamOffsetDisableYAxis = -1;
    /**
     * The detach flag and the five column-width rules of the active signal table exist only from
     * version 4 on. Each has a configuration index, read once in initialize, and a run index for
     * later changes.
     */
    private int m_nParamDetachActiveSignalTable = -1;
    private int m_nParamRunDetachActiveSignalTable = -1;
    private int m_nParamActiveSignalColumnWidthColor = -1;
    private int m_nParamRunActiveSignalColumnWidthColor = -1;
    private int m_nParamActiveSignalColumnWidthName = -1;
    private int m_nParamRunActiveSignalColumnWidthName = -1;
    private int m_nParamActiveSignalColumnWidthUnit = -1;
    private int m_nParamRunActiveSignalColumnWidthUnit = -1;
    private int m_nParamRunActiveSignalColumnWidthAxis = -1;
    private int m_nParamActiveSignalColumnWidthAxis = -1;
    private int m_nParamRunActiveSignalColumnWidthValue = -1;
    private int m_nParamActiveSignalColumnWidthValue = -1;
    private int m_nParamLogFileHeaderText = -1;
    private int m_nParamRunLogFileHeaderText = -1;
    /**
     * Initial run status, present only in the default layout. When its value is 0, initialize
     * presses the stop button so the graph starts stopped.
     */
    private int m_nParamGraphStatus = -1;
    /**
     * The trigger indices exist only in the default layout: a trigger count is followed by one
     * eight-slot block per trigger, and initialize turns these blocks into trigger objects in
     * m_configTriggerMemory.
     */
    private int m_nParamCountTrigger = -1;
    private int m_nParamTriggerStart = -1;
    private int m_nParamOffsetTriggerCount = -1;
    private int m_nParamOffsetTriggerName = -1;
    private int m_nParamOffsetTriggerMessage = -1;
    private int m_nParamOffsetTriggerStatus = -1;
    private int m_nParamOffsetCountPreTriggerMessage = -1;
    private int m_nParamOffsetCountPosttriggerMessage = -1;
    private int m_nParamOffsetTriggerAdjustment = -1;
    private int m_nParamOffsetLowerLimitOrCompare = -1;
    private int m_nParamOffsetUpperLimitOrValue = -1;
    private int m_nParamOffsetCountSignalTrigger = -1;
    private int m_nParamOffsetSignalTag = -1;
    private int m_nParamRunTriggerStart = -1;
    // message
    private int m_nParamRunOffsetTriggerMessage = -1;
    // pretrigg count
    private int m_nParamRunOffsetCountPreTriggerMessage = -1;
    // posttrigg count
    private int m_nParamRunOffsetCountPosttriggerMessage = -1;
    // lower limit
    private int m_nParamRunOffsetLowerLimitOrCompare = -1;
    // upper limit
    private int m_nParamRunOffsetUpperLimitOrValue = -1;
    // offsets
    private int[] m_arrSignalOffset;
    /**
     * For each trigger, the shift of later trigger slots caused by inactive triggers up to and
     * including it, as 0 or a negative number. Built in initialize and used by the run-time
     * accessors to locate each trigger's slots.
     */
    private int[] m_arrTriggerOffset;
    /**
     * Created on first use by actionPause when pause is pressed while the graph is stopped or
     * replaying, then reused.
     */
    private JMDTTriggerDialog m_dialogTrigger;
    // The trigger configuration.
    protected JMDTSignalTrigger[] m_arrConfigSignalTrigger;
    // Memory for trigger value.
    protected final JMDTTriggerMemory m_configTriggerMemory = new JMDTTriggerMemory();
    // The current trigger configuration.
    protected JMDTSignalTrigger[] m_arrSignalTrigger;
    // Memory for the trigger value.
    protected JMDTTriggerMemory m_triggerMemory;
    // The container for the graph data.
    protected JMDTStorageContainer m_storageContainer;
    // receives the data while the graph is paused
    protected JMDTStorageContainer m_storageContainerPause;
    /**
     * When false, setBounds gives the signal table zero height and the graph takes the space.
     * SetLegendMode changes it and re-runs the layout.
     */
    protected boolean m_bConfigSignalVisible = true;
    // The signal configuration control.
    protected JMDTConfigSignal m_ctrlConfigSignal;
    // The button configuration control.
    protected JMDTControlPanel m_ctrlControlPanel;
    // The scrolling control.
    protected JMDTScrollBar m_ctrlScrollBar;
    // The digital signal graph display.
    protected JMDTDisplayDigital m_ctrlDisplayDigital;
    // The analog signal graph display.
    protected JMDTDisplayAnalog m_ctrlDisplayAnalog;
    /**
     * Shared time axis. The scroll bar and this scale notify each other, and both displays follow
     * its scale changes.
     */
    protected JMDTScale m_ctrlScaleX;
    /**
     * Plain font taken from the first axis label that is created and reused for later axis labels,
     * unless the element font overrides it.
     */
    protected Font m_fontLabel = null;
    /**
     * Holds panelYAxis so that more than four Y scales fit into a strip four scales wide, which
     * then scrolls horizontally.
     */
    private final JScrollPane scrollYAxis = new JScrollPane();
    private final JPanel panelYAxis = new JPanel();
    JScrollPane scrollPane;
    // The list of all analog scaled axes.
    protected final ArrayList<JMDTScale> m_arrScaleY = new ArrayList<>();
    /**
     * These label lists stay index-aligned with m_arrScaleY (texts y1, y2 …) and with the digital
     * bands (texts d1, d2 …). Their sizes are the axis counts that setBounds and
     * GetAxisConfiguration work from.
     */
    protected final ArrayList<JLabel> m_arrLabelAnalog = new ArrayList<>();
    protected final ArrayList<JLabel> m_arrLabelDigital = new ArrayList<>();
    // offset added to CAN-message timestamps to get the system timestamp
    protected double m_dTimeOffsetCan = -1;
    // The value for unit axis.
    protected double m_dUnit = 1.0;
    // 0: x values taken from the timestamps, 1: x values taken from a separate x-parameter
    protected int m_nXAxisMode = AXIS_X_MODE_TIME;
    // The time stamp of the start of the graph
    protected Double m_dTimeStart = null;
    // for managing graph data as normal (x-parameter brings x value and y-parameter brings corresponding y-value)
    protected final ArrayList<Double> m_arrBufferValueX = new ArrayList<>();
    protected final ArrayList<Double> m_arrBufferValueY = new ArrayList<>();
    // Flag of the current control mode
    protected int m_nControlMode = 1;
    // Flag for the previous control mode.
    protected int m_nControlModePrev = 1;
    /**
     * Numeric text IDs of each signal's name and unit, or -1 when the text is literal.
     * initLanguage reloads translated strings only for entries other than -1.
     */
    protected final ArrayList<Long> m_arrIDName = new ArrayList<>();
    protected final ArrayList<Long> m_arrIDUnit = new ArrayList<>();
    /**
     * Per-signal tag strings, readable and writable through the run-time tag slot from version 8
     * on. Entries stay null when no tag parameter exists.
     */
    private final List<String> signalTags = new ArrayList<>();
    /**
     * Total number of trigger-name slots over all signals. m_arrSignalOffset holds the running sum
     * before each signal, so the fields of signal i sit that many slots later than the fixed block
     * size alone would give.
     */
    private int m_nOffsetSignalParam;

    // The graph mode.
    protected int m_nGraphMode;
    /**
     * Holds the sweep mode while a replay runs in time mode. ClearData switches sweep mode back on
     * when it finds 2 here.
     */
    protected int m_nGraphModeSave;
    // The file logger for logging to a file.
    protected JMDTFileLogger m_fileLogger;

    /**
     * Current scroll mode. m_nScrollModeSave records a requested time mode that SetScrollMode
     * replaced with item mode because the x axis is in value mode.
     */
    protected int m_nScrollMode;
    protected int m_nScrollModeSave;

    /**
     * Exists only while the scroll mode is time. SetScrollMode and dispose stop it and drop the
     * reference.
     */
    protected JMDTGraph2ScrollThread m_scrollThread;

    /**
     * Signal configuration and axis layout saved before the first replay, so that ClearData can
     * put the live setup back when the replay ends.
     */
    protected JMDTConfig m_configStored;
    protected JMDTFileLoggerAxisContainer m_axisStored;

    // The dialog for displaying the active signal table.
    JMDTConfigSignal.ActiveSignalTableDialog m_ActiveSignalDialog = null;

    // The list of cursor labels.
    protected final ArrayList<JLabel> m_arrlstLabelCursorFields = new ArrayList<>();

    /**
     * Number of Y scales when initialize finished. The run-time Y-axis index range is sized by
     * this count, so scales added later through SetScaleCountY have no run-time slots.
     */
    protected int m_nStartCountScaleY = 0;

    // The ID of the last pressed button
    private int m_ilastPressedButton = -1;

    // The format for cursor display
    private static final DecimalFormat g_decimalFormat = new DecimalFormat("#0.0");
    /**
     * One cursor manager is shared by the field manager, both displays and every trigger. From
     * initialize on, the field manager and this graph are registered for its cursor changes.
     */
    private final JMDTGraphCursorManager m_GraphCursorManager = new JMDTGraphCursorManager();
    private final JMDTFieldManager m_FieldManager = new JMDTFieldManager(m_GraphCursorManager);

    // The header for the log file.
    private String m_strLogFileHeaderText = null;
    /**
     * Header text that was in effect before a replay replaced it with the file's comment.
     * ClearData restores it and resets this field to null.
     */
    private String m_strLogFileHeaderTextPrev = null;
    // The log file name.
    private String m_strLogFileName = null;
    // The record mode flag.
    private boolean m_bRecordMode = true;

    // The storage container for the log file.
    private JMDTStorageContainer m_storageContainerLogfile = null;
    /**
     * Built on the first cursorDisplay call from the font of cursor label 0, then reused to
     * measure every cursor label's text width.
     */
    private FontMetrics m_CursorFontMetrics = null;
    private Graphics2D m_CursorGraphics = null;

    /**
     * Unsaved-changes flag. cleanGuiElement checks it before the element goes away, and dispose
     * keeps its value across ClearData.
     */
    private boolean m_bGraphModified;

    /**
     * Request to show the active signal table in a dialog of its own. paint handles it once,
     * because the dialog is placed from the table's on-screen position.
     */
    private boolean m_bDisplaySignalExternal = false;

    /**
     * Whether the scroll bar recentres on a selected cursor. Read from the CenterOnCursor key and
     * writable at run time through the matching key hash.
     */
    private boolean centerOnCursor = false;

    /**
     * Sets every parameter index for the element's version. Versions 0 and 1 share a case, as do 4
     * and 5, and default covers every other value. Within each case the absolute indices come
     * first and the block offsets after them. The start of each later block depends on the Y-axis
     * count (and in the default layout on the trigger count) read from the parameters, so the
     * count index must be assigned before that read.
     */
    public void initParameters() {
        // indice dans line
        switch(version) {
        case 0:
        case 1:
            // ParamFunctionType
            m_nParamFunctionType = 0;
            // ParamToolTipText
            m_nParamToolTipText = 1;
            // ParamHelpPath
            m_nParamHelpPath = 2;
            // ParamGraphMode
            m_nParamGraphMode = 3;
            // ParamLegendMode
            m_nParamLegendMode = 4;
            // ParamBackgroundColor
            m_nParamBackgroundColor = 5;
            // ParamLineCountAnalog
            m_nParamLineCountAnalog = 6;
            // ParamButtonActiveRecord
            m_nParamButtonActiveRecord = 7;
            // ParamButtonActivePlay
            m_nParamButtonActivePlay = 8;
            // ParamButtonActivePause
            m_nParamButtonActivePause = 9;
            // ParamButtonActiveStop
            m_nParamButtonActiveStop = 10;
            // ParamButtonActiveClear
            m_nParamButtonActiveClear = 11;
            // ParamButtonActiveOpen
            m_nParamButtonActiveOpen = 12;
            // ParamLogFileName
            m_nParamLogFileName = 13;
            // ParamXAxisMode
            m_nParamXAxisMode = 14;
            // ParamXAxisRange
            m_nParamXAxisRange = 15;
            // ParamXAxisTickCount
            m_nParamXAxisTickCount = 16;
            // ParamXAxisUnitConversion
            m_nParamXAxisUnitConversion = 17;
            // ParamDAxisCount
            m_nParamDAxisCount = 18;
            // ParamYAxisCount
            m_nParamYAxisCount = 19;
            // ParamYAxisStart
            m_nParamYAxisStart = 20;
            // ParamOffsetYAxisCount
            m_nParamOffsetYAxisCount = 4;
            // ParamOffsetYAxisMin
            m_nParamOffsetYAxisMin = 0;
            // ParamOffsetYAxisMax
            m_nParamOffsetYAxisMax = 1;
            // ParamOffsetYAxisTickCount
            m_nParamOffsetYAxisTickCount = 2;
            // ParamOffsetYAxisEditable
            m_nParamOffsetYAxisEditable = 3;
            // ParamSignalCount
            int nAxisCountY = (int) parameterHelper.getLongParameter(1, id, null, m_nParamYAxisCount, pageMemory);
            // The signal block follows the Y-axis blocks. With 2 axes of 4 slots starting at 20,
            // the signal count sits at 20 + 8 = 28 and the first signal slot at 29.
            m_nParamSignalCount = m_nParamYAxisStart + nAxisCountY * m_nParamOffsetYAxisCount;
            // ParamSignalStart
            m_nParamSignalStart = m_nParamSignalCount + 1;
            // ParamOffsetSignalCount
            m_nParamOffsetSignalCount = 5;
            // ParamOffsetSignalColor
            m_nParamOffsetSignalColor = 0;
            // ParamOffsetSignalDisplayed
            m_nParamOffsetSignalDisplayed = 1;
            // ParamOffsetSignalName
            m_nParamOffsetSignalName = 2;
            // ParamOffsetSignalUnit
            m_nParamOffsetSignalUnit = 3;
            // ParamOffsetSignalLinkedToScale
            m_nParamOffsetSignalLinkedToScale = 4;
            // RUN
            // ParamRunGraphMode
            m_nParamRunGraphMode = 3;
            // ParamRunLegendMode
            m_nParamRunLegendMode = 4;
            // ParamRunBackgroundColor
            m_nParamRunBackgroundColor = 5;
            // ParamRunButtonActiveRecord
            m_nParamRunButtonActiveRecord = 7;
            // ParamRunButtonActivePlay
            m_nParamRunButtonActivePlay = 8;
            // ParamRunButtonActivePause
            m_nParamRunButtonActivePause = 9;
            // ParamRunButtonActiveStop
            m_nParamRunButtonActiveStop = 10;
            // ParamRunButtonActiveOpen
            m_nParamRunButtonActiveOpen = 12;
            // ParamRunButtonActiveClear
            m_nParamRunButtonActiveClear = 11;
            // ParamRunLogFileName
            m_nParamRunLogFileName = 13;
            // In the run layout the set-cursor slot at 14 moves the following run indices up by
            // one against the configuration layout, so the X range is 16 here but 15 in the
            // configuration.
            m_nParamRunSetCursor = 14;
            // ParamRunXAxisRange
            m_nParamRunXAxisRange = 16;
            // ParamRunXAxisTickCount
            m_nParamRunXAxisTickCount = 17;
            // ParamRunDAxisCount
            m_nParamRunDAxisCount = 19;
            // ParamRunYAxisCount
            m_nParamRunYAxisCount = 20;
            // ParamRunYAxisStart
            m_nParamRunYAxisStart = 21;
            // ParamRunOffsetYAxisCount
            m_nParamRunOffsetYAxisCount = 4;
            // ParamRunOffsetYAxisMin
            m_nParamRunOffsetYAxisMin = 0;
            // ParamRunOffsetYAxisMax
            m_nParamRunOffsetYAxisMax = 1;
            // ParamRunOffsetYAxisTickCount
            m_nParamRunOffsetYAxisTickCount = 2;
            // ParamRunOffsetYAxisEditable
            m_nParamRunOffsetYAxisEditable = 3;
            // ParamRunSignalStart
            m_nParamRunSignalStart = m_nParamRunYAxisStart + nAxisCountY * m_nParamRunOffsetYAxisCount + 1;
            // ParamRunOffsetSignalCount
            m_nParamRunOffsetSignalCount = 8;
            // ParamRunOffsetSignalColor
            m_nParamRunOffsetSignalColor = 0;
            // ParamRunOffsetSignalXValue
            m_nParamRunOffsetSignalXValue = 1;
            // ParamRunOffsetSignalYValue
            m_nParamRunOffsetSignalYValue = 2;
            // ParamRunOffsetSignalDisplayed
            m_nParamRunOffsetSignalDisplayed = 3;
            // ParamRunOffsetSignalName
            m_nParamRunOffsetSignalName = 4;
            // ParamRunOffsetSignalUnit
            m_nParamRunOffsetSignalUnit = 5;
            // ParamRunOffsetSignalLinkedToScale
            m_nParamRunOffsetSignalLinkedToScale = 6;
            // ParamRunOffsetSignalCursorValue
            m_nParamRunOffsetSignalCursorValue = 7;
            break;
        // Version 2 adds a context-menu name at index 3, moving every later index up by one
        // compared with versions 0 and 1.
        case 2:
            // ParamFunctionType
            m_nParamFunctionType = 0;
            // ParamToolTipText
            m_nParamToolTipText = 1;
            // ParamHelpPath
            m_nParamHelpPath = 2;
            // ParamContextMenuName
            m_nParamContextMenuName = 3;
            // ParamGraphMode
            m_nParamGraphMode = 4;
            // ParamLegendMode
            m_nParamLegendMode = 5;
            // ParamBackgroundColor
            m_nParamBackgroundColor = 6;
            // ParamLineCountAnalog
            m_nParamLineCountAnalog = 7;
            // ParamButtonActiveRecord
            m_nParamButtonActiveRecord = 8;
            // ParamButtonActivePlay
            m_nParamButtonActivePlay = 9;
            // ParamButtonActivePause
            m_nParamButtonActivePause = 10;
            // ParamButtonActiveStop
            m_nParamButtonActiveStop = 11;
            // ParamButtonActiveClear
            m_nParamButtonActiveClear = 12;
            // ParamButtonActiveOpen
            m_nParamButtonActiveOpen = 13;
            // ParamLogFileName
            m_nParamLogFileName = 14;
            // ParamXAxisMode
            m_nParamXAxisMode = 15;
            // ParamXAxisRange
            m_nParamXAxisRange = 16;
            // ParamXAxisTickCount
            m_nParamXAxisTickCount = 17;
            // ParamXAxisUnitConversion
            m_nParamXAxisUnitConversion = 18;
            // ParamDAxisCount
            m_nParamDAxisCount = 19;
            // ParamYAxisCount
            m_nParamYAxisCount = 20;
            // ParamYAxisStart
            m_nParamYAxisStart = 21;
            // ParamOffsetYAxisCount
            m_nParamOffsetYAxisCount = 4;
            // ParamOffsetYAxisMin
            m_nParamOffsetYAxisMin = 0;
            // ParamOffsetYAxisMax
            m_nParamOffsetYAxisMax = 1;
            // ParamOffsetYAxisTickCount
            m_nParamOffsetYAxisTickCount = 2;
            // ParamOffsetYAxisEditable
            m_nParamOffsetYAxisEditable = 3;
            // ParamSignalCount
            nAxisCountY = (int) parameterHelper.getLongParameter(1, id, null, m_nParamYAxisCount, pageMemory);
            m_nParamSignalCount = m_nParamYAxisStart + nAxisCountY * m_nParamOffsetYAxisCount;
            // ParamSignalStart
            m_nParamSignalStart = m_nParamSignalCount + 1;
            // ParamOffsetSignalCount
            m_nParamOffsetSignalCount = 5;
            // ParamOffsetSignalColor
            m_nParamOffsetSignalColor = 0;
            // ParamOffsetSignalDisplayed
            m_nParamOffsetSignalDisplayed = 1;
            // ParamOffsetSignalName
            m_nParamOffsetSignalName = 2;
            // ParamOffsetSignalUnit
            m_nParamOffsetSignalUnit = 3;
            // ParamOffsetSignalLinkedToScale
            m_nParamOffsetSignalLinkedToScale = 4;
            // RUN
            // ParamRunGraphMode
            m_nParamRunGraphMode = 4;
            // ParamRunLegendMode
            m_nParamRunLegendMode = 5;
            // ParamRunBackgroundColor
            m_nParamRunBackgroundColor = 6;
            // ParamRunButtonActiveRecord
            m_nParamRunButtonActiveRecord = 8;
            // ParamRunButtonActivePlay
            m_nParamRunButtonActivePlay = 9;
            // ParamRunButtonActivePause
            m_nParamRunButtonActivePause = 10;
            // ParamRunButtonActiveStop
            m_nParamRunButtonActiveStop = 11;
            // ParamRunButtonActiveOpen
            m_nParamRunButtonActiveOpen = 13;
            // ParamRunButtonActiveClear
            m_nParamRunButtonActiveClear = 12;
            // ParamRunLogFileName
            m_nParamRunLogFileName = 14;
            // ParamRunSetCursor
            m_nParamRunSetCursor = 15;
            // ParamRunXAxisRange
            m_nParamRunXAxisRange = 17;
            // ParamRunXAxisTickCount
            m_nParamRunXAxisTickCount = 18;
            // ParamRunDAxisCount
            m_nParamRunDAxisCount = 20;
            // ParamRunYAxisCount
            m_nParamRunYAxisCount = 21;
            // ParamRunYAxisStart
            m_nParamRunYAxisStart = 22;
            // ParamRunOffsetYAxisCount
            m_nParamRunOffsetYAxisCount = 4;
            // ParamRunOffsetYAxisMin
            m_nParamRunOffsetYAxisMin = 0;
            // ParamRunOffsetYAxisMax
            m_nParamRunOffsetYAxisMax = 1;
            // ParamRunOffsetAxisTickCount
            m_nParamRunOffsetYAxisTickCount = 2;
            // ParamRunOffsetAxisEditable
            m_nParamRunOffsetYAxisEditable = 3;
            // ParamRunSignalStart
            m_nParamRunSignalStart = m_nParamRunYAxisStart + nAxisCountY * m_nParamRunOffsetYAxisCount + 1;
            // ParamRunOffsetSignalCount
            m_nParamRunOffsetSignalCount = 8;
            // ParamRunOffsetSignalColor
            m_nParamRunOffsetSignalColor = 0;
            // ParamRunOffsetSignalXValue
            m_nParamRunOffsetSignalXValue = 1;
            // ParamRunOffsetSignalYValue
            m_nParamRunOffsetSignalYValue = 2;
            // ParamRunOffsetSignalDisplayed
            m_nParamRunOffsetSignalDisplayed = 3;
            // ParamRunOffsetSignalName
            m_nParamRunOffsetSignalName = 4;
            // ParamRunOffsetSignalUnit
            m_nParamRunOffsetSignalUnit = 5;
            // ParamRunOffsetSignalLinkedToScale
            m_nParamRunOffsetSignalLinkedToScale = 6;
            // ParamRunOffsetSignalCursorValue
            m_nParamRunOffsetSignalCursorValue = 7;
        break;
      // Version 3 adds the last-pressed and simulated button slot at 14 in both layouts. Every
      // later index moves up by one again.
      case 3:
            // ParamFunctionType
            m_nParamFunctionType = 0;
            // ParamToolTipText
            m_nParamToolTipText = 1;
            // ParamHelpPath
            m_nParamHelpPath = 2;
            // ParamContextMenuName
            m_nParamContextMenuName = 3;
            // ParamGraphMode
            m_nParamGraphMode = 4;
            // ParamLegendMode
            m_nParamLegendMode = 5;
            // ParamBackgroundColor
            m_nParamBackgroundColor = 6;
            // ParamLineCountAnalog
            m_nParamLineCountAnalog = 7;
            // ParamButtonActiveRecord
            m_nParamButtonActiveRecord = 8;
            // ParamButtonActivePlay
            m_nParamButtonActivePlay = 9;
            // ParamButtonActivePause
            m_nParamButtonActivePause = 10;
            // ParamButtonActiveStop
            m_nParamButtonActiveStop = 11;
            // ParamButtonActiveClear
            m_nParamButtonActiveClear = 12;
            // ParamButtonActiveOpen
            m_nParamButtonActiveOpen = 13;
            // LastPressedButton_and_SimulatedButton
            m_nLastPressedButton_and_SimulatedButton = 14;
            // ParamLogFileName
            m_nParamLogFileName = 15;
            // ParamXAxisMode
            m_nParamXAxisMode = 16;
            // ParamXAxisRange
            m_nParamXAxisRange = 17;
            // ParamXAxisTickCount
            m_nParamXAxisTickCount = 18;
            // ParamXAxisUnitConversion
            m_nParamXAxisUnitConversion = 19;
            // ParamDAxisCount
            m_nParamDAxisCount = 20;
            // ParamYAxisCount
            m_nParamYAxisCount = 21;
            // ParamYAxisStart
            m_nParamYAxisStart = 22;
            // ParamOffsetYAxisCount
            m_nParamOffsetYAxisCount = 4;
            // ParamOffsetYAxisMin
            m_nParamOffsetYAxisMin = 0;
            // ParamOffsetYAxisMax
            m_nParamOffsetYAxisMax = 1;
            // ParamOffsetYAxisTickCount
            m_nParamOffsetYAxisTickCount = 2;
            // ParamOffsetYAxisEditable
            m_nParamOffsetYAxisEditable = 3;
            // ParamSignalCount
            nAxisCountY = (int) parameterHelper.getLongParameter(1, id, null, m_nParamYAxisCount, pageMemory);
            m_nParamSignalCount = m_nParamYAxisStart + nAxisCountY * m_nParamOffsetYAxisCount;
            // ParamSignalStart
            m_nParamSignalStart = m_nParamSignalCount + 1;
            // ParamOffsetSignalCount
            m_nParamOffsetSignalCount = 5;
            // ParamOffsetSignalColor
            m_nParamOffsetSignalColor = 0;
            // ParamOffsetSignalDisplayed
            m_nParamOffsetSignalDisplayed = 1;
            // ParamOffsetSignalName
            m_nParamOffsetSignalName = 2;
            // ParamOffsetSignalUnit
            m_nParamOffsetSignalUnit = 3;
            // ParamOffsetSignalLinkedToScale
            m_nParamOffsetSignalLinkedToScale = 4;
            // RUN
            // ParamRunGraphMode
            m_nParamRunGraphMode = 4;
            // ParamRunLegendMode
            m_nParamRunLegendMode = 5;
            // ParamRunBackgroundColor
            m_nParamRunBackgroundColor = 6;
            // ParamRunButtonActiveRecord
            m_nParamRunButtonActiveRecord = 8;
            // ParamRunButtonActivePlay
            m_nParamRunButtonActivePlay = 9;
            // ParamRunButtonActivePause
            m_nParamRunButtonActivePause = 10;
            // ParamRunButtonActiveStop
            m_nParamRunButtonActiveStop = 11;
            // ParamRunButtonActiveClear
            m_nParamRunButtonActiveClear = 12;
            // ParamRunButtonActiveOpen
            m_nParamRunButtonActiveOpen = 13;
            // LastPressedButton_and_SimulatedButton
            m_nLastPressedButton_and_SimulatedButton = 14;
            // ParamRunLogFileName
            m_nParamRunLogFileName = 15;
            // ParamRunSetCursor
            m_nParamRunSetCursor = 16;
            // ParamRunXAxisRange
            m_nParamRunXAxisRange = 18;
            // ParamRunXAxisTickCount
            m_nParamRunXAxisTickCount = 19;
            // ParamRunDAxisCount
            m_nParamRunDAxisCount = 21;
            // ParamRunYAxisCount
            m_nParamRunYAxisCount = 22;
            // ParamRunYAxisStart
            m_nParamRunYAxisStart = 23;
            // ParamRunOffsetYAxisCount
            m_nParamRunOffsetYAxisCount = 4;
            // ParamRunOffsetYAxisMin
            m_nParamRunOffsetYAxisMin = 0;
            // ParamRunOffsetYAxisMax
            m_nParamRunOffsetYAxisMax = 1;
            // ParamRunOffsetAxisTickCount
            m_nParamRunOffsetYAxisTickCount = 2;
            // ParamRunOffsetAxisEditable
            m_nParamRunOffsetYAxisEditable = 3;
            // ParamRunSignalStart
            m_nParamRunSignalStart = m_nParamRunYAxisStart + nAxisCountY * m_nParamRunOffsetYAxisCount + 1;
            // ParamRunOffsetSignalCount
            m_nParamRunOffsetSignalCount = 8;
            // ParamRunOffsetSignalColor
            m_nParamRunOffsetSignalColor = 0;
            // ParamRunOffsetSignalXValue
            m_nParamRunOffsetSignalXValue = 1;
            // ParamRunOffsetSignalYValue
            m_nParamRunOffsetSignalYValue = 2;
            // ParamRunOffsetSignalDisplayed
            m_nParamRunOffsetSignalDisplayed = 3;
            // ParamRunOffsetSignalName
            m_nParamRunOffsetSignalName = 4;
            // ParamRunOffsetSignalUnit
            m_nParamRunOffsetSignalUnit = 5;
            // ParamRunOffsetSignalLinkedToScale
            m_nParamRunOffsetSignalLinkedToScale = 6;
            // ParamRunOffsetSignalCursorValue
            m_nParamRunOffsetSignalCursorValue = 7;
        break;
      // Versions 4 and 5 add the active signal table settings, the log file header text and a
      // fifth slot per Y axis that carries the axis's enabled state.
      case 4:
      case 5:
            // ParamFunctionType
            m_nParamFunctionType = 0;
            // ParamToolTipText
            m_nParamToolTipText = 1;
            // ParamHelpPath
            m_nParamHelpPath = 2;
            // ParamContextMenuName
            m_nParamContextMenuName = 3;
            // ParamGraphMode
            m_nParamGraphMode = 4;
            // ParamLegendMode
            m_nParamLegendMode = 5;
            // m_nParamDetachActiveSignalTable
            m_nParamDetachActiveSignalTable = 6;
            // m_nParamActiveSignalColumnWidthColor
            m_nParamActiveSignalColumnWidthColor = 7;
            // m_nParamActiveSignalColumnWidthName
            m_nParamActiveSignalColumnWidthName = 8;
            // m_nParamActiveSignalColumnWidthUnit
            m_nParamActiveSignalColumnWidthUnit = 9;
            // m_nParamActiveSignalColumnWidthAxis
            m_nParamActiveSignalColumnWidthAxis = 10;
            // m_nParamActiveSignalColumnWidthValue
            m_nParamActiveSignalColumnWidthValue = 11;
            // ParamBackgroundColor
            m_nParamBackgroundColor = 12;
            // ParamLineCountAnalog
            m_nParamLineCountAnalog = 13;
            // ParamButtonActiveRecord
            m_nParamButtonActiveRecord = 14;
            // ParamButtonActivePlay
            m_nParamButtonActivePlay = 15;
            // ParamButtonActivePause
            m_nParamButtonActivePause = 16;
            // ParamButtonActiveStop
            m_nParamButtonActiveStop = 17;
            // ParamButtonActiveClear
            m_nParamButtonActiveClear = 18;
            // ParamButtonActiveOpen
            m_nParamButtonActiveOpen = 19;
            // LastPressedButton_and_SimulatedButton
            m_nLastPressedButton_and_SimulatedButton = 20;
            // ParamLogFileName
            m_nParamLogFileName = 21;
            // ParamLogFileHeaderText
            m_nParamLogFileHeaderText = 22;
            // ParamXAxisMode
            m_nParamXAxisMode = 23;
            // ParamXAxisRange
            m_nParamXAxisRange = 24;
            // ParamXAxisTickCount
            m_nParamXAxisTickCount = 25;
            // ParamXAxisUnitConversion
            m_nParamXAxisUnitConversion = 26;
            // ParamDAxisCount
            m_nParamDAxisCount = 27;
            // ParamYAxisCount
            m_nParamYAxisCount = 28;
            // ParamYAxisStart
            m_nParamYAxisStart = 29;
            // ParamOffsetYAxisCount
            m_nParamOffsetYAxisCount = 5;
            // ParamOffsetYAxisMin
            m_nParamOffsetYAxisMin = 0;
            // ParamOffsetYAxisMax
            m_nParamOffsetYAxisMax = 1;
            // ParamOffsetYAxisTickCount
            m_nParamOffsetYAxisTickCount = 2;
            // ParamOffsetYAxisEditable
            m_nParamOffsetYAxisEditable = 3;
            // ParamOffsetYAxisDisable
            m_nParamOffsetDisableYAxis = 4;
            // ParamSignalCount
            nAxisCountY = (int) parameterHelper.getLongParameter(1, id, null, m_nParamYAxisCount, pageMemory);
            // Example with 2 Y axes: the signal count sits at 29 + 2 × 5 = 39 and the first signal
            // at 40. On the run side signals start at 30 + 10 + 1 = 41.
            m_nParamSignalCount = m_nParamYAxisStart + nAxisCountY * m_nParamOffsetYAxisCount;
            // ParamSignalStart
            m_nParamSignalStart = m_nParamSignalCount + 1;
            // ParamOffsetSignalCount
            m_nParamOffsetSignalCount = 5;
            // ParamOffsetSignalColor
            m_nParamOffsetSignalColor = 0;
            // ParamOffsetSignalDisplayed
            m_nParamOffsetSignalDisplayed = 1;
            // ParamOffsetSignalName
            m_nParamOffsetSignalName = 2;
            // ParamOffsetSignalUnit
            m_nParamOffsetSignalUnit = 3;
            // ParamOffsetSignalLinkedToScale
            m_nParamOffsetSignalLinkedToScale = 4;
            // RUN
            // ParamRunGraphMode
            m_nParamRunGraphMode = 4;
            // ParamRunLegendMode
            m_nParamRunLegendMode = 5;
            // m_nParamDetachActiveSignalTable
            m_nParamRunDetachActiveSignalTable = 6;
            // m_nParamActiveSignalColumnWidthColor
            m_nParamRunActiveSignalColumnWidthColor = 7;
            // m_nParamActiveSignalColumnWidthName
            m_nParamRunActiveSignalColumnWidthName = 8;
            // m_nParamActiveSignalColumnWidthUnit
            m_nParamRunActiveSignalColumnWidthUnit = 9;
            // m_nParamActiveSignalColumnWidthAxis
            m_nParamRunActiveSignalColumnWidthAxis = 10;
            // m_nParamActiveSignalColumnWidthValue
            m_nParamRunActiveSignalColumnWidthValue = 11;
            // ParamRunBackgroundColor
            m_nParamRunBackgroundColor = 12;
            // ParamRunButtonActiveRecord
            m_nParamRunButtonActiveRecord = 14;
            // ParamRunButtonActivePlay
            m_nParamRunButtonActivePlay = 15;
            // ParamRunButtonActivePause
            m_nParamRunButtonActivePause = 16;
            // ParamRunButtonActiveStop
            m_nParamRunButtonActiveStop = 17;
            // ParamRunButtonActiveClear
            m_nParamRunButtonActiveClear = 18;
            // ParamRunButtonActiveOpen
            m_nParamRunButtonActiveOpen = 19;
            // LastPressedButton_and_SimulatedButton
            m_nLastPressedButton_and_SimulatedButton = 20;
            // ParamRunLogFileName
            m_nParamRunLogFileName = 21;
            // ParamRunLogFileHeaderText
            m_nParamRunLogFileHeaderText = 22;
            // ParamRunSetCursor
            m_nParamRunSetCursor = 23;
            // ParamRunXAxisRange
            m_nParamRunXAxisRange = 25;
            // ParamRunXAxisTickCount
            m_nParamRunXAxisTickCount = 26;
            // ParamRunDAxisCount
            m_nParamRunDAxisCount = 28;
            // ParamRunYAxisCount
            m_nParamRunYAxisCount = 29;
            // ParamRunYAxisStart
            m_nParamRunYAxisStart = 30;
            // ParamRunOffsetYAxisCount
            m_nParamRunOffsetYAxisCount = 5;
            // ParamRunOffsetYAxisMin
            m_nParamRunOffsetYAxisMin = 0;
            // ParamRunOffsetYAxisMax
            m_nParamRunOffsetYAxisMax = 1;
            // ParamRunOffsetAxisTickCount
            m_nParamRunOffsetYAxisTickCount = 2;
            // ParamRunOffsetAxisEditable
            m_nParamRunOffsetYAxisEditable = 3;
            // ParamRunOffsetYAxisDisable
            m_nParamRunOffsetYAxisDisable = 4;
            // ParamRunSignalStart
            m_nParamRunSignalStart = m_nParamRunYAxisStart + nAxisCountY * m_nParamRunOffsetYAxisCount + 1;
            // ParamRunOffsetSignalCount
            m_nParamRunOffsetSignalCount = 8;
            // ParamRunOffsetSignalColor
            m_nParamRunOffsetSignalColor = 0;
            // ParamRunOffsetSignalXValue
            m_nParamRunOffsetSignalXValue = 1;
            // ParamRunOffsetSignalYValue
            m_nParamRunOffsetSignalYValue = 2;
            // ParamRunOffsetSignalDisplayed
            m_nParamRunOffsetSignalDisplayed = 3;
            // ParamRunOffsetSignalName
            m_nParamRunOffsetSignalName = 4;
            // ParamRunOffsetSignalUnit
            m_nParamRunOffsetSignalUnit = 5;
            // ParamRunOffsetSignalLinkedToScale
            m_nParamRunOffsetSignalLinkedToScale = 6;
            // ParamRunOffsetSignalCursorValue
            m_nParamRunOffsetSignalCursorValue = 7;
        break;
      // The default layout adds the graph status slot and a trigger block between the Y axes and
      // the signals. The signal indices therefore depend on both the Y-axis count and the trigger
      // count.
      default:
            // ParamFunctionType
            m_nParamFunctionType = 0;
            // ParamToolTipText
            m_nParamToolTipText = 1;
            // ParamHelpPath
            m_nParamHelpPath = 2;
            // ParamContextMenuName
            m_nParamContextMenuName = 3;
            // ParamGraphMode
            m_nParamGraphMode = 4;
            // ParamLegendMode
            m_nParamLegendMode = 5;
            // m_nParamDetachActiveSignalTable
            m_nParamDetachActiveSignalTable = 6;
            // m_nParamActiveSignalColumnWidthColor
            m_nParamActiveSignalColumnWidthColor = 7;
            // m_nParamActiveSignalColumnWidthName
            m_nParamActiveSignalColumnWidthName = 8;
            // m_nParamActiveSignalColumnWidthUnit
            m_nParamActiveSignalColumnWidthUnit = 9;
            // m_nParamActiveSignalColumnWidthAxis
            m_nParamActiveSignalColumnWidthAxis = 10;
            // m_nParamActiveSignalColumnWidthValue
            m_nParamActiveSignalColumnWidthValue = 11;
            // ParamBackgroundColor
            m_nParamBackgroundColor = 12;
            // ParamLineCountAnalog
            m_nParamLineCountAnalog = 13;
            // ParamButtonActiveRecord
            m_nParamButtonActiveRecord = 14;
            // ParamButtonActivePlay
            m_nParamButtonActivePlay = 15;
            // ParamButtonActivePause
            m_nParamButtonActivePause = 16;
            // ParamButtonActiveStop
            m_nParamButtonActiveStop = 17;
            // ParamButtonActiveClear
            m_nParamButtonActiveClear = 18;
            // ParamButtonActiveOpen
            m_nParamButtonActiveOpen = 19;
            // LastPressedButton_and_SimulatedButton
            m_nLastPressedButton_and_SimulatedButton = 20;
            // ParamLogFileName
            m_nParamLogFileName = 21;
            // ParamLogFileHeaderText
            m_nParamLogFileHeaderText = 22;
            //m_nParamGraphStatus
            m_nParamGraphStatus = 23;
            // ParamXAxisMode
            m_nParamXAxisMode = 24;
            // ParamXAxisRange
            m_nParamXAxisRange = 25;
            // ParamXAxisTickCount
            m_nParamXAxisTickCount = 26;
            // ParamXAxisUnitConversion
            m_nParamXAxisUnitConversion = 27;
            // ParamDAxisCount
            m_nParamDAxisCount = 28;
            // ParamYAxisCount
            m_nParamYAxisCount = 29;
            // ParamYAxisStart
            m_nParamYAxisStart = 30;
            // ParamOffsetYAxisCount
            m_nParamOffsetYAxisCount = 5;
            // ParamOffsetYAxisMin
            m_nParamOffsetYAxisMin = 0;
            // ParamOffsetYAxisMax
            m_nParamOffsetYAxisMax = 1;
            // ParamOffsetYAxisTickCount
            m_nParamOffsetYAxisTickCount = 2;
            // ParamOffsetYAxisEditable
            m_nParamOffsetYAxisEditable = 3;
            // ParamOffsetDisableYAxis
            m_nParamOffsetDisableYAxis = 4;
            // number of Y axes
            nAxisCountY = (int) parameterHelper.getLongParameter(1, id, null, m_nParamYAxisCount, pageMemory);
            // ParamCountTrigger
            m_nParamCountTrigger = m_nParamYAxisStart + nAxisCountY * m_nParamOffsetYAxisCount;
            // ParamTriggerStart
            m_nParamTriggerStart = m_nParamCountTrigger + 1;
        // ParamOffsetTriggerCount
        m_nParamOffsetTriggerCount = 8;
            // ParamOffsetTriggerName
            m_nParamOffsetTriggerName = 0;
            // ParamOffsetTriggerMessage
            m_nParamOffsetTriggerMessage = 1;
            // ParamOffsetTriggerStatus
            m_nParamOffsetTriggerStatus = 2;
            // ParamOffsetCountPreTriggerMessage
            m_nParamOffsetCountPreTriggerMessage = 3;
            // ParamOffsetCountPosttriggerMessage
            m_nParamOffsetCountPosttriggerMessage = 4;
            // ParamOffsetTriggerAdjustment
            m_nParamOffsetTriggerAdjustment = 5;
            // ParamOffsetLowerLimitOrCompare
            m_nParamOffsetLowerLimitOrCompare = 6;
            // ParamOffsetUpperLimitOrValue
            m_nParamOffsetUpperLimitOrValue = 7;
            // The trigger count is read from the configuration as soon as its index is known. With
            // 2 Y axes the count is at 30 + 2 × 5 = 40 and triggers start at 41. With one trigger
            // the signal count then sits at 41 + 8 = 49 and signals start at 50.
            int nTriggerCount = (int) parameterHelper.getLongParameter(1, id, null, m_nParamCountTrigger, pageMemory);
            // ParamSignalCount
        m_nParamSignalCount = m_nParamTriggerStart + nTriggerCount * m_nParamOffsetTriggerCount;
            // ParamSignalStart
            m_nParamSignalStart = m_nParamSignalCount + 1;
            // ParamOffsetSignalCount
            m_nParamOffsetSignalCount = 6;
            // ParamOffsetSignalColor
            m_nParamOffsetSignalColor = 0;
            // ParamOffsetSignalDisplayed
            m_nParamOffsetSignalDisplayed = 1;
            // ParamOffsetSignalName
            m_nParamOffsetSignalName = 2;
            // ParamOffsetSignalUnit
            m_nParamOffsetSignalUnit = 3;
            // ParamOffsetSignalLinkedToScale
            m_nParamOffsetSignalLinkedToScale = 4;
            // ParamOffsetCountSignalTrigger
            m_nParamOffsetCountSignalTrigger = 5;
            // From version 8 each signal block gets a seventh slot for its tag, after the
            // trigger-count slot.
            if (version >= 8) {
                m_nParamOffsetSignalCount = 7;
                m_nParamOffsetSignalTag = 6;
            }
            // RUN
            // ParamRunGraphMode
            m_nParamRunGraphMode = 4;
            // ParamRunLegendMode
            m_nParamRunLegendMode = 5;
            // m_nParamDetachActiveSignalTable
            m_nParamRunDetachActiveSignalTable = 6;
            // m_nParamActiveSignalColumnWidthColor
            m_nParamRunActiveSignalColumnWidthColor = 7;
            // m_nParamActiveSignalColumnWidthName
            m_nParamRunActiveSignalColumnWidthName = 8;
            // m_nParamActiveSignalColumnWidthUnit
            m_nParamRunActiveSignalColumnWidthUnit = 9;
            // m_nParamActiveSignalColumnWidthAxis
            m_nParamRunActiveSignalColumnWidthAxis = 10;
            // m_nParamActiveSignalColumnWidthValue
            m_nParamRunActiveSignalColumnWidthValue = 11;
            // ParamRunBackgroundColor
            m_nParamRunBackgroundColor = 12;
            // ParamRunButtonActiveRecord
            m_nParamRunButtonActiveRecord = 14;
            // ParamRunButtonActivePlay
            m_nParamRunButtonActivePlay = 15;
            // ParamRunButtonActivePause
            m_nParamRunButtonActivePause = 16;
            // ParamRunButtonActiveStop
            m_nParamRunButtonActiveStop = 17;
            // ParamRunButtonActiveClear
            m_nParamRunButtonActiveClear = 18;
            // ParamRunButtonActiveOpen
            m_nParamRunButtonActiveOpen = 19;
            // LastPressedButton_and_SimulatedButton
            m_nLastPressedButton_and_SimulatedButton = 20;
            // ParamRunLogFileName
            m_nParamRunLogFileName = 21;
            // ParamRunLogFileHeaderText
            m_nParamRunLogFileHeaderText = 22;
            // ParamRunSetCursor
            m_nParamRunSetCursor = 24;
            // ParamRunXAxisRange
            m_nParamRunXAxisRange = 26;
            // ParamRunXAxisTickCount
            m_nParamRunXAxisTickCount = 27;
            // ParamRunDAxisCount
            m_nParamRunDAxisCount = 29;
            // ParamRunYAxisCount
            m_nParamRunYAxisCount = 30;
            // ParamRunYAxisStart
            m_nParamRunYAxisStart = 31;
            // ParamRunOffsetYAxisCount
            m_nParamRunOffsetYAxisCount = 5;
            // ParamRunOffsetYAxisMin
            m_nParamRunOffsetYAxisMin = 0;
            // ParamRunOffsetYAxisMax
            m_nParamRunOffsetYAxisMax = 1;
            // ParamRunOffsetAxisTickCount
            m_nParamRunOffsetYAxisTickCount = 2;
            // ParamRunOffsetAxisEditable
            m_nParamRunOffsetYAxisEditable = 3;
            // ParamRunOffsetDisableYAxis
            m_nParamRunOffsetYAxisDisable = 4;
            // ParamRunTriggerStart
            m_nParamRunTriggerStart = m_nParamRunYAxisStart + nAxisCountY * m_nParamRunOffsetYAxisCount + 1;
        // ParamOffsetTriggerCount
        m_nParamOffsetTriggerCount = 8;
            // ParamOffsetTriggerMessage
            m_nParamRunOffsetTriggerMessage = 1;
            // ParamOffsetCountPreTriggerMessage
            m_nParamRunOffsetCountPreTriggerMessage = 3;
            // ParamOffsetCountPosttriggerMessage
            m_nParamRunOffsetCountPosttriggerMessage = 4;
            // ParamOffsetLowerLimitOrCompare
            m_nParamRunOffsetLowerLimitOrCompare = 6;
            // ParamOffsetUpperLimitOrValue
            m_nParamRunOffsetUpperLimitOrValue = 7;
            // ParamRunSignalStart
        m_nParamRunSignalStart = m_nParamRunTriggerStart + nTriggerCount * m_nParamOffsetTriggerCount + 1;
            // ParamRunOffsetSignalCount
            m_nParamRunOffsetSignalCount = 9;
            // ParamRunOffsetSignalColor
            m_nParamRunOffsetSignalColor = 0;
            // ParamRunOffsetSignalXValue
            m_nParamRunOffsetSignalXValue = 1;
            // ParamRunOffsetSignalYValue
            m_nParamRunOffsetSignalYValue = 2;
            // ParamRunOffsetSignalDisplayed
            m_nParamRunOffsetSignalDisplayed = 3;
            // ParamRunOffsetSignalName
            m_nParamRunOffsetSignalName = 4;
            // ParamRunOffsetSignalUnit
            m_nParamRunOffsetSignalUnit = 5;
            // ParamRunOffsetSignalLinkedToScale
            m_nParamRunOffsetSignalLinkedToScale = 6;
            // ParamRunOffsetSignalCursorValue
            m_nParamRunOffsetSignalCursorValue = 7;
            // Run-side example with 2 Y axes and one trigger: triggers start at 31 + 10 + 1 = 42
            // and signals at 42 + 8 + 1 = 51. From version 8 a run signal block has ten slots, the
            // tenth holding the tag.
            if (version >= 8) {
                m_nParamRunOffsetSignalCount = 10;
                m_nParamRunOffsetSignalTag = 9;
            }
        break;
    }

    // Right-click manual trigger operation is switched on for every version from 2 up, including
    // the default layout.
    if (version >= 2) {
            allowRightClickTriggerManualOperation = true;
    }
    }

    /**
     * Builds the child components, wires their listeners and then reads the configuration in a
     * fixed order: general settings, X axis, digital and Y axis counts and limits, triggers,
     * signals, log file, table settings, help, initial status and legend. The parent frame comes
     * from the dialog list for dialog pages and from the main frame otherwise. With an empty
     * parameter array it returns right after the Y-axis holder is set up, leaving the other
     * controls null, and setBounds checks for that.
     */
    @Override
    public void initialize(GeneralStyleInfo styleInfo, PageMemory pmem) {
        pageMemory = pmem;

        RuntimeJFrame parent = null;
        if (pageMemory instanceof DialogMemory) {
            parent = GlobalMemory.DialogList.get(((DialogMemory) pageMemory).getDUID());
        } else {
            parent = GlobalMemory.Applet.mainJFrame;
        }
        // No layout manager: setBounds places every child by pixel arithmetic.
        this.setLayout(null);
        initializeHotkey();

        // The Y scales live in panelYAxis inside this pane. It never scrolls vertically and
        // scrolls horizontally only when the scales are wider than the strip setBounds gives it.
        add(scrollYAxis);
        scrollYAxis.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        scrollYAxis.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollYAxis.getViewport().setScrollMode(javax.swing.JViewport.SIMPLE_SCROLL_MODE);
        scrollYAxis.setBorder(null);
        scrollYAxis.setBackground(java.awt.Color.black);
        scrollYAxis.setOpaque(false);
        scrollYAxis.getViewport().setBackground(Color.black);
        scrollYAxis.getViewport().setOpaque(false);

        panelYAxis.setBackground(java.awt.Color.WHITE);
        panelYAxis.setOpaque(false);
        scrollYAxis.add(panelYAxis);
        scrollYAxis.setViewportView(panelYAxis);

        // Must run before any parameter read below, because every read is guarded by an index that
        // is assigned here.
        initParameters();

        if (styleInfo != null) {
            backgroundColor = styleInfo.backgroundComponentColor;
            foregroundColor = styleInfo.foregroundComponentColor;
            font = styleInfo.fontComponent;
        }

        // Without parameters there is nothing to configure, and none of the display controls are
        // created.
        if (parameterArray.length == 0) {
            return;
        }

        // Creates label 0, the main cursor label that cursorDisplay writes into. Labels for
        // additional cursors are added there on demand.
        GetLabelCursorField();

        // Create the signal configuration component
        m_ctrlConfigSignal = new JMDTConfigSignal(false, 1, 1);
        add(m_ctrlConfigSignal);

        // Create the control panel
        m_ctrlControlPanel = new JMDTControlPanel((version < 3) ? null : this, parent);
        add(m_ctrlControlPanel);

        // Button presses arrive at actionRecord, actionPlay, actionPause, actionStop, actionReplay
        // and actionClear on this graph. These switch m_nControlMode.
        m_ctrlControlPanel.addControlActionListener(this);
        // The field manager follows cursor changes from the shared manager, and this graph hears
        // modifications so that cursor edits mark the graph modified.
        m_GraphCursorManager.AddGraphCursorChangeListener(m_FieldManager);
        m_GraphCursorManager.AddGraphModificationListener(this);
        DefaultFilePath = getStringValueByKey("DefaultFilePath");
        m_ctrlControlPanel.setDefaultFilePath(DefaultFilePath);

        // An empty TableWidthPercent value passes -1 as the left table width. Otherwise the key's
        // numeric value is passed, for example 30.
        String tableWidthPercent = getStringValueByKey("TableWidthPercent");        
        if (tableWidthPercent.isEmpty()){
        	m_ctrlConfigSignal.setLeftTableWidth(-1);
        }else{
        	int tableWidth = (int) getLongValueByKey("TableWidthPercent");         
        	m_ctrlConfigSignal.setLeftTableWidth(tableWidth);        	        	        
        }

        // Create the digital display controller
        m_ctrlDisplayDigital = new JMDTDisplayDigital(m_GraphCursorManager, m_FieldManager);
        // Both displays share the cursor and field managers, follow the signal table's
        // configuration and report cursor moves and cursor-label positions back to this graph.
        add(m_ctrlDisplayDigital);
        m_ctrlConfigSignal.addConfigListener(m_ctrlDisplayDigital);
        m_ctrlDisplayDigital.addCursorChangeListener(this);
        m_ctrlDisplayDigital.addCursorDisplayListener(this);

        // Create the analog display controller
        m_ctrlDisplayAnalog = new JMDTDisplayAnalog(m_GraphCursorManager, m_FieldManager);
        add(m_ctrlDisplayAnalog);
        m_ctrlConfigSignal.addConfigListener(m_ctrlDisplayAnalog);
        m_ctrlDisplayAnalog.addCursorChangeListener(this);
        m_ctrlDisplayAnalog.addCursorDisplayListener(this);
        // This graph also hears cursor changes directly, so GraphCursorChanged can recentre the
        // scroll bar.
        m_GraphCursorManager.AddGraphCursorChangeListener(this);

        // The scroll bar starts at 0. The X range, unit and scroll thread all act on it later.
        m_ctrlScrollBar = new JMDTScrollBar(0.0);
        add(m_ctrlScrollBar);

        // Read in the parameter 'CenterOnCursor' and pass it to the scroll bar
        JMDTAbstractParameter centerOnCursorParam = this.getParameterByKey("CenterOnCursor");
        if (centerOnCursorParam != null) {
            this.centerOnCursor = centerOnCursorParam.getBooleanValue();
            m_ctrlScrollBar.CenterOnCursor = centerOnCursor;
        }

        m_ctrlScaleX = new JMDTScale(0.0,
                0.0,
                0,
                3,
                false,
                true,
                parent);
        add(m_ctrlScaleX);

        // Link scroll bar & scale element
        m_ctrlScrollBar.addScrollChangeListener(m_ctrlScaleX);
        m_ctrlScaleX.addScaleChangeListener(m_ctrlScrollBar);
        m_ctrlScaleX.addScaleChangeListener(m_ctrlDisplayDigital);
        m_ctrlScaleX.addScaleChangeListener(m_ctrlDisplayAnalog);


        // Edits on the X scale mark the graph modified through graphModified.
        m_ctrlScaleX.AddGraphModificationListener(this);

        // The font from the FontStyleInfo key replaces any font from the style info. When the
        // string yields no font, the scale, table and scroll bar keep their own fonts.
        String strdesc = getStringValueByKey("FontStyleInfo");
        this.font = JMDTFont.fn_createFontByString(strdesc);
        if (this.font != null) {
            m_ctrlScaleX.setFont(font);
            m_ctrlConfigSignal.setFont(font);
            m_ctrlScrollBar.setFont(font);
        }

        // Main container for live data. The signal table shows it and hears its data changes, and
        // distance changes on the X scale reach it.
        m_storageContainer = new JMDTStorageContainer();
        m_ctrlConfigSignal.SetStorageContainer(m_storageContainer);
        m_storageContainer.addDataChangeListener(m_ctrlConfigSignal.GetDataChangeListener());
        m_ctrlScaleX.addDistanceChangeListener(m_storageContainer);

        // Samples that arrive while paused go to this second container, which has the same signal
        // count. actionPlay or actionRecord later merges them into the main one.
        m_storageContainerPause = new JMDTStorageContainer();
        m_fileLogger = new JMDTFileLogger();
        if (m_nParamFunctionType != -1) {
            functionType = (int) parameterHelper.getLongParameter(1, id, null, m_nParamFunctionType, pageMemory);
        }
        if (m_nParamToolTipText != -1) {
            setToolTipText(parameterHelper.getStringParameter(1, id, null, m_nParamToolTipText, pageMemory));
        }
        // Each setting has a local default, but its setter runs only when the parameter exists. An
        // absent parameter therefore leaves the component's own default in place, while the local
        // value can still drive later steps, as nCountAnalog drives the Y-axis loop.
        int nGraphMode = 0;
        if (m_nParamGraphMode != -1) {
            nGraphMode = (int) parameterHelper.getLongParameter(1, id, null, m_nParamGraphMode, pageMemory);
            SetGraphMode(nGraphMode);
        }
        // Fallback colour used only for the local variable. SetBackgroundColor is not called when
        // the parameter is missing.
        int nBackgroundColor = 16777215;
        if (m_nParamBackgroundColor != -1) {
            nBackgroundColor = (int) parameterHelper.getLongParameter(1, id, null, m_nParamBackgroundColor, pageMemory);
            SetBackgroundColor(nBackgroundColor);
        }
        int nCountLineAnalog = 3;
        if (m_nParamLineCountAnalog != -1) {
            nCountLineAnalog = (int) parameterHelper.getLongParameter(1, id, null, m_nParamLineCountAnalog, pageMemory);
            m_ctrlDisplayAnalog.SetLineCount(nCountLineAnalog);
        }
        boolean bButtonActiveRecord = true;
        if (m_nParamButtonActiveRecord != -1) {
            bButtonActiveRecord = (boolean) parameterHelper.getBooleanParameter(1, id, null, m_nParamButtonActiveRecord, pageMemory);
            // Button numbers 0 to 5 mean record, play, pause, stop, open and clear, as
            // SetButtonActive maps them.
            SetButtonActive(0, bButtonActiveRecord);
        }
        boolean bButtonActivePlay = true;
        if (m_nParamButtonActivePlay != -1) {
            bButtonActivePlay = (boolean) parameterHelper.getBooleanParameter(1, id, null, m_nParamButtonActivePlay, pageMemory);
            SetButtonActive(1, bButtonActivePlay);
        }
        boolean bButtonActivePause = true;
        if (m_nParamButtonActivePause != -1) {
            bButtonActivePause = (boolean) parameterHelper.getBooleanParameter(1, id, null, m_nParamButtonActivePause, pageMemory);
            SetButtonActive(2, bButtonActivePause);
        }
        boolean bButtonActiveStop = true;
        if (m_nParamButtonActiveStop != -1) {
            bButtonActiveStop = (boolean) parameterHelper.getBooleanParameter(1, id, null, m_nParamButtonActiveStop, pageMemory);
            SetButtonActive(3, bButtonActiveStop);
        }
        boolean bButtonActiveOpen = true;
        if (m_nParamButtonActiveOpen != -1) {
            bButtonActiveOpen = (boolean) parameterHelper.getBooleanParameter(1, id, null, m_nParamButtonActiveOpen, pageMemory);
            SetButtonActive(4, bButtonActiveOpen);
        }
        boolean bButtonActiveClear = true;
        if (m_nParamButtonActiveClear != -1) {
            bButtonActiveClear = (boolean) parameterHelper.getBooleanParameter(1, id, null, m_nParamButtonActiveClear, pageMemory);
            SetButtonActive(5, bButtonActiveClear);
        }
        int nXAxisMode = 0;
        if (m_nParamXAxisMode != -1) {
            nXAxisMode = (int) parameterHelper.getLongParameter(1, id, null, m_nParamXAxisMode, pageMemory);
            // Must be set before the triggers are built, because each trigger receives
            // m_nXAxisMode.
            m_nXAxisMode = nXAxisMode;
        }
        double dXAxisUnit = 1.0;
        if (m_nParamXAxisUnitConversion != -1) {
            dXAxisUnit = (double) parameterHelper.getDoubleParameter(1, id, null, m_nParamXAxisUnitConversion, pageMemory);
            // A zero unit would turn every x value into an infinity after the division in
            // SetValue, so it falls back to 1.
            if (dXAxisUnit == 0) {
                dXAxisUnit = 1.0;
            }
            m_dUnit = dXAxisUnit;
            // The scroll bar receives the same unit that SetValue and the scroll thread divide by.
            m_ctrlScrollBar.SetUnit(m_dUnit);
        }
        double dXAxisRange = 1000.0;
        if (m_nParamXAxisRange != -1) {
            // The range is read as a whole number and kept as a double. Even without the
            // parameter, 1000 is passed to every JMDTStorageData created below.
            dXAxisRange = (int) parameterHelper.getLongParameter(1, id, null, m_nParamXAxisRange, pageMemory);
            SetAxisRangeX(dXAxisRange);
        }
        int nXAxisTick = 10;
        if (m_nParamXAxisTickCount != -1) {
            nXAxisTick = (int) parameterHelper.getLongParameter(1, id, null, m_nParamXAxisTickCount, pageMemory);
            SetAxisTickCountX(nXAxisTick);
        }
        int nCountDigital = 1;
        if (m_nParamDAxisCount != -1) {
            nCountDigital = (int) parameterHelper.getLongParameter(1, id, null, m_nParamDAxisCount, pageMemory);
            // Setting the digital band count re-runs setBounds, which can lower the count again if
            // the graph is too short for that many bands.
            SetScaleCountD(nCountDigital);
        }

        int nCountAnalog = 1;
        if (m_nParamYAxisCount != -1) {
            nCountAnalog = (int) parameterHelper.getLongParameter(1, id, null, m_nParamYAxisCount, pageMemory);
            // Creates the Y scales that the per-axis loop below fills in. Without the parameter
            // the loop still runs once, and its setters ignore scale numbers that do not exist.
            SetScaleCountY(nCountAnalog);
        }
        // The slots of Y axis i lie at YAxisStart + offsetCount × i + field. In version 4 the
        // maximum of axis 1 is read at 29 + 5 + 1 = 35.
        for (int i = 0; i < nCountAnalog; i++) {
            double dValueMin = 0.0;
            if (m_nParamOffsetYAxisMin != -1) {
                dValueMin = parameterHelper.getDoubleParameter(1, id, null, m_nParamYAxisStart + (m_nParamOffsetYAxisCount * i) + m_nParamOffsetYAxisMin, pageMemory);
                SetScaleYMin(i, dValueMin);
            }
            double dValueMax = 0.0;
            if (m_nParamOffsetYAxisMax != -1) {
                dValueMax = (double) parameterHelper.getDoubleParameter(1, id, null, m_nParamYAxisStart + (m_nParamOffsetYAxisCount * i) + m_nParamOffsetYAxisMax, pageMemory);
                SetScaleYMax(i, dValueMax);
            }
            int nValueTick = 0;
            if (m_nParamOffsetYAxisTickCount != -1) {
                nValueTick = (int) parameterHelper.getLongParameter(1, id, null, m_nParamYAxisStart + (m_nParamOffsetYAxisCount * i) + m_nParamOffsetYAxisTickCount, pageMemory);
                SetAxisTickCountY(i, nValueTick);
            }
            boolean bValueEditable = true;
            if (m_nParamOffsetYAxisEditable != -1) {
                bValueEditable = (boolean) parameterHelper.getBooleanParameter(1, id, null, m_nParamYAxisStart + (m_nParamOffsetYAxisCount * i) + m_nParamOffsetYAxisEditable, pageMemory);
                SetScaleEdit(i, bValueEditable);
            }
            if (m_nParamOffsetDisableYAxis != -1) {
                boolean bEnabled = (boolean) parameterHelper.getBooleanParameter(1, id, null, m_nParamYAxisStart + (m_nParamOffsetYAxisCount * i) + m_nParamOffsetDisableYAxis, pageMemory);
                this.setScaleEnabled(i, bEnabled);
            }
        }

        // Named triggers are turned into value or range triggers by their adjustment slot.
        // Triggers with an empty name or an unknown adjustment are skipped and never reach the
        // trigger memory.
        int iCountTrigger = 0;
        int iOffsetPretrigger = 0;
        if (m_nParamCountTrigger != -1) {
            iCountTrigger = (int) parameterHelper.getLongParameter(1, id, null, m_nParamCountTrigger, pageMemory);
            m_arrTriggerOffset = new int[iCountTrigger];
            int iStartTrigger = m_nParamTriggerStart;
            for (int i = 0; i < iCountTrigger; i++) {
                boolean bStatus = true;
                if (m_nParamOffsetTriggerStatus != -1) {
                    bStatus = (boolean) parameterHelper.getBooleanParameter(1, id, null, iStartTrigger + (m_nParamOffsetTriggerCount * i) + m_nParamOffsetTriggerStatus, pageMemory);
                }

                String strName = null;
                if (m_nParamOffsetTriggerName != -1) {
                    strName = parameterHelper.getStringParameter(1, id, null, iStartTrigger + (m_nParamOffsetTriggerCount * i) + m_nParamOffsetTriggerName, pageMemory);
                }
                if (strName == null || strName.isEmpty()) {
                    continue;
                }

                JMDTTrigger trigger = null;
                // An inactive trigger has no pretrigger count parameter, so the following parameters shift by one
                if (bStatus == false) {
                    // Both counters move down by one per inactive trigger. iOffsetPretrigger is
                    // later added to the signal indices, and m_nParamTriggerStart shifts the
                    // adjustment, limit and posttrigger slots of this and later triggers.
                    iOffsetPretrigger--;
                    m_nParamTriggerStart--;
                }

                // Remembers the shift in force for trigger i, which getGuiObject and setGUIObject
                // use to find this trigger's slots.
                m_arrTriggerOffset[i] = iOffsetPretrigger;

                if (m_nParamOffsetTriggerAdjustment != -1) {
                    int iAdjustment = (int) parameterHelper.getLongParameter(1, id, null, m_nParamTriggerStart + (m_nParamOffsetTriggerCount * i) + m_nParamOffsetTriggerAdjustment, pageMemory);
                    if (iAdjustment == 0) { // Value Trigger
                        trigger = new JMDTTriggerValue(strName, bStatus);
                        if (m_nParamOffsetLowerLimitOrCompare != -1) {
                            int iCompareOperation = (int) parameterHelper.getLongParameter(1, id, null, m_nParamTriggerStart + (m_nParamOffsetTriggerCount * i) + m_nParamOffsetLowerLimitOrCompare, pageMemory);
                            ((JMDTTriggerValue) trigger).setCompareOperation(iCompareOperation);
                        }
                        if (m_nParamOffsetUpperLimitOrValue != -1) {
                            double dValue = parameterHelper.getDoubleParameter(1, id, null, m_nParamTriggerStart + (m_nParamOffsetTriggerCount * i) + m_nParamOffsetUpperLimitOrValue, pageMemory);
                            ((JMDTTriggerValue) trigger).setValue(dValue);
                        }
                    } else if (iAdjustment == 1) { // Range Trigger
                        trigger = new JMDTTriggerRange(strName, bStatus);
                        if (m_nParamOffsetLowerLimitOrCompare != -1) {
                            int iLowerLimit = (int) parameterHelper.getLongParameter(1, id, null, m_nParamTriggerStart + (m_nParamOffsetTriggerCount * i) + m_nParamOffsetLowerLimitOrCompare, pageMemory);
                            ((JMDTTriggerRange) trigger).setLowerLimit(iLowerLimit);
                        }
                        if (m_nParamOffsetUpperLimitOrValue != -1) {
                            int iUpperLimit = (int) parameterHelper.getLongParameter(1, id, null, m_nParamTriggerStart + (m_nParamOffsetTriggerCount * i) + m_nParamOffsetUpperLimitOrValue, pageMemory);
                            ((JMDTTriggerRange) trigger).setUpperLimit(iUpperLimit);
                        }
                    }
                }
                if (trigger == null) {
                    continue;
                }
                // Each trigger shares the graph's cursor manager and x-axis mode.
                trigger.setXAxisMode(m_nXAxisMode);
                trigger.setGraphCursorManager(m_GraphCursorManager, m_nXAxisMode);

                if (m_nParamOffsetTriggerMessage != -1) {
                    String strMessage = null;
                    strMessage = parameterHelper.getStringParameter(1, id, null, iStartTrigger + (m_nParamOffsetTriggerCount * i) + m_nParamOffsetTriggerMessage, pageMemory);
                    trigger.setMessage(strMessage);
                }

                // Only an active trigger has a pretrigger-count slot. In the other case
                // iStartTrigger moves back one slot, which shifts the name, status and message
                // reads of later triggers.
                if (bStatus && m_nParamOffsetCountPreTriggerMessage != -1) {
                    int iPretriggerCount = (int) parameterHelper.getLongParameter(1, id, null, iStartTrigger + (m_nParamOffsetTriggerCount * i) + m_nParamOffsetCountPreTriggerMessage, pageMemory);
                    trigger.setPretriggerCount(iPretriggerCount);
                } else {
                    iStartTrigger--;
                }

                if (m_nParamOffsetCountPosttriggerMessage != -1) {
                    int iPosttriggerCount = (int) parameterHelper.getLongParameter(1, id, null, m_nParamTriggerStart + (m_nParamOffsetTriggerCount * i) + m_nParamOffsetCountPosttriggerMessage, pageMemory);
                    trigger.setPosttriggerCount(iPosttriggerCount);
                }
                
                // Triggers are collected in the configuration memory. setConfigTrigger copies that
                // memory into m_triggerMemory before each play or record.
                m_configTriggerMemory.AddTrigger(trigger);
            }
        }

        // Init data containers
        int nCountSignal = 1;
        if (m_nParamSignalCount != -1) {

            // The signal count slot moves by the inactive-trigger shift. With the earlier example
            // and one inactive trigger, it is read at 49 − 1 = 48.
            nCountSignal = (int) parameterHelper.getLongParameter(1, id, null, m_nParamSignalCount + iOffsetPretrigger, pageMemory);
            for (int i = 0; i < nCountSignal; i++) {
                // Each signal gets one storage in the live container and one in the pause
                // container, an empty X and Y buffer, -1 text IDs and a null tag. This keeps every
                // per-signal list index-aligned with the storage count.
                JMDTStorageData storageData = new JMDTStorageData(dXAxisRange);
                m_storageContainer.AddStorageData(storageData);

                m_arrBufferValueX.add(null);
                m_arrBufferValueY.add(null);
                m_arrIDName.add(new Long(-1));
                m_arrIDUnit.add(new Long(-1));
                signalTags.add(null);

                storageData = new JMDTStorageData(dXAxisRange);
                m_storageContainerPause.AddStorageData(storageData);
            }
        }
        
        int iOffset = 0;
        m_nOffsetSignalParam = 0;
        // Both signal starts move by the same inactive-trigger shift as the signal count slot.
        m_nParamSignalStart += iOffsetPretrigger;
        m_nParamRunSignalStart += iOffsetPretrigger;
        m_arrSignalOffset = new int[nCountSignal];
        m_arrConfigSignalTrigger = new JMDTSignalTrigger[nCountSignal];
        // Copies the configuration trigger array that was just created, so m_arrSignalTrigger
        // already has one entry per signal before the loop fills it. The signal triggers below are
        // built with the copied trigger memory.
        setConfigTrigger();
        for (int i = 0; i < nCountSignal; i++) {

            int nColorSignal = 0;
            if (m_nParamOffsetSignalColor != -1) {
                // The fields of signal i sit at SignalStart + offsetCount × i + field + iOffset,
                // where iOffset counts the trigger-name slots of earlier signals. If signal 0
                // lists 2 triggers in the default layout, the colour of signal 1 is read at
                // SignalStart + 6 + 0 + 2.
                nColorSignal = (int) parameterHelper.getLongParameter(1, id, null, m_nParamSignalStart + (m_nParamOffsetSignalCount * i) + m_nParamOffsetSignalColor + iOffset, pageMemory);
                SetSignalColor(i, nColorSignal);
            }
            String strName = null;
            if (m_nParamOffsetSignalName != -1) {
                strName = (String) parameterHelper.getStringParameter(1, id, null, m_nParamSignalStart + (m_nParamOffsetSignalCount * i) + m_nParamOffsetSignalName + iOffset, pageMemory);
                SetSignalName(i, strName);

                // The numeric text ID is kept so initLanguage can retranslate the name, and its
                // string form is stored on the data for files.
                long nTextID = parameterHelper.getStringID(1, id, null, m_nParamSignalStart + (m_nParamOffsetSignalCount * i) + m_nParamOffsetSignalName + iOffset, pageMemory);

                // Store only the text ID of the signal name
                m_arrIDName.set(i, nTextID);
                String textId = parameterHelper.findTextIDForNumericID(nTextID);
                SetSignalNameTextId(i, textId);
            }
            String strUnit = null;
            if (m_nParamOffsetSignalUnit != -1) {
                strUnit = (String) parameterHelper.getStringParameter(1, id, null, m_nParamSignalStart + (m_nParamOffsetSignalCount * i) + m_nParamOffsetSignalUnit + iOffset, pageMemory);
                SetSignalUnit(i, strUnit);

                long nTextID = (long) parameterHelper.getStringID(1, id, null, m_nParamSignalStart + (m_nParamOffsetSignalCount * i) + m_nParamOffsetSignalUnit + iOffset, pageMemory);

                // Store only the text ID of the signal unit
                m_arrIDUnit.set(i, nTextID);
                String textId = parameterHelper.findTextIDForNumericID(nTextID);
                SetSignalUnitTextId(i, textId);
            }
            int nScale = 0;
            if (m_nParamOffsetSignalLinkedToScale != -1) {
                nScale = (int) parameterHelper.getLongParameter(1, id, null, m_nParamSignalStart + (m_nParamOffsetSignalCount * i) + m_nParamOffsetSignalLinkedToScale + iOffset, pageMemory);
                SetSignalScale(i, nScale);
            }
            boolean bSignalDisplayed = true;
            if (m_nParamOffsetSignalDisplayed != -1) {
                bSignalDisplayed = (boolean) parameterHelper.getBooleanParameter(1, id, null, m_nParamSignalStart + (m_nParamOffsetSignalCount * i) + m_nParamOffsetSignalDisplayed + iOffset, pageMemory);
                SetSignalDisplayed(i, bSignalDisplayed);
            }
            // The signal trigger receives the current trigger memory and the signal's name and
            // number. Trigger names are added to it below.
            JMDTSignalTrigger signalTrigger = new JMDTSignalTrigger(m_triggerMemory, strName, i);
            int iCount = 0;
            // The count slot is followed by that many trigger-name slots, and empty names are
            // skipped. The graph observes each signal trigger, so that update can store the values
            // the trigger releases.
            if (m_nParamOffsetCountSignalTrigger != -1) {
                iCount = (int) parameterHelper.getLongParameter(1, id, null, m_nParamSignalStart + (m_nParamOffsetSignalCount * i) + m_nParamOffsetCountSignalTrigger + iOffset, pageMemory);
                if (iCount > 0) {
                    for (int j = 1; j <= iCount; j++) {
                        strName = parameterHelper.getStringParameter(1, id, null, m_nParamSignalStart + (m_nParamOffsetSignalCount * i) + m_nParamOffsetCountSignalTrigger + iOffset + j, pageMemory);
                        if (strName == null || strName.isEmpty()) {
                            continue;
                        }
                        signalTrigger.AddTrigger(strName);
                    }
                }
                // Offsets are recorded only in layouts that have a trigger-count slot. Elsewhere
                // every entry of m_arrSignalOffset stays 0.
                m_arrSignalOffset[i] = iOffset;
                iOffset += iCount;
                m_nOffsetSignalParam += iCount;
                signalTrigger.addObserver(this);
            }
            
            m_arrConfigSignalTrigger[i] = signalTrigger;
            m_arrSignalTrigger[i] = signalTrigger;
            
            if (m_nParamOffsetSignalTag != -1){
                String tag = parameterHelper.getStringParameter(1, id, null, m_nParamSignalStart + (m_nParamOffsetSignalCount * i) + m_nParamOffsetSignalTag + iOffset, pageMemory);
                signalTags.set(i, tag);
            }
            
        }

        // No version sets a scroll-mode index, so time mode is applied here, which starts the
        // scroll thread. SetScrollMode turns it into item mode when the x axis is in value mode.
        int nScrollMode = SCROLL_MODE_TIME;
        if (m_nParamScrollMode != -1) {
            nScrollMode = (int) parameterHelper.getLongParameter(1, id, null, m_nParamScrollMode, pageMemory);
            SetScrollMode(nScrollMode);
        } else {
            SetScrollMode(nScrollMode);
        }
        String strLogFileName = null;
        if (m_nParamLogFileName != -1) {
            // A non-empty file name starts recording into that file at once, and an empty one
            // starts play (see SetLogFileName).
            strLogFileName = parameterHelper.getStringParameter(1, id, null, m_nParamLogFileName, pageMemory);
            SetLogFileName(strLogFileName);
        }
        
        if (m_nParamContextMenuName != -1) {
            contextMenuName = parameterHelper.getStringParameter(1, id, null, m_nParamContextMenuName, pageMemory);
        }

        // A true value only sets a request. The dialog itself is opened by paint once the table
        // has a screen position.
        if (m_nParamDetachActiveSignalTable != -1) {
            boolean bDetach = (boolean) parameterHelper.getBooleanParameter(1, id, null, m_nParamDetachActiveSignalTable, pageMemory);
            if (bDetach) {
                m_bDisplaySignalExternal = true;
            }
        }

        if (m_nParamActiveSignalColumnWidthColor != -1) {
            String strColumnWidthRule = parameterHelper.getStringParameter(1, id, null, m_nParamActiveSignalColumnWidthColor, pageMemory);
            setActiveSignalTableColorColumnWidth(strColumnWidthRule);
        }

        if (m_nParamActiveSignalColumnWidthName != -1) {
            String strColumnWidthRule = parameterHelper.getStringParameter(1, id, null, m_nParamActiveSignalColumnWidthName, pageMemory);
            setActiveSignalTableNameColumnWidth(strColumnWidthRule);
        }

        if (m_nParamActiveSignalColumnWidthUnit != -1) {
            String strColumnWidthRule = parameterHelper.getStringParameter(1, id, null, m_nParamActiveSignalColumnWidthUnit, pageMemory);
            setActiveSignalTableUnitColumnWidth(strColumnWidthRule);
        }

        if (m_nParamActiveSignalColumnWidthAxis != -1) {
            String strColumnWidthRule = parameterHelper.getStringParameter(1, id, null, m_nParamActiveSignalColumnWidthAxis, pageMemory);
            setActiveSignalTableAxisColumnWidth(strColumnWidthRule);
        }

        if (m_nParamActiveSignalColumnWidthValue != -1) {
            String strColumnWidthRule = parameterHelper.getStringParameter(1, id, null, m_nParamActiveSignalColumnWidthValue, pageMemory);
            setActiveSignalTableValueColumnWidth(strColumnWidthRule);
        }

        if (m_nParamLogFileHeaderText != -1) {
            String strLogFileHeader = parameterHelper.getStringParameter(1, id, null, m_nParamLogFileHeaderText, pageMemory);
            SetLogFileHeaderText(strLogFileHeader);
        }

        // From here on the run-time Y-axis range is fixed to the scales that exist now.
        m_nStartCountScaleY = m_arrScaleY.size();
        
        // Add help links to all components
        if (m_nParamHelpPath != -1) {
            String strHelpEntry = parameterHelper.getStringParameter(1, id, null, m_nParamHelpPath, pageMemory);
            this.addContextMenuHelp(strHelpEntry, "Help", this, id);
            // Go through the component hierarchy for this graph and add context help to all components
            ArrayList<Component> components = new ArrayList<Component>();
            ArrayList<Component> alreadyProcessedComponents = new ArrayList<Component>();
            components.add(this);
            // Breadth-first walk from this graph over its child components, giving each JComponent
            // the help entry. alreadyProcessedComponents keeps a component that is reached twice
            // from being handled again.
            while (components.size() > 0) {
                if (alreadyProcessedComponents.contains(components.get(0)) == false) {
                    if (components.get(0) instanceof JComponent) {
                        for (Component c : ((JComponent) components.get(0)).getComponents()) {
                            components.add(c);
                        }
                        this.addContextMenuHelp(strHelpEntry, "Help", (JComponent) components.get(0), id);
                    }
                    alreadyProcessedComponents.add(components.get(0));
                }
                components.remove(0);
            }
        }

        // Stop the graph if the initial graph status is 0
        if (m_nParamGraphStatus != -1) {
            int nGraphStatus = (int) parameterHelper.getLongParameter(1, id, null, m_nParamGraphStatus, pageMemory);
            if (nGraphStatus == 0) {
                m_ctrlControlPanel.OnButtonStop();
            }
        }

        int nLegendMode = 0;
        if (m_nParamLegendMode != -1) {
            nLegendMode = (int) parameterHelper.getLongParameter(1, id, null, m_nParamLegendMode, pageMemory);
            // Legend mode is applied last, after the signal table exists and its rows are filled.
            SetLegendMode(nLegendMode);
        }

    }

    /**
     * Reloads signal names and units from their stored numeric text IDs after a language change
     * and leaves literal texts (ID -1) as they are. The signal table then retranslates its own
     * texts.
     */
    @Override
    public void initLanguage() {

        int nCount = m_storageContainer.GetStorageDataCount();

        for (int i = 0; i < nCount; i++) {

            Long nIdName = m_arrIDName.get(i);
            Long nIdUnit = m_arrIDUnit.get(i);

            if (nIdName != -1) {
                String strName = parameterHelper.loadStringOrPlaceholder(nIdName);
                SetSignalName(i, strName);
            }
            if (nIdUnit != -1) {
                String strUnit = parameterHelper.loadStringOrPlaceholder(nIdUnit);
                SetSignalUnit(i, strUnit);
            }
        }
        m_ctrlConfigSignal.initLanguage();
        // Setting the table's own bounds again makes it lay out its cells with the new texts.
        m_ctrlConfigSignal.setBounds(m_ctrlConfigSignal.getBounds());

    }

    /**
     * The width and height factors are ignored, and the size is used as given.
     */
    @Override
    public void setGUIDimension(int n_x, int n_y, int i_width, int i_height, double widthFactor, double heightFaktor) {
        this.setBounds(n_x, n_y, i_width, i_height);
    }

    /**
     * Lays out the children from top to bottom: digital bands, the Y scales with the analog
     * display, the X scale, the scroll bar, the control panel and, at the bottom, the 87-pixel
     * signal table. Example for height 400 with the table shown, 2 bands and 2 Y scales: the table
     * starts at y 313, the control panel at 253, the analog area at y 55 with height 188, and the
     * X scale at x 90.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        int nHeightSignal = 87;

        if (!m_bConfigSignalVisible) {
            nHeightSignal = 0;
        }
        // A graph shorter than the table hides the table regardless of the legend mode.
        if (height < 87) {
            nHeightSignal = 0;
        }
        int nPositionSignal = height - nHeightSignal;
        if (m_ctrlConfigSignal != null) {
            m_ctrlConfigSignal.setBounds(0, nPositionSignal, width - 7, nHeightSignal);
        }

        // The 80 × 53 control panel sits 60 pixels above the signal table, at the left edge.
        int nPositionControlPanel = nPositionSignal - 60;
        if (m_ctrlControlPanel != null) {
            m_ctrlControlPanel.setBounds(0, nPositionControlPanel, 80, 53);
        }

        int nCountDigital = m_arrLabelDigital.size();
        int nCountScale = m_arrScaleY.size();

        // Each digital band takes 26 pixels plus a one-pixel gap, with one more pixel at the top,
        // so 2 bands give 55.
        int nPositionScaleYTop = 0 + nCountDigital * 26 + (nCountDigital + 1);

        // With no bands the Y scales still need 16 pixels above them for their labels. If the
        // bands would leave less than 102 pixels above the table, the band count is cut to what
        // fits and SetScaleCountD re-enters this method. For height 400 with the table, 10 bands
        // need 271 pixels but only 211 remain, so 8 bands using 217 pixels are kept.
        if ((nPositionScaleYTop < 16) && (nCountScale > 0)) {
            nPositionScaleYTop = 16;
        } else if (nPositionScaleYTop > (height - (nHeightSignal + 102))) {
            int nCount = (height - (nHeightSignal + 102)) / 26;

            nPositionScaleYTop = nCount * 26 + nCount + 1;
            nCountDigital = nCount;
            SetScaleCountD(nCount);
        }

        // The 70 pixels below the analog area hold the X scale and the scroll bar.
        int nHeightScaleY = height - nHeightSignal - 70 - nPositionScaleYTop;

        // Each Y scale takes a 35-pixel column, and the columns start left of x 80 by an amount
        // that grows with the count, clamped at 0. One scale starts at 55, two at 20, and three or
        // more at 0.
        int nPositionScaleX = 80 - (nCountScale - 1) * 35 - 25;
        if (nPositionScaleX < 0) {
            nPositionScaleX = 0;
        }

        int iHelp = nCountScale;
        // With more than four scales the strip shows four columns and scrolls, and 14 pixels of
        // height go to its horizontal scroll bar.
        if (nCountScale > 4) {
            nHeightScaleY -= 14;

            iHelp = 4;

            scrollYAxis.setSize(iHelp * 35, nHeightScaleY + 40);
            scrollYAxis.setBounds(nPositionScaleX, nPositionScaleYTop - 16, iHelp * 35, nHeightScaleY + 35);

        } else {
            scrollYAxis.setSize(iHelp * 35, nHeightScaleY + 16);
            scrollYAxis.setBounds(nPositionScaleX, nPositionScaleYTop - 16, iHelp * 35, nHeightScaleY + 16);
        }

        // The panel is as wide as all the scales, so the pane can scroll across the columns beyond
        // the fourth.
        panelYAxis.setBounds(0, 0, nCountScale * 35, nHeightScaleY + 16);
        panelYAxis.setPreferredSize(new Dimension(nCountScale * 35, nHeightScaleY + 16));
        panelYAxis.setMinimumSize(new Dimension(nCountScale * 35, nHeightScaleY + 16));

        int iXScalePos = 0;
        // Scale i sits at x 35 × i inside panelYAxis, 16 pixels down under its label.
        // nPositionScaleX advances by one column per scale, so it ends where the plotting area
        // begins.
        for (int i = 0; i < nCountScale; i++) {
            JMDTScale scaleY = m_arrScaleY.get(i);
            scaleY.setFont(font);
            scaleY.setBounds(iXScalePos, 16, 21, nHeightScaleY);

            JLabel label = m_arrLabelAnalog.get(i);
            label.setBounds(iXScalePos, 0, 35, 15);

            nPositionScaleX += 35;
            iXScalePos = iXScalePos + 35;
        }

        // Columns beyond the fourth are inside the scrolling strip, so they are taken off again.
        // Six scales give 0 + 6 × 35 − 2 × 35 = 140, which matches the 140-pixel strip.
        if (nCountScale > 4) {
            nPositionScaleX -= (nCountScale - 4) * 35;
        }

        if (m_ctrlScaleX != null) {
            m_ctrlScaleX.setBounds(nPositionScaleX, nHeightScaleY + nPositionScaleYTop - 2, width - nPositionScaleX - 7, 21);
        }

        if (m_ctrlScrollBar != null) {
            m_ctrlScrollBar.setBounds(nPositionScaleX - 7, nHeightScaleY + 30 + nPositionScaleYTop - 2, width - nPositionScaleX + 7, 33);
            m_ctrlScrollBar.setFont(font);
        }

        if (m_ctrlDisplayDigital != null) {
            if (nCountDigital > 0) {
                m_ctrlDisplayDigital.setBounds(nPositionScaleX, 0, width - nPositionScaleX - 8, nPositionScaleYTop);
            } else {
                m_ctrlDisplayDigital.setBounds(0, 0, 0, 0);
            }
        }

        if (m_ctrlDisplayAnalog != null) {

            // The analog display keeps its area when there are no digital bands, even if there are
            // no Y scales either.
            if (nCountScale > 0 || nCountDigital == 0) {
                m_ctrlDisplayAnalog.setBounds(nPositionScaleX, nPositionScaleYTop, width - nPositionScaleX - 8, nHeightScaleY - 1);
            } else {
                m_ctrlDisplayAnalog.setBounds(0, 0, 0, 0);
            }
        }

        // Digital labels fill the space left of the plotting area, one per 27-pixel row, matching
        // the band rows of the digital display.
        for (int i = 0; i < nCountDigital; i++) {
            JLabel labelDigital = m_arrLabelDigital.get(i);
            labelDigital.setBounds(0, i * 26 + i + 1, nPositionScaleX - 1, 26);
        }

        // Lets the scroll pane pick up the panel's new preferred size.
        panelYAxis.revalidate();
    }

    /**
     * Answers run-time reads by parameter index. Indices -1 to -4 return x, y, height and width.
     * Other indices return the X range and tick count, the log file name and header, Y-axis limits
     * and ticks, trigger settings, a signal's displayed value or tag, and the last pressed button.
     * Two keys are recognised by hash instead of index, and any index that matches none of these
     * gives null.
     */
    @Override
    public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int n_param, long n_objectId, String c_type, int n_hash_za) {

        JMDTGuiObject result = null;

        int nParam = n_param;

        Rectangle positionRectangle = getBounds();

        // Negative params query the element's own position and size
        if (n_param == -1) {
            result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
            result.setValue(positionRectangle.x);
        } else if (n_param == -2) {
            result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
            result.setValue(positionRectangle.y);
        } else if (n_param == -3) {
            result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
            result.setValue(positionRectangle.height);
        } else if (n_param == -4) {
            result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
            result.setValue(positionRectangle.width);
        } else if ((m_nParamRunXAxisRange != -1) && (nParam == m_nParamRunXAxisRange)) {
            result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
            // The X range is read back as the scroll bar's current visible area.
            result.setValue(m_ctrlScrollBar.GetVisibleArea());
        } else if ((m_nParamRunXAxisTickCount != -1) && (nParam == m_nParamRunXAxisTickCount)) {
            result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
            result.setValue(GetAxisTickCountX());
        } else if ((m_nParamRunLogFileName != -1) && (nParam == m_nParamLogFileName)) {
            result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
            result.setValue(GetLogFileName());
        } else if ((m_nParamRunLogFileHeaderText != -1) && (nParam == m_nParamRunLogFileHeaderText)) {
            result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
            result.setValue(GetLogFileHeaderText());
        } else if ((m_nParamRunYAxisStart != -1) && (nParam >= m_nParamRunYAxisStart) && (nParam < m_nParamRunYAxisStart + (m_nStartCountScaleY * m_nParamRunOffsetYAxisCount))) {

            // Example in the default layout, with a run start of 31 and 5 slots per axis: index 38
            // gives axis (38 − 31) / 5 = 1, and 38 equals 31 + 5 + 2, the tick-count slot.
            int nIndex = (nParam - m_nParamRunYAxisStart) / m_nParamRunOffsetYAxisCount;

            if ((m_nParamRunOffsetYAxisMin != -1) && (nParam == m_nParamRunYAxisStart + m_nParamRunOffsetYAxisCount * nIndex + m_nParamRunOffsetYAxisMin)) {
                JMDTScale scale = m_arrScaleY.get(nIndex);
                result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
                result.setValue(scale.GetLimitLower());
            } else if ((m_nParamRunOffsetYAxisMax != -1) && (nParam == m_nParamRunYAxisStart + m_nParamRunOffsetYAxisCount * nIndex + m_nParamRunOffsetYAxisMax)) {
                JMDTScale scale = m_arrScaleY.get(nIndex);
                result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
                result.setValue(scale.GetLimitUpper());
            } else if ((m_nParamRunOffsetYAxisTickCount != -1) && (nParam == m_nParamRunYAxisStart + m_nParamRunOffsetYAxisCount * nIndex + m_nParamRunOffsetYAxisTickCount)) {
                result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
                result.setValue(GetAxisTickCountY(nIndex));
            }
        } else if ((m_nParamRunTriggerStart != -1) && (nParam >= m_nParamRunTriggerStart) && (nParam < m_nParamRunTriggerStart + m_triggerMemory.GetCount() * m_nParamOffsetTriggerCount)) {
            // The trigger number comes from the fixed eight-slot block. The stored shifts then
            // move the expected slots: the message slot by the previous trigger's shift, and the
            // other slots by this trigger's own shift.
            int nIndex = (nParam - m_nParamRunTriggerStart) / m_nParamOffsetTriggerCount;

            int iOffset = 0;
            int iOffsetBefore = 0;

            if (nIndex < m_arrTriggerOffset.length) {
                iOffset = m_arrTriggerOffset[nIndex];
                if (nIndex > 0) {
                    iOffsetBefore = m_arrTriggerOffset[nIndex - 1];
                }
            }

            if ((m_nParamRunOffsetSignalColor != -1) && (nParam == m_nParamRunTriggerStart + m_nParamOffsetTriggerCount * nIndex + m_nParamRunOffsetTriggerMessage + iOffsetBefore)) {
                result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
                result.setValue(m_triggerMemory.GetTriggerByIndex(nIndex).getMessage());
            } else if ((m_nParamRunOffsetSignalColor != -1) && (nParam == m_nParamRunTriggerStart + m_nParamOffsetTriggerCount * nIndex + m_nParamRunOffsetCountPreTriggerMessage + iOffset)) {
                result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
                result.setValue(m_triggerMemory.GetTriggerByIndex(nIndex).getPretriggerCount());
            } else if ((m_nParamRunOffsetSignalColor != -1) && (nParam == m_nParamRunTriggerStart + m_nParamOffsetTriggerCount * nIndex + m_nParamRunOffsetCountPosttriggerMessage + iOffset)) {
                result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
                result.setValue(m_triggerMemory.GetTriggerByIndex(nIndex).getPosttriggerCount());
            } else if ((m_nParamRunOffsetSignalColor != -1) && (nParam == m_nParamRunTriggerStart + m_nParamOffsetTriggerCount * nIndex + m_nParamRunOffsetLowerLimitOrCompare + iOffset)) {
                result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
                if (m_triggerMemory.GetTriggerByIndex(nIndex).getClass() == JMDTTriggerValue.class) {
                    JMDTTriggerValue triggerVal = (JMDTTriggerValue) m_triggerMemory.GetTriggerByIndex(nIndex);
                    result.setValue(triggerVal.getOperation());
                } else {
                    JMDTTriggerRange triggerVal = (JMDTTriggerRange) m_triggerMemory.GetTriggerByIndex(nIndex);
                    result.setValue(triggerVal.getLowerLimit());
                }
            } else if ((m_nParamRunOffsetSignalColor != -1) && (nParam == m_nParamRunTriggerStart + m_nParamOffsetTriggerCount * nIndex + m_nParamRunOffsetUpperLimitOrValue + iOffset)) {
                result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
                if (m_triggerMemory.GetTriggerByIndex(nIndex).getClass() == JMDTTriggerValue.class) {
                    JMDTTriggerValue triggerVal = (JMDTTriggerValue) m_triggerMemory.GetTriggerByIndex(nIndex);
                    result.setValue(triggerVal.getValue());
                } else {
                    JMDTTriggerRange triggerVal = (JMDTTriggerRange) m_triggerMemory.GetTriggerByIndex(nIndex);
                    result.setValue(triggerVal.getUpperLimit());
                }
            }

        } else if ((m_nParamRunSignalStart != -1) && (nParam >= m_nParamRunSignalStart) && (nParam < m_nParamRunSignalStart + (m_storageContainer.GetStorageDataCount() * m_nParamRunOffsetSignalCount))) {
            int nIndex = (nParam - m_nParamRunSignalStart) / m_nParamRunOffsetSignalCount;

            int iOffset = 0;

            if (nIndex < m_arrSignalOffset.length) {
                iOffset = m_arrSignalOffset[nIndex];
            }

            // A signal's cursor value is its storage's display value, or -1 when there is no
            // storage for that number.
            if ((m_nParamRunOffsetSignalCursorValue != -1) && (nParam == m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nIndex + m_nParamRunOffsetSignalCursorValue + iOffset)) {
                double dValue = -1;

                JMDTStorageData data = m_storageContainer.GetStorageData(nIndex);
                if (data != null) {
                    dValue = data.GetValueDisplay();
                }

                result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
                result.setValue(dValue);

            } else if ((m_nParamRunOffsetSignalTag != -1) && (nParam == m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nIndex + m_nParamRunOffsetSignalTag + iOffset)) {

                // The tag is returned as it was set, which may be null for signals without a tag.
                result = new JMDTGuiObject(signalTags.get(nIndex));
            }

        } else if ((m_nLastPressedButton_and_SimulatedButton != -1) && (m_nLastPressedButton_and_SimulatedButton == nParam)) {
            result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
            // The number of the control-panel button that raised the last action event, or -1 if
            // none has yet.
            result.setValue(m_ilastPressedButton);
        } else if (n_hash_za == ControlKeys.Graph2Hash.XMax) {
            result = new JMDTGuiObject(m_ctrlScrollBar.GetMax());
        } else {
            if (n_hash_za == ControlKeys.Graph2Hash.CenterOnCursor) {
                result = new JMDTGuiObject(centerOnCursor);
            }
        }
        return result;
    }

    /**
     * Applies a run-time write by parameter index. Plain settings map to one setter each, Y-axis
     * and trigger slots are decoded from their block, and signal slots either change a signal's
     * presentation or carry a new sample. A matching key hash sets CenterOnCursor, and anything
     * else is treated as a position or size change. The graph is repainted after every write
     * except a y value that the control mode refuses.
     */
    @Override
    public void setGUIObject(JMDTGuiObject obj) {
        int nParam = obj.getIndex();
        int keyHash = obj.getKeyHashCode();
        // graph mode
        if ((m_nParamRunGraphMode != -1) && (nParam == m_nParamRunGraphMode)) {
            SetGraphMode(obj.getInt());
        }
        // simulated button
        else if ((m_nLastPressedButton_and_SimulatedButton != -1) && (nParam == m_nLastPressedButton_and_SimulatedButton)) {
            // Clicks the control-panel button with the written number, which triggers the same
            // action handlers as a user click.
            m_ctrlControlPanel.ClickButton(obj.getInt());
        }
        // legend mode
        else if ((m_nParamRunLegendMode != -1) && (nParam == m_nParamRunLegendMode)) {
            SetLegendMode(obj.getInt());
        }
        // background color
        else if ((m_nParamRunBackgroundColor != -1) && (nParam == m_nParamRunBackgroundColor)) {
            SetBackgroundColor(obj.getInt());
        }
        // record active
        else if ((m_nParamRunButtonActiveRecord != -1) && (nParam == m_nParamRunButtonActiveRecord)) {
            SetButtonActive(0, obj.getBoolean());
        }
        // play active
        else if ((m_nParamRunButtonActivePlay != -1) && (nParam == m_nParamRunButtonActivePlay)) {
            SetButtonActive(1, obj.getBoolean());
        }
        // pause active
        else if ((m_nParamRunButtonActivePause != -1) && (nParam == m_nParamRunButtonActivePause)) {
            SetButtonActive(2, obj.getBoolean());
        }
        // stop active
        else if ((m_nParamRunButtonActiveStop != -1) && (nParam == m_nParamRunButtonActiveStop)) {
            SetButtonActive(3, obj.getBoolean());
        }
        // open active
        else if ((m_nParamRunButtonActiveOpen != -1) && (nParam == m_nParamRunButtonActiveOpen)) {
            SetButtonActive(4, obj.getBoolean());
        }
        // clear active
        else if ((m_nParamRunButtonActiveClear != -1) && (nParam == m_nParamRunButtonActiveClear)) {
            SetButtonActive(5, obj.getBoolean());
        }
        // log-filename
        else if ((m_nParamRunLogFileName != -1) && (nParam == m_nParamRunLogFileName)) {
            SetLogFileName(obj.getString());
        }
        // set cursor
        else if ((m_nParamRunSetCursor != -1) && (nParam == m_nParamRunSetCursor)) {
            SetCursor(obj.getDouble());
        }
        // x-axis range
        else if ((m_nParamRunXAxisRange != -1) && (nParam == m_nParamRunXAxisRange)) {
            SetAxisRangeX(obj.getDouble());
        }
        // x-axis tick count
        else if ((m_nParamRunXAxisTickCount != -1) && (nParam == m_nParamRunXAxisTickCount)) {
            SetAxisTickCountX(obj.getInt());
        }
        // d-axis count
        else if ((m_nParamRunDAxisCount != -1) && (nParam == m_nParamRunDAxisCount)) {
            SetScaleCountD(obj.getInt());
        }
        // y-axis count
        else if ((m_nParamRunYAxisCount != -1) && (nParam == m_nParamRunYAxisCount)) {
            SetScaleCountY(obj.getInt());
        }
        // external signal table
        else if ((m_nParamRunDetachActiveSignalTable != -1) && (m_nParamRunDetachActiveSignalTable == nParam)) {
            // True only requests the dialog, which opens on the next paint, while false hides a
            // dialog that is already open.
            if (obj.getBoolean()) {
                m_bDisplaySignalExternal = true;
            } else {
                closeActiveSignalTableDialog();
            }
        }
        // external signal table column width for axis
        else if (m_nParamRunActiveSignalColumnWidthAxis != -1 && m_nParamRunActiveSignalColumnWidthAxis == nParam) {
            setActiveSignalTableAxisColumnWidth(obj.getString());
        }
        // external signal table column width for color
        else if (m_nParamRunActiveSignalColumnWidthColor != -1 && m_nParamRunActiveSignalColumnWidthColor == nParam) {
            setActiveSignalTableColorColumnWidth(obj.getString());
        }
        // external signal table column width for name
        else if (m_nParamRunActiveSignalColumnWidthName != -1 && m_nParamRunActiveSignalColumnWidthName == nParam) {
            setActiveSignalTableNameColumnWidth(obj.getString());
        }
        // external signal table column width for unit
        else if (m_nParamRunActiveSignalColumnWidthUnit != -1 && m_nParamRunActiveSignalColumnWidthUnit == nParam) {
            setActiveSignalTableUnitColumnWidth(obj.getString());
        }
        // external signal table column width for value
        else if (m_nParamRunActiveSignalColumnWidthValue != -1 && m_nParamRunActiveSignalColumnWidthValue == nParam) {
            setActiveSignalTableValueColumnWidth(obj.getString());
        }
        // log-filename header text
        else if ((m_nParamRunLogFileHeaderText != -1) && (m_nParamRunLogFileHeaderText == nParam)) {
            SetLogFileHeaderText(obj.getString());
        }
        // y-axis
        else if ((m_nParamRunYAxisStart != -1)
            && (nParam >= m_nParamRunYAxisStart)
            && (nParam < m_nParamRunYAxisStart + m_nStartCountScaleY * m_nParamRunOffsetYAxisCount)) {
            // Decoded exactly as in getGuiObject, including the limit to the scales that existed
            // after initialize.
            final int nNumber = (nParam - m_nParamRunYAxisStart) / m_nParamRunOffsetYAxisCount;
            if ((m_nParamRunOffsetYAxisMin != -1)
                && (nParam == (m_nParamRunYAxisStart + m_nParamRunOffsetYAxisCount * nNumber + m_nParamRunOffsetYAxisMin))) {
                SetScaleYMin(nNumber, obj.getDouble());
            } else if ((m_nParamRunOffsetYAxisMax != -1)
                && (nParam == (m_nParamRunYAxisStart + m_nParamRunOffsetYAxisCount * nNumber + m_nParamRunOffsetYAxisMax))) {
                SetScaleYMax(nNumber, obj.getDouble());
            } else if ((m_nParamRunOffsetYAxisTickCount != -1)
                && (nParam == (m_nParamRunYAxisStart + m_nParamRunOffsetYAxisCount * nNumber + m_nParamRunOffsetYAxisTickCount))) {
                SetAxisTickCountY(nNumber, obj.getInt());
            } else if ((m_nParamRunOffsetYAxisEditable != -1)
                && (nParam == (m_nParamRunYAxisStart + m_nParamRunOffsetYAxisCount * nNumber + m_nParamRunOffsetYAxisEditable))) {
                SetScaleEdit(nNumber, obj.getBoolean());
            } else if ((m_nParamRunOffsetYAxisDisable != -1)
                && (nParam == (m_nParamRunYAxisStart + m_nParamRunOffsetYAxisCount * nNumber + m_nParamRunOffsetYAxisDisable))) {
                setScaleEnabled(nNumber, obj.getBoolean());
            }
        }
        // trigger
        else if ((m_nParamRunTriggerStart != -1)
            && (nParam >= m_nParamRunTriggerStart)
            && (nParam < m_nParamRunTriggerStart + m_triggerMemory.GetCount() * m_nParamOffsetTriggerCount)) {
            int iOffset = 0;
            int iOffsetBefore = 0;
            // calculate trigger
            final int nNumber = (nParam - m_nParamRunTriggerStart) / m_nParamOffsetTriggerCount;
            if (nNumber < m_arrTriggerOffset.length) {
                iOffset = m_arrTriggerOffset[nNumber];
                if (nNumber > 0) {
                    iOffsetBefore = m_arrTriggerOffset[nNumber - 1];
                }
            }
            if ((m_nParamRunOffsetSignalColor != -1)
                && (nParam == (m_nParamRunTriggerStart + m_nParamOffsetTriggerCount * nNumber + m_nParamRunOffsetTriggerMessage + iOffsetBefore))) {
                m_triggerMemory.GetTriggerByIndex(nNumber).setMessage(obj.getString());
            } else if ((m_nParamRunOffsetSignalColor != -1)
                && (nParam == (m_nParamRunTriggerStart + m_nParamOffsetTriggerCount * nNumber + m_nParamRunOffsetCountPreTriggerMessage
                + iOffset))) {
                m_triggerMemory.GetTriggerByIndex(nNumber).setPretriggerCount(obj.getInt());

                // A new pretrigger count changes how much a signal trigger that uses this trigger
                // must buffer. Every signal listing the trigger by name therefore calls
                // fitRingbufferSize.
                for (int j = 0; j < m_arrSignalTrigger.length; j++) {
                    String strName = m_triggerMemory.GetTriggerByIndex(nNumber).getName();
                    for (int l = 0; l < m_arrSignalTrigger[j].getTriggerCount(); l++) {
                        if (strName.equals(m_arrSignalTrigger[j].getTriggerNamebyIndex(l))) {
                            m_arrSignalTrigger[j].fitRingbufferSize();
                        }
                    }
                }

            } else if ((m_nParamRunOffsetSignalColor != -1)
                && (nParam == (m_nParamRunTriggerStart + m_nParamOffsetTriggerCount * nNumber + m_nParamRunOffsetCountPosttriggerMessage
                + iOffset))) {
                m_triggerMemory.GetTriggerByIndex(nNumber).setPosttriggerCount(obj.getInt());
            } else if ((m_nParamRunOffsetSignalColor != -1)
                && (nParam == (m_nParamRunTriggerStart + m_nParamOffsetTriggerCount * nNumber + m_nParamRunOffsetLowerLimitOrCompare + iOffset))) {
                if (m_triggerMemory.GetTriggerByIndex(nNumber).getClass() == JMDTTriggerValue.class) {
                    final JMDTTriggerValue triggerValue = (JMDTTriggerValue)m_triggerMemory.GetTriggerByIndex(nNumber);
                    triggerValue.setCompareOperation(obj.getInt());
                } else {
                    final JMDTTriggerRange triggerRange = (JMDTTriggerRange)m_triggerMemory.GetTriggerByIndex(nNumber);
                    triggerRange.setLowerLimit(obj.getInt());
                }
            } else if ((m_nParamRunOffsetSignalColor != -1)
                && (nParam == (m_nParamRunTriggerStart + m_nParamOffsetTriggerCount * nNumber + m_nParamRunOffsetUpperLimitOrValue + iOffset))) {
                if (m_triggerMemory.GetTriggerByIndex(nNumber).getClass() == JMDTTriggerValue.class) {
                    final JMDTTriggerValue triggerValue = (JMDTTriggerValue)m_triggerMemory.GetTriggerByIndex(nNumber);
                    triggerValue.setValue(obj.getDouble());
                } else {
                    final JMDTTriggerRange triggerRange = (JMDTTriggerRange)m_triggerMemory.GetTriggerByIndex(nNumber);
                    triggerRange.setUpperLimit(obj.getInt());
                }
            }
        }
        // signal
        else if ((m_nParamRunSignalStart != -1)
            && (nParam >= m_nParamRunSignalStart)
            && (nParam < (m_nParamRunSignalStart + m_storageContainer.GetStorageDataCount() * m_nParamRunOffsetSignalCount + m_nOffsetSignalParam))) {
            // The signal number is first estimated as if all trigger-name slots came before it, so
            // it is never too high. The loop then moves to the next signal until nParam falls
            // within a signal's slots. Example with run start 51, 9 slots and signal 0 listing 2
            // trigger names: index 62 gives (62 − 51 − 2) / 9 = 1, and the colour slot of signal 1
            // is 51 + 9 + 0 + 2 = 62.
            int nNumber = Math.max(0, (nParam - m_nParamRunSignalStart - m_nOffsetSignalParam) / m_nParamRunOffsetSignalCount);
            boolean bNext = false;
            do {
                bNext = false;
                int iOffset = 0;
                if (nNumber < m_arrSignalOffset.length) {
                    iOffset = m_arrSignalOffset[nNumber];
                }
                if ((m_nParamRunOffsetSignalColor != -1) && (nParam == (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalColor
                    + iOffset))) {
                    SetSignalColor(nNumber, obj.getInt());
                } else if ((m_nParamRunOffsetSignalXValue != -1)
                    && (nParam == (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalXValue + iOffset))) {
                    // In value x mode the x sample is paired with a y value that is waiting for
                    // the same signal. Without one it waits in m_arrBufferValueX. In time mode an
                    // x write is ignored.
                    if (m_nXAxisMode == AXIS_X_MODE_VALUE) {
                        if (m_triggerMemory.GetTriggerByIndex(0) != null) {
                            m_triggerMemory.GetTriggerByIndex(0).setLastXValue(obj.getDouble());
                        }

                        final Double dValue = m_arrBufferValueY.get(nNumber);
                        if (dValue != null) {
                            final JMDTRef<JMDTStorageData.ValueState> ref = new JMDTRef<>(JMDTStorageData.ValueState.Normal);
                            if (m_arrSignalTrigger[nNumber].controlValue(dValue, ref)) {
                                SetValue(nNumber, obj.getDouble(), dValue, ref.Value);
                            }
                            m_arrSignalTrigger[nNumber].setValue(obj.getDouble(), dValue);
                            m_arrBufferValueY.set(nNumber, null);
                        } else {
                            m_arrBufferValueX.set(nNumber, new Double(obj.getDouble()));
                        }
                    }
                } else if ((m_nParamRunOffsetSignalYValue != -1)
                    && (nParam == (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalYValue + iOffset))) {
                    // Samples are refused outside record, play and pause, and the method returns
                    // without repainting.
                    if (m_nControlMode < 0 || m_nControlMode > 2) {
                        return;
                    }
                    JMDTStorageData.ValueState valueState = JMDTStorageData.ValueState.Normal;
                    final JMDTRef<JMDTStorageData.ValueState> ref = new JMDTRef<>(valueState);
                    if (m_nXAxisMode == AXIS_X_MODE_TIME) {
                        // Timestamp 0 means the sample has none, so the current wall-clock time is
                        // used. Otherwise the first timestamped sample fixes m_dTimeOffsetCan as
                        // now − t, and every later sample is shifted by it. A first t of 200
                        // arriving at 5000 ms gives an offset of 4800, so t 250 then maps to 5050.
                        double dTime = obj.getT();
                        if (dTime == 0.0) {
                            dTime = System.currentTimeMillis();
                        } else {
                            if (m_dTimeOffsetCan < 0.0) {
                                m_dTimeOffsetCan = (System.currentTimeMillis() - dTime);
                            }
                            dTime += m_dTimeOffsetCan;
                        }

                        // The first sample after a clear sets the zero of the x axis. The scroll
                        // thread and the first trigger are synchronised to it, so x values are
                        // times since that sample.
                        if (m_dTimeStart == null) {
                            m_dTimeStart = new Double(dTime);
                            if (m_scrollThread != null) {
                                m_scrollThread.Syncronize(0.0);
                            }

                            if (m_triggerMemory.GetTriggerByIndex(0) != null) {
                                m_triggerMemory.GetTriggerByIndex(0).setStartTimeXAxis(m_dTimeStart);
                            }
                        }

                        // The value is stored only when the signal trigger's controlValue accepts
                        // it, using the state it wrote into ref. setValue on the trigger is still
                        // called for every sample.
                        if (m_arrSignalTrigger[nNumber].controlValue(obj.getDouble(), ref)) {
                            SetValue(nNumber, dTime - m_dTimeStart, obj.getDouble(), ref.Value);
                        }

                        m_arrSignalTrigger[nNumber].setValue(dTime - m_dTimeStart, obj.getDouble());

                    } else if (m_nXAxisMode == AXIS_X_MODE_VALUE) {
                        // The mirror of the x path: a waiting x completes the pair, the x buffer
                        // is emptied, and the first trigger learns the x value of a stored pair.
                        // Without a waiting x the y value is buffered.
                        final Double dValue = m_arrBufferValueX.get(nNumber);

                        if (dValue != null) {
                            if (m_arrSignalTrigger[nNumber].controlValue(obj.getDouble(), ref)) {
                                SetValue(nNumber, dValue, obj.getDouble(), ref.Value);

                                if (m_triggerMemory.GetTriggerByIndex(0) != null) {
                                    m_triggerMemory.GetTriggerByIndex(0).setLastXValue(dValue);
                                }
                            }
                            m_arrBufferValueX.set(nNumber, null);
                            m_arrSignalTrigger[nNumber].setValue(dValue, obj.getDouble());
                        } else {
                            m_arrBufferValueY.set(nNumber, new Double(obj.getDouble()));
                        }
                    }
                } else if ((m_nParamRunOffsetSignalDisplayed != -1)
                    && (nParam == (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalDisplayed + iOffset))) {
                    SetSignalDisplayed(nNumber, obj.getBoolean());
                } else if ((m_nParamRunOffsetSignalName != -1)
                    && (nParam == (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalName + iOffset))) {
                    // A name that is a key in the language map is stored as its translated text
                    // plus its text ID, so initLanguage can retranslate it later. Any other string
                    // is kept literally with ID -1 and an empty text ID.
                    final String newValue = obj.getString();
                    if (GlobalMemory.LanguageStringIdMap.containsKey(newValue)) {
                        final long numericId = GlobalMemory.LanguageStringIdMap.get(newValue);
                        final String name = parameterHelper.loadStringOrPlaceholder(numericId);
                        SetSignalName(nNumber, name);
                        SetSignalNameTextId(nNumber, newValue);
                        m_arrIDName.set(nNumber, numericId);
                    } else {
                        SetSignalName(nNumber, newValue);
                        SetSignalNameTextId(nNumber, "");
                        m_arrIDName.set(nNumber, new Long(-1));
                    }
                    m_ctrlConfigSignal.AdjustCellWidth();
                } else if ((m_nParamRunOffsetSignalUnit != -1)
                    && (nParam == (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalUnit + iOffset))) {
                    final String newValue = obj.getString();
                    if (GlobalMemory.LanguageStringIdMap.containsKey(newValue)) {
                        final long numericId = GlobalMemory.LanguageStringIdMap.get(newValue);
                        final String unit = parameterHelper.loadStringOrPlaceholder(numericId);
                        SetSignalUnit(nNumber, unit);
                        SetSignalUnitTextId(nNumber, newValue);
                        m_arrIDUnit.set(nNumber, numericId);
                    } else {
                        SetSignalUnit(nNumber, newValue);
                        SetSignalUnitTextId(nNumber, "");
                        m_arrIDUnit.set(nNumber, new Long(-1));
                    }
                    m_ctrlConfigSignal.AdjustCellWidth();
                } else if ((m_nParamRunOffsetSignalLinkedToScale != -1)
                    && (nParam == (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalLinkedToScale + iOffset))) {
                    SetSignalScale(nNumber, obj.getInt());
                } else if (m_nParamRunOffsetSignalTag != -1
                    && (nParam == (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalTag
                    + iOffset))) {
                    signalTags.set(nNumber, obj.getString());
                } else if (nNumber == (m_arrSignalOffset.length - 1)) {
                    int iPos = nParam - m_nParamRunSignalStart;
                    iPos /= nNumber + 1;
                    iPos -= m_nParamRunOffsetSignalCount;
                    m_arrSignalTrigger[nNumber].override(iPos, obj.getString());
                } else {
                    final int iNextOffset = m_arrSignalOffset[nNumber + 1];
                    // Slots after this signal's scale-link slot and before the next signal's first
                    // slot belong to this signal's trigger list. Anything later belongs to the
                    // next signal, and the loop runs again with it.
                    if ((m_nParamRunOffsetSignalLinkedToScale != -1)
                        && (nParam > (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalLinkedToScale + iOffset))
                        && (nParam < (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalCount + iNextOffset))) {
                        int iPos = nParam - m_nParamRunSignalStart;
                        iPos /= nNumber + 1;
                        iPos -= m_nParamRunOffsetSignalCount;
                        m_arrSignalTrigger[nNumber].override(iPos, obj.getString());
                    } else {
                        // parameter belongs to a following signal
                        nNumber++;
                        bNext = true;
                    }
                }
            } while (bNext);
        } else if (keyHash == ControlKeys.Graph2Hash.CenterOnCursor) {
            centerOnCursor = obj.getBoolean();
        } else {
            // Indices -1 to -4 change the position or size, and other indices fall through without
            // effect.
            checkAppearance(obj);
        }

        repaint();
    }

    /**
     * Handles the position and size indices -1 to -4. It changes one coordinate of the current
     * bounds and re-runs setBounds only when the value differs, so repeated writes of the same
     * value cause no relayout. Other indices are ignored.
     */
    private void checkAppearance(JMDTGuiObject postionGuiObject) {

        final Rectangle positionRectangle = getBounds();
        // -1: x, -2: y, -3: height, -4: width
        switch (postionGuiObject.getIndex()) {
            case -1:
                final int nX = postionGuiObject.getInt();
                if (nX != positionRectangle.x) {
                    positionRectangle.x = nX;
                    setBounds(positionRectangle);
                }
                break;

            case -2:
                final int nY = postionGuiObject.getInt();
                if (nY != positionRectangle.y) {
                    positionRectangle.y = nY;
                    setBounds(positionRectangle);
                }
                break;

            case -3:
                final int nHeight = postionGuiObject.getInt();
                if (positionRectangle.height != nHeight) {
                    positionRectangle.height = nHeight;
                    setBounds(positionRectangle);
                }
                break;

            case -4:
                final int nWidth = postionGuiObject.getInt();
                if (nWidth != positionRectangle.width) {
                    positionRectangle.width = nWidth;
                    setBounds(positionRectangle);
                }
                break;
        }
    }

    // -----------------------------------------------------------------------------

    @Override
    public java.lang.String getStringForSnapshot() {
        // The graph contributes no text to snapshots.
        return null;
    } // -----------------------------------------------------------------------------

    /**
     * Tears the graph down in order: stop the scroll thread, close the log file with the current
     * header and axes, clear all data, and set mode -1. It then unregisters the listeners added in
     * initialize and SetScaleCountY and disposes the Y scales, the signal table and the detached
     * dialog. The unsaved-changes flag keeps its earlier value, so a later check still sees it.
     */
    @Override
    protected void dispose() {
        if (m_scrollThread != null) {
            m_scrollThread.Stop();
            m_scrollThread = null;
        }
        m_fileLogger.Close(m_strLogFileHeaderText, GetAxisConfiguration(), m_GraphCursorManager, m_FieldManager,
                m_triggerMemory, m_arrSignalTrigger);

        //-- store the guiobject-modificationInfo, because ClearData inside which sets the GraphModifications
        final boolean bModified = m_bGraphModified;

        //-- call method to dispose stuff
        ClearData();

        // Mode -1 makes SetValue and the y-value path of setGUIObject ignore any sample that still
        // arrives.
        m_nControlMode = -1;

        m_ctrlControlPanel.removeControlActionListener(this);

        m_ctrlConfigSignal.removeConfigListener(m_ctrlDisplayDigital);
        m_ctrlConfigSignal.removeConfigListener(m_ctrlDisplayAnalog);

        m_ctrlScrollBar.removeScrollChangeListener(m_ctrlScaleX);

        m_ctrlScaleX.removeScaleChangeListener(m_ctrlScrollBar);
        m_ctrlScaleX.removeScaleChangeListener(m_ctrlDisplayDigital);
        m_ctrlScaleX.removeScaleChangeListener(m_ctrlDisplayAnalog);
        // Listener fuer Distanz --> m_storageContainer
        m_ctrlScaleX.removeDistanceChangeListener(m_storageContainer);

        m_storageContainer.removeDataChangeListener(m_ctrlConfigSignal.GetDataChangeListener());

        // Every Y scale stops notifying the analog display and the table before it is disposed.
        final int nCount = m_arrScaleY.size();
        JMDTScale scale;
        for (int i = 0; i < nCount; i++) {
            scale = m_arrScaleY.get(i);
            scale.removeScaleChangeListener(m_ctrlDisplayAnalog);
            scale.Dispose();

            m_ctrlConfigSignal.removeConfigListener(scale);
        }

        m_ctrlDisplayDigital.removeCursorChangeListener(this);
        m_ctrlDisplayAnalog.removeCursorChangeListener(this);
        m_ctrlDisplayDigital.removeCursorDisplayListener(this);
        m_ctrlDisplayAnalog.removeCursorDisplayListener(this);

        m_ctrlControlPanel.removeParentActionListener();

        remove(m_ctrlConfigSignal);

        closeActiveSignalTableDialog();

        // The dialog is disposed on the event dispatch thread, and invokeAndWait blocks until that
        // is done, so the signal table is disposed only afterwards.
        try {
            SwingUtilities.invokeAndWait(new Runnable() {

                @Override
                public void run() {
                    if (m_ActiveSignalDialog != null) {
                        m_ActiveSignalDialog.dispose();
                        m_ActiveSignalDialog = null;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        m_ctrlConfigSignal.Dispose();
        removeAll();

        //-- restore the guiobject-modificationInfo
        m_bGraphModified = bModified;
    }

    // -----------------------------------------------------------------------------
    public void SetGraphMode(int nGraphMode) {
        // Entering or leaving sweep mode clears all data and switches the scroll bar, X scale,
        // storage and both displays. Changing between time and all modes keeps the data. Setting
        // the mode already in force returns at once.
        if (m_nGraphMode == nGraphMode) {
            return;
        }

        int nScrollMode = m_nScrollMode;

        // mode 2 is the sweep mode
        if (nGraphMode == 2) {
            ClearData();
            m_ctrlScrollBar.SetSweepMode(true);
            m_ctrlScaleX.SetSweepMode(true);
            m_storageContainer.SetSweepMode(true, m_ctrlScrollBar.GetVisibleArea());
            m_ctrlDisplayAnalog.SetSweepMode(true);
            m_ctrlDisplayDigital.SetSweepMode(true);
        } else if (m_nGraphMode == GRAPH_MODE_SWEEP) {
            ClearData();
            m_ctrlScrollBar.SetSweepMode(false);
            m_ctrlScaleX.SetSweepMode(false);
            m_storageContainer.SetSweepMode(false, 0.0);
            m_ctrlDisplayAnalog.SetSweepMode(false);
            m_ctrlDisplayDigital.SetSweepMode(false);
        }

        // In all mode the visible area becomes 0 to the current maximum, and SetValue and the
        // scroll thread keep it growing.
        m_nGraphMode = nGraphMode;
        if (m_nGraphMode == GRAPH_MODE_ALL) {
            m_ctrlScrollBar.SetVisibleArea(0.0, m_ctrlScrollBar.GetMax(), true, false);
        }
        SetScrollMode(nScrollMode);
    }

    // -----------------------------------------------------------------------------
    public void SetLegendMode(int nLegendMode) {
        // Mode 2 hides the signal table and gives its 87 pixels back to the graph, while every
        // other value shows it. setBounds is re-run only when the visibility actually changes.
        // Mode 0 shows the full table and mode 1 the legend only, and other values change nothing
        // further.
        if (nLegendMode == 2) {
            if (m_bConfigSignalVisible == true) {
                m_bConfigSignalVisible = false;
                setBounds(getBounds());
            }
        } else {
            if (m_bConfigSignalVisible == false) {
                m_bConfigSignalVisible = true;
                setBounds(getBounds());
            }

        }

        if (nLegendMode == 0) {
            m_ctrlConfigSignal.SetLegendOnly(false);
        } else if (nLegendMode == 1) {
            m_ctrlConfigSignal.SetLegendOnly(true);
        }
    }

    // -----------------------------------------------------------------------------
    public void SetBackgroundColor(int nColor) {
        // java.awt.Color reads the integer as packed RGB and uses full opacity, ignoring any alpha
        // byte.
        final Color color = new Color(nColor);
        m_ctrlDisplayAnalog.setBackground(color);
        m_ctrlDisplayDigital.setBackground(color);
    }

    // -----------------------------------------------------------------------------
    public void SetScrollMode(int nScrollMode) {
        // Entering time mode starts a new scroll thread that counts from the scroll bar's current
        // maximum, and leaving it stops the thread. Repeating the current mode does nothing, so a
        // second thread is never started.
        if (m_nXAxisMode == AXIS_X_MODE_VALUE) {
            if (nScrollMode == SCROLL_MODE_TIME) {
                // follow mode is not available for this x axis mode; remember it and fall back
                m_nScrollModeSave = nScrollMode;
                nScrollMode = SCROLL_MODE_ITEM;
            }
        }

        if (m_nScrollMode == nScrollMode) {
            return;
        }

        if (m_nScrollMode == SCROLL_MODE_TIME) {
            if (m_scrollThread != null) {
                m_scrollThread.Stop();
                m_scrollThread = null;
            }
        } else if (nScrollMode == SCROLL_MODE_TIME) {
            m_scrollThread = new JMDTGraph2ScrollThread(m_ctrlScrollBar.GetMax());
            m_scrollThread.start();
        }

        // Updated only after the thread has been started or stopped, so the comparison above
        // always sees the old mode.
        m_nScrollMode = nScrollMode;
    }

    // -----------------------------------------------------------------------------
    public void SetButtonActive(int nButton, boolean bEnabled) {
        // Numbers outside 0 to 5 are ignored.
        switch (nButton) {
            case 0:
                m_ctrlControlPanel.SetEnabledRecord(bEnabled);
                break;

            case 1:
                m_ctrlControlPanel.SetEnabledPlay(bEnabled);
                break;

            case 2:
                m_ctrlControlPanel.SetEnabledPause(bEnabled);
                break;

            case 3:
                m_ctrlControlPanel.SetEnabledStop(bEnabled);
                break;

            case 4:
                m_ctrlControlPanel.SetEnabledOpen(bEnabled);
                break;

            case 5:
                m_ctrlControlPanel.SetEnabledClear(bEnabled);
                break;
        }
    }

    // -----------------------------------------------------------------------------
    public void SetLogFileName(String strFileName) {
        // A non-empty name selects the record button and starts recording into that file through
        // actionRecord. An empty name selects play and starts it.
        if (!strFileName.equalsIgnoreCase("")) {
            m_ctrlControlPanel.SetButton(0);
            final JMDTControlActionFileEvent e = new JMDTControlActionFileEvent(this, 0);
            e.SetFileName(strFileName);
            actionRecord(e);
        } else {
            m_ctrlControlPanel.SetButton(1);
            final JMDTControlActionEvent e = new JMDTControlActionEvent(this, 0);
            actionPlay(e);
        }

        // The panel keeps the name for its next save, whichever branch ran.
        m_ctrlControlPanel.SetFileNameStore(strFileName);
    }

    // -----------------------------------------------------------------------------
    public String GetLogFileName() {
        // Reports the file the logger is writing to, not necessarily the name last passed to
        // SetLogFileName.
        return m_fileLogger.GetFileNameWrite();
    }

    // -----------------------------------------------------------------------------
    public String GetLogFileHeaderText() {
        return m_strLogFileHeaderText;
    }

    // -----------------------------------------------------------------------------
    public void SetCursor(double dTime) {
        // A value above -1 is a real cursor position. Recording or playing is paused first so the
        // view stops moving, and the scroll bar may adjust the time while making it visible. -1 or
        // less reaches the displays unchanged.
        if (dTime > -1.0) {
            // pause
            if (m_nControlMode == 0 || m_nControlMode == 1) {
                m_ctrlControlPanel.SetButton(2);
                final JMDTControlActionEvent e = new JMDTControlActionEvent(this, 0);
                actionPause(e);
            }

            dTime = m_ctrlScrollBar.EnsureVisible(dTime);
        }

        m_ctrlDisplayDigital.SetCursor(dTime);
        m_ctrlDisplayAnalog.SetCursor(dTime);
    }

    // -----------------------------------------------------------------------------
    public void SetAxisRangeX(double dRange) {
        // In all mode the visible area always spans all data, so a range write is ignored. A
        // negative range is used as its magnitude, so -500 becomes 500.
        if (m_nGraphMode == GRAPH_MODE_ALL) {
            return;
        }

        if (dRange < 0.0) {
            dRange *= -1.0;
        }

        m_ctrlScrollBar.SetVisibleArea(dRange);
    }

    // -----------------------------------------------------------------------------
    public void SetAxisTickCountX(int nTickCount) {
        // The scale stores one tick fewer than the count given here: 10 becomes 9, and 0 or less
        // becomes 0. GetAxisTickCountX adds the one back, so after setting 0 it reports 1.
        if (--nTickCount < 0) {
            nTickCount = 0;
        }

        m_ctrlScaleX.SetTickCount(nTickCount);
    }

    // -----------------------------------------------------------------------------
    public int GetAxisTickCountX() {
        // Counterpart of SetAxisTickCountX, adding back the one that was subtracted.
        return m_ctrlScaleX.GetTickCount() + 1;
    }

    // -----------------------------------------------------------------------------
    public void SetScaleCountY(int nCount) {
        // Grows or shrinks the Y scales to nCount, with negative counts becoming 0, and keeps
        // m_arrScaleY and m_arrLabelAnalog index-aligned. Scales are added or removed only at the
        // end, so the remaining scales keep their limits. The table then learns the new count and
        // the layout is recomputed.
        if (nCount < 0) {
            nCount = 0;
        }

        final int nCountCurrent = m_arrScaleY.size();
        if (nCount > nCountCurrent) {
            JMDTScale scaleY;
            JLabel label;

            for (int i = nCountCurrent; i < nCount; i++) {
                panelYAxis.setLayout(null);
                RuntimeJFrame parent = null;
                if (pageMemory instanceof DialogMemory) {
                    parent = GlobalMemory.DialogList.get(((DialogMemory) pageMemory).getDUID());
                } else {
                    parent = GlobalMemory.Applet.mainJFrame;
                }
                // New scales start with limits 0 to 499, raised to 500 at the end of the loop.
                // SetAxis gives each scale its index in the list.
                scaleY = new JMDTScale(0.0, 499.0, 1, 3, false, false, parent);
                scaleY.SetAxis(i);
                // Each new scale repaints the analog display on change and marks the graph
                // modified through graphModified.
                scaleY.addScaleChangeListener(m_ctrlDisplayAnalog);
                scaleY.AddGraphModificationListener(this);

                m_arrScaleY.add(scaleY);

                m_ctrlConfigSignal.addConfigListener(scaleY);

                panelYAxis.add(scaleY);

                // The label's enabled state follows its scale through JMDTScaleLabel, and its text
                // numbers it from 1.
                label = new JMDTScaleLabel(scaleY);
                label.setText("y" + Integer.toString(i + 1));
                m_arrLabelAnalog.add(label);
                panelYAxis.add(label);
                // The first label created supplies the plain m_fontLabel used for all later axis
                // labels, and the element font overrides it when set.
                if (m_fontLabel != null) {
                    label.setFont(m_fontLabel);
                }
                if (m_fontLabel == null) {
                    m_fontLabel = label.getFont().deriveFont(java.awt.Font.PLAIN);
                }
                label.setFont(m_fontLabel);
                if (font != null) {
                    label.setFont(font);
                }
                label.setOpaque(false);

                scaleY.SetLimitUpper(500.0);

            }
        } else if (nCount < nCountCurrent) {
            JMDTScale scaleY;
            JLabel label;

            // Scales are removed from the end, so the ones kept retain their numbers and limits.
            for (int i = nCountCurrent - 1; i >= nCount; i--) {
                scaleY = m_arrScaleY.get(i);
                scaleY.removeScaleChangeListener(m_ctrlDisplayAnalog);

                m_ctrlConfigSignal.removeConfigListener(scaleY);

                panelYAxis.remove(scaleY);
                m_arrScaleY.remove(i);

                label = m_arrLabelAnalog.get(i);
                panelYAxis.remove(label);
                m_arrLabelAnalog.remove(i);
            }
        }
        // Tells the table how many Y axes signals can be linked to.
        m_ctrlConfigSignal.SetScaleCount(false, nCount);
        setBounds(getBounds());
    }

    // -----------------------------------------------------------------------------
    public void SetScaleCountD(int nCount) {
        // Adjusts the digital labels d1, d2 … and the display's band count to nCount, with
        // negative counts becoming 0. An unchanged count returns at once, which ends the recursion
        // when setBounds calls this method during layout.
        if (nCount < 0) {
            nCount = 0;
        }

        if (nCount == m_arrLabelDigital.size()) {
            return;
        }

        final int nCountCurrent = m_arrLabelDigital.size();
        if (nCount > nCountCurrent) {
            JLabel label;
            for (int i = nCountCurrent; i < nCount; i++) {
                label = new JLabel();
                label.setText("d" + Integer.toString(i + 1));
                label.setHorizontalAlignment(JLabel.RIGHT);

                m_arrLabelDigital.add(label);
                add(label);

                if (m_fontLabel != null) {
                    label.setFont(m_fontLabel);
                }
                // ------ Bold-Schriftart wird gesperrt
                if (m_fontLabel == null) {
                    m_fontLabel = label.getFont().deriveFont(java.awt.Font.PLAIN);
                }
                label.setFont(m_fontLabel);
                if (font != null) {
                    label.setFont(font);
                }
                label.setOpaque(false);
            }
        } else if (nCount < nCountCurrent) {
            JLabel label;

            for (int i = nCountCurrent - 1; i >= nCount; i--) {
                label = m_arrLabelDigital.get(i);
                remove(label);
                m_arrLabelDigital.remove(i);
            }
        }

        // The display and the table learn the new band count before the layout is recomputed.
        m_ctrlDisplayDigital.SetBandCount(nCount);
        m_ctrlConfigSignal.SetScaleCount(true, nCount);

        setBounds(getBounds());
    }

    // -----------------------------------------------------------------------------
    public void SetScaleYMin(int nScale, double dMin) {
        // Scale numbers outside the list are ignored, as in the other per-scale setters below.
        if (nScale >= 0 && nScale < m_arrScaleY.size()) {
            final JMDTScale scale = m_arrScaleY.get(nScale);
            scale.SetLimitLower(dMin);
        }
    }

    // -----------------------------------------------------------------------------
    public void SetScaleYMax(int nScale, double dMax) {
        if (nScale >= 0 && nScale < m_arrScaleY.size()) {
            final JMDTScale scale = m_arrScaleY.get(nScale);
            scale.SetLimitUpper(dMax);
        }
    }

    // -----------------------------------------------------------------------------
    public void SetAxisTickCountY(int nScale, int nTickCount) {
        // Same convention as SetAxisTickCountX: the scale stores the given count minus one, never
        // below 0.
        if (--nTickCount < 0) {
            nTickCount = 0;
        }

        if (nScale >= 0 && nScale < m_arrScaleY.size()) {
            final JMDTScale scale = m_arrScaleY.get(nScale);
            scale.SetTickCount(nTickCount);
        }
    }

    // -----------------------------------------------------------------------------
    public int GetAxisTickCountY(int nScale) {
        // Returns -1 for a scale that does not exist, otherwise the stored count plus one,
        // matching SetAxisTickCountY.
        int nTickCount = -1;
        if (nScale >= 0 && nScale < m_arrScaleY.size()) {
            final JMDTScale scale = m_arrScaleY.get(nScale);
            nTickCount = scale.GetTickCount() + 1;
        }
        return nTickCount;
    }

    // -----------------------------------------------------------------------------
    public void SetScaleEdit(int nScale, boolean bEdit) {
        if (nScale >= 0 && nScale < m_arrScaleY.size()) {
            final JMDTScale scale = m_arrScaleY.get(nScale);
            scale.SetEditEnabled(bEdit);
        }
    }

    // -----------------------------------------------------------------------------
    public void SetSignalColor(int nSignal, int nColor) {
        // Signal numbers outside the storage range are ignored, as in the other per-signal setters
        // below.
        if (nSignal >= 0 && nSignal < m_storageContainer.GetStorageDataCount()) {
            final JMDTStorageData storageData = m_storageContainer.GetStorageData(nSignal);
            storageData.SetColor(new Color(nColor));
        }
    }

    // -----------------------------------------------------------------------------
    public void SetValue(int nSignal, double dX, double dY, JMDTStorageData.ValueState valueState) {
        // Stores one sample for a signal. The x value is divided by m_dUnit before storage, so
        // with unit 1000 a sample at 2500 lands at 2.5, while the log gets 2500. A paused sample
        // goes to the pause container and nothing further happens. In record or play the scroll
        // bar maximum is then extended according to the scroll mode, or the displays are
        // repainted.
        if (m_nControlMode < 0 || m_nControlMode > 2) {
            return;
        }

        if (nSignal >= 0 && nSignal < m_storageContainer.GetStorageDataCount()) {
            // um den Zeitwert zu skalieren
            final double dX1 = dX / m_dUnit;
            JMDTStorageData storageData = null;
            // Pause mode fills the pause container, so the displayed data stays frozen until play
            // or record merges it.
            if (m_nControlMode == 2) {
                storageData = m_storageContainerPause.GetStorageData(nSignal);
            } else {
                storageData = m_storageContainer.GetStorageData(nSignal);
            }
            storageData.AddData(dX1, dY, valueState);
            // the log file gets the unscaled time value
            if (m_nControlMode == 0 || m_nControlModePrev == 0) {
                // The log keeps receiving samples while a recording is paused, because the
                // previous mode is then still 0.
                m_fileLogger.Add(nSignal, dX, dY, valueState);
            }
            // Pause stops here. Scrolling and repainting happen only in record and play.
            if (m_nControlMode < 0 || m_nControlMode > 1) {
                return;
            }
            // Item mode: a sample beyond the current maximum becomes the new maximum. The view
            // follows only if it was already at the end, except in all mode, where the visible
            // area grows to cover everything.
            if (m_nScrollMode == SCROLL_MODE_ITEM) {
                if (m_ctrlScrollBar.GetMax() < dX1) {
                    final boolean bAdjust = m_ctrlScrollBar.GetValueIsMax();
                    if (m_nGraphMode == GRAPH_MODE_ALL) {
                        m_ctrlScrollBar.SetVisibleArea(dX1);
                        m_ctrlScrollBar.SetMax(dX1, true);
                    } else {
                        m_ctrlScrollBar.SetMax(dX1, bAdjust);
                    }
                } else {
                    m_ctrlDisplayAnalog.repaint();
                    m_ctrlDisplayDigital.repaint();
                }
            } else if (m_nScrollMode == SCROLL_MODE_BLOCK) {
                if (m_nGraphMode == GRAPH_MODE_ALL) {
                    if (m_ctrlScrollBar.GetMax() < dX1) {
                        m_ctrlScrollBar.SetVisibleArea(dX1);
                        m_ctrlScrollBar.SetMax(dX1, true);
                    } else {
                        m_ctrlDisplayAnalog.repaint();
                        m_ctrlDisplayDigital.repaint();
                    }
                } else if (m_nGraphMode == GRAPH_MODE_TIME) {
                    final boolean bAdjust = m_ctrlScrollBar.GetValueIsMax();

                    // extend the maximum in steps of a tenth of the visible area
                    final double nVisible = m_ctrlScrollBar.GetVisibleArea();
                    // Example: a visible area of 1000 and x 2345 give a step of 100, and 2345 /
                    // 100 = 23 plus 1 is 24. The maximum becomes 2400, the next step boundary
                    // above the truncated x.
                    final long nX = ((long) dX1 / ((long) nVisible / 10L)) + 1L;
                    final double dX2 = nX * (nVisible / 10.0);

                    if (m_ctrlScrollBar.GetMax() < dX2) {
                        m_ctrlScrollBar.SetMax(dX2, bAdjust);
                    } else {
                        m_ctrlDisplayAnalog.repaint();
                        m_ctrlDisplayDigital.repaint();
                    }
                }
            }
        }
    }

    // -----------------------------------------------------------------------------
    public void SetSignalDisplayed(int nSignal, boolean bDisplayed) {
        // Showing a signal passes its number to the table, while hiding passes its storage and is
        // skipped for an unknown signal number.
        if (bDisplayed) {
            m_ctrlConfigSignal.AddSignalSelected(nSignal);
        } else if (nSignal >= 0 && nSignal < m_storageContainer.GetStorageDataCount()) {
            final JMDTStorageData storageData = m_storageContainer.GetStorageData(nSignal);
            m_ctrlConfigSignal.DelSignalSelected(storageData);
        }
    }

    // -----------------------------------------------------------------------------
    public void SetSignalName(int nSignal, String strName) {
        if (nSignal >= 0 && nSignal < m_storageContainer.GetStorageDataCount()) {
            final JMDTStorageData storageData = m_storageContainer.GetStorageData(nSignal);
            storageData.SetIdName(strName);
        }
    }

// -----------------------------------------------------------------------------

//#################################### PUBLIC ##################################
//******************************************************************************

  public void SetSignalNameTextId(int nSignal, String strTextId)
  {
    // Stores the string form of the name's text ID on the signal's data, where replay reads it
    // back through GetNameTextID.
    if ((nSignal >= 0) && (nSignal < m_storageContainer.GetStorageDataCount()))
    {
      JMDTStorageData storageData = m_storageContainer.GetStorageData(nSignal);

      storageData.SetNameTextID(strTextId);
    }
  } // SetSignalNameTextId

//******************************************************************************

  public void SetSignalUnitTextId(int nSignal, String strTextId)
  {
    // Stores the string form of the unit's text ID, read back on replay through GetUnitTextID.
    if ((nSignal >= 0) && (nSignal < m_storageContainer.GetStorageDataCount()))
    {
      JMDTStorageData storageData = m_storageContainer.GetStorageData(nSignal);

      storageData.SetUnitTextID(strTextId);
    }
  } // SetSignalUnitTextId

//******************************************************************************

  public void SetSignalUnit(int nSignal, String strUnit)
  {
    // The displayed unit text. Its ID is tracked separately in m_arrIDUnit.
    if ((nSignal >= 0) && (nSignal < m_storageContainer.GetStorageDataCount()))
    {
      JMDTStorageData storageData = m_storageContainer.GetStorageData(nSignal);

      storageData.SetIdUnit(strUnit);
    }
  } // SetSignalUnit

//******************************************************************************

  public void SetSignalScale(int nSignal, int nScale)
  {
    if ((nSignal >= 0) && (nSignal < m_storageContainer.GetStorageDataCount()))
    {
      // ---Scale values from 32768 on address the digital bands.
      if (nScale >= 32768)
      {
        // A band number at or beyond the digital band count falls back to 32768, band 0. A Y-scale
        // number at or beyond the scale count falls back to 0. With 2 bands, 32770 becomes 32768,
        // and with 3 scales, 5 becomes 0.
        if ((nScale - 32768) >= m_ctrlDisplayDigital.GetBandCount())
        {
          nScale = 32768;
        }
      }
      else
      {
        if (nScale >= m_arrScaleY.size())
          nScale = 0;
      }
      JMDTStorageData storageData = m_storageContainer.GetStorageData(nSignal);

      storageData.SetAxis(nScale);
    }
  } // SetSignalScale

//******************************************************************************

  @Override
  public void actionClear(JMDTControlActionEvent event)
  {
    // Clears all data and enters mode 5, in which SetValue refuses samples. The table is editable
    // and the displays are unpaused, and record mode is set so that the cleared graph cannot be
    // marked modified.
    ClearData();
    m_ctrlConfigSignal.SetEditable(true);
    m_ctrlDisplayDigital.repaint();
    m_ctrlDisplayAnalog.repaint();
    m_ctrlConfigSignal.repaint();
    m_nControlMode = 5;
    m_bRecordMode = true;
    m_ctrlDisplayAnalog.SetPaused(false);
    m_ctrlDisplayDigital.SetPaused(false);
    SetGraphModified(false);
  } // actionClear

//******************************************************************************

  @Override
  public void actionPause(JMDTControlActionEvent event)
  {
    // While stopped or replaying, the pause button opens the trigger dialog on the current
    // triggers instead of pausing. The dialog is marked unchanged for a replay and changed when
    // stopped.
    if ((m_nControlMode == 3) ||
        (m_nControlMode == 4))
    {
      if (m_dialogTrigger == null)
        m_dialogTrigger = new JMDTTriggerDialog();
      m_dialogTrigger.setTriggerMemory(m_triggerMemory);
      m_dialogTrigger.setSignals(m_arrSignalTrigger);
      m_dialogTrigger.setVisible(true);
      if (m_nControlMode == 4)
      {
        m_dialogTrigger.setChanged(false);
      }
      else
      {
        m_dialogTrigger.setChanged(true);
      }
    }
    else
    {
      // The previous mode is what actionPlay and actionRecord check to decide between merging the
      // paused data and starting afresh.
      m_nControlModePrev = m_nControlMode;
      m_nControlMode = 2;
      m_ctrlDisplayAnalog.SetPaused(true);
      m_ctrlDisplayDigital.SetPaused(true);
    }
  } // actionPause
//******************************************************************************

  boolean bResumeCursorPause     = false;
  /**
   * Of these fields only bResumeCursorPause is used in this class. It records that
   * CursorPauseScroll paused the scroll thread.
   */
  int     m_nCursorPausePrevState = -1;

  Double  m_dOldStartTime = null;

//******************************************************************************

  public void CursorPauseScroll()
  {
    // Does nothing while paused, and otherwise freezes the scroll thread's advance and remembers
    // that it did. CursorResumeScroll resumes only a freeze caused here. m_scrollThread must
    // exist, which holds only in time scroll mode.
    if (m_nControlMode == 2) return;
    m_scrollThread.m_bPause = true;
    bResumeCursorPause = true;
  } // CursorPauseScroll

//******************************************************************************

  public void CursorResumeScroll()
  {
    if (bResumeCursorPause)
    {
      m_scrollThread.m_bPause = false;
      bResumeCursorPause = false;
    }
  } // CursorResumeScroll

//******************************************************************************

  @Override
  public void actionPlay(JMDTControlActionEvent event)
  {
    // Resuming from a pause entered from play (1) or after a save (6) appends the paused samples
    // to the live storage and jumps the scroll bar to its end. Any other start reloads the
    // configured triggers and clears all data. In both cases the graph ends in mode 1 with the
    // table editable and the displays running.
    m_bRecordMode = false;
    JMDTStorageData storageDataSource;
    JMDTStorageData storageDataTarget;
    if ((m_nControlMode == 2) &&
        ((m_nControlModePrev == 1) ||
         (m_nControlModePrev == 6)))
    {
      // Setting the maximum to itself with adjust true moves the view to the end.
      m_ctrlScrollBar.SetMax(m_ctrlScrollBar.GetMax(), true);
      int nCount = m_storageContainerPause.GetStorageDataCount();
      for (int i = 0; i < nCount; i++)
      {
        storageDataSource = m_storageContainerPause.GetStorageData(i);
        storageDataTarget = m_storageContainer.GetStorageData(i);
        if ((storageDataSource != null) || (storageDataTarget != null))
        {
          storageDataTarget.AddData(storageDataSource,
                                    JMDTStorageData.ValueState.Normal);
        }
      }
      m_storageContainerPause.ClearStorageData();
    }
    else
    {
      setConfigTrigger();
      ClearData();

      m_ctrlDisplayDigital.repaint();
      m_ctrlDisplayAnalog.repaint();
      m_ctrlConfigSignal.repaint();
    }
    SetGraphModified(false);
    // Mode 1 is set after SetGraphModified, which is why the flag can still be updated in the line
    // above.
    m_nControlMode = 1;
    m_ctrlConfigSignal.SetEditable(true);
    m_ctrlDisplayAnalog.SetPaused(false);
    m_ctrlDisplayDigital.SetPaused(false);
  } // actionPlay

//******************************************************************************

  @Override
  public void actionRecord(JMDTControlActionFileEvent event)
  {
    // Resuming from a pause entered from record appends the paused samples and continues in mode
    // 0. Any other start reloads the triggers, clears the data and opens the event's file for
    // writing with the live container, axes, cursors, fields and triggers, then enters mode 0 with
    // the table locked. Coming from play, stop or a save also sets record mode first, so the graph
    // is not marked modified.
    JMDTStorageData storageDataSource;
    JMDTStorageData storageDataTarget;
    if (((m_nControlModePrev == 1) ||
         (m_nControlModePrev == 3) ||
         (m_nControlModePrev == 6)))
    {
      m_bRecordMode = true;
      SetGraphModified(false);
    }

    // The paused samples were already written to the log file while paused, so only the display
    // storage needs the merge.
    if ((m_nControlMode == 2) &&
        (m_nControlModePrev == 0))
    {
      m_ctrlScrollBar.SetMax(m_ctrlScrollBar.GetMax(), true);
      int nCount = m_storageContainerPause.GetStorageDataCount();
      for (int i = 0; i < nCount; i++)
      {
        storageDataSource = m_storageContainerPause.GetStorageData(i);
        storageDataTarget = m_storageContainer.GetStorageData(i);
        if ((storageDataSource != null) || (storageDataTarget != null))
        {
          storageDataTarget.AddData(storageDataSource,
                                    JMDTStorageData.ValueState.Normal);
        }
      }
      m_storageContainerPause.ClearStorageData();
      m_nControlMode = 0;
      m_ctrlConfigSignal.SetEditable(false);
    }
    else
    {
      setConfigTrigger();
      ClearData();
      JMDTRef<JMDTSignalTrigger[]> ref =
        new JMDTRef<JMDTSignalTrigger[]>(m_arrSignalTrigger);

      // ---Open the file.
      m_fileLogger.Open(event.GetFileName(), m_storageContainer,
                        GetAxisConfiguration(), m_GraphCursorManager,
                        m_FieldManager, m_triggerMemory, ref, true);
      m_ctrlDisplayDigital.repaint();
      m_ctrlDisplayAnalog.repaint();
      m_ctrlConfigSignal.repaint();
      SetGraphModified(false);
      m_nControlMode = 0;
      m_ctrlConfigSignal.SetEditable(false);
    }
    m_ctrlDisplayAnalog.SetPaused(false);
    m_ctrlDisplayDigital.SetPaused(false);
  } // actionRecord

//******************************************************************************

  @Override
  public void actionReplay(JMDTControlActionFileEvent event)
  {
    // Shows a wait cursor on the top-level window while the file loads. Each component up the
    // parent chain has its cursor saved and cleared so the wait cursor shows through, and all are
    // restored at the end.
    HashMap<Component, Cursor> mapCursor = new HashMap<>();
    Component component = this;
    do
    {
      mapCursor.put(component, component.getCursor());
      component.setCursor(null);
      component = component.getParent();
    } while (component != null);
    getTopLevelAncestor().setCursor(
      Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // On the first replay, the live configuration and axes are saved for ClearData to restore, and
    // a sweep-mode graph is switched to time mode with the sweep remembered in m_nGraphModeSave. A
    // replay started during a replay keeps those saved originals and clears nothing.
    if (m_nControlMode != 4)
    {
      ClearData();
      m_ctrlDisplayDigital.repaint();
      m_ctrlDisplayAnalog.repaint();
      m_ctrlConfigSignal.repaint();
      m_configStored = m_ctrlConfigSignal.StoreConfiguration();
      m_axisStored = GetAxisConfiguration();
      if (m_nGraphMode == GRAPH_MODE_SWEEP)
      {
        m_nGraphModeSave = m_nGraphMode;
        SetGraphMode(0);
      }
    }
    // The file is loaded into a fresh container, which the table shows instead of the live
    // container only if loading succeeds.
    JMDTStorageContainer storageContainer = new JMDTStorageContainer();

    m_storageContainerLogfile = storageContainer;
    JMDTFileLoggerAxisContainer loggerAxisContainer =
      new JMDTFileLoggerAxisContainer();
    JMDTRef<JMDTSignalTrigger[]> ref =
      new JMDTRef<JMDTSignalTrigger[]>(m_arrSignalTrigger);

    // ---Open the file to play.
    double dMax = m_fileLogger.Open(event.GetFileName(), storageContainer,
                                    loggerAxisContainer, m_GraphCursorManager,
                                    m_FieldManager, m_triggerMemory, ref, false);
    // The logger may replace the signal trigger array through the reference, so the graph takes
    // over whatever array it returned.
    m_arrSignalTrigger = ref.Value;
    // The file is shown only if it yields at least two axes and at least one signal. Otherwise the
    // graph keeps its earlier state and only the cursors are restored.
    if (loggerAxisContainer.GetLoggerAxisCount() >= 2)
    {
      if (storageContainer.GetStorageDataCount() >= 1)
      {
        m_ctrlConfigSignal.DelSignalSelected();
        m_ctrlConfigSignal.SetStorageContainer(storageContainer);
        SetAxisConfiguration(loggerAxisContainer);

        String strId;
        String strString;
        int nCount = storageContainer.GetStorageDataCount();

        // Text IDs stored in the file are translated with the current language. Empty or unknown
        // IDs leave the name or unit read from the file.
        for (int i = 0; i < nCount; i++)
        {
          // ---Set the signal name and unit using the text IDs if loaded.
          JMDTStorageData data = storageContainer.GetStorageData(i);
          if (data.GetNameTextID() != null)
          {
            strId = data.GetNameTextID();
            if (!strId.isEmpty())
            {
              strString = getStringFromId(strId);
              if (strString != null)
              {
                data.SetIdName(strString);
              }
            }
          }
          if (data.GetUnitTextID() != null)
          {
            strId = data.GetUnitTextID();
            if (!strId.isEmpty())
            {
              strString = getStringFromId(strId);
              if (strString != null)
              {
                data.SetIdUnit(strString);
              }
            }
          }
          // Only signals with at least one stored value are selected for display.
          Object hasValues = data.GetFirst();
          if (hasValues != null)
          {
            m_ctrlConfigSignal.AddSignalSelected(i);
          }
        }
        // Replay mode 4 with paused displays. The scroll bar's maximum comes from the value
        // returned when the file was opened.
        m_nControlMode = 4;
        m_ctrlConfigSignal.SetEditable(true);
        m_ctrlScrollBar.SetMax(dMax, true);
        storageContainer.addDataChangeListener(m_ctrlConfigSignal);
        m_bRecordMode = false;
        m_ctrlDisplayAnalog.SetPaused(true);
        m_ctrlDisplayDigital.SetPaused(true);
        // The file's comment becomes the current header, and the previous header is kept for
        // ClearData to restore.
        m_strLogFileHeaderTextPrev = m_strLogFileHeaderText;
        m_strLogFileHeaderText     = m_fileLogger.GetComment();
      }
    }
    SetGraphModified(false);
    component = this;
    do
    {
      if (mapCursor.containsKey(component))
      {
        component.setCursor(mapCursor.get(component));
      }
      component = component.getParent();
    } while (component != null);
    getTopLevelAncestor().setCursor(null);
  } // actionReplay

//******************************************************************************

  @Override
  public void actionStop(JMDTControlActionEvent event)
  {
    // Stop while already stopped or replaying saves under the name chosen in the panel, and stop
    // in any other mode enters stop mode 3 and closes the log file. When stopped, live-recorded
    // data (previous mode 0) or already saved data (6) only gets its file header updated, while
    // other data is written with storeData. A null save name skips the writing.
    m_bRecordMode = false;
    m_strLogFileName = m_ctrlControlPanel.GetSaveFileName();

    if (m_nControlMode == 3)
    {
      if ((m_nControlModePrev != 0) &&
          (m_nControlModePrev != 6))
      {
        if (m_strLogFileName != null)
        {
          // ---Write the stored data to the file and then close the file.
          storeData(m_storageContainer, m_strLogFileName);
          SetGraphModified(false);
          m_fileLogger.Close(m_strLogFileHeaderText, GetAxisConfiguration(),
                             m_GraphCursorManager, m_FieldManager,
                             m_triggerMemory, m_arrSignalTrigger);
          // After writing, the previous mode becomes 6, so a further stop press only updates the
          // header.
          m_nControlModePrev = 6;
        }
      }
      else
      {
        SetGraphModified(false);
        m_fileLogger.UpdateHeader(m_strLogFileHeaderText, GetAxisConfiguration(),
                                  m_GraphCursorManager, m_FieldManager,
                                  m_triggerMemory, m_arrSignalTrigger);
      }
    }
    else if (m_nControlMode == 4)
    {
      if (m_strLogFileName != null)
      {
        // ---Write the stored data to the file and then close the file.
        storeData(m_storageContainerLogfile, m_strLogFileName);
        SetGraphModified(false);
        m_fileLogger.Close(m_strLogFileHeaderText, GetAxisConfiguration(),
                           m_GraphCursorManager, m_FieldManager,
                           m_triggerMemory, m_arrSignalTrigger);
      }
    }
    else
    {
      // The mode before stopping decides what a later stop press saves.
      m_nControlModePrev = m_nControlMode;
      m_nControlMode = 3;
      m_ctrlConfigSignal.SetEditable(true);
      // ---Close the file.
      m_fileLogger.Close(m_strLogFileHeaderText, GetAxisConfiguration(),
                         m_GraphCursorManager, m_FieldManager, m_triggerMemory,
                         m_arrSignalTrigger);
      m_ctrlDisplayAnalog.SetPaused(true);
      m_ctrlDisplayDigital.SetPaused(true);

    }
  } // actionStop

//******************************************************************************

  private void storeData(JMDTStorageContainer storageContainer, String strFileName)
  {
    // Writes a whole container to a file in x order across all signals. Each signal keeps a
    // current key, Double.MAX_VALUE marks a finished signal, and the signal with the smallest key
    // is written next, so entries of different signals interleave by x. The loop ends once every
    // key is Double.MAX_VALUE. A null container writes nothing.
    if (storageContainer == null)
      return;
    int i;
    int nSignalsFinished;
    double dUnit = 1.0;

    JMDTRef<JMDTSignalTrigger[]> ref =
      new JMDTRef<JMDTSignalTrigger[]>(m_arrSignalTrigger);
    JMDTFileLoggerAxisContainer axisContainer = GetAxisConfiguration();

    // ---Open the file.
    m_fileLogger.Open(strFileName, storageContainer,
                      axisContainer, m_GraphCursorManager,
                      m_FieldManager, m_triggerMemory, ref, true);

    // find time axis unit
    int nCountAxes = axisContainer.GetLoggerAxisCount();

    for (i = 0; i < nCountAxes; i++)
    {
      JMDTFileLoggerAxis axis = axisContainer.GetLoggerAxis(i);

      int nAxisType = axis.GetAxisType();
      // Axis type 3 is the time axis, and its minimum carries the unit (see GetAxisConfiguration).
      if (nAxisType == 3)
      {
        dUnit = axis.GetMin();
      }
    }
    int     iStorages = storageContainer.GetStorageDataCount();

    // With no signals nothing more is written after the file has been opened.
    if (iStorages <= 0)
      return;
    JMDTStorageData[]  datasorages = new JMDTStorageData[iStorages];
    JMDTDouble[]       keys        = new JMDTDouble[iStorages];
    double dX;
    JMDTStorageEntry entry = null;
    int iStorageOfMinKey = -1;

    for (i = 0; i < iStorages; i++)
    {
      datasorages[i] = storageContainer.GetStorageData(i);
      keys[i] = datasorages[i].GetFirst();

      // A signal without values starts as finished.
      if (keys[i] == null)
      {
        keys[i] = new JMDTDouble(Double.MAX_VALUE);
      }
      if (iStorageOfMinKey < 0)
      {
        iStorageOfMinKey = i;
      }
      else
      {
        if (keys[iStorageOfMinKey].GetValue() > keys[i].GetValue())
        {
          iStorageOfMinKey = i;
        }
      }
    }
    // ---Write the entries of all signals ordered by their x value.
    nSignalsFinished = 0;
    while (nSignalsFinished < iStorages)
    {
      dX = keys[iStorageOfMinKey].GetValue();

      entry = datasorages[iStorageOfMinKey].GetNext(keys[iStorageOfMinKey]);

      if (entry == null)
      {
        entry = datasorages[iStorageOfMinKey].GetNext(keys[iStorageOfMinKey], false);

        if (keys[iStorageOfMinKey].GetValue() < dX)
        {
          entry = null;
        }
      }
      if (dX > keys[iStorageOfMinKey].GetValue())
      {
        keys[iStorageOfMinKey].SetValue(Double.MAX_VALUE);
      }
      if (entry == null)
      {
        keys[iStorageOfMinKey].SetValue(Double.MAX_VALUE);
      }
      else
      {
        // x is multiplied by the unit to undo the division in SetValue, so 2.5 with unit 1000 is
        // written as 2500, the value the live log would have received.
        m_fileLogger.Add(iStorageOfMinKey, dX * dUnit, entry.GetValue(),
                        entry.GetValueState());
      }
      // Recounts the finished signals and picks the new smallest key in one pass after every step.
      nSignalsFinished = 0;
      for (i = 0; i < iStorages; i++)
      {
        if (keys[iStorageOfMinKey].GetValue() > keys[i].GetValue())
        {
          iStorageOfMinKey = i;
        }
        if (keys[i].GetValue() == Double.MAX_VALUE)
        {
          nSignalsFinished++;
        }
      }
    }
  } // storeData

//******************************************************************************

  public void ClearData()
  {
    // Closes the log file. If a replay is or was active, it restores the axes, signal
    // configuration, sweep mode and header saved before the replay. It then empties both
    // containers, removes all cursors, shrinks the scroll bar to one visible area and resets the
    // start time and timestamp offset, so the next sample starts again at x 0.
    m_fileLogger.Close(m_strLogFileHeaderText, GetAxisConfiguration(),
                       m_GraphCursorManager, m_FieldManager,
                       m_triggerMemory, m_arrSignalTrigger);
    // Each saved item is restored only once, because its holder is reset after use.
    if ((m_nControlMode == 4) ||
        (m_nControlModePrev == 4))
    {
      if (m_axisStored != null)
      {
        SetAxisConfiguration(m_axisStored);
        m_axisStored = null;
      }
      if (m_configStored != null)
      {
        m_ctrlConfigSignal.LoadConfiguration(m_configStored);
        m_configStored = null;
      }
      if (m_nGraphModeSave == 2)
      {
        m_nGraphMode = m_nGraphModeSave;
        m_ctrlScrollBar.SetSweepMode(true);
        m_ctrlScaleX.SetSweepMode(true);
        m_storageContainer.SetSweepMode(true, m_ctrlScrollBar.GetVisibleArea());
        m_ctrlDisplayAnalog.SetSweepMode(true);
        m_ctrlDisplayDigital.SetSweepMode(true);
        m_nGraphModeSave = 0;
      }
      if (m_strLogFileHeaderTextPrev != null)
      {
        m_strLogFileHeaderText     = m_strLogFileHeaderTextPrev;
        m_strLogFileHeaderTextPrev = null;
      }
    }
    m_storageContainerPause.ClearStorageData();
    m_storageContainer.ClearStorageData();
    m_GraphCursorManager.RemoveAll();
    // Setting the maximum to the visible area with adjust true leaves an empty view that starts at
    // 0.
    m_ctrlScrollBar.SetMax(m_ctrlScrollBar.GetVisibleArea(), true);
    m_dTimeStart = null;
    m_storageContainerLogfile = null;

    m_dTimeOffsetCan = -1;

  } // ClearData

//******************************************************************************

  protected JMDTFileLoggerAxisContainer GetAxisConfiguration()
  {
    // Describes the axes for the file logger. A type-3 time axis comes first, with the unit as its
    // minimum and the visible range as its maximum. Then come one type-1 axis per digital band and
    // one type-0 axis per Y scale with its limits. storeData and SetAxisConfiguration read this
    // convention back.
    JMDTFileLoggerAxisContainer axisContainer =
      new JMDTFileLoggerAxisContainer();
    int nCount;
    JMDTFileLoggerAxis axisX = new JMDTFileLoggerAxis(3, 0);

    axisX.SetMin(m_dUnit);
    axisX.SetMax(m_ctrlScrollBar.GetVisibleArea());
    axisContainer.AddLoggerAxis(axisX);
    nCount = m_arrLabelDigital.size();
    for (int i = 0; i < nCount; i++)
    {
      JMDTFileLoggerAxis axisD = new JMDTFileLoggerAxis(1, i);

      axisContainer.AddLoggerAxis(axisD);
    }
    nCount = m_arrLabelAnalog.size();
    for (int i = 0; i < nCount; i++)
    {
      JMDTFileLoggerAxis axisY = new JMDTFileLoggerAxis(0, i);
      JMDTScale          scale = m_arrScaleY.get(i);

      axisY.SetMin(scale.GetLimitLower());
      axisY.SetMax(scale.GetLimitUpper());
      axisContainer.AddLoggerAxis(axisY);
    }
    return axisContainer;
  } // GetAxisConfiguration

	/**
	 * Rebuilds the axes from a logger description. Both counts are first set to 0, so every scale
	 * is created afresh, and then to the counted numbers, while the time axis restores the unit
	 * and the visible range. Y limits are applied by axis number, setting the maximum first when
	 * it is positive and the minimum first otherwise. So -10 to -5 sets -10 and then -5, and 0 to
	 * 100 sets 100 and then 0.
	 */
	protected void SetAxisConfiguration(JMDTFileLoggerAxisContainer fileLoggerAxisContainer)
	{
		this.SetScaleCountD(0);
		this.SetScaleCountY(0);
		
		int nCountY = 0;
		int nCountD = 0;
		int nCount = fileLoggerAxisContainer.GetLoggerAxisCount();
		
		for (int i = 0; i < nCount; i++)
		{
			final JMDTFileLoggerAxis fileLoggerAxis = fileLoggerAxisContainer.GetLoggerAxis(i);
			final int nAxisType = fileLoggerAxis.GetAxisType();
			
			if (nAxisType == 1)
			{
				nCountD++;
			}
			else if (nAxisType == 0)
			{
				nCountY++;
			}
			else if (nAxisType == 3)
			{
				this.m_dUnit = fileLoggerAxis.GetMin();
				this.m_ctrlScrollBar.SetVisibleArea(fileLoggerAxis.GetMax());
			}			
		}
		
		// Y scales are created before the bands, so setBounds sees the final scale count when it
		// checks whether the bands fit.
		this.SetScaleCountY(nCountY);
		this.SetScaleCountD(nCountD);		

		for (int i = 0; i < nCount; i++)
		{
			final JMDTFileLoggerAxis fileLoggerAxis = fileLoggerAxisContainer.GetLoggerAxis(i);
			final int nAxisType = fileLoggerAxis.GetAxisType();
			
			if (nAxisType == 0)
			{
				final int nScale = fileLoggerAxis.GetAxisNumber();
				if (fileLoggerAxis.GetMax() > 0)
				{
					this.SetScaleYMax(nScale, fileLoggerAxis.GetMax());
					this.SetScaleYMin(nScale, fileLoggerAxis.GetMin());
				}
				else
				{
					this.SetScaleYMin(nScale, fileLoggerAxis.GetMin());
					this.SetScaleYMax(nScale, fileLoggerAxis.GetMax());
				}
			}
		}
	}
	
	/**
	 * The scroller thread.
	 */
	protected class JMDTGraph2ScrollThread extends Thread
	{
		// Konstanten
		/** Time between single scrolling steps in milliseconds */
		public static final int SCROLL_TIME = 20;
		// Variablen
		/** Run flag */
		protected boolean m_bRun;
		/** The start position of the scroller */
		protected double m_dStartGraph;
		/** The system time at thread start */
		protected long m_nStartTime;
		/** <code>true</code> to pause the drawing. */
		boolean m_bPause = false;

		/**
		 * Counts from dStart on the axis, taking the current wall-clock time as its zero.
		 */
		public JMDTGraph2ScrollThread(double dStart)
		{
			super();
			m_dStartGraph = dStart;
			m_nStartTime = System.currentTimeMillis();
		}

		/**
		 * Re-arms the run flag and starts the thread only if it was never started, so a second
		 * call does not throw IllegalThreadStateException, and a thread that has already ended is
		 * not restarted.
		 */
		@Override
		public synchronized void start()
		{
			m_bRun = true;
			if (getState() == State.NEW)
			{
				super.start();
			}
		}

		/**
		 * Every 20 ms, once the first sample has set m_dTimeStart and while recording or playing
		 * without a pause, it computes the axis position as (now − start) / unit + dStart. 2500 ms
		 * elapsed with unit 1000 and start 0 give 2.5. A position beyond the scroll bar's maximum
		 * becomes the new maximum, and otherwise the displays are just repainted.
		 */
		@Override
		public void run()
		{
			super.run();
			while (m_bRun == true)
			{
				if (m_dTimeStart != null &&
						JMDTGraph2.this.m_nControlMode >= 0 &&
						JMDTGraph2.this.m_nControlMode <= 1 &&
						m_bPause == false)
				{
					// Current time as delta
					final long nCurrent = System.currentTimeMillis();
					// Calculate plot time position
					double dDelta = nCurrent - m_nStartTime;
					dDelta /= m_dUnit;
					dDelta += m_dStartGraph;
					// As in item mode, the view follows only if it was at the end, except in all
					// mode, where the visible area grows too.
					if (JMDTGraph2.this.m_ctrlScrollBar.GetMax() < dDelta)
					{
						// Store old value
						final boolean bAdjust = JMDTGraph2.this.m_ctrlScrollBar.GetValueIsMax();
						if (JMDTGraph2.this.m_nGraphMode == GRAPH_MODE_ALL)
						{
							JMDTGraph2.this.m_ctrlScrollBar.SetVisibleArea(dDelta);
							JMDTGraph2.this.m_ctrlScrollBar.SetMax(dDelta, true);
						}
						else
						{
							JMDTGraph2.this.m_ctrlScrollBar.SetMax(dDelta, bAdjust);
						}
					}
					else
					{
						JMDTGraph2.this.m_ctrlDisplayAnalog.repaint();
						JMDTGraph2.this.m_ctrlDisplayDigital.repaint();
					}
				}
				try
				{
					// The run flag is checked again only after the sleep, so Stop takes effect
					// within about 20 ms.
					sleep(SCROLL_TIME);
				}
				catch (InterruptedException e)
				{
					// no response to exception
				}				
			}
		}

		/**
		 * Set the thread to stop. The thread ends after the sleep action.
		 */
		public void Stop()
		{
			m_bRun = false;
		}
		
		/**
		 * Synchronize the scroller thread
		 * @param dNow		Value to synchronize to.
		 */
		public void Syncronize(double dNow)
		{
			// setGUIObject calls this with 0 when the first sample after a clear arrives, so the
			// thread's zero matches that sample's x of 0.
			m_dStartGraph = dNow;
			m_nStartTime = System.currentTimeMillis();
		}
	}	

	/**
	 * The graph has no single displayed text or value, so both methods return null.
	 */
	@Override
	protected String getDisplayedTextID()
	{
		return null;
	}

	@Override
	protected String getDisplayedValue()
	{
		return null;
	}
	
	/**
	 * A cursor moved in either display marks the graph modified and is applied to both displays
	 * through SetCursor, which also pauses a graph that is recording or playing.
	 */
	@Override
	public void cursorChanged(JMDTDisplayCursorChangeEvent e)
	{
		SetGraphModified(true);
		SetCursor(e.GetCursor());
	}
	
	/**
	 * Positions the cursor value labels under the analog display. Each label is shifted left by a
	 * fraction of its width equal to the cursor's relative position, so it stays inside the
	 * display. With width 500 and a 40-pixel label, a cursor at 250 gives a label starting 20
	 * pixels left of it, at 0 one starting at the cursor, and at 500 one ending there.
	 */
	@Override
	public void cursorDisplay(JMDTDisplayCursorDisplayEvent e)
	{
		final Rectangle rect = this.m_ctrlDisplayAnalog.getBounds();
		// Set cursor text
		if (this.m_CursorFontMetrics == null)
		{
			// The font metrics come from the graphics of a 1 × 1 image, so text can be measured
			// without a visible component. They are built once from the font of label 0.
			final BufferedImage bufferedImage = new BufferedImage(1, 1,	BufferedImage.TYPE_INT_ARGB);
			final Graphics2D m_CursorGraphics = (Graphics2D)bufferedImage.getGraphics();
			final Font font = this.m_arrlstLabelCursorFields.get(0).getFont();
			m_CursorGraphics.setFont(font);
			this.m_CursorFontMetrics = m_CursorGraphics.getFontMetrics();
		}
		// Main cursor
		if (e.GetCursor() == -1.0)
		{
			// A main cursor of -1 hides label 0 by giving it zero size.
			this.m_arrlstLabelCursorFields.get(0).setBounds(0, 0, 0, 0);
		}
		else
		{
			int nLengthText = 10;
			final String strValue = new StringBuilder("C: ").append(g_decimalFormat.format(e.GetCursor())).toString();
			nLengthText = (int)m_CursorFontMetrics.getStringBounds(strValue, this.m_CursorGraphics).getWidth() + 2;
			this.m_arrlstLabelCursorFields.get(0).setText(strValue);
			this.m_arrlstLabelCursorFields.get(0).setBounds((int)(rect.x + e.GetX() - (nLengthText * ((double)e.GetX() / rect.width))), rect.y + rect.height, nLengthText, 21);
		}
		int i;
		// Additional cursors
		for (i = 1; i < e.GetAdditonalCursorCount() + 1; i++)
		{
			// Label i shows additional cursor i − 1, and a missing label is created on demand.
			if (this.m_arrlstLabelCursorFields.size() <= i)
			{
				GetLabelCursorField();
			}
			final int nX = e.GetAdditionalCursorX(i - 1);
			final double dCursor = e.GetAdditionalCursor(i - 1);
			String strValue = g_decimalFormat.format(dCursor);
			// The marked cursor's label gets the prefix M: when its x matches exactly.
			if (this.m_GraphCursorManager.GetMarkedCursor() != null && this.m_GraphCursorManager.GetMarkedCursor().GetXValue() == dCursor)
			{
				strValue = new StringBuilder("M: ").append(strValue).toString();
			}
			final int nLengthText = (int)m_CursorFontMetrics.getStringBounds(strValue, this.m_CursorGraphics).getWidth() + 2;
			this.m_arrlstLabelCursorFields.get(i).setText(strValue);
			this.m_arrlstLabelCursorFields.get(i).setBounds((int)(rect.x + nX - (nLengthText * ((double)nX / rect.width))), rect.y + rect.height, nLengthText, 15);
			
			// A label that would stick out of the display is hidden. One that fits but overlaps an
			// earlier label is moved down by its own height, checking only up to the first
			// overlap.
			if (this.m_arrlstLabelCursorFields.get(i).getX() >= rect.x &&
					this.m_arrlstLabelCursorFields.get(i).getX() + nLengthText <= rect.x + rect.width)
			{
				//check for overlapping with the previous labels
				final Rectangle currentLabelBounds = m_arrlstLabelCursorFields.get(i).getBounds();
				for(int j = 0; j < i; j++)
				{
					final double dX = m_arrlstLabelCursorFields.get(j).getX();
					final double dY = m_arrlstLabelCursorFields.get(j).getY();
					final double dW = m_arrlstLabelCursorFields.get(j).getWidth();
					final double dH = m_arrlstLabelCursorFields.get(j).getHeight();
					if(currentLabelBounds.intersects(dX, dY, dW, dH))
					{
						currentLabelBounds.y += currentLabelBounds.height;
						m_arrlstLabelCursorFields.get(i).setBounds(currentLabelBounds);
						j = i;//stop checking after the first overlap
					}
				}
			}
			else
			{
				this.m_arrlstLabelCursorFields.get(i).setBounds(0, 0, 0, 0);
			}
		}

		// Hide cursors which are not used
		while (this.m_arrlstLabelCursorFields.size() > i)
		{
			if (this.m_arrlstLabelCursorFields.get(i).getWidth() > 0)
			{
				this.m_arrlstLabelCursorFields.get(i).setBounds(0, 0, 0, 0);
			}
			i++;
		}
		// Repaints the whole graph so the moved labels show at once.
		this.repaint();
	}
	
	/**
	 * Control-panel actions are passed on as element events through fireMDTGuiEvent.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		fireMDTGuiEvent(e);
	}
	
	/**
	 * Records which panel button raised the event, so getGuiObject can report it in the
	 * last-pressed slot. It then sends a message that carries this element's
	 * parameterElementIndex.
	 */
	private void fireMDTGuiEvent(final AWTEvent e)
	{
		this.m_ilastPressedButton = this.m_ctrlControlPanel.GetButton(e.getSource());
		final JMDTGuiObject guiObject = new JMDTGuiObject(-1.0, -1.0, -1.0, 0, 0L, null, 0);
		guiObject.setValue(this.parameterElementIndex);
		this.fireMDTGUIMessage(guiObject);
	}

	/**
	 * Exposes the scroll bar that the X scale, both displays and the scroll thread share.
	 */
	public JMDTScrollBar GetScrollBar()
	{
		return this.m_ctrlScrollBar;
	}

	
	/**
	 * Enable or disable Scale.
	 *
	 * @param iAxis The axis number of the scale.
	 * @param bEnable The enable state of the scale.
	 */
	protected void setScaleEnabled(int iAxis, boolean bEnable)
	{
		// Negative or out-of-range axis numbers are ignored.
		if (iAxis >= 0) 
		{
			if (m_arrScaleY.size() > iAxis)
			{
				m_arrScaleY.get(iAxis).SetEnabled(bEnable);
			}
		}
	}
	
	/**
	 * Displays the 'Active signal' table in a dialog window at the coordinates and with the size transferred as argument.
	 * @param nX			The horizontal position of the dialog.
	 * @param nY			The vertical position of the dialog.
	 * @param nWidth		The width of the dialog.
	 * @param nHeight		The height of the dialog.
	 */
	protected synchronized void displayActiveSignalTableInDialog(final int nX, final int nY, final int nWidth, final int nHeight)
	{
		// The dialog is created once and reused, and size and position are applied only when it is
		// created. If placing it at the given point throws, the applet's screen location and then
		// the main frame's location are tried, and it stays unplaced if both fail.
		// HideActiveSignalTable then moves the table into it, and later calls only show it again
		// and request focus.
		if (m_ActiveSignalDialog == null)
		{
			m_ActiveSignalDialog = m_ctrlConfigSignal.new ActiveSignalTableDialog();
			m_ActiveSignalDialog.setSize(new Dimension(nWidth, nHeight));
			try
			{
				m_ActiveSignalDialog.setLocation(new Point(nX, nY));
			}
			catch (Exception e)
			{
				try
				{
					m_ActiveSignalDialog.setLocation(GlobalMemory.Applet.getLocationOnScreen());
				}
				catch (Exception e2)
				{
					try
					{
						m_ActiveSignalDialog.setLocation(GlobalMemory.Applet.mainJFrame.getLocation());
					}
					catch (Exception e3)
					{
						// cant be set
					}
				}
			}
			m_ctrlConfigSignal.HideActiveSignalTable(m_ActiveSignalDialog);
		}
		m_ActiveSignalDialog.setVisible(true);
		m_ActiveSignalDialog.requestFocus();
	}

	/**
	 * Closes the active signal table dialog.
	 */
	protected synchronized void closeActiveSignalTableDialog()
	{
		// Only hides the dialog. dispose is what disposes it.
		if (m_ActiveSignalDialog != null)
		{
			m_ActiveSignalDialog.setVisible(false);
		}
	}
	
	/**
	 * Set the text of the log file header.
	 * @param text		The new save file header.
	 */
	public void SetLogFileHeaderText(final String text)
	{
		// Used whenever the logger closes its file or updates its header, and replaced by the
		// file's comment during a replay.
		this.m_strLogFileHeaderText = text;
	}
	
	/**
	 * Set the width settings for the color column of the active signal table.
	 * @param strRule		The color column width rules \\in {min..max percentage} or {exact number} or {min..max pixels}
	 */
	protected void setActiveSignalTableColorColumnWidth(final String strRule)
	{
		// Column numbers 0 to 4 stand for colour, name, unit, axis and value, as these five
		// setters pass them.
		m_ctrlConfigSignal.AddColumnWidthRule(0, strRule);
	}
	
	/**
	 * Set the width settings for the signal name column of the active signal table.
	 * @param strRule		The signal name column width rules \\in {min..max percentage} or {exact number} or {min..max pixels}
	 */
	protected void setActiveSignalTableNameColumnWidth(final String strRule)
	{
		m_ctrlConfigSignal.AddColumnWidthRule(1, strRule);
	}

	/**
	 * Set the width settings for the unit column of the active signal table.
	 * @param strRule		The unit column width rules \\in {min..max percentage} or {exact number} or {min..max pixels}
	 */
	protected void setActiveSignalTableUnitColumnWidth(final String strRule)
	{
		m_ctrlConfigSignal.AddColumnWidthRule(2, strRule);
	}

	/**
	 * Set the width settings for the axis column of the active signal table.
	 * @param strRule		The axis column width rules \\in {min..max percentage} or {exact number} or {min..max pixels}
	 */
	protected void setActiveSignalTableAxisColumnWidth(final String strRule)
	{
		m_ctrlConfigSignal.AddColumnWidthRule(3, strRule);
	}

	/**
	 * Set the width settings for the value column of the active signal table.
	 * @param strRule		The value column width rules \\in {min..max percentage} or {exact number} or {min..max pixels}
	 */
	protected void setActiveSignalTableValueColumnWidth(final String strRule)
	{
		m_ctrlConfigSignal.AddColumnWidthRule(4, strRule);
	}	

	/**
	 * A label whose enabled state follows the enabled state of a scale.
	 */
	private class JMDTScaleLabel extends JLabel implements JMDTScaleChangeListener
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Registers on the scale and copies its enabled state at once, so a label made for a
		 * disabled scale starts disabled.
		 */
		public JMDTScaleLabel(final JMDTScale scale)
		{
			super();
			scale.addScaleChangeListener(this);
			this.setEnabled(scale.GetEnabled());
		}
		
		@Override
		public void scaleChanged(JMDTScaleChangeEvent e)
		{
			this.setEnabled(e.GetEnabled());
		}
	}
	
	/**
	 * Create a label for cursor display.
	 * @return		The newly created label.
	 */
	private JLabel GetLabelCursorField()
	{
		// Each new label is appended both to the list and to this container, with centred,
		// transparent text. cursorDisplay sets its position and text later.
		final JLabel ctrlLabel = new JLabel();
		ctrlLabel.setHorizontalAlignment(SwingConstants.CENTER);
		ctrlLabel.setOpaque(false);
		this.m_arrlstLabelCursorFields.add(ctrlLabel);
		this.add(ctrlLabel);
		return ctrlLabel;
	}

	/**
	 * Set the modified state of the graph.
	 * 
	 * @param bGraphModified	The modified state.
	 */
	public void SetGraphModified(final boolean bGraphModified)
	{
		// While recording, playing or paused, the flag is left unchanged. In any other mode the
		// flag is stored, forced to false in record mode, and the panel's save button shows it.
		if (m_nControlMode >= 0 && m_nControlMode <= 2)
		{
			// No change
			return;
		}
		// In record mode the graph is never marked as modified
		boolean bGraphModifiedNew = bGraphModified;
		if (m_bRecordMode == true)
		{
			bGraphModifiedNew = false;
		}
		m_bGraphModified = bGraphModifiedNew;
		m_ctrlControlPanel.DisplayButtonSaveModified(bGraphModifiedNew);		
	}
	
	/**
	 * Any modification reported by the cursor manager, the X scale or a Y scale marks the graph
	 * modified, subject to the rules in SetGraphModified.
	 */
	@Override
	public void graphModified(JMDTGraphModificationEvent e)
	{
		SetGraphModified(true);
	}
	
	/**
	 * Before the element is cleaned up, a graph with unsaved changes asks whether to save. On yes,
	 * a file is chosen and the same rules as in actionStop apply to stop and replay modes, while
	 * in other modes nothing is written. The base cleanup runs whatever the answer.
	 */
	@Override
	public void cleanGuiElement()
	{
		if (m_bGraphModified == true)
		{
			final ParameterHelper parameterHelper = ParameterHelper.getInstance();
			// Create dialog
			final Object[] options = { parameterHelper.loadStringOrPlaceholder("ID_GRAPH2_YES"), parameterHelper.loadStringOrPlaceholder("ID_GRAPH2_NO") };
			final String strSaveDialogTitle = parameterHelper.loadStringOrPlaceholder("ID_GRAPH2_SAVE_TITLE");
			final String strSaveDialogQuestion = parameterHelper.loadStringOrPlaceholder("ID_GRAPH2_SAVE_QUESTION");
			// The yes text is options[0], so choosing it returns index 0, which equals
			// JOptionPane.YES_OPTION.
			final int iResponse = JOptionPane.showOptionDialog(null, 
					strSaveDialogQuestion, 
					strSaveDialogTitle,
					JOptionPane.DEFAULT_OPTION, 
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					options[0]);
			if (iResponse == JOptionPane.YES_OPTION)
			{
				// Open the file dialog.
				m_strLogFileName = m_ctrlControlPanel.ExecuteFileChooser();
				// Save stored data.
				if (m_nControlMode == 3)
				{
					if (m_nControlModePrev != 0 &&
							m_nControlModePrev != 6)
					{
						// Save data
						if (m_strLogFileName != null)
						{
							storeData(m_storageContainer, m_strLogFileName);
							// Data is now safe
							SetGraphModified(false);
							// Save settings
							m_fileLogger.Close(m_strLogFileHeaderText, GetAxisConfiguration(), m_GraphCursorManager, m_FieldManager, m_triggerMemory, m_arrSignalTrigger);
							m_nControlModePrev = 6;
						}
					}
					else
					{
						// Data is now safe
						SetGraphModified(false);						
						// Save settings
						m_fileLogger.UpdateHeader(m_strLogFileHeaderText, GetAxisConfiguration(), m_GraphCursorManager, m_FieldManager, m_triggerMemory, m_arrSignalTrigger);
					}
				}
				else if (m_nControlMode == 4)
				{
					// Save data
					if (m_strLogFileName != null)
					{
						storeData(m_storageContainerLogfile, m_strLogFileName);
						// Data is now safe
						SetGraphModified(false);
						// Save settings
						m_fileLogger.Close(m_strLogFileHeaderText, GetAxisConfiguration(), m_GraphCursorManager, m_FieldManager, m_triggerMemory, m_arrSignalTrigger);
					}
				}
			}
		}
		super.cleanGuiElement();
	}
	
	/**
	 * A pending detach request is handled on the next paint, when the table's screen position is
	 * known. The flag is cleared first, so the dialog opens once per request.
	 */
	@Override
	public void paint(Graphics g)
	{
		if (m_bDisplaySignalExternal == true)
		{
			m_bDisplaySignalExternal = false;
			Rectangle rect = new Rectangle(this.m_ctrlConfigSignal.getLocationOnScreen(), this.m_ctrlConfigSignal.GetComponentRect(0).getSize());
			// Calculate parent origin
			Component parent = this.getParent();
			// Searches upward for the nearest JMDTZoomPanel ancestor. Without one, the table's
			// screen rectangle is used unchanged.
			while (parent != null && parent instanceof JMDTZoomPanel == false)
			{
				// Get parent
				parent = parent.getParent();
			}
			if (parent != null)
			{
				double dX = 0;
				double dY = 0;
				// Get parent origin
				final Point pointParent = parent.getLocationOnScreen();
				dX = pointParent.x;
				dY = pointParent.y;
				// Calculate plot coordinates from screen coordinates
				rect.translate((int)-dX, (int)-dY);
				// The table's origin and size are transformed separately, relative to the zoom
				// panel's origin, and the result is moved back to screen coordinates.
				final Point p = new Point(rect.x, rect.y);
				final Point p2 = new Point(rect.width, rect.height);
				((JMDTZoomPanel)parent).Transform(p, p);
				((JMDTZoomPanel)parent).Transform(p2, p2);
				rect = new Rectangle(p.x, p.y, p2.x, p2.y);
				rect.translate((int)dX, (int)dY);
			}
			displayActiveSignalTableInDialog(rect.x, rect.y, rect.width, rect.height);
		}		
		super.paint(g);
	}
	
	/**
	 * Receives the values a signal trigger releases. arg is an int array holding the signal number
	 * and a value count, and values 1 to count are stored through SetValue, the first with state
	 * Start and the rest Normal.
	 */
	@Override
	public void update(Observable o, Object arg) 
	{
		if (o.getClass() == JMDTSignalTrigger.class)
		{
			// Update the trigger value.
			JMDTStorageData.ValueState valueState = JMDTStorageData.ValueState.Start;
			final int[] object = (int[]) arg;
			final JMDTSignalTrigger signalTrigger = this.m_arrSignalTrigger[object[0]];
			// The first value starts a new sequence, the following ones continue it.
			for(int i = 1; i <= object[1]; i++)
			{
				this.SetValue(object[0], signalTrigger.getXValue(i), signalTrigger.getYValue(i), valueState);
				valueState = JMDTStorageData.ValueState.Normal;
			}
		}
	}
	
	/**
	 * Set the actual trigger values from the configured ones.
	 */
	public void setConfigTrigger()
	{
		// Restores the run-time triggers from the configured ones before play or record. The array
		// clone copies only references, so both arrays hold the same JMDTSignalTrigger objects.
		this.m_arrSignalTrigger = this.m_arrConfigSignalTrigger.clone();
		this.m_triggerMemory = this.m_configTriggerMemory.clone();
	}

	/**
	 * The graph has no single base component and returns null.
	 */
	@Override
	protected JComponent getBaseComponent()
	{
		return null;
	}

	@Override
	public void GraphCursorChanged(JMDTGraphCursorChangeEvent e) 
	{
		JMDTGraphCursor start = e.getSource();
		if (start != null)
		{
			// Recentres the scroll bar only when CenterOnCursor is on, the event ID is 1 and bit 1
			// of the cursor state is set.
			if (centerOnCursor == true && e.getID() == 1 && (start.GetState() & 1L) != 0)
			{
				// center the scroll bar on the cursor or on the middle of its field
				if ((start.GetState() & 4L) != 0)
				{
					JMDTField field = this.m_FieldManager.GetField(start);
					if (field != null)
					{
						start = field.GetStartCursor();
						JMDTGraphCursor end = field.GetEndCursor();
						// Centre of the field, cut to an integer: start 100 and end 300 give 100 +
						// 200 / 2 = 200. Without a field the cursor's own x is used.
						int center = (int)(start.GetXValue() + (end.GetXValue() - start.GetXValue()) / 2.0);
						this.m_ctrlScrollBar.setCenter(center);
					}
					else
					{
						this.m_ctrlScrollBar.setCenter((int)start.GetXValue());
					}
				}
				else
				{
					this.m_ctrlScrollBar.setCenter((int)start.GetXValue());
				}
			}
		}
	}
}
