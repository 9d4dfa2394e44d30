/*
 * Asks for the safe lock password in a blocking input form and has the server check it. Only an
 * accepted password clears isLock, so later calls return true without asking again.
 */
package com.hz.main;

import javax.microedition.lcdui.TextField;

import com.hz.net.Message;

/**
 * The account's safe lock: a second password asked before guarded actions, checked by the
 * server. Once accepted, the lock stays open for the session.
 */
public class SafeLock {

	/** True while the account's safe lock is set and closed. */
	public static boolean isLock;

	/** True when the lock is open, or the password the user enters is accepted. */
	public static boolean doSafeLockVerify() {
		if (!isLock) {
			return true;
		}
		Message form = GameForm.waitForGameForm(GameForm.createInputForm(0, "安全锁", "请输入安全锁密码", "", 16,
				TextField.PASSWORD));
		// A null form refuses the action and leaves isLock set.
		if (form == null) {
			return false;
		}
		if (!MsgHandler.waitForRequest(MsgHandler.createSafeLockVerify(form.getString()))) {
			return false;
		}
		isLock = false;
		return true;
	}
}
