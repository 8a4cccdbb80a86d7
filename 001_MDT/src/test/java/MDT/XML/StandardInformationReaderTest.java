package MDT.XML;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

import org.junit.jupiter.api.Test;

import MDT.Logging.MDTLogger;

/** The sample project's lang.xml and helplinks.xml as MainProgram reads them: a language and its fallback. */
public class StandardInformationReaderTest
{
	private static Map<Long, String> read(String file, String language) throws Exception
	{
		try (InputStream in = new FileInputStream("stubs/project/" + file))
		{
			return new StandardInformationReader(in, "", file, null).getIDStringHashMap(language, "EN");
		}
	}

	@Test
	public void textsInTheChosenLanguageAndUnknownLanguagesFallBackToTheDefault() throws Exception
	{
		MDTLogger.getNewInstance(false);
		assertEquals("Seiten und Dialoge", read("language/lang.xml", "DE").get(101L));
		assertEquals("Pages and dialogs", read("language/lang.xml", "FR").get(101L));
		assertEquals("dialog_en.html", read("help/helplinks.xml", "fr").get(101L));
		assertTrue(read("help/helplinks.xml", "DE").get(102L).endsWith(".exe"));
	}
}
