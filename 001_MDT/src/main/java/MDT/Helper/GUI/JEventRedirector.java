package MDT.Helper.GUI;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.lang.ref.WeakReference;

import javax.accessibility.Accessible;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

/**
 * A class that is to be used as a transparent layer that lies above the JMDTZoomPanel. Mouse
 * events and tooltip requests that occur on this layer will be passed directly to the
 * JMDTZoomPanel to which the layer is attached.
 *
 */
final class JEventRedirector extends JMDTTransparentPanel 
		implements ComponentListener, Accessible
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Held weakly so this layer does not keep the zoom panel alive; every use checks for null and
	 * falls back to the JComponent default.
	 */
	private WeakReference<JMDTZoomPanel> m_EventTarget=null;
	
	/**
	 * Constructor
	 * 
	 * @param eventTarget The component to which all incoming events will be sent
	 */
	public JEventRedirector(JMDTZoomPanel eventTarget)
	{
		setVisible(true);
		// transparent over the page: cut no heavyweight element (a Canvas3D) out of it
		setMixingCutoutShape(new Rectangle());
		
		// Enabled explicitly so the process*Event overrides below run even though no mouse
		// listener is registered on this layer.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
		
		// Registration makes the tooltip manager query this layer, whose tooltip methods forward
		// to the target.
		ToolTipManager.sharedInstance().registerComponent(this);
		
		m_EventTarget=new WeakReference<JMDTZoomPanel>(eventTarget);
		
		// Keeps this layer's size equal to the target's on every later resize; the initial size is
		// copied just below.
		eventTarget.addComponentListener(this);
		
		setSize(eventTarget.getSize());
	}
	
	/**
	 * @see javax.swing.JComponent#createToolTip
	 */
	public JToolTip createToolTip() 
	{
		JMDTZoomPanel eventTarget = m_EventTarget.get();
		
		if(eventTarget!=null)
		{
			return eventTarget.createToolTip();	
		}
		
		return super.createToolTip();
	}
	
	/**
	 * @see javax.swing.JComponent#getToolTipText
	 */
	public String getToolTipText() 
	{
		JMDTZoomPanel eventTarget = m_EventTarget.get();
		
		if(eventTarget!=null)
		{
			String strResult = eventTarget.getToolTipText();
			
			return strResult;
		}
		
		return super.getToolTipText();
	}
	
	/**
	 * @see javax.swing.JComponent#getToolTipLocation
	 */
	public Point getToolTipLocation(MouseEvent event) 
	{
		JMDTZoomPanel eventTarget = m_EventTarget.get();
		
		if(eventTarget!=null)
		{
			Point point = eventTarget.getToolTipLocation(event);
			
			return point;
		}
		
		return super.getToolTipLocation(event);
	}
	
    protected void processMouseEvent(MouseEvent e) 
	{
    	super.processMouseEvent(e);
    	
    	// Press, release, click, enter and exit are forwarded only when the point lies inside this
    	// layer's bounds; motion and wheel events are always forwarded.
    	if(this.getBounds().contains(e.getPoint()))
    	{
			JMDTZoomPanel eventTarget = m_EventTarget.get();
			
			if(eventTarget!=null)
			{
				eventTarget.processMouseEvent(e);			
			}
    	}
	}
	
	protected void processMouseMotionEvent(MouseEvent e) 
	{
		super.processMouseMotionEvent(e);
		
		JMDTZoomPanel eventTarget = m_EventTarget.get();
		
		if(eventTarget!=null)
		{
			eventTarget.processMouseMotionEvent(e);			
		}		
	}

	protected void processMouseWheelEvent(MouseWheelEvent e)
	{
		super.processMouseWheelEvent(e);
		
		JMDTZoomPanel eventTarget = m_EventTarget.get();
		
		if(eventTarget!=null)
		{
			eventTarget.processMouseWheelEvent(e);			
		}				
	}

	public void componentHidden(ComponentEvent e)
	{
		
	}

	public void componentMoved(ComponentEvent e)
	{
		
	}

	public void componentResized(ComponentEvent e)
	{
		// Only a resize of the zoom panel changes this layer's size.
		if(e.getSource() instanceof JMDTZoomPanel)
		{
			Dimension size = ((JMDTZoomPanel)e.getSource()).getSize();
			this.setSize(size);
		}
		
	}

	public void componentShown(ComponentEvent e)
	{
		
	}
	protected void fn_dispose()
	{

	}

}
