package MDT.GUI.Graph2Util.Scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.text.AbstractDocument;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

/** The scale limit editor admits only a double or the beginning of one. */
public class JMDTScaleDoubleFilterTest
{
	@Test
	public void onlyDoublesAndTheirBeginningsAreTyped() throws Exception
	{
		AbstractDocument document = new PlainDocument();
		document.setDocumentFilter(new JMDTScaleDoubleFilter());
		for (String strTyped : new String[] { "-", "1", "x", ".", "5", "E", "-", "3", "," }) {
			document.insertString(document.getLength(), strTyped, null);
		}
		assertEquals("-1.5E-3", document.getText(0, document.getLength()));
	}
}
