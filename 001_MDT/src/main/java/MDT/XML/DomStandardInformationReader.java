package MDT.XML;

import MDT.Information.Language.LanguageInfo;
import MDT.Logging.MDTLogger;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Purpose: Class to read in information
 */
public final class DomStandardInformationReader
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
    private final String ATTRIBUTE_LANGUAGE_VERSION = "version";

    /**
     * Tag language attribute name
     */
    private final String ATTRIBUTE_LANGUAGE_TYPE = "type";

    /**
     * Tag language attribute name
     */
    private final String ATTRIBUTE_LANGUAGE_VALUE = "value";


    //----------------- End OF PRIVATE VARIABLES -----------------//

    /**
     * Constructor initialing the object
     *
     * @param codebaseURL base URL  of this applet
     * @param s_fileName  file name of the xml file to read
     */
    public DomStandardInformationReader(final URL codebaseURL, final String s_fileName)
    {
        // Any failure is only logged. root then stays null: fn_getLanguageInfo returns null, and
        // the public fn_getIDStringHashMap throws a NullPointerException.
        try
        {
            // create a url to create a connection to the xml file and get the stream
            final URL currentURL = new URL(codebaseURL + "/" + s_fileName);
            final URLConnection conn = currentURL.openConnection();
            // connect opens the link before the stream is requested, so an unreachable file fails
            // here and is caught below.
            conn.connect();
            // get the input stream
            final InputStream inpStream = conn.getInputStream();
            // get the factory
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // no external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // With both external entity features off, the parser does not fetch entity content
            // from outside the file.
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Using factory get an instance of document builder
            final DocumentBuilder db = dbf.newDocumentBuilder();
            // parse using builder to get DOM representation of the XML file
            final Document doc = db.parse(inpStream);
            root = doc.getDocumentElement();
        } catch (final Exception e)
        {
            if (LOGGER.isWarningLoggingEnabled())
            {
                LOGGER.logWarning("Exception: " + e.toString(), e);
            }
        }
        if (LOGGER.isLoggingEnabled())
        {
            // This message is logged even when loading failed above.
            LOGGER.log(this.getClass() + "XML file with following name was found:" + s_fileName);
        }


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
        // Guards against a failed load in the constructor.
        if (root == null) return null;
        // version and count come from root attributes. A missing attribute is passed on as "".
        final LanguageInfo languageInfo = new LanguageInfo(root.getAttribute(ATTRIBUTE_LANGUAGE_VERSION), root.getAttribute(ATTRIBUTE_LANGUAGE_COUNT));
        languageInfo.lanuageStringMap = fn_getIDStringHashMap(root.getChildNodes(), languageInfo.i_size, s_language, s_defaultLanguage);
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
        // parseInt throws NumberFormatException when count is missing or not numeric. root is not
        // null-checked here.
        return fn_getIDStringHashMap(root.getChildNodes(), Integer.parseInt(root.getAttribute(ATTRIBUTE_LANGUAGE_COUNT)), s_language, s_defaultLanguage);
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
        // Each single call on the synchronized wrapper is locked. Iterating over it still needs an
        // external lock on the map.
        final Map<Long, String> hashmap = Collections.synchronizedMap(new HashMap<Long, String>());
        Element elementArray;
        Element languageElement;
        Long longKey;
        String text;
        NodeList languageNodelist;
        boolean b_languageFound;

        // get node list and get all language nodes in array
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            // array with all index elements
            if (TAG_ELEMENT.equals(nodelist.item(i).getNodeName()))
            {
                elementArray = (Element) nodelist.item(i);
                // A missing or non-numeric id throws NumberFormatException and aborts the whole
                // read. A repeated id overwrites the earlier entry.
                longKey = Long.valueOf(elementArray.getAttribute(ATTRIBUTE_ELEMENT_ID));
                languageNodelist = elementArray.getChildNodes();

                // run through the language texts and get the needed text under the map

                b_languageFound = false;
                // search first for the specific language
                for (int y = 0; y < languageNodelist.getLength(); y++)
                {
                    // Text and whitespace nodes have names like "#text", so the name check also
                    // filters out non-elements before the cast.
                    if (TAG_LANGUAGE.equals(languageNodelist.item(y).getNodeName()))
                    {
                        languageElement = (Element) languageNodelist.item(y);
                        // Language types match ignoring case. If several lang tags match, the last
                        // one's value is kept.
                        if ((languageElement.getAttribute(ATTRIBUTE_LANGUAGE_TYPE)).equalsIgnoreCase(s_language))
                        {
                            text = languageElement.getAttribute(ATTRIBUTE_LANGUAGE_VALUE);
                            // and add to map
                            hashmap.put(longKey, text);
                            b_languageFound = true;
                        }
                    }
                }
                // now only default language was found
                if (!b_languageFound)
                {
                    // The default language is scanned only when the requested language was absent
                    // for this element.
                    for (int y = 0; y < languageNodelist.getLength(); y++)
                    {
                        if (TAG_LANGUAGE.equals(languageNodelist.item(y).getNodeName()))
                        {
                            languageElement = (Element) languageNodelist.item(y);
                            if ((languageElement.getAttribute(ATTRIBUTE_LANGUAGE_TYPE)).equalsIgnoreCase(s_defaultLanguage))
                            {
                                text = languageElement.getAttribute(ATTRIBUTE_LANGUAGE_VALUE);
                                //  and add to map
                                hashmap.put(longKey, text);
                                b_languageFound = true;
                            }
                        }
                    }
                }
                if (!b_languageFound)
                {
                    // A placeholder guarantees every element id gets an entry in the map.
                    hashmap.put(longKey, "ID " + longKey + " in languagefile not found");
                }
            }
        }
        return hashmap;
    }




}
