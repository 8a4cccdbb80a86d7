/*
 * A movable marker at one X value on a graph, carrying a comment text and a set of state flags
 * that callers combine and test with bitwise operations.
 */
package MDT.GUI.Graph2Util.Cursor;

public class JMDTGraphCursor implements Comparable<JMDTGraphCursor>
{
	public static final long STATE_NORMAL = 0;
	public static final long STATE_DISPLAY_VALUE = 0x1 << 0;
	public static final long STATE_DEAD_ENABLED = 0x1 << 1;
	public static final long STATE_FIELD = 0x1 << 2;
	
	private long m_lState;
	private double m_dXValue;
	private String m_Comment = "";
	
	public JMDTGraphCursor ()
	{
		m_dXValue = 0.0;
		m_lState = STATE_NORMAL;
	}
	
	public void SetXValue ( double dX )
	{
		m_dXValue = dX;
	}
	
	public double GetXValue ()
	{
		return m_dXValue;
	}
	
	public void SetState ( long lState )
	{
		m_lState = lState;
	}
	
	public long GetState ()
	{
		return m_lState;
	}
	
	@Override
	public int compareTo(JMDTGraphCursor o)
	{
		// Orders cursors by X value only. If either value is NaN, every comparison fails and 0 is
		// returned.
		if (m_dXValue == o.m_dXValue )
			return 0;
		if (m_dXValue > o.m_dXValue )
			return 1;
		if (m_dXValue < o.m_dXValue )
			return -1;
		return 0;
	}
	
	public void SetCommentText ( String str )
	{
		if ( str != null )
			 m_Comment = str;
	}
	
	public String GetCommentText ()
	{
		return m_Comment;
	}
	

}
