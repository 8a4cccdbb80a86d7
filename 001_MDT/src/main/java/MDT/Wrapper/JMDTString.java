/*
 * Wraps text and converts it on demand: numeric views parse the text and fall back to reading
 * "true" as 1, and setters store the text form of numbers and booleans. Booleans are written as
 * "1" or "0", which read back correctly through the numeric path.
 */
package MDT.Wrapper;

public final class JMDTString implements JMDTAbstractParameter {
	
	String value = "";
	
	public static final JMDTString empty(){
		return new JMDTString("");
	}
	
	public JMDTString(String s) {
		if(s != null) { 
			value = new String(s); 
		}
	}
	
	public JMDTString(JMDTString s) {
		if(s != null) { 
			value = new String(s.value); 
		}
	}

	@Override
	public boolean getBooleanValue() {
		// Non-zero numeric text is true; otherwise only the word true, ignoring case, counts.
		try { if(Double.parseDouble(value) != 0) {
				return true;
			}
		} catch(Exception e){}
		return "true".equalsIgnoreCase(value);
	}

	@Override
	public double getDoubleValue() {
		try { return Double.parseDouble(value); }
		catch(Exception e) { return getBooleanValue() ? 1 : 0; }
	}
	
	@Override
	public boolean parseDouble() {
		try {
			Double.parseDouble(value);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}
	
	@Override
	public int parseInteger(int precision) {
		// Returns 2 for text that parses as a long, 3 for a number beyond plus or minus
		// Long.MAX_VALUE, 1 for any other number and 0 for non-numeric text: "42" gives 2, "4.0"
		// gives 1, "1e20" gives 3 and "x" gives 0.
		try {
			Long.parseLong(value);
			return 2;	// everything (up to 64 bits) can be processed as long
		}
		catch (Exception ex) {
			if(parseDouble()) {
				double dValue = Double.parseDouble(value);
				if( (dValue > Long.MAX_VALUE) ||
					(dValue < -Long.MAX_VALUE))
					return 3;	// over/underflow	-> too large for long
				return 1;	// integer compatible but only float
			}
			else {
				return 0;	//no number compatible
			}
		}
	}
	
	@Override
	public long getLongValue() {
		// Falls back to a truncated double, then to 1 or 0 from getBooleanValue, so "7.8" gives 7.
		try { return Long.parseLong(value); }
		catch(Exception ex) {
				try { return (long) Double.parseDouble(value); }
			
		catch(Exception ex2) { return getBooleanValue() ? 1 : 0; }
		}
	}

	@Override
	public String getStringValue() {
		return value;
	}
	
	@Override
	public void setStringValue(String str) {
		if(str != null) { value = new String(str); }
		else {value = "";}
	}

	@Override
	public void setLongValue(long l) {
		value = String.valueOf(l);
	}

	@Override
	public void setBoolValue(boolean b) {
		value = b ? "1" : "0";
	}

	@Override
	public void setDoubleValue(double d) {
		value = String.valueOf(d);
	}

	@Override
	public JMDTAbstractParameter createClone() {
		return new JMDTString(this);
	}
	
	@Override
	public String toString() {
		return value;
	}	

}
