package MDT.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import MDT.MainProgram;
import MDT.Information.MDTProjectInfo;
import MDT.Information.Structure.ProjectInfo;
import MDT.Information.Structure.ProjectStructureInfo;
import MDT.Information.Structure.StructureElementInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTFont;

/** Breadcrumbs follow the page changes MainProgram raises: page, its containers, the project name, laid out. */
public class JMDTPageBreadcrumbsTest
{
	@Test
	public void breadcrumbsShowTheNewPageAndItsContainers()
	{
		MDTLogger.getNewInstance(false);
		GlobalMemory.Applet = new MainProgram();
		GlobalMemory.MDTProjectInfo = new MDTProjectInfo("2", "0", "0");
		GlobalMemory.MDTProjectInfo.ProjectInfo = new ProjectInfo("Demo", "", "1", "0", "", "", "", "640", "400", null);
		ProjectStructureInfo structure = new ProjectStructureInfo(3);
		structure.structureElementInfoArray = new StructureElementInfo[] {
			new StructureElementInfo("1", "0", "1", "-1", "1", "1", ""),
			new StructureElementInfo("0", "0", "107", "-1", "1", "1", ""),
			new StructureElementInfo("1", "1", "101", "0", "1", "1", "") };
		GlobalMemory.MDTProjectInfo.ProjectStructureInfo = structure;
		GlobalMemory.LanguageHashMap = new HashMap<Long, String>();
		GlobalMemory.LanguageHashMap.put(1L, "Start page");
		GlobalMemory.LanguageHashMap.put(107L, "Examples");
		GlobalMemory.LanguageHashMap.put(101L, "Pages and dialogs");

		JMDTPageBreadcrumbs breadcrumbs = new JMDTPageBreadcrumbs();
		breadcrumbs.setBreadcrumbFont(JMDTFont.fn_createFontByString("Dialog-PLAIN-14"));
		breadcrumbs.setSelectedBreadcrumbFont(JMDTFont.fn_createFontByString("Dialog-BOLD-14"));
		breadcrumbs.setSeparator(">");
		breadcrumbs.setSize(500, 30);
		breadcrumbs.getComponent(0).setSize(500, 30);
		JFrame frame = new JFrame();
		frame.getContentPane().add(breadcrumbs);
		frame.addNotify();

		GlobalMemory.CurrentPage = 1;
		PageMemory page = new PageMemory(null);
		GlobalMemory.Applet.raisePageChangedUpdate(GlobalMemory.Applet.new PageChangedUpdateArgs(page));

		Container panel = (Container) breadcrumbs.getComponent(0);
		StringBuilder text = new StringBuilder();
		for (Component label : panel.getComponents())
		{
			text.append(((JLabel) label).getText());
			assertTrue(label.getWidth() > 0, "label laid out: " + ((JLabel) label).getText());
		}
		assertEquals("Demo > Examples > Pages and dialogs", text.toString().replace("  ", " "));

		GlobalMemory.CurrentPage = 0;
		GlobalMemory.Applet.raisePageChangedUpdate(GlobalMemory.Applet.new PageChangedUpdateArgs(page));
		assertEquals(3, panel.getComponentCount());
		assertEquals("Start page", ((JLabel) panel.getComponent(2)).getText());
		GlobalMemory.Applet.getPageChangedUpdate().unsubscribe(breadcrumbs);
		frame.dispose();
	}
}
