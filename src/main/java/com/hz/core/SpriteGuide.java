/*
 * Checks that the target NPC is on the current map and finds it in the map's NPC list. It then
 * passes the NPC's grid position to Mission.guideTo, or alerts the player when either step fails.
 */
package com.hz.core;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.main.GameWorld;
import com.hz.ui.UIHandler;

/**
 * Leads the player to an NPC (Vitality's path-finding conditions).
 */
public class SpriteGuide {
	/** on the NPC's map: marks it on the mini-map and lays arrows to it */
	public static void doSpriteGuideAutoMove(short mapId, short npcId, Player player) {
		if (player == null) {
			return;
		}
		if (mapId != GameWorld.getCurMapID()) {
			UIHandler.alertMessage("目标不在当前地图，请先前往目标所在地图。");
			return;
		}
		NPC[] npcs = GameWorld.getNPCList();
		// The first NPC with a matching id wins, and null slots are skipped.
		for (int i = 0; npcs != null && i < npcs.length; i++) {
			if (npcs[i] != null && npcs[i].getId() == npcId) {
				Mission.guideTo(player, mapId, npcs[i].getGx(), npcs[i].getGy(), null);
				return;
			}
		}
		UIHandler.alertMessage("当前地图上找不到目标。");
	}
}
