package MDT.GUI;
import MDT.GUI.Event.JMDTGraphModificationListener;
import MDT.GUI.Graph2Util.Config.JMDTConfigSignal;
import MDT.GUI.Graph2Util.Control.JMDTControlActionListener;
import MDT.GUI.Graph2Util.Control.JMDTControlPanel;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeListener;
import MDT.GUI.Graph2Util.Data.JMDTStorageContainer;
import MDT.GUI.Graph2Util.Data.JMDTStorageData;
import MDT.GUI.Graph2Util.Display.JMDTDisplayAnalog;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorChangeListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorDisplayListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayDigital;
import MDT.GUI.Graph2Util.Logger.JMDTFileLogger;
import MDT.GUI.Graph2Util.Scale.JMDTScale;
import MDT.GUI.Graph2Util.Scroll.JMDTScrollBar;
import MDT.GUI.Graph2Util.Trigger.JMDTSignalTrigger;
import MDT.GUI.Graph2Util.Trigger.JMDTTrigger;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerMemory;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerRange;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerValue;
import MDT.Helper.GUI.RuntimeJFrame;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.DialogMemory;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTFont;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class JMDTGraph2 extends JMDTAbstractGuiElement
        implements JMDTControlActionListener, JMDTDisplayCursorChangeListener, JMDTDisplayCursorDisplayListener, ActionListener, JMDTGraphModificationListener, Observer, JMDTGraphCursorChangeListener {

    public String DefaultFilePath = null;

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
    private int m_nParamRunSignalStart = -1;
    private int m_nParamOffsetDisableYAxis = -1;
    private int m_nParamDetachActiveSignalTable = -1;
    private int m_nParamActiveSignalColumnWidthColor = -1;
    private int m_nParamActiveSignalColumnWidthName = -1;
    private int m_nParamActiveSignalColumnWidthUnit = -1;
    private int m_nParamActiveSignalColumnWidthAxis = -1;
    private int m_nParamActiveSignalColumnWidthValue = -1;
    private int m_nParamLogFileHeaderText = -1;
    private int m_nParamGraphStatus = -1;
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

    private int[] m_arrSignalOffset;
    private int[] m_arrTriggerOffset;

    protected JMDTSignalTrigger[] m_arrConfigSignalTrigger;
    protected JMDTSignalTrigger[] m_arrSignalTrigger;
    protected JMDTTriggerMemory m_triggerMemory;
    protected JMDTStorageContainer m_storageContainer;
    protected JMDTStorageContainer m_storageContainerPause;
    protected JMDTConfigSignal m_ctrlConfigSignal;

    protected JMDTControlPanel m_ctrlControlPanel;
    protected JMDTScrollBar m_ctrlScrollBar;
    protected JMDTDisplayDigital m_ctrlDisplayDigital;
    protected JMDTDisplayAnalog m_ctrlDisplayAnalog;
    protected JMDTScale m_ctrlScaleX;
    private final JScrollPane scrollYAxis = new JScrollPane();
    private final JPanel panelYAxis = new JPanel();
    protected final ArrayList<JMDTScale> m_arrScaleY = new ArrayList<JMDTScale>();

    protected double m_dUnit = 1.0;
    protected int m_nXAxisMode = 0;

    protected final ArrayList<Double> m_arrBufferValueX = new ArrayList<Double>();
    protected final ArrayList<Double> m_arrBufferValueY = new ArrayList<Double>();
    protected final ArrayList<Long> m_arrIDName = new ArrayList<Long>();
    protected final ArrayList<Long> m_arrIDUnit = new ArrayList<Long>();
    private final List<String> signalTags = new ArrayList<String>();
    protected final JMDTTriggerMemory m_configTriggerMemory = new JMDTTriggerMemory();

    private int m_nOffsetSignalParam;

    private boolean centerOnCursor = false;

    @Override
    public void initialize(GeneralStyleInfo styleInfo, PageMemory pmem) {
        pageMemory = pmem;

        RuntimeJFrame parent = null;
        if (pageMemory instanceof DialogMemory) {
            parent = GlobalMemory.DialogList.get(((DialogMemory) pageMemory).getDUID());
        } else {
            parent = GlobalMemory.Applet.mainJFrame;
        }
        this.setLayout(null);
        initializeHotkey();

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

        initParameters();

        if (styleInfo != null) {
            backgroundColor = styleInfo.backgroundComponentColor;
            foregroundColor = styleInfo.foregroundComponentColor;
            font = styleInfo.fontComponent;
        }

        if (parameterArray.length == 0) {
            return;
        }

        GetLabelCursorField();

        // Create the signal configuration component
        m_ctrlConfigSignal = new JMDTConfigSignal(false, 1, 1);
        add(m_ctrlConfigSignal);

        // Create the control panel
        m_ctrlControlPanel = new JMDTControlPanel((version < 3) ? null : this, parent);
        add(m_ctrlControlPanel);

        m_ctrlControlPanel.addControlActionListener(this);
        m_GraphCursorManager.AddGraphCursorChangeListener(m_FieldManager);
        m_GraphCursorManager.AddGraphModificationListener(this);
        DefaultFilePath = getStringValueByKey("DefaultFilePath");
        m_ctrlControlPanel.setDefaultFilePath(DefaultFilePath);

        String tableWidthPercent = getStringValueByKey("TableWidthPercent");        
        if (tableWidthPercent.isEmpty()){
        	m_ctrlConfigSignal.setLeftTableWidth(-1);
        }else{
        	int tableWidth = (int) getLongValueByKey("TableWidthPercent");         
        	m_ctrlConfigSignal.setLeftTableWidth(tableWidth);        	        	        
        }

        // Create the digital display controller
        m_ctrlDisplayDigital = new JMDTDisplayDigital(m_GraphCursorManager, m_FieldManager);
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
        m_GraphCursorManager.AddGraphCursorChangeListener(this);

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


        m_ctrlScaleX.AddGraphModificationListener(this);

        String strdesc = getStringValueByKey("FontStyleInfo");
        this.font = JMDTFont.fn_createFontByString(strdesc);
        if (this.font != null) {
            m_ctrlScaleX.setFont(font);
            m_ctrlConfigSignal.setFont(font);
            m_ctrlScrollBar.setFont(font);
        }

        m_storageContainer = new JMDTStorageContainer();
        m_ctrlConfigSignal.SetStorageContainer(m_storageContainer);
        m_storageContainer.addDataChangeListener(m_ctrlConfigSignal.GetDataChangeListener());
        m_ctrlScaleX.addDistanceChangeListener(m_storageContainer);

        m_storageContainerPause = new JMDTStorageContainer();
        m_fileLogger = new JMDTFileLogger();
        if (m_nParamFunctionType != -1) {
            functionType = (int) parameterHelper.getLongParameter(1, id, null, m_nParamFunctionType, pageMemory);
        }
        if (m_nParamToolTipText != -1) {
            setToolTipText(parameterHelper.getStringParameter(1, id, null, m_nParamToolTipText, pageMemory));
        }
        int nGraphMode = 0;
        if (m_nParamGraphMode != -1) {
            nGraphMode = (int) parameterHelper.getLongParameter(1, id, null, m_nParamGraphMode, pageMemory);
            SetGraphMode(nGraphMode);
        }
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
            m_nXAxisMode = nXAxisMode;
        }
        double dXAxisUnit = 1.0;
        if (m_nParamXAxisUnitConversion != -1) {
            dXAxisUnit = (double) parameterHelper.getDoubleParameter(1, id, null, m_nParamXAxisUnitConversion, pageMemory);
            if (dXAxisUnit == 0) {
                dXAxisUnit = 1.0;
            }
            m_dUnit = dXAxisUnit;
            m_ctrlScrollBar.SetUnit(m_dUnit);
        }
        double dXAxisRange = 1000.0;
        if (m_nParamXAxisRange != -1) {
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
            SetScaleCountD(nCountDigital);
        }

        int nCountAnalog = 1;
        if (m_nParamYAxisCount != -1) {
            nCountAnalog = (int) parameterHelper.getLongParameter(1, id, null, m_nParamYAxisCount, pageMemory);
            SetScaleCountY(nCountAnalog);
        }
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
                boolean bEnabled = (boolean) parameterHelper.getBooleanParameter(1, id, null, m_nParamYAxisStart + (m_nParamOffsetYAxisCount * i) + m_nParamOffsetSignalDisplayed, pageMemory);
                this.setScaleEnabled(i, bEnabled);
            }
        }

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
                    iOffsetPretrigger--;
                    m_nParamTriggerStart--;
                }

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
                            double dValue = (int) parameterHelper.getDoubleParameter(1, id, null, m_nParamTriggerStart + (m_nParamOffsetTriggerCount * i) + m_nParamOffsetUpperLimitOrValue, pageMemory);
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
                trigger.setXAxisMode(m_nXAxisMode);
                trigger.setGraphCursorManager(m_GraphCursorManager, m_nXAxisMode);

                if (m_nParamOffsetTriggerMessage != -1) {
                    String strMessage = null;
                    strMessage = parameterHelper.getStringParameter(1, id, null, iStartTrigger + (m_nParamOffsetTriggerCount * i) + m_nParamOffsetTriggerMessage, pageMemory);
                    trigger.setMessage(strMessage);
                }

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
                
                m_configTriggerMemory.AddTrigger(trigger);
            }
        }

        // Init data containers
        int nCountSignal = 1;
        if (m_nParamSignalCount != -1) {

            nCountSignal = (int) parameterHelper.getLongParameter(1, id, null, m_nParamSignalCount + iOffsetPretrigger, pageMemory);
            for (int i = 0; i < nCountSignal; i++) {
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
        m_nParamSignalStart += iOffsetPretrigger;
        m_nParamRunSignalStart += iOffsetPretrigger;
        m_arrSignalOffset = new int[nCountSignal];
        m_arrConfigSignalTrigger = new JMDTSignalTrigger[nCountSignal];
        setConfigTrigger();
        for (int i = 0; i < nCountSignal; i++) {

            int nColorSignal = 0;
            if (m_nParamOffsetSignalColor != -1) {
                nColorSignal = (int) parameterHelper.getLongParameter(1, id, null, m_nParamSignalStart + (m_nParamOffsetSignalCount * i) + m_nParamOffsetSignalColor + iOffset, pageMemory);
                SetSignalColor(i, nColorSignal);
            }
            String strName = null;
            if (m_nParamOffsetSignalName != -1) {
                strName = (String) parameterHelper.getStringParameter(1, id, null, m_nParamSignalStart + (m_nParamOffsetSignalCount * i) + m_nParamOffsetSignalName + iOffset, pageMemory);
                SetSignalName(i, strName);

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
            JMDTSignalTrigger signalTrigger = new JMDTSignalTrigger(m_triggerMemory, strName, i);
            int iCount = 0;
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

        int nScrollMode = 2;
        if (m_nParamScrollMode != -1) {
            nScrollMode = (int) parameterHelper.getLongParameter(1, id, null, m_nParamScrollMode, pageMemory);
            SetScrollMode(nScrollMode);
        } else {
            SetScrollMode(nScrollMode);
        }
        String strLogFileName = null;
        if (m_nParamLogFileName != -1) {
            strLogFileName = parameterHelper.getStringParameter(1, id, null, m_nParamLogFileName, pageMemory);
            SetLogFileName(strLogFileName);
        }
        
        if (m_nParamContextMenuName != -1) {
            contextMenuName = parameterHelper.getStringParameter(1, id, null, m_nParamContextMenuName, pageMemory);
        }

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

        m_nStartCountScaleY = m_arrScaleY.size();
        
        // Add help links to all components
        if (m_nParamHelpPath != -1) {
            String strHelpEntry = parameterHelper.getStringParameter(1, id, null, m_nParamHelpPath, pageMemory);
            this.addContextMenuHelp(strHelpEntry, "Help", this, id);
            // Go through the component hierarchy for this graph and add context help to all components
            ArrayList<Component> components = new ArrayList<Component>();
            ArrayList<Component> alreadyProcessedComponents = new ArrayList<Component>();
            components.add(this);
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
            SetLegendMode(nLegendMode);
        }

    }
}
