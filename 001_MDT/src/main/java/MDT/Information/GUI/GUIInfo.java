/*
 * Describes a page's GUI: the style sheet file name, the declared element count and an array of
 * GUIElementInfo that is assigned after construction. fn_logInformation logs these and delegates
 * to each element's own logging, nesting the element's BEGINN/END blocks inside this one.
 */
package MDT.Information.GUI;

import MDT.Logging.MDTLogger;

public final class GUIInfo 
{
    private static final MDTLogger LOGGER = MDTLogger.getInstance();
    
    // String StyleSheetFile
    public String StyleSheetFile;
    // int Size
    public int size;

    // GUIInfo 
    public GUIInfo(String s_styleSheetFile, String s_size)
    {
        StyleSheetFile = s_styleSheetFile;
        // s_size must be a decimal integer; otherwise parseInt throws NumberFormatException.
        size = Integer.parseInt(s_size);
    }

    // @aggregation Composition and Navigability, @link begin
    // @label GuiElementInfoArray
    public GUIElementInfo[] GuiElementInfoArray;
    // @aggregation Composition and Navigability, @link end


    // fn_logInformation
    public void fn_logInformation()
    {
        LOGGER.log(getClass() + ": BEGINN ");
        // Any exception in this block stops the listing but is only logged as a warning, and only
        // when warnings are enabled; for example, a never-assigned GuiElementInfoArray gives a
        // NullPointerException. The END line is still written.
        try
        {
            LOGGER.log(getClass() + ": styleSheetfile: " + StyleSheetFile);
            LOGGER.log(getClass() + ": count guiElements: " + size);
            // The logged size is the declared count, but the loop runs over the array length, so
            // the two numbers can differ.
            for (int i = 0; i < GuiElementInfoArray.length; i++)
            {
                LOGGER.log(getClass() + ": guiElementInfoArray: ");
                if (GuiElementInfoArray[i] == null)
                {
                    LOGGER.log(getClass() + ": No Information found");
                }
                else
                {
                    GuiElementInfoArray[i].fn_logInformation();
                }
            }
        }
        catch (Exception ex)
        {
            if (LOGGER.isWarningLoggingEnabled())
            {
                LOGGER.logWarning(getClass() + ": EXCEPTION: " + ex.toString(), ex);
            }
        }
        LOGGER.log(getClass() + ": END ");
    }  //  fn_logInformation
}
