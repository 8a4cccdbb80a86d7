/*
 * Collects one axis limit in a small modal dialog and passes it to registered listeners. A caller
 * sets the limit type and starting value, then shows the dialog. OK parses the text field into a
 * double, copies type and value into one shared event and calls each listener's editingFinished,
 * then hides the dialog. Cancel only hides it.
 */
package MDT.GUI.Graph2Util.Scale;

import MDT.Helper.GUI.JMDTDialogFrame;
import MDT.Helper.GUI.RuntimeJFrame;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class JMDTScaleLimitEditor extends JDialog implements ActionListener
{
  private static final long serialVersionUID = 1L;
      
  public static final int LIMIT_TYPE_LOWER = 0;
  public static final int LIMIT_TYPE_UPPER = 1;

  protected EventListenerList m_eventListenerList = new EventListenerList(); 
  /**
   * One event instance is reused for every OK press, so listeners should read its fields during
   * the callback, before the next edit overwrites them.
   */
  protected JMDTScaleLimitEditorEvent m_event = new JMDTScaleLimitEditorEvent(this, 0);

  protected int m_nLimitType;
  protected double m_dValue;
  
  JTextField m_ctrlTextField;
  JButton m_ctrlButtonOK;
  JButton m_ctrlButtonCancel;  
  
  RuntimeJFrame m_parentFrame = null;

  public void addScaleLimitEditorListener(JMDTScaleLimitEditorListener l)
  {
    m_eventListenerList.add(JMDTScaleLimitEditorListener.class, l);
  }

  public void removeScaleLimitEditorListener(JMDTScaleLimitEditorListener l)
  {
    m_eventListenerList.remove(JMDTScaleLimitEditorListener.class, l);
  }

  protected void fireEditingFinished() 
  {
    // Guaranteed to return a non-null array
    Object[] listeners = m_eventListenerList.getListenerList();
    // Notify those listeners that are interested in this event
    for (int i = 0; i< listeners.length; i++) 
    {
      if (listeners[i] == JMDTScaleLimitEditorListener.class) 
      {
        JMDTScaleLimitEditorListener listener = (JMDTScaleLimitEditorListener) listeners[i + 1];
        listener.editingFinished(m_event);
      }          
    }
  }
  
  public JMDTScaleLimitEditor(RuntimeJFrame parent)
  {
    super(parent);
    m_parentFrame = parent;
    
    InitDialog();
  }

  protected void InitDialog()
  {
    setResizable(false);
    setModal(true);

    setSize(250, 80);
    
    m_ctrlTextField = new JTextField();    
    m_ctrlButtonOK = new JButton("OK");
    m_ctrlButtonCancel = new JButton("Cancel");
    
    // With a null layout every child is placed by the absolute setBounds calls below, sized to fit
    // the fixed 250 by 80 dialog.
    getContentPane().setLayout(null);
    getContentPane().add(m_ctrlTextField);
    getContentPane().add(m_ctrlButtonOK);
    getContentPane().add(m_ctrlButtonCancel);
    
    // Pressing Enter in the text field triggers OK through the root pane's default button.
    getRootPane().setDefaultButton(m_ctrlButtonOK);
    
    m_ctrlTextField.setBounds(5, 5, 235, 21);    
    m_ctrlButtonOK.setBounds(85, 30, 75, 21);
    m_ctrlButtonCancel.setBounds(165, 30, 75, 21);

    m_ctrlButtonOK.addActionListener(this);
    m_ctrlButtonCancel.addActionListener(this);
    
    Document document = m_ctrlTextField.getDocument();
    // The filter is attached to the field's own document, so it applies to all typed and pasted
    // text.
    DocumentFilter documentFilter = new JMDTScaleDoubleFilter();
    
    ((AbstractDocument)document).setDocumentFilter(documentFilter);
    m_ctrlTextField.setDocument(document);
    m_ctrlTextField.setHorizontalAlignment(JTextField.TRAILING);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_ctrlButtonOK)
    {
      // If parsing throws, the empty catch leaves the dialog open and fires nothing, so the user
      // can correct the text.
      try
      {
        String strValue = m_ctrlTextField.getText();
        // An empty field counts as zero rather than as a parse error.
        if (strValue.equals(""))
          m_dValue = 0;
        else
          m_dValue = Double.parseDouble(strValue);

        m_event.SetLimitType(m_nLimitType);
        m_event.SetValue(m_dValue);
        fireEditingFinished();
        
        setVisible(false);
      }
      catch (NumberFormatException e1)
      {
      }
    }
    else if (e.getSource() == m_ctrlButtonCancel)
    {
      setVisible(false);
    }
  }
  
  /**
   * Call this before showing the dialog; the type is copied into the event only when OK is
   * pressed.
   */
  void SetLimitType(int nLimitType) { m_nLimitType = nLimitType; }  
  
  void SetValue(double dValue) 
  { 
    m_dValue = dValue; 
    // The field shows Double.toString output, for example "2.5", or "1.0E7" for ten million.
    m_ctrlTextField.setText(Double.valueOf(m_dValue).toString());    
  }

  public void dispose()
  {
    if (m_event != null)
    {
      // Clears the event's source so the event no longer refers to this dialog once it is
      // disposed.
      m_event.setSource(null);
      m_event = null;
    }

    super.dispose();
  }

  public void setVisible(boolean bVisible)
  {
    if (bVisible == true)
    {
      Rectangle rectScreenSize = null;
      if (m_parentFrame != null)
      {
        rectScreenSize = m_parentFrame.getBounds();
        
        // The dialog is shifted only when it extends past the parent frame: first up by its bottom
        // overshoot, then left by its right overshoot. Example: with the parent at x=0 and width
        // 800, a dialog at x=700 with width 250 overshoots by 950-800=150, so x becomes 550.
        if (rectScreenSize.contains(getBounds()) == false)
        {
          int iVirtualWidth = getBounds().x + getBounds().width;
          int iXPosOffset = iVirtualWidth  - (rectScreenSize.x + rectScreenSize.width);
          
          int iVirtualHeight = getBounds().y + getBounds().height;
          int iYPosOffset = iVirtualHeight - (rectScreenSize.y + rectScreenSize.height);
          
          if (iYPosOffset > 0)
          {
            setLocation(getBounds().x, getBounds().y - iYPosOffset);
          }
          
          if (iXPosOffset > 0)
          {
            setLocation(getBounds().x - iXPosOffset, getBounds().y);
          }
        }
      }
      
      Rectangle bounds = getBounds();
      // The helper receives the rectangle and may change it in place; setBounds then applies
      // whatever it holds.
      JMDTDialogFrame.ChangeRectangleToFitWithinVisibleAreaOnScreen(bounds);
      setBounds(bounds);      
    }
    
    super.setVisible(bVisible);
  }
}
