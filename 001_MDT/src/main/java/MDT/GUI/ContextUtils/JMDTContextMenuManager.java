/*
 * Keeps a process-wide registry of context menus keyed by name and shows the right one for a mouse
 * event. The static methods all work on the current singleton's map and lock that map for each
 * change. Showing a menu first hides every other registered menu. When no menu is registered for
 * the name, it falls back to a plain popup holding only the help item.
 * fn_CreateNewContextMenuManager swaps in an empty manager and clears the old one.
 */
package MDT.GUI.ContextUtils;

import MDT.GUI.JMDTContextMenu;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class JMDTContextMenuManager {

	/**
	 * Replaced by fn_CreateNewContextMenuManager, never changed in place.
	 */
	private static JMDTContextMenuManager instance = new JMDTContextMenuManager();

	
	
	private HashMap<String, JMDTContextMenu>	m_mapContextMenus;

	
	
	private JMDTContextMenuManager() {
		this.m_mapContextMenus = new HashMap<String, JMDTContextMenu>();
	}

	
	/**
	 * Returns false for null arguments or for a name already taken, so an existing registration is
	 * never overwritten.
	 */
	public static boolean fn_addContextMenu( String name, JMDTContextMenu contextmenu ) {
		HashMap<String, JMDTContextMenu> mapContextMenus = instance.m_mapContextMenus;
		if (mapContextMenus == null) return ( false );
		if ((name == null) || (contextmenu == null)) return ( false );

		synchronized (mapContextMenus) {
			if (mapContextMenus.containsKey( name )) return ( false );
			mapContextMenus.put( name, contextmenu );
		}
		return ( true );
	}
	
	
	public static boolean fn_removeContextMenu( String name ) {
		HashMap<String, JMDTContextMenu> mapContextMenus = instance.m_mapContextMenus;
		if (mapContextMenus == null) return ( false );
		if (name == null) return ( false );

		synchronized (mapContextMenus) {
			if (mapContextMenus.containsKey( name ) == false) return ( false );
			mapContextMenus.remove( name );
		}
		return ( true );
	}
	
	
	/**
	 * Removes every name bound to this exact instance, since one menu may be registered under
	 * several names; returns true if at least one was found.
	 */
	public static boolean fn_removeContextMenu( JMDTContextMenu contextmenu ) {
		HashMap<String, JMDTContextMenu> mapContextMenus = instance.m_mapContextMenus;
		if (mapContextMenus == null) return ( false );
		if (contextmenu == null) return ( false );

		synchronized (mapContextMenus) {
			boolean breturnvalue = false;
			Iterator<Map.Entry<String, JMDTContextMenu>> mapentries = mapContextMenus.entrySet().iterator();
			// Keys are collected first and removed after the loop, because removing from the map
			// while iterating its entry set would throw ConcurrentModificationException.
			ArrayList<String> keysToRemove = new ArrayList<String>();
			Map.Entry<String, JMDTContextMenu> currentEntry;

			while (mapentries.hasNext()) {
				currentEntry = mapentries.next();
				if (currentEntry.getValue() == contextmenu)
				{
					keysToRemove.add( currentEntry.getKey() );
					breturnvalue = true;
				}
			}
			for ( String key : keysToRemove ) mapContextMenus.remove( key );
			return ( breturnvalue );
		}
	}
	
	
	/**
	 * Returns false whenever no registered menu handles the name, even if a help-only popup is
	 * shown; otherwise it returns the registered menu's own result.
	 */
	public static boolean fn_showContextMenu( MouseEvent mouse, String name, String guiname, String displayedTextID, String displayedValue, JMenuItem menuHelp ) {
		
		JMDTContextMenu contextmenu = null;
		HashMap<String, JMDTContextMenu> mapContextMenus = instance.m_mapContextMenus;
		if (mapContextMenus == null) {
			JPopupMenu defaultContextMenu = new JPopupMenu();
			defaultContextMenu.add( menuHelp );
			defaultContextMenu.show( mouse.getComponent(), mouse.getX(), mouse.getY() );
			return ( false );
		}
		synchronized (mapContextMenus) {
			contextmenu = mapContextMenus.get( name );
		}
		
		for (JMDTContextMenu m : mapContextMenus.values())
			if ((m != contextmenu) && (m != null))
				m.setVisible( false );
		
		if (contextmenu == null) {
			if (menuHelp != null) {
				JPopupMenu defaultContextMenu = new JPopupMenu();
				defaultContextMenu.add( menuHelp );
				defaultContextMenu.show( mouse.getComponent(), mouse.getX(), mouse.getY() );
			}
			return ( false );
		}
		
		return ( contextmenu.showContextMenu( mouse, guiname, displayedTextID, displayedValue, menuHelp ) );
	}
	
	
	/**
	 * The swap happens under the old map's lock, so an add or remove already running on that map
	 * finishes first. Disposal after the block then empties the old map and nulls its reference.
	 */
	public static void fn_CreateNewContextMenuManager()
	{
		JMDTContextMenuManager helpinstance;
		
		synchronized (instance.m_mapContextMenus) {
			helpinstance = instance;
			instance = new JMDTContextMenuManager();
		}
		
		if (helpinstance != null)
			helpinstance.fn_dispose();
	}
	
	
	protected void fn_dispose() {
		HashMap<String, JMDTContextMenu> mapContextMenus = this.m_mapContextMenus;
		if (mapContextMenus != null)
			synchronized (mapContextMenus) {
				mapContextMenus.clear();
			}
		this.m_mapContextMenus = null;
	}
	

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		fn_dispose();
	}
}
