package sie.math;

/**
 * Bilinear interpolation of values given on a grid: z[i][j] is the value at
 * (x[i], y[j]); x and y must be sorted ascending. Points outside the grid take
 * the value at the nearest point of its border.
 * 
 */
public class LinearInterpolatingFunction implements BivariateRealFunction {

	private double[] x;
	private double[] y;
	private double[][] z;

	public LinearInterpolatingFunction(double[] x, double[] y, double[][] z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public double value(double x, double y) {
		int i = lowerIndex(x, this.x);
		int j = lowerIndex(y, this.y);
		double tx = fraction(x, this.x, i);
		double ty = fraction(y, this.y, j);
		int i2 = Math.min(i + 1, this.x.length - 1);
		int j2 = Math.min(j + 1, this.y.length - 1);

		return (1 - tx) * (1 - ty) * z[i][j] + tx * (1 - ty) * z[i2][j]
				+ (1 - tx) * ty * z[i][j2] + tx * ty * z[i2][j2];
	}

	/** index of the lower end of the grid cell that holds v */
	private static int lowerIndex(double v, double[] grid) {
		int i = MathUtils.searchIndexOfNeighbour(v, grid, NeighbourSide.Left, true);
		return Math.min(i, Math.max(grid.length - 2, 0));
	}

	/** position of v in the cell [grid[i], grid[i+1]], clamped to [0, 1] */
	private static double fraction(double v, double[] grid, int i) {
		if (i + 1 >= grid.length || grid[i + 1] == grid[i]) {
			return 0;
		}
		double t = (v - grid[i]) / (grid[i + 1] - grid[i]);
		return Math.max(0, Math.min(1, t));
	}
}
