/*
 * Maps function ids to display names in two tables: Global holds named functions, and System holds
 * internal ids whose names start with a dot. GetFunctionName looks in Global first, then in
 * System, and returns "" when neither table knows the id. evaluateExpression uses it to prefix its
 * warning and error texts. The ids are grouped in ranges by category, and numbers between the
 * ranges have no entry.
 */
package MDT.Information.Formula;

import java.util.HashMap;

/// <summary>
/// Global functions for the expression class.
/// </summary>
public final class Functions
{
	public static final int Invalid = -1;

	/**
	 * Ids run in blocks by category: 9–24 string and conversion, 30–34 environment, 40–46 disk,
	 * 50–51 process and 60–61 time. An id in a gap such as 25 has no name here.
	 */
	public static final class Global
	{
		// ----------------- Conversation and string functions ------------------
		public static final int Trim = 9;
		public static final int Mid = 10;
		public static final int Chr = 11;
		public static final int Asc = 12;
		public static final int Length = 13;
		public static final int HexToDec = 14;
		public static final int DecToHex = 15;
		public static final int Instr = 16;
		public static final int Concat = 17;
		public static final int ToString = 18;
		public static final int ToInteger = 19;
		public static final int ToFloat = 20;
		public static final int DecToOc = 21;
		public static final int OcToDec = 22;
		public static final int Replace = 23;
		public static final int StringCompare = 24;

		// ------------------------- Envoronment functions ---------------------
		public static final int GetEnv = 30;
		public static final int SetEnv = 31;
		public static final int GetLang = 32;
		public static final int SetLang = 33;
		public static final int GetText = 34;

		// ---------------------------- Disk access --------------------------------
		public static final int FileExists = 40;
		public static final int FileReadAllText = 41;
		public static final int FileWriteAllText = 42;
		public static final int FileAppendText = 43;
		public static final int FileReadAllLines = 44;
		public static final int FileWriteAllLines = 45;
		public static final int FileAppendLines = 46;

		// ---------------------------- Process -------------------------------------
		public static final int StartProcess = 50;
		public static final int StartProcessAndWait = 51;

		// ---------------------------- Time ----------------------------------------
		public static final int SystemTime = 60;
		public static final int Sleep = 61;

		/**
		 * Takes a boxed Integer, so an int argument is autoboxed. An unknown id, or null, gives ""
		 * rather than null. For example, NameOf(9) returns "Trim".
		 */
		public static final String NameOf(Integer id)
		{
			String result = IDToName.get(id);
			if (result != null)
				return result;
			else
				return "";
		}

		private static final HashMap<Integer, String> IDToName = new HashMap<Integer, String>();
		/**
		 * The map field is declared before this block, so it is already created when the block
		 * runs at class initialisation. Every constant above has exactly one entry here.
		 */
		static
		{
			IDToName.put(Trim, "Trim");
			IDToName.put(Mid, "Mid");
			IDToName.put(Chr, "Chr");
			IDToName.put(Asc, "Asc");
			IDToName.put(Length, "Length");
			IDToName.put(HexToDec, "HexToDec");
			IDToName.put(DecToHex, "DecToHex");
			IDToName.put(Instr, "Instr");
			IDToName.put(Concat, "Concat");
			IDToName.put(ToString, "ToString");
			IDToName.put(ToInteger, "ToInteger");
			IDToName.put(ToFloat, "ToFloat");
			IDToName.put(DecToOc, "DecToOc");
			IDToName.put(OcToDec, "OcToDec");
			IDToName.put(Replace, "Replace");
			IDToName.put(StringCompare, "StringCompare");
			IDToName.put(GetEnv, "GetEnv");
			IDToName.put(SetEnv, "SetEnv");
			IDToName.put(GetLang, "GetLang");
			IDToName.put(SetLang, "SetLang");
			IDToName.put(GetText, "GetText");
			IDToName.put(FileExists, "FileExists");
			IDToName.put(FileReadAllText, "FileReadAllText");
			IDToName.put(FileWriteAllText, "FileWriteAllText");
			IDToName.put(FileAppendText, "FileAppendText");
			IDToName.put(FileReadAllLines, "FileReadAllLines");
			IDToName.put(FileWriteAllLines, "FileWriteAllLines");
			IDToName.put(FileAppendLines, "FileAppendLines");
			IDToName.put(StartProcess, "StartProcess");
			IDToName.put(StartProcessAndWait, "StartProcessAndWait");
			IDToName.put(SystemTime, "SystemTime");
			IDToName.put(Sleep, "Sleep");
		}
	}

	/**
	 * Inside Functions, this nested class hides java.lang.System. Code here that needs the
	 * platform class must use its fully qualified name.
	 */
	public static final class System
	{
		// -------------------------- Internal functions --------------------------------------
		public static final int Array = 80;
		public static final int Index = 81;
		public static final int Property = 82;
		public static final int New = 83;
		public static final int Thiscall = 84;

		public static final String NameOf(Integer id)
		{
			String result = IDToName.get(id);
			if (result != null)
				return result;
			else
				return "";
		}

		private static final HashMap<Integer, String> IDToName = new HashMap<Integer, String>();
		static
		{
			// Names here begin with a dot, which sets them apart from Global's names.
			IDToName.put(Array, ".array");
			IDToName.put(Index, ".index");
			IDToName.put(Property, ".property");
			IDToName.put(New, ".new");
			IDToName.put(Thiscall, ".thiscall");
		}
	}

	/**
	 * An int id is boxed for the lookups. For example, 81 gives "" from Global and then ".index"
	 * from System, while 99 gives "" from both.
	 */
	public static final String GetFunctionName(int id)
	{
		String name = Global.NameOf(id);
		
		if (name != null && name.length() > 0)
		{
			return name;
		}
		else
		{
			name = System.NameOf(id);
			
			if (name != null && name.length() > 0)
			{
				return name;
			}
			else
			{
				return "";
			}
		}
	}
}
