/*
 * Compares instances by identity only, with the inherited hash code matching that.
 */
package MDT.GUI.SlimTable;

final public class Data {

	@Override
	public boolean equals(Object x) {
		if (this == x)
			return true;
		else
			return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
