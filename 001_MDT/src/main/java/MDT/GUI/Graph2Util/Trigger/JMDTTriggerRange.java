/*
 * Fires a trigger when a sample lies within an inclusive integer band. The caller sets both
 * limits, then feeds each value to controlValue, which on a hit stores the text from getComment
 * through setCursor and reports the configured status. getAdjustment gives the same band either as
 * readable text or as a semicolon-separated pair.
 */
package MDT.GUI.Graph2Util.Trigger;

/**
 * Adjustment for range
 *
 * With this adjustment the trigger fires for values inside the specified
 * range (limits included).
 *
 */

public class JMDTTriggerRange extends JMDTTrigger
{
    /**
     * Both limits default to 0, so until they are set only a value of exactly 0 matches; if the
     * lower limit exceeds the upper, no value matches.
     */
    private int m_iLowerLimit;
    private int m_iUpperLimit;

    public JMDTTriggerRange( String name, boolean bStatus )
    {
        this.setName(name);
        this.setPretriggerCount(0);
        this.setPosttriggerCount(0);
        this.setStatus(bStatus);
    }

    public void setLowerLimit(int iLimit)
    {
        m_iLowerLimit = iLimit;
    }

    public void setUpperLimit(int iLimit)
    {
        m_iUpperLimit = iLimit;
    }

    public int getLowerLimit()
    {
        return this.m_iLowerLimit;
    }

    public int getUpperLimit()
    {
        return this.m_iUpperLimit;
    }

    /* (non-Javadoc)
     * @see MDT.GUI.Graph2Util.Trigger.JMDTTrigger#getAdjustment(boolean)
     */
    @Override
    public String getAdjustment(boolean bComment)
    {
        String strReturn = "";
        if ( bComment )
        {
            strReturn = "" +m_iLowerLimit +" <= Value <= " +m_iUpperLimit;
        }else
        {
            // Machine form: limits 2 and 5 give "2;5;".
            strReturn = "" +m_iLowerLimit +";" +m_iUpperLimit +";";
        }
        return strReturn;
    }

    /* (non-Javadoc)
     * @see MDT.GUI.Graph2Util.Trigger.JMDTTrigger#getComment()
     */
    @Override
    public String getComment()
    {
        String strComment = "Name: " +this.getName() +", ";
        strComment += "Adjustment: " +m_iLowerLimit +" <= Value <= " +this.m_iUpperLimit +", ";
        // The message is appended only when it is non-null and non-empty; otherwise the text ends
        // with ", ".
        if( (this.getMessage() != null) && !(this.getMessage().isEmpty()) )
        {
            strComment += this.getMessage();
        }
        return strComment;
    }

    /* (non-Javadoc)
     * @see MDT.GUI.Graph2Util.Trigger.JMDTTrigger#controlValue(double)
     */
    @Override
    public int controlValue(double dValue)
    {
        // The int limits are widened to double for the test: with limits 2 and 5, 5.0 matches and
        // 5.01 does not. A hit returns 1 when status is true and -1 when false; a miss returns 0.
        if( (dValue >= m_iLowerLimit) && (dValue <= m_iUpperLimit) )
        {
            // Save comment
            this.setCursor(this.getComment());
            // trigger status true
            if( this.getStatus() ){ return 1; }
            else{ return -1;}
        }
        return 0;
    }
}
