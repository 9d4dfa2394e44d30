package com.belteria.common;

/**
 * Stand-in for the phone's SMS sending (the Android side's Tool.doSendMsg), which can't be had
 * here: doSendMsg records the message (a line on stderr) and sends nothing.
 */
public class Tool {

	/** instruction: the SMS the server asked for (PayInfo's SMS recharge) */
	public static void doSendMsg(String instruction) {
		System.err.println("Tool.doSendMsg: not sent: " + instruction);
	}
}
