package sie.j3d.plot;

import java.util.Arrays;
import java.util.Random;

import org.freehep.j3d.plot.PlotData3D;

import sie.math.BivariateRealFunction;

/**
 * Sample 3D data for PlotData3D. x and y coordinates are random numbers, Z values are calculated
 * depending on the function passed to constructor.
 * 
 */
public class RandomData extends PlotData3D {

	// PLOT CONFIGURATION
	private int xValues;
	private int yValues;

	private double[] x;
	private double[] y;
	private double[][] z;
	private BivariateRealFunction zValues;
	private SeedGenerator seedGenerator;

	private static RandomData sampleData;

	/**
	 * Built on first use with the fixed seed 851, so the sample data is the same on every run.
	 */
	public static PlotData3D getSampleData() {
		if (sampleData == null) {
			sampleData = new RandomData(50, 50, new BivariateRealFunction() {
				@Override
				public double value(double x, double y) {
					return Math.sin(x * 1000d) * y * y * y * 1000d;
				}
			}, 851L);
		}

		return sampleData;
	}
	
	public class ConstantSeedGenerator implements SeedGenerator {

		long seed;
		public ConstantSeedGenerator(long seed) {
			this.seed = seed;
		}
		
		@Override
		public long generateSeed() {
			return seed;
		}
		
	}

	public static interface SeedGenerator {
		public long generateSeed();
	}

	/**
	 * Creates plot data that will have constant seed (seed generated once, at the beginning)
	 */
	public RandomData(int xValues, int yValues, BivariateRealFunction zValues, long constantSeed) {
		this.xValues = xValues;
		this.yValues = yValues;
		this.zValues = zValues;
		this.seedGenerator = new ConstantSeedGenerator(constantSeed);
		generateData();
	}

	/**
	 * Creates plot data whose random generator is seeded by the given generator.
	 * 
	 * @param seedGenerator
	 *            seed generator {@link SeedGenerator}
	 */
	public RandomData(int xValues, int yValues, BivariateRealFunction zValues, SeedGenerator seedGenerator) {
		this.xValues = xValues;
		this.yValues = yValues;
		this.zValues = zValues;
		this.seedGenerator = seedGenerator;
		generateData();
	}

	private void generateData() {
		// seed the random generator with the value supplied by the seed generator
		Random r = new Random(seedGenerator.generateSeed());

		x = new double[getXValuesCount()];
		y = new double[getYValuesCount()];

		// create "random" values
		for (int i = 0; i < Math.max(xValues, yValues); i++) {
			if (i < xValues) {
				x[i] = r.nextDouble() * r.nextInt(100);
			}
			if (i < yValues) {
				y[i] = r.nextDouble() * r.nextInt(100);
			}
		}

		// Sorted ascending, so index order matches value order on each axis.
		Arrays.sort(x);
		Arrays.sort(y);
	}

	@Override
	public double[] getX() {
		return (double[]) x.clone();
	}

	@Override
	public int getXValuesCount() {
		return xValues;
	}

	@Override
	public double[] getY() {
		return (double[]) y.clone();
	}

	@Override
	public int getYValuesCount() {
		return yValues;
	}

	@Override
	public double[][] getZ() {
		// z is computed once on first call and cached. A RuntimeException from the function stores
		// 0 for that cell.
		if (z == null) {
			z = new double[getXValuesCount()][];
			for (int i = 0; i < getXValuesCount(); i++) {
				z[i] = new double[getYValuesCount()];
				double x = xAt(i);

				for (int j = 0; j < getYValuesCount(); j++) {
					double y = yAt(j);
					try {
						z[i][j] = zValues.value(x, y);
					} catch (RuntimeException e) {
						z[i][j] = 0;
					}
				}
			}
		}

		// Rows are copied so callers cannot alter the cached grid.
		double[][] zClone = new double[getXValuesCount()][];
		for (int i = 0; i < zClone.length; i++) {
			zClone[i] = (double[]) z[i].clone();
		}

		return zClone;
	}

	@Override
	public double xAt(int xIndex) {
		return x[xIndex];
	}

	@Override
	public double yAt(int yIndex) {
		return y[yIndex];
	}

	@Override
	public double zAt(int xIndex, int yIndex) {
		// Evaluates the function anew rather than reading the cached grid, with the same 0 on
		// failure.
		try {
			return zValues.value(xAt(xIndex), yAt(yIndex));
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
