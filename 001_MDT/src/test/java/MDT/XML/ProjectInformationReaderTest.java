package MDT.XML;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import MDT.DataFlowElement.JMDTProcess;
import MDT.Information.MDTProjectInfo;
import MDT.Information.GUI.GUIElementInfo;
import MDT.Information.Structure.PageInfo;
import MDT.Information.Structure.ParameterInfo;
import MDT.Information.Thread.DataFlowElementInfo;
import MDT.Information.Thread.ThreadInfo;
import MDT.Logging.MDTLogger;
import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTDouble;

/** The project file reader on a small project: pages, threads, parameters, formulas and the service map. */
public class ProjectInformationReaderTest
{
	private static final String PROJECT =
		"<project startPage='0'>"
		+ " <projectInfo name='Demo' author='me' version='1' port='5' styleSheetFile='style.xml' languageFile='lang.xml'"
		+ "   dataCollectionFile='demo.dc2' screenWidth='800' screenHeight='600'>"
		+ "  <memoryMap><variable type='0' value='7'/></memoryMap>"
		+ " </projectInfo>"
		+ " <threads><thread description='global error'/></threads>"
		+ " <services><service id='10'><response id='10'/><response id='12'/></service><service id='11'/></services>"
		+ " <formulas>"
		+ "  <formula><operator type='0'>"
		+ "   <operand><variable mask='1' value='a'/></operand>"
		+ "   <operand><variable value='1' type='float'/></operand>"
		+ "  </operator></formula>"
		+ " </formulas>"
		+ " <page description='Start' width='640' height='480'>"
		+ "  <memoryMap><variable type='2' value='hello'/><variable type='0' value='3'/></memoryMap>"
		+ "  <gui>"
		+ "   <guiElement type='MDT.GUI.JMDTLabel.class' posx='10' posy='20' width='100' height='30'>"
		+ "    <parameter key='text' name='Text' type='2' value='Hi'/>"
		+ "   </guiElement>"
		+ "  </gui>"
		+ "  <threads>"
		+ "   <thread/><thread/>"
		+ "   <thread port='4' channelId='2' group='2' description='main'>"
		+ "    <memoryMap><variable type='1' value='2.5'/></memoryMap>"
		+ "    <dataFlowElement type='MDT.DataFlowElement.JMDTProcess.class' version='1'>"
		+ "     <parameter name='function' type='0' value='2'/>"
		+ "     <parameter name='service' type='12' value='10' id='5'><parameter name='part' type='0' value='1' id='6'/></parameter>"
		+ "    </dataFlowElement>"
		+ "   </thread>"
		+ "  </threads>"
		+ " </page>"
		+ "</project>";

	@BeforeAll
	public static void localLogger()
	{
		MDTLogger.getNewInstance(false);
	}

	@Test
	public void readsProjectPagesThreadsFormulasAndServices() throws Exception
	{
		MDTProjectInfo info = new ProjectInformationReader(new ByteArrayInputStream(PROJECT.getBytes(StandardCharsets.UTF_8)), "project.xml").MDTProjectInfo();
		assertNotNull(info);

		// project, global error thread, service -> responses
		assertEquals("Demo", info.ProjectInfo.Name);
		assertEquals(5, info.ProjectInfo.i_port);
		assertEquals(7, info.ProjectInfo.memoryMapInfo.LongVariableInfo[0].getLongValue());
		assertEquals(1, info.ThreadInfoArray.length);
		assertEquals("global error", info.ThreadInfoArray[0].Description);
		assertEquals(Arrays.asList(10L, 12L), info.serviceResponseHashMap.get(10L));
		assertEquals(0, info.serviceResponseHashMap.get(11L).size());

		// page with its memory and gui element
		assertEquals(1, info.PageCount);
		assertEquals(1, info.PageInfoArray.length);
		PageInfo page = info.PageInfoArray[0];
		assertEquals(640, page.Width);
		assertEquals("hello", page.memoryMapInfo.StringVariableInfo[0].getStringValue());
		assertEquals(3, page.memoryMapInfo.LongVariableInfo[0].getLongValue());
		GUIElementInfo label = page.GuiInfo.GuiElementInfoArray[0];
		assertEquals("MDT.GUI.JMDTLabel.class", label.Type);
		assertEquals(20, label.YPosition);
		assertEquals(30, label.Height);
		assertEquals("text", label.ParameterInfoArray[0].getKey());
		assertEquals("Hi", label.ParameterInfoArray[0].Value);

		// threads indexed by id, data flow element with (nested) parameters, thread memory
		assertEquals(3, page.ThreadInfoArray.length);
		ThreadInfo main = page.ThreadInfoArray[ThreadInfo.ID_MAIN_THREAD];
		assertEquals(ThreadInfo.ID_MAIN_THREAD, main.ID);
		assertEquals(4, main.i_port);
		assertEquals(2, main.m_nChannelID);
		assertEquals(2, main.i_group);
		assertEquals(0, page.ThreadInfoArray[ThreadInfo.IDInitThread].DataFlowElementInfoArray.length);
		assertEquals(2.5, main.memoryMapInfo.DoubleVariableInfo[0].getDoubleValue());
		DataFlowElementInfo process = main.DataFlowElementInfoArray[0];
		assertSame(JMDTProcess.class, process.Clazz);
		assertEquals(1, process.version);
		ParameterInfo service = process.parameteInfoArray[1];
		assertEquals(ParameterInfo.Types.Struct, service.Type);
		assertEquals(5, service.Id);
		assertEquals(6, service.nestedParameters[0].Id);
		assertEquals("1", service.nestedParameters[0].Value);

		// formula a + 1 evaluated the way JMDTPreperation calculates it
		HashMap<String, JMDTAbstractParameter> variables = new HashMap<String, JMDTAbstractParameter>();
		variables.put("a", new JMDTDouble(41));
		assertEquals(42.0, info.FormulaInfo.FormulaInfoArray[0].evaluateCalculation(variables));
	}
}
