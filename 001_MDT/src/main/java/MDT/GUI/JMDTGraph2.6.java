package MDT.GUI;
import MDT.GUI.Event.JMDTGraphModificationListener;
import MDT.GUI.Graph2Util.Config.JMDTConfigSignal;
import MDT.GUI.Graph2Util.Control.JMDTControlActionEvent;
import MDT.GUI.Graph2Util.Control.JMDTControlActionFileEvent;
import MDT.GUI.Graph2Util.Control.JMDTControlActionListener;
import MDT.GUI.Graph2Util.Control.JMDTControlPanel;
import MDT.GUI.Graph2Util.Cursor.JMDTFieldManager;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeListener;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorManager;
import MDT.GUI.Graph2Util.Data.JMDTStorageContainer;
import MDT.GUI.Graph2Util.Data.JMDTStorageData;
import MDT.GUI.Graph2Util.Display.JMDTDisplayAnalog;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorChangeListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorDisplayListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayDigital;
import MDT.GUI.Graph2Util.Logger.JMDTFileLogger;
import MDT.GUI.Graph2Util.Scale.JMDTScale;
import MDT.GUI.Graph2Util.Scale.JMDTScaleChangeEvent;
import MDT.GUI.Graph2Util.Scale.JMDTScaleChangeListener;
import MDT.GUI.Graph2Util.Scroll.JMDTScrollBar;
import MDT.GUI.Graph2Util.Trigger.JMDTSignalTrigger;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerMemory;
import MDT.Helper.GUI.RuntimeJFrame;
import MDT.Memory.DialogMemory;
import MDT.Memory.GlobalMemory;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observer;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class JMDTGraph2
        extends JMDTAbstractGuiElement
        implements JMDTControlActionListener,
        JMDTDisplayCursorChangeListener,
        JMDTDisplayCursorDisplayListener,
        ActionListener,
        JMDTGraphModificationListener,
        Observer,
        JMDTGraphCursorChangeListener {

    protected JMDTSignalTrigger[] m_arrSignalTrigger;
    protected JMDTTriggerMemory m_triggerMemory;

    protected JMDTStorageContainer m_storageContainer;
    // receives the data while the graph is paused
    protected JMDTStorageContainer m_storageContainerPause;

    protected boolean m_bConfigSignalVisible = true;
    protected JMDTConfigSignal m_ctrlConfigSignal;
    protected JMDTControlPanel m_ctrlControlPanel;

    protected JMDTScrollBar m_ctrlScrollBar;
    protected JMDTDisplayDigital m_ctrlDisplayDigital;
    protected JMDTDisplayAnalog m_ctrlDisplayAnalog;
    protected JMDTScale m_ctrlScaleX;
    protected Font m_fontLabel = null;

    private final JPanel panelYAxis = new JPanel();
    protected final ArrayList<JMDTScale> m_arrScaleY = new ArrayList<JMDTScale>();
    protected final ArrayList<JLabel> m_arrLabelAnalog = new ArrayList<JLabel>();
    protected final ArrayList<JLabel> m_arrLabelDigital = new ArrayList<JLabel>();

    protected double m_dUnit = 1.0;
    protected int m_nXAxisMode = 0;
    protected int m_nControlMode = 1;
    protected int m_nControlModePrev = 1;
    protected int m_nGraphMode;
    protected JMDTFileLogger m_fileLogger;

    protected int m_nScrollMode;
    protected int m_nScrollModeSave;
    protected JMDTGraph2ScrollThread m_scrollThread;
    JMDTConfigSignal.ActiveSignalTableDialog m_ActiveSignalDialog = null;

    private final JMDTGraphCursorManager m_GraphCursorManager = new JMDTGraphCursorManager();
    private final JMDTFieldManager m_FieldManager = new JMDTFieldManager(m_GraphCursorManager);
    private String m_strLogFileHeaderText = null;
    private boolean m_bGraphModified;

    private class JMDTScaleLabel extends JLabel implements JMDTScaleChangeListener {

        private static final long serialVersionUID = 1L;

        public JMDTScaleLabel(JMDTScale scale) {
            scale.addScaleChangeListener(this);
            setEnabled(scale.GetEnabled());
        }

        @Override
        public void scaleChanged(JMDTScaleChangeEvent e) {
            setEnabled(e.GetEnabled());
        }
    } // -----------------------------------------------------------------------------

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
        return null;
    } // -----------------------------------------------------------------------------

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
        } else if (m_nGraphMode == 2) {
            ClearData();
            m_ctrlScrollBar.SetSweepMode(false);
            m_ctrlScaleX.SetSweepMode(false);
            m_storageContainer.SetSweepMode(false, 0.0);
            m_ctrlDisplayAnalog.SetSweepMode(false);
            m_ctrlDisplayDigital.SetSweepMode(false);
        }

        m_nGraphMode = nGraphMode;
        if (m_nGraphMode == 1) {
            m_ctrlScrollBar.SetVisibleArea(0.0, m_ctrlScrollBar.GetMax(), true, false);
        }
        SetScrollMode(nScrollMode);
    }

    // -----------------------------------------------------------------------------
    public void SetLegendMode(int nLegendMode) {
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
        final Color color = new Color(nColor);
        m_ctrlDisplayAnalog.setBackground(color);
        m_ctrlDisplayDigital.setBackground(color);
    }

    // -----------------------------------------------------------------------------
    public void SetScrollMode(int nScrollMode) {
        if (m_nXAxisMode == 1) {
            if (nScrollMode == 2) {
                // follow mode is not available for this x axis mode; remember it and fall back
                m_nScrollModeSave = nScrollMode;
                nScrollMode = 0;
            }
        }

        if (m_nScrollMode == nScrollMode) {
            return;
        }

        if (m_nScrollMode == 2) {
            if (m_scrollThread != null) {
                m_scrollThread.Stop();
                m_scrollThread = null;
            }
        } else if (nScrollMode == 2) {
            m_scrollThread = new JMDTGraph2ScrollThread(m_ctrlScrollBar.GetMax());
            m_scrollThread.start();
        }

        m_nScrollMode = nScrollMode;
    }

    // -----------------------------------------------------------------------------
    public void SetButtonActive(int nButton, boolean bEnabled) {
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

        m_ctrlControlPanel.SetFileNameStore(strFileName);
    }

    // -----------------------------------------------------------------------------
    public String GetLogFileName() {
        return m_fileLogger.GetFileNameWrite();
    }

    // -----------------------------------------------------------------------------
    public String GetLogFileHeaderText() {
        return m_strLogFileHeaderText;
    }

    // -----------------------------------------------------------------------------
    public void SetCursor(double dTime) {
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
        if (m_nGraphMode == 1) {
            return;
        }

        if (dRange < 0.0) {
            dRange *= -1.0;
        }

        m_ctrlScrollBar.SetVisibleArea(dRange);
    }

    // -----------------------------------------------------------------------------
    public void SetAxisTickCountX(int nTickCount) {
        if (--nTickCount < 0) {
            nTickCount = 0;
        }

        m_ctrlScaleX.SetTickCount(nTickCount);
    }

    // -----------------------------------------------------------------------------
    public int GetAxisTickCountX() {
        return m_ctrlScaleX.GetTickCount() + 1;
    }

    // -----------------------------------------------------------------------------
    public void SetScaleCountY(int nCount) {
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
                scaleY = new JMDTScale(0.0, 499.0, 1, 3, false, false, parent);
                scaleY.SetAxis(i);
                scaleY.addScaleChangeListener(m_ctrlDisplayAnalog);
                scaleY.AddGraphModificationListener(this);

                m_arrScaleY.add(scaleY);

                m_ctrlConfigSignal.addConfigListener(scaleY);

                panelYAxis.add(scaleY);

                label = new JMDTScaleLabel(scaleY);
                label.setText("y" + Integer.toString(i + 1));
                m_arrLabelAnalog.add(label);
                panelYAxis.add(label);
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
        m_ctrlConfigSignal.SetScaleCount(false, nCount);
        setBounds(getBounds());
    }

    // -----------------------------------------------------------------------------
    public void SetScaleCountD(int nCount) {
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

        m_ctrlDisplayDigital.SetBandCount(nCount);
        m_ctrlConfigSignal.SetScaleCount(true, nCount);

        setBounds(getBounds());
    }

    // -----------------------------------------------------------------------------
    public void SetScaleYMin(int nScale, double dMin) {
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
        if (nSignal >= 0 && nSignal < m_storageContainer.GetStorageDataCount()) {
            final JMDTStorageData storageData = m_storageContainer.GetStorageData(nSignal);
            storageData.SetColor(new Color(nColor));
        }
    }

    // -----------------------------------------------------------------------------
    public void SetValue(int nSignal, double dX, double dY, JMDTStorageData.ValueState valueState) {
        if (m_nControlMode < 0 || m_nControlMode > 2) {
            return;
        }

        if (nSignal >= 0 && nSignal < m_storageContainer.GetStorageDataCount()) {
            // um den Zeitwert zu skalieren
            final double dX1 = dX / m_dUnit;
            JMDTStorageData storageData = null;
            if (m_nControlMode == 2) {
                storageData = m_storageContainerPause.GetStorageData(nSignal);
            } else {
                storageData = m_storageContainer.GetStorageData(nSignal);
            }
            storageData.AddData(dX1, dY, valueState);
            // the log file gets the unscaled time value
            if (m_nControlMode == 0 || m_nControlModePrev == 0) {
                m_fileLogger.Add(nSignal, dX, dY, valueState);
            }
            if (m_nControlMode < 0 || m_nControlMode > 1) {
                return;
            }
            if (m_nScrollMode == 0) {
                if (m_ctrlScrollBar.GetMax() < dX1) {
                    final boolean bAdjust = m_ctrlScrollBar.GetValueIsMax();
                    if (m_nGraphMode == 1) {
                        m_ctrlScrollBar.SetVisibleArea(dX1);
                        m_ctrlScrollBar.SetMax(dX1, true);
                    } else {
                        m_ctrlScrollBar.SetMax(dX1, bAdjust);
                    }
                } else {
                    m_ctrlDisplayAnalog.repaint();
                    m_ctrlDisplayDigital.repaint();
                }
            } else if (m_nScrollMode == 1) {
                if (m_nGraphMode == 1) {
                    if (m_ctrlScrollBar.GetMax() < dX1) {
                        m_ctrlScrollBar.SetVisibleArea(dX1);
                        m_ctrlScrollBar.SetMax(dX1, true);
                    } else {
                        m_ctrlDisplayAnalog.repaint();
                        m_ctrlDisplayDigital.repaint();
                    }
                } else if (m_nGraphMode == 0) {
                    final boolean bAdjust = m_ctrlScrollBar.GetValueIsMax();

                    // extend the maximum in steps of a tenth of the visible area
                    final double nVisible = m_ctrlScrollBar.GetVisibleArea();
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
}
