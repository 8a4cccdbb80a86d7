/*
 * Abstract Swing component that plots the signals of its registered config entries over a
 * horizontal window of m_dXWidth data units starting at m_dXStart, either scrolling or in sweep
 * mode, where x values past the window end wrap back to its left edge. paintComponent draws the
 * background, the cursor manager's fields and their overlaps, the grid, the border and the cursor
 * lines, then each entry's data through drawData or drawDataSweep, which walk the storage with
 * GetPrev/GetNext and pass each segment to the subclass's abstract drawData. During painting it
 * also finds the sample nearest the cursor, marks it, writes a display value into the storage data
 * and posts a cursor display event. Mouse presses and drags in sweep mode or with Ctrl held fire
 * cursor change events, while config and scale events add or remove entries and move the window.
 */
package MDT.GUI.Graph2Util.Display;

import MDT.GUI.Graph2Util.Config.JMDTConfigAxis;
import MDT.GUI.Graph2Util.Config.JMDTConfigEntry;
import MDT.GUI.Graph2Util.Config.JMDTConfigEvent;
import MDT.GUI.Graph2Util.Config.JMDTConfigListener;
import MDT.GUI.Graph2Util.Cursor.JMDTField;
import MDT.GUI.Graph2Util.Cursor.JMDTFieldManager;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursor;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeEvent;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeListener;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorManager;
import MDT.GUI.Graph2Util.Data.JMDTDouble;
import MDT.GUI.Graph2Util.Data.JMDTStorageData;
import MDT.GUI.Graph2Util.Data.JMDTStorageEntry;
import MDT.GUI.Graph2Util.Scale.JMDTScaleChangeEvent;
import MDT.GUI.Graph2Util.Scale.JMDTScaleChangeListener;
import MDT.Helper.GUI.JMDTZoomPanel;
import MDT.Memory.GlobalMemory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.IllegalComponentStateException;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

public abstract class JMDTDisplayBase extends JComponent
	implements JMDTConfigListener, JMDTScaleChangeListener, MouseListener, MouseMotionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * GetColorGrid returns the darker colorGridS when the background is itself close to this grey.
	 */
	protected static Color colorGrid = new Color(192, 192, 192);
	protected static Color colorGridS = new Color(162, 162, 162);

	protected double m_dXStart = 0.0;
	/**
	 * Divisor in GetFactorX, so a zero width makes the pixel factor infinite.
	 */
	protected double m_dXWidth = 1000.0;
	protected ArrayList<JMDTConfigEntry> m_arrData = new ArrayList<JMDTConfigEntry>();
	/**
	 * configChanged handles only events whose axis type equals this value; -1 accepts every event,
	 * even one without an axis.
	 */
	protected int m_nAxisType = 0;
	protected boolean m_bSweepMode;
	/**
	 * Painted as an offset from m_dXStart; values above the width are reduced by whole widths, and
	 * -1 means no cursor.
	 */
	protected double m_dCursor = -1.0;
	/**
	 * Last absolute cursor x put into the display event; SetCursor resets it to -1 so the next
	 * paint reports again, and while it is negative the paint loop takes display values from the
	 * marked cursor or the newest sample.
	 */
	protected double m_dCursorPos = -1.0;
	protected EventListenerList m_eventListenerList = new EventListenerList();
	protected JMDTDisplayCursorChangeEvent m_event = 
		new JMDTDisplayCursorChangeEvent(this, 0);
	protected JMDTDisplayCursorDisplayEvent m_eventCursorDisplay =
		new JMDTDisplayCursorDisplayEvent(this, 0);
	protected final static Stroke m_stroke2px = new BasicStroke(2.0f);
	/**
	 * Never added to the component tree; it is only painted into a 12x12 clip as the close box of
	 * a cursor.
	 */
	private JButton m_ctrlCursorCloseButton = new JButton("");
	private boolean m_bPaused = false;
	/**
	 * Set when the cursor manager reports a change, so the next paint posts a display event even
	 * if nothing else changed.
	 */
	private boolean m_bFireCursorDisplayEventOnceForced = false;

	protected JMDTGraphCursorManager m_CursorManager = null;
	protected JMDTFieldManager m_FieldManager = null;
	
	protected class DisplayBaseCursorChangeListener implements JMDTGraphCursorChangeListener
	{
		@Override
		public void GraphCursorChanged(JMDTGraphCursorChangeEvent e) {
			JMDTDisplayBase.this.m_bFireCursorDisplayEventOnceForced = true;
			JMDTDisplayBase.this.repaint();
		}
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}

	/**
	 * Registers this component and the cursor manager's mouse, motion and key listeners; gcm must
	 * not be null since its listeners are fetched here.
	 */
	public JMDTDisplayBase(JMDTGraphCursorManager gcm, JMDTFieldManager fm)
	{
		super();
		this.setFocusable(true);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		m_CursorManager = gcm;
		
		this.addMouseListener(gcm.GetMouseListener());
		this.addMouseMotionListener(gcm.getMouseMotionListener());
		this.addKeyListener(gcm.GetKeyListener());
		
		m_FieldManager = fm;

		m_CursorManager.AddGraphCursorChangeListener(new DisplayBaseCursorChangeListener());

		m_ctrlCursorCloseButton.setBounds(0, 0, 12, 12);
	}

	public void SetPaused(boolean bPause) {
		m_bPaused = bPause;
	}
	
	public boolean GetPaused() {
		return m_bPaused;
	}
	
	/**
	 * Final, so subclasses shape the picture only through drawBackground, drawGrid, drawBorder,
	 * drawData, drawMark and the factor methods.
	 */
	@Override
	protected final void paintComponent(Graphics g) {
		int nWidth = this.getWidth();
		int nHeight = this.getHeight();
		if (nWidth == 0 || nHeight == 0)
			return;
		super.paintComponent(g);
		
		Color colorOld = g.getColor();

		drawBackground(nWidth, nHeight, g);
		Color colorBackgroundInverse = this.getBackground();
		int nR = colorBackgroundInverse.getRed();
		int nG = colorBackgroundInverse.getGreen();
		int nB = colorBackgroundInverse.getBlue();
		// Cursor lines use the inverse of the background, e.g. a background of (255,255,255) gives
		// black.
		colorBackgroundInverse = new Color(255 - nR, 255 - nG, 255 - nB);

		double dCursorPos = m_dCursor;
		// Wraps the cursor into the window, e.g. width 1000 and m_dCursor 2300 give 300; a value
		// equal to the width stays.
		while (dCursorPos > m_dXWidth)
			dCursorPos -= m_dXWidth;
		// Without a cursor the marked cursor is used, relative to the window start; if it lies
		// left of the window the result is not above 0 and no line is drawn for it.
		if (m_dCursor < 0.0) {
			JMDTGraphCursor gc = m_CursorManager.GetMarkedCursor();
			if (gc != null)
				dCursorPos = gc.GetXValue() - m_dXStart;
		}

		double dFactorX = GetFactorX(0);
		
		Graphics2D g2d = (Graphics2D)g;
		Stroke strokeOld = g2d.getStroke();

		ArrayList<JMDTField> lstFields = m_FieldManager.GetFieldWithXValue(m_dXStart);
		JMDTGraphCursor[] arrCursorArray = m_CursorManager.GetCursors(m_dXStart, m_dXStart + m_dXWidth);
		JMDTField tmpField = m_CursorManager.GetTempField();
		
		Color m_ColorFields = new Color(0xEFEFEF);
		Color m_ColorOverlappingFields = new Color(0xCFCFCF);
		Color m_ColorFieldPreview = new Color(0xD0B0B0);
		
		g.setColor(m_ColorFields);
		for (Iterator<JMDTField> fieldsIter = lstFields.iterator(); fieldsIter.hasNext(); ) {
			paintField(fieldsIter.next(), g, dFactorX);
		}
		
		// Cursors with state bit 4 add their field when not yet listed, so those fields also get
		// overlap shading and entries in the display event.
		for (JMDTGraphCursor gc : arrCursorArray) {
			if ((gc.GetState() & 4L) == 4L) {
				JMDTField current = m_FieldManager.GetField(gc);
				if (current != null && !lstFields.contains(current)) {
					paintField(current, g, dFactorX);
					lstFields.add(current);
				}
			}
		}
		
		g.setColor(m_ColorOverlappingFields);
		// Each unordered pair is tested once, so n fields give n(n-1)/2 intersections, painted
		// darker over the fields.
		for (int i = 0; i < lstFields.size(); i++) {
			for (int j = i+1; j < lstFields.size(); j++) {
				JMDTField intersection = lstFields.get(i).CalculateIntersectionField(lstFields.get(j));
				if (intersection != null) {
					paintField(intersection, g, dFactorX);
				}
			}
		}
		
		// The temporary field preview is filled before the grid, so grid lines stay visible over
		// it.
		if (tmpField != null) {
			g.setColor(m_ColorFieldPreview);
			paintField(tmpField, g, dFactorX);
		}
		
		drawGrid(nWidth, nHeight, g);
		
		drawBorder(nWidth, nHeight, g);
			
		if (dCursorPos > 0.0 || arrCursorArray.length > 0)
		{
			g2d.setStroke(m_stroke2px);
			g.setColor(colorBackgroundInverse);
			if (dCursorPos > 0.0) {
				int nX = (int) Math.round(dCursorPos * dFactorX);
				g.drawLine(nX, 0, nX, nHeight);
			}
			
			for (JMDTGraphCursor gc : arrCursorArray) {
				int nX = (int) Math.round((gc.GetXValue() - m_dXStart) * dFactorX);
				g.drawLine(nX, 0, nX, nHeight);
			}
			
			g2d.setStroke(strokeOld);
			// Cursors with state bit 2 get a close box just right of their line, the button
			// painted with a red X over it.
			for (JMDTGraphCursor gc : arrCursorArray) {
				if ((gc.GetState() & 2L) == 2L) {
					int nX = (int) Math.round((gc.GetXValue() - m_dXStart) * dFactorX) + 1;
					Graphics2D gHelper = (Graphics2D) g.create(nX, 0, 12, 12);
					m_ctrlCursorCloseButton.paint(gHelper);
					gHelper.setStroke(m_stroke2px);
					gHelper.setColor(Color.red);
					gHelper.drawLine(3, 3, 8, 8);
					gHelper.drawLine(3, 8, 8, 3);
				}
			}
			
		}
			
		Graphics gHelper = g;
		double dZoomFactor = 1.0;
		// With the zoom panel on an analog display, a copy of the graphics undoes the zoom scale
		// and the X and Y factors are multiplied by the zoom instead, so points land at the same
		// pixels; the translate shifts by the zoomed height minus the height, e.g. zoom 2 and
		// height 100 give 100.
		if (GlobalMemory.UseZoomPanel && (this instanceof JMDTDisplayAnalog)) {
			gHelper = gHelper.create();
			AffineTransform at = ((Graphics2D)g).getTransform();
			dZoomFactor = at.getScaleX();
			double dFactorInvert = 1.0 / dZoomFactor;
			at.scale(dFactorInvert, dFactorInvert);
			((Graphics2D)gHelper).setTransform(at);
			gHelper.translate(0, (int)(nHeight * dZoomFactor) - nHeight);
		}

		// In sweep mode this collects the largest last x of all entries, later used for the sweep
		// line.
		double dMax = 0.0;
		int nCount = m_arrData.size();
		for (int i = 0; i < nCount; i++)
		{
			JMDTConfigEntry configEntry = m_arrData.get(i);
			int nGraph = configEntry.GetAxis().GetAxisNumber();
			Color colorLine = configEntry.GetColorSignal();
			double dFactorY = GetFactorY(nGraph);
			JMDTStorageData storageData = configEntry.GetStorageData();
			// Receives the x of the sample nearest at or left of the cursor, or the last x drawn;
			// -1 means none.
			double dKeyMark = -1.0;
			if (!m_bSweepMode) {
				dKeyMark = drawData(storageData, dFactorX * dZoomFactor, dFactorY * dZoomFactor, dCursorPos, colorLine, nGraph, gHelper);
			}
			else {
				dKeyMark = drawDataSweep(storageData, dFactorX * dZoomFactor, dFactorY * dZoomFactor, dCursorPos, colorLine, nGraph, gHelper);
				JMDTDouble dLast = storageData.GetLast();
				if (dLast != null) {
					double dValue = dLast.GetValue();
					if (dValue > dMax)
						dMax = dValue;
				}
			}
			if (dKeyMark > -1.0 && IsEnabled(nGraph))
			{
				JMDTDouble dKey = new JMDTDouble(dKeyMark);
				JMDTStorageEntry storageEntry = storageData.GetNext(dKey);
				if (storageEntry != null)
				{
					if (dCursorPos > -1.0)
					{
						if (m_bSweepMode) {
							double dEnd = m_dXStart + m_dXWidth;
							// Reduces the mark into the window, e.g. start 0, width 1000 and key
							// 2450 give 450.
							while (dKeyMark > dEnd)
								dKeyMark -= m_dXWidth;
						}
						drawMark(dKeyMark, storageEntry.GetValue(), dFactorX, dFactorY, colorLine, nGraph, g);
					}
					// While paused without a cursor the display value is NaN rather than a stale
					// reading.
					if (m_bPaused && dCursorPos <= -1.0)
						storageData.SetValueDisplay(Double.NaN);
					else
						storageData.SetValueDisplay(storageEntry.GetValue());
				}
			}
			if (m_dCursorPos < 0.0) {
				if (m_CursorManager.GetMarkedCursor() != null) {
					// The loop steps key forward with GetNext until it reaches the marked cursor
					// x, the last sample or a missing entry, and shows that entry's value.
					JMDTDouble key = new JMDTDouble(m_CursorManager.GetMarkedCursor().GetXValue());
					JMDTStorageEntry entry = storageData.GetPrev(key, false);
					JMDTDouble last = storageData.GetLast();
					if (last != null) {
						while (key.GetValue() < last.GetValue()) {
							if (key.GetValue() >= m_CursorManager.GetMarkedCursor().GetXValue() || entry == null)
								break;
							entry = storageData.GetNext(key);
						}
					}
					if (entry != null)
						storageData.SetValueDisplay(entry.GetValue());
				}
				else {
					// In live scrolling mode without a marked cursor the newest sample is shown.
					if (!m_bPaused && !m_bSweepMode) {
						JMDTDouble last = storageData.GetLast();
						JMDTStorageEntry entry = storageData.GetNext(last);
						if (entry != null)
							storageData.SetValueDisplay(entry.GetValue());
					}
				}
			}
		}
		g2d.setStroke(m_stroke2px);
		nCount = 0;
		if (m_bSweepMode)
		{
			// Wraps the sweep position and counts wraps, e.g. start 0, width 1000 and dMax 2300
			// give 300 with nCount 2, so the line is drawn at 300 units.
			double dEnd = m_dXStart + m_dXWidth;
			while (dMax > dEnd) {
				dMax -= m_dXWidth;
				nCount++;
			}
			int nX = (int)(0.5 + (dMax - m_dXStart) * dFactorX);
			g.setColor(colorBackgroundInverse);
			g.drawLine(nX, 0, nX, nHeight);
		}
		g2d.setStroke(strokeOld);
		g.setColor(colorOld);


		boolean bFireEvent = false;
		
		if (m_dCursor != -1.0)
		{
			int nX = (int)(0.5 + dCursorPos * dFactorX);
			if (!m_bSweepMode) {
				dCursorPos = m_dXStart + dCursorPos;
			}
			else {
				dCursorPos = m_dXStart + dCursorPos;
				// A cursor left of the sweep line lies in the current pass and gets nCount widths
				// added, e.g. 200 with nCount 2 becomes 2200; at or right of it the value is not
				// shifted.
				if (dCursorPos < dMax){
					dCursorPos += m_dXWidth * nCount;
				}
			}
			// The event fires only when the absolute cursor changed since the last report.
			if (dCursorPos != m_dCursorPos)
			{
				m_dCursorPos = dCursorPos;
				m_eventCursorDisplay.SetX(nX);
				m_eventCursorDisplay.SetCursor(dCursorPos);
				bFireEvent = true;
			}
		}

		// True whenever any cursor or field is visible, so every such paint posts an event.
		bFireEvent |= SetCursorsAndFieldsInEvent(m_eventCursorDisplay, arrCursorArray, lstFields, dFactorX);

		if (bFireEvent || m_bFireCursorDisplayEventOnceForced) {
			fireCursorDisplayEvent();
		}
	}
	
	/**
	 * Clears the event's extra cursors, then adds each cursor's x with its pixel column and each
	 * field's range with the pixel of its middle; returns whether anything was added.
	 */
	public boolean SetCursorsAndFieldsInEvent(JMDTDisplayCursorDisplayEvent event, 
			JMDTGraphCursor[] arr, ArrayList<JMDTField> fld, double dFactorX) {
		event.ClearAdditionalCursors();

		for (JMDTGraphCursor c : arr) {
			event.AddAdditionalCursor(c.GetXValue(), (int) (0.5 + (c.GetXValue() - m_dXStart) * dFactorX));
		}
		for (int i = 0; i < fld.size(); i++) {
			JMDTField field = fld.get(i);
			event.AddAdditionalCursor(field.GetRangeOfField(), 
					(int) (0.5 + (field.GetMiddleOfField() - m_dXStart) * dFactorX) );
		}
		
		if (arr.length > 0 || fld.size() > 0)
			return true;		
		else
			return false;
	}
	
	public Color GetColorGrid()
	{
		Color colorBackground = this.getBackground();
		int nRed = colorBackground.getRed();
		int nGreen = colorBackground.getGreen();
		int nBlue = colorBackground.getBlue();
		// Every channel within 10 of 192 selects the darker grid, e.g. (185,190,200) gives
		// colorGridS.
		if (nRed >= 192 - 10 && nRed <= 192 + 10 &&
			nGreen >= 192 - 10 && nGreen <= 192 + 10 &&
			nBlue >= 192 - 10 && nBlue <= 192 + 10)
			return colorGridS;
		return colorGrid;
	}

	protected void drawBackground(int nWidth, int nHeight, Graphics g) {
		g.setColor(this.getBackground());
		g.fillRect(0, 0, nWidth, nHeight);
	}
	
	protected void drawBorder(int nWidth, int nHeight, Graphics g) {
		// Border color comes from the look and feel's dark shadow.
		Color colorBorder = UIManager.getColor("controlDkShadow");
		g.setColor(colorBorder);
		g.drawRect(0, 0, nWidth-1, nHeight-1);
	}

	/**
	 * Starts at the sample at or before the window start and walks forward with GetNext, which the
	 * loop relies on to move dKey, drawing every segment until the window end is passed, no entry
	 * is left or the key stops moving; returns the x nearest at or left of the cursor, or the last
	 * drawn x when there is no cursor.
	 */
	protected final double drawData(JMDTStorageData storageData, double dFactorX, double dFactorY,
			double dCursorPos, Color color, int nGraph, Graphics g)
	{
		double dResult = -1.0;
		double dCursor = dCursorPos + m_dXStart;
		// Starting the best distance at the absolute cursor means only samples with x above 0 can
		// be chosen.
		double dDistance = dCursor;
		double dEnd = m_dXStart + m_dXWidth;
		JMDTDouble dKey = new JMDTDouble(m_dXStart);
		JMDTStorageEntry storageEntry = storageData.GetPrev(dKey, false);
		double dStartX = 0.0;
		double dStartY = 0.0;
		double dEndX = 0.0;
		double dEndY = 0.0;
		if (dKey != null && storageEntry != null)
		{
			// When the key comes back as 0.0 but the first stored sample is not at 0.0, drawing
			// starts from the first sample.
			if (dKey.GetValue() == 0.0 && storageData.GetFirst().GetValue() != 0.0)
				dKey = storageData.GetFirst();
			dStartX = dKey.GetValue();
			dStartY = storageEntry.GetValue();
		}
		do
		{
			dEndX = dKey.GetValue();
			storageEntry = storageData.GetNext(dKey);
			if (storageEntry == null)
				return dResult;
			dEndY = storageEntry.GetValue();
			
			// A Start entry begins a new piece with a zero-length segment, and an End entry whose
			// value equals the start value collapses the segment to the start point.
			if (storageEntry.GetValueState() == JMDTStorageData.ValueState.Start) {
				dStartX = dEndX;
				dStartY = dEndY;
			} else if (storageEntry.GetValueState() == JMDTStorageData.ValueState.End && dStartY == storageEntry.GetValue()) {
				dEndX = dStartX;
				dEndY = dStartY;
			}

			if (dCursorPos > -1.0)
			{
				double dTemp = dCursor - dEndX;
				if (dTemp < dDistance && dTemp >= 0.0)
				{
					dDistance = dTemp;
					dResult = dEndX;
				}
			}
			else
				dResult = dEndX;
			drawData(dStartX, dStartY, dEndX, dEndY, dFactorX, dFactorY, color, nGraph, g);
			dStartX = dEndX;
			dStartY = dEndY;
		}
		// Stops past the window end, once the key reaches 0.0 unless the end x was 0.0, or when
		// GetNext left the key at the previous x.
		while (dStartX <= dEnd && (dKey.GetValue() != 0.0 ||
			dEndX == 0.0) && dKey.GetValue() != dEndX);
		return dResult;
	}

	/**
	 * Walks every sample from the first one; once an x passes the window end, later x values are
	 * shifted left by whole widths, counted in nCount, while the unshifted x is what gets returned
	 * for the cursor mark.
	 */
	protected final double drawDataSweep(JMDTStorageData storageData, double dFactorX,
			double dFactorY, double dCursorPos, Color color, int nGraph, Graphics g)
	{
		double dResult = -1.0;
		double dCursor = m_dXStart + dCursorPos;
		double dDistance = dCursor;
		double dEnd = m_dXStart + m_dXWidth;
		double dWidth = m_dXWidth;
		JMDTDouble dKey = storageData.GetFirst();
		JMDTStorageEntry storageEntry = storageData.GetPrev(dKey, false);
		// dKey is fetched again after GetPrev, so the walk starts at the first sample's key.
		dKey = storageData.GetFirst();
		if (dKey != null && storageEntry != null)
		{
			double dStartX = 0.0;
			double dStartY = 0.0;
			double dEndX = 0.0;
			double dEndY = 0.0;
			boolean bSweep = false;
			int nCount = 0;
			if (dKey != null && storageEntry != null)
			{
				if (dKey.GetValue() == 0.0 && storageData.GetFirst().GetValue() != 0.0)
					dKey = storageData.GetFirst();
				dStartX = dKey.GetValue();
				dStartY = storageEntry.GetValue();
			}
			do
			{
				dEndX = dKey.GetValue();
				double dEndXOrg = dEndX;
				storageEntry = storageData.GetNext(dKey);
				if (storageEntry == null)
					return dResult;
				dEndY = storageEntry.GetValue();

				if (bSweep)
				{
					dEndX -= nCount * dWidth;
				}
				if (dCursorPos > -1.0)
				{
					double dTemp = dCursor - dEndX;
					if (dTemp < dDistance && dTemp >= 0.0)
					{
						dDistance = dTemp;
						dResult = dEndXOrg;
					}
				}
				else
					dResult = dEndXOrg;
				drawData(dStartX, dStartY, dEndX, dEndY, dFactorX, dFactorY, color, nGraph, g);
				// The segment crossing the end is drawn unshifted first; then both ends are moved
				// left by whole widths and the key is set back so the same sample is read again
				// and the segment is drawn wrapped from the left side, e.g. width 1000 and x 1010
				// give 10 with nCount 1.
				if (dEndX > dEnd)
				{
					while (dEndX > dEnd) {
						dEndX -= dWidth;
						dStartX -= dWidth;
						nCount++;
					}
					bSweep = true;
					dKey.SetValue(dEndXOrg);
					dEndX = dEndX - 1;
				}
				else
				{
					dStartX = dEndX;
					dStartY = dEndY;
				}
			}
			while ((dKey.GetValue() != 0.0 || dEndX == 0.0) && dKey.GetValue() != dEndX);
			return dResult;
		}
		return dResult;
	}

	/**
	 * Draws an X of 9 by 9 pixels centred on the point.
	 */
	protected void drawMark(int nX, int nY, Graphics g)
	{
		g.drawLine(nX - 4, nY - 4, nX + 4, nY + 4);
		g.drawLine(nX - 4, nY + 4, nX + 4, nY - 4);
	}

	/**
	 * Subclass hooks: drawGrid paints the grid, drawData one segment in data units and drawMark
	 * the cursor mark of one graph.
	 */
	protected abstract void drawGrid(int nWidth, int nHeight, Graphics g);
	protected abstract void drawData(double dValueXStart, double dValueYStart,
		double dValueXEnd, double dValueYEnd, double dFactorX, double dFactorY,
		Color color, int nGraph, Graphics g);
	protected abstract void drawMark(double dX, double dY, double dFactorX,
		double dFactorY, Color color, int nGraph, Graphics g);

	/**
	 * Duplicates are allowed; DelData with an entry removes every copy.
	 */
	public void AddData(JMDTConfigEntry configEntry)
	{
		m_arrData.add(configEntry);
		this.repaint();
	}

	public int GetDataCount()
	{
		return m_arrData.size();
	}

	public void DelData(int nIndex)
	{
		if (nIndex < 0 || nIndex >= m_arrData.size())
			return;
		m_arrData.remove(nIndex);
		this.repaint();
	}

	public void DelData(JMDTConfigEntry configEntry)
	{
		int nCount = m_arrData.size();
		// Matches by identity; stepping i back after a removal rechecks the element that moved
		// into that index.
		for (int i = 0; i < nCount; i++)
		{
			if (m_arrData.get(i) == configEntry){
				m_arrData.remove(i);
				i--;
				nCount--;
				this.repaint();
			}
		}
	}

	public void SetStart(double dStart)
	{
		// Repaints only on a real change, as SetWidth does.
		if (m_dXStart != dStart)
		{
			m_dXStart = dStart;
			this.repaint();
		}
	}

	public void SetWidth(double dWidth)
	{
		if (m_dXWidth != dWidth)
		{
			m_dXWidth = dWidth;
			this.repaint();
		}
	}

	public void SetSweepMode(boolean bSweepMode)
	{
		m_bSweepMode = bSweepMode;
		this.repaint();
	}

	public void SetCursor(double dCursor)
	{
		if (dCursor != m_dCursor)
		{
			// Clearing the cursor posts the -1 event right away, since paint reports a cursor only
			// while m_dCursor is not -1.
			if (dCursor == -1.0) {
				m_eventCursorDisplay.SetCursor(dCursor);
				fireCursorDisplayEvent();
			}
			m_dCursor = dCursor;
			// Resetting the reported position makes the next paint fire a display event for the
			// new cursor.
			m_dCursorPos = -1.0;
			this.repaint();
		}
	}

	public void configChanged(JMDTConfigEvent e)
	{
		int nId = e.getID();
		JMDTConfigAxis configAxis = e.GetSource();
		if (m_nAxisType != -1)
		{
			if (configAxis == null)
				return;
			if (configAxis.GetAxisType() != m_nAxisType)
				return;
		}
		// ID 0 adds the entry, 2 only repaints and 1 removes every identical entry; other IDs are
		// ignored.
		if (nId == 0)
		{
			m_arrData.add(e.GetConfigEntry());
			this.repaint();
		}
		else if (nId == 2)
		{
			this.repaint();
		}
		else if (nId == 1)
		{
			int nCount = m_arrData.size();
			for (int i = 0; i < nCount; i++)
			{
				JMDTConfigEntry configEvent = m_arrData.get(i);
				if (configEvent == e.GetConfigEntry())
				{
					m_arrData.remove(i);
					i--;
					nCount--;
				}
			}
			this.repaint();
		}
	}

	/**
	 * Pixels per data unit, e.g. 500 pixels for a width of 1000 give 0.5; the base ignores nAxis.
	 */
	protected double GetFactorX(int nAxis)
	{
		return getWidth() / m_dXWidth;
	}

	protected double GetFactorY(int nAxis) {
		return 1.0;
	}

	/**
	 * Inverse of the X mapping, e.g. pixel 250 with factor 0.5 and start 100 give 600.
	 */
	protected double PointToCursor(int nPoint)
	{
		double dPoint = nPoint;
		dPoint /= GetFactorX(0);
		dPoint += m_dXStart;
		return dPoint;
	}

	@Override
	public void scaleChanged(JMDTScaleChangeEvent e) {
		// Horizontal changes move the window, with the start clamped at 0; other changes go to
		// scaleChange for subclasses.
		if (e.GetIsHorizontal()) {
			m_dXStart = e.GetStart();
			m_dXWidth = e.GetWidth();
			if (m_dXStart < 0.0)
				m_dXStart = 0.0;
			repaint();
		}
		else {
			scaleChange(e.GetStart(), e.GetWidth(), e.GetScaleNumber(), e.GetEnabled());
		}
	}

	protected void scaleChange(double dStart, double dWidth, int nGraph, boolean bEnabled) {
		repaint();
	}

	public void addCursorChangeListener(JMDTDisplayCursorChangeListener l) {
		m_eventListenerList.add(JMDTDisplayCursorChangeListener.class, l);
	}

	public void removeCursorChangeListener(JMDTDisplayCursorChangeListener l) {
		m_eventListenerList.remove(JMDTDisplayCursorChangeListener.class, l);
	}

	public void fireCursorChangeEvent() {
		Object[] listeners = m_eventListenerList.getListenerList();
		// EventListenerList stores class and listener pairs, so the listener follows its class at
		// i+1.
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == JMDTDisplayCursorChangeListener.class) {
				JMDTDisplayCursorChangeListener listener = (JMDTDisplayCursorChangeListener) listeners[i + 1];
				listener.cursorChanged(m_event);
			}
		}
	}

	public void addCursorDisplayListener(JMDTDisplayCursorDisplayListener l) {
		m_eventListenerList.add(JMDTDisplayCursorDisplayListener.class, l);
	}

	public void removeCursorDisplayListener(JMDTDisplayCursorDisplayListener l) {
		m_eventListenerList.remove(JMDTDisplayCursorDisplayListener.class, l);
	}

	/**
	 * Clears the forced flag, then posts the shared event object.
	 */
	public void fireCursorDisplayEvent() {
		m_bFireCursorDisplayEventOnceForced = false;
		m_eventCursorDisplay.postEvent();
	}

	/**
	 * Hands the given event to every registered display listener.
	 */
	public void performCursorDisplayEvent(JMDTDisplayCursorDisplayEvent e) {
		Object[] listeners = m_eventListenerList.getListenerList();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == JMDTDisplayCursorDisplayListener.class) {
				JMDTDisplayCursorDisplayListener listener = (JMDTDisplayCursorDisplayListener) listeners[i + 1];
				listener.cursorDisplay(e);
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
		requestFocus();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		requestFocus();
		// In sweep mode or with Ctrl held, a press reports the absolute data x under the mouse.
		if (m_bSweepMode || (e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK)
		{
			double dPoint = PointToCursor(e.getX());
			m_event.SetCursor(dPoint);
			fireCursorChangeEvent();
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		if (m_bSweepMode || (e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK)
		{
			double dPoint = -1.0;
			int nX = e.getX();
			// Dragging outside the component's width reports -1, meaning no cursor.
			if (nX <= this.getWidth() && nX >= 0)
				dPoint = PointToCursor(nX);
			m_event.SetCursor(dPoint);
			fireCursorChangeEvent();
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

	public double GetVisibleXStartValue() { return m_dXStart; }
	public double GetVisibleXRange() { return m_dXWidth; }
	public boolean IsSweepMode() { return m_bSweepMode; }
	
	/**
	 * Clamps the left edge at 0 and the right at the component width, then fills between rows 1
	 * and height-2 in either order of the two edges.
	 */
	private void paintField(JMDTField current, Graphics g, double dFactorX) {
		if (current != null) {
			int nX1 = (int) Math.round((current.GetStartCursor().GetXValue() - m_dXStart) * dFactorX);
			nX1 = nX1 < 0 ? 0 : nX1;
			int nX2 = (int) Math.round((current.GetEndCursor().GetXValue() - m_dXStart) * dFactorX);
			nX2 = nX2 > this.getWidth() ? this.getWidth() : nX2;
			if (nX1 < nX2)
				g.fillRect(nX1, 1, nX2-nX1, this.getHeight()-2);
			else
				g.fillRect(nX2, 1, nX1-nX2, this.getHeight()-2);
		}
	}
	
	/**
	 * Without the zoom panel this is the plain component-relative mouse position; otherwise the
	 * screen pointer is made relative to the enclosing zoom panel, passed through its inverse
	 * transform and then made relative to this component when its screen location is known.
	 */
	protected Point getMousePosZoomPanelAware()
	{
		if (!GlobalMemory.UseZoomPanel) {
			return getMousePosition();
		}
		
		Point pointCursor = MouseInfo.getPointerInfo().getLocation();
		Point pointBase = null;
		try{
			pointBase = getLocationOnScreen();
		}catch (IllegalComponentStateException ex) {
			pointBase = null;
		}
		
		if (pointBase == null)
			SwingUtilities.convertPointFromScreen(pointCursor, this);
		
		if (GlobalMemory.UseZoomPanel) {
			Component parent = getParent();
			while (parent != null && !(parent instanceof JMDTZoomPanel))
				parent = parent.getParent();
			if (parent!=null) {
				pointCursor.x-=parent.getLocationOnScreen().x;
				pointCursor.y-=parent.getLocationOnScreen().y;
				((JMDTZoomPanel)parent).InvertTransform(pointCursor, pointCursor);
				
				if (pointBase!=null) {
					pointBase.x-=parent.getLocationOnScreen().x;
					pointBase.y-=parent.getLocationOnScreen().y;
					pointCursor.x-=pointBase.x;
					pointCursor.y-=pointBase.y;
				}
			}
		}
		return pointCursor;
	}
	
	/**
	 * Base display treats every graph as enabled for cursor marks and display values.
	 */
	boolean IsEnabled(int nGraph) {
		return true;
	}
}
