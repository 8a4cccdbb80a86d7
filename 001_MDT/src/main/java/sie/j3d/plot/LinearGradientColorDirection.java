/*
 * The axis, X, Y or Z, along which a linear colour gradient varies.
 */
package sie.j3d.plot;

public enum LinearGradientColorDirection {
	X, Y, Z;
}
