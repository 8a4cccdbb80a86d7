/*
 * A Swing tooltip that turns plain text into escaped HTML with line breaks, paints a rounded
 * gradient background behind it, and reports zero size until it has seen non-empty text. Static
 * helpers keep at most one popup per component in a shared map, so a tooltip can be shown at fixed
 * coordinates, checked, and hidden by clicking it or by an explicit call.
 */
package MDT.GUI.ToolTipUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.BasicHTML;

public class JMDTMultilineToolTip extends JToolTip {
	private static final long serialVersionUID = 1L;
	private static final Dimension NullDimension = new Dimension(0,0);
	private boolean isDisplayable = false;

	public JMDTMultilineToolTip() {
	    this.setOpaque(false);
	    this.setDoubleBuffered(true);        
	    this.setBorder(new SubtleSquareBorder(true));

	    // Keep the tooltip shown until it is hidden explicitly
	    ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);        
	}
	
	public String convertStringToHTML(String text) 
	{
		if (text == null)
			return text;
		
		if (text.length() < 1)
			return text;
		
		// Set before the HTML check so HTML text also enables sizing; nothing resets it to false.
		isDisplayable = true;
		
		if (BasicHTML.isHTMLString(text))
			return text;
		
		
		// The ampersand is escaped first so the entities added after it are not escaped twice,
		// e.g. "a<b\nc" becomes "<HTML><BODY>a&lt;b<BR />c</BODY></HTML>".
		String newText = new StringBuilder("<HTML><BODY>").append( text
		.replaceAll("&", "&amp;")
	    .replaceAll("<", "&lt;")
	    .replaceAll(">", "&gt;")
	    .replaceAll("\n", "<BR />")
	    .replaceAll("\"", "&quot;")
	).append("</BODY></HTML>").toString();
	
		return newText;
	}
	
	@Override
	public String getTipText() 
	{
		return convertStringToHTML(super.getTipText());
	}
	
	@Override
	public String getToolTipText() 
	{
		return convertStringToHTML(super.getToolTipText());		
	}
	
	@Override
	public Dimension getPreferredSize() {
		// A zero size keeps a tooltip that has only had null or empty text from showing as an
		// empty box.
		if (isDisplayable)
			return super.getPreferredSize();
		else
			return NullDimension;
	}
	@Override
	public Dimension getSize() {
		return this.getPreferredSize();
	}
	
	@Override
	public void paint(Graphics g) {
		 // Sets the inside color of the tool tip
        g.setColor(Color.white);

        // Initialize graphics
		Graphics2D g2 = (Graphics2D) g;

        // Create rectangle
        RoundRectangle2D roundRect = new RoundRectangle2D.Double(getX() + 1, getY() + 1,
                                                                 getWidth() - 2, getHeight() - 2,
                                                                 4, 4);
        
        // Runs from white at the top edge to a pale blue-grey at the bottom, and is filled before
        // the parent paints so the text lands on top.
        GradientPaint gradient = new GradientPaint(getX() + 1, getY() + 1, Color.white,
        		getX() + 1, (getY() + 1) + (getHeight() - 2), new Color(228, 229, 240, 255), true);
        g2.setPaint(gradient);
        g2.fill(roundRect);

        super.paint(g); 
	}
	
	/**
	 * Entries are removed only by hideToolTip.
	 */
	private static HashMap<JComponent, Popup> toolTipMap =
		new HashMap<JComponent, Popup>();
	
	public static boolean hasToolTip(JComponent component)
	{
		Popup tooltipContainer = toolTipMap.get(component);
		if (tooltipContainer != null)
			return true;
		else
			return false;
	}
	
	public static void showToolTip(final JComponent component,
			String tip, int x, int y) {
		Popup tooltipContainer;
		
		tooltipContainer = toolTipMap.get(component);
		// If this component already has an open popup, the new text and position are ignored.
		if (tooltipContainer == null)
		{
			JToolTip tooltip = component.createToolTip();
			PopupFactory popupFactory = PopupFactory.getSharedInstance();
			tooltip.setTipText(tip);  // set tooltip text
			// create popup container
			tooltipContainer = popupFactory.getPopup(component, tooltip, x, y);
			toolTipMap .put(component, tooltipContainer);
			tooltipContainer.show(); // show popup
			// Clicking the tooltip hides the popup and drops its map entry, so the next show call
			// creates a fresh one.
			tooltip.addMouseListener(new MouseAdapter() {
			      public void mouseClicked(MouseEvent e) {
			    	  JMDTMultilineToolTip.hideToolTip(component);
			      }
			    });
		}
	}
	
	public static void hideToolTip(JComponent component) 
	{
		Popup tooltipContainer = toolTipMap.get(component);
		if (tooltipContainer != null)
		{
			tooltipContainer.hide(); // remove popup
			toolTipMap.remove(component);
		}
	}

}
