/*
 * Carries a new visible window as start and end in the scroll bar's outer units. dispatch forwards
 * the event to the listeners of its source scroll bar, and the caught ClassCastException means a
 * source of any other type is ignored.
 */
package MDT.GUI.Graph2Util.Scroll;

import MDT.Event.JMDTAbstractEvent;

public class JMDTScrollChangeEvent extends JMDTAbstractEvent
{
  private static final long serialVersionUID = 1L;
  
  protected double m_dStart;
  protected double m_dEnd;
  
  public JMDTScrollChangeEvent(JMDTScrollBar source, int id)
  {
    super(source, id);
  }

  public void SetStart(double dStart)
  {
    m_dStart = dStart;
  }

  public double GetStart()
  {
    return m_dStart;
  }
  
  public void SetEnd(double dEnd)
  {
    m_dEnd = dEnd;
  }

  public double GetEnd()
  {
    return m_dEnd;
  }

  public void dispatch()
  {
    try
    {
      ((JMDTScrollBar)JMDTScrollBar.class.cast(getSource())).performScrollChangeEvent(this);
    }
    catch (ClassCastException e) 
    {
    }
  }
}
