/*
 * Base for functions that hold one untyped parameter object for subclasses to read.
 */
package sie;

public abstract class ParametrizedFunction<K, V> implements Function<K, V> {

	protected Object param;
	
	public ParametrizedFunction(Object param) {
		this.param = param;
	}
}
