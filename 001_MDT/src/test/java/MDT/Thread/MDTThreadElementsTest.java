package MDT.Thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import MDT.Communication.CommunicationChannelServiceTest;
import MDT.GUI.JMDTAbstractGuiElement;
import MDT.GUI.JMDTButton;
import MDT.Information.GUI.GUIElementInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.XML.ProjectInformationReader;
import MDT.XML.StyleInformationReader;

/**
 * Each data-flow element type run by MDTThread.runThread on a page read from a small project, as the
 * program starts a page's threads, with the DataCollection stand-in answering the services.
 */
public class MDTThreadElementsTest
{
	private static final String L = "<parameter type='0' value='%s'/>";
	private static final String LABEL = "<parameter value='0'/><parameter value=''/><parameter value=''/><parameter value='0'/><parameter type='3' value='true'/>";

	private static final String XYZ = "<parameter type='1' value='0'/><parameter type='1' value='0'/><parameter type='1' value='0'/>";

	private static String e(String clazz, Object... longs)
	{
		StringBuilder b = new StringBuilder("<dataFlowElement type='MDT.DataFlowElement.JMDT" + clazz + ".class'>");
		for (Object o : longs)
			b.append(o instanceof String && ((String) o).startsWith("<") ? o : String.format(L, o));
		return b.append("</dataFlowElement>").toString();
	}

	private static final String PROJECT = "<project startPage='0'><projectInfo name='T' port='0'/>"
		+ "<threads><thread port='1'/></threads>"
		+ "<services><service id='4711'><response id='4711'/></service></services>"
		+ "<formulas><formula><operator type='0'><operand><variable mask='1' value='n' type='int'/></operand>"
		+ "<operand><variable value='1' type='int'/></operand></operator></formula></formulas>"
		+ "<page width='640' height='400'><memoryMap><variable type='0' value='0'/><variable type='0' value='0'/><variable type='0' value='5'/><variable type='2' value=''/></memoryMap>"
		+ "<gui><guiElement type='MDT.GUI.JMDTLabel.class' posx='0' posy='0' width='200' height='30'>" + LABEL + "</guiElement>"
		+ "<guiElement type='MDT.GUI.JMDTButton.class' posx='0' posy='40' width='100' height='30'>" + LABEL.replace("'true'", "'true' name='clickable'") + "</guiElement>"
		+ "<guiElement type='MDT.GUI.JMDTComboBox.class' posx='0' posy='80' width='100' height='26'><parameter key='TooltipText' value=''/><parameter key='HelpFile' value=''/>"
		+ "<parameter key='UseLangDB' type='3' value='false'/><parameter key='DropdownHeight' type='0' value='5'/><parameter key='Values' value=''/><parameter key='Tags' value=''/>"
		+ "<parameter key='IsEditable' type='3' value='false'/><parameter key='Value' value=''/></guiElement></gui>"
		// 0: local error thread: Decision "error 1/200" sets the label
		+ "<threads><thread><memoryMap><variable type='0' value='0'/><variable type='0' value='0'/><variable type='2' value=''/></memoryMap>"
		+ e("Decision", 3, 1, -1, 1, 200) + e("InOutput", 0, -1, 0, XYZ, 3, "<parameter value='error 1/200'/>") + "</thread><thread/>"
		// 2: Process sends 4711 (waits), Decision "response received", InOutput shows its parameter 5 in the label
		+ "<thread port='2' group='2'>" + e("Process", 2, 1, 1, 4711, 4, 1, 0, 1, 5, "<parameter value='12.5'/>")
		+ e("Decision", 1, 2, -1, 4711)
		+ e("InOutput", 4, -1, 0, "<parameter type='1' value='0'/>", "<parameter type='1' value='0'/>", "<parameter type='1' value='0'/>", 3, 4711, "<parameter id='5' value=''/>")
		+ "</thread>"
		// 3: Terminal delay 300 ms, then exit thread
		+ "<thread>" + e("Terminal", 0, 1, 300) + e("Terminal", 1, -1) + "</thread>"
		// 4: ManualOperation waits for the button, storing 7 in page long 1
		+ "<thread>" + e("ManualOperation", 0, -1, "<parameter type='4' value='1'/>", 7, "<parameter memtype='-2' type='0' value='1'/>") + "</thread>"
		// 5: PredefinedProcess starts 6 with page long 0 by reference and page long 2 by value into its long 0
		+ "<thread>" + e("PredefinedProcess", 0, 1, 6, "<parameter type='3' value='true'/>", "<parameter memtype='-2' type='0' value='0'/>", 1, 0)
		+ e("PredefinedProcess", 0, -1, 6, "<parameter type='3' value='true'/>", "<parameter memtype='-2' type='0' value='2'/>", 0, 0) + "</thread>"
		// 6: Preperation n = n + 1 on its own long 0
		+ "<thread><memoryMap><variable type='0' value='0'/></memoryMap>"
		+ e("Preperation", 1, -1, 0, "<parameter name='n' memtype='-3' type='0' value='0'/>", "<parameter name='n' memtype='-3' type='0' value='0'/>") + "</thread>"
		// 7: Process sends a non-ASCII value, InOutput 3 adds the response to the combo box by the key AddItem, InOutput 2 reads the key Value
		+ "<thread port='3' group='2'>" + e("Process", 2, 1, 1, 4711, 4, 1, 0, 1, 5, "<parameter value='Grüße'/>")
		+ e("InOutput", 3, 2, 2, XYZ, "<parameter key='AddItem' type='0' value='-1'/>", 4711, "<parameter id='5' value=''/>")
		+ e("InOutput", 2, -1, 2, XYZ, "<parameter key='Value' type='0' value='-1'/>", "<parameter memtype='-2' type='2' value='0'/>") + "</thread>"
		+ "</threads></page></project>";

	private static PageMemory page;

	@BeforeAll
	public static void startStandInAndPage() throws Exception
	{
		MDTLogger.getNewInstance(false);
		final int basePort = CommunicationChannelServiceTest.startDataCollection();
		GlobalMemory.BasicPort = basePort;
		GlobalMemory.Hostname = "127.0.0.1";
		GlobalMemory.ApplicationID = 1;
		GlobalMemory.ThreadGroupBooleanArray = new boolean[] { true, true, true, true, true, true };
		GlobalMemory.LanguageHashMap = new java.util.HashMap<Long, String>();
		GlobalMemory.LanguageStringIdMap = new java.util.HashMap<String, Long>();
		GlobalMemory.ErrorTableHashMap = new java.util.HashMap<>();
		GlobalMemory.MDTProjectInfo = new ProjectInformationReader(new ByteArrayInputStream(PROJECT.getBytes(StandardCharsets.UTF_8)), "t.xml").MDTProjectInfo();

		// as MainProgram.initGUI builds the page's elements
		page = new PageMemory(GlobalMemory.MDTProjectInfo.PageInfoArray[0].memoryMapInfo);
		page.PageInfo = GlobalMemory.MDTProjectInfo.PageInfoArray[0];
		MDT.Memory.GuiSettings.getInstance().setZoomFactor(1.0);
		try (java.io.InputStream in = new java.io.FileInputStream("stubs/project/stylesheet/style.xml"))
		{
			page.styleInfo = new StyleInformationReader(in, "style.xml").StyleInfo();
		}
		GUIElementInfo[] infos = page.PageInfo.GuiInfo.GuiElementInfoArray;
		page.GuiElementArray = new JMDTAbstractGuiElement[infos.length];
		for (int i = 0; i < infos.length; i++)
		{
			JMDTAbstractGuiElement element = JMDTAbstractGuiElement.newInstance(infos[i].Type);
			element.setID(i);
			element.setParameter(infos[i].ParameterInfoArray);
			element.setBounds(infos[i].XPosition, infos[i].YPosition, infos[i].Width, infos[i].Height);
			element.initialize(page.styleInfo.generalStyleInfo, page);
			page.GuiElementArray[i] = element;
		}
	}

	@Test
	public void processDecisionAndInOutputShowTheServiceAnswer()
	{
		MDTThread.runThread(2, true, false, page);
		assertEquals("Label(),12.5", page.GuiElementArray[0].getStringForSnapshot());
	}

	@Test
	public void terminalDelaysThenEndsTheThread()
	{
		long start = System.currentTimeMillis();
		MDTThread.runThread(3, true, false, page);
		assertTrue(System.currentTimeMillis() - start >= 300);
		assertTrue(page.threadList.get(page.threadList.size() - 1).ThreadMemory == null);
	}

	@Test
	public void manualOperationStoresTheClickedButtonsValue() throws Exception
	{
		MDTThread.runThread(4, false, false, page);
		MDTThread thread = page.threadList.get(page.threadList.size() - 1);
		for (int i = 0; i < 50 && (thread.ThreadMemory == null || thread.ThreadMemory.syncObjectGUIorShortcut == null); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> ((JMDTButton) page.GuiElementArray[1]).actionPerformed(null));
		thread.join(5000);
		assertEquals(7, page.LongVariables[1].getLongValue());
	}

	@Test
	public void predefinedProcessPassesByReferenceAndByValueToPreperation()
	{
		MDTThread.runThread(5, true, false, page);
		// by reference the started thread's n+1 reaches page long 0, by value page long 2 keeps 5
		assertEquals(1, page.LongVariables[0].getLongValue());
		assertEquals(5, page.LongVariables[2].getLongValue());
	}

	@Test
	public void decisionComparesTheErrorCodeOfTheErrorThread() throws Exception
	{
		MDTThread.runLocalErrorThread(1, 200, page);
		for (int i = 0; i < 50 && !page.GuiElementArray[0].getStringForSnapshot().endsWith("error 1/200"); i++)
			Thread.sleep(100);
		assertEquals("Label(),error 1/200", page.GuiElementArray[0].getStringForSnapshot());
	}

	@Test
	public void inOutputSetsAResponseThroughAControlKeyAndKeepsNonAsciiText()
	{
		// the lengths count UTF-16 chars (no trailing zeros from UTF-8 bytes); function 3 takes the key as function 4
		MDTThread.runThread(7, true, false, page);
		assertEquals("Grüße", page.StringVariables[0].getStringValue());
	}
}
