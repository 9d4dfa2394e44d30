/*
 * Runs one strike as a small state machine that the battle engine ticks through action() until it
 * returns true. STEP_START plays the attacker's body animation, and STEP_FLY steers projectile
 * sprites onto their targets. STEP_HIT hands the prepared AnimationControls to the engine and
 * waits for the impact sprites, and STEP_LAST waits for the closing effect. The sprites list holds
 * the effect sprites of the current step only. counter is shared by fly() and isEffectDone(), so
 * every step change resets it.
 */
package com.hz.battle;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.sprite.GameSprite;

import java.util.Vector;

/**
 * The strike of an attack, skill or item use: the attacker's action animation; then the effect,
 * which flies to each target for trace type Define.ANIME_POINT, shows once over the targets'
 * centre for ANIME_ALL and on each target otherwise; at impact the prepared effects (numbers,
 * hurts, dodges) go to the engine; last, the last effect plays on each target.
 */
public class DoAttack {
	private static final byte STEP_START = 0;
	private static final byte STEP_FLY = 1;
	private static final byte STEP_HIT = 2;
	private static final byte STEP_LAST = 3;
	/** Ticks an effect may take at most, so that a sprite that never ends holds nothing up. */
	private static final int MAX_WAIT = 30;
	/** The attacker's body animation by start type (Define.ANIME_TYPE_*: physical, magic, item, backup). */
	private static final int[] START_ANIMATION = { 7, 13, 9, 10 };
	/** Hit sprite: shown where a projectile lands, or for an attack with no effect of its own. */
	private static final int HIT_EFFECT = 1303;

	private BattleAniEngine engine;
	private Player attacker;
	private Player[] targets;
	private int startType;
	private int traceType;
	private int effectAnimeId;
	private int lastEffectAnimeId;
	private Vector effects;
	private byte step = STEP_START;
	private PlayerAnimation startAnimation;
	private Vector sprites = new Vector();
	/** The target each projectile of sprites flies to. */
	private Vector flyTargets = new Vector();
	/**
	 * Ticks spent in the current step; it bounds both the flight and the wait for effects.
	 */
	private int counter;

	/** effects: the AnimationControls of the action's effects on its targets, started at impact. */
	public DoAttack(BattleAniEngine engine, Player attacker, Player[] targets, byte animePos, int animeStartType, int effectAnimeId, int lastEffectAnimeId, Vector effects) {
		this.engine = engine;
		this.attacker = attacker;
		this.targets = targets;
		this.startType = Define.getAnimeStartType(animeStartType);
		this.traceType = Define.getAnimeTraceType(animeStartType);
		this.effectAnimeId = effectAnimeId;
		this.lastEffectAnimeId = lastEffectAnimeId;
		this.effects = effects;
	}

	/** One tick; true when the strike is over. */
	public boolean action() {
		switch (step) {
		case STEP_START:
			if (startAnimation == null) {
				// A start type beyond the table falls back to the physical animation.
				int ani = startType < START_ANIMATION.length ? START_ANIMATION[startType] : START_ANIMATION[0];
				startAnimation = new PlayerAnimation(engine, attacker, ani, PlayerAnimation.NO_SWITCH, 1, 0, false);
			}
			// Nothing flies or hits until the attacker's own animation has ended.
			if (!startAnimation.action()) {
				return false;
			}
			if (traceType == Define.ANIME_POINT && effectAnimeId > 0) {
				for (int i = 0; targets != null && i < targets.length; i++) {
					// Projectiles start on the attacker and loop until fly() stops them; a target
					// is recorded only when its sprite was made, which keeps flyTargets
					// index-aligned with sprites.
					if (isShown(targets[i]) && addEffect(effectAnimeId, attacker, -1) != null) {
						flyTargets.addElement(targets[i]);
					}
				}
				// If no projectile could be made, fly() finds nothing in flight and the strike
				// hits on the next tick.
				step = STEP_FLY;
			} else {
				hit();
			}
			return false;
		case STEP_FLY:
			if (fly()) {
				hit();
			}
			return false;
		case STEP_HIT:
			if (!isEffectDone()) {
				return false;
			}
			// Without a last effect the strike ends as soon as the impact sprites finish.
			if (lastEffectAnimeId <= 0) {
				return true;
			}
			// Drops the impact sprites so that only the last effects are waited on; resetting
			// counter restarts the MAX_WAIT limit.
			sprites.removeAllElements();
			for (int i = 0; targets != null && i < targets.length; i++) {
				addEffect(lastEffectAnimeId, targets[i], 1);
			}
			counter = 0;
			step = STEP_LAST;
			return false;
		default:
			return isEffectDone();
		}
	}

	/** Moves each projectile a step toward its target; true once all have landed. */
	private boolean fly() {
		counter++;
		boolean isLanded = true;
		for (int i = 0; i < sprites.size(); i++) {
			GameSprite sprite = (GameSprite) sprites.elementAt(i);
			// Same index as the sprite, so the two vectors must always grow together.
			GameSprite target = ((Player) flyTargets.elementAt(i)).battleSprite;
			// A target that has lost its sprite is skipped and counts as landed.
			if (target == null) {
				continue;
			}
			// Each axis halves the remaining gap: from 0 toward 10 the positions run 5, 7, 8, 9,
			// 10.
			sprite.spriteX = (short) Tool.entropy(sprite.spriteX, target.spriteX, true);
			sprite.spriteY = (short) Tool.entropy(sprite.spriteY, target.spriteY, true);
			// Snaps onto the target once the flight has taken too long, so a moving or distant
			// target can't keep the strike in the air.
			if (counter > AnimationControl.MAX_SKILL_MOVE_COUNT) {
				sprite.setSpritePosition(target.spriteX, target.spriteY);
			}
			if (sprite.spriteX != target.spriteX || sprite.spriteY != target.spriteY) {
				isLanded = false;
			}
		}
		if (isLanded) {
			// Stops the looping projectiles; hit() then clears them from the list.
			for (int i = 0; i < sprites.size(); i++) {
				((GameSprite) sprites.elementAt(i)).setMotionAlive(false);
			}
		}
		return isLanded;
	}

	/** Impact: the effects go to the engine and the effect sprites show. */
	private void hit() {
		// Set first so that action() moves on even when there are no targets.
		step = STEP_HIT;
		counter = 0;
		sprites.removeAllElements();
		for (int i = 0; effects != null && i < effects.size(); i++) {
			engine.addAnimationControl((AnimationControl) effects.elementAt(i));
		}
		if (targets == null) {
			return;
		}
		// The effect plays once, at the mean position of the visible targets: targets at (100, 50)
		// and (140, 70) put it at (120, 60). With none visible, first stays null, addEffect
		// returns null and the division is never reached.
		if (traceType == Define.ANIME_ALL && effectAnimeId > 0) {
			int x = 0;
			int y = 0;
			int count = 0;
			Player first = null;
			for (int i = 0; i < targets.length; i++) {
				if (isShown(targets[i])) {
					if (first == null) {
						first = targets[i];
					}
					x += targets[i].battleSprite.spriteX;
					y += targets[i].battleSprite.spriteY;
					count++;
				}
			}
			GameSprite sprite = addEffect(effectAnimeId, first, 1);
			if (sprite != null) {
				sprite.setSpritePosition(x / count, y / count);
			}
			return;
		}
		int animeId = effectAnimeId;
		// A projectile has already shown its effect in flight, so impact uses the plain hit
		// sprite, as does an action without an effect.
		if (animeId <= 0 || traceType == Define.ANIME_POINT) {
			animeId = HIT_EFFECT;
		}
		for (int i = 0; i < targets.length; i++) {
			addEffect(animeId, targets[i], 1);
		}
	}

	private boolean isEffectDone() {
		// Counts up from the reset in hit() or before STEP_LAST, so any step waits at most
		// MAX_WAIT ticks.
		counter++;
		if (counter > MAX_WAIT) {
			return true;
		}
		for (int i = 0; i < sprites.size(); i++) {
			if (((GameSprite) sprites.elementAt(i)).isMotionAlive()) {
				return false;
			}
		}
		return true;
	}

	/** Puts effect sprite animeId on p (loop -1: until it is stopped); null if it can't show. */
	private GameSprite addEffect(int animeId, Player p, int loopTime) {
		if (!isShown(p)) {
			return null;
		}
		// Uses a clone from AnimationControl when one is given and builds a new battle effect
		// sprite only otherwise.
		GameSprite sprite = AnimationControl.getEffectCloneSprite(engine, animeId);
		if (sprite == null) {
			sprite = GameSprite.createBattleEffSprite(animeId);
		}
		if (sprite == null) {
			return null;
		}
		AnimationControl.addBattleSprite(sprite, loopTime, p);
		sprites.addElement(sprite);
		return sprite;
	}

	private static boolean isShown(Player p) {
		return p != null && p.battleSprite != null && p.battleSprite.isSpriteVisible();
	}
}
