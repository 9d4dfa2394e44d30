package com.hz.core;

import com.hz.main.MsgHandler;

/**
 * The comments on a featured player build (UI type 126), paged from the server for the build's
 * player (pid): a row (an InfoData) is who wrote it, the text and 1 when a GM did.
 */
public class PlayerRaidersComment {
	public int pid;

	public static Object[] doPlayerRaidersCommentGetData(PlayerRaidersComment comment, int pageStart, int pageNum) {
		return MsgHandler.requestListPage(MsgHandler.MSG_RAIDERS_COMMENT, comment.pid, pageStart, pageNum);
	}
}
