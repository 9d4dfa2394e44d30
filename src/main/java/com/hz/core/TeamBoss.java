package com.hz.core;

import com.hz.common.Tool;

/**
 * The team boss mode (GameCanvas.teamBoss, stage 53). A battle fought from it leaves
 * its outcome here as status bits (BattleAniEngine.exit).
 */
public class TeamBoss {

	public static final int STATUS_BATTLE_END = 4;
	public static final int STATUS_BATTLE_LOST = 8;

	private int status;

	public void setStatus(boolean on, int bit) {
		status = Tool.setBit(on, bit, status);
	}

	public boolean isStatus(int bit) {
		return Tool.isBit(bit, status);
	}
}
