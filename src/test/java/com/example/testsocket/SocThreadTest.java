/*
 * Each test gets a SocThread connected to a ServerSocket on a free loopback port: setup starts the
 * thread, accepts its connection and waits for TM_CONNECTED. Packets the thread sends are read
 * from the accepted socket and decoded byte by byte, and packets it must receive are written there
 * with frame(). The handler posts to the Robolectric main looper, which only delivers while
 * waitFor idles it, so every check of handler output goes through waitFor.
 */
package com.example.testsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The socket framing of SocThread against a loopback server socket.
@RunWith(RobolectricTestRunner.class)
public class SocThreadTest {
	/**
	 * Holds copies, because the looper recycles each message after handleMessage returns; waitFor
	 * searches this list.
	 */
	private final List<Message> got = new ArrayList<Message>();
	private ServerSocket server;
	private Socket peer;
	private SocThread thread;

	@Before
	public void connect() throws Exception {
		server = new ServerSocket(0);
		thread = new SocThread(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		});
		thread.ip = "127.0.0.1";
		thread.port = server.getLocalPort();
		// Flag 1 makes the thread connect as soon as it starts; with 0 it waits to be asked, as
		// the last test shows.
		thread.m_ConnectFlag = 1;
		thread.start();
		peer = server.accept();
		waitFor(SocThread.TM_CONNECTED);
	}

	@After
	public void close() throws Exception {
		thread.close();
		thread.interrupt();
		server.close();
	}

	/**
	 * Polls for about 4 s, 200 rounds of 20 ms, each idling the main looper so posted messages are
	 * handled, and returns the first copy with that what.
	 */
	private Message waitFor(int what) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Message m : got)
				if (m.what == what)
					return m;
			Thread.sleep(20);
		}
		throw new AssertionError("no message " + what);
	}

	/**
	 * Builds a frame as the server sends it: bytes 4 and 6, a flag, the total length including the
	 * 6-byte header as two little-endian bytes, then the command and the payload. A 3-byte payload
	 * gives length 9, so b[3]=9 and b[4]=0.
	 */
	private static byte[] frame(int flag, int cmd, byte[] payload) {
		int len = payload.length + 6;
		byte[] b = new byte[len];
		b[0] = 4; b[1] = 6; b[2] = (byte) flag;
		b[3] = (byte) (len & 255); b[4] = (byte) (len >> 8);
		b[5] = (byte) cmd;
		System.arraycopy(payload, 0, b, 6, payload.length);
		return b;
	}

	@Test
	public void sentPacketDecodesToCommandAndText() throws Exception {
		thread.SendPacket(21, "用户\tpass\t");
		DataInputStream in = new DataInputStream(peer.getInputStream());
		byte[] head = new byte[37];
		in.readFully(head);
		assertEquals(20, head[0]); assertEquals(6, head[1]); assertEquals(1, head[2]);
		byte[] hdr = new byte[34];
		System.arraycopy(head, 3, hdr, 0, 34);
		// hdr[7] gives the index of the command byte, but 7 would point at hdr[7] itself, so in
		// that case hdr[8] is read.
		int cmd = hdr[7] == 7 ? hdr[8] : hdr[hdr[7]];
		assertEquals(21, cmd);
		// The body length is the header's last two bytes, little-endian; & 255 keeps bytes above
		// 127 from counting as negative.
		byte[] body = new byte[(hdr[32] & 255) + ((hdr[33] & 255) << 8)];
		in.readFully(body);
		for (int i = 0; i < body.length; i++)
			body[i] ^= 62;
		assertEquals("用户\tpass\t", new String(body, "gb2312"));
		waitFor(1008);
	}

	@Test
	public void plainReplyReachesHandlerAsCommandAndFields() throws Exception {
		OutputStream out = peer.getOutputStream();
		// Both frames go out before one flush, so they may arrive in a single read and must be
		// split by their length fields.
		out.write(frame(15, 64, "1\t张三\t".getBytes("gb2312")));
		out.write(frame(15, 22, "bad\t".getBytes("gb2312")));
		out.flush();
		String[] f = ((String) waitFor(64).obj).split("\t");
		assertEquals("1", f[0]);
		assertEquals("张三", f[1]);
		Message login = waitFor(SocThread.TM_LOGIN);
		assertEquals(22, login.arg1);
		assertEquals("bad\t", login.obj); // the text of this packet alone
	}

	@Test
	public void zlibFrameUnpacksEachInnerPacket() throws Exception {
		ByteArrayOutputStream inner = new ByteArrayOutputStream();
		inner.write(frame(0, SocThread.M_GET_HEAD_PIC, new byte[] { 1, 2, 3 }));
		inner.write(frame(0, 47, "count\t2\t".getBytes("gb2312")));
		inner.write(frame(0, 68, "eof\t".getBytes("gb2312")));
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		ZLibUtils.compress(inner.toByteArray(), z);
		byte[] zb = z.toByteArray();
		// The outer frame has a 5-byte header with no command byte, and its length counts the
		// whole frame: 40 compressed bytes give 45.
		byte[] b = new byte[zb.length + 5];
		b[0] = 4; b[1] = 6; b[2] = SocThread.F_LZW;
		b[3] = (byte) (b.length & 255); b[4] = (byte) (b.length >> 8);
		System.arraycopy(zb, 0, b, 5, zb.length);
		peer.getOutputStream().write(b);
		assertEquals("count\t2\t", waitFor(47).obj);
		assertEquals("eof\t", waitFor(68).obj); // no bytes of the longer packet before it
		Message pic = waitFor(SocThread.M_GET_HEAD_PIC);
		assertEquals(3, pic.arg1);
		assertEquals(1, ((byte[]) pic.obj)[0]); // not overwritten by the packets after it
		assertEquals(3, ((byte[]) pic.obj)[2]);
	}

	@Test
	public void packetsSentAtOnceArriveWhole() throws Exception {
		// All sends happen before any read, so the packets queue up and each must still go out
		// whole.
		for (int i = 0; i < 200; i++)
			thread.SendPacket(21, "packet" + i + "\t");
		DataInputStream in = new DataInputStream(peer.getInputStream());
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < 200; i++) {
			byte[] head = new byte[37];
			in.readFully(head);
			assertEquals(20, head[0]); assertEquals(6, head[1]); assertEquals(1, head[2]);
			// Bytes 35 and 36 are hdr[32] and hdr[33] of the first test, the body length.
			byte[] body = new byte[(head[35] & 255) + ((head[36] & 255) << 8)];
			in.readFully(body);
			for (int k = 0; k < body.length; k++)
				body[k] ^= 62;
			texts.add(new String(body, "gb2312"));
		}
		for (int i = 0; i < 200; i++)
			assertTrue(texts.contains("packet" + i + "\t"));
	}

	/**
	 * The thread is never started, so pause runs on the test thread and must return at once; if it
	 * waits, the timeout fails the test.
	 */
	@Test(timeout = 5000)
	public void aWakeUpBeforeTheWaitIsNotLost() {
		SocThread t = new SocThread(new Handler(Looper.getMainLooper()));
		t.m_ConnectFlag = 1; // the service asked to connect before the thread reached its wait
		t.WakeUpThread();
		t.pause();
	}

	@Test
	public void closeEndsTheThreadWaitingToConnectOrConnected() throws Exception {
		SocThread t = new SocThread(new Handler(Looper.getMainLooper()));
		t.start(); // flag 0: the thread waits for the service to ask for a connection
		Thread.sleep(100);
		t.close();
		// join gives up after 2 s, so a thread that survives close fails the assert.
		t.join(2000);
		assertFalse(t.isAlive());
		thread.m_iLoginFlag = 2; // logged in: a lost connection is made again, a closed one is not
		thread.close();
		thread.join(2000);
		assertFalse(thread.isAlive());
	}
}
