/*
 * Runs the battle screen for one Battle. The constructor lays out screen coordinates for both
 * sides, builds each combatant's sprites, and sets the spectator and pet flags. Each logic() call
 * first steps per-player plan controls, effect sprites and shared animation controls, then pulls
 * the next round from planSequenceList once no player control is running. It then routes input to
 * BattlePanel, polls or reports to the server, or counts down to leave the battle. paint() draws
 * using the tagValue flags and sprite state left by the last logic() call.
 */
package com.hz.battle;

import com.hz.actor.Mercenary;
import com.hz.actor.Monster;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.core.MonsterGroup;
import com.hz.image.ImageSet;
import com.hz.main.Control;
import com.hz.main.FragmentData;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the layout, sprite buckets and animation queues for the Battle given to the constructor,
 * plus the tagValue bit set that both logic and paint read.
 */
public class BattleAniEngine {
	// 战斗过场坐标
	public static final int POS_DATA_SIZE = 4;
	// 行间距
	public static final int POS_LEFT_HEIGHT = 0;
	/**
	 * These are indexes into posData. The height entries hold one row's pixel height and the space
	 * entries hold the extra gap to the other column, each written per side by initBattlePosition.
	 */
	public static final int POS_RIGHT_HEIGHT = 1;
	// 前后列间距
	public static final int POS_LEFT_SPACE = 2;
	public static final int POS_RIGHT_SPACE = 3;
	private static final byte BORDER_MIN_DIS = 5;// 留白边界
	/**
	 * Subtracted from half the screen width before the border and the 3/10 column gap are worked
	 * out in initBattlePosition.
	 */
	private static final byte SIDE_POS_MIN_WIDTH = 60;// 前后列最小总宽度
	/**
	 * Half of this insets every position centre from its side's border, and the full value is
	 * added to the column gap to place the second column.
	 */
	public static final byte POS_MIN_WIDTH = 30;// 站位子最小宽度
	public static final byte POS_MIN_HEIGHT = 40;// 站位子最小高度
	/**
	 * After a chained win, logic() waits up to this many milliseconds, measured from
	 * waitNextBattleTime, before exit runs.
	 */
	private static final long INTERVAL_NEXT_BATTLE_TIME = 10 * 1000;

	/**
	 * Upper limit on the extra row gap returned by getOffsetY.
	 */
	private static final byte MAX_OFFSET_Y = 12;

	// 界面标识
	protected final static byte TAG_ALL_END = 1;
	/**
	 * doBattleAnimations clears TAG_ALL_END whenever any control or effect sprite is still
	 * running. It clears this flag only for per-player controls and shared controls of type 5.
	 * makeBattleAnim starts the next round only while this flag is set.
	 */
	protected final static byte TAG_PLAYER_PLAN_END = 2;
	/**
	 * Set on the first paint after the map's battle buffer is built, so initBattleBuffer runs only
	 * once per engine.
	 */
	protected final static byte TAG_MAP_INIT = 4;
	/**
	 * Set by sendRemoteBattleUpdate. Until it is set, a finished non-local battle is put back into
	 * remote waiting instead of going on to the end countdown.
	 */
	protected static final byte TAG_REMOTE_SEND = 0x08;// 已发送远程战斗
	/**
	 * While set, logic() does not call sendRemoteBattleUpdate again.
	 */
	public static final byte TAG_REMOTE_SEND_WAITING = 0x40;// 已发送战斗评价
	/**
	 * Recomputed by checkMyPetInBattle. sendLocalBattleReward uses it to halve the round count and
	 * to write pet plans between player plans.
	 */
	protected static final byte TAG_HAVE_MY_PET = 0x10;// 有玩家的宠物随战
	protected static final byte TAG_PET_ORDER = 0x20;// 有玩家的宠物接受指令

	/**
	 * From 0x80 upward the bits no longer fit a signed byte, so these constants are int. tagValue
	 * is an int and holds every flag.
	 */
	public static final int TAG_IS_ORDER_POP = 0x80;// 已弹出指令界面
	public static final int TAG_IS_WORKER_START = 0x100;// 是否已经开始指挥

	protected static final int TAG_IS_GUIDE_ATTACK_MENU = 0x200;// 是否处于引导攻击菜单
	protected static final int TAG_IS_GUIDE_ATTACK_TARGET = 0x400;// 是否处于引导选择目标

	/**
	 * Set by checkBattleSee when no slot holds the local player. It changes input handling, the
	 * exit stage and the result text.
	 */
	protected final static int TAG_IS_BATTLE_SEE = 0x800;// 是否是观战
	protected final static int TAG_IS_AUTO_FIGHT = 0x1000;// 是否是自动挂机
	/**
	 * Set when the end countdown finishes on a win with a positive next group id. paint then shows
	 * a seconds countdown and returns before drawing the result image.
	 */
	protected final static int TAG_WAITING_NEXT_BATTLE = 0x2000;//等待下一场战斗
	
	// 战斗开始HP MP
	public int startHP = 0;
	/**
	 * Captured in addBattlePlayer only for the GameWorld.myPlayer object. Both values are written
	 * first in the local battle report.
	 */
	public int startMP = 0;

	private Battle battle;

	/**
	 * Sets only the guided-attack-menu bit and leaves the other flags unchanged.
	 */
	public void setGuide() {
		setTag(TAG_IS_GUIDE_ATTACK_MENU, true);
	}

	/**
	 * Bit set built from the TAG_ constants. Each bit is independent, so setting or clearing one
	 * leaves the rest alone.
	 */
	private int tagValue;// 状态标量值

	/**
	 * ORs the bits in when b is true and masks them out otherwise. A mask with several bits
	 * changes all of them together.
	 */
	public void setTag(int bitValue, boolean b) {
		if (b)
			tagValue |= bitValue;
		else
			tagValue &= ~bitValue;
	}

	/**
	 * True if any bit of bitValue is set, so a combined mask reports true even when only one of
	 * its bits is on.
	 */
	public boolean isTag(int bitValue) {
		return (tagValue & bitValue) != 0;
	}

	public Battle getBattle() {
		return battle;
	}

	/**
	 * Stays at -1 until setEndCounter is called. paint draws the win or lose result whenever it is
	 * 0 or more, and logic() counts it down.
	 */
	int endCounter = -1;
	/**
	 * logic() lowers the counter from 23 to 1 over 22 calls. On the next call it exits or starts
	 * waiting for the next battle, and it stays at 1 while global control 81 blocks that step.
	 */
	private static final int END_COUNT = 23;

	void setEndCounter() {
		endCounter = BattleAniEngine.END_COUNT;
	}

	public boolean isEndCounter() {
		return endCounter > 0;
	}

	/**
	 * Screen coordinates indexed as [COORD_X or COORD_Y][position], filled by initBattlePosition.
	 * Left-side positions start at 0 and right-side ones at 20.
	 */
	private short[][] battlePosition = new short[2][Battle.MAX_POS];// X,Y坐标

	public Player getPlayerByPos(int pos) {
		if (this.battle == null)
			return null;
		return battle.getPlayerByPos(pos);
	}

	/**
	 * Draw-order buckets filled by setColumnPlayer. Columns 1 and 2 hold 10 slots each and columns
	 * 3 and 4 hold 7. A player whose slot falls outside these is skipped in the column pass.
	 */
	Player[] playersColumn1 = new Player[10];
	Player[] playersColumn2 = new Player[10];
	Player[] playersColumn3 = new Player[7];
	Player[] playersColumn4 = new Player[7];

	/**
	 * The slot is the position's offset from its side's start, halved, because two positions share
	 * each row. For example, a column-4 position 25 gives (25 - 20 - 1) / 2 = 2. A column outside
	 * 1 to 4 leaves playersCol null, so nothing is stored.
	 */
	private final void setColumnPlayer(Player p, int position) {
		int col = Battle.getPositionColumn(position);
		Player[] playersCol = null;
		int addPos = -1;
		switch (col) {
		case 1:
			playersCol = playersColumn1;
			addPos = (position) / 2;
			break;
		case 2:
			playersCol = playersColumn2;
			addPos = (position - 1) / 2;
			break;
		case 3:
			playersCol = playersColumn3;
			addPos = (position - 20) / 2;
			break;
		case 4:
			playersCol = playersColumn4;
			addPos = (position - 20 - 1) / 2;
			break;
		default:
			break;
		}
		// Guards against positions whose computed slot is negative or beyond the bucket's length.
		if (playersCol != null && addPos >= 0 && addPos < playersCol.length) {
			playersCol[addPos] = p;
		}
	}

	// buff图标索引
	public static final int BUFF_ATTR_ADD = 0;
	public static final int BUFF_ATTR_DEL = 1;
	public static final int BUFF_HIDE = 2;// 隐身
	public static final int BUFF_BLEED = 3;// 流血
	public static final int BUFF_NEGATIVE_EFFECT = 4;
	public static final int BUFF_POISON = 5;// 中毒
	public static final int BUFF_FIRE = 6;// 灼烧
	public static final int BUFF_INVINCI = 7;// 无敌
	public static final int BUFF_IMMUNE = 8;// 免疫

	/**
	 * Image set id passed with the /common/ folder when buffSet is created.
	 */
	public static final short BUFF_IMAGE_SET = 10;
	/**
	 * Minimum gap between remote update polls when no plan is ready. sendRemoteBattleUpdate moves
	 * nextPollTime this far ahead after each send.
	 */
	private static final long POLL_INTERVAL = 5 * 1000;

	/**
	 * Maps a buff id to one of the BUFF_ frame indexes above, and several ids share one icon. Any
	 * id not listed, such as 0, 11 to 13 or 25, falls through to index 0, which is BUFF_ATTR_ADD.
	 */
	public static int getBufferImageIndex(int buffID) {
		int i = 0;
		switch (buffID) {
		case 1:
			i = BUFF_POISON;
			break;
		case 2:
			i = BUFF_FIRE;
			break;
		case 3:
			i = BUFF_BLEED;
			break;
		case 4:
			i = BUFF_ATTR_DEL;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 30:
			i = BUFF_NEGATIVE_EFFECT;
			break;
		case 14:
			i = BUFF_HIDE;
			break;
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 22:
		case 23:
		case 24:
			i = BUFF_IMMUNE;
			break;
		case 21:
			i = BUFF_INVINCI;
			break;
		default:
			break;
		}
		return i;
	}

	// 变量初始化
	public static final byte COORD_X = 0;
	public static final byte COORD_Y = 1;
	/**
	 * Row height and column gap for each side, indexed by the POS_ constants. The left call in the
	 * constructor fills indexes 0 and 2, and the right call fills 1 and 3.
	 */
	short[] posData = new short[POS_DATA_SIZE];

	/**
	 * Shared controls that are not tied to one player. doBattleAnimations runs them from back to
	 * front, and paint draws them from front to back after the panel.
	 */
	private Vector animationControlList = new Vector();
	/**
	 * Within one round, each skill control waits this much longer than the one before, so three
	 * skills get delays 0, 8 and 16.
	 */
	public static final int DEFAULT_DELAY_TIME = 8;// 基本延时
	Vector planSequenceList;// 所有回合的计划序列表
	/**
	 * Starts at 0, so the first time check in sendRemoteBattleUpdate always passes.
	 */
	long nextPollTime = 0l;
	private GameMap map;
	public BattlePanel battlePanel;
	/** 图片 */
	public Image criticalImage, winImage, lostImage;
	Image okImage;
	/** 特殊状态图标 */
	public ImageSet buffSet;

	public GameSprite baseCurSprite;
	public GameSprite effHitSprite;
	public GameSprite effMagicFieldSprite;
	long waitNextBattleTime;

	/**
	 * The order of steps matters. The battle area must be set before positions are laid out.
	 * Positions must exist before addBattlePlayer places sprites. baseCurSprite must exist before
	 * players clone it, and battlePanel must exist before check() shows or hides its widgets.
	 */
	public BattleAniEngine(final Battle _battle, final GameMap _map) {
		map = _map;
		battle = _battle;
		battlePanel = new BattlePanel(this);

		criticalImage = Utilities.readPNGFile("/common/bo.png");
		winImage = Utilities.readPNGFile("/common/bwin.png");
		lostImage = Utilities.readPNGFile("/common/blost.png");
		okImage = Utilities.readPNGFile("/common/ok.png");

		this.buffSet = ImageSet.createImageSet("/common/", BUFF_IMAGE_SET);

		// Template for every player's die sprite in addBattlePlayer, so it must be created before
		// the player loop below.
		baseCurSprite = GameSprite.createSprite(GameSprite.ANI_BATTLE_CUR, true);
		effHitSprite = GameSprite.createBattleEffSprite(1303);
		effMagicFieldSprite = GameSprite.createBattleEffSprite(GameSprite.SPRITE_DEF_FIELD);
		battleX = 0;
		battleY = 0;
		battleWidth = GameCanvas.SCREEN_WIDTH;
		battleHeight = GameCanvas.SCREEN_HEIGHT;

		// 重新初始化位置
		final int rowLeft = battle.getRowLeft();
		final int rowRight = battle.getRowRight();
		int topOffset = BattleAniEngine.BATTLE_TOP_HEIGHT;
		int bottomOffset = BattleAniEngine.BATTLE_BOTTOM_HEIGHT;
		// Reserves the fixed top and bottom heights, or the header and footer image heights if
		// those are taller. Rows are placed in the band between them.
		if (GameView.topImgHeight > topOffset) {
			topOffset = GameView.topImgHeight;
		}
		if (GameView.bottomImgHeight > bottomOffset) {
			bottomOffset = GameView.bottomImgHeight;
		}
		int initX = battleX;
		int initWidth = battleWidth;
		int initY = battleY + topOffset;
		int initHeight = battleHeight - topOffset - bottomOffset;
		// Each side is laid out with its own row count, so the two sides can have different row
		// heights. The right-side call writes only the right-side posData entries.
		initBattlePosition(initX, initY, initWidth, initHeight,
				getOffsetY(initHeight, rowLeft), rowLeft, false);
		initBattlePosition(initX, initY, initWidth, initHeight,
				getOffsetY(initHeight, rowRight), rowRight, true);
		for (int pos = 0; pos < Battle.MAX_POS; pos++) {
			final Player p = getPlayerByPos(pos);
			// 初始化角色
			addBattlePlayer(p, pos);
		}
		check();
	}

	int battleX;
	int battleY;
	int battleWidth;
	int battleHeight;

	public final static int BATTLE_HSCREEN_LEFT_MINI = 80;
	public final static int BATTLE_TOP_HEIGHT = 40;
	public final static int BATTLE_BOTTOM_HEIGHT = 30;

	/**
	 * checkArenaFight reads the TAG_IS_BATTLE_SEE result of checkBattleSee, so it must run after
	 * it.
	 */
	private final void check() {
		checkBattleSee();// 看看是否是观战的
		checkMyPetInBattle();// 检查是否有宠物在随战
		checkArenaFight();
	}

	/**
	 * Only combatants get the arena prompt; spectators see nothing.
	 */
	private final void checkArenaFight() {
		if (GameCanvas.arena != null && !isTag(TAG_IS_BATTLE_SEE)) {
			WorldMessage.addPromptMsg("竞技比赛开始，请专注战斗。");
		}
	}

	/**
	 * Local battles are never spectated. In any other battle the local player is a spectator
	 * unless some slot holds a type-3 player with the same id.
	 */
	private final void checkBattleSee() {
		if (battlePanel != null) {
			battlePanel.setSeeBattleGwidgetShow(false);
		}
		// The spectator widget is hidden before the early returns, so it is shown only when the
		// search below fails.
		if (battle.getType() == Battle.LOCAL)
			return;
		final Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null) {
			return;
		}
		// 检查战斗列表是否有我
		for (int pos = 0; pos < Battle.MAX_POS; pos++) {
			final Player p = getPlayerByPos(pos);
			if (p == null) {
				continue;
			}
			if (p.getType() == 3
					&& p.getId() == myPlayer.getId()) {
				return;
			}
		}
		// 没有找到自己
		setTag(TAG_IS_BATTLE_SEE, true);
		WorldMessage.addPromptMsg(PowerString.makeColorString("你进入了观看战斗",
				0x00FF00));
		// 战斗块显示
		if (battlePanel != null) {
			battlePanel.setSeeBattleGwidgetShow(true);
		}
	}

	/**
	 * 检查战斗列表是否有我的宠物
	 */
	private final void checkMyPetInBattle() {
		// 删除
		setTag(TAG_HAVE_MY_PET, false);
		// The flag was cleared just before, so a stale pet flag cannot survive any early return.
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null) {
			return;
		}
		byte myPos = myPlayer.position;
		Player myPosPlayer = getPlayerByPos(myPos);
		// myPlayer.position is used only when that slot really holds a player with the same id;
		// otherwise no pet is looked for.
		if (myPosPlayer == null || myPosPlayer.getId() != myPlayer.getId()) {
			return;
		}
		int petPosition;
		// The pet is looked for in the neighbouring slot: one higher on the left side and one
		// lower on the right. For example, left position 4 checks 5.
		if (Battle.isLeftSide(myPos)) {
			petPosition = myPos + 1;
		} else {
			petPosition = myPos - 1;
		}
		Player pet = getPlayerByPos(petPosition);
		if (pet != null && pet.getType() == 4) {
			// 加上标签
			setTag(TAG_HAVE_MY_PET, true);
			// 宠物界面处理
			if (battlePanel != null) {
				battlePanel.setOrderPet(pet);
				battlePanel.checkPetGWidgetShow();
			}
		}
	}

	/**
	 * Spreads the spare height beyond maxRow rows of POS_MIN_HEIGHT over those rows, capped at
	 * MAX_OFFSET_Y. For example, height 250 with 5 rows gives (250 - 200) / 5 = 10, while height
	 * 400 gives 40, which is capped to 12. Zero rows, 10 or more rows, or no spare height all
	 * return 0.
	 */
	private final int getOffsetY(int initHeight, int maxRow) {
		int petOffsetY = 0;// 如果有一方有宠物，则行间隙偏移
		if (maxRow == 0 || maxRow >= 10) {
			return petOffsetY;
		}
		int minHeight = maxRow * POS_MIN_HEIGHT;
		if (initHeight > minHeight) {
			int spaceHeight = (initHeight - minHeight) / maxRow;
			if (spaceHeight < 0) {
				spaceHeight = 0;
			}
			petOffsetY = spaceHeight;
			if (petOffsetY >= MAX_OFFSET_Y) {
				petOffsetY = MAX_OFFSET_Y;
			}
		}
		return petOffsetY;
	}

	/**
	 * Stores the sprite on the player rather than returning it. addBattlePlayer then mirrors it
	 * and places it.
	 */
	private final void createBattlePlayerSprite(Player p) {
		if (p == null)
			return;

		// Type 2 players with a server sprite id get a worker sprite. If there is no data for that
		// id, or if any other sprite fails to load, SPRITE_BATTLE_LOADING is used instead.
		if (p.getType() == 2) {
			int icon = p.getIcon1();// 美术编号
			if (!FragmentData.isServerSpr(icon)) {
				p.battleSprite = p.createSprite(true);
			} else {
				FragmentData dataObject = FragmentData.getSprByID(icon);
				if (dataObject != null) {
					p.battleSprite = GameSprite.createWorkerSprite(icon, true);
				} else {
					p.battleSprite = GameSprite.createSprite(GameSprite.SPRITE_BATTLE_LOADING);
				}
			}

		} else {
			p.battleSprite = p.createSprite(true);
			if (p.battleSprite == null) {
				p.battleSprite = GameSprite.createSprite(GameSprite.SPRITE_BATTLE_LOADING);
			}
		}
	}

	/**
	 * Gives the player fresh plan and effect lists and records its position and column bucket. It
	 * creates the sprites, then copies hp and mp into the display values so the bars start from
	 * the current numbers. Left-side battle sprites are mirrored; on the right side only the die
	 * sprite is mirrored.
	 */
	private final void addBattlePlayer(final Player p, final int _position) {
		if (p != null) {
			p.battlePlanControlList = new Vector();
			p.battleEffectSpriteList = new Vector();
			p.position = (byte) _position;
			setColumnPlayer(p, _position);
			createBattlePlayerSprite(p);
			if (!(p instanceof Monster)) {
				p.checkHPMP();
			}
			// This is an identity check, so only the GameWorld.myPlayer object records the start
			// values later sent by sendLocalBattleReward.
			if (p == GameWorld.myPlayer) {
				startHP = p.hp;
				startMP = p.mp;
			}
			p.hpDisplay = p.hp;
			p.mpDisplay = p.mp;
			// Built from baseCurSprite, which is why the constructor creates that template before
			// adding players.
			p.dieSprite = GameSprite.cloneSprite(baseCurSprite);
			p.dieSprite.setCurAnimation(GameSprite.ANIMATION_BATTLE_BONES, -1);
			if (Battle.isLeftSide(_position)) {
				if (p.battleSprite != null) {
					p.battleSprite.setRotate(true);
				}
			} else {
				p.dieSprite.setRotate(true);
			}

			if (p.battleSprite != null) {
				p.battleSprite
						.setSpritePosition(getPosition(_position, COORD_X),
								getPosition(_position, COORD_Y));
			}
			p.dieSprite.setSpritePosition(getPosition(_position, COORD_X),
					getPosition(_position, COORD_Y));
			// Dead players and players in battle status 1 start hidden. drawPlayer then shows the
			// die sprite in place of a hidden dead player.
			if ((p.isBattleStatus(1) || p.isDead())
					&& p.battleSprite != null) {
				p.battleSprite.setSpriteVisible(false);
			}
		}
	}

	/**
	 * Out-of-range positions read as 0 instead of throwing, so they place a sprite at coordinate
	 * 0.
	 */
	public short getPosition(int position, int _coordXOrY) {
		if (position < 0 || position >= Battle.MAX_POS) {
			return 0;
		}
		return battlePosition[_coordXOrY][position];
	}

	/**
	 * Ignores positions outside 0 to MAX_POS - 1 and narrows the value to short.
	 */
	public void setPosition(int position, int _coordXOrY, int value) {
		if (position < 0 || position >= Battle.MAX_POS) {
			return;
		}
		battlePosition[_coordXOrY][position] = (short) value;
	}

	public int getPosData(int posType) {
		if (posType < 0 || posType >= posData.length)
			return 0;
		return posData[posType];
	}

	/**
	 * maxRow must be nonzero because it divides the height. Example with width 240 and a left side
	 * of 5 rows: half width is 120, the gap width is 60, the border is 6, 54 pixels remain and
	 * playerSpace is 16. The first column then sits at x = 6 + 15 = 21 and the second at 21 + 16 +
	 * 30 = 67.
	 */
	private final void initBattlePosition(final int _battleX,
			final int _battleY, final int _battleWidth,
			final int _battleHeight, final int petOffsetY, int maxRow,
			boolean isRight) {

		// 左右两边各一半
		final int halfBattleWidth = (_battleWidth / 2);
		final int getHeight = _battleHeight - petOffsetY;
		final int pieHeight = getHeight / maxRow;

		// 前后列站位宽度
		int spaceWidth = halfBattleWidth - SIDE_POS_MIN_WIDTH;
		// 边界
		int borderSpace = spaceWidth / 10;
		if (borderSpace < BORDER_MIN_DIS) {
			borderSpace = BORDER_MIN_DIS;
		}
		// 去掉白边，剩下的宽度
		spaceWidth -= borderSpace;
		//防止出现负数
		if (spaceWidth <= 0) {
			spaceWidth = 0;
		}
		// 前后列宽度为 :3:7
		int playerSpace = spaceWidth * 3 / 10;
		if (isRight) {
			posData[POS_RIGHT_HEIGHT] = (short) pieHeight;
			posData[POS_RIGHT_SPACE] = (short) playerSpace;
		} else {
			posData[POS_LEFT_HEIGHT] = (short) pieHeight;
			posData[POS_LEFT_SPACE] = (short) playerSpace;
		}

		int startInitX = _battleX + borderSpace;
		int startInitY = _battleY;

		int startPos = 0;
		// The right side numbers its positions from 20 and measures x inward from the right edge.
		// With width 240 and border 6, it starts at 234.
		if (isRight) {// 右边
			startPos = 20;
			startInitX = _battleX + _battleWidth - borderSpace;
		} else {
			startPos = 0;
		}
		// 每行有两个
		int endPos = startPos + maxRow * 2;
		// Two consecutive positions make one row. Rows count from 1, so with pieHeight 48
		// positions 0 and 1 sit at top + 48, and positions 2 and 3 at top + 96.
		for (int position = startPos; position < endPos; position++) {
			// 获得列
			int col = Battle.getPositionColumn(position);
			// 从1 开始
			int row = (position - startPos) / 2 + 1;
			int x = startInitX;
			int y = startInitY + pieHeight * row;
			// 有宠物在后面站的位置
			if (col == 2 || col == 3) {
				y += petOffsetY;
			}
			// Mirrors the left-side layout. With start 234 and gap 16, the first right column is
			// at 234 - 15 = 219 and column 3 is at 219 - 46 = 173.
			if (isRight) {
				// 居中点,右边是后列
				x -= POS_MIN_WIDTH / 2;
				if (col == 3) {
					x -= ((playerSpace + POS_MIN_WIDTH));
				}
			} else {
				// 居中点
				x += POS_MIN_WIDTH / 2;
				// 左边是后列
				if (col == 2) {
					x += ((playerSpace + POS_MIN_WIDTH));
				}
			}

			// With 10 or more rows, even rows move toward the centre by two thirds of the gap, for
			// example 16 * 2 / 3 = 10 pixels. getOffsetY returns 0 for that many rows, so there is
			// no vertical stagger then.
			if (maxRow >= 10 && (row & 1) == 0) {// 偶数行
				if (isRight) {
					x -= (playerSpace * 2 / 3);
				} else {
					x += (playerSpace * 2 / 3);
				}
			}
			// 赋值
			setPosition(position, COORD_X, x);
			setPosition(position, COORD_Y, y);

		}
	}

	/**
	 * Queues the control on the player at pos. doBattleAnimations runs only the head of each
	 * player's queue, so one player's controls run one after another. A null control or an empty
	 * slot is ignored.
	 */
	public void addPlayerPlanControl(final int pos,
			final AnimationControl control) {
		if (control == null)
			return;
		final Player p = getPlayerByPos(pos);
		if (p != null) {
			p.battlePlanControlList.addElement(control);
		}
	}

	public void addAnimationControl(final AnimationControl control) {
		if (control != null) {
			animationControlList.addElement(control);
		}
	}

	/**
	 * Vector.insertElementAt throws if index is negative or larger than the list size.
	 */
	public void insertAnimationControl(final AnimationControl control, int index) {
		if (control != null) {
			animationControlList.insertElementAt(control, index);
		}
	}

	/**
	 * Drops every player's battle-only sprites and lists. doBattleAnimations, closePlayerAnimation
	 * and drawPlayer use these lists without null checks, so they must not run for these players
	 * afterwards.
	 */
	public void clear() {
		for (int pos = 0; pos < Battle.MAX_POS; pos++) {
			Player p = getPlayerByPos(pos);
			if (p == null)
				continue;
			p.battleSprite = null;
			p.dieSprite = null;
			p.dialogAIFrame = null;
			p.battleEffectSpriteList = null;
			p.battlePlanControlList = null;
			p.battleBufferList = null;
		}

	}

	/**
	 * 发送本地战斗
	 */
	private void sendLocalBattleReward() {
		// 告诉服务器战斗是否胜利了
		if (battle.getType() == Battle.LOCAL) {
			// 宠物更新自己数据, 这个要放到发送前，因为要改变数据
			updateMercenaryHpMP();

			// The message is written in this order: start HP, start MP, current HP, current MP,
			// the seed as a short, the monster group id as a short (-1 when there is no group),
			// the pet flag, the round count, and then each stored plan's bytes.
			Message msg = new Message(12502);
			msg.putInt(startHP);
			msg.putInt(startMP);
			msg.putInt(GameWorld.myPlayer.hp); // 当前血
			msg.putInt(GameWorld.myPlayer.mp); // 当前蓝
			msg.putShort((short) battle.seed); // 随机种子
			MonsterGroup group = battle.getMonsterGroup();
			int groupID = -1;
			if (group != null) {
				groupID = group.groupId;
			}
			// 附着战斗信息
			msg.putShort((short) groupID); // 怪物组id
			boolean isHavePetInBattle = isTag(TAG_HAVE_MY_PET);
			msg.putBoolean(isHavePetInBattle); // 是否出战（跟随）
			Vector planList = battlePanel.planVector;
			int round = planList.size();
			// With a pet, planVector alternates player and pet plans, so 6 entries mean 3 rounds.
			// The loop writes them in pairs and passes null when the last pet entry is missing.
			if (isHavePetInBattle) {
				round /= 2;
			}
			// 记录计划中的轮数
			msg.putByte((byte) round);
			for (int i = 0; i < planList.size();) {
				byte[] data = (byte[]) planList.elementAt(i++);
				msg.putBytes(data);

				if (isHavePetInBattle) {
					byte[] petData = null;
					if (i < planList.size()) {
						petData = (byte[]) planList.elementAt(i++);
					}
					msg.putBytes(petData);
				}
			}
			// 发送计划数据
			MsgHandler.sendRequest(msg);
		}

	}

	/**
	 * 发送英雄战斗确认
	 */
	private final void sendRemoteBattleUpdate() {
		if (MsgHandler.httpConn != null && MsgHandler.httpConn.isBusy())
			return;

		// An update is sent only when a plan is ready or POLL_INTERVAL has passed; a busy HTTP
		// connection defers it to a later frame.
		final boolean isHasPlan = battlePanel.isRemoteReady();
		// 有计划或到达轮询时间才发送
		if (!(System.currentTimeMillis() >= nextPollTime || isHasPlan)) {
			return;
		}
		byte curRound = battle.round;
		// The plan is queued with addSyncMessage ahead of the update request. Clearing the plan
		// vector keeps the same plan from being queued again on the next call.
		if (isHasPlan) {
			byte[] playerPlanData = battlePanel.getPlanData(0);
			byte[] petPlanData = battlePanel.getPlanData(1);
			Message msg = MsgHandler.createBattlePlan(curRound, playerPlanData,
					petPlanData);
			MsgHandler.addSyncMessage(msg);
			// 清空攻击计划
			battlePanel.cleanPlanVector();
		}
		Message msg = MsgHandler.createBattleUpdate(curRound);
		// 发送远程战斗更新
		MsgHandler.sendRequest(msg);
		// Both flags are set together. TAG_REMOTE_SEND lets a finished battle go on to the end
		// countdown, and TAG_REMOTE_SEND_WAITING stops logic() from calling this again.
		setTag(TAG_REMOTE_SEND, true);
		setTag(TAG_REMOTE_SEND_WAITING, true);
		// 设置时间
		nextPollTime = System.currentTimeMillis() + POLL_INTERVAL;
	}

	/**
	 * 退出战斗
	 */
	public void doBattleSeeExit() {
		// 如果战斗结束后说明已经退出战斗
		if (battle.isBattleFinish()) {// 已经退出
			// A finished battle only hides the spectator widget. Otherwise a quit request is sent
			// and waited on, and nothing more happens here whatever waitForRequest returns.
			if (battlePanel != null) {
				battlePanel.setSeeBattleGwidgetShow(false);
			}
			return;
		}
		// 发送退出战斗
		final Message msg = MsgHandler.createFightSeeQuitMsg();
		// 发送退出消息并退出
		if (!MsgHandler.waitForRequest(msg))
			return;
	}

	/**
	 * Sets endCounter, so paint shows the result, and then calls exit at once without waiting for
	 * the countdown.
	 */
	public void doExit() {
		setEndCounter();
		exit();
	}

	/**
	 * 更新佣兵怪物血蓝到世界
	 */
	public void updateMercenaryHpMP() {
		// Scans every slot, so mercenaries on either side are refreshed.
		for (int pos = 0; pos < Battle.MAX_POS; pos++) {
			final Player p = getPlayerByPos(pos);
			// 宠物更新自己数据
			if (p != null && p instanceof Mercenary) {
				((Mercenary) p).refreshWorldMercenaryData();
			}
		}
	}

	/*
	 * 设置角色显示
	 */
	public void closePlayerAnimation() {
		// Returns every player to the stand pose at its laid-out position and empties all
		// controls, effects and queued rounds. makeBattleAni uses this when a spectator receives a
		// new round while the previous one is still animating.
		frontPlayerVector.removeAllElements();
		Player[] pList = battle.playerList;
		for (int pos = 0; pos < Battle.MAX_POS; pos++) {
			GameSprite sprite;
			Player p = pList[pos];
			if (p == null) {
				continue;
			}
			// 重置HP
			p.hpDisplay = p.hp;
			p.mpDisplay = p.mp;
			p.battleEffectSpriteList.removeAllElements();
			p.battlePlanControlList.removeAllElements();
			// 对话框
			p.dialogAIFrame = null;
			sprite = p.battleSprite;
			if (sprite == null) {
				continue;
			}
			sprite.setFront(false);
			sprite.setCurAnimation(GameSprite.ANIMATION_BATTLE_STAND, -1);
			sprite.setSpritePosition(getPosition(p.position, COORD_X),
					getPosition(p.position, COORD_Y));
			sprite.setSpriteVisible(true);
			// Visibility is forced on and then hidden again by the same rule that addBattlePlayer
			// uses.
			if (p.isBattleStatus(1) || p.isDead()) {
				sprite.setSpriteVisible(false);
			}
			if (p.dieSprite != null) {
				p.dieSprite.setMotionAlive(true);
				p.dieSprite.setSpritePosition(sprite.spriteX, sprite.spriteY);
			}
		}
		animationControlList.removeAllElements();
		this.planSequenceList.removeAllElements();

		System.gc();
		// This only lasts until the next doBattleAnimations call, which recomputes TAG_ALL_END.
		setTag(TAG_ALL_END, true);
		updateBattlePlayerInfo((byte) 2);
	}

	/**
	 * Picks the next stage from the first special mode that is active, checked in this order:
	 * country war, team boss, country boss, arena, sky arena. Otherwise local or escort battles
	 * return to the world stage and any other battle reloads the world.
	 */
	private final void exit() {
		if (GameCanvas.countryWar != null) {
			GameWorld.changeStage(51);
		} else if (GameCanvas.teamBoss != null) {
			GameCanvas.teamBoss.setStatus(!isWin(), 8);
			GameCanvas.teamBoss.setStatus(true, 4);
			GameWorld.changeStage(53);
		} else if (GameCanvas.countryBoss != null) {
			GameCanvas.countryBoss.setStatus(!isWin(), 8);
			GameCanvas.countryBoss.setStatus(true, 4);
			GameWorld.changeStage(62);
		} else if (GameCanvas.arena != null) {
			// In the arena, spectators, losers and winners each pass a different code to
			// setStatus. In the sky arena spectators pass none.
			if (isTag(TAG_IS_BATTLE_SEE)) {
				GameCanvas.arena.setStatus(true, 2);
			} else if (!isWin()) {
				GameCanvas.arena.setStatus(true, 1);
			} else {
				GameCanvas.arena.setStatus(true, 4);
			}
			GameWorld.changeStage(55);
		} else if (GameCanvas.skyarena != null) {
			if (!isTag(TAG_IS_BATTLE_SEE)) {
				if (!isWin()) {
					GameCanvas.skyarena.setStatus(true, 1);
				} else {
					GameCanvas.skyarena.setStatus(true, 2);
				}
			}
			GameWorld.changeStage(59);
		} else if (battle.getType() == Battle.LOCAL
				|| GameCanvas.getEscort() != null) {
			// Never moves nextBattleTime earlier; it only raises it to now + 1200 ms when it is
			// smaller.
			long minNextTime = System.currentTimeMillis() + 1200L;
			if (GameWorld.nextBattleTime < minNextTime) {
				GameWorld.nextBattleTime = minNextTime;
			}
			GameWorld.changeStage(GameCanvas.STAGE_WORLD);
		} else {
			GameWorld.changeStage(GameCanvas.STAGE_RELOAD_WORLD);
		}
	}

	/**
	 * Returns -1 when there is no battle. logic() treats only a positive id as a follow-up battle.
	 */
	int getNextBattleID() {
		Battle battle = getBattle();
		if (battle == null) {
			return -1;
		}
		return battle.nextBattleGroupID;
	}

	/**
	 * Animations are stepped first, then one branch runs per call. During playback the panel
	 * handles input. While waiting for a chained battle it exits, syncs or requests entry.
	 * Otherwise it runs the end countdown or the waiting, finished or planning phase, followed by
	 * the network step for the battle type.
	 */
	public void logic(int key) {
		doBattleAnimations();
		if (!isTag(TAG_ALL_END)) {// 战斗正在计算动画
			battlePanel.logicAnimePlaying(key);
		} else if (isTag(TAG_WAITING_NEXT_BATTLE)) {
			// While GameWorld reports global control 81, this call does nothing further.
			if (GameWorld.isHaveGlobalControl(81)) {
				return;
			}
			if (System.currentTimeMillis() >= waitNextBattleTime) {
				exit();
			} else if (GameWorld.myPlayer != null
					&& GameWorld.myPlayer.isMember()) {
				if (MsgHandler.httpConn != null) {
					MsgHandler.doSoftSync();
				}
			} else {
				// 发送进入下一场消息
				Message msg = MsgHandler
						.createEnterRemoteBattle(getNextBattleID());
				MsgHandler.waitForRequest(msg);
				waitNextBattleTime = System.currentTimeMillis();
			}
		} else {
			if (endCounter > 0) {
				if (endCounter > 1) {
					endCounter--;
				} else {
					//走了
					if (GameWorld.isHaveGlobalControl(81)) {
						return;
					}
					// Only a win with a positive next id, and not as a spectator, waits for a
					// chained battle; anything else exits.
					if (getNextBattleID() > 0 && this.isWin()
							&& !isTag(TAG_IS_BATTLE_SEE)) {
						this.setTag(TAG_WAITING_NEXT_BATTLE, true);
						waitNextBattleTime = System.currentTimeMillis()
								+ INTERVAL_NEXT_BATTLE_TIME;
					} else {
						exit();
					}
				}
				return;
			}
			if (battle.isRemoteWaiting()) {
				if (isTag(TAG_IS_BATTLE_SEE)) {
					battlePanel.logicBattleSee(key);
				} else {
					battlePanel.logicRemoteWaiting(key);
				}
			} else if (battle.isBattleFinish()) {// 当战斗结束后才发送
				// A non-local battle that has not sent its update goes back to remote waiting. The
				// return skips the network step, which runs on a later frame through the waiting
				// branch.
				if (this.battle.getType() != Battle.LOCAL
						&& !isTag(TAG_REMOTE_SEND)) {
					battle.setRemoteWaiting(true);
					return;
				}

				// sendLocalBattleReward does nothing for non-local battles, so for them this only
				// closes the UI and starts the countdown.
				UIHandler.closeAllUI();
				setEndCounter();
				sendLocalBattleReward();
				return;
			} else {
				if (isTag(TAG_IS_BATTLE_SEE)) {
					battlePanel.logicBattleSee(key);
				} else {
					battlePanel.logic(key);
				}
			}
			// Type 0 soft-syncs on every call. Other types send a plan or poll only while no reply
			// is awaited. The end-countdown and finished branches return before reaching this.
			switch (this.battle.getType()) {
			case 0: {
				// 网络同步
				MsgHandler.doSoftSync();
				break;
			}
			default: {
				// 本地回合已经发送，本回合将不再等待
				if (!isTag(TAG_REMOTE_SEND_WAITING)) {
					sendRemoteBattleUpdate();
				}
				break;
			}
			}
		}
	}

	public void setPlanSequenceList(Vector v) {
		planSequenceList = v;
	}

	/**
	 * 生成战斗动画
	 */
	public void makeBattleAni() {
		// Cutting a running round short keeps a spectator's new round from starting on top of
		// leftover sprite state.
		if (isTag(TAG_IS_BATTLE_SEE) && !isTag(TAG_ALL_END)) {
			closePlayerAnimation();
		}
		// 取得计划动画顺序
		Vector sequenceList = battlePanel.getSequenceList();
		// A null or empty sequence leaves the current planSequenceList in place.
		if (sequenceList != null && sequenceList.size() > 0) {
			setPlanSequenceList(sequenceList);
		}
		// 清空计划动画列表
		battle.cleanAniControlList();

	}

	/**
	 * 生成战斗动画
	 */
	private final void makeBattleAnim() {
		// Starts a round only when one is queued and no per-player control is running. The head
		// round is taken and removed.
		if (planSequenceList == null || planSequenceList.size() <= 0
				|| !isTag(TAG_PLAYER_PLAN_END)) {
			return;
		}
		// 取得一回合战斗计划
		Vector animeList = (Vector) planSequenceList.elementAt(0);
		// 将这回合的数据取出来并删除
		planSequenceList.removeElementAt(0);

		// An empty round is dropped without clearing TAG_ALL_END, so the next round can start on
		// the following call.
		if (animeList.size() <= 0) {
			return;
		}
		int delay = 0;
		AnimationControl control;
		// One counter per position, shared by every effect control of this round and passed to
		// getAniEffectByControl.
		final byte[] affectCount = new byte[Battle.MAX_POS];
		for (int i = 0; i < animeList.size(); i++) {
			Control aniControl = ((Control) animeList.elementAt(i));
			if (aniControl == null) {
				continue;
			}
			int pos = aniControl.byte0;
			switch (aniControl.type) {
			case Control.TYPE_BATTLE_ESCAPE:
				control = AnimationControl.createBattlePlayerEscape(this,
						aniControl);
				addPlayerPlanControl(pos, control);
				break;
			case Control.TYPE_BATTLE_SKILL:
				control = AnimationControl.createBattleSkill(this, aniControl);
				addPlayerPlanControl(pos, control);
				// Skills are staggered by DEFAULT_DELAY_TIME in list order; escapes and effects
				// get no delay here.
				control.setDelay(delay);
				delay += DEFAULT_DELAY_TIME;
				break;
			case Control.TYPE_BATTLE_EFFECT:
				Vector effectList = new Vector();
				AnimationControl.getAniEffectByControl(this, aniControl,
						affectCount, effectList);
				for (int j = 0; j < effectList.size(); j++) {
					AnimationControl animationControl = (AnimationControl) effectList
							.elementAt(j);
					addAnimationControl(animationControl);
				}
				break;
			default:
				break;
			}
		}
		// 取数据完毕
		setTag(TAG_ALL_END, false);

	}

	/**
	 * Sets both end flags and then clears them as it finds work. Any running control or effect
	 * sprite clears TAG_ALL_END; per-player controls and type-5 shared controls also clear
	 * TAG_PLAYER_PLAN_END. Only the head of each player's queue runs per call, and front sprites
	 * are collected for paint before makeBattleAnim may start the next round.
	 */
	private final void doBattleAnimations() {
		setTag(TAG_ALL_END, true);
		setTag(TAG_PLAYER_PLAN_END, true);
		frontPlayerVector.removeAllElements();

		Player[] pList = battle.playerList;
		for (int pos = 0; pos < Battle.MAX_POS; pos++) {
			Player p = pList[pos];
			if (p == null)
				continue;
			GameSprite sprite = p.battleSprite;
			if (sprite == null)
				continue;
			sprite.action();
			if (p.dialogAIFrame != null && p.dialogAIFrame.logic()) {
				p.dialogAIFrame = null;
			}
			if (p.battlePlanControlList.size() > 0) {
				AnimationControl control = (AnimationControl) p.battlePlanControlList
						.elementAt(0);
				if (control == null) {
					p.battlePlanControlList.removeElement(control);
				} else {
					setTag(TAG_ALL_END, false);
					setTag(TAG_PLAYER_PLAN_END, false);
					control.action();
					if (control.isDone()) {
						p.battlePlanControlList.removeElement(control);
					}
				}
			}
			if (sprite.isFront()) {
				frontPlayerVector.addElement(p);
			}
			// Walks backwards so that removing a finished sprite does not skip the next one.
			for (int index = p.battleEffectSpriteList.size() - 1; index >= 0; index--) {
				GameSprite aniSprite = (GameSprite) p.battleEffectSpriteList
						.elementAt(index);
				if (aniSprite == null) {
					continue;
				}
				setTag(TAG_ALL_END, false);
				aniSprite.action();
				if (!aniSprite.isMotionAlive()) {
					p.battleEffectSpriteList.removeElement(aniSprite);
					// The die sprite is reused. When it finishes as an effect it is revived and
					// placed on the battle sprite, where drawPlayer shows it for hidden dead
					// players.
					if (aniSprite == p.dieSprite) {
						aniSprite.setMotionAlive(true);
						aniSprite
								.setSpritePosition(sprite.spriteX, sprite.spriteY);
					}
				}
			}
		}

		// Walks backwards for the same reason; finished controls are removed in place.
		for (int i = animationControlList.size() - 1; i >= 0; i--) {
			AnimationControl control = (AnimationControl) animationControlList
					.elementAt(i);
			if (control == null)
				continue;
			if (control.type == 5) {
				setTag(TAG_PLAYER_PLAN_END, false);
			}
			setTag(TAG_ALL_END, false);
			control.action();
			if (control.isDone()) {
				animationControlList.removeElement(control);
			}
		}

		makeBattleAnim();// 生成动画
	}

	/**
	 * Rebuilt on every doBattleAnimations call. drawBattlePlayer sorts it by Y and draws it after
	 * all column buckets.
	 */
	Vector frontPlayerVector = new Vector();

	/**
	 * Insertion sort by battleSprite.spriteY into a new Vector. Each model goes before the first
	 * one with a strictly greater Y, so equal values keep their input order; for example, Ys 30a,
	 * 10, 30b come out as 10, 30a, 30b.
	 */
	private static final Vector sortModelList(Vector modelList) {
		// 重新建立完全有序的模块列表
		Vector vector = new Vector(modelList.size());
		for (int i = 0; i < modelList.size(); i++) {
			Player model = (Player) modelList.elementAt(i);
			int insertAt;
			for (insertAt = 0; insertAt < vector.size(); insertAt++) {
				Player m = (Player) vector.elementAt(insertAt);
				if (model.battleSprite.spriteY < m.battleSprite.spriteY) {
					break;
				}
			}
			if (insertAt == vector.size()) {
				vector.addElement(model);
			} else {
				vector.insertElementAt(model, insertAt);
			}
		}
		return vector;
	}

	public void paint(Graphics g) {
		GameView.clearScreen(g);
		if (map != null) {
			// The map's battle buffer is built on the first paint, and TAG_MAP_INIT keeps it from
			// being rebuilt.
			if (!isTag(TAG_MAP_INIT)) {
				map.initBattleBuffer();
				map.setTag(GameMap.TAG_FORCE_PAINT, true);
				setTag(TAG_MAP_INIT, true);
			}
			if (map.m_bbImage != null) {
				g.drawImage(map.m_bbImage, 0, GameView.topImgHeight,
						Graphics.LEFT | Graphics.TOP);
			}
			Utilities.drawGameImage(g, GameView.topViewImg, 0, 0, 0);
			Utilities.drawGameImage(g, GameView.bottomViewImg, 0,
					GameCanvas.SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
		}

		Player player = GameWorld.myPlayer;
		if (player != null && !isTag(TAG_IS_BATTLE_SEE)
				&& player.formationSkill != null) {
			// An iconIndex above 6 selects frame iconIndex - 7 of formation2, otherwise frame
			// iconIndex - 1 of formation. For example, 8 gives formation2 frame 1 and 3 gives
			// formation frame 2.
			if (player.formationSkill.iconIndex > 6) {
				if (GameView.formation2 != null) {
					GameView.formation2.draw(g,
							player.formationSkill.iconIndex - 1 - 6,
							GameCanvas.SCREEN_WIDTH / 2,
							GameCanvas.SCREEN_HEIGHT / 2, false,
							0, Graphics.HCENTER | Graphics.VCENTER);
				}
			} else {
				if (GameView.formation != null) {
					GameView.formation.draw(g,
							player.formationSkill.iconIndex - 1,
							GameCanvas.SCREEN_WIDTH / 2,
							GameCanvas.SCREEN_HEIGHT / 2, false,
							0, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}
		if (battlePanel != null) {
			battlePanel.drawHLights(g);
		}
		drawBattlePlayer(g);
		if (battlePanel != null) {
			battlePanel.paint(g);
		}
		for (int i = 0; i < animationControlList.size(); i++) {
			AnimationControl animationControl = (AnimationControl) animationControlList
					.elementAt(i);
			if (animationControl != null) {
				animationControl.draw(g);
			}
		}
		drawUIInfo(g);
		drawTime(g);
		if (isTag(TAG_IS_BATTLE_SEE)) {
			if (!battle.isBattleFinish()) {
				GameView.drawBorderString(g, 0, 0xFFFFFF, "观战中...",
						GameCanvas.SCREEN_HALF_WIDTH,
						GameCanvas.SCREEN_HALF_HEIGHT - 10,
						Graphics.HCENTER | Graphics.TOP);
			}

		} else if (battle.isRemoteWaiting()) {
			GameView.drawBorderString(g, 0, 0xFFFFFF, "等待中...",
					GameCanvas.SCREEN_HALF_WIDTH,
					GameCanvas.SCREEN_HALF_HEIGHT - 10,
					Graphics.HCENTER | Graphics.TOP);
		} else if (isTag(TAG_WAITING_NEXT_BATTLE)) {
			String drawText = "等待下一场战斗...";
			// Integer division truncates, so 6.9 seconds left shows as 6.
			int waitSecond = (int) ((waitNextBattleTime - System.currentTimeMillis()) / 1000);
			drawText += "(" + waitSecond + ")";
			GameView.drawBorderString(g, 0, 0xFFFFFF, drawText,
					GameCanvas.SCREEN_HALF_WIDTH,
					GameCanvas.SCREEN_HALF_HEIGHT - 10,
					Graphics.HCENTER | Graphics.TOP);
			// Returns before the result text, so the win image stays hidden during the next-battle
			// countdown.
			return;
		}
		if (endCounter >= 0) {
			drawBattleWinOrLostText(g, battle.result, Battle
					.getPositionSide(GameWorld.myPlayer.position), false);
		}

	}

	/**
	 * The round timer shows only while idle, with no player control and no animation running.
	 */
	private final void drawTime(Graphics g) {// 时间：备战与回合
		if (isTag(TAG_PLAYER_PLAN_END) && isTag(TAG_ALL_END) && battle != null) {
			Utilities.drawPlanTime(g, battle.roundEndTime,
					GameCanvas.SCREEN_HALF_WIDTH, 0, Graphics.HCENTER
							| Graphics.TOP);
		}
	}

	private final void drawBattlePlayer(Graphics g) {
		// 排列模块列表顺序
		frontPlayerVector = sortModelList(frontPlayerVector);
		// Columns are drawn in the order 1, 2, 4, 3, and then front players in Y order. Later
		// draws overlap earlier ones.
		drawColModel(g, playersColumn1);
		drawColModel(g, playersColumn2);
		drawColModel(g, playersColumn4);
		drawColModel(g, playersColumn3);
		for (int i = 0; i < frontPlayerVector.size(); i++) {
			Player p = (Player) frontPlayerVector.elementAt(i);
			drawPlayer(g, p);
		}
	}

	/**
	 * Front sprites are skipped here because drawBattlePlayer draws them last.
	 */
	private final void drawColModel(Graphics g, Player[] playerList) {
		for (int i = 0; i < playerList.length; i++) {
			Player p = playerList[i];
			if (p != null && p.battleSprite != null
					&& !p.battleSprite.isFront()) {
				drawPlayer(g, p);
			}
		}
	}

	/**
	 * Draws the battle sprite, then the die sprite for hidden dead players, then the effects in
	 * reverse list order. It then places the dialog 60 pixels above the sprite and draws the ok
	 * image 10 pixels above it when the battle marks the position as waiting.
	 */
	private final void drawPlayer(Graphics g, Player p) {
		GameSprite sprite;
		sprite = p.battleSprite;
		if (sprite == null)
			return;
		sprite.draw(g, battleX, battleY);
		if (!sprite.isSpriteVisible() && p.isDead()) {
			p.dieSprite.draw(g, battleX, battleY);
		}
		for (int index = p.battleEffectSpriteList.size() - 1; index >= 0; index--) {
			GameSprite aniSprite = (GameSprite) p.battleEffectSpriteList
					.elementAt(index);
			aniSprite.draw(g, battleX, battleY);
		}

		if (p.dialogAIFrame != null) {
			// Only types 4 and 7 get a horizontal dialog shift: +30 on the left side and -30 on
			// the right. The last doUpdate argument is 3 on the left and 1 on the right.
			int off_x = 0;
			// 宠物和召唤兽的对话框水平偏移
			if (p.getType() == 4
					|| p.getType() == 7) {
				if (Battle.isLeftSide(p.position)) {
					off_x = 30;
				} else {
					off_x = -30;
				}
			}
			int _x = battleX + sprite.spriteX + off_x;
			int _y = battleY + sprite.spriteY - 60;
			p.dialogAIFrame.doUpdate(_x, _y, (Battle.isLeftSide(p.position) ? 3
					: 1));
		}
		// 准备标志
		if (this.battle.isWaitStatus(p.position)) {
			Utilities.drawGameImage(g, okImage, battleX + sprite.spriteX,
					battleY + sprite.spriteY - 10, Graphics.HCENTER
							| Graphics.BOTTOM);
		}
	}

	protected void updateBattlePlayerInfo(byte type) {
		UIHandler.updateWorldPlayerInfoUI(battlePanel.orderPanelUI, type,
				isTag(TAG_HAVE_MY_PET));
	}

	private final void drawUIInfo(final Graphics g) {
		drawRound(g);
	}

	/**
	 * The maximum of 30 is fixed here, so round 5 is formatted with "5/30" and right-aligned at
	 * the top edge.
	 */
	private final void drawRound(final Graphics g) {
		final int round = battle.round;

		final String roundString = Utilities.manageString("回合%U", round + "/"
				+ 30);

		g.setColor(0xFEF8B6);
		final int drawRightX = (GameCanvas.SCREEN_WIDTH - 1);
		g.drawString(roundString, drawRightX, 0, Graphics.RIGHT | Graphics.TOP);
	}

	/**
	 * A win means the result matches the given side. Combatants see the win or lost image, while
	 * spectators see a side text instead, but only if that image loaded. Round-limit and timeout
	 * lines are drawn half an image height lower.
	 */
	public void drawBattleWinOrLostText(final Graphics g, final byte state,
			final int side, final boolean isBattleOb) {
		boolean isWin = false;
		if (side == Battle.LEFT_SIDE) {
			if (state == Battle.RESULT_LEFT_WIN) {
				isWin = true;
			}
		} else {
			if (state == Battle.RESULT_RIGHT_WIN) {
				isWin = true;
			}
		}
		Image img = lostImage;
		if (isWin) {
			img = winImage;
		}
		if (img != null) {
			int drawY = GameCanvas.SCREEN_HALF_HEIGHT - 20;
			if (isTag(TAG_IS_BATTLE_SEE)) {
				String str = null;
				if (state == Battle.RESULT_LEFT_WIN) {
					str = "左方胜利";
				} else if (state == Battle.RESULT_RIGHT_WIN) {
					str = "右方胜利";
				}
				if (str != null) {
					GameView.drawBorderString(g, 0, 0xFFFFFF, str,
							GameCanvas.SCREEN_HALF_WIDTH, drawY,
							Graphics.HCENTER | Graphics.BOTTOM);
				}
			} else {
				g.drawImage(img, GameCanvas.SCREEN_HALF_WIDTH, drawY,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			drawY += img.getHeight() / 2;
			// 特殊数字说明
			if (state == Battle.RESULT_ROUND_OVER) {
				GameView.drawBorderString(g, 0, 0xFFFFFF, "超过最大回合数",
						GameCanvas.SCREEN_HALF_WIDTH, drawY, Graphics.HCENTER
								| Graphics.TOP);
			} else if (state == Battle.RESULT_WAR_TIME_OUT) {
				GameView.drawBorderString(g, 0, 0xFFFFFF, "国战战斗时间到",
						GameCanvas.SCREEN_HALF_WIDTH, drawY, Graphics.HCENTER
								| Graphics.TOP);
			} else if (state == Battle.RESULT_ARENA_OUT) {
				GameView.drawBorderString(g, 0, 0xFFFFFF, "竞技战斗时间到",
						GameCanvas.SCREEN_HALF_WIDTH, drawY, Graphics.HCENTER
								| Graphics.TOP);
			}

		}

	}

	/**
	 * Returns false without a battle or a local player. Any result other than the local side's win
	 * counts as not won, so exit and the chained-battle check treat it like a loss.
	 */
	private boolean isWin() {
		boolean isWin = false;
		if (battle != null && GameWorld.myPlayer != null) {
			if (Battle.getPositionSide(GameWorld.myPlayer.position) == Battle.LEFT_SIDE) {
				if (battle.result == Battle.RESULT_LEFT_WIN) {
					isWin = true;
				}
			} else {
				if (battle.result == Battle.RESULT_RIGHT_WIN) {
					isWin = true;
				}
			}
		}
		return isWin;
	}
}
