package MDT.GUI.Graph2Util.Scale;

import MDT.Event.JMDTAbstractEvent;

/**
 * A scale distance change event (means the distance between start and end of the scale window
 * changed).
 * 
 * 
 */
public class JMDTDistanceChangeEvent extends JMDTAbstractEvent
{
    /**
     * Holds upper minus lower, which is negative when the scale allows inverse limits.
     */
    private static final long serialVersionUID = 1L;

    /// Width of the scale.
    protected double m_dWidth;
    
    /**
     * Creates a new instance of JMDTDistanceChangeEvent.
     * 
     * @param source The source (JMDTScale) instance.
     * @param id The ID of the event.
     */
    public JMDTDistanceChangeEvent(JMDTScale source, int id)
    {
        super(source, id);
    }
    
    /**
     * Sets the width/distance of the scale.
     * 
     * @param dWidth The distance of the scale.
     */
    public void SetWidth(double dWidth)
    {
        m_dWidth = dWidth;
    }
    
    /**
     * Returns the width/distance of the scale.
     * 
     * @return The distance of the scale.
     */
    public double GetWidth()
    {
        return m_dWidth;
    }
    
    /**
     * Runs this event. Used by event dispatcher.
     */
    public void dispatch() 
    {
        // If the source is not a JMDTScale, the cast fails and the event is dropped without
        // notifying any listener.
        try 
        {
            ((JMDTScale)JMDTScale.class.cast(getSource())).performDistanceChangeEvent(this);
        }
        catch(ClassCastException e) 
        {
            // ignore
        }
    }
}
