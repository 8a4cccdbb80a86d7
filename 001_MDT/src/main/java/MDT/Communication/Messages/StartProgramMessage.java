package MDT.Communication.Messages;

public final class StartProgramMessage	extends AbstractCommunicationMessage
{
	private final long 			l_dummyValue;
	private final long			l_paramterCount;
	private final long			l_bufferSizeNextParameter;
	private final DataMessage 	programPathDataMessage;
	
	public StartProgramMessage(long l_dummyValue, String programPath)
	{
		l_messageID = 108;
				
		this.l_dummyValue = l_dummyValue;
		
		this.l_paramterCount = 1;
		
		this.l_bufferSizeNextParameter = programPath.getBytes().length*2;
		
		this.i_messageSize = 32;	
		
		programPathDataMessage = new DataMessage(0, programPath, 0);		
	}
	
	@Override
	public byte[] fn_getByteArray() 
	{
		byte[] sendByteArray = new byte[i_messageSize];
		
		byte[] id_byteArray = fn_longToByteArray(l_messageID);
		
		byte[] dummy_byteArray = fn_longToByteArray(l_dummyValue);
		
		byte[] paramCount_byteArray = fn_longToByteArray(l_paramterCount);
		
		byte[] bufferSize_ByteArray = fn_longToByteArray(l_bufferSizeNextParameter*2);
							
		for (int i=0;i<i_messageSize;i++)
		{
			if ( i>0 && i<8)
				sendByteArray[i]=id_byteArray[i];

			if ( i>7 && i<16)
				sendByteArray[i]=dummy_byteArray[i-8];
			
			if ( i>15 && i<24)
				sendByteArray[i]=paramCount_byteArray[i-16];
			
			if ( i>23 && i<32)
				sendByteArray[i]=bufferSize_ByteArray[i-24];
		}					
		
		return sendByteArray;
	}

	public DataMessage fn_getDataMessage()
	{
		return programPathDataMessage;
	}
}
