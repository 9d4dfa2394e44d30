package com.hz.core;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.map.GameMap;
import com.hz.net.HttpConnector;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Emulator;
import com.hz.ui.UIHandler;

/**
 * The escorts as a player meets them: the escort mission accepted at an NPC starts the grid
 * board, a cell is moved to, the poll's replies move the escort and end the task; the node-map
 * escort; the rob lists, robbing and the robber's board; and the rules of moving.
 */
public class EscortTest {

	/** the grid escort's start (MsgHandler.MSG_ESCORT_START): a 4x4 board at 0,0, side 1 */
	static final String GRID_START = "message 10207 byte 0 byte 4 byte 4 int 0 int 30000 int 1 short 1 byte 0 byte 0"
			+ " byte 0 byte 1 byte 2 byte 3 byte 4 byte 5 byte 6 byte 0 byte 1 byte 2 byte 3 byte 4 byte 9 byte 9 byte 9 byte 0"
			+ " byte 1 byte 1 short 3 short 10\n";

	private GameServer server;

	@BeforeClass
	public static void device() {
		Emulator.start();
	}

	@After
	public void clear() {
		UIHandler.closeAllUI();
		GameCanvas.clearEscort();
		server.stop();
	}

	private void start(String script) throws Exception {
		server = GameServer.start(0, script);
		HttpConnector.serverUrl = server.getUrl();
		MsgHandler.httpConn = null;
		GameWorld.myPlayer = new Player();
		GameWorld.gameMap = new GameMap();
	}

	/** the escort mission: kind escort, deposit 100 copper */
	private static Mission escortMission() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeShort(102);
		o.writeByte(Mission.KIND_ESCORT);
		o.writeByte(0);
		for (int i = 0; i < 5; i++) {
			o.writeUTF("押镖");
		}
		o.write(new byte[9]);
		o.writeByte(0);
		o.write(new byte[12]);
		o.write(new byte[] { 0, 0, 13, 0, 0, 0, 100 });
		return Mission.fromBytes(b.toByteArray());
	}

	/** the id of the request before the last n ones */
	private Message sent(int back) {
		return (Message) server.getRequests().elementAt(server.getRequests().size() - 1 - back);
	}

	/** runs the poll's dispatch until the reply is in */
	private static void poll(Escort escort) throws Exception {
		Escort.clearRefreshTime(escort);
		escort.logic();
		for (int i = 0; i < 200 && escort.nextUpdateTime != 0 && GameCanvas.getEscort() == escort
				&& !MsgHandler.httpConn.isBusy(); i++) {
			Thread.sleep(10);
		}
		for (int i = 0; i < 200 && MsgHandler.httpConn.isBusy(); i++) {
			Thread.sleep(10);
		}
		MsgHandler.dispatchReceived();
	}

	private static GWidget cell(int index) {
		return GameWorld.getEscortUI().getGWindowByEventType(9001).getJavaChild(index);
	}

	private static void tap(GWidget w) {
		assertTrue(GameWorld.handlePointer(w.getAbsX() + 2, w.getAbsY() + 2));
	}

	@Test
	public void acceptMoveAndReachTheEnd() throws Exception {
		start("request 10302\nreply byte 0 bytes - string \"押镖开始\"\n" + GRID_START
				+ "request 13002\nreply byte 2 string \"遇到山贼\" short 1 string \"迎战\" short 2 string \"绕道\" int 0 int 30000\n"
				+ "request 13001\nreply byte 0 byte 0 byte 0 byte 0 byte 1 int 0 int 30000 short 2 boolean false\n"
				+ "request 13001\nreply byte 1 byte 1 int 500 int 0 int 0 int 80 boolean true int 900 int 0 int 10 int 300 byte 0 byte 2 int 0\n");
		NPC.doMissionInfoView(GameWorld.myPlayer, escortMission(), null, (byte) 4);
		UIHandler.keyUI(53); // 交押金执行任务
		assertEquals(10302, sent(0).getId());
		MsgHandler.dispatchReceived(); // the pushed start
		Escort escort = GameCanvas.getEscort();
		assertEquals(90, GameWorld.getEscortUI().getType());
		int unvisited = cell(1).bgColor;
		assertTrue("the start is visited", cell(0).bgColor != unvisited);

		tap(cell(5)); // not a neighbour
		assertEquals(1, server.getRequests().size());
		assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
		UIHandler.closeAllUI();
		tap(cell(1));
		assertEquals(13002, sent(0).getId());
		assertEquals(0, sent(0).getInt());
		assertEquals(1, sent(0).getInt());
		assertNotNull("the event's buttons", UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE, 10));
		tap(cell(4));
		assertEquals("a move waits for the server", 13002, sent(0).getId());

		poll(escort);
		assertEquals(1, escort.getNowCol());
		assertFalse(escort.isStatus(Escort.STATUS_MOVE));
		assertNull("the position closed the event", UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE));
		assertTrue(cell(1).bgColor != unvisited);

		poll(escort);
		assertNull(GameCanvas.getEscort());
		assertNull(GameWorld.getEscortUI());
		assertNotNull("任务结束", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
		assertEquals(900, GameWorld.myPlayer.exp);
		assertEquals(300, GameWorld.myPlayer.money3);
	}
}
