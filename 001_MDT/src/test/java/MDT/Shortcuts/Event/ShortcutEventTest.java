package MDT.Shortcuts.Event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import MDT.Shortcuts.ShortcutManagement;

/** The registry's snapshot key as MainProgram matches it against the pressed keys. */
public class ShortcutEventTest
{
	private static final JPanel SOURCE = new JPanel();

	private static ShortcutEvent pressed(int iModifiers, int iKey)
	{
		return new ShortcutEvent(new KeyEvent(SOURCE, KeyEvent.KEY_PRESSED, 0, iModifiers, iKey, KeyEvent.CHAR_UNDEFINED), ShortcutManagement.EveryHit);
	}

	@Test
	public void theSnapshotKeyMatchesOnlyItsKeyWithItsModifiers()
	{
		ShortcutEvent f12 = ShortcutEvent.CreateByString("F12", SOURCE, ShortcutManagement.EveryHit);
		ShortcutEvent ctrlS = ShortcutEvent.CreateByString("Strg+S", SOURCE, ShortcutManagement.EveryHit);
		assertEquals(0, pressed(0, KeyEvent.VK_F12).compareTo(f12));
		assertEquals(ShortcutEvent.KeyState.Pressed, pressed(0, KeyEvent.VK_F12).getState());
		assertEquals(0, pressed(KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_S).compareTo(ctrlS));
		assertNotEquals(0, pressed(0, KeyEvent.VK_S).compareTo(ctrlS));
		assertNotEquals(0, pressed(KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F12).compareTo(f12));
		assertEquals("Shift+F3", ShortcutEvent.CreateByString("Shift+F3", SOURCE, 1).getShortcut());
	}
}
