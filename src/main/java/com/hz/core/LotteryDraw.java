package com.hz.core;

import com.hz.ui.UIHandler;

/**
 * A player's lottery records (UI type 209), paged from the server.
 */
public class LotteryDraw {
	public static Object[] doActorLotteryDrawList(UIHandler ui, LotteryDraw lotteryDraw, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("lottery records");
	}
}
