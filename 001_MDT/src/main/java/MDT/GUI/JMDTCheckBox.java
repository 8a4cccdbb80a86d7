package MDT.GUI;

import MDT.GUI.Event.JMDTGuiElementListener;
import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTBoolean;
import MDT.Wrapper.JMDTFont;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicRadioButtonUI;


/**
 * {@link JMDTCheckBox} represents a check box GUI element in the M.D.T. application.
 * It extends {@link JMDTAbstractGuiElement} and implements the {@link ItemListener} interface.
 * The check box can be selected or unselected, and its state is managed through the {@link ItemListener} interface.
 * The class provides custom styling and functionality such as tooltip support, context menu options, font handling, and icon customization.
 */
public final class JMDTCheckBox extends JMDTAbstractGuiElement implements ItemListener {

    /**
     * The check box base component.
     */
    private JCheckBox m_ctrlCheckBox = new JCheckBox() {

        private static final long serialVersionUID = 1L;

        @Override
        public JToolTip createToolTip() {
            // Tooltips use the multiline tooltip component.
            return new JMDTMultilineToolTip();
        }

        @Override
        public void paint(Graphics g) {
            // The layout is done here, not in setIcontoTextSpace, because a Graphics is needed for
            // FontMetrics. It runs only after setIcontoTextSpace has raised m_bNeedLayout, which
            // happens only with a font and a text-alignment parameter.
            if (m_bNeedLayout == true && m_font != null && g != null) {
                // do layout with currently font
                // border space from component border to button. to calculate min button size
                int nWidth = getWidth() - getInsets().left - getInsets().right;
                if (getIcon() != null) {
                    nWidth = nWidth - getIcon().getIconWidth();
                } else if (getUI() instanceof BasicRadioButtonUI) {
                    // if no icon defined it is the default icon of the UI. so subtract its width
                    nWidth = nWidth - ((BasicRadioButtonUI) getUI()).getDefaultIcon().getIconWidth();
                }
                FontMetrics fm = g.getFontMetrics(m_font);
                // get width of string with currently used font
                Rectangle2D rect = fm.getStringBounds(m_strText, null);

                int nGapIconText = this.getIconTextGap();
                // An alignment other than CENTER, LEFT or RIGHT leaves the current icon-text gap
                // unchanged, apart from the 4 px minimum.
                switch (m_font.fn_getAlignmentSwingConstant()) {
                    case SwingConstants.CENTER: {
                        nGapIconText = (nWidth / 2) - (int) rect.getWidth() / 2;
                    }
                    break;
                    case SwingConstants.LEFT: {
                        // With LEFT alignment and the text placed left of the icon, the gap takes
                        // all remaining width. This keeps the text at the left edge and the icon
                        // at the right.
                        if (m_bTextOrientation == true) {
                            nGapIconText = nWidth - (int) rect.getWidth();
                        } else {
                            nGapIconText = 4;
                        }
                    }
                    break;
                    case SwingConstants.RIGHT: {
                        // With RIGHT alignment and the text placed right of the icon, the gap
                        // takes all remaining width, so the text ends at the right edge.
                        if (m_bTextOrientation == false) {
                            nGapIconText = nWidth - (int) rect.getWidth();
                        } else {
                            nGapIconText = 4;

                        }
                    }
                    break;
                }
                // A gap under 4 px, including a negative one when the text is wider than the free
                // space, is raised to 4 px.
                if (nGapIconText < 4) {
                    nGapIconText = 4;
                }
                this.setIconTextGap(nGapIconText);
                // The flag is cleared so later paints reuse the stored gap. The gap is computed
                // again only after size, text or orientation changes call setIcontoTextSpace.
                m_bNeedLayout = false;
            }
            super.paint(g);
        }
    };

    @Override
    protected JComponent getBaseComponent() {
        return m_ctrlCheckBox;
    }

    /**
     * Indicates whether the check box is currently active.
     */
    private boolean m_bIsActive = false;

    /**
     * The text ID associated with the displayed text of the check box.
     */
    private String m_str_DisplayedTextID = null;

    /**
     * The name of the GUI element.
     */
    private String s_guiElementName = "";

    /**
     * The text label of the check box.
     */
    private String m_strText = null;

    /**
     * The font used to display the check box's text.
     */
    private JMDTFont m_font = null;

    /**
     * Indicates whether the text is placed to the left of the check box icon.
     */
    private boolean m_bTextOrientation = false;
    
    /**
     * Dimenzió X tengelyén a lekerekítés sugara.
     */
    private static int RADIUSX_CHECKBOX = 8;
    
    /**
     * Dimenzió Y tengelyén a lekerekítés sugara.
     */
    private static int RADIUSY_CHECKBOX = 8;
    
    /**
     * Indexes for different parameters of the check box.
     */
    private int PARAM_FUNCTIONTYPE = -1;
    private int PARAM_TOOLTIPTEXT = -1;
    private int PARAM_HELP_PATH = -1;
    private int PARAM_VALUE = -1;
    private int PARAM_VISIBLE = -1;
    private int PARAM_ALIASNAME = -1;
    private int PARAM_TEXT = -1;
    private int PARAM_FONT = -1;
    private int PARAM_ORIENTATION = -1;
    private int PARAM_TEXT_ALIGNMENT = -1;
    private int PARAM_STYLE = -1;
    private int PARAM_CONTEXT_MENU_NAME = -1;
    
    /**
     * Indicates whether the layout needs to be recalculated.
     */
    private boolean m_bNeedLayout = false;

    /**
     * Fix ikonok a checkbox egyedi stílusához.
     */
    private static final int ICON_WIDTH = 13;
    private static final int ICON_HEIGHT = 13;
    /**
     * These icons are built during static initialisation, in declaration order, by calls that read
     * RADIUSX_CHECKBOX and RADIUSY_CHECKBOX. Those radius fields are non-final, so they must stay
     * declared above this line; below it they would still be 0 when the icons are drawn.
     * ICON_WIDTH and ICON_HEIGHT are compile-time constants and are not affected by order.
     */
    private static final Icon ICON = getIcon();
    private static final Icon ROLLOVER_ICON = getRolloverIcon();
    private static final Icon DISABLED_ICON = getDisabledIcon();
    private static final Icon SELECTED_ICON = getSelectedIcon();
    private static final Icon ROLLOVER_SELECTED_ICON = getRolloverSelectedIcon();
    private static final Icon DISABLED_SELECTED_ICON = getDisabledSelectedIcon();
    private static final Icon PRESSED_ICON = getPressedIcon();
    
    /**
     * Initializes the parameter indexes based on the version.
     */
    public void initParameters() {

        // Each version maps parameters to its own array positions. A PARAM_ value left at -1 means
        // that version has no such parameter, and initialize skips it. Only version 1 has alias
        // and visibility. Only versions 8 and above, the default branch, have a style parameter.
        switch (version) {
            case 0:
            case 2: {
                PARAM_FUNCTIONTYPE = 0;
                PARAM_TOOLTIPTEXT = 1;
                PARAM_HELP_PATH = 2;
                PARAM_VALUE = 3;
            }
            break;

            case 1: {
                PARAM_FUNCTIONTYPE = 0;
                PARAM_TOOLTIPTEXT = 1;
                PARAM_HELP_PATH = 2;
                PARAM_ALIASNAME = 3;
                PARAM_VISIBLE = 4;
                PARAM_VALUE = 5;
            }
            break;
            case 3:
            case 4: {
                PARAM_FUNCTIONTYPE = 0;
                PARAM_TOOLTIPTEXT = 1;
                PARAM_HELP_PATH = 2;
                PARAM_VALUE = 3;
                PARAM_FONT = 4;
                PARAM_TEXT = 5;
                PARAM_ORIENTATION = 6;
            }
            break;
            case 5: {
                PARAM_FUNCTIONTYPE = 0;
                PARAM_TOOLTIPTEXT = 1;
                PARAM_HELP_PATH = 2;
                PARAM_VALUE = 3;
                PARAM_FONT = 4;
                PARAM_TEXT_ALIGNMENT = 5;
                PARAM_TEXT = 6;
                PARAM_ORIENTATION = 7;
            }
            break;
            case 6:
            case 7: {
                PARAM_FUNCTIONTYPE = 0;
                PARAM_TOOLTIPTEXT = 1;
                PARAM_HELP_PATH = 2;
                PARAM_VALUE = 3;
                PARAM_FONT = 4;
                PARAM_TEXT_ALIGNMENT = 5;
                PARAM_TEXT = 6;
                PARAM_ORIENTATION = 7;
                PARAM_CONTEXT_MENU_NAME = 8;
            }
            break;
            default: {
                PARAM_FUNCTIONTYPE = 0;
                PARAM_TOOLTIPTEXT = 1;
                PARAM_HELP_PATH = 2;
                PARAM_VALUE = 3;
                PARAM_FONT = 4;
                PARAM_TEXT_ALIGNMENT = 5;
                PARAM_TEXT = 6;
                PARAM_ORIENTATION = 7;
                PARAM_CONTEXT_MENU_NAME = 8;
                PARAM_STYLE = 9;
            }
            break;
        }
        // Right-click triggering of manual operation is enabled only from version 6 on.
        if (version>=6)
            this.allowRightClickTriggerManualOperation=true;
    }

    /**
     * Initializes the GUI element with the given styles and page memory.
     *
     * @param styleInfo the style information to be applied
     * @param pmem the page memory used for parameter retrieval
     */
    @Override
    public void initialize(GeneralStyleInfo styleInfo, PageMemory pmem) {
        pageMemory = pmem;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // This must run before any PARAM_ index is read below, or every index would still be -1.
        initParameters();
        this.setLayout(null);
        // The listener is registered before the initial setSelected. A true initial value
        // therefore already fires itemStateChanged and sends a GUI message during initialisation.
        m_ctrlCheckBox.addItemListener(this);

        if (styleInfo != null) {
            m_ctrlCheckBox.setBackground(styleInfo.backgroundComponentColor);
            m_ctrlCheckBox.setForeground(styleInfo.foregroundComponentColor);
            m_ctrlCheckBox.setFont(styleInfo.fontComponent);
        }

        m_ctrlCheckBox.setOpaque(false);

        // With no parameters the check box is added with only the style colours. No parameter is
        // read and no hotkey is set up.
        if (parameterArray.length == 0) {
            add(m_ctrlCheckBox);
            return;
        }

        initializeHotkey();

        // Parancstípus beállítása
        functionType = (int) parameterHelper.getLongParameter(1, id, null, PARAM_FUNCTIONTYPE, pageMemory);

        // Tooltip címe
        m_ctrlCheckBox.setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
        addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", m_ctrlCheckBox, id);

        // Aktív érték beállítása a paraméter alapján
        m_bIsActive = parameterHelper.getBooleanParameter(1, id, null, PARAM_VALUE, pageMemory);
        m_ctrlCheckBox.setSelected(m_bIsActive);

        // GUI elem láthatósága
        if (PARAM_VISIBLE != -1) {
            // Visibility is read only in versions that define it. Otherwise the element keeps its
            // current visibility.
            this.setVisible(parameterHelper.getBooleanParameter(1, id, null, PARAM_VISIBLE, pageMemory));
        }

        // GUI elem alias neve
        if (PARAM_ALIASNAME == -1) {
            // Without an alias parameter the tooltip text serves as the element name used in the
            // snapshot string.
            s_guiElementName = m_ctrlCheckBox.getToolTipText();
        } else {
            s_guiElementName = parameterHelper.getStringParameter(1, id, null, PARAM_ALIASNAME, pageMemory);
        }

        // Betűtípus és szín beállítása
        if (PARAM_FONT != -1) {
            String strDesc = parameterHelper.getStringParameter(1, id, null, PARAM_FONT, pageMemory);
            // m_font must be set before the text-alignment block, which stores the alignment in
            // m_font. If m_font is still null there, the alignment is dropped.
            m_font = JMDTFont.fn_createFontByString(strDesc);
            m_ctrlCheckBox.setFont(m_font);
            m_ctrlCheckBox.setForeground(m_font.fn_getColor());
        }

        // Szöveg beállítása
        if (PARAM_TEXT != -1) {
            m_strText = parameterHelper.getStringParameter(1, id, null, PARAM_TEXT, pageMemory);
            m_ctrlCheckBox.setText(m_strText);
            // The text ID is kept only for text taken from parameters. checkAppearance clears it
            // when the text is replaced at run time.
            m_str_DisplayedTextID = this.getTextID(PARAM_TEXT);
        }

        // Orientáció beállítása
        if (PARAM_ORIENTATION != -1) {
            m_bTextOrientation = parameterHelper.getBooleanParameter(1, id, null, PARAM_ORIENTATION, pageMemory);
            if (m_bTextOrientation == true) {
                m_ctrlCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
                m_ctrlCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
            } else {
                m_ctrlCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
                m_ctrlCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
            }
        }

        if (this.PARAM_TEXT_ALIGNMENT != -1) {
            // The alignment code is read as long and narrowed to int. It is applied only when a
            // font parameter created m_font.
            int iAlignment = (int) parameterHelper.getLongParameter(1, id, null, PARAM_TEXT_ALIGNMENT, pageMemory);
            if (m_font != null) {
                m_font.fn_setAlignmentFromXMLFile(iAlignment);
            }
        }
        if (this.PARAM_CONTEXT_MENU_NAME != -1) {
            contextMenuName = parameterHelper.getStringParameter(1, id, null, PARAM_CONTEXT_MENU_NAME, pageMemory);
        }
        
        if (this.PARAM_STYLE != -1) {
            long lStyle = parameterHelper.getLongParameter(1, id, null, PARAM_STYLE, pageMemory);
            // Only style value 1 switches to the custom painted icons. Any other value keeps the
            // look-and-feel icons.
            if(lStyle==1)
            {
                m_ctrlCheckBox.setIcon(ICON);
                m_ctrlCheckBox.setPressedIcon(PRESSED_ICON);
                m_ctrlCheckBox.setDisabledIcon(DISABLED_ICON);
                m_ctrlCheckBox.setRolloverSelectedIcon(ROLLOVER_SELECTED_ICON);
                m_ctrlCheckBox.setRolloverIcon(ROLLOVER_ICON);
                m_ctrlCheckBox.setSelectedIcon(SELECTED_ICON);
                m_ctrlCheckBox.setDisabledSelectedIcon(DISABLED_SELECTED_ICON);
            }
        }
        m_ctrlCheckBox.setEnabled(true);
        // A checkbox hozzáadása
        add(m_ctrlCheckBox);
    }
    
    /**
     * Returns an icon for a selected checkbox with a border.
     *
     * @return the selected icon
     */
    private static Icon getSelectedIcon() {
        BufferedImage offScreenImage = new BufferedImage(ICON_WIDTH, ICON_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        clearBackground(offScreenImage);
        Graphics g = offScreenImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        paintCheckBoxBackground(g, ICON_WIDTH, ICON_HEIGHT);
        paintCheckBoxBorder(g, ICON_WIDTH, ICON_HEIGHT);
        paintCheckBoxSymbol(g, ICON_WIDTH, ICON_HEIGHT);
        return new ImageIcon(offScreenImage);
    }

    /**
     * Returns the default icon with a border.
     *
     * @return the icon
     */
    private static Icon getIcon() {
        BufferedImage offScreenImage = new BufferedImage(ICON_WIDTH, ICON_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        clearBackground(offScreenImage);
        Graphics g = offScreenImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);     
        paintCheckBoxBackground(g, ICON_WIDTH, ICON_HEIGHT);
        paintCheckBoxBorder(g, ICON_WIDTH, ICON_HEIGHT);
        return new ImageIcon(offScreenImage);
    }
    
    /**
     * Returns the icon for a disabled checkbox with transparency.
     *
     * @return the disabled icon
     */
    private static Icon getDisabledIcon() {
        BufferedImage offScreenImage = new BufferedImage(ICON_WIDTH, ICON_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        clearBackground(offScreenImage);
        Graphics g = offScreenImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        paintCheckBoxBackground(g, ICON_WIDTH, ICON_HEIGHT);
        paintCheckBoxBorder(g, ICON_WIDTH, ICON_HEIGHT);
        paintCheckBoxDisabledForeground(g, ICON_WIDTH, ICON_HEIGHT);
        return new ImageIcon(offScreenImage);
    }
    
    /**
     * Returns the rollover icon for the checkbox.
     *
     * @return the rollover icon
     */
    private static Icon getRolloverIcon() {
        BufferedImage offScreenImage = new BufferedImage(ICON_WIDTH, ICON_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        clearBackground(offScreenImage);
        Graphics g = offScreenImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        paintCheckBoxBackground(g, ICON_WIDTH, ICON_HEIGHT);
        paintCheckBoxBorder(g, ICON_WIDTH, ICON_HEIGHT);        
        paintCheckBoxRolloverBorder(g, ICON_WIDTH, ICON_HEIGHT);
        return new ImageIcon(offScreenImage);
    }
    
    /**
     * Returns the icon for a selected rollover checkbox with a border.
     *
     * @return the rollover selected icon
     */
    private static Icon getRolloverSelectedIcon() {
        BufferedImage offScreenImage = new BufferedImage(ICON_WIDTH, ICON_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        clearBackground(offScreenImage);
        Graphics g = offScreenImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);         
        paintCheckBoxBackground(g, ICON_WIDTH, ICON_HEIGHT);
        paintCheckBoxBorder(g, ICON_WIDTH, ICON_HEIGHT);  
        paintCheckBoxRolloverBorder(g, ICON_WIDTH, ICON_HEIGHT);
        paintCheckBoxSymbol(g, ICON_WIDTH, ICON_HEIGHT);
        return new ImageIcon(offScreenImage);
    }

    /**
     * Returns the icon for a selected disabled checkbox with a border.
     *
     * @return the disabled selected icon
     */
    private static Icon getDisabledSelectedIcon() {
        BufferedImage offScreenImage = new BufferedImage(ICON_WIDTH, ICON_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        clearBackground(offScreenImage);
        Graphics g = offScreenImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);         
        // In this icon the background is filled after the border, and the full-size fill paints
        // over the border.
        paintCheckBoxBorder(g, ICON_WIDTH, ICON_HEIGHT);
        paintCheckBoxBackground(g, ICON_WIDTH, ICON_HEIGHT);       
        paintCheckBoxSymbol(g, ICON_WIDTH, ICON_HEIGHT);
        paintCheckBoxDisabledForeground(g, ICON_WIDTH, ICON_HEIGHT);
        return new ImageIcon(offScreenImage);
    }
    
    /**
     * Returns the icon for a pressed checkbox with a border.
     *
     * @return the pressed icon
     */
    private static Icon getPressedIcon() {
        BufferedImage offScreenImage = new BufferedImage(ICON_WIDTH, ICON_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        clearBackground(offScreenImage);
        Graphics g = offScreenImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        paintCheckBoxBackground(g, ICON_WIDTH, ICON_HEIGHT);
        paintCheckBoxBorder(g, ICON_WIDTH, ICON_HEIGHT);
        paintCheckBoxPressed(g, ICON_WIDTH, ICON_HEIGHT);
        return new ImageIcon(offScreenImage);
    }
    
    /**
     * Az ikon hátterét teljesen átlátszóvá teszi.
     *
     * @param image
     */
    private static void clearBackground(BufferedImage image){
        // Every pixel is set to ARGB 0, fully transparent, so the corners outside the rounded
        // rectangle stay see-through.
        int width = image.getWidth();
        int height = image.getHeight();
        for(int i=0; i<width; ++i){
            for(int j=0; j<height; ++j){
                image.setRGB(i, j, 0x00000000);
            }
        }
    }    
   /**
     * Rajzolja a checkbox keretét.
     * @param g - Graphics, melyre rajzolni kell
     * @param width - Szélesség
     * @param height - Magasság
     */
    private static void paintCheckBoxBorder(Graphics g,int width, int height){
        Graphics2D g2d = (Graphics2D) g;
        Paint originalPaint = g2d.getPaint();        
        g2d.setPaint(Color.DARK_GRAY);
        // The outer dark outline spans 0 to width-1 so the stroke fits inside the 13 px image. The
        // light outline sits one pixel inside, with radius 7 instead of 8.
        g2d.drawRoundRect(0, 0, width-1, height-1, RADIUSX_CHECKBOX, RADIUSY_CHECKBOX);
        g2d.setPaint(Color.LIGHT_GRAY);
        g2d.drawRoundRect(1, 1, width-2, height-2, RADIUSX_CHECKBOX-1, RADIUSY_CHECKBOX-1);
        g2d.setPaint(originalPaint);
    }
    
    /**
     * Rajzolja a checkbox pipa szimbólumát.
     * @param g - Graphics, melyre rajzolni kell
     * @param width - Szélesség
     * @param height - Magasság
     */
    private static void paintCheckBoxSymbol(Graphics g,int width, int height){
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.BLACK);
        Stroke originalStroke = g2d.getStroke();
        Stroke stroke = new BasicStroke(1.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
        g2d.setStroke(stroke);
        // For 13x13 the tick's long stroke runs from (3,10) to (10,3).
        g2d.drawLine(3, height-3, width-3, 3);
        // The short stroke is vertical at x = 3. Its top is (int)(13 - 3 - 7/1.5) = (int)5.33 = 5,
        // so it runs from y 5 to y 10.
        g2d.drawLine(3,(int)(height-3-(height-6)/1.5), 3, height-3);
        g2d.setStroke(originalStroke); 
    }
            
    /**
     * A checkbox letiltott állapotra vonatkozó grafikus megjelenése, ami az ikon felett helyezkedik el.
     * @param g - Graphics, melyre rajzolni kell
     * @param width - Szélesség
     * @param height - Magasság
     */
    private static void paintCheckBoxDisabledForeground(Graphics g,int width, int height){
        Graphics2D g2d = (Graphics2D) g;
        Paint originalPaint = g2d.getPaint();
        // A grey overlay with alpha 80 of 255 dims the whole icon, symbol included, for disabled
        // states.
        g2d.setColor(new Color(80, 80, 80,80));
        g2d.fillRoundRect(0, 0, width, height, RADIUSX_CHECKBOX, RADIUSY_CHECKBOX);
        g2d.setPaint(originalPaint);
    } 
    
    /**
     * A checkbox rollover állapotú ikonjának keretét rajzolja meg.
     *
     * @param g
     * @param width
     * @param height
     */
    private static void paintCheckBoxRolloverBorder(Graphics g, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        Stroke originalStroke = g2d.getStroke();
        Stroke stroke = new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        g2d.setStroke(stroke);
        // The rollover ring is drawn 1.5 px wide over the light inner outline, with the same inset
        // and radius.
        g2d.setColor(new Color(124,167,189));
        g2d.drawRoundRect(1, 1, width - 2, height - 2, RADIUSX_CHECKBOX - 1, RADIUSY_CHECKBOX - 1);
        g2d.setStroke(originalStroke);
    }
    
    /**
     * A checkbox háttere
     *
     * @param g
     * @param width
     * @param height
     */
    private static void paintCheckBoxBackground(Graphics g, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        Paint originalPaint = g2d.getPaint();
        Point2D start = new Point2D.Float(0, 0.0f);
        Point2D end = new Point2D.Float(0, height);
        // The gradient runs top to bottom. The first 10% of the height is the lighter colour,
        // which then blends to the darker one at the bottom.
        float[] dist = {0.1f, 1.0f};
        Color[] colors = {Color.LIGHT_GRAY.brighter(), Color.GRAY.brighter()};
        LinearGradientPaint paint = new LinearGradientPaint(start, end, dist, colors);
        g2d.setPaint(paint);
        g2d.fillRoundRect(0, 0, width, height, RADIUSX_CHECKBOX, RADIUSY_CHECKBOX);
        g2d.setPaint(originalPaint);
    }

    
    /**
     * Checkbox lenyomott állapotra vonatkozó szürkítő effektusa
     *
     * @param g - Graphics, melyre rajzolni kell
     * @param width - Szélesség
     * @param height - Magasság
     */
    private static void paintCheckBoxPressed(Graphics g, int width, int height){
        Graphics2D g2d = (Graphics2D) g;
        Paint originalPaint = g2d.getPaint();
        // Black at alpha 50 darkens the icon slightly while it is pressed.
        g2d.setColor(new Color(0,0,0,50));
        g2d.fillRoundRect(0, 0, width, height, RADIUSX_CHECKBOX, RADIUSY_CHECKBOX);
        g2d.setPaint(originalPaint);
    }
   
    /**
     * Initializes the language settings for the GUI element.
     */
    @Override
    public void initLanguage() {
        // Indexes are re-derived first because the localised strings are read again by index.
        initParameters();
        m_ctrlCheckBox.setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
        addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", m_ctrlCheckBox, id);
        // Ha a nyelv változott, nem változtatjuk az szöveget, amit a felhasználó modosított.
        if (!changed) {
            m_strText = parameterHelper.getStringParameter(1, id, null, PARAM_TEXT, pageMemory);
            m_ctrlCheckBox.setText(m_strText);
            setIcontoTextSpace();
        }           
        add(m_ctrlCheckBox);
    }

    /**
     * Sets the dimensions and size of the GUI element.
     *
     * @param x the x-coordinate
     * @param y the y-coordinate
     * @param i_width the width of the element
     * @param i_height the height of the element
     * @param factorWidth the factor for scaling the width
     * @param factorHeight the factor for scaling the height
     */
    @Override
    public void setGUIDimension(int x, int y, int i_width, int i_height, double factorWidth, double factorHeight) {
        // With a null layout the inner check box fills this container from its origin. A new size
        // also requests a new icon-text gap.
        m_ctrlCheckBox.setSize(i_width, i_height);
        m_ctrlCheckBox.setBounds(0, 0, i_width, i_height);
        setIcontoTextSpace();
    }

    /**
     * Sets the space between the icon and text in the check box.
     * If the text alignment parameter is set and a font is defined, sets the layout.
     */
    private void setIcontoTextSpace() {
        // This only raises the flag. The gap itself is computed on the next paint.
        if (m_font != null) {
            if (this.PARAM_TEXT_ALIGNMENT != -1) {
                m_bNeedLayout = true;
            }
        }
    }

   /**
    * Get the current value of the component based on the index of the parameter.
    * This method retrieves the value of the component (such as position, size, or state)
    * based on the index provided. It returns the value as a string.
    * 
    * @param d_x the x-coordinate
    * @param d_y the y-coordinate
    * @param d_z the z-coordinate
    * @param i_hash the index representing the parameter being queried
    * @param l_time the timestamp associated with the value
    * @param key the key
    * @param hashCode the hash code (not used in this implementation)
    * @return the value of the component at the specified index, encapsulated in a {@link JMDTGuiObject}
    */
   @Override
   public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int i_hash, long l_time, String key, int hashCode) {
       String s_value = null;
       // Positive indexes return the value, text or orientation, the flags as "1" or "0". A
       // positive index matching none of them returns a null value.
       if (i_hash > 0) {
           // Paraméterként kezelt érték:
           // Ellenőrizzük, hogy a i_index megegyezik-e a PARAM_VALUE értékével
           if (i_hash == this.PARAM_VALUE) {
               // Ha az érték igaz (checkbox bejelölve van), akkor "1"-et adunk vissza
               if (m_ctrlCheckBox.isSelected()) {
                   s_value = "1";
               } else {
                   // Ha nincs bejelölve, akkor "0"-át adunk vissza
                   s_value = "0";
               }
           } else if (i_hash == this.PARAM_TEXT) {
               // Ha a index megegyezik a PARAM_TEXT értékével, akkor a szöveg értékét adjuk vissza
               s_value = m_strText;
           } else if (i_hash == this.PARAM_ORIENTATION) {
               // Az orientációt "1" vagy "0" formában adjuk vissza
               if (m_bTextOrientation) {
                   s_value = "1";
               } else {
                   s_value = "0";
               }
           }
       } else {
           // For geometry queries the meaning of -4 and -3 depends on the version. Below 7, -4 is
           // height and -3 is width; from 7 on they are swapped. checkAppearance uses the same
           // mapping, so both methods must change together.
           if (version < 7) {
               // Az első esetben az elem verziója alacsonyabb, mint a 7
               // Vegyes switch-case szerkezet: szerkezeti értékek és állapot (pl. bejelölés) kezelése
               switch (i_hash) {
                   case -4:
                       // A -4-es index az elem magasságát adja vissza
                       s_value = String.valueOf(this.getBounds().height);
                       break;

                   case -3:
                       // A -3-as index az elem szélességét adja vissza
                       s_value = String.valueOf(this.getBounds().width);
                       break;

                   case -2:
                       // A -2-es index az elem y-koordinátáját adja vissza
                       s_value = String.valueOf(this.getBounds().y);
                       break;

                   case -1:
                       // A -1-es index az elem x-koordinátáját adja vissza
                       s_value = String.valueOf(this.getBounds().x);
                       break;

                   case 0:
                       // A 0-ás index a checkbox állapotát adja vissza: bejelölve vagy nem bejelölve
                       if (m_ctrlCheckBox.isSelected()) {
                           s_value = "1";  // Ha be van jelölve, akkor "1"-et adunk vissza
                       } else {
                           s_value = "0";  // Ha nincs bejelölve, akkor "0"-át adunk vissza
                       }
                       break;

                   // Any non-positive index other than -4 to 0 returns "0".
                   default:
                       // Alapértelmezett esetben "0"-át adunk vissza
                       s_value = "0";
                       break;
               }
           } else {
               // A második esetben az elem verziója 7 vagy magasabb
               // Vegyes switch-case szerkezet: szerkezeti értékek és állapot (pl. bejelölés) kezelése
               switch (i_hash) {
                   case -4:
                       // A -4-es index az elem szélességét adja vissza
                       s_value = String.valueOf(this.getBounds().width);
                       
                       break;

                   case -3:
                       // A -3-as index az elem magasságát adja vissza
                       s_value = String.valueOf(this.getBounds().height);
                       break;

                   case -2:
                       // A -2-es index az elem y-koordinátáját adja vissza
                       s_value = String.valueOf(this.getBounds().y);
                       break;

                   case -1:
                       // A -1-es index az elem x-koordinátáját adja vissza
                       s_value = String.valueOf(this.getBounds().x);
                       break;

                   case 0:
                       // A 0-ás index a checkbox állapotát adja vissza: bejelölve vagy nem bejelölve
                       if (m_ctrlCheckBox.isSelected()) {
                           s_value = "1";  // Ha be van jelölve, akkor "1"-et adunk vissza
                       } else {
                           s_value = "0";  // Ha nincs bejelölve, akkor "0"-át adunk vissza
                       }
                       break;

                   default:
                       // Alapértelmezett esetben "0"-át adunk vissza
                       s_value = "0";
                       break;
               }
           }
       }

       // The last constructor argument is always 0, whatever hashCode is passed in.
       JMDTGuiObject guiObject = new JMDTGuiObject(d_x, d_y, d_z, i_hash, l_time, key, 0);
       guiObject.setValue(s_value);
       return guiObject;
   }
   
   /**
    * Set the current GUI object by providing a new value for the component.
    * This method applies the value held by the provided object to the component.
    * 
    * @param guiObject the object that holds the index and the updated value
    */
   @Override
   public void setGUIObject(JMDTGuiObject guiObject) {
       checkAppearance(guiObject);
   }

    /**
     * Handles changes in the item state of the checkbox.
     *
     * @param e the ItemEvent triggered by the state change
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // The message goes out for both selecting and clearing. It carries parameterElementIndex
        // as its value, not the new state.
        JMDTGuiObject guiObject = new JMDTGuiObject(-1, -1, -1, 0,0,null,0);
        guiObject.setValue(parameterElementIndex);
        fireMDTGUIMessage( guiObject);
    }

    /**
     * Checks and updates the appearance of the GUI element based on the given index and value.
     *
     * @param postionGuiObject the object that holds the index and the new value
     */
    private void checkAppearance(JMDTGuiObject postionGuiObject) {
        // getBounds returns a fresh Rectangle. It is edited locally and applied with setBounds
        // only when a value actually differs.
        Rectangle positionRectangle = this.getBounds();
        // Positive indexes are parameter positions taken from initParameters. The version switch
        // below has no positive cases, so such an index changes nothing further. Index 0 and
        // PARAM_VALUE both set the selection.
        if (postionGuiObject.getIndex() > 0) {
            if (postionGuiObject.getIndex() == this.PARAM_VALUE) {
                if (m_ctrlCheckBox.isSelected() != postionGuiObject.getBoolean()) {
                    m_bIsActive = postionGuiObject.getBoolean();
                    m_ctrlCheckBox.setSelected(m_bIsActive);
                }
            } else if (postionGuiObject.getIndex() == this.PARAM_TEXT) {

                if (m_strText != postionGuiObject.getString()) {
                    m_strText = postionGuiObject.getString();
                    m_ctrlCheckBox.setText(m_strText);
                    m_str_DisplayedTextID = null;
                    changed=true;
                    setIcontoTextSpace();
                }
            } else if (postionGuiObject.getIndex() == this.PARAM_ORIENTATION) {
                if (m_bTextOrientation != postionGuiObject.getBoolean()) {
                    m_bTextOrientation = (new JMDTBoolean(postionGuiObject.getString())).getBooleanValue();
                    if (m_bTextOrientation == true) {
                        m_ctrlCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
                        m_ctrlCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
                    } else {
                        m_ctrlCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
                        m_ctrlCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
                    }
                    setIcontoTextSpace();
                }
            }
        }
        
        // Az első esetben az elem verziója alacsonyabb, mint a 7
        // Vegyes switch-case szerkezet: szerkezeti értékek és állapot (pl. bejelölés) kezelése
        if (version<7) {
            switch (postionGuiObject.getIndex()) {

            case -4: {
                int i_newheight = postionGuiObject.getInt();
                if (positionRectangle.height != i_newheight) {
                    positionRectangle.height = i_newheight;
                    // The layout is null, so the inner check box is resized by hand to match. A
                    // change of x or y moves only this container, because the check box stays at
                    // 0,0 inside it.
                    m_ctrlCheckBox.setSize(positionRectangle.width, i_newheight);
                    this.setBounds(positionRectangle);
                }
            }
                break;
            case -3: {
                int i_new_width = postionGuiObject.getInt();
                if (i_new_width != positionRectangle.width) {
                    positionRectangle.width = i_new_width;
                    this.m_ctrlCheckBox.setSize(i_new_width, positionRectangle.height);
                    this.setBounds(positionRectangle);
                }
            }
            break;
            case -2: {
                int i_new_y = postionGuiObject.getInt();
                if (i_new_y != positionRectangle.y) {
                    positionRectangle.y = i_new_y;
                    this.setBounds(positionRectangle);
                }

            }
            break;
            case -1: {
                int i_new_x = postionGuiObject.getInt();
                if (i_new_x != positionRectangle.x) {
                    positionRectangle.x = i_new_x;
                    this.setBounds(positionRectangle);
                }
            }
            break;
            case 0: {
                if (m_ctrlCheckBox.isSelected() != postionGuiObject.getBoolean()) {
                    m_bIsActive = postionGuiObject.getBoolean();
                    m_ctrlCheckBox.setSelected(m_bIsActive);

                }
            }
            break;
        }
        } else {
            // A második esetben az elem verziója 7 vagy magasabb
            // Vegyes switch-case szerkezet: szerkezeti értékek és állapot (pl. bejelölés) kezelése
            switch (postionGuiObject.getIndex()) {
                case -4:
                {
                    // A -4-es index szerint az elem szélességét módosítjuk
                    int i_new_width2 = postionGuiObject.getInt();
                    if (i_new_width2 != positionRectangle.width) {
                        positionRectangle.width = i_new_width2;
                        this.m_ctrlCheckBox.setSize(i_new_width2, positionRectangle.height);
                        this.setBounds(positionRectangle);
                    }
                }
                break;
                case -3:
                {
                    // A -3-as index szerint az elem magasságát módosítjuk
                    int i_newheight2 = postionGuiObject.getInt();
                    if (positionRectangle.height != i_newheight2) {
                        positionRectangle.height = i_newheight2;
                        this.m_ctrlCheckBox.setSize(positionRectangle.width, i_newheight2);
                        this.setBounds(positionRectangle);
                    }
                }
                break;
                case -2:
                {
                    // A -2-es index szerint az elem y-koordinátáját módosítjuk
                    int i_new_y2 = postionGuiObject.getInt();
                    if (i_new_y2 != positionRectangle.y) {
                        positionRectangle.y = i_new_y2;
                        this.setBounds(positionRectangle);
                    }
                }
                break;
                case -1:
                {
                    // A -1-es index szerint az elem x-koordinátáját módosítjuk
                    int i_new_xx2 = postionGuiObject.getInt();
                    if (i_new_xx2 != positionRectangle.x) {
                        positionRectangle.x = i_new_xx2;
                        setBounds(positionRectangle);
                    }
                }
                break;
                case 0:
                {
                    // A 0-ás index szerint a checkbox állapotát állítjuk: bejelölve vagy nem bejelölve
                    if (m_ctrlCheckBox.isSelected() != postionGuiObject.getBoolean()) {
                        m_bIsActive = postionGuiObject.getBoolean();
                        m_ctrlCheckBox.setSelected(m_bIsActive);
                    }
                }
                break;
            }
        }        
    }


    /**
     * Disposes of the resources used by the GUI element.
     */
    @Override
    protected void dispose() {
        m_ctrlCheckBox.removeItemListener(this);
        // After dispose, any method that uses m_ctrlCheckBox throws NullPointerException,
        // including paint-related calls, snapshot and value queries.
        m_ctrlCheckBox = null;
        removeAll();
    }

    /**
     * Returns a string for snapshot purposes.
     *
     * @return a string representing the checkbox state
     */
    @Override
    public String getStringForSnapshot() {
        // The formatted name is stored back, so every call formats the result of the previous one.
        s_guiElementName = formatGuiElementName(s_guiElementName);
        return new StringBuilder("Checkbox(").append(s_guiElementName).append("),").append(m_ctrlCheckBox.isSelected()).toString();
    }

    /**
     * Removes a listener from the GUI element.
     *
     * @param messageListener the listener to be removed
     */
    @Override
    public void removeMDTGUIListener(JMDTGuiElementListener messageListener) {
        super.removeMDTGUIListener(messageListener);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Serial version UID for serialization.
     */
    private static final long serialVersionUID = -4648919340485494222L;

    @Override
    protected String getDisplayedTextID() {
        return m_str_DisplayedTextID;
    }

    @Override
    protected String getDisplayedValue() {
        // This gives "true" or "false", whereas getGuiObject reports the same state as "1" or "0".
        return String.valueOf(m_ctrlCheckBox.isSelected());
    }

    /**
     * Inverts the selection state of the check box, then passes the action on.
     *
     * @param event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // The selection is toggled first, so itemStateChanged sends its message before
        // super.actionPerformed runs. The superclass then sees the new state.
        m_ctrlCheckBox.setSelected(!m_ctrlCheckBox.isSelected());
        super.actionPerformed(event);
    }


}
