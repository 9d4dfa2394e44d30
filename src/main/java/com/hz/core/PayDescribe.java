/*
 * Fetches the recharge descriptions as one list page and joins each row into a "title：text" line.
 * The text is then shown in a message window whose two buttons lead to the recharge channels or
 * close it.
 */
package com.hz.core;

import java.util.Vector;

import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.ui.UIAction;
import com.hz.ui.UIDefine;
import com.hz.ui.UIHandler;

/**
 * The recharge descriptions (Vitality's "recharge" condition opens their list).
 */
public class PayDescribe {
	/**
	 * The server's descriptions (MsgHandler.MSG_PAY_DESCRIBE, the rows of requestListPage: a title
	 * and its text each) in a window over parent, with a button to the recharge channels.
	 */
	public static void doPayDesList(UIHandler parent) {
		Object[] page = MsgHandler.requestListPage(MsgHandler.MSG_PAY_DESCRIBE, 0, 127, 1);
		// No page means the request failed, and nothing is shown.
		if (page == null) {
			return;
		}
		Vector rows = (Vector) page[0];
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < rows.size(); i++) {
			InfoData row = (InfoData) rows.elementAt(i);
			text.append(row.menu).append("：").append(row.content).append("\n");
		}
		// The event list runs parallel to the button labels: the first button fires the recharge
		// event and the second carries -1.
		Vector events = new Vector();
		events.addElement(new Integer(UIDefine.EVENT_PAY_DESCRIBE_RECHARGE));
		events.addElement(new Integer(-1));
		UIHandler.createAreaMessageWin(text.toString(), new String[] { "充值", GameText.getText(4) }, events,
				UIAction.getUIActionInstance(), (byte) 0, parent);
	}
}
