package AldaRex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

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
		String strOutput = launch("<config>\n  <RuntimeConfiguration>\n    <customerCode value=\"4713\"/>\n"
				+ "    <targetVersion value=\"2.0.0\"/>\n  </RuntimeConfiguration>\n  <projectFile value=\"sample.mdt\"/>\n</config>\n");
		String strJava = new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath();
		assertTrue(strOutput.contains(strJava + " -Xmx512m -XX:MaxHeapFreeRatio=3 -XX:MinHeapFreeRatio=1 -classpath " + new File(m_fileDir, "runtime").getPath() + File.pathSeparator
				+ " MDT.MainProgram file:" + m_fileDir.getPath() + " project.jar --customer=4713 --version=2.0.0"), strOutput);
	}

	@Test
	@Timeout(60)
	public void readsTheRuntimeConfigurationAfterOtherElements() throws Exception
	{
		String strOutput = launch("<config>\n  <projectFile value=\"sample.mdt\"/>\n  <expertmode value=\"true\"/>\n  <RuntimeConfiguration>\n"
				+ "    <customerCode value=\"4713\"/>\n    <targetVersion value=\"2.0.0\"/>\n  </RuntimeConfiguration>\n</config>\n");
		assertTrue(strOutput.contains(" MDT.MainProgram file:" + m_fileDir.getPath() + " project.jar --customer=4713 --version=2.0.0"), strOutput);
	}

	/** Starts a project jar with this config.xml and returns what the launcher printed. */
	private String launch(String strConfig) throws Exception
	{
		// the registry entry as the installation writes it, in a preferences root of this test's own
		String strJava = new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath();
		String strPrefs = "-Djava.util.prefs.systemRoot=" + new File(m_fileDir, "prefs").getPath();
		File fileRuntime = new File(m_fileDir, "runtime");
		assertEquals(0, new ProcessBuilder(strJava, strPrefs, "-cp", System.getProperty("java.class.path"), "installation.RegistrySetup",
				"4713", "2.0.0", "none", fileRuntime.getPath()).inheritIO().start().waitFor());

		File fileJar = new File(m_fileDir, "project.jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "AldaRex.MDT_RS");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(fileJar), manifest))
		{
			jar.putNextEntry(new JarEntry("config.xml"));
			jar.write(strConfig.getBytes("UTF-8"));
			for (Class<?> launcherClass : new Class<?>[] { MDT_RS.class, RegistryReader.class })
			{
				jar.putNextEntry(new JarEntry("AldaRex/" + launcherClass.getSimpleName() + ".class"));
				jar.write(launcherClass.getResourceAsStream(launcherClass.getSimpleName() + ".class").readAllBytes());
			}
		}

		Process process = new ProcessBuilder(strJava, "-Djava.awt.headless=true", strPrefs,
				"-jar", fileJar.getPath(), "-wait").redirectErrorStream(true).start();
		String strOutput = new String(process.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(0, process.waitFor(), strOutput);
		return strOutput;
	}
}
