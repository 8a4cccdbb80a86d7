/*
 * Carries one parameter value, either as a string to send or as raw UTF-16LE bytes.
 * fn_getByteArray encodes the string form as message ID, parameter ID, UTF-16LE text and the
 * doubled buffer size, in that order. getParameterValue decodes the byte form back into a string.
 * Both constructors set the frame length to 24 plus twice the value length.
 */
package MDT.Communication.Messages;

import MDT.Logging.MDTLogger;

import java.io.UnsupportedEncodingException;

public final class DataMessage extends AbstractCommunicationMessage
{

    private static final MDTLogger LOGGER = MDTLogger.getInstance();


    
    private final long l_paramterID;
    private String s_paramValue;
    private long l_bufferSizeNextParameter;
	
    
    
    /**
     * Raw value bytes taken from the byte-array constructor; only getParameterValue reads them.
     */
    private byte[] paramValueByteArray=null;
    
    
    
    
    public DataMessage(long l_paramID,byte[] paramValueByteArray, long l_bufferSize)
    {
        this.l_messageID = MESSAGE_DATA_MESSAGE;
        this.l_paramterID = l_paramID;

        this.paramValueByteArray=paramValueByteArray;
        
        // Stored doubled, so a buffer size of 10 is sent as 20.
        this.l_bufferSizeNextParameter = l_bufferSize*2;
        this.i_messageSize = 24 + ((paramValueByteArray.length) * 2);

    }

	
	public DataMessage(long l_paramID, String s_value, long l_bufferSize)
	{
		this.l_messageID = MESSAGE_DATA_MESSAGE;
		this.l_paramterID = l_paramID;
		this.s_paramValue = s_value;
		this.l_bufferSizeNextParameter = l_bufferSize*2;
		// Example: "AB" has length 2, which gives 28 bytes. Its 4 UTF-16LE bytes fill offsets 16
		// to 19, and the eight-byte buffer size fills 20 to 27.
		this.i_messageSize = 24 + ((this.s_paramValue.length()) * 2);
	}
		
	public byte[] fn_getByteArray()
	{
		final byte[] sendByteArray = new byte[i_messageSize];
		byte[] id_byteArray = fn_longToByteArray(l_messageID);
		byte[] paramID_byteArray = fn_longToByteArray(l_paramterID);
		
		
		try 
		{
			byte[] paramValue_byteArray = s_paramValue.getBytes("UTF-16LE");
			byte[] bufferSize_ByteArray = fn_longToByteArray(l_bufferSizeNextParameter);
			
			for (int i = 0; i < i_messageSize; i++)
			{
				if(i > 0 && i < 8)
					sendByteArray[i] = id_byteArray[i];
				
				if(i > 7 && i < 16)
					sendByteArray[i] = paramID_byteArray[i-8];
				
				if(i > 15 && i < 16+paramValue_byteArray.length)
					sendByteArray[i] = paramValue_byteArray[i-16];
				
				if(i > 16+paramValue_byteArray.length-1 && i < 16+paramValue_byteArray.length+8)
					sendByteArray[i] = bufferSize_ByteArray[i-(16+paramValue_byteArray.length)];
			}

			return sendByteArray;
		} 
		catch (UnsupportedEncodingException ex) 
		{
            if (LOGGER.isWarningLoggingEnabled())
            {
                LOGGER.logWarning(getClass() + "UnsupportedEncodingException while converting dataMessage value from constructor in a UTF-16 byteorder: " + ex.toString(), ex);
            }
			
		}

			
        // Reached only when UTF-16LE encoding is unavailable; callers then receive null.
        return null;

	}
	
    public long fn_getParameterID()
    {            
    	return l_paramterID;
    }
    
    public String getParameterValue()
    {
		try 
		{	
			// A value of exactly two zero bytes, a single UTF-16 NUL, is returned as an empty
			// string.
			if(paramValueByteArray.length == 2 && paramValueByteArray[1] == 0 && paramValueByteArray[0] == 0)
				return new String(new byte[0],"UTF-16LE");
			
			
			return new String(paramValueByteArray,"UTF-16LE");
		} 
		catch (UnsupportedEncodingException ex) 
                {
                  if (LOGGER.isWarningLoggingEnabled())
                  {
                    LOGGER.logWarning(getClass() + "UnsupportedEncodingException while converting dataMessage value in a UTF16 string from the bytearray: " + ex.toString(), ex);
                  }
		}
		
		
		// Returned in place of a value, but only after the decoding exception has been logged.
		return "exception while converting to String";
		
	}    
}
