package MDT.GUI.ToolTipUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The tool tip of the elements: plain text is turned into HTML lines, an empty tip takes no room. */
public class JMDTMultilineToolTipTest
{
	@Test
	public void htmlTipIsShownAsItIsAndAnEmptyTipTakesNoRoom()
	{
		JMDTMultilineToolTip tip = new JMDTMultilineToolTip();
		tip.setTipText("");
		tip.getTipText();
		assertEquals(0, tip.getPreferredSize().width);
		tip.setTipText("<html>first<br>second</html>");
		assertEquals("<html>first<br>second</html>", tip.getTipText());
		assertTrue(tip.getPreferredSize().width > 0);
	}
}
