package MDT.Communication.Messages;

import java.util.ArrayList;

public final class ServiceMessage extends	AbstractCommunicationMessage 
{
	public final long	l_serviceID;
	private final long	l_flags;
	private final long	l_responseCount;
	private final long	l_timeInterval;	
	private final long	l_paramterCount;
	private final long	l_bufferSizeNextParameter;
		
	private final ArrayList<DataMessage>	dataMessageArrrayList = new ArrayList<DataMessage>();

	
	public ServiceMessage(long l_serviceID,
						  long l_flags,
						  long l_responseCount,
						  long l_timeInterval,
						  long l_paramCount,
						  long l_buffSizeNextParam)
	{
		l_messageID = 101;
		this.l_serviceID= l_serviceID;
		this.l_flags=l_flags;
		this.l_responseCount=l_responseCount;
		this.l_timeInterval=l_timeInterval;
		this.l_paramterCount=l_paramCount;
		this.l_bufferSizeNextParameter=l_buffSizeNextParam*2;
	
		i_messageSize = 56;
	}
	
	@Override
	public byte[] fn_getByteArray() 
	{
		byte[] sendByteArray = new byte[i_messageSize];
		
		byte[] id_byteArray = fn_longToByteArray(l_messageID);
		
		byte[] responseID_byteArray = fn_longToByteArray(l_serviceID);
		
		byte[] flags_byteArray = fn_longToByteArray(l_flags);
		
		byte[] responseCount_byteArray = fn_longToByteArray(l_responseCount);
		
		byte[] timeInterval_byteArray = fn_longToByteArray(l_timeInterval);
		
		byte[] paramCount_byteArray = fn_longToByteArray(l_paramterCount);
		
		byte[] bufferSize_ByteArray = fn_longToByteArray(l_bufferSizeNextParameter);
		
		for (int i=0;i<i_messageSize;i++)
		{
			if ( i>0 && i<8)
	            sendByteArray[i]=id_byteArray[i];

			if ( i>7 && i<16)
	            sendByteArray[i]=responseID_byteArray[i-8];
			
			if ( i>15 && i<24)
	            sendByteArray[i]=flags_byteArray[i-16];
			
			if ( i>23 && i<32)
	            sendByteArray[i]=responseCount_byteArray[i-24];
			
			if ( i>31 && i<40)
	            sendByteArray[i]=timeInterval_byteArray[i-32];
			
			if ( i>39 && i<48)
	            sendByteArray[i]=paramCount_byteArray[i-40];
			
			if ( i>47 && i<56)
	            sendByteArray[i]=bufferSize_ByteArray[i-48];
		}					
		
		return sendByteArray;
	}
	
	/**
	 * Adds a Parameter(DataMessage)
	 * @param id_sequenceNumber    the number of the parameter (1st parameter = 0, 2nd parameter =1, ect)
	 */
	public void addParameter(long id_sequenceNumber, String s_value, long l_bufferSizeNextParameter)
	{
		DataMessage currentDataMessage = new DataMessage(id_sequenceNumber, s_value, l_bufferSizeNextParameter);
		
		dataMessageArrrayList.add(currentDataMessage);		
	}
	
	public ArrayList<DataMessage> fn_getDataMessageIterator()
	{
		return dataMessageArrrayList;
	}
}
