package MDT.Communication;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The JNI connection mode's socket, through the native library, against a local echo server. */
public class JMDTJNISocketTest
{
	@Test
	@Timeout(20)
	public void roundTripThroughTheNativeLibrary() throws Exception
	{
		NativeLibraryRegistry.register();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			Thread echo = new Thread(() -> {
				try (Socket client = server.accept())
				{
					byte[] data = client.getInputStream().readNBytes(3);
					client.getOutputStream().write(data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			});
			echo.setDaemon(true);
			echo.start();

			JMDTJNISocket socket = new JMDTJNISocket("127.0.0.1", server.getLocalPort());
			socket.setSoTimeout(5000);
			socket.getOutputStream().write(new byte[] { 6, 0, 2 });
			InputStream in = socket.getInputStream();
			byte[] answer = new byte[3];
			int iRead = 0;
			while (iRead < 3)
			{
				iRead += in.read(answer, iRead, 3 - iRead);
			}
			assertArrayEquals(new byte[] { 6, 0, 2 }, answer);

			// the server closed the connection: end of stream
			echo.join(5000);
			assertEquals(-1, in.read());
			socket.close();
		}
	}

	@Test
	@Timeout(20)
	public void connectionThatCannotBeOpenedFailsLikeATcpSocket() throws Exception
	{
		NativeLibraryRegistry.register();
		int nPort;
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			nPort = server.getLocalPort();
		}
		assertThrows(IOException.class, () -> new JMDTJNISocket("127.0.0.1", nPort));
	}
}
