package MDT.XML;

import MDT.Information.Language.LanguageInfo;
import MDT.Logging.MDTLogger;

import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Purpose: Class to read in language information
 */
public final class SaxStandardInformationReader extends DefaultHandler
{

    // logging mechanism
    private static final MDTLogger LOGGER = MDTLogger.getInstance();

    /**
     * Root element of the XML
     */
    private Element root;
    /**
     * Tag name
     */
    private final String TAG_ELEMENT = "element";

    /**
     * Tag name
     */
    private final String TAG_LANGUAGE = "lang";

    /**
     * Element Id Attribute name
     */
    private final String ATTRIBUTE_ELEMENT_ID = "id";

    /**
     * Tag language attribute name
     */
    private final String ATTRIBUTE_LANGUAGE_COUNT = "count";


    /**
     * Tag language attribute name
     */
    private final String ATTRIBUTE_LANGUAGE_TYPE = "type";

    /**
     * Tag language attribute name
     */
    private final String ATTRIBUTE_LANGUAGE_VALUE = "value";

    String saxDriver = null;
    /**
     * langeKeyLong and s_languaeText carry state between startElement and endElement for the
     * element currently open.
     */
    Long langeKeyLong;
    String s_languaeText;

    /**
     * Variable describing the language to be read.
     */
    String s_language = "en";


    /**
     * Filled entirely during parsing in the constructor. The getters return this same instance,
     * not a copy.
     */
    Map<Long, String> hashmap = Collections.synchronizedMap(new HashMap<Long, String>());
    //----------------- End OF PRIVATE VARIABLES -----------------//

    /**
     * Constructor initialing the object
     *
     * @param codebaseURL base URL  of this applet
     * @param s_fileName  file name of the xml file to read
     */
    public SaxStandardInformationReader(final URL codebaseURL, final String s_fileName)
    {
        try
        {
            // Needs Xerces on the classpath under this class name. Otherwise the exception is
            // logged and the map stays empty.
            final XMLReader xmlr = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
            // no external entities
            xmlr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            xmlr.setContentHandler(this);
            xmlr.setErrorHandler(this);
            final URL currentURL = new URL(codebaseURL + "/" + s_fileName);
            final URLConnection conn = currentURL.openConnection();
            // connect fails early if the file cannot be reached. The parser then fetches the same
            // URL again on its own.
            conn.connect();
            xmlr.parse(codebaseURL + "/" + s_fileName);
        } catch (final Exception e)
        {
            if (LOGGER.isWarningLoggingEnabled())
            {
                LOGGER.logWarning("Exception: " + e.toString(), e);
            }
        }
        if (LOGGER.isLoggingEnabled())
        {
            LOGGER.log(this.getClass() + "XML file with following name was found:" + s_fileName);
        }


    }

    /**
     * Signals the start of an element in the result tree.
     *
     * @param namespaceURI namespaceURI
     * @param localName    localName
     * @param qName        qualified name
     * @param atts         Attributes
     */
    public void startElement(final String namespaceURI, final String localName, // local name
                             final String qName, // qualified name
                             final Attributes atts)
    {
        // Matching uses localName, which relies on namespace processing, on by default for SAX2
        // readers.
        if (localName.equals(TAG_ELEMENT))
        {
            // A missing or non-numeric id throws NumberFormatException out of parse. Parsing stops
            // there, the constructor catches it, and entries stored so far are kept.
            langeKeyLong = new Long(atts.getValue(ATTRIBUTE_ELEMENT_ID));
            // Reset here so an element with no matching lang tag is stored with a null value.
            s_languaeText = null;
        }
        if (localName.equals(TAG_LANGUAGE))
        {
            // Only s_language, fixed at "en", is matched, and there is no default-language
            // fallback. A missing type attribute never matches.
            if (s_language.equalsIgnoreCase(atts.getValue(ATTRIBUTE_LANGUAGE_TYPE)))
            {
                s_languaeText = atts.getValue(ATTRIBUTE_LANGUAGE_VALUE);
            }
        }

    }

    /**
     * Receive notification of the end of an element.
     *
     * @param namespaceURI namespaceURI
     * @param localName    localName
     * @param qName        qualified name
     */
    public void endElement(final String namespaceURI, final String localName, // local name
                           final String qName) // qualified name
    {
        if (localName.equals(TAG_ELEMENT))
        {
            // The value is null when no lang tag matched. The wrapped HashMap accepts null values.
            hashmap.put(langeKeyLong, s_languaeText);

        }
    }


    /**
     * Receive notification of the start of a document.
     *
     * @throws SAXException
     */
    public void startDocument() throws SAXException
    {
    }

    /**
     * Receive notification of the end of a document.
     *
     * @throws SAXException
     */
    public void endDocument() throws SAXException
    {
    }

    /**
     * Report a fatal XML parsing error.
     *
     * @param e
     */
    public void fatalError(final SAXParseException e)
    {
        // Parser problems go to standard output, not to LOGGER.
        System.out.println("### fatalError : " + e.getMessage());
    }

    /**
     * Report a parser warning.
     *
     * @param e
     */
    public void warning(final SAXParseException e)
    {
        System.out.println("### warning : " + e.getMessage());
    }

    /**
     * error
     *
     * @param e Report a recoverable parser error
     */
    public void error(final SAXParseException e)
    {
        System.out.println("### error : " + e.getMessage());
    }

    /**
     * Returns the languageInfo filled with all ID/Strings
     *
     * @param s_language        the language to use (configuration file)
     * @param s_defaultLanguage the default language (configuration)
     * @return the languageInfo initialized with the ID/Strings
     */
    public LanguageInfo fn_getLanguageInfo(final String s_language, final String s_defaultLanguage)
    {
        // Built from fixed arguments rather than from the file. Both language parameters are
        // ignored.
        final LanguageInfo languageInfo = new LanguageInfo("asj\u00f6f", "10");

        languageInfo.lanuageStringMap = hashmap;
        return languageInfo;
    }

    /**
     * Returns a HashMap with all Strings and their ID
     *
     * @param s_language        the language to use (configuration file)
     * @param s_defaultLanguage the default language (configuration)
     * @return the HashMap containing the ID's as a Long and the String
     */
    public Map<Long, String> fn_getIDStringHashMap(final String s_language, final String s_defaultLanguage)
    {
        // Both arguments are ignored. The result is always the map filled by the constructor's
        // parse.
        return fn_getIDStringHashMap(null, 0, s_language, s_defaultLanguage);
    }


    /**
     * Returns a HashMap with all Strings and their ID
     *
     * @param nodelist          the node list of the xml file
     * @param i_size            the size of the xml file
     * @param s_language        the language to use (configuration file)
     * @param s_defaultLanguage the default language (configuration)
     * @return the HashMap containing the ID's as a Long and the String
     */
    @SuppressWarnings("synthetic-access")
    private Map<Long, String> fn_getIDStringHashMap(final NodeList nodelist, final int i_size, final String s_language, final String s_defaultLanguage)
    {

        // Returns the shared map built during construction, whatever the arguments.
        return hashmap;
    }

}
