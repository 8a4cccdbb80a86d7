/*
 * Stand-in for the DataCollection server (MDTDC), which can't be had here.
 * It speaks the MDT Runtime's TCP protocol, as the runtime's MDT.Communication classes write and read it, on
 * 127.0.0.1 only:
 * - request port (default 39999): 800 is answered with 801 and the base port (default 40000), then closed
 * - base port and base+5 (heartbeat): 600 + application id and 602 on accept; 106/105 get 204, 107 gets 604,
 *   606 gets 602, 900 gets 901, 605 gets 605, 108 and 607 are read only
 * - error and data ports (base-1 ... base+20, wherever the project's thread ports point): a connection that
 *   starts with 601 is an error connection, one that starts with 602 a data channel (602 is answered with 602).
 *   Service batches (100) whose last service has the flag 0x04 or 0x10 get per service one 200 (response id =
 *   service id, the request's parameter records) and then 201 with error flag 0; 0x08/0x80 batches get no reply.
 *   A parameter sent with an empty value is answered with the last value sent for that parameter id.
 * Client to server longs are big-endian, server to client longs little-endian, strings UTF-16LE.
 * A line "error <table> <code>" on standard input pushes a 400 to every error connection.
 *
 * Start: java -cp <classes> datacollection.DataCollectionServer [basePort [requestPort]]
 */
package datacollection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class DataCollectionServer {

	private static final long APPLICATION_ID = 1;
	private static final int DATA_PORT_COUNT = 20;

	private static int s_nBasePort = 40000;
	private static final long s_lStartTime = System.currentTimeMillis();
	// the streams of all error connections (opened with 601)
	private static final Set<OutputStream> s_setErrorStreams = new HashSet<OutputStream>();
	// parameter id -> last value (UTF-16LE) sent for it
	private static final Map<Long, byte[]> s_mapValues = new HashMap<Long, byte[]>();

	//---------------------------------------------------------------------------------------

	public static void main(String[] args) throws IOException {
		if (args.length > 0)
			s_nBasePort = Integer.parseInt(args[0]);
		int nRequestPort = args.length > 1 ? Integer.parseInt(args[1]) : 39999;

		TreeSet<Integer> setPorts = new TreeSet<Integer>();
		setPorts.add(nRequestPort);
		for (int i = -1; i <= DATA_PORT_COUNT; i++)
			setPorts.add(s_nBasePort + i);
		for (int nPort : setPorts)
			fn_listen(nPort);
		System.out.println("DataCollection stand-in: port request on 127.0.0.1:" + nRequestPort + ", base port " + s_nBasePort
				+ ", listening on " + setPorts);

		// console: "error <table> <code>"
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String strLine;
		while ((strLine = reader.readLine()) != null) {
			String[] astrWords = strLine.trim().split("\\s+");
			try {
				if (astrWords.length != 3 || !astrWords[0].equals("error"))
					throw new NumberFormatException();
				byte[] abyMessage = fn_message(400, Long.parseLong(astrWords[1]), Long.parseLong(astrWords[2]));
				int nCount = 0;
				synchronized (s_setErrorStreams) {
					for (OutputStream out : s_setErrorStreams) {
						try {
							fn_write(out, abyMessage);
							nCount++;
						} catch (IOException e) {
							// the connection is going away, its thread removes it
						}
					}
				}
				System.out.println("[error ports] -> 400 table=" + astrWords[1] + " code=" + astrWords[2] + " to " + nCount + " connection(s)");
			} catch (NumberFormatException e) {
				if (!strLine.isBlank())
					System.out.println("usage: error <table> <code>");
			}
		}
	}

	//---------------------------------------------------------------------------------------

	/**
	 * opens the port on 127.0.0.1 and serves each accepted connection in its own thread
	 */
	private static void fn_listen(final int nPort) throws IOException {
		final ServerSocket serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), nPort));
		new Thread("listen " + nPort) {
			public void run() {
				while (true) {
					try {
						final Socket socket = serverSocket.accept();
						new Thread("connection " + nPort) {
							public void run() {
								fn_serve(socket, nPort);
							}
						}.start();
					} catch (IOException e) {
						System.out.println("[" + nPort + "] accept failed: " + e);
					}
				}
			}
		}.start();
	}

	//---------------------------------------------------------------------------------------

	/**
	 * reads the messages of one connection and sends the replies, until the client closes it
	 */
	private static void fn_serve(Socket socket, int nPort) {
		String strTag = "[" + nPort + "] ";
		OutputStream out = null;
		try {
			socket.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = socket.getOutputStream();
			System.out.println(strTag + "connected from port " + socket.getPort());

			// the global channel and the heartbeat channel get the session start at once
			boolean bSessionSent = nPort == s_nBasePort || nPort == s_nBasePort + 5;
			if (bSessionSent) {
				fn_send(out, strTag, "600 app=" + APPLICATION_ID, fn_message(600, APPLICATION_ID));
				fn_send(out, strTag, "602", fn_message(602));
			}

			while (true) {
				long lId = in.readLong();
				if (lId == 800) {
					long lCustomer = in.readLong();
					String strVersion = fn_string(fn_read(in, in.readLong()));
					System.out.println(strTag + "<- 800 customer=" + lCustomer + " version=\"" + strVersion + "\"");
					fn_send(out, strTag, "801 port=" + s_nBasePort, fn_message(801, s_nBasePort));
					return;
				} else if (lId == 601) {
					System.out.println(strTag + "<- 601 app=" + in.readLong() + " (error connection)");
					synchronized (s_setErrorStreams) {
						s_setErrorStreams.add(out);
					}
				} else if (lId == 602) {
					long lApp = in.readLong();
					System.out.println(strTag + "<- 602 app=" + lApp + " channel=" + in.readLong());
					if (!bSessionSent)
						fn_send(out, strTag, "602", fn_message(602));
				} else if (lId == 606) {
					System.out.println(strTag + "<- 606 app=" + in.readLong());
					fn_send(out, strTag, "602", fn_message(602));
				} else if (lId == 900) {
					System.out.println(strTag + "<- 900");
					fn_send(out, strTag, "901", fn_message(901));
				} else if (lId == 105) {
					System.out.println(strTag + "<- 105 page=" + in.readLong());
					fn_send(out, strTag, "204", fn_message(204));
				} else if (lId == 106 || lId == 108) {
					in.readLong();
					long nCount = in.readLong();
					long nLength = in.readLong();
					// 108 declares twice the real length of its value
					StringBuilder strbValues = new StringBuilder();
					for (long lRecord = 0; lRecord < nCount; lRecord++) {
						in.readLong();
						in.readLong();
						strbValues.append(" \"").append(fn_string(fn_read(in, lId == 108 && lRecord == 0 ? nLength / 2 : nLength))).append('"');
						nLength = in.readLong();
					}
					System.out.println(strTag + "<- " + lId + strbValues);
					if (lId == 106)
						fn_send(out, strTag, "204", fn_message(204));
				} else if (lId == 107) {
					System.out.println(strTag + "<- 107");
					fn_send(out, strTag, "604", fn_message(604));
				} else if (lId == 605) {
					System.out.println(strTag + "<- 605");
					fn_send(out, strTag, "605", fn_message(605));
				} else if (lId == 607) {
					System.out.println(strTag + "<- 607");
				} else if (lId == 100) {
					fn_serviceBatch(in, out, strTag);
				} else if (lId == 0x0001020304050607L) {
					// time measurement: unframed rounds of packets 00 01 02 …; read the round, echo one packet
					int nBytes = 8, nPackets = 1;
					do {
						for (; in.available() > 0; nBytes++)
							nPackets += in.read() == 0 ? 1 : 0;
						java.util.concurrent.locks.LockSupport.parkNanos(20000000L);
					} while (in.available() > 0);
					byte[] abyEcho = new byte[nBytes / nPackets];
					for (int i = 0; i < abyEcho.length; i++)
						abyEcho[i] = (byte) i;
					fn_send(out, strTag, "time measurement echo " + abyEcho.length + " bytes", abyEcho);
				} else {
					System.out.println(strTag + "<- unknown id " + lId);
				}
			}
		} catch (EOFException | SocketException e) {
			// client went away
		} catch (IOException e) {
			System.out.println(strTag + "connection failed: " + e);
		} finally {
			synchronized (s_setErrorStreams) {
				s_setErrorStreams.remove(out);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// closed anyway
			}
			System.out.println(strTag + "connection closed");
		}
	}

	//---------------------------------------------------------------------------------------

	/**
	 * reads a complete service batch (after the id 100) and answers it if the last service asks for it
	 */
	private static void fn_serviceBatch(DataInputStream in, OutputStream out, String strTag) throws IOException {
		long nServices = in.readLong();
		long lFlags = 0;
		StringBuilder strbLog = new StringBuilder(strTag + "<- 100 services=" + nServices);
		List<byte[]> listReplies = new ArrayList<byte[]>();
		List<String> listReplyLogs = new ArrayList<String>();
		for (long lService = 0; lService < nServices; lService++) {
			in.readLong();
			long lServiceId = in.readLong();
			lFlags = in.readLong();
			long lResponseCount = in.readLong();
			long lInterval = in.readLong();
			long nParams = in.readLong();
			long nLength = in.readLong();
			strbLog.append(" | 101 service=").append(lServiceId).append(" flags=0x").append(Long.toHexString(lFlags))
					.append(" responses=").append(lResponseCount).append(" interval=").append(lInterval);

			long[] alParamIds = new long[(int) nParams];
			byte[][] aabyValues = new byte[(int) nParams][];
			for (int i = 0; i < nParams; i++) {
				in.readLong();
				alParamIds[i] = in.readLong();
				byte[] abyValue = fn_read(in, nLength);
				nLength = in.readLong();
				strbLog.append(" p").append(alParamIds[i]).append("=\"").append(fn_string(abyValue)).append('"');
				synchronized (s_mapValues) {
					if (abyValue.length == 0 && s_mapValues.containsKey(alParamIds[i]))
						abyValue = s_mapValues.get(alParamIds[i]);
					else if (abyValue.length > 0)
						s_mapValues.put(alParamIds[i], abyValue);
				}
				aabyValues[i] = abyValue;
			}

			// 200: id, response id, time stamp, parameter count, length of the first value, then the records
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			StringBuilder strbReply = new StringBuilder("200 id=" + lServiceId);
			fn_putLong(bytes, 200);
			fn_putLong(bytes, lServiceId);
			fn_putLong(bytes, (System.currentTimeMillis() - s_lStartTime) * 10);
			fn_putLong(bytes, nParams);
			fn_putLong(bytes, nParams > 0 ? aabyValues[0].length : 0);
			for (int i = 0; i < nParams; i++) {
				fn_putLong(bytes, 1000);
				fn_putLong(bytes, alParamIds[i]);
				bytes.write(aabyValues[i]);
				fn_putLong(bytes, i + 1 < nParams ? aabyValues[i + 1].length : 0);
				strbReply.append(" p").append(alParamIds[i]).append("=\"").append(fn_string(aabyValues[i])).append('"');
			}
			listReplies.add(bytes.toByteArray());
			listReplyLogs.add(strbReply.toString());
		}
		System.out.println(strbLog);

		if ((lFlags & 0x14) == 0) {
			System.out.println(strTag + "   (no reply, flags 0x" + Long.toHexString(lFlags) + ")");
			return;
		}
		for (int i = 0; i < listReplies.size(); i++)
			fn_send(out, strTag, listReplyLogs.get(i), listReplies.get(i));
		fn_send(out, strTag, "201 error=0", fn_message(201, 0));
	}

	//---------------------------------------------------------------------------------------

	private static byte[] fn_read(DataInputStream in, long nLength) throws IOException {
		byte[] aby = new byte[(int) nLength];
		in.readFully(aby);
		return aby;
	}

	private static String fn_string(byte[] aby) {
		return new String(aby, StandardCharsets.UTF_16LE);
	}

	/**
	 * writes a long little-endian
	 */
	private static void fn_putLong(ByteArrayOutputStream bytes, long lValue) {
		for (int i = 0; i < 8; i++)
			bytes.write((int) (lValue >>> (8 * i)));
	}

	private static byte[] fn_message(long... alValues) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (long lValue : alValues)
			fn_putLong(bytes, lValue);
		return bytes.toByteArray();
	}

	/**
	 * sends one message with a single write
	 */
	private static void fn_write(OutputStream out, byte[] abyMessage) throws IOException {
		synchronized (out) {
			out.write(abyMessage);
			out.flush();
		}
	}

	private static void fn_send(OutputStream out, String strTag, String strLog, byte[] abyMessage) throws IOException {
		System.out.println(strTag + "-> " + strLog);
		fn_write(out, abyMessage);
	}
}
