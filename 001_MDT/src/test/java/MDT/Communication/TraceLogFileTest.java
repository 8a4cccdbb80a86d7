package MDT.Communication;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;

public class TraceLogFileTest
{
	@Test
	public void writtenMessagesReadBackAndTwoDigitNetsLoad() throws Exception
	{
		File file = File.createTempFile("trace", ".asc");
		file.deleteOnExit();
		NativeTraceLogger.TraceMessage msg = new NativeTraceLogger.TraceMessage();
		msg.Time = 12345;
		msg.RxStatus = 1;
		msg.Identifier = 0x18FEF100;
		msg.DLC = 3;
		msg.Data = new byte[] { (byte) 0xAA, 0x01, 0x7F };
		TraceLogFile log = TraceLogFile.OpenWrite(file.getPath(), 5);
		log.writeMessage(msg);
		log.close();
		// a line of net 21, as the net number is written with %2d
		Files.writeString(file.toPath(), "    2.000000 21      7E8x       Rx   d 2 02 01 \r\n", StandardOpenOption.APPEND);

		TraceLogFile read = TraceLogFile.OpenRead(file.getPath());
		NativeTraceLogger.TraceMessage first = read.nextElement();
		assertEquals(12345, first.Time);
		assertEquals(1, first.RxStatus);
		assertEquals(0x18FEF100, first.Identifier);
		assertEquals(3, first.DLC);
		assertArrayEquals(msg.Data, first.Data);
		assertEquals(5, read.getNetNumber());		// the net of the written log
		NativeTraceLogger.TraceMessage second = read.nextElement();
		assertEquals(0x7E8, second.Identifier);
		assertEquals(20000 - 12345, second.Delay);
		assertEquals(21, read.getNetNumber());
		assertFalse(read.hasMoreElements());
		read.close();
	}
}
