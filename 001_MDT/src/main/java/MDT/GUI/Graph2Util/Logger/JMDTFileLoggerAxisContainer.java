package MDT.GUI.Graph2Util.Logger;

import java.util.ArrayList;

/**
 * Container for logger axis definitions.
 * 
 */
public class JMDTFileLoggerAxisContainer
{
    /**
     * Keeps insertion order, and AddLoggerAxis accepts duplicates and null entries as they are.
     */
    protected ArrayList<JMDTFileLoggerAxis> m_arrAxis; 
    
    /**
     * Initializes a new instance of the {@link JMDTFileLoggerAxisContainer} class. 
     */
    public JMDTFileLoggerAxisContainer()
    {
        m_arrAxis = new ArrayList<JMDTFileLoggerAxis>();
    }
    
    /**
     * Add a {@link JMDTFileLoggerAxis} instance to the container. 
     * 
     * @param loggerAxis The logger axis instance to add.
     */
    public void AddLoggerAxis(final JMDTFileLoggerAxis loggerAxis)
    {
        m_arrAxis.add(loggerAxis);
    }
    
    /**
     * Returns a {@link JMDTFileLoggerAxis} instance at the given index. 
     * 
     * @param nIndex The index of the axis.
     * @return The {@link JMDTFileLoggerAxis} instance at the given index.
     */
    public JMDTFileLoggerAxis GetLoggerAxis(final int nIndex)
    {
        // An out-of-range index returns null instead of throwing, so callers must check for null.
        if (nIndex < 0 || nIndex >= m_arrAxis.size()) return null;
        
        return m_arrAxis.get(nIndex);
    }
    
    /**
     * How many axis are defined in the container.
     * 
     * @return The axis count.
     */
    public int GetLoggerAxisCount()
    {
        return m_arrAxis.size();
    }
}
