package MDT.GUI.Graph2Util.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps fields keyed by both their start and end cursor. The cursor class does not override equals
 * or hashCode, so lookups are by object identity. Each cursor belongs to at most one field.
 */
public class JMDTFieldManager implements JMDTGraphCursorChangeListener
{
	private ArrayList<JMDTField> m_lstFields = new ArrayList<JMDTField> ();
	private HashMap<JMDTGraphCursor, JMDTField> m_StartStopCursorFieldMap = new HashMap<JMDTGraphCursor, JMDTField> ();
	private JMDTGraphCursorManager m_CursorManager = null;

	public JMDTFieldManager ( JMDTGraphCursorManager gcm )
	{
		// Registers itself here, so field bookkeeping follows cursor events from this manager from
		// now on.
		gcm.AddGraphCursorChangeListener ( this );
		m_CursorManager = gcm;
	}

	/* (non-Javadoc)
	 * @see MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeListener#GraphCursorChanged(MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeEvent)
	 */
	@Override
	public void GraphCursorChanged(JMDTGraphCursorChangeEvent e)
	{
		switch ( e.getID () )
		{
			case JMDTGraphCursorChangeEvent.ID_DELETED:
				JMDTGraphCursor source = e.getSource ();
				// Deleting either cursor of a field removes the whole field together with its
				// other cursor.
				if ( ( source.GetState () & JMDTGraphCursor.STATE_FIELD ) == JMDTGraphCursor.STATE_FIELD )
					RemoveField ( source );
				break;
			case JMDTGraphCursorChangeEvent.ID_CREATED:
				source = e.getSource ();
				JMDTGraphCursor end = e.getSourceEnd ();
				// A field is created only when an end cursor is supplied and both cursors carry
				// the STATE_FIELD bit. The same cursor as source and end makes the JMDTField
				// constructor throw.
				if ( ( end != null ) && ( ( source.GetState () & JMDTGraphCursor.STATE_FIELD ) == JMDTGraphCursor.STATE_FIELD ) &&
						( ( end.GetState () & JMDTGraphCursor.STATE_FIELD ) == JMDTGraphCursor.STATE_FIELD ) )
				{
					JMDTField newField = new JMDTField ( source, end );
					AddField ( newField );
				}
				break;
			case JMDTGraphCursorChangeEvent.ID_X_POS_CHANGED:
				JMDTField fld = m_StartStopCursorFieldMap.get ( e.getSource () );
				if ( fld != null )
				{
					// Moving one cursor past the other would otherwise leave start right of end.
					fld.SortStartEndCursor ();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Adds a field to the manager. A field may only added once.
	 * @param fld
	 */
	public synchronized void AddField ( JMDTField fld )
	{
		if ( fld != null )
		{
			JMDTGraphCursor start = fld.GetStartCursor ();
			JMDTGraphCursor end = fld.GetEndCursor ();
			
			// Rejects the field if either cursor is already mapped, so a field or a cursor can
			// join only once.
			if ( ( start != null ) && ( end != null ) && ( m_StartStopCursorFieldMap.get ( start ) == null ) && ( m_StartStopCursorFieldMap.get ( end ) == null ) )
			{
				m_StartStopCursorFieldMap.put ( start, fld );
				m_StartStopCursorFieldMap.put ( end, fld );
				m_lstFields.add ( fld );
			}
		}
	}

	/**
	 * Remove a field from the manager.
	 * @param fld
	 */
	public synchronized void RemoveField ( JMDTField fld )
	{
		if ( fld != null )
			RemoveField ( fld.GetStartCursor () );
	}

	/**
	 * Remove the assoziated field of the given cursor from the manager.
	 * Removing a field by using this method removes also the start and end cursor from the managed list.
	 * @param cursor
	 */
	public synchronized void RemoveField ( JMDTGraphCursor cursor )
	{
		if ( cursor != null )
		{
			// Works for either the start or the end cursor.
			JMDTField fld = m_StartStopCursorFieldMap.get ( cursor );
			if ( fld == null )
				return;
			
			// The entry is removed before recursing. Each nested call therefore finds only the
			// other cursor's entry, and any repeated call for an unmapped cursor returns at the
			// null check above. This ends the recursion.
			m_StartStopCursorFieldMap.remove ( cursor );
			RemoveField ( fld.GetEndCursor () );
			// Also drops the cursors from the cursor manager, not only from this field
			// bookkeeping.
			m_CursorManager.RemoveCursor ( fld.GetEndCursor () );
			RemoveField ( fld.GetStartCursor () );
			m_CursorManager.RemoveCursor ( fld.GetStartCursor () );
			m_lstFields.remove ( fld );
		}
	}

	/**
	 * @param cursor Cursor whos associated field was wanted
	 * @return Returns the field that uses the given cursor as start or end, else null
	 */
	public synchronized JMDTField GetField ( JMDTGraphCursor cursor )
	{
		if ( cursor != null )
		{
			return m_StartStopCursorFieldMap.get ( cursor );
		}
		return null;
	}

	/**
	 * @param cursor containing the X value of interest
	 * @return An empty list if no field is found, else a list of all field(s) that were found. Modifying the list does NOT affect the field-manager.
	 */
	public synchronized ArrayList<JMDTField> GetFieldWithXValue ( JMDTGraphCursor cursor )
	{
		return GetFieldWithXValue ( cursor.GetXValue () );
	}

	/**
	 * @param dX Xvalue of interest
	 * @return An empty list if no field is found, else a list of all field(s) that were found. Modifying the list does NOT affect the field-manager.
	 */
	public synchronized ArrayList<JMDTField> GetFieldWithXValue ( double dX )
	{
		// Fields may overlap, so one X can match several fields.
		ArrayList<JMDTField> arrlstResult = new ArrayList<JMDTField> ();

		for ( int i=0; i<m_lstFields.size (); i++ )
		{
			if ( m_lstFields.get ( i ).XValueInField ( dX ) )
				arrlstResult.add ( m_lstFields.get ( i ) );
		}
		return arrlstResult;
	}
}
