/*
 * Builds the 24-byte data-session start frame: message ID, application ID and channel ID, each as
 * eight big-endian bytes at offsets 0, 8 and 16.
 */
package MDT.Communication.Messages;

public final class DataSessionStartMessage extends AbstractCommunicationMessage
{

    private final long  m_nApplicationID;
    private final long  m_nChannelID;

    
    public DataSessionStartMessage(final long nApplicationID, final long nChannelID) 
    {        
        this.l_messageID = MESSAGE_DATA_SESSION_START;
        this.m_nApplicationID = nApplicationID;
        this.m_nChannelID = nChannelID;
        this.i_messageSize = 24;
    }

    
    @Override
    public byte[] fn_getByteArray() 
    {
        final byte[] abyBuffer = new byte[i_messageSize];
        final byte[] abyMessageID = fn_longToByteArray(l_messageID);
        final byte[] abyApplicationID = fn_longToByteArray(m_nApplicationID);
        final byte[] abyChannelID = fn_longToByteArray(m_nChannelID);

        // This loop also copies index 0, so all 24 bytes come from the three blocks; index i takes
        // byte i % 8 of block i / 8.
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
            else if (i < 24)
            {
                abyBuffer[i] = abyChannelID[i-16];
            }
        }

        return abyBuffer;
    }
}
