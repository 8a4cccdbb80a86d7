package AldaRex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launcher's choice of the installed runtime (registry /sontheim/mdt/4711/&lt;version&gt;, key mdt_rt):
 * the equal version, else the lowest higher one, none for an invalid version; the jars and zips of the
 * libraries folder beside the runtime follow it.
 */
public class RegistryReaderTest
{
	@TempDir
	static File s_fileRoot;

	@BeforeAll
	public static void writeRegistry() throws Exception
	{
		// preferences take their system root once per JVM: keep one another test has set
		if (System.getProperty("java.util.prefs.systemRoot") == null)
		{
			System.setProperty("java.util.prefs.systemRoot", Files.createTempDirectory("prefs").toString());
		}
		new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();
		new File(s_fileRoot, "libraries").mkdirs();
		new File(s_fileRoot, "libraries/lib.jar").createNewFile();
		new File(s_fileRoot, "libraries/readme.txt").createNewFile();
		for (String strVersion : new String[] { "1.7.33", "1.8.2", "1.8.10", "2.0.0" })
		{
			Preferences.systemRoot().node("/sontheim/mdt/4711/" + strVersion).put("mdt_rt", new File(s_fileRoot, "rt" + strVersion).getPath());
		}
		Preferences.systemRoot().flush();
	}

	@Test
	public void takesTheEqualVersionWithItsLibraries()
	{
		String[] arrstrVersion = { "1.7.33" };
		assertEquals(Arrays.asList(new File(s_fileRoot, "rt1.7.33").getPath(), new File(s_fileRoot, "libraries/lib.jar").getPath()),
				new RegistryReader().getLibaries(4711, arrstrVersion));
		assertEquals("1.7.33", arrstrVersion[0]);
	}

	@Test
	public void takesTheLowestHigherVersion()
	{
		String[] arrstrVersion = { "1.8.0" };
		assertEquals(new File(s_fileRoot, "rt1.8.2").getPath(), new RegistryReader().getLibaries(4711, arrstrVersion).get(0));
		assertEquals("1.8.2", arrstrVersion[0]);
	}

	@Test
	public void findsNothingForAnInvalidVersion()
	{
		String[] arrstrVersion = { "1.8" };
		assertNull(new RegistryReader().getLibaries(4711, arrstrVersion));
		assertEquals("1.8", arrstrVersion[0]);
	}
}
