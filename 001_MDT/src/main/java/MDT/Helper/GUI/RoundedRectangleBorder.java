/*
 * Draws an antialiased rounded border with a fixed 2-pixel inset, in one of two styles chosen by
 * m_iStatus. Style 0 draws a gray outline with a light-gray inner outline. Style 1 whitens the
 * area outside a rounded rectangle and then draws a light-gray rounded outline. Any other status
 * draws nothing. The antialiasing hint present before painting is restored afterwards.
 */
package MDT.Helper.GUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

public final class RoundedRectangleBorder extends AbstractBorder
{
   private static final long  serialVersionUID   = 1L;
   
   /**
    * Arc width and height used only by style 1; style 0 always uses 8.
    */
   private int                m_iRoundedCorner   = 10;
   private int 				  m_iStatus         = 0;
   
   public void paintBorder(
         Component c,
         Graphics g,
         int x,
         int y,
         int width,
         int height)
   {
      Graphics2D g2d = (Graphics2D) g;
      Object originalAntialiasingValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      g2d.addRenderingHints(
         new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON)
      );
      if(m_iStatus == 0) {
	      // A component at y 0 gets a full outline. Otherwise the outline starts at -getY() and
	      // uses the clip height, so it is drawn as if it began at its parent's top edge.
	      if(c.getY() == 0)
	      {
	         g.setColor(Color.GRAY);
	         g.drawRoundRect(x, y, width - 1, height - 1, 8, 8);
	         g.setColor(Color.LIGHT_GRAY);
	         g.drawRoundRect(x + 1, y + 1, width - 2, height - 2, 8, 8);
	      }
	      else
	      {
	         Shape shape = g.getClip();
	         Rectangle rect = shape.getBounds();
	         
	         g.setColor(Color.GRAY);
	         g.drawRoundRect(x, - c.getY(), width - 1, rect.height - 1, 8, 8);
	         g.setColor(Color.LIGHT_GRAY);
	         g.drawRoundRect(x + 1, -c.getY() + 1, width - 2,  rect.height - 2, 8, 8);
	      }
      }
      else if(m_iStatus == 1) {
          // XOR of the clip with the rounded shape leaves only the clip parts outside the rounded
          // rectangle, so the white fill covers just the corners before the clip is restored.
          Shape clip = g2d.getClip();
          Area area = new Area(clip);
          Shape shape = new RoundRectangle2D.Double(x+2, y+2 , width-3, height-3, m_iRoundedCorner,m_iRoundedCorner);
          Area areaExclusive = new Area(shape);
          area.exclusiveOr(areaExclusive);
          g2d.setClip(area);
          g.setColor(Color.WHITE);
          g.fillRoundRect(x, y, width, height, m_iRoundedCorner, m_iRoundedCorner);
          g2d.setClip(clip);
          g.setColor(Color.LIGHT_GRAY);
          g.drawRoundRect(x, y, width - 2,  height - 2, m_iRoundedCorner, m_iRoundedCorner);
      }
      // Puts back the antialiasing value read before painting.
      g2d.addRenderingHints(
            new RenderingHints(RenderingHints.KEY_ANTIALIASING, originalAntialiasingValue)
         );
   }

   public Insets getBorderInsets(Component c)
   {
      return new Insets(2,2,2,2);
   }
   
   public void setRoundedCorner(int iRoundedCorner) {
	   m_iRoundedCorner = iRoundedCorner;
   }
   
   /**
    * 
    * @param iStatus - 0 default border, 1 - filled rounded border
    */
   public void setStatus(int iStatus) {
	   m_iStatus = iStatus;
   }

   public boolean isBorderOpaque()
   {
      return false;
   }
}
