/*
 * Makes a file chooser whose dialog is centred over the given frame when one is set. The dialog's
 * bounds are then always adjusted to stay on the visible screen.
 */
package MDT.Helper.GUI;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public final class JMDTFileChooser extends JFileChooser
{
  private static final long serialVersionUID = 1L;
  private RuntimeJFrame m_parent = null;

  public JMDTFileChooser(RuntimeJFrame parent)
  {
    super();
    m_parent = parent;
  }

  public JMDTFileChooser(String currentDirecotryPath, RuntimeJFrame parent)
  {
    super(currentDirecotryPath);
    m_parent = parent;
  }

  @Override
  protected JDialog createDialog(Component parent) throws HeadlessException
  {
    JDialog dialog = super.createDialog(parent);

    if (m_parent != null)
    {
      Rectangle rect = m_parent.getBounds();

      // Example: frame at x 100, width 800, dialog width 500 gives x = 100 + 150 = 250.
      dialog.setLocation(rect.x + (rect.width - dialog.getBounds().width) / 2, rect.y + (rect.height - dialog.getBounds().height) / 2);
    }

    Rectangle bounds = dialog.getBounds();
    // This fitting runs with or without a parent frame, after any centring.
    JMDTDialogFrame.ChangeRectangleToFitWithinVisibleAreaOnScreen(bounds);
    dialog.setBounds(bounds);
    return dialog;
  }
}
