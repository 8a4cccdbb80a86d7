/*
 * Keeps an ordered list of triggers that callers fill with AddTrigger and read back by position or
 * by name. A clone gets its own list holding the same trigger objects, so adding or removing in
 * the copy leaves the original list alone, while changes to a shared trigger show in both.
 */
package MDT.GUI.Graph2Util.Trigger;

import java.util.ArrayList;

/**
 * Handles a list of all JMDTTrigger and provides some helper methods.
 *
 */

public class JMDTTriggerMemory implements Cloneable
{
    private ArrayList<JMDTTrigger> m_triggers;

    public JMDTTriggerMemory()
    {
        m_triggers = new ArrayList<JMDTTrigger>();
    }

    public int GetCount()
    {
        return m_triggers.size();
    }

    /**
     * An index that is negative or not below GetCount yields null instead of throwing.
     */
    public JMDTTrigger GetTriggerByIndex(int iIndex)
    {
        if ((iIndex < m_triggers.size()) && (iIndex >= 0))
        {
            return m_triggers.get(iIndex);
        }
        return null;
    }

    public void AddTrigger( JMDTTrigger trigger )
    {
        m_triggers.add(trigger);
    }

    /**
     * Returns the first trigger whose name equals strName, or null when none match; strName must
     * be non-null because equals is called on it.
     */
    public JMDTTrigger GetTriggerByName( String strName )
    {
        for(int i = 0; i < m_triggers.size(); i++)
        {
            if( strName.equals(m_triggers.get(i).getName()) )
            {
                return m_triggers.get(i);
            }
        }
        return null;
    }

    public void RemoveAll()
    {
        for(int i = 0; i < m_triggers.size(); i++)
        {
            m_triggers.remove(i);
        }
        m_triggers.clear();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @SuppressWarnings("unchecked")
    @Override
    public JMDTTriggerMemory clone()
    {
        try
        {
            JMDTTriggerMemory object = (JMDTTriggerMemory)super.clone();
            object.m_triggers = (ArrayList<JMDTTrigger>)m_triggers.clone();
            return object;
        } catch(CloneNotSupportedException e) {
            // This should not occur
            return null;
        }
    }
}
