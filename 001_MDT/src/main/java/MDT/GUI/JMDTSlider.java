package MDT.GUI;

import MDT.GUI.Event.JMDTGuiElementListener;
import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.JToolTip;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Class JMDTSlider is a MDT GUI object which forms a slider. The position of
 * the slider (currentValue) can be changed manually or by device (command).
 */
public final class JMDTSlider extends JMDTAbstractGuiElement implements
		ChangeListener {
	
	private static final long serialVersionUID = -9126365121511817927L;

	/**
	 * The function type defaults to 0. The other indices stay -1 when the version lacks that
	 * parameter.
	 */
	private int PARAM_FUNCTIONTYPE = 0;

	private int PARAM_TOOLTIPTEXT = -1;

	private int PARAM_HELP_PATH = -1;

	private int PARAM_ORIENTATION = -1;

	private int PARAM_MIN_VALUE = -1;

	private int PARAM_MAX_VALUE = -1;

	private int PARAM_CURRENT_VALUE = -1;

	private int PARAM_TICK_SPACING = -1;

	/** Parameter index: visibility of this element */
	private int PARAM_VISIBLE = -1;

	/** Parameter index: aliasName of this element */
	private int PARAM_ALIASNAME = -1;

	/** Parameter index: name of the ContextMenu to display */
	private int PARAM_CONTEXT_MENU_NAME = -1;
	
	/**
	 * Variable jSlider represents the base component in this object.
	 */
	private JSlider jSlider = new JSlider() {
		
		private static final long serialVersionUID = 1L;

		// Override createToolTip to return multiline tooltip
		@Override
		public JToolTip createToolTip() {
			JMDTMultilineToolTip tip = new JMDTMultilineToolTip();
			return tip;
		}

	};

	/** The i_maxValue. */
	private int i_maxValue;

	/** The i_minValue. */
	private int i_minValue;

	/** The i_currentValue. */
	private int i_currentValue;

	/**
	 * Creates a new slider element.
	 */
	public JMDTSlider() {

	}

	/** This members stores the name of this module instance. */
	private String s_guiElementName = "";

	/**
	 * Sets up the parameter indices for the element's version.
	 */
	public void initParameters() {
		// Versions 0 and 2 share one layout. Version 1 puts the alias name and visibility at 3 and
		// 4 and shifts the rest by two. Every other version, including negative ones, uses the
		// version 0 layout plus a context menu name at 8.
		switch (this.version) {

		case 0:
		case 2:
			//parameter setup for i_version == 0
			//No Visible
			//No ContextMenuName
			//No aliasName
			this.PARAM_FUNCTIONTYPE = 0;
			this.PARAM_TOOLTIPTEXT = 1;
			this.PARAM_HELP_PATH = 2;
			this.PARAM_ORIENTATION = 3;
			this.PARAM_MIN_VALUE = 4;
			this.PARAM_MAX_VALUE = 5;
			this.PARAM_CURRENT_VALUE = 6;
			this.PARAM_TICK_SPACING = 7;

			break;

		case 1:

			//parameter setup for i_version == 1
			//Has Visible
			//No ContextMenuName
			//Has aliasName
			this.PARAM_FUNCTIONTYPE = 0;
			this.PARAM_TOOLTIPTEXT = 1;
			this.PARAM_HELP_PATH = 2;
			this.PARAM_ALIASNAME = 3;
			this.PARAM_VISIBLE = 4;
			this.PARAM_ORIENTATION = 5;
			this.PARAM_MIN_VALUE = 6;
			this.PARAM_MAX_VALUE = 7;
			this.PARAM_CURRENT_VALUE = 8;
			this.PARAM_TICK_SPACING = 9;

			break;

		default:

			//i_version >=3

			//parameter setup for i_version == 3
			//No Visible
			//Has ContextMenuName
			//No aliasName
			this.PARAM_FUNCTIONTYPE = 0;
			this.PARAM_TOOLTIPTEXT = 1;
			this.PARAM_HELP_PATH = 2;
			this.PARAM_ORIENTATION = 3;
			this.PARAM_MIN_VALUE = 4;
			this.PARAM_MAX_VALUE = 5;
			this.PARAM_CURRENT_VALUE = 6;
			this.PARAM_TICK_SPACING = 7;

			this.PARAM_CONTEXT_MENU_NAME = 8;

		}

		//Enable manual operation of this GUI element on right mouse click
		//for version >= 3
		if (this.version >= 3){
			this.allowRightClickTriggerManualOperation = true;
		}
		
	}

	/** {@inheritDoc} */
	@Override
	protected JComponent getBaseComponent() {

		return this.jSlider;
	}

	/**
	 * Initialize.
	 *
	 * @param styleInfo the style info
	 * @param pmem the pmem
	 */
	public void initialize(final GeneralStyleInfo styleInfo, final PageMemory pmem) {

		this.pageMemory = pmem;

		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		//Init Parameters
		this.initParameters();

		// With no layout manager, the slider's position comes only from the bounds set in
		// setGUIDimension.
		this.setLayout(null);

		// The listener is registered before the range and value are applied below, so those
		// setters can already send messages through stateChanged.
		this.jSlider.addChangeListener(JMDTSlider.this);

		if (styleInfo != null) {
			this.jSlider.setBackground(styleInfo.backgroundComponentColor);
			this.jSlider.setForeground(styleInfo.foregroundComponentColor);
			this.jSlider.setFont(styleInfo.fontComponent);
		}

		this.jSlider.setOpaque(false);

		// With no parameters, the slider keeps JSlider's defaults (0 to 100, value 50) and gets no
		// hotkey, tooltip or help entry.
		if (this.parameterArray.length == 0) {
			this.add(this.jSlider);
			return;
		}

		this.initializeHotkey();

		this.functionType = (int) this.parameterHelper.getLongParameter(
				1, this.id, null, this.PARAM_FUNCTIONTYPE,
				this.pageMemory);

		this.jSlider.setToolTipText(this.parameterHelper.getStringParameter(
				1, this.id, null, this.PARAM_TOOLTIPTEXT,
				this.pageMemory));

		this.addContextMenuHelp(
				this.parameterHelper.getStringParameter(
						1, this.id, null,
						this.PARAM_HELP_PATH, this.pageMemory
				),
				"Help", this.jSlider, this.id
		);

		this.b_orientation = this.parameterHelper.getBooleanParameter(
				1, this.id, null, this.PARAM_ORIENTATION,
				this.pageMemory);

		this.i_minValue = (int) this.parameterHelper.getLongParameter(
				1, this.id, null, this.PARAM_MIN_VALUE,
				this.pageMemory);

		this.i_maxValue = (int) this.parameterHelper.getLongParameter(
				1, this.id, null, this.PARAM_MAX_VALUE,
				this.pageMemory);

		this.i_currentValue = (int) this.parameterHelper.getLongParameter(
				1, this.id, null, this.PARAM_CURRENT_VALUE,
				this.pageMemory);

		this.i_tickSpacing = (int) this.parameterHelper.getLongParameter(
				1, this.id, null, this.PARAM_TICK_SPACING,
				this.pageMemory);

		//Paint visible tick marks
		this.jSlider.setMinorTickSpacing(this.i_tickSpacing);
		this.jSlider.setPaintTicks(true);

		if (this.b_orientation) {
			this.jSlider.setOrientation(JSlider.HORIZONTAL);
		} else {
			this.jSlider.setOrientation(JSlider.VERTICAL);
		}

		this.jSlider.setMaximum(this.i_maxValue);
		this.jSlider.setMinimum(this.i_minValue);
		// setValue clamps the configured value into the range set above.
		this.jSlider.setValue(this.i_currentValue);

		if (this.PARAM_VISIBLE != -1) {
			this.setVisible(this.parameterHelper.getBooleanParameter(
					1, this.id, null, this.PARAM_VISIBLE,
					this.pageMemory));
		}

		//Set the instance name of this module accordingly.
		//If aliasName is set use aliasName, otherwise
		//use the tooltip text
		if (this.PARAM_ALIASNAME == -1) {
			this.s_guiElementName = this.getToolTipText();
		} else {
			this.s_guiElementName = this.parameterHelper.getStringParameter(
					1, this.id, null, this.PARAM_ALIASNAME,
					this.pageMemory);
		}
		
		// if the version has a context menu parameter, extract it
		if (this.PARAM_CONTEXT_MENU_NAME != -1) {
			this.contextMenuName = this.parameterHelper
					.getStringParameter(1, this.id, null,
							this.PARAM_CONTEXT_MENU_NAME, this.pageMemory);
		}

		this.add(this.jSlider);
	}

	/**
	 * Method initLanguage.
	 */
	public void initLanguage() {

		this.initParameters();

		this.jSlider.setToolTipText(this.parameterHelper.getStringParameter(
				1, this.id, null, this.PARAM_TOOLTIPTEXT,
				this.pageMemory));

		this.addContextMenuHelp(
				this.parameterHelper.getStringParameter(
						1, this.id, null,
						this.PARAM_HELP_PATH, this.pageMemory
				),
				"Help", this.jSlider, this.id
		);

		//Set the instance name of this module accordingly.
		//If aliasName is set use aliasName, otherwise
		//use the tooltip text
		if (this.PARAM_ALIASNAME == -1) {
			this.s_guiElementName = this.getToolTipText();
		} else {
			this.s_guiElementName = this.parameterHelper.getStringParameter(
					1, this.id, null, this.PARAM_ALIASNAME,
					this.pageMemory);
		}

		// Adding a child that is already present re-adds it rather than duplicating it.
		this.add(this.jSlider);
	}

	/** {@inheritDoc} */
	public void setGUIDimension(final int i_x, final int i_y, final int i_width, final int i_height,
			final double factorWidth, final double factorHeight) {

		// x, y and the factors are not used here; the slider fills this element from its own
		// origin.
		this.jSlider.setSize(
				i_width,
				i_height
		);

		this.jSlider.setBounds(
				0,
				0,
				i_width,
				i_height
		);

	}

	@Override
	public JMDTGuiObject getGuiObject(
			double d_x, double d_y, double d_z,
			int i_hash, long l_time, String key, int hashCode) {
		String s_value;
		// Below version 4, index -3 is width and -4 is height. From version 4 on, the two are
		// swapped. Index 0 is the slider value in both.
		if (this.version < 4) {
			switch (i_hash) {
			case -1:
				s_value = String.valueOf(this.getBounds().x);
				break;
			case -2:
				s_value = String.valueOf(this.getBounds().y);
				break;
			case -3:
				s_value = String.valueOf(this.getBounds().width);
				break;
			case -4:
				s_value = String.valueOf(this.getBounds().height);
				break;
			case 0:
				s_value = String.valueOf(this.jSlider.getValue());
				break;
			default:
				s_value = "0";
				break;
			}
		} else {
			switch (i_hash) {
			case -1:
				s_value = String.valueOf(this.getBounds().x);
				break;
			case -2:
				s_value = String.valueOf(this.getBounds().y);
				break;
			case -3:
				s_value = String.valueOf(this.getBounds().height);
				break;
			case -4:
				s_value = String.valueOf(this.getBounds().width);
				break;
			case 0:
				s_value = String.valueOf(this.jSlider.getValue());
				break;
			default:
				s_value = "0";
				break;
			}
		}

		// The current-value parameter index (6, or 8 in version 1) also reports the slider value.
		if (i_hash > 0 && i_hash == this.PARAM_CURRENT_VALUE) {
			s_value = String.valueOf(this.jSlider.getValue());
		}

		JMDTGuiObject guiObject = new JMDTGuiObject(
				d_x, d_y, d_z, i_hash, l_time, key, 0
		);
		guiObject.setValue(s_value);

		return guiObject;
	}

	@Override
	public void setGUIObject(
			final JMDTGuiObject guiObject) {
		checkAppearance(guiObject);
	}

	/** {@inheritDoc} */
	public void stateChanged(final ChangeEvent e) {
		
		// The message carries only index 0 and parameterElementIndex, not the new value. It is
		// sent for every model change, including drags and programmatic setValue calls.
		JMDTGuiObject guiObject = new JMDTGuiObject(
				-1, -1, -1,
				0, 0, null, 0
		);
		guiObject.setValue(this.parameterElementIndex);
		fireMDTGUIMessage(guiObject);
		
	}

	/**
	 * Check appearance.
	 *
	 * @param postionGuiObject the position mdt gui object
	 */
	private void checkAppearance(final JMDTGuiObject postionGuiObject) {

		Rectangle positionRectangle = this.getBounds();
		
		if (postionGuiObject.getIndex() > 0 && postionGuiObject.getIndex() == this.PARAM_CURRENT_VALUE) {
			// A changed value goes through setValue, which fires stateChanged and so sends a
			// message out again. An equal value leaves i_currentValue untouched.
			if (this.jSlider.getValue() != postionGuiObject.getInt()) {
				this.i_currentValue = postionGuiObject.getInt();
				this.jSlider.setValue(this.i_currentValue);
			}
		}

		if (this.version < 4) {
			// Index layout for versions < 4: -3 is width, -4 is height
			switch (postionGuiObject.getIndex()) {
			case -1:

				int i_newX = postionGuiObject.getInt();

				if (i_newX != positionRectangle.x) {
					positionRectangle.x = i_newX;
					this.setBounds(positionRectangle);
				}

				break;

			case -2:

				int i_newY = postionGuiObject.getInt();

				if (i_newY != positionRectangle.y) {
					positionRectangle.y = i_newY;
					this.setBounds(positionRectangle);
				}

				break;

			case -3:

				int i_newWidth = postionGuiObject.getInt();

				if (i_newWidth != positionRectangle.width) {

					positionRectangle.width = i_newWidth;
					// The inner slider is resized as well, keeping its height, so it keeps filling
					// the element.
					this.jSlider.setSize(
							postionGuiObject.getInt(),
							this.jSlider.getHeight()
					);
					this.setBounds(positionRectangle);
				}

				break;

			case -4:

				int i_newHeight = postionGuiObject.getInt();

				if (positionRectangle.height != i_newHeight) {

					positionRectangle.height = i_newHeight;
					this.jSlider.setSize(this.jSlider.getWidth(), i_newHeight);
					this.setBounds(positionRectangle);
				}

				break;

			case 0:

			{
				if (this.jSlider.getValue() != postionGuiObject.getInt()) {
					this.i_currentValue = postionGuiObject.getInt();
					this.jSlider.setValue(this.i_currentValue);
				}
				break;
			}
			}
		} else {
			switch (postionGuiObject.getIndex()) {
			case -1:

				int i_newX = postionGuiObject.getInt();

				if (i_newX != positionRectangle.x) {
					positionRectangle.x = i_newX;
					this.setBounds(positionRectangle);
				}

				break;

			case -2:

				int i_newY = postionGuiObject.getInt();

				if (i_newY != positionRectangle.y) {
					positionRectangle.y = i_newY;
					this.setBounds(positionRectangle);
				}

				break;

			// From version 4 on, -3 carries the height.
			case -3:

				int i_newHeight = postionGuiObject.getInt();

				if (positionRectangle.height != i_newHeight) {

					positionRectangle.height = i_newHeight;
					this.jSlider.setSize(this.jSlider.getWidth(), i_newHeight);
					this.setBounds(positionRectangle);
				}

				break;

			case -4:

				int i_newWidth = postionGuiObject.getInt();

				if (i_newWidth != positionRectangle.width) {

					positionRectangle.width = i_newWidth;
					this.jSlider.setSize(
							postionGuiObject.getInt(),
							this.jSlider.getHeight()
					);
					this.setBounds(positionRectangle);
				}

				break;

			case 0:

			{
				if (this.jSlider.getValue() != postionGuiObject.getInt()) {
					this.i_currentValue = postionGuiObject.getInt();
					this.jSlider.setValue(this.i_currentValue);
				}
				break;
			}
			}
		}

	}

	/**
	 * Stores if this object is vertical- or horizontal orientated.
	 */
	private boolean b_orientation;

	/**
	 * Variable i_tickSpacing stores the space between two ticks: Interval.
	 */
	private int i_tickSpacing;

	/**
	 * Dispose this jSlider.
	 */
	protected void dispose() {

		// After this, jSlider is null, and getDisplayedValue, getGuiObject and
		// getStringForSnapshot must not run.
		this.jSlider.removeChangeListener(this);
		this.jSlider = null;

		this.removeAll();
	}

	/** {@inheritDoc} */
	public String getStringForSnapshot() {
		//In order to distinguish multiple instances of the same GUI module type
		//we append the instance name of each GUI module (aliasName or toolTip)
		//in brakets infront of the value.
		this.s_guiElementName = this
				.formatGuiElementName(this.s_guiElementName);
		// The result has the form "Slider(name),value", and the formatted name is stored back.
		return new StringBuilder().append("Slider(").append(
				this.s_guiElementName).append(")").append(",").append(this.jSlider.getValue()).toString();
	}

	/** {@inheritDoc} */
	public void removeMDTGUIListener(final JMDTGuiElementListener l) {
		super.removeMDTGUIListener(l);
		// The hand cursor is restored after a listener is removed.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/** {@inheritDoc} */
	protected String getDisplayedTextID() {
		return null;
	}

	/**
	 * Method getDisplayedValue.
	 * (non-Javadoc)
	 * 
	 * @see MDT.GUI.JMDTAbstractGuiElement#getDisplayedValue()
	 */
	protected String getDisplayedValue() {
		return String.valueOf(this.jSlider.getValue());
	}

	/**
	 * Method actionPerformed.
	 * (non-Javadoc)
	 * 
	 * @param e ActionEvent
	 * @see MDT.GUI.JMDTAbstractGuiElement#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(final ActionEvent e) {

		this.focus();

		super.actionPerformed(e);
	}

}
