/*
 * Wraps a Swing progress bar as a parameter-driven GUI element whose value and bounds can be read
 * and set through JMDTGuiObject instances. initialize calls fn_initParameters to pick
 * version-dependent parameter indexes, reads style, orientation, value, visibility and name, and
 * adds the bar to this null-layout container. Incoming objects go through setGUIObject to
 * checkAppearance, which updates either the shown value or the element's bounds depending on the
 * object's index. Outgoing objects are built by getGuiObject, which stateChanged calls with index
 * 0 on every bar change so each new value is sent through fireMDTGUIMessage.
 */
package MDT.GUI;

import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class JMDTProgressBar extends JMDTAbstractGuiElement implements ChangeListener{
	private static final long serialVersionUID = 6070354442046165704L;
	
	/**
	 * A value of -1 means the current version has no such parameter; the code tests against -1
	 * before reading the optional ones.
	 */
	private int PARAM_FUNCTIONTYPE = -1;
	private int PARAM_TOOLTIPTEXT = -1;
	private int PARAM_HELP_PATH = -1;
	private int PARAM_ORIENTATION = -1;
	private int PARAM_VALUE = -1;
	private int PARAM_VISIBLE = -1;
	private int PARAM_VALUEMAX = -1;
	private int PARAM_VALUEMIN = -1;
	private int PARAM_ALIASNAME = -1;
	
	private int PARAM_CONTEXT_MENU_NAME = -1;
	
	/**
	 * The anonymous subclass only changes createToolTip, so tooltips on the bar are shown by
	 * JMDTMultilineToolTip.
	 */
	private JProgressBar jprogressBar = new JProgressBar(){
			private static final long serialVersionUID = 1L;
			
			@Override
			public JToolTip createToolTip(){
				return new JMDTMultilineToolTip(); 
			}
	};
	
	

	@Override
	protected JComponent getBaseComponent() {
		return jprogressBar;
	}
	
	
	/**
	 * Raw value as received, before any min/max scaling; incoming values are compared with it so
	 * an unchanged value does not reset the bar.
	 */
	private double d_procentValue;
	
	private boolean b_orientation;
	
	/**
	 * Only read from parameters when PARAM_VALUEMAX is set (version 1); otherwise both stay 0 and
	 * are not used.
	 */
	private double maxValue;
	private double minValue;
	
	/**
	 * Name used in getStringForSnapshot; either the alias parameter or the tooltip text.
	 */
	private String s_guiElementName = "";
	
	/**
	 * Setzt die versionsabhängigen Indexe der zum Initialisieren benötigten Parameter:
	 *   1. Funktionstyp
	 *   2. Tooltip
	 *   3. Hilfe-Pfad
	 *   4. ProgessBarAusrichtung
	 *   5. Value (%)
	 * Version 1 hat zusätzlich Aliasname, Sichtbarkeit sowie Min- und Max-Wert,
	 * Version 4 und 5 zusätzlich den Kontextmenü-Namen.
	 */
	public void fn_initParameters(){
		// Versions outside 0 to 5 match no case and leave every index at -1.
		switch(version){
		case 0:
		case 2:
		case 3:
			this.PARAM_FUNCTIONTYPE = 0;
			this.PARAM_TOOLTIPTEXT = 1;
			this.PARAM_HELP_PATH = 2;
			this.PARAM_ORIENTATION = 3;
			this.PARAM_VALUE = 4;
		break;
		case 1:
			this.PARAM_FUNCTIONTYPE = 0;
			this.PARAM_TOOLTIPTEXT = 1;
			this.PARAM_HELP_PATH = 2;
			this.PARAM_ALIASNAME = 3;
			this.PARAM_VISIBLE = 4;
			this.PARAM_ORIENTATION = 5;
			this.PARAM_VALUE = 6;
			this.PARAM_VALUEMIN = 7;
			this.PARAM_VALUEMAX = 8;
		break;
		case 4:
		case 5:
			this.PARAM_FUNCTIONTYPE = 0;
			this.PARAM_TOOLTIPTEXT = 1;
			this.PARAM_HELP_PATH = 2;
			this.PARAM_ORIENTATION = 3;
			this.PARAM_VALUE = 4;
			
			this.PARAM_CONTEXT_MENU_NAME = 5;
		break;
		}
		// Set independently of the switch, so versions 4 and 5 both enable it.
		if(version >= 4) allowRightClickTriggerManualOperation = true;
	}
	
	/**
	 * Konstruktor
	 */
	public JMDTProgressBar(){
		super();
	}
	
	/**
	 * The change listener is registered before the initial setValue, so setting a non-zero start
	 * value already fires stateChanged and sends a message.
	 */
	public void initialize(GeneralStyleInfo styleInfo, PageMemory pmem){
		pageMemory = pmem;
		fn_initParameters();
		this.setLayout(null);
		this.jprogressBar.addChangeListener(this);
		if(styleInfo != null){
			this.jprogressBar.setBackground(styleInfo.backgroundComponentColor);
			this.jprogressBar.setForeground(styleInfo.foregroundComponentColor);
			this.jprogressBar.setFont(styleInfo.fontComponent);
		}
		// With no parameters the bar is added with its Swing defaults and nothing is read.
		if(parameterArray.length == 0){
			this.add(this.jprogressBar);
		} else {
			this.functionType = (int)parameterHelper.getLongParameter(1, id, null, PARAM_FUNCTIONTYPE, pageMemory);
			this.jprogressBar.setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
			addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", jprogressBar, id);
			b_orientation = parameterHelper.getBooleanParameter(1, id, null, PARAM_ORIENTATION, pageMemory);
			d_procentValue = parameterHelper.getDoubleParameter(1, id, null, PARAM_VALUE, pageMemory);
			if(b_orientation){
				jprogressBar.setOrientation(SwingConstants.VERTICAL);
			}else{
				jprogressBar.setOrientation(SwingConstants.HORIZONTAL);
			}
			if(PARAM_VALUEMAX != -1){
				maxValue = parameterHelper.getDoubleParameter(1, id, null, PARAM_VALUEMAX, pageMemory);
				minValue =  parameterHelper.getDoubleParameter(1, id, null, PARAM_VALUEMIN, pageMemory);
				// Maps the raw value into the bar's default 0 to 100 range, e.g. min 20, max 120,
				// value 70 gives (70-20)*100/100 = 50; the bar's model clamps results outside 0 to
				// 100.
				jprogressBar.setValue((int)((d_procentValue-minValue)*100/(maxValue-minValue)));
			}else{
				// Without a min/max the raw value is taken as a percentage and truncated toward
				// zero, e.g. 42.9 becomes 42.
				jprogressBar.setValue((int)d_procentValue);
			}
			if(PARAM_VISIBLE != -1){
				this.setVisible(parameterHelper.getBooleanParameter(1, id, null, PARAM_VISIBLE, pageMemory));
			}
			// Versions without an alias parameter fall back to the tooltip text as the element
			// name.
			if(PARAM_ALIASNAME == -1){
				this.s_guiElementName = jprogressBar.getToolTipText();
			}else{
				this.s_guiElementName = parameterHelper.getStringParameter(1, id, null, PARAM_ALIASNAME, pageMemory);
			}
			
			if(PARAM_CONTEXT_MENU_NAME != -1) contextMenuName = parameterHelper.getStringParameter(1, id, null, PARAM_CONTEXT_MENU_NAME, pageMemory);
			
			add(jprogressBar);
		}
	}
	
	/**
	 * Re-reads only the language-dependent texts; calling add again does not duplicate the bar,
	 * because Swing removes a child from its current parent before adding it.
	 */
	public void initLanguage(){
		fn_initParameters();
		this.jprogressBar.setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
		addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", jprogressBar, id);
		if(PARAM_ALIASNAME == -1){
			this.s_guiElementName = jprogressBar.getToolTipText();
		}else{
			this.s_guiElementName = parameterHelper.getStringParameter(1, id, null, PARAM_ALIASNAME, pageMemory);
		}
		add(this.jprogressBar);
	}


	/**
	 * Position and scale factors are not used here; the bar just fills this container from its
	 * top-left corner.
	 */
	public void setGUIDimension(
		int x, int y,
		int i_width, int i_height,
		double factorWidth, double factorHeight
	) {
			this.jprogressBar.setSize(i_width, i_height);
			this.jprogressBar.setBounds(0, 0, i_width, i_height);
	}
	
	/**
	 * A positive index returns the bar's value only when it equals PARAM_VALUE, otherwise the
	 * value is null; the value reported is the bar's scaled integer, not d_procentValue.
	 */
	public JMDTGuiObject getGuiObject(
		double d_x, double d_y, double d_z, 
		int i_hash, long l_time, String key, int hashCode
	) {
		String s_value = null;
			if(i_hash >0 ) {
				if(i_hash == this.PARAM_VALUE) {
					s_value = String.valueOf(this.jprogressBar.getValue());
				}
			} else { //nur die wenige indexe
				// Before version 5 index -4 is height and -3 is width; from version 5 the two are
				// swapped.
				if(version < 5) {
					switch(i_hash){
						case -4:
							s_value = String.valueOf(this.getBounds().height);
							break;
						case -3:
							s_value = String.valueOf(this.getBounds().width);
							break;
						case -2:
							s_value = String.valueOf(this.getBounds().y);
							break;
						case -1:
							s_value = String.valueOf(this.getBounds().x);
							break;
						case 0: 
							s_value = String.valueOf(this.jprogressBar.getValue());
							break;
						// Unknown non-positive indexes report "0".
						default: 
							s_value = "0";
					}
				} else {
					switch(i_hash){
						case -4:
							s_value = String.valueOf(this.getBounds().width);
							break;
						case -3:
							s_value = String.valueOf(this.getBounds().height);
							break;
						case -2:
							s_value = String.valueOf(this.getBounds().y);
							break;
						case -1:
							s_value = String.valueOf(this.getBounds().x);
							break;
						case 0: 
							s_value = String.valueOf(this.jprogressBar.getValue());
							break;
						default: 
							s_value = "0";
					}
				}
			}
		
		JMDTGuiObject guiObject = 
			new JMDTGuiObject(
				d_x, d_y, d_z, 
				i_hash, l_time, 
				key, 0 
			);
		guiObject.setValue(s_value);
		
		return guiObject;
	}
	
	public void setGUIObject(JMDTGuiObject guiObject){
		checkAppearance(guiObject);
	}
	
	/**
	 * Index 0 is the value slot in both version mappings, so every change is reported as a value
	 * update.
	 */
	public void stateChanged(ChangeEvent e) {
		this.fireMDTGUIMessage(this.getGuiObject(-1, -1, -1, 0, 0, null, 0));
	}
	
	/**
	 * getBounds returns a copy, so the rectangle is edited and written back with setBounds only
	 * when the new coordinate differs.
	 */
	private void checkAppearance(JMDTGuiObject postionGuiObject){
		Rectangle positionRectangle = getBounds();
		
		if(postionGuiObject.getIndex() > 0) {
			// The raw double is compared so an equal value skips the setValue call and the change
			// event it would fire.
			if(postionGuiObject.getIndex() == this.PARAM_VALUE && d_procentValue != postionGuiObject.getDouble()) {
				d_procentValue = postionGuiObject.getDouble();
				if(PARAM_VALUEMAX != -1) jprogressBar.setValue((int)((d_procentValue-minValue)*100/(maxValue-minValue)));
				else jprogressBar.setValue((int)d_procentValue);
			}
		} else {
			if(version < 5) {
				switch(postionGuiObject.getIndex()){
					// Size changes also resize the inner bar along that axis, keeping its other
					// dimension; position changes move only this container.
					case -4:
						int i_newHeight = postionGuiObject.getInt();
						if(positionRectangle.height != i_newHeight){
							positionRectangle.height = i_newHeight;
							this.jprogressBar.setSize(this.jprogressBar.getWidth(), i_newHeight);
							this.setBounds(positionRectangle);
						}
						break;
					case -3:
						int i_newWidth = postionGuiObject.getInt();
						if(i_newWidth != positionRectangle.width){
							positionRectangle.width = i_newWidth;
							this.jprogressBar.setSize(postionGuiObject.getInt(), this.jprogressBar.getHeight());
							this.setBounds(positionRectangle);
						}
						break;
					case -2:
						int i_newY = postionGuiObject.getInt();
						if(i_newY != positionRectangle.y){
							positionRectangle.y = i_newY;
							this.setBounds(positionRectangle);
						}
						break;
					case -1:
						int i_newX = postionGuiObject.getInt();
						if(i_newX != positionRectangle.x){
							positionRectangle.x = i_newX;
							this.setBounds(positionRectangle);
						}
						break;
					case 0: 
						if(d_procentValue != postionGuiObject.getDouble()) {
							d_procentValue = postionGuiObject.getDouble();
							if(PARAM_VALUEMAX != -1)  jprogressBar.setValue((int)((d_procentValue-minValue)*100/(maxValue-minValue)));
							else jprogressBar.setValue((int)d_procentValue);
						}
						break;
				}
			} else {
				// Same handling as above, with the meanings of -4 and -3 swapped to width and
				// height.
				switch(postionGuiObject.getIndex()){
					case -4:
						int i_newWidth = postionGuiObject.getInt();
						if(i_newWidth != positionRectangle.width){
							positionRectangle.width = i_newWidth;
							this.jprogressBar.setSize(postionGuiObject.getInt(), this.jprogressBar.getHeight());
							this.setBounds(positionRectangle);
						}
						break;
					case -3:
						int i_newHeight = postionGuiObject.getInt();
						if(positionRectangle.height != i_newHeight){
							positionRectangle.height = i_newHeight;
							this.jprogressBar.setSize(this.jprogressBar.getWidth(), i_newHeight);
							this.setBounds(positionRectangle);
						}
						break;
					case -2:
						int i_newY = postionGuiObject.getInt();
						if(i_newY != positionRectangle.y){
							positionRectangle.y = i_newY;
							this.setBounds(positionRectangle);
						}
						break;
					case -1:
						int i_newX = postionGuiObject.getInt();
						if(i_newX != positionRectangle.x){
							positionRectangle.x = i_newX;
							this.setBounds(positionRectangle);
						}
						break;
					case 0: 
						if(d_procentValue != postionGuiObject.getDouble()) {
							d_procentValue = postionGuiObject.getDouble();
							if(PARAM_VALUEMAX != -1)  jprogressBar.setValue((int)((d_procentValue-minValue)*100/(maxValue-minValue)));
							else jprogressBar.setValue((int)d_procentValue);
						}
						break;
				}
			}
		}
	}

	/**
	 * The listener is removed before the bar is dropped; after dispose any method that touches
	 * jprogressBar would throw a NullPointerException.
	 */
	protected void dispose(){
		this.jprogressBar.removeChangeListener(this);
		jprogressBar = null;
		this.removeAll();
	}
	
	/**
	 * Produces text like "Progressbar(name),50" using the formatted name and the bar's integer
	 * value.
	 */
	public String getStringForSnapshot(){
		s_guiElementName = formatGuiElementName(s_guiElementName);
		return new StringBuilder("Progressbar(").append(s_guiElementName).append(")").append(",").append(jprogressBar.getValue()).toString();
	}
	
	protected String getDisplayedTextID(){
		return null;
	}
	
	/**
	 * The displayed value is the bar's scaled integer value, the same one getGuiObject reports.
	 */
	protected String getDisplayedValue(){
		return String.valueOf(jprogressBar.getValue());
	}
}
