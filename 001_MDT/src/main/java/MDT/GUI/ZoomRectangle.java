/*
 * Immutable record of a zoom area: two corner points plus the horizontal and vertical slider
 * positions that go with it.
 */
package MDT.GUI;

public final class ZoomRectangle
{
	private final double					x1;
	private final double					y1;
	private final double					x2;
	private final double					y2;
	private final int						sliderValueVertical;
	private final int						sliderValueHorizontal;
	
	
	
	/**
	 * Takes the horizontal slider value before the vertical one, the reverse of the order the
	 * fields are declared in.
	 */
	public ZoomRectangle( double x1, double y1, double x2, double y2, int sliderValueHorizontal, int sliderValueVertical ) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.sliderValueHorizontal = sliderValueHorizontal;
		this.sliderValueVertical = sliderValueVertical;
	}
	
	
	public double getX1() {
		return this.x1;
	}
	
	
	public double getX2() {
		return this.x2;
	}
	
	
	public double getY1() {
		return this.y1;
	}
	
	
	public double getY2() {
		return this.y2;
	}
	
	
	public int getSliderValueHorizontal() {
		return ( this.sliderValueHorizontal );
	}
	
	
	public int getSliderValueVertical() {
		return ( this.sliderValueVertical );
	}
}
