/*
 * Holds one war building's state: the fixed slot, HP and maximum HP given at construction, plus
 * the level, powers and occupancy that are updated later.
 */
package com.hz.core;

/**
 * One building of the country war field at slot buildPos (CountryWar.SLOTPOS_*: 0..5 attacker,
 * 6..11 defender). CountryWar.fromMsg reads its HP, level and powers; each round block sets how
 * many armies and players hold it. HP 0 or less means destroyed.
 */
public class WarBuild {

	public byte buildPos;
	public short buildHP;
	public short buildHPMax;
	public byte buildLevel;
	/** armies and players in the building this round */
	public byte armyNum;
	public byte playerNum;
	public short power1;
	public short powerValue1;
	public short power2;
	public short powerValue2;

	public WarBuild(byte buildPos, short buildHP, short buildHPMax) {
		this.buildPos = buildPos;
		this.buildHP = buildHP;
		this.buildHPMax = buildHPMax;
	}

	/**
	 * "hp/max", or "已摧毁" once destroyed.
	 */
	public String getHPInfo() {
		// A destroyed building hides its numbers; otherwise 30 of 100 reads "30/100".
		if (isDestroy()) {
			return "已摧毁";
		}
		return buildHP + "/" + buildHPMax;
	}

	public boolean isDestroy() {
		return buildHP <= 0;
	}

	public void setArmyNum(byte armyNum, byte playerNum) {
		this.armyNum = armyNum;
		this.playerNum = playerNum;
	}

	public void clearArmyNum() {
		// Both counts are zeroed, which is the state of an empty building.
		armyNum = 0;
		playerNum = 0;
	}
}
