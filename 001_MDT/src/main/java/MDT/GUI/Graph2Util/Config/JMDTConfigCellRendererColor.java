/*
 * Renders a colour cell as a swatch inset three pixels inside the cell background. A default
 * renderer is run only to pick up that cell's selection and focus colours and its border.
 */
package MDT.GUI.Graph2Util.Config;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class JMDTConfigCellRendererColor extends JComponent implements TableCellRenderer
{
	private static final long					serialVersionUID			= 1L;
	
	protected Color								m_color;
	private final DefaultTableCellRenderer		defaultTableCellRenderer	= new DefaultTableCellRenderer();
	
	
	
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
	{
		this.defaultTableCellRenderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		
		setForeground( this.defaultTableCellRenderer.getForeground() );
		setBackground( this.defaultTableCellRenderer.getBackground() );
		setBorder( this.defaultTableCellRenderer.getBorder() );
		
		// A non-Color value leaves the previous swatch colour in place, since one component is
		// reused for all cells.
		if (value instanceof Color)
			this.m_color = (Color) value;
		
		return (this);
	}
	
	
	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );
		
		Color colorOrg = g.getColor();
		
		int nWidth = getWidth();
		int nHeight = getHeight();
		
		g.setColor( getBackground() );
		g.fillRect( 0, 0, nWidth, nHeight );
		
		// Needs at least 8 pixels each way so the swatch is at least 2; a 20 by 16 cell gets a 14
		// by 10 swatch at (3,3).
		if ((nWidth > 7) && (nHeight > 7))
		{
			g.setColor( this.m_color );
			g.fillRect( 3, 3, nWidth - 6, nHeight - 6 );
		}
		
		// Restores the caller's colour so later painting with this Graphics is unaffected.
		g.setColor( colorOrg );
	}
}
