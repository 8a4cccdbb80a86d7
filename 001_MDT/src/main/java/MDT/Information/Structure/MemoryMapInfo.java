/*
 * Holds a page's typed variable memory as one array per value type, each with a parallel array of
 * integer access types. setMemory picks the active type from a ParameterInfo.Types code and
 * allocates that type's arrays. setValue then fills slots of whichever type was chosen last, so
 * setMemory must be called first. List entries are built recursively into JMDTList objects from
 * the child elements of an XML node.
 */
package MDT.Information.Structure;

import MDT.Logging.MDTLogger;
import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTBoolean;
import MDT.Wrapper.JMDTDouble;
import MDT.Wrapper.JMDTList;
import MDT.Wrapper.JMDTLong;
import MDT.Wrapper.JMDTString;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MemoryMapInfo
{
    private static final MDTLogger LOGGER = MDTLogger.getInstance();
    
    /**
     * Type code from the most recent setMemory call. The start value -1 matches no case, so
     * setValue before any setMemory stores nothing.
     */
    private int type = -1;
    public JMDTLong[] LongVariableInfo = null;
    public JMDTDouble[] DoubleVariableInfo = null;
    public JMDTString[] StringVariableInfo = null;
    public JMDTBoolean[] BoolVariableInfo = null;
    public JMDTList[] ListVariableInfo = null;
    
    private int[] accessTypesLong = null;
    private int[] accessTypesDouble = null;
    private int[] accessTypesString = null;
    private int[] accessTypesBool = null;
    private int[] accessTypesList = null;

    /**
     * Calling this again with another code allocates that type's arrays and switches setValue to
     * the new type; arrays allocated earlier for other types are kept. Example: setMemory("0", 3)
     * sets type to Types.Long and creates a JMDTLong[3] plus an int[3] of access types.
     */
    public void setMemory(String s_typeOfArray, int elementCount)
    {
        int sizeOfArray = elementCount;
        type = Integer.parseInt(s_typeOfArray);

        switch(type)
        {
        case ParameterInfo.Types.Bool:
            BoolVariableInfo = new JMDTBoolean[sizeOfArray];
            accessTypesBool = new int[sizeOfArray];
            break;
        case ParameterInfo.Types.Double:
            DoubleVariableInfo = new JMDTDouble[sizeOfArray];
            accessTypesDouble = new int[sizeOfArray];
            break;
        case ParameterInfo.Types.Long:
            LongVariableInfo = new JMDTLong[sizeOfArray];
            accessTypesLong = new int[sizeOfArray];
            break;
        case ParameterInfo.Types.String:
            StringVariableInfo = new JMDTString[sizeOfArray];
            accessTypesString = new int[sizeOfArray];
            break;
        case ParameterInfo.Types.List:
        	ListVariableInfo = new JMDTList[sizeOfArray];
        	accessTypesList = new int[sizeOfArray];
        	break;
        // Other codes, such as GuiValue (4), allocate nothing but still become the current type,
        // so later setValue calls store nothing.
        default:
            break;
        }
    }

    public void setValue(String s_index, String value, String strAccessType, Element xml)
    {
        // index must lie in 0..elementCount-1 of the last setMemory call, or the array store
        // throws ArrayIndexOutOfBoundsException.
        int index = Integer.parseInt(s_index);
        int nAccessType = 0;
        // An empty access type means 0. Example: after setMemory("0", 3), setValue("2", "7", "",
        // null) stores JMDTLong("7") at index 2 with access type 0.
        if(!strAccessType.equals(""))
        {
            nAccessType = Integer.parseInt(strAccessType);
        }

        switch(type)
        {
        case ParameterInfo.Types.Bool:
            BoolVariableInfo[index] = new JMDTBoolean(value);
            accessTypesBool[index] = nAccessType;
            break;
        case ParameterInfo.Types.Double:
            DoubleVariableInfo[index] = new JMDTDouble(value);
            accessTypesDouble[index] = nAccessType;
            break;
        case ParameterInfo.Types.Long:
            LongVariableInfo[index] = new JMDTLong(value);
            accessTypesLong[index] = nAccessType;
            break;
        case ParameterInfo.Types.String:
            StringVariableInfo[index] = new JMDTString(value);
            accessTypesString[index] = nAccessType;
            break;
        case ParameterInfo.Types.List:
        	// List slots ignore value and are built from the children of the xml element instead.
        	ListVariableInfo[index] = constructList(xml);
        	accessTypesList[index] = nAccessType;
        	break;
        default:
            break;
        }
    }
    
    private JMDTList constructList(Element xml)
    {
    	// A null element yields an empty list rather than null; both return paths give a list
    	// object.
    	if(xml == null)
    		return new JMDTList();
    	
    	JMDTList list = new JMDTList();
    	
    	NodeList children = xml.getChildNodes();
    	
    	if(children == null)
    		return list;
    	
    	for(int i = 0; i < children.getLength(); i++)
    	{
    		Node child = children.item(i);
    		// Only element children become entries. Text and comment nodes, such as whitespace
    		// between tags, are skipped.
    		if(child instanceof Element)
    		{
    			list.add(constructParameter((Element)children.item(i)));
    		}
    	}
    	
    	return list;
    }
    
    private JMDTAbstractParameter constructParameter(Element xml)
    {
    	int type = -1;
    	
    	// A missing or non-numeric datatype attribute leaves type at -1. The switch then matches
    	// nothing and null is returned, and that null is passed to list.add.
    	if(xml.hasAttribute("datatype"))
    	{
    		String strType = xml.getAttribute("datatype");
    		try
    		{
    			type = Integer.valueOf(strType);
    		}
    		catch(Exception e) {}
    	}
    	
    	// Under DOM rules, getAttribute returns an empty string when the value attribute is
    	// absent, and the wrapper constructors receive that string.
    	String value = xml.getAttribute("value");
    	
    	switch(type)
    	{
    	case ParameterInfo.Types.Bool:
    		return new JMDTBoolean(value);
    	case ParameterInfo.Types.Double:
    		return new JMDTDouble(value);
    	case ParameterInfo.Types.Long:
    		return new JMDTLong(value);
    	case ParameterInfo.Types.String:
    		return new JMDTString(value);
    	case ParameterInfo.Types.List:
    		// A nested list element recurses through constructList, so lists can contain lists to
    		// any depth.
    		return constructList(xml);
    	}
    	
    	return null;
    }
    
    public void logInformation()
    {
        // Reports only the lengths of the long, double, string and boolean arrays, or null for any
        // that were never allocated.
        LOGGER.log(getClass() + ": BEGINN ");
        if(LongVariableInfo != null)
            LOGGER.log(getClass() + ": INT Array: " + LongVariableInfo.length);
        else
            LOGGER.log(getClass() + ": INT Array: null");
        if(DoubleVariableInfo != null)
            LOGGER.log(getClass() + ": Double Array: " + DoubleVariableInfo.length);
        else
            LOGGER.log(getClass() + ": Double Array: null");
        if(StringVariableInfo != null)
            LOGGER.log(getClass() + ": String Array: " + StringVariableInfo.length);
        else
            LOGGER.log(getClass() + ": String Array: null");
        if(BoolVariableInfo != null)
            LOGGER.log(getClass() + ": Boolean Array: " + BoolVariableInfo.length);
        else
            LOGGER.log(getClass() + ": Boolean Array: null");
        LOGGER.log(getClass() + ": END ");
    }
}  //  MemoryMapInfo
