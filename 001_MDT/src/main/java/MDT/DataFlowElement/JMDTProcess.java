package MDT.DataFlowElement;

import MDT.Communication.Messages.ServiceCountMessage;
import MDT.Communication.Messages.ServiceMessage;
import MDT.GUI.ComponentPrinter;
import MDT.GUI.JMDTAbstractGuiElement;
import MDT.Information.Structure.ParameterInfo;
import MDT.Memory.GlobalMemory;

/**
 * 
 * This class represents a Process Element.
 *
 */
public final class JMDTProcess extends JMDTAbstractDataFlowElement {

	/** Function Type Value from XML/Serialized For Hiding an GUI-Element */
	private static final int FunctionHideControls = 0;
	/** Function Type Value from XML/Serialized For Showing an GUI-Element */
	private static final int FunctionShowControls = 1;
	/** Function Type Value from XML/Serialized For Sending an Service Message */
	private static final int FunctionSendStandardService = 2;
	/** Function Type Value from XML/Serialized For Disabling a Page */
	private static final int FunctionDisablePage = 3;
	/** Function Type Value from XML/Serialized For Enabling a Page */
	private static final int FunctionEnablePage = 4;
	/** Function Type Value from XML/Serialized For Printing GUI-Elements */
	private static final int FunctionPrintControls = 7;
	/** Function Type Value from XML/Serialized For Disabling GUI-Elements*/
	private static final int FunctionDisableControls = 8;
	/** Function Type Value from XML/Serialized For Enabling GUI-Elements*/
	private static final int FunctionEnableControls = 9;
	/** Function Type Value from XML/Serialized For Sending a Time Measurement Message */
	private static final int FunctionSendTimeMeasurementMessage = 10;
	/** Function Type Value from XML/Serialized For Placing the Focus to an specific Gui-Element*/
	private static final int FunctionFocusControl = 11;
	/** Function Type Value from XML/Serialized For Removing a Page From The Menu*/
	private static final int FunctionRemovePageMenu = 12;
	/** Function Type Value from XML/Serialized For Adding a Page To The Menu*/
	private static final int FunctionAddPageMenu = 13;

	/**
	 * 
	 * Number of Element of the XML/Serialized File In Which the Next Element Was Stored.
	 */
	private static final int PARAM_NEXTELEMENT = 1;
	/**
	 * 
	 * Number of Element of the XML/Serialized File Where the GUI-Elements to Hide Begin.
	 */
	private static final int PARAM_HG_GUIELEMENT = 2;
	/**
	 * 
	 * Number of Element of the XML/Serialized File Where the GUI-Elements to Show Begin.
	 * Note: The Second Value in the Saved File at position 1 is the Next Element.
	 */
	private static final int PARAM_SG_GUIELEMENT = 2;
	/**
	 * 
	 * Number of Element of the XML/Serialized File Where the Page Definitions Begin.
	 * Note: The Second Value at position 1 is the Next Element.
	 */
	private static final int PARAM_HP_HIDE_PAGE = 2;
	/**
	 * 
	 * Number of Element of the XML/Serialized File In Which the Number Of Services Was Stored.
	 * Note: The Second Value at position 1 is the Next Element.
	 */
	private static final int PARAM_SS_COUNTOFSERVICES = 2;
	/**
	 * 
	 * Number of Element of the XML/Serialized File In Which the Package Size Was Stored.
	 * Note: The Second Value at position 1 is the Next Element.
	 */
	private static final int PARAM_TM_PACKETSIZE = 2;
	/**
	 * 
	 * Number of Element of the XML/Serialized File Where the Service Definition Begins.
	 * Note: The Second Value at position 1 is the Next Element.
	 */
	private static final int PARAM_SS_SERVICE_BEGINN = 3;
	/**
	 * 
	 * Number of Element of the XML/Serialized File In Which the Number Repetition Packet Rate Was Defined.
	 * Note: The Second Value at position 1 is the Next Element.
	 */
	private static final int PARAM_TM_REPEATRATE = 3;

	/**
	 * 
	 * The Current Selected Controls for Action
	 */
	JMDTAbstractGuiElement[] selectedControls;

	/**
	 * Actioname for Logging
	 */
	private String actionname;

	public JMDTProcess() {
		super("Process");
	}

	@Override
	protected String getFunctionName() {
		return actionname;
	}

	/**
	 * 
	 * Excutes the action of the DataFlowElement
	 */
	@Override
	public synchronized void doAction() {

		// Runs before the switch on every call, since the switch and the helpers below read
		// functionType, Parameters and the next element.
		init();

		// Function types 5 and 6 have no case and fall to the empty default, so they do nothing
		// here.
		switch (functionType) {
			case FunctionHideControls :
				hideGuiElement();
				break;
			case FunctionShowControls :
				showGuiElement();
				break;
			case FunctionSendStandardService :
				sendStandardService();
				break;
			case FunctionDisablePage :
				// With false a page is only disabled; FunctionRemovePageMenu passes true to hide
				// it as well.
				disablePage(false);
				break;
			case FunctionEnablePage :
				enablePage(false);
				break;
			case FunctionPrintControls :
				printGuiElements();
				break;
			case FunctionDisableControls :
				// getSelectedControls is cached, so every run acts on the controls resolved the
				// first time.
				for (JMDTAbstractGuiElement control: getSelectedControls()) {
					control.setEnabled(false);
					control.revalidate();
					control.repaint();
				}
				break;

			case FunctionEnableControls :
				for (JMDTAbstractGuiElement control: getSelectedControls()) {
					control.setEnabled(true);
					control.revalidate();
					control.repaint();
				}
				break;
			case FunctionSendTimeMeasurementMessage :
				sendTimeMeasurement();
				break;

			case FunctionFocusControl :
				JMDTAbstractGuiElement[] items = getSelectedControls();

				// Only the first selected control gets the focus; an empty selection is skipped
				// without error.
				if (items.length != 0) {
					JMDTAbstractGuiElement item = items[0];
					item.focus();
				}
				break;

			case FunctionRemovePageMenu :
				disablePage(true);
				break;
			case FunctionAddPageMenu :
				enablePage(true);
				break;
			default :

		}
	}

	/**
	 * 
	 * Initialize the Next Element and the Actionname for Log
	 */
	@Override
	protected void onInit() {
		// FunctionSendStandardService has no case here; its actionname is set in
		// sendStandardService from the flags of the last service, and stays unchanged if no flag
		// bit matches.
		nextdataFlowElement = getLongValueByIndex(PARAM_NEXTELEMENT);
		switch (functionType) {
			case FunctionHideControls :
				actionname = "Hide Control";
				break;
			case FunctionShowControls :
				actionname = "Show Control";
				break;
			case FunctionDisablePage :
				actionname = "Disable Page";
				break;
			case FunctionEnablePage :
				actionname = "Enable Page";
				break;
			case FunctionPrintControls :
				actionname = "Print Controls";
				break;
			case FunctionDisableControls :
				actionname = "Disable Controls";
				break;
			case FunctionEnableControls :
				actionname = "Enable Controls";
				break;
			case FunctionSendTimeMeasurementMessage :
				actionname = "Time Measurement";
				break;
			case FunctionFocusControl :
				actionname = "Focus Control";
				break;
			case FunctionRemovePageMenu :
				actionname="Hide Page";
				break;
			case FunctionAddPageMenu :
				actionname="Show Page";
				break;
			default :
		}
	}

	/**
	 * @param collapse - if true the page would be hidden in the tree
	 * 
	 * 
	 * Disables the pages given in the parameters and recreates the menu.
	 */
	private void disablePage(boolean collapse) {

		if (isLogging())
			NewTrace("");

		// Every parameter from index 2 to the end is one page ID; the ID is also used as an index
		// into PageInfoArray when tracing.
		for (int i = PARAM_HP_HIDE_PAGE; i < Parameters.length; i++) {
			int i_page = (int) parameterHelper.getLongParameter(Parameters, ParentThread, i, PageMemory);
			for (int p = 0; p < GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray.length ; p++)
			{
				// Every structure element with this ID is changed, not just the first match.
				if (GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray[p].ID == i_page)
				{
					if (isLogging())
						Trace("Page: ", GlobalMemory.MDTProjectInfo.PageInfoArray[i_page].Description);

					GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray[p].IsEnabled = false;
					if (collapse)
					{
						// Disabling never clears IsVisible unless collapse is set, so a plain
						// disable leaves the page in the tree.
						GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray[p].IsVisible = false;
					}
				}

			}

			// The menu is rebuilt once per page ID, after that page's structure entries are
			// updated.
			GlobalMemory.Applet.recreateMenu(true);

			if (Logger.isLoggingEnabled())
				Logger.log(getClass() + ":" + ParentThread.Id + (collapse ? ": Hide Page " : ": Disable Page ") + i_page);
		}

	}

	/**
	 * @param expand - if true the page would be viewed in the tree
	 * 
	 * 
	 * Enables the pages given in the parameters and recreates the menu.
	 */
	private void enablePage(boolean expand) {

		if (isLogging())
			NewTrace("");

		// Same parameter layout as disablePage: page IDs from index 2 to the end.
		for (int i = PARAM_HP_HIDE_PAGE; i < Parameters.length; i++) {
			int i_page = (int) parameterHelper.getLongParameter(Parameters, ParentThread, i, PageMemory);
			for (int p = 0; p < GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray.length ; p++)
			{
				if (GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray[p].ID == i_page)
				{
					if (isLogging())
						Trace("Page. ", GlobalMemory.MDTProjectInfo.PageInfoArray[i_page].Description);

					GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray[p].IsEnabled = true;
					// Enabling with expand false leaves IsVisible as it was, so a page hidden by
					// FunctionRemovePageMenu stays hidden.
					if (expand)
						GlobalMemory.MDTProjectInfo.ProjectStructureInfo.structureElementInfoArray[p].IsVisible = true;
				}
			}

			GlobalMemory.Applet.recreateMenu(true);

			if (Logger.isLoggingEnabled())
				Logger.log(getClass() + ":" + ParentThread.Id + (expand ? ": Show Page " : ": Enable Page ") + i_page);
		}
			

	}

	/**
	 * 
	 * Sends a TimeMeasurementMessage
	 */
	private void sendTimeMeasurement() {
		// Packet size is read from index 2 and repeat rate from index 3; both are narrowed from
		// long to int.
		communicationThread.fn_sendTimeMeasurementMessage(
				(int) parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_TM_PACKETSIZE, PageMemory),
				(int) parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_TM_REPEATRATE, PageMemory));
	}

	/**
	 * 
	 * Sends a Standard ServiceMessage
	 */
	private void sendStandardService() {

		// Layout: index 2 holds the service count and services start at 3. Each service is ID,
		// flags, response count, time interval, parameter count, then one (int, string) pair per
		// parameter.
		int numberOfServices = (int) parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_SS_COUNTOFSERVICES, PageMemory);

		ServiceMessage[] serviceMessageArray = new ServiceMessage[numberOfServices];
		ServiceCountMessage serviceCountMessage = new ServiceCountMessage(numberOfServices);
		ServiceMessage stdMessage;

		// Declared outside the loop, so after the loop it holds only the last service's flags,
		// which alone choose how the whole batch is sent. With zero services it stays 0 and
		// nothing is sent.
		long flags = 0;

		int offsetForService = 0;

		if (isLogging())
			NewTrace("");

		for (int i = 0; i < numberOfServices; i++) {

			long serviceID = parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_SS_SERVICE_BEGINN + offsetForService, PageMemory);
			flags = parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_SS_SERVICE_BEGINN + offsetForService + 1, PageMemory);
			long responseCount = parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_SS_SERVICE_BEGINN + offsetForService + 2, PageMemory);
			long timeInterval = parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_SS_SERVICE_BEGINN + offsetForService + 3, PageMemory);
			int parameterCount = (int) parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_SS_SERVICE_BEGINN + offsetForService + 4, PageMemory);

			if (isLogging())
				Trace("Service: ", Parameters[PARAM_SS_SERVICE_BEGINN + offsetForService].Name);

			String[] paramValueArray = new String[parameterCount];
			long[] intValueArray = new long[parameterCount];

			for (int paramIndex = 0; paramIndex < parameterCount; paramIndex++) {

				if (isLogging()) {
					Trace(" ,");
				}
				// Pair k of a service sits at base + 5 + 2k (int value) and base + 6 + 2k (string
				// value).
				intValueArray[paramIndex] = (long) parameterHelper.getLongParameter(Parameters, ParentThread, paramIndex * 2 + offsetForService + PARAM_SS_SERVICE_BEGINN + 5, PageMemory);
				if (isLogging())
					Trace(Parameters[paramIndex * 2 + offsetForService + PARAM_SS_SERVICE_BEGINN + 5].Name, ": ");
				paramValueArray[paramIndex] = (String) parameterHelper.getAbstractParameter(Parameters, ParentThread, paramIndex * 2 + offsetForService + PARAM_SS_SERVICE_BEGINN + 6, PageMemory).getStringValue();
				if (isLogging())
					Trace(Parameters[paramIndex * 2 + offsetForService + PARAM_SS_SERVICE_BEGINN + 6].Name, "=", parameterHelper.getAbstractParameter(Parameters, ParentThread, paramIndex * 2 + offsetForService + PARAM_SS_SERVICE_BEGINN + 6, PageMemory).getStringValue());
			}

			// The last constructor argument is the length of the first parameter string, or 0 when
			// there are no parameters.
			if (parameterCount == 0) {
				stdMessage = new ServiceMessage(serviceID, flags, responseCount, timeInterval, parameterCount, 0);
			} else
				stdMessage = new ServiceMessage(serviceID, flags, responseCount, timeInterval, parameterCount, paramValueArray[0].length());

			for (int paramIndex = 0; paramIndex < parameterCount; paramIndex++) {
				// Each parameter carries the length of the next parameter's string; the last one
				// carries 0.
				if ((paramIndex + 1) < parameterCount)
					stdMessage.addParameter(intValueArray[paramIndex], paramValueArray[paramIndex], paramValueArray[paramIndex + 1].length());
				else
					stdMessage.addParameter(intValueArray[paramIndex], paramValueArray[paramIndex], 0);
			}
			serviceMessageArray[i] = stdMessage;

			// Advance by the 5 header fields plus 2 per parameter. Example: a first service with 2
			// parameters uses indices 3..11, so the next one starts at 3 + 9 = 12.
			offsetForService += 3 + 2 + 2 * parameterCount;
		}

		/** Send the messages */

		if (((flags & 0x8) == 0x8)) {

			// The flag checks are not exclusive: each set bit sends the batch again, and
			// actionname ends as the last match. 0x8 and 0x80 send without waiting; 0x4 and 0x10
			// wait for a response.
			actionname = "Send service";

			communicationThread.fn_sendServiceMessageWithoutWaiting(serviceCountMessage, serviceMessageArray);

		} // End If
		if (((flags & 0x4) == 0x4)) {

			actionname = "Send service and wait for response";

			communicationThread.fn_sendServiceMessageWaitingForResponse(serviceCountMessage, serviceMessageArray);

		} // End If
		if (((flags & 0x10) == 0x10)) {

			actionname = "Get response";

			communicationThread.fn_sendServiceMessageWaitingForResponse(serviceCountMessage, serviceMessageArray);

		} // End If
		if (((flags & 0x80) == 0x80)) {

			actionname = "Abort service message";

			communicationThread.fn_sendServiceMessageWithoutWaiting(serviceCountMessage, serviceMessageArray);

		} // End If

	}

	/**
	 * 
	 * Hides the selected GUI-Element
	 */

	private void hideGuiElement() {
		
		int elementIndex;

		if (isLogging())
			NewTrace("GUI Elements: ");

		// Every parameter from index 2 to the end is one GUI element index into the page memory.
		for (int i = PARAM_HG_GUIELEMENT; i < Parameters.length; i++) {
			elementIndex = (int) getLongValueByIndex(i);  
			JMDTAbstractGuiElement control=getControlFromPageMemory(elementIndex);
			if (control.isVisible())
				control.setVisible(false);

			if (isLogging()) {
				// The element index also indexes GuiElementInfoArray, so both arrays must share
				// the same ordering.
				Trace(PageMemory.PageInfo.GuiInfo.GuiElementInfoArray[elementIndex].Description);

				// The comma is left out after the last parameter, so the trace reads "a,b,c;".
				if (i != (Parameters.length - 1))
					Trace(",");
			}
			if (Logger.isLoggingEnabled())
				Logger.log(getClass() + ":" + ParentThread.Id + ": Hide the gui element with id: " + elementIndex);
		}

		if (isLogging())
			Trace(";");
	}

	private void printGuiElements() {

		if (isLogging())
			NewTrace("Controls: ");

		// Print settings are read by key rather than by position, unlike the other functions.
		String title = (String) getStringValueByKey(MdtKeys.Title);
		String desc = getStringValueByKey(MdtKeys.Description);
		String bottomLeft = getStringValueByKey(MdtKeys.BottomLeftText);
		String bottomRight = getStringValueByKey(MdtKeys.BottomRightText);
		boolean insertDate = getBoolValueByKey(MdtKeys.InsertCurrentDate);

		JMDTAbstractGuiElement[] components = getSelectedControls();
		
		if (isLogging())
		{
			boolean first=true;
			for (JMDTAbstractGuiElement control : components) {
				Trace(((first)?"":", "),control.getName());
				first = false;
			}
			
		}

		ComponentPrinter p = new ComponentPrinter(components, getOwnerFrame(), title, desc, bottomLeft, bottomRight, insertDate
		);
		p.print();

	}

	/** @return an array of the selected controls  **/
	public JMDTAbstractGuiElement[] getSelectedControls() {
		//shold we recalculate this every time?? 
		if (selectedControls != null)
			return selectedControls;

		// Built once from the nested parameters of SelectedControls, one control each; later calls
		// return the same array instance. No nested parameters gives an empty array.
		ParameterInfo controlsParam = getParameterInfoByKey(MdtKeys.SelectedControls);
		selectedControls = new JMDTAbstractGuiElement[controlsParam.nestedParameters.length];
		for (int i = 0; i < controlsParam.nestedParameters.length; i++) {
			selectedControls[i] = getControlByInfo(controlsParam.nestedParameters[i]);
		}
		return selectedControls;
	}

	
	/**
	 * 
	 * Makes a GUI-Element Visible
	 */
	private void showGuiElement() {

		int guiElementIndex;
		if (isLogging())
			NewTrace("GUI Elements: ");

		for (int i = PARAM_SG_GUIELEMENT; i < Parameters.length; i++) {
			// Reads the index through parameterHelper and indexes PageMemory.GuiElementArray
			// directly, so the index must be within that array.
			guiElementIndex = (int) parameterHelper.getLongParameter(Parameters, ParentThread, i, PageMemory);
			// Visible setzen
			if (!PageMemory.GuiElementArray[guiElementIndex].isVisible())
				PageMemory.GuiElementArray[guiElementIndex].setVisible(true);

			if (isLogging()) {
				Trace(PageMemory.PageInfo.GuiInfo.GuiElementInfoArray[guiElementIndex].Description);

				if (i != (Parameters.length - 1))
					Trace(",");
			}
			if (Logger.isLoggingEnabled())
				Logger.log(getClass() + ":" + ParentThread.Id + ": Showing Control with id: " + guiElementIndex);
		}

		if (isLogging())
			Trace(";");

	}

	@Override
	public int getNextDataFlowElement() {
		// Value loaded from PARAM_NEXTELEMENT in onInit.
		return nextdataFlowElement;
	}

	@Override
	protected void dispose() {

	}

}
