/*
 * Runs small local battles built by battle(), which seats the given players and seeds the battle's
 * random source. It drives Define.processBattlePower, logicRound and MonsterAI directly. Powers
 * with a round count change values at once and are ticked by each logicRound, which leaves type 33
 * records in resultControlList. A pet's AI attack leaves a type 31 record whose data bytes and hit
 * sub-records match the target's HP change. Target selection depends on HP, death, key 63 and the
 * seed.
 */
package com.hz.battle;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import org.junit.Test;

import com.hz.actor.Player;
import com.hz.core.Define;
import com.hz.main.Control;

/**
 * The rules a battle rests on: timed buffers (Buffer) tick and run out, a pet's AI attack
 * (MonsterAI) and the record it leaves (Control), the AI's choice of targets.
 */
public class BattleRulesTest {

	@Test
	public void buffersTickEachRoundAndRunOut() throws Exception {
		Player me = fighter(100);
		Battle b = battle(7L, new int[] { 0, 25 }, new Player[] { fighter(100), me });
		int str = me.get(36);
		Vector fx = new Vector();
		// poison -10 HP for 2 rounds (this one and the next), +10 STR attack for this round
		Define.processBattlePower(b, me, null, null, 49, (short) -10, 1, 2, 0, fx);
		// The round counts differ, 2 and 1. After one logicRound the STR buffer bit 11 is gone
		// while the poison bit 1 stays. HP goes to 90 at once, 80 after the first round, and is 70
		// with the poison bit clear after the third.
		Define.processBattlePower(b, me, null, null, 58, (short) 10, 11, 1, 0, fx);
		assertEquals(90, me.get(2));
		assertEquals(str + 10, me.get(36));

		b.logicRound();
		assertEquals(80, me.get(2));
		// The first record of the round is the tick: type 33, seat 25 in byte0 and the change -10
		// in int0.
		Control tick = (Control) b.resultControlList.elementAt(0);
		assertEquals(33, tick.type);
		assertEquals(25, tick.byte0);
		assertEquals(-10, tick.int0);
		assertEquals(str, me.get(36));
		assertFalse(me.isBattleStatus(Define.getBufferBitValue(11)));
		assertTrue(me.isBattleStatus(Define.getBufferBitValue(1)));

		b.logicRound();
		b.logicRound();
		assertEquals(70, me.get(2));
		assertFalse(me.isBattleStatus(Define.getBufferBitValue(1)));
	}

	@Test
	public void theDeadAreRevivedOrTheirHeldBackDeathMadeFinal() {
		Player fallen = fighter(0);
		Battle b = battle(5L, new int[] { 0, 25 }, new Player[] { fighter(100), fallen });
		Define.processBattlePower(b, fallen, null, null, 80, (short) 30, 0, 0, 0, new Vector());
		assertEquals("revived with the power's value", 30, fallen.get(2));

		// held back (29), with an unused revive (28) that a can-not-relive buffer (30) blocks
		Player held = fighter(0);
		held.setBattleStatus(Define.getBufferBitValue(28) | Define.getBufferBitValue(29) | Define.getBufferBitValue(30));
		// One logicRound settles the held-back death. Bit 30 blocks the unused revive, so the
		// player stays dead and no longer counts as delayed.
		battle(5L, new int[] { 0, 25 }, new Player[] { fighter(100), held }).logicRound();
		assertTrue(held.isDead());
		assertFalse("the death is final", held.isDeadDelay());
	}

	@Test
	public void petAttacksTheMostHatedEnemy() throws Exception {
		Player hated = fighter(100);
		// Raising key 63 by 50 sets this enemy apart from the other, and the test expects the pet
		// to attack it.
		hated.addValue(63, 50);
		Player pet = fighter(100);
		// Type 4 makes the player at seat 24 the pet; its seat is the byte0 of the attack record
		// checked below.
		pet.setType((byte) 4);
		Battle b = battle(3L, new int[] { 0, 2, 24 }, new Player[] { fighter(100), hated, pet });
		b.logicRound();

		Control atk = null;
		// Takes the first type 31 record of the round as the pet's attack. If there is none, atk
		// stays null and the test fails.
		for (int i = 0; atk == null && i < b.resultControlList.size(); i++) {
			Control c = (Control) b.resultControlList.elementAt(i);
			if (c.type == 31) {
				atk = c;
			}
		}
		assertEquals(24, atk.byte0);
		// read back as AnimationControl.executeSkill reads it
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(atk.datas));
		assertEquals(2, in.readByte()); // cursor
		assertEquals(0, in.readByte()); // no area, no last effect, no name
		in.readByte(); // anime position
		assertEquals(0, in.readByte()); // physical start
		int change = 0;
		// Only sub-records on seat 2 that carry the EFFECT_HIT bit count. Their summed int0 is the
		// HP change the target's final HP must match.
		for (int i = 0; i < atk.subControls.length; i++) {
			Control c = atk.subControls[i];
			if (c.byte0 == 2 && Battle.isEffectStatus(c.counter, Battle.EFFECT_HIT)) {
				change += c.int0;
			}
		}
		assertEquals(100 + change, hated.get(2));
	}

	@Test
	public void aiChoosesTargets() {
		Player self = fighter(40);
		Player deadFriend = fighter(0);
		Player[] fighters = { fighter(50), fighter(20), fighter(0), self, deadFriend };
		int[] seats = { 0, 2, 4, 25, 27 };
		Battle b = battle(11L, seats, fighters);
		// Among the living enemies, seat 2 has the lowest HP (20); seat 4 at 0 HP is passed over.
		assertEquals(2, MonsterAI.selectValueTarget(b, self, Define.AI_HP_MIN_ENEMY, true));
		// Self at seat 25 is the only living friend, so it is also the friend with the highest HP.
		assertEquals(25, MonsterAI.selectValueTarget(b, self, Define.AI_HP_MAX_FRIEND, false));
		assertEquals(25, MonsterAI.selectTarget(b, self, Define.AI_SELF));
		// Seat 27 is the only dead friend, so the random dead-friend pick has one choice.
		assertEquals(27, MonsterAI.selectTarget(b, self, Define.AI_RAND_FRIEND_DEAD));
		// Self is at 40 of 100: condition 1 with 50 holds, condition 2 with 50 does not.
		assertTrue(MonsterAI.isCondition(b, self, 1, 50));
		assertFalse(MonsterAI.isCondition(b, self, 2, 50));
		// random picks follow the battle's seed and skip the dead
		byte pick = MonsterAI.selectRandTarget(battle(11L, seats, fighters), self, true);
		assertTrue(pick == 0 || pick == 2);
		// A new battle with the same seed 11 must pick the same seat again.
		assertEquals(pick, MonsterAI.selectRandTarget(battle(11L, seats, fighters), self, true));
	}

	/**
	 * The HP maximum is 100, so the hp argument is also the percentage of the maximum.
	 */
	private static Player fighter(int hp) {
		Player p = new Player();
		p.hpMax = 100;
		p.hp = hp;
		return p;
	}

	/**
	 * Places each fighter in a MAX_POS array at its seat and stores that seat on the player, so
	 * the list and each position always agree. Seats that are not listed stay null.
	 */
	private static Battle battle(long seed, int[] seats, Player[] fighters) {
		Player[] list = new Player[Battle.MAX_POS];
		for (int i = 0; i < seats.length; i++) {
			list[seats[i]] = fighters[i];
			fighters[i].position = (byte) seats[i];
		}
		return Battle.createLocalBattle(seed, list, null);
	}
}
