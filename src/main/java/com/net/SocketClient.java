/*
 * Owns a TCP connection to the game server. connect opens it with a 10-second timeout.
 * startReceiving runs one background thread that appends every received chunk to a growing buffer,
 * and readPacket lets other threads take FRAME_SIZE frames off its front. When the stream ends or
 * fails, that same thread closes the socket, retries, drops any partial frame and reports to the
 * listener. The buffer is guarded by this object's monitor and writes by writeLock, so sending and
 * buffering do not block each other.
 */
package com.net;

import static com.util.BitmapLoader.FRAME_SIZE;

import com.util.HostSetting;
import com.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The socket to the game's server. A receiving thread buffers what arrives; readPacket hands out one
 * whole frame at a time. A lost link (or disconnect()) is reported with onDisconnected, then the
 * client reconnects and reports onReconnect(ok); busy stays set until the listener clears it.
 */
public final class SocketClient {
	/** Port of the game's server */
	public static final int PORT = 8833;
	private static final int RETRIES = 10;
	/**
	 * Worst case before giving up: 10 × (1 s sleep + 10 s connect timeout) = 110 s.
	 */
	private static final long RETRY_DELAY = 1000L;

	/** Set while the link is being restored; the listener clears it */
	public volatile boolean busy;
	/** Set by close(): nothing is received or sent any more */
	public volatile boolean closed;

	private final String host;
	private SocketListener listener;
	private volatile Socket socket;
	private final Object writeLock = new Object();
	/**
	 * Starts at 16 frames (4352 bytes) and grows as needed; it is never shrunk.
	 */
	private byte[] buffer = new byte[FRAME_SIZE * 16];
	/**
	 * Number of bytes buffered from the start of buffer; guarded by this.
	 */
	private int count;
	private Thread receiver;

	public SocketClient(String host) {
		this.host = host;
	}

	public void setListener(SocketListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces socket only on success and clears closed, so a connect after close() brings the
	 * client back. On failure the socket field keeps its old value.
	 */
	public boolean connect() {
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(HostSetting.host(host), PORT), 10000);
			// Nagle's algorithm is turned off so that small frames go out at once.
			s.setTcpNoDelay(true);
			socket = s;
			closed = false;
			return true;
		} catch (IOException e) {
			Logger.log("connect " + host + " " + e);
			return false;
		}
	}

	public boolean isConnected() {
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	/** Starts the thread that buffers what arrives and restores a lost link */
	public synchronized void startReceiving() {
		// A second call while the thread runs does nothing. Once the thread has ended, after
		// close() or a failed restore, a new one is started.
		if (receiver != null && receiver.isAlive()) {
			return;
		}
		receiver = new Thread("SocketClient") {
			@Override
			public void run() {
				receive();
			}
		};
		receiver.start();
	}

	private void receive() {
		byte[] chunk = new byte[4096];
		while (!closed) {
			Socket s = socket;
			try {
				if (s == null) {
					// Treated as a lost link, so a receiver started before connect goes straight
					// into restore.
					throw new IOException("no socket");
				}
				InputStream in = s.getInputStream();
				for (int n; (n = in.read(chunk)) > 0;) {
					append(chunk, n);
				}
				// A clean end of stream takes the same reconnect path as an error.
				throw new IOException("closed by the server");
			} catch (IOException e) {
				// close() closes the socket, which makes the blocked read throw. The closed flag
				// tells this apart from a real loss, so no reconnect follows.
				if (closed) {
					break;
				}
				Logger.log("link lost: " + e);
				// On failure the thread ends; on success the loop reads from the new socket.
				if (!restore(s)) {
					break;
				}
			}
		}
	}

	/** Reconnects after a lost link; false when it stays down */
	private boolean restore(Socket lost) {
		// Set before the listener hears of the loss so that send refuses while reconnecting.
		// restore never clears it; the listener must.
		busy = true;
		closeQuietly(lost);
		if (listener != null) {
			listener.onDisconnected();
		}
		boolean ok = false;
		// Stops early when close() is called or connect succeeds. An interrupt abandons the
		// remaining retries.
		for (int i = 0; i < RETRIES && !closed && !ok; i++) {
			try {
				Thread.sleep(RETRY_DELAY);
			} catch (InterruptedException e) {
				break;
			}
			ok = connect();
		}
		synchronized (this) {
			// Drops a trailing partial frame, since the rest of it was on the old socket. For
			// example, count 600 keeps 544 bytes (two whole frames) and discards 56.
			count -= count % FRAME_SIZE;
		}
		// No onReconnect is sent after close(), even though onDisconnected was already sent.
		if (listener != null && !closed) {
			listener.onReconnect(ok);
		}
		return ok;
	}

	private synchronized void append(byte[] b, int n) {
		if (count + n > buffer.length) {
			// Grows to at least double, or exactly count + n if that is larger. With count 4000
			// and 4096 new bytes, 8096 exceeds 4352, so an 8704-byte array is made.
			byte[] bigger = new byte[Math.max(buffer.length * 2, count + n)];
			System.arraycopy(buffer, 0, bigger, 0, count);
			buffer = bigger;
		}
		System.arraycopy(b, 0, buffer, count, n);
		count += n;
	}

	public synchronized boolean hasData() {
		return count > 0;
	}

	public synchronized int available() {
		return count;
	}

	/** One whole frame, or null while less than a frame is buffered */
	public synchronized byte[] readPacket() {
		if (count < FRAME_SIZE) {
			return null;
		}
		byte[] packet = new byte[FRAME_SIZE];
		System.arraycopy(buffer, 0, packet, 0, FRAME_SIZE);
		count -= FRAME_SIZE;
		// Shifts the remaining bytes to the front. An overlapping System.arraycopy behaves as if
		// it went through a temporary copy.
		System.arraycopy(buffer, FRAME_SIZE, buffer, 0, count);
		return packet;
	}

	/** Sends unless the link is being restored */
	public boolean send(byte[] data) {
		return !busy && trySend(data);
	}

	/** Sends even while the link is being restored (the reconnect request itself) */
	public boolean trySend(byte[] data) {
		Socket s = socket;
		if (closed || s == null) {
			return false;
		}
		try {
			// writeLock keeps frames from two threads from interleaving. It is separate from this,
			// so a send does not hold up the receiver's buffering.
			synchronized (writeLock) {
				OutputStream out = s.getOutputStream();
				out.write(data);
				out.flush();
			}
			return true;
		} catch (IOException e) {
			Logger.log("send " + e);
			// Closing on a failed write makes the receiving thread's read fail, which starts the
			// reconnect.
			closeQuietly(s);
			return false;
		}
	}

	/** Drops the link; the receiving thread then reconnects */
	public void disconnect() {
		// Leaves closed false, so receive treats this as a lost link and reconnects.
		closeQuietly(socket);
	}

	public void close() {
		// Set before the socket is closed so the receiver sees it when its read throws.
		closed = true;
		closeQuietly(socket);
	}

	private static void closeQuietly(Socket s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
