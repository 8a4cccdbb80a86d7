/*
 * A flow layout whose preferred height fits the wrapped rows. It first runs the normal flow layout
 * at the container's current width, then measures from the top of the highest component to the
 * bottom of the lowest. Calls are made under the tree lock so locations stay stable while they are
 * read.
 */
package MDT.GUI.LayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

public class JMDTFlowLayout extends FlowLayout {

	private static final long serialVersionUID = 3438725021447554196L;

	public Dimension preferredLayoutSize(Container target)
    {
        synchronized (target.getTreeLock())
        {
            // Components must already sit in their wrapped positions before their locations are
            // read.
            layoutContainer(target);
            int height = 0;

            int minY = Integer.MAX_VALUE;
            int maxY = 0;

            Component topMost = null;
            Component bottomMost = null;

            for (Component c : target.getComponents())
            {
                // A strict comparison keeps the first component on a tie for topmost, while the
                // non-strict one below picks the last on a tie for bottommost.
                if (minY > c.getLocation().y)
                    topMost = c;

                minY = Math.min(minY, c.getLocation().y);

                if (maxY <= c.getLocation().y)
                    bottomMost = c;

                maxY = Math.max(maxY, c.getLocation().y);
            }

            // Example: tops at y=5 and y=30, both 20 high, give 30+20-5 = 45; with vgap 5 the
            // height is 55. An empty container yields just 2*vgap.
            if (bottomMost != null && topMost != null)
                height = bottomMost.getLocation().y + bottomMost.getHeight() - topMost.getLocation().y;

            Dimension dim = new Dimension(
            		target.getWidth(),
            		height + 2 * getVgap());            

            return dim;
        }
    }
	
	@Override
	public Dimension minimumLayoutSize(Container target) {
			return null;		
	}
	
	public JMDTFlowLayout() {
		super();
	}
	public JMDTFlowLayout(int align, int hgap, int vgap) {
		super(align, hgap, vgap);
	}
	public JMDTFlowLayout(int align) {
		super(align);
	}

}
