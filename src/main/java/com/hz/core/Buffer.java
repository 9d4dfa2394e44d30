/*
 * Tracks one timed effect on a fighter. doRound reapplies HP (power 2) or MP (power 3) effects at
 * each round start, and countDown ticks at each round end. destroy reverts the recorded realAdd
 * once countDown reports the buffer has run out.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.battle.Battle;

import java.util.Vector;

/**
 * A timed battle effect on a fighter, recorded by Define.processBattlePower: the attribute change
 * it made, its status (Define.BUFFER_*) and the rounds it still lasts after the current one.
 */
public class Buffer {
	private Battle battle;
	private short powerId;
	private int value;
	private byte status;
	private byte round;
	private short animeId;
	private int realAdd;

	/**
	 * powerId: the attribute changed; value: the change asked; realAdd: the change really made
	 * (Player.readAddValue), undone when the buffer ends.
	 */
	public Buffer(Battle battle, short powerId, int value, byte status, byte round, short animeId, int realAdd) {
		this.battle = battle;
		this.powerId = powerId;
		this.value = value;
		this.status = status;
		this.round = round;
		this.animeId = animeId;
		this.realAdd = realAdd;
	}

	public byte getStatus() {
		return status;
	}

	/**
	 * Round start: an HP or MP buffer (poison, burn, regeneration) changes HP or MP by its value
	 * again and queues the effect Control in controls. Other buffers change nothing per round.
	 */
	public void doRound(Player player, Vector controls) {
		if (player == null || (powerId != 2 && powerId != 3)) {
			return;
		}
		// Only after an HP change that processBattleHpMpPower reports as made does the battle's
		// checkDie1Hp run on the fighter.
		if (Define.processBattleHpMpPower(player, powerId, value, animeId, controls) && powerId == 2 && battle != null) {
			battle.checkDie1Hp(player, controls);
		}
	}

	/** Round end: one round less; true once the buffer has run out. */
	public boolean countDown() {
		// Example: round 2 counts to 1 and 0 (false), then -1 (true), so the buffer ends at the
		// third round end.
		round--;
		return round < 0;
	}

	/**
	 * Undoes the attribute change. HP and MP changes stay, and power 79 (attribute 90) changed
	 * nothing. The caller drops the buffer and, if no other buffer holds it, the status bit.
	 */
	public void destroy(Player player) {
		if (player == null || powerId == 2 || powerId == 3 || powerId == 90) {
			return;
		}
		// Subtracts realAdd rather than value, so it reverts exactly what was applied even when
		// that differed from the change asked.
		player.addValue(powerId, -realAdd);
	}
}
