package MDT.Communication.Messages;

public final class StopDiagnosticMessage extends	AbstractCommunicationMessage 
{

	public StopDiagnosticMessage() 
	{
		l_messageID=107;
				
		i_messageSize=8;
	}
		
	@Override
	public byte[] fn_getByteArray() 
	{
		byte[] sendByteArray = new byte[i_messageSize];
		
		byte[] id_byteArray = fn_longToByteArray(l_messageID);
		
		for (int i=0;i<i_messageSize;i++)
		{
			if ( i>0 && i<8)
	            sendByteArray[i]=id_byteArray[i];
		}
		
		return sendByteArray;
	}

}
