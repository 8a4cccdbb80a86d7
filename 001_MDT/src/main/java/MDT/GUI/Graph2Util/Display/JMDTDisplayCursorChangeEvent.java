package MDT.GUI.Graph2Util.Display;

import java.awt.AWTEvent;

/**
 * Event to inform about movement of a cursor
 */
public class JMDTDisplayCursorChangeEvent	extends AWTEvent{
	private static final long	serialVersionUID = 1L;
	
	/**
	 * the value of the cursor position
	 */
	double m_dCursor;
	
	/**
	 * constructor
	 * @param source the event source
	 * @param id the event id to be set the derived class
	 */
	public JMDTDisplayCursorChangeEvent(Object source, int id) {
		super(source, id);
		// The cursor value stays 0.0 until SetCursor is called; the event id is chosen by the
		// caller.
		m_dCursor = 0.0;
	}

	/**
	 * sets the new cursor value
	 * @param dCursor the cursor value to set
	 */
	public void SetCursor(double dCursor){
		m_dCursor = dCursor;
	}

	/**
	 * gets the new cursor value
	 * @return the cursor value
	 */
	public double GetCursor(){return m_dCursor;}
}
