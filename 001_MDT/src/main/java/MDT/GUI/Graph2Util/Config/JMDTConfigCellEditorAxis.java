package MDT.GUI.Graph2Util.Config;

import javax.swing.DefaultCellEditor;

/**
 * Editor of the axis column: a combo box with the y axes and the digital bands.
 */
public class JMDTConfigCellEditorAxis extends DefaultCellEditor
{
	private static final long	serialVersionUID	= 1L;
	
	
	
	public JMDTConfigCellEditorAxis( int nAxisY, int nAxisD )
	{
		super( new JMDTConfigCellRendererAxis( nAxisY, nAxisD ) );
	}
}
