/*
 * Renders a table cell as a combo box that lists every Y axis and then every D axis as
 * JMDTConfigAxis items, with the cell's value selected. A Metal UI subclass exposes its popup, so
 * the popup listener can move and widen the popup when the renderer sits inside a JMDTZoomPanel.
 * This keeps the dropdown lined up with the zoomed drawing.
 */
package MDT.GUI.Graph2Util.Config;

import MDT.Helper.GUI.JMDTZoomPanel;

import java.awt.Component;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.TableCellRenderer;

public class JMDTConfigCellRendererAxis extends JComboBox implements TableCellRenderer
{
	private static final long	serialVersionUID	= 1L;
	
	
	
	/**
	 * Exposes the protected popup field of the basic combo UI so the listener can reach it.
	 */
	private class ConfigCellRendererUI extends MetalComboBoxUI
	{
		public ComboPopup getPopup()
		{
			return (this.popup);
		}
	}
	
	
	public JMDTConfigCellRendererAxis( int nAxisY, int nAxisD )
	{
		super();
		
		setUI(new ConfigCellRendererUI());
		// Negative insets pull the content outward by two pixels on each side.
		setBorder(BorderFactory.createEmptyBorder(-2, -2, -2, -2));
		
		for (int i = 0; i < nAxisY; i++)
			addItem( new JMDTConfigAxis( JMDTConfigAxis.AXIS_Y, i ) );
		
		for (int i = 0; i < nAxisD; i++)
			addItem( new JMDTConfigAxis( JMDTConfigAxis.AXIS_D, i ) );
		
		addPopupMenuListener(new ZoomPopUpListener());
	}
	
	
	private class ZoomPopUpListener implements PopupMenuListener
	{
		public void popupMenuCanceled(PopupMenuEvent e)
		{
			// Intentionally empty
		}
		
		
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
		{
			// Intentionally empty
		}
		
		
		public void popupMenuWillBecomeVisible(PopupMenuEvent e)
		{
			Object o = e.getSource();
			
			if (o instanceof JComboBox)
			{
				JComboBox combo = (JComboBox) o;
				ComboBoxUI cbu = combo.getUI();
				
				if (cbu instanceof ConfigCellRendererUI)
				{
					ConfigCellRendererUI bcbui = (ConfigCellRendererUI) cbu;
					ComboPopup popup = bcbui.getPopup();
					if (popup instanceof BasicComboPopup)
					{
						BasicComboPopup bcp = (BasicComboPopup) popup;
						// Position and parent chain are taken from the renderer itself, while the
						// UI check above uses the event's source combo.
						Point loc = getLocationOnScreen();
						
						Component parent = getParent();
						// Climbs to the nearest enclosing JMDTZoomPanel; if there is none, the
						// popup keeps its default placement.
						while ((parent != null) && (!(parent instanceof JMDTZoomPanel)))
						{
							parent = parent.getParent();
						}
						
						if (parent != null)
						{
							double dX = 0.0;
							double dY = 0.0;
							
							Point pointParent = parent.getLocationOnScreen();
							dX = pointParent.x;
							dY = pointParent.y;
							
							// The location is made relative to the panel, nudged one pixel up and
							// left, passed through the panel's Transform, then made absolute
							// again.
							loc.translate((int) -dX, (int) -dY);
							loc.x--;
							loc.y--;
							
							((JMDTZoomPanel) parent).Transform(loc, loc);
							
							loc.translate((int) dX, (int) dY);
							
							bcp.setLocation(loc);
							
							// Only the width is scaled: with a zoom factor of 1.5, a 100-pixel
							// popup becomes 150 wide and its height stays unchanged.
							bcp.setSize((int) (bcp.getWidth() * ((JMDTZoomPanel) parent).GetZoomFactor()), bcp.getHeight());
						}
					}
				}
			}
		}
	}
	
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (isSelected)
		{
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		}
		else
		{
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		
		// Select the current value
		setSelectedItem(value);
		// The same component is reconfigured and returned for every cell.
		return this;
	}
}
