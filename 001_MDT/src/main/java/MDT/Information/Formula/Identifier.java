/*
 * Maps identifier names to numeric ids for instance methods (200–219 and 250–251), for properties
 * (300–301) and for New. Each IdOf does an exact, case-sensitive HashMap lookup and returns
 * Invalid (-1) for an unknown name. The ids differ from those in Functions even where the names
 * match, for example Trim is 201 here and 9 in Functions.Global, so ids from the two tables must
 * not be mixed.
 */
package MDT.Information.Formula;

import java.util.HashMap;

/// <summary>
/// Global indentifer.
/// </summary>
public final class Identifier
{
	public static final int Invalid = -1;

	/**
	 * Ids run 200–219 and then 250–251; numbers between these have no name.
	 */
	public static final class Instance
	{
		public static final int Replace = 200;
		public static final int Trim = 201;
		public static final int ToString = 202;
		public static final int ToInt = 203;
		public static final int ToChar = 204;
		public static final int ToFloat = 205;
		public static final int Contains = 206;
		public static final int IndexOf = 207;
		public static final int Add = 208;
		public static final int Remove = 209;
		public static final int Clear = 210;
		public static final int Count = 211;
		public static final int RemoveAt = 212;
		public static final int Substring = 213;
		public static final int ToAscii = 214;
		public static final int Split = 215;
		public static final int Join = 216;
		public static final int ToList = 217;
		public static final int ToUpper = 218;
		public static final int ToLower = 219;
		
		public static final int Encrypt = 250;
		public static final int Decrypt = 251;

		/**
		 * "trim" gives Invalid because keys are case-sensitive. A null name also gives Invalid,
		 * since HashMap.get(null) returns null here.
		 */
		public static final int IdOf(String name)
		{
			Integer result = NameToID.get(name);
			if (result != null)
				return result;
			else
				return Invalid;
		}
		
		private static final HashMap<String, Integer> NameToID = new HashMap<String, Integer>();
		
		static
		{
			NameToID.put("Replace", Replace);
			NameToID.put("Trim", Trim);
			NameToID.put("ToString", ToString);
			NameToID.put("ToInt", ToInt);
			NameToID.put("ToChar", ToChar);
			NameToID.put("ToFloat", ToFloat);
			NameToID.put("Contains", Contains);
			NameToID.put("IndexOf", IndexOf);
			NameToID.put("Add", Add);
			NameToID.put("Remove", Remove);
			NameToID.put("Clear", Clear);
			NameToID.put("Count", Count);
			NameToID.put("RemoveAt", RemoveAt);
			NameToID.put("Substring", Substring);
			NameToID.put("ToAscii", ToAscii);
			NameToID.put("Split", Split);
			NameToID.put("Join", Join);
			NameToID.put("ToList", ToList);
			NameToID.put("ToUpper", ToUpper);
			NameToID.put("ToLower", ToLower);
			NameToID.put("Encrypt", Encrypt);
			NameToID.put("Decrypt", Decrypt);
		}
	}

	/**
	 * Property ids differ from Instance ids with the same name: "Count" is 300 here and 211 in
	 * Instance, so the table asked decides the id.
	 */
	public static final class Property
	{
		public static final int Count = 300;
		public static final int Length = 301;

		public static final int IdOf(String name)
		{
			Integer result = NameToID.get(name);
			if (result != null)
				return result;
			else
				return Invalid;
		}
		
		private static final HashMap<String, Integer> NameToID = new HashMap<String, Integer>();
		
		static
		{
			NameToID.put("Count", Count);
			NameToID.put("Length", Length);
		}
	}
	
	public static final class New
	{
		/**
		 * Looks up New's own map, which is private to this class and receives no entries in the
		 * code here.
		 */
		public static final int IdOf(String name)
		{
			Integer result = NameToID.get(name);
			if (result != null)
				return result;
			else
				return Invalid;
		}
		
		private static final HashMap<String, Integer> NameToID = new HashMap<String, Integer>();
	}
}
