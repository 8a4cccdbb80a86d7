package MDT.Helper;

import MDT.Information.Structure.ParameterInfo;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.Thread.MDTThread;
import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTBoolean;
import MDT.Wrapper.JMDTDouble;
import MDT.Wrapper.JMDTGradientPaint;
import MDT.Wrapper.JMDTList;
import MDT.Wrapper.JMDTLong;
import MDT.Wrapper.JMDTString;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;

/**
 * The class for simplified parameter reading/writing. It allows reading and
 * writing without taking care about memory type.
 *
 */
public final class ParameterHelper {

    /**
     * Created lazily by getInstance and cleared by forceNewInstance.
     */
    private static ParameterHelper paramterHelperInstance = null;
    /**
     * Identifier used for memory type and DataFlow element ID, if using an GUI
     * source in commands.
     */
    public static final int GUI_COMPONENT = 1;
    /**
     * Identifier used for memory type and DataFlow element ID, if using an
     * DataFlow source in commands.
     */
    public static final int DATA_FLOW_COPONENT = 0;
    /**
     * Names returned by getTypeOfReference for the type codes 3, 1, 0, 2 and 14.
     */
    public static final String TYPE_BOOLEAN = "Boolean";
    public static final String TYPE_DOUBLE = "Double";
    public static final String TYPE_LONG = "Long";
    public static final String TYPE_STRING = "String";
    public static final String TYPE_LIST = "List";

    private ParameterHelper() {
    }

    /**
     * Drops the current instance so that the next access creates a new one.
     */
    public static void forceNewInstance() {
        // Methods synchronize on the instance. Code still holding the old instance locks a
        // different monitor than code using the new one.
        paramterHelperInstance = null;
    }

    /**
     * Function for method access.
     *
     * @return The MDT.Helper.ParamaterHelper object.
     */
    public static ParameterHelper getInstance() {
        if (paramterHelperInstance == null) {
            paramterHelperInstance = new ParameterHelper();
        }
        return paramterHelperInstance;
    }

    /**
     * Method for saving parameter
     *
     * @param i_componentType Type of the calling component. GUI, for
     * gui-elements, Dataflow, for DataFlow components
     * @param i_componentID ID if the source component
     * @param i_index Index of the parameter.
     * @param i_ThreadObject calling DataFlow thread instance.
     * @param i_value The value that should be saved.
     * @param i_pageMemory The page memory of the caller.
     */
    public synchronized void saveParameter(int i_componentType, int i_componentID, int i_index, MDTThread i_ThreadObject, String i_value, PageMemory i_pageMemory) {
        ParameterInfo[] v_parameterInfo = null;
        // Any component type other than GUI_COMPONENT is treated as a DataFlow component. That
        // path needs i_ThreadObject to pick the thread's info. For GUI components, the thread
        // object is only dereferenced when a parameter lives in thread memory.
        if (i_componentType == ParameterHelper.GUI_COMPONENT) {
            v_parameterInfo = i_pageMemory.PageInfo.GuiInfo.GuiElementInfoArray[i_componentID].ParameterInfoArray;
        } else {
            v_parameterInfo = i_pageMemory.PageInfo.ThreadInfoArray[i_ThreadObject.Id].DataFlowElementInfoArray[i_componentID].parameteInfoArray;
        }

        saveParameter(v_parameterInfo, i_index, i_ThreadObject, i_value, i_pageMemory);
    }

    /**
     * Method for saving parameter
     *
     * @param i_ParameterInfo Description of the parameter.
     * @param i_index Index of the parameter.
     * @param i_ThreadObject calling DataFlow thread instance.
     * @param i_value The value that should be saved.
     * @param i_pageMemory The page memory of the caller.
     */
    public synchronized void saveParameter(ParameterInfo i_ParameterInfo[], int i_index, MDTThread i_ThreadObject, String i_value, PageMemory i_pageMemory) {
        // A container memory type makes Value the slot index inside that container.
        if (i_ParameterInfo[i_index].MemoryType > -1) {
            saveInContainerMemory(i_ParameterInfo[i_index].MemoryType, (int) Double.parseDouble(i_ParameterInfo[i_index].Value), i_ParameterInfo[i_index].Type, i_value);
        } else {
            // Memory types not listed here, including -4 and -5, are ignored, so saving to a
            // string table or help link parameter does nothing.
            switch (i_ParameterInfo[i_index].MemoryType) {
                case -10:
                    // A literal parameter is changed in place, so later reads of this
                    // ParameterInfo return the saved text.
                    i_ParameterInfo[i_index].Value = i_value;
                    break;
                case -3:
                    saveInThreadMemory( (int) Double.parseDouble(i_ParameterInfo[i_index].Value), i_ParameterInfo[i_index].Type, i_value, i_ThreadObject);
                    break;
                case -2:
                    saveInPageMemory( (int) Double.parseDouble(i_ParameterInfo[i_index].Value), i_ParameterInfo[i_index].Type, i_value, i_pageMemory);
                    break;
                case -1:
                    saveInGlobalMemory((int) Double.parseDouble(i_ParameterInfo[i_index].Value), i_ParameterInfo[i_index].Type, i_value);
                    break;
            }
        }
    }

    /**
     * Method for saving a parameter in the global memory.
     *
     * @param i_index index of the parameter.
     * @param i_type Type of the parameter.
     * @param i_value The value that should be saved.
     */
    private void saveInGlobalMemory(int i_index, int i_type, String i_value) {
        // Type codes used throughout this class: 3 boolean, 1 double, 0 long, 2 string, 14 list.
        // Unknown codes are ignored on save and read back as an empty string.
        switch (i_type) {
            case 3:
                // The object already in the slot is kept, and only setStringValue is called on it.
                // saveReferenceInGlobalMemory replaces the object instead.
                GlobalMemory.BoolVariables[i_index].setStringValue(i_value);
                break;
            case 1:
                GlobalMemory.DoubleVariables[i_index].setStringValue(i_value);
                break;
            case 0:
                GlobalMemory.LongVariables[i_index].setStringValue(i_value);
                break;
            case 2:
                GlobalMemory.StringVariables[i_index].setStringValue(i_value);
                break;
            case 14:
                GlobalMemory.ListVariables[i_index].setStringValue(i_value);
                break;
        }
    }

    /**
     * Method for saving a parameter in a Memory Container.
     *
     * @param containerIndex index of the container.
     * @param i_index index of the parameter.
     * @param i_type Type of the parameter.
     * @param i_value The value that should be saved.
     */
    private void saveInContainerMemory(int containerIndex, int i_index, int i_type, String i_value) {
        // containerIndex is the parameter's memory type, and i_index is the slot inside that
        // container.
        switch (i_type) {
            case 3:
                GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].BooleanVariables[i_index].setStringValue(i_value);
                break;
            case 1:
                GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].DoubleVariables[i_index].setStringValue(i_value);
                break;
            case 0:
                GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].LongVariables[i_index].setStringValue(i_value);
                break;
            case 2:
                GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].StringVariables[i_index].setStringValue(i_value);
                break;
            case 14:
                GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].ListVariables[i_index].setStringValue(i_value);
                break;
        }
    }

    /**
     * Method for saving a parameter in the Thread memory
     *
     * @param i_index index of the parameter
     * @param i_type the type of the parameter
     * @param i_value The value that should be saved.
     * @param i_ThreadObject calling DataFlow thread instance
     */
    private void saveInThreadMemory(int i_index, int i_type, String i_value, MDTThread i_ThreadObject) {
        switch (i_type) {
            case 3:
                i_ThreadObject.ThreadMemory.BooleanVariables[i_index].setStringValue(i_value);
                break;
            case 1:
                i_ThreadObject.ThreadMemory.DoubleVariables[i_index].setStringValue(i_value);
                break;
            case 0:
                i_ThreadObject.ThreadMemory.LongVariables[i_index].setStringValue(i_value);
                break;
            case 2:
                i_ThreadObject.ThreadMemory.StringVariables[i_index].setStringValue(i_value);
                break;
            case 14:
                i_ThreadObject.ThreadMemory.ListVariables[i_index].setStringValue(i_value);
                break;
        }
    }

    /**
     * Method for saving a parameter in the Page memory
     *
     * @param i_index index of the parameter
     * @param i_type the type of the parameter
     * @param i_value The value that should be saved.
     * @param i_pageMemory The page memory of the caller.
     */
    private void saveInPageMemory(int i_index, int i_type, String i_value, PageMemory i_pageMemory) {
        switch (i_type) {
            case 3:
                i_pageMemory.BooleanVariables[i_index].setStringValue(i_value);
                break;
            case 1:
                i_pageMemory.DoubleVariables[i_index].setStringValue(i_value);
                break;
            case 0:
                i_pageMemory.LongVariables[i_index].setStringValue(i_value);
                break;
            case 2:
                i_pageMemory.StringVariables[i_index].setStringValue(i_value);
                break;
            case 14:
                i_pageMemory.ListVariables[i_index].setStringValue(i_value);
                break;
        }
    }

    /**
     * Method for getting an boolean parameter.
     *
     * @param i_ParameterInfo Description of the parameters.
     * @param i_ThreadObject calling DataFlow thread instance.
     * @param i_index Index of the parameter.
     * @param i_pageMemory The page memory of the caller.
     * @return The boolean value of the parameter.
     */
    public synchronized boolean getBooleanParameter(ParameterInfo i_ParameterInfo[], MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        // The typed getters resolve through getAbstractParameter and leave conversion to the
        // returned wrapper. A bad index therefore reaches the conversion as an empty string
        // wrapper.
        return getAbstractParameter(i_ParameterInfo, i_ThreadObject, i_index, i_pageMemory).getBooleanValue();
    }

    public synchronized boolean getBooleanParameter(int i_componentType, int i_componentID, MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        return getAbstractParameter(i_componentType, i_componentID, i_ThreadObject, i_index, i_pageMemory).getBooleanValue();
    }

    public synchronized double getDoubleParameter(ParameterInfo i_ParameterInfo[], MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        return getAbstractParameter(i_ParameterInfo, i_ThreadObject, i_index, i_pageMemory).getDoubleValue();
    }

    public synchronized double getDoubleParameter(int i_componentType, int i_componentID, MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        return getAbstractParameter(i_componentType, i_componentID, i_ThreadObject, i_index, i_pageMemory).getDoubleValue();
    }

    public synchronized long getLongParameter(ParameterInfo i_ParameterInfo[], MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        return getAbstractParameter(i_ParameterInfo, i_ThreadObject, i_index, i_pageMemory).getLongValue();
    }

    public synchronized String getStringParameter(ParameterInfo i_ParameterInfo[], MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        return getAbstractParameter(i_ParameterInfo, i_ThreadObject, i_index, i_pageMemory).getStringValue();
    }

    public synchronized JMDTGradientPaint getGradientPaintParameter(ParameterInfo i_ParameterInfo[], MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        // The count is truncated to int. A negative count makes the array allocation throw
        // NegativeArraySizeException.
        int v_colorSize = (int) getAbstractParameter(i_ParameterInfo, i_ThreadObject, i_index, i_pageMemory).getLongValue();
        Color[] v_colorArray = new Color[v_colorSize];
        // Gradient parameters are laid out as a color count at i_index, followed by alternating
        // color and fraction entries. Colors are therefore read from i_index+1, +3, +5 and so on.
        // With a count of 2 at index 5, the colors come from 6 and 8.
        int idx = i_index + 1;
        for (int i = 0; i < v_colorSize; i++) {
            // new Color(int) takes the value as packed RGB and ignores the top byte, so every
            // color built here is opaque.
            v_colorArray[i] = new Color((int) getAbstractParameter(i_ParameterInfo, i_ThreadObject, idx, i_pageMemory).getLongValue());
            idx += 2;
        }
        // Fractions start one slot after the first color and also step by two, so in the example
        // above they come from 7 and 9. They are stored as percentages: 25 becomes 0.25f.
        idx = i_index + 2;
        float[] v_fractionsArray = new float[v_colorSize];
        for (int i = 0; i < v_colorSize; i++) {
            v_fractionsArray[i] = (float) (getAbstractParameter(i_ParameterInfo, i_ThreadObject, idx, i_pageMemory).getDoubleValue() / 100.0);
            idx += 2;
        }

        JMDTGradientPaint v_gradientPaint = new JMDTGradientPaint(v_colorArray, v_fractionsArray);
        return v_gradientPaint;
    }

    public synchronized JMDTGradientPaint getGradientPaintParameter(int i_componentType, int i_componentID, MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        int v_colorSize = (int) getAbstractParameter(i_componentType, i_componentID, i_ThreadObject, i_index, i_pageMemory).getLongValue();
        Color[] v_colorArray = new Color[v_colorSize];
        int idx = i_index + 1;
        for (int i = 0; i < v_colorSize; i++) {
            // Same layout and percentage scaling as the array overload, resolved through the
            // component lookup.
            v_colorArray[i] = new Color((int) getAbstractParameter(i_componentType, i_componentID, i_ThreadObject, idx, i_pageMemory).getLongValue());
            idx += 2;
        }
        idx = i_index + 2;
        float[] v_fractionsArray = new float[v_colorSize];
        for (int i = 0; i < v_colorSize; i++) {
            v_fractionsArray[i] = (float) (getAbstractParameter(i_componentType, i_componentID, i_ThreadObject, idx, i_pageMemory).getDoubleValue() / 100.0);
            idx += 2;
        }

        JMDTGradientPaint v_gradientPaint = new JMDTGradientPaint(v_colorArray, v_fractionsArray);
        return v_gradientPaint;
    }

    public synchronized long getLongParameter(int i_componentType, int i_componentID, MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        return getAbstractParameter(i_componentType, i_componentID, i_ThreadObject, i_index, i_pageMemory).getLongValue();
    }

    public synchronized JMDTAbstractParameter getAbstractParameter(int i_componentType, int i_componentID, MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        ParameterInfo[] v_parameterInfo = null;
        // Same component lookup as saveParameter. DataFlow components need i_ThreadObject here.
        if (i_componentType == ParameterHelper.GUI_COMPONENT) {
            v_parameterInfo = i_pageMemory.PageInfo.GuiInfo.GuiElementInfoArray[i_componentID].ParameterInfoArray;
        } else {
            v_parameterInfo = i_pageMemory.PageInfo.ThreadInfoArray[i_ThreadObject.Id].DataFlowElementInfoArray[i_componentID].parameteInfoArray;
        }
        return getAbstractParameter(v_parameterInfo, i_ThreadObject, i_index, i_pageMemory);
    }

    public synchronized String getStringParameter(int i_componentType, int i_componentID, MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        return getAbstractParameter(i_componentType, i_componentID, i_ThreadObject, i_index, i_pageMemory).getStringValue();
    }

    /**
     * Memory-backed results are the objects held in the memory arrays themselves. Changing one
     * changes the stored variable.
     */
    public synchronized JMDTAbstractParameter getAbstractParameter(ParameterInfo i_ParameterInfo[], MDTThread i_ThreadObject, int i_index, PageMemory i_PageMemory) {
        // A negative or too large index, or a null entry, gives an empty string parameter instead
        // of an exception. The save and reference methods do not check bounds and throw
        // ArrayIndexOutOfBoundsException for a bad index.
        if (i_ParameterInfo.length > i_index && i_index >= 0) {
            ParameterInfo info = i_ParameterInfo[i_index];
            if (info == null) {
                return new JMDTString("");
            }

            return getParameter(i_ThreadObject, i_PageMemory, info);
        }
        return new JMDTString("");
    }

    public JMDTAbstractParameter getParameter(MDTThread i_ThreadObject, PageMemory i_PageMemory, ParameterInfo info) {
        if (info == null) {
            return new JMDTString("");
        }
		// Memory types of zero and above are memory container indices. This test runs before the
		// b_parameter check, so a container-backed parameter is read from the container even when
		// it is flagged as constant.
		if(info.MemoryType > -1)
		{ return getAbstractParameterFromContainerMemory(info.MemoryType, (int)Double.parseDouble(info.Value), info.Type);
		}
        if (info.b_parameter) {
            return new JMDTString(info.Value);
        } //se ha messo una variabile come parametro costante
        // Negative memory types: -10 is a literal held in Value, -3 thread memory, -2 page memory,
        // -1 global memory, -4 a string table id and -5 a help file link id. Any other value
        // yields an empty string.
        switch (info.MemoryType) {
            case -10:
                return new JMDTString(info.Value);
            case -3:
                // For memory-backed types, Value holds the slot index as a number. It is parsed as
                // a double and truncated, so "4" and "4.0" both address slot 4. A non-numeric
                // Value throws NumberFormatException.
                return getAbstractParameterFromThreadMemory( (int) Double.parseDouble(info.Value), info.Type, i_ThreadObject);
            case -2:
                return getAbstractParameterFromPageMemory( (int) Double.parseDouble(info.Value), info.Type, i_PageMemory);
            case -1:
                return getAbstractParameterFromGlobalMemory( (int) Double.parseDouble(info.Value), info.Type);
            case -4:
                String textId = info.Value;
                // A text id of "-1" means no text and gives an empty string. Any other value must
                // parse as a long, or Long.valueOf throws NumberFormatException. Ids without a
                // translation produce the placeholder text, not an empty string.
                if (!textId.equalsIgnoreCase("-1")) {
                    Long id = Long.valueOf(textId);
                    return new JMDTString(loadStringOrPlaceholder(id));
                } else {
                    return new JMDTString("");
                }
            case -5:
                // Without a loaded help file link map, the result is an empty string rather than
                // an exception.
                if (GlobalMemory.HelpfileLinkHashMap == null) {
                    return new JMDTString("");
                }
                return new JMDTString(GlobalMemory.HelpfileLinkHashMap.get(Long.valueOf(info.Value)));
        }
        return new JMDTString("");
    }

    /**
     * Function for string table support.
     *
     * @param textid The text identifier of the string
     * @return The string (translation).
     */
    public synchronized String loadStringOrPlaceholder(String textid) {
        // An unknown text id gives a placeholder message instead of null. loadString returns null
        // in the same case.
        if (GlobalMemory.LanguageStringIdMap.containsKey(textid)) {
            Long nId = GlobalMemory.LanguageStringIdMap.get(textid);
            return loadStringOrPlaceholder(nId);
        } else {
            return "ID '" + textid + "' not found";
        }
    }

    /**
     * Same lookup as loadStringOrPlaceholder(String), but returns null when the text id or its
     * translation is missing.
     */
    public synchronized String loadString(String textid) {
        if (GlobalMemory.LanguageStringIdMap.containsKey(textid)) {
            Long id = GlobalMemory.LanguageStringIdMap.get(textid);
            return loadString(id);
        } else {
            return null;
        }
    }

    /**
     * Function for string table support.
     *
     * @param nId The identifier of the string
     * @return The string (translation).
     */
    public synchronized String loadStringOrPlaceholder(Long nId) {
        if (GlobalMemory.LanguageHashMap.containsKey(nId)) {
            return GlobalMemory.LanguageHashMap.get(nId);
        } else {
            // For an untranslated id, a linear scan over the text-id map looks for a text id with
            // this number so the placeholder can name it, as in "ID 'title' not found". Without
            // one, the number is shown, as in "ID 42 not found". If several text ids share the
            // number, the first in map iteration order wins.
            Iterator< Map.Entry<String, Long>> texttoid = GlobalMemory.LanguageStringIdMap.entrySet().iterator();

            String strResult = null;

            while (texttoid.hasNext() && strResult == null) {
                Map.Entry<String, Long> current = texttoid.next();

                if (current.getValue().longValue() == nId.longValue()) {
                    strResult = current.getKey();
                }
            }
            if (strResult == null) {
                return "ID " + nId + " not found";
            } else {
                return "ID '" + strResult + "' not found";
            }
        }

    }

    /**
     * Function for string table support.
     *
     * @param id The identifier of the string
     * @return The string (translation).
     */
    public synchronized String loadString(Long id) {
        // Returns null instead of a placeholder when no translation exists.
        if (GlobalMemory.LanguageHashMap.containsKey(id)) {
            return GlobalMemory.LanguageHashMap.get(id);
        } else {
            return null;
        }
    }

    public synchronized String findTextIDForNumericID(long id) {
        Iterator< Map.Entry<String, Long>> texttoid = GlobalMemory.LanguageStringIdMap.entrySet().iterator();

        String result = null;

        while (texttoid.hasNext() && result == null) {
            Map.Entry<String, Long> current = texttoid.next();

            // getValue() is unboxed against the primitive id, so the comparison is numeric. A null
            // value in the map would throw NullPointerException. The first match in iteration
            // order is returned, or null when none matches.
            if (current.getValue() == id) {
                result = current.getKey();
            }
        }
        return result;
    }

    /**
     * This overload returns the parameter's Id field, while the component overload parses Value
     * instead.
     */
    public synchronized long getStringID(ParameterInfo[] i_ParameterInfo, MDTThread i_ThreadObject, int i_index) {
        return i_ParameterInfo[i_index].Id;
    }

    public synchronized long getStringID(int i_componentType, int i_componentID, MDTThread i_ThreadObject, int i_index, PageMemory i_PageMemory) {
        ParameterInfo[] v_parameterInfo = null;
        if (i_componentType == ParameterHelper.GUI_COMPONENT) {
            v_parameterInfo = i_PageMemory.PageInfo.GuiInfo.GuiElementInfoArray[i_componentID].ParameterInfoArray;
        } else {
            v_parameterInfo = i_PageMemory.PageInfo.ThreadInfoArray[i_ThreadObject.Id].DataFlowElementInfoArray[i_componentID].parameteInfoArray;
        }
        // Value must be plain integer text. "3.0", an empty or null Value, a bad index or a null
        // entry all end in the catch and give 0.
        try {
            // Parsed with Long.parseLong, unlike memory slot indices, which go through
            // Double.parseDouble.
            return Long.parseLong(v_parameterInfo[i_index].Value);
        } catch (Exception e) {

        }
        return 0;
    }

    private JMDTAbstractParameter getAbstractParameterFromGlobalMemory(int i_index, int i_type) {
        switch (i_type) {
            case 3:
                return GlobalMemory.BoolVariables[i_index];
            case 1:
                return GlobalMemory.DoubleVariables[i_index];
            case 0:
                return GlobalMemory.LongVariables[i_index];
            case 2:
                return GlobalMemory.StringVariables[i_index];
            case 14:
                return GlobalMemory.ListVariables[i_index];
        }
        return new JMDTString("");
    }

    /**
     * Function for  getting a parameter from a memory container.
     *
     * @param containerIndex Index of the container
     * @param i_index index of the parameter.
     * @param i_type Type of the parameter.
     */
    private JMDTAbstractParameter getAbstractParameterFromContainerMemory(int containerIndex, int i_index, int i_type) {
        switch (i_type) {
            case 3:
                return GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].BooleanVariables[i_index];
            case 1:
                return GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].DoubleVariables[i_index];
            case 0:
                return GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].LongVariables[i_index];
            case 2:
                return GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].StringVariables[i_index];
            case 14:
                return GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].ListVariables[i_index];
        }
        return new JMDTString("");
    }

    private JMDTAbstractParameter getAbstractParameterFromPageMemory(int i_index, int i_type, PageMemory i_PageMemory) {
        switch (i_type) {
            case 3:
                return i_PageMemory.BooleanVariables[i_index];
            case 1:
                return i_PageMemory.DoubleVariables[i_index];
            case 0:
                return i_PageMemory.LongVariables[i_index];
            case 2:
                return i_PageMemory.StringVariables[i_index];
            case 14:
                return i_PageMemory.ListVariables[i_index];
        }
        return new JMDTString("");
    }

    private JMDTAbstractParameter getAbstractParameterFromThreadMemory(int i_index, int i_type, MDTThread i_ThreadObject) {
        switch (i_type) {
            case 3:
                return i_ThreadObject.ThreadMemory.BooleanVariables[i_index];
            case 1:
                return i_ThreadObject.ThreadMemory.DoubleVariables[i_index];
            case 0:
                return i_ThreadObject.ThreadMemory.LongVariables[i_index];
            case 2:
                return i_ThreadObject.ThreadMemory.StringVariables[i_index];
            case 14:
                return i_ThreadObject.ThreadMemory.ListVariables[i_index];
        }
        return new JMDTString("");
    }

    /**
     * functions for saving/getting reference parameters.
     */
    /**
     * Method for saving parameter
     *
     * @param i_componentType Type of the calling component. GUI, for
     * gui-elements, Dataflow, for DataFlow components
     * @param i_componentID ID if the source component
     * @param i_index Index of the parameter.
     * @param i_ThreadObject calling DataFlow thread instance.
     * @param i_value The value that should be saved.
     * @param i_pageMemory The page memory of the caller.
     */
    public synchronized void saveReferenceParameter(int i_componentType, int i_componentID, int i_index, MDTThread i_ThreadObject, JMDTAbstractParameter i_value, PageMemory i_pageMemory) {
        ParameterInfo[] v_parameterInfo = null;
        if (i_componentType == ParameterHelper.GUI_COMPONENT) {
            v_parameterInfo = i_pageMemory.PageInfo.GuiInfo.GuiElementInfoArray[i_componentID].ParameterInfoArray;
        } else {
            v_parameterInfo = i_pageMemory.PageInfo.ThreadInfoArray[i_ThreadObject.Id].DataFlowElementInfoArray[i_componentID].parameteInfoArray;
        }

        saveReferenceParameter(v_parameterInfo, i_index, i_ThreadObject, i_value, i_pageMemory);
    }

    /**
     * Method for saving parameter
     *
     * @param i_ParameterInfo Description of the parameter.
     * @param i_index Index of the parameter.
     * @param i_ThreadObject calling DataFlow thread instance.
     * @param i_value The value that should be saved.
     * @param i_pageMemory The page memory of the caller.
     */
    public synchronized void saveReferenceParameter(ParameterInfo i_ParameterInfo[], int i_index, MDTThread i_ThreadObject, JMDTAbstractParameter i_value, PageMemory i_pageMemory) {
        // Unlike saveParameter, this replaces the object in the slot. The caller's instance
        // becomes the one every later reader of that variable gets.
        if (i_ParameterInfo[i_index].MemoryType > -1) {
            saveReferenceInContainerMemory(i_ParameterInfo[i_index].MemoryType, (int) Double.parseDouble(i_ParameterInfo[i_index].Value), i_ParameterInfo[i_index].Type, i_value);
        } else {
            switch (i_ParameterInfo[i_index].MemoryType) {
                case -10:
                    // A literal parameter only holds text, so only the string form of the object
                    // is kept.
                    i_ParameterInfo[i_index].Value = i_value.getStringValue();
                    break;
                case -3:
                    saveReferenceInThreadMemory( (int) Double.parseDouble(i_ParameterInfo[i_index].Value), i_ParameterInfo[i_index].Type, i_value, i_ThreadObject);
                    break;
                case -2:
                    saveReferenceInPageMemory( (int) Double.parseDouble(i_ParameterInfo[i_index].Value), i_ParameterInfo[i_index].Type, i_value, i_pageMemory);
                    break;
                case -1:
                    saveReferenceInGlobalMemory( (int) Double.parseDouble(i_ParameterInfo[i_index].Value), i_ParameterInfo[i_index].Type, i_value);
                    break;
            }
        }
    }

    /**
     * Method for saving a parameter in the global memory.
     *
     * @param i_index index of the parameter.
     * @param i_type Type of the parameter.
     * @param i_value The value that should be saved.
     */
    private void saveReferenceInGlobalMemory(int i_index, int i_type, JMDTAbstractParameter i_value) {
        switch (i_type) {
            case 3:
                // The cast throws ClassCastException when the object does not match the type code,
                // and nothing is stored in that case.
                GlobalMemory.BoolVariables[i_index] = (JMDTBoolean) i_value;
                break;
            case 1:
                GlobalMemory.DoubleVariables[i_index] = (JMDTDouble) i_value;
                break;
            case 0:
                GlobalMemory.LongVariables[i_index] = (JMDTLong) i_value;
                break;
            case 2:
                GlobalMemory.StringVariables[i_index] = (JMDTString) i_value;
                break;
            case 14:
                GlobalMemory.ListVariables[i_index] = (JMDTList) i_value;
                break;

        }
    }

    /**
     * Function for  saving a parameter in a memory container.
     *
     * @param containerIndex Index of the container
     * @param i_index index of the parameter.
     * @param i_type Type of the parameter.
     * @param i_value The value that should be saved.
     */
    private void saveReferenceInContainerMemory(int containerIndex, int i_index, int i_type, JMDTAbstractParameter i_value) {
        switch (i_type) {
            case 3:
                GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].BooleanVariables[i_index] = (JMDTBoolean) i_value;
                break;
            case 1:
                GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].DoubleVariables[i_index] = (JMDTDouble) i_value;
                break;
            case 0:
                GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].LongVariables[i_index] = (JMDTLong) i_value;
                break;
            case 2:
                GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].StringVariables[i_index] = (JMDTString) i_value;
                break;
            case 14:
                GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].ListVariables[i_index] = (JMDTList) i_value;
                break;

        }
    }

    /**
     * Method for saving a parameter in the Thread memory
     *
     * @param i_index index of the parameter
     * @param i_type the type of the parameter
     * @param i_value The value that should be saved.
     * @param i_ThreadObject calling DataFlow thread instance
     */
    private void saveReferenceInThreadMemory(int i_index, int i_type, JMDTAbstractParameter i_value, MDTThread i_ThreadObject) {
        switch (i_type) {
            case 3:
                i_ThreadObject.ThreadMemory.BooleanVariables[i_index] = (JMDTBoolean) i_value;
                break;
            case 1:
                i_ThreadObject.ThreadMemory.DoubleVariables[i_index] = (JMDTDouble) i_value;
                break;
            case 0:
                i_ThreadObject.ThreadMemory.LongVariables[i_index] = (JMDTLong) i_value;
                break;
            case 2:
                i_ThreadObject.ThreadMemory.StringVariables[i_index] = (JMDTString) i_value;
                break;
            case 14:
                i_ThreadObject.ThreadMemory.ListVariables[i_index] = (JMDTList) i_value;
                break;

        }
    }

    /**
     * Method for saving a parameter in the Page memory
     *
     * @param i_index index of the parameter
     * @param i_type the type of the parameter
     * @param i_value The value that should be saved.
     * @param i_pageMemory The page memory of the caller.
     */
    private void saveReferenceInPageMemory(int i_index, int i_type, JMDTAbstractParameter i_value, PageMemory i_pageMemory) {
        switch (i_type) {
            case 3:
                i_pageMemory.BooleanVariables[i_index] = (JMDTBoolean) i_value;
                break;
            case 1:
                i_pageMemory.DoubleVariables[i_index] = (JMDTDouble) i_value;
                break;
            case 0:
                i_pageMemory.LongVariables[i_index] = (JMDTLong) i_value;
                break;
            case 2:
                i_pageMemory.StringVariables[i_index] = (JMDTString) i_value;
                break;
            case 14:
                i_pageMemory.ListVariables[i_index] = (JMDTList) i_value;
                break;

        }
    }

    /**
     * Method for getting the type name of a referenced parameter.
     *
     * @param i_componentType Type of the calling component.
     * @param i_componentID ID of the source component.
     * @param i_ThreadObject calling DataFlow thread instance.
     * @param i_index Index of the parameter.
     * @param i_pageMemory The page memory of the caller.
     * @return The type name of the parameter, or null if unknown.
     */
    public synchronized String getTypeOfReference(int i_componentType, int i_componentID, MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        ParameterInfo[] v_parameterInfo = null;
        if (i_componentType == ParameterHelper.GUI_COMPONENT) {
            v_parameterInfo = i_pageMemory.PageInfo.GuiInfo.GuiElementInfoArray[i_componentID].ParameterInfoArray;
        } else {
            v_parameterInfo = i_pageMemory.PageInfo.ThreadInfoArray[i_ThreadObject.Id].DataFlowElementInfoArray[i_componentID].parameteInfoArray;
        }
        return getTypeOfReference(v_parameterInfo, i_ThreadObject, i_index);
    }

    public synchronized String getTypeOfReference(ParameterInfo[] i_ParameterInfo, MDTThread i_ThreadObject, int i_index) {
        // Returns null past the end of the array or for a type code without a name.
        if (i_ParameterInfo.length > i_index) {
            switch (i_ParameterInfo[i_index].Type) {
                case 3:
                    return ParameterHelper.TYPE_BOOLEAN;
                case 1:
                    return ParameterHelper.TYPE_DOUBLE;
                case 0:
                    return ParameterHelper.TYPE_LONG;
                case 2:
                    return ParameterHelper.TYPE_STRING;
                case 14:
                    return ParameterHelper.TYPE_LIST;
            }
        }
        return null;
    }

    /**
     * Same lookup as the array overload, with the result declared as Object.
     */
    public synchronized Object getReference(int i_componentType, int i_componentID, MDTThread i_ThreadObject, int i_index, PageMemory i_pageMemory) {
        ParameterInfo[] v_parameterInfo = null;
        if (i_componentType == ParameterHelper.GUI_COMPONENT) {
            v_parameterInfo = i_pageMemory.PageInfo.GuiInfo.GuiElementInfoArray[i_componentID].ParameterInfoArray;
        } else {
            v_parameterInfo = i_pageMemory.PageInfo.ThreadInfoArray[i_ThreadObject.Id].DataFlowElementInfoArray[i_componentID].parameteInfoArray;
        }
        return getReference(v_parameterInfo, i_ThreadObject, i_index, i_pageMemory);
    }

    /**
     * Returns null for literal, string table, help link and unknown memory types.
     * getAbstractParameter returns an empty string for the same input.
     */
    public synchronized JMDTAbstractParameter getReference(ParameterInfo[] i_ParameterInfo, MDTThread i_ThreadObject, int i_index, PageMemory i_PageMemory) {
        if (i_ParameterInfo[i_index].MemoryType > -1) {
            return getReferenceFromContainerMemory(i_ParameterInfo[i_index].MemoryType, (int) Double.parseDouble(i_ParameterInfo[i_index].Value), i_ParameterInfo[i_index].Type);
        }
        switch (i_ParameterInfo[i_index].MemoryType) {
            case -3:
                return getReferenceFromThreadMemory( (int) Double.parseDouble(i_ParameterInfo[i_index].Value), i_ParameterInfo[i_index].Type, i_ThreadObject);
            case -2:
                return getReferenceFromPageMemory( (int) Double.parseDouble(i_ParameterInfo[i_index].Value), i_ParameterInfo[i_index].Type, i_PageMemory);
            case -1:
                return getReferenceFromGlobalMemory( (int) Double.parseDouble(i_ParameterInfo[i_index].Value), i_ParameterInfo[i_index].Type);
        }
        return null;
    }

    private JMDTAbstractParameter getReferenceFromGlobalMemory(int i_index, int i_type) {
        switch (i_type) {
            case 3:
                return GlobalMemory.BoolVariables[i_index];
            case 1:
                return GlobalMemory.DoubleVariables[i_index];
            case 0:
                return GlobalMemory.LongVariables[i_index];
            case 2:
                return GlobalMemory.StringVariables[i_index];
            case 14:
                return GlobalMemory.ListVariables[i_index];
        }
        return new JMDTString("");
    }

    /**
     * Function for getting a parameter from a memory container.
     *
     * @param containerIndex Index of the container
     * @param i_index index of the parameter.
     * @param i_type Type of the parameter.
     */
    private JMDTAbstractParameter getReferenceFromContainerMemory(int containerIndex, int i_index, int i_type) {
        switch (i_type) {
            case 3:
                return GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].BooleanVariables[i_index];
            case 1:
                return GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].DoubleVariables[i_index];
            case 0:
                return GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].LongVariables[i_index];
            case 2:
                return GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].StringVariables[i_index];
            case 14:
                return GlobalMemory.MEMORY_CONTAINER_ARRAY[containerIndex].ListVariables[i_index];
        }
        return new JMDTString("");
    }

    private JMDTAbstractParameter getReferenceFromPageMemory(int i_index, int i_type, PageMemory i_PageMemory) {
        switch (i_type) {
            case 3:
                return i_PageMemory.BooleanVariables[i_index];
            case 1:
                return i_PageMemory.DoubleVariables[i_index];
            case 0:
                return i_PageMemory.LongVariables[i_index];
            case 2:
                return i_PageMemory.StringVariables[i_index];
            case 14:
                return i_PageMemory.ListVariables[i_index];
        }
        return new JMDTString("");
    }

    private JMDTAbstractParameter getReferenceFromThreadMemory(int i_index, int i_type, MDTThread i_ThreadObject) {
        switch (i_type) {
            case 3:
                return i_ThreadObject.ThreadMemory.BooleanVariables[i_index];
            case 1:
                return i_ThreadObject.ThreadMemory.DoubleVariables[i_index];
            case 0:
                return i_ThreadObject.ThreadMemory.LongVariables[i_index];
            case 2:
                return i_ThreadObject.ThreadMemory.StringVariables[i_index];
            case 14:
                return i_ThreadObject.ThreadMemory.ListVariables[i_index];
        }
        return new JMDTString("");
    }
}
