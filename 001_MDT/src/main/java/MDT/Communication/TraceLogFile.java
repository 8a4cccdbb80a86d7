/*
 * Reads and writes a plain-text CAN trace log with one message per line. OpenWrite writes a fixed
 * header. writeMessage then appends formatted lines, and close adds an end marker. OpenRead
 * instead backs the Enumeration side: hasMoreElements parses ahead into nextMessage, and
 * nextElement hands that message over and keeps it as currentMessage so the following message's
 * Delay can be derived. Lines that do not match the message pattern are skipped.
 */
package MDT.Communication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

public final class TraceLogFile implements Closeable, Enumeration<NativeTraceLogger.TraceMessage>
{
    public static TraceLogFile OpenRead(String path) throws FileNotFoundException
    {
        TraceLogFile log = new TraceLogFile(path);
        log.openRead();
        return log;
    }

    public static TraceLogFile OpenWrite(String path, int netNumber) throws IOException
    {
        TraceLogFile log = new TraceLogFile(path);
        // The net number is set before the header so every written line carries it.
        log.netNumber = netNumber;
        log.openWrite();

        log.writer.write("//Acme Controls Ltd  -- CAN Trace Log - MDT Runtime 1.7.33.4\r\n");
        log.writer.write("\r\n");
        log.writer.write(String.format("Date: %s\r\n", (new Date()).toString()));
        log.writer.write("base hex  timestamps absolute\r\n");
        log.writer.write("internal events logged\r\n");
        log.writer.write("    0.000000 Start of measurement\r\n");
        return log;
    }

    private String filePath;
    private int netNumber;
    private BufferedWriter writer;
    private BufferedReader reader;
    private NativeTraceLogger.TraceMessage currentMessage, nextMessage;
    private final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    public int getNetNumber()
    {
        return netNumber;
    }

    /**
     * Returns false when the log was opened for reading or is already closed.
     */
    public boolean writeMessage(NativeTraceLogger.TraceMessage msg) throws IOException
    {
        if (writer == null)
        {
            return false;
        }

        // Time is in units of 1/10000 s; Locale.ROOT keeps '.' as the decimal point so the
        // US-locale reader can parse it back. For example, Time 25000, net 1, id 0x123, RxStatus
        // 1, DLC 2 and data {0x0A, 0xFF} give "    2.500000  1      123x       Tx   d 2 0A FF ",
        // ending in a space.
        String s = String.format(Locale.ROOT, "%12.6f %2d %8Xx       %s   d %d %s",
            msg.Time / 10000.0,
            netNumber,
            msg.Identifier,
            (msg.RxStatus & 1) != 0 ? "Tx" : "Rx",
            msg.DLC,
            bytesToHexString(msg.Data, msg.DLC));

        writer.write(s);
        writer.newLine();
        return true;
    }

    @Override
    public boolean hasMoreElements()
    {
        // Reading ahead means repeated calls without nextElement consume no extra lines.
        if (nextMessage == null) { return readNextLine(); }
        return true;
    }

    @Override
    public NativeTraceLogger.TraceMessage nextElement()
    {
        // Works without a prior hasMoreElements call and returns null at the end instead of
        // throwing.
        if (nextMessage == null) { readNextLine(); }

        if (nextMessage != null)
        {
            currentMessage = nextMessage;
            nextMessage = null;
            return currentMessage;
        }

        return null;
    }

    public void flush() throws IOException
    {
        if (writer != null)
        {
            writer.flush();
        }
    }

    @Override
    public void close() throws IOException
    {
        if (writer != null)
        {
            // The marker goes in before closing, and nulling the writer makes a second close and
            // later writes no-ops.
            writer.write("End Triggerblock\r\n");
            writer.close();
            writer = null;
        }

        if (reader != null)
        {
            reader.close();
            reader = null;
        }
    }

    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static final String bytesToHexString(byte[] bytes, byte dlc)
    {
        // Clamping to the array length stops a DLC larger than the data from indexing past it.
        dlc = (byte)Math.min(bytes.length, dlc);
        char[] hexChars = new char[dlc * 3];

        for (int j = 0; j < dlc; j++)
        {
            int v = bytes[j] & 0xFF;
            hexChars[j * 3] = hexArray[v >>> 4];
            hexChars[j * 3 + 1] = hexArray[v & 0x0F];
            // Each byte takes three chars, so the result ends with a space.
            hexChars[j * 3 + 2] = ' ';
        }

        return new String(hexChars);
    }

    private TraceLogFile(String path)
    {
        filePath = path;
    }

    private void openRead() throws FileNotFoundException
    {
        reader = new BufferedReader(new FileReader(filePath));
    }

    private void openWrite() throws IOException
    {
        writer = new BufferedWriter(new FileWriter(filePath));
    }

    private boolean readNextLine()
    {
        // A log opened for writing yields no messages.
        if (reader == null)
        {
            currentMessage = null;
            nextMessage = null;
            return false;
        }

        nextMessage = null;

        try
        {
            while (nextMessage == null)
            {
                String line = reader.readLine();
                if (line == null) { return false; }

                // The line needs at least one data byte and a single-digit DLC, so header and
                // "Start of measurement" lines fall through.
                if (line.matches("^([ \\t]*)\\d+\\.\\d+([ \\t]+)\\d+([ \\t]+)[0-9a-fA-F]{1,8}x([ \\t]+)(Rx|Tx)([ \\t]+)d([ \\t]+)\\d([ \\t]+)([0-9a-fA-F]{2})( [0-9a-fA-F]{2})*([ \\t]*)"))
                {
                    // Tokens are time, net, id with a trailing 'x', Rx/Tx, 'd', DLC, then data
                    // bytes.
                    String[] tokens = line.trim().split("([ \\t]+)");

                    nextMessage = new NativeTraceLogger.TraceMessage();
                    nextMessage.Time = (long)(numberFormat.parse(tokens[0]).doubleValue() * 10000.0);
                    // The first message read has Delay 0; later ones get the gap from the
                    // previously returned message.
                    nextMessage.Delay = (currentMessage == null) ? 0 : (nextMessage.Time - currentMessage.Time);

                    // Overwrites the stored net number with the value on each parsed line.
                    netNumber = Integer.parseInt(tokens[1]);
                    nextMessage.Identifier = Integer.parseInt(tokens[2].substring(0, tokens[2].length() - 1), 16);
                    nextMessage.RxStatus = tokens[3].equalsIgnoreCase("Tx") ? 1 : 0;
                    nextMessage.DLC = (byte)Short.parseShort(tokens[5]);

                    // The data length comes from the byte tokens present, capped at 8, not from
                    // DLC.
                    nextMessage.Data = new byte[Math.min(8, tokens.length - 6)];
                    for (int i = 0; i < nextMessage.Data.length; i++)
                    {
                        nextMessage.Data[i] = (byte)Short.parseShort(tokens[i + 6], 16);
                    }
                }
            }
        }
        catch (Exception ex) { ex.printStackTrace(); return false; }

        if (nextMessage != null)
        {
            return true;
        }

        return false;
    }
}
