package MDT.Thread;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;

/** With the registry value DisableHeartbeat=1 the heartbeat outlives a DataCollection that went away. */
public class JMDTPingPongThreadTest
{
	@Test
	public void disabledHeartbeatSurvivesTheLostDataCollection() throws Exception
	{
		MDTLogger.getNewInstance(false);
		if (System.getProperty("java.util.prefs.systemRoot") == null)
			System.setProperty("java.util.prefs.systemRoot", Files.createTempDirectory("prefs").toString());
		new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();
		Preferences.systemRoot().node("/sontheim/mdt").put("disableheartbeat", "1");
		try (ServerSocket server = new ServerSocket(0))
		{
			GlobalMemory.Hostname = "127.0.0.1";
			GlobalMemory.BasicPort = server.getLocalPort() - 5;
			// the ping session's start (little-endian longs), then the DataCollection is gone
			new Thread(() -> {
				try (Socket s = server.accept())
				{
					DataOutputStream out = new DataOutputStream(s.getOutputStream());
					out.writeLong(Long.reverseBytes(600)); out.writeLong(Long.reverseBytes(1)); out.writeLong(Long.reverseBytes(602)); out.flush();
					new DataInputStream(s.getInputStream()).readFully(new byte[16]);
					out.writeLong(Long.reverseBytes(602)); out.flush();
				} catch (Exception e) {}
			}).start();
			JMDTPingPongThread ping = new JMDTPingPongThread();
			JMDTPingPongThread.SetIgnoreMissingPong(false);
			Thread.sleep(6000);
			// still pinging, no "Connection to datacollection lost" message
			assertTrue(ping.isAlive());
			assertFalse(Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing));
		}
		finally
		{
			Preferences.systemRoot().node("/sontheim/mdt").remove("disableheartbeat");
		}
	}
}
