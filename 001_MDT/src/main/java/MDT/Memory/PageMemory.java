package MDT.Memory;

import MDT.GUI.JMDTAbstractGuiElement;
import MDT.GUI.JMDTButton;
import MDT.Information.Structure.MemoryMapInfo;
import MDT.Information.Structure.PageInfo;
import MDT.Information.Style.StyleInfo;
import MDT.Thread.MDTThread;

import java.util.ArrayList;

//CHECKSTYLE.OFF: VisibilityModifier
/**
 * PageMemory - Memory class for a page includes also the memory for page variables (inherited from AbstractMemory).<br>
 */
public class PageMemory extends AbstractMemory
{
	/** List with all MenuButtons referenced on displayed Page/Dialog. */
	protected final ArrayList<JMDTButton> menuButtons = new ArrayList<JMDTButton>();

	/**
	 * add menu button to the current list of buttons.<br>
	 *
	 * @param menuButton MenuButton to add to list.
	 */
	public void addMenuButton(final JMDTButton menuButton)
	{
		// Buttons stay registered until clear(), which removes each one from the main frame.
		this.menuButtons.add(menuButton);
	}

	public PageMemory(final MemoryMapInfo i_memoryMap)
	{
        super(i_memoryMap);
	}

	//***********************************************************************
	// PAGE - SELECTION AND CONTROL DATA
	//***********************************************************************
	// current page
	public PageInfo PageInfo = null;

	// current style
	public StyleInfo styleInfo = null;

	//***********************************************************************
	// GUI DATA
	//***********************************************************************

	// page-wide calculated internal vectors Graphic components
	public JMDTAbstractGuiElement[] GuiElementArray = null;

	// List to store and look up active threads
	public ArrayList<MDTThread> threadList = new ArrayList<MDTThread>();

	// page dependent initializing
	public static PageMemory Initialize(final int i_pageIndex)
	{
		// Only indexes at or beyond the array length fall back to page 0. A negative index still
		// throws at the array access.
		int i_page = i_pageIndex;
		// Index starting with zero
		final int cMinPageIndex = 0;

		// check array size
		if (GlobalMemory.MDTProjectInfo.PageInfoArray.length <= i_page)
		{
			// error, take first
			i_page = cMinPageIndex;
		}

		// First create the page memory, only fill important pointers of structure
		final PageMemory pm = new PageMemory(GlobalMemory.MDTProjectInfo.PageInfoArray[i_page].memoryMapInfo);
		pm.PageInfo = GlobalMemory.MDTProjectInfo.PageInfoArray[i_page];

		// register as current page memory
		GlobalMemory.MemoryPage = pm;

		// The new memory has already replaced GlobalMemory.MemoryPage, and the previous page
		// memory is not cleared here.
		return pm;
	}

	/**
	 * Free a Page Memory to help GC to collect not more used references to components etc.<br>
	 */
	public void clear()
	{
		// The base clear nulls all variable arrays first.
		super.clear();

		this.GuiElementArray = null;
		this.styleInfo = null;
		this.PageInfo = null;

		// This nulls PageInfo on whatever page is registered globally, even when that is a
		// different instance, before unregistering it.
		if (GlobalMemory.MemoryPage != null)
		{
			GlobalMemory.MemoryPage.PageInfo = null;
		}

		GlobalMemory.MemoryPage = null;
		// The old list is emptied before being replaced, so any holder of the old reference sees
		// it empty.
		this.threadList.clear();
		this.threadList = new ArrayList<MDTThread>();

		for (final JMDTButton menuButton : this.menuButtons)
		{
			// GlobalMemory.Applet and its mainJFrame must be set whenever buttons were registered.
			GlobalMemory.Applet.mainJFrame.removeMenuButton(menuButton);
		}

		this.menuButtons.clear();
	}
}// end of PageMemory class
//==============================================================================================
//CHECKSTYLE.ON: VisibilityModifier
