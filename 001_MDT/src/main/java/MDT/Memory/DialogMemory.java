package MDT.Memory;

import MDT.GUI.JMDTButton;
import MDT.Information.Structure.DialogInfo;
import MDT.Information.Structure.MemoryMapInfo;
import MDT.Thread.MDTThread;

import java.util.ArrayList;

//CHECKSTYLE.OFF: VisibilityModifier
/**
 * dialog - Memory class for a dialog.<br>
 */
public final class DialogMemory extends PageMemory
{
	/** Dialog unique identifier list. */
	protected static final ArrayList<Long> DUIDList = new ArrayList<Long>();

	/** Constant for Bound on Page, -> when Page is closed also the dialog is closed. */
	public static final int BOUND_ON_PAGE = 1;

	/** Constant for Bound on Project, -> dialog will work also on page change. */
	public static final int BOUND_ON_PROJECT = 2;

	/** Constant to called can-not-be-closed Status Bars. */
	public static final int STATUS_BAR_CLOSE = -1;

	/** no Status Bar. */
	public static final int NO_STATUS_BAR = 0;

	/** Status Bar at north. */
	public static final int STATUS_BAR_NORTH = 1;

	/** Status Bar at south. */
	public static final int STATUS_BAR_SOUTH = 2;

	/** Status Bar at east. */
	public static final int STATUS_BAR_EAST = 3;

	/** Status Bar at west. */
	public static final int STATUS_BAR_WEST = 4;

	/** Dialog unique identifier initialized with creation time last memory set. */
	protected Long m_LDUID = DialogMemory.createDUID();

	/** Own PageInfo for dialogs. */
	public DialogInfo Infostructure = null;

	/** the dialog is modal Therefore different behavior in case modal. */
	public boolean m_bModal = true;

	/** true if function call dialog -> pause all functions except threads. */
	public boolean Pause = true;

	/** a unique dialog or use counted dialog*/
	public boolean m_bUnique = true;

	/** modeless dialog can be collapsed*/
	public boolean m_bCollapsed = false;

	/** modeless dialog can be collapsed compare with m_bExpansionModeClick to use also without click on expansion. */
	public boolean m_bCollapsible = false;

	/** If true then dialog is expanded by click on expansion only. */
	public boolean m_bExpansionModeClick = false;

	/** keeps a modeless dialog on top of main. */
	public boolean m_bAlwaysOnTop = false;

	/** Is bound on Page or Project. */
	public int m_iBound = DialogMemory.BOUND_ON_PAGE;

	/** Type of Status Bar (if any). */
	public int m_iStatusBarType = DialogMemory.NO_STATUS_BAR;

	/**
	 * create Dialog unique identifier.
	 *
	 * @return the Dialog unique identifier.
	 */
	protected static synchronized Long createDUID()
	{
		// this Long value must be unique during a main session and will be used as
		// name for storing graphic component in list which must be closed
		long lID = System.currentTimeMillis();

		// Starts from the current millisecond and counts up past used values. Two dialogs created
		// in the same millisecond 1000 get 1000 and 1001. The class lock keeps the check and the
		// add together.
		while (DialogMemory.DUIDList.contains(lID))
		{
			lID++;
		}

		// The id stays reserved until clear() or InvalidateDUID() removes it, after which a later
		// dialog may receive the same value again.
		DialogMemory.DUIDList.add(lID);

		return lID;
	}

	/**
	 * Constructs Dialog class including Page memory and initialize it.<br>
	 *
	 * @param i_memInfoStruct page memory map (with all variable names and explicit initial values).
	 */
	public DialogMemory(final MemoryMapInfo i_memInfoStruct)
	{
		// call common initializing in parent
		super(i_memInfoStruct);
		
		// Initialize List of Threads
		this.threadList = new ArrayList<MDTThread>();
	}

	/**
	 * Create and Initializes a Dialog Memory from project info. Needs Project information to be loaded.<br>
	 *
	 * @param i_dialogIndex index of requested Dialog.
	 *
	 * @return DialogMemory structure
	 */
	public static DialogMemory initialize(final int i_dialogIndex)
	{
		// Only indexes at or beyond the array length fall back to dialog 0. A negative index still
		// reaches the array access and throws.
		int i_dialogIndex2 = i_dialogIndex;

		// check array size
		if (GlobalMemory.MDTProjectInfo.dialogInfoArray.length <= i_dialogIndex2)
		{
			// error, take first
			i_dialogIndex2 = 0;
		}

		// First create the page memory, only fill important pointers of structure
		final DialogMemory pm = new DialogMemory(GlobalMemory.MDTProjectInfo.dialogInfoArray[i_dialogIndex2].memoryMapInfo);
		// The same DialogInfo object serves as both the dialog info and the inherited page info,
		// so both fields always point to one structure.
		pm.Infostructure = GlobalMemory.MDTProjectInfo.dialogInfoArray[i_dialogIndex2];

		// set also parent structure
		pm.PageInfo = GlobalMemory.MDTProjectInfo.dialogInfoArray[i_dialogIndex2];

		return pm;
	}

	/**
	 * Free a Dialog Memory to help GC to collect not more used references to components etc.<br>
	 */
	public void clear()
	{
		// This override does not call super.clear(). The variable arrays and
		// GlobalMemory.MemoryPage are left as they are.
		this.GuiElementArray = null;
		this.styleInfo = null;
		this.PageInfo = null;
		this.threadList.clear();
		this.threadList = new ArrayList<MDTThread>();
		/* close and clean DUID list */
		DialogMemory.DUIDList.remove(this.m_LDUID);
		this.threadList.clear();
		this.threadList = new ArrayList<MDTThread>();
		/* Remove Display dialog JMenu Button for all assigned pages */
		for (final JMDTButton menuButton : this.menuButtons)
		{
			// GlobalMemory.Applet and its mainJFrame must be set whenever buttons were registered.
			GlobalMemory.Applet.mainJFrame.removeMenuButton(menuButton);
		}
		
		// Emptying the list means a second clear() has no buttons to remove again.
		this.menuButtons.clear();
	}

	/**
	 * Gets the m_lDUID.
	 *
	 * @return Returns the m_lDUID.
	 */
	public Long getDUID()
	{
		// Returns -1 after InvalidateDUID().
		return this.m_LDUID;
	}

	/**
	 * invalidates the dialog unique id and removes it from the list of used ids.<BR>
	 */
	public void InvalidateDUID()
	{
		// m_LDUID is a Long, so this is remove(Object) and removes the id by value, not by list
		// position.
		DialogMemory.DUIDList.remove(this.m_LDUID);
		// createDUID starts from the current time, so it never hands out -1. Invalidating twice
		// only tries to remove an id that is absent.
		this.m_LDUID = -1L;// -1 is invalid
	}

}// end of DialogMemory class
//==============================================================================================
//CHECKSTYLE.ON: VisibilityModifier
