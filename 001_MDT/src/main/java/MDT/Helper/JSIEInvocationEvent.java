/*
 * Event that either wraps another event to be dispatched later or carries a
 * SiESurfaceUpdateThread. dispatch runs the wrapped event, then wakes all threads waiting on that
 * thread object's monitor.
 */
package MDT.Helper;

import MDT.Event.JMDTAbstractEvent;
import MDT.Helper.GUI.SiESurfaceUpdateThread;

import java.awt.ActiveEvent;
import java.awt.event.InvocationEvent;

public final class JSIEInvocationEvent extends JMDTAbstractEvent {
  /**
   * Serial.
   */
  private static final long   serialVersionUID = 1L;
  private ActiveEvent original = null;
  private SiESurfaceUpdateThread SurfaceUpdate = null;

  /**
   * Keeps the source and ID of the wrapped event so it can be dispatched again unchanged.
   */
  public JSIEInvocationEvent(InvocationEvent source) {
    super(source.getSource(), source.getID());
    this.original = source;
  }

  public JSIEInvocationEvent(JMDTAbstractEvent source) {
    super(source.getSource(), source.getID());
    this.original = source;
  }

  public JSIEInvocationEvent(SiESurfaceUpdateThread SurfaceUpdateThread) {
    super(SurfaceUpdateThread, 1200);
    this.SurfaceUpdate = SurfaceUpdateThread;
  }

  @Override
  public void dispatch() {
    // dispatch original event
    if (this.original != null) {
      this.original.dispatch();
    }
    // Set Simulation Update Thread Ready
    if (this.SurfaceUpdate != null) {
      // notifyAll requires holding the monitor, otherwise it throws IllegalMonitorStateException.
      synchronized (this.SurfaceUpdate) {
        this.SurfaceUpdate.notifyAll();
      }
    }
  }
}
