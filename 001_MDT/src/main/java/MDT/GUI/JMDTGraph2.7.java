package MDT.GUI;
import MDT.GUI.Event.JMDTGraphModificationListener;
import MDT.GUI.Graph2Util.Config.JMDTConfig;
import MDT.GUI.Graph2Util.Config.JMDTConfigSignal;
import MDT.GUI.Graph2Util.Control.JMDTControlActionEvent;
import MDT.GUI.Graph2Util.Control.JMDTControlActionFileEvent;
import MDT.GUI.Graph2Util.Control.JMDTControlActionListener;
import MDT.GUI.Graph2Util.Control.JMDTControlPanel;
import MDT.GUI.Graph2Util.Cursor.JMDTFieldManager;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeListener;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorManager;
import MDT.GUI.Graph2Util.Data.JMDTDouble;
import MDT.GUI.Graph2Util.Data.JMDTStorageContainer;
import MDT.GUI.Graph2Util.Data.JMDTStorageData;
import MDT.GUI.Graph2Util.Data.JMDTStorageEntry;
import MDT.GUI.Graph2Util.Display.JMDTDisplayAnalog;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorChangeListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorDisplayListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayDigital;
import MDT.GUI.Graph2Util.Logger.JMDTFileLogger;
import MDT.GUI.Graph2Util.Logger.JMDTFileLoggerAxis;
import MDT.GUI.Graph2Util.Logger.JMDTFileLoggerAxisContainer;
import MDT.GUI.Graph2Util.Scale.JMDTScale;
import MDT.GUI.Graph2Util.Scroll.JMDTScrollBar;
import MDT.GUI.Graph2Util.Trigger.JMDTSignalTrigger;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerDialog;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerMemory;
import MDT.Helper.GUI.JMDTRef;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observer;
import javax.swing.JLabel;

public final class JMDTGraph2
  extends JMDTAbstractGuiElement
  implements JMDTControlActionListener, JMDTDisplayCursorChangeListener,
             JMDTDisplayCursorDisplayListener, ActionListener,
             JMDTGraphModificationListener, Observer,
             JMDTGraphCursorChangeListener
{
  private   JMDTTriggerDialog           m_dialogTrigger;
  protected JMDTSignalTrigger[]         m_arrSignalTrigger;
  protected JMDTTriggerMemory           m_triggerMemory;
  protected JMDTStorageContainer        m_storageContainer;
  protected JMDTStorageContainer        m_storageContainerPause;
  protected JMDTConfigSignal            m_ctrlConfigSignal;
  protected JMDTControlPanel            m_ctrlControlPanel;
  protected JMDTScrollBar               m_ctrlScrollBar;
  protected JMDTDisplayDigital          m_ctrlDisplayDigital;
  protected JMDTDisplayAnalog           m_ctrlDisplayAnalog;
  protected JMDTScale                   m_ctrlScaleX;
  protected final ArrayList<JMDTScale>  m_arrScaleY       = new ArrayList<>();
  protected final ArrayList<JLabel>     m_arrLabelAnalog  = new ArrayList<>();
  protected final ArrayList<JLabel>     m_arrLabelDigital = new ArrayList<>();
  protected double                      m_dTimeOffsetCan  = -1.0;
  protected double                      m_dUnit           = 1.0;
  protected Double                      m_dTimeStart      = null;
  protected int                         m_nControlMode     = 1;
  protected int                         m_nControlModePrev = 1;
  protected int                         m_nGraphMode;
  protected int                         m_nGraphModeSave;
  protected JMDTFileLogger              m_fileLogger;
  protected JMDTGraph2ScrollThread      m_scrollThread;
  protected JMDTConfig                  m_configStored;
  protected JMDTFileLoggerAxisContainer m_axisStored;
  private final JMDTGraphCursorManager  m_GraphCursorManager = new JMDTGraphCursorManager();
  private final JMDTFieldManager        m_FieldManager = new JMDTFieldManager(m_GraphCursorManager);
  private String                        m_strLogFileHeaderText     = null;
  private String                        m_strLogFileHeaderTextPrev = null;
  private String                        m_strLogFileName           = null;
  private boolean                       m_bRecordMode              = true;
  private JMDTStorageContainer          m_storageContainerLogfile  = null;

//#################################### PUBLIC ##################################
//******************************************************************************

  public void SetSignalNameTextId(int nSignal, String strTextId)
  {
    if ((nSignal >= 0) && (nSignal < m_storageContainer.GetStorageDataCount()))
    {
      JMDTStorageData storageData = m_storageContainer.GetStorageData(nSignal);

      storageData.SetNameTextID(strTextId);
    }
  } // SetSignalNameTextId

//******************************************************************************

  public void SetSignalUnitTextId(int nSignal, String strTextId)
  {
    if ((nSignal >= 0) && (nSignal < m_storageContainer.GetStorageDataCount()))
    {
      JMDTStorageData storageData = m_storageContainer.GetStorageData(nSignal);

      storageData.SetUnitTextID(strTextId);
    }
  } // SetSignalUnitTextId

//******************************************************************************

  public void SetSignalUnit(int nSignal, String strUnit)
  {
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
      m_nControlModePrev = m_nControlMode;
      m_nControlMode = 2;
      m_ctrlDisplayAnalog.SetPaused(true);
      m_ctrlDisplayDigital.SetPaused(true);
    }
  } // actionPause
//******************************************************************************

  boolean bResumeCursorPause     = false;
  int     m_nCursorPausePrevState = -1;

  Double  m_dOldStartTime = null;

//******************************************************************************

  public void CursorPauseScroll()
  {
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
    m_bRecordMode = false;
    JMDTStorageData storageDataSource;
    JMDTStorageData storageDataTarget;
    if ((m_nControlMode == 2) &&
        ((m_nControlModePrev == 1) ||
         (m_nControlModePrev == 6)))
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
    m_nControlMode = 1;
    m_ctrlConfigSignal.SetEditable(true);
    m_ctrlDisplayAnalog.SetPaused(false);
    m_ctrlDisplayDigital.SetPaused(false);
  } // actionPlay

//******************************************************************************

  @Override
  public void actionRecord(JMDTControlActionFileEvent event)
  {
    JMDTStorageData storageDataSource;
    JMDTStorageData storageDataTarget;
    if (((m_nControlModePrev == 1) ||
         (m_nControlModePrev == 3) ||
         (m_nControlModePrev == 6)))
    {
      m_bRecordMode = true;
      SetGraphModified(false);
    }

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
    if (m_nControlMode != 4)
    {
      ClearData();
      m_ctrlDisplayDigital.repaint();
      m_ctrlDisplayAnalog.repaint();
      m_ctrlConfigSignal.repaint();
      m_configStored = m_ctrlConfigSignal.StoreConfiguration();
      m_axisStored = GetAxisConfiguration();
      if (m_nGraphMode == 2)
      {
        m_nGraphModeSave = m_nGraphMode;
        SetGraphMode(0);
      }
    }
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
    m_arrSignalTrigger = ref.Value;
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
          Object hasValues = data.GetFirst();
          if (hasValues != null)
          {
            m_ctrlConfigSignal.AddSignalSelected(i);
          }
        }
        m_nControlMode = 4;
        m_ctrlConfigSignal.SetEditable(true);
        m_ctrlScrollBar.SetMax(dMax, true);
        storageContainer.addDataChangeListener(m_ctrlConfigSignal);
        m_bRecordMode = false;
        m_ctrlDisplayAnalog.SetPaused(true);
        m_ctrlDisplayDigital.SetPaused(true);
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
      if (nAxisType == 3)
      {
        dUnit = axis.GetMin();
      }
    }
    int     iStorages = storageContainer.GetStorageDataCount();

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
        m_fileLogger.Add(iStorageOfMinKey, dX * dUnit, entry.GetValue(),
                        entry.GetValueState());
      }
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
    m_fileLogger.Close(m_strLogFileHeaderText, GetAxisConfiguration(),
                       m_GraphCursorManager, m_FieldManager,
                       m_triggerMemory, m_arrSignalTrigger);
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
    m_ctrlScrollBar.SetMax(m_ctrlScrollBar.GetVisibleArea(), true);
    m_dTimeStart = null;
    m_storageContainerLogfile = null;

    m_dTimeOffsetCan = -1;

  } // ClearData

//******************************************************************************

  protected JMDTFileLoggerAxisContainer GetAxisConfiguration()
  {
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
}
