/*
 * Base of a composite tree of project elements: each node wraps a StructureElementInfo, and
 * subclasses decide how children are stored, added, removed and reported. The constructor goes
 * through the final setter, so each element holds its info from creation and subclasses cannot
 * change how it is stored.
 */
package MDT.Information.Structure;

import java.util.List;

public abstract class ProjectElement {

	private StructureElementInfo structureElementInfo;

	protected ProjectElement(StructureElementInfo elementInfo) {
		setStructureElementInfo(elementInfo);
	}

	/**
	 * Leaf subclasses such as PageElement return null here rather than an empty list.
	 */
	public abstract List<ProjectElement> getChildren();

	public abstract void add(ProjectElement element);

	public abstract void remove(ProjectElement element);

	public abstract boolean hasChildren();

	public final void setStructureElementInfo(StructureElementInfo structureElementInfo) {
		this.structureElementInfo = structureElementInfo;
	}

	public final StructureElementInfo getStructureElementInfo() {
		return structureElementInfo;
	}
}
