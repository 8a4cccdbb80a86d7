package MDT.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import MDT.Logging.MDTLogger;

/** The status bar as MainProgram.initGUI places it: bounds, initialize, setGUIDimension. */
public class JMDTStatusBarTest
{
	@Test
	public void staysWhereThePageInfoPutsIt()
	{
		MDTLogger.getNewInstance(false);
		JMDTStatusBar bar = new JMDTStatusBar();
		bar.setBounds(10, 300, 610, 30);
		bar.initialize(null, null);
		bar.setGUIDimension(10, 300, 610, 30, 1.0, 1.0);
		assertEquals(10, bar.getX());
		assertEquals(300, bar.getY());
	}
}
