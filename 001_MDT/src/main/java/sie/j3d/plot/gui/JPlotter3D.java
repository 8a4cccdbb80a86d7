/*
 * Hosts a 3D surface or lego plot in a Swing panel, with controls for plot type, data
 * interpolation, grid, marker movement, zoom and JPEG screenshots. Each property setter stores its
 * value, pushes it into the shared axis or marker models or the current plot, and fires a property
 * change. The panel listens to its own events and mirrors them into the widgets, and the
 * `modifying` flag stops the widget listeners from calling the setters back. The coordinate system
 * and plot are rebuilt by `createNewCoordinateSystem` only while the panel is added and a plot
 * type is set, so `addNotify` and `setPlotType` drive every rebuild. Data reaches the plot either
 * directly or through `createEquidistantData`, depending on `interpolateData`.
 */
package sie.j3d.plot.gui;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.vecmath.Color3b;

import org.freehep.j3d.plot.AxisModel;
import org.freehep.j3d.plot.ColorFunction;
import org.freehep.j3d.plot.CoordinateSystem3D;
import org.freehep.j3d.plot.LegoPlot;
import org.freehep.j3d.plot.Marker3D;
import org.freehep.j3d.plot.Marker3DFactory;
import org.freehep.j3d.plot.Marker3DModel;
import org.freehep.j3d.plot.Plot3D;
import org.freehep.j3d.plot.PlotData3D;
import org.freehep.j3d.plot.RainbowColorFunction;
import org.freehep.j3d.plot.SurfacePlot;
import org.freehep.j3d.plot.gui.JZoomableCanvas3D;

import sie.ParametrizedFunction;
import sie.j3d.plot.BinnedRange;
import sie.j3d.plot.LegoPlotMarker3D;
import sie.j3d.plot.RelayPlotData3D;
import sie.j3d.plot.SurfaceMarker3D;
import sie.math.LinearInterpolatingFunction;
import sie.math.MathUtils;
import sie.math.NeighbourSide;

/**
 * A bean that encapsulates 3D plotting capabilities
 */
public class JPlotter3D  extends JPanel implements PropertyChangeListener {

	private static final long serialVersionUID = -3016038873070346820L;

	/**
	 * Converts a pixel count into meters for the off-screen `Screen3D` physical size, e.g. 1920
	 * pixels give about 0.5419 m.
	 */
	private static double METERS_PER_PIXEL= 0.00028222222222222223;
		
	// Swing stuff
	private JPanel mainPanel;
	private JPanel plotterPanel;
	private JPanel controlsPanel;

	private JRadioButton surfacePlotRadioButton;
	private JRadioButton legoPlotRadioButton;

	private JButton markerUpButton;
	private JButton markerDownButton;
	private JButton markerLeftButton;
	private JButton markerRightButton;
	private JButton screenshotButton;

	private JButton zoomInButton;
	private JButton zoomOutButton;
	
	private JCheckBox interpolateDataCheckBox;
	private JCheckBox showGridCheckBox;	
	private JCheckBox showMarkerCheckBox;

	// Plot3D properties
	private PlotData3D plotData;
	private String xAxisLabel;
	private String yAxisLabel;
	private String zAxisLabel;
	private boolean interpolateData;
	/**
	 * Stays null until set, and no coordinate system is built while it is null.
	 */
	private PlotType plotType;
	/**
	 * Marker positions are in normalized plot units; the setters reject negative values and the
	 * arrow buttons clamp results to the range 0 to 1.
	 */
	private double markerPositionX = 0.0;
	private double markerPositionY = 0.0;
	private Color markerColor;
	private boolean gridVisible;
	private boolean markerVisible;
	/**
	 * Zoom settings are kept here so that each rebuild can apply them again to the new canvas.
	 */
	private double zoomFactor;
	private boolean useZoom;

	/**
	 * Starting folder for the screenshot file chooser; it is updated after each approved save.
	 */
	private String lastPath = FileSystemView.getFileSystemView()
			.getDefaultDirectory().getAbsolutePath();

	// 3D Stuff
	private AxisModel xAxisModel= new AxisModel(0.1, 0.0, 100.0, "",
			false);
	private AxisModel yAxisModel= new AxisModel(0.1, 0.0, 100.0, "",
			false);
	private AxisModel zAxisModel= new AxisModel(0.1, 0.0, 100.0, "",
			false);
	/**
	 * One marker model is attached to every plot made by `createPlot`, so marker position, color
	 * and visibility carry over when the plot type changes.
	 */
	private Marker3DModel markerModel = new Marker3DModel(new Color3b(Color.BLUE), false);

	// Child Components
	public CoordinateSystem3D coordinateSystem;

	/**
	 * Null until the first rebuild, which is why the setters check it before pushing data.
	 */
	private Plot3D plot3D;

	/**
	 * Re-entrance guard: `propertyChange` sets it while it updates widgets, so the widget
	 * listeners, and the marker buttons, skip calling the setters during that time.
	 */
	private boolean modifying = false;
	/**
	 * True between `addNotify` and `removeNotify`; `createNewCoordinateSystem` does nothing while
	 * it is false.
	 */
	private boolean added = false;
	/**
	 * Lets `propertyChange` ignore events fired before the widgets it updates exist.
	 */
	private boolean guiInitialized = false;

	public enum PlotType {
		SurfacePlot, LegoPlot
	};

	// Factories
	private static Marker3DFactory surfacePlotMarker = new Marker3DFactory() {
		@Override
		public Marker3D createMarker3D(Plot3D plot, Marker3DModel model) {
			return new SurfaceMarker3D(plot, model);
		}
	};

	private static Marker3DFactory legoPlotMarker = new Marker3DFactory() {
		@Override
		public Marker3D createMarker3D(Plot3D plot, Marker3DModel model) {
			return new LegoPlotMarker3D(plot, model);
		}
	};

	/**
	 * A single color function is shared by every plot this class creates.
	 */
	private static ColorFunction rainbowFunction = new RainbowColorFunction();

	
	static {
        // Loaded once from the classpath for all instances and used as the screenshot button icon.
        URL url = JPlotter3D.class.getResource("/mdtresources/digital_camera_icon_23x16.png");
		screenshotIcon = new ImageIcon(url);
	}
	
	/**
	 * Creates a new instance of the plotter. Data can be set via the data
	 * property.
	 */
	public JPlotter3D() {
		// Gives each axis a fresh model with the same settings as the field initializers.
		this(new AxisModel(0.1, 0.0, 100.0, "", false), new AxisModel(
				0.1, 0.0, 100.0, "", false), new AxisModel(0.1, 0.0, 100.0,
				"", false));
	}

	/**
	 * Creates a new instance of the plotter with the specified axes. Data can
	 * be set via the data property.
	 */
	public JPlotter3D(AxisModel xAxisModel, AxisModel yAxisModel,
			AxisModel zAxisModel) {
		// Replaces the models built by the field initializers, so the caller's models are the ones
		// the coordinate system will use.
		this.xAxisModel = xAxisModel;
		this.yAxisModel = yAxisModel;
		this.zAxisModel = zAxisModel;
		this.setLayout(new BorderLayout());
		// Self-listening keeps the widgets in step with the properties; the remove overrides below
		// keep this listener from being detached.
		this.addPropertyChangeListener(this);
		// Only the widgets are built here; the 3D canvas is created later, in `addNotify`.
		initializeGUI();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Must be set before the rebuild call, since `createNewCoordinateSystem` checks it.
		added = true;
		this.revalidate();
		// Runs on every add, so a panel that is removed and added again gets a new coordinate
		// system; the old one is disposed then.
		createNewCoordinateSystem();
	}

 
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeNotify() {
		super.removeNotify();
		// The coordinate system is not disposed here; the next rebuild disposes it.
		added = false;
	}

	/**
	 * Returns the plot data.
	 */
	public PlotData3D getPlotData() {
		return plotData;
	}

	/**
	 * Sets the plot data.
	 */
	public void setPlotData(PlotData3D plotData) {
		// Without a plot the data is only stored and is used at the next rebuild; with a plot it
		// is resampled first when interpolation is on.
		PlotData3D oldPlotData = this.plotData;
		this.plotData = plotData;
		if (plot3D != null)
			plot3D.setData(interpolateData ? createEquidistantData(plotData)
					: plotData);
		firePropertyChange("plotData", oldPlotData, plotData);
	}

	/**
	 * Gets the x axis label.
	 */
	public String getXAxisLabel() {
		return xAxisLabel;
	}

	/**
	 * Sets the x axis label.
	 */
	public void setXAxisLabel(String xAxisLabel) {
		String oldXAxisLabel = this.xAxisLabel;
		this.xAxisLabel = xAxisLabel;
		// The shared axis model carries the label into whatever coordinate system is current.
		this.xAxisModel.setLabel(xAxisLabel);
		firePropertyChange("xAxisLabel", oldXAxisLabel, xAxisLabel);
	}

	/**
	 * Gets the y axis label.
	 */
	public String getYAxisLabel() {
		return yAxisLabel;
	}

	/**
	 * Sets the y axis label.
	 */
	public void setYAxisLabel(String yAxisLabel) {
		String oldYAxisLabel = this.yAxisLabel;
		this.yAxisLabel = yAxisLabel;
		this.yAxisModel.setLabel(yAxisLabel);
		firePropertyChange("yAxisLabel", oldYAxisLabel, yAxisLabel);
	}

	/**
	 * Gets the z axis label.
	 */
	public String getZAxisLabel() {
		return zAxisLabel;
	}

	/**
	 * Sets the z axis label.
	 */
	public void setZAxisLabel(String zAxisLabel) {
		String oldZAxisLabel = this.zAxisLabel;
		this.zAxisLabel = zAxisLabel;
		this.zAxisModel.setLabel(zAxisLabel);
		firePropertyChange("zAxisLabel", oldZAxisLabel, zAxisLabel);
	}

	/**
	 * Returns true if data will be interpolated in x or y direction. This does
	 * not mean that data will be interpolated in z direction.
	 */
	public boolean getInterpolateData() {
		return interpolateData;
	}

	/**
	 * Sets whether data should be interpolated in x or y direction.
	 */
	public void setInterpolateData(boolean interpolateData) {
		boolean oldInterpolateData = this.interpolateData;
		this.interpolateData = interpolateData;
		// Resampling is done only when the flag actually changes; null or empty data passes
		// through `createEquidistantData` unchanged.
		if (oldInterpolateData != interpolateData) {
			PlotData3D data = interpolateData ? createEquidistantData(plotData)
					: plotData;
			if (plot3D != null) {
				plot3D.setData(data);

			}
		}
		// The resulting event reaches `propertyChange`, which ticks the checkbox to match.
		firePropertyChange("interpolateData", oldInterpolateData,
				interpolateData);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// Attempts to remove this panel itself are ignored, so the widget sync can't be switched
		// off; other listeners are removed as usual.
		if (listener == this)
			return;
		super.removePropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		if (listener == this)
			return;
		super.removePropertyChangeListener(propertyName, listener);
	}

	@Override
	public synchronized void removeVetoableChangeListener(
			VetoableChangeListener listener) {
		if (listener == this)
			return;
		super.removeVetoableChangeListener(listener);
	}

	/**
	 * Gets the current plot type.
	 */
	public PlotType getPlotType() {
		return plotType;
	}

	/**
	 * Sets the plot type.
	 */
	public void setPlotType(PlotType plotType) {
		// A rebuild happens only on an actual change; before the panel is added the type is just
		// stored, and `addNotify` builds it later.
		PlotType oldPlotType = this.plotType;
		this.plotType = plotType;
		if (oldPlotType != plotType)
			createNewCoordinateSystem();
		firePropertyChange("plotType", oldPlotType, plotType);
	}

	/**
	 * Returns the marker's x position.
	 */
	public double getMarkerPositionX() {
		return markerPositionX;
	}

	/**
	 * Sets the marker's x position.
	 */
	public void setMarkerPositionX(double markerPositionX) {
		// Negative values are dropped silently and fire no event; there is no upper bound here,
		// since the arrow buttons do the clamping to 1.
		if (markerPositionX < 0)
			return;
		double oldMarkerPositionX = this.markerPositionX;
		this.markerPositionX = markerPositionX;
		this.markerModel.setXValue(markerPositionX);
		firePropertyChange("markerPositionX", oldMarkerPositionX,
				markerPositionX);
	}

	/**
	 * Returns the marker's y position.
	 */
	public double getMarkerPositionY() {
		return markerPositionY;
	}

	/**
	 * Sets the marker's y position.
	 */
	public void setMarkerPositionY(double markerPositionY) {
		if (markerPositionY < 0)
			return;
		double oldMarkerPositionY = this.markerPositionY;
		this.markerPositionY = markerPositionY;
		this.markerModel.setYValue(markerPositionY);
		firePropertyChange("markerPositionY", oldMarkerPositionY,
				markerPositionY);
	}

	/**
	 * Returns the marker's color.
	 */
	public Color getMarkerColor() {
		return markerColor;
	}

	/**
	 * Sets the marker's color.
	 */
	public void setMarkerColor(Color markerColor) {
		Color oldMarkerColor = this.markerColor;
		this.markerColor = markerColor;
		// Both the Swing color and its converted form in the shared marker model are updated, so
		// the marker repaints without a rebuild.
		this.markerModel.setColor(new Color3b(markerColor));
		firePropertyChange("markerColor", oldMarkerColor, markerColor);
	}

	/**
	 * Sets whether grid to be shown in surface plot.
	 */
	public void setGridVisible(boolean gridVisible) {
		// The plot is not touched here; the `gridVisible` branch of `propertyChange` applies the
		// value to a surface plot, and each rebuild applies it again.
		boolean oldGridVisible = this.gridVisible;
		this.gridVisible = gridVisible;
		firePropertyChange("gridVisible", oldGridVisible, this.gridVisible);
	}

	/**
	 * Indicates whether grid will be shown in surface plot.
	 */
	public boolean isGridVisible() {
		return gridVisible;
	}

	/**
	 * Sets whether marker to be shown.
	 */
	public void setMarkerVisible(boolean markerVisible) {
		boolean oldMarkerVisible = this.markerVisible;
		this.markerVisible = markerVisible;
		// Written straight into the shared marker model, so it takes effect on the current plot
		// and on any plot built later.
		this.markerModel.setVisible(markerVisible);
		firePropertyChange("markerVisible", oldMarkerVisible, markerVisible);
	}

	/**
	 * Indicates whether marker to be shown.
	 */
	public boolean isMarkerVisible() {
		return markerVisible;
	}

	/**
	 * Returns the x axis model.
	 */
	public AxisModel getXAxisModel() {
		return xAxisModel;
	}

	/**
	 * Returns the y axis model.
	 */
	public AxisModel getYAxisModel() {
		return yAxisModel;
	}

	/**
	 * Returns the z axis model.
	 */
	public AxisModel getZAxisModel() {
		return zAxisModel;
	}

	/**
	 * Every control calls the matching setter, and the property events then update the other
	 * widgets; the canvas area `plotterPanel` stays empty until the first rebuild.
	 */
	private void initializeGUI() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		// initialize control bar
		ButtonGroup plotTypeGroup = new ButtonGroup();

		surfacePlotRadioButton = new JRadioButton("Surface Plot");
		// The plot type changes on mouse press; `propertyChange` then sets both radio buttons to
		// match the stored type.
		surfacePlotRadioButton.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				setPlotType(PlotType.SurfacePlot);

			}

		});

		legoPlotRadioButton = new JRadioButton("Lego Plot");
		legoPlotRadioButton.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				setPlotType(PlotType.LegoPlot);
			}

		});

		plotTypeGroup.add(surfacePlotRadioButton);
		plotTypeGroup.add(legoPlotRadioButton);

		
		interpolateDataCheckBox = new JCheckBox("Interpolate data");
		interpolateDataCheckBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Skipped while `propertyChange` is setting the box, so a programmatic update does
				// not call the setter a second time.
				if (!modifying)
					setInterpolateData(interpolateDataCheckBox.isSelected());
			}
		});
		
		showGridCheckBox = new JCheckBox("Show Grid");
		showGridCheckBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (!modifying)
					setGridVisible(showGridCheckBox.isSelected());
				
			}
		});
		
		showMarkerCheckBox = new JCheckBox("Show Marker");
		showMarkerCheckBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (!modifying)
					setMarkerVisible(showMarkerCheckBox.isSelected());
				
			}
		});

		screenshotButton = new JButton();
		screenshotButton.setIcon(screenshotIcon);
		// Captures the canvas, lets the user pick a target file, then writes a JPEG.
		screenshotButton.addActionListener(new AbstractAction() {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				JFileChooser fileChooser = new JFileChooser(lastPath);
				fileChooser.setFileFilter(new FileFilter() {

					@Override
					public String getDescription() {
						return "JPEG (*.jpeg, *.jpg)";
					}

					@Override
					public boolean accept(File f) {
						// Directories stay visible so the user can browse, and the extension check
						// ignores case because `getExtension` lower-cases it.
						String extension = getExtension(f);
						if (f.isDirectory() || extension.equals("jpg")
								|| extension.equals("jpeg"))
							return true;
						else
							return false;
					}

					/*
					 * Get the extension of a file.
					 */
					public String getExtension(File f) {
						String ext = "";
						String s = f.getName();
						int i = s.lastIndexOf('.');

						// Returns an empty extension when there is no dot, when the dot is the
						// first character, or when it is the last, so ".jpg" or "plot." do not
						// count as JPEG names.
						if (i > 0 && i < s.length() - 1) {
							ext = s.substring(i + 1).toLowerCase();
						}
						return ext;
					}

				});
				// The image is captured before the dialog opens, so it shows the canvas as it was
				// before the dialog appeared.
				BufferedImage image = getPlotterImage();
				if (fileChooser.showSaveDialog(JPlotter3D.this) == JFileChooser.APPROVE_OPTION) {
					coordinateSystem.getHeavyweightComponent().repaint();
					String selectedFileName = fileChooser.getSelectedFile()
							.getAbsolutePath();
					// The chooser's filter decides whether to append an extension: "plot" becomes
					// "plot.jpg", and "plot.png" becomes "plot.png.jpg".
					if (!fileChooser.accept(fileChooser.getSelectedFile()))
						selectedFileName += ".jpg";
					lastPath = fileChooser.getCurrentDirectory().getPath();
					saveImageAsJPEG(image, selectedFileName);
				}

			}

		});

		zoomInButton = new JButton("+");
		zoomInButton.addActionListener(new AbstractAction("+") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Zooms the current coordinate system in or out by a fixed step of 0.2 and does
				// nothing before the first rebuild.
				if (coordinateSystem != null)
					coordinateSystem.zoom(0.2);
			}
		});
		zoomOutButton = new JButton("-");
		zoomOutButton.addActionListener(new AbstractAction("-") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				if (coordinateSystem != null)
					coordinateSystem.zoom(-0.2);
			}
		});

		
		markerUpButton = new JButton("^");
		markerUpButton.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (!modifying) {
					// The step comes from the plot type: a fixed 0.005 on surface plots, or the
					// distance to the next bin on lego plots.
					double step = getMarkerStepY(1, true);
					double newValue = getMarkerPositionY() + step;
					// Clamps to the top edge, e.g. 0.998 plus 0.005 gives 1.003, which becomes 1.
					newValue = newValue > 1 ? 1 : newValue;
					if (newValue <= 1)
						setMarkerPositionY(newValue);
				}
			}

		});

		markerDownButton = new JButton("v");
		markerDownButton.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				if (!modifying) {
					double step = getMarkerStepY(-1, false);
					double newValue = getMarkerPositionY() + step;
					// Clamps to the bottom edge, e.g. 0.003 minus 0.005 becomes 0, which the
					// setter accepts.
					newValue = newValue < 0 ? 0 : newValue;
					if (newValue >= 0)
						setMarkerPositionY(newValue);
				}

			}

		});

		markerLeftButton = new JButton("<");
		markerLeftButton.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				if (!modifying) {
					double step = getMarkerStepX(-1, false);
					double newValue = getMarkerPositionX() + step;
					newValue = newValue < 0 ? 0 : newValue;
					if (newValue >= 0)
						setMarkerPositionX(newValue);
				}

			}

		});

		markerRightButton = new JButton(">");
		markerRightButton.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				if (!modifying) {
					double step = getMarkerStepX(1, true);
					double newValue = getMarkerPositionX() + step;
					newValue = newValue > 1 ? 1 : newValue;
					if (newValue <= 1)
						setMarkerPositionX(newValue);

				}
			}

		});

		// Lays the controls out in two rows: plot type radios, marker and interpolation boxes,
		// grid box, zoom buttons, then the arrow cross with the screenshot button beside the up
		// arrow.
		controlsPanel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(3, 3, 3, 3);
		controlsPanel.add(surfacePlotRadioButton, c);
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.LINE_START;
		controlsPanel.add(legoPlotRadioButton, c);
		c.gridx = 1;
		c.gridy = 0;
		c.anchor = GridBagConstraints.LINE_START;
		controlsPanel.add(showMarkerCheckBox, c);		
		c.gridx = 2;
		c.gridy = 0;
		c.anchor = GridBagConstraints.LINE_START;
		controlsPanel.add(showGridCheckBox, c);
		c.gridx = 1;
		c.gridy = 1;
		c.anchor = GridBagConstraints.LINE_START;
		controlsPanel.add(interpolateDataCheckBox, c);	
		c.gridx = 3;
		c.gridy = 0;
		c.anchor = GridBagConstraints.CENTER;
		controlsPanel.add(zoomInButton, c);	
		c.gridx = 3;
		c.gridy = 1;
		controlsPanel.add(zoomOutButton, c);	
		c.gridx = 5;
		c.gridy = 0;
		controlsPanel.add(markerUpButton, c);
		c.gridx = 5;
		c.gridy = 1;
		controlsPanel.add(markerDownButton, c);
		c.gridx = 4;
		c.gridy = 1;
		controlsPanel.add(markerLeftButton, c);
		c.gridx = 6;
		c.gridy = 1;
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.VERTICAL;
		controlsPanel.add(markerRightButton, c);
		c.gridx = 6;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		controlsPanel.add(screenshotButton, c);

		plotterPanel = new JPanel(new BorderLayout());

		// The same constraints object is reused; weighty 1 gives the plot area all the extra
		// height, while the control bar keeps weighty 0.
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.LINE_START;
		c.weighty = 1;
		mainPanel.add(plotterPanel, c);
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.LINE_START;
		c.weighty = 0;
		mainPanel.add(controlsPanel, c);

		add(mainPanel, BorderLayout.CENTER);

		// Set last, so `propertyChange` only touches widgets once every one of them exists.
		guiInitialized = true;
	}

	/**
	 * Screenshots use the on-screen capture; the off-screen variant is not called from here.
	 */
	private BufferedImage getPlotterImage() {
		return getPlotterImageOnScreen();
	}

	/**
	 * Copies the screen pixels inside the canvas bounds, so anything drawn over that area is
	 * captured too; Robot failures print a stack trace and return null.
	 */
	private BufferedImage getPlotterImageOnScreen() {
		Canvas3D canvas = coordinateSystem.getHeavyweightComponent();
		Point p = new Point();
		p = canvas.getLocationOnScreen();
		Rectangle bounds = new Rectangle(p.x, p.y, canvas.getWidth(),
				canvas.getHeight());
		try {
			Robot robot = new Robot(getGraphicsConfiguration().getDevice());
			return robot.createScreenCapture(bounds);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Renders a clone of the coordinate system into an off-screen canvas that is as large as the
	 * on-screen canvas, and returns the resulting image.
	 */
	private BufferedImage getPlotterImageOffScreen() {
		CoordinateSystem3D offscreenCoordinateSystem = null;
		try {
			offscreenCoordinateSystem = (CoordinateSystem3D) coordinateSystem
					.clone();

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		Canvas3D offscreenCanvas = offscreenCoordinateSystem
				.getHeavyweightComponent(true);
		Rectangle screenRect = coordinateSystem.getHeavyweightComponent()
				.getGraphicsConfiguration().getBounds();
		int screenWidth = (int) screenRect.getWidth();
		int screenHeight = (int) screenRect.getHeight();

		// The off-screen Screen3D takes the pixel size of the screen device holding the on-screen
		// canvas, with physical size derived through `METERS_PER_PIXEL`.
		offscreenCanvas.getScreen3D().setSize(screenWidth, screenHeight);
		offscreenCanvas.getScreen3D().setPhysicalScreenWidth(
				screenWidth * METERS_PER_PIXEL);
		offscreenCanvas.getScreen3D().setPhysicalScreenHeight(
				screenHeight * METERS_PER_PIXEL);

		int imageWidth = coordinateSystem
				.getHeavyweightComponent()
				.getWidth();
		int imageHeight = coordinateSystem
				.getHeavyweightComponent()
				.getHeight();
		BufferedImage bImage = new BufferedImage(imageWidth, imageHeight,
				BufferedImage.TYPE_INT_ARGB);

		ImageComponent2D image = new ImageComponent2D(ImageComponent.FORMAT_RGBA, bImage, true, false);
		image.setCapability(ImageComponent.ALLOW_IMAGE_READ);
		image.setCapability(ImageComponent.ALLOW_IMAGE_WRITE);

		// Waits for any pending off-screen render, attaches the RGBA buffer, then starts the
		// renderer before the buffer's image is read back.
		offscreenCanvas.waitForOffScreenRendering();
		offscreenCanvas.setOffScreenBuffer(image);
		offscreenCanvas.startRenderer();

		return offscreenCanvas.getOffScreenBuffer().getImage();
	}

	/**
	 * Maps a bin index to an axis coordinate: `flag` true uses the x range and count, false the y
	 * range; e.g. if `range.value` gives 0.25 with min 2 and max 6, the result is 2 + 0.25 * 4 =
	 * 3.
	 */
	private Double GetValue(Integer key, boolean flag, final PlotData3D param) {

			if (flag) {
				final PlotData3D data = (PlotData3D) param;
				
				final BinnedRange range = new BinnedRange(data.getXValuesCount());				
				return data.getXMin()+ range.value(key + 1, flag)
						* (data.getXMax() - data.getXMin());			
			} 
			
				final PlotData3D data = (PlotData3D) param;
				final BinnedRange range = new BinnedRange(data.getYValuesCount());

				return data.getYMin() + range.value(key + 1, flag)
						* (data.getYMax() - data.getYMin());			
		 
	}
	
	/**
	 * Builds resampled data with the same x and y counts as the input, whose z values come from
	 * linear interpolation over the original points; null or empty input comes back as is.
	 */
	private PlotData3D createEquidistantData(final PlotData3D data) {
		if (!PlotData3D.isNullOrEmpty(data)) {

			// Both parameter functions call `GetValue`, so the axis they produce is chosen by the
			// `flag` passed with each call, not by which function is used.
			PlotData3D equidistantData = new RelayPlotData3D(
					new ParametrizedFunction<Integer, Double> (data) {					
						@Override
						public Double value(Integer key, boolean flag) {							
							return GetValue(key, flag, (PlotData3D)this.param); 													
				 		}
					},data.getXValuesCount(),
					new ParametrizedFunction<Integer, Double> (data) {					
						@Override
						public Double value(Integer key, boolean flag) {							
							return GetValue(key, flag, (PlotData3D)this.param); 													
				 		}					
					},data.getYValuesCount(), new LinearInterpolatingFunction(data.getX(), data
					.getY(), data.getZ()));
			
			return equidistantData;
		}
		return data;

	}

	private void createNewCoordinateSystem() {
		// Does nothing until the panel is added and a plot type is set, so early setter calls only
		// store their values.
		if (added && getPlotType() != null) {
			// A 1 by 1 size is used for the first canvas; later rebuilds keep the old canvas size
			// so the layout does not jump.
			int height = 1;
			int width = 1;

			CoordinateSystem3D oldCoordinateSystem = coordinateSystem;
			if (coordinateSystem != null) {				
				width = coordinateSystem.getHeavyweightComponent().getWidth(); 
				height = coordinateSystem.getHeavyweightComponent().getHeight();
				plotterPanel.remove(coordinateSystem.getHeavyweightComponent());
				// The old canvas is taken out of the panel and disposed before its replacement is
				// created.
				coordinateSystem.dispose();

			}

			// The local variable shadows the field; it holds the raw data or its resampled form.
			PlotData3D plotData = getInterpolateData() ? createEquidistantData(this.plotData) : this.plotData; 
			plot3D = createPlot(getPlotType(), plotData);
			coordinateSystem = new CoordinateSystem3D(plot3D, xAxisModel, yAxisModel, zAxisModel);
			coordinateSystem.getHeavyweightComponent().setSize(width, height);
			coordinateSystem.getHeavyweightComponent().setPreferredSize(new Dimension(width,height));
			plotterPanel.add(coordinateSystem.getHeavyweightComponent());
			// Called after the heavyweight canvas has been added to `plotterPanel`.
			coordinateSystem.initializeLightweightComponent();
			// Listeners see the old and the new coordinate system so they can move any state they
			// keep on it.
			firePropertyChange("coordinateSystem", oldCoordinateSystem,
					coordinateSystem);
			
			// Zoom and grid settings live on this panel, so they are pushed into the new canvas
			// and plot after each rebuild.
			Component plotterComponent = getPlotterComponent();
			if (plotterComponent!= null && plotterComponent instanceof JZoomableCanvas3D) {
				((JZoomableCanvas3D)plotterComponent).setZoomFactor(zoomFactor);
				((JZoomableCanvas3D)plotterComponent).setUseZoom(useZoom);
			}
			if (plot3D instanceof SurfacePlot) {
				SurfacePlot surfacePlot = (SurfacePlot)plot3D;
				surfacePlot.setGridVisible(isGridVisible());
			}
			System.gc();
		}
	}

	/**
	 * Pairs each plot type with its marker factory and attaches the shared marker model; the
	 * exception is reached only for an enum constant with no case here.
	 */
	private Plot3D createPlot(PlotType plotType, PlotData3D data) {
		Plot3D plot = null;
		switch (plotType) {
		case SurfacePlot:
			plot = new SurfacePlot(data, rainbowFunction);
			plot.setMarker3dFactory(surfacePlotMarker);
			break;
		case LegoPlot:
			plot = new LegoPlot(data, rainbowFunction);
			plot.setMarker3dFactory(legoPlotMarker);
			break;
		}
		if (plot != null) {
			plot
					.setMarker3DModel(markerModel);
			return plot;
		}
		throw new RuntimeException("invalid plot type");
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Ignores events raised while it is already updating widgets, and events fired before the
		// GUI exists; events for data, labels, marker position, color and zoom are not handled
		// here.
		if (!modifying && guiInitialized) {
			modifying = true;
			if (evt.getPropertyName().equals("plotType")) {
				legoPlotRadioButton.setSelected(getPlotType()==PlotType.LegoPlot);
				surfacePlotRadioButton.setSelected(getPlotType()==PlotType.SurfacePlot);
				// The grid option applies only to surface plots, so the box is disabled for lego
				// plots.
				showGridCheckBox.setEnabled(getPlotType() == PlotType.SurfacePlot);
			} else if (evt.getPropertyName().equals("interpolateData")) {
				interpolateDataCheckBox.setSelected(getInterpolateData());
			} else if (evt.getPropertyName().equals("gridVisible")) {
				if (plot3D instanceof SurfacePlot) {
					SurfacePlot surfacePlot = (SurfacePlot)plot3D;
					surfacePlot.setGridVisible(isGridVisible());
				}
			} else if (evt.getPropertyName().equals("markerVisible")) {
				showMarkerCheckBox.setSelected(isMarkerVisible());				
			}
			modifying = false;
		}
	}

	
	/**
	 * Returns a signed change in normalized y: surface plots and a missing plot use `steps *
	 * minStep`, and lego plots move to the neighbouring bin's coordinate.
	 */
	private double getMarkerStepY(int steps, boolean flag) {
		if (plot3D instanceof SurfacePlot)
			return steps*minStep;
		
		if (plot3D instanceof LegoPlot) {			
			PlotData3D plotData = plot3D.getNormalizedData();
			// Finds the bin next to the current marker; e.g. if it returns index 1 over normalized
			// values 0, 0.25, 0.5, a step of 1 yields 0.5 - 0.25 = 0.25.
			int index = MathUtils.searchIndexOfNeighbour(this.getMarkerPositionY(),
					plotData.getY(), NeighbourSide.Left, flag);
						
			double markerPosition = plotData.yAt(index);
			if (index + steps <= plotData.getYValuesCount() - 1
					&& index + steps >= 0)
				return plotData.yAt(index + steps) - markerPosition;
			else if (index + steps == plotData.getYValuesCount()) {
				return plotData.yAt(index);
			} else if (index + steps < 0) {
				return steps;
			}
		}
		return steps*minStep;
	}

	/**
	 * Same stepping rules as `getMarkerStepY`, applied to the x values and the x count of the
	 * normalized data.
	 */
	private double getMarkerStepX( int steps, boolean flag) {
		if (plot3D instanceof SurfacePlot)
			return steps*minStep;
		
		if (plot3D instanceof LegoPlot) {
			PlotData3D plotData = plot3D.getNormalizedData();			
			int index = MathUtils.searchIndexOfNeighbour(this.getMarkerPositionX(),
					plotData.getX(), NeighbourSide.Left, flag);
			
			double markerPosition = plotData.xAt(index);
			if ((index + steps) <= (plotData.getXValuesCount() - 1) && (index + steps) >= 0)
				return plotData.xAt(index + steps) - markerPosition;
			else if (index + steps == plotData.getXValuesCount()) {
				return plotData.xAt(index);
			} else if (index + steps < 0) {
				return steps;
			}
		}
		return steps*minStep;
	}

	/**
	 * Assigned once by the static initializer near the top of the class.
	 */
	static ImageIcon screenshotIcon;


	/**
	 * Normalized step for surface plots, which gives 200 presses to cross the range 0 to 1.
	 */
	private double minStep = 0.005;

	/**
	 * Paints the component into an RGB image of its current size; a zero width or height makes the
	 * BufferedImage constructor throw before the try block is reached.
	 */
	public void saveComponentAsJPEG(Component myComponent, String filename) {
		Dimension size = myComponent.getSize();
		BufferedImage myImage = new BufferedImage(size.width, size.height,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = myImage.createGraphics();
		myComponent.paint(g2);
		try {
			this.saveImageAsJPEG(myImage, filename);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Encodes through the `com.sun.image.codec.jpeg` encoder with the quality set from `quality`;
	 * failures are printed, not thrown, so callers get no error signal.
	 */
	protected void saveImageAsJPEG(BufferedImage bi, String filename) {
		float quality = 100f;

		try {
			// Create a stream to the file we'll be creating
			OutputStream out = null;
			// The stream is closed only after a successful encode.
			out = new FileOutputStream(filename);

			if (out != null) {
				// The JPEGImageEncoder class is from com.sun.image.codec.*
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
				JPEGEncodeParam encodeParam = encoder
						.getDefaultJPEGEncodeParam(bi);
				encodeParam.setQuality(quality, false);
				encoder.setJPEGEncodeParam(encodeParam);

				// Encode the image
				encoder.encode(bi);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the CoordinateSystem3D used to display the plot.
	 */
	protected CoordinateSystem3D getCoordinateSystem() {
		return coordinateSystem;		
	}

	/**
	 * Returns the plotter component (Canvas3D).
	 */
	public Component getPlotterComponent() {
		// Returns null until the first rebuild has created a coordinate system.
		if (coordinateSystem != null) {
			return coordinateSystem.getHeavyweightComponent();
		}
		return null;
		
	}
	
	/**
	 * Sets the zoom factor.
	 */
	public void setZoomFactor(double zoomFactor) {
		double oldZoomFactor = this.zoomFactor;
		// Stored even when no zoomable canvas exists yet, so the next rebuild can apply it.
		this.zoomFactor = zoomFactor;
		Component plotterComponent = getPlotterComponent();
		if (plotterComponent!= null && plotterComponent instanceof JZoomableCanvas3D)
			((JZoomableCanvas3D)plotterComponent).setZoomFactor(zoomFactor);
		firePropertyChange("zoomFactor", oldZoomFactor, zoomFactor);
	}
	
	/**
	 * Gets the zoom factor.
	 */
	public double getZoomFactor() {
		return this.zoomFactor;
	}

	/**
	 * Sets if zoom should be used.
	 */
	public void setUseZoom(boolean useZoom) {
		boolean oldUseZoom = this.useZoom;
		// Applied at once only when the current canvas supports zoom; otherwise the next rebuild
		// applies it.
		this.useZoom = useZoom;
		Component lightweightComponent = getPlotterComponent();
		if (lightweightComponent != null &&  lightweightComponent instanceof JZoomableCanvas3D)
			((JZoomableCanvas3D)lightweightComponent).setUseZoom(useZoom);
		firePropertyChange("useZoom", oldUseZoom, useZoom);
	}
	
	/**
	 * Gets if zoom should be used.
	 */
	public boolean getUseZoom() {
		return this.useZoom;
	}

}
