/*
 * Loads pages of a player's photos or of one photo's comments, and deletes a photo. Both page
 * requests go through readPage, which waits for the reply and reads a total and a count. It then
 * builds either Photo models (id, title, comment count) or comment strings, and returns the pair
 * that list pages take. Deleting asks for confirmation, sends the request to the server, then
 * updates the open album page and screens.
 */
package com.hz.core;

import java.util.Vector;

import com.hz.actor.Model;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

/**
 * A photo of a player's album (UI types 83 comments, 84 albums): a model whose id tells photos
 * apart and whose name is the photo's title. Album page reply: short total, byte n, n x (int id,
 * String title, short comments); comment page reply: short total, byte n, n x (String name, String
 * text).
 */
public class Photo extends Model {
	public short commentNum;

	public Photo() {
		super((byte) 0);
	}

	/** a page of the player's photos (type: the album, 0 all) */
	public static Object[] doGetAlbumsList(int playerId, String name, int pageSize, int pageNum, byte type) {
		// The page size and page number are narrowed to byte and short, the types the message
		// builder takes.
		return readPage(MsgHandler.createPhotoAlbumsMsg(playerId, type, (byte) pageSize, (short) pageNum), true);
	}

	/** a page of the photo's comments, each "name: text" */
	public static Object[] doPhotoCommentListMsg(Model owner, int pageSize, int pageNum) {
		return readPage(MsgHandler.createPhotoCommentsMsg(owner.getId(), (byte) pageSize, (short) pageNum), false);
	}

	/** sends the page request and reads its reply: { the photos or the comments, the total }; null on failure */
	private static Object[] readPage(Message msg, boolean photos) {
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return null;
		}
		short total = msg.getShort();
		byte n = msg.getByte();
		Vector list = new Vector();
		// A negative count reads no rows.
		for (int i = 0; i < n; i++) {
			if (photos) {
				Photo photo = new Photo();
				photo.setId(msg.getInt());
				photo.setName(msg.getString());
				photo.commentNum = msg.getShort();
				list.addElement(photo);
			} else {
				// Java evaluates the two reads left to right, so the writer's name comes first and
				// the text second.
				list.addElement(msg.getString() + "：" + msg.getString());
			}
		}
		return new Object[] { list, new Integer(total) };
	}

	/**
	 * Deletes the photo of the comment screen (its UIObject's model) from the server, then from
	 * the album page it was opened from (the UIObject's object), and closes the screen.
	 */
	public static void doDeletePhoto(UIHandler commentUI) {
		UIObject o = commentUI.getUIObject();
		Photo photo = (Photo) o.getModel();
		if (UIHandler.waitForTwiceSureUI(photo.getName(), "确定删除这张照片吗？") == UIHandler.EVENT_OK
				&& MsgHandler.waitForRequest(MsgHandler.createPhotoDeleteMsg(photo.getId()))) {
			// The local page and screens change only when both the confirmation and the server
			// request succeed.
			o.removePhoto(photo);
			commentUI.close();
			UIHandler.notifyUIAction(84, 111);
		}
	}
}
