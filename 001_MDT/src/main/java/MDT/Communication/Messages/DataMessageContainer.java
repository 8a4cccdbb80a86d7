/*
 * Groups DataMessages under one container ID in insertion order, with an optional current message
 * that takes precedence on lookup.
 */
package MDT.Communication.Messages;

import java.util.ArrayList;
import java.util.Iterator;

public final class DataMessageContainer 
{
	public final long dataContainerID;	
        public DataMessage currentdataMessage;
	final ArrayList<DataMessage> dataMessageArrayList = new ArrayList<DataMessage>();
        public Iterator<DataMessage> dataMessageIterator=null;
	
	public DataMessageContainer(long i_id) 
	{
		this.dataContainerID = i_id;
               
	}
        
        
        public DataMessage getDataMessage()
        {
          // With no current message set, this falls back to the first one added; on an empty list
          // get(0) throws IndexOutOfBoundsException.
          if(currentdataMessage==null)
          {
            return dataMessageArrayList.get(0);
          }
        
          return currentdataMessage;
        
        }
        
        
        public void addDataMessage(final DataMessage dataMessage)
        {
           this.dataMessageArrayList.add( dataMessage );
           // Replaced after each add, because an iterator created before the add would throw
           // ConcurrentModificationException.
           this.dataMessageIterator=dataMessageArrayList.iterator();
      
        }
        
	
        
        public Iterator<DataMessage> fn_getNewDataMessageIterator()
        {
        return dataMessageArrayList.iterator();
        
        
        }

        
	
}
