/*
 * Stand-in for the MDT installation's setup: it writes the registry entries that the installation
 * would write (Java system preferences under /sontheim/mdt/...), into the preferences folder given
 * with -Djava.util.prefs.systemRoot. The entries that hold absolute paths (mdt_dc, mdt_rt) are
 * computed here, since they depend on where this checkout lies.
 *
 * Usage: java -Djava.util.prefs.systemRoot=stubs/prefs installation.RegistrySetup <customer> <version> <mdt_dc> <mdt_rt> [<connection mode>]
 * (connection mode: ForceConnectionMode, TCPIP or JNI)
 */
package installation;

import java.io.File;
import java.util.prefs.Preferences;

public class RegistrySetup
{
	public static void main(String[] args) throws Exception
	{
		// the preferences API only takes the system root if its .systemPrefs folder exists
		new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();

		Preferences version = Preferences.systemRoot().node("/sontheim/mdt/" + args[0] + "/" + args[1]);
		version.put("mdt_dc", new File(args[2]).getAbsolutePath());
		version.put("mdt_rt", new File(args[3]).getAbsolutePath());
		if (args.length > 4)
			version.put("forceconnectionmode", args[4]);
		version.node("configuration").put("defaultlanguage", "EN");
		version.node("configuration").put("snapshotkey", "F12");
		version.flush();
	}
}
