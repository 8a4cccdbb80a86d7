/*
 * Stand-in for the browser's part of an applet start (JDK 17 has no applet host): it reads the PARAM
 * entries of a page that AldaRex.HTMLWriter wrote, hands them to MDT.MainProgram through an AppletStub,
 * calls init() and start() and shows the applet in a window, as the browser shows it in its page. Its
 * AppletContext opens documents through MDT.Helper.BrowserLauncher; its other members do nothing. The
 * runtime's classes (the page's archive list) must be on the class path.
 *
 * Usage: java <the runtime's options> -cp <classes and jars> applet.AppletHost <page.html>
 */
package applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import MDT.MainProgram;
import MDT.Helper.BrowserLauncher;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext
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
		SwingUtilities.invokeAndWait(() -> {
			// the page gives the applet its full width (width="100%"); the menu bar lays out at that width
			JFrame frame = new JFrame(args[0]);
			frame.add(applet);
			frame.pack();
			frame.setSize(Toolkit.getDefaultToolkit().getScreenSize().width, frame.getHeight());
			frame.validate();
			frame.pack();
			frame.setVisible(true);
		});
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
		return this;
	}

	public void showDocument(URL url)
	{
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String strTarget)
	{
		try
		{
			BrowserLauncher.openURL(url.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public AudioClip getAudioClip(URL url)
	{
		return null;
	}

	public Image getImage(URL url)
	{
		return null;
	}

	public Applet getApplet(String strName)
	{
		return null;
	}

	public Enumeration<Applet> getApplets()
	{
		return Collections.emptyEnumeration();
	}

	public void showStatus(String strStatus)
	{
	}

	public void setStream(String strKey, InputStream stream)
	{
	}

	public InputStream getStream(String strKey)
	{
		return null;
	}

	public Iterator<String> getStreamKeys()
	{
		return Collections.emptyIterator();
	}

	public void appletResize(int nWidth, int nHeight)
	{
	}
}
