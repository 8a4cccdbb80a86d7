/*
 * A read-only label that shows one text value in a JTextPane, configured from an indexed parameter
 * list whose layout depends on the inherited version. fn_initParameters turns the version into
 * parameter positions, with -1 meaning absent. The initialize methods then read those positions
 * through parameterHelper to set text, border, style, font and alignment. At run time getGuiObject
 * and setGUIObject exchange the value and the geometry by index, and fn_formatValue runs whenever
 * text is set. The changed flag set by checkAppearance stops initLanguage from overwriting a value
 * that was pushed in from outside.
 */
package MDT.GUI;

import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;
import MDT.Helper.GUI.JMDTScrollPane;
import MDT.Helper.GUI.RoundedRectangleBorder;
import MDT.Helper.MDTFormatter;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;
import MDT.Shortcuts.ShortcutManagement;
import MDT.Wrapper.JMDTFont;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;


/*CLASS************************************************************************************************************************************************************************************
 *    DESCRIPTION
 *******************************************************************************************************************************************************************************************
 *                Basic Label to display a text field
 *                Supports tool tip, alias name and different fonts
 *
 *                VALUE
 *                Value of the label text field                                 PARAM_VALUE
 *
 *                SHOW BORDER
 *                Show border (false/true)                                      PARAM_SHOW_BORDER
 *
 *                FORMAT                                        OPTIONAL
 *                Formating of the value                                        PARAM_FORMAT
 *
 ******************************************************************************************************************************************************************************************/
public final class JMDTLabel extends JMDTAbstractGuiElement
    implements FocusListener {
    private static final long serialVersionUID = 2358188329233616176L;

    //************************************************************************************************************************************************************************************//
    // Index of XML file parameter
    //************************************************************************************************************************************************************************************//
    private int PARAM_FUNCTIONTYPE = -1;
    /**
     * Each PARAM_ field holds the position of a parameter in the element's parameter list for the
     * current version. A value of -1 means this version has no such parameter, and the optional
     * ones are only read after a -1 check.
     */
    private int PARAM_TOOLTIPTEXT = -1;
    private int PARAM_HELP_PATH = -1;
    private int PARAM_VALUE = -1;
    private int PARAM_FORMAT = -1;
    private int PARAM_SHOW_BORDER = -1;
    private int PARAM_VISIBLE = -1;
    private int PARAM_ALIASNAME = -1;
    private int PARAM_FONT = -1;
    private int PARAM_TEXT_ALIGNMENT = -1;
    private int PARAM_STYLE = -1;
    // Contextmenu from XML File definition - normal name of the menu from XML file
    private int PARAM_CONTEXT_MENU_NAME = -1;
    //************************************************************************************************************************************************************************************//
    // Slot reception information
    //************************************************************************************************************************************************************************************//
    private String m_str_DisplayedTextID = null;

    //************************************************************************************************************************************************************************************//
    // Function private variables
    //************************************************************************************************************************************************************************************//
    // View value of label
    private String s_areaText = "";
    // Showe border of label
    private boolean b_showBorder = false;
    // Flag for style, if style false then is original swing is default true
    private boolean m_bStyleEnhanced = true;
    // Border data
    private int m_iRoundedCorner = 8;

    // JTextPane element for Labelfield
    private final JTextPane jTextPane = new JTextPane() {
            private static final long serialVersionUID = 1L;

            // Swing calls createToolTip when it shows a tip. Returning a JMDTMultilineToolTip
            // makes this pane's tooltips use that class instead of the default JToolTip.
            public JToolTip createToolTip() {
                JToolTip tip;
                tip = new JMDTMultilineToolTip();

                return tip;
            }

            // With the enhanced style, antialiasing is switched on only around the superclass
            // painting and the earlier hint is then put back, so the shared Graphics keeps its
            // setting for whatever paints after the pane. With plain Swing style the pane paints
            // unchanged.
            protected void paintComponent(final Graphics g) {
                if (m_bStyleEnhanced) {
                    Object originalAntialiasingValue = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                    ((Graphics2D) g).addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON));
                    super.paintComponent(g);
                    ((Graphics2D) g).addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, originalAntialiasingValue));
                } else {
                    super.paintComponent(g);
                }
            }
        };
    
    /**
     * Both scroll bar policies are NEVER, so text larger than the pane is clipped, not scrollable.
     */
    JScrollPane scrollPane = new JMDTScrollPane(jTextPane,ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    private String s_guiElementName = "";
    /**
     * Set only when the version has a font parameter (version 4 and up). It stays null otherwise.
     */
    JMDTFont m_font = null;
    
    /**
     * Hands the inner text pane, rather than this panel or the scroll pane, to the base-class
     * hook.
     */
    protected JComponent getBaseComponent(){
        return jTextPane;
    }

    //************************************************************************************************************************************************************************************//
    // Name: fn_initParameters
    // Description: Initialisation of the parameters depending on modul version
    //************************************************************************************************************************************************************************************//
    public void fn_initParameters() {
        // Maps the version to parameter positions. For example, version 5 puts FONT at 3,
        // TEXT_ALIGNMENT at 4 and VALUE at 5. Version 0 defines only five parameters, so FORMAT
        // stays -1 and fn_formatValue returns text unchanged. The method is called again by both
        // initialize methods and by initLanguage, and gives the same result each time for the same
        // version.
        switch (version) {
        case 0:
            PARAM_FUNCTIONTYPE = 0;
            PARAM_TOOLTIPTEXT = 1;
            PARAM_HELP_PATH = 2;
            PARAM_VALUE = 3;
            PARAM_SHOW_BORDER = 4;
            break;

        case 1:
            PARAM_FUNCTIONTYPE = 0;
            PARAM_TOOLTIPTEXT = 1;
            PARAM_HELP_PATH = 2;
            PARAM_ALIASNAME = 3;
            PARAM_VISIBLE = 4;
            PARAM_VALUE = 5;
            PARAM_SHOW_BORDER = 6;
            break;

        case 2:
        // Versions 2 and 3 share one parameter layout.
        case 3:
            PARAM_FUNCTIONTYPE = 0;
            PARAM_TOOLTIPTEXT = 1;
            PARAM_HELP_PATH = 2;
            PARAM_VALUE = 3;
            PARAM_SHOW_BORDER = 4;
            PARAM_FORMAT = 5;
            break;

        case 4:
            PARAM_FUNCTIONTYPE = 0;
            PARAM_TOOLTIPTEXT = 1;
            PARAM_HELP_PATH = 2;
            PARAM_FONT = 3;
            PARAM_VALUE = 4;
            PARAM_SHOW_BORDER = 5;
            PARAM_FORMAT = 6;
            break;

        case 5:
            PARAM_FUNCTIONTYPE = 0;
            PARAM_TOOLTIPTEXT = 1;
            PARAM_HELP_PATH = 2;
            PARAM_FONT = 3;
            PARAM_TEXT_ALIGNMENT = 4;
            PARAM_VALUE = 5;
            PARAM_SHOW_BORDER = 6;
            PARAM_FORMAT = 7;
            break;

        case 6:
        // Versions 6 and 7 share a parameter layout, but getGuiObject and checkAppearance still
        // treat them differently: from version 7 on, indices -4 and -3 mean width and height
        // instead of height and width.
        case 7:
            PARAM_FUNCTIONTYPE = 0;
            PARAM_TOOLTIPTEXT = 1;
            PARAM_HELP_PATH = 2;
            PARAM_FONT = 3;
            PARAM_TEXT_ALIGNMENT = 4;
            PARAM_VALUE = 5;
            PARAM_SHOW_BORDER = 6;
            PARAM_FORMAT = 7;
            PARAM_CONTEXT_MENU_NAME = 8;
            break;

        case 8:
            // Adds the style parameter
            PARAM_FUNCTIONTYPE = 0;
            PARAM_TOOLTIPTEXT = 1;
            PARAM_HELP_PATH = 2;
            PARAM_FONT = 3;
            PARAM_TEXT_ALIGNMENT = 4;
            PARAM_VALUE = 5;
            PARAM_SHOW_BORDER = 6;
            PARAM_FORMAT = 7;
            PARAM_CONTEXT_MENU_NAME = 8;
            PARAM_STYLE = 9;
            break;

        // An unknown version leaves every index at -1. The optional parameters are then skipped,
        // but the unconditional reads in initialize still pass -1 as the position.
        default:
            break;
        }

        ///////////////////////////////////////
        // Activate contextmenu to trigger manual operation
        if (version >= 6) {
            // Applies to every version from 6 upward, including versions above 8 that fell into
            // the default case and so have no parameter positions.
            allowRightClickTriggerManualOperation = true;
        }
    }

    /**
     * Initialisation has three parameters:
     *
     * Content = Label content
     * Width = Width of Label
     * Height = Height of Label
     *
     */
    public void initialize(String s_content, int i_width, int i_height) {
    	// This overload uses no page memory. fn_initParameters must run first because
    	// fn_formatValue checks PARAM_FORMAT.
    	fn_initParameters();
        // The shortcut manager singleton receives the pane's key events. dispose removes it again.
        jTextPane.addKeyListener(ShortcutManagement.getInstance());

        s_areaText = s_content;
        jTextPane.setText(fn_formatValue(s_areaText));

        jTextPane.setEditable(false);
        // The pane is disabled so it takes no input. Swing then paints text in the disabled text
        // color, which is why that color is set to the foreground below to avoid a greyed look.
        jTextPane.setEnabled(false);

        jTextPane.setSize(i_width, i_height);
        scrollPane.setSize(i_width, i_height);
        // The pane is placed at 0,0 inside the scroll pane, with the same size as the scroll pane.
        jTextPane.setBounds(0, 0, i_width, i_height);

        
        jTextPane.setBackground(getBackground());
        jTextPane.setForeground(getForeground());
        jTextPane.setDisabledTextColor(getForeground());
        jTextPane.setFont(getFont());

        scrollPane.setBackground(getBackground());
        scrollPane.setForeground(getForeground());

        scrollPane.add(jTextPane);
        // The caret goes to the start so the visible part shows the beginning of the text.
        jTextPane.setCaretPosition(0);
        // Adding to the viewport makes the pane the scroll pane's view. A Swing component has only
        // one parent, so this replaces the plain add on the line before.
        scrollPane.getViewport().add(jTextPane);
        
        // In this overload the scroll pane, not the bare text pane, is what this panel holds.
        add(scrollPane);
    }

    //************************************************************************************************************************************************************************************//
    // Name: initialize
    // Description: Initialisation of the panel
    //************************************************************************************************************************************************************************************//
    public void initialize(GeneralStyleInfo styleInfo, PageMemory pmem) {
        ///////////////////////////////////////////////////////////////
        // Store reference of page memoy
        pageMemory = pmem;

        ///////////////////////////////////////////////////////////////
        // Create pointer for parameter depending on version
        fn_initParameters();

        ///////////////////////////////////////////////////////////////
        // Set no layout manager of this component
        setLayout(null);

        ///////////////////////////////////////////////////////////////
        // Add shortcut manager support for keylistener
        jTextPane.addKeyListener(ShortcutManagement.getInstance());

        ///////////////////////////////////////////////////////////////
        // JTextPane not editable
        jTextPane.setEditable(false);

        ///////////////////////////////////////////////////////////////
        // Focus listener on textfield
        jTextPane.addFocusListener(this);

        // The style info is optional. Even when it is given, the scroll pane takes this panel's
        // own colors, not the style colors.
        if (styleInfo != null){
            jTextPane.setBackground(styleInfo.backgroundComponentColor);
            jTextPane.setForeground(styleInfo.foregroundComponentColor);
            jTextPane.setFont(styleInfo.fontComponent);
            // The selected text color equals the background.
            jTextPane.setSelectedTextColor(styleInfo.backgroundComponentColor);
            scrollPane.setBackground(getBackground());
            scrollPane.setForeground(getForeground());
        }
        
        // A bold version of whatever font is current, keeping its name and size: the style font if
        // one was given, otherwise the pane's default. A font parameter further down replaces it.
        Font standardFont = new Font(jTextPane.getFont().getFontName(),Font.BOLD,jTextPane.getFont().getSize());
        jTextPane.setFont(standardFont);
        
        ///////////////////////////////////////////////////////////////
        // No parameter set, so don't care for other stuff, add the element and looks good by default properties
        if (parameterArray.length == 0) {
            // Without parameters the pane gets an etched border and is added directly. None of the
            // parameter reads below happen, so the indices are never used on this path.
            jTextPane.setBorder(BorderFactory.createEtchedBorder());
            add(jTextPane);
            return;
        }

        ///////////////////////////////////////////////////////////////
        // Function type
        functionType = (int) parameterHelper.getLongParameter(1, id, null, PARAM_FUNCTIONTYPE, pageMemory);

        ///////////////////////////////////////////////////////////////
        // Tooltiptext and Helptext
        jTextPane.setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
        // Registers a "Help" context menu entry on the pane, using the help path parameter.
        addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", jTextPane, id);

        ///////////////////////////////////////////////////////////////
        // Flag if border should be shown
        b_showBorder = parameterHelper.getBooleanParameter(1, id, null, PARAM_SHOW_BORDER, pageMemory);

        ///////////////////////////////////////////////////////////////
        // Value parameter
        s_areaText = parameterHelper.getStringParameter(1, id, null, PARAM_VALUE, pageMemory);
        // Keeps the text ID of the value parameter. checkAppearance clears it once the value is
        // replaced from outside, so getDisplayedTextID then returns null.
        m_str_DisplayedTextID = getTextID(PARAM_VALUE);
        jTextPane.setText(fn_formatValue(s_areaText));

        ///////////////////////////////////////////////////////////////
        // Flag for enhanced style
        if (PARAM_STYLE != -1) {
            // Only version 8 has a style parameter. All other versions keep the enhanced default
            // of true.
            m_bStyleEnhanced = parameterHelper.getBooleanParameter(1, id, null, PARAM_STYLE, pageMemory);
        }

        ///////////////////////////////////////////////////////////////
        // Show rectangular for element or widthout
        if (b_showBorder) {
            // A shown border becomes a rounded rectangle with corner 8 and status 1 under the
            // enhanced style, or an etched border otherwise. With no border, both the scroll pane
            // and the pane have theirs cleared.
            if (m_bStyleEnhanced) {
                RoundedRectangleBorder border = new RoundedRectangleBorder();
                border.setRoundedCorner(m_iRoundedCorner);
                border.setStatus(1);
                jTextPane.setBorder(border);
            } else {
                jTextPane.setBorder(BorderFactory.createEtchedBorder());
            }
        } else {
            scrollPane.setBorder(null);
            jTextPane.setBorder(null);
        }

        ///////////////////////////////////////////////////////////////
        // Put the text pane into the scroll pane, transparent background
        scrollPane.add(jTextPane);
        scrollPane.getViewport().add(jTextPane);
        // Both the pane and the scroll pane are non-opaque, so this panel's background shows
        // through.
        jTextPane.setOpaque(false);
        scrollPane.setOpaque(false);

        ///////////////////////////////////////////////////////////////
        // Display the element or not
        if (PARAM_VISIBLE != -1) {
            // Only version 1 has a visibility parameter. Other versions leave the visibility
            // unchanged.
            setVisible(parameterHelper.getBooleanParameter(1, id, null, PARAM_VISIBLE, pageMemory));
        }

        ///////////////////////////////////////////////////////////////
        // Alias name of element
        if (PARAM_ALIASNAME == -1) {
            // Without an alias parameter, the tooltip text serves as the element name in
            // getStringForSnapshot.
            s_guiElementName = jTextPane.getToolTipText();
        } else {
            s_guiElementName = parameterHelper.getStringParameter(1, id, null, PARAM_ALIASNAME, pageMemory);
        }

        if (PARAM_FONT != -1) {
            // Builds a font object from the font parameter and lets it format the text pane.
            String strdesc = parameterHelper.getStringParameter(1, id, null, PARAM_FONT, pageMemory);
            m_font = JMDTFont.fn_createFontByString(strdesc);
            m_font.fn_formatTextComponent(jTextPane);
        }
        
        ///////////////////////////////////////////////////////////////
        // Font definition
        if (PARAM_FONT != -1) {
            // Reads the same font parameter again and puts the new font object into m_font. That
            // object sets the pane's font and foreground and, below, every style of the document.
            String str = parameterHelper.getStringParameter(1, id, null, PARAM_FONT, pageMemory);
            m_font = JMDTFont.fn_createFontByString(str);
            jTextPane.setFont(m_font);
            jTextPane.setForeground(m_font.fn_getColor());

            // The text is saved before the styles change and written back after setDocument, so
            // the content is re-inserted under the updated styles.
            String backup = jTextPane.getText();
            ///////////////////////////////////////////////////////////////
            // Setting of the alignment
            if (PARAM_TEXT_ALIGNMENT != -1) {
                int iAlignment = (int) parameterHelper.getLongParameter(1, id, null, PARAM_TEXT_ALIGNMENT, pageMemory);
                // The alignment is stored in the font object and read back through
                // fn_getAlignmentStyleConstant inside the style loop.
                m_font.fn_setAlignmentFromXMLFile(iAlignment);
            }

            // Get style document
            
            DefaultStyledDocument doc = (DefaultStyledDocument) jTextPane.getDocument();

            // Each named style of the document gets the font's family, size, color, underline,
            // bold and italic settings, plus the alignment when that parameter exists. Each one in
            // turn becomes the logical style of the paragraph at offset 0, so the last style
            // enumerated is the one that stays.
            Enumeration<?> enumer = doc.getStyleNames();
            Style currentStyle = null;
            while (enumer.hasMoreElements()) {
                currentStyle = doc.getStyle((String) enumer.nextElement());
                StyleConstants.setFontFamily(currentStyle, m_font.getFamily());
                StyleConstants.setFontSize(currentStyle, m_font.getSize());
                StyleConstants.setForeground(currentStyle, m_font.fn_getColor());
                StyleConstants.setUnderline(currentStyle, m_font.fn_isUnderline());
                StyleConstants.setBold(currentStyle, m_font.isBold());
                StyleConstants.setItalic(currentStyle, m_font.isItalic());
                if (PARAM_TEXT_ALIGNMENT != -1) {
                    StyleConstants.setAlignment(currentStyle, m_font.fn_getAlignmentStyleConstant());
                }
                doc.setLogicalStyle(0, currentStyle);
            }
            jTextPane.setDocument(doc);
            jTextPane.setCaretPosition(0);
            jTextPane.setText(backup);
        }

        if (PARAM_CONTEXT_MENU_NAME != -1) {
            // Only versions 6 and later have a context menu name parameter.
            contextMenuName = parameterHelper.getStringParameter(1, id, null, PARAM_CONTEXT_MENU_NAME, pageMemory);
        }
                
        // The pane is added to this panel directly, which moves it out of the viewport because a
        // component has only one parent. On this path the scroll pane is never added to the panel.
        add(jTextPane);
    }

    //************************************************************************************************************************************************************************************//
    // Name: initLanguage
    // Description: Inits languages dependend status, tooltip
    //************************************************************************************************************************************************************************************//
    public void initLanguage() {
        // Re-reads the language-dependent tooltip and help text. The value is reloaded only while
        // changed is false, so a value set by checkAppearance survives a language switch.
        fn_initParameters();
        ///////////////////////////////////////////////////////////////
        // Tooltiptext and Helptext
        jTextPane.setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
        addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", jTextPane, id);

        if (!changed) {
            s_areaText = parameterHelper.getStringParameter(1, id, null, PARAM_VALUE, pageMemory);
            jTextPane.setText(fn_formatValue(s_areaText));
        }
    }

    //************************************************************************************************************************************************************************************//
    // Name: setGUIDimension
    // Description: Setting of the dimension
    //************************************************************************************************************************************************************************************//
    public void setGUIDimension(int x, int y, int i_width, int i_height, double factorWidth, double factorHeight) {
        // Only the pane and the scroll pane are resized. The position, the scale factors and this
        // panel's own bounds are left as they are.
        jTextPane.setSize(i_width, i_height);
        jTextPane.setBounds(0, 0, i_width, i_height);
        scrollPane.setSize(i_width, i_height);
    }

    //*****************************************************************************************************************************************************************************//
    // Name: getGuiObject
    // Description: Returns a list of guiesobjectvalues
    //*****************************************************************************************************************************************************************************//
    public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int i_hash, long l_time, String key, int hashCode) {
        // A positive index returns the shown text only when it equals PARAM_VALUE, and null
        // otherwise. Zero returns the text, -1 and -2 return x and y, and -3 and -4 return width
        // and height. For example, index -4 gives the height under version 6 but the width under
        // version 7. Any other index of zero or below, such as -5, gives "0".
        String s_value = null;
        if (i_hash > 0) {
            if (i_hash == PARAM_VALUE) {
                s_value = jTextPane.getText();
            }
        }
        else if(version < 7){
            switch (i_hash) {
            case -4:
                s_value = String.valueOf((getBounds().height));
                break;
            case -3:
                s_value = String.valueOf((getBounds().width));
                break;
            case -2:
                s_value = String.valueOf((getBounds().y));
                break;
            case -1:
                s_value = String.valueOf((getBounds().x));
                break;
            case 0:
                // This returns the displayed text, which is the formatted value, not the raw
                // s_areaText.
                s_value = jTextPane.getText();
                break;
            default:
                     s_value = "0";
                break;
            }
        }
        else{
            switch (i_hash) {
            case -4:
                s_value = String.valueOf((getBounds().width));
                break;
            case -3:
                s_value = String.valueOf((getBounds().height));
                break;
            case -2:
                s_value = String.valueOf((getBounds().y));
                break;
            case -1:
                s_value = String.valueOf((getBounds().x));
                break;
            case 0:
                s_value = jTextPane.getText();
                break;
            default:
                     s_value = "0";
                break;
            }
        }
        JMDTGuiObject guiObject = new JMDTGuiObject(d_x, d_y, d_z, i_hash, l_time, key, 0);
        guiObject.setValue(s_value);
        return guiObject;
    }

    //*****************************************************************************************************************************************************************************//
    // Name: setGUIObject
    // Description: Set status of Object
    //*****************************************************************************************************************************************************************************//
    public void setGUIObject(JMDTGuiObject guiObject) {
        // The whole update is handled by checkAppearance.
        checkAppearance(guiObject);
    }

    //************************************************************************************************************************************************************************************//
    //                        PRIVATE FUNCTIONS
    //************************************************************************************************************************************************************************************//
    //************************************************************************************************************************************************************************************//
    // Name: checkAppearance
    // Description: Check the appearance
    //************************************************************************************************************************************************************************************//
    private void checkAppearance(JMDTGuiObject postionGuiObject) {
        // The incoming string is compared with the raw, unformatted s_areaText, so an unchanged
        // value causes no re-render. A replaced value sets changed and drops the text ID. Positive
        // indices match no case in the switches below.
        if (postionGuiObject.getIndex() > 0) {
            if (postionGuiObject.getIndex() == PARAM_VALUE){
                if (!s_areaText.equals(postionGuiObject.getString())) {
                    s_areaText = postionGuiObject.getString();
                    jTextPane.setText(fn_formatValue(s_areaText));
                    changed = true;
                    m_str_DisplayedTextID = null;
                }
            }
        }
        ///////////////////////////////////////////////////////////////////
        // Check Geometric changes
        Rectangle positionRectangle = getBounds();
        // Before version 7, index -4 is the height and -3 the width. From version 7 on they are
        // swapped. For example, under version 7 an index of -4 with value 120 on a panel 100 wide
        // makes it 120 wide. The pane and the scroll pane are then resized to 120 by the unchanged
        // height before the bounds are set.
        if(version < 7){
            switch (postionGuiObject.getIndex()) {
            case -4:
                int i_newHeight = postionGuiObject.getInt();
                if (positionRectangle.height != i_newHeight) {
                    positionRectangle.height = i_newHeight;
                    jTextPane.setSize(positionRectangle.width, i_newHeight);
                    scrollPane.setSize(positionRectangle.width, i_newHeight);
                    setBounds(positionRectangle);
                }
                break;
            case -3:
                int i_newWidth = postionGuiObject.getInt();
                if (i_newWidth != positionRectangle.width) {
                    positionRectangle.width = i_newWidth;
                    jTextPane.setSize(i_newWidth, positionRectangle.height);
                    scrollPane.setSize(i_newWidth, positionRectangle.height);
                    setBounds(positionRectangle);
                }
                break;
            case -2:
                // A position change moves only this panel. The children stay at 0,0 inside it.
                int i_newY = postionGuiObject.getInt();
                if (i_newY != positionRectangle.y) {
                    positionRectangle.y = i_newY;
                    setBounds(positionRectangle);
                }
                break;
            case -1:
                int i_newX = postionGuiObject.getInt();
                if (i_newX != positionRectangle.x) {
                    positionRectangle.x = i_newX;
                    setBounds(positionRectangle);
                }
                break;
            case 0:
                // Index 0 replaces the text like the value path does, but it leaves
                // m_str_DisplayedTextID as it is.
                if (!s_areaText.equals(postionGuiObject.getString())) {
                    s_areaText = postionGuiObject.getString();
                    jTextPane.setText(fn_formatValue(s_areaText));
                    changed = true;
                }
                break;
            default:
                break;
            }
        }
        else{
            switch (postionGuiObject.getIndex()) {
            case -4:
                // Under version 7 and later, index -4 carries the width.
                int i_newWidth = postionGuiObject.getInt();
                if (i_newWidth != positionRectangle.width) {
                    positionRectangle.width = i_newWidth;
                    jTextPane.setSize(i_newWidth, positionRectangle.height);
                    scrollPane.setSize(i_newWidth, positionRectangle.height);
                    setBounds(positionRectangle);
                }
                break;
            case -3:
                // Under version 7 and later, index -3 carries the height.
                int i_newHeight = postionGuiObject.getInt();
                if (positionRectangle.height != i_newHeight) {
                    positionRectangle.height = i_newHeight;
                    jTextPane.setSize(positionRectangle.width, i_newHeight);
                    scrollPane.setSize(positionRectangle.width, i_newHeight);
                    setBounds(positionRectangle);
                }
                break;
            case -2:
                int i_newY = postionGuiObject.getInt();
                if (i_newY != positionRectangle.y) {
                    positionRectangle.y = i_newY;
                    setBounds(positionRectangle);
                }
                break;
            case -1:
                int i_newX = postionGuiObject.getInt();
                if (i_newX != positionRectangle.x) {
                    positionRectangle.x = i_newX;
                    setBounds(positionRectangle);
                }
                break;
            case 0:
                if (!s_areaText.equals(postionGuiObject.getString())) {
                    s_areaText = postionGuiObject.getString();
                    jTextPane.setText(fn_formatValue(s_areaText));
                    changed = true;
                }
                break;
            default:
                break;
            }
        }
    }

    //************************************************************************************************************************************************************************************//
    // Name: dispose
    // Description: Removes the key listener and all child components
    //************************************************************************************************************************************************************************************//
    protected void dispose() {
        // Removes one registration of the shortcut manager singleton, then detaches every child
        // from this panel.
        jTextPane.removeKeyListener(ShortcutManagement.getInstance());
        removeAll();
    }

    //*****************************************************************************************************************************************************************************//
    // Name: getStringForSnapshot
    // Description: Returns the alias name and the displayed text of the label
    //*****************************************************************************************************************************************************************************//
    public String getStringForSnapshot() {
        // The formatted name is stored back, so each call formats the value left by the previous
        // one. The result reads like "Label(name),text", with the text as currently displayed.
        s_guiElementName = formatGuiElementName(s_guiElementName);
        return new StringBuilder("Label(").append(s_guiElementName).append("),").append(jTextPane.getText()).toString();
    }

    //************************************************************************************************************************************************************************************//
    // Name: fn_formatValue
    // Description: Functions formats the received value depending on format string
    //************************************************************************************************************************************************************************************//
    public String fn_formatValue(String text) {
        // Without a format parameter the text is returned as is. Otherwise the format string is
        // read again on every call and applied to a one-element argument array. When either the
        // format or the text is empty, the text is returned unchanged.
        if (PARAM_FORMAT == -1) {
            return text;
        }

        Object[] arrData = new Object[1];
        arrData[0] = text;

        String strFormated;
        String strFormat = parameterHelper.getStringParameter(1, id, null, PARAM_FORMAT, pageMemory);
        if (!(strFormat.equals("")) && !(text.equals(""))) {
            strFormated = MDTFormatter.format(strFormat, arrData);
        } else {
            strFormated = text;
        }
        return strFormated;
    }

    /**
     * Returns null when no value parameter was read or after checkAppearance replaced the value.
     */
    protected String getDisplayedTextID() {
        return m_str_DisplayedTextID;
    }

    /**
     * Returns the text as shown, after formatting.
     */
    protected String getDisplayedValue() {
        return jTextPane.getText();
    }

    /**
     * Losing focus needs no action.
     */
    public void focusLost(FocusEvent event) {
    }

    //************************************************************************************************************************************************************************************//
    // Name: focusGained
    // Description: focus has been gained, passes it on unless caused by mouse, activation or an unknown cause
    //************************************************************************************************************************************************************************************//
    public void focusGained(FocusEvent event) {
        if (event instanceof FocusEvent) {
            // Focus caused by the mouse, by window activation or by an unknown cause stays on the
            // pane. For any other cause, such as keyboard traversal, it is passed on to the next
            // component, so tabbing skips the label.
            switch (event.getCause()) {
            case UNKNOWN:
            case MOUSE_EVENT:
            case ACTIVATION:
                break;
            default:
                jTextPane.transferFocus();
            }
        }
    }
}
