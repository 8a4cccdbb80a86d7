/*
 * Holds matching arrays of gradient colours and stop fractions. The constructor and setters store
 * copies of the given arrays and ignore null, while the getters return the stored arrays
 * themselves.
 */
package MDT.Wrapper;

import java.awt.Color;

public final class JMDTGradientPaint  {
	
	private float[] fractions;
	private Color[] colors;
	
	public JMDTGradientPaint (Color[] colors, float[] fractions) {
		// If either array is null, neither is stored, and getColorsCount returns 0.
		if(colors != null && fractions != null) {
			this.colors = colors.clone();
			this.fractions = fractions.clone();
		}
	}
	public int getColorsCount() {
		if(colors != null) {
			return colors.length;
		}
		return 0;
	}
	public void setFractions(float[] fractions) {
		if(fractions != null) {
			this.fractions = fractions.clone();
		}
	}
	public float[] getFractions() {
		return this.fractions;
	}
	public Color[] getColors() {
		return colors;
	}
	public void setColors(Color[] colors) {
		if(colors != null) {
			this.colors = colors.clone();
		}
	}

}
