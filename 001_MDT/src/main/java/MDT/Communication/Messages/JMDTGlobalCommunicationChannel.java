/*
 * Serializes to just the eight big-endian bytes of MESSAGE_CHANNEL_STAY_OPEN; the constructor sets
 * no fields.
 */
package MDT.Communication.Messages;

public final class JMDTGlobalCommunicationChannel extends AbstractCommunicationMessage
{
	
	public JMDTGlobalCommunicationChannel()
	{
		
	}
	
	
	@Override
	public byte[] fn_getByteArray() 
	{
		
		return fn_longToByteArray(MESSAGE_CHANNEL_STAY_OPEN);
	}
	

}
