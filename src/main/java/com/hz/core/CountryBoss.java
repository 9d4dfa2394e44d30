/*
 * Holds the outcome bits a country boss battle sets through setStatus, each call switching one bit
 * on or off.
 */
package com.hz.core;

import com.hz.common.Tool;

/**
 * The country boss mode (GameCanvas.countryBoss, stage 62). A battle fought from it leaves
 * its outcome here as status bits (BattleAniEngine.exit).
 */
public class CountryBoss {

	private int status;

	public void setStatus(boolean on, int bit) {
		status = Tool.setBit(on, bit, status);
	}
}
