/*
 * Turns a Swing JPopupMenu into a GUI element that is configured and driven through numbered
 * parameters. initialize first lays out the parameter indexes for the element's version. It then
 * reads fonts, icon sizes, click mode, selection colour, the initial entries and the gradient in
 * sequence, and registers the menu with JMDTContextMenuManager. At runtime setGUIObject adds,
 * removes or reorders entries, found by text, text ID or separator index, while getGuiObject
 * reports the last clicked entry and the context given to showContextMenu. showContextMenu checks
 * the mouse trigger, stores that context, appends a copy of the help entry and opens the popup;
 * the popup listener removes the copy again on close. Two maps from item to text ID let
 * initLanguage retranslate labels and tooltips.
 */
package MDT.GUI;

import MDT.GUI.ContextUtils.JMDTContextEntryTextUpdateEvent;
import MDT.GUI.ContextUtils.JMDTContextMenuManager;
import MDT.GUI.ContextUtils.JMDTMenuItem;
import MDT.Helper.ParameterHelper;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTFont;
import MDT.Wrapper.JMDTGradientPaint;

import com.sun.jimi.core.Jimi;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public final class JMDTContextMenu extends JMDTAbstractGuiElement implements PopupMenuListener,ActionListener,ComponentListener {

	/**
	 * Selects which mouse events showContextMenu accepts: Left needs the BUTTON1 modifier bit,
	 * Right needs a popup trigger or button 3, Both needs a popup trigger or the BUTTON1 modifier
	 * bit.
	 */
	public enum ClickMode{
		Left,
		Right,
		Both
	}
	
	/**
	 * The default ID for serialization
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Context of the caller of showContextMenu; getGuiObject reports these three values unchanged,
	 * and dispose clears them.
	 */
	protected String m_strLastGuiName = null;
	protected String m_strLastGuiValue = null;
	protected String m_strLastGuiTextID = null;
	/**
	 * Set only in actionPerformed, and only for JMDTMenuItem sources; getGuiObject uses it to
	 * answer the selected text, text ID and index queries.
	 */
	protected JMDTMenuItem m_miLastClickedMenuItem = null; 
	protected JMDTFont m_defaultFont = null;
	protected JMDTFont m_helpFont = null;
	/**
	 * Overwritten in initialize, where a negative size is made positive and zero becomes 1; used
	 * for icons with size type 0.
	 */
	protected int m_iDefaultIconWidth = 16;
	protected int m_iDefaultIconHeight = 16;
	/**
	 * Copy of the caller's help entry, present only while the popup is open; removeHelpMenuEntry
	 * removes it and resets this to null.
	 */
	protected JMDTMenuItem m_MenuItemHelp = null;
	/**
	 * Holds only items added with a text ID, mapped to that ID; initLanguage retranslates from it,
	 * and the text ID lookups and duplicate check search its values.
	 */
	protected HashMap<JMDTMenuItem,String> m_Menu_to_Lang_Map = new HashMap<JMDTMenuItem,String>();
	/**
	 * Tooltip text IDs per item, filled only for items added through the text ID path;
	 * initLanguage resolves each one again.
	 */
	protected HashMap<JMDTMenuItem,String> m_MenuToolTip_to_Lang_Map = new HashMap<JMDTMenuItem,String>();
	protected boolean m_bMouseClick = true;
	/**
	 * Null or empty means default painting, one colour means a plain background, two or more mean
	 * a vertical gradient with m_Fractions as stops.
	 */
	protected Color[] m_Colors = null;
	protected float[] m_Fractions = null;
	/**
	 * When set, addMenuItem puts it into the UIManager defaults before every item it creates.
	 */
	protected Color m_SelectedColor = null;
	/**
	 * Stays Right unless the version defines PARAM_SHOW_MENU_MOUSE_CLICK, in which case initialize
	 * reads it.
	 */
	protected ClickMode m_ClickMode = ClickMode.Right;

	@Override
	protected JComponent getBaseComponent() {
		return m_ContextMenu;
	}

	/**
	 * Empties and drops the popup, unregisters from the manager and stops listening to own
	 * component events; isVisible checks for the null popup and returns false afterwards.
	 */
	@Override
	protected void dispose() {
		m_strLastGuiName  = null;
		m_strLastGuiValue  = null;
		m_strLastGuiTextID  = null;
		m_MenuItemHelp = null;
		m_ContextMenu.removeAll();
		m_ContextMenu = null;
		JMDTContextMenuManager.fn_removeContextMenu(this);
		this.removeComponentListener(this);
	}
	

	@Override
	public String getStringForSnapshot() {
		return null;
	}

	/**
	 * Takes the popup lock before each map lock, the same order setGUIObject uses. Labels are
	 * refreshed by posting a text update event per item with its stored ID, and tooltips are
	 * resolved directly with loadStringOrPlaceholder.
	 */
	@Override
	public void initLanguage() {
		synchronized (m_ContextMenu) {
			synchronized (m_Menu_to_Lang_Map) {
				Iterator<Map.Entry<JMDTMenuItem,String>> iter_Menus = m_Menu_to_Lang_Map.entrySet().iterator();
				while(iter_Menus.hasNext()){
					Map.Entry<JMDTMenuItem,String> current = iter_Menus.next();
					JMDTContextEntryTextUpdateEvent.fn_PostTextUpdate(current.getKey(), current.getValue());
				}
			}
			synchronized (m_MenuToolTip_to_Lang_Map) {
				Iterator<Map.Entry<JMDTMenuItem,String>> iter_Menus = m_MenuToolTip_to_Lang_Map.entrySet().iterator();
				while(iter_Menus.hasNext()){
					Map.Entry<JMDTMenuItem,String> current = iter_Menus.next();
					current.getKey().setToolTipText(parameterHelper.loadStringOrPlaceholder(current.getValue()));
				}
			}
		}
	}

	@Override
	public void setGUIDimension(int x, int y, int width, int height, double widthFactor, double heightFactor) {		
	}

	/**
	 * Creates the result object, then fills in a value only when the corrected index matches one
	 * of the query parameters; any other index returns the object without a value.
	 */
	@Override
	public JMDTGuiObject getGuiObject(double dX, double dY, double dominatorX, int index, long kind, String text, int id) {
		// Maps -1..-4 to positive indexes before comparing; see CorrectNegativeValues.
		index = CorrectNegativeValues(index);
		JMDTGuiObject guiObject = new JMDTGuiObject(dX, dY, dominatorX, index, kind, text,0);
		// Every PARAM_ check first excludes -1, the marker for a parameter that the element's
		// version does not define.
		if(PARAM_SELECTED_TEXT_ID != -1){
			if(index == PARAM_SELECTED_TEXT_ID){
				if(m_miLastClickedMenuItem != null){
					//Perfect, we have a last clicked menu ID. But the text can be prepared, so we must extract the current text ID
					String strTextID = m_Menu_to_Lang_Map.get(m_miLastClickedMenuItem);
					// The stored text ID is preferred because the displayed text may be a
					// translation; the displayed text is only the fallback.
					if(strTextID != null){
						guiObject.setValue(strTextID);
					}else{
						//Damn, no textID stored. So the best we can do, is to send the current value
						guiObject.setValue(m_miLastClickedMenuItem.getText());
					}
				}
			}
		}
		if(PARAM_SELECTED_TEXT != -1){
			if(index == PARAM_SELECTED_TEXT){
				if(m_miLastClickedMenuItem != null){
					//Perfect, we have a last clicked menu ID, so send the displayed menu text
					guiObject.setValue(m_miLastClickedMenuItem.getText());
				}
			}
		}
		if(PARAM_SELECTED_INDEX != -1){
			if(index == PARAM_SELECTED_INDEX){
				if(m_miLastClickedMenuItem != null){
					int iIndex = 0;
					Component[] array = m_ContextMenu.getComponents();
					boolean brun = true;
					// ++iIndex also runs after the matching pass, so the reported value is the
					// one-based position among all popup components, separators included. Example:
					// [A, separator, B] with B last clicked yields 3, and A would yield 1.
					for(; iIndex < array.length && brun; ++iIndex){
						Component currentComponent = array[iIndex];
						if(currentComponent instanceof JMDTMenuItem){
							if(currentComponent == m_miLastClickedMenuItem){
								brun = false;
							}
						}
					}
					// The last clicked item is no longer in the popup, for example after a
					// removal.
					if(brun){
						iIndex = -1;
					}
					guiObject.setValue(iIndex);
				}else{
					// No entry has been clicked yet.
					guiObject.setValue((long) -1);
				}
			}
		}
		if(PARAM_GUI_NAME != -1){
			if(index == PARAM_GUI_NAME){
				guiObject.setValue(m_strLastGuiName);
			}
		}
		if(PARAM_GUI_VALUE != -1){
			if(index == PARAM_GUI_VALUE){
				guiObject.setValue(m_strLastGuiValue);
			}
		}
		if(PARAM_GUI_TEXT_ID != -1){
			if(index == PARAM_GUI_TEXT_ID){
				guiObject.setValue(m_strLastGuiTextID);
			}
		}
		return guiObject;
	}

	/**
	 * Indexes into the element's parameter list, set by initializeParameter. -1 means the
	 * parameter is absent for this version, and every use checks for it.
	 */
	private int PARAM_SELECTED_TEXT_ID = -1;
	private int PARAM_SELECTED_TEXT = -1;
	private int PARAM_SELECTED_INDEX = -1;
	private int PARAM_GUI_NAME = -1;
	private int PARAM_GUI_VALUE = -1;
	private int PARAM_GUI_TEXT_ID = -1;
	private int PARAM_ADD_TEXT = -1;
	private int PARAM_ADD_TEXTID = -1;
	private int PARAM_ADD_SEPARATOR = -1;
	private int PARAM_REMOVE_TEXT = -1;
	private int PARAM_REMOVE_TEXTID = -1;
	private int PARAM_REMOVE_SEPARATOR = -1;
	private int PARAM_REMOVE_ALL = -1;
	private int PARAM_MOVE_UP_TEXT = -1;
	private int PARAM_MOVE_UP_TEXTID = -1;
	private int PARAM_MOVE_UP_SEPERATOR = -1;
	private int PARAM_MOVE_DOWN_TEXT = -1;
	private int PARAM_MOVE_DOWN_TEXTID = -1;
	private int PARAM_MOVE_DOWN_SEPERATOR = -1;
	private int PARAM_MOVE_TOP_TEXT = -1;
	private int PARAM_MOVE_TOP_TEXTID = -1;
	private int PARAM_MOVE_TOP_SEPERATOR = -1;
	private int PARAM_MOVE_BOTTOM_TEXT = -1;
	private int PARAM_MOVE_BOTTOM_TEXTID = -1;
	private int PARAM_MOVE_BOTTOM_SEPARATOR = -1;
	private int PARAM_CONTEXT_MENU_CONFIG_START = -1;
	private int PARAM_SHOW_MENU_MOUSE_CLICK = -1;
	private int PARAM_COLOR_SELECTED_ITEM = -1;
	private int PARAM_GRADINET_PAINT = -1;

	
	/**
	 * Popup whose painting supports the configured gradient; every entry is made transparent by
	 * addMenuItem so the background shows through.
	 */
	protected JPopupMenu m_ContextMenu = new JPopupMenu(){

		/**
		 * Default serial version ID
		 */
		private static final long serialVersionUID = 1L;
		
		@Override
		public void paintComponent(Graphics g){
			
			if(m_Colors != null && m_Colors.length > 0){
				
				if(m_Colors.length == 1){
					
					super.setBackground(m_Colors[0]);
					super.paintComponent(g);

				}else{
				
					// Several colours: fill the whole popup with a top-to-bottom
					// LinearGradientPaint, then paint the menu over it without a background.
					// LinearGradientPaint needs as many fractions as colours, strictly increasing
					// within 0..1, or it throws.
					Graphics2D g2d = (Graphics2D)g;
					
					//Save current settings
					Object originalAntialiasingValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
					
					//Get a new settings
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

					//Save current Paint
					Paint oldPaint = g2d.getPaint();

					//Create a gradient paint
					LinearGradientPaint linearGradientPaint = new LinearGradientPaint(new Point(0,0), new Point(0, getHeight()), m_Fractions, m_Colors);
					//Set new paint
					g2d.setPaint(linearGradientPaint);
					//Paint the rect
					g.fillRect(0, 0, this.getWidth(), this.getHeight());
					//Set new transparent paint
					super.setBackground(new Color(0,0,0,0));
					// While the popup is opaque, super.paintComponent fills the background and
					// would cover the gradient, so opacity is switched off for this one call and
					// the paint and antialiasing hint are restored afterwards.
					super.setOpaque(false);
					//Paint the menu
					super.paintComponent(g);
					//Reset opaque
					super.setOpaque(true);

					//Reset to old Paint
					g2d.setPaint(oldPaint);
					
					//Reset to orignial settings
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,originalAntialiasingValue);
				}
				
			}else{
				super.paintComponent(g);
			}
		}
	};
	
	/**
	 * Move modes understood by moveMenuItem.
	 */
	private static final int FUNCTION_TYPE_MOVE_UP =0;
	private static final int FUNCTION_TYPE_MOVE_DOWN =1;
	private static final int FUNCTION_TYPE_MOVE_TOP =2;
	private static final int FUNCTION_TYPE_MOVE_BOTTOM =3;


	
	/**
	 * Numbers the parameters consecutively from 1 in a fixed order, text ID before text. For
	 * versions 0 to 3 this gives ADD_TEXTID=1 through PARAM_CONTEXT_MENU_CONFIG_START=26. Any
	 * other version leaves every index at -1.
	 */
	private void initializeParameter() {

		switch(version){
			case 0:
			case 1:{
				int iParamCount = 1;
				
				PARAM_ADD_TEXTID = iParamCount++;
				PARAM_ADD_TEXT = iParamCount++;
				PARAM_ADD_SEPARATOR = iParamCount++;
				
				PARAM_REMOVE_TEXTID = iParamCount++;
				PARAM_REMOVE_TEXT = iParamCount++;
				PARAM_REMOVE_SEPARATOR = iParamCount++;
				PARAM_REMOVE_ALL = iParamCount++;
				
				PARAM_SELECTED_TEXT_ID = iParamCount++;
				PARAM_SELECTED_TEXT = iParamCount++;
				PARAM_SELECTED_INDEX = iParamCount++;
				
				PARAM_GUI_NAME = iParamCount++;
				PARAM_GUI_VALUE = iParamCount++;
				PARAM_GUI_TEXT_ID = iParamCount++;
				
				// The move groups are numbered up, top, down, bottom; changing this order changes
				// the indexes callers must send.
				PARAM_MOVE_UP_TEXT = iParamCount++;
				PARAM_MOVE_UP_TEXTID = iParamCount++;
				PARAM_MOVE_UP_SEPERATOR = iParamCount++;
				
				PARAM_MOVE_TOP_TEXT = iParamCount++;
				PARAM_MOVE_TOP_TEXTID = iParamCount++;
				PARAM_MOVE_TOP_SEPERATOR = iParamCount++;
				
				PARAM_MOVE_DOWN_TEXT = iParamCount++;
				PARAM_MOVE_DOWN_TEXTID = iParamCount++;
				PARAM_MOVE_DOWN_SEPERATOR = iParamCount++;
				
				PARAM_MOVE_BOTTOM_TEXT = iParamCount++;
				PARAM_MOVE_BOTTOM_TEXTID = iParamCount++;
				PARAM_MOVE_BOTTOM_SEPARATOR = iParamCount++;
				
				PARAM_CONTEXT_MENU_CONFIG_START = iParamCount++;

				break;
			}
			// Versions 2 and 3 share one layout: 1..26 as before, then 27 click mode, 28 selection
			// colour, 29 gradient. In initialize these three only serve as presence flags, because
			// their values are read at the running config position.
			case 2:{
				int iParamCount = 1;
				
				PARAM_ADD_TEXTID = iParamCount++;
				PARAM_ADD_TEXT = iParamCount++;
				PARAM_ADD_SEPARATOR = iParamCount++;
				
				PARAM_REMOVE_TEXTID = iParamCount++;
				PARAM_REMOVE_TEXT = iParamCount++;
				PARAM_REMOVE_SEPARATOR = iParamCount++;
				PARAM_REMOVE_ALL = iParamCount++;
				
				PARAM_SELECTED_TEXT_ID = iParamCount++;
				PARAM_SELECTED_TEXT = iParamCount++;
				PARAM_SELECTED_INDEX = iParamCount++;
				
				PARAM_GUI_NAME = iParamCount++;
				PARAM_GUI_VALUE = iParamCount++;
				PARAM_GUI_TEXT_ID = iParamCount++;
				
				PARAM_MOVE_UP_TEXT = iParamCount++;
				PARAM_MOVE_UP_TEXTID = iParamCount++;
				PARAM_MOVE_UP_SEPERATOR = iParamCount++;
				
				PARAM_MOVE_TOP_TEXT = iParamCount++;
				PARAM_MOVE_TOP_TEXTID = iParamCount++;
				PARAM_MOVE_TOP_SEPERATOR = iParamCount++;
				
				PARAM_MOVE_DOWN_TEXT = iParamCount++;
				PARAM_MOVE_DOWN_TEXTID = iParamCount++;
				PARAM_MOVE_DOWN_SEPERATOR = iParamCount++;
				
				PARAM_MOVE_BOTTOM_TEXT = iParamCount++;
				PARAM_MOVE_BOTTOM_TEXTID = iParamCount++;
				PARAM_MOVE_BOTTOM_SEPARATOR = iParamCount++;
				
				PARAM_CONTEXT_MENU_CONFIG_START = iParamCount++;
				PARAM_SHOW_MENU_MOUSE_CLICK = iParamCount++;
				PARAM_COLOR_SELECTED_ITEM = iParamCount++;
				
				PARAM_GRADINET_PAINT = iParamCount++;

				break;
			}
			case 3:{
				int iParamCount = 1;
				
				PARAM_ADD_TEXTID = iParamCount++;
				PARAM_ADD_TEXT = iParamCount++;
				PARAM_ADD_SEPARATOR = iParamCount++;
				
				PARAM_REMOVE_TEXTID = iParamCount++;
				PARAM_REMOVE_TEXT = iParamCount++;
				PARAM_REMOVE_SEPARATOR = iParamCount++;
				PARAM_REMOVE_ALL = iParamCount++;
				
				PARAM_SELECTED_TEXT_ID = iParamCount++;
				PARAM_SELECTED_TEXT = iParamCount++;
				PARAM_SELECTED_INDEX = iParamCount++;
				
				PARAM_GUI_NAME = iParamCount++;
				PARAM_GUI_VALUE = iParamCount++;
				PARAM_GUI_TEXT_ID = iParamCount++;
				
				PARAM_MOVE_UP_TEXT = iParamCount++;
				PARAM_MOVE_UP_TEXTID = iParamCount++;
				PARAM_MOVE_UP_SEPERATOR = iParamCount++;
				
				PARAM_MOVE_TOP_TEXT = iParamCount++;
				PARAM_MOVE_TOP_TEXTID = iParamCount++;
				PARAM_MOVE_TOP_SEPERATOR = iParamCount++;
				
				PARAM_MOVE_DOWN_TEXT = iParamCount++;
				PARAM_MOVE_DOWN_TEXTID = iParamCount++;
				PARAM_MOVE_DOWN_SEPERATOR = iParamCount++;
				
				PARAM_MOVE_BOTTOM_TEXT = iParamCount++;
				PARAM_MOVE_BOTTOM_TEXTID = iParamCount++;
				PARAM_MOVE_BOTTOM_SEPARATOR = iParamCount++;
				
				PARAM_CONTEXT_MENU_CONFIG_START = iParamCount++;
				PARAM_SHOW_MENU_MOUSE_CLICK = iParamCount++;
				PARAM_COLOR_SELECTED_ITEM = iParamCount++;
				
				PARAM_GRADINET_PAINT = iParamCount++;

				break;
			}
			default:{
				break;
			}
		}
	}
	
	/**
	 * Must run before the menu is used, because it sets pageMemory and the parameter indexes and
	 * registers the menu with the manager.
	 */
	@Override
	public void initialize(GeneralStyleInfo styleInfo,PageMemory pmem) {
		/**
		 * Initialize the style 
		 */
		pageMemory = pmem;
		// The component listener keeps this element at 1x1 and hides the popup whenever the
		// element is moved, resized, shown or hidden.
		this.addComponentListener(this);
		initializeParameter();

		this.setOpaque(false);
		this.setBounds(1, 1, 1, 1);

		String str_Font = null;
		// From here the config is read strictly in sequence: default font, icon width, icon
		// height, help font flag, optional help font, optional click mode, optional selection
		// colour, entry count, the entries, optional gradient. Each optional slot shifts every
		// later read.
		int iParam = PARAM_CONTEXT_MENU_CONFIG_START;
		
		str_Font = parameterHelper.getStringParameter(1, id,null, iParam++,pageMemory);
		m_defaultFont = JMDTFont.fn_createFontByString(str_Font);
		m_iDefaultIconWidth = (int)parameterHelper.getLongParameter(1, id, null,iParam++,pageMemory);
		m_iDefaultIconHeight = (int)parameterHelper.getLongParameter(1, id, null,iParam++,pageMemory);
		// Example: a width of -20 becomes 20 and a width of 0 becomes 1.
		if(m_iDefaultIconWidth<0){
			m_iDefaultIconWidth *= -1;
		}else if(m_iDefaultIconWidth == 0){
			m_iDefaultIconWidth = 1;
		}
		if(m_iDefaultIconHeight<0){
			m_iDefaultIconHeight *= -1;
		}else if(m_iDefaultIconHeight == 0){
			m_iDefaultIconHeight = 1;
		}

		boolean b_UseSeparateFontForHelpFile = parameterHelper.getBooleanParameter(1, id,null,iParam++,pageMemory);
		if(b_UseSeparateFontForHelpFile){
			str_Font = parameterHelper.getStringParameter(1, id,null,iParam++,pageMemory);
			m_helpFont = JMDTFont.fn_createFontByString(str_Font);
		}else{
			m_helpFont = m_defaultFont;
		}
		
		// 0 Left, 1 Right, 2 Both; any other value falls back to Left.
		if(PARAM_SHOW_MENU_MOUSE_CLICK != -1){
			long clickMode = parameterHelper.getLongParameter(1, id,null,iParam++,pageMemory);
			switch((int)clickMode){
				case 0:{
					m_ClickMode = ClickMode.Left;
					break;
				}
				case 1:{
					m_ClickMode = ClickMode.Right;
					break;
				}
				case 2:{
					m_ClickMode = ClickMode.Both;
					break;
				}
				default:{
					m_ClickMode = ClickMode.Left;
					break;
				}
			}
		}

		if(PARAM_COLOR_SELECTED_ITEM != -1){
			// The Color(int) constructor takes RGB from the low 24 bits and makes the colour fully
			// opaque.
			m_SelectedColor = new Color((int)parameterHelper.getLongParameter(1, id,null,iParam++,pageMemory));
		}

		int iCount = (int) parameterHelper.getLongParameter(1, id,null,iParam++,pageMemory);
		
		// Turns the entry count into an end index, assuming four slots per plain entry: type,
		// text, separate font flag and tooltip. Extra slots raise the end index: 1 for a font, 2
		// for an icon, 2 more for explicit icon sizes. A separator uses only its type slot, so it
		// lowers the end index by 3.
		iCount = iParam + iCount*4; 
	
		// Example: count 2 read with iParam then 30 gives end 38. An icon entry with size type 3
		// uses slots 30..37 and raises the end to 42; a following separator uses slot 38 and
		// lowers the end to 39, so the loop stops with iParam at 39.
		while(iParam < iCount){
			int i_ContextMenuType = (int) parameterHelper.getLongParameter(1, id,null,iParam++,pageMemory);
			if(i_ContextMenuType == 0 || i_ContextMenuType == 1){
				
				// The raw slot value is first tried as a numeric language string ID; the loop has
				// no break, so the last map entry holding that number supplies the text ID.
				Long textId = Long.valueOf(parameterArray[iParam].Value);
				//Search for the corresping String-ID
				String str_text = null;
				if(GlobalMemory.LanguageStringIdMap.containsValue(textId)){
					Iterator<Map.Entry<String,Long>> entries = GlobalMemory.LanguageStringIdMap.entrySet().iterator();
					while (entries.hasNext()) {
						Map.Entry<String,Long> current = entries.next();
						if(current.getValue().longValue() == textId.longValue()){
							str_text = current.getKey();
						}
					}		
				}else{
					// The number is unknown, so the slot is read as a plain string and later
					// treated as the text ID itself.
					str_text = parameterHelper.getStringParameter(1, id, null,iParam,pageMemory);
				}
				// Neither read above advances iParam, so it is advanced here.
				iParam++;
				
				boolean b_SeperateConfig = parameterHelper.getBooleanParameter(1, id,null,iParam++,pageMemory);
				JMDTFont mMenuFont = null;
				if(b_SeperateConfig){
					// A separate font occupies one extra slot.
					iCount++;
					String str_font = parameterHelper.getStringParameter(1, id,null,iParam++,pageMemory);
					mMenuFont = JMDTFont.fn_createFontByString(str_font);
				}else{
					mMenuFont = m_defaultFont;
				}
				
				//Search for the corresping String-ID
				Long toolTipTextId = Long.valueOf(parameterArray[iParam].Value);
				// The tooltip slot is resolved the same way as the text slot: language map first,
				// plain string otherwise.
				String str_toolTipText = null;
				if(GlobalMemory.LanguageStringIdMap.containsValue(toolTipTextId)){
					Iterator<Map.Entry<String,Long>> entries = GlobalMemory.LanguageStringIdMap.entrySet().iterator();
					while (entries.hasNext()) {
						Map.Entry<String,Long> current = entries.next();
						if(current.getValue().longValue() == toolTipTextId.longValue()){
							str_toolTipText = current.getKey();
						}
					}		
				}else{
					str_toolTipText = parameterHelper.getStringParameter(1, id, null,iParam,pageMemory);
				}
				iParam++;
				
				
				Icon menuIcon = null;
				if(i_ContextMenuType == 1){
					// An icon entry adds two slots, the file name and the size type.
					iCount += 2;
					String iconfilename = parameterHelper.getStringParameter(1, id,null,iParam++,pageMemory);
					InputStream inputStream = GlobalMemory.Applet.getResourceStream(iconfilename);
					String s_mimeType = GlobalMemory.Applet.getMimeTypeofPicture(iconfilename);
					Image currentImage = Jimi.getImage(inputStream, s_mimeType);

					int i_imageHeight = 16;
					int i_imageWidth = 16;
					// Size types: 0 default icon size, 1 image size, 2 height of the entry font
					// with the width derived, 3 explicit width and height from two more slots. Any
					// other value keeps 16x16.
					int i_SizeType = (int) parameterHelper.getLongParameter(1, id,null,iParam++,pageMemory);

					boolean b_OnlyHeightAdjustment = false;
					switch(i_SizeType){
						case 0:{//Default Size
							i_imageHeight = m_iDefaultIconHeight;
							i_imageWidth = m_iDefaultIconWidth;
							break;
						}
						case 1:{//Real Image Size
							i_imageHeight = currentImage.getHeight(null);
							i_imageWidth = currentImage.getWidth(null);
							break;
						}
						case 2:{//Only adjsust the height
							// A 1x1 image exists only to obtain a Graphics for the font metrics.
							Graphics g = new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB).getGraphics();
							g.setFont(mMenuFont);
							int iHelp = g.getFontMetrics().getHeight();
							i_imageHeight = iHelp; 
							// -1 is turned into 1 by ScaleImage, and the width is ignored there
							// because only the height is used.
							i_imageWidth = -1;//Just for validation
							b_OnlyHeightAdjustment = true;
							break;
						}
						case 3:{//User specified values
							iCount += 2;
							i_imageWidth = (int) parameterHelper.getLongParameter(1, id,null,iParam++,pageMemory);
							i_imageHeight = (int) parameterHelper.getLongParameter(1, id,null,iParam++,pageMemory);
							break;
						}
					}
					
					currentImage = ScaleImage(currentImage, i_imageWidth, i_imageHeight,b_OnlyHeightAdjustment);
					
					menuIcon = new ImageIcon(currentImage);
				
				}
				
				// The text is always passed as a text ID, so the label is translated, recorded in
				// m_Menu_to_Lang_Map and refreshed by initLanguage.
				addMenuItem(str_text,null,str_toolTipText, menuIcon,mMenuFont);
			}else if(i_ContextMenuType == 2 ){
				m_ContextMenu.addSeparator();
				// A separator used only its type slot instead of the four counted for it.
				iCount = iCount - 3;
			}
		}
		
		// Read after all entries, so its slot position depends on the entries above.
		if(PARAM_GRADINET_PAINT != -1){
			JMDTGradientPaint gradientPaint = parameterHelper.getGradientPaintParameter(1, id, null, iParam++, pageMemory);
			m_Colors = gradientPaint.getColors();
			m_Fractions  = gradientPaint.getFractions();
		}
		
		//Add me as PopupMenuListener
		m_ContextMenu.addPopupMenuListener(this);
		
		//Save the contextmenu, to show it later
		JMDTContextMenuManager.fn_addContextMenu(pageMemory.PageInfo.GuiInfo.GuiElementInfoArray[this.id].Description, this);

	}
	
	/**
	 * Scales the image while keeping its aspect ratio. Normally the smaller of the two ratios is
	 * used so the image fits the box; with bScaleHeight only the height ratio counts.
	 */
	private Image ScaleImage(Image source,int iWidth,int iHeight,boolean bScaleHeight){

		// Negative sizes are made positive and zero becomes 1, so the divisions below never divide
		// by zero through these values.
		iWidth = iWidth<0?iWidth*-1:(iWidth<1?1:iWidth);
		iHeight = iHeight<0?iHeight*-1:(iHeight<1?1:iHeight);
		
		/**
		 * Scale Content
		 */
		int iOriginalHeight = source.getHeight(null);
		int iOriginalWidth  = source.getWidth(null);
		// Example: a 32x16 source in a 16x16 box has a height ratio of 1 and a width ratio of 0.5,
		// so the width ratio wins and the result is 16x8. With bScaleHeight and height 15, a 32x32
		// source becomes 15x15.
		double dFactor = 1;
		//Adjust the factor
		if(bScaleHeight == false && !(((double)iHeight/(double) iOriginalHeight)<((double)iWidth/(double) iOriginalWidth)) ){
			dFactor = (double)iWidth/(double) iOriginalWidth;
		}else{
			dFactor = (double)iHeight/(double) iOriginalHeight;
		}
		
		// Image.getWidth and getHeight return -1 while the size is unknown, which makes the factor
		// negative; it then falls back to 1.
		if(dFactor <= 0){
			dFactor = 1;//Prevent an invalid scale factor
		}
		
		//Scale content of the image
		return source.getScaledInstance((int)(iOriginalWidth*dFactor), (int)(iOriginalHeight*dFactor), Image.SCALE_SMOOTH);

	}

	/**
	 * Maps -1→1, -2→2, -3→4 and -4→3 and leaves other values unchanged. In the layout above these
	 * are add by text ID, add text, remove by text ID and add separator.
	 */
	protected int CorrectNegativeValues(int iHash) {
		switch (iHash) {
			case -1:{
				iHash = 1;
				break;
			}
			case -2:{
				iHash = 2;
				break;
			}
			case -3:{
				iHash = 4;
				break;
			}
			case -4:{
				iHash = 3;
				break;
			}
		}
		return iHash;
	}

	/**
	 * Runs exactly one action, chosen by the corrected index, while holding the popup lock; an
	 * index that matches nothing is ignored.
	 */
	@Override
	public void setGUIObject(JMDTGuiObject guiObject) {

		int iHash = CorrectNegativeValues(guiObject.getIndex());
		synchronized (m_ContextMenu) {

			// The string is treated as a text ID: translated label, default font, no tooltip and
			// no icon. A text ID already present, ignoring case, is not added again.
			if(PARAM_ADD_TEXTID != -1 && PARAM_ADD_TEXTID ==  iHash ){
				addMenuItem(guiObject.getString(),null,null,null,m_defaultFont);
			}else if(PARAM_ADD_TEXT != -1 && PARAM_ADD_TEXT ==  iHash ){
				// The string is used literally; if an entry with the same text exists, nothing is
				// added.
				addMenuItem(null,guiObject.getString(),null,null,m_defaultFont);
			}else if(PARAM_ADD_SEPARATOR != -1 && PARAM_ADD_SEPARATOR ==  iHash ){
				// addMenuItem adds a separator when both texts are null.
				addMenuItem(null,null,null,null,null);
			}else  if(PARAM_REMOVE_SEPARATOR != -1 && PARAM_REMOVE_SEPARATOR ==  iHash ){
				// The separator number is parsed as a double and truncated, so "2.0" and "2" both
				// select the third separator (zero-based); a non-numeric string throws
				// NumberFormatException.
				int iSeperatorCounter = (int)(Double.parseDouble(guiObject.getString()));
				Component correctSeperator = FindSeperator(iSeperatorCounter);
				if(correctSeperator != null){
					m_ContextMenu.remove(correctSeperator);
				}
			}else if(PARAM_REMOVE_TEXTID != -1 && PARAM_REMOVE_TEXTID ==  iHash){
				synchronized (m_Menu_to_Lang_Map) {
					JMenuItem miRemoveItem = FindMenuItemWithTextID(guiObject.getString());
					if(miRemoveItem != null){
						m_Menu_to_Lang_Map.remove(miRemoveItem);
						synchronized (m_MenuToolTip_to_Lang_Map) {
							m_MenuToolTip_to_Lang_Map.remove(miRemoveItem);
						}
						m_ContextMenu.remove(miRemoveItem);
					}
				}
			}else  if(PARAM_REMOVE_TEXT != -1 && PARAM_REMOVE_TEXT ==  iHash ){
				
				// Removes every entry whose displayed text equals the string, not only the first.
				Iterator<JMenuItem> foundEntryInterator = FindMenuItemsWithText(guiObject.getString()).iterator();
				while(foundEntryInterator.hasNext()){
					JMenuItem current = foundEntryInterator.next();
					m_ContextMenu.remove(current);
				}
			}else if(PARAM_REMOVE_ALL != -1 && PARAM_REMOVE_ALL ==  iHash){
				synchronized (m_Menu_to_Lang_Map) {
					m_Menu_to_Lang_Map.clear();
				}
				synchronized (m_MenuToolTip_to_Lang_Map) {
					m_MenuToolTip_to_Lang_Map.clear();
				}
				m_ContextMenu.removeAll();
			}else if(PARAM_MOVE_UP_TEXT != -1 && PARAM_MOVE_UP_TEXT ==  iHash){
				
				// Each matching entry is moved one step separately, in popup order.
				Iterator<JMenuItem> foundEntryInterator = FindMenuItemsWithText(guiObject.getString()).iterator();
				while(foundEntryInterator.hasNext()){
					moveMenuItem(FUNCTION_TYPE_MOVE_UP, foundEntryInterator.next());
				}
			}else if(PARAM_MOVE_UP_TEXTID != -1 && PARAM_MOVE_UP_TEXTID ==  iHash){
				synchronized (m_Menu_to_Lang_Map) {
					JMenuItem miCorrectItem = FindMenuItemWithTextID(guiObject.getString());
					if(miCorrectItem != null){
						moveMenuItem(FUNCTION_TYPE_MOVE_UP, miCorrectItem);
					}
				}
			}else  if(PARAM_MOVE_UP_SEPERATOR != -1 && PARAM_MOVE_UP_SEPERATOR ==  iHash ){
				int iSeperatorCounter = (int)(Double.parseDouble(guiObject.getString()));
				Component correctSeperator = FindSeperator(iSeperatorCounter);
				if(correctSeperator != null){
					moveMenuItem(FUNCTION_TYPE_MOVE_UP, correctSeperator);
				}
			}else if(PARAM_MOVE_TOP_TEXT != -1 && PARAM_MOVE_TOP_TEXT ==  iHash){
				
				Iterator<JMenuItem> foundEntryInterator = FindMenuItemsWithText(guiObject.getString()).iterator();
				while(foundEntryInterator.hasNext()){
					moveMenuItem(FUNCTION_TYPE_MOVE_TOP, foundEntryInterator.next());
				}
			}else if(PARAM_MOVE_TOP_TEXTID != -1 && PARAM_MOVE_TOP_TEXTID ==  iHash){
				synchronized (m_Menu_to_Lang_Map) {
					JMenuItem miCorrectItem = FindMenuItemWithTextID(guiObject.getString());
					if(miCorrectItem != null){
						moveMenuItem(FUNCTION_TYPE_MOVE_TOP, miCorrectItem);
					}
				}
			}else  if(PARAM_MOVE_TOP_SEPERATOR != -1 && PARAM_MOVE_TOP_SEPERATOR ==  iHash ){
				int iSeperatorCounter = (int)(Double.parseDouble(guiObject.getString()));
				Component correctSeperator = FindSeperator(iSeperatorCounter);
				if(correctSeperator != null){
					moveMenuItem(FUNCTION_TYPE_MOVE_TOP, correctSeperator);
				}
			}else if(PARAM_MOVE_DOWN_TEXT != -1 && PARAM_MOVE_DOWN_TEXT ==  iHash){
				
				Iterator<JMenuItem> foundEntryInterator = FindMenuItemsWithText(guiObject.getString()).iterator();
				while(foundEntryInterator.hasNext()){
					moveMenuItem(FUNCTION_TYPE_MOVE_DOWN, foundEntryInterator.next());
				}
			}else  if(PARAM_MOVE_DOWN_TEXTID != -1 && PARAM_MOVE_DOWN_TEXTID ==  iHash ){
				synchronized (m_Menu_to_Lang_Map) {
					JMenuItem miCorrectItem = FindMenuItemWithTextID(guiObject.getString());
					if(miCorrectItem != null){
						moveMenuItem(FUNCTION_TYPE_MOVE_DOWN, miCorrectItem);
					}
				}
			}else  if(PARAM_MOVE_DOWN_SEPERATOR != -1 && PARAM_MOVE_DOWN_SEPERATOR ==  iHash ){
				int iSeperatorCounter = (int)(Double.parseDouble(guiObject.getString()));
				Component correctSeperator = FindSeperator(iSeperatorCounter);
				if(correctSeperator != null){
					moveMenuItem(FUNCTION_TYPE_MOVE_DOWN, correctSeperator);
				}
			}else if(PARAM_MOVE_BOTTOM_TEXT != -1 && PARAM_MOVE_BOTTOM_TEXT ==  iHash){
				
				Iterator<JMenuItem> foundEntryInterator = FindMenuItemsWithText(guiObject.getString()).iterator();
				while(foundEntryInterator.hasNext()){
					moveMenuItem(FUNCTION_TYPE_MOVE_BOTTOM, foundEntryInterator.next());
				}
			}else if(PARAM_MOVE_BOTTOM_TEXTID != -1 && PARAM_MOVE_BOTTOM_TEXTID ==  iHash){
				synchronized (m_Menu_to_Lang_Map) {
					JMenuItem miCorrectItem = FindMenuItemWithTextID(guiObject.getString());
					if(miCorrectItem != null){
						moveMenuItem(FUNCTION_TYPE_MOVE_BOTTOM, miCorrectItem);
					}
				}
			}else  if(PARAM_MOVE_BOTTOM_SEPARATOR != -1 && PARAM_MOVE_BOTTOM_SEPARATOR ==  iHash ){
				int iSeperatorCounter = (int)(Double.parseDouble(guiObject.getString()));
				Component correctSeperator = FindSeperator(iSeperatorCounter);
				if(correctSeperator != null){
					moveMenuItem(FUNCTION_TYPE_MOVE_BOTTOM, correctSeperator);
				}
			}
		}
	}
	
	/**
	 * Reorders by removing the component and inserting it again; returns true when a move was
	 * performed. The component array is a snapshot taken before the removal.
	 */
	protected boolean moveMenuItem(int iType,Component item) {

		Component[] components = m_ContextMenu.getComponents();
		if(iType == FUNCTION_TYPE_MOVE_TOP || iType == FUNCTION_TYPE_MOVE_BOTTOM){
			if(iType == FUNCTION_TYPE_MOVE_TOP){
				m_ContextMenu.remove(item);
				m_ContextMenu.add(item, 0);
				return true;
			}else if(iType == FUNCTION_TYPE_MOVE_BOTTOM){
				// Inserting at length-1 after the removal puts the item at the end. Example: with
				// 4 components the target is 3, and after removal 3 remain, so index 3 appends.
				int iLastPos = components.length - 1;
				// When the last component is helpEntry, the target moves two slots earlier so the
				// item is placed in front of it.
				if(components[iLastPos] == helpEntry){
					//We have here our help entry. So we have to move this item in front of the "help entry"
					iLastPos = iLastPos -2;
				}
				if(iLastPos >= 0){
					m_ContextMenu.remove(item);
					m_ContextMenu.add(item, iLastPos);
					return true;
				}
			}
		}else{
			for (int i = 0; i < components.length; ++i) {
				if(components[i] == item){
					//Yes, we find our correct JMenuItem, Now we can start with the action
		
					if(iType == FUNCTION_TYPE_MOVE_UP){
						// Up is clamped at 0. Example: in [A,B,C], moving B gives target 0; after
						// removal [A,C], inserting at 0 gives [B,A,C].
						i= i-1;
						if(i < 0){
							i = 0;
						}
					}else if(iType == FUNCTION_TYPE_MOVE_DOWN){
						i++;
					}
					
					// Down past the end is rejected. Example: in [A,B,C], moving A gives target 1
					// and [B,A,C], while moving C gives target 3 and returns false.
					if(i >= 0 && i < components.length){
						m_ContextMenu.remove(item);
						m_ContextMenu.add(item, i);
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the first item whose stored text ID equals the text exactly; HashMap order decides
	 * which one when several match, and null means none.
	 */
	protected JMenuItem FindMenuItemWithTextID(String text){
		synchronized (m_Menu_to_Lang_Map) {
			//Search here in the language map for the string Text ID
			Iterator<Map.Entry<JMDTMenuItem,String>> iter_MenuLoop = m_Menu_to_Lang_Map.entrySet().iterator();
			Map.Entry<JMDTMenuItem,String> currentEntry;
			while(iter_MenuLoop.hasNext()){
				currentEntry = iter_MenuLoop.next();
				if(currentEntry.getValue().equals(text)){
					return currentEntry.getKey();
				}
			}
		}
	
		return null;
	}
	
	/**
	 * Collects every JMenuItem in the popup whose current displayed text equals the given text; an
	 * empty list means none.
	 */
	protected ArrayList<JMenuItem> FindMenuItemsWithText(String text){
		ArrayList<JMenuItem> foundEntries = new ArrayList<JMenuItem>();
		//Search the menu
		for (Component c : m_ContextMenu.getComponents()) {
			if(c instanceof JMenuItem){
				// Each label is read while holding the component's AWT tree lock.
				synchronized (c.getTreeLock()) {
					if(((JMenuItem) c).getText().equals(text)){
						foundEntries.add((JMenuItem) c);
					}
				}
			}
		}
		return foundEntries;
	}
	
	/**
	 * Returns the separator with the given zero-based index among separators only, or null for a
	 * negative index or one past the last separator.
	 */
	protected Component FindSeperator(int iSeperatorIndex){

		Component[] components = m_ContextMenu.getComponents();
		for (int i = 0; i < components.length && iSeperatorIndex >= 0; ++i) {
			// Example: with [A, S1, B, S2] and index 1, S1 lowers the counter to 0 and S2 is
			// returned.
			if(components[i] instanceof JSeparator){
				//Yes, we found a separator
				//The separator with the requested zero based index is returned
				if(iSeperatorIndex-- <=0){
					return components[i];
				}
			}
		}
		
		return null;
	}

	/**
	 * Gives every icon the width of the widest original icon by centring it on a transparent
	 * image. It first polls every 20 ms until the popup is hidden, while holding the popup lock,
	 * so other code that locks the popup waits meanwhile.
	 */
	protected void AdjustIconSize(){
		//Asjust the size of the icons
		synchronized (m_ContextMenu) {
			while(m_ContextMenu.isVisible()){
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
			}
			
			// Min and max are taken over the original icons, so padding added by earlier calls
			// does not widen later ones.
			int i_MaxWidth = -1;
			int i_MinWidth = Integer.MAX_VALUE; 
		    //Search for the max icon width
			for (Component c : m_ContextMenu.getComponents()) {
				if(c instanceof JMDTMenuItem ){
					Icon currentIcon = ((JMDTMenuItem)c).fn_getOriginalIcon();
					if(currentIcon != null){
						int iCurrentWidth = currentIcon.getIconWidth();
						if(i_MaxWidth < iCurrentWidth){
							i_MaxWidth = iCurrentWidth;
						}
						if(i_MinWidth > iCurrentWidth){
							i_MinWidth  = iCurrentWidth;
						}
					}
				}
			}

			//Change the icons
			if(i_MaxWidth > i_MinWidth){//No need, if all entries have exact the same size
				// Example: original widths 16 and 24 give max 24, so a 16-wide icon is painted at
				// x=(24-16)/2=4 on a 24-wide image of the same height.
				for (Component c : m_ContextMenu.getComponents()) {
					if(c instanceof JMDTMenuItem ){
						Icon currentIcon = ((JMDTMenuItem)c).getIcon();
						if(currentIcon != null){
							if(currentIcon.getIconWidth() != i_MaxWidth){
								//Center the original icon on an image with the max width
								BufferedImage bImage = null; 
								// Centring always starts from the original icon when there is one,
								// so repeated calls do not stack padding.
								if(((JMDTMenuItem)c).fn_getOriginalIcon() != null){
									currentIcon = ((JMDTMenuItem)c).fn_getOriginalIcon();
								}
								if(currentIcon != null){
									bImage = new BufferedImage(i_MaxWidth, currentIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
								}else{
									bImage = new BufferedImage(i_MaxWidth, 1, BufferedImage.TYPE_INT_ARGB);
								}
								currentIcon.paintIcon(null, bImage.getGraphics(), (i_MaxWidth - currentIcon.getIconWidth())/2, 0);
								ImageIcon newIcon = new ImageIcon(bImage);
								((JMenuItem)c).setIcon(newIcon);
							}
						}
					}
				}			
		    }
		}
	}
	
	/**
	 * Three modes: both texts null adds a separator and returns null; text only adds a literal
	 * entry unless an entry with that text exists; a text ID adds a translated entry once per ID
	 * and records it, plus its tooltip, for retranslation. Returns the added item or null.
	 * AdjustIconSize runs in every case.
	 */
	protected JMDTMenuItem addMenuItem(String textid,String text,String toolTipText,Icon icon,JMDTFont font){
		//Create the new entry
		JMDTMenuItem newItem = null;
		
		// UIManager defaults are application-wide and are read when a menu item installs its UI,
		// so items created after this point use the colour.
		if(m_SelectedColor != null){
			UIManager.put("MenuItem.selectionBackground",m_SelectedColor);
		}
		
		if(textid == null && text == null){
			
			m_ContextMenu.addSeparator();
			
		}else if(textid == null){

			newItem = new JMDTMenuItem(text, icon);
			//Check if the Menu Entry will exists
			for (Component c : m_ContextMenu.getComponents()) {
				// The duplicate check only looks at JMDTMenuItem entries with equal displayed
				// text.
				if(c instanceof JMDTMenuItem ){
					if(((JMenuItem)c).getText().equals(text)){
						newItem = null;
						break;
					}
				}
			}

		}else{

			/**
			 * An entry with a text ID is only added once per text ID.
			 */
			synchronized (m_Menu_to_Lang_Map) {
				// The label is the translation, while the map keeps the ID, so initLanguage can
				// refresh it.
				String textValue = ParameterHelper.getInstance().loadStringOrPlaceholder(textid);
				newItem = new JMDTMenuItem(textValue, icon);
				// Whether the map already holds an equal key is decided by JMDTMenuItem's equals
				// and hashCode.
				if(m_Menu_to_Lang_Map.containsKey(newItem)){
					//The menu item is already in the list, so we must free the reference to fall of the add
					newItem = null;
				}else{						
					// Duplicates are detected by text ID, ignoring case, because two entries with
					// different IDs can show the same translated text.
					boolean bNotInMap =true;
					//Normaly we should search for the text in the containsKey().
					//But this will cause a problem, because a prepared text can be...
					//...translated into the requested word. So we have to handle different objects
					//with the same text. So we will search just for the textID!
					Iterator<String> TextIDLoops = m_Menu_to_Lang_Map.values().iterator();
					while (TextIDLoops.hasNext() && bNotInMap) {
						String currentText = (String) TextIDLoops.next();
						if(currentText.equalsIgnoreCase(textid)){
							bNotInMap = false;
						}
					}
					if(bNotInMap){
						m_Menu_to_Lang_Map.put(newItem,textid);
					}else{
						//The menu item is already in the list, so we must free the reference to fall of the add
						newItem = null;
					}
				}
			}

			// Tooltips are only applied in the text ID path, and only when an item was actually
			// created.
			if(toolTipText != null){
				synchronized (m_MenuToolTip_to_Lang_Map) {
					if(newItem != null){
						//Yes, the menuItem was build successful. So we can add a toolTipText if available
						String str_toolTipText = ParameterHelper.getInstance().loadStringOrPlaceholder(toolTipText);
						newItem.setToolTipText(str_toolTipText);
						if(m_MenuToolTip_to_Lang_Map.containsKey(newItem) == false){
							m_MenuToolTip_to_Lang_Map.put(newItem,toolTipText);
						}
					}
				}
			}
		}

		if(newItem != null){
			// Transparent and non-opaque so the popup's gradient shows through the entry.
			newItem.setBackground(new Color(0,0,0,0));
			newItem.setOpaque(false);
			if(font != null){
				newItem.setFont(font);
				newItem.setForeground(font.fn_getColor());
			}
			//Wait until the menu is hidden before adding the entry
			synchronized (m_ContextMenu) {
				// Entries are only inserted while the popup is hidden, polling every 20 ms under
				// the popup lock.
				while(m_ContextMenu.isVisible()){
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
					}
				}
				m_ContextMenu.add(newItem);
				// Registering this class as listener lets actionPerformed record the click and
				// forward a GUI message.
				newItem.addActionListener(this);
			}
		}
		
		AdjustIconSize();
		return newItem;
	}
	
	/**
	 * Overridden so that showing or hiding this element shows or hides the popup instead.
	 */
	@Override
	public void setVisible(boolean flag){
		if(flag){
			// The synthetic click is flagged as a popup trigger with button 1, which the Right and
			// Both modes accept. All context values are null, so getGuiObject afterwards reports
			// null for them.
			showContextMenu(new MouseEvent(GlobalMemory.Applet.mainJFrame.getContentPane(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),0, 0, 0, 0,0, 0,true,MouseEvent.BUTTON1),null,null,null,null);
		}else{
			m_ContextMenu.setVisible(false);
		}
	}
	
	/**
	 * Reports the popup's visibility, not the component's.
	 */
	@Override
	public boolean isVisible(){
		if(m_ContextMenu == null){
			return false;
		}else{
			return m_ContextMenu.isVisible();
		}
	}
	
	/**
	 * Shows the popup at the mouse position if it is not already open. The position is taken from
	 * the source, its parents, the main frame or (0,0), in that order of preference.
	 */
	protected void makeVisible(Component source){
		
		/**
		 * Its possible, that the source is null.
		 * In this case the content pane of the main frame is used.
		 */
		if(source == null){
			source = GlobalMemory.Applet.mainJFrame.getContentPane();
		}
		
		/**
		 * Fallback to the mainJFrame, if the content pane is not available
		 */
		if(source == null){
			source = GlobalMemory.Applet.mainJFrame;
		}
		
		if(source != null){
			/**
			 * Get the Mouse Position inside the selected source.
			 * If the source returns no position, its parents are asked.
			 */
			Point mousePos = source.getMousePosition();
			// Walks up the parent chain until some container reports the pointer; the popup is
			// then shown relative to that container.
			while(mousePos == null && source.getParent() != null){
				source = source.getParent();
				mousePos = source.getMousePosition();
			}
			
			// Last resort: the frame's coordinates are used even though the source may be a
			// different component.
			if(mousePos == null){
				/**
				 * Last resort. Take the mouse position from the main jframe
				 * This is not correct, but better then an exception and working only partially
				 */
				mousePos = GlobalMemory.Applet.mainJFrame.getMousePosition();
				if(mousePos == null){
					mousePos = new Point(0,0);
				}
			}
			
			/*
			 * Show the context menu at the mouse position, if it is not already visible
			 */
			if(m_ContextMenu.isVisible() == false){
				// Opening happens under the popup lock, the same lock that addMenuItem and
				// AdjustIconSize hold while they wait for the popup to close.
				synchronized (m_ContextMenu) {
					m_ContextMenu.getSize();

					m_ContextMenu.show(source, mousePos.x, mousePos.y);
				}
			}
		}
	}
	
	/**
	 * Returns false without any side effect when the event does not match the click mode.
	 * Otherwise it stores the context, appends the help copy and opens the popup, then returns
	 * true.
	 */
	public boolean showContextMenu(MouseEvent mouse,String guiname,String displayedTextID,String displayedValue,JMenuItem menuHelp){
		
		//Check if we have the correct trigger
		switch (m_ClickMode) {
			// Uses the BUTTON1 modifier bit rather than getButton.
			case Left:{
				if( (mouse.getModifiers() & MouseEvent.BUTTON1_MASK)==0 ){
					return false;
				}
				break;
			}
			case Right:{
				if(! mouse.isPopupTrigger() && mouse.getButton() != MouseEvent.BUTTON3){
					return false;
				}
				break;
			}
			case Both:{
				if( !mouse.isPopupTrigger() && (mouse.getModifiers() & MouseEvent.BUTTON1_MASK)==0 ){
					return false;
				}
				break;
			}
		}
		

		// Hiding first fires popupMenuWillBecomeInvisible, which removes any earlier help copy, so
		// the menu reopens at the new position with at most one help entry.
		if(m_ContextMenu.isVisible()){
			m_ContextMenu.setVisible(false);
		}
		
		// Stored before showing, so getGuiObject reflects the element that opened the menu most
		// recently.
		m_strLastGuiName = guiname;
		m_strLastGuiTextID = displayedTextID;
		m_strLastGuiValue = displayedValue;

		if(menuHelp != null){
			//Copy the menuHelp entry instead of adding the original JMenuItem
			m_MenuItemHelp = new JMDTMenuItem(menuHelp.getText());
			//Copy all ActionListeners, to keep the same funcionality like the original menuitem.
			for (ActionListener l : menuHelp.getActionListeners()) {
				// A Swing component can have only one parent, so the help entry is copied to leave
				// the original in its own menu. Only the original's listeners are copied, so this
				// class handles clicks on the copy only if the original already had it as a
				// listener.
				m_MenuItemHelp.addActionListener(l);
			}
			if(m_helpFont != null){
				m_MenuItemHelp.setFont(m_helpFont);
				m_MenuItemHelp.setForeground(m_helpFont.fn_getColor());
			}
			// The help copy is always appended last, after all regular entries.
			m_ContextMenu.add(m_MenuItemHelp);
		}
		

		//Show the menu
		makeVisible(mouse.getComponent());
		
		return true;
	}

	/**
	 * Records the clicked entry, then sends a message whose value is parameterElementIndex.
	 * Receivers read the details back through getGuiObject.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		//Set the last clicked menu item
		//Only sources of the type JMDTMenuItem are stored
		if(e.getSource() instanceof JMDTMenuItem){
			m_miLastClickedMenuItem = (JMDTMenuItem) e.getSource();
		}
		// The coordinates -1 and the index 0 are placeholders; only the value carries information.
		JMDTGuiObject guiObject = new JMDTGuiObject(-1,-1,-1,0,0,null,0);
		guiObject.setValue(parameterElementIndex);
		fireMDTGUIMessage(guiObject);
	}

	/**
	 * The menu shows no text or value of its own, so both accessors return null.
	 */
	@Override
	protected String getDisplayedTextID() {
		return null;
	}

	@Override
	protected String getDisplayedValue() {
		return null;
	}

	/**
	 * Both close paths remove the help copy, so it exists only while the popup is open.
	 */
	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		removeHelpMenuEntry(e);
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		removeHelpMenuEntry(e);
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		//Nothing to do, but needed
	}

	/**
	 * Can be called repeatedly: after the first removal the field is null and later calls do
	 * nothing.
	 */
	protected void removeHelpMenuEntry(PopupMenuEvent e) {
		if(m_MenuItemHelp != null){
			m_ContextMenu.remove(m_MenuItemHelp);
			m_MenuItemHelp = null;
		}
	}

	/**
	 * Hidden, moved and resized are all routed to componentShown so the element is always forced
	 * back to its hidden 1x1 state.
	 */
	@Override
	public void componentHidden(ComponentEvent e) {
		// Indirectly handled by "componentShown" method
		componentShown(e);
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		// Indirectly handled by "componentShown" method
		componentShown(e);
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Indirectly handled by "componentShown" method
		componentShown(e);
	}

	/**
	 * setBounds fires moved or resized events only when the bounds actually change, so resetting
	 * to the same bounds does not loop.
	 */
	@Override
	public void componentShown(ComponentEvent e) {
		this.setBounds(1, 1, 1, 1);
		// Goes through the overridden setVisible and so closes the popup; any move, resize, show
		// or hide of this element therefore closes an open menu.
		this.setVisible(false);
		this.setOpaque(false);
	}
	
}
