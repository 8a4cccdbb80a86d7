package MDT.Helper.GUI;

/**
 * Holds a value that a called method can replace (a reference parameter).
 * @param <T> Type of the value.
 */
public final class JMDTRef<T>
{
	/** The value held */
	public T Value;

	/**
	 * Constructor
	 * @param value Initial value.
	 */
	public JMDTRef(T value)
	{
		Value = value;
	}
}
