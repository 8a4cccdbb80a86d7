package MDT.Thread;

import MDT.Memory.PageMemory;

/**
 * Thread starting the Stop flow element and run it 
 * 
 */
public final class StartStopthreadThread extends Thread{
	/**
	 * Value for exiting the program
	 */
	public static int EXIT_PROGRAMM = -1;

	/**
	 * The page the Stop Thread runs on
	 */
	private final PageMemory m_page;

	/**
	 * The constructor to set the current Page
	 * @param currentpage the current page memory
	 */
	public StartStopthreadThread(PageMemory currentpage){
		m_page = currentpage;
	}
	/**
	 * Start the Stop Thread (ID 3) and wait for it
	 */
	public void run(){
		// Runs the Stop thread (ID 3) without a progress screen; join blocks this helper thread,
		// not the caller.
		MDTThread.runThread(3, true, false, this.m_page);
	}
}
