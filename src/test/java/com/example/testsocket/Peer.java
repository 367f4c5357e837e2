/*
 * Opens a second client connection on localhost and speaks the app's framed protocol, so a test
 * can act as another user. A daemon thread reads each reply frame into a queue of command and text
 * pairs. send writes one framed request, and await and login take frames from that queue until one
 * matches or 10 s pass. Closing the Peer closes the socket, which ends the reader thread.
 */
package com.example.testsocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** A second user's connection to the stand-in server, through the app's socket protocol. */
class Peer implements AutoCloseable {
	static final Charset GB = Charset.forName("GBK");
	private final Socket socket;
	private final OutputStream out;
	private final LinkedBlockingQueue<Object[]> frames = new LinkedBlockingQueue<>(); // cmd, text

	Peer(int netType) throws IOException {
		socket = new Socket("127.0.0.1", 5160 + netType);
		out = socket.getOutputStream();
		Thread t = new Thread(() -> {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] h = new byte[6];
				while (true) {
					in.readFully(h);
					// Bytes 3 and 4 hold the frame length little-endian, and it includes the
					// 6-byte header. For example, 20 and 0 give a 14-byte body.
					byte[] b = new byte[(h[3] & 255) + ((h[4] & 255) << 8) - 6];
					in.readFully(b);
					frames.add(new Object[] { h[5] & 255, new String(b, GB) });
				}
			} catch (IOException e) {
				// closed
			}
		});
		// As a daemon the reader never keeps the JVM alive after the tests end.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Synchronized so that frames from two threads never interleave on the stream.
	 */
	synchronized void send(int cmd, String payload) throws IOException {
		byte[] body = payload.getBytes(GB);
		byte[] b = new byte[37 + body.length];
		b[0] = 20; b[1] = 6; b[2] = 1;
		for (int i = 3; i < 35; i++)
			b[i] = 1;
		// Bytes 3 to 34 form a 32-byte block of ones before these two bytes are overwritten.
		b[3 + 7] = 7; // the command goes in the header's byte 8
		b[3 + 8] = (byte) cmd;
		// Here the length is of the body alone, little-endian in two bytes; a 300-byte body gives
		// 44 and 1.
		b[35] = (byte) body.length; b[36] = (byte) (body.length >> 8);
		for (int i = 0; i < body.length; i++)
			b[37 + i] = (byte) (body[i] ^ 62);
		out.write(b);
		out.flush();
	}

	/** The text of the next frame of this command that matches, waiting up to 10 s. */
	String await(int cmd, Predicate<String> p) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		Object[] f;
		// Math.max keeps the wait at least 1 ms once the deadline has passed. Frames of another
		// command, or ones the predicate rejects, are dropped and not requeued.
		while ((f = frames.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null)
			if ((Integer) f[0] == cmd && p.test((String) f[1]))
				return (String) f[1];
		throw new AssertionError("no frame " + cmd);
	}

	/** Logs in and returns the reply command (23 logged in). */
	int login(String user, String pass) throws Exception {
		// The fields are tab-separated and the payload ends with a tab.
		send(21, user + "\t" + pass + "\tPEER\tA\t216\t");
		long end = System.currentTimeMillis() + 10000;
		Object[] f;
		while ((f = frames.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
			int c = (Integer) f[0];
			// Any other command that arrives before the reply is discarded.
			if (c == 19 || c == 20 || c == 22 || c == 23)
				return c;
		}
		throw new AssertionError("no login reply");
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
