package MDT.Helper.GUI;

import MDT.Helper.GUI.Graphics.JMDTBackgroundPaint;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Panel of a page or dialog. It fills its background with a paint (e.g. a gradient) and, if antialiasing is set,
 * paints itself and its children antialiased.
 */
public class JMDTPanel extends JPanel implements JMDTBackgroundPaint
{
	private static final long serialVersionUID = 1L;

	/** Paint of the background; null for the plain background colour */
	private Paint m_paintBackground = null;

	/** true to paint antialiased */
	private boolean m_bAntialiased = false;

	public void setAntialiased(boolean bAntialiased)
	{
		m_bAntialiased = bAntialiased;
		repaint();
	}

	@Override
	public Paint getBackgroundPaint()
	{
		return m_paintBackground;
	}

	@Override
	public void setBackgroundPaint(Paint paint)
	{
		m_paintBackground = paint;
		repaint();
	}

	@Override
	public void paint(Graphics g)
	{
		if (m_bAntialiased && g instanceof Graphics2D)
		{
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		super.paint(g);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (m_paintBackground != null && g instanceof Graphics2D)
		{
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setPaint(m_paintBackground);
			g2d.fillRect(0, 0, getWidth(), getHeight());
			g2d.dispose();
		}
	}
}
