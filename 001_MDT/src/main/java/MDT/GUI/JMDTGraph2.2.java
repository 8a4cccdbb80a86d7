package MDT.GUI;
import MDT.GUI.Event.JMDTGraphModificationListener;
import MDT.GUI.Graph2Util.Control.JMDTControlActionListener;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorChangeListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorDisplayListener;
import java.awt.event.ActionListener;
import java.util.Observer;

public final class JMDTGraph2 extends JMDTAbstractGuiElement implements
        JMDTControlActionListener, JMDTDisplayCursorChangeListener, JMDTDisplayCursorDisplayListener, ActionListener,
        JMDTGraphModificationListener, Observer, JMDTGraphCursorChangeListener {

    private int m_nParamFunctionType = -1;
    private int m_nParamToolTipText = -1;
    private int m_nParamHelpPath = -1;
    private int m_nParamGraphMode = -1;
    private int m_nParamLegendMode = -1;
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
    private int m_nParamRunGraphMode = -1;
    private int m_nLastPressedButton_and_SimulatedButton = -1;
    private int m_nParamRunLegendMode = -1;
    private int m_nParamRunBackgroundColor = -1;
    private int m_nParamRunButtonActiveRecord = -1;
    private int m_nParamRunButtonActivePlay = -1;
    private int m_nParamRunButtonActivePause = -1;
    private int m_nParamRunButtonActiveStop = -1;
    private int m_nParamRunButtonActiveOpen = -1;
    private int m_nParamRunButtonActiveClear = -1;
    private int m_nParamRunLogFileName = -1;
    private int m_nParamRunSetCursor = -1;
    private int m_nParamRunXAxisRange = -1;
    private int m_nParamRunXAxisTickCount = -1;
    private int m_nParamRunDAxisCount = -1;
    private int m_nParamRunYAxisCount = -1;
    private int m_nParamRunYAxisStart = -1;
    private int m_nParamRunOffsetYAxisCount = -1;
    private int m_nParamRunOffsetYAxisMin = -1;
    private int m_nParamRunOffsetYAxisMax = -1;
    private int m_nParamRunOffsetYAxisTickCount = -1;
    private int m_nParamRunOffsetYAxisEditable = -1;
    private int m_nParamRunSignalStart = -1;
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
    private int m_nParamGraphStatus = -1;
    private int m_nParamCountTrigger = -1;
    private int m_nParamTriggerStart = -1;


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
            if (version >= 8) {
                m_nParamRunOffsetSignalCount = 10;
                m_nParamRunOffsetSignalTag = 9;
            }
        break;
    }

    if (version >= 2) {
            allowRightClickTriggerManualOperation = true;
    }
    }
}
