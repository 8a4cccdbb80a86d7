/*
 * Colours a point by linear interpolation between a start and an end colour, driven by the one
 * coordinate chosen by the direction. A coordinate of 0 gives the start colour and 1 gives the end
 * colour.
 */
package sie.j3d.plot;

import java.awt.Color;

import javax.vecmath.Color3b;

import org.freehep.j3d.plot.ColorFunction;

public class LinearGradientColorFunction implements ColorFunction {
	LinearGradientColorDirection direction;
	Color3b startColor;
	Color3b endColor;

	public LinearGradientColorFunction(Color startColor, Color endColor,
			LinearGradientColorDirection direction) {
		super();
		this.direction = direction;
		// AWT colours are converted to Color3b here; the other constructor stores the given
		// Color3b objects as they are.
		this.startColor = new Color3b(startColor);
		this.endColor = new Color3b(endColor);
	}

	public LinearGradientColorFunction(Color3b startColor, Color3b endColor,
			LinearGradientColorDirection direction) {
		super();
		this.direction = direction;
		this.startColor = startColor;
		this.endColor = endColor;
	}

	@Override
	public Color3b colorAt(double x, double y, double z) {
		double coordinate = chooseCoordinate(x, y, z);

		// calculate the color channels by linear interpolation
		Color3b color = new Color3b();
		// Masking with 0xff reads each signed byte as 0 to 255; with a start channel of 0, an end
		// channel of 200 and a coordinate of 0.25, the result is 50. Coordinates outside 0 to 1
		// extrapolate, and the final mask keeps only the low 8 bits.
		color.x = (byte) (0xff & (int)(
				(startColor.x & 0xff) * (1 - coordinate) + (endColor.x & 0xff)
						* coordinate));
		color.y = (byte) (0xff & (int)(
				(startColor.y & 0xff) * (1 - coordinate) + (endColor.y & 0xff)
						* coordinate));
		color.z = (byte) (0xff & (int)(
				(startColor.z & 0xff) * (1 - coordinate) + (endColor.z & 0xff)
						* coordinate));

		return color;
	}

	public double chooseCoordinate(double x, double y, double z) {
		switch (direction) {
		case X:
			return x;
		case Y:
			return y;
		case Z:
			return z;
		// Not reached for the three constants; a null direction throws NullPointerException at the
		// switch.
		default:
			return x;
		}
	}

}
