package MDT.XML;

import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Purpose: Class to read in the error tables
 */
@SuppressWarnings("synthetic-access")
public final class ErrorTableReader
{

    // logging mechanism
    private static final MDTLogger LOGGER = MDTLogger.getInstance();

    /**
     * Standard value for the language the language file will be read in
     */
    private String s_language = "en";
    /**
     * Standard value for the default language if localw strings doesn't exist
     */
    private String s_defaultlanguage = "en";

    /**
     * Root element of the XML
     */
    private Element root;
    /**
     * Tag name
     */
    private final String TAG_TABLE = "table";


    /**
     * table length attribute name
     */
    private final String ATTRIBUTE_COUNT = "count";

    /**
     * table Id attribute name
     */
    private final String ATTRIBUTE_ID = "id";

    /**
     * Table path attritube name
     */
    private final String ATTRIBUTE_PATH = "path";


    //----------------- End OF PRIVATE VARIABLES -----------------//

    /**
     * Constructor initialing the object
     *
     * @param inputStream       the path of xml file to read the inputStream of xml file
     * @param s_fileName        the filename of the xml file to read
     * @param s_language        the language to use (configuration file)
     * @param s_defaultLanguage the default language (configuration)
     */
    public ErrorTableReader(final InputStream inputStream, final String s_fileName, final String s_language, final String s_defaultLanguage)
    {
        // The language choices are stored before parsing, so they are set even if the parse fails.
        this.s_language = s_language;
        this.s_defaultlanguage = s_defaultLanguage;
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
            // On failure root stays null, and getErrorTableandCodeHashMap then throws a
            // NullPointerException.
            if (LOGGER.isWarningLoggingEnabled())
            {
                // The file name is appended directly after the exception text, with no separator.
                LOGGER.logWarning("Exception: " + e.toString() + s_fileName, e);
            }
        }
        if (LOGGER.isLoggingEnabled())
        {
            LOGGER.log(this.getClass() + "XML file with following name was found:" + s_fileName);
        }

    }

    /**
     * Returns a HashMap with all Strings and their ID
     *
     * @param s_globalErrorPath the globalErrorPath relative to the codeBase the error tables located
     * @param idArrayList       the ArrayList with all Ids
     * @return the HashMap containing the ID's as a Long and the Map<Long,String>
     */
    public Map<Long, Map<Long, String>> getErrorTableandCodeHashMap(final String s_globalErrorPath, final ArrayList<Long> idArrayList)
    {
        final Map<Long, Map<Long, String>> hashmap = Collections.synchronizedMap(new HashMap<Long, Map<Long, String>>());
        Element elementArray;
        Long longKey;
        // The result is discarded. The call only makes a missing or non-numeric count attribute
        // throw NumberFormatException before any table is read.
        Integer.parseInt(root.getAttribute(ATTRIBUTE_COUNT));
        final NodeList nodelist = root.getChildNodes();
        String path;
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            if (TAG_TABLE.equals(nodelist.item(i).getNodeName()))
            {
                elementArray = (Element) nodelist.item(i);
                // A non-numeric id throws NumberFormatException. A repeated id replaces the
                // earlier table.
                longKey = Long.valueOf(elementArray.getAttribute(ATTRIBUTE_ID));
                path = elementArray.getAttribute(ATTRIBUTE_PATH);
                // All tables share one idArrayList. StandardInformationReader removes the ids it
                // finds from that list, so an id found in one table is no longer looked up in
                // later tables.
                final StandardInformationReader errorTableContentReader = new StandardInformationReader(GlobalMemory.Applet.getErrorTableInfosAsStream(path), s_globalErrorPath, path, idArrayList);
                // The inner map is the reader's own map instance, filled during
                // getIDStringHashMap.
                hashmap.put(longKey, errorTableContentReader.getIDStringHashMap(s_language, s_defaultlanguage));
            }
        }
        return hashmap;
    }


}
