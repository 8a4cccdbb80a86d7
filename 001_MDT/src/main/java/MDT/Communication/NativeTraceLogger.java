/*
 * Records bus traffic through a native library, which it loads the same way the native socket
 * class does. It tries the configured customer version first, then higher versions, and ends the
 * process with a dialog if none loads. The intended order is to construct it, call startTracing
 * with a TraceConfig, then poll getTraceMessages, which returns TraceMessage records. close, or
 * finalization, stops tracing. TraceMessage also converts to and from a fixed 37-byte big-endian
 * record, and the nested flag classes hold the bit masks that can be tested against the message's
 * RxStatus and TxFlags fields.
 */
package MDT.Communication;

import MDT.CustomerIdResolver;
import MDT.Helper.RegistryReaderMDTRS;
import MDT.Memory.GlobalMemory;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public final class NativeTraceLogger {

    /**
     * Looked up in the folder of the data-collection file named in the preferences, not on the
     * library path.
     */
    private static final String NativeLibraryName = "MDT_JNI.dll";

    static {
        Preferences prefs = java.util.prefs.Preferences.systemRoot().node("/sontheim/mdt/" + GlobalMemory.CustomerCode + "/" + GlobalMemory.Version);
        StringBuffer additionalErrorInformation = new StringBuffer();
        boolean isLoadedSuccessfully = LoadDLL(prefs, additionalErrorInformation);
        if (!isLoadedSuccessfully)
        {
            // Try next higher Version:
            String s = RegistryReaderMDTRS.FindNextHigherVersion(GlobalMemory.CustomerCode, (GlobalMemory.Version == null) ? "00.00.0000" : GlobalMemory.Version);
            while ((s != null) && (isLoadedSuccessfully==false))
            {
                prefs = java.util.prefs.Preferences.systemRoot().node("/sontheim/mdt/" + GlobalMemory.CustomerCode + "/" + s);
                // Messages from fallback attempts are thrown away; the dialog shows only the
                // reason the first version failed.
                StringBuffer dummy = new StringBuffer();
                isLoadedSuccessfully = LoadDLL(prefs, dummy);
                if (!isLoadedSuccessfully) {
                    s = RegistryReaderMDTRS.FindNextHigherVersion(GlobalMemory.CustomerCode, s); // Continue with next version
                }
            }
        }
        if (!isLoadedSuccessfully) {
            JOptionPane.showMessageDialog(null, "The native DataCollection library for a \""
                    + CustomerIdResolver.Resolve(GlobalMemory.CustomerCode)
                    + "\" Runtime could not be loaded.\n"
                    + additionalErrorInformation + "\nThe Runtime will now shut down.",
                    "NativeTraceLogger: Fatal Error", JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        }
    }


    /**
     * Single-bit masks, combined with bitwise OR and tested with a bitwise AND.
     */
    public static final class DeviceFlags {
        /// Is an extended (29bit) Id
        public static final int Ext      = 0x01;
        /// Sent by us
        public static final int Tx       = 0x02;
        /// Error Frame
        public static final int Error    = 0x04;
    }

    public static final class TxFlags {
        /// Iso15765 padding used
        public static final int Iso15765FramePad    = 0x00000040;
        /// ISO 15765 address type
        public static final int Iso15765AddressType = 0x00000080;
        /// CAN 29 bit ID
        public static final int Can29BitID          = 0x00000100;
        /// ISO 9141/ISO 14230 only wait for P3min.
        public static final int WaitP3MinOnly       = 0x00000200;
        /// SCI RX8 Bit Mode
        public static final int SciMode             = 0x00400000;
        /// SCI Voltage Level
        public static final int SciTxVoltage        = 0x00800000;
    }

    public static final class RxStatus {
        /// Type Of TX Msg
        public static final int TxMsgType             = 0x00000001;
        /// Is first frame of an ISO 15765 message
        public static final int Iso15765FirstFrame    = 0x00000002;
        /// Bus break
        public static final int RxBreak               = 0x00000004;
        /// Is a TX Msg
        public static final int TxIndication          = 0x00000008;
        /// ISO 15765 padding error
        public static final int Iso15765PaddingError  = 0x00000010;
        /// ISO 15765 address type
        public static final int Iso15765AddressType   = 0x00000080;
        /// CAN 29 bit ID
        public static final int Can29BitID            = 0x00000100;
    }


    /**
     * A trace record whose serialized form is 8+8+4+4+4+1+8 = 37 bytes: time, delay, status,
     * flags, identifier, DLC, then exactly eight data bytes.
     */
    public static final class TraceMessage {
        /// <summary>The hardware timestamp of the message</summary>
        public long Time;
        /// <summary>The associated trace time delay to the previous message</summary>
        public long Delay;
        /// <summary>The associated Rx Status</summary>
        public int RxStatus;
        /// <summary>The associated Flags</summary>
        public int TxFlags;
        /// <summary>The associated ID</summary>
        public int Identifier;
        /// <summary>The associated DLC</summary>
        public byte DLC;

        /// <summary>The associated DATA</summary>
        public byte [] Data;

        // Size in bytes of a serialized message
        public static final int RecordSize = 37;

        @Override
        public String toString() {
            // %h prints the hash code in hex, which for a boxed Integer is the value itself, so
            // TxFlags 256 prints as 100.
            return String.format("Time=%d, Delay=%d, Device=%d, TxFlags=%h, Identifier=%h, DLC=%d, Data=%s", Time, Delay, RxStatus, TxFlags, Identifier, DLC, Data);
        }

        public byte[] toByteArray() {
        	// ByteBuffer writes big-endian by default, so every multi-byte field goes out most
        	// significant byte first.
        	ByteBuffer buffer = ByteBuffer.allocate(RecordSize);
        	buffer.putLong(this.Time);
        	buffer.putLong(this.Delay);
        	buffer.putInt(this.RxStatus);
        	buffer.putInt(this.TxFlags);
        	buffer.putInt(this.Identifier);
        	buffer.put(this.DLC);
        	// The data section is always eight bytes: longer arrays are cut to their first eight,
        	// and shorter ones are zero-padded. For example, three bytes plus five zeros keeps the
        	// record at 37; null or empty data gives eight zeros.
        	if (this.Data != null && this.Data.length > 0) {
	        	buffer.put(this.Data, 0, Math.min(8, this.Data.length));
	        	if (this.Data.length < 8)
	        	{
	        		byte [] temp = new byte[8-this.Data.length];
	        		buffer.put(temp);
	        	}
        	}
        	else {
        		buffer.put(new byte[8]);
        	}

        	return buffer.array();
        }

        /**
         * Reads fields in the same order as toByteArray. The source needs at least 29 bytes or a
         * BufferUnderflowException is thrown. The data array is always length 8: a 33-byte source
         * fills four bytes and leaves four zeros, whatever the DLC says.
         */
        public static TraceMessage fromByteArray (byte [] source) {
            ByteBuffer buffer = ByteBuffer.wrap(source);
            TraceMessage result = new TraceMessage();
            result.Time = buffer.getLong();
            result.Delay = buffer.getLong();
            result.RxStatus = buffer.getInt();
            result.TxFlags = buffer.getInt();
            result.Identifier = buffer.getInt();
            result.DLC = buffer.get();

            result.Data = new byte [8];
            buffer.get(result.Data, 0, Math.min(8, buffer.remaining()));

            return result;
        }
    }

    /**
     * The defaults are net 21 at 500000 baud with echo and error frames off; callers overwrite the
     * public fields before passing the object to startTracing.
     */
    public static class TraceConfig {

        /// <summary>
/// Network number (see <see cref="GetDeviceName"/> )
/// </summary>
        public int Net = 21;

        /// <summary>
/// Baudrate
/// </summary>
        public int Baudrate = 500000;

        /// <summary>
/// Echo on
/// </summary>
        public boolean EchoOn = false;

        /// <summary>
/// Error Frames
/// </summary>
        public boolean ErrorFrames = false;



        @Override
        public String toString() {
        // Includes every field so a configuration can be logged in one line.
        return String.format("Net=%d, Baudrate=%d, EchoOn=%b, ErrorFrames=%b", Net, Baudrate, EchoOn, ErrorFrames);
    }
    }

    /// <summary>
/// Tells if data tracing is started.
/// </summary>
    public native boolean isTracing();

    /// <summary>
/// Starts data tracing from specified net.
/// </summary>
    public native void startTracing(TraceConfig config);

    /// <summary>
/// Stops a data tracing.
/// </summary>
    public native void stopTracing();

    /// <summary>
/// Get trace messages, which are available at the moment.
/// </summary>
    /// <param name="maxRecords">The record count limit.</param>
/// <param name="timeoutmilliseconds">The max. polling time for the call.</param>
/// <returns>The trace messages read.</returns>
   public native TraceMessage [] getTraceMessages(int maxRecords, int timeoutmilliseconds);



    /// <summary>
/// Stops tracing.
/// </summary>
    public void close() {
        // Closing only stops tracing; the loaded library stays in the process.
        stopTracing();
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops tracing when the object is finalized, so close can run twice if a caller has
        // already closed it.
        close();
        super.finalize();
    }

    /**
     * Same lookup as the native socket class and the same library file name, so both classes load
     * from one folder and file.
     */
    private static boolean LoadDLL(Preferences prefs, StringBuffer sb) {
        boolean isLoadedSuccessfully = false;
        String additionalErrorInformation = "";
        String dataCollectionFilePath = prefs.get("MDT_DC".toLowerCase(),"");
        File runtimePath = new File(dataCollectionFilePath);
        additionalErrorInformation = "No datacollection information found.";
        if (runtimePath != null) {
            File folder = runtimePath.getParentFile();
            if (folder != null) {
                String directoryPath = folder.toString();
                if (!directoryPath.endsWith(File.separator)) directoryPath += File.separator;
                String nativeLibraryPath = directoryPath + NativeLibraryName;
                if ((new File(nativeLibraryPath)).exists()) {
                    try {
                        System.load(nativeLibraryPath);
                        isLoadedSuccessfully = true;
                    } catch (UnsatisfiedLinkError e) {
                        additionalErrorInformation = "File \"" + nativeLibraryPath + "\" could not be loaded: " + e.getMessage();
                    }
                } else {
                    additionalErrorInformation = "File \"" + nativeLibraryPath + "\" not found.";
                }
            }
        }
        sb.append(additionalErrorInformation);
        return isLoadedSuccessfully;
    }

    /**
     * Maps a net number to a device channel name; numbers not listed, such as 17 or 20, give
     * "Unknown".
     */
    public static String GetDeviceName(int iDeviceId) {
        switch (iDeviceId) {
            case 0: return "PowerPCI01";
            case 1: return "PowerPCI02";
            case 2: return "PowerPCI03";
            case 3: return "PowerPCI04";
            case 4: return "PowerPCI05";
            case 5: return "PowerPCI06";
            case 6: return "PowerPCI07";
            case 7: return "PowerPCI08";
            case 8: return "PowerPCI09";
            case 9: return "PowerPCI10";
            case 10: return "PowerPCI11";
            case 11: return "PowerPCI12";
            case 12: return "PowerPCI13";
            case 13: return "PowerPCI14";
            case 14: return "PowerPCI15";
            case 15: return "CANAS01";
            case 16: return "CANAS02";
            case 18: return "CANAS03";
            case 19: return "CANAS04";
            case 21: return "CANUSB01";
            case 22: return "CANUSB02";
            case 24: return "CANUSB03";
            case 25: return "CANUSB04";
            case 27: return "VDEV01";
            case 28: return "VDEV02";
            case 29: return "VDEV03";
            case 30: return "VDEV04";
            case 31: return "VDEV05";
            case 32: return "VDEV06";
            case 33: return "VDEV07";
            case 34: return "VDEV08";
            case 35: return "VDEV09";
            case 36: return "VDEV10";
            case 37: return "VDEV11";
            case 38: return "VDEV12";
            case 39: return "VDEV13";
            case 40: return "VDEV14";
            case 41: return "VDEV15";
            case 42: return "PC104CAN01";
            case 43: return "PC104CAN02";
            case 45: return "PC104CAN03";
            case 46: return "PC104CAN04";
            case 48: return "CANCARDXLCH0";
            case 49: return "CANCARDXLCH1";
            case 54: return "CANCASEXLCH0";
            case 55: return "CANCASEXLCH1";
            case 57: return "PCAN-USB";
            case 60: return "IXXAT-PCI";
            case 63: return "IXXAT-USB";
            case 66: return "KVASARUSBCAN01";
            case 67: return "KVASARUSBCAN02";
            case 72:  return "AGCOCANUSB01";
            case 73:  return "AGCOCANUSB02";
            case 74:  return "AGCOCANUSB03";
            case 75:  return "AGCOCANUSB04";
            case 84: return "IFAKCANUSBCH1";
            case 87: return "IFAKCANPCICH1";
            case 90: return "CANUSB 2.0 CH01";
            case 91: return "CANUSB 2.0 CH02";
            case 96: return "CANUSB VH CH01";
            case 97: return "CANUSB VH CH02";
            case 102: return "HSLight";
            case 104: return "HSLight KLine";
            case 105: return "CANfox(1) CH01";
            case 106: return "CANfox(1) CH02";
            case 108: return "CANfox(2) CH01";
            case 109: return "CANfox(2) CH02";
            case 111: return "CANfox(3) CH01";
            case 112: return "CANfox(3) CH02";
            case 114: return "CANfox(4) CH01";
            case 115: return "CANfox(4) CH02";
            case 117: return "CAN/K-Line(1) CH01";
            case 118: return "CAN/K-Line(1) CH02";
            case 119: return "CAN/K-Line(1) CH03";
            case 120: return "CAN/K-Line(2) CH01";
            case 121: return "CAN/K-Line(2) CH02";
            case 122: return "CAN/K-Line(2) CH03";
            case 123: return "ePC CH01";
            case 126: return "EDL CH01";
            case 127: return "EDL CH02";
            case 128: return "EDL CH03";
            case 129: return "Dearborn DPA5 CH01";
            case 132: return "wifiCAN(1) CH01";
        }
        return  "Unknown";
    }
}
