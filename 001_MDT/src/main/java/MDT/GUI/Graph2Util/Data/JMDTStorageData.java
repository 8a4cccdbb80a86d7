package MDT.GUI.Graph2Util.Data;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.event.EventListenerList;

/**
 * the data of the storage consists of a set of values and an id name
 */
public final class JMDTStorageData {

    /**
     * the state of a measured value
     */
    public enum ValueState {
    	
    	/**
    	 * the first value of a signal
    	 */
    	Start,
    	
    	/**
    	 * the last value of a signal
    	 */
    	End,
    	
    	/**
    	 * a normal value
    	 */
    	Normal
    }
    
    /**
     * the measured values of the storage
     */
    protected LinkedHashMap<JMDTDouble,JMDTStorageEntry> m_mapValues = new LinkedHashMap<JMDTDouble,JMDTStorageEntry>();

    /**
     * the key frames are samples on the data time axis at which no measured value occurs. For this time samples
     * the entry value refers to the nearest preceding value, i.e. the nearest preceding value does not has
     * this time sample as next value.
     */
    protected LinkedHashMap<JMDTDouble,Double> m_mapKeyFrame = new LinkedHashMap<JMDTDouble,Double>();

    /**
     * the interval between two key frames in [s]
     */
    protected double m_dKeyFrameInterval;

    /**
     * the identifier name of the storage, is used for all outputs to identify the storage data
     */
    protected String m_strIdName;

    /**
     * the id name as text ID
     */
    private String textIdName;
   
    /**
     * the unit identifier of the storage, is used for all outputs to identify the storage data
     */
    protected String m_strIdUnit;

    /**
     * the unit as text ID
     */
    private String textIdUnit;

    /**
     * the display value of the storage
     */
    protected double m_dValueDisplay;

    /**
     * index of Y axes the data shall be assigned to
     */
    protected int m_nAxis;

    /**
     * the color for the visualization of the storage data
     */
    protected Color m_color;

    /**
     * the last inserted value, is used at insertion
     */
    protected JMDTDouble m_dLast = null;

    /**
     * this flag indicates if the values shall be kept only for a specified time interval, so that older values
     * referred in particular to the visible area are deleted.
     */
    protected boolean m_bSweepMode;

    /**
     * the width of the visible area of the graph, is used only in sweep mode
     */
    protected double m_dVisibleArea;

    protected EventListenerList m_eventListenerList = new EventListenerList();
    /**
     * One event instance, with id 1, is reused for every display value change.
     */
    protected JMDTDataChangeEvent m_eventDataDisplay = new JMDTDataChangeEvent(this, 1);

    /**
     * the constructor
     * @param dKeyFrameInterval [s] the interval between two key frames
     */
    public JMDTStorageData(double dKeyFrameInterval) {
        m_dKeyFrameInterval = dKeyFrameInterval;
    }
    
    /**
     * adds a data to the storage
     * @param dX the X value of the data (time axis)
     * @param dY the Y value of the data (value axis)
     * @param valueState the value state of the data
     * @return true if success, false if dX lies not without the storage, i.e. before the last value
     */
    public synchronized boolean AddData(double dX, double dY, ValueState valueState) {
        // A time of 0.0 is stored as 0.1 because 0.0 is the "no neighbour" marker in the prev/next
        // links and in the key frames, so a real sample at 0.0 could not be told apart from the
        // end of the chain.
        if (dX == 0.0) {dX = 0.1;}

        JMDTDouble dKey = new JMDTDouble(dX);
        // Duplicate times are rejected before any sweep pruning or link update takes place.
        if (m_mapValues.containsKey(dKey)) {return false;} //no insertion for already existing time

        // Sweep pruning uses the incoming time as the right edge and drops samples older than dX
        // minus the visible width.
        if (m_bSweepMode) {AddDataSweep(dX,dY);} //update the display range
        // GetLast returns a copy; this matters because GetNext below overwrites the key it is
        // given.
        JMDTDouble dKey1 = GetLast();
        double dKeyOld = 0.0;

        if (dKey1 != null) {
            dKeyOld = dKey1.GetValue();
            // Times must be strictly increasing, so the map's insertion order is also time order,
            // which the links and key frames rely on.
            if (dX <= dKeyOld) {return false;} //insertion only behind the last value
            // This returns the entry of the current last sample, whose next link is then pointed
            // at the new time.
            JMDTStorageEntry storageEntry = GetNext(dKey1);
            storageEntry.SetNext(dX);
        }
        // The last key is tracked separately because a LinkedHashMap has no direct access to its
        // last key.
        m_dLast = new JMDTDouble(dX);
        JMDTStorageEntry storageEntryNew = new JMDTStorageEntry();
        // A first sample gets prev 0.0, meaning it has no predecessor.
        storageEntryNew.SetPrev(dKeyOld);
        storageEntryNew.SetValue(dY);
        storageEntryNew.SetValueState(valueState);
        m_mapValues.put(m_dLast, storageEntryNew);

        //create key frames for time space between new and old X value
        int nFrameNumber = (int)(dX / m_dKeyFrameInterval);
        // Frames are only created when the new sample opens a new frame. Example with interval
        // 1.0, old 2.3 and new 5.7: frames 3.0 and 4.0 get 2.3 and frame 5.0 gets 5.7. A later 5.9
        // leaves frame 5.0 unchanged, so a frame keeps the first sample inside it.
        JMDTDouble dKeyFrame = new JMDTDouble(nFrameNumber * m_dKeyFrameInterval);
        if (m_mapKeyFrame.get(dKeyFrame) == null) {
            nFrameNumber = (int)(dKeyOld / m_dKeyFrameInterval);
            double dKeyFrameOld = nFrameNumber * m_dKeyFrameInterval;
            dKeyFrameOld += m_dKeyFrameInterval;
            while (dKeyFrameOld < dKeyFrame.GetValue()) {
                // Empty frames point back to the last sample before them. On the very first
                // insertion they get 0.0, which matches no stored key.
                m_mapKeyFrame.put(new JMDTDouble(dKeyFrameOld), dKeyOld);
                dKeyFrameOld += m_dKeyFrameInterval;
            }

            m_mapKeyFrame.put(dKeyFrame, dX);
            return true;
        }
        return true;
    }

    /**
     * adds a data to the storage in sweep mode with removing older values which disappear from the visible area
     * @param dX the X value of the data (time axis)
     * @param dY the Y value of the data (value axis)
     * @return true if success
     */
    protected synchronized boolean AddDataSweep(double dX, double dY) {
        //delete old entries
        double dBorder = dX - m_dVisibleArea;
        // GetFirst returns a copy, and GetNext advances it to the following time. dKeyStore
        // therefore keeps the key that is to be removed.
        JMDTDouble dKey = GetFirst();

        JMDTDouble dKeyStore = new JMDTDouble();
        JMDTDouble dKeyFrame = new JMDTDouble();
        while ((dKey != null) && (dKey.GetValue() < dBorder)) {
            dKeyStore.SetValue(dKey.GetValue());
            GetNext(dKey);
            m_mapValues.remove(dKeyStore);
            // A next link of 0.0 means the last stored sample has just been removed.
            if (dKey.GetValue() == 0.0) {break;}
        }
        //delete the key frames in front of the frame of the first remaining value
        double dFrameFirst = ((dKey == null) || (dKey.GetValue() == 0.0)) ? Double.MAX_VALUE : (int)(dKey.GetValue() / m_dKeyFrameInterval) * m_dKeyFrameInterval;
        // Frames are inserted in ascending order, so removal can stop at the first frame that is
        // not older than dFrameFirst.
        for (Iterator<JMDTDouble> iter = m_mapKeyFrame.keySet().iterator(); iter.hasNext() && (iter.next().GetValue() < dFrameFirst); ) {iter.remove();}

        //update the previous value of the first entry
        if (dKey != null ) {
            double dKeyFirst = dKey.GetValue();
            JMDTStorageEntry storageEntry = GetNext(dKey);
            if (storageEntry != null) {
                // The new first sample loses its link to a removed predecessor.
                storageEntry.SetPrev(0.0);

                dKeyFrame.SetValue(dFrameFirst);
                // The frame of the first remaining sample is repointed to it, so that a lookup in
                // that frame never lands on a removed key.
                m_mapKeyFrame.put(dKeyFrame, dKeyFirst);
            }
        }

        return true;
    }

    /**
     * gets the first key of the stored data
     * @return first index (null if list empty)
     */
    public synchronized JMDTDouble GetFirst() {
        if (m_mapValues.isEmpty()) {return null;}

        Set<JMDTDouble> setKey = m_mapValues.keySet();
        Iterator<JMDTDouble> iter = setKey.iterator();
        JMDTDouble d = iter.next();
        // A copy is returned so that callers can pass it to GetNext, which overwrites its
        // argument.
        return new JMDTDouble(d.GetValue());
    }

    /**
     * gets the last key of the stored data
     * @return last index (null if list empty)
     */
    public synchronized JMDTDouble GetLast() {
        if (m_mapValues.isEmpty()) {return null;}
        return new JMDTDouble(m_dLast.GetValue());
    }

    /**
     * gets the values of the next index of a value, the order of the key values is specified by AddData
     * @param dKey the index from which the next value shall be get (Y value)
     * @param dKey the index of the next value (Y value), null if no next value existing
     * @return reference to the next values, null if no next value existing
     */
    public synchronized JMDTStorageEntry GetNext(JMDTDouble dKey) {return GetNext(dKey, true);}

    /**
     * gets the values of the next index of a value, the order of the key values is specified by AddData
     * @param dKey the index from which the next value shall be get (Y value)
     * @param bExact flag whether only exact hits shall be considered
     * @param dKey the index of the next value (Y value), null if no next value existing
     * @return reference to the next values, null if no next value existing
     */
    public synchronized JMDTStorageEntry GetNext(JMDTDouble dKey, boolean bExact) {
        // Returns the entry of dKey itself, not of its successor. dKey is advanced to the next
        // time, or to 0.0 after the last sample.
        if (m_mapValues.isEmpty()) {return null;}

        JMDTStorageEntry storageEntry = m_mapValues.get(dKey);
        if (storageEntry != null) {
            dKey.SetValue(storageEntry.GetNext());
            return storageEntry;
        }
        else {
            if (bExact) {return null;} //no hit

            //search next entry at the key frames
            int nFrameNumber = (int)(dKey.GetValue() / m_dKeyFrameInterval);
            JMDTDouble dKeyFrame = new JMDTDouble(nFrameNumber * m_dKeyFrameInterval);
            Double dFrameValue = m_mapKeyFrame.get(dKeyFrame);
            if (dFrameValue == null) {return null;} //no key frame (outside the data)
            dKey.SetValue(dFrameValue);

            return GetNext(dKey, true); //switch to exact search at dKey
        }
    }

    /**
     * gets the values of the previous index of a value, the order of the key values is specified by AddData
     * @param dKey the index from which the prev value shall be get (Y value)
     * @param dKey the index of the prev value (Y value), null if no prev value existing
     * @return reference to the prev values, null if no prev value existing
     */
    public synchronized JMDTStorageEntry GetPrev(JMDTDouble dKey) {return GetPrev(dKey, true);}

    /**
     * gets the values of the previous index of a value, the order of the key values is specified by AddData
     * @param dKey the index from which the prev value shall be get (Y value)
     * @param bExact flag whether only exact hits shall be considered
     * @param dKey the index of the prev value (Y value), null if no prev value existing
     * @return reference to the prev values, null if no prev value existing
     */
    public synchronized JMDTStorageEntry GetPrev(JMDTDouble dKey, boolean bExact) {
        // Returns the entry of dKey itself and moves dKey to the previous time, or to 0.0 at the
        // first sample.
        if (m_mapValues.isEmpty()) {return null;}

        JMDTStorageEntry storageEntry = m_mapValues.get(dKey);
        if (storageEntry != null) {
            dKey.SetValue(storageEntry.GetPrev());
            return storageEntry;
        }
        else {
            if (bExact) {return null;} //no hit, only exact mode

            //search next entry in the older key frames
            int nFrameNumber = (int)(dKey.GetValue() / m_dKeyFrameInterval);
            JMDTDouble dKeyFrame = new JMDTDouble(nFrameNumber * m_dKeyFrameInterval);
            Double dValue = null;
            while ((dValue == null) && (nFrameNumber >= 0)) {
                dValue = m_mapKeyFrame.get(dKeyFrame);
                dKeyFrame.SetValue(--nFrameNumber * m_dKeyFrameInterval); //go back one interval for faster search
            }
            if (dValue != null) {
                dKey.SetValue(dValue);
                return GetPrev(dKey, true);
            }
            else { //start of data is reached
                dKey.SetValue(0.0);
                return null;
            }
        }
    }

    /**
     * clear the data, i.e. the entire data map 
     */
    public synchronized void Clear() {
        // Only the data is reset. Interval, sweep settings, colour, axis and names are kept, and
        // no display change event is fired.
        m_mapValues.clear();
        m_mapKeyFrame.clear();
        m_dLast = null;
        m_dValueDisplay = 0.0;
    }

    /**
     * gets the ID name of the storage
     * @return the id name 
     */
    public synchronized String GetIdName() {return m_strIdName;}

    /**
     * sets the ID name of the storage
     * @param strIdName - the id name 
     */
    public synchronized void SetIdName(String strIdName) {m_strIdName = strIdName;}

    /**
     * get as text ID
     * @return the id name
     */
    public String GetNameTextID() {return textIdName;}

    /**
     * set as text ID
     * @param textID the new name as text ID
     */
    public void SetNameTextID(String textID) {textIdName = textID;}

    /**
     * gets the ID unit of the storage
     * @return the id name 
     */
    public synchronized String GetIdUnit() {return m_strIdUnit;}

    /**
     * sets the unit ID of the storage
     * @param strIdUnit - the id unit 
     */
    public synchronized void SetIdUnit(String strIdUnit) {m_strIdUnit = strIdUnit;}

    /**
     * get as text ID
     * @return the id unit
     */
    public String GetUnitTextID() {return textIdUnit;}

    /**
     * set as text ID
     * @param textID the new unit as text ID
     */
    public void	SetUnitTextID(String textID) {textIdUnit = textID;} 

    /**
     * gets the value that shall be displayed
     * @return the display value 
     */
    public synchronized double GetValueDisplay() {return m_dValueDisplay;}

    /**
     * sets the value that shall be displayed
     * @param dValueDisplay - the display value 
     */
    public synchronized void SetValueDisplay(double dValueDisplay) {
    	// An event is posted only when the display value actually changes.
    	if (m_dValueDisplay != dValueDisplay){
    		m_dValueDisplay = dValueDisplay;
    		fireDataDisplayChangeEvent();
    	}
    }

    /**
     * gets the axis the data shall be assigned to
     * @return axis index
     */
    public synchronized int GetAxis() {return m_nAxis;}

    /**
     * sets the axis the data shall be assigned to
     * @param nAxis the axis number the data shall be assigned to
     */
    public synchronized void SetAxis(int nAxis) {m_nAxis = nAxis;}

    /**
     * gets the color of the visualized data
     * @return color
     */
    public synchronized Color GetColor() {return m_color;}

    /**
     * sets the color of the visualized data
     * @param color the color to be set
     */
    public synchronized void SetColor(Color color) {m_color = color;}

    /**
     * sets the mode for keeping data only for a specified time interval
     * @param bSweepMode flag for sweep mode
     */
    public synchronized void SetSweepMode(boolean bSweepMode) {m_bSweepMode = bSweepMode;}

    /**
     * sets the visible area of the data
     * @param dVisibleArea the time width of the visible area
     */
    public synchronized void SetVisibleArea(double dVisibleArea) {m_dVisibleArea = dVisibleArea;}

    /**
     * adds the data of a storage to the own one, with removing of older data
     * @param storageData the storage data the data shall be added from
     */
    public synchronized void AddData(JMDTStorageData storageData, ValueState valueState) {
        // Samples are copied in the source's insertion order through AddData. Source times that
        // are duplicates or older than the own last sample are rejected, sweep pruning applies,
        // and every copied sample gets the given valueState instead of the source's state.
        synchronized (storageData) {
            Iterator<Map.Entry<JMDTDouble, JMDTStorageEntry>> iter = storageData.m_mapValues.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<JMDTDouble, JMDTStorageEntry> e = iter.next();
                AddData(e.getKey().GetValue(), e.getValue().GetValue(),valueState);
            }
        }
    }
    
    /**
     * adds a data change listener
     * @param l the data change listener
     */
    public synchronized void addDataChangeListener(JMDTDataChangeListener l) {
        m_eventListenerList.add(JMDTDataChangeListener.class, l);
    }

    /**
     * removes a data change listener
     * @param l the data change listener
     */
    public synchronized void removeDataChangeListener(JMDTDataChangeListener l) {
        m_eventListenerList.remove(JMDTDataChangeListener.class, l);
    }

    /**
	 * dispatches a data change event in the Swing thread for change of the display value
	 */
	public void fireDataDisplayChangeEvent(){
		// The single event instance is posted; listeners run later in
		// performDataDisplayChangeEvent.
		m_eventDataDisplay.postEvent();
	}

	/**
	 * notifies all registered data change listeners of a change of the display value
	 * @param e the data change event
	 */
	public void performDataDisplayChangeEvent(JMDTDataChangeEvent e){
	    // EventListenerList stores class/listener pairs, so the listener follows its class entry
	    // at i+1.
	    Object[] listeners = m_eventListenerList.getListenerList();
	    // notify the listeners that are interested in this event
	    for (int i = 0; i < listeners.length; i++) {
	        if (listeners[i]==JMDTDataChangeListener.class) {
	        	JMDTDataChangeListener listener = (JMDTDataChangeListener)listeners[i+1];
	        	listener.dataChanged(e);
	        }
	    }
	}
}
