/*
 * A configurable push button that reads its settings from a version-dependent parameter layout and
 * builds a JMDTExtendedButton child. It reports clicks, text, format and bounds to the page.
 * initialize calls initParameters first so that every later parameter read uses the index layout
 * of this element's version. It then applies border, style, action, text, font, alignment, icon,
 * margins and gradient background. It ends by applying the current global zoom. getGuiObject and
 * setGUIObject read and write the text, format and bounds by index, and the width and height
 * indexes swap above version 7. Zoom changes arrive as GuiSettings property notifications, and
 * each zoom rescales from the baseline size and font captured during initialize.
 */
package MDT.GUI;

import MDT.DataBinding.Observer;
import MDT.DataBinding.PropertyChangedUpdateArgs;
import MDT.GUI.Event.JMDTGuiElementListener;
import MDT.Helper.GUI.Graphics.JMDTLinearGradientPaint;
import MDT.Helper.GUI.JMDTActionProvider;
import MDT.Helper.GUI.JMDTExtendedButton;
import MDT.Helper.GUI.Zoomable;
import MDT.Helper.MDTFormatter;
import MDT.Helper.XMLConverter;
import MDT.Helper.ZoomHelper;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.GlobalMemory;
import MDT.Memory.GuiSettings;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTFont;
import MDT.Wrapper.JMDTGradientPaint;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * The element listens to its own child button for clicks, observes GuiSettings for zoom-factor
 * changes, and rescales itself through Zoomable.
 */
public final class JMDTButton extends JMDTAbstractGuiElement implements
		ActionListener, Observer<PropertyChangedUpdateArgs>, Zoomable {
	
	/**
	 * When false, setZoomFactor still stores the new factor but skips zoom(). initialize clears it
	 * for menu buttons.
	 */
	private boolean useZoom = true;
	
	/**
	 * Starts at 1, so a first setZoomFactor(1) returns early and leaves the button at its original
	 * size.
	 */
	private double zoomFactor = 1;
	
	private static final long serialVersionUID = -1461082139328457974L;
	
	/**
	 * Each PARAM_ field holds the position of one parameter in this element's parameter list, or
	 * -1 if the version has no such slot. Optional reads check for -1 first. The first five slots
	 * are set by every branch of initParameters, so they are read without a check.
	 */
	private int PARAM_FUNCTIONTYPE = -1; //0
	private int PARAM_TOOLTIPTEXT = -1; //1
	private int PARAM_HELP_PATH = -1;//2
	private int PARAM_VALUE = -1; //3
	private int PARAM_FORMAT = -1;
	private int PARAM_VISIBLE_CLICKABLE = -1;// 4
	// only used by version 1
	private int PARAM_VISIBLE = -1;
	private int PARAM_FONT = -1;
	private int PARAM_TEXT_ALIGNMENT = -1;
	private int PARAM_CONTEXT_MENU_NAME = -1;
	private int PARAM_STYLE = -1;
	private int PARAM_ICON_PATH = -1;
	private int PARAM_ICON_HEIGHT = -1;
	private int PARAM_ICON_WIDTH = -1;
	private int PARAM_TEXT_MARGIN_TOP = -1;
	private int PARAM_TEXT_MARGIN_LEFT = -1;
	private int PARAM_TEXT_MARGIN_RIGHT = -1;
	private int PARAM_TEXT_MARGIN_BOTTOM = -1;
	private int PARAM_SHOW_BORDER = -1;
	// for versions > 9
	private int PARAM_ACTION = -1;
	
	/**
	 * Background colors count, menu button and alpha get an index only in the default branch of
	 * initParameters, so they apply only to versions outside 0 to 10.
	 */
	private int PARAM_BACKGROUND_COLORS_COUNT = -1; //21
	private int PARAM_IS_MENU_BUTTON = -1; //19
	private int PARAM_ALPHA = -1;

	/**
	 * The unzoomed icon size from the parameters. zoom() scales from these values each time it
	 * reloads the icon.
	 */
	private int iconHeight = 0;
	private int iconWidth = 0;
	private int marginTop = 0;
	private int marginLeft = 0;
	private int marginRight = 0;
	private int marginBottom = 0;
	private boolean showBorder = false;

	/**
	 * A null or empty value means there is no icon. It is cleared to null when the first load
	 * fails, so zoom() does not try to reload it.
	 */
	private String iconPath = null;
	/**
	 * The raw value before formatting. checkAppearance compares incoming strings with it to skip
	 * updates that change nothing.
	 */
	private String buttonText;
	/**
	 * Taken from the value slot by getTextID. It is reset to null once the text is set from
	 * outside through setGUIObject.
	 */
	private String displayedTextID = null;
	
	/**
	 * The child Swing button that paints and receives clicks. It is null after dispose, and zoom()
	 * checks for that.
	 */
	private JMDTExtendedButton baseButton;
	@Override
	protected JComponent getBaseComponent() {
		return baseButton;
	}

	/**
	 * Comes from the visible/clickable slot. When false, the button is made transparent and
	 * borderless but stays added.
	 */
	private boolean b_visible = true;

	private JMDTFont font = null;
	/**
	 * The formatted value. getGuiObject and getDisplayedValue report it.
	 */
	private String text = null;
	/**
	 * The format pattern. When it is empty, formatValue returns its input unchanged.
	 */
	private String format = "";
	private boolean isMenuButton = false;
	
	/**
	 * The unzoomed baseline. zoom() always scales from these two values rather than from the
	 * current ones, so repeated zooms do not compound.
	 */
	private Dimension originalButtonSize;
	private Font originalFont;

	/**
	 * Maps each parameter to its index for the current version. Versions 0 and 2 share a layout.
	 * Version 1 inserts the visible slot at 4 and shifts value to 5 and visible/clickable to 6.
	 * Each later version adds slots on top. For example, version 6 gives value 3, format 5, font 6
	 * and alignment 7, while the context menu slot stays at -1.
	 */
	public void initParameters() {
		// assign the parameter indexes for the current version
		switch (version) {
			case 0:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_VALUE = 3;
				PARAM_VISIBLE_CLICKABLE = 4;
			break;
			case 1:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_VISIBLE = 4;
				PARAM_VALUE = 5;
				PARAM_VISIBLE_CLICKABLE = 6;
			break;
			case 2:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_VALUE = 3;
				PARAM_VISIBLE_CLICKABLE = 4;
			break;
			case 3:
			case 4:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_VALUE = 3;
				PARAM_VISIBLE_CLICKABLE = 4;
				PARAM_FORMAT = 5;
			break;
			case 5:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_VALUE = 3;
				PARAM_VISIBLE_CLICKABLE = 4;
				PARAM_FORMAT = 5;
				PARAM_FONT = 6;
			break;
			case 6:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_VALUE = 3;
				PARAM_VISIBLE_CLICKABLE = 4;
				PARAM_FORMAT = 5;
				PARAM_FONT = 6;
				PARAM_TEXT_ALIGNMENT = 7;
			break;
			case 7:
			case 8:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_VALUE = 3;
				PARAM_VISIBLE_CLICKABLE = 4;
				PARAM_FORMAT = 5;
				PARAM_FONT = 6;
				PARAM_TEXT_ALIGNMENT = 7;
				PARAM_CONTEXT_MENU_NAME = 8;
			break;
			case 9:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_VALUE = 3;
				PARAM_VISIBLE_CLICKABLE = 4;
				PARAM_FORMAT = 5;
				PARAM_FONT = 6;
				PARAM_TEXT_ALIGNMENT = 7;
				PARAM_CONTEXT_MENU_NAME = 8;
				PARAM_STYLE = 9;
			break;
			case 10:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_VALUE = 3;
				PARAM_VISIBLE_CLICKABLE = 4;
				PARAM_FORMAT = 5;
				PARAM_FONT = 6;
				PARAM_TEXT_ALIGNMENT = 7;
				PARAM_CONTEXT_MENU_NAME = 8;
				PARAM_STYLE = 9;
				PARAM_ICON_PATH = 10;
				PARAM_ICON_WIDTH = 11;
				PARAM_ICON_HEIGHT = 12;
				PARAM_TEXT_MARGIN_LEFT = 13;
				PARAM_TEXT_MARGIN_TOP = 14;
				PARAM_TEXT_MARGIN_RIGHT = 15;
				PARAM_TEXT_MARGIN_BOTTOM = 16;
				PARAM_SHOW_BORDER = 17;
				PARAM_ACTION = 18;
			break;
			default:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_VALUE = 3;
				PARAM_VISIBLE_CLICKABLE = 4;
				PARAM_FORMAT = 5;
				PARAM_FONT = 6;
				PARAM_TEXT_ALIGNMENT = 7;
				PARAM_CONTEXT_MENU_NAME = 8;
				PARAM_STYLE = 9;
				PARAM_ICON_PATH = 10;
				PARAM_ICON_WIDTH = 11;
				PARAM_ICON_HEIGHT = 12;
				PARAM_TEXT_MARGIN_LEFT = 13;
				PARAM_TEXT_MARGIN_TOP = 14;
				PARAM_TEXT_MARGIN_RIGHT = 15;
				PARAM_TEXT_MARGIN_BOTTOM = 16;
				PARAM_SHOW_BORDER = 17;
				PARAM_ACTION = 18;
				PARAM_IS_MENU_BUTTON = 19;
				PARAM_ALPHA = 20;
				PARAM_BACKGROUND_COLORS_COUNT = 21;
			break;
		}
		// From version 7 on, a right click may also trigger a manual operation.
		if (version >= 7) {
			this.allowRightClickTriggerManualOperation = true;
		}
	}
		
	@Override
	public synchronized void initialize(GeneralStyleInfo styleInfo, PageMemory pmem) {
		originalButtonSize = getSize();
		GuiSettings.getInstance().getPropertyChangedUpdate().subscribe(this);

		long lStyle = 0;

		this.pageMemory = pmem;
		this.initParameters();
		
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.setLayout(null);
		this.setOpaque(false);

		// The border flag is read first so that style 1 below can override it to false.
		if (this.PARAM_SHOW_BORDER != -1) {
			this.showBorder = this.parameterHelper.getBooleanParameter(1, this.id,
					null, this.PARAM_SHOW_BORDER, this.pageMemory);
		}

		if (this.PARAM_STYLE != -1) {
			lStyle = this.parameterHelper.getLongParameter(1, this.id, null,
					this.PARAM_STYLE, pmem);

			// style 1 is drawn without a border
			if (lStyle == 1L) {
				this.showBorder = false;
			}
		}

		this.baseButton = new JMDTExtendedButton(lStyle);
		this.baseButton.setSize(this.originalButtonSize);
		
		this.initializeHotkey();
		 
		 if(PARAM_ACTION != -1){
			 // The stored long is narrowed to an int action id and resolved through the shared
			 // JMDTActionProvider.
			 int actionId = (int) parameterHelper.getLongParameter(1, id, null, this.PARAM_ACTION, pmem);
			 baseButton.setAction(JMDTActionProvider.getInstance().getAction(actionId));
		 }

		this.baseButton.addActionListener(this);
		this.baseButton.setBorderPainted(this.showBorder);

		if (styleInfo != null) {
			this.baseButton.setBackground(styleInfo.backgroundComponentColor);
			this.baseButton.setForeground(styleInfo.foregroundComponentColor);
			this.baseButton.setFont(styleInfo.fontComponent);
		}
		// This baseline font comes from the style. It is replaced below when a font parameter
		// exists.
		originalFont = this.baseButton.getFont();

		// With no parameters, the method returns with a plain button added, with no text or
		// tooltip and without applying the current zoom.
		if (this.parameterArray.length == 0) {
			this.add(this.baseButton);
			return;
		}

		this.functionType = (int) this.parameterHelper.getLongParameter(1, this.id, null,
				this.PARAM_FUNCTIONTYPE, this.pageMemory);

		this.baseButton.setToolTipText(this.parameterHelper.getStringParameter(1, this.id,
				null, this.PARAM_TOOLTIPTEXT, this.pageMemory));
		this.addContextMenuHelp(this.parameterHelper.getStringParameter(1, this.id, null,
				this.PARAM_HELP_PATH, this.pageMemory), "Help", this.baseButton, this.id);

		this.b_visible = this.parameterHelper.getBooleanParameter(1, this.id, null,
				this.PARAM_VISIBLE_CLICKABLE, this.pageMemory);
		
		if (this.PARAM_FORMAT != -1) {
			this.format = this.parameterHelper.getStringParameter(1, this.id, null,
					this.PARAM_FORMAT, this.pageMemory);
		}

		// The text id is taken from the value slot before the value itself is read.
		this.displayedTextID = this.getTextID(this.PARAM_VALUE);
		this.buttonText = this.parameterHelper.getStringParameter(1, this.id, null,
				this.PARAM_VALUE, this.pageMemory);
		// The format is read just above, so the value is formatted with the configured pattern.
		this.text = this.formatValue(this.buttonText);
		this.baseButton.setText(this.text);

		// The background is set to black but made non-opaque, so nothing is filled. Together with
		// the hidden border, this leaves only the text and icon visible.
		if (!this.b_visible) {
			this.baseButton.setBackground(Color.BLACK);
			this.baseButton.setOpaque(false);
			this.baseButton.setBorderPainted(false);
		}

		if (this.PARAM_VISIBLE != -1) {
			this.setVisible(this.parameterHelper.getBooleanParameter(1, this.id, null,
					this.PARAM_VISIBLE, this.pageMemory));
		}

		if (this.PARAM_FONT != -1) {
			String strdesc = this.parameterHelper.getStringParameter(1, this.id, null,
					this.PARAM_FONT, this.pageMemory);

			// originalFont is rebuilt from the parameter font's family, style and size, so zooming
			// scales this font and not the style font.
			this.font = JMDTFont.fn_createFontByString(strdesc);
			originalFont = new Font(this.font.getFamily(), this.font.getStyle(), this.font.getSize());
			this.baseButton.setFont(this.font);
			this.baseButton.setForeground(this.font.fn_getColor());

			// TODO: test this por import quality
			if (this.font.fn_isUnderline()) {
				// Underlined fonts get the escaped text wrapped in HTML u tags. Otherwise the text
				// is escaped with the true flag.
				this.baseButton.setText("<html><u>"
						+ XMLConverter.stringToXMLSequence(this.text, false)
						+ "</u></html>");
			} else {
				this.baseButton.setText(XMLConverter.stringToXMLSequence(
						this.text, true));
			}
		}

		if (this.PARAM_TEXT_ALIGNMENT != -1) {
			int i_Alignment = (int) this.parameterHelper.getLongParameter(1,
					this.id, null, this.PARAM_TEXT_ALIGNMENT, this.pageMemory);

			if (this.font != null) {
				this.font.fn_setAlignmentFromXMLFile(i_Alignment);
			}

			// map the alignment from the XML file to the Swing alignment
			int alignmentSwing = -1;
			// Maps XML alignment 0 to left, 1 to right and 2 to center. Any other value falls back
			// to left.
			switch (i_Alignment) {
			case 0:
				alignmentSwing = SwingConstants.LEFT;
				break;
			case 1:
				alignmentSwing = SwingConstants.RIGHT;
				break;
			case 2:
				alignmentSwing = SwingConstants.CENTER;
				break;
			default:
				alignmentSwing = SwingConstants.LEFT;
			}

			// The margins are zeroed so the chosen alignment places the text against the button
			// edge.
			this.baseButton.setMargin(new Insets(0, 0, 0, 0));
			this.baseButton.setHorizontalAlignment(alignmentSwing);
		}

		if (this.PARAM_CONTEXT_MENU_NAME != -1) {
			this.contextMenuName = this.parameterHelper.getStringParameter(1, this.id,
					null, this.PARAM_CONTEXT_MENU_NAME, this.pageMemory);
		}

		// The size, margin, menu-button and gradient reads are all nested in this check. They run
		// only for versions that define an icon path, which are 10 and the default layout.
		if (this.PARAM_ICON_PATH != -1) {
			this.iconPath = this.parameterHelper.getStringParameter(1, this.id, null,
					this.PARAM_ICON_PATH, this.pageMemory);

			if (this.PARAM_ICON_HEIGHT != -1) {
				this.iconHeight = (int) this.parameterHelper.getLongParameter(1, this.id, null,
						this.PARAM_ICON_HEIGHT, this.pageMemory);
				this.iconWidth = (int) this.parameterHelper.getLongParameter(1, this.id, null,
						this.PARAM_ICON_WIDTH, this.pageMemory);

				// The icon loads at its unzoomed size. A load failure clears iconPath instead of
				// propagating the exception.
				if (this.iconPath != null && !this.iconPath.equals("")) {
					try {
						Image icon = GlobalMemory.Applet.loadImageFromResources(this.iconPath, this.iconWidth,
								this.iconHeight);

						this.baseButton
								.setIcon(new ImageIcon(icon));
					} catch (Exception e) {
						this.iconPath = null;
					}
				}

			}

			if (this.PARAM_TEXT_MARGIN_TOP != -1) {
				this.marginTop = (int) this.parameterHelper.getLongParameter(1,
						this.id, null, this.PARAM_TEXT_MARGIN_TOP, this.pageMemory);
				this.marginBottom = (int) this.parameterHelper.getLongParameter(1,
						this.id, null, this.PARAM_TEXT_MARGIN_BOTTOM, this.pageMemory);
				this.marginRight = (int) this.parameterHelper.getLongParameter(1,
						this.id, null, this.PARAM_TEXT_MARGIN_RIGHT, this.pageMemory);
				this.marginLeft = (int) this.parameterHelper.getLongParameter(1,
						this.id, null, this.PARAM_TEXT_MARGIN_LEFT, this.pageMemory);
			}
			
			// Zoom is disabled before the final setZoomFactor call, so menu buttons keep their
			// original font and size.
			if(this.PARAM_IS_MENU_BUTTON != -1){
				this.isMenuButton = this.parameterHelper.getBooleanParameter(1, this.id, null, this.PARAM_IS_MENU_BUTTON, this.pageMemory);
				if(this.isMenuButton()){
					this.setUseZoom(false); //disable zoom for menu buttons
				}
			}
			
			if(this.PARAM_BACKGROUND_COLORS_COUNT != -1 && this.PARAM_ALPHA != -1){
					JMDTGradientPaint gradientPaint = this.parameterHelper.getGradientPaintParameter(1, id, null, this.PARAM_BACKGROUND_COLORS_COUNT, this.pageMemory);
					int alphaPercentage = (int) this.parameterHelper.getLongParameter(1, id, null, this.PARAM_ALPHA, pageMemory);
						
					Color[] colors = gradientPaint.getColors();
					
					// The parameter is a transparency percentage. For example, 25 gives an alpha
					// of 1 - 25/100 = 0.75, 0 gives 1.0, and 100 gives 0.0.
					double alpha = 1-((double)alphaPercentage/(double)100);
					this.baseButton.setBackgroundAlpha(alpha);
					
					if(colors.length > 0){
						// The start and end points differ only in y, so the gradient runs
						// vertically. With no colors, only the alpha is applied.
						JMDTLinearGradientPaint linearGradientPaint = new JMDTLinearGradientPaint(new Point(0,0), new Point(0,1), gradientPaint.getFractions(), gradientPaint.getColors(), JMDTLinearGradientPaint.Positioning.Relative);
						this.baseButton.setBackgroundPaint(linearGradientPaint);
					}
			}

		}

		this.add(this.baseButton);
		
		//we must set the zoom factor to resize the button
		this.setZoomFactor(GuiSettings.getInstance().getZoomFactor());
	}

	@Override
	public void initLanguage() {
		initParameters();
		
		this.baseButton.setToolTipText(this.parameterHelper.getStringParameter(1, this.id,
				null, this.PARAM_TOOLTIPTEXT, this.pageMemory));
		this.addContextMenuHelp(this.parameterHelper.getStringParameter(1, this.id, null,
				this.PARAM_HELP_PATH, this.pageMemory), "Help", this.baseButton, this.id);

		if (!changed) {
			this.buttonText = this.parameterHelper.getStringParameter(1, this.id, null,
					this.PARAM_VALUE, this.pageMemory);
			this.text = this.formatValue(this.buttonText);

			if (this.font != null) {
				if (this.font.fn_isUnderline()) {
					this.buttonText = "<html><u>"
							+ (XMLConverter.stringToXMLSequence(this.text, false))
							+ "</u></html>";
				} else {
					this.buttonText = XMLConverter.stringToXMLSequence(
							this.text, true);
				}
			}

			this.baseButton.setText(this.font != null ? this.buttonText : this.text);
		}

		this.add(this.baseButton);
	}

	@Override
	public void setGUIDimension(int x, int y, int i_width, int i_height,
			double factorWidth, double factorHeight) {
	}

	@Override
	public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int index, long l_time,
			String key, int hashCode) {
		JMDTGuiObject guiObject = new JMDTGuiObject(d_x, d_y, d_z, index, l_time,
				key, 0);

		String value = "";

		// TODO: replace this "if" by a version constant
		if (this.version <= 7) {
			switch (index) {
			case -4:
				value = String.valueOf(this.getBounds().height);
				break;
			case -3:
				value = String.valueOf(this.getBounds().width);
				break;
			case -2:
				value = String.valueOf(this.getBounds().y);
				break;
			case -1:
				value = String.valueOf(this.getBounds().x);
				break;
			default:
				value = "0";
			}
		} else {
			switch (index) {
			case -4:
				value = String.valueOf(this.getBounds().width);
				break;
			case -3:
				value = String.valueOf(this.getBounds().height);
				break;
			case -2:
				value = String.valueOf(this.getBounds().y);
				break;
			case -1:
				value = String.valueOf(this.getBounds().x);
				break;
			default:
				value = "0";
			}
		}

		if (this.version > 3 && index >= 0) {
			if (index == this.PARAM_VALUE) {
				value = this.text;
			} else if (index == this.PARAM_FORMAT) {
				value = this.format;
			} else if (hashCode == ControlKeys.ButtonHash.IsRollOver) {
				guiObject.setValue(this.baseButton.getModel().isRollover());
				return guiObject;
			} else if (hashCode == ControlKeys.ButtonHash.IsPressed) {
				guiObject.setValue(this.baseButton.getModel().isPressed());
				return guiObject;
			}
		} else if (index == 0) {
			value = this.text;
		}

		guiObject.setValue(value);

		return (guiObject);
	}

	@Override
	public void setGUIObject(JMDTGuiObject guiObject) {
		checkAppearance(guiObject);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A click is reported as a GUI object whose value is parameterElementIndex. Its
		// coordinates are -1 and its index is 0.
		JMDTGuiObject guiObject = new JMDTGuiObject(-1, -1, -1, 0, 0, null, 0);
		guiObject.setValue(parameterElementIndex);

		this.fireMDTGUIMessage(guiObject);
	}

	/**
	 * Applies an incoming value by index. Text and format updates are handled first, then bounds.
	 * Bounds use the same version-dependent swap of -3 and -4 as getGuiObject. Each bound is
	 * written only when it differs from the current one, and width and height are also pushed to
	 * the child button.
	 */
	private void checkAppearance(JMDTGuiObject postionGuiObject) {

		Rectangle positionRectangle = this.getBounds();

		// TODO: replace this "if" by a version constant
		if (this.version > 3 && postionGuiObject.getIndex() >= 0) {
			if (postionGuiObject.getIndex() == this.PARAM_VALUE
					&& !this.buttonText.equals(postionGuiObject.getString())) {
				// TODO: Check if support of XMLSequenz is necessary
				this.buttonText = postionGuiObject.getString();
				this.text = this.formatValue(this.buttonText);

				// TODO: test this por import quality
				if (this.font != null) {
					if (this.font.fn_isUnderline()) {
						this.baseButton.setText("<html><u>"
								+ XMLConverter.stringToXMLSequence(this.text,
										false) + "</u></html>");
					} else {
						this.baseButton.setText(XMLConverter
								.stringToXMLSequence(this.text, true));
					}
				} else {
					this.baseButton.setText(XMLConverter.stringToXMLSequence(
							this.text, true));
				}

				// Setting changed stops initLanguage from overwriting text that was set from
				// outside.
				this.displayedTextID = null;
				this.changed = true;
			}
			if (postionGuiObject.getIndex() == this.PARAM_FORMAT
					&& this.format != postionGuiObject.getString()) {
				// Only the pattern is stored. The current text is not reformatted until the next
				// value update.
				this.format = postionGuiObject.getString();
			}
		} else if (postionGuiObject.getIndex() == 0
				&& !this.buttonText.equals(postionGuiObject.getString())) {
			this.buttonText = postionGuiObject.getString();
			this.text = this.formatValue(this.buttonText);

			// TODO: test this for import quality
			this.baseButton.setText(this.text);
		}

		// TODO: replace this "if" by a version constant
		if (this.version <= 7) {
			// Example: at version 5, index -3 with 120 sets the element's width and the child's
			// width to 120 and leaves the height alone.
			switch (postionGuiObject.getIndex()) {
			case -4:
				int i_newHeight = postionGuiObject.getInt();

				if (positionRectangle.height != i_newHeight) {
					positionRectangle.height = i_newHeight;
					this.baseButton.setSize(this.baseButton.getWidth(),
							i_newHeight);
					this.setBounds(positionRectangle);
				}
				break;
			case -3:
				int i_newWidth = postionGuiObject.getInt();

				if (i_newWidth != positionRectangle.width) {
					positionRectangle.width = i_newWidth;
					this.baseButton.setSize(i_newWidth,
							this.baseButton.getHeight());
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
			case -1:
				int i_newX = postionGuiObject.getInt();

				if (i_newX != positionRectangle.x) {
					positionRectangle.x = i_newX;
					this.setBounds(positionRectangle);
				}
				break;
			case 0:
				if (!this.buttonText.equals(postionGuiObject.getString())) {
					// TODO: check if this value is formated when language has
					// changed
					this.buttonText = postionGuiObject.getString();
					this.baseButton.setText(this.formatValue(this.buttonText));
					this.displayedTextID = null;
				}
				break;
			}
		} else {
			switch (postionGuiObject.getIndex()) {
			case -4:
				int i_newWidth = postionGuiObject.getInt();

				if (i_newWidth != positionRectangle.width) {
					positionRectangle.width = i_newWidth;
					this.baseButton.setSize(i_newWidth,
							this.baseButton.getHeight());
					this.setBounds(positionRectangle);
				}
				break;
			case -3:
				int i_newHeight = postionGuiObject.getInt();

				if (i_newHeight != positionRectangle.height) {
					positionRectangle.height = i_newHeight;
					this.baseButton.setSize(this.baseButton.getWidth(),
							i_newHeight);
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
			case -1:
				int i_newX = postionGuiObject.getInt();

				if (i_newX != positionRectangle.x) {
					positionRectangle.x = i_newX;
					this.setBounds(positionRectangle);
				}
				break;
			}

		}
	}

	@Override
	protected void dispose() {
		this.baseButton.removeActionListener(this);
		this.baseButton.removeAll();
		this.baseButton = null;
		this.removeAll();
		GuiSettings.getInstance().getPropertyChangedUpdate().unsubscribe(this);
	}

	@Override
	public String getStringForSnapshot() {
		return "";
	}
	
	/**
	 * Returns the input unchanged when the version has no format slot, or when the pattern or the
	 * input is empty. Otherwise it passes the text as the single argument to MDTFormatter. For
	 * example, with the pattern "" the input comes back as it was.
	 */
	public String formatValue(String text){

		if(this.PARAM_FORMAT == -1)
			return text;
		
		String strFormated; //for return
		Object[] arrData = new Object[1];
		arrData[0] = text;
		
		String strFormat = this.format;
		
		if(strFormat.equals("") || text.equals("")){
			strFormated = text; 
		}else{
			strFormated = MDTFormatter.format(strFormat,
					arrData);
		}
		return strFormated;
	}

	@Override
	public void removeMDTGUIListener(JMDTGuiElementListener messageListener) {
		super.removeMDTGUIListener(messageListener);

		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	protected String getDisplayedTextID() {
		return displayedTextID;
	}
	
	@Override
	protected String getDisplayedValue() {
		return text;
	}
	
	public boolean isMenuButton() {
		return isMenuButton;
	}

	public void setMenuButton(boolean isMenuButton) {
		this.isMenuButton = isMenuButton;
	}

	@Override
	public void handleUpdate(Object sender, PropertyChangedUpdateArgs updateArguments) {
		 if(updateArguments.getPropertyName().equals("zoomFactor")){
			 long lPage = GuiSettings.getInstance().getPageIndex();
			 if(lPage == -1){
				 for (int i = 0; i < GlobalMemory.MemoryPage.GuiElementArray.length; i++) {
						if(GlobalMemory.MemoryPage.GuiElementArray[i].equals(this))
							this.setZoomFactor(GuiSettings.getInstance().getZoomFactor());
						}
				 return;
			 }
			 
			 if(GlobalMemory.DialogList.get(lPage) != null){
					JMDTAbstractGuiElement[] array = GlobalMemory.DialogList.get(lPage).DlgMem.GuiElementArray; 
					for (int i = 0; i < array.length; i++) {
						if(array[i].equals(this))
							this.setZoomFactor(GuiSettings.getInstance().getZoomFactor());
					}
			}
		 }
	}

	@Override
	public double getZoomFactor() {
		return this.zoomFactor;
	}

	@Override
	public void setZoomFactor(double zoomFactor) {
		
		// An unchanged factor returns early. The new factor is stored even when zoom is disabled,
		// so getZoomFactor reports it.
		if(this.zoomFactor == zoomFactor)
			return;
		
		double previousZoomFactor = this.zoomFactor;
		this.zoomFactor = zoomFactor;
		
		if(this.getUseZoom()){
			this.zoom(previousZoomFactor);
		}
	}

	@Override
	public void zoom(double previousZoomFactor) {
		if(this.baseButton != null){
			double effectiveZoomFactor = this.getZoomFactor();
			
			Font f = ZoomHelper.zoom(this.originalFont, effectiveZoomFactor);
			this.baseButton.setFont(f);
		
			Dimension buttonDimension = ZoomHelper.zoom(originalButtonSize, effectiveZoomFactor);
			this.baseButton.setSize(buttonDimension);
			
			//load image
			if(iconPath != null && !iconPath.equals("")){
				Dimension iconDimension = new Dimension(iconWidth, iconHeight);
				iconDimension = ZoomHelper.zoom(iconDimension, this.getZoomFactor());
				ImageIcon buttonIcon = new ImageIcon(GlobalMemory.Applet.loadImageFromResources(iconPath, (int) iconDimension.getWidth(), (int) iconDimension.getHeight()));
				this.baseButton.setIcon(buttonIcon);
			}
			
			this.repaint();
		}
	}
	
	@Override
	protected void paintChildren(Graphics g) {
		//remove scale transformation in 2d Context
		Graphics2D g2d = (Graphics2D) g;
		
		AffineTransform originalTransform = g2d.getTransform();
		AffineTransform cleanTransform = ZoomHelper.removeScaleTransform(originalTransform);
		
		g2d.setTransform(cleanTransform);
		
		super.paintChildren(g);
		
		//reset
		g2d.setTransform(originalTransform);
	}
	
	@Override
	public void setSize(Dimension d) {
		super.setSize(d);
	}

	/**
	 * Changing the flag does not rescale immediately. It takes effect on the next factor change.
	 */
	public void setUseZoom(boolean useZoom) {
		this.useZoom = useZoom;
	}
	
	public boolean getUseZoom(){
		return this.useZoom;
	}
}
