/*
 * Builds an interactive demo frame around one coordinate system, c1, shown in the north area, with
 * controls in the south. Two normalized data sets are prepared once and the current one is kept in
 * data. The radio buttons discard c1 and build a new surface or lego plot over that data, with the
 * shared axis models, color function and marker model. Marker buttons, the color field, check
 * boxes and axis fields then change these shared models or the current plot in place.
 * saveComponentAsJPEG and getScreenShot3D offer two ways to turn a component or canvas into an
 * image file.
 */
package sie.j3d.plot.demo;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.media.j3d.Canvas3D;
import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.vecmath.Color3b;

import org.freehep.j3d.plot.AxisModel;
import org.freehep.j3d.plot.ColorFunction;
import org.freehep.j3d.plot.CoordinateSystem3D;
import org.freehep.j3d.plot.LegoPlot;
import org.freehep.j3d.plot.Marker3D;
import org.freehep.j3d.plot.Marker3DFactory;
import org.freehep.j3d.plot.Marker3DModel;
import org.freehep.j3d.plot.NormalizedData;
import org.freehep.j3d.plot.Plot3D;
import org.freehep.j3d.plot.PlotData3D;
import org.freehep.j3d.plot.RainbowColorFunction;
import org.freehep.j3d.plot.SurfacePlot;

import sie.j3d.plot.LegoPlotMarker3D;
import sie.j3d.plot.RandomData;
import sie.j3d.plot.SurfaceMarker3D;
import sie.math.BivariateRealFunction;
import sie.math.LinearInterpolatingFunction;

public class TestPlotter3D extends JFrame {
	/**
	 * Coordinate system currently in the frame; the plot type actions replace it, so listeners
	 * read it through the field on each event instead of keeping a reference.
	 */
	CoordinateSystem3D c1;
	PlotData3D scatteredData;
	PlotData3D equidistantData;
	/**
	 * Data set in effect, either scatteredData or equidistantData; the plot type actions build new
	 * plots from it, so a data choice carries over a plot type switch.
	 */
	PlotData3D data;
	/**
	 * Set once to the first surface plot; the radio actions declare their own local plot and do
	 * not reassign this field.
	 */
	Plot3D plot;
	Plot3D surfacePlot;
	Plot3D legoPlot;
	/**
	 * Axis models shared by every coordinate system built here, so ranges set through
	 * MinMaxKeyListener stay in effect after the plot type changes.
	 */
	AxisModel xAxis = new AxisModel(0.1, 0, 100, "X Axis",false);
	AxisModel yAxis = new AxisModel(0.1, 0, 100, "Y Axis",false);
	AxisModel zAxis = new AxisModel(0.1, 0, 100, "Z Axis",false);
	JButton screenshotButton = new JButton("test");
	/**
	 * Marker factories matching the plot types: surface plots get SurfaceMarker3D and lego plots
	 * LegoPlotMarker3D, set on each new plot.
	 */
	Marker3DFactory surfacePlotMarker = new Marker3DFactory() {
		@Override
		public Marker3D createMarker3D(final Plot3D plot, final Marker3DModel model) {
			return new SurfaceMarker3D(plot, model);
		}
	};
	Marker3DFactory legoPlotMarker = new Marker3DFactory() {
		@Override
		public Marker3D createMarker3D(final Plot3D plot, final Marker3DModel model) {
			return new LegoPlotMarker3D(plot, model);
		}
	};
	ColorFunction colorFunction = new RainbowColorFunction();
	/**
	 * Single marker model handed to every plot built here, so the marker's color, position and
	 * visibility carry over when the plot type is switched.
	 */
	Marker3DModel activeMarker = new Marker3DModel(new Color3b(Color.BLUE),true);
	
	private static final long serialVersionUID = 877764326356782156L;
	
	public TestPlotter3D() {
		this.setLayout(new BorderLayout());
		int xValues = 25;
		int yValues = 25;
		// Built from 25 x values, 25 y values, the function (sin x + 1) * y^2 * x^2 and a fixed
		// seed; at x = 1, y = 2 the function gives about 1.841 * 4 * 1 = 7.37 before
		// normalization.
		equidistantData = new NormalizedData(new RandomData(xValues,
					yValues, new BivariateRealFunction() {
						public double value(double x, double y) {
							return (Math.sin(x)+1) * (y * y) * (x * x);
					}
				},6842891L
					));
		scatteredData = new NormalizedData(RandomData.getSampleData());
	    new LinearInterpolatingFunction(scatteredData.getX(),scatteredData.getY(),scatteredData.getZ());
		data = scatteredData;
		Plot3D s1 = new SurfacePlot(data,colorFunction);
		s1.setMarker3DModel(activeMarker);
		s1.setMarker3dFactory(surfacePlotMarker);
		Plot3D s2 = new LegoPlot(data,colorFunction);

		c1 = new CoordinateSystem3D(s1, xAxis, yAxis, zAxis);
		CoordinateSystem3D c2 = new CoordinateSystem3D(s2, xAxis, yAxis, zAxis);
		
		// Both size and preferred size are set because BorderLayout takes the north component's
		// height from its preferred size; without it the canvas may get no height.
		c1.getHeavyweightComponent().setSize(500,500);
		c1.getHeavyweightComponent().setPreferredSize(new Dimension(500,500));
		c2.getHeavyweightComponent().setSize(500,500);
		c2.getHeavyweightComponent().setPreferredSize(new Dimension(500,500));
		
		add(c1.getHeavyweightComponent(), BorderLayout.NORTH);
		plot = s1;
		legoPlot = s2;
		surfacePlot = s1;
		
		
		
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout(controlPanel,BoxLayout.Y_AXIS));
		
		JPanel plotTypePanel =new JPanel(new FlowLayout());
		final JRadioButton surfacePlotRadioButton = new JRadioButton();
		surfacePlotRadioButton.setAction(new AbstractAction("Surface Plot") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				// The old canvas is removed first so only the new coordinate system stays in the
				// north area; the new one is built over the current data with the surface marker
				// factory.
				TestPlotter3D.this.remove(c1.getHeavyweightComponent());
				Plot3D plot = new SurfacePlot(data,colorFunction);
				plot.setMarker3dFactory(surfacePlotMarker);
				
				c1 = new CoordinateSystem3D(plot, xAxis, yAxis, zAxis);
				
				plot.setMarker3DModel(activeMarker);
				
				
				TestPlotter3D.this.add(c1.getHeavyweightComponent(), BorderLayout.NORTH);
				
				c1.getHeavyweightComponent().setPreferredSize(new Dimension(500,500));
				c1.getHeavyweightComponent().setSize(500,500);
			}
		});

		
		final JRadioButton legoPlotRadioButton = new JRadioButton();
		legoPlotRadioButton.setAction(new AbstractAction("Lego Plot") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Same steps as the surface action but with a lego plot and the lego marker
				// factory; the old plot and its canvas are dropped.
				TestPlotter3D.this.remove(c1.getHeavyweightComponent());
				Plot3D plot = new LegoPlot(data,colorFunction);
				plot.setMarker3dFactory(legoPlotMarker);
				c1 = new CoordinateSystem3D(plot, xAxis, yAxis, zAxis);
				plot.setMarker3DModel(activeMarker);
				c1.getHeavyweightComponent().setPreferredSize(new Dimension(500,500));
				c1.getHeavyweightComponent().setSize(500,500);
				
				TestPlotter3D.this.add(c1.getHeavyweightComponent(), BorderLayout.NORTH);
			}
		});
		
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(surfacePlotRadioButton);
		buttonGroup.add(legoPlotRadioButton);
		
		plotTypePanel.add(surfacePlotRadioButton);
		plotTypePanel.add(legoPlotRadioButton);
		
		JButton l = new JButton("<");
		l.setAction(new AbstractAction("<") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				Marker3DModel activeMarker = plot.getMarker3DModel();
				// Steps of 0.01 are applied only if the result stays within 0..1; from x = 0.005
				// the step gives -0.005, which is rejected, so the marker stays there and cannot
				// reach 0 exactly.
				double newValue = activeMarker.getXValue()-0.01;
				if(newValue>=0)activeMarker.setXValue(newValue);
			}
		});

		JButton r = new JButton(">");
		r.setAction(new AbstractAction(">") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				Marker3DModel activeMarker = plot.getMarker3DModel();
				// Mirror of the left step: from 0.995 the result 1.005 exceeds 1 and the move is
				// skipped.
				double newValue = activeMarker.getXValue()+0.01;
				if(newValue<=1)activeMarker.setXValue(newValue);
				
			}
		});

		JButton u = new JButton("Up");
		u.setAction(new AbstractAction("Up") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				Marker3DModel activeMarker = plot.getMarker3DModel();
				double newValue = activeMarker.getYValue()+0.01;
				if(newValue<=1)activeMarker.setYValue(newValue);
			}
		});

		JButton d = new JButton("Down");
		d.setAction(new AbstractAction("Down") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				// Uses the activeMarker field directly, whereas the other three buttons ask plot
				// for its marker model.
				double newValue = activeMarker.getYValue()-0.01;
				if(newValue>=0)activeMarker.setYValue(newValue);
			}
		});
		
		JLabel colorLabel = new JLabel("Color: ");
		
		JTextField colorTextField = new JTextField();
		colorTextField.setColumns(6);
		
		colorTextField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter parses the text as hexadecimal RGB; for "FF8000", i = 0xFF8000, giving
					// r = 0xFF, g = 0x80, b = 0x00. Only the low 24 bits count, and text that is
					// not hex throws NumberFormatException, leaving the color unchanged.
					int i = Integer.parseInt(((JTextField) e.getSource()).getText(), 16);
					// The byte casts turn values above 127 into negatives, e.g. 0xFF becomes -1
					// and 0x80 becomes -128, keeping the same bit pattern in the bytes Color3b
					// stores.
					byte r = (byte) ((i >> 16) & 0xff);
					byte g = (byte) ((i >> 8) & 0xff);
					byte b = (byte) (i & 0xff);
					Marker3DModel activeMarker = plot.getMarker3DModel();
					activeMarker.setColor(new Color3b(r,g,b));
				}
			}
		});
		
		JCheckBox dataSwitch = new JCheckBox("Scattered",true);
		dataSwitch.setAction(new AbstractAction("Scattered") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				if(((JCheckBox) e.getSource()).isSelected()) {
					// The current plot gets the new data and the data field is updated too, so a
					// later plot type switch keeps the chosen set; checked means scattered,
					// unchecked means equidistant.
					c1.getPlot().setData(scatteredData);
					data = scatteredData;
				} else {
					c1.getPlot().setData(equidistantData);
					data = equidistantData;
				}
				System.gc();
			}
		});
		
		JCheckBox gridSwitch = new JCheckBox("Show Grid",true);
		gridSwitch.setAction(new AbstractAction("Show Grid") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				// Only surface plots take a grid setting; with a lego plot showing, the box
				// toggles but the plot is left as is.
				if(c1.getPlot() instanceof SurfacePlot) {
				SurfacePlot plot= (SurfacePlot) c1.getPlot();
				plot.setGridVisible(((JCheckBox) e.getSource()).isSelected());
				}
			}
		});
		
		
		
		JCheckBox markerSwitch = new JCheckBox("Show marker",true);
		markerSwitch.setAction(new AbstractAction("Show marker") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				Marker3DModel activeMarker = plot.getMarker3DModel();
				activeMarker.setVisible(((JCheckBox) e.getSource()).isSelected());
			}
		});
		
		screenshotButton = new JButton("Screenshot");
		screenshotButton.setAction(new AbstractAction("Screenshot") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
			}
		});
		
		JPanel plotControlPanel = new JPanel(new FlowLayout());
		plotControlPanel.add(dataSwitch);
		plotControlPanel.add(gridSwitch);
		plotControlPanel.add(markerSwitch);
		plotControlPanel.add(screenshotButton);
		
		
		colorTextField.setColumns(6);
		
		JPanel markerControlPanel = new JPanel(new FlowLayout());
		markerControlPanel.add(l);
		markerControlPanel.add(r);
		markerControlPanel.add(u);
		markerControlPanel.add(d);
		markerControlPanel.add(colorLabel);
		markerControlPanel.add(colorTextField);
		
		// Nine rows of two columns hold the 18 label and field pairs added below.
		JPanel axesPanel = new JPanel(new GridLayout(9,2));
		JTextField zAxisCaptionTextField = new JTextField(20);
		zAxisCaptionTextField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER) {
					JTextField t = (JTextField) e.getSource();
					// Caption fields act on Enter and go through c1 at event time, so they label
					// whichever coordinate system is current.
					c1.getZAxisModel().setLabel(t.getText());
				}
			}
		});
		JTextField yMinTextField = new JTextField();
		yMinTextField.addKeyListener(new MinMaxKeyListener(yAxis,0));
		JTextField xMinTextField = new JTextField(5);
		xMinTextField.addKeyListener(new MinMaxKeyListener(xAxis,0));
		JTextField zMinTextField = new JTextField(5);
		zMinTextField.addKeyListener(new MinMaxKeyListener(zAxis,0));
		
		JTextField yMaxTextField = new JTextField(5);
		yMaxTextField.addKeyListener(new MinMaxKeyListener(yAxis,1));
		JTextField xMaxTextField = new JTextField(5);
		xMaxTextField.addKeyListener(new MinMaxKeyListener(xAxis,1));
		JTextField zMaxTextField = new JTextField(5);
		zMaxTextField.addKeyListener(new MinMaxKeyListener(zAxis,1));
		
		JTextField yAxisCaptionTextField = new JTextField(20);
		yAxisCaptionTextField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER) {
					JTextField t = (JTextField) e.getSource();
					c1.getYAxisModel().setLabel(t.getText());
				}
			}
		});
		JTextField xAxisCaptionTextField = new JTextField(20);
		xAxisCaptionTextField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER) {
					JTextField t = (JTextField) e.getSource();
					c1.getXAxisModel().setLabel(t.getText());
				}
			}
		});
		
		JLabel zAxisLabel = new JLabel("Z-Axis caption: ");
		JLabel yAxisLabel = new JLabel("Y-Axis caption: ");
		JLabel xAxisLabel = new JLabel("X-Axis caption: ");
		JLabel zMinLabel = new JLabel("Z min: ");
		JLabel yMinLabel = new JLabel("Y min: ");
		JLabel xMinLabel = new JLabel("X min: ");
		JLabel zMaxLabel = new JLabel("Z max: ");
		JLabel yMaxLabel = new JLabel("Y max: ");
		JLabel xMaxLabel = new JLabel("X max: ");
		
		// The explicit indices 0 to 17 must be added in this order, since Container.add with an
		// index larger than the current child count throws IllegalArgumentException.
		axesPanel.add(xAxisLabel,0);
		axesPanel.add(xAxisCaptionTextField,1);
		axesPanel.add(xMinLabel,2);
		axesPanel.add(xMinTextField,3);
		axesPanel.add(xMaxLabel,4);
		axesPanel.add(xMaxTextField,5);
		axesPanel.add(yAxisLabel,6);
		axesPanel.add(yAxisCaptionTextField,7);
		axesPanel.add(yMinLabel,8);
		axesPanel.add(yMinTextField,9);
		axesPanel.add(yMaxLabel,10);
		axesPanel.add(yMaxTextField,11);
		axesPanel.add(zAxisLabel,12);
		axesPanel.add(zAxisCaptionTextField,13);
		axesPanel.add(zMinLabel,14);
		axesPanel.add(zMinTextField,15);
		axesPanel.add(zMaxLabel,16);
		axesPanel.add(zMaxTextField,17);
		
		
		controlPanel.add(plotTypePanel);
		controlPanel.add(markerControlPanel);
		controlPanel.add(plotControlPanel);
		controlPanel.add(axesPanel);
		
		this.add(controlPanel, BorderLayout.SOUTH);
		
		setSize(450,820);
		setVisible(true);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
	
	public static void main(String[] args) {
		new TestPlotter3D();
	}
	
	public class MinMaxKeyListener extends KeyAdapter {
		/**
		 * type selects the bound: MIN sets the axis minimum and any other value, not just MAX,
		 * sets the maximum.
		 */
		static final int MIN = 0;
		static final int MAX = 1;
		int type;
		AxisModel axisModel;
		
		public MinMaxKeyListener(AxisModel axisModel, int type) {
			this.axisModel = axisModel;
			this.type = type;
		}
		
		/**
		 * On Enter the field text is parsed as a double and written to the axis model given at
		 * construction; text that is not a number throws NumberFormatException and the axis is
		 * left unchanged.
		 */
		public void keyPressed(KeyEvent e) {
			if(e.getKeyCode()==KeyEvent.VK_ENTER) {
				switch(type) {
					case MIN:
						axisModel.setMin(Double.parseDouble(((JTextField) e.getSource()).getText()));
					break;
					default:
						axisModel.setMax(Double.parseDouble(((JTextField) e.getSource()).getText()));
				}
			}
		}
		
	}
	
	/**
	 * Paints the component into an RGB image of its current size and writes it as JPEG; a
	 * component of zero width or height makes the BufferedImage constructor throw before the try.
	 * Encoding and file errors are printed, not thrown.
	 */
	public void saveComponentAsJPEG(Component myComponent, String filename) {
		Dimension size = myComponent.getSize();
		BufferedImage myImage = new BufferedImage(size.width,size.height,BufferedImage.TYPE_INT_RGB);
		Graphics2D g2=myImage.createGraphics();
		myComponent.paint(g2);
		try{
			OutputStream out = new FileOutputStream(filename);
			JPEGImageEncoder encoder= JPEGCodec.createJPEGEncoder(out);
			encoder.encode(myImage);
			out.close();
		}catch(Exception e){
			System.out.println(e);
		}
		
	}
	
	/**
	 * Copies the canvas's on-screen pixels with Robot, so anything overlapping the canvas on
	 * screen ends up in the PNG. The canvas must be showing, since getLocationOnScreen runs
	 * outside the try and throws IllegalComponentStateException otherwise. The image goes to a
	 * fixed file path.
	 */
	protected void getScreenShot3D(Canvas3D canvas){
		Point p = new Point();

		p= canvas.getLocationOnScreen();

		Rectangle bounds = new java.awt.Rectangle(p.x, p.y, canvas.getWidth(), canvas.getHeight());
		
		try {
            Robot robot = new Robot(getGraphicsConfiguration().getDevice());
            BufferedImage buff = robot.createScreenCapture(bounds);
            ImageIO.write(buff, "png", new File("C:\\screenie.png"));
       } catch(Exception e) { e.printStackTrace(); }
 }

}
