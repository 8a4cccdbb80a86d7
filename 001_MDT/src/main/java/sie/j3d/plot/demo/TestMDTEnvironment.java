/*
 * Sets up a demo frame that mixes a heavyweight 3D plot canvas with lightweight Swing panels. The
 * constructor places a wrapped surface plot, a label and two buttons on an absolutely positioned
 * panel. "Test" starts a thread that lays a transparent panel over the frame on the layered pane's
 * drag layer, and "Showing?" adds a 1000x1000 non-opaque panel on the popup layer. createPlotter
 * builds a plot and stores its coordinate system in plotter, so each call replaces that field. The
 * nested transparent panel and the reflection helper register an empty mixing cutout shape for a
 * component.
 */
package sie.j3d.plot.demo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.freehep.j3d.plot.AxisModel;
import org.freehep.j3d.plot.CoordinateSystem3D;
import org.freehep.j3d.plot.SurfacePlot;

import sie.j3d.plot.RandomData;

public class TestMDTEnvironment extends JFrame{
	private static final long serialVersionUID = -2952250172809284254L;
	/**
	 * Coordinate system built by the latest createPlotter call; each call to createPlotter
	 * overwrites it.
	 */
	CoordinateSystem3D plotter;
	
	
	public class TransparentPanel extends JPanel
	{
		private static final long serialVersionUID = 1L;

		public TransparentPanel() {
		this(new FlowLayout());
	}
	
	public TransparentPanel(LayoutManager mgr) {
		super(mgr);
		// The super call is needed because this class's own setOpaque discards every call, so this
		// is the only way the panel becomes non-opaque.
		super.setOpaque(false);
		// An empty Rectangle is registered as the cutout shape; if the helper could not find its
		// method, this call does nothing.
		AWTUtilitiesClass.setMixingCutoutShape(this, new Rectangle());		
	}
	
	/**
	 * Overridden so that later setOpaque calls have no effect and the panel stays transparent.
	 */
	public void setOpaque(boolean isOpaque) {
		// ignored
	}
	};
	public static class AWTUtilitiesClass {
	/**
	 * Holds the method found by reflection, or stays null when the class or method cannot be
	 * found, which turns setMixingCutoutShape into a no-op.
	 */
	private static Method mSetComponentMixing;
	
	static {
		try {	
			// Class des Typs ermitteln
			Class awtUtilitiesClass = Class.forName("com.sun.awt.AWTUtilities");        	
			// Methode ermitteln
			mSetComponentMixing = awtUtilitiesClass.getMethod(
			"setComponentMixingCutoutShape", Component.class, Shape.class);        	
		}
		catch (Exception ex) {        	
			// Die Methode ist nicht vorhanden
			ex.printStackTrace();
		}
	}
	
	/**
	 * Calls the static method with a null receiver; exceptions from invoke are printed and
	 * swallowed, so callers never see a failure.
	 */
	public static void setMixingCutoutShape(Component c, Shape s) {
		if (mSetComponentMixing != null) {
			 try {
			// Und aufrufen
			mSetComponentMixing.invoke(null, c, s);
			 } catch (Exception ex) {
			 	ex.printStackTrace();
			 }
		}
	}
	};
	
	JLabel showingLabel=new JLabel();
	Component c;
	
	
	
	public TestMDTEnvironment(){
		setLayout(new BorderLayout());
		// Null layout: children are placed only by their own setSize and setLocation, so each
		// component added below needs both or it stays at size zero.
		JPanel panel = new JPanel(null);
		c = createPlotter();
		c.setLocation(10, 10);
		JButton button = new JButton("Test");
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Runs on a new thread, not the event dispatch thread; the overlay it adds is
				// sized from the frame's size at the moment the thread runs.
				new TestThreadWindow(TestMDTEnvironment.this).start();
			}	
		});
		button.setSize(100, 50);
		button.setLocation(10, 350);
		JButton displayShowingFlagButton = new JButton("Showing?");
		displayShowingFlagButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				 JPanel tPanel = new JPanel();
			        tPanel.setSize(1000,1000);
			        tPanel.setLocation(0,0);
			        tPanel.setOpaque(false);
			     getLayeredPane().add(tPanel,JLayeredPane.POPUP_LAYER);

			}
		});
		displayShowingFlagButton.setSize(100, 50);
		displayShowingFlagButton.setLocation(10, 410);
		
		showingLabel.setSize(100, 20);
		showingLabel.setLocation(10, 470);

		panel.add(button);
		panel.add(displayShowingFlagButton);
		panel.add(showingLabel);
		panel.add(c);
		add(panel);
	}
	/**
	 * Wraps the plot's heavyweight component in a 300x300 JPanel and returns the wrapper; as a
	 * side effect the plotter field is replaced.
	 */
	public Component createPlotter(){
		SurfacePlot s = new SurfacePlot(RandomData.getSampleData());
		AxisModel axis = new AxisModel(0.1, 0, 100, "Axis",false);
		plotter = new CoordinateSystem3D(s, axis, axis, axis);
		plotter.getHeavyweightComponent().setPreferredSize(new Dimension(300,300));
		plotter.getHeavyweightComponent().setSize(300,300);
		
		
		JComponent panel = new JPanel();
		panel.add(plotter.getHeavyweightComponent());
		panel.setSize(300, 300);
		
		return panel;
	}
	
	public static void main(String [] args){
		TestMDTEnvironment t = new TestMDTEnvironment();
		t.setVisible(true);
		t.setDefaultCloseOperation(EXIT_ON_CLOSE);
		t.setSize(700,500);
	}
	 
    public class TestThread extends Thread  {
 
    	TestMDTEnvironment frame;
    	
        public TestThread(TestMDTEnvironment frame) {
            this.frame=frame;
        }
 
        @Override
        public void run() {
        	// Resolves to the enclosing instance's createPlotter, not one on the frame argument,
        	// so the outer plotter field is replaced.
        	Component c = createPlotter();
    		c.setLocation(320, 10);
    		frame.add(c); 
        }
    }
    public class TestThreadWindow extends Thread  {
    	 
    	TestMDTEnvironment frame;
    	
        public TestThreadWindow(TestMDTEnvironment frame) {
            this.frame=frame;
        }
 
        @Override
        public void run() {
    		JPanel p = new JPanel();
    		
    		p.setVisible(true);
    		p.setOpaque(false);
    		// Sized to the frame and placed at the origin so the non-opaque panel spans the
    		// layered pane as it is when run executes.
    		p.setSize(frame.getSize());
    		p.setLocation(0, 0);
    		frame.getLayeredPane().add(p,JLayeredPane.DRAG_LAYER);
    		
    		frame.getLayeredPane().revalidate();
        }
    }
}
