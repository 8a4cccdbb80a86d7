package MDT.GUI.Graph2Util.Cursor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/** The cursor list of a graph. */
public class JMDTGraphCursorManagerTest
{
	@Test
	public void removeAllEndsAfterACursorWasMovedPastAnother()
	{
		JMDTGraphCursorManager manager = new JMDTGraphCursorManager();
		manager.AddCursor(10.0);
		manager.AddCursor(20.0);
		manager.AddCursor(30.0);
		// the autoscroller moves a cursor by its x value, past its neighbours
		manager.Lookup(10.0, false).SetXValue(40.0);
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> manager.RemoveAll());
		assertEquals(0, manager.GetCursors(0.0, 100.0).length);
	}
}
