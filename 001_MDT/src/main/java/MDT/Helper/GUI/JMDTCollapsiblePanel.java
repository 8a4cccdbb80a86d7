package MDT.Helper.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.activity.InvalidActivityException;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * A class that allows a panel to expand over others and collapse again
 *
 */
public class JMDTCollapsiblePanel extends JPanel
{
	/**
	 * This inner class listens to mouse enter events over the expansion bar
	 * or mouse click events over the expansion bar
	 */
	public class ExpansionBarMouseListener extends MouseAdapter
	{		
		/**
		 * Changes the state of the collapsible panel 
		 */
		private void changePanelState()
		{
			try
			{
				// If updateState throws because there is no root pane, m_state is already EXPANDED
				// and the exception is dropped.
				setState("Expanded");
			}
			catch(InvalidActivityException e)
			{
				
			}
		}
		
		@Override
		public void mouseClicked(MouseEvent e)
		{
			// Compared by reference, so this matches only when the mode was set from the CLICK or
			// MOVE constants or an equal literal; a string built at runtime never matches.
			if(getExpandMode() == "Click")
			{
				changePanelState();
			}
		}
		
		@Override
		public void mouseEntered(MouseEvent e)
		{
			if(getExpandMode() == "Move")
			{
				changePanelState();
			}
		}
		
	}//ExpansionBarMouseListener
	
	/**
	 * This inner class listens to mouse click or mouse enter events over the invisible layer
	 */
	public class InvisiblePanelMouseListener extends MouseAdapter
	{		
		/**
		 * Changes the state of the collapsible panel 
		 */
		private void changePanelState()
		{
			try
			{
				// This listener sits on the overlay covering the root pane, so the gesture
				// anywhere off the content collapses the panel.
				setState("Collapsed");
			}
			catch(InvalidActivityException e)
			{
				
			}
		}
		
		@Override
		public void mouseClicked(MouseEvent e)
		{
			if(getCollapseMode() == "Click")
			{
				changePanelState();
			}
		}
		
		@Override
		public void mouseEntered(MouseEvent e)
		{
			if(getCollapseMode() == "Move")
			{
				changePanelState();
			}
		}
		
	}//InvisiblePanelMouseListener
	
	/**
	 * Static and never changed: every panel uses index 1 for its content and 2 for its overlay in
	 * the layered pane.
	 */
	private static int m_iTopMostZOrder = 1;
	private static final long serialVersionUID = 9198769205514440893L;
	/**
	 * Shows the content on top of the root pane's layered pane
	 */
	public static final String EXPANDED = "Expanded";
	/**
	 * Arranges the panel in its parent's layout.
	 */
	public static final String DOCKED = "Docked";
	/**
	 * Hides the panel. Only the m_expansionBar is visible 
	 */
	public static final String COLLAPSED = "Collapsed";
	/**
	 * moving the pointer over the expansion button makes the panel expand
	 */
	public static final String MOVE = "Move";
	/**
	 * clicking over the expansion button makes the panel expand
	 */
	public static final String CLICK = "Click";
	/**
	 * Component we want to expand upon clicking or mouse-over
	 */
	Component m_content;
	
	/**
	 * Component that makes the panel expand
	 */
	Component m_expansionBar;
	
	/**
	 * the way the user makes the panel expand (move or click)
	 */
	private String m_expandMode = MOVE;	

	/**
	 * listens on the expansion bar to make the panel expand
	 */
	MouseListener m_expandPanelMouseListener = null;
	/**
	 * the way the user makes the expanded panel collapse again (move or click)
	 */
	private String m_collapseMode = MOVE;	

	/**
	 * listens on the invisible layer to make the expanded panel collapse
	 */
	MouseListener m_collapsePanelMouseListener = null;
	/**
	 * Matches no valid state, so the constructor's setState(DOCKED) always runs updateState.
	 */
	private String m_state = "no state";
	/**
	 * Overlay added over the root pane while EXPANDED to catch the collapse gesture.
	 */
	JPanel m_invisiblePanel = new JMDTTransparentPanel();
	
	/**
	 * Specifies the way m_expansionBar is docked to the parent panel
	 */
	private String m_dockPosition = "";
	private boolean m_collapsible = true;
	
	/**
	 * 
	 * @param content This component is the one to be wrapped by the collapsible panel
	 * @param expansionBar The panel will expand when the user moves the mouse over this expansion bar
	 * @param contentPane the panel in which the collapsible panel is placed
	 * @param dockPosition the position of the expansion bar (North, South, East, West)
	 */
	public JMDTCollapsiblePanel(Component content, Component expansionBar, Container contentPane, String dockPosition)
	{
		setLayout(new BorderLayout());
		
		// Must be set before setExpansionBar, which uses it to pick the bar's BorderLayout side.
		this.m_dockPosition = dockPosition;			

		// The state is still "no state" here, so this only records the content; updateState adds
		// it when entering DOCKED.
		setContentComponent(content);
		
		setExpansionBar(expansionBar);
	
		// Added before setState so getParent() is non-null and updateState does its work.
		contentPane.add(this);		
		
		try
		{
			setState(DOCKED);
		}
		catch(InvalidActivityException e)
		{
			
		}		
	}
	
	public String getCollapseMode()
	{
		return m_collapseMode;
	}
	
	public Component getContent()
	{
		return m_content;
	}
	
	/**
	 * 
	 * @return the way the user makes the panel expand (move or click)
	 */
	public String getExpandMode()
	{
		return m_expandMode;
	}

	/**
	 * 
	 * @return the dock position of the expansion bar in this panel according to the expanded one
	 */
	private String getExpansionBarDockPosition()
	{
		// The bar goes on the opposite side, e.g. "North" gives "South". Any other value gives
		// "invalid", which BorderLayout rejects with IllegalArgumentException when the bar is
		// added.
		if(m_dockPosition.equals("North"))
		{
			return "South";
		}else if(m_dockPosition.equals("South"))
		{
			return "North";
		}else if(m_dockPosition.equals("West"))
		{
			return "East";
		}else if(m_dockPosition.equals("East"))
		{
			return "West";
		}else
		{
			return "invalid";
		}
	}
	
	/**
	 * 
	 * @return a Point that can be used as a relative location of the expansion bar wrt the root pane 
	 */
	private Point getExpansionBarLocation()
	{
		// Both points are screen coordinates; their difference is the bar's position inside the
		// root pane. Needs the root pane and bar to be showing on screen.
		Point rootPaneLocation = getRootPane().getLocationOnScreen();
		Point contentLocation = m_expansionBar.getLocationOnScreen();
		
		Point relativePoint = new Point();
		relativePoint.setLocation(contentLocation.getX() - rootPaneLocation.getX(), contentLocation.getY() - rootPaneLocation.getY());
		
		return relativePoint;
	}
	
	/**
	 * 
	 * @return the layeredPane associated with root pane of the application
	 */
	private JLayeredPane getLayeredPane()
	{
		if(getRootPane() != null)
		{
			return getRootPane().getLayeredPane();
		}
		else
		{
			return null;
		}
	}
	
	public boolean isCollapsed()
	{
		return m_state.equals(COLLAPSED);
	}

	public boolean isCollapsible()
	{
		return m_collapsible;
	}
	
	public boolean isDocked()
	{
		return m_state.equals(DOCKED);
	}
	
	public boolean isExpanded()
	{
		return m_state.equals(EXPANDED);
	}
	
	public void setCollapseMode(String collapseMode)
	{
		m_collapseMode = collapseMode;
	}

	public void setCollapsible(boolean collapsible)
	{
		// Re-adding uses the current dock position, which may differ from the one used when the
		// bar was first added.
		if(m_collapsible != collapsible)
		{
			m_collapsible = collapsible;
			
			if(collapsible == true)
			{
				add(m_expansionBar, getExpansionBarDockPosition()); 			
			}else{
				remove(m_expansionBar);
			}
		}
	}
	
	/**
	 * Sets the field only; unlike setContentComponent it adds or removes nothing.
	 */
	public void setContent(Component content)
	{
		this.m_content = content;
	}
	
	public void setContentComponent(Component content)
	{
		// The component is moved in whichever container the current state uses; when COLLAPSED
		// only the field changes.
		if(m_content != content)
		{
			if(isDocked())
			{
				if(m_content != null)
				{
					remove(m_content); // empty the panel
				}
				
				if(content != null)
				{
					add(content);
				}
				
				revalidate();
			}else if(isExpanded() && getLayeredPane() != null)
			{
				if(m_content != null)
				{
					getLayeredPane().remove(m_content); // empty the overlay panel				
				}
				
				if(content != null)
				{
					getLayeredPane().add(content, JLayeredPane.POPUP_LAYER);
				}
				
				getLayeredPane().revalidate();
			}
			
			m_content = content; 
		}
	}
	
	/**
	 * Affects only later bar additions and expansions; a bar already added stays where it is.
	 */
	public void setDockPosition(String dockPosition)
	{
		this.m_dockPosition = dockPosition;
	}
	
	/**
	 * 
	 * @param expandMode The way the use makes the collapsible panel expand
	 */
	public void setExpandMode(String expandMode)
	{
		m_expandMode = expandMode;
	}	
	
	/**
	 * 
	 * @param expansionBar The component acting as the expansion bar
	 */
	public void setExpansionBar(Component expansionBar)
	{
		if(m_expansionBar != expansionBar)
		{
			if(m_expansionBar != null)
			{
				remove(m_expansionBar); // remove previous m_expansionBar
			}
			
			if(expansionBar != null)
			{
				add(expansionBar,getExpansionBarDockPosition()); 	// new m_expansionBar added on the parent's panel		
			}
				
			m_expansionBar = expansionBar;
			
			revalidate();
		}		
	}
	
	/**
	 * Sets and updates the state of the collapsible panel
	 * @param state either COLLAPSED,EXPANDED or DOCKED
	 * 
	 * @throws InvalidActivityException
	 */
	public void setState(String state) throws InvalidActivityException
	{
		// An unknown state throws IllegalArgumentException, not InvalidActivityException.
		if(!state.equals(EXPANDED) && !state.equals(DOCKED) && !state.equals(COLLAPSED))
		{
			throw new IllegalArgumentException("state");
		}
		
		if(!state.equals(m_state))
		{
			String oldState = m_state;
			
			// Stored before updateState runs, so m_state holds the new value even if updateState
			// throws.
			m_state = state;
			
			updateState(oldState);
		}		
	}
	/**
	 * Updates the UI and the internal fields used in the expansion and hiding 
	 * of the collapsible packages panel
	 * 
	 * @throws InvalidActivityException
	 */
	public void updateState(String previousState) throws InvalidActivityException
	{		
		// Without a parent m_state still changes, but no component is moved.
		if(getParent() != null)//when not added to parent layout, no updates performed
		{
			/*Cleaning operations for the leaving state*/
			if(previousState.equals(DOCKED))
			{
				if(m_content != null)
				{
					remove(m_content); // empty the panel
				}
			}
			else if (previousState.equals(COLLAPSED))
			{
				if(m_expansionBar != null && m_expandPanelMouseListener != null)
				{
					m_expansionBar.removeMouseListener(m_expandPanelMouseListener);
				
					m_expandPanelMouseListener = null;
				}
			}
			else if(previousState.equals(EXPANDED) && getLayeredPane() != null)
			{
				if(m_content != null)
				{
					getLayeredPane().remove(m_content); // empty the overlay panel				
				}
				
				if(m_invisiblePanel != null)
				{
					getLayeredPane().remove(m_invisiblePanel);
					if(m_collapsePanelMouseListener != null)
					{
						m_invisiblePanel.removeMouseListener(m_collapsePanelMouseListener);						
					}
				}
			}
			
			/*Initialization operations for the new state*/
			if(m_state.equals(DOCKED))
			{
				if(m_content != null)
				{
					add(m_content); 
				}
			}
			else if(m_state.equals(COLLAPSED))
			{
				if(m_expansionBar != null)
				{
					m_expandPanelMouseListener = new ExpansionBarMouseListener();	
					
					m_expansionBar.addMouseListener(m_expandPanelMouseListener); // to detect when the mouse is over the expansion button 
				}
			}
			else if(m_state.equals(EXPANDED))
			{
				if(getLayeredPane() == null)
				{
					throw new InvalidActivityException("Add the panel to a RootPane first");							
				}
				
				m_invisiblePanel.setOpaque(false);
				// Sized to the root pane once, at expansion; later resizes of the root pane do not
				// resize it.
				m_invisiblePanel.setSize(getRootPane().getSize());
				getLayeredPane().add(m_invisiblePanel, JLayeredPane.POPUP_LAYER);
				
				m_collapsePanelMouseListener = new InvisiblePanelMouseListener();
				
				m_invisiblePanel.addMouseListener(m_collapsePanelMouseListener);			
				
				if(m_content != null)
				{
					//Adjusting the size of the panel
					if(m_dockPosition.equals("North") || m_dockPosition.equals("South"))
					{
						m_content.setSize(getLayeredPane().getWidth(), m_content.getHeight());					
					}
					else
					{
						m_content.setSize(m_content.getWidth(), getLayeredPane().getHeight());					
					}
					//Adjusting the location of the panel
					if(m_dockPosition.equals("North") || m_dockPosition.equals("West"))
					{
						m_content.setLocation(getExpansionBarLocation());
					}else
					{
						// For South, East or any other position, the content's bottom-right corner
						// is aligned with the bar's. Example: a bar at (0,500) of 800x20 with
						// 800x200 content puts the content at (0,320).
						Point contentLocation = getExpansionBarLocation();
						contentLocation.x += m_expansionBar.getWidth();
						contentLocation.y  += m_expansionBar.getHeight();
						
						contentLocation.x -=	 m_content.getWidth();
						contentLocation.y  -=m_content.getHeight();						
						
						m_content.setLocation(contentLocation);
					}	
					
					getLayeredPane().add(m_content, JLayeredPane.POPUP_LAYER);
					
					getLayeredPane().setComponentZOrder(m_content,m_iTopMostZOrder); // below the invisible layer
				}
				
				// The content sits at index 1 and the overlay at 2; a lower index is painted above
				// a higher one.
				getLayeredPane().setComponentZOrder(m_invisiblePanel, m_iTopMostZOrder+1); // z-order just behind the content
			}
			
			if(getLayeredPane() != null)
			{
				getLayeredPane().revalidate();
				
				getLayeredPane().repaint();
				
				getParent().repaint();
			}
			
			revalidate();
			
			repaint();
						
		}//getParent() != null
	}	
	/**
	 * Disposes allocated resources. Call on application closing.
	 */
	public void dispose()
	{
		// Only clears the layered pane; the panel stays in its parent and m_state is unchanged.
		if(getLayeredPane() != null)
		{
			if(m_content != null)
			{
				getLayeredPane().remove(m_content); // empty the overlay panel				
			}
			
			if(m_invisiblePanel != null)
			{
				getLayeredPane().remove(m_invisiblePanel);
				if(m_collapsePanelMouseListener != null)
				{
					m_invisiblePanel.removeMouseListener(m_collapsePanelMouseListener);						
				}
			}
		}
	}
}
