package MDT.GUI.Graph2Util.Cursor;

import java.util.EventListener;

/**
 * Receives cursor events. JMDTFieldManager uses it to keep its fields in sync.
 */
public interface JMDTGraphCursorChangeListener extends EventListener
{
	/**
	 * Wird bei einer Änderung eines Zeigers ausgelöst.
	 * 
	 * @param e Event mit allen wichtigen Informationen
	 */
	void GraphCursorChanged ( JMDTGraphCursorChangeEvent e );
}
