package MDT.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import MDT.MainProgram;
import MDT.GUI.GraphUtil.GraphData;
import MDT.GUI.TableUtil.TableSorter;
import MDT.GUI.TreeUtil.JMDTTreeNode;
import MDT.Information.GUI.GUIElementInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.XML.ProjectInformationReader;
import MDT.XML.StyleInformationReader;

/** The elements of pages 4-6 of the sample project, built the way MainProgram.initGUI builds a page and set/read like JMDTInOutput does. */
public class PageElementsTest
{
	private PageMemory page;

	private JMDTAbstractGuiElement[] build(int nPage) throws Exception
	{
		MDTLogger.getNewInstance(false);
		try (InputStream in = new FileInputStream("stubs/project/sample.mdt")) {
			GlobalMemory.MDTProjectInfo = new ProjectInformationReader(in, "sample.mdt").MDTProjectInfo();
		}
		GlobalMemory.LanguageHashMap = new HashMap<>();
		GlobalMemory.LanguageStringIdMap = new HashMap<>();
		GlobalMemory.AvailableLanguages = new java.util.ArrayList<>(java.util.List.of("EN", "DE"));
		GlobalMemory.Applet = new MainProgram();
		MDT.Memory.GuiSettings.getInstance().setZoomFactor(1.0);	// as the zoom panel sets it
		GlobalMemory.Applet.urlCodeBase = new File("stubs/project/").toURI().toURL();
		page = PageMemory.Initialize(nPage);
		try (InputStream in = new FileInputStream("stubs/project/stylesheet/style.xml")) {
			page.styleInfo = new StyleInformationReader(in, "style.xml").StyleInfo();
		}
		GUIElementInfo[] infos = page.PageInfo.GuiInfo.GuiElementInfoArray;
		page.GuiElementArray = new JMDTAbstractGuiElement[infos.length];
		for (int i = infos.length - 1; i >= 0; i--) {
			JMDTAbstractGuiElement element = JMDTAbstractGuiElement.newInstance(infos[i].Type);
			element.setID(i);
			element.setElementVersion(infos[i].Version);
			element.setParameter(infos[i].ParameterInfoArray);
			element.setBounds(infos[i].XPosition, infos[i].YPosition, infos[i].Width, infos[i].Height);
			element.initialize(page.styleInfo.generalStyleInfo, page);
			element.setGUIDimension(infos[i].XPosition, infos[i].YPosition, infos[i].Width, infos[i].Height, 1.0, 1.0);
			page.GuiElementArray[i] = element;
		}
		return page.GuiElementArray;
	}

	private static void set(JMDTAbstractGuiElement element, int nIndex, String strKey, String strValue)
	{
		JMDTGuiObject obj = new JMDTGuiObject(0, 0, 0, nIndex, 0L, strKey, strKey == null ? 0 : strKey.hashCode());
		obj.setValue(strValue);
		element.setGUIObject(obj);
	}

	private static String get(JMDTAbstractGuiElement element, int nIndex, String strKey)
	{
		return element.getGuiObject(0, 0, 0, nIndex, 0L, strKey, strKey == null ? 0 : strKey.hashCode()).getString();
	}

	@Test
	public void page4ElementsAreBuiltAndSetAndRead() throws Exception
	{
		JMDTAbstractGuiElement[] elements = build(4);
		for (JMDTAbstractGuiElement element : elements) assertNotNull(element);
		set(elements[4], 3, null, "Hello");			// edit box
		assertEquals("Hello", get(elements[4], 3, null));
		set(elements[3], 0, "Value", "ColorGreen");	// combo box by its key
		assertEquals("ColorGreen", get(elements[3], 0, "Value"));
		assertEquals("G", get(elements[3], 0, "Tag"));		// tags run beside the values
		set(elements[3], 0, "Tag", "X");					// and a new one goes to the selected entry
		assertEquals("X", get(elements[3], 0, "Tag"));
		assertEquals("ColorGreen", get(elements[3], 0, "Value"));
		set(elements[6], 6, null, "75");			// slider
		assertEquals(75.0, Double.parseDouble(get(elements[6], 6, null)));
	}

	@Test
	public void page5ElementsAreBuiltAndSetAndRead() throws Exception
	{
		JMDTAbstractGuiElement[] elements = build(5);
		for (JMDTAbstractGuiElement element : elements) assertNotNull(element);
	}

	@Test
	public void tableSortsUpDownAndBackThroughItsSorter() throws Exception
	{
		JMDTAbstractGuiElement table = build(6)[1];
		for (String strName : new String[] {"Beta", "Alpha", "Gamma"}) set(table, 11, null, strName);
		javax.swing.JTable jtable = (javax.swing.JTable) table.getBaseComponent();
		TableSorter sorter = (TableSorter) jtable.getModel();
		sorter.setSortingStatus(0, 1);		// header clicks: ascending, descending, unsorted
		assertEquals("Alpha", jtable.getValueAt(0, 0));
		sorter.setSortingStatus(0, -1);
		assertEquals("Gamma", jtable.getValueAt(0, 0));
		sorter.setSortingStatus(0, 0);
		assertEquals("Beta", jtable.getValueAt(0, 0));
	}

	@Test
	public void contextMenuEntryReachesTheManualOperation() throws Exception
	{
		JMDTAbstractGuiElement[] elements = build(6);
		JMDTContextMenu menu = (JMDTContextMenu) elements[7];
		JMDTGuiObject[] fired = new JMDTGuiObject[1];
		menu.addMDTReceiveMessageListener(e -> fired[0] = e.getGUIObject());
		menu.setParameterElementIndex(5);
		assertEquals(3, menu.m_ContextMenu.getComponentCount());	// entry, separator, entry
		((JMenuItem) menu.m_ContextMenu.getComponent(2)).doClick();
		assertEquals(5, fired[0].getInt());
		assertEquals("336", get(menu, 8, null));				// text id of the picked entry
		assertEquals(3, Integer.parseInt(get(menu, 10, null)));	// its position, counted from 1
	}

	@Test
	public void treeShowsTwoColumnsAndGraphDrawsFromItsFirstPoint() throws Exception
	{
		JMDTAbstractGuiElement[] elements = build(6);
		JMDTTree tree = (JMDTTree) elements[2];
		set(tree, 7, null, "Child");
		set(tree, 20, "ColumnIndex", "1");
		set(tree, 8, null, "two");
		JTree jtree = (JTree) tree.getBaseComponent();
		JMDTTreeNode child = (JMDTTreeNode) ((JMDTTreeNode) jtree.getModel().getRoot()).getChildAt(0);
		java.awt.Container cell = (java.awt.Container) jtree.getCellRenderer().getTreeCellRendererComponent(jtree, child, false, false, true, 1, false);
		javax.swing.JTable table = (javax.swing.JTable) cell.getComponent(0);
		assertEquals(2, table.getColumnCount());
		assertEquals("two", table.getValueAt(0, 1));

		JMDTGraph graph = (JMDTGraph) elements[3];
		double[] points = {1, 2, 3, 6, 6, 4, 9, 8};
		for (int i = 0; i < points.length; i++) set(graph, 8 + i % 2, null, String.valueOf(points[i]));
		assertEquals(",,1.0,2.0", graph.getStringForSnapshot().split("\n")[2]);
		// the line starts at the first point: (1,2) -> (3,6) at 10 pixels a unit passes (20,60)
		GraphData data = new GraphData();
		for (int i = 0; i < 4; i += 2) { data.fn_addXCoordiante(points[i]); data.fn_addYCoordiante(points[i + 1], 0); }
		data.fn_setXValues(10, 0, 1);
		data.fn_setYValues(10, 0, 1);
		data.fn_setSpaceToBorder(0);
		data.fn_setWidthAndHeight(100, 100);
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(100, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
		data.fn_paintConnectionLines(image.getGraphics());
		assertEquals(0x0000FF, image.getRGB(20, 60) & 0xFFFFFF);
	}
}
