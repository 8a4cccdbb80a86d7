/*
 * Stand-in for the browser's part of an applet start (JDK 17 has no applet host): it reads the PARAM
 * entries of a page that AldaRex.HTMLWriter wrote, hands them to MDT.MainProgram through an AppletStub
 * and calls init() and start(). No more: the runtime's classes (the page's archive list) must be on
 * the class path, and there is no AppletContext.
 *
 * Usage: java <the runtime's options> -cp <classes and jars> applet.AppletHost <page.html>
 */
package applet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import MDT.MainProgram;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub
{
	private final URL m_urlPage;
	private final URL m_urlCodeBase;
	// parameter names are not case sensitive in a page
	private final Map<String, String> m_mapParameters = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public AppletHost(File filePage) throws Exception
	{
		String strPage = new String(Files.readAllBytes(filePage.toPath()), "UTF-8");
		Matcher matcher = Pattern.compile("<PARAM NAME=\"([^\"]*)\" VALUE=\"([^\"]*)\">", Pattern.CASE_INSENSITIVE).matcher(strPage);
		while (matcher.find())
		{
			m_mapParameters.put(matcher.group(1), matcher.group(2));
		}
		m_urlPage = filePage.toURI().toURL();
		matcher = Pattern.compile("codebase=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(strPage);
		m_urlCodeBase = matcher.find() ? new URL(m_urlPage, matcher.group(1) + "/") : m_urlPage;
	}

	public static void main(String[] args) throws Exception
	{
		MainProgram applet = new MainProgram();
		applet.setStub(new AppletHost(new File(args[0])));
		applet.init();
		applet.start();
	}

	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		return m_urlPage;
	}

	public URL getCodeBase()
	{
		return m_urlCodeBase;
	}

	public String getParameter(String strName)
	{
		return m_mapParameters.get(strName);
	}

	public AppletContext getAppletContext()
	{
		return null;
	}

	public void appletResize(int nWidth, int nHeight)
	{
	}
}
