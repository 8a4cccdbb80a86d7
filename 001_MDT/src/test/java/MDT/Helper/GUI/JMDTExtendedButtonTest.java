package MDT.Helper.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** Style-1 buttons of element versions 9 and 10 (no alpha parameter) paint their gradient opaque. */
public class JMDTExtendedButtonTest
{
	@Test
	public void style1PaintsOpaqueWithoutAlphaSetter()
	{
		JMDTExtendedButton button = new JMDTExtendedButton(1);
		button.setSize(60, 30);
		BufferedImage image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_ARGB);
		button.paint(image.getGraphics());
		assertEquals(0xFF, image.getRGB(30, 20) >>> 24);
	}
}
