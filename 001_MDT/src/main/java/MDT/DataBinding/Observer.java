/*
 * Callback that UpdateQueue.raise invokes with the sender and typed update arguments.
 */
package MDT.DataBinding;

public interface Observer<T extends UpdateArgs> {
    public void handleUpdate(Object sender, T updateArgs);
}
