package MDT.Helper;

import MDT.Memory.GlobalMemory;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * @li This class is a singleton and is used to display the loading status of a page
 * 
 */
public class ProgressStatusFrame extends Dialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The single instance is built when the class loads, and the constructor reads
	 * GlobalMemory.Applet.mainJFrame. That frame must be set before this class is first used.
	 */
	private static ProgressStatusFrame instanceProgressStatusFrame = new ProgressStatusFrame(); 
	
	private JPanel jContentPane = null;

	private JProgressBar jProgressBar = null;

	private int i_amountOfDataFlowElemnts = 0,i_currentNumberOfDataFlowElements = 0;

	private JLabel nullProcentLabel = null;
	private JLabel hundredProcentLabel = null;
	private JLabel procentValueLabel = null;	
	private JLabel pageLoadLable = null;
	

	/** 
	 * This is the default constructor
	*/
	protected ProgressStatusFrame(){
super(GlobalMemory.Applet.mainJFrame);
		initialize();
	
		 // Centering depends on the size set in initialize(), so initialize() must run first. On a
		 // 1920x1080 screen the 436x150 dialog is placed at (742, 465).
		 Dimension d = Toolkit.getDefaultToolkit ().getScreenSize ();
		  setLocation ((d.width - getSize ().width) / 2,
		      (d.height - getSize ().height) / 2);
	}
	
	
	/**
	 * Because this class is a singleton a call of this method will return the only available 
	 * instance of this class.
	 * @param i_amountofElements {@code int } that contains the number of elements to be processed  
	 * @return {@code ProgressStatusFrame } object
	 *
	 */
	public static ProgressStatusFrame getInstance(int i_amountofElements){
		// The label is reset on every call. With a count of 0 or less, the frame stays hidden and
		// the counters keep their old values.
		instanceProgressStatusFrame.pageLoadLable.setText("Page load in progress");
		if (i_amountofElements > 0){
			instanceProgressStatusFrame.fn_setAmountOfElements(i_amountofElements);
			instanceProgressStatusFrame.setVisible(true);
		}
		return instanceProgressStatusFrame;
	}
	
	/**
	 * Set the text displayed in the window.
	 * @param text {@code String } that contains the text to be displayed
	 *
	 */
	public void setText(String text){
		pageLoadLable.setText(text);
	}
	
	
	/**
	 * Because this class is a singleton a call of this method will return the only available 
	 * instance of this class.
	 * @return {@code ProgressStatusFrame } object
	 *
	 */
	public static ProgressStatusFrame getInstance(){
		return instanceProgressStatusFrame;
	}
	
	
	/**
	 * This method will be invoked to define the amount of elements
	 * that will processed 
	 * @param i_amountOfelements {@code int} that contains the amount of elements
	 *
	 */
	private void fn_setAmountOfElements(int i_amountOfelements){
		this.i_amountOfDataFlowElemnts = i_amountOfelements;
		this.i_currentNumberOfDataFlowElements = 0;
	}
	
	/**
	 * This method sets the current data flow element to the given index plus 1
	 * and recalculates the actual percent value. This value will be automatically 
	 * assigned to the JProgressBar 
	 * @param i_currentElement {@code int} that contains the index of the current element
	 *
	 */
	public void setCurrentDataFlowElement(int i_currentElement){
		int i_procentvalue = 0;
		if (i_amountOfDataFlowElemnts != 0){
			// The index is turned into a count before the division, so index 4 of 10 shows 50%.
			// Integer division truncates, so 1 of 3 shows 33. With no amount set, nothing is
			// updated.
			i_currentElement++;
			i_currentNumberOfDataFlowElements = i_currentElement;
			i_procentvalue = (i_currentElement * 100) / i_amountOfDataFlowElemnts;
			jProgressBar.setValue(i_procentvalue);	
			procentValueLabel.setText((String.valueOf(i_procentvalue)) + " %");
			repaint();
		}
	}
	
	/**
	 * This method will increase the current data flow element value by 1
	 * and will recalculate the current percent value.
	 *  
	 */
	public void increaseCurrentDataFlowElement(){
		// The current count is passed as an index, and the call adds one to it. A count of 3
		// becomes 4.
		setCurrentDataFlowElement(i_currentNumberOfDataFlowElements);
	}
	
	/**
	 * This method will reset the status bar and will hid the frame   
	 *
	 */	
	public void fn_closeFrame(){
		// The counters are not reset here; only getInstance with a positive count resets them.
		procentValueLabel.setText("0 %");	
		jProgressBar.setValue(0);
		setVisible(false);
	}


	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setSize(436, 150);
		this.add(getJContentPane());
		
this.setTitle("Progress Status");	
		this.invalidate();
		
	}

	/**
	 * This method initializes jContentPane
	 * 
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {	
			pageLoadLable = new JLabel();
			procentValueLabel = new JLabel();
			hundredProcentLabel = new JLabel();
			nullProcentLabel = new JLabel();
			jContentPane = new JPanel();
			
			// The null layout uses absolute bounds that fit the 436x150 size set in initialize().
			jContentPane.setLayout(null);
			jContentPane.setForeground(Color.black);
			nullProcentLabel.setBounds(26, 88, 22, 19);
			nullProcentLabel.setText("0%");
			hundredProcentLabel.setBounds(369, 90, 37, 15);
			hundredProcentLabel.setText("100 %");
			procentValueLabel.setBounds(188, 57, 58, 18);
			procentValueLabel.setText("");
			
			pageLoadLable.setBounds(151, 11, 134, 32);
			pageLoadLable.setAlignmentX(0.5f);
			pageLoadLable.setText("Page load in progress");

			jContentPane.add(getJProgressBar(), null);
			jContentPane.add(procentValueLabel, null);	
			jContentPane.add(nullProcentLabel, null);
			jContentPane.add(hundredProcentLabel, null);		
			jContentPane.add(pageLoadLable, null);
		
		}
		return jContentPane;
	}

	/**
	 * This method initializes JProgressBar
	 * 
	 */
	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar();
			jProgressBar.setBounds(28, 51, 372, 31);
			}
		return jProgressBar;
	}


	

	/** 
	 * Shows or hides the frame and disables the input of the main frame
	 * while the frame is visible
	 */
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		
		// Hiding the dialog, including through fn_closeFrame, re-enables input on the main frame.
		GlobalMemory.Applet.mainJFrame.setInputEnabled(!b);
	}
	
}
