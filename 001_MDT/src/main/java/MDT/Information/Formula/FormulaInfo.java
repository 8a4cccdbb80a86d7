/*
 * Holds one formula's root operator and evaluates operator trees recursively. evaluateExpression
 * works through an expression's operands depth-first and writes each computed operand back into
 * the node. It then chooses a runtime type and calls the matching evaluate method, returning the
 * value wrapped in an OperandInfo. Callers can share an abort flag through JMDTRef; it is checked
 * between steps, and once it is set null is passed back up the recursion. Warnings are appended to
 * a StringBuffer that the caller supplies. The deprecated entry points either evaluate a copy of
 * FormulaOperator through this path or call the root operator directly.
 */
package MDT.Information.Formula;

import MDT.Helper.GUI.JMDTRef;
import MDT.Logging.MDTLogger;
import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTList;
import MDT.Wrapper.RuntimeType;

import java.util.HashMap;

public class FormulaInfo
{
	private static final MDTLogger LOGGER = MDTLogger.getInstance();

	public final int Id;
	/**
	 * Root of the formula tree. When it is null, calculateString returns "" and
	 * evaluateCalculation returns 0. evaluateFunction calls getClass on it, so it must be set
	 * first.
	 */
	public BasicOperatorInfo FormulaOperator = null;
	
	public final FeatureSetInfo FeatureSet;

	protected FormulaInfo(FeatureSetInfo featureSet, int id)
	{
		this.FeatureSet = featureSet;
		this.Id = id;
	}

	/**
	 * Always uses the Formula feature set. Text that is not a decimal integer makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public FormulaInfo(String id)
	{
		this(FeatureSetInfo.Formula, Integer.parseInt(id));
	}

	/**
	 * Returns null whenever abort is set. Throws IllegalArgumentException when a function reports
	 * type code 3. A BreakException from an operand is passed on to the caller, except under
	 * if-then-else (170).
	 */
	protected static final OperandInfo evaluateExpression(
		HashMap<String, JMDTAbstractParameter> parameterMap,
		HashMap<String, Integer> typeMap,
		BasicOperatorInfo expression,
		StringBuffer strWarnings,
		FeatureSetInfo featureSet,
		JMDTRef<Boolean> abort
	)
		throws IllegalArgumentException, BreakException
	{
		int operandsCount = expression.Operands.length;
		OperandInfo[] operands = new OperandInfo[operandsCount];
		// Starting at -1 makes the first getNextOperandIndex call return the first operand to
		// visit. A negative result ends the loop, and getNextOperandIndex also picks the visiting
		// order using parameterMap.
		int operandIndex = -1;
		// If expression is not the 'if-then-else' operator (170) the original expression is set as the main expression.
		// Otherwise the clone expression is set as the main expression, because the if operator will cut away a result branch.
		BasicOperatorInfo originalExpression = (expression.Type != 170 ? expression : expression.clone());

		for (operandIndex = expression.getNextOperandIndex(operandIndex, parameterMap); operandIndex >= 0; operandIndex = expression.getNextOperandIndex(operandIndex, parameterMap))
		{
			if ((abort != null) && (abort.Value == true))
			{
				return null;
			}

			// skip evaluation, if an assignment (110) has an LValue as
			// the first parameter
			OperandInfo lvalue;

			// Operand 0 of an assignment (110) that is an operator of type 81, the same value as
			// Functions.System.Index, is kept as it is instead of being evaluated.
			if ((originalExpression.Type == 110) && (operandIndex == 0) && (originalExpression.Operands[operandIndex] != null))
			{
				if (
					(lvalue = originalExpression.Operands[operandIndex]).OperandType == 1 &&
					lvalue.operatorInfo != null &&
					lvalue.operatorInfo.Type == 81
				)
				{
					operands[operandIndex] = lvalue;
					continue;
				}
			}

			if (originalExpression.Operands[operandIndex] != null)
			{
				BasicOperatorInfo op = originalExpression.Operands[operandIndex].operatorInfo;

				if (op == null)
				{
					// A leaf operand with no operator is passed through unchanged.
					operands[operandIndex] = originalExpression.Operands[operandIndex];
				}
				else
				{
					if (originalExpression.Type == 170)
					{
						// Under if-then-else each branch operator is cloned, so the recursive call
						// writes its operand results into the clone rather than into the stored
						// branch.
						op = op.clone();
					}

					try
					{
						operands[operandIndex] = evaluateExpression(parameterMap, typeMap, op, strWarnings, featureSet, abort);
						
						if ((abort != null) && (abort.Value == true))
						{
							return null;
						}
					}
					catch (BreakException ex)
					{
						// If the operator is an if operator we can cut away one result branch.
						if (originalExpression.Type == 170)
						{
							// Stops visiting the remaining operands, whose slots stay null. The
							// node itself is still typed and evaluated below.
							break;
						}

						throw ex;
					}

					// The write goes to expression, not originalExpression, so the evaluate calls
					// below see the computed operand. For type 170, operands are read from the
					// clone taken on entry while results land in expression.
					expression.Operands[operandIndex] = operands[operandIndex];					
				}
			}
		}

		// Used when neither path below sets a type.
		RuntimeType type = RuntimeType.Float;

		if ((abort != null) && (abort.Value == true))
		{
			return null;
		}

		if (Operators.IsOperator(expression.Type))
		{
			// The Statements feature set takes the operator's declared result type. Other feature
			// sets derive the type from the operands through the legacy scan.
			if (featureSet == FeatureSetInfo.Statements)
			{
				OperatorInfo operator = (OperatorInfo)expression;
				type = operator.getResultType();
			}
			else
			{
				type = getLegacyOperatorType(parameterMap, expression, operands);
			}
		}
		else
		{
			FunctionInfo function = (FunctionInfo)expression;
			// The switch compares the whole code, so a low code combined with a flag bit matches
			// no case. For example, 0x12 = 18 leaves type at Float, and then flag 0x10 alone sets
			// List.
			int iResult = function.checkType(parameterMap, typeMap, operands);

			switch (iResult)
			{
			case 1:
				type = RuntimeType.Int;
				break;

			case 2:
				type = RuntimeType.String;
				break;

			case 3:
				// Code 3 is the only code that aborts evaluation; codes 4–7 and 9 only add a
				// warning.
				throw new IllegalArgumentException(Functions.GetFunctionName(expression.Type) + ": Cannot convert argument type; ");
				
			case 4:
				strWarnings.append(Functions.GetFunctionName(expression.Type) + ": Conversion required; ");
				type = RuntimeType.None;
				break;
				
			case 5:
				strWarnings.append(Functions.GetFunctionName(expression.Type) + ": Conversion required; ");
				type = RuntimeType.Int;
				break;
				
			case 6:
				strWarnings.append(Functions.GetFunctionName(expression.Type) + ": Conversion required; ");
				type = RuntimeType.String;
				break;
				
			case 7:
				strWarnings.append(Functions.GetFunctionName(expression.Type) + ": The argument is out of range; ");
				type = RuntimeType.Int;
				break;
				
			case 9:
				strWarnings.append(Functions.GetFunctionName(expression.Type) + ": The argument is out of range; ");
				type = RuntimeType.String;
				break;
			}

			// Flag bits override the switch in this order of precedence: 0x10 List, 0x20 None,
			// 0x80 Float, 0x40 Bool.
			if ((iResult & 0x10) != 0)
			{
				type = RuntimeType.List;
			}
			else if ((iResult & 0x20) != 0)
			{
				type = RuntimeType.None;
			}
			else if ((iResult & 0x80) != 0)
			{
				type = RuntimeType.Float;
			}
			else if ((iResult & 0x40) != 0)
			{
				type = RuntimeType.Bool;
			}
		}

		// ---------------------- Evaluate expression --------------------------
		JMDTAbstractParameter param = null;
		
		OperandInfo returnValue = new OperandInfo(0);

		if ((abort != null) && (abort.Value == true))
		{
			return null;
		}

		switch (type)
		{
		case None:
			param = expression.evaluateParameter(parameterMap, typeMap, operands, true);
			returnValue.assign(new VariableInfo(param));
			break;

		case Int:
			// Exact class comparison, not instanceof. An expression of any other class leaves
			// returnValue as it was constructed.
			if (expression.getClass() == OperatorInfo.class)
			{
				long longVal = ((OperatorInfo)expression).evaluateLong(parameterMap);
				returnValue.assign(new VariableInfo(longVal));
			}
			else if (expression.getClass() == FunctionInfo.class)
			{
				FunctionInfo function = (FunctionInfo)expression;

				if (function.isLegacyFunction())
				{
					// A legacy function's result is stored as a string with runtime type None.
					String strString = function.evaluateLegacyFunction(parameterMap);
					returnValue.assign(new VariableInfo(0, strString, RuntimeType.None));
				}
				else
				{
					long longVal = function.evaluateLong(parameterMap);
					returnValue.assign(new VariableInfo(longVal));
				}
			}
			break;

		case Bool:
			boolean dBool = expression.evaluateBool(parameterMap);
			returnValue.assign(new VariableInfo(dBool));
			break;

		case Float:
			double dHelp = expression.evaluateDouble(parameterMap);
			String strBuffer = String.valueOf(dHelp);

			// The second test covers the first, so any text longer than 15 characters warns. For
			// example, 0.1 + 0.2 gives "0.30000000000000004", which is 19 characters. The value
			// itself is kept in its string form.
			if (
				(strBuffer.contains(".") && (strBuffer.length() > 16)) ||
				(strBuffer.length() > 15)
			)
			{
				strWarnings.append("The accuracy of the number is minimal 15 significant digits:" + strBuffer + "; ");
			}

			returnValue.assign(new VariableInfo(0, strBuffer, RuntimeType.Float));
			break;

		case String:
			String strHelp = expression.evaluateString(parameterMap);
			returnValue.assign(new VariableInfo(10, strHelp, RuntimeType.String));
			break;

		case List:
			param = expression.evaluateParameter(parameterMap, typeMap, operands, true);

			// Only an exact JMDTList is wrapped as a list; any other parameter is wrapped
			// generically.
			if (param.getClass() == JMDTList.class)
			{
				JMDTList list = (JMDTList)param;
				returnValue.assign(new VariableInfo(list));
			}
			else
			{
				returnValue.assign(new VariableInfo(param));
			}
			break;
		}

		return returnValue;
	}

	/**
	 * Scans operands left to right, or right to left for an assignment (110). The first operand
	 * with a known or detectably non-numeric type decides the result; if none does, the result is
	 * Float. With zero operands the loop returns Float before the fixed-type switch is reached.
	 */
	@Deprecated
	private static RuntimeType getLegacyOperatorType(
		HashMap<String, JMDTAbstractParameter> parameterMap,
		BasicOperatorInfo expression,
		OperandInfo[] operands
	)
	{
		VariableInfo variable;
		JMDTAbstractParameter parameter;
		boolean isRTL = (expression.Type == 110);
		int iLength = expression.Operands.length;
		int iCount = (isRTL ? iLength - 1 : 0);

		while (true)
		{
			if (isRTL ? iCount < 0 : iCount >= iLength)
			{
				// If no parameter is a string the result is defined as a numeric value.
				return RuntimeType.Float;
			}

			// Some operators have a fixed result type; only the logical operations return always a boolean.
			switch (expression.Type)
			{
			case 3:
				return RuntimeType.Float;

			case 5:
			case 6:
			case 7:
			case 8:
			case 100:
			case 101:
			case 102:
				return RuntimeType.Int;

			case 120:
			case 121:
			case 122:
			case 130:
			case 131:
			case 132:
			case 133:
			case 134:
			case 135:
				return RuntimeType.Bool;
			}

			// Reached only for operator types without a fixed result type. A variable with a set
			// Type returns that type at once. Mask 1 falls back to parsing the referenced
			// parameter, and mask 10 falls back to parsing the literal; a failed parse means
			// String.
			variable = operands[iCount].getSimpleTypeParameter();

			if (variable != null)
			{
				// convert parameter
				if (variable.VariableMask == 1)
				{
					if (variable.Type != RuntimeType.None)
					{
						return variable.Type;
					}
					else
					{
						parameter = variable.getParameterRef(parameterMap);
						if (parameter != null)
						{
							// A false result from parseDouble means the parameter text is not
							// numeric, so the result is String.
							boolean bHelp = parameter.parseDouble();
							if (bHelp == false)
							{
								return RuntimeType.String;
							}
						}
					}
				}
				else
				{
					if (variable.Type != RuntimeType.None)
					{
						return variable.Type;
					}
					else if (variable.VariableMask == 10)
					{
						try
						{
							variable.getDoubleLiteralValue();
						}
						catch (Exception ex)
						{
							return RuntimeType.String;
						}
					}
				}
			}

			if (isRTL)
			{
				iCount--;
			}
			else
			{
				iCount++;
			}
		}
	}

	@Deprecated
	public final String evaluateFunction(
		HashMap<String, JMDTAbstractParameter> parameterMap,
		HashMap<String, Integer> typeMap,
		StringBuffer strWarnings
	)
		throws IllegalArgumentException, BreakException
	{
		BasicOperatorInfo info = null;

		if (FormulaOperator.getClass() == FunctionInfo.class)
		{
			// The copy constructors build a fresh node to pass to evaluateExpression, instead of
			// passing FormulaOperator itself.
			info = new FunctionInfo((FunctionInfo)FormulaOperator);
		}
		else
		{
			info = new OperatorInfo((OperatorInfo)FormulaOperator);
		}

		// A null abort disables every abort check. The Formula feature set sends operators through
		// getLegacyOperatorType.
		OperandInfo operand = evaluateExpression(parameterMap, typeMap, info, strWarnings, FeatureSetInfo.Formula, null);
		info = null;

		// Returns the result's string form, read from the first numerator variable of the operand.
		return operand.numeratorVariableInfoArray[0].getStringLiteralValue();
	}

	@Deprecated
	public final String calculateString(HashMap<String, JMDTAbstractParameter> parameterMap)
		throws BreakException
	{
		if (FormulaOperator != null)
		{
			// Evaluates the stored root directly, without the copy that evaluateFunction makes.
			return FormulaOperator.evaluateString(parameterMap);
		}

		return "";
	}

	@Deprecated
	public final double evaluateCalculation(HashMap<String, JMDTAbstractParameter> parameterMap)
		throws BreakException
	{
		if (FormulaOperator != null)
			return FormulaOperator.evaluateDouble(parameterMap);
		else
			return 0;
	}

	public final void logInformation()
	{
		// Any exception between BEGIN and END is caught and logged only when warning logging is
		// enabled, so END is always written.
		LOGGER.log(getClass() + ": BEGIN ");

		try
		{
			LOGGER.log(getClass() + ": id: " + Id);
			LOGGER.log(getClass() + ": operatorInfo ");

			if (FormulaOperator == null)
			{
				LOGGER.log(getClass() + ": No Information found");
			}
			else
			{
				FormulaOperator.logInformation();
			}
		}
		catch (Exception ex)
		{
			if (LOGGER.isWarningLoggingEnabled())
			{
				LOGGER.logWarning(getClass() + ": EXCEPTION: " + ex.toString(), ex);
			}
		}

		LOGGER.log(getClass() + ": END ");
	}
}
