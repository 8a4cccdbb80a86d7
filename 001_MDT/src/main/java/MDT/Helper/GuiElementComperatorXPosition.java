/*
 * Orders AWT components left to right by the x coordinate of their bounds, treating equal x as
 * equal, so lists can be sorted by horizontal position.
 */
package MDT.Helper;

import java.awt.Component;
import java.util.Comparator;

public class GuiElementComperatorXPosition implements Comparator<Component> {

  @Override
  public int compare(Component o1, Component o2) {
    final Component guiElement1 = o1;
    final Component guiElement2 = o2;
    if (guiElement1.getBounds().x < guiElement2.getBounds().x) {
      return -1;
    } else if (guiElement1.getBounds().x == guiElement2.getBounds().x) {
      return 0;
    } else if (guiElement1.getBounds().x > guiElement2.getBounds().x) {
      return  1;
    } else {
      return -1;
    }
  }


}
