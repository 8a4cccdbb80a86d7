/*
 * Chooses the next data-flow element for a thread by running one of four tests, picked by
 * functionType: a typed comparison of two operands, whether a response message has arrived, a step
 * through one response parameter's data messages, or a match of the thread's last error against a
 * table of error pairs. doAction calls init before branching. Each branch reads its true and false
 * successor indices from parameters 1 and 2 and writes nextdataFlowElement, which
 * getNextDataFlowElement hands back. The state shared with the thread is in
 * ParentThread.ThreadMemory: the response map and the last error table and code.
 */
package MDT.DataFlowElement;

import MDT.Communication.Messages.DataMessageContainer;
import MDT.Communication.Messages.ResponseMessage;
import MDT.Communication.Messages.ResponseMessageContainer;
import MDT.Information.Structure.ParameterInfo;
import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTList;

public final class JMDTDecision extends JMDTAbstractDataFlowElement
{
    public JMDTDecision()
    {
        super("Decision");
    }

    /**
     * The four function codes pick the branch in doAction and the label in onInit;
     * compareNormalValues also reuses 0, 1 and 2 as value-type codes (long, double, text) that
     * compareValues understands.
     */
    private final static int FunctionCompareValues = 0;
    private final static int FunctionCheckForResponse = 1;
    private final static int FunctionCheckForParameter = 2;
    private final static int FunctionCompareErrorCodes = 3;

    /**
     * Every branch reads the successor taken on a true result from parameter 1 and the one taken
     * on a false result from parameter 2.
     */
    private final static int ParamIndexNextElementTrue = 1;
    private final static int ParamIndexNextElementFalse = 2;
    private final static int ParamCompareOperation = 3;
    /**
     * In error-code mode, parameters from index 3 onward are read as (table, code) pairs, so index
     * 3 starts the first pair and holds no compare operation there.
     */
    private final static int ParamIndexErrorTableStart=3;
    
    private final static int ParamIndexTypeOfParameters = 4;
    /**
     * Operand 1 comes from indices 5 and 6 and operand 2 from indices 8 and 9; index 7 is not read
     * here.
     */
    private final static int PARAM_CN_COMPARE_VALUE1A = 5; // ReponseID , parameterID , ResponseName, Parametername
    private final static int PARAM_CN_COMPARE_VALUE1B = 6; // String-ID, String-ID, always ResponseName, Parametername
    private final static int PARAM_CN_COMPARE_VALUE2A = 8;// ReponseID , parameterID , ResponseName, Parametername
    private final static int PARAM_CN_COMPARE_VALUE2B = 9; // String-ID, String-ID, always ResponseName, Parametername

    /**
     * The response check reads the response key from index 3, and the parameter check also reads
     * the parameter key from index 4.
     */
    private final static int PARAM_CR_COMPARE_RESPONSE = 3;
    /**
     * Operation codes come from parameter 3 in value comparisons; any other code makes every
     * compare helper return false.
     */
    private final static int COMPARE_OPERATION_EQUAL = 0;
    private final static int COMPARE_OPERATION_UNEQUAL = 1;
    private final static int COMPARE_OPERATION_LESS = 2;
    private final static int COMPARE_OPERATION_GREATER = 3;
    private final static int COMPARE_OPERATION_LESS_EQUAL = 4;
    private final static int COMPARE_OPERATION_GREATER_EQUAL = 5;

    /**
     * Label for trace output, set by onInit from functionType and returned by getFunctionName; it
     * stays null if functionType matches no case.
     */
    private String actioname = null;

    /**
     * A functionType outside 0 to 3 runs no branch and leaves nextdataFlowElement as it was.
     */
    public void doAction()
    {
        init();
        switch(functionType)
        {
            case FunctionCompareValues:
                compareNormalValues();
                break;
            case FunctionCheckForResponse:
                checkResponseExists();
                break;
            case FunctionCompareErrorCodes:
                compareErrorCodes();
                break;
            case FunctionCheckForParameter:
                checkParameterExists();
                break;
        }
    }

    protected void onInit()
    {
        switch(functionType)
        {
            case FunctionCompareValues:
                actioname = "Compare Values";
                break;
            case  FunctionCheckForResponse:
                actioname = "Handle Response";
                break;
            case  FunctionCheckForParameter:
                actioname = "Check Parameter";
                break;
            case  FunctionCompareErrorCodes:
                actioname = "Handle Errorcodes";
                break;
        }
    }

    private void compareErrorCodes()
    {
        // Starts on the false successor; only a matching pair switches to the true one.
        int nextElementTrue = (int) getLongValueByIndex(ParamIndexNextElementTrue);
        int nextElementFalse = (int) getLongValueByIndex(ParamIndexNextElementFalse);
        nextdataFlowElement = nextElementFalse;
        if(isLogging()) NewTrace();
        // Walks the pairs (i, i+1): with 7 parameters these are (3,4) and (5,6), each compared to
        // the thread's last error table and code, and the first pair that matches both ends the
        // search.
        for(int i=ParamIndexErrorTableStart;i<Parameters.length;i+=2)
        {
          long errorTable = parameterHelper.getLongParameter(Parameters, ParentThread, i, PageMemory);
          long errorcode = parameterHelper.getLongParameter(Parameters, ParentThread, i+1, PageMemory);
          if(
              (errorTable==ParentThread.ThreadMemory.LastErrorsTable)&
              (errorcode==ParentThread.ThreadMemory.LastErrorCode)
          )
          {
              if (isLogging()) Trace("Upcoming ErrorCode: ",Parameters[i+1].Name,";");
              nextdataFlowElement = nextElementTrue;
              return ;
          }
        }
        // When no pair matched, a last error code above -1 is still traced so the log shows which
        // error arrived.
        if (ParentThread.ThreadMemory.LastErrorCode > -1)
        {
            long i_errorcode = ParentThread.ThreadMemory.LastErrorCode;
            if (isLogging()) Trace("Upcoming ErrorCode: ",Long.toString(i_errorcode),";");
        }
    }

    private void checkResponseExists()
{
        int nextElementTrue = (int) getLongValueByIndex(ParamIndexNextElementTrue);
        int nextElementFalse = (int) getLongValueByIndex(ParamIndexNextElementFalse);
        // Every branch below overwrites this -1, so once the lookup runs the element ends on one
        // of the two successors.
        nextdataFlowElement = -1;
        long responseValue = getLongValueByIndex(PARAM_CR_COMPARE_RESPONSE);

        if(isLogging()) NewTrace("Response Name: ",Parameters[PARAM_CR_COMPARE_RESPONSE].Name);

        // True only when the map has an entry for the response key and that container holds a
        // current message; a missing key and an empty container both take the false successor.
        if (ParentThread.ThreadMemory.ResponseHashMap.containsKey(new Long(responseValue)))
        {
                ResponseMessageContainer response=ParentThread.ThreadMemory.ResponseHashMap.get(new Long(responseValue));
                if(response.currentResponseMessage!=null)
                {
                    nextdataFlowElement = nextElementTrue;
                    if(isLogging()) Trace(", Response received;");
                }
                else
                {
                    nextdataFlowElement = nextElementFalse;
                    if(isLogging()) Trace(", Response not received;");
                }
        }
        else
        {
            nextdataFlowElement = nextElementFalse;
            if(isLogging()) Trace(", Response not received;");
        }
   }

    /**
     * Advances one data message of a response parameter per call, so a flow can loop over the
     * messages: true while messages remain, false once they are used up.
     */
    private void checkParameterExists()
    {
        int nextElementTrue = (int) getLongValueByIndex(ParamIndexNextElementTrue);
        int nextElementFalse = (int) getLongValueByIndex(ParamIndexNextElementFalse);
        // Stays on the false successor when the response key, its current message or the parameter
        // key is absent; in those cases no iterator is touched.
        nextdataFlowElement = nextElementFalse;
        long responseValue = getLongValueByIndex(PARAM_CR_COMPARE_RESPONSE);
        long parameterID = getLongValueByIndex(PARAM_CR_COMPARE_RESPONSE+1);

        if(isLogging()) NewTrace("Response name: ",Parameters[PARAM_CR_COMPARE_RESPONSE].Name,", Parameter: ",Parameters[PARAM_CR_COMPARE_RESPONSE+1].Name);

        if (ParentThread.ThreadMemory.ResponseHashMap.containsKey(new Long(responseValue)))
        {
            ResponseMessageContainer responseContainer = ParentThread.ThreadMemory.ResponseHashMap.get(new Long(responseValue));
                if(responseContainer.currentResponseMessage!=null)
                {
                     ResponseMessage currentResponseMessage=responseContainer.getResponseMessage();
                    if(currentResponseMessage.DataMessageContainerMap.containsKey(new Long(parameterID)))
                    {
                        DataMessageContainer currentDataMessageContainer=currentResponseMessage.DataMessageContainerMap.get(new Long(parameterID));

                        // Each true pass stores the next message in currentdataMessage, where
                        // later elements can read it.
                        if(currentDataMessageContainer.dataMessageIterator.hasNext())
                        {
                            currentDataMessageContainer.currentdataMessage=currentDataMessageContainer.dataMessageIterator.next();
                            nextdataFlowElement = nextElementTrue;
                        }
                        else
                        {
                            // At the end the current message is cleared and the iterator replaced
                            // with a new one, so the next call starts over; with two messages,
                            // successive calls give true, true, false, true, and so on.
                            nextdataFlowElement = nextElementFalse;
                            currentDataMessageContainer.currentdataMessage=null;
                            currentDataMessageContainer.dataMessageIterator = currentDataMessageContainer.fn_getNewDataMessageIterator();
                        }
                    }
                }
        }
    }

    /**
     * Reads two operands, each either a literal parameter or a value looked up in a stored
     * response, settles on a value type, and compares them with the operation from parameter 3;
     * any exception along the way selects the false successor.
     */
    private void compareNormalValues()
    {
        JMDTAbstractParameter param1;
        JMDTAbstractParameter param2;
        int nextElementTrue = (int) parameterHelper.getLongParameter(this.Parameters, this.ParentThread, 1, this.PageMemory);
        int nextElementFalse = (int) parameterHelper.getLongParameter(this.Parameters, this.ParentThread, 2, this.PageMemory);
        int compareOperation = (int) parameterHelper.getLongParameter(this.Parameters, this.ParentThread, 3, this.PageMemory);
        int typeofValue = Parameters[4].Type;
        nextdataFlowElement = nextElementFalse;
        // The string IDs read from 6 and 9 decide whether each operand is a literal (-1) or a
        // response lookup.
        param1 = parameterHelper.getAbstractParameter(this.Parameters, this.ParentThread, PARAM_CN_COMPARE_VALUE1A, this.PageMemory);
        param2 = parameterHelper.getAbstractParameter(this.Parameters, this.ParentThread, PARAM_CN_COMPARE_VALUE2A, this.PageMemory);

        // A list operand is compared by its element count, so a list of three items becomes "3".
        String stringValue1 = (param1.getClass() == JMDTList.class) ? String.valueOf(((JMDTList) param1).size()) : param1.getStringValue();
        String stringValue2 = (param2.getClass() == JMDTList.class) ? String.valueOf(((JMDTList) param2).size()) : param2.getStringValue();

        String stringId1 = String.valueOf(parameterHelper.getStringID(this.Parameters, this.ParentThread, PARAM_CN_COMPARE_VALUE1B));
        String stringId2 = String.valueOf(parameterHelper.getStringID(this.Parameters, this.ParentThread, PARAM_CN_COMPARE_VALUE2B));

        try
        {
            String value1;
            String value2;
            // The type is rebuilt from the operands below, starting from -1.
            typeofValue = -1;

            if(isLogging()) NewTrace("Parameter: ");
            // A string ID of -1 marks a literal: its value is used as is, and its declared
            // parameter type becomes the comparison type.
            if (stringId1.equalsIgnoreCase("-1"))
            {
                value1 = stringValue1;
                typeofValue = Parameters[PARAM_CN_COMPARE_VALUE1A].Type;
                if(isLogging()) Trace(Parameters[PARAM_CN_COMPARE_VALUE1A].Name,"=",value1,",");
            }
            else
            {
                // Otherwise the first value string is taken as a response ID and the parameter
                // value is fetched from that response; an ID that does not parse throws and ends
                // in the false successor.
                value1 = getParameterValue(stringValue1, stringId1, PARAM_CN_COMPARE_VALUE1B);
                if(isLogging()) Trace("Response name:",Parameters[PARAM_CN_COMPARE_VALUE1A].Name," Parameter Value=",value1,",");
                // The type of a fetched value is inferred from its text: "42" parses as long and
                // gives 0, "4.5" fails as long but parses as double and gives 1, and "abc" gives
                // 2, the text type.
                try
                {
                    Long.parseLong(value1);
                    typeofValue = FunctionCompareValues;
                }
                catch (Exception ex)
                {
                    try
                    {
                        Double.parseDouble(value1);
                        typeofValue = FunctionCheckForResponse;
                    }
                    catch (Exception ext)
                    {
                        typeofValue = FunctionCheckForParameter;

                    }
                }
            }

            if (stringId2.equalsIgnoreCase("-1"))
            {
                value2 = stringValue2;
                if(isLogging()) Trace(Parameters[PARAM_CN_COMPARE_VALUE2A].Name,"=",value2);
                // A literal second operand can only raise the type: if value 1 was inferred as
                // long (0) and operand 2 is declared as 1, the comparison runs as double.
                if (Parameters[PARAM_CN_COMPARE_VALUE2A].Type > typeofValue)
                {
                    typeofValue = Parameters[PARAM_CN_COMPARE_VALUE2A].Type;
                    if(value2.equals(""))
                    {
                        if(isLogging()) Trace(", Response not received");
                    }

                }
            }
            else
            {
                // A fetched second value keeps the type chosen for the first operand; an empty
                // result is only noted in the trace.
                value2 = getParameterValue(stringValue2, stringId2, PARAM_CN_COMPARE_VALUE2B);
                if(isLogging()) Trace("Response name:",Parameters[PARAM_CN_COMPARE_VALUE2A].Name," Parameter Value=",value2);
                if(value2.equals(""))
                {
                    if(isLogging()) Trace(", Response not received");
                }
            }

            // Parse failures inside compareValues throw and land in the catch below.
            if (compareValues(typeofValue, compareOperation, value1, value2))
            {
                nextdataFlowElement = nextElementTrue;
            }
            else
            {
                nextdataFlowElement = nextElementFalse;
            }
        }
        catch (Exception ex)
        {
            // Any exception, such as a failed number parse, routes to the false successor and is
            // logged with the thread id.
            nextdataFlowElement = nextElementFalse;
            if (Logger.isLoggingEnabled())
            {
                Logger.log(this.getClass() + ":" + this.ParentThread.Id + ": Excetion in compareelment, next dataFlowElement was set to: " + this.nextdataFlowElement);
            }
        }
        if(isLogging()) Trace(";");

    }

/**
 * Parses the response ID, finds its container in the thread's response map and returns the value
 * found for the parameter described by Parameters[i_index]; it returns "" when no container exists
 * or the message reports zero parameters.
 */
private String getParameterValue(String s_responseID, String s_parameterID, int i_index) throws Exception
{
   long l_responseID = Long.parseLong(s_responseID);
   String strValue = "";
   ParameterInfo paramInfo = null;
   ParameterInfo parResponseTree;
   ParameterInfo parResponseItem = null;
   int nResponse = 0;
   int iParamCount = 0;
   ResponseMessageContainer responseContainer = null;
   paramInfo = Parameters[i_index];

   responseContainer = ParentThread.ThreadMemory.ResponseHashMap.get(new Long(l_responseID));
   if (responseContainer != null)
   {
       iParamCount = (int) responseContainer.getResponseMessage().getParamCount();
       parResponseTree = new ParameterInfo();
       parResponseTree.Id = (int) l_responseID;
       parResponseTree.nestedParameters = new ParameterInfo[iParamCount];
       // One tree slot is filled per reported parameter, and strValue keeps only the Value from
       // the last iteration.
       for (nResponse = 0; nResponse < iParamCount; nResponse++)
       {
           parResponseTree.nestedParameters[nResponse] = this.getResponseTree(paramInfo.Id, responseContainer.getResponseMessage(), paramInfo, 0, false);
           parResponseItem = getWantedValue(parResponseTree.nestedParameters[nResponse], paramInfo, false);
           strValue = parResponseItem.Value;
       }
       return strValue;
   }

   return strValue;
}


    /**
     * Type codes: 2 compares text, 0 or 14 compare as long, 1 as double, and 3 as double after
     * mapping "true" to 1 and "false" to 0 without regard to case; any other code yields false.
     * Parse errors propagate to the caller.
     */
    private boolean compareValues(int type, int compareOperation, String value1, String value2)
    {
        long l_value1;
        long l_value2;
        double d_value1;
        double d_value2;

        if(FunctionCheckForParameter == type)
        {
            return compareString(value1, value2, compareOperation);
        }
        else if (((type == FunctionCompareValues)) || (type == 14))
        {
            l_value1 = Long.parseLong(value1);
            l_value2 = Long.parseLong(value2);
            return compareLong(l_value1, l_value2, compareOperation);
        }
        else if (FunctionCheckForResponse == type)
        {
            d_value1 = Double.parseDouble(value1);
            d_value2 = Double.parseDouble(value2);
            return compareDouble(d_value1, d_value2, compareOperation);
        }
        else if (3 == type)
        {
            // Example: "TRUE" against "0.0" with the equal operation gives 1 versus 0, so the
            // result is false.
            if (value1.equalsIgnoreCase("false"))
            {
                d_value1 = 0;
            }
            else if (value1.equalsIgnoreCase("true"))
            {
                d_value1 = 1;
            }
            else
            {
                d_value1 = Double.parseDouble(value1);
            }
            if (value2.equalsIgnoreCase("false"))
            {
                d_value2 = 0;
            }
            else if (value2.equalsIgnoreCase("true"))
            {
                d_value2 = 1;
            }
            else
            {
                d_value2 = Double.parseDouble(value2);
            }
            return compareDouble(d_value1, d_value2, compareOperation);
        }
        else
        {
            return false;
        }

    }

    /**
     * Uses String.compareTo, which is case-sensitive and orders by UTF-16 code units, so "Z" sorts
     * before "a".
     */
    private boolean compareString(String arg1, String arg2, int operation)
    {
        if (operation == COMPARE_OPERATION_EQUAL)
        {
            return arg1.equals(arg2);
        }
        if (operation == COMPARE_OPERATION_UNEQUAL)
        {
            return !arg1.equals(arg2);
        }
        if (operation == COMPARE_OPERATION_GREATER)
        {
            if (arg1.compareTo(arg2) > 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_GREATER_EQUAL)
        {
            if (arg1.compareTo(arg2) >= 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_LESS)
        {
            if (arg1.compareTo(arg2) < 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_LESS_EQUAL)
        {
            if (arg1.compareTo(arg2) <= 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Plain numeric comparison for each operation code; unknown codes return false.
     */
    private boolean compareLong(long i_value1, long i_value2, int operation)
    {
        if (operation == COMPARE_OPERATION_EQUAL)
        {
            if (i_value1 == i_value2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_UNEQUAL)
        {
            if (i_value1 != i_value2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_LESS)
        {
            if (i_value1 < i_value2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_GREATER)
        {
            if (i_value1 > i_value2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_LESS_EQUAL)
        {
            if (i_value1 <= i_value2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_GREATER_EQUAL)
        {
            if (i_value1 >= i_value2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Follows Java double rules: a NaN operand makes every operation false except unequal, which
     * is true.
     */
    private boolean compareDouble(double d_value1, double d_value2, int operation)
    {
        if (operation == COMPARE_OPERATION_EQUAL)
        {
            if (d_value1 == d_value2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_UNEQUAL)
        {
            if (d_value1 != d_value2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_LESS)
        {
            if (d_value1 < d_value2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_GREATER)
        {
            if (d_value1 > d_value2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_LESS_EQUAL)
        {
            if (d_value1 <= d_value2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        if (operation == COMPARE_OPERATION_GREATER_EQUAL)
        {
            if (d_value1 >= d_value2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Holds whatever the last doAction run wrote.
     */
    public int getNextDataFlowElement()
    {
        return nextdataFlowElement;
    }

    protected void dispose()
    {
    }

    protected String getFunctionName()
    {
        return actioname;
    }
}
