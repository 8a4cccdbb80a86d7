/*
 * Provides a socket whose connecting, sending and receiving are done by native methods from a DLL
 * found beside the data collection file named in the system preferences. A static initializer
 * loads that DLL once. It tries the preference node for the configured customer code and version
 * first, then each next higher version the registry reader reports. If none loads, it shows an
 * error dialog and ends the process. The constructor opens the native connection, and the streams
 * it hands out pass every transfer to the native receive and send calls, using the timeout held in
 * whole seconds.
 */
package MDT.Communication;

import MDT.Communication.Interface.JMDTSocketInterface;
import MDT.CustomerIdResolver;
import MDT.Helper.RegistryReaderMDTRS;
import MDT.Memory.GlobalMemory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public final class JMDTJNISocket implements JMDTSocketInterface {
	/**
	 * Derives the DLL path from the parent folder of the "mdt_dc" preference and returns true only
	 * if System.load succeeded. The caller reads the text appended to sb only when loading fails.
	 */
	private static boolean LoadDLL(Preferences prefs, StringBuffer sb) {
		boolean bLoadSuccessfull = false;
		String strAdditionalErrorInformation = "";
		String strMDT_DCFilePath = prefs.get("MDT_DC".toLowerCase(), "");
		File rtPath = new File(strMDT_DCFilePath);
		strAdditionalErrorInformation = "No datacollection information found.";
		if (rtPath != null) {
			File folder = rtPath.getParentFile();
			// The folder is null when the preference is missing (empty path) or has no parent, so
			// the default message is what gets reported.
			if (folder != null) {
				String strDirPath = folder.toString();
				if (!strDirPath.endsWith(File.separator)) strDirPath += File.separator;
				String strDLLPath = strDirPath + "MDT_JNI.dll";
				if ((new File(strDLLPath)).exists()) {
					try {
						System.load(strDLLPath);
						bLoadSuccessfull = true;
					} catch (UnsatisfiedLinkError e) {
						strAdditionalErrorInformation = "File \"" + strDLLPath + "\" could not be loaded: " + e.getMessage();
					}
				} else {
					strAdditionalErrorInformation = "File \"" + strDLLPath + "\" not found."; 
				}
			}
		}
		sb.append(strAdditionalErrorInformation);
		return bLoadSuccessfull;
	}
		
	static {
		boolean bLoadSuccessfull = false;
		// The node path joins the customer code and version, so each installed version has its own
		// preferences.
		Preferences prefs = java.util.prefs.Preferences.systemRoot().node("/sontheim/mdt/" + GlobalMemory.CustomerCode + "/" + GlobalMemory.Version);
		StringBuffer strAdditionalErrorInformation = new StringBuffer();
		bLoadSuccessfull = LoadDLL(prefs, strAdditionalErrorInformation);
		if (!bLoadSuccessfull)
		{
			// Try next higher Version:
			String s = RegistryReaderMDTRS.FindNextHigherVersion(GlobalMemory.CustomerCode, GlobalMemory.Version);
			// Stops when a DLL loads or the registry reader returns null. Messages from these
			// retries go into strTmp and are dropped, so the dialog shows only the first attempt's
			// reason.
			while ((s != null) && (bLoadSuccessfull==false))
			{
				prefs = java.util.prefs.Preferences.systemRoot().node("/sontheim/mdt/" + GlobalMemory.CustomerCode + "/" + s);
				StringBuffer strTmp = new StringBuffer();
				bLoadSuccessfull = LoadDLL(prefs, strTmp);
				if (bLoadSuccessfull == false) {
					s = RegistryReaderMDTRS.FindNextHigherVersion(GlobalMemory.CustomerCode, s); // Continue with next version
				}
			}
		}
		if (!bLoadSuccessfull) {
			JOptionPane.showMessageDialog(null, "The java data collection library for a \""
			  + CustomerIdResolver.Resolve(GlobalMemory.CustomerCode)
			  + "\" Runtime could not be loaded.\n"
			  + strAdditionalErrorInformation + "\nRuntime is shut down.",
			  "Fatal Error", JOptionPane.ERROR_MESSAGE);
			// Exiting here means no instance can ever reach the native methods without a loaded
			// library.
			System.exit(-1);
		}
	}
	
	protected int     m_iPort = 0;
	protected String  m_strHost = "localhost";
	protected int     m_iTimeout = 20;
	/**
	 * Shared by all instances; each constructor takes the current value and increments it, so IDs
	 * start at 15.
	 */
	private static long m_lObjectCounter = 15L;
	protected long    m_lObjectID = 0L;
	
	/* Initialization */
	public JMDTJNISocket(String strHost, int iPort) throws IOException {
		m_iPort = iPort;
		if (strHost != null) {
			m_strHost = strHost;
		}
		// Locking on the class keeps concurrent constructors from taking the same ID.
		synchronized (this.getClass()) {
			m_lObjectID = m_lObjectCounter++;
		}
		
		// A false result from the native create becomes an IOException, so a constructed object
		// always has a connection.
		if (!jniCreate(m_iPort, 1,  m_strHost)) {
			throw new IOException("No connection to " + m_strHost + ":" + m_iPort);
		}

	}
	
	/* Closes the JNI Socket (JNI Implementation). */
	@Override
	public void close() throws IOException {
		jniClose();
	}
	
	/* Returns the input stream for the socket. */
	@Override
	public InputStream getInputStream() throws IOException {
		return new JMDTJNIInputStream();
	}
	
	/* Returns the output stream for the socket. */
	@Override
	public OutputStream getOutputStream() throws IOException {
		return new JMDTJNIOutputStream();
	}
	
	/* Returns the port number */
	@Override
	public int getPort() {
		return m_iPort;
	}
	
	/* Stores the timeout in whole seconds, at least one. */
	@Override
	public void setSoTimeout(int timeout) throws SocketException {
		// Converts milliseconds to seconds by integer division. For example, 2500 becomes 2 and
		// 1500 becomes 1, while 1000 or less, including zero and negative values, becomes 1.
		if (timeout>1000) {
			m_iTimeout = timeout/1000;
		} else {
			m_iTimeout = 1;
		}
		
	}
	
	/**
	 * Intentionally empty; the native transport has no such option here.
	 */
	@Override
	public void setTcpNoDelay(boolean on) throws SocketException {
	}
	
	/* Creates the JNIOnly Socket (JNI implementation). */
	private native boolean jniCreate(long port, int type, String strHost);
	
	/* Closes the socket (JNI implementation). */
	private native void jniClose();
		
	/* Send data (JNI implementation). */
	private native int jniSend(final byte[] inp_buffer, int inp_iCounter, int inp_iLength, int inp_iFlag, int inp_iTimeout);
		
	/* Receives data (JNI implementation). */
	private native int jniReceive(final byte[] inp_buffer, int inp_iCounter, int inp_iLength, int inp_iFlag, int inp_iTimeout);
		
	
	final class JMDTJNIInputStream extends InputStream {
		/* Receives the next byte. */
		@Override
		public int read() throws IOException {
			byte[] data = new byte[1];
			int iReceivedData = read(data);
			// Masking keeps byte 0xFF as 255 instead of -1. A count of zero or less is reported as
			// end of stream.
			if (iReceivedData>0) return data[0] & 0xFF;
			return -1;
		}
		
		/* Receives data and stores them in an array. */
		@Override
		public int read(byte[] b) throws IOException {
			return read(b, 0, b.length);
		}
		
		/* Receives data with JNI only socket and stores them in an array. */
		@Override
		public int read(final byte[] b, int iOffset, int iLength) throws IOException {
			// The native count is returned unchanged, with flag 0 and the current timeout in
			// seconds.
			return jniReceive(b, iOffset, iLength, 0, m_iTimeout);
		}
		
	}

	final class JMDTJNIOutputStream extends OutputStream {

		/* Sends one byte */
		@Override
		public void write(int b) throws IOException {
			byte[] data = new byte[1];
			// Only the low eight bits of the int are sent.
			data[0] = (byte) (0xFF & b);
			write(data);
			
		}
		
		/* Sends all the data of a buffer */
		@Override
		public void write(byte[] b) throws IOException {
			write(b, 0, b.length);
		}
		
		/* Sends data with JNI socket. */
		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Sends the slice with flag 0 and the timeout in seconds; the native return value is
			// not passed on to the caller.
			jniSend(b, off, len, 0, m_iTimeout);
			
		}

	}

}
