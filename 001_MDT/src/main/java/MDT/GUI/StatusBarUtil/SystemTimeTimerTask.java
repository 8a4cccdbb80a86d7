package MDT.GUI.StatusBarUtil;

import MDT.GUI.JMDTStatusBar;

import java.util.TimerTask;

/**
 * A timer task that calls fn_setTime on the status bar given at construction, each time the Timer
 * runs it.
 */
public class SystemTimeTimerTask extends TimerTask {

	private JMDTStatusBar statusBar = null;
	
	public SystemTimeTimerTask(JMDTStatusBar statusBarObject) {
		super();
		this.statusBar = statusBarObject;
	}
		
	@Override
	public void run() {
		statusBar.fn_setTime();
		
	}

}
