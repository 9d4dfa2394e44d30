/*
 * Parses a country-war army from a message and formats it for the army list, looking up the
 * building name from its slot. The leader model carries both the army id and the name that is
 * shown.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.common.Tool;
import com.hz.net.Message;

/**
 * An army of the country war, known by its leader: its id is the leader's id, the id the army
 * requests send. Block (fromBytes): byte armyPlayerNum, byte buildPos, int leader id, String
 * leader name (the order of the war battle list's entries).
 */
public class WarArmy {

	public byte armyPlayerNum;
	/** building slot, CountryWar.ARMY_LIST_READY (-1) in reserve */
	public int buildPos;
	public Model leader;
	private int status;

	public WarArmy() {
	}

	public static WarArmy fromBytes(Message msg) {
		WarArmy army = new WarArmy();
		army.armyPlayerNum = msg.getByte();
		// The slot is read as a signed byte, so the reserve value -1 arrives intact.
		army.buildPos = msg.getByte();
		int leaderID = msg.getInt();
		String leaderName = msg.getString();
		army.leader = new Model(leaderID, leaderName);
		return army;
	}

	/**
	 * The leader's id, -1 without a leader.
	 */
	public int getArmyID() {
		return leader != null ? leader.getId() : -1;
	}

	public String getLeaderName() {
		return leader != null ? leader.getName() : "";
	}

	/** The army as the army list shows it: leader, players, where it stands. */
	public String toString() {
		// A negative slot prints 预备军 and any other slot goes to CountryWar.getBuildName; a reserve
		// army of five reads "name  5人  预备军".
		return getLeaderName() + "  " + armyPlayerNum + "人  "
				+ (buildPos < 0 ? "预备军" : CountryWar.getBuildName(buildPos, false));
	}

	public void setStatus(int bit, boolean on) {
		status = Tool.setBit(on, bit, status);
	}
}
