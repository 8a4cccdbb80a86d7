/*
 * Holds the string keys that data flow elements pass to their key lookups, such as the print
 * settings and selected controls read by the process element.
 */
package MDT.DataFlowElement;

/**Definition of MDT Keys
 * All keys should be defined here */
public final class MdtKeys {

	 /**
	  * The private constructor keeps this class a holder of constants only.
	  */
	 private MdtKeys() {}
	
	public static final String INVALID="INVALID";
	
	public static final String Id = "ID";
	public static final String Key="Key";
	public static final String Name="Name";
	
	public static final String Function="Function";
	public static final String NextElement = "NextElement";
	public static final String NextElementYes = "NextElementYes";
	public static final String NextElementNo = "NextElementNo";
	public static final String Operation = "Operation";
	public static final String ValueType = "ValueType";
	public static final String Value = "Value";
	public static final String Values = "Values";
	
	/**
	 * The process element's print function reads these five keys for the printout's title,
	 * description, bottom texts and date flag.
	 */
	public static final String Title = "Title";
	public static final String Description = "Description";
	public static final String BottomLeftText = "BottomLeftText";
	public static final String BottomRightText = "BottomRightText";
	public static final String InsertCurrentDate = "InsertCurrentDate";
	/**
	 * Names the parameter whose nested entries the process element turns into the controls it
	 * hides, enables, focuses or prints.
	 */
	public static final String SelectedControls = "SelectedControls";

}
