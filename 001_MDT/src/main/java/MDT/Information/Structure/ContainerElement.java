package MDT.Information.Structure;

import java.util.ArrayList;
import java.util.List;

public final class ContainerElement extends ProjectElement {

	private final List<ProjectElement> children = new ArrayList<ProjectElement>();

	public ContainerElement(StructureElementInfo elementInfo) {
		super(elementInfo);
	}

	@Override
	public List<ProjectElement> getChildren() {
		return children;
	}

	@Override
	public void add(ProjectElement element) {
		if (element != null) {
			children.add(element);
		}
	}

	@Override
	public void remove(ProjectElement element) {
		children.remove(element);
	}

	@Override
	public boolean hasChildren() {
		return !children.isEmpty();
	}

}
