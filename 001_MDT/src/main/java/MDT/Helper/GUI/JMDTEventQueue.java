/*
 * Replaces the system event queue with one that defers Swing component work requests, can refuse
 * close requests on the main frame, and feeds key events to the shortcut handler. createEventQueue
 * pushes it onto the toolkit queue; the three block methods adjust a counter that dispatchEvent
 * checks for each WINDOW_CLOSING aimed at the main frame.
 */
package MDT.Helper.GUI;

import MDT.Memory.GlobalMemory;
import MDT.Shortcuts.ShortcutManagement;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.text.JTextComponent;

public final class JMDTEventQueue extends EventQueue
{
	/**
	 * Compared with the second comma-separated field of an InvocationEvent's paramString; its
	 * length is kept for the prefix test.
	 */
	private final String repaintrunnablestring = "runnable=javax.swing.SystemEventQueueUtilities$ComponentWorkRequest";
	private final int repaintrunnablestringlenght = repaintrunnablestring.length();
	
	private int iRuntimeWindowCloseBlocks = 0;
	
    public static void createEventQueue()
    {
        JMDTEventQueue queue = new JMDTEventQueue();
        Toolkit.getDefaultToolkit().getSystemEventQueue().push( queue );
    }

    protected void dispatchEvent(AWTEvent event)
    {
    	boolean b_delayedEvent = false;
    	if (event.getID() == InvocationEvent.INVOCATION_FIRST)
    	{
    		if (event instanceof InvocationEvent)
    		{
    			//this is the repaint event, sent by java
    			String[] params = ((InvocationEvent)event).paramString().split(",");
    			// A match hands the event to SiESurfaceUpdateThread instead of dispatching it now;
    			// a field exactly as long as the marker does not match.
    			if (params[1].length() > repaintrunnablestringlenght)
    			{
	    			if ((params[1].substring(0,repaintrunnablestringlenght)).equals(repaintrunnablestring))
	    			{
	    				b_delayedEvent = true;
	    			}
    			}
    		}	
    	}
    	if (b_delayedEvent)
    	{
    		SiESurfaceUpdateThread.fn_PostDelayedEvent((InvocationEvent)event);
    		return;
    	}
    	
    	boolean bAllowToDispatch = true;
		//Prevent the user from closing the runtime
    	if ((iRuntimeWindowCloseBlocks > 0) && (GlobalMemory.Applet != null) && (GlobalMemory.Applet.mainJFrame != null))
    	{
			if (event.getSource() == GlobalMemory.Applet.mainJFrame)
			{
				if (event instanceof WindowEvent)
				{
					if (((WindowEvent)event).getID() ==  WindowEvent.WINDOW_CLOSING)
					{
						bAllowToDispatch = false;
					}
				}
			}
    	}
		if (bAllowToDispatch)
		{
			try
			{
				try
				{
					super.dispatchEvent(event);
				}
				catch(NullPointerException e)
				{
				}
				// Key events reach ShortcutManagement after normal dispatch; keys without Alt or
				// Ctrl aimed at a text component are left out, so typing is not taken as a
				// shortcut.
				if (event instanceof KeyEvent)
				{
					//key Event
					boolean bIsHandled = false;
					
					boolean bWithAlt = ((KeyEvent)event).isAltDown();
					boolean bWithCtrl = ((KeyEvent)event).isControlDown();
					//shortcuts are allways getting handeled
					if ((bWithAlt) || (bWithCtrl))
					{
						bIsHandled = true;
					}
					else
					{
						if (!(event.getSource() instanceof JTextComponent))
						{
							bIsHandled = true;
						}
					}
					
					if (bIsHandled)
					{
				
						ShortcutManagement smt = ShortcutManagement.getInstance();
						int iEvent = ((KeyEvent)event).getID();
						if (iEvent == KeyEvent.KEY_PRESSED)
						{
							smt.keyPressed((KeyEvent)event);
						}
						if (iEvent == KeyEvent.KEY_RELEASED)
						{
							smt.keyReleased((KeyEvent)event);
						}
						if (iEvent == KeyEvent.KEY_TYPED)
						{
							smt.keyTyped((KeyEvent)event);
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Each block is meant to be matched by a release; the counter stays at or above 0, and
     * ReleaseAllBlockAllowOfRuntimeClose clears all blocks at once.
     */
    public synchronized void BlockAllowOfRuntimeClose()
    {
    	if (iRuntimeWindowCloseBlocks < 0)
    	{
    		iRuntimeWindowCloseBlocks = 0;
    	}
    	iRuntimeWindowCloseBlocks++;
    }
    
    public synchronized void ReleaseBlockAllowOfRuntimeClose()
    {
    	if (iRuntimeWindowCloseBlocks > 0)
    	{
	    	iRuntimeWindowCloseBlocks--;
    	}
    	else
    	{
    		iRuntimeWindowCloseBlocks = 0;
    	}
    }
    
    public synchronized void ReleaseAllBlockAllowOfRuntimeClose()
    {
    	iRuntimeWindowCloseBlocks = 0;
    }
}
