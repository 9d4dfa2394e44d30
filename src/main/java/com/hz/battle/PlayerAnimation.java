/*
 * Drives one body animation on a fighter's battle sprite. The first action() call sets fromAniId,
 * its loop count and the sideways offset. Later calls poll until the loops run out, and then
 * finish() undoes the offset and switches to toAniId. The engine advances the frames elsewhere, so
 * action() must be called each tick.
 */
package com.hz.battle;

import com.hz.actor.Player;
import com.hz.sprite.Animation;
import com.hz.sprite.GameSprite;

/**
 * Plays one body animation of a fighter's battle sprite a number of times, then switches to
 * another. The engine advances the sprite; action() only starts it and watches for its end.
 */
public class PlayerAnimation {
	/** toAniId: keep the animation that has played. */
	public static final int NO_SWITCH = -99;

	public Player player;
	/** Set for a hurt that kills: AnimationControl.playerDie then lays the body down. */
	public boolean isDie;
	/** The magic shield took the hit: its effect (sprite 1225) shows over the fighter. */
	public boolean isMagicField;
	private BattleAniEngine engine;
	private int fromAniId;
	private int toAniId;
	private int loopTime;
	private int offsetX;
	private Animation animation;
	private boolean isStarted;

	/**
	 * loopTime: times fromAniId plays before toAniId (-1: set fromAniId and finish at once);
	 * offsetX: the body stands this far aside while it plays (a dodge).
	 */
	public PlayerAnimation(BattleAniEngine engine, Player player, int fromAniId, int toAniId, int loopTime, int offsetX, boolean isDie) {
		this.engine = engine;
		this.player = player;
		this.fromAniId = fromAniId;
		this.toAniId = toAniId;
		this.loopTime = loopTime;
		this.offsetX = offsetX;
		this.isDie = isDie;
	}

	/** True once the animation has played (or the fighter has no such animation). */
	public boolean action() {
		GameSprite sprite = player == null ? null : player.battleSprite;
		if (sprite == null) {
			return true;
		}
		if (!isStarted) {
			isStarted = true;
			if (isMagicField) {
				// Shown once, on the first tick, whatever happens below.
				AnimationControl.addBattleSprite(AnimationControl.getEffectCloneSprite(engine, GameSprite.SPRITE_DEF_FIELD), 1, player);
			}
			// A missing animation finishes at once; the offset was never applied, so finish() is
			// not needed.
			if (!sprite.setCurAnimation(fromAniId)) {
				switchTo(sprite);
				return true;
			}
			if (loopTime < 0) {
				sprite.setCurAnimationLoopTime(-1);
				switchTo(sprite);
				return true;
			}
			animation = sprite.getCurAnimation();
			animation.init();
			animation.setLoopTime(loopTime);
			// Applied once here and removed in finish(), so the body returns to where it stood.
			sprite.setSpritePosition(sprite.spriteX + offsetX, sprite.spriteY);
			return false;
		}
		// Ends when the loops have played, or when another control has taken the sprite over.
		if (sprite.getCurAnimation() == animation && animation.getLoopTime() > 0) {
			return false;
		}
		return finish(sprite);
	}

	private boolean finish(GameSprite sprite) {
		sprite.setSpritePosition(sprite.spriteX - offsetX, sprite.spriteY);
		// Switches only if the sprite still shows this animation, so a control that took the
		// sprite over keeps its own animation.
		if (sprite.getCurAnimation() == animation) {
			switchTo(sprite);
		}
		return true;
	}

	private void switchTo(GameSprite sprite) {
		if (toAniId != NO_SWITCH) {
			sprite.setCurAnimation(toAniId);
		}
	}
}
