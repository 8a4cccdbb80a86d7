/*
 * Produces an eight-byte frame holding only the identity-request ID, in big-endian order.
 */
package MDT.Communication.Messages;

public final class JMDTRequestMDTDCIdentity extends AbstractCommunicationMessage
{

    @Override
    public byte[] fn_getByteArray() 
    {

        return fn_longToByteArray(MESSAGE_REQUEST_MDT_DC_IDENTITY);
    }
}
