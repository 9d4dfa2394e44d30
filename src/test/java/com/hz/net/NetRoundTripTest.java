/*
 * Sends requests through MsgHandler to a scripted GameServer started afresh for each test and
 * checks what comes back. The cases are waited replies in order, a pushed message handled later,
 * an error message, a reply to a request sent without waiting, and a stopped server. One handler
 * is registered for ids 600 and 503. It records the id and payload into handled, reading a string
 * for 600 and a byte otherwise.
 */
package com.hz.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.hz.main.MsgHandler;
import com.hz.stub.GameServer;
import com.hz.test.Game;
import com.hz.ui.UIHandler;

/** requests through MsgHandler and HttpConnector to the game server stand-in, with this script */
public class NetRoundTripTest {

	/**
	 * Request 501 gets two replies and a push with id 600; 502 gets only an id -1 message, which
	 * waitForRequest reports as an error; 503 gets one byte.
	 */
	private static final String SCRIPT = "request 501\n"
			+ "  reply int 7 string \"hi there\"\n"
			+ "  reply bytes 0102\n"
			+ "  message 600 string \"pushed\"\n"
			+ "request 502\n"
			+ "  message -1 string \"密码错误\"\n"
			+ "request 503\n"
			+ "  reply byte 5\n";

	private GameServer server;

	private final Vector handled = new Vector();

	@Before
	public void startServer() throws Exception {
		server = Game.serve(SCRIPT);
		UIHandler.closeAllUI();
		MsgHandler.Handler h = new MsgHandler.Handler() {
			public void handle(Message msg) {
				handled.addElement(msg.getId() + ":" + (msg.getId() == 600 ? msg.getString() : "" + msg.getByte()));
			}
		};
		MsgHandler.setHandler(600, h);
		MsgHandler.setHandler(503, h);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void replyAndPushedMessage() {
		Message req = new Message(501);
		req.putString("player");
		assertTrue(MsgHandler.waitForRequest(req));
		// A successful wait leaves no loading text behind.
		assertNull(MsgHandler.loadingText);
		// Replies come out in script order, then null once both are taken; the push is not among
		// them and reaches its handler only in dispatchReceived.
		Message reply = MsgHandler.getReceiveMsg();
		assertEquals(7, reply.getInt());
		assertEquals("hi there", reply.getString());
		assertEquals(2, MsgHandler.getReceiveMsg().getBytes().length);
		assertNull(MsgHandler.getReceiveMsg());
		assertEquals("player", ((Message) server.getRequests().elementAt(0)).getString());
		MsgHandler.dispatchReceived();
		assertEquals("[600:pushed]", handled.toString());
	}

	@Test
	public void errorReplyFails() {
		assertFalse(MsgHandler.waitForRequest(new Message(502)));
		assertEquals("密码错误", MsgHandler.errorText);
		// The failed request leaves a UI open and queues no reply.
		assertTrue(UIHandler.isUIOpen());
		assertNull(MsgHandler.getReceiveMsg());
	}

	@Test
	public void sendRequestReplyIsDispatched() {
		MsgHandler.sendRequest(new Message(503));
		// sendRequest returns at once, so the test keeps dispatching until the handler has seen
		// the reply.
		Game.await("the reply dispatched", () -> {
			MsgHandler.dispatchReceived();
			return !handled.isEmpty();
		});
		assertEquals("[503:5]", handled.toString());
		assertFalse(MsgHandler.httpConn.isBusy());
	}

	@Test
	public void noServerFails() {
		// With the server gone before the request, waitForRequest fails and sets a non-empty error
		// text.
		server.stop();
		assertFalse(MsgHandler.waitForRequest(new Message(501)));
		assertTrue(MsgHandler.errorText.length() > 0);
	}
}
