package MDT.Memory;

import MDT.DataBinding.Observer;
import MDT.DataBinding.PropertyChangedUpdateArgs;
import MDT.DataBinding.UpdateQueue;

/**
 * This class is intended to combine all GUI settings, the user may set. At the moment it stores
 * the zoomfactor and the page index.<br>
 * Implemented as singleton.
 */
public final class GuiSettings
{
   /**
    * Zero until the first setZoomFactor call, so getZoomFactor returns 0.0 before then.
    */
   private double zoomFactor;

   // page index
   private long m_lPage;

   /**
    * Additional for databinding support.<br>
    * Class provides DataBinding Functionality as <code>UpdateQueue</code> Object <br>
    * without use of the weak references.<br>
    */
   private final UpdateQueue<PropertyChangedUpdateArgs, Observer<PropertyChangedUpdateArgs>> propertyChangedUpdate = new UpdateQueue<PropertyChangedUpdateArgs, Observer<PropertyChangedUpdateArgs>>();

   private static GuiSettings instance;

   private GuiSettings()
   {

   }

   /**
    * Sets the ZoomFactor.
    *
    * @param zoom The zoomfactor that shall be set.
    */
   public void setZoomFactor(final double zoom)
   {

      // Exact comparison, so setting the same value raises no event. NaN never equals itself, so
      // setting NaN raises an event every time.
      if (this.zoomFactor == zoom)
      {
         // Ok nothing to do
         return;
      }

      // The value is stored before observers are notified, so handlers that call getZoomFactor see
      // the new value.
      this.zoomFactor = zoom;
      this.raisePropertyChanged(new PropertyChangedUpdateArgs("zoomFactor"));
   }

   /**
    * Gets the ZoomFactor.
    *
    * @return The currently used zoomfactor.
    */
   public double getZoomFactor()
   {
      return this.zoomFactor;
   }

   /**
    * Sets the PageIndex.
    * @param lPage page index
    */
   public void setPageIndex(final long lPage)
   {
      // Unlike the zoom factor, a page index change raises no property event.
      this.m_lPage = lPage;
   }

   /**
    *Gets the PageIndex.
    * @return m_lPage page index
    */
   public long getPageIndex()
   {
      return this.m_lPage;
   }

   /**
    * Gets the singleton <i>GuiSettings</i> Object according to the singleton pattern.<br>
    * @return the actual unique <i>GuiSettings</i> object.
    */
   public static GuiSettings getInstance()
   {
      // Created on the first call, not when the class loads.
      if (GuiSettings.instance == null)
      {
         GuiSettings.instance = new GuiSettings();
      }

      return GuiSettings.instance;
   }

   /**
    * Returns a reference to the <code>UpdateQueue</code> which is used to update the properties.<br>
    * 
    * @return a reference to the <code>UpdateQueue</code>.
    */
   public UpdateQueue<PropertyChangedUpdateArgs, Observer<PropertyChangedUpdateArgs>> getPropertyChangedUpdate()
   {
      return this.propertyChangedUpdate;
   }

   /**
    * Inform <code>propertyChangedUpdate</code> (UpdateQueue) about changes.<br>
    * 
    * @param updateArgs PropertyChangecUpdateArgs which contain the property name.
    */
   public void raisePropertyChanged(final PropertyChangedUpdateArgs updateArgs)
   {
      // This instance is passed as the sender of every event.
      this.propertyChangedUpdate.raise(this, updateArgs);
   }
}
