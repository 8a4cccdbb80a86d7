package MDT.Helper.GUI;

import MDT.Helper.GUI.Graphics.JMDTBackgroundPaint;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JMenuBar;

/**
 * Menu bar of the runtime that fills its background with a paint (e.g. the gradient of the project).
 */
public class JMDTMenuBar extends JMenuBar implements JMDTBackgroundPaint
{
	private static final long serialVersionUID = 1L;

	/** Paint of the background; null for the plain background colour */
	private Paint m_paintBackground = null;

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
