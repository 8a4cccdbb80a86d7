package MDT.GUI.Graph2Util.Trigger;

import MDT.GUI.Graph2Util.Data.JMDTStorageData;
import MDT.Helper.GUI.JMDTRef;

import java.util.ArrayList;
import java.util.Observable;

/**
 * The triggers of one signal
 *
 * A signal with active triggers is not recorded until one of them fires.
 * Until then its values are kept in a ring buffer. When a trigger fires, the
 * observers get an int[]{signal index, count} and read the last pretrigger
 * count values with getXValue/getYValue (1 is the oldest). Then the value
 * itself and the posttrigger count values are recorded, after that the
 * recording of the signal stops. The trigger is armed again when the x values
 * start anew (a new recording).
 *
 */

public class JMDTSignalTrigger extends Observable
{
    private static final int STATE_ARMED = 0;
    private static final int STATE_TRIGGERED = 1;
    private static final int STATE_STOPPED = 2;

    private final JMDTTriggerMemory m_triggerMemory;
    private final String m_strSignalName;
    private final int m_iIndex;
    private final ArrayList<String> m_arrTriggerName = new ArrayList<String>();
    private final ArrayList<double[]> m_arrRingbuffer = new ArrayList<double[]>();
    private int m_iRingbufferSize = 0;
    private int m_iState = STATE_ARMED;
    private int m_iPosttriggerLeft = 0;
    private double m_dLastXValue = -Double.MAX_VALUE;

    public JMDTSignalTrigger(JMDTTriggerMemory triggerMemory, String strSignalName, int iIndex)
    {
        m_triggerMemory = triggerMemory;
        m_strSignalName = strSignalName;
        m_iIndex = iIndex;
    }

    public String getSignalName()
    {
        return m_strSignalName;
    }

    public void AddTrigger(String strName)
    {
        m_arrTriggerName.add(strName);
        adjustRingbufferSize(strName);
    }

    public int getTriggerCount()
    {
        return m_arrTriggerName.size();
    }

    public String getTriggerNamebyIndex(int iIndex)
    {
        return m_arrTriggerName.get(iIndex);
    }

    /**
     * Replaces the name of the trigger at the given position.
     */
    public void override(int iPos, String strName)
    {
        if ((iPos >= 0) && (iPos < m_arrTriggerName.size()))
        {
            m_arrTriggerName.set(iPos, strName);
            adjustRingbufferSize(strName);
        }
    }

    /**
     * Sets the number of values kept before a trigger fires.
     */
    public void setRingbufferSize(int iSize)
    {
        m_iRingbufferSize = Math.max(iSize, 0);
        while (m_arrRingbuffer.size() > m_iRingbufferSize)
        {
            m_arrRingbuffer.remove(0);
        }
    }

    /**
     * Sets the number of values kept before a trigger fires to the largest pretrigger count of the signal's triggers.
     */
    public void fitRingbufferSize()
    {
        m_iRingbufferSize = 0;
        for (String strName : m_arrTriggerName)
        {
            adjustRingbufferSize(strName);
        }
        setRingbufferSize(m_iRingbufferSize);
    }

    /**
     * Checks the value against the triggers of the signal.
     *
     * @param dValue The value of the signal.
     * @param valueState Receives Start for the first and End for the last recorded value after a trigger.
     * @return true if the value is to be recorded.
     */
    public boolean controlValue(double dValue, JMDTRef<JMDTStorageData.ValueState> valueState)
    {
        if (m_iState == STATE_TRIGGERED)
        {
            m_iPosttriggerLeft--;
            if (m_iPosttriggerLeft <= 0)
            {
                m_iState = STATE_STOPPED;
                valueState.Value = JMDTStorageData.ValueState.End;
            }
            return true;
        }
        if (m_iState == STATE_STOPPED)
        {
            return false;
        }
        boolean bActive = false;
        for (int i = 0; i < m_arrTriggerName.size(); i++)
        {
            JMDTTrigger trigger = m_triggerMemory.GetTriggerByName(m_arrTriggerName.get(i));
            if ((trigger == null) || !trigger.getStatus())
            {
                continue;
            }
            bActive = true;
            if (trigger.controlValue(dValue) == 1)
            {
                fire(trigger, valueState);
                return true;
            }
        }
        // without an active trigger every value is recorded
        return !bActive;
    }

    /**
     * Passes the value to the ring buffer while the triggers wait.
     */
    public void setValue(double dX, double dY)
    {
        if (dX < m_dLastXValue)
        {
            // ---The x values start anew: arm the triggers again.
            m_iState = STATE_ARMED;
            m_arrRingbuffer.clear();
        }
        m_dLastXValue = dX;
        if ((m_iState == STATE_ARMED) && (m_iRingbufferSize > 0))
        {
            m_arrRingbuffer.add(new double[] { dX, dY });
            if (m_arrRingbuffer.size() > m_iRingbufferSize)
            {
                m_arrRingbuffer.remove(0);
            }
        }
    }

    /**
     * @param iIndex 1 for the oldest pretrigger value.
     */
    public double getXValue(int iIndex)
    {
        return m_arrRingbuffer.get(iIndex - 1)[0];
    }

    /**
     * @param iIndex 1 for the oldest pretrigger value.
     */
    public double getYValue(int iIndex)
    {
        return m_arrRingbuffer.get(iIndex - 1)[1];
    }

    private void fire(JMDTTrigger trigger, JMDTRef<JMDTStorageData.ValueState> valueState)
    {
        int iCount = Math.min(m_arrRingbuffer.size(), trigger.getPretriggerCount());
        while (m_arrRingbuffer.size() > iCount)
        {
            m_arrRingbuffer.remove(0);
        }
        if (iCount > 0)
        {
            setChanged();
            notifyObservers(new int[] { m_iIndex, iCount });
        }
        m_arrRingbuffer.clear();

        m_iPosttriggerLeft = trigger.getPosttriggerCount();
        if (m_iPosttriggerLeft > 0)
        {
            m_iState = STATE_TRIGGERED;
        }
        else
        {
            m_iState = STATE_STOPPED;
        }
        if (iCount == 0)
        {
            valueState.Value = JMDTStorageData.ValueState.Start;
        }
        else if (m_iState == STATE_STOPPED)
        {
            valueState.Value = JMDTStorageData.ValueState.End;
        }
    }

    private void adjustRingbufferSize(String strName)
    {
        JMDTTrigger trigger = m_triggerMemory.GetTriggerByName(strName);
        if ((trigger != null) && (trigger.getPretriggerCount() > m_iRingbufferSize))
        {
            m_iRingbufferSize = trigger.getPretriggerCount();
        }
    }
}
