package MDT.GUI;

import MDT.Communication.Messages.StartProgramMessage;
import MDT.GUI.ContextUtils.JMDTContextMenuManager;
import MDT.GUI.Event.JMDTGuiElementEvent;
import MDT.GUI.Event.JMDTGuiElementListener;
import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;
import MDT.Helper.BrowserLauncher;
import MDT.Helper.GUI.JMDTZoomPanel;
import MDT.Helper.GUI.RuntimeJFrame;
import MDT.Helper.ParameterHelper;
import MDT.Information.Structure.ParameterInfo;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.DialogMemory;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.Reflection.PropertyInfo;
import MDT.Reflection.PropertyInfoInt;
import MDT.Reflection.PropertyInfoString;
import MDT.Shortcuts.Event.ShortcutEvent;
import MDT.Shortcuts.Event.ShortcutListener;
import MDT.Shortcuts.ShortcutManagement;
import MDT.Wrapper.JMDTAbstractParameter;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * @brief Abstract super class of all GUI elements.
 */
public abstract class JMDTAbstractGuiElement extends JComponent
  implements ShortcutListener, ActionListener, AWTEventListener
{
  public static final PropertyInfo[]  RuntimeProperties = new PropertyInfo[] {
      new PropertyInfoString("Class"        , "Class"         , false, false),
      new PropertyInfoString("Alias"        , "Alias"         , true, false),
      new PropertyInfoInt   ("XPos"         , "X-Position"    , true, true),
      new PropertyInfoInt   ("YPos"         , "Y-Position"    , true, true),
      new PropertyInfoInt   ("Width"        , "Width"         , true, true),
      new PropertyInfoInt   ("Height"       , "Height"        , true, true),
      PropertyInfoString.StringTable(
          "TooltipText"  , "Tooltip Text"  , true, false),
      PropertyInfoString.FileTable(
          "HelpFile"     , "Helpfile"      , true, false),
      };

  /**
   * This maps a file name to its loaded class and is filled lazily by newInstance.
   */
  private static final HashMap<String, Class> TypeMap = new HashMap<String,Class>();

  public boolean changed=false;

  protected static final int EXTENDED_BUTTON_FLAG = 0x01;

  protected static final int NOT_VALID_IN_THIS_VERSION = -1;

  /**
   * Integer to define which element the GUI element is.
   */
  protected static final int TYPE_OF_COMPONENT = 1;

  /**
   * Action commands for the {@link #actionPerformed(ActionEvent)}.
   */
  protected static final class ActionCommands 
  {
    /** Action on hotkey pressed. */
    public static final String Hotkey = "hotkey";
  }

  /**
   * Shortcut to the parameter singleton
   */
  protected final static ParameterHelper parameterHelper = ParameterHelper.getInstance();
  /**
   * Error message text when the help id can not be found
   */
  private final static String HELPLINK_ID_NOT_FOUND = "ID not found in helpfile: ";
  /**
   * Shortcut to the logger singleton
   */
  private static final MDTLogger	Logger = MDTLogger.getInstance();

  /**
   * @brief Factory method to create an abstract GUI element for a class.
   * 
   * @param            fileName : name of the file beeing the actual GUI Element
   * @return           The JMDTAbstractGUIElement object
   * @throws Exception 
   */
  public final static JMDTAbstractGuiElement newInstance(String fileName) throws Exception
  {
    Class  clazz = TypeMap.get(fileName);
    String className;

    if (clazz == null)
    {
      // The last six characters are stripped, so "a.b.Foo.class" resolves to class "a.b.Foo". A
      // name shorter than six characters throws StringIndexOutOfBoundsException.
      className = fileName.substring(0, fileName.length()-6);
      clazz = Class.forName(className);
      // The resolved class is cached under the full file name, so later calls skip Class.forName.
      TypeMap.put(fileName, clazz);
    }
    // The class needs an accessible no-argument constructor. A class that is not a
    // JMDTAbstractGuiElement fails here with ClassCastException.
    return (JMDTAbstractGuiElement)clazz.newInstance();
  }

  /**
   * the id
   */
  protected int         id=-1;
  /**
   * the function type
   */
  protected int         functionType = 0;
  protected int         version = 0;
  /**
   * the parameter array
   */
  protected ParameterInfo[] parameterArray = null;
  /**
   * the page memory
   */
  protected PageMemory  pageMemory;
  protected Color      backgroundColor;
  protected Color      foregroundColor;
  /**
   * the font of this element
   */
  protected Font       font;
  protected JMenuItem  helpEntry=null;
  protected String     contextMenuName=null;
  protected int        parameterElementIndex=0;
  /**
   * if set a right mouse click fires a GUI message to the listeners
   */
  protected boolean    allowRightClickTriggerManualOperation=false;
  private final static boolean appendHotkeyToToolTip=false;

  private final EventListenerList listenerList = new EventListenerList();

  public abstract void initialize(GeneralStyleInfo styleInfo, PageMemory pageMemory);
  public abstract void initLanguage();
  public abstract void setGUIDimension(int xPos, int yPos, int width, int height, double dWPercent, double dHPercent);
  public abstract JMDTGuiObject getGuiObject(double dWPercent, double dHPercent, double zoomFactor, int mouseX, long millis, String guiInfo, int id);
  public abstract void setGUIObject(JMDTGuiObject ft);
  public abstract String getStringForSnapshot();

  public final int ID()
  {
    return id;
  }

  public final void setID(int id)
  {
    this.id=id;
  }

  public final void setParameter(ParameterInfo[] parameterArray)
  {
    this.parameterArray = parameterArray;
  }

  public void addMDTReceiveMessageListener(JMDTGuiElementListener l)
  {
    listenerList.add(JMDTGuiElementListener.class, l);
    // Adding a listener makes the element clickable-looking with a hand cursor.
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  public void removeMDTGUIListener(JMDTGuiElementListener l)
  {
    listenerList.remove(JMDTGuiElementListener.class, l);
    // The default cursor is restored even if other listeners remain registered.
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public final void setParameterElementIndex(int parameterIndex)
  {
    this.parameterElementIndex=parameterIndex;
  }

  public final void setElementVersion(int version)
  { 
    this.version=version; 
  }

  /**
   * Remove the references to all objects
   */
  public synchronized void cleanGuiElement()
  {
    // Cleanup runs only while a parameter array is set, so a second call does nothing until
    // setParameter is called again. The array is cleared before dispose() runs.
    if (parameterArray!=null)
    {
      this.parameterArray = null;
      dispose();
      pageMemory = null;
      if (isUsingHotkey)
      {
        ShortcutManagement.getInstance().removeShortcutListener(this);
        JMDTMultilineToolTip.hideToolTip(getBaseComponent());
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);

        isUsingHotkey = false;
      }
    }
  }

  /**
   * The state is forwarded to the base component first, because isEnabled reads it from there.
   */
  public void setEnabled(boolean flag)
  {
    if (getBaseComponent()!=null)
    {
      getBaseComponent().setEnabled(flag);
      getBaseComponent().revalidate();
      getBaseComponent().repaint();
    }
    super.setEnabled(flag);
  }

  public final boolean isEnabled()
  {
    if (getBaseComponent()!=null)
      return getBaseComponent().isEnabled();
    else return super.isEnabled(); 
  }

  /**
   * Request the focus for this GUI element.
   * 
   * @return Whether the focus could be claimed as requested or not.
   */
  public final boolean focus()
  {
    if (getBaseComponent()!=null)
    {
      // This succeeds only if the base component itself takes focus. Focus landing on one of its
      // children returns false.
      if (smartRequestFocus(getBaseComponent())==getBaseComponent())
      {
        return true;
      }
      return false;
    }
    if (smartRequestFocus(this)==this)
      return true;
    return false;
  }

  @Override
  public final JToolTip createToolTip()
  {
    JMDTMultilineToolTip toolTip=new JMDTMultilineToolTip();
    return toolTip;
  }

  /**
   * Returns the component which is represented by this GUI element mainly for abstract comparison with tool tip owner.
   * 
   * @return The component of the GUI element.
   */
  protected abstract JComponent getBaseComponent();

  protected abstract String getDisplayedValue();
  protected abstract String getDisplayedTextID();

  private int      modifiers=0;
  private int      mnemonic=0;
  private boolean  isUsingHotkey=false;
  
  /**
   * @see MDT.Shortcuts.Event.ShortcutListener#shortcutEventReceived(ShortcutEvent)
   */
  public final void shortcutEventReceived(ShortcutEvent event)
  {
    JComponent base;
    boolean    showingInfo; 
    
    // Hotkeys react only to key releases, and only after initializeHotkey has registered a
    // non-zero mnemonic.
    if (mnemonic!=0 && event.getState()==ShortcutEvent.KeyState.Released && isUsingHotkey)
    {
      if ((base=getBaseComponent())==null)
        return;
      // The hint text is built on the first qualifying release and then reused for every later
      // event.
      if (!isToolTipChecked)
      {
        // Create Tooltip
        isToolTipChecked=true;
        hotkeyText=(((modifiers&KeyEvent.CTRL_MASK)!=0)?(KeyEvent.getKeyModifiersText(KeyEvent.CTRL_MASK)+" + "):"")+
                   (((modifiers&KeyEvent.SHIFT_MASK)!=0)?(KeyEvent.getKeyModifiersText(KeyEvent.SHIFT_MASK)+" + "):"")+
                   (((modifiers&KeyEvent.META_MASK)!=0)?(KeyEvent.getKeyModifiersText(KeyEvent.ALT_MASK)+" + "):"")+
                   (KeyEvent.getKeyText(mnemonic));
      }

      // Releasing Alt on its own toggles the hotkey hint tooltip, but only while the owning frame
      // has focus. This needs pageMemory to be set.
      if (event.getKeyCode()==KeyEvent.VK_ALT && getOwnerFrame().isFocused())
      {
        if (!JMDTMultilineToolTip.hasToolTip(base))
        {
          Point loc=getHotkeyPopupPosition();
          JMDTMultilineToolTip.showToolTip(base, hotkeyText, loc.x, loc.y);
        }
        else
          JMDTMultilineToolTip.hideToolTip(getBaseComponent());
      }
      else
      {
        // hotkeys are processed also while the hotkey tooltip is shown
        showingInfo=JMDTMultilineToolTip.hasToolTip(base);
        // hide
        if (showingInfo)
          JMDTMultilineToolTip.hideToolTip(getBaseComponent());
        // click the button:
        if (showingInfo && modifiers==0)
        {
          // While the hint is visible, a hotkey without modifiers fires on the bare key, as long
          // as Ctrl and Shift are not held.
          if (event.getKeyCode()==mnemonic)
          if (!event.isControlDown())
          if (!event.isShiftDown())
            actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ActionCommands.Hotkey));
        }
        else if (modifiers==0)
        {
          // Without the hint, a hotkey without modifiers needs Alt held, with no Ctrl or Shift.
          if (event.getKeyCode()==mnemonic)
          if (event.isAltDown())
          if (!event.isControlDown())
          if (!event.isShiftDown())
          {
            actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ActionCommands.Hotkey));
          }
        }
        else
        if (event.getKeyCode()==mnemonic)
          if (event.getModifiers()==modifiers)
            actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ActionCommands.Hotkey));
      }
    }
  }

  private final RuntimeJFrame getOwnerFrame()
  {
    // The class is compared exactly, so only a DialogMemory instance maps to its dialog frame.
    // Everything else, including subclasses, maps to the main frame.
    if (pageMemory.getClass()==DialogMemory.class)
    {
      return GlobalMemory.DialogList.get(((DialogMemory)pageMemory).getDUID());
    }
    return GlobalMemory.Applet.mainJFrame;
  }

  private boolean  isToolTipChecked=false;
  private String   hotkeyText;

  /**
   * Does nothing by default; subclasses handle e.g. the hotkey action.
   * 
   * @see ActionListener#actionPerformed(ActionEvent)
   */
  public void actionPerformed(ActionEvent e)
  {
  }

  /**
   * Remove the tool tip when a mouse event is recognized
   * 
   * @see AWTEventListener#eventDispatched(java.awt.AWTEvent)
   */
  public final void eventDispatched(AWTEvent event)
  {
    // Any mouse or wheel event anywhere in the application hides this element's hotkey hint.
    if (!isUsingHotkey) return;

    JComponent     base  =getBaseComponent();

    if (JMDTMultilineToolTip.hasToolTip(base))
      JMDTMultilineToolTip.hideToolTip(base);
  }

  protected abstract void dispose();

  /**
   * This method may be overriden to handle a mouse release before the context menu is shown.<br/>
   * If processing has anything to do that may cause the current processing to be stopped after the method returns,
   * the current event processing is stopped and no context menu is displayed.
   * 
   * @param mouseEvent Reference to the mouse release event that occurred.
   * @return The flag should be true if the current processing is stopped after the method returns.<br/>
   * False will not stop the processing in any case so the context menu will open!<br/>
   * Default behaviour of this method is to return false.
   */
  protected boolean handleMouseReleased(MouseEvent mouseEvent)
  {
    return false;
  }

  /**
   * Opens the help document or starts the program given by the action command.
   */
  private final ActionListener actionListener = new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        // Any command containing ".exe" is sent as a start-program message. Everything else is
        // treated as a document resolved against the help URL.
        if (e.getActionCommand().indexOf(".exe")!=-1)
        {
          StartProgramMessage startprogramMessage=new StartProgramMessage(0L, e.getActionCommand());
          GlobalMemory.Applet.globalCommunicationChannel.sendStartProgramm(startprogramMessage);
        }
        else
        {
          URL helpPathUrl=GlobalMemory.Applet.getHelpURL(e.getActionCommand());
          if (GlobalMemory.Applet.isStartedAsApplet)
          {
            // As an applet, the document opens through the browser in a new window.
            GlobalMemory.Applet.getAppletContext().showDocument(new URL(helpPathUrl, e.getActionCommand()), "_blank");
          }
          else
          {
            File helpFile=new File(e.getActionCommand());
            // An existing local file becomes an absolute file URL, which takes precedence over the
            // help base URL when resolved.
            if (helpFile.exists())
              BrowserLauncher.openURL(new URL(helpPathUrl, helpFile.toURI().toURL().toString()).toString());
            else
              BrowserLauncher.openURL(new URL(helpPathUrl, e.getActionCommand()).toString());
          }
        }
      }
      catch (Exception ex)
      {
        // Failures are only logged as warnings, never rethrown to the menu.
        if (Logger!=null && Logger.isWarningLoggingEnabled())
          Logger.logWarning(getClass()+"Error while showing an external document "+e.getActionCommand()+e.toString(), ex);
      }
    }
  };

  private final MouseAdapter mouseAdapter = new MouseAdapter()
  {
    public void mouseReleased(MouseEvent evt)
    {
      // If a subclass returns true, the context menu, the right-click message and the tooltip
      // hiding are all skipped.
      if (handleMouseReleased(evt)) return;
    
      JMDTContextMenuManager.fn_showContextMenu(evt, contextMenuName, getGUIName(), getDisplayedTextID(), getDisplayedValue(), helpEntry);
      if (allowRightClickTriggerManualOperation)
      {
        // The right-click message is sent only when allowRightClickTriggerManualOperation is set,
        // and it carries parameterElementIndex.
        if (SwingUtilities.isRightMouseButton(evt))
        {
          fireMDTGUIMessageRightClick(new JMDTGuiObject(parameterElementIndex));
        }
      }
      JMDTMultilineToolTip.hideToolTip(getBaseComponent());
    }
  };

  /**
   * @return the description of this element
   */
  protected final String getGUIName()
  {
    // This requires pageMemory and an id that is a valid index into GuiElementInfoArray. The
    // default id of -1 fails.
    return pageMemory.PageInfo.GuiInfo.GuiElementInfoArray[id].Description;
  }

  /**
   * Get the language string key whose id is the value of a parameter
   * 
   * @param iParameter the index of the parameter of the element
   * @return The language string key or null
   */
  protected final String getTextID(int iParameter)
  {
    // The parameter value must parse as a long. If several keys map to the same id, the first one
    // in iteration order is returned.
    Long id=Long.valueOf(parameterArray[iParameter].Value);

    if (GlobalMemory.LanguageStringIdMap.containsValue(id))
    {
      for(Map.Entry<String,Long> entry : GlobalMemory.LanguageStringIdMap.entrySet())
        if (entry.getValue().longValue()==id.longValue())
          return entry.getKey();
      return null;
    }
    return null;
  }

  /**
   * @brief Append the menu help of one context menu element.
   * 
   * @param contextHelpPath : Help path, null if the help id was not found
   * @param menuText        : Text of the menu entry
   * @param component       : Triggering component
   * @param helpFileLinkID  : Help file link id
   */
  protected final void addContextMenuHelp(String contextHelpPath,
                                          String menuText,
                                          JComponent component,
                                          int helpFileLinkID)
  {
    // A null path produces an entry without an action listener that only shows the missing element
    // id. An empty path keeps the previous helpEntry.
    if (contextHelpPath == null)
    {
      helpEntry = new JMenuItem(HELPLINK_ID_NOT_FOUND + id);
    }
    else if (!contextHelpPath.equals(""))
    {
      if (helpEntry != null)
      {
        helpEntry.removeMouseListener(mouseAdapter);
      }
      helpEntry = new JMenuItem(menuText);
      helpEntry.setActionCommand(contextHelpPath);
      helpEntry.addActionListener(actionListener);
    }

    // The component receives the mouse listener whatever the help path is.
    component.addMouseListener(mouseAdapter);
  }

  /**
   * @param message
   */
  protected final void fireMDTGUIMessage(JMDTGuiObject message)
  {
    fireMDTGUIMessage(message,1);
  }

  /**
   * @param message The Message
   */
  private final void fireMDTGUIMessageRightClick(JMDTGuiObject message)
  {
    fireMDTGUIMessage(message,2);
  }

  /**
   * @param v
   */
  private final void fireMDTGUIMessage(JMDTGuiObject v, int mTyp)
  {
    final Object[] listeners = listenerList.getListenerList();

    // The listener list stores (class, listener) pairs. Walking backwards from the last pair
    // notifies the most recently added listener first.
    final int length = listeners.length - 2;
    JMDTGuiElementEvent e = null;

    for(int i = length; i >= 0; i -= 2)
    {
      if(listeners[i] == JMDTGuiElementListener.class)
      {
        // One event object is created lazily and shared by all listeners. If no listener is
        // registered, none is created.
        if(e==null)
        {
          e = new JMDTGuiElementEvent(this, v, mTyp);
        }
        ((JMDTGuiElementListener)listeners[i + 1]).guiMessageReceived(e);
      }
    }
  }

  /**
   * @brief Initialize hotkey on a GUI element.
   * 
   * Method uses the parameter "Hotkey": the bits above the lower 16 hold the modifiers,
   * the lower 16 bits the key code.
   */
  protected final void initializeHotkey()
  {
    JMDTAbstractParameter paramAP;
    long                  cmb;

    // This guard keeps the shortcut and AWT listeners from being registered twice. Only
    // cleanGuiElement clears the flag again.
    if (isUsingHotkey)
      return;

    if ((paramAP=getParameterByKey("Hotkey"))!=null)
    {
      cmb       = paramAP.getLongValue();
      // The Hotkey value packs modifiers above the low 16 bits and the key code in the low 16
      // bits. For example, 0x20041 gives modifiers 0x2 and mnemonic 0x41.
      modifiers = (int)((cmb&~0xFFFFl)>>16);
      mnemonic  = (int)( cmb&0x0000FFFFl);
      // A zero key code means there is no hotkey, so no shortcut or AWT listener is registered and
      // isUsingHotkey stays false.
      if (mnemonic!=0)
      {
        isUsingHotkey=true;
        ShortcutManagement.getInstance().addShortcutListener(this);
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);        
      }
    }
  }

  /**
   * Strips all occurrences of "," from the name.
   * 
   * @param description The name
   * @return The name without "," or an empty string
   */
  protected final String formatGuiElementName(String description)
  {
    // A null description yields an empty string.
    if (description!=null)
      return description.replaceAll(",", "");
    return "";
  }

  protected final boolean getBoolValueByKey(String key)
  {
    return getParameterByKey(key).getBooleanValue();
  }

  protected final long getLongValueByKey(String key)
  {
    return getParameterByKey(key).getLongValue();
  }

  protected final double getDoubleValueByKey(String key)
  {
    return getParameterByKey(key).getDoubleValue();
  }

  protected final String getStringValueByKey(String key)
  {
    return getParameterByKey(key).getStringValue();
  }

  protected final JMDTAbstractParameter getParameterByKey(String key)
  {
    return parameterHelper.getParameter(null,pageMemory,getParameterInfoByKey(key));
  }

  protected final JMDTAbstractParameter getParameterByIndex(int index)
  {
    return parameterHelper.getAbstractParameter(TYPE_OF_COMPONENT, ID(), null, index, pageMemory);
  }

  protected final ParameterInfo getParameterInfoByKey(String key)
  {
    // The first parameter with a matching key wins. A null key or an unset array yields null.
    if (key!=null && this.parameterArray!=null)
    {
      for(ParameterInfo parameterInfo : this.parameterArray)
      {
        if (key.equals(parameterInfo.getKey()))
        {
          return parameterInfo;
        }
      }
      return null;
    }
    else
      return null;
  }

  protected final ParameterInfo getParameterInfoByIndex(int index)
  {
    // An out-of-range index or an unset array returns null instead of throwing.
    if ((index < 0) || (this.parameterArray == null) || (index >= parameterArray.length))
    {
      return null;
    }

    return this.parameterArray[index];
  }

  protected final String getStringOrPlaceholderFromId(String key)
  {
  	return parameterHelper.loadStringOrPlaceholder(key);
  }

  protected final String getStringFromId(String key)
  {
    return parameterHelper.loadString(key);
  }

  /** Request the focus for a certain component or a component that may be focused in that component.
   * 
   * @param component Reference to the component that should take the focus or one of its children.
   * @return Reference to the component that now has the focus or null.
   */
  private final static Component smartRequestFocus(Component component)
  {
    // The search order is the component itself, then its focus policy's default component, then
    // its children depth-first. The first component that accepts wins.
    Component  winComp;
    
    if (requestFocus(component))
      return component;
    if (component instanceof JComponent)
    {
      FocusTraversalPolicy policy=((JComponent)component).getFocusTraversalPolicy();
      if (policy!=null)
      {
        winComp=policy.getDefaultComponent((Container)component);
        if (winComp!=null)
        {
          if (requestFocus(winComp))
            return winComp;
        }
      }
    }
    if (component instanceof Container)
    {
      for (Component element : ((Container)component).getComponents())
      {
        component=smartRequestFocus(element);
        if (component!=null)
          return component;
      }
      return null;
    }
    else return null;
  }

  /** Request the focus for a certain component.
   * 
   * @param component Reference to the component to request the focus for.
   * @return Whether the component has the focus or the request was applied.
   */
  private final static boolean requestFocus(Component component)
  {
    // A component that already owns focus counts as a success without a new request.
    if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()!=component)
    {
      if (!component.requestFocusInWindow()) return false;
    }
    return true;
  }

  protected final double getParentZoomFactor()
  {
    Container parent=getParent();
      
    // Only a direct JMDTZoomPanel parent supplies a zoom. Any other parent yields 1.0. A null
    // parent is not handled here.
    return (parent.getClass()==JMDTZoomPanel.class)?((JMDTZoomPanel)parent).GetZoomFactor():1d;
  }

  private final Point getHotkeyPopupPosition()
  {
    Container parent = getParent();

    if (parent == null) return this.getLocation();
    
    double factor = getParentZoomFactor();
    Rectangle r = this.getBounds();

    // Bounds are scaled by the parent's zoom. For example, x=100 and width=40 at factor 1.5 place
    // the popup at x 150+60 relative to the parent.
    r.x = (int) ((double) r.x * factor);
    r.y = (int) ((double) r.y * factor);
    r.width = (int) ((double) r.width * factor);
    r.height = (int) ((double) r.height * factor);

    // getLocationOnScreen requires the parent to be showing on screen.
    Point pp = parent.getLocationOnScreen();

    return new Point(r.x + r.width + pp.x, r.y + pp.y);
  }

}
