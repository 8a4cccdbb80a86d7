package MDT.Communication;

/**
 * Arrays passed in are never null or empty. Calls stop once the reader thread sees abort().
 */
public interface TraceReaderListener
{
    /**
     * Will be called whenever trace messages were received. Beware that this method will be executed from another thread,
     * not from the original thread which created the object. Since this function will block the thread of the TraceReaderThread,
     * its execution should be as fast as possible.
     * @param msg The received trace messages.
     */
    void OnTraceMessagesReceived(final NativeTraceLogger.TraceMessage[] msg);
}
