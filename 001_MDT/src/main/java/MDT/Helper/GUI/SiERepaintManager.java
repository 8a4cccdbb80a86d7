/*
 * Maps repaint requests for components inside a JMDTZoomPanel into the panel's scaled coordinates,
 * so the panel area actually showing the change is repainted. The mapping is active only while
 * GlobalMemory.UseZoomPanel is set; otherwise requests pass through unchanged.
 */
package MDT.Helper.GUI;

import MDT.Memory.GlobalMemory;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

public final class SiERepaintManager extends RepaintManager
{
   
   public void addDirtyRegion(JComponent c, int x, int y, int w, int h)
   {
      Container com = null;
      if(GlobalMemory.UseZoomPanel)
         for(com = c; com != null && com.getClass() != JMDTZoomPanel.class; com = com.getParent());
      if(com != null && com != c && com.getClass() == JMDTZoomPanel.class)
      {
         double dZoomFactor = ((JMDTZoomPanel)com).GetZoomFactor();
         // Sums the offsets of c and its ancestors below the panel. Example: a child at (10,20)
         // with region (0,0,30,40) and factor 2 becomes (20,40,60,80), and is posted as
         // (19,39,62,82) with one pixel of padding on each side.
         for(Container cHelp = c; cHelp != com; cHelp = cHelp.getParent())
         {
            x += cHelp.getX();
            y += cHelp.getY();
         }
         // Compound assignment narrows the scaled double back to int by truncation.
         x *= dZoomFactor;
         y *= dZoomFactor;
         w *= dZoomFactor;
         h *= dZoomFactor;
         if(w > 0 && h > 0)
            super.addDirtyRegion((JComponent)com, x - 1, y - 1, w + 2, h + 2);
         return;
      }
      else if(GlobalMemory.UseZoomPanel && c.getClass() == JMDTZoomPanel.class)
      {
         double dZoomFactor = ((JMDTZoomPanel)c).GetZoomFactor();
         x *= dZoomFactor;
         y *= dZoomFactor;
         w *= dZoomFactor;
         h *= dZoomFactor;
         super.addDirtyRegion((JMDTZoomPanel)c, x - 1, y - 1, w + 2, h + 2);
      }
      else
         super.addDirtyRegion(c, x, y, w, h);
   }
}
