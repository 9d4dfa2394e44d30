/*
 * Each frame it advances the map's own sprite animations and gathers them, with the visible NPCs,
 * the other players and the local player, into one list kept sorted by foot y. It then sets every
 * sprite's position and draws those near the view in that order, so actors lower on screen cover
 * those above. NPCs close to the player also get their welcome text updated. mapSprites is filled
 * from outside after fromBytes, and slots still null are skipped.
 */
package com.hz.map;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.common.Tool;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;

/**
 * The layer the actors walk on: the map's own sprites and, each frame, the NPCs, the other
 * players and the player, drawn from the top of the screen down. Bytes: u8 n; n x { s16 sprite
 * id; s16 x; s16 y } (map pixels of the sprite's foot point). The sprites are made by
 * FragmentData.doMapSpriteRequest (local ones from the packs, server ones once their data came).
 */
public class PlayerLayer extends MapLayer {

	/**
	 * mapSpriteIDList[i] names the sprite that goes into mapSprites[i]; both match xs and ys by
	 * index, and a mapSprites slot stays null until its sprite is made.
	 */
	public short[] mapSpriteIDList;
	public GameSprite[] mapSprites;
	private short[] xs;
	private short[] ys;

	public PlayerLayer(GameMap map) {
		super(map);
	}

	public void fromBytes(DataInputStream dis) throws IOException {
		int n = Tool.byte2short(dis.readByte());
		mapSpriteIDList = new short[n];
		mapSprites = new GameSprite[n];
		xs = new short[n];
		ys = new short[n];
		for (int i = 0; i < n; i++) {
			mapSpriteIDList[i] = dis.readShort();
			xs[i] = dis.readShort();
			ys[i] = dis.readShort();
		}
	}

	public void draw(Graphics g, int offsetX, int offsetY, int width, int height, boolean isDrawPlayer) {
		// entries {sprite, foot x, foot y}, kept sorted by foot y
		Vector list = new Vector();
		for (int i = 0; i < mapSprites.length; i++) {
			// the actors' sprites move on in their logic, the map's own here
			if (mapSprites[i] != null) {
				// Runs even for a sprite that ends up off screen, so its animation keeps time.
				mapSprites[i].action();
			}
			// add ignores a null sprite, so a sprite not yet made is simply not drawn.
			add(list, mapSprites[i], xs[i], ys[i]);
		}
		// Without isDrawPlayer, only the map's own sprites are drawn.
		if (isDrawPlayer) {
			NPC[] npcs = GameWorld.getNPCList();
			for (int i = 0; npcs != null && i < npcs.length; i++) {
				if (npcs[i] != null && npcs[i].isVisible()) {
					addModel(list, npcs[i]);
					showWelcome(npcs[i], offsetX, offsetY);
				}
			}
			if (GameWorld.otherModels != null) {
				for (Enumeration e = GameWorld.otherModels.elements(); e.hasMoreElements();) {
					addModel(list, (Model) e.nextElement());
				}
			}
			if (GameWorld.myPlayer != null && NPC.isPlayerSHow(GameWorld.myPlayer)) {
				addModel(list, GameWorld.myPlayer);
			}
		}
		for (int i = 0; i < list.size(); i++) {
			Object[] o = (Object[]) list.elementAt(i);
			GameSprite sprite = (GameSprite) o[0];
			int x = ((Integer) o[1]).intValue();
			int y = ((Integer) o[2]).intValue();
			// The position is set on every sprite in the list, whether it is drawn or not.
			sprite.setSpritePosition(x, y);
			// Cull box: NPC_WIDTH on either side of the foot point and two sprite heights above
			// it, tested against 0, 0, width, screen height.
			if (Tool.isColliding(x + offsetX - GameMap.NPC_WIDTH, y + offsetY - GameSprite.SPRITE_HEIGHT * 2,
					GameMap.NPC_WIDTH * 2, GameSprite.SPRITE_HEIGHT * 2, 0, 0, width, GameCanvas.SCREEN_HEIGHT)) {
				sprite.draw(g, offsetX, offsetY);
			}
		}
	}

	/** a model stands on its cell: foot point at the cell's bottom middle (px, py = the cell's top-left) */
	private static void addModel(Vector list, Model model) {
		if (model != null) {
			add(list, model.getPlayerSprite(), model.getPx() + GameMap.GRID_HALF_WIDTH, model.getPy()
					+ GameMap.GRID_HEIGHT);
		}
	}

	private static void add(Vector list, GameSprite sprite, int x, int y) {
		if (sprite == null) {
			return;
		}
		// Insertion from the end: the new entry goes after every entry with foot y <= y, so equal
		// ys keep their adding order (map sprites, NPCs, other players, and the player last).
		int i = list.size();
		while (i > 0 && ((Integer) ((Object[]) list.elementAt(i - 1))[2]).intValue() > y) {
			i--;
		}
		list.insertElementAt(new Object[] { sprite, new Integer(x), new Integer(y) }, i);
	}

	/** an NPC's welcome text shows over its head while the player is near */
	private static void showWelcome(NPC npc, int offsetX, int offsetY) {
		if (npc.welcomeFrame == null || GameWorld.myPlayer == null) {
			return;
		}
		// Both axes must be within SHOW_WELCOME_RANGE of the player. The text is anchored at the
		// cell's bottom middle, raised by the sprite's height, or by one cell when there is no
		// sprite.
		if (Math.abs(npc.getPx() - GameWorld.myPlayer.getPx()) <= NPC.SHOW_WELCOME_RANGE
				&& Math.abs(npc.getPy() - GameWorld.myPlayer.getPy()) <= NPC.SHOW_WELCOME_RANGE) {
			GameSprite sprite = npc.getPlayerSprite();
			int h = sprite == null ? GameMap.GRID_HEIGHT : sprite.getHeight();
			npc.welcomeFrame.doUpdate(npc.getPx() + GameMap.GRID_HALF_WIDTH + offsetX, npc.getPy()
					+ GameMap.GRID_HEIGHT - h + offsetY, 4);
		}
	}
}
