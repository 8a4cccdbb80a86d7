/*
 * Holds two graph cursors that bound a range on the X axis, with the lower X value as start.
 * Cursors can move after the field is built, so methods that compare X values re-sort the pair
 * first and work from the cursors' current positions.
 */
package MDT.GUI.Graph2Util.Cursor;

import java.security.InvalidParameterException;

public final class JMDTField
{
	private JMDTGraphCursor start = null;
	private JMDTGraphCursor end = null;

	public JMDTField ( JMDTGraphCursor start, JMDTGraphCursor end ) throws InvalidParameterException
	{
		// Rejects the same cursor object given twice. Two distinct cursors at the same X value are
		// accepted and give a range of zero.
		if ( ( start == null ) || ( end == null ) || ( start==end ) )
		{
			throw new InvalidParameterException ( "Start and end must not be null or equal." );
		}
		
		this.start = start;
		this.end = end;
		
		SortStartEndCursor ();
	}

	public void SortStartEndCursor ()
	{
		if ( start.GetXValue () > end.GetXValue () )
		{
			JMDTGraphCursor startTmp = start;
			JMDTGraphCursor endTmp = end;

			start = endTmp;
			end = startTmp;
		}
	}

	public JMDTGraphCursor GetStartCursor ()
	{
		return start;
	}

	public JMDTGraphCursor GetEndCursor ()
	{
		return end;
	}

	/**
	 * @param fld Checkfield
	 * @return Null, if there is no intersection field (start &gt;= end), else returns the intersection field
	 */
	public JMDTField CalculateIntersectionField ( JMDTField fld )
	{
		SortStartEndCursor ();
		JMDTField result = null;
		JMDTGraphCursor resultStart = null;
		JMDTGraphCursor resultEnd = null;
		
		// The intersection takes the larger start and the smaller end, so 1..5 with 3..8 gives
		// 3..5. Touching fields such as 1..3 with 3..8 give null because the check is strict.
		if ( start.GetXValue () > fld.start.GetXValue () )
			resultStart = start;
		else
			resultStart = fld.start;
		
		if ( end.GetXValue () < fld.end.GetXValue () )
			resultEnd = end;
		else
			resultEnd = fld.end;
		
		if ( resultStart.GetXValue () < resultEnd.GetXValue () )
			result = new JMDTField ( resultStart, resultEnd );
		
		return result;
	}

	public boolean XValueInField ( double dX )
	{
		SortStartEndCursor ();
		if ( ( start.GetXValue () <= dX ) && ( end.GetXValue () >= dX ) )
			return true;
		else
			return false;
	}

	public double GetMiddleOfField ()
	{
		double dRange = GetRangeOfField () / 2.0;
		return start.GetXValue () + dRange;
	}

	public double GetRangeOfField ()
	{
		SortStartEndCursor ();
		return end.GetXValue () - start.GetXValue ();
	}
}
