package MDT.GUI.Graph2Util.Display;

import MDT.Event.JMDTAbstractEvent;

import java.util.ArrayList;

/**
 * displays a cursor on the graph screen
 */
public class JMDTDisplayCursorDisplayEvent extends JMDTAbstractEvent{
	private static final long serialVersionUID = 1L;
	
	/**
	 * the value to display
	 */
	double m_dCursor;
	
	/**
	 * the display position at X axis
	 */
	int m_nX;
	
	/**
	 * additional displayed cursors
	 */
	ArrayList<Double> m_arrlstCursorVals;
	
	/**
	 * X positions of additional cursors
	 */
	ArrayList<Integer> m_arrlstCursorXPos;
	
	/**
	 * constructor
	 * @param source the event source
	 * @param id the event id to be set the derived class
	 */
	public JMDTDisplayCursorDisplayEvent(JMDTDisplayBase source, int id) {
		super(source, id);
		// -1.0 means no cursor is displayed.
		m_dCursor = -1.0;
		m_nX = 0;
		// The two lists are parallel, so index i in both belongs to the same additional cursor;
		// AddAdditionalCursor and ClearAdditionalCursors keep their lengths equal.
		m_arrlstCursorVals = new ArrayList<Double>();
		m_arrlstCursorXPos = new ArrayList<Integer>();
	}

	/**
	 * sets the new cursor value
	 * @param dCursor the cursor value to set, -1.0 for no display
	 */
	public void SetCursor(double dCursor){
		m_dCursor = dCursor;
	}

	/**
	 * gets the new cursor value
	 * @return the cursor value
	 */
	public double GetCursor(){return m_dCursor;}


	/**
	 * sets the new X position of the cursor
	 * @param nX the X position to set
	 */
	public void SetX(int nX){
		m_nX = nX;
	}
	
	/**
	 * gets the new X position of the cursor
	 * @return the X position
	 */
	public int GetX(){return m_nX;}

	@Override
	public void dispatch() {
        // The event is handed to its source display. A source of another type makes the dispatch
        // do nothing, because the ClassCastException is dropped.
        try{
        	((JMDTDisplayBase)(JMDTDisplayBase.class.cast(getSource()))).performCursorDisplayEvent(this);
        } catch(java.lang.ClassCastException e){}
	}
	
	/**
	 * clears the list of additional cursors
	 */
	public void ClearAdditionalCursors(){
		m_arrlstCursorVals.clear();
		m_arrlstCursorXPos.clear();
	}
	
	/**
	 * add an additional cursor
	 * @param dCursor the value of the cursor
	 * @param nX the X position of the cursor
	 */
	public void AddAdditionalCursor(double dCursor, int nX){
		m_arrlstCursorVals.add(dCursor);
		m_arrlstCursorXPos.add(nX);
	}
	
	/**
	 * gets the count of additional cursors 
	 * @return the count
	 */
	public int GetAdditonalCursorCount(){
		return m_arrlstCursorVals.size();
	}
	
	/**
	 * gets an additional cursor
	 * @param iIndex the index of the cursor
	 * @return cursor
	 */
	public double GetAdditionalCursor(int iIndex){
		return m_arrlstCursorVals.get(iIndex).doubleValue();
	}
	
	/**
	 * gets the X position of an additional cursor
	 * @param iIndex the index of the cursor
	 * @return position of cursor
	 */
	public int GetAdditionalCursorX(int iIndex){
		return m_arrlstCursorXPos.get(iIndex).intValue();
	}

}
