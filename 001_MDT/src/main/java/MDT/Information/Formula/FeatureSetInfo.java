/*
 * Enumeration of three constants, with no fields or methods.
 */
package MDT.Information.Formula;

public enum FeatureSetInfo {
	
	Unknown,
	Formula,
	Statements,

}
