/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

import java.awt.Font;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.freehep.j3d.plot.gui.JZoomableCanvas3D;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.universe.SimpleUniverse;

/**
 * Shows a Plot3D in a Canvas3D: the unit cube of plot space (x, y in [-0.5, 0.5], z in [0, 1])
 * with ticks, tick labels and titles from the three AxisModels, lit from the viewer's side. The
 * mouse rotates the scene; the rotation is the transform of getTransformGroup().
 */
public class CoordinateSystem3D {

    private static final BoundingSphere BOUNDS = new BoundingSphere(new Point3d(), 1000);
    private static final double TEXT_SCALE = 1.0 / 400;

    private Plot3D plot;
    private AxisModel xAxisModel;
    private AxisModel yAxisModel;
    private AxisModel zAxisModel;
    private JZoomableCanvas3D canvas;
    private Canvas3D offScreenCanvas;
    private SimpleUniverse universe;
    private TransformGroup transformGroup;
    private double viewDistance = 2.6;
    private Font3D font = new Font3D(new Font("SansSerif", Font.BOLD, 22), new FontExtrusion());
    private List<Runnable> axisListeners = new ArrayList<Runnable>();

    public CoordinateSystem3D(Plot3D plot, AxisModel xAxisModel, AxisModel yAxisModel,
            AxisModel zAxisModel) {
        this.plot = plot;
        this.xAxisModel = xAxisModel;
        this.yAxisModel = yAxisModel;
        this.zAxisModel = zAxisModel;

        canvas = new JZoomableCanvas3D(SimpleUniverse.getPreferredConfiguration());
        universe = new SimpleUniverse(canvas);
        universe.getViewer().getView().setBackClipDistance(100);
        updateViewDistance();
        universe.addBranchGraph(createScene());
    }

    private BranchGroup createScene() {
        BranchGroup root = new BranchGroup();

        Background background = new Background(1f, 1f, 1f);
        background.setApplicationBounds(BOUNDS);
        root.addChild(background);

        AmbientLight ambient = new AmbientLight(new Color3f(0.45f, 0.45f, 0.45f));
        ambient.setInfluencingBounds(BOUNDS);
        root.addChild(ambient);
        DirectionalLight light = new DirectionalLight(new Color3f(0.75f, 0.75f, 0.75f),
                new Vector3f(-0.3f, -0.5f, -1f));
        light.setInfluencingBounds(BOUNDS);
        root.addChild(light);

        transformGroup = new TransformGroup();
        transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        root.addChild(transformGroup);
        MouseRotate rotate = new MouseRotate(transformGroup);
        rotate.setSchedulingBounds(BOUNDS);
        root.addChild(rotate);

        // plot space seen from above, turned by 30 degrees about z, centred on the origin
        Transform3D t = new Transform3D();
        t.rotX(-Math.PI / 3);
        Transform3D r = new Transform3D();
        r.rotZ(-Math.PI / 6);
        t.mul(r);
        r = new Transform3D();
        r.setTranslation(new Vector3d(0, 0, -0.5));
        t.mul(r);
        TransformGroup plotSpace = new TransformGroup(t);
        transformGroup.addChild(plotSpace);

        plotSpace.addChild(createCube());
        createAxis(plotSpace, xAxisModel, new Point3d(-0.5, -0.5, 0), new Vector3d(1, 0, 0),
                new Vector3d(0, -1, 0));
        createAxis(plotSpace, yAxisModel, new Point3d(0.5, -0.5, 0), new Vector3d(0, 1, 0),
                new Vector3d(1, 0, 0));
        createAxis(plotSpace, zAxisModel, new Point3d(-0.5, -0.5, 0), new Vector3d(0, 0, 1),
                new Vector3d(-1, -1, 0));
        plotSpace.addChild(plot.getPlotGroup());
        return root;
    }

    /** the twelve edges of the unit cube */
    private Shape3D createCube() {
        LineArray lines = new LineArray(24, LineArray.COORDINATES);
        int v = 0;
        for (int a = 0; a < 3; a++) {
            for (int i = 0; i < 4; i++) {
                double[] p = new double[3];
                p[(a + 1) % 3] = i % 2;
                p[(a + 2) % 3] = i / 2;
                lines.setCoordinate(v++, toPlotSpace(p));
                p[a] = 1;
                lines.setCoordinate(v++, toPlotSpace(p));
            }
        }
        return new Shape3D(lines, createColorAppearance(0.5f));
    }

    private static Point3d toPlotSpace(double[] p) {
        return new Point3d(p[0] - 0.5, p[1] - 0.5, p[2]);
    }

    /**
     * Draws the ticks of an axis running from start along direction (length 1), with the labels
     * outside along outside, and keeps the texts up to date with the model.
     */
    private void createAxis(Group parent, final AxisModel model, Point3d start, Vector3d direction,
            Vector3d outside) {
        final int ticks = (int) Math.round(1 / model.getTickStep()) + 1;
        final Text3D[] tickTexts = new Text3D[ticks];
        LineArray tickLines = new LineArray(2 * ticks, LineArray.COORDINATES);
        for (int k = 0; k < ticks; k++) {
            Point3d p = new Point3d(start);
            p.scaleAdd(k * model.getTickStep(), direction, p);
            tickLines.setCoordinate(2 * k, p);
            Point3d q = new Point3d(p);
            q.scaleAdd(0.03, outside, q);
            tickLines.setCoordinate(2 * k + 1, q);
            q.scaleAdd(0.06, outside, q);
            // with many ticks only every second one is labelled
            tickTexts[k] = ticks > 6 && k % 2 == 1 ? null : createText(parent, q);
        }
        parent.addChild(new Shape3D(tickLines, createColorAppearance(0f)));

        Point3d titlePosition = new Point3d(start);
        if (direction.z == 0) {
            titlePosition.scaleAdd(0.5, direction, titlePosition);
            titlePosition.scaleAdd(0.25, outside, titlePosition);
        } else {
            titlePosition.scaleAdd(1.15, direction, titlePosition);
        }
        final Text3D title = createText(parent, titlePosition);

        Runnable listener = new Runnable() {
            public void run() {
                double min = model.getMin();
                double max = model.getMax();
                for (int k = 0; k < ticks; k++) {
                    if (tickTexts[k] != null) {
                        tickTexts[k].setString(format(min + k * model.getTickStep() * (max - min), max - min));
                    }
                }
                title.setString(model.getLabel() == null || model.getLabel().length() == 0 ? " " : model.getLabel());
            }
        };
        listener.run();
        model.addListener(listener);
        axisListeners.add(listener);
    }

    private Text3D createText(Group parent, Point3d position) {
        Text3D text = new Text3D(font, " ", new Point3f(), Text3D.ALIGN_CENTER, Text3D.PATH_RIGHT);
        text.setCapability(Text3D.ALLOW_STRING_WRITE);
        Transform3D t = new Transform3D();
        t.set(TEXT_SCALE, new Vector3d(position));
        TransformGroup group = new TransformGroup(t);
        group.addChild(new OrientedShape3D(text, createColorAppearance(0f),
                OrientedShape3D.ROTATE_ABOUT_POINT, new Point3f()));
        parent.addChild(group);
        return text;
    }

    private static Appearance createColorAppearance(float grey) {
        Appearance appearance = new Appearance();
        appearance.setColoringAttributes(new ColoringAttributes(grey, grey, grey, ColoringAttributes.FASTEST));
        return appearance;
    }

    private static String format(double value, double range) {
        if (Math.abs(value) < Math.abs(range) * 1e-9) {
            value = 0;
        }
        return new BigDecimal(value).round(new MathContext(4)).stripTrailingZeros().toPlainString();
    }

    private void updateViewDistance() {
        Transform3D t = new Transform3D();
        t.setTranslation(new Vector3d(0, 0, viewDistance));
        universe.getViewingPlatform().getViewPlatformTransform().setTransform(t);
    }

    public Canvas3D getHeavyweightComponent() {
        return canvas;
    }

    /**
     * Returns the on-screen canvas, or with offScreen true an off-screen canvas showing the same view.
     */
    public Canvas3D getHeavyweightComponent(boolean offScreen) {
        if (!offScreen) {
            return canvas;
        }
        if (offScreenCanvas == null) {
            offScreenCanvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration(), true);
            universe.getViewer().getView().addCanvas3D(offScreenCanvas);
        }
        return offScreenCanvas;
    }

    /**
     * The plot is drawn by the heavyweight canvas alone; there is no lightweight component to set up.
     */
    public void initializeLightweightComponent() {
    }

    /**
     * Moves the viewer closer (amount > 0) or farther away (amount < 0); zoom(a) and zoom(-a)
     * cancel out.
     */
    public void zoom(double amount) {
        viewDistance *= Math.exp(-amount);
        updateViewDistance();
    }

    /**
     * Returns the group holding the user's rotation of the plot.
     */
    public TransformGroup getTransformGroup() {
        return transformGroup;
    }

    public Plot3D getPlot() {
        return plot;
    }

    public AxisModel getXAxisModel() {
        return xAxisModel;
    }

    public AxisModel getYAxisModel() {
        return yAxisModel;
    }

    public AxisModel getZAxisModel() {
        return zAxisModel;
    }

    /**
     * Releases the universe and stops following the axis and marker models.
     */
    public void dispose() {
        xAxisModel.removeListener(axisListeners.get(0));
        yAxisModel.removeListener(axisListeners.get(1));
        zAxisModel.removeListener(axisListeners.get(2));
        plot.disposeMarker();
        universe.cleanup();
    }

    /**
     * Returns a new coordinate system with a copy of the plot, the same axes and the same rotation.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Plot3D plotCopy = (Plot3D) plot.clone();
        plotCopy.setMarker3dFactory(plot.getMarker3dFactory());
        plotCopy.setMarker3DModel(plot.getMarker3DModel());
        CoordinateSystem3D copy = new CoordinateSystem3D(plotCopy, xAxisModel, yAxisModel, zAxisModel);
        Transform3D t = new Transform3D();
        transformGroup.getTransform(t);
        copy.getTransformGroup().setTransform(t);
        return copy;
    }
}
