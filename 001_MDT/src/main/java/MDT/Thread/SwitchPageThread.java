package MDT.Thread;

import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;

/**
 * Thread for switching to the next page
 * 
 */
public final class SwitchPageThread extends Thread{
	
	/** The Logger for logging the Information **/
	private static final MDTLogger LOGGER = MDTLogger.getInstance();
	
	/**
	 * Start the Switch Page Thread and switch to the next page
	 */
	public void run(){
		if(LOGGER.isLoggingEnabled())
			LOGGER.log(this.getClass()+": Switching to page "+GlobalMemory.NextPage);

		// -1 means no switch is pending.
		if(GlobalMemory.NextPage!=-1){
			if(GlobalMemory.Applet.ThreadControl != null){
				// The switch happens only once thread control exists and is started; otherwise the
				// request is dropped, since NextPage is reset anyway.
				if(GlobalMemory.Applet.ThreadControl.isStarted == true){
					//load the new page
					GlobalMemory.Applet.switchPage(GlobalMemory.NextPage, GlobalMemory.MemoryPage);
				}
			}
			//reset switch next page
			GlobalMemory.NextPage = -1;
		}
	}
}
