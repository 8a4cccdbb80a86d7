/*
 * Turns AWT key presses and releases into ShortcutEvents and passes each one to every registered
 * ShortcutListener. Events arrive only through the KeyListener callbacks, so the shared instance
 * from getInstance must be registered on a component, and listeners join through
 * addShortcutListener. Presses are tagged EveryHit and releases SingleHit; typed keys are dropped.
 */
package MDT.Shortcuts;

import MDT.Logging.MDTLogger;
import MDT.Shortcuts.Event.ShortcutEvent;
import MDT.Shortcuts.Event.ShortcutListener;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.EventListenerList;

public final class ShortcutManagement implements KeyListener {

    private static final MDTLogger LOGGER = MDTLogger.getInstance();

    private static ShortcutManagement shortcutManagementInstance = null;
    private final EventListenerList listenerList = new EventListenerList();
    public static final int SingleHit = 1;
    public static final int EveryHit = 2;

    protected ShortcutManagement() {
        // Exists only to defeat instantiation.
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ShortcutManagement getInstance() {
        if (shortcutManagementInstance == null) {
            shortcutManagementInstance = new ShortcutManagement();
        }
        return shortcutManagementInstance;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        ProcessShortcutEvent(e, EveryHit);
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        ProcessShortcutEvent(e, SingleHit);
    }

    /**
     * Wraps the AWT event, logs its shortcut text and key character when logging is on, then
     * dispatches it on the calling thread.
     */
    private void ProcessShortcutEvent(KeyEvent e, int iEventType) {
        ShortcutEvent shortcutevent = new ShortcutEvent(e, iEventType);

        if (LOGGER.isLoggingEnabled()) {
            if (LOGGER.isLoggingEnabled()) {
                LOGGER.log(this.getClass() + "Fire key event: " + shortcutevent.getShortcut());
                LOGGER.log(this.getClass() + "Fire key event: " + e.getKeyChar());
            }
        }

        fireShortcut(shortcutevent);
    }

    public void addShortcutListener(ShortcutListener messageListener) {
        listenerList.add(ShortcutListener.class, messageListener);
    }

    public void removeShortcutListener(ShortcutListener messageListener) {
        listenerList.remove(ShortcutListener.class, messageListener);
    }

    protected void fireShortcut(ShortcutEvent shortcutevent) {
        if (shortcutevent == null)
            return;

        Object[] listeners = listenerList.getListenerList();

        // EventListenerList stores pairs of class and listener, so the loop steps back by two from
        // the end, and the listener added last hears the event first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ShortcutListener.class) {
                ((ShortcutListener) listeners[i + 1]).shortcutEventReceived(shortcutevent);
            }
        }
    }
}
