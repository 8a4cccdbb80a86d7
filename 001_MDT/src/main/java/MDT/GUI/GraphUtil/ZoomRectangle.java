package MDT.GUI.GraphUtil;

/**
 * The ZoomRectangle is an object which saves the actual border 
 * of a zoomed graph including the slider values.
 * 
 *
 */

public class ZoomRectangle {

	/**
	 * Fields are set only in the constructor and have no setters. The constructor takes the
	 * horizontal slider before the vertical one.
	 */
	private double x1;
	private double y1;
	private double x2;
	private double y2;
	private int sliderValueVertical;
	private int sliderValueHorizontal;

	/**
	 * Constructor for possibility to save x-coordinates, y-coordinates, vertical slider value and horizontal slider value
	 * @param x1 x-value of start coordinate
	 * @param y1 y-value of start coordinate
	 * @param x2 x-value of end coordinate
	 * @param y2 y-value of end coordinate
	 * @param sliderHorizontal horizontal slider value
	 * @param sliderVertical vertical slider value 
	 */
	public ZoomRectangle(double x1, double y1, double x2, double y2, int sliderHorizontal, int sliderVertical){
		// The corners are stored as given and are not ordered, so x1 may exceed x2 and y1 may
		// exceed y2.
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.sliderValueHorizontal = sliderHorizontal;
		this.sliderValueVertical = sliderVertical;
	}
	/**
	 * @return the start x-value
	 */
	public double getX1() {
		return x1;
	}
	/**
	 * @return the end x-value
	 */
	public double getX2() {
		return x2;
	}
	/**
	 * @return the start y-value
	 */
	public double getY1() {
		return y1;
	}
	/**
	 * @return the end y-value
	 */
	public double getY2() {
		return y2;
	}
	/**
	 * @return the horizontal slider value
	 */
	public int getSliderValueHorizontal(){
		return sliderValueHorizontal;
	}
	/**
	 * @return the vertical slider value
	 */
	public int getSliderValueVertical(){
		return sliderValueVertical;
	}
}
