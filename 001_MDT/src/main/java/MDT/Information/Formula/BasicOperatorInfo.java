/*
 * Base for formula nodes that hold an operator type code and an array of operands.
 * getNextOperandIndex drives the evaluation order: callers start with a negative index and keep
 * feeding back the returned index until it is -1, while certain type codes short-circuit, branch
 * or loop. Subclasses supply typed evaluation. clone and duplicate build deep copies through the
 * OperatorInfo and FunctionInfo copy constructors.
 */
package MDT.Information.Formula;

import MDT.Logging.MDTLogger;
import MDT.Wrapper.JMDTAbstractParameter;

import java.util.HashMap;

/**
 * Abstract class to run formulas, and
 * can be extended into {@link OperatorInfo} or {@link FunctionInfo}.
 *
 */
public abstract class BasicOperatorInfo {
	
	private static final MDTLogger LOGGER = MDTLogger.getInstance();
	
	/**
	 * Type code read by getNextOperandIndex; the codes 120, 121, 160 and 170 change the operand
	 * order.
	 */
	public final int Type;
	/**
	 * Stays null until it is filled in; getNextOperandIndex and duplicate read its length, so it
	 * must be set first.
	 */
	public OperandInfo[] Operands = null;
	
	public BasicOperatorInfo(int type) {
		Type = type;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public BasicOperatorInfo clone(){
		// Exact class check: any instance that is not exactly an OperatorInfo is copied as a
		// FunctionInfo.
		if(this.getClass()==OperatorInfo.class){
			return new OperatorInfo((OperatorInfo)this);
		}else{
			return new FunctionInfo((FunctionInfo)this);
		}
	}
	
	/**
	 * Whether the operands are processed from right to left.
	 * @return
	 */
	public boolean isRTL() {
		return false;
    }
	
	/**
	 * Determines the index of the next operand to evaluate, or -1 if none is left.
	 * @param operandIndex
	 * @param parameterMap
	 * @return
	 * @throws BreakException
	 */
	public int getNextOperandIndex(int operandIndex, HashMap<String,JMDTAbstractParameter> parameterMap) throws BreakException {
		// A negative index asks for the first operand, which is index 0, or the last one when
		// isRTL is true. With no operands it returns -1 at once.
		if (operandIndex < 0) {
			// first operand:
			if (Operands.length < 1) {
				return -1;
			} else {
				return (isRTL() ? Operands.length - 1 : 0);
			}
		}
		
		switch (Type) {
			// Stops the walk as soon as an operand calculates to nonzero; the 121 case stops on
			// zero instead. Other values fall through to the plain step.
			case 120:
				if (Operands[operandIndex].calculate(parameterMap) != 0) { return -1; }
				break;
			case 121:
				if (Operands[operandIndex].calculate(parameterMap) == 0) { return -1; }
				break;
			// Operand 0 is the condition: nonzero goes to operand 1, zero goes to operand 2, and
			// after either branch the walk ends.
			case 160:
				// condition selects the second or third operand
				if (operandIndex == 0) {
					if (Operands[0].calculate(parameterMap) != 0) {
						return 1;
					} else {
						return 2;
					}
				} else {
					return -1;
				}
				
			// After operand 1 the index goes back to 0, so the condition runs again. The walk ends
			// only when calculateBool on operand 0 is false.
			case 170:
				// condition is re-evaluated after the body
				if (operandIndex == 0) {
					if (Operands[0].calculateBool(parameterMap)) {
						return 1;
					} else {
						return -1;
					}
				} else {
					return 0;
				}
			
		}
		
		// Plain step: with three operands read left to right the order is 0, 1, 2, and then 3
		// fails the length check, so -1 is returned. Right to left, stepping below 0 gives -1,
		// which passes the check and is returned as the end marker.
		if (isRTL())
			operandIndex--;
		else
			operandIndex++;
		
		return (operandIndex < Operands.length ? operandIndex : -1);
	}
	
	/**
	 * Deep copy of another node's operands. Null entries stay null, nested operators are copied by
	 * their own copy constructors, and variable arrays are copied element by element with
	 * VariableInfo.clone. Each new operand is rebuilt from its type code as a string.
	 */
	protected final void duplicate(BasicOperatorInfo info){
		this.Operands = new OperandInfo[info.Operands.length];
		for(int i = 0; i < info.Operands.length; i++){
			if(info.Operands[i] != null){
				if(info.Operands[i].operatorInfo != null){
					this.Operands[i] = new OperandInfo(Integer.toString(info.Operands[i].OperandType));
					if(info.Operands[i].operatorInfo.getClass() == FunctionInfo.class){
						this.Operands[i].operatorInfo = new FunctionInfo((FunctionInfo)info.Operands[i].operatorInfo);
					}else{
						this.Operands[i].operatorInfo = new OperatorInfo((OperatorInfo)info.Operands[i].operatorInfo);
					}
				}else{
					this.Operands[i] = new OperandInfo(Integer.toString(info.Operands[i].OperandType));
					if(info.Operands[i].denominatorVariableInfoArray != null){
						this.Operands[i].denominatorVariableInfoArray = new VariableInfo[info.Operands[i].denominatorVariableInfoArray.length];
						
						for(int j = 0; j < info.Operands[i].denominatorVariableInfoArray.length; j++){
							VariableInfo help = info.Operands[i].denominatorVariableInfoArray[j];
							this.Operands[i].denominatorVariableInfoArray[j] = VariableInfo.clone(help);
						}
					}
					
					if(info.Operands[i].numeratorVariableInfoArray != null){
						this.Operands[i].numeratorVariableInfoArray = new VariableInfo[info.Operands[i].numeratorVariableInfoArray.length];
						
						for(int j = 0; j < info.Operands[i].numeratorVariableInfoArray.length; j++){
							VariableInfo help = info.Operands[i].numeratorVariableInfoArray[j];
							this.Operands[i].numeratorVariableInfoArray[j] = VariableInfo.clone(help);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Typed evaluation hooks for subclasses; any of them may throw BreakException to abort the
	 * formula.
	 */
	protected abstract double evaluateDouble(HashMap<String,JMDTAbstractParameter> parameterMap) throws BreakException;
	protected abstract long evaluateLong(HashMap<String,JMDTAbstractParameter> parameterMap) throws BreakException;
	protected abstract String evaluateString(HashMap<String,JMDTAbstractParameter> parameterMap) throws BreakException;
	protected abstract boolean evaluateBool(HashMap<String, JMDTAbstractParameter> parameterMap) throws BreakException;
	
	/**
	 * Evaluates this operator to a parameter.
	 * @param parameterMap
	 * @param parameterIndexMap
	 * @param orderedOperands
	 * @param generateErrors
	 * @return
	 * @throws BreakException
	 */
	public abstract JMDTAbstractParameter evaluateParameter(HashMap<String,JMDTAbstractParameter> parameterMap, HashMap<String, Integer> parameterIndexMap, OperandInfo[] orderedOperands, boolean generateErrors) throws BreakException;
	
	/**
	 * logs out all Information stored in this Class object
	 */
	public void logInformation() {
		// Exceptions inside, such as one from a null Operands array, are logged as a warning, and
		// END is still written.
		LOGGER.log(this.getClass() + ": " + "BEGIN ");

		try {	
			LOGGER.log(this.getClass() + ": " + "type " + Type);

			for (int i = 0; i < Operands.length; i++) {
				LOGGER.log(this.getClass() + ": " + "operandInfoArray: ");

				if (Operands[i] == null) {
					LOGGER.log(this.getClass() + ": " + "No Information found");
				} else {					
					Operands[i].logInformation();
				}
			}

		} catch (Exception ex) {
			if(LOGGER.isWarningLoggingEnabled()) LOGGER.logWarning(this.getClass() + ": EXCEPTION: " + ex.toString(),ex);
		}

		LOGGER.log(this.getClass() + ": END ");
	}
}
