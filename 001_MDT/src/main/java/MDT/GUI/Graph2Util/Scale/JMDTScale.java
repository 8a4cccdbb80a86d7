package MDT.GUI.Graph2Util.Scale;

import MDT.GUI.Event.JMDTGraphModificationEvent;
import MDT.GUI.Event.JMDTGraphModificationListener;
import MDT.GUI.Graph2Util.Config.JMDTConfigAxis;
import MDT.GUI.Graph2Util.Config.JMDTConfigEvent;
import MDT.GUI.Graph2Util.Config.JMDTConfigListener;
import MDT.GUI.Graph2Util.Scroll.JMDTScrollChangeEvent;
import MDT.GUI.Graph2Util.Scroll.JMDTScrollChangeListener;
import MDT.Helper.GUI.RuntimeJFrame;
import MDT.Helper.StringFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * JComponent showing a ruler/scale. Horizontal and vertical placing supported
 * as well as user defined axis numbers (used to identify the scale inside
 * a scale container).
 * 
 */
@SuppressWarnings("serial")
public class JMDTScale extends JComponent implements MouseListener, JMDTScaleLimitEditorListener, JMDTConfigListener, JMDTScrollChangeListener
{
    Font m_font = null;
    private static final long serialVersionUID = 1L;
    /// Horizontal ruler orientation constant.
    public static final int ORIENTATION_HORIZONTAL = 0;
    /// Vertical ruler orientation constant.
    public static final int ORIENTATION_VERTICAL = 1;
    
    /// Text height.
    public static final int TEXT_HEIGHT = 10;
    
    // Number formatter (standard).
    private static final DecimalFormat g_decimalFormat = new DecimalFormat("#0.0");
    
    /// Double holding the LOWER limit of the scale.
    protected Double m_dLimitLower;
    /// Double holding the UPPER limit of the scale.
    protected Double m_dLimitUpper;
    /// The orientation of the scale, either horizontal or vertical.
    protected int m_nOrientation;
    /// Rectangle holding the position of the lower limit display.
    protected Rectangle m_rectLimitLower;
    /// Rectangle holding the position of the upper limit display.
    protected Rectangle m_rectLimitUpper;
    /// How many separators/divisions will the scale have.
    protected int m_nTickCount;
    /// Does this scale allow upper < lower?
    protected boolean m_bAllowInverse;
    /// Does this scale allow edit?
    protected boolean m_bAllowEdit;
    /// Color indicator list.
    protected ArrayList<Color> m_arrColor = new ArrayList<Color>();
    /// Editor for the upper/lower limits.
    protected JMDTScaleLimitEditor m_editorScaleLimit = null;
    /// User defined axis number. This is used to decide how to deal with configChanged events.
    protected int m_nAxisNumber = -1;
    /// Event listener list for scale and distance change listeners.
    protected EventListenerList m_eventListenerList = new EventListenerList();    
    /// The event instance used to raise scale change events.
    protected JMDTScaleChangeEvent m_event = new JMDTScaleChangeEvent(this, 0);
    /// The event used to indicate that the distance between upper and lower limit changed.
    protected JMDTDistanceChangeEvent m_eventDistance = new JMDTDistanceChangeEvent(this, 0);
    /// True indicates that the user can edit the graph through relative values (instead of absolute values).
    /// False shows the absolute values. The value has a different interpretation for the upper and the lower limit.
    /// For the upper limit, the edit value is added to the current lower limit. The relative value for the
    /// lower limit is just an absolute value substracted from the upper limit. 
    protected boolean m_bEditRealtive;
    /// Are we in sweep mode?
    protected boolean m_bSweepMode;
    /// Flag indicating if the scale is enabled.
    protected boolean m_bEnabled = true;
    /// List of graph modification listeners.
    protected ArrayList<JMDTGraphModificationListener> m_listGraphModificationListeners = new ArrayList<JMDTGraphModificationListener>(); 
    
    /**
     * Initializes a scale instance.
     * 
     * @param dLimitLower The lower limit of the scale.
     * @param dLimitUpper The upper limit of the scale.
     * @param nOrientation The orientation of the scale, horizontal or vertical.
     * @param nTickCount The amount of tick marks.
     */
    public JMDTScale(final double dLimitLower, final double dLimitUpper, 
                     final int nOrientation, final int nTickCount, 
                     final boolean bAllowInverse, final boolean bEditRealtive,
                     final RuntimeJFrame parent)
    {
        // Initialize the editor.
        m_editorScaleLimit = new JMDTScaleLimitEditor(parent);
        
        // The constructor does not check the limits against each other, so an inverse pair is
        // accepted even when bAllowInverse is false. Only the setters enforce that rule.
        m_dLimitLower = dLimitLower;
        m_dLimitUpper = dLimitUpper;
        
        m_nOrientation = nOrientation;
        m_nTickCount = nTickCount;
        
        m_bAllowInverse = bAllowInverse;
        // Editing starts switched on, and SetEditEnabled can turn it off.
        m_bAllowEdit = true;
        
        m_bEditRealtive = bEditRealtive;
        
        // The scale listens to its own clicks so that a double click on a label opens the limit
        // editor.
        this.addMouseListener(this);
        m_editorScaleLimit.addScaleLimitEditorListener(this);
        
        // The shared event instance carries the orientation, so SetOrientation must update it too.
        m_event.SetIsHorizontal(m_nOrientation == JMDTScale.ORIENTATION_HORIZONTAL);
    }
    
    /**
     * Paints the scale/ruler.
     * 
     * @param g Graphics instance.
     */
    protected void paintComponent(Graphics g) 
    {               
        super.paintComponent(g);
      
        int nWidth = this.getWidth();
        int nHeight = this.getHeight();
        
        // Compares against the raw values 0 and 1. Any other orientation paints only the
        // background.
        if(m_nOrientation == 0) DoPaintHorizontal(nWidth, nHeight, g);
        else if(m_nOrientation == 1) DoPaintVertical(nWidth, nHeight, g);
    }
    
    /**
     * Returns the lower limit of the scale.
     * 
     * @return The lower limit.
     */
    public double GetLimitLower()
    {
        return m_dLimitLower;
    }
    
    /**
     * Sets the lower limit of the scale.
     * 
     * @param dLimit The lower limit.
     */
    public void SetLimitLower(final double dLimit)
    {
        // Check if we allow inverse limits.
        double dLimitUpper = m_dLimitUpper;
        // Without inverse limits, a lower limit at or above the upper pushes the upper up by the
        // old span. Example: with limits 0..10, SetLimitLower(15) gives 15..25.
        if(!m_bAllowInverse && dLimit >= m_dLimitUpper)
        {
            // Create the same difference between lower and upper
            double dDelta = m_dLimitUpper - m_dLimitLower;
            
            dLimitUpper = dLimit + dDelta; 
        }
        
        // A null source means no scale change listener is skipped.
        SetLimit(dLimit, dLimitUpper, null);
    }
    
    /**
     * Returns the upper limit of the scale.
     * 
     * @return The upper limit.
     */
    public double GetLimitUpper()
    {
        return m_dLimitUpper;
    }
    
    /**
     * Sets the upper limit of the scale.
     * 
     * @param dLimit The upper limit.
     */
    public void SetLimitUpper(double dLimit)
    {
        // Check if we allow inverse limits.
        double dLimitLower = m_dLimitLower;
        // Mirrors SetLimitLower, but the new lower limit is clamped at 0 and the upper is then
        // re-derived from the span. Example: with limits 5..15, SetLimitUpper(3) would give -7..3
        // and becomes 0..10.
        if(!m_bAllowInverse && dLimit <= m_dLimitLower)
        {
            // Create the same difference between lower and upper
            double dDelta = m_dLimitUpper - m_dLimitLower;
            
            dLimitLower = dLimit - dDelta; 
            
            // This clamp happens only here. SetLimitLower and scrollChanged can still set negative
            // limits.
            if(dLimitLower < 0)
            {
                dLimitLower = 0;
                dLimit = dLimitLower + dDelta;
            }
        }
        
        SetLimit(dLimitLower, dLimit, null);
    }
    
    /**
     * Returns the orientation of the scale.
     * 
     * @return Orientation of the scale.
     */
    public int GetOrientation()
    {
        return m_nOrientation;
    }
    
    /**
     * Sets the orientation of the scale.
     * 
     * @param nOrientation Orientation of the scale.
     */
    public void SetOrientation(int nOrientation)
    {
        // The cached label rectangles stay as they are until the next paint recomputes them.
        m_nOrientation = nOrientation;
        
        m_event.SetIsHorizontal(m_nOrientation == JMDTScale.ORIENTATION_HORIZONTAL);
        
        repaint();
    }
    
    /**
     * Returns the tick count.
     * 
     * @return The tick count.
     */
    public int GetTickCount()
    {
        return m_nTickCount;
    }
    
    /**
     * Sets the tick count.
     * 
     * @param nTickCount The ticks.
     */
    public void SetTickCount(int nTickCount)
    {
        m_nTickCount = nTickCount;
        
        repaint();
    }
    
    /**
     * Adds a color indicator. Some components associated with this axis
     * are defined by this color. So here the containers add some color information
     * so the user can distinguish which color is associated.
     * 
     * @param color The color.
     */
    public void AddColorIndicator(Color color)
    {
        // Swatches are drawn in insertion order, and the first one sits next to the upper label.
        m_arrColor.add(color);
        
        repaint();
    }
    
    /**
     * Gets the color indicator count. This should match the graph/etc.
     * count.
     * 
     * @return The color indicator count.
     */
    public int GetColorIndicatorCount()
    {
        return m_arrColor.size();
    }
    
    /**
     * Deletes the color indicator at the given index.
     * 
     * @param nIndex Index to delete.
     * @return True if the color entry at the index could successfully
     *  deleted.
     */
    public boolean DelColorIndicator(int nIndex)
    {
        // An invalid index returns false and leaves both the list and the display unchanged.
        if(nIndex < 0 || nIndex >= m_arrColor.size()) return false;
        
        m_arrColor.remove(nIndex);
        
        repaint();
        
        return true;
    }
  
    /**
     * Handles the vertical paint method.
     * 
     * @param nWidth Width of the ruler component.
     * @param nHeight Height of the ruler component.
     * @param g Graphics.
     */
    protected void DoPaintVertical(final int nWidth,final int nHeight, final Graphics g)
    {
        // Empirical tick length.
        int nWidthRuler = nWidth - TEXT_HEIGHT - 3;
        // TEXT_HEIGHT+3 pixels are reserved for the rotated labels, and ticks take two thirds of
        // the rest. Example: width 40 gives a ruler of 27 and ticks of 18.
        int nLengthTick = (int)(nWidthRuler / 1.5);
        
        // The division is done on ints before widening to double, so the spacing is truncated.
        // Example: height 101 with 4 ticks gives 100/5 = 20. The spacing is clamped to at least 1.
        double dTickSpace = (nHeight - 1) / (m_nTickCount + 1);
        if(dTickSpace < 1) dTickSpace = 1;
        
        Color colorOld = g.getColor();
        // The light pass is drawn offset by one pixel, then the dark pass at 0 on top of it, which
        // gives an etched edge. Reversing the order would hide the shadow.
        Color colorShadow = UIManager.getColor("controlLtHighlight");
        g.setColor(colorShadow);
        
        g.drawLine(1, 1, nWidthRuler, 1);
        g.drawLine(1, 1, 1, nHeight - 1);
        g.drawLine(1, nHeight - 1, nWidthRuler, nHeight - 1);
        
        for(int i = 1; i <= m_nTickCount; ++i)
        {
            int nY = (int)(dTickSpace * i) + 1;
            g.drawLine(1, nY, nLengthTick, nY);
            if(nY > nHeight) break;
        }
        
        Color colorForeground = UIManager.getColor("controlDkShadow");
        g.setColor(colorForeground);
        
        g.drawLine(0, 0, nWidthRuler, 0);
        g.drawLine(0, 0, 0, nHeight - 2);
        g.drawLine(0, nHeight - 2, nWidthRuler, nHeight - 2);
       
        for(int i = 1; i <= m_nTickCount; ++i)
        {
            int nY = (int)(dTickSpace * i);
            g.drawLine(1, nY, nLengthTick, nY);
            if(nY > nHeight) break;
        }
        
        FontMetrics fontMetrics = g.getFontMetrics();
        
        // Paint text, rotated, beginning at upper limit to bottom of component. 
        // Paint indicator colors for graphs etc below the text.
        Rectangle2D rect = fontMetrics.getStringBounds(g_decimalFormat.format(m_dLimitUpper), g);
        // Width and height are swapped because the text is drawn rotated by -90 degrees.
        // mouseClicked uses these rectangles for hit testing.
        m_rectLimitUpper = new Rectangle(nWidth - TEXT_HEIGHT - 1, 0, 
          (int)rect.getHeight(), (int)rect.getWidth());
        
        rect = fontMetrics.getStringBounds(g_decimalFormat.format(m_dLimitLower), g);
        // The lower label is placed at the bottom, so its top is the component height minus the
        // text length.
        m_rectLimitLower = new Rectangle(nWidth - TEXT_HEIGHT - 1, nHeight - 
          (int)rect.getWidth(), (int)rect.getHeight(), (int)rect.getWidth());
        
        //Draw color rectangles.
        int nPositionColorY = m_rectLimitUpper.height + 4;
        // Swatches stack downward below the upper label, 8x8 pixels every 11 pixels.
        int nPositionColorX = m_rectLimitUpper.x + 1;
        
        int nCountColor = m_arrColor.size();
        // When disabled, the color is set once here and applies to every swatch, because the loop
        // does not change it.
        if (!m_bEnabled)
        {
            g.setColor(Color.DARK_GRAY);
        }
        for(int i = 0; i < nCountColor; ++i)
        {
            if (m_bEnabled)
            {
                g.setColor(m_arrColor.get(i));
            }
            g.fillRect(nPositionColorX, nPositionColorY, 8, 8); 
            
            nPositionColorY += 11;
        }
              
        Color colorFont = UIManager.getColor("textText");
        Graphics2D g2d = (Graphics2D)g;
        if (m_bEnabled)
        {
            g2d.setColor(colorFont);
        }
        else 
        {
            g2d.setColor(Color.LIGHT_GRAY);
        }
    
        // Each label rotates about the bottom-left corner of its own rectangle. The saved
        // transform is restored after each label so the two rotations do not compound.
        final AffineTransform saveAT = g2d.getTransform();
        g2d.transform(AffineTransform.getRotateInstance(Math.toRadians(-90), m_rectLimitUpper.x,
                      m_rectLimitUpper.y + m_rectLimitUpper.height));
        g2d.drawString(g_decimalFormat.format(m_dLimitUpper), m_rectLimitUpper.x, m_rectLimitUpper.y + m_rectLimitUpper.height + 10);
        g2d.setTransform(saveAT);
        
        g2d.transform(AffineTransform.getRotateInstance(Math.toRadians(-90), m_rectLimitLower.x, 
                      m_rectLimitLower.y + m_rectLimitLower.height)); 
        g2d.drawString(g_decimalFormat.format(m_dLimitLower), m_rectLimitLower.x + 1, m_rectLimitLower.y + 
                       m_rectLimitLower.height + 10);
        g2d.setTransform(saveAT);
        
        // And cleanup
        g.setColor(colorOld);
    }
    
    /**
     * Handles the horizontal paint method.
     * 
     * @param nWidth Width of the ruler component.
     * @param nHeight Height of the ruler component.
     * @param g Graphics.
     */
    protected void DoPaintHorizontal(final int nWidth,final int nHeight, final Graphics g)
    {
        // Empirical tick length.
        int nHeightRuler = nHeight - TEXT_HEIGHT - 3;
        // The layout is the vertical one with the axes swapped, and TEXT_HEIGHT+3 pixels at the
        // bottom are reserved for the labels.
        int nLengthTick = (int)(nHeightRuler / 1.5);
        
        // The division is done on ints first. Example: width 201 with 9 ticks gives 200/10 = 20.
        double dTickSpace = (nWidth - 1) / (m_nTickCount + 1);
        if(dTickSpace < 1) dTickSpace = 1;
        
        Color colorOld = g.getColor();
        
        Color colorShadow = UIManager.getColor("controlLtHighlight");
        g.setColor(colorShadow);
        
        g.drawLine(1, 1, 1, nHeightRuler);
        g.drawLine(1, 1, nWidth - 1, 1);
        g.drawLine(nWidth - 1, 1, nWidth - 1, nHeightRuler);
       
        for(int i = 1; i <= m_nTickCount; ++i)
        {
            int nX = (int)(dTickSpace * i) + 1;
            g.drawLine(nX, 1, nX, nLengthTick);
            if(nX > nWidth) break;
        }
        
        Color colorForeground = UIManager.getColor("controlDkShadow");
        g.setColor(colorForeground);
        
        g.drawLine(0, 0, 0, nHeightRuler);
        g.drawLine(0, 0, nWidth - 2, 0);
        g.drawLine(nWidth - 2, 0, nWidth - 2, nHeightRuler);
        
        for(int i = 1; i <= m_nTickCount; ++i)
        {
            int nX = (int)(dTickSpace * i);
            g.drawLine(nX, 1, nX, nLengthTick);
            if(nX > nWidth) break;
        }
        
        FontMetrics fontMetrics = g.getFontMetrics();
        
        // Paint text beginning at upper limit to lower limit. 
        // Upper limit at greatest x value.
        Rectangle2D rect = fontMetrics.getStringBounds(StringFormat.ToTimespanString(m_dLimitUpper.longValue()), g);
        // Horizontal labels are timespans built from the truncated long value, not
        // g_decimalFormat. The upper label is right-aligned.
        m_rectLimitUpper = new Rectangle((int)(nWidth - rect.getWidth()), nHeight - TEXT_HEIGHT, 
          (int)rect.getWidth(), (int)rect.getHeight());
        
        rect = fontMetrics.getStringBounds(StringFormat.ToTimespanString(m_dLimitLower.longValue()), g);
        m_rectLimitLower = new Rectangle(0, nHeight - TEXT_HEIGHT, 
          (int)rect.getWidth(), (int)rect.getHeight());
        
        //Draw color rectangles.
        int nPositionColorX = m_rectLimitUpper.x - 4;
        // Swatches run leftward from 4 pixels left of the upper label, 8 pixels wide every 11
        // pixels.
        int nPositionColorY = m_rectLimitUpper.y + 1;
        
        int nCountColor = m_arrColor.size();
        if (!m_bEnabled)
        {
            g.setColor(Color.DARK_GRAY);
        }
        for(int i = 0; i < nCountColor; ++i)
        {
            if (m_bEnabled)
            {
                g.setColor(m_arrColor.get(i));
            }
            g.fillRect(nPositionColorX - 8, nPositionColorY, 8, 8); 
            
            nPositionColorX -= 11;
        }
              
        Color colorFont = UIManager.getColor("textText");
        if (m_bEnabled)
        {
            g.setColor(colorFont);
        }
        else 
        {
            g.setColor(Color.LIGHT_GRAY);
        }
        // Both labels use the component height as their baseline.
        g.drawString(StringFormat.ToTimespanString(m_dLimitUpper.longValue()), m_rectLimitUpper.x, nHeight);
        g.drawString(StringFormat.ToTimespanString(m_dLimitLower.longValue()), m_rectLimitLower.x, nHeight);
        
        // And cleanup
        g.setColor(colorOld);
    }

    @Override
    public void mouseClicked(MouseEvent e) 
    {
        // A disabled scale ignores clicks entirely, so its limits cannot be edited by the user.
        if (!m_bEnabled)
        {
            return;
        }
        // Only double clicks open the editor, and m_bAllowEdit can veto that.
        if(e.getClickCount() == 2 && m_bAllowEdit)
        {
           Point point = e.getPoint();
           
           // Decide between upper / lower value by the location of the user click.
           if(m_rectLimitUpper.contains(point) || m_rectLimitLower.contains(point))
           {
               if(m_rectLimitUpper.contains(point))
               {
                   // Type 1 marks the upper limit and 0 the lower, and editingFinished reads the
                   // same codes back.
                   m_editorScaleLimit.SetLimitType(1);
                   // In relative mode both labels open the editor with the current span. Example:
                   // limits 2..12 show 10.
                   if(m_bEditRealtive) m_editorScaleLimit.SetValue(m_dLimitUpper - m_dLimitLower);
                   else m_editorScaleLimit.SetValue(m_dLimitUpper);
               }
               else
               {
                   m_editorScaleLimit.SetLimitType(0);
                   if(m_bEditRealtive) m_editorScaleLimit.SetValue(m_dLimitUpper - m_dLimitLower);
                   else m_editorScaleLimit.SetValue(m_dLimitLower);
               }
               
               m_editorScaleLimit.setLocation(e.getLocationOnScreen());
               m_editorScaleLimit.setVisible(true);
           }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) 
    {
    }

    @Override
    public void mouseReleased(MouseEvent e) 
    {
    }

    @Override
    public void mouseEntered(MouseEvent e) 
    {
    }

    @Override
    public void mouseExited(MouseEvent e) 
    {
    }

    @Override
    public void editingFinished(JMDTScaleLimitEditorEvent e) 
    {
        int nTypeLimit = e.GetLimitType();
        
        // Limit type 0 is the lower limit, 1 the upper limit.
        if(m_bEditRealtive)
        {
            // A relative lower entry is subtracted from the upper: upper 12 and entry 4 give a
            // lower of 8. A relative upper entry is added to the lower: lower 2 and entry 4 give
            // an upper of 6.
            if(nTypeLimit == 0)
              this.SetLimitLower(m_dLimitUpper - e.GetValue());
            else if(nTypeLimit == 1)
              this.SetLimitUpper(m_dLimitLower + e.GetValue());
        }
        else
        {
            // Both modes go through the setters, so the inverse and zero-clamp rules still apply.
            if(nTypeLimit == 0)
              this.SetLimitLower(e.GetValue());
            else if(nTypeLimit == 1)
              this.SetLimitUpper(e.GetValue());
        }
    }
    
    /**
     * Sets the edit enabled flag.
     * 
     * @param bEnabled Enable flag.
     */
    public void SetEditEnabled(boolean bEnabled)
    {
        // Gates only the double-click editor. Programmatic limit changes are unaffected.
        m_bAllowEdit = bEnabled;
    }
    
    /**
     * Sets the edit realtive flag.
     * 
     * @param bEditRealtive Relative edit mode indicator.
     */
    public void SetEditRealtive(boolean bEditRealtive)
    {
        m_bEditRealtive = bEditRealtive;
    }
    
    /**
     * Sets the sweep mode.
     * 
     * @param bSweepMode Sweep mode indicator.
     */
    public void SetSweepMode(boolean bSweepMode)
    {
        // Affects only the start reported in scale change events, not the stored limits or the
        // painting.
        m_bSweepMode = bSweepMode;
    }
    
    @Override
    public void configChanged(JMDTConfigEvent e) 
    {
        int nId = e.getID();
        int nIndex = e.GetIndex();
        // Events with a negative index are ignored.
        if(nIndex < 0) return;
        
        JMDTConfigAxis configAxis = e.GetSource();
        
        // Once an axis number is set, the event is only handled if the axis number matches
        // and the axis type is 0.
        if(m_nAxisNumber != -1)
        {
            // An unnumbered scale (-1) accepts events from any axis, including a null source axis.
            if(configAxis == null || 
               configAxis.GetAxisNumber() != m_nAxisNumber ||
               configAxis.GetAxisType() != 0) return;
        }
        
        // Event ids: 0 = add, 2 = change, 1 = delete.
        if(nId == 0)
        {
            // An index past the end appends instead of throwing. An index equal to the size
            // appends as well.
            if(nIndex > m_arrColor.size()) m_arrColor.add(e.GetColor());
            else m_arrColor.add(nIndex, e.GetColor());      
            
            this.repaint();     
        }
        else if(nId == 2)
        {
            // A change or delete with an index beyond the list is ignored, but the scale still
            // repaints.
            if(nIndex < m_arrColor.size()) m_arrColor.set(nIndex, e.GetColor());
            
            this.repaint();     
        }
        else if(nId == 1)
        {
            if(nIndex < m_arrColor.size()) m_arrColor.remove(nIndex);
            
            this.repaint();     
        }  
    }
    
    /**
     * Sets the axis number associated with this component.
     * 
     * @param nAxis The axis number.
     */
    public void SetAxis(final int nAxis)
    {
        // -1 means unassigned and makes configChanged accept events from any axis.
        m_nAxisNumber = nAxis;
        
        // Scale change events carry this number so listeners can tell scales apart.
        m_event.SetScaleNumber(nAxis);
    }
    
    @Override
    public void scrollChanged(JMDTScrollChangeEvent e)
    {
        double dLimitLower = e.GetStart();
        double dLimitUpper = e.GetEnd();
        
        // The scroll source is passed on so that it is not notified back about its own change.
        SetLimit(dLimitLower, dLimitUpper, e.getSource());
    }
    
    /**
     * Changes the lower/upper limit and fires a scaleChanged event.
     *
     * @param dLimitLower The new lower limit.
     * @param dLimitUpper The new upper limit.
     * @param source Source of the limit change.
     */
    protected void SetLimit(final double dLimitLower, final double dLimitUpper, final Object source)
    {
        // The comparison is exact, so only a real change of either limit fires events or repaints.
        if(dLimitLower != m_dLimitLower.doubleValue() ||
          dLimitUpper != m_dLimitUpper.doubleValue())
        {
            final double dDistance = dLimitUpper - dLimitLower;
            
            // The distance event fires only when the span changes by more than 1e-7. A pure shift
            // such as 0..10 to 5..15 fires only the scale change.
            if(Math.abs(dDistance - (m_dLimitUpper.doubleValue() - m_dLimitLower.doubleValue())) > 0.00000010)
            {                    
                m_eventDistance.SetWidth(dDistance);
                m_eventDistance.postEvent();
                
                // Graph modification listeners run before the new limits are stored, so the
                // getters still return the old limits to them.
                fireGraphModifcationEvent(null);
            }
            
            m_dLimitLower = dLimitLower;
            m_dLimitUpper = dLimitUpper;
            
            // In sweep mode the event start is shifted back by the distance.
            if(!m_bSweepMode)
            {
                m_event.SetStart(m_dLimitLower);
                m_event.SetWidth(dDistance);
            }
            else
            {
                // Sweep mode reports a window one span earlier. Example: limits 100..110 give
                // start 90 and width 10.
                m_event.SetStart(m_dLimitLower - dDistance);
                m_event.SetWidth(dDistance);
            }
            
            // The same m_event instance is reused for every change, so a listener that keeps it
            // will see later values.
            fireScaleChangeEvent(source);
            
            repaint();
        }
    }
    
    /**
     * Adds a new scale change listener.
     * 
     * @param l The new listener.
     */
    public void addScaleChangeListener(JMDTScaleChangeListener l) 
    {
        m_eventListenerList.add(JMDTScaleChangeListener.class, l);
    }
  
    /** 
     * Removes a scale change listener from event list. 
     * 
     * @param l The listener to remove.
     */
    public void removeScaleChangeListener(JMDTScaleChangeListener l) 
    {
        m_eventListenerList.remove(JMDTScaleChangeListener.class, l);
    }
        
    /**
     * Runs the scaleChanged method for all scale change listeners.
     * 
     * @param source The source of the event. That allows filtering out the
     *  source component instance. All listeners which match this source instance
     *  do NOT get notified (to prevent "circular" notifications).
     */
    public void fireScaleChangeEvent(final Object source) 
    {
        // The list holds class/listener pairs: entry i is the listener type and entry i+1 the
        // listener.
        final Object[] listeners = m_eventListenerList.getListenerList();
        
        for (int i = 0; i < listeners.length; i++) 
        {
            if (listeners[i] == JMDTScaleChangeListener.class) 
            {                                
                final JMDTScaleChangeListener listener = (JMDTScaleChangeListener)listeners[i + 1];
                // Skipping by identity keeps the listener that caused the change from being called
                // back.
                if(listener == source) continue;
                listener.scaleChanged(m_event);
            }       
        }
    }
    
    /**
     * Adds a new distance change listener.
     * 
     * @param l The new listener.
     */
    public void addDistanceChangeListener(JMDTDistanceChangeListener l) 
    {       
        m_eventListenerList.add(JMDTDistanceChangeListener.class, l);
    }
  
    /** 
     * Removes a distance change listener from event list. 
     * 
     * @param l The listener to remove.
     */
    public void removeDistanceChangeListener(JMDTDistanceChangeListener l) 
    {
        m_eventListenerList.remove(JMDTDistanceChangeListener.class, l);
    }
        
    /**
     * To be called from the {@link JMDTDistanceChangeEvent} dispatcher.
     * 
     * @param e The event which got dispatched.
     */
    public void performDistanceChangeEvent(JMDTDistanceChangeEvent e) 
    {
        // Guaranteed to return a non-null array
        Object[] listeners = m_eventListenerList.getListenerList();
        
        for (int i = 0; i < listeners.length; i++) 
        {
            if (listeners[i] == JMDTDistanceChangeListener.class) 
            {                                
                JMDTDistanceChangeListener listener = (JMDTDistanceChangeListener)listeners[i + 1];
                listener.distanceChanged(e);
            }       
        }
    }
    
    /**
     * Cleanup routine. Hides and disposes the limit editor window.
     */
    public void Dispose()
    {
        // The editor is hidden and detached first. Nulling the field afterwards makes repeated
        // Dispose calls do nothing.
        if(m_editorScaleLimit != null)
        {
            m_editorScaleLimit.setVisible(false);
            
            m_editorScaleLimit.removeScaleLimitEditorListener(this);
            
            try 
            {
                // InvokeAndWait to finish the runnabable execution before returning.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    @Override
                    public void run() 
                    {
                        m_editorScaleLimit.dispose();
                    }
                });
            }
            catch (Exception e)
            {
                // Supress it.
            }
            
            m_editorScaleLimit = null;
        }
    }
    /**
     * Set enabled mode. If the scale is not enabled, it is not editable
     * and it will paint using a different color scheme.
     * @param bEnabled True if enabled.
     */
    public void SetEnabled(boolean bEnabled)
    {
        // Disabling affects painting and clicks only. SetLimit and the setters still change the
        // limits.
        m_bEnabled = bEnabled;
        m_event.SetEnabled(bEnabled);
        // m_event is passed as the source, so no listener is skipped by identity unless it is the
        // event itself.
        fireScaleChangeEvent(m_event);
    }
    
    /**
     * Get enabled mode. If the scale is not enabled, it is not editable
     * and it will paint using a different color scheme.
     * @return Enabled state of the scale.
     */
    public boolean GetEnabled()
    {
        return m_bEnabled;
    }
    
    /**
     * Adds a {@link JMDTGraphModificationListener}.
     * 
     * @param listener Listener to add.
     */
    public void AddGraphModificationListener(final JMDTGraphModificationListener listener)
    {
        // Duplicates are allowed and would be notified once per entry.
        m_listGraphModificationListeners.add(listener);
    }
    
    /**
     * Removes a {@link JMDTGraphModificationListener}.
     * 
     * @param listener Listener to remove.
     */
    public void RemoveGraphModificationListener(final JMDTGraphModificationListener listener)
    {
        m_listGraphModificationListeners.remove(listener);
    }
    
    /**
     * Fires a graph modification event.
     * 
     * @param e Arguments.
     */
    protected void fireGraphModifcationEvent(final JMDTGraphModificationEvent e)
    {
        for(JMDTGraphModificationListener listener : m_listGraphModificationListeners)
        {
            // Null entries are skipped. The event argument may be null, because SetLimit passes
            // null.
            if(listener != null) listener.graphModified(e);
        }
    }
}
