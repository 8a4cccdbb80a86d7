/*
 * Runs a list of statements in order against a shared parameter map, evaluating a fresh copy of
 * each one and collecting warnings and an optional trace. A BreakException ends the run quietly,
 * and the abort flag stops it before the next statement. Any other failure is wrapped with the
 * index and text of the statement that was running.
 */
package MDT.Information.Formula;

import MDT.Helper.GUI.JMDTRef;
import MDT.Wrapper.JMDTAbstractParameter;

import java.util.HashMap;

public final class StatementsInfo extends FormulaInfo {
    public static final class StatementsException extends Exception {
        /**
         * Index of the statement that was executing when the failure happened.
         */
        public final int LastStatementsIndex;
        public final String LastStatementString;

        public StatementsException(final int statementIndex, final String statementString, final Exception inner) {
            super("An error occured during statement execution",  inner);
            LastStatementsIndex = statementIndex;
            LastStatementString = statementString;
        }
    }

    public BasicOperatorInfo[] Statements;

    public StatementsInfo(String idString) {
        // The id string must parse as an int; the feature set passed up is always Statements.
        super(FeatureSetInfo.Statements, Integer.parseInt(idString));
    }

    public final void Execute(final HashMap<String, JMDTAbstractParameter> parameterMap, final HashMap<String, Integer> typeMap , final StringBuffer warningBuffer, final StringBuffer trace, final JMDTRef<Boolean>abort) throws StatementsException {
        int lastStatementIndex = -1;
        try {
            for (int i = 0; i < Statements.length; i++) {
                lastStatementIndex = i;
                BasicOperatorInfo info = Statements[i];
                // work on a copy so the stored statement stays untouched
                if (info.getClass() == FunctionInfo.class) {
                    info = new FunctionInfo((FunctionInfo) info);
                } else {
                    info = new OperatorInfo((OperatorInfo) info);
                }

                // Remembered so that only warnings produced by this statement get tagged below.
                final int originalWarningLength = warningBuffer == null ? 0 : warningBuffer.length();
                // Checked before each statement. Returning here skips the remaining statements
                // without tagging or tracing, while changes earlier statements made to the map
                // remain.
                if (abort != null && abort.Value) return;
                OperandInfo result = null;
                result = evaluateExpression(parameterMap, typeMap, info, warningBuffer, FeatureSetInfo.Statements, abort);

                // Example: if statement 2 adds a warning, the text " (Statement[2]) " is appended
                // after it.
                if (warningBuffer != null && warningBuffer.length() > originalWarningLength) {
                    warningBuffer.append(" ").append("(");
                    warningBuffer.append("Statement[").append(lastStatementIndex).append("]");
                    warningBuffer.append(")").append(" ");
                }

                if (trace != null) {
                    // Line breaks are flattened so that each statement takes one segment of the
                    // trace, and segments are separated by "; ".
                    trace.append(info.toString().replace("\r\n", " ").replace("\n", " ").replace("\r", " "));
                    trace.append("; ");
                }
                
                result = null;
            }
        } catch (BreakException breakExc) {
            //do nothing we caught a break
        } catch (Exception ex) {
            // Wraps the failure with the index reached and the text of the stored statement, not
            // of the evaluated copy.
            throw new StatementsException(lastStatementIndex, (Statements.length > lastStatementIndex && Statements[lastStatementIndex] != null)? Statements[lastStatementIndex].toString() : "<No Statement>", ex);
        }
    }
}
