package com.hz.core;

/**
 * The comments on a featured player build (UI type 126), paged from the server.
 */
public class PlayerRaidersComment {
	public static Object[] doPlayerRaidersCommentGetData(PlayerRaidersComment comment, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("player guide comments");
	}
}
