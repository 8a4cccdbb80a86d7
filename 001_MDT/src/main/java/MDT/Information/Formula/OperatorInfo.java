/*
 * Represents one operator node of a parsed formula tree, selected by the numeric Type code it
 * inherits, and evaluates it against a map of named runtime parameters. Each evaluate method
 * switches on Type and asks its Operands to compute in a matching form: double, long, string,
 * boolean or parameter reference. A whole expression is therefore computed by descending through
 * nested OperandInfo nodes. Assignment, increment and decrement write back through parameter
 * references; an assignment whose target is an index access walks nested JMDTList levels or
 * replaces one byte of a numeric value. getResultType and isRTL report static type and grouping,
 * toString and evaluateString produce text, and code 171 raises BreakException.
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

/**
 * The behaviour of every method here is chosen by the inherited Type code; codes a method does not
 * list fall back to a default such as 0, "", Float, null or the superclass result.
 */
public final class OperatorInfo extends BasicOperatorInfo {

	//Logger
	private static final MDTLogger LOGGER = MDTLogger.getInstance();

	//FIELDS
	public final boolean					IsPostFix;
	/**
	 * Neither value constructor sets this, so it stays null until assigned from outside; toString
	 * uses it as the operator symbol placed between or beside operands.
	 */
	public String 							InformationalText;			//Only used to create output text

	//Constructor
	public OperatorInfo(String s_type, boolean isPostfix) {
		// s_type must be the numeric code in decimal text, e.g. "110"; anything else makes
		// Integer.parseInt throw NumberFormatException before IsPostFix is set.
		super(Integer.parseInt(s_type));
		IsPostFix = isPostfix;
	}

	//Constructor
	public OperatorInfo(int type, boolean isPostfix) {
		super(type);
		IsPostFix = isPostfix;
	}

	//Copy Contructor
	public OperatorInfo(OperatorInfo info) {
		// Type, IsPostFix and InformationalText are copied directly; duplicate(info) runs last,
		// after these fields already hold the source values.
		super(info.Type);
		this.IsPostFix = info.IsPostFix;
		this.InformationalText = info.InformationalText;
		this.duplicate(info);
	}

	//Returns if this operator eval from right to left (if there are multiple nested operators). Default
	//is left to right
	@Override
	public boolean isRTL(){
		// Codes 0 and 1 group right to left only when they have exactly one operand (unary form);
		// any other operand count keeps left-to-right grouping.
		switch(Type){
			case 0:
			case 1:
				//If only one operand exists, it is a unary plus or minus
				if(Operands.length == 1){
					return true;
				}else{
					return false;
				}
			// Codes 8, 110 and 122 always group right to left, whatever their operand count.
			case 8:
			case 110:
			case 122:
				return true;
			// Only the prefix forms group right to left; postfix 140/141 fall through to the
			// superclass default.
			case 140:
			case 141:
				//Prefix increment and decrement
				return !IsPostFix;
		}
		//Default is
		return super.isRTL();
	}

	public RuntimeType getResultType(){
		// A node counts as unary when it has at most one operand or when its second slot is
		// present but null.
		boolean isUnary = Operands.length <= 1 || Operands[1] == null;
		// Only operands that resolve to a simple variable contribute a type; for any other operand
		// getSimpleTypeParameter yields null and the type becomes None.
		VariableInfo info1 = Operands.length > 0 ? Operands[0].getSimpleTypeParameter() : null;
		VariableInfo info2 = Operands.length > 1 ? Operands[1].getSimpleTypeParameter() : null;
		VariableInfo info3 = Operands.length > 2 ? Operands[2].getSimpleTypeParameter() : null;

		RuntimeType type1 = info1 != null ? info1.Type : RuntimeType.None;
		RuntimeType type2 = info2 != null ? info2.Type : RuntimeType.None;
		RuntimeType type3 = info3 != null ? info3.Type : RuntimeType.None;

		switch (Type) {
		// Code 0 has no break: if neither side is String it falls into the case 1 unary check and
		// then into the numeric rules of cases 2/4. Example: String + Int gives String; Int + Int
		// gives Int; a unary Float gives Float.
		case 0:
			//Addition with a string is a concatenation
			if (type1 == RuntimeType.String || type2 == RuntimeType.String) {
				return RuntimeType.String;
			}
		case 1:
			//Unary operator (e.g. -a): result has the type of the operand
			if( isUnary ){
				return type1;
			}
		// The result is type1 only when both types are numeric and equal. Every other combination
		// ends in Float: for example Int * Float gives Float, and so does String ^ Int.
		case 2:
		case 4:
			if(RuntimeType.AreNumeric(type1, type2)){
				if(type1 == type2){
					return type1;  //int int
				}else if(RuntimeType.ContainsFloat(type1, type2)){
					return RuntimeType.Float;
				}
			}
			return RuntimeType.Float;
		// Code 3 is always Float, even for Int / Int, which matches the plain double division done
		// in evaluateDouble.
		case 3:
			return RuntimeType.Float;
		case 5:
		case 6:
		case 7:
		case 8:
		case 100:
		case 101:
		case 102:
			// The bitwise, shift and modulo codes, plus 8, are reported as Int whatever the
			// operand types.
			return RuntimeType.Int;
		// The type of an assignment follows the target. Only when the target is not a simple
		// variable (None) does the type of the right side apply.
		case 110:
			if(type1 != RuntimeType.None){
				return type1;
			}
			return type2;
		case 140:
		case 141:
			return type1;
		// Code 150 passes the inner type through unchanged.
		case 150:
			return type1;
		// Only the two branch operands decide the type; the condition in operand 0 is ignored. Int
		// and Float give Float, String and Int give None, and Int and Int give Int.
		case 160:	
			if(type2==type3){
				return type2; 
			}
			else if(RuntimeType.AreNumeric(type2, type3) && RuntimeType.ContainsFloat(type2, type3)){
				return RuntimeType.Float;
			}
			return RuntimeType.None;
		case 170:
			return RuntimeType.Bool;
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
		case 171:
			//Break dont have a return type
			return RuntimeType.None;
		}
		// Codes not listed above, including code 170 handled elsewhere, default to Float.
		return RuntimeType.Float;
	}

	//--------------------------------
	//	Calculate
	//--------------------------------

	@Override
	protected double evaluateDouble(HashMap<String, JMDTAbstractParameter> parameterMap)  throws BreakException{
		// Every operator is computed here in double, recursing through Operands[i].calculate.
		// Codes without a case return 0d, so a new operator code must be added here as well as in
		// the other evaluate methods.
		double  op1 = 0d; 
		double  op2 = 0d;
		JMDTAbstractParameter param  = null;
		switch (Type) {
		// A missing or null second operand counts as 0, so unary plus returns the operand value.
		case 0:		
			op1 = Operands[0].calculate(parameterMap);
			if (Operands.length > 1 && Operands[1] != null) {
				op2 = Operands[1].calculate(parameterMap);
			} else {
				op2 = 0d;
			}
			return  op1 + op2;
		// Whether this is subtraction or negation is decided per call from the operands. Example:
		// (7, 2) gives 5, and a lone 7 gives -7.
		case 1:
			if(Operands.length >1 && Operands[1] != null){
				op1 = Operands[0].calculate(parameterMap);
				op2 = Operands[1].calculate(parameterMap);
				return op1 - op2;
			}else{
				op1 = Operands[0].calculate(parameterMap);
				return - op1;
			}
		case 2:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			return op1 * op2;
		case 3:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			return op1 / op2;
		case 4:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			return Math.pow(op1, op2);
		case 5:
			//Cast to Long
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			// Bitwise operands are truncated toward zero to long and the result is widened back to
			// double: 5.7 | 2.2 becomes 5 | 2 = 7, returned as 7.0.
			return  (long) op1 | (long) op2;
		case 6:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			return  (long) op1  & (long) op2;
		case 7:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			return  (long) op1  ^ (long) op2;
		case 8:
			// The single operand is taken through calculateNOT rather than calculate; the
			// complement of 5 is -6.
			op1 = Operands[0].calculateNOT(parameterMap);
			return  ~(long) op1;
		case 100:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			// Java uses only the low 6 bits of a long shift distance, so shifting by 64 leaves the
			// value unchanged: 1 << 64 gives 1.
			return  (long) op1 << (int)(long) op2 ;
		case 101:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			// This is an arithmetic shift and keeps the sign: -8 >> 1 gives -4.
			return  ((long) op1) >> ((int)(long) op2);
		case 102:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			// Modulo runs in long arithmetic, so a divisor that truncates to 0 (e.g. 0.4) throws
			// ArithmeticException instead of giving NaN. The sign follows the dividend: -7 % 3
			// gives -1.
			return  (long) op1 % (long) op2;
		case 110:
			// The assignment target is an index access when the left operand is an operator node
			// (OperandType 1) of type 81. Every other target takes the plain path further down.
			if (Operands[0].OperandType == 1 && Operands[0].operatorInfo.Type == 81) {
                OperandInfo targetOperand = Operands[0];
                //Target is an index access -> set the list entry or the byte of a value
                JMDTAbstractParameter rvalueParam = Operands[1].evaluateParameter(parameterMap, null, null, true);
                double rvalue = rvalueParam.getDoubleValue();
                
                BasicOperatorInfo indexOperator = targetOperand.operatorInfo;
                // The class check is exact, so an index operator of any other class skips the
                // write and only rvalue is returned.
                if(indexOperator.getClass() == FunctionInfo.class){
                    FunctionInfo indexAccess = (FunctionInfo) indexOperator;
                    OperandInfo instanceOperand = indexAccess.getInstance();
                    // The indexed instance must be a plain operand (OperandType 0) that resolves
                    // to a simple variable; otherwise nothing is written.
                    if(instanceOperand != null && instanceOperand.OperandType == 0){
                    	VariableInfo listInfo = instanceOperand.getSimpleTypeParameter();
                    	if(listInfo != null){
                    		JMDTAbstractParameter lParam = listInfo.getParameterRef(parameterMap);
                    		// Index expressions are read from position 1 onwards; position 0 of
                    		// indexAccess is not used as an index. Each pass moves lParam one list
                    		// level deeper.
                    		for(int i = 1; i < indexAccess.Operands.length; i++){
                        		int  index = (int) indexAccess.Operands[i].calculateLong(parameterMap);
                        		boolean isLast = i == indexAccess.Operands.length -1;
                        		// Example: for a[2][1] = 5, index 2 is not the last one, so if 2 <
                        		// size the walk descends into list.get(2); index 1 is the last, so
                        		// slot 1 of that inner list receives a clone of the right side.
                        		if(lParam.getClass() == JMDTList.class){
                        			JMDTList list = (JMDTList) lParam;
                        			if(isLast){
                        				//set List to this
                        				list.set(index, rvalueParam.createClone());
                        				return rvalue;
                        			}else if(index < list.size()){
                        				//Rise level deeper and contine in List index level
                        				lParam = list.get(index);
                        			}else{
                        				//the List enty was not created -> Operatoion has no result
                        				return rvalue;
                        			}
                        		}else if((lParam.getClass() == JMDTLong.class || lParam.getClass() == JMDTDouble.class)){
                        			// A numeric cell is written only at the last index and only
                        			// when the index is below 8. A non-last index on a number, or
                        			// index 8 or higher, leaves the loop running on the same
                        			// lParam with no write.
                        			if(isLast && index < 8){
                        				//Replace the byte at 'index' (little endian) of the value
                        				long cellVal = lParam.getLongValue();
                        				// Worked example: index 2, rvalue 0x1AB, cell 0x11223344.
                        				// The mask is 0xFF0000 and the or-pattern is 0xAB << 16 =
                        				// 0xAB0000, so the cell becomes 0x11AB3344.
                        				long maskPattern = 0xFFl << ((int)(long)(index*8));
                        				long orPattern = ((long) rvalue & 0xFFl) << ((int)(long)(index*8));
                        				//Clear Byte range and set byte range to value
                        				cellVal = (cellVal & ~maskPattern) | orPattern;
                        				lParam.setLongValue(cellVal);
                                    }
                        		}
                        	}
                        	// This branch returns the assigned value, not the updated cell,
                        	// whether or not a byte was replaced.
                        	return rvalue;
                    	}
                    }
                }
                //Other index targets are not supported
                return rvalue; 
            }
			// Plain assignment writes the double and returns the value read back from the
			// parameter rather than op2 itself.
			param = Operands[0].evaluateParameter(parameterMap, null, null, true);
			op2 = Operands[1].calculate(parameterMap);
			param.setDoubleValue(op2);
			return param.getDoubleValue();	
		case 120:
			// This is short-circuit or: when op1 is non-zero, Operands[1] is never evaluated, so
			// side effects there, such as ++, do not run. The result is always 1 or 0.
			op1 = Operands[0].calculate(parameterMap);
			if(op1 != 0d){
				return 1d;
			}
			op2 = Operands[1].calculate(parameterMap);
			return op2 != 0d ? 1d : 0d;
		case 121:
			// Short-circuit and: a zero first operand returns 0 without evaluating the second.
			op1 = Operands[0].calculate(parameterMap);
			if(op1 == 0){
				return 0d;
			}
			op2 = Operands[1].calculate(parameterMap);
			return op2 != 0d ? 1d : 0d;
		case 122:
			// 0 gives 1, and any non-zero value gives 0.
			op1 = Operands[0].calculate(parameterMap);
			return op1  == 0d ? 1d : 0d;
		case 130:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			// Comparisons use exact double equality and ordering, so 0.1 + 0.2 == 0.3 yields 0.
			return op1 == op2 ? 1d : 0d;
		case 131:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			return op1 != op2 ? 1d : 0d;
		case 132:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			return op1 < op2 ? 1d : 0d;
		case 133:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			return op1 <= op2 ? 1d : 0d;
		case 134:
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			return op1 > op2 ? 1d : 0d;
		case 135: 
			op1 = Operands[0].calculate(parameterMap);
			op2 = Operands[1].calculate(parameterMap);
			return op1 >= op2 ? 1d : 0d;
		case 140:
			// Example with a = 3: postfix returns 3 and leaves a at 4; prefix also leaves 4 but
			// returns the value read back after the write, which is 4.
			param = Operands[0].evaluateParameter(parameterMap, null, null, true);
			op1 = param.getDoubleValue();
			param.setDoubleValue(op1 + 1);
			if(IsPostFix){
				return op1;
			}
			return param.getDoubleValue();
		case 141:
			// Mirrors 140: with a = 3, postfix returns 3 and prefix returns 2, and a ends at 2 in
			// both cases.
			param = Operands[0].evaluateParameter(parameterMap, null, null, true);
			op1 = param.getDoubleValue();
			param.setDoubleValue(op1 - 1);
			if(IsPostFix){
				return op1;
			}
			return param.getDoubleValue();
		case 150:
			//Brackets
			return Operands[0].calculate(parameterMap);
		case 160:
			// Only the branch that is chosen is evaluated, so side effects in the other branch
			// never run.
			op1 = Operands[0].calculate(parameterMap);
			if(op1 != 0d){
				//condition is not null (0 = false) -> Operand 1
				return Operands[1].calculate(parameterMap);
			}
			//Operand2
			return Operands[2].calculate(parameterMap);
		}
		//Return not supported
		return 0d;
	}

	@Override
	protected boolean evaluateBool(HashMap<String, JMDTAbstractParameter> parameterMap)  throws BreakException{

		// Strings are compared only when both operands are simple variables holding exactly
		// JMDTString; other operands, such as expressions or literals, leave info as null and go
		// to the numeric path below.
		if(Operators.IsComparison(Type)){

			VariableInfo info1 = Operands.length > 0 ? Operands[0].getSimpleTypeParameter() : null;
			VariableInfo info2 = Operands.length > 1 ? Operands[1].getSimpleTypeParameter() : null;

			JMDTAbstractParameter param1 = info1 == null ? null : info1.calculateParameter(parameterMap, true);
			JMDTAbstractParameter param2 = info2 == null ? null : info2.calculateParameter(parameterMap, true);

			if(param1 != null && param2 != null){

				boolean isP1String = param1.getClass() == JMDTString.class;
				boolean isP2String = param2.getClass() == JMDTString.class;

				// A mixed string and number comparison is not done as text; it falls through to
				// the numeric result.
				boolean isStringOperation = isP1String && isP2String;
				if(isStringOperation){
					String op1 = param1.getStringValue();
					String op2 = param2.getStringValue();
					switch (Type) {
					case 130:
						return op1.equals(op2);
					case 131:
						return !op1.equals(op2);
					case 132:
						// compareTo orders by UTF-16 code units, so "B" < "a" and "10" < "9" are
						// both true.
						if(op1.compareTo(op2) < 0){
							return true;
						}
						return false;
					case 133:
						if(op1.compareTo(op2) <= 0){
							return true;
						}
						return false;
					case 134:
						if(op1.compareTo(op2) > 0){
							return true;
						}
						return false;
					case 135:
						if(op1.compareTo(op2) >= 0){
							return true;
						}
						return false;
					}
				}
			}
			//Fall through
		}else if(Type == 170){
			// Code 170 is always true here, without evaluating any operand.
			return true;
		}

		//Otherwise use the numeric result
		if(evaluateLong(parameterMap) != 0){
			// Truth goes through evaluateLong, so a fractional result such as 0.5 truncates to 0
			// and gives false. Comparison codes reach this point through evaluateDouble as 1 or 0.
			return true;
		}
		return false;
	}

	@Override
	protected long evaluateLong(HashMap<String, JMDTAbstractParameter> parameterMap)  throws BreakException{
		// Bitwise, shift and modulo codes stay in long here, so integers above 2^53 keep every
		// bit. Codes not listed, such as division, go through evaluateDouble and are truncated
		// toward zero: 7 / 2 gives 3.5, which becomes 3.
		long op1 = 0l; 
		long op2 = 0l;
		switch (Type) {
		case 5:
			op1 = Operands[0].calculateLong(parameterMap);
			op2 = Operands[1].calculateLong(parameterMap);
			return  op1 | op2;
		case 6:
			op1 = Operands[0].calculateLong(parameterMap);
			op2 = Operands[1].calculateLong(parameterMap);
			return  op1 & op2;
		case 7:
			op1 = Operands[0].calculateLong(parameterMap);
			op2 = Operands[1].calculateLong(parameterMap);
			return  op1 ^ op2;
		case 8:
			// The calculateNOT result is truncated to long before the complement is taken.
			op1 = (long)Operands[0].calculateNOT(parameterMap);
			return  ~op1;
		case 100:
			op1 = Operands[0].calculateLong(parameterMap);
			op2 = Operands[1].calculateLong(parameterMap);
			// The shift distance is narrowed to int, and Java then uses only its low 6 bits.
			return  op1 << (int) op2;
		case 101:
			op1 = Operands[0].calculateLong(parameterMap);
			op2 = Operands[1].calculateLong(parameterMap);
			return  op1 >> (int) op2;
		case 102:
			op1 = Operands[0].calculateLong(parameterMap);
			op2 = Operands[1].calculateLong(parameterMap);
			// A zero divisor throws ArithmeticException.
			return  op1 % op2;
		case 110:
            // Same index-assignment walk as in evaluateDouble, but the right side is read as a
            // long, so no double rounding touches the stored byte.
            if (Operands[0].OperandType == 1 && Operands[0].operatorInfo.Type == 81) {
                
                OperandInfo targetOperand = Operands[0];
                //Target is an index access -> set the list entry or the byte of a value
                JMDTAbstractParameter rvalueParam = Operands[1].evaluateParameter(parameterMap, null, null, true);
                long rvalue = rvalueParam.getLongValue();
                
                BasicOperatorInfo indexOperator = targetOperand.operatorInfo;
                if(indexOperator.getClass() == FunctionInfo.class){
                    FunctionInfo indexAccess = (FunctionInfo) indexOperator;
                    OperandInfo instanceOperand = indexAccess.getInstance();
                    if(instanceOperand != null && instanceOperand.OperandType == 0){
                        VariableInfo listInfo = instanceOperand.getSimpleTypeParameter();
                        if(listInfo != null){
                            JMDTAbstractParameter lParam = listInfo.getParameterRef(parameterMap);
                            for(int i = 1; i < indexAccess.Operands.length; i++){
                                int  index = (int) indexAccess.Operands[i].calculateLong(parameterMap);
                                boolean isLast = i == indexAccess.Operands.length -1;
                                if(lParam.getClass() == JMDTList.class){
                                    JMDTList list = (JMDTList) lParam;
                                    if(isLast){
                                        //set List to this
                                        list.set(index, rvalueParam.createClone());
                                        return rvalue;
                                    }else if(index < list.size()){
                                        //Rise level deeper and contine in List index level
                                        lParam = list.get(index);
                                    }else{
                                        //the List enty was not created -> Operatoion has no result
                                        return rvalue;
                                    }
                                }else if((lParam.getClass() == JMDTLong.class || lParam.getClass() == JMDTDouble.class)){
                                    if(isLast && index < 8){
                                        //Replace the byte at 'index' (little endian) of the value
                                        long value = lParam.getLongValue();
                                        long maskPattern = 0xFFl << ((int)(long)(index*8));
                                        long orPattern = (rvalue & 0xFFl) << ((int)(long)(index*8));
                                        //Clear Byte range and set byte range to value
                                        value = (value & ~maskPattern) | orPattern;
                                        lParam.setLongValue(value);
                                        // Unlike the double version, this returns the whole
                                        // updated cell: in the earlier example 0x11AB3344 rather
                                        // than 0x1AB.
                                        return lParam.getLongValue();
                                    }
                                }
                            }
                            return rvalue;
                        }
                    }
                }
                //Other index targets are not supported
                return rvalue; 
            }
            
			// Plain assignment writes through setLongValue and returns the value read back from
			// the parameter.
			JMDTAbstractParameter param = Operands[0].evaluateParameter(parameterMap, null, null, true);
			long result = Operands[1].calculateLong(parameterMap);
			param.setLongValue(result);
			return param.getLongValue();	
		case 160:
			// The condition is tested as a long, and only the chosen branch is evaluated.
			op1 = Operands[0].calculateLong(parameterMap);
			if(op1 != 0){
				//condition is not null (0 = false) -> Operand 1
				return Operands[1].calculateLong(parameterMap);
			}
			//Operand2
			return Operands[2].calculateLong(parameterMap);
		}
		//return not supported
		return (long) evaluateDouble(parameterMap);
	}

	@Override
	protected String evaluateString(HashMap<String, JMDTAbstractParameter> parameterMap)  throws BreakException{
		// Most codes render the expression as text with operator symbols instead of computing a
		// value. Codes 0, 110, 150 and 160 produce a value-derived string; 110 and 160 also
		// evaluate operands.
		switch (Type) {
		case 1:
			if(Operands.length < 2 || Operands[1]==null){
				// Unary minus is rendered with a space, e.g. "- x".
				return "- " + Operands[0].calculateString(parameterMap);
			} 
			return Operands[0].calculateString(parameterMap)
			+ " - " + Operands[1].calculateString(parameterMap);
		case 0:
			// Code 0 joins the two strings with no separator, so "ab" and "cd" give "abcd".
			if(Operands.length < 2 || Operands[1]==null){ 
				return Operands[0].calculateString(parameterMap);
			} 
			return Operands[0].calculateString(parameterMap)
			+ Operands[1].calculateString(parameterMap);
		case 2:	
			return Operands[0].calculateString(parameterMap)
			+ " * " + Operands[1].calculateString(parameterMap);
		case 3:
			return Operands[0].calculateString(parameterMap)
			+ " / " + Operands[1].calculateString(parameterMap);
		case 4:
			return Operands[0].calculateString(parameterMap)
			+ " ^ " + Operands[1].calculateString(parameterMap);
		case 5:
			return Operands[0].calculateString(parameterMap)
			+ " | " + Operands[1].calculateString(parameterMap);
		case 6:
			return Operands[0].calculateString(parameterMap)
			+ " & " + Operands[1].calculateString(parameterMap);
		case 7:
			return Operands[0].calculateString(parameterMap)
			+ " xor " + Operands[1].calculateString(parameterMap);
		case 8:
			return "NOT " + Operands[0].calculateString(parameterMap);
		case 100:
			return Operands[0].calculateString(parameterMap)
			+ " << " + Operands[1].calculateString(parameterMap);
		case 101:
			return Operands[0].calculateString(parameterMap)
			+ " >> " + Operands[1].calculateString(parameterMap);
		case 102:
			return Operands[0].calculateString(parameterMap)
			+ " % " + Operands[1].calculateString(parameterMap);
		case 110:
			// Code 110 performs the assignment through this node's own evaluateParameter, then
			// returns the target's string form. Rendering it therefore changes the parameter map.
			JMDTAbstractParameter param = evaluateParameter(parameterMap, null, null, true);
			return param.getStringValue();
		case 120:
			return Operands[0].calculateString(parameterMap)
			+ " || " + Operands[1].calculateString(parameterMap);
		case 121:
			return Operands[0].calculateString(parameterMap)
			+ " && " + Operands[1].calculateString(parameterMap);
		case 122:
			return "!"  + Operands[0].calculateString(parameterMap);
		case 130:
			return Operands[0].calculateString(parameterMap)
			+ " == " + Operands[1].calculateString(parameterMap);
		case 131:
			return Operands[0].calculateString(parameterMap)
			+ " != " + Operands[1].calculateString(parameterMap);
		case 132:
			return Operands[0].calculateString(parameterMap)
			+ " < " + Operands[1].calculateString(parameterMap);
		case 133:
			return Operands[0].calculateString(parameterMap)
			+ " <= " + Operands[1].calculateString(parameterMap);
		case 134:
			return Operands[0].calculateString(parameterMap)
			+ " > " + Operands[1].calculateString(parameterMap);
		case 135: 
			return Operands[0].calculateString(parameterMap)
			+ " >= " + Operands[1].calculateString(parameterMap);
		case 140:
			return (IsPostFix ? "" : "++") + Operands[0].calculateString(parameterMap) + (IsPostFix ? "++" : "");
		case 141:
			return (IsPostFix ? "" : "--") + Operands[0].calculateString(parameterMap) + (IsPostFix? "--" : "");
		case 150:
			//Brackets
			return Operands[0].calculateString(parameterMap);
		case 160:
			// Only the selected branch is rendered; the condition is computed numerically and does
			// not appear in the text.
			double op1 = Operands[0].calculate(parameterMap);
			if(op1 != 0){
				//condition is not null (0 = false) -> Operand 1
				return Operands[1].calculateString(parameterMap);
			}
			//Operand2
			return Operands[2].calculateString(parameterMap);
		case 170:
			// A missing condition or body is rendered as an empty string, so with no operands the
			// result is "while () ".
			return "while (" + (Operands.length > 0 ? Operands[0].calculateString(parameterMap) : "") + ") "
					+ (Operands.length > 1 ? Operands[1].calculateString(parameterMap) : "");
		case 171:
			return "break";
		}
		// Codes without a case render as an empty string.
		return "";
	}

	@Override
	public JMDTAbstractParameter evaluateParameter(HashMap<String, JMDTAbstractParameter> parameterMap, 
			HashMap<String, Integer> typeMap, 
			OperandInfo[] operands, 
			boolean returnRef) throws BreakException{

		// Only codes 110, 150, 160 and 171 are handled; every other code returns null, which
		// callers must be ready for.
		switch(Type){
		case 110:
            if(Operands[0].OperandType == 1 && Operands[0].operatorInfo.Type == 81){

                OperandInfo targetOperand = Operands[0];
                //Target is an index access -> set the list entry or the byte of a value
                JMDTAbstractParameter rvalueParam = Operands[1].evaluateParameter(parameterMap, null, null, returnRef);

                BasicOperatorInfo indexOperator = targetOperand.operatorInfo;
                if(indexOperator.getClass() == FunctionInfo.class){
                    FunctionInfo indexAccess = (FunctionInfo) indexOperator;
                    OperandInfo instanceOperand = indexAccess.getInstance();
                       if(instanceOperand != null && instanceOperand.OperandType == 0){
                           VariableInfo listInfo = instanceOperand.getSimpleTypeParameter();
                           if(listInfo != null){
                               JMDTAbstractParameter lParam = listInfo.getParameterRef(parameterMap);
                               for(int i = 1; i < indexAccess.Operands.length; i++){
                                   int  index = (int) indexAccess.Operands[i].calculateLong(parameterMap);
                                   boolean isLast = i == indexAccess.Operands.length -1;
                                   if(lParam.getClass() == JMDTList.class){
                                       JMDTList list = (JMDTList) lParam;
                                       if(isLast){
                                           //set List to this
                                           list.set(index, rvalueParam.createClone());
                                           //Return this parameter
                                           return rvalueParam;
                                       }else if(index < list.size()){
                                           //Rise level deeper and contine in List index level
                                           lParam = list.get(index);
                                       }else{
                                           //the List enty was not created -> Operatoion has no result
                                           return rvalueParam;
                                       }
                                  }else if((lParam.getClass() == JMDTLong.class || lParam.getClass() == JMDTDouble.class)){
                                      // A byte is written only at the last index and only when the
                                      // index is below 8. Either way this method returns the
                                      // right-side parameter, not the updated cell.
                                      if(isLast && index < 8){
                                          //Replace the byte at 'index' (little endian) of the value
                                          long rvalueDouble = rvalueParam.getLongValue();
                                          long value = lParam.getLongValue();
                                          long maskPattern = 0xFFl << ((int)(long)(index*8));
                                          long orPattern = (rvalueDouble & 0xFFl) << ((int)(long)(index*8));
                                          //Clear Byte range and set byte range to value
                                          value = (value & ~maskPattern) | orPattern;
                                          lParam.setLongValue(value);
                                      }
                                  }
                               }
                               return rvalueParam;
                           }
                       }
                   }
		            //Other index targets are not supported
		            return rvalueParam; 
			}
			
			// The exact class of the target decides how the right side is computed and converted.
			// A target of any other class is returned unchanged.
			JMDTAbstractParameter param = Operands[0].evaluateParameter(parameterMap, null, null, true);
			if(param.getClass() == JMDTString.class){
					String val = getOperand(1).calculateString(parameterMap);
					param.setStringValue(val);
				}
				else if(param.getClass() == JMDTDouble.class){
					double val = getOperand(1).calculate(parameterMap);
					param.setDoubleValue(val);
				}else if(param.getClass() == JMDTLong.class){
					long val = getOperand(1).calculateLong(parameterMap);
					param.setLongValue(val);
				}else if(param.getClass() == JMDTBoolean.class){
					// Any non-zero numeric result stores true.
					boolean val = getOperand(1).calculate(parameterMap) != 0d;
					param.setBoolValue(val);
				}else if(param.getClass() == JMDTList.class){
					JMDTList target = (JMDTList) param;
					// The right side is evaluated before the target is cleared, so the clear
					// happens after the source has been fetched.
					JMDTAbstractParameter rvalueParam = Operands[1].evaluateParameter(parameterMap, null, null, true);
					target.clear();
					if(rvalueParam.getClass() == JMDTList.class){
						JMDTList source = (JMDTList) rvalueParam;
						for(int i = 0; i < source.size(); i++){
							JMDTAbstractParameter p = source.get(i);
							// Null entries are skipped, so the copy can be shorter than the source
							// and later entries move down: [x, null, y] becomes [x', y'].
							if(p!=null){
								target.add(p.createClone());
							}
						}
					}
					else{
						// A right side that is not a list becomes the single entry of the cleared
						// target.
						target.add(rvalueParam.createClone());
					}//If the source is not a list it becomes the only entry
			}
			//In anyway, return Parameter 0 reference
			return param;
		case 150:
			//Brackets
			OperandInfo singleParam = getOperand(0);
			// With no inner operand the switch breaks out and the method returns null.
			if(singleParam != null){
				return singleParam.evaluateParameter(parameterMap, typeMap, operands, returnRef);
			}
			break;
		case 160:
			// The condition is computed as a double; any non-zero value selects Operands[1].
			double op1 = Operands[0].calculate(parameterMap);
			if(op1 != 0d){
				//condition is not null (0 = false) -> Operand 1
				return Operands[1].evaluateParameter(parameterMap, typeMap, operands, returnRef);
			}
			//Operand2
			return Operands[2].evaluateParameter(parameterMap, typeMap, operands, returnRef);
		// Code 171 never returns normally; the exception leaves every evaluation method here
		// through its throws clause.
		case 171:
			//Throw a break exception which is caught by the enclosing loop
			throw new BreakException();
		}
		//Ignore. Return null
		return null;
	}

	/**
	 * Returns null for a null array or an index at or past the end; a negative index is not
	 * checked.
	 */
	OperandInfo getOperand(int index){
		if(Operands == null || index >= Operands.length){
			return null;
		}
		return Operands[index];
	}
	
	@Override
	public String toString(){
		// One operand renders as symbol plus operand, placed by IsPostFix, or as the bare operand
		// when there is no symbol. No operands renders InformationalText itself, which may be
		// null.
		if(Operands.length == 1){
			if(InformationalText == null){
				return Operands[0].toString();
			}else if(IsPostFix){
				return String.format("%s%s", Operands[0], InformationalText);
			}
			//Else Prefix
			return String.format("%s%s", InformationalText, Operands[0]);
		}else if(Operands.length >= 2){
			
			if(Type == 160){
				// The conditional form reads three operands.
				return String.format("(%s ? %s : %s)", Operands[0], Operands[1], Operands[2]);
			}
			
			// The symbol is repeated between all operands: a, b, c with "+" render as "a + b + c".
			String result = String.format("%s %s %s", Operands[0], InformationalText, Operands[1]);
			for(int i = 2; i < Operands.length; i++){
				result += String.format(" %s %s",  InformationalText, Operands[i]);
			}
			
			return result;
		}
		//Fall through -> no operands at all
		return InformationalText;
	}

	@Override
	public void logInformation() {
		// Logs the type and every operand, with null operands noted. END is logged even when an
		// exception occurs, and that exception is logged only when warning logging is enabled.
		LOGGER.log(getClass() + ": BEGINN ");
		
		try{
			LOGGER.log(getClass() + ": type " + Type);

			for(int i=0;i<Operands.length;i++){
				LOGGER.log(getClass() + ": operandInfoArray: ");
				if(Operands[i] == null){
					LOGGER.log(getClass() +": No Information found");
				}
				else{
					Operands[i].logInformation();
				}
			}

		}catch(Exception ex){
			if(LOGGER.isWarningLoggingEnabled()){
				LOGGER.logWarning(getClass() + ": EXCEPTION: " + ex.toString(), ex);
			}
		}
		LOGGER.log(getClass() + ": END ");

	}
}
