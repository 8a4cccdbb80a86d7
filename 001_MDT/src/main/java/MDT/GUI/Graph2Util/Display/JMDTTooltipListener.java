package MDT.GUI.Graph2Util.Display;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ToolTipManager;

/**
 * Hides the signal tool tip of a display once the mouse leaves the point
 * where the tool tip was created, and removes itself from the display.
 */
public class JMDTTooltipListener implements MouseListener, MouseMotionListener
{
	/** Distance in pixels the mouse may move before the tool tip is hidden. */
	private static final int TOLERANCE = 3;

	protected Point m_MousePoint;

	protected JMDTDisplayBase m_display;

	public JMDTTooltipListener(Point mousePoint, JMDTDisplayBase display)
	{
		m_MousePoint = mousePoint;
		m_display = display;
	}

	/**
	 * Hides the tool tip and stops listening.
	 */
	private void HideToolTip()
	{
		m_display.removeMouseListener(this);
		m_display.removeMouseMotionListener(this);

		//disabling the manager hides the tool tip window
		ToolTipManager.sharedInstance().setEnabled(false);
		ToolTipManager.sharedInstance().setEnabled(true);
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		if (Math.abs(e.getX() - m_MousePoint.x) > TOLERANCE || Math.abs(e.getY() - m_MousePoint.y) > TOLERANCE) {
			HideToolTip();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		HideToolTip();
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		HideToolTip();
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		HideToolTip();
	}

	@Override
	public void mouseClicked(MouseEvent e)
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
}
