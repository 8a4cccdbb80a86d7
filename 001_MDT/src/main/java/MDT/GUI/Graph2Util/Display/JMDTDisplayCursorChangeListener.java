package MDT.GUI.Graph2Util.Display;

import java.util.EventListener;

/**
 * listener on cursor movement
 */
public interface JMDTDisplayCursorChangeListener extends EventListener {

	/**
	 * is called on cursor movement
	 * @param e the event
	 */
	public void cursorChanged(JMDTDisplayCursorChangeEvent e);

}
