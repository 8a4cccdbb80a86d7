/*
 * Represents a standard response whose header holds a response ID, a timestamp, a parameter count
 * and a next-parameter buffer size. It also holds a map of DataMessageContainer objects keyed by
 * Long. fn_getByteArray writes the header as a 40-byte frame of five big-endian longs, and the
 * getters expose the same fields.
 */
package MDT.Communication.Messages;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ResponseMessage extends AbstractCommunicationMessage
{
	
	private final long l_responseID;
	private final long l_timeStamp;
	private final long l_paramterCount;
	private final long l_bufferSizeNextParameter;
	
	/**
	 * Wrapped by Collections.synchronizedMap, so single calls are synchronized, but iterating
	 * requires holding the map's own lock.
	 */
	public final Map<Long, DataMessageContainer> DataMessageContainerMap = Collections.synchronizedMap(new HashMap<Long, DataMessageContainer>());
	
	public ResponseMessage(long l_responseID, long l_timeStamp, long l_paramCount, long l_buffSizeNextParam)
	{
		this.l_messageID = MESSAGE_STANDARD_RESPONSE;
		this.l_responseID = l_responseID;
		this.l_timeStamp = l_timeStamp;
		this.l_paramterCount = l_paramCount;
		this.l_bufferSizeNextParameter = l_buffSizeNextParam;
		this.i_messageSize = 40;
	}
	

	public byte[] fn_getByteArray()
	{
		byte[] sendByteArray = new byte[i_messageSize];
		byte[] id_byteArray = fn_longToByteArray(l_messageID);
		byte[] responseID_byteArray = fn_longToByteArray(l_responseID);
		byte[] timeStamp_byteArray = fn_longToByteArray(l_timeStamp);
		byte[] paramCount_byteArray = fn_longToByteArray(l_paramterCount);
		byte[] bufferSize_ByteArray = fn_longToByteArray(l_bufferSizeNextParameter);
			
			// Index i goes to block i / 8, in the order ID, response ID, timestamp, count and
			// buffer size. Index 0 is skipped and keeps zero, which matches the top byte of the
			// ID.
			for (int i = 0; i < i_messageSize; i++)
			{
				if(i > 0 && i < 8)
					sendByteArray[i] = id_byteArray[i];
				
				if(i > 7 && i < 16)
					sendByteArray[i] = responseID_byteArray[i-8];
				
				if(i > 15 && i < 24)
					sendByteArray[i] = timeStamp_byteArray[i-16];
				
				if(i > 23 && i < 32)
					sendByteArray[i] = paramCount_byteArray[i-24];
				
				if(i > 31 && i < 40)
					sendByteArray[i] = bufferSize_ByteArray[i-32];
			}
			
        return sendByteArray;
	}



    public long fn_getResponseID()
    {            
	  return l_responseID;
	}

	public long getParamCount()
	{
            return l_paramterCount;
	}

	public long fn_getBufferSizeNextParam()
	{
            return l_bufferSizeNextParameter;
	}
	
	public long getTimeStamp()
	{
           return l_timeStamp;
	}	
}
