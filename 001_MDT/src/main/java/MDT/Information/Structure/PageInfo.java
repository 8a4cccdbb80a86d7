/*
 * Holds one page's settings: its id, the declared thread count, the memory map, GUI and thread
 * descriptions, and display options decoded from a positional ParameterInfo array. The
 * four-argument constructor records the format version. initParameters maps that version to
 * parameter positions, and initialize then reads the title bar flag, antialiasing, background
 * gradient and expansion bar gradient through ParameterHelper. Colour lists of variable length
 * shift later positions, which a running offset tracks. fn_logInformation dumps the page and
 * delegates to the memory map, GUI and thread logging.
 */
package MDT.Information.Structure;

import MDT.Helper.GUI.Graphics.JMDTLinearGradientPaint;
import MDT.Helper.ParameterHelper;
import MDT.Information.GUI.GUIInfo;
import MDT.Information.Thread.ThreadInfo;
import MDT.Logging.MDTLogger;
import MDT.Wrapper.JMDTGradientPaint;

import java.awt.Paint;
import java.awt.geom.Point2D;

public class PageInfo
{
	// Parameter positions
	private static final int NOT_VALID_IN_THIS_VERSION = -1;
	/**
	 * These fields are positions of page parameters within the array passed to the constructor.
	 * Each stays -1 unless initParameters assigns it for the page's version, and -1 makes
	 * initialize skip that parameter.
	 */
	private int PARAM_PAGE_WIDTH = NOT_VALID_IN_THIS_VERSION;
	
	private int PARAM_PAGE_HEIGHT = NOT_VALID_IN_THIS_VERSION;

	private int PARAM_IS_TITLEBAR = NOT_VALID_IN_THIS_VERSION;
	
	private int PARAM_ANTIALIASED = NOT_VALID_IN_THIS_VERSION;
	
	private int PARAM_BACKGROUND_COLORS_COUNT = NOT_VALID_IN_THIS_VERSION;

	private int PARAM_EXPANSION_BAR_COLORS_COUNT = NOT_VALID_IN_THIS_VERSION;
	
	private static final MDTLogger LOGGER = MDTLogger.getInstance();

	public int Id = 0;
	// int Size
	public int i_size = 0;
	// MemoryMapInfo memoryMapInfo
	public MemoryMapInfo memoryMapInfo = null;
	// GuiInfo
	public GUIInfo GuiInfo = null;
	// ThreadInfo[] ThreadInfoArray
	public ThreadInfo[] ThreadInfoArray = null;
	// String Beschreibung
	public String Description = "";
	// int LogLevel
	public int LogLevel = 0;

	public int Height;
	private boolean antialiased;
	private boolean isTitlebar;
	public int Width;
	private int version;
	
	Paint backgroundPaint;
	JMDTGradientPaint expansionBarGradientPaint;

	public int ResizeStyle = 0;

	/**
	 * Sets only id and count. Version stays 0 and initialize does not run, so both paints stay
	 * null and both flags stay false until their setters are called.
	 */
	public PageInfo(String s_id, String s_count)
	{
		this.Id = Integer.parseInt(s_id);
		i_size = Integer.parseInt(s_count);
	}
	
	public PageInfo(String s_id, String s_count, int version, ParameterInfo[] parameters)
	{
		// The version must be stored before initialize runs, because initParameters switches on it
		// to decide which positions exist.
		this(s_id, s_count);
		this.version = version;
		initialize(parameters);
	}

	// fn_logInformation
	public void fn_logInformation()
	{
		LOGGER.log(getClass() + ": BEGIN " + getClass());
		try
		{
			LOGGER.log(getClass() + ": id: " + this.Id);
			LOGGER.log(getClass() + ": count threads: " + i_size);
			if (memoryMapInfo != null)
			{
				LOGGER.log(getClass() + ": memoryMapInfo: ");
				if (memoryMapInfo == null)
				{
					LOGGER.log(getClass() + ": No Information found");
				}
				else
				{
					memoryMapInfo.logInformation();
				}
			}
			else
			{
				LOGGER.log(getClass() + ": memoryMapInfo: null");
			}
			LOGGER.log(getClass() + ": guiInfo: ");
			// GuiInfo and ThreadInfoArray must be assigned. If either is null, the
			// NullPointerException skips all remaining entries and the catch below turns it into a
			// warning.
			GuiInfo.fn_logInformation();
			for (int i = 0; i < ThreadInfoArray.length; i++)
			{
				LOGGER.log(getClass() + ": threadInfoArray: ");
				if (ThreadInfoArray[i] == null)
				{
					LOGGER.log(getClass() + ": No Information found");
				}
				else
				{
					ThreadInfoArray[i].fn_logInformation();
				}
			}
		}
		catch (Exception ex)
		{
			if(LOGGER.isWarningLoggingEnabled())
			{
				LOGGER.logWarning(getClass() + ": EXCEPTION: " + ex.toString(), ex);
			}
		}
		LOGGER.log(getClass() + ": END ");
	} // fn_logInformation
	
	private void initialize(ParameterInfo[] parameters)
	{
		initParameters();
		
		ParameterHelper parameterHelper = ParameterHelper.getInstance();
		
		// A running shift added to each later fixed position; it grows by the length of each
		// colour list read so far.
		int variableParametersOffset = 0;
		
		//The paramters which are handled below are variable, which means that not necessarily all fields exist.
		//Position is used to take care of non existing fields
		//For that reason each field's offset is added to the fix position
		if(PARAM_IS_TITLEBAR != NOT_VALID_IN_THIS_VERSION)
		{
			boolean isTitlebar = parameterHelper.getBooleanParameter(parameters, null, PARAM_IS_TITLEBAR + variableParametersOffset, null);
			setTitlebar(isTitlebar);
		}
		
		if (PARAM_ANTIALIASED != NOT_VALID_IN_THIS_VERSION)
		{
			boolean antialias = parameterHelper.getBooleanParameter(parameters, null, PARAM_ANTIALIASED + variableParametersOffset, null);
			this.setAntialiased(antialias);
		}
		
		if (PARAM_BACKGROUND_COLORS_COUNT != NOT_VALID_IN_THIS_VERSION)
		{
			// The gradient and its colour count are both read starting at the same position; the
			// count sets how many entries the offset skips afterwards.
			JMDTGradientPaint gradientPaint = parameterHelper.getGradientPaintParameter(parameters, null, PARAM_BACKGROUND_COLORS_COUNT + variableParametersOffset, null);
			// The background is a linear gradient from (0,0) to (0,1), a unit vertical direction,
			// built from the fractions and colours of the parsed paint.
			backgroundPaint = new JMDTLinearGradientPaint(new Point2D.Float(0.0f, 0.0f), new Point2D.Float(0.0f, 1.0f), gradientPaint.getFractions(), gradientPaint.getColors());
			int backgroundColorsCount = (int) parameterHelper.getLongParameter(parameters, null, PARAM_BACKGROUND_COLORS_COUNT + variableParametersOffset, null);
			// Example for version 5 with a background count of 2: the offset becomes 4, so the
			// expansion bar gradient is read at position 5 + 4 = 9 instead of 5.
			variableParametersOffset += backgroundColorsCount * 2;
		}
		
		if (PARAM_EXPANSION_BAR_COLORS_COUNT != NOT_VALID_IN_THIS_VERSION)
		{
			expansionBarGradientPaint = parameterHelper.getGradientPaintParameter(parameters, null, PARAM_EXPANSION_BAR_COLORS_COUNT + variableParametersOffset, null);
			variableParametersOffset += expansionBarGradientPaint.getColorsCount() * 2;
		}
	}
	
	private void initParameters()
	{
		// Only version 5 has a position table. Any other version leaves all positions at -1, so
		// initialize reads nothing and the display options keep their defaults.
		switch(this.version)
		{
		case 5:
			PARAM_PAGE_WIDTH = 0;
			PARAM_PAGE_HEIGHT = 1;
			PARAM_IS_TITLEBAR = 2;
			PARAM_ANTIALIASED = 3;
			PARAM_BACKGROUND_COLORS_COUNT = 4;
			PARAM_EXPANSION_BAR_COLORS_COUNT = 5;
			break;
		default:
			break;
		}
	}

	public void setAntialiased(boolean antialiased)
	{
		this.antialiased = antialiased;
	}

	public Paint getBackgroundPaint()
	{
		return backgroundPaint;
	}
	
	public void setBackgroundPaint(Paint backgroundPaint)
	{
		this.backgroundPaint = backgroundPaint;
	}
	
	public JMDTGradientPaint getExpansionBarGradientPaint()
	{
		return expansionBarGradientPaint;
	}
	
	public void setExpansionBarGradientPaint(JMDTGradientPaint expansionBarGradientPaint)
	{
		this.expansionBarGradientPaint = expansionBarGradientPaint;
	}
	
	public boolean getAntialiased()
	{
		return antialiased;
	}
	
	public void setVersion(int version)
	{
		this.version = version;
	}
	
	public int getVersion()
	{
		return version;
	}
	
	public void setTitlebar(boolean isTitlebar)
	{
		this.isTitlebar = isTitlebar;
	}
	
	public boolean isTitlebar()
	{
		return this.isTitlebar;
	}
}
