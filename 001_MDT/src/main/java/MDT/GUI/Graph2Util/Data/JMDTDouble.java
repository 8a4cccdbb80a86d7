package MDT.GUI.Graph2Util.Data;

/**
 * Fuer die Darstellung von realen Zahlen.
 * Der modinfizierbare Wertebereich ist signed double.
 * Mit den double-Standartwerten als Sonderwerte.
 */
public final class JMDTDouble
{
	protected double m_dValue;

	public JMDTDouble ()
	{
		m_dValue = 0;
	}

	public JMDTDouble ( double dValue )
	{
		m_dValue = dValue;
	}

	public void SetValue ( double dValue )
	{
		m_dValue = dValue;
	}

	public double GetValue ()
	{
		return m_dValue;
	}

	/**
	 * <p>Gibt zurück, ob dieses Objekt demjenigen in der Übergabe entspricht.</p>
 	 * @param obj - Das Vergleichsobjekt
	 * @return {@code true}, wenn obj den selben Typ und Wert besitzt, sonst {@code false}.
	 */
	@Override
	public boolean equals ( Object obj )
	{
		// Compares with ==, so any other type, including null, returns false.
		if ( obj instanceof JMDTDouble )
		{
			JMDTDouble val = (JMDTDouble) obj;
			if ( m_dValue == val.m_dValue )
				return true;

			return false;
		}

		return false;
	}

	@Override
	public int hashCode ()
	{
		// Folds the 64 bits of the double into 32 by XOR of the upper and lower halves, the same
		// way Double.hashCode does.
		long bits = Double.doubleToLongBits ( m_dValue );
		return ( int )( bits ^ ( bits >>> 32 ) );
	}
	
	

}
