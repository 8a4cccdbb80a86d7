package AldaRex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import applet.AppletHost;

/**
 * The applet page: HTMLWriter writes it for a project folder, the applet stand-in reads its parameters,
 * and projectPath plus jarName lead to the project jar the way MainProgram.init and GetAppArchive take them.
 */
public class HTMLWriterTest
{
	@TempDir
	File m_fileDir;

	@Test
	public void pageLeadsTheAppletToTheProjectJar() throws Exception
	{
		new File(m_fileDir, "project.jar").createNewFile();
		File filePage = new File(m_fileDir, "project.html");
		HTMLWriter.fn_writeProjectHTMLFile(filePage.getPath(), m_fileDir.getPath(), "project.jar", new ArrayList<String>(Arrays.asList("a.jar", "b.jar")));

		String strPage = new String(Files.readAllBytes(filePage.toPath()), "UTF-8");
		assertTrue(strPage.contains("<APPLET archive=\"a.jar,b.jar,\"") && strPage.contains("code=\"MDT.MainProgram.class\""), strPage);
		AppletHost host = new AppletHost(filePage);
		assertEquals("project.jar", host.getParameter("jarName"));
		assertTrue(new File(new URL(host.getParameter("projectPath") + host.getParameter("jarName")).getFile()).isFile(), host.getParameter("projectPath"));
	}
}
