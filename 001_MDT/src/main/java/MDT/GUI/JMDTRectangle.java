/*
 * Draws a configurable rectangle or ellipse as a GUI element, filling it from a numbered parameter
 * list whose layout depends on the element's version. fn_initParameters maps each property to its
 * parameter index, initialize reads the values through parameterHelper, and paintComponent renders
 * them into a cached image that is redrawn only when size or zoom changes or the cache is cleared.
 * From version 5, a non-style element adds a vertical colour gradient, transparency, a header text
 * strip and a bevelled inner rectangle. getGuiObject and setGUIObject read and write single
 * properties by the same index scheme, and every visual change clears the cache before calling
 * repaint.
 */
package MDT.GUI;

import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTBoolean;
import MDT.Wrapper.JMDTFont;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * GUI element that draws a rectangle or an ellipse, optionally filled. From version 5 on, a
 * non-style rectangle can also have a colour gradient, a header text and an inner rectangle.
 */

public final class JMDTRectangle extends JMDTAbstractGuiElement {

  /**
   * Only value of functionType that draws anything; with any other value the cached image stays
   * fully transparent.
   */
  private final int FUNCTION_RT_RECTANGLE = 0;

  /**
   * Each PARAM_ field holds a property's position in the parameter list for the current version;
   * -1 means this version has no such parameter, and the readers below skip it.
   */
  private int PARAM_FUNCTIONTYPE = -1;

  private int PARAM_RT_TOOLTIPTEXT = -1;

  private int PARAM_RT_HELP_PATH = -1;

  private int PARAM_COLOR = -1;

  private int PARAM_SECOND_COLOR = -1;

  private int PARAM_THIRD_COLOR = -1;

  private int PARAM_HEIGHT_GRADIENT_COLOR = -1;

  private int PARAM_FILLED = -1;

  private int PARAM_BORDER_COLOR = -1;

  private int PARAM_DISPLAY_BORDER = -1;

  private int PARAM_VISIBLE = -1;

  private int PARAM_CONTEXT_MENU_NAME = -1;

  private int PARAM_CORNER_ROUNDING = -1;

  private int PARAM_IS_ELLIPSE = -1;

  private int PARAM_HEADER = -1;

  private int PARAM_HEADER_TEXT = -1;

  private int PARAM_FONT = -1;

  private int PARAM_ALIGNMENT = -1;

  private int PARAM_TRANSPARENT = -1;

  private int PARAM_TRANSPARENT_INSIDE_RECTANGE = -1;

  private int PARAM_HEADER_SIZE = -1;

  private int PARAM_FRAME_SIZE = -1;

  private int PARAM_STYLE = -1;

  private int PARAM_COLOR_INSIDE_RECTANGLE = -1;

  private static final long serialVersionUID = 8822753354756750823L;

  /**
   * Corner arc size. In the version 5+ non-style path it is passed straight to the round-rect
   * calls in pixels; in the other path it is read as a percentage of the shorter side.
   */
  int iCornerRounding = 0;

  boolean b_is_ellipse = false;

  private String m_strHeaderName = null;

  private JMDTFont m_fontHeaderText = null;

  /**
   * Inset in pixels of the inner rectangle from the left, right and bottom (or top) edges; also
   * the horizontal margin of the header text.
   */
  private int i_sizeFrame = 0;

  /**
   * Height in pixels of the header strip, at the top when b_header is true and at the bottom
   * otherwise.
   */
  private int i_sizeHeader = 0;

  /**
   * True places the header strip at the top of the element; false places it at the bottom.
   */
  private boolean b_header = true;

  /**
   * Read from the parameter list in versions 5 and 6; when true the element uses the short, plain
   * parameter layout and the legacy drawing path.
   */
  private boolean b_style = false;

  private Color m_colorInsideRectangle = null;

  private java.awt.Color color = null;

  private boolean b_filled = false;

  private java.awt.Color borderColor = null;

  private boolean m_bdisplayBorder = false;

  private java.awt.Color m_secondGradientColor = null;

  private java.awt.Color m_thirdGradientColor = null;

  /**
   * Transparency as a percentage from 0 to 100; drawing uses alpha 1 - value/100, so 25 gives 0.75
   * opacity.
   */
  private float m_transparent = 0;

  private float m_transparentInsideRectangle = 0;

  private int m_iAlignment = 0;

  /**
   * Pixel offset from the top at which the gradient reaches the second colour.
   */
  private int m_iHeightGradientColor = 0;

  /**
   * Cleared during painting when the frame or header size is out of range; setting either size
   * again turns it back on.
   */
  private boolean m_bInsideRectangle = true;

  /**
   * Subtracted from a PARAM_ index to get the external index used by getGuiObject and
   * checkAppearance; only version 0 sets it to a nonzero value.
   */
  private int i_ParameterShift = 0;

  /**
   * Assigns the PARAM_ indexes for the current version; must run before any parameter is read, and
   * for versions 5 and 6 it reads the style flag itself, so pageMemory must already be set.
   */
  public void fn_initParameters() {

    switch (version) {

    // Version 0 has no break: it sets a shift of 3 and falls through to the version 2 layout, so
    // external index 0 maps to PARAM_COLOR 3, 1 to filled and 2 to border colour.
    case 0: {
      i_ParameterShift = 3;
    }
    case 2: {
      PARAM_FUNCTIONTYPE = 0;
      PARAM_RT_TOOLTIPTEXT = 1;
      PARAM_RT_HELP_PATH = 2;
      PARAM_COLOR = 3;
      PARAM_FILLED = 4;
      PARAM_BORDER_COLOR = 5;
      break;
    }
    // Version 1 inserts a visibility flag at 4, moving colour, filled and border colour up by two.
    case 1: {
      PARAM_FUNCTIONTYPE = 0;
      PARAM_RT_TOOLTIPTEXT = 1;
      PARAM_RT_HELP_PATH = 2;
      PARAM_VISIBLE = 4;
      PARAM_COLOR = 5;
      PARAM_FILLED = 6;
      PARAM_BORDER_COLOR = 7;
      break;
    }
    case 3: {
      i_ParameterShift = 0;
      PARAM_FUNCTIONTYPE = 0;
      PARAM_RT_TOOLTIPTEXT = 1;
      PARAM_RT_HELP_PATH = 2;
      PARAM_COLOR = 3;
      PARAM_FILLED = 4;
      PARAM_BORDER_COLOR = 5;
      PARAM_CORNER_ROUNDING = 6;
      PARAM_IS_ELLIPSE = 7;
      break;
    }
    case 4: {
      i_ParameterShift = 0;
      PARAM_FUNCTIONTYPE = 0;
      PARAM_RT_TOOLTIPTEXT = 1;
      PARAM_RT_HELP_PATH = 2;
      PARAM_COLOR = 3;
      PARAM_FILLED = 4;
      PARAM_BORDER_COLOR = 5;
      PARAM_CORNER_ROUNDING = 6;
      PARAM_IS_ELLIPSE = 7;
      PARAM_CONTEXT_MENU_NAME = 8;
      break;
    }
    // The layout after index 3 depends on the style flag stored at index 3, so that flag is read
    // here before any other index is fixed.
    case 5: {
      i_ParameterShift = 0;
      PARAM_FUNCTIONTYPE = 0;
      PARAM_RT_TOOLTIPTEXT = 1;
      PARAM_RT_HELP_PATH = 2;

      PARAM_STYLE = 3;

      b_style = parameterHelper.getBooleanParameter(1, id, null, PARAM_STYLE,
          pageMemory);

      // Style layout keeps only the basic shape properties; gradient, header and inner-rectangle
      // indexes stay at -1 and are never read.
      if (b_style) {
        PARAM_COLOR = 4;
        PARAM_FILLED = 5;
        PARAM_BORDER_COLOR = 6;
        PARAM_CORNER_ROUNDING = 7;
        PARAM_IS_ELLIPSE = 8;
        PARAM_CONTEXT_MENU_NAME = 9;

        break;
      }

      // Non-style layout; the ellipse flag stays at -1 here, so these elements are always drawn as
      // rectangles.
      PARAM_COLOR = 4;
      PARAM_SECOND_COLOR = 5;
      PARAM_THIRD_COLOR = 6;
      PARAM_HEIGHT_GRADIENT_COLOR = 7;
      PARAM_FILLED = 8;
      PARAM_BORDER_COLOR = 9;
      PARAM_DISPLAY_BORDER = 10;
      PARAM_CORNER_ROUNDING = 11;
      PARAM_CONTEXT_MENU_NAME = 12;
      PARAM_HEADER = 13;
      PARAM_HEADER_TEXT = 14;
      PARAM_FONT = 15;
      PARAM_ALIGNMENT = 16;
      PARAM_TRANSPARENT = 17;
      PARAM_HEADER_SIZE = 18;
      PARAM_FRAME_SIZE = 19;
      PARAM_COLOR_INSIDE_RECTANGLE = 20;

      break;
    }

    // Same as version 5 plus a separate transparency for the inner rectangle at index 21.
    case 6: {
      i_ParameterShift = 0;
      PARAM_FUNCTIONTYPE = 0;
      PARAM_RT_TOOLTIPTEXT = 1;
      PARAM_RT_HELP_PATH = 2;

      PARAM_STYLE = 3;

      b_style = parameterHelper.getBooleanParameter(1, id, null, PARAM_STYLE,
          pageMemory);

      if (b_style) {
        PARAM_COLOR = 4;
        PARAM_FILLED = 5;
        PARAM_BORDER_COLOR = 6;
        PARAM_CORNER_ROUNDING = 7;
        PARAM_IS_ELLIPSE = 8;
        PARAM_CONTEXT_MENU_NAME = 9;

        break;
      }

      PARAM_COLOR = 4;
      PARAM_SECOND_COLOR = 5;
      PARAM_THIRD_COLOR = 6;
      PARAM_HEIGHT_GRADIENT_COLOR = 7;
      PARAM_FILLED = 8;
      PARAM_BORDER_COLOR = 9;
      PARAM_DISPLAY_BORDER = 10;
      PARAM_CORNER_ROUNDING = 11;
      PARAM_CONTEXT_MENU_NAME = 12;
      PARAM_HEADER = 13;
      PARAM_HEADER_TEXT = 14;
      PARAM_FONT = 15;
      PARAM_ALIGNMENT = 16;
      PARAM_TRANSPARENT = 17;
      PARAM_HEADER_SIZE = 18;
      PARAM_FRAME_SIZE = 19;
      PARAM_COLOR_INSIDE_RECTANGLE = 20;
      PARAM_TRANSPARENT_INSIDE_RECTANGE = 21;

      break;
    }
    }

    // From version 4 on, a right click may also trigger a manual operation.
    if (version >= 4)
      allowRightClickTriggerManualOperation = true;
  }

  /**
   * Returns no inner Swing component; all drawing is done directly in paintComponent.
   */
  @Override
  protected javax.swing.JComponent getBaseComponent() {
    return null;
  }

  /**
   * Off-screen rendering of the element at zoomed resolution; setting it to null forces the next
   * paint to rebuild it.
   */
  private BufferedImage cache;

  private int lastWidth;

  private int lastHeight;

  /**
   * Zoom factor the cache was built for, compared on each paint to detect a zoom change.
   */
  private double lastZoomFactor;

  /**
   * Paints from the cache, rebuilding it first when it is missing or the size or zoom no longer
   * matches the values it was built for.
   */
  @Override
  protected void paintComponent(Graphics g) {

    // Redraw the cached image only when the size or zoom has changed or the cache was invalidated
    if ((cache == null) || (lastWidth != getWidth()) || (lastHeight != getHeight())
        || (lastZoomFactor != getParentZoomFactor())) {
      lastWidth = getWidth();
      lastHeight = getHeight();
      lastZoomFactor = getParentZoomFactor();

      // The image holds zoom times the component's pixels, so a 100 x 50 element at zoom 2 gives a
      // 200 x 100 image; a size that truncates to zero is rejected by BufferedImage with
      // IllegalArgumentException.
      cache = new BufferedImage((int) (getWidth() * lastZoomFactor),
          (int) (getHeight() * lastZoomFactor), BufferedImage.TYPE_INT_ARGB);

      Graphics2D g2d = cache.createGraphics();

      // Only FUNCTION_RT_RECTANGLE draws; other function types leave the new image transparent.
      switch (functionType) {
      case FUNCTION_RT_RECTANGLE:
        // The ellipse is drawn directly in zoomed pixel coordinates, with the border drawn last so
        // it stays on top of the fill.
        if (b_is_ellipse) {

          g2d.setColor(borderColor);
          if (b_filled) {
            g2d.setColor(color);
            g2d.fillOval(0, 0, (int) (getWidth() * lastZoomFactor - 1), (int) (getHeight() * lastZoomFactor - 1));
          }

          g2d.setColor(borderColor);
          g2d.drawOval(0, 0, (int) (getWidth() * lastZoomFactor - 1), (int) (getHeight() * lastZoomFactor - 1));

        } else {

          // Scaling the graphics lets the rectangle code work in unzoomed component units while
          // still drawing at full cached resolution.
          g2d.scale(lastZoomFactor, lastZoomFactor);
          fn_PaintRectangel(g2d);
        }
      }

      g2d.dispose();
    }

    // Draws the zoomed image into the component's own width and height box.
    g.drawImage(cache, 0, 0, getWidth(), getHeight(), null);

  }

  /**
   * Draws the rectangle body with antialiasing on, choosing the gradient, header and
   * inner-rectangle path for version 5+ non-style elements and the plain round-rect path
   * otherwise, then restores the caller's antialiasing hint.
   */
  private void fn_PaintRectangel(Graphics g) {

    Graphics2D g2d = (Graphics2D) g;

    Object originalAntialiasingValue = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    if (version >= 5 && !b_style) {

      // Clamps the frame size: negative becomes 0; more than half the width would leave no inner
      // area, so the inner rectangle is disabled and the frame falls back to 10.
      if (i_sizeFrame < 0)
        i_sizeFrame = 0;
      else if (i_sizeFrame > getWidth() / 2) {
        m_bInsideRectangle = false;
        i_sizeFrame = 10;
      }

      // Clamps the header size: negative becomes 0; a header taller than the element disables the
      // inner rectangle and is cut to the full height.
      if (i_sizeHeader < 0)
        i_sizeHeader = 0;
      else if (i_sizeHeader > getHeight()) {
        m_bInsideRectangle = false;
        i_sizeHeader = getHeight();
      }

      // An out-of-range transparency is treated as fully opaque.
      if (m_transparent < 0 || m_transparent > 100)
        m_transparent = 0;

      if (b_filled) {
        // Square corners get a darker outline of the third colour first, drawn with the same
        // transparency as the fill.
        if (iCornerRounding == 0) {
          Composite originalComposite = g2d.getComposite();

          AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1 - m_transparent / 100));
          g2d.setComposite(composite);

          g2d.setColor(m_thirdGradientColor.darker());
          g2d.drawRect(0, 0, (int) (getWidth() - 1), getHeight() - 1);

          g2d.setComposite(originalComposite);
        }

        setColorGradient(g2d);

        // The border is drawn only when a frame or header exists; without either, the gradient
        // fill already forms the element's outline.
        if (m_bdisplayBorder && (i_sizeFrame != 0 || i_sizeHeader != 0)) {
          g2d.setColor(borderColor);
          g2d.drawRoundRect(0, 0, (int) (getWidth() - 2), (int) (getHeight() - 1), iCornerRounding, iCornerRounding);
        }

      } else {
        // Unfilled elements show just an outline in the border colour.
        g2d.setColor(borderColor);
        g2d.drawRoundRect(0, 0, (int) (getWidth() - 1), (int) (getHeight() - 1), iCornerRounding, iCornerRounding);
      }

      // Header text is drawn after the fill and before the inner rectangle; the inner rectangle is
      // skipped when the clamps above turned it off.
      setTextHeader(g2d);
      if (m_bInsideRectangle)
        setInsideRectangle(g2d);

    } else {

      // Legacy path: rounding is made non-negative and capped at 100, because it is a percentage
      // of the shorter side.
      if (iCornerRounding < 0)
        iCornerRounding *= -1;

      if (iCornerRounding > 100)
        iCornerRounding = 100;

      // Worked example: a 200 x 100 element with rounding 20 uses the shorter side 100, giving
      // arcs of 100 * 20 / 100 = 20 pixels.
      int nSmallerOne = getWidth();

      if (getHeight() < nSmallerOne) {
        nSmallerOne = getHeight();
      }

      if (b_filled) {
        g.setColor(color);
        g.fillRoundRect(0, 0, (int) (getWidth() - 1), (int) (getHeight() - 1), nSmallerOne * iCornerRounding / 100,
            nSmallerOne * iCornerRounding / 100);
      }
      g.setColor(borderColor);
      g.drawRoundRect(0, 0, (int) (getWidth() - 1), (int) (getHeight() - 1), nSmallerOne * iCornerRounding / 100,
          nSmallerOne * iCornerRounding / 100);
    }

    // Restores the antialiasing hint that was active on entry, since the helper methods change it.
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, originalAntialiasingValue);

  }

  /**
   * Fills the whole element with a top-to-bottom gradient from colour through the second colour to
   * the third, or with plain colour when the gradient height is 0, under the element's
   * transparency; the previous paint and composite are restored before returning.
   */
  private void setColorGradient(Graphics2D g2d) {

    Composite originalComposite = g2d.getComposite();
    Paint oldPaint = g2d.getPaint();

    AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1 - m_transparent / 100));
    g2d.setComposite(composite);

    int iHeight = getHeight();

    // Keeps the gradient stop inside the element, from 0 to its height.
    if (m_iHeightGradientColor < 0)
      m_iHeightGradientColor = 0;
    else if (m_iHeightGradientColor > getHeight())
      m_iHeightGradientColor = getHeight();

    // Converts the stop to a fraction of the height, e.g. 30 / 120 = 0.25, which becomes the
    // middle gradient fraction.
    float fSecondHeight = m_iHeightGradientColor / (float) iHeight;

    if (fSecondHeight != 0) {

      // Draws an outline around the area below the header, or around the area above a bottom
      // header, in the third or main colour before the fill covers the rest.
      if (m_bInsideRectangle) {
        if (b_header) {
          g2d.setColor(m_thirdGradientColor);
          g2d.drawRoundRect(0, (int) (i_sizeHeader - 1), (int) (getWidth() - 2), (int) (iHeight - i_sizeHeader),
              iCornerRounding, iCornerRounding);

        } else {
          g2d.setColor(color);

          g2d.drawRoundRect(0, 0, (int) (getWidth() - 2), (int) (iHeight - i_sizeHeader), iCornerRounding,
              iCornerRounding);
        }
      }

      Point pointStart = new Point(0, 0);

      Point pointEnd = new Point(0, getHeight());

      Color[] colors = { color, m_secondGradientColor, m_thirdGradientColor };
      // With stop 0.25 the colours are the main colour at the top, the second colour a quarter of
      // the way down and the third colour at the bottom.
      float[] fractions = { 0.0f, fSecondHeight, 1.0f };

      // At a stop of 1 the fractions would be 0, 1, 1; LinearGradientPaint requires strictly
      // increasing fractions, so a two-colour gradient is used instead.
      if (fSecondHeight == 1) {
        colors = new Color[] { color, m_secondGradientColor };
        fractions = new float[] { 0.0f, 1.0f };
      }

      LinearGradientPaint gradient = new LinearGradientPaint(pointStart, pointEnd, fractions, colors);

      g2d.setPaint(gradient);

      g2d.fillRoundRect(0, 0, (int) (getWidth() - 1), (int) (getHeight() - 1), iCornerRounding, iCornerRounding);

      g2d.setPaint(oldPaint);

    } else {
      // A stop of 0 means no gradient, so the element is filled with the main colour alone.
      g2d.setColor(color);
      g2d.fillRoundRect(0, 0, (int) (getWidth() - 1), (int) (getHeight() - 1), iCornerRounding, iCornerRounding);
    }

    g2d.setComposite(originalComposite);
  }

  /**
   * Draws the header name in the header font and colour at one of nine positions chosen by
   * m_iAlignment (0 to 8, top/centre/bottom by left/centre/right) inside the header strip; any
   * other alignment value draws nothing.
   */
  private void setTextHeader(Graphics2D g) {

    Graphics2D g2d = g;
    g2d.setFont(m_fontHeaderText);

    g2d.setColor(m_fontHeaderText.fn_getColor());

    FontMetrics metrics = g.getFontMetrics(m_fontHeaderText);

    // get the height of a line of text in this font and render context
    int iHeight = metrics.getHeight();

    // get the advance of my text in this font and render context
    int iWidth = metrics.stringWidth(m_strHeaderName);

    // Vertical margin of the text, starting as the frame size and capped so the text stays inside
    // the strip.
    int iSize = i_sizeFrame;

    if (b_header) {

      // For a top header the margin is capped at half the line height, e.g. a 16-pixel line with
      // frame 12 gives a margin of 8 and a top baseline at 8 + 8 = 16.
      if (i_sizeFrame > iHeight / 2)
        iSize = iHeight / 2;

      switch (m_iAlignment) {
      case 0:// "Top Left"
        g2d.drawString(m_strHeaderName, i_sizeFrame, iHeight / 2 + iSize);
        break;
      case 1:// "Top Center"
        g2d.drawString(m_strHeaderName, (getWidth() - iWidth) / 2, iHeight / 2 + iSize);
        break;
      case 2:// "Top Right"
        g2d.drawString(m_strHeaderName, getWidth() - iWidth - i_sizeFrame, iHeight / 2 + iSize);
        break;
      case 3:// "Centered Left"
        // Centred rows put the baseline at the mean of the header height and half a line, e.g. (40
        // + 8) / 2 = 24 for a 40-pixel header and a 16-pixel line.
        g2d.drawString(m_strHeaderName, i_sizeFrame, (i_sizeHeader + iHeight / 2) / 2);
        break;
      case 4:// "Centered "
        g2d.drawString(m_strHeaderName, (getWidth() - iWidth) / 2, (i_sizeHeader + iHeight / 2) / 2);
        break;
      case 5:// "Centered Right"
        g2d.drawString(m_strHeaderName, getWidth() - iWidth - i_sizeFrame, (i_sizeHeader + iHeight / 2) / 2);
        break;
      case 6:// "Bottom Left"
        // Bottom rows sit the margin above the strip's lower edge, e.g. 40 - 8 = 32.
        g2d.drawString(m_strHeaderName, i_sizeFrame, i_sizeHeader - iSize);
        break;
      case 7:// "Bottom Center"
        g2d.drawString(m_strHeaderName, (getWidth() - iWidth) / 2, i_sizeHeader - iSize);
        break;
      case 8:// "Bottom Right"
        g2d.drawString(m_strHeaderName, getWidth() - iWidth - i_sizeFrame, i_sizeHeader - iSize);
        break;
      }

    } else {

      // For a bottom header the margin is capped at half the space left beside one line of text,
      // e.g. (40 - 16) / 2 = 12.
      if (i_sizeFrame > (i_sizeHeader - iHeight) / 2)
        iSize = (i_sizeHeader - iHeight) / 2;

      switch (m_iAlignment) {

      case 0:// "Top Left"
        // Positions here are measured from the element's bottom edge, since the strip occupies its
        // last i_sizeHeader pixels.
        g2d.drawString(m_strHeaderName, i_sizeFrame, getHeight() - (i_sizeHeader - 1 - iHeight / 2) + iSize);
        break;
      case 1:// "Top Center"
        g2d.drawString(m_strHeaderName, (getWidth() - iWidth) / 2,
            getHeight() - (i_sizeHeader - 1 - iHeight / 2) + iSize);
        break;
      case 2:// "Top Right"
        g2d.drawString(m_strHeaderName, getWidth() - iWidth - i_sizeFrame,
            getHeight() - (i_sizeHeader - 1 - iHeight / 2) + iSize);
        break;
      case 3:// "Centered Left"
        // Centred rows use half the strip height from the bottom plus a fifth of the line height
        // as a baseline adjustment.
        g2d.drawString(m_strHeaderName, i_sizeFrame, getHeight() - i_sizeHeader / 2 + iHeight / 5);
        break;
      case 4:// "Centered "
        g2d.drawString(m_strHeaderName, (getWidth() - iWidth) / 2, getHeight() - i_sizeHeader / 2 + iHeight / 5);
        break;
      case 5:// "Centered Right"
        g2d.drawString(m_strHeaderName, getWidth() - iWidth - i_sizeFrame, getHeight() - i_sizeHeader / 2 + iHeight / 5);
        break;
      case 6:// "Bottom Left"
        g2d.drawString(m_strHeaderName, i_sizeFrame, getHeight() - iSize);
        break;
      case 7:// "Bottom Center"
        g2d.drawString(m_strHeaderName, (getWidth() - iWidth) / 2, getHeight() - iSize);
        break;
      case 8:// "Bottom Right"
        g2d.drawString(m_strHeaderName, getWidth() - iWidth - i_sizeFrame, getHeight() - iSize);
        break;
      }
    }
  }

  /**
   * Draws the inner rectangle inset by the frame size, beside the header strip, as a fill with a
   * brighter outline and a darker outline on the upper-left half, giving a bevelled look under its
   * own transparency.
   */
  private void setInsideRectangle(Graphics2D g) {

    // An out-of-range inner transparency is treated as fully opaque.
    if (m_transparentInsideRectangle < 0 || m_transparentInsideRectangle > 100)
      m_transparentInsideRectangle = 0;

    Composite originalComposite = g.getComposite();

    AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
        (1 - m_transparentInsideRectangle / 100));

    g.setComposite(composite);

    g.setColor(m_colorInsideRectangle);

    Shape clip = null;

    if (b_header) {

      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      // With a top header the inner area starts just below the strip and is inset by the frame on
      // the left, right and bottom; the fill is drawn without antialiasing.
      g.fillRoundRect(i_sizeFrame, i_sizeHeader, getWidth() - 1 - 2 * i_sizeFrame,
          getHeight() - 1 - i_sizeFrame - i_sizeHeader, iCornerRounding, iCornerRounding);

      // Antialiasing is switched back on for the outlines, which fn_PaintRectangel later resets to
      // the caller's value.
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setColor(m_colorInsideRectangle.brighter());
      g.drawRoundRect(i_sizeFrame, i_sizeHeader, getWidth() - 1 - 2 * i_sizeFrame,
          getHeight() - 1 - i_sizeFrame - i_sizeHeader, iCornerRounding, iCornerRounding);

      // Darker edge only on the upper-left triangle
      int[] arr_i_y = new int[] { i_sizeHeader - 1, i_sizeHeader - 1, (int) (getHeight() - i_sizeFrame) };
      int[] arr_i_x = new int[] { i_sizeFrame - 1, (int) (getWidth() - i_sizeFrame), i_sizeFrame - 1 };

      // The triangle runs from just above and left of the inner top-left corner, to the top-right
      // and down to the bottom-left, so clipping to it limits the darker outline to the top and
      // left edges.
      clip = new Polygon(arr_i_x, arr_i_y, 3);

      Shape saveClip = g.getClip();

      g.setClip(clip);
      g.setColor(m_colorInsideRectangle.darker());
      g.drawRoundRect(i_sizeFrame, i_sizeHeader, getWidth() - 1 - 2 * i_sizeFrame,
          getHeight() - 1 - i_sizeFrame - i_sizeHeader, iCornerRounding, iCornerRounding);

      // Restores the previous clip so later drawing is not cut to the triangle.
      g.setClip(saveClip);

    } else {
      // With a bottom header the inner area starts the frame size from the top and its height
      // leaves room for the strip at the bottom.
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      g.fillRoundRect(i_sizeFrame, i_sizeFrame, getWidth() - 1 - 2 * i_sizeFrame,
          getHeight() - 1 - i_sizeFrame - i_sizeHeader, iCornerRounding, iCornerRounding);

      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      g.setColor(m_colorInsideRectangle.brighter());
      g.drawRoundRect(i_sizeFrame, i_sizeFrame, getWidth() - 1 - 2 * i_sizeFrame,
          getHeight() - 1 - i_sizeFrame - i_sizeHeader, iCornerRounding, iCornerRounding);

      // Same bevel triangle as above, with its top at the frame inset instead of below the header.
      int[] arr_i_y = new int[] { i_sizeFrame, i_sizeFrame, getHeight() - i_sizeHeader };
      int[] arr_i_x = new int[] { i_sizeFrame, getWidth() - i_sizeFrame, i_sizeFrame };

      clip = new Polygon(arr_i_x, arr_i_y, 3);

      Shape saveClip = g.getClip();

      g.setClip(clip);
      g.setColor(m_colorInsideRectangle.darker());
      g.drawRoundRect(i_sizeFrame, i_sizeFrame, getWidth() - 1 - 2 * i_sizeFrame,
          getHeight() - 1 - i_sizeFrame - i_sizeHeader, iCornerRounding, iCornerRounding);

      g.setClip(saveClip);

    }

    // Restores the composite so the inner transparency does not affect later drawing.
    g.setComposite(originalComposite);
  }

  /**
   * Sets up the element from its style and parameter list; parameter indexes are resolved first,
   * and properties missing from the current version keep their field defaults.
   */
  @Override
  public void initialize(GeneralStyleInfo styleInfo, PageMemory pmem) {

    // Must be set before fn_initParameters, which for versions 5 and 6 reads the style flag from
    // page memory.
    pageMemory = pmem;

    fn_initParameters();

    setLayout(null);
    // Sets the bounds to their current values with no layout manager, so children and size are
    // under this element's own control.
    setBounds(getBounds().x, getBounds().y, getWidth(), getHeight());

    // Style info supplies the inherited background, foreground and font; a null style leaves them
    // unchanged.
    if (styleInfo != null) {
      backgroundColor = styleInfo.backgroundComponentColor;
      foregroundColor = styleInfo.foregroundComponentColor;
      font = styleInfo.fontComponent;
    }

    // Properties
    if (parameterArray.length == 0)
      return;

    // An empty parameter list ends setup above, leaving the element with default colours and
    // unfilled.
    functionType = (int) parameterHelper.getLongParameter(1, id, null, PARAM_FUNCTIONTYPE,
        pageMemory);

    setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_RT_TOOLTIPTEXT,
        pageMemory));

    addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_RT_HELP_PATH,
        pageMemory), "Help", this, id);

    b_filled = parameterHelper.getBooleanParameter(1, id, null, PARAM_FILLED, pageMemory);

    // Colours are stored as numbers and cast to int; the Color(int) constructor uses only the red,
    // green and blue bits and makes the colour opaque.
    color = new java.awt.Color(
        (int) parameterHelper.getLongParameter(1, id, null, PARAM_COLOR, pageMemory));
    borderColor = new java.awt.Color(
        (int) parameterHelper.getLongParameter(1, id, null, PARAM_BORDER_COLOR, pageMemory));

    // Only version 1 has a visibility parameter; other versions keep the component's current
    // visibility.
    if (PARAM_VISIBLE != -1)
      setVisible(
          parameterHelper.getBooleanParameter(1, id, null, PARAM_VISIBLE, pageMemory));

    // Gradient, frame, header and transparency properties exist only in the version 5+ non-style
    // layout, which is the only one that sets PARAM_STYLE and leaves b_style false.
    if (PARAM_STYLE != -1 && !b_style) {
      m_secondGradientColor = new java.awt.Color((int) parameterHelper.getLongParameter(1, id, null,
          PARAM_SECOND_COLOR, pageMemory));

      m_iHeightGradientColor = (int) parameterHelper.getLongParameter(1, id, null,
          PARAM_HEIGHT_GRADIENT_COLOR, pageMemory);

      m_thirdGradientColor = new Color(
          (int) parameterHelper.getLongParameter(1, id, null, PARAM_THIRD_COLOR, pageMemory));

      i_sizeFrame = (int) parameterHelper.getLongParameter(1, id, null, PARAM_FRAME_SIZE,
          pageMemory);

      i_sizeHeader = (int) parameterHelper.getLongParameter(1, id, null, PARAM_HEADER_SIZE,
          pageMemory);

      m_transparent = parameterHelper.getLongParameter(1, id, null, PARAM_TRANSPARENT,
          pageMemory);

      if (PARAM_HEADER != -1) {

        m_strHeaderName = parameterHelper.getStringParameter(1, id, null, PARAM_HEADER_TEXT,
            pageMemory);

        b_header = parameterHelper.getBooleanParameter(1, id, null, PARAM_HEADER, pageMemory);

        String strFont = parameterHelper.getStringParameter(1, id, null, PARAM_FONT, pageMemory);

        // The header font is rebuilt from its stored string form; its colour is used as the text
        // colour when painting.
        m_fontHeaderText = JMDTFont.fn_createFontByString(strFont);

      }

      if (PARAM_COLOR_INSIDE_RECTANGLE != -1)
        m_colorInsideRectangle = new java.awt.Color((int) parameterHelper.getLongParameter(1, id,
            null, PARAM_COLOR_INSIDE_RECTANGLE, pageMemory));

      if (PARAM_DISPLAY_BORDER != -1)
        m_bdisplayBorder = parameterHelper.getBooleanParameter(1, id, null, PARAM_DISPLAY_BORDER,
            pageMemory);

      if (PARAM_ALIGNMENT != -1)
        m_iAlignment = (int) parameterHelper.getLongParameter(1, id, null, PARAM_ALIGNMENT,
            pageMemory);

      if (PARAM_TRANSPARENT_INSIDE_RECTANGE != -1)
        m_transparentInsideRectangle = parameterHelper.getLongParameter(1, id, null,
            PARAM_TRANSPARENT_INSIDE_RECTANGE, pageMemory);
    }

    // These three are read whenever the version defines them, for both style and non-style
    // layouts.
    if (PARAM_IS_ELLIPSE != -1)
      b_is_ellipse = parameterHelper.getBooleanParameter(1, id, null, PARAM_IS_ELLIPSE,
          pageMemory);

    if (PARAM_CORNER_ROUNDING != -1)
      iCornerRounding = (int) parameterHelper.getLongParameter(1, id, null, PARAM_CORNER_ROUNDING,
          pageMemory);

    if (PARAM_CONTEXT_MENU_NAME != -1)
      contextMenuName = parameterHelper.getStringParameter(1, id, null, PARAM_CONTEXT_MENU_NAME,
          pageMemory);
  }

  /**
   * Reloads the language-dependent texts (tooltip, help entry and header name); the cache is
   * cleared only when the header text is reloaded, since only it appears in the drawing.
   */
  @Override
  public void initLanguage() {

    fn_initParameters();

    setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_RT_TOOLTIPTEXT,
        pageMemory));
    addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_RT_HELP_PATH,
        pageMemory), "Help", this, id);

    if (PARAM_HEADER_TEXT != -1) {

      m_strHeaderName = parameterHelper.getStringParameter(1, id, null, PARAM_HEADER_TEXT,
          pageMemory);
      cache = null;

    }
  }

  /**
   * Applies only the new width and height; the x and y arguments and both factors are ignored, so
   * the position is unchanged.
   */
  @Override
  public void setGUIDimension(int x, int y, int i_width, int i_height, double factorWidth, double factorHeight) {

    Rectangle rect = getBounds();
    rect.width = i_width;
    rect.height = i_height;
    setBounds(rect);
  }

  /**
   * Reports one property as a string in a new JMDTGuiObject: codes -1 to -4 give x, y, width and
   * height, and a non-negative index is matched against the PARAM_ indexes minus the shift.
   */
  @Override
  public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int i_hash, long l_time, String key,
      int hashCode) {

    String s_value;

    switch (i_hash) {
    case -4:
      s_value = String.valueOf(this.getBounds().height);
      break;
    case -3:
      s_value = String.valueOf(this.getBounds().width);
      break;
    case -2:
      s_value = String.valueOf(this.getBounds().y);
      break;
    case -1:
      s_value = String.valueOf(this.getBounds().x);
      break;
    default:
      // Any index not matched below, including an unused parameter, reports "0".
      s_value = "0";
      break;
    }

    // An unmapped property has PARAM_ -1, which minus a shift of 0 or 3 is negative and so never
    // matches a non-negative index.
    if (i_hash > -1) {

      // Colours are reported as their packed RGB int including alpha, e.g. opaque pure red as
      // -65536.
      if (i_hash == PARAM_COLOR - i_ParameterShift)
        s_value = String.valueOf(this.color.getRGB());

      if (i_hash == PARAM_BORDER_COLOR - i_ParameterShift)
        s_value = String.valueOf(this.borderColor.getRGB());

      if (i_hash == PARAM_FILLED - i_ParameterShift)
        s_value = b_filled ? "1" : "0";

      if (i_hash == PARAM_CORNER_ROUNDING - i_ParameterShift) {
        s_value = String.valueOf(this.iCornerRounding);
      }

      if (i_hash == PARAM_SECOND_COLOR - i_ParameterShift)
        s_value = String.valueOf(this.m_secondGradientColor.getRGB());

      if (i_hash == PARAM_THIRD_COLOR - i_ParameterShift)
        s_value = String.valueOf(this.m_thirdGradientColor.getRGB());

      if (i_hash == PARAM_HEIGHT_GRADIENT_COLOR - i_ParameterShift)
        s_value = String.valueOf(this.m_iHeightGradientColor);

      if (i_hash == PARAM_DISPLAY_BORDER - i_ParameterShift)
        s_value = m_bdisplayBorder ? "1" : "0";

      if (i_hash == PARAM_HEADER - i_ParameterShift)
        s_value = b_header ? "1" : "0";

      if (i_hash == PARAM_HEADER_TEXT - i_ParameterShift)
        s_value = String.valueOf(this.m_strHeaderName);

      if (i_hash == PARAM_FONT - i_ParameterShift)
        s_value = String.valueOf(this.m_fontHeaderText);

      if (i_hash == PARAM_ALIGNMENT - i_ParameterShift)
        s_value = String.valueOf(this.m_iAlignment);

      if (i_hash == PARAM_TRANSPARENT - i_ParameterShift)
        s_value = String.valueOf(this.m_transparent);

      if (i_hash == PARAM_HEADER_SIZE - i_ParameterShift)
        s_value = String.valueOf(this.i_sizeHeader);

      if (i_hash == PARAM_FRAME_SIZE - i_ParameterShift)
        s_value = String.valueOf(this.i_sizeFrame);

      if (i_hash == PARAM_COLOR_INSIDE_RECTANGLE - i_ParameterShift)
        s_value = String.valueOf(this.m_colorInsideRectangle.getRGB());

      if (i_hash == PARAM_TRANSPARENT_INSIDE_RECTANGE - i_ParameterShift)
        s_value = String.valueOf(this.m_transparentInsideRectangle);

    }

    // The requested index is stored in the result so the caller can match the value to its
    // property.
    JMDTGuiObject guiObject = new JMDTGuiObject(d_x, d_y, d_z, /* index= */i_hash, l_time, key, 0);
    guiObject.setValue(s_value);
    return guiObject;
  }

  /**
   * All incoming changes, both appearance and position, are handled by checkAppearance.
   */
  @Override
  public void setGUIObject(JMDTGuiObject guiObject) {
    checkAppearance(guiObject);
  }

  /**
   * Applies one incoming property value, matched by the same index scheme as getGuiObject;
   * appearance changes clear the cache and repaint, while position and size changes only reset the
   * bounds.
   */
  private void checkAppearance(JMDTGuiObject postionGuiObject) {

    java.awt.Rectangle positionRectangle = this.getBounds();

    if (postionGuiObject.getIndex() > -1) {

      // The colour is replaced, and the cache rebuilt, only when the new colour differs, which
      // avoids redrawing on repeated identical updates.
      if (postionGuiObject.getIndex() == PARAM_COLOR - i_ParameterShift) {
        java.awt.Color newColor = new java.awt.Color(postionGuiObject.getInt());
        if (!newColor.equals(this.color)) {
          this.color = newColor;

          cache = null;
          repaint();
        }
      }

      if (postionGuiObject.getIndex() == PARAM_BORDER_COLOR - i_ParameterShift) {
        java.awt.Color newBorderColor = new java.awt.Color(postionGuiObject.getInt());
        if (!newBorderColor.equals(this.borderColor)) {
          this.borderColor = newBorderColor;
          cache = null;
          repaint();
        }
      }

      // Filled and corner rounding are applied and redrawn on every update, even when unchanged.
      if (postionGuiObject.getIndex() == PARAM_FILLED - i_ParameterShift) {
        b_filled = new JMDTBoolean(postionGuiObject.getString()).getBooleanValue();
        cache = null;
        repaint();
      }

      if (postionGuiObject.getIndex() == PARAM_CORNER_ROUNDING - i_ParameterShift) {
        iCornerRounding = postionGuiObject.getInt();
        cache = null;
        repaint();
      }

      if (postionGuiObject.getIndex() == PARAM_SECOND_COLOR - i_ParameterShift) {
        java.awt.Color newColor = new java.awt.Color(postionGuiObject.getInt());
        if (!newColor.equals(this.m_secondGradientColor)) {
          this.m_secondGradientColor = newColor;
          cache = null;
          repaint();
        }
      }

      if (postionGuiObject.getIndex() == PARAM_THIRD_COLOR - i_ParameterShift) {
        java.awt.Color newColor = new java.awt.Color(postionGuiObject.getInt());
        if (!newColor.equals(m_thirdGradientColor)) {
          m_thirdGradientColor = newColor;
          cache = null;
          repaint();
        }
      }

      // Number properties compare the stored value with the incoming int so that an unchanged
      // value causes no redraw.
      if (postionGuiObject.getIndex() == PARAM_HEIGHT_GRADIENT_COLOR - i_ParameterShift
          && this.m_iHeightGradientColor != postionGuiObject.getInt()) {
        this.m_iHeightGradientColor = postionGuiObject.getInt();
        cache = null;
        repaint();
      }

      if (postionGuiObject.getIndex() == PARAM_DISPLAY_BORDER - i_ParameterShift
          && m_bdisplayBorder != postionGuiObject.getBoolean()) {
        m_bdisplayBorder = new JMDTBoolean(postionGuiObject.getString()).getBooleanValue();
        cache = null;
        repaint();
      }

      if (postionGuiObject.getIndex() == PARAM_HEADER - i_ParameterShift
          && this.b_header != postionGuiObject.getBoolean()) {
        b_header = new JMDTBoolean(postionGuiObject.getString()).getBooleanValue();
        cache = null;
        repaint();
      }

      if (postionGuiObject.getIndex() == PARAM_HEADER_TEXT - i_ParameterShift
          && this.m_strHeaderName != postionGuiObject.getString()) {
        m_strHeaderName = postionGuiObject.getString();
        cache = null;
        repaint();
      }

      // The font is rebuilt from its string form and replaced only when it differs from the
      // current header font.
      if (postionGuiObject.getIndex() == PARAM_FONT - i_ParameterShift) {
        String strFont = postionGuiObject.getString();
        JMDTFont obj = JMDTFont.fn_createFontByString(strFont);
        if (!this.m_fontHeaderText.equals(obj)) {
          m_fontHeaderText = obj;
          cache = null;
          repaint();
        }
      }

      if (postionGuiObject.getIndex() == PARAM_ALIGNMENT - i_ParameterShift
          && this.m_iAlignment != postionGuiObject.getInt()) {
        m_iAlignment = postionGuiObject.getInt();
        cache = null;
        repaint();
      }

      if (postionGuiObject.getIndex() == PARAM_TRANSPARENT - i_ParameterShift
          && this.m_transparent != postionGuiObject.getInt()) {
        m_transparent = postionGuiObject.getInt();
        cache = null;
        repaint();
      }

      // A new header or frame size re-enables the inner rectangle, since painting may have turned
      // it off for an earlier out-of-range value and will check the new value again.
      if (postionGuiObject.getIndex() == PARAM_HEADER_SIZE - i_ParameterShift
          && this.i_sizeHeader != postionGuiObject.getInt()) {
        this.i_sizeHeader = postionGuiObject.getInt();
        m_bInsideRectangle = true;
        cache = null;
        repaint();
      }

      if (postionGuiObject.getIndex() == PARAM_FRAME_SIZE - i_ParameterShift
          && this.i_sizeFrame != postionGuiObject.getInt()) {
        this.i_sizeFrame = postionGuiObject.getInt();
        m_bInsideRectangle = true;
        cache = null;
        repaint();
      }

      if (postionGuiObject.getIndex() == PARAM_COLOR_INSIDE_RECTANGLE - i_ParameterShift) {
        java.awt.Color newColor = new java.awt.Color(postionGuiObject.getInt());
        if (!newColor.equals(this.m_colorInsideRectangle)) {
          this.m_colorInsideRectangle = newColor;
          cache = null;
          repaint();
        }
      }

      if (postionGuiObject.getIndex() == PARAM_TRANSPARENT_INSIDE_RECTANGE - i_ParameterShift
          && this.m_transparentInsideRectangle != postionGuiObject.getInt()) {
        m_transparentInsideRectangle = postionGuiObject.getInt();
        cache = null;
        repaint();
      }

    }

    // Position codes: -1 x, -2 y, -3 width, -4 height. No cache clear is needed here, because
    // paintComponent rebuilds the cache when the size differs from the one it was built for.
    switch (postionGuiObject.getIndex()) {

      case -3: {

        // The incoming width is increased by one, so a value of 99 gives a 100-pixel-wide element;
        // height is handled the same way.
        int i_newWidth = postionGuiObject.getInt() + 1;

        if (i_newWidth != positionRectangle.width) {
          positionRectangle.width = i_newWidth;
          this.setBounds(positionRectangle);
          repaint();
        }

        break;
      }
      case -4: {

        int i_newHeight = postionGuiObject.getInt() + 1;

        if (i_newHeight != positionRectangle.height) {
          positionRectangle.height = i_newHeight;
          this.setBounds(positionRectangle);
          repaint();
        }

        break;
      }
      // Moving the element does not change its drawing, so only the bounds are updated.
      case -2: {

        int i_newY = postionGuiObject.getInt();

        if (i_newY != positionRectangle.y) {
          positionRectangle.y = i_newY;
          this.setBounds(positionRectangle);
          repaint();
        }

        break;
      }
      case -1: {

        int i_newX = postionGuiObject.getInt();

        if (i_newX != positionRectangle.x) {
          positionRectangle.x = i_newX;
          this.setBounds(positionRectangle);
          repaint();
        }

        break;
      }
    }

  }

  /**
   * No resources are held beyond the cache image, which is left for garbage collection.
   */
  @Override
  protected void dispose() {
  }

  /**
   * This element contributes an empty string to snapshots.
   */
  @Override
  public String getStringForSnapshot() {
    return "";
  }

  @Override
  protected String getDisplayedTextID() {
    return null;
  }

  /**
   * The element shows no text ID or value of its own; the header text is drawing content only.
   */
  @Override
  protected String getDisplayedValue() {
    return null;
  }

}
