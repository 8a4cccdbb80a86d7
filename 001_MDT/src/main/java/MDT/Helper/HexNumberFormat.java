package MDT.Helper;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * NumberFormat for identifiers in hexadecimal notation, e.g. 0x7E8.
 * <p>
 * Numbers are written as "0x" and upper-case hex digits; fractions are cut off.
 * Parsing takes hex digits with or without a leading "0x" or "0X" and returns a Long.
 */
public final class HexNumberFormat extends NumberFormat {
    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
        return format((long) number, result, fieldPosition);
    }

    @Override
    public StringBuffer format(long number, StringBuffer result, FieldPosition fieldPosition) {
        return result.append("0x").append(Long.toHexString(number).toUpperCase());
    }

    @Override
    public Number parse(String source, ParsePosition parsePosition) {
        int start = parsePosition.getIndex();
        int pos = start;
        if (source.startsWith("0x", pos) || source.startsWith("0X", pos)) {
            pos += 2;
        }
        int digitsStart = pos;
        while (pos < source.length() && Character.digit(source.charAt(pos), 16) >= 0) {
            pos++;
        }
        try {
            Long result = Long.valueOf(Long.parseLong(source.substring(digitsStart, pos), 16));
            parsePosition.setIndex(pos);
            return result;
        } catch (NumberFormatException e) {
            // no digits or too many of them
            parsePosition.setErrorIndex(start);
            return null;
        }
    }
}
