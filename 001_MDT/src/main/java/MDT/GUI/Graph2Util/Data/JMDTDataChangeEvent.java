package MDT.GUI.Graph2Util.Data;

import MDT.Event.JMDTAbstractEvent;

/**
 * Event carrying a change to a JMDTStorageData source. The kind is given by DATA_CHANGE or
 * DATA_DISPLAY_CHANGE.
 */
public class JMDTDataChangeEvent extends JMDTAbstractEvent
{
	private static final long serialVersionUID = 1L;
	public final static int DATA_CHANGE = 0;
	public final static int DATA_DISPLAY_CHANGE = 1;

	/**
	 * Registriert ein Event für die interaktive Behandlung von {@link #dispatch()}.
	 * @param source Das Quellobjekt des Events. Siehe {@link #source}.
	 * @param id Eindeutige Nummer der Ereignisart. Siehe {@link #id}.
	 */
	public JMDTDataChangeEvent (JMDTStorageData source, int id)
	{
		super (source, id);
	}
	
	/**
	 * Dispatcht das Event mit Hilfe der Sink-Implementation vom erzeugenden Objekt.
	 * Wird benutzt zur Erzeugung interaktiver Events.
	 */
	@Override
	public void dispatch()
	{
		// If the source is not a JMDTStorageData, the cast throws, the exception is caught and
		// nothing is dispatched.
		try {
			((JMDTStorageData) JMDTStorageData.class.cast(source)).performDataDisplayChangeEvent( this );
		} catch (ClassCastException e) {
			
		}
	}
}
