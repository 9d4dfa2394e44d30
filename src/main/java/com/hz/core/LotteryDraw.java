/*
 * Fetches one page of the player's lottery records through MsgHandler.requestListPage, passing
 * pageStart and pageNum and returning its result unchanged.
 */
package com.hz.core;

import com.hz.main.MsgHandler;
import com.hz.ui.UIHandler;

/**
 * A player's lottery records (UI type 209), paged from the server: a row (an InfoData) is when and
 * what was won.
 */
public class LotteryDraw {
	public static Object[] doActorLotteryDrawList(UIHandler ui, LotteryDraw lotteryDraw, int pageStart, int pageNum) {
		return MsgHandler.requestListPage(MsgHandler.MSG_LOTTERY_RECORDS, 0, pageStart, pageNum);
	}
}
