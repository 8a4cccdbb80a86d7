/*
 * Serves as the base of the binary messages in this package: it holds the numeric message IDs, the
 * ID and size fields that subclasses fill in their constructors, and a helper that turns a long
 * into eight big-endian bytes. Subclasses build their frames in fn_getByteArray by copying such
 * eight-byte blocks, and in some cases UTF-16LE text, into a byte array at fixed offsets. As a
 * result, every numeric field travels as a 64-bit value.
 */
package MDT.Communication.Messages;

public abstract class AbstractCommunicationMessage
{
	/**
	 * Some IDs are declared long and others int; both widen without loss into the long
	 * l_messageID.
	 */
	public static final int		MESSAGE_SERVICE_COUNT		= 100;
	public static final int 	MESSAGE_STANDARD_SERVICE 	= 101;
	public static final int		MESSAGE_CHANGE_PAGE	 		= 105;
	public static final int		MESSAGE_START_DIAGNOSTIC	= 106;
	public static final int		MESSAGE_STOP_DIAGNOSTIC		= 107;
    public static final int		MESSAGE_START_PROGRAMM      = 108;
	
	public static final int 	MESSAGE_STANDARD_RESPONSE 	= 200;
	public static final int 	MESSAGE_END_RESPONSE 		= 201;
	public static final int		MESSAGE_PAGE_LOAD			= 204;
	
	public static final int 	MESSAGE_ERROR				= 400;
	
	public static final int     MESSAGE_TRACE              	= 500;

	public static final int		MESSAGE_SESSION_START		= 600;
	public static final int 	MESSAGE_ERROR_SESSION_START	= 601;
	public static final int 	MESSAGE_DATA_SESSION_START	= 602;
	public static final int 	MESSAGE_TRACE_SESSION_START	= 603;
	public static final int 	MESSAGE_SESSION_STOP		= 604;
    public static final long    MESSAGE_CHANNEL_STAY_OPEN   = 607;
	public static final int 	MESSAGE_DATA_MESSAGE		= 1000;
	
	public static final int		MESSAGE_SOCKET_CLOSED		= 605;

	public static final long	MESSAGE_REQUEST_MDT_DC			= 800;
	public static final long	MESSAGE_RESPONSE_MDT_DC			= 801;
    
    public static final long 	MESSAGE_REQUEST_MDT_DC_IDENTITY = 802;
    public static final long 	MESSAGE_RESPONSE_MDT_DC_IDENTITY = 803;

	public static final long	MESSAGE_PING_DC = 900;
	public static final long	MESSAGE_PONG_DC = 901;
	
	
	
	/**
	 * Set by most subclass constructors and serialized as the first eight bytes; subclasses that
	 * write a constant directly leave it at 0.
	 */
	protected long l_messageID;
    /**
     * Frame length used to size the output array; the fixed eight-byte messages never set it, so
     * it stays 0 for them.
     */
    protected int i_messageSize;
    
    
    
    /**
     * 
     * @return the byte[] of this message
     * 
     */
    abstract public byte[] fn_getByteArray();
    
    
    
    /**
     * Produces the most significant byte first by masking out each byte and shifting it down to
     * the low bits. Example: 105 gives seven zero bytes followed by 0x69.
     */
    protected byte[] fn_longToByteArray(long l_longValue){
    	
    	byte[] result = new byte[8];
    	
    	result[0] = (byte) ((l_longValue & 0xFF00000000000000L) >>> 56);
        result[1] = (byte) ((l_longValue & 0x00FF000000000000L) >>> 48);
        result[2] = (byte) ((l_longValue & 0x0000FF0000000000L) >>> 40);
        result[3] = (byte) ((l_longValue & 0x000000FF00000000L) >>> 32);
        result[4] = (byte) ((l_longValue & 0x00000000FF000000L) >>> 24);
        result[5] = (byte) ((l_longValue & 0x0000000000FF0000L) >>> 16);
        result[6] = (byte) ((l_longValue & 0x000000000000FF00L) >>> 8);
        result[7] = (byte) ( l_longValue & 0x0000000000000000FFL );
    	
    	
    	
    	long l_temp = 0;
    	int[] i_tempArray = new int[8];
    	
    	for(int i = 0; i < 8; i++){
    		
    		i_tempArray[i] = result[i] & 0xFF;
    		l_temp <<= 8;
    		l_temp |= i_tempArray[i];
    		
    	}

    	
    	return result;
    }
	

}
