/*
 * Keeps a flat array of structure elements and turns it into a tree of container and page
 * elements. Each element refers to its parent by ID, and -1 marks the top level. getChildElements
 * scans the array for one parent, and getProjectStructure calls it recursively from -1 downward. A
 * caller must assign structureElementInfoArray before any lookup, or the loops throw. size is only
 * a count passed in and logged; nothing checks it against the array.
 */
package MDT.Information.Structure;

import MDT.Logging.MDTLogger;

import java.util.ArrayList;

/**
 *
 * Class, which contains information about structure of the project
 *
 */
public final class ProjectStructureInfo {

    /**
     * Adds the logger
     */
    private final static MDTLogger LOGGER = MDTLogger.getInstance();

    /**
     * Set from the constructor argument; fn_logInformation reports this value, while every loop
     * uses the array length instead.
     */
    public int size = 0;

    public StructureElementInfo[] structureElementInfoArray = null;

    public ProjectStructureInfo(final int i_size) {
        size = i_size;
    }

    /**
     *
     * gets the StructureElementInfo which have the given id
     *
     * @param id
     * @param i_type
     *
     * @return
     */
    public StructureElementInfo getStructureElementById(final int id, final int i_type) {

        // A linear scan that returns the first element whose ID and Type both match, or null when
        // none does.
        for (int i = 0; i < structureElementInfoArray.length; i++) {
            if ((structureElementInfoArray[i].ID == id)
                    && (structureElementInfoArray[i].Type == i_type)) {
                return structureElementInfoArray[i];
            }
        }

        return null;
    }

    /**
     *
     * gets the StructureElementInfo which have the given textID
     *
     * @param text_id
     * @param i_type
     *
     * @return
     */
    public StructureElementInfo getStructureElementByTextId(final int text_id, final int i_type) {

        // The same scan as getStructureElementById, but it matches on TextID and ignores ID.
        for (int i = 0; i < structureElementInfoArray.length; i++) {
            if ((structureElementInfoArray[i].TextID == text_id)
                    && (structureElementInfoArray[i].Type == i_type)) {
                return structureElementInfoArray[i];
            }
        }

        return null;
    }

    /**
     *
     * Gets the children of Element with parent_id
     *
     * @param parent_id
     *
     * @return
     */
    public StructureElementInfo[] getChildElements(final int parent_id) {
        ArrayList<StructureElementInfo> matches = new ArrayList<StructureElementInfo>();
        StructureElementInfo[] matchesReturn;

        // Keeps array order, so children come out in the order they were stored; no match gives an
        // empty array, not null.
        for (int i = 0; i < structureElementInfoArray.length; i++) {
            if (structureElementInfoArray[i].Parent == parent_id) {
                matches.add(structureElementInfoArray[i]);
            }
        }

        matchesReturn = new StructureElementInfo[matches.size()];
        matches.toArray(matchesReturn);
        return matchesReturn;
    }
    /**
     *
     *	Structure of whole project. Starting parent = -1
     * 
     */
    public ProjectElement getProjectStructure(){
    	// The root is built from strings that are all "-1", so its type, ID and parent are -1, and
    	// it is visible because "-1" is not "0". Only its children come from the array. For
    	// example, a container with ID 3 and parent -1 plus a page with ID 7 and parent 3 give
    	// root, then the container, then the page.
    	ProjectElement root = new ContainerElement(new StructureElementInfo("-1","-1","-1","-1","-1","-1"));
    	StructureElementInfo[] children = getChildElements(-1);
    	for(StructureElementInfo child : children){
    		root.add(doGetProjectStructure(child));
    	}
    	return root;
    }
    /**
     * 
     * Recursive method to create the ProjectElement for the given element including its children
     *  
     * @param element
     * 
     */
	private ProjectElement doGetProjectStructure(StructureElementInfo element) {
		ProjectElement projectElement =  null;
		// A container recurses into the elements whose Parent equals its ID, while a page is a
		// leaf. Any other Type returns null.
		if(element.Type == StructureElementInfo.TypeContainer){
			projectElement = new ContainerElement(element);
			StructureElementInfo[] children = getChildElements(element.ID);
			for(StructureElementInfo child : children){
				projectElement.add(doGetProjectStructure(child));
			}
			return projectElement;
		}else if(element.Type == StructureElementInfo.TypePage){
			projectElement = new PageElement(element);
		}
		return projectElement;
	}

    /**
     * log the informations
     */
    public void fn_logInformation() {
        LOGGER.log(this.getClass() + ": BEGINN " + this.getClass());

        try {
            LOGGER.log(this.getClass() + ": count structureElements "
                    + size);

            // A null entry is logged as "No Information found". An exception, such as one from an
            // unassigned array, is logged at the plain level, not as a warning, and the END line
            // still follows.
            for (int i = 0; i < structureElementInfoArray.length; i++) {
                LOGGER.log(this.getClass()
                        + ": structureElementInfoArray: ");
                if (structureElementInfoArray[i] == null) {
                    LOGGER.log(this.getClass() + ": No Information found");
                } else {
                    structureElementInfoArray[i].logInformation();
                }

            }

        } catch (Exception ex) {
            LOGGER.log(this.getClass() + ": EXCEPTION: " + ex.toString());

        }
        LOGGER.log(this.getClass() + ": END ");
    }
}
