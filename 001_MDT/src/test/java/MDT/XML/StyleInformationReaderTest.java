package MDT.XML;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import MDT.GUI.JMDTLabel;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Information.Style.StyleInfo;
import MDT.Logging.MDTLogger;

/** The style sheet reader: general colours and font, and the labels of the style. */
public class StyleInformationReaderTest
{
	private static final String STYLE =
		"<style name='plain' backgroundColor='#102030'>"
		+ " <generalStyle backgroundColor='#C0C0C0' backgroundComponentColor='#FFFFFF' foregroundComponentColor='#0000FF' font='Dialog-BOLD-14'>"
		+ "  <label x='5' y='6' width='120' height='20' content='Header'/>"
		+ " </generalStyle>"
		+ " <label x='1' y='2' width='50' height='10' content='Expert'/>"
		+ "</style>";

	@BeforeAll
	public static void localLogger()
	{
		MDTLogger.getNewInstance(false);
	}

	@Test
	public void readsGeneralStyleAndLabels() throws Exception
	{
		// the labels are Swing components: build them on the event thread, not beside it
		StyleInfo[] read = new StyleInfo[1];
		SwingUtilities.invokeAndWait(() -> read[0] = new StyleInformationReader(new ByteArrayInputStream(STYLE.getBytes(StandardCharsets.UTF_8)), "style.xml").StyleInfo());
		StyleInfo style = read[0];
		assertNotNull(style);
		assertEquals("plain", style.s_styleName);
		assertEquals(new Color(0x102030), style.backgroundColor);

		GeneralStyleInfo general = style.generalStyleInfo;
		assertNotNull(general);
		assertEquals(new Color(0xC0C0C0), general.backgroundColor);
		assertEquals(Color.WHITE, general.backgroundComponentColor);
		assertEquals(Color.BLUE, general.foregroundComponentColor);
		assertEquals(new Font("Dialog", Font.BOLD, 14), general.fontComponent);

		assertEquals(1, general.MDTLabelArray.length);
		JMDTLabel header = general.MDTLabelArray[0];
		assertEquals(new Rectangle(5, 6, 120, 20), header.getBounds());
		assertTrue(header.getStringForSnapshot().endsWith(",Header"), header.getStringForSnapshot());
		assertEquals(Color.BLUE, header.getForeground());

		assertEquals(1, style.MDTLabelArray.length);
		assertTrue(style.MDTLabelArray[0].getStringForSnapshot().endsWith(",Expert"));
		assertEquals(0, style.MDTImageArray.length);
	}
}
