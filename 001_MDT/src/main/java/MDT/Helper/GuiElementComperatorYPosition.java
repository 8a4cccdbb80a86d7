/*
 * Orders AWT components top to bottom by the y coordinate of their bounds, treating equal y as
 * equal, so lists can be sorted by vertical position.
 */
package MDT.Helper;

import java.awt.Component;
import java.util.Comparator;

public class GuiElementComperatorYPosition implements Comparator<Component> {

  @Override
  public int compare(Component o1, Component o2) {
    final Component guiElement1 = o1;
    final Component guiElement2 = o2;
    if (guiElement1.getBounds().y < guiElement2.getBounds().y) {
      return -1;
    } else if (guiElement1.getBounds().y == guiElement2.getBounds().y) {
      return 0;
    } else if (guiElement1.getBounds().y > guiElement2.getBounds().y) {
      return  1;
    } else {
      return -1;
    }
  }
}
