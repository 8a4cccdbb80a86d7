/*
 * Implements a data flow step that pauses for user input: it attaches itself as listener to GUI
 * elements named in its parameters and, in wait-for-input mode, to keyboard shortcuts, then stores
 * a value into a parameter when one fires. doAction runs init, whose onInit reads the next element
 * and an optional boolean flag, then registers listeners; the matching callback,
 * guiMessageReceived or shortcutEventReceived, unregisters everything, saves the result and
 * notifies syncObjectGUIorShortcut. Registration and handling both lock ParentThread.ThreadMemory.
 * Alt+F4 shortcuts block runtime close until clearAllBlocks releases them.
 */
package MDT.DataFlowElement;

import MDT.GUI.Event.JMDTGuiElementEvent;
import MDT.GUI.Event.JMDTGuiElementListener;
import MDT.GUI.JMDTAbstractGuiElement;
import MDT.GUI.JMDTGuiObject;
import MDT.Helper.GUI.JMDTEventQueue;
import MDT.Information.Structure.ParameterInfo;
import MDT.Shortcuts.Event.ShortcutEvent;
import MDT.Shortcuts.Event.ShortcutListener;
import MDT.Shortcuts.ShortcutManagement;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
 * Class for a manual operation. Gui events as well as shortcuts will be handled.
 * 
 */
public final class JMDTManualOperation extends JMDTAbstractDataFlowElement implements JMDTGuiElementListener , ShortcutListener{

	/**
	 * Compared with the inherited functionType to pick the mode in doAction and the event filter
	 * in guiMessageReceived.
	 */
	private static final int FunctionWaitForInput = 0;
	private static final int FunctionWaitForRightClick = 1;
	
	private static final int ParameterIndexNextElement = 1;
	/**
	 * First parameter of the element triples (element, value, target). Starts at 2 and becomes 3
	 * once onInit finds a boolean flag there; being instance state, later inits skip the check.
	 */
	private int ParameterIndexStartElements = 2;
	
	private static final int ExtendedButtonFlag = -1;
	
	private ArrayList<ShortcutEvent> shortcutArrayList = null;
	
	/**
	 * Text matched against ShortcutEvent.getShortcut() to detect Alt+F4 when blocking and
	 * releasing runtime close.
	 */
	private static final String strAltF4 = "Alt+"+KeyEvent.getKeyText(KeyEvent.VK_F4);
	
	/**
	 * Passed to ShortcutEvent creation; onInit sets 2 when the flag is true and 1 when false, and
	 * it stays 1 with no flag.
	 */
	private int hitType = 1;

	public JMDTManualOperation() {
		super("Manual Operation");
	}

	@Override
	public void doAction() {
		init();
		// Any other functionType registers nothing.
		switch(functionType) {
		case FunctionWaitForInput:
			waitForInput();
			break;
		case FunctionWaitForRightClick:
			registerForEvent();
			break;
		}
	}
	
	@Override
	protected void onInit(){
		nextdataFlowElement = getLongValueByIndex(ParameterIndexNextElement);
		
		// Example: parameter 2 reading " TRUE " trims and matches, so triples start at 3 and
		// hitType is 2; any non-boolean text leaves the start at 2, so parameter 2 is itself the
		// first element.
		if(this.ParameterIndexStartElements == 2) {
			String strHelper = getStringValueByIndex(this.ParameterIndexStartElements);
			//check if it is boolean
			if(strHelper.trim().equalsIgnoreCase("true")) {
				this.ParameterIndexStartElements = 3;
				this.hitType = 2;
			}
			else if(strHelper.trim().equalsIgnoreCase("false")) {
				this.ParameterIndexStartElements = 3;
				this.hitType = 1;
			}							
		}
	}
	
	private void registerForEvent(){
		synchronized (ParentThread.ThreadMemory) {
			boolean isGuiEventRegistered = false;
			// Steps by 3 over the triples; with start 3 and nine parameters it visits indexes 3
			// and 6. Shortcut entries are ignored in this mode.
			for(int i=this.ParameterIndexStartElements;i<Parameters.length;i+=3) {
				if(Parameters[i].Type == ParameterInfo.Types.GuiValue) {
					int guiElement = (int)parameterHelper.getLongParameter(Parameters, ParentThread, i,PageMemory);
					PageMemory.GuiElementArray[guiElement].setParameterElementIndex( i );
					PageMemory.GuiElementArray[guiElement].addMDTReceiveMessageListener(this);
					isGuiEventRegistered=true;
				}
			}
			if(isGuiEventRegistered){
				// The sync object is created only when at least one GUI element was registered;
				// otherwise it is left unchanged.
				ParentThread.ThreadMemory.syncObjectGUIorShortcut = new Object();
			}
			return;
		}
	}
	
	private void waitForInput()
	{
		synchronized (ParentThread.ThreadMemory) {
			// New list per call so shortcuts from an earlier run are not matched again.
			this.shortcutArrayList = new ArrayList<ShortcutEvent>();
			
			boolean isGuiEventRegistered = false;
			boolean isShortcutEventRegistered = false;
			for(int i=this.ParameterIndexStartElements;i<Parameters.length;i+=3) {
				if(Parameters[i].Type == ParameterInfo.Types.GuiValue) {
					int i_guiElement= (int)parameterHelper.getLongParameter(Parameters, ParentThread, i,PageMemory);
					PageMemory.GuiElementArray[i_guiElement].setParameterElementIndex( i );
					PageMemory.GuiElementArray[i_guiElement].addMDTReceiveMessageListener(this);
					isGuiEventRegistered=true;
				}
				if(Parameters[i].Type == ParameterInfo.Types.Shortcut) {
					ShortcutEvent event = null;
					String strShortcutDescription = parameterHelper.getStringParameter(Parameters, ParentThread, i, PageMemory);														
					// Without the boolean flag the shortcut text is parsed with CreateByString;
					// with it, CreateByVKString is used and only then is Alt+F4 checked.
					if(this.ParameterIndexStartElements == 2){
						event = ShortcutEvent.CreateByString(strShortcutDescription,this.hitType);
					} else {
						event = ShortcutEvent.CreateByVKString(strShortcutDescription,this.hitType);
						if(event.getShortcut().equals(strAltF4)){
							//it is alt f4
							EventQueue sysqueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
							// The block is only applied when the system queue is exactly
							// JMDTEventQueue, not a subclass.
							if (sysqueue.getClass() == JMDTEventQueue.class) {
								((JMDTEventQueue)sysqueue).BlockAllowOfRuntimeClose();
							}
						}
					}
					// The event keeps the value from i+1 and the target index i+2, so
					// shortcutEventReceived can save without rescanning the parameters.
					if(event!=null){
						String s_value = parameterHelper.getStringParameter(Parameters, ParentThread, i+1, PageMemory);
						int iIndex = i+2;
						event.SetValue(s_value);
						event.SetParameterIndex(iIndex);
						shortcutArrayList.add(event);
					    isShortcutEventRegistered=true;
					}
				}
			}
			if(isShortcutEventRegistered){
				// Registered once per call, after all shortcuts are in the list, however many were
				// added.
				ShortcutManagement.getInstance().addShortcutListener(this);
			}
			if(isGuiEventRegistered || isShortcutEventRegistered){
				ParentThread.ThreadMemory.syncObjectGUIorShortcut = new Object();
			}
			return;
		}
	}
	
	/**
	 * Removes this listener from every listed GUI element and, when logging, traces the one that
	 * fired: its description, or the class name after the last dot when the description is empty.
	 */
	private void deleteGUIListeneres(JMDTGuiElementEvent e){
		if(isLogging()){
			NewTrace("GUI Elements: ");
		}
		for(int i=this.ParameterIndexStartElements;i<Parameters.length;i+=3) {
			if(Parameters[i].Type == ParameterInfo.Types.GuiValue) {
				int guiElement = getLongValueByIndex(i);
				PageMemory.GuiElementArray[guiElement].setParameterElementIndex( i );
				PageMemory.GuiElementArray[guiElement].removeMDTGUIListener(this);
				if(PageMemory.GuiElementArray[guiElement]==(JMDTAbstractGuiElement)e.getSource()){
					if(PageMemory.PageInfo.GuiInfo.GuiElementInfoArray[guiElement].Description.equals("")){
						if(isLogging()){
							Trace(e.getSource().getClass().toString().substring(e.getSource().getClass().toString().lastIndexOf('.') + 1), " ,");
						}
					}else{
						if(isLogging()){
							Trace(PageMemory.PageInfo.GuiInfo.GuiElementInfoArray[guiElement].Description, " ," );
						}
					}
				}
			}
		}			
	}

	/**
	 * Same removal without tracing, used on the shortcut path where there is no GUI event source.
	 */
	private void deleteGUIListeneres(){
		for(int i=this.ParameterIndexStartElements;i<Parameters.length;i+=3) {
			if(Parameters[i].Type == ParameterInfo.Types.GuiValue) {
				int guiElement = (int)parameterHelper.getLongParameter(Parameters, ParentThread, i,PageMemory);
				PageMemory.GuiElementArray[guiElement].setParameterElementIndex( i );
				PageMemory.GuiElementArray[guiElement].removeMDTGUIListener(this);					
			}
		}			
	}

	@Override
	public void guiMessageReceived(JMDTGuiElementEvent e) {
		// Wait-for-input accepts only normal events and wait-for-right-click only right clicks;
		// other events return early and leave the listeners in place.
		if(this.functionType == FunctionWaitForInput) {
			if(e.isNormalEvent() == false){
				return;
			}
		}else if(this.functionType == FunctionWaitForRightClick){
			if(e.isRightClick() == false){
				return ;
			}			
		}
		synchronized(ParentThread.ThreadMemory){
			deleteGUIListeneres(e);
			ShortcutManagement.getInstance().removeShortcutListener(this);
			// Blocks are released before the list is dropped, since clearAllBlocks reads the list
			// to find Alt+F4 entries.
			this.clearAllBlocks();
			this.shortcutArrayList = null;
			if(Logger.isLoggingEnabled()){
				Logger.log(getClass()+":"+ParentThread.Id+": Gui event happened");
			}
			JMDTGuiObject messageGuiObject = e.getGUIObject();
			int parameterArrayIndex = messageGuiObject.getInt();
			boolean found = false;
			// Finds the triple whose GUI element is the event source, stopping at the first match;
			// if none matches, the index from the event's GUI object is used.
			for(int i=this.ParameterIndexStartElements;i<Parameters.length && !found;i+=3) {
				if(Parameters[i].Type == ParameterInfo.Types.GuiValue) {
					int guiElement = (int)parameterHelper.getLongParameter(Parameters, ParentThread, i,PageMemory);
					found = PageMemory.GuiElementArray[guiElement] == e.getSource();
					if(found){
						parameterArrayIndex = i;
					}
				}
			}
			if(!found){
				parameterArrayIndex = messageGuiObject.getInt();
			}
			// Index -1 stores the GUI object's own value, as text, into the target at i+2;
			// otherwise the configured value at i+1 is copied there. Example: a source found at 3
			// stores into parameter 5.
			if(messageGuiObject.getIndex()== -1){
                String valueToSave = String.valueOf(messageGuiObject.getT());
				parameterHelper.saveParameter(0,id,parameterArrayIndex+2,ParentThread,valueToSave,PageMemory);
				if(isLogging()){
				    Trace(Parameters[parameterArrayIndex+2].Name, "=", valueToSave, ",");
				}
			}else{
                String valueToSave = parameterHelper.getAbstractParameter(Parameters, ParentThread, parameterArrayIndex+1, PageMemory).getStringValue();
				parameterHelper.saveParameter(0,id,parameterArrayIndex+2,ParentThread,valueToSave,PageMemory);
				if(isLogging()){
				    Trace(Parameters[parameterArrayIndex+2].Name, "=", valueToSave);
				}
			}
			if(isLogging()){
			    Trace(";");
			}
			// Wakes whatever waits on the sync object, then clears it so a later event cannot
			// notify again.
			if(ParentThread.ThreadMemory.syncObjectGUIorShortcut!=null){
				synchronized (ParentThread.ThreadMemory.syncObjectGUIorShortcut) {
					ParentThread.ThreadMemory.syncObjectGUIorShortcut.notifyAll();
				}
				ParentThread.ThreadMemory.syncObjectGUIorShortcut=null;
			}	
		}		
	}

	@Override
	public void shortcutEventReceived(ShortcutEvent e) {
		// With no thread memory there is nothing to lock or notify, so the element only
		// unregisters and releases blocks.
		if(this.ParentThread.ThreadMemory == null){
			deleteGUIListeneres();
			ShortcutManagement.getInstance().removeShortcutListener(this);
			this.clearAllBlocks();
			this.shortcutArrayList = null;			
		}else{
			synchronized(ParentThread.ThreadMemory){
				boolean bFoundOne = false;
				if(this.shortcutArrayList!=null){
					// Iterates a copy of the list; each matching entry saves its stored value into
					// its stored target index and notifies.
					for(ShortcutEvent currentevent : this.shortcutArrayList.toArray(new ShortcutEvent[0])){
						if(currentevent.CompareTo(e)==0){
							bFoundOne = true;
							deleteGUIListeneres();
							ShortcutManagement.getInstance().removeShortcutListener(this);
							String value = currentevent.GetValue();
							int parameterIndex = currentevent.GetParameterIndex();
							parameterHelper.saveParameter(0,id,parameterIndex,ParentThread,value,PageMemory);
							if(Logger.isLoggingEnabled()){
								Logger.log(getClass()+":"+ParentThread.Id+": Shortcut event happened"+e.getShortcut());
							}							
							if(isLogging()){
								NewTrace("Shortcut: ",e.getShortcut(),";Parameter: ",value);
							}
							synchronized(ParentThread.ThreadMemory){
								if(ParentThread.ThreadMemory.syncObjectGUIorShortcut!=null){
									synchronized (ParentThread.ThreadMemory.syncObjectGUIorShortcut) {
										ParentThread.ThreadMemory.syncObjectGUIorShortcut.notifyAll();
									}
									ParentThread.ThreadMemory.syncObjectGUIorShortcut=null;
								}
							}
						}
					}				
				}
				// Cleanup runs after the loop so every matched entry was handled before the list
				// is released.
				if(bFoundOne){
					this.clearAllBlocks();
					this.shortcutArrayList = null;					
				}
			}
		}		
	}
	
	/**
	 * Undoes the Alt+F4 block set in waitForInput, once per Alt+F4 entry in the list; does nothing
	 * when the list is already null.
	 */
	private void clearAllBlocks() {
		if(this.shortcutArrayList!=null){
			for(ShortcutEvent event : this.shortcutArrayList.toArray(new ShortcutEvent[0])){
				if(event.getShortcut().equals(strAltF4)){
					//it is alt f4
					EventQueue sysqueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
					if (sysqueue.getClass() == JMDTEventQueue.class) {
						((JMDTEventQueue)sysqueue).ReleaseBlockAllowOfRuntimeClose();
					}					
				}
			}
		}
	}

	@Override
	public int getNextDataFlowElement() {
		return nextdataFlowElement;
	}

	@Override
	protected void dispose() {
		// Drops the shortcut list without releasing Alt+F4 blocks or removing listeners.
		this.shortcutArrayList = null;			
	}

	@Override
	protected String getFunctionName() {
		return "Button/Shortcut handling";
	}

}
