package MDT.GUI;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The control-property keys JMDTGuiObject dispatches on. */
public class ControlKeysTest
{
	@Test
	public void tableValidatesAndMatchesTheKeyHashes()
	{
		assertDoesNotThrow(ControlKeys::Validate);
		assertEquals("XPos".hashCode(), ControlKeys.DefaultHash.XPos);
		assertEquals("IDFilter".hashCode(), ControlKeys.TraceTableHash.IDFilter);
	}
}
