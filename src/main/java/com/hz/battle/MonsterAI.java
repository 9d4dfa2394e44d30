/*
 * Turns a monster's or pet's AI settings into a seat number. selectTarget maps the AI target type
 * to a scan of Battle's seats, filtered by side through isSide and by Battle.isValidBattlePlayer,
 * and pick draws one of the matches. isCondition decides whether an AI entry applies at all.
 * Callers get -1 when no seat matches and must handle it.
 */
package com.hz.battle;

import com.hz.actor.Player;

/**
 * Target choice of monsters and pets. Every roll goes through the battle's seeded random, so a
 * battle replays the same for the same seed and plans. A seat of -1 means no one fits.
 */
public class MonsterAI {

	/** A random fighter still in the battle, either side, other than player (chaos). */
	public static byte selectRandActivePlayer(Battle battle, Player player) {
		// MAX_POS entries always suffice, since each seat is added at most once; only the first
		// count entries are read.
		byte[] seats = new byte[Battle.MAX_POS];
		int count = 0;
		for (int pos = 0; pos < Battle.MAX_POS; pos++) {
			Player p = battle.getPlayerByPos(pos);
			if (p != player && battle.isValidBattlePlayer(p)) {
				seats[count++] = (byte) pos;
			}
		}
		return pick(battle, seats, count);
	}

	/** A random fighter still in the battle on player's enemy side, or on its own side. */
	public static byte selectRandTarget(Battle battle, Player player, boolean isEnemy) {
		byte[] seats = new byte[Battle.MAX_POS];
		int count = 0;
		for (int pos = 0; pos < Battle.MAX_POS; pos++) {
			Player p = battle.getPlayerByPos(pos);
			if (isSide(player, pos, isEnemy) && battle.isValidBattlePlayer(p)) {
				seats[count++] = (byte) pos;
			}
		}
		return pick(battle, seats, count);
	}

	/**
	 * The fighter of that side with the least or most hate (attribute 63, the damage it dealt), HP
	 * or speed, as valueType (Define.AI_HATE_MIN .. AI_SPEED_MAX_FRIEND: odd = least) says; the
	 * lowest seat wins a tie. Other types pick at random.
	 */
	public static byte selectValueTarget(Battle battle, Player player, int valueType, boolean isEnemy) {
		int attr;
		// Types 1/2 read attribute 63, 3/4 and 7/8 attribute 2, and 5/6 and 9/10 attribute 31. The
		// low bit then picks least or most, so type 3 seeks the smallest attribute-2 value and
		// type 4 the largest.
		if (valueType == 1 || valueType == 2) {
			attr = 63;
		} else if (valueType == 3 || valueType == 4 || valueType == 7 || valueType == 8) {
			attr = 2;
		} else if (valueType == 5 || valueType == 6 || valueType == 9 || valueType == 10) {
			attr = 31;
		} else {
			return selectRandTarget(battle, player, isEnemy);
		}
		boolean isLeast = (valueType & 1) == 1;
		byte result = -1;
		int best = 0;
		for (int pos = 0; pos < Battle.MAX_POS; pos++) {
			Player p = battle.getPlayerByPos(pos);
			if (!isSide(player, pos, isEnemy) || !battle.isValidBattlePlayer(p)) {
				continue;
			}
			int value = p.get(attr);
			// The first fitting fighter sets the baseline whatever its value, so best needs no
			// sentinel.
			if (result < 0 || (isLeast ? value < best : value > best)) {
				result = (byte) pos;
				best = value;
			}
		}
		return result;
	}

	/**
	 * The seat a monster's AI target type names (Define.AI_*, texts in Define.monsterAIText):
	 * 1-10 by value, 11/12 a random enemy/friend, 13 itself, 14 a random dead friend, 15 a random
	 * fighter other than itself; any other type a random enemy.
	 */
	public static byte selectTarget(Battle battle, Player player, int aiType) {
		switch (aiType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			return selectValueTarget(battle, player, aiType, true);
		case 7:
		case 8:
		case 9:
		case 10:
			return selectValueTarget(battle, player, aiType, false);
		case 12:
			return selectRandTarget(battle, player, false);
		case 13:
			// Returns its own seat without checking that it is still a valid fighter.
			return player.position;
		case 14: {
			byte[] seats = new byte[Battle.MAX_POS];
			int count = 0;
			for (int pos = 0; pos < Battle.MAX_POS; pos++) {
				Player p = battle.getPlayerByPos(pos);
				// Only friends that are dead and not in battle status 1 qualify.
				if (isSide(player, pos, false) && p != null && p.isDeadNoWithDelay() && !p.isBattleStatus(1)) {
					seats[count++] = (byte) pos;
				}
			}
			return pick(battle, seats, count);
		}
		case 15:
			return selectRandActivePlayer(battle, player);
		default:
			return selectRandTarget(battle, player, true);
		}
	}

	/**
	 * Whether a monster's AI condition holds (Define.monsterAIConditionText): 0 always, 1 HP below
	 * value percent of its maximum, 2 HP above it, 3 a value percent roll, 4 more than value rounds
	 * fought, 5 more than value enemies still fighting, 6 more than value of its own side.
	 */
	public static boolean isCondition(Battle battle, Player player, int condition, int value) {
		switch (condition) {
		case 0:
			return true;
		case 1:
			// Cross-multiplied so no integer division loses the fraction: with 30 of 100 HP and
			// value 50, 3000 < 5000 holds.
			return player.get(2) * 100 < player.get(29) * value;
		case 2:
			return player.get(2) * 100 > player.get(29) * value;
		case 3:
			return battle.randInt(100) < value;
		case 4:
			return battle.round > value;
		case 5:
		case 6: {
			boolean isEnemy = condition == 5;
			int count = 0;
			for (int pos = 0; pos < Battle.MAX_POS; pos++) {
				// For condition 6 the count includes player itself while it is still fighting.
				if (isSide(player, pos, isEnemy) && battle.isValidBattlePlayer(battle.getPlayerByPos(pos))) {
					count++;
				}
			}
			return count > value;
		}
		default:
			return false;
		}
	}

	private static boolean isSide(Player player, int pos, boolean isEnemy) {
		// An enemy search keeps seats on the other side; a friend search keeps seats on player's
		// side, player's own seat included.
		return Battle.isSameSide(player.position, pos) != isEnemy;
	}

	private static byte pick(Battle battle, byte[] seats, int count) {
		if (count <= 0) {
			return -1;
		}
		// Indexes only the filled part of seats; a count of 0 returns -1 without rolling, so the
		// seeded sequence is not advanced.
		return seats[battle.randInt(count)];
	}
}
