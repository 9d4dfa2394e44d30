package com.hz.core;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.test.Body;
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
		msg.putShort((short) 0);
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
			msg.putByte((byte) 1);
			msg.putShort((short) 3);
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
}
