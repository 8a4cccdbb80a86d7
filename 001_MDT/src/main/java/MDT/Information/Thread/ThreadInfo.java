/*
 * Holds the parsed settings of one thread, built from string fields. The memory map and the data
 * flow element descriptions are attached later through public fields. fn_logInformation dumps
 * these values and hands off to the attached objects' own logging.
 */
package MDT.Information.Thread;

import MDT.Information.Structure.MemoryMapInfo;
import MDT.Logging.MDTLogger;

public final class ThreadInfo {

    private static final MDTLogger LOGGER = MDTLogger.getInstance();

    public static final int ID_LOCAL_ERROR_THREAD = 0;
    public static final int IDInitThread = 1;
    public static final int ID_MAIN_THREAD = 2;
    public static final int ID_STOP_THREAD = 3;

    public final int ID;
    public final int i_port;
    public final int i_size;
    public final int i_group;
    public final int m_nChannelID;

    public int LogLevel = 0;

    public final String Description;
    public MemoryMapInfo memoryMapInfo = null;
    public DataFlowElementInfo[] DataFlowElementInfoArray = null;

    /**
     * Fields are parsed in the order ID, port, count, group, then channel ID, even though channel
     * ID is the third argument. The first non-numeric field throws NumberFormatException.
     */
    public ThreadInfo(String s_ID, String s_port, String strChannelID, String s_count, String s_group, String s_description) {
        ID = Integer.parseInt(s_ID);
        i_port = Integer.parseInt(s_port);
        i_size = Integer.parseInt(s_count);
        i_group = Integer.parseInt(s_group);
        Description = s_description;
        m_nChannelID = Integer.parseInt(strChannelID);
    }

    public void fn_logInformation() {
        LOGGER.log(this.getClass() + ": BEGINN ");
        try {
            LOGGER.log(this.getClass() + ": id: " + ID);
            LOGGER.log(this.getClass() + ": port " + i_port);
            LOGGER.log(this.getClass() + ": count dataflowelement: " + i_size);
            LOGGER.log(this.getClass() + ": thread group: " + i_group);
            LOGGER.log(this.getClass() + ": description: " + Description);

            if (memoryMapInfo != null) {
                LOGGER.log(this.getClass() + ": memoryMapInfo: ");
                memoryMapInfo.logInformation();
            } else {
                LOGGER.log(this.getClass() + ": memoryMapInfo: null");
            }

            // If DataFlowElementInfoArray was never set, this loop throws NullPointerException,
            // which the catch below handles.
            for (int i = 0; i < DataFlowElementInfoArray.length; i++) {
                LOGGER.log(this.getClass() + ": dataFlowElementInfo: ");
                if (DataFlowElementInfoArray[i] == null) {
                    LOGGER.log(this.getClass() + ": No Information found");
                } else {
                    DataFlowElementInfoArray[i].logInformation();
                }
            }

        } catch (Exception ex) {
            // The exception is reported only when warning logging is enabled; either way the END
            // line follows.
            if (LOGGER.isWarningLoggingEnabled()) {
                LOGGER.logWarning(this.getClass() + ": EXCEPTION: " + ex.toString(), ex);
            }
        }
        LOGGER.log(this.getClass() + ": END ");
    }
}
