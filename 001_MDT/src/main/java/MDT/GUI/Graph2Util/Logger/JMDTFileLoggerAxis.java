package MDT.GUI.Graph2Util.Logger;

import MDT.GUI.Graph2Util.Config.JMDTConfigAxis;

/**
 * Colour axis definition for {@link JMDTFileLoggerAxisContainer}.
 * 
 */
public class JMDTFileLoggerAxis extends JMDTConfigAxis
{
    /**
     * Axis type value; JMDTScale.configChanged only handles axes of type 0 once its axis number is
     * set, so a numbered scale ignores axes created with this type.
     */
    public static final int AXIS_X = 3;
    
    /**
     * Both bounds default to 0.0 until set, and nothing here checks that min stays at or below
     * max.
     */
    protected double m_dMin;
    protected double m_dMax;
    
    /**
     * Initializes a new instance of the {@link JMDTFileLoggerAxis} class. 
     * 
     * @param axisType The type of the axis block.
     * @param axisNumber The number of the axis block.
     */
    public JMDTFileLoggerAxis(final int axisType, final int axisNumber)
    {
        super(axisType, axisNumber);
    }
    
    /**
     * Set the y-min value the axis is associated with.
     * 
     * @param dMin Y-min value.
     */
    public void SetMin(final double dMin)
    {
        m_dMin = dMin;
    }
    
    /**
     * Get the y-min value the axis is associated with
     * 
     * @return Y-min value.
     */
    public double GetMin()
    {
        return m_dMin;
    }
    
    /**
     * Set the y-max value the axis is associated with.
     * 
     * @param dMax Y-max value.
     */
    public void SetMax(final double dMax)
    {
        m_dMax = dMax;
    }
    
    /**
     * Get the y-max value the axis is associated with
     * 
     * @return Y-max value.
     */
    public double GetMax()
    {
        return m_dMax;
    }
}
