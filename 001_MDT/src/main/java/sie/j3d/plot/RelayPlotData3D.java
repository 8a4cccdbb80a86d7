/*
 * Plot data produced on demand from an index-to-x function, an index-to-y function and a z
 * function of (x, y). The array getters compute and cache their whole array on first call and
 * return that cached array itself, while xAt, yAt and zAt call the functions on every call. x
 * lookups pass true as the previouslyComputed flag and y lookups pass false. An exception thrown
 * by the z function becomes a z of 0.
 */
package sie.j3d.plot;

import org.freehep.j3d.plot.PlotData3D;

import sie.Function;
import sie.math.BivariateRealFunction;

/**
 * Acts as a relay for a given functions xValue(xIndex), yValue(yIndex) and zValue(x, y) => F(xIndex,
 * yIndex) returns the result of computing z given x = xValue(xIndex), y=yValue(yIndex)
 * 
 */
public class RelayPlotData3D extends PlotData3D {

	private Function<Integer, Double> xValue;
	private Function<Integer, Double> yValue;
	private BivariateRealFunction zValue;
	int xValuesCount;
	int yValuesCount;
	double[] xValues;
	double[] yValues;
	double[][] zValues;

	@Override
	public double[] getX() {
		// Filled once from the index function; later calls return the same array without copying,
		// so changes a caller makes to it persist.
		if (xValues == null) {
			xValues = new double[xValuesCount];
			for (int i = 0; i < xValuesCount; i++) {
				xValues[i] = xValue.value(i, true);
			}
		}
		return xValues;
	}

	@Override
	public double[] getY() {
		if (yValues == null) {
			yValues = new double[yValuesCount];
			for (int i = 0; i < yValuesCount; i++) {
				// y lookups always pass false as the flag, unlike x lookups, which pass true.
				yValues[i] = yValue.value(i, false);
			}
		}
		return yValues;
	}

	@Override
	public double[][] getZ() {
		if (zValues == null) {
			zValues = new double[xValuesCount][];
			for (int i = 0; i < xValuesCount; i++) {
				zValues[i] = new double[yValuesCount];
				// x is fetched once per row, and y is fetched again for every cell.
				double x = xValue.value(i, true);

				for (int j = 0; j < yValuesCount; j++) {
					double y = yValue.value(j, false);
					// A RuntimeException from the z function stores 0 for that cell instead of
					// aborting the fill.
					try {
						zValues[i][j] = zValue.value(x, y);
					} catch (RuntimeException e) {
						zValues[i][j] = 0;
					}
				}
			}
		}
		return zValues;
	}

	/**
	 * Nothing is computed here; the counts fix the array sizes used by the getters.
	 */
	public RelayPlotData3D(Function<Integer, Double> xValue,
			int xValuesCount, Function<Integer, Double> yValue,
			int yValuesCount, BivariateRealFunction zValue) {
		this.xValue = xValue;
		this.yValue = yValue;
		this.zValue = zValue;
		this.xValuesCount = xValuesCount;
		this.yValuesCount = yValuesCount;
	}

	@Override
	public double xAt(int xIndex) {
		return xValue.value(xIndex, true);
	}

	@Override
	public double yAt(int yIndex) {
		return yValue.value(yIndex, false);
	}

	@Override
	public double zAt(int xIndex, int yIndex) {
		// Same fallback as getZ: a failing z function yields 0, but a failing x or y function
		// throws before it.
		try {
			double zV = zValue.value(xAt(xIndex), yAt(yIndex));
			return zV;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	@Override
	public int getXValuesCount() {
		return xValuesCount;
	}

	@Override
	public int getYValuesCount() {
		return yValuesCount;
	}

}
