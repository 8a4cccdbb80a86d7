package MDT.GUI.Graph2Util.Trigger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import MDT.GUI.Graph2Util.Data.JMDTStorageData;
import MDT.Helper.GUI.JMDTRef;

/** The trigger rules: value and range conditions, inactive triggers, pre/post counts of a signal. */
public class JMDTTriggerTest
{
	@Test
	public void conditionsHoldOnlyForActiveTriggers()
	{
		JMDTTriggerValue value = new JMDTTriggerValue("v", true);
		value.setCompareOperation(3); // >=
		value.setValue(85);
		assertEquals(0, value.controlValue(84.9));
		assertEquals(1, value.controlValue(85));

		JMDTTriggerRange range = new JMDTTriggerRange("r", false);
		range.setLowerLimit(35);
		range.setUpperLimit(45);
		assertEquals(0, range.controlValue(46));
		assertEquals(-1, range.controlValue(35)); // holds, but inactive
		assertEquals("35;45;", range.getAdjustment(false));
	}

	@Test
	public void signalIsRecordedFromThePretriggerValuesToThePosttriggerCountAndRearmedOnANewRecording()
	{
		JMDTTriggerMemory memory = new JMDTTriggerMemory();
		JMDTTriggerValue high = new JMDTTriggerValue("High", true);
		high.setCompareOperation(1); // >
		high.setValue(50);
		high.setPretriggerCount(2);
		high.setPosttriggerCount(1);
		memory.AddTrigger(high);
		JMDTSignalTrigger signal = new JMDTSignalTrigger(memory, "s", 0);
		signal.AddTrigger("High");
		int[][] notified = new int[1][];
		signal.addObserver((o, arg) -> notified[0] = (int[]) arg);

		JMDTRef<JMDTStorageData.ValueState> state = new JMDTRef<>(JMDTStorageData.ValueState.Normal);
		double[] values = { 10, 20, 30, 60, 40, 70 };
		boolean[] recorded = new boolean[values.length];
		for (int i = 0; i < values.length; i++) {
			recorded[i] = signal.controlValue(values[i], state);
			signal.setValue(i, values[i]);
		}
		// waiting: not recorded; fired at 60 with the 2 values before it; 1 value after, then stopped
		assertFalse(recorded[2]);
		assertTrue(recorded[3] && recorded[4]);
		assertFalse(recorded[5]);
		assertEquals(0, notified[0][0]);
		assertEquals(2, notified[0][1]);
		assertEquals(JMDTStorageData.ValueState.End, state.Value);

		signal.setValue(0, 10); // x starts anew
		assertFalse(signal.controlValue(10, state));
		assertTrue(signal.controlValue(90, state));
	}

	@Test
	public void loweringOnePretriggerCountInTheDialogKeepsTheRingBufferOfTheOtherTrigger()
	{
		JMDTTriggerMemory memory = new JMDTTriggerMemory();
		JMDTTriggerValue high = new JMDTTriggerValue("High", true);
		high.setCompareOperation(1); // >
		high.setValue(50);
		high.setPretriggerCount(5);
		memory.AddTrigger(high);
		JMDTTriggerValue low = new JMDTTriggerValue("Low", false);
		low.setPretriggerCount(3);
		memory.AddTrigger(low);
		JMDTSignalTrigger signal = new JMDTSignalTrigger(memory, "s", 0);
		signal.AddTrigger("High");
		signal.AddTrigger("Low");
		int[][] notified = new int[1][];
		signal.addObserver((o, arg) -> notified[0] = (int[]) arg);

		JMDTTriggerDialog dialog = new JMDTTriggerDialog();
		dialog.setTriggerMemory(memory);
		dialog.setSignals(new JMDTSignalTrigger[] { signal });
		javax.swing.table.TableModel model = ((javax.swing.JTable) ((javax.swing.JScrollPane) dialog.getContentPane().getComponent(0)).getViewport().getView()).getModel();
		model.setValueAt(1, 1, 3); // "Low" now keeps 1 value before
		dialog.dispose();

		JMDTRef<JMDTStorageData.ValueState> state = new JMDTRef<>(JMDTStorageData.ValueState.Normal);
		for (int i = 0; i < 6; i++) {
			signal.controlValue(10 + i, state);
			signal.setValue(i, 10 + i);
		}
		assertTrue(signal.controlValue(60, state));
		assertEquals(5, notified[0][1]); // "High" still gets its 5 values before
	}
}
