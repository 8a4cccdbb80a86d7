package MDT.Helper.GUI;

import javax.swing.DefaultButtonModel;

/**
 * Button model of the image buttons (MDT.GUI.JMDTExtendedButton).
 */
public class JMDTDefaultButtonModel extends DefaultButtonModel
{
	private static final long serialVersionUID = 1L;
}
