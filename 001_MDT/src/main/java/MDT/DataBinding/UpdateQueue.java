package MDT.DataBinding;

import java.util.ArrayList;

public class UpdateQueue<TUpdateArguments extends UpdateArgs, TObserver extends Observer<TUpdateArguments>> {

	/**
	 * List of all subscribed observers.
	 */
	private ArrayList<TObserver> observers = new ArrayList<TObserver>();

	/**
	 * Creates an update queue without any subscribed observers.
	 */
	public UpdateQueue() {
	}

	/**
	 * Subscribes a new observer.
	 * 
	 * @param observer The observer, that is subscribed.
	 */
	public void subscribe(TObserver observer) {
		synchronized (this) {
			// Duplicates are kept, so an observer added twice is notified twice until it is
			// removed twice.
			observers.add(observer);
		}
	}

	/**
	 * Unsubscribes an old observer.
	 * 
	 * @param observer The observer, that should be removed from the subscribers
	 *                 list.
	 */
	public void unsubscribe(TObserver observer) {
		synchronized (this) {
			observers.remove(observer);
		}
	}

	/**
	 * Raises an update event and notifies every observer.
	 * 
	 * @param sender The sender, where the event was raised.
	 * @param updateArgs The update arguments that are bundled with the update.
	 */
	public void raise(Object sender, TUpdateArguments updateArgs) {
		synchronized (this) {
			// Iterating a copy lets an observer subscribe or unsubscribe from inside handleUpdate
			// without a ConcurrentModificationException. The lock is held for the whole loop, so
			// every observer runs while holding it.
			for (Observer<TUpdateArguments> o : new ArrayList<TObserver>(observers)) {
				o.handleUpdate(sender, updateArgs);
			}
		}
	}
}
