/*
 * Fetches pages of achievement rows for three lists through MsgHandler.requestListPage and returns
 * whatever that request yields. Each call passes the list's message id, a list argument, the first
 * row and the row count. Only the other player's list reads the Achieve, for its actorId; the
 * recharge list sends 0.
 */
package com.hz.core;

import com.hz.main.MsgHandler;

/**
 * Achievements (UI types 92 own list, 206 another player's, 115 recharge achievements), paged from
 * the server. The screen's Achieve holds whose list it is (actorId); a row (an InfoData) is an
 * achievement's name, text and 1 when done.
 */
public class Achieve {
	public int actorId;

	public static Object[] doAchieveListMsg(Achieve achieve, int type, int pageStart, int pageNum) {
		return MsgHandler.requestListPage(MsgHandler.MSG_ACHIEVE_LIST, type, pageStart, pageNum);
	}

	public static Object[] doSeeAchieveListMsg(Achieve achieve, int pageStart, int pageNum) {
		return MsgHandler.requestListPage(MsgHandler.MSG_SEE_ACHIEVE_LIST, achieve.actorId, pageStart, pageNum);
	}

	public static Object[] doPayAchieveList(Achieve achieve, int pageStart, int pageNum) {
		return MsgHandler.requestListPage(MsgHandler.MSG_PAY_ACHIEVE_LIST, 0, pageStart, pageNum);
	}
}
