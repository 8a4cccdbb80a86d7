/*
 * Callback that ShortcutManagement calls with each shortcut event it dispatches.
 */
package MDT.Shortcuts.Event;

import java.util.EventListener;

public interface ShortcutListener extends EventListener {
    void shortcutEventReceived(ShortcutEvent shortcutEvent);
}
