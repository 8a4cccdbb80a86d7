package MDT.Helper.GUI;

import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;

/**
 * Process-wide registry mapping integer ids to shared Swing actions.
 */
public final class JMDTActionProvider
{
	/**
	 * Created lazily on the first getInstance call.
	 */
	static JMDTActionProvider m_instance = null;
	
	final private Map<Integer, AbstractAction> actionMap = new HashMap<Integer, AbstractAction>();

	/**
	 * Returns a reference to a singleton of the JMDTActionProvider class.
	 * 
	 * @return A reference to a singleton of the JMDTActionProvider class
	 */
	public static JMDTActionProvider getInstance()
	{
		if (m_instance == null)
			m_instance = new JMDTActionProvider();

		return m_instance;
	}
	
	private JMDTActionProvider()
	{
		
	}
	
	public AbstractAction getAction(int  actionId)
	{
		Integer key = new Integer(actionId);
		
		// Null for an id never set; setAction on an existing id replaces its action.
		AbstractAction action = actionMap.get(key);
		
		return action;
	}
	
	public void setAction(int actionId, AbstractAction action)
	{
		Integer key = new Integer(actionId);
		
		actionMap.put(key, action);
	}
}
