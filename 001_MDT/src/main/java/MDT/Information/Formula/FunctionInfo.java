/*
 * Evaluates the formula language's built-in function calls. Behaviour is chosen by the numeric
 * Type code and, for Types 81, 82 and 84, also by Identifier; for those three Types the first
 * operand is the object being indexed or called on. Each typed evaluate method (double, bool,
 * string, long) handles its own set of codes and returns 0, false, "" or 0 for any code it does
 * not handle. checkType turns a code and its operand kinds into a result-type or warning/error
 * code. evaluateParameter calls checkType first, handles the list, index and member Types itself,
 * and sends the rest to evaluateLegacyFunction or evaluateString by that code before wrapping the
 * text in a JMDT value. Some codes have side effects: reading and writing files, starting
 * processes, sleeping, and reading or setting entries kept in GlobalMemory and its Applet.
 */
package MDT.Information.Formula;

import MDT.Helper.IO;
import MDT.Helper.ParameterHelper;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTDouble;
import MDT.Wrapper.JMDTList;
import MDT.Wrapper.JMDTLong;
import MDT.Wrapper.JMDTString;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * Type and Operands are not declared here but come from the superclass chain, and every switch in
 * the class reads them, so a new function code needs a case in the matching evaluate method and in
 * checkType.
 */
public final class FunctionInfo extends BasicOperatorInfo
{
    private static final MDTLogger LOGGER = MDTLogger.getInstance();
    /**
     * Prepended to the plaintext before encryption. Decryption returns text only when the
     * decrypted bytes start with this marker, so a password that decrypts to valid padding but
     * wrong bytes still yields an empty string instead of garbage.
     */
    private static final String EncryptionPrefix = "MDT:";
    
    /**Type string*/
    public static final int TYPE_STRING_VALUE = 2;
    /** Return type value for integer*/
    public static final int RETURN_VALUE_INT = 1;
    /** Return type value for string*/
    public static final int RETURN_VALUE_STRING= 2;
    /** Return type value for list*/
    public static final int RETURN_VALUE_LIST = 16;
    /**Func ref of a function*/
    public static final int RETURN_VALUE_PARAM = 32;
    /**Bool*/
    public static final int RETURN_VALUE_BOOL = 64;
    /**double*/
    public static final int RETURN_VALUE_DOUBLE = 0x80;
    
    /**
     * Codes 3, 4 and 7 come from CheckInteger and CheckString and are not result types. checkType
     * raises 4 to 5 for integer functions and raises 4 and 7 to 6 and 9 for string functions.
     * evaluateParameter then treats 1, 5 and 7 as integer results and 2, 6 and 9 as string
     * results.
     */
    public static final int RETURN_VALUE_ERROR = 3;
    public static final int RETURN_VALUE_WARNING = 4;
    public static final int RETURN_INT_WARNING = 7;
    
    /**
     * Selects the sub-operation inside Types 82 and 84 in every evaluate switch and in checkType;
     * it is -1 when the object is built without an identifier, and no case matches that value.
     */
    public final int Identifier;
    /**
     * Name text that toString prints after the dot for Types 82 and 84 and after "new" for Type
     * 83; null when built without an identifier.
     */
    public final String IdentifierText;

	/**
	 * For Types 81, 82 and 84 the first operand is the instance, so it is returned. Any other
	 * Type, or an empty operand array, gives null. Callers in this class dereference the result
	 * directly, so these Types need at least one operand.
	 */
	public OperandInfo getInstance() {
		switch (this.Type)
		{
		case 81: //[x]
        case 82:
        case 84:
		{
			if (this.Operands.length > 0)
			{
				return this.Operands[0];
			}
			break;
		}
		}
		
		return null;
	}
	

    /**Create an function instance*/
    public FunctionInfo(String s_type)
    {
        // The type text is parsed as a decimal int; text that is not a number throws
        // NumberFormatException before any field is set.
        super(Integer.parseInt(s_type));
        this.IdentifierText = null;        
        this.Identifier = -1;
    }
    
    public FunctionInfo(int functionType)
    {
    	super(functionType);

        this.IdentifierText = null;        
        this.Identifier = -1;
    }
    
    /**
     * Constructor for member operations: identifier is the display name used by toString, and id
     * is the numeric Identifier compared in the switches.
     */
    public FunctionInfo(int functionType, String identifier, int id)
    {
    	super(functionType);

        this.IdentifierText = identifier;        
        this.Identifier = id;
    }

    /**
     * Copies Type and the identifier fields directly, then hands the remaining state to the
     * inherited duplicate(info).
     */
    public FunctionInfo(FunctionInfo info)
    {
    	super(info.Type);
    	
        this.IdentifierText = info.IdentifierText;        
        this.Identifier = info.Identifier;
        
        duplicate(info);
    }
    
	/**
	 * Only Type 84 with Identifier 205 produces a value, by evaluating the instance operand
	 * numerically through calculate. Every other combination returns 0. getInstance() is
	 * dereferenced, so this case needs an instance operand.
	 */
	@Override
	protected double evaluateDouble(HashMap<String, JMDTAbstractParameter> parameterMap)
			throws BreakException {
		double result = 0;
		
		switch(this.Type)
		{
		    case 84:
		    {
		    	switch (this.Identifier)
		    	{
		    	    case 205:
		    	    {
		    	    	result = getInstance().calculate(parameterMap);	    	    	
		    	    	break;
		    	    }
		    	}
		    }
		}
		
		return result;
	}

	
	/**
	 * Handles file existence, file writes and appends, process launches and a membership test.
	 * Unlisted codes, too few operands and I/O failures all give false, so a false result does not
	 * tell the caller which of these happened.
	 */
	@Override
	protected boolean evaluateBool(HashMap<String, JMDTAbstractParameter> parameterMap)
			throws BreakException {
		boolean result = false;
		
		switch(this.Type)
		{
		    // True when the path from the first operand exists, whether it is a file or a
		    // directory; a second operand is not needed.
		    case 40:
		    {
		    	if(this.Operands.length > 0)
		    	{
		    		String path;
		    		path = this.Operands[0].calculateString(parameterMap);
		    		File f = new File(path);
		    		result = f.exists();
		    	}
		    	break;
		    }
		    // Overwrites the file named by the first operand with the second operand's text. An
		    // IOException is printed and turns into false instead of being thrown.
		    case 42:
		    {
		    	if(this.Operands.length > 1)
		    	{
		    		String path;
		    		String content;
		    		path = this.Operands[0].calculateString(parameterMap);
		    		content = this.Operands[1].calculateString(parameterMap);
		    		try 
		    		{
		    			IO.writeAllText(path, content);
						result = true;
					} 
		    		catch (IOException e) 
		    		{
		    			result = false;
						e.printStackTrace();
					}
		    	}
		    	break;
		    }
		    // Same as the overwrite case, except that the text is added to the end of the file
		    // through IO.appendAllText.
		    case 43:
		    {
		    	if(this.Operands.length > 1)
		    	{
		    		String path;
		    		String content;
		    		path = this.Operands[0].calculateString(parameterMap);
		    		content = this.Operands[1].calculateString(parameterMap);
		    		try 
		    		{
		    			IO.appendAllText(path, content);
						result = true;
					} 
		    		catch (IOException e) 
		    		{
		    			result = false;
						e.printStackTrace();
					}
		    	}
		    	break;
		    }		    
		    // Writes a list as lines: each entry's string value is followed by CRLF, and a null
		    // entry becomes an empty line, so the list [a, b] writes "a\r\nb\r\n". A non-list
		    // value is written as-is with no line break, and a null value writes an empty file.
		    case 45:
		    {
		    	if(this.Operands.length > 1)
		    	{
		    	    final VariableInfo addParam;
		            final JMDTAbstractParameter linesParam;

		    		String path;
		    		String content;
		    		path = this.Operands[0].calculateString(parameterMap);
					addParam = this.Operands[1].getSimpleTypeParameter();
		            linesParam = addParam.calculateParameter(parameterMap, true);
		    		final StringBuilder bld = new StringBuilder();
		    		
		    		// The check uses getClass() equality rather than instanceof, so only an exact
		    		// JMDTList takes the line-per-entry branch; any other class, including a
		    		// subclass, is written through getStringValue.
		    		if ((linesParam != null) && (linesParam.getClass() == JMDTList.class))
		    		{
		    			final JMDTList linesList;
		    			
		    			linesList = (JMDTList)linesParam;
		    			
		    			for(int lineIndex = 0; lineIndex < linesList.size(); lineIndex++)
		    			{
		    				final JMDTAbstractParameter lineParam;
		    				final String line;
		    				
		    				lineParam = linesList.get(lineIndex);
		    				line = ((lineParam == null) ? "" : lineParam.getStringValue());
		    				
		    				bld.append(line);
		    				bld.append("\r\n");
		    			}
		    		}
		    		else if (linesParam != null)
		    		{
		    			bld.append(linesParam.getStringValue());
		    		}
		    		
		    		content = bld.toString();
		    		
		    		try 
		    		{
		    			IO.writeAllText(path, content);
						result = true;
					} 
		    		catch (IOException e) 
		    		{
		    			result = false;
						e.printStackTrace();
					}
		    	}
		    	break;
		    }
		    // Builds the content exactly like the list-writing case above but appends it through
		    // IO.appendAllText, so the existing file content is kept ahead of the new lines.
		    case 46:
		    {
		    	if(this.Operands.length > 1)
		    	{
		    	    final VariableInfo addParam;
		            final JMDTAbstractParameter linesParam;

		    		String path;
		    		String content;
		    		path = this.Operands[0].calculateString(parameterMap);
		    		
					addParam = this.Operands[1].getSimpleTypeParameter();
		            linesParam = addParam.calculateParameter(parameterMap, true);
		    		final StringBuilder bld = new StringBuilder();
		    		
		    		if ((linesParam != null) && (linesParam.getClass() == JMDTList.class))
		    		{
		    			final JMDTList linesList;
		    			
		    			linesList = (JMDTList)linesParam;
		    			
		    			for(int lineIndex = 0; lineIndex < linesList.size(); lineIndex++)
		    			{
		    				final JMDTAbstractParameter lineParam;
		    				final String line;
		    				
		    				lineParam = linesList.get(lineIndex);
		    				line = ((lineParam == null) ? "" : lineParam.getStringValue());
		    				
		    				bld.append(line);
		    				bld.append("\r\n");
		    			}
		    		}
		    		else if (linesParam != null)
		    		{
		    			bld.append(linesParam.getStringValue());
		    		}
		    		
		    		content = bld.toString();
		    		
		    		try 
		    		{
		    			IO.appendAllText(path, content);
						result = true;
					} 
		    		catch (IOException e) 
		    		{
		    			result = false;
						e.printStackTrace();
					}
		    	}

		    	break;
		    }
		    // Runs the first operand as a program. Each non-empty string entry of an optional list
		    // in the second operand becomes one argument, while null and empty entries are
		    // skipped. A second operand that is not a list adds no arguments.
		    case 50:
		    case 51:
		    {
		    	if(this.Operands.length >= 1)
		    	{
		    		List<String> command = new ArrayList<String>();
		    		command.add(this.Operands[0].calculateString(parameterMap));

		    		if (this.Operands.length >= 2)
		    		{
			            final VariableInfo argsParam;
			            final JMDTAbstractParameter linesParam;
			            
						argsParam = this.Operands[1].getSimpleTypeParameter();
			            linesParam = argsParam.calculateParameter(parameterMap, true);
			            
			            if ((linesParam != null) && (linesParam.getClass() == JMDTList.class))
			            {
			            	final JMDTList args;
			            	
			            	args = (JMDTList)linesParam;
			            	
			            	for(int i = 0; i < args.size(); i++)
			            	{
			            	    final JMDTAbstractParameter argParam;
			            	    final String arg;
			            	    
			            	    argParam = args.get(i);
			            	    arg = (argParam == null) ? null : argParam.getStringValue();
			            	    
			            	    if (arg != null && arg.length() > 0)
			            	    {
									command.add(arg);
			            	    }
			            	}			            	
			            }
		    		}		    		
		    		    		
		    		// ProcessBuilder starts the program directly without a shell, so every
		    		// argument reaches it as one string with no further splitting or quoting.
		    		ProcessBuilder bld = new ProcessBuilder(command);
		    		// Output and error are discarded, so the started process cannot stall on a
		    		// full pipe and nothing in this class has to read its streams.
		    		bld.redirectOutput(ProcessBuilder.Redirect.DISCARD);
		    		bld.redirectError(ProcessBuilder.Redirect.DISCARD);
		    		
		    		try 
		    		{
						// start() throws IOException when the program cannot be launched, which
						// gives false. Otherwise the result is true even when the process later
						// fails, because its exit code is never examined, not even after waitFor.
						Process p = bld.start();
						// 51 waits until the started process has finished
						if (this.Type == 51)
						{
							p.waitFor();
						}
						
						result = true;
					} 
		    		catch (IOException e) 
		    		{
		    			result = false;
						e.printStackTrace();
					} catch (InterruptedException e) {
						result = false;
						e.printStackTrace();
					}
		    	}
		    	break;
		    }
		    // Membership test. For a list, true when any entry's string value equals the first
		    // argument. For a string, true when the argument occurs anywhere inside it. Any other
		    // instance type gives false.
		    case 84:
		    {
		    	final VariableInfo inst;
		    	final JMDTAbstractParameter instParam;
		    	
		    	// The instance is resolved before the identifier is checked, so it is evaluated
		    	// even when the identifier is not 206.
		    	inst = this.getInstance().getSimpleTypeParameter();
		    	instParam = inst.calculateParameter(parameterMap, true);

		    	switch(this.Identifier)
		    	{
		    	    case 206: 
		    	    {
		    	    	if (instParam.getClass() == JMDTList.class)
		    	    	{
			    	    	final JMDTList list; 
			    	    	
			    	    	list = (JMDTList)instParam;
			    	    	
			    	    	final VariableInfo removeParam;
			    	    	
			    	    	// getOperand(0) skips the instance and returns the first real
			    	    	// argument, or null when there is none, and the result then stays
			    	    	// false.
			    	    	removeParam = this.getOperand(0);
			    	    	if (removeParam != null)
			    	    	{
			    	    		final String toRemove;
			    	    		
			    	    		toRemove = removeParam.calculateString(parameterMap);
			    	    		
			    	    	    for(int i = 0; i < list.size(); i++)
			    	    	    {
			    	    	    	final JMDTAbstractParameter currentItem;
			    	    	    	final String val;
			    	    	    	
			    	    	    	currentItem = list.get(i);
			    	    	    	
			    	    	    	val = currentItem.getStringValue();
			    	    	    	
			    	    	    	// The comparison uses equals on string values, so matching is
			    	    	    	// case-sensitive and stops at the first hit.
			    	    	    	if (val != null && toRemove != null && val.equals(toRemove))
			    	    	    	{
			    	    	    		result = true;
			    	    	    		break;
			    	    	    	}
			    	    	    }
			    	    	}
		    	    	}
		    	    	else if (instParam.getClass() == JMDTString.class)
		    	    	{
		    	    		final JMDTString strParam;
		    	    		final VariableInfo indexOfParam;
		    	    		
		    	    		strParam = (JMDTString)instParam;
		    	    		indexOfParam = this.getOperand(0);
		    	    		
		    	    		if (indexOfParam != null)
		    	    		{
		    	    			final String toSearch;
		    	    			final String toFind;
		    	    			
		    	    			toSearch = strParam.getStringValue();
		    	    			toFind = indexOfParam.calculateString(parameterMap);
		    	    			
		    	    			if (toSearch != null)
		    	    			{
		    	    			    result = toSearch.contains(toFind);
		    	    			}
		    	    		}
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	}
		    }
		}
		
		return result;
	}
	
	/**Checks if the operator is a legacy function*/
	protected boolean isLegacyFunction() {
		if(this.Type >= 9 && this.Type <= 23)
		{
			return true;
		}
		else
		    return false;
	}
    
    /**Evaluates a legacy function*/
	@Deprecated
    protected String evaluateLegacyFunction(HashMap<String,JMDTAbstractParameter> parameterMap) throws BreakException
    {
        String  strString = "";
        String strStringSearch;
        int iReturn=0;
        long result = 0;
        
        switch (Type)
        {
            // Needs a non-empty string whose first character code is at most 255, and returns that
            // code, so "A" gives 65 and "Ab" also gives 65.
            case 12: // asc()
            {
            	strString = Operands[0].calculateString(parameterMap);
            	if (strString.isEmpty()){
        			throw new IllegalArgumentException("The function asc() can't be returned a value, because the value of the parameter is empty.");
        		}
            	char cChar = strString.charAt(0);
        		if (cChar > 255){
        			throw new IllegalArgumentException("The parameter value of the asc function isn't defined in the ascii table. No value can be returned");
        		}
        		result = (long)cChar;
                break;
            }
            // Returns the length in UTF-16 code units, the unit String.length counts.
            case 13:
            {
            	strString = Operands[0].calculateString(parameterMap);
                result = strString.length();
                break;
            }
            // An optional 0x/0X prefix is stripped only when digits follow it, so "0x" alone fails
            // the digit check. At most 16 digits are allowed, and a 16-digit value must start with
            // 0-7 to fit a signed long; any letter digit compares above '7'. For example, "0x1F"
            // becomes "1F" and then 31. An empty string passes the digit loop, and parseLong then
            // throws NumberFormatException.
            case 14: // hextodez()
            {
                strString = Operands[0].calculateString(parameterMap);
                if(strString.length() > 2 && (strString.startsWith("0x") || strString.startsWith("0X"))){
                	strString = strString.substring(2);
                }
                if(strString.length() > 16){
                	throw new IllegalArgumentException("Function hextodez(): The value of the parameter is higher than 7FFFFFFFFFFFFFFF, the value can't be converted to a decimal number.");
                }else if(strString.length() == 16 && strString.charAt(0) > '7'){
                	throw new IllegalArgumentException("Function hextodez(): The value of the parameter is higher than 7FFFFFFFFFFFFFFF, the value can't be converted to a decimal number.");
                }                
                for(int i = 0; i < strString.length();i++){
                	char cNumber = strString.charAt(i);
                	if((cNumber < '0' || cNumber > '9') && (cNumber < 'A' || cNumber > 'F') && (cNumber < 'a' || cNumber > 'f')){
                		throw new IllegalArgumentException("The function hextodez() can't complete: The specified string doesn't contain a hexadecimal number.");
                	}
                }                
                result = Long.parseLong(strString, 16);
                break;
            }
            // Returns indexOf of the second operand in the first, starting at the optional third
            // operand, or -1 when not found. For example, ("banana", "an", 2) gives 3.
            case 16:
            {
            	int iIndex=0;
                strString = Operands[0].calculateString(parameterMap);
                strStringSearch = Operands[1].calculateString(parameterMap);
                if (Operands.length>2)
                {
                    iIndex = (int)Operands[2].calculateLong(parameterMap);
                }
                iReturn = strString.indexOf(strStringSearch,iIndex);

                result = iReturn;
                break;
                
            }
            // Integer text is parsed directly. Any other text is parsed as a double and rounded by
            // Math.round, so "2.5" gives 3 and "-2.5" gives -2. Text that is neither kind of
            // number throws NumberFormatException from parseDouble.
            case 19:
            {
                strString = Operands[0].calculateString(parameterMap);
                int iIntResult = 0;
                try 
                {
                	iIntResult = Integer.parseInt(strString);
				} 
                catch (NumberFormatException e) 
                {
                	iIntResult = (int)Math.round(Double.parseDouble(strString));
				}
            
                result = iIntResult;
                break;
            }
            // Returns floating-point text directly, skipping the long result. With a second
            // operand the value is rounded half up to that many decimal places, and a negative
            // count rounds to tens, hundreds and so on. new BigDecimal(double) keeps the exact
            // binary value, so 2.675, which is stored slightly below 2.675, becomes 2.67 at two
            // places.
            case 20:
            {
                strString = Operands[0].calculateString(parameterMap);
                double dValue = Double.parseDouble(strString);
                
                if(Operands.length > 1)
                {
                	int iDecimalPlace = (int)Operands[1].calculate(parameterMap);
                	BigDecimal Round = new BigDecimal(dValue);
                	Round = Round.setScale(iDecimalPlace, BigDecimal.ROUND_HALF_UP);
                	dValue = Round.doubleValue();
                }
            	
                return String.valueOf(dValue);
            }
            // Writes the value in octal digits, then reads those digits back as a decimal int, so
            // 8 gives 10 and 64 gives 100. A negative value becomes an eleven-digit
            // two's-complement octal string that is too large for parseInt, which throws
            // NumberFormatException.
            case 21:
            {
                int iDec = (int) Operands[0].calculate(parameterMap);
                int iOctal = Integer.parseInt(Integer.toOctalString(iDec));
                result = iOctal;
                break;
            }
            // The reverse of the octal-digit conversion: the integer's decimal digits are read as
            // octal, so 10 gives 8 and 100 gives 64. Any digit 8 or 9 is rejected before parseInt
            // could fail.
            case 22: // octodez()
            {
                int iGetOctal = (int) Operands[0].calculate(parameterMap);

                String strOctal = Integer.toString(iGetOctal);
                if(strOctal.contains("9")|| (strOctal.contains("8"))){
                	throw new IllegalArgumentException("The function octodez() can't complete: The specified string doesn't contain an octal number.");
                }
                int iDecimal = Integer.parseInt(strOctal, 8);
                
                result = iDecimal;
                break;
            }
          
            default: break;
            
        }
        
    	return String.valueOf(result);
    }
    
    /**Evaluates the string functions*/
    @Override
    protected String evaluateString(HashMap<String,JMDTAbstractParameter> parameterMap) throws IllegalArgumentException, BreakException
    {
    	// A Type without a case here, and a Type 84 identifier without a case here, both leave
    	// this empty string.
    	String  result = "";
    	
    	switch(this.Type)
    	{
    	    // With one operand the text is only trimmed. With a second operand, whitespace and one
    	    // copy of that string are removed from each end on every pass, until a pass changes
    	    // nothing. For example, " xxabcxx " with "x" becomes "xabcx" after the first pass and
    	    // "abc" after the second, and the third pass stops.
    	    case 9:
    	    {
				result = this.Operands[0].calculateString(parameterMap);
				
				if(this.Operands.length > 1)
                {
					String strChar = this.Operands[1].calculateString(parameterMap);
		    		 String strHelp = "";
				
				    	// The loop compares references, not contents. trim returns the same object
				    	// when there is nothing to remove, and for a non-empty strip string a
				    	// substring is taken only after a match, so a pass that changes nothing
				    	// leaves the very same object and ends the loop.
				    	while (strHelp != result){      		   
				    		strHelp = result;
				    	result = result.trim();
				    		if(result.startsWith(strChar))
				    			result = result.substring(strChar.length());
				    		if(result.endsWith(strChar))
				    			result = result.substring(0, (result.length()-strChar.length()));
				    	}
                } 
	         else
	         {
				result = result.trim();
	         }

	         break;
			}
    	    // Start and count are zero-based. A start at or past the end gives "". A count that is
    	    // negative, or that would reach the last character, returns everything from the start.
    	    // For example, ("Hello", 1, 2) gives "el" and ("Hello", 1, 9) gives "ello".
    	    case 10: // mid()
    		{
    			int iStartIndex;
    			int iCount;
    			
    			result = this.Operands[0].calculateString(parameterMap);
    			iStartIndex = (int) this.Operands[1].calculateLong(parameterMap);
    			if(iStartIndex < result.length())
    			{
	    			try
	    			{
		    			if(this.Operands.length > 2)
		    			{
		    				iCount = (int) this.Operands[2].calculate(parameterMap);
		    				if(iCount < 0 || ((iCount + iStartIndex) > result.length()-1))
		    				{
		    					result = result.substring(iStartIndex);
		    				}
		    				else
		    				{
		    					result = result.substring(iStartIndex, iStartIndex + iCount);
		    				}
		    			}
		    			else
		    			{
		    				result = result.substring(iStartIndex);
		    			}
	    			}
	    			catch(IndexOutOfBoundsException e)
	    			{
	    				throw new IllegalArgumentException("The start index of the function mid() isn't correct.");
	    			}
    			}
    			else
    			{
    				result = "";
    			}
    			break;
    		}
    	    // Codes above 65536 are rejected. The rest are narrowed to char, which keeps the low
    	    // 16 bits, so 65 gives "A".
    	    case 11: // chr()
    		{
    			char cChar;
    			int iHelp = (int)this.Operands[0].calculateLong(parameterMap);
    			if(iHelp > 65536 )
    			{
    				throw new IllegalArgumentException("The parameter value of the chr function isn't defined in unicode. No value can be returned");				
    			}
    			cChar =(char)iHelp; 
    			result =Character.toString(cChar);
    			
    			break;
    		}
    	    // Uppercase hex of a long. A negative value comes out as 16 two's-complement digits,
    	    // so -1 gives FFFFFFFFFFFFFFFF.
    	    case 15:
    		{
    			long lDez = this.Operands[0].calculateLong(parameterMap);

    			result = Long.toHexString(lDez);
    			result = result.toUpperCase();
    			break;
    		}
    		// Joins the string form of every operand in order with no separator; with no operands
    		// the result is "".
    		case 17:
            {
                result = "";

                for(int i=0;i<this.Operands.length;i++)
                {
                	result += this.Operands[i].calculateString(parameterMap);
                }
                break;
            }
            // The int cast truncates toward zero, so 3.9 gives "3" and -3.9 gives "-3".
            case 18:
            {
    			int dValue = (int) this.Operands[0].calculate(parameterMap);
    			result = String.valueOf(dValue);
                break;
            }
            // Literal replace of every occurrence, with no regex. The replacement defaults to "",
            // so a two-operand call deletes the pattern, and an empty pattern leaves the text
            // unchanged.
            case 23:
            {
                result = this.Operands[0].calculateString(parameterMap);
                final String pattern = this.Operands[1].calculateString(parameterMap), replacementPattern = (this.Operands.length > 2) ? this.Operands[2].calculateString(parameterMap) : "";
                
                if ((result != null) && (pattern != null) && (replacementPattern != null) && (pattern.length() > 0))
                {
                    result = result.replace(pattern, replacementPattern);
                }
                
                break;
            }
            // Reads a named entry through GlobalMemory.getEnv. No operand, an empty name or an
            // absent entry all give "".
            case 30:
            {
            	if (this.Operands.length > 0)
            	{
	                final String name = this.Operands[0].calculateString(parameterMap);
	                
	                if ((name != null) && (name.length() > 0))
	                {
	                	result = GlobalMemory.getEnv(name);	                
	                	
	                	if (result == null)
	                	{
	                		result = "";
	                	}
	                }
            	}
                break;
            }
            // Stores the value under the name through GlobalMemory.setEnv and returns whatever
            // setEnv returns, with null turned into "". An empty name skips the call and gives "".
            case 31:
            {
            	if (this.Operands.length > 1)
            	{
	                final String name = this.Operands[0].calculateString(parameterMap);
	                final String value = this.Operands[1].calculateString(parameterMap);
	                
	                if ((name != null) && (name.length() > 0))
	                {
	                	result = GlobalMemory.setEnv(name, value, false);
	                	
	                	if (result == null)
	                	{
	                		result = "";
	                	}
	                }
            	}
                break;
            }
            case 32:
            {
                result = GlobalMemory.Applet.getLanguage();
            	
                break;
            }
            // Sets the applet language only for a non-empty argument, then returns the current
            // language, so a call with an empty argument or no argument only reads it.
            case 33:
            {
            	if (this.Operands.length > 0)
            	{
	                final String lang = this.Operands[0].calculateString(parameterMap);
	                
	                if ((lang != null) && (!lang.isEmpty()))
	                {
	                	GlobalMemory.Applet.setLanguage(lang);
	                }
            	}
            	
                result = GlobalMemory.Applet.getLanguage();

                break;
            }
            // Looks up a text resource by id. When loadString returns null, the optional second
            // operand is used as a format string with the id as its only argument, and "< '%s' >"
            // is the default, so a missing id "x" shows as "< 'x' >". A format without %s returns
            // its own text, and a bad format makes String.format throw.
            case 34:
            {
            	if (this.Operands.length > 0)
            	{
	                final String id = this.Operands[0].calculateString(parameterMap);
	                
	                if ((id != null))
	                {
	                    result = ParameterHelper.getInstance().loadString(id);
	
	                    if (result == null)
	                    {
	                        String errorFormat = "< '%s' >";
	                        
		                    if (this.Operands.length > 1)
		                    {
		                    	final String def = Operands[1].calculateString(parameterMap);
		                    	if (def != null)
		                    	{
		                    		errorFormat = def;
		                    	}
		                    }
		                    
	                        result = String.format(errorFormat, id);
	                    }
	                }
            	}
            	
                break;
            }
            
            // Reads the whole file as one string. IOUtils.toString(InputStream) without a charset
            // decodes with the platform default. A missing file or an IOException gives "".
            case 41:
            {
            	if(this.Operands.length > 0)
            	{
            		String path = this.Operands[0].calculateString(parameterMap);
            		File f = new File(path);
            		if(f.exists())
            		{
            			try 
            			{
							FileInputStream str = new FileInputStream(path);       						
							result = IOUtils.toString(str);
							str.close();
						} 
            			catch (IOException e) 
            			{
							result = "";
							e.printStackTrace();
						}
            		}
            		else
            		{
            			result = "";
            		}
            	}
            	break;
            }
            case 60:
            {
                // Formats the current local time with the given SimpleDateFormat pattern or the
                // default one. An invalid pattern makes the SimpleDateFormat constructor throw
                // IllegalArgumentException.
                String timeFormat = (this.Operands.length < 1) ? "yyyy-MM-dd HH:mm:ss" : this.Operands[0].calculateString(parameterMap);
                SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);

                result = sdf.format(Calendar.getInstance().getTime());
                
            	break;
            }
            
            // Member operations that return text. Each takes the instance from getInstance() and
            // its arguments through getOperand and getOperandCount, which both skip the instance.
            case 84:
            {
            	switch(this.Identifier)
            	{
                    // Replaces every literal occurrence of the first argument with the second.
                    // With fewer than two arguments, the instance text is returned unchanged.
                    case 200: 
                    {
                    	final OperandInfo inst;
                    	
                    	inst = this.getInstance();
                    	
                    	result = inst.calculateString(parameterMap);
                    	
                    	if (this.getOperandCount() >= 2)
                    	{
                    		final String op1, op2;
                    		
                    		op1 = this.getOperand(0).calculateString(parameterMap);
                    		op2 = this.getOperand(1).calculateString(parameterMap);
	                    	

	                    	result = (result == null) ? "" : result.replace(op1, op2);
                    	}
                    	break;
                    }
                    // With no arguments the instance text is trimmed. Otherwise every argument is
                    // removed repeatedly from both ends. For example, "-=abc=-" with "-" and "="
                    // becomes "=abc=" and then "abc" in the first pass, and the second pass makes
                    // no change and ends the loop.
                    case 201: 
                    {
                    	final OperandInfo inst;
                    	
                    	inst = this.getInstance();
                    	
                    	result = inst.calculateString(parameterMap);
                    	
                    	if (this.getOperandCount() > 0)
                    	{
                    		boolean isDone;
                    		
                    		// strip the given strings from both ends until nothing changes any more
                    		do
                    		{
                    			final int opCount;
                    			
                    			isDone = true;
                    			
                    			opCount = this.getOperandCount();
                    			
                    		    for(int i = 0; i < opCount; i++)
		                    	{
                    		        final String param;
	
                    		        param = this.getOperand(i).calculateString(parameterMap);
	
		                    		// The length guard skips empty strings, which startsWith would
		                    		// match forever, and strings longer than what is left; once
		                    		// the text is shorter than an argument, that argument is
		                    		// ignored.
		                    		if ((param != null) && (param.length() >= 1) && (param.length() <= result.length()))
		                    		{
		                    			while(result.startsWith(param))
		                    			{
		                    			    result = result.substring(param.length());
		                    			    isDone = false;
		                    			}
	
		                    			while(result.endsWith(param))
		                    			{
		                    			    result = result.substring(0, result.length() - param.length());
		                    			    isDone = false;
		                    			}
		                    		}
		                    	}
                    		}
                    		while(! isDone);
                    	}
                    	else
                    	{
                    		result = result.trim();
                    	}
                    	
                    	
                    	break;
                    }
                    // Formats the instance using the first argument as a String.format pattern, or
                    // gives its plain text when no pattern is passed. The value is evaluated as a
                    // JMDT parameter so that its exact class chooses how the number is passed to
                    // the pattern.
                    case 202:
            	    {
            	    	final JMDTAbstractParameter toStringInstance;
            	    	
            	    	toStringInstance = this.getInstance().evaluateParameter(parameterMap, null, null, true);
            	    	if (toStringInstance != null)
            	    	{
                	    	if (toStringInstance.getClass() == JMDTString.class)
                	    	{
                	    		final String op1;
                	    		final String val;
                	    		
                	    		val = toStringInstance.getStringValue();
                	    		
                	    		if (this.getOperandCount() > 0)
                	    		{
                		    		op1 = this.getOperand(0).calculateString(parameterMap);

                        	        result = String.format(op1, val);
                	    		}
                	    		else
                	    		{
                	    		    result = toStringInstance.getStringValue();
                	    		}
                	    	}
                	    	else if (toStringInstance.getClass() == JMDTLong.class)
                	    	{
                	    	    final long val;
                	    	    final String op1;
                	    	    
                	    	    val = toStringInstance.getLongValue();
                	    	    if (this.getOperandCount() > 0)
                	    	    {
	                	    	    op1 = this.getOperand(0).calculateString(parameterMap);
	                	    	    
	                    	    	// String.format rejects a long for floating-point conversions,
	                    	    	// so these exact patterns receive the value as a double. Any
	                    	    	// other pattern receives the long unchanged.
	                    	    	if("%e".equalsIgnoreCase(op1)||"%f".equals(op1)
	                    	    			||"%g".equalsIgnoreCase(op1)||"%a".equalsIgnoreCase(op1))
	                    	    	{
	                    	    		result = String.format(op1, (double)val);
	                    	    	}
	                    	    	else
	                    	    	{
		                    	        result = String.format(op1, val);
	                    	    	}
                	    	    }
                	    	    else
                	    	    {
                	    	        result = String.valueOf(val);
                	    	    }
                	    	}
            	    	    else if (toStringInstance.getClass() == JMDTDouble.class)
                	    	{
                	    	    final double val;
                	    	    final String op1;
                	    	    
                	    	    val = toStringInstance.getDoubleValue();
                	    	    if (this.getOperandCount() > 0)
                	    	    {
	                	    	    op1 = this.getOperand(0).calculateString(parameterMap);
	                	    	    
	                    	    	// Integer conversions reject a double, so for these exact
	                    	    	// patterns the value is first truncated to long. For example,
	                    	    	// 3.7 with %d gives "3" and 255.0 with %x gives "ff".
	                    	    	if("%x".equalsIgnoreCase(op1)||"0x%x".equalsIgnoreCase(op1)
	                    	    			||"%d".equalsIgnoreCase(op1)||"%o".equalsIgnoreCase(op1))
	                    	    	{
		                    	        result = String.format(op1, (long)val);
	                    	    	}
	                    	    	else
	                    	    	{
	                    	    		result = String.format(op1, val);
	                    	    	}
                	    	    }
                	    	    else
                	    	    {
                	    	        result = String.valueOf(val);
                	    	    }
                	    	}
                		   	else
                	    	{
                        	    result = toStringInstance.getStringValue();
                	    	}
            	    	}
            	    	
            	    	break;
            	    }
            	    // A string instance gives its first character, or a single space when it is
            	    // empty. Long and Double instances are read as a character code like chr(),
            	    // with doubles truncated to int first. Any other class, or a null instance,
            	    // leaves "".
            	    case 204:
            	    {
            	    	final JMDTAbstractParameter p;
            	    	
            	    	p = this.getInstance().evaluateParameter(parameterMap, null, null, true);
            	    	
            	    	if (p != null)
            	    	{
                	    	if (p.getClass() == JMDTString.class)
                	    	{
                	    		final String inst;
                	    		
                	    		inst = p.getStringValue();
                	    		result = ((inst != null) && (inst.length() > 0)) ? inst.substring(0, 1) : " ";
                	    	}
                	    	else if (p.getClass() == JMDTLong.class)
                	    	{
                	    		final int charValue;
                	    		
                	    		charValue = (int)p.getLongValue();
                	    		if (charValue  > 65536 )
                    			{
                    				throw new IllegalArgumentException("The parameter value of the chr function isn't defined in unicode. No value can be returned");				
                    			}
                	    		
                	    		{
                	    		    final char cChar;
                	    		    
                	    		    cChar = (char)charValue;
                	    		    
                	    		    result = Character.toString(cChar);
                	    		}
                	    	}
                	    	else if (p.getClass() == JMDTDouble.class)
                	    	{
                	    		final int charValue;
                	    		
                	    		charValue = (int)p.getDoubleValue();
                	    		if (charValue  > 65536 )
                    			{
                    				throw new IllegalArgumentException("The parameter value of the chr function isn't defined in unicode. No value can be returned");				
                    			}
                	    		
                	    		{
                	    		    final char cChar;
                	    		    
                	    		    cChar = (char)charValue;
                	    		    
                	    		    result = Character.toString(cChar);
                	    		}
                	    	}
            	    	}
            	    	
            	    	break;
            	    }
            	    
            	    // Substring by start and optional length. A start outside 0..length leaves the
            	    // whole text. A negative length, or one that runs past the end, takes the
            	    // rest. For example, "abcdef" with (2, 3) gives "cde" and with (2, 10) gives
            	    // "cdef".
            	    case 213:
            	    {
            	    	final OperandInfo inst;
            	    	
            	    	inst = this.getInstance();
            	    	
            	    	result = inst.calculateString(parameterMap);

            	    	if ((result != null) && (this.getOperandCount() > 0))
            	    	{
            	    		final int startIndex;
            	    		
            	    		startIndex = (int)this.getOperand(0).calculateLong(parameterMap);
            	    		if ((startIndex >= 0) && (startIndex <= result.length()))
            	    		{
	                	    	if (this.getOperandCount() >= 2)
	                	    	{
	                	    		final int length;
	                	    		
	                	    		length = (int)this.getOperand(1).calculateLong(parameterMap);
	                	    		if ((length >= 0) && (startIndex + length <= result.length()))
	                	    		{
	                	    			result = result.substring(startIndex, startIndex + length);
	                	    		}
	                	    		else
	                	    		{
	                	    		    result = result.substring(startIndex);
	                	    		}
	                	    	}
	                	    	else
	                	    	{
	                	    		result = result.substring(startIndex);
	                	    	}
            	    		}
            	    	}
            	    	
            	    	break;
            	    }

            	    // Joins list entries with the first argument as separator (default one space).
            	    // A non-zero second argument drops empty entries. For example, [a, "", b] with
            	    // "," gives "a,,b", or "a,b" when skipping. A non-list instance gives "".
            	    case 216:
            	    {
            	    	
            	    	result = "";
            	    	
            	    	final JMDTAbstractParameter joinOp;
            	    	joinOp = this.getInstance().evaluateParameter(parameterMap, null, null, true);

            	    	if ((joinOp != null) && (joinOp.getClass() == JMDTList.class))
            	    	{
            	    		final JMDTList joinList;
            	    		final StringBuilder bld;	
            	    		
            	    		joinList = (JMDTList)joinOp;
            	    		
            	    		bld = new StringBuilder();
            	    		
            	    		String separator;
            	    		boolean skipEmptyEntries;
            	    		
            	    		separator = " ";
            	    		
            	    		if (this.getOperandCount() > 0)
            	    		{
            	    			separator = this.getOperand(0).calculateString(parameterMap);
            	    		}
            	    		
            	    		skipEmptyEntries = false;
            	    		if (this.getOperandCount() >= 2)
            	    		{
            	    			skipEmptyEntries = (this.getOperand(1).calculateLong(parameterMap) != 0);
            	    		}
            	    		
            	    		{
            	    			boolean isFirst;
            	    			
            	    			isFirst = true;
            	    			
                                for (int i= 0;i < joinList.size();i++)
    	        	    		{
                                	final JMDTAbstractParameter joinParam;
                                	final String joinString;
                                	
                                	joinParam = joinList.get(i);
                                	// Null entries are always dropped, even when empty entries are
                                	// kept; isFirst only turns false once something is written, so
                                	// no separator comes before the first kept entry.
                                	if (joinParam != null)
                                	{
                                		joinString = joinParam.getStringValue();
                                		if ((joinString != null) && (joinString.length() >= 1))
                                		{
                                			if (! isFirst)
                                			{
                                				bld.append(separator);
                                			}
                                			
                                			bld.append(joinString);

                                			isFirst = false;
                                		}
                                		else
                                		{
                                			if (! skipEmptyEntries)
                                			{
                                				if (! isFirst)
                                    			{
                                    				bld.append(separator);
                                    			}
                                    			
                                    			bld.append("");

                                    			isFirst = false;
                                			}
                                		}
                                	}
    	        	    		}
                            }	
            	    			
                            result = bld.toString();
            	    	}
            	    	
            	    	break;
            	    }

            	    
            	    // toUpperCase() and toLowerCase() without a Locale use the default locale, so
            	    // results for some letters depend on the machine's locale setting.
            	    case 218:
            	    {
            	    	final OperandInfo inst;
            	    	
            	    	inst = this.getInstance();
            	    	
            	    	result = inst.calculateString(parameterMap);
            	    	
            	    	result = (result == null) ? "" : result.toUpperCase();
            	    	
            	    	break;
            	    }
            	    case 219:
            	    {
            	    	final OperandInfo inst;
            	    	
            	    	inst = this.getInstance();
            	    	
            	    	result = inst.calculateString(parameterMap);
            	    	
            	    	result = (result == null) ? "" : result.toLowerCase();
            	    	
            	    	break;
            	    }
            	    // Encrypts the instance text with the marker prefix and returns Base64. The
            	    // key comes from the first argument's default-charset bytes, or from a fixed
            	    // password literal when no argument is given.
            	    case 250:
            	    {
            	    	String plainText;
            	    	
            	    	plainText = this.getInstance().calculateString(parameterMap);
            	    	plainText = EncryptionPrefix + plainText;
            	        
            	    	final String pass = (this.getOperandCount() > 0) ? this.getOperand(0).calculateString(parameterMap) : "correct horse battery staple";
            	    	
            	    	try
            	    	{
            	    		final MessageDigest digest;
            	    		final SecretKeySpec key;
            	    		final Cipher aes;
            	    		final byte[] encryptedBytes;
            	    		final String encryptedBase64;
            	    		
            	            // "SHA" is the standard JCA name for SHA-1. Its 20-byte digest is cut
            	            // to the first 16 bytes to make an AES-128 key, and the decryption
            	            // case derives the key the same way, so the two must change together.
            	            digest = MessageDigest.getInstance("SHA");
            	            digest.update(pass.getBytes());
            	            key = new SecretKeySpec(digest.digest(), 0, 16, "AES");	
            	            
            	            // With ECB and PKCS5 padding, the same text and password always give
            	            // the same output, and no IV has to be stored with the Base64 result.
            	            aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            	            aes.init(Cipher.ENCRYPT_MODE, key);
            	            
                	        encryptedBytes = aes.doFinal(plainText.getBytes());
                	        encryptedBase64 = Base64.encode(encryptedBytes);
                	        
                	        result = encryptedBase64;
            	    	}
            	    	catch(Exception ex)
            	    	{
            	    		// Any failure in digesting, key setup or encryption is rethrown as
            	    		// IllegalArgumentException, keeping the original exception as its
            	    		// cause.
            	    		throw new IllegalArgumentException(ex.getMessage(), ex);
            	    	}
            	    	
            	    	break;
            	    }
            	    // Decrypts Base64 text made by the encryption case, using the same key
            	    // derivation and the same fixed fallback password. The text is returned
            	    // without the marker, or as "" when the marker is absent.
            	    case 251:
            	    {
            	    	String encryptedBase64;
            	    	
            	    	encryptedBase64 = this.getInstance().calculateString(parameterMap);
            	    	
            	    	final String pass = (this.getOperandCount() > 0) ? this.getOperand(0).calculateString(parameterMap) : "correct horse battery staple";
            	    	
            	    	try
            	    	{
            	    		final MessageDigest digest;
            	    		final SecretKeySpec key;
            	    		final Cipher aes;
            	    		final byte[] encryptedBytes;
            	    		final String plainText;
            	    		
            	            digest = MessageDigest.getInstance("SHA");
            	            digest.update(pass.getBytes());
            	            key = new SecretKeySpec(digest.digest(), 0, 16, "AES");	
            	            
            	            aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            	            aes.init(Cipher.DECRYPT_MODE, key);
            	            
                	        encryptedBytes = Base64.decode(encryptedBase64);
                	        plainText = new String(aes.doFinal(encryptedBytes));
                	        
                	        // a missing prefix means the password was wrong
                	        if((plainText != null) && (plainText.startsWith(EncryptionPrefix)))
                	        {
                	        	result = plainText.substring(EncryptionPrefix.length());
                	        }
                	        else	        
                	        {
                	        	result = "";
                	        }
            	    	}
            	    	catch(BadPaddingException ex)
            	    	{
            	    		result = "";
            	    	}
            	    	catch(Exception ex)
            	    	{
            	    		throw new IllegalArgumentException(ex.getMessage(), ex);
            	    	}

            	    	break;
            	    }

            	}
            	
            	break;
            }
        	default:
    		{
    			result = "";
    		}
    	}
    	
    	return result;
    }

	/**
	 * Handles string comparison, sleeping, size/length and the numeric member operations. Codes
	 * and identifiers not listed return 0. Except for 207, which starts at -1, a case whose
	 * instance has the wrong class also leaves 0.
	 */
	@Override
	protected long evaluateLong(HashMap<String, JMDTAbstractParameter> parameterMap)
			throws BreakException {
		long result = 0;
		
		switch(this.Type)
		{
		    // Returns compareTo's value. Its sign gives the order, so ("a", "b") gives -1, and
		    // when one string is a prefix of the other the result is the length difference, so
		    // ("ab", "abcd") gives -2. A true third operand ignores case.
		    case 24:
		    {
		    	
		    	if(this.Operands.length < 2)
		    	{
		    		result = 0;
		    	}
		    	else
		    	{
		    		boolean ignoreCase  = (this.Operands.length > 2) ? this.Operands[2].calculateBool(parameterMap) : false;
		    		final String op1, op2;
		    		
		    		op1 = this.Operands[0].calculateString(parameterMap);
		    		op2 = this.Operands[1].calculateString(parameterMap);
		    		
		    		result = (ignoreCase) ? op1.compareToIgnoreCase(op2) : op1.compareTo(op2);
		    	}
		    	
		    	break;
		    }
		    // Sleeps for the first operand in milliseconds and returns the time requested.
		    // Negative values become 0 before sleeping, since Thread.sleep throws on a negative
		    // argument. An interrupt is printed, and the value is still returned.
		    case 61:
		    {
		    	if(this.Operands.length < 1)
		    	{
		    		result = 0;
		    	}
		    	else
		    	{
		    		long sleepTime = this.Operands[0].calculateLong(parameterMap);
			    	
			    	if(sleepTime < 0){
			    		sleepTime = 0;
			    	}
			    	result = sleepTime;
			    	try 
			    	{
						Thread.sleep(sleepTime);
					} 
			    	catch (InterruptedException e) 
			    	{
						e.printStackTrace();
					}
		    	}
		    	break;
		    }
		    // Identifiers 300 and 301 give the entry count of a list or the character length of a
		    // string. A null string value and any other instance class give 0.
		    case 82:
		    {
		    	final VariableInfo inst;
		    	final JMDTAbstractParameter instParam;
		    	
		    	inst = this.getInstance().getSimpleTypeParameter();
		    	instParam = inst.calculateParameter(parameterMap, true);

		    	switch(this.Identifier)
		    	{
		    	    case 300:
		    	    case 301:
		    	    {
		    	    	if (instParam.getClass() == JMDTList.class)
		    	    	{
		    	    		result = ((JMDTList)instParam).size();
		    	    	}
		    	    	else if (instParam.getClass() == JMDTString.class)
		    	    	{
		    	    		final JMDTString jstring;
		    	    		
		    	    		jstring = (JMDTString)instParam;
		    	    		result = (jstring.getStringValue() != null) ? jstring.getStringValue().length() : 0;
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	}
		    	
		    	break;
		    }
		    case 84:
		    {
		    	final VariableInfo inst;
		    	final JMDTAbstractParameter instParam;
		    	
		    	inst = this.getInstance().getSimpleTypeParameter();
		    	instParam = inst.calculateParameter(parameterMap, true);

		    	switch(this.Identifier)
		    	{
		    	    // Parses a string instance as a long. A 0x or 0b prefix sets radix 16 or 2 and
		    	    // overrides any radix argument. Otherwise the first argument or 10 is used.
		    	    // For example, "0x1F" gives 31, "0b101" gives 5, and "ff" with 16 gives 255. A
		    	    // non-string instance is read through getLongValue.
		    	    case 203:
			    	{
			    		if (instParam.getClass() == JMDTString.class)
			    		{
			    			String stringToParse = instParam.getStringValue();
			    			if(stringToParse != null){
			    				int radix = 10;
			    				if (stringToParse.startsWith("0x") || stringToParse.startsWith("0X"))	{
			    					stringToParse = stringToParse.substring(2);
			    					radix = 16;
			    				}else if(stringToParse.startsWith("0b") || stringToParse.startsWith("0B"))	{
			    					stringToParse = stringToParse.substring(2);
			    					radix = 2;
			    				}else if(this.getOperandCount() > 0){
			    					radix = (int)this.getOperand(0).calculateLong(parameterMap);
		    					}
			    				try
			    				{
				    				result = Long.parseLong(stringToParse, radix);
			    				}
			    				catch(NumberFormatException nfe)
			    				{
			    					// Only radix 10 falls back to parsing a double and truncating
			    					// it, so "12.7" gives 12. Text that is not a number at all
			    					// still throws, this time from parseDouble. For other radixes
			    					// the original exception is rethrown.
			    					if (radix == 10)
			    					{
			    					    result = (long)Double.parseDouble(stringToParse);
			    					}
			    					else
			    					{
			    						throw nfe;
			    					}
			    				}
			    			}		    			
			    		}
			    		else
			    		{
			    		    result = instParam.getLongValue();
			    		}
			    		
			    		break;
			    	}
			    	// Gives the UTF-16 code of a string's first character, so "A" gives 65. An
			    	// empty string or a non-string instance gives 0.
			    	case 214:
		    	    {
		    	    	if (instParam.getClass() == JMDTString.class)
		    	    	{
			    			String stringToParse = instParam.getStringValue();
		    	    		
		    	    		if ((stringToParse != null) && (stringToParse.length() >= 1))
		    	    		{
                               result = stringToParse.charAt(0);
		    	    		}
		    	    	}
			    		
			    		break;
		    	    }
		    	    // Gives the entry count of a list instance. Other classes give 0, since the
		    	    // string length is only handled by the 300/301 member identifiers.
		    	    case 211: 
		    	    {
		    	    	if (instParam.getClass() == JMDTList.class)
		    	    	{
			    	    	final JMDTList list; 
			    	    	
			    	    	list = (JMDTList)instParam;
			    	    	
			    	    	result = list.size();
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    // Index of the first list entry whose string value equals the argument, or
		    	    // indexOf within a string from an optional start index; String.indexOf treats
		    	    // a negative start as 0. Not found, no argument, or another class all give -1.
		    	    case 207: 
		    	    {
		    	    	result = -1;
		    	    	
		    	    	if (instParam.getClass() == JMDTList.class)
		    	    	{
			    	    	final JMDTList list; 
			    	    	
			    	    	list = (JMDTList)instParam;
			    	    	
			    	    	final VariableInfo toFindParam;
			    	    	
	
			    	    	toFindParam = this.getOperand(0);
			    	    	if (toFindParam != null)
			    	    	{
			    	    		final String toFind;
			    	    		
			    	    		toFind = toFindParam.calculateString(parameterMap);
			    	    		
			    	    	    for(int i = 0; i < list.size(); i++)
			    	    	    {
			    	    	    	final JMDTAbstractParameter currentItem;
			    	    	    	final String val;
			    	    	    	
			    	    	    	currentItem = list.get(i);
			    	    	    	
			    	    	    	val = currentItem.getStringValue();
			    	    	    	
			    	    	    	if (val != null && toFind != null && val.equals(toFind))
			    	    	    	{
			    	    	    		result = i;
			    	    	    		break;
			    	    	    	}
			    	    	    }
			    	    	}
		    	    	}
		    	    	else if (instParam.getClass() == JMDTString.class)
		    	    	{
		    	    		final JMDTString strParam;
		    	    		final VariableInfo indexOfParam;
		    	    		
		    	    		strParam = (JMDTString)instParam;
		    	    		indexOfParam = this.getOperand(0);
		    	    		
		    	    		if (indexOfParam != null)
		    	    		{
		    	    			final String toSearch;
		    	    			final String toFind;
		    	    			
		    	    			toSearch = strParam.getStringValue();
		    	    			toFind = indexOfParam.calculateString(parameterMap);
		    	    			
		    	    			if (toSearch != null)
		    	    			{
		    	    				final int startIndex;
		    	    				
		    	    				startIndex = (this.getOperandCount() > 1) ? (int)this.getOperand(1).calculateLong(parameterMap) : 0;
		    	    				
		    	    			    result = toSearch.indexOf(toFind, startIndex);
		    	    			}
		    	    		}
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	}
		    }
		}
		
		return result;
	}
		
    /**
     * Checks the operand types of the function.
     * String functions shift warnings by two (4 -> 6, 7 -> 9).
     * @return the result type or the error code
     */
    public int checkType(HashMap<String, JMDTAbstractParameter> hashMap, HashMap<String, Integer> typeMap, OperandInfo[] operand)
    {
        int iError = 0;

        switch (Type)
        {
            //String
            case 9:
            case 17:
            case 23:
            {
            	// The first operand that is not a clean string decides the result. Shifted
            	// warnings 6 and 9 are in evaluateParameter's string group, so the function still
            	// runs as a string function, while error 3 stays unchanged and makes it throw.
            	for(int i =0; i < operand.length; i++)
            	{
	                iError = CheckString(typeMap, operand[i]);
		            if(iError > RETURN_VALUE_STRING)
		            {
		                if(iError != RETURN_VALUE_ERROR)
		                {
		                	iError += 2;
		                }
		                return iError;
		            }
            	}
            	
            	iError = RETURN_VALUE_STRING;
                break;
            }
            case 10:
            {
               // The first operand must be a string and each later one an integer, such as the
               // start and count; every failure is shifted the same way as above.
               iError = CheckString(typeMap, operand[0]);
               if(iError > RETURN_VALUE_STRING)
	            {
	            	if(iError != RETURN_VALUE_ERROR)
	            	{
	            		iError += 2;
	            	}
	            	return iError;
	            }
               
            	for(int i = 1; i < operand.length;i++){
	                iError = CheckInteger(hashMap, operand[i]);
	                if(iError > RETURN_VALUE_STRING)
	                {
	                	if(iError != RETURN_VALUE_ERROR)
	                	{
	                		iError += 2;
	                	}
	                	return iError;
	                }	
                }
            	
            	iError = RETURN_VALUE_STRING;
                break;
            }
            case 11:
            case 15:
            case 18:
            {
            	// Checks only the first operand, as an integer, and reports a string result; any
            	// later operands are not checked.
            	iError = CheckInteger(hashMap, operand[0]);
	            if(iError > RETURN_VALUE_STRING)
	            {
	            	if(iError != RETURN_VALUE_ERROR)
	            	{
	            		iError += 2;
	            	}
	            	return iError;
	            }
	            
	            iError = RETURN_VALUE_STRING;
	            break;
            }
            //Integer
            case 12:
            case 13:
            case 14:
            case 19:
            {
            	// For integer-result functions a warning 4 becomes 5, which evaluateParameter
            	// groups with integer results. An int warning 7 is already in that group, and
            	// error 3 is returned as it is.
            	iError = CheckString(typeMap, operand[0]);
	            if(iError > RETURN_VALUE_STRING)
	            {
	            	if(iError == RETURN_VALUE_WARNING)
	            	{
	            		iError++;
	            	}
	            	return iError;
	            }
	            
	            iError = RETURN_VALUE_INT;
                break;
            }
            case 16:
            {
            	// Every operand is checked as a string. The third one, the start index, must also
            	// pass the integer check, which comes first.
            	for (int i = 0; i < operand.length; i++)
            	{
                    if (i == 2)
                    {
                        iError = CheckInteger(hashMap, operand[i]);
		                if(iError > RETURN_VALUE_STRING)
		                {
		                    if(iError == RETURN_VALUE_WARNING)
		                    {
		                    	iError++;
		                    }
		                    return iError;
		                }	
                    }

                    iError = CheckString(typeMap, operand[i]);
                    if (iError > RETURN_VALUE_STRING)
                    {
	                    if(iError == RETURN_VALUE_WARNING)
	                    {
	                    	iError++;
	                    }
	                    return iError;
                    }
            	}
            	
            	iError = RETURN_VALUE_INT;
                break;
            }
            case 20:
            {
            	// The first operand must be a string and any decimal-place operands integers. It
            	// reports an integer code, even though evaluateLegacyFunction returns
            	// floating-point text for this Type.
            	iError = CheckString(typeMap, operand[0]);
	            if(iError > RETURN_VALUE_STRING)
	            {
	            	if(iError == RETURN_VALUE_WARNING)
	            	{
	            		iError++;
	            	}
	            	return iError;
	            }
	            
            	for(int i =1; i < operand.length; i++)
            	{
	            	iError = CheckInteger(hashMap, operand[i]);
		            if(iError > RETURN_VALUE_STRING)
		            {
		            	if(iError == RETURN_VALUE_WARNING)
		            	{
		            		iError++;
		            	}	
		            	return iError;
		            }
            	}
            	
            	iError = RETURN_VALUE_INT;
                break;
            }
            case 21:
            case 22:
            {
            	// Single integer operand with an integer result; a warning 4 becomes 5 as for the
            	// other integer functions.
            	iError = CheckInteger(hashMap, operand[0]);
	            if(iError > RETURN_VALUE_STRING)
	            {
	            	if(iError == RETURN_VALUE_WARNING)
	            	{
	            		iError++;
	            	}
	            	return iError;
	            }
	            
	            iError = RETURN_VALUE_INT;
	            break;
            }
            case 24:
            case 61:
            {
                // No operand checks are made; an integer result is reported unconditionally.
                iError = RETURN_VALUE_INT;
                break;
            }
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 41:
            case 60:
            {
            	// No operand checks are made; a string result is reported, which sends these Types
            	// to evaluateString.
            	iError = RETURN_VALUE_STRING;
            	break;
            }
            //BOOL
            case 40:
            case 42:
            case 43:
            case 45:
            case 46:
            case 50:
            case 51:
            {
            	// Reports 64 for bool-returning Types. evaluateParameter's final switch has no
            	// case for 64 and returns null for them.
            	iError = RETURN_VALUE_BOOL;
            	break;
            }
            case 44:
            	iError = RETURN_VALUE_LIST;
            	break;
            case 80:
            {
            	iError = RETURN_VALUE_LIST;
            	break;
            }
            case 81:
            {
            	iError = RETURN_VALUE_PARAM;
            	break;
            }
            case 82:
            {
            	switch(this.Identifier)
            	{
            	    case 300:
            	    case 301:
            	    {
            	    	iError = RETURN_VALUE_INT;
            	    	break;
            	    }
            	}
            	
            	break;
            }
            case 83:
            {
            	throw new NotImplementedException();
            }
            case 84:
            {
            	// These codes follow the method that computes each identifier: text in
            	// evaluateString, integers in evaluateLong, 205 in evaluateDouble, 206 in
            	// evaluateBool, and list results in evaluateParameter.
            	switch(this.Identifier)
            	{
                    case 200:
                    case 201:
                    case 202:
                    case 204:
                    case 213:
                    case 216:
                    case 218:
                    case 219:
                    case 250:
                    case 251:
            	    {
            	    	iError = RETURN_VALUE_STRING;
            	    	break;
            	    }
            	    case 203:
            	    case 207:
            	    case 211:
            	    case 214:
            	    {
            	    	iError = RETURN_VALUE_INT;
            	    	break;
            	    }
            	    case 205:
            	    {
            	    	iError = RETURN_VALUE_DOUBLE;
            	    	break;
            	    }
            	    case 206:
            	    {
            	    	iError = RETURN_VALUE_BOOL;
            	    	break;
            	    }
            	    case 208:
            	    case 209:
            	    case 210:
            	    case 212:
            	    case 215:
            	    case 217:
            	    {
            	    	iError = RETURN_VALUE_LIST;
            	    	break;
            	    }
            	}
            	
            	break;
            }
           
            default:break;
        }

        return iError;
    }
    
    /**
     * Checks if the operand is an integer value.
     * @return the error code
     */
	private int CheckInteger(HashMap<String, JMDTAbstractParameter> parameterMap, OperandInfo operand) {
    	int iError = 0;
    	
    	// A mask other than 1 is judged as a literal from its double value. Mask 1 reads the
    	// current value from the parameter map and lets that value classify itself.
    	if (operand.numeratorVariableInfoArray[0].VariableMask != 1)
    	{
    		try
        	{
    			{
	        		final double dValue;
	        		final long lValue;
		        		
	        		dValue = operand.numeratorVariableInfoArray[0].getDoubleLiteralValue();
	        		lValue = Math.round(dValue);
	        		
		        	final double maxDifference;
		        	
		        	// The tolerance is 1e-10, so 3.00000000001 still counts as an integer, while
		        	// 3.5 gives a warning.
		        	maxDifference = 1D / Math.pow(10, 10);
		        	
			        // Math.round would clamp such values to the long range, so they are caught
			        // first and reported as the int warning 7.
			        if(dValue > Long.MAX_VALUE || dValue < -Long.MAX_VALUE)
			        {
			            iError = RETURN_INT_WARNING;
			        }
			        else if (Math.abs(dValue - lValue) < maxDifference)
			        {
        			    iError = RETURN_VALUE_INT;
			        }
			        else
			        {
			        	iError = RETURN_VALUE_WARNING;
			        }
    			}
        		
        	}
        	catch(Exception e)
            {
        		// Any exception while the literal is read or compared makes the operand an error
        		// (3).
        		iError = RETURN_VALUE_ERROR;
            }
    	}
    	else
    	{
    		final JMDTAbstractParameter value;
    		
    		value = operand.numeratorVariableInfoArray[0].getParameterRef(parameterMap);
    		// parseInteger's own codes differ from this class's constants, so they are converted
    		// into RETURN_VALUE_* codes.
    		iError = value.parseInteger(10);
    		switch(iError)
    		{
    		    case 0: iError = RETURN_VALUE_ERROR; break;
    		    case 1: iError = RETURN_VALUE_WARNING; break;
    		    case 3: iError = RETURN_INT_WARNING; break;
    		    default: iError = RETURN_VALUE_INT; break;
    		}
    	}

        return iError;
    }
	
	/**
	 * Mask 0 is always a warning and mask 10 passes as a string. Any other mask is looked up in
	 * typeMap by its literal text and passes only when registered as TYPE_STRING_VALUE.
	 */
	private int CheckString(HashMap<String, Integer> typeMap, OperandInfo operand)
	{
		int iError = RETURN_VALUE_STRING;

		if(operand.numeratorVariableInfoArray[0].VariableMask == 0)
		{
			iError = RETURN_VALUE_WARNING;
		}
		else if(operand.numeratorVariableInfoArray[0].VariableMask != 10)
		{
			// variables are checked against their registered type
			int iVariableType = typeMap.get(operand.numeratorVariableInfoArray[0].getStringLiteralValue());
			if(iVariableType != TYPE_STRING_VALUE)
			{
				iError = RETURN_VALUE_WARNING;
			}
		}
		
		return iError;
	}
    /**Logs the information of the function*/
    @Override
    public void logInformation()
    {
       // An exception from logging the operands is logged as a warning, when warning logging is
       // enabled, instead of being thrown, and the END line is written in every case.
       LOGGER.log(getClass()+": BEGINN ");
       try
       {
    	    LOGGER.log(getClass()+": type " + Type);
            for(int i=0; i<Operands.length ;i++)
            {
            	LOGGER.log(getClass()+": operandInfoArray: ");
                if(Operands[i] == null)
                {
                	 LOGGER.log(getClass()+": No Information found");
                }
                else
                {
                    Operands[i].logInformation();
                }
            }            

       }
       catch(Exception ex)
       {
           if (LOGGER.isWarningLoggingEnabled())
           {
               LOGGER.logWarning(getClass()+": EXCEPTION: " + ex.toString(), ex);
           }
       }

       LOGGER.log(getClass()+": END ");
    }

    /**Evaluates the return type*/
    @Override
    public JMDTAbstractParameter evaluateParameter(final HashMap<String, JMDTAbstractParameter> parameterMap, final HashMap<String, Integer> typeMap, final OperandInfo[] operand, final boolean returnRef) throws BreakException
    {
    	// checkType runs first for every Type, including those handled directly below that never
    	// read its result.
    	int resultType = checkType(parameterMap, typeMap, operand);
    	JMDTList list = null;
    	
    	switch(this.Type)
    	{
    	    // Reads a file into a list with one JMDTString per line. IOUtils.readLines without a
    	    // charset uses the platform default. A missing file or an IOException gives an empty
    	    // list, not an error.
    	    case 44:
    	    {
    	    	JMDTList result = new JMDTList();
    	    	if(this.Operands.length > 0)
            	    {
            		String path = this.Operands[0].calculateString(parameterMap);
                    		File f = new File(path);
                    		if(f.exists())
                    		{
                    			try 
                    			{
                        			FileInputStream str = new FileInputStream(path);       						
                        			List<?> lines = IOUtils.readLines(str);
                        			str.close();
                        			for(Object l : lines){
                        				if(l != null)
                            				result.add(new JMDTString(l.toString()));
                        			}
                    			} 
                    			catch (IOException e) 
                    			{
                    				e.printStackTrace();
                    			}
                    		}
            	}
                return result;
    	    }
    		// Builds a list literal. Each operand of type 0 adds its first variable's value,
    		// evaluated with the true flag. Operands of other types add nothing.
    		case 80:
    		{
    			list = new JMDTList();
                for (int i = 0; i < this.Operands.length; i++)
                {
                	switch (this.Operands[i].OperandType)
                	{
                	case 0:
                	{
                        VariableInfo info = this.Operands[i].numeratorVariableInfoArray[0];
                        JMDTAbstractParameter param = info.calculateParameter(parameterMap, true);
                        list.add(param);
                        break;
                	}
                	case 1:
                	{
                		String s = "Set break point here (should not happen)";
                		break;
                	}
                	}
                }
                return list;
    		}
    		// Applies each index operand in turn, so list [[a, b], [c]] indexed by 0 and then 1
    		// gives b. A negative or out-of-range index gives an empty string. Indexing a string
    		// or number returns right away, so any further indices are ignored.
    		case 81:
    		{
    			final OperandInfo instanceOperand;
    			JMDTAbstractParameter instance;
    			
                instanceOperand = this.getInstance();
                
            	instance = instanceOperand.evaluateParameter(parameterMap, typeMap, operand, returnRef);
            	
            	for(int i = 1; i < this.Operands.length; i++)
            	{
            	    final int index;
            	    
                    index = (int)this.Operands[i].calculateLong(parameterMap);
                    
                    if (index < 0)
                    {
                    	return JMDTString.empty();
                    }
               	
                	
                	if (instance.getClass() == JMDTList.class)
 	    	    	{
 		    	    	list = (JMDTList)instance;
		    	    	
 		    	    	if (index < list.size())
	                	{
 		    	    		// lists may be indexed further by the next operand
                            instance = list.get(index);
	                	}
	                	else
	                	{
	                		return JMDTString.empty();
	                	}
	    	    	}
	    	    	else if (instance.getClass() == JMDTString.class)
	    	    	{
	    	    		final JMDTString str;
	    	    		final String value;
	    	    		
	    	    		str = (JMDTString)instance;
	    	    		value = str.getStringValue();
	    	    		
	    	    		if (index < value.length())
	    	    		{
	    	    			return new JMDTString(value.substring(index, index + 1));
	    	    		}
	    	    		else
	    	    		{
	    	    			return JMDTString.empty();
	    	    		}
	    	    	}
	    	    	else if ((instance.getClass() == JMDTLong.class) || (instance.getClass() == JMDTDouble.class))
	    	    	{
	    	    		final long value;

	    	    		value = instance.getLongValue();
	    	    		
	    	    		// returns the byte at the given index
	    	    		if (index < 8)
	    	    		{
	    	    			return new JMDTLong((value >> (8 * index)) & 0xFF);
	    	    		}
	    	    		else
	    	    		{
	    	    			return new JMDTLong(0);
	    	    		}
	    	    	}
	    	    	else
	    	    	{
	    	    		return JMDTString.empty();
	    	    	}
            	}
            	
            	return instance;
    		}
    		case 82:
    		{
    			final VariableInfo inst;
    			final JMDTAbstractParameter instParam;
    			
    			// Identifiers 300 and 301 wrap the list size or string length in a JMDTLong. Any
    			// other identifier or instance class gives a JMDTLong of 0.
    			inst = this.getInstance().getSimpleTypeParameter();
    			instParam = inst.calculateParameter(parameterMap, true);
    			
    			switch(this.Identifier)
    			{
    			    case 300:
    			    case 301:
    			    {
    			    	if (instParam.getClass() == JMDTList.class)
    			    	{
    			    		return new JMDTLong(((JMDTList)instParam).size());
    			    	}
    			    	else if (instParam.getClass() == JMDTString.class)
    			    	{
    			    		final JMDTString jstring;
    			    		
    			    		jstring = (JMDTString)instParam;
    			    		return new JMDTLong((jstring.getStringValue() != null) ? jstring.getStringValue().length() : 0);
    			    	}
    			    	
    			    	break;
    			    }
    			}
    			
    			return new JMDTLong(0);
    		}
    		case 84:
    		{
    			final JMDTAbstractParameter instParam;
    			
    			// The instance is evaluated as a JMDT parameter. For a list, identifiers 208, 209,
    			// 210 and 212 add, remove the first entry with an equal string value, clear, or
    			// remove at an index. All of them change that list in place and return the same
    			// object.
    			instParam = this.getInstance().evaluateParameter(parameterMap, null, null, true);
    			
    	    	if(instParam.getClass() == JMDTList.class)
    	    	{
    	    		list = (JMDTList)instParam;
    	    		
    	    		switch(this.Identifier)
    	    		{
    	    		    case 208:
    	    		    {
    	    		    	final VariableInfo addParam;
    	    		    	
    	    		    	addParam = this.getOperand(0);
    	    		    	if (addParam != null)
    	    		    	{
    	    		    		list.add(addParam.calculateParameter(parameterMap, false));
    	    		    	}
    	    		    	
    	    		    	return instParam;
    	    		    }
    	    		    case 209:
    	    		    {
    	    		    	final VariableInfo removeParam;
    	    		    	
    	    		    	removeParam = this.getOperand(0);
    	    		    	if (removeParam != null)
    	    		    	{
    	    		    		final String toRemove;
    	    		    		
    	    		    		toRemove = removeParam.calculateString(parameterMap);
    	    		    		
    	    		    	    for(int i = 0; i < list.size(); i++)
    	    		    	    {
    	    		    	    	final JMDTAbstractParameter currentItem;
    	    		    	    	final String val;
    	    		    	    	
    	    		    	    	currentItem = list.get(i);
    	    		    	    	
    	    		    	    	val = currentItem.getStringValue();
    	    		    	    	
    	    		    	    	if (val != null && toRemove != null && val.equals(toRemove))
    	    		    	    	{
    	    		    	    		list.remove(i);
    	    		    	    		break;
    	    		    	    	}
    	    		    	    }
    	    		    	}
    	    		    	
    	    		    	return instParam;
    	    		    }
    	    		    case 210:
    	    		    {
    	    		    	list.clear();
    	    		    	
    	    		    	return instParam;
    	    		    }
    	    		    case 212:
    	    		    {
    	    		    	final VariableInfo removeAtParam;
    	    		    	
    	    		    	removeAtParam = this.getOperand(0);
    	    		    	if (removeAtParam != null)
    	    		    	{
    	    		    		final int removeIndex;
    	    		    		
    	    		    		removeIndex = (int)removeAtParam.calculateLong(parameterMap);
    	    		    		// The removal happens only when the index is below the list size;
    	    		    		// otherwise the list is left as it was.
    	    		    		if (removeIndex < list.size())
    	    		    		{
    	    		    			list.remove(removeIndex);
    	    		    		}
    	    		    	}
    	    		    	
    	    		    	return instParam;
    	    		    }
    	    		    case 217:
    	    		    {
    	    		    	return instParam;
    	    		    }
    	    		}
    	    	}
    	    	else if(instParam.getClass() == JMDTString.class)
    	    	{
    	    		final JMDTString instString;
    	    		final String stringVal;
    	    		
    	    		instString = (JMDTString)instParam;
    	    		
    	    		stringVal = instString.getStringValue();
    	    		
    	    		switch(this.Identifier)
    	    		{
    	    		    case 215:
    	    		    {
    	    		    	final String pattern;
    	    		    	final JMDTList result;
    	    		    	
    	    		    	// Splits by a regex, by default runs of whitespace, so "a  b c" gives
    	    		    	// [a, b, c]. Leading whitespace produces an empty first entry, as with
    	    		    	// String.split. A null string value gives an empty list.
    	    		    	pattern = ((this.getOperandCount() > 0)) ? this.getOperand(0).calculateString(parameterMap) : "\\s+";
    	    		    	
    	    		    	result = new JMDTList();
    	    		    	
    	    		    	if(stringVal != null) 
    	    		    	{
    	    		    		final String[] values;
    	    		    		
    	    		    		values = stringVal.split(pattern);
    	    		    		for (int i = 0; i < values.length; i++)
    	    		    		{
    	    		    			result.add(new JMDTString(values[i]));
    	    		    		}
    	    		    	}
    	    		    	
    	    		    	return result;
    	    		    }
    	    		}
    	    	}
    	    	
    		    // Reached by instances that are neither a list nor a string, and by identifiers
    		    // not handled above. 217 wraps a clone of such an instance in a new list. Any
    		    // other identifier returns the instance unchanged, because the text and number
    		    // member results are computed by the evaluate methods, not here.
    		    switch(this.Identifier)
    		    {
    		         case 217:
    		         {
    		        	 final JMDTList result;
    		        	 
    		        	 result = new JMDTList();
    		        	 result.add(instParam.createClone());
    		        	 
    		        	 return result;
    		         }
    		         
    		         default:
    		         {
    		        	 return instParam;
    		         }
    		    }
    		}
    		
    		default:break;
    	}

    	
    	// Result codes 1, 5 and 7 go through evaluateLegacyFunction into a JMDTLong. Codes 2, 6
    	// and 9 go through evaluateString into a JMDTString. Error 3 throws with the function's
    	// name. Every other code, including 0 and 64, gives null.
    	switch(resultType)
    	{
		    case RETURN_VALUE_INT:
		    case 5:
		    case RETURN_INT_WARNING:
		    {
		    	String result = evaluateLegacyFunction(parameterMap);
			    return new JMDTLong(result);
		    }
		    case RETURN_VALUE_STRING:
		    case 6:
		    case 9:
		    {
			    String result = evaluateString(parameterMap);
			    return new JMDTString(result);
		    }
		    case RETURN_VALUE_ERROR:
		    {
		    	throw new IllegalArgumentException(Functions.GetFunctionName(this.Type) + ": Parameter type can't be corrected");
		    }
		    default:
		    {
		    	return null;
		    }
    	}
    }
    
    /**
     * For Types 81, 82 and 84 the index is shifted by one past the instance, so index 0 is the
     * first real argument. An index past the end gives null, which callers use to mean the
     * argument is absent.
     */
    private VariableInfo getOperand(int index)
    {
    	// for member calls the first operand is the instance
    	if((this.Type != 81) && (this.Type != 82) && (this.Type != 84))
    	{
	    	if (index < this.Operands.length)
	    	{
	    	    return this.Operands[index].getSimpleTypeParameter();
	    	}
    	}
    	else
    	{
    	    if (index < this.Operands.length - 1)
    	    {
        	    return this.Operands[index + 1].getSimpleTypeParameter();
    	    }
    	}

    	
    	return null;
    }
    
    /**
     * Counts operands without the instance for Types 81, 82 and 84, matching getOperand's
     * indexing. A null operand array counts as 0.
     */
    private int getOperandCount()
    {
    	final int result;
    	
    	if (this.Operands == null)
    	{
    		result = 0;
    	}
    	else
    	{
	    	if((this.Type != 81) && (this.Type != 82) && (this.Type != 84))
	    	{
	    	    result = this.Operands.length;
	    	}
	    	else
	    	{
	    		result = this.Operands.length - 1;
	    	}
    	}

    	return result;
    }
    
    @Override
    public String toString()
	{
		// Renders the call back as formula text: a list literal as "{ a, b }", an index as "a[1,
		// 2]", a property as "a.name", a constructor as "new Name()", a member call as
		// "a.name(x)", and any other Type as its function name followed by its operands in
		// parentheses.
		String result = "";
		
		switch(this.Type)
		{
		    case 80:
		    {
		    	result += "{ ";
				for(int i = 0; i < this.Operands.length; i++)
				{
					result += String.format((i == 0) ? "%s" : ", %s", this.Operands[i].toString()); 
				}
				result += " }";
				
				break;
		    }
		    case 81:
			{
				result = this.getInstance().toString();
				result += "[";
				
				for(int i=1; i < this.Operands.length;i++)
				{
					result += String.format((i == 1) ? "%s" : ", %s", this.Operands[i].toString()); 
				}
				
				result += "]"; 
				break;
			}
		    case 82:
		    {
		    	result = this.getInstance().toString();
		    	result += ".";
		    	result += this.IdentifierText;
		    	
		    	break;
		    }
		    case 83:
		    {
		    	result = "new ";
		    	result += this.IdentifierText;
		    	result += "()";
				
		    	break;
		    }
    		case 84:
			{
				result = this.getInstance().toString();
				result += ".";
				result += this.IdentifierText;
				result += "(";
				
				for(int i = 1; i < this.Operands.length; i++)
				{
					result += String.format((i == 1) ? "%s" : ", %s", this.Operands[i].toString()); 
				}
				
				result += ")"; 
				break;
			}
			default:
			{
				result = String.format("%s(", Functions.GetFunctionName(this.Type));
				for(int i = 0; i < this.Operands.length; i++)
				{
					result += String.format((i == 0) ? "%s" : ", %s", this.Operands[i].toString()); 
				}
				
				result += ")"; 
			}
		}
		
		return result;
	}	
}
