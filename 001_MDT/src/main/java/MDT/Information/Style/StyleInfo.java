/*
 * Holds one named style: its own background colour, label and image arrays, and a link to the
 * shared GeneralStyleInfo. All of these stay null until a caller sets them.
 */
package MDT.Information.Style;

import MDT.GUI.JMDTImage;
import MDT.GUI.JMDTLabel;
import MDT.Logging.MDTLogger;

import java.awt.Color;

/**
 *
 * 	Class, which contains informations about a Style
 * 
 */
public final class StyleInfo {

    /**
     * Adds the logger
     */
    private final static MDTLogger LOGGER = MDTLogger.getInstance();

    public String s_styleName = null;

    public GeneralStyleInfo generalStyleInfo = null;

    public Color backgroundColor = null;

    public JMDTLabel[] MDTLabelArray = null;

    public JMDTImage[] MDTImageArray = null;

    /**
     * log the informations
     */
    public void fn_logInformation() {
        LOGGER.log(this.getClass() + ": BEGINN ");

        try {
            LOGGER.log(this.getClass() + ": styleName: " + s_styleName);

            LOGGER.log(this.getClass() + ": generalStyleInfo: ");

            // The nested call catches its own exceptions. A null generalStyleInfo, however, throws
            // here and skips the background and array lines, and the warning is logged if enabled.
            generalStyleInfo.fn_logInformation();

            LOGGER.log(this.getClass() + ": backGroundColor: " + backgroundColor.getRGB());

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
