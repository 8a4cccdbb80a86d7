/*
 * Receives error notifications from a server over a socket and runs the matching local error
 * threads. The constructor connects to the given host and port and sets a 180000 ms timeout on the
 * socket. It then sends an ErrorSessionStartMessage carrying the application ID and starts the
 * thread, but only if every step succeeds. Whatever the outcome, the newest instance is kept as
 * the one returned by GetInstance(). run() calls waitingForErrors() repeatedly until
 * CloseErrorThread() sets b_closed. That method also clears the instance, drops both streams and
 * closes the socket.
 */
package MDT.Thread;

import MDT.Communication.CommunicationHelper;
import MDT.Communication.Interface.JMDTSocketInterface;
import MDT.Communication.JMDTSockectFactory;
import MDT.Communication.Messages.AbstractCommunicationMessage;
import MDT.Communication.Messages.ErrorSessionStartMessage;
import MDT.Helper.GUI.JMDTDialogFrame;
import MDT.Helper.JMDTBufferedInputStream;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Class is needed for receiving error messages
 *
 */
public final class ErrorThread
    extends Thread {

    private int                     i_port;
    private String                  s_hostname;
    private JMDTSocketInterface     serverSocket      = null;

    private BufferedInputStream     inputDataStream   = null;
    private BufferedOutputStream    outputDataStream  = null;
    private static final MDTLogger LOGGER = MDTLogger.getInstance();

    private static ErrorThread m_instance        = null;

    /**
     * Volatile because CloseErrorThread() sets it from another thread while run() loops on it.
     */
    private volatile boolean        b_closed          = false;

    /**
     * Creates a new instance
     *
     * @param i_port
     * @param s_hostname
     */
    public ErrorThread(int i_port, String s_hostname) {
        super("ErrorThread");
        this.i_port = i_port;
        this.s_hostname = s_hostname;
        try {
            serverSocket = JMDTSockectFactory.createJMDTSocket(this.s_hostname, this.i_port);
            serverSocket.setSoTimeout(180000);
            inputDataStream = new JMDTBufferedInputStream(serverSocket.getInputStream(), 1000, true);
            outputDataStream = new BufferedOutputStream(serverSocket.getOutputStream());
            if (outputDataStream != null) {
                ErrorSessionStartMessage errorSessionStartMessage = new ErrorSessionStartMessage(GlobalMemory.ApplicationID);
                outputDataStream.write(errorSessionStartMessage.fn_getByteArray());
                outputDataStream.flush();
            }

            // Reached only when connecting and sending succeeded; after an exception the thread is
            // never started.
            this.start();
        } catch (Exception e) {
            if (LOGGER.isWarningLoggingEnabled()) {
                LOGGER.logWarning(this.getClass() + ": Error Threads has no connection: " + s_hostname + " port: " +
                          i_port + e.toString(), e);
            }
        }

        // Assigned after the try, so a failed connection still becomes the registered instance.
        m_instance = this;
        
    }    
    
    public static ErrorThread GetInstance() { return m_instance; };

    public void run() {
        while (!b_closed) {
            waitingForErrors();
        }
    }
    
    public static void CloseErrorThread() { 
        if( m_instance != null )
        {
          // The instance is detached first, so GetInstance() returns null from now on. Nulling the
          // streams sends waitingForErrors() into its 50 ms sleep branch until run() sees
          // b_closed.
          ErrorThread et = m_instance;
 
            m_instance = null;
            et.b_closed = true;
            et.inputDataStream = null;
            et.outputDataStream = null;            
            try {
                et.serverSocket.close();
            } catch (Exception e) {    
               // ignore
            }            
        }
    }

    /**
     * Handles at most one message per call. It reads an 8-byte message ID; for an error message it
     * reads 16 more bytes: error table at offset 0 and error code at offset 8.
     */
    public void waitingForErrors() {
        if ((inputDataStream != null) && (outputDataStream != null)) {
            try {
                
                int i_buffersize = 8;
                byte bp[] = new byte[i_buffersize];
                int iReadData = inputDataStream.read(bp,0,i_buffersize);
                
                // -1 signals end of stream; the method sleeps 50 ms and returns so that run() can
                // check b_closed and try again.
                if(iReadData == -1)
                {
                    try {
                        this.sleep(50);
                    } catch (Exception ex) {
                        // nothing
                    }                    
                }
                else
                {

                    // Interprets the first 8 bytes as a long message ID; any ID other than
                    // MESSAGE_ERROR is dropped without further reading.
                    long l_messageID = CommunicationHelper.fn_getLongFromByteArray(bp,0);
                    // 400 = error message
                    if (l_messageID == AbstractCommunicationMessage.MESSAGE_ERROR) {
                        
                        // Set buffersize to length of errormessage
                        i_buffersize = 16;
                        bp = new byte[i_buffersize];
                        inputDataStream.read(bp,0,i_buffersize);

                        long l_errorTable = CommunicationHelper.fn_getLongFromByteArray(bp, 0);                        
                        long l_errorCode = CommunicationHelper.fn_getLongFromByteArray(bp, 8);

                        if (LOGGER.isLoggingEnabled()) {
                            LOGGER.log(this.getClass() + 
                                ":ErrorMessage was received Errorcode: " + l_errorCode + " ErrorTable: " + l_errorTable);
                        }

                        // Get Information for running error thread depending on current errortable this must run in
                        MDTThread.runLocalErrorThread(l_errorTable, 
                            l_errorCode, GlobalMemory.MemoryPage);

                        JMDTDialogFrame d;
                        // Takes a snapshot of the open dialogs as an array, so the loop does not
                        // iterate over the live map.
                        JMDTDialogFrame enumeration[] = GlobalMemory.DialogList.values().<JMDTDialogFrame> toArray(new JMDTDialogFrame[0]);
                        for (JMDTDialogFrame element : enumeration) {
                            d = element;

                            // Run the error thread also for each open dialog
                            MDTThread.runLocalErrorThread(l_errorTable, 
                                l_errorCode, d.DlgMem);

                        }
                        
                        return;                       
                        
                    } 
                }
            } catch (IOException e) {
                // A read error, including one raised by the socket timeout set in the constructor,
                // is logged and followed by a 10 ms pause before run() calls again.
                if (LOGGER.isWarningLoggingEnabled()) {
                    LOGGER.logWarning(this.getClass() + ": Exception while receiving data: " + s_hostname + " port: " +
                              i_port + "Exception: " + e.toString(), e);
                }
                try {
                    this.sleep(10);
                } catch (Exception ex) {
                    // nothing
                }

            }
        } else {
            // No streams means the connection was never made or has been closed; the method sleeps
            // 50 ms between checks.
            try {
                this.sleep(50);
            } catch (Exception ex) {
                // nothing
            }

        }
    }
}
