/*
 * AWT canvas that draws one line of text inside a one-pixel rectangle and sizes itself to the
 * text. The text constructor also sets the system tooltip background.
 */
package MDT.GUI;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

public final class ToolTip extends Canvas
{
	private static final long	serialVersionUID	= 1L;
	
	
	
	private String	s_text;
	
	
	
	public ToolTip()
	{
	}
	
	
	public ToolTip( String text )
	{
		this();
		this.setBackground( SystemColor.info );
		this.setText( text );
	}
	
	
	public void setText( String text )
	{
		this.s_text = text;
	}
	
	
	public String getText()
	{
		return ( this.s_text );
	}
	
	
	@Override
	public void paint( Graphics g )
	{
		Dimension size = this.getSize();
		
		// Width and height minus one keep the outline inside the canvas.
		g.drawRect( 0, 0, size.width - 1, size.height - 1 );
		// Text starts three pixels in, with its baseline four pixels above the bottom edge.
		g.drawString( this.getText(), 3, size.height - 4 );
	}

	
	/**
	 * AWT's getPreferredSize delegates to this method. Empty text gives a 0 by 0 size; otherwise
	 * the size is the text width plus 7 by the font height plus 4.
	 */
	@Override
	public Dimension preferredSize()
	{
		Dimension pref = new Dimension();
		
		if (this.getText().length() > 0) {
			FontMetrics ttfm = this.getFontMetrics( this.getFont() );
			pref.width = ttfm.stringWidth( this.getText() ) + 7;
			pref.height = ttfm.getHeight() + 4;
		}
		
		return ( pref );
	}
}
