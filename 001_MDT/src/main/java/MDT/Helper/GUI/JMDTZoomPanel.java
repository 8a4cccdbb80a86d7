/*
 * Scales every child of this panel by a zoom factor and routes mouse input back to the child under
 * the unscaled pointer position. A resize, whether real or posted by SetZoomBaseSize or
 * setForcedSize, makes the inner listener compare the current size with the base size.
 * setZoomFactor then rebuilds the scale transform and repaints, and paintChildren applies that
 * transform to the Graphics. The mouse handlers run the inverse transform to find the deepest
 * child, retarget the event to it, and keep one pressed component captured until release. The
 * event redirector is kept as child index 0 and skipped in hit tests, and tooltip calls are handed
 * to the component the pointer was last over.
 */
package MDT.Helper.GUI;

import MDT.GUI.GraphUtil.Graph;
import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;
import MDT.Memory.GuiSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * Panel that scales its children and redirects mouse events to the scaled components.
 */
public final class JMDTZoomPanel extends JMDTPanel
{
   private static final long    serialVersionUID    = 1L;
   /**
    * Attribut contains the index of the page or dialog
    */
   private long                 m_lPageOrDialog = -1;
   /**
    * Attribut cointains the zoom factor for scalling.
    * If the zoom factor is 1.0 the layouts have the original size
    */
   private double               m_dZoomFactor = 1.0;
   /**
    * Attribut contains the last graphic used for scalling
    */
   private Graphics             m_gLastZoomGraphic = null;
   /**
    * Contains the base size of the window used to compute the scale
    */
   private Dimension            m_dimOriginalSize = new Dimension(1, 1);
   /**
    * Affinitransformobject for  scalling
    */
   private AffineTransform      m_afZoom = new AffineTransform();
   /**
    * Instance of the mouse transferer
    */
   private JEventRedirector     m_EventRedirector = new JEventRedirector(this);

   /**
    * Component the pointer was last reported over; processMouseMotionEvent sets and clears it, and
    * the tooltip methods compare against it.
    */
   private JComponent       m_CurrentMouseParent = null;
   /**
    * Component whose tooltip is delegated to; it is reset to null on every resize or when
    * delegating to it throws.
    */
   private JComponent       m_LastToolTipComponent = null;
   /**
    * When set, this replaces the real panel size in the zoom calculation.
    */
   private Dimension        m_dimensionForce;
   /**
    * Added to the width and height used for zooming; null means no addition.
    */
   private Dimension        m_dimensionVirtual;
   
   /**
    * When false, children paint unscaled and no settings or property change are published, but the
    * transform is still rebuilt and used for mouse mapping.
    */
   private boolean 		usesZoom = true;
   /**
    * Constructor
    */
   public JMDTZoomPanel(long iPageOrDialog)
   {
      m_lPageOrDialog = iPageOrDialog;
      // The listener recalculates the zoom on every resize, including the synthetic resize events
      // posted by this class.
      addComponentListener(new JMDTZoomPanelContentListener());
   }

   /**
    * Transforms a point with the current zoom transformation
    * @param src source point
    * @param dest destination point
    */
   public void Transform(Point src, Point dest)
   {
      // Maps an unscaled child-space point into scaled panel space; with factor 2, (10,5) becomes
      // (20,10).
      m_afZoom.transform(src, dest);
   }

   /**
    * Transforms a point with the inverse of the current zoom transformation
    * @param src source point
    * @param dest destination point
    * @return false if the transformation is not invertible
    */
   public boolean InvertTransform(Point src, Point dest)
   {
      try
      {
         // The inverse throws only when the transform is not invertible, for example a factor of
         // 0, and that case is reported as false.
         m_afZoom.inverseTransform(src, dest);
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }

   /**
    * Overwritten Paint method. Applies the zoom transformation before painting
    * the childlayouts.
    */
   protected void paintChildren(Graphics g)
   {
      // While hidden nothing is painted, and the whole panel is marked dirty so it is repainted
      // once it becomes visible.
      if(isVisible() == false)
      {
         RepaintManager currentManager = RepaintManager.currentManager(this);
         currentManager.addDirtyRegion(this,  0, 0, getWidth(), getHeight()); 
      }
      else
      {
         if(usesZoom())
         {
	        // The transform is applied to g itself, so children draw scaled into the same
	        // Graphics.
	        Graphics gInternal = createZoomFactorGraphic(g);
	        super.paintChildren(gInternal);
         }
         else {
        	 super.paintChildren(g);
         }
      }
   }

   
   public boolean usesZoom() {
	return usesZoom;
}

   
public void setUsesZoom(boolean usesZoom) {
	this.usesZoom = usesZoom;
}

/**
 * Calls listeners directly instead of dispatching, so synthetic enter and exit events reach the
 * target's own handlers. Listeners whose class name starts with the ToolTipManager prefix are
 * skipped, and event IDs of the wrong kind fall through the default cases.
 */
protected void notifyMouseListener(MouseEvent event) {
      MouseListener[] mouseListeners = event.getComponent().getMouseListeners();

      for(MouseListener cl : mouseListeners) {
         boolean resume = cl != null && !cl.getClass().toString().startsWith("class javax.swing.ToolTipManager");
         if(resume) {
            switch(event.getID()) {
	            case MouseEvent.MOUSE_CLICKED:
	               cl.mouseClicked(event);
	               break;
	            case MouseEvent.MOUSE_ENTERED:
	               cl.mouseEntered(event);
	               break;
	            case MouseEvent.MOUSE_EXITED:
	               cl.mouseExited(event);
	               break;
	            case MouseEvent.MOUSE_PRESSED:
	               cl.mousePressed(event);
	               break;
	            case MouseEvent.MOUSE_RELEASED:
	               cl.mouseReleased(event);
	               break;
	            default: {}
            }
         }
      }
      MouseMotionListener[] mouseMotionListeners = event.getComponent().getMouseMotionListeners();
      for(MouseMotionListener cl : mouseMotionListeners) {
         boolean bCallMouseMovedEvent = 
            cl != null 
            && !(cl.getClass().toString().startsWith("class javax.swing.ToolTipManager"));

         if(bCallMouseMovedEvent) {
            switch(event.getID()) {
	            case MouseEvent.MOUSE_MOVED:
	               cl.mouseMoved(event);
	               break;
	            case MouseEvent.MOUSE_DRAGGED:
	               cl.mouseDragged(event);
	               break;
	            default:
	               {}
            }
         }
      }
   }
   /**
    * Creates the tooltip of the component under the mouse
    */
   public JToolTip createToolTip()
   {
      // Delegates only when the tooltip component still matches the hovered component; if
      // delegation throws, the record is cleared and the multiline tooltip is used.
      if(m_LastToolTipComponent == m_CurrentMouseParent)
      {
         try
         {
            JToolTip tip = m_LastToolTipComponent.createToolTip();
            return tip;
         }
         catch (Exception e)
         {
            m_LastToolTipComponent = null;
         }
      }
      return new JMDTMultilineToolTip();
   }

   private void getToolTipInfo()
   {
      m_LastToolTipComponent = m_CurrentMouseParent;
   }
   
   /**
    * Returns the tooltip text of the component under the mouse
    */
   public String getToolTipText()
   {
      // Syncs the tooltip component to the hovered one, then returns that component's text; if it
      // throws, the panel's own text is returned instead.
      if(m_LastToolTipComponent != m_CurrentMouseParent)
         getToolTipInfo();

      if(m_LastToolTipComponent == m_CurrentMouseParent)
      {
         try
         {
            String text = m_LastToolTipComponent.getToolTipText();
            return text;
         }
         catch (Exception e)
         {
            m_LastToolTipComponent = null;
         }
      }
      else
         getToolTipInfo();

      return super.getToolTipText();
   }
   
   /**
    * Returns the tooltip location next to the mouse pointer
    */
   public Point getToolTipLocation(MouseEvent event)
   {
      // Null lets Swing choose the default placement. Otherwise the tooltip sits 10 px right of
      // and below the pointer, converted from screen to panel coordinates.
      if(m_LastToolTipComponent == null)
         return null;
      if(m_LastToolTipComponent == m_CurrentMouseParent)
      {
         Point point = MouseInfo.getPointerInfo().getLocation();
         SwingUtilities.convertPointFromScreen(point, this);
         point.x += 10;
         point.y += 10;
         return point;
      }

      return super.getToolTipLocation(event);
   }
   
   
   protected void processMouseEvent(MouseEvent event)
   {
      // Capture mode: after a press, every mouse event goes to the pressed component, even outside
      // its bounds, until the release clears it. Popup-trigger events keep their original
      // coordinates.
      if(m_MousePressComp != null)
      {
         try
         {
            if(event.isPopupTrigger() == false)
            {
               Point2D tp = event.getPoint();
               m_afZoom.inverseTransform(tp, tp);
               Point point = SwingUtilities.convertPoint(event.getComponent(), (int)tp.getX(), (int)tp.getY(), m_MousePressComp);
               event.translatePoint(point.x - event.getX(), point.y - event.getY());
            }
            event.setSource(m_MousePressComp);
            m_MousePressComp.dispatchEvent(event);
         }
         catch(Exception e)
         {
            e.printStackTrace();
         }

         if(event.getID() == MouseEvent.MOUSE_RELEASED)
            m_MousePressComp = null;
         return;
      }
      else
      {
         // No capture is active, so hit-test the unscaled point; the event comes back already
         // retargeted to the hit component.
         Component mostDeepestComponent = translateMouseEvent(event);
         if(mostDeepestComponent == null)
            return;
   
         // A press starts capture, so later drags and the release go to this component.
         if(event.getID() == MouseEvent.MOUSE_PRESSED)
            if(m_MousePressComp == null)
               m_MousePressComp = mostDeepestComponent;
   
         m_EventRedirector.setCursor(mostDeepestComponent.getCursor());
         mostDeepestComponent.dispatchEvent(event);
      }
   }

   /**
    * Component captured by the last press; null when no button is held.
    */
   protected Component m_MousePressComp = null;

   /**
    * Wheel events are never captured and always go to the component currently under the pointer.
    */
   protected void processMouseWheelEvent(MouseWheelEvent event) {
      Component mostDeepestComponent = translateMouseEvent(event);
      if(mostDeepestComponent == null)
         return;

      m_EventRedirector.setCursor(mostDeepestComponent.getCursor());
      mostDeepestComponent.dispatchEvent(event);
   }

   
   
   protected void processMouseMotionEvent(MouseEvent event)
   {
      // Drags during capture are mapped into the captured component's coordinates; mapping
      // failures are ignored.
      if(m_MousePressComp != null)
      {
         try
         {
            Point2D tp = event.getPoint();
            m_afZoom.inverseTransform(tp, tp);
            Point point = SwingUtilities.convertPoint(event.getComponent(), (int)tp.getX(), (int)tp.getY(), m_MousePressComp);
            event.setSource(m_MousePressComp);
            event.translatePoint(point.x - event.getX(), point.y - event.getY());
            m_MousePressComp.dispatchEvent(event);
         }
         catch(Exception e)
         {}
         return;
      }
      else
      {
         if(m_MousePressComp != null)
            return;
         
         // Hover tracking: with nothing under the pointer the cursor is reset and the last hovered
         // component gets a synthetic exit.
         JComponent mostDeepestComponent = translateMouseEvent(event);
         if(mostDeepestComponent == null)
         {
            m_EventRedirector.setCursor(null);
            if(m_CurrentMouseParent != null)
            {
               MouseEvent meExit = new MouseEvent(m_CurrentMouseParent, MouseEvent.MOUSE_EXITED,
                     event.getWhen(), 0, event.getX(), event.getY(), 0, false, 0);
               notifyMouseListener(meExit);
               m_CurrentMouseParent = null;
            }
            return;
         }
         // When the hovered component changes, the old one gets an exit and the record is cleared,
         // and the new one gets an enter. The new component is recorded only when no previous one
         // was recorded.
         if(m_CurrentMouseParent != mostDeepestComponent
            && 
            m_MousePressComp != mostDeepestComponent)
         {
            MouseEvent meEnter = new MouseEvent(mostDeepestComponent, MouseEvent.MOUSE_ENTERED,
                  event.getWhen(), 0, event.getX(), event.getY(), 0, false, 0);
            if(m_CurrentMouseParent != null)
            {
               MouseEvent meExit = new MouseEvent(m_CurrentMouseParent, MouseEvent.MOUSE_EXITED,
                     event.getWhen(), 0, event.getX(), event.getY(), 0, false, 0);
               m_EventRedirector.setCursor(mostDeepestComponent.getCursor());
               notifyMouseListener(meExit);
               m_CurrentMouseParent = null;
            }
            else
               m_CurrentMouseParent = mostDeepestComponent;
                  
            m_EventRedirector.setCursor(mostDeepestComponent.getCursor());
            notifyMouseListener(meEnter);
         }
         else
         {
            // Same component as before, so the move itself is passed on to it.
            m_EventRedirector.setCursor(mostDeepestComponent.getCursor());
            notifyMouseListener(event);
         }
      }
      
   }

   /**
    * Runs the inverse transform on the point, then walks the direct children in array order, which
    * is top-most first in Swing, skipping the redirector and invisible ones. The first visible hit
    * wins, and a Graph hit is replaced by its parent. The passed event is modified in place.
    * Example at factor 2: a click at (200,100) becomes (100,50), and for a child at (80,40) the
    * lookup is at (20,10) inside it.
    */
   protected JComponent translateMouseEvent(MouseEvent event)
   {
      Component mostDeepestComponent = null;
      MouseEvent newEvent = event;
      Point pos = event.getPoint();
      try
      {
         Point2D tp = (Point2D) pos.clone();
         m_afZoom.inverseTransform(pos, tp);
         if(this instanceof Container)
         {
             if(this.contains((int)tp.getX(), (int)tp.getY()))
             {
	             Component[] components = getComponents();
	             for(int i = 0; i < components.length; i++)
	             {
	                Component comp = components[i];
	                if(comp == m_EventRedirector)
	                   continue;
	                if(comp != null && comp.isVisible())
	                {
	                   Point loc = comp.getLocation();
	                   if(comp instanceof Container)
	                      comp = SwingUtilities.getDeepestComponentAt(comp, (int)tp.getX()-loc.x, (int) tp.getY() - loc.y);
	                   else
	                      comp = comp.getComponentAt((int)tp.getX() - loc.x, (int) tp.getY() - loc.y);
	                   if(comp != null && comp.isVisible()) {
	                      mostDeepestComponent = comp;
	
	                      if(mostDeepestComponent instanceof Graph) {
	                         mostDeepestComponent = mostDeepestComponent.getParent();
	                      }
	                      
	                      // Setting i to the length ends the loop after the first hit.
	                      i = components.length;
	                   }
	                }
	             }
             }
         }
         // Rewrites the event's source and coordinates to the hit component's local space; if
         // nothing was hit, the exception is swallowed and null is returned below.
         Point point = SwingUtilities.convertPoint(event.getComponent(), (int)tp.getX(), (int) tp.getY(), mostDeepestComponent);
         newEvent.setSource(mostDeepestComponent);
         newEvent.translatePoint(point.x - event.getX(),point.y - event.getY());
         
      }
      catch(Exception e)
      {}
      
      // Hits that are not JComponents are treated as no hit.
      if(mostDeepestComponent instanceof JComponent)
         return  (JComponent)mostDeepestComponent;
      return null;
   }

   
   /**
    * Applies the scaling transformation of attribut m_dZoomFactor to the graphic object
    * @param g original graphic object
    * @return graphic object with scalling
    */
   private Graphics  createZoomFactorGraphic(Graphics g)
   {
      // transform() concatenates, so applying it twice to the same Graphics would square the
      // scale; the last Graphics is remembered so each one is transformed once.
      if(m_gLastZoomGraphic != g)
      {
         if(g instanceof Graphics2D)
         {
            Graphics2D gInternal = (Graphics2D) g;
            gInternal.transform(m_afZoom);
         }
         m_gLastZoomGraphic = g;
      }
      return m_gLastZoomGraphic;
   }

   
   /**
    * Set the zoom factor
    * @param dFactor zoom factor for all components on the panel
    */
   private void  setZoomFactor(double dFactor)
   {
	  // Only in zoom mode is the page index stored before the factor, and a zoomFactor property
	  // change fired with the old and new values.
	  if(usesZoom()) {
	      GuiSettings.getInstance().setPageIndex(m_lPageOrDialog);
	      GuiSettings.getInstance().setZoomFactor(dFactor);
	      
	      firePropertyChange("zoomFactor", m_dZoomFactor, dFactor);
	  }
      m_dZoomFactor = dFactor;
      // Create the transformation
      m_afZoom = AffineTransform.getScaleInstance(m_dZoomFactor, m_dZoomFactor);
      repaint();
   }
   
   
   /**
    * Get the factor
    * @return factor
    */
   public double  GetZoomFactor()
   {
      return  m_dZoomFactor;
   }

   /**
    * Set the basesize of the dialog or window
    * @param size base size
    */
   public void SetZoomBaseSize(Dimension size)
   {
      // Stores a copy, then posts a resize event so the listener recomputes the zoom later on the
      // event thread.
      m_dimOriginalSize = new Dimension(size);
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
   }

   /**
    * Get the basesize of the window or dialog
    * @return copy of the base size
    */
   public Dimension GetZoomBaseSize()
   {
      return new Dimension(m_dimOriginalSize);
   }

   /**
    * Forces the size used for zooming, as a copy, and triggers a recomputation the same way as
    * SetZoomBaseSize.
    */
   void setForcedSize(Dimension dimension)
   {
      m_dimensionForce = new Dimension(dimension);
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
   }

   void setVirtualSize(int nX, int nY)
   {
      // Passing 0 for both axes removes the virtual addition.
      if(nX == 0 && nY == 0)
         m_dimensionVirtual = null;
      else
         m_dimensionVirtual = new Dimension(nX, nY);
   }
   
   /**
    * Listener class for the component resizing
    *
    */
   private class JMDTZoomPanelContentListener implements ComponentListener
   {
      public void componentHidden(ComponentEvent e)
      {
         
      }

      public void componentMoved(ComponentEvent e)
      {

      }

      public void componentResized(ComponentEvent e)
      {
         // Sizes change, so any cached tooltip delegation is dropped.
         m_LastToolTipComponent = null;
         Dimension dimCurrent;
         if(m_dimensionForce != null)
            dimCurrent = new Dimension(m_dimensionForce);
         else
            dimCurrent = getSize();

         if(m_dimensionVirtual != null)
         {
            dimCurrent.width += m_dimensionVirtual.width;
            dimCurrent.height += m_dimensionVirtual.height;
         }
         
         // The factors are current size divided by base size per axis. Example: base 800x600 and
         // current 1600x900 give 2.0 and 1.5, and the smaller, 1.5, is used. If either ratio is 1
         // or less, the factor stays 1.0, so content is never shrunk.
         double dFactorH = (double)dimCurrent.width / m_dimOriginalSize.width;
         double dFactorW = (double)dimCurrent.height / m_dimOriginalSize.height;
         if(dFactorH>1 && dFactorW>1)
         {
            if(dFactorH < dFactorW)
               setZoomFactor(dFactorH);
            else
               setZoomFactor(dFactorW);
         }
         else
            setZoomFactor(1.0);
      }

      public void componentShown(ComponentEvent e)
      {
      }
   }
   
   /**
    * Returns the Event redirector
    * @return event redirector of this panel
    */
   public JEventRedirector  GetEventRedirector()
   {
      return  m_EventRedirector;
   }
   
   /**
    * The cursor is mirrored onto the redirector because it lies on top of all other children.
    */
   public void setCursor(Cursor cursor)
   {
      super.setCursor(cursor);
      m_EventRedirector.setCursor(cursor);
   }

   
   /**
    * After every add, the redirector is re-added at index 0 so it stays top-most. Re-adding it
    * calls addImpl again with the redirector itself, and the check below stops the recursion.
    */
   public void addImpl(Component comp, Object constraints, int index) {
	  super.addImpl(comp, constraints, index);
	  // keep the event redirector as the topmost child
	  if(m_EventRedirector != comp) {
		  add(m_EventRedirector, 0);
	  }
   }
}
