/*
 * Provides an editable text element for the MDT GUI: it chooses a Swing text component (a styled
 * multi-line pane, a password field or a single-line field) and shows it inside a scroll pane.
 * Configuration is read by position: fn_initParameters maps the element version to indexes in the
 * parameter array, initialize reads those indexes through parameterHelper and rebuilds the
 * component, and initLanguage reloads the texts later. At runtime getGuiObject reports value,
 * geometry and style state. setGUIObject and checkAppearance apply incoming changes, and swap the
 * component when the password flag flips. Every component wraps the same m_docTextDocument, and
 * the changed flag records edits so that a language reload does not overwrite them.
 */
package MDT.GUI;

import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;
import MDT.Helper.GUI.JMDTBlink;
import MDT.Helper.GUI.JMDTScrollPane;
import MDT.Helper.GUI.RoundedRectangleBorder;
import MDT.Helper.MDTFormatter;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTFont;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.print.PrinterException;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Caret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

//<MDTSYSCOMPONENT name="GUI">

/**
 * Description: JMDTEditBox class is a multiline TextBox for the MDT.
 */
public final class JMDTEditBox
		extends JMDTAbstractGuiElement
		implements FocusListener, KeyListener, ComponentListener
{

	private static final long serialVersionUID = 4288101176853380879L;
	
	//Parameters------------------------------------------------------------
    private int PARAM_FUNCTIONTYPE = -1;
    /**
     * Each PARAM_ field holds the position of one setting in the parameter array for the current
     * version. The value -1 means the version has no such setting. Optional settings are read only
     * when their index is not -1.
     */
    private int PARAM_TOOLTIPTEXT = -1;
    private int PARAM_HELP_PATH = -1;
    private int PARAM_FORMAT = -1;
    private int PARAM_VALUE = -1;
    private int PARAM_VISIBLE = -1;
    private int PARAM_ALIASNAME = -1;
    private int PARAM_PASSWORD = -1;
    private int PARAM_FONT = -1;
    private int PARAM_RETURN = -1;
    private int PARAM_TEXTMODE = -1;
    private int PARAM_SCROLLBAR = -1;
    private int PARAM_TEXT_ALIGNMENT = -1;
    
    /**
     * Parameter for style
     */
    private int PARAM_STYLE = -1;
    /**
     * Parameter for blinking
     */
    private int PARAM_BLINK = -1;
    /**
     * Parameter for background color on
     */
    private int PARAM_COLOR_ON = -1;
    /**
     * Parameter for backgound color off
     */
    private int PARAM_COLOR_OFF = -1;
    /**
     * Parameter for color of foreground on
     */
    private int PARAM_FONT_COLOR_ON = -1;
    /**
     * Parameter for blink time on
     */
    private int PARAM_TIME_ON = -1;
    /**
     * Parameter for blink time off
     */
    private int PARAM_TIME_OFF = -1;
    /**
     * Set only for versions 9, 10 and 11. It moves the value and all later settings one position
     * further back.
     */
    private int PARAM_CONTEXT_MENU_NAME = -1;
    
    //Often used and therefore immutable constants------------------------------
    private static final int SCROLLBAR_NONE = 0x00;
    /**
     * Values of the scrollbar parameter. initialize treats 1, 2 and 3 alike: each turns on
     * automatic scrollbars on both axes.
     */
    private static final int SCROLLBAR_HORIZONTAL = 0x01;
    private static final int SCROLLBAR_VERTICAL = 0x02;
    private static final int SCROLLBAR_BOTH = 0x03;
    
    
    
    //Common Space--------------------------------------------------------------
    
    private JMDTFont m_font = null;							//Font of the textfield
    /**
     * Format string that fn_formatValue passes to MDTFormatter. While it is empty, text passes
     * through unformatted.
     */
    private String m_format = "";
    private boolean m_bReturnBehavior = false;				//Decide what is the behavior if user presses RETURN
    /**
     * When true, the component gets a rounded border and a rounded background, and initialize
     * reads the blink colours and times.
     */
    private boolean m_bEnhancedStyle = false;	
    
    /**
     * Blink state handed to JMDTBlink. initialize sets m_ColorOff to the component background, and
     * the font parameter sets m_FontColorOff. When m_FontColorOff is still null, black is used in
     * its place.
     */
    private boolean m_bBlink = false;
    private java.awt.Color m_ColorOn = null;
    private java.awt.Color m_ColorOff = null;
    private java.awt.Color m_FontColorOn = null;
    private java.awt.Color m_FontColorOff = null;
    /**
     * Default on and off times, passed unchanged to JMDTBlink when the enhanced-style parameters
     * do not override them.
     */
    private int m_iTimeOn = 1000;
    private int m_iTimeOff = 1000;
    private JMDTBlink m_blink = null; 
    
    
    
    
    
    //Variables
    private String s_areaText = "";			//Text of the editbox
    /**
     * Counts shortcut keys held down in the multi-line pane, excluding Ctrl+V and Ctrl+X. While it
     * is above zero, typed characters do not set changed. It returns to 0 once every non-Shift
     * modifier is released.
     */
    int invalidKeyCounter = 0;
    /**
     * These two flags decide which component class fn_getCorrectTextComponent builds. A password
     * field is always single-line.
     */
    boolean isPasswordField = false;
    boolean isMultiLine = true;
    /**
     * Select the AS_NEEDED or NEVER scroll policies in fn_UpdateScrollBarScrollPolicy.
     */
    boolean m_bVerticalScrollbarAuto = false;
    boolean m_bHorizontalScrollbarAuto = false;
    /**
     * Text ID of the value parameter, reported by getDisplayedTextID. It is set to null once the
     * text is replaced from outside, because the text no longer comes from that parameter.
     */
    String m_str_DisplayedTextID = null;
    
    /**
     * Every component built by fn_getCorrectTextComponent wraps this single document, so the text
     * survives a swap between pane, password field and text field.
     */
    private DefaultStyledDocument m_docTextDocument = new DefaultStyledDocument();
    private JTextComponent m_textComponent = null;
    private Thread m_caretThread = null;	//repaints the caret while it is shown
    
    /**
     * Corner arcs, in pixels, for the rounded background painted when m_bEnhancedStyle is true.
     */
    private static final int BORDER_RADIUSX = 10;
    private static final int BORDER_RADIUSY = 10;
    
    
    
    
    /**
     * Constructor of JMDTEditBox.
     */
    public JMDTEditBox()
    {
        super();
    }

    /**
     * Returns the current text component. It is null until initialize runs, and again after
     * dispose.
     */
    @Override
	protected JComponent getBaseComponent ()
    {
        return m_textComponent;
    }
    
    
    
    //Spezialized methods private das Typspezifische-----------------------------
    
    private static void paintRoundedRectangleBackground (Component c, Graphics g, int radiusX, int radiusY)
    {
    	// A non-opaque component gets no background here, so the parent shows through.
    	if (c.isOpaque () == false)
    	{
    		return;
    	}
    	
        Graphics2D g2d = (Graphics2D) g;
        
        //Set up rendering to make it look nice:
        Object originalAntialiasingValue = g2d.getRenderingHint (RenderingHints.KEY_ANTIALIASING);
        Paint originalPaint = g2d.getPaint ();
        g2d.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setPaint (c.getBackground ());
        // When the component lies below the top of its parent, the fill starts above its own area.
        // For y = 20 and height 100, the rectangle spans local y -20 to 100, so only the bottom
        // rounded corners fall inside the component.
        if (c.getY () == 0)
        {
        	g.fillRoundRect (0, 0, c.getWidth (), c.getHeight (), radiusX, radiusY);
        }
        else
        {
        	g.fillRoundRect (0, -c.getY (), c.getWidth (), c.getHeight () + c.getY (), radiusX, radiusY);
        }
        
        //Set rendering back to defaults:
        g2d.setPaint (originalPaint);
        g2d.setRenderingHint (RenderingHints.KEY_ANTIALIASING, originalAntialiasingValue);
    }
    
    /**
     * Gets the for the current environment coporate text component instance.
     * @return the current text component instance.
     */
    private JTextComponent fn_getCorrectTextComponent ()
    {
        // Builds a new component whose class depends on isMultiLine and isPasswordField. When a
        // component already exists, it copies that component's font, colours and this object's
        // listeners. In every case it also sets the border and creates a fresh JMDTBlink for the
        // new component.
        JTextComponent returnval = null;
        if (isMultiLine == true && isPasswordField == false)
        {
            // Multi-line and not password: a JTextPane over the shared document. Only this variant
            // filters keys and sets changed from typing.
            returnval = new JTextPane (m_docTextDocument)
            {
				@Override
                protected void processKeyEvent (KeyEvent e)
                {
                    // Tab is never inserted. On press it moves focus to the next component, and
                    // the event is consumed on every Tab event.
                    if (e.getKeyChar () != '\t')
                    {
                        super.processKeyEvent (e);
                        // On press, a printable key with no modifier or only Shift marks the text
                        // changed. Ctrl alone with V or X also counts as an edit (paste or cut).
                        // Any other modifier combination increments invalidKeyCounter. Example:
                        // pressing Ctrl+C raises the counter to 1, so characters typed before it
                        // drops back do not set changed.
                        if (e.getID () == KeyEvent.KEY_PRESSED)
                        {
                            if (e.getKeyChar () != KeyEvent.CHAR_UNDEFINED)
                            {
                                if ((e.getModifiersEx () & ~InputEvent.SHIFT_DOWN_MASK) == 0)
                                {
                                    if (invalidKeyCounter == 0)
                                    {
                                        changed = true;
                                    }
                                }
                                else
                                {
                                    if (((e.getModifiersEx () & InputEvent.CTRL_DOWN_MASK) == e.getModifiersEx ()))
                                    {
                                        if ((e.getKeyCode () == KeyEvent.VK_V) || (e.getKeyCode () == KeyEvent.VK_X))
                                        {
                                            if (invalidKeyCounter == 0)
                                            {
                                                changed = true;
                                            }
                                        } 
                                        else
                                        {
                                            invalidKeyCounter++;
                                        }
                                    }
                                    else
                                    {
                                        invalidKeyCounter++;
                                    }
                                }
                            }

                        } 
                        else if (e.getID () == KeyEvent.KEY_RELEASED)
                        {
                            // A release with no character is a modifier key. When no modifier
                            // other than Shift is still down, the counter is reset to 0.
                            if (e.getKeyChar () == KeyEvent.CHAR_UNDEFINED)
                            {
                                // the last modifier is released: no shortcut key is held any more
                                if ((e.getModifiersEx () & ~InputEvent.SHIFT_DOWN_MASK) == 0)
                                {
                                    invalidKeyCounter = 0;
                                }
                            }
                            else
                            {
                                // Releasing a character key while a non-Shift modifier is held
                                // undoes the increment from its press. Ctrl+V and Ctrl+X never
                                // incremented, so they are skipped.
                                if ((e.getModifiersEx () & ~InputEvent.SHIFT_DOWN_MASK) != 0)
                                {
                                    if (((e.getModifiersEx () & InputEvent.CTRL_DOWN_MASK) == e.getModifiersEx ()))
                                    {
                                        if ((e.getKeyCode () == KeyEvent.VK_V) || (e.getKeyCode () == KeyEvent.VK_X))
                                        {
                                        } 
                                        else
                                        {
                                            invalidKeyCounter--;
                                        }
                                    } 
                                    else
                                    {
                                        invalidKeyCounter--;
                                    }
                                }
                            }
                        }
                    } 
                    else
                    {
                        if (e.getID () == KeyEvent.KEY_PRESSED)
                        {
                            transferFocus ();
                        }
                        e.consume ();
                    }

                }

                
                @Override
				protected void processEvent (AWTEvent e)
                {
                    // Sets changed for a TextEvent whose ID equals the value of KEY_EVENT_MASK,
                    // then passes every event on to normal processing.
                    if ((e instanceof TextEvent) && e.getID () == AWTEvent.KEY_EVENT_MASK)
                    {
                        changed = true;
                    }
                    super.processEvent (e);
                }

                @Override
				public JToolTip createToolTip () 
                {
                    // Tooltips use the MDT multi-line tooltip so that long tooltip texts can wrap.
                    return new JMDTMultilineToolTip ();
                }
                
                @Override
    			public void paintComponent (Graphics g)
                {
                	// With enhanced style the rounded background is painted first. The component
                	// is then made non-opaque only for the super call, so the UI delegate does not
                	// fill a square background over the rounded one. Opacity is restored so the
                	// next paint repeats the same steps.
                	if (m_bEnhancedStyle == true)
                	{
                		if (isOpaque () == false)
                		{
                			super.paintComponent (g);
                			return;
                		}
        				paintRoundedRectangleBackground (this, g, BORDER_RADIUSX, BORDER_RADIUSY);
                    	setOpaque (false);
                		super.paintComponent (g);
                    	setOpaque (true);
                	}
                	else
                	{
                		super.paintComponent (g);
                	}
                }
            };
        } 
        else if (isPasswordField == true)
        {
            // A password field over the shared document. There is no Tab or shortcut handling, so
            // typing here never sets changed through processKeyEvent.
            returnval = new JPasswordField (m_docTextDocument,null,0)
            {
				@Override
				public JToolTip createToolTip () 
                {
                    return new JMDTMultilineToolTip ();
                }
				
                @Override
    			public void paintComponent (Graphics g)
                {
                	if (m_bEnhancedStyle == true)
                	{
                		if (isOpaque () == false)
                		{
                			super.paintComponent (g);
                			return;
                		}
        				paintRoundedRectangleBackground (this, g, BORDER_RADIUSX, BORDER_RADIUSY);
                    	setOpaque (false);
                		super.paintComponent (g);
                    	setOpaque (true);
                	}
                	else
                	{
                		super.paintComponent (g);
                	}
                }
            };
        } 
        else
        {
            // The single-line case: not multi-line and not a password.
            returnval = new JTextField (m_docTextDocument, null, 0)
            {
				@Override
				public JToolTip createToolTip () 
                {
                    return new JMDTMultilineToolTip ();
                }
                
                @Override
    			public void paintComponent (Graphics g)
                {
                	if (m_bEnhancedStyle == true)
                	{
                		if (isOpaque () == false)
                		{
                			super.paintComponent (g);
                			return;
                		}
        				paintRoundedRectangleBackground (this, g, BORDER_RADIUSX, BORDER_RADIUSY);
                    	setOpaque (false);
                		super.paintComponent (g);
                    	setOpaque (true);
                	}
                	else
                	{
                		super.paintComponent (g);
                	}
                }
            };
        }
        // Used when swapping components: the new one takes over the old one's font, colours and
        // listeners. Listeners are removed from the old component afterwards, so events from it no
        // longer reach this object.
        if (m_textComponent != null)
        {
            returnval.setFont (m_textComponent.getFont ());
            returnval.addKeyListener (this);
            returnval.addFocusListener (this);
            returnval.setForeground (m_textComponent.getForeground ());
            returnval.setBackground (m_textComponent.getBackground ());
            returnval.addComponentListener (this);
            // With the zoom panel active, each caret move starts a repaint thread, unless the
            // previous one is still running.
            if (GlobalMemory.UseZoomPanel)
            {
                returnval.addCaretListener (new CaretListener ()
                {
					@Override
					public void caretUpdate (CaretEvent e)
					{
						if ((m_caretThread != null) && m_caretThread.isAlive ())
						{
							return;
						}
						m_caretThread = new Thread ("CurserUpdateThread")
						{
							@Override
							public void run()
							{
								int iRetryCount = 0;
								// The thread keeps its own reference; comparing it with
								// m_textComponent ends the loop once the component has been
								// swapped.
								JTextComponent tc = m_textComponent;
				                Caret c = null;
				                if (tc != null)
				                {
				                    c = tc.getCaret ();
				                    if (c != null)
				                    {
					                	// Repaints every 150 ms. The retry count resets whenever
					                	// the caret is visible, so the thread ends after ten
					                	// checks in a row with a hidden caret (about 1.5 s) or
					                	// when the component is replaced.
					                	while (tc == m_textComponent && iRetryCount < 10)
					                	{
				                        	if (c.isVisible ()) 
					                		{
					                			iRetryCount = 0;
					                		}
					                		else
					                		{
					                			iRetryCount++;
					                		}
				                    		tc.repaint ();
					                		try
					                		{
					                			Thread.sleep (150);
					                		}
					                		catch (Exception excep)
					                		{
					                		}
				                    	}
									}
				                }
							}
						};
						m_caretThread.start ();
					}
                });
            }
            m_textComponent.removeKeyListener (this);
            m_textComponent.removeFocusListener (this);
            m_textComponent.removeComponentListener (this);

        }
        
        // Rounded border for enhanced style, otherwise a one-pixel black line border.
        if (m_bEnhancedStyle == true)
        {
        	returnval.setBorder (new RoundedRectangleBorder ());
        }
        else
        {
        	returnval.setBorder (BorderFactory.createLineBorder (Color.BLACK));
        }
        // A new blink helper is bound to each new component. The font's colour is the off
        // foreground; black is used until a font parameter has set it.
        if (m_FontColorOff != null)
        {
        	m_blink = new JMDTBlink (returnval, m_ColorOn, m_ColorOff, m_FontColorOn, m_FontColorOff, m_iTimeOn, m_iTimeOff);
        }
        else
        {
        	m_blink = new JMDTBlink (returnval, m_ColorOn, m_ColorOff, m_FontColorOn, Color.BLACK, m_iTimeOn, m_iTimeOff);
        }
        
        if (m_bBlink == true)
        {
        	m_blink.setBlinking (true);
        }
        else
        {
        	m_blink.setBlinking (false);
        }
        return returnval;
    }

    private JScrollPane fn_UpdateScrollBarScrollPolicy()
    {
        // 20 and 21 are ScrollPaneConstants VERTICAL_SCROLLBAR_AS_NEEDED and NEVER; 30 and 31 are
        // the HORIZONTAL AS_NEEDED and NEVER values. The method also runs from the scrollPane
        // field initializer during construction. At that point the field is still null, so a new
        // JMDTScrollPane is created with a null view.
        int iVertical = (m_bVerticalScrollbarAuto == true) ? 20 : 21;	//Default: 20 : 21
        int iHorizontal = (m_bHorizontalScrollbarAuto == true) ? 30 : 31;//Default: 30 : 31
        // Later calls reuse the existing pane and only update the policies and the view.
        JScrollPane returnval = scrollPane == null ? new JMDTScrollPane (null) :  scrollPane;
        returnval.setVerticalScrollBarPolicy (iVertical);
        returnval.setHorizontalScrollBarPolicy (iHorizontal);
        returnval.setViewportView (m_textComponent);
        // Backing-store mode keeps a copy of the viewport contents for scrolling, instead of
        // blitting or repainting everything.
        returnval.getViewport ().setScrollMode (JViewport.BACKINGSTORE_SCROLL_MODE);
     
        return returnval;
    }
    
    /**
     * ScrollPane of the editbox.
     */
    JScrollPane scrollPane = fn_UpdateScrollBarScrollPolicy ();
    
    /**
     * The name of the element.
     */
    private String s_guiElementName = "";
    
 
    /**
     * Generates all nessessary parameter identifiers for the editbox
     * in the idea of the right version.
     */
	public void fn_initParameters()
    {
        {
            // Later versions insert settings and shift later positions. For example, version 8
            // adds text alignment at 7, which moves return to 8. Versions not listed leave every
            // index at -1.
            switch (version)
            {
                case 0:
                	    PARAM_FUNCTIONTYPE = 0;
                		PARAM_TOOLTIPTEXT = 1;
                		PARAM_HELP_PATH = 2;
                		PARAM_VALUE = 3;
                    break;
                case 1:
                    PARAM_FUNCTIONTYPE = 0;
                    PARAM_TOOLTIPTEXT = 1;
                    PARAM_HELP_PATH = 2;
                    PARAM_ALIASNAME = 3;
                    PARAM_VISIBLE = 4;
                    PARAM_VALUE = 5;
                    break;
                case 2:
                    PARAM_FUNCTIONTYPE = 0;
                    PARAM_TOOLTIPTEXT = 1;
                    PARAM_HELP_PATH = 2;
                    PARAM_VALUE = 3;
                    PARAM_FORMAT = 4;
                    break;
                case 3:
                // Versions 3 and 4 share one layout that adds the password flag.
                case 4:
                    PARAM_FUNCTIONTYPE = 0;
                    PARAM_TOOLTIPTEXT = 1;
                    PARAM_HELP_PATH = 2;
                    PARAM_VALUE = 3;
                    PARAM_FORMAT = 4;
                    PARAM_PASSWORD = 5;
                    break;
                case 5:
                    PARAM_FUNCTIONTYPE = 0;
                    PARAM_TOOLTIPTEXT = 1;
                    PARAM_HELP_PATH = 2;
                    PARAM_VALUE = 3;
                    PARAM_FORMAT = 4;
                    PARAM_PASSWORD = 5;
                    PARAM_FONT = 6;
                    break;
                case 6:
                    PARAM_FUNCTIONTYPE = 0;
                    PARAM_TOOLTIPTEXT = 1;
                    PARAM_HELP_PATH = 2;
                    PARAM_VALUE = 3;
                    PARAM_FORMAT = 4;
                    PARAM_PASSWORD = 5;
                    PARAM_FONT = 6;
                    PARAM_RETURN = 7;
                    PARAM_TEXTMODE = 8;
                    break;
                case 7:
                    PARAM_FUNCTIONTYPE = 0;
                    PARAM_TOOLTIPTEXT = 1;
                    PARAM_HELP_PATH = 2;
                    PARAM_VALUE = 3;
                    PARAM_FORMAT = 4;
                    PARAM_PASSWORD = 5;
                    PARAM_FONT = 6;
                    PARAM_RETURN = 7;
                    PARAM_TEXTMODE = 8;
                    PARAM_SCROLLBAR = 9;
                    break;
                //Neu ab Version 8
                case 8:
                    PARAM_FUNCTIONTYPE = 0;
                    PARAM_TOOLTIPTEXT = 1;
                    PARAM_HELP_PATH = 2;
                    PARAM_VALUE = 3;
                    PARAM_FORMAT = 4;
                    PARAM_PASSWORD = 5;
                    PARAM_FONT = 6;
                    PARAM_TEXT_ALIGNMENT = 7;
                    PARAM_RETURN = 8;
                    PARAM_TEXTMODE = 9;
                    PARAM_SCROLLBAR = 10;
                    break;
                //Neu ab Version 9 
                case 9:
                // Versions 9 and 10 share the layout that adds the context menu name at 3.
                case 10:
                    PARAM_FUNCTIONTYPE = 0;
                    PARAM_TOOLTIPTEXT = 1;
                    PARAM_HELP_PATH = 2;
                    
                    PARAM_CONTEXT_MENU_NAME = 3;
                    PARAM_VALUE = 4;
                    PARAM_FORMAT = 5;
                    PARAM_PASSWORD = 6;
                    PARAM_FONT = 7;
                    PARAM_TEXT_ALIGNMENT = 8;
                    PARAM_RETURN = 9;
                    PARAM_TEXTMODE = 10;
                    PARAM_SCROLLBAR = 11;
                    break;
                //Neu ab Version 11
                case 11:
                    PARAM_FUNCTIONTYPE = 0;
                    PARAM_TOOLTIPTEXT = 1;
                    PARAM_HELP_PATH = 2;
                    
                    PARAM_CONTEXT_MENU_NAME = 3;
                    PARAM_VALUE = 4;
                    PARAM_FORMAT = 5;
                    PARAM_PASSWORD = 6;
                    
                    // In version 11 the layout depends on values: the password flag at 6 and the
                    // style flag decide which later positions exist, so both are read while the
                    // map is being built.
                    isPasswordField = parameterHelper.getBooleanParameter (1, id, null, PARAM_PASSWORD, pageMemory);
                    PARAM_FONT = 7;
                    PARAM_TEXT_ALIGNMENT = 8;
                    PARAM_RETURN = 9;
                    // Password layout: no text mode or scrollbar, so style is at 10 and the blink
                    // block at 11 to 16. Otherwise style is at 12 and the blink block at 13 to 18.
                    // The blink block exists only when style is true.
                    if (isPasswordField == true)
                    {
                    	PARAM_STYLE = 10;
                    	m_bEnhancedStyle = parameterHelper.getBooleanParameter (1, id, null, PARAM_STYLE, pageMemory);                
                        if (m_bEnhancedStyle == true)
                        {
                        	PARAM_BLINK = 11;
                        	PARAM_COLOR_OFF = 12;
                            PARAM_COLOR_ON = 13;
                            PARAM_FONT_COLOR_ON = 14;
                            PARAM_TIME_ON = 15;
                            PARAM_TIME_OFF = 16;
                        	
                        }
                    	
                    }
                    else
                    {
                        PARAM_TEXTMODE = 10;
                        PARAM_SCROLLBAR = 11;
                        PARAM_STYLE = 12;
                    	m_bEnhancedStyle = parameterHelper.getBooleanParameter (1, id, null, PARAM_STYLE, pageMemory);                
                        if (m_bEnhancedStyle == true)
                        {
                        	PARAM_BLINK = 13;
                        	PARAM_COLOR_OFF = 14;
                        	PARAM_COLOR_ON = 15;
                            PARAM_FONT_COLOR_ON = 16;
                        	PARAM_TIME_ON = 17;
                        	PARAM_TIME_OFF = 18;
                        }
                    }

                    break;
            }
        }
        // From version 9 on, a right click may trigger manual operation.
        if (version >= 9)
        {
        	allowRightClickTriggerManualOperation = true;
        }
        
    }

    
    //Best Practice Methods----------------------------------------------------
    
    /**
     * Initializes the editbox.
     */
    @Override
	public void initialize(GeneralStyleInfo styleInfo, PageMemory pmem)
    {
        // The parameter map is built first, so every later read uses the right indexes. The first
        // component is built with the default flags (multi-line, not password), so the style
        // colours have a target before the final class is known.
        pageMemory = pmem;
        fn_initParameters();
        setLayout(new GridLayout(1, 1));
        m_textComponent = fn_getCorrectTextComponent();
        m_textComponent.addKeyListener(this);
        scrollPane.addKeyListener(this);
        m_textComponent.addFocusListener(this);
        if (styleInfo != null)
        {
	        m_textComponent.setBackground(styleInfo.backgroundComponentColor);
	        m_textComponent.setForeground(styleInfo.foregroundComponentColor);
	        m_textComponent.setFont(styleInfo.fontComponent);
        }
        // The style background becomes the blink off colour unless a colour parameter overrides it
        // below.
        m_ColorOff = m_textComponent.getBackground ();
        // With no parameters, the bare component is added without the scroll pane and nothing more
        // is read.
        if (parameterArray.length == 0) 
        {
            if (isPasswordField == false)
            {
                add(m_textComponent);
            } 
            else
            {
                add(m_textComponent);
            }
            return;
        }
        // Colours are read as longs and cast to int. new Color(int) takes the low 24 bits as RGB,
        // and the result is fully opaque.
        if (PARAM_STYLE != -1)
        {
            m_bEnhancedStyle = parameterHelper.getBooleanParameter (1, id, null, PARAM_STYLE, pageMemory);
            if (m_bEnhancedStyle == true)
            {
            	m_bBlink = parameterHelper.getBooleanParameter (1, id, null, PARAM_BLINK, pageMemory);
            	m_ColorOn = new Color ((int) parameterHelper.getLongParameter(1, id, null, PARAM_COLOR_ON, pageMemory));
            	m_FontColorOn = new Color ((int) parameterHelper.getLongParameter(1, id, null, PARAM_FONT_COLOR_ON, pageMemory));
            	m_iTimeOn = (int) parameterHelper.getLongParameter(1, id, null, PARAM_TIME_ON, pageMemory);
            	m_iTimeOff = (int) parameterHelper.getLongParameter(1, id, null, PARAM_TIME_OFF, pageMemory);
            }
            // The off colour index is set only in enhanced layouts. It replaces both the blink off
            // colour and the current background.
            if (PARAM_COLOR_OFF != -1)
            {
            	m_ColorOff = new Color ((int) parameterHelper.getLongParameter(1, id, null, PARAM_COLOR_OFF, pageMemory));
            	m_textComponent.setBackground (m_ColorOff);
            }
        }
        if (PARAM_PASSWORD != -1)
        {
            isPasswordField = parameterHelper.getBooleanParameter (1, id, null, PARAM_PASSWORD, pageMemory);
        }
        // A password forces single-line mode. In single-line mode, newlines already in the text
        // become spaces.
        if (PARAM_TEXTMODE != -1)
        {
            isMultiLine = false;
            if (isPasswordField == false)
            {
                isMultiLine = parameterHelper.getBooleanParameter (1, id, null, PARAM_TEXTMODE, pageMemory);
                if (isMultiLine == false)
                {
                    Rectangle rect = scrollPane.getBounds ();
                    m_textComponent.setText (m_textComponent
                            .getText ().replaceAll ("\n", " "));
                    m_textComponent.setBounds(rect);
                }
            }
        }
        // Second build, now with the final flags. It copies font, colours and listeners from the
        // first component and moves the listeners off it.
        m_textComponent = fn_getCorrectTextComponent();
        // Function type, tooltip and help path are read with no -1 check, because every listed
        // layout defines them.
        functionType = (int) parameterHelper.getLongParameter (1, id, null, PARAM_FUNCTIONTYPE, pageMemory);
        m_textComponent.setToolTipText(parameterHelper.getStringParameter (1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
        addContextMenuHelp(parameterHelper.getStringParameter (1, id, null, PARAM_HELP_PATH, pageMemory), 
                "Help", m_textComponent, id);
        // The raw value is kept in s_areaText and formatted only when it is put into the
        // component.
        s_areaText = parameterHelper.getStringParameter (1, id, null, PARAM_VALUE, pageMemory);
        m_str_DisplayedTextID = getTextID(PARAM_VALUE);
        if (PARAM_FORMAT != -1)
        {
            m_format = parameterHelper.getStringParameter (1, id, null, PARAM_FORMAT, pageMemory);
        }
		// Turns each literal backslash followed by n into a newline. For example, the characters
		// a, \, n, b become a, newline, b. The search restarts from the start until no sequence
		// remains.
		int i = -1; 
		while ((i = s_areaText.indexOf("\\n")) != -1) 
		{ 
		    s_areaText = s_areaText.substring(0, i) + '\n' + s_areaText.substring(i + 2, s_areaText.length()); 
		} 
		m_textComponent.setText(fn_formatValue(s_areaText));
        
		// The caret is set to 0 after the text is set, so the view starts at the top.
		scrollPane.getViewport().add(m_textComponent);
		m_textComponent.setCaretPosition(0);
        if (PARAM_VISIBLE != -1)
        {
            setVisible(parameterHelper.getBooleanParameter (1, id, null, PARAM_VISIBLE, pageMemory));
        }
        // The snapshot name comes from the alias parameter when the version has one, otherwise
        // from the tooltip text.
        if (PARAM_ALIASNAME == -1)
        {
            s_guiElementName = m_textComponent.getToolTipText();
        }
        else
        {
            s_guiElementName = parameterHelper.getStringParameter (1, id, null, PARAM_ALIASNAME, pageMemory);
        }
        // The font string gives font, foreground and the blink off colour in one parameter.
        if (PARAM_FONT != -1)
        {
            String str = parameterHelper.getStringParameter (1, id, null, PARAM_FONT, pageMemory);
            m_font = JMDTFont.fn_createFontByString(str);
            m_textComponent.setFont (m_font);
            m_textComponent.setForeground (m_font.fn_getColor());
            m_FontColorOff = m_font.fn_getColor();
            if (PARAM_TEXT_ALIGNMENT != -1)
            {
	            int iAlignment = (int) parameterHelper.getLongParameter (1, id, null, PARAM_TEXT_ALIGNMENT, pageMemory);
	            m_font.fn_setAlignmentFromXMLFile (iAlignment);
	            // Alignment 0 maps to LEFT, 1 to RIGHT and 2 to CENTER; any other value keeps
	            // LEFT. JPasswordField extends JTextField, so this covers both single-line
	            // variants, while the pane gets alignment through its styles.
	            if (m_textComponent instanceof JTextField)
	            {
	                int iAlignmentJTF = SwingConstants.LEFT;
	                switch (iAlignment)
	                {
	                    case 0:
	                        iAlignmentJTF = SwingConstants.LEFT;
	                        break;
	                    case 1:
	                        iAlignmentJTF = SwingConstants.RIGHT;
	                        break;
	                    case 2:
	                        iAlignmentJTF = SwingConstants.CENTER;
	                        break;
	                }
	                ((JTextField) m_textComponent).setHorizontalAlignment (iAlignmentJTF);
	            }
            
            }

            // Writes the font attributes into every named style of the shared document, and sets
            // each one in turn as the logical style of the paragraph at offset 0. The last style
            // enumerated stays in effect.
            DefaultStyledDocument doc = m_docTextDocument;
            Enumeration<?> enumer = doc.getStyleNames ();
			String name = null;
            Style currentStyle = null;
            while (enumer.hasMoreElements ())
            {
                name = (String) enumer.nextElement ();
                currentStyle = doc.getStyle (name);
                StyleConstants.setFontFamily (currentStyle, m_font.getFamily ());
                StyleConstants.setFontSize (currentStyle, m_font.getSize ());
                StyleConstants.setForeground (currentStyle, m_font.fn_getColor());
                StyleConstants.setUnderline (currentStyle, m_font.fn_isUnderline());
                StyleConstants.setBold (currentStyle, m_font.isBold ());
                StyleConstants.setItalic (currentStyle, m_font.isItalic ());
                if (PARAM_TEXT_ALIGNMENT != -1)
                {
                	StyleConstants.setAlignment (currentStyle, m_font.fn_getAlignmentStyleConstant ());
                }
                doc.setLogicalStyle (0, currentStyle);
            }
        }
        if (PARAM_RETURN != -1)
        {
            m_bReturnBehavior = parameterHelper.getBooleanParameter (1, id, null, PARAM_RETURN, pageMemory);
        }
        // Password fields keep the default NEVER policies. Scrollbar values outside 0 to 3 leave
        // both flags unchanged, and the policy is reapplied either way.
        if (PARAM_SCROLLBAR != -1)
        {
            if (!isPasswordField)
            {
                switch ((int) (parameterHelper.getLongParameter (1, id, null, PARAM_SCROLLBAR, pageMemory)))
                {
                    case SCROLLBAR_NONE:
                        m_bHorizontalScrollbarAuto = false;
                        m_bVerticalScrollbarAuto = false;
                        break;
                    case SCROLLBAR_HORIZONTAL:
                    case SCROLLBAR_VERTICAL:
                    case SCROLLBAR_BOTH:
                        m_bHorizontalScrollbarAuto = true;
                        m_bVerticalScrollbarAuto = true;
                        break;
                }
                fn_UpdateScrollBarScrollPolicy();
            }
        }

        if (PARAM_CONTEXT_MENU_NAME != -1)
        {
            contextMenuName = parameterHelper.getStringParameter (1, id, null, PARAM_CONTEXT_MENU_NAME, pageMemory);
        }
        
		
        // Drops whatever was added earlier and leaves only the borderless scroll pane, sized by
        // the one-cell grid.
        setLayout(new GridLayout(1, 1));
        removeAll();
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        add(scrollPane);  
        
    }

    
    
    /**
     * Initializes the language of the element.
     */
    @Override
	public void initLanguage()
    {
        // The parameter map is rebuilt before reading, so a version-11 layout is resolved again.
        // Value and name are reloaded only when changed is false, so user or remote edits survive
        // a language switch.
        fn_initParameters();
        m_textComponent.setToolTipText(parameterHelper.getStringParameter (1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
        addContextMenuHelp(parameterHelper.getStringParameter (1, id, null, PARAM_HELP_PATH, pageMemory), 
                "Help", m_textComponent, id);
        if (changed == false)
        {
            // replace does the same backslash-n to newline conversion as the loop in initialize,
            // in one pass.
            s_areaText = parameterHelper.getStringParameter (1, id, null, PARAM_VALUE, pageMemory).replace ("\\n", "\n");
            if (PARAM_ALIASNAME == -1)
            {
                s_guiElementName = m_textComponent.getToolTipText();
            }
            else
            {
                s_guiElementName = parameterHelper.getStringParameter (1, id, null, PARAM_ALIASNAME, pageMemory);
            }
	        m_textComponent.setText(fn_formatValue(s_areaText));
        }
        // The scroll pane is added again with an empty border, as at the end of initialize.
        m_textComponent.setCaretPosition (0);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        add(scrollPane);
    }

    /**
     * Sets the GUI dimension of the editbox.
     */
    @Override
	public void setGUIDimension(int x, int y, int i_width, int i_height, double factorWidth, double factorHeight)
    {
        // Only the scroll pane is resized; position and scale factors are ignored here.
        scrollPane.setSize (i_width, i_height);
    }
    
    /**
     * Gets a GUI object of the editbox.
     */
    @Override
	public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int i_hash, long l_time, String key, int hashCode)
    {
        // A positive index is compared with the PARAM_ fields in order. Unused fields are -1 and
        // never match, and an index that matches none leaves the value null. Example: in version
        // 8, index 3 returns the current text.
        String s_value = null;
        
        if (i_hash > 0) 
        {
            if (i_hash == PARAM_VALUE) 
            {
                if (m_textComponent == null || m_textComponent.getText() == null) 
                {
                    s_value = "0";
                }
                else
                {
                	s_value = m_textComponent.getText();
                }
            }
            else if (i_hash == PARAM_PASSWORD)
            {
                s_value = isPasswordField ? "1" : "0";
            }
            else if (i_hash == PARAM_FORMAT)
            {
            	s_value = m_format;
            }
            else if (i_hash == PARAM_BLINK)
            {
            	s_value = m_bBlink == true ? "1" : "0";
            }
            else if (i_hash == PARAM_COLOR_ON)
            {
            	// Colours are sent as a signed ARGB int; opaque red (255, 0, 0) gives -65536.
            	s_value = String.valueOf (m_ColorOn.getRGB ());
            }
            else if (i_hash == PARAM_COLOR_OFF)
            {
            	s_value = String.valueOf (m_ColorOff.getRGB ());
            }
            else if (i_hash == PARAM_FONT_COLOR_ON)
            {
            	s_value = String.valueOf (m_FontColorOn.getRGB ());
            }
            else if (i_hash == PARAM_TIME_ON)
            {
            	s_value = String.valueOf (m_iTimeOn);
            }
            else if (i_hash == PARAM_TIME_OFF)
            {
            	s_value = String.valueOf (m_iTimeOff);
            }
            
        } 
        else
        {
        	// Zero and negative indexes: -1 is x, -2 is y and 0 is the text. Up to version 9, -4
        	// is height and -3 is width; later versions swap these two. Any other index gives "0".
        	if (version <= 9)
        	{
	            switch (i_hash) 
	            {
	                case -4:
	                    s_value = String.valueOf(getBounds().height);
	                    break;
	                case -3:
	                    s_value = String.valueOf(getBounds().width);
	                    break;
	                case -2:
	                    s_value = String.valueOf(getBounds().y);
	                    break;
	                case -1:
	                    s_value = String.valueOf(getBounds().x);
	                    break;
	                case 0:
	                    if (m_textComponent == null || m_textComponent.getText() == null) {
	                        s_value = "0";
	                    } 
	                    else
	                    {
	                        s_value = m_textComponent.getText();
	                    }
	                    break;
	                default:
	                    s_value = "0";
	                    break;
	            }
        	}
        	else
        	{
	            switch (i_hash) 
	            {
	                case -4:
	                    s_value = String.valueOf(getBounds().width);
	                    break;
	                case -3:
	                    s_value = String.valueOf(getBounds().height);
	                    break;
	                case -2:
	                    s_value = String.valueOf(getBounds().y);
	                    break;
	                case -1:
	                    s_value = String.valueOf(getBounds().x);
	                    break;
	                case 0:
	                    if (m_textComponent == null || m_textComponent.getText() == null) {
	                        s_value = "0";
	                    } 
	                    else
	                    {
	                        s_value = m_textComponent.getText();
	                    }
	                    break;
	                default:
	                    s_value = "0";
	                    break;
	            }
        	}
        }
        // Coordinates, index, time and key are echoed back; the last argument is 0 rather than the
        // hashCode parameter.
        JMDTGuiObject guiObject = new JMDTGuiObject(d_x, d_y, d_z, i_hash, l_time, key, 0);
        guiObject.setValue(s_value);
        return guiObject;
    }

    
    /**
     *  Sets a GUI object of the editbox.<br>
     *  This is for changing the values in the GUIs.
     */
    @Override
	public void setGUIObject(JMDTGuiObject guiObject)
    {
        // Positive indexes are compared with the PARAM_ fields. Zero and negative indexes are
        // handled as geometry or text by checkAppearance.
        int nHash = guiObject.getIndex();
        if (nHash > 0)
        {
            // Turning the password flag on first strips newlines, because a password field is
            // single-line. The component is then rebuilt and swapped into the viewport with the
            // old bounds. Alignment is reapplied because a new JTextField starts left-aligned.
            if (nHash == PARAM_PASSWORD) 
            {
                if (guiObject.getInt() == 1)
                {
                    isPasswordField = true;
                    m_textComponent.setText (m_textComponent.getText ().replaceAll ("\n", ""));
                } 
                else
                {
                    isPasswordField = false;
                }
                Rectangle rect = scrollPane.getBounds ();
                scrollPane.getViewport().remove (m_textComponent);
                m_textComponent = fn_getCorrectTextComponent ();
                scrollPane.getViewport ().add (m_textComponent);
                fn_UpdateScrollBarScrollPolicy();
                scrollPane.setBounds (rect);
                m_textComponent.setBounds (rect);
                if (PARAM_TEXT_ALIGNMENT != -1)
                {
                    int iAlignment = (int) parameterHelper.getLongParameter (1, id, null, PARAM_TEXT_ALIGNMENT, pageMemory);
                    if (m_textComponent instanceof JTextField)
                    {
	                    int iAlignmentJTF = SwingConstants.LEFT;
	                    switch (iAlignment)
	                    {
	                        case 0:
	                            iAlignmentJTF = SwingConstants.LEFT;
	                            break;
	                        case 1:
	                            iAlignmentJTF = SwingConstants.RIGHT;
	                            break;
	                        case 2:
	                            iAlignmentJTF = SwingConstants.CENTER;
	                            break;
	                    }
	                    ((JTextField) m_textComponent).setHorizontalAlignment (iAlignmentJTF);
                    }
                }
                repaint ();
            } 
            else if (nHash == PARAM_VALUE)
            {
                // Applied only when the text differs. The value is formatted, then loses its
                // newlines in single-line or password mode. Setting changed stops initLanguage
                // from overwriting it.
                if (m_textComponent.getText().equals(guiObject.getString()) == false)
                {
                    s_areaText = guiObject.getString();
                    s_areaText = fn_formatValue(s_areaText);
                    if (isMultiLine == false || isPasswordField == true)
                            s_areaText = s_areaText.replaceAll("\n", "");
                    m_textComponent.setText(s_areaText);
                    m_str_DisplayedTextID = null;
                    changed = true;
                    repaint ();
                }
            }
            else if (nHash == PARAM_FORMAT)
            {
                m_format = guiObject.getString();
            }
            else 
            {
            	if (m_bEnhancedStyle == true)
            	{
            		// Blink settings are matched at their parameter index plus 2. For example, in
            		// the version-11 non-password layout PARAM_BLINK is 13, so index 15 toggles
            		// blinking. The checks are separate ifs, so each runs even after an earlier
            		// one matched.
            		int iParamInizial = 2;
            		if (nHash == PARAM_BLINK + iParamInizial)
            		{
                        if (m_bBlink != guiObject.getBoolean ())
                        {
                        	m_bBlink = guiObject.getBoolean ();
                        	m_blink.setBlinking (m_bBlink);
                        	repaint ();
                        }
            		}
                    if (nHash == PARAM_COLOR_ON + iParamInizial)
                    {
                    	// new Color(int) uses the low 24 bits and makes the colour opaque; the
                    	// helper and the stored field get the same object.
                    	Color color = new Color (guiObject.getInt ());
                    	m_blink.setBackgroundColorOn (color);
                    	m_ColorOn = color;
                    }
                    if (nHash == PARAM_COLOR_OFF + iParamInizial)
                    {
                    	Color color = new Color (guiObject.getInt ());
                    	m_blink.setBackgroundColorOff (color);
                    	m_ColorOff = color;
                    }
                    if (nHash == PARAM_FONT_COLOR_ON + iParamInizial)
                    {
                    	Color color = new Color (guiObject.getInt ());
                    	m_blink.setForegroundColorOn (color);
                    	m_FontColorOn = color;
                    }
                    if (nHash == PARAM_TIME_ON + iParamInizial)
                    {
                    	m_blink.setOnTime (guiObject.getInt ());
                    	m_iTimeOn = guiObject.getInt ();
                    }
                    if (nHash == PARAM_TIME_OFF + iParamInizial)
                    {
                    	m_blink.setOffTime (guiObject.getInt ());
                    	m_iTimeOff = guiObject.getInt ();
                    }
            	}
            }
        }
        else
        {
            // Geometry and the plain text at index 0 are handled here.
            checkAppearance(guiObject);
        }
    }
    
    /**
     * Focus events need no handling; the class registers only because it implements FocusListener.
     */
    @Override
	public void focusGained(FocusEvent e) 
    { 
    }
    
    @Override
	public void focusLost(FocusEvent e) 
    {
	}

    private void checkAppearance (JMDTGuiObject postionGuiObject)
    {
        // Each case changes the bounds only when the value differs. Width and height also resize
        // the text component and the scroll pane. Index 0 sets the text like PARAM_VALUE, but
        // keeps newlines.
        Rectangle rectangle = getBounds();
        // The meaning of -4 and -3 swaps after version 9, matching getGuiObject, so values read
        // there can be written back unchanged.
        if (version <= 9)
        {
            switch (postionGuiObject.getIndex())
            {
                case -4:
                    int i_newHeight = postionGuiObject.getInt();
                    if (rectangle.height != i_newHeight)
                    {
                        rectangle.height = i_newHeight;
                        m_textComponent.setSize (rectangle.width,  i_newHeight);
                        scrollPane.setSize (rectangle.width, i_newHeight);
                        setBounds (rectangle);
                    }
                    break;
                case -3:
                    int i_newWidth = postionGuiObject.getInt();
                    if (i_newWidth != rectangle.width) 
                    {
                        rectangle.width = i_newWidth;
                        m_textComponent.setSize (i_newWidth,  rectangle.height);
                        scrollPane.setSize (i_newWidth, rectangle.height);
                        setBounds (rectangle);
                    }
                    break;
                case -2:
                    int i_newY = postionGuiObject.getInt();
                    if (i_newY != rectangle.y) {
                        rectangle.y = i_newY;
                        setBounds(rectangle);
                    }
                    break;
                case -1:
                    int i_newX = postionGuiObject.getInt();
                    if (i_newX != rectangle.x) 
                    {
                        rectangle.x = i_newX;
                        setBounds(rectangle);
                    }
                    break;
                case 0:
                    if (m_textComponent.getText().equals(postionGuiObject.getString()) == false)
                    {
                        s_areaText = postionGuiObject.getString();
                        m_textComponent.setText(fn_formatValue(s_areaText));
                        m_str_DisplayedTextID = null;
                        changed = true;
                    }
                    break;
            }
        }
        else
        {
            switch (postionGuiObject.getIndex())
            {
                case -4:
                    int i_newWidth = postionGuiObject.getInt();
                    if (i_newWidth != rectangle.width) 
                    {
                        rectangle.width = i_newWidth;
                        m_textComponent.setSize (i_newWidth,  rectangle.height);
                        scrollPane.setSize (i_newWidth, rectangle.height);
                        setBounds (rectangle);
                    }
                    break;
                case -3:
                    int i_newHeight = postionGuiObject.getInt();
                    if (rectangle.height != i_newHeight)
                    {
                        rectangle.height = i_newHeight;
                        m_textComponent.setSize (rectangle.width,  i_newHeight);
                        scrollPane.setSize (rectangle.width, i_newHeight);
                        setBounds (rectangle);
                    }
                    break;
                case -2:
                    int i_newY = postionGuiObject.getInt();
                    if (i_newY != rectangle.y) {
                        rectangle.y = i_newY;
                        setBounds(rectangle);
                    }
                    break;
                case -1:
                    int i_newX = postionGuiObject.getInt();
                    if (i_newX != rectangle.x) 
                    {
                        rectangle.x = i_newX;
                        setBounds(rectangle);
                    }
                    break;
                
                case 0:
                    if (m_textComponent.getText().equals(postionGuiObject.getString()) == false)
                    {
                        s_areaText = postionGuiObject.getString();
                        m_textComponent.setText(fn_formatValue(s_areaText));
                        m_str_DisplayedTextID = null;
                        changed = true;
                    }
                    break;

            }
        }
    }
    
	@Override
	public void keyPressed (KeyEvent e)
	{
    	// Compares the key's display text with "Tabulator", ignoring case, and moves focus on a
    	// match. This listener also gets keys from password and single-line fields, which do not
    	// filter Tab themselves.
    	if ("Tabulator".equalsIgnoreCase (KeyEvent.getKeyText (e.getKeyCode ())))
    	{
    		m_textComponent.transferFocus ();
    	}
		// When the return parameter is true, Enter sends a message whose value is
		// parameterElementIndex, with -1 coordinates and index 0.
		if (m_bReturnBehavior == true && e.getKeyCode () == KeyEvent.VK_ENTER)
		{
	        JMDTGuiObject guiObject = new JMDTGuiObject (-1, -1, -1, 0, 0, null, 0);
	        guiObject.setValue (parameterElementIndex);
	        fireMDTGUIMessage (guiObject);
		}
	}

	@Override
	public void keyReleased (KeyEvent e){}

	@Override
	public void keyTyped (KeyEvent e){}
	
	@Override
	protected void dispose() 
	{
        // After this the component and scroll pane references are null, so any later call that
        // uses them throws a NullPointerException.
        m_textComponent.removeKeyListener(this);
        scrollPane.removeKeyListener(this);
	    scrollPane.removeAll();
        m_textComponent = null;
        scrollPane = null;
        removeAll ();
	}

    @Override
	public String getStringForSnapshot()
    {
        // The result has the form Editbox(<formatted name>),<current text>. The name field keeps
        // the formatted form for later calls.
        s_guiElementName = formatGuiElementName(s_guiElementName);
        return "Editbox("+s_guiElementName+"),"+ m_textComponent.getText();
    }
    
    /**
     * Formats the value by the MDTFormat.
     * @param text Is the text which will be formated.
     * @return the formated String
     */
    public String fn_formatValue(String text)
    {
        // Returns the text unchanged when the version has no format parameter, or when the format
        // or the text is empty. Otherwise the text is the only argument passed to
        // MDTFormatter.format.
        if (PARAM_FORMAT == -1)
        {
            return text;
        }
        Object[] arrData = new Object[1];
        arrData[0] = text;
        String strFormat = m_format;
        String strFormated;
        if (strFormat.equals("") || text.equals(""))
        {
            strFormated = text;
        }
        else
        {
            strFormated = MDTFormatter.format(strFormat, arrData);
        }
        return strFormated;
    }

    @Override
	public void componentHidden (ComponentEvent e){}

    @Override
	public void componentMoved (ComponentEvent e){}

    @Override 
	public void componentResized (ComponentEvent e)
    {
        // Acts only when automatic horizontal scrolling is on. The bar is shown whenever the text
        // component is wider than the scroll pane, except for a password, and hidden otherwise.
        if (m_bHorizontalScrollbarAuto == true)
        {
            if (m_textComponent.getWidth() > scrollPane. getWidth()
                    && isPasswordField == false)
            {
                scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            }
            else
            {
                scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            }
        }
        

    }

    @Override
	public void componentShown (ComponentEvent e){}

    @Override
	protected String getDisplayedTextID()
    {
        // Null once the text has been replaced from outside, otherwise the text ID of the value
        // parameter.
        return m_str_DisplayedTextID;
    }
    
    @Override
	protected String getDisplayedValue()
    {
        return m_textComponent.getText();
    }
    
    @Override
	public void setEnabled(boolean value)
    {
        // Enabling restores the configured off background. Disabling shows a fixed near-white
        // background (250, 250, 250), whatever the style.
        if (value)
        {
            m_textComponent.setBackground(m_ColorOff);
        }
        else
        {
            m_textComponent.setBackground (new Color (250,250,250));
        }
        super.setEnabled (value);
    }
    
     public void print()
     throws PrinterException
     {
         // Prints through JTextComponent.print, which opens the print dialog. Nothing happens once
         // the component has been disposed.
         if (m_textComponent != null)
         {
             m_textComponent.print ();
         }
     }

     
}
