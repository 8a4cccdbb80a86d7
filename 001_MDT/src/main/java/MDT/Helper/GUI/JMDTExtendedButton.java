/*
 * Makes a button that, in style 1, paints its own rounded gradient background, an optional
 * light-grey outline and a blue inner border on rollover or press. It then lets JButton draw the
 * text and icon over it. The background comes from a custom Paint when set; a
 * JMDTLinearGradientPaint is used as given and reversed while pressed, and any other paint is
 * replaced by a built-in grey gradient. In other styles painting is left entirely to JButton.
 * Registering itself as focus listener lets the button show the focus ring only for non-mouse
 * focus changes.
 */
package MDT.Helper.GUI;

import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;
import MDT.Helper.GUI.Graphics.JMDTBackgroundPaint;
import MDT.Helper.GUI.Graphics.JMDTLinearGradientPaint;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolTip;


public final class JMDTExtendedButton extends JButton implements JMDTBackgroundPaint,FocusListener
{

  private static final long serialVersionUID = 7407527841615175120L;

  /**
   * Only 1 selects custom painting. setStyle just stores the value, whereas the style constructor
   * also switches off content-area filling for style 1.
   */
  long style = 0;

  private boolean showBorder = true;

  // This is the paint which is passed to g2d.setPaint(...);
  private Paint backgroundPaint;

  /**
   * Values below 1 switch to an AlphaComposite while filling the background. At 1 or above the
   * composite is left untouched.
   */
  private double backgroundAlpha = 1.0;

  public JMDTExtendedButton()
  {
    addFocusListener(this);
  }

  public JMDTExtendedButton(long style)
  {
    addFocusListener(this);
    this.style = style;
    if (style == 1)
    {
      // Stops JButton's look and feel from filling the content area over the custom background
      // that paintComponent draws first.
      setContentAreaFilled(false);
    }
  }

  public JMDTExtendedButton(Icon icon)
  {
    super(icon);
    addFocusListener(this);
  }

  public JMDTExtendedButton(String text)
  {
    super(text);
    addFocusListener(this);

  }

  public JMDTExtendedButton(Action action)
  {
    super(action);
    addFocusListener(this);
  }

  public JMDTExtendedButton(String text, Icon icon)
  {
    super(text, icon);
    addFocusListener(this);
  }

  /**
   * Paints a border inside of the JMDTButton, only lines, not the full
   * rectangle.
   *
   * @param g
   */
  protected void paintInsideBorder(Graphics g)
  {
    Graphics2D g2D = (Graphics2D) g;
    // Draws a 2-pixel rounded outline with the same 10-pixel arcs as the background, so it traces
    // its edge.
    g2D.setColor(new Color(124, 167, 189));
    Stroke originalStroke = g2D.getStroke();
    Stroke stroke = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    g2D.setStroke(stroke);
    g2D.drawRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, 10, 10);
    g2D.setStroke(originalStroke);

  }

  public JToolTip createToolTip()
  {
    return new JMDTMultilineToolTip();
  }

  @Override
  protected void paintComponent(Graphics g)
  {

    if (style == 1)
    {
      int iRoundedCorner = 10;
      Graphics2D g2d = (Graphics2D) g;
      Object originalAntialiasingValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Paint oldPaint = g2d.getPaint();
      Paint gradient = getBackgroundPaint();
      Color[] colors = null;
      float[] fractions = null;

      // Only if not a specialized JMDTLinearGradientPaint is currently set,
      // use the default background colour.
      if (!(gradient instanceof JMDTLinearGradientPaint))
      {
        Point pointStart = new Point(0, 0);
        // The gradient ends 4 pixels above the bottom; below that point the last colour simply
        // extends, since LinearGradientPaint does not cycle by default.
        Point pointEnd = new Point(0, getHeight() - 4);
        colors = new Color[]
        {
            Color.WHITE, new Color(227, 228, 229), new Color(194, 208, 222), new Color(152, 155, 159)
        };
        fractions = new float[]
        {
            0.1f, 0.2f, 0.9f, 1.0f
        };
        if (getModel().isPressed())
        {
          // While pressed, a five-stop gradient starting dark at the top replaces the default one,
          // so the button looks pushed in.
          colors = new Color[]
          {
              new Color(152, 155, 159), new Color(194, 208, 222), new Color(227, 228, 229), new Color(227, 228, 229), Color.WHITE
          };
          fractions = new float[]
          {
              0.05f, 0.1f, 0.4f, 0.95f, 1.0f
          };
        }
        gradient = new LinearGradientPaint(pointStart, pointEnd, fractions, colors);
        colors = null;
        fractions = null;
      }
      else
      {
        if (getModel().isPressed())
        {
          // A custom JMDTLinearGradientPaint is kept as the background paint and reversed while
          // pressed instead of being swapped for the built-in colours.
          gradient = ((JMDTLinearGradientPaint) gradient).reverse();
        }
      }

      g2d.setPaint(gradient);
      Composite oldComposite = null;
      AlphaComposite alphaComposite = null;
      if (getBackgroundAlpha() < 1)
      {
        oldComposite = g2d.getComposite();
        alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) getBackgroundAlpha());
        g2d.setComposite(alphaComposite);
      }
      // Width and height minus one keep the rounded rectangle, and the outline drawn over it,
      // inside the component's bounds.
      g.fillRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, iRoundedCorner, iRoundedCorner);
      if (showBorder)
      {
        g2d.setColor(Color.LIGHT_GRAY);
        g2d.drawRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, iRoundedCorner, iRoundedCorner);
      }
      g2d.setPaint(oldPaint);
      if (getBackgroundAlpha() < 1)
      {
        g2d.setComposite(oldComposite);
      }
      if (this.getModel().isRollover())
      {
        paintInsideBorder(g);
      }
      if (this.getModel().isPressed())
      {
        paintInsideBorder(g);
      }
      gradient = null;
      // Called after the custom background so JButton's text and icon appear on top. The
      // antialiasing hint is restored only afterwards, so that text is drawn antialiased too.
      super.paintComponent(g);
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, originalAntialiasingValue);
    }
    else
    {
      super.paintComponent(g);
    }
  }

  public long getStyle()
  {
    return style;
  }

  public void setStyle(long style)
  {
    this.style = style;
  }

  public Paint getBackgroundPaint()
  {
    // Falls back to the component's background colour. That colour is never a
    // JMDTLinearGradientPaint, so paintComponent then uses the built-in grey gradient.
    if (this.backgroundPaint != null)
    {
      return this.backgroundPaint;
    }
    else
    {
      return this.getBackground();
    }

  }

  public void setBackgroundPaint(Paint backgroundPaint)
  {
    this.backgroundPaint = backgroundPaint;

  }

  /**
   * Used even with JMDTLinearGradientPaints to set the alpha property of the
   * paint object.
   *
   * @param alpha
   */
  public void setBackgroundAlpha(double alpha)
  {
    this.backgroundAlpha = alpha;
  }

  public double getBackgroundAlpha()
  {
    return backgroundAlpha;
  }

  @Override
  public void focusLost(FocusEvent arg0)
  {
    
  }

  @Override
  public void focusGained(FocusEvent arg0)
  { 
    if (arg0 instanceof FocusEvent) 
    {
    	// For example, Tab traversal reports a traversal cause and reaches the default branch,
    	// turning the focus ring on. A later mouse click turns it off again.
    	FocusEvent.Cause cause = arg0.getCause();
    	// No focus ring for mouse or unknown focus changes; activation leaves it unchanged.
        switch (cause) 
        {
        	case UNKNOWN:
        	case MOUSE_EVENT:
        		this.setFocusPainted(false);
        		break;
        	case ACTIVATION:
        		break;
        	default:
        		this.setFocusPainted(true);
        		break;
        } 
      }

  }
}
