/*
 * Builds a request carrying a customer code and a version string. The frame holds the request ID,
 * the customer code, a length field and the UTF-16LE version text, copied by four loops to offsets
 * 0, 8, 16 and 24.
 */
package MDT.Communication.Messages;

import MDT.Logging.MDTLogger;

import java.io.UnsupportedEncodingException;

public final class JMDTRequestMDTDCPort extends AbstractCommunicationMessage
{              
    private static final MDTLogger LOGGER = MDTLogger.getInstance();




    
    private final String  m_strVersion;
    private final long    m_lCostumerCode;
    
    
    public JMDTRequestMDTDCPort(final long lCustomerCode, final String strVersion)
    {
        // The version is required here because fn_getByteArray sizes the frame from it and encodes
        // it.
        if(strVersion==null)
        {
          throw new NullPointerException();
        }
    
    
        m_lCostumerCode = lCustomerCode;
        m_strVersion    = strVersion;
    }
    
    
    
    
    /**
     * 
     * @return the byte[] of this message
     * 
     */
    @Override
    public byte[] fn_getByteArray()
    {
   
        try
        {
            // Sized from the version's byte count in the platform default charset, times two. For
            // "1.0" that is 3 * 2 = 6, giving 30 bytes, and the UTF-16LE text fills offsets 24 to
            // 29.
            final byte[] arrbResult = new byte[24 + (m_strVersion.getBytes().length * 2)];
            
            
            final byte[] arrbMessageID      = fn_longToByteArray(MESSAGE_REQUEST_MDT_DC);
            final byte[] arrbCustomerCode   = fn_longToByteArray(m_lCostumerCode);
            final byte[] arrbStringLenght   = fn_longToByteArray(m_strVersion.getBytes().length * 2);
            final byte[] arrbString         = m_strVersion.getBytes("UTF-16LE");

            
            
            for(int i=0;i<arrbMessageID.length;i++)
            {
            arrbResult[i]=arrbMessageID[i];
            
            }

            for(int i=0;i<arrbCustomerCode.length;i++)
            {
            arrbResult[i+8]=arrbCustomerCode[i];
            }

            for(int i=0;i<arrbStringLenght.length;i++)
            {
            arrbResult[i+16]=arrbStringLenght[i];
            }

            for(int i=0;i<arrbString.length;i++)
            {
            arrbResult[i+24]=arrbString[i];
            }       

    
            return arrbResult;
        }
        
        catch(UnsupportedEncodingException ex)
        {
          if (LOGGER.isWarningLoggingEnabled())
          {
            LOGGER.logWarning(getClass() + "UnsupportedEncodingException while converting dataMessage value from constructor in a UTF-16 byteorder: " + ex.toString(), ex);
          }
        
        }
        
       
        
       // Null is returned only after a missing UTF-16LE encoding has been logged.
       return null;
    }
    
       
    
    

}
