package MDT.Memory;

import MDT.Helper.GUI.JMDTDialogFrame;
import MDT.Information.MDTProjectInfo;
import MDT.Information.Structure.MemoryMapInfo;
import MDT.Information.Structure.StructureElementInfo;
import MDT.Information.Style.StyleInfo;
import MDT.MainProgram;
import MDT.Wrapper.JMDTBoolean;
import MDT.Wrapper.JMDTDouble;
import MDT.Wrapper.JMDTList;
import MDT.Wrapper.JMDTLong;
import MDT.Wrapper.JMDTString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

//==============================================================================================
//CHECKSTYLE.OFF: VisibilityModifier

/**
 * GlobalMemory - Memory class for all global data referenced during runtime.<br>
 * The subclass MemoryPage is responsible for all data that is local for a page.<br>
 */
public final class GlobalMemory
{

	private static final String Edition = "";
	/** Runtime version string */
	public static final String RuntimeTitle = "MDT Runtime";
	/** Main Version string */
	public static final String RuntimeVersion = "1.7.33.4";
	/** Version string displayed in mdt applications */
	public static final String FullRuntimeTitle = GlobalMemory.RuntimeTitle + " " + GlobalMemory.RuntimeVersion;

	/** User defined environment variables */
	private static final Map<String, String> ENV_VARS = new HashMap<String, String>();
	/** Internal environment variables, they take precedence over the user defined ones */
	private static final Map<String, String> ENV_VARS_PERSIST = new HashMap<String, String>();
	/** Environment directory of the application - alias of Defines so it can be overridden. */
	public static final String EnvVar_AppDir = "MDT_AppDir";
	/** Environment full path of the application - alias of Defines so it can be overridden. */
	public static final String EnvVar_AppFile = "MDT_AppFile";
	/** Environment Variable content the runtime package version and edition */
	public static final String EnvVar_RuntimeVersion = "MDT_RuntimeVersion";
	/** Key prefix of values stored in the properties file of the application */
	public static final String EnvVar_SettingPrefix = "appcfg:";
	/** Persisted values of the application */
	private static Properties appProperties = null;

	/**
	 * Sets the value of an Environment Variable.
	 *
	 * @param unlocalizedKey Variable name.
	 * @param newValue new value.
	 * @param override true to set an internal variable.
	 * @return Previous value or null.
	 */
	public static final String setEnv(String unlocalizedKey, final String newValue, final boolean override)
	{
		if (unlocalizedKey == null)
		{
			return null;
		}
		// Keys are case-insensitive: "MDT_AppDir" and "mdt_appdir" name the same variable.
		final String key = unlocalizedKey.toLowerCase();
		if (override)
		{
			// Internal values go to their own map. That map shadows user values in getEnv, and the
			// previous internal value is returned.
			return ENV_VARS_PERSIST.put(key, newValue);
		}
		// load the persisted properties if necessary
		if (key.startsWith(EnvVar_SettingPrefix))
		{
			// The prefix is stripped from the lowercased key, so "AppCfg:Lang" is stored as
			// property "lang".
			unlocalizedKey = key.substring(EnvVar_SettingPrefix.length());
			if (appProperties == null)
			{
				// The settings file is the app file path plus ".properties". If MDT_AppFile is
				// unset, the concatenation gives "null.properties".
				final String cfgFilePath = getEnv(EnvVar_AppFile) + ".properties";
				File cfgFile = new File(cfgFilePath);
				try
				{
					// Creates an empty file on first write, because persistEnv only writes to a
					// file that already exists.
					if (!cfgFile.exists() && !cfgFile.createNewFile())
					{
						return null;
					}
					appProperties = new Properties();
					appProperties.load(new FileInputStream(cfgFile));
				}
				catch (final Exception ex)
				{
					ex.printStackTrace();
					appProperties = null;
					return null;
				}
			}
			// The value exists in memory only until persistEnv. Setting keys always return null,
			// not the previous value.
			appProperties.setProperty(unlocalizedKey, newValue);
			return null;
		}
		// internal variables can not be overwritten
		String result = ENV_VARS_PERSIST.get(key);
		// An internal value blocks the write. The user map is left unchanged and the internal
		// value is returned.
		if (result == null)
		{
			result = ENV_VARS.put(key, newValue);
		}
		return result;
	}

	/**
	 * Gets the value of an Environment Variable.
	 *
	 * @param unlocalizedKey Variable name.
	 * @return Value or null.
	 */
	public static final String getEnv(String unlocalizedKey)
	{
		if (unlocalizedKey == null)
		{
			return null;
		}
		final String key = unlocalizedKey.toLowerCase();
		// load the persisted properties if necessary
		if (key.startsWith(EnvVar_SettingPrefix))
		{
			unlocalizedKey = key.substring(EnvVar_SettingPrefix.length());
			// Reading never creates the file. If the file is missing, appProperties stays null, so
			// a later setEnv can still create the file.
			if (appProperties == null)
			{
				final String cfgFilePath = getEnv(EnvVar_AppFile) + ".properties";
				File cfgFile = new File(cfgFilePath);
				if (!cfgFile.exists())
				{
					return null; // does not exists
				}
				appProperties = new Properties();
				try
				{
					appProperties.load(new FileInputStream(cfgFile));
				}
				catch (final Exception e)
				{
					e.printStackTrace();
					appProperties = null;
					return null;
				}
			}
			return appProperties.getProperty(unlocalizedKey);
		}
		// Lookup order is internal values first, then user values, then the process environment.
		String result = ENV_VARS_PERSIST.get(key);
		if (result == null)
		{
			result = ENV_VARS.get(key);
		}
		if (result == null)
		{
			// The process environment is queried with the name as passed in, not with the
			// lowercased key.
			result = System.getenv(unlocalizedKey);
		}

		return result;
	}

	/**
	 * Persist the stored application properties to the properties file of the application.
	 */
	public static final boolean persistEnv()
	{
		// With nothing loaded there is nothing to write, and this counts as success.
		if (appProperties != null)
		{
			final String cfgFilePath = getEnv(EnvVar_AppFile) + ".properties";
			File cfgFile = new File(cfgFilePath);
			// Only an existing file is written. If the file was removed after loading, this
			// returns false and keeps the values.
			if (cfgFile.exists())
			{
				try
				{
					appProperties.store(new FileOutputStream(cfgFile), GlobalMemory.FullRuntimeTitle);
					return true;
				}
				catch (final Exception e)
				{
					e.printStackTrace();
					// After a failed write the in-memory settings are dropped. The next access
					// reloads them from the file.
					appProperties = null;
					return false;
				}
			}
			return false;
		}
		return true;
	}

    //***********************************************************************
    // PROJECT and PAGE DATA
    //***********************************************************************
    /** Index of current page in memory. */
    public static int CurrentPage = -1;

    /** Index of next page for refresh command. */
    public static int NextPage = -1;

    /** display zoom panel */
    public static boolean UseZoomPanel = true;

    /** expert mode enabled? */
    public static boolean IsInExpertMode = false;

    //***********************************************************************
    // LOGIN DATA
    //***********************************************************************

    /** App version */
    public static String Version = null;

    /** App customer code, -1 is invalid */
    public static long CustomerCode = -1;

    /** name of icon file */
    public static String IconResourceName = "mdticon.gif";

    /** Path of the application */
    public static File AppFile = null;

    /** enable encryption of communication */
    public static boolean IsEncryptionEnabled = true;
    
    //***********************************************************************
    // GLOBAL VARIABLE LISTS
    //***********************************************************************

    public static volatile JMDTLong[] LongVariables;

    public static JMDTDouble[] DoubleVariables;

    public static JMDTString[] StringVariables;

    public static JMDTBoolean[] BoolVariables;

    public static JMDTList[] ListVariables;

    //***********************************************************************
    // GUI DATA
    //***********************************************************************
    /** Current style info. */
    public static StyleInfo StyleInfo = null;

    /** MDTProjectInfo new collect Dialog components in map to get access if needed. type of map is concurrent hash map !!!!! */
    public static final Map<Long, JMDTDialogFrame> DialogList = new ConcurrentHashMap<Long, JMDTDialogFrame>();

    /** default key/value list sent from server to MDT */
    public static final Map<String, String> PARAMETER_LIST = new ConcurrentHashMap<String, String>();

    //***********************************************************************
    // GLOBAL CONTROL TABLES
    //***********************************************************************
    // Helpfile link table initialized by mdt
    public static Map<Long, String> HelpfileLinkHashMap = null;

    // Language table initialized by mdt
    public static Map<Long, String> LanguageHashMap = null;

    // Language table initialized by mdt
    public static Map<String, Long> LanguageStringIdMap = null;

    // Error table initialized by mdt
    public static Map<Long, Map<Long, String>> ErrorTableHashMap = null;

    //***********************************************************************
    // PROJECT SPECIFIC CONTROL DATA
    //***********************************************************************
    // MDT Project data: structure,style,pages, images, hostfile

    public static MDTProjectInfo MDTProjectInfo = null;

    // All containers will be stored in this array, each with global variables)
    public static ContainerMemory[] MEMORY_CONTAINER_ARRAY = null;

    // actual page overview: Words, Globals & Style & Threads
    public static PageMemory MemoryPage = null;

    //***********************************************************************
    // Threads control
    //***********************************************************************
    // switch to allow or disallow the threads (finally for debugging)
    public static final boolean AreThreadsEnabled = true;

    // Dedicated interrupt Flag for Thread section idf debug mode
    // defined as boolean array to get better "boolean" --> "int" (list) mapping in debug mode
    public static boolean[] ThreadGroupBooleanArray = null;

    public static final int ThreadSleepTime = 100;   // ms

    /** timeout of remote communication [ms] */
    public static final int CommunicationTimeout = 180000;
    
    // Counter used to stop (interrupt) threads with active sleep,
    // a change of "CounterForStopThreads" simulates an interrupt
    public static int CounterForStopThreads = 0;

    //***********************************************************************
    // System control data
    //***********************************************************************

    public static String Hostname;

    public static int BasicPort;

    // unique ID number for actual project
    public static long ApplicationID;

    public static MainProgram Applet = null;

    public static String SnapShotKey;
    
    /** available languages */
    public static ArrayList<String> AvailableLanguages;
    
    //***********************************************************************
    // Trace data
    //***********************************************************************

    public static int TraceLevel = 0;

    public static boolean TraceUser = false;

    public static boolean TraceActive = false;

    public static boolean TraceToFile = false;

    public static boolean TraceToWindow = false;

    //****************************
    // Initialization
    //****************************
    public static void initialize()
    {
        // create global variable arrays according to the project memory map definitions
        final MemoryMapInfo memoryMapInfo = GlobalMemory.MDTProjectInfo.ProjectInfo.memoryMapInfo;

        // Requires MDTProjectInfo to be loaded first. As in AbstractMemory, slot i matches info
        // entry i for each variable kind.
        GlobalMemory.LongVariables = new JMDTLong[memoryMapInfo.LongVariableInfo.length];

        for (int i = 0; i < GlobalMemory.LongVariables.length; i++)
        {
            GlobalMemory.LongVariables[i] = new JMDTLong(memoryMapInfo.LongVariableInfo[i]);
        }

        GlobalMemory.DoubleVariables = new JMDTDouble[memoryMapInfo.DoubleVariableInfo.length];

        for (int i = 0; i < GlobalMemory.DoubleVariables.length; i++)
        {
            GlobalMemory.DoubleVariables[i] = new JMDTDouble(memoryMapInfo.DoubleVariableInfo[i]);
        }

        GlobalMemory.StringVariables = new JMDTString[memoryMapInfo.StringVariableInfo.length];

        for (int i = 0; i < GlobalMemory.StringVariables.length; i++)
        {
            GlobalMemory.StringVariables[i] = new JMDTString(memoryMapInfo.StringVariableInfo[i].getStringValue());
        }

        GlobalMemory.BoolVariables = new JMDTBoolean[memoryMapInfo.BoolVariableInfo.length];

        for (int i = 0; i < GlobalMemory.BoolVariables.length; i++)
        {
            GlobalMemory.BoolVariables[i] = new JMDTBoolean(memoryMapInfo.BoolVariableInfo[i]);
        }

        // create lists variables
        GlobalMemory.ListVariables = new JMDTList[memoryMapInfo.ListVariableInfo == null ?
            0 :
            memoryMapInfo.ListVariableInfo.length];

        // A null list info gives an empty array, not null.
        for (int i = 0; i < GlobalMemory.ListVariables.length; i++)
        {
            GlobalMemory.ListVariables[i] = new JMDTList(memoryMapInfo.ListVariableInfo[i]);
        }

        //**************************************************************************
        // Initialize this Container arrays
        //**************************************************************************

        final int i_countOfContainer = GlobalMemory.getCountofContainer(GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray);

        // The size counts every type-0 element, with or without a map. Container index k is
        // therefore the k-th type-0 element in structure order.
        GlobalMemory.MEMORY_CONTAINER_ARRAY = new ContainerMemory[i_countOfContainer];

        int i_containerIndex = 0;
        for (int i = 0; i < GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray.length; i++)
        {

            // Create container memory only for elements of type 0 (container) and only with a memory map
            if (GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray[i].Type == 0)
            {
                // Containers without a memory map keep a null slot so that later indexes stay
                // aligned. Readers of the array must check for null.
                if (GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray[i].memoryMapInfo != null)
                {
                    GlobalMemory.MEMORY_CONTAINER_ARRAY[i_containerIndex] = new ContainerMemory(GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray[i].memoryMapInfo);
                }
                else
                {
                    // containers without variables needed to leave Null entry
                    GlobalMemory.MEMORY_CONTAINER_ARRAY[i_containerIndex] = null;
                }

                // must be incr here, cause loop not only for Container used
                i_containerIndex++;
            }
        }// end container init

        //**************************************************************************
        // Enable all thread groups
        //**************************************************************************
        GlobalMemory.ThreadGroupBooleanArray = new boolean[]
        {
            true, true, true, true, true, true
        };
    }

    /**
     * Find out how many containers exist, to size the container array.
     *
     * @param i_struct structure array of project/container/box.
     *
     * @return counter for all containers (type 0), with or without variables.
     */
    private static int getCountofContainer(final StructureElementInfo[] i_struct)
    {
        int i_counter = 0;

        // Each Container element in array forces a creation of Container

        for (int i = 0; i < i_struct.length; i++)
        {
            // This test must match the one in initialize(). A count lower than the number of
            // type-0 elements seen there would overflow the container array.
            if (i_struct[i].Type == 0)
            {
                // always count, also if no variables
                i_counter++;
            }
        }
        return i_counter;
    }

    /**
     * Change the icon according to Customer Code.
     *
     * @return the name of the icon resource.
     */
    public static String changeDataAccordingToCustomerCode()
    {
        // Depending on customer code the icon of the current customer is set.
        if (GlobalMemory.CustomerCode == 2)
        {
            // Only codes 2 and 20 select their own resource. Every other value, including the
            // initial -1, gets the default.
            GlobalMemory.IconResourceName = "/mdtresources/fendticon.gif";
        }
        else if (GlobalMemory.CustomerCode == 20)
        {
            GlobalMemory.IconResourceName = "/mdtresources/deutzicon.gif";
        }
        else
        {
            // standard icon for all other customers
            GlobalMemory.IconResourceName = "/mdtresources/mdticon.gif";
        }
		// The field's initial value has no resource path; after this call it always holds a path
		// starting with "/mdtresources/".
		return GlobalMemory.IconResourceName;
    }

}// end of GlobalMemory class
//==============================================================================================
//CHECKSTYLE.ON: VisibilityModifier
