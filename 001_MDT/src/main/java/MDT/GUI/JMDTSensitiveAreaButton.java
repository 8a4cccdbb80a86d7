package MDT.GUI;

import MDT.Information.Style.GeneralStyleInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;

import com.sun.jimi.core.Jimi;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.InputStream;

import javax.swing.JComponent;

/**
 * The Class JMDTSensitiveAreaButton.
 * 
 */
public final class JMDTSensitiveAreaButton extends JMDTAbstractGuiElement implements MouseListener {
	
	private static final long serialVersionUID = 1L;
	
	private final MDTLogger LOGGER = MDTLogger.getInstance();
	
	/**
	 * Each index stays -1 when the current version has no such parameter; fn_initParameters
	 * assigns the real positions.
	 */
	private int PARAM_FUNCTIONTYPE = -1;

	private int PARAM_TOOLTIPTEXT = -1;

	private int PARAM_HELP_PATH = -1;

	private int PARAM_IMAGE_FILE = -1;

	private int PARAM_START_VALUE = -1;

	private int PARAM_START_SENSETIVEAREAS = -1;

	/** Parameter index: visibility of this element */
	private int PARAM_VISIBLE = -1;

	/** Parameter index: aliasName of this element */
	private int PARAM_ALIASNAME = -1;

	/** The sensitive area array. */
	Rectangle[] senstiveAreaRectArray;

	/** The sensitve area copy for resize array. */
	Rectangle[] sensitveAreaCopyForResizeArray;

	/** The i_value array. */
	int[] i_valueArray;

	/** The i_area. */
	int i_area = 0;

	/** The current image. */
	Image currentImage;

	/** This members stores the name of this module instance. */
	private String s_guiElementName = "";

	/**
	 * Sets up the parameter indices for the element's version.
	 */
	public void fn_initParameters() {
		// Version 1 puts the alias name and visibility at 3 and 4, which shifts the image file,
		// start value and first area by two. Any other version leaves every index at -1.
		switch (this.version) {
		case 0:
			//version 0
			//No Aliasname
			//No Visible
			this.PARAM_FUNCTIONTYPE = 0;
			this.PARAM_TOOLTIPTEXT = 1;
			this.PARAM_HELP_PATH = 2;
			this.PARAM_IMAGE_FILE = 3;
			this.PARAM_START_VALUE = 4;
			this.PARAM_START_SENSETIVEAREAS = 5;
			break;

		case 1:
			//version 1
			//Has Aliasname
			//Has Visible
			this.PARAM_FUNCTIONTYPE = 0;
			this.PARAM_TOOLTIPTEXT = 1;
			this.PARAM_HELP_PATH = 2;
			this.PARAM_ALIASNAME = 3;
			this.PARAM_VISIBLE = 4;
			this.PARAM_IMAGE_FILE = 5;
			this.PARAM_START_VALUE = 6;
			this.PARAM_START_SENSETIVEAREAS = 7;
			break;

		default:
			break;

		}
	}

	/** {@inheritDoc} */
	@Override
	protected JComponent getBaseComponent() {

		// No Swing component is wrapped; this element paints itself.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public void paint(final Graphics g1) {

		// The background colour is also the colour of the fallback text and border.
		g1.setColor(this.backgroundColor);
		g1.setClip(0, 0, this.getWidth(), this.getHeight());

		if (this.currentImage != null) {
			// The image is stretched to the component size, so the sensitive areas must be scaled
			// with it in setGUIDimension.
			g1.drawImage(this.currentImage, 0, 0, this.getWidth(), this
					.getHeight(), this);
		} else {
			g1.drawString("Image not found", 1, this.getHeight() / 2);
			g1.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
		}
	}

	/**
	 * Draws the sensitive areas for debugging.
	 * @param g1 the Graphics to draw onto
	 */
	public void fn_debugPaintAreas(final Graphics g1) {
		g1.setColor(Color.RED);

		for (int i = 0; i < this.senstiveAreaRectArray.length; i++) {
			Rectangle currRect = this.senstiveAreaRectArray[i];
			g1.fillRect(currRect.x, currRect.y, currRect.width, currRect.height);
		}
	}

	/**
	 * Initializes this sensitive area button.
	 *
	 * @param styleInfo the style info
	 * @param pmem the page memory
	 */
	public void initialize(final GeneralStyleInfo styleInfo, PageMemory pmem) {
		this.pageMemory = pmem;

		//Init Parameters
		this.fn_initParameters();

		this.functionType = (int) this.parameterHelper.getLongParameter(
				1, this.id, null, this.PARAM_FUNCTIONTYPE,
				this.pageMemory);

		this.setToolTipText(this.parameterHelper.getStringParameter(
				1, this.id, null, this.PARAM_TOOLTIPTEXT,
				this.pageMemory));

		this.addContextMenuHelp(this.parameterHelper.getStringParameter(
				1, this.id, null, this.PARAM_HELP_PATH,
				this.pageMemory), "Help", this, this.id);

		String s_imagePath = this.parameterHelper.getStringParameter(
				1, this.id, null, this.PARAM_IMAGE_FILE,
				this.pageMemory);

		// The start value need not match the value of any area.
		this.i_area = (int) this.parameterHelper.getLongParameter(
				1, this.id, null, this.PARAM_START_VALUE,
				this.pageMemory);

		// If loading fails, currentImage stays null and paint draws the fallback text.
		try {
			InputStream inputStream = GlobalMemory.Applet
					.getResourceStream(s_imagePath);
			String s_mimeType = GlobalMemory.Applet
					.getMimeTypeofPicture(s_imagePath);

			this.currentImage = Jimi.getImage(inputStream, s_mimeType);

		} catch (Exception e) {
			if (this.LOGGER.isWarningLoggingEnabled()) {
				this.LOGGER.logWarning(this.getClass()
						+ "A Exception while getting the image to load "
						+ e.toString(), e);
			}
		}

		this.addMouseListener(this);

		// Each sensitive area takes five parameters: value, x, y, width, height
		int i_amountOfSensitiveAreas = (
				this.parameterArray.length - this.PARAM_START_SENSETIVEAREAS
		) / 5;

		this.senstiveAreaRectArray = new Rectangle[i_amountOfSensitiveAreas];
		this.sensitveAreaCopyForResizeArray = new Rectangle[i_amountOfSensitiveAreas];
		this.i_valueArray = new int[i_amountOfSensitiveAreas];

		int index = 0;

		for (int i = this.PARAM_START_SENSETIVEAREAS;
			 i < this.parameterArray.length; i += 5
		) {
			Rectangle currRect = new Rectangle();
			// The second rectangle keeps the unscaled coordinates, so repeated resizes always
			// scale from the configured values and rounding never accumulates.
			Rectangle currRect2 = new Rectangle();

			int i_value = (int) this.parameterHelper.getLongParameter(
					1, this.id, null, i, this.pageMemory);
			int i_x = (int) this.parameterHelper.getLongParameter(
					1, this.id, null, i + 1,
					this.pageMemory);
			int i_y = (int) this.parameterHelper.getLongParameter(
					1, this.id, null, i + 2,
					this.pageMemory);
			int i_width = (int) this.parameterHelper.getLongParameter(
					1, this.id, null, i + 3,
					this.pageMemory);
			int i_heigth = (int) this.parameterHelper.getLongParameter(
					1, this.id, null, i + 4,
					this.pageMemory);

			this.i_valueArray[index] = i_value;

			currRect.setRect(i_x, i_y, i_width, i_heigth);
			currRect2.setRect(i_x, i_y, i_width, i_heigth);

			this.senstiveAreaRectArray[index] = currRect;
			this.sensitveAreaCopyForResizeArray[index] = currRect2;

			index++;
		}

		// Only version 1 has a visibility parameter.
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
	}

	/**
	 * Method initLanguage.
	 */
	public void initLanguage() {

		// The indices depend on the version, so they are set up again before the text parameters
		// are re-read.
		this.fn_initParameters();

		this.setToolTipText(this.parameterHelper.getStringParameter(
				1, this.id, null, this.PARAM_TOOLTIPTEXT,
				this.pageMemory));

		this.addContextMenuHelp(
				this.parameterHelper.getStringParameter(
						1, this.id, null,
						this.PARAM_HELP_PATH, this.pageMemory
				), "Help",
				this,
				this.id
		);

		//Set the instance name of this module accordingly.
		//If aliasName is set use aliasName, otherwise
		//use the tooltip text
		if (this.PARAM_ALIASNAME == -1) {
			this.s_guiElementName = this.getToolTipText();
		} else {
			this.s_guiElementName = this.parameterHelper.getStringParameter(
					1, this.id, null, this.PARAM_ALIASNAME,
					this.pageMemory
			);
		}
	}

	/** {@inheritDoc} */
	public void setGUIDimension(final int x, final int y, final int i_width, final int i_height,
			final double factorWidth, final double factorHeight) {

		setBounds(x, y, i_width, i_height);

		// Adjust the the sensitive areas so the same area sector is used
		for (int i = 0; i < this.senstiveAreaRectArray.length; i++) {
			// Scaling starts from the unscaled copy and truncates. Example: factor 1.5, x 10 and
			// width 21 give x 15 and width 31.
			this.senstiveAreaRectArray[i].x = (int) (this.sensitveAreaCopyForResizeArray[i].x * factorWidth);
			this.senstiveAreaRectArray[i].y = (int) (this.sensitveAreaCopyForResizeArray[i].y * factorHeight);
			this.senstiveAreaRectArray[i].width = (int) (this.sensitveAreaCopyForResizeArray[i].width * factorWidth);
			this.senstiveAreaRectArray[i].height = (int) (this.sensitveAreaCopyForResizeArray[i].height * factorHeight);
		}
	}

	/** {@inheritDoc} */
	@Override
	public JMDTGuiObject getGuiObject(
			double d_x, double d_y, double d_z,
			int i_hash, long l_time, String key, int hashCode) {
		String s_value;
			// Indices -1 to -4 report x, y, width and height. Any other index returns the selected
			// area only when it is 4 or equals the start-value index (4 in version 0, 6 in version
			// 1); otherwise it returns "0".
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

			case 4:

				s_value = String.valueOf(this.i_area);

				break;

			default:
				s_value = i_hash == this.PARAM_START_VALUE
						? String.valueOf(this.i_area) : "0";
				break;
			}
		
		JMDTGuiObject guiObject = new JMDTGuiObject(
				d_x, d_y, d_z, i_hash, l_time, key, 0
		);
		guiObject.setValue(s_value);

		return guiObject;
	}

	/** {@inheritDoc} */
	@Override
	public void setGUIObject(
			final JMDTGuiObject guiObject) {
		checkAppearance(guiObject);
	}

	/**
	 * Check appearance.
	 *
	 * @param postionGuiObject the position gui object
	 */
	private void checkAppearance(final JMDTGuiObject postionGuiObject) {

		// getBounds returns a copy, so changes take effect only through setBounds.
		Rectangle positionRectangle = this.getBounds();

		// This updates the selected area without repainting. Unlike setGUIDimension, the moves and
		// resizes below do not rescale the sensitive areas.
		if (postionGuiObject.getIndex() == this.PARAM_START_VALUE) {
			this.i_area = postionGuiObject.getInt();
		}

			switch (postionGuiObject.getIndex()) {
			case -1:

				int i_newX = postionGuiObject.getInt();
				
				if (i_newX != positionRectangle.x) {
					positionRectangle.x = i_newX;
					setBounds(positionRectangle);
				}
				
				break;
	
			case -2:
				
				int i_newY = postionGuiObject.getInt();
				
				if (i_newY != positionRectangle.y) {
					positionRectangle.y = i_newY;
					setBounds(positionRectangle);
				}
				
				break;
	
				
			case -3:
				
				int i_newWidth = postionGuiObject.getInt();
				
				if (i_newWidth != positionRectangle.width) {
					
					positionRectangle.width = i_newWidth;
					setBounds(positionRectangle);
				}
				
				break;
	
			case -4:
			
				int i_newHeight = postionGuiObject.getInt();
				
				if (positionRectangle.height != i_newHeight) {
					
					positionRectangle.height = i_newHeight;
					setBounds(positionRectangle);
				}
				
				break;
	
			}
		

	}

	/** {@inheritDoc} */
	public void mouseReleased(final MouseEvent arg0) {
		
		int i_clickedArea = this.checkInArea(arg0.getX(), arg0.getY());
		
		// A release outside every area leaves i_area unchanged and sends no message.
		if (i_clickedArea != -1) {
			this.i_area = i_clickedArea;
			
			// The message uses index 1, and the selected area value goes in the fifth constructor
			// argument.
			JMDTGuiObject guiObject = new JMDTGuiObject(
					-1, -1, -1,1,
				this.i_area, null, 0);
			guiObject.setValue(this.parameterElementIndex);
			fireMDTGUIMessage(guiObject);
		}

	}

	/**
	 * Check in area.
	 * 
	 * @param i_x the x value of the point where the mouse was clicked
	 * @param i_y the y value of the point where the mouse was clicked
	 * @return the area that was touched by the mouse click
	 */
	private int checkInArea(final int i_x, final int i_y) {
		for (int i = 0; i < this.senstiveAreaRectArray.length; i++) {
			Rectangle currRect = this.senstiveAreaRectArray[i];

			// Right and bottom edges are exclusive: x 10 with width 20 covers 10 to 29. Where
			// areas overlap, the first in parameter order wins.
			if (i_x >= currRect.x
					&& i_x < currRect.x + currRect.width
					&& i_y >= currRect.y
					&& i_y < currRect.y + currRect.height) {
				return this.i_valueArray[i];
			}
		}

		return -1;
	}

	/** {@inheritDoc} */
	public void mouseClicked(final MouseEvent arg0) {
		/** Not implemented*/
	}

	/** {@inheritDoc} */
	public void mouseEntered(final MouseEvent arg0) {
		/** Not implemented*/
	}

	/** {@inheritDoc} */
	public void mouseExited(final MouseEvent arg0) {
		/** Not implemented*/
	}

	/** {@inheritDoc} */
	public void mousePressed(final MouseEvent arg0) {
		/** Not implemented*/
	}
	
	/** 
	 * Dispose this button.
	 */
	protected void dispose() {
		
		// After this, setGUIDimension, checkInArea and fn_debugPaintAreas must not run.
		this.sensitveAreaCopyForResizeArray = null;
		this.senstiveAreaRectArray = null;

	}
	
	/**
	 * Method getStringForSnapshot.
	 * (non-Javadoc)
	 * 
	 * @see MDT.GUI.JMDTAbstractGuiElement#getStringForSnapshot()
	 */
	public String getStringForSnapshot() {
		//In order to distinguish multiple instances of the same GUI module type
		//we append the instance name of each GUI module (aliasName or toolTip)
		//in brakets infront of the value.
		this.s_guiElementName = this
				.formatGuiElementName(this.s_guiElementName);
		// The result has the form "SensitiveAreaButton(name),area", and the formatted name is
		// stored back.
		return new StringBuilder()
				.append("SensitiveAreaButton(")
				.append(this.s_guiElementName)
				.append("),").append(this.i_area).toString();
	}

	/**
	 * Method getDisplayedTextID.
	 * (non-Javadoc)
	 * 
	 * @see MDT.GUI.JMDTAbstractGuiElement#getDisplayedTextID()
	 */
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
		return null;
	}
	
}
