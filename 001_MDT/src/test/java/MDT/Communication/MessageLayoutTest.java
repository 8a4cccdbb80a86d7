package MDT.Communication;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import MDT.Communication.Messages.ChangePageMessage;

/** Page change 105 as the runtime writes it (big-endian) and a server long as it reads it (little-endian). */
public class MessageLayoutTest
{
	@Test
	public void changePageMessageIsBigEndianAndServerLongsLittleEndian()
	{
		byte[] expected = new byte[16];
		expected[7] = 105;
		expected[15] = 3;
		assertArrayEquals(expected, new ChangePageMessage(3).fn_getByteArray());

		byte[] reply = {0x21, 0x03, 0, 0, 0, 0, 0, 0, 0x40, (byte) 0x9C, 0, 0, 0, 0, 0, 0};
		assertEquals(801, CommunicationHelper.fn_getLongFromByteArray(reply, 0));
		assertEquals(40000, CommunicationHelper.fn_getLongFromByteArray(reply, 8));
	}
}
