package com.hz.core;

import com.hz.actor.Model;

/**
 * A photo of a player's album (UI types 83 comments, 84 albums); id tells photos apart.
 */
public class Photo {
	public int id;

	public static Object[] doGetAlbumsList(int playerId, String name, int pageStart, int pageNum, byte type) {
		throw new UnsupportedOperationException("photo albums");
	}

	public static Object[] doPhotoCommentListMsg(Model owner, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("photo comments");
	}
}
