package sie.math;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MathUtilsTest {

	@Test
	void normalizeMapsOntoUnitRangeAndBack() {
		assertEquals(0.25, MathUtils.normalizeValue(15, 10, 30), 1e-12);
		assertEquals(15, MathUtils.unnormalizeValue(0.25, 10, 30), 1e-12);
		// an empty range maps onto 0
		assertEquals(0, MathUtils.normalizeValue(5, 5, 5), 0);
	}

	@Test
	void neighbourSearchStaysInRangeAndStepsOverEqualValues() {
		double[] grid = { 0, 1, 1, 2 };
		assertEquals(0, MathUtils.searchIndexOfNeighbour(0.5, grid, NeighbourSide.Left, true));
		assertEquals(1, MathUtils.searchIndexOfNeighbour(0.5, grid, NeighbourSide.Right, false));
		assertEquals(2, MathUtils.searchIndexOfNeighbour(1, grid, NeighbourSide.Left, true));
		assertEquals(1, MathUtils.searchIndexOfNeighbour(1, grid, NeighbourSide.Left, false));
		assertEquals(0, MathUtils.searchIndexOfNeighbour(-5, grid, NeighbourSide.Left, true));
		assertEquals(3, MathUtils.searchIndexOfNeighbour(9, grid, NeighbourSide.Left, true));
		assertEquals(0, MathUtils.searchIndexOfNeighbour(1, new double[0], NeighbourSide.Left, true));
	}

	@Test
	void interpolationIsBilinearAndClampedToTheGrid() {
		LinearInterpolatingFunction f = new LinearInterpolatingFunction(new double[] { 0, 2 },
				new double[] { 0, 1 }, new double[][] { { 0, 10 }, { 20, 30 } });
		assertEquals(30, f.value(2, 1), 1e-12);
		assertEquals(15, f.value(1, 0.5), 1e-12);
		assertEquals(5, f.value(0, 0.5), 1e-12);
		assertEquals(30, f.value(5, 5), 1e-12);
	}
}
