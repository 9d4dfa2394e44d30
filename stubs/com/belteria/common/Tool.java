package com.belteria.common;

import java.util.Vector;

/**
 * Stand-in for the phone's SMS sending (the Android side's Tool.doSendMsg), which can't be had
 * here: doSendMsg records the message and sends nothing.
 */
public class Tool {

	private static final Vector<String> sent = new Vector<>();

	/** instruction: the SMS the server asked for (PayInfo's SMS recharge) */
	public static void doSendMsg(String instruction) {
		sent.addElement(instruction);
	}

	/** the messages recorded so far, oldest first */
	public static Vector<String> getSentMessages() {
		return sent;
	}
}
