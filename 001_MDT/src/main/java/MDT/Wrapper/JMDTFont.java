/*
 * Extends the AWT font with a colour, an underline flag and a label alignment, built from a
 * semicolon-separated "name;size;color;style" description. The factory decodes the style bits and
 * colour bytes and scales the size. fn_drawText paints text with these settings, and
 * fn_formatTextComponent applies them to a Swing text component. Alignment is stored as a Swing
 * constant and translated to and from a 0 to 2 numbering.
 */
package MDT.Wrapper;

import MDT.Helper.FontSizeManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.JLabel;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public final class JMDTFont extends Font
{
	private static final long serialVersionUID = 1L;
	// colour of the font
	private Color m_Color = Color.BLACK;
	// the font is underline?
	boolean m_bUnderline = false;
	// alignment constant
	int m_iAlignment = JLabel.LEFT;	// One of the following constants defined in SwingConstants: LEFT, CENTER, RIGHT, LEADING or TRAILING
	
	/**
	 * Alignment numbering read by fn_setAlignmentFromXMLFile and returned by
	 * fn_getAlignmentLikeXMLFile.
	 */
	public static final int LEFT_ALIGNMENT = 0;
	public static final int RIGHT_ALIGNMENT = 1;
	public static final int CENTER_ALIGNMENT = 2;

	private JMDTFont() { super("SYSTEM", PLAIN, 16); }
	
	public JMDTFont(String font, int Style, int size, Color color) {
		super(font, Style, size);
		m_Color = color;
	}
	
	// build a font from a string "name;size;color;style"
	public static JMDTFont fn_createFontByString(String desc) {
		String[] splitted = desc.split(";");
		// size
		int iSize = 16;
		// Missing or non-numeric fields keep their defaults: size 16, colour 0 and style 0.
		try { iSize = Integer.parseInt(splitted[1]); } catch(Exception e) {}
		
		// style (0...7)
		int iStyle = 0;
		try { iStyle = Integer.parseInt(splitted[3]); } catch( Exception e) {}

		// color
		int iColor = 0;
		try { iColor = Integer.parseInt(splitted[2]); } catch( Exception e) {}

		// calculate Style
		int iEncodedStyle = 0;
		// underline?
		boolean bUnderline = false;
		// Style is a bit sum that is consumed from the top, with 4 for underline, 2 for italic and
		// 1 for bold; 5 gives underline and bold with no italic.
		if(iStyle >= 4) { bUnderline = true; iStyle -= 4; }
		// italic ?
		if(iStyle >= 2) { iEncodedStyle |= Font.ITALIC; iStyle -= 2; }
		// bold ?
		if(iStyle >= 1) { iEncodedStyle |= Font.BOLD; iStyle -= 1; }
		
		// Colour is packed with red in the lowest byte and blue in the third byte, so 255 gives
		// pure red.
		int iR = (int)( iColor & 0x000000ff);
		int iG = (int)( iColor & 0x0000ff00) >> 8;
		int iB = (int)( iColor & 0x00ff0000) >> 16;
		
		// The factor is looked up with the name as given, before "arial" is replaced, and the
		// scaled size is truncated to an int.
		float fFactor = FontSizeManager.fn_getFactor( splitted[0], iSize);
		
		String sFontName = splitted[0];
		if( sFontName.equalsIgnoreCase("arial"))
			sFontName = "Dialog";
		
		JMDTFont ReturnValue = new JMDTFont( sFontName, iEncodedStyle, (int)( iSize * fFactor), new Color( iR, iG, iB));
		ReturnValue.m_bUnderline =  bUnderline;
		return ReturnValue;
	}
	
	public void fn_drawText( Graphics g, String text, int xPos, int yPos)
	{
		AttributedString as = new AttributedString( text);		
		as.addAttribute(TextAttribute.FONT, this);
		
		if (m_bUnderline) {
			as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, 0, text.length());
		}
		
		if (this.isBold())
			as.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD, 0, text.length());
		else
			as.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR, 0, text.length());
		
		// The caller's colour and font are saved and restored afterwards, so drawing leaves the
		// Graphics state unchanged; g must be a Graphics2D for the cast.
		Color ColorBackup = g.getColor();
		g.setColor( m_Color);
		Font Fontbackup = g.getFont();
		g.setFont( this);
		((Graphics2D)g).drawString( as.getIterator(), xPos, yPos);
		g.setFont( Fontbackup);
		g.setColor( ColorBackup);
	}
	
	public Color fn_getColor() {
		return m_Color;
	}
	
	public boolean fn_isUnderline() {
		return m_bUnderline;
	}
	
	public void fn_formatTextComponent(JTextComponent component) {
		if (m_bUnderline) {
			SimpleAttributeSet attributeSet = new SimpleAttributeSet();
			StyleConstants.setUnderline(attributeSet, true);
			// Underlining needs a styled document, so the current text is copied into a fresh one
			// before the attribute is applied over its full length; setText must come before
			// setCharacterAttributes, or the length would be zero.
			DefaultStyledDocument styledDocument = new DefaultStyledDocument();
			String text = component.getText();
			component.setDocument(styledDocument);
			component.setText(text);
			styledDocument.setCharacterAttributes(0, styledDocument.getLength(), attributeSet, true);
		}
		component.setFont(this);
		component.setForeground(m_Color);
	}
	
	public void fn_setAlignmentFromXMLFile(int iAlignment) {
		switch( iAlignment) {
			// Unknown codes leave the alignment unchanged.
			default: break;
			case LEFT_ALIGNMENT: m_iAlignment = JLabel.LEFT; break;
			case RIGHT_ALIGNMENT: m_iAlignment = JLabel.RIGHT; break;
			case CENTER_ALIGNMENT: m_iAlignment = JLabel.CENTER; break;
		}
	}
	
	public int fn_getAlignmentLikeXMLFile() {
		switch( m_iAlignment) {
			// LEADING, TRAILING or any other Swing constant has no file code and yields -1.
			default: return -1;
			case JLabel.CENTER: return CENTER_ALIGNMENT;
			case JLabel.RIGHT: return RIGHT_ALIGNMENT;
			case JLabel.LEFT: return LEFT_ALIGNMENT;
		}
	}
	
	public void fn_setAlignmentSwingConstant( int iAlignment) {
		m_iAlignment = iAlignment;
	}
	
	public int fn_getAlignmentSwingConstant() {
		return m_iAlignment;
	}
	
	public void fn_setAlignmentStyleConstant( int iAlignemtn) {
		switch( iAlignemtn) {
			default: break;
			case LEFT_ALIGNMENT: m_iAlignment = JLabel.LEFT; break;
			case RIGHT_ALIGNMENT: m_iAlignment = JLabel.CENTER; break;
			case CENTER_ALIGNMENT: m_iAlignment = JLabel.RIGHT; break;
		}
	}
	
	public int fn_getAlignmentStyleConstant() {
		switch( m_iAlignment) {
			default: return -1;
			case JLabel.LEFT: return LEFT_ALIGNMENT;
			case JLabel.CENTER: return RIGHT_ALIGNMENT;
			case JLabel.RIGHT: return CENTER_ALIGNMENT;
		}
	}

	public Color getColor() {
		return m_Color;
	}
	
	public void setColor( final Color color) {
		m_Color = color;
	}

}
