package MDT.XML;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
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

	@Test
	public void indentedLanguageFileIsRead() throws Exception
	{
		MDTLogger.getNewInstance(false);
		String xml = "<language version='1' count='1'>\n  <element id='1' textId='A'>\n    <lang type='en' value='One'/>\n    <lang type='de' value='Eins'/>\n  </element>\n</language>\n";
		StandardInformationReader reader = new StandardInformationReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "", "lang.xml", null);
		assertEquals("Eins", reader.getLanguageInfo("DE", "EN").lanuageStringMap.get(1L));
		assertEquals(Arrays.asList("en", "de"), reader.getAvailableLanguages());
	}
}
