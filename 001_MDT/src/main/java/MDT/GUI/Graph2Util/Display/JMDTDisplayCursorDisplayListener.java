package MDT.GUI.Graph2Util.Display;

import java.util.EventListener;

/**
 * Receives JMDTDisplayCursorDisplayEvent when a cursor is to be shown.
 */
public interface JMDTDisplayCursorDisplayListener extends EventListener {

	/**
	 * is called on cursor movement
	 * @param e the event
	 */
	public void cursorDisplay(JMDTDisplayCursorDisplayEvent e);

}
