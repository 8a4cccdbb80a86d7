/*
 * A leaf ProjectElement for a page: it reports no children, returns null rather than an empty list
 * from getChildren, and ignores add and remove.
 */
package MDT.Information.Structure;

import java.util.List;

public final class PageElement extends ProjectElement {
	
	public PageElement(StructureElementInfo elementInfo) {
		super(elementInfo);
	}
	
	@Override
	public List<ProjectElement> getChildren() {
		return null;
	}

	@Override
	public void add(ProjectElement element) {

	}

	@Override
	public void remove(ProjectElement element) {

	}

	@Override
	public boolean hasChildren() {
		return false;
	}

}
