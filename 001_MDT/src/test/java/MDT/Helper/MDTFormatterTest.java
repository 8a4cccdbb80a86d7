package MDT.Helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The printf-like formats of labels, buttons, edit boxes, tables and tachometers. */
public class MDTFormatterTest
{
	private static String format(String strFormat, String strValue)
	{
		return MDTFormatter.format(strFormat, new Object[] { strValue });
	}

	@Test
	public void percentSignTakesNoArgument()
	{
		assertEquals("% 5", format("%% %d", "5"));
		assertEquals("5 %", format("%d %%", "5"));
	}

	@Test
	public void generalFormatTakesTextAndSmallNumbers()
	{
		assertEquals("---", format("%g", "---"));
		assertEquals("7.50", format("%.2g", "7.5"));
		assertEquals("-7.50", format("%.2g", "-7.5"));
	}

	@Test
	public void widthPadsWithSpacesBeforeTheSign()
	{
		assertEquals("  -42", format("%5d", "-42"));
		assertEquals("-0042", format("%05d", "-42"));
		assertEquals(" 1,234,567", format("%,10d", "1234567"));
		assertEquals("    3.14", format("%8.2f", "3.14159"));
		assertEquals("00003.14", format("%08.2f", "3.14159"));
	}

	@Test
	public void scientificFormatCarriesIntoTheExponent()
	{
		assertEquals("1.00e1", format("%.2e", "9.999"));
		assertEquals("  1.23e2", format("%8.2e", "123"));
		assertEquals("1e1", format("%.0e", "9.7"));
	}
}
