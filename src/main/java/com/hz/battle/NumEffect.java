/*
 * Holds one floating battle number: the caller ticks action() until it returns true and calls
 * draw() each frame with the screen offset. Both call start() first, so the position comes from
 * the fighter's sprite when the effect first shows, not when it is built.
 */
package com.hz.battle;

import com.hz.actor.Player;
import com.hz.image.ImageSet;
import com.hz.main.GameView;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A number (and/or an image: critical, miss, block, shield) that rises from over a fighter's head
 * and goes after a while.
 */
public class NumEffect {
	/**
	 * For MOVE_TICKS ticks it moves by hSpeed and vSpeed, then holds still until LIFE_TICKS: a
	 * vSpeed of -3 lifts it 18 pixels.
	 */
	private static final int MOVE_TICKS = 6;
	private static final int LIFE_TICKS = 16;

	/** The digit set (GameView.getImageSet(setIndex)); null draws no number. */
	public ImageSet numSet;
	public int setIndex;
	/** Pixels a tick upward (negative) while it rises; callers fan overlapping numbers out with it. */
	public int vSpeed;
	private Player player;
	private int startIndex;
	private String numString;
	private int hSpeed;
	private Image image;
	private boolean isStarted;
	private int x;
	private int y;
	private int counter;

	/** startIndex: the set's frame of digit 0. */
	public NumEffect(Player player, int setIndex, int startIndex, String numString, int hSpeed, int vSpeed) {
		this.player = player;
		this.setIndex = setIndex;
		this.startIndex = startIndex;
		this.numString = numString;
		this.hSpeed = hSpeed;
		this.vSpeed = vSpeed;
		if (setIndex >= 0) {
			numSet = GameView.getImageSet(setIndex);
		}
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/** One tick; true once it has shown long enough. */
	public boolean action() {
		start();
		counter++;
		if (counter <= MOVE_TICKS) {
			x += hSpeed;
			y += vSpeed;
		}
		return counter >= LIFE_TICKS;
	}

	public void draw(Graphics g, int x, int y) {
		start();
		// The arguments are offsets added to the stored position.
		int drawX = this.x + x;
		int drawY = this.y + y;
		if (numSet != null && numString != null) {
			GameView.drawImageNumber(g, numSet, startIndex, numString, drawX, drawY, 0, Graphics.HCENTER | Graphics.BOTTOM);
			// An image is stacked above the number, raised by the height of digit 0's frame.
			drawY -= numSet.getFrameHeight(startIndex);
		}
		if (image != null) {
			g.drawImage(image, drawX, drawY, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	/** Starts over the fighter's head where it stands when the effect first shows. */
	private void start() {
		if (isStarted) {
			return;
		}
		isStarted = true;
		// Without a sprite the position stays (0, 0), so the effect shows at the draw offset
		// alone.
		if (player != null && player.battleSprite != null) {
			x = player.battleSprite.spriteX;
			y = player.battleSprite.spriteY - player.battleSprite.getHeight();
		}
	}
}
