/*
 * Batches InvocationEvents from any thread and forwards them to the system event queue on a
 * low-priority background thread. Callers add events through fn_PostDelayedEvent, which drops
 * duplicates by equals and wakes the thread. Each pass swaps in a fresh list, posts every event
 * wrapped in JSIEInvocationEvent, then posts its own marker event and waits on itself for up to 5
 * seconds. setStop pauses forwarding without discarding queued events, and setStop(false) wakes
 * the thread again.
 */
package MDT.Helper.GUI;

import MDT.Helper.JSIEInvocationEvent;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Thread that forwards delayed invocation events to the system event queue
 *
 */
public final class SiESurfaceUpdateThread extends Thread
{  
   private ArrayList<InvocationEvent> eventlist = new ArrayList<InvocationEvent>();   
   /**
    * Created when the class loads; the constructor starts the thread right away.
    */
   private static SiESurfaceUpdateThread instance = new SiESurfaceUpdateThread();
   private JSIEInvocationEvent      m_selfInvocatorEvent = new JSIEInvocationEvent(this);
   private boolean                  bStop = false;
   
   public SiESurfaceUpdateThread()
   {
      start();
   }
   
   
   public void run()
   {
      setPriority(Thread.MIN_PRIORITY);
      // The loop keeps running while this object is the shared instance or events remain queued.
      while(instance == this || eventlist.isEmpty() == false)
      {
         if(bStop == false && eventlist.size() > 0)
         {
            ArrayList<InvocationEvent> tmpeventlist;
            // The list is swapped under the same lock fn_PostDelayedEvent holds, so events added
            // during posting go to the new list.
            synchronized (instance)
            {
               tmpeventlist = eventlist;
               eventlist = new ArrayList<InvocationEvent>();
            }
            
            EventQueue sysqueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            Iterator<InvocationEvent> loop = tmpeventlist.iterator();
            while(loop.hasNext())
            {
               InvocationEvent current = loop.next();
               JSIEInvocationEvent event = new JSIEInvocationEvent(current);               
               sysqueue.postEvent(event);
            }
            synchronized (this)
            {
               // After the batch, the marker event is posted and this thread waits on itself for
               // at most 5 seconds before the next pass.
               sysqueue.postEvent(m_selfInvocatorEvent);
               try
               {
                  wait(5000);
               }
               catch(InterruptedException e)
               {
               }
            }
         }
         else
         {
            // Idle or paused: waits up to 5 seconds on the current list, which is woken by a new
            // event or by setStop(false).
            synchronized (eventlist)
            {
               try
               {
                  eventlist.wait(5000);
               }
               catch (InterruptedException e)
               {
               }
            }
         }
         try
         {
            // Paces passes at least 27 ms apart.
            Thread.sleep(27);
         }
         catch(InterruptedException e)
         {
         }
      }
   }
   
   /**
    * Pauses or resumes forwarding of the queued events.
    * @param stop true to pause forwarding, false to resume it
    */
   public static void setStop(boolean stop)
   {
      instance.bStop = stop;
      ArrayList<InvocationEvent> eventlist = instance.eventlist;
      if(instance.bStop == false)
      {
         synchronized (eventlist)
         {
            eventlist.notifyAll();
         }
      }
   }
   public static void fn_PostDelayedEvent(InvocationEvent event)
   {
      // Locks the instance and then the list, the same order the thread uses, and skips events
      // already queued.
      synchronized (instance)
      {
         ArrayList<InvocationEvent> eventlist = instance.eventlist;
         synchronized(eventlist)
         {
            if(eventlist.contains(event) == false)
            {
               eventlist.add(event);
               eventlist.notifyAll();
            }
         }
      }
   }
   
}
