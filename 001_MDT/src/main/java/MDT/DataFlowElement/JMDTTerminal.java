package MDT.DataFlowElement;

import MDT.MainProgram;
import MDT.Memory.GlobalMemory;

/**
 * This class represent a Terminal and a Delay Element.
 *
 */
public final class JMDTTerminal extends JMDTAbstractDataFlowElement {

	/** Function Type Value from XML/Serialized For Delaying The Thread */
	private static final int FunctionIdDelay = 0;
	/** Function Type Value from XML/Serialized For Terminating Runtime Thread */
	private static final int FunctionIdExitThread = 1;
	/** Function Type Value from XML/Serialized For Exiting the Application */
	private static final int FunctionIdExitApplication = 2;
	/**
	 * Exit thread and exit thread with channel close have no case in doAction; onInit only sets
	 * actionname and closeChannel for them.
	 */
	private static final int FunctionIdExitThreadCloseChannel=3;
	/** Index of the Next Element Stored in Binary or XML Format */
	private static final int PARAM_NEXTELEMENT = 1;

	/** Index of the Delay Time Stored in Binary or XML Format */
	private static final int PARAM_DT_DELAYTIME = 2;

	/** Actioname for Logging */
	private String actionname;


	public JMDTTerminal() {
		super("Terminal/Delay");
	}

	private boolean closeChannel=false;

	@Override
	public void doAction() {

		init();

		switch (functionType) {
			case FunctionIdDelay :
				delay();
				break;
			case FunctionIdExitApplication :
				// Runs on a new thread so doAction returns at once; exitRuntimeCarefully finishes
				// before System.exit(0) ends the JVM.
				new Thread() {
					public void run(){
						MainProgram mainProgram = GlobalMemory.Applet;
						mainProgram.exitRuntimeCarefully();
						System.exit(0);
					}
				}.start();
				break;
			default :
		}
	}
	
	@Override
	protected void onInit() {
		nextdataFlowElement = getLongValueByIndex(PARAM_NEXTELEMENT);
    	switch (functionType) {
			case FunctionIdDelay : 
				
				actionname="Delay";
				break;
			case FunctionIdExitApplication :
				actionname="Exit application";
				break;
			// Falls through on purpose to share the "Exit thread" name. closeChannel is never
			// reset, so once set it stays true for this instance.
			case FunctionIdExitThreadCloseChannel:
				closeChannel=true;
			case FunctionIdExitThread :
				actionname="Exit thread";
				break;
		}
	}
	

	/**
	 * 
	 * Delays the Thread
	 */
	private void delay() {


		// A delay of zero or less skips the wait and returns at once.
		int delayTime = getLongValueByIndex(PARAM_DT_DELAYTIME);
		
		if (isLogging())
			NewTrace("Delay: ",String.valueOf(delayTime),"ms");
		
		try {
			// wait on a sync object published in the thread memory, so the delay can be woken up from outside
			Object sync=new Object();
			// A notify on this object ends the delay early; the wait can also return on a spurious
			// wakeup.
			ParentThread.ThreadMemory.syncObjectGUIorShortcut=sync;
			synchronized (sync) {
				if (delayTime > 0)
					sync.wait(delayTime);
			}
			// Skipped when the wait is interrupted, so the field then still holds sync.
			ParentThread.ThreadMemory.syncObjectGUIorShortcut=null;
		} catch (InterruptedException e) {
			
			if (Logger.isWarningLoggingEnabled())
				Logger.logWarning(getClass() + "Error during Thread sleeping with ID: " + ParentThread.Id +e.toString(), e);
			
		}
	}

	@Override
	public int getNextDataFlowElement() {
		return nextdataFlowElement;
	}

	@Override
	protected void dispose() {
		
	}

	@Override
	protected String getFunctionName() {
		return actionname;
	}

	
	/**
	 * True only after onInit has run with function type 3.
	 */
	public boolean GetCloseOnTerminate()
	{
		return closeChannel;
	}
	
}
