/*
 * Runs a heartbeat with the data collection and ends the process when it stops. The first instance
 * creates a CommunicationChannel on BasicPort + 5 with a 10 s timeout, runs the session-start
 * handshake, registers itself and starts. Exceptions during this setup are ignored. run() sends a
 * ping every 1000 ms and reads an 8-byte reply, treating MESSAGE_PONG_DC as a pong. The loop ends
 * on a missing pong, unless m_bIgnoreMissingPong is set, or after StopPingPongThread(). After the
 * loop the thread closes the channel, asks the applet to exit and calls System.exit(-1). The error
 * dialog is shown only when the stop was not requested.
 */
package MDT.Thread;

import MDT.Communication.CommunicationChannel;
import MDT.Communication.CommunicationHelper;
import MDT.Communication.Messages.AbstractCommunicationMessage;
import MDT.Communication.Messages.JMDTPingMessage;
import MDT.Communication.Messages.PingSessionStartMessage;
import MDT.Helper.GUI.SiESurfaceUpdateThread;
import MDT.Helper.RegistryReader;
import MDT.Memory.GlobalMemory;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

public final class JMDTPingPongThread extends Thread
{

    private CommunicationChannel       m_CommunicationChannel=null;
    /**
     * Starts as true, so missing pongs are tolerated until SetIgnoreMissingPong(false) is called.
     */
    private boolean                    m_bIgnoreMissingPong=true;
    private final static long          m_DelayBetweenPings=1000L;                       // Delay in milliseconds
    private final static int           m_PingTimeout=10*1000;                           // Timeout in milliseconds
    /**
     * Set only by StopPingPongThread(). It ends the loop and suppresses the error dialog, but the
     * shutdown after the loop still runs.
     */
    private boolean 				   m_bSkipSendingPing = false;
    private JMDTPingMessage            m_PingMessage = new JMDTPingMessage();
    private static DateFormat 		   df            = DateFormat.getDateTimeInstance (DateFormat.FULL, DateFormat.FULL);
    private static JMDTPingPongThread  m_instance    = null;


    public JMDTPingPongThread()
    {
        // Only the first construction connects, registers and starts; later instances stay idle.
        if( m_instance == null )
        {
            try
            {
                m_CommunicationChannel = new CommunicationChannel(GlobalMemory.BasicPort + 5, GlobalMemory.Hostname, null, m_PingTimeout);

                m_CommunicationChannel.WaitForSessionStartMessage();
                m_CommunicationChannel.fn_waitforMESSAGE_DATA_SESSION_START();

                PingSessionStartMessage errorSessionStartMessage = new PingSessionStartMessage(GlobalMemory.ApplicationID);
                m_CommunicationChannel.SendAbstractMessage(errorSessionStartMessage);

                m_CommunicationChannel.fn_waitforMESSAGE_DATA_SESSION_START();
            }
            catch( Exception e )
            {
            }

            // Registered and started even if the handshake failed. In that case the channel may be
            // null, and run() then shuts the runtime down after the first delay.
            m_instance = this;
            this.start();
        }
    }

    @Override
	public void run()
    {
        // Keeps any object other than the registered instance from running the heartbeat.
        if( this != m_instance )
        {
            return;
        }

        boolean bPingReceived=true;
        while( bPingReceived && !m_bSkipSendingPing)
        {
			try
			{
				sleep( m_DelayBetweenPings );
			}
			catch( Exception e )
			{}

            if( m_CommunicationChannel != null )
            {
                bPingReceived= false;
                try
                {
                    if( !m_bSkipSendingPing )
                    {
                        m_CommunicationChannel.SendAbstractMessage(m_PingMessage);
                        int i_buffersize = 8;
                        byte bp[] = new byte[i_buffersize];
                        int iReadData = m_CommunicationChannel.Read(bp,0,i_buffersize);

                        // A reply shorter than 8 bytes, or any other message ID, counts as a
                        // missing pong.
                        if( iReadData == i_buffersize )
                        {
                            long l_messageID =  CommunicationHelper.fn_getLongFromByteArray(bp,0);
                            // 901 = pong message
                            if (l_messageID == AbstractCommunicationMessage.MESSAGE_PONG_DC)
                            {
                                bPingReceived = true;
                            }
                        }

                        // When missing pongs are ignored, the loop continues whatever was read.
                        if( this.m_bIgnoreMissingPong )
                        {
                                bPingReceived = true;
                        }
                    }
				}
                catch( IOException ie )
				{
					// A send or read failure ends the loop unless missing pongs are ignored.
					bPingReceived = this.m_bIgnoreMissingPong;
				}
            }
            else
            {
                bPingReceived = false;
            }
        }

        // Exit Runtime
        SiESurfaceUpdateThread.setStop(false);

        // The dialog blocks until the user closes it, so shutdown waits for the user.
        if( !m_bSkipSendingPing )
        {
        	JOptionPane.showMessageDialog(null, "Connection to datacollection lost.\nThe runtime will be shut down.\n\n" + df.format(Calendar.getInstance().getTime()), "Fatal Error", JOptionPane.ERROR_MESSAGE);
        }
        if( m_CommunicationChannel != null )
        {
            m_CommunicationChannel.closeSocket(false);
        }
        try
        {
            // Failures of the applet's careful exit are swallowed; the process exits with status
            // -1 in any case.
            GlobalMemory.Applet.exitRuntimeCarefully();

        }
        catch( Exception e ) {}
        System.exit( -1 );
    }

    /**
     * Has no effect before the instance exists. A DisableHeartbeat preference that parses to 1
     * forces ignoring whatever is passed in. A missing or non-numeric value falls back to the
     * argument.
     */
    public static void SetIgnoreMissingPong(boolean bIgnoreMissingPong)
    {
        if( m_instance != null )
        {
            // Disable pong handling by preferences?
        	boolean bHeartBeatDisabled=false;
			try
			{
				String strDisabledHeartbeat = RegistryReader.GetValueFromGlobalPreferences("DisableHeartbeat");
				bHeartBeatDisabled = (Integer.parseInt(strDisabledHeartbeat) == 1);
			}
			catch( Exception e )
			{}
			if( bHeartBeatDisabled )
			{
				m_instance.m_bIgnoreMissingPong = true;
			}
			else
			{
				m_instance.m_bIgnoreMissingPong = bIgnoreMissingPong;
			}
        }
    }

    /**
     * Only raises the flag. The running loop notices it within one ping cycle and then proceeds to
     * the shutdown without the dialog.
     */
    public static void StopPingPongThread()
    {
        if( m_instance != null )
        {
        	m_instance.m_bSkipSendingPing = true;
        }
    }
}
