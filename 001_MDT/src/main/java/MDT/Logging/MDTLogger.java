package MDT.Logging;

import MDT.Communication.Interface.JMDTSocketInterface;
import MDT.Communication.JMDTSockectFactory;
import MDT.Communication.Messages.TraceMessage;
import MDT.Communication.Messages.TraceSessionStartMessage;
import MDT.Helper.TraceWindow;
import MDT.Memory.GlobalMemory;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class gives the possibility to write information to a file
 *
 */
public final class MDTLogger {
    /**
     * Holds the single shared logger. Classes that store getInstance() in a static field keep the
     * instance they got then, even after getNewInstance replaces this one.
     */
    private static MDTLogger loggerInstance = null;

    private JMDTSocketInterface serverSocket = null;
    /**
     * Null means no trace server connection. Every log method then falls back to local output.
     */
    private BufferedOutputStream outputDataStream = null;

    /**
     * Only the isWarningLoggingEnabled flag is read by the send methods. The other two are only
     * returned by their getters, so log and logTime send no matter how they are set.
     */
    private boolean b_isWarningLoggingEnabled = true;
    private boolean b_isTimeLoggingEnabled = false;
    private boolean b_isloggingEnabled = false;

    private boolean b_programIsApplet = false;

    /**
     * Holds the TraceWindow. If the TraceWindow is activated in GlobalMemory.
     */
    public static TraceWindow TraceWindow = null;

    /**
     * Constructor protected because of singleton pattern
     */
    protected MDTLogger(boolean b_withDataCollection) {
        if (b_withDataCollection) {
            try {
                // The trace server listens on the project port plus 2. GlobalMemory.Hostname and
                // MDTProjectInfo must be set first, or the failure is caught and the logger stays
                // local.
                serverSocket = JMDTSockectFactory.createJMDTSocket(GlobalMemory.Hostname, GlobalMemory.MDTProjectInfo.ProjectInfo.i_port + 2);

                // A 180000 ms (3 minute) timeout.
                serverSocket.setSoTimeout(180000);

                outputDataStream = new BufferedOutputStream(serverSocket.getOutputStream());
            } catch (Exception e) {
                // This runs while outputDataStream is still null, so the warning goes to local
                // output.
                if (isWarningLoggingEnabled()) {
                    logWarning(this.getClass() + ": The MDTLogger has no connection to " + GlobalMemory.Hostname + " port: " + e.toString(), e);
                }
            }
        } else {
            outputDataStream = null;
        }
    }

    /**
     * If there is an instance of this object already existing this will return the existing one. If not a new one is
     * created It uses the singleton pattern so that a restriction on creating the thing to be logged can be avoided
     * 
     * @return MDTLogger, the one instance of the MDTLogger
     */
    public static MDTLogger getInstance() {
        if (loggerInstance == null) {
            loggerInstance = new MDTLogger(true);
        }
        return loggerInstance;
    }

    /**
     * If it is necessary to exchange the instance of the MDTLogger getNewInstance() can be used. This method allows to
     * start a logging session without a TraceServer. When b_withDataCollection is false the Logger is completly local.
     * 
     * @return MDTLogger, the one instance of the MDTLogger
     */
    public static MDTLogger getNewInstance(boolean b_withDataCollection) {
        // Replaces the shared instance. The earlier instance's socket is left as it is.
        loggerInstance = new MDTLogger(b_withDataCollection);
        return loggerInstance;
    }

    /**
     * Sends a log message with an additional header for TimeMessage
     * 
     * @param logmessage Message which shall be sent to the remotly server
     */
    public void logTime(String logmessage) {
        if (outputDataStream == null) {
            if (b_programIsApplet) {
                System.out.println("TIMEMESSAGE: " + logmessage);
            } else {
                fn_writeMessage("TIMEMESSAGE: " + logmessage);
            }
        } else {
            try {
                // Each message is framed by TraceMessage and flushed at once, so the server
                // receives it without waiting for more output.
                TraceMessage currentTraceMessage = new TraceMessage("TIMEMESSAGE: " + logmessage);
                outputDataStream.write(currentTraceMessage.fn_getByteArray());
                outputDataStream.flush();
            } catch (IOException e) {
                if (isWarningLoggingEnabled()) {
                    fn_writeMessage(this.getClass() + ": Exception while sending time message " + e.toString());

                    // The stream is dropped only when warning logging is on. Otherwise every later
                    // call tries the broken stream again.
                    outputDataStream = null;
                }
            }
        }
    }

    /**
     * Sends a logging message to a remote server
     * 
     * @param logmessage Message which shall be sent to the remotly server
     */
    public void log(String logmessage) {
        if (outputDataStream == null) {
            if (b_programIsApplet) {
                System.out.println(logmessage);
            } else {
                fn_writeMessage(logmessage);
            }
        } else {

            try {
                TraceMessage currentTraceMessage = new TraceMessage(logmessage);
                outputDataStream.write(currentTraceMessage.fn_getByteArray());
                outputDataStream.flush();
            } catch (IOException e) {
                if (isWarningLoggingEnabled()) {
                    fn_writeMessage(this.getClass() + ": Exception while sending log message " + e.toString());

                    outputDataStream = null;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a logging message to a remote server with an additional header for WARNING. If an exception is given a
     * stackdump will be wrote
     * 
     * @param logmessage Message which shall be sent to the remotly server
     * @param ex
     */
    public void logWarning(String logmessage, Exception ex) {

        // Only the text goes to the server. The exception and its stack trace are printed only on
        // the local paths.
        StackTraceElement[] trace;
        if (outputDataStream == null) {
            if (b_programIsApplet) {
                System.out.println("WARNING: " + logmessage);

                if (ex != null) {
                    ex.printStackTrace();
                }
            } else {
                // Outside an applet, warnings go to the console and also to the file or window.
                System.out.println("WARNING: " + logmessage);

                if (ex != null) {
                    ex.printStackTrace();
                }

                fn_writeMessage("WARNING: " + logmessage);
                if (ex != null) {
                    fn_writeMessage(ex.toString());

                    trace = ex.getStackTrace();
                    for (int i = 0; i < trace.length; i++) {
                        StackTraceElement ste = trace[i];
                        // The line number is appended directly after the frame text, with no
                        // separator.
                        fn_writeMessage(ste.toString() + "lineNumber: " + ste.getLineNumber());
                    }
                }
            }
        } else {
            try {
                TraceMessage currentTraceMessage = new TraceMessage("WARNING: " + logmessage);
                outputDataStream.write(currentTraceMessage.fn_getByteArray());
                outputDataStream.flush();
            } catch (IOException e) {
                if (isWarningLoggingEnabled()) {
                    fn_writeMessage(this.getClass() + ": Exception while sending warning message " + e.toString());

                    outputDataStream = null;
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Enables or disables the logging for time messages
     * 
     * @param b_logging True to enable logging
     */
    public void setTimeLoggingEnabled(boolean b_logging) {
        this.b_isTimeLoggingEnabled = b_logging;
    }

    /**
     * Enables or disables the logging
     * 
     * @param b_logging True to enable logging
     */
    public void setLoggingEnabled(boolean b_logging) {
        this.b_isloggingEnabled = b_logging;
    }

    /**
     * Enables or disables warning logging
     * 
     * @param b_logging True to enable logging
     */
    public void setWarningLoggingEnabled(boolean b_logging) {
        this.b_isWarningLoggingEnabled = b_logging;
    }

    /**
     * Returns if logging is enabled or disabled
     * 
     * @return True, if logging is enabled. False, if not.
     */
    public boolean isLoggingEnabled() {
        return b_isloggingEnabled;
    }

    /**
     * Returns whether time logging is enabled or not.
     * 
     * @return True, if time logging is enabled. False, if not.
     */
    public boolean isTimeLoggingEnabled() {
        return b_isTimeLoggingEnabled;
    }

    /**
     * Returns if warning logging is enabled or not. Use when overwise cpu time is wasted to write warning messages
     * 
     * @return True, if warning logging is enabled. False, if not.
     */
    public boolean isWarningLoggingEnabled() {
        return b_isWarningLoggingEnabled;
    }

    /**
     * Writes one line to Runtime.log in the working directory and/or to the trace window,
     * depending on the GlobalMemory flags. The file is opened in append mode and closed again for
     * every message.
     */
    public void fn_writeMessage(String s_text) {
        try {
            if (GlobalMemory.TraceToFile) {

                String s_fileName = "Runtime.log";

                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(s_fileName, true));
                bufferedWriter.write(s_text);
                bufferedWriter.newLine();
                bufferedWriter.flush();
                bufferedWriter.close();
            }

            if (GlobalMemory.TraceToWindow) {
                // The window is created on first use and shared with openTraceWindow.
                if (TraceWindow == null) {
                    TraceWindow = new TraceWindow();
                }
                TraceWindow.fn_writeStringToTable(s_text);
            }
        } catch (IOException e) {
            System.out.println("Error while writing log file.");
            e.printStackTrace();
        }
    }

    public void setProgrammIsApplet(boolean b_isApplet) {
        this.b_programIsApplet = b_isApplet;
    }

    /**
     * Sends a session start message to the trace server, if connected.
     * 
     * @param nApplicationID
     */
    public void SendSessionStartMessage(long nApplicationID) {
        if (this.outputDataStream == null) {
            return;
        }

        TraceSessionStartMessage traceSessionStartMessage = new TraceSessionStartMessage(nApplicationID);
        try {
            // Not flushed here, so the message stays buffered until the next flushing write.
            this.outputDataStream.write(traceSessionStartMessage.fn_getByteArray());
        } catch (IOException e) {
            // The stream is still set here, so this warning is itself sent to the server.
            this.logWarning(this.getClass() + ": No connection to: " + GlobalMemory.Hostname + " port: " + (GlobalMemory.MDTProjectInfo.ProjectInfo.i_port + 2) + " Exception: " + e.toString(), e);
        }
    }

    public void openTraceWindow() {
        if (GlobalMemory.TraceToWindow) {
            if (TraceWindow == null) {
                TraceWindow = new TraceWindow();
            }
            TraceWindow.setVisible(true);
        }
    }
}
