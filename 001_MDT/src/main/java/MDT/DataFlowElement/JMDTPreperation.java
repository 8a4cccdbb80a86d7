/*
 * Evaluates a project formula over the element's variables and, for two of its three modes, writes
 * the result into parameter 3. onInit reads the next element index and the formula index, then
 * maps each parameter from index 4 on to a variable name; the operand type map is filled only for
 * function and statements mode. doAction then runs one of three paths chosen by functionType: a
 * numeric or string calculation, a function evaluation, or a statements block. Only the statements
 * mode cannot stop; for it, abort() sets a shared flag that is passed into the block's execution.
 */
package MDT.DataFlowElement;

import MDT.Helper.GUI.JMDTRef;
import MDT.Information.Formula.BreakException;
import MDT.Information.Formula.StatementsInfo;
import MDT.Information.Structure.ParameterInfo;
import MDT.Memory.GlobalMemory;
import MDT.Wrapper.JMDTAbstractParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * The Preparation Step.
 */
public final class JMDTPreperation extends JMDTAbstractDataFlowElement {
	
	/**
	 * Values of functionType: 1 calculation, 2 function, 3 statements.
	 */
	private static final int FunctionPerformCalculation = 1;
	private static final int FunctionPerformFunction = 2;
	private static final int FunctionStatements = 3;
	 
	/**
	 * Layout: 1 next element, 2 index into the project's formula array, 3 result target, and from
	 * 4 on one variable per parameter.
	 */
	private static final int ParameterIndexNextElement = 1;
	private static final int ParameterIndexFormulaID = 2;
	private static final int ParameterIndexSaveValue = 3;
	
	private static final int ParameterIndexVariableStart = 4;

	
	private String actionName;

	private int currentFormula;
	
	/**
	 * @see JMDTAbstractDataFlowElement#JMDTAbstractDataFlowElement(String)
	 */
	public JMDTPreperation()
	{
		super("Preparation");
	}	

	/**
	 * Both maps are keyed by variable name: one maps each name to its parameter wrapper and the
	 * other to its declared type. A repeated name keeps only the last parameter.
	 */
	private final HashMap<String, Integer> hashMapOperands = new HashMap<String, Integer>();
    private final HashMap<String, JMDTAbstractParameter> hashMap = new HashMap<String, JMDTAbstractParameter>();
	/**
	 * True when a string formula
	 */
    private boolean isStringFormula;
	/**
	 * Shared mutable flag given to StatementsInfo.Execute; abort() sets it to true so the running
	 * block can see the request.
	 */
	private final JMDTRef<Boolean> abort = new JMDTRef<Boolean>(false);
	
	/**
	 * @see MDT.DataFlowElement.JMDTAbstractDataFlowElement#canStop()
	 */
	@Override
	public boolean canStop()
	{
		// Statements blocks report that they cannot stop, so they are ended through the abort
		// flag; the other modes report true.
		switch (this.functionType) {
			case FunctionStatements :
				return false;
			default : 
				return true;
		}
	}

	/**
	 * @see MDT.DataFlowElement.JMDTAbstractDataFlowElement#abort()
	 */
	@Override
	public void abort()
	{
		// if the thread can stopped or not
		if (!canStop()) {
			// Only the statements mode gets the flag; for the other modes this method does
			// nothing.
			this.abort.Value = true;
		}		
	}
	
	/**
	 * @see MDT.DataFlowElement.JMDTAbstractDataFlowElement#doAction()
	 */
	@Override
	public void doAction(){
		init();
		switch (this.functionType) {
			case FunctionPerformCalculation :
			{
				performCalculation();
				break;
			}
			case FunctionPerformFunction :
			{
				performFunction();
				break;
			}
			case FunctionStatements :
			{	
				performStatements();
				break;
			}
		}		
	}
	
	/**
	 * @see MDT.DataFlowElement.JMDTAbstractDataFlowElement#onInit()
	 */
	@Override
	protected void onInit()
	{
		// Next element and formula index are read here once, so every mode uses the values taken
		// at init time.
		this.nextdataFlowElement = getLongValueByIndex(ParameterIndexNextElement);
		this.currentFormula = (int)getLongValueByIndex(ParameterIndexFormulaID);

		String name;
		JMDTAbstractParameter parameter;
		
		switch(this.functionType){
			case FunctionPerformCalculation : {
				for (int i = ParameterIndexVariableStart; i < this.Parameters.length; i++) {
					name = this.Parameters[i].Name;
					parameter = this.getParameterByIndex(i);
					hashMap.put(name, parameter);
					// One String-typed variable is enough to switch the whole calculation to
					// calculateString instead of numeric evaluation.
					if (this.Parameters[i].Type == ParameterInfo.Types.String)
						this.isStringFormula = true;
				}
				break;				
			}
			case FunctionPerformFunction : 
			{
				for (int i = ParameterIndexVariableStart; i < this.Parameters.length; i++) {
					name = this.Parameters[i].Name;
					parameter = this.getParameterByIndex(i);
					hashMap.put(name, parameter);
					this.hashMapOperands.put(name, this.Parameters[i].Type);
				}
				break;
			}
			case FunctionStatements : 
			{
				for (int i = ParameterIndexVariableStart; i < this.Parameters.length; i++) {
					// Statements mode keys variables by getKey() where the other modes use Name,
					// so the code block must refer to them by that key.
					name = this.Parameters[i].getKey();
					parameter = this.getParameterByIndex(i);
					hashMap.put(name, parameter);
					hashMapOperands.put(name, this.Parameters[i].Type);
				}
				break;
			}
		}	
	}

	/**
	 * Executes the statements block.
	 */
    private void performStatements()
    {
        // Variables are traced before and after execution so changes made by the block appear in
        // the log; entries with a null wrapper are skipped.
        if (this.isLogging()) {
            this.NewTrace();
            if (this.hashMap.size() > 0) {
                this.Trace("{ Variables (before): ");
                boolean isFirst = true;

                for (Map.Entry<String, JMDTAbstractParameter> e : hashMap.entrySet()) {
                    JMDTAbstractParameter current = e.getValue();
                    if (current != null) {
                        this.Trace(isFirst ? "" : ", ", e.getKey(), "=", current.getStringValue());
                        isFirst = false;
                    }
                }
                this.Trace(" }, ");
            }
        }

        this.actionName = "Statements";
        StringBuffer warningBuffer = new StringBuffer();
        // The trace buffer exists only while logging, so Execute receives null when logging is
        // off.
        StringBuffer traceBuffer = this.isLogging() ? new StringBuffer() : null;
        // The formula at this index must be a StatementsInfo; the cast happens outside the try, so
        // any other formula type is not caught below.
        StatementsInfo codeBlock = (StatementsInfo) GlobalMemory.MDTProjectInfo.FormulaInfo
            .FormulaInfoArray[this.currentFormula];

        try {
            // The block works directly on the mapped wrappers, so it reads and changes the
            // element's variables in place; nothing is saved to parameter 3 in this mode.
            codeBlock.Execute(this.hashMap, this.hashMapOperands, warningBuffer, traceBuffer, this.abort);
            if (this.isLogging())
                this.Trace(traceBuffer.toString());
        } catch (StatementsInfo.StatementsException e) {
            e.printStackTrace();
            this.actionName = "Error";
            if (this.isLogging())
                this.NewTrace(String.valueOf(e.getCause().getMessage()) + " [ StatementIndex=" + e.LastStatementsIndex
                        + ", Code={ " + e.LastStatementString + " } ] ");
        } catch (Exception e) {
            e.printStackTrace();
            this.actionName = "Unexpected Error";
            if (this.isLogging())
                this.NewTrace(e.toString());
        }

        if (this.isLogging()) {
            if (this.hashMap.size() > 0) {
                this.Trace(" { Variables (after): ");
                boolean isFirst = true;

                for (Map.Entry<String, JMDTAbstractParameter> e : hashMap.entrySet()) {
                    JMDTAbstractParameter current = e.getValue();
                    if (current != null) {
                        this.Trace(isFirst ? "" : ", ", e.getKey(), "=", current.getStringValue());
                        isFirst = false;
                    }
                }
                this.Trace(" } ");
            }
            if (warningBuffer.length() > 0)
                this.Trace(" { Warnings: ", warningBuffer.toString(), " } ");
        }
    }
	
	/**
	 * Calculate the specified formula.
	 */
	private void performFunction()
	{
		if (this.isLogging()) {
			this.NewTrace();
			if (this.hashMap.size() > 0) {
				this.Trace("{ Variables: ");
				boolean isFirst = true;

				for (Map.Entry<String, JMDTAbstractParameter> e : hashMap.entrySet()) {
					this.Trace(isFirst ? "" : ", ", e.getKey(), "=", e.getValue().getStringValue());
					isFirst = false;
				}
				this.Trace(" }, ");
			}			
		}
		actionName = "Function";
		try {
			StringBuffer strWarning = new StringBuffer();
			// The function gets the operand types too, and its string result is saved into
			// parameter 3.
			String strResult = GlobalMemory.MDTProjectInfo.FormulaInfo.FormulaInfoArray[this.currentFormula].evaluateFunction(this.hashMap, this.hashMapOperands, strWarning);
			parameterHelper.saveParameter(0, id, ParameterIndexSaveValue,  ParentThread, strResult, this.PageMemory);
			if (this.isLogging()) {
				if (strWarning.length() > 0)
					this.Trace(" Warnings: ", strWarning.toString());
				this.Trace("Result: ",Parameters[ParameterIndexSaveValue].Name,"=", strResult);
			}
		} catch (IllegalArgumentException ie) {
			this.actionName = "Error";
			if (this.isLogging())
				this.NewTrace(ie.getMessage());
			parameterHelper.saveParameter(0, id, ParameterIndexSaveValue,  ParentThread, "", this.PageMemory);
		} catch (BreakException be) {
		    be.printStackTrace();
			parameterHelper.saveParameter(0, id, ParameterIndexSaveValue,  ParentThread, "", this.PageMemory);
		}
	}
	
	private void performCalculation()
	{
		
		if (this.isLogging()) {
			this.NewTrace();
			if (this.hashMap.size() > 0) {
				this.Trace("{ Variables: ");
				boolean isFirst = true;

				for (Map.Entry<String, JMDTAbstractParameter> e : hashMap.entrySet()) {
					this.Trace(isFirst ? "" : ", ", e.getKey(), "=", e.getValue().getStringValue());
					isFirst = false;
				}
				this.Trace(" }, ");
			}			
		}
		 
		try{
			// The string or numeric path was fixed in onInit by isStringFormula.
			if (this.isStringFormula) {
				actionName = "String Operation";
				String strResult = GlobalMemory.MDTProjectInfo.FormulaInfo.FormulaInfoArray[this.currentFormula].calculateString(this.hashMap);
				parameterHelper.saveParameter(0, id, ParameterIndexSaveValue,  ParentThread, strResult, this.PageMemory);
				if (this.isLogging())
					this.Trace("Result: ", Parameters[ParameterIndexSaveValue].Name, ": ", String.valueOf(strResult));
			} else {
				// if the formula is a calculation formula
				actionName = "Calculation";
				double d_result = GlobalMemory.MDTProjectInfo.FormulaInfo.FormulaInfoArray[this.currentFormula].evaluateCalculation(this.hashMap);
				// save the result
				parameterHelper.saveParameter(0, id, ParameterIndexSaveValue, ParentThread, String.valueOf(d_result),  this.PageMemory);
				if (this.isLogging()) 
					this.Trace("Result: ", Parameters[ParameterIndexSaveValue].Name, "=", String.valueOf(d_result));
			}
		} catch (BreakException be) {

		}
	}


	/**
	 * @see MDT.DataFlowElement.JMDTAbstractDataFlowElement#getNextDataFlowElement()
	 */
	@Override
	public int getNextDataFlowElement()
	{
		return nextdataFlowElement;
	}

	/**
	 * @see MDT.DataFlowElement.JMDTAbstractDataFlowElement#dispose()
	 */
	@Override
	protected void dispose()
	{}

	/**
	 * @see MDT.DataFlowElement.JMDTAbstractDataFlowElement#getFunctionName()
	 */
	@Override
	protected String getFunctionName() {
		return this.actionName;
	 }
}
