/*
 * Carries the result of a limit edit: which limit was edited and its new value. The two-argument
 * constructor leaves both at zero until the setters fill them in, as the editor does before each
 * notification.
 */
package MDT.GUI.Graph2Util.Scale;

import java.awt.AWTEvent;

public class JMDTScaleLimitEditorEvent extends AWTEvent
{
  private static final long serialVersionUID = 1L;
  protected int m_nLimitType;
  protected double m_dValue;
  
  public JMDTScaleLimitEditorEvent(Object source, int id, int nLimitType, double dValue)
  {
    super(source, id);
    
    m_nLimitType = nLimitType;
    m_dValue = dValue;
  }

  public JMDTScaleLimitEditorEvent(Object source, int id)
  {
    super(source, id);
  }

  public void SetLimitType(int nLimitType)
  {
    m_nLimitType = nLimitType;
  }

  public int GetLimitType()
  {
    return m_nLimitType;
  }
  
  public void SetValue(double dValue)
  {
    m_dValue = dValue;
  }

  public double GetValue()
  {
    return m_dValue;
  }
  
}
