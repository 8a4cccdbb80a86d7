package MDT.GUI.ToolTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Thin grey border of the tool tips, with rounded corners when wanted.
 */
public final class SubtleSquareBorder extends AbstractBorder
{
   private static final long  serialVersionUID   = 1L;

   private boolean            m_bRoundedCorners;

   public SubtleSquareBorder(boolean bRoundedCorners)
   {
      m_bRoundedCorners = bRoundedCorners;
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
   {
      Graphics2D g2d = (Graphics2D) g;
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2d.setColor(Color.GRAY);
      if(m_bRoundedCorners)
         g2d.drawRoundRect(x, y, width - 1, height - 1, 8, 8);
      else
         g2d.drawRect(x, y, width - 1, height - 1);
   }

   public Insets getBorderInsets(Component c)
   {
      return new Insets(3, 4, 3, 4);
   }
}
