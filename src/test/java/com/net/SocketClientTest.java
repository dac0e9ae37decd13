/*
 * Runs SocketClient against a local GameServer stub: a login round trip, and a reconnect after the
 * server drops every link, after which the client resumes its session with values from the login
 * reply. The host property is set to loopback before the server and client are created, and every
 * test closes the client before stopping the server. Replies are read as whole 272-byte frames.
 */
package com.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belteria.GameMessage;
import com.stub.GameServer;
import com.util.BitmapLoader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {
	private GameServer server;
	private SocketClient client;

	@Before
	public void startServer() throws Exception {
		System.setProperty("sjzmj.host", "127.0.0.1");
		server = new GameServer(SocketClient.PORT);
		server.start();
		client = new SocketClient("game-socket.example");
	}

	@After
	public void stopServer() {
		client.close();
		server.stop();
	}

	/**
	 * Wraps data in a GameMessage with target -1 and encodes it into a frame.
	 */
	private static byte[] frame(int command, int valueA, byte[] data) {
		GameMessage msg = new GameMessage();
		msg.targetId = -1;
		msg.command = (short) command;
		msg.valueA = valueA;
		msg.data = data;
		return BitmapLoader.encode(msg);
	}

	/**
	 * The login data is 240 bytes: name at 0, password at 16, a flag byte at 112, and a value
	 * written at offset 130.
	 */
	private static byte[] login(String name, String pwd) {
		byte[] data = new byte[240];
		BitmapLoader.copyBytes(name.getBytes(), 0, data, 0, name.length());
		BitmapLoader.copyBytes(pwd.getBytes(), 0, data, 16, pwd.length());
		data[112] = 1;
		return frame(833, 0, BitmapLoader.putValue(data, 130, 65));
	}

	/** The next whole frame of this command, skipping others */
	private byte[] next(int command) throws InterruptedException {
		// Polls for up to 10 seconds, sleeping 20 ms while too few bytes are buffered.
		long end = System.currentTimeMillis() + 10000L;
		while (System.currentTimeMillis() < end) {
			// Reads only once more than 271 bytes are waiting, so readPacket always gets one whole
			// frame. Frames of other commands are read and dropped.
			if (client.hasData() && client.available() > 271) {
				byte[] p = client.readPacket();
				assertEquals(272, p.length);
				if (BitmapLoader.readHeaderShort(p, 2) == command) {
					return p;
				}
			} else {
				Thread.sleep(20L);
			}
		}
		throw new AssertionError("no frame " + command);
	}

	@Test
	public void loginRoundTrip() throws Exception {
		assertTrue(client.connect());
		client.startReceiving();
		assertTrue(client.isConnected());
		assertTrue(client.send(login("alice", "secret")));
		byte[] p = next(833);
		assertEquals(-1, BitmapLoader.readHeaderShort(p, 0));
		// The login reply carries 1 in the header int at 8, a positive session id at 12, a nonzero
		// int at data offset 16, the name at 48 and a coin long of 50000 at 80.
		assertEquals(1, BitmapLoader.readHeaderInt(p, 8));
		assertTrue(BitmapLoader.readHeaderInt(p, 12) > 0);
		assertNotEquals(0, BitmapLoader.readInt(p, 16));
		assertEquals("alice", BitmapLoader.readString(p, 16 + 32, 32));
		assertEquals(50000L, BitmapLoader.readLong(p, 16 + 64));
	}

	@Test
	public void reconnectsAfterTheServerDropsTheLink() throws Exception {
		final CountDownLatch dropped = new CountDownLatch(1);
		final CountDownLatch back = new CountDownLatch(1);
		final int[] session = new int[2];
		client.setListener(new SocketListener() {
			public void onDisconnected() {
				dropped.countDown();
			}

			public void onReconnect(boolean ok) {
				if (ok) {
					// Resumes with command 864: the header session id goes in valueA and the int
					// from the reply's data offset 16 goes into data.
					byte[] data = BitmapLoader.writeInt(new byte[240], 0, session[1]);
					assertTrue(client.trySend(frame(864, session[0], data)));
					client.busy = false;
					back.countDown();
				}
			}

			public void onPauseChanged(boolean paused) {
			}
		});
		assertTrue(client.connect());
		client.startReceiving();
		client.send(login("bob", "pw"));
		byte[] p = next(833);
		session[0] = BitmapLoader.readHeaderInt(p, 12);
		session[1] = BitmapLoader.readInt(p, 16);

		server.dropLinks();
		assertTrue(dropped.await(10, TimeUnit.SECONDS));
		assertTrue(back.await(20, TimeUnit.SECONDS));
		// The 837 reply reports 1 and echoes the resumed int, so the session survived the drop.
		p = next(837);
		assertEquals(1, BitmapLoader.readHeaderInt(p, 8));
		assertEquals(session[1], BitmapLoader.readInt(p, 16));
		// A further request answered with its own command shows that the new link carries traffic
		// both ways.
		assertTrue(client.send(frame(839, 0, new byte[240])));
		next(839);
	}
}
