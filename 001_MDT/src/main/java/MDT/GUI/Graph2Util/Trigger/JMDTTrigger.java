package MDT.GUI.Graph2Util.Trigger;

import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursor;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorManager;

/**
 * Base class of all triggers
 *
 * A trigger compares each value of a signal with its adjustment. The
 * pretrigger count is the number of values kept before the trigger fires,
 * the posttrigger count the number of values recorded after it. A trigger
 * whose condition holds marks the position with a graph cursor that carries
 * its comment.
 *
 * The graph passes the last x value and the start time of the x axis to the
 * first trigger of its memory only, so these two values are shared by all
 * triggers.
 *
 */

public abstract class JMDTTrigger
{
    private static Double s_dLastXValue = null;
    private static Double s_dStartTimeXAxis = null;

    private String m_strName;
    private boolean m_bStatus;
    private int m_iPretriggerCount;
    private int m_iPosttriggerCount;
    private String m_strMessage;
    private int m_iXAxisMode;
    private JMDTGraphCursorManager m_graphCursorManager;

    public void setName(String strName)
    {
        m_strName = strName;
    }

    public String getName()
    {
        return m_strName;
    }

    public void setStatus(boolean bStatus)
    {
        m_bStatus = bStatus;
    }

    public boolean getStatus()
    {
        return m_bStatus;
    }

    public void setPretriggerCount(int iCount)
    {
        m_iPretriggerCount = iCount;
    }

    public int getPretriggerCount()
    {
        return m_iPretriggerCount;
    }

    public void setPosttriggerCount(int iCount)
    {
        m_iPosttriggerCount = iCount;
    }

    public int getPosttriggerCount()
    {
        return m_iPosttriggerCount;
    }

    public void setMessage(String strMessage)
    {
        m_strMessage = strMessage;
    }

    public String getMessage()
    {
        return m_strMessage;
    }

    /**
     * @param iXAxisMode 0: x values are times in ms since the start time, 1: x values come from a parameter
     */
    public void setXAxisMode(int iXAxisMode)
    {
        m_iXAxisMode = iXAxisMode;
    }

    public void setGraphCursorManager(JMDTGraphCursorManager graphCursorManager, int iXAxisMode)
    {
        m_graphCursorManager = graphCursorManager;
        m_iXAxisMode = iXAxisMode;
    }

    public void setLastXValue(Double dValue)
    {
        if (dValue != null)
        {
            s_dLastXValue = dValue;
        }
    }

    public void setStartTimeXAxis(Double dStartTime)
    {
        s_dStartTimeXAxis = dStartTime;
    }

    /**
     * Adds a graph cursor at the current x position with the given comment.
     * In time mode the position is the time since the start of the x axis,
     * otherwise the last x value.
     *
     * @param strComment The comment of the cursor.
     */
    public void setCursor(String strComment)
    {
        if (m_graphCursorManager == null)
        {
            return;
        }
        Double dX = s_dLastXValue;
        if (m_iXAxisMode == 0)
        {
            if (s_dStartTimeXAxis == null)
            {
                return;
            }
            dX = System.currentTimeMillis() - s_dStartTimeXAxis;
        }
        if (dX == null)
        {
            return;
        }
        JMDTGraphCursor cursor = new JMDTGraphCursor();
        cursor.SetXValue(dX);
        cursor.SetCommentText(strComment);
        m_graphCursorManager.AddCursor(cursor);
    }

    /**
     * @param bComment true for the readable form, false for the form of the log file
     * @return The adjustment of the trigger.
     */
    public abstract String getAdjustment(boolean bComment);

    /**
     * @return Name, adjustment and message of the trigger.
     */
    public abstract String getComment();

    /**
     * Compares the value with the adjustment.
     *
     * @param dValue The value of the signal.
     * @return 1 if the condition holds and the trigger is active, -1 if it holds and the trigger is inactive, 0 otherwise.
     */
    public abstract int controlValue(double dValue);
}
