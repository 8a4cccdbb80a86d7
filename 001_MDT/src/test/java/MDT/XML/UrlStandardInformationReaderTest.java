package MDT.XML;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URL;

import org.junit.jupiter.api.Test;

import MDT.Logging.MDTLogger;

/** The DOM and SAX readers of lang.xml by URL on the sample project (each as it would be called; nothing calls them yet). */
public class UrlStandardInformationReaderTest
{
	@Test
	public void bothReadTheSampleTextsByUrl() throws Exception
	{
		MDTLogger.getNewInstance(false);
		URL project = new File("stubs/project").toURI().toURL();
		DomStandardInformationReader dom = new DomStandardInformationReader(project, "language/lang.xml");
		assertEquals("Seiten und Dialoge", dom.fn_getIDStringHashMap("DE", "EN").get(101L));
		assertEquals("Pages and dialogs", dom.fn_getLanguageInfo("FR", "EN").lanuageStringMap.get(101L));
		SaxStandardInformationReader sax = new SaxStandardInformationReader(project, "language/lang.xml");
		assertEquals("Pages and dialogs", sax.fn_getIDStringHashMap("EN", "EN").get(101L));
		assertEquals("OK", sax.fn_getLanguageInfo("EN", "EN").lanuageStringMap.get(3L));
	}
}
