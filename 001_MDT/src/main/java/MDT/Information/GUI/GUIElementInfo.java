/*
 * Holds the parsed layout of one GUI element: an id, a type string, a parameter count, a position,
 * a size and a format version, all converted from strings, plus an array of ParameterInfo entries
 * that is assigned from outside after construction. fn_logInformation writes these fields and then
 * each parameter through the shared MDTLogger, so the array has to be set before that call.
 */
package MDT.Information.GUI;

import MDT.Information.Structure.ParameterInfo;
import MDT.Logging.MDTLogger;

public final class GUIElementInfo 
{
    private static final MDTLogger LOGGER = MDTLogger.getInstance();
    
    // int Id
    public int i_id;
    // String Type
    public String Type;
    // int Size
    public int size;
    // int XPosition
    public int XPosition;
    // int YPosition
    public int YPosition;
    // int Width
    public int Width;
    // int Height
    public int Height;
    // String Description
    public String Description = "";
    // int Version
    public int Version;

    // GUIElementInfo
    public GUIElementInfo(String s_id, String s_type, String s_count, String s_posx, String s_posy, String s_width, String s_height, String s_version)
    {
        // Each numeric argument goes through Integer.parseInt, so a blank or non-numeric string
        // throws NumberFormatException out of the constructor and no object is made.
        i_id = Integer.parseInt(s_id);
        Type = s_type;
        size = Integer.parseInt(s_count);
        XPosition = Integer.parseInt(s_posx);
        YPosition = Integer.parseInt(s_posy);
        Width = Integer.parseInt(s_width);
        Height = Integer.parseInt(s_height);
        // Only the version may be blank: an empty string gives version 0. s_version itself must
        // not be null, because equalsIgnoreCase is called on it.
        if(s_version.equalsIgnoreCase(""))
        {
            Version = 0;
        }
        else
        {
            Version = Integer.parseInt(s_version);
        }
    }

    // @aggregation Composition and Navigability, @link begin
    // @label parameterInfoArray
    public ParameterInfo[] ParameterInfoArray;
    // @aggregation Composition and Navigability, @link end

    // fn_logInformation
    public void fn_logInformation()
    {
        LOGGER.log(getClass() + ": BEGINN ");
        LOGGER.log(getClass() + ": id: " + i_id);
        LOGGER.log(getClass() + ": + type: " + Type);
        LOGGER.log(getClass() + ": posx: " + XPosition);
        LOGGER.log(getClass() + ": posy: " + YPosition);
        LOGGER.log(getClass() + ": width: " + Width);
        LOGGER.log(getClass() + ": height: " + Height);
        LOGGER.log(getClass() + ": count paramter: " + size);
        // ParameterInfoArray must be assigned before this runs. Unlike GUIInfo there is no catch
        // here, so a null array's NullPointerException reaches the caller. Null slots inside the
        // array are logged as "No Information found".
        for (int i = 0; i < ParameterInfoArray.length; i++)
        {
            LOGGER.log(getClass() + ": parameterInfoArray: ");
            if (ParameterInfoArray[i] == null)
            {
                LOGGER.log(getClass() + ": No Information found");
            }
            else
            {
                ParameterInfoArray[i].logInformation();
            }

        }
        LOGGER.log(getClass() + ": END ");
    }  //  fn_logInformation
}
