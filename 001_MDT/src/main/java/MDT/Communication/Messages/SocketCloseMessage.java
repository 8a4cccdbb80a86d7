package MDT.Communication.Messages;

public final class SocketCloseMessage extends
		AbstractCommunicationMessage {

	public SocketCloseMessage()
	{
		l_messageID = 605;
		
		i_messageSize = 8;
	}
	
	@Override
	public byte[] fn_getByteArray()
	{
		byte[] sendByteArray = fn_longToByteArray(l_messageID);
		if (sendByteArray.length == i_messageSize)
		{
			return sendByteArray;
		}
		else
		{
			return new byte[i_messageSize];
		}
	}

}
