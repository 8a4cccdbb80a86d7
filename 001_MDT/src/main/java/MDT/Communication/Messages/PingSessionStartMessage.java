package MDT.Communication.Messages;

/**
 * Same 16-byte layout as ErrorSessionStartMessage. Only the id differs.
 */
public final class PingSessionStartMessage extends ErrorSessionStartMessage 
{
    
    
    public PingSessionStartMessage(final long applicationID) 
    {
        super(applicationID);
        // message id of the ping session start
        this.l_messageID = 606;
    }

}
