/*
 * Feeds MsgHandler hand-built messages and checks what it parses. Builders are read back field by
 * field. Data blocks start with an int of section flags, followed by each section's bytes in the
 * order the reader takes them. The asserts then look at the static tables and the player the
 * reader fills. Pushed and waited replies are checked through the state their handlers change.
 * Tests share MsgHandler's static state and GameWorld.myPlayer, so each sets the player it checks.
 */
package com.hz.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.hz.actor.Monster;
import com.hz.actor.Player;
import com.hz.core.Define;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.Mail;
import com.hz.core.MonsterGroup;
import com.hz.core.Skill;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Game;

/** MsgHandler's builders and readers against what the first commit's callers write and read */
public class MsgHandlerDataTest {

	/** a type 1 skill record as Skill.fromBaseBytes reads it (no combat block) */
	private static void putSkill(Message m, int id, int level, String name) {
		// Fields in reading order: the id as a short, the level as a byte, the name, the type byte
		// 1, an info string, a zero byte, then three (byte, short) pairs of zeros.
		m.putShort((short) id);
		m.putByte((byte) level);
		m.putString(name);
		m.putByte((byte) 1);
		m.putString("info");
		m.putByte((byte) 0);
		for (int i = 0; i < 3; i++) {
			m.putByte((byte) 0);
			m.putShort((short) 0);
		}
	}

	@Test
	public void buildersWriteTheirFields() {
		// A null second array is written as a count of 0, so the body reads 2, 4001, 4002, 0.
		Message m = MsgHandler.createGetSpriteMessage(new short[] { 4001, 4002 }, null);
		assertEquals(MsgHandler.MSG_GET_SPRITE, m.getId());
		assertEquals(2, m.getShort());
		assertEquals(4001, m.getShort());
		assertEquals(4002, m.getShort());
		assertEquals(0, m.getShort());
		// The battle plan behaves the same way: the byte array comes out whole and the null one as
		// an empty array.
		m = MsgHandler.createBattlePlan((byte) 3, new byte[] { 1, 22 }, null);
		assertEquals(3, m.getByte());
		assertArrayEquals(new byte[] { 1, 22 }, m.getBytes());
		assertEquals(0, m.getBytes().length);
		// Type 1 with no values gives no message at all; type 3 writes the Long and the Short in
		// the order given.
		assertNull(MsgHandler.createPetInfoMsg(1, new Object[0]));
		m = MsgHandler.createPetInfoMsg(3, new Object[] { new Long(9L), new Short((short) 31) });
		assertEquals(3, m.getByte());
		assertEquals(9L, m.getLong());
		assertEquals(31, m.getShort());
		// The refresh message carries the pending refresh type as an int, and building it resets
		// worldReflashType to 0.
		MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_ALL;
		assertEquals(MsgHandler.WORLD_REFLASH_ALL, MsgHandler.createWorldDataReflashMsg().getInt());
		assertEquals(0, MsgHandler.worldReflashType);
	}

	@Test
	public void skillSectionIsReadBySkillUpdate() {
		Player player = GameWorld.myPlayer = new Player();
		Message m = new Message(MsgHandler.MSG_DATA_BLOCK);
		// One flag, so the block has one section: a count, the skill, then the update fields.
		m.putInt(Define.DATA_PLAYER_SKILL);
		m.putByte((byte) 1);
		putSkill(m, 300, 5, "火球");
		// By the asserts, the byte 2 after true becomes the skill's addLevel, and the two shorts
		// 300 set autoSkillID[0] and autoSkillID_Initiative.
		m.putBoolean(true);
		m.putByte((byte) 2);
		m.putByte((byte) 1);
		m.putShort((short) 300);
		m.putShort((short) 300);
		MsgHandler.processDataBlockFlagMsg(m);
		Skill skill = (Skill) player.skillList.elementAt(0);
		assertEquals(300, skill.id);
		assertEquals("火球", skill.name);
		assertEquals(2, skill.addLevel);
		assertEquals(300, player.autoSkillID[0]);
		assertEquals(300, player.autoSkillID_Initiative);
	}

	@Test
	public void monsterSections() {
		Message m = new Message(MsgHandler.MSG_DATA_BLOCK);
		// Both flags are set, and the reader takes the group section first, then the monster model
		// with its AI, in the order written here.
		m.putInt(Define.DATA_MONSTER_GROUP | Define.DATA_MONSTER_MODEL);
		m.putByte((byte) 1); // group 77: monster 901 at seat 3
		m.putInt(77);
		m.putByte((byte) 0);
		m.putByte((byte) 1);
		m.putByte((byte) 3);
		m.putInt(901);
		m.putByte((byte) 1); // monster 901
		m.putInt(901);
		m.putString("狼");
		m.putByte((byte) 4);
		m.putInt(1232);
		m.putInt(120);
		m.putInt(10);
		// The eight shorts are 1 to 8 so that a stat taken from them shows its position: atkMax
		// reads 7, the seventh.
		for (int i = 0; i < 8; i++) {
			m.putShort((short) (i + 1));
		}
		m.putByte((byte) 1);
		m.putInt(0);
		m.putByte((byte) 0);
		m.putByte((byte) 1); // AI of 901: below 30 % HP, skill 300 on the weakest enemy
		m.putInt(901);
		m.putByte((byte) 1);
		m.putByte((byte) 1);
		m.putShort((short) 30);
		m.putByte((byte) Define.AI_HP_MIN_ENEMY);
		m.putShort((short) 300);
		MsgHandler.processDataBlockFlagMsg(m);
		// The tables are keyed by Integer, so lookups use the ids 77 and 901 written above.
		MonsterGroup group = (MonsterGroup) MsgHandler.monsterGroupTable.get(new Integer(77));
		assertEquals(901, group.monsterIds[0]);
		assertEquals(3, group.seats[0]);
		Monster monster = (Monster) MsgHandler.monsterTable.get(new Integer(901));
		assertEquals("狼", monster.getName());
		assertEquals(120, monster.hpMax);
		assertEquals(7, monster.atkMax);
		// Each AI rule is stored as a short array, with the 30, the target kind and skill 300
		// behind its leading 1.
		assertArrayEquals(new short[] { 1, 30, Define.AI_HP_MIN_ENEMY, 300 }, (short[]) monster.aiList.elementAt(0));
	}

	@Test(expected = RuntimeException.class)
	public void unreadSectionFails() {
		Message m = new Message(MsgHandler.MSG_DATA_BLOCK);
		// DATA_CITY is flagged but nothing follows, and the test expects a RuntimeException out of
		// the reader.
		m.putInt(Define.DATA_CITY);
		MsgHandler.processDataBlockFlagMsg(m);
	}

	@Test
	public void pushGoesToItsFirstCommitHandler() {
		Message push = new Message(MsgHandler.MSG_LOGIN_LOTTERY_OPEN);
		push.putInt(4);
		push.putBoolean(true);
		// The push is handed over together with a soft-sync reply; its handler has run once
		// dispatchReceived returns, as the lottery's count of 4 and open state show.
		new MsgHandler().received(new Message(MsgHandler.MSG_SOFT_SYNC), new Message[] { push }, null);
		MsgHandler.dispatchReceived();
		assertEquals(4, LoginLotteryDraw.leftCount);
		assertTrue(LoginLotteryDraw.isOpen);
	}

	@Test
	public void waitedMailAttachReplyIsProcessed() throws Exception {
		// The scripted reply to the attach request carries an int 150, then two zero ints and a
		// zero byte.
		GameServer server = Game.serve("request " + MsgHandler.MSG_MAIL_ATTACH
				+ "\n  reply int 150 int 0 int 0 byte 0\n");
		try {
			Player player = GameWorld.myPlayer = new Player();
			player.money1 = 50;
			Mail mail = new Mail();
			mail.id = 12;
			// waitForRequest processes the reply before it returns: money1 goes from 50 to 150,
			// and the reply's text names 黄金100.
			assertTrue(MsgHandler.waitForRequest(MsgHandler.createMailAttachMsg(mail, 0)));
			assertTrue(MsgHandler.getReceiveMsg().getTempSb().toString().indexOf("黄金100") >= 0);
			assertEquals(150, player.money1);
			// The server's copy of the request shows its body: the mail id 12 as a long, then the
			// 0 passed with the mail as an int.
			Message sent = (Message) server.getRequests().elementAt(0);
			assertEquals(12L, sent.getLong());
			assertEquals(0, sent.getInt());
		} finally {
			server.stop();
		}
	}
}
