/*
 * Holds a declared formula count together with an array of FormulaInfo and logs both.
 */
package MDT.Information.Formula;

import MDT.Logging.MDTLogger;

public final class FormularyInfo
{
	private static final MDTLogger LOGGER = MDTLogger.getInstance();
	
	/**
	 * Logged exactly as passed in, separately from FormulaInfoArray.length, which decides how many
	 * entries are logged.
	 */
	private final int size;

	// Formula information
	public FormulaInfo[] FormulaInfoArray = null;

	public FormularyInfo(int size)
	{
		this.size = size;
	}

	/**
	 * Logs the formula information.
	 */
	public void fn_logInformation()
	{
		LOGGER.log(getClass()+": BEGINN ");
		try
		{
			LOGGER.log(getClass()+": Formula Count: "+ size);
			// If FormulaInfoArray is still null this line throws; the catch below turns that into
			// a warning when warnings are enabled.
			for (int i = 0; i < FormulaInfoArray.length; i++)
			{
				LOGGER.log(getClass()+": parameterInfoArray: ");
				if (FormulaInfoArray[i] == null)
					LOGGER.log(getClass()+": No Information found");
				else
				{
					FormulaInfoArray[i].logInformation();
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
		LOGGER.log(getClass()+": END ");
	}    
}
