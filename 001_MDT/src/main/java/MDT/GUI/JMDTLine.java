/*
 * Draws a straight line inside a Swing component, optionally dashed and with filled arrowheads at
 * either end, configured from a versioned parameter list. initialize first calls fn_initParameters
 * to map parameter indices for the element's version, then reads function type, colour, direction,
 * dash, strength and arrows through parameterHelper. setGUIDimension fixes position and extent,
 * and paintComponent draws through fn_PaintLine. getGuiObject and setGUIObject (via
 * checkAppearance) exchange geometry and some style values as JMDTGuiObject entries keyed by an
 * index: negative for position and size, non-negative for parameters shifted by
 * m_nParameterShiftCount. fn_initParameters must run before any parameter read, because every
 * PARAM_ index starts at -1.
 */
package MDT.GUI;

import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

/**
 * Klasse, um eine Linie zu zeichnen
 * @see MDT.GUI.JMDTAbstractGuiElement
 */
public final class JMDTLine extends JMDTAbstractGuiElement {


	private static final long serialVersionUID = -5224965568654343778L;

	
	
	
	
	/**
	 * Funktions Typ dieses Elements. Kann als 0 vorliegen.
	 */
	private final int FUNCTION_LI_LINE = 0;
	
	/**
	 * zu welchem Parameter gehört der Funktionstyp
	 */
	private int PARAM_FUNCTIONTYPE = -1;
	
	/**
	 * parameter zum Tooltip
	 */
	private int PARAM_TOOLTIPTEXT = -1;
	
	/**
	 * parameter zum Hilfetext des Elements
	 */
	private int PARAM_HELP_PATH = -1;
	
	/**
	 * parameter Farbe
	 */
	private int PARAM_COLOR = -1;
	
	/**
	 * parameter Richtung (ansteigend, abfallend)
	 */
	private int PARAM_DIRECTION = -1;
	
	/**
	 * parameter ob die Linie sichtbar ist
	 */
	private int PARAM_VISIBLE = -1;
	
	/**
	 * parameter ob die Linie gestrichelt ist
	 */
	private int PARAM_DASHED = -1;
	
	/**
	 * parameter Strenght of Line (strength of dash line)
	 */
	private int PARAM_LINE_STRENGHT = -1;
	
	/**
	 * parameter ob die Linie am Start einen Pfeil hat (Pfeil zeigt auf Start)
	 */
	private int PARAM_STARTARROW = -1;	
	
	/**
	 * parameter ob die Linie am Ende einen Pfeil hat (Pfeil zeigt auf Ende)
	 */
	private int PARAM_ENDARROW = -1;
	
	/**
	 * parameter über den Kontextmenü-Objekte eingeblendet werden können.
	 * Hier wird der Name angegeben, auf den sich das Kontextmenü bezieht
	 */
	private int PARAM_CONTEXT_MENU_NAME = -1;


	//top-left
	private int m_nX;
	private int m_nY;
	/**
	 * m_nWidth and m_nHeight are the line's extent from its start corner; setGUIDimension makes
	 * them one less than the component bounds.
	 */
	private int m_nWidth;
	private int m_nHeight;
	/**
	 * Mirrors the last flag passed to setVisible, so setVisible repaints the parent only on a real
	 * change.
	 */
	private boolean m_bVisible;
	
	private boolean m_bDirection = false; //if it is drawn from top-left to bottom-right: true should be normal.
	private Color m_color = null;
	/**
	 * Subtracted from PARAM_ indices when matching the index of a JMDTGuiObject; only version 0
	 * sets it, to 2, so there colour at parameter 3 is addressed by object index 1.
	 */
	private int m_nParameterShiftCount = 0; //e.g. for elements with changed parameter structure
	
	private boolean m_bIsDashed = false;
	private boolean m_bArrowStart = false;
	private boolean m_bArrowEnd = false;
	/**
	 * Stroke width in pixels. initialize clamps values below 1 to 1, but checkAppearance stores
	 * any value it receives, so painting must cope with zero and negative values.
	 */
	private int m_nStrenghtLine = 1;

	
	
	/**
	 * Festlegen der Methoden abhängig von den Versionen
	 */
	public void fn_initParameters() {
		// Each case gives the parameter positions for one layout version. Indices not listed stay
		// at their previous value, initially -1; initialize then keeps the field default, and
		// since index minus shift is negative, the non-negative branches of getGuiObject and
		// checkAppearance never match them.
		switch (version) {
			case 0:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_COLOR = 3;
				PARAM_DIRECTION = 4;
				m_nParameterShiftCount = 2;
				break;
			case 1:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				// Version 1 puts visibility at 4 and leaves index 3 unused, so colour and
				// direction move to 5 and 6.
				PARAM_VISIBLE = 4;
				PARAM_COLOR = 5;
				PARAM_DIRECTION = 6;
				break;
			case 2:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_COLOR = 3;
				PARAM_DIRECTION = 4;
				break;
			case 3:
			case 4:
			case 5:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_COLOR = 3;
				PARAM_DIRECTION = 4;
				PARAM_DASHED = 5;
				PARAM_LINE_STRENGHT = 6;
				PARAM_STARTARROW = 7;
				PARAM_ENDARROW = 8;
				break;
				//v6-7
			case 6:
			case 7:
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_COLOR = 3;
				PARAM_DIRECTION = 4;
				PARAM_DASHED = 5;
				PARAM_LINE_STRENGHT = 6;
				PARAM_STARTARROW = 7;
				PARAM_ENDARROW = 8;
				PARAM_CONTEXT_MENU_NAME = 9;
				break;
			default:
				break;
		}

		//globale Parameter
		if(version>=6){
				// The inherited flag is only switched on here; for versions below 6 it keeps
				// whatever value it already had.
				allowRightClickTriggerManualOperation = true;
			}
	}

	
	@Override
	protected JComponent getBaseComponent() {
		// The line wraps no Swing child; it is painted directly in paintComponent.
		return null;
	}

	
	
	/* (non-Javadoc)
	 * @see MDT.GUI.JMDTAbstractGuiElement#paintComponent(java.awt.Graphics)
	 */
	protected void paintComponent(Graphics g) {
		// Inherited painting runs first. Only function type 0 draws a line; any other value read
		// from PARAM_FUNCTIONTYPE leaves the component without one.
		super.paintComponent(g);
		switch(functionType){
			case FUNCTION_LI_LINE:
				fn_PaintLine(g);
				break;
		}
		
	}

	

	/* (non-Javadoc)
	 * @see MDT.GUI.JMDTAbstractGuiElement#setVisible(boolean)
	 */
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);

		// The parent repaint covers 5 pixels beyond the bounds on every side, so stroke or
		// arrowhead pixels painted past the edge are redrawn too; getParent must be non-null
		// whenever the flag changes.
		if (m_bVisible != aFlag) {
			
			Rectangle bounds = getBounds();
			getParent().repaint(bounds.x - 5, bounds.y - 5, bounds.width + 10, bounds.height + 10);
			m_bVisible = aFlag;
		}
	}
	
	/**
	 * Fuktion zum Zeichnen der Linie
	 * @param g	abzubildende Grafik
	 */
	private void fn_PaintLine(Graphics g) {
		
		// Worked example: extent 30x40 gives length 50, and strength 10 gives factor 0.2, so
		// nCorrectionY = 30*0.2/2 = 3 and nCorrectionX = 40*0.2/2 = 4. For a horizontal or
		// vertical line both corrections come out 0.
		double dLengthLine = Math.sqrt(m_nWidth*m_nWidth + m_nHeight*m_nHeight);
		double dFactor = m_nStrenghtLine/dLengthLine;
		int nCorrectionY = (int)(m_nHeight == 0 ? 0:m_nWidth * dFactor/2);
		int nCorrectionX = (int)(m_nWidth == 0 ? 0:m_nHeight * dFactor/2);
		// Working on a copy keeps the colour, transform, stroke and clip changes below out of the
		// caller's Graphics.
		g = g.create();
		g.setColor(m_color);
		
		//proof matrix, and correct
		int nOffsetX = 0;
		int nOffsetY = 0;
		if(g instanceof Graphics2D){
			Graphics2D g2d = (Graphics2D)g;
			AffineTransform affineTransform = g2d.getTransform();
			
			double dStrengthLine = m_nStrenghtLine;
			double dZoom;
			if(affineTransform.getScaleX() > affineTransform.getScaleY())
				dZoom = affineTransform.getScaleX();
			else
				dZoom = affineTransform.getScaleY();
			dStrengthLine *= dZoom;
			
			// The larger axis scale zooms the stroke width, and its fractional part shifts the
			// drawing on both axes. Example: strength 3 at zoom 1.5 gives 4.5, so the drawing is
			// translated by 0.5 pixel.
			double dOffset = dStrengthLine - (int)dStrengthLine;
			
			g2d.transform(new AffineTransform(1,0,0,1,dOffset,dOffset));
		}
		
		//Pfeilgröße abhängig von der Linienstärke
		double dXeinheit = ((double)getWidth()/dLengthLine)*(2*(m_nStrenghtLine < 2 ? 1.7:m_nStrenghtLine));
		double dYeinheit = ((double)getHeight()/dLengthLine)*(2*(m_nStrenghtLine < 2 ? 1.7:m_nStrenghtLine));
		// Each arrow is a four-point polygon: point 0 is the tip at the line end, points 1 and 3
		// are barbs 4 units back and 2 units to either side, and point 2 is the notch 3 units
		// back.
		int[] xArrowStart = new int[4];
		int[] yArrowStart = new int[4];
		int[] xArrowEnd = new int[4];
		int[] yArrowEnd = new int[4];
		int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
		//direction true von top-left nach bottom-right - else andersrum
		if(m_bDirection){
			
			if(m_bArrowStart || m_bArrowEnd){
				xArrowStart[0] = nOffsetX;
				yArrowStart[0] = nOffsetY;

				// With dXeinheit 6 and dYeinheit 8 the start arrow becomes (0,0), (8,44), (18,24),
				// (40,20).
				xArrowStart[1] = (int)(dXeinheit*4 - dYeinheit*2) + nOffsetX;
				yArrowStart[1] = (int)(dYeinheit*4 + dXeinheit*2) + nOffsetY;
				
				xArrowStart[2] = (int)(dXeinheit*3) + nOffsetX;
				yArrowStart[2] = (int)(dYeinheit *3) + nOffsetY;
				
				xArrowStart[3] = (int)(dXeinheit*4 + dYeinheit*2) + nOffsetX;
				yArrowStart[3] = (int)(dYeinheit*4 - dXeinheit*2) + nOffsetY;
				
				xArrowEnd[0] = m_nWidth + nOffsetX;
				yArrowEnd[0] = m_nHeight + nOffsetY;
				
				xArrowEnd[1] = m_nWidth - (int)(dXeinheit*4 - dYeinheit*2);
				yArrowEnd[1] = m_nHeight - (int)(dYeinheit*4 + dXeinheit*2);
				
				xArrowEnd[2] = m_nWidth - (int)(dXeinheit *3);
				yArrowEnd[2] = m_nHeight - (int)(dYeinheit *3);
				
				xArrowEnd[3] = m_nWidth - (int)(dXeinheit*4 + dYeinheit*2);
				yArrowEnd[3] = m_nHeight - (int)(dYeinheit*4 - dXeinheit*2);
			}
			
			// The corrections move both ends toward each other; with the corrections of 4 and 3
			// worked out above, a 30x40 line runs from (4,3) to (26,37).
			x1 = 0 + nCorrectionX + nOffsetX;
			y1 = 0 + nCorrectionY + nOffsetY;
			
			x2 = m_nWidth -  nCorrectionX + nOffsetX;
			y2 = m_nHeight - nCorrectionY + nOffsetY;
		}
		else{	//Linie von bottom-left nach top-right
			
			if(m_bArrowStart || m_bArrowEnd){
				xArrowStart[0] = nOffsetX;
				yArrowStart[0] = m_nHeight + nOffsetY;

				// Same offsets as the other direction, but the start arrow's y values are measured
				// up from m_nHeight and the end arrow's down from 0.
				xArrowStart[1] = (int)(dXeinheit*4 - dYeinheit*2);
				yArrowStart[1] = m_nHeight - (int)(dYeinheit*4 + dXeinheit*2);
				
				xArrowStart[2] = (int)(dXeinheit*3);
				yArrowStart[2] = m_nHeight - (int)(dYeinheit*3);
				
				xArrowStart[3] = (int)(dXeinheit*4 + dYeinheit*2);
				yArrowStart[3] = m_nHeight - (int)(dYeinheit*4 - dXeinheit*2);
				
				xArrowEnd[0] = m_nWidth + nOffsetX;
				yArrowEnd[0] = 0 + nOffsetY;
				
				xArrowEnd[1] = m_nWidth - (int)(dXeinheit*4 - dYeinheit*2);
				yArrowEnd[1] = (int)(dYeinheit*4 + dXeinheit*2);
				
				xArrowEnd[2] = m_nWidth - (int)(dXeinheit *3);
				yArrowEnd[2] = (int)(dYeinheit*3);
				
				xArrowEnd[3] = m_nWidth - (int)(dXeinheit*4 + dYeinheit*2);
				yArrowEnd[3] = (int)(dYeinheit*4 - dXeinheit*2);
			}
			
			x1 = 0 + nCorrectionX + nOffsetX;
			y1 = m_nHeight - nCorrectionY + nOffsetY;
			
			x2 = m_nWidth - nCorrectionX + nOffsetX;
			y2 = 0 + nCorrectionY + nOffsetY;
		}
		//Linienstärke positiv machen
		if(m_nStrenghtLine < 0){
			m_nStrenghtLine *= -1;
		}

		BasicStroke bs = null;
		
		// A zero strength is raised to 1 and stored, because BasicStroke rejects a dash array
		// whose lengths are all zero. The pattern is 3 times the strength drawn, then one strength
		// blank; strength 2 gives 6 on and 2 off.
		if (m_bIsDashed) {
			if(m_nStrenghtLine==0)
				m_nStrenghtLine=1;
			float miterLimit = m_nStrenghtLine;
			float[] dash = {m_nStrenghtLine*3, m_nStrenghtLine};
			float dashPhase = 0.0f;
			bs = new BasicStroke(m_nStrenghtLine, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, miterLimit, dash,dashPhase);
		}
		else{
			// Without dashes a zero strength is passed through, which gives BasicStroke's thinnest
			// line.
			bs = new BasicStroke(m_nStrenghtLine, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		}

		((Graphics2D) g).setStroke(bs);
		
		/* TODO hier Problem wenn die Linie in andere Richtung als X=0,Y=0 gezeichnet wird*/
		//clipping angepasst an Pfeilweite
		if(m_bArrowStart || m_bArrowEnd){
			
			// The clip is widened so arrowheads can paint outside the component. Only start-arrow
			// points are examined: x values below 0 count as they are, and x values beyond the
			// width count as width minus x; y is handled the same way. Example: (8,44) and (40,20)
			// in a 30x40 component give -10 and -4, so each grow call adds 10 and 4 per side.
			Shape clip = g.getClip();
			Rectangle clipping = clip.getBounds();
			int i_clip_minX = 0;
			int i_clip_minY = 0;
			
			for(int i = 0; i < 4; i++){
				if(xArrowStart[i] < i_clip_minX)
					i_clip_minX = xArrowStart[i];
				//berücksichtige Verschiebung des Bildes ins letzte Quartal
				else if(xArrowStart[i] > getWidth()){
					if(xArrowStart[i]*-1 + getWidth() < i_clip_minX)
						i_clip_minX = xArrowStart[i]*-1 + getWidth();
				}
				if(yArrowStart[i] < i_clip_minY)
					i_clip_minY = yArrowStart[i];
				//berücksichtige Verschiebung des Bildes ins letzte Quartal
				else if(yArrowStart[i] > getHeight()){
					if(yArrowStart[i]*-1 + getHeight() < i_clip_minY)
						i_clip_minY = yArrowStart[i]*-1 + getHeight();
				}
			}
			
			if(i_clip_minX < 0)
				i_clip_minX *= -1;
			if(i_clip_minY < 0)
				i_clip_minY *= -1;
			clipping.grow(i_clip_minX,i_clip_minY);
			clipping.grow(i_clip_minX,i_clip_minY);
			g.setClip(clipping);
		
		
			// After the arrow is filled, the line end moves to the notch (point 2), so the
			// butt-capped stroke stops inside the arrow instead of reaching its tip.
			if(m_bArrowStart){
				((Graphics2D)g).fillPolygon(xArrowStart, yArrowStart, 4);
				x1 = xArrowStart[2];	//automatisch kürzen
				y1 = yArrowStart[2];
			}
			if(m_bArrowEnd){
				((Graphics2D)g).fillPolygon(xArrowEnd, yArrowEnd, 4);
				x2 = xArrowEnd[2];		//automatisch kürzen 
				y2 = yArrowEnd[2];
			}
			//Bereich neu zeichnen, wenn das Clipping von der Komponentengröße abweicht
			if(!clipping.getSize().equals(getBounds().getSize())){
				Rectangle bounds = getBounds();
				getParent().repaint(bounds.x, bounds.y, bounds.width, bounds.height);
			}
		}
		else{
			// Without arrows the clip grows by the stroke width on every side, so a thick stroke
			// near the edge is not cut off by the component bounds.
			Shape clip = g.getClip();
			Rectangle clipping = clip.getBounds();
			clipping.grow(m_nStrenghtLine,m_nStrenghtLine);
			g.setClip(clipping);
		}

		g.drawLine(x1, y1, x2, y2);
	}
	
	
	/////////////
	/* (non-Javadoc)
	 * @see MDT.GUI.JMDTAbstractGuiElement#initialize(MDT.Information.Style.GeneralStyleInfo, MDT.Memory.PageMemory)
	 */
	public void initialize(GeneralStyleInfo styleInfo, PageMemory pmem) {			
		// Order matters: pageMemory must be set and fn_initParameters run before any PARAM_ index
		// is read. The bounds set here are provisional until setGUIDimension replaces them.
		m_bVisible = true;
			
		pageMemory = pmem;
		
		fn_initParameters();
		setLayout(null);
		setBounds(m_nX, m_nY, m_nX+100, m_nY+100);
		
		//wichtigste Daten der Komponente Kopieren
		if(styleInfo != null){
			backgroundColor = styleInfo.backgroundComponentColor;
			foregroundColor = styleInfo.foregroundComponentColor;
			font = styleInfo.fontComponent;
		}
		
		// With no parameters, all style fields keep their defaults, including a null colour.
		if(parameterArray.length == 0)
			return;
		
		functionType = (int)parameterHelper.getLongParameter(1, id, null, PARAM_FUNCTIONTYPE, pageMemory);

		setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
		addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", this, id);

		// The parameter is an RGB int; Color(int) sets alpha to 255, so the line is always opaque.
		m_color = new Color((int)parameterHelper.getLongParameter(1, id, null, PARAM_COLOR, pageMemory));
		
		if(PARAM_DIRECTION != -1){
			m_bDirection = parameterHelper.getBooleanParameter(1, id, null, PARAM_DIRECTION, pageMemory);	
		}
		// Only version 1 maps visibility. m_bVisible is set before setVisible is called, so
		// setVisible sees no change and skips its parent repaint.
		if(PARAM_VISIBLE != -1){
			m_bVisible = parameterHelper.getBooleanParameter(1, id, null, PARAM_VISIBLE, pageMemory);
			setVisible(parameterHelper.getBooleanParameter(1, id, null, PARAM_VISIBLE, pageMemory));
		}
		if(PARAM_DASHED != -1){
			m_bIsDashed = parameterHelper.getBooleanParameter(1, id, null, PARAM_DASHED, pageMemory);
		}
		if(PARAM_LINE_STRENGHT != -1){
			m_nStrenghtLine = (int) parameterHelper.getLongParameter(1, id, null, PARAM_LINE_STRENGHT, pageMemory);
			// Zero or negative strengths from parameters become 1.
			if(m_nStrenghtLine<1){
				m_nStrenghtLine = 1;
			}
		}
		if(PARAM_STARTARROW != -1){
			m_bArrowStart = parameterHelper.getBooleanParameter(1, id, null, PARAM_STARTARROW, pageMemory);
		}
		if(PARAM_ENDARROW != -1){
			m_bArrowEnd = parameterHelper.getBooleanParameter(1, id, null, PARAM_ENDARROW, pageMemory);
		}
		// Only versions 6 and 7 map this, filling the inherited contextMenuName.
		if(PARAM_CONTEXT_MENU_NAME != -1){
			contextMenuName = parameterHelper.getStringParameter(1, id, null, PARAM_CONTEXT_MENU_NAME, pageMemory);
		}
	}



	/* (non-Javadoc)
	 * @see MDT.GUI.JMDTAbstractGuiElement#initLanguage()
	 */
	public void initLanguage() {
		// Refreshes only the tooltip and help text, remapping the indices first so that they match
		// the current version.
		fn_initParameters();
		setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
		addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", this, id);
	}


	
	/* (non-Javadoc)
	 * @see MDT.GUI.JMDTAbstractGuiElement#setGUIDimension(int, int, int, int, double, double)
	 */
	public void setGUIDimension(int x, int y, int i_width, int i_height, double factorWidth, double factorHeight) {		
		
		// The bounds are one pixel larger than the extent, so the end point (width,height) lies
		// inside the component; a 30x40 line gets 31x41 bounds.
		setBounds(x, y, i_width+1, i_height+1);

		//top-left
		m_nX = x;
		m_nY = y;
		
		m_nWidth = i_width;
		m_nHeight = i_height;
	
	}
	
	
	/* (non-Javadoc)
	 * @see MDT.GUI.JMDTAbstractGuiElement#getGuiObject(double, double, double, int, long, java.lang.String, int)
	 */
	public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int i_hash, long l_time, String key, int hashCode) {
		
		String s_value;

		//negative Indizes: Position und Größe
		switch(i_hash){
			case -1:	
				s_value = String.valueOf(getBounds().x);
				break;
			case -2:	
				s_value = String.valueOf(getBounds().y);
				break;
			case -3:
				//top-left
				s_value = String.valueOf(m_nWidth);	
				break;
			case -4:
				s_value = String.valueOf(m_nHeight);
				break;					
			default:
				s_value = String.valueOf(0);
				break;
		}
		
		//die unterschiedlichen Komponenten machen
		if(i_hash > -1){
			
			// Parameter indices are matched after subtracting the shift. Colour is reported as the
			// signed ARGB int, so pure red gives -65536; flags are "1" or "0". Direction,
			// visibility and help are not handled and report "0".
			if(i_hash == PARAM_COLOR-m_nParameterShiftCount){
				s_value = String.valueOf(m_color.getRGB());
			}
			else if(i_hash == PARAM_DASHED-m_nParameterShiftCount){
				s_value = (m_bIsDashed) ? "1" : "0";
				
			}
			else if(i_hash == PARAM_LINE_STRENGHT-m_nParameterShiftCount){
				s_value = String.valueOf(m_nStrenghtLine);
			}
			else if(i_hash == PARAM_STARTARROW-m_nParameterShiftCount){
				s_value = (m_bArrowStart) ? "1" : "0";
			}
			else if(i_hash == PARAM_ENDARROW-m_nParameterShiftCount){
				s_value = (m_bArrowEnd) ? "1" : "0";
			}
		}
		
		JMDTGuiObject guiObject = new JMDTGuiObject(d_x, d_y, d_z, i_hash, l_time, key, 0);
		guiObject.setValue(s_value);
		
		
		return guiObject;
	}
	
	
	/* (non-Javadoc)
	 * @see MDT.GUI.JMDTAbstractGuiElement#setGUIObject(MDT.GUI.JMDTGuiObject)
	 */
	public void setGUIObject(JMDTGuiObject guiObject) {
		// All incoming values are applied by checkAppearance.
		checkAppearance(guiObject);
	}
	
	
	
	/**
	 * Methode für Aussehen. Prüft ob sich Werte geändert haben.
	 * @param postionGuiObject objekt, an welchem sich die Parameter ändern und in welches diese hineingeschrieben werden
	 */
	private void checkAppearance(JMDTGuiObject postionGuiObject) {
		
		// getBounds returns a new Rectangle, so changing it has no effect until it is passed back
		// to setBounds. Each case repaints only when the value actually differs.
		Rectangle positionRectangle = getBounds();
		
		//negative Indizes: Position und Größe
		switch(postionGuiObject.getIndex()){
			case -1:			{
				int i_newX = postionGuiObject.getInt();
				if(i_newX != positionRectangle.x){
					positionRectangle.x = i_newX;
					setBounds(positionRectangle);
					repaint();
				
				}
				break;
				}
			case -2:			{
				int i_newY = postionGuiObject.getInt();
				if(i_newY != positionRectangle.y){
					positionRectangle.y = i_newY;
					setBounds(positionRectangle);
					repaint();
				}
				break;
				}
			case -3:			{
				
				// One is added to the incoming size: a sent width of 30 gives bounds width 31, and
				// m_nWidth is also set to 31.
				int i_newWidth = postionGuiObject.getInt() + 1;
				
				if(i_newWidth != positionRectangle.width){
					positionRectangle.width = i_newWidth;
					m_nWidth = i_newWidth;
					setBounds(positionRectangle);
					repaint();
				}
				break;
				}
			case -4:			{
				int i_newHeight = postionGuiObject.getInt() + 1;
				
				if(i_newHeight != positionRectangle.height){
					positionRectangle.height = i_newHeight;
					m_nHeight = i_newHeight;
					setBounds(positionRectangle);
					repaint();
				}
				break;
			}
			default:
				break;
		}
		
		if(postionGuiObject.getIndex() > -1){
			// Colours are compared with equals, so an unchanged RGB value causes no repaint.
			if(postionGuiObject.getIndex() == PARAM_COLOR-m_nParameterShiftCount){
				Color newColor = new Color(postionGuiObject.getInt());
				if(!newColor.equals(m_color)){
					m_color = newColor;
					repaint();
				}	
			}
			else if(postionGuiObject.getIndex() == PARAM_DASHED-m_nParameterShiftCount){
				if(m_bIsDashed != postionGuiObject.getBoolean()){
					m_bIsDashed = postionGuiObject.getBoolean();
					repaint();
				}
			}
			else if(postionGuiObject.getIndex() == PARAM_ENDARROW-m_nParameterShiftCount){
				if(m_bArrowEnd != postionGuiObject.getBoolean()){
					m_bArrowEnd = postionGuiObject.getBoolean();
					// Removing an arrow repaints the whole content pane of the main frame, because
					// arrowhead pixels may lie outside this component and a local repaint would
					// not clear them.
					if(!m_bArrowEnd)
						GlobalMemory.Applet.mainJFrame.getContentPane().repaint();
					repaint();
				}
			}
			else if(postionGuiObject.getIndex() == PARAM_STARTARROW-m_nParameterShiftCount){
				if(m_bArrowStart != postionGuiObject.getBoolean()){
					m_bArrowStart = postionGuiObject.getBoolean();
					if(!m_bArrowStart)
						GlobalMemory.Applet.mainJFrame.getContentPane().repaint();
					repaint();
				}
			}
			else if(postionGuiObject.getIndex() == PARAM_LINE_STRENGHT-m_nParameterShiftCount){
				// The value is stored unclamped. When an arrow is shown, the whole content pane
				// repaints, since the arrow size depends on the strength.
				if(m_nStrenghtLine != postionGuiObject.getInt()){
					m_nStrenghtLine = postionGuiObject.getInt();
					if(m_bArrowStart || m_bArrowEnd)
						GlobalMemory.Applet.mainJFrame.getContentPane().repaint();
					repaint();
				}
			}
		}
	}



	/* (non-Javadoc)
	 * @see MDT.GUI.JMDTAbstractGuiElement#dispose()
	 */
	protected void dispose() {
	}



	/**
	 * A line contributes no text to snapshots, and has no displayed text ID or value (both return
	 * null).
	 */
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
	
	
}
