/*
 * Carries a language table's version string and declared element count, along with id and string
 * lookup maps that are filled elsewhere; logInformation writes only the version and the count.
 */
package MDT.Information.Language;

import MDT.Logging.MDTLogger;

import java.util.Map;

public final class LanguageInfo 
{
	private static final MDTLogger LOGGER = MDTLogger.getInstance();
	
    // int Size
    public int i_size;
    // String Version
    public String s_version;
    // Map<String, Long> languageIdMap
    public Map<String,Long> languageIdMap;
    public Map<Long,String > lanuageStringMap;

    // LanguageInfo
    public LanguageInfo(String s_version, String s_size)
    {
        this.s_version = s_version;
        // s_size must be a decimal integer or parseInt throws NumberFormatException. Both maps
        // stay null until they are assigned from outside.
        i_size = Integer.parseInt(s_size);
    }

    //logInformation
    public void logInformation()
    {
        LOGGER.log(getClass() + ": BEGINN ");
        try
        {
            LOGGER.log (getClass() + ": version: " + s_version);
            LOGGER.log (getClass() + ": count elements: " + i_size);

        }
        catch (Exception ex)
        {
            if (LOGGER.isWarningLoggingEnabled())
            {
                LOGGER.logWarning (getClass() + ": EXCEPTION: " + ex.toString(), ex);
            }
        }
        LOGGER.log (getClass() + ": END ");
    }
}
