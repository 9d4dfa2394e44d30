package com.hz.core;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.test.Body;
import com.hz.test.Game;
import com.hz.gui.GWindow;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.main.GameCanvas;
import com.hz.main.MsgHandler;
import com.hz.stub.GameServer;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.main.GameWorld;
import com.hz.net.Message;
import com.hz.test.Emulator;

/**
 * Mission blocks as NPC.doGetMissionData reads them, and the states the NPC's mission menu and
 * dialogs ask of them (getMissionStatus, isComplete, isHaveSubmitMission, the NPC conditions).
 */
public class MissionTest {

	/** a mission of kind, needing level reqLevel and item 1001 x2, handed in to NPC 7 */
	private static byte[] block(int id, byte kind, int reqLevel) {
		return block(id, kind, reqLevel, 0, 1, 3);
	}

	/** the same after mission pre; a random one with rmissionStatus status, its ring ring, 600 s left */
	private static byte[] block(int id, byte kind, int reqLevel, int pre, int status, int ring) {
		Message msg = new Message(0);
		msg.putShort((short) id);
		msg.putByte(kind);
		msg.putByte(Mission.FLAG_SHOW_NOT_ACCEPT);
		msg.putString("寻药");
		msg.putString("帮我找两份草药。\\n快去吧");
		msg.putString("");
		msg.putString("多谢！");
		msg.putString("还没找到吗？");
		msg.putByte((byte) reqLevel);
		msg.putShort((short) pre);
		msg.putShort((short) 0);
		msg.putShort((short) 7);
		msg.putShort((short) 0);
		msg.putByte((byte) 1);
		msg.putByte(Mission.COND_ITEM);
		msg.putShort((short) 1001);
		msg.putShort((short) 2);
		msg.putShort((short) 0);
		msg.putString("草药");
		msg.putInt(100);
		msg.putInt(0);
		msg.putInt(50);
		msg.putByte((byte) 0);
		msg.putByte((byte) 0);
		if (kind == Mission.KIND_RANDOM) {
			msg.putByte((byte) status);
			msg.putShort((short) ring);
			msg.putInt(600);
		}
		return Body.of(msg);
	}

	@BeforeClass
	public static void device() {
		Emulator.start();
	}

	@After
	public void noPlayer() {
		UIHandler.closeAllUI();
		GameWorld.myPlayer = null;
	}

	@Test
	public void parsedAsTheNpcMenuReadsIt() {
		Mission m = Mission.fromBytes(block(5, (byte) 0, 10));
		assertEquals(5, m.getId());
		assertEquals("帮我找两份草药。\n快去吧", m.desc);
		assertFalse(m.isRandomMission() || m.isEscort() || m.isDirectSubmit());
		assertTrue(m.getDetails(false).indexOf("收集草药") > 0);

		Mission r = Mission.fromBytes(block(6, Mission.KIND_RANDOM, 1));
		assertTrue(r instanceof RandomMission && r.isRandomMission());
		assertEquals(1, ((RandomMission) r).rmissionStatus);
		assertTrue(RandomMission.getRandomMissionDoingDesc((RandomMission) r).indexOf("第3环") >= 0);

		assertNull("a cut block", Mission.fromBytes(new byte[] { 0, 5, 0 }));
	}

	@Test
	public void statesOfTheNpcDialogs() {
		Player player = new Player();
		player.setLevel((byte) 5);
		player.bag = new PlayerBag(player);
		GameWorld.myPlayer = player;
		NPC npc = new NPC();
		npc.setId(7);

		Mission offer = Mission.fromBytes(block(5, (byte) 0, 10));
		assertEquals("level 5 < 10", Mission.STATUS_NOT_ACCEPT, offer.getMissionStatus(player));
		assertTrue(offer.isShowNotAcceptMission(player));
		player.setLevel((byte) 10);
		assertEquals(Mission.STATUS_ACCEPT, offer.getMissionStatus(player));
		assertTrue(offer.isCanAccept(player));

		Mission held = Mission.fromBytes(block(5, (byte) 0, 10));
		player.missionList = new Mission[] { held };
		assertEquals(Mission.STATUS_DOING, held.getMissionStatus(player));
		assertFalse(Mission.isHaveSubmitMission(player, npc));
		assertTrue(Mission.checkPlayerMissionStatus(player, (short) 5, Mission.PROGRESS_ACCEPTED));
		assertFalse(Mission.checkPlayerMissionStatus(player, (short) 5, Mission.PROGRESS_COMPLETE));
		assertTrue("no mission asked", Mission.checkPlayerMissionStatus(player, (short) 0, Mission.PROGRESS_FINISHED));

		Item herb = new Item();
		herb.id = 1001;
		herb.slotPos = 30;
		herb.quantity = 2;
		player.bag.addItem(herb);
		assertTrue(held.isComplete(player));
		assertEquals(Mission.STATUS_SUBMIT, held.getMissionStatus(player));
		assertTrue(held.isVisibleAndSubmit(npc, 1));
		assertTrue(Mission.isHaveSubmitMission(player, npc));
		assertTrue(held.getConditionDesc(held.submitCondition).indexOf("(2/2)") > 0);

		// an NPC that appears once mission 5 is complete, through NPC's own check
		npc.missionData = new short[] { 5, Mission.PROGRESS_COMPLETE, 0, 0 };
		npc.setVisible(false);
		npc.checkRelaMissionVisible();
		assertTrue(npc.isVisible());

		Mission.setMissionFinish(player, (short) 5);
		assertTrue(Mission.isMissionFinish(player, (short) 5));
		assertFalse(Mission.isMissionFinish(player, (short) 13));
	}

	/** the top mission dialog's text */
	private static String dialogText() {
		return ((GLinePanel) UIHandler.getUIByType(UIHandler.TYPE_MISSION).getGWidgetByEventType(UIHandler.EVENT_MISSION_TEXT)).getText();
	}

	/** taps the top mission dialog's option of that label, as the game thread reads the tap */
	private static void press(String label) {
		for (UIHandler alert; (alert = UIHandler.getUIByType(UIHandler.TYPE_ALERT)) != null;) {
			alert.close();
		}
		GWindow options = UIHandler.getUIByType(UIHandler.TYPE_MISSION).getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW);
		for (int i = 0; i < options.getChildNum(); i++) {
			if (label.equals(((GLabel) options.getJavaChild(i)).getText())) {
				Game.tap(options.getJavaChild(i));
				GameCanvas.waitFrame();
				return;
			}
		}
		fail(label);
	}

	@Test
	public void aRandomRingIsResetHandedInAndTheNextOffered() throws Exception {
		GameServer server = Game.serve("request 10305\nmessage -1 string \"不能重置\"\n"
				+ "request 10305\nreply byte 0 bytes " + Body.hex(block(6, Mission.KIND_RANDOM, 1, 0, 1, 3)) + " string 重置了\n"
				+ "request 10303\nreply byte 0 int 100 int 0 int 0 int 50 byte 0 string 完成\n"
				+ "request 10104\nreply byte 1 bytes " + Body.hex(block(7, Mission.KIND_RANDOM, 0, 6, 0, 4)) + " byte 0 byte 0\n");
		try {
			Player player = new Player();
			player.bag = new PlayerBag(player);
			GameWorld.myPlayer = player;
			player.missionList = new Mission[] { Mission.fromBytes(block(6, Mission.KIND_RANDOM, 1, 0, 0, 3)) };
			UIAction.doMenuButton(UIAction.EVENT_MISSION_LIST);
			UIHandler.keyUI(53); // the held ring's details
			assertTrue(dialogText().indexOf("随机任务 第3环") >= 0);
			press("重置任务"); // first the time left
			assertTrue(dialogText(), dialogText().startsWith("本环任务剩余时间："));
			press("重置任务");
			assertEquals("不能重置", MsgHandler.errorText);
			press("重置任务");
			assertEquals(1, ((RandomMission) player.missionList[0]).rmissionStatus);
			assertNull(UIHandler.getUIByType(UIHandler.TYPE_MISSION));

			UIAction.doMenuButton(UIAction.EVENT_MISSION_LIST);
			UIHandler.keyUI(53);
			press("提交任务"); // rmissionStatus 1 offers it
			assertTrue(Mission.isMissionFinish(player, (short) 6));
			assertEquals(0, player.missionList.length);

			UIHandler.closeAllUI();
			NPC npc = new NPC();
			npc.setId(7);
			npc.setEnable(true);
			NPC.doNpc(npc); // its missions: the next ring, open once ring 3 is handed in
			assertTrue(dialogText().indexOf("随机任务 第4环") >= 0);
		} finally {
			server.stop();
		}
	}
}
