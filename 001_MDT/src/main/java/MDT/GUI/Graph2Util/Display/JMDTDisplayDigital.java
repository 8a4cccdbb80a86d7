package MDT.GUI.Graph2Util.Display;

import MDT.GUI.Graph2Util.Cursor.JMDTFieldManager;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

/**
 * class to display digital signals
 */
public final class JMDTDisplayDigital extends JMDTDisplayBase {
	private static final long serialVersionUID = 1L;
	
	/**
	 * the height of a band for one signal
	 */
	protected int m_nHeightBand;
	
	/**
	 * the number of bands for the display
	 */
	protected int m_nCountBand;
	
	/**
	 * the threshold from which a signal value is interpreted as 1
	 */
	protected double m_dThreshold;
	
	/**
	 * constructor
	 * @param gcm the graph cursor manager
	 */
	public JMDTDisplayDigital(JMDTGraphCursorManager gcm, JMDTFieldManager fm){
		super(gcm, fm);
		
		//set axis type
		m_nAxisType = 1;
		
		//set display parameters
		m_nHeightBand = 0;
		// Three bands by default. The band height stays 0 until setBounds or SetBandCount computes
		// it.
		m_nCountBand = 3;
		m_dThreshold = 1.0;
		
		//tool tip management
		ToolTipManager.sharedInstance().registerComponent(this);
		ToolTipManager.sharedInstance().setInitialDelay(200);
		setToolTipText(""); //set to non-empty for tooltip
	}

	/**
	 * draws the grid
	 * @param nWidth the pixel width of the display area
	 * @param nHeight the pixel height of the display area
	 * @param g the graphics context to draw on
	 */
	@Override
	protected void drawGrid(int nWidth, int nHeight, Graphics g) {
		if (m_nCountBand > 1){
			g.setColor(GetColorGrid());
			for (int i = 1; i <= m_nCountBand; i++){
				// Band separators lie one pixel below each band. Example with height 100 and 3
				// bands: band height 32, lines at 33 and 66; 99 exceeds nHeight-2 and is skipped.
				int nY = i * m_nHeightBand + i;
				if (nY > nHeight - 2) return;
				g.drawLine(1, nY , nWidth - 2, nY);
			}
		}
	}

	@Override
	protected void drawData(double dXStart, double dYStart, double dXEnd, double dYEnd, double dFactorX, double dFactorY, Color color, int nGraph, Graphics g){
		int nXStart = (int)StrictMath.round((dXStart - m_dXStart) * dFactorX);
		// Band nGraph starts at nGraph*(height+1). A high value is drawn 4 px below that top and a
		// low value 3 px above the band bottom, e.g. band 1 with height 32 gives high 37 and low
		// 62.
		int nYStart = nGraph * m_nHeightBand + nGraph;
		// A value equal to the threshold counts as high.
		if (dYStart >= m_dThreshold) nYStart += 4;
		else nYStart += m_nHeightBand - 3;
		
		int nXEnd = (int)StrictMath.round((dXEnd - m_dXStart) * dFactorX);
		int nYEnd = nGraph * m_nHeightBand + nGraph;
		if (dYEnd >= m_dThreshold) nYEnd += 4;
		else nYEnd += m_nHeightBand - 3;
		
		g.setColor(color);
		// The line is drawn as a step: horizontal at the start level, with the vertical edge at
		// the end time.
		g.drawLine(nXStart, nYStart, nXEnd, nYStart);
		if (nYStart != nYEnd) g.drawLine(nXEnd, nYStart, nXEnd, nYEnd);	
	}
	

	@Override
	protected void drawMark(double dX, double dY, double dFactorX, double dFactorY, Color color, int nGraph, Graphics g){
		int nX = (int)StrictMath.round((dX - m_dXStart) * dFactorX);
		
		int nY = nGraph * m_nHeightBand + nGraph;
		if (dY >= m_dThreshold) nY += 4;
		else nY += m_nHeightBand - 3;
		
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
	public void SetBandCount(int nCount){
		if (m_nCountBand != nCount){
			m_nCountBand = nCount;
			int nHeight = getHeight();
			// Integer division drops the remainder, leaving unused pixels at the bottom.
			if (m_nCountBand != 0) m_nHeightBand = (nHeight - m_nCountBand) / m_nCountBand;
			else m_nHeightBand = 0;
			repaint();
		}
	}
	
	
	/**
	 * gets the number of the lines to draw in Y direction
	 * @return the count
	 */
	public int GetBandCount(){
			return m_nCountBand;
	}
	
	/**
	 * sets the threshold between high and low state
	 * @param dThreshold the threshold between high and low state
	 */
	public void SetThreshold(double dThreshold){
		if (m_dThreshold != dThreshold){
			m_dThreshold = dThreshold;
			repaint();
		}
	}

	@Override
	public void setBounds(int x, int y, int width, int height){
		super.setBounds(x, y, width, height);
		if (m_nCountBand != 0) m_nHeightBand = (height - m_nCountBand) / m_nCountBand;
		else m_nHeightBand = 0;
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

}
