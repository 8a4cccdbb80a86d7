package sie;

/**
 * Defines a function that takes a parameter (of type K) and returns a value (of type V).
 * 
 */
public interface Function<K, V> {
	/**
	 * Computes the value of the function when parameter is <code>k</code>
	 * 
	 * @param k
	 * @param previouslyComputed
	 */
	public V value(K k, boolean previouslyComputed);
}
