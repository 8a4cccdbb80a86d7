package MDT.GUI.Graph2Util.Scale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Admits only text that is a double value or the beginning of one,
 * e.g. "-", "1.", "2.5E-3".
 */
public class JMDTScaleDoubleFilter extends DocumentFilter
{
    private static final String DOUBLE_PATTERN = "[-+]?\\d*\\.?\\d*([eE][-+]?\\d*)?";

    @Override
    public void insertString(FilterBypass fb, int nOffset, String strText, AttributeSet attr) throws BadLocationException
    {
        replace(fb, nOffset, 0, strText, attr);
    }

    @Override
    public void replace(FilterBypass fb, int nOffset, int nLength, String strText, AttributeSet attrs) throws BadLocationException
    {
        String strOld = fb.getDocument().getText(0, fb.getDocument().getLength());
        String strNew = strOld.substring(0, nOffset) + (strText == null ? "" : strText) + strOld.substring(nOffset + nLength);
        if (strNew.matches(DOUBLE_PATTERN))
        {
            super.replace(fb, nOffset, nLength, strText, attrs);
        }
    }

    @Override
    public void remove(FilterBypass fb, int nOffset, int nLength) throws BadLocationException
    {
        replace(fb, nOffset, nLength, "", null);
    }
}
