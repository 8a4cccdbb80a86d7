package MDT.Event;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Toolkit;

/**
 * Base class of the events of the runtime that do their own work when the event queue dispatches them.
 * Subclasses implement {@link #dispatch()}.
 */
public abstract class JMDTAbstractEvent extends AWTEvent implements ActiveEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param source The object the event comes from.
	 * @param id Number of the kind of event.
	 */
	public JMDTAbstractEvent(Object source, int id)
	{
		super(source, id);
	}

	/**
	 * Posts this event onto the system event queue, which calls {@link #dispatch()} in the event dispatch thread.
	 */
	public void postEvent()
	{
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(this);
	}
}
