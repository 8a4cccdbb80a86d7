/*
 * Runs one of fourteen input/output actions, chosen by the inherited functionType, for a data-flow
 * element. The actions write values to page GUI elements and read them back, copy response
 * parameters and show message boxes and file dialogs. They also read or switch the application
 * language, load texts by ID, report the application path, and query or change window and dialog
 * state. doAction runs init() and then dispatches to one private handler. Each handler reads its
 * inputs from the Parameters array by index through parameterHelper, using ParentThread and
 * PageMemory, and writes its results back with parameterHelper.saveParameter. onInit caches the
 * next-element ID, the action label and, for the control actions, a property key and its hash that
 * later handlers pass into every JMDTGuiObject. Message boxes and file dialogs open only while
 * GlobalMemory.Applet reports a completed page change, checked under a lock on that object.
 */
package MDT.DataFlowElement;

import MDT.Communication.Messages.ResponseMessage;
import MDT.Communication.Messages.ResponseMessageContainer;
import MDT.GUI.JMDTAbstractGuiElement;
import MDT.GUI.JMDTGuiObject;
import MDT.GUI.JMDTTable;
import MDT.Helper.GUI.JMDTDialogDestructor;
import MDT.Helper.GUI.JMDTDialogFrame;
import MDT.Helper.GUI.JMDTFileChooser;
import MDT.Helper.GUI.RuntimeJFrame;
import MDT.Helper.IO;
import MDT.Information.Structure.ParameterInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.DialogMemory;
import MDT.Memory.GlobalMemory;
import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTList;
import MDT.Wrapper.JMDTLong;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <p>Prozess der In-/ und Output Elemente.</p>
 *
 */
public final class JMDTInOutput extends JMDTAbstractDataFlowElement {
	/**
	 * Function codes compared against the inherited functionType in doAction and onInit; codes 3
	 * and 4 both run showCurrentResponseParameter.
	 */
	private static final int FUNCTION_SetPropertyOfControl = 0;
	private static final int FUNCTION_MessageBox = 1;
	private static final int FUNCTION_GetPropertyFromControl = 2;
	private static final int FUNCTION_SR_SHOW_ALL_RESPONSE_PARAMETER = 3;
	private static final int FUNCTION_ShowCurrentResponseParameter = 4;
	private static final int FUNCTION_MP_SAVE_CURRENT_RESPONSE_PARAMETER = 5;
	private static final int FUNCTION_SET_LANGUAGE = 6;
	private static final int FUNCTION_GET_LANGUAGE = 7;
	private static final int FUNCTION_LOAD_STRING = 8;
	private static final int FUNCTION_PROJECT_PATH = 9;
	private static final int FUNCTION_CHOOSE_FILE = 10;
	private static final int FUNCTION_GET_WINDOW_INFORMATION = 11;
	private static final int FUNCTION_SET_WINDOW_INFORMATION = 12;
	private static final int FUNCTION_HANDLE_DIALOG = 13;

	/**
	 * Indexes into the Parameters array whose meaning depends on the function: index 2 is, by
	 * function, the control ID, the save target, the message, the language, the text ID, the
	 * dialog title, the window state or the dialog ID, so each constant is only valid inside the
	 * handler for its own function.
	 */
	private static final int PARAM_NEXTELEMENT = 1;
	private static final int IndexOfControlIdParam = 2;
	private static final int PARAM_MP_SAVEAT = 2;
	private static final int PARAM_MP_ResponseID = 3;
	private static final int PARAM_MP_ParamID = 4;
	private static final int PARAM_MB_MESSAGE = 2;
	private static final int IndexOfXParam = 3;
	private static final int IndexOfYParam = 4;
	private static final int IndexOfZParam = 5;
	private static final int IndexOfControlPropertyParam = 6;
	private static final int IndexOfMemoryValueParam = 7;
	private static final int PARAM_LANGUAGE = 2;
	private static final int PARAM_LANGUAGE_SAVETARGET = 2;
	private static final int PARAM_SR_RESPONSEID = 7;
	private static final int PARAM_SR_PARAMID = 8;
	private static final int PARAM_LS_STRING_ID = 2;
	private static final int PARAM_LS_PARAM_TARGET = 3;
	private static final int PARAM_CF_TITLE = 2;
	private static final int PARAM_CF_PARAM_TARGET = 3;
	private static final int PARAM_CF_DIRECTORY = 4;
	private static final int PARAM_CF_DIRECTORY_REL = 5;
	private static final int PARAM_CF_EXT_START = 6;
	private static final int PARAM_W_WINDOW_STATE = 2;
	private static final int PARAM_W_WINDOW_STATE_GET = 5;
	private static final int PARAM_W_WINDOW_WIDTH = 3;
	private static final int PARAM_W_WINDOW_HEIGHT = 4;
	private static final int PARAM_HD_DUID = 2;
	private static final int PARAM_HD_OPERATION = 3;
	/**
	 * Operation codes read from PARAM_HD_OPERATION by handleDialogBox; any other value leaves the
	 * dialog untouched.
	 */
	private static final int VALUE_HD_FOCUS = 1;
	private static final int VALUE_HD_CHANGE_TITLE = 2;
	private static final int VALUE_HD_STATUS_BAR_MODE = 3;
	private static final int VALUE_HD_CLOSE_AND_DISPOSE = 4;
	private static final int PARAM_HD_VALUE = 4;

	/**
	 * Label set by onInit for the current function and returned by getFunctionName; it is not
	 * assigned for a function code outside 0 to 13.
	 */
	private String actionName;
	/**
	 * Key of the ParameterInfo definition at IndexOfControlPropertyParam, cached by onInit for
	 * functions 0, 2, 3 and 4 and passed with its hash into each JMDTGuiObject built or requested
	 * here; null when that ParameterInfo is missing.
	 */
	private String parameterKey;
	/**
	 * Hash of parameterKey, computed once in onInit so it is not recomputed per GUI object; 0 when
	 * the key is null.
	 */
	private int parameterKeyHashCode;

	/**
	 * <p>Konstruktor.</p>
	 */
	public JMDTInOutput() {
		super("Input/Output");
	}

	/**
	 * <p>Führt die Aktion aus.</p>
	 */
	public void doAction() {
		// The inherited init() runs before the dispatch; a functionType matching no case does
		// nothing after it.
		init();

		switch (functionType) {
		case FUNCTION_SetPropertyOfControl:
			setPropertyOfControl();
			break;
		case FUNCTION_MessageBox:
			showMessageBox();
			break;
		case FUNCTION_GetPropertyFromControl:
			getPropertyFromControl();
			break;
		case FUNCTION_SR_SHOW_ALL_RESPONSE_PARAMETER:
			showCurrentResponseParameter();
			break;
		case FUNCTION_ShowCurrentResponseParameter:
			showCurrentResponseParameter();
			break;
		case FUNCTION_MP_SAVE_CURRENT_RESPONSE_PARAMETER:
			saveParameter();
			break;
		case FUNCTION_SET_LANGUAGE:
			setLanguage();
			break;
		case FUNCTION_GET_LANGUAGE:
			getLanguage();
			break;
		case FUNCTION_LOAD_STRING:
			loadString();
			break;
		case FUNCTION_PROJECT_PATH:
			getProjectPath();
			break;
		case FUNCTION_CHOOSE_FILE:
			chooseFile();
			break;
		case FUNCTION_GET_WINDOW_INFORMATION:
			getWindowInformation();
			break;
		case FUNCTION_SET_WINDOW_INFORMATION:
			setWindowInformation();
			break;
		case FUNCTION_HANDLE_DIALOG:
			handleDialogBox();
			break;
		}
	}

	/**
	 * Initialisiert den Parameterbaum.
	 */
	protected void onInit() {
		// Every function reads its follow-up element from index 1; getNextDataFlowElement returns
		// this value.
		nextdataFlowElement = getLongValueByIndex(PARAM_NEXTELEMENT);

		switch (functionType) {
		case FUNCTION_SetPropertyOfControl:	
			{
			// The key comes from the parameter definition rather than from a runtime value, so it
			// is the same on every call of this element.
			ParameterInfo info = getParameterInfoByIndex(IndexOfControlPropertyParam);
			parameterKey = info==null?null:info.getKey();
			parameterKeyHashCode = parameterKey==null?0:parameterKey.hashCode();
			}
			actionName = "Set Value to Control";
			break;
		case FUNCTION_MessageBox:
			actionName = "Show Message Box";
			break;
		case FUNCTION_GetPropertyFromControl:
			{
			ParameterInfo info2 = getParameterInfoByIndex(IndexOfControlPropertyParam);
			parameterKey = info2==null?null:info2.getKey();
			parameterKeyHashCode = parameterKey==null?0:parameterKey.hashCode();
			}
			actionName = "Get Value from Control";
			break;
		case FUNCTION_SR_SHOW_ALL_RESPONSE_PARAMETER:
		// Both response display codes share this setup because they share one handler.
		case FUNCTION_ShowCurrentResponseParameter:
		{
			ParameterInfo info3 = getParameterInfoByIndex(IndexOfControlPropertyParam);
			parameterKey = info3==null?null:info3.getKey();
			parameterKeyHashCode = parameterKey==null?0:parameterKey.hashCode();
		}
			actionName = "Set Response to Control";
			break;
		case FUNCTION_MP_SAVE_CURRENT_RESPONSE_PARAMETER:
			actionName = "Copy Response Parameter";
			break;
		case FUNCTION_SET_LANGUAGE:
			actionName = "Set current Language";
			break;
		case FUNCTION_GET_LANGUAGE:
			actionName = "Get current Language";
			break;
		case FUNCTION_LOAD_STRING:
			actionName = "Get Text by Text ID";
			break;
		case FUNCTION_PROJECT_PATH:
			actionName = "Get Path of Application";
			break;
		case FUNCTION_CHOOSE_FILE:
			actionName = "Open File Dialog";
			break;
		case FUNCTION_GET_WINDOW_INFORMATION:
			actionName = "Get Window Information";
			break;
		case FUNCTION_SET_WINDOW_INFORMATION:
			actionName = "Set Window information";
			break;
		case FUNCTION_HANDLE_DIALOG:
			actionName = "Handle Dialog";
			break;
		}
	}
	
	/**
	 * <p>Setzt die Sprache der Applikation.</p>
	 */
	private void setLanguage() {
		// The language at index 2 is passed unchanged to GlobalMemory.Applet.setLanguage; nothing
		// here checks it.
		String language = parameterHelper
			.getAbstractParameter(
					Parameters,
					ParentThread,
					PARAM_LANGUAGE,
					PageMemory)
			.getStringValue();
		
		if (isLogging()) {
			NewTrace(
					"Language: ",
					Parameters[PARAM_LANGUAGE].Name,
					"=",
					language);
		}
		
		GlobalMemory.Applet.setLanguage(language);
	}

	/**
	 * <p>Speichert die aktuelle Sprache in einem Parameter.</p>
	 */
	private void getLanguage() {
		// Saves the applet's current language into index 2, the same slot setLanguage reads from.
		String s_language = GlobalMemory.Applet.getLanguage();
		
		if (isLogging()) {
			NewTrace(
					"Language: ",
					Parameters[PARAM_LANGUAGE].Name,
					"=",
					s_language);
		}
		
		parameterHelper.saveParameter(
				0,
				id,
				PARAM_LANGUAGE,
				ParentThread,
				s_language,
				PageMemory);
	}

	/**
	 * <p>Speichert den Pfad der Applikation.</p>
	 */
	private void getProjectPath() {
		// Without an applet or code base URL nothing is saved or traced, so the target parameter
		// keeps its previous value.
		if(GlobalMemory.Applet != null && GlobalMemory.Applet.urlCodeBase != null) {
			String s_path = GlobalMemory.Applet.urlCodeBase.getPath();
			// Strips the slash a URL path puts before a drive letter: "/C:/app/" becomes
			// "C:/app/", while "/opt/app/" stays as it is because no colon follows the first
			// character.
			s_path = s_path.replaceFirst("^/(?=.:)", "");
			
			// Index 2 (PARAM_LANGUAGE) serves as the target slot for this function.
			parameterHelper.saveParameter(
					0,
					id,
					PARAM_LANGUAGE,
					ParentThread,
					s_path,
					PageMemory);
			
			if (isLogging()) {
				NewTrace(
						"Path: ",
						Parameters[PARAM_LANGUAGE].Name,
						"=",
						s_path);
			}
		}
	}
	
	/**
	 * <p>Öffnet den FileChooser.</p>
	 */
	private void chooseFile() {
		String title = parameterHelper
				.getAbstractParameter(
						Parameters,
						ParentThread,
						PARAM_CF_TITLE,
						PageMemory).getStringValue();
		String directory = parameterHelper
				.getAbstractParameter(
						Parameters,
						ParentThread,
						PARAM_CF_DIRECTORY,
						PageMemory)
				.getStringValue();
		// Environment variables in the configured directory are expanded before any path joining.
		directory = IO.expandEnvironmentVariables(directory);
		boolean isDirectoryRelative = parameterHelper.getBooleanParameter(
				Parameters, ParentThread,
				PARAM_CF_DIRECTORY_REL,
				PageMemory);
		
		// A relative directory is joined to the code base path: code base "/C:/app/" and directory
		// "data" give "C:/app/" + File.separator + "data", while a directory that already starts
		// with File.separator is appended directly.
		if(isDirectoryRelative == true && GlobalMemory.Applet != null) {
			String projectPath = GlobalMemory.Applet.urlCodeBase.getPath();
			
			if(projectPath.startsWith("/")) {
				projectPath = projectPath.replaceFirst("^/(?=.:)", "");
			}
			
			if(directory.startsWith(File.separator) == false) {
				directory = projectPath + File.separator + directory;
			}
			else {
				directory = projectPath + directory;
			}
		}
		
		RuntimeJFrame parent = getOwnerFrame();
		JMDTFileChooser fileChooser = null;
		// Construction happens under the lock on this class, so no two JMDTInOutput instances
		// build a chooser at the same time.
		synchronized(getClass()) {
			fileChooser = new JMDTFileChooser(
					directory,
					parent);
		}
		
		{
			// Only when the path is not an existing directory is it preselected as a file.
			File target = new File(directory);
			
			if (!target.isDirectory() || !target.exists()) {
				fileChooser.setSelectedFile(target);
			}
		}

		fileChooser.setFileHidingEnabled(false);
		// Only the filters built below are offered; the accept-all filter is removed.
		fileChooser.setAcceptAllFileFilterUsed(false);	
		// Filter definitions start at index 6 in groups of three: the extension list at nIndex,
		// the description at nIndex + 1 and the allow-directory flag at nIndex + 2, so a second
		// filter starts at index 9.
		for (int nIndex = PARAM_CF_EXT_START; nIndex < Parameters.length; nIndex += 3) {
			JMDTFileFilter fileFilter = new JMDTFileFilter();
			
			fileFilter.SetDescription(
					parameterHelper
							.getAbstractParameter(
									Parameters,
									ParentThread,
									nIndex + 1,
									PageMemory)
							.getStringValue());
			fileFilter.SetAllowDirectory(
					parameterHelper
							.getBooleanParameter(
									Parameters,
									ParentThread,
									nIndex + 2,
									PageMemory));
			
			{
				String strExtensions = 
						parameterHelper
						.getAbstractParameter(
								Parameters,
								ParentThread,
								nIndex,
								PageMemory)
						.getStringValue();
				// Extensions are separated by semicolons and lower-cased, and a leading "*" and
				// then a leading "." are removed: "*.TXT;;.Csv" yields "txt" and "csv", while the
				// empty middle entry is skipped.
				String[] strExtension = strExtensions.split(";");

				for (int nExtension = 0; nExtension < strExtension.length; nExtension++) {
					strExtension[nExtension] = strExtension[nExtension].toLowerCase();
					
					if (strExtension[nExtension].length() > 0) {
						if (strExtension[nExtension].charAt(0) == '*') {
							char[] chArray = new char[strExtension[nExtension]
									.length() - 1];

							for (int i = 1; i < strExtension[nExtension].length(); i++) {
								chArray[i - 1] = strExtension[nExtension].charAt(i);
							}
							strExtension[nExtension] = String.valueOf(chArray);
						}

						if (strExtension[nExtension].startsWith(".")) {
						char chArray[] = new char[strExtension[nExtension]
						                                      .length() - 1];

								for (int i = 1; i < strExtension[nExtension]
										.length(); i++) {
									chArray[i - 1] = strExtension[nExtension]
											.charAt(i);
								}
								strExtension[nExtension] = String.valueOf(chArray);
							}
						}

						// Trimming comes after the prefixes are stripped, and entries left empty
						// are not added to the filter.
						strExtension[nExtension] = strExtension[nExtension].trim();

						if (!strExtension[nExtension].equals("")) {
							fileFilter.AddFileExtension(strExtension[nExtension]);
						}
				}
			}
			fileChooser.addChoosableFileFilter(fileFilter);
		}

		String strFile = null;

		// The lock on GlobalMemory.Applet is held while the dialog is open, and the dialog only
		// opens when isPageChangecompletelyDone is true; otherwise a marker text is saved instead
		// of a path.
		synchronized (GlobalMemory.Applet) {
			if(GlobalMemory.Applet.isPageChangecompletelyDone == true) {
			final JMDTLong oResult = new JMDTLong(0L);
			// The anonymous Runnable gets its inputs through setValues, which returns the same
			// instance so it can be created and filled in one expression.
			Runnable openFileDialog = new Runnable() {
				JMDTFileChooser fileChooser = null;
				String title = null;
				JMDTLong oResult = null;
				
				public void run() {
					
					// The chooser's parent is the owner when it has one, otherwise the applet's
					// main frame.
					int result = this.fileChooser.showDialog(this.fileChooser.getParent() != null ? this.fileChooser.getParent() : GlobalMemory.Applet.mainJFrame, this.title);
					this.oResult.setLongValue(result);
				}
				
				public Runnable setValues(JMDTFileChooser fileChooser, String strTitle, JMDTLong oResult) {
					this.fileChooser = fileChooser;
					this.title = strTitle;
					this.oResult = oResult;
					
					return this;
				}
				
			}.setValues(fileChooser, title, oResult);
				
			try {
				// invokeAndWait runs the dialog on the Swing event thread and blocks this
				// data-flow thread until the user closes it; exceptions from it are ignored.
				SwingUtilities.invokeAndWait(openFileDialog);
			}
			catch (Exception e) {
				
			}
						
			// 0 is JFileChooser.APPROVE_OPTION; on cancel strFile stays null and null is saved.
			if (oResult.getLongValue() == 0) {
				File file = fileChooser.getSelectedFile();
				strFile = file.getPath();
				JMDTFileFilter filter = (JMDTFileFilter) fileChooser.getFileFilter();

				// When the active filter rejects the chosen file, the filter's first extension is
				// appended, so a typed "report" with extensions "txt" and "csv" becomes
				// "report.txt".
				if (filter != null && !filter.accept(file)) {
					String[] extensions = filter.GetExtensions();
					if (extensions.length > 0) {
						strFile += "." + extensions[0];
					}
				}
			}
			}
			else {
				strFile = "[abort due to page change]";
			}
		}

		// Runs for every outcome: the selected path, null after cancel, or the page-change marker.
		parameterHelper.saveParameter(
				0,
				id,
				PARAM_CF_PARAM_TARGET,
				ParentThread,
				strFile,
				PageMemory);

		if (isLogging()) {
			NewTrace(
					"File: ", Parameters[PARAM_CF_PARAM_TARGET].Name, "=",
					strFile, ", Initial Directory: ",
					Parameters[PARAM_CF_DIRECTORY].Name, "=", directory);
		}
	}
	
	/**
	 * <p>Speichert den Wert eines Response-Parameters in einem Parameter.</p>
	 */
	private void saveParameter() {
		int i;

		// The response ID selects a ResponseMessageContainer from the thread's ResponseHashMap;
		// the target at index 2 decides the mode.
		long l_responseID = parameterHelper.getLongParameter(
				Parameters,
				ParentThread,
				PARAM_MP_ResponseID,
				PageMemory);
		JMDTAbstractParameter target = parameterHelper.getAbstractParameter(
				0,
				id,
				ParentThread,
				PARAM_MP_SAVEAT,
				PageMemory);
		// Only an exact JMDTList target, not a subclass, switches to list mode, where each found
		// value goes to AssignInfo instead of being saved as a string.
		boolean getList = target.getClass() == JMDTList.class;

		// Get leaf Requested Parameter
		ParameterInfo paramInfo = Parameters[PARAM_MP_ParamID];

		if (isLogging()) {
			NewTrace();
		}

		ResponseMessageContainer responseContainer = ParentThread.ThreadMemory.ResponseHashMap
				.get(Long.valueOf(l_responseID));

		if (responseContainer != null) {
			ParameterInfo piValue = null, parResponseTree;
			
			// One tree slot is built for each parameter of the container's response message.
			int iParamCount = (int) responseContainer.getResponseMessage().getParamCount();

			parResponseTree = new ParameterInfo();
			parResponseTree.Id = (int) l_responseID;
			parResponseTree.nestedParameters = new ParameterInfo[iParamCount];

			// In scalar mode each match is saved in turn, so the last match is the value that
			// remains.
			for (i = 0; i < iParamCount; i++) {
				parResponseTree.nestedParameters[i] = getResponseTree(
						paramInfo.Id,
						responseContainer.getResponseMessage(),
						paramInfo,
						0,
						getList);
				piValue = getWantedValue(
						parResponseTree.nestedParameters[i],
						paramInfo,
						getList);

				if (piValue != null) {
					if (getList) {
						((JMDTList) target).AssignInfo(piValue);
					}
					else {
						String strValue = piValue.Value;

						parameterHelper.saveParameter(
								0,
								id,
								PARAM_MP_SAVEAT,
								ParentThread,
								strValue,
								PageMemory);

						if (isLogging()) {
							Trace(
									"Parameter: ",
									Parameters[PARAM_MP_SAVEAT].Name,
									", Response name:",
									Parameters[PARAM_MP_ResponseID].Name,
									": ",
									strValue);
						}
					}
				}
			}
		}
		else if (isLogging()) {
			// A missing container is only traced; the target parameter is not changed.
			Trace(
					"Parameter: ",
					Parameters[PARAM_MP_SAVEAT].Name,
					", Response not received");
		}
	}

	/**
	 * <p>Setzt ein Response-Parameter auf einem GUI-Element.</p>
	 */
	private void showCurrentResponseParameter() {
		if (isLogging()) {
			NewTrace();
		}

		ArrayList<JMDTGuiObject> guiObjects = new ArrayList<JMDTGuiObject>();

		// The control ID indexes both PageMemory.GuiElementArray and the page's
		// GuiElementInfoArray.
		int i_guiElement = (int) parameterHelper.getLongParameter(
				Parameters,
				ParentThread,
				IndexOfControlIdParam,
				PageMemory);
		// The long value at index 6 is the property index; the key of that same definition is
		// already cached in parameterKey.
		int index = (int) parameterHelper.getLongParameter(Parameters, ParentThread, IndexOfControlPropertyParam, PageMemory);
		long l_responseID = parameterHelper.getLongParameter(
				Parameters,
				ParentThread,
				PARAM_SR_RESPONSEID,
				PageMemory);
		double x = parameterHelper.getDoubleParameter(Parameters,
				ParentThread, IndexOfXParam, PageMemory);
		double y = parameterHelper.getDoubleParameter(Parameters,
				ParentThread, IndexOfYParam, PageMemory);
		double z = parameterHelper.getDoubleParameter(Parameters,
				ParentThread, IndexOfZParam, PageMemory);

		// Get leaf Requested Parameter
		int i, iresponseIndex;
		ParameterInfo paramInfo = Parameters[PARAM_SR_PARAMID];

		ResponseMessageContainer responseContainer = ParentThread.ThreadMemory.ResponseHashMap
				.get(Long.valueOf(l_responseID));

		if (responseContainer != null) {
			iresponseIndex = 0;
			// Every response message in the container is walked in iterator order, and each one
			// yields one JMDTGuiObject, so the element receives one entry per received response.
			Iterator<ResponseMessage> responses = responseContainer
					.fn_getNewResponseMessageIterator();
			ResponseMessage CurrentResponse = responses
					.next();
			ResponseMessage lastResponse = null;

			// A negative control ID ends the action without touching any GUI element.
			if (i_guiElement < 0) {
				return;
			}

			String s_default = "GUI-Element: "
					+ PageMemory.PageInfo.GuiInfo.GuiElementInfoArray[i_guiElement].Description
					+ ", Response: "
					+ Parameters[PARAM_SR_RESPONSEID].Name
					+ ": ";

			// Tables are detected by exact class; for them, the value at index 6 read as a double
			// replaces the x coordinate.
			boolean b_isTable = PageMemory.GuiElementArray[i_guiElement]
					.getClass() == JMDTTable.class;

			while (CurrentResponse != null) {
				lastResponse = CurrentResponse;

				{
					ParameterInfo piValue = null, parResponseTree;
					int iParamCount = (int)lastResponse.getParamCount();

					parResponseTree = new ParameterInfo();
					parResponseTree.Id = (int) l_responseID;
					parResponseTree.nestedParameters = new ParameterInfo[iParamCount];

					// "Error" stays as the value when no matching parameter is found in a
					// response.
					String strValue = "Error";
					long ltimeStamp = 0;
					JMDTGuiObject parameterGuiObject = null;
					if (b_isTable) {
						parameterGuiObject = new JMDTGuiObject(
								parameterHelper.getDoubleParameter(Parameters, ParentThread, IndexOfControlPropertyParam, PageMemory),
								y,
								z,
								index,
								ltimeStamp,
								parameterKey,
								parameterKeyHashCode);
					} else {
						parameterGuiObject = new JMDTGuiObject(
								x,
								y,
								z,
								index,
								ltimeStamp,
								parameterKey,
								parameterKeyHashCode);
					}

					// Parameters are searched from last to first, and the search stops at the
					// first match, so the highest-indexed match wins; iresponseIndex, passed to
					// getResponseTree, counts the responses visited so far from 0.
					for (i = iParamCount; i-- > 0;) {
						parResponseTree.nestedParameters[i] = getResponseTree(
								paramInfo.Id,
								lastResponse,
								paramInfo,
								iresponseIndex,
								false);
						piValue = getWantedValue(
								parResponseTree.nestedParameters[i],
								paramInfo,
								false);

						if (piValue != null) {
							break;
						}
					}

					if (piValue != null) {
						strValue = piValue.Value;
						ltimeStamp = piValue.TimeStamp;
						// The object's time is the response timestamp divided by 10, so 123450
						// becomes 12345; it is only set when a value was found.
						parameterGuiObject.time = lastResponse.getTimeStamp() / 10;
					}
					parameterGuiObject.setValue(strValue);
					guiObjects.add(parameterGuiObject);

					if (isLogging()) {
						Trace(strValue);
					}
				}

				if (responses.hasNext()) {
					CurrentResponse = responses.next();
					iresponseIndex++;
				}
				else {
					CurrentResponse = null;
				}
			}
			if (isLogging()) {
				NewTrace(
						s_default,
						getTraceString(),
						";");
			}

			JMDTAbstractGuiElement gui = PageMemory.GuiElementArray[i_guiElement];

			// The element is flagged as changed before the new objects are delivered.
			PageMemory.GuiElementArray[i_guiElement].changed = true;

			Iterator<JMDTGuiObject> loop = guiObjects.iterator();
			JMDTGuiObject parameterGuiObject = null;
			
			// All collected objects are delivered while holding the element's lock, so they reach
			// it as one uninterrupted batch.
			while(loop.hasNext()) {
				synchronized(gui) {
					while(loop.hasNext()) {
						parameterGuiObject = loop.next();
						gui.setGUIObject(parameterGuiObject);
					}
				}
			}
		}
		else if (isLogging()) {
			NewTrace("No response received");
		}
	}

	/**
	 * <p>Setzt eine Eigenschaft auf einem GUI-Element.</p>
	 */
	private void setPropertyOfControl() {
		int i_guiElement = (int) parameterHelper.getLongParameter(
				Parameters,
				ParentThread,
				IndexOfControlIdParam,
				PageMemory);
		// Despite its name, this is the property index read as a long from index 6, the same value
		// the other control functions use.
		int hash = (int) parameterHelper.getLongParameter(
				Parameters,
				ParentThread,
				IndexOfControlPropertyParam,
				PageMemory);
		double x = parameterHelper.getDoubleParameter(Parameters,
				ParentThread, IndexOfXParam, PageMemory);
		double y = parameterHelper.getDoubleParameter(Parameters,
				ParentThread, IndexOfYParam, PageMemory);
		double z = parameterHelper.getDoubleParameter(Parameters,
				ParentThread, IndexOfZParam, PageMemory);
		JMDTAbstractParameter param = parameterHelper
				.getAbstractParameter(
						Parameters,
						ParentThread,
						IndexOfMemoryValueParam,
						PageMemory);

		// The object carries timestamp 0 and the key and hash cached by onInit; the parameter
		// object itself, not its string form, is set as the value.
		JMDTGuiObject parameterGuiObject = new JMDTGuiObject(x,
				y, z, hash, 0L, parameterKey, parameterKeyHashCode);
		parameterGuiObject.setValue(param);

		PageMemory.GuiElementArray[i_guiElement]
				.setGUIObject(parameterGuiObject);
		// changed is set after the object has been delivered.
		PageMemory.GuiElementArray[i_guiElement].changed = true;

		// Two separate logs are written: the global Logger when it is enabled, and the element's
		// own trace when isLogging is true.
		if (Logger.isLoggingEnabled()) {
			Logger.log(getClass() + ":" + ParentThread.Id
					+ ": The value " + param.getStringValue()
					+ " was set to a GUI Element with ID "
					+ i_guiElement);
		}

		if (isLogging()) {
			NewTrace(
					"GUI-Element: ",
					PageMemory.PageInfo.GuiInfo.GuiElementInfoArray[i_guiElement].Description,
					", Parameter: ",
					Parameters[IndexOfMemoryValueParam].Name,
					"=" + param.getStringValue());
		}
	}

	/**
	 * <p>Zeigt eine MessageBox an.</p>
	 */
	private void showMessageBox() {
		String s_message = parameterHelper.getAbstractParameter(
				Parameters,
				ParentThread,
				PARAM_MB_MESSAGE,
				PageMemory).getStringValue();

		if (Logger.isLoggingEnabled()) {
			Logger.log(getClass() + ":" + ParentThread.Id
					+ ": A message box will be shown with the message "
					+ s_message);
		}

		RuntimeJFrame parent = getOwnerFrame();
		JOptionPane optionPane = new JOptionPane(
				s_message,
				JOptionPane.INFORMATION_MESSAGE);
		// createDialog returns a modal dialog with an empty title, so setVisible below blocks
		// until the box is closed.
		JDialog dia = optionPane.createDialog(parent, "");

		boolean isOnScreen, tw_alwaysOnTop = false;

		// Repositioning is only tried while the trace window is visible; its always-on-top flag is
		// remembered first so it can be restored after the box closes.
		if (MDTLogger.TraceWindow != null
				&& MDTLogger.TraceWindow.isVisible()) {
			// Errechnen ob Dialog teilweise hinter dem Trace-Fenster liegt.
			tw_alwaysOnTop = MDTLogger.TraceWindow
					.isAlwaysOnTop();
			isOnScreen = false;

			// pack gives the dialog its real size before its bounds are compared.
			dia.pack();
			Rectangle dia_Bounds = dia.getBounds();
			Rectangle traceBounds = MDTLogger.TraceWindow
					.getBounds();

			GraphicsEnvironment ge = GraphicsEnvironment
					.getLocalGraphicsEnvironment();
			final Rectangle p_screenResolution = ge
					.getMaximumWindowBounds();

			// Overlap counts when any of the four dialog corners lies inside the trace window;
			// trace bounds (0,0,400,300) and dialog (100,100,200,100) overlap through the top-left
			// corner.
			if (traceBounds.contains(dia_Bounds.x, dia_Bounds.y)
					|| traceBounds.contains(dia_Bounds.x
							+ dia_Bounds.width, dia_Bounds.y)
					|| traceBounds.contains(dia_Bounds.x,
							dia_Bounds.y + dia_Bounds.height)
					|| traceBounds.contains(dia_Bounds.x
							+ dia_Bounds.width, dia_Bounds.y
							+ dia_Bounds.height)) {
				// Findet freie Bildschirmfläche...
				for (int i = 0; i < 4; i++) {
					// Candidates are tried below, above, left of and right of the trace window,
					// each keeping the dialog's size; in the example, the first candidate is
					// (100,300,200,100).
					Rectangle newBounds = null;
					switch (i) {
					case 0:
						newBounds = new Rectangle(dia_Bounds.x,
								traceBounds.y + traceBounds.height,
								dia_Bounds.width, dia_Bounds.height);
						break;
					case 1:
						newBounds = new Rectangle(dia_Bounds.x,
								traceBounds.y - dia_Bounds.height,
								dia_Bounds.width, dia_Bounds.height);
						break;
					case 2:
						newBounds = new Rectangle(traceBounds.x
								- dia_Bounds.width, dia_Bounds.y,
								dia_Bounds.width, dia_Bounds.height);
						break;
					case 3:
						newBounds = new Rectangle(traceBounds.x
								+ traceBounds.width, dia_Bounds.y,
								dia_Bounds.width, dia_Bounds.height);
						break;
					}

					// A candidate is accepted only if it fits fully inside the maximum window
					// bounds; setting i to 5 ends the search at the first fit.
					if (p_screenResolution.contains(newBounds)) {
						dia_Bounds = newBounds;
						isOnScreen = true;
						i = 5;
					}
				}
			}
			dia.setBounds(dia_Bounds);

			// When no candidate fits, the trace window loses always-on-top so it cannot cover the
			// box.
			if (!isOnScreen) {
				MDTLogger.TraceWindow.setAlwaysOnTop(false);
			}
		}

		// The box is shown only after a completed page change, and the lock on GlobalMemory.Applet
		// is held while it is open.
		synchronized(GlobalMemory.Applet) {
			if(GlobalMemory.Applet.isPageChangecompletelyDone == true) {
				if (isLogging()) {
					NewTrace("TextID: ", Parameters[PARAM_MB_MESSAGE].Name);
				}
	
				dia.setVisible(true);
			}
			else {
				if (isLogging()) {
					NewTrace("[abort due to page change]");
				}
			}
		}
		// The dialog is disposed and the trace window's flag is restored in both branches.
		dia.dispose();

		if (MDTLogger.TraceWindow != null) {
			MDTLogger.TraceWindow.setAlwaysOnTop(tw_alwaysOnTop);
		}
	}

	/**
	 * <p>Holt eine Eigenschaft eines GUI-Elements.</p>
	 */
	private void getPropertyFromControl() {
		int i_guiElement = (int) parameterHelper.getLongParameter(
				Parameters,
				ParentThread,
				IndexOfControlIdParam,
				PageMemory);
		double x = parameterHelper.getDoubleParameter(Parameters,
				ParentThread, IndexOfXParam, PageMemory);
		double y = parameterHelper.getDoubleParameter(Parameters,
				ParentThread, IndexOfYParam, PageMemory);
		double z = parameterHelper.getDoubleParameter(Parameters,
				ParentThread, IndexOfZParam, PageMemory);
		int index = (int) parameterHelper.getLongParameter(
				Parameters,
				ParentThread,
				IndexOfControlPropertyParam,
				PageMemory);

		// The element resolves the object from the coordinates, the property index, timestamp 0
		// and the cached key; its string form is saved to index 7.
		JMDTGuiObject guiObject = PageMemory.GuiElementArray[i_guiElement]
				.getGuiObject(x, y, z, index, 0L, parameterKey, parameterKeyHashCode);

		String value = guiObject.getString();

		parameterHelper.saveParameter(
				0,
				id,
				IndexOfMemoryValueParam,
				ParentThread,
				value,
				PageMemory);

		if (Logger.isLoggingEnabled()) {
			Logger.log(getClass() + ":" + ParentThread.Id
					+ ": A value was received from GUI Element with ID "
					+ i_guiElement);
		}

		if (isLogging()) {
			NewTrace(
					"GUI-Element: ",
					PageMemory.PageInfo.GuiInfo.GuiElementInfoArray[i_guiElement].Description,
					", Parameter: ",
					Parameters[IndexOfMemoryValueParam].Name,
					"=",
					value);
		}
	}

	/**
	 * <p>Holt Fensterinformationen.</p>
	 */
	private void getWindowInformation() {
        JFrame mainframe = GlobalMemory.Applet.mainJFrame;
		JMDTDialogFrame dialog = null;
		
		// The dialog is looked up by its DUID only when the page memory is exactly a DialogMemory;
		// otherwise, or when no dialog is registered, the main frame is measured.
		if(PageMemory.getClass() == DialogMemory.class) {
			dialog = GlobalMemory.DialogList.get(((DialogMemory) PageMemory).getDUID());
		}

        int iWidth = (dialog == null ? mainframe.getSize().width : dialog.getSize().width);
        int iHeight = (dialog == null ? mainframe.getSize().height : dialog.getSize().height);
		// A dialog has no extended state here, so a visible dialog maps to JFrame.NORMAL (0) and a
		// hidden one to JFrame.ICONIFIED (1).
		int iState = (dialog == null ? mainframe.getExtendedState() : ((dialog.isVisible() == true) ? JFrame.NORMAL : JFrame.ICONIFIED));
		
		parameterHelper.saveParameter(
				0,
				id,
				PARAM_W_WINDOW_WIDTH,
				ParentThread,
				String.valueOf(iWidth),
				PageMemory);
		parameterHelper.saveParameter(
				0,
				id,
				PARAM_W_WINDOW_HEIGHT,
				ParentThread,
				String.valueOf(iHeight),
				PageMemory);
		// The state is written both to index 2 and to index 5.
		parameterHelper.saveParameter(
				0,
				id,
				PARAM_W_WINDOW_STATE,
				ParentThread,
				String.valueOf(iState),
				PageMemory);
		parameterHelper.saveParameter(
				0,
				id,
				PARAM_W_WINDOW_STATE_GET,
				ParentThread,
				String.valueOf(iState),
				PageMemory);

		if (isLogging()) {
			NewTrace(
					"Window width:",
					Parameters[PARAM_W_WINDOW_WIDTH].Name,
					Integer.toString(iWidth),
					"; Window height:",
					Parameters[PARAM_W_WINDOW_HEIGHT].Name,
					Integer.toString(iHeight),
					"; Window state (",
					StateToText(iState),
					"):",
					Parameters[PARAM_W_WINDOW_STATE].Name,
					Integer.toString(iState));
		}
	}

	/**
	 * <p>Setzt Fensterinformationen.</p>
	 */
	private void setWindowInformation() {
		RuntimeJFrame mainframe = GlobalMemory.Applet.mainJFrame;
		JMDTDialogFrame dialog = null;
		
		if(PageMemory.getClass() == DialogMemory.class) {
			dialog = GlobalMemory.DialogList.get(((DialogMemory) PageMemory).getDUID());
		}
		
		int iWidth = (int) parameterHelper.getLongParameter(
				Parameters,
				ParentThread,
				PARAM_W_WINDOW_WIDTH,
				PageMemory);
		int iHeight = (int) parameterHelper.getLongParameter(
				Parameters,
				ParentThread,
				PARAM_W_WINDOW_HEIGHT,
				PageMemory);
		int iState = (int) parameterHelper.getLongParameter(
				Parameters,
				ParentThread,
				PARAM_W_WINDOW_STATE,
				PageMemory);

		if (isLogging()) {
			NewTrace();
		}

		if (isLogging()) {
			Trace(
					"Set window state (",
					StateToText(iState),
					"): ",
					Parameters[PARAM_W_WINDOW_STATE].Name,
					Integer.toString(iState),
					"; ");
		}

		// States below 8 are JFrame state bits such as NORMAL 0, ICONIFIED 1 or MAXIMIZED_BOTH 6.
		// They act only on the main frame, after its content is resized to the page size, and do
		// nothing for a dialog. A state of 8 or more selects a user-defined size.
		if (iState < 8) {
			if (dialog == null) {
				GlobalMemory.Applet.SetContentSize(GlobalMemory.Applet
						.GetPageSize(PageMemory));

				if (iState == JFrame.NORMAL) {
					mainframe.setExtendedState(JFrame.NORMAL);
				}
				else {
					mainframe.setExtendedState(iState);
				}
			}
		}
		else {
			// Width and height are applied separately and only when positive, each keeping the
			// other dimension: state 8, width 800 and height 0 change only the width to 800.
			Window sizechangedon = (dialog == null ? mainframe : dialog);
			
			if (iWidth > 0) {
				sizechangedon.setSize(iWidth, sizechangedon.getSize().height);

				if (isLogging()) {
					Trace("Set window width: ",
							Parameters[PARAM_W_WINDOW_WIDTH].Name,
							Integer.toString(iWidth),
							"; ");
				}
			}
			else {
				if (isLogging()) {
					Trace("Set window width not set: ",
							Parameters[PARAM_W_WINDOW_WIDTH].Name,
							Integer.toString(iWidth),
							"; ");
				}
			}

			if (iHeight > 0) {
				sizechangedon.setSize(
						sizechangedon.getSize().width,
						iHeight);

				if (isLogging()) {
					Trace("Set window height: ",
							Parameters[PARAM_W_WINDOW_HEIGHT].Name,
							Integer.toString(iHeight),
							"; ");
				}
			}
			else {
				if (isLogging()) {
					Trace("Set window height not set: ",
							Parameters[PARAM_W_WINDOW_HEIGHT].Name,
							Integer.toString(iHeight),
							"; ");
				}
			}
		
			// After resizing, the main frame is returned to normal state, and a dialog is made
			// visible only when its status bar type is 0.
			if(dialog == null) {
				mainframe.setExtendedState(JFrame.NORMAL);
			}
			else {
				if(((DialogMemory) PageMemory).m_iStatusBarType == 0) {
					sizechangedon.setVisible(true);
				}
			}
		}

		// Each trace fragment above ends in "; ", so the last two characters are cut before the
		// collected text is written as a new trace.
		if (isLogging() && getTraceString().length() > 2) {
			NewTrace(getTraceString().substring(0, getTraceString().length() - 2));
		}
	}

	/**
	 * Builds a trace label starting with "normal": the ICONIFIED bit takes precedence, maximized
	 * needs both maximize bits, and other values of 8 or more count as user defined; 6 gives
	 * "normal, maximized", 9 gives "normal, minimized" and 8 gives "normal, User defined size".
	 */
	private String StateToText(int state) {
		String strstate = "normal";

		if ((state & JFrame.ICONIFIED) != 0) {
			strstate += ", minimized";
		}
		else if ((state & JFrame.MAXIMIZED_HORIZ) != 0 &&
		         (state & JFrame.MAXIMIZED_VERT) != 0 &&
		         (state & JFrame.MAXIMIZED_BOTH) != 0) {
			strstate += ", maximized";
		}
		else if (state >= 8) {
			strstate += ", User defined size";
		}

		return strstate;
	}

	/**
	 * <p>Liest das folgende Datenfluss-Element aus.</p>
	 * 
	 * @return die ID des folgenden Datenfluss-Elements.
	 */
	public int getNextDataFlowElement() {
		// Returns the ID read from index 1 in onInit.
		return nextdataFlowElement;
	}
	
	/**
	 * <p>Gibt Ressourcen frei.</p>
	 */
	protected void dispose() {
	}

	/**
	 * <p>Lädt einen Text mithilfe der TextID aus der Text-Datei.</p>
	 */
	private void loadString() {
		String strTextId = parameterHelper
				.getAbstractParameter(
						Parameters,
						ParentThread,
						PARAM_LS_STRING_ID,
						PageMemory)
				.getStringValue();

		// loadStringOrPlaceholder resolves the text ID, and its result is saved to index 3 as
		// returned.
		String strText = parameterHelper.loadStringOrPlaceholder(strTextId);

		parameterHelper.saveParameter(
				0,
				id,
				PARAM_LS_PARAM_TARGET,
				ParentThread,
				strText,
				PageMemory);

		if (isLogging()) {
			NewTrace("Text-ID : ", Parameters[PARAM_LS_STRING_ID].Name, "=",
					strTextId, ", Text: ", Parameters[PARAM_LS_PARAM_TARGET].Name,
					"=", strText);
		}
	}
	
    /**
     * <p>Liest den Namen der Funktion aus.</p>
     *
     * @return der Name der Funktion.
     */
    protected String getFunctionName() {    	
    	return actionName;
    }
    
    /**
     * <p>Handhabt den DialogBox-Process</p>
     */
    private void handleDialogBox() {

		// A dialog ID below 1 means the dialog running this page, found only when the page memory
		// is a DialogMemory; any other ID is looked up directly in GlobalMemory.DialogList, and an
		// unknown ID leaves dialog null so nothing happens.
		Long LDUID = new Long(parameterHelper.getLongParameter(
				Parameters,
				ParentThread,
				PARAM_HD_DUID,
				PageMemory));
    	
    	int iOperation = (int) parameterHelper.getLongParameter(
    			Parameters,
    			ParentThread,
    			PARAM_HD_OPERATION,
    			PageMemory);
    	JMDTDialogFrame dialog = null;
    	
    	if(LDUID.longValue() < 1) {
    		if(PageMemory.getClass() == DialogMemory.class) {
    			dialog = GlobalMemory.DialogList.get(((DialogMemory) PageMemory).getDUID());
    		} 
    	} else {
    		dialog = GlobalMemory.DialogList.get(LDUID);
    	}
		if(dialog != null) {
			switch(iOperation) {
			case VALUE_HD_FOCUS:
				dialog.requestFocus();
				break;
			case VALUE_HD_CHANGE_TITLE:
				String strTitle = parameterHelper.getStringParameter(Parameters, ParentThread, PARAM_HD_VALUE, PageMemory);
				dialog.setTitle(strTitle);
				break;
			case VALUE_HD_STATUS_BAR_MODE:
				int iStatusBarMode = (int)parameterHelper.getLongParameter(Parameters, ParentThread, PARAM_HD_VALUE, PageMemory);
				// The parent DUID is -1 when this page is not a dialog; the mode is not applied
				// when the target is the dialog running this element.
				Long ParentDUID = new Long(-1);
				if(PageMemory.getClass() == DialogMemory.class) {
					ParentDUID = ((DialogMemory) PageMemory).getDUID();
				}
				if(ParentDUID.longValue() != dialog.DlgMem.getDUID().longValue()) {
					dialog.SetStatusBarMode(iStatusBarMode, ParentDUID);
				}
				break;
		case VALUE_HD_CLOSE_AND_DISPOSE:
			// A destructor is created for the dialog; unless it is this page's own dialog, the
			// element waits up to 30000 ms for it through join, and any exception while waiting is
			// ignored.
			JMDTDialogDestructor destructor = new JMDTDialogDestructor(dialog);
			try {
				// Nur warten, wenn nicht der eigene Dialog geschlossen wird.
				if(this.PageMemory != dialog.DlgMem) {
					destructor.join(30000);
				}
			} catch(Exception joinException) {
				
			}
		}
		}
    }
}
