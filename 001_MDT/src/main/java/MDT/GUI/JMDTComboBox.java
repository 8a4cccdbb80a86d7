/*
 * Wraps a Swing JComboBox as a runtime GUI element whose items come from properties. initialize
 * splits the Values and Tags strings on a single backslash (the constant is a regex escape) into a
 * list of tagged entries, which is kept index-aligned with the combo's displayed items. Afterwards
 * initLanguage rebuilds the displayed items from that list, translating them when UseLangDB is
 * set. getGuiObject and setGUIObject read and change the state by property key hash, and
 * actionPerformed reports user changes unless the isInitializing flag is set. A popup listener
 * scales the dropdown's font, size and position by the zoom factor of an enclosing JMDTZoomPanel.
 */
package MDT.GUI;

import MDT.Helper.GUI.JMDTZoomPanel;
import MDT.Helper.ZoomHelper;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;
import MDT.Reflection.PropertyInfo;
import MDT.Reflection.PropertyInfoBool;
import MDT.Reflection.PropertyInfoInt;
import MDT.Reflection.PropertyInfoString;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * This class represents a ComboBox. It inherits some functionality from the JMDTAbstractGuiElement. This class adds
 * delegation methods to the internal JComboBox object and deals with renderer updates and so on.
 * 
 * @see JMDTAbstractGuiElement
 */
public final class JMDTComboBox extends JMDTAbstractGuiElement implements ActionListener
{
	/* **************************************************************** *
	 *                         public constants                         *
	 * **************************************************************** */
	/**
	 * The properties available for all types of JMDTComboBox GUI elements.
	 */
	public static final PropertyInfo[] RuntimeProperties = {
		new PropertyInfoBool("IsEditable", "Is Editable", true, true),
		new PropertyInfoBool("UseLangDB", "Use Language DB", true, true),
		
		new PropertyInfoString("Values", "Values", true, false),
		new PropertyInfoString("Value", "Selected Value", true, true),
		new PropertyInfoString("Tags", "Tags", true, false),
		new PropertyInfoString("Tag", "Selected Tag", false, true),
		new PropertyInfoInt("Count", "Count", false, true),
		
		new PropertyInfoInt("SelectedIndex", "Selected Index", false, true, false, -1),
		
		new PropertyInfoString("AddItem", "Add String", false, true),
		new PropertyInfoBool("Clear", "Clear All", false, true),
		new PropertyInfoString("RemoveItem", "Remove Item", false, true),
		new PropertyInfoInt("RemoveAt", "Remove At Index", false, true),
		
		new PropertyInfoInt("DropdownHeight", "Dropdown Height", true, false)
	}; // array RuntimeProperties

	
	
	
	
	
	
	/* **************************************************************** *
	 *                             classes                              *
	 * **************************************************************** */
	/**
	 * This class represents an entry in a ComboBox object.
	 */
	private final class TaggedEntry
	{
		/**
		 * Raw item text; when translation is on, this is the ID passed to
		 * getStringOrPlaceholderFromId, and only the translated result is shown in the combo.
		 */
		String Value;
		/**
		 * Optional per-entry tag; null when the Tags property has fewer parts than Values or the
		 * entry was added through AddItem.
		 */
		String Tag;
		
		public TaggedEntry(String value, String tag)
		{
			Value = value;
			Tag = tag;
		}
	} // class TaggedEntry
	
	
	
	
	/**
	 * Renderer that forces one fixed font onto every list cell, so the rows match the zoomed popup
	 * font; a fresh instance is installed each time the popup opens.
	 */
	private final class ComboBoxRenderer extends BasicComboBoxRenderer
	{
		private static final long serialVersionUID = -1506673204706424131L;
		
		private final Font itemFont;
		
		ComboBoxRenderer(Font font)
		{
			itemFont = font;
		}
	
		@Override
		public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// The superclass sets the cell font from the list, so the font is overridden after
			// that call for the zoomed font to take effect.
			Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			c.setFont(itemFont);
			return c;
		} // getListCellRendererComponent()
	} // class ComboBoxRenderer
	
	
	
	
	
	
	
	
	/* **************************************************************** *
	 *                         private constants                        *
	 * **************************************************************** */
	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = -7594001422221562339L;
	/**
	 * This constant is used to separate the entries of the Values and the Tags properties.
	 */
	private static final String ValueSeparator = "\\\\";

	
	
	
	
	/* **************************************************************** *
	 *                          private members                         *
	 * **************************************************************** */
	/**
	 * prevents fire of GUI messages during initialization
	 */
	private boolean isInitializing = false;
	/**
	 * The base object.
	 */
	private final JComboBox base;

	/**
	 * The internal list of ComboBox entries. These entries contain the value that gets displayed to the user as well as
	 * an optional tag that can be assigned.
	 */
	private final ArrayList<TaggedEntry> Entries;
	
	/**
	 * Read from UseLangDB; decides whether DisplayValue translates entry values and whether
	 * getDisplayedTextID returns an ID at all.
	 */
	private boolean usesTranslation;
	
	
	
	
	/* **************************************************************** *
	 *                          public methods                          *
	 * **************************************************************** */
	public JMDTComboBox()
	{
		base = new JComboBox();
		Entries = new ArrayList<TaggedEntry>();
		
		// The layout that makes this single child fill the element is set later, in initialize
		// (GridLayout 1x1).
		add(base);
		
		// With the basic combo UI, accessible child 0 is the popup; if the look and feel returns
		// anything else, no zoom listener is installed.
		Object comp = base.getUI().getAccessibleChild(base, 0);
		if (!(comp instanceof JPopupMenu))
			return;
		
		final JPopupMenu popup = (JPopupMenu)comp;
		popup.addPopupMenuListener(new PopupMenuListener()
		{
			// Captured on the first opening only, so every later zoom scales from the unzoomed
			// size and font instead of compounding earlier scaling.
			private Dimension originalSize;
			private Font originalFont;

			@Override public void popupMenuWillBecomeInvisible(PopupMenuEvent e){}
			@Override public void popupMenuCanceled(PopupMenuEvent arg0){}
			@Override public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				if (originalSize == null)
					originalSize = popup.getPreferredSize();
				if (originalFont == null)
					originalFont = new Font(popup.getFont().getFamily(), popup.getFont().getStyle(), popup.getFont().getSize());
				
				Container root = getParent();
				// Stays 1 when the parent is not a zoom panel, which leaves position and size
				// unscaled.
				double zoomFactor = 1;
				if (root instanceof JMDTZoomPanel)
					zoomFactor = ((JMDTZoomPanel)root).GetZoomFactor();
				
				// Bounds are in unzoomed parent coordinates; scaling them and adding the parent's
				// screen position puts the popup just below the drawn box. Example: x=100, y=40,
				// h=20 at zoom 1.5 gives 150, 60 and 30, so the popup lands at parent + (150, 90).
				Rectangle r = JMDTComboBox.this.getBounds();
				r.x = (int)(r.x * zoomFactor);
				r.y = (int)(r.y * zoomFactor);
				r.width = (int)(r.width * zoomFactor);
				r.height = (int)(r.height * zoomFactor);
				Point windowPos = root.getLocationOnScreen();
				
				popup.setLocation(r.x + windowPos.x, r.y + windowPos.y + r.height);
				
				zoom(zoomFactor);
			} // popupMenuWillBecomeVisible()
			
			// Rescales the font and installs a matching renderer, then sizes the popup and its
			// first child from the original size. The child's maximum size is cleared so it cannot
			// cap the new preferred size.
			public void zoom(double newZoomFactor)
			{
				Font f = ZoomHelper.zoom(originalFont, newZoomFactor);
				popup.setFont(f);
				base.setRenderer(new ComboBoxRenderer(f));
				
				Dimension newSize = ZoomHelper.zoom(originalSize, newZoomFactor);
				popup.setSize(newSize);
				popup.getComponent(0).setMaximumSize(null);
				popup.getComponent(0).setPreferredSize(newSize);
				popup.validate();
			} // zoom()
		});
	} // JMDTComboBox()

	
	
	
	@Override protected JComponent getBaseComponent(){return base;}

	@Override
	protected String getDisplayedValue()
	{
		if (base.getSelectedItem() != null)
			return base.getSelectedItem().toString();
		return null;
	} // getDisplayedValue()
	
	
	@Override
	protected String getDisplayedTextID()
	{
		// Only a selection that maps to an entry yields a text ID; typed editor text or
		// translation off gives null.
		if (!usesTranslation)
			return null;
		
		int index = base.getSelectedIndex();
		if (index < 0 || index >= Entries.size())
			return null;
		
		return Entries.get(index).Value;
	} // getDisplayedTextID()
	
	
	@Override
	public void initialize(GeneralStyleInfo generalStyle, PageMemory pageMemory)
	{
		// Set so the item and selection events raised while the entries are rebuilt send no GUI
		// messages; finally resets it even if a step throws.
		isInitializing = true;
		try
		{
			this.pageMemory = pageMemory;
			
			setLayout(new GridLayout(1, 1));
			// The listener is attached here rather than in the constructor; dispose detaches it.
			base.addActionListener(this);
			if (generalStyle != null)
			{
				base.setBackground(generalStyle.backgroundComponentColor);
				base.setForeground(generalStyle.foregroundComponentColor);
				base.setFont(generalStyle.fontComponent);
			}
			usesTranslation = getBoolValueByKey("UseLangDB");
			// A DropdownHeight of 0 keeps Swing's current maximum row count (see
			// SetDropdownHeight).
			SetDropdownHeight((int)getLongValueByKey("DropdownHeight"));
			
			//set values
			String valueLine = getStringValueByKey("Values");
			// A blank line gives no entries. Otherwise "Red\Green\Blue" splits into three values;
			// String.split also drops trailing empty parts.
			String[] vals = (valueLine == null || valueLine.trim().length() == 0) ? new String[0] : valueLine.split(ValueSeparator);
			
			//set tags
			String tagLine = getStringValueByKey("Tags");
			String[] tags = (tagLine == null || tagLine.trim().length() == 0) ? new String[0] : tagLine.split(ValueSeparator);
			
			Entries.clear();
			if (vals != null && vals.length > 0)
				for (int i = 0; i < vals.length; i++)
				{
					// Tags pair up with Values by position. With Values "A\B\C" and Tags "x\y", C
					// gets a null tag; extra tags are ignored.
					String currentTag = (tags != null) && (i < tags.length) ? tags[i] : null;
					TaggedEntry entry = new TaggedEntry(vals[i], currentTag);
					
					Add(entry);
				} // for(i)
			
			// Runs after the items exist, because SetEditable selects index 0 when the current
			// value matches no entry.
			SetEditable(getBoolValueByKey("IsEditable"));
		}
		finally
		{
			isInitializing = false;
		}
		
		// Done after isInitializing is cleared, so selecting the initial value can fire a GUI
		// message through actionPerformed.
		String selectedValue = getStringValueByKey("Value");
		SetSelectedValue(selectedValue);
	} // initialize()
	
	
	@Override
	public void initLanguage()
	{
		base.setToolTipText(getStringValueByKey("TooltipText"));
		addContextMenuHelp(getStringValueByKey("HelpFile"), "Help", base, id);
		
		// The selection and editor text are saved first because removeAllItems discards them; the
		// typed text is restored only when no index was selected.
		int oldIndex = base.getSelectedIndex();
		String oldDisplayValue = base.getEditor().getItem() == null ? null : (String)base.getEditor().getItem();
		isInitializing = true;
		try
		{
			// Items are re-added through DisplayValue so a language or UseLangDB change shows up;
			// Entries itself is not touched.
			base.removeAllItems();
			
			for (TaggedEntry entry:Entries)
				AddToDisplay(entry);
			
			if (oldIndex >= 0)
				base.setSelectedIndex(oldIndex);
			else
				base.getEditor().setItem(oldDisplayValue);
		}
		finally
		{
			isInitializing = false;
		}
	} // initLanguage()
	
	
	@Override
	public void setGUIDimension(int x, int y, int width, int height, double xFactor, double yFactor)
	{
		// Only the inner combo is resized; the position and scale factors are not used here.
		base.setSize(width, height);
	} // setGUIDimension()
	
	
	
	
	@Override
	public JMDTGuiObject getGuiObject(
		double runtime, double cumulated, double cumulatedAfterAlert, int loopCount, long repeatTime, String key, int keyHashCode)
	{
		JMDTGuiObject toReturn = new JMDTGuiObject(runtime, cumulated, cumulatedAfterAlert, loopCount, repeatTime, key, keyHashCode);
		
		// Dispatches on the precomputed key hash; an unhandled key returns null instead of an
		// object with no value.
		if (keyHashCode == ControlKeys.ComboBoxHash.Value)
			toReturn.setValue(GetSelectedValue());
		else if (keyHashCode == ControlKeys.ComboBoxHash.Tag)
			toReturn.setValue(GetTag());
		else if (keyHashCode == ControlKeys.ComboBoxHash.Count)
			toReturn.setValue(GetCount());
		else if (keyHashCode == ControlKeys.ComboBoxHash.UseLangDB)
			toReturn.setValue(usesTranslation);
		else if (keyHashCode == ControlKeys.ComboBoxHash.IsEditable)
			toReturn.setValue(IsEditable());
		else if (keyHashCode == ControlKeys.ComboBoxHash.SelectedIndex)
			toReturn.setValue(GetSelectedIndex());
		else if (keyHashCode == ControlKeys.ComboBoxHash.DropdownHeight)
			toReturn.setValue(GetDropdownHeight());
		else if (keyHashCode == ControlKeys.DefaultHash.XPos)
			toReturn.setValue(getX());
		else if (keyHashCode == ControlKeys.DefaultHash.YPos)
			toReturn.setValue(getY());
		else if (keyHashCode == ControlKeys.DefaultHash.Height)
			toReturn.setValue(getHeight());
		else if (keyHashCode == ControlKeys.DefaultHash.Width)
			toReturn.setValue(getWidth());
		else
			return null;
		
		return toReturn;
	} // getGuiObject()
	
	
	@Override
	public void setGUIObject(JMDTGuiObject guiObject)
	{
		int keyHashCode = guiObject.getKeyHashCode();

		// Value matches raw entry values; when nothing matches, it lands in the editor only if the
		// combo is editable.
		if (keyHashCode == ControlKeys.ComboBoxHash.Value)
			SetSelectedValue(guiObject.getString());
		else if (keyHashCode == ControlKeys.ComboBoxHash.Tag)
			SetTag(guiObject.getString());
		else if (keyHashCode == ControlKeys.ComboBoxHash.UseLangDB)
		{
			// initLanguage rebuilds the displayed items so the new translation mode shows at once.
			usesTranslation = guiObject.getBoolean();
			initLanguage();
		} // do translation
		else if (keyHashCode == ControlKeys.ComboBoxHash.IsEditable)
			SetEditable(guiObject.getBoolean());
		else if (keyHashCode == ControlKeys.ComboBoxHash.SelectedIndex)
			SetSelectedIndex(guiObject.getInt());
		else if (keyHashCode == ControlKeys.ComboBoxHash.AddItem)
		{
			// Items added at runtime never have a tag.
			TaggedEntry e = new TaggedEntry(guiObject.getString(), null);
			Add(e);
		}
		else if (keyHashCode == ControlKeys.ComboBoxHash.RemoveItem)
			Remove(guiObject.getString());
		else if (keyHashCode == ControlKeys.ComboBoxHash.RemoveAt)
			RemoveAt(guiObject.getInt());
		else if (keyHashCode == ControlKeys.ComboBoxHash.Clear)
		{
			// Clearing happens only for true, so writing false is a no-op.
			if (guiObject.getBoolean())
				Clear();
		}
		else if (keyHashCode == ControlKeys.ComboBoxHash.DropdownHeight)
			SetDropdownHeight(guiObject.getInt());
		else if (keyHashCode == ControlKeys.DefaultHash.XPos)
			setLocation(guiObject.getInt(), getY());
		else if (keyHashCode == ControlKeys.DefaultHash.YPos)
			setLocation(getX(), guiObject.getInt());
		else if (keyHashCode == ControlKeys.DefaultHash.Height)
		{
			// Height and Width change one dimension and keep the other bounds.
			Rectangle r = getBounds();
			r.height = guiObject.getInt();
			setBounds(r);
		}
		else if (keyHashCode == ControlKeys.DefaultHash.Width)
		{
			Rectangle r = getBounds();
			r.width = guiObject.getInt();
			setBounds(r);
		}
	} // setGUIObject()






	@Override
	public String getStringForSnapshot()
	{
		return "ComboBox(" + getGUIName()
			+ ") { Value=" + GetSelectedValue()
			+ " }";
	} // getStringForSnapshot()
	
	
	
	@Override
	protected void dispose()
	{
		base.removeActionListener(this);
		removeAll();
	} // dispose()
	
	
	
	
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// no GUI messages during initialization allowed
		if (isInitializing)
			return;
		
		// The message carries only parameterElementIndex; the timing fields are -1 and the key is
		// null.
		JMDTGuiObject result = new JMDTGuiObject(-1, -1, -1, 0, 0, null, 0);
		result.setValue(parameterElementIndex);
		fireMDTGUIMessage(result);
	} // actionPerformed()



	
	
	
	
	
	/* **************************************************************** *
	 *                          private methods                         *
	 * **************************************************************** */
	private int GetCount(){return Math.min(base.getItemCount(), Entries.size());}
	
	private String GetSelectedValue()
	{
		int index = base.getSelectedIndex();
		// With no selected entry, the editor text is returned, which covers typed text in editable
		// mode.
		if ((index < 0) || (index >= Entries.size()))
			return base.getEditor().getItem().toString();
		return Entries.get(index).Value;
	} // GetSelectedValue()


	/**
	 * Compares against raw Values (IDs when translating), not the translated text. An unmatched
	 * value on a non-editable combo leaves the selection unchanged.
	 */
	private void SetSelectedValue(String value)
	{
		//search the index of value
		int indexToSelect = IndexOf(value);
		if (indexToSelect >= 0)
			SetSelectedIndex(indexToSelect);
		else if (IsEditable())
		{
			SetSelectedIndex(-1);
			base.getEditor().setItem(DisplayValue(value));
		}
	} // SetSelectedValue()


	private int GetSelectedIndex(){return base.getSelectedIndex();}
	private void SetSelectedIndex(int newIndex)
	{
		// -1 clears the selection; any other out-of-range index is silently ignored.
		if (newIndex >= -1 && newIndex < base.getItemCount())
			base.setSelectedIndex(newIndex);
	} // SetSelectedIndex()


	private String GetTag()
	{
		int index = GetSelectedIndex();
		if ((index < 0) || (index >= Entries.size()))
			return null;
		return Entries.get(index).Tag;
	} // GetTag()
	
	
	private void SetTag(String newTagValue)
	{
		// Only the selected entry's tag can change; with no selection the call does nothing.
		int index = GetSelectedIndex();
		if (index >= 0 && index < Entries.size())
			Entries.get(index).Tag = newTagValue;
	} // SetTag()

	
	
	private String DisplayValue(String value)
	{
		if (usesTranslation)
			return getStringOrPlaceholderFromId(value);
		else
			return value;
	} // DisplayValue()
	
	
	
	
	/**
	 * Appending to Entries and to the combo in the same order keeps combo index i matched to
	 * Entries.get(i), which the index-based getters rely on.
	 */
	private void Add(TaggedEntry entryToAdd)
	{
		Entries.add(entryToAdd);
		AddToDisplay(entryToAdd);
	} // Add()
	
	
	private void AddToDisplay(TaggedEntry entry)
	{
		base.addItem(DisplayValue(entry.Value));
	} // AddToDisplay()
	
	
	private void Remove(String value)
	{
		int indexToRemove = IndexOf(value);
		if (indexToRemove >= 0)
			RemoveAt(indexToRemove);
	} // Remove()

	
	private void RemoveAt(int indexToRemove)
	{
		// Checked against GetCount, the smaller of the two list sizes, so both removals stay in
		// range.
		if ((indexToRemove < 0) || (indexToRemove >= GetCount()))
			return;
		
		// Removing from both lists keeps them aligned.
		base.removeItemAt(indexToRemove);
		Entries.remove(indexToRemove);
	} // RemoveAt()

	
	
	private void Clear()
	{
		base.removeAllItems();
		Entries.clear();
	} // Clear()
	
	
	/**
	 * Linear search over raw values; with duplicates the first match wins, and null matches
	 * nothing.
	 */
	private int IndexOf(String value)
	{
		if (value == null)
			return -1;
		
		int index = -1;
		for (TaggedEntry entry:Entries)
		{
			index++;
			if (value.equals(entry.Value))
				return index;
		} // for(entry)
		
		return -1;
	} // IndexOf()

	
	
	private void SetEditable(boolean isEditable)
	{
		base.setEditable(isEditable);
		// If the current value is typed text that matches no entry, index 0 is selected. With no
		// items, that call is ignored because 0 is not below the item count.
		if (IndexOf(GetSelectedValue()) < 0)
			SetSelectedIndex(0);
	} // SetEditable()
	
	
	private boolean IsEditable(){return base.isEditable();}

	
	
	private void SetDropdownHeight(int height)
	{
		// 0 means "keep the current row count", so GetDropdownHeight then reports Swing's value,
		// not 0.
		if (height != 0)
			base.setMaximumRowCount(height);
	} // SetDropdownHeight()

	
	private int GetDropdownHeight()
	{
		return base.getMaximumRowCount();
	} // GetDropdownHeight()
} // class JMDTComboBox
