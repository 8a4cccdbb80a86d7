package MDT.Helper.GUI;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Glass pane of a RuntimeJFrame. While at least one object (e.g. a modal dialog) blocks the surface, the pane is
 * visible and takes all mouse and key input, so that nothing reaches the elements below; when the last block is
 * released it is hidden again and the input goes through.
 */
public class JMDTGlassPane extends JComponent implements JMDTGlassPaneBlockable
{
	private static final long serialVersionUID = 1L;

	/** The objects that currently block the surface */
	private final Set<Object> m_setBlockers = new HashSet<Object>();

	public JMDTGlassPane()
	{
		// listeners make this pane the target of the mouse events; they do nothing with them
		MouseInputAdapter mouseBlocker = new MouseInputAdapter() {};
		addMouseListener(mouseBlocker);
		addMouseMotionListener(mouseBlocker);
		addMouseWheelListener(mouseBlocker);

		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				e.consume();
			}

			public void keyReleased(KeyEvent e)
			{
				e.consume();
			}

			public void keyTyped(KeyEvent e)
			{
				e.consume();
			}
		});
		setFocusTraversalKeysEnabled(false);
		setOpaque(false);
		setVisible(false);
	}

	@Override
	public void fn_setRedispatchEvents(boolean enableSurface, Object identifier)
	{
		synchronized (m_setBlockers)
		{
			if (enableSurface)
			{
				m_setBlockers.remove(identifier);
			}
			else
			{
				m_setBlockers.add(identifier);
			}
		}

		if (SwingUtilities.isEventDispatchThread())
		{
			updateBlocking();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					updateBlocking();
				}
			});
		}
	}

	/**
	 * Shows the pane (and takes the focus of the window) while the surface is blocked, hides it otherwise.
	 */
	private void updateBlocking()
	{
		boolean bBlocked;
		synchronized (m_setBlockers)
		{
			bBlocked = !m_setBlockers.isEmpty();
		}

		if (bBlocked != isVisible())
		{
			setVisible(bBlocked);
			if (bBlocked)
			{
				requestFocusInWindow();
			}
		}
	}
}
