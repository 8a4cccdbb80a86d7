/*
 * Paint that builds a java.awt.LinearGradientPaint each time a context is requested, so its start
 * and end points can be given either as fractions of the painted shape's size or as absolute
 * coordinates. Colors and fractions are passed as given to the library gradient. When that
 * gradient cannot be built, a flat fallback color is painted instead. reverse returns a mirrored
 * copy that shares the same points.
 */
package MDT.Helper.GUI.Graphics;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public final class JMDTLinearGradientPaint implements Paint {
	
	/**
	 * Relative points are multiplied by the user bounds' width and height; Absolute points are
	 * only rounded to integers.
	 */
	public enum Positioning{Absolute,Relative};
	
	/**
	 * Shared by all instances and painted whenever there are no colors or the library rejects the
	 * gradient.
	 */
	private static Color fallbackColor = new Color(0xEEEEEE);
	private Color[] colors;
	private float[] fractions;
	/**
	 * Derived once from the constructor's colors: OPAQUE only when every alpha is 255. setColors
	 * does not recompute it.
	 */
	private int transparency;
	private Positioning pointsPositioning;
	private Point2D start;
	private Point2D end;
	
	
	JMDTLinearGradientPaint(float[] fractions, Color[] colors, MultipleGradientPaint.CycleMethod cycleMethod, MultipleGradientPaint.ColorSpaceType colorSpace, AffineTransform gradientTransform){
	}
	
	 public JMDTLinearGradientPaint(Point2D start, Point2D end, float[] fractions, Color[] colors, Positioning pointsPoisitioning) {
		super();
		this.start = start;
		this.end = end;	
		this.colors = colors;
		this.fractions = fractions;
		this.pointsPositioning = pointsPoisitioning;
		boolean opaque = true;
		for(int i = 0; i < colors.length; i++) {
			opaque = opaque && (colors[i].getAlpha() == 0xff);
		}
		this.transparency = opaque ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
	}
	 
	 public JMDTLinearGradientPaint(Point2D start, Point2D end, float[] fractions, Color[] colors){
		 this(start, end, fractions, colors, Positioning.Relative);
	 }
	 
	@Override
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform transform, RenderingHints hints) {
		// Example with Relative points (0,0) and (1,0.5) over bounds of 200 by 80: start becomes
		// (0,0) and end becomes (200,40). The bounds' x and y are not added.
		Point start = new Point();
		Point end = new Point();
		
		if(this.pointsPositioning == Positioning.Relative){
			start.x = (int) Math.round(this.start.getX() * userBounds.getWidth());
			start.y = (int) Math.round(this.start.getY() * userBounds.getHeight());
			
			end.x = (int) Math.round(this.end.getX() * userBounds.getWidth());
			end.y = (int) Math.round(this.end.getY() * userBounds.getHeight());
		}else{
			start = new Point((int) Math.round(this.start.getX()), (int) Math.round(this.start.getY()));
			end = new Point((int) Math.round(this.end.getX()), (int) Math.round(this.end.getY()));

		}

		
		if(colors.length > 0){
			try{
				// A single color is widened to two equal stops at 0 and the first fraction. The
				// fields themselves are replaced, so later calls see two colors.
				if(colors.length < 2){
						colors = new Color[]{colors[0],colors[0]};
						fractions = new float[]{0,fractions[0]};
				}
				// The library throws IllegalArgumentException for arrays of unequal length,
				// fractions that are not strictly increasing within 0 to 1, or equal start and end
				// points. The catch turns any of these into the fallback color.
				LinearGradientPaint linearGradientPaint = new LinearGradientPaint(start, end, fractions, colors);
				PaintContext paintContext = linearGradientPaint.createContext(cm, deviceBounds, userBounds, transform, hints);
				linearGradientPaint = null;
				return paintContext;
			}catch(IllegalArgumentException e){
				//Fallback
				return fallbackColor.createContext(cm, deviceBounds, userBounds, transform, hints); 
			}
		}else{
			//Fallback
			return fallbackColor.createContext(cm, deviceBounds, userBounds, transform, hints); 
		}
	}

	@Override
	public int getTransparency() {
		return this.transparency;
	}
	
	public void setEndPoint(Point2D end){
		this.end = end;
	}
	
	public Point2D getEndPoint(){
		return this.end;
	}
	
	public void setStartPoint(Point2D start){
		this.start = start;
	}
	
	public Point2D getStartPoint(){
		return this.start;
	}
	
	public void setColors(Color[] colors){
		this.colors = colors;
	}
	
	public Color[] getColors(){
		return this.colors;
	}
	
	public void setFractions(float[] fractions){
		this.fractions = fractions;
	}
	
	public float[] getFractions(){
		return this.fractions;
	}

	public void setPointsPositioning(Positioning pointsPositioning) {
		this.pointsPositioning = pointsPositioning;
	}

	public Positioning getPointsPositioning() {
		return pointsPositioning;
	}
	
	/**
	 * Colors are reversed, and each fraction f becomes 1-f in reverse order, so {0, 0.3, 1} gives
	 * {0, 0.7, 1}. The start and end points are shared with this paint, not copied.
	 */
	public JMDTLinearGradientPaint reverse(){
		Color[] colorsReversed = new Color[colors.length]; 
		colorsReversed = revertArray(colors, colorsReversed);
		float[] fractionsReversed = new float[this.fractions.length];
		int reverseCounter = fractionsReversed.length-1;
		int forwardCounter = 0;
		while(reverseCounter >= 0){
			fractionsReversed[forwardCounter] =  1.f-fractions[reverseCounter];
			reverseCounter--;
			forwardCounter++;
		}
		
		return new JMDTLinearGradientPaint(this.getStartPoint(), this.getEndPoint(), fractionsReversed, colorsReversed, this.pointsPositioning);
	}
	
	/**
	 * Fills arrayReversed from array's last element to its first and returns it; arrayReversed
	 * must be at least as long as array.
	 */
	private <T> T[] revertArray(T[] array, T[] arrayReversed){
		int reverseCounter = array.length-1;
		int forwardCounter = 0;
		while(reverseCounter >= 0){
			arrayReversed[forwardCounter] = array[reverseCounter];
			reverseCounter--;
			forwardCounter++;
		}
		return arrayReversed;
	}
	
}
