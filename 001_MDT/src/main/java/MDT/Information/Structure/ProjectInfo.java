/*
 * Holds one project's settings, parsed from string values, and works out the menu font and
 * gradient from a parameter array. The constructor stores the strings and converts the port and
 * screen size to ints. It then calls initialize, which first maps the version number to parameter
 * indexes and then reads the menu style values at those indexes. Only version 8 defines indexes;
 * for any other version the font falls back to a fixed default and the gradient stays null. The
 * constructor does not set memoryMapInfo or NeededIDMap, so callers assign them.
 */
package MDT.Information.Structure;

import MDT.Helper.ParameterHelper;
import MDT.Logging.MDTLogger;
import MDT.Wrapper.JMDTFont;
import MDT.Wrapper.JMDTGradientPaint;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Map;

public final class ProjectInfo {

	public static final int NOT_VALID_IN_THIS_VERSION = -1;
	/**
	 * These indexes are per instance, and both stay at -1 unless initializeParameters recognises
	 * the version.
	 */
	public int PARAM_MENU_GRADIENT_BACKGROUND = NOT_VALID_IN_THIS_VERSION;
	public int PARAM_MENU_FONT = NOT_VALID_IN_THIS_VERSION;
	/**
	 * Adds the logger
	 */
	private final static MDTLogger LOGGER = MDTLogger.getInstance();

	public String Name;

	public String s_author;

	public String s_version;

	public int i_port;

	public String StyleSheetFile;

	public String s_languageFile;

	public String s_dataCollectionFile;

	public MemoryMapInfo memoryMapInfo;
	
	public Map<Integer, ArrayList<Long>> NeededIDMap;

	public int ScreenWidth;
	public int ScreenHeight;
	
	/**
	 * Select logging
	 */
	public int i_logger;
	

	// Project Menu GUI Stuff
	private JMDTGradientPaint menuGradientBackground;
	private JMDTFont menuFont;
	
	public ProjectInfo(final String s_name, final String s_author, final String s_version,
			final String s_port, final String s_styleSheetFile,
			final String s_languageFile,final String s_dataCollectionFile, final String s_screenWidth, 
			final String s_screenHeight,
			final ParameterInfo[] parameters) {
		Name = s_name;
		this.s_author = s_author;
		this.s_version = s_version;
		// Integer.parseInt throws NumberFormatException for an empty or non-numeric port string,
		// so construction fails on such input.
		i_port = Integer.parseInt(s_port);
		StyleSheetFile = s_styleSheetFile;
		this.s_languageFile = s_languageFile;
		this.s_dataCollectionFile =s_dataCollectionFile;
		
		
		// If either string is empty, both sizes become 0; for example "800" and "" give 0 x 0. A
		// null string would throw here.
		if( s_screenWidth.equals("")  || s_screenHeight.equals("") ){
			ScreenWidth = 0;
			ScreenHeight = 0;
		}else{
			ScreenWidth = Integer.parseInt(s_screenWidth);
			ScreenHeight = Integer.parseInt(s_screenHeight);	
		}
		// This call must come after s_version is assigned, because initializeParameters reads it.
		initialize(parameters);

	}

	/**
	 * Initialize the parameter positions for each version
	 */
	protected void initializeParameters() {
		// An empty version maps to -1, which matches no case; a non-numeric version throws
		// NumberFormatException.
		final int version = s_version.equals("") ? NOT_VALID_IN_THIS_VERSION
				: Integer.parseInt(s_version);

		// Only version 8 sets the indexes, with the font at position 0 and the gradient at
		// position 1; every other version leaves both at -1.
		switch (version) {
		case 8: {

			PARAM_MENU_FONT = 0;
			PARAM_MENU_GRADIENT_BACKGROUND = 1;
			break;
		}

		}
	}

	protected void initialize(final ParameterInfo[] parameters) {

		initializeParameters();

		if (PARAM_MENU_FONT != NOT_VALID_IN_THIS_VERSION) {
			final String fontString = ParameterHelper.getInstance()
					.getStringParameter(parameters, null, PARAM_MENU_FONT,
							null);
			setMenuFont(JMDTFont.fn_createFontByString(fontString));
		} else {
			// This is the fallback when the version has no font index: bold 12-point Sans Serif in
			// black.
			setMenuFont(new JMDTFont("Sans Serif", Font.BOLD, 12, Color.BLACK));
		}

		// Without a gradient index the field stays null, so getMenuGradientBackground returns null
		// for such versions.
		if (PARAM_MENU_GRADIENT_BACKGROUND != NOT_VALID_IN_THIS_VERSION) {
			menuGradientBackground = ParameterHelper
					.getInstance()
					.getGradientPaintParameter(parameters, null,
							PARAM_MENU_GRADIENT_BACKGROUND, null);
		}

	}

	/**
	 * Log project info
	 */
	public void fn_logInformation() {
		LOGGER.log(this.getClass() + ": BEGINN ");

		try {
			LOGGER.log(this.getClass() + ": name: " + Name);

			LOGGER.log(this.getClass() + ": author " + s_author);

			LOGGER.log(this.getClass() + ": version: " + s_version);

			LOGGER.log(this.getClass() + ": port: " + i_port);

			LOGGER.log(this.getClass() + ": styleSheetFile: " + StyleSheetFile);

			LOGGER.log(this.getClass() + ": languageFile: " + s_languageFile);

			LOGGER.log(this.getClass() + ": memoryMapInfo: ");
			// If memoryMapInfo was never assigned, the exception is caught below and logged only
			// when warning logging is on, and the END line is still written.
			memoryMapInfo.logInformation();
		} catch (Exception ex) {
			if (LOGGER.isWarningLoggingEnabled()) {
				LOGGER.logWarning(this.getClass() + ": EXCEPTION: "
						+ ex.toString(), ex);
			}

		}
		LOGGER.log(this.getClass() + ": END ");
	}

	public JMDTGradientPaint getMenuGradientBackground() {
		return menuGradientBackground;
	}

	public void setMenuGradientBackground(
			final JMDTGradientPaint menuGradientBackground) {
		this.menuGradientBackground = menuGradientBackground;
	}

	public void setMenuFont(final JMDTFont menuFont) {
		this.menuFont = menuFont;
	}

	public JMDTFont getMenuFont() {
		return menuFont;
	}
}
