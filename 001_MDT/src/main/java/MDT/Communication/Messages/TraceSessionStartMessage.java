package MDT.Communication.Messages;

public final class TraceSessionStartMessage extends
		AbstractCommunicationMessage 
{
	
	private final long m_nApplicationID;
	
	/**
	 * Constructor
	 */
	public TraceSessionStartMessage( long nApplicationID )
	{
		super();
		this.l_messageID = 603;
		this.m_nApplicationID = nApplicationID;
		this.i_messageSize = 16;
	}

	/**
	 * Returns message ID followed by application ID
	 */
	@Override
	public byte[] fn_getByteArray() 
	{
		byte[] abyBuffer = new byte[i_messageSize];
		byte[] abyMessageID = fn_longToByteArray( this.l_messageID );
		byte[] abyApplicationID = fn_longToByteArray(  this.m_nApplicationID );
		for ( int i = 0; i < this.i_messageSize; i++ ) 
		{
			if ( i < 8 )
			{
				abyBuffer[i] = abyMessageID[i];
			}
			else 
			{
				if ( i < 16 )
				{
					abyBuffer[i] = abyApplicationID[i-8];
				}
			}
		}
		return abyBuffer;
	}
}
