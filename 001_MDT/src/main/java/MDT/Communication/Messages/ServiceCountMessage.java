package MDT.Communication.Messages;

public final class ServiceCountMessage extends
		AbstractCommunicationMessage {

	private final long	l_numberOfServices;
	
	public ServiceCountMessage(long l_numberOfServices)
	{
		l_messageID=100;
		
		this.l_numberOfServices=l_numberOfServices;
		
		i_messageSize=16;
	}
	
	
	@Override
	public byte[] fn_getByteArray() 
	{
		byte[] sendByteArray = new byte[i_messageSize];
		
		byte[]	id_byteArray = fn_longToByteArray(l_messageID);
		
		byte[]	numberOfServices_byteArray = fn_longToByteArray(l_numberOfServices);
		
		
		for (int i=0;i<i_messageSize;i++)
		{
			if ( i>0 && i<8)
	            sendByteArray[i]=id_byteArray[i];

			if ( i>7 && i<16)
	            sendByteArray[i]=numberOfServices_byteArray[i-8];
		}
		return sendByteArray;
	}

}
