package MDT.Communication.Messages;

import java.util.ArrayList;
import java.util.Iterator;

public final class ResponseMessageContainer 
{
	public final long		responseContainerID;
	
	public ResponseMessage	currentResponseMessage;
	
	final ArrayList<ResponseMessage> responseArrayList = new ArrayList<ResponseMessage>();
	
	public Iterator<ResponseMessage> responseIterator = null;

	public ResponseMessageContainer(long i_id)
	{
		responseContainerID = i_id;
	}
	
	public void addResponse(ResponseMessage responseMessage)
	{	
		responseArrayList.add(responseMessage);
		responseIterator = responseArrayList.iterator();
		currentResponseMessage = responseIterator.next();
	}
	
	public ResponseMessage getResponseMessage()
	{
		return currentResponseMessage;
	}
	
	/**
	 * Use this specific Method to get a ResponseMessage.
	 * Does not check if the ResponseMessage is currently in use by another Thread.
	 * @param index Index of the Response in your ResponseContainer.
	 * @return Specific ResponseMessage. null, if index out of bounds
	 */
	
	public ResponseMessage fn_getResponseMessage(int index)
	{
		if(index < 0 || responseArrayList.size() <= index)			
		{
			return null;
		}
		else
		{
			Object obj = responseArrayList.get(index);
			if(obj == null)
			{
				return null;
			}
			else
			{
				return (ResponseMessage)obj;
			}
		}
	}
	/**
	 * @return Iterator with new firstelement
	 */
	public Iterator<ResponseMessage> fn_getNewResponseMessageIterator()
	{
		return responseArrayList.iterator();
	}
}
