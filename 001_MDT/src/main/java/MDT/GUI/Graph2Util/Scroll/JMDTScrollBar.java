/*
 * Maps a double range onto an integer slider and keeps a visible window over that range. Doubles
 * are multiplied by m_dUnit and truncated to slider ticks. The window is held in ticks as
 * m_nBoxStart, m_nBoxEnd and m_nVisibleArea, drawn as a box under the slider and converted back to
 * doubles when it changes. Thumb moves, scale changes, EnsureVisible and the public setters all
 * end in the private two-int SetVisibleArea, which clamps the window, skips unchanged windows and
 * otherwise posts one shared JMDTScrollChangeEvent whose dispatch notifies listeners.
 */
package MDT.GUI.Graph2Util.Scroll;

import MDT.GUI.Graph2Util.Scale.JMDTScaleChangeEvent;
import MDT.GUI.Graph2Util.Scale.JMDTScaleChangeListener;
import MDT.Helper.StringFormat;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public final class JMDTScrollBar extends JComponent implements ChangeListener, JMDTScaleChangeListener
{
  /**
   * When true, each window the two-int SetVisibleArea computes is recentred on the thumb value
   * instead of using the requested start.
   */
  public boolean CenterOnCursor = false;
  
  private static final long serialVersionUID = 1L;

  protected JMDTScrollBox m_scrollBox;
  
  protected JMDTScrollSlider m_ctrlSlider;
  protected JMDTScrollBox m_scrollBoxMin, m_scrollBoxMax;
  protected JLabel m_ctrlLabelMin, m_ctrlLabelMax;

  protected int m_nVisibleArea; 
  protected int m_nBoxStart, m_nBoxEnd;
  
  /**
   * Ticks per outer unit; with a unit of 10, a double of 2.57 becomes tick 25.
   */
  protected double m_dUnit; 
  
  protected EventListenerList m_eventListenerList; 
  protected JMDTScrollChangeEvent m_event; 
    
  protected boolean m_bSweepMode;
  
  public JMDTScrollBar(double dVisibleArea)
  {
    m_dUnit = 1;
    
    m_eventListenerList = new EventListenerList(); 
    m_event = new JMDTScrollChangeEvent(this, 0);
    
    m_ctrlSlider = new JMDTScrollSlider(new JMDTScrollModel());
    m_ctrlSlider.setOpaque(false);
    add(m_ctrlSlider);

    m_scrollBoxMin = new JMDTScrollBox();
    add(m_scrollBoxMin);

    m_scrollBoxMax = new JMDTScrollBox();
    add(m_scrollBoxMax);
    
    m_ctrlLabelMin = new JLabel("0.0"); 
    m_ctrlLabelMin.setOpaque(false);
    m_ctrlLabelMin.setFont(m_ctrlLabelMin.getFont().deriveFont(Font.PLAIN));
    add(m_ctrlLabelMin);

    m_ctrlLabelMax = new JLabel();
    m_ctrlLabelMax.setOpaque(false);
    m_ctrlLabelMax.setHorizontalAlignment(JLabel.RIGHT);
    m_ctrlLabelMax.setFont(m_ctrlLabelMin.getFont());
    add(m_ctrlLabelMax);
    
    m_scrollBox = new JMDTScrollBox();
    add(m_scrollBox);
    // The window size is set before the change listener is attached, so slider moves during setup
    // do not reach stateChanged.
    SetVisibleArea(dVisibleArea);
    
    m_ctrlSlider.addChangeListener(this);
    
    SetMax(dVisibleArea, false);
  }

  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, height);
        
    m_ctrlSlider.setBounds(0, 0, width, 21);

    m_scrollBoxMin.setBounds(7, 13, 1, height - 22);
    m_scrollBoxMax.setBounds(width - 9, 13, 1, height - 22);
    
    int nWidth = width - 14;
    m_ctrlLabelMin.setBounds(6, height - 10, nWidth / 2, 10);
    m_ctrlLabelMax.setBounds(nWidth / 2 + 8, height - 10, nWidth / 2, 10);
    
    int nMax = m_ctrlSlider.getMaximum() - m_ctrlSlider.getMinimum();
    
    double dPosStart = 0;
    double dPosEnd = 0;
    if (m_bSweepMode == false)
    {
      // Window edges are scaled from ticks to pixels: with 1000 ticks and nWidth 486, a window of
      // 250..500 runs from 121.5 to 243, so the box is 122 pixels wide at x 128.
      dPosStart = (double)m_nBoxStart / (double)nMax * (double)nWidth;
      dPosEnd = (double)m_nBoxEnd / (double)nMax * (double)nWidth;
    }
    else
    {
      dPosEnd = nWidth;
    }
    
    int nWidthBox = (int)(dPosEnd - dPosStart) + 1;
    if (nWidthBox > nWidth)
      nWidthBox = nWidth;
    
    m_scrollBox.setBounds(7 + (int)dPosStart, 13, nWidthBox, height - 23);    
  }
  
  public int getCenter()
  {
    return m_ctrlSlider.getValue();
  }
  
  public void setCenter(int center)
  {
    m_ctrlSlider.setValue(center);
  }
    
  public void SetVisibleArea(double dStart, double dEnd, boolean bAdjustKnob, boolean bForceUpdate)
  {
    if (bAdjustKnob == false)
      SetVisibleArea(dStart, dEnd);
    else
    {
      int nStart = (int)(dStart * m_dUnit);
      int nEnd = (int)(dEnd * m_dUnit);
  
      int nVisibleArea = nEnd - nStart;
      SetVisibleArea(nVisibleArea);
      
      int nWidth = m_ctrlSlider.getMaximum();
      
      nWidth -= nVisibleArea;
      if (nWidth <= 0)
        nWidth = nVisibleArea;
      
      // nWidth equals the maximum when the window is empty, or when the window is exactly as wide
      // as the maximum, because nWidth then falls back to the window size. Both cases take the
      // else branch, which pins the window at zero.
      if ((nWidth > 0) &&
          (nWidth != m_ctrlSlider.getMaximum()))
      {
        // With maximum 1000, window size 200 and start 400, nWidth is 800 and the thumb goes to
        // 1000*400/800 = 500. stateChanged maps 500 back to 400..600.
        double dPosition = (double)nStart / (double)nWidth;
        
        int nValue = (int)((double)m_ctrlSlider.getMaximum() * dPosition);
  
        // Without a forced update the window is stored before the thumb moves, so the stateChanged
        // that follows finds the same window and returns without posting. With a forced update,
        // stateChanged stores and posts the window itself.
        if (bForceUpdate == false)
        {
          m_nBoxStart = nStart;
          m_nBoxEnd = nEnd;
        }

        if (m_bSweepMode == false)
          m_ctrlSlider.setValue(nValue);
      }
      else
      {
        if (m_bSweepMode == false)
          m_ctrlSlider.setValue(nVisibleArea);         

        m_nBoxStart = 0;
        m_nBoxEnd = nVisibleArea;
      }
  
      
      // layout ...  
      setBounds(getBounds());
    }
  }

  private void SetVisibleArea(int nStart, int nEnd)
  {
    int nVisibleArea = nEnd - nStart; 
    int sliderMax = m_ctrlSlider.getMaximum();
    
    // Clamping keeps the window size: a start at or below zero slides the window to 0..size, and
    // outside sweep mode an end past the maximum slides it back, so 900..1100 with maximum 1000
    // becomes 800..1000.
    if (nStart <= 0)
    {
      nStart = 0;
      nEnd = nVisibleArea;
    }
    else if ((m_bSweepMode == false) &&
             (nEnd > sliderMax))
    {
      nEnd = sliderMax;
      nStart = nEnd - nVisibleArea;
      
      if (nStart < 0)
      {
        nStart = 0;
        nEnd = nVisibleArea;        
      }
    }
    
    if (CenterOnCursor)
    {
      int value = m_ctrlSlider.getValue();
      // Recentres the window on the thumb: value 500 with size 200 gives 400..600, and then the
      // same edge clamps apply.
      nStart = value - nVisibleArea / 2;
      nEnd = value + nVisibleArea / 2;
      
      if (nStart < 0)
      {
        nEnd = nVisibleArea;
        nStart = 0;
      }
      
      if (sliderMax > 0)
      {
        if (nEnd > sliderMax)
        {
          nEnd = sliderMax;
          nStart = Math.max(nEnd - nVisibleArea, 0);
        }
      }
      
      nVisibleArea = nEnd - nStart;
      
      // An unchanged window returns here, which ends the feedback of thumb moves through
      // stateChanged and avoids duplicate events.
      if (m_nBoxStart == nStart && m_nBoxEnd == nEnd)
        return;
    }
    else
    {
      if (m_nBoxStart == nStart && m_nBoxEnd == nEnd)
        return;
    }
    
    m_nBoxStart = nStart;
    m_nBoxEnd = nEnd;

    SetVisibleArea(nVisibleArea);
    setBounds(getBounds());

    double dStart = (double)nStart / (double)m_dUnit;     
    double dEnd = (double)nEnd / (double)m_dUnit;     
    
    m_event.SetStart(dStart);
    m_event.SetEnd(dEnd);
    m_event.postEvent();
  }

  public void SetVisibleArea(double dStart, double dEnd)
  {
    int nStart = (int)(dStart * m_dUnit);
    int nEnd = (int)(dEnd * m_dUnit);

    SetVisibleArea(nStart, nEnd);
  }

  private void SetVisibleArea(int nVisibleArea)
  {
    // Only a new size counts here. The end follows the current start, and a maximum smaller than
    // the window is raised to the window size, with the thumb moved to the end.
    if (nVisibleArea != m_nVisibleArea)
    {
      m_nVisibleArea = nVisibleArea;
      m_nBoxEnd = m_nBoxStart + m_nVisibleArea;
      
      m_ctrlSlider.SetVisibleArea(m_nVisibleArea);
      
      if (m_ctrlSlider.getMaximum() < nVisibleArea)
        SetMax(nVisibleArea / m_dUnit, true);
    }
  }
  
  public void SetVisibleArea(double dVisibleArea)
  {
    int nVisibleArea = (int)(dVisibleArea * m_dUnit);
    
    // Outside sweep mode the window keeps its start; in sweep mode it restarts at zero.
    if (m_bSweepMode == false)
      SetVisibleArea(m_nBoxStart, m_nBoxStart + nVisibleArea);
    else
      SetVisibleArea(0, nVisibleArea);
  }
  
  public double GetVisibleArea()
  {
    double dVisibleArea = m_nVisibleArea / m_dUnit;
    return dVisibleArea;
  }
  
  protected void SetMax(int nValue, boolean bAdjustValue)
  {
    m_ctrlSlider.setMaximum(nValue);
    if (bAdjustValue)
      m_ctrlSlider.setValue(nValue);
  }
  
  public void SetMax(double dValue, boolean bAdjustValue)
  {
    int nValue = (int)(dValue * m_dUnit);
    
    if ((m_bSweepMode == true) &&
        (m_nVisibleArea != 0))
    {
      // Sweep mode rounds the maximum up to whole windows. With a window of 100 ticks, a value of
      // 250 gives 249/100+1 = 3 frames, so 300, with labels for 200 and 300 and the window set to
      // 200..300. The slider maximum is left unchanged.
      int nFrame = (nValue - 1)/ m_nVisibleArea;
      ++nFrame;
      nValue = nFrame * m_nVisibleArea;
      
      m_ctrlLabelMin.setText(StringFormat.ToTimespanString((long)((nValue - m_nVisibleArea) / m_dUnit)));
      m_ctrlLabelMax.setText(StringFormat.ToTimespanString((long)(nValue / m_dUnit)));

      SetVisibleArea(nValue - m_nVisibleArea, nValue);
    }
    else
    {
      m_ctrlLabelMin.setText(StringFormat.ToTimespanString(0L));
      
      SetMax(nValue, bAdjustValue);
      // This label takes dValue in outer units, not ticks.
      m_ctrlLabelMax.setText(StringFormat.ToTimespanString((long)dValue));
    }
  }

  public double GetMax()
  {
    double dValue = 0;

    if (m_bSweepMode == false)
      dValue = m_ctrlSlider.getMaximum() / m_dUnit;
    else
      dValue = m_nBoxEnd / m_dUnit;
    
    return dValue;
  }
  
  public void SetSweepMode(boolean bSweepMode)
  {
    m_bSweepMode = bSweepMode;
    // Only the flag and the minimum label change; no layout or event follows.
    if (m_bSweepMode == false)
      m_ctrlLabelMin.setText("0.0");
  }
  
  public void stateChanged(ChangeEvent e)
  {
    JSlider slider = (JSlider)e.getSource();
    int nValue = slider.getValue() - slider.getMinimum();
    int nMax = slider.getMaximum() - slider.getMinimum();
    // The thumb's fraction of the range shifts the window so that it starts at 0 when the thumb is
    // at the minimum and ends at the maximum when the thumb is there. With maximum 1000 and size
    // 200, a value of 1000 gives nAdjust 200 and a window of 800..1000.
    double dPositionPercent = (double)nValue / (double)nMax;
    int nAdjust = (int)Math.round(m_nVisibleArea * dPositionPercent);

    SetVisibleArea(nValue - nAdjust , nValue - nAdjust + m_nVisibleArea);
  }

  public void SetUnit(double dUnit)
  {
    if (dUnit == 0)
      dUnit = 1;
    
    if (dUnit != m_dUnit)
    {
      // The maximum and the thumb are read in outer units under the old unit and written back
      // under the new one: going from 1 to 10 with maximum 100 and thumb 50 gives 1000 and 500.
      double dMax = GetMax();
      double dValue = m_ctrlSlider.getValue() / m_dUnit;
      
      m_dUnit = dUnit;
      
      SetMax(dMax, false);
      m_ctrlSlider.setValue((int)(dValue * m_dUnit));
    }
  }
  
  public boolean GetValueIsMax()
  {
    if (m_ctrlSlider.getValue() == m_ctrlSlider.getMaximum())
      return true;
    
    return false;
  }
  
  public double EnsureVisible(double dCursor)
  {
    if (m_bSweepMode)
      return dCursor;
    
    int nStart = m_nBoxStart;
    if ((dCursor * m_dUnit < m_nBoxStart) ||
        (dCursor * m_dUnit > m_nBoxEnd))
    {
      // Places the window as stateChanged would for a thumb at the cursor. With maximum 1000 and
      // size 200, cursor 500 starts the window at 400, and the result is 500-400 = 100.
      int nValue = (int)(dCursor * m_dUnit);
      int nMax = m_ctrlSlider.getMaximum() - m_ctrlSlider.getMinimum();
      double dPositionPercent = (double)nValue / (double)nMax;
      int nAdjust = (int)Math.round(m_nVisibleArea * dPositionPercent);
      
      nStart = nValue - nAdjust;
      
      SetVisibleArea(nStart / m_dUnit, (nStart + m_nVisibleArea) / m_dUnit, true, true);
    }

    return dCursor - (nStart / m_dUnit);
  }

  public void addScrollChangeListener(JMDTScrollChangeListener l)
  {
    m_eventListenerList.add(JMDTScrollChangeListener.class, l);
  }

  public void removeScrollChangeListener(JMDTScrollChangeListener l)
  {
    m_eventListenerList.remove(JMDTScrollChangeListener.class, l);
  }

  /**
   * Called from JMDTScrollChangeEvent.dispatch; the listener array alternates class entries and
   * listener entries.
   */
  public void performScrollChangeEvent(JMDTScrollChangeEvent e) 
  {
    // Guaranteed to return a non-null array
    Object[] listeners = m_eventListenerList.getListenerList();
    // Notify those listeners that are interested in this event
    for (int i = 0; i< listeners.length; i++) 
    {
      if (listeners[i] == JMDTScrollChangeListener.class) 
      {
        JMDTScrollChangeListener listener = (JMDTScrollChangeListener) listeners[i + 1];
        listener.scrollChanged(e);
      }          
    }
  }

  public void setFont(Font font)
  {
    m_ctrlLabelMin.setFont(font);
    m_ctrlLabelMax.setFont(font);
    
    super.setFont(font);
  }

  public void scaleChanged(JMDTScaleChangeEvent e)
  {
    // A scale change moves the window with knob adjustment and without a forced update.
    SetVisibleArea(e.GetStart(), e.GetStart() + e.GetWidth(), true, false);
  }

}
