package MDT.Helper.GUI;

/**
 * Contract for objects that can be scaled by a zoom factor and report the factor they use.
 */
public  interface  Zoomable
{
   /**
    * Zoom the component to the given factor
    * @param dZoomFactor factor for zooming
    */
   public void zoom(double dZoomFactor);
   
   /**
    * Set the zoom factor of this object
    * @param dZoomFactor zoom factor
    */
   public void setZoomFactor(double dZoomFactor);
   
   /**
    * Return the current zoom factor
    * @return current zoom factor
    */
   public double getZoomFactor();
}
