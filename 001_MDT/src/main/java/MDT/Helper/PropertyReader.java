/*
 * Loads a Java properties file located relative to a code base URL and exposes typed settings for
 * logging, tracing, encryption, look and feel, host name, default language and resource
 * directories. All reading happens once, in the constructor. The file is loaded only if it exists
 * on the local file system, and then each known key that is present overrides its field default. A
 * missing file, a failed read or an absent key leaves the defaults shown on the fields, and the
 * getters simply return the stored values.
 */
package MDT.Helper;

import MDT.Logging.MDTLogger;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Properties;

public class PropertyReader {
	
	/**
	 * Obtained for each instance at construction and used only to report a failed load.
	 */
	private MDTLogger LOGGER = MDTLogger.getInstance(); 
	/**
	 * This field will contain the hostname
	 */
	private String s_hostName = "localhost";
	
	/**
	 * This field will be set during the reading property file
	 */
	private boolean b_loggingEnabled = false;

	private boolean b_timeLoggingEnabled = false;
	
	/**
	 * Defaults to true, unlike the other logging flags; any property value other than true, such
	 * as yes, turns it off.
	 */
	private boolean b_warningLoggingEnabled = true;
	
	/**
	 * Also true by default, so an absent EncryptionEnabled key leaves encryption on.
	 */
	private boolean b_encryptionEnabled = true;
	
	/**
	 * This field will contain the Look and Feel classname. 
	 * It will be set during the reading property file
	 */
	private String lookAndFeel = "javax.swing.plaf.metal.MetalLookAndFeel";
	
	private String s_styleSheetDir = "stylesheet";
	
	private String s_languageDir = "language";
	
	private String s_resourceDir = "resources";
	
	private String s_errorTableDir = "errortables";
	
	private String s_helpDir = "help";
	
	/**
	 * Filled from the tracelevel key; it stays 0 when the key is missing or does not parse.
	 */
	private int i_tracelevel = 0;
	
	private String s_defaultLanguage = "en";
	
	private boolean b_userlog   = false;
	
	private boolean b_TracingActive = false;
	private boolean b_TraceToFile	= false;
	private boolean b_TraceToWindow = false;
	
	
	public PropertyReader(URL codebase, String sFileName){
		Properties programmProperties = new Properties();
		
		try {
			// The file name is resolved against codebase, so a codebase of file:/opt/app/ and the
			// name mdt.properties give file:/opt/app/mdt.properties.
			URL currURL = new URL(codebase,sFileName);
			// Plus signs are escaped before decoding because URLDecoder turns + into a space. With
			// the escape, /opt/my+app/ stays /opt/my+app/ instead of becoming /opt/my app/, while
			// %20 still becomes a space.
			File file = new File(URLDecoder.decode(currURL.getFile().replace("+", "%2B"), "UTF-8"));
			
			// Only an existing local file is read; otherwise nothing is loaded, no warning is
			// logged, and every setting keeps its default.
			if (file.exists()){
				URLConnection conn = currURL.openConnection();
		        conn.connect();
				InputStream oStream = conn.getInputStream();
				programmProperties.load(oStream);
			}
			
		}
		catch (Exception ex) {
			// Any failure, such as an invalid URL or a failed stream, is only logged; whatever
			// entries were loaded are still applied below.
			if (LOGGER.isWarningLoggingEnabled()){
				LOGGER.logWarning(this.getClass() + ": Properties couldn`t read from file" + sFileName, ex);
			}
		}
		
		// Keys are matched case-sensitively as written. Boolean.valueOf accepts true in any case
		// and maps every other text to false, so LoggingEnabled=TRUE enables logging and
		// LoggingEnabled=1 disables it.
		if (programmProperties.getProperty("LoggingEnabled") != null ){
			b_loggingEnabled = Boolean.valueOf(programmProperties.getProperty("LoggingEnabled")).booleanValue();
		}
		
		if ( programmProperties.getProperty("TracingEnabled") != null ){
			b_TracingActive = Boolean.valueOf(programmProperties.getProperty("TracingEnabled")).booleanValue();
		}
		
		if ( programmProperties.getProperty("TraceToFile") != null ){
			b_TraceToFile = Boolean.valueOf(programmProperties.getProperty("TraceToFile")).booleanValue();
		}
		
		if ( programmProperties.getProperty("TraceToWindow") != null ){
			b_TraceToWindow = Boolean.valueOf(programmProperties.getProperty("TraceToWindow")).booleanValue();
		}
		 
		if ( programmProperties.getProperty("TimeLoggingEnabled") != null ){
			b_timeLoggingEnabled = Boolean.valueOf(programmProperties.getProperty("TimeLoggingEnabled")).booleanValue();
		}
		
		if ( programmProperties.getProperty("WarningLoggingEnabled") != null ){
			b_warningLoggingEnabled = Boolean.valueOf(programmProperties.getProperty("WarningLoggingEnabled")).booleanValue();
		}
		
		if ( programmProperties.getProperty("EncryptionEnabled") != null ){
			b_encryptionEnabled = Boolean.valueOf(programmProperties.getProperty("EncryptionEnabled")).booleanValue();
		}
		
		if ( programmProperties.getProperty("LookAndFeel") != null ){
			// String settings are taken as loaded, without further trimming and without checking
			// that the named class or directory exists.
			lookAndFeel = programmProperties.getProperty("LookAndFeel");	
		}
		
		if ( programmProperties.getProperty("hostname") != null ){
			s_hostName = programmProperties.getProperty("hostname");	
		}
		
		if ( programmProperties.getProperty("stylesheetDir") != null ){
			s_styleSheetDir = programmProperties.getProperty("stylesheetDir");	
		}
		
		if ( programmProperties.getProperty("languageDir") != null ){
			s_languageDir = programmProperties.getProperty("languageDir");	
		}
		
		if ( programmProperties.getProperty("helpDir") != null ){
			s_helpDir = programmProperties.getProperty("helpDir");	
		}
		
		if ( programmProperties.getProperty("errorTableDir") != null ){
			s_errorTableDir = programmProperties.getProperty("errorTableDir");	
		}
		
		if ( programmProperties.getProperty("resourceDir") != null ){
			s_resourceDir = programmProperties.getProperty("resourceDir");	
		}
		
		if ( programmProperties.getProperty("defaultLanguage") != null ){
			s_defaultLanguage = programmProperties.getProperty("defaultLanguage");	
		}
		
		if ( programmProperties.getProperty("tracelevel") != null ){
			
			String tracelevel = programmProperties.getProperty("tracelevel");	
			try{
				// Parsed as a double and truncated toward zero: 2.9 gives 2, -1.5 gives -1 and 1e3
				// gives 1000. Values beyond the int range saturate to Integer.MIN_VALUE or
				// Integer.MAX_VALUE.
				i_tracelevel = (int)Double.parseDouble(tracelevel);
			}
			catch (Exception e){
				i_tracelevel = 0; // use default
			}
		}
		
		if ( programmProperties.getProperty("userlog") != null ){
			String s = (String)programmProperties.getProperty("userlog");	
			try{
				 // Trimmed and lower-cased before the comparison, so a value of " TRUE " enables
				 // the user log and any other text disables it.
				 b_userlog = "true".equals(s.trim().toLowerCase());
			}
			catch (Exception e){
				b_userlog = false; // use default
			}
		}
		
		
	}
	
	public boolean getUserLog(){
		return b_userlog;
	}
	
	public int getTraceLevel(){
		return i_tracelevel;
	}
	
	public boolean getLoggingEnabled()  {
		return b_loggingEnabled;
	}

	public boolean getTimeLoggingEnabled(){
		return b_timeLoggingEnabled;
	}
	
	public boolean getWarningLoggingEnabled(){
		return b_warningLoggingEnabled;
	}
	
	public String getLookAndFeel()  {
		return lookAndFeel;
	}

	public String getHostname() {
		return s_hostName;
	}
	
	public String getStyleSheetDir() {
		return s_styleSheetDir;
	}
	
	public String getLanguageDir() {
		return s_languageDir;
	}
	
	public String getResourcesDir() {
		return s_resourceDir;
	}
	
	public String getHelpDir() {
		return s_helpDir;
	}
	
	public String getErrorTableDir() {
		return s_errorTableDir;
	}
	
	public String getDefaultLanguage(){
		return s_defaultLanguage;
	}
	
	/**
	 * Returns the EncryptionEnabled setting, which is true unless the file set it to something
	 * else.
	 */
	public boolean getEncryptionEnabled(){
		return b_encryptionEnabled;
	}
	
	public boolean getTracingEnabled(){
		return this.b_TracingActive;
	}
	
	public boolean getTraceToFileEnabled(){
		return this.b_TraceToFile;
	}
	
	public boolean getTraceToWindowEnabled(){
		return this.b_TraceToWindow;
	}
	
}
