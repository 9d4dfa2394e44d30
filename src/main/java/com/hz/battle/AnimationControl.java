/*
 * Plays one battle turn as a queue of animation steps, each an AnimationControl whose type picks
 * what action() does on each tick until done() sets isDone for the owning engine to see. The skill
 * and escape steps build an ordered list of child steps on their first tick, then run them one
 * after another through executeSubControls. The static factories build the single steps: moves,
 * shakes, visibility changes, action animations, floating numbers and HP/MP updates.
 * createBattleSkill converts the skill's effect commands into these steps up front, storing them
 * in selfControlList and effectControlList. When the skill starts, the self steps go to the
 * engine, and the effect steps go into the DoAttack step. A delay postpones both acting and
 * drawing, and per-target counters spread out numbers that would overlap.
 */
package com.hz.battle;

import com.hz.actor.Monster;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.main.Control;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 战斗动画控制类。<br>
 * 战斗动画可以视为一个时间帧向量上的事件<br>
 * 
 */
public class AnimationControl {

	/**
	 * Owning engine: supplies player lookup by slot and slot coordinates, and accepts further
	 * steps through addAnimationControl, which then run beside this one rather than inside it.
	 */
	public BattleAniEngine battleBelong;

	public static final byte BAR_WIDTH = 30;
	public static final byte BAR_HEIGHT = 7;
	public static final byte BAR_WIDTH_HALF = 15;
	public static final byte BAR_HEIGHT_HALF = 3;
	/**
	 * After more than this many ticks, executePlayerMove snaps the sprite onto its target, so a
	 * move lasts at most 16 calls.
	 */
	public static final int MAX_SKILL_MOVE_COUNT = 15; // 移动单位动作的最大次数
	/**
	 * Type codes dispatched by action(); a NONE control does nothing on each tick and never
	 * finishes by itself.
	 */
	public static final byte BATTLE_CONTROL_NONE = 0;
	/** 战斗技能 */
	public static final byte BATTLE_CONTROL_SKILL = 1;
	/** 玩家逃跑 */
	public static final byte BATTLE_CONTROL_ESCAPE = 2;
	/** 数值特效 */
	public static final byte BATTLE_CONTROL_NUM_EFFECT = 3;
	/** 玩家震动 */
	public static final byte BATTLE_CONTROL_PLAYER_SHAKE = 4;
	/** 玩家动画 */
	public static final byte BATTLE_CONTROL_PLAYER_ANIMATION = 5;
	/** 玩家可视化 */
	public static final byte BATTLE_CONTROL_VISIBLE = 6;
	/** 玩家位移 */
	public static final byte BATTLE_CONTROL_MOVE = 7;
	/** 玩家攻击 */
	public static final byte BATTLE_CONTROL_DO_ATTACK = 8;
	/** 血、蓝的变更 */
	public static final byte BATTLE_CONTROL_HPMP_UPDATE = 10;

	/** 震动的最大时间 */
	public static final int HURT_SHAKE_TIME = 6;

	/** 动画类型 */
	byte type = BATTLE_CONTROL_NONE;

	/**
	 * Payload read according to type: PlayerAnimation, NumEffect or DoAttack for those types, and
	 * an int[]{attr, value} pair for HP/MP updates.
	 */
	public Object obj;

	/**
	 * Set only through done(); nothing shown clears it again, so a finished control stays
	 * finished.
	 */
	protected boolean isDone = false;

	public byte[] datas;

	/**
	 * Command behind a skill or escape step: byte0 is the actor's slot, byte1 the escape result,
	 * datas the skill payload and subControls the effect commands.
	 */
	public Control aniControl;

	/**
	 * May hold null entries, because factories return null when no player stands at the slot;
	 * executeSubControls skips those.
	 */
	public AnimationControl[] subControls;//子动画是顺序执行的
	/**
	 * Index of the child currently running; once it reaches the array length, the sequence counts
	 * as finished.
	 */
	public int subControlIndex = 0;//子动画执行过的索引

	// 受击方的特效动画
	private Vector effectControlList;
	// 攻击者自身的特效动画
	private Vector selfControlList;

	// 移动过程中基准坐标
	int baseX;
	/**
	 * For a move these hold the target coordinates; for a shake they hold the resting position the
	 * sprite returns to.
	 */
	int baseY;
	/**
	 * Shared tick counter: 0 means "not yet built" for skill and escape, it counts ticks upward
	 * for a move, and it counts remaining shake ticks downward.
	 */
	int counter;
	/**
	 * The player this step animates; composite steps fill it in while building, leaf factories set
	 * it directly.
	 */
	Player actorPlayer;
	/**
	 * -1 means no delay; any positive value makes action() skip that many calls and hides the
	 * number effect meanwhile.
	 */
	int delayTime = -1;

	/**
	 * Only stores owner and type; every factory fills the type-specific fields afterwards.
	 */
	public AnimationControl(BattleAniEngine _battleBelong, byte _type) {
		this.battleBelong = _battleBelong;
		this.type = _type;
	}

	/**
	 * Counted in action() calls; updateAffectCount sets two ticks per earlier number on the same
	 * target.
	 */
	public void setDelay(int time) {
		this.delayTime = time;
	
	}

	/** 角色出现 */
	public void executePlayerVisible() {
		// Makes the sprite visible and finishes on the same tick, so the step costs exactly one
		// tick.
		if (this.actorPlayer != null && this.actorPlayer.battleSprite != null) {
			this.actorPlayer.battleSprite.setSpriteVisible(true);
		}

		this.done();
	}

	/**
	 * Escape runs in two phases: the first call builds the child sequence, and later calls drive
	 * it until the player has left the screen.
	 */
	private void executePlayerEscape() { // 玩家逃跑
		if (this.battleBelong == null || this.aniControl == null) {
			this.done();
			return;
		}

		// Building happens once; if it throws, subControls stays null, the next call sees an empty
		// sequence and the step finishes.
		if (this.counter == 0) {
			this.counter++;
			// 以下通过逃跑结果获得动画数据
			try {
				// The actor slot and the escape result both come from the command's byte fields,
				// not from a data stream.
				int pos = this.aniControl.byte0;
				byte isSuccess = this.aniControl.byte1;
				this.actorPlayer = this.battleBelong.getPlayerByPos(pos);
				if (this.actorPlayer == null) {
					this.done();
					return;
				}
				Vector subControlList = new Vector();
				// A failed escape does not use a child list: it queues one animation on the engine
				// and ends this step at once.
				if (isSuccess == 0) {
					AnimationControl control = AnimationControl.createBattlePlayerAnimation(this.battleBelong, pos,
							8, 4, 20,
							0, false);
					this.battleBelong.addAnimationControl(control);
					this.done();
					return;
				}

				// 人物消失
				AnimationControl control = AnimationControl.createBattlePlayerVisible(this.battleBelong, pos);
				subControlList.addElement(control);

				// 逃跑
				control = AnimationControl.createBattlePlayerAnimation(this.battleBelong, pos,
						8, -99, 1, 0, false);
				subControlList.addElement(control);
				// -----------------------------
				int getTargetX;
				int getTargetY;
				this.battleBelong.getPosition(pos, BattleAniEngine.COORD_X);
				getTargetY = this.battleBelong.getPosition(pos, BattleAniEngine.COORD_Y);
				// 移出屏幕
				if (Battle.isLeftSide(pos)) {
					// The off-screen target is 50 pixels past the edge on the player's own side,
					// so left-side players leave to the left and the others to the right.
					getTargetX = -50;
				} else {
					getTargetX = GameCanvas.SCREEN_WIDTH + 50;
				}
				control = AnimationControl.createBattlePlayerMove(this.battleBelong, pos, getTargetX, getTargetY);
				subControlList.addElement(control);

				// 人物回到初始状态
				control = AnimationControl.createBattlePlayerAnimation(this.battleBelong, pos,
						4, -99, -1, 0, false);
				subControlList.addElement(control);
				// Order of the children: visible, escape animation, move off-screen, then back to
				// the idle animation.
				this.setSubControlList(subControlList);
			} catch (Exception ex) {
			}
			// -----------------------------
		} else if (this.executeSubControls()) {

			// Afterwards the sprite goes back to its slot coordinates but stays hidden, so the
			// fled player no longer shows.
			if (this.actorPlayer != null && this.actorPlayer.battleSprite != null) {
				this.resetPosition(this.actorPlayer);
				this.actorPlayer.battleSprite.setSpriteVisible(false);
			}
			this.done();

			// Only for a local battle where the escaping player is the local player does the
			// engine also close the player animation here.
			Battle battle = this.battleBelong.getBattle();
			if (battle != null && battle.getType() == Battle.LOCAL
					&& this.actorPlayer != null && this.actorPlayer == GameWorld.myPlayer) {
				// 玩家战斗结束后没有管理器在清除动画,只好在这里额外处理
				this.battleBelong.closePlayerAnimation();
			}

		}
	}

	/** 使用技能创建动画流程 */
	private void executeSkill() { // 玩家 使用技能
		// The skill step likewise builds its sequence on the first call and then runs it; without
		// a payload it ends immediately.
		if (this.battleBelong == null || this.aniControl == null || this.aniControl.datas == null) {
			this.done();
			return;
		}

		if (this.counter == 0) {
			this.counter++;
			// Payload order: cursor byte, setting byte, an area byte if bit 1 of setting is set,
			// an anime position byte, a start-type byte, an effect ID short, a second ID short if
			// bit 4 is set, and a UTF name if bit 2 is set. Reading must keep this order, because
			// each optional field shifts the fields after it.
			ByteArrayInputStream bais =new ByteArrayInputStream(this.aniControl.datas);
	        DataInputStream dis = new DataInputStream(bais);
			try {
				int atcPos = this.aniControl.byte0;
				int cursor = dis.readByte();// 鼠标指向的位置
				byte setting = dis.readByte();// 数据标识位
				byte area = -1;
				if (Tool.isBit(1, setting)) {
					area = dis.readByte();
				}
				Player[] targetList = null;
				// Without an area the list stays null, and the single target under the cursor is
				// used further down; an area list can contain nulls for empty slots.
				if (area >= 0) {
					byte[] targetPosList = this.battleBelong.getBattle().getSelectArea(atcPos, cursor, area);
					if (targetPosList != null) {
						targetList = new Player[targetPosList.length];
						for (int i = 0; i < targetPosList.length; i++) {
							targetList[i] = this.battleBelong.getPlayerByPos(targetPosList[i]);
						}
					}
				}
				// 此角所用技能对应的动画的位置(1:攻击时 2:原地)
				byte animePos = dis.readByte();
				// 启动类型
				int animeStartType = dis.readByte();
				// 特效的动画ID
				int effectAnimeID = dis.readShort() & 0xffff;
				// 所有目标标识都相同时的动画ID
				int lastEffectAnimeID = 0;
				// Both effect IDs are masked with 0xffff so they read as 0..65535 instead of
				// negative shorts.
				if (Tool.isBit(4, setting)) {
					lastEffectAnimeID = dis.readShort() & 0xffff;
				}
				String name = null;
				if (Tool.isBit(2, setting)) {
					name = dis.readUTF();
				}
				
				// The payload is read before this check, so an actor missing from the battle still
				// uses up the stream without producing any children.
				this.actorPlayer = this.battleBelong.getPlayerByPos(atcPos);
				if (this.actorPlayer == null || this.actorPlayer.battleSprite == null) {
					this.done();
					return;
				}
				// Anime position 2 plays the skill from the screen centre; resetPosition returns
				// the actor to its slot once the sequence ends.
				if (animePos == 2) {
					int centerX = GameCanvas.SCREEN_HALF_WIDTH;
					int centerY = GameCanvas.SCREEN_HALF_HEIGHT;
					this.actorPlayer.battleSprite.setSpritePosition(centerX, centerY);
				}
				// 玩家自身动画--->玩家释放技能

				// ----------------------------------
				// 喊话1-1 检查玩家对话是否需要创建
				if(actorPlayer.getType() == 3 
						|| actorPlayer.getType() == 6
						|| actorPlayer.getType() == 4
						|| actorPlayer.getType() == 7){
					// Players of types 3, 4, 6 and 7 get the name read from the payload; monsters
					// use their own message check instead.
					actorPlayer.checkBattleMsg(name);
				}else if(this.actorPlayer instanceof Monster){
					((Monster)this.actorPlayer).checkBattleMsg();
				}
				
				
				// Self-effect steps go straight to the engine, so they start now and run beside
				// the sequence built below rather than waiting in it.
				if (this.selfControlList != null) {
					// 喊话1-2 先添加自身动画，自身动画预先播放
					AnimationControl control;
					for (int i = 0; i < this.selfControlList.size(); i++) {
						control = (AnimationControl) this.selfControlList.elementAt(i);
						this.battleBelong.addAnimationControl(control);
					}
				}
				// 给攻击者修改到最顶层
				this.actorPlayer.battleSprite.setFront(true);
				
				// The attacker's sprite is raised to the front before any movement; the cursor
				// target is the fallback when no area list was built.
				Player cursorTarget = this.battleBelong.getPlayerByPos(cursor);
				if (targetList == null || targetList.length <= 0) {
					targetList = new Player[1];
					targetList[0] = cursorTarget;
				}

				AnimationControl control;
				// For anime position 1 the sequence is: step back, move beside the target, attack,
				// turn, move home, idle. For other positions it is an optional bow, attack, idle.
				// The attack step gets the targets and the effect steps already prepared by
				// getAniEffectList.
				Vector subControlList = new Vector();
				// 移动到指定地点
				if (animePos == 1) {
					// 移动到被攻击者地点
					// 预备，向后退
					control = AnimationControl.createBattlePlayerAnimation(this.battleBelong, atcPos,
							5, 6,
							1, 0, false);
					subControlList.addElement(control);
					// -----------------------------
					int getTargetX;
					int getTargetY;
					getTargetX = this.battleBelong.getPosition(cursor, BattleAniEngine.COORD_X);
					getTargetY = this.battleBelong.getPosition(cursor, BattleAniEngine.COORD_Y);

					int actorX = this.battleBelong.getPosition(this.actorPlayer.position, BattleAniEngine.COORD_X);

					// The actor stops 50 pixels short of the target on its own side: an actor at x
					// 200 facing a target at 80 ends at 130. If both have the same x, no offset is
					// applied.
					if (actorX > getTargetX) {
						getTargetX += 50;
					} else if (actorX < getTargetX) {
						getTargetX -= 50;
					}

					control = AnimationControl.createBattlePlayerMove(this.battleBelong, atcPos, getTargetX,
							getTargetY);
					subControlList.addElement(control);
				} else if (Define.getAnimeStartType(animeStartType) == 0) {
					// 原地弓身
					control = AnimationControl.createBattlePlayerAnimation(this.battleBelong, atcPos,
							5, -99, 1, 0, false);
					subControlList.addElement(control);
				}

				// ----------------------------
				// 执行攻击
				control = AnimationControl.createBattleDoAttack(this.battleBelong, this.actorPlayer, targetList,
						animePos, animeStartType, effectAnimeID, lastEffectAnimeID, this.effectControlList);

				// -----------------------------
				subControlList.addElement(control);

				// 移动回到原位置
				if (animePos == 1) {
					// The walk home uses the actor's slot coordinates, so it returns to the slot
					// even if the sprite was moved elsewhere before.
					control = AnimationControl.createBattlePlayerAnimation(this.battleBelong, atcPos,
							8, -99, 1, 0, false);
					subControlList.addElement(control);

					int getTargetX;
					int getTargetY;
					getTargetX = this.battleBelong.getPosition(atcPos, BattleAniEngine.COORD_X);
					getTargetY = this.battleBelong.getPosition(atcPos, BattleAniEngine.COORD_Y);
					control = AnimationControl.createBattlePlayerMove(this.battleBelong, atcPos, getTargetX, getTargetY);
					subControlList.addElement(control);
				}
				// 人物回到初始状态
				control = AnimationControl.createBattlePlayerAnimation(this.battleBelong, atcPos,
						4, -99, -1, 0, false);
				// The idle animation comes last so the actor is left in its resting pose before
				// this step reports done.
				subControlList.addElement(control);
				this.setSubControlList(subControlList);
			
			} catch (Exception ex) {
			}finally{
				// The stream is closed whether parsing succeeded or threw.
				Tool.safeCloseInputStream(dis);
			}
		} else if (this.executeSubControls()) {
			// Once every child has finished, the actor goes back to its slot and leaves the front
			// layer.
			this.resetPosition(this.actorPlayer);
			this.done();
		}
	}

	private void executePlayerMove() { // 玩家移动
		if (this.actorPlayer == null || this.actorPlayer.battleSprite == null) {
			this.done();
			return;
		}

		// Each tick eases both coordinates toward the stored target through Tool.entropy; the step
		// ends on the tick both coordinates match exactly.
		int targetX = this.baseX;
		int targetY = this.baseY;

		this.actorPlayer.battleSprite.spriteX = (short) Tool.entropy(this.actorPlayer.battleSprite.spriteX, targetX,
				true);
		this.actorPlayer.battleSprite.spriteY = (short) Tool.entropy(this.actorPlayer.battleSprite.spriteY, targetY,
				true);
		this.counter++;
		// The 16th call forces the target position, so a move whose easing never lands exactly
		// still finishes.
		if (this.counter > MAX_SKILL_MOVE_COUNT) {
			this.actorPlayer.battleSprite.setSpritePosition(targetX, targetY);
		}
		if (this.actorPlayer.battleSprite.spriteX == targetX && this.actorPlayer.battleSprite.spriteY == targetY) {
			this.done();
		}
	}

	/**
	 * With HURT_SHAKE_TIME 6, calls one to five see counter 5 down to 1, giving x offsets +2, -2,
	 * +2, -2, +2 and a y from Tool.rand(-1, 1); the sixth call puts the sprite back at base and
	 * ends. A count of 1 or less ends on the first call.
	 */
	private void executePlayerShake() { // 玩家震动
		if (this.actorPlayer == null || this.actorPlayer.battleSprite == null) {
			this.done();
			return;
		}
		this.counter--;
		int _disX = 0;
		int _disY = 0;
		if (this.counter > 0) {
			if ((this.counter & 1) == 0) {
				_disX = -2;
			} else {
				_disX = 2;
			}
			_disY = Tool.rand(-1, 1);
		}
		this.actorPlayer.battleSprite.setSpritePosition(this.baseX + _disX, this.baseY + _disY);
		if (this.counter <= 0) {
			this.actorPlayer.battleSprite.setSpritePosition(this.baseX, this.baseY);
			this.done();
		}
	}

	private void executePlayerAnimation() { // 玩家某个动作
		if (this.obj == null) {
			this.done();
		} else if (!(this.obj instanceof PlayerAnimation)) {
			this.done();
		} else {
			PlayerAnimation pa = ((PlayerAnimation) this.obj);
			// PlayerAnimation.action() returns true when the animation has finished; only then
			// does the death handling run and the step end.
			if (pa.action()) {
				playerDie(pa);
				this.done();
			}
		}
	}

	/**
	 * When the animation was flagged as a death and the sprite is still visible, the sprite is
	 * hidden and the player's die sprite is placed where it stood.
	 */
	public void playerDie(PlayerAnimation pa) {
		if (pa == null) {
			return;
		}
		Player player = pa.player;
		GameSprite sprite = player.battleSprite;
		if (player == null || sprite == null || !sprite.isSpriteVisible() || !pa.isDie) {
			return;
		}
		sprite.setSpriteVisible(false);
		// The same die sprite object is reused: it is reset to the die animation and appended to
		// the player's effect list instead of being cloned.
		GameSprite dieSprite = player.dieSprite;// 重用死亡特效
		if(dieSprite != null){
			dieSprite.setCurAnimation(GameSprite.ANIMATION_BATTLE_DIE, 1);
			dieSprite.setMotionTurnOff(true);
			dieSprite.setSpritePosition(sprite.spriteX, sprite.spriteY);
			player.battleEffectSpriteList.addElement(dieSprite);
		}
		
	}

	/**
	 * Applies the HP/MP change on its own tick, so the bars change when the queue reaches this
	 * step rather than when the command was parsed.
	 */
	private void executeHPMPUpdate() {
		if (this.obj == null || this.actorPlayer == null) {
			this.done();
			return;
		}
		int[] value = (int[]) this.obj;
		if (value != null && value.length >= 2) {
			this.actorPlayer.addValue(value[0], value[1]);
		}
		boolean isUpdateMyInfo = false;
		// Only the local player or that player's pet triggers a refresh of the controlled-player
		// info.
		if (this.actorPlayer == GameWorld.myPlayer) {
			isUpdateMyInfo = true;
		} else if (this.actorPlayer == GameWorld.myPlayer.getPet()) {
			isUpdateMyInfo = true;
		}
		if (isUpdateMyInfo) {
			// 更新主控角色信息
			this.battleBelong.updateBattlePlayerInfo((byte) 2);
		}
		this.done();
	}

	private void executeNumEffect() {
		if (this.obj == null) {
			this.done();
		} else if (!(this.obj instanceof NumEffect)) {
			this.done();
		} else {
			// The number effect moves itself; the step ends when NumEffect.action() reports it has
			// finished.
			NumEffect ne = ((NumEffect) this.obj);
			if (ne.action()) {
				this.done();
			}
		}
	}

	/** 执行攻击 */
	private void executeDoAttack() {
		// The attack step delegates to DoAttack, which plays the effect steps it was given; it
		// ends when DoAttack.action() returns true.
		if (this.obj == null) {
			this.done();
		} else if (!(this.obj instanceof DoAttack)) {
			this.done();
		} else {
			DoAttack doAttack = ((DoAttack) this.obj);
			if (doAttack.action()) {
				this.done();
			}
		}
	}

	public void action() {
		// The delay is checked before dispatch, so a delayed step does nothing at all, not even
		// its first-tick setup.
		if (delayTime > 0) {
			delayTime--;
			return;
		}
		switch (this.type) {
		case BATTLE_CONTROL_NONE:
			break;
		case BATTLE_CONTROL_SKILL:
			this.executeSkill();
			break;
		case BATTLE_CONTROL_PLAYER_SHAKE:
			this.executePlayerShake();
			break;
		case BATTLE_CONTROL_ESCAPE:
			this.executePlayerEscape();
			break;
		case BATTLE_CONTROL_PLAYER_ANIMATION:
			this.executePlayerAnimation();
			break;
		case BATTLE_CONTROL_NUM_EFFECT:
			this.executeNumEffect();
			break;
		case BATTLE_CONTROL_VISIBLE:
			this.executePlayerVisible();
			break;
		case BATTLE_CONTROL_DO_ATTACK:
			this.executeDoAttack();
			break;
		case BATTLE_CONTROL_MOVE:
			this.executePlayerMove();
			break;
		case BATTLE_CONTROL_HPMP_UPDATE:
			this.executeHPMPUpdate();
			break;
		}
	}

	/**
	 * Only number effects draw through the control; sprites are drawn elsewhere from the players'
	 * lists.
	 */
	public void draw(Graphics g) {
		switch (this.type) {
		case BATTLE_CONTROL_NUM_EFFECT:
			this.drawNumEffect(g, 0, 0);
			break;
		}
	}

	/** 执行削血，加血的效果 */
	public void drawNumEffect(Graphics g, int offX, int offY) {
		// Nothing is drawn while the step is still delayed, so staggered numbers appear only when
		// their turn comes.
		if (this.obj == null) {
			return;
		}
		if (!(this.obj instanceof NumEffect)) {
			return;
		}
		if (this.delayTime > 0) {
			return;
		}
		NumEffect numEffect = (NumEffect) this.obj;
		numEffect.draw(g, offX, offY);
	}

	public boolean isDone() {
		return this.isDone;
	}

	public void done() {
		this.isDone = true;
	}

	/** 重置坐标 */
	public void resetPosition(Player p) {
		// Uses the slot coordinates from the engine, not any stored base, so it works after both
		// moves and centring.
		if (this.battleBelong == null || p == null || p.battleSprite == null) {
			return;
		}
		int x = this.battleBelong.getPosition(p.position, BattleAniEngine.COORD_X);
		int y = this.battleBelong.getPosition(p.position, BattleAniEngine.COORD_Y);
		p.battleSprite.setSpritePosition(x, y);
		p.battleSprite.setFront(false);
	}

	/** 顺序执行子动画，全部执行完毕时返回true */
	public boolean executeSubControls() {
		// Returns true for a missing list or an index outside the array, which is how an empty or
		// failed build finishes its parent.
		if (this.subControls == null || this.subControlIndex < 0 || this.subControlIndex >= this.subControls.length) {
			return true;
		}
		// A null child costs one call and is skipped without running anything.
		if (this.subControls[this.subControlIndex] == null) {
			this.subControlIndex++;
		} else {
			this.subControls[this.subControlIndex].action();
			if (this.subControls[this.subControlIndex].isDone()) {
				this.subControlIndex++;
				// When a child finishes, the next one gets its first action in the same call, so
				// there is no idle tick between steps.
				if (this.subControlIndex < this.subControls.length) {
					this.subControls[this.subControlIndex].action();
				}
			}
		}
		return false;
	}

	/** 设置子动画列表 */
	public void setSubControlList(Vector tempControls) {
		if (tempControls == null) {
			return;
		}
		this.subControls = new AnimationControl[tempControls.size()];
		for (int i = 0; i < tempControls.size(); i++) {
			this.subControls[i] = (AnimationControl) tempControls.elementAt(i);
		}
	}

	/** 设置特殊行为效果，格断，闪避，闪光等等 */
	public void doEffectControl(AnimationControl[] controls) {
		// Queues each non-null control on the engine, where they run in parallel with whatever is
		// already playing.
		if (this.battleBelong == null || controls == null) {
			return;
		}
		for (int i = 0; i < controls.length; i++) {
			AnimationControl control = controls[i];
			if (control == null) {
				continue;
			}
			this.battleBelong.addAnimationControl(control);
		}
	}

	// static 方法
	/** 移动,可以是移动攻击 */
	public static AnimationControl createBattlePlayerMove(BattleAniEngine _battle, int pos, int targetX, int targetY) {
		// Returns null when no player stands at the slot; sequence builders may add that null to
		// their list.
		AnimationControl control = null;
		if (_battle != null) {
			Player p = _battle.getPlayerByPos(pos);
			if (p != null) {
				control = new AnimationControl(_battle, AnimationControl.BATTLE_CONTROL_MOVE);
				control.actorPlayer = p;
				control.baseX = targetX;
				control.baseY = targetY;
			}
		}
		return control;
	}

	/** 震动 */
	public static AnimationControl createBattlePlayerShake(BattleAniEngine _battle, int pos, int shakeTime) {
		// The resting position is taken from the sprite at creation time, so a shake created
		// mid-move returns it to that point.
		AnimationControl control = null;
		if (_battle != null) {
			Player p = _battle.getPlayerByPos(pos);
			if (p != null && p.battleSprite != null) {
				control = new AnimationControl(_battle, AnimationControl.BATTLE_CONTROL_PLAYER_SHAKE);
				control.actorPlayer = p;
				control.counter = shakeTime;
				control.baseX = p.battleSprite.spriteX;
				control.baseY = p.battleSprite.spriteY;
			}
		}
		return control;
	}

	/** 角色显示，用于死亡后重生 */
	public static AnimationControl createBattlePlayerVisible(BattleAniEngine _battle, int pos) {
		// Used both for reborn effects and for the first escape child; it only turns the sprite
		// visible again.
		AnimationControl control = null;
		if (_battle != null) {
			Player p = _battle.getPlayerByPos(pos);
			if (p != null) {
				control = new AnimationControl(_battle, AnimationControl.BATTLE_CONTROL_VISIBLE);
				control.actorPlayer = p;
			}
		}
		return control;
	}

	/** 使用技能创建动画流程, control这里是使用技能回的控制号 */
	public static AnimationControl createBattleSkill(BattleAniEngine _battle, Control _aniControl) {
		// Effect commands are converted into steps here, at creation, so their sprites are
		// attached and their counters set before the skill plays.
		AnimationControl control = null;
		if (_battle != null && _aniControl != null) {
			control = new AnimationControl(_battle, AnimationControl.BATTLE_CONTROL_SKILL);
			control.aniControl = _aniControl;
			// 在生成此一动画时，就将所有相关的特效指令解析成动画单元
			control.getAniEffectList(_battle, _aniControl.subControls);
		}
		return control;
	}

	/** 创建逃跑动画 */
	public static AnimationControl createBattlePlayerEscape(BattleAniEngine _battle, Control _aniControl) {
		// No parsing happens here; escape reads its command on its first tick.
		AnimationControl control = null;
		if (_battle != null && _aniControl != null) {
			control = new AnimationControl(_battle, AnimationControl.BATTLE_CONTROL_ESCAPE);
			control.aniControl = _aniControl;
		}
		return control;
	}

	/** 血蓝数值更新 */
	private final static AnimationControl createHPMPUpdate(BattleAniEngine _battle, int pos, int attr, int value) {
		// The engine is not checked for null here; the only caller has already checked it.
		AnimationControl control = new AnimationControl(_battle, AnimationControl.BATTLE_CONTROL_HPMP_UPDATE);
		control.actorPlayer = _battle.getPlayerByPos(pos);
		control.obj = new int[] { attr, value };
		return control;
	}

	/** 创建数字特效 */
	private final static AnimationControl createNumEffect(BattleAniEngine _battle, String numString, Player player,
			int setIndex, int startIndex, int h_speed, int v_speed, Image img) {
		// A null string with an image shows only that image, as used for blocks and misses.
		AnimationControl control = new AnimationControl(_battle, AnimationControl.BATTLE_CONTROL_NUM_EFFECT);
		NumEffect numEffect = new NumEffect(player, setIndex, startIndex, numString, h_speed, v_speed);
		numEffect.setImage(img);
		control.obj = numEffect;
		return control;
	}

	/** 创建数字特效 */
	public static AnimationControl createNumEffect(BattleAniEngine _battle, int value, int ModelPos,
			boolean isCritical, boolean isMPChange) {
		// Damage (value below 0) uses image set 2000 with a sideways drift of -1 on the left side
		// and +1 otherwise, and a rise of -4; values of 0 or more use set 2001 with no drift and a
		// rise of -3. MP changes switch to set 2002, and critical hits to set 2003 with the
		// critical image. Only the magnitude is shown, so -35 on the left side appears as "35"
		// drifting left.
		AnimationControl control = null;
		if (_battle != null) {
			Player p = _battle.getPlayerByPos(ModelPos);
			if (p != null && p.battleSprite != null) {
				int h_speed;
				if (Battle.isLeftSide(ModelPos)) {
					h_speed = -1;
				} else {
					h_speed = 1;
				}
				int v_speed = -4;
				int setIndex = 2000;// 图片集的颜色
				if (value >= 0) {
					setIndex = 2001;
					h_speed = 0;
					v_speed = -3;
				}
				if (isMPChange) {
					setIndex = 2002;
				}
				if (value < 0) {
					value = -value;
				}
				Image img = null;
				if (isCritical) {
					img = _battle.criticalImage;
					setIndex = 2003; // 特殊标示，以后变动这个编号，需要在此更新
				}
				control = AnimationControl.createNumEffect(_battle, "" + value, p, setIndex, 0, h_speed, v_speed, img);

			}// P != NULL
		}
		return control;
	}

	/** 调整数字特效的纵向速度，用来错开重叠数字的位置 */
	private void addVSpeed(int add) {
		// Adding a negative value makes the number rise faster, lifting it above earlier numbers
		// on the same target.
		if (this.obj == null) {
			return;
		}
		if (!(this.obj instanceof NumEffect)) {
			return;
		}
		((NumEffect) this.obj).vSpeed += add;
	}

	/** 创建播放动作动画 */
	public static AnimationControl createBattlePlayerAnimation(BattleAniEngine _battle, int pos, int formAniID,
			int toAniID, int looptime, int offsetX, boolean isDie) {
		// Convenience overload with no magic-field flag.
		return createBattlePlayerAnimation(_battle, pos, formAniID, toAniID, looptime, offsetX, isDie, false);
	}

	/** 创建播放动作动画 */
	public static AnimationControl createBattlePlayerAnimation(BattleAniEngine _battle, int pos, int formAniID,
			int toAniID, int looptime, int offsetX, boolean isDie, boolean isMagicField) {
		// Returns null without a player at the slot, as the other factories do.
		AnimationControl control = null;
		if (_battle == null) {
			return control;
		}
		Player p = _battle.getPlayerByPos(pos);
		if (p == null) {
			return control;
		}
		control = new AnimationControl(_battle, AnimationControl.BATTLE_CONTROL_PLAYER_ANIMATION);

		PlayerAnimation playerAnimation = new PlayerAnimation(_battle, p, formAniID, toAniID, looptime, offsetX, isDie);
		playerAnimation.isMagicField = isMagicField;
		control.obj = playerAnimation;

		return control;
	}

	/**
	 * Returns null only when the engine is missing; attacker and target list are passed on
	 * unchecked.
	 */
	public static AnimationControl createBattleDoAttack(BattleAniEngine _battle, Player _atkPlayer,
			Player[] _targetList, byte animePos, int _animeStartType, int _effectAnimeID, int _lastEffectAnimeID,
			Vector effectList) {
		AnimationControl control;
		if (_battle == null) {
			control = null;
			return control;
		}
		control = new AnimationControl(_battle, AnimationControl.BATTLE_CONTROL_DO_ATTACK);

		DoAttack doAttack = new DoAttack(_battle, _atkPlayer, _targetList, animePos, _animeStartType, _effectAnimeID,
				_lastEffectAnimeID, effectList);
		control.obj = doAttack;

		return control;
	}

	/** 添加战斗动画 */
	public static void addBattleSprite(GameSprite sprite, int loopTime, Player p) {
		// Attaches the sprite to the player's effect list at the battle sprite's position, lazily
		// creating the list.
		if (p == null || p.battleSprite == null || sprite == null) {
			return;
		}
		if (p.battleEffectSpriteList == null) {
			p.battleEffectSpriteList = new Vector();
		}
		sprite.setMotionAlive(true);
		sprite.setMotionTurnOff(true);
		sprite.setCurAnimationLoopTime(loopTime);
		sprite.setSpritePosition(p.battleSprite.spriteX, p.battleSprite.spriteY);
		// 设定rotate
		if (!Battle.isLeftSide(p.position)) {
			sprite.setRotate(true);
		}
		// Sprites of players not on the left side are mirrored, so effects face the same way as
		// the player.
		p.battleEffectSpriteList.addElement(sprite);
	}

	/** 加入临时图片，需要拷贝 */
	protected static GameSprite getEffectCloneSprite(BattleAniEngine _battle, int spriteNameID) {
		// Returns a clone or null; callers fall back to creating a fresh effect sprite when null
		// comes back.
		GameSprite sprite = null;
		if (_battle == null) {
			return sprite;
		}
		// ID 1303 and the magic-field ID are cloned from sprites the engine preloads, not searched
		// for.
		if (spriteNameID == 1303) {
			// 特殊处理
			sprite = GameSprite.cloneSprite(_battle.effHitSprite);
			return sprite;
		} else if (spriteNameID == GameSprite.SPRITE_DEF_FIELD) {
			// 特殊处理
			sprite = GameSprite.cloneSprite(_battle.effMagicFieldSprite);
			return sprite;
		}
		// Otherwise the first sprite with the same name ID on any player's effect list is cloned,
		// scanning slots in order.
		for (int pos = 0; pos < Battle.MAX_POS; pos++) {
			Player m = _battle.getPlayerByPos(pos);
			if (m == null) {
				continue;
			}
			Vector battleEffectList = m.battleEffectSpriteList;
			if (battleEffectList == null) {
				continue;
			}
			int playerBattleEffectSize = battleEffectList.size();
			GameSprite cloneSprite;
			for (int i = 0; i < playerBattleEffectSize; i++) {
				cloneSprite = (GameSprite) battleEffectList.elementAt(i);
				if (cloneSprite == null) {
					continue;
				}
				if (cloneSprite.getNameID() == spriteNameID) {
					sprite = GameSprite.cloneSprite(cloneSprite);
					return sprite; // 找到一个，马上返回此特效的一份拷贝
				}
			}// for
		}
		return sprite;
	}

	/** 根据单条特效指令生成数字及动画特效 */
    public static void getAniEffectByControl(BattleAniEngine aniEngine, Control effectControl, byte[] affectCount, Vector v) {

    	// Converts one effect command into steps appended to v; number steps for HP/MP/touch go in
    	// at index 0, while the other steps are appended.
    	if (effectControl == null || aniEngine == null ||  v == null) {
            return;
        }
        try {
            int pos = effectControl.byte0;       // 目标
            int effectStatus = effectControl.counter;   // 标识
            int changeValue = effectControl.int0;   // 改变值
            int animeID = effectControl.int1;       // 动画ID
            // 标识
            boolean isCritical   = Battle.isEffectStatus(effectStatus, Battle.EFFECT_CRITICAL);    // 暴击
            boolean isDie        = Battle.isEffectStatus(effectStatus, Battle.EFFECT_DIE);
            boolean isHit        = Battle.isEffectStatus(effectStatus, Battle.EFFECT_HIT);      // 受击
            boolean isReborn     = Battle.isEffectStatus(effectStatus, Battle.EFFECT_REBORN);
            boolean isStun       = Battle.isEffectStatus(effectStatus, Battle.EFFECT_STUN);     // 眩晕，需要摇身
            boolean isMPChange   = Battle.isEffectStatus(effectStatus, Battle.EFFECT_MP_CHANGE);       // 此次数字特效是蓝变化
            boolean isBlock      = Battle.isEffectStatus(effectStatus, Battle.EFFECT_BLOCK);
            boolean isMagicDef   = Battle.isEffectStatus(effectStatus, Battle.EFFECT_DEF_FIELD);    // 法防回血
            boolean isTouch      = Battle.isEffectStatus(effectStatus, Battle.EFFECT_TOUCH);
            boolean isDieDelay   = Battle.isEffectStatus(effectStatus, Battle.EFFECT_DIE_DELAY);
            boolean isKeepout    = Battle.isEffectStatus(effectStatus, Battle.EFFECT_KEEPOUT);
            // The effect sprite is attached to the target as soon as the command is parsed, not
            // when its step later plays.
            if (animeID > 0) {
                GameSprite effSprite = AnimationControl.getEffectCloneSprite(aniEngine, animeID);
                if (effSprite == null) {
                    effSprite = GameSprite.createBattleEffSprite(animeID);
                }
                AnimationControl.addBattleSprite(effSprite, 1, aniEngine.getPlayerByPos(pos));
            }
            if (isStun) {
                AnimationControl control = AnimationControl.createBattlePlayerShake(aniEngine, pos, AnimationControl.HURT_SHAKE_TIME);
                v.addElement(control);
            }
            if (isReborn) {//死而复生
                AnimationControl control = AnimationControl.createBattlePlayerVisible(aniEngine, pos);
                v.addElement(control);
            }
            // Three exclusive branches: a hit, a delayed death, or else a block or dodge.
            if (isHit) {     // 产生被击动画和数字动画
                // A keepout hit shows only the offset image, with no number, value update or hurt
                // animation.
                if (isKeepout) { // 格挡
                    Image img = GameView.offsetImg;
                    AnimationControl control = AnimationControl.createNumEffect(aniEngine, null,
                            aniEngine.getPlayerByPos(pos), -1, 0, 0, -1, img);
                    AnimationControl.updateAffectCount(control, affectCount, pos);
                    v.addElement(control);
                } else {
                    // A non-zero change always queues an HP/MP update (attribute 92 for MP, 91 for
                    // HP), but an MP loss shows no number.
                    if (changeValue != 0) {  // 数字事实变化程度
                        if (isMPChange) {
                            if (changeValue >= 0) {  // 蓝增加才有数字效果
                                AnimationControl control = AnimationControl.createNumEffect(aniEngine, changeValue, pos, isCritical, isMPChange);
                                AnimationControl.updateAffectCount(control, affectCount, pos);
                                v.insertElementAt(control, 0);
                            }
                        } else {  // HP
                            AnimationControl control = AnimationControl.createNumEffect(aniEngine, changeValue, pos, isCritical, isMPChange);
                            AnimationControl.updateAffectCount(control, affectCount, pos);
                            v.insertElementAt(control, 0);
                        }
                        
                        // 血蓝数值变化
                        AnimationControl control = AnimationControl.createHPMPUpdate(aniEngine, pos, ((isMPChange) ? 92 : 91), changeValue);
                        v.addElement(control);
                    } else if (isTouch) {  // 没有数值
                        AnimationControl control = AnimationControl.createNumEffect(aniEngine, changeValue, pos, isCritical, isMPChange);
                        if (control != null) {
                            NumEffect numEffect = (NumEffect) control.obj;
                            numEffect.setIndex = 2000;
                            numEffect.numSet = GameView.getImageSet(numEffect.setIndex);
                        }
                        AnimationControl.updateAffectCount(control, affectCount, pos);
                        v.insertElementAt(control, 0);
                    }
                    // The hurt animation plays for HP losses, magic-field defence or touches, and
                    // carries isDie so the sprite is hidden when it ends.
                    if (!isMPChange && (changeValue < 0 || isMagicDef || isTouch)) { // 减小
                        // 播放受击动画
                        AnimationControl control = AnimationControl.createBattlePlayerAnimation(aniEngine, pos,
                                12, 4, 1, 0, isDie, isMagicDef);//流血
                        v.addElement(control);
                    }
                }// 是否是格挡
            } else if (isDieDelay) {
                AnimationControl control = AnimationControl.createBattlePlayerAnimation(aniEngine, pos,
                        12, 4, 1, 0, true);//流血
                v.addElement(control);
            } else {                    // 闪避
                Image img;
                if (isBlock) {
                    img = GameView.blockImg;
                } else {
                    // 播放闪避动画
                    int xOffsetX = 3;//与技能不相关，固定即可
                    if (Battle.isLeftSide(pos)) {
                        xOffsetX = -xOffsetX;
                    }
                    AnimationControl control = AnimationControl.createBattlePlayerAnimation(aniEngine, pos,
                            8, 4, 10, xOffsetX, false);//闪避
                    v.addElement(control);

                    img = GameView.missImg;
                }
                
                AnimationControl control = AnimationControl.createNumEffect(aniEngine, null, aniEngine.getPlayerByPos(pos), -1, 0, 0, -1, img);
                AnimationControl.updateAffectCount(control, affectCount, pos);
                v.addElement(control);
            }
        } catch (Exception ex) {
        }
    }

	/** 目标身上的数字重叠计数 */
	private final static void updateAffectCount(AnimationControl control, byte[] affectCount, int pos) {
		// The self-effect path passes null here, so its numbers are never staggered.
		if (control == null || affectCount == null) {
			return;
		}
		if (pos < 0 || pos >= affectCount.length) {
			return;
		}

		// The n-th number on a slot (counting from 0) is delayed 2n ticks and rises n faster: the
		// third gets delay 4, and a damage number's rise goes from -4 to -6.
		int affectDis = affectCount[pos];
		control.setDelay(affectDis * 2);
		control.addVSpeed(-affectDis);
		affectCount[pos]++;
	}

	/** 获得一个组指令的数字及动画特效 */
	private final void getAniEffectList(BattleAniEngine aniEngine, Control[] effectList) {
		// Called once per skill step, so the lists are filled only for skills that carry effect
		// commands.
		if (aniEngine == null || effectList == null || effectList.length <= 0) {
			return;
		}
		// One counter array per skill, so staggering covers every command of that skill for each
		// slot.
		byte[] affectCount = new byte[Battle.MAX_POS];
		if (this.effectControlList == null) {
			this.effectControlList = new Vector();
		}
		
		if(this.selfControlList == null){
			this.selfControlList = new Vector();
		}
		Control control;
		for (int i = 0; i < effectList.length; i++) {
			control = effectList[i];
			if (control == null) {
				continue;
			}
			// 自身动画指令
			if(control.type == Control.TYPE_BATTLE_SELF_EFFECT){
				// Self-effect commands go to the list the skill queues on the engine at start; all
				// others go to DoAttack.
				getAniEffectByControl(aniEngine,control, null, this.selfControlList);
			}else{
				getAniEffectByControl(aniEngine, control, affectCount, this.effectControlList);
			}
		}

	}

}
