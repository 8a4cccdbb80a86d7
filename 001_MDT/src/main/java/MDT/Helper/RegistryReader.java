package MDT.Helper;

import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.Wrapper.JMDTBoolean;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Reads paths and settings from Java system preferences. The node paths use
 * GlobalMemory.CustomerCode and Version at the time an instance is created, so both must be set
 * before that.
 */
public class RegistryReader {

	private static final MDTLogger LOGGER = MDTLogger.getInstance();
	
	
	/**
	 * This node contains some general values that should be read,
	 * independent of which customer or language is supported  
	 */
	private final String GLOBAL_FILES_NODE = "/sontheim/mdt/globalfiles";
	
	
	/**
	 * A general node that stores the default values for the different 
	 * applications (e.g. Applet,ServiceComponent) 
	 */
	private final String APP_DATA_NODE = "/sontheim/mdt/apps";
	
	/**
	 * This node contains the global files that are depended on the 
	 * customer code and the version  
	 */
	private final String CUSTOMER_FILES_NODE = 
		"/sontheim/mdt/"+GlobalMemory.CustomerCode+"/"+GlobalMemory.Version + "/globalfiles";
	
	private final String RESOURCES_KEY = "resources";
	
	private final String HELPFILE_KEY = "helpfiles";
	
	private final String LANGUAGE_KEY = "language";
	
	private final String STLYLESHEET_KEY = "stylesheet";
		
	private final String ERRORTABLE_KEY = "errortables";
	
	private final String DEFAULT_LANGUAGE_KEY = "defaultlanguage";
	
	private final String MANUAL_ZOOM_CONFIG = "ZoomPanel";
	
	/**
	 * This node contain the values that should read, independent of which 
	 * customer or language is supported  
	 */
	private final String GLOBAL_CONFIGURATION_NODE = "/sontheim/mdt/configuration";
	
	/**
	 * This node contains the values that are depended on the 
	 * customer code and the version  
	 */
	private final String CUSTOMER_CONFIGURATION_NODE = 
		"/sontheim/mdt/"+GlobalMemory.CustomerCode+"/"+GlobalMemory.Version + "/configuration";
	
	private final String SNAPSHOT_KEY = "snapshotkey";
	
	private String s_globalResourcesPath = "";
	
	private String s_globalHelpFilePath = "";
	
	private String s_globalLanguagePath = "";
	
	private String s_globalStyleSheetPath = "";
	
	private String s_globalErrorTablePath = "";
	
	private String s_defaultLanguage = "";
	
	private String s_snapShotKey = "";
	
	/**
	 * Within one call, the first non-empty value found wins, and the customer/version nodes are
	 * read before the global ones. A second call never replaces a field that is already filled.
	 */
	public void readRegistryEntries(){
		
		Preferences prefs = null;
		
		// The loop iterates two times: 
		//	The first pass reads the customer/version specific files and values, the second 
		//  pass the global ones. Values already found in the first pass are kept.
		for (int iConfigs = 0; iConfigs < 2; iConfigs ++){
		
			String strFilesNodes = "";
			String strConfigurationNodes = "";
			
			switch (iConfigs){
				case 0: // Customer specified
					strFilesNodes = CUSTOMER_FILES_NODE;
					
					strConfigurationNodes = this.CUSTOMER_CONFIGURATION_NODE;
					
					break;
					
				case 1: // global
					
					strFilesNodes = this.GLOBAL_FILES_NODE;
					
					strConfigurationNodes = this.GLOBAL_CONFIGURATION_NODE;
					
					break;
				
				default:
					
			}
			
			try {	
				
				// reads some specifies files
				if (Preferences.systemRoot().nodeExists(strFilesNodes)){
					prefs = Preferences.systemRoot().node(strFilesNodes);
	
					String[] keys = prefs.keys();
								
					for (int i = 0; i < keys.length; i++){
						
						// Key names are compared ignoring case. A stored empty value counts as
						// unset, so the global pass may still fill that field.
						if (s_globalHelpFilePath.equalsIgnoreCase("") && keys[i].equalsIgnoreCase(HELPFILE_KEY)){
							s_globalHelpFilePath = prefs.get(keys[i],"");	
						}	
						
						else if (s_globalResourcesPath.equalsIgnoreCase("") && keys[i].equalsIgnoreCase(RESOURCES_KEY)){
							s_globalResourcesPath = prefs.get(keys[i],"");
						}
						
						else if (s_globalLanguagePath.equalsIgnoreCase("") && keys[i].equalsIgnoreCase(LANGUAGE_KEY)){
							s_globalLanguagePath = prefs.get(keys[i],"");
						}
						
						else if (s_globalStyleSheetPath.equalsIgnoreCase("") && keys[i].equalsIgnoreCase(STLYLESHEET_KEY)){
							s_globalStyleSheetPath = prefs.get(keys[i],"");
						}
												
						else if (s_globalErrorTablePath.equalsIgnoreCase("") && keys[i].equalsIgnoreCase(ERRORTABLE_KEY)){
							s_globalErrorTablePath = prefs.get(keys[i],"");
						}		
					}
				} // end 	reading specified files
				
							
				// begin reading some values
				if (Preferences.systemRoot().nodeExists(strConfigurationNodes)){
				
					prefs = Preferences.systemRoot().node(strConfigurationNodes);
					
					String[] keys = prefs.keys();
					
					
					
					for (int i = 0; i < keys.length; i++){	
						
						if (s_snapShotKey.equalsIgnoreCase("") && (keys[i].equalsIgnoreCase(SNAPSHOT_KEY))){
							s_snapShotKey = prefs.get(keys[i],"");	
						}
						else if (s_defaultLanguage.equalsIgnoreCase("") && (keys[i].equalsIgnoreCase(DEFAULT_LANGUAGE_KEY))){
							s_defaultLanguage = prefs.get(keys[i],"");	
						}
						else if (keys[i].equalsIgnoreCase(MANUAL_ZOOM_CONFIG)){
							String strZoomConfig = prefs.get(keys[i].toLowerCase(),"");
							JMDTBoolean bool = new JMDTBoolean (strZoomConfig);
							GlobalMemory.UseZoomPanel = bool.getBooleanValue();	
						}
												
					}					
				} // end of reading some values
										
			}// end of try block
			
			catch (BackingStoreException e) {
				if (LOGGER.isWarningLoggingEnabled()) {
					LOGGER.logWarning(this.getClass() + "Error occured while reading Registry Keys", e);	
				}	
			} 
			catch (IllegalArgumentException e){
				if (LOGGER.isWarningLoggingEnabled()) {
					LOGGER.logWarning(this.getClass() + "Error occured while reading Registry Keys", e);	
				}	
			} 	
			
		} // end of for loop
	
	}
	
   /**
	* @return {@code String} that contains the name of the path's file for the error tables
	*/
   public String getGlobalErrorTablePath(){
		return this.s_globalErrorTablePath;
	}
	
	/**
	 * @return {@code String} that contains the name of the path's file for the htm files
	 */
	public String getGlobalHelpFilePath(){
		return this.s_globalHelpFilePath;
	}
	
	/**
	 * @return {@code String} that contains the name of the path's file for the 
	 * 		   language files
	 */
	public String getGlobalLanguagePath(){
		return this.s_globalLanguagePath;
	}
	
	/**
	 * @return {@code String} that contains the name of the path's file for the 
	 * 		   resources files
	 */
	public String getGlobalResourcesPath(){
		return this.s_globalResourcesPath;
	}
	
	/**
	 * @return {@code String} that contains the name of the path's file for the
	 * 		   stylesheet files 
	 */
	public String getGlobalStyleSheetPath(){
		return this.s_globalStyleSheetPath;
	}
	
	public String getSnapShotKey(){
		// Defaults are applied here, not in the fields, so an empty stored value also yields the
		// default.
		if (s_snapShotKey.equalsIgnoreCase("")){
			return "Strg+S";
		}	
		else{
			return this.s_snapShotKey;
		}
	}
	
	public String getDefaultLanguage(){
		if (s_defaultLanguage.equalsIgnoreCase("")){
			return "en";
		}	
		else{
			return this.s_defaultLanguage;
		}
	}

	/* ************************************************
	 *
	 * From now on the static methods follow 
	 * 
	 * **************************************************
	 * 
	 */
	
	
	/**
	 * This static method will return an empty {@code String} or the read key value
	 * from the global preferences node "/sontheim/mdt"
	 * 
	 * @param paramName {@code String} that contains the name of the expected parameter
	 * @return {@code String} that contains the value if found or an empty String
	 */
	public static String GetValueFromGlobalPreferences(String paramName){
		return GetValueFromSpecifigPreferencePath (paramName, "/sontheim/mdt");
	}
	
	/**
	 * This static method will return an empty {@code String} or the value of 
	 * read key value from the node of the specified customer and version
	 * 
	 * 	
	 * @param paramName {@code String} that contains the name of the expected parameter
	 * @return {@code String} that contains the value if found or an empty String
	 */
	public static String GetValueFromCustVersSpecPreferences(String paramName){
		return GetValueFromSpecifigPreferencePath (paramName, "/sontheim/mdt/"+GlobalMemory.CustomerCode+"/"+GlobalMemory.Version);
	}
	
	
	
	/**
	 * This static method will return an empty {@code String} or the value of read key value
	 * from the given preferences node 
	 * 
	 *  
	 * @param paramName {@code String} that contains the name of the expected parameter
	 * @param path {@code String} that contains the path of the preferences node
	 * @return {@code String} that contains the value if found or an empty String
	 */
	private static String GetValueFromSpecifigPreferencePath(String paramName, String path){
			
		// node() creates a missing node. This call is outside the try, so a malformed path throws
		// to the caller instead of returning "".
		Preferences prefs = Preferences.systemRoot().node(path);
			
		try {	
				
			String[] keys = prefs.keys();
			
			String strReturn = "";
			String strCurrent = "";
			
			
			for (int i = 0; i < keys.length; i++){
				strCurrent = keys[i];
				// The parameter name is compared ignoring case, and the first matching key ends
				// the search.
				if(strCurrent.equalsIgnoreCase(paramName)){
					strReturn = prefs.get(strCurrent.toLowerCase(),"");
					return strReturn;	
				}
			}	
		}// end of try block
			
		
		catch (Exception e){
			// Any failure, including an unavailable backing store, is reported as an empty result.
			return "";	
		}
		
		return "";
	
	}
	
}
