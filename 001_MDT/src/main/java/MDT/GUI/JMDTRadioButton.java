/*
 * Wraps a Swing radio button in a one-cell grid panel and configures it from page parameters whose
 * indices depend on the element's version. Buttons whose trimmed "connected with" alias matches
 * join one ButtonGroup, kept in a static map shared by every instance. Selecting the button sends
 * a message carrying parameterElementIndex, and getGuiObject/setGUIObject read and write bounds
 * (indices -4 to -1), selection, orientation and caption. The icon-to-text gap is not computed
 * right away: outer painting and layout changes raise m_bNeedLayout, and the inner button's next
 * paint computes the gap and clears the flag.
 */
package MDT.GUI;

import MDT.GUI.Event.JMDTGuiElementListener;
import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTFont;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 * Button element like JRadioButton 
 */
public final class JMDTRadioButton extends JMDTAbstractGuiElement implements ItemListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Keyed by trimmed alias and shared by all instances, so every access locks the map; dispose
	 * and finalize drop a group once its last button leaves.
	 */
	private static HashMap<String, ButtonGroup> ButtonGroups = new HashMap<String, ButtonGroup>();

	// Parameter Indices
	private int PARAM_FUNCTIONTYPE = -1;
	/**
	 * An index of -1 means the version has no such parameter, and initialize skips it.
	 */
	private int PARAM_TOOLTIPTEXT = -1;
	private int PARAM_HELP_PATH = -1;
	private int PARAM_SELECTED = -1;
	private int PARAM_ORIENTATION = -1;
	private int PARAM_CAPTION = -1;
	private int PARAM_CAPTION_FONT = -1;
	/**
	 * Index 7 for versions 0 and 1 but 8 from version 2 on, because text alignment takes slot 7
	 * there.
	 */
	private int PARAM_CONNECTED_WITH = -1;
	/**
	 * Stays -1 for versions 0 and 1, so alignment is never read and setIcontoTextSpace never
	 * raises the layout flag for them.
	 */
	private int PARAM_TEXT_ALIGNMENT = -1;
	private int PARAM_CONTEXT_MENU_NAME = -1;
	
	/**
	 * Installed on the button in initialize, before the item listener is added.
	 */
	private JToggleButton.ToggleButtonModel m_modelButton = new JToggleButton.ToggleButtonModel(); //model
	/**
	 * Raised by the outer paintComponent and setIcontoTextSpace; only the inner paintComponent
	 * clears it after it sets the gap.
	 */
	private boolean m_bNeedLayout = false;
	
	private JRadioButton m_ctrlRadioButton = new JRadioButton() { //radio button
		private static final long serialVersionUID = 1L;
		
		@Override
		public JToolTip createToolTip() {
			return new JMDTMultilineToolTip();
		}

		@Override
		public void paintComponent(Graphics g) {
			Graphics2D g2d = (Graphics2D)g;
	        Object originalAntialiasingValue =
	                g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
	        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                RenderingHints.VALUE_ANTIALIAS_ON);
	        
	        // The gap is recalculated only when flagged and a caption font exists, because the
	        // alignment comes from m_font.
	        if(m_bNeedLayout && (m_font != null) && (g != null)){ //need to fix the Icon-to-text space
				    //calculate the text space
				    int nWidth = getWidth() - getInsets().left - getInsets().right; 
				    // Usable width is the button width minus insets and icon. Without a custom
				    // icon the default radio icon of a BasicRadioButtonUI is used, and other UIs
				    // leave the width unreduced.
				    if(getIcon() != null){ 
				    	nWidth -= getIcon().getIconWidth();
				    }else{ 
				    	if(getUI() instanceof BasicRadioButtonUI){
				    		nWidth -= ((BasicRadioButtonUI)getUI()).getDefaultIcon().getIconWidth(); 
				    	}
				    }
				    
				    Rectangle2D rect = g.getFontMetrics(m_font).getStringBounds(getText(), null);
				    //compute the new space
				    int nGapIconText = getIconTextGap();
				    // Example: width 200, no insets, 13-pixel icon gives nWidth 187; text 60 wide.
				    // LEFT with text on the left gives a gap of 127. CENTER gives 93 - 30 = 63.
				    // Any result under 4 becomes 4.
				    switch(m_font.fn_getAlignmentSwingConstant()){
				    	case SwingConstants.LEFT:{
				    		if(m_bTextOrientation){
				    			nGapIconText = nWidth - (int)rect.getWidth();
				    		}else{
				    			nGapIconText  = 4; //standard
				    		}
				    		break;				    	}
				    	case SwingConstants.CENTER:{
				    		nGapIconText = (int)(nWidth / 2) - ((int)rect.getWidth()) / 2; 
				    		break;
				    	}
				    	case SwingConstants.RIGHT:{
				    		if(!m_bTextOrientation){
				    			nGapIconText = nWidth - (int)rect.getWidth();
				    		}else{
				    			nGapIconText  = 4; //standard
				    		}				    		
				    		break;				    	}
				    	//always the same
				    	default: break;				    	}
				    //check the limit
				    if(nGapIconText < 4){ nGapIconText = 4; }
				    //set the new Icon-to-text gap
				    setIconTextGap(nGapIconText);
				    //reset the state
				    m_bNeedLayout = false;
				}
				// Runs after setIconTextGap so this paint already uses the new gap; the
				// antialiasing hint is restored afterwards.
				super.paintComponent(g);
		        //Restore Antialiasing original rendering hint:   		
		        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		            	originalAntialiasingValue); 
		}
	};
	@Override
	protected JComponent getBaseComponent() {
		return m_ctrlRadioButton;
	}

	/**
	 * True puts the text left of the icon and right-aligns the button contents; false does the
	 * reverse.
	 */
	private boolean m_bTextOrientation = false; //text orientation
	private JMDTFont m_font = null;

	/**
	 * Text ID of the caption parameter; cleared once a caption arrives through setGUIObject.
	 */
	private String m_DisplayedTextID = null;
	
	/**
	 * Empty means the button belongs to no group.
	 */
	private String m_ConnectedWithAliasName = "";
	
	/**
	 * Each paint of the panel flags a recalculation, so the gap follows size and font changes on
	 * the inner button's next paint.
	 */
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		
		m_bNeedLayout = true;
		m_ctrlRadioButton.paintComponents(g);
	}
	
	/**
	 * Versions 0 and 1 share one layout by falling through. Right-click manual operation is
	 * enabled only from version 3.
	 */
	private void initalizeParameter() {
		
		// depending on the version
		switch (version) {
		// Version 0 + 1

		case 0: // no break
		case 1: {
			this.PARAM_FUNCTIONTYPE = 0;
			this.PARAM_TOOLTIPTEXT = 1;
			this.PARAM_HELP_PATH = 2;
			this.PARAM_SELECTED = 3;
			this.PARAM_ORIENTATION = 4;
			this.PARAM_CAPTION = 5;
			this.PARAM_CAPTION_FONT = 6;
			this.PARAM_CONNECTED_WITH = 7;

			break;
		}
		
		//Version 2
		case 2: {
			this.PARAM_FUNCTIONTYPE = 0;
			this.PARAM_TOOLTIPTEXT = 1;
			this.PARAM_HELP_PATH = 2;
			this.PARAM_SELECTED = 3;
			this.PARAM_ORIENTATION = 4;
			this.PARAM_CAPTION = 5;
			this.PARAM_CAPTION_FONT = 6;
			this.PARAM_TEXT_ALIGNMENT = 7;
			this.PARAM_CONNECTED_WITH = 8;
			break;
		}
		
		//Version 3 and later
		default: {
			this.PARAM_FUNCTIONTYPE = 0;
			this.PARAM_TOOLTIPTEXT = 1;
			this.PARAM_HELP_PATH = 2;
			this.PARAM_SELECTED = 3;
			this.PARAM_ORIENTATION = 4;
			this.PARAM_CAPTION = 5;
			this.PARAM_CAPTION_FONT = 6;
			this.PARAM_TEXT_ALIGNMENT = 7;
			this.PARAM_CONNECTED_WITH = 8;
			this.PARAM_CONTEXT_MENU_NAME = 9;

			break;
		}
		}
		
		if (this.version >= 3)
			this.allowRightClickTriggerManualOperation = true;
	}
	
	/**
	 * Detaches the listener, the child and the group entry. The button field is then null, so the
	 * element must not be used afterwards.
	 */
	@Override
	protected void dispose() {
		m_ctrlRadioButton.removeItemListener(this);
		
		this.removeAll();
		
		synchronized(ButtonGroups) {
			ButtonGroup bg = ButtonGroups.get(m_ConnectedWithAliasName);
			if(bg != null) {
				bg.remove(m_ctrlRadioButton);
				
				if(bg.getButtonCount() <= 0)
					ButtonGroups.remove(m_ConnectedWithAliasName);
			}
		}
		
		m_ctrlRadioButton = null;
	}
	
	/**
	 * Repeats the group removal, so a button is removed from its group even when dispose was never
	 * called.
	 */
	@Override
	protected void finalize () throws Throwable {
		synchronized(ButtonGroups) {
			ButtonGroup bg = ButtonGroups.get(m_ConnectedWithAliasName);
			if(bg != null) {
				bg.remove(m_ctrlRadioButton);
				
				if(bg.getButtonCount() <= 0)
					ButtonGroups.remove(m_ConnectedWithAliasName);
			}
		}
		
		super.finalize();
	}
	
	@Override
	public String getStringForSnapshot() {
		//not implemented
		return null;
	}
	
	/**
	 * Reloads tooltip and help. The caption is reloaded only while changed is false, so text set
	 * at runtime through setGUIObject is kept.
	 */
	@Override
	public void initLanguage() {
		m_ctrlRadioButton.setToolTipText(parameterHelper.getStringParameter(1, this.id, null, this.PARAM_TOOLTIPTEXT, this.pageMemory));
		//help path
		this.addContextMenuHelp(parameterHelper.getStringParameter(1, this.id, null,
						this.PARAM_HELP_PATH, this.pageMemory), "Help", m_ctrlRadioButton, this.id);
		//caption:
		if(!changed) {
			String strTemp = parameterHelper.getStringParameter(1,
					this.id, null, this.PARAM_CAPTION, this.pageMemory); 
			m_ctrlRadioButton.setText(strTemp);
			//trigger repaint
			this.repaint();
		}
	}
	
	/**
	 * The scale factors are ignored. Bounds are set first, then the gap is flagged for
	 * recalculation.
	 */
	@Override
	public void setGUIDimension(int x, int y, int width, int height, double scaleX, double scaleY) {
		setBounds(x, y, width, height);
		//update text-to-icon-space (text alignment)
		setIcontoTextSpace();
	}
	
	/**
	 * Indices -4 to -1 give width, height, y and x; any other index starts as "0". Parameter
	 * indices are never negative, so they never clash with the bounds cases. Example: index 3 on a
	 * selected button gives "1". The repeat value passed on is always 0.
	 */
	@Override
	public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int nIndex, long l_time, String s_plotDataKey, int nRepeat) {
		String s_value = null;
		
		switch(nIndex) {
			case -4: {
				s_value = String.valueOf(getBounds().width);
				break;
			}
			case -3: {
				s_value = String.valueOf(getBounds().height);
				break;
			}
			case -2: {
				s_value = String.valueOf(getBounds().y);
				break;
			}
			case -1: {
				s_value = String.valueOf(getBounds().x);
				break;
			}
			default: {
				s_value = "0";
				break;
			}
		}
		
		if(nIndex == PARAM_SELECTED) {
			if(m_ctrlRadioButton.isSelected()) 
				s_value = "1";
			else
				s_value = "0";
		}
		
		if(nIndex == PARAM_ORIENTATION) {
			if(m_bTextOrientation) 
				s_value = "1";
			else
				s_value = "0";
		}
		
		if(nIndex == PARAM_CAPTION) 
			s_value = m_ctrlRadioButton.getText();
		
		JMDTGuiObject guiObject = new JMDTGuiObject(d_x, d_y, d_z, nIndex, l_time, s_plotDataKey, 0); 
		guiObject.setValue(s_value);
		
		return guiObject;
	}
	
	/**
	 * Indices must be set before any parameter is read. The font is read before alignment because
	 * alignment is stored in m_font. The group is joined before the selected state is applied, and
	 * the listener is already attached, so a selected start fires itemStateChanged and sends a
	 * message.
	 */
	@Override
	public void initialize(GeneralStyleInfo generalStyleInfo, PageMemory pmem) {
		
		this.pageMemory = pmem;
		
		//standard-settings
		m_ctrlRadioButton.setModel(m_modelButton); 
		m_ctrlRadioButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		
		//add the Item-listener
		m_ctrlRadioButton.addItemListener(this);
		
		//initalize the parameters
		this.initalizeParameter();
		
		//add the radio button to this panel
		this.setLayout(new GridLayout(1, 1));
		this.add(m_ctrlRadioButton);

		// standard component settings:
		if (generalStyleInfo != null) {
			m_ctrlRadioButton.setBackground(generalStyleInfo.backgroundComponentColor);
			m_ctrlRadioButton.setForeground(generalStyleInfo.foregroundComponentColor);
			m_ctrlRadioButton.setFont(generalStyleInfo.fontComponent);
		}

		m_ctrlRadioButton.setOpaque(false);
		
		// initialize the Hotkey
		this.initializeHotkey();

		// read the FunctionType:
		this.functionType = (int) this.parameterHelper.getLongParameter(1,
				this.id, null, this.PARAM_FUNCTIONTYPE, this.pageMemory);
		
		//read the tooltip
		m_ctrlRadioButton.setToolTipText(parameterHelper.getStringParameter(1, this.id, null, this.PARAM_TOOLTIPTEXT, this.pageMemory));
		//help path
		this.addContextMenuHelp(parameterHelper.getStringParameter(1, this.id, null,
						this.PARAM_HELP_PATH, this.pageMemory), "Help", m_ctrlRadioButton, this.id);
		//orientation
		if(PARAM_ORIENTATION != -1) {
			// Both the text position and the overall alignment are set, so text and icon move to
			// opposite sides together.
			m_bTextOrientation = parameterHelper.getBooleanParameter(1, this.id, null, this.PARAM_ORIENTATION, this.pageMemory);
			if(m_bTextOrientation){
				m_ctrlRadioButton.setHorizontalTextPosition(AbstractButton.LEFT); //left oriented
				m_ctrlRadioButton.setHorizontalAlignment(AbstractButton.RIGHT);
			}else{
				m_ctrlRadioButton.setHorizontalTextPosition(AbstractButton.RIGHT); //right oriented
				m_ctrlRadioButton.setHorizontalAlignment(AbstractButton.LEFT);
			}
		}
		//caption
		if(this.PARAM_CAPTION != -1) {
			String strTemp = parameterHelper.getStringParameter(1, this.id, null, this.PARAM_CAPTION, this.pageMemory); 
			m_DisplayedTextID = this.getTextID(PARAM_CAPTION);
			m_ctrlRadioButton.setText(strTemp);
		}
		//Caption-Font
		if(this.PARAM_CAPTION_FONT != -1) {
			
			String strTemp = parameterHelper.getStringParameter(1, this.id, null, this.PARAM_CAPTION_FONT, this.pageMemory);
			// The caption font replaces the style font and sets the text colour too.
			m_font = JMDTFont.fn_createFontByString(strTemp);
			//set the font for the button
			m_ctrlRadioButton.setFont(m_font);
			m_ctrlRadioButton.setForeground(m_font.fn_getColor());
		}
		//connected with
		if(PARAM_CONNECTED_WITH != -1) {
			m_ConnectedWithAliasName = parameterHelper.getStringParameter(1, this.id, null, this.PARAM_CONNECTED_WITH, this.pageMemory);
			
			//connect this button to the right ButtonGroup
			ConnectToButtonGroup();
		}
		//alignment
		if(PARAM_TEXT_ALIGNMENT != -1) {
			int iAlignment = (int) parameterHelper.getLongParameter(1,
					this.id, null, this.PARAM_TEXT_ALIGNMENT, this.pageMemory);
			
			// With no caption font the alignment value is read but discarded.
			if(m_font != null)
				m_font.fn_setAlignmentFromXMLFile(iAlignment);
		}
		//context menu
		if(this.PARAM_CONTEXT_MENU_NAME != -1)
			this.contextMenuName = this.parameterHelper.getStringParameter(1, this.id, null, this.PARAM_CONTEXT_MENU_NAME, this.pageMemory);
		
		//select-state
		if(this.PARAM_SELECTED != -1) {
			boolean bSelected =  parameterHelper.getBooleanParameter(1, this.id, null, this.PARAM_SELECTED, this.pageMemory);
			m_ctrlRadioButton.setSelected(bSelected);
		}
		
		this.repaint();
		
		// Lets a later initLanguage replace the caption with the language text.
		changed = false;
	}
	
	/**
	 * Raises the flag only when a caption font and an alignment parameter exist (version 2 and
	 * later); otherwise the Swing default gap stays.
	 */
	private void setIcontoTextSpace(){
		//check the font-alignment-parameters
		if((m_font != null) && PARAM_TEXT_ALIGNMENT != -1){
			//reset the layout-status
			m_bNeedLayout = true;
		}
	}
	
	/**
	 * Bounds cases change one field and lay out again only when the value differs. Example: index
	 * -4 with value 150 on a 120-wide element widens it to 150.
	 */
	@Override
	public void setGUIObject(JMDTGuiObject guiObject) {
		Rectangle bounds = null;
		int i_hash = guiObject.getIndex();
		
		switch(i_hash) {
			case -4: {
				bounds = getBounds();
				if(bounds.width !=  (int)guiObject.getLong()) {
					bounds.width = (int)guiObject.getLong();
					this.setBounds(bounds);
					this.doLayout();
				}
				break;
			}
			case -3: {
				bounds = getBounds();
				if(bounds.height !=  (int)guiObject.getLong()) {
					bounds.height = (int)guiObject.getLong();
					this.setBounds(bounds);
					this.doLayout();
				}
				break;
			}
			case -2: {
				bounds = getBounds();
				if(bounds.y !=  (int)guiObject.getLong()) {
					bounds.y = (int)guiObject.getLong();
					this.setBounds(bounds);
					this.doLayout();
				}
				break;
			}
			case -1: {
				bounds = getBounds();
				if(bounds.x !=  (int)guiObject.getLong()) {
				bounds.x = (int)guiObject.getLong();
				this.setBounds(bounds);
				this.doLayout();
				}
				break;
			}
		}
		
		// A selection set here also goes through the listener, so selecting sends a message just
		// as a click does.
		if(i_hash == PARAM_SELECTED) //set the state
			m_ctrlRadioButton.setSelected(guiObject.getBoolean());
		
		// After a change of orientation the gap is recomputed, because LEFT and RIGHT alignment
		// depend on the side the text is on.
		if(i_hash == PARAM_ORIENTATION) {
			m_bTextOrientation = guiObject.getBoolean();
			
			if(m_bTextOrientation){//set orientation
				m_ctrlRadioButton.setHorizontalTextPosition(AbstractButton.LEFT); //left oriented
				m_ctrlRadioButton.setHorizontalAlignment(AbstractButton.RIGHT);
			}else{
				m_ctrlRadioButton.setHorizontalTextPosition(AbstractButton.RIGHT); //right oriented
				m_ctrlRadioButton.setHorizontalAlignment(AbstractButton.LEFT);
			}
		
			//update text-to-icon-space (text alignment)
			setIcontoTextSpace();
		}
		
		// Marks the caption as changed so initLanguage will not overwrite it, and drops the text
		// ID because the text no longer comes from a translation.
		if(i_hash == PARAM_CAPTION) { //new caption
			m_ctrlRadioButton.setText(guiObject.getString());
			changed = true;
			m_DisplayedTextID = null;
			setIcontoTextSpace();
		}
		this.repaint();
	}
	
	/**
	 * Trims the alias and creates its group on first use. With an empty alias the button stays
	 * ungrouped.
	 */
	public void ConnectToButtonGroup() {
		//connect this button to the right ButtonGroup
		m_ConnectedWithAliasName = m_ConnectedWithAliasName.trim();
		
		if(m_ConnectedWithAliasName.length() > 0) {
			synchronized(ButtonGroups) {
				if(!ButtonGroups.containsKey(m_ConnectedWithAliasName))
					ButtonGroups.put(m_ConnectedWithAliasName, new ButtonGroup());
				
				ButtonGroup bg = ButtonGroups.get(m_ConnectedWithAliasName);
				if(bg != null) {
					bg.add(m_ctrlRadioButton);
				}
			}
		}
	}
	
	/**
	 * Re-applies the hand cursor after the parent class has removed the listener.
	 */
	@Override
	public void removeMDTGUIListener(JMDTGuiElementListener messageListener) {
		super.removeMDTGUIListener(messageListener);
		m_ctrlRadioButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	@Override
	protected String getDisplayedTextID() {
		return m_DisplayedTextID;
	}
	
	/**
	 * Gives "true" or "false" from the current selection.
	 */
	@Override
	protected String getDisplayedValue() {
		return String.valueOf(m_ctrlRadioButton.isSelected());
	}
	
	/**
	 * Only a selection sends a message, carrying parameterElementIndex; a deselection sends
	 * nothing. Each setSelected here matches the state the model already has, so it raises no
	 * further event.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		//report the selection
		if(e.getStateChange() == ItemEvent.SELECTED) {
			JMDTGuiObject guiObject = new JMDTGuiObject(-1, -1, -1, 0, 0, null, 0);
			guiObject.setValue(parameterElementIndex);
			this.fireMDTGUIMessage(guiObject);
			m_ctrlRadioButton.setSelected(true); //set the state to selected
		}else if(e.getStateChange() == ItemEvent.DESELECTED) {
			m_ctrlRadioButton.setSelected(false); //set the state to deselected
		}
	}
	
	/**
	 * Flips the selection before the parent's handling runs; a flip to selected sends the
	 * selection message through itemStateChanged.
	 */
	@Override
	public void actionPerformed(ActionEvent object) {
		//toggle the selection state
		m_ctrlRadioButton.setSelected(!m_ctrlRadioButton.isSelected());
		
		super.actionPerformed(object);
	}

}
