/*
 * Runs as a maximum-priority thread that brings up the link to the data collection and starts a
 * diagnostic session, in a fixed order. It opens the shared channel on main, waits for the session
 * start, starts the ping-pong monitor and reports the session start to the logger. It then
 * extracts project files, resolves the local path of the .dc2 plan and waits for the data-session
 * start message and a hostname. Last, it starts the error thread and sends the
 * StartDiagnosticMessage that names the plan.
 */
package MDT.Helper;

import MDT.Communication.CommunicationChannel;
import MDT.Communication.Messages.StartDiagnosticMessage;
import MDT.Logging.MDTLogger;
import MDT.MainProgram;
import MDT.Memory.GlobalMemory;
import MDT.Thread.ErrorThread;
import MDT.Thread.JMDTPingPongThread;

import java.io.File;
import java.net.URL;

public final class MDTDataCollectionConnector extends Thread {

    private final MainProgram mainProgram;
    final private static MDTLogger LOGGER = MDTLogger.getInstance();

    /**
     * Konstruktor der Klasse
     *
     * @param main Mainprogramm
     */
    public MDTDataCollectionConnector(MainProgram main) {
        super("Initialize Data Collection");
        this.mainProgram = main;
        this.setPriority(MAX_PRIORITY);
    }

    public void run() {
        MainProgram main = this.mainProgram;
        // Up to 30 attempts are made, about one second apart, stopping early if another part of
        // the program has already set the channel.
        int connectRetryCount = 30;

        //try to connect to DC port 30 times
        while (connectRetryCount > 0) {
            if (main.globalCommunicationChannel != null) break;

            try {
                CommunicationChannel channel = new CommunicationChannel(GlobalMemory.BasicPort, GlobalMemory.Hostname, null);
                // On the final attempt the channel is kept even if it is not connected, so the
                // waits below run on it.
                if (channel.isConnected() || connectRetryCount == 1) main.globalCommunicationChannel = channel;
            } catch (Exception ignored) {
            }
            connectRetryCount--;
            // Sleeps only when a further attempt remains, so no second is lost after the last one.
            if (main.globalCommunicationChannel == null && connectRetryCount > 0) {
                try {
                    sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
        }

        //Warte auf MDT-Session-Start-Message, Merke ApplicationID
        GlobalMemory.ApplicationID = main.globalCommunicationChannel.WaitForSessionStartMessage();

        //starte Ping-Pong-Thread, fehlende Pongs werden ausgewertet
        new JMDTPingPongThread();
        JMDTPingPongThread.SetIgnoreMissingPong(false);

        //Session-Start an den Logger melden
        ((MDTLogger) MDTLogger.getInstance()).SendSessionStartMessage(GlobalMemory.ApplicationID);

        //determine parameters for datacollection
        String strDC2File = main.GetXMLFileName();
        // Drops four characters for the ".mdt" extension, e.g. "plant.mdt" becomes "plant" and
        // then "plant.dc2".
        strDC2File = strDC2File.substring(0, strDC2File.length() - ".mdt".length());
        strDC2File += ".dc2";

        URL dcpFileUrl = main.getProjectURL(strDC2File);

        //extract ODX Files
        main.extractFile(main.urlCodeBase, ".+.codx");
        main.extractFile(main.urlCodeBase, ".+.ccom");
        main.extractFile(main.urlCodeBase, ".+.odx");
        main.extractFile(main.urlCodeBase, ".+xsd");

        //determine data collection plan path on local system
        String s_completeDCPPath = "";
        // The path stays empty if no URL was found or the URL cannot be turned into a file.
        if (dcpFileUrl != null) {
            try {
                s_completeDCPPath = (new File(dcpFileUrl.toURI())).getAbsolutePath();
            } catch (Exception e) {
            }
        }

        //wait for mdtServerMessage_Data_Session Start

        mainProgram.globalCommunicationChannel.fn_waitforMESSAGE_DATA_SESSION_START();

        //wait for Hostname
        try {
            // Polls every 20 ms because the error thread below needs the hostname.
            while (GlobalMemory.Hostname == null) {
                sleep(20);
            }
        } catch (Exception ignored) {
        }


        //starte Thread fuer Fehlermeldungen
        synchronized (this) {
            // The error port is BasicPort plus the port of the first thread info entry.
            new ErrorThread(GlobalMemory.BasicPort + GlobalMemory.MDTProjectInfo.ThreadInfoArray[0].i_port, GlobalMemory.Hostname);
        }

        //Initiate Data Collection Start
        //create MDTStartDiagnosticSession Message
        String dcpFileName = (dcpFileUrl != null) ? (new File(dcpFileUrl.getFile())).getName() : (new File(strDC2File)).getName();
        StartDiagnosticMessage startDiagnosticSession = new StartDiagnosticMessage(0, dcpFileName, s_completeDCPPath);

        //send MDTStartDiagnosticSession Message
        mainProgram.globalCommunicationChannel.sendStartDiagnosticSession(startDiagnosticSession);

        //check for timelogging
        if (LOGGER.isTimeLoggingEnabled()) {
            // Reports the milliseconds elapsed since MainProgram.StartTime.
            LOGGER.logTime("StartDiagnosticMessage sent and response from datacollection: " + (System.currentTimeMillis() - MainProgram.StartTime) + " ms");
        }
    }
}
