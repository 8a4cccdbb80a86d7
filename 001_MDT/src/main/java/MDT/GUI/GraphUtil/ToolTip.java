package MDT.GUI.GraphUtil;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Class for the tool tips, it is used by the graph class
 * These tool tips are necessary to show the exact coordinates of a point at mouser movement
 */
public class ToolTip extends Canvas {
	
	private static final long serialVersionUID = 1L;
	
	private String s_text;

	  public ToolTip() {}

	  public ToolTip(String text) {
	    this();
	    setText(text);
	  }

	  public void setText(String text) {
	    s_text = text;
	  }

	  public String getText() {
	    return s_text;
	  }

	  /**
	   * The border is inset by one pixel so it fits inside the canvas. The text baseline is 4
	   * pixels above the bottom and 3 from the left.
	   */
	  public void paint(Graphics g) {
	    Dimension size = getSize();
	    g.drawRect(0, 0, size.width-1, size.height-1);
	    g.drawString(getText(), 3, size.height-4);
	  }

	  /**
	   * Pads the text width by 7 and the font height by 4 to clear the border. Empty text gives
	   * 0x0. The text must be non-null, since the no-argument constructor leaves it null.
	   */
	  public Dimension preferredSize() {
	    Dimension pref = new Dimension();
	    if (getText().length() > 0) {
	      FontMetrics ttfm = getFontMetrics(getFont());
	      pref.width = ttfm.stringWidth(getText()) + 7;
	      pref.height = ttfm.getHeight() + 4;
	    }
	    return pref;
	  }
}
