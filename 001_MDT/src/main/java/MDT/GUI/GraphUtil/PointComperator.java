/*
 * Orders points by ascending x alone, so a point with x 2.0 sorts before x 3.5, and equal x values
 * compare as 0 whatever their y.
 */
package MDT.GUI.GraphUtil;

import java.awt.geom.Point2D;
import java.util.Comparator;

/**
 * Comparator for sorten Points by x value
 */
public class PointComperator implements Comparator<Point2D.Double> {

	
	public int compare(Point2D.Double a, Point2D.Double b){
		
		Point2D aPoint =  a;
		Point2D bPoint =  b;		
		
		if(aPoint.getX() > bPoint.getX()){
			return 1;
		}else if (aPoint.getX() < bPoint.getX()){
			return -1;
		}else{
			return 0;
		}
	}	
	
	public boolean equals(Object c){	
		return true;		
	}

}
