/*
 * Steps a sprite's frame sequence one tick at a time and draws the current step's frame from the
 * owning GameSprite's frames. fromBytes or cloneAnimation binds the owner and the steps. After
 * that, action advances curStep and tick on each tick, while draw and the size queries look up
 * frames through getFrame. Clones share the step arrays with their source but keep their own
 * position and loop count.
 */
package com.hz.sprite;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * One animation of a sprite: a sequence of its frames, each shown for a number of ticks.
 * Record: s8 animationID; u8 nSteps; nSteps x { u8 frameIndex; u8 delayTicks }.
 */
public class Animation {
	public int animationID;
	/** -1 loops for ever; n > 0 plays n more times; 0 has ended and rests on the last step. */
	public long loopTime;
	/**
	 * Supplies the frames table and the motion flags; while it is null, getFrame returns null, so
	 * nothing draws and the size is 0.
	 */
	private GameSprite owner;
	/**
	 * Per step, an index into owner.frames, read unsigned (0 to 255).
	 */
	private byte[] frameIndexs;
	/**
	 * Ticks each step is held, read unsigned; because tick is raised before the compare, delays 0
	 * and 1 both move on after one tick.
	 */
	private byte[] delays;
	private int curStep;
	private int tick;

	public Animation() {
	}

	/** A copy sharing the steps, bound to owner (whose frames it draws). */
	public static Animation cloneAnimation(Animation source, GameSprite owner) {
		if (source == null) {
			return null;
		}
		Animation animation = new Animation();
		animation.animationID = source.animationID;
		animation.loopTime = source.loopTime;
		// The arrays are assigned, not copied, so every clone and its source use the same steps.
		animation.frameIndexs = source.frameIndexs;
		animation.delays = source.delays;
		// curStep and tick keep their default 0, so a clone starts at step 0 whatever the source's
		// position.
		animation.owner = owner;
		return animation;
	}

	public void fromBytes(DataInputStream dis, GameSprite owner) throws IOException {
		this.owner = owner;
		animationID = dis.readByte();
		// Unsigned count, so 0 to 255 steps; a count of 0 gives empty arrays, and each action call
		// then counts a whole play.
		int num = dis.readUnsignedByte();
		frameIndexs = new byte[num];
		delays = new byte[num];
		for (int i = 0; i < num; i++) {
			frameIndexs[i] = dis.readByte();
			delays[i] = dis.readByte();
		}
		init();
	}

	/** Back to the first step. */
	public void init() {
		curStep = 0;
		tick = 0;
	}

	/**
	 * One tick. At the end of the sequence a looping animation starts again; a counted one counts
	 * down and, at 0, rests on its last step, ending the owner's motion if it turns off.
	 */
	public void action() {
		// An ended animation stays frozen on its step until loopTime is set again.
		if (loopTime == 0) {
			return;
		}
		int num = frameIndexs == null ? 0 : frameIndexs.length;
		if (num > 0) {
			tick++;
			// Delay 3: ticks 1 and 2 return here, and on tick 3 tick resets and the step moves on.
			if (tick < (delays[curStep] & 0xFF)) {
				return;
			}
			tick = 0;
			// Only the last step falls through to the loop counting below.
			if (curStep + 1 < num) {
				curStep++;
				return;
			}
		}
		// A negative loopTime never counts down, so -1 loops for ever.
		if (loopTime > 0) {
			loopTime--;
		}
		// Reaching 0 leaves curStep on the last step, which draw keeps showing.
		if (loopTime == 0) {
			if (owner != null && owner.isMotionTurnOff()) {
				owner.setMotionAlive(false);
			}
		} else {
			curStep = 0;
		}
	}

	/** Draws the current frame; with isAttachOnly it only places the owner's cloak and inner sprite. */
	public void draw(Graphics g, int x, int y, boolean isRotate, boolean isAttachOnly) {
		Frame frame = getFrame(curStep);
		if (frame == null) {
			return;
		}
		if (isAttachOnly) {
			frame.updateCloakCoord(x, y, isRotate, owner);
		} else {
			frame.draw(g, x, y, isRotate, owner);
		}
	}

	public int getAnimationID() {
		return animationID;
	}

	/**
	 * Widest frame over all steps, so the size does not change as the animation plays; it is 0
	 * with no frames.
	 */
	public int getWidth() {
		int width = 0;
		for (int i = 0; frameIndexs != null && i < frameIndexs.length; i++) {
			Frame frame = getFrame(i);
			if (frame != null) {
				width = Math.max(width, frame.getFrameWidth(owner));
			}
		}
		return width;
	}

	public int getHeight() {
		int height = 0;
		for (int i = 0; frameIndexs != null && i < frameIndexs.length; i++) {
			Frame frame = getFrame(i);
			if (frame != null) {
				height = Math.max(height, frame.getFrameHeight(owner));
			}
		}
		return height;
	}

	public long getLoopTime() {
		return loopTime;
	}

	public void setLoopTime(int loopTime) {
		this.loopTime = loopTime;
	}

	private Frame getFrame(int step) {
		if (owner == null || owner.frames == null || frameIndexs == null || step < 0 || step >= frameIndexs.length) {
			return null;
		}
		// The mask makes a stored byte of 200 index 200 rather than -56; an index past the owner's
		// table gives null.
		int index = frameIndexs[step] & 0xFF;
		return index < owner.frames.length ? owner.frames[index] : null;
	}
}
