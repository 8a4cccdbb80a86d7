package MDT.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
		set(elements[2], 3, null, "true");			// check box
		assertEquals("1", get(elements[2], 3, null));
		set(elements[5], 3, null, "true");			// radio button
		assertEquals("1", get(elements[5], 3, null));
		set(elements[7], 4, null, "60");			// progress bar
		assertEquals("60", get(elements[7], 4, null));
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

	@Test
	public void contextMenuMovesAnEntryUpByOne() throws Exception
	{
		JMDTContextMenu menu = (JMDTContextMenu) build(6)[7];	// entry 335, separator, entry 336
		java.awt.Component entry = menu.m_ContextMenu.getComponent(2);
		set(menu, 15, null, "336");								// move up by text id
		assertEquals(entry, menu.m_ContextMenu.getComponent(1));
	}

	@Test
	public void sensitiveAreaReportsTheValueOfTheClickedAreaAndKeepsItOnAMissedClick() throws Exception
	{
		JMDTSensitiveAreaButton button = (JMDTSensitiveAreaButton) build(5)[7];	// areas (0,0,24,32)=7 and (24,0,24,32)=8
		button.mouseReleased(new java.awt.event.MouseEvent(button, java.awt.event.MouseEvent.MOUSE_RELEASED, 0L, 0, 30, 10, 1, false));
		assertEquals("8", get(button, 4, null));		// the configured value, not the position 1
		button.mouseReleased(new java.awt.event.MouseEvent(button, java.awt.event.MouseEvent.MOUSE_RELEASED, 0L, 0, 80, 50, 1, false));
		assertEquals("8", get(button, 4, null));		// outside every area: nothing selected, the value stays
	}

	@Test
	public void tableShiftClickOnAnUnsortedColumnSortsDescending() throws Exception
	{
		JMDTAbstractGuiElement table = build(6)[1];
		for (String strName : new String[] {"Beta", "Alpha", "Gamma"}) set(table, 11, null, strName);
		javax.swing.JTable jtable = (javax.swing.JTable) table.getBaseComponent();
		((TableSorter) jtable.getModel()).setSortingStatus(0, -1);	// shift-click: unsorted -> descending
		assertEquals("Gamma", jtable.getValueAt(0, 0));
	}

	@Test
	public void tableColumnsAreReadRowByRowInApplicationAddressMode() throws Exception
	{
		JMDTAbstractGuiElement table = build(6)[1];			// version 8: address mode 10, row 8, column values 11 and 14
		set(table, 10, null, "1");
		String[][] rows = {{"a0", "b0"}, {"a1", "b1"}, {"a2", "b2"}};
		for (String[] row : rows) { set(table, 11, null, row[0]); set(table, 14, null, row[1]); }
		set(table, 8, null, "0");
		for (String[] row : rows) {
			assertEquals(row[0], get(table, 11, null));
			assertEquals(row[1], get(table, 14, null));
		}
	}

	@Test
	public void treeShowsNodesAddedAndRemovedAtRuntime() throws Exception
	{
		JMDTTree tree = (JMDTTree) build(6)[2];
		JTree jtree = (JTree) tree.getBaseComponent();
		set(tree, 7, null, "A");	// beneath the root, node 2
		set(tree, 11, null, "1");	// A is a leaf: opens the root
		int nRows = jtree.getRowCount();
		set(tree, 6, null, "1");	// back to the root
		set(tree, 7, null, "B");	// node 3
		assertEquals(nRows + 1, jtree.getRowCount());
		set(tree, 15, null, "2");	// removes A
		assertEquals(nRows, jtree.getRowCount());
	}

	private static int pixel(JMDTAbstractGuiElement element, int nX, int nY)
	{
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(element.getWidth(), element.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
		element.paint(image.getGraphics());
		return image.getRGB(nX, nY) & 0xFFFFFF;
	}

	@Test
	public void page4ButtonClickReachesTheListener() throws Exception
	{
		JMDTAbstractGuiElement[] elements = build(4);
		JMDTGuiObject[] fired = new JMDTGuiObject[1];
		elements[1].addMDTReceiveMessageListener(e -> fired[0] = e.getGUIObject());	// as JMDTManualOperation listens
		elements[1].setParameterElementIndex(2);
		((javax.swing.AbstractButton) elements[1].getBaseComponent()).doClick();
		assertEquals(2, fired[0].getInt());
	}

	@Test
	public void comboBoxShowsTheTextOfItsTextIdsAndFollowsALanguageChange() throws Exception
	{
		JMDTAbstractGuiElement combo = build(4)[3];
		javax.swing.JComboBox<?> box = (javax.swing.JComboBox<?>) combo.getBaseComponent();
		set(combo, 0, "Value", "ColorGreen");
		JMDTGuiObject[] fired = new JMDTGuiObject[1];
		combo.addMDTReceiveMessageListener(e -> fired[0] = e.getGUIObject());	// as JMDTManualOperation listens
		for (String[] lang : new String[][] {{"EN", "Green"}, {"DE", "Gr\u00fcn"}}) {
			try (InputStream in = new FileInputStream("stubs/project/language/lang.xml")) {	// as MainProgram.setLanguage reads it
				MDT.Information.Language.LanguageInfo info = new MDT.XML.StandardInformationReader(in, null, "lang.xml", null).getLanguageInfo(lang[0], "EN");
				GlobalMemory.LanguageHashMap = info.lanuageStringMap;
				GlobalMemory.LanguageStringIdMap = info.languageIdMap;
			}
			combo.initLanguage();				// as changeGUILanguage calls it
			assertEquals(lang[1], box.getSelectedItem());
			assertEquals("ColorGreen", get(combo, 0, "Value"));	// the value stays the text id
		}
		assertNull(fired[0]);	// refilling the items sends a waiting operation nothing
	}

	@Test
	public void page5ElementsAreBuiltAndSetAndRead() throws Exception
	{
		JMDTAbstractGuiElement[] elements = build(5);
		for (JMDTAbstractGuiElement element : elements) assertNotNull(element);
		JMDTAbstractGuiElement led = elements[8], tacho = elements[9], button = elements[1], image = elements[3];
		set(led, 4, null, "true");
		set(led, 6, null, "255");					// on colour
		assertEquals("1", get(led, 4, null));
		assertEquals(0xFF0000FF, Integer.parseInt(get(led, 6, null)));
		set(tacho, 14, null, "70");
		assertEquals("70.0", get(tacho, 14, null));
		set(button, 5, null, "1");					// state = image index
		assertEquals("1", get(button, 5, null));
		int nBefore = pixel(image, 2, 2);
		set(image, 0, null, "state0.png");
		assertEquals("state0.png", get(image, 0, null));
		assertNotEquals(nBefore, pixel(image, 2, 2));
	}

	@Test
	public void ledPaintsTheColourOfItsState() throws Exception
	{
		JMDTAbstractGuiElement led = build(5)[8];
		assertEquals(0x404040, pixel(led, 28, 28));	// start value off: off colour
		set(led, 0, null, "1");						// index 0 switches it too
		assertEquals(0x00C000, pixel(led, 28, 28));
		set(led, 6, null, "255");
		assertEquals(0x0000FF, pixel(led, 28, 28));
	}

	@Test
	public void tachoClampsToItsRangeAndTurnsTheNeedleOverItsBroadening() throws Exception
	{
		JMDTAbstractGuiElement tacho = build(5)[9];
		set(tacho, 14, null, "150");
		assertEquals("100.0", get(tacho, 14, null));
		set(tacho, 14, null, "-5");
		assertEquals("0.0", get(tacho, 14, null));
		set(tacho, 14, null, "80");
		set(tacho, 13, null, "50");					// a lower upper limit pulls the value down
		assertEquals("50.0", get(tacho, 14, null));
		set(tacho, 12, null, "100");				// reversed range 100..50
		set(tacho, 14, null, "20");
		assertEquals("50.0", get(tacho, 14, null));
		set(tacho, 12, null, "0");
		set(tacho, 13, null, "100");
		// 240 degrees broadening: the middle points up, the maximum 30 degrees below the right
		set(tacho, 14, null, "50");
		assertEquals(0xFF0000, pixel(tacho, 100, 40));
		set(tacho, 14, null, "100");
		assertEquals(0xFF0000, pixel(tacho, 143, 125));
	}

	@Test
	public void extendedButtonClicksStepThroughItsStatesAndReachTheListener() throws Exception
	{
		JMDTAbstractGuiElement button = build(5)[1];
		JMDTGuiObject[] fired = new JMDTGuiObject[1];
		button.addMDTReceiveMessageListener(e -> fired[0] = e.getGUIObject());
		button.setParameterElementIndex(0);
		javax.swing.AbstractButton base = (javax.swing.AbstractButton) button.getBaseComponent();
		base.doClick();
		assertEquals("1", get(button, 5, null));
		assertEquals(1L, fired[0].getT());
		base.doClick();								// past the last image back to the first
		assertEquals("0", get(button, 5, null));
		set(button, 5, null, "7");					// no such image: the first
		set(button, 5, null, "1");
		int nState1 = pixel(button, 2, 2);
		set(button, 5, null, "7");
		assertEquals("0", get(button, 5, null));
		assertNotEquals(nState1, pixel(button, 2, 2));
	}

	@Test
	public void sizeIndexesWriteTheDimensionTheyRead() throws Exception
	{
		JMDTAbstractGuiElement[] elements = build(5);
		for (int nElement : new int[] {3, 5, 6, 8, 9}) {	// image, line, rectangle, led, tacho: -3 width, -4 height
			JMDTAbstractGuiElement element = elements[nElement];
			int nWidth = element.getWidth(), nHeight = element.getHeight();
			set(element, -3, null, "150");
			assertEquals(nHeight, element.getHeight());
			assertNotEquals(nWidth, element.getWidth());
			set(element, -4, null, "90");
			assertTrue(element.getWidth() >= 150 && element.getHeight() >= 90);
		}
	}

	@Test
	public void svgImageKeepsOneCanvasOnAResizeAndABitmapImageLoadsANewSvgPath() throws Exception
	{
		JMDTAbstractGuiElement[] elements = build(5);
		JMDTAbstractGuiElement svg = elements[4], bitmap = elements[3];
		svg.setGUIDimension(420, 80, 144, 96, 2.0, 2.0);	// as MainProgram scales the page to a larger window
		assertEquals(1, svg.getComponentCount());
		set(bitmap, 0, null, "shape.svg");
		assertTrue(bitmap.getBaseComponent() instanceof MDT.Helper.GUI.JMDTSvgCanvas);
	}

	@Test
	public void graphClearedTwiceListensOnceToTheKeys() throws Exception
	{
		JMDTGraph graph = (JMDTGraph) build(6)[3];
		int nListeners = graph.getKeyListeners().length;
		graph.fn_clearAllGraphs();
		graph.fn_clearAllGraphs();
		assertEquals(nListeners, graph.getKeyListeners().length);	// one arrow key release moves the cursor one step
	}

	/** A key event as the multi-line text pane of an edit box processes it. */
	private static void key(java.awt.Component c, int nId, int nModifiers, int nKeyCode, char cKey) throws Exception
	{
		java.lang.reflect.Method process = c.getClass().getDeclaredMethod("processKeyEvent", java.awt.event.KeyEvent.class);
		process.setAccessible(true);
		process.invoke(c, new java.awt.event.KeyEvent(c, nId, 0L, nModifiers, nKeyCode, cKey));
	}

	@Test
	public void editBoxKeepsItsBackgroundAndTypingAfterAShortcutAndBreaksLinesOnALanguageChange() throws Exception
	{
		GlobalMemory.UseZoomPanel = true;		// the caret is repainted for the zoom panel
		JMDTAbstractGuiElement box = build(4)[4];	// multi-line, text id 316
		javax.swing.text.JTextComponent text = (javax.swing.text.JTextComponent) box.getBaseComponent();
		java.awt.Color background = text.getBackground();
		box.setEnabled(false);
		box.setEnabled(true);
		assertEquals(background, text.getBackground());

		GlobalMemory.LanguageHashMap.put(316L, "a\\nb");
		box.initLanguage();
		text = (javax.swing.text.JTextComponent) box.getBaseComponent();
		assertEquals("a\nb", text.getText());

		java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
		text.getCaret().setVisible(true);
		for (int i = 0; i < 4; i++) text.setCaretPosition(i % 2);
		long nThreads = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t) && t.getName().equals("CurserUpdateThread")).count();
		text.getCaret().setVisible(false);
		assertEquals(1, nThreads);

		int nCtrl = java.awt.event.InputEvent.CTRL_DOWN_MASK;		// ctrl+A, the control key released first
		key(text, java.awt.event.KeyEvent.KEY_PRESSED, nCtrl, java.awt.event.KeyEvent.VK_CONTROL, java.awt.event.KeyEvent.CHAR_UNDEFINED);
		key(text, java.awt.event.KeyEvent.KEY_PRESSED, nCtrl, java.awt.event.KeyEvent.VK_A, (char) 1);
		key(text, java.awt.event.KeyEvent.KEY_RELEASED, 0, java.awt.event.KeyEvent.VK_CONTROL, java.awt.event.KeyEvent.CHAR_UNDEFINED);
		key(text, java.awt.event.KeyEvent.KEY_RELEASED, 0, java.awt.event.KeyEvent.VK_A, 'a');
		key(text, java.awt.event.KeyEvent.KEY_PRESSED, 0, java.awt.event.KeyEvent.VK_X, 'x');
		assertTrue(box.changed);		// typed text stays on a language change
	}
}
