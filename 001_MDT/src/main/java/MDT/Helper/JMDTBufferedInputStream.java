package MDT.Helper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * BufferedInputStream that can keep reading until the buffer is full or a timeout is reached.
 */
public final class JMDTBufferedInputStream extends BufferedInputStream {
  private boolean ForceRead = false;
  private long Timeout = 0;

  /**
   * Constructor
   * @param input Stream
   * @param timeout Timeout
   * @param forceRead Wenn true, dann solange Lesen bis Puffer voll oder Timeout erreicht
   */
  public JMDTBufferedInputStream(InputStream input, final long timeout, final boolean forceRead) {
     super(input);
     this.ForceRead  = forceRead;
     this.Timeout = timeout;
  }
  /**
   * @param b Bytes
   * @param off Offset
   * @param len Length
   * @return Size
   * @throws IOException Io Error
   */
  @Override
  public synchronized int read(byte[] b, int off, int len)
                  throws IOException
  {
      // Any negative offset or length, an int overflow of off + len, or an end beyond b.length
      // gives a negative OR and throws.
      if ((off | len | (off + len) | (b.length - (off + len))) < 0) {
          throw new IndexOutOfBoundsException();
      }
      if (len == 0) {
          return 0;
      }
      if (ForceRead) {
        final long iStartTime = System.currentTimeMillis();
        int iReturn = 0;
        int iReadData = 0;
        boolean bLoop = true;
        do {
          // Each pass fills on from the bytes already read. The loop ends once len bytes are in or
          // Timeout ms have passed since the call.
          iReturn =  super.read(b, off + iReadData, len - iReadData);
          if (iReturn != -1) {
            iReadData += iReturn;
            bLoop = iReadData < len && System.currentTimeMillis() - iStartTime < Timeout;
          } else {
            // In force mode, end of stream does not end the loop; it polls every 1 ms until the
            // timeout. wait is legal here because the method holds this monitor.
            bLoop = System.currentTimeMillis() - iStartTime < Timeout;
            if (bLoop) {
              try {
                 this.wait(1);
              } catch (Exception e) {
                // Do nothing
              }
            }
          }
        } while (bLoop);
         // -1 only when nothing was read and the last read hit end of stream; otherwise the
         // possibly partial count.
         if (iReadData == 0 && iReturn == -1) {
           return iReturn;
         }
         return iReadData;
      } else {
        return super.read(b, off, len);
      }
  }
}
