/*
 * Closes dialog frames on a background thread: either one given frame, or every frame in
 * GlobalMemory.DialogList. The static list holds frames whose disposal is pending, so a second
 * request for the same frame starts no thread.
 */
package MDT.Helper.GUI;

import MDT.Memory.GlobalMemory;

import java.util.ArrayList;

public final class JMDTDialogDestructor extends Thread 
{

	JMDTDialogFrame m_frame = null;

	protected static final ArrayList<JMDTDialogFrame> arrlistframes = new ArrayList<JMDTDialogFrame>();
	
	public JMDTDialogDestructor(JMDTDialogFrame frame)
	{
		// A frame already pending disposal gets no second thread, and this destructor is left
		// unstarted.
		if(arrlistframes.contains(frame))
			return;
		arrlistframes.add(frame);
		this.m_frame=frame;
		if(m_frame!=null)
			super.start();
	}
	
	public JMDTDialogDestructor()
	{
		m_frame = null;
		super.start();
	}
	
	/**
	 * Does nothing; the thread is started by the constructors only.
	 */
	public void start()
	{
	}
	
	public void run()
	{
		if(m_frame==null)
		{
			// Repeats until the dialog map is empty, closing a copy of its values each pass and
			// pausing 50 ms between passes.
			while(GlobalMemory.DialogList.size()>0)
			{
				try
				{
					JMDTDialogFrame[] list = GlobalMemory.DialogList.values().toArray(new JMDTDialogFrame[0]);
					for(JMDTDialogFrame d : list)
					{
						d.CloseProjectPerformed();
					}
					try
					{
						Thread.sleep(50);
					}
					catch(Exception ex){}
				}
				catch(Exception ex){}
			}
		}
		else
		{
			ArrayList<JMDTDialogFrame> tmparrlistframes = arrlistframes;
			if(tmparrlistframes!=null)
			{
						Long DUID = null;
						try
						{
							DUID = m_frame.DlgMem.getDUID();
							m_frame.m_Dispose();
						}
						catch(Exception ex)
						{
							// If disposal fails, the dialog is still dropped from the map by its
							// id. That id stays null when getDUID itself threw.
							GlobalMemory.DialogList.remove(DUID);
						}
						tmparrlistframes.remove(m_frame);
			}

		}
		m_frame=null;
	}
}
