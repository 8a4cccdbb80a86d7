/*
 * Contract for objects whose background can be painted with any Paint.
 */
package MDT.Helper.GUI.Graphics;

import java.awt.Paint;

public interface JMDTBackgroundPaint {
	public Paint getBackgroundPaint();
	
	public void setBackgroundPaint(Paint paint);
}
