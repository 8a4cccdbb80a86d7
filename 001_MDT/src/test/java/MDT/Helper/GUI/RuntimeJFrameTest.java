package MDT.Helper.GUI;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

import MDT.Logging.MDTLogger;

/** The menu bar is validated after a language change, called from the menu's action (holding no tree lock). */
public class RuntimeJFrameTest
{
	@Test
	public void menuBarValidatesWithoutTheTreeLock()
	{
		MDTLogger.getNewInstance(false);
		RuntimeJFrame frame = new RuntimeJFrame();
		frame.setJMenuBar(new JMenuBar());
		frame.addNotify();
		assertDoesNotThrow(frame::validateMenuBar);
		frame.dispose();
	}
}
