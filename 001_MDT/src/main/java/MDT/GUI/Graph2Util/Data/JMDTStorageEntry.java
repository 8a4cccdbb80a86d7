package MDT.GUI.Graph2Util.Data;

/**
 * the data of the storage consists of a set of values
 */
public final class JMDTStorageEntry {

    /**
     * the state of the measured value
     */
    private JMDTStorageData.ValueState m_state;

    /**
     * the value of the data
     */
    protected double m_dValue;

    /**
     * the index of the precursor value in the container, is used to get fast link to precursor
     */
    protected double m_dPrev;

    /**
     * the index of the subsequent value in the container, is used to get fast link to successor
     */
    protected double m_dNext;

    /**
     * constructor, the next and prev values are each set to zero
     */
    public JMDTStorageEntry() {
        // 0.0 in prev or next means no neighbour. Both hold time keys of the storage map, not
        // positions.
        m_state = JMDTStorageData.ValueState.Normal;
        m_dValue = 0.0;
        m_dPrev = 0.0;
        m_dNext = 0.0;
    }

    /**
     * sets the value of the datum
     * @param dValue the value to be set
     */
    public void	SetValue(double dValue) { m_dValue = dValue; }
    
    /**
     * gets the value of the datum
     * @return the value
     */
    public double GetValue() { return m_dValue; }
    
    /**
     * sets the value state of the datum
     * @param state the value state to be set
     */
    public void SetValueState(JMDTStorageData.ValueState state) { m_state = state; }
    
    /**
     * gets the value state of the datum
     * @return the state
     */
    public JMDTStorageData.ValueState GetValueState() { return m_state; }

    /**
     * sets the next index of the datum
     * @param dNext the index to set
     */
    public void	SetNext(double dNext) {m_dNext = dNext;}
    
    /**
     * gets the next index of the datum
     * @return next index
     */
    public double GetNext() {return m_dNext;}

    /**
     * sets the previous index of the datum
     * @param dPrev the index to set
     */
    public void	SetPrev(double dPrev) {m_dPrev = dPrev;}
    
    /**
     * gets the previous index of the datum
     * @return the previous index
     */
    public double GetPrev() {return m_dPrev;}
}
