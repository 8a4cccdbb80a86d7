package MDT.Information.Formula;

/**
 * Thrown to abort the evaluation of a formula.
 */
public class BreakException extends Exception  {

}
