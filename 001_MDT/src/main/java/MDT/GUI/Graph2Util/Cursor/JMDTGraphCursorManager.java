package MDT.GUI.Graph2Util.Cursor;

import MDT.GUI.Event.JMDTGraphModificationEvent;
import MDT.GUI.Event.JMDTGraphModificationListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayBase;
import MDT.GUI.Graph2Util.Scroll.JMDTScrollBar;
import MDT.GUI.JMDTGraph2;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** This class contains different cursors for a graph. */
public class JMDTGraphCursorManager
{	
	
	/** This list contains all cursors in the graph and is sorted by the xvalue. The list is instantiated on construction and can be used for view operations. 
	 * The elements maybe added with AddCursor and deleted with RemoveCursor. Direct modifications of the list won't be recognized by the cursor manager and therefore
	 * can cause irregularities in synchronization.*/
	private ArrayList<JMDTGraphCursor> m_cursorlist = new ArrayList<JMDTGraphCursor>();
	
	/** This is a separated cursor which has to be unique in the cursor list. Default will be this field set to null and is not marked. */
	private JMDTGraphCursor m_oMarkedCursor = null;
	
	/** This class manages the event handling for all cursor events like delete, move, add, ... */
	private EventHandler m_EventHandler = new EventHandler();
	
	/** Cursor created by a mouse press which is not yet added to the cursor list. */
	private JMDTGraphCursor m_tmpCursor = null;
	
	/** Second cursor created while dragging from the temporary cursor to span a field. */
	private JMDTGraphCursor m_tmpCursor2 = null;
	
	/** Distance in pixels within which the mouse is considered to hit a cursor. */
	public static final int m_nToleranceInPx = 12;
	
	/** Listeners notified when cursors are added or removed. */
	protected ArrayList<JMDTGraphModificationListener> m_listGraphModificationListeners = 
		new ArrayList<JMDTGraphModificationListener>();
	
	/** Creates a new cursor with default values out of the given parameter and add it to the cursor set.
	 * @param dX The x position for the new cursor.
	 * @return true if the cursor has been added
	 */
	public boolean AddCursor(double dX)
	{
		JMDTGraphCursor newCursor = new JMDTGraphCursor();
		newCursor.SetXValue(dX);
		fireGraphModifcationEvent(new JMDTGraphModificationEvent(this));
		return AddCursor(newCursor);
	}
	
	/** Add the given cursor to the internal cursor set. This function won't make a copy of the parameter. */
	public synchronized boolean AddCursor(JMDTGraphCursor gc)
	{
		if (gc == null) return false;
		
		// The nearest cursor gives an insert position. The sort below then restores x order
		// whatever that position was. On an empty list the lookup returns -1 and the cursor is
		// appended. There is no duplicate check, so a second cursor with the same x is added too.
		int iIndex = lookup(gc.GetXValue(),true);
		if (iIndex >= 0)
		{
			if (m_cursorlist.get(iIndex).GetXValue() > gc.GetXValue())
			{
				if (iIndex > 0) iIndex--;
			}
			else
			{
				iIndex++;
			}
			m_cursorlist.add(iIndex,gc);
			Collections.sort(m_cursorlist);
		}
		else
		{
			m_cursorlist.add(gc);
		}
		fireGraphModifcationEvent(new JMDTGraphModificationEvent(this));
		return true;
	}
	
	/**
	 * Searches for a cursor on the given x location. The search algorithm will search for the exact xvalue if <code>bAcceptMostCloseToo</code> is false
	 * and if true it will search for the most closest value.
	 * If there is any cursor on the given xvalue and it is a exact search then it will returns this cursor. If exact search and no cursor has been found on the given
	 * xvalue the function returns null. No exact search returns also an null value if the cursor list is empty.
	 */
	public synchronized JMDTGraphCursor Lookup(double dX, boolean bAcceptMostCloseToo)
	{
		int iIndex = lookup(dX,bAcceptMostCloseToo);
		if (iIndex >= 0) return m_cursorlist.get(iIndex);
		return null;
	}
	
	/** Searches for a cursor on the given x location. The search algorithm will search for the exact xvalue if <code>bAcceptMostCloseToo</code> is false
	 * and if true it will search for the most closest value.
	 * The return value depends on if you call this function for exact search or not. Look into {@link Lookup(double,boolean)} for details.
	 * @param dX X-Value for the cursor to be found
	 * @param bAcceptMostCloseToo If true the function will search for the most closest cursor and if false it will search for an exacly cursor.
	 * @return The index of the found cursor but if there wasn't a cursor found or an error occurred the function returns -1.
	 * */
	private synchronized int lookup(double dX, boolean bAcceptMostCloseToo)
	{
		// Any exception during the search, for example an index out of range, is reported as -1,
		// the same as "not found".
		try
		{
			if (m_cursorlist.size() == 0) return -1;
			/* 
			 * First try to search for the exact cursor with binary search
			 */
			int iMiddle = m_cursorlist.size()/2;
			// Binary search over the list, which is kept sorted by x. When the midpoint equals the
			// bound set in the previous step (integer division rounds down), that bound is stepped
			// by one so the interval still shrinks and the loop ends.
			int iStart = 0, iEnd = m_cursorlist.size()-1, iOldStart = 0, iOldEnd = 0;
			
			if (m_cursorlist.size() > 0)
			{
				iOldStart = iEnd;
				iOldEnd = iStart;
				while (iStart != iEnd) // while search interval is not empty
				{
					JMDTGraphCursor current = m_cursorlist.get(iMiddle);
					if (dX > current.GetXValue())
					{
						iStart = iMiddle;
						if (iOldStart == iStart) iStart++;
						iOldStart = iStart;
					}
					else if (dX < current.GetXValue())
					{
						iEnd = iMiddle;
						if (iOldEnd == iEnd) iEnd--;
						iOldEnd = iEnd;
					}
					else
					{
						// An exact hit collapses the interval onto the match, which ends the loop
						// with iStart on that cursor.
						iStart = iMiddle;
						iEnd = iMiddle;
					}
					// The midpoint is clamped into 0..size-1 because the stepped bounds can move
					// one past either end of the list.
					iMiddle = iStart  +  (iEnd - iStart)/2 ;
					if (iMiddle < 0)
					{
						iMiddle++;
					}
					else if (iMiddle >= m_cursorlist.size())
					{
						iMiddle--;
					}
				}	
			}
			if (bAcceptMostCloseToo)
			{
				// Compares the absolute distances of iStart and its two neighbours. A neighbour
				// wins only if it is strictly closer than both others, so ties keep iStart. For
				// example, with cursors at 10, 20 and 30 and dX 24, the distances are 14, 4 and 6,
				// so the cursor at 20 is kept.
				double dCurrent = m_cursorlist.get(iStart).GetXValue() - dX;
				double dPrev = Double.MAX_VALUE, dNext = Double.MAX_VALUE;
				if (iStart > 0) dPrev = m_cursorlist.get(iStart-1).GetXValue() - dX; 
				if (iStart < m_cursorlist.size()-1) dNext = m_cursorlist.get(iStart+1).GetXValue() - dX;
				dCurrent = (dCurrent > 0)?dCurrent:-dCurrent;
				dPrev = (dPrev > 0)?dPrev:-dPrev;
				dNext = (dNext > 0)?dNext:-dNext;
				if (dPrev < dCurrent && dPrev < dNext)
				{
					iStart--;
				}
				else if (dNext < dCurrent && dNext < dPrev)
				{
					iStart++;
				}
				return iStart;
			}
			// An exact search only matches equal doubles, so a cursor moved by fractional steps is
			// found only at its exact stored value.
			if (m_cursorlist.get(iStart).GetXValue() == dX) return iStart;
			return -1;
		}
		catch (Exception e) { return -1; }
	}
	
	/** Remove the cursor on the position <code>dX</code> if there is one. */
	public synchronized boolean RemoveCursor(double dX)
	{
		int iIndex = lookup(dX, false);
		if (iIndex >= 0) {
			
			JMDTGraphCursorChangeEvent event = new JMDTGraphCursorChangeEvent(
					m_cursorlist.get(iIndex), 
					2, null);
			
			// The marked reference is cleared before removal so GetMarkedCursor never returns a
			// cursor that is no longer in the list.
			if (m_oMarkedCursor == m_cursorlist.get(iIndex)) m_oMarkedCursor = null;
			m_cursorlist.remove(iIndex);
			
			// Listeners get event type 2 after the cursor has left the list. The result is true
			// whether or not a cursor was found.
			fireGraphCursorChangeListenerEvent(event);
			fireGraphModifcationEvent(new JMDTGraphModificationEvent(this));
		}
		return true;
	}
	
	/** This removes all cursors from the cursor list. */
	public synchronized void RemoveAll()
	{
		// lookup needs x order, and RemoveCursor(gc) finds each cursor again by its x, so the list
		// is sorted before cursors are removed from the front.
		Collections.sort(m_cursorlist);
		while (m_cursorlist.size() > 0) RemoveCursor(m_cursorlist.get(0));
	}
	
	/** Returns an array with cursors which are containing in the specified x range. 
	 * @param dXStart Start x value of the range. Does not have to be greater as the end x value.
	 * @param dXEnd End x value of the range. Does not have to be less as the end x value
	 * @return Array with all cursors which are containing in the x range. The order will be kept and 
	 * the cursor on index 0 has minimum x value. The returned array won't be copy of the cursors in here and 
	 * has to be seen as read only. Don't modify one or more elements in the array because than your changes
	 * will be also visible in the graph cursor manager. */
	public synchronized JMDTGraphCursor[] GetCursors(double dXStart, double dXEnd)
	{
		// Both bounds are mapped to the nearest cursor, so the result can include cursors outside
		// the range. For example, with cursors at 10 and 20, the range 12..18 returns both. The
		// argument order does not matter because the smaller index is always taken as the start.
		int iFirstIndex = lookup(dXStart, true);
		int iLastIndex = lookup(dXEnd, true);
		
		if (iFirstIndex < 0 || iLastIndex < 0) return new JMDTGraphCursor[0];
		
		if (iFirstIndex == iLastIndex && iFirstIndex >= 0) 
		{
			return new JMDTGraphCursor[] { m_cursorlist.get(iFirstIndex) };
		}
		else if (iFirstIndex < iLastIndex)
		{
			// subList is inclusive of iLastIndex through the +1. The new array holds the same
			// cursor objects as the list.
			return m_cursorlist.subList(iFirstIndex, iLastIndex+1).toArray(new JMDTGraphCursor[0]);
		}
		else
		{
			return m_cursorlist.subList(iLastIndex, iFirstIndex+1).toArray(new JMDTGraphCursor[0]);
		}
		
	}
	
	/** Remove the cursor referenced by the given parameter. */
	public boolean RemoveCursor(JMDTGraphCursor gc)
	{
		if (gc == null) return false;
		return RemoveCursor(gc.GetXValue());
	}
	
	/** Setups a jmdtgraphcursor on the given position as a marked cursor. If there is already a marked cursor it will be unmarked first.
	 * <p>
	 * If there is no jmdtgraphcursor at the given position:<br>
	 * <ul>
	 * <li>
	 * 		If it is required that the marked gc has to be on the requested position no cursor will be marked.
	 * </li>
	 * <li>
	 * 		If it is sufficient to have a gc as a marked gc the function will select the closest gc to the requested position.
	 * </li>
	 * </ul>
	 * <p>
	 * The modification of marked jmdtgraphcursor will be notified to the cursor change listeners. 
	 * @param dX The x position to identify the new marked gc.
	 * @param bUseClosest If true use the most closest gc and if false it will exact the exact gc in this position or do nothing.
	 * */
	public synchronized void SetMarkedCursor(double dX, boolean bUseClosest)
	{
		/* If there is already a marked gc one, set it as normal jmdtgraphcursor and remove from marked gc space */
		int iIndex = lookup(dX, bUseClosest);
		if (m_oMarkedCursor != null)
		{
			// Unmark jmdtgraphcursor
			long lState = m_oMarkedCursor.GetState() & (~1L);
			m_oMarkedCursor.SetState(lState);
			// Remove highlight 
			lState = m_oMarkedCursor.GetState() & (~2L);
			m_oMarkedCursor.SetState(lState);
			
			// Event type 1 is used for state changes of a cursor.
			JMDTGraphCursorChangeEvent event = new JMDTGraphCursorChangeEvent(
					m_oMarkedCursor, 
					1, null);
			
			/* Fire modification event */
			fireGraphCursorChangeListenerEvent(event);
			
			m_oMarkedCursor = null;
		}
		if (iIndex >= 0)
		{
			m_oMarkedCursor = m_cursorlist.get(iIndex);
			// Mark normal jmdtgraphcursor
			long lState = m_oMarkedCursor.GetState() | 1L;
			m_oMarkedCursor.SetState(lState);
			// Set highlight
			lState = m_oMarkedCursor.GetState() | 2L;
			m_oMarkedCursor.SetState(lState);
			
			JMDTGraphCursorChangeEvent event = new JMDTGraphCursorChangeEvent(
					m_oMarkedCursor, 
					1, null);
			
			/* Fire modification event */
			fireGraphCursorChangeListenerEvent(event);
		}
	}
	
	/** Get the marked cursor. Returns null if no cursor is marked yet. */
	public JMDTGraphCursor GetMarkedCursor()
	{
		if (m_oMarkedCursor != null)
		{
			// Drop the reference if the cursor lost its marked state
			if ((m_oMarkedCursor.GetState() & 1L) == 1L)
			{
				return m_oMarkedCursor;
			}
			else
			{
				m_oMarkedCursor = null;
				return GetMarkedCursor();
			}
		}
		return null;
	}
	
	/** Get the internal mouse event handler
	 * @see {@link java.awt.event.MouseListener} */
	public MouseListener GetMouseListener()
	{
		return m_EventHandler;
	}
	
	/** Get the internal key event handler
	 * @see {@link java.awt.event.KeyListener} */
	public KeyListener GetKeyListener()
	{
		return m_EventHandler;
	}
	
	/** Get the internal mouse event handler
	 * @see {@link java.awt.event.MouseMotionListener} */
	public MouseMotionListener getMouseMotionListener() {
		return m_EventHandler;
	}
	
	
	
	/** This is the internal eventhandler for this jmdtgraphcursormanager */
	private class EventHandler implements KeyListener, MouseListener, MouseMotionListener
	{	
		
		ScrollWhileMove m_thAutoscroller = null;
		
		/* (non-Javadoc)
		 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent) */
		@Override
		public void keyPressed(KeyEvent e) {
			
			/* 
			 * A cursor has to be marked and the event has to come from a JMDTDisplayBase 
			 */
			if (m_oMarkedCursor == null || !(e.getSource() instanceof JMDTDisplayBase)) return;
			
			JMDTDisplayBase source = (JMDTDisplayBase) e.getSource();
			
			// 128 is InputEvent.CTRL_DOWN_MASK. The equality test means Ctrl must be the only
			// modifier held. Ctrl with left or right moves the mark to the neighbouring cursor by
			// index.
			if (e.getModifiersEx() == 128) // change marked gc!
			{
				JMDTGraphCursor tmpCursor = null;
								
				int iPos = -1;
				if (e.getKeyCode() ==  KeyEvent.VK_LEFT) 
				{
					iPos = lookup(m_oMarkedCursor.GetXValue(),false);
					iPos--;
				} 
				else if(e.getKeyCode() ==  KeyEvent.VK_RIGHT)
				{
					iPos = lookup(m_oMarkedCursor.GetXValue(),false);
					iPos++;
				}
				if (iPos >= 0 && iPos < m_cursorlist.size()) tmpCursor =  m_cursorlist.get(iPos);
				if (tmpCursor != null)
				{
					SetMarkedCursor(tmpCursor.GetXValue(),false);
					ensureCursorIsVisible(source, m_oMarkedCursor);
				}
			}
			else // marked gc moving
			{
				double dXRange = source.GetVisibleXRange();
				
				// Without modifiers the marked cursor moves 1 x unit. With Shift (64) it moves a
				// tenth of the visible range, and with Alt (512) a whole range. For example, a
				// visible range of 500 with Shift moves 50.
				double dXMoveUnit = 1;
				if (e.getModifiersEx() == 64) dXMoveUnit = dXRange / 10;
				if (e.getModifiersEx() == 512) dXMoveUnit = dXRange;
				
				if(e.getKeyCode() ==  KeyEvent.VK_LEFT) 
				{
					m_oMarkedCursor.SetXValue(m_oMarkedCursor.GetXValue() - dXMoveUnit);
					/* 
					 * Reinsert Marked Cursor in sorted list
					 */
					Collections.sort(m_cursorlist);
					
					JMDTGraphCursorChangeEvent gcce = 
						new JMDTGraphCursorChangeEvent(m_oMarkedCursor,6, null);
					
					/* Fire modification event */
					fireGraphCursorChangeListenerEvent(gcce);
					ensureCursorIsVisible(source, m_oMarkedCursor);
				}
				if(e.getKeyCode() ==  KeyEvent.VK_RIGHT) 
				{
					m_oMarkedCursor.SetXValue(m_oMarkedCursor.GetXValue() + dXMoveUnit);
					/* 
					 * Reinsert Marked Cursor in sorted list
					 */
					Collections.sort(m_cursorlist);
					
					JMDTGraphCursorChangeEvent gcce = 
						new JMDTGraphCursorChangeEvent(m_oMarkedCursor,6, null);
					
					/* Fire modification event */
					fireGraphCursorChangeListenerEvent(gcce);
					ensureCursorIsVisible(source, m_oMarkedCursor);
				}
				// Keyboard moves keep the marked cursor at x 0 or greater.
				if (m_oMarkedCursor.GetXValue() < 0) m_oMarkedCursor.SetXValue(0);
				
			}
			source.repaint();
		}

		/* (non-Javadoc)
		 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent) */
		@Override
		public void keyReleased(KeyEvent e) {
		}

		/* (non-Javadoc)
		 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent) */
		@Override
		public void keyTyped(KeyEvent e) {
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent) */
		@Override
		public void mouseClicked(MouseEvent e) {

		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent) */
		@Override
		public void mouseEntered(MouseEvent e) {}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent) */
		@Override
		public void mouseExited(MouseEvent e) {
			
			if (!(e.getSource() instanceof JMDTDisplayBase)) return;
			if (m_thAutoscroller != null)
			{
				m_thAutoscroller.Stop();
				m_thAutoscroller = null;
			}
			JMDTDisplayBase source = (JMDTDisplayBase) e.getSource();
			// Leaving the display drops the second field cursor but keeps the first. Scrolling
			// resumes and autoscrolling stops.
			m_tmpCursor2 = null;
			JMDTGraph2 parent = getGraphParent(source);
			if (parent != null) parent.CursorResumeScroll();
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent) */
		@Override
		public void mousePressed(MouseEvent e) {
			
			if (!(e.getSource() instanceof JMDTDisplayBase)) return;
			
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				// A press with Ctrl held is ignored here.
				if ((e.getModifiersEx() & 128) == 128) return;
				JMDTDisplayBase source = (JMDTDisplayBase) e.getSource();
				Point MousePos = e.getPoint();
				boolean bCreateNew = true;
				/*
				 * If there is a selected cursor then its selected and clicked
				 * to delete it! 
				 */
				double dCursorPos = calculateMousePosToXValue(source, MousePos.x);
				
				
				
				/* 
				 * First check if there is a gc and then don't create a new and move the marked cursor 
				 */
				JMDTGraphCursor foundCursor = Lookup(dCursorPos, true);
				if (foundCursor != null) {
					// The delete check runs first and uses the marked cursor, not the found one.
					// Only if neither deleting nor marking consumes the press is a new temporary
					// cursor started.
					bCreateNew = !CheckIfCursorDelete(m_oMarkedCursor, MousePos, source);
					if (bCreateNew) bCreateNew = !CheckIfCursorMarked(foundCursor, MousePos, source);
				}
				
				if (bCreateNew)
				{
					// Create a new m_tmpCursor
					m_tmpCursor = new JMDTGraphCursor();
					m_tmpCursor.SetXValue(dCursorPos);
					
					/* Pause scrolling */
					JMDTGraph2 parent = getGraphParent(source);
					// Scrolling stays paused while a temporary cursor exists. Every path that
					// clears m_tmpCursor resumes it.
					if (parent != null) parent.CursorPauseScroll();
				}
				
				source.repaint();
			}
			else if (e.getButton() == MouseEvent.BUTTON3)
			{
				OpenMatchingContextMenu(e);
			}
		}
		
		public boolean CheckIfCursorMarked(JMDTGraphCursor foundCursor, Point MousePos, JMDTDisplayBase source)
		{	
			int iCursorXPos = calculateXValueToMouseX(source, foundCursor.GetXValue());
			int iDiff = MousePos.x - iCursorXPos;
			iDiff = (iDiff<0)?-iDiff:iDiff;
			// Marking accepts presses up to 11 px on either side of the cursor line.
			if (iDiff < m_nToleranceInPx)
			{
				SetMarkedCursor(foundCursor.GetXValue(),true);
				
				m_tmpCursor = null;
				m_tmpCursor2 = null;
				/* Resume scrolling */
				JMDTGraph2 parent = getGraphParent(source);
				if (parent != null) parent.CursorResumeScroll();
				
				return true;
			}
			return false;
		}
		
		public boolean CheckIfCursorDelete(JMDTGraphCursor foundCursor, Point MousePos, JMDTDisplayBase source)
		{	
			if (foundCursor == null) return false;
			
			int iCursorXPos = calculateXValueToMouseX(source, foundCursor.GetXValue());
			int iDiff = MousePos.x - iCursorXPos;
			// Deletion needs the cursor to be highlighted (bit 2), the press to be within the top
			// 12 px, and 0 to 11 px to the right of the cursor line. For example, a cursor drawn
			// at pixel 100 is deleted by a press at x 100..111, y 0..11.
			if (MousePos.y < m_nToleranceInPx && (foundCursor.GetState() & 2L) == 2L &&
					iDiff < m_nToleranceInPx && iDiff >= 0)
			{
				RemoveCursor(foundCursor);
				source.repaint();
				
				m_tmpCursor = null;
				m_tmpCursor2 = null;
				/* Resume scrolling */
				JMDTGraph2 parent = getGraphParent(source);
				if (parent != null) parent.CursorResumeScroll();
				
				return true;
			}
			return false;
		}
		
		/**
		 * Open the popupmenu if there is a matching gc for the click
		 */
		public void OpenMatchingContextMenu(MouseEvent e)
		{
			JMDTDisplayBase source = (JMDTDisplayBase) e.getSource();
			Point MousePos = e.getPoint();
			
			double dCursorPos = calculateMousePosToXValue(source, MousePos.x);
			
			/* 
			 * First check if there is a gc and then don't create a new and move the marked cursor 
			 */
			JMDTGraphCursor foundCursor = Lookup(dCursorPos, true);
			if (foundCursor != null)
			{
				/* If the found jmdtgraphcursor is within the delta please open the popup */
				JMDTGraphCursorContext context = new JMDTGraphCursorContext();
				double dX = calculateXValueToMouseX(source,foundCursor.GetXValue());
				dX -= (double) MousePos.x;
				dX = (dX<0)?-dX:dX;
				if (dX < m_nToleranceInPx)
				{
					context.SetGraphModificationListener(m_listGraphModificationListeners);
					context.SetGraphCursor(foundCursor);
					context.Display(MousePos,source);
					
					context.addPopupMenuListener(new PopupMenuListener(){

						/* (non-Javadoc)
						 * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent) */
						@Override
						public void popupMenuCanceled(PopupMenuEvent e) {
							popupMenuWillBecomeInvisible(e);
						}

						/* (non-Javadoc)
						 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent) */
						@Override
						public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
							if (m_oMarkedCursor != null)
							if ((m_oMarkedCursor.GetState() & 1) != 1)
							{
								// Clears the mark once the cursor has lost bit 1, for example
								// after an action in the context menu.
								SetMarkedCursor(-1,false);
							}
						}

						/* (non-Javadoc)
						 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent) */
						@Override
						public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
							popupMenuWillBecomeInvisible(e);
						}
						
					});
				}
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent) */
		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.getSource() instanceof JMDTDisplayBase && m_tmpCursor != null) {
				
				JMDTDisplayBase source = (JMDTDisplayBase) e.getSource();
				
				Point mousepose = e.getPoint();
				Rectangle bounds = new Rectangle(source.getSize());
				// A temporary cursor is only committed if the button is released inside the
				// display. Otherwise it is discarded below.
				if (bounds.contains(mousepose))
				{
					/* m_tmpCursor is a valid cursor place therefore we add it to the cursorlist */
					
					int iXLocation = calculateXValueToMouseX(source, m_tmpCursor.GetXValue());
					if (m_tmpCursor != m_oMarkedCursor) {
						
						/* m_tmpCursor has been dragged */
						
						JMDTGraphCursorChangeEvent event = null;
						
						// Let's modify the cursor list
						AddCursor(m_tmpCursor);

						// Repaint the area around the new cursor
						source.repaint(iXLocation-2,0, 4, source.getHeight());
						
						// Is there a field also?
						int iDiff = e.getPoint().x - iXLocation;
						iDiff = (iDiff<0)?-iDiff:iDiff;
						// A release more than 12 px from the first cursor turns the pair into a
						// field. Bit 4 is set on the first cursor, and the second is given state
						// exactly 4.
						if (iDiff > m_nToleranceInPx)
						{
							if ((m_tmpCursor.GetState() & 4L) != 4L) {
								m_tmpCursor.SetState(m_tmpCursor.GetState() | 4);
								JMDTGraphCursorChangeEvent stateevent = 
									new JMDTGraphCursorChangeEvent(
											m_oMarkedCursor, 
											1, null);
								fireGraphCursorChangeListenerEvent(stateevent);
							}
							
							// Calls AddCursor on m_tmpCursor2, so it is added to the list only
							// when a field is spanned.
							JMDTGraphCursor gc = m_tmpCursor2;
							if (gc != null) 
							{
								gc.SetState(4);
								AddCursor(gc);
								iXLocation = calculateXValueToMouseX(source, gc.GetXValue());
								source.repaint(iXLocation-2,0, 4, source.getHeight());
							}
							
							/* 
							 * Save second jmdtgraphcursor on which the field has been dragged
							 */
							
							event = new JMDTGraphCursorChangeEvent(m_tmpCursor, 5,gc);
						}
						else
						{
							event = new JMDTGraphCursorChangeEvent(m_tmpCursor, 5,null);
						}
						
						/* Fire modification event */
						fireGraphCursorChangeListenerEvent(event);
						
					}
				}
				m_tmpCursor = null;
				m_tmpCursor2 = null;
				/* Resume scrolling */
				JMDTGraph2 parent = getGraphParent(source);
				if (parent != null) parent.CursorResumeScroll();
			}
			if (m_thAutoscroller != null)
			{
				m_thAutoscroller.Stop();
				m_thAutoscroller = null;
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent) */
		@Override
		public void mouseDragged(MouseEvent e) {
			// FieldGeneration runs first so a newly created second cursor is already the target
			// when CheckAutoscroller picks the cursor to move.
			FieldGeneration(e);
			MarkedCursorMove(e);
			CheckAutoscroller(e);
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent) */
		@Override
		public void mouseMoved(MouseEvent e) {
			FieldGeneration(e);
			ChangeMouseCursor(e);
		}
		
		private void CheckAutoscroller(MouseEvent e)
		{
			if (e == null) return;
			if ((e.getModifiersEx() & 128) == 128) return;
			Point mousePos = e.getPoint();
			if (mousePos == null) return;
			if (e.getSource() instanceof JMDTDisplayBase)
			{
				JMDTDisplayBase source = (JMDTDisplayBase) e.getSource();

				ScrollWhileMove helper = null;
				// Any running autoscroller is stopped on each drag event. A new one starts only
				// while the mouse is inside a 30 px edge zone.
				if (m_thAutoscroller != null) 
				{
					m_thAutoscroller.Stop();
					m_thAutoscroller = null;
				}
				long lToleranceInPx = 30;
				if (mousePos.x <= lToleranceInPx && mousePos.x >= 0)
				{
					helper = new ScrollWhileMove();
					helper.m_bDirection = false;
					// Scroll speed grows with depth into the edge zone. For example, width 600,
					// range 1200 and mouse x 10 give (30-10)*1200/600 = 40 units per tick. The
					// long cast truncates fractions, so shallow depths on narrow ranges can give
					// 0.
					helper.m_lMoveSize = (long)((lToleranceInPx - mousePos.x)*source.GetVisibleXRange()/source.getWidth());
				}
				else if (mousePos.x <= source.getWidth() && mousePos.x >= source.getWidth()-lToleranceInPx)
				{
					helper = new ScrollWhileMove();
					helper.m_bDirection = true;
					helper.m_lMoveSize = (long)((lToleranceInPx-(source.getWidth()-mousePos.x))*source.GetVisibleXRange()/source.getWidth());
				}
				if (helper != null)
				{

					/*
					 * The autoscroller moves the second temporary cursor if
					 * one exists and the marked cursor otherwise.
					 */
					helper.m_cursor = (m_tmpCursor2 == null)?m_oMarkedCursor:m_tmpCursor2;
					helper.m_source = source;
					
					if (m_thAutoscroller != null && (helper.m_cursor != m_thAutoscroller.m_cursor || helper.m_source != m_thAutoscroller.m_source))
					{	
						if (m_thAutoscroller != null) m_thAutoscroller.Stop();
						m_thAutoscroller = helper;
						m_thAutoscroller.Start();
					} 
					else 
					{
						if (m_thAutoscroller != null)
						{
							m_thAutoscroller.m_bDirection = helper.m_bDirection;
							m_thAutoscroller.m_lMoveSize = helper.m_lMoveSize;
						} 
						else
						{
							m_thAutoscroller = helper;
							m_thAutoscroller.Start();
						}
					}
				}
			}
		}
		
		private void ChangeMouseCursor(MouseEvent e)
		{
			if (e == null) return;
			Point mousePos = e.getPoint();
			if (mousePos == null) return;
			if (mousePos.x < 0) return;
			if (e.getSource() instanceof JMDTDisplayBase)
			{
				JMDTDisplayBase source = (JMDTDisplayBase) e.getSource();
				double dXPos = calculateMousePosToXValue(source, mousePos.x);
				
				JMDTGraphCursor found = Lookup(dXPos,true);
				
				if (found != null)
				{
					// Shows the hand cursor within 11 px of the nearest graph cursor.
					if (Math.abs(calculateXValueToMouseX(source, found.GetXValue()) - mousePos.x ) < m_nToleranceInPx) // Near Control
					{
						source.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}
					else
					{
						source.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
				else
				{
					source.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
		
		/**
		 * Moves the marked cursor to the mouse position while dragging with the first button.
		 * @param e The mouse event
		 */
		private void MarkedCursorMove(MouseEvent e)
		{
			if (m_oMarkedCursor == null) return;
			if (m_tmpCursor != null) return;
			if (e == null) return;
			if(e.getPoint() == null) return;
			if(e.getPoint().x < 0) return;
			if ((e.getModifiersEx() & 128) == 128) return;
			// 1024 is BUTTON1_DOWN_MASK. Dragging moves the marked cursor only with the left
			// button and no Ctrl, and only when the press did not start a temporary cursor.
			if ((e.getModifiersEx() & 1024) != 1024) return;
			
			if (e.getSource() instanceof JMDTDisplayBase)
			{
				JMDTDisplayBase source = (JMDTDisplayBase) e.getSource();
				
				if (!source.IsSweepMode())
				{
					Point MousePos = e.getPoint();
					if (MousePos != null)
					{	
						double dnewXPos= calculateMousePosToXValue(source, MousePos.x);
						// The new position must be above 0 and left of the visible right edge,
						// otherwise the drag is ignored.
						if (dnewXPos < source.GetVisibleXStartValue() + source.GetVisibleXRange() && 
								dnewXPos > 0)
						{
							m_oMarkedCursor.SetXValue(dnewXPos);
							/* 
							 * Reinsert Marked Cursor in sorted list
							 */
							Collections.sort(m_cursorlist);
							
							JMDTGraphCursorChangeEvent gcce = 
								new JMDTGraphCursorChangeEvent(m_oMarkedCursor,6, null);
							
							/* Fire modification event */
							fireGraphCursorChangeListenerEvent(gcce);
						}
					}
				}
			}
		
		}
		
		/**
		 * Creates the second temporary cursor spanning a field while the mouse moves away from the temporary cursor.
		 * @param e The mouse event
		 */
		private void FieldGeneration(MouseEvent e)
		{
			if (e == null) return;
			if(e.getPoint() == null) return;
			if(e.getPoint().x < 0) return;
			if (e.getSource() instanceof JMDTDisplayBase)
			{
				JMDTDisplayBase source = (JMDTDisplayBase) e.getSource();
				
				if (!source.IsSweepMode())
				{
					Point MousePos = e.getPoint();
					if (MousePos != null)
					{	
						double dCursorPos = calculateMousePosToXValue(source, MousePos.x);
						
						// The tolerance is 25 px expressed in x units. For example, width 500 and
						// range 1000 give 50 units, of which half (25) is the dead zone.
						double dTolerance = calculateMousePosToXValue(source, 25) - 
							calculateMousePosToXValue(source, 0);
						
						double dToleranceDead = dTolerance/2;
						
						boolean bRepaint = false;
						
						if (m_tmpCursor != null)
						{
							double dHelper = dCursorPos -dToleranceDead;
							dHelper = (dHelper<0)?-dHelper:dHelper;
							if (dHelper > dToleranceDead)
							{
								// GetCursors returns the nearest cursors even outside the range,
								// so the loop below re-checks each one against the open interval
								// around the mouse.
								JMDTGraphCursor[] cursors = 
									GetCursors(dCursorPos - dToleranceDead,dCursorPos + dToleranceDead);
								boolean bDisplay = true;
								if (cursors.length > 0) {
									for (JMDTGraphCursor current : cursors)
									{
										if (current.GetXValue() > dCursorPos - dToleranceDead
												&& current.GetXValue() < dCursorPos + dToleranceDead)
										{
											// The second field cursor is not shown while an
											// existing cursor lies within the dead zone of the
											// mouse position.
											bDisplay = false;
										}
									}
								}
								if (bDisplay) {
									m_tmpCursor2 = null;
									// The second cursor is only created strictly between 0 and the
									// right edge of the visible area. Otherwise it stays null and
									// no field is spanned.
									if (dCursorPos > 0 && dCursorPos < source.GetVisibleXStartValue() + source.GetVisibleXRange())
									{
										m_tmpCursor2 = new JMDTGraphCursor();
										m_tmpCursor2.SetXValue(dCursorPos);
										
										JMDTGraphCursorChangeEvent gcce = 
											new JMDTGraphCursorChangeEvent(m_tmpCursor2,6, null);
										
										/* Fire modification event */
										fireGraphCursorChangeListenerEvent(gcce);
										
										/* Pause scrolling */
										JMDTGraph2 parent = getGraphParent(source);
										if (parent != null) parent.CursorPauseScroll();
									}
									bRepaint = true;
								}
							}
						}
						if (bRepaint) source.repaint();
					}
				}
			}
		}
		
		/**
		 * Change visible area
		 *
		 */
		private class ScrollWhileMove implements Runnable
		{
			JMDTGraphCursor m_cursor = null;
			JMDTDisplayBase m_source = null;
			
			boolean m_bDirection = false;
			long m_lMoveSize = 50;
			
			boolean m_bRun = true;
			
			
			@Override
			public void run()
			{ 
				while(m_bRun && m_cursor != null && m_source != null)
				{
					try {
						// The worker thread only times the 100 ms ticks. The actual moves are
						// posted to the event dispatch thread through invokeLater.
						Thread.sleep(100);
					}
					catch (Exception e) {  }

					if (m_bRun)
					{
						SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
						// Stop may be called between posting and running, so the flag is checked
						// again on the event thread.
						if (!m_bRun) return;
						if (m_bDirection)
						{
							// Cursor and view move by the same amount, so the cursor stays at the
							// same pixel while the view scrolls.
							m_cursor.SetXValue(m_cursor.GetXValue() + m_lMoveSize);
							setVisibleArea(m_source, m_source.GetVisibleXStartValue() + m_lMoveSize);
						}
						else
						{
							m_cursor.SetXValue(m_cursor.GetXValue() - m_lMoveSize);
							if (m_cursor.GetXValue() < 0) m_cursor.SetXValue(0);
							// Scrolling left clamps both the cursor and the visible start at 0.
							if (m_source.GetVisibleXStartValue() - m_lMoveSize > 0)
							{
								setVisibleArea(m_source, m_source.GetVisibleXStartValue() - m_lMoveSize);
							}
							else
							{
								setVisibleArea(m_source, 0);
							}
						}
						Collections.sort(m_cursorlist);
						}});
					}
				}
			}
			
			public void Start()
			{
				new Thread(this).start();
			}
			
			public void Stop()
			{
				m_bRun = false;
			}
		}

		/**
		 * Converts a mouseposition to the appropriate xvalue
		 * @param dp The display device with the XValues
		 * @param X The pixel x mouseposition
		 * @return The appropriate xvalue
		 */
		protected double calculateMousePosToXValue(JMDTDisplayBase dp, int X)
		throws InvalidParameterException
		{
			if (X < 0) throw new InvalidParameterException("X-Value must be greater or equal 0");
			int iWidth = dp.getWidth();
			if (iWidth == 0) throw new InvalidParameterException("The given display base must have a width greater than 0");
			double dXRange = dp.GetVisibleXRange();
			double dXStart = dp.GetVisibleXStartValue();
			// Linear mapping of pixel to x. For example, start 100, range 1000, width 500 and
			// pixel 250 give 100 + 2*250 = 600. Callers in the handler return early for x < 0 so
			// this does not throw on them.
			double dCursorPos = dXStart +  dXRange / iWidth * X;
			return dCursorPos;
		}
		
		/**
		 * Converts a graph cordinate to a mouse xposition
		 * @param dp The display device with the XValues
		 * @param X XValue in the graph
		 * @return Pixelposition on the x-axis 
		 */
		protected int calculateXValueToMouseX(JMDTDisplayBase dp, double X)
		throws InvalidParameterException
		{
			int iWidth = dp.getWidth();
			if (iWidth == 0) throw new InvalidParameterException("The given display base must have a width greater than 0");
			double dXRange = dp.GetVisibleXRange();
			double dXStart = dp.GetVisibleXStartValue();
			// Inverse of calculateMousePosToXValue, truncated to int. For example, x 600 with the
			// values above gives pixel 250. Values outside the view give pixels outside 0..width.
			int iXPos = (int)(iWidth * (X-dXStart) / dXRange);
			return iXPos;
		}
		
		/**
		 * Ensures that the jmdtgraphcursor is within the visible area an re-adjustize it on the sides if necessary
		 * @param surface The display showing the cursor
		 * @param cursor The cursor to be made visible
		 * @return The graph parent if the visible area was changed, null otherwise
		 */
		private JMDTGraph2 ensureCursorIsVisible(JMDTDisplayBase surface, JMDTGraphCursor cursor)
		{
			if (cursor == null || surface == null) return null;
			double dXStart = surface.GetVisibleXStartValue();
			double dXEnd = dXStart + surface.GetVisibleXRange();
			
			// The 30 px margin in x units. For example, width 500 and range 1000 give 60. A cursor
			// within that margin of either edge triggers a scroll that leaves the margin beside
			// it.
			double dTolerance = calculateMousePosToXValue(surface, 30) - dXStart;
			dXStart += dTolerance;	
			dXEnd -= dTolerance;	
			
			if(dXStart > cursor.GetXValue() || dXEnd < cursor.GetXValue())
			{
				JMDTGraph2 parent = getGraphParent(surface);
				if (parent != null)
				{
					JMDTScrollBar scrollbar = parent.GetScrollBar();
					if (scrollbar != null)
					{
						if(dXStart > cursor.GetXValue())
						{
							scrollbar.EnsureVisible(cursor.GetXValue() - dTolerance);
						} else 
						{
							scrollbar.EnsureVisible(cursor.GetXValue() + dTolerance);
						}
						scrollbar.repaint();
						surface.repaint();
						return parent;
					}
				}
			}
			return null;
		}
		
		/**
		 * Change the visible area in the refered scrollbar
		 */
		private JMDTGraph2 setVisibleArea(JMDTDisplayBase surface, double dXStart)
		{
			if (surface == null) return null;
			
			// The visible range width is kept; only the start moves.
			double dXEnd = dXStart + surface.GetVisibleXRange();
			JMDTGraph2 parent = getGraphParent(surface);
			if (parent != null)
			{
				JMDTScrollBar scrollbar = parent.GetScrollBar();
				if (scrollbar != null)
				{
					scrollbar.SetVisibleArea(dXStart, dXEnd);
					scrollbar.repaint();
					surface.repaint();
					return parent;
				}
			}
			return null;
		}
		
	}
	
	/** Returns the parent container which is JMDTGraph2
	 * @param surface The child of the container
	 * @return Return a JMDTGraph2 if it could be found and null if not */
	private JMDTGraph2 getGraphParent(JMDTDisplayBase surface)
	{
		Container parent = surface.getParent();
		// Walks up the ancestors. The result is null if the display is not inside a JMDTGraph2,
		// and every caller checks for that.
		while (parent != null && !(parent instanceof JMDTGraph2))
		{
			 parent = parent.getParent();
		}
		if (parent != null) return (JMDTGraph2) parent;
		return null;
	}
	
	/**
	 * Management stuff
	 */
	EventListenerList GraphCursorListernerList = new EventListenerList();

	/** Add a new listener which is responsible for changes in the jmdtgraphcursor modell. */
	public void AddGraphCursorChangeListener(JMDTGraphCursorChangeListener list)
	{
		GraphCursorListernerList.add(JMDTGraphCursorChangeListener.class, list);
	}
	
	/** Remove a listener which is responsible for changes in the jmdtgraphcursor modell. */
	public void RemoveGraphCursorChangeListener(JMDTGraphCursorChangeListener list)
	{
		GraphCursorListernerList.remove(JMDTGraphCursorChangeListener.class, list);
	}	

	/**
	 * Fire the given event to all registered cursor change listeners.
	 * @param e The event to fire
	 */
	private void fireGraphCursorChangeListenerEvent(JMDTGraphCursorChangeEvent e)
	{
		if (e != null)
		{
		    // EventListenerList returns an array, so listeners may add or remove change listeners
		    // while an event is being dispatched.
		    JMDTGraphCursorChangeListener[] listener = 
		    	GraphCursorListernerList.getListeners(JMDTGraphCursorChangeListener.class);
            
		    for(JMDTGraphCursorChangeListener l : listener)
            {
	            if(l != null)
	                l.GraphCursorChanged(e);
            }
		}
	}

	/**
	 * returns a jmdtfield with can be used to modificate the display
	 * @return The created JMDTField, or null if there are not both temporary cursors
	 */
	public JMDTField GetTempField()
	{
		// Both temporary cursors exist only between a press and its release while a field is being
		// dragged.
		if (m_tmpCursor == null || m_tmpCursor2 == null)
		{
			return null;
		}
		return new JMDTField(m_tmpCursor, m_tmpCursor2);
	}

	/**
	 * returns the temp cursor
	 * @return The temp cursor. Warning: Returns null if no temp cursor set.
	 */
	public JMDTGraphCursor GetTempCursor()
	{
		return m_tmpCursor;
	}
	
	/**
	 * Adds the given listener to the manager. The manager will call each registered listener if there is a modification in the
	 * graphcursor model. For example add a graph cursor will invoke the model modification listener.
	 */
	public void AddGraphModificationListener(JMDTGraphModificationListener listener)
	{
		m_listGraphModificationListeners.add(listener);
	}
	
	/**
	 * Removes the given listener from the list. The listener won't be invoked if the manager fires a JMDTGraphModificationEvent.
	 */
	public void RemoveGraphModificationListener(JMDTGraphModificationListener listener)
	{
		m_listGraphModificationListeners.remove(listener);
	}

	/**
	 * Fires an graph modification event to all graph modification listeners which are existing. The event is fired
	 * when a graph cursor is added or removed.
	 * 
	 * @param e The modification event which contains information about the modification.
	 */
	protected void fireGraphModifcationEvent(JMDTGraphModificationEvent e)
	{
		// The list is iterated directly. A listener must not add or remove modification listeners
		// from inside graphModified.
		for (JMDTGraphModificationListener listener : m_listGraphModificationListeners)
		{
			if (listener != null) listener.graphModified(e);
		}
	}

}
