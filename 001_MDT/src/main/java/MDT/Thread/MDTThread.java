package MDT.Thread;

import MDT.Communication.CommunicationChannel;
import MDT.Communication.Messages.DataSessionStartMessage;
import MDT.DataFlowElement.JMDTAbstractDataFlowElement;
import MDT.DataFlowElement.JMDTTerminal;
import MDT.Helper.ProgressStatusFrame;
import MDT.Information.Structure.MemoryMapInfo;
import MDT.Information.Structure.PageInfo;
import MDT.Information.Thread.DataFlowElementInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.DialogMemory;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.Memory.ThreadMemory;
import MDT.Wrapper.JMDTBoolean;
import MDT.Wrapper.JMDTDouble;
import MDT.Wrapper.JMDTList;
import MDT.Wrapper.JMDTLong;
import MDT.Wrapper.JMDTString;

import java.util.ArrayList;
import java.util.Map;

/**
 * Class to run the Threads. Contains all the Dataflowelements,
 * the Memory of the Thread and the Communication
 * 
 */
public final class MDTThread extends Thread {
	/**
	 * true if the Thread was started at least one time
	 */
	public boolean wasStarted = false;

	/**
	 * True, if this Thread has no DataFlowElements (for breaking the run)
	 */
	private boolean isEmpty = false;

	/**
	 * The Logger for logging the Information
	 */
	private static final MDTLogger LOGGER = MDTLogger.getInstance();

	/**
	 * Array with all Dataflowelements of this Thread
	 */
	private JMDTAbstractDataFlowElement[] dataFlowElementArray = null;

	/**
	 * The Sockets to the Hardware (if used)
	 */
	private CommunicationChannel communication = null;

	/**
	 * The current Dataflowelement used with the Thread
	 */
	private int currentDataFlowElement;

	/**
	 * The Port the Thread is using for communication with the Hardware
	 */
	private int port;
	
	/**
	 * The ID of the Communication Channel, the Thread is using (if used)
	 */
	private int channelID;
		
	/**
	 * true if this Thread was started as a global error Thread
	 */
	private boolean m_bIsGlobal = false;
	
	/**
	 * The priority group of this Thread
	 */
	public int threadgroup;
	
	/**
	 * The memory with the variables of this Thread
	 */
	public ThreadMemory ThreadMemory = null;
	
	/**
	 * -1 until initialized; 0 for error Threads; 1 if Init; 2 if Main; 3 if Stop; otherwise Project Threads
	 */
	public int Id = -1;

	/**
	 * True while the Thread is not running
	 */
	private boolean isStopped = true;

	/**
	 * True, if the stop Thread function is enabled and the run() breaking
	 */
	private boolean stopRunning = false;

	/**
	 * Progress screen of the Thread, if enabled
	 */
	private ProgressStatusFrame progressStatusFrame = null;

	/**
	 * ArrayList with all Threads of the Current Page memory
	 */
	private ArrayList<MDTThread> threadArrayList;
	
	/**
	 * The page this Thread belongs to
	 */
	public PageMemory connectedPageMemory = null;

	/**
	 * Constructor to initialize a Thread
	 * @param iThreadID the ID of the Thread to Create
	 * @param p_str_hostname the com host name
	 * @param p_bIsError true, if it is the global error Thread
	 * @param b_showLoadingScreen true, if you want to display a progress screen
	 * @param p_pgCurrentPage the current page for the Thread
	 */
	private MDTThread(int iThreadID, String p_str_hostname, boolean p_bIsError, boolean b_showLoadingScreen, PageMemory p_pgCurrentPage){
		init(iThreadID, p_str_hostname, p_bIsError, b_showLoadingScreen, null, p_pgCurrentPage);
	}
	

	/**
	 * 
	 * @param iThreadID the ID of the Thread to Create
	 * @param p_str_hostname the com host name
	 * @param p_bIsError true, if it is the global error Thread
	 * @param b_showLoadingScreen true, if you want to display a progress screen
	 * @param arrParameter Parameter for the parameter Object
	 * @param p_pgCurrentPage the current page
	 */
	private MDTThread(int iThreadID, String p_str_hostname, boolean p_bIsError, boolean b_showLoadingScreen, ArrayList<JMDTThreadParam> arrParameter, PageMemory p_pgCurrentPage){
		init(iThreadID, p_str_hostname, p_bIsError, b_showLoadingScreen, arrParameter, p_pgCurrentPage);
	}

	/**
	 * Initialize all important Objects for a Thread
	 * (setting the variables and creating the DataFlowelements)
	 * @param iThreadID the ID of the Thread to Create
	 * @param p_str_hostname the com host name
	 * @param p_bIsError true, if it is the global error Thread
	 * @param b_showLoadingScreen true, if you want to display a progress screen
	 * @param arrParameter Parameter for the parameter Object
	 * @param p_pgCurrentPage the current page
	 */
	private void init(int iThreadID, String p_str_hostname, boolean p_bIsError, boolean b_showLoadingScreen, ArrayList<JMDTThreadParam> arrParameter, PageMemory p_pgCurrentPage){
		// Without a page nothing is set up: Id stays -1, no memory is created and no elements are
		// built.
		if (p_pgCurrentPage==null)
			return;

		// If the Thread has no DataFlowElements, return
		this.isEmpty = p_pgCurrentPage.PageInfo.ThreadInfoArray[iThreadID].DataFlowElementInfoArray.length<1;
		
		// Global Threads
		if(p_bIsError==true){
			// The global error thread takes Id 0 and port -1, so no hardware channel is opened,
			// and it is marked global so that a page switch does not end it.
			this.Id = 0;
			this.port = -1;				
			this.channelID = 0;
			this.m_bIsGlobal =true;
		
			this.setName("GlobalErrorThread");
		}
		
		// Set the current page
		this.connectedPageMemory = p_pgCurrentPage;
		
		// Set the ArrayList of Threads
		this.threadArrayList = this.connectedPageMemory.threadList;
		
		// Create the progress screen, if enabled
		if(b_showLoadingScreen==true)
			// Page Init and Main Thread
			if(iThreadID==1 && this.connectedPageMemory == GlobalMemory.MemoryPage)
			{
				// The Init thread of GlobalMemory.MemoryPage uses the shared frame without a total
				// and advances it by one per step in run(); other threads get a frame sized to
				// their element count and report the index directly.
				this.progressStatusFrame = ProgressStatusFrame.getInstance();
				this.progressStatusFrame.setText("Processing Init Thread");
			}
			else
				this.progressStatusFrame = ProgressStatusFrame.getInstance(this.connectedPageMemory.PageInfo.ThreadInfoArray[iThreadID].DataFlowElementInfoArray.length);
		
		// If the Thread has no DataFlowElements, stop
		if(this.isEmpty==true){
			// An empty thread returns before memory and elements exist, so for a non-error thread
			// Id stays -1 and ThreadMemory stays null; run() then only closes the progress frame.
			return;
		}
		
		//the Array with DataFlowElements
		DataFlowElementInfo[] currentDataFlowArray;
		
		//Init Normal thread or error Thread
		if(p_bIsError==false){
			// A port of -1 in the thread info means the thread talks to no hardware (see below).
			this.Id = iThreadID;
			this.port = this.connectedPageMemory.PageInfo.ThreadInfoArray[iThreadID].i_port;
			this.channelID = this.connectedPageMemory.PageInfo.ThreadInfoArray[iThreadID].m_nChannelID;
			this.threadgroup = this.connectedPageMemory.PageInfo.ThreadInfoArray[iThreadID].i_group;

			// Variables from the Page, where the Thread is started
			this.ThreadMemory = new ThreadMemory(this.connectedPageMemory.PageInfo.ThreadInfoArray[iThreadID].memoryMapInfo);
			
			//get DataFlowElementArray
			currentDataFlowArray = this.connectedPageMemory.PageInfo.ThreadInfoArray[iThreadID].DataFlowElementInfoArray;
			
			//set thread name
			switch (this.Id) {
			case 0:
				this.setName("MDTthread LocalErrorThread"); //Local Error Thread
				break;
			case 1:{
				this.setName("MDTThread Init");
				break;
			}
			case 2:{
				this.setName("MDTThread Main");
				break;
			}
			case 3:{
				this.setName("MDTThread Stop");
				break;
			}
			default:{
				// Project threads (Id above 3) carry their description in the name.
				this.setName("MDTThread "+this.Id+" "+this.connectedPageMemory.PageInfo.ThreadInfoArray[iThreadID].Description);
				break;
			}
			}
		}else{
			// Variables from the Page, where the Thread is started
			this.ThreadMemory = new ThreadMemory(GlobalMemory.MDTProjectInfo.ThreadInfoArray[0].memoryMapInfo);

			// the first element in the Array is the Global Error Label
			this.threadgroup = GlobalMemory.MDTProjectInfo.ThreadInfoArray[0].i_group;

			// get DataFlowElementArray
			currentDataFlowArray = GlobalMemory.MDTProjectInfo.ThreadInfoArray[0].DataFlowElementInfoArray;
		}
		
		// Initialize the Variables with values, if arrParameter != null
		if (arrParameter!=null){
			// Each parameter replaces the variable at its own index in the array of its type,
			// overwriting the value built from the memory map; a DataType that is none of the five
			// names is skipped.
			int nCount = arrParameter.size();
			for(int nIndex = 0;nIndex < nCount;nIndex++){
				JMDTThreadParam param = (JMDTThreadParam)arrParameter.get(nIndex);
				if(param.DataType == "Boolean")
					this.ThreadMemory.BooleanVariables[param.m_nIndex] = (JMDTBoolean)param.Value;
				else if(param.DataType == "Double")
					this.ThreadMemory.DoubleVariables[param.m_nIndex] = (JMDTDouble)param.Value;
				else if(param.DataType == "Long")
					this.ThreadMemory.LongVariables[param.m_nIndex] = (JMDTLong)param.Value;
				else if(param.DataType == "String")
					this.ThreadMemory.StringVariables[param.m_nIndex] = (JMDTString)param.Value;
				else if(param.DataType == "List")
					this.ThreadMemory.ListVariables[param.m_nIndex] = (JMDTList)param.Value;
			}
		}

		// the priority of the threadgroups
		this.setPriority(ThreadPriorityGroup.fn_getJavaPriority(this.threadgroup));

		// Init the connection to the hardware (none if the port is -1)
		if(LOGGER.isLoggingEnabled())
			LOGGER.log(this.getClass()+": Init the Thread with ID: "+this.Id+" and port: "+this.port);
		// run() starts at element 0 and follows getNextDataFlowElement() until it yields -1.
		this.currentDataFlowElement = 0;
		if(this.port==-1){
			this.communication = null;				
		}else{
			// The socket port is BasicPort plus the thread's offset, e.g. an offset of 3 connects
			// to BasicPort + 3. The session start is sent before any element receives the channel;
			// dialog pages and the global thread also send SetGlobal.
			this.communication = new CommunicationChannel(GlobalMemory.BasicPort+this.port,p_str_hostname,this);
			DataSessionStartMessage dataSessionStartMessage = new DataSessionStartMessage(GlobalMemory.ApplicationID,this.channelID);
			this.communication.SendDataSessionStartMessage(dataSessionStartMessage);
			if((p_pgCurrentPage.getClass()==DialogMemory.class) || (m_bIsGlobal==true))
				this.communication.SendSetGlobalMessage();
		}
		
		// Create an array with all the DataFlowElements which are used in this Thread
		this.dataFlowElementArray = new JMDTAbstractDataFlowElement[currentDataFlowArray.length];
		// Index i becomes the element ID and is the index run() uses for next-element values. A
		// null info or a failed creation leaves the slot null; reaching such a slot makes doAction
		// and getNextDataFlowElement throw, which ends the thread with -1.
		for(int i=0;i<currentDataFlowArray.length;i++){
			JMDTAbstractDataFlowElement dataFlowElement = null;
			if(currentDataFlowArray[i]!=null){
				try{
					dataFlowElement = (JMDTAbstractDataFlowElement)(currentDataFlowArray[i].createInstance());
					// The element is stored only after every setter succeeded, so a partly
					// configured element never enters the array.
					dataFlowElement.setParameter(currentDataFlowArray[i].parameteInfoArray);
					dataFlowElement.setID(i);
					dataFlowElement.setParentThread(this);
					dataFlowElement.setCommunication(this.communication);
					dataFlowElement.setVersion(currentDataFlowArray[i].version);
					this.dataFlowElementArray[i]=dataFlowElement;
				}catch(Exception e){
					if(LOGGER.isWarningLoggingEnabled())
						LOGGER.logWarning(this.getClass()+"Eception while DataFlowElement Initialization, Classname: "+currentDataFlowArray[i].Clazz+e.toString(), e);
				}
			}
		}
	}
		
	/**
	 * Returns true, if this Thread is the global Thread
	 * @return true, if the Thread is global
	 */
	public boolean isGlobal(){
		return m_bIsGlobal;
	}
	
	/**
	 * Runs the Thread until the next Element is -1
	 */
	public void run() {
		// End the Communication if a Terminal stopping element was called
		boolean bIsTerminalStop = false;
		
		// Mark the Thread as started
		this.isStopped = false;
		this.wasStarted = true;
		if(this.isStopped==true)
			return;
		// If the Thread has no DataFlowElements, return
		if (this.isEmpty==true){
			// Close a frame created in init, otherwise the progress screen stays open for a thread
			// that does nothing.
			if(this.progressStatusFrame != null)
				this.progressStatusFrame.fn_closeFrame();
			return;
		}

		// Loop
		while(this.stopRunning==false){

			// If a new Page is running (and this Thread is not executing on the global page) stop this thread
			if(this.threadArrayList != this.connectedPageMemory.threadList){
				// init kept the page's threadList reference; a different list means the page was
				// switched, and stopThread sets it to null with the same effect. Only non-global
				// threads end.
				if(this.isGlobal()==false)
					this.currentDataFlowElement = -1;
			}
					
			// Loop through all the Dataflowelements
			while(this.currentDataFlowElement!=-1 && MDT.Thread.ThreadPriorityGroup.fn_getIsTheadAllowedToRun(this.threadgroup)==true && this.stopRunning==false){
		
				// Do the Action for the current DataFlowElement, if the Thread is not stopped
				if(this.progressStatusFrame !=null){
					// The Init thread advances the shared frame by one per step; others show the
					// current index.
					if(this.Id==1)
						this.progressStatusFrame.increaseCurrentDataFlowElement();
					else
						this.progressStatusFrame.setCurrentDataFlowElement(this.currentDataFlowElement);
				}
				try{
					// An index past the end skips the action, and the next-element step then ends
					// the thread.
					if(dataFlowElementArray.length>this.currentDataFlowElement){
						this.dataFlowElementArray[this.currentDataFlowElement].doAction();
					}
					// Working the dialogMemory.syncObjectGUIorShortcut (wait for correct Objects)
					while(true){
						// Sync with all objects on current page (eg. widgets, timer, shortcuts)
						if(this.ThreadMemory.syncObjectGUIorShortcut == null)
							break;
						// If the element set a sync object, the thread waits here until it is
						// cleared or the page switches. The local copy keeps the lock on the same
						// object if the field is cleared between check and lock.
						Object tmpSyncObject = this.ThreadMemory.syncObjectGUIorShortcut;
						if(tmpSyncObject != null) {
							synchronized(tmpSyncObject) {
								try {
									// The 100 ms timeout rechecks the field even if nobody calls
									// notifyAll.
									tmpSyncObject.wait(100);
								} catch(InterruptedException e) {
									if(LOGGER.isWarningLoggingEnabled())
										LOGGER.logWarning(this.getClass()+"Error while waiting for Synchronisation of Thread ID: " +this.Id+" on DataFlowElement "+this.currentDataFlowElement+e.toString(), e);
								}
							}
						}
							
						// A switch in the Page occured, break the running
						if((this.threadArrayList != this.connectedPageMemory.threadList) && (this.isGlobal()==false))
							break;
					}
 				}catch(Exception ex){
					// A failing action is only logged; the thread still moves on to the next
					// element.
					if(LOGGER.isWarningLoggingEnabled())
						LOGGER.logWarning(this.getClass()+"Error on current page in Thread ID: " +this.Id+" on DataFlowElement "+this.currentDataFlowElement+ex.toString(), ex);
				}

				// Log the trace of the executed element
				if(GlobalMemory.TraceActive){
					// Trace failures are swallowed so tracing never changes the flow.
					try{
					String s_log = dataFlowElementArray[this.currentDataFlowElement].getLogString();
					
					if(s_log!=null)
						LOGGER.log(s_log);
					}catch(Exception e){}
				}
				// Set the next element which have to be executed in this thread	
				try{
					// Keep the executed index to inspect it after moving on.
					int nElement = this.currentDataFlowElement;
					if(this.dataFlowElementArray.length>this.currentDataFlowElement){
						this.currentDataFlowElement = dataFlowElementArray[this.currentDataFlowElement].getNextDataFlowElement();
					}else{
						this.currentDataFlowElement=-1;
					}

					// If the Thread ended on a Terminal, take over whether it closes the communication
					if((this.currentDataFlowElement==-1) && (nElement!=-1)){
						if(nElement<this.dataFlowElementArray.length){
							// Only an exact JMDTTerminal (not a subclass) that ends the chain
							// decides how the socket is closed.
							if(this.dataFlowElementArray[nElement].getClass()==MDT.DataFlowElement.JMDTTerminal.class){
								JMDTTerminal terminal = (JMDTTerminal)this.dataFlowElementArray[nElement];
								bIsTerminalStop = terminal.GetCloseOnTerminate();
							}
						}
					}
				}catch(Exception e){
					// Any failure while picking the next element ends the thread.
					this.currentDataFlowElement=-1;
				}
				
				// If a new Page is running (and this Thread is not executing on the global page) stop this thread
				if(this.threadArrayList != this.connectedPageMemory.threadList){
					if(this.isGlobal()==false)
						this.currentDataFlowElement = -1;
				}
			}
		
			// If the Thread stops, close the Loading screen
			if(this.currentDataFlowElement==-1){
				// If the Thread stops, enable the lower priority groups
				if(this.ThreadMemory.hasDiabaledLowerThreads==true)
					MDT.Thread.ThreadPriorityGroup.fn_enableLowerThreads(this.threadgroup);
				
				// Null the channel after closing so the cleanup below does not close it again.
				if(this.communication!=null){
					this.communication.closeSocket(bIsTerminalStop);
					this.communication=null;
				}
				if(this.progressStatusFrame!=null){
					this.progressStatusFrame.fn_closeFrame();
				}
				this.isStopped = true;
				// Setting stopRunning makes the outer loop exit after this pass's sleep.
				this.stopRunning=true;
			}
			
			// Short delay before the next check
			try{
				// The delay also paces retries while the thread group is not allowed to run; the
				// current element is kept, so the thread resumes where it paused.
				Thread.sleep(100);
			}catch(InterruptedException e){
				if(LOGGER.isWarningLoggingEnabled())
					LOGGER.logWarning(this.getClass()+"Error while Thread sleep with ID: " +this.Id+" on DataFlowElement "+this.currentDataFlowElement+e.toString(), e);
			}
		}
		
		this.isStopped = true;

		// The outer loop exits only when stopRunning is true.
		if(this.stopRunning==true){
			//clear all Dataflowelements
			for(JMDTAbstractDataFlowElement d: this.dataFlowElementArray){
				// Slots whose creation failed are null.
				if(d!=null)
					d.clearElement();
			}

			this.dataFlowElementArray = null;
	
			// close communication
			if(this.communication!=null){
				communication.closeSocket(bIsTerminalStop);
			}

			// Close all objekts used by only this thread
			ThreadMemory.clear();
			// stopThread and initErrorThreadMemory check ThreadMemory for null, since it is gone
			// after this.
			ThreadMemory = null;
			
			//release the loading screen
			this.progressStatusFrame = null;
		}
		this.isStopped = true;

		// Set local Objects to Null, so there is no use, if the Thread is not running
		this.connectedPageMemory = null;

	}

	/**
	 * Create a Global Thread for handling the user defined Error messages
	 * @param iTable the error table
	 * @param iErrorCode the error code
	 */
	public static void runGlobalErrorThread(long iTable, long iErrorCode){
		MDTThread currentThread = null;
		// a page memory holding the global threads (a plain MemoryMapInfo has no variable arrays)
		PageMemory globalPageMemory = new PageMemory(GlobalMemory.MDTProjectInfo.ThreadInfoArray[0].memoryMapInfo);
		globalPageMemory.PageInfo = new PageInfo("-1", "0");
		globalPageMemory.PageInfo.ThreadInfoArray = GlobalMemory.MDTProjectInfo.ThreadInfoArray;
		// This thread is added to no threadList and shows no progress screen.
		currentThread = new MDTThread(0,GlobalMemory.Hostname,true,false, globalPageMemory);
		// Table and code are written before start so the first element already sees them.
		currentThread.initErrorThreadMemory(iTable, iErrorCode);
		if(LOGGER.isLoggingEnabled())
			LOGGER.log(currentThread.getClass()+"Starting global Error Thread with errortable: "+iTable+" and Errorcode "+iErrorCode);
		currentThread.start();
	}

	/**
	 * Creates a Local Thread for handling the local user defined Error messages
	 * @param iTable the error table
	 * @param iErrorCode the error code
	 * @param p_pgCurrentPage the current page
	 */
	public static void runLocalErrorThread(long iTable, long iErrorCode, PageMemory p_pgCurrentPage){
		if(p_pgCurrentPage == null){
			return;
		}
		// Entry 0 of the page is its local error flow; it is started only if it has elements.
		int iDataFlowCount = p_pgCurrentPage.PageInfo.ThreadInfoArray[0].DataFlowElementInfoArray.length;
		//Is there a Thread
		if(iDataFlowCount>0){
			MDTThread currentThread = null;
			// Not added to the page's threadList, unlike threads from runThread.
			currentThread = new MDTThread(0,GlobalMemory.Hostname,false, false, p_pgCurrentPage);
			currentThread.initErrorThreadMemory(iTable, iErrorCode);
			currentThread.start();
		}
	}

	/**
	 * Set the Log Values to the ThreadMemory LongMemory and the Text Information 
	 * to the StringMemory. (Overwrite the old values if the Memory has at least 2 entries)
	 * @param table the errortable to run
	 * @param iErrorCode the Error Code
	 */
	private void initErrorThreadMemory(long table, long iErrorCode){
		// An empty error thread has no memory, so nothing can be set.
		if(this.ThreadMemory == null){
			if(LOGGER.isWarningLoggingEnabled())
				LOGGER.logWarning(this.getClass()+"Error while setting the error codes because the threadMemory is null", null);
			return;
		}
		if((this.ThreadMemory.LongVariables == null) || (this.ThreadMemory.StringVariables == null)){
			if(LOGGER.isWarningLoggingEnabled())
				LOGGER.logWarning(ThreadMemory.getClass()+"Error while setting the error codes because the string or long memory is null", null);		
			return;
		}
		// Setting Last Errortable
		if(this.ThreadMemory.LongVariables.length>=2){
			this.ThreadMemory.LongVariables[0].setLongValue(table);
			this.ThreadMemory.LastErrorsTable = table;
			// Setting Last Errorcode		        
			this.ThreadMemory.LongVariables[1].setLongValue(iErrorCode);
			this.ThreadMemory.LastErrorCode = iErrorCode;
			if(LOGGER.isLoggingEnabled())
				LOGGER.log(this.getClass()+"Setting of errortable: "+table+" and Errorcode "+iErrorCode+" successfull");
		}

		// String slot 0 gets the text looked up by table, then by code; an unknown code writes "no
		// error text found", an unknown table leaves the slot unchanged.
		if(this.ThreadMemory.StringVariables.length>0 && GlobalMemory.ErrorTableHashMap.containsKey(new Long(table))){
			Map<Long,String> errorCodeMap = GlobalMemory.ErrorTableHashMap.get(new Long(table));
			Object errorTextObject = errorCodeMap.get(new Long(iErrorCode));
			
			if(errorTextObject != null){
				String errorText = (String)errorTextObject;
				this.ThreadMemory.StringVariables[0].setStringValue(errorText);
			}
			else{
				this.ThreadMemory.StringVariables[0].setStringValue("no error text found");
			}
			if(LOGGER.isLoggingEnabled())
				LOGGER.log(this.getClass()+"Errortext: "+this.ThreadMemory.StringVariables[0]);
		}
	}

	/**
	 * Method to start an new thread or add it to the threadlist of the Page and runs it
	 * @param iThreadID the ID of the Thread to Create
	 * @param bwaitforthread, if its true wait with the current Thread for the new Thread
	 * @param b_showLoadingScrreen true, if showing the progress screen
	 * @param p_pgCurrentPage the current page
	 */
	public static void runThread(int iThreadID, boolean bwaitforthread, boolean b_showLoadingScrreen, PageMemory p_pgCurrentPage){
		runThread(iThreadID,bwaitforthread, b_showLoadingScrreen, null, p_pgCurrentPage);
	}

	/**
	 * Method to start an new thread or add it to the threadlist of the Page and runs it
	 * @param iThreadID the ID of the Thread to Create
	 * @param waitforthread, if its true wait with the current Thread for the new Thread
	 * @param b_showLoadingScrreen, true if showing the progress screen
	 * @param arrParam the Parameter values
	 * @param p_pgCurrentPage the current page
	 */
	static public void runThread( int iThreadID, boolean waitforthread, boolean b_showLoadingScrreen, ArrayList<JMDTThreadParam> arrParam, PageMemory p_pgCurrentPage){
		MDTThread currentThread = null;
		currentThread = new MDTThread(iThreadID,GlobalMemory.Hostname,false, b_showLoadingScrreen, arrParam, p_pgCurrentPage);
		try{
			// When waiting, the caller blocks in join until the thread ends; an interrupt is
			// logged and the caller returns without waiting further.
			if(waitforthread){
				currentThread.start();
				p_pgCurrentPage.threadList.add(currentThread);
				currentThread.join();
			}else{
				// Added before start, so the page's list holds the thread before it runs.
				p_pgCurrentPage.threadList.add(currentThread);
				currentThread.start();
			}
		} catch(InterruptedException e) {
			if(LOGGER.isWarningLoggingEnabled())
				LOGGER.logWarning(currentThread.getClass()+"Error during start or waiting for the thread with ID: " +iThreadID+e.toString(), e);
		}
	}

	/**
	 * Stops the Thread
	 * @param onClearAllThreads true if called while clearing all threads; then only the run loop is stopped
	 */
	public void stopThread(boolean onClearAllThreads){
		// Snapshot the index, since run() keeps changing it on its own thread.
		int indexCurrent = this.currentDataFlowElement;

		// Abort the current Dataflowelement, if it can not stop by itself
		try{		
			// Local copy because run() sets the array to null when it finishes.
			JMDTAbstractDataFlowElement[] arr = dataFlowElementArray;
			if(indexCurrent >= 0 && arr != null && arr.length > indexCurrent) {
				JMDTAbstractDataFlowElement element = arr !=null ? arr[indexCurrent] : null;
				// Elements that cannot stop by themselves are aborted so run() can leave them.
				if(element != null && !element.canStop()) {
					element.abort();
				}
			}
		}catch(Exception e){}				
	
		// Stop the run loop; without clearing all threads also leave the current element
		if(onClearAllThreads==false){
			// Stop the current dataFlowElement
			this.currentDataFlowElement = -1;
			// With -1 the inner loop also ends at its next check, not only the outer loop.
			this.stopRunning=true;
		}else{
			// Stop the running only
			this.stopRunning=true;
		}

		// A null list no longer matches the page's list, so a non-global run() treats it as a page
		// switch.
		this.threadArrayList = null;

		ThreadMemory threadMemory = this.ThreadMemory;
		
		// Wake up everything waiting on the sync object and clear it
		if(threadMemory != null){
			Object syncObjectGUIorShortcut = null;
				// Repeats until a pass reads null, so a sync object set again during a pass is
				// notified and cleared as well.
				while(threadMemory.syncObjectGUIorShortcut != syncObjectGUIorShortcut){
					syncObjectGUIorShortcut = (Object)threadMemory.syncObjectGUIorShortcut;
					synchronized(threadMemory){
						if(syncObjectGUIorShortcut != null){
							synchronized(syncObjectGUIorShortcut){
								// Wakes run() from its wait(100) at once.
								syncObjectGUIorShortcut.notifyAll();
							}
						}
						threadMemory.syncObjectGUIorShortcut = null;
					}
				}
			}
	}
}
