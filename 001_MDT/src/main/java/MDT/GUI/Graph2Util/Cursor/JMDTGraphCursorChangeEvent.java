package MDT.GUI.Graph2Util.Cursor;

import java.awt.Event;

/**
 * Event about a single cursor. It reuses the target, id and arg fields of java.awt.Event, with arg
 * holding the field's end cursor.
 */
public class JMDTGraphCursorChangeEvent extends Event
{
	/**
	 * Eindeutige ID der Klasse.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Ein Status des Zeigers hat sich geändert. Siehe {@link JMDTGraphCursor#GetState()}
	 */
	public final static int ID_STATE_CHANGED = 1;
	/**
	 * Zeiger wurde gelöscht.
	 */
	public final static int ID_DELETED = 2;
	/**
	 * Zeiger wurde markiert.
	 */
	public final static int ID_MARKED = 3;
	/**
	 * Markierung des Zeigers wurde aufgehoben.
	 */
	public final static int ID_UNMARKED = 4;
	/**
	 * Zeiger wurde neu erstellt.
	 */
	public final static int ID_CREATED = 5;
	/**
	 * Position des Zeigers wurde geändert.
	 */
	public final static int ID_X_POS_CHANGED = 6;

	/**
	 * Das Target-Objekt der Superklasse ist der Cursor, der von diesem Event betroffen ist.
	 * @param target Betroffener Cursor
	 * @param id Genaue Art des Events, z.B. ID_DELETED, ID_CREATED, ID_X_POS_CHANGED
	 * @param end Zeiger am Ende des Feldes, sonst null
	 */
	public JMDTGraphCursorChangeEvent (JMDTGraphCursor target, int id, JMDTGraphCursor end)
	{
		// The end cursor is stored in arg and read back by getSourceEnd.
		super (target, id, end);
	}
	
	/**
	 * Liefert den Zeiger, der vom Event hervorgerufen wurde.
	 * @return Der Zeiger
	 */
	public JMDTGraphCursor getSource()
	{
		return (JMDTGraphCursor) target;
	}

	/**
	 * Liefert den Zeiger, der Neben einer Neuerstellung den Abschluss des angelegten Feldes darstellt.
	 * @return Der Zeiger
	 */
	public JMDTGraphCursor getSourceEnd()
	{
		// Null unless the event was created together with an end cursor, which is the ID_CREATED
		// case for fields.
		return (JMDTGraphCursor) arg;
	}

	/**
	 * @see JMDTGraphCursorChangeEvent#ID_DELETED
	 * @see JMDTGraphCursorChangeEvent#ID_MARKED
	 * @see JMDTGraphCursorChangeEvent#ID_UNMARKED
	 * @see JMDTGraphCursorChangeEvent#ID_X_POS_CHANGED
	 * 
	 * @return Genauer Typ des Events
	 */
	public int getID ()
	{
		return id;
	}

}
