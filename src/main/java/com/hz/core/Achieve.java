package com.hz.core;

/**
 * Achievements (UI types 92 own list, 206 another player's, 115 recharge achievements), paged from
 * the server.
 */
public class Achieve {
	public static Object[] doAchieveListMsg(Achieve achieve, int type, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("achievement list");
	}

	public static Object[] doSeeAchieveListMsg(Achieve achieve, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("another player's achievements");
	}

	public static Object[] doPayAchieveList(Achieve achieve, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("recharge achievements");
	}
}
