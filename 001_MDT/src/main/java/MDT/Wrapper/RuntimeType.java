/*
 * Names the value kinds a parameter can have at run time, with helpers that test whether kinds are
 * numeric (Int or Float) and that parse lowercase type names.
 */
package MDT.Wrapper;

public enum RuntimeType {
	None,
	Int,
	Float,
	Bool,
	String,
	List;
	
	public boolean IsNumeric() {
		return (this == Int || this == Float);		
	}
	
	public static boolean AreNumeric(final RuntimeType... types) {
		// With no arguments the loop never runs, so the result is true.
		for(RuntimeType type : types) {
			if(type.IsNumeric() == false) {
				return false;
			}
		}
		return true;		
	}
	
	public static boolean ContainsFloat(final RuntimeType... types) {
		for(RuntimeType type : types) {
			if(type == Float) {
				return true;
			}
		}
		return false;
	}
	
	public static RuntimeType Parse(String value) {
		if("int".equals(value)) { return Int; }
		if("float".equals(value)) { return Float; }
		if("bool".equals(value)) { return Bool; }
		if("string".equals(value)) { return String; }
		if("list".equals(value)) { return List; }
		// Any other text maps to None, including null or a name that differs in case.
		return None;
	}
}
