/*
 * Draws a configurable gauge into a reusable ARGB image and then onto the component: either a
 * round dial with an arc scale, a needle or bar, and colored ranges, or a straight bar meter.
 * fn_initParameters maps each setting to its slot in the element's positional parameter list for
 * the element's version. It must run before initialize or initLanguage read any slot through
 * parameterHelper, and slots left at -1 are skipped. initialize loads colors, limits, intervals
 * and ranges, and ends by building the caption strings in fn_CalculateScaleCaption, which later
 * changes to limits, factor or format repeat. At run time checkAppearance applies updates
 * addressed by the same slot numbers (and -1 to -4 for the bounds) and repaints, while
 * getGuiObject reports those values back.
 */
package MDT.GUI;

import MDT.Helper.FontSizeManager;
import MDT.Helper.MDTFormatter;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTFont;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * All geometry is derived at paint time from getWidth, getHeight and i_borderDistance, so a bounds
 * change needs no recalculation beyond the new image size in paintComponent.
 */
public final class JMDTTachoMeter extends JMDTAbstractGuiElement
{
	private static final long serialVersionUID = 1L;
	/**
	 * Each PARAM_ field holds a slot number in the element's parameter list, set per version by
	 * fn_initParameters; -1 means the current version has no such slot, and initialize then keeps
	 * the matching field's default instead of reading it.
	 */
	private int PARAM_FUNCTIONTYPE = -1;
	private int PARAM_TOOLTIPTEXT = -1;
	private int PARAM_HELP_PATH = -1;

	private int PARAM_TACHO_BACKGROUND_COLOR = -1;
	private int PARAM_TACHO_NEEDLE_COLOR = -1;
	private int PARAM_TACHO_INNERCIRCLE_COLOR = -1;
	private int PARAM_TACHO_SCALA_COLOR = -1;
	private int PARAM_TACHO_INTERVAL_FOR_SCALE = -1;
	private int PARAM_TACHO_INTERVAL_CAPTION = -1;
	private int PARAM_TACHO_NEEDLE_LENGTH = -1;
	private int PARAM_TACHO_BROADENING = -1;
	private int PARAM_TACHO_DISTANCE_TO_BORDER = -1;
	private int PARAM_TACHO_LOWER_LIMIT = -1;
	private int PARAM_TACHO_UPPER_LIMIT = -1;
	private int PARAM_TACHO_VALUE = -1;
	/**
	 * fn_initParameters assigns no slot to PARAM_VISIBLE or PARAM_ALIASNAME in any version, so
	 * they stay -1: visibility is not read and the element name falls back to the tooltip text.
	 */
	private int PARAM_VISIBLE = -1;
	private int PARAM_ALIASNAME = -1;
	private int PARAM_TRANSPARENT_BACKGROUND = -1;
	private int PARAM_SHOW_INTERVAL_CAPTION = -1;
	private int PARAM_USE_START_STOP_ANGLE = -1;
	private int PARAM_STARTANGLE = -1;
	private int PARAM_USEMINMAXMARKER = -1;
	private int PARAM_RESETMINMAXMARKER = -1;
	private int PARAM_VALUE_OF_STARTANGLE = -1;
	private int PARAM_TACHO_DIGITAL_TACHOMETER = -1;
	private int PARAM_TACHO_FORMATTING = -1;
	private int PARAM_TACHO_CAPTION_FACTOR = -1;
	private int PARAM_TACHO_STEPCOUNT_CAPTION = -1;
	private int PARAM_TACHO_SCALE_CAPTION_ORIENTATION = -1;
	private int PARAM_TACHO_STEPCOUNT_SCALE = -1;
	private int PARAM_TACHO_MARKERNEEDLECOLOR = -1;
	private int PARAM_LINEAR_TACHO = -1;
	private int PARAM_LINEAR_TACHO_ORIENTATION = -1;

	/**
	 * PARAM_MARKED_RANGE_COUNT and PARAM_MARKED_RANGE_START are absolute slots; the other range
	 * fields are offsets inside one range's block of slots, and the first block begins at
	 * PARAM_MARKED_RANGE_START.
	 */
	private int PARAM_MARKED_RANGE_COUNT = -1;
	private int PARAM_MARKED_RANGE_START = -1;
	private int PARAM_MARKED_RANGE_COLOR = -1;
	private int PARAM_MARKED_RANGE_LOWER_LIMIT = -1;
	private int PARAM_MARKED_RANGE_UPPER_LIMIT = -1;
	private int PARAM_MARKED_RANGE_HIGHLIGHTED = -1;
	private int PARAM_MARKED_RANGE_HIGHLIGHT_COLOR = -1;
	
	private int PARAM_CONTEXT_MENU_NAME = -1;
	private int PARAM_SCALA_FONT = -1;
	/**
	 * Font for scale captions, built from a description string in initialize; null for versions
	 * without a font slot, in which case captions use the font of the image Graphics.
	 */
	JMDTFont m_ScalaFont = null;
	 
	/**
	 * Sweep of the dial arc in degrees; read as a whole number in initialize but may become
	 * fractional through checkAppearance.
	 */
	double m_dBroadening;

	Color tachoMeterBackgroundColor;
	Color innerCircleColor;
	Color needleColor;

	/**
	 * Value distance between captioned ticks; it has to stay above 0 because the paint code takes
	 * offsets modulo it and divides by it.
	 */
	int i_captionInterval;

	/**
	 * Current reading, kept between the two limits whichever of them is larger.
	 */
	double d_value;

	/**
	 * The limits may come in either order; lower greater than upper gives a reversed scale, and
	 * each paint method recomputes that orientation itself. paintComponent raises the upper limit
	 * by one when both are equal, so the span is never zero.
	 */
	int i_GlobalUpperLimit;
	int i_GlobalLowerLimit;

	/**
	 * Value distance between scale ticks, or, after fn_CalculateScaleCaption with b_StepCountScale
	 * set, the span divided by a step count.
	 */
	int i_scaleInterval;

	/**
	 * Lowest and highest reading seen since the last reset, drawn as markers when b_useMinMax is
	 * set; both are reset to d_value in initialize and through the reset slot.
	 */
	double d_minvalue;
	double d_maxvalue;

	boolean b_useMinMax = false;

	int i_borderDistance;

	/**
	 * Tick length in pixels, read from the PARAM_TACHO_NEEDLE_LENGTH slot; dial ticks with a
	 * caption are drawn twice as long, linear ticks without a caption half as long, and the dial
	 * needle tip stops this far plus 2 px inside the rim.
	 */
	int i_scaleLineLength;

	Color scalaColor = null;
	boolean b_transparentBackground = false;
	boolean b_showScalaCaption = true;
	/**
	 * With b_useStartStopAngle the dial starts at i_valueOfStartAngle degrees; when b_isStartAngle
	 * is also set, that value is taken as the arc's far end and the start becomes value minus
	 * sweep, e.g. 200 with a 90 degree sweep starts at 110.
	 */
	boolean b_useStartStopAngle = false;
	boolean b_isStartAngle = false;
	int i_valueOfStartAngle = 180;
	
	/**
	 * Divisor applied to each caption value before formatting, so 10 turns a tick at 50 into 5.0;
	 * a 0 is replaced by 1.
	 */
	double dFactor = 1;

	private String s_guiElementName = "";

	/**
	 * Format rule handed to MDTFormatter for each caption; an empty rule is replaced by %.0d the
	 * first time captions are built.
	 */
	String sFormattingRule = "";
	/**
	 * One caption per caption step from the lower limit; painting indexes it by value offset
	 * divided by i_captionInterval, so it has to be rebuilt whenever that interval or the span
	 * changes.
	 */
	String[] s_arr_caption = null;
	
	boolean bDigitalTacho = false;
	/**
	 * Chooses the side of the scale: on the linear meter true puts ticks, captions, range strips
	 * and needle tips at the right or bottom edge, false at the left or top; on the dial it
	 * switches between two caption placement formulas.
	 */
	boolean b_CaptionOrientation = true;
	
	/**
	 * b_linear_tacho selects the straight meter instead of the dial; b_linear_tacho_orientation
	 * makes that meter vertical with values rising upward instead of horizontal, and turns the
	 * gradient in paintGradientShape from top-bottom to left-right.
	 */
	boolean b_linear_tacho = false;
	boolean b_linear_tacho_orientation = false;
	
	/**
	 * Parallel arrays of the marked ranges, each iMarkerCounter long; arr_HighlightedColor entries
	 * stay null for ranges whose highlight flag is off at load time.
	 */
	int iMarkerCounter = 0;
	int arr_iMarkerLowerLimit[] = null;
	int arr_iMarkerUpperLimit[] = null;
	Color arr_MarkerColor[] = null;
	Color arr_HighlightedColor[] = null;
	boolean arr_bMarkerHighlighted[] = null;
	/**
	 * Number of slots in a highlighted range's block (5), or 0 when the version defines no ranges;
	 * range slot decoding is skipped while it is 0.
	 */
	int iMarkedRangeParameterCount = 0;
	
	/**
	 * Offset subtracted from incoming slot numbers before they are compared with the PARAM_
	 * fields; only version 2 sets it, to 0.
	 */
	int i_parametershift = 0;

	/**
	 * Assigns the PARAM_ slot numbers for this element's version; each case fixes the order of the
	 * settings in the stored parameter list, so changing a number makes the element read a
	 * different setting from that slot. Versions 6 and 7 read the linear flag before assigning the
	 * rest, because the linear layout leaves out the angle and sweep slots. A version matched by
	 * no case leaves the fields as they were, and calling it again, as initLanguage does,
	 * reassigns the same numbers.
	 */
	public void fn_initParameters()
	{
		switch (version)
		{
			// Versions 0 and 1 share one layout with no transparency, angle, min/max, font or
			// range slots.
			case 0:
			case 1:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_TACHO_BACKGROUND_COLOR = 3;
				PARAM_TACHO_NEEDLE_COLOR = 4;
				PARAM_TACHO_INNERCIRCLE_COLOR = 5;
				PARAM_TACHO_SCALA_COLOR = 6;
				PARAM_TACHO_INTERVAL_FOR_SCALE = 7;
				PARAM_TACHO_INTERVAL_CAPTION = 8;
				PARAM_TACHO_NEEDLE_LENGTH = 9;
				PARAM_TACHO_BROADENING = 10;
				PARAM_TACHO_DISTANCE_TO_BORDER = 11;
				PARAM_TACHO_LOWER_LIMIT = 12;
				PARAM_TACHO_UPPER_LIMIT = 13;
				PARAM_TACHO_VALUE = 14;
				break;
			}
			// Version 2 adds transparency, caption visibility, start/stop angle and min/max marker
			// slots to the version 1 layout.
			case 2:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_TRANSPARENT_BACKGROUND = 3;
				PARAM_TACHO_BACKGROUND_COLOR = 4;
				PARAM_TACHO_NEEDLE_COLOR = 5;
				PARAM_TACHO_INNERCIRCLE_COLOR = 6;
				PARAM_TACHO_SCALA_COLOR = 7;
				PARAM_TACHO_INTERVAL_FOR_SCALE = 8;
				PARAM_SHOW_INTERVAL_CAPTION = 9;
				PARAM_TACHO_INTERVAL_CAPTION = 10;
				PARAM_TACHO_NEEDLE_LENGTH = 11;
				PARAM_USE_START_STOP_ANGLE = 12;
				PARAM_STARTANGLE = 13;
				PARAM_VALUE_OF_STARTANGLE = 14;
				PARAM_TACHO_BROADENING = 15;
				PARAM_TACHO_DISTANCE_TO_BORDER = 16;
				PARAM_USEMINMAXMARKER = 17;
				PARAM_RESETMINMAXMARKER = 18;
				PARAM_TACHO_LOWER_LIMIT = 19;
				PARAM_TACHO_UPPER_LIMIT = 20;
				PARAM_TACHO_VALUE = 21;
				i_parametershift = 0;
				break;
			}
			// Version 4 sets the linear and range slots after the last version 3 slot, then falls
			// through into case 3 for the shared layout; its range block order is color, highlight
			// color, highlighted, lower, upper.
			case 4:
			{
				PARAM_LINEAR_TACHO = 29;
				PARAM_LINEAR_TACHO_ORIENTATION = 30;

				PARAM_MARKED_RANGE_COUNT = 31;
				PARAM_MARKED_RANGE_START = 32;
				PARAM_MARKED_RANGE_COLOR = 0;
				PARAM_MARKED_RANGE_HIGHLIGHT_COLOR = 1;
				PARAM_MARKED_RANGE_HIGHLIGHTED = 2;
				PARAM_MARKED_RANGE_LOWER_LIMIT = 3;
				PARAM_MARKED_RANGE_UPPER_LIMIT = 4;
				iMarkedRangeParameterCount = 5;
				// no break;
			}
			// Version 3 adds step counts, caption orientation, caption factor, formatting, digital
			// mode and marker needle color.
			case 3:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_TRANSPARENT_BACKGROUND = 3;
				PARAM_TACHO_BACKGROUND_COLOR = 4;
				PARAM_TACHO_NEEDLE_COLOR = 5;
				PARAM_TACHO_INNERCIRCLE_COLOR = 6;
				PARAM_TACHO_SCALA_COLOR = 7;
				PARAM_TACHO_STEPCOUNT_SCALE = 8;
				PARAM_TACHO_INTERVAL_FOR_SCALE = 9;
				PARAM_SHOW_INTERVAL_CAPTION = 10;
				PARAM_TACHO_SCALE_CAPTION_ORIENTATION = 11;
				PARAM_TACHO_STEPCOUNT_CAPTION = 12;
				PARAM_TACHO_INTERVAL_CAPTION = 13;
				PARAM_TACHO_CAPTION_FACTOR = 14;
				PARAM_TACHO_FORMATTING = 15;
				PARAM_TACHO_NEEDLE_LENGTH = 16;
				PARAM_USE_START_STOP_ANGLE = 17;
				PARAM_STARTANGLE = 18;
				PARAM_VALUE_OF_STARTANGLE = 19;
				PARAM_TACHO_BROADENING = 20;
				PARAM_TACHO_DISTANCE_TO_BORDER = 21;
				PARAM_TACHO_DIGITAL_TACHOMETER = 22;
				PARAM_USEMINMAXMARKER = 23;
				PARAM_TACHO_MARKERNEEDLECOLOR = 24;
				PARAM_RESETMINMAXMARKER = 25;
				PARAM_TACHO_LOWER_LIMIT = 26;
				PARAM_TACHO_UPPER_LIMIT = 27;
				PARAM_TACHO_VALUE = 28;
				break;
			}
			// Version 5 equals version 4 with a scale font slot at 11, which moves every later
			// slot up by one.
			case 5:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_TRANSPARENT_BACKGROUND = 3;
				PARAM_TACHO_BACKGROUND_COLOR = 4;
				PARAM_TACHO_NEEDLE_COLOR = 5;
				PARAM_TACHO_INNERCIRCLE_COLOR = 6;
				PARAM_TACHO_SCALA_COLOR = 7;
				PARAM_TACHO_STEPCOUNT_SCALE = 8;
				PARAM_TACHO_INTERVAL_FOR_SCALE = 9;
				PARAM_SHOW_INTERVAL_CAPTION = 10;
				PARAM_SCALA_FONT = 11;
				PARAM_TACHO_SCALE_CAPTION_ORIENTATION = 12;
				PARAM_TACHO_STEPCOUNT_CAPTION = 13;
				PARAM_TACHO_INTERVAL_CAPTION = 14;
				PARAM_TACHO_CAPTION_FACTOR = 15;
				PARAM_TACHO_FORMATTING = 16;
				PARAM_TACHO_NEEDLE_LENGTH = 17;
				PARAM_USE_START_STOP_ANGLE = 18;
				PARAM_STARTANGLE = 19;
				PARAM_VALUE_OF_STARTANGLE = 20;
				PARAM_TACHO_BROADENING = 21;
				PARAM_TACHO_DISTANCE_TO_BORDER = 22;
				PARAM_TACHO_DIGITAL_TACHOMETER = 23;
				PARAM_USEMINMAXMARKER = 24;
				PARAM_TACHO_MARKERNEEDLECOLOR = 25;
				PARAM_RESETMINMAXMARKER = 26;
				PARAM_TACHO_LOWER_LIMIT = 27;
				PARAM_TACHO_UPPER_LIMIT = 28;
				PARAM_TACHO_VALUE = 29;


				PARAM_LINEAR_TACHO = 30;
				PARAM_LINEAR_TACHO_ORIENTATION = 31;

				PARAM_MARKED_RANGE_COUNT = 32;
				PARAM_MARKED_RANGE_START = 33;
				PARAM_MARKED_RANGE_COLOR = 0;
				PARAM_MARKED_RANGE_HIGHLIGHT_COLOR = 1;
				PARAM_MARKED_RANGE_HIGHLIGHTED = 2;
				PARAM_MARKED_RANGE_LOWER_LIMIT = 3;
				PARAM_MARKED_RANGE_UPPER_LIMIT = 4;
				iMarkedRangeParameterCount = 5;
				break;
			}
			case 6:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;

				PARAM_LINEAR_TACHO = 3;
				// The linear flag sits at slot 3 here and has to be read before the rest, since it
				// decides the numbering of every later slot.
				b_linear_tacho = parameterHelper.getBooleanParameter(1, id, null, PARAM_LINEAR_TACHO, pageMemory);


				// The linear layout has no start/stop angle or sweep slots, so those PARAM_ fields
				// are not assigned in this branch.
				if(b_linear_tacho == true)
				{
					PARAM_LINEAR_TACHO_ORIENTATION = 4;

					PARAM_TRANSPARENT_BACKGROUND = 5;
					PARAM_TACHO_BACKGROUND_COLOR = 6;
					PARAM_TACHO_NEEDLE_COLOR = 7;
					PARAM_TACHO_INNERCIRCLE_COLOR = 8;
					PARAM_TACHO_SCALA_COLOR = 9;
					PARAM_TACHO_STEPCOUNT_SCALE = 10;
					PARAM_TACHO_INTERVAL_FOR_SCALE = 11;
					PARAM_SHOW_INTERVAL_CAPTION = 12;

					PARAM_SCALA_FONT = 13;
					PARAM_TACHO_SCALE_CAPTION_ORIENTATION = 14;
					PARAM_TACHO_STEPCOUNT_CAPTION = 15;
					PARAM_TACHO_INTERVAL_CAPTION = 16;
					PARAM_TACHO_CAPTION_FACTOR = 17;
					PARAM_TACHO_FORMATTING = 18;
					PARAM_TACHO_NEEDLE_LENGTH = 19;

					PARAM_TACHO_DISTANCE_TO_BORDER = 20;
					PARAM_TACHO_DIGITAL_TACHOMETER = 21;
					PARAM_USEMINMAXMARKER = 22;
					PARAM_TACHO_MARKERNEEDLECOLOR = 23;
					PARAM_RESETMINMAXMARKER = 24;
					PARAM_TACHO_LOWER_LIMIT = 25;
					PARAM_TACHO_UPPER_LIMIT = 26;
					PARAM_TACHO_VALUE = 27;

					PARAM_MARKED_RANGE_COUNT = 28;
					PARAM_MARKED_RANGE_START = 29;
				}
				else
				{
					PARAM_TRANSPARENT_BACKGROUND = 4;
					PARAM_TACHO_BACKGROUND_COLOR = 5;
					PARAM_TACHO_NEEDLE_COLOR = 6;
					PARAM_TACHO_INNERCIRCLE_COLOR = 7;
					PARAM_TACHO_SCALA_COLOR = 8;
					PARAM_TACHO_STEPCOUNT_SCALE = 9;
					PARAM_TACHO_INTERVAL_FOR_SCALE = 10;
					PARAM_SHOW_INTERVAL_CAPTION = 11;

					PARAM_SCALA_FONT = 12;						
					PARAM_TACHO_SCALE_CAPTION_ORIENTATION = 13;
					PARAM_TACHO_STEPCOUNT_CAPTION = 14;
					PARAM_TACHO_INTERVAL_CAPTION = 15;
					PARAM_TACHO_CAPTION_FACTOR = 16;
					PARAM_TACHO_FORMATTING = 17;
					PARAM_TACHO_NEEDLE_LENGTH = 18;
					PARAM_USE_START_STOP_ANGLE = 19;
					PARAM_STARTANGLE = 20;
					PARAM_VALUE_OF_STARTANGLE = 21;
					PARAM_TACHO_BROADENING = 22;
					PARAM_TACHO_DISTANCE_TO_BORDER = 23;
					PARAM_TACHO_DIGITAL_TACHOMETER = 24;
					PARAM_USEMINMAXMARKER = 25;
					PARAM_TACHO_MARKERNEEDLECOLOR = 26;
					PARAM_RESETMINMAXMARKER = 27;
					PARAM_TACHO_LOWER_LIMIT = 28;
					PARAM_TACHO_UPPER_LIMIT = 29;
					PARAM_TACHO_VALUE = 30;
					
					PARAM_MARKED_RANGE_COUNT = 31;
					PARAM_MARKED_RANGE_START = 32;
				}

				// From version 6 the range block order is lower, upper, color, highlighted,
				// highlight color; with the highlight color last, a block without it keeps every
				// other offset valid.
				PARAM_MARKED_RANGE_LOWER_LIMIT = 0;
				PARAM_MARKED_RANGE_UPPER_LIMIT = 1;
				PARAM_MARKED_RANGE_HIGHLIGHTED = 3;
				PARAM_MARKED_RANGE_COLOR = 2;
				PARAM_MARKED_RANGE_HIGHLIGHT_COLOR = 4;
				iMarkedRangeParameterCount = 5;
				break;
			}
			// Version 7 is version 6 with a context menu name at slot 3, which moves every later
			// slot up by one.
			case 7:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_CONTEXT_MENU_NAME = 3;


				PARAM_LINEAR_TACHO = 4;
				b_linear_tacho = parameterHelper.getBooleanParameter(1, id, null, PARAM_LINEAR_TACHO, pageMemory);


				if(b_linear_tacho == true)
				{
					PARAM_LINEAR_TACHO_ORIENTATION = 5;

					PARAM_TRANSPARENT_BACKGROUND = 6;
					PARAM_TACHO_BACKGROUND_COLOR = 7;
					PARAM_TACHO_NEEDLE_COLOR = 8;
					PARAM_TACHO_INNERCIRCLE_COLOR = 9;
					PARAM_TACHO_SCALA_COLOR = 10;
					PARAM_TACHO_STEPCOUNT_SCALE = 11;
					PARAM_TACHO_INTERVAL_FOR_SCALE = 12;
					PARAM_SHOW_INTERVAL_CAPTION = 13;

					PARAM_SCALA_FONT = 14;
					PARAM_TACHO_SCALE_CAPTION_ORIENTATION = 15;
					PARAM_TACHO_STEPCOUNT_CAPTION = 16;
					PARAM_TACHO_INTERVAL_CAPTION = 17;
					PARAM_TACHO_CAPTION_FACTOR = 18;
					PARAM_TACHO_FORMATTING = 19;
					PARAM_TACHO_NEEDLE_LENGTH = 20;

					PARAM_TACHO_DISTANCE_TO_BORDER = 21;
					PARAM_TACHO_DIGITAL_TACHOMETER = 22;
					PARAM_USEMINMAXMARKER = 23;
					PARAM_TACHO_MARKERNEEDLECOLOR = 24;
					PARAM_RESETMINMAXMARKER = 25;
					PARAM_TACHO_LOWER_LIMIT = 26;
					PARAM_TACHO_UPPER_LIMIT = 27;
					PARAM_TACHO_VALUE = 28;

					PARAM_MARKED_RANGE_COUNT = 29;
					PARAM_MARKED_RANGE_START = 30;
				}
				else
				{
					PARAM_TRANSPARENT_BACKGROUND = 5;
					PARAM_TACHO_BACKGROUND_COLOR = 6;
					PARAM_TACHO_NEEDLE_COLOR = 7;
					PARAM_TACHO_INNERCIRCLE_COLOR = 8;
					PARAM_TACHO_SCALA_COLOR = 9;
					PARAM_TACHO_STEPCOUNT_SCALE = 10;
					PARAM_TACHO_INTERVAL_FOR_SCALE = 11;
					PARAM_SHOW_INTERVAL_CAPTION = 12;

					PARAM_SCALA_FONT = 13;						
					PARAM_TACHO_SCALE_CAPTION_ORIENTATION = 14;
					PARAM_TACHO_STEPCOUNT_CAPTION = 15;
					PARAM_TACHO_INTERVAL_CAPTION = 16;
					PARAM_TACHO_CAPTION_FACTOR = 17;
					PARAM_TACHO_FORMATTING = 18;
					PARAM_TACHO_NEEDLE_LENGTH = 19;
					PARAM_USE_START_STOP_ANGLE = 20;
					PARAM_STARTANGLE = 21;
					PARAM_VALUE_OF_STARTANGLE = 22;
					PARAM_TACHO_BROADENING = 23;
					PARAM_TACHO_DISTANCE_TO_BORDER = 24;
					PARAM_TACHO_DIGITAL_TACHOMETER = 25;
					PARAM_USEMINMAXMARKER = 26;
					PARAM_TACHO_MARKERNEEDLECOLOR = 27;
					PARAM_RESETMINMAXMARKER = 28;
					PARAM_TACHO_LOWER_LIMIT = 29;
					PARAM_TACHO_UPPER_LIMIT = 30;
					PARAM_TACHO_VALUE = 31;
					
					PARAM_MARKED_RANGE_COUNT = 32;
					PARAM_MARKED_RANGE_START = 33;
				}

				PARAM_MARKED_RANGE_LOWER_LIMIT = 0;
				PARAM_MARKED_RANGE_UPPER_LIMIT = 1;
				PARAM_MARKED_RANGE_HIGHLIGHTED = 3;
				PARAM_MARKED_RANGE_COLOR = 2;
				PARAM_MARKED_RANGE_HIGHLIGHT_COLOR = 4;
				iMarkedRangeParameterCount = 5;
				break;
			}

		}
		if (version >=7)allowRightClickTriggerManualOperation = true;
	}

	/**
	 * Color of the min/max markers; stays blue for versions without a marker needle color slot.
	 */
	Color MarkerColor = Color.blue;
	
	/**
	 * Dial start angle in degrees, counter-clockwise from the positive x axis as Graphics.fillArc
	 * counts; recomputed at the start of every dial paint from the angle settings.
	 */
	int i_startangle;
	
	/**
	 * When a step-count flag is set, the interval slot holds a number of steps instead of a value
	 * distance; the raw slot value is kept in the matching i_original field and
	 * fn_CalculateScaleCaption turns it into an interval.
	 */
	boolean b_StepCountScale = false;
	int i_originalIntervalScale = 0;
	boolean b_StepCountCaption = false;
	int i_originalIntervalCaption = 0;
	
	/**
	 * Inner area of the linear meter, set by paintLinearTacho before paintLinearNeedle uses it as
	 * a clip, so the bar and needles stay inside the frame.
	 */
	Rectangle m_linearTachometerExtends = null;

	/**
	 * The element has no child component; all drawing happens in paintComponent.
	 */
	@Override
	protected JComponent getBaseComponent() 
	{
		return null;
	}

	/**
	 * Offscreen image reused between paints and replaced only when the scaled size changes.
	 */
	BufferedImage bimg;
	/**
	 * Draws the gauge into bimg at the device scale, then copies the image onto the component.
	 * Before the copy the transform is replaced by one with unit scale but the same shear and
	 * translation, because the image pixels are already scaled; drawing through the scaled
	 * transform would enlarge them a second time.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Works on a copy so transform and font changes do not leak into the caller's Graphics.
		g = g.create();

        // One extra pixel each way, then both sizes are multiplied by the x scale only; a 200 x
        // 100 component at scale 1.5 gives 301 x 151, since the compound assignments truncate
        // 301.5 and 151.5.
        int nWidth = getWidth()+1;
        int nHeight = getHeight()+1;
        
        // the image needs to have graphical elements "scaled" to the transformation
        Graphics2D gr = (Graphics2D)g;
        AffineTransform affineTransform = gr.getTransform();
        double dScaleX = affineTransform.getScaleX();
        nWidth *= dScaleX;
        nHeight *= dScaleX;

        // if the image doesn't exist, it needs to be created
        if (bimg == null)
        {
			bimg = new BufferedImage(nWidth, nHeight,BufferedImage.TYPE_INT_ARGB);
        }

        // if the width or height has changed, the image needs to be updated
        if (bimg.getWidth() != nWidth || bimg.getHeight() != nHeight)
        {
			bimg = new BufferedImage(nWidth, nHeight,BufferedImage.TYPE_INT_ARGB);
        }
        
        // now create a new graphic object that is "wrapped" by the new image
        // and set it to have the same scaling
        g = bimg.getGraphics();
        Graphics2D g2 = (Graphics2D) g;
        // Uniform scale on the image so the paint methods keep working in component coordinates.
        g2.setTransform(new AffineTransform(dScaleX, 0, 0, dScaleX, 0, 0));
          
        // fill the image with a complete transparent background
        for (int i = 0; i < nWidth; i ++)
        {
        	for (int j = 0; j < nHeight; j ++)
        	{
        		bimg.setRGB(i, j, 0);
        	}
        }
		
		// The scale font goes on a further copy; without one, captions use the default font of the
		// image Graphics.
		if(m_ScalaFont !=null)
		{
			g = g.create();
			g.setFont(m_ScalaFont);
		}
		
		// Equal limits would make every span division fail on zero; the field itself is raised, so
		// the changed upper limit persists.
		if(i_GlobalLowerLimit == i_GlobalUpperLimit) i_GlobalUpperLimit++;
		
		if(true == b_linear_tacho)
		{
			paintLinearTacho(g);
		}
		else
		{
			// Deriving the start angle on every paint lets angle and sweep updates from
			// checkAppearance take effect without further work.
			if(true == b_useStartStopAngle)
			{
				if(!b_isStartAngle)
				{
					i_startangle = i_valueOfStartAngle;
				}
				else
				{
					i_startangle = (int)(i_valueOfStartAngle - m_dBroadening);
				}
			}
			else
			{
				// Centers the arc on the top: a 270 degree sweep gives (int)(-90)/2 = -45, so the
				// arc runs from -45 to 225 degrees, symmetric about 90.
				i_startangle = (int)(180 - m_dBroadening) / 2;
			}
			paintMeter(g);
		}
		
		// reset the scaling, keep shear and translation of the original transformation
		gr.setTransform(new AffineTransform(1, affineTransform.getShearY(),
				affineTransform.getShearX(), 1,
				affineTransform.getTranslateX(),
				affineTransform.getTranslateY()));

		// paint the image
		gr.drawImage(bimg, 0, 0, null);
	}
	
	/**
	 * Graphics overload that casts to Graphics2D for the gradient fill.
	 */
	private final void paintGradientShape(Graphics g, Shape shape, Color colColor)
	{
		paintGradientShape((Graphics2D)g, shape, colColor);

	}

	/**
	 * Fills shape with a two-part gradient of colColor. The whole border-inset area is filled
	 * while clipped to the shape, so the gradients of the background, bar and needles line up with
	 * each other. Clip, color and paint are restored afterwards.
	 */
	private final void paintGradientShape(Graphics2D g, Shape shape, Color colColor)
	{
		Paint backupPaint = g.getPaint();
		Color backupColor = g.getColor();
		
		
		Shape backupClipping = g.getClip();
		// clip intersects with the current clip; the fills below cover the whole inset area and
		// only the part inside the shape shows.
		g.clip(shape);

		Color darker = null;
		Color brighter = null;

		// Brighter shade: each channel doubled, capped at 255 and raised to at least 80; darker
		// shade: 30 percent of each channel. For (100, 20, 200) that gives (200, 80, 255) and (30,
		// 6, 60).
		int iRed = colColor.getRed() * 2;
		int iBlue = colColor.getBlue() * 2;
		int iGreen = colColor.getGreen() * 2;
		iRed = (iRed > 255 ? 255 : iRed);
		iBlue = (iBlue > 255 ? 255 : iBlue);
		iGreen = (iGreen > 255 ? 255 : iGreen);

		iRed = (iRed < 80 ? 80 : iRed);
		iBlue = (iBlue < 80 ? 80 : iBlue);
		iGreen = (iGreen < 80 ? 80 : iGreen);
		brighter = new Color(iRed, iGreen, iBlue);

		iRed = (colColor.getRed() * 30) / 100;
		iBlue = (colColor.getBlue() * 30) / 100;
		iGreen = (colColor.getGreen() * 30) / 100;
		darker = new Color(iRed, iGreen, iBlue);

		g.setColor(colColor);
		GradientPaint gp = null;
		// Vertical meters shade left to right, horizontal ones top to bottom.
		if(b_linear_tacho_orientation == true)
		{
			// left half: gradient towards the brighter color
			int iHalfWidth = (getWidth() - 2 * i_borderDistance)/2;
			// The first half repeats cyclically over a quarter of the extent, so it goes to the
			// brighter shade and back; the second half fades once to the darker shade.
			gp = new GradientPaint(i_borderDistance, i_borderDistance, colColor, i_borderDistance+(iHalfWidth/2), i_borderDistance, brighter, true);
			g.setPaint(gp);
			g.fillRect(i_borderDistance, i_borderDistance, iHalfWidth, getHeight()-2*i_borderDistance);
			// right half: gradient towards the darker color
			gp = new GradientPaint(i_borderDistance+iHalfWidth, i_borderDistance, colColor, i_borderDistance+2*iHalfWidth, i_borderDistance, darker, false);
			g.setPaint(gp);
			// Two extra pixels cover the gap left when the inner size is odd and halving
			// truncates.
			g.fillRect(i_borderDistance+iHalfWidth, i_borderDistance, iHalfWidth+2, getHeight()-2*i_borderDistance);

		}
		else
		{
			// upper half: gradient towards the brighter color
			int iHalfHeight = (getHeight() - 2 * i_borderDistance)/2;
			gp = new GradientPaint(i_borderDistance, i_borderDistance, colColor, i_borderDistance, i_borderDistance+(iHalfHeight/2), brighter, true);
			g.setPaint(gp);
			g.fillRect(i_borderDistance, i_borderDistance, getWidth()-2*i_borderDistance, iHalfHeight);
			// lower half: gradient towards the darker color
			gp = new GradientPaint(i_borderDistance, i_borderDistance+iHalfHeight, colColor, i_borderDistance, i_borderDistance+2*iHalfHeight+2, darker, false);
			g.setPaint(gp);
			g.fillRect(i_borderDistance, i_borderDistance+iHalfHeight, getWidth()-2*i_borderDistance, iHalfHeight+2);
		}
		
		g.setClip(backupClipping);
		g.setColor(backupColor);
		g.setPaint(backupPaint);
	}
	
	/**
	 * Draws the straight meter: background, frame, ranges, then bar or needles, then ticks and
	 * captions, so the scale stays on top of the needle.
	 */
	public final void paintLinearTacho(Graphics g)
	{
		// Starts one pixel inside the frame at the top and left; used as the needle clip.
		m_linearTachometerExtends = new Rectangle(i_borderDistance+1,i_borderDistance+1,getWidth()-2*i_borderDistance-1,getHeight()-2*i_borderDistance-1);
        if (b_transparentBackground == false)
        {
			paintGradientShape(g, new Rectangle(i_borderDistance, i_borderDistance, getWidth() - 2 * i_borderDistance,getHeight() - 2 * i_borderDistance), tachoMeterBackgroundColor);
        }
        
        
        g.setColor(scalaColor);
        // The second rectangle is one pixel larger in both directions, doubling the frame line at
        // the right and bottom edges.
        g.drawRect(i_borderDistance, i_borderDistance, getWidth()-2*i_borderDistance , getHeight()-2*i_borderDistance);
        g.drawRect(i_borderDistance, i_borderDistance, getWidth()-2*i_borderDistance+1 , getHeight()-2*i_borderDistance+1);
        
        paintLinearMarkedRanges(g);
        
        paintLinearNeedle(g);
        
        paintLinearScale(g);
	}
	
	/**
	 * Draws ticks along one edge of the linear meter and captions next to them. Tick positions
	 * grow linearly from the left or bottom edge: with a 220 px wide component, border 10, span
	 * 100 and scale interval 10, tick 3 sits at 10 + 200*30/100 = 70. The first tick always
	 * carries s_arr_caption[0], the lower limit's caption, also on reversed scales.
	 */
	public final void paintLinearScale(Graphics g)
	{
		boolean b_Orientation = (i_GlobalLowerLimit < i_GlobalUpperLimit ? true : false);
		
		// Baseline edge for ticks: the far (right or bottom) edge when b_CaptionOrientation is
		// set, else the near one; ticks extend outward from it.
		int i_y = b_CaptionOrientation ? getHeight() - i_borderDistance : i_borderDistance;
		int i_x = b_CaptionOrientation ? getWidth() - i_borderDistance : i_borderDistance;
		int i_rect;
		g.setColor(scalaColor);

		// Absolute span; the loops below step offsets from 0 up to it.
		int i_stopAtValue = b_Orientation ? i_GlobalUpperLimit - i_GlobalLowerLimit : i_GlobalLowerLimit - i_GlobalUpperLimit;
		
		// Before version 6 captions are drawn only at scale ticks whose offset is a multiple of
		// the caption interval; from version 6 captions run on their own step and may fall between
		// ticks.
		if(version < 6)
		{
			FontMetrics fm = g.getFontMetrics();
			for(int i = 0; i*i_scaleInterval <= i_stopAtValue; i++)
			{
				if(b_linear_tacho_orientation == true)
				{
					i_rect = i_borderDistance+(getHeight() - 2 * i_borderDistance) * (i_stopAtValue-i*i_scaleInterval) / i_stopAtValue;
				}
				else
				{
					i_rect = i_borderDistance+(getWidth() - 2 * i_borderDistance) * (i*i_scaleInterval) / i_stopAtValue;
				}

				// Captioned ticks get the full length, other ticks half of it.
				if(i*i_scaleInterval % i_captionInterval == 0)
				{
					if(b_linear_tacho_orientation == true)
					{
						g.drawLine(i_x - (b_CaptionOrientation ? 0 : i_scaleLineLength), i_rect, i_x + (b_CaptionOrientation ? i_scaleLineLength : 0), i_rect);
					}
					else
					{	
						g.drawLine(i_rect,i_y - (b_CaptionOrientation ? 0 : i_scaleLineLength), i_rect, i_y + (b_CaptionOrientation ? i_scaleLineLength : 0));
					}
					if(b_showScalaCaption == true)
					{
						// Index is the offset divided by the caption interval, matching how
						// fn_CalculateScaleCaption filled the array.
						String strVal = s_arr_caption[i*i_scaleInterval/i_captionInterval];
						
						int iX = 0;
						int iY = 0;
						if(b_CaptionOrientation)
						{
							if(b_linear_tacho_orientation == true)
							{
								// Vertical captions go beside the tick, lowered by a quarter of
								// the font height to sit roughly level with it; horizontal
								// captions are centered under or above the tick.
								iX = i_x + i_scaleLineLength;
								iY = i_rect + fm.getHeight()/4;
							}
							else
							{
								iX = i_rect - fm.stringWidth(strVal)/2;
								iY = i_y + i_scaleLineLength + fm.getHeight();
							}
						}
						else
						{
							if(b_linear_tacho_orientation == true)
							{
								iX = i_x - i_scaleLineLength - fm.stringWidth(strVal);
								iY = i_rect + fm.getHeight()/4;
							}
							else
							{
								iX = i_rect - fm.stringWidth(strVal)/2;
								iY = i_y - i_scaleLineLength;
							}
						}

						if(m_ScalaFont != null)
						{
							m_ScalaFont.fn_drawText(g, strVal, iX,iY);
						}
						else
						{
							g.drawString(strVal, iX,iY);
						}
					}
				}
				else
				{
					if(b_linear_tacho_orientation == true)
					{
						g.drawLine(i_x - (b_CaptionOrientation ? 0 : i_scaleLineLength/2), i_rect, i_x + (b_CaptionOrientation ? i_scaleLineLength/2 : 0), i_rect);
					}
					else
					{	
						g.drawLine(i_rect,i_y - (b_CaptionOrientation ? 0 : i_scaleLineLength/2), i_rect, i_y + (b_CaptionOrientation ? i_scaleLineLength/2 : 0));
					}
				}
			}
			return;
		}
		else
		{
			// Tick pass; captions are drawn in a separate loop below.
			for(int i = 0; i*i_scaleInterval <= i_stopAtValue; i++)
			{
				if(b_linear_tacho_orientation == true)
				{
					i_rect = i_borderDistance+(getHeight() - 2 * i_borderDistance) * (i_stopAtValue-i*i_scaleInterval) / i_stopAtValue;
				}
				else
				{
					i_rect = i_borderDistance+(getWidth() - 2 * i_borderDistance) * (i*i_scaleInterval) / i_stopAtValue;
				}
				if(i*i_scaleInterval % i_captionInterval == 0)
				{
					if(b_linear_tacho_orientation == true)
					{
						g.drawLine(i_x - (b_CaptionOrientation ? 0 : i_scaleLineLength), i_rect, i_x + (b_CaptionOrientation ? i_scaleLineLength : 0), i_rect);
					}
					else
					{	
						g.drawLine(i_rect,i_y - (b_CaptionOrientation ? 0 : i_scaleLineLength), i_rect, i_y + (b_CaptionOrientation ? i_scaleLineLength : 0));
					}
				}
				else
				{
					if(b_linear_tacho_orientation == true)
					{
						g.drawLine(i_x - (b_CaptionOrientation ? 0 : i_scaleLineLength/2), i_rect, i_x + (b_CaptionOrientation ? i_scaleLineLength/2 : 0), i_rect);
					}
					else
					{	
						g.drawLine(i_rect,i_y - (b_CaptionOrientation ? 0 : i_scaleLineLength/2), i_rect, i_y + (b_CaptionOrientation ? i_scaleLineLength/2 : 0));
					}
				}
			}
			// This caption pass builds on m_ScalaFont, which versions from 5 on load from their
			// font slot.
			if(b_showScalaCaption == true && m_ScalaFont!=null)
			{
				// The font description assembled below has four semicolon-separated fields: name,
				// three quarters of the size after dividing out the FontSizeManager factor, the
				// color packed as blue * 0x10000 + green * 0x100 + red, and style bits bold 1,
				// italic 2, underline 4.
				FontMetrics fm = g.getFontMetrics();

				// smaller variant of the scale font for captions between scale lines
				JMDTFont tmpFont = JMDTFont.fn_createFontByString(m_ScalaFont.getFontName()+";"+(int) (m_ScalaFont.getSize()/FontSizeManager.fn_getFactor(m_ScalaFont.getFontName(), m_ScalaFont.getSize())*3.0F/4.0F)+";" +(m_ScalaFont.fn_getColor().getBlue() * 0x10000 + m_ScalaFont.fn_getColor().getGreen() * 0x100 + m_ScalaFont.fn_getColor().getRed())+";"+((m_ScalaFont.isBold()?1:0) + (m_ScalaFont.isItalic()?2:0) + (m_ScalaFont.fn_isUnderline()?4:0)));
				// current tracks the font in use so metrics are fetched again only when a caption
				// switches between the full and the smaller font.
				JMDTFont current = null;
				for(int i = 0; i*i_captionInterval <= i_stopAtValue; i++)
				{
					if(b_linear_tacho_orientation == true)
					{
						i_rect = i_borderDistance+(getHeight() - 2 * i_borderDistance) * (i_stopAtValue-i*i_captionInterval) / i_stopAtValue;
					}
					else
					{
						i_rect = i_borderDistance+(getWidth() - 2 * i_borderDistance) * (i*i_captionInterval) / i_stopAtValue;
					}
					
					String strVal = s_arr_caption[i];
					int iX = 0;
					int iY = 0;

					// Captions whose offset is also a scale tick use the full font; the ones
					// between ticks use the smaller font and, on the far side, are pushed a
					// quarter of its size further out.
					if(i*i_captionInterval % i_scaleInterval == 0)
					{
						if(current != m_ScalaFont)
						{
							current = m_ScalaFont;
							fm = g.getFontMetrics(current);
						}
					}
					else
					{
						if(current != tmpFont)
						{
							current = tmpFont;
							fm = g.getFontMetrics(current);
						}
					}

					if(b_CaptionOrientation)
					{
						if(b_linear_tacho_orientation == true)
						{
							iX = i_x + i_scaleLineLength;
							if(current == tmpFont)
							{
								iX += tmpFont.getSize()/4;
							}
							iY = i_rect + fm.getHeight()/4;
						}
						else
						{
							iX = i_rect - fm.stringWidth(strVal)/2;
							iY = i_y + i_scaleLineLength + fm.getHeight();
							if(current == tmpFont)
							{
								iY += tmpFont.getSize()/4;
							}
						}
					}
					else
					{
						if(b_linear_tacho_orientation == true)
						{
							iX = i_x - i_scaleLineLength - fm.stringWidth(strVal);
							iY = i_rect + fm.getHeight()/4;
						}
						else
						{
							iX = i_rect - fm.stringWidth(strVal)/2;
							iY = i_y - i_scaleLineLength;
						}
					}

					if(current != null)
					{
						current.fn_drawText(g, strVal, iX,iY);
					}
					else
					{
						g.drawString(strVal, iX,iY);
					}
				}
			}
		}
	}

	/**
	 * Draws the reading on the linear meter, clipped to the inner area: in digital mode a filled
	 * bar from one end to the value with min/max needles on top, otherwise the min/max needles
	 * first and the value needle last so it stays visible.
	 */
	public final void paintLinearNeedle(Graphics g)
	{
		Shape backupClip = g.getClip();
		((Graphics2D)g).clip(m_linearTachometerExtends);
		boolean b_Orientation = (i_GlobalLowerLimit < i_GlobalUpperLimit ? true : false);
		if(bDigitalTacho)
		{
			if(true == b_linear_tacho_orientation)
			{
				// Top edge of the vertical bar: with height 220, border 10, limits 0..100 and
				// value 25, y = 10 + 200*75/100 = 160, so the bar runs from 160 down to 210. The
				// value is truncated to an int first.
				int i_rect_y1 = i_borderDistance+(getHeight() - 2 * i_borderDistance) * ((int)(i_GlobalUpperLimit - d_value)) / (i_GlobalUpperLimit - i_GlobalLowerLimit);
				// On a reversed scale the bar instead grows from the top edge down to the value
				// position.
				paintGradientShape(g, new Rectangle(i_borderDistance+1, b_Orientation ? i_rect_y1 : i_borderDistance+1 , getWidth() - 2 * i_borderDistance-1, b_Orientation ? getHeight()- ( i_rect_y1+ i_borderDistance) : ( i_rect_y1-i_borderDistance)), needleColor);
				
				g.setColor(Color.BLACK);
				g.drawRect(i_borderDistance, b_Orientation ? i_rect_y1 : i_borderDistance, getWidth() - 2 * i_borderDistance, b_Orientation ? getHeight()- ( i_rect_y1+ i_borderDistance) : ( i_rect_y1-i_borderDistance));
				
				if(b_useMinMax)
				{
					fn_paintSingleNeelde(g, MarkerColor, d_minvalue);
					fn_paintSingleNeelde(g, MarkerColor, d_maxvalue);

				}
			}
			else
			{
				// Right edge of the horizontal bar, measured from the left; on a reversed scale
				// the bar runs from that position to the right edge instead.
				int i_rect_x1 = i_borderDistance+(getWidth() - 2 * i_borderDistance) * ((int)(d_value - i_GlobalLowerLimit)) / (i_GlobalUpperLimit - i_GlobalLowerLimit);
				paintGradientShape(g, new Rectangle(b_Orientation ? i_borderDistance+1 : i_rect_x1,i_borderDistance+1, b_Orientation ? i_rect_x1-i_borderDistance  :getWidth()- (i_rect_x1+ i_borderDistance), getHeight() - 2 * i_borderDistance-1), needleColor);
				
				g.setColor(Color.BLACK);
				g.drawRect(b_Orientation ? i_borderDistance : i_rect_x1, i_borderDistance, b_Orientation ? i_rect_x1-i_borderDistance  :getWidth()- (i_rect_x1+ i_borderDistance), getHeight() - 2 * i_borderDistance);
				
				if(b_useMinMax)
				{
					fn_paintSingleNeelde(g, MarkerColor, d_minvalue);
					fn_paintSingleNeelde(g, MarkerColor, d_maxvalue);

				}
			}
		}
		else
		{
			if (b_useMinMax)
			{
				fn_paintSingleNeelde(g,MarkerColor, d_minvalue);
				fn_paintSingleNeelde(g,MarkerColor, d_maxvalue);
			}
			fn_paintSingleNeelde(g,needleColor, d_value);
		}
		g.setClip(backupClip);
	}

	
	/**
	 * Draws one needle as a filled triangle whose tip touches the value position on the
	 * caption-side edge and whose base lies on the opposite edge; the polygon has four points, the
	 * first and last equal. The base reaches one sixth of the inner width (vertical) or height
	 * (horizontal) to each side, e.g. 20 px for an inner width of 120.
	 */
	private final void fn_paintSingleNeelde(Graphics g, Color color, double dValue)
	{
		Color backupColor = g.getColor();
		g.setColor(color);
		int iNeedelWidthDivisor = 6;
		int [] arr_iXNeedle = new int[4];
		int [] arr_iYNeedle = new int[4];

		int i_Position;
		
		if(b_linear_tacho_orientation)
		{
			// Same value-to-pixel mapping as the bar in paintLinearNeedle, measured from the
			// bottom edge.
			i_Position = i_borderDistance+(getHeight() - 2 * i_borderDistance) * ((int)(i_GlobalUpperLimit - dValue)) / (i_GlobalUpperLimit - i_GlobalLowerLimit);
			arr_iYNeedle[3] = i_Position;
			arr_iYNeedle[0] = i_Position;
			arr_iYNeedle[1] = i_Position+((getWidth() - 2 * i_borderDistance)/iNeedelWidthDivisor);
			arr_iYNeedle[2] = i_Position-((getWidth() - 2 * i_borderDistance)/iNeedelWidthDivisor);

			// Tip x on the caption side, base x on the opposite side.
			arr_iXNeedle[0]=arr_iXNeedle[3]=b_CaptionOrientation?getWidth()-i_borderDistance-1:i_borderDistance+1;
			arr_iXNeedle[1]=arr_iXNeedle[2]=b_CaptionOrientation?i_borderDistance+1:getWidth()-i_borderDistance-1;
				
		}
		else
		{
			i_Position = i_borderDistance+(getWidth() - 2 * i_borderDistance) * ((int)(dValue - i_GlobalLowerLimit)) / (i_GlobalUpperLimit - i_GlobalLowerLimit);
			arr_iXNeedle[3] = i_Position;
			arr_iXNeedle[0] = i_Position;
			arr_iXNeedle[1] = i_Position+((getHeight() - 2 * i_borderDistance)/iNeedelWidthDivisor);
			arr_iXNeedle[2] = i_Position-((getHeight() - 2 * i_borderDistance)/iNeedelWidthDivisor);

			arr_iYNeedle[0]=arr_iYNeedle[3]=b_CaptionOrientation?getHeight()-i_borderDistance-1:i_borderDistance+1;
			arr_iYNeedle[1]=arr_iYNeedle[2]=b_CaptionOrientation?i_borderDistance+1:getHeight()-i_borderDistance-1;
		}
		
		Polygon needle = new Polygon(arr_iXNeedle, arr_iYNeedle, 4);

		paintGradientShape(g, needle , color);
		g.setColor(Color.BLACK);
		g.drawPolygon(arr_iXNeedle , arr_iYNeedle , 4);
		g.setColor(backupColor);
	}
	
	/**
	 * Draws each marked range as a strip just outside the frame on the caption side, half the tick
	 * length thick but at least 10 px. A highlighted range switches to its highlight color while
	 * d_value lies inside it. Ranges are clamped to the scale, and those empty after clamping or
	 * with start above end are skipped.
	 */
	public final void paintLinearMarkedRanges(Graphics g)
	{
		int i_MarkersWidth = i_scaleLineLength/2;
		if(i_MarkersWidth<10)
		{
			i_MarkersWidth = 10;
		}

		// Far side: the strip starts 2 px beyond the frame edge; near side: the strip ends at the
		// border.
		int i_x = i_borderDistance + (b_CaptionOrientation ? 2 + getWidth() - 2 * i_borderDistance : - i_MarkersWidth);
		int i_y = i_borderDistance + (b_CaptionOrientation ? 2 + getHeight() - 2 * i_borderDistance : - i_MarkersWidth);
		int start;
		int end;
		boolean b_Orientation = (i_GlobalUpperLimit > i_GlobalLowerLimit ? true : false);

		// Local copies shadow the fields and are swapped on a reversed scale, so the clamping
		// below always works with lower below upper.
		int i_GlobalUpperLimit = this.i_GlobalUpperLimit;
		int i_GlobalLowerLimit = this.i_GlobalLowerLimit;

		if(b_Orientation == false)
		{
			i_GlobalUpperLimit = this.i_GlobalLowerLimit;
			i_GlobalLowerLimit = this.i_GlobalUpperLimit;
		}

		for(int i = 0; i<iMarkerCounter; i++)
		{
			start = arr_iMarkerLowerLimit[i];
			end = arr_iMarkerUpperLimit[i];

			Color c = null;
			if(arr_bMarkerHighlighted[i] == true)
			{
				if(d_value >= start && d_value <= end)
				{
					c = arr_HighlightedColor[i];
				}
				else
				{
					c = arr_MarkerColor[i];
				}
			}
			else
			{
				c = arr_MarkerColor[i];
			}

			if(start < i_GlobalLowerLimit) start = i_GlobalLowerLimit;
			if(start > i_GlobalUpperLimit) start = i_GlobalUpperLimit;
			if(end < i_GlobalLowerLimit) end = i_GlobalLowerLimit;
			if(end > i_GlobalUpperLimit) end = i_GlobalUpperLimit;
			
			if(start != end && start <= end)
			{
				start -= i_GlobalLowerLimit;
				end -= i_GlobalLowerLimit;

				g.setColor(c);
				int i_rect_x1 = 0;
				int i_rect_x2 = 0;
				
				int i_rect_y1 = 0;
				int i_rect_y2 = 0;
				
				if(b_linear_tacho_orientation == true)
				{
					// Vertical strip: with height 220, border 10, limits 0..100 and a range
					// 60..80, top = 10 + 200*20/100 = 50 and height = 10 + 200*40/100 - 50 = 40.
					i_rect_y1 = i_borderDistance + (getHeight() - 2 * i_borderDistance) * (i_GlobalUpperLimit-i_GlobalLowerLimit-end) / (i_GlobalUpperLimit-i_GlobalLowerLimit);
					i_rect_y2 = i_borderDistance + (getHeight() - 2 * i_borderDistance) * (i_GlobalUpperLimit-i_GlobalLowerLimit-start) / (i_GlobalUpperLimit-i_GlobalLowerLimit) - i_rect_y1;
					
					if(b_Orientation == false)
					{
						// A reversed scale mirrors the strip across the component height.
						i_rect_y1 = getHeight() - (i_rect_y1 + i_rect_y2);
					}
					g.fillRect(i_x, i_rect_y1, i_MarkersWidth, i_rect_y2);
				}
				else
				{	
					i_rect_x1 = i_borderDistance + (getWidth() - 2 * i_borderDistance) * start / (i_GlobalUpperLimit-i_GlobalLowerLimit);
					i_rect_x2 = i_borderDistance + (getWidth() - 2 * i_borderDistance) * end / (i_GlobalUpperLimit-i_GlobalLowerLimit) - i_rect_x1;
					
					if(b_Orientation == false)
					{
						// Likewise mirrored across the component width.
						i_rect_x1 = getWidth() - (i_rect_x1 + i_rect_x2);
					}
					g.fillRect(i_rect_x1, i_y, i_rect_x2, i_MarkersWidth);
				}
			}
		}
	}
	
	/**
	 * Draws each marked range on the dial as a band between the rim and an ellipse inset by 1/25
	 * of the size. Ranges are clamped to the limits and skipped when empty or reversed, and
	 * highlighted ranges change color while d_value lies inside them.
	 */
	public void paintMarkedRanges(Graphics g)
	{
		int start;
		int end;
		boolean b_Orientation = (i_GlobalLowerLimit < i_GlobalUpperLimit ? true : false);
		int i_factor = 25;

		for(int i = 0; i < iMarkerCounter;i++)
		{

			start = arr_iMarkerLowerLimit[i];
			end = arr_iMarkerUpperLimit[i];
			Color c = null;
			if(arr_bMarkerHighlighted[i] == true)
			{
				if(d_value >= start && d_value <= end)
				{
					c = arr_HighlightedColor[i];
				}
				else
				{
					c = arr_MarkerColor[i];
				}
			}
			else
			{
				c = arr_MarkerColor[i];
			}

			// Clamping uses the numeric minimum and maximum of the two limits, so it also works on
			// reversed scales.
			if(start < (b_Orientation ? i_GlobalLowerLimit : i_GlobalUpperLimit)) start = (b_Orientation ? i_GlobalLowerLimit : i_GlobalUpperLimit);
			if(start > (b_Orientation ? i_GlobalUpperLimit : i_GlobalLowerLimit)) start = (b_Orientation ? i_GlobalUpperLimit : i_GlobalLowerLimit);
			if(end < (b_Orientation ? i_GlobalLowerLimit : i_GlobalUpperLimit)) end = (b_Orientation ? i_GlobalLowerLimit : i_GlobalUpperLimit);
			if(end > (b_Orientation ? i_GlobalUpperLimit : i_GlobalLowerLimit)) end = (b_Orientation ? i_GlobalUpperLimit : i_GlobalLowerLimit);
			
			
			if((start != end) && (start <= end))
			{
				// Both ternary branches subtract the lower limit; on a reversed scale the offsets
				// come out negative and dDegreeBase is negative too, so the angle products stay
				// positive.
				start -= (b_Orientation ? i_GlobalLowerLimit : i_GlobalLowerLimit);
				end -= (b_Orientation ? i_GlobalLowerLimit : i_GlobalLowerLimit);
				

				double dDegreeBase = (double)(m_dBroadening/(double)(i_GlobalUpperLimit - i_GlobalLowerLimit));
				double startstopvalue;
				
				// startstopvalue is the counter-clockwise end of the dial arc, where the lower
				// limit sits, and band angles are measured back from it. Example: default 180
				// degree sweep, limits 0..100, range 50..100: base 1.8, start 180 - 90 = 90,
				// extent -90, so the band covers 90 down to 0 degrees.
				if(b_useStartStopAngle)
				{
					startstopvalue = i_startangle + m_dBroadening;
				}
				else
				{
					startstopvalue = m_dBroadening / 2.0 + 90.0;
				}
				g.setColor(c);
				
				Arc2D.Float arc1 = new Arc2D.Float(i_borderDistance, i_borderDistance, getWidth() - i_borderDistance * 2, getHeight() - i_borderDistance * 2, (int)(startstopvalue - dDegreeBase * start), (int)(dDegreeBase * start - dDegreeBase * end), Arc2D.OPEN);

				// The inner arc runs back from the far end to the start, so appending both arcs
				// with connecting lines closes the band outline.
				Arc2D.Float arc2 = new Arc2D.Float(i_borderDistance + (getWidth() / i_factor), i_borderDistance + (getHeight() / i_factor), (getWidth() - i_borderDistance * 2) - 2 * (getWidth() / i_factor) - 2, (getHeight() - i_borderDistance * 2) - 2 * (getHeight() / i_factor)- 2, (int)(startstopvalue - dDegreeBase * start) + (int)(dDegreeBase * start - dDegreeBase * end), -1 * (int)(dDegreeBase * start - dDegreeBase * end), Arc2D.OPEN);

				GeneralPath gp = new GeneralPath();
				gp.append(arc1, true);
				gp.append(arc2, true);

				((Graphics2D)g).fill(gp);
			}
		}
	}
	
	/**
	 * Draws the dial: background sector, marked ranges, then either the digital bar with its
	 * min/max marks or the needles with a hub over their roots, and finally ticks and captions on
	 * top.
	 */
	public void paintMeter(Graphics g)
	{
		if (b_transparentBackground == false)
		{
			g.setColor(tachoMeterBackgroundColor);
			
			
			// 180 - (180 - sweep) is the sweep itself, truncated to whole degrees.
			g.fillArc(i_borderDistance, i_borderDistance, getWidth() - i_borderDistance * 2, getHeight() - i_borderDistance * 2, 0 + i_startangle, (int) (180 - (180 - m_dBroadening)));
		}
		
		paintMarkedRanges(g);
		if(bDigitalTacho)
		{
			fn_paintDigitalTacho(g, needleColor, i_GlobalLowerLimit, d_value);
			if(b_useMinMax)
			{
				// Min/max are passed as a window of half-width span/99.9 around each extreme, at
				// least 2: a span of 1000 gives about 10, a span of 100 gives 1.001, raised to 2.
				double differenz = (i_GlobalUpperLimit - i_GlobalLowerLimit) / 99.9;
				if(differenz < 0)
				{
					differenz *= -1;
				}
				if(differenz < 2 )
				{
					differenz = 2;
				}
				fn_paintDigitalTacho(g, MarkerColor, d_maxvalue - differenz, d_maxvalue+ differenz);
				fn_paintDigitalTacho(g, MarkerColor, d_minvalue - differenz, d_minvalue+ differenz);
			}
		}
		else
		{
			if (b_useMinMax)
			{
				paintNeedle(g,MarkerColor, d_maxvalue);
				paintNeedle(g,MarkerColor, d_minvalue);
			}
			paintNeedle(g,needleColor, d_value);
			// Hub: an oval one tenth of the inner size in the component background color, then a
			// sector in innerCircleColor over the arc's angles, both centered where the needles
			// pivot.
			g.setColor(getBackground());
			g.fillOval(getWidth() / 2 - ((getWidth() - i_borderDistance * 2) / 10) / 2, getHeight() / 2 - ((getHeight() - i_borderDistance * 2) / 10)
					/ 2, ((getWidth() - i_borderDistance * 2) / 10), ((getHeight() - i_borderDistance * 2) / 10));
			g.setColor(innerCircleColor);
			g.fillArc(getWidth() / 2 - ((getWidth() - i_borderDistance * 2) / 10) / 2, getHeight() / 2 - ((getHeight() - i_borderDistance * 2) / 10) / 2,
					(getWidth() - i_borderDistance * 2) / 10, (getHeight() - i_borderDistance * 2) / 10, (int) (0 + i_startangle), (int) (180 - (180 - m_dBroadening)));
		}

		paintScale(g);
	}

	/**
	 * Draws a thick arc from the origin end of the scale over the share end / span of the sweep,
	 * in a brighter version of c. start only decides the branch below; the arc is derived from end
	 * alone.
	 */
	private void fn_paintDigitalTacho(Graphics g, Color c, double start, double end)
	{
		boolean b_Orientation = (i_GlobalLowerLimit < i_GlobalUpperLimit ? true : false);
		

		// start greater than end happens for the value bar on a reversed scale, where start is the
		// lower limit; end then becomes the value's distance from the upper limit.
		if(start > end)
		{
			start = 0;
			end = d_value - (b_Orientation ? i_GlobalLowerLimit : i_GlobalUpperLimit);
		}
		else
		{
			// Otherwise both become offsets from the numerically smaller limit.
			start -= (double)(b_Orientation ? i_GlobalLowerLimit : i_GlobalUpperLimit);
			end -= (double)(b_Orientation ? i_GlobalLowerLimit : i_GlobalUpperLimit);
		}

		double startstopvalue;
		if(b_useStartStopAngle)
		{
			startstopvalue = i_startangle + m_dBroadening;
		}
		else
		{
			startstopvalue = m_dBroadening / 2.0 + 90.0;
		}
		
		// Reversed scales grow the bar from the clockwise end instead.
		if(b_Orientation == false)
		{
			startstopvalue -= m_dBroadening;
		}

		int i_factor = 25;
		g.setColor(c.brighter());
		BasicStroke stroke = null;
		// Stroke width: twice width/25 minus the tick length when width/25 exceeds the tick
		// length, else width/25; a width of 250 with ticks of 4 gives 16, with ticks of 12 gives
		// 10.
		if((getWidth() / i_factor) > i_scaleLineLength)
		{
			stroke = new BasicStroke(2*(getWidth() / i_factor) - i_scaleLineLength,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL);
		}
		else
		{
			stroke = new BasicStroke(getWidth() / i_factor,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL);
		}

		Stroke backup = ((Graphics2D)g).getStroke();
		((Graphics2D)g).setStroke(stroke);

		// The arc is inset by one stroke width from the border so the thick stroke lies inside the
		// rim.
		int calculatedLinePos = (i_borderDistance + (int)stroke.getLineWidth());
		
		double dPercentOfTachometer = 1.0;
		if((b_Orientation ? i_GlobalUpperLimit - i_GlobalLowerLimit : i_GlobalLowerLimit - i_GlobalUpperLimit) > 0)
		{
			dPercentOfTachometer = end / (b_Orientation ? i_GlobalUpperLimit - i_GlobalLowerLimit : i_GlobalLowerLimit - i_GlobalUpperLimit);
		}

		// Example: default 180 degree sweep, limits 0..100, value 25: share 0.25, start 180 - 45 =
		// 135, extent 45, covering 135 to 180 degrees from the left end. Limits 100..0 with value
		// 25 give start 0 - 45 = -45, shifted by 45 to 0, covering 0 to 45 degrees from the right
		// end.
		int iStartangle = (int) (0 + startstopvalue - (int) (m_dBroadening * dPercentOfTachometer));
		int iBarAngle = (int) (180 - (180 - m_dBroadening * dPercentOfTachometer));
		if(b_Orientation == false) iStartangle += iBarAngle;
		
		g.drawArc(calculatedLinePos, calculatedLinePos , getWidth() - (calculatedLinePos)*2, getHeight() - (calculatedLinePos)*2, iStartangle, iBarAngle);
		((Graphics2D)g).setStroke(backup);
	}

	/**
	 * Draws the dial rim, radial ticks and captions. Positions use separate horizontal and
	 * vertical radii, so a non-square component gets an elliptical scale centered in the
	 * component.
	 */
	public void paintScale(Graphics g)
	{
		boolean b_Orientation = (i_GlobalLowerLimit < i_GlobalUpperLimit ? true : false);
		
		g.setColor(scalaColor);
		int iNeedleX = 0;
		int iNeedleY = 0;
		int iXBegin = 0;
		int iYBegin = 0;
		int iXEnd = 0;
		int iYEnd = 0;

		int iNewScaleLen = 0;
		double dDegree = 0;

		FontMetrics f = g.getFontMetrics();
		int iStrLen = 0;

		iNeedleX = getWidth() / 2;
		iNeedleY = getHeight() / 2;

		// Number of tick steps, kept positive on reversed scales by the sign factor.
		int iElementCount = (b_Orientation ? 1 : -1) * ((i_GlobalUpperLimit - i_GlobalLowerLimit) / (int) i_scaleInterval);

		double d_AngleFactor;

		// Angle of the arc's clockwise end; the lower limit sits one sweep further
		// counter-clockwise. The default formula equals 90 - sweep/2 without the int truncation
		// paintComponent applies.
		double startstopvalue;
		if(b_useStartStopAngle)
		{
			startstopvalue =   i_startangle;
		}
		else
		{
			startstopvalue = (360.0 - m_dBroadening) / 2.0 - 90.0;
		}
		if (dFactor == 0)
		{
			dFactor = 1;
		}
		
	     // Rim of the scale over the same angles as the background sector.
	     g.drawArc(i_borderDistance, i_borderDistance, getWidth() - i_borderDistance * 2, getHeight() - i_borderDistance * 2, 0 + i_startangle, (int) (180 - (180 - m_dBroadening)));
	                                                                                    

		// Degrees per value unit, kept positive on reversed scales by the sign factor.
		d_AngleFactor = (b_Orientation ? 1 : -1) * (m_dBroadening / (double) (i_GlobalUpperLimit - i_GlobalLowerLimit));

		if(version < 6)
		{
			for (int i = 0; i <= iElementCount; i++)
			{
				// Captioned ticks are twice the base length.
				if (i * i_scaleInterval % i_captionInterval == 0)
				{
					iNewScaleLen = i_scaleLineLength * 2;
				}
				else
				{
					iNewScaleLen = i_scaleLineLength;
				}
				// Tick angle with offset 0 at the counter-clockwise end: default 180 degree sweep,
				// limits 0..100, interval 10 give a factor of 1.8, so tick 5 lands at 180 - 90 + 0
				// = 90 degrees, the top.
				dDegree = m_dBroadening - (d_AngleFactor * ((double) (i * i_scaleInterval)))+startstopvalue;
				
				while(dDegree > 360)
					dDegree -= 360;
				
				while(dDegree < 0)
					dDegree += 360;
				
				
				double dRad = dDegree * 2 * Math.PI / 360;

				// Outer tick end on the rim ellipse; y is subtracted because screen y grows
				// downward.
				iXBegin = (int) StrictMath.round((iNeedleX + ((getWidth() - i_borderDistance * 2) / 2) * Math.cos(dRad)));
				iYBegin = (int) StrictMath.round((iNeedleY - ((getHeight() - i_borderDistance * 2) / 2) * Math.sin(dRad)));

				// Inner tick end, iNewScaleLen pixels toward the center.
				iXEnd = (int) StrictMath.round((iNeedleX + (((getWidth() - i_borderDistance * 2) / 2) - iNewScaleLen) * Math.cos(dRad)));
				iYEnd = (int) StrictMath.round((iNeedleY - (((getHeight() - i_borderDistance * 2) / 2) - iNewScaleLen) * Math.sin(dRad)));
				g.drawLine(iXBegin, iYBegin, iXEnd, iYEnd);
				if (b_showScalaCaption == true)
				{
					if((i * i_scaleInterval) % i_captionInterval == 0)
					{
						// Caption index as in paintLinearScale: offset divided by the caption
						// interval.
						String strVal = s_arr_caption[(i * i_scaleInterval) / i_captionInterval];
						if (strVal != null)
						{
							int iXPos = 0;
							int iYPos = 0;
							iStrLen = f.stringWidth(strVal);
							double d_rad = Math.PI* dDegree / 180.0;
							// Outside placement moves the caption out along the tick direction by
							// its width and height; inside placement moves it inward past the tick
							// by the string width or height plus the tick length.
							if(b_CaptionOrientation)
							{
								
								iYPos = iYBegin +(int) (f.getHeight() / 2 - (f.getHeight() * Math.sin(d_rad)));
								iXPos = iXBegin +(int)( iStrLen * Math.cos(d_rad) - (iStrLen / 2));
							}
							else
							{
								iYPos = iYBegin +(int) (f.getHeight() / 2 + ((f.getHeight()+iNewScaleLen) * Math.sin(d_rad)));
								iXPos = iXBegin -(int)( (iStrLen+iNewScaleLen) * Math.cos(d_rad) + (iStrLen / 2));
							}

							if (m_ScalaFont != null)
							{
								m_ScalaFont.fn_drawText(g, strVal, iXPos, iYPos);
							}
							else
							{
								g.drawString(strVal, iXPos, iYPos);
							}
						}
					}
				}
			}
			return;
		}
		
		// From version 6 ticks and captions are drawn in separate loops, as in paintLinearScale.
		for (int i = 0; i <= iElementCount; i++)
		{
			if (i * i_scaleInterval % i_captionInterval == 0)
			{
				iNewScaleLen = i_scaleLineLength * 2;
			}
			else
			{
				iNewScaleLen = i_scaleLineLength;
			}
			dDegree = m_dBroadening - (d_AngleFactor * ((double) (i * i_scaleInterval)))+startstopvalue;
			while(dDegree > 360)
				dDegree -= 360;
			
			while(dDegree < 0)
				dDegree += 360;		
			
			double dRad = dDegree * 2 * Math.PI / 360;

			iXBegin = (int) StrictMath.round((iNeedleX + ((getWidth() - i_borderDistance * 2) / 2) * Math.cos(dRad)));
			iYBegin = (int) StrictMath.round((iNeedleY - ((getHeight() - i_borderDistance * 2) / 2) * Math.sin(dRad)));

			iXEnd = (int) StrictMath.round((iNeedleX + (((getWidth() - i_borderDistance * 2) / 2) - iNewScaleLen) * Math.cos(dRad)));
			iYEnd = (int) StrictMath.round((iNeedleY - (((getHeight() - i_borderDistance * 2) / 2) - iNewScaleLen) * Math.sin(dRad)));
			g.drawLine(iXBegin, iYBegin, iXEnd, iYEnd);
		}
	
		if (b_showScalaCaption == true)
		{
			// The caption loop steps by the caption interval, one s_arr_caption entry per step.
			iElementCount = (b_Orientation ? 1 : -1) * ((i_GlobalUpperLimit - i_GlobalLowerLimit) / i_captionInterval);
			String strVal;
			
			// smaller variant of the scale font for captions between scale lines
			JMDTFont tmpFont = JMDTFont.fn_createFontByString(m_ScalaFont.getFontName()+";"+(int) (m_ScalaFont.getSize()/FontSizeManager.fn_getFactor(m_ScalaFont.getFontName(), m_ScalaFont.getSize())*3.0F/4.0F)+";" +(m_ScalaFont.fn_getColor().getBlue() * 0x10000 + m_ScalaFont.fn_getColor().getGreen() * 0x100 + m_ScalaFont.fn_getColor().getRed())+";"+((m_ScalaFont.isBold()?1:0) + (m_ScalaFont.isItalic()?2:0) + (m_ScalaFont.fn_isUnderline()?4:0)));
			// Captions between scale ticks use the smaller font built above, and metrics are
			// fetched again only when the font changes; this branch builds on m_ScalaFont, which
			// versions 6 and 7 load from their font slot.
			JMDTFont current = null;
			for (int i = 0; i <= iElementCount; i++)
			{
				if(i*i_captionInterval % i_scaleInterval == 0)
				{
					if(current != m_ScalaFont)
					{
						current = m_ScalaFont;
						f = g.getFontMetrics(current);
					}
				}
				else
				{
					if(current != tmpFont)
					{
						current = tmpFont;
						f = g.getFontMetrics(current);
					}
				}

				// iNewScaleLen still holds the last tick's length from the loop above, so
				// inside-placed captions all use that length.
				dDegree = m_dBroadening - (d_AngleFactor * ((double) (i * i_captionInterval)))+startstopvalue;
				while(dDegree > 360)
					dDegree -= 360;
				
				while(dDegree < 0)
					dDegree += 360;
				
				double dRad = dDegree * 2 * Math.PI / 360;

				iXBegin = (int) StrictMath.round((iNeedleX + ((getWidth() - i_borderDistance * 2) / 2) * Math.cos(dRad)));
				iYBegin = (int) StrictMath.round((iNeedleY - ((getHeight() - i_borderDistance * 2) / 2) * Math.sin(dRad)));

				iXEnd = (int) StrictMath.round((iNeedleX + (((getWidth() - i_borderDistance * 2) / 2) - iNewScaleLen) * Math.cos(dRad)));
				iYEnd = (int) StrictMath.round((iNeedleY - (((getHeight() - i_borderDistance * 2) / 2) - iNewScaleLen) * Math.sin(dRad)));
				
				strVal = s_arr_caption[i];
				if (strVal != null)
				{
					int iXPos = 0;
					int iYPos = 0;
					iStrLen = f.stringWidth(strVal);
					double d_rad = Math.PI* dDegree / 180.0;
					if(b_CaptionOrientation)
					{
						
						iYPos = iYBegin +(int) (f.getHeight() / 2 - (f.getHeight() * Math.sin(d_rad)));
						iXPos = iXBegin +(int) (iStrLen * Math.cos(d_rad) - (iStrLen / 2));
					}
					else
					{
						iYPos = iYBegin +(int) (f.getHeight() / 2 + ((f.getHeight()+iNewScaleLen) * Math.sin(d_rad)));
						iXPos = iXBegin -(int) ( (iStrLen+iNewScaleLen) * Math.cos(d_rad) + (iStrLen / 2));
					}
					if (current != null)
					{
						current.fn_drawText(g, strVal, iXPos, iYPos);
					}
					else
					{
						g.drawString(strVal, iXPos, iYPos);
						
					}
				}
			}
		}
	}

	/**
	 * Draws one dial needle as a line from near the rim to the center plus a filled triangle along
	 * it. dNeedlePos is the angle from the arc's clockwise end, worked out by the value's sign and
	 * the limits; for values inside normal limits every case gives sweep - sweep * (value - lower)
	 * / span, e.g. limits -100..100, value 50: 180 - 0.9*150 = 45 degrees.
	 */
	public void paintNeedle(Graphics g, Color c, double value)
	{
		boolean b_Orientation = (i_GlobalLowerLimit < i_GlobalUpperLimit ? true : false);

		g.setColor(c);
		int iNeedleX = 0;
		int iNeedleY = 0;
		int iXEnd = 0;
		int iYEnd = 0;
		double dNeedlePos = 0;
		double dDegree = 0;
		double dRad = 0;
		int[] iXPos = new int[3];
		int[] iYPos = new int[3];

		iNeedleX = getWidth() / 2;
		iNeedleY = getHeight() / 2;

		// Span made positive for reversed scales.
		int i_completeSize = (b_Orientation ? 1 : -1) * (i_GlobalUpperLimit - i_GlobalLowerLimit);

		double d_posDegreeValue = 0;
		double d_negDegreeValue = 0;

		if (value >= 0)
		{
			d_negDegreeValue = (double) (m_dBroadening / (double) i_completeSize * Math.abs(i_GlobalLowerLimit));
			d_posDegreeValue = m_dBroadening / (double) i_completeSize * value;
			dNeedlePos = m_dBroadening - (double) (d_negDegreeValue + d_posDegreeValue);

			if (i_GlobalLowerLimit > 0)
			{
				dNeedlePos = (double) (m_dBroadening - ((double) (m_dBroadening / i_completeSize)) * Math.abs(value - i_GlobalLowerLimit));
			}
		}
		else
		{
			d_posDegreeValue = m_dBroadening / (int) i_completeSize * Math.abs(i_GlobalUpperLimit);
			d_negDegreeValue = m_dBroadening / (int) i_completeSize * Math.abs(value);
			if (d_posDegreeValue == 0)
			{
				dNeedlePos = (double) (m_dBroadening - (m_dBroadening - Math.abs(d_posDegreeValue - d_negDegreeValue)));
			}
			else
			{
				dNeedlePos = (double) (d_posDegreeValue + d_negDegreeValue);
			}
			if (i_GlobalUpperLimit < 0)
			{
				dNeedlePos = (double) ((double) (m_dBroadening / i_completeSize) * Math.abs(value - i_GlobalUpperLimit));
			}
		}

		double startstopvalue;
		if(b_useStartStopAngle)
		{
			startstopvalue =  i_startangle;
		}
		else
		{
			startstopvalue = (360.0 - m_dBroadening) / 2.0 - 90.0;
		}
		// Adding the clockwise end angle turns the position into an absolute angle, matching the
		// tick angles in paintScale.
		dDegree = dNeedlePos + startstopvalue;
		dRad = dDegree * 2 * Math.PI / 360;

		// The tip stops tick length plus 2 px inside the rim so it does not cover the ticks.
		iXEnd = (int) StrictMath.round((iNeedleX + (((getWidth() - i_borderDistance * 2) / 2) - i_scaleLineLength - 2) * Math.cos(dRad)));
		iYEnd = (int) StrictMath.round((iNeedleY - (((getHeight() - i_borderDistance * 2) / 2) - i_scaleLineLength - 2) * Math.sin(dRad)));

		g.drawLine(iXEnd, iYEnd, iNeedleX, iNeedleY);
		// Colors are compared by reference, so only a call passing the needleColor field itself
		// gets the 5 px half-width base, and marker needles get 2 px. The base points lie
		// perpendicular to the needle at the center.
		if (c == needleColor)
		{
			iXPos[0] = StrictMath.round(iXEnd);
			iXPos[1] = (int) StrictMath.round((iNeedleX + (5 * Math.sin(dRad))));
			iXPos[2] = (int) StrictMath.round((iNeedleX - (5 * Math.sin(dRad))));
			iYPos[0] = StrictMath.round(iYEnd);
			iYPos[1] = (int) StrictMath.round((iNeedleY + (5 * Math.cos(dRad))));
			iYPos[2] = (int) StrictMath.round((iNeedleY - (5 * Math.cos(dRad))));
		}
		else
		{
			iXPos[0] = StrictMath.round(iXEnd);
			iXPos[1] = (int) StrictMath.round((iNeedleX + (2.0 * Math.sin(dRad))));
			iXPos[2] = (int) StrictMath.round((iNeedleX - (2.0 * Math.sin(dRad))));
			iYPos[0] = StrictMath.round(iYEnd);
			iYPos[1] = (int) StrictMath.round((iNeedleY + (2.0 * Math.cos(dRad))));
			iYPos[2] = (int) StrictMath.round((iNeedleY - (2.0 * Math.cos(dRad))));
		}
		g.fillPolygon(iXPos, iYPos, 3);
	}

	/**
	 * Loads the element's settings through parameterHelper using the slot numbers from
	 * fn_initParameters, then builds the caption strings. Optional settings are read only when
	 * their slot exists in this version.
	 */
	public void initialize(GeneralStyleInfo styleInfo, PageMemory pmem)
	{
		// pageMemory has to be set before fn_initParameters, which reads the linear flag for
		// versions 6 and 7.
		pageMemory = pmem;
		this.fn_initParameters();

		setLayout(null);
		if (styleInfo != null)
		{
			backgroundColor = styleInfo.backgroundComponentColor;
			foregroundColor = styleInfo.foregroundComponentColor;
			font = styleInfo.fontComponent;
		}

		// Without parameters the element keeps its field defaults and no captions are built.
		if (parameterArray.length == 0)
		{
			return;
		}
		functionType = (int) parameterHelper.getLongParameter(1,
				id, null, PARAM_FUNCTIONTYPE, pageMemory);

		setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
		
		this.addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory),"Help",this,id);

		// new Color(int) reads the stored number as 0xRRGGBB and ignores higher bits.
		tachoMeterBackgroundColor = new Color((int) parameterHelper.getLongParameter(1,
				id, null, PARAM_TACHO_BACKGROUND_COLOR, pageMemory));
		needleColor = new Color((int) parameterHelper.getLongParameter(1,
				id, null, PARAM_TACHO_NEEDLE_COLOR, pageMemory));
		i_GlobalLowerLimit = (int) parameterHelper.getLongParameter(1,
				id, null, PARAM_TACHO_LOWER_LIMIT, pageMemory);
		i_GlobalUpperLimit = (int) parameterHelper.getLongParameter(1,
				id, null, PARAM_TACHO_UPPER_LIMIT, pageMemory);
		i_scaleInterval = (int) parameterHelper.getLongParameter(1,
				id, null, PARAM_TACHO_INTERVAL_FOR_SCALE, pageMemory);

		if (i_captionInterval <= 0)
		{
			i_captionInterval = 10;
		}

		innerCircleColor = new Color((int) parameterHelper.getLongParameter(1,
				id, null, PARAM_TACHO_INNERCIRCLE_COLOR, pageMemory));
		scalaColor = new Color((int) parameterHelper.getLongParameter(1,
				id, null, PARAM_TACHO_SCALA_COLOR, pageMemory));
		d_value = parameterHelper.getDoubleParameter(1, id, null, PARAM_TACHO_VALUE, pageMemory);

		// A caption interval of 0 or less falls back to 5.
		i_captionInterval = (int) parameterHelper.getLongParameter(1,
				id, null, PARAM_TACHO_INTERVAL_CAPTION, pageMemory);
		if (i_captionInterval <= 0)
		{
			i_captionInterval = 5;
		}
		i_scaleLineLength = (int) parameterHelper.getLongParameter(1,
				id, null, PARAM_TACHO_NEEDLE_LENGTH, pageMemory);
		// The sweep is read as a whole number of degrees.
		m_dBroadening = (int) parameterHelper.getLongParameter(1,
				id, null, PARAM_TACHO_BROADENING, pageMemory);
		i_borderDistance = (int) parameterHelper.getLongParameter(1,
				id, null, PARAM_TACHO_DISTANCE_TO_BORDER, pageMemory);

		// avoid values outside of borders
		if (i_GlobalLowerLimit < i_GlobalUpperLimit)
		{
			// For limits 0..100 a stored 120 becomes 100; the branch below does the same for a
			// reversed scale such as 100..0.
			if (d_value < i_GlobalLowerLimit)
			{
				d_value = i_GlobalLowerLimit;
			}
			if (d_value > i_GlobalUpperLimit)
			{
				d_value = i_GlobalUpperLimit;
			}
		}
		else
		{
			if (d_value > i_GlobalLowerLimit)
			{
				d_value = i_GlobalLowerLimit;
			}
			if (d_value < i_GlobalUpperLimit)
			{
				d_value = i_GlobalUpperLimit;
			}
		}

		if (PARAM_VISIBLE != -1)
			setVisible(parameterHelper.getBooleanParameter(1,
				id, null, PARAM_VISIBLE, pageMemory));

		// PARAM_ALIASNAME is -1 in every mapped version, so the name is the tooltip text.
		if (PARAM_ALIASNAME == -1)
		{
			s_guiElementName = this.getToolTipText();

		}
		else
		{
			s_guiElementName = parameterHelper.getStringParameter(1, id, null, PARAM_ALIASNAME, pageMemory);
		}

		if (PARAM_TRANSPARENT_BACKGROUND != -1)
			b_transparentBackground = parameterHelper.getBooleanParameter(1,
				id, null, PARAM_TRANSPARENT_BACKGROUND, pageMemory);

		if (PARAM_SHOW_INTERVAL_CAPTION != -1)
			b_showScalaCaption = parameterHelper.getBooleanParameter(1,
				id, null, PARAM_SHOW_INTERVAL_CAPTION, pageMemory);

		if (PARAM_USE_START_STOP_ANGLE != -1)
			b_useStartStopAngle = parameterHelper.getBooleanParameter(1,
				id, null, PARAM_USE_START_STOP_ANGLE, pageMemory);

		if (PARAM_STARTANGLE != -1)
			b_isStartAngle = parameterHelper.getBooleanParameter(1,
				id, null, PARAM_STARTANGLE, pageMemory);

		if (PARAM_VALUE_OF_STARTANGLE != -1)
			i_valueOfStartAngle = (int) parameterHelper.getLongParameter(1,
				id, null, PARAM_VALUE_OF_STARTANGLE, pageMemory);

		if (PARAM_USEMINMAXMARKER != -1)
		{
			b_useMinMax = parameterHelper.getBooleanParameter(1,
				id, null, PARAM_USEMINMAXMARKER, pageMemory);
			// Both markers start at the clamped reading.
			d_minvalue = d_maxvalue = d_value;
		}

		if (PARAM_TACHO_CAPTION_FACTOR != -1)
		{
			dFactor = parameterHelper.getDoubleParameter(1, id, null, PARAM_TACHO_CAPTION_FACTOR, pageMemory);
		}
		
		if (PARAM_TACHO_MARKERNEEDLECOLOR != -1)
		{
			MarkerColor = new Color((int)parameterHelper.getLongParameter(1, id, null, PARAM_TACHO_MARKERNEEDLECOLOR, pageMemory));
		}	

		if(PARAM_TACHO_FORMATTING != -1)
		{
			sFormattingRule = parameterHelper.getStringParameter(1, id, null, PARAM_TACHO_FORMATTING, pageMemory);
		}
			
		if(PARAM_TACHO_DIGITAL_TACHOMETER != -1)
		{
			bDigitalTacho = parameterHelper.getBooleanParameter(1, id, null, PARAM_TACHO_DIGITAL_TACHOMETER, pageMemory);
		}
		
		if(PARAM_TACHO_SCALE_CAPTION_ORIENTATION != -1)
		{
			b_CaptionOrientation = parameterHelper.getBooleanParameter(1, id, null, PARAM_TACHO_SCALE_CAPTION_ORIENTATION, pageMemory);
		}

		// The raw slot value is kept so fn_CalculateScaleCaption can derive the real interval from
		// it again after every limit change.
		if(PARAM_TACHO_STEPCOUNT_CAPTION != -1)
		{
			b_StepCountCaption = parameterHelper.getBooleanParameter(1, id, null, PARAM_TACHO_STEPCOUNT_CAPTION, pageMemory);
			i_originalIntervalCaption = i_captionInterval;
		}
		
		if(PARAM_TACHO_STEPCOUNT_SCALE != -1)
		{
			b_StepCountScale = parameterHelper.getBooleanParameter(1, id, null, PARAM_TACHO_STEPCOUNT_SCALE, pageMemory);
			i_originalIntervalScale = i_scaleInterval;
		}

		// Versions 4 and 5 read the linear flag only here; versions 6 and 7 read the same slot
		// again.
		if(PARAM_LINEAR_TACHO != -1)
		{
			b_linear_tacho = parameterHelper.getBooleanParameter(1, id, null, PARAM_LINEAR_TACHO, pageMemory);
		}
		
		if(PARAM_LINEAR_TACHO_ORIENTATION != -1)
		{
			b_linear_tacho_orientation = parameterHelper.getBooleanParameter(1, id, null, PARAM_LINEAR_TACHO_ORIENTATION, pageMemory);
		}
		
		// Reads iMarkerCounter blocks of range slots starting at PARAM_MARKED_RANGE_START; without
		// a start slot or block size no ranges are kept.
		if(PARAM_MARKED_RANGE_COUNT != -1)
		{
			iMarkerCounter = (int)parameterHelper.getLongParameter(1, id, null, PARAM_MARKED_RANGE_COUNT, pageMemory);
			if(PARAM_MARKED_RANGE_START != -1 && iMarkedRangeParameterCount > 0)
			{
				arr_iMarkerLowerLimit = new int[iMarkerCounter];
				arr_iMarkerUpperLimit = new int[iMarkerCounter];
				arr_MarkerColor = new Color[iMarkerCounter];
				arr_HighlightedColor = new Color[iMarkerCounter];
				arr_bMarkerHighlighted = new boolean[iMarkerCounter];
				// iCurrent is the first slot of the current range's block.
				int iCurrent = PARAM_MARKED_RANGE_START;
				
				for(int i = 0; i < iMarkerCounter; i++)
				{
					arr_iMarkerLowerLimit[i] = (int)parameterHelper.getLongParameter(1, id, null, iCurrent+PARAM_MARKED_RANGE_LOWER_LIMIT, pageMemory);
					arr_iMarkerUpperLimit[i] = (int)parameterHelper.getLongParameter(1, id, null, iCurrent+PARAM_MARKED_RANGE_UPPER_LIMIT, pageMemory);
					arr_MarkerColor[i] = new Color((int)parameterHelper.getLongParameter(1, id, null, iCurrent+PARAM_MARKED_RANGE_COLOR, pageMemory));
					arr_bMarkerHighlighted[i] = parameterHelper.getBooleanParameter(1, id, null, iCurrent+PARAM_MARKED_RANGE_HIGHLIGHTED, pageMemory);
					if(arr_bMarkerHighlighted[i] == true)
					{
						arr_HighlightedColor[i] = new Color((int)parameterHelper.getLongParameter(1, id, null, iCurrent+PARAM_MARKED_RANGE_HIGHLIGHT_COLOR, pageMemory));
					}
					else
					{
						// from version 6 on, ranges without highlighting have no highlight color parameter
						if(version > 5)
						{
							iCurrent--;
						}
					}
					// Moves to the next block: 5 slots after a highlighted range, and from version
					// 6 on 4 after a range without highlight. E.g. version 6, not linear, start
					// 32: a first range without highlight uses 32 to 35 and the second starts at
					// 36.
					iCurrent+=iMarkedRangeParameterCount;
				}
			}
			else
			{
				iMarkerCounter = 0;
			}
		}
		if (PARAM_SCALA_FONT != -1)
		{
			String strDesc = parameterHelper.getStringParameter(1, id, null, PARAM_SCALA_FONT, pageMemory);
			m_ScalaFont = JMDTFont.fn_createFontByString(strDesc);
		}
		if (PARAM_CONTEXT_MENU_NAME != -1)
		{
			contextMenuName = parameterHelper.getStringParameter(1, id, null, PARAM_CONTEXT_MENU_NAME, pageMemory);
		}
		// Captions are built last because they depend on the limits, intervals, step-count flags,
		// factor and format read above.
		fn_CalculateScaleCaption();
	}

	/**
	 * Reassigns the slot numbers, then reads the tooltip, help entry and element name again;
	 * colors, limits and ranges are left as they are.
	 */
	public void initLanguage()
	{
		this.fn_initParameters();
		setToolTipText(parameterHelper.getStringParameter(1,id, null, PARAM_TOOLTIPTEXT, pageMemory));
		
		this.addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory),"Help",this,id);
		if (PARAM_ALIASNAME == -1)
		{
			s_guiElementName = this.getToolTipText();

		}
		else
		{
			s_guiElementName = parameterHelper.getStringParameter(1, id, null, PARAM_ALIASNAME, pageMemory);
		}
	}
	
	/**
	 * Position and size arrive through the checkAppearance pseudo-slots -1 to -4 instead.
	 */
	public void setGUIDimension(int x, int y, int i_width, int i_height,double factorWidth,double factorHeight)
	{
		// nothing to do
	}

	/**
	 * Returns one setting as a string, addressed by slot number: -1 to -4 give x, y, width and
	 * height of the bounds, other numbers are compared with the PARAM_ slots, and anything
	 * unmatched yields "0". Booleans come back as "1" or "0", except range highlight flags, which
	 * come back as "true" or "false".
	 */
	public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int i_hash, long l_time, String key, int hashCode)
	{
		String s_value = "0";
		switch (i_hash)
		{
			case -1:
				s_value = String.valueOf(this.getBounds().x);
				break;
			case -2:
				s_value = String.valueOf(this.getBounds().y);
				break;
			case -3:
				s_value = String.valueOf(this.getBounds().width);
				break;
			case -4:
				s_value = String.valueOf(this.getBounds().height);
				break;
			default:
			{
				// Limits and value are matched without i_parametershift and the other settings
				// with it; as it is 0, the result is the same.
				if(i_hash == PARAM_TACHO_LOWER_LIMIT)
				{
					s_value = String.valueOf(i_GlobalLowerLimit);
				}
				else if(i_hash == PARAM_TACHO_UPPER_LIMIT)
				{
					s_value = String.valueOf(i_GlobalUpperLimit);
				}
				else if(i_hash == PARAM_TACHO_VALUE)
				{
					s_value = String.valueOf(d_value);
				}
				else if(i_hash == PARAM_USE_START_STOP_ANGLE - i_parametershift)
				{
					s_value = b_useStartStopAngle ? "1" : "0";
				}
				else if(i_hash == PARAM_STARTANGLE - i_parametershift)
				{
					s_value = b_isStartAngle ? "1" : "0";
				}
				else if(i_hash == PARAM_VALUE_OF_STARTANGLE - i_parametershift)
				{
					s_value = String.valueOf(i_valueOfStartAngle);
				}
				else if(i_hash == PARAM_SHOW_INTERVAL_CAPTION - i_parametershift)
				{
					s_value = b_showScalaCaption ? "1" : "0";
				}
				else if(i_hash == PARAM_TACHO_BROADENING - i_parametershift)
				{
					s_value = String.valueOf(m_dBroadening);
				}
				else if(i_hash == PARAM_TACHO_CAPTION_FACTOR - i_parametershift)
				{
					s_value = String.valueOf(dFactor);
				}
				else if(i_hash == PARAM_TACHO_MARKERNEEDLECOLOR - i_parametershift)
				{
					s_value = String.valueOf(MarkerColor.getRGB());
				}
				else if(i_hash == PARAM_TACHO_FORMATTING - i_parametershift)
				{
					s_value = new String(sFormattingRule);
				}
				else if(i_hash == PARAM_TACHO_DIGITAL_TACHOMETER - i_parametershift)
				{
					s_value = bDigitalTacho ? "1" : "0";
				}
				else if(i_hash == PARAM_TACHO_SCALE_CAPTION_ORIENTATION - i_parametershift)
				{
					s_value = b_CaptionOrientation ? "1" : "0";
				}
				else if(i_hash >= PARAM_MARKED_RANGE_START - i_parametershift && iMarkedRangeParameterCount>0)
				{
					// Range slots are matched last because their test accepts every number from
					// the range start upward; the distance from the range start is turned into a
					// range index and an offset inside that range's block.
					int i_helpHash = i_hash - PARAM_MARKED_RANGE_START;
					int i = 0;
					// From version 6 blocks differ in length, so the loop walks the ranges,
					// removing 5 slots per highlighted range and 4 per other one until the rest
					// fits the current block; i ends one past that range, hence the decrement.
					// With start 32 and ranges [no highlight, highlighted], slot 38 gives 6, then
					// 2 at range 1: offset 2, the color. The walk expects the slot to lie inside
					// the declared ranges.
					if(version > 5)
					{
						boolean bRun = true;
						i = 0;
						while(bRun == true)
						{
							if(arr_bMarkerHighlighted[i] == true)
							{
								if(i_helpHash >= iMarkedRangeParameterCount)
								{
									i_helpHash -= iMarkedRangeParameterCount;
								}
								else
								{
									bRun = false;
								}
							}
							else
							{
								if(i_helpHash >= iMarkedRangeParameterCount-1)
								{
									i_helpHash -= (iMarkedRangeParameterCount-1);
								}
								else
								{
									bRun = false;
								}
							}
							i++;
						}
						i-=1;
					}
					else
					{
						// Before version 6 every block has 5 slots, so plain division finds the
						// range.
						i = i_helpHash/(iMarkedRangeParameterCount);
					}
					// The offset is compared with each PARAM_MARKED_RANGE_ offset, which follow
					// this version's block order.
					if(i_helpHash%(iMarkedRangeParameterCount) == PARAM_MARKED_RANGE_LOWER_LIMIT)
					{
						s_value = String.valueOf(arr_iMarkerLowerLimit[i]);
					}
					if(i_helpHash%(iMarkedRangeParameterCount) == PARAM_MARKED_RANGE_UPPER_LIMIT)
					{
						s_value = String.valueOf(arr_iMarkerUpperLimit[i]);
					}
					if(i_helpHash%(iMarkedRangeParameterCount) == PARAM_MARKED_RANGE_HIGHLIGHTED)
					{
						s_value = String.valueOf(arr_bMarkerHighlighted[i]);
					}
					if(i_helpHash%(iMarkedRangeParameterCount) == PARAM_MARKED_RANGE_COLOR)
					{
						s_value = String.valueOf(arr_MarkerColor[i].getRGB());
					}
					if(i_helpHash%(iMarkedRangeParameterCount) == PARAM_MARKED_RANGE_HIGHLIGHT_COLOR)
					{
						s_value = String.valueOf(arr_HighlightedColor[i].getRGB());
					}
				}
			}
		}
		JMDTGuiObject guiObject = new JMDTGuiObject(d_x, d_y, d_z, i_hash, l_time, key, 0);
		guiObject.setValue(s_value);
		return guiObject;
	}

	/**
	 * Applies one incoming update; all handling is in checkAppearance.
	 */
	public void setGUIObject(JMDTGuiObject guiObject)
	{
		checkAppearance(guiObject);
	}

	/**
	 * methode wird gestartet wenn TachoMeter veraendert wird
	 * 
	 * @param postionGuiObject
	 */
	private void checkAppearance(JMDTGuiObject postionGuiObject)
	{
		// Updates run under the component tree lock, the same lock fn_CalculateScaleCaption takes;
		// the repaint is requested after the lock is released.
		synchronized (this.getTreeLock())
		{
			Rectangle positionRectangle = null;
			positionRectangle = this.getBounds();
			
			// Slots 0 and up address settings, and only one setting is applied per call; the
			// bounds pseudo-slots -1 to -4 are handled by the switch below.
			if (postionGuiObject.getIndex() >= 0)
			{
				if(postionGuiObject.getIndex() == PARAM_TACHO_LOWER_LIMIT-i_parametershift)
				{
					int i_newLowerLimit = postionGuiObject.getInt();
					if (i_newLowerLimit != i_GlobalLowerLimit)
					{
						i_GlobalLowerLimit = i_newLowerLimit;
						if (b_useMinMax)
						{
							// avoid invalid values
							if(i_GlobalLowerLimit < i_GlobalUpperLimit)
							{
								if(d_maxvalue > i_GlobalUpperLimit)
									d_maxvalue = i_GlobalUpperLimit;
								if(d_minvalue < i_GlobalLowerLimit)
									d_minvalue = i_GlobalLowerLimit;
							}
							else
							{
								if(d_minvalue < i_GlobalUpperLimit)
									d_maxvalue = i_GlobalUpperLimit;
								if(d_maxvalue > i_GlobalLowerLimit)
									d_minvalue = i_GlobalLowerLimit;
							}
						}

						// The reading is clamped to the new limits in either order, then captions
						// are rebuilt because their count and values depend on the span.
						if(i_GlobalLowerLimit < i_GlobalUpperLimit)
						{
							if (d_value < i_GlobalLowerLimit)
								d_value = i_GlobalLowerLimit;
							if (d_value > i_GlobalUpperLimit)
								d_value = i_GlobalUpperLimit;
						}
						else
						{
							if (d_value > i_GlobalLowerLimit)
								d_value = i_GlobalLowerLimit;
							if (d_value < i_GlobalUpperLimit)
								d_value = i_GlobalUpperLimit;
						}

						fn_CalculateScaleCaption();
					}
				}
				else if(postionGuiObject.getIndex() == PARAM_TACHO_UPPER_LIMIT-i_parametershift)
				{
					int i_newUpperLimit = postionGuiObject.getInt();
					if (i_newUpperLimit != i_GlobalUpperLimit)
					{
						i_GlobalUpperLimit = i_newUpperLimit;
						if (b_useMinMax)
						{
							// avoid invalid values
							if(i_GlobalLowerLimit < i_GlobalUpperLimit)
							{
								if(d_maxvalue > i_GlobalUpperLimit)
									d_maxvalue = i_GlobalUpperLimit;
								if(d_minvalue < i_GlobalLowerLimit)
									d_minvalue = i_GlobalLowerLimit;
							}
							else
							{
								if(d_minvalue < i_GlobalUpperLimit)
									d_maxvalue = i_GlobalUpperLimit;
								if(d_maxvalue > i_GlobalLowerLimit)
									d_minvalue = i_GlobalLowerLimit;
							}
						}
						if(i_GlobalLowerLimit < i_GlobalUpperLimit)
						{
							if (d_value < i_GlobalLowerLimit)
								d_value = i_GlobalLowerLimit;
							if (d_value > i_GlobalUpperLimit)
								d_value = i_GlobalUpperLimit;
						}
						else
						{
							if (d_value > i_GlobalLowerLimit)
								d_value = i_GlobalLowerLimit;
							if (d_value < i_GlobalUpperLimit)
								d_value = i_GlobalUpperLimit;
						}
						fn_CalculateScaleCaption();
					}
				}
				else if(postionGuiObject.getIndex() == PARAM_RESETMINMAXMARKER - i_parametershift)
				{
					// Resets both markers to the current reading.
					d_maxvalue = d_minvalue = d_value;
				}

				else if (postionGuiObject.getIndex() == PARAM_USE_START_STOP_ANGLE - i_parametershift)
				{
					// Angle and sweep updates need no recalculation here: paintComponent derives
					// i_startangle on every paint.
					b_useStartStopAngle = postionGuiObject.getBoolean();
				}
				else 	if (postionGuiObject.getIndex() == PARAM_STARTANGLE - i_parametershift)
				{
					b_isStartAngle = postionGuiObject.getBoolean();
				}
				else if (postionGuiObject.getIndex() == PARAM_VALUE_OF_STARTANGLE - i_parametershift)
				{
					i_valueOfStartAngle = postionGuiObject.getInt();
				}
				else if (postionGuiObject.getIndex() == PARAM_TACHO_BROADENING - i_parametershift)
				{
					 m_dBroadening = postionGuiObject.getDouble();
				}
				else if (postionGuiObject.getIndex() == PARAM_SHOW_INTERVAL_CAPTION - i_parametershift)
				{
						b_showScalaCaption = postionGuiObject.getBoolean();
				}
				else if (postionGuiObject.getIndex() == PARAM_TACHO_CAPTION_FACTOR - i_parametershift)
				{
					dFactor = postionGuiObject.getDouble();
					// Factor and format change the caption text, so captions are rebuilt.
					fn_CalculateScaleCaption();
				}
				else if(postionGuiObject.getIndex() == PARAM_TACHO_MARKERNEEDLECOLOR - i_parametershift)
				{
					MarkerColor = new Color(postionGuiObject.getInt());
				}
				else if (postionGuiObject.getIndex() == PARAM_TACHO_FORMATTING - i_parametershift)
				{
					sFormattingRule = new String(postionGuiObject.getString());
					fn_CalculateScaleCaption();
				}
				else if(postionGuiObject.getIndex() == PARAM_TACHO_DIGITAL_TACHOMETER - i_parametershift)
				{
					bDigitalTacho = postionGuiObject.getBoolean();
				}
				else if(postionGuiObject.getIndex() == PARAM_TACHO_SCALE_CAPTION_ORIENTATION - i_parametershift)
				{
					b_CaptionOrientation = postionGuiObject.getBoolean();
				}
				else if (postionGuiObject.getIndex() == PARAM_TACHO_VALUE- i_parametershift)
				{
					// Only a changed reading is applied: it is clamped to the limits, then extends
					// the min/max markers when they are in use, so the markers track clamped
					// values.
					if (d_value != postionGuiObject.getDouble())
					{
						d_value = postionGuiObject.getDouble();
						if(i_GlobalLowerLimit < i_GlobalUpperLimit)
						{
							if (d_value < i_GlobalLowerLimit)
								d_value = i_GlobalLowerLimit;
							if (d_value > i_GlobalUpperLimit)
								d_value = i_GlobalUpperLimit;
						}
						else
						{
							if (d_value > i_GlobalLowerLimit)
								d_value = i_GlobalLowerLimit;
							if (d_value < i_GlobalUpperLimit)
								d_value = i_GlobalUpperLimit;
						}
						if (b_useMinMax)
						{
							if(d_value > d_maxvalue)
								d_maxvalue = d_value;
							if(d_value < d_minvalue)
								d_minvalue = d_value;
						}
					}
				}
				else if(postionGuiObject.getIndex() >= PARAM_MARKED_RANGE_START-i_parametershift && iMarkedRangeParameterCount>0)
				{
					// Same slot-to-range decoding as in getGuiObject; since the walk reads
					// arr_bMarkerHighlighted, changing a range's highlighted flag here changes
					// from version 6 on which slots address the ranges after it.
					int i_helpHash = postionGuiObject.getIndex() - PARAM_MARKED_RANGE_START;
					int i = 0;
					if(version > 5)
					{
						boolean bRun = true;
						i = 0;
						while(bRun == true)
						{
							if(arr_bMarkerHighlighted[i] == true)
							{
								if(i_helpHash >= iMarkedRangeParameterCount)
								{
									i_helpHash -= iMarkedRangeParameterCount;
								}
								else
								{
									bRun = false;
								}
							}
							else
							{
								if(i_helpHash >= iMarkedRangeParameterCount-1)
								{
									i_helpHash -= (iMarkedRangeParameterCount-1);
								}
								else
								{
									bRun = false;
								}
							}
							i++;
					
						}
						i-=1;
					
					}
					else
					{
						i = i_helpHash/iMarkedRangeParameterCount;
					}

					if(i_helpHash%(iMarkedRangeParameterCount) == PARAM_MARKED_RANGE_LOWER_LIMIT)
					{
						arr_iMarkerLowerLimit[i] = postionGuiObject.getInt();
					}
					else if(i_helpHash%(iMarkedRangeParameterCount) == PARAM_MARKED_RANGE_UPPER_LIMIT)
					{
						arr_iMarkerUpperLimit[i] = postionGuiObject.getInt();
					}
					else if(i_helpHash%(iMarkedRangeParameterCount) == PARAM_MARKED_RANGE_HIGHLIGHTED)
					{
						arr_bMarkerHighlighted[i] = postionGuiObject.getBoolean();
					}
					else if(i_helpHash%(iMarkedRangeParameterCount) == PARAM_MARKED_RANGE_COLOR)
					{
						arr_MarkerColor[i] = new Color(postionGuiObject.getInt());
					}
					else if(i_helpHash%(iMarkedRangeParameterCount) == PARAM_MARKED_RANGE_HIGHLIGHT_COLOR)
					{
						arr_HighlightedColor[i] = new Color(postionGuiObject.getInt());
					}
				}				
			}
			// Runs for every update, but only the pseudo-slots -1 to -4 match, and setBounds is
			// called only when the coordinate actually changes.
			switch (postionGuiObject.getIndex())
			{
				case -1:
				{
					int i_newX = postionGuiObject.getInt();
					if (i_newX != positionRectangle.x)
					{
						positionRectangle.x = i_newX;
						setBounds(positionRectangle);
					}
					break;
				}
				case -2:
				{
					int i_newY = postionGuiObject.getInt();
					if (i_newY != positionRectangle.y)
					{
						positionRectangle.y = i_newY;
						setBounds(positionRectangle);
					}
					break;
				}
				case -3:
				{
					// Width and height get one extra pixel: a received width of 200 makes the
					// bounds 201 wide.
					int i_newWidth = (int) postionGuiObject.getInt() + 1;
					if (i_newWidth != positionRectangle.width)
					{
						positionRectangle.width = i_newWidth;
						setBounds(positionRectangle);
					}
					break;
				}
				case -4:
				{
					int i_newHeight = (int) postionGuiObject.getInt() + 1;
					if (i_newHeight != positionRectangle.height)
					{
						positionRectangle.height = i_newHeight;
						setBounds(positionRectangle);
					}
					break;
				}
			}
		}
		repaint();
	}

	protected void dispose()
	{
		// nothing to do
	}

	/**
	 * Builds the snapshot line TachoMeter(name),value; the formatted name is stored back into
	 * s_guiElementName, so each call formats the previous result again.
	 */
	public String getStringForSnapshot()
	{
		s_guiElementName = formatGuiElementName(s_guiElementName);
		return "TachoMeter(" + s_guiElementName + ")," + d_value;
	}

	/**
	 * Derives step-count intervals and rebuilds s_arr_caption with one formatted string per
	 * caption step from the lower limit toward the upper one. It has to run after any change to
	 * limits, caption interval, factor or format, since the paint methods index the array by
	 * offset / i_captionInterval.
	 */
	private void fn_CalculateScaleCaption()
	{
		synchronized (this.getTreeLock())
		{
			int nCount;
			// Scale interval from a step count: span 100 and 4 steps give 25; a reversed span of
			// -100 gives -25, made 25; a span smaller than the step count gives 0, raised to 1.
			if(b_StepCountScale)
			{
				i_scaleInterval = (i_GlobalUpperLimit-i_GlobalLowerLimit)/i_originalIntervalScale;
				if(i_scaleInterval == 0)
				{
					i_scaleInterval = 1;
				}
				else if(i_scaleInterval < 0)
				{
					i_scaleInterval *= -1;
				}
			}
			if(b_StepCountCaption)
			{
				// The span is first cut to a multiple of i_originalIntervalScale, then divided by
				// the caption step count: span 100, 3 there and a caption count of 4 give 99, then
				// 24.
				nCount = (i_GlobalUpperLimit-i_GlobalLowerLimit) - (i_GlobalUpperLimit-i_GlobalLowerLimit)%i_originalIntervalScale;
				i_captionInterval = nCount/i_originalIntervalCaption;
				if(i_captionInterval == 0)
				{
					i_captionInterval = 1;
				}
				else if(i_captionInterval < 0)
				{
					i_captionInterval *= -1;
				}
			}
			if (dFactor == 0)
			{
				dFactor = 1;
			}
			boolean b_Orientation = (i_GlobalLowerLimit < i_GlobalUpperLimit ? true : false);
			// Length is the absolute span over the caption interval plus one: limits 0..100 with
			// interval 10 give 11 captions, for 0, 10 and so on up to 100.
			String[] i_arr_temp = new String[((b_Orientation ? (i_GlobalUpperLimit - i_GlobalLowerLimit) : (i_GlobalLowerLimit - i_GlobalUpperLimit))/ i_captionInterval)+ 1];
			
			String [] sTemp = new String [1];

			for (int i = 0; i < i_arr_temp.length; i++)
			{
				// Values step up from the lower limit on a normal scale and down from it on a
				// reversed one, so index 0 is always the lower limit; each is divided by dFactor,
				// e.g. 50 with factor 10 becomes 5.0.
				if(b_Orientation)
				{
					sTemp[0] = String.valueOf((double) (i_GlobalLowerLimit + (i * i_captionInterval)) / dFactor);
				}
				else
				{
					sTemp[0] = String.valueOf((double) (i_GlobalLowerLimit - (i * i_captionInterval)) / dFactor);

				}
				
				// The default rule is written back into sFormattingRule, so getGuiObject reports
				// it from then on.
				if(sFormattingRule.equals(""))
				{
					sFormattingRule = "%.0d";
				}
				// MDTFormatter receives the number as a one-element String array.
				i_arr_temp[i] = MDTFormatter.format(sFormattingRule,sTemp);
			}

			// The formatted strings go into a new array, so s_arr_caption is replaced as a whole
			// rather than edited in place.
			s_arr_caption = new String[i_arr_temp.length];
			for (int i = 0; i < i_arr_temp.length; i++)
			{
				s_arr_caption[i] = new String(i_arr_temp[i]);
			}
			repaint();
		}
	}
	protected String getDisplayedTextID()
	{
		return null;
	}

	/**
	 * The displayed value is the clamped reading as Java prints a double, e.g. 25.0.
	 */
	protected String getDisplayedValue()
	{
		return String.valueOf(d_value);
	}
}
