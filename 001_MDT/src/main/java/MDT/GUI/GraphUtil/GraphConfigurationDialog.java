/*
 * Small window that hosts two combo boxes handed in from outside, one for graph selection and one
 * for function selection, placed side by side at fixed pixel positions on a panel with no layout
 * manager. The constructor sizes the frame first and then centres it on the screen.
 * fn_setComboBoxes swaps in a new pair, and fn_setParent only stores the graph reference.
 */
package MDT.GUI.GraphUtil;

import MDT.GUI.JMDTGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GraphConfigurationDialog extends JFrame{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	JMDTGraph parentGraph = null;	
	private JComboBox graphselection = null;
	private JComboBox functionSelection = null;	

	public GraphConfigurationDialog(){
		// initialize must run first because the centring below reads the 270 by 75 size it sets.
		initialize();
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((d.width - this.getSize().width) / 2, (d.height - this.getSize().height) / 2);		
	}

	private void initialize(){
		this.setSize(270, 75);
		this.setContentPane(getJContentPane());
		this.setTitle("Graph configuration dialog");		
	}

	public void fn_setComboBoxes(JComboBox graphComboBox, JComboBox functionComboBox){
		// The old pair is removed before the new one is added, so repeated calls do not stack
		// boxes; a null graphselection means no pair is installed yet.
		if(graphselection != null){			
			getContentPane().remove(graphselection);
			getContentPane().remove(functionSelection); 
		}
		graphselection = graphComboBox;
		functionSelection = functionComboBox;
		// Absolute bounds are needed because the panel layout is null; the function box starts at
		// x 120.
		graphselection.setBounds(1, 1, 120, 20);
		functionSelection.setBounds(120, 1, 140, 20);
		getContentPane().add(graphselection);
		getContentPane().add(functionComboBox);
		this.repaint();

	}

	
	
	private JPanel getJContentPane(){
		if (jContentPane == null){			
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.setForeground(Color.black);
		}
		return jContentPane;
	}

	public void fn_setParent(JMDTGraph oldGraph) {
		parentGraph = oldGraph;

	}

}
