package MDT.Communication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import MDT.Communication.Messages.ChangePageMessage;
import MDT.Communication.Messages.DataSessionStartMessage;
import MDT.Communication.Messages.ResponseMessageContainer;
import MDT.Communication.Messages.ServiceCountMessage;
import MDT.Communication.Messages.ServiceMessage;
import MDT.Communication.Messages.StartDiagnosticMessage;
import MDT.Information.MDTProjectInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.Memory.ThreadMemory;
import MDT.Thread.MDTThread;
import MDT.Thread.ThreadPriorityGroup;
import datacollection.DataCollectionServer;

/**
 * A service round trip against the DataCollection stand-in, the way MDTThread.init opens its data channel
 * and JMDTProcess sends a batch with wait flag 0x04: one service writes a value, a second one sent with an
 * empty value reads it back into the thread's response memory.
 */
public class CommunicationChannelServiceTest
{
	private static final int THREAD_PORT = 4;
	private static final long PARAM_ID = 5;

	private MDTProjectInfo oldProjectInfo;
	private int oldBasicPort;
	private String oldHostname;

	@BeforeEach
	public void startStandIn() throws Exception
	{
		MDTLogger.getNewInstance(false);
		oldProjectInfo = GlobalMemory.MDTProjectInfo;
		oldBasicPort = GlobalMemory.BasicPort;
		oldHostname = GlobalMemory.Hostname;

		final int basePort = startDataCollection();

		GlobalMemory.BasicPort = basePort;
		GlobalMemory.Hostname = "127.0.0.1";
		GlobalMemory.ApplicationID = 1;
		GlobalMemory.MDTProjectInfo = new MDTProjectInfo("0", "0", "0");
		GlobalMemory.MDTProjectInfo.serviceResponseHashMap = new HashMap<Long, ArrayList<Long>>();
		GlobalMemory.MDTProjectInfo.serviceResponseHashMap.put(10L, new ArrayList<Long>(Arrays.asList(10L)));
		GlobalMemory.MDTProjectInfo.serviceResponseHashMap.put(11L, new ArrayList<Long>(Arrays.asList(11L)));
	}

	@AfterEach
	public void restoreGlobals()
	{
		GlobalMemory.MDTProjectInfo = oldProjectInfo;
		GlobalMemory.BasicPort = oldBasicPort;
		GlobalMemory.Hostname = oldHostname;
	}

	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	public void valueWrittenByOneServiceIsReadBackByAnother() throws Exception
	{
		// a bare thread (no page, so init does nothing) with the memory and group a user thread has
		Constructor<MDTThread> constructor = MDTThread.class.getDeclaredConstructor(int.class, String.class, boolean.class, boolean.class, PageMemory.class);
		constructor.setAccessible(true);
		MDTThread thread = constructor.newInstance(THREAD_PORT, GlobalMemory.Hostname, false, false, null);
		thread.ThreadMemory = new ThreadMemory(null);
		thread.threadgroup = ThreadPriorityGroup.STANDARD;

		// as MDTThread.init: data channel on BasicPort + port, session start 602 (answered with 602)
		CommunicationChannel channel = new CommunicationChannel(GlobalMemory.BasicPort + THREAD_PORT, GlobalMemory.Hostname, thread, 5000);
		channel.SendDataSessionStartMessage(new DataSessionStartMessage(GlobalMemory.ApplicationID, 7));

		// as JMDTProcess.sendStandardService: write "42", then read with an empty value
		channel.fn_sendServiceMessageWaitingForResponse(new ServiceCountMessage(1), new ServiceMessage[] { service(10, "42") });
		assertEquals("42", value(thread, 10));

		thread.ThreadMemory.LastErrorCode = 99;
		channel.fn_sendServiceMessageWaitingForResponse(new ServiceCountMessage(1), new ServiceMessage[] { service(11, "") });
		assertEquals("42", value(thread, 11));
		// the 201 with error flag 0 was read
		assertEquals(-1, thread.ThreadMemory.LastErrorCode);

		channel.closeSocket(false);
	}

	@Test
	@Timeout(value = 20, unit = TimeUnit.SECONDS, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	public void changePageAndStartDiagnosticReturnWhenTheServerClosesBefore204() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress()))
		{
			Thread closer = new Thread(() -> {
				try
				{
					// 105 + page index, then close without 204
					try (Socket client = server.accept())
					{
						new DataInputStream(client.getInputStream()).readFully(new byte[16]);
					}
					// 106 header and its two records, then close without 204
					try (Socket client = server.accept())
					{
						new DataInputStream(client.getInputStream()).readFully(new byte[32 + 34 + 40]);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			});
			closer.setDaemon(true);
			closer.start();

			CommunicationChannel channel = new CommunicationChannel(server.getLocalPort(), "127.0.0.1", null, 5000);
			channel.sendChangePage(new ChangePageMessage(3));
			channel.closeSocket(false);

			channel = new CommunicationChannel(server.getLocalPort(), "127.0.0.1", null, 5000);
			channel.sendStartDiagnosticSession(new StartDiagnosticMessage(0, "a.dc2", "/p/a.dc2"));
			channel.closeSocket(false);
		}
	}

	private static ServiceMessage service(long serviceId, String value)
	{
		ServiceMessage message = new ServiceMessage(serviceId, 0x04, 1, 0, 1, value.getBytes().length);
		message.addParameter(PARAM_ID, value, 0);
		return message;
	}

	private static String value(MDTThread thread, long responseId)
	{
		ResponseMessageContainer container = thread.ThreadMemory.ResponseHashMap.get(responseId);
		assertNotNull(container, "no response " + responseId);
		return container.getResponseMessage().DataMessageContainerMap.get(PARAM_ID).getDataMessage().getParameterValue();
	}

	/**
	 * Starts the DataCollection stand-in on a free port range and returns its base port: base-1 .. base+20
	 * and the request port base+21 must be free; the stand-in has no stop, its listeners are daemon
	 * threads because they are started from one.
	 */
	public static int startDataCollection() throws Exception
	{
		final int basePort = freeBasePort();
		final Exception[] failure = new Exception[1];
		InputStream stdin = System.in;
		System.setIn(new ByteArrayInputStream(new byte[0]));
		try
		{
			Thread server = new Thread(() -> {
				try
				{
					DataCollectionServer.main(new String[] { String.valueOf(basePort), String.valueOf(basePort + 21) });
				} catch (Exception e)
				{
					failure[0] = e;
				}
			}, "DataCollection stand-in");
			server.setDaemon(true);
			server.start();
			// main returns once the ports are bound and its (empty) console is read
			server.join(10000);
			assertFalse(server.isAlive());
			assertNull(failure[0]);
		} finally
		{
			System.setIn(stdin);
		}
		return basePort;
	}

	private static int freeBasePort() throws Exception
	{
		Random random = new Random();
		for (int attempt = 0; attempt < 50; attempt++)
		{
			int base = 20000 + random.nextInt(30000);
			boolean free = true;
			for (int port = base - 1; free && port <= base + 21; port++)
			{
				try (ServerSocket socket = new ServerSocket())
				{
					socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
				} catch (Exception e)
				{
					free = false;
				}
			}
			if (free)
			{
				return base;
			}
		}
		throw new IllegalStateException("no free port range");
	}
}
