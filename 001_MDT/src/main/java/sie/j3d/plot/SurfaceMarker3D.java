/*
 * Marks a point on the surface with line traces and a text label. The grid part draws a trace
 * across all x at the model's y and one across all y at the model's x, each as an upper and a
 * lower strip offset in z, plus a vertical line at the marker. Heights are interpolated from the
 * normalized data. The label shows the interpolated z in raw data units, in a billboard group that
 * turns toward the viewer. The constructor builds the scene graph once, and update rebuilds both
 * geometries.
 */
package sie.j3d.plot;

import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.Billboard;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Font3D;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import org.freehep.j3d.plot.Marker3D;
import org.freehep.j3d.plot.Marker3DModel;
import org.freehep.j3d.plot.Plot3D;
import org.freehep.j3d.plot.PlotData3D;

import sie.math.BivariateRealFunction;
import sie.math.LinearInterpolatingFunction;
import sie.math.MathUtils;

/**
 * X strip defines {x, y, z+offset} and {x, y, z-offset} coordinates of a given vertex
 * 
 */
public class SurfaceMarker3D extends Marker3D {
	private Shape3D gridShape;
	private Shape3D textShape;

	private TransformGroup billboardTransformGroup;
	private TransformGroup textTransformGroup;

	public SurfaceMarker3D(Plot3D plot, Marker3DModel markerModel) {
		super(plot, markerModel);

		// Scene graph: the grid shape, and the billboard group, which holds a scaled text
		// transform containing the text shape.
		addChild(getGridShape());
		addChild(getBillboardTransformGroup());
		getBillboardTransformGroup().addChild(getTextTransformGroup());
		getTextTransformGroup().addChild(getTextShape());
	}

	public void update() {
		if (getModel() != null) {
			updateGridShape();
			updateTextShape();
		}

	}

	private void updateGridShape() {
		if ((getPlot() != null)
				&& !(org.freehep.j3d.plot.PlotData3D.isNullOrEmpty(getPlot()
						.getNormalizedData())) && getModel().isVisible()) {
			PlotData3D data = getPlot().getNormalizedData();
			Shape3D gridShape = getGridShape();
			// Four traced strips plus one vertical strip give five strip counts.
			int verticesStrips = 4;
			int[] vertexStripCounts = new int[verticesStrips + 1];
			int xValuesCount = data.getXValuesCount();
			int yValuesCount = data.getYValuesCount();

			// Strip order: top along x, bottom along x, top along y, bottom along y, then a
			// two-vertex vertical line.
			vertexStripCounts[0] = xValuesCount;
			vertexStripCounts[1] = xValuesCount;
			vertexStripCounts[2] = yValuesCount;
			vertexStripCounts[3] = yValuesCount;
			vertexStripCounts[4] = 2;

			// Total vertices are 2(nX + nY) + 2; for 10 x values and 8 y values that is 38.
			LineStripArray lines = new LineStripArray(
					(xValuesCount + yValuesCount) * 2 + 2, LineStripArray.COORDINATES
							| LineStripArray.COLOR_3, vertexStripCounts);

			double xOrigin = -0.5;
			double yOrigin = -0.5;
			double zOffset = 0.002;
			int current = 0;

			// Interpolation is over the normalized grid, so the model's x and y are used directly
			// as normalized coordinates below.
			BivariateRealFunction interpolator = new LinearInterpolatingFunction(
					data.getX(), data.getY(), data.getZ());

			for (int k = 0; k < xValuesCount; k++) {
				double x = data.xAt(k);
				double y = getModel().getYValue();
				double z = 0;
				// A failed interpolation puts that vertex at height 0.
				try {
					z = interpolator.value(x, y);
				} catch (RuntimeException e) {
					z = 0;
				}

				Point3d pointTop = new Point3d(
						x + xOrigin,
						y + yOrigin, z + zOffset);
				Point3d pointBottom = new Point3d(
						x + xOrigin,
						y + yOrigin, z - zOffset);

				lines.setCoordinate(current, pointTop);
				lines.setColor(current, getModel().getColor());

				// Bottom vertices go nX slots after the matching top vertex, filling the second
				// strip.
				lines.setCoordinate(xValuesCount + current, pointBottom);
				lines.setColor(xValuesCount + current, getModel().getColor());

				current++;
			}

			// current is nX after the loop; adding nX skips the bottom strip, so the y strips
			// start at 2nX.
			current += xValuesCount;

			for (int k = 0; k < yValuesCount; k++) {
				double x = getModel().getXValue();
				double y = data.yAt(k);
				double z = interpolator.value(x, y);

				Point3d pointTop = new Point3d(
						x + xOrigin,
						y + yOrigin, z + zOffset);
				Point3d pointBottom = new Point3d(
						x + xOrigin,
						y + yOrigin, z - zOffset);

				lines.setCoordinate(current, pointTop);
				lines.setColor(current, getModel().getColor());

				// Same layout as the x pass: bottom vertices go nY slots after the top ones.
				lines.setCoordinate(yValuesCount + current, pointBottom);
				lines.setColor(yValuesCount + current, getModel().getColor());

				current++;
			}

			// Now 2nX + 2nY, the first vertex of the vertical strip.
			current += yValuesCount;

			double x = getModel().getXValue();
			double y = getModel().getYValue();

			// The vertical line runs from z 0 to 1 at the marker's x and y.
			Point3d p1 = new Point3d(x + xOrigin, y + yOrigin, 0);
			Point3d p2 = new Point3d(x + xOrigin, y + yOrigin, 1);

			lines.setCoordinate(current, p1);
			lines.setColor(current, getModel().getColor());
			lines.setCoordinate(current + 1, p2);
			lines.setColor(current + 1, getModel().getColor());

			gridShape.setGeometry(lines);
		} else {
			// Hidden model, missing plot or empty data clears the lines.
			getGridShape().setGeometry(null);
		}
	}

	/**
	 * Uses the raw data rather than the normalized data, so the label shows z in data units.
	 */
	private void updateTextShape() {
		if ((getPlot() != null)
				&& !(PlotData3D.isNullOrEmpty(getPlot().getData()))
				&& getModel().isVisible()) {
			PlotData3D data = getPlot().getData();
			Shape3D textShape = getTextShape();

			BivariateRealFunction interpolator = new LinearInterpolatingFunction(
					data.getX(), data.getY(), data.getZ());
			// The model's x and y, which the grid code treats as normalized, are converted to the
			// raw data's ranges through each axis's min and max before interpolating.
			double x = MathUtils.unnormalizeValue(getModel().getXValue(),
					data.getXMin(), data.getXMax());
			double y = MathUtils.unnormalizeValue(getModel().getYValue(),
					data.getYMin(), data.getYMax());
			double z = 0;
			try {
				z = interpolator.value(x, y);
			} catch (RuntimeException e) {
				z = 0;
			}

			Point3f p = new Point3f(0, 0, 1);
			// The Font3D is built with no extrusion given; the label is Double's string form of z.
			Text3D text = new Text3D(new Font3D(new Font("Arial", Font.BOLD, 16), null),
					new Double(z).toString(), p);			
			textShape.setGeometry(text);
		} else {
			getTextShape().setGeometry(null);
		}
	}

	private Shape3D getGridShape() {
		if (gridShape == null) {

			Appearance appearance = new Appearance();

			// Width 2, pattern 0 (solid), antialiasing on.
			LineAttributes l = new LineAttributes(2, 0, true);
			appearance.setLineAttributes(l);

			gridShape = new Shape3D();
			gridShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			gridShape.setAppearance(appearance);
		}

		return gridShape;
	}

	private Shape3D getTextShape() {
		if (textShape == null) {
			textShape = new Shape3D();
			textShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		}

		return textShape;
	}

	private TransformGroup getBillboardTransformGroup() {
		if (billboardTransformGroup == null) {
			billboardTransformGroup = new TransformGroup();
			billboardTransformGroup
					.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			// The Billboard rotates the group it is given about (0, 0, 1) so the label faces the
			// viewer; it is scheduled only while the view's activation region meets a sphere of
			// radius 10 around that point.
			Billboard b = new Billboard(billboardTransformGroup);
			b.setAlignmentMode(Billboard.ROTATE_ABOUT_POINT);
			b.setRotationPoint(0, 0, 1.0f);
			b.setSchedulingBounds(new BoundingSphere(new Point3d(0,0,1),
					10));
			billboardTransformGroup.addChild(b);
		}

		return billboardTransformGroup;
	}

	private TransformGroup getTextTransformGroup() {
		if (textTransformGroup == null) {
			Transform3D t = new Transform3D();
			// Scales text by 1/256, which shrinks 16-point glyphs into the unit plot space, and
			// lifts it to z 1.05, just above the top of the plot's unit height.
			t.set(1.0 / 256, new Vector3d(0,0,1.05));
			textTransformGroup = new TransformGroup(t);
		}

		return textTransformGroup;
	}
}
