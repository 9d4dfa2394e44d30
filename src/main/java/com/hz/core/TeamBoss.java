/*
 * Stores the team boss battle outcome as bits of one int, set or cleared one bit at a time.
 */
package com.hz.core;

import com.hz.common.Tool;

/**
 * The team boss mode (GameCanvas.teamBoss, stage 53). A battle fought from it leaves
 * its outcome here as status bits (BattleAniEngine.exit).
 */
public class TeamBoss {

	private int status;

	public void setStatus(boolean on, int bit) {
		status = Tool.setBit(on, bit, status);
	}
}
