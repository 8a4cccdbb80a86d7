package MDT.Information.Structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The menu tree that the expert menu is built from. */
public class ProjectStructureInfoTest
{
	@Test
	public void containersHoldTheirPagesAndUnknownTypesAreLeftOut()
	{
		ProjectStructureInfo info = new ProjectStructureInfo(4);
		info.structureElementInfoArray = new StructureElementInfo[] {
			new StructureElementInfo("0", "10", "1", "-1", "1", "1", ""),
			new StructureElementInfo("1", "0", "2", "10", "1", "1", ""),
			new StructureElementInfo("1", "1", "3", "-1", "1", "0", ""),
			new StructureElementInfo("7", "2", "4", "-1", "1", "1", "") };

		ProjectElement root = info.getProjectStructure();
		assertEquals(2, root.getChildren().size());
		ProjectElement container = root.getChildren().get(0);
		assertTrue(container.hasChildren());
		assertEquals(2, container.getChildren().get(0).getStructureElementInfo().TextID);
		assertFalse(root.getChildren().get(1).hasChildren());
		assertFalse(root.getChildren().get(1).getStructureElementInfo().IsEnabled);
	}
}
