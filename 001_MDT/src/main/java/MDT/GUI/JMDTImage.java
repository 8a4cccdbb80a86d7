/*
 * A Swing element that shows either a raster image read from an application resource or an SVG
 * document rendered by a child canvas. The style-driven initialize picks parameter indices through
 * initParameters, reads them, then hands the path to the string overload, which loads raster bytes
 * at once. SVG paths wait until setGUIDimension supplies a size and then build the canvas in
 * initializeSVG. Zoom changes reach handleUpdate through the GuiSettings subscription, and
 * getGuiObject and setGUIObject read and write position, size and path by a small index.
 */
package MDT.GUI;

import MDT.DataBinding.Observer;
import MDT.DataBinding.PropertyChangedUpdateArgs;
import MDT.Helper.GUI.JMDTSvgCanvas;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.Memory.GuiSettings;
import MDT.Memory.PageMemory;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public final class JMDTImage extends JMDTAbstractGuiElement implements
		Observer<PropertyChangedUpdateArgs> {

	private final MDTLogger LOGGER = MDTLogger.getInstance();

	private static final long serialVersionUID = 8288882420315673398L;
	/**
	 * Values of functionType: 0 makes paintComponent draw the raster icon, while initializeSVG
	 * sets 1 so that paint delegates to the SVG canvas.
	 */
	private final int FUNCTION_IM_IMAGE = 0;
	private final int SVG_IMAGE = 1;
	/**
	 * Parameter indices start at -1, meaning the current version has no such parameter; initialize
	 * checks PARAM_VISIBLE and PARAM_CONTEXT_MENU_NAME against -1 before reading them.
	 */
	private int PARAM_FUNCTIONTYPE = -1;
	private int PARAM_TOOLTIPTEXT = -1;
	private int PARAM_HELP_PATH = -1;
	private int PARAM_IM_IMAGE_PATH = -1;
	private int PARAM_VISIBLE = -1;
	private int PARAM_CONTEXT_MENU_NAME = -1;

	public int width;
	public int height;

	private javax.swing.ImageIcon iconComponent;
	private String imagePath;

	private boolean isVisible = true;
	/**
	 * Stays true until the first SVG canvas is built; that canvas starts hidden and is made
	 * visible by the SVG branch of paint.
	 */
	private boolean load = true;

	private JMDTSvgCanvas svgCanvas;

	@Override
	protected javax.swing.JComponent getBaseComponent() {
		// Once an SVG canvas exists it becomes the base component in place of this panel.
		if (svgCanvas != null)
			return svgCanvas;

		return this;
	}

	/**
	 * Last zoom applied to the canvas; starting at 0.0 lets the first zoom() call apply any
	 * nonzero setting.
	 */
	private double zoomFactor = 0.0;

	public void initParameters() {
		// Versions 0 and 2 share one layout, version 1 puts visibility at 3 and the path at 5, and
		// version 3 adds a context menu name at 4; any other version leaves every index at -1.
		switch (version) {
		case 0:
		case 2:
			PARAM_FUNCTIONTYPE = 0;
			PARAM_TOOLTIPTEXT = 1;
			PARAM_HELP_PATH = 2;
			PARAM_IM_IMAGE_PATH = 3;
			break;
		case 1:
			PARAM_FUNCTIONTYPE = 0;
			PARAM_TOOLTIPTEXT = 1;
			PARAM_HELP_PATH = 2;
			PARAM_VISIBLE = 3;
			PARAM_IM_IMAGE_PATH = 5;
			break;
		case 3:
			PARAM_FUNCTIONTYPE = 0;
			PARAM_TOOLTIPTEXT = 1;
			PARAM_HELP_PATH = 2;
			PARAM_IM_IMAGE_PATH = 3;
			PARAM_CONTEXT_MENU_NAME = 4;
			break;
		}

		// Version 3 upwards supports triggering by mouse right click
		if (version >= 3)
			allowRightClickTriggerManualOperation = true;
	}

	@Override
	protected void paintComponent(java.awt.Graphics g) {
		if (functionType == FUNCTION_IM_IMAGE) {
			paintImage(g);
		}
	}

	@Override
	public void paint(java.awt.Graphics g) {
		// The canvas may still be hidden from its first build, so it is shown here, and only
		// children are painted, skipping this panel's own painting.
		if (functionType == SVG_IMAGE) {
			svgCanvas.setVisible(true);
			super.paintChildren(g);
		} else {
			super.paint(g);
		}
	}

	private void paintImage(java.awt.Graphics g) {
		g.setColor(backgroundColor);
		if (iconComponent != null) {
			java.awt.Image image = iconComponent.getImage();
			// The icon is scaled to the width and height fields, not to the current bounds.
			g.drawImage(image, 0, 0, width, height, this);

		} else {
			// Without an icon, text sits at the vertical middle and a border is drawn one pixel
			// inside, e.g. a 100x40 element gets text at y=20 and a rectangle 0,0,99,39.
			g.drawString("Image not found", 1, getHeight() / 2);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}

	public void initialize(String s_imageUrl, int i_width, int i_height) {
		initParameters();
		// Registers for property changes so handleUpdate can react to zoom; dispose unsubscribes.
		GuiSettings.getInstance().getPropertyChangedUpdate().subscribe(this);
		width = i_width;
		height = i_height;
		imagePath = s_imageUrl;
		// The suffix test is case-sensitive; SVG files are left to initializeSVG and iconComponent
		// keeps whatever it held before.
		if (!s_imageUrl.endsWith(".svg")) {
			try {
				// reads the image bytes through the application's resource stream
				InputStream stream = GlobalMemory.Applet.getResourceStream(s_imageUrl);
				iconComponent = new javax.swing.ImageIcon(IOUtils.toByteArray(stream));
				stream.close();
			} catch (Exception e) {
				if (LOGGER.isWarningLoggingEnabled()) {
					LOGGER.logWarning(getClass() + "Exception while loading image " + s_imageUrl
							+ ": " + e.toString(), e);
				}
			}
		}
	}

	@Override
	public void initialize(GeneralStyleInfo styleInfo, PageMemory pmem) {
		load = true;
		pageMemory = pmem;
		initParameters();
		this.setLayout(null);

		if (styleInfo != null) {
			backgroundColor = styleInfo.backgroundComponentColor;
			foregroundColor = styleInfo.foregroundComponentColor;
			font = styleInfo.fontComponent;
		}

		// Without parameters only the style colours and font are taken; function type, tooltip and
		// path keep their previous values.
		if (parameterArray.length == 0) {
			return;
		}

		functionType = (int) parameterHelper.getLongParameter(1, id, null, PARAM_FUNCTIONTYPE, pageMemory);
		setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
		addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", this, id);

		// Passes the current width and height fields, which setGUIDimension replaces later.
		initialize(parameterHelper.getStringParameter(1, id, null, PARAM_IM_IMAGE_PATH, pageMemory), width, height);
		if (PARAM_VISIBLE != -1) {
			isVisible = parameterHelper.getBooleanParameter(1, id, null, PARAM_VISIBLE, pageMemory);
			this.setVisible(isVisible);
		}
		
		if (PARAM_CONTEXT_MENU_NAME != -1){
			contextMenuName = parameterHelper.getStringParameter(1, id, null, PARAM_CONTEXT_MENU_NAME, pageMemory);
		}
	}

	@Override
	public void initLanguage() {
		// Indices are re-derived first so the language-dependent tooltip and help menu are read
		// from the right positions.
		initParameters();
		setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
		addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", this, id);
	}

	@Override
	public void setGUIDimension(int x, int y, int i_width, int i_height, double factorWidth,
			double factorHeight) {
		width = i_width;
		height = i_height;
		// SVG images are set up once the dimension is known
		if (imagePath.endsWith(".svg"))
			initializeSVG();
	}

	private void initializeSVG() {
		functionType = SVG_IMAGE;
		// The old canvas is removed and disposed before replacement so only one canvas child
		// remains.
		if (svgCanvas != null) {
			remove(svgCanvas);
			svgCanvas.dispose();
		}
		svgCanvas = new JMDTSvgCanvas();

		InputStream inputStream = GlobalMemory.Applet.getResourceStream(imagePath);

		try {

			String parser = org.apache.batik.util.XMLResourceDescriptor.getXMLParserClassName();
			org.apache.batik.dom.svg.SAXSVGDocumentFactory factory = new org.apache.batik.dom.svg.SAXSVGDocumentFactory(
					parser);
			org.w3c.dom.svg.SVGDocument doc = (org.w3c.dom.svg.SVGDocument) factory.createDocument(
					null, inputStream);
			// Setting this to none lets the drawing stretch to fill width by height instead of
			// keeping its proportions.
			doc.getRootElement().setAttribute("preserveAspectRatio", "none");

			svgCanvas.setSVGDocument(doc);

			svgCanvas.setDoubleBufferedRendering(true);
			svgCanvas.setBaseSize(width, height);
			svgCanvas.setIgnoreRepaint(true); // Ignore paint messages from the operating system
			svgCanvas.setLayout(null);
			if (load) {
				svgCanvas.setVisible(false);
				load = false;
			}

			// Alpha 0 gives a fully transparent background.
			svgCanvas.setBackground(new Color(0, true));
			svgCanvas.setOpaque(true);
			add(svgCanvas);
			svgCanvas.setSize(new java.awt.Dimension(width, height));
			// Because the zoomFactor field survives rebuilds, a new canvas receives a transform
			// only if the global zoom differs from the last value applied.
			zoom();
		} catch (IOException e) {
			e.printStackTrace();
			LOGGER.logWarning(getClass().toString(), e);
		}
	}

	@Override
	public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int i_hash, long l_time,
			String key, int hashCode) {
		// i_hash: -1 => x, -2 => y, -3 => width, -4 => height, 0 => image path

		String s_value = "0";
		java.awt.Rectangle bounds = getBounds();

		// Any index other than these returns the string "0".
		switch (i_hash) {
		case -1:
			s_value = String.valueOf(bounds.x);
			break;
		case -2:
			s_value = String.valueOf(bounds.y);
			break;

		case -3:
			s_value = String.valueOf(bounds.width);
			break;

		case -4:
			s_value = String.valueOf(bounds.height);
			break;

		case 0:
			s_value = String.valueOf(imagePath);
			break;
		}

		JMDTGuiObject guiObject = new JMDTGuiObject(d_x, d_y, d_z, i_hash, l_time, key, 0);
		guiObject.setValue(s_value);

		return guiObject;
	}

	@Override
	public void setGUIObject(JMDTGuiObject guiObject) {
		checkAppearance(guiObject);
	}

	/**
	 * Width and height add 1 to the incoming value, e.g. 99 becomes 100, and nothing changes when
	 * that already matches the bounds; both also update the fields used for drawing and SVG
	 * sizing.
	 */
	private void checkAppearance(JMDTGuiObject postionGuiObject) {
		// Index selects the property: -1 x, -2 y, -3 width, -4 height, 0 reload image

		java.awt.Rectangle positionRectangle = getBounds();
		int i_newParameter;

		switch (postionGuiObject.getIndex()) {
		// X
		case -1:
			i_newParameter = postionGuiObject.getInt();
			if (i_newParameter != positionRectangle.x) {
				positionRectangle.x = i_newParameter;
				setBounds(positionRectangle);
				this.repaint();
			}
			break;

		// Y
		case -2:
			i_newParameter = postionGuiObject.getInt();
			if (i_newParameter != positionRectangle.y) {
				positionRectangle.y = i_newParameter;
				setBounds(positionRectangle);
				this.repaint();
			}
			break;

		// Height
		case -4:
			i_newParameter = postionGuiObject.getInt() + 1;
			if (i_newParameter != positionRectangle.height) {
				positionRectangle.height = i_newParameter;
				this.height = i_newParameter;
				setBounds(positionRectangle);
				this.repaint();
			}
			break;

		// Width
		case -3:
			i_newParameter = postionGuiObject.getInt() + 1;
			if (i_newParameter != positionRectangle.width) {
				positionRectangle.width = i_newParameter;
				this.width = i_newParameter;
				setBounds(positionRectangle);
				this.repaint();
			}
			break;

		case 0:
			// setGUIDimension is not called on a path change, so an SVG is rebuilt here directly
			// after the string initialize skips it.
			if (!imagePath.equals(postionGuiObject.getString())) {
				imagePath = postionGuiObject.getString();
				initialize(imagePath, width, height);
				if (imagePath.endsWith(".svg"))
					initializeSVG();
			}

			break;
		}
	}

	@Override
	protected void dispose() {
		GuiSettings.getInstance().getPropertyChangedUpdate().unsubscribe(this);
		if (svgCanvas != null)
			svgCanvas.dispose();

	}

	@Override
	public String getStringForSnapshot() {
		return "";
	}

	@Override
	protected String getDisplayedTextID() {
		return null;
	}

	@Override
	protected String getDisplayedValue() {
		return null;
	}

	@Override
	public void handleUpdate(Object sender, PropertyChangedUpdateArgs updateArguments) {

		// Page index -1 selects the main page's elements, any other value a dialog's; zoom() runs
		// once for each matching entry.
		if (updateArguments.getPropertyName().equals("zoomFactor")) {

			long lPage = GuiSettings.getInstance().getPageIndex();

			if (lPage == -1) {
				for (int i = 0; i < GlobalMemory.MemoryPage.GuiElementArray.length; i++) {
					if (GlobalMemory.MemoryPage.GuiElementArray[i].equals(this)) {
						zoom();

					}
				}
			} else {
				if (GlobalMemory.DialogList.get(lPage) != null) {

					JMDTAbstractGuiElement[] array = GlobalMemory.DialogList.get(lPage).DlgMem.GuiElementArray;
					for (int i = 0; i < array.length; i++) {
						if (array[i].equals(this)) {
							zoom();
						}
					}
				}
			}
		}
	}

	public void zoom() {
		if (svgCanvas != null) {
			double dZoomFactor = GuiSettings.getInstance().getZoomFactor();
			// The equality guard skips re-rendering; the transform scales both axes equally, e.g.
			// 1.5 turns a 100x40 base into 150x60.
			if (dZoomFactor != zoomFactor) {
				zoomFactor = dZoomFactor;
				AffineTransform transform = new AffineTransform(dZoomFactor, 0.0, 0.0, dZoomFactor,
						0.0, 0.0);
				svgCanvas.setBaseSize(width, height);
				svgCanvas.setZoomFactor(dZoomFactor);
				svgCanvas.setRenderingTransform(transform, true);
			}
		}
	}
}
