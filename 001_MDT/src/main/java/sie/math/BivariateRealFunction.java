package sie.math;

/**
 * A real function of two real variables, z = f(x, y).
 * 
 */
public interface BivariateRealFunction {
	/**
	 * Computes the value of the function at (x, y). Implementations report
	 * failures with a RuntimeException.
	 */
	public double value(double x, double y);
}
