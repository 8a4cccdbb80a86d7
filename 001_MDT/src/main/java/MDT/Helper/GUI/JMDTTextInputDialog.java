package MDT.Helper.GUI;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Dialog asking the user for a line of text.
 */
public final class JMDTTextInputDialog
{
  private JMDTTextInputDialog()
  {
  }

  /**
   * Shows the dialog and waits for the user.
   * @param parent The component the dialog is placed over.
   * @param strText The prompt.
   * @param strInitial The text shown at the start.
   * @return The entered text, or null if the user cancelled.
   */
  public static String Display(Component parent, String strText, String strInitial)
  {
    return JOptionPane.showInputDialog(parent, strText, strInitial);
  }
}
