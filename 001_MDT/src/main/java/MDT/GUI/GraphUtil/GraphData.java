package MDT.GUI.GraphUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * 
 * GraphData is a class which is responsible for paint all connection lines of current Data object 
 * including point, line color and times etc.
 * 
 *
 */

public final class GraphData extends Graph { 

	private static final long serialVersionUID = 1L;
	/**The color which will used to draw all lines which connected the specified data points */
	public Color lineColor = Color.BLUE;
	/**The color which will used to draw the point */
	public Color pointColor = Color.RED;
	/** will saved in this array all added coordinates*/
	ArrayList<Point2D.Double> pointArray = new ArrayList<Point2D.Double>();
	/** will saved in this array all added x coordinates*/
	ArrayList<Double> xCoordiantesArrayList = new ArrayList<Double>();
	/** will saved in this array all added y coordinates*/
	ArrayList<Double> yCoordinatesArrayList = new ArrayList<Double>();
	/**indicates if the Data object has ownYAxis, if it has an OwnYACxis it will
	 * be painted next to the main yAxis */
	boolean b_hasOwnYAxis = false;	
	/** If this switch is set, fn_sortPoints is called after each added point*/
	boolean b_sortingPoints = false;
	double d_lastPointX;
	double d_lastPointY;
	/** The GUI name of the graph which appeares in the select graph box*/
	String s_graphName;
	/** amount of added points to the Data object */
	int i_amountOfPoints = 0; 		

	/** receives if the data has a timer connection */
	boolean b_isTimeModeX = false;
	/** is set true in the x time mode */
	boolean bAdjustValueX = false;
	/** The timeDivisor, devides the xCoordiantes, an Divisor of a second will devide the original x value
	 * to get millseconds for example */
	double d_timeDivisor = 1;	
	/** The start time will saved for use with the time mode */
	long startTime = System.currentTimeMillis();
	/** The parentGraph ist the Graph Object with is the highest level, it saves for example 
	 * the main Y-Scala or the painting area */	
	protected Graph parentGraph = null;
	
	/** initial scala values, restored by fn_setIntialisationValues */
	double d_InitialisationStartScala;
	double d_InitialisationStep;
	double d_InitialisationScalaWidth;
	/** if set, the next time value in the time mode becomes the start time */
	boolean b_firstStartTimeCheck = true;

	public void fn_paintPoints(Graphics graphics){}

	/**
	 * Draws a 2x2 outline around the point's screen position.
	 */
	public void fn_paintPoint(double d_x, double d_y, Graphics graphics){
		int i_x = fn_getXCoordinateToPaint(d_x);
		int i_y = fn_getYCoordinateToPaint(d_y);		
		graphics.drawRect(i_x - 1,i_y - 1, 2, 2); // draws a nice point
	}

	/**
	 * Each point is shifted by the visible minimum and then transformed. The transform scales by
	 * pixels per step and flips y, so larger values are drawn higher.
	 */
	public void fn_paintConnectionLines(Graphics graphics){

		graphics.setColor(lineColor);    

		int i_startIndex = 0;
		int i_arraySize = pointArray.size();

		// A start index is searched only above 200 points. Smaller graphs are drawn from the first
		// point.
		if(i_arraySize > 200){
			i_startIndex = fn_estimateStart();
		}

		// The capacity hint is the number of points from the start index, plus one. It is 0 when
		// there is nothing to draw.
		GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO, 
				(i_arraySize > i_startIndex)?((i_arraySize-i_startIndex)+1):(0));

		for(int i = i_startIndex; i < i_arraySize; i++)
		{
			Point2D.Double currentPoint = pointArray.get(i);
			if(i == i_startIndex){
				path.moveTo((float)(currentPoint.x - d_xMIN), (float) (currentPoint.y - d_yMIN));	                
			}else{
				path.lineTo((float)(currentPoint.x - d_xMIN), (float) (currentPoint.y - d_yMIN));	                
			}
		}
		// Maps (dx, dy) to (spaceToBorder + dx*unitforX/x_step, height - spaceToBorder -
		// dy*unitForY/y_step). This is the same mapping as fn_getXCoordinateToPaint and
		// fn_getYCoordinateToPaint.
		AffineTransform at = new AffineTransform(i_unitforX / x_step, 0.0, 0.0, -1*i_unitForY / y_step, i_spaceToBorder,
				i_height - i_spaceToBorder); 

		path.transform(at);              
		((Graphics2D)graphics).draw(path);
		

	}

	/**
	 * This method should accelerate the redrawing process. This method is used to find the array element 
	 * which is on fine above the minimum x value of the shown interval
	 * 
	 * @return index of next point which is above the minimum x value 	
	 */
	public int fn_estimateStart() {

		// Starts in the middle and halves the step each round. It moves right while points lie
		// left of parentGraph.d_xMIN and left otherwise, so the result is only meaningful when
		// pointArray is ordered by x. The probe limit is size/40, capped at 500, and it stops only
		// after a move to the right. Example: 1000 points start at index 500 with at most 25
		// probes. parentGraph must be set.
		int i_size = (pointArray.size()/2);
		int i_index = i_size;
		boolean b_toLess = false;
		int i_counter = 0;
		int max_searchtime = i_size/20;

		if(max_searchtime > 500){
			max_searchtime = 500;
		}

		do{
			if(b_toLess && i_counter >= max_searchtime){
				return i_index;
			}

			// A move to the right can step past the end, so the index is clamped to the last
			// point.
			if(i_index >= pointArray.size()){
				i_index = pointArray.size() - 1;
			}
			Point2D.Double currentPoint = pointArray.get(i_index);			
			i_counter++;

			// The step never drops below 1, so the search still advances one point at a time near
			// the end.
			i_size = i_size/2;
			if(i_size < 1){
				i_size = 1;
			}

			if(currentPoint.x < parentGraph.d_xMIN){
				i_index = i_index + i_size;
				b_toLess = true;
			}else if(currentPoint.x == parentGraph.d_xMIN){
				return ((i_index > 0)?(i_index - 1):(i_index)); //in that case i_index is exactly the right element
			}else{
				i_index = i_index - i_size;
				b_toLess = false;
			}				
		}while(i_index >= 1);

		// Reached once the index falls below 1.
		return 1;
	}	

	public void fn_paintYAxis(Graphics graphics){		

		// The decimal format is chosen from the visible y range before either side is painted.
		int i_RangeAreaY = fn_getRangeArea( d_yMax - d_yMIN ); 
		fn_setDecimalFormatY(i_RangeAreaY);

		if( b_scalaLeft ){
			fn_paintYAxisLeft(graphics);
		}else{
			fn_paintYAxisRight(graphics);
		}			
	}	

	/**
	 * Example: border 20, unitforX 50, x_step 10, d_xMIN 0. Then x = 30 maps to 20 + 50*3 = 170.
	 * The cast truncates toward zero.
	 */
	final int fn_getXCoordinateToPaint(double point){
		return (int) (i_spaceToBorder + (i_unitforX*((((point- d_xMIN)))/x_step))); 
	}

	/**
	 * y is measured upward from the bottom border. Example: height 400, border 20, unitForY 40,
	 * y_step 5, d_yMIN 0. Then y = 10 maps to 400 - 20 - 80 = 300.
	 */
	final int fn_getYCoordinateToPaint(double point){
		return (int)(i_height - i_spaceToBorder - ((i_unitForY*(((point - d_yMIN))))/y_step)); 
	}

	/**
	 * add x coordinate to the graph
	 * 
	 * @param d_XCoordiante new x coordinate
	 */
	public boolean fn_addXCoordiante(double d_XCoordiante){			
		
		// In time mode, the first x value becomes startTime (truncated to long) and the mode
		// switches off. Every later x is shifted by startTime, and all x values are divided by
		// d_timeDivisor. Example: startTime 5000, x 7000, divisor 1000 gives 2.0. The first value
		// itself becomes 0.
		Double currentXValue = new Double(d_XCoordiante);
		
		if(b_isTimeModeX){ // if the time mode is set by the x axes (for example with the timer connection)
			startTime = currentXValue.longValue(); // take the first timer value as startTime
			b_isTimeModeX = false; // switch back to normal mode
			bAdjustValueX = true; // switch adjustmode
		}
		if(bAdjustValueX){ // if the adjust x mode is active, adjust the incoming x values here 
			currentXValue = currentXValue - startTime;
		}
		currentXValue = currentXValue / d_timeDivisor;
		xCoordiantesArrayList.add(currentXValue); // add the x value
			
		return fn_checkCompletePointAvailable(); // check if a point arrived completely 
	}

	/**
	 * add y coordinate to the graph
	 * 
	 * The time mode will be set here 
	 * 
	 * @param d_yValue new y coordinate
	 * @param time time of the value, 0 for the current system time
	 */
	public boolean fn_addYCoordiante(double d_yValue, long time){

		// In time mode each y also supplies its own x: the time since the first y, divided by
		// d_timeDivisor. A time of 0 means the current system clock. Example: times 1000 then 1500
		// with divisor 1000 give x values 0.0 and 0.5.
		Double currentYValue = new Double(d_yValue);
		yCoordinatesArrayList.add(currentYValue); // add the y Value
		
		if(!b_isTimeModeX){ 
			return fn_checkCompletePointAvailable();  //if the normal mode is active all needed values are there -> return
		}else{
			if(time == 0){
				long l_currentTime = System.currentTimeMillis();
				if(b_firstStartTimeCheck){
				    startTime = l_currentTime;
				    b_firstStartTimeCheck = false;
				}
				xCoordiantesArrayList.add(new Double(((l_currentTime -  startTime)/d_timeDivisor)));
			}else{
				long l_currentTime = time;				
				if(b_firstStartTimeCheck){
				    startTime = l_currentTime;
				    b_firstStartTimeCheck = false;
				}
				xCoordiantesArrayList.add(new Double(((l_currentTime -  startTime)/d_timeDivisor)));
			}			
		}		
		return fn_checkCompletePointAvailable();
	}

	/**
	 * checks if all needed values for a RealPoint are present 
	 */
	public boolean fn_checkCompletePointAvailable(){
		
		// Pairs x and y values in arrival order after dropping leading nulls. At most one point is
		// built per call, so extra values wait for later calls. Returns true only when a point was
		// added.
		if(!yCoordinatesArrayList.isEmpty() && !xCoordiantesArrayList.isEmpty()) // delete null values
	    {
	            while(xCoordiantesArrayList.get(0) == null){
	                    xCoordiantesArrayList.remove(0);
	            }
	            while(yCoordinatesArrayList.get(0) == null){
	                    yCoordinatesArrayList.remove(0);
	            }
	    }		
		
		// Checked again because dropping nulls may have emptied a list.
		if(!yCoordinatesArrayList.isEmpty() && !xCoordiantesArrayList.isEmpty()){ // a complete point is available
				
			double x = xCoordiantesArrayList.get(0).doubleValue();
			double y = yCoordinatesArrayList.get(0).doubleValue();
			fn_addPoint(x, y);
			xCoordiantesArrayList.remove(0); // remove the values, they used now
			yCoordinatesArrayList.remove(0);

			return true;
		}else{
			return false; // point not completed
		}
	}	

	/**
	 * adds point to the array
	 * 
	 * @param x
	 * @param y
	 */
	private void fn_addPoint(double x, double y) {
		// The first point sets all four global bounds, and later points only widen them. With
		// sorting on, fn_sortPoints runs after every point. It is empty in this class.
		d_lastPointX = x;
		d_lastPointY = y;
		pointArray.add(new Point2D.Double(x, y));
		if(i_amountOfPoints == 0){
			d_xMaxGlobal = x;
			d_xMinGlobal = x;
			d_yMinGlobal = y;
			d_yMaxGlobal = y;
		}else{
			if(d_xMaxGlobal < x){
				d_xMaxGlobal = x;
			}
			if(d_xMinGlobal > x){
				d_xMinGlobal = x;
			}
			if(d_yMaxGlobal < y){
				d_yMaxGlobal = y;
			}
			if(d_yMinGlobal > y){
				d_yMinGlobal = y;
			}

		}

		i_amountOfPoints++;

		if(b_sortingPoints){
			fn_sortPoints();
		}		
	}

	public void fn_sortPoints(){}

	public double fn_getLastPointX() {
		return d_lastPointX;
	}

	public double fn_getLastPointY() {
		return d_lastPointY;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public Color getPointColor() {
		return pointColor;
	}

	public void setPointColor(Color pointColor) {
		this.pointColor = pointColor;
	}
	
	/**
	 * sets the sorting preference for this graph
	 * 
	 * @param b, set true for activate sorting, set false for deactivate
	 */
	public void fn_setSortingPoints(boolean b){		
		b_sortingPoints = b;
	}	

	/**is used as initialisation method by the graph class for initialisation
	 * 
	 * @param i_unifForX, the unit for x, which is the width of one x-interval on the axis
	 * @param d_xMin, the minimun x value
	 * @param x_step, the x step between all x-interval
	 */
	public void fn_setXValues(int i_unifForX, double d_xMin, double x_step){
		i_unitforX = i_unifForX;
		d_xMIN = d_xMin;
		this.x_step = x_step;
	}

	/**is used as initialisation method by the graph class for initialisation
	 * 
	 * @param i_unitForY, the unit for y, which is the width of one y-interval on the axis
	 * @param d_ymin, the minimun y value
	 * @param y_step, the y step between all y-interval
	 */
	public void fn_setYValues(int i_unitForY, double d_ymin, double y_step){
		this.i_unitForY = i_unitForY;
		d_yMIN = d_ymin;		
		this.y_step = y_step;
	}	

	/**is used as initialisation method by the graph class for initialisation
	 * 
	 * @param i_spaceToBorder
	 */
	public void fn_setSpaceToBorder(int i_spaceToBorder){
		this.i_spaceToBorder = i_spaceToBorder;
	}

	/**is used as initialisation method by the graph class for initialisation
	 * 
	 * @param i_width
	 * @param i_height
	 */
	public void fn_setWidthAndHeight(int i_width, int i_height) {
		this.i_width = i_width;
		this.i_height = i_height;
	}

	/**is used as initialisation method by the graph class for initialisation
	 * 
	 * @param y_startScala the fist value of the scala
	 * @param step is the step of the scala
	 * @param scalaWidth means the end of the scala: startValue + Witdh
	 */
	public void fn_setModeSizeYScala(double y_startScala, double step, double scalaWidth){

		// The arguments are kept so fn_setIntialisationValues can reapply them. This depends on
		// i_height and i_spaceToBorder, so those must be set first. Pixels per step = drawable
		// height / number of steps. Example: height 400, border 20, scalaWidth 100, step 10 gives
		// 10 steps, and 360/10 = 36. A zero step makes the whole height one step. A scale narrower
		// than one step leaves i_unitForY unchanged.
		d_InitialisationStartScala = y_startScala;
		d_InitialisationStep = step;
		d_InitialisationScalaWidth = scalaWidth;

		y_step = step;

		int i_scalaWidth = ((i_height - (2*i_spaceToBorder)));
		int i_realFrequnecy = 1;

		if(y_step != 0){
			i_realFrequnecy = (int)(((double)scalaWidth)/y_step);
		}

		if(i_realFrequnecy != 0){
			i_unitForY = i_scalaWidth/i_realFrequnecy;
		}

		d_yMIN = y_startScala;
		d_scalaStartY = y_startScala;
		
	}

	/**
	 *(re)initialize and reset all saved point data 
	 */
	public void fn_clearGraphData(){
		// If time mode was in use, clearing rearms it, so the next value restarts the time base.
		xCoordiantesArrayList = new ArrayList<Double>();
		yCoordinatesArrayList = new ArrayList<Double>();
		pointArray = new ArrayList<Point2D.Double>();
		
		startTime = 0; // initialise the start time
		
		if(bAdjustValueX){
			b_isTimeModeX = true;
		}
		
		if(b_isTimeModeX){
			b_firstStartTimeCheck = true;
		}
	}
	
	/**
	 * When true, the next x value or first y value sets startTime.
	 */
	public void setXTimeMode(boolean b_istTimeModeX){ 
		this.b_isTimeModeX = b_istTimeModeX;
	}

	/**
	 * Divides every later x value. Example: 1000 turns millisecond stamps into seconds.
	 */
	public void setDivisorTime(double timeDivisor){
		this.d_timeDivisor = timeDivisor;
	}

	public void fn_setParentGraph(Graph parentGraph) { 
		this.parentGraph = parentGraph;
		
	}

	/**
	 * Reapplies the last scale passed to fn_setModeSizeYScala with the current height and border.
	 */
	public void fn_setIntialisationValues() {
		fn_setModeSizeYScala(d_InitialisationStartScala, d_InitialisationStep,
				d_InitialisationScalaWidth);
	}
}
