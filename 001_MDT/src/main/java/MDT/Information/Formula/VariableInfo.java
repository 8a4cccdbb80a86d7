/*
 * Holds one term of a formula: either a literal, kept as text or as a wrapped parameter, or a
 * variable whose name is looked up in a parameter map at evaluation time. Bit 0 of VariableMask
 * selects between the two in the calculate methods. Literal text is parsed on demand into a
 * double, long or boolean. Each result is cached in its own flag-and-value pair, so repeated
 * evaluation parses only once. OperandInfo combines several of these terms and calls the numeric,
 * NOT, string or parameter method that matches the evaluation it performs.
 */
package MDT.Information.Formula;

import MDT.Logging.MDTLogger;
import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTBoolean;
import MDT.Wrapper.JMDTDouble;
import MDT.Wrapper.JMDTList;
import MDT.Wrapper.JMDTLong;
import MDT.Wrapper.JMDTString;
import MDT.Wrapper.RuntimeType;

import java.util.HashMap;

public final class VariableInfo {
    private static final MDTLogger LOGGER = MDTLogger.getInstance();

    /**
     * Bit 0 set marks a variable looked up by name, and bit 0 clear marks a literal; toString
     * instead compares the whole mask with 1.
     */
    public final int VariableMask;
    /**
     * Literal text for a constant or the parameter name for a variable; null when built by the
     * list or parameter constructors.
     */
    private final String Value;
    public final RuntimeType Type;
    /**
     * Each flag guards its cached value and is set only after a successful parse, so a parse that
     * throws is retried on the next call.
     */
    private boolean isDoubleParsed = false;
    private double doubleValue;

    private boolean isLongParsed = false;
    private long longValue;

    private boolean isBoolParsed = false;
    private boolean boolValue;

    /**
     * When set, the literal getters read from this object instead of parsing Value, and
     * getParameterRef falls back to it when the name is not in the map.
     */
    private final JMDTAbstractParameter parameter;

    public String getStringLiteralValue() {
        if (parameter != null) {
            return parameter.getStringValue();
        } else {
            return Value;
        }
    }

    /**
     * Bool literals become 1 or 0 through getBooleanLiteralValue. Other text goes through
     * Double.parseDouble, which throws NumberFormatException on non-numeric text.
     */
    public double getDoubleLiteralValue() {
        if (parameter != null) {
            return parameter.getDoubleValue();
        } else {
            if (Type == RuntimeType.Bool) {
                return getBooleanLiteralValue() ? 1 : 0;
            } else {
                if (!isDoubleParsed) {
                    doubleValue = Double.parseDouble(Value);
                    isDoubleParsed = true;
                }
                return doubleValue;
            }
        }
    }

    /**
     * Text that is not a whole number falls back to the double value, truncated, so "3.9" gives 3
     * and a Bool "true" gives 1. If both parses fail, the exception propagates and nothing is
     * cached.
     */
    public long getLongLiteralValue() {
        if (parameter != null) {
            return parameter.getLongValue();
        } else {
            if (!isLongParsed) {
                try {
                    longValue = Long.parseLong(Value);
                } catch (NumberFormatException e) {
                    longValue = (long) getDoubleLiteralValue();
                }
                isLongParsed = true;
            }
            return longValue;
        }
    }

    /**
     * Never throws: "true" in any case gives true and "false" gives false. Numeric text gives true
     * unless it equals zero ("2.5" is true, "0.0" is false), and null or any other text gives
     * false.
     */
    public boolean getBooleanLiteralValue() {
        if (parameter != null) {
            return parameter.getBooleanValue();
        } else {
            if (!isBoolParsed) {
                try {
                    boolValue = Boolean.parseBoolean(Value);
                    // Boolean.parseBoolean returns false for anything but "true", so text other
                    // than "false" gets a numeric retry here.
                    if (!boolValue && Value != null && !"false".equalsIgnoreCase(Value)) {
                        boolValue = Double.parseDouble(Value) != 0;
                    }
                } catch (Exception e) {
                    // Reached when that numeric parse throws; the same parse fails again, so the
                    // value settles on false.
                    try {
                        boolValue = Double.parseDouble(Value) != 0;
                    } catch (NumberFormatException ex) {
                        boolValue = false;
                    }
                }

                isBoolParsed = true;
            }
            return boolValue;
        }
    }

    public VariableInfo(final String mask, final String value, RuntimeType type) {
        parameter = null;
        // Integer.valueOf throws NumberFormatException if the mask text is not an int.
        VariableMask = Integer.valueOf(mask);
        Value = value;
        Type = type;
    }

    /**
     * Creates a literal with mask 0 and the boolean cache already filled, so no parsing happens
     * later.
     */
    public VariableInfo(final boolean value) {
        this(0, String.valueOf(value), RuntimeType.Bool);
        this.boolValue = value;
        isBoolParsed = true;
    }

    /**
     * Creates a literal with mask 0 and the long cache already filled; the double cache is still
     * parsed from the text on first use.
     */
    public VariableInfo(final long value) {
        this(0, String.valueOf(value), RuntimeType.Int);
        this.longValue = value;
        isLongParsed = true;
    }

    public VariableInfo(final JMDTList list) {
        parameter = list;
        VariableMask = 0;
        Type = RuntimeType.List;
        Value = null;
    }

    public VariableInfo(final JMDTAbstractParameter param) {
        parameter = param;
        VariableMask = 0;
        // Maps the exact runtime class of param to a RuntimeType; subclasses and any other class
        // become None.
        Type = param.getClass() == JMDTLong.class ? RuntimeType.Int :
                param.getClass() == JMDTString.class ? RuntimeType.String :
                        param.getClass() == JMDTDouble.class ? RuntimeType.Float :
                                param.getClass() == JMDTBoolean.class ? RuntimeType.Bool :
                                        param.getClass() == JMDTList.class ? RuntimeType.List : RuntimeType.None;
        Value = null;
    }

    public VariableInfo(final int mask, final String value, RuntimeType type) {
        parameter = null;
        VariableMask = mask;
        Value = value;
        Type = type;
    }

    /**
     * Copies only the mask, text and type; the wrapped parameter and cached parses are not carried
     * over, so a copy of a parameter-wrapping instance has neither a parameter nor text.
     */
    public static VariableInfo clone(final VariableInfo template) {
        return new VariableInfo(template.VariableMask, template.Value, template.Type);
    }

    protected double calculate(final HashMap<String, JMDTAbstractParameter> hashMap) {
        //test whether variable or constant
        double result = 1;
        // Only bit 0 counts: a mask of 3 is treated as a variable and a mask of 2 as a literal.
        if ((VariableMask & 1) != 1) {
            result = this.getDoubleLiteralValue();
        }
        else {
            //TODO handle exceptions
            result = getVariableValue(Value, hashMap);
        }
        return result;
    }

    protected long calculateLong(final HashMap<String, JMDTAbstractParameter> hashMap) {
        //test whether variable or constant
        long result = 1;
        if ((VariableMask & 1) != 1) {
            result = this.getLongLiteralValue();
        } else {
            //TODO handle exceptions
            result = getVariableValueLong(Value, hashMap);
        }
        return result;
    }

    protected double calculateNot(final HashMap<String, JMDTAbstractParameter> hashMap) {
        //test whether variable or constant
        double result = 1;
        if (((VariableMask & 1) != 1)) {
            result = this.getDoubleLiteralValue();
        }
        else {
            //TODO handle exceptions
            result = getVariableValueNOT(Value, hashMap);
        }
        return result;
    }

    protected String calculateString(final HashMap<String, JMDTAbstractParameter> hashMap) {
        if ((VariableMask & 1) != 1){
            return this.getStringLiteralValue();
        } else {
            // The lookup goes through getParameterRef, so a name missing from the map falls back
            // to the wrapped parameter.
            return getParameterRef(hashMap).getStringValue();
        }
    }

    /**
     * For a literal, a wrapped parameter whose exact class matches Type is reused, the object
     * itself when returnRef is set and a clone otherwise; if there is none, a new wrapper is built
     * from the parsed literal. For a variable, the looked-up parameter is returned or cloned the
     * same way, and null passes through.
     */
    public JMDTAbstractParameter calculateParameter(final HashMap<String, JMDTAbstractParameter> parameterMap, final boolean returnRef) {
        if ((VariableMask & 1) != 1){
            switch (Type) {
                case Int:
                    if (parameter != null && parameter.getClass() == JMDTLong.class) {
                        return returnRef ? parameter : parameter.createClone();
                    } else {
                        return new JMDTLong(this.getLongLiteralValue());
                    }
                case Float:
                    if (parameter != null && parameter.getClass() == JMDTDouble.class) {
                        return returnRef ? parameter : parameter.createClone();
                    } else {
                        return new JMDTDouble(this.getDoubleLiteralValue());
                    }
                case Bool:
                    if (parameter != null && parameter.getClass() == JMDTBoolean.class) {
                        return returnRef ? parameter : parameter.createClone();
                    } else {
                        return new JMDTBoolean(this.getBooleanLiteralValue());
                    }
                case String:
                    if (parameter != null && parameter.getClass() == JMDTString.class) {
                        return returnRef ? parameter : parameter.createClone();
                    } else {
                        return new JMDTString(this.getStringLiteralValue());
                    }
                // A List type without a JMDTList parameter continues into None, which returns any
                // wrapped parameter. If there is none, it ends at a JMDTString of the raw text.
                case List:
                    if (parameter != null && parameter.getClass() == JMDTList.class) {
                        return returnRef ? parameter : parameter.createClone();
                    }
                    // falls through to the untyped case
                case None:
                    if (parameter != null) {
                        return returnRef ? parameter : parameter.createClone();
                    }
                default:
                    return new JMDTString(Value);
            }
        } else {
            JMDTAbstractParameter result = getParameterRef(parameterMap);
            if (result != null) {
                return returnRef ? result : result.createClone();
            } else {
                return result;
            }
        }
    }

    public JMDTAbstractParameter getParameterRef(final HashMap<String, JMDTAbstractParameter> parameterMap) {
        int i;
        if (this.VariableMask != 1) {
            i = 5;
        }
        // A name found in the map takes precedence; otherwise the wrapped parameter is returned,
        // which may be null.
        final JMDTAbstractParameter result = parameterMap.get(Value);
        if (result == null) {
            return this.parameter;
        } else {
            return result;
        }
    }

    private static double getVariableValue(final String name, final HashMap<String, JMDTAbstractParameter> hashMap) {
        JMDTAbstractParameter value = hashMap.get(name);
        //TODO check for Null
        return value.getDoubleValue();
    }

    private static long getVariableValueLong(final String name, final HashMap<String, JMDTAbstractParameter> hashMap) {
        JMDTAbstractParameter value = hashMap.get(name);
        //TODO check for Null
        return value.getLongValue();
    }

    private static double getVariableValueNOT(final String name, final HashMap<String, JMDTAbstractParameter> hashMap) {
        JMDTAbstractParameter value = hashMap.get(name);
        //TODO check for Null
        if (value.getClass() == JMDTBoolean.class) {
            // Example: a JMDTBoolean holding true reads as -1 and one holding false reads as 0;
            // any other parameter gives its double value.
            return value.getBooleanValue() ? -1 : 0;
        } else {
            return value.getDoubleValue();
        }
    }

    public void fn_logInformation() {
        LOGGER.log(getClass() + ": BEGINN ");

        LOGGER.log(getClass() + ": mask: " + this.VariableMask);
        LOGGER.log(getClass() + ": value " + this.Value);

        LOGGER.log(getClass() + ": END ");
    }

    @Override
    public String toString() {
        String format = "%s";
        // Variables print as $name$ and String literals in double quotes; a wrapped parameter
        // prints through its own toString.
        if (this.VariableMask == 1) {
            format = "$%s$";
        }
        else {
            if (this.Type == RuntimeType.String) {
                format = "\"%s\"";
            }
        }
        return String.format(format, this.parameter == null ? Value : parameter.toString());
    }
}
