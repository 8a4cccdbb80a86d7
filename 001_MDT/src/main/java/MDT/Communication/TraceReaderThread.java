/*
 * Polls a NativeTraceLogger in a loop and passes each non-empty batch to a TraceReaderListener on
 * this thread. Between polls it sleeps for the update interval, and it keeps going until abort()
 * sets the volatile stop flag.
 */
package MDT.Communication;

import java.security.InvalidParameterException;

public class TraceReaderThread extends Thread
{
    public static final int DefaultInterval = 50;
    public static final int MinimumInterval = 10;

    private final TraceReaderListener listener;
    private final NativeTraceLogger traceLogger;
    private final int batchSize = 2048;
    private final int timeout = 500;
    private int updateIntervalMs = DefaultInterval;

    private volatile boolean shouldAbort = false;

    public TraceReaderThread(NativeTraceLogger traceLogger, TraceReaderListener listener, int updateInterval) 
    {
        if (listener == null) throw new InvalidParameterException("listener must not be null.");
        if (traceLogger == null) throw new InvalidParameterException("traceLogger must not be null.");

        this.listener = listener;
        this.traceLogger = traceLogger;

        // Goes through the setter so that the value passed to the constructor is clamped too.
        setUpdateInterval(updateInterval);
    }

    public int getUpdateInterval()
    {
        return updateIntervalMs;
    }

    public void setUpdateInterval(int milliseconds)
    {
        // Clamps to at least MinimumInterval: 5 or 0 become 10, and 50 stays 50.
        updateIntervalMs = Math.max(milliseconds, MinimumInterval);
    }

    public void abort()
    {
        shouldAbort = true;
    }

    @Override
    public void run()
    {
        while (!shouldAbort)
        {
            try
            {
                NativeTraceLogger.TraceMessage[] msg = traceLogger.getTraceMessages(batchSize, timeout);

                // Checked again after the fetch, so a batch that arrives after abort() is dropped
                // rather than delivered.
                if (!shouldAbort)
                {
                    if (msg != null && msg.length > 0)
                    {
                        listener.OnTraceMessagesReceived(msg);
                    }
                }

                if (!shouldAbort)
                {
                    sleep(updateIntervalMs);
                }
            }
            catch (InterruptedException ex)
            {
                // An interrupt only ends the current sleep early; the loop still stops only once
                // abort() has set the flag.
                ex.printStackTrace();
            }
        }
    }
}
