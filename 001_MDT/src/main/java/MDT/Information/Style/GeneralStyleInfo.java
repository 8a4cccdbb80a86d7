/*
 * Holds the shared style values as public fields that a caller fills: a background colour, the
 * component colours and font, and label and image arrays. All of them start null.
 * fn_logInformation only reports these values.
 */
package MDT.Information.Style;

import MDT.GUI.JMDTImage;
import MDT.GUI.JMDTLabel;
import MDT.Logging.MDTLogger;

import java.awt.Color;
import java.awt.Font;

/**
 *
 * 	Class, which contains informations about a generalStyle
 * 
 */
public final class GeneralStyleInfo {

    /**
     * Adds the logger
     */
    private final static MDTLogger LOGGER =  MDTLogger.getInstance();

    public Color backgroundColor = null;

    public Color backgroundComponentColor = null;

    public Color foregroundComponentColor = null;

    public Font fontComponent = null;
    
    public JMDTLabel[] MDTLabelArray = null;

    public JMDTImage[] MDTImageArray = null;

    /**
     * log the informations
     */
    public void fn_logInformation() {
        LOGGER.log(this.getClass() + ": BEGINN ");

        try {
            // Each line dereferences its field, so the first null field stops the output there.
            // The exception is then logged as a warning if enabled, and END still follows. Colours
            // are logged as getRGB packed ints, and arrays only by their length.
            LOGGER.log(this.getClass() + ": backGroundColor: " + backgroundColor.getRGB());

            LOGGER.log(this.getClass() + ": backgroundComponentColor: "
                    + backgroundComponentColor.getRGB());

            LOGGER.log(this.getClass() + ": foregroundComponentColor: "
                    + foregroundComponentColor.getRGB());

            LOGGER.log(this.getClass() + ": fontComponent: " + fontComponent.getFontName());

            LOGGER.log(this.getClass() + ": LabelArray: " + MDTLabelArray.length);

            LOGGER.log(this.getClass() + ": ImageArray: " + MDTImageArray.length);

        } catch (Exception ex) {
            if (LOGGER.isWarningLoggingEnabled()) {
                LOGGER.logWarning(this.getClass() + ": EXCEPTION: "
                        + ex.toString(), ex);
            }
        }
        LOGGER.log(this.getClass() + ": END ");
    }

}
