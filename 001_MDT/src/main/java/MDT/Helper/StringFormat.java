package MDT.Helper;

/**
 * Formats values as text for display.
 */
public final class StringFormat {

    private StringFormat() {
    }

    /**
     * Formats a time span as hours, minutes, seconds and milliseconds, e.g. 1:02:03.004.
     * Hours are left out below one hour (02:03.004).
     *
     * @param nMillis the time span in milliseconds
     * @return the formatted time span
     */
    public static String ToTimespanString(long nMillis) {
        String strSign = "";
        if (nMillis < 0) {
            strSign = "-";
            nMillis = -nMillis;
        }
        long nHours = nMillis / 3600000L;
        long nMinutes = (nMillis / 60000L) % 60L;
        long nSeconds = (nMillis / 1000L) % 60L;
        long nRest = nMillis % 1000L;
        if (nHours > 0) {
            return String.format("%s%d:%02d:%02d.%03d", strSign, nHours, nMinutes, nSeconds, nRest);
        }
        return String.format("%s%02d:%02d.%03d", strSign, nMinutes, nSeconds, nRest);
    }
}
