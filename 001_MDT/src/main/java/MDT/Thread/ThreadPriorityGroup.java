package MDT.Thread;

import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;

/**
 * Class for the different Priority levels of Threads.
 * The Priority seeks the level of stopping each others
 * (for example a level below will be stopped by a level above).
 * 
 */
public final class ThreadPriorityGroup {
	/** The Logger for logging the Information **/
	private static final MDTLogger LOGGER = MDTLogger.getInstance();
	
	/**
	 * Statements about the Java priority of the
	 * different Priority levels. Statements about the
	 * stopping of slower running prioClasses.
	 * the value is the Priority of the Thread. The lowest one has the
	 * value 0, the highest one 5. 
	 */		

	/**
	 * The top Priority Level
	 */
	public static final int TRIGGER=5;

	/**
	 * Threads with read any Value each time Priority
	 */
	public static final int ALL_VALUES=4;

	/**
	 * Threads with only read on Value Change Priority
	 */
	public static final int VALUE_CHANGE=3;

	/**
	 * Threads with the standardPriority
	 */
	public static final int STANDARD=2;

	/**
	 * Threads with only overwrite Object Priority
	 */
	public static final int OVERWRITE=1;

	/**
	 * Threads with only to a list reading Priority
	 */
	public static final int LIST=0;

	/**
	 * Only get the right priority class for handling
	 * the Threads
	 * @param i_threadgroup the Thread Group
	 * @return the current JavaPriority of the Thread
	 */
	public static int fn_getJavaPriority(int i_threadgroup){
		// Only TRIGGER gets MAX_PRIORITY; groups 0 to 4 and any other value get MIN_PRIORITY.
		switch(i_threadgroup){
			case TRIGGER:
				return Thread.MAX_PRIORITY;
			default:
				return Thread.MIN_PRIORITY;
		}
	}

	/**
	 * 
	 * @param i_Threadgroup the Thread Group
	 * @return true, if this group is allowed to be running and performed
	 */
	public static boolean fn_getIsTheadAllowedToRun(int i_Threadgroup){
		// The group is used as an index into ThreadGroupBooleanArray; a value outside the array
		// throws.
		return GlobalMemory.ThreadGroupBooleanArray[i_Threadgroup];
	}

	/**
	 * Stop all lower priority Groups
	 * @param i_ThreadGroup the Thread Group
	 */
	public static synchronized void fn_lockLowerThreads(int i_ThreadGroup){
		// Only TRIGGER has an effect. The counter holds the number of active lock calls; only the
		// first one clears the flags.
		switch(i_ThreadGroup){
			case TRIGGER:{
				if(GlobalMemory.CounterForStopThreads==0){
					//disable the lower Threads
					for(int i=0;i<i_ThreadGroup-1 ;i++){
						GlobalMemory.ThreadGroupBooleanArray[i] = false;
					}
					GlobalMemory.CounterForStopThreads++;
					if(LOGGER.isLoggingEnabled())
						LOGGER.log("ThreadPriorityGroup: All lower priority Threads are stopped.");
				}else{
					GlobalMemory.CounterForStopThreads++;
					if(LOGGER.isLoggingEnabled())
						LOGGER.log("ThreadPriorityGroup: The counter for stopping the lower priority Threads is increased, the value is:" +GlobalMemory.CounterForStopThreads);
				}
			}
			default:
				break;
		}
	}
	/**
	 * Set all lower priority Groups spinable again
	 * @param i_iThreadGroup the Thread Group
	 */
	public static synchronized void fn_enableLowerThreads(int i_iThreadGroup){
		switch(i_iThreadGroup){
			case TRIGGER:
				// Each call undoes one lock call; run() calls this when hasDiabaledLowerThreads is
				// set. Only the call that brings the counter to 0 sets flags 0 to 3 back to true.
				GlobalMemory.CounterForStopThreads--;
				if(GlobalMemory.CounterForStopThreads==0){
					// enable the lower Threads again
					for(int i=0;i<i_iThreadGroup-1;i++){
						GlobalMemory.ThreadGroupBooleanArray[i] = true;
					}
					if(LOGGER.isLoggingEnabled())
						LOGGER.log("ThreadPriorityGroup: All lower priority Threads can now run again.");
				}else{
					if(LOGGER.isLoggingEnabled())
						LOGGER.log("ThreadPriorityGroup: The counter for running the lower priority Threads is decreacsed, the value is:" +GlobalMemory.CounterForStopThreads);
				}
				break;
			default:
			break;
		}
	}
}
