/*
 * Callbacks for control actions: record and replay receive an event carrying a file name, while
 * play, pause, stop and clear receive the plain event.
 */
package MDT.GUI.Graph2Util.Control;

import java.util.EventListener;

public interface JMDTControlActionListener extends EventListener {
	public void actionRecord(JMDTControlActionFileEvent event);
	public void actionPlay(JMDTControlActionEvent event);
	public void actionPause(JMDTControlActionEvent event);
	public void actionStop(JMDTControlActionEvent event);
	public void actionReplay(JMDTControlActionFileEvent event);
	public void actionClear(JMDTControlActionEvent event);
}
