/*
 * Fires a trigger when a sample compares true against one reference value under an operator chosen
 * by a code from 0 to 4. getOperation maps the code to its symbol, which getComment and the
 * readable form of getAdjustment use. controlValue runs the same comparison on each incoming
 * value, records the comment through setCursor on a hit and returns 1 or -1 by status, or 0 on a
 * miss.
 */
package MDT.GUI.Graph2Util.Trigger;

/**
 * Adjustment for value
 *
 * With this adjustment the trigger compares each value
 * with one reference value.
 *
 */

public class JMDTTriggerValue extends JMDTTrigger
{
    /**
     * Both fields start at 0, so a trigger whose value and operation are never set tests value ==
     * 0.0.
     */
    double m_dValue;
    int m_iCompareOperation; //0: "==", 1: ">", 2: "<", 3: ">=", 4: "<="

    public JMDTTriggerValue( String name, boolean bStatus )
    {
        this.setName(name);
        this.setPretriggerCount(0);
        this.setPosttriggerCount(0);
        this.setStatus(bStatus);
    }

    public void setValue(double dValue)
    {
        this.m_dValue = dValue;
    }

    public double getValue()
    {
        return this.m_dValue;
    }

    public void setCompareOperation(int iOperation)
    {
        m_iCompareOperation = iOperation;
    }

    /**
     * A code outside 0 to 4 gives an empty string, so with reference 2.5 the comment then reads
     * "Value  2.5" with two spaces.
     */
    public String getOperation()
    {
        String strResult = "";
        switch(m_iCompareOperation)
        {
        case 0:
            strResult = "==";
            break;

        case 1:
            strResult = ">";
            break;

        case 2:
            strResult = "<";
            break;

        case 3:
            strResult = ">=";
            break;

        case 4:
            strResult = "<=";
            break;
        }
        return strResult;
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
            strReturn = "Value " +this.getOperation() +" " +this.m_dValue;
        }else
        {
            // The machine form holds the numeric code, not the symbol: code 3 with reference 2.5
            // gives "3;2.5;".
            strReturn = "" +m_iCompareOperation +";" +m_dValue +";";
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
        String strOperation = this.getOperation();

        strComment += "Adjustment: Value " +strOperation +" " +this.m_dValue +", ";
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
        boolean bFlag = false;
        // Comparisons are exact on doubles, so code 0 matches only an identical value. An unknown
        // code leaves bFlag false, so the method returns 0. Example: with code 1, reference 3.0
        // and input 3.0 the > test fails and 0 is returned, while code 3 would match.
        switch( m_iCompareOperation )
        {
        case 0:
            if( dValue == m_dValue)
            {
                bFlag = true;
            }
            break;

        case 1:
            if( dValue > m_dValue )
            {
                bFlag = true;
            }
            break;

        case 2:
            if( dValue < m_dValue )
            {
                bFlag = true;
            }
            break;

        case 3:
            if( dValue >= m_dValue )
            {
                bFlag = true;
            }
            break;

        case 4:
            if( dValue <= m_dValue )
            {
                bFlag = true;
            }
            break;
        }

        // A hit returns 1 when the trigger status is true and -1 when it is false.
        if( bFlag )
        {
            // Save comment
            this.setCursor(this.getComment());
            // trigger status to true
            if( this.getStatus() ){ return 1; }
            else{ return -1;}
        }
        return 0;
    }
}
