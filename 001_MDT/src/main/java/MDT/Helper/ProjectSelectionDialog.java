/*
 * Swing dialog that lets the user pick a project file and then reports the choice as a status
 * code, the file's directory as a URL and, for jar files, the file name. The Browse handler is the
 * only code that fills the read-only path field, sets selectedFile and switches the status to
 * STATUS_OK. OK closes only when the field is not empty, and Abort resets the status and closes.
 * Callers read fn_getStatus, fn_getProjectPath and fn_getJarFileName once the dialog has been
 * disposed.
 */
package MDT.Helper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class ProjectSelectionDialog extends JDialog implements ActionListener{

	private static final long serialVersionUID = 1L;

	/**
	 * Returned by fn_getStatus; STATUS_OK is set only after Browse produced a file whose URL could
	 * be built.
	 */
	public static int STATUS_OK = 0;
	
	public static int STATUS_ABORT = 1;
	
	private JPanel jContentPane = null;

	private JLabel projectFileNameLabel = null;

	private JTextField pathTextField = null;

	private JButton browseButton = null;

	private JButton okButton = null;

	private JButton abortButton = null;

	final String NO_VALID_PATH = "no valid path";
	 
	/**
	 * Set by the Browse handler from the chooser; while it is null, fn_getProjectPath and
	 * fn_getJarFileName both return null.
	 */
	File selectedFile = null;
	
	/**
	 * Starts as STATUS_ABORT, so a dialog closed before any successful Browse reports an abort.
	 */
	int i_dialogStatus = ProjectSelectionDialog.STATUS_ABORT;
	
	/**
	 * This is the default constructor
	 */
	public ProjectSelectionDialog() {
		super();
		initialize();
	}

	/**
	 * @param owner of {@code Frame}
	 * @param modal or not {@code boolean}
	 */
	public ProjectSelectionDialog(Frame owner, boolean modal) {
		super(owner, modal);
		
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(574, 162);
		
		this.setContentPane(getJContentPane());
		this.setTitle("Project Selection Dialog");
		
		 // Centering uses getSize, so it must run after setSize above; a 574x162 dialog on a
		 // 1920x1080 screen gets its origin at (673, 459).
		 Dimension d = Toolkit.getDefaultToolkit ().getScreenSize ();
		  setLocation ((d.width - getSize ().width) / 2,
		      (d.height - getSize ().height) / 2);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			projectFileNameLabel = new JLabel();
			jContentPane = new JPanel();
			// With a null layout every child is placed only by the absolute bounds set on it, so
			// resizing the dialog does not move them.
			jContentPane.setLayout(null);
			projectFileNameLabel.setBounds(16, 27, 135, 29);
			projectFileNameLabel.setText("ProjectFile (*.jar,*.xml):");
			jContentPane.add(projectFileNameLabel, null);
			jContentPane.add(getPathTextField(), null);
			jContentPane.add(getOkButton(), null);
			jContentPane.add(getAbortButton(), null);
			jContentPane.add(getBrowseButton(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes pathTextField	
	 * 
	 * @return javax.swing.JTextField	
	 */
	private JTextField getPathTextField() {
		if (pathTextField == null) {
			pathTextField = new JTextField();
			pathTextField.setBounds(167, 27, 230, 29);
			pathTextField.setEnabled(true);
			// Not editable, so its text can only come from the Browse handler; fn_checkInputsOK
			// relies on it staying empty until then.
			pathTextField.setEditable(false);
		}
		return pathTextField;
	}

	/**
	 * This method initializes browseButton	
	 * 
	 * @return javax.swing.JButton	
	 */
	private JButton getBrowseButton() {
		if (browseButton == null) {
			browseButton = new JButton();
			browseButton.setBounds(410, 27, 135, 29);
			browseButton.setName("browseButton");
			browseButton.setText("Browse");
			browseButton.addActionListener(this);
		}
		return browseButton;
	}

	/**
	 * This method initializes OkButton	
	 * 
	 * @return javax.swing.JButton	
	 */
	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setBounds(265, 75, 135, 29);
			okButton.setText("OK");
			okButton.addActionListener(this);
		}
		return okButton;
	}

	/**
	 * This method initializes abortButton	
	 * 
	 * @return javax.swing.JButton	
	 */
	private JButton getAbortButton() {
		if (abortButton == null) {
			abortButton = new JButton();
			abortButton.setBounds(410, 75, 135, 29);
			abortButton.setText("Abort");
			abortButton.addActionListener(this);
		}
		return abortButton;
	}

	
	/**
	 * @param e {@code ActionEvent}
	 */
	public void actionPerformed(ActionEvent e) {
		// Only the three buttons register this listener, so the cast holds; the checks below are
		// separate ifs, and at most one matches a given source.
		JButton sourceButton = (JButton)e.getSource();
		
		if (sourceButton.equals(okButton)){
			// OK does not touch the status; it only closes once a path is shown, so the status is
			// whatever the last Browse left.
			if (fn_checkInputsOK()){
				dispose();
			}
			else{	
				JOptionPane.showMessageDialog(this, "Please select a project file!");
			}	
		}
			
		if (sourceButton.equals(abortButton)){
			this.i_dialogStatus = STATUS_ABORT;
			dispose();
		}
			
		
		if (sourceButton.equals(browseButton)){
			// The chooser opens in the process working directory. The filter keeps directories so
			// the user can navigate, and it matches .xml and .jar in any case, so MODEL.XML is
			// listed.
			JFileChooser fileChooser = new JFileChooser(new File("."));
			fileChooser.setFileFilter(new FileFilter(){
				public boolean accept(File f){
					if (f.isDirectory() || f.getName().toLowerCase().endsWith(".xml") || f.getName().toLowerCase().endsWith(".jar")){
						return true;
					}	
					
					return false;
				}
				
				public String getDescription(){
					return "MDT-Projectfile";
				}
			});
			// The return value of showOpenDialog is not examined; only getSelectedFile decides
			// what happens next.
			fileChooser.showOpenDialog(this);
			selectedFile = fileChooser.getSelectedFile();	
			
			// nothing chosen (dialog cancelled)
			if (selectedFile == null){
				return;
			}
			
			// Set before building the URL so that the catch below can put it back to STATUS_ABORT
			// if the conversion fails.
			i_dialogStatus = STATUS_OK;
			
			try {
				// The field shows the file as a URL string, such as file:/home/user/p.jar, rather
				// than a plain path.
				pathTextField.setText((selectedFile.toURI().toURL().toString()));
				
			} catch (IOException e1) {
				i_dialogStatus = STATUS_ABORT;
				JOptionPane.showMessageDialog(this, "Error: " + e1.toString());
				pathTextField.setText(NO_VALID_PATH);
				e1.printStackTrace();
			}
						
		}
	}

	
	/**
	 * @return {@code boolean} that indicates whether the compulsory 
	 * input fields are filled or not 
	 */
	private boolean fn_checkInputsOK(){
		
		// Only emptiness is checked, not whether the text names an existing file.
		if (pathTextField.getText().equals(""))	
			return false;
		
		return true;
	}
	
	public URL fn_getProjectPath(){
		if (selectedFile != null){
			try {
				// Returns the folder that holds the chosen file: /data/proj/model.jar gives
				// file:/data/proj/. A MalformedURLException returns null, just as having no
				// selection does.
				return (selectedFile.getParentFile().toURI().toURL());
				
			} catch (MalformedURLException e) {
				return null;
			}
		}
		
		return null;
	}
	
	public String fn_getJarFileName(){
		
		if (selectedFile != null){
			// The suffix test is case-sensitive, unlike the chooser filter: model.jar returns its
			// name, while model.xml and MODEL.JAR return null.
			if (selectedFile.getName().endsWith(".jar")){
				return (selectedFile.getName());	
			}
			return null;
		}
		
		return null;
	}
	
	public int fn_getStatus(){
		return this.i_dialogStatus;
	}
}
