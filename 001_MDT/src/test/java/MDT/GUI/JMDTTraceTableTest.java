package MDT.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import MDT.Communication.NativeLibraryRegistry;
import MDT.Logging.MDTLogger;

/** The trace table driven through its runtime keys, with frames from the native stand-in. */
public class JMDTTraceTableTest
{
	private static void set(JMDTTraceTable table, String key, Object value)
	{
		JMDTGuiObject guiObject = new JMDTGuiObject(0, 0, 0, 0, 0L, key, key.hashCode());
		guiObject.setValue(String.valueOf(value));
		table.setGUIObject(guiObject);
	}

	private static String column(TableModel model, int column)
	{
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < model.getRowCount(); i++)
		{
			result.append(String.valueOf(model.getValueAt(i, column)).trim()).append(';');
		}
		return result.toString();
	}

	@Test
	@Timeout(30)
	public void listsFilteredStaticSavedAndLoadedFrames() throws Exception
	{
		MDTLogger.getNewInstance(false);
		NativeLibraryRegistry.register();
		File trace = File.createTempFile("trace", ".txt");
		File saved = File.createTempFile("trace", ".asc");
		trace.deleteOnExit();
		saved.deleteOnExit();
		Files.writeString(trace.toPath(), "0.00 0x100 01 02\n0.01 0x7E8 03 41 0D 32\n0.02 0x200 FF\n0.03 0x100 05 06\n");
		System.setProperty("MDT_TRACE_FILE", trace.getAbsolutePath());

		JMDTTraceTable table = new JMDTTraceTable();
		TableModel model = ((javax.swing.JTable) table.getBaseComponent()).getModel();
		set(table, "IsTracing", true);
		while (model.getRowCount() < 4)
		{
			Thread.sleep(20);
		}
		assertEquals("0x100;0x7E8;0x200;0x100;", column(model, 4));
		assertEquals("0.0000;0.0100;0.0200;0.0300;", column(model, 0));
		assertEquals("01 02;03 41 0D 32;FF;05 06;", column(model, 6));

		set(table, "IsTracing", false);
		set(table, "SaveToFile", saved.getAbsolutePath());
		set(table, "Clear", true);
		assertEquals(0, model.getRowCount());
		set(table, "LoadFromFile", saved.getAbsolutePath());
		assertEquals("0x100;0x7E8;0x200;0x100;", column(model, 4));
		assertEquals("0.0000;0.0100;0.0200;0.0300;", column(model, 0));
		assertEquals("01 02;03 41 0D 32;FF;05 06;", column(model, 6));

		set(table, "IDFilter", "0x100..0x1FF,0x7E8");
		assertEquals("0x100;0x7E8;0x100;", column(model, 4));
		// rows coming in while filtered and static
		set(table, "IsStatic", true);
		set(table, "LoadFromFile", saved.getAbsolutePath());
		assertEquals("0x100;0x7E8;", column(model, 4));
		assertEquals("2;1;", column(model, 7));
	}

	@Test
	public void parsesIdFilters()
	{
		JMDTTraceTable.IntRange[] ranges = JMDTTraceTable.IntRange.FromTerms("0x100..0x1FF, 0x7E8,0x700..,0x20..0x10".split(","));
		assertEquals("[256..511, 2024, 1792.., 16..32]", Arrays.toString(ranges));
		assertTrue(ranges[0].IsAllowed(0x1FF));
		assertFalse(ranges[0].IsAllowed(0x200));
		// an upper limit only, and a range with spaces around the dots
		assertEquals("[..2047, 256..511]", Arrays.toString(JMDTTraceTable.IntRange.FromTerms("..0x7FF, 0x100 .. 0x1FF".split(","))));

		JMDTTraceTable.IDFilterPredicate filter = new JMDTTraceTable.IDFilterPredicate();
		List<Object> row = Arrays.asList(null, null, null, null, new JMDTTraceTable.FormatInfo<Integer>(null, 0x7E8));
		assertTrue(filter.evaluate(row));
		assertTrue(filter.setFilter("0x100..0x1FF"));
		assertFalse(filter.evaluate(row));
		assertFalse(filter.setFilter("0x100..0x1FF"));
		// a term that is no number keeps the filter
		assertFalse(filter.setFilter("0x7E8,abc"));
		assertFalse(filter.evaluate(row));
		assertTrue(filter.setFilter(" "));
		assertTrue(filter.evaluate(row));
	}
}
