/*
 * Common contract for typed parameter values: each implementation reads and writes its value as a
 * string, long, boolean or double, tests numeric compatibility and clones itself.
 */
package MDT.Wrapper;

public interface JMDTAbstractParameter {
	
	public String	getStringValue();
	public long	getLongValue();
	public boolean	getBooleanValue();
	public double	getDoubleValue();
	
	public boolean parseDouble();
	public int parseInteger(int precision);
	
	public void		setStringValue(String str);
	public void		setLongValue(long l);
	public void		setBoolValue(boolean b);
	public void		setDoubleValue(double d);
	
	public JMDTAbstractParameter createClone();
	
	
}
