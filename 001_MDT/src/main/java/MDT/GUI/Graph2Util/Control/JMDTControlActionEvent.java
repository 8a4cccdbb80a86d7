/*
 * Base AWT event for control actions, holding only a source and an id.
 */
package MDT.GUI.Graph2Util.Control;

import java.awt.AWTEvent;

public class JMDTControlActionEvent extends AWTEvent {
	private static final long serialVersionUID = 1L;

	public JMDTControlActionEvent(Object source, int id) {
		super(source, id);
	}
}
