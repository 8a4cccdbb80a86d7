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
import MDT.GUI.Graph2Util.Scale.JMDTScale;
import MDT.GUI.Graph2Util.Scroll.JMDTScrollBar;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerMemory;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerRange;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerValue;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * MDT-Graph
 *
 */
public final class JMDTGraph2 extends JMDTAbstractGuiElement implements JMDTControlActionListener, JMDTDisplayCursorChangeListener, JMDTDisplayCursorDisplayListener, ActionListener, JMDTGraphModificationListener, Observer, JMDTGraphCursorChangeListener {

    private int m_nParamLogFileName = -1;
    private int m_nLastPressedButton_and_SimulatedButton = -1;
    private int m_nParamRunLogFileName = -1;
    private int m_nParamRunXAxisRange = -1;
    private int m_nParamRunXAxisTickCount = -1;

    private int m_nParamRunYAxisStart = -1;
    private int m_nParamRunOffsetYAxisCount = -1;
    private int m_nParamRunOffsetYAxisMin = -1;
    private int m_nParamRunOffsetYAxisMax = -1;
    private int m_nParamRunOffsetYAxisTickCount = -1;
    private int m_nParamRunSignalStart = -1;
    private int m_nParamRunOffsetSignalCount = -1;
    private int m_nParamRunOffsetSignalColor = -1;
    private int m_nParamRunOffsetSignalCursorValue = -1;
    private int m_nParamRunOffsetSignalTag = -1;

    private int m_nParamRunLogFileHeaderText = -1;
    private int m_nParamOffsetTriggerCount = -1;
    private int m_nParamRunTriggerStart = -1;
    private int m_nParamRunOffsetTriggerMessage = -1;
    private int m_nParamRunOffsetCountPreTriggerMessage = -1;
    private int m_nParamRunOffsetCountPosttriggerMessage = -1;
    private int m_nParamRunOffsetLowerLimitOrCompare = -1;
    private int m_nParamRunOffsetUpperLimitOrValue = -1;

    private int m_arrSignalOffset[];
    private int m_arrTriggerOffset[];

    protected JMDTTriggerMemory m_triggerMemory;

    protected JMDTStorageContainer m_storageContainer;

    protected boolean m_bConfigSignalVisible = true;

    protected JMDTConfigSignal m_ctrlConfigSignal;

    protected JMDTControlPanel m_ctrlControlPanel;

    protected JMDTScrollBar m_ctrlScrollBar;

    protected JMDTDisplayDigital m_ctrlDisplayDigital;

    protected JMDTDisplayAnalog m_ctrlDisplayAnalog;
    protected JMDTScale m_ctrlScaleX;

    private final JScrollPane scrollYAxis = new JScrollPane();

    private final JPanel panelYAxis = new JPanel();
    protected final ArrayList<JMDTScale> m_arrScaleY = new ArrayList<>();
    protected final ArrayList<JLabel> m_arrLabelAnalog = new ArrayList<>();
    protected final ArrayList<JLabel> m_arrLabelDigital = new ArrayList<>();
    protected final ArrayList<Long> m_arrIDName = new ArrayList<>();
    protected final ArrayList<Long> m_arrIDUnit = new ArrayList<>();

    private final List<String> signalTags = new ArrayList<>();

    protected int m_nStartCountScaleY = 0;

    private int m_ilastPressedButton = -1;

    private boolean centerOnCursor = false;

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
        m_ctrlConfigSignal.setBounds(m_ctrlConfigSignal.getBounds());

    }

    @Override
    public void setGUIDimension(int n_x, int n_y, int i_width, int i_height, double widthFactor, double heightFaktor) {
        this.setBounds(n_x, n_y, i_width, i_height);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        int nHeightSignal = 87;

        if (!m_bConfigSignalVisible) {
            nHeightSignal = 0;
        }
        if (height < 87) {
            nHeightSignal = 0;
        }
        int nPositionSignal = height - nHeightSignal;
        if (m_ctrlConfigSignal != null) {
            m_ctrlConfigSignal.setBounds(0, nPositionSignal, width - 7, nHeightSignal);
        }

        int nPositionControlPanel = nPositionSignal - 60;
        if (m_ctrlControlPanel != null) {
            m_ctrlControlPanel.setBounds(0, nPositionControlPanel, 80, 53);
        }

        int nCountDigital = m_arrLabelDigital.size();
        int nCountScale = m_arrScaleY.size();

        int nPositionScaleYTop = 0 + nCountDigital * 26 + (nCountDigital + 1);

        if ((nPositionScaleYTop < 16) && (nCountScale > 0)) {
            nPositionScaleYTop = 16;
        } else if (nPositionScaleYTop > (height - (nHeightSignal + 102))) {
            int nCount = (height - (nHeightSignal + 102)) / 26;

            nPositionScaleYTop = nCount * 26 + nCount + 1;
            nCountDigital = nCount;
            SetScaleCountD(nCount);
        }

        int nHeightScaleY = height - nHeightSignal - 70 - nPositionScaleYTop;

        int nPositionScaleX = 80 - (nCountScale - 1) * 35 - 25;
        if (nPositionScaleX < 0) {
            nPositionScaleX = 0;
        }

        int iHelp = nCountScale;
        if (nCountScale > 4) {
            nHeightScaleY -= 14;

            iHelp = 4;

            scrollYAxis.setSize(iHelp * 35, nHeightScaleY + 40);
            scrollYAxis.setBounds(nPositionScaleX, nPositionScaleYTop - 16, iHelp * 35, nHeightScaleY + 35);

        } else {
            scrollYAxis.setSize(iHelp * 35, nHeightScaleY + 16);
            scrollYAxis.setBounds(nPositionScaleX, nPositionScaleYTop - 16, iHelp * 35, nHeightScaleY + 16);
        }

        panelYAxis.setBounds(nPositionScaleX, nPositionScaleYTop - 16, nCountScale * 35, nHeightScaleY + 16);
        panelYAxis.setPreferredSize(new Dimension(nCountScale * 35, nHeightScaleY + 16));
        panelYAxis.setMinimumSize(new Dimension(nCountScale * 35, nHeightScaleY + 16));

        int iXScalePos = 0;
        for (int i = 0; i < nCountScale; i++) {
            JMDTScale scaleY = m_arrScaleY.get(i);
            scaleY.setFont(font);
            scaleY.setBounds(iXScalePos, 16, 21, nHeightScaleY);

            JLabel label = m_arrLabelAnalog.get(i);
            label.setBounds(iXScalePos, 0, 35, 15);

            nPositionScaleX += 35;
            iXScalePos = iXScalePos + 35;
        }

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

            if (nCountScale > 0 || nCountDigital == 0) {
                m_ctrlDisplayAnalog.setBounds(nPositionScaleX, nPositionScaleYTop, width - nPositionScaleX - 8, nHeightScaleY - 1);
            } else {
                m_ctrlDisplayAnalog.setBounds(0, 0, 0, 0);
            }
        }

        for (int i = 0; i < nCountDigital; i++) {
            JLabel labelDigital = m_arrLabelDigital.get(i);
            labelDigital.setBounds(0, i * 26 + i + 1, nPositionScaleX - 1, 26);
        }

        panelYAxis.revalidate();
    }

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

            if ((m_nParamRunOffsetSignalCursorValue != -1) && (nParam == m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nIndex + m_nParamRunOffsetSignalCursorValue + iOffset)) {
                double dValue = -1;

                JMDTStorageData data = m_storageContainer.GetStorageData(nIndex);
                if (data != null) {
                    dValue = data.GetValueDisplay();
                }

                result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
                result.setValue(dValue);

            } else if ((m_nParamRunOffsetSignalTag != -1) && (nParam == m_nParamRunSignalStart + m_nParamRunOffsetSignalCount * nIndex + m_nParamRunOffsetSignalTag + iOffset)) {

                result = new JMDTGuiObject(signalTags.get(nIndex));
            }

        } else if ((m_nLastPressedButton_and_SimulatedButton != -1) && (m_nLastPressedButton_and_SimulatedButton == nParam)) {
            result = new JMDTGuiObject(d_x, d_y, d_z, n_param, n_objectId, c_type, 0);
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
}
