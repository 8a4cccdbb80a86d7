package sie.math;

/**
 * The side on which a neighbour of a value is searched in a sorted grid.
 * 
 */
public enum NeighbourSide {
	/** the grid value at or below the value */
	Left,
	/** the grid value at or above the value */
	Right;
}
