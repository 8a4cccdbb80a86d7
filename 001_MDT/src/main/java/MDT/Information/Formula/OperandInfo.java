/*
 * Represents one operand of a formula, either a plain value built from variable terms or a nested
 * operator expression, and evaluates it against a map of named parameters as a double, long,
 * boolean, string or parameter. For a VALUE operand, the evaluation methods add up the numerator
 * terms and divide the sum by the product of the denominator terms; for any other type they
 * delegate to operatorInfo. The numeric, boolean and NOT paths share that sum-over-product rule.
 * They differ only in which VariableInfo method reads each term and in whether the arithmetic is
 * floating or integral. The arrays and operatorInfo are public and are filled in after
 * construction, so they must be set before any evaluation.
 */
package MDT.Information.Formula;

import MDT.Logging.MDTLogger;
import MDT.Wrapper.JMDTAbstractParameter;

import java.util.HashMap;

public final class OperandInfo {
    private static final MDTLogger LOGGER = MDTLogger.getInstance();
    public static final int VALUE = 0;
    public static final int EXPRESSION = 1;
    /**
     * The evaluation methods and toString compare this against VALUE, so they treat any value
     * other than 0 as an expression; only logInformation tests for EXPRESSION itself.
     */
    public final int OperandType;
    /**
     * Used only for non-VALUE operands, where evaluation dereferences it directly.
     */
    public BasicOperatorInfo operatorInfo = null;
    public VariableInfo[] numeratorVariableInfoArray = null;
    public VariableInfo[] denominatorVariableInfoArray = null;

    /**
     * The type string must parse as an int, otherwise Integer.parseInt throws
     * NumberFormatException.
     */
    public OperandInfo(String s_type) {
        OperandType = Integer.parseInt(s_type);
    }

    public OperandInfo(int type) {
        OperandType = type;
    }

    /**
     * Example: numerators 7 and 5 over denominator 4 give (7+5)/4 = 3.0. A null numerator array
     * counts as an empty sum of 0 and a null denominator array as an empty product of 1. A zero
     * product yields Infinity or NaN under double division rather than an exception.
     */
    protected double calculate(final HashMap<String, JMDTAbstractParameter> hashMap) throws BreakException {
        if (OperandType == VALUE) {
            double erg1 = 0.0;
            if (numeratorVariableInfoArray != null) {
                for (int i = 0; i < numeratorVariableInfoArray.length; i++) {
                    erg1 += numeratorVariableInfoArray[i].calculate(hashMap);
                }
            }

            double erg2 = 1.0;
            if (denominatorVariableInfoArray != null) {
                for (int i = 0; i < denominatorVariableInfoArray.length; i++) {
                    erg2 = erg2 * denominatorVariableInfoArray[i].calculate(hashMap);
                }
            }
            return erg1 / erg2;
        } else {
            return operatorInfo.evaluateDouble(hashMap);
        }
    }

    protected boolean calculateBool(final HashMap<String, JMDTAbstractParameter> hashMap) throws BreakException {
        // Goes through the integral path, so a value operand of 1 over 2 gives 1/2 = 0 and thus
        // false, and an expression result of 0.9 truncates to 0.
        if (calculateLong(hashMap) != 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Same sum-over-product rule as calculate but in long arithmetic: numerators 7 and 5 over 4
     * give 12/4 = 3, and 7 over 2 gives 3, not 3.5. A denominator product of zero throws
     * ArithmeticException.
     */
    protected long calculateLong(final HashMap<String, JMDTAbstractParameter> hashMap) throws BreakException {
        if (OperandType == VALUE) {
            long erg1 = 0;
            if (null != numeratorVariableInfoArray) {
                for (int i = 0; i < numeratorVariableInfoArray.length; i++) {
                    erg1 += numeratorVariableInfoArray[i].calculateLong(hashMap);
                }
            }

            long erg2 = 1;
            if (denominatorVariableInfoArray != null) {
                for (int i = 0; i < denominatorVariableInfoArray.length; i++) {
                    erg2 = erg2 * denominatorVariableInfoArray[i].calculateLong(hashMap);
                }
            }
            return erg1 / erg2;
        } else {
            // The cast truncates toward zero, so an expression result of -2.7 becomes -2.
            return (long) operatorInfo.evaluateDouble(hashMap);
        }
    }

    /**
     * Variable terms holding a JMDTBoolean read as -1 for true and 0 for false here; every other
     * term reads as it does in calculate.
     */
    protected double calculateNOT(final HashMap<String, JMDTAbstractParameter> hashMap) throws BreakException {
        if (OperandType == VALUE) {
            double erg1 = 0.0;
            if (numeratorVariableInfoArray != null) {
                for (int i = 0; i < numeratorVariableInfoArray.length; i++) {
                    erg1 += numeratorVariableInfoArray[i].calculateNot(hashMap);
                }
            }

            double erg2 = 1.0;
            if (denominatorVariableInfoArray != null) {
                for (int i = 0; i < denominatorVariableInfoArray.length; i++) {
                    erg2 = erg2 * denominatorVariableInfoArray[i].calculateNot(hashMap);
                }
            }
            return erg1 / erg2;
        } else {
            return operatorInfo.evaluateDouble(hashMap);
        }
    }

    /**
     * Only the first numerator term is used; any further terms and the whole denominator are
     * ignored for strings.
     */
    protected String calculateString(final HashMap<String, JMDTAbstractParameter> hashMap) throws BreakException {
        if (OperandType == VALUE) {
            if (numeratorVariableInfoArray.length > 0) {
                return numeratorVariableInfoArray[0].calculateString(hashMap);
            } else {
                return "";
            }
        } else {
            return operatorInfo.evaluateString(hashMap);
        }
    }

    /**
     * returnRef decides whether the caller gets the stored parameter object itself or a clone, and
     * it is passed unchanged to the term or operator. A value operand with no numerator terms
     * yields null.
     */
    public JMDTAbstractParameter evaluateParameter(final HashMap<String, JMDTAbstractParameter> parameterMap, final HashMap<String, Integer> hashMapOperands, final OperandInfo[] operand, final boolean returnRef) throws BreakException {
        if (OperandType == VALUE) {
            if (numeratorVariableInfoArray != null && numeratorVariableInfoArray.length > 0) {
                return numeratorVariableInfoArray[0].calculateParameter(parameterMap, returnRef);
            } else {
                return null;
            }
        } else {
            return operatorInfo.evaluateParameter(parameterMap, hashMapOperands, operand, returnRef);
        }
    }

    /**
     * Returns a term only for a value operand, and then only its first numerator, so callers can
     * treat the operand as a single variable or literal.
     */
    public VariableInfo getSimpleTypeParameter() {
        if (OperandType == VALUE) {
            if (numeratorVariableInfoArray != null && numeratorVariableInfoArray.length > 0) {
                return numeratorVariableInfoArray[0];
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Turns the operand into one term over an empty denominator, so the value paths return exactly
     * that term's value divided by 1; OperandType and operatorInfo are left as they are.
     */
    public void assign(final VariableInfo info) {
        numeratorVariableInfoArray = new VariableInfo[1];
        numeratorVariableInfoArray[0] = info;
        denominatorVariableInfoArray = new VariableInfo[0];
    }


    public void logInformation() {
        LOGGER.log(getClass() + ": BEGIN " + getClass());

        // Any exception while logging the nested parts is caught and logged as a warning, so the
        // END line is still written.
        try {
            LOGGER.log(getClass() + ": type " + OperandType);

            if (OperandType == EXPRESSION) {
                LOGGER.log(getClass() + ": operatorInfo ");
                operatorInfo.logInformation();
            } else {
                if (numeratorVariableInfoArray != null) {
                    for (int i = 0; i < numeratorVariableInfoArray.length; i++) {
                        LOGGER.log(getClass() + ": numeratorVariableInfoArray: ");
                        if (numeratorVariableInfoArray[i] == null) {
                            LOGGER.log(getClass() + ": No Information found");
                        } else {
                            numeratorVariableInfoArray[i].fn_logInformation();
                        }
                    }
                }
                
                if (denominatorVariableInfoArray != null) {
                    for (int i = 0; i < denominatorVariableInfoArray.length; i++) {
                        LOGGER.log(getClass() + ": numeratorVariableInfoArray: ");
                        if (denominatorVariableInfoArray[i] == null) {
                            LOGGER.log(getClass() + ": No Information found");
                        } else {
                            denominatorVariableInfoArray[i].fn_logInformation();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            if (LOGGER.isWarningLoggingEnabled()) {
                LOGGER.logWarning(getClass() + ": EXCEPTION: " + ex.toString(), ex);
            }
        }
        LOGGER.log(getClass() + ": END ");

    }
    @Override
    public String toString() {
        // A value operand prints only its first numerator term.
        if (OperandType == VALUE) {
            return this.numeratorVariableInfoArray[0].toString();
        } else {
            return this.operatorInfo.toString();
        }
    }
}
