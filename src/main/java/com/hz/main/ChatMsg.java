/*
 * Keeps a shared, bounded log of received chat lines and filters it per channel for display: add
 * appends, trims and asks the chat UI to refresh, and getLines joins the matching lines.
 */
package com.hz.main;

import java.util.Vector;

import com.hz.core.Define;
import com.hz.ui.UIHandler;

/**
 * A chat message: the data a chat screen keeps in its UIObject (UIObject.getChatMsg). The chat
 * lines the game received are kept for the chat room (UIHandler.createChatMsgUI), the last
 * MAX_LINES of them.
 */
public class ChatMsg {

	static final int MAX_LINES = 10;

	/** the lines received, oldest first */
	static Vector received = new Vector();

	/** the channel (Define.CHAT_TYPE_*, -1 the default one) */
	public int channel;

	public String text;

	/** a line received: one the server sent (MsgHandler.MSG_CHAT) or system chat (WorldMessage.addSystemChat) */
	public static void add(int channel, String text) {
		ChatMsg line = new ChatMsg();
		line.channel = channel;
		line.text = text;
		received.addElement(line);
		// With MAX_LINES 10, the 11th line drops the oldest, so the log never holds more than 10
		// lines across all channels together.
		if (received.size() > MAX_LINES) {
			received.removeElementAt(0);
		}
		UIHandler.updateChatMsgUI();
	}

	/** the lines of the channel's room, newest last: the channel's own and the system chat */
	public static String getLines(int channel) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < received.size(); i++) {
			ChatMsg line = (ChatMsg) received.elementAt(i);
			if (line.channel == channel || line.channel == Define.CHAT_TYPE_SYSTEM) {
				// Lines are joined by newlines with none before the first; no matching line gives
				// an empty string.
				sb.append(sb.length() > 0 ? "\n" : "").append(line.text);
			}
		}
		return sb.toString();
	}
}
