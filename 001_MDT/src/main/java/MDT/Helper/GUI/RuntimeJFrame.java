/*
 * Builds a Swing frame whose root content pane holds a main panel with a header (title bar above,
 * menu bar below) and a swappable center container. A row of menu buttons floats over the menu bar
 * in the layered pane. A caller hands in a layer panel and a content panel through setPanels,
 * which docks four edge panels around the content. fn_AddStatusBar then wraps status panels in
 * collapsible panels at those edges and grows the window when the minimum sizes no longer fit. On
 * each resize the frame derives one zoom factor from the free area and the zoom panels' base
 * sizes, forces the zoomed sizes on them, and reports the content size to GlobalMemory.Applet.
 */
package MDT.Helper.GUI;

import MDT.GUI.JMDTButton;
import MDT.Helper.GUI.Actions.JMDTCloseWindowAction;
import MDT.Helper.GUI.Actions.JMDTIconifyWindowAction;
import MDT.Helper.GUI.Actions.JMDTMaximizeRestoreWindowAction;
import MDT.Memory.DialogMemory;
import MDT.Memory.GlobalMemory;
import MDT.Memory.GuiSettings;
import MDT.Memory.PageMemory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.activity.InvalidActivityException;
import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Listens to its own component events, registered in the constructor, and forwards glass-pane
 * redispatch requests to m_paneGlass.
 */
public class RuntimeJFrame extends JFrame implements ComponentListener, JMDTGlassPaneBlockable 
{	
	private static final long serialVersionUID = 1L;
	/**
	 * Content panel size last reported through resizeContent; componentResized compares against it
	 * to decide whether a new size must be reported.
	 */
	protected int m_nWidth = 0;
	protected int m_nHeight = 0;
	
	/**
	 * Installed as the glass pane in the constructor; fn_setRedispatchEvents delegates to it.
	 */
	protected JMDTGlassPane m_paneGlass = new JMDTGlassPane();
		
	/**
	 * Added to the root pane's content pane; holds the header at NORTH and whatever setContentPane
	 * supplies at CENTER.
	 */
	protected JPanel m_mainPanel = new JPanel(new BorderLayout());
	/**
	 * Header stack: setTitleBar places the title bar at NORTH and setJMenuBar places the menu bar
	 * at SOUTH.
	 */
	protected JPanel m_panelHeader = new JPanel(new BorderLayout());
	
	/**
	 * Floating row of menu buttons in the layered pane, whose default null layout means its size
	 * is set only by the listeners below.
	 */
	protected JPanel m_menuComponents = new JPanel();
	protected JMenuBar m_menuBar;
	/**
	 * The constructor does not add this initial panel to m_mainPanel, so getContentPane returns an
	 * unattached panel until setContentPane is called.
	 */
	protected Container m_contentPane = new JPanel(new BorderLayout());
	
	protected Component m_titleBar = null;

	/**
	 * Outer panel supplied by setPanels, which adds the edge docks and content to it with
	 * BorderLayout constraints.
	 */
	protected JPanel m_panelLayer = null;
		
	/**
	 * Edge docks for status panels: GridLayout(1,0) lays east and west children in one row of any
	 * length, GridLayout(0,1) stacks north and south children in one column.
	 */
	protected JPanel m_panelEast = new JPanel(new GridLayout(1,0,0,0));
	protected JPanel m_panelWest = new JPanel(new GridLayout(1,0,0,0));
	protected JPanel m_panelNorth = new JPanel(new GridLayout(0,1,0,0));
	protected JPanel m_panelSouth = new JPanel(new GridLayout(0,1,0,0));
	/**
	 * Center of m_panelLayer; null until setPanels, and componentResized and fn_StatusBarSize
	 * return early while it is null.
	 */
	protected JPanel m_panelContent = null;
	
	/**
	 * Runs once at class load, so the three window actions are in JMDTActionProvider before the
	 * first frame is constructed.
	 */
	static
	{
		initializeActionProvider();
	}
	
	public RuntimeJFrame()
	{	
		// Registers the frame itself so componentResized below runs on every size change of the
		// frame.
		addComponentListener(this);	
		setGlassPane(m_paneGlass);		
		m_mainPanel.add(m_panelHeader, BorderLayout.NORTH);
		// super.getContentPane is required here because getContentPane is overridden to return
		// m_contentPane instead.
		super.getContentPane().add(m_mainPanel);
		
		m_menuComponents.setLayout(new BoxLayout(m_menuComponents, BoxLayout.X_AXIS));
		m_menuComponents.add(Box.createHorizontalGlue());
		m_menuComponents.setOpaque(false);
		// A 1x1 starting size; with no layout manager in the layered pane the row keeps whatever
		// size the listeners give it.
		m_menuComponents.setSize(1, 1);
		m_menuComponents.addContainerListener(m_menuComponentsContainerListener);
		// The popup layer paints above the default layer, so the buttons stay visible over the
		// menu bar in the header.
		getLayeredPane().add(m_menuComponents, JLayeredPane.POPUP_LAYER);
		getLayeredPane().setComponentZOrder(m_menuComponents, 0);

		addComponentListener(new ComponentAdapter() 
		{
			public void componentResized(ComponentEvent e)
			{
				// Width follows the frame minus 5 pixels; the height is left to
				// m_menuComponentsContainerListener, which grows it to the tallest child.
				Dimension d = new Dimension(e.getComponent().getWidth() - 5, m_menuComponents.getHeight());
				m_menuComponents.setSize(d);
				m_menuComponents.setMinimumSize(d);
				m_menuComponents.revalidate();
			}
		});
	}
	
	/**
	 * Swaps only the CENTER of m_mainPanel and leaves the root pane's content pane in place, so
	 * header, title bar and menu bar survive the swap.
	 */
	@Override public void setContentPane(Container contentPane)
	{
		if (m_contentPane != null)
		{
			m_mainPanel.remove(m_contentPane);
		}
		
		m_contentPane = contentPane;		
		m_mainPanel.add(contentPane, BorderLayout.CENTER);
	}
	
	public JPanel getMainPanel()
	{
		return m_mainPanel;
	}
	
	/**
	 * Returns the container from setContentPane, not the root pane's content pane;
	 * fn_StatusBarSize casts this result to JScrollPane.
	 */
	@Override public Container getContentPane()
	{
		return m_contentPane;
	}
	
	/**
	 * Puts the menu bar into the header rather than the root pane's menu bar slot, so
	 * m_menuComponentListener can move the button row with it. A null bar is ignored, and the
	 * frame packs only when a different bar is installed; setting the same bar again re-adds it
	 * without pack.
	 */
	@Override public void setJMenuBar(JMenuBar menuBar)
	{
		boolean bmenuBar = false;
		if (menuBar == null) return;
		
		if (m_menuBar != null)
		{
			m_panelHeader.remove(m_menuBar);	
			// Detaching the listener stops an old bar from moving the button row after it is
			// replaced.
			m_menuBar.removeComponentListener(m_menuComponentListener);
			validate();
		}
		
		if (menuBar != m_menuBar)
		{
			m_menuBar = menuBar;
			bmenuBar = true;
		}
		
		m_panelHeader.add(menuBar, BorderLayout.SOUTH);
		menuBar.addComponentListener(m_menuComponentListener);
		menuBar.setSize(getWidth(), 0);
		menuBar.validate();
		if (bmenuBar) pack();
	}
	
	@Override public JMenuBar getJMenuBar()
	{
		return m_menuBar;
	}
	
	/**
	 * Same pattern as setJMenuBar at the header's NORTH, but null throws. Before an old title bar
	 * is removed the frame shrinks by its height, e.g. a 600-high frame with a 30-high title bar
	 * becomes 570 before the new bar is added.
	 */
	public void setTitleBar(Component titleBar)
	{
		boolean btitleBar = false;
		if (titleBar == null) throw new IllegalArgumentException("titleBar");
		
		int height = 0;
		if (m_titleBar != null)
		{
			height = m_titleBar.getHeight();
			m_panelHeader.remove(m_titleBar);
			setSize(getWidth(), getHeight() - height);
		}
		
		if (titleBar != m_titleBar)
		{
			m_titleBar = titleBar;
			btitleBar = true;
		}
		
		// Freezes the bar's current size as its preferred size so the header layout keeps it; a
		// bar never sized before reports 0x0 here.
		titleBar.setPreferredSize(titleBar.getSize());
		m_panelHeader.add(titleBar, BorderLayout.NORTH);
		m_panelHeader.revalidate();
		if (btitleBar) pack();
	}
	
	/**
	 * Packs only when the zoom factor from GuiSettings is exactly 1.0; for any other factor it
	 * returns without changing the frame size.
	 */
	private void packUnzoomed()
	{
		double zoomFactor = GuiSettings.getInstance().getZoomFactor();
		if (zoomFactor == 1.)
		{
			pack();
			return;
		}
	}
	
	/**
	 * Ids come from pre-increment, so close gets 1, maximize/restore 2 and iconify 3, which
	 * differs from the order the actions are created.
	 */
	private static void initializeActionProvider()
	{
		int actionId = 0;

		AbstractAction closeWindowAction = new JMDTCloseWindowAction();
		AbstractAction iconifyWindowAction = new JMDTIconifyWindowAction();
		AbstractAction maximizeRestoreWindowAction = new JMDTMaximizeRestoreWindowAction();

		JMDTActionProvider.getInstance().setAction(++actionId, closeWindowAction);
		JMDTActionProvider.getInstance().setAction(++actionId, maximizeRestoreWindowAction);
		JMDTActionProvider.getInstance().setAction(++actionId, iconifyWindowAction);
	}
	
	/**
	 * Attaches the four edge docks and the content around panelLayer. When the layer changes,
	 * docks and old content leave the old layer and the new layer inherits its preferred and
	 * minimum size. Passing the same layer again re-adds the docks and replaces the content
	 * reference. Ends by recomputing the layer's preferred size.
	 */
	public void setPanels(JPanel panelLayer, JPanel panelContent)
	{
		if (m_panelLayer != panelLayer)
		{
			if (m_panelLayer != null)
			{
				m_panelLayer.remove(m_panelEast);
				m_panelLayer.remove(m_panelWest);
				m_panelLayer.remove(m_panelNorth);
				m_panelLayer.remove(m_panelSouth);
				m_panelLayer.remove(m_panelContent);
				panelLayer.setPreferredSize(m_panelLayer.getPreferredSize());
				panelLayer.setMinimumSize(m_panelLayer.getMinimumSize());
			}
			m_panelLayer = panelLayer;
		}
		
		// Adding a component that is already a child moves it, so re-adding the docks to the same
		// layer does not duplicate them.
		m_panelLayer.add(m_panelEast, BorderLayout.EAST);
		m_panelLayer.add(m_panelWest, BorderLayout.WEST);
		m_panelLayer.add(m_panelNorth, BorderLayout.NORTH);
		m_panelLayer.add(m_panelSouth, BorderLayout.SOUTH);
		
		m_panelContent = panelContent;
		m_panelLayer.add(m_panelContent, BorderLayout.CENTER);
		fn_StatusBarSize();
	}
	
	/**
	 * Does nothing without a menu bar; otherwise forces the bar to be laid out again with the
	 * frame.
	 */
	public void validateMenuBar()
	{
		if (getJMenuBar() != null)
		{
			getJMenuBar().invalidate();
			validate(); // validateTree() needs the tree lock since JDK 7
		}
	}
	
	public void setInputEnabled(boolean b)
	{
		fn_setRedispatchEvents(b, this);
	}
	
	public void setUpdateThread(SiESurfaceUpdateThread sut)
	{
		
	}
	
	@Override
	public void componentHidden(ComponentEvent e)
	{
		
	}

	@Override
	public void componentMoved(ComponentEvent e)
	{
		
	}

	/**
	 * Derives one zoom factor for all JMDTZoomPanel children of the content and the four docks.
	 * Base heights of content, north and south are summed, as are base widths of content, west and
	 * east; the window area left after header, docks and insets is divided by each sum, the
	 * smaller ratio wins, and it never drops below 1.0.
	 */
	@Override
	public void componentResized(ComponentEvent e)
	{
		// Before setPanels there is nothing to zoom.
		if (m_panelContent == null) return;
		
		// The menu bar is re-laid out before measuring only when the content size differs from the
		// last reported one.
		if ((m_panelContent.getWidth() != m_nWidth || m_panelContent.getHeight() != m_nHeight) && getJMenuBar() != null)
		{
			getJMenuBar().invalidate();
			validate(); // validateTree() needs the tree lock since JDK 7
		}
		
		int nHeight = 0;
		
		// Calculate height for vertical components
		{
			// Index 0 is the content itself, followed by north then south children; only zoom
			// panels add to the height sum.
			int nCount = m_panelNorth.getComponentCount() + m_panelSouth.getComponentCount() + 1;
			Component[] components = new Component[nCount];
			components[0] = m_panelContent;
		
			System.arraycopy(m_panelNorth.getComponents(), 0, components, 1, m_panelNorth.getComponentCount());
			System.arraycopy(m_panelSouth.getComponents(), 0, components, 1 + m_panelNorth.getComponentCount(), m_panelSouth.getComponentCount());

			for (Component component : components) {
				if (component instanceof JMDTZoomPanel) 
				{
					JMDTZoomPanel panel = (JMDTZoomPanel)component;
					Dimension dimension = panel.GetZoomBaseSize();				
					nHeight += dimension.height;
				}
			}
		}
		
		int nWidth = 0;		
		
		// Calculate width for horizontal components
		{
			int nCount = m_panelWest.getComponentCount() + m_panelEast.getComponentCount() + 1;
			Component[] components = new Component[nCount];
			components[0] = m_panelContent;
		
			System.arraycopy(m_panelWest.getComponents(), 0, components, 1, m_panelWest.getComponentCount());
			System.arraycopy(m_panelEast.getComponents(), 0, components, 1 + m_panelWest.getComponentCount(), m_panelEast.getComponentCount());

			for (Component component : components) {
				if (component instanceof JMDTZoomPanel) 
				{
					JMDTZoomPanel panel = (JMDTZoomPanel)component;
					Dimension dimension = panel.GetZoomBaseSize();						
					nWidth += dimension.width;
				}
			}			
		}	
		
		Rectangle rectWindow = getBounds();
		// The header holds both title bar and menu bar, so its height covers the menu bar; the
		// else branch is reached only when the header field is null.
		if (m_panelHeader != null)
		{
			rectWindow.height -= m_panelHeader.getHeight();
		}
		else
		{
			JMenuBar menuBar = getJMenuBar();
			if (menuBar != null)
			{
				rectWindow.height -= menuBar.getHeight();
			}
		}
		
		rectWindow.height -= m_panelSouth.getHeight();
		rectWindow.height -= m_panelNorth.getHeight();
		rectWindow.width -= m_panelWest.getWidth();
		rectWindow.width -= m_panelEast.getWidth();
		
		rectWindow.height -= getInsets().top + getInsets().bottom;		
		rectWindow.width -= getInsets().left + getInsets().right;
		
		// Ten pixels are added to the width sum whenever the area is wider than it, e.g. area 810
		// and base width 800 give 810/810 = 1.0 instead of 1.0125.
		if (rectWindow.getWidth() > nWidth) nWidth += 10;
		double dFactorX = rectWindow.getWidth() / nWidth;
		double dFactorY = rectWindow.getHeight() / nHeight;
		
		double dFactor = 1.0;		
		// The smaller ratio keeps the zoomed layout inside both directions, e.g. ratios 1.5 and
		// 1.2 give 1.2, and a ratio of 0.8 is raised to 1.0 so panels never go below base size.
		if (dFactorX > dFactorY) dFactor = dFactorY;
		else dFactor = dFactorX;				
		if (dFactor < 1.0) dFactor = 1.0;
			
		// Zoom all surfaces
		{
			// Gathers content plus all four docks, in the order north, south, west, east.
			int nCount = 1 + m_panelNorth.getComponentCount() + m_panelSouth.getComponentCount() + m_panelWest.getComponentCount() + m_panelEast.getComponentCount();
			Component[] components = new Component[nCount];
			components[0] = m_panelContent;
			
			int nStart = 1;
			System.arraycopy(m_panelNorth.getComponents(), 0, components, nStart, m_panelNorth.getComponentCount());
			nStart += m_panelNorth.getComponentCount();
			
			System.arraycopy(m_panelSouth.getComponents(), 0, components, nStart, m_panelSouth.getComponentCount());
			nStart += m_panelSouth.getComponentCount();
			
			System.arraycopy(m_panelWest.getComponents(), 0, components, nStart, m_panelWest.getComponentCount());
			nStart += m_panelWest.getComponentCount();
			
			System.arraycopy(m_panelEast.getComponents(), 0, components, nStart, m_panelEast.getComponentCount());
			nStart += m_panelEast.getComponentCount();
			
			for (Component component : components) {
				if (component instanceof JMDTZoomPanel) 
				{
					JMDTZoomPanel panel = (JMDTZoomPanel)component;
					Dimension dimension = panel.GetZoomBaseSize();											
					double dX = (double)(dimension.width * dFactor);
					double dY = (double)(dimension.height * dFactor);
					
					Dimension dimensionZoom = new Dimension();					
					dimensionZoom.width = (int)dX;
					dimensionZoom.height = (int)dY;
					
					if (dX > dY) 
					{
						panel.setVirtualSize(0, 1);						
					}
					else 
					{
						panel.setVirtualSize(1, 0);
					}
					
					// North and south docks keep their base width and take the zoomed height; west
					// and east docks take the zoomed width and keep base height; the content gets
					// only the forced size. E.g. a north panel with base 200x40 at factor 1.5 gets
					// preferred 200x60 and forced 300x60.
					if (getIndexOf(m_panelNorth.getComponents(), panel) != -1 || getIndexOf(m_panelSouth.getComponents(), panel) != -1)
					{
						Dimension dim = new Dimension(dimension.width, dimensionZoom.height);						
						panel.setPreferredSize(dim);
    					panel.setMinimumSize(dim);						
					}
					else
					{
										
						if (panel != m_panelContent)
						{
		 					Dimension dim = new Dimension(dimensionZoom.width, dimension.height);
							panel.setPreferredSize(dim);
	  						panel.setMinimumSize(dim);
						}						
					}
					
					panel.setForcedSize(dimensionZoom);	
				}
			}						
		}
				
		// Reporting also updates m_nWidth and m_nHeight, so a later event with the same content
		// size does not report again.
		if (m_panelContent.getWidth() != m_nWidth || m_panelContent.getHeight() != m_nHeight)
		{
			resizeContent();
		}
	}
	
	/**
	 * Reports against the global current page.
	 */
	public void resizeContent()
	{
		resizeContent(GlobalMemory.MemoryPage);		
	}
	
	/**
	 * Records the content size first, then passes it to GlobalMemory.Applet if one is set; without
	 * an applet only the record changes.
	 */
	final protected void resizeContent(PageMemory info)
	{
		m_nWidth = m_panelContent.getWidth();
		m_nHeight = m_panelContent.getHeight();
		
		if (GlobalMemory.Applet != null)
		{
			GlobalMemory.Applet.changeSize(m_nWidth, m_nHeight, info);
		}
	}

	@Override
	public void componentShown(ComponentEvent e)
	{
		
	}
	
	/**
	 * Docks a status panel at the edge chosen by iStatusBarOrientation: 0 removes it, 1 north, 2
	 * south, 3 east, 4 west, any other value docks nothing. The panel's minimum and preferred
	 * sizes become the larger of the two per axis. If the summed minimum sizes plus the new panel
	 * exceed the visible area, a window in NORMAL state grows by the panel's size, clipped to the
	 * usable screen area.
	 */
	public void fn_AddStatusBar(JPanel panel, int iStatusBarOrientation,DialogMemory dialogMemory)
	{			
		if(panel==null)
		{
			return;
		}
		// Blocks the calling thread, polling every 40 ms, until setPanels has set m_panelLayer;
		// exceptions from sleep are swallowed.
		while (m_panelLayer == null)
		{
			try
			{
				Thread.sleep(40);
			}
			catch(Exception ex)
			{
				
			}
		}

		
		Dimension sizePanelPref = panel.getPreferredSize();
		Dimension sizePanelMin = panel.getMinimumSize();
		// E.g. preferred 120x20 and minimum 100x30 give 120x30.
		Dimension sizePanel = new Dimension((sizePanelPref.width < sizePanelMin.width)?sizePanelMin.width:sizePanelPref.width,(sizePanelPref.height < sizePanelMin.height)?sizePanelMin.height:sizePanelPref.height);	
				
		panel.setMinimumSize(sizePanel);
		panel.setPreferredSize(sizePanel);
			
		Rectangle rectWindow = null;
		// For a hidden frame the target starts from the applet's page size for the current page
		// and is widened by frame and content pane insets, plus the menu bar height in the height.
		if (this.isVisible())
		{
			rectWindow = this.getBounds();
		}
		else
		{
			Dimension dim = GlobalMemory.Applet.GetPageSize(GlobalMemory.MemoryPage);
			rectWindow =new Rectangle(dim);
				
			int i_dwidht = 0;
			int i_dheight = -1;
				
			this.pack();
						
			Insets insets = this.getInsets();
			Insets insetsContentPane = this.getContentPane().getInsets();
			// i_dheight starts at -1 so the loop runs at least once; it stops when the bar height
			// is stable, and that last height stays in i_dheight and is added to the window
			// height.
			if(this.getJMenuBar()!=null)
				  while(this.getJMenuBar().getHeight() != i_dheight){
			        this.validateMenuBar();
			        i_dheight=this.getJMenuBar().getHeight();
			    }
							
			if(insets!=null)
			{
				i_dwidht+= insets.left + insets.right;
				i_dheight+= insets.bottom + insets.top;
			}
				
			if(insetsContentPane!=null)
			{
				i_dwidht+= insetsContentPane.left + insetsContentPane.right;
				i_dheight+= insetsContentPane.bottom + insetsContentPane.top;
			}
							
			// The origin is reset to 0,0, so the screen search below looks for the device
			// containing that point.
			rectWindow = new Rectangle(0,0,rectWindow.width + i_dwidht,rectWindow.height + i_dheight);	
		}
			
		if (rectWindow == null)
		{
			return;	
		}
				
		Rectangle rectScreen = null;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    GraphicsDevice[] arrDevice = ge.getScreenDevices();
	    // Picks the raster screen whose bounds contain the window's top-left corner and shrinks it
	    // by that screen's insets; if several contain the corner, the last one found wins.
	    for (int i = 0; i < arrDevice.length; i++) 
	    {
	         if (arrDevice[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) 
	        {
	            GraphicsConfiguration graphicsConfiguration = arrDevice[i].getDefaultConfiguration();
	            Rectangle rect = graphicsConfiguration.getBounds();  
	            
	            if (rect.contains(rectWindow.x, rectWindow.y)) {           
	                Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(graphicsConfiguration);
	                if (insets != null)
	                {
	                	rect.width -= (insets.left + insets.right);
	                	rect.height -= (insets.top + insets.bottom);
	                	rect.x += insets.left;
	                	rect.y += insets.top;
	                }
	                rectScreen = rect;
	            }
	        }
	     }
			
		// Falls back to the usable area of the default screen when no device contains the corner.
		if (rectScreen == null)
		{
			rectScreen = ge.getMaximumWindowBounds();
		}
			
		boolean bResize = false;
		
		// Visible area is the current bounds minus menu bar, frame insets and 3 more pixels in
		// height; the width is not reduced.
		Rectangle rectWindowVisible = getBounds();
		JMenuBar menuBar = getJMenuBar();
		if (menuBar != null)
		{
			rectWindowVisible.height -= menuBar.getHeight();
		}
				
		rectWindowVisible.height -= getInsets().top + getInsets().bottom;
		rectWindowVisible.height -= 3;
				
		// Minimum sizes are measured before the new panel is docked, then only its size along its
		// docking direction is added.
		int nWidth = m_panelWest.getMinimumSize().width + m_panelContent.getMinimumSize().width + m_panelEast.getMinimumSize().width;
		int nHeight = m_panelNorth.getMinimumSize().height + m_panelContent.getMinimumSize().height + m_panelSouth.getMinimumSize().height;
		
		if (iStatusBarOrientation == 3 || iStatusBarOrientation == 4)
		{
			nWidth += sizePanel.width;
		}					
		else 
		{
			if (iStatusBarOrientation == 1 || iStatusBarOrientation == 2)
			{
				nHeight += sizePanel.height;
			}
		}
				
		if (nWidth > rectWindowVisible.width || nHeight > rectWindowVisible.height)
		{
			bResize = true;
		}				
				
		// The expansion bar starts 13x13 and takes its gradient fractions and colors from the
		// dialog's page info.
		int iLongSide=13;  
		int iShortSide=13;
				
		JMDTExpansionBar expansionBar =  new JMDTExpansionBar(0,  dialogMemory.PageInfo.getExpansionBarGradientPaint().getFractions(), dialogMemory.PageInfo.getExpansionBarGradientPaint().getColors());
	    expansionBar.setPreferredSize(new Dimension(iLongSide, iShortSide));
	    JMDTCollapsiblePanel collapsiblePanel = null;

	    switch (iStatusBarOrientation)			
		{
			case 0:					
				
				fn_removeStatusBar(panel);									
				break;					
				
			case 1:
				
				collapsiblePanel = createCollapsiblePanel(panel, expansionBar, m_panelNorth, dialogMemory.m_bCollapsible, dialogMemory.m_bCollapsed, dialogMemory.m_bExpansionModeClick, BorderLayout.NORTH);				
				// The window grows by the status panel's height for north and south docks and by
				// its width for east and west docks.
				rectWindow.height += sizePanel.height;						
				break;
				
			case 2:					
				
				collapsiblePanel = createCollapsiblePanel(panel, expansionBar, m_panelSouth, dialogMemory.m_bCollapsible, dialogMemory.m_bCollapsed, dialogMemory.m_bExpansionModeClick, BorderLayout.SOUTH);				
				rectWindow.height += sizePanel.height;		
				break;
				
			case 3:					

				collapsiblePanel = createCollapsiblePanel(panel, expansionBar, m_panelEast, dialogMemory.m_bCollapsible, dialogMemory.m_bCollapsed, dialogMemory.m_bExpansionModeClick, BorderLayout.EAST);				
				rectWindow.width += sizePanel.width;
				break;
				
			case 4:
				
				collapsiblePanel = createCollapsiblePanel(panel, expansionBar, m_panelWest, dialogMemory.m_bCollapsible, dialogMemory.m_bCollapsed, dialogMemory.m_bExpansionModeClick, BorderLayout.WEST);				
				rectWindow.width += sizePanel.width;
				break;
				
			default:
				break;
		}		
		
		// Growth applies only when the minimum sizes did not fit and the window is not maximized
		// or iconified; e.g. at x=0, a 1300-wide request on a 1280-wide usable area becomes 1280.
		if (getExtendedState() == NORMAL && bResize)
		{
			rectWindow = rectScreen.intersection(rectWindow);
			setBounds(rectWindow);
		}
				
		fn_StatusBarSize(); 
				
		// Posting the events queues the zoom pass in componentResized instead of running it inside
		// this call; the second event targets the status panel itself.
		EventQueue eventqueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		ComponentEvent event = new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED);
		eventqueue.postEvent(event);
		event = new ComponentEvent(panel, ComponentEvent.COMPONENT_RESIZED);
		eventqueue.postEvent(event);					
	}

	/**
	 * Wraps content with the expansion bar for dockPosition. A collapsible panel starts Collapsed
	 * or Expanded, expands on Click or Move and collapses on Move; a non-collapsible one is
	 * Docked. An InvalidActivityException from the state setters is printed and the panel is still
	 * returned.
	 */
	private JMDTCollapsiblePanel createCollapsiblePanel(Component content, 
			JMDTExpansionBar expansionBar,
			Container parent, 
			boolean collapsible, 
			boolean collapsed, 
			boolean expansionBarModeClick, 
			String dockPosition) 
	{
		JMDTCollapsiblePanel collapsiblePanel = new JMDTCollapsiblePanel(content, expansionBar, parent, dockPosition);
	    expansionBar.setOrientation(getExpansionBarOrientation(dockPosition));
	    expansionBar.setPreferredSize(expansionBar.getPreferredSize());
	
	    collapsiblePanel.setCollapsible(collapsible);
	    
	    try 
		{
	    	if (collapsible)
			{
				collapsiblePanel.setState(collapsed ? "Collapsed" : "Expanded");
				collapsiblePanel.setExpandMode(expansionBarModeClick ? "Click" : "Move");				
				collapsiblePanel.setCollapseMode("Move");
			}
			else
	    	{
				collapsiblePanel.setState("Docked");
	    	}
		}
	    catch(InvalidActivityException e) 
		{
			e.printStackTrace();
		}
		return collapsiblePanel;
	}

	/**
	 * North and south give orientation 0; east, west and any other string give 1.
	 */
	private int getExpansionBarOrientation(String dockPosition) 
	{
	    if ((dockPosition.equals(BorderLayout.SOUTH)) || (dockPosition.equals(BorderLayout.NORTH))) return 0;
	    return 1;
	}

	/**
	 * Preferred size of the layer: content (larger of preferred and minimum per axis), east and
	 * west widths added side by side, north and south heights stacked, each also raised to the
	 * widest or tallest dock child. E.g. content 400x300, east child 100x350 and south child
	 * 500x50 give 500x400. Returns 1x1 before setPanels.
	 */
	public Dimension fn_StatusBarSize()
	{
		if (m_panelContent == null)
		{
			return new Dimension(1, 1);
		}
		
		int iNewWidth = m_panelContent.getPreferredSize().width;
		int iNewHeight = m_panelContent.getPreferredSize().height;

		iNewWidth = iNewWidth > m_panelContent.getMinimumSize().width ? iNewWidth: m_panelContent.getMinimumSize().width;
		iNewHeight = iNewHeight > m_panelContent.getMinimumSize().height ? iNewHeight: m_panelContent.getMinimumSize().height;

		for (Component c : m_panelEast.getComponents())
		{
			iNewWidth += c.getPreferredSize().width;
			if (iNewHeight < c.getPreferredSize().height)
			{
				iNewHeight = c.getPreferredSize().height;
			}
		}

		for (Component c : m_panelWest.getComponents())
		{
			iNewWidth += c.getPreferredSize().width;
			if (iNewHeight < c.getPreferredSize().height)
			{
				iNewHeight = c.getPreferredSize().height;
			}
		}

		for (Component c : m_panelSouth.getComponents())
		{
			iNewHeight += c.getPreferredSize().height;
			if (iNewWidth < c.getPreferredSize().width)
			{
				iNewWidth = c.getPreferredSize().width;
			}
		}

		for (Component c : m_panelNorth.getComponents())
		{
			iNewHeight += c.getPreferredSize().height;
			if (iNewWidth < c.getPreferredSize().width)
			{
				iNewWidth = c.getPreferredSize().width;
			}
		}

		// After resizing, getContentPane must be a JScrollPane or the cast below throws
		// ClassCastException.
		m_panelLayer.setPreferredSize(new Dimension(iNewWidth, iNewHeight));
		
		resizeContent();
		((JScrollPane) getContentPane()).scrollRectToVisible(m_panelContent.getBounds());

		return new Dimension(iNewWidth, iNewHeight);
	}
	
	/**
	 * A null panel is ignored; otherwise the wrapper is removed, the layer size recomputed and one
	 * resize event posted for the frame.
	 */
	public void fn_removeStatusBar(JPanel panel)
	{	
		if(panel == null)
		{
			return;
		}
						
		removeStatusBar(panel);					
		fn_StatusBarSize(); 
						
		EventQueue eventqueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		ComponentEvent event = new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED);
		eventqueue.postEvent(event);			
	}
	
	/**
	 * Searches east, west, north, then south for the collapsible wrapper around statusBarContent,
	 * disposes it and removes only the first match; if none wraps it, nothing changes.
	 */
	protected void removeStatusBar(Component statusBarContent) 
	{
		JPanel[] panels = {m_panelEast, m_panelWest, m_panelNorth, m_panelSouth};
				
		for (JPanel panel : panels) 
		{
			for (Component c : panel.getComponents())
			{
				if (c instanceof JMDTCollapsiblePanel) 
				{
					JMDTCollapsiblePanel collapsiblePanel = (JMDTCollapsiblePanel)c;
					Component content = collapsiblePanel.getContent();
					if (content == statusBarContent) 
					{
						collapsiblePanel.dispose();
						panel.remove(c); 

						return;
					}
				}	
			}
		}	
	}	
	
	/**
	 * Depth-first identity search through nested containers; the container passed in does not
	 * itself count as a match.
	 */
	protected boolean containsComponent(Container container, Component component)
	{
		for (Component c : container.getComponents()) 
		{
			if (c == component)
			{
		    	return true;
			}
			else if (c instanceof Container && containsComponent((Container)c, component))
		    {
		    	return true;
		    }
		}	
		return false;
	}
	
	/**
	 * Requests whose identifier is this frame are ignored; any other identifier is forwarded to
	 * the glass pane.
	 */
	@Override
	public void fn_setRedispatchEvents(boolean enableSurface, Object identifier)
	{
		if (identifier != this)
		{
			m_paneGlass.fn_setRedispatchEvents(enableSurface, identifier);
		}
	}	
		
	/**
	 * Compares by identity, not equals; returns -1 when the object is absent or the array is
	 * empty.
	 */
	protected static int getIndexOf(Object[] arr, Object o)
	{
		for (int i = 0; i < arr.length; i++) 
		{
			if (arr[i] == o)
			{
				return i; 	
			}
		}
		return -1;
	}
	
	
	/**
	 * Keeps the button row aligned with the menu bar: it sits menuButtonOffset pixels above the
	 * bar's y, or that far below when the bar is closer to the top, e.g. y 30 gives 20 and y 4
	 * gives 14.
	 */
	protected ComponentAdapter m_menuComponentListener = new ComponentAdapter() 
	{
		public void componentMoved(ComponentEvent ev)
		{
			if (m_menuBar != null)
			{
				int y = m_menuBar.getY();
				if (y >= menuButtonOffset)
				{
					y -= menuButtonOffset;
				}
				else
				{
					y += menuButtonOffset;
				}
				m_menuComponents.setLocation(0, y);
				m_menuComponents.revalidate();
			}
		}
	};
	
	/**
	 * Grows the row's height to the tallest added child; the width is left to the frame resize
	 * listener.
	 */
	protected ContainerAdapter m_menuComponentsContainerListener = new ContainerAdapter()
	{
		public void componentAdded(ContainerEvent ev)
		{
			Component child = ev.getChild();
			int height = Math.max(child.getHeight(), m_menuComponents.getHeight());
			m_menuComponents.setSize(m_menuComponents.getWidth(), height);
			m_menuComponents.revalidate();
		}
		
		public void componentRemoved(ContainerEvent ev)
		{
			Component child = ev.getChild();
			Container parent = ev.getContainer();
			// Shrinks the row only when the removed child was at least as tall as the row, then
			// uses the tallest remaining child; an empty row gets height 0.
			if (child.getHeight() >= parent.getHeight())
			{
				int height = 0;
				for (Component c : ev.getContainer().getComponents()) 
				{
					height = Math.max(height, c.getHeight());
				}
				m_menuComponents.setSize(m_menuComponents.getWidth(), height);
			}
		}
	};
	
	/**
	 * Vertical gap between the menu bar's y and the button row, used by m_menuComponentListener.
	 */
	static int menuButtonOffset = 10;
	/**
	 * Each component is followed by a 15-pixel rigid area; removeMenuButton relies on this pairing
	 * and removes two entries at the button's index.
	 */
	private void addMenuComponent(Component component)
	{
		Dimension padding = new Dimension(15, 1);
		m_menuComponents.add(component);
		m_menuComponents.add(Box.createRigidArea(padding));
	}
	
	public void addMenuButton(JMDTButton button)
	{
		addMenuComponent(button);
	}
	
	public Container getMenuComponentsPane()
	{
		return m_menuComponents;
	}
	
	/**
	 * Finds the button by identity; the second remove at the same index takes the spacer that
	 * followed it. When the button is absent, index equals the count and nothing is removed.
	 */
	public void removeMenuButton(JMDTButton button)
	{
		int index = 0;
		for (Component c : m_menuComponents.getComponents()) 
		{
			if (c == button)
			{
				break;
			}
			index++;
		}
		
		if (index + 1 < m_menuComponents.getComponentCount())
		{
			m_menuComponents.remove(index);
			m_menuComponents.remove(index);
		}
	}
	
	/**
	 * Restores the leading glue, which takes up the spare width and keeps added buttons pushed to
	 * the right.
	 */
	public void resetMenuComponents()
	{
		m_menuComponents.removeAll();
		m_menuComponents.add(Box.createHorizontalGlue());
	}
	
	/**
	 * The icon name comes from GlobalMemory; the icon is set only if getResource finds that name
	 * relative to this class, otherwise the current icon stays.
	 */
	public void setIcon()
	{
		String strIconName=GlobalMemory.changeDataAccordingToCustomerCode();
		if(getClass().getResource(strIconName)!=null)
		{
			ImageIcon icon=new ImageIcon(getClass().getResource(strIconName));
			this.setIconImage(icon.getImage());
		}
	}
}
