/*
 * Holds the static drawing resources loaded when the class initialises (bar images, battle marks,
 * image sets cached by id) and the helpers the stages call each frame. paint clears the screen and
 * dispatches on the stage number to the world, battle or mode painters. The tap ring is a short
 * countdown that setPointer starts and drawPointer plays out. fillAlphaRect builds and caches one
 * translucent tile per colour.
 */
package com.hz.main;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.hz.common.Utilities;
import com.hz.core.Escort;
import com.hz.core.NewEscort;
import com.hz.image.ImageSet;
import com.hz.sprite.FragmentFile;

/**
 * What the stages draw with: the top and bottom bars, the battle's number images and image sets,
 * and the text and shape helpers.
 */
public class GameView {

	public static Image topViewImg = Utilities.readPNGFile("/common/top.png");
	public static Image bottomViewImg = Utilities.readPNGFile("/common/bottom.png");
	/**
	 * A missing bar image counts as zero height, so GameWorld.handlePointer then accepts taps over
	 * the whole screen height.
	 */
	public static int topImgHeight = topViewImg == null ? 0 : topViewImg.getHeight();
	public static int bottomImgHeight = bottomViewImg == null ? 0 : bottomViewImg.getHeight();

	/** Shown in battle for a hit absorbed by a shield, a block, and a dodge. */
	public static Image offsetImg = Utilities.readPNGFile("/common/offset.png");
	public static Image blockImg = Utilities.readPNGFile("/common/block.png");
	public static Image missImg = Utilities.readPNGFile("/common/miss.png");

	static Image vipImg = Utilities.readPNGFile("/common/vip.png");
	static Image superQQImg = Utilities.readPNGFile("/common/superqq.png");

	/**
	 * Static fields initialise in text order, and mapSet's getImageSet call below needs this table
	 * already built. Moving it after them would make getImageSet use a null table.
	 */
	private static Hashtable imageSets = new Hashtable();

	/** The minimap's marks and its coordinate digits. */
	public static ImageSet mapSet = getImageSet(20);
	public static ImageSet smallNumSet = getImageSet(21);

	/** The battle's formation badge: frame iconIndex - 1 (icons 1..6) of formation, iconIndex - 7 of formation2. */
	public static FragmentFile formation;
	public static FragmentFile formation2;

	private static int pointerX, pointerY, pointerType, pointerFrames;

	/**
	 * Loads the formation badges (/common/22.png and 23.png, their tables in the /ani/3 pack):
	 * after ResourceHandler.loadAllIDList.
	 */
	public static void loadFormation() {
		formation = FragmentFile.createFragmentFile("/common/", (short) 22, true, null, null);
		formation2 = FragmentFile.createFragmentFile("/common/", (short) 23, true, null, null);
	}

	/** The image set /common/&lt;id&gt;, loaded once; null when it is missing. */
	public static ImageSet getImageSet(int id) {
		// Only sets that load are cached, so a missing id is looked up again on every call.
		Integer key = new Integer(id);
		ImageSet set = (ImageSet) imageSets.get(key);
		if (set == null) {
			set = ImageSet.createImageSet("/common/", (short) id);
			if (set != null) {
				imageSets.put(key, set);
			}
		}
		return set;
	}

	public static void clearScreen(Graphics g) {
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}

	/** Fills a rectangle with a colour of alpha (0xAARRGGBB), tiling a small image of it. */
	public static void fillAlphaRect(Graphics g, int argb, int x, int y, int w, int h) {
		Integer key = new Integer(argb);
		Image tile = (Image) alphaTiles.get(key);
		if (tile == null) {
			// Built once per argb value: 0xC0000000 gives a 32x32 black tile with alpha 0xC0,
			// which createRGBImage keeps because processAlpha is true.
			int[] rgb = new int[ALPHA_TILE * ALPHA_TILE];
			for (int i = 0; i < rgb.length; i++) {
				rgb[i] = argb;
			}
			tile = Image.createRGBImage(rgb, ALPHA_TILE, ALPHA_TILE, true);
			alphaTiles.put(key, tile);
		}
		// The caller's clip is saved and restored. clipRect cuts the tiles that overshoot the
		// right and bottom edges, and later drawing is not left clipped to this rectangle.
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.clipRect(x, y, w, h);
		for (int ty = y; ty < y + h; ty += ALPHA_TILE) {
			for (int tx = x; tx < x + w; tx += ALPHA_TILE) {
				g.drawImage(tile, tx, ty, Graphics.LEFT | Graphics.TOP);
			}
		}
		g.setClip(cx, cy, cw, ch);
	}

	/**
	 * Tile side. A 100-pixel-wide fill draws 4 columns of tiles, and the clip trims the last one
	 * at 100.
	 */
	private static final int ALPHA_TILE = 32;

	private static Hashtable alphaTiles = new Hashtable();

	/** The text in textColor, outlined all round in borderColor. */
	public static void drawBorderString(Graphics g, int borderColor, int textColor, String text, int x, int y,
			int anchor) {
		g.setColor(borderColor);
		// Eight draws at the neighbouring pixels followed by one on top make a one-pixel outline,
		// at the cost of nine drawString calls.
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				if (dx != 0 || dy != 0) {
					g.drawString(text, x + dx, y + dy, anchor);
				}
			}
		}
		g.setColor(textColor);
		g.drawString(text, x, y, anchor);
	}

	/** The text in textColor over a shadow in borderColor. */
	public static void drawSimpleBorderString(Graphics g, int borderColor, int textColor, String text, int x, int y,
			int anchor) {
		g.setColor(borderColor);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(textColor);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * A number in the frames of a digit set: digit d is frame startFrame + d, any other character
	 * a blank of a digit's width; gap pixels between characters.
	 */
	public static void drawImageNumber(Graphics g, ImageSet set, int startFrame, String number, int x, int y,
			int gap, int anchor) {
		if (set == null || number == null) {
			return;
		}
		// Every character advances by the width of frame startFrame. For "305" with width 8 and
		// gap 1, w = 3 * 9 - 1 = 26, and HCENTER moves x left by 13.
		int cw = set.getFrameWidth(startFrame);
		int w = number.length() * (cw + gap) - gap;
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= set.getFrameHeight(startFrame) / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= set.getFrameHeight(startFrame);
		}
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			// Non-digit characters draw nothing but still move x, which leaves a blank of one
			// digit's width.
			if (c >= '0' && c <= '9') {
				set.drawFrame(g, startFrame + c - '0', x, y, 0, Graphics.LEFT | Graphics.TOP);
			}
			x += cw + gap;
		}
	}

	/** Marks a tap at x, y for a few frames (drawPointer draws it). */
	public static void setPointer(int x, int y, int type) {
		pointerX = x;
		pointerY = y;
		pointerType = type;
		pointerFrames = 4;
	}

	public static void drawPointer(Graphics g) {
		if (pointerFrames > 0) {
			// The radius grows as the countdown falls: counts 4, 3, 2, 1 give r = 4, 6, 8, 10.
			// After four painted frames nothing is drawn. Type 1 is white and any other type is
			// yellow.
			int r = 12 - pointerFrames * 2;
			g.setColor(pointerType == 1 ? 0xFFFFFF : 0xFFFF00);
			g.drawArc(pointerX - r, pointerY - r, 2 * r, 2 * r, 0, 360);
			pointerFrames--;
		}
	}

	/** The VIP badge centred at x, y. */
	public static void drawVipSprite(Graphics g, int x, int y) {
		if (vipImg != null) {
			g.drawImage(vipImg, x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public static void drawSuperQQSprite(Graphics g, int x, int y) {
		if (superQQImg != null) {
			g.drawImage(superQQImg, x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * The stage's picture: the world (its map and actors, the panel, the guide), a battle or a
	 * mode (country war 51, sky arena 58 / 59, login lottery 66) (the login's form covers the screen).
	 */
	public static void paint(Graphics g, int stage) {
		// clearScreen resets the clip to the full screen before filling it black, so a stage
		// number not listed below shows a black screen.
		clearScreen(g);
		switch (stage) {
		case GameCanvas.STAGE_WORLD:
			drawWorld(g);
			WorldPanel.draw(g);
			GameWorld.drawGuide(g);
			break;
		case GameCanvas.STAGE_BATTLE:
			if (GameCanvas.battleAni != null) {
				GameCanvas.battleAni.paint(g);
			}
			GameWorld.drawGuide(g);
			break;
		case 51:
			if (GameCanvas.countryWar != null) {
				GameCanvas.countryWar.paint(g);
			}
			break;
		case 58:
		case 59:
			if (GameCanvas.skyarena != null) {
				GameCanvas.skyarena.paint(g);
			}
			break;
		case 66:
			if (GameCanvas.loginLotteryDraw != null) {
				GameCanvas.loginLotteryDraw.paint(g);
			}
			break;
		}
	}

	/**
	 * The map with its actors, the top bar and the small map (GameMap.draw), or an escort's board
	 * in its place, then the bottom bar.
	 */
	private static void drawWorld(Graphics g) {
		Escort escort = GameCanvas.getEscort();
		// A NewEscort paints its own board in place of the map, while other escorts paint over it.
		if (GameWorld.gameMap != null && !(escort instanceof NewEscort)) {
			GameWorld.gameMap.draw(g, true);
		}
		if (escort != null) {
			escort.paint(g);
		}
		Utilities.drawGameImage(g, bottomViewImg, 0, GameCanvas.SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
	}

	/** The text of a waiting request, in a box over the screen's middle. */
	public static void drawLoading(Graphics g, String text) {
		// The box is the text width plus 20 by the font height plus 12, centred on the screen. The
		// text's bottom sits 6 pixels above the box's lower edge.
		int w = g.getFont().stringWidth(text) + 20;
		int h = g.getFont().getHeight() + 12;
		fillAlphaRect(g, 0xC0000000, GameCanvas.SCREEN_HALF_WIDTH - w / 2, GameCanvas.SCREEN_HALF_HEIGHT - h / 2, w, h);
		drawBorderString(g, 0x000000, 0xFFFFFF, text, GameCanvas.SCREEN_HALF_WIDTH,
				GameCanvas.SCREEN_HALF_HEIGHT + h / 2 - 6, Graphics.HCENTER | Graphics.BOTTOM);
	}
}
