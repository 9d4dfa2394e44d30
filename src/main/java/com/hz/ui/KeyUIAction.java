/*
 * Opens a choice menu over the escort screen whose entries carry event ids. The same new listener
 * hears the choice, closes the menu and passes any event other than -1 to
 * NewEscort.doEventNewEscort with the escort saved when the menu was made.
 */
package com.hz.ui;

import java.util.Vector;

import com.hz.core.NewEscort;
import com.hz.gui.GWidget;
import com.hz.main.GameWorld;

/**
 * Menus opened by a soft key on a stage's own screen; the chosen entry goes back to that stage.
 */
public class KeyUIAction implements UIListener {

	/**
	 * Each menu gets its own listener, so this escort belongs to one menu only.
	 */
	private NewEscort newEscort;

	/** The escort's menu: see the team (9005), leave the task (9003), or back. */
	public static void gotoEscortMenu(NewEscort newEscort) {
		KeyUIAction action = new KeyUIAction();
		action.newEscort = newEscort;
		Vector events = new Vector();
		// Events line up with the labels index by index, so "返回" carries -1 and is only closed.
		events.addElement(new Integer(-1));
		events.addElement(new Integer(9005));
		events.addElement(new Integer(9003));
		UIHandler.createChoiceMenu(new String[] { "返回", "查看队伍", "退出任务" }, events, -1, action, (short) 0,
				GameWorld.getEscortUI());
	}

	public void processLayerAction(UIHandler uiHandler, int actionType) {
		GWidget w = uiHandler.getActionGWidget();
		// Only a fired widget (action type 0) counts; focus moves and other actions are ignored.
		if (actionType != 0 || w == null) {
			return;
		}
		// The menu closes before the escort handler runs, so anything that handler opens is not
		// under it.
		uiHandler.close();
		if (w.getEventType() != -1) {
			NewEscort.doEventNewEscort(w.getEventType(), newEscort, null);
		}
	}

	public void processLayerClose(UIHandler uiHandler) {
		uiHandler.close();
	}
}
