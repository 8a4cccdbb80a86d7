package MDT.DataFlowElement;

import MDT.Memory.GlobalMemory;
import MDT.Thread.SwitchPageThread;

/**
 * This class represents a connector. It is used to switch to another page.
 *
 */
public final class JMDTConnector extends JMDTAbstractDataFlowElement {

	/**
	 * Function code read from parameter 0. Other codes make doAction do nothing.
	 */
	private static final int FunctionChangePage = 0;
	private static final int ParamIndexNextPage = 1;

	

	/**
	 * Constructor of the connector-class
	 */
	public JMDTConnector() {
		super("Connector");
	}
	/**
	 * Method to execute the function selected by one of its parameters
	 */
	public void doAction() {
		this.init();
		
		switch (this.functionType) {
		case FunctionChangePage:
			ChangeSelectedPage();
			break;
		}
	}

	/**
	 * Method to set the Page with the index of one of its parameters
	 */
	private void ChangeSelectedPage() {

		int nextPage = -1;

		// Parameter 1 is either a page index or a page description.
		String pageName = this.getStringValueByIndex(ParamIndexNextPage);

		try {
			// A numeric value is used as the page index as it is.
			nextPage = Integer.parseInt(pageName);
		} catch (NumberFormatException nfe) {
			// search for the page with the corresponding name
			boolean bFlag = true;

			// The name is passed through loadStringOrPlaceholder before it is compared. The first
			// page whose Description equals it wins.
			pageName = parameterHelper.loadStringOrPlaceholder(pageName);

			for (int i = 0; i < GlobalMemory.MDTProjectInfo.PageInfoArray.length; ++i) {
				if (pageName.equals(GlobalMemory.MDTProjectInfo.PageInfoArray[i].Description)) {
					bFlag = false;
					nextPage = i;
					break;
				}
			}

			// An unknown name leaves NextPage unchanged and starts no page switch.
			if (bFlag) {
				// no page with the given name was found
				// cancel the working process
				return;
			}
		}
		
		// The trace is written only for an index inside PageInfoArray.
		if(this.isLogging() && nextPage>-1 && nextPage<GlobalMemory.MDTProjectInfo.PageInfoArray.length) {
			NewTrace("Page: ", GlobalMemory.MDTProjectInfo.PageInfoArray[nextPage].Description,";");
		}

		// Set before the switch thread is started.
		GlobalMemory.NextPage = nextPage;

		Thread SwitchPageThread = new SwitchPageThread();
		SwitchPageThread.start();

		if(Logger.isLoggingEnabled()) {
			Logger.log(this.getClass() + ":"+this.ParentThread.Id+": Page was set to:" + nextPage);
		}
	}

	/**
	 * A connector never chains to another element on this page.
	 */
	public int getNextDataFlowElement() {
		return -1;
	}

	protected void dispose() {
	}

	protected String getFunctionName() {
		// Null for any other function code, logged as an empty function name.
		return functionType == FunctionChangePage ? "Change Page" : null;
	}
}
