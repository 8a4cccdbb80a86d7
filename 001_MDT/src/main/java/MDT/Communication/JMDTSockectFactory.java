/*
 * Creates sockets of either the TCP/IP or the native kind, chosen by a static type setting shared
 * by all callers. On the first call only, a "ForceConnectionMode" preference, if present, can
 * override that setting.
 */
package MDT.Communication;

import MDT.Communication.Interface.JMDTSocketInterface;
import MDT.Helper.RegistryReader;

import java.io.IOException;

public class JMDTSockectFactory {
	public static final int TYPE_TCPIP = 0;
	public static final int TYPE_JNI   = 1;

	private static int m_iType = TYPE_TCPIP;
	/**
	 * Cleared after the first create, so the preferences are read at most once per process;
	 * SetSocketType can still change the type afterwards.
	 */
	private static boolean m_iCheckForcedConnection = true;
	
	/* Creates a socket of the configured type. A connection mode forced in the
	 * preferences is read once and overrides the type.
	 */
	public static final JMDTSocketInterface createJMDTSocket(String strHost, int iPort) throws IOException {
		if (m_iCheckForcedConnection) {
			String strConnectionMethodForcer = RegistryReader.GetValueFromGlobalPreferences("ForceConnectionMode");;
			// Global preferences win; the customer- and version-specific value is used only when
			// the global value is missing or empty.
			if ((strConnectionMethodForcer == null) || (strConnectionMethodForcer.length() <= 0)) {
				strConnectionMethodForcer = RegistryReader.GetValueFromCustVersSpecPreferences("ForceConnectionMode");
			}
			if (strConnectionMethodForcer != null) {
				// Matching ignores case; any other value leaves the current type unchanged.
				if ((strConnectionMethodForcer.equalsIgnoreCase("TCPIP")) || (strConnectionMethodForcer.equalsIgnoreCase("TCP/IP"))) {
					m_iType = TYPE_TCPIP;
				} else
				if (strConnectionMethodForcer.equalsIgnoreCase("JNI")) {
					m_iType = TYPE_JNI;
				}
			}
			m_iCheckForcedConnection = false;
		}
		JMDTSocketInterface oResult = null;
		switch (m_iType) {
		case 0 :
			oResult = new JMDTTCPIPSocket(strHost, iPort);
			break;
		case 1 :
			oResult = new JMDTJNISocket(strHost, iPort);
			break;
		}
		return oResult;
	}
	
	public static void SetSocketType(final int iType) {
		switch (iType) {
		case 0 : m_iType = TYPE_TCPIP;
				 break;
		case 1 : m_iType = TYPE_JNI;
				 break;
		// Out-of-range values fall back to TCP/IP through recursion; for example, 7 becomes
		// TYPE_TCPIP.
		default : SetSocketType(TYPE_TCPIP);
		}
	}
}
