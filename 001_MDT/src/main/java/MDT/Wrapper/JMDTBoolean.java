/*
 * Holds a single truth value that converts to and from the other parameter forms: numbers map to 1
 * or 0 and back as non-zero, and strings are read either as numbers or as the word true.
 */
package MDT.Wrapper;

public final class JMDTBoolean implements JMDTAbstractParameter {
	
	boolean value = false;

	public JMDTBoolean(boolean v) {
		value = v;
	}
	
	public JMDTBoolean(String v) {
		if(v != null) { setStringValue(v); }
	}
	
	public JMDTBoolean(JMDTBoolean mdtBoolean) {
		value = mdtBoolean.value;
	}
	
	@Override
	public boolean getBooleanValue() {
		return value;
	}
	
	@Override
	public String getStringValue() {
		return String.valueOf(value);
	}

	@Override
	public double getDoubleValue() {
		return value ? 1 : 0;
	}

	@Override
	public long getLongValue() {
		return value ? 1 : 0;
	}

	@Override
	public void setLongValue(long l) {
		value = (l != 0);
	}

	@Override
	public void setDoubleValue(double d) {
		value = (d != 0);
	}

	@Override
	public void setBoolValue(boolean b) {
		value = b;
	}

	@Override
	public void setStringValue(String v) {
		if(v == null) { value = false; return; }
		boolean bHelp = false;
		// A numeric string counts as true when it is non-zero, so "0.5" gives true and "0" gives
		// false; a failed parse leaves false.
		try { bHelp = (Double.parseDouble(v) != 0.0); } catch(Exception e){}
		// The word is checked only when the numeric path gave false, ignoring case, so "TRUE"
		// gives true and "yes" gives false.
		if(bHelp == false) { bHelp = v.equalsIgnoreCase("true"); }
		value = bHelp;
	}

	@Override
	public boolean parseDouble() {
		return true;
	}

	@Override
	public int parseInteger(int precision) {
		return 0;
	}

	@Override
	public JMDTAbstractParameter createClone() {
		return new JMDTBoolean(this);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

}
