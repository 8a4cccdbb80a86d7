/*
 * Wraps a long that converts to the other parameter forms; doubles are truncated toward zero and
 * booleans become 1 or 0. It always reports itself as integer compatible.
 */
package MDT.Wrapper;

public final class JMDTLong implements JMDTAbstractParameter {
	
	long value = 0;
	
	public JMDTLong(long v) {
		value = v;
	}
	
	public JMDTLong(String v) {
		if(v != null) { setStringValue(v); }
	}
	
	public JMDTLong(JMDTLong mdtLong) {
		value = mdtLong.value;
	}
	
	@Override
	public void setLongValue(long v) {
		value = v;
	}

	@Override
	public void setStringValue(String v) {
		if(v == null) { value = 0; return; }
		// Strings are tried as a long, then as a double truncated toward zero, then as a boolean:
		// "3.9" gives 3, "true" gives 1 and "abc" gives 0.
		try {
			value = Long.parseLong(v);
		} catch (Exception ex) {
			try {
				// Casting a double beyond the long range saturates, so "1e30" gives
				// Long.MAX_VALUE.
				value = (long)Double.parseDouble(v);
			} catch(Exception e) {
				try {
					value = Boolean.parseBoolean(v) ? 1 : 0;
				} catch (Exception ex2) {
					value = 0;					
				}
			}
		}
	}

	@Override
	public long getLongValue() {
		return value;
	}

	@Override
	public String getStringValue() {
		return String.valueOf(value);
	}

	@Override
	public boolean getBooleanValue() {
		if(value != 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public double getDoubleValue() {
		return value;
	}

	@Override
	public void setBoolValue(boolean b) {
		value = b ? 1 : 0;		
	}

	@Override
	public void setDoubleValue(double d) {
		value = (long) d;		
	}

	@Override
	public boolean parseDouble() {
		return true;
	}

	@Override
	public int parseInteger(int precision) {
		return 2;
	}

	@Override
	public JMDTAbstractParameter createClone() {
		return new JMDTLong(this);
	}
	
	@Override
	public String toString() {
		return String.valueOf(value);
	}

}
