package sie.j3d.plot.demo;

import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.WindowConstants;

import org.freehep.j3d.plot.PlotData3D;
import org.junit.jupiter.api.Test;

class TestPlotter3DTest {

	@Test
	void demoStartsWithItsPlotData() {
		TestPlotter3D demo = new TestPlotter3D();
		demo.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		try {
			assertFalse(PlotData3D.isNullOrEmpty(demo.c1.getPlot().getData()));
		} finally {
			demo.dispose();
		}
	}
}
