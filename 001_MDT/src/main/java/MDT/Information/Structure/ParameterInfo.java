/*
 * Describes one parameter read from project data: a name, a memory area code, a value type code
 * and a string value, plus an optional lookup key and nested child parameters. The nested Types
 * and MemoryTypes classes define the integer codes that this class and others, such as
 * MemoryMapInfo, compare against. When a name starts with "%", construction replaces the value
 * with an entry from GlobalMemory.PARAMETER_LIST. getParameter finds a nested child by key, and
 * toString renders the whole tree as name=value pairs in braces.
 */
package MDT.Information.Structure;

import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;

public final class ParameterInfo
{
    private static final MDTLogger LOGGER = MDTLogger.getInstance();
    
    /**
     * Value type codes that parsed type strings are matched against; MemoryMapInfo, for one,
     * switches on Bool, Double, Long, String and List.
     */
    public static final class Types
    {
        public static final int Long = 0;
        public static final int Double = 1;
        public static final int String = 2;
        public static final int Bool = 3;
        public static final int GuiValue = 4;
        public static final int Shortcut = 5;
        public static final int Language = 6;
        public static final int Param = 10;
        public static final int Field = 11;
        public static final int Struct = 12;
        public static final int Index = 13;
        public static final int List = 14;
        public static final int Dynamic = 15;
    }
    
    /**
     * Memory area codes are all negative. An empty memory type string maps to Local (-10).
     */
    public static final class MemoryTypes
    {
        public static final int Global = -1;
        public static final int Page = -2;
        public static final int Thread = -3;
        public static final int Language = -4;
        public static final int HelpfileLinks = -5;
        public static final int Local = -10;
    }

    public long TimeStamp = 0;

    private String key = "";
    
    public String getKey() {
        return this.key;
    }

    public String Name = "";
    /**
     * These defaults equal MemoryTypes.Local and Types.String.
     */
    public int MemoryType = -10;
    public int Type = 2;
    public int Id = -1;
    public String Value = "";
    public boolean b_parameter = false;
    public ParameterInfo[] nestedParameters;
    
    /**
     * empty constructor
     */
    public ParameterInfo()
    {
        this.Name = "";
        this.Type = Types.String;
        this.Value = "";
        this.MemoryType = MemoryTypes.Local;
    }

    /**
     * Private constructor. Use the public constructor with key.
     */
    private ParameterInfo(String s_name, String s_memtype, String s_type, String s_value)
    {
        // Type is parsed first, so a non-numeric s_type throws before Value, Name or MemoryType
        // are set.
        this.Type = Integer.parseInt(s_type);
        this.Value = s_value;
        this.Name = s_name;
        // Resolution happens only for names starting with %, and only after Value is set. A
        // successful lookup therefore overrides s_value, while a failed one keeps it.
        if (s_name.startsWith("%"))
        {
            checkParameter();
        }
        
        // s_memtype must not be null. An empty string means Local; anything else must parse as an
        // int.
        if(s_memtype.equals(""))
        {
            this.MemoryType = MemoryTypes.Local;
        }
        else
        {
            this.MemoryType = Integer.parseInt(s_memtype);
        }
    }

    /**
     * standard constructor
     * 
     * @param key
     *            - key for access
     * @param s_name
     *            - name or template to access variable in memory or project file
     * @param s_memtype
     *            - memory type: Local, global, page or threadmemory
     * @param s_type
     *            - type of variable, number, string, bool or double
     * @param s_value
     *            - value of variable
     */
    public ParameterInfo(String key, String s_name, String s_memtype, String s_type, String s_value)
    {
        this(s_name, s_memtype, s_type, s_value);
        // key is set after the private constructor finishes, so checkParameter runs before any key
        // exists.
        this.key = key;
    }

    /**
     * @param key
     * @return Parameter if found; otherwise null
     */
    protected final ParameterInfo getParameter(String key)
    {
        // Linear search over the children by key. A null key or no children gives null, and with
        // duplicate keys the first match wins.
        if(key != null && this.nestedParameters != null)
        {
            for(ParameterInfo info : nestedParameters)
            {
                if (key.equals(info.getKey()))
                {
                    return info;
                }
            }
            return null;
        }
        else
        {
            return null;
        }
    }

    /**
     * resolve the value of the parameter name from global memory
     */
    private void checkParameter()
    {
        String strTest = this.Name;
        
        // Drops everything up to and including the first %. Example: the name "%speed" gives the
        // lookup key "speed", and a mapping "speed" -> "12" sets Value to "12" and b_parameter to
        // true.
        strTest = strTest.substring(strTest.indexOf("%") + 1);
        
        strTest = GlobalMemory.PARAMETER_LIST.get(strTest);
        
        // A missing or empty entry leaves both Value and b_parameter unchanged.
        if (strTest == null || strTest.isEmpty())
        {
            return;
        }
        
        Value = strTest;
        b_parameter = true;
    } //checkParameter

    /**
     * logInformation
     */
    public void logInformation()
    {
        LOGGER.log(getClass() + ": BEGINN ");
        try
        {
            LOGGER.log(getClass() + ": name: " + this.Name);
            LOGGER.log(getClass() + ": type " + this.Type);
            LOGGER.log(getClass() + ": memory: " + this.MemoryType);
            LOGGER.log(getClass() + ": value: " + this.Value);
        }
        catch (Exception e)
        {
            if (LOGGER.isWarningLoggingEnabled())
            {
                LOGGER.logWarning(getClass() + ": EXCEPTION" + e.toString(), e);
            }
        }
        LOGGER.log(getClass() + ": END ");
    }

    @Override
    public String toString() 
    {
        // Example: name a, value 1 and children b=2 and c=3 give "a=1 { b=2, c=3 }". With an empty
        // name and value the result is "{ b=2, c=3 }". Children render recursively by the same
        // rule.
        if(this.nestedParameters != null && nestedParameters.length > 0){
            StringBuilder sb = new StringBuilder();
            if((this.Name != null && this.Name.length() > 0) ||
                    (this.Value != null && this.Value.length() > 0)){
                sb.append(String.format("%s=%s { ", this.Name,this.Value));
            } else {
                sb.append("{ ");
            }
            for (int i = 0; i<this.nestedParameters.length;i++){
                if(i!=0){
                    sb.append(", ");
                }
                sb.append(this.nestedParameters[i].toString());
            }
            sb.append(" }");
            return sb.toString();
        } else {
            // A parameter without children prints as name=value, and String.format prints a null
            // field as null.
            return String.format("%s=%s", this.Name,this.Value);
        }
    }
    
}
