package AldaRex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * MDT_RS as the main class of a project jar: it reads customerCode and targetVersion from the jar's
 * config.xml, finds that runtime in the registry (/sontheim/mdt/4713/2.0.0) and prints the command it
 * launches (the runtime folder here is empty, so the launched java ends at once).
 */
public class MDT_RSTest
{
	@TempDir
	File m_fileDir;

	@Test
	@Timeout(60)
	public void launchesTheRuntimeForTheCustomerAndVersionOfTheJarsConfig() throws Exception
	{
		// preferences take their system root once per JVM: keep one another test has set
		if (System.getProperty("java.util.prefs.systemRoot") == null)
		{
			System.setProperty("java.util.prefs.systemRoot", Files.createTempDirectory("prefs").toString());
		}
		new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();
		File fileRuntime = new File(m_fileDir, "runtime");
		Preferences.systemRoot().node("/sontheim/mdt/4713/2.0.0").put("mdt_rt", fileRuntime.getPath());
		Preferences.systemRoot().flush();

		File fileJar = new File(m_fileDir, "project.jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "AldaRex.MDT_RS");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(fileJar), manifest))
		{
			jar.putNextEntry(new JarEntry("config.xml"));
			jar.write(("<config>\n  <RuntimeConfiguration>\n    <customerCode value=\"4713\"/>\n"
					+ "    <targetVersion value=\"2.0.0\"/>\n  </RuntimeConfiguration>\n  <projectFile value=\"sample.mdt\"/>\n</config>\n").getBytes("UTF-8"));
			for (Class<?> launcherClass : new Class<?>[] { MDT_RS.class, RegistryReader.class })
			{
				jar.putNextEntry(new JarEntry("AldaRex/" + launcherClass.getSimpleName() + ".class"));
				jar.write(launcherClass.getResourceAsStream(launcherClass.getSimpleName() + ".class").readAllBytes());
			}
		}

		String strJava = new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath();
		Process process = new ProcessBuilder(strJava, "-Djava.awt.headless=true", "-Djava.util.prefs.systemRoot=" + System.getProperty("java.util.prefs.systemRoot"),
				"-jar", fileJar.getPath(), "-wait").redirectErrorStream(true).start();
		String strOutput = new String(process.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(0, process.waitFor(), strOutput);
		assertTrue(strOutput.contains(strJava + " -Xmx512m -XX:MaxHeapFreeRatio=3 -XX:MinHeapFreeRatio=1 -classpath " + fileRuntime.getPath() + File.pathSeparator
				+ " MDT.MainProgram file:" + m_fileDir.getPath() + " project.jar --customer=4713 --version=2.0.0"), strOutput);
	}
}
