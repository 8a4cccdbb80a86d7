/*
 * Sends the ping ID as a bare eight-byte big-endian frame with no payload.
 */
package MDT.Communication.Messages;

public final class JMDTPingMessage extends AbstractCommunicationMessage
{
	
	public JMDTPingMessage()
	{
		this.l_messageID = MESSAGE_PING_DC;
	}
	
	
	@Override
	public byte[] fn_getByteArray() 
	{
		return fn_longToByteArray(l_messageID);
	}
	

}
