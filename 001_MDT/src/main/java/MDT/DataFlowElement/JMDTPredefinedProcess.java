/*
 * Runs one of four built-in actions, chosen by functionType: starting an external program,
 * starting the global error thread, starting another flow thread, or showing a dialog box.
 * doAction calls init() and then dispatches on functionType, and onInit sets the action name that
 * getFunctionName reports. The thread and dialog branches read their inputs from Parameters in
 * triples (source, pass mode, target) and either pass the referenced wrapper on or pass a fresh
 * copy. Each branch stores the index of the following element in nextdataFlowElement, which
 * getNextDataFlowElement returns.
 */
package MDT.DataFlowElement;

import MDT.Communication.Messages.StartProgramMessage;
import MDT.Helper.GUI.JMDTDialogFrame;
import MDT.Helper.GUI.RuntimeJFrame;
import MDT.Helper.GUI.SiESurfaceUpdateThread;
import MDT.Memory.DialogMemory;
import MDT.Thread.JMDTThreadParam;
import MDT.Thread.MDTThread;
import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTBoolean;
import MDT.Wrapper.JMDTDouble;
import MDT.Wrapper.JMDTList;
import MDT.Wrapper.JMDTLong;
import MDT.Wrapper.JMDTString;

import java.util.ArrayList;

/**
 * The predefined process.
 */
public final class JMDTPredefinedProcess extends JMDTAbstractDataFlowElement {

    /**
     * Function codes matched against functionType in doAction and onInit; the dialog code is
     * private, the other three are public.
     */
    public static final int FUNCTION_ST_START_THREAD = 0;
    public static final int FUNCTION_SE_START_GLOBAL_ERROR_THREAD = 1;
    public static final int FUNCTION_SP_START_PROGRAMM = -1;
    private static final int FUNCTION_DB_SHOW_DIALOG_BOX = 2;

    /**
     * @see JMDTAbstractDataFlowElement#JMDTAbstractDataFlowElement(String)
     */
    public JMDTPredefinedProcess()
    {
        super("Predefined Process");
    }

    /**
     * Dialog parameter positions stay -1 until initDialogParameters assigns them from the element
     * version, so showDialogBox must call it before reading any of them.
     */
    private int PARAM_DB_DUID = -1;
    private int PARAM_DB_INDEX = -1;
    private int PARAM_DB_MODAL = -1;
    private int PARAM_DB_PAUSE = -1;
    private int PARAM_DB_UNIQUE = -1;
    private int PARAM_DB_BOUND_TO = -1;
    private int PARAM_DB_STATUSBAR = -1;
    private int PARAM_DB_REFERENCE_COPY_START = -1;

    /**
     * The four public positions below are only given real indices for version 0, so -1 marks a
     * parameter that this element does not carry.
     */
    public int PARAM_DB_ALWAYS_ON_TOP = -1;

    public int PARAM_DB_COLLAPSIBLE = -1;

    public int PARAM_DB_COLLAPSED = -1;

    public int PARAM_DB_MOUSE_MODE = -1;

    /**
     * Label returned by getFunctionName; set in onInit for most functions, and by startThread for
     * the thread function.
     */
    private String actionName;

    /**
     * @see MDT.DataFlowElement.JMDTAbstractDataFlowElement#doAction()
     */
    @Override
    public void doAction() {

        // init() runs before the dispatch; a functionType matching none of the cases does nothing,
        // and nextdataFlowElement keeps its previous value.
        init();
        switch (functionType) {
            case FUNCTION_SP_START_PROGRAMM : { // start external program
                startExternalProgram();
                break;
            }
            case FUNCTION_SE_START_GLOBAL_ERROR_THREAD : {// start GlobalError thread.
                startGlobalErrorThread();
                break;
            }
            case FUNCTION_ST_START_THREAD : {
                startThread();
                break;
            }
            case FUNCTION_DB_SHOW_DIALOG_BOX : {
                showDialogBox();
                break;
            }
        }
    }

    /**
     * Init the DFE.
     * @see MDT.DataFlowElement.JMDTAbstractDataFlowElement#onInit()
     */
    @Override
    protected void onInit()
    {
        switch (functionType) {
            case FUNCTION_SP_START_PROGRAMM : { // start external program
                actionName = "Start external program";
                break;
            }
            case FUNCTION_SE_START_GLOBAL_ERROR_THREAD : {// start GlobalError thread.
                actionName = "Start global error thread";
                break;
            }
            // No label is set here because startThread picks "Execute thread" or "Start thread"
            // from the wait flag, which is only read when the thread starts.
            case FUNCTION_ST_START_THREAD : {
                break;
            }
            // This is the last case, so the missing break only leaves the switch.
            case FUNCTION_DB_SHOW_DIALOG_BOX : {
                actionName = "show dialog";
            }
        }
    }

    /**
     * Parameter 1 holds the next element index for every function; function-specific parameters
     * start at index 2.
     */
    public static final int PARAM_NEXTELEMENT = 1;
    // start external program
    public static final int PARAM_SP_PROGRAMMPATH = 2;

    /**
     * Start an external program.
     */
    private void startExternalProgram()
    {
        // The next element is read first so it is set even though the program start below does not
        // report a result here.
        nextdataFlowElement = (int) parameterHelper.getLongParameter(
                this.Parameters, this.ParentThread, PARAM_NEXTELEMENT, this.PageMemory);
        String pathOfProgram = parameterHelper.getAbstractParameter(this.Parameters,
                this.ParentThread, PARAM_SP_PROGRAMMPATH, this.PageMemory).getStringValue();
        // create the message containing the start program parameter for the communication thread.
        StartProgramMessage startprogramMessage = new StartProgramMessage(0L, pathOfProgram);
        // The start request goes through the communication thread rather than being launched from
        // here; the message carries 0L and the path read from parameter 2.
        communicationThread.sendStartProgramm(startprogramMessage);
        if (this.isLogging()) {
            this.NewTrace("External Program: ", pathOfProgram, ";");
        }
    }

    /**
     * Start the global error thread.
     */
    private void startGlobalErrorThread()
    {
        // No following element index is given (-1), and the thread's last error table and last
        // error code are handed to the global error thread.
        nextdataFlowElement = -1;
        MDTThread.runGlobalErrorThread(
                ParentThread.ThreadMemory.LastErrorsTable,
                ParentThread.ThreadMemory.LastErrorCode);
    }

    /**
     * Thread start layout: 2 is the thread id, 3 is the wait flag, and from 4 on the arguments
     * come in triples of source value, pass mode (1 means by reference) and target slot.
     */
    public static final int PARAM_ST_THREADID = 2;
    public static final int PARAM_ST_WAITFORTHREAD = 3;
    public static final int PARAM_ST_PARAM_SOURCE = 4;
    public static final int PARAM_ST_PARAM_TARGET = 5;

    private void startThread()
    {
        // The next element, thread id and wait flag are read before the argument triples, because
        // the trace below uses the thread id to look up the thread description.
        nextdataFlowElement = getLongValueByIndex(PARAM_NEXTELEMENT);
        int i_threadId = getLongValueByIndex(PARAM_ST_THREADID);
        boolean b_waitForThread = getBoolValueByIndex(PARAM_ST_WAITFORTHREAD);

        if (b_waitForThread)
            this.actionName = "Execute thread";
        else
            this.actionName = "Start thread";
        
        if (this.isLogging()) {
            // The thread id is used directly as an index into the page's thread info array, so it
            // must be a valid thread number.
            this.NewTrace("Thread: ", this.PageMemory.PageInfo.ThreadInfoArray[i_threadId].Description, ";");
        }
        if (Logger.isLoggingEnabled())
            Logger.log(this.getClass()+":"+this.ParentThread.Id+": Start the thread with id "+i_threadId);
        ArrayList<JMDTThreadParam> arrParam = null;
        // The list is created only when at least one argument parameter exists; with no triples,
        // null is passed to runThread.
        if (this.Parameters.length > PARAM_ST_PARAM_SOURCE)
            arrParam = new ArrayList<JMDTThreadParam>();
        int iParameterType;
        boolean bReference;
        JMDTThreadParam threadParameter;
        // Each pass handles one triple at i, i+1 and i+2; for example, with 10 parameters the loop
        // runs for i=4 (4,5,6) and i=7 (7,8,9).
        for (int i = PARAM_ST_PARAM_SOURCE; i < this.Parameters.length; i += 3) {
            threadParameter = new JMDTThreadParam();
            // The data type and the target slot index both come from the target parameter at i+2,
            // and the pass mode comes from i+1.
            threadParameter.DataType = parameterHelper.getTypeOfReference(this.Parameters, this.ParentThread, i + 2);
            threadParameter.m_nIndex = (int) parameterHelper.getLongParameter(
                    this.Parameters, this.ParentThread, i + 2, this.PageMemory);
            iParameterType = (int) parameterHelper.getLongParameter(this.Parameters, this.ParentThread, i + 1, this.PageMemory);
            // By reference (mode 1), the caller's wrapper object itself is given to the new
            // thread, so both threads work on the same variable.
            bReference = (iParameterType == 1);
            //
            if (bReference) {
                threadParameter.Value = parameterHelper.getReference(this.Parameters,
                        this.ParentThread, i, this.PageMemory);
            } else {
                // By value with no reference, a new wrapper is built from the literal or loaded
                // value, so the started thread gets its own variable.
                if (parameterHelper.getReference(this.Parameters, this.ParentThread, i, this.PageMemory) == null) {
                    // there is no reference given, so we will load the value and create a new variable.
                    threadParameter.DataType = parameterHelper.getTypeOfReference(this.Parameters, this.ParentThread, i + 2);
                    if (threadParameter.DataType == "Boolean")
                        threadParameter.Value = new JMDTBoolean(parameterHelper.getBooleanParameter(this.Parameters, this.ParentThread, i, this.PageMemory));
                    else if (threadParameter.DataType == "Double")
                        threadParameter.Value = new JMDTDouble(parameterHelper.getDoubleParameter(this.Parameters, this.ParentThread, i, this.PageMemory));
                    else if (threadParameter.DataType == "Long")
                        threadParameter.Value = new JMDTLong(parameterHelper.getLongParameter(this.Parameters, this.ParentThread, i, this.PageMemory));
                    else if (threadParameter.DataType == "String")
                        threadParameter.Value = new JMDTString(parameterHelper.getStringParameter(this.Parameters, this.ParentThread, i, this.PageMemory));
                    else if (threadParameter.DataType == "List")
                        threadParameter.Value = JMDTList.FromTemplate(parameterHelper.getAbstractParameter(this.Parameters, this.ParentThread, i, this.PageMemory));
                } else {
                    // a reference is given, so we will copy the value.
                    if (threadParameter.DataType == "Boolean")
                        threadParameter.Value = new JMDTBoolean(parameterHelper.getReference(this.Parameters, this.ParentThread, i, this.PageMemory).getBooleanValue());
                    else if (threadParameter.DataType == "Double")
                        threadParameter.Value = new JMDTDouble(parameterHelper.getReference(this.Parameters, this.ParentThread, i, this.PageMemory).getDoubleValue());
                    else if (threadParameter.DataType == "Long")
                        threadParameter.Value = new JMDTLong(parameterHelper.getReference(this.Parameters, this.ParentThread, i, this.PageMemory).getLongValue());
                    else if (threadParameter.DataType == "String")
                        threadParameter.Value = new JMDTString(parameterHelper.getReference(this.Parameters, this.ParentThread, i, this.PageMemory).getStringValue());
                    else if (threadParameter.DataType == "List")
                        threadParameter.Value = JMDTList.FromTemplate(parameterHelper.getReference(this.Parameters, this.ParentThread, i, this.PageMemory));
                }
            }

            arrParam.add(threadParameter);
        }

        // The third argument is passed as false; whether the call blocks depends on
        // b_waitForThread.
        MDTThread.runThread(i_threadId, b_waitForThread, false, arrParam, this.PageMemory);
    }

    /**
     * @see MDT.DataFlowElement.JMDTAbstractDataFlowElement#getNextDataFlowElement()
     */
    @Override
    public int getNextDataFlowElement()
    {
        return nextdataFlowElement;
    }

    /**
     * Set the DFE parameters.
     */
    protected void initDialogParameters()
    {
        // Version 0 elements have the always-on-top, collapsible, collapsed and mouse-mode
        // parameters at 9 to 12, so their argument triples start at 13. Every other version starts
        // the triples at 9 and leaves those four positions at -1.
        switch (this.getVersion()) {
            case 0 : {
                PARAM_DB_DUID = 2;
                PARAM_DB_INDEX = 3;
                PARAM_DB_MODAL = 4;
                PARAM_DB_PAUSE = 5;
                PARAM_DB_UNIQUE = 6;
                PARAM_DB_BOUND_TO = 7;
                PARAM_DB_STATUSBAR = 8;
                PARAM_DB_ALWAYS_ON_TOP = 9;
                PARAM_DB_COLLAPSIBLE = 10;
                PARAM_DB_COLLAPSED = 11;
                PARAM_DB_MOUSE_MODE = 12;
                PARAM_DB_REFERENCE_COPY_START = 13;
                break;
            }
            default : {
                PARAM_DB_DUID = 2;
                PARAM_DB_INDEX = 3;
                PARAM_DB_MODAL = 4;
                PARAM_DB_PAUSE = 5;
                PARAM_DB_UNIQUE = 6;
                PARAM_DB_BOUND_TO = 7;
                PARAM_DB_STATUSBAR = 8;
                PARAM_DB_REFERENCE_COPY_START = 9;
            }
        }
    }

    /**
     * dispose the DFE.
     * @see MDT.DataFlowElement.JMDTAbstractDataFlowElement#dispose()
     */
    @Override
    protected void dispose()
    {}

    @Override
    protected String getFunctionName()
    {
        return actionName;
    }

    /**
     * Show the dialog.
     */
    private void showDialogBox()
    {
        // Parameter positions depend on the element version, so they are resolved on each call
        // before any dialog parameter is read.
        initDialogParameters();

        nextdataFlowElement = (int) parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_NEXTELEMENT, PageMemory);
        long lDialogIndex = parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_DB_INDEX, PageMemory);
        boolean bModal = parameterHelper.getBooleanParameter(Parameters, ParentThread, PARAM_DB_MODAL, PageMemory);
        boolean bPause = parameterHelper.getBooleanParameter(Parameters, ParentThread, PARAM_DB_PAUSE, PageMemory);
        boolean bUnique = parameterHelper.getBooleanParameter(Parameters, ParentThread, PARAM_DB_UNIQUE, PageMemory);
        long lBoundTo = parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_DB_BOUND_TO, PageMemory);
        long lStatusBar = parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_DB_STATUSBAR, PageMemory);
        boolean bAlwaysOnTop = false;
        boolean bCollapsible = false;
        boolean bCollapsed = false;
        boolean bExpansionModeClick = false;
        int nIndex;
        // initialize dialog
        DialogMemory dm = DialogMemory.initialize((int) lDialogIndex);
        dm.m_bModal = bModal;
        dm.Pause = bPause;
        dm.m_bUnique = bUnique;
        dm.m_iBound = (int) lBoundTo;
        dm.m_iStatusBarType = (int) lStatusBar;
        // Each optional flag is read only when its position was assigned (version 0); otherwise it
        // keeps the default of false.
        if (PARAM_DB_ALWAYS_ON_TOP != -1) //new parameter (not supported in old dialog dfe's)
            bAlwaysOnTop = parameterHelper.getBooleanParameter(Parameters, ParentThread, PARAM_DB_ALWAYS_ON_TOP, PageMemory);
        if (PARAM_DB_COLLAPSED != -1) //new parameter (not supported in old dialog dfe's)
            bCollapsed = parameterHelper.getBooleanParameter(Parameters, ParentThread, PARAM_DB_COLLAPSED, PageMemory);
        if (PARAM_DB_COLLAPSIBLE != -1) //new parameter (not supported in old dialog dfe's)
            bCollapsible = parameterHelper.getBooleanParameter(Parameters, ParentThread, PARAM_DB_COLLAPSIBLE, PageMemory);
        if (PARAM_DB_MOUSE_MODE != -1) //new parameter (not supported in old dialog dfe's)
            bExpansionModeClick = parameterHelper.getBooleanParameter(Parameters, ParentThread, PARAM_DB_MOUSE_MODE, PageMemory);
        dm.m_bAlwaysOnTop = bAlwaysOnTop;
        dm.m_bCollapsed = bCollapsed;
        dm.m_bCollapsible = bCollapsible;
        dm.m_bExpansionModeClick = bExpansionModeClick;
        // assign references
        int iParameterType;
        boolean bReference;
        String strDataType = "";
        nIndex = -1;
        JMDTAbstractParameter value = null;
        // Same triple layout as startThread, starting at PARAM_DB_REFERENCE_COPY_START (13 for
        // version 0, 9 otherwise); the target slot at i+2 gives both the variable type and the
        // index in the dialog's typed arrays.
        for (int i = PARAM_DB_REFERENCE_COPY_START; i < Parameters.length; i += 3) {
            strDataType = parameterHelper.getTypeOfReference(this.Parameters, this.ParentThread, i + 2);
            nIndex = (int) parameterHelper.getLongParameter(this.Parameters, this.ParentThread, i + 2, this.PageMemory);
            iParameterType = (int) parameterHelper.getLongParameter(this.Parameters, this.ParentThread, i + 1, this.PageMemory);
            bReference = (iParameterType == 1);
            //
            value = parameterHelper.getReference(this.Parameters, this.ParentThread, i, this.PageMemory);
            if (!bReference) {
                if (value == null) {
                    if (strDataType == "Boolean")
                        value = new JMDTBoolean(parameterHelper.getBooleanParameter(this.Parameters, this.ParentThread, i, this.PageMemory));
                    else if (strDataType == "Double")
                        value = new JMDTDouble(parameterHelper.getDoubleParameter(this.Parameters, this.ParentThread, i, this.PageMemory));
                    else if (strDataType == "Long")
                        value = new JMDTLong(parameterHelper.getLongParameter(this.Parameters, this.ParentThread, i, this.PageMemory));
                    else if (strDataType == "String")
                        value = new JMDTString(parameterHelper.getStringParameter(this.Parameters, this.ParentThread, i, this.PageMemory));
                    else if (strDataType == "List")
                        // we will create a deep copy of the list which will be passed to the dialog.
                        value = JMDTList.FromTemplate(parameterHelper.getAbstractParameter(this.Parameters, this.ParentThread, i, this.PageMemory));
                } else {
                    if (strDataType == "Boolean")
                        value = new JMDTBoolean(parameterHelper.getReference(this.Parameters, this.ParentThread, i, this.PageMemory).getBooleanValue());
                    else if (strDataType == "Double")
                        value = new JMDTDouble(parameterHelper.getReference(this.Parameters, this.ParentThread, i, this.PageMemory).getDoubleValue());
                    else if (strDataType == "Long")
                        value = new JMDTLong(parameterHelper.getReference(this.Parameters, this.ParentThread, i, this.PageMemory).getLongValue());
                    else if (strDataType == "String")
                        value = new JMDTString(parameterHelper.getReference(this.Parameters, this.ParentThread, i, this.PageMemory).getStringValue());
                    else if (strDataType == "List")
                        // we will create a deep copy of the list which will be passed to the dialog.
                        value = JMDTList.FromTemplate(parameterHelper.getReference(this.Parameters, this.ParentThread, i, this.PageMemory));
                }
            }
            // Only a non-null value whose type is one of the five known types is written into the
            // dialog memory, and it overwrites whatever that slot held.
            if (value != null) {
                if (strDataType == "Boolean")
                    dm.BooleanVariables[nIndex] = (JMDTBoolean) value;
                else if (strDataType == "Double")
                    dm.DoubleVariables[nIndex] = (JMDTDouble) value;
                else if (strDataType == "Long")
                    dm.LongVariables[nIndex] = (JMDTLong) value;
                else if (strDataType == "String")
                    dm.StringVariables[nIndex] = (JMDTString) value;
                else if (strDataType == "List")
                    dm.ListVariables[nIndex] = (JMDTList) value;
            }
        }
        // if the statusbar type is not 'Default' we will disable the pause attribute to
        // prevent to block changes to the statusbar.
        if ((ParentThread.Id == 1) && (dm.m_iStatusBarType != 0))
            dm.Pause = false;
        // switch the surface update thread while a paused dialog is shown.
        if (dm.Pause && (this.ParentThread.Id == 1))
            SiESurfaceUpdateThread.setStop(false);
        //
        if (this.isLogging()) {
            // The trace starts a new entry here and the option details are appended after the
            // dialog call, so a modal dialog delays the rest of the line.
            this.NewTrace("Dialog: ", dm.PageInfo.Description);
        }
        // the owner frame is used as parent of the dialog
        RuntimeJFrame parent = this.getOwnerFrame();
        // show the dialog box
        JMDTDialogFrame.showDialogBox(dm, parent);
        // switch the surface update thread back
        if (dm.Pause && (this.ParentThread.Id == 1))
            SiESurfaceUpdateThread.setStop(true);

        if (this.isLogging()) {
            this.Trace(", Unique: ", Boolean.toString(dm.m_bUnique), ", Modal: ", Boolean.toString(dm.m_bModal),
                    ", Pause: ", Boolean.toString(dm.Pause), ", Dialog ID: ", Long.toString(dm.getDUID()));
            // Only bound type 1 adds text; status bar types 1 to 4 name a side, and any other
            // value just ends the entry with ";".
            switch (dm.m_iBound) {
                case 1 : {
                    this.Trace(", Close on page change");
                    break;
                }
            }
            switch (dm.m_iStatusBarType) {
                case 1 : {
                    this.Trace(", Bound on top of dialog;");
                    break;
                }
                case 2 :{
                    this.Trace(", Bound on bottom side of dialog;");
                    break;
                }
                case 3 : {
                    this.Trace(", Bound on right side of dialog;");
                    break;
                }
                case 4 : {
                    this.Trace(", Bound on left side of dialog;");
                    break;
                }
                default : {
                    this.Trace(";");
                    break; //DEFAULT
                }
            }
        }
        // save the DUID
        parameterHelper.saveParameter(0, this.id, PARAM_DB_DUID,
                this.ParentThread,
                String.valueOf(dm.getDUID().longValue()), this.PageMemory);
    }
}
