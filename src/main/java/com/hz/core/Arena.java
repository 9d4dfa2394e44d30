package com.hz.core;

import java.util.Vector;

import com.hz.actor.ListPlayer;
import com.hz.common.Tool;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/**
 * The arena mode (GameCanvas.arena while an arena battle runs, stage 55 after it). A battle fought
 * from it leaves its outcome here as status bits (BattleAniEngine.exit: 1 lost, 2 watched, 4 won).
 */
public class Arena {

	private int status;

	/** the list type the near players screen asks for (UIObject.intValue1) */
	public int type;

	/**
	 * One page of the players near the own arena rank (UI 205): short total, byte n, n x (int id,
	 * String name, byte level, byte job).
	 */
	public static Object[] doArenaNearActorList(UIHandler ui, Arena arena, int type, int pageStart, int pageNum) {
		Object[] result = null;
		Message msg = MsgHandler.createArenaNearList(type, pageStart, pageNum);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				short total = msg.getShort();
				byte size = msg.getByte();
				Vector rows = new Vector();
				for (int i = 0; i < size; i++) {
					ListPlayer player = new ListPlayer();
					player.setId(msg.getInt());
					player.setName(msg.getString());
					player.setLevel(msg.getByte());
					player.setJob(msg.getByte());
					rows.addElement(player);
				}
				result = new Object[] { rows, new Integer(total) };
			}
		}
		return result;
	}

	/**
	 * Challenges the player of the list: a refusal shows; once accepted the list closes and the
	 * arena waits for the battle the server starts.
	 */
	public static void doArenaChallenge(UIHandler ui, Arena arena, ListPlayer player) {
		if (player == null) {
			return;
		}
		Message msg = MsgHandler.createArenaChallenge(player.getId());
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				if (msg.getByte() < 0) {
					UIHandler.alertMessage(msg.getString());
				} else {
					ui.close();
					GameCanvas.arena = arena;
				}
			}
		}
	}

	/**
	 * Stage 55, after an arena battle: its outcome shows, the arena mode ends, the list opens again
	 * and the world comes back.
	 */
	public void logic(int key) {
		if (Tool.isBit(1, status)) {
			UIHandler.alertMessage("竞技失败，再接再厉！");
		} else if (Tool.isBit(4, status)) {
			UIHandler.alertMessage("竞技胜利！");
		}
		status = 0;
		GameCanvas.arena = null;
		UIHandler.createPageListUI(205, 0, this, type, 0);
		GameWorld.changeStage(13);
	}

	public void setStatus(boolean on, int bit) {
		status = Tool.setBit(on, bit, status);
	}
}
