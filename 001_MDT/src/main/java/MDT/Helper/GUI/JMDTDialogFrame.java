/*
 * Shows one runtime dialog as a Swing frame and runs its logic on a dedicated thread.
 * showDialogBox builds the frame, which registers itself in GlobalMemory.DialogList under its DUID
 * when that DUID is above -1. It then starts a thread whose run positions the frame, places the
 * content in this frame or in a host's status bar via SetStatusBarMode, and blocks in the
 * ControlApplication until the dialog logic ends, after which it tears the dialog down. m_Dispose
 * is the other teardown path, and both remove the frame from DialogList, where
 * RemoveFromDialogList hands child dialogs to this frame's own parent. Dialogs flagged unique are
 * limited to one frame per DialogInfo through a shared static map.
 */
package MDT.Helper.GUI;

import MDT.GUI.JMDTAbstractGuiElement;
import MDT.Helper.ParameterHelper;
import MDT.Information.Structure.DialogInfo;
import MDT.Memory.DialogMemory;
import MDT.Memory.GlobalMemory;
import MDT.Thread.ControlApplication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.WindowConstants;

public final class JMDTDialogFrame extends RuntimeJFrame implements Runnable, WindowListener, ComponentListener, JMDTGlassPaneBlockable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Dialog state shared with the GUI elements and the control logic; its DUID is the key in
	 * GlobalMemory.DialogList, and any DUID not above -1 makes the constructor skip all setup and
	 * showDialogBox destroy the frame instead of starting it.
	 */
	public final DialogMemory DlgMem;
	/**
	 * Frame that receives this frame's redispatch setting; reassigned to this frame's own parent
	 * when that parent closes, see RemoveFromDialogList.
	 */
	private RuntimeJFrame ParentRuntimeJFrame;
	/**
	 * DUID of the dialog whose status bar or title bar holds this frame's content; null when no
	 * dialog hosts it.
	 */
	private Long StatusbarParentDUID = null;
	private ControlApplication controllThreads = null; //threads, which are started during the run
	/**
	 * At most one frame per DialogInfo for unique dialogs; guarded by synchronizing on the map,
	 * filled in the constructor and emptied at the end of run.
	 */
	private final static HashMap<DialogInfo, JMDTDialogFrame> m_UniqueFrames = new HashMap<DialogInfo, JMDTDialogFrame>();
	/**
	 * Set when run starts or m_Dispose is called, so run executes its body at most once and never
	 * after disposal.
	 */
	private boolean m_bWasStarted = false;
	
	
	private JMDTDialogFrame(DialogMemory dmem, RuntimeJFrame parent)
	{
		JPanel jLayoutedPanel = new JPanel(new BorderLayout());
		ParentRuntimeJFrame = null;
		JPanel content = null;
		if (GlobalMemory.UseZoomPanel)
		{
			JMDTZoomPanel zoomPanel = new JMDTZoomPanel(dmem.getDUID());
			content = zoomPanel;
			zoomPanel.setUsesZoom(true);
		}
		else
		{
			content = new JPanel();
		}
		
		JScrollPane scrollPane = new JScrollPane(jLayoutedPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.setContentPane(scrollPane);
		scrollPane.setViewportView(jLayoutedPanel);
		scrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
		this.setPanels(jLayoutedPanel, content);
		
		if ((!(parent instanceof JMDTDialogFrame)) && (!(parent instanceof RuntimeJFrame)) && (parent != null))
		{
			throw new IllegalArgumentException("As parent is only an instance of JMDTDialogFrame and RuntimeJFrame allowed");
		}
		
		DlgMem = dmem;
		
		
		// A second frame for a DialogInfo already shown is invalidated here; when that leaves the
		// DUID at -1 or below, the block below is skipped and showDialogBox hands the frame to
		// JMDTDialogDestructor.
		if (DlgMem.m_bUnique)
		{
			synchronized(m_UniqueFrames)
			{
				if (m_UniqueFrames.get(DlgMem.Infostructure) == null)
				{
					m_UniqueFrames.put(DlgMem.Infostructure, this);
				}
				else
				{
					DlgMem.InvalidateDUID();
				}
			}
		}
		
		if (DlgMem.getDUID() > -1)
		{
			
			this.addWindowListener(this);
			this.addComponentListener(this);
			
			ParentRuntimeJFrame = parent;
			
			controllThreads = new ControlApplication(-1, DlgMem);
			
			// The first pack lays out the frame before the page size is known; the second, after
			// the preferred and minimum sizes are set from GetPageSize, grows the frame to fit the
			// whole page.
			this.pack();
			
			Dimension Screensize = GlobalMemory.Applet.GetPageSize(DlgMem);
			jLayoutedPanel.setPreferredSize(Screensize);
			jLayoutedPanel.setMinimumSize(Screensize);
			if (content instanceof JMDTZoomPanel)
			{
				((JMDTZoomPanel)content).SetZoomBaseSize(Screensize);
			}
			this.pack();
		
			//call initgui from the applet
			GlobalMemory.Applet.initGUI(dmem, m_panelContent);
			
			this.setTitle(ParameterHelper.getInstance().loadStringOrPlaceholder(DlgMem.Infostructure.TitleTextID));
			
			// Registering last means the guard in run only passes once the frame is fully built.
			GlobalMemory.DialogList.put(DlgMem.getDUID(), this);
		}
		
	}
	
	/**
	 * Returns right after starting the dialog thread unless the memory requests a pause; then the
	 * caller waits in join until run has finished its teardown, and an interrupt ends that wait
	 * early without closing the dialog.
	 */
	public static void showDialogBox(DialogMemory dmem, RuntimeJFrame parent)
	{
	    
		JMDTDialogFrame dframe = new JMDTDialogFrame(dmem, parent);
	    dframe.setAlwaysOnTop(dmem.m_bAlwaysOnTop);
		if (dmem.getDUID() > -1)
		{
			Thread starterthread = new Thread(dframe, "DialogThread - " + dmem.Infostructure.Id + ": " + dmem.PageInfo.Description + " - " + dmem.getDUID());
			starterthread.start();
			if (dmem.Pause)
			{
				try
				{
					dframe.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					starterthread.join();
				} catch (InterruptedException e) {}
			}
		}
		else
		{
			new JMDTDialogDestructor(dframe);
		}
	}

	/**
	 * The ControlApplication run call blocks for the dialog's lifetime, so everything after it is
	 * the teardown on normal exit; the guard makes a second call, a call after m_Dispose or one
	 * for an unregistered frame do nothing.
	 */
	public void run() //this is the main thread, which does the main logic 
	{
		if ((!m_bWasStarted) && (GlobalMemory.DialogList.containsKey(DlgMem.getDUID())))
		{
			m_bWasStarted = true;
			Long ParentDUID = null;
			if (ParentRuntimeJFrame instanceof JMDTDialogFrame)
			{
				ParentDUID = ((JMDTDialogFrame)ParentRuntimeJFrame).DlgMem.getDUID();
			}

			this.pack();
			
			Toolkit tk = Toolkit.getDefaultToolkit();
            Rectangle rect_MainFrame = (Rectangle)GlobalMemory.Applet.mainJFrame.getBounds();
			
			Rectangle rect_bounds = this.getBounds();
			
			// Centres the frame on the main frame: a 1000x800 main frame at (0,0) and a 400x300
			// dialog give (300,250); setVisible later moves it onto the screens if needed.
			rect_bounds.x = (int) (rect_MainFrame.x + ((rect_MainFrame.width - rect_bounds.width)/2));
			rect_bounds.y = (int) (rect_MainFrame.y + ((rect_MainFrame.height - rect_bounds.height)/2));
			
			this.setBounds(rect_bounds);
			
            SetStatusBarMode(DlgMem.m_iStatusBarType, ParentDUID);

	        // Two resize events are queued so componentResized runs resizeContent on the event
	        // thread once the content has been placed.
	        EventQueue eventqueue = tk.getSystemEventQueue();
	        ComponentEvent event = new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED);
	        eventqueue.postEvent(event);
	        event = new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED);
	        eventqueue.postEvent( event );
	        
			controllThreads.run();

			
	        // Re-enables redispatch, which SetStatusBarMode disabled for a modal dialog shown in
	        // its own frame.
	        if (this.DlgMem.m_bModal)
	        {
	        	fn_setRedispatchEvents(true, this);
	        }
			
	        if (StatusbarParentDUID != null)
	        {
	        	RuntimeJFrame parent = null;
	        	parent = GlobalMemory.DialogList.get(StatusbarParentDUID);
				if (parent == null)
				{
					parent = GlobalMemory.Applet.mainJFrame;
				}
			    parent.fn_removeStatusBar(m_panelContent);
	        }
	        
		    this.setVisible(false);
		    RemoveFromDialogList();
		    
		    if (DlgMem.m_bUnique)
			{
		    	synchronized(m_UniqueFrames)
		    	{
		    		if (DlgMem.getDUID() > -1)
		    		{
		    			m_UniqueFrames.remove(DlgMem.Infostructure);
		    		}
				}
			}

		    DlgMem.clear();
		    
		}
	}
	
	/**
	 * Every time the frame is shown, its bounds are first moved onto the visible screen area.
	 */
	public void setVisible(boolean bVisible)
	{
		if (bVisible == true)
		{
			Rectangle rt = getBounds();
			ChangeRectangleToFitWithinVisibleAreaOnScreen(rt);
			setBounds(rt);
		}
		super.setVisible(bVisible);
	}
	
	/**
	 * Builds a polygon from the bounds of every screen configuration, tracing top edges in list
	 * order and bottom edges back in reverse, and moves rt only when it is not fully inside.
	 * Overflow is measured against the polygon's size counted from 0: on one 1920x1080 screen a
	 * 400x300 rectangle at (1800,900) overflows by 280 and 120 and moves to (1520,780). Negative
	 * coordinates are then set to 0, and if column x is inside at y=1, rt is raised until its
	 * bottom-left corner is inside.
	 */
	public static void ChangeRectangleToFitWithinVisibleAreaOnScreen(Rectangle rt)
	{
		Polygon pt = new Polygon();
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment(); 
		GraphicsDevice[] screenDevices = ge.getScreenDevices();
		ArrayList<Rectangle> lstScreenBounds = new ArrayList<Rectangle>();
		for (GraphicsDevice cgd: screenDevices) 
		{
			for (GraphicsConfiguration cgc: cgd.getConfigurations()) 
			{
				Rectangle rg = cgc.getBounds();
				lstScreenBounds.add(rg);
			}
		}
		
		for (int i = 0; i < lstScreenBounds.size(); i++) 
		{
			Rectangle rg = lstScreenBounds.get(i);
			pt.addPoint(rg.x, rg.y);
			pt.addPoint(rg.x + rg.width, rg.y);
		}
		
		for (int i = lstScreenBounds.size() - 1; i >= 0; i--) 
		{
			Rectangle rg = lstScreenBounds.get(i);
			pt.addPoint(rg.x + rg.width, rg.y + rg.height);
			pt.addPoint(rg.x, rg.y + rg.height);
		}
		
		Dimension dimScreenSize = pt.getBounds().getSize();
		
		if (pt.contains(rt) == false)
		{
			int iVirtualWidth  = rt.x + rt.width;
			int iXPosOffset    = iVirtualWidth - dimScreenSize.width;
			int iVirtualHeight = rt.y + rt.height;
			int iYPosOffset    = iVirtualHeight - dimScreenSize.height;
		
			if ( iYPosOffset > 0 )
			{
				rt.y -= iYPosOffset;
			}
		
			if ( iXPosOffset > 0 )
			{
				rt.x -= iXPosOffset;
			}
		
			if ( rt.x < 0 )
			{
				rt.x = 0;
			}
		
			if ( rt.y < 0 )
			{
				rt.y = 0;
			}
			
			if (pt.contains(rt.x, 1))
			{
				while ((!pt.contains(rt.x, rt.y + rt.height)) && rt.y > 0) 
				{
					rt.y--;
				}
			}			
		}
	}
	
    //modes 0 and -1 show the content in the frame itself (-1 keeps the frame hidden),
    //any other mode moves it into the parent's status bar
	public void SetStatusBarMode(int mode, Long ParentDUID)
	{
        RuntimeJFrame parent = null;
        // Stored before the recursion below can overwrite it with an outer host; mode 0 or -1
        // clears it again.
        StatusbarParentDUID = ParentDUID;
        if (ParentDUID != null)
        {
        	parent = (RuntimeJFrame)GlobalMemory.DialogList.get(ParentDUID);
        }
        if (parent == null)
        {
        	parent = GlobalMemory.Applet.mainJFrame;
        }
        else
        {
        	// When the host dialog's own content sits in another dialog's status bar, the content
        	// is passed on to that outer host, so nested status bars collapse into the outermost
        	// one.
        	Long outerStatusbarParentDUID = ((JMDTDialogFrame)parent).StatusbarParentDUID;
        	if (outerStatusbarParentDUID != null)
        	{
        		SetStatusBarMode(mode, outerStatusbarParentDUID);
        		return;
        	}
        }
        if ((mode == 0) || (mode == -1))
        {
        	if (this.DlgMem.m_bModal)
            {
            	this.fn_setRedispatchEvents(false, this);
            }
	    	// Moving the content back only when it is not already in the layer panel lets repeated
	    	// calls with mode 0 do no extra work.
	    	if ((m_panelContent != null) && (m_panelContent.getParent() != m_panelLayer))
	    	{
	    		parent.fn_removeStatusBar(m_panelContent);
	    		m_panelLayer.add(m_panelContent);
	    	}
	    	if (mode != -1)
	        {
	    		this.setVisible(true);
	        }
	    	StatusbarParentDUID = null;
        }
        else
        {
        	if (this.DlgMem.m_bModal)
            {
            	this.fn_setRedispatchEvents(true, this);
            }
        	this.setVisible(false);
        	if (m_panelContent != null)
        	{
        		
	        	if (!DlgMem.PageInfo.isTitlebar())
	        	{
	        		
	        		// Removing before adding keeps the content from appearing twice in the host's
	        		// status bar when the mode is set again.
	        		parent.fn_removeStatusBar(m_panelContent);
					parent.fn_AddStatusBar(m_panelContent, mode, DlgMem);
				}
	        	else
	        	{
	        		// Title-bar pages replace the host's title bar instead of joining its status
	        		// bar.
	        		parent.setTitleBar(m_panelContent);
	        	}
			}
			
        }
	}

	/**
	 * Closes the dialog when m_iBound is 1 and reports whether it did; RemoveFromDialogList calls
	 * it for dialogs whose status bar host is closing.
	 */
	public boolean PageChangePerformed()
	{
		if (DlgMem.m_iBound == 1)
		{
			new JMDTDialogDestructor(this);
			return true;
		}
		return false;
	}
	
	public void CloseProjectPerformed()
	{
		new JMDTDialogDestructor(this);
	}
	
	
	public void m_Dispose()
	{
		synchronized(this)
        {
			// Setting this first keeps a run that has not started yet from doing anything.
			m_bWasStarted = true;
			if (controllThreads != null)
			{
				controllThreads.stopThread(-1);
				controllThreads = null;
			}
        }
        
        synchronized(GlobalMemory.DialogList)
        {
        	RemoveFromDialogList(); //set all parentframes of childframes to my parentframe

  		    // The frame is shrunk and moved off screen, then SetStatusBarMode with -1 pulls the
  		    // content back from any host without showing the frame, and the next line detaches it.
  		    this.setSize(1,1);
  		    this.setLocation(Integer.MAX_VALUE, Integer.MAX_VALUE);
  		    SetStatusBarMode(-1, StatusbarParentDUID);
  		    m_panelContent.getParent().remove(m_panelContent);
  		    
  		    //clean the gui element arrays
  		    if (DlgMem.GuiElementArray != null)
  		    {
	            for (JMDTAbstractGuiElement ge : DlgMem.GuiElementArray)
	  		    {
	  		    	if (ge != null)
	  		    	{
	  		    		ge.cleanGuiElement();
	  		    	}
	            }
  		    }
	    	
	        if (this.DlgMem.m_bModal)
	        {
	        	this.fn_setRedispatchEvents(true, this);
	        }

            // Listeners are removed before dispose so the windowClosed event it triggers does not
            // create another JMDTDialogDestructor.
            this.removeWindowListener(this);
            this.removeComponentListener(this);
            this.dispose();
        }
	}
	
	private void RemoveFromDialogList()
	{
		if (GlobalMemory.DialogList.containsKey(DlgMem.getDUID()))
	      {
	    	  GlobalMemory.DialogList.remove(DlgMem.getDUID());
	      }
		  
		  //if the child of this window has the parent window, which is closed, we need to convert the parent of the child to the parent of the parent
		  ArrayList<JMDTDialogFrame> arrlistDialog = null;
		  // Copies the map's values, retrying until the copy completes without an exception, so
		  // the loop below works on a snapshot while other threads may change DialogList.
		  while (arrlistDialog == null)
		  {
			  try
			  {
				  arrlistDialog = new ArrayList<JMDTDialogFrame>(GlobalMemory.DialogList.values()); 
			  }
			  catch (Exception ex) {}
		  }
		  for (Iterator<JMDTDialogFrame> iter = arrlistDialog.iterator(); iter.hasNext();)
		  {
			  JMDTDialogFrame current = (JMDTDialogFrame)iter.next();
			  if (current != null)
			  {
				  if ((current.ParentRuntimeJFrame != null) && (current.ParentRuntimeJFrame == this))
				  {
					  current.ParentRuntimeJFrame = this.ParentRuntimeJFrame;
				  }
				  // Dialogs whose content sat in this frame's status bar get it back in their own
				  // frame, and those with m_iBound 1 are then closed.
				  if ((current.StatusbarParentDUID != null) && (current.StatusbarParentDUID.longValue() == DlgMem.getDUID().longValue()))
				  {
					  current.SetStatusBarMode(0, DlgMem.getDUID());
					  current.PageChangePerformed();
				  }
			  }
		  }
	}

	//WindowListener implementation
	public void windowActivated(WindowEvent e) {}

	public void windowClosed(WindowEvent e) //this is called from Windowsystem or my events
	{
		new JMDTDialogDestructor(this);
	}
	
	public void windowClosing(WindowEvent e) //this is called from Windowsystem or my events
	{
		new JMDTDialogDestructor(this);
	}

	public void windowDeactivated(WindowEvent e){}

	public void windowDeiconified(WindowEvent e){}

	public void windowIconified(WindowEvent e){}

	public void windowOpened(WindowEvent e){}

	//ComponentListener implementation
	
	public void componentHidden(ComponentEvent e)
	{
	}

	public void componentMoved(ComponentEvent e)
	{
	}

	/**
	 * Resizing and showing both recompute the content layout from the dialog memory through the
	 * inherited resizeContent.
	 */
	public void componentResized(ComponentEvent e)
	{
	    resizeContent();
	}

	public void componentShown(ComponentEvent e)
	{
	    resizeContent();
	}
	
  	public void resizeContent()
  	{
  		resizeContent(DlgMem);
  	}
  	
	/**
	 * The setting is passed up through the parent chain before this frame's own, so it reaches
	 * each ancestor frame.
	 */
	public void fn_setRedispatchEvents(boolean enableSurface, Object identifier)
    {
		if (ParentRuntimeJFrame != null) //potential loop
		{
			ParentRuntimeJFrame.fn_setRedispatchEvents(enableSurface,identifier);
		}
		super.fn_setRedispatchEvents(enableSurface,identifier);
    }

}
