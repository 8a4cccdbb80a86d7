package MDT.DataFlowElement;

import MDT.Communication.CommunicationChannel;
import MDT.Communication.Messages.DataMessage;
import MDT.Communication.Messages.DataMessageContainer;
import MDT.Communication.Messages.ResponseMessage;
import MDT.Communication.Messages.ResponseMessageContainer;
import MDT.GUI.JMDTAbstractGuiElement;
import MDT.Helper.GUI.RuntimeJFrame;
import MDT.Helper.ParameterHelper;
import MDT.Information.Structure.ParameterInfo;
import MDT.Logging.MDTLogger;
import MDT.MainProgram;
import MDT.Memory.DialogMemory;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.Thread.MDTThread;
import MDT.Wrapper.JMDTAbstractParameter;

import java.util.Calendar;

/**
 * Base Class for MDT Data Flow Elements
 * 
 */
public abstract class JMDTAbstractDataFlowElement {
	protected static final MDTLogger Logger = MDTLogger.getInstance();

	protected static final ParameterHelper parameterHelper = ParameterHelper.getInstance();

	/**
	 * Holds the PageMemory of the Page, this Data Flow Element was created on
	 */
	protected PageMemory PageMemory;

	/**
	 * Holds all the Parameters for this Data Flow Element
	 */
	protected ParameterInfo[] Parameters;

	/**
	 * Holds the Thread, this Data Flow Element was created in
	 */
	protected MDTThread ParentThread;

	/**
	 * Holds the DataFlowElement that should be executed after this one
	 */
	protected int nextdataFlowElement;

	/**
	 * Holds the type of component to inflate the right GUI-element
	 */
	protected static final int TypeOfComponent = 0;

	/**
	 * Holds the element name of this component
	 */
	private final String ElementName;

	/**
	 * Holds the internal function executed for this Data Flow Element
	 */
	protected int functionType;

	/**
	 * Holds the communication channel to a parameter thread
	 */
	protected CommunicationChannel communicationThread;

	/**
	 * Holds the parameter index for the function type
	 */
	protected static final int ParameterIndexFunction = 0;

	/**
	 * Holds the ID of this data flow element, that is unique over all
	 */
	protected int id = -1;

	/**
	 * Not valid in this version
	 */
	protected static final int NOT_VALID_IN_THIS_VERSION = -1;

	private boolean isInitialized;
	private boolean isLoggingChecked;
	private boolean isLoggingEnabled;
	private StringBuilder traceBuilder = new StringBuilder();

	/**
	 * Holds the version of this data flow element
	 */
	private int version = -1;

	/**
	 * Constructor
	 * 
	 * @param elementName
	 *            The Name of the Element
	 */
	public JMDTAbstractDataFlowElement(String elementName) {
		// A null name becomes "DataFlowElement", so the log entry never starts with "null: ".
		this.ElementName = elementName == null ? "DataFlowElement" : elementName;
	}

	/**
	 * Main function for doing work
	 */
	public abstract void doAction();

	/**
	 * Disposes all manual resources. Use dispose() to free all allocated resources.
	 */
	protected abstract void dispose();

	/**
	 * clearElement() clears all Dataflow element properties, so objects that
	 * reference on this Dataflowelement could be cleared also. So o Dataflowelement
	 * keeps a reference to a clearing object, so no recursive references could be
	 * build.
	 * 
	 */
	public final void clearElement() {
		this.Parameters = null;
		this.ParentThread = null;
		this.Parameters = null;
		this.communicationThread = null;
		this.PageMemory = null;

		// Runs after the references are cleared, so a dispose() implementation cannot use
		// Parameters, ParentThread, communicationThread or PageMemory.
		this.dispose();
	}

	/**
	 * indicates, if this data flow element can be stopped safely, even if it
	 * currently runs
	 */
	public boolean canStop() {
		return true;
	}

	/**
	 * aborts running actions
	 */
	public void abort() {
	}

	/**
	 * Gets a String, that is suitable for logging.
	 * 
	 * @return The Generated String for the Log Entry
	 */
	public final String getLogString() {
		// The rest of this method works on this one reference. ParentThread and id must already be
		// set, because id indexes DataFlowElementInfoArray.
		PageMemory currentPageMemory = this.PageMemory;

		// Callers get null, not an empty string, when this element does not log.
		if (!isLogging()) {
			return null;
		}

		// Milliseconds since MainProgram.StartTime, not wall-clock time.
		long timeStamp = Calendar.getInstance().getTimeInMillis() - MainProgram.StartTime;
		String elementDescription = currentPageMemory.PageInfo.ThreadInfoArray[this.ParentThread.Id].DataFlowElementInfoArray[this.id].Description;
		String threadDescription = currentPageMemory.PageInfo.ThreadInfoArray[this.ParentThread.Id].Description;
		String pageDescription = currentPageMemory.PageInfo.Description;

		String functionName = this.getFunctionName();

		pageDescription = pageDescription == null ? String.valueOf(currentPageMemory.PageInfo.Id) : pageDescription;
		// Fields are separated by ';', so the separator is stripped from every field to keep the
		// column count fixed.
		pageDescription = pageDescription.replaceAll(";", "");

		threadDescription = threadDescription == null ? String.valueOf(this.ParentThread.Id) : threadDescription;
		threadDescription = threadDescription.replaceAll(";", "");

		// Without a description the simple class name is used. For example, "class
		// MDT.DataFlowElement.JMDTConnector" becomes "Connector: JMDTConnector".
		elementDescription = this.ElementName + ": "
				+ (elementDescription == null ? this.getClass().toString().substring(this.getClass().toString().lastIndexOf('.') + 1) : elementDescription);
		elementDescription = elementDescription.replaceAll(";", "");

		functionName = functionName == null ? "" : functionName;
		functionName = functionName.replaceAll(";", "");

		StringBuilder result = new StringBuilder();

		// Example entry: "1534ms ;Main;Worker;Connector: Start;Change Page;".
		result.append(String.valueOf(timeStamp) + "ms " + ";" + pageDescription + ";" + threadDescription + ";" + elementDescription + ";" + functionName + ";");

		// The trace is appended only above TraceLevel 1. Leading ';' are dropped and a trailing
		// one is added if missing, so "Page: Main" is appended as "Page: Main;".
		if (GlobalMemory.TraceLevel > 1) {

			// Read Trace
			String trace = this.getTraceString();
			if (trace != null) {
				trace = trace.trim();

				while (trace.startsWith(";"))
					trace = trace.substring(1);

				result.append(trace);
				result.append(trace.endsWith(";") ? "" : ";");
			}
		}

		return result.toString();
	}

	/**
	 * Gets a unique index, that indicates the next Data Flow Element that should be
	 * executed
	 * 
	 * @return Returns the Index of the next Data Flow Element on this page (-1 for
	 *         no next Data Flow Element)
	 */
	public abstract int getNextDataFlowElement();

	/**
	 * Gets the name of the function.
	 * 
	 * @return The name of the function.
	 */
	protected abstract String getFunctionName();

	/**
	 * Gets the Frame that owns this Data Flow Element. It will return the MainFrame
	 * in case, that the page is not a dialog.
	 * 
	 * @return The Frame that control this Data Flow Element
	 */
	public final RuntimeJFrame getOwnerFrame() {
		// The exact class is compared, so a subclass of DialogMemory falls through to the main
		// frame. Dialog frames are looked up by the page's DUID.
		return (this.PageMemory.getClass() == DialogMemory.class) ? GlobalMemory.DialogList.get(((DialogMemory) this.PageMemory).getDUID()) : GlobalMemory.Applet.mainJFrame;
	}

	/**
	 * Method to set the connection to a parameter thread
	 * 
	 * @param communication
	 *            the CommunicationChannel that should be used
	 */
	public final void setCommunication(CommunicationChannel communication) {
		this.communicationThread = communication;
	}

	/**
	 * Sets the ID of this Data Flow Element
	 * 
	 * @param id
	 *            The ID of this Data Flow Element
	 */
	public final void setID(int id) {
		this.id = id;
	}

	/**
	 * Sets the Parameters that are stored in this Element
	 * 
	 * @param parameterArray
	 *            The parameter array, that should be set as new Parameters for
	 *            this Data Flow Element
	 */
	public final void setParameter(ParameterInfo[] parameterArray) {
		this.Parameters = parameterArray;
	}

	/**
	 * Sets the Thread that is responsible for the Element
	 * 
	 * @param thread
	 *            The new Parent Thread
	 */
	public final void setParentThread(MDTThread thread) {
		this.ParentThread = thread;
		// The page memory always follows the thread, so thread must not be null.
		this.PageMemory = thread.connectedPageMemory;
	}

	/**
	 * @return Returns the version for this data flow element
	 */
	public final int getVersion() {
		return this.version;
	}

	/**
	 * Sets the used version
	 * 
	 * @param version
	 *            The version for this data flow element
	 */
	public final void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Method to get the control from the PageMemory by index(number)
	 * 
	 * @param GuiIndex
	 *            index of the Gui element in the pageMemory
	 * @return JMDTAbstractGuiElement at the given index
	 */
	protected final JMDTAbstractGuiElement getControlFromPageMemory(int GuiIndex) {
		// There is no bounds check. The index comes straight from a parameter value.
		return this.PageMemory.GuiElementArray[GuiIndex];
	}

	/**
	 * Method to get the Gui elements from its key
	 * 
	 * @param key
	 *            of the control
	 * @return JMDTAbstractGuiElement with the given key
	 */
	protected final JMDTAbstractGuiElement getControlByKey(String key) {

		// search for the index of the parameter
		ParameterInfo requestedParameterInfo = this.getParameterInfoByKey(key);

		return this.getControlByInfo(requestedParameterInfo);
	}

	/**
	 * Method to get the controls based on its parameter info
	 * 
	 * @param paramInfo
	 *            ParameterInfo of the control
	 * @return JMDTAbstractGuiElement of the control
	 */
	protected final JMDTAbstractGuiElement getControlByInfo(ParameterInfo paramInfo) {
		// The parameter's long value is narrowed to int to be used as an index into
		// GuiElementArray.
		int indexGuiParameter = (int) parameterHelper.getParameter(this.ParentThread, this.PageMemory, paramInfo).getLongValue();
		return this.getControlFromPageMemory(indexGuiParameter);
	}

	/**
	 * Method to get the control by the index of the parameter
	 * 
	 * @param parameterIndex
	 * @return controlIndex linked to the given parameterIndex
	 */
	protected final JMDTAbstractGuiElement getControlByIndex(int parameterIndex) {
		int indexGuiParameter = getLongValueByIndex(parameterIndex);
		return this.getControlFromPageMemory(indexGuiParameter);
	}

	/**
	 * Method to return a nested Index Control
	 * 
	 * @param index
	 *            of the parameter to return
	 * @param parameterInfo
	 *            from which the nested parameter should be taken
	 * @return control out of the nested parameters
	 */
	protected final JMDTAbstractGuiElement getNestedControlByIndex(int index, ParameterInfo parameterInfo) {
		int GuiIndex = getNestedLongValueByIndex(index, parameterInfo);
		return getControlFromPageMemory(GuiIndex);
	}

	/**
	 * Returns Boolean parameter by using its Index in the parameterList of this
	 * Data flow element
	 * 
	 * @param index
	 *            of the parameter
	 * @return Value of the parameter
	 */
	protected final boolean getBoolValueByIndex(int index) {
		return parameterHelper.getBooleanParameter(this.Parameters, this.ParentThread, index, this.PageMemory);
	}

	/**
	 * Returns Boolean parameter by using its key
	 * 
	 * @param key
	 *            of the parameter
	 * @return Value of the parameter
	 */
	protected final boolean getBoolValueByKey(String key) {
		return getParameterByKey(key).getBooleanValue();
	}

	/**
	 * Returns Double parameter by using its key
	 * 
	 * @param key
	 * @return Value of the parameter
	 */
	protected final double getDoubleValueByKey(String key) {
		return getParameterByKey(key).getDoubleValue();
	}

	/**
	 * Returns Long parameter by using its Index in the parameterList of this Data
	 * flow element
	 * 
	 * @param index
	 *            of the parameter
	 * @return Value of the parameter
	 */
	protected final int getLongValueByIndex(int index) {
		// Narrowed to int. Values outside the int range wrap.
		return (int) parameterHelper.getLongParameter(this.Parameters, this.ParentThread, index, this.PageMemory);
	}

	/**
	 * Returns Long parameter by using its key
	 * 
	 * @param key
	 *            of the parameter
	 * @return Value of the parameter
	 */
	protected final long getLongValueByKey(String key) {
		return getParameterByKey(key).getLongValue();
	}

	/**
	 * Method to return the long parameter value out of nested parameters
	 * 
	 * @param index
	 * @param parameterInfo
	 * @return the value of the parameter linked to the index of the given
	 *         parameterInfo
	 */
	protected final int getNestedLongValueByIndex(int index, ParameterInfo parameterInfo) {
		return (int) parameterHelper.getLongParameter(parameterInfo.nestedParameters, this.ParentThread, index, this.PageMemory);
	}

	/**
	 * Returns String parameter by using its Index in the parameter list of this
	 * Data flow element
	 * 
	 * @param index
	 * @return the parameter of the given index
	 */
	protected final String getStringValueByIndex(int index) {
		return parameterHelper.getStringParameter(this.Parameters, this.ParentThread, index, this.PageMemory);
	}

	/**
	 * Returns String parameter by using its key
	 * 
	 * @param key
	 * @return String parameter
	 */
	protected final String getStringValueByKey(String key) {
		return getParameterByKey(key).getStringValue();
	}

	/**
	 * Method to get the parameter by the index
	 * 
	 * @param index
	 *            ParameterIndex
	 * @return Parameter of the given Index
	 */
	protected final JMDTAbstractParameter getParameterByIndex(int index) {
		return parameterHelper.getAbstractParameter(this.Parameters, this.ParentThread, index, this.PageMemory);
	}

	/**
	 * Method to get the parameter by the key
	 * 
	 * @param key
	 * @return the JMDTAbstractParameter for the given key
	 */
	protected final JMDTAbstractParameter getParameterByKey(String key) {
		return parameterHelper.getParameter(this.ParentThread, this.PageMemory, getParameterInfoByKey(key));
	}

	/**
	 * Method to get the ParameterInfo by the index of the parameter
	 * 
	 * @param index
	 * @return Parameter with the given index
	 */
	protected final ParameterInfo getParameterInfoByIndex(int index) {
		// Returns null instead of throwing for a missing array, a negative index or an index past
		// the end.
		return this.Parameters == null ? null : index < 0 ? null : index >= this.Parameters.length ? null : this.Parameters[index];
	}

	/**
	 * Method to get the ParameterInfoby the key of the parameter
	 * 
	 * @param key
	 * @return Parameter with the given key
	 */
	protected final ParameterInfo getParameterInfoByKey(String key) {
		// Returns the first parameter whose key matches. Returns null for a null key, a null array
		// or no match.
		if (key == null)
			return null;

		if (this.Parameters == null)
			return null;

		for (ParameterInfo info : this.Parameters) {
			if (key.equals(info.getKey())) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Builds the responsetree based on its values and its path information
	 * 
	 * @param id
	 *            id of the parameter
	 * @param parentResponse
	 *            ResponseMessage
	 * @param pathInfo
	 *            ParameterInfo containing path information
	 * @param responseIndex
	 *            Index of the response to read
	 * @param getList
	 * @return ParameterInfo containing the subtree of nested ParameterInfo
	 */
	protected final ParameterInfo getResponseTree(int id, ResponseMessage parentResponse, ParameterInfo pathInfo, int responseIndex, boolean getList) {
		// Builds a tree of values that mirrors pathInfo. Type 11 entries become one child per row,
		// type 12 entries become their members, and any other type becomes a leaf holding Value
		// and TimeStamp. Returns null when the path shape is unsupported or a leaf has no data
		// message.
		ParameterInfo result = new ParameterInfo();
		result.Id = id;
		// A response stored under this id starts a new level. Without one, the value is read from
		// parentResponse, which must then be non-null.
		ResponseMessageContainer ResponseContainer = this.ParentThread.ThreadMemory.ResponseHashMap.get(new Long(id));
		if (ResponseContainer != null) {
			ResponseMessage CurrentResponse = ResponseContainer.fn_getResponseMessage(responseIndex);
			if (CurrentResponse == null) {
				// A missing response at this index yields a node with the id set and no children
				// or value.
				return result;
			}
			int ParamCount = (int) CurrentResponse.getParamCount();
			// This size holds only for type 11. Type 12 replaces the array below.
			result.nestedParameters = new ParameterInfo[ParamCount];
			// Type 11: matrix, type 12: array
			if (pathInfo.Type == 11) {
				if (pathInfo.nestedParameters.length == 2) {
					for (int i = 0; i < ParamCount; i++) {
						// With two path entries, entry 1 describes each row and entry 0 is the row
						// selector used by getWantedValue.
						result.nestedParameters[i] = this.getResponseTree(pathInfo.nestedParameters[1].Id, CurrentResponse, pathInfo.nestedParameters[1], i, getList);
					}
				} else if (pathInfo.nestedParameters.length == 1) {
					for (int i = 0; i < ParamCount; i++) {
						// Rows are read from a flattened index. For example, with ParamCount 3 and
						// responseIndex 2, row 1 reads index 7.
						result.nestedParameters[i] = this.getResponseTree(pathInfo.nestedParameters[0].Id, CurrentResponse, pathInfo.nestedParameters[0], i + ParamCount
								* responseIndex, getList);
					}
				} else {
					return null;
				}
			} else if (pathInfo.Type == 12) {
				if (getList) {
					// Members beyond either the response's count or the path's entries are
					// dropped.
					result.nestedParameters = new ParameterInfo[Math.min(ParamCount, pathInfo.nestedParameters.length)];
					for (int i = 0; i < result.nestedParameters.length; i++) {
						result.nestedParameters[i] = this.getResponseTree(pathInfo.nestedParameters[i].Id, CurrentResponse, pathInfo.nestedParameters[i], i + ParamCount
								* responseIndex, getList);
					}
				} else {
					// Without getList only the first member is built. It keeps the parent's
					// responseIndex.
					result.nestedParameters = new ParameterInfo[1];
					int childID = pathInfo.nestedParameters[0].Id;
					result.nestedParameters[0] = this.getResponseTree(childID, CurrentResponse, pathInfo.nestedParameters[0], responseIndex, getList);
				}
			} else {
				DataMessageContainer CurrentDataMessageContainer = CurrentResponse.DataMessageContainerMap.get(new Long(id));
				if (CurrentDataMessageContainer == null) {
					return null;
				}
				DataMessage CurrentDataMessage = CurrentDataMessageContainer.getDataMessage();
				result.Value = CurrentDataMessage.getParameterValue();
				result.TimeStamp = CurrentResponse.getTimeStamp();
			}
		} else {
			DataMessageContainer CurrentDataMessageContainer = parentResponse.DataMessageContainerMap.get(new Long(id));
			if (CurrentDataMessageContainer == null) {
				return null;
			}
			DataMessage CurrentDataMessage = CurrentDataMessageContainer.getDataMessage();
			result.Value = CurrentDataMessage.getParameterValue();
			result.TimeStamp = parentResponse.getTimeStamp();
		}
		return result;
	}

	/**
	 * Method to get the traceString needed for the Log file
	 * 
	 * @return TraceString
	 */
	protected final String getTraceString() {
		// Returns null rather than an empty string, so getLogString appends nothing when no trace
		// was written.
		return this.traceBuilder.length() == 0 ? null : this.traceBuilder.toString();
	}

	/**
	 * Method to get the value out of the Response-tree based on path information
	 * 
	 * @param responseTree
	 *            containing information about the responses content
	 * @param pathInfo
	 *            Path to the value that should be returned
	 * @param getList
	 *            getList=true will return new ParameterInfo-tree with corresponding
	 *            values / getList=false will return the value based on path
	 *            information
	 * @return ParameterInfo of the value based on the path information
	 */
	protected final ParameterInfo getWantedValue(ParameterInfo responseTree, ParameterInfo pathInfo, boolean getList) {
		// Walks a tree from getResponseTree along pathInfo. With getList it returns a new tree of
		// the matched values; otherwise it returns the single matching node. Returns null when
		// nothing matches.
		ParameterInfo ReferenceInfo;
		switch (pathInfo.Type) {
			case 11:
				if (pathInfo.nestedParameters.length == 2) {
					ReferenceInfo = pathInfo.nestedParameters[0];
					// Entry 0 of a two-entry matrix path is a parameter whose value selects the
					// row.
					long l_Index = parameterHelper.getLongParameter(new ParameterInfo[] { ReferenceInfo }, this.ParentThread, 0, this.PageMemory);

					// Only the upper bound is compared. A row at or past the end yields null.
					if (l_Index >= responseTree.nestedParameters.length) {
						return null;
					}

					ReferenceInfo = responseTree.nestedParameters[(int) l_Index];
					if (ReferenceInfo == null) {
						return null;
					}
					for (int i = 1; i < pathInfo.nestedParameters.length; i++) {
						ParameterInfo endParam = pathInfo.nestedParameters[i];
						// Null entries and type 13 entries are skipped when matching by Id.
						if (endParam == null || endParam.Type == 13) {
							continue;
						}
						if (ReferenceInfo.Id == endParam.Id) {
							return this.getWantedValue(ReferenceInfo, endParam, getList);
						}
					}
				} else if (pathInfo.nestedParameters.length == 1) {
					// An empty matrix yields null in both modes.
					if (responseTree.nestedParameters.length < 1) {
						return null;
					}
					if (getList) {
						ParameterInfo list = new ParameterInfo();
						list.nestedParameters = new ParameterInfo[responseTree.nestedParameters.length];
						for (int i = 0; i < responseTree.nestedParameters.length; i++) {
							list.nestedParameters[i] = this.getWantedValue(responseTree.nestedParameters[i], pathInfo.nestedParameters[0], getList);
						}
						return list;
					} else {
						// Without getList only the first row is considered.
						ReferenceInfo = responseTree.nestedParameters[0];
						ParameterInfo endParam = pathInfo.nestedParameters[0];
						if (ReferenceInfo != null && ReferenceInfo.Id == endParam.Id) {
							return this.getWantedValue(ReferenceInfo, endParam, getList);
						}
					}
				} else if (pathInfo.nestedParameters.length == 0) {
					// A matrix path without entries returns the whole subtree.
					return responseTree;
				}
				break;
			case 12: {
				int nParam = 0;
				// With getList the loop always returns on its first pass.
				while (nParam < responseTree.nestedParameters.length) {
					ReferenceInfo = responseTree.nestedParameters[nParam];
					int iCurrentCount = pathInfo.nestedParameters.length;
					if (getList) {
						if (pathInfo.nestedParameters.length == 1) {
							// A single-entry struct path resolves only the first response member.
							return this.getWantedValue(responseTree.nestedParameters[0], pathInfo.nestedParameters[0], getList);
						}
						ParameterInfo struct = new ParameterInfo();
						struct.nestedParameters = new ParameterInfo[pathInfo.nestedParameters.length];
						for (int i = 0; i < pathInfo.nestedParameters.length; i++) {
							// Struct members are paired by position. Slots past the response's
							// length stay null.
							if (i >= responseTree.nestedParameters.length) {
								break;
							}
							struct.nestedParameters[i] = this.getWantedValue(responseTree.nestedParameters[i], pathInfo.nestedParameters[i], getList);
						}
						return struct;
					} else {
						// Without getList the first response member whose Id matches any path
						// entry wins. A null on either side ends the search with null.
						for (int nCurrent = 0; nCurrent < iCurrentCount; nCurrent++) {
							ParameterInfo pCurrent = pathInfo.nestedParameters[nCurrent];
							if (pCurrent == null || ReferenceInfo == null) {
								return null;
							}
							if (pCurrent.Id == ReferenceInfo.Id) {
								return this.getWantedValue(ReferenceInfo, pCurrent, getList);
							}
						}
					}
					++nParam;
				}
				break;
			}
			default:
				// Leaf types return the node itself, carrying Value and TimeStamp.
				return responseTree;
		}
		return null;
	}

	/**
	 * Initialization method for the data flow element.
	 * 
	 * This method should be called on first doAction.
	 * 
	 * Some initialization should be done at first execution and not during creation
	 * because they are not usable.
	 * 
	 * For Example: component properties
	 */
	protected final void init() {
		// The flag is set before onInit runs, so a failing onInit is not retried on the next
		// doAction.
		if (this.isInitialized)
			return;

		this.isInitialized = true;
		// Parameter 0 always holds the function code that subclasses switch on.
		this.functionType = getLongValueByIndex(ParameterIndexFunction);

		this.onInit();
	}

	/**
	 * 
	 * Method for sub data flow elements that should handle its initialization. This
	 * method override the older construction way over the constructor.
	 */
	protected void onInit() {
	}

	/**
	 * Method to check if logging is activated
	 * 
	 * @return return true if logging is activated,else false will be returned
	 */
	protected final boolean isLogging() {
		// The result is cached on first use. Later changes to log levels or trace settings do not
		// affect this element.
		if (this.isLoggingChecked) {
			return this.isLoggingEnabled;
		}

		this.isLoggingChecked = true;
		this.isLoggingEnabled = true;

		PageMemory currentPageMemory = this.PageMemory;

		if (GlobalMemory.TraceUser) {
			// With TraceUser set and no level equal to 1, logging stays on only if the element's
			// log flag is set and the project, page and thread levels are all 2.
			if (currentPageMemory.PageInfo.LogLevel != 1) //
				if (GlobalMemory.MDTProjectInfo.LogLevel != 1) //
					if (currentPageMemory.PageInfo.ThreadInfoArray[this.ParentThread.Id].LogLevel != 1) {
						if (!currentPageMemory.PageInfo.ThreadInfoArray[this.ParentThread.Id].DataFlowElementInfoArray[this.id].log //
								|| currentPageMemory.PageInfo.ThreadInfoArray[this.ParentThread.Id].LogLevel == 0 //
								|| currentPageMemory.PageInfo.ThreadInfoArray[this.ParentThread.Id].LogLevel != 2 //
								|| currentPageMemory.PageInfo.LogLevel == 0 //
								|| currentPageMemory.PageInfo.LogLevel != 2 //
								|| GlobalMemory.MDTProjectInfo.LogLevel == 0 //
								|| GlobalMemory.MDTProjectInfo.LogLevel != 2) {

							this.isLoggingEnabled = false;
						}
					}
		}

		// if TraceLevel is 0 stop logging
		if (GlobalMemory.TraceLevel == 0) {
			this.isLoggingEnabled = false;
		}

		int loglevel = currentPageMemory.PageInfo.ThreadInfoArray[this.ParentThread.Id].LogLevel;
		if (loglevel < currentPageMemory.PageInfo.LogLevel) {
			loglevel = currentPageMemory.PageInfo.LogLevel;
		}
		if (loglevel < GlobalMemory.MDTProjectInfo.LogLevel) {
			loglevel = GlobalMemory.MDTProjectInfo.LogLevel;
		}

		// Level 2 defers to the next narrower level. For example, project 2, page 2, thread 2 with
		// the element flag false turns logging off, while project 1 leaves it to TraceLevel and
		// TraceUser.
		if (GlobalMemory.MDTProjectInfo.LogLevel == 0) {
			this.isLoggingEnabled = false;
		}
		if (GlobalMemory.MDTProjectInfo.LogLevel == 2) {
			if (currentPageMemory.PageInfo.LogLevel == 0) {
				this.isLoggingEnabled = false;
			}
			if (currentPageMemory.PageInfo.LogLevel == 2) {
				if (currentPageMemory.PageInfo.ThreadInfoArray[this.ParentThread.Id].LogLevel == 0) {
					this.isLoggingEnabled = false;
				}
				if (currentPageMemory.PageInfo.ThreadInfoArray[this.ParentThread.Id].LogLevel == 2) {
					if (!currentPageMemory.PageInfo.ThreadInfoArray[this.ParentThread.Id].DataFlowElementInfoArray[this.id].log) {
						this.isLoggingEnabled = false;
					}
				}

			}
		}

		return isLoggingEnabled;
	}

	/**
	 * Method to create a new StringBuilder and add the Strings
	 * 
	 * @param trace
	 *            String array that will be used to be written
	 */
	protected final void NewTrace(String... trace) {
		// Discards any earlier trace of this element.
		traceBuilder = new StringBuilder();
		Trace(trace);
	}

	/**
	 * Method to add Strings to the traceBuilder
	 * 
	 * @param trace
	 *            String array that will be used to be written
	 */
	protected final void Trace(String... trace) {
		// Parts are joined without separators, so callers add ';' themselves.
		for (String string : trace) {
			traceBuilder.append(string);
		}
	}
}
