/*
 * Paints a bar with a gradient background, a shaded bottom edge and a small container of six dots
 * that serves as the bar's only hit area, for either horizontal or vertical orientation.
 * paintComponent drives everything: the background fill, the edge shadow, then paintPimples for
 * the container and its dots, then paintPimplesContainerShadow. The bar background, the container
 * and every dot all take their gradient from the one fractions/colours pair. Each gradient falls
 * back to one fixed solid colour when LinearGradientPaint rejects that pair. Container geometry is
 * recomputed on every call from the current component and window sizes.
 */
package MDT.Helper.GUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class JMDTExpansionBar extends JComponent
{
	private static final long serialVersionUID = 8360646243128224489L;

	/**
	 * Used by all three gradients; LinearGradientPaint needs at least two entries, matching
	 * lengths and strictly increasing fractions, otherwise the solid fallback colour is used
	 * instead.
	 */
	private float[] m_backgroundFractions;
	private Color[] m_backgroundColors;

	/**
	 * These static fields are not final, so they are shared by every instance of the bar.
	 */
	private static int m_iShadowWidthMainExpansionBar = 1;

	private static int m_iYOffset = 1;

	// eigentlich ist es Breite, ein kommt erst nachträglich auf die richtige
	// Höhe
	private static int m_iPimplesContainerLongSide = 40;

	/**
	 * Only 0 takes the horizontal branches; any other value takes the vertical ones in the shape
	 * and gradient methods, while paintPimples rotates the dots only when the value is 1.
	 */
	private int m_orientation = 0; // default is horizontal orientation

	public JMDTExpansionBar(int orientation, float[] fractions, Color[] colors)
	{
		m_backgroundFractions = fractions;
		m_backgroundColors = colors;

		m_orientation = orientation;

		// Make sure all of the expansionBar is covered.
		setOpaque(true);
	}

	public void setBackgroundColors(Color[] colors)
	{
		m_backgroundColors = colors;
	}

	public Color[] getBackgroundColors()
	{
		return m_backgroundColors;
	}

	public void setBackgroundFractions(float[] fractions)
	{
		m_backgroundFractions = fractions;
	}

	public float[] getBackgroundFractions()
	{
		return m_backgroundFractions;
	}

	public void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;

		Shape expansionBarShape = getExpansionBarShape();
		// A non-opaque bar is only outlined with whatever paint the Graphics already carries; none
		// of the gradients, dots or shadows are drawn.
		if (isOpaque())
		{

			g2d.setPaint(getBackgroundGradientPaint());
			g2d.fill(expansionBarShape);

			g2d.setPaint(new Color(0, 0, 0, 100));
			paintBorderShadow(g2d, getOuterBorderExpansionBar(), m_iShadowWidthMainExpansionBar, Color.BLACK, Color.LIGHT_GRAY);

			// The order matters: the container is filled over the background, and its shadow lines
			// are drawn last so they stay visible on top of the container.
			paintPimples(g);
			paintPimplesContainerShadow(g);
		}
		else
		{
			g2d.draw(expansionBarShape);
		}
	}

	// Draws the shape with strokes of decreasing width, blending from c2 towards c1.
	private void paintBorderShadow(Graphics2D g2d, Shape s, int shadowWidth, Color c1, Color c2)
	{
		Object originalAntialisingValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Strokes are drawn from widest to narrowest, two pixels apart, so narrower and darker
		// strokes land on top. With the width of 1 used here, sw is 2 and the loop runs once with
		// i = 2. That gives pct = 0, a 2-pixel stroke entirely in c2.
		int sw = shadowWidth * 2;
		for (int i = sw; i >= 2; i -= 2)
		{
			// The divisor is sw - 1 rather than sw, so pct stays below 1 even on the narrowest
			// stroke. For example, with shadowWidth 2 the values are 0 and 2/3.
			float pct = (float) (sw - i) / (sw - 1);
			g2d.setColor(getMixedColor(c1, pct, c2, 1.0f - pct));
			Stroke originalStroke = g2d.getStroke();
			g2d.setStroke(new BasicStroke(i));
			g2d.draw(s);
			g2d.setStroke(originalStroke);
		}
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, originalAntialisingValue);
	}

	private static Color getMixedColor(Color c1, float pct1, Color c2, float pct2)
	{
		// getComponents returns red, green, blue and alpha in the colour's own space. Each channel
		// is blended by the two weights, which the caller makes sum to 1 so the result stays in
		// range.
		float[] clr1 = c1.getComponents(null);
		float[] clr2 = c2.getComponents(null);
		for (int i = 0; i < clr1.length; i++)
		{
			clr1[i] = (clr1[i] * pct1) + (clr2[i] * pct2);
		}
		return new Color(clr1[0], clr1[1], clr1[2], clr1[3]);
	}

	public Shape getOuterBorderExpansionBar()
	{
		// Gives the bottom edge of the painted bar, at y = getHeight() - m_iYOffset, which is
		// where the border shadow is stroked.
		Rectangle expansionBarRectangle = getExpansionBarShape().getBounds();
		Point2D start = new Point2D.Float(expansionBarRectangle.x, expansionBarRectangle.y + expansionBarRectangle.height);
		Point2D end = new Point2D.Float(expansionBarRectangle.x + expansionBarRectangle.width, expansionBarRectangle.y + expansionBarRectangle.height);

		Line2D line = new Line2D.Float(start, end);
		return line;
	}

	private Shape getExpansionBarShape()
	{
		return new Rectangle(0, 0, getWidth(), (getHeight() - m_iYOffset));
		/*
		 * ExpansionBar must not be painted fully, because otherwise the borders
		 * would be painted only on lines (e.g. new Line2D.Double(0,
		 * getHeight(),getWidth(), getHeight()). Therefore I subtract only 1
		 * pixel on each side - on right it cannot occure anyways.
		 */
	}

	private Shape getPimplesContainerShape()
	{
		
		// Needs the component to sit inside a window. Its x (horizontal) or y (vertical) is half
		// the window's size, not half the bar's.
		int width = SwingUtilities.getWindowAncestor(this).getWidth() / 2;
		int height = SwingUtilities.getWindowAncestor(this).getHeight() / 2;
		if (getOrientation() == 0)
		{
			// Horizontal example: bar height 20 gives y = 10 - 3 = 7, a 40-pixel long side and a
			// short side of 12. The container therefore spans rows 7 to 19.
			return new Rectangle(width, (getHeight() / 2) - ((int) (m_iYOffset + 2)), m_iPimplesContainerLongSide, getPimplesContainerShortSide());
		}
		else
		{
			return new Rectangle((getWidth() / 2) - ((int) (m_iYOffset + 2)), height, getPimplesContainerShortSide(), ((int) (m_iPimplesContainerLongSide)));
		}
	}

	public int getPimplesContainerShortSide()
	{
		if (getOrientation() == 0)
		{
			// Half the bar's thickness plus 2 pixels, measured across the bar: height when
			// horizontal, width when vertical.
			return (getHeight() / 2) + 2;
		}
		else
		{
			return (getWidth() / 2) + 2;
		}
	}

	/**
	 * Swing uses contains for mouse hit testing, so only points inside the dot container count as
	 * being on the component. Clicks elsewhere on the bar are not delivered to it.
	 */
	public boolean contains(int x, int y)
	{
		return getPimplesContainerShape().contains(x, y);
	}

	public void paintPimplesContainerShadow(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;

		Rectangle2D pimplesContainerRectangle = getPimplesContainerShape().getBounds2D();

		Line2D outerBorder = null;
		Line2D innerBorder = null;
		if (getOrientation() == 0)
		{
			// Horizontal: the container's bottom and right edges are shaded. Vertical: the right
			// and top edges are shaded. The side lines end one pixel short so they do not
			// double-draw the corner.
			outerBorder = new Line2D.Double(pimplesContainerRectangle.getX(),
																		  pimplesContainerRectangle.getY() + pimplesContainerRectangle.getHeight(),
																		  pimplesContainerRectangle.getX() + pimplesContainerRectangle.getWidth(),
																		  pimplesContainerRectangle.getY() + pimplesContainerRectangle.getHeight());
			innerBorder = new Line2D.Double(pimplesContainerRectangle.getX() + pimplesContainerRectangle.getWidth(),
																		  pimplesContainerRectangle.getY(),
																		  pimplesContainerRectangle.getX() + pimplesContainerRectangle.getWidth(),
																		  (pimplesContainerRectangle.getY() + pimplesContainerRectangle.getHeight()) - 1);
		}
		else
		{
			outerBorder = new Line2D.Double(pimplesContainerRectangle.getX() + pimplesContainerRectangle.getWidth(),
																		  pimplesContainerRectangle.getY(),
																		  pimplesContainerRectangle.getX() + pimplesContainerRectangle.getWidth(),
																		  (pimplesContainerRectangle.getY() + pimplesContainerRectangle.getHeight()) - 1);
			innerBorder = new Line2D.Double(pimplesContainerRectangle.getX(),
																		  pimplesContainerRectangle.getY(),
																		  pimplesContainerRectangle.getX() + pimplesContainerRectangle.getWidth(),
																		  pimplesContainerRectangle.getY());
		}
		Paint originalPaint = g2d.getPaint();
		g2d.setPaint(new Color(80, 80, 80, 100));
		g2d.draw(outerBorder);
		g2d.draw(innerBorder);
		g2d.setPaint(originalPaint);
	}

	protected void paintPimples(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;

		Object originalAntialiasingValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Paint originalPaint = g2d.getPaint();

		g2d.setPaint(getPimplesContainerGradientPaint());

		g2d.fill(getPimplesContainerShape());
		g2d.setPaint(new Color(80, 80, 80, 100));
		g2d.draw(getPimplesContainerShape());

		g2d.setPaint(originalPaint);

		// Worked spacing for the horizontal case with bar height 20 and short side 12. The x gap
		// is round((40 - 6*3) / 7) = round(3.14) = 3. The y gap is round((12 - 3) / 2) =
		// round(4.5) = 5. Each dot then advances 3 + 3 = 6 pixels.
		double pimplesNumber = 6;
		double pimplesRows = 1;

		double pimpleWidth = 3;
		double pimpleHeight = 3;
		long lXdistancePimples = (long) Math.round((double) (m_iPimplesContainerLongSide - (pimplesNumber * pimpleWidth)) / (pimplesNumber + 1));
		long lYdistancePimples = (long) Math.round((double) (getPimplesContainerShortSide() - (pimpleHeight * pimplesRows)) / (pimplesRows + 1));

		Point2D point = new Point2D.Double(lXdistancePimples, lYdistancePimples);
		// The first dot is offset by one gap from the container's top-left corner; that position
		// is kept as the origin for every row.
		point.setLocation(getPimplesContainerShape().getBounds().getX() + point.getX(), getPimplesContainerShape().getBounds().getY() + point.getY());

		double xOrigin = point.getX(); // remember starting position.
		double yOrigin = point.getY();

		AffineTransform originalT = g2d.getTransform(); // remember original
		// AffineTransform.
		if (getOrientation() == 1)
		{
			// Rotating a quarter turn about the first dot turns the row of dots into a column
			// running downward, matching the vertical container.
			AffineTransform t = new AffineTransform(originalT);
			t.rotate(Math.PI / 2, xOrigin, yOrigin);
			g2d.setTransform(t);
		}

		for (int i = 0; i < pimplesRows; i++)
		{
			// Odd rows would start half a gap further right and draw one dot fewer. With the
			// single row configured here, only row 0 is drawn.
			if ((i % 2) == 0)
			{
				point.setLocation(xOrigin, yOrigin + (i * (lYdistancePimples + pimpleHeight)));
			}
			else
			{
				point.setLocation(xOrigin + (lXdistancePimples / 2.0) + pimpleWidth, yOrigin + (i * (lYdistancePimples + pimpleHeight)));
			}
			for (int j = 1; j <= pimplesNumber; j++)
			{
				if (((i % 2) != 0) && (j == pimplesNumber))
				{
					continue;
				}
				Point2D end = new Point2D.Double(point.getX() + pimpleWidth, point.getY() + pimpleHeight);
				Paint background = null;
				try
				{
					// A fresh gradient runs diagonally across each 3x3 dot. The same fallback
					// applies when the shared arrays are invalid.
					background = new LinearGradientPaint(end, point, m_backgroundFractions, m_backgroundColors);
				}
				catch (IllegalArgumentException e)
				{
					background = new Color(15658734);
				}
				g2d.setPaint(background);
				g.fillOval((int) point.getX(), (int) point.getY(), (int) pimpleWidth, (int) pimpleHeight);
				background = null;

				point.setLocation(point.getX() + lXdistancePimples + pimpleWidth, point.getY());
			}
		}

		if (getOrientation() == 1)
		{
			g2d.setTransform(originalT);
		}

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, originalAntialiasingValue);
	}

	private Paint getBackgroundGradientPaint()
	{
		try
		{
			LinearGradientPaint gradientPaint = null;
			Point2D start = null;
			Point2D end = null;

			// Horizontal bars shade top to bottom and vertical bars shade left to right. A zero
			// height or width makes start equal end, which LinearGradientPaint rejects, so the
			// solid fallback is returned.
			if (getOrientation() == 0)
			{
				start = new Point2D.Double(0, 0);
				end = new Point2D.Double(0, getHeight());
				gradientPaint = new LinearGradientPaint(start, end, m_backgroundFractions, m_backgroundColors);
			}
			else
			{
				start = new Point2D.Double(0, 0);
				end = new Point2D.Double(getWidth(), 0);
				gradientPaint = new LinearGradientPaint(start, end, m_backgroundFractions, m_backgroundColors);
			}
			return gradientPaint;
		}
		catch (IllegalArgumentException e)
		{
			return new Color(15658734);
		}
	}

	private Paint getPimplesContainerGradientPaint()
	{
		try
		{
			LinearGradientPaint gradientPaint = null;
			Point2D start = null;
			Point2D end = null;
			// Same direction rule as the bar background, but spanning only the container's
			// rectangle so the full gradient fits inside it.
			Rectangle r = getPimplesContainerShape().getBounds();
			if (getOrientation() == 0)
			{
				start = new Point2D.Double(r.getX(), r.getY());
				end = new Point2D.Double(r.getX(), r.getY() + r.getHeight());
				gradientPaint = new LinearGradientPaint(start, end, m_backgroundFractions, m_backgroundColors);
			}
			else
			{
				start = new Point2D.Double(r.getX(), r.getY());
				end = new Point2D.Double(r.getX() + r.getWidth(), r.getY());
				gradientPaint = new LinearGradientPaint(start, end, m_backgroundFractions, m_backgroundColors);
			}
			return gradientPaint;
		}
		catch (IllegalArgumentException e)
		{
			Color color = new Color(15658734);
			return color;
		}
	}

	public int getOrientation()
	{
		return m_orientation;
	}

	public void setOrientation(int orientation)
	{
		m_orientation = orientation;
	}
}
