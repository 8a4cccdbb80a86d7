package MDT.Helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import MDT.Memory.GlobalMemory;
import MDT.XML.ProjectInformationReader;

public class TraceWindowTest
{
	@Test
	public void rowOfTraceLevelOneReachesTheTable() throws Exception
	{
		try (java.io.InputStream in = new java.io.FileInputStream("stubs/project/sample.mdt"))
		{
			GlobalMemory.MDTProjectInfo = new ProjectInformationReader(in, "sample.mdt").MDTProjectInfo();
		}
		TraceWindow window = new TraceWindow();
		// at trace level 1 a data-flow element writes no parameters: the row ends with an empty field
		window.fn_writeStringToTable("12ms ;Page;Main thread;Process: Read;Send service;");
		JTable table = find(window.getContentPane());
		for (int i = 0; i < 50 && table.getRowCount() == 0; i++)
			Thread.sleep(100);	// the rows are added on the surface update thread
		assertEquals(1, table.getRowCount());
		assertEquals("", table.getValueAt(0, 5));
		window.dispose();
	}

	@Test
	public void stopShowsTheRowsStillPending() throws Exception
	{
		try (java.io.InputStream in = new java.io.FileInputStream("stubs/project/sample.mdt"))
		{
			GlobalMemory.MDTProjectInfo = new ProjectInformationReader(in, "sample.mdt").MDTProjectInfo();
		}
		TraceWindow window = new TraceWindow();
		JTable table = find(window.getContentPane());
		MDT.Helper.GUI.SiESurfaceUpdateThread.setStop(true);	// hold the row in the pending list
		try
		{
			window.fn_writeStringToTable("12ms ;Page;Main thread;Process: Read;Send service;");
			javax.swing.SwingUtilities.invokeAndWait(() -> window.actionPerformed(
					new java.awt.event.ActionEvent(window, java.awt.event.ActionEvent.ACTION_PERFORMED, "Stop Tracing")));
		}
		finally
		{
			MDT.Helper.GUI.SiESurfaceUpdateThread.setStop(false);
		}
		Thread.sleep(500);
		javax.swing.SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, table.getRowCount());
		window.dispose();
	}

	private static JTable find(java.awt.Container container)
	{
		for (java.awt.Component component : container.getComponents())
		{
			if (component instanceof JTable)
				return (JTable) component;
			JTable table = component instanceof java.awt.Container ? find((java.awt.Container) component) : null;
			if (table != null)
				return table;
		}
		return null;
	}
}
