/*
 * Keeps a queue of typed works that other code adds to and doWork drains on the game thread,
 * running each in the order it was added. The sprite works scan the NPC list, the map's player
 * layer and the battle's players. They make a sprite only where FragmentData already holds its
 * data; anything still missing stays as it is and is tried again the next time such a work runs.
 */
package com.hz.main;

import java.util.Vector;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.map.PlayerLayer;
import com.hz.sprite.GameSprite;

/**
 * Work queued for the game thread, done by doWork once a frame: after server sprite data came
 * in (FragmentData), the sprites waiting for it are made.
 */
public class Worker {

	/** the NPCs marked by NPC.isNeedLoadFromServer (tab 65536) get their sprites from the cache */
	public static final int WORK_NPC_SPRITE = 4;

	/** the battle's order menu opens */
	public static final int WORK_BATTLE_MENU = 8;

	/** the map's and the battle's sprites waiting for server data are made */
	public static final int WORK_SPRITE = 16;

	/** queued work: Object[] {Integer type, data} */
	private static Vector works = new Vector();

	/** queues a work; one already waiting of the same type is not queued again */
	public static void addWork(int type, Object data) {
		// The check is by type only, so the data passed by a second addWork for a type already
		// waiting is dropped.
		for (int i = 0; i < works.size(); i++) {
			if (((Integer) ((Object[]) works.elementAt(i))[0]).intValue() == type) {
				return;
			}
		}
		works.addElement(new Object[] { new Integer(type), data });
	}

	/** does the queued works in order */
	public static void doWork() {
		while (!works.isEmpty()) {
			Object[] work = (Object[]) works.elementAt(0);
			// The entry is removed before it runs, so an addWork of the same type made from inside
			// the work is queued and done within this same loop.
			works.removeElementAt(0);
			switch (((Integer) work[0]).intValue()) {
			case WORK_NPC_SPRITE:
				doNpcSprite();
				break;
			case WORK_BATTLE_MENU:
				// The battle view or its panel may be gone by the time the work runs, and then the
				// menu is skipped.
				if (GameCanvas.battleAni != null && GameCanvas.battleAni.battlePanel != null) {
					GameCanvas.battleAni.battlePanel.gotoBattleMenu();
				}
				break;
			case WORK_SPRITE:
				doMapSprite();
				doBattleSprite();
				break;
			}
		}
	}

	private static void doNpcSprite() {
		NPC[] npcList = GameWorld.getNPCList();
		for (int i = 0; npcList != null && i < npcList.length; i++) {
			NPC npc = npcList[i];
			// The 65536 flag is cleared only when a sprite was created, so an NPC whose sprite
			// failed is tried again by a later work.
			if (npc != null && npc.isTabStatus(65536) && FragmentData.getSprByID(npc.getIcon1()) != null) {
				GameSprite sprite = GameSprite.createWorkerSprite(npc.getIcon1(), false);
				if (sprite != null) {
					npc.setTabStatus(false, 65536);
					npc.setPlayerSprite(sprite);
					sprite.setSpriteVisible(npc.isVisible());
					npc.setAnimationByDir(false);
				}
			}
		}
	}

	private static void doMapSprite() {
		PlayerLayer layer = GameWorld.gameMap == null ? null : GameWorld.gameMap.getPlayerLayer();
		if (layer == null || layer.mapSpriteIDList == null || layer.mapSprites == null) {
			return;
		}
		for (int i = 0; i < layer.mapSpriteIDList.length && i < layer.mapSprites.length; i++) {
			short id = layer.mapSpriteIDList[i];
			if (layer.mapSprites[i] == null && FragmentData.isServerSpr(id) && FragmentData.getSprByID(id) != null) {
				layer.mapSprites[i] = GameSprite.createWorkerSprite(id, false);
				// The ID is set to -1 after the attempt, whether or not a sprite came back.
				layer.mapSpriteIDList[i] = -1;
			}
		}
	}

	/** the battle's monsters still drawn as the loading sprite (1232) get their own */
	private static void doBattleSprite() {
		Battle battle = GameCanvas.battle;
		if (battle == null || battle.playerList == null) {
			return;
		}
		for (int i = 0; i < battle.playerList.length; i++) {
			Player p = battle.playerList[i];
			// Only type 2 players are replaced, and only when their icon data has arrived and they
			// have no sprite or still have the loading one.
			if (p != null && p.getType() == 2 && FragmentData.isServerSpr(p.getIcon1())
					&& FragmentData.getSprByID(p.getIcon1()) != null
					&& (p.battleSprite == null || p.battleSprite.getNameID() == FragmentData.BATTLE_DEFAULT_MONSTER_ID)) {
				GameSprite sprite = GameSprite.createWorkerSprite(p.getIcon1(), true);
				if (sprite != null) {
					// the loading sprite's place and flags go over; a one-image sprite stays one
					boolean simple = sprite.isSimpleSprite();
					sprite.updateBattleSpriteStatus(p.battleSprite);
					sprite.setSimpleSprite(simple);
					p.battleSprite = sprite;
				}
			}
		}
	}
}
