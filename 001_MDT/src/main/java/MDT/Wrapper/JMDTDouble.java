/*
 * Wraps a double that converts to the other parameter forms: longs truncate toward zero, booleans
 * become 1 or 0, and unparsable strings set the value to 0.0. Its parseInteger method classifies
 * how well the value fits an integer.
 */
package MDT.Wrapper;

public final class  JMDTDouble implements JMDTAbstractParameter {
	
	double value = 0;
	
	public JMDTDouble(double v) {
		value = v;
	}
	
	public JMDTDouble(String v) {
		if(v != null) { setStringValue(v); }
	}
	
	public JMDTDouble(JMDTDouble mdtDouble) {
		value = mdtDouble.value;
	}

	@Override
	public void setDoubleValue(double v) {
		value = v;
	}

	@Override
	public void setStringValue(String v) {
		if(v == null) { value = 0.0; return; }
		try { value = Double.parseDouble(v); }
		catch(Exception e){ value = 0.0; }
	}
	
	@Override
	public double getDoubleValue() {
		return value;
	}

	@Override
	public String getStringValue() {
		return String.valueOf(value);
	}

	@Override
	public boolean getBooleanValue() {
		if(value != 0) 	return true;
		else			return false;
	}

	@Override
	public long getLongValue() {
		return (long) value;
	}

	@Override
	public void setLongValue(long l) {
		value = l;		
	}

	@Override
	public void setBoolValue(boolean b) {
		value = b ? 1:0;
	}

	@Override
	public boolean parseDouble() {
		return true;
	}

	@Override
	public int parseInteger(int precision) {
		// Returns 3 when the value is outside the long range, 2 when it lies within 10^-precision
		// of the nearest integer, and 1 otherwise; precision 3 gives a tolerance of 0.001, so
		// 2.0004 yields 2 and 2.5 yields 1.
		try {
			long lValue = Math.round(value);
			if( (value > Long.MAX_VALUE) ||
				(value < -Long.MAX_VALUE))
				return 3;	// over/underflow
			double maxDifference = 1 / Math.pow(10, precision);
			if(Math.abs(value - lValue) < maxDifference)
				return 2;	// integer compatible
			return 1; 		// only float compatible
		} catch(Exception e) { return 0; /* no number compatible information possible */}
	}

	@Override
	public JMDTAbstractParameter createClone() {
		return new JMDTDouble(this);
	}
	
	@Override
	public String toString() {
		return String.valueOf(value);
	}

}
