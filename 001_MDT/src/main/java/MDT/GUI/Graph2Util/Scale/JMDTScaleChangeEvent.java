package MDT.GUI.Graph2Util.Scale;

import java.awt.AWTEvent;

/**
 * A scale change event (means start, end etc. of the scale
 * changed).
 * 
 * 
 */
public class JMDTScaleChangeEvent extends AWTEvent
{
    private static final long serialVersionUID = 1L;

    /// Start of the scale.
    protected double m_dStart;
    /// Width of the scale.
    protected double m_dWidth;
    /// Is it horizontal?
    protected boolean m_bHorizontal;
    /// Scale number.
    protected int m_nScaleNumber;
    /// Flag indicating if the scale is enabled.
    protected boolean m_bEnabled;
    
    /**
     * Creates a new instance of JMDTScaleChangeEvent.
     * 
     * @param source The source (JMDTScale) instance.
     * @param id The ID of the event.
     */
    public JMDTScaleChangeEvent(Object source, int id)
    {
        // The source is typed Object, and JMDTScale passes itself.
        super(source, id);
        // Starts enabled, matching a newly created scale, which is enabled by default.
        m_bEnabled = true;
    }
    
    /**
     * Sets the start of the scale.
     * 
     *  @param dStart The start of the scale.
     */
    public void SetStart(double dStart)
    {
        // In sweep mode this is the lower limit minus the width, so it can lie below the lower
        // limit.
        m_dStart = dStart;
    }
    
    /**
     * Returns the start of the scale.
     * 
     * @return The start of the scale.
     */
    public double GetStart()
    {
        return m_dStart;
    }
    
    /**
     * Sets the width of the scale.
     * 
     * @param dWidth The width of the scale.
     */
    public void SetWidth(double dWidth)
    {
        // Upper minus lower, which is negative when the scale allows inverse limits.
        m_dWidth = dWidth;
    }
    
    /**
     * Returns the width of the scale.
     * 
     * @return The width of the scale.
     */
    public double GetWidth()
    {
        return m_dWidth;
    }
    
    /**
     * Sets if it is a horizontal scale or not
     * 
     * @param bHorizontal True if it is a horizontal scale.
     */
    public void SetIsHorizontal(boolean bHorizontal)
    {
        // JMDTScale's constructor and SetOrientation keep this in step with the orientation.
        m_bHorizontal = bHorizontal;
    }
    
    /**
     * Is it horizontal?
     * 
     * @return True if it is horizontal.
     */
    public boolean GetIsHorizontal()
    {
        return m_bHorizontal;
    }
    
    /**
     * Sets the scale number. This is some sort of axis identifier, provided by owner
     * of scale.
     * 
     * @param nScaleNumber Scale number.
     */
    public void SetScaleNumber(int nScaleNumber)
    {
        // Set by JMDTScale.SetAxis. Until then it stays 0, while the scale itself uses -1 for
        // unset.
        m_nScaleNumber = nScaleNumber;
    }
    
    /**
     * Gets the scale number. This is some sort of axis identifier, provided by owner
     * of scale.
     * 
     * @return Scale number.
     */
    public int GetScaleNumber()
    {
        return m_nScaleNumber;
    }
    
    /**
     * Set enabled mode. If the scale is not enabled, it is not editable
     * and it will paint using a different color scheme.
     * @param bEnabled True if enabled.
     */
    public void SetEnabled(boolean bEnabled)
    {
        m_bEnabled = bEnabled;
    }
    
    /**
     * Get enabled mode. If the scale is not enabled, it is not editable
     * and it will paint using a different color scheme.
     * @return True if enabled.
     */
    public boolean GetEnabled()
    {
        return m_bEnabled;
    }
}
