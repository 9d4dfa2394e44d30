/*
 * Posts binary messages to the game server over HTTP. send appends to a queue and starts a daemon
 * worker if none is running. The worker drains the queue in order, posts each message through
 * post, and hands every result or failure to the single listener. It clears thread when the queue
 * empties, so the next send starts a new worker. queue, posting and thread are shared by callers
 * and the worker and are only touched under the connector's lock; calling post directly bypasses
 * the queue.
 */
package com.hz.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Vector;

/**
 * The HTTP link to the game server. Each request is one POST whose body is one message; the
 * response body is one or more messages, each [int id][int length][body]. Requests queued with
 * send() are posted one after another on the connector's own thread, and each exchange ends in
 * Listener.received().
 */
public class HttpConnector implements Runnable {

	/** post through the HTTP proxy of the setting hz.proxy (host:port) instead of directly */
	public static boolean proxy;

	/** the game server's URL: the setting hz.server (system property), default on loopback */
	public static String serverUrl = System.getProperty("hz.server", "http://127.0.0.1:18080/game");

	/**
	 * Read once at class load, like serverUrl, and used only when proxy is true.
	 */
	public static String proxyAddress = System.getProperty("hz.proxy", "127.0.0.1:8080");

	/**
	 * Connect and read timeouts in milliseconds, 20 seconds each.
	 */
	private static final int TIMEOUT = 20000;

	public interface Listener {
		/** replies is null when the exchange failed; error then says why */
		void received(Message request, Message[] replies, IOException error);
	}

	private String url;

	private Listener listener;

	private Vector queue = new Vector();

	/**
	 * Set from the moment the worker takes a message off the queue until the listener returns;
	 * isBusy needs it because the queue may already be empty by then.
	 */
	private boolean posting;

	/**
	 * The running worker, or null when there is none. send and run change it under the lock, so at
	 * most one worker runs.
	 */
	private Thread thread;

	public HttpConnector(String url, Listener listener) {
		this.url = url;
		this.listener = listener;
	}

	/** true while a request is queued, being posted or its replies not yet handed on */
	public synchronized boolean isBusy() {
		return posting || !queue.isEmpty();
	}

	/** queues msg for posting; returns at once */
	public synchronized void send(Message msg) {
		queue.addElement(msg);
		// A worker that has seen an empty queue has already cleared thread under this same lock,
		// so a message added now always gets a worker.
		if (thread == null) {
			thread = new Thread(this, "HttpConnector");
			// A daemon thread, so a pending request does not keep the program alive.
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void run() {
		while (true) {
			Message msg;
			synchronized (this) {
				if (queue.isEmpty()) {
					thread = null;
					return;
				}
				msg = (Message) queue.elementAt(0);
				queue.removeElementAt(0);
				posting = true;
			}
			Message[] replies = null;
			IOException error = null;
			try {
				replies = post(msg);
			} catch (IOException e) {
				error = e;
			}
			// busy until the replies are handed on: a caller that waits while busy finds them
			listener.received(msg, replies, error);
			synchronized (this) {
				posting = false;
			}
		}
	}

	/** one exchange on the calling thread: posts msg and returns the messages of the response */
	public Message[] post(Message msg) throws IOException {
		HttpURLConnection conn;
		if (proxy) {
			// The host is everything before the last colon and the port everything after it.
			int colon = proxyAddress.lastIndexOf(':');
			Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyAddress.substring(0, colon),
					Integer.parseInt(proxyAddress.substring(colon + 1))));
			conn = (HttpURLConnection) new URL(url).openConnection(p);
		} else {
			conn = (HttpURLConnection) new URL(url).openConnection();
		}
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// The whole message is built in memory first, so its exact length can be fixed before
			// the body is sent.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			msg.writeTo(new DataOutputStream(bos));
			conn.setFixedLengthStreamingMode(bos.size());
			OutputStream out = conn.getOutputStream();
			bos.writeTo(out);
			out.close();
			int code = conn.getResponseCode();
			// Any status other than 200 fails the exchange as an IOException.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			byte[] body = in.readAllBytes();
			in.close();
			return readMessages(body);
		} finally {
			// disconnect runs on success and on failure alike.
			conn.disconnect();
		}
	}

	/** splits a response body into its messages */
	public static Message[] readMessages(byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		Vector list = new Vector();
		// available() on a byte-array stream is the count of bytes left, so this reads messages
		// until the body is used up. A trailing fragment too short for a header makes readFrom
		// throw.
		while (in.available() > 0) {
			list.addElement(Message.readFrom(in));
		}
		Message[] msgs = new Message[list.size()];
		list.copyInto(msgs);
		return msgs;
	}
}
