package MDT.GUI;

import MDT.DataBinding.Observer;
import MDT.DataBinding.PropertyChangedUpdateArgs;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.GlobalMemory;
import MDT.Memory.GuiSettings;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTAbstractParameter;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JComponent;

import org.freehep.j3d.plot.AxisModel;
import org.freehep.j3d.plot.PlotData3D;

import sie.j3d.plot.BufferedPlotData3D;
import sie.j3d.plot.gui.JPlotter3D;
import sie.math.MathUtils;

/**
 * @class public JMDTPlotter3D
 * 
 * Encapsulates a 3D plotter display element. 
 **/
public final class JMDTPlotter3D extends JMDTAbstractGuiElement 
	implements Observer<PropertyChangedUpdateArgs>, PropertyChangeListener {
	

	// ===================================================================

	/**
	 * Custom serial version UID for compatibility. 
	 **/
	private static final long serialVersionUID = -4135611453895884395L;

	// ===================================================================
	
	public enum Status {
		/**
		 * Feeding runs from Start through XValues/YValues and ZValues to Finished. Nothing shown
		 * here leaves Invalid, and setGUIObject ignores every object once it is reached.
		 */
		Start,
		XValues,
		YValues,
		ZValues,
		Finished,
		Invalid
	};
	
	// ****** Members ******
	
	/** The label of the x-axis */
	private String xAxisLabel;
	/** The label of the y-axis */
	private String yAxisLabel;
	/** The label of the z-axis */
	private String zAxisLabel;
	/** Flag signaling whether to interpolate the plotted data */
	private boolean interpolateData;
	/** The type of plot to be created */
	private JPlotter3D.PlotType plotType;
	/** An x-position of a marker to be displayed on the X-Y plane (if 
	 * markerVisible = true) */
	private double markerPositionX;
	/** A y-position of a marker to be displayed on the X-Y plane (if 
	 * markerVisible = true) */
	private double markerPositionY;
	/** The color of the marker to be displayed on the X-Y plane (if 
	 * markerVisible = true) */
	private Color markerColor;
	/** Flag signaling whether a marker should be displayed on the X-Y plane */
	private boolean markerVisible;
	
	// ****** Parameters ******

	/** The parameter storing the x-axis label */
	private int PARAM_X_AXIS_LABEL = -1;
	/** The parameter storing the y-axis label */
	private int PARAM_Y_AXIS_LABEL = -1;
	/** The parameter storing the z-axis label */
	private int PARAM_Z_AXIS_LABEL = -1;
	/** The parameter storing the marker x position */
	private int PARAM_MARKER_POSITION_X = -1;
	/** The parameter storing the marker y position*/
	private int PARAM_MARKER_POSITION_Y = -1;
	/** The parameter storing the color of the marker */
	private int PARAM_MARKER_COLOR = -1;
	/** The parameter storing the type of plot to be created*/
	private int PARAM_PLOT_TYPE = -1;
	/** The parameter storing whether the plot's data should be interpolated */
	private int PARAM_INTERPOLATE_DATA = -1;
	
	/** A parameter for a single x-axis value */
	private int PARAM_X_VALUES = -1;
	/** A parameter for a single y-axis value */
	private int PARAM_Y_VALUES = -1;
	/** A parameter for a single z-axis value */
	private int PARAM_Z_VALUES = -1;
	/** A parameter to mark that the data feeding has finished */
	private int PARAM_FINISHED = -1;
	
	/** An internal list of x-axis values to be plotted */
	private ArrayList<Double> xValues = new ArrayList<Double>();
	/** An internal list of y-axis values to be plotted */
	private ArrayList<Double> yValues = new ArrayList<Double>();
	/** An internal list of z-axis values to be plotted */
	private ArrayList<Double> zValues = new ArrayList<Double>();
	/** The calculated status of the plotter */
	private Status status = Status.Start;
	
	/**
	 * This is null until initialize has run.
	 */
	JPlotter3D plotter3D;
	
	/**
	 * This holds the data last handed to the plotter, or PlotData3D.empty when the last feed did
	 * not have a matching count.
	 */
	private PlotData3D originalData;
	
	// ===================================================================

	/**
	 * Get the base UI element
	 * 
	 * @return The furthermost child component of the GUI element
	 */
	@Override
	protected JComponent getBaseComponent() {
		return plotter3D;
	}

	/**
	 * Disposes the GUI element
	 */
	@Override
	protected void dispose() {
		// Cleans up the subscription
		GuiSettings.getInstance().getPropertyChangedUpdate().unsubscribe(this);
		
		// This guard lets dispose run even when initialize never created the plotter.
		if (plotter3D != null) {
			plotter3D.removePropertyChangeListener(this);
		}
	}

	/**
	 * Gets the text ID of the element
	 * 
	 * @return The text ID of the element
	 */
	@Override
	protected String getDisplayedTextID() {
		// The plotter does not have a text ID assigned
		return null;
	}

	/**
	 * Gets the displayed value
	 * 
	 * @return The displayed value of the element
	 */
	@Override
	protected String getDisplayedValue() {
		// The plotter does not have a textual value representation
		return null;
	}

	/**
	 * Gets a representation string for the snapshot 
	 * 
	 * @return The string displayed in a snapshot
	 */
	@Override
	public String getStringForSnapshot() {
		// The plotter does not have a snapshot representation
		return null;
	}

	/**
	 * Initializes the JMDTPlotter3D for the selected language 
	 */
	@Override
	public void initLanguage() {
		// The language is not used for now
	}

	/**
	 * Sets the JPlotter3D dimension and position 
	 * 
	 * @param x The x-position 
	 * @param y The y-position 
	 * @param width The new width 
	 * @param height The new height 
	 * @param widthFactor The scale factor for the width 
	 * @param heightFactor The scale factor for the height 
	 */
	@Override
	public void setGUIDimension(int x, int y, int width, int height,
			double widthFactor, double heightFactor) {
		setSize(width, height);
		setLocation(x, y);
	}
	
	/**
	 * Returns the serialized transform of the coordinate system if the
	 * transform key is requested
	 */
	@Override
	public JMDTGuiObject getGuiObject(double dx, double dy, double dz, int index, 
			long lTime, String key, int keyHashcode)
	{
		// The key is matched by hash code only. The plotter has to exist, because its coordinate
		// system is read directly.
		if (keyHashcode == ControlKeys.Plotter3DHash.Transform) {
			TransformGroup tg = plotter3D.coordinateSystem.getTransformGroup();
			Transform3D tf = new Transform3D();
			tg.getTransform(tf);
			return new JMDTGuiObject(serializeTransform(tf));
		}
		return null;
	}

	/**
	 * Initializes the JMDTPlotter3D for the specified style and parameters 
	 * 
	 * @param styleInfo The general style description 
	 * @param pageMemory The memory of the page the element is rendered on 
	 */
	@Override
	public void initialize(GeneralStyleInfo styleInfo, PageMemory pageMemory) {
		this.pageMemory = pageMemory;
		// Initializes the parameters
		initParameters();
		
		// Sets the x-axis label
		if (PARAM_X_AXIS_LABEL != -1) {
			xAxisLabel = parameterHelper.getStringParameter(
					1, id, null, PARAM_X_AXIS_LABEL, pageMemory);
		}
		
		// Sets the y-axis label
		if (PARAM_Y_AXIS_LABEL != -1) {
			yAxisLabel = parameterHelper.getStringParameter(
					1, id, null, PARAM_Y_AXIS_LABEL, pageMemory);
		}
		
		// Sets the z-axis label
		if (PARAM_Z_AXIS_LABEL != -1) {
			zAxisLabel = parameterHelper.getStringParameter(
					1, id, null, PARAM_Z_AXIS_LABEL, pageMemory);
		}

		// Sets the marker x position
		if (PARAM_MARKER_POSITION_X != -1) {
			// The cast drops the fraction, so 2.7 is stored as 2.0. Positions set later in
			// setGUIObject keep their fraction.
			markerPositionX = (int) parameterHelper.getDoubleParameter(
					1, id, null, PARAM_MARKER_POSITION_X, pageMemory);
		}
		
		// Sets the marker y position
		if (PARAM_MARKER_POSITION_Y != -1) {
			markerPositionY = (int) parameterHelper.getDoubleParameter(
					1, id, null, PARAM_MARKER_POSITION_Y, pageMemory);
		}

		// Sets the marker color
		if (PARAM_MARKER_COLOR != -1) {
			// The long is cut to 32 bits and Color(int) ignores the alpha byte.
			int color = (int) parameterHelper.getLongParameter(
					1, id, null, PARAM_MARKER_COLOR, pageMemory);
			markerColor = new Color(color);
		}
		
		// Processes the plot type
		if (PARAM_PLOT_TYPE != -1) {
			int plotTypeLong = (int) parameterHelper.getLongParameter(
					1, id, null, PARAM_PLOT_TYPE, pageMemory);
			// Codes other than 0 and 1 leave plotType unchanged, which is still null if it was
			// never set.
			switch (plotTypeLong) {
			case 0:
				plotType = JPlotter3D.PlotType.SurfacePlot;
				break;
			case 1:
				plotType = JPlotter3D.PlotType.LegoPlot;
				break;
			}
		}
		
		// Sets the interpolation mode
		if (PARAM_INTERPOLATE_DATA != -1) {
			interpolateData = parameterHelper.getBooleanParameter(
					1, id, null, PARAM_INTERPOLATE_DATA, pageMemory);
		}
		
		// Initializes the actual plotter
		initializePlotter();
		
		// Subscribes to changes of the GUI settings and the plotter
		// UNSUBSCRIBE IN CLEANUP
		GuiSettings.getInstance().getPropertyChangedUpdate().subscribe(this);
		// This listener reapplies the stored transform whenever the plotter reports a new
		// coordinate system.
		plotter3D.addPropertyChangeListener(this);
		
		// Draws the plotter
		this.add(plotter3D);
		
		// Applies the zoom factor to everything
		plotter3D.setZoomFactor(GuiSettings.getInstance().getZoomFactor());
		plotter3D.setUseZoom(GlobalMemory.UseZoomPanel);
	}
	
	/**
	 * Serializes a transformation into a string
	 * 
	 * @param tf The transformation
	 * 
	 * @return The string representing the transform
	 */
	public static String serializeTransform(Transform3D tf) {
		// Transform3D.get fills all 16 matrix entries row by row. Output is 18 fields, each
		// followed by ";": the 16 entries, then autoNormalize, then scale.
		double[] data = new double[16];
		tf.get(data);
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i]);
			sb.append(";");
		}
		
		sb.append(tf.getAutoNormalize());
		sb.append(";");
		sb.append(tf.getScale());
		sb.append(";");
		
		return sb.toString();
	}
	
	/**
	 * Deserializes a transformation
	 * 
	 * @param str The string encoded transformation
	 * 
	 * @return The transformation
	 */
	public static Transform3D deserializeTransform(String str) {
		Transform3D tf = new Transform3D();
		
		// A new Transform3D is the identity, so null or empty input yields the identity.
		if (str == null || str.isEmpty())	return tf;
		
		try {
			String[] vals = str.split(";");
			double[] data = new double[16];
			
			// Gets the matrix
			tf.get(data);
			
			// Fewer than 16 values leave the remaining entries at the identity values read just
			// above. For example, "2.0;" changes only the top-left entry.
			for (int i = 0; i < Math.min(vals.length, 16); i++) {
				data[i] = Double.parseDouble(vals[i]);
			}
			
			// Sets the matrix and the other information
			tf.set(data);
			
			// String.split drops the trailing empty field, so a full serialized string gives
			// exactly 18 values.
			if (vals.length >= 17) {
				tf.setAutoNormalize(Boolean.parseBoolean(vals[16]));
			}
			
			if (vals.length >= 18) {
				tf.setScale(Double.parseDouble(vals[17]));
			}
		}
		catch (Exception ex) {
			// If parsing fails inside the matrix loop, tf is never set and stays the identity. A
			// later failure keeps whatever was already applied.
			ex.printStackTrace();
		}
		
		return tf;
	}

	/**
	 * Sets the settings or data of the plotter for the specified JMDTGuiObject 
	 * 
	 * @param object The JMDTGuiObject holding the setting or data value 
	 */
	@Override
	public void setGUIObject(JMDTGuiObject object) {
		// Once Invalid is reached, both settings and data are ignored from here on.
		if (status == Status.Invalid) {
			// The settings could not be applied because of an error
			return;
		}
		
		int index = object.getIndex();
		
		// Sets the plotter settings
		if (index == PARAM_X_AXIS_LABEL || index == PARAM_Y_AXIS_LABEL
				|| index == PARAM_Z_AXIS_LABEL || index == PARAM_MARKER_POSITION_X
				|| index == PARAM_MARKER_POSITION_Y || index == PARAM_MARKER_COLOR
				|| index == PARAM_PLOT_TYPE || index == PARAM_INTERPOLATE_DATA) {
			doProcessPlotterSettings(object);
		}
		// Feeds the plotter with data
		else if (index == PARAM_X_VALUES || index == PARAM_Y_VALUES
				|| index == PARAM_Z_VALUES || index == PARAM_FINISHED) {
			doProcessDataFeeding(object);
		}
		else if (object.getKeyHashCode() == ControlKeys.Plotter3DHash.Transform) {
			String propertyString = object.getString();
			TransformGroup tg = plotter3D.coordinateSystem.getTransformGroup();
			tg.setTransform(deserializeTransform(propertyString));
		}
	}

	/**
	 * Allows for feeding the plotter with data
	 * 
	 * @param object The data (x/y/z values or a feeding status)
	 */
	private void doProcessDataFeeding(JMDTGuiObject object) {
		// Resets the feeder if the old data has been plotted
		if (status == Status.Finished) {
			// The first data object after a finish discards the previous data set and starts a new
			// one.
			xValues.clear();
			yValues.clear();
			zValues.clear();
			status = Status.Start;
		}
		
		int index = object.getIndex();
		
		// Collects the x/y/z feeding values
		if (index == PARAM_X_VALUES && (status == Status.Start
				|| status == Status.XValues || status == Status.YValues)) {
			// X and Y values are accepted only before the first Z value. After that they are
			// dropped without changing the status.
			double xValue = object.getDouble();
			xValues.add(xValue);
			status = Status.XValues;
		}
		
		if (index == PARAM_Y_VALUES && (status == Status.Start
				|| status == Status.XValues || status == Status.YValues)) {
			double yValue = object.getDouble();
			yValues.add(yValue);
			status = Status.YValues;
		}
		
		if (index == PARAM_Z_VALUES) {
			// A Z value that arrives while one axis is still empty makes the plotter Invalid. A Z
			// value arriving in Start is ignored.
			if ((status == Status.XValues || status == Status.YValues)
					&& (xValues.size() == 0 || yValues.size() == 0)) {
				// Invalid state
				status = Status.Invalid;
				return;
			}

			if (status == Status.XValues || status == Status.YValues
					|| status == Status.ZValues) {
				double zValue = object.getDouble();
				zValues.add(zValue);
				status = Status.ZValues;
			}
		}

		// Processes the plotter feeding (done after collecting the x, y, z 
		// values)
		if (index == PARAM_FINISHED) {
			// A false finish flag changes nothing.
			boolean bFinish = object.getBoolean();
			if (bFinish) {
				// Sets the new status
				status = Status.Finished;
				
				// Verifies the number of zValues matches the x and y values
				boolean zValuesCountValid = 
						(xValues.size() * yValues.size() == zValues.size()) && 
						(zValues.size() > 0);
				
				// Creates the plot data
				if (zValuesCountValid) {
					originalData = createPlotData();
				}
				else {
					originalData = PlotData3D.empty;
				}
				
				// An invalid count still ends the cycle, but with empty data. Example: 3 x and 2 y
				// values need exactly 6 z values.
				plotter3D.setPlotData(originalData);
				// Adapts the axes to the new data range
				plotter3D.getXAxisModel().setMax(originalData.getXMax());
				plotter3D.getXAxisModel().setMin(originalData.getXMin());
				plotter3D.getYAxisModel().setMax(originalData.getYMax());
				plotter3D.getYAxisModel().setMin(originalData.getYMin());
				plotter3D.getZAxisModel().setMax(originalData.getZMax());
				plotter3D.getZAxisModel().setMin(originalData.getZMin());
				// Sets the marker again for the new data range
				double mx = MathUtils.normalizeValue(
						markerPositionX, originalData.getXMin(), originalData.getXMax());
				double my = MathUtils.normalizeValue(
						markerPositionY, originalData.getYMin(), originalData.getYMax());
				// The markers are kept in data units and are converted again against the new axis
				// range.
				plotter3D.setMarkerPositionX(mx);
				plotter3D.setMarkerPositionY(my);
			}
		}
	}

	/**
	 * Processed plotter settings fed into the plotter by a client
	 * 
	 * @param object The object containing the property and the value to set
	 */
	private void doProcessPlotterSettings(JMDTGuiObject object) {
		int index = object.getIndex();

		// Processes the properties
		if (plotter3D != null) {
			// Gets the data for scaling markers to the plot's actual size
			PlotData3D data = plotter3D.getPlotData();

			// The conversion uses the data currently in the plotter, so a marker set now follows
			// the last finished data set.
			if (index == PARAM_MARKER_POSITION_X) {
				double mx = object.getDouble();
				markerPositionX = mx;
				plotter3D.setMarkerPositionX(MathUtils.normalizeValue(
						mx, data.getXMin(), data.getXMax()));
			}
			else if (index == PARAM_MARKER_POSITION_Y) {
				double my = object.getDouble();
				markerPositionY = my;
				plotter3D.setMarkerPositionY(MathUtils.normalizeValue(
						my, data.getYMin(), data.getYMax()));
			}
			else if (index == PARAM_MARKER_COLOR) {
				Color color = new Color((int) object.getLong());
				plotter3D.setMarkerColor(color);
			}
			else if (index == PARAM_INTERPOLATE_DATA) {
				boolean bInterpolate = object.getBoolean();
				plotter3D.setInterpolateData(bInterpolate);
			}
			else if (index == PARAM_X_AXIS_LABEL) {
				String xLabel = object.getString();
				plotter3D.setXAxisLabel(xLabel);
			}
			else if (index == PARAM_Y_AXIS_LABEL) {
				String yLabel = object.getString();
				plotter3D.setYAxisLabel(yLabel);
			}
			else if (index == PARAM_Z_AXIS_LABEL) {
				String zLabel = object.getString();
				plotter3D.setZAxisLabel(zLabel);
			}
			else if (index == PARAM_PLOT_TYPE) {
				// An unknown code reapplies the previous plot type.
				int plotTypeLong = (int) object.getLong();
				switch (plotTypeLong) {
				case 0:
					plotType = JPlotter3D.PlotType.SurfacePlot;
					break;
				case 1:
					plotType = JPlotter3D.PlotType.LegoPlot;
					break;
				}
				plotter3D.setPlotType(plotType);
			}
		}
	}
	
	/**
	 * Creates plot data
	 * 
	 * @return The plot data
	 */
	private PlotData3D createPlotData() {
		// Sorts the plot axes
		Collections.sort(yValues);
		// The axes are sorted but the z values keep their arrival order. They line up with the
		// axes only if x and y were sent in ascending order.
		Collections.sort(xValues);
		
		// Transfers the data in the data structure
		double[] x = new double[xValues.size()];
		double[] y = new double[yValues.size()];
		// Every row is filled below, because the z count equals x count times y count by the time
		// this runs.
		double[][] z = new double[xValues.size()][];
		
		// Fills the 1D-arrays with the x and y values
		int k = 0;
		int yValuesCount = yValues.size();
		for (double x_i : xValues) {
			x[k] = x_i;
			k++;
		}
		
		k = 0;
		for (double y_i : yValues) {
			y[k] = y_i;
			k++;
		}
		
		// Now fills the 2D-array with the z values
		k = 0;
		for (double z_i : zValues) {
			// The z values fill one row per x value. With 3 y values, k = 4 goes to row 1, column
			// 1.
			int xIndex = k / yValuesCount;
			int yIndex = k % yValuesCount;

			// Maps the linear index onto the row and column
			if (z[xIndex] == null) {
				z[xIndex] = new double[yValuesCount];
			}
			z[xIndex][yIndex] = z_i;
			
			k++;
		}
		
		return new BufferedPlotData3D(x, y, z);
	}

	/**
	 * Initializes the plotter with plot axes
	 */
	private void initializePlotter() {
		// Axis ranges start from the empty data until the first finished feed.
		originalData = PlotData3D.empty;
		
		AxisModel xAxis = new AxisModel(0.1, originalData.getXMin(), 
				originalData.getXMax(), xAxisLabel, false);
		AxisModel yAxis = new AxisModel(
				0.1, originalData.getYMin(), originalData.getYMax(), yAxisLabel, false);
		AxisModel zAxis = new AxisModel(
				0.1, originalData.getZMin(), originalData.getZMax(), zAxisLabel, false);
		
		plotter3D = new JPlotter3D(xAxis, yAxis, zAxis);
		plotter3D.setPlotType(plotType);
		plotter3D.setInterpolateData(interpolateData);
		plotter3D.setPlotData(originalData);
		plotter3D.setSize(getWidth(), getHeight());
		plotter3D.setMarkerVisible(markerVisible);
		plotter3D.setMarkerColor(markerColor);
	}
	
	/**
	 * Initializes the parameters, used to load different versions of the
	 * plotter
	 */
	private void initParameters() {
		// The default branch covers every version, so the indices are always assigned.
		switch (version) {
		default:
			PARAM_X_AXIS_LABEL = 3;
			PARAM_Y_AXIS_LABEL = 4;
			PARAM_Z_AXIS_LABEL = 5;
			PARAM_MARKER_POSITION_X = 6;
			PARAM_MARKER_POSITION_Y = 7;
			PARAM_MARKER_COLOR = 8;
			PARAM_PLOT_TYPE = 9;
			PARAM_INTERPOLATE_DATA = 10;
			PARAM_X_VALUES = 11;
			PARAM_Y_VALUES = 12;
			PARAM_Z_VALUES = 13;
			PARAM_FINISHED = 14;
			break;
		}
	}

	/**
	 * Applies the new zoom factor to the plotter if it has changed 
	 */
	@Override
	public void handleUpdate(Object object, PropertyChangedUpdateArgs eve) {
		if (plotter3D == null || !eve.getPropertyName().equals("zoomFactor"))
			return;
		
		// A page index of -1 means the main page's element list is searched. Any other value
		// selects the dialog with that index. Zoom is applied only if this element is in that
		// list.
		long lPage = GuiSettings.getInstance().getPageIndex();

		if (lPage == -1) {
			for (int i = 0; i < GlobalMemory.MemoryPage.GuiElementArray.length; i++) {
				if (GlobalMemory.MemoryPage.GuiElementArray[i].equals(this)) {
					plotter3D.setZoomFactor(GuiSettings.getInstance().getZoomFactor());
				}
			}
		} 
		else {
			if (GlobalMemory.DialogList.get(lPage) != null) {
				JMDTAbstractGuiElement[] array = GlobalMemory.DialogList
						.get(lPage).DlgMem.GuiElementArray;
				for (int i = 0; i < array.length; i++) {
					if (array[i].equals(this)) {
						plotter3D.setZoomFactor(GuiSettings.getInstance().getZoomFactor());
					}
				}
			}
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Reapplying the stored Transform parameter here keeps the saved view when the plotter
		// replaces its coordinate system.
		if (evt.getPropertyName().equals("coordinateSystem")) {
			// The coordinate system changed, so the stored transform has to be applied again
			
			// Loads the transform from the parameter
			JMDTAbstractParameter transformParam = this.getParameterByKey("Transform");
			
			if (transformParam != null && plotter3D.coordinateSystem != null) {
				TransformGroup tg = plotter3D.coordinateSystem.getTransformGroup();
				tg.setTransform(deserializeTransform(transformParam.getStringValue()));
			}
		}
	}
}
