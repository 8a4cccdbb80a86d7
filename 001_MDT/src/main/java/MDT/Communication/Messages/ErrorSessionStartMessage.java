/*
 * Builds a 16-byte frame of the message ID followed by the application ID, each as eight
 * big-endian bytes. The class is not final, and PingSessionStartMessage reuses this layout by
 * replacing l_messageID after calling this constructor.
 */
package MDT.Communication.Messages;

public class ErrorSessionStartMessage extends AbstractCommunicationMessage 
{
	
	private final long  m_nApplicationID;
	
	
	public ErrorSessionStartMessage(final long nApplicationID)
    {
		this.l_messageID = MESSAGE_ERROR_SESSION_START;
        this.m_nApplicationID = nApplicationID;
        this.i_messageSize = 16;
    }
	

	@Override
	public byte[] fn_getByteArray() 
	{
		
		final byte[] abyBuffer = new byte[i_messageSize];
        final byte[] abyMessageID = fn_longToByteArray(l_messageID);
        final byte[] abyApplicationID = fn_longToByteArray(m_nApplicationID);
        

        // Bytes 0 to 7 take the ID, and bytes 8 to 15 take the application ID.
        for (int i = 0; i < i_messageSize; i++)
        {
            if (i < 8)
            {
                abyBuffer[i] = abyMessageID[i];
            }
            else if (i < 16)
            {
                abyBuffer[i] = abyApplicationID[i-8];
            }
        }

		
		return abyBuffer;
	}

}
