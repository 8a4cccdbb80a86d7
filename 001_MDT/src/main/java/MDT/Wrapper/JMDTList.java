/*
 * Holds an ordered list of parameters that can itself be an element, so lists can nest. Factories
 * build it from single values, from other lists or from a ParameterInfo tree, copying elements
 * with createClone. getStringValue renders a brace-delimited text form, the numeric and boolean
 * views report the element count, and every setter from the interface is ignored.
 */
package MDT.Wrapper;

import MDT.Information.Structure.ParameterInfo;

import java.util.ArrayList;

public final class JMDTList implements JMDTAbstractParameter {
	
	private final ArrayList<JMDTAbstractParameter> elements = new ArrayList<>();
	
	public JMDTList() {}
	/**
	 * Each non-null element of the source is cloned with createClone rather than shared.
	 */
	public JMDTList(JMDTList list) {
		if(list == null) { return; }
		for(int i = 0; i < list.size(); i++) {
			JMDTAbstractParameter p = list.get(i);
			if( p != null) {
				add(p.createClone());
			}
		}
	}
	
	public static JMDTList FromElements(JMDTAbstractParameter... param) {
		JMDTList result = new JMDTList();
		for(int i = 0; i < param.length; i++) {
			JMDTAbstractParameter p = param[i];
			if( p != null) {
				result.add(p.createClone());
			}
		}
		return result;
	}
	
	public static JMDTList FromTemplate(JMDTAbstractParameter param) {
		if(param == null) {
			return new JMDTList();
		}
		// The class check is exact: a list template is copied element by element, while any other
		// parameter becomes the single element of a new list.
		if(param.getClass() == JMDTList.class) {
			return new JMDTList((JMDTList)param);
		}
		return FromElements(param);		
	}
	
	public static JMDTList FromInfo(ParameterInfo info) {
		JMDTList list = new JMDTList();
		list.AssignInfo(info);
		return list;
	}

	/**
	 * Clears first, so reassigning replaces the contents, and a null info leaves the list empty.
	 * An info with nested entries yields one element per entry: a recursive sub-list for an entry
	 * that has its own nested entries, and a JMDTString of Value otherwise. An info without nested
	 * entries yields a single string.
	 */
	public void AssignInfo(ParameterInfo info) {
		this.clear();
		if(info != null) {
			if( info.nestedParameters != null && info.nestedParameters.length > 0) {
				for(int i = 0; i < info.nestedParameters.length; i++) {
					ParameterInfo subInfo  = info.nestedParameters[i];					
					if( subInfo.nestedParameters != null && subInfo.nestedParameters.length > 0) {
						this.add(JMDTList.FromInfo(subInfo));
					}
					else {
						this.add(new JMDTString(subInfo.Value));
					}
				}
				return;
			}
			// plain String
			add(new JMDTString(info.Value));
		}
	}

	
	
	public JMDTList(final long initialValue) {
		add(new JMDTLong(initialValue));
	}
	
	public JMDTList(final double initialValue) {
		add(new JMDTDouble(initialValue));
	}

	public JMDTList(final boolean initialValue) {
		add(new JMDTBoolean(initialValue));
	}

	public JMDTList(final String initialValue) {
		add(new JMDTString(initialValue));
	}
	
	public int size() {
		return elements.size();
	}
	public JMDTAbstractParameter get(final int index) {
		// An index at or past the end returns null instead of throwing.
		if(index < size()) {
			return elements.get(index);
		}
		return null;
	}	
	public void set(final int index, final JMDTAbstractParameter param) {
		if(index < size()) {
			elements.set(index, param);
		}
	}		
	public boolean add(final JMDTAbstractParameter element) {
		// Null elements are rejected, which is reported by returning false.
		if(element == null) {
			return false;
		}
		return elements.add(element);
	}	
	public JMDTAbstractParameter remove(final int index) {
		if( index < size()) {
			return elements.remove(index);
		}
		return null;
	}	
	public void clear() {
		elements.clear();
	}
	
	@Override
	public String getStringValue() {
		if(elements.size() == 0) {
			return "{ }";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("{ ");
		for(int i = 0; i < elements.size(); i++) {
			if(i != 0) {
				sb.append(", ");
			}
			JMDTAbstractParameter param = elements.get(i);
			// Only exact JMDTString elements are quoted and escaped, while others such as nested
			// lists render their own form; a string a"b followed by the long 3 gives { "a\"b", 3
			// }.
			if(param.getClass() == JMDTString.class) {
				sb.append(
					String.format("\"%s\"",
						param.getStringValue()
						.replace("\\", "\\\\")
						.replace("\"", "\\\"")
						.replace("\r", "\\r")
						.replace("\n", "\\n")
						.replace("\t", "\\t")
					));
			}
			else {
				sb.append(param.getStringValue());
			}
		}
		sb.append(" }");
		return sb.toString();
	}
	
	@Override
	public long getLongValue() {
		return elements.size();
	}
	@Override
	public boolean getBooleanValue() {
		if(elements.size() > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public double getDoubleValue() {
		return elements.size();
	}
	
	@Override
	public boolean parseDouble() {
		return false;
	}
	
	@Override
	public int parseInteger(int precision) {
		return 0;
	}

	@Override
	public void setStringValue(String str) {
		// Ignored
	}

	@Override
	public void setLongValue(long l) {
		// Ignored	
	}

	@Override
	public void setBoolValue(boolean b) {
		// Ignored
	}

	@Override
	public void setDoubleValue(double d) {
		// Ignored
	}

	@Override
	public JMDTAbstractParameter createClone() {
		return new JMDTList(this);
	}
	
	@Override
	public String toString() {
		return getStringValue();
	}

}
