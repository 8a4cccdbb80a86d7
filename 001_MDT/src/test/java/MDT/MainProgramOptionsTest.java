package MDT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.jupiter.api.Test;

import MDT.Helper.PropertyReader;
import MDT.Helper.RegistryReader;
import MDT.Information.Structure.ParameterInfo;
import MDT.Information.Structure.ProjectStructureInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.XML.ErrorTableReader;
import MDT.XML.ProjectInformationReader;

/** The rules the options, page changes by name and the error channel of MainProgram rest on, on the sample project. */
public class MainProgramOptionsTest
{
	private static String call(String strMethod, Object... args) throws Exception
	{
		Method method = MainProgram.class.getDeclaredMethod(strMethod, args.length == 2 ? new Class<?>[] { String.class, String.class } : new Class<?>[] { String.class });
		method.setAccessible(true);
		return (String) method.invoke(null, args);
	}

	@Test
	public void optionValuesLoseTheirQuotesAndAPercentParameterTakesTheOption() throws Exception
	{
		MDTLogger.getNewInstance(false);
		assertEquals("900x600", call("GetValue", "--size=900x600", "="));
		assertEquals("Hello option", call("GetValue", "-tip=\" Hello option \"", "="));
		assertEquals("a=b", call("GetValue", "-key=a=b", "="));
		assertEquals("--state=6", call("RemoveSurroundingQuotas", " \"--state=6\" "));
		GlobalMemory.PARAMETER_LIST.put("tip", "Hello option");
		ParameterInfo info = new ParameterInfo("tooltip", "%tip", "", "2", "");
		assertEquals("Hello option", info.Value);
		assertTrue(info.b_parameter);
		assertEquals("", new ParameterInfo("tooltip", "%other", "", "2", "").Value);
	}

	@Test
	public void pagesAreFoundByTheirTextIdAndErrorsByTableAndCode() throws Exception
	{
		MDTLogger.getNewInstance(false);
		try (InputStream in = new FileInputStream("stubs/project/sample.mdt")) {
			GlobalMemory.MDTProjectInfo = new ProjectInformationReader(in, "sample.mdt").MDTProjectInfo();
		}
		ProjectStructureInfo structure = GlobalMemory.MDTProjectInfo.ProjectStructureInfo;
		assertEquals(1, structure.getStructureElementByTextId(101, 1).ID);
		assertEquals(0, structure.getStructureElementByTextId(1, 1).ID);
		assertNull(structure.getStructureElementByTextId(107, 1));	// the "Examples" container is no page

		MainProgram program = new MainProgram();
		program.urlCodeBase = new File("stubs/project/").toURI().toURL();
		for (Object[] field : new Object[][] { { "propertyReader", new PropertyReader(program.urlCodeBase, "MDTMainProgram.properties") }, { "registryReader", new RegistryReader() } }) {
			Field f = MainProgram.class.getDeclaredField((String) field[0]);
			f.setAccessible(true);
			f.set(program, field[1]);
		}
		GlobalMemory.Applet = program;
		Map<Long, Map<Long, String>> tables = new ErrorTableReader(program.getErrorTableInfosAsStream("errorTable.xml"), "errorTable.xml", "DE", "EN").getErrorTableandCodeHashMap("", null);
		assertEquals("Verbindung zum Steuergerät unterbrochen", tables.get(1L).get(1L));
		assertNull(tables.get(1L).get(2L));
		assertNull(tables.get(2L));
	}
}
