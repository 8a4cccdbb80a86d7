package MDT.Communication.Messages;

import MDT.Logging.MDTLogger;

import java.io.UnsupportedEncodingException;

public final class TraceMessage extends	AbstractCommunicationMessage 
{
	private static final MDTLogger LOGGER = MDTLogger.getInstance();
	
	private static final int MAX_LENGTH_CPP_TRACELIB = 220;
	
	private final String s_message;	
	private final long 	l_strlen;
	
	public TraceMessage( String s_message )
	{
	 	if( s_message.length() > MAX_LENGTH_CPP_TRACELIB )
	 	{
	 		s_message = s_message.substring( 0, MAX_LENGTH_CPP_TRACELIB );	
	 	}
		
		l_messageID = 500;
		
		this.s_message = s_message;
		
		// byte length of the UTF-16LE payload
		l_strlen = s_message.length() * 2;
		
		i_messageSize = (int)( 16 + l_strlen );
	}
	
	@Override
	public byte[] fn_getByteArray() 
	{
		byte[] sendByteArray = new byte[i_messageSize];
		
		byte[] id_byteArray = fn_longToByteArray( l_messageID );
		
		byte[] strlen_byteArray = fn_longToByteArray( l_strlen );
		
							
		for (int i=0;i<i_messageSize;i++)
		{
			if ( i>0 && i<8)
				sendByteArray[i]=id_byteArray[i];

			if ( i>7 && i<16)
				sendByteArray[i]=strlen_byteArray[i-8];
			
			if ( i>15 )
				try 
				{
					sendByteArray[i]=s_message.getBytes( "UTF-16LE" )[i-16];	
				} 
				catch ( UnsupportedEncodingException e ) 
				{
					if( LOGGER.isWarningLoggingEnabled() )
					{
						LOGGER.logWarning( this.getClass() + "UnsupportedEncodingException while converting TraceMessage value in a UTF16 bytearray: " + e.toString(), e );
					}
				}
		}					
		
		return sendByteArray;
	}

}
