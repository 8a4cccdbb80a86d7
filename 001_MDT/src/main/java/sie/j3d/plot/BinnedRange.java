/*
 * Maps an integer index k to k divided by a fixed count, returned as a Double.
 */
package sie.j3d.plot;

import sie.Function;

/**
 * Implements a linear function f(x) = x/bins
 * 
 */
public class BinnedRange implements Function<Integer, Double> {

	private int values;
	
	public BinnedRange(int values) {
		this.values = values;
	}

	@Override
	public Double value(Integer k, boolean previouslyComputed) {
		// Both operands are cast to double, so index 3 with a count of 4 gives 0.75 rather than 0;
		// a count of zero gives Infinity, or NaN for index 0.
		return new Double( (double) k / (double) values);
	}

}
