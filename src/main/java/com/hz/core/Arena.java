package com.hz.core;

import com.hz.common.Tool;
import com.hz.ui.UIHandler;

/**
 * The arena mode (GameCanvas.arena, stage 55). A battle fought from it leaves its outcome here as
 * status bits (BattleAniEngine.exit).
 */
public class Arena {

	private int status;

	/**
	 * One page of the players near the own arena rank (UI 205).
	 */
	public static Object[] doArenaNearActorList(UIHandler ui, Arena arena, int type, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("arena: the near players list");
	}

	public void setStatus(boolean on, int bit) {
		status = Tool.setBit(on, bit, status);
	}
}
