package MDT.GUI.Graph2Util.Config;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor of the color column: a click into the cell opens a color chooser.
 */
public class JMDTConfigCellEditorColor extends AbstractCellEditor implements TableCellEditor, ActionListener
{
	private static final long		serialVersionUID	= 1L;
	
	protected Color					m_color;
	protected final JButton			m_ctrlButton		= new JButton();
	protected final JColorChooser	m_colorChooser		= new JColorChooser();
	protected JDialog				m_dialog			= null;
	
	
	
	public JMDTConfigCellEditorColor()
	{
		this.m_ctrlButton.setBorderPainted( false );
		this.m_ctrlButton.addActionListener( this );
	}
	
	
	public void actionPerformed( ActionEvent e )
	{
		if (e.getSource() == this.m_ctrlButton)
		{
			if (this.m_dialog == null)
				this.m_dialog = JColorChooser.createDialog( this.m_ctrlButton, "Color", true, this.m_colorChooser, this, null );
			
			this.m_colorChooser.setColor( this.m_color );
			this.m_dialog.setVisible( true );
			fireEditingStopped();
		}
		else
		{
			// OK of the color chooser
			this.m_color = this.m_colorChooser.getColor();
		}
	}
	
	
	public Object getCellEditorValue()
	{
		return (this.m_color);
	}
	
	
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
	{
		if (value instanceof Color)
			this.m_color = (Color) value;
		
		this.m_ctrlButton.setBackground( this.m_color );
		return (this.m_ctrlButton);
	}
	
	
	public void Dispose()
	{
		if (this.m_dialog != null)
		{
			this.m_dialog.dispose();
			this.m_dialog = null;
		}
	}
}
