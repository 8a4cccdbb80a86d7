package sie.math;

/**
 * Small numeric helpers used by the plots.
 * 
 */
public class MathUtils {

	/** values closer than this are taken as equal by the neighbour search */
	private static final double EPSILON = 1e-9;

	private MathUtils() {
	}

	/**
	 * Maps v from [min, max] onto [0, 1]. Returns 0 if min equals max.
	 */
	public static double normalizeValue(double v, double min, double max) {
		if (max == min) {
			return 0;
		}
		return (v - min) / (max - min);
	}

	/**
	 * Maps v from [0, 1] back onto [min, max] (the inverse of
	 * {@link #normalizeValue(double, double, double)}).
	 */
	public static double unnormalizeValue(double v, double min, double max) {
		return min + v * (max - min);
	}

	/**
	 * Searches the neighbour of a value in an ascending grid.
	 * 
	 * @param v
	 *            the value
	 * @param values
	 *            the grid, sorted ascending
	 * @param side
	 *            Left: the last grid value at or below v; Right: the first grid
	 *            value at or above v (values within 1e-9 count as equal)
	 * @param upwards
	 *            the direction the caller steps in: if the grid holds the
	 *            neighbour value several times, true gives the last and false
	 *            the first of them, so that one step leaves the value
	 * @return the index of the neighbour, always in [0, values.length - 1]
	 *         (0 for an empty grid)
	 */
	public static int searchIndexOfNeighbour(double v, double[] values,
			NeighbourSide side, boolean upwards) {
		int n = values.length;
		if (n == 0) {
			return 0;
		}

		int index;
		if (side == NeighbourSide.Left) {
			index = 0;
			while (index + 1 < n && values[index + 1] <= v + EPSILON) {
				index++;
			}
		} else {
			index = n - 1;
			while (index > 0 && values[index - 1] >= v - EPSILON) {
				index--;
			}
		}

		// runs of equal grid values
		if (upwards) {
			while (index + 1 < n && values[index + 1] - values[index] <= EPSILON) {
				index++;
			}
		} else {
			while (index > 0 && values[index] - values[index - 1] <= EPSILON) {
				index--;
			}
		}
		return index;
	}
}
