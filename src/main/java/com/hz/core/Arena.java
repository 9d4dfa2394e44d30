/*
 * Runs the arena flow. The near-rank list pages rows through Country.doRowList, and an accepted
 * challenge sets GameCanvas.arena so the arena waits for the server's battle. The battle reports
 * through setStatus, and logic on stage 55 shows the result, clears status and the mode, and
 * reloads the world. status must be cleared there, or one battle's result would show after the
 * next.
 */
package com.hz.core;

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
	 * One page of the players near the own arena rank (UI 205), rows as Country.doRowList reads
	 * them: the player's id, name and the rest of the row (level, job, rank).
	 */
	public static Object[] doArenaNearActorList(UIHandler ui, Arena arena, int type, int pageStart, int pageNum) {
		return Country.doRowList(MsgHandler.createArenaNearList(type, pageStart, pageNum));
	}

	/**
	 * Challenges the player of the list: a refusal shows; once accepted the list closes and the
	 * arena waits for the battle the server starts.
	 */
	public static void doArenaChallenge(UIHandler ui, Arena arena, Country player) {
		if (player == null) {
			return;
		}
		Message msg = MsgHandler.createArenaChallenge(player.id);
		// With no answer nothing changes and the list stays open.
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				// A negative first byte is a refusal, and its text follows.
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
	 * Stage 55, after an arena battle: the list opens again with its outcome shown over it, the
	 * arena mode ends and the world comes back.
	 */
	public void logic(int key) {
		// The list opens before the alert so the outcome message appears over it.
		UIHandler.createPageListUI(205, 0, this, type, 0);
		// Bit 2 (watched) shows no message.
		if (Tool.isBit(1, status)) {
			UIHandler.alertMessage("竞技失败，再接再厉！");
		} else if (Tool.isBit(4, status)) {
			UIHandler.alertMessage("竞技胜利！");
		}
		status = 0;
		GameCanvas.arena = null;
		GameWorld.changeStage(GameCanvas.STAGE_RELOAD_WORLD);
	}

	public void setStatus(boolean on, int bit) {
		status = Tool.setBit(on, bit, status);
	}
}
