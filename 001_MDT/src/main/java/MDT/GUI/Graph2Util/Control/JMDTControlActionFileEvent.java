/*
 * Control action event that also carries a file name; the name stays null until SetFileName is
 * called.
 */
package MDT.GUI.Graph2Util.Control;

public class JMDTControlActionFileEvent extends JMDTControlActionEvent {
	private static final long serialVersionUID = 1L;
	
	protected String m_strFileName;

	public JMDTControlActionFileEvent(Object source, int id) {
		super(source, id);
	}

	public void SetFileName(String strFileName) {
		m_strFileName=strFileName;
	}

	public String GetFileName() {
		return m_strFileName;
	}
}
