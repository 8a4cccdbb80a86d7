/*
 * Popup menu for a single graph cursor that offers to edit its comment and to clear its display
 * flags. The cursor is set before the menu is shown, and SetGraphCursor enables Unmark only when
 * the cursor has the display-value flag. A changed comment is reported to the graph modification
 * listeners copied in through SetGraphModificationListener, while Unmark changes the state without
 * notifying anyone.
 */
package MDT.GUI.Graph2Util.Cursor;

import MDT.GUI.Event.JMDTGraphModificationEvent;
import MDT.GUI.Event.JMDTGraphModificationListener;
import MDT.Helper.GUI.JMDTTextInputDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class JMDTGraphCursorContext extends JPopupMenu
{
	private static final long serialVersionUID = 1L;
	JMDTGraphCursor m_Cursor = null;
	JMenuItem m_Comment = new JMenuItem ( "Set Comment" );
	JMenuItem m_Unmark = new JMenuItem ( "Unmark" );
	protected ArrayList<JMDTGraphModificationListener> m_listGraphModificationListeners = new ArrayList<JMDTGraphModificationListener> ();

	public JMDTGraphCursorContext ()
	{
		m_Comment.addActionListener ( new CreateComment () );
		add ( m_Comment );

		m_Unmark.addActionListener ( new Unmark () );
		add ( m_Unmark );
	}

	public void SetGraphModificationListener ( ArrayList<JMDTGraphModificationListener> list )
	{
		// Replaces the listeners with a copy of the given list's contents, so later changes to the
		// caller's list are not seen here.
		m_listGraphModificationListeners.clear ();
		m_listGraphModificationListeners.addAll ( list );
	}

	public void SetGraphCursor ( JMDTGraphCursor cursor )
	{
		m_Cursor = cursor;
		
		// A null cursor leaves the Unmark item's enabled state as it was.
		if( m_Cursor != null )
		{
			if( (m_Cursor.GetState() & JMDTGraphCursor.STATE_DISPLAY_VALUE ) == JMDTGraphCursor.STATE_DISPLAY_VALUE )
			{
				m_Unmark.setEnabled(true);
			}
			else
			{
				m_Unmark.setEnabled(false);
			}
		}
	}

	public void Display ( Point p, Container parent )
	{
		// The given point is ignored. The menu opens at the current mouse position, converted to
		// coordinates relative to parent.
		p = MouseInfo.getPointerInfo ().getLocation ();
		p.x -= parent.getLocationOnScreen ().x;
		p.y -= parent.getLocationOnScreen ().y;

		show ( parent, p.x, p.y );
	}

	private class CreateComment implements ActionListener
	{
		@Override
		public void actionPerformed ( ActionEvent e )
		{
			JMDTGraphCursor tmpCursor = m_Cursor;
				if ( tmpCursor != null )
				{
					String strInputDialogText = "Enter comment text:";
					Component parent = JMDTGraphCursorContext.this.getInvoker ();
					// Walk up to the first showing parent
					while ( ( parent.isShowing () == false ) && ( parent.getParent () != null ) )
						parent = parent.getParent ();
					
					String strOld = tmpCursor.GetCommentText ();
					String strText = JMDTTextInputDialog.Display ( parent, strInputDialogText, strOld );
					if ( strText != null )
					{
						tmpCursor.SetCommentText ( strText );
						// Setting the same text again fires no event. The event's source is this
						// action listener, not the menu.
						if ( strText.equals ( strOld ) == false )
						{
							JMDTGraphCursorContext.this.fireGraphModifcationEvent ( new JMDTGraphModificationEvent ( this ) );
						}
					}
				}
		}
	}

	private class Unmark implements ActionListener
	{

		@Override
		public void actionPerformed ( ActionEvent e )
		{
			JMDTGraphCursor tmpCursor = m_Cursor;
			if ( tmpCursor != null )
			{
				// Clears the display-value and dead-enabled bits and leaves any other flags, such
				// as the field flag, set.
				tmpCursor.SetState ( tmpCursor.GetState () & ~ JMDTGraphCursor.STATE_DISPLAY_VALUE );
				tmpCursor.SetState ( tmpCursor.GetState () & ~ JMDTGraphCursor.STATE_DEAD_ENABLED );
			}
		}
	}

	protected void fireGraphModifcationEvent ( JMDTGraphModificationEvent e )
	{
		for ( JMDTGraphModificationListener listener : m_listGraphModificationListeners )
		{
			if ( listener != null )
				listener.graphModified ( e );
		}
	}
}
