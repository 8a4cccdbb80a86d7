package MDT.GUI.GraphUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

/** Zooming in and out of the graph. */
public class GraphTest
{
	@Test
	public void zoomingOutReturnsToThePreviousZoomLevelEachTime()
	{
		Graph graph = new Graph();
		graph.fn_ZoomPlus(new Rectangle(10, 10, 200, 200));
		ZoomRectangle first = graph.zoomRectangleArrayList.get(0);
		graph.fn_ZoomPlus(new Rectangle(20, 20, 100, 100));
		graph.fn_zoomMinus();
		graph.fn_ZoomPlus(new Rectangle(30, 30, 50, 50));
		graph.fn_zoomMinus();
		// back on the first zoom level: its rectangle is the current one
		assertEquals(first, graph.zoomRectangleArrayList.get(0));
		assertEquals(1, graph.zoomRectangleArrayList.size());
	}
}
