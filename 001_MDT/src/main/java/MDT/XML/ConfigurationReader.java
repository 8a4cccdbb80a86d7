package MDT.XML;

import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Purpose: Class to read in configuration information
 */
public final class ConfigurationReader
{

    // logging mechanism
    private static final MDTLogger LOGGER = MDTLogger.getInstance();

    /**
     * Root element of the XML
     */
    private Element root;

    /**
     * Tag name of the tag containing the project file name
     */
    private final static String TagProjectFile = "projectFile";
    /**
     * Tag name of the tag containing the value if expert mode is enabled
     */
    private final static String TagExpertMode = "expertmode";
    /**
     * Tag name of the tag containing the current language file
     */
    private final static String TagLanguage = "language";
    /**
     * Tag name of the tag containing the start page
     */
    private final static String TagStartPage = "startPage";

    /**
     * Attribute of the tag name of the tag
     */
    private final static String AttributeValue = "value";

    /**
     * Variable holding the projectfile name
     */
    private String s_projectFileName = "project.xml";
    /**
     * Variable holding the language file name
     */
    private String s_language = "";
    /**
     * Variable holding the start page
     */
    private String s_startPage = "";

    /**
     * Variable holding the expert mode enabled value
     */
    boolean b_expermode = false;

    //----------------- END OF PRIVATE VARIABLES -----------------//

    /**
     * Constructor initialing the object
     *
     * @param inputStream the path of xml file to read the inputStream of xml file
     */
    public ConfigurationReader(final InputStream inputStream)
    {

        // get the factory
        try
        {
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // no external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            // Using factory get an instance of document builder
            final DocumentBuilder db = dbf.newDocumentBuilder();
            // The stream is read fully into memory and closed here, so the same bytes can be
            // parsed twice: first as plain XML, then through the decoding path.
            final byte[] data = fn_readAll(inputStream);

            // parse using builder to get DOM representation of the XML file
            try
            {
                // A plain XML parse is tried first. Any failure, not only a parse error, falls
                // through to the encrypted-file attempt below.
                final Document doc = db.parse(new ByteArrayInputStream(data));
                root = doc.getDocumentElement();
            }
            catch (final Exception e)
            // if that is not possible, we are maybe dealing with a encrypt config file
            {
                String str;
                // Decoding happens only when the global encryption flag is set.
                if (GlobalMemory.IsEncryptionEnabled)
                {
                    str = fn_decodeInputStream(new ByteArrayInputStream(data));
                } else
                {
                    // decoding not needed, just work with the inputStream
                    str = inputStream.toString();
                }
                // The fallback text is parsed as characters rather than bytes. A failure here
                // reaches the outer catch, which only logs it.
                final Document doc = db.parse(new InputSource(new StringReader(str)));
                root = doc.getDocumentElement();

            }
        } catch (final Exception e)
        {
            // The constructor never throws. On any failure root stays null, and readConfigInfo
            // then fails with a NullPointerException.
            if (LOGGER.isWarningLoggingEnabled())
            {
                LOGGER.logWarning("Exception: " + e.toString(), e);
            }
        }

    }

    /**
     * Decode an encrypted inputstream in a string
     *
     * @param instream the crypted stream
     * @return the passed inputstream decrypted as a string
     * @throws Exception if anything goes wrong
     */
    public String fn_decodeInputStream(final InputStream instream) throws Exception
    {

        // addProvider does nothing if a provider with the same name is already installed, so
        // repeated calls keep a single "BC" entry. It must run before the "BC" lookups below.
        Security.addProvider(new BouncyCastleProvider());

        final BigInteger modulusPublicBigInteger = new BigInteger(
                "a6027646697cd9664369f957c51d862942abbb66e2d8a5dedaab1dcd59037045ee3b573087b1fe69455313a953b147bf81eda42d365bdafd759071b0f42231d24c050c6cb6c31a8e3e4ffcd847ae366e91d9f4de3e833b76d1271b6289d8a204f514b9a3625b5e097216fa11c5fe49c5d9bd5ef4c0af166d32d21f58eb181b77", 16);
        // Hex 10001 is 65537, the usual RSA public exponent.
        final BigInteger exponentPublicKey = new BigInteger("10001", 16);
        final RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulusPublicBigInteger, exponentPublicKey);
        final Cipher c = Cipher.getInstance("RSA", "BC");
        final KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
        final RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);
        c.init(Cipher.DECRYPT_MODE, pubKey);
        // Each read takes at most 128 bytes, and each chunk is decrypted as a separate RSA block.
        int iDecLen = 128;

        String decString = "";

        // The loop stops when read returns -1 at end of stream, or when it returns 0.
        while (iDecLen > 0)
        {
            final byte[] cipherText = new byte[iDecLen];
            // read may return fewer bytes than requested, so only the bytes actually read are
            // copied into ciph before doFinal.
            iDecLen = instream.read(cipherText, 0, iDecLen);

            if (iDecLen != -1)
            {
                final byte ciph[] = new byte[iDecLen];
                for (int i = 0; i < iDecLen; i++)
                {
                    ciph[i] = cipherText[i];
                }

                // doFinal resets the cipher after each call, so the same instance handles every
                // block.
                final byte[] clearText = c.doFinal(ciph);

                final int iBLen = clearText.length;
                // explizit testen ob length ist ,da iDecLen auch null sein kann
                if (iBLen != 0)
                {
                    // Decoded bytes are turned into text with the platform default charset.
                    final String msg = new String(clearText);
                    decString += msg;
                }
            }
        }

        return decString;
    }

    /**
     * Read a whole inputstream into a byte array
     */
    private static byte[] fn_readAll(final InputStream in) throws IOException
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buf = new byte[4096];
        int n;
        try
        {
            // Reads in 4096-byte chunks until read returns -1.
            while ((n = in.read(buf)) != -1)
            {
                out.write(buf, 0, n);
            }
        } finally
        {
            // The caller's stream is closed even if reading fails, so it cannot be reused
            // afterwards.
            in.close();
        }
        return out.toByteArray();
    }







    /**
     * Read in the configuration values
     */
    public void readConfigInfo()
    {
        // Only direct children of the root are examined, and nested tags are ignored. Requires
        // that the constructor parsed successfully.
        final NodeList nodelist = root.getChildNodes();
        Element projectFileNameElement;
        Element expertModeElement;
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            // If a tag appears more than once, the last occurrence wins. A missing value attribute
            // yields "", which replaces the "project.xml" default.
            if (TagProjectFile.equals(nodelist.item(i).getNodeName()))
            {
                // array with all index elements
                projectFileNameElement = (Element) nodelist.item(i);
                s_projectFileName = projectFileNameElement.getAttribute(AttributeValue);
            }
            if (TagExpertMode.equals(nodelist.item(i).getNodeName()))
            {
                // array with all index elements
                expertModeElement = (Element) nodelist.item(i);
                // Boolean.valueOf gives true only for "true", ignoring case. An empty or missing
                // value gives false.
                b_expermode = Boolean.valueOf(expertModeElement.getAttribute(AttributeValue)).booleanValue();
            }
            if (TagLanguage.equals(nodelist.item(i).getNodeName()))
            {
                // array with all index elements
                final Element languageFileNameElement = (Element) nodelist.item(i);
                s_language = languageFileNameElement.getAttribute(AttributeValue);
            }
            if (TagStartPage.equals(nodelist.item(i).getNodeName()))
            {
                // array with all index elements
                final Element startPageFileNameElement = (Element) nodelist.item(i);
                s_startPage = startPageFileNameElement.getAttribute(AttributeValue);
            }
        }
    }

    /**
     * Return whether or not in expermode
     *
     * @return boolean value whatever active or not
     */
    public boolean isExpertMode()
    {
        return b_expermode;
    }

    /**
     * Returns the set language
     *
     * @return String language
     */
    public String getLanguage()
    {
        return s_language;
    }

    /**
     * Returns the set project file name's name
     *
     * @return String projectfile name
     */
    public String getProjectFileName()
    {
        return s_projectFileName;
    }

    /**
     * Returns the set start page
     *
     * @return url to start page or null if no
     */
    public String getStartPage()
    {
        // An empty start page is reported as null so callers can test for absence.
        if (s_startPage.equalsIgnoreCase("")) return null;
        return s_startPage;
    }


}
