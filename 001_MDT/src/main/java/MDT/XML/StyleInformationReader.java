package MDT.XML;

import MDT.GUI.JMDTImage;
import MDT.GUI.JMDTLabel;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Information.Style.StyleInfo;
import MDT.Logging.MDTLogger;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Purpose: Class to read in a style sheet into a StyleInfo.
 * <p>
 * Format (colours as accepted by Color.decode, e.g. "#FFFFFF"; font as accepted by Font.decode, e.g. "Dialog-BOLD-12"):
 * <pre>
 * style         name backgroundColor
 *               children: generalStyle, label*, image*
 * generalStyle  backgroundColor backgroundComponentColor foregroundComponentColor font
 *               children: label*, image*
 * label         x y width height content
 * image         x y width height imageUrl (path in the resources)
 * </pre>
 * Labels and images of the style element go to StyleInfo (expert background), those of generalStyle
 * to GeneralStyleInfo (added to every page). Missing colours and font get default values.
 */
public final class StyleInformationReader
{

    // logging mechanism
    private static final MDTLogger LOGGER = MDTLogger.getInstance();

    /**
     * Root element of the XML
     */
    private Element root;

    /**
     * Name of the style sheet
     */
    private final String s_name;

    /**
     * Tag names
     */
    private static final String TAG_GENERAL_STYLE = "generalStyle";
    private static final String TAG_LABEL = "label";
    private static final String TAG_IMAGE = "image";

    /**
     * Attribute names
     */
    private static final String ATTRIBUTE_NAME = "name";
    private static final String ATTRIBUTE_BACKGROUND_COLOR = "backgroundColor";
    private static final String ATTRIBUTE_BACKGROUND_COMPONENT_COLOR = "backgroundComponentColor";
    private static final String ATTRIBUTE_FOREGROUND_COMPONENT_COLOR = "foregroundComponentColor";
    private static final String ATTRIBUTE_FONT = "font";
    private static final String ATTRIBUTE_X = "x";
    private static final String ATTRIBUTE_Y = "y";
    private static final String ATTRIBUTE_WIDTH = "width";
    private static final String ATTRIBUTE_HEIGHT = "height";
    private static final String ATTRIBUTE_CONTENT = "content";
    private static final String ATTRIBUTE_IMAGE_URL = "imageUrl";

    //----------------- END OF PRIVATE VARIABLES -----------------//

    /**
     * Constructor initialing the object
     *
     * @param inputStream the inputStream of the style sheet
     * @param s_name      the file name of the style sheet
     */
    public StyleInformationReader(final InputStream inputStream, final String s_name)
    {
        this.s_name = s_name;
        // get the factory
        try
        {
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // no external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Using factory get an instance of document builder
            final DocumentBuilder db = dbf.newDocumentBuilder();
            // parse using builder to get DOM representation of the XML file
            final Document doc = db.parse(inputStream);
            root = doc.getDocumentElement();
        } catch (final Exception e)
        {
            if (LOGGER.isWarningLoggingEnabled())
            {
                LOGGER.logWarning("Exception: " + e.toString() + " " + s_name, e);
            }
        }
        if (LOGGER.isLoggingEnabled())
        {
            LOGGER.log(this.getClass() + ": XML file with following name was found: " + s_name);
        }
    }

    /**
     * Returns the style information
     *
     * @return the StyleInfo filled from the style sheet, or null if it could not be read
     */
    public StyleInfo StyleInfo()
    {
        if (root == null)
        {
            return null;
        }
        try
        {
            final Element generalElement = ProjectInformationReader.fn_getChild(root, TAG_GENERAL_STYLE);
            final GeneralStyleInfo generalStyleInfo = new GeneralStyleInfo();
            generalStyleInfo.backgroundColor = fn_getColor(generalElement, ATTRIBUTE_BACKGROUND_COLOR, Color.LIGHT_GRAY);
            generalStyleInfo.backgroundComponentColor = fn_getColor(generalElement, ATTRIBUTE_BACKGROUND_COMPONENT_COLOR, Color.WHITE);
            generalStyleInfo.foregroundComponentColor = fn_getColor(generalElement, ATTRIBUTE_FOREGROUND_COMPONENT_COLOR, Color.BLACK);
            generalStyleInfo.fontComponent = (generalElement == null || !generalElement.hasAttribute(ATTRIBUTE_FONT)) ? new Font("Dialog", Font.PLAIN, 12)
                    : Font.decode(generalElement.getAttribute(ATTRIBUTE_FONT));
            generalStyleInfo.MDTLabelArray = fn_readLabels(generalElement, generalStyleInfo);
            generalStyleInfo.MDTImageArray = fn_readImages(generalElement);

            final StyleInfo styleInfo = new StyleInfo();
            styleInfo.s_styleName = root.hasAttribute(ATTRIBUTE_NAME) ? root.getAttribute(ATTRIBUTE_NAME) : s_name;
            styleInfo.generalStyleInfo = generalStyleInfo;
            styleInfo.backgroundColor = fn_getColor(root, ATTRIBUTE_BACKGROUND_COLOR, generalStyleInfo.backgroundColor);
            styleInfo.MDTLabelArray = fn_readLabels(root, generalStyleInfo);
            styleInfo.MDTImageArray = fn_readImages(root);
            return styleInfo;
        } catch (final Exception e)
        {
            if (LOGGER.isWarningLoggingEnabled())
            {
                LOGGER.logWarning(this.getClass() + ": Exception while reading the style sheet " + s_name + ": " + e.toString(), e);
            }
            return null;
        }
    }

    /**
     * Create the labels defined as children of an element
     *
     * @param element          the parent element (may be null)
     * @param generalStyleInfo colours and font of the labels
     * @return array of labels
     */
    private JMDTLabel[] fn_readLabels(final Element element, final GeneralStyleInfo generalStyleInfo)
    {
        final List<Element> labels = ProjectInformationReader.fn_getChildren(element, TAG_LABEL);
        final JMDTLabel[] labelArray = new JMDTLabel[labels.size()];
        for (int i = 0; i < labels.size(); i++)
        {
            final Element current = labels.get(i);
            final int i_width = Integer.parseInt(current.getAttribute(ATTRIBUTE_WIDTH));
            final int i_height = Integer.parseInt(current.getAttribute(ATTRIBUTE_HEIGHT));
            final JMDTLabel label = new JMDTLabel();
            label.setBounds(Integer.parseInt(current.getAttribute(ATTRIBUTE_X)), Integer.parseInt(current.getAttribute(ATTRIBUTE_Y)), i_width, i_height);
            label.setBackground(generalStyleInfo.backgroundComponentColor);
            label.setForeground(generalStyleInfo.foregroundComponentColor);
            label.setFont(generalStyleInfo.fontComponent);
            label.initialize(current.getAttribute(ATTRIBUTE_CONTENT), i_width, i_height);
            labelArray[i] = label;
        }
        return labelArray;
    }

    /**
     * Create the images defined as children of an element
     *
     * @param element the parent element (may be null)
     * @return array of images
     */
    private JMDTImage[] fn_readImages(final Element element)
    {
        final List<Element> images = ProjectInformationReader.fn_getChildren(element, TAG_IMAGE);
        final JMDTImage[] imageArray = new JMDTImage[images.size()];
        for (int i = 0; i < images.size(); i++)
        {
            final Element current = images.get(i);
            final int i_x = Integer.parseInt(current.getAttribute(ATTRIBUTE_X));
            final int i_y = Integer.parseInt(current.getAttribute(ATTRIBUTE_Y));
            final int i_width = Integer.parseInt(current.getAttribute(ATTRIBUTE_WIDTH));
            final int i_height = Integer.parseInt(current.getAttribute(ATTRIBUTE_HEIGHT));
            final JMDTImage image = new JMDTImage();
            image.setBounds(i_x, i_y, i_width, i_height);
            image.initialize(current.getAttribute(ATTRIBUTE_IMAGE_URL), i_width, i_height);
            // svg images are set up when the dimension is set
            image.setGUIDimension(i_x, i_y, i_width, i_height, 1.0, 1.0);
            imageArray[i] = image;
        }
        return imageArray;
    }

    /**
     * Returns a colour attribute
     *
     * @param element       the element (may be null)
     * @param s_attribute   the attribute name
     * @param defaultColor  colour if the element or the attribute is missing
     * @return the colour
     */
    private static Color fn_getColor(final Element element, final String s_attribute, final Color defaultColor)
    {
        if (element == null || !element.hasAttribute(s_attribute))
        {
            return defaultColor;
        }
        return Color.decode(element.getAttribute(s_attribute));
    }

}
