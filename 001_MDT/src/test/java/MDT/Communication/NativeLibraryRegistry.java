package MDT.Communication;

import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import MDT.Memory.GlobalMemory;

/**
 * Writes the registry entry mdt_dc the way the installation would (its folder holds the native stand-in
 * target/native/MDT_JNI.dll that the build makes) under a customer/version node of its own, and loads the
 * classes that load the library from it.
 */
public final class NativeLibraryRegistry
{
	public static synchronized void register() throws Exception
	{
		// preferences take their system root once per JVM: keep one another test has set
		if (System.getProperty("java.util.prefs.systemRoot") == null)
		{
			System.setProperty("java.util.prefs.systemRoot", Files.createTempDirectory("prefs").toString());
		}
		new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();
		Preferences.systemRoot().node("/sontheim/mdt/4710/3.1.4").put("mdt_dc", new File("target/native/MDT_JNI.dll").getAbsolutePath());

		long lOldCustomer = GlobalMemory.CustomerCode;
		String strOldVersion = GlobalMemory.Version;
		GlobalMemory.CustomerCode = 4710;
		GlobalMemory.Version = "3.1.4";
		try
		{
			Class.forName(NativeTraceLogger.class.getName());
			Class.forName(JMDTJNISocket.class.getName());
		}
		finally
		{
			GlobalMemory.CustomerCode = lOldCustomer;
			GlobalMemory.Version = strOldVersion;
		}
	}
}
