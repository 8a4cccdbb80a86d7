/*
 * Draws an LED indicator and maps its settings from a parameter array whose layout depends on
 * `version`. fn_initParameters decides which array slot holds each setting. initialize and
 * initLanguage then read those slots through parameterHelper into colors, text, shape, style and
 * on/off state. paintComponent picks one of four drawing routines from i_visualStyle and
 * b_isLEDRound; all of them size the drawing from i_width and i_height, not from the component
 * bounds. getGuiObject reports state, colors and geometry as strings keyed by index, and
 * setGUIObject applies incoming values, repainting only when something changed.
 */
package MDT.GUI;

import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/*****************************************************************************
 * Led component
 * 
 * Parameters (index depends on version)
 * - FunctionType
 * - Tooltip
 * - Infopath of online help
 * - Alias name / Visible
 * - LED text
 * - On color / Off color
 * - Value / Start value
 * - Border color / Border thickness
 * - Kind of LED (round or square)
 * - Visual style
 * - Context menu name
 * 
 */

public final class JMDTLed extends JMDTAbstractGuiElement 
{
    // ---------------------------------------------------------------------------------
    // class fields -           ---------------------------------------------------------------------------------
    private static final long serialVersionUID = -8489864562488010071L;

    // indices of gui values
    private int PARAM_FUNCTIONTYPE          = 0; 
    /**
     * Every slot index except the function type starts at -1, meaning the current version has no
     * such setting; initialize tests for -1 before reading the optional ones.
     */
    private int PARAM_TOOLTIPTEXT           = -1; 
    private int PARAM_HELP_PATH             = -1;
    private int PARAM_LED_TEXT              = -1;  
    private int PARAM_ON_COLOR              = -1;  
    private int PARAM_OFF_COLOR             = -1; 
    private int PARAM_VALUE                 = -1; 
    private int PARAM_BORDER_COLOR          = -1; 
    private int PARAM_START_VALUE           = -1; 
    private int PARAM_KIND_OF_LED           = -1; 
    private int PARAM_BORDER_THICKNESS      = -1; 
    private int PARAM_VISIBLE               = -1; 
    private int PARAM_ALIASNAME             = -1; 
    private int PARAM_VISUAL_STYLE          = -1; 
    private int PARAM_CONTEXT_MENU_NAME     = -1;
    
    // component & appearance
    private int i_width;
    /**
     * Paint size in pixels, set by setGUIDimension and by width/height updates in checkAppearance;
     * it can differ from getBounds().
     */
    private int i_height;
    /**
     * Chooses between onColor and offColor in every paint routine and is the value reported by
     * getGuiObject, the snapshot string and getDisplayedValue.
     */
    private boolean b_isLedOn        = false;
    /**
     * Stays null until initialize reads the parameters, and stays null if the parameter array is
     * empty.
     */
    private Color onColor      = null;
    private Color offColor      = null;
    private String s_ledText          = "";
    private Color borderColor        = null;
    /**
     * True draws ovals, false draws rectangles; read from the kind-of-LED slot only when the array
     * has more than 8 entries.
     */
    boolean b_isLEDRound = true;
    /**
     * Holds the alias name, or the tooltip text when the version has no alias slot; formatted and
     * used in getStringForSnapshot.
     */
    private String s_guiElementName   = ""; //used for visualisation
    
    /**
     * Subtracted from slot indices when getGuiObject matches a requested index. Only version 0
     * sets it to 2, so there a request for index 5 returns the border color stored in slot 7.
     */
    private int i_ParameterShift  = 0;
    /**
     * A value of 1 selects the gradient drawing; every other value, including 0, selects flat
     * drawing.
     */
    private int i_visualStyle    = 0;
    /**
     * Border width in pixels for the gradient styles: the inner fill is inset by this amount on
     * every side. It defaults to 2, and a value read in initialize is clamped to at least 0.
     */
    private int m_iStroke = 2;
    
    
    // ---------------------------------------------------------------------------------
    // getBaseComponent -               ---------------------------------------------------------------------------------
    @Override
	protected JComponent getBaseComponent() 
    {
        // No inner child component is supplied; the LED draws itself in paintComponent.
        return null;
    }

    // ---------------------------------------------------------------------------------
    // set the actual component parameters -        ---------------------------------------------------------------------------------
    public void fn_initParameters()
    {
        // Each case assigns the array slot of each setting for one layout version. A version
        // outside 0 to 5 matches no case, so the indices keep their current values.
        switch (version)
        {
            // Oldest layout: no alias, visibility, style or start value slots. Reported indices
            // are shifted down by 2.
            case 0:
            {
                PARAM_FUNCTIONTYPE = 0;
                PARAM_TOOLTIPTEXT = 1;
                PARAM_HELP_PATH = 2;
                PARAM_LED_TEXT = 3;  
                PARAM_ON_COLOR = 4;  
                PARAM_OFF_COLOR = 5; 
                PARAM_VALUE = 6; 
                PARAM_BORDER_COLOR = 7; 
                PARAM_KIND_OF_LED = 8;
                i_ParameterShift = 2;
                break;
            }
 
            // Inserts alias name and visibility at slots 3 and 4, moving the rest up by two.
            // i_ParameterShift is not assigned here, so it keeps its current value, 0 on the first
            // call.
            case 1:
            {
                PARAM_FUNCTIONTYPE      = 0;   
                PARAM_TOOLTIPTEXT       = 1;
                PARAM_HELP_PATH         = 2;
                PARAM_ALIASNAME         = 3;  
                PARAM_VISIBLE           = 4;  
                PARAM_LED_TEXT          = 5;   
                PARAM_ON_COLOR          = 6;   
                PARAM_OFF_COLOR         = 7;  
                PARAM_VALUE             = 8;  
                PARAM_BORDER_COLOR      = 9;  
                PARAM_KIND_OF_LED       = 10; 
                break;
            }
            // Moves the value to slot 3, ahead of the text; slot 7 is not mapped to any setting.
            case 2:
            {
                PARAM_FUNCTIONTYPE = 0;
                PARAM_TOOLTIPTEXT = 1;
                PARAM_HELP_PATH = 2;
                PARAM_LED_TEXT = 4;  
                PARAM_ON_COLOR = 5;  
                PARAM_OFF_COLOR = 6; 
                PARAM_VALUE = 3; 
                PARAM_BORDER_COLOR = 8; 
                PARAM_KIND_OF_LED = 9;        
                i_ParameterShift = 0;
                break;
            }
            // Adds the visual style at slot 3, moves the value to 4 and adds a start value at slot
            // 8 that overrides the value during initialize.
            case 3:
            {
                PARAM_FUNCTIONTYPE = 0;
                PARAM_TOOLTIPTEXT = 1;
                PARAM_HELP_PATH = 2;
                PARAM_LED_TEXT = 5;  
                PARAM_ON_COLOR = 6;  
                PARAM_OFF_COLOR = 7; 
                PARAM_VALUE = 4; 
                PARAM_START_VALUE = 8; 
                PARAM_BORDER_COLOR = 9; 
                PARAM_KIND_OF_LED = 10;        
                PARAM_VISUAL_STYLE = 3;
                i_ParameterShift = 0;
                break;
            }              
            // Same layout as version 3, plus a context menu name in slot 11.
            case 4:
            {
                PARAM_FUNCTIONTYPE      = 0;   
                PARAM_TOOLTIPTEXT       = 1;
                PARAM_HELP_PATH         = 2;
                PARAM_VISUAL_STYLE      = 3; 
                PARAM_LED_TEXT          = 5; 
                PARAM_ON_COLOR          = 6; 
                PARAM_OFF_COLOR         = 7; 
                PARAM_VALUE             = 4; 
                PARAM_START_VALUE       = 8; 
                PARAM_BORDER_COLOR      = 9; 
                PARAM_KIND_OF_LED       = 10;
                PARAM_CONTEXT_MENU_NAME     = 11;
                i_ParameterShift = 0;
                break;
            }
            // Same as version 4, except that slot 11 depends on the visual style, so the style is
            // read here, before the rest of initialize.
            case 5:
            {
                PARAM_FUNCTIONTYPE      = 0;   
                PARAM_TOOLTIPTEXT       = 1;
                PARAM_HELP_PATH         = 2;
                PARAM_VISUAL_STYLE      = 3; 
                PARAM_LED_TEXT          = 5; 
                PARAM_ON_COLOR          = 6; 
                PARAM_OFF_COLOR         = 7; 
                PARAM_VALUE             = 4; 
                PARAM_START_VALUE       = 8; 
                PARAM_BORDER_COLOR      = 9; 
                PARAM_KIND_OF_LED       = 10;
                // Reads through pageMemory, which initialize assigns before calling this method.
                i_visualStyle = (int)parameterHelper.getLongParameter(1, id, null, 
                                                                         PARAM_VISUAL_STYLE , pageMemory);
                // Style 0 puts the context menu name in slot 11. Any other style, for example 1,
                // puts the border thickness in 11 and the menu name in 12.
                if (i_visualStyle == 0)
                {
                    PARAM_CONTEXT_MENU_NAME = 11;
                }
                else
                {
                    PARAM_BORDER_THICKNESS  = 11;
                    PARAM_CONTEXT_MENU_NAME = 12;
                }
                i_ParameterShift = 0;
                break;
            }
        }
        // Versions 4 and above turn on the inherited right-click flag; lower versions leave it
        // unchanged.
        if (version >= 4)
        {
            allowRightClickTriggerManualOperation = true;
        }
    }    
    
     /**--------------------------------------------------------------------------------
    * paint the LED in the selected visual style and shape
    *---------------------------------------------------------------------------------*/
    @Override 
    protected void paintComponent(final Graphics g)
    {
        // Parent painting runs first, then the style font is set so that drawString in the
        // routines below uses it.
        super.paintComponent(g);
        g.setFont(font);

        // Style 1 selects the gradient routines; any other value falls through to the flat ones.
        switch (i_visualStyle)
        {
        case 1:
            if (b_isLEDRound)
            {
                fn_Round3DLED(g);
            }
            else
            {
                fn_Quadrat3DLED(g);                
            }
            break;
            default:
                if (b_isLEDRound)
                {
                    fn_RoundLED(g);
                }
                else
                {
                    fn_QuadratLED(g);                
                }
            break;
        }
    }
    
    /**
     * Draws a square with a gradient frame. The outer square is filled from white toward the
     * border color around a point near the bottom-right; the inner square is filled from white
     * toward the on or off color around a point near the top-left.
     */
    private void fn_Quadrat3DLED(Graphics g)
    {
        // The antialiasing hint is saved here so that it can be put back after drawing.
        final Object originalAntialiasingValue = ((Graphics2D) g).getRenderingHint(
                                                                           RenderingHints.KEY_ANTIALIASING);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                                                 RenderingHints.VALUE_ANTIALIAS_ON);
        // A corner size of 0 makes fillRoundRect draw square corners.
        int iRoundedCorner = 0;
        
        g.setColor(borderColor);
        final Paint oldPaint = ((Graphics2D) g).getPaint();
        // The gradient radius is the component width. The border color is reached at 80% of that
        // radius and holds to the edge.
        Paint p = new RadialGradientPaint(new Point2D.Double(getWidth() *0.9, getHeight()*0.9), 
                                          getWidth(),
                                          new float[] {0.0f, 0.8f}, 
                                          new Color[] {Color.WHITE, borderColor});
        ((Graphics2D) g).setPaint(p);
        g.fillRoundRect(0, 0, i_width - 1, i_height - 1, iRoundedCorner, iRoundedCorner);
        
        
        // create returns a copy carrying the current settings, so the inner fill, text and hint
        // reset below go to that copy.
        g = g.create();
        Color color = null;
        if (b_isLedOn)
        {
            color = onColor;
        }
        else
        {
            color = offColor;
        }
        // The centre is offset 10% of the size plus 3 px from the top-left, which puts the white
        // highlight in that corner.
        p = new RadialGradientPaint(new Point2D.Double(getWidth() * 0.1+3, getHeight() * 0.1 +3), 
                                    getWidth(),new float[] {0.0f, 0.4f}, 
                                    new Color[] {Color.WHITE, color});
        ((Graphics2D) g).setPaint(p);
        // The inner square is inset by the stroke on each side: with width 20 and stroke 2 it
        // starts at (2,2) and is 20-(1+4)=15 wide.
        g.fillRoundRect(m_iStroke, m_iStroke, i_width - (1+2*m_iStroke), i_height - (1+2*m_iStroke), 
                        iRoundedCorner - 1, iRoundedCorner - 1);
        ((Graphics2D) g).setPaint(oldPaint);
        
        g.setColor(foregroundColor);
        // The text is drawn with its baseline at half height starting at x 0, over the LED itself.
        g.drawString(s_ledText, 0, i_height/2);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                                                         originalAntialiasingValue);
    }

    /**
     * Round counterpart of fn_Quadrat3DLED: the same two gradient fills, but as ovals, with the
     * highlight centred at 20% of the size.
     */
    private void fn_Round3DLED(final Graphics g)
    {
        final Object originalAntialiasingValue = ((Graphics2D) g).getRenderingHint(
                                                                            RenderingHints.KEY_ANTIALIASING);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                                          RenderingHints.VALUE_ANTIALIAS_ON);
        
        final Paint oldPaint = ((Graphics2D) g).getPaint();
        Paint p = null;
        // With a stroke of 0 the outer ring is skipped, and the inner oval fills the full area
        // from (0,0).
        if (m_iStroke > 0)
        {
            g.setColor(borderColor);
            p = new RadialGradientPaint(new Point2D.Double(getWidth() * 0.9, getHeight() * 
                                                                0.9), getWidth(),
                                                                new float[] {0.0f, 0.8f}, 
                                                                new Color[] {Color.WHITE, borderColor});
            ((Graphics2D) g).setPaint(p);
            g.fillOval(0, 0, i_width - 1, i_height - 1);
        }
        
        Color color = null;
        if (b_isLedOn)
        {
            color = onColor;
        }
        else
        {
            color = offColor;
        }
        p = new RadialGradientPaint(new Point2D.Double(getWidth() * 0.2, getHeight() * 0.2), 
                                    getWidth(), new float[] {0.0f, 0.4f}, 
                                    new Color[] {Color.WHITE, color});
        ((Graphics2D) g).setPaint(p);
        // Example: width 30 and stroke 2 give an oval at (2,2) that is 30-(1+4)=25 wide.
        g.fillOval(m_iStroke, m_iStroke, i_width - (1+2*m_iStroke), i_height - (1+2*m_iStroke));
        ((Graphics2D) g).setPaint(oldPaint);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                                          originalAntialiasingValue);        
        // The text is drawn after the original antialiasing hint is restored, so the text follows
        // that hint.
        g.setColor(foregroundColor);
        g.drawString(s_ledText, 0, i_height/2);
            
    }
    
    /**
     * Flat square: fills with the state color, outlines with the border color, then draws the
     * text.
     */
    private void fn_QuadratLED(final Graphics g)
    {
        if (b_isLedOn)
        {
            g.setColor(onColor);
        }
        else
        {
            g.setColor(offColor);
        }

        // Width minus 1 keeps the outline inside the component, because drawRect covers one pixel
        // more than the given width and height.
        g.fillRect(0, 0, i_width - 1, i_height - 1);
        g.setColor(borderColor);
        g.drawRect(0, 0, i_width - 1, i_height - 1);
        g.setColor(foregroundColor);
        g.drawString(s_ledText, 0, i_height/2);
    }
    
    /**
     * Flat circle, drawn the same way as fn_QuadratLED but with fillOval and drawOval.
     */
    private void fn_RoundLED(final Graphics g)
    {
        // set fill color depending on the LED state
        if (b_isLedOn)
        {
            g.setColor(onColor);
        }
        else 
        {
            g.setColor(offColor);
        }

        g.fillOval(0,0, i_width - 1, i_height - 1);
        g.setColor(borderColor);
        g.drawOval(0,0, i_width - 1, i_height - 1);
        g.setColor(foregroundColor);
        g.drawString(s_ledText, 0, i_height/2);
    }
    
    /**
     * Reads all settings from the parameter array into the fields. The order matters: page memory
     * first, then the slot indices, then style defaults, then the parameter values.
     */
    @Override
	public void initialize(final GeneralStyleInfo styleInfo, final PageMemory pmem) 
    {
        // Must come before fn_initParameters, because version 5 reads the visual style through
        // pageMemory.
        pageMemory = pmem;
        
        fn_initParameters();
        
        // prepare component
        setLayout(null);

        // set default properties
        if (styleInfo != null)
        {
            backgroundColor       = styleInfo.backgroundComponentColor;
            foregroundColor       = styleInfo.foregroundComponentColor;
            font                  = styleInfo.fontComponent;
        }
        
        // check if there exists parameters
        if (parameterArray.length == 0)
        {
            // With no parameters the colors stay null, and the LED keeps its defaults: off, round,
            // flat style, stroke 2.
            return;
        }

        // Every read passes the element id and the slot index chosen by fn_initParameters.
        functionType = (int)parameterHelper.getLongParameter(1, id, null, 
                                                                PARAM_FUNCTIONTYPE, pageMemory);
        setToolTipText(parameterHelper.getStringParameter(1, id, null, 
                                                           PARAM_TOOLTIPTEXT, pageMemory));
        
        // Registers the help path as a context menu entry labelled "Help".
        addContextMenuHelp
        (
            parameterHelper.getStringParameter(1, id, null, 
                                                           PARAM_HELP_PATH, pageMemory),
            "Help",
            this, 
            id
        );
        s_ledText = parameterHelper.getStringParameter(1, id, null, 
                                                        PARAM_LED_TEXT, pageMemory);
        // The long is cast to int and passed to Color(int), which takes the low 24 bits as RGB
        // with full opacity; for example 0xFF0000 gives opaque red.
        onColor = new Color((int)parameterHelper.getLongParameter(1, id, null, 
                                                                            PARAM_ON_COLOR, pageMemory));
        offColor = new Color((int)parameterHelper.getLongParameter(1, id, null, 
                                                                             PARAM_OFF_COLOR, pageMemory));
        // Initial state from the value slot; versions with a start value overwrite it below.
        b_isLedOn = parameterHelper.getBooleanParameter(1, id, null, 
                                                                     PARAM_VALUE, pageMemory);
        borderColor = new Color((int)parameterHelper.getLongParameter(1, id, null, 
                                                                               PARAM_BORDER_COLOR, pageMemory));
        // A version 0 array needs 9 entries to contain slot 8. With 8 or fewer entries the LED
        // stays round.
        if (parameterArray.length > 8)
        {
            b_isLEDRound = parameterHelper.getBooleanParameter(1,id, null, 
                                                                        PARAM_KIND_OF_LED, pageMemory);
        }
        
        // Only versions 3 to 5 map a start value; when they do, it replaces the state read from
        // the value slot.
        if (PARAM_START_VALUE != -1)
        {
            b_isLedOn = parameterHelper.getBooleanParameter(1,
                                                            id, null, 
                                                            PARAM_START_VALUE, pageMemory);
        }

        // Only version 1 has a visibility slot; for the other versions visibility is left
        // unchanged.
        if (PARAM_VISIBLE != -1)
        {
            setVisible(parameterHelper.getBooleanParameter(1, 
                                                            id, null, 
                                                            PARAM_VISIBLE, pageMemory));
        }
        
        // Without an alias slot, the tooltip text set above becomes the element name.
        if (PARAM_ALIASNAME == -1)
        {
            s_guiElementName = getToolTipText();
        }
        else
        {
            s_guiElementName = parameterHelper.getStringParameter(1, 
                                                                  id, null,
                                                                  PARAM_ALIASNAME, pageMemory);    
        } 
        
        // For version 5 this rereads the style that fn_initParameters has already read.
        if (PARAM_VISUAL_STYLE != -1)
        {
            i_visualStyle = (int)parameterHelper.getLongParameter(1, 
                                                               id, null, 
                                                               PARAM_VISUAL_STYLE, pageMemory);
        }
        
        // A thickness slot exists only for version 5 with a nonzero style. Negative values are
        // clamped to 0, so the insets in the gradient routines never go outward.
        if (PARAM_BORDER_THICKNESS != -1)
        {
            m_iStroke = (int)parameterHelper.getLongParameter(1, 
                                                               id, null, 
                                                               PARAM_BORDER_THICKNESS, pageMemory);
            if (m_iStroke < 0)
            {
                m_iStroke = 0;
            }
        }
        // Versions 4 and 5 supply the context menu name; for the others the inherited value stays.
        if (PARAM_CONTEXT_MENU_NAME != -1)
        {
            contextMenuName = parameterHelper.getStringParameter(1, 
                                                               id, null, 
                                                               PARAM_CONTEXT_MENU_NAME, pageMemory);
        }
    }
    
    
    /**
     * Rereads only the text settings: tooltip, help entry, LED text and element name. The slot
     * indices are recomputed first, so this works even if initialize has not run.
     */
    @Override
	public void initLanguage() 
    {
        fn_initParameters();
        
        setToolTipText(parameterHelper.getStringParameter(1, id, null, 
                                                                       PARAM_TOOLTIPTEXT , pageMemory));
        addContextMenuHelp
        (
            parameterHelper.getStringParameter(1, id, null,
                                                PARAM_HELP_PATH, pageMemory),
            "Help",
            this,
            id
         );        
        
        s_ledText = parameterHelper.getStringParameter(1, id, 
                                                            null, PARAM_LED_TEXT, pageMemory);

        // Uses the same fallback as initialize: the tooltip text when there is no alias slot.
        if (PARAM_ALIASNAME == -1)
        {
            s_guiElementName = getToolTipText();
        }
        else
        {
            s_guiElementName = parameterHelper.getStringParameter(1, id, null,
                                                                  PARAM_ALIASNAME , pageMemory);    
        }	 
    }
    
     
    // ---------------------------------------------------------------------------------
    // set component dimension                  ---------------------------------------------------------------------------------
    @Override
    public void setGUIDimension(final int x ,final int y, final int i_width, final int i_height,
                                final double factorWidth, final double factorHeight)
    {
        // Only the paint size is kept; the paint routines draw from these two fields.
        this.i_width = i_width;
        this.i_height = i_height;
    }
    
    /**
     * Builds the reported value in two steps. The switch handles geometry (-1 to -4, taken from
     * getBounds) and index 0. For a non-negative index it then compares against the shifted slot
     * indices, and a match there replaces the earlier value. Example, version 3: index 4 gives "1"
     * or "0", and index 9 gives the border RGB as a signed int string.
     */
    @Override
	public JMDTGuiObject getGuiObject(final double d_x, final double d_y, final double d_z, 
                                      final int i_hash, final long l_time, 
                                      final String key, final int hashCode) 
    {

        String s_value;
        switch(i_hash)
        {
        case -1: s_value = String.valueOf(getBounds().x);         break;
        case -2: s_value = String.valueOf(getBounds().y);         break;
        case -3: s_value = String.valueOf(getBounds().width);     break;
        case -4: s_value = String.valueOf(getBounds().height);    break;
        case 0: s_value = String.valueOf(b_isLedOn);     break;
        // Any other negative index, and any index that matches nothing below, reports "0".
        default: s_value = "0";                                 break;
        }
        
        if (i_hash > -1)
        {
            // This compares the unshifted value slot; the chain below uses shifted slots and is
            // evaluated afterwards.
            if (i_hash == PARAM_VALUE)
            {
                s_value = (b_isLedOn ? "1":"0");
            }
            // Unmapped slots hold -1, which becomes -1 or -3 after the shift, so they can never
            // equal a non-negative index.
            if      (i_hash == PARAM_BORDER_COLOR-i_ParameterShift) {s_value = String.valueOf(borderColor.getRGB());}
            else if (i_hash == PARAM_OFF_COLOR   -i_ParameterShift) {s_value = String.valueOf(offColor.getRGB());}
            else if (i_hash == PARAM_ON_COLOR    -i_ParameterShift) {s_value = String.valueOf(onColor.getRGB());}
            else if (i_hash == PARAM_VALUE       -i_ParameterShift) {s_value = (b_isLedOn ? "1":"0");}
            else if (i_hash == PARAM_KIND_OF_LED -i_ParameterShift) {s_value = (b_isLEDRound ? "1":"0");}
            else if (i_hash == PARAM_VISUAL_STYLE-i_ParameterShift) {s_value = String.valueOf(i_visualStyle);}
            else if (i_hash == PARAM_LED_TEXT    -i_ParameterShift) {s_value = s_ledText;}
            else if (i_hash == PARAM_BORDER_THICKNESS-i_ParameterShift) {s_value = String.valueOf(m_iStroke);}
        }
        
        // The value is carried as a string; booleans use "1"/"0" in the chain, while index 0 from
        // the switch gives "true"/"false" unless the chain overwrites it.
        final JMDTGuiObject guiObject = new JMDTGuiObject(d_x, d_y, d_z, i_hash, 
                                                              l_time, key, 0);
        guiObject.setValue(s_value);
        return guiObject;
    }
    
    /**
     * All incoming updates, both appearance and geometry, go through checkAppearance.
     */
    @Override
	public void setGUIObject(final JMDTGuiObject guiObject) 
    {
        checkAppearance(guiObject);
    }
    
    /**--------------------------------------------------------------------------------
    * apply the value of the gui object to the LED appearance or position
    *---------------------------------------------------------------------------------*/
    private void checkAppearance(final JMDTGuiObject postionGuiObject) 
    {
        // getBounds returns a new Rectangle, so changing it has no effect until setBounds is
        // called.
        final Rectangle positionRectangle = getBounds();
        
        // For a positive index on versions above 1, the index is matched against this version's
        // slot indices. Otherwise, index 0 and every index on versions 0 and 1 use the fixed
        // mapping below. Example: version 3, index 4 sets the state; version 0, index 1 sets the
        // on color.
        if (postionGuiObject.getIndex() > 0 && version > 1)
        {
            if      (postionGuiObject.getIndex() == PARAM_VALUE)
            {
                // Each branch repaints only when the incoming value differs from the current one.
                if (b_isLedOn != postionGuiObject.getBoolean())
                {
                    b_isLedOn = postionGuiObject.getBoolean();
                    repaint();
                }
            }
            else if (postionGuiObject.getIndex() == PARAM_BORDER_COLOR)
            {
                final Color newBorderColor = new Color(postionGuiObject.getInt());
                if (! newBorderColor.equals(borderColor) )
                {
                    borderColor = newBorderColor;
                    repaint();
                }
            }
            else if (postionGuiObject.getIndex() == PARAM_ON_COLOR)
            {
                final Color newOnColor = new Color(postionGuiObject.getInt());
                if (! newOnColor.equals(onColor) )
                {
                    onColor = newOnColor;
                    repaint();
                }
            }
            else if (postionGuiObject.getIndex() == PARAM_OFF_COLOR)
            {
                final Color newoffColor = new Color(postionGuiObject.getInt());
                if (! newoffColor.equals(offColor) )
                {
                    offColor = newoffColor;
                    repaint();
                }
            }
            else if (postionGuiObject.getIndex() == PARAM_VISUAL_STYLE)
            {
                if (i_visualStyle != postionGuiObject.getInt())
                {
                    i_visualStyle = postionGuiObject.getInt();
                    repaint();
                }
            }
            else if (postionGuiObject.getIndex() == PARAM_KIND_OF_LED)
            {
                if (b_isLEDRound != postionGuiObject.getBoolean())
                {
                    b_isLEDRound = postionGuiObject.getBoolean();
                    repaint();
                }
            }
            else if (postionGuiObject.getIndex() == PARAM_LED_TEXT)
            {
                // Strings are compared by reference here, so an equal text in another String
                // object still replaces the text and repaints.
                if (s_ledText != postionGuiObject.getString())
                {
                    s_ledText = postionGuiObject.getString();
                    repaint();
                }
            }
            else if (postionGuiObject.getIndex() == PARAM_BORDER_THICKNESS)
            {
                if (m_iStroke != postionGuiObject.getInt())
                {
                    m_iStroke = postionGuiObject.getInt();
                    repaint();
                }
            }
        }
        else
        {
            // Fixed mapping: 0 state, 1 on color, 2 off color, 3 border color; other indices
            // change nothing here.
            switch(postionGuiObject.getIndex())
            {
                // appearance infos
                case 0:
                    if (b_isLedOn != postionGuiObject.getBoolean())
                    {
                        b_isLedOn = postionGuiObject.getBoolean();
                        repaint();
                    }
                    break;
                case 1:
                    final Color newOnColor = new Color(postionGuiObject.getInt());
                    if (! newOnColor.equals(onColor) )
                    {
                        onColor = newOnColor;
                        repaint();
                    }
                    break;
                case 2:
                    final Color newOffColor = new Color(postionGuiObject.getInt());
                    if (! newOffColor.equals(offColor) )
                    {
                        offColor = newOffColor;
                        repaint();
                    }
                    break;
                case 3:
                    final Color newBorderColor = new Color(postionGuiObject.getInt());
                    if (! newBorderColor.equals(borderColor) )
                    {
                        borderColor = newBorderColor;
                        repaint();
                    }
                    break;
                default:
                        break;
            }
        }
        
        // This switch runs after either branch above and handles only the geometry indices -1 to
        // -4.
        switch(postionGuiObject.getIndex())
        {
            case -1:
                // A new x or y moves the component through setBounds; i_width and i_height are
                // unaffected.
                final int i_newX = postionGuiObject.getInt();
                if (i_newX != positionRectangle.x)
                {
                    positionRectangle.x = i_newX;
                    setBounds(positionRectangle);
                    repaint();
                }
                break;
                
            case -2: 
                final int i_newY = postionGuiObject.getInt();
                if (i_newY != positionRectangle.y)
                {
                    positionRectangle.y = i_newY;
                    setBounds(positionRectangle);
                    repaint();
                }
                break;
            case -4:
                // The incoming height is increased by one, so 19 becomes 20. Both the paint height
                // and the bounds are updated, keeping the drawing the same size as the component.
                final int i_newHeight = postionGuiObject.getInt() + 1;
                if (i_newHeight != positionRectangle.height)
                {
                    i_height = i_newHeight;
                    positionRectangle.height = i_newHeight;
                    setBounds(positionRectangle);
                    repaint();
                }
                break;
            case -3:
                // Works the same as the height case: the value plus one becomes both the paint
                // width and the bounds width.
                final int i_newWidth = postionGuiObject.getInt() + 1;
                if (i_newWidth != positionRectangle.width)
                {
                    i_width = i_newWidth;
                    positionRectangle.width = i_newWidth;
                    setBounds(positionRectangle);
                    repaint();
                }
                break;
            default:
                break;
        }
    }
	@Override
	protected void dispose()
	{
		
	}
	/**
	 * Builds a line such as "LED(name),true". The formatted name is stored back in the field, so
	 * every later call formats the already formatted name again.
	 */
	@Override
	public String getStringForSnapshot()
	{
		s_guiElementName = formatGuiElementName(s_guiElementName);
        return "LED(" + s_guiElementName + ")," + b_isLedOn;
	}
	@Override
	protected String getDisplayedTextID()
	{
		return null;
	}
	/**
	 * Reports the state as "true" or "false".
	 */
	@Override
	protected String getDisplayedValue()
	{
		return String.valueOf(b_isLedOn);
	}
}
