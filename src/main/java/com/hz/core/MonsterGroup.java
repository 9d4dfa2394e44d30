/*
 * Holds one monster group as read from the server: its id, a type index, and two parallel arrays
 * that pair each seat with the monster placed there.
 */
package com.hz.core;

/**
 * A group of monsters a local battle is fought against (MsgHandler.processDataMonsterGroupMsg
 * fills it); its id goes back to the server with the battle's result (message 12502).
 */
public class MonsterGroup {
	public int groupId;
	/** Define.monsterGroupTypeText index. */
	public byte type;
	/** Seat seats[i] holds the monster of id monsterIds[i]. */
	public byte[] seats;
	public int[] monsterIds;
}
