/*
 * Demonstrates the tracing cycle: it configures net 21 at 250000 baud with echo on, starts
 * tracing, and polls for messages ten times. Tracing is stopped in a finally block, so it ends
 * even if a poll throws.
 */
package MDT.Communication;

public class Program {

    public static void main(String[] args) {
        // Create a new TraceLogger instance
        NativeTraceLogger traceLogger = new NativeTraceLogger();
        NativeTraceLogger.TraceConfig config = new NativeTraceLogger.TraceConfig();
        config.Baudrate = 250000;
        config.EchoOn = true;
        config.Net = 21;

        try
        {
            // Start the tracing process
            traceLogger.startTracing(config);

            NativeTraceLogger.TraceMessage[] tracemsgs;
            for (int i = 0; i < 10; i++)
            {
                // Each poll asks for up to 10000 records with a 500 ms polling time; the result is
                // replaced on each pass.
                tracemsgs = traceLogger.getTraceMessages(10000, 500);
            }
        }
        finally
        {
            // Close the trace logger
            traceLogger.close();
        }
    }
}
