/*
 * Displays a clickable button that steps through a series of image states, drawing each state
 * either as a raster image or as an SVG canvas child, and reports each new state index through
 * fireMDTGUIMessage. initialize must run first: it calls initParameters to map parameter positions
 * for the data version, reads text and tooltip, and loads one image per consecutive Type 6
 * parameter into two parallel arrays. paint, updateSVG and zoom all use those arrays and
 * currentImageIndex. External updates arrive through setGUIObject, and zoom changes arrive through
 * the GuiSettings subscription that handleUpdate serves.
 */
package MDT.GUI;

import MDT.DataBinding.Observer;
import MDT.DataBinding.PropertyChangedUpdateArgs;
import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;
import MDT.Helper.GUI.JMDTDefaultButtonModel;
import MDT.Helper.GUI.JMDTSvgCanvas;
import MDT.Information.Structure.ParameterInfo;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.Memory.GuiSettings;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTAbstractParameter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolTip;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.io.IOUtils;
import org.w3c.dom.svg.SVGDocument;

/**
 * Gui element ExtendedButton - provides users the option to trigger/press a button
 * Text or symbol can be displayed on the button
 */
public final class JMDTExtendedButton extends JMDTAbstractGuiElement implements ActionListener,Observer<PropertyChangedUpdateArgs> {
    /** Generated serial UID */
    private static final long serialVersionUID = 1L;

    /** Logger for this class */
    private final MDTLogger LOGGER = MDTLogger.getInstance();
    
    // Data Version0
    private int PARAM_FUNCTIONTYPE = -1;
    /**
     * Each PARAM_ field holds a parameter position, or -1 until initParameters assigns it; the -1
     * checks further down skip reads for fields that stay unassigned.
     */
    private int PARAM_TOOLTIPTEXT = -1;
    private int PARAM_HELP_PATH = -1;
    private int PARAM_VALUE = -1;
    private int PARAM_VISIBLE_CLICKABLE = -1;
    private int PARAM_START_STATUS = -1;
    private int PARAM_START_STATES = -1;

    // Data Wrapper
    private String s_buttonText;
    /**
     * Inner Swing button that overrides createToolTip so its tooltip text is shown by the
     * multiline tooltip class.
     */
    private JButton jbutton = new JButton() {
		/** Generated serial UID */
		private static final long serialVersionUID = 1L;

		/**
		 * Returns multiple line tooltip as a JTooltip
		 */
		@Override
    	public JToolTip createToolTip() {
    		return new JMDTMultilineToolTip();
    	  }
    	};

    @Override
	protected JComponent getBaseComponent(){
    	// The inner button, not this panel, is the base component used by the parent class.
    	return jbutton;
    }
    
    // Drawing
    private ImageIcon[] imageArray = null;
    /**
     * Index of the shown state into imageArray and svgCanvasArray; it is also sent in state
     * messages and snapshots.
     */
    private int currentImageIndex;
    /**
     * Number of consecutive Type 6 parameters found from PARAM_START_STATES on; it sizes both
     * state arrays.
     */
    private int i_amountOfstates;
    private String s_guiElementName = ""; //$NON-NLS-1$
    
    /**
     * Parallel to imageArray: for a loaded state, exactly one of the two entries at that index is
     * non-null, and for a failed load both are null.
     */
    private JMDTSvgCanvas[] svgCanvasArray = null;

    // Data Version1
    private int PARAM_VISIBLE = -1;
    /**
     * Unzoomed base size, set by setGUIDimension and by width or height updates in
     * checkAppearance; raster images are drawn at this size.
     */
    public int i_width;
    public int i_height;
    /**
     * Last applied zoom factor; starting at 0 makes the first zoom() call with any non-zero factor
     * apply.
     */
    private double zoomFactor = 0;

    //Data Version2
    private int PARAM_ALIASNAME = -1;
    // Right click menu name
    private int PARAM_CONTEXT_MENU_NAME = -1;
    
    /**
     * Canvas currently meant to be visible; the initial blank instance gives setVisible and
     * setBaseSize a target before any state canvas is chosen.
     */
    private JMDTSvgCanvas svgCanvas = new JMDTSvgCanvas();

    /**
	 * Assigns the parameter indices depending on the data version
	 */
	public void initParameters() {
		// Versions 0 and 1 share one layout; from version 2 on the context menu name sits at
		// position 3, so every later value moves up by one, e.g. PARAM_VALUE is 3 in version 1 and
		// 4 in version 2.
		switch(version) {
		case 0:
		case 1:
			PARAM_FUNCTIONTYPE=0;
			PARAM_TOOLTIPTEXT=1;
			PARAM_HELP_PATH=2;
			PARAM_VALUE=3;
			PARAM_VISIBLE_CLICKABLE=4;
			PARAM_START_STATUS=5;
			PARAM_START_STATES=6;
			break;
		default:
			PARAM_FUNCTIONTYPE=0;
			PARAM_TOOLTIPTEXT=1;
			PARAM_HELP_PATH=2;
			PARAM_CONTEXT_MENU_NAME=3;
			PARAM_VALUE=4;
			PARAM_VISIBLE_CLICKABLE=5;
			PARAM_START_STATUS=6;
			PARAM_START_STATES=7;
			break;
		}
		
		if(version>=2) {
			//Trigger selection of right click menu item for all manual Gui objects
			allowRightClickTriggerManualOperation = true;
		}
	}
	
	/**
	 * Hides the current canvas, then makes the canvas for currentImageIndex current with the
	 * present zoom; if that entry is null (a raster state), the NullPointerException is caught
	 * before assignment, so svgCanvas stays the old, now hidden, canvas.
	 */
	private void updateSVG(){
    	try{
         	if(svgCanvas != null)
         		svgCanvas.setVisible(false);

			if(svgCanvasArray.length > 0){
				svgCanvasArray[currentImageIndex].setZoomFactor(zoomFactor);
				svgCanvas=svgCanvasArray[currentImageIndex];
			}
    	}catch(NullPointerException e){}
    }

    /**
	 * Method to zoom a button - resizes the image/svg document + rescales its edges
	 */
    public void zoom(){
    	// Work is skipped unless the factor has changed; the transform scales both axes by the
    	// same factor, e.g. 1.5 gives the matrix [1.5 0 0; 0 1.5 0].
    	double dZoomFactor = GuiSettings.getInstance().getZoomFactor();
    		
    	if (dZoomFactor != zoomFactor){
    		zoomFactor = dZoomFactor;
			AffineTransform transform = new AffineTransform(dZoomFactor,0,0,dZoomFactor,0,0);	
    		
    		// Only SVG canvases are rescaled here; raster states need no change because paint
    		// draws them at i_width by i_height.
    		for(int i = 0; i < svgCanvasArray.length  ; i++){
    			if(svgCanvasArray[i] != null){
    				svgCanvasArray[i].setBaseSize(i_width,i_height);
    				svgCanvasArray[i].setZoomFactor(dZoomFactor);
    				svgCanvasArray[i].setRenderingTransform(transform,true);
    			}
    		}
		}
    }

	/**
	 * Renders component
	 */
    @Override
	public void paint(Graphics g){
    	// Priority order: a raster image for the index, then its SVG canvas painted as a child,
    	// then a placeholder; children, including the inner button, are painted only in the SVG
    	// branch.
    	if(imageArray.length > currentImageIndex && currentImageIndex >= 0 && imageArray[currentImageIndex] != null){
    		if(svgCanvas != null)
    			svgCanvas.setVisible(false);
       		g.drawImage(imageArray[currentImageIndex].getImage(), 0, 0, i_width, i_height, this);
    	}
    	else if(svgCanvasArray.length > currentImageIndex && currentImageIndex >= 0 && svgCanvasArray[currentImageIndex] != null){
    		svgCanvas.setVisible(true);

    		super.paintChildren(g);
    	}
    	else{
    		svgCanvas.setVisible(false);

    		// The placeholder is drawn only when states exist; with zero states nothing is
    		// painted.
    		if(svgCanvasArray.length > 0){
    			g.drawString("Image not found", 1, getHeight() / 2);
    			g.drawRect(0,0,getWidth()-1,getHeight()-1);
    		}
    	}
    }

	/**
	 * Order matters: initParameters must set the positions before any parameter read, and the
	 * button must be added as a child in both exit paths.
	 */
	@Override
	public void initialize(GeneralStyleInfo styleInfo,PageMemory pmem){
		// Memory initialization
		pageMemory = pmem;

		// Cursor initialization
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		// initializes GuiElement
		initParameters();

		//init the Layout - static data positioning (no Layout manager)
		setLayout(null);

		//Subscribe to observer
		GuiSettings.getInstance().getPropertyChangedUpdate().subscribe(this);

		jbutton.addActionListener(this);
		jbutton.setModel(new JMDTDefaultButtonModel());
		if(styleInfo != null){
			jbutton.setBackground(styleInfo.backgroundComponentColor);
    		jbutton.setForeground(styleInfo.foregroundComponentColor);
    		jbutton.setFont(styleInfo.fontComponent);
		}

		

    	//Check if parameter were initialized
    	if (parameterArray.length == 0) {
    		// add components
    		add(jbutton);

    		// With no parameters this return skips all image loading, so imageArray and
    		// svgCanvasArray keep their null value.
    		return;
    	} 
		//Set Hotkey
		initializeHotkey();
		
		//Parameters
		functionType  = (int) parameterHelper.getLongParameter(1, id, null, PARAM_FUNCTIONTYPE, pageMemory);
		jbutton.setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
		addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help",
				jbutton, id);
		
		s_buttonText  = parameterHelper.getStringParameter(1, id, null, PARAM_VALUE, pageMemory);
		// The start status parameter becomes the first shown state.
		currentImageIndex  = (int) parameterHelper.getLongParameter(1, id, null, PARAM_START_STATUS, pageMemory);
		jbutton.setText(s_buttonText);
		
		i_amountOfstates = 0;
		// A transparent button with no border or fill lets the state image drawn by paint show
		// through.
		jbutton.setBackground(Color.BLACK);
		jbutton.setOpaque(false);
		jbutton.setBorderPainted(false);
		jbutton.setContentAreaFilled(false);
		if(!(PARAM_ALIASNAME == -1)){
			s_guiElementName = parameterHelper.getStringParameter(1, id, null, PARAM_ALIASNAME, pageMemory);
		}else{
			//set element name used for snapshots
			s_guiElementName = jbutton.getToolTipText();
		}

		if(!(PARAM_CONTEXT_MENU_NAME == -1)){
			contextMenuName = parameterHelper.getStringParameter(1, id, null, PARAM_CONTEXT_MENU_NAME, pageMemory);
		}

		// add components
		add(jbutton);

		// Counting stops at the first parameter whose Type is not 6; e.g. with start 7 and types
		// 6, 6, 2 at positions 7 to 9, there are two states.
		for(int i = PARAM_START_STATES; i < parameterArray.length; i++){
			ParameterInfo info = getParameterInfoByIndex(i);
			if(info.Type !=6){
				break;
			}
			i_amountOfstates++;
		}


		imageArray = new ImageIcon[i_amountOfstates];
		svgCanvasArray = new JMDTSvgCanvas[i_amountOfstates];

		int index = 0;
		for(int i = PARAM_START_STATES; i < (PARAM_START_STATES + i_amountOfstates); i++){
			JMDTAbstractParameter param=getParameterByIndex(i);
			String s_imageUrl ="";
			if(param != null){
				s_imageUrl = param.getStringValue();

				// The case-sensitive ".svg" suffix selects the vector path; every other resource
				// is read fully into bytes as a raster icon.
				if(s_imageUrl.endsWith(".svg")){
					// Image is vector graphic
					InputStream inputStream = GlobalMemory.Applet.getResourceStream(s_imageUrl);
					try {
						JMDTSvgCanvas helpCanvas = new JMDTSvgCanvas();//extended button

						String parser = XMLResourceDescriptor.getXMLParserClassName();
						SAXSVGDocumentFactory factory = 
								new SAXSVGDocumentFactory(parser);

						// Create a SVG document from the resource stream
						SVGDocument doc = (SVGDocument) factory.createDocument(null, inputStream);
						// Setting preserveAspectRatio to none lets the SVG stretch independently
						// in width and height to fill the base size.
						doc.getRootElement().setAttribute("preserveAspectRatio", "none");


						// Set up the canvas and add it to this element
						helpCanvas.setDocument(doc);
						helpCanvas.setVisible(false);
						helpCanvas.setDocumentState(0);
						helpCanvas.setBackground(new Color(0,true) );
						helpCanvas.setSize(getWidth(), getHeight());

						helpCanvas.setDoubleBufferedRendering(true);
						helpCanvas.setBaseSize(i_width, i_height);
						add(helpCanvas);
						imageArray[index] = null;
						svgCanvasArray[index] = helpCanvas;
						// Only the canvas for the start state becomes svgCanvas; it stays hidden
						// until paint sets it visible.
						if(index == currentImageIndex){
							if(svgCanvas != null){
								svgCanvas = helpCanvas;
							}
						}

					} catch (Exception e) {
						if(LOGGER.isWarningLoggingEnabled()) {
							LOGGER.logWarning(this.getClass() + "A Exception while getting the image to load "+ e.toString(), e);
						}
					}
				}
				else{//end .svg
					try {
						InputStream imageStream = GlobalMemory.Applet.getResourceStream(s_imageUrl);
						imageArray[index] = new ImageIcon(IOUtils.toByteArray(imageStream));
						svgCanvasArray[index] = null;
					} catch (Exception e) {
						if(LOGGER.isWarningLoggingEnabled()) {
							LOGGER.logWarning(this.getClass() + "A Exception while getting the image to load "+ e.toString(), e);
						}
					}
				}	
			}
			// The index advances even when a parameter is null or loading fails, so array slots
			// stay aligned with parameter positions.
			index++;
		}
	}

	@Override
	public void initLanguage() {
		// Positions are mapped again before any read because language values are read with the
		// same indices.
		initParameters();
		
		jbutton.setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
		addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help",
				jbutton, id);
		
		//Just refresh value if value manually not changed before
		if(!changed){	
			s_buttonText = parameterHelper.getStringParameter(1, id, null, PARAM_VALUE, pageMemory);
		}
				
		jbutton.setText(s_buttonText);
		
		//set element name used for snapshots
		if(PARAM_ALIASNAME == -1)
			s_guiElementName = jbutton.getToolTipText();
		else{
			s_guiElementName = parameterHelper.getStringParameter(1, id, null, PARAM_ALIASNAME, pageMemory);
		}
		
        // The button is added again only if it is no longer a child of this element.
        if(jbutton.getParent() != this) {
        	add(jbutton);
        }
	}

    @Override
	public void setGUIDimension(int x,int y,int i_width,int i_height,double factorWidth, double factorHeight) {
        // The inner button fills the element from its origin; the base size is stored before
        // zoom() so the canvases get the new size.
        jbutton.setSize(i_width,i_height);
        jbutton.setBounds(0, 0, i_width, i_height);
    	this.i_width = i_width;
    	this.i_height = i_height;
		svgCanvas.setBaseSize(i_width, i_height);
    	zoom();
    }

    @Override
    public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int i_hash, long l_time,String key, int hashCode){
    	String s_value;
    	// The value and start status positions are checked before the negative bound codes: -4
    	// height, -3 width, -2 y and -1 x; any other code yields "0".
    	if (i_hash==PARAM_VALUE && PARAM_VALUE!=-1) {
    			s_value = jbutton.getText();
    	} else if (i_hash==PARAM_START_STATUS && PARAM_START_STATUS!=-1) {
			s_value = String.valueOf(currentImageIndex);
    	} else {
			switch (i_hash) {
			case -4:
				s_value = String.valueOf(getBounds().height);
				break;
			case -3:
				s_value = String.valueOf(getBounds().width);
				break;
			case -2:
				s_value = String.valueOf(getBounds().y);
				break;
			case -1:
				s_value = String.valueOf(getBounds().x);
				break;
			default:
				s_value = "0";
				break;
			}
    	}

        JMDTGuiObject guiObject = new JMDTGuiObject (d_x, d_y, d_z,i_hash,l_time,key,0);
	    guiObject.setValue(s_value);
        return guiObject;
    }

    @Override
	public void setGUIObject(JMDTGuiObject guiObject){
    	checkAppearance(guiObject);
    }

    public void actionPerformed(ActionEvent e){
   		OnButtonClick();
    }

    /**
     * States wrap around, e.g. with three states index 2 becomes 0; with zero states the index is
     * reset to 0 on every click.
     */
    private void OnButtonClick(){
    	currentImageIndex++;
    	if(currentImageIndex >= i_amountOfstates)
    		currentImageIndex = 0;

    	updateSVG();

        //FireMessage
        JMDTGuiObject guiObject = new JMDTGuiObject (-1,-1,-1,1,(long)currentImageIndex,null,0);
       	guiObject.setValue(parameterElementIndex);
       	fireMDTGUIMessage(guiObject);
    }

    /**
     * Applies one incoming value chosen by its index: state, text, or one bound.
     */
    private void checkAppearance(JMDTGuiObject postionGuiObject) {
    	Rectangle positionRectangle = getBounds ();
		
		// Check for new image index (start status)
    	if (postionGuiObject.getIndex()==PARAM_START_STATUS) {
    		int newStatus = postionGuiObject.getInt();
        	if (newStatus != currentImageIndex) {        		
				// An out-of-range status is reset to 0, e.g. status 5 with three states shows
				// state 0 and fires the same message as a click.
				if(newStatus >= imageArray.length || newStatus < 0)
					newStatus = 0;
				currentImageIndex = newStatus;

				updateSVG();

				//FireMessage
				JMDTGuiObject guiObject = new JMDTGuiObject (-1,-1,-1,1,(long)currentImageIndex,null,0);
				guiObject.setValue(parameterElementIndex);
				fireMDTGUIMessage(guiObject);

				//Update GUI
				repaint();
			}
        }
    	
		// Check for new button text
		if (postionGuiObject.getIndex()==PARAM_VALUE && !s_buttonText.equals(postionGuiObject.getString())) {
			s_buttonText = (postionGuiObject.getString());
			jbutton.setText(s_buttonText);
		}
		
		// Check for new position or size
		switch (postionGuiObject.getIndex()) {
			case -1: {
					int i_newX = postionGuiObject.getInt();
					if (i_newX != positionRectangle.x) {
						positionRectangle.x = i_newX;
						setBounds (positionRectangle);
					}
			}
			break;
			case -2: {
				int i_newY = postionGuiObject.getInt();
				if (i_newY != positionRectangle.y) {
					positionRectangle.y = i_newY;
					setBounds (positionRectangle);
				}
			}
			break;
			case -4: {
				int i_newWidth = postionGuiObject.getInt();
				if (i_newWidth != positionRectangle.width) {
					positionRectangle.width = i_newWidth;
					jbutton.setSize(i_newWidth, jbutton.getHeight());
					setBounds (positionRectangle);
					this.i_width =  i_newWidth;
				}
		   }
		   break;
			case -3: {
				int i_newHeight = postionGuiObject.getInt();
				if (positionRectangle.height != i_newHeight) {
					positionRectangle.height = i_newHeight;
					jbutton.setSize(jbutton.getWidth(), i_newHeight);
					setBounds (positionRectangle);
					this.i_height =  i_newHeight;
				}
	    	}
			break;
		}
    }

    /**
     * Unsubscribing stops GuiSettings from calling handleUpdate on this element after disposal.
     */
    protected void dispose() {
    	jbutton.removeActionListener (this);
		jbutton = null;
		
		GuiSettings.getInstance().getPropertyChangedUpdate().unsubscribe(this);
		
		removeAll();
	}

    /**
	 * Returns the String which will be saved by taking a snapshot
	 */
	@Override
	public String getStringForSnapshot() {	
		s_guiElementName = formatGuiElementName(s_guiElementName);
		// Produces for example "ExtendedButton(name),2", where the name is formatted and then
		// stored back in s_guiElementName.
		return "ExtendedButton(" + s_guiElementName + ")," + currentImageIndex;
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
		// Only zoomFactor changes are handled. A page index of -1 searches the main page elements;
		// otherwise the dialog for that index is searched, and zoom() runs only if this element is
		// in that list.
		if(updateArguments.getPropertyName().equals("zoomFactor")){
			long lPage = GuiSettings.getInstance().getPageIndex();
			
			if(lPage == -1){
    			for(int i = 0 ; i < GlobalMemory.MemoryPage.GuiElementArray.length ; i++){
    				if(GlobalMemory.MemoryPage.GuiElementArray[i].equals(this)){
    					zoom();
    				}
    			}
    			return;
			}
			
			// If no dialog exists for the page index, the update is ignored.
			if(GlobalMemory.DialogList.get(lPage) != null) {
    			JMDTAbstractGuiElement[] array = GlobalMemory.DialogList.get(lPage).DlgMem.GuiElementArray;
    			for(int i = 0 ; i < array.length  ; i++){
    				if(array[i].equals(this)){
    					zoom();
    				}
    			}
    			return;
			}
		}
	}
}
