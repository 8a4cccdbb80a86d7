package MDT.GUI.Graph2Util.Display;

import MDT.GUI.Graph2Util.Cursor.JMDTFieldManager;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.ArrayList;

import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

/**
 * derived class as display for analog signals
 */
public final class JMDTDisplayAnalog extends JMDTDisplayBase{
	private static final long serialVersionUID = 1L;
	
	/**
	 * the number of lines the screen area shall be divided
	 */
	protected int m_nCountLine;
	
	/**
	 * the height of each line
	 */
	protected double m_dHeightLine;
	
	/**
	 * the lowest displayed Y values
	 */
	protected ArrayList<Double> m_arrYStart;
	
	/**
	 * the heights of the Y areas
	 */
	protected ArrayList<Double> m_arrYHeight;
	
	/**
	 * the enable states of the displayed data
	 */
	protected ArrayList<Boolean> m_arrEnabled;
	
	/**
	 * constructor
	 * @param gcm the graph cursor manager
	 */
	public JMDTDisplayAnalog(JMDTGraphCursorManager gcm, JMDTFieldManager fm){
		super(gcm, fm);
		m_nCountLine = 0;
		m_dHeightLine = 0.0;
		m_arrYStart = new ArrayList<Double>();
		m_arrYHeight = new ArrayList<Double>();
		m_arrEnabled = new ArrayList<Boolean>();
		
		//tool tip management
		ToolTipManager.sharedInstance().registerComponent(this);
		// The initial delay is set on the shared ToolTipManager and so applies to every registered
		// component.
		ToolTipManager.sharedInstance().setInitialDelay(200);
		// A non-null text is needed for the tooltip to appear; its content comes from
		// createToolTip.
		setToolTipText(""); //set to non-empty for tooltip	
	}
	

	/**
	 * draws the grid
	 * @param nWidth the pixel width of the display area
	 * @param nHeight the pixel height of the display area
	 * @param g the graphics context to draw on
	 */
	@Override
	protected void drawGrid(int nWidth, int nHeight, Graphics g){
		if (m_nCountLine > 1){
			g.setColor(GetColorGrid());
			for (int i = 1; i <= m_nCountLine; i++){
				// Each line adds one pixel on top of the line height, counted from the bottom.
				// Example with height 101 and 4 lines: line height is 24, giving lines at y 75,
				// 50, 25 and 0.
				int nY = getHeight() - (int)(0.5 + i * m_dHeightLine + i) - 1;
				if (nY < 0) return;
				g.drawLine(1, nY , nWidth - 2, nY);
			}
		}
	}
	
	@Override
	protected void drawData(double dXStart, double dYStart, double dXEnd, double dYEnd, double dFactorX, double dFactorY, Color color, int nGraph, Graphics g){
		// nGraph must already have been registered through scaleChange, since this lookup has no
		// fallback.
		if (!(m_arrEnabled.get(nGraph).booleanValue())) return;
		
		int nXStart = (int)(0.5 + (dXStart - m_dXStart) * dFactorX);
		int nYStart;
		try{
		// Y is inverted: the axis start maps to the bottom row. An unregistered axis falls back to
		// an offset of 0.
		nYStart = getHeight() - (int)(0.5 + (dYStart - m_arrYStart.get(nGraph).doubleValue()) * dFactorY) - 1;		
		}
		catch(IndexOutOfBoundsException e){
			nYStart = getHeight() - (int)(0.5 + dYStart * dFactorY) - 1;
		}
		int nXEnd = (int)(0.5 + (dXEnd - m_dXStart) * dFactorX);
		int nYEnd;
		try{
		nYEnd = getHeight() - (int)(0.5 + (dYEnd - m_arrYStart.get(nGraph).doubleValue()) * dFactorY) - 1;
		}
		catch(IndexOutOfBoundsException e){
			nYEnd = getHeight() - (int)(0.5 + dYEnd * dFactorY) - 1;
		}
		
		g.setColor(color);
		g.drawLine(nXStart, nYStart, nXEnd, nYEnd);		
	}
	
	@Override
	protected void drawMark(double dX, double dY, double dFactorX, double dFactorY, Color color, int nGraph, Graphics g){
		int nX = (int)(0.5 + (dX - m_dXStart) * dFactorX);
		int nY;
		try{
		nY = getHeight() - (int)(0.5 + (dY - m_arrYStart.get(nGraph).doubleValue()) * dFactorY) - 1;
		}
		catch(IndexOutOfBoundsException e){
			nY = getHeight() - (int)(0.5 + dY * dFactorY) - 1;
		}
		
		g.setColor(color);
		Graphics2D g2d = (Graphics2D)g;
		Stroke strokeOld = g2d.getStroke(); //save original stroke
		g2d.setStroke(m_stroke2px); //set 2 pixel stroke
		drawMark(nX, nY, g);
		g2d.setStroke(strokeOld); //restore original stroke
	}
	
	/**
	 * sets the number of the lines to draw in Y direction
	 */
	public void SetLineCount(int nCount){
		if (m_nCountLine != nCount){
			m_nCountLine = nCount;
			int nHeight = getHeight();
			// Same formula as in setBounds, but using the current height.
			if (m_nCountLine != 0) m_dHeightLine = ((double)nHeight - (double)m_nCountLine - 1.0) / (double)m_nCountLine;
			else m_dHeightLine = 0.0;
			repaint();
		}
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height){
		super.setBounds(x, y, width, height);
		if (m_nCountLine != 0) m_dHeightLine = ((double)height - (double)m_nCountLine - 1.0) / (double)m_nCountLine;
		else m_dHeightLine = 0.0;
	}

	/**
	 * gets the Y factor for converting from Y value to display Y coordinates
	 * @param nAxis the axis index at which the factor shall be get
	 * @return the Y factor
	 */
	@Override
	protected double GetFactorY(int nAxis){
		if ((nAxis >= 0) && (nAxis < m_arrYHeight.size())){
			// The axis height is mapped onto getHeight()-1 pixels. Example with height 201 and
			// axis height 10: 20 pixels per unit. An unknown axis gets 1.0.
			return (getHeight() - 1) / m_arrYHeight.get(nAxis).doubleValue();
		}
		else	return 1.0;
	}

	/**
	 * is the method connected to by the ZoomPanComponent when the display scale has been changed
	 * @param dStart the very left data value of the area to display
	 * @param dWidth the width of Y value of the area to display
	 * @param nAxis the axis index at which the factor shall be get
	 * @param bEnabled flag for controlling if the data are displayed
	 */
	@Override
	protected void scaleChange(double dStart, double dWidth, int nAxis, boolean bEnabled){
		if (nAxis < 0) return; //no negative amount valid
		
		//add space in arraylist if axis number is greater than the number of currently handled axes
		if (nAxis < m_arrYStart.size()){
			m_arrYStart.set(nAxis, dStart);
			m_arrYHeight.set(nAxis, dWidth);
			m_arrEnabled.set(nAxis, bEnabled);
		}
		else{
			// Inserting at nAxis requires nAxis to equal the current size, so axes must first be
			// registered in order 0, 1, 2 and so on.
			m_arrYStart.add(nAxis, dStart);
			m_arrYHeight.add(nAxis, dWidth);
			m_arrEnabled.add(nAxis, bEnabled);
		}
		
		// The lists are updated before the base class is told about the change.
		super.scaleChange(dStart, dWidth, nAxis, bEnabled);
	}

	/**
	 * creates the tool tip displayed at the given mouse position
	 * @return the tool tip
	 */
	@Override
	public JToolTip	createToolTip(){
		Point point = getMousePosZoomPanelAware();
		if (point != null){
			return new JMDTSignalTooltip(point, this);
		}
		else
			return super.createToolTip();
	}
	
	/**
	 * gets the display enable state of a graph axis
	 * @param nAxis the axis index
	 * @return enabled: true, disabled false
	 */
	@Override
	boolean IsEnabled(int nAxis){
		// Axes not yet registered count as enabled.
		if (	(m_arrEnabled != null)
				&&	(m_arrEnabled.size() > nAxis)	){
			return m_arrEnabled.get(nAxis).booleanValue();
		}
		else
			return true;
	}


}
