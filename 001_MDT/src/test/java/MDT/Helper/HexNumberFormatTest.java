package MDT.Helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

public class HexNumberFormatTest
{
	@Test
	public void printsAndParsesHexIdentifiers() throws Exception
	{
		HexNumberFormat format = new HexNumberFormat();
		assertEquals("0x7E8", format.format(0x7E8));
		assertEquals("0x18FEF100", format.format(Integer.valueOf(0x18FEF100)));
		assertEquals(0x7E8L, format.parse("0x7e8"));
		assertEquals(0x1FFL, format.parse("1FF"));
		assertThrows(ParseException.class, () -> format.parse("0xZZ"));
	}
}
