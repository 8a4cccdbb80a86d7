package MDT.GUI;

import MDT.DataBinding.Observer;
import MDT.Information.Structure.ProjectStructureInfo;
import MDT.Information.Structure.StructureElementInfo;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.MainProgram;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTFont;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * @class public JMDTPageBreadcrumbs
 * 
 * Displays the current page's position in the structure as breadcrumbs
 */
public final class JMDTPageBreadcrumbs extends JMDTAbstractGuiElement 
		implements Observer<MainProgram.PageChangedUpdateArgs> {

	/** Custom serial version UID for compatibility. */
	private static final long serialVersionUID = 524314484537054616L;
	
	// ===================================================================

	/** The panel which contains all the labels */
	private JPanel breadcrumbsPanel = new JPanel();
	

	// ****** Parameters ******

	/** The font */
	private int PARAM_FONT = -1;
	/** The font of the selected breadcrumb */
	private int PARAM_FONT_SELECTED = -1;
	/** Opaque */
	private int PARAM_OPAQUE = -1;
	/** Background color */
	private int PARAM_BACKGROUND_COLOR = -1;
	/** Separator text */
	private int PARAM_SEPARATOR = -1;
	
	// ***** Members *****
	
	/** TextIDs to get the text of all the breadcrumbs */
	private ArrayList<Long> breadcrumbsTextIDs = new ArrayList<Long>();
	/** The separator text between the breadcrumbs */
	private String separator = "|";
	/** The font for the breadcrumbs */
	private JMDTFont breadcrumbFont;
	/** The font for the currently displayed breadcrumb */
	private JMDTFont selectedBreadcrumbFont;
	
	// ===================================================================
	
	/**
	 * Public constructor
	 */
	public JMDTPageBreadcrumbs() {
		// Sets up the panel
		breadcrumbsPanel.setLayout(new BoxLayout(breadcrumbsPanel, BoxLayout.X_AXIS));
		// The panel is the only child of this element. All breadcrumb labels go into the panel,
		// not into the element itself.
		this.add(breadcrumbsPanel);

		// We have to get informed about changed pages
		GlobalMemory.Applet.getPageChangedUpdate().subscribe(this);
	}

	/**
	 * Get the base UI element
	 */
	@Override
	protected JComponent getBaseComponent() {
		return null;
	}

	/**
	 * Gets the separator text between the breadcrumbs
	 * 
	 * @return The separator text
	 */
	public String getSeparator() {
		return separator;
	}

	/**
	 * Sets the separator text between the breadcrumbs
	 * 
	 * @param sSeparator The separator text
	 */
	public void setSeparator(final String sSeparator) {
		separator = sSeparator;
	}

	/**
	 * Disposes the display element
	 */
	@Override
	protected void dispose() {
		// Unsubscribe page changed updates
		if (GlobalMemory.Applet != null &&
				GlobalMemory.Applet.getPageChangedUpdate() != null) {
			GlobalMemory.Applet.getPageChangedUpdate().unsubscribe(this);
		}
	}

	/**
	 * Gets the text ID of the element
	 */
	@Override
	protected String getDisplayedTextID() {
		// We don't have any texts associated
		return null;
	}

	/**
	 * Gets the displayed value
	 */
	@Override
	protected String getDisplayedValue() {
		return null;
	}

	/**
	 * Gets a representation string for the snapshot
	 * 
	 * @return The representation string
	 */
	@Override
	public String getStringForSnapshot() {
		// Does nothing
		return null;
	}

	/**
	 * Initializes the language for this element
	 */
	@Override
	public void initLanguage() {
		// Not used here since we don't have any local text references
	}

	/**
	 * Sets the size and position of the GUI element
	 * 
	 * @param x Position x
	 * @param y Position y
	 * @param iWidth The width
	 * @param iHeight The height
	 * @param widthFactor The width factor
	 * @param heightFactor The height factor
	 */
	@Override
	public void setGUIDimension(int x, int y, int iWidth, int iHeight, double widthFactor, double heightFactor) {
	}

	/**
	 * Gets the GUI object for this element -> Not used here
	 * 
	 * @param dX The x value for the object
	 * @param dY The y value for the object
	 * @param dZ The z value for the object
	 * @param index The index of the object within this element
	 * @param lTime The time stamp
	 * @param key The key of the object
	 * @param keyHashCode The hash code of the key
	 * @return The GUI object
	 */
	@Override
	public JMDTGuiObject getGuiObject(double dX, double dY, double dZ, int index, long lTime, String key, int keyHashCode) {
		return null;
	}

	/**
	 * Initializes the breadcrumbs element with all the needed styles and parameters
	 * 
	 * @param styleInfo The style information
	 * @param pageMemory The page's memory
	 */
	@Override
	public void initialize(GeneralStyleInfo styleInfo, PageMemory pageMemory) {
		// The panel takes the element's size as it is at this moment. Later resizes of the element
		// are not passed on here.
		breadcrumbsPanel.setSize(this.getSize());
		
		// Creates the breadcrumbs
		createPageHierarchy(pageMemory);
		
		// Sets up the parameters
		initParameters();

		// With no page memory or parameter helper, no parameter is read. The fonts then stay as
		// set through the setters, and createLabels still reads the breadcrumb font's colour.
		if (pageMemory != null && parameterHelper != null) {
			// Sets the font
			if (PARAM_FONT != -1) {
				String sFont = parameterHelper.getStringParameter(1,
						id, null, PARAM_FONT, pageMemory);
				// The selected font below is derived from this font, so this has to run first.
				breadcrumbFont = JMDTFont.fn_createFontByString(sFont);
			}

			// Sets the selected font
			if (PARAM_FONT_SELECTED != -1) {
				// Clones from the currently set non-selected font
				selectedBreadcrumbFont = new JMDTFont(breadcrumbFont.getFamily(),
						Font.BOLD, breadcrumbFont.getSize(), breadcrumbFont.fn_getColor());
			}
			
			// Sets the background color of the breadcrumbs panel
			if (PARAM_BACKGROUND_COLOR != -1) {
				// The long value is cut to its low 32 bits. Color(int) then uses only the red,
				// green and blue bytes, so 0x00FF0000 gives red.
				Color backgroundColor = new Color((int)parameterHelper.getLongParameter(
						1, id, null, PARAM_BACKGROUND_COLOR, pageMemory));
				breadcrumbsPanel.setBackground(backgroundColor);
			}
			
			// Sets if the panel should be opaque
			if (PARAM_OPAQUE != -1) {
				boolean bOpaque = parameterHelper.getBooleanParameter(1,
						id, null, PARAM_OPAQUE, pageMemory);
				breadcrumbsPanel.setOpaque(bOpaque);
			}
			
			// Sets the separator string
			if (PARAM_SEPARATOR != -1) {
				// This overrides the default "|" and any value given to setSeparator before
				// initialize.
				separator = parameterHelper.getStringParameter(1,
						id, null, PARAM_SEPARATOR, pageMemory);
			}
		}

		// Creates the labels
		createLabels(styleInfo, pageMemory);
	}

	/**
	 * Sets the back color of the element and the associated breadcrumbs panel
	 * 
	 * @param color The color
	 */
	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		breadcrumbsPanel.setBackground(color);
	}
	
	/**
	 * Sets a GUI object -> Not used here
	 * 
	 * @param object The GUI object
	 */
	@Override
	public void setGUIObject(JMDTGuiObject object) {
	}

	/**
	 * Creates the labels for the pages
	 * 
	 * @param styleInfo The style info
	 * @param pageMemory The page's memory
	 */
	protected void createLabels(GeneralStyleInfo styleInfo, PageMemory pageMemory) {
		// Removes all existing labels
		breadcrumbsPanel.removeAll();
		
		// Adds the label of the application
		JLabel label = new JLabel(GlobalMemory.MDTProjectInfo.ProjectInfo.Name);
		label.setOpaque(false);
		label.setFont(breadcrumbFont);
		label.setForeground(breadcrumbFont.getColor());
		breadcrumbsPanel.add(label);

		// Fills all the breadcrumbs
		for (int i = breadcrumbsTextIDs.size() - 1; i >= 0; i--) {
			// Adds the separator label
			JLabel separatorLabel = new JLabel(" " + getSeparator() + " ");
			separatorLabel.setOpaque(false);
			separatorLabel.setFont(breadcrumbFont);
			separatorLabel.setForeground(breadcrumbFont.getColor());
			breadcrumbsPanel.add(separatorLabel);

			// Adds the breadcrumb label
			String labelText = GlobalMemory.LanguageHashMap.get(breadcrumbsTextIDs.get(i));
			label = new JLabel(labelText);
			label.setOpaque(false);
			breadcrumbsPanel.add(label);

			// Sets the style so that the current page is selected
			if (i != 0) {
				// Index 0 is the current page, because createPageHierarchy adds it first. Only
				// that label gets the selected font.
				label.setFont(breadcrumbFont);
				label.setForeground(breadcrumbFont.getColor());
			}
			else {
				label.setFont(selectedBreadcrumbFont);
				label.setForeground(selectedBreadcrumbFont.getColor());
			}
		}
		// lay out the new labels (nothing else validates the panel after a page change)
		breadcrumbsPanel.validate();
	}
	
	/**
	 * Initializes the parameters
	 */
	protected void initParameters()
	{
		// Only version 1 assigns parameter indices. For any other version all indices stay -1,
		// initialize reads no parameters and the defaults remain.
		switch(version) {
			case 1:
			{
				PARAM_FONT = 3;
				PARAM_FONT_SELECTED = 4;
				PARAM_OPAQUE = 5;
				PARAM_BACKGROUND_COLOR = 6;
				PARAM_SEPARATOR = 7;
				break;
			}
		}
	}
	
	/**
	 * Sets the font of the breadcrumbs' labels
	 * 
	 * @param breadcrumbFont The font
	 */
	public void setBreadcrumbFont(JMDTFont breadcrumbFont) {
		this.breadcrumbFont = breadcrumbFont;
	}

	/**
	 * Returns the current font for the breadcrumbs
	 * 
	 * @return The font
	 */
	public JMDTFont getBreadcrumbFont() {
		return breadcrumbFont;
	}

	/**
	 * Returns the current label font for selected pages
	 * 
	 * @return The label's font
	 */
	public JMDTFont getSelectedBreadcrumbFont() {
		return selectedBreadcrumbFont;
	}
	
	/**
	 * Sets the font for selected labels
	 * 
	 * @param selectedBreadcrumbFont The font
	 */
	public void setSelectedBreadcrumbFont(JMDTFont selectedBreadcrumbFont) {
		this.selectedBreadcrumbFont = selectedBreadcrumbFont;
	}
	
	// ===================================================================
	
	/**
	 * Displays the breadcrumbs for the current page when the client's page changes
	 * 
	 * @param object The sender
	 * @param eve The update arguments
	 */
	@Override
	public void handleUpdate(Object object, MainProgram.PageChangedUpdateArgs eve) {
		// Removes the existing labels
		breadcrumbsPanel.removeAll();
		// createPageHierarchy appends to this list. Without the clear, the old hierarchy would
		// stay in the list and be shown in front of the new one.
		breadcrumbsTextIDs.clear();
		
		// Creates the breadcrumbs depending on the page
		createPageHierarchy(eve.getCurrentPage());
		// createLabels does not use the style info, so null is passed here.
		createLabels(null, eve.getCurrentPage());
		
		repaint();
	}
	
	/**
	 * Creates the breadcrumbs (Database text IDs) for the current page
	 * 
	 * @param pageMem The page's memory
	 * 
	 */
	private void createPageHierarchy(PageMemory pageMem) {
		if (pageMem != null) {
			// Gets the current project structure
			ProjectStructureInfo projectStructure = GlobalMemory.MDTProjectInfo.ProjectStructureInfo;
			
			// Gets the structure element of the current page
			int pageId = GlobalMemory.CurrentPage;
			// The page comes from GlobalMemory.CurrentPage. The passed page memory only decides
			// whether a hierarchy is built at all.
			StructureElementInfo currentElement = projectStructure.getStructureElementById(pageId, 1);
			
			// Follows the page hierarchy upwards and adds the text IDs of all parent elements
			while (currentElement != null)
			{
				// IDs are stored from the current page upwards, so the root ends up last.
				breadcrumbsTextIDs.add(new Long(currentElement.TextID));
				
				// The walk stops only when a lookup returns null. Parent links must therefore end
				// at an element without a parent, or this loop does not end.
				currentElement = projectStructure.getStructureElementById(currentElement.Parent, 0);
			}
		}
	}

}
