package MDT.GUI;
import MDT.GUI.Event.JMDTGraphModificationListener;
import MDT.GUI.Graph2Util.Config.JMDTConfigSignal;
import MDT.GUI.Graph2Util.Control.JMDTControlActionListener;
import MDT.GUI.Graph2Util.Control.JMDTControlPanel;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeListener;
import MDT.GUI.Graph2Util.Data.JMDTStorageContainer;
import MDT.GUI.Graph2Util.Data.JMDTStorageData;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorChangeListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorDisplayListener;
import MDT.GUI.Graph2Util.Trigger.JMDTSignalTrigger;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerMemory;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerRange;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerValue;
import MDT.Helper.GUI.JMDTRef;
import MDT.Memory.GlobalMemory;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public final class JMDTGraph2 extends JMDTAbstractGuiElement implements JMDTControlActionListener,
    JMDTDisplayCursorChangeListener, JMDTDisplayCursorDisplayListener, ActionListener,
    JMDTGraphModificationListener, Observer, JMDTGraphCursorChangeListener {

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
    private int m_nParamRunOffsetSignalTag = -1;
    private int m_nParamRunOffsetYAxisDisable = -1;
    private int m_nParamRunDetachActiveSignalTable = -1;

    private int m_nParamRunActiveSignalColumnWidthColor = -1;
    private int m_nParamRunActiveSignalColumnWidthName = -1;
    private int m_nParamRunActiveSignalColumnWidthUnit = -1;
    private int m_nParamRunActiveSignalColumnWidthAxis = -1;
    private int m_nParamRunActiveSignalColumnWidthValue = -1;
    private int m_nParamRunLogFileHeaderText = -1;
    private int m_nParamOffsetTriggerCount = -1;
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
    private int[] m_arrTriggerOffset;

    protected JMDTSignalTrigger[] m_arrSignalTrigger;

    protected JMDTTriggerMemory m_triggerMemory;

    protected JMDTStorageContainer m_storageContainer;

    protected JMDTConfigSignal m_ctrlConfigSignal;
    protected JMDTControlPanel m_ctrlControlPanel;

    // offset added to CAN-message timestamps to get the system timestamp
    protected double m_dTimeOffsetCan = -1;

    // 0: x values taken from the timestamps, 1: x values taken from a separate x-parameter
    protected int m_nXAxisMode = 0;
    protected Double m_dTimeStart = null;

    // for managing graph data as normal (x-parameter brings x value and y-parameter brings corresponding y-value)
    protected final ArrayList<Double> m_arrBufferValueX = new ArrayList<>();
    protected final ArrayList<Double> m_arrBufferValueY = new ArrayList<>();

    protected int m_nControlMode = 1;

    protected final ArrayList<Long> m_arrIDName = new ArrayList<>();
    protected final ArrayList<Long> m_arrIDUnit = new ArrayList<>();

    private final List<String> signalTags = new ArrayList<>();

    private int m_nOffsetSignalParam;

    protected JMDTGraph2ScrollThread m_scrollThread;
    protected int m_nStartCountScaleY = 0;

    private boolean m_bDisplaySignalExternal = false;
    private boolean centerOnCursor = false;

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

                for (int j = 0; j < m_arrSignalTrigger.length; j++) {
                    String strName = m_triggerMemory.GetTriggerByIndex(nNumber).getName();
                    for (int l = 0; l < m_arrSignalTrigger[j].getTriggerCount(); l++) {
                        if (strName.equals(m_arrSignalTrigger[j].getTriggerNamebyIndex(l))) {
                            m_arrSignalTrigger[j].setRingbufferSize(obj.getInt());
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
                    triggerValue.setValue(obj.getInt());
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
            int nNumber = (nParam - m_nParamRunSignalStart - m_nOffsetSignalParam) / m_nParamRunOffsetSignalCount;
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
                    if (m_nXAxisMode == 1) {
                        final Double dValue = m_arrBufferValueY.get(nNumber);
                        if (dValue != null) {
                            SetValue(nNumber, obj.getDouble(), dValue, JMDTStorageData.ValueState.Normal);
                            m_arrBufferValueY.set(nNumber, null);
                        } else {
                            m_arrBufferValueX.set(nNumber, new Double(obj.getDouble()));
                        }

                        if (m_triggerMemory.GetTriggerByIndex(0) != null) {
                            m_triggerMemory.GetTriggerByIndex(0).setLastXValue(dValue);
                        }
                    }
                } else if ((m_nParamRunOffsetSignalYValue != -1)
                    && (nParam == (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalYValue + iOffset))) {
                    if (m_nControlMode < 0 || m_nControlMode > 2) {
                        return;
                    }
                    JMDTStorageData.ValueState valueState = JMDTStorageData.ValueState.Normal;
                    final JMDTRef<JMDTStorageData.ValueState> ref = new JMDTRef<>(valueState);
                    if (m_nXAxisMode == 0) {
                        double dTime = obj.getT();
                        if (dTime == 0.0) {
                            dTime = System.currentTimeMillis();
                        } else {
                            if (m_dTimeOffsetCan < 0.0) {
                                m_dTimeOffsetCan = (System.currentTimeMillis() - dTime);
                            }
                            dTime += m_dTimeOffsetCan;
                        }

                        if (m_dTimeStart == null) {
                            m_dTimeStart = new Double(dTime);
                            if (m_scrollThread != null) {
                                m_scrollThread.Syncronize(0.0);
                            }

                            if (m_triggerMemory.GetTriggerByIndex(0) != null) {
                                m_triggerMemory.GetTriggerByIndex(0).setStartTimeXAxis(m_dTimeStart);
                            }
                        }

                        if (m_arrSignalTrigger[nNumber].controlValue(obj.getDouble(), ref)) {
                            SetValue(nNumber, dTime - m_dTimeStart, obj.getDouble(), ref.Value);
                        }

                        m_arrSignalTrigger[nNumber].setValue(dTime - m_dTimeStart, obj.getDouble());

                    } else if (m_nXAxisMode == 1) {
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
                            m_arrBufferValueY.set(nNumber, null);
                        }
                    }
                } else if ((m_nParamRunOffsetSignalDisplayed != -1)
                    && (nParam == (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalDisplayed + iOffset))) {
                    SetSignalDisplayed(nNumber, obj.getBoolean());
                } else if ((m_nParamRunOffsetSignalName != -1)
                    && (nParam == (m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nNumber + m_nParamRunOffsetSignalName + iOffset))) {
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
            checkAppearance(obj);
        }

        repaint();
    }
}
