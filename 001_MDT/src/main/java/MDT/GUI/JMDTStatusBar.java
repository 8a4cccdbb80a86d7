/*
 * Builds a status bar from a null-layout inner panel that holds an LED, an error-message combo
 * box, a diagnostic-site text field and a date text field, all created in initialize. initialize
 * must run before the setters or setGUIDimension, because they work on the widgets it creates.
 * setGUIDimension then places the widgets in one row at absolute pixel positions. A timer started
 * in initialize refreshes the date field, and most other overrides return nothing, null or an
 * empty string.
 */
package MDT.GUI;

import MDT.GUI.StatusBarUtil.LED;
import MDT.GUI.StatusBarUtil.SystemTimeTimerTask;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;

/**
 * The JMDTStatusBar shows important runtime information and all runtime error messages.
 */
public final class JMDTStatusBar extends JMDTAbstractGuiElement
{
    private static final long serialVersionUID = 1L;

    /**
     * Inner panel that holds every widget and carries the etched border; it is added to this
     * component and returned as the base component.
     */
    private JPanel       jpanel                         = new JPanel();
    private JComboBox    errorComobBox                  = null;
    private JTextField   currentTimeTextField           = null;
    private JTextField   currentDiagnosticSiteTextField = null;

    LED                  currentLED                     = null;

    /**
     * Margin in pixels above and below each widget, and to the left of the LED.
     */
    private int          i_spaceToBorder                = 5;

    public JMDTStatusBar ()
    {

    }

    @Override
    public void initialize (GeneralStyleInfo styleInfo, PageMemory pmem)
    {
    	this.pageMemory = pmem;
    	
        // With a null layout nothing is positioned automatically, so each widget stays at zero
        // size until setGUIDimension gives it bounds.
        jpanel.setLayout(null);
        jpanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        setLayout(null);

        // All four flags are fixed to true, so every widget is created; the null checks further
        // down keep the other methods working if a flag is switched off.
        boolean b_showDataCollectionStatus = true;
        boolean b_showRuntimeErrorMessages = true;
        boolean b_showCurrentTimeAndDate = true;
        boolean b_showActualPage = true;

        if (b_showDataCollectionStatus)
        {
            currentLED = new LED();
            jpanel.add(currentLED);
        }

        if (b_showRuntimeErrorMessages)
        {
            errorComobBox = new JComboBox();
            jpanel.add(errorComobBox);
        }

        if (b_showCurrentTimeAndDate)
        {
            currentTimeTextField = new JTextField();
            currentTimeTextField.setEditable(false);
            jpanel.add(currentTimeTextField);

            // refreshes the displayed date once per second
            java.util.Timer timer = new java.util.Timer();
            // The task first runs after 1000 ms and then every 1000 ms on the timer's own
            // background thread, not the Swing event thread.
            timer.schedule(new SystemTimeTimerTask(this), 1000, 1000);
        }

        if (b_showActualPage)
        {
            currentDiagnosticSiteTextField = new JTextField();
            currentDiagnosticSiteTextField.setEditable(false);
            jpanel.add(currentDiagnosticSiteTextField);
        }

        // Fills the combo box with two entries and sets the site text at startup.
        fn_addErrorMessage("ErrorMessage: Fatal Error in Main ...");
        fn_addErrorMessage("ErrorMessage: Divison throw 0");
        fn_setDiagnosticSite("Fahrhebel Diagnose");

        this.add(jpanel);
    }

    @Override
	protected JComponent getBaseComponent() {
		return jpanel;
	}

    @Override
    public void initLanguage()
    {

    }

    /**
     * Needs initialize to have run first, because the text field is created there and is not
     * null-checked here.
     */
    public void fn_setDiagnosticSite (String s_currentSite)
    {
        currentDiagnosticSiteTextField.setText(s_currentSite);
    }

    /**
     * Appends the message to the end of the list and keeps duplicates; the call does nothing if
     * the combo box was never created.
     */
    public void fn_addErrorMessage (String s_errorMessage)
    {
        if (errorComobBox != null)
            errorComobBox.addItem(s_errorMessage);
    }

    public void fn_setTime ()
    {
        Date currentDate = new Date();
        DateFormat formatter;
        // getDateInstance formats only the date in the default locale, so the field shows no time
        // of day.
        formatter = DateFormat.getDateInstance();
        currentTimeTextField.setText(formatter.format(currentDate));
        currentTimeTextField.repaint();
    }

    @Override
    public void setGUIDimension (int x, int y, int i_width, int i_height, double factorWidth, double factorHeight)
    {
        // The component and the panel are both one pixel smaller than the given width and height.
        setBounds(x, y, i_width - 1, i_height - 1);

        jpanel.setBounds(0, 0, i_width - 1, i_height - 1);
        jpanel.doLayout();

        // Widgets sit left to right at offsets derived from the height: for a height of 30 the LED
        // is 20 by 20 at (5,5), the site field starts at x 30, the combo box at 230 and the date
        // field at 330.
        if (currentLED != null)
            currentLED.setBounds(i_spaceToBorder, i_spaceToBorder, i_height - 2 * i_spaceToBorder, i_height - 2 * i_spaceToBorder);

        if (currentDiagnosticSiteTextField != null)
            currentDiagnosticSiteTextField.setBounds(i_height, i_spaceToBorder, 200, i_height - 2 * i_spaceToBorder);

        if (errorComobBox != null)
            errorComobBox.setBounds(i_height + 200, i_spaceToBorder, 100, i_height - 2 * i_spaceToBorder);

        if (currentTimeTextField != null)
            currentTimeTextField.setBounds(i_height + 300, i_spaceToBorder, 200, i_height - 2 * i_spaceToBorder);
    }

	/**
	 * Returns null for any coordinates, so the status bar offers no selectable object.
	 */
	@Override
	public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int i_hash, long l_time, String key, int hashCode) {
		return null;
	}

	@Override
	public void setGUIObject(JMDTGuiObject guiObject) {
	}

	public void stateChanged(ChangeEvent e) {
	}
	
	@Override
	protected void dispose() {}

	@Override
	public String getStringForSnapshot() {
		return "";
	}

	@Override
	protected String getDisplayedTextID() {
		return null;
	}

	@Override
	protected String getDisplayedValue() {
		return null;
	}


}
