package MDT.XML;

import MDT.Information.Language.LanguageInfo;
import MDT.Logging.MDTLogger;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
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
 * Purpose: Class to read in language information
 */
public final class StandardInformationReader
{

    // logging mechanism
    private static final MDTLogger LOGGER = MDTLogger.getInstance();

    /**
     * Root element of the XML
     */
    private Element root = null;
    /**
     * Tag name
     */
    private final static String TAG_ELEMENT = "element";

    /**
     * Tag name
     */
    private final static String TAG_LANGUAGE = "lang";

    /**
     * Element Id Attribute name
     */
    private final static String ATTRIBUTE_ELEMENT_ID = "id";

    /**
     * Tag language attribute name
     */
    private final static String ATTRIBUTE_LANGUAGE_COUNT = "count";

    /**
     * Tag language attribute name
     */
    private final static String ATTRIBUTE_LANGUAGE_VERSION = "version";

    /**
     * Tag language attribute name
     */
    private final static String ATTRIBUTE_LANGUAGE_TYPE = "type";

    /**
     * Tag language attribute name
     */
    private final static String ATTRIBUTE_LANGUAGE_VALUE = "value";

    /**
     * Element text id attribute name
     */
    private final static String ATTRIBUTE_ELEMENT_STRING_ID = "textId";

    /**
     * This is the caller's list, kept by reference. Ids found during collection are removed from
     * it. null means every id is accepted.
     */
    private final ArrayList<Long> idArrayList;
    /**
     * This stream can be parsed only once. A later call that parses it again finds it already
     * consumed.
     */
    private final InputStream localInputStream;
    private final String globalPath;
    private final String fileName;
    //----------------- End OF PRIVATE VARIABLES -----------------//
    private LanguageInfo languageInfo = null;
    /**
     * Accumulates across collect passes, so ids resolved from the local file are kept when the
     * global file fills in the rest.
     */
    private final Map<Long, String> hashmap = Collections.synchronizedMap(new HashMap<Long, String>());
    /**
     * Map containing all keys for the strings including a textId
     */
    private final Map<String, Long> mapStringToId = Collections.synchronizedMap(new HashMap<String, Long>());

    /**
     * Constructor initialing the object
     *
     * @param localInputStream the inputstream of the locale xml file
     * @param s_globalPath     the global path to search from
     * @param s_fileName       file name of the xml file to read
     * @param idArrayList      The ArrayList with all Ids that the user want to see)
     */
    public StandardInformationReader(final InputStream localInputStream, final String s_globalPath, final String s_fileName, final ArrayList<Long> idArrayList)
    {
        // Only the reference is stored. The caller sees the removals made by searchKeyInArrayList.
        this.idArrayList = idArrayList;
        globalPath = s_globalPath;
        fileName = s_fileName;
        this.localInputStream = localInputStream;
    }

    /**
     * Method to initialize the XML document from a stream
     *
     * @param inputStream the if set an inputstream to a local file recieved
     * @return Element containing the root nodes of the XML file
     */
    public Element initDocumentRootByStream(final InputStream inputStream)
    {
        // This local root shadows the field. The method returns null on any failure instead of
        // throwing.
        Element root = null;
        try
        {
            // get the factory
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
                LOGGER.logWarning("Exception: " + e.toString(), e);
            }
        }
        return root;
    }

    /**
     * Method to initialize the XML document
     *
     * @param s_filePath the path to the global file
     * @return Element with the document root
     */
    public Element initDocumentRoot(final String s_filePath)
    {
        Element root = null;
        try
        {
            // create a url to create a connection to the xml file and get the stream
            final URL currentURL = new URL(s_filePath);
            final URLConnection conn = currentURL.openConnection();
            conn.connect();
            // get the input stream
            final InputStream inpStream = conn.getInputStream();

            // get the factory
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // no external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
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
            // This message is logged even when loading failed.
            LOGGER.log(this.getClass() + "XML file with following name was found:" + s_filePath);
        }
        return root;
    }

    /**
     * Returns the languageInfo filled with all ID/Strings
     *
     * @param s_language        the language to use (configuration file)
     * @param s_defaultLanguage the default language (configuration)
     * @return the languageInfo initialized with the ID/Strings
     */
    public LanguageInfo getLanguageInfo(final String s_language, final String s_defaultLanguage)
    {
        // Without an id list, the global file is used only if the local stream cannot be parsed.
        if (idArrayList == null)
        {
            root = initDocumentRootByStream(localInputStream);
            if (root == null)
            {
                root = initDocumentRoot(globalPath + "/" + fileName);
            }
            // If both the local and global loads fail, root is null and this line throws a
            // NullPointerException.
            languageInfo = new LanguageInfo(root.getAttribute(ATTRIBUTE_LANGUAGE_VERSION), root.getAttribute(ATTRIBUTE_LANGUAGE_COUNT));
            collectIDForStringHashMap(languageInfo.i_size, s_language, s_defaultLanguage);
        } else
        {
            // collect all Strings from the local file
            // check global one if local Strings are not existing
            root = initDocumentRootByStream(localInputStream);
            if (root == null)
            {
                root = initDocumentRoot(globalPath + "/" + fileName);
            }
            languageInfo = new LanguageInfo(root.getAttribute(ATTRIBUTE_LANGUAGE_VERSION), root.getAttribute(ATTRIBUTE_LANGUAGE_COUNT));
            collectIDForStringHashMap(languageInfo.i_size, s_language, s_defaultLanguage);
            // Ids still in the list were not found in the first pass. The global pass adds only
            // those, because ids already removed no longer pass searchKeyInArrayList.
            if (idArrayList.size() > 0)
            {
                // there are some Id's left
                // search for the rest in the global file
                root = initDocumentRoot(globalPath + "/" + fileName);
                collectIDForStringHashMap(languageInfo.i_size, s_language, s_defaultLanguage);
            }
        }
        // Both maps are the reader's own instances, so the LanguageInfo shares them rather than
        // copying them.
        languageInfo.lanuageStringMap = hashmap;
        languageInfo.languageIdMap = mapStringToId;
        return languageInfo;
    }

    /**
     * Returns a HashMap with all Strings and their ID
     *
     * @param s_language        the language to use (configuration file)
     * @param s_defaultLanguage the default language (configuration)
     * @return the HashMap containing the ID's as a Long and the String
     */
    public Map<Long, String> getIDStringHashMap(final String s_language, final String s_defaultLanguage)
    {
        // Each call runs the full load again, including re-reading localInputStream.
        getLanguageInfo(s_language, s_defaultLanguage);
        return languageInfo.lanuageStringMap;
    }

    /**
     * Checks whether the key is in the ID list and removes it from there
     *
     * @param searchKey the Key to search for
     * @return true if the Key exists in the ArrayList or idArrayList is null
     */
    private boolean searchKeyInArrayList(final Long searchKey)
    {
        // A null list means "accept every id".
        if (idArrayList == null)
        {
            return true;
        }
        final int i_sizeOfArray = idArrayList.size();
        for (int i = 0; i < i_sizeOfArray; i++)
        {
            final Long currentKey = idArrayList.get(i);
            // Only the first equal entry is removed, so a duplicated id in the list can match a
            // second element.
            if (currentKey.equals(searchKey))
            {
                // Returning right after remove keeps the index-based loop consistent.
                idArrayList.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Collects all Strings and their ID into the HashMap
     *
     * @param i_size            the size of the xml file
     * @param s_language        the language to use (configuration file)
     * @param s_defaultLanguage the default language (configuration)
     */

    private void collectIDForStringHashMap(final int i_size, final String s_language, final String s_defaultLanguage)
    {

        // When root is null, nothing is collected and both maps keep their current contents.
        if (root != null)
        {

            final NodeList nodelist = root.getChildNodes();
            Element elementArray;
            Element languageElement;
            Long longKey;
            String strTextId;
            NodeList languageNodelist;
            boolean b_languageFound;
            int nodeCount = nodelist.getLength();
            int languageNodeCount;

            // get node list and get all language nodes in array
            for (int i = 0; i < nodeCount; i++)
            {
                // array with all index elements
                if (!(nodelist.item(i) instanceof Element))
                {
                    continue;
                }
                elementArray = (Element) nodelist.item(i);
                if (TAG_ELEMENT.equals(elementArray.getNodeName()))
                {
                    // A missing or non-numeric id throws NumberFormatException, which propagates
                    // out of getLanguageInfo.
                    longKey = Long.valueOf(elementArray.getAttribute(ATTRIBUTE_ELEMENT_ID));

                    // This check also removes the id from idArrayList, so a later pass ignores it.
                    if (searchKeyInArrayList(longKey))
                    {

                        // A missing textId gives "", so several elements without one overwrite
                        // each other under the "" key.
                        strTextId = elementArray.getAttribute(ATTRIBUTE_ELEMENT_STRING_ID);
                        mapStringToId.put(strTextId, longKey);
                        languageNodelist = elementArray.getChildNodes();
                        // run through the language texts and get the needed text under the map

                        b_languageFound = false;
                        // search first for the specific language
                        languageNodeCount = languageNodelist.getLength();
                        for (int y = 0; y < languageNodeCount; y++)
                        {
                            if (!(languageNodelist.item(y) instanceof Element))
                            {
                                continue;
                            }
                            languageElement = (Element) languageNodelist.item(y);
                            if (TAG_LANGUAGE.equals(languageElement.getNodeName()))
                            {
                                // Types match ignoring case. If several lang tags match, the last
                                // value wins.
                                if ((languageElement.getAttribute(ATTRIBUTE_LANGUAGE_TYPE)).equalsIgnoreCase(s_language))
                                {
                                    // and add to map
                                    hashmap.put(longKey, languageElement.getAttribute(ATTRIBUTE_LANGUAGE_VALUE));
                                    b_languageFound = true;
                                }
                            }
                        }
                        // now only default language was found
                        if (!b_languageFound)
                        {
                            // The default language is used only when the requested language was
                            // absent for this element.
                            for (int y = 0; y < languageNodeCount; y++)
                            {
                                if (!(languageNodelist.item(y) instanceof Element))
                                {
                                    continue;
                                }
                                languageElement = (Element) languageNodelist.item(y);
                                if ((TAG_LANGUAGE.equals(languageElement.getNodeName())) && ((languageElement.getAttribute(ATTRIBUTE_LANGUAGE_TYPE)).equalsIgnoreCase(s_defaultLanguage)))
                                {
                                    hashmap.put(longKey, languageElement.getAttribute(ATTRIBUTE_LANGUAGE_VALUE));
                                    b_languageFound = true;
                                }
                            }
                        }
                        if (!b_languageFound)
                        {
                            // The placeholder names the textId, not the numeric id. It is "" when
                            // textId is missing.
                            hashmap.put(longKey, "ID '" + strTextId + "' not found in languagefile");
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns an Arraylist with all aviable Languages in the xml file
     *
     * @return ArrayList<String> with all aviable Languages
     */
    public ArrayList<String> getAvailableLanguages()
    {
        // Languages are listed in the order first seen in the file.
        final ArrayList<String> languages = new ArrayList<String>();
        // Uses the root from the most recent load. Before getLanguageInfo has run, root is null
        // and the list is empty.
        if (root != null)
        {
            Element elementArray;
            Element languageElement;
            NodeList languageNodelist;
            final NodeList elementNodelist = root.getChildNodes();
            int nodeCount = elementNodelist.getLength();
            int languageNodeCount;

            // get node list and get all language nodes in array
            for (int i = 0; i < nodeCount; i++)
            {
                // array with all index elements
                if (!(elementNodelist.item(i) instanceof Element))
                {
                    continue;
                }
                elementArray = (Element) elementNodelist.item(i);
                if (TAG_ELEMENT.equals(elementArray.getNodeName()))
                {
                    languageNodelist = elementArray.getChildNodes();
                    languageNodeCount = languageNodelist.getLength();

                    for (int j = 0; j < languageNodeCount; j++)
                    {
                        if (!(languageNodelist.item(j) instanceof Element))
                        {
                            continue;
                        }
                        languageElement = (Element) languageNodelist.item(j);
                        if (TAG_LANGUAGE.equals(languageElement.getNodeName()))
                        {
                            final String langType = (languageElement.getAttribute(ATTRIBUTE_LANGUAGE_TYPE));
                            // The first language is added here. The duplicate check below then
                            // finds it, so it is not added twice.
                            if (languages.isEmpty())
                            {
                                languages.add(langType);
                            }
                            boolean b_haveLanguageAlready = false;
                            for (int k = 0; k < languages.size(); k++)
                            {
                                // don't add a language twice
                                if (langType.equalsIgnoreCase(languages.get(k).toString()))
                                {
                                    b_haveLanguageAlready = true;
                                }
                            }
                            if (!b_haveLanguageAlready)
                            {
                                languages.add(langType);
                            }
                        }
                    }
                }
            }
            return languages;
        }
        return languages;
    }
}
