/*
 * Holds one node of the project structure, built from strings. Type, ID, TextID and Parent are
 * parsed into final ints, and the visibility and enabled flags are false only for "0". Parent
 * holds another element's ID, or -1 for the top level. ProjectStructureInfo follows these links to
 * build its tree.
 */
package MDT.Information.Structure;

import MDT.Logging.MDTLogger;

/**
 *
 * 	Class, which contains informations about a project structure element (e.g. Page, Container)
 *
 */
public final class StructureElementInfo {

    /**
     * Adds the logger
     */
    private final static MDTLogger LOGGER = MDTLogger.getInstance();
    
    public static final int PARENT_ROOT = -1;//Id of the top most container e.g for getChildren
    
    /**
     * These are the type codes that ProjectStructureInfo compares against; the constructors do not
     * check that Type is one of them.
     */
    public static final int TypeContainer = 0;
    public static final int TypePage = 1;
    
    public final int Type;

    public final int ID;

    public final int TextID;

    public final int Parent;

    public boolean IsVisible;
    public boolean IsEnabled;

    public final String Icon;

    public MemoryMapInfo memoryMapInfo = null;

    
    public StructureElementInfo(final String i_type, final String i_id, final String i_text_id, final String i_parent, final String b_visible,
            final String s_icon) {
    	// Each numeric field uses Integer.parseInt, so non-numeric text throws
    	// NumberFormatException.
    	this.Type = Integer.parseInt(i_type);
        this.ID = Integer.parseInt(i_id);
        this.TextID = Integer.parseInt(i_text_id);
        this.Parent = Integer.parseInt(i_parent);

        // Any value other than "0", including "" or "-1", makes the element visible; a null string
        // throws.
        if (b_visible.equals("0")) {
            IsVisible = false;
        } else {
            IsVisible = true;
        }

        this.Icon = s_icon;
    }
    /**
     * Works like the six-argument constructor but also reads the enabled flag; the six-argument
     * version leaves IsEnabled at its default, false.
     */
    public StructureElementInfo(final String i_type, final String i_id, final String i_text_id, final String i_parent, final String b_visible,
    		final String b_enabled, final String s_icon) {
    	this.Type = Integer.parseInt(i_type);
    	this.ID = Integer.parseInt(i_id);
    	this.TextID = Integer.parseInt(i_text_id);
    	this.Parent = Integer.parseInt(i_parent);

    	if (b_visible.equals("0")) {
    		IsVisible = false;
    	} else {
    		IsVisible = true;
    	}
    	// Follows the same rule as visibility: only "0" disables the element.
    	if (b_enabled.equals("0")) {
    		IsEnabled = false;
    	} else {
    		IsEnabled = true;
    	}

    	this.Icon = s_icon;
    }
    

    /**
     * log the informations
     */
    public void logInformation() {
        LOGGER.log(this.getClass() + ": BEGINN ");

        try {
            LOGGER.log(this.getClass() + ": id: " + ID);

            LOGGER.log(this.getClass() + ": type " + Type);

            LOGGER.log(this.getClass() + ": textID " + TextID);

            LOGGER.log(this.getClass() + ": parent " + Parent);

            LOGGER.log(this.getClass() + ": visible " + IsVisible);

            LOGGER.log(this.getClass() + ": icon " + Icon);

            LOGGER.log(this.getClass() + ": memoryMapInfo: ");
            // If memoryMapInfo is still null, the exception is caught and logged as a warning when
            // warning logging is enabled.
            memoryMapInfo.logInformation();

        } catch (Exception ex) {
            if (LOGGER.isWarningLoggingEnabled()) {
                LOGGER.logWarning(this.getClass() + ": EXCEPTION: "
                        + ex.toString(), ex);
            }
        }
        LOGGER.log(this.getClass() + ": END ");
    }
}
