/*
 * Plays the grid and node-map escorts against scripted server replies, from accepting an escort
 * mission at an NPC to the poll replies that move the escort, end the task or report an error.
 * Each test starts its own server through start(), which also resets the player, map and world
 * panel. clear() closes screens, drops the escort and stops the server after every test, so no
 * board or reply leaks into the next test. Start pushes only take effect on
 * MsgHandler.dispatchReceived. poll() pairs a forced poll with that dispatch until the escort's
 * round changes or the escort ends.
 */
package com.hz.core;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldPanel;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Emulator;
import com.hz.test.Game;
import com.hz.ui.UIAction;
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

	/**
	 * Set by start() and stopped in clear(); it stays null until a test calls start.
	 */
	private GameServer server;

	@BeforeClass
	public static void device() {
		Emulator.start();
	}

	/**
	 * Runs after each test even when the test fails, so a leftover board, screen or server cannot
	 * break the next test.
	 */
	@After
	public void clear() {
		UIHandler.closeAllUI();
		GameCanvas.clearEscort();
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * A fresh Player, GameMap and world panel give the escort a world to draw over and a player to
	 * credit with exp and copper.
	 */
	private void start(String script) throws Exception {
		server = Game.serve(script);
		GameWorld.myPlayer = new Player();
		GameWorld.gameMap = new GameMap();
		WorldPanel.init();
	}

	/** the escort mission: kind escort, deposit 100 copper */
	private static Mission escortMission() throws Exception {
		// Writes a mission record in the byte order Mission.fromBytes reads: id 102, kind
		// KIND_ESCORT, five texts, then fixed runs of bytes. The last four bytes form the int 100.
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
		// Returns the whole request, counted back from the newest; sent(0) is the last one sent.
		return (Message) server.getRequests().elementAt(server.getRequests().size() - 1 - back);
	}

	/** sends the poll and runs its dispatch until the reply is in (each reply here moves the round or ends the escort) */
	private static void poll(Escort escort) throws Exception {
		// The round is kept first so the wait can tell when the reply has arrived.
		int round = escort.round;
		// Clearing the refresh time makes the next logic send the poll at once instead of waiting
		// for its timer.
		Escort.clearRefreshTime(escort);
		escort.logic();
		Game.await("the poll's reply", () -> {
			MsgHandler.dispatchReceived();
			// The wait also ends when the reply clears or replaces the escort.
			return GameCanvas.getEscort() != escort || escort.round != round;
		});
	}

	private static GWidget cell(int index) {
		// Cells are children of window 9001 in row-major order. On the 4-wide board, index 1 is
		// right of the start at 0, index 4 is below it, and index 5 is diagonal.
		return GameWorld.getEscortUI().getGWindowByEventType(9001).getJavaChild(index);
	}

	private static void tap(GWidget w) {
		// Taps a few pixels inside the widget through GameWorld.handlePointer and asserts that the
		// world took the tap.
		assertTrue(GameWorld.handlePointer(w.getAbsX() + 2, w.getAbsY() + 2));
	}

	@Test
	public void acceptMoveAndReachTheEnd() throws Exception {
		// Accepting sends 10302 and brings the GRID_START push. The 13002 reply is an event with
		// two choices. The two 13001 replies are the position poll and then the final result.
		start("request 10302\nreply byte 0 bytes - string \"押镖开始\"\n" + GRID_START
				+ "request 13002\nreply byte 2 string \"遇到山贼\" short 1 string \"迎战\" short 2 string \"绕道\" int 0 int 30000\n"
				+ "request 13003\nreply short 0\n"
				+ "request 13001\nreply byte 0 byte 0 byte 0 byte 0 byte 1 int 0 int 30000 short 2 boolean false\n"
				+ "request 13001\nreply byte 1 byte 1 int 500 int 0 int 0 int 80 boolean true int 900 int 0 int 10 int 300 byte 0 byte 2 int 0\n");
		NPC.doMissionInfoView(GameWorld.myPlayer, escortMission(), null, (byte) 4);
		UIHandler.keyUI(53); // 交押金执行任务
		assertEquals(10302, sent(0).getId());
		MsgHandler.dispatchReceived(); // the pushed start
		Escort escort = GameCanvas.getEscort();
		assertEquals(90, GameWorld.getEscortUI().getType());
		// A cell's background tells visited from unvisited; cell 1 provides the unvisited colour.
		int unvisited = cell(1).bgColor;
		assertTrue("the start is visited", cell(0).bgColor != unvisited);

		// A tap on a cell that is not a neighbour sends nothing, so only the 10302 request is on
		// record, and an alert opens.
		tap(cell(5)); // not a neighbour
		assertEquals(1, server.getRequests().size());
		assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
		UIHandler.closeAllUI();
		// A neighbour tap sends 13002 with the cell's row 0 and column 1.
		tap(cell(1));
		assertEquals(13002, sent(0).getId());
		assertEquals(0, sent(0).getInt());
		assertEquals(1, sent(0).getInt());
		UIHandler event = UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE, 10);
		Game.tap(event.getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(0)); // 迎战
		GameCanvas.waitFrame();
		assertEquals(13003, sent(0).getId());
		// The chosen answer, 1, goes out with 13003. The reply has no battle, so nextUpdateTime
		// drops to 0.
		assertEquals(1, sent(0).getInt());
		assertEquals("no battle: the poll comes at once", 0, escort.nextUpdateTime);
		// While the move is pending, tapping cell 4 sends nothing new.
		tap(cell(4));
		assertEquals("a move waits for the server", 13003, sent(0).getId());

		// The first 13001 reply puts the escort on column 1, ends the move and closes the event
		// screen.
		poll(escort);
		assertEquals(1, escort.getNowCol());
		assertFalse(escort.isStatus(Escort.STATUS_MOVE));
		assertNull("the position closed the event", UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE));
		assertTrue(cell(1).bgColor != unvisited);

		// The second reply ends the escort. The board and its screen are gone, the result alert
		// opens, and exp and copper reach 900 and 300, which the world panel shows too.
		poll(escort);
		assertNull(GameCanvas.getEscort());
		assertNull(GameWorld.getEscortUI());
		assertNotNull("任务结束", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
		assertEquals(900, GameWorld.myPlayer.exp);
		assertEquals(300, GameWorld.myPlayer.money3);
		assertEquals("铜币 300", ((GLabel) WorldPanel.gameworldPanelUI.getGWidgetByEventType(UIHandler.EVENT_MONEY3)).getText());
	}

	/** the node map's start: 3 points in a row, the escort on 0, side 1 (own) or 2 (robbing) */
	private static String nodeStart(int side) {
		// The tail depends on the side: side 1 ends with one byte, while side 2 adds three ints
		// and two bytes for the robber's board.
		return "message 10207 byte 1 byte 3 int 0 int 30000 short 1 byte 0 byte 0 short 100 short 100 byte 7 boolean true byte 1 byte 1"
				+ " byte 1 short 500 short 500 byte 2 boolean false byte 2 byte 0 byte 2 byte 2 short 900 short 900 byte 8 boolean false byte 1 byte 1"
				+ (side == 1 ? " byte 1 byte 0\n" : " byte 2 int 0 int 0 int 0 byte 2 byte 2\n");
	}

	/** the menu of the world's 菜单 (the escort's on the node map): its entry i */
	private static void menu(int i) {
		// The frame wait lets the chosen entry run before the test checks the requests.
		WorldPanel.openMenu();
		Game.tap(UIHandler.getUIByType(UIHandler.TYPE_CHOICE_MENU).getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(i));
		GameCanvas.waitFrame();
	}

	@Test
	public void nodeMapMoveAndQuit() throws Exception {
		start("request 10302\nreply byte 0 bytes - string ok\n" + nodeStart(1)
				+ "request 13002\nreply byte 0\nreply byte 0 byte 1 byte 1\n"
				+ "request 13001\nreply byte 0 byte 0 byte 1 byte 1 int 2000 int 30000 short 2 boolean false\n"
				+ "request 13004\nreply int 0\n");
		NPC.doMissionInfoView(GameWorld.myPlayer, escortMission(), null, (byte) 4);
		UIHandler.keyUI(53);
		MsgHandler.dispatchReceived();
		NewEscort escort = (NewEscort) GameCanvas.getEscort();
		assertEquals(111, GameWorld.getEscortUI().getType());
		// 300 is the UI width passed to getAbsPx below, which places point 1 at the screen's
		// horizontal centre.
		assertEquals(300, escort.drawXY[NewEscort.DRAW_INDEX_UI_WH][0]);
		NewEscortPoint middle = escort.getNewEscortPointByID(1);
		assertEquals(GameCanvas.SCREEN_HALF_WIDTH, middle.getAbsPx(300));
		assertEquals(escort.getMyPosXY(true), escort.escortModel.getPx());

		// a tap on point 1
		GameCanvas.pointPressedFlag = middle.getAbsPx(300) << 16 | middle.getAbsPy(380);
		// x goes in the high 16 bits and y in the low ones. Equal press and release flags make one
		// tap for logic to read.
		GameCanvas.pointReleasedFlag = GameCanvas.pointPressedFlag;
		escort.logic();
		assertEquals(13002, sent(0).getId());
		// The move request asks for point 1, followed by -1.
		assertEquals(1, sent(0).getInt());
		assertEquals(-1, sent(0).getInt());
		// After the 13002 reply, the 13001 poll starts the walk to point 1, sets the 2000 wait
		// before the next move and marks point 1 passed.
		poll(escort);
		assertTrue("walks to point 1", escort.moveMaxCount > 0);
		assertTrue("over the 2 s to its next move", escort.moveTime > 0);
		assertTrue(escort.getNewEscortPointByID(1).isPass);
		assertFalse(escort.isMoveTime());

		Game.tapLater(UIHandler.TYPE_TWICE_SURE);
		menu(2); // 退出任务, confirmed
		assertEquals(13004, sent(0).getId());
		assertNull(GameCanvas.getEscort());
	}

	/**
	 * One rob-list row for both lists: escort 77 and a team of two members, the first shown as
	 * leader in the description.
	 */
	private static final String ROW = " int 77 int 0 int 0 int 300 byte 2 string 甲 byte 20 byte 1 byte 3 string 乙 byte 18 byte 2 byte 5\n";

	@Test
	public void robListsRobAndTheRobbersBoard() throws Exception {
		// 13005 reports 11 in total but sends one row, so the list shows one row and can page on.
		start("request 13005\nreply short 11 byte 1" + ROW + "request 13006\nreply short 1 byte 1" + ROW
				+ "request 13007\nreply\n" + nodeStart(2)
				+ "request 13008\nreply byte 1 int 5 byte 3 string 甲 byte 20 byte 1 int 0 int 0 int 0\n");
		UIAction.doMenuButton(UIAction.EVENT_ESCORT_ROB_LIST);
		UIHandler list = UIHandler.getUIByType(89);
		assertEquals(1, list.getGWindowByEventType(UIHandler.EVENT_LIST_ROWS).getChildNum());
		Game.tap(list.getGWidgetByEventType(903));
		GameCanvas.waitFrame();
		assertEquals(10, sent(0).getInt());
		assertEquals("the 2nd page", 2, sent(0).getInt());
		// Each row widget holds its Escort, read back here through getObj.
		Escort row = (Escort) list.getGWindowByEventType(UIHandler.EVENT_LIST_ROWS).getJavaChild(0).getObj();
		assertTrue(row.getTeamDesc().startsWith("甲(队长)"));

		UIAction.doMenuButton(UIAction.EVENT_NEW_ESCORT_ROB_LIST);
		list = UIHandler.getUIByType(112);
		Game.tap(list.getGWindowByEventType(UIHandler.EVENT_LIST_ROWS).getJavaChild(0));
		GameCanvas.waitFrame();
		Game.tapLater(UIHandler.TYPE_TWICE_SURE);
		Game.tap(list.getGWidgetByEventType(11204)); // 劫镖, confirmed
		GameCanvas.waitFrame();
		assertEquals(13007, sent(0).getId());
		// The rob request carries the row's escort id, 77.
		assertEquals(77, sent(0).getInt());
		assertNull("robbing closes the lists", UIHandler.getUIByType(112));
		// The nodeStart(2) push becomes the robber's board, type 2, with the robber to move first.
		MsgHandler.dispatchReceived();
		NewEscort board = (NewEscort) GameCanvas.getEscort();
		assertEquals(2, board.type);
		assertTrue("the robber's turn", board.isRobMove());
		// The robber's model stands at the robber's own start point.
		assertEquals(board.getHunPosXY(true), board.getEscortRobModel().getPx());

		menu(1); // 查看队伍
		assertEquals(13008, sent(0).getId());
		assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
	}

	/** a reply as the server sends it (the values written, then read off the wire) */
	private static Message wire(Message m) throws Exception {
		// Passing the message through writeTo and readFrom gives the reply in the form the client
		// receives it.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		m.writeTo(new DataOutputStream(b));
		return Message.readFrom(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
	}

	/** a node-map poll's reply: the escort on point, the robber on point 2 with the turn given */
	private static Message nodePoll(int point, int wait, int turn) throws Exception {
		// The NEWESCORT byte selects the node layout. Then come point, wait, 30000, 3 and a flag,
		// followed by the turn, the robber's point 2 and the favourer's state.
		Message m = new Message(13001);
		m.putByte((byte) 0);
		m.putByte((byte) 0);
		m.putByte(Escort.NEWESCORT);
		m.putByte((byte) point);
		m.putInt(wait);
		m.putInt(30000);
		m.putShort((short) 3);
		m.putBoolean(true);
		m.putByte((byte) turn);
		m.putByte((byte) 2);
		m.putByte(Escort.ESCORT_STATE_FAVOURER_BATTLE);
		return wire(m);
	}

	@Test
	public void movesTurnsTimersAndTheEnd() throws Exception {
		// Each 10000 request is answered with a start push, the grid first and then the node map,
		// so each waitForRequest and dispatch brings up one board.
		start("request 10000\nreply\n" + GRID_START + "request 10000\nreply\n" + nodeStart(2));
		MsgHandler.waitForRequest(new Message(10000));
		MsgHandler.dispatchReceived();
		Escort grid = GameCanvas.getEscort();
		// A wait of 2000 blocks moving; with 0 the two neighbours of cell 0, 1 and 4, are open.
		grid.refreshTime(2000, 30000);
		assertFalse(Escort.isCanMove(grid, 1));
		grid.refreshTime(0, 30000);
		assertTrue(Escort.isCanMove(grid, 1) && Escort.isCanMove(grid, 4));
		assertFalse("a diagonal cell", Escort.isCanMove(grid, 5));
		assertFalse("the cell it stands on", Escort.isCanMove(grid, 0));
		grid.setStatus(true, Escort.STATUS_MOVE);
		assertFalse("a move is on its way", Escort.isCanMove(grid, 1));
		grid.setStatus(false, Escort.STATUS_MOVE);
		// With both times at 0 the time is up, and moving is left to the server.
		grid.refreshTime(0, 0);
		assertFalse("timed out: the server moves", Escort.isCanMove(grid, 1));
		UIHandler.closeAllUI();
		Message battle = new Message(13001);
		battle.putByte((byte) 2);
		battle.putShort((short) 99);
		// Result 2 with battle 99 raises an alert, since no monsters for that battle arrived.
		Escort.processEscortRefreshMsg(wire(battle), grid);
		assertNotNull("the server's battle 99, whose monsters never came", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
		GameCanvas.clearEscort();

		MsgHandler.waitForRequest(new Message(10000));
		MsgHandler.dispatchReceived();
		NewEscort rob = (NewEscort) GameCanvas.getEscort();
		// On the escort's turn the robber cannot move to point 1. A reply giving the robber the
		// turn also clears the pending move.
		Escort.processEscortRefreshMsg(nodePoll(1, 0, Escort.ESCORT_TURN_FAVOURER), rob);
		assertFalse("the escort's turn", rob.isRobMove());
		assertFalse(NewEscort.isCanMove(rob, rob.getNewEscortPointByID(1)));
		rob.setStatus(true, Escort.STATUS_MOVE);
		Escort.processEscortRefreshMsg(nodePoll(1, 0, Escort.ESCORT_TURN_HUN), rob);
		assertTrue(rob.isRobMove() && !rob.isStatus(Escort.STATUS_MOVE));
		assertTrue(NewEscort.isCanMove(rob, rob.getNewEscortPointByID(1)));

		// the end on the robber's side: failed, the escort gave up (no fail text for the robber)
		Message end = new Message(13001);
		end.putByte((byte) 1);
		end.putByte((byte) 0);
		end.putBoolean(false);
		end.putByte(Escort.ESCORT_STATE_FINISH_CANCEL);
		end.putByte((byte) 2);
		end.putInt(0);
		Escort.processEscortRefreshMsg(wire(end), rob);
		assertNull(GameCanvas.getEscort());
		assertNotNull("任务结束", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
		// a grid position with the robber's, come after the end: nothing is left to move
		Message late = new Message(13001);
		late.putByte((byte) 0);
		late.putByte((byte) 0);
		late.putByte(Escort.OLDESCORT);
		late.putShort((short) 0); // row, column
		late.putInt(0);
		late.putInt(30000);
		late.putShort((short) 3);
		late.putBoolean(true);
		late.putInt(0); // turn, the robber's row and column, the favourer's state
		// getEscort is already null after the end, and the late reply must be handled without
		// failing.
		Escort.processEscortRefreshMsg(wire(late), GameCanvas.getEscort());

		// an error ends the escort and asks for the world's data again
		MsgHandler.waitForRequest(new Message(10000));
		MsgHandler.dispatchReceived();
		Message error = new Message(13001);
		// A -1 result carries a text. It ends the escort and sets worldReflashType to
		// WORLD_REFLASH_ALL.
		error.putByte((byte) -1);
		error.putString("任务已失效");
		Escort.processEscortRefreshMsg(wire(error), GameCanvas.getEscort());
		assertNull(GameCanvas.getEscort());
		assertEquals(MsgHandler.WORLD_REFLASH_ALL, MsgHandler.worldReflashType);
	}
}
