/*
 * Identifies a graph axis by a type, Y or D, and a zero-based number, and labels it one-based; for
 * example, type D with number 2 prints as d3.
 */
package MDT.GUI.Graph2Util.Config;

public class JMDTConfigAxis
{
	public static final int	AXIS_Y	= 0;
	public static final int	AXIS_D	= 1;
	
	protected int	m_nAxisType		= 0;
	protected int	m_nAxisNumber	= 0;
	
	
	
	/**
	 * Decodes a packed value: the quotient by 32768 is the type and the remainder is the number.
	 * So 32770 gives type 1 (D), number 2, and 0 gives the first Y axis.
	 */
	public JMDTConfigAxis( int nAxis )
	{
		this.m_nAxisType = nAxis / 32768;
		this.m_nAxisNumber = nAxis % 32768;
	}
	
	
	public JMDTConfigAxis( int nAxisType, int nAxisNumber )
	{
		this.m_nAxisType = nAxisType;
		this.m_nAxisNumber = nAxisNumber;
	}
	
	
	@Override
	public String toString()
	{
		if (this.m_nAxisType == AXIS_Y)
			return ("y" + Integer.toString( this.m_nAxisNumber + 1 ));
		else if (this.m_nAxisType == AXIS_D)
			return ("d" + Integer.toString( this.m_nAxisNumber + 1 ));
		else
			return (Integer.toString( this.m_nAxisNumber + 1 ));
	}
	
	
	public int GetAxisType()
	{
		return (this.m_nAxisType);
	}
	
	
	public int GetAxisNumber()
	{
		return (this.m_nAxisNumber);
	}
	
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof JMDTConfigAxis)
		{
			JMDTConfigAxis configAxis = (JMDTConfigAxis) obj;
			
			if ((this.m_nAxisType == configAxis.m_nAxisType) && (this.m_nAxisNumber == configAxis.m_nAxisNumber))
				return (true);
			
			return (false);
		}
		else
			return (false);
	}
}
