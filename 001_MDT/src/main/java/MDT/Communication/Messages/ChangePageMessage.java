/*
 * Builds a 16-byte frame holding the message ID and then the page ID, each as eight big-endian
 * bytes.
 */
package MDT.Communication.Messages;

public final class ChangePageMessage extends AbstractCommunicationMessage
{
	private long l_pageID;
	
	public ChangePageMessage(long l_pageID)
	{
		this.l_messageID = MESSAGE_CHANGE_PAGE;
		this.l_pageID = l_pageID;
		this.i_messageSize = 16;
	}
	
	public byte[] fn_getByteArray()
	{
		byte[] sendByteArray = new byte[i_messageSize];
		byte[] id_byteArray = fn_longToByteArray(l_messageID);
		byte[] pageID_byteArray = fn_longToByteArray(l_pageID);
			
		for (int i = 0; i < i_messageSize; i++)
		{
			// Index 0 is not copied and keeps the array's zero default, which matches the top byte
			// of the ID constant.
			if(i > 0 && i < 8)
				sendByteArray[i] = id_byteArray[i];
				
			if(i > 7 && i < 16)
				sendByteArray[i] = pageID_byteArray[i-8];
		}
			
		return sendByteArray;
	}
}
