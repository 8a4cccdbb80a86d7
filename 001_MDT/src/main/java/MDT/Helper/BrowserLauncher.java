package MDT.Helper;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens documents (help files, web pages) in the browser of the system.
 */
public final class BrowserLauncher {

	private BrowserLauncher() {
	}

	/**
	 * Opens the given URL in the default browser: through java.awt.Desktop where it can browse, else by handing the
	 * URL to xdg-open.
	 * @param url the URL to show
	 * @throws Exception if the URL is malformed or no browser could be started
	 */
	public static void openURL(String url) throws Exception {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(new URI(url));
		} else {
			new ProcessBuilder("xdg-open", url).start();
		}
	}
}
