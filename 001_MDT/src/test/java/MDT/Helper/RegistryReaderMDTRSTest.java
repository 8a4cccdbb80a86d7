package MDT.Helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The runtime's copy of the launcher's rule (registry /sontheim/mdt/4712/&lt;version&gt;, key mdt_rt):
 * the equal version, else the lowest higher one, none for an invalid version.
 */
public class RegistryReaderMDTRSTest
{
	@BeforeAll
	public static void writeRegistry() throws Exception
	{
		// preferences take their system root once per JVM: keep one another test has set
		if (System.getProperty("java.util.prefs.systemRoot") == null)
		{
			System.setProperty("java.util.prefs.systemRoot", Files.createTempDirectory("prefs").toString());
		}
		new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();
		for (String strVersion : new String[] { "1.7.33", "1.8.2", "1.8.10", "2.0.0" })
		{
			Preferences.systemRoot().node("/sontheim/mdt/4712/" + strVersion).put("mdt_rt", "rt" + strVersion);
		}
	}

	@Test
	public void takesTheEqualVersion()
	{
		String[] arrstrVersion = { "1.7.33" };
		assertEquals("rt1.7.33", new RegistryReaderMDTRS().fn_getLibaries(4712, arrstrVersion).get(0));
		assertEquals("1.7.33", arrstrVersion[0]);
	}

	@Test
	public void takesTheLowestHigherVersion()
	{
		String[] arrstrVersion = { "1.8.0" };
		assertEquals("rt1.8.2", new RegistryReaderMDTRS().fn_getLibaries(4712, arrstrVersion).get(0));
		assertEquals("1.8.2", arrstrVersion[0]);
	}

	@Test
	public void findsNothingForAnInvalidVersion()
	{
		String[] arrstrVersion = { "1.8" };
		assertNull(new RegistryReaderMDTRS().fn_getLibaries(4712, arrstrVersion));
		assertEquals("1.8", arrstrVersion[0]);
	}

	@Test
	public void findsANextHigherVersionWithATwoDigitMajor()
	{
		Preferences.systemRoot().node("/sontheim/mdt/4713/9.1.0").put("mdt_rt", "rt9.1.0");
		Preferences.systemRoot().node("/sontheim/mdt/4713/10.0.0").put("mdt_rt", "rt10.0.0");
		assertEquals("10.0.0", RegistryReaderMDTRS.FindNextHigherVersion(4713, "9.1.0"));
		assertEquals("1.8.10", RegistryReaderMDTRS.FindNextHigherVersion(4712, "1.8.2"));
		assertNull(RegistryReaderMDTRS.FindNextHigherVersion(4712, "2.0.0"));
	}
}
