package MDT.Communication;

import MDT.Communication.Interface.JMDTSocketInterface;
import MDT.Communication.Messages.AbstractCommunicationMessage;
import MDT.Communication.Messages.ChangePageMessage;
import MDT.Communication.Messages.DataMessage;
import MDT.Communication.Messages.DataMessageContainer;
import MDT.Communication.Messages.DataSessionStartMessage;
import MDT.Communication.Messages.JMDTGlobalCommunicationChannel;
import MDT.Communication.Messages.JMDTRequestMDTDCPort;
import MDT.Communication.Messages.ResponseMessage;
import MDT.Communication.Messages.ResponseMessageContainer;
import MDT.Communication.Messages.ServiceCountMessage;
import MDT.Communication.Messages.ServiceMessage;
import MDT.Communication.Messages.SocketCloseMessage;
import MDT.Communication.Messages.StartDiagnosticMessage;
import MDT.Communication.Messages.StartProgramMessage;
import MDT.Communication.Messages.StopDiagnosticMessage;
import MDT.Helper.JMDTBufferedInputStream;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.Thread.MDTThread;
import MDT.Thread.ThreadPriorityGroup;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class CommunicationChannel {

	//a socket the channel uses beetwen server and client
	private JMDTSocketInterface serverSocket = null;
	// the stream that is used to get data from the server
	private BufferedInputStream inputDataStream = null;
	//the stream that is used to send data to the server
	private BufferedOutputStream outputDataStream = null;	
	// the parent thread which contains this communication channel
	private MDTThread parentThread = null;
	
	private static final MDTLogger LOGGER = MDTLogger.getInstance();	

	  private long totalTimeApend = 0;

	private String hostname;
	private int port;
	
	private boolean m_bSendSocketCloseMessage = false;

	//---------------------------------------------------------------------------------------
	
	public CommunicationChannel(int i_port, String s_host, MDTThread parentThread){
		// The default read timeout passed to setSoTimeout is 180000.
		this(i_port,s_host,parentThread,180000);
	}
	//---------------------------------------------------------------------------------------
	
	/**
	 * default constructor, opens a connection to a server
	 * 
	 * @param i_port
	 *            the portNumber
	 * @param s_host
	 *            the servername
	 * @param parentThread
	 *            the parent thread that creates this channel
	 * @param iTimeout
	 */
	public CommunicationChannel(int i_port, String s_host,
			MDTThread parentThread, int iTimeout) {
		super();
		port = i_port;
		hostname = s_host;
		this.parentThread = parentThread;
		try {
			serverSocket = JMDTSockectFactory.createJMDTSocket(s_host, i_port);
			serverSocket.setSoTimeout(iTimeout);
			// Nagle buffering is disabled so the short fixed-size messages go out without delay.
			serverSocket.setTcpNoDelay(true);
			inputDataStream = new JMDTBufferedInputStream(serverSocket
					.getInputStream(), 1000,true);
			outputDataStream = new BufferedOutputStream(serverSocket
					.getOutputStream());
				if (LOGGER.isLoggingEnabled())
					LOGGER.log(getClass() + ": Connection established to: " + hostname
							+ " port: " + i_port);
			
		} catch (Exception e) {			
			// A failed connection is only logged. The streams stay null and callers must check
			// isConnected.
			if (LOGGER.isWarningLoggingEnabled())			
				LOGGER.logWarning(getClass() + ": No connection to: " + hostname
								+ " port: " + i_port + " Exception: "+e.toString(),e);

		}
	}
	
	//---------------------------------------------------------------------------------------

	/**
	 * @return true if the connection to the server was opened
	 */
	public boolean isConnected() {
		// The input stream is assigned only after the socket is created and configured, and
		// closeSocket clears it.
		return inputDataStream != null;
	}

	//---------------------------------------------------------------------------------------

	/**
	 * if a response for this service was received by this channel, returns true
	 * @param serviceID the service id
	 * @return did the server channel already process this service
	 */
	private boolean fn_wasResposeReceivedFromService(long serviceID) {
		return false;
	}
	
	//---------------------------------------------------------------------------------------
	
	/**
	 * clears all old reponses of a service
	 * @param serviceID the serivce id
	 */
	public void fn_clearOldReponses(long serviceID) {
		// The global map lists, for each service ID, the response IDs to drop from this thread's
		// response map.
		ArrayList<Long> responseArrayList = (ArrayList<Long>) GlobalMemory.MDTProjectInfo.serviceResponseHashMap
				.get(new Long(serviceID));
		if (responseArrayList != null) {			
			Iterator<Long> responseIterator = responseArrayList.iterator();

			while (responseIterator.hasNext()) {
				Long currentLongValue = (Long) responseIterator.next();

				if (parentThread.ThreadMemory.ResponseHashMap
						.containsKey(currentLongValue)) {
					ResponseMessageContainer reponseContainer = (ResponseMessageContainer) parentThread.ThreadMemory.ResponseHashMap
									.get(currentLongValue);
					if (reponseContainer != null){
						Iterator<ResponseMessage>resIterator = reponseContainer.fn_getNewResponseMessageIterator();
						while (resIterator.hasNext()){	
							ResponseMessage rMessage = (ResponseMessage) resIterator.next(); 
							Object[] Array = rMessage.DataMessageContainerMap.values().toArray();
							for (int i = 0; i < Array.length; i++){
								DataMessageContainer dataMessageContainer = (DataMessageContainer)Array[i];
								Iterator<DataMessage>dataMessageIterator = dataMessageContainer.fn_getNewDataMessageIterator();
								while(dataMessageIterator.hasNext()){
									DataMessage dataMessage = (DataMessage)dataMessageIterator.next();
									long ID = dataMessage.fn_getParameterID();
									// Parameter IDs of the contained data messages are used as
									// response IDs, so nested responses are removed depth first
									// before their parent container.
									fn_clearReponse(ID);
								}
							}
						}
					}
					// The container is removed only after its nested responses were cleared.
					parentThread.ThreadMemory.ResponseHashMap.remove(currentLongValue);
				}

			}			
		}
	}
	//---------------------------------------------------------------------------------------
	
	
	public void fn_clearReponse(long ResponseID){
		ResponseMessageContainer reponseContainer = (ResponseMessageContainer) parentThread.ThreadMemory.ResponseHashMap.get(new Long(ResponseID));
		if (reponseContainer != null){
			Iterator<ResponseMessage>resIterator = reponseContainer.fn_getNewResponseMessageIterator();
			while (resIterator.hasNext()){	
				ResponseMessage rMessage = (ResponseMessage) resIterator.next(); 
				Object[] Array = rMessage.DataMessageContainerMap.values().toArray();
				for (int i = 0; i < Array.length; i++){
					DataMessageContainer dataMessageContainer = (DataMessageContainer)Array[i];
					Iterator<DataMessage>dataMessageIterator = dataMessageContainer.fn_getNewDataMessageIterator();
					while(dataMessageIterator.hasNext()){
						DataMessage dataMessage = (DataMessage)dataMessageIterator.next();
						long ID = dataMessage.fn_getParameterID();
						// The recursion removes every response reachable through parameter IDs
						// before this container itself is dropped.
						fn_clearReponse(ID);
					}
				}
			}
			parentThread.ThreadMemory.ResponseHashMap.remove(new Long(ResponseID));
		}
	}
	
	//---------------------------------------------------------------------------------------
	
	
	private void fn_setNextResponse(long serviceID) {
		// Every response registered for the service moves to its next result message.
		ArrayList<Long> responseArrayList = (ArrayList<Long>) GlobalMemory.MDTProjectInfo.serviceResponseHashMap
				.get(new Long(serviceID));
		if (responseArrayList != null) {			
			Iterator<Long> responseIterator = responseArrayList.iterator();
			// get for each response the next result message, if the container
			// gets empty, the iterator is reset

			while (responseIterator.hasNext()) {
				Long currentLongValue = (Long) responseIterator.next();

				if (parentThread.ThreadMemory.ResponseHashMap
						.containsKey(currentLongValue)) {
					ResponseMessageContainer responseContainer = (ResponseMessageContainer) parentThread.ThreadMemory.ResponseHashMap
									.get(currentLongValue);
					// The container is non-null here because containsKey was checked just above.
					if (responseContainer.responseIterator.hasNext())
						responseContainer.currentResponseMessage = (ResponseMessage) responseContainer.responseIterator
								.next();
					else {
						responseContainer.currentResponseMessage = null;
						// When a container is exhausted its current message becomes null and its
						// iterator restarts, so the next call begins again at the first response.
						responseContainer.responseIterator = responseContainer.fn_getNewResponseMessageIterator();
					}
				}

			}
		}
	}

	//---------------------------------------------------------------------------------------
	
	/**
	 * 
	 * sends a servicemessage to the server and does not waits for a response
	 * @param serviceCountMessage the Servicecountmessage that should be send
	 * @param commMessage the services thats Data should be send
	 */	
	public void fn_sendServiceMessageWithoutWaiting(ServiceCountMessage serviceCountMessage, ServiceMessage [] commMessage){
		if (LOGGER.isLoggingEnabled())			
			LOGGER.log(getClass() + ": Send ServiceMessage Without waiting: " + hostname + " port: " + port);

		// Both streams are checked, but isConnected looks only at the input stream.
		if ((inputDataStream != null) && (outputDataStream != null)) {			
			fn_sendACompleteServiceMessage(serviceCountMessage,commMessage);
		}
		else
			if (LOGGER.isWarningLoggingEnabled())	{		
			LOGGER.logWarning(getClass() + ": (ServiceMessageWithoutWaiting) No connection to: " + hostname + " port: " + port,null);
			}
	}
	
	//---------------------------------------------------------------------------------------
	
	/**
	 * sends all service messages
	 * @param serviceCountMessage the service counting message
	 * @param commMessage the service message
	 */
	private void fn_sendACompleteServiceMessage(ServiceCountMessage serviceCountMessage, ServiceMessage [] commMessage){
		try{
			outputDataStream.write(serviceCountMessage
					.fn_getByteArray());
			// For each service, the service message is written first and then its data messages,
			// all after the single count message. One flush sends everything.
			for (int i = 0; i < commMessage.length; i++) {
				outputDataStream.write(commMessage[i]
						.fn_getByteArray());
				ArrayList<DataMessage> dataMessageArray = commMessage[i].fn_getDataMessageIterator();
				Iterator<DataMessage> dataMessageIterator = dataMessageArray.iterator();
				// Discard unread input before the data messages of this service are written.
				inputDataStream.skip(inputDataStream.available());
			     while (dataMessageIterator.hasNext()){
					// clears the input stream of unread commands
					inputDataStream.skip(inputDataStream.available());
					outputDataStream.write(dataMessageIterator
							.next().fn_getByteArray());
				}		
			}

			outputDataStream.flush();
		} catch (Exception e) {
			if (LOGGER.isWarningLoggingEnabled())			
				LOGGER.logWarning(getClass() + ": Exception while sending data: " + hostname+ " port: " + port+ "Exception: "+e.toString(),e);          
		}
		
	}
	
	/**
	 * 
	 * sends a servicemessage to the server and waits for a response if no response is in MDTProjectInfo	
	 * @param serviceCountMessage the Servicecountmessage that should be send
	 * @param commMessage the services thats Data should be send
	 */	
	public void fn_sendServiceMessageWaitingForResponse(ServiceCountMessage serviceCountMessage, ServiceMessage [] commMessage){
		if ((inputDataStream != null) && (outputDataStream != null)) {
			
			try {	
				boolean b_responesinMemory = false;
				for (int i = 0; i < commMessage.length;i++){		
					fn_clearOldReponses(commMessage[i].l_serviceID);
					//check for all Services if responses are in MDTProject.Information, if one is not set the b_responseinMemory to true set the next ResopnseMessage
					if (fn_wasResposeReceivedFromService(commMessage[i].l_serviceID)){
							fn_setNextResponse(commMessage[i].l_serviceID);
							b_responesinMemory = true;
							if (LOGGER.isLoggingEnabled())			
								LOGGER.log(getClass() + ": Response for the Service in Memory, ServiceMessage was not send. (next element was set) " + hostname + " port: " + port);
					}
				}

				if (b_responesinMemory == false){				
					//only sends to the server if no responses are in MDT.Memory	
					if (LOGGER.isLoggingEnabled())			
						LOGGER.log(getClass() + ": Send ServiceMessage With waiting for respones: " + hostname + " port: " + port);

					fn_sendACompleteServiceMessage(serviceCountMessage,commMessage);
					
					boolean b_receiveRespones = true;
					// maybe no responses are send back, then receiving fails with a -1 return code => the program ends
					int iSocketState = 0;
					while (b_receiveRespones){
						int i_buffersize = 8;
						byte [] receiveByteArray = new byte[i_buffersize];
						// first long of the message is read
						iSocketState = inputDataStream.read(receiveByteArray, 0,i_buffersize);
						// The first long of every incoming message is its message ID.
						long messageID = CommunicationHelper.fn_getLongFromByteArray(receiveByteArray,0);
						
						//lower threads are disabled till the LastResponse from this server thread is received and processed
						if(parentThread.ThreadMemory.hasDiabaledLowerThreads == false)
							ThreadPriorityGroup.fn_lockLowerThreads(parentThread.threadgroup);	
						parentThread.ThreadMemory.hasDiabaledLowerThreads = true;
						
						if (iSocketState == -1)
							b_receiveRespones = false;
						// message end is reached								
						if (messageID == AbstractCommunicationMessage.MESSAGE_END_RESPONSE)
						{
							b_receiveRespones = false;																						
							// An end response is followed by one more long. A value of 1 sets the
							// error table to 0 and the error code to 28. Any other value sets both
							// to -1.
							iSocketState = inputDataStream.read(receiveByteArray, 0,i_buffersize);
							long lEndMultiResponse = CommunicationHelper.fn_getLongFromByteArray(receiveByteArray,0);
							if (lEndMultiResponse == 1){
								parentThread.ThreadMemory.LastErrorsTable = 0;
								parentThread.ThreadMemory.LastErrorCode = 28;
							}
							else{
								parentThread.ThreadMemory.LastErrorsTable = -1;
								parentThread.ThreadMemory.LastErrorCode = -1;
							}
							
						}
						else if (messageID == AbstractCommunicationMessage.MESSAGE_STANDARD_RESPONSE) {
							// the first long is the ID of the response
							i_buffersize = 32;
							receiveByteArray = new byte[i_buffersize];
							// The standard response header is four longs after the message ID:
							// response ID, timestamp, parameter count and the payload size of the
							// first data message.
							inputDataStream.read(receiveByteArray, 0,i_buffersize);
							long l_responseID = CommunicationHelper.fn_getLongFromByteArray(receiveByteArray,0);
							// the second is the timestamp		
							long l_timeStamp = CommunicationHelper.fn_getLongFromByteArray(receiveByteArray,8);
							// the third is the paramcount	
							long l_paramCount = CommunicationHelper.fn_getLongFromByteArray(receiveByteArray,16);																		
							long l_dataMessageSize = CommunicationHelper.fn_getLongFromByteArray(receiveByteArray,24);
							//makes the response message
							ResponseMessage standardResponseMessage = new ResponseMessage(l_responseID,l_timeStamp,l_paramCount,l_dataMessageSize);
							if (LOGGER.isLoggingEnabled()){			
								LOGGER.log(getClass() + ":ResponseMessage was received: " + hostname
										+ " port: " + port);										
								LOGGER.log(getClass() + ":ResponseMessage data is: "+"ResponseId:"+l_responseID+" TimeStamp: "+l_timeStamp + "ParamCount:"+l_paramCount);
							}		
							
							
							for (int nParam = 0; nParam < l_paramCount; nParam++){
								// Each data message is read as one block of the announced payload
								// size plus 24 bytes: 8 for the message ID, 8 for the parameter
								// ID, the payload, then 8 for the size of the next data message.
								// With a size of 4 the block is 28 bytes: ID at 0-7, parameter at
								// 8-15, payload at 16-19, next size at 20-27.
								i_buffersize = (int)(l_dataMessageSize + 24);
								receiveByteArray = new byte[i_buffersize];	
								iSocketState = inputDataStream.read(receiveByteArray, 0,i_buffersize);
								if (iSocketState == -1) b_receiveRespones = false;
								long l_dataMessageId = CommunicationHelper.fn_getLongFromByteArray(receiveByteArray,0);
								if (l_dataMessageId == AbstractCommunicationMessage.MESSAGE_DATA_MESSAGE)
								{	
									long l_paramID = CommunicationHelper.fn_getLongFromByteArray(receiveByteArray,8);
									
									// The payload starts at byte 16 of the block, right after the
									// message ID and parameter ID.
									byte[] paramByteArray = new byte[(int) l_dataMessageSize];
									for (int i1 = 0; i1 < l_dataMessageSize;i1++)
										paramByteArray[i1] = receiveByteArray[i1+16];
									long i_Index = 16+l_dataMessageSize;
									long l_buffersize = CommunicationHelper.fn_getLongFromByteArray(receiveByteArray,(int)i_Index);
									// The trailing long of this block sets the payload size of the
									// next data message, so every data message announces the
									// length of the one after it. The first size comes from the
									// response header.
									l_dataMessageSize = l_buffersize;
									DataMessage currentDataMessage = new DataMessage(l_paramID,paramByteArray,l_buffersize);					
									if (LOGGER.isLoggingEnabled()){			
										LOGGER.log(getClass() + ":DataMessage was received: " + hostname
												+ " port: " + port);											
										LOGGER.log(getClass() + ":DataMessage data is: "+"ParamId:"+l_paramID);

									}
									// adds the data message to the response (details see in method)
									if (!standardResponseMessage.DataMessageContainerMap.containsKey(new Long(l_paramID))){
										standardResponseMessage.DataMessageContainerMap.put(new Long(l_paramID),new DataMessageContainer(l_paramID));
									}
									DataMessageContainer currentDataMessageContainer = (DataMessageContainer)standardResponseMessage.DataMessageContainerMap.get(new Long(l_paramID));							
									currentDataMessageContainer.addDataMessage(currentDataMessage); 
							
								}//end if data message started
							}//end repeat paramcount

							// creates the responsecontainer of the current response
					
							ResponseMessageContainer responseContainer = new ResponseMessageContainer(l_responseID);						

							// adds the response as new to the container (details see in method)
							responseContainer.addResponse(standardResponseMessage);

							// adds the container to the hashmap or merges it into the existing one
							ResponseMessageContainer oldOne = (ResponseMessageContainer)parentThread.ThreadMemory.ResponseHashMap.get(new Long(l_responseID));
							// A response ID seen before keeps its container. The new response is
							// appended to it, so results for that ID accumulate across receive
							// loops.
							if (oldOne == null)
								parentThread.ThreadMemory.ResponseHashMap.put(new Long(l_responseID), responseContainer);
							else
							{
								Iterator<ResponseMessage> newResponse = responseContainer.fn_getNewResponseMessageIterator();
								// The new container holds exactly one response, so next() cannot
								// fail here.
								ResponseMessage newResponseMessage = (ResponseMessage)newResponse.next();
								while (newResponseMessage!=null){
									oldOne.addResponse(newResponseMessage);
									if (newResponse.hasNext()) newResponseMessage = newResponse.next();
								else newResponseMessage = null;
								}
							}
						} 
						
						else b_receiveRespones = false;
					}//end while
					if (LOGGER.isLoggingEnabled())	
						LOGGER.log(getClass() + ":All Responses Received from: " + hostname+ " port: " + port);
					
				}// end if no respones in MDT.Memory
	  		} catch (Exception e) {
				 if (LOGGER.isWarningLoggingEnabled())			
						LOGGER.logWarning(getClass() + ": Exception while receiving data: " + hostname+ " port: " + port+ "Exception: " +e.toString(),e);				
			}
		}  else//(inputDataStream != null) && (outputDataStream != null)
			 if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": (ServiceMessageWaiting) No connection to: " + hostname + " port: " + port,null);
	}
	//---------------------------------------------------------------------------------------

	/**
	 * send the start program message to the server's HOSTPROCESS
	 * @param startProgramMessage the information containing message
	 */
	public void sendStartProgramm(StartProgramMessage startProgramMessage) {

		if ((inputDataStream != null) && (outputDataStream != null)) {
			try {				
				outputDataStream.write(startProgramMessage.fn_getByteArray());
				outputDataStream.write(startProgramMessage.fn_getDataMessage().fn_getByteArray());
				outputDataStream.flush();
			} catch (IOException e) {
				if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": Exception while send StartProgramMessage: " + hostname
									+ " port: " + port+ "Exception: " +e.toString(),e);
			}	
		}
		else			
			 if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": (StartProgramMessage) No connection to: " + hostname + " port: " + port,null);				
	}
	
	/**
	 * send the start diagnostic message to the server process and waits for the page load message
	 * @param startDiagnosticMessage the information containing message
	 */
	public void sendStartDiagnosticSession(StartDiagnosticMessage startDiagnosticMessage){
		if ((inputDataStream != null) && (outputDataStream != null)) {
			try {		
				outputDataStream.write(startDiagnosticMessage.fn_getByteArray());
				outputDataStream.write(startDiagnosticMessage.fn_getDataMessage().fn_getByteArray());
				// The start diagnostic message, its two data messages and the flush come before
				// the wait for the page load message.
				outputDataStream.write(startDiagnosticMessage.fn_getSecondDataMessage().fn_getByteArray());
				outputDataStream.flush();	
				// wait for the page load message
			    fn_waitforPageLoadMessage();
				
			} catch (IOException e) {
				if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": Exception while send StartDiagnosticMessage: " + hostname
									+ " port: " + port+ "Exception: " +e.toString(),e);
			}	
		}
		else			
			 if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": (StartDiagnosticMessage) No connection to: " + hostname + " port: " + port,null);				
		
	}

	/**
	 * reads messages until the page load message (204) was received
	 */
	public void fn_waitforPageLoadMessage() {
		int iRet = 0;
		
		long messageID = -1;		
		do {
			int i_buffersize = 8;
			byte[] receiveByteArray = new byte[i_buffersize];
			try {
				iRet = inputDataStream.read(receiveByteArray, 0,i_buffersize);
				messageID = CommunicationHelper.fn_getLongFromByteArray(receiveByteArray,0);				
			} catch (IOException e) {
				if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": Exception while waiting for Page Load Message " + hostname
									+ " port: " + port+ "Exception: " +e.toString(),e);
				// A read error, such as a socket timeout, ends the wait like end of stream does,
				// after a 50 ms pause.
				iRet = -1;
				try
				{
					Thread.sleep(50);
				}
				catch(Exception e1){
					/* happy day */
				}				
			}
					
			
		} while (messageID != AbstractCommunicationMessage.MESSAGE_PAGE_LOAD && iRet != -1);
		
	}
	

	/**
	 * reads messages until the data session start message (602) was received
	 */
	public void fn_waitforMESSAGE_DATA_SESSION_START() {
		int iRet = 0;
		// Without a connection this returns at once instead of waiting.
		if (inputDataStream == null)
			return;
		
		long messageID = -1;		
		do {
			int i_buffersize = 8;
			byte[] receiveByteArray = new byte[i_buffersize];
			try{
                iRet = inputDataStream.read(receiveByteArray, 0,i_buffersize);
                messageID = CommunicationHelper.fn_getLongFromByteArray(receiveByteArray,0);			

            } catch (IOException e) {
                if (LOGGER.isWarningLoggingEnabled())
                    LOGGER.logWarning(getClass() + ": Exception while waiting for Data Session Start Message " + hostname
                            + " port: " + port+ "Exception: " +e.toString(),e);
                iRet = -1;
                try
                {
                    Thread.sleep(50);
                }
                catch(Exception e1){
				/* happy day */
                }
            }
			
		} while (messageID != AbstractCommunicationMessage.MESSAGE_DATA_SESSION_START && iRet != -1);
	
		
	}
	
	/**
	 * reads messages until the session start message (600) was received or the stream ended
	 * 
	 * @return the application id, if no valid application id or the connection is 
	 *         closed, a value <= 0 is returned.
	 */
	public long WaitForSessionStartMessage()
	{
	
		long nMessageID = -1;
        long nApplicationID = 0;
		int iRet = 0;
		
		// Without a connection 0 is returned, which callers treat as no valid application.
		if (inputDataStream == null)
			return nApplicationID; 

		do
		{
			int nBufferSize = 16; // 2*long
			byte[] abyReceiveBuffer = new byte[nBufferSize];
			try
			{								
				// Each read takes 16 bytes: message ID, then application ID. The value returned is
				// the application ID from the last read, even when the loop ended on end of
				// stream.
				iRet = inputDataStream.read(abyReceiveBuffer, 0, 16);
				nMessageID = CommunicationHelper.fn_getLongFromByteArray(abyReceiveBuffer,0);
				nApplicationID = CommunicationHelper.fn_getLongFromByteArray(abyReceiveBuffer, 8);												
			} 
			catch (IOException e) 
			{
				if (LOGGER.isWarningLoggingEnabled())
					LOGGER.logWarning(getClass() + ": Exception while waiting for Session Start Message " + hostname
									+ " port: " + port+ "Exception: " +e.toString(),e);
				iRet = -1;
				try
				{
					Thread.sleep(50);
				}
				catch(Exception e1){
					/* happy day */
				}	
			}
		} while (nMessageID != AbstractCommunicationMessage.MESSAGE_SESSION_START && iRet != -1);
		
		return nApplicationID;
	
	}

	/**
	 * this method sends the data session start message and waits for the acknowledgement
	 * (602) or the end of the stream.
	 * 
	 * @param dataSessionStartMessage
	 */
	public void SendDataSessionStartMessage(DataSessionStartMessage dataSessionStartMessage) {
		if ((outputDataStream != null) && (inputDataStream != null))
		{
			try 
			{	
				outputDataStream.write(dataSessionStartMessage.fn_getByteArray());
								
				outputDataStream.flush();	
			
			} 
			catch (IOException e) 
			{
				if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": Exception while sending DataSessionStartMessage: " + hostname
									+ " Port: " + port+ "Exception: " +e.toString(),e);
			}

			
			// The wait for the acknowledgement runs even if sending the start message failed.
			try
			{
				long nMessageID = -1;							
				
				byte [] abyBuffer = new byte[8]; // the session start message			
				
				int iRet = 0;
			    do
			    {
			    	iRet = inputDataStream.read(abyBuffer, 0, 8);			    				    	
			    	nMessageID = CommunicationHelper.fn_getLongFromByteArray(abyBuffer,0);
			    	
			    } while (nMessageID != AbstractCommunicationMessage.MESSAGE_DATA_SESSION_START && iRet != -1);
			}
			catch (IOException ioe)
			{
				if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": Exception while waiting for DataSessionStartMessage: " + hostname
									+ " Port: " + port+ "Exception: " +ioe.toString(),ioe);	
			}

		}
		else
		{
			 if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": (SendDataSessionStartMessage) No connection to: " + hostname + " Port: " + port,null);
		}
	}
	
	
	/**
	 * Sends a stop diagnostic message to the server.
	 *  
	 * @param stopDiagnosticMessage Messageobject of the type STOP_DIAGNOSTIC.
	 */
	public void sendStopDiagnosticSession(StopDiagnosticMessage stopDiagnosticMessage){
		
		if ((inputDataStream != null) && (outputDataStream != null)) {
			try {	
				
				outputDataStream.write(stopDiagnosticMessage.fn_getByteArray());																		
				outputDataStream.flush();
		
                long nMessageID = -1;
                
                int nFailedReadCounter = 0;
                
				byte [] abyReceiveBuffer = new byte[8];
				
			    do
			    {
			    	int nReadData = inputDataStream.read(abyReceiveBuffer,0, 8);			    				    	
			    	if (nReadData == -1)
			    	{
			    		// Up to three end-of-stream reads are tolerated. The fourth is treated as
			    		// a session stop so the loop ends. The continue jumps to the loop
			    		// condition with the message ID still -1, so reading repeats.
			    		if (nFailedReadCounter < 3)
			    		{
			    			nFailedReadCounter++;
			    			continue;
			    		}
			    		
			    		nMessageID = AbstractCommunicationMessage.MESSAGE_SESSION_STOP;
			    	}
			    	else
			    	    nMessageID = CommunicationHelper.fn_getLongFromByteArray(abyReceiveBuffer,0);
			    	
			    } while (nMessageID != AbstractCommunicationMessage.MESSAGE_SESSION_STOP);
				
			} catch (IOException e) {
				if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": Exception while send StopDiagnosticMessage: " + hostname
									+ " port: " + port+ "Exception: " +e.toString(),e);
			}	
		}
		else			
			 if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": (StopDiagnosticMessage) No connection to: " + hostname + " port: " + port,null);		
	}
	
	
	/**
	 * sends the change page message and waits for the page load message
	 * @param changePageMessage
	 */
	public void sendChangePage(ChangePageMessage changePageMessage){
		if ((inputDataStream != null) && (outputDataStream != null)) {
			try {		
				// Discard unread input first, so a page load message left over from earlier
				// traffic cannot end the wait below.
				inputDataStream.skip(inputDataStream.available());
					
				outputDataStream.write(changePageMessage.fn_getByteArray());				
				outputDataStream.flush();
				
				long messageID = -1;
				do{
					int i_buffersize = 8;
					byte [] receiveByteArray = new byte[i_buffersize];																																		
					// End of stream ends the wait without a page load message.
					if (inputDataStream.read(receiveByteArray, 0, i_buffersize) == -1)
						break;
					messageID = CommunicationHelper.fn_getLongFromByteArray(receiveByteArray,0);														
					}while(messageID != AbstractCommunicationMessage.MESSAGE_PAGE_LOAD);						
				
			} catch (IOException e) {
				if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": Exception while send ChangePageMessage: " + hostname
									+ " port: " + port+ "Exception: " +e.toString(),e);
			}	
		}
		else			
			 if (LOGGER.isWarningLoggingEnabled())			
					LOGGER.logWarning(getClass() + ": (ChangePage) No connection to: " + hostname + " port: " + port,null);
	}

	//---------------------------------------------------------------------------------------
	
  /**
   * send for test reason a time stamp to the server thread
   */
  public void fn_sendTimeMeasurementMessage(int i_packetSize, int i_repeatRate) {
	  if ((inputDataStream != null) && (outputDataStream != null)) {			
	     // One hundred timed rounds are taken. The average uses integer division, so 1050 ms in
	     // total logs as 10.
	     for (int i_connectionBuilds = 0; i_connectionBuilds < 100; i_connectionBuilds++)
	     {
			long currentTime = System.currentTimeMillis();						
			fn_timeMessage(i_packetSize,i_repeatRate);
			totalTimeApend += System.currentTimeMillis() - currentTime;
	     }
	     if (LOGGER.isTimeLoggingEnabled()) 
			 LOGGER.logTime("The average time of 100 measures is: " + totalTimeApend / 100);
		 
	    // The total is reset so the next measurement starts from zero.
	    totalTimeApend = 0;
      }
		else
			if (LOGGER.isWarningLoggingEnabled())	{		
			LOGGER.logWarning(getClass() + ": (TimeMeasurement) No connection to: " + hostname + " port: " + port,null);
			}
	}

	//---------------------------------------------------------------------------------------
	
	/**
	 * tries to close the connection to the server
	 * @param bCloseForce
	 */
	public synchronized void closeSocket(boolean bCloseForce)
	{	
		OutputStream streamOut;
		InputStream streamIn;
		
		// if a services is still runnings, the socket port needs to be closed
		if (parentThread != null && (parentThread.threadgroup == 0 || m_bSendSocketCloseMessage || bCloseForce))
		{
			try {
				
				// The socket close message is only exchanged on the port at BasicPort + 3. On
				// other ports the socket is just closed.
				if (serverSocket != null && serverSocket.getPort() == (GlobalMemory.BasicPort + 3))
				{
				if (outputDataStream != null)
					streamOut = (OutputStream)outputDataStream;
					else
					streamOut = (OutputStream)serverSocket.getOutputStream();
				
				if (inputDataStream != null)
					streamIn = (InputStream)inputDataStream;
					else				
					streamIn = (InputStream)serverSocket.getInputStream();
				
				if (streamOut != null)
				{
					SocketCloseMessage scm = new SocketCloseMessage();
					streamOut.write(scm.fn_getByteArray());					
					streamOut.flush();
					
					// now hopefully the buffer was sent before the socket island is closed					
					
					if (streamIn != null)
					{
						
						long nMessageID = -1;							
						
						byte [] abyBuffer = new byte[8];
						
						int iRet = 0;
						
						try
						{
							// Read until the socket closed acknowledgement or the end of the
							// stream. A read error is logged and the close still goes ahead.
							do
							{
								iRet = streamIn.read(abyBuffer, 0, 8);			    				    	
								nMessageID = CommunicationHelper.fn_getLongFromByteArray(abyBuffer,0);
								
							} while (nMessageID != AbstractCommunicationMessage.MESSAGE_SOCKET_CLOSED && iRet != -1);
						}
						catch (IOException ioe)
						{
							if (LOGGER.isWarningLoggingEnabled()){			
								LOGGER.logWarning(getClass() + ": Exception while waiting for SocketCloseMessage: " + hostname
												+ " Port: " + port+ "Exception: " +ioe.toString(),ioe);
							}
						}
					
					}
					else // stream in == null
					{
						try {
							// With no input stream to wait on, this pause gives the close message
							// time to leave before the socket is closed.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}//end streamOut != null
				
				// The flag is cleared only after the handshake was attempted on the close port, so
				// a failed write leaves it set.
				m_bSendSocketCloseMessage = false;
				}
			} catch(IOException ioe) {
				if (LOGGER.isWarningLoggingEnabled()){			
					LOGGER.logWarning(getClass() + "Server Socket could not send Socket Close Message to Datacollection",ioe);
				}
			}
		}
			try {
				if(serverSocket != null) {
					// The socket is always closed when present. Clearing the streams afterwards
					// makes isConnected return false from then on.
					serverSocket.close();

					// reset references for(!) the garbage collector
					outputDataStream = null;
					inputDataStream = null;
					parentThread = null;
					serverSocket = null;
				}
			} catch(IOException e) {
				if (LOGGER.isWarningLoggingEnabled()){			
					LOGGER.logWarning(getClass() + "Server Socket could not be closed",e);
				}
			}		
	}
	
	//---------------------------------------------------------------------------------------
	
	/**
	 * send the byte array to the server
	 * @param i_packetSize size of the arrray
	 * @param i_repeatRate the repeat rate
	 */
		private void fn_timeMessage(int i_packetSize, int i_repeatRate)
		{
		  try
		  {
			byte [] byteArray = new byte[i_packetSize];
			for (int i = 0; i < i_packetSize; i++) 
				byteArray[i] = (byte)i;
			
			
			long currentTime =System.currentTimeMillis();

			for (int i = 0; i < i_repeatRate; i++)
			 {
				outputDataStream.write(byteArray);				
				outputDataStream.flush();
				}
			 if (LOGGER.isTimeLoggingEnabled()) 
				 LOGGER.logTime("VERBRAUCHTE Zeit SENDEN: "+ String.valueOf(System.currentTimeMillis() - currentTime));
					
			byte [] receiveByteArray = new byte[i_packetSize];		
		    // A single read of one packet follows all repeated writes, and it may return fewer
		    // bytes than requested.
		    inputDataStream.read(receiveByteArray, 0,i_packetSize);
		     
			if (LOGGER.isTimeLoggingEnabled()) 
				LOGGER.logTime("VERBRAUCHTE Zeit EMPFANGEN: "+ String.valueOf(System.currentTimeMillis() - currentTime));
		  } 
		  catch (IOException e)
		{
					if (LOGGER.isWarningLoggingEnabled())			
						LOGGER.logWarning(getClass() + ": Exception while send TimeMessage: " + hostname
										+ " port: " + port+ "Exception: " +e.toString(),e);
				}
			}
		
	/**
	 * this method sends a message to the mdtdc with portnumber 39999 and returns the port number
	 * which the mdtdc sends back in its port response message.
	 * 
	 * @param msg
	 * @return the mdtdc port number or -1 if this was not supported
	 * 
	 */
	public static long RequestMDTDCPort(JMDTRequestMDTDCPort msg)
	{
		if (msg == null) return -1;
		
		long lReturn;
		lReturn = -1;
		// No parent thread is passed, so closeSocket on this channel skips the close handshake and
		// only closes the socket.
		CommunicationChannel cc = new CommunicationChannel(39999, GlobalMemory.Hostname, null);
		// On a JNI socket no request is sent and 40000 is returned directly.
		if (cc.serverSocket != null && cc.serverSocket.getClass() == JMDTJNISocket.class)
			return 40000;
		
		try
		{
			// If the connection failed the streams are null, and the resulting exception is caught
			// and turns into -1.
			cc.outputDataStream.write(msg.fn_getByteArray());
			cc.outputDataStream.flush();
					
			byte [] arrbResponse = new byte[16];
			int ireadvalue = 0;
			
			ireadvalue = cc.inputDataStream.read(arrbResponse, 0,16);		
			// The reply must arrive as exactly 16 bytes in a single read: message ID, then the
			// port. Anything else returns -1.
			if (ireadvalue == 16)
			{
				long lMessageID = CommunicationHelper.fn_getLongFromByteArray(arrbResponse,0);
				
				if (lMessageID == AbstractCommunicationMessage.MESSAGE_RESPONSE_MDT_DC)
				{
					lReturn = CommunicationHelper.fn_getLongFromByteArray(arrbResponse, 8);
				}
			}
		}
		catch(Exception e)
		{
			lReturn = -1;
		}
		cc.closeSocket(false);
		return lReturn;
	}

	/**
	 * sends the global communication channel message, the socket close message is sent on closing afterwards
	 */
	public void SendSetGlobalMessage() {
		
		// The flag is set before writing, so closeSocket performs the close handshake even if this
		// write fails. Write errors are swallowed.
		m_bSendSocketCloseMessage = true;
		try {
		 JMDTGlobalCommunicationChannel socketmsg = new JMDTGlobalCommunicationChannel();
		 this.outputDataStream.write(socketmsg.fn_getByteArray());
		 this.outputDataStream.flush();
		 }
		 catch (Exception e) {
				// connection socket message
			}
	}

	/**
	 * @param data
	 * @param iOffset
	 * @param iLen
	 * @throws IOException 
	 */
	public void Send(byte[ ] data, int iOffset, int iLen) throws IOException
	{
		// No flush is done here. Call Flush to send buffered data.
		outputDataStream.write(data,iOffset,iLen);
	}
	
	public void Flush() throws IOException {
		outputDataStream.flush();
	}


	public int Read(byte[ ] data, int iOffset, int iLen) throws IOException
	{
		return inputDataStream.read(data, iOffset, iLen);
	}


	/**
	 * @param msg
	 * @throws IOException 
	 */
	public void SendAbstractMessage(AbstractCommunicationMessage msg) throws IOException {
		
		// Unlike Send, this flushes right away.
		outputDataStream.write(msg.fn_getByteArray());	
		outputDataStream.flush();
		
	}
	
}
