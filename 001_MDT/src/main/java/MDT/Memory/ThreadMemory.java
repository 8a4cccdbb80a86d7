package MDT.Memory;

import MDT.Communication.Messages.ResponseMessageContainer;
import MDT.Information.Structure.MemoryMapInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

//CHECKSTYLE.OFF: VisibilityModifier
/**
 * ThreadMemory - Memory class for a thread.
 */
public final class ThreadMemory extends AbstractMemory
{

   // object for synchronizing of script for GUI and shortcut access
   public Object syncObjectGUIorShortcut = null;

   // list of all response messages sent/received to/from server
   // the link between send and receive important when script is paused until an message is received
   public Map<Long,ResponseMessageContainer> ResponseHashMap = Collections.synchronizedMap(new HashMap<Long,ResponseMessageContainer>());

   // last error table and error code of the thread
   public long LastErrorsTable = -1;

   public long LastErrorCode = -1;

   // indicates if the Thread has disabled all other threads with a lower priority
   // WARNING: If a Thread disables all lower Threads and disables itself before enabling
   //          them again, you can't use the Interrupt functions anymore!
   public boolean hasDiabaledLowerThreads = false;

   /**
    * Initialises a new instance.
    *
    * @param i_memory The object that contains the memory variables.
    */
   public ThreadMemory(final MemoryMapInfo i_memory)
   {
      // A null map leaves all thread variable arrays null.
      super(i_memory);
   }// end of constructor

   //====================================================================================================
   /**
    * Clears all data that was set in the derived classes.
    */
   public void clear()
   {
      super.clear();

      this.syncObjectGUIorShortcut = null;
      // After clear, the map is null, and any later response lookup throws NullPointerException.
      // While the map exists, iterating over it must hold the map's own lock, as
      // Collections.synchronizedMap requires.
      this.ResponseHashMap = null;
   }
}// end of ThreadMemory
//==============================================================================================
//CHECKSTYLE.ON: VisibilityModifier
