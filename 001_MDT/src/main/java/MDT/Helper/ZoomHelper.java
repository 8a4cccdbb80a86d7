package MDT.Helper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.AffineTransform;

/**
 * class that provides needed functions for zooming
 *
 *
 */
public class ZoomHelper {
	
	/**
	 * Return a derived font at a zoomed size level
	 * @param f a Font object
	 * @param zoomFactor a double value giving the zoom factor
	 * @return font at zoomed size level
	 */
	public static Font zoom(Font f, double zoomFactor) {
		// The size is truncated, not rounded: 11 at 1.5 gives 16, while the int overload gives 17
		// for 16.5. Only family, style and size are kept.
		return new Font(f.getFamily(), f.getStyle(),(int)(f.getSize() * zoomFactor));
	}
	
	/**
	 * Return a derived dimension at a zoomed size level
	 * @param d a Dimension object
	 * @param zoomFactor a double value giving the zoom factor
	 * @return new Dimension instance with zoomed width and height
	 */
	public static Dimension zoom(Dimension d, double zoomFactor) {
		// Rounded to the nearest pixel, so 15 at 1.5 gives 23.
		return new Dimension((int)Math.round(d.getWidth()*zoomFactor), (int)Math.round(d.getHeight()*zoomFactor));
	}	
	
	/**
	 * Return integer value zoomed
	 * @param i an integer value
	 * @return integer zoomed
	 */
	public static  int zoom(int i, double zoomFactor) {
		return (int)Math.round(i * zoomFactor);
	}

	/**
	 * Return double value zoomed
	 * @param d a double value
	 * @return double value zoomed
	 */
	public static  double zoom(double d, double zoomFactor) {
		return (double)(d * zoomFactor);
	}	
	
	/**
	 * Return a derived point at a zoomed size level
	 * @param p a Point object
	 * @param zoomFactor a double value giving the zoom factor
	 * @return new Point instance with zoomed coordinates
	 */
	public static Point zoom(Point p, double zoomFactor) {
		return new Point((int)Math.round(p.getX()*zoomFactor), (int)Math.round(p.getY()*zoomFactor));
	}	
	
	/**
	 * Concatenates the inverse of the matrix scale entries, so a translation survives and the
	 * scale entries become 1. For example, scale 2,3 is undone by 0.5 and 1/3. A zero scale entry
	 * gives an infinite factor.
	 */
	public static AffineTransform removeScaleTransform( AffineTransform tx ) {
	      AffineTransform cleanTransform = new AffineTransform( tx );
	      double dScaleX = cleanTransform.getScaleX();
	      double dScaleY = cleanTransform.getScaleY();
	      cleanTransform.scale(1/dScaleX, 1/dScaleY );
	      return cleanTransform;
	}	
}
