package MDT.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import MDT.MainProgram;
import MDT.GUI.Graph2Util.Control.JMDTControlActionEvent;
import MDT.GUI.Graph2Util.Control.JMDTControlActionFileEvent;
import MDT.GUI.Graph2Util.Data.JMDTDouble;
import MDT.GUI.Graph2Util.Data.JMDTStorageData;
import MDT.GUI.Graph2Util.Data.JMDTStorageEntry;
import MDT.Information.GUI.GUIElementInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.XML.ProjectInformationReader;

/** The signal graph of page 7 of the sample project, built the way MainProgram builds a page and fed like JMDTInOutput feeds it. */
public class JMDTGraph2Test
{
	// run-time parameters of the page's graph (1 y axis, 2 triggers, the second inactive)
	private static final int Y_WAVE = 55, Y_TRIGGERED = 65, X_RANGE = 26, LOG_FILE = 21, NAME_WAVE = 57, DETACH_TABLE = 6;
	// y value of the single signal of the small graphs 3 (with its trigger "Band") and 4
	private static final int SMALL_Y = 47;

	private JMDTGraph2 graph;

	@BeforeEach
	public void buildPage() throws Exception
	{
		graph = build(2);
	}

	/** The graph of the given element index of page 7, built as MainProgram builds it. */
	private static JMDTGraph2 build(int nIndex) throws Exception
	{
		MDTLogger.getNewInstance(false);
		try (InputStream in = new FileInputStream("stubs/project/sample.mdt")) {
			GlobalMemory.MDTProjectInfo = new ProjectInformationReader(in, "sample.mdt").MDTProjectInfo();
		}
		GlobalMemory.LanguageHashMap = new HashMap<>();
		GlobalMemory.LanguageStringIdMap = new HashMap<>();
		GlobalMemory.Applet = new MainProgram();
		PageMemory page = PageMemory.Initialize(7);
		GUIElementInfo info = page.PageInfo.GuiInfo.GuiElementInfoArray[nIndex];
		JMDTGraph2 graph = (JMDTGraph2) JMDTAbstractGuiElement.newInstance(info.Type);
		graph.setID(nIndex);
		graph.setElementVersion(info.Version);
		graph.setParameter(info.ParameterInfoArray);
		graph.setBounds(info.XPosition, info.YPosition, info.Width, info.Height);
		graph.initialize(null, page);
		new JFrame().add(graph);
		return graph;
	}

	/** One value the way JMDTInOutput "show current response parameter" sets it. */
	private void set(int nParam, String strValue, long lTime)
	{
		JMDTGuiObject obj = new JMDTGuiObject(0, 0, 0, nParam, 0L, "", 0);
		obj.time = lTime;
		obj.setValue(strValue);
		graph.setGUIObject(obj);
	}

	private void feed(int nParam, double... values)
	{
		long lTime = 1000;
		for (double d : values) {
			set(nParam, String.valueOf(d), lTime += 100);
		}
	}

	private static List<Double> values(JMDTStorageData data)
	{
		List<Double> list = new ArrayList<>();
		JMDTDouble key = data.GetFirst();
		for (JMDTStorageEntry entry; key != null && list.size() < 100 && (entry = data.GetNext(key, true)) != null; ) {
			list.add(entry.GetValue());
		}
		return list;
	}

	@Test
	public void signalsAreDrawnAndPropertiesSetAndGotThroughTheirParameters()
	{
		feed(Y_WAVE, 10, 60, 90, 40);
		assertEquals(List.of(10.0, 60.0, 90.0, 40.0), values(graph.m_storageContainer.GetStorageData(0)));

		set(X_RANGE, "5000", 0);
		assertEquals(5000.0, graph.getGuiObject(0, 0, 0, X_RANGE, 0L, "", 0).getDouble());
		// XMax is read by its key (ControlKeys.Graph2Hash), not by a parameter index
		assertEquals(graph.GetScrollBar().GetMax(), graph.getGuiObject(0, 0, 0, -100, 0L, "XMax", "XMax".hashCode()).getDouble());
	}

	@Test
	public void valueTriggerStopsTheRecordingAfterPreAndPostCounts()
	{
		// trigger "High": value >= 85, 3 values before, 4 after
		feed(Y_TRIGGERED, 10, 20, 30, 40, 90, 50, 60, 70, 80, 10, 20);
		assertEquals(List.of(20.0, 30.0, 40.0, 90.0, 50.0, 60.0, 70.0, 80.0), values(graph.m_storageContainer.GetStorageData(1)));
		// the inactive trigger "Mid" (no pretrigger parameter) is read with its own limits
		assertEquals("35 <= Value <= 45", graph.m_triggerMemory.GetTriggerByName("Mid").getAdjustment(true));
	}

	@Test
	public void pauseKeepsTheCurveUntilPlayAndClearEmptiesIt()
	{
		feed(Y_WAVE, 10, 60);
		graph.actionPause(new JMDTControlActionEvent(graph, 0));
		set(Y_WAVE, "90", 1500);
		assertEquals(List.of(10.0, 60.0), values(graph.m_storageContainer.GetStorageData(0)));
		graph.actionPlay(new JMDTControlActionEvent(graph, 0));
		graph.actionClear(new JMDTControlActionEvent(graph, 0));
		assertNull(graph.m_storageContainer.GetStorageData(0).GetFirst());
	}

	@Test
	public void recordedLogFileReplaysTheSameCurve(@TempDir File dir) throws Exception
	{
		String strFile = new File(dir, "graph.rec").getPath();
		set(LOG_FILE, strFile, 0);
		feed(Y_WAVE, 10, 60, 90, 40);
		graph.actionStop(new JMDTControlActionEvent(graph, 0));
		assertTrue(Files.readString(new File(strFile).toPath()).contains("#;\"High\";1;3;4;0;3;85.5;"));

		graph.SetScaleYMax(0, 50); // edited by hand after the recording
		JMDTControlActionFileEvent event = new JMDTControlActionFileEvent(graph, 0);
		event.SetFileName(strFile);
		graph.actionReplay(event);
		assertEquals(List.of(10.0, 60.0, 90.0, 40.0), values(graph.m_ctrlConfigSignal.GetStorageContainer().GetStorageData(0)));
		assertTrue(graph.m_triggerMemory.GetTriggerByName("High").getStatus()); // recorded as active ("1")
		// the replay recreates the y scale with the recorded limits, its panel at the origin of the scroll pane's view
		assertEquals(100.0, graph.m_arrScaleY.get(0).GetLimitUpper());
		assertEquals(new java.awt.Point(0, 0), graph.m_arrScaleY.get(0).getParent().getLocation());
	}

	@Test
	public void allModeShowsTheWholeCurveAndSweepModeKeepsTheVisibleArea() throws Exception
	{
		for (int nIndex : new int[] { 3, 4 }) { // graph modes 1 (all) and 2 (sweep), x range 3000, follow scroll mode
			graph = build(nIndex);
			set(nIndex == 3 ? SMALL_Y : SMALL_Y - 7, "10", 0); // graph 4 has no trigger parameters
			Thread.sleep(300); // the scroll thread follows the clock
			double dVisible = graph.GetScrollBar().GetVisibleArea();
			assertTrue(nIndex == 3 ? dVisible == graph.GetScrollBar().GetMax() && dVisible > 0 : dVisible == 3000.0);
		}
	}

	@Test
	public void rangeTriggerActivatedInTheTriggerDialogStopsTheRecording() throws Exception
	{
		graph = build(3); // trigger "Band": 35 <= value <= 45, inactive, 3 values after
		graph.actionStop(new JMDTControlActionEvent(graph, 0));
		graph.actionPause(new JMDTControlActionEvent(graph, 0)); // stopped: opens the trigger dialog
		javax.swing.JDialog dialog = (javax.swing.JDialog) java.awt.Window.getWindows()[java.awt.Window.getWindows().length - 1];
		javax.swing.table.TableModel model = ((javax.swing.JTable) ((javax.swing.JScrollPane) dialog.getContentPane().getComponent(0)).getViewport().getView()).getModel();
		model.setValueAt(true, 0, 1);
		model.setValueAt(2, 0, 3);
		dialog.dispose();
		graph.actionPlay(new JMDTControlActionEvent(graph, 0));
		feed(SMALL_Y, 10, 60, 90, 40, 10, 60, 90, 40, 10);
		assertEquals(List.of(60.0, 90.0, 40.0, 10.0, 60.0, 90.0), values(graph.m_storageContainer.GetStorageData(0)));
	}

	private static void mouse(java.awt.Component c, int nId, int nX, int nY, int nModifiers)
	{
		c.dispatchEvent(new java.awt.event.MouseEvent(c, nId, 0, nModifiers, nX, nY, 1, false, java.awt.event.MouseEvent.BUTTON1));
	}

	/** Texts of the shown cursor fields after the display painted itself. */
	private List<String> cursorFields() throws Exception
	{
		graph.m_ctrlDisplayAnalog.paint(new java.awt.image.BufferedImage(700, 400, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
		java.awt.EventQueue.invokeAndWait(() -> {}); // the display posts its cursor display event
		List<String> list = new ArrayList<>();
		for (javax.swing.JLabel label : graph.m_arrlstLabelCursorFields.subList(1, graph.m_arrlstLabelCursorFields.size()))
			if (label.getWidth() > 0) list.add(label.getText());
		return list;
	}

	@Test
	public void cursorsAndFieldsAreSetMovedAndDeletedWithTheMouseAndShowTheirValues() throws Exception
	{
		java.awt.Component display = graph.m_ctrlDisplayAnalog;
		double dPerPx = graph.m_ctrlDisplayAnalog.GetVisibleXRange() / display.getWidth();
		java.text.DecimalFormat format = new java.text.DecimalFormat("#0.0");
		mouse(display, java.awt.event.MouseEvent.MOUSE_PRESSED, 100, 50, 0);
		mouse(display, java.awt.event.MouseEvent.MOUSE_RELEASED, 100, 50, 0);
		// a field is dragged from 200 to 300 pixels; its field shows the difference
		mouse(display, java.awt.event.MouseEvent.MOUSE_PRESSED, 200, 50, 0);
		mouse(display, java.awt.event.MouseEvent.MOUSE_DRAGGED, 300, 50, java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		mouse(display, java.awt.event.MouseEvent.MOUSE_RELEASED, 300, 50, 0);
		assertEquals(List.of(format.format(100 * dPerPx), format.format(200 * dPerPx), format.format(300 * dPerPx), format.format(100 * dPerPx)), cursorFields());

		// a click marks the first cursor, shift+right moves it by a tenth of the visible range, its close box deletes it
		mouse(display, java.awt.event.MouseEvent.MOUSE_PRESSED, 100, 50, 0);
		for (java.awt.event.KeyListener l : display.getKeyListeners()) // key events go to the focus owner: handed over directly
			l.keyPressed(new java.awt.event.KeyEvent(display, java.awt.event.KeyEvent.KEY_PRESSED, 0, java.awt.event.InputEvent.SHIFT_DOWN_MASK, java.awt.event.KeyEvent.VK_RIGHT, java.awt.event.KeyEvent.CHAR_UNDEFINED));
		assertEquals("M: " + format.format(100 * dPerPx + graph.m_ctrlDisplayAnalog.GetVisibleXRange() / 10), cursorFields().get(0));
		mouse(display, java.awt.event.MouseEvent.MOUSE_PRESSED, 155, 5, 0);
		assertEquals(List.of(format.format(200 * dPerPx), format.format(300 * dPerPx), format.format(100 * dPerPx)), cursorFields());
	}

	@Test
	public void activeSignalTableIsDetachedIntoItsDialogAndBack()
	{
		java.awt.Window frame = javax.swing.SwingUtilities.getWindowAncestor(graph);
		frame.setSize(700, 800);
		frame.setVisible(true);
		set(DETACH_TABLE, "true", 0);
		graph.paint(new java.awt.image.BufferedImage(700, 400, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
		assertTrue(graph.m_ActiveSignalDialog.isVisible());
		set(DETACH_TABLE, "false", 0);
		assertTrue(!graph.m_ActiveSignalDialog.isVisible());
		graph.m_ActiveSignalDialog.dispose();
		frame.dispose();
	}

	@Test
	public void nameAndUnitAreSetAndTheAxisIsEditedInTheTableWhileReplaying(@TempDir File dir) throws Exception
	{
		set(NAME_WAVE, "Sine", 0);
		set(NAME_WAVE + 1, "mV", 0);
		javax.swing.JTable table = (javax.swing.JTable) ((javax.swing.JScrollPane) graph.m_ctrlConfigSignal.getComponent(0)).getViewport().getView();
		assertEquals(List.of("Sine", "mV"), List.of(table.getValueAt(0, 1).toString(), table.getValueAt(0, 2).toString()));

		set(LOG_FILE, new File(dir, "graph.rec").getPath(), 0);
		feed(Y_WAVE, 10, 60);
		graph.actionStop(new JMDTControlActionEvent(graph, 0));
		JMDTControlActionFileEvent event = new JMDTControlActionFileEvent(graph, 0);
		event.SetFileName(new File(dir, "graph.rec").getPath());
		graph.actionReplay(event);
		assertTrue(table.isCellEditable(0, 3));
		table.setValueAt(new MDT.GUI.Graph2Util.Config.JMDTConfigAxis(32768), 0, 3);
		assertEquals("d1", table.getValueAt(0, 3).toString());
	}

	@Test
	public void valueAxisPairsAYValueWithTheFollowingXValueAndStillWaitsForTheTrigger()
	{
		// x values come from the X parameter; the Y value of each pair is sent first
		graph.m_nXAxisMode = 1;
		double[] values = { 10, 20, 30, 40, 90, 50, 60, 70, 80, 10, 20 };
		for (int i = 0; i < values.length; i++) {
			set(Y_TRIGGERED, String.valueOf(values[i]), 0);
			set(Y_TRIGGERED - 1, String.valueOf(i + 1), 0);
		}
		// trigger "High" (>= 85.5, 3 before, 4 after) as in the time mode
		assertEquals(List.of(20.0, 30.0, 40.0, 90.0, 50.0, 60.0, 70.0, 80.0), values(graph.m_storageContainer.GetStorageData(1)));
		assertEquals(2.0, graph.m_storageContainer.GetStorageData(1).GetFirst().GetValue()); // 20 was sent with x = 2
	}

	@Test
	public void triggerCompareValueKeepsItsFraction()
	{
		set(44, "60.5", 0); // value of trigger "High" (trigger start 37 + offset 7)
		assertEquals(60.5, ((MDT.GUI.Graph2Util.Trigger.JMDTTriggerValue) graph.m_triggerMemory.GetTriggerByName("High")).getValue());
	}

	@Test
	public void dataAddedToASweepModeContainerWithoutListenersKeepsOnlyTheVisibleArea()
	{
		MDT.GUI.Graph2Util.Data.JMDTStorageContainer container = new MDT.GUI.Graph2Util.Data.JMDTStorageContainer();
		container.SetSweepMode(true, 3.0);
		JMDTStorageData data = new JMDTStorageData(1.0);
		container.AddStorageData(data);
		data.AddData(1.0, 10.0, null);
		data.AddData(5.0, 50.0, null);
		assertEquals(List.of(50.0), values(data));
	}
}
