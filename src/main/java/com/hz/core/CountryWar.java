/*
 * Holds the client-side state of one country-war battle screen and drives its input, drawing and
 * server sync. fromMsg parses the enter message into the build array, the round block and
 * per-build power values; init then builds the UI, loads the image set and creates the army
 * sprite, whose facing depends on the side flag set by fromMsg. Each logic call shows one-shot
 * notices tracked as bits in warState, forwards touch and key input to countryWarUI, and sends a
 * sync request at most every SYSN_TIME ms. Replies reach the live instance through the static
 * doRefresh and doRoundNotice via GameCanvas.countryWar. The other static do* methods wrap
 * blocking request/response exchanges for army lists, army moves, commands and reports.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CountryWar {

	/**
	 * Minimum gap in ms between update requests sent from logic; nextSysnTime is pushed this far
	 * ahead after each send.
	 */
	private static final int SYSN_TIME = 5000; // 5秒一次同步
	/**
	 * isLockTime turns true once fewer than this many ms remain in a ready round, e.g. with
	 * roundEndTime 25,000 ms ahead the lock starts after 15 s.
	 */
	private static final int LOCK_TIME = 10000; //开战前10秒锁定

	// 图像集合的类型
	private static final byte IMAGESET_ATTACK_PALACE = 0;
	/**
	 * IMAGESET_* values are frame indices into imageSet: paintBuildInfo draws the army and HP
	 * frames directly, and getBuildIcon returns the others.
	 */
	private static final byte IMAGESET_WALL = 1; // 城墙
	private static final byte IMAGESET_TOWER = 2; // 箭塔
	private static final byte IMAGESET_ENEMY = 3; // 敌人
	private static final byte IMAGESET_DESTROY = 4; // 已破坏
	private static final byte IMAGESET_NOPASS = 5; // 不可通过
	private static final byte IMAGESET_ARMY = 6;
	private static final byte IMAGESET_HP_OK = 7;
	private static final byte IMAGESET_HP_NO = 8;
	private static final byte IMAGESET_ATTACK_VALUE = 9;
	private static final byte IMAGESET_DEFEND_VALUE = 10;
	private static final byte IMAGESET_DEFEND_PALACE = 11;

	// 常用布局位置

	private static final byte SLOTPOS_ATTACK_PALACE = 0; // 攻方皇宫
	/**
	 * SLOTPOS values double as build positions and buildXY row indices: 0-5 are the attacker's
	 * side, 6-11 the defender's, and each defender slot is its attacker counterpart plus 6, which
	 * is how getRoundFightToReadyInfo pairs its rows.
	 */
	private static final byte SLOTPOS_ATTACK_UP_WALL = 1; // 上城墙
	private static final byte SLOTPOS_ATTACK_DOWN_WALL = 2; // 下城墙
	private static final byte SLOTPOS_ATTACK_UP_TOWER = 3; // 上箭塔
	private static final byte SLOTPOS_ATTACK_MIDDLE_TOWER = 4; // 中箭塔
	private static final byte SLOTPOS_ATTACK_DOWN_TOWER = 5; // 下箭塔
	private static final byte SLOTPOS_DEFEND_PALACE = 6; // 守方皇宫
	private static final byte SLOTPOS_DEFEND_UP_WALL = 7; // 上城墙
	private static final byte SLOTPOS_DEFEND_DOWN_WALL = 8; // 下城墙
	private static final byte SLOTPOS_DEFEND_UP_TOWER = 9; // 上箭塔
	private static final byte SLOTPOS_DEFEND_MIDDLE_TOWER = 10; // 中箭塔
	private static final byte SLOTPOS_DEFEND_DOWN_TOWER = 11; // 下箭塔

	// 布局参数
	public static final byte BUILD_NUM_MAX = 12; // 布局上最大数量
	private static final byte ARMY_HALF_MAX = 3; // 一半的军队数量

	// 游戏流转阶段
	private static final byte ROUND_READY = 1;
	/**
	 * Any roundState other than these two shows as unknown in getRoundStateStr and raises no
	 * round-change notice in logic.
	 */
	private static final byte ROUND_FIGHT = 2;

	/**
	 * Bit masks combined in warState through Tool.setBit/isBit; INIT_SUCCESS is set only after
	 * fromMsg reads the whole enter message without an exception.
	 */
	public static final int WAR_STATE_IS_INIT_SUCCESS = 0x00000001;
	private static final int WAR_STATE_IS_ATTACK = 0x00000002; // 我方是攻方
	private static final int WAR_STATE_IS_LOCK_TIME = 0x00000004; // 开战前提示一次
	private static final int WAR_STATE_IS_FIRST_ENTER = 0x00000008; // 进入界面提示一次
	/**
	 * refreshWar sets READY_ROUND or FIGHT_ROUND for the state it receives, and logic clears it
	 * when the opposite state shows up, so each round change alerts once; e.g. READY is set during
	 * the ready round, a fight refresh arrives, logic sees FIGHT with READY still set, alerts and
	 * clears it.
	 */
	private static final int WAR_STATE_IS_READY_ROUND = 0x00000020; // 准备回合信息显示
	private static final int WAR_STATE_IS_FIGHT_ROUND = 0x00000010; // 战斗回合信息显示
	/**
	 * These two bits make doGetViewArmyList and doGetReportList fetch only once, until
	 * clearWarStatusParam resets them.
	 */
	private static final int WAR_UI_IS_LOAD_VIEW_LIST = 0x00000800; // 观战列表已加载
	private static final int WAR_UI_IS_LOAD_REPORT_LIST = 0x00001000; // 战报列表已加载

	/**
	 * Both values are sent in place of a build position to createCountryWarOperArmy;
	 * ARMY_LIST_READY is also stored as an army's buildPos once it leaves its slot.
	 */
	public static final int ARMY_LIST_READY = -1; // 初始
	public static final int ARMY_LIST_ALL = -2; // 固定找所有军队

	// 军队精灵
	public Model armySprite;

	/**
	 * Slot of the player's own army, -1 when none; paint falls back to the player's palace for any
	 * value outside 0 to BUILD_NUM_MAX - 1.
	 */
	public byte mySlotPos = -1;

	// 图像集合
	public ImageSet imageSet;

	private boolean isTest; // 开启测试模式

	/**
	 * When false, paint overlays the viewing-mode label and doQuitCountryWar asks about leaving
	 * viewing mode.
	 */
	private boolean isNotViewWar; // 观战模式

	private byte roundMax; // 总回合数
	private byte round; // 当前回合
	private byte roundState; // 回合状态 1-准备，2-战斗
	/**
	 * Absolute local time: now plus the remaining ms sent by the server, so the countdown is
	 * independent of the server clock.
	 */
	private long roundEndTime; // 回合结束时间
	private short soldierAttack;
	private short soldierDefend;
	/**
	 * Builds are kept in message order, not indexed by position, so lookups go through
	 * getBuildByPos.
	 */
	public WarBuild[] buildList;
	public Vector armyList; // 军队列表
	public Vector viewArmyList; // 观战队列列表
	public Vector reportList; // 战斗信息列表
	public Vector sortList; // 榜单列表
	// 流程参数
	private int warState;
	/**
	 * Starts at 0, so the first logic call sends a sync at once unless the connection is busy.
	 */
	private long nextSysnTime;

	public UIHandler countryWarUI;

	// UI用的参数布局
	public int[][] drawXY = new int[3][2];
	/**
	 * Rows are indexed by build position and hold {x, y, width, height}; drawXY rows 0-2 anchor
	 * the round text, attacker count and defender count. This class only reads both arrays.
	 */
	public int[][] buildXY = new int[12][4];

	// 兵法用的函数的保存
	public byte armyLevel;
	/**
	 * bookNum, strength and strengthMax are overwritten by each successful doCommandList.
	 */
	public int bookNum;
	public int strength;
	public int strengthMax;
	/**
	 * Both command lists are rebuilt from scratch on each doCommandList reply.
	 */
	public Vector command1List;//军师策略
	public Vector command2List;//武将技能

	// 空转计数
	int battleStatusCount = 0;

	/**
	 * 是否是攻方的建筑位置
	 * 
	 * @param buildPos
	 * @return
	 */
	public static boolean isAttackBuildPos(int buildPos) {
		// True only for 0 to 5; -1 and every defender position give false.
		return buildPos >= SLOTPOS_ATTACK_PALACE
				&& buildPos <= SLOTPOS_ATTACK_DOWN_TOWER;
	}

	/**
	 * 是否是敌方的位置
	 *
	 * @param buildPos
	 * @return
	 */
	public boolean isEnemyBuildPos(int buildPos) {
		// Acts as an exclusive or of our side and the build's side; e.g. we attack and buildPos is
		// 7, a defender slot, so it is an enemy build.
		boolean waAttack = isWarState(WAR_STATE_IS_ATTACK);
		boolean isAttackBuild = isAttackBuildPos(buildPos);
		return (waAttack && !isAttackBuild) || (!waAttack && isAttackBuild);
	}

	/**
	 * 获取建筑物
	 * 
	 * @param buildPos
	 * @return
	 */
	public static String getBuildName(int buildPos, boolean isEnemy) {
		// Unknown positions keep the generic label; with isEnemy the side marker comes from
		// isAttackBuildPos, so an unknown position gets the defender marker.
		String result = "建筑";
		switch (buildPos) {
		case SLOTPOS_ATTACK_PALACE:
		case SLOTPOS_DEFEND_PALACE:
			result = "皇宫";
			break;

		case SLOTPOS_ATTACK_UP_WALL:
		case SLOTPOS_DEFEND_UP_WALL:
			result = "上城墙";
			break;

		case SLOTPOS_ATTACK_DOWN_WALL:
		case SLOTPOS_DEFEND_DOWN_WALL:
			result = "下城墙";
			break;

		case SLOTPOS_ATTACK_UP_TOWER:
		case SLOTPOS_DEFEND_UP_TOWER:
			result = "上箭塔";
			break;

		case SLOTPOS_ATTACK_MIDDLE_TOWER:
		case SLOTPOS_DEFEND_MIDDLE_TOWER:
			result = "中箭塔";
			break;

		case SLOTPOS_ATTACK_DOWN_TOWER:
		case SLOTPOS_DEFEND_DOWN_TOWER:
			result = "下箭塔";
			break;

		}
		if (isEnemy) {
			boolean isAttack = isAttackBuildPos(buildPos);
			result += isAttack ? "(攻)" : "(守)";
		}
		return result;
	}

	/**
	 * 设置状态
	 * 
	 * @param index
	 * @param state
	 */
	private void setWarState(int index, boolean state) {
		warState = Tool.setBit(state, index, warState);
	}

	/**
	 * 看看是否有状态
	 * 
	 * @param index
	 * @return
	 */
	public boolean isWarState(int index) {
		return Tool.isBit(index, warState);
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Arms the one-time lock notice for the first ready round; initUI runs before
		// initArmySprite so the UI exists before the sprite is shown.
		setWarState(WAR_STATE_IS_LOCK_TIME, true);
		initUI();
		initArmySprite();
	}

	/**
	 * 从消息加载国战数据
	 * 
	 * @param msg
	 */
	public boolean fromMsg(Message msg) {
		// Reads in order: test flag, view flag, round max, side, builds (position, HP, max HP,
		// level), the round block, then power entries. An exception returns false with whatever
		// was already assigned, such as buildList, left in place.
		boolean init = false;
		try {
			isTest = msg.getBoolean();
			isNotViewWar = msg.getBoolean();
			roundMax = msg.getByte();
			boolean isWarAttack = msg.getBoolean();
			setWarState(WAR_STATE_IS_ATTACK, isWarAttack);
			byte size = msg.getByte();
			buildList = new WarBuild[size];
			for (byte i = 0; i < size; i++) {
				byte buildPos = msg.getByte();
				// Masking with 0xFF reads HP as 0-255 rather than a negative byte.
				short buildHP = (short) (msg.getByte() & 0xFF);
				short buildHPMax = (short) (msg.getByte() & 0xFF);
				byte buildLevel = msg.getByte();
				WarBuild build = new WarBuild(buildPos, buildHP, buildHPMax);
				build.buildLevel = buildLevel;
				buildList[i] = build;
			}
			// The round block sits in the middle of the enter message and has the same layout
			// doRefresh hands to refreshWar, so both readers must change together.
			refreshWar(msg);
			// Power entries name builds by position; entries for unknown positions are still read
			// in full so the stream stays aligned.
			size = msg.getByte();
			for (int i = 0; i < size; i++) {
				byte buildPos = msg.getByte();
				short power1 = 0;
				short powerValue1 = 0;
				short power2 = 0;
				short powerValue2 = 0;

				// A short value follows a power byte only when the byte is above zero, so a zero
				// power consumes one byte.
				power1 = (short) (msg.getByte() & 0xFF);
				if (power1 > 0) {
					powerValue1 = msg.getShort();
				}

				power2 = (short) (msg.getByte() & 0xFF);
				if (power2 > 0) {
					powerValue2 = msg.getShort();
				}

				// 赋值
				WarBuild build = getBuildByPos(buildPos);
				if (build != null) {
					build.power1 = power1;
					build.powerValue1 = powerValue1;
					build.power2 = power2;
					build.powerValue2 = powerValue2;
				}
			}
		} catch (Exception e) {
			return init;
		}
		setWarState(WAR_STATE_IS_INIT_SUCCESS, true);
		return true;
	}

	/**
	 * 初始化UI
	 */
	private final boolean initUI() {
		// Any exception is swallowed; the result is true only when updateCountryWarUI reports
		// success. setCountryWar links the UI object back to this instance.
		boolean result = false;
		try {
			int resID = 130;
			countryWarUI = UIHandler
					.createUIFromXML(resID);
			UIObject uo = UIObject.getUIObj(countryWarUI);
			uo.setCountryWar(this);
			// 设置默认事件
			countryWarUI.setDefaultListener();
			countryWarUI.show();
			imageSet = ImageSet.createImageSet("/common/",
					(short) 12);
			UIHandler.updateWorldPlayerInfoUI();
			WorldMessage.initWorldShowLocation(countryWarUI, false);
			result = UIHandler.updateCountryWarUI(countryWarUI, true); // 第一次修改
		} catch (Exception e) {
		}
		return result;
	}

	private void initArmySprite() {
		// Uses the team leader's sprite when the leader model and its sprite exist, else the
		// player's own; attackers face up, defenders face down.
		try {
			Player myself = GameWorld.myPlayer;
			if (myself != null) {
				// 玩家
				GameSprite playerSprite = myself.getPlayerSprite();
				// 队长
				Model leader = GameWorld.getModel(myself.getLeaderID());
				if (leader != null && leader.getPlayerSprite() != null) {
					playerSprite = leader.getPlayerSprite();
				}
				armySprite = new Model((byte) 3);
				armySprite.setDir((byte) 0); // 朝上
				if (!isWarState(WAR_STATE_IS_ATTACK)) { // 如果是防守方
					armySprite.setDir((byte) 1);// 朝下
				}
				armySprite.setPlayerSprite(GameSprite.cloneSprite(playerSprite));
				armySprite.setAnimationByDir(false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 回合数刷新
	 * 
	 */
	public void refreshWar(Message msg) {
		// Reads round, state, remaining ms, both soldier counts, my slot and the per-build army
		// counts. All build counts are cleared first, so builds missing from the list show zero
		// armies.
		round = msg.getByte();
		roundState = msg.getByte();
		if (roundState == ROUND_READY) {
			setWarState(WAR_STATE_IS_READY_ROUND, true);
		} else if (roundState == ROUND_FIGHT) {
			setWarState(WAR_STATE_IS_FIGHT_ROUND, true);
		}
		int nextTime = msg.getInt();
		roundEndTime = System.currentTimeMillis() + nextTime;
		soldierAttack = msg.getShort();
		soldierDefend = msg.getShort();
		mySlotPos = msg.getByte();
		// 清空数据数量
		clearBuildArmyNum();
		// 军队的数量
		byte size = msg.getByte();
		byte buildPos;
		byte armyNum;
		byte playerNum;
		for (int i = 0; i < size; i++) {
			buildPos = msg.getByte();
			armyNum = msg.getByte();
			playerNum = msg.getByte();
			WarBuild build = getBuildByPos(buildPos);
			if (build != null) {
				build.setArmyNum(armyNum, playerNum);
			}
		}
		// Each fight refresh re-arms the lock notice for the next ready round.
		if (roundState == ROUND_FIGHT) { // 用于下回合第一次进
			setWarState(WAR_STATE_IS_LOCK_TIME, true);
		}
	}

	/**
	 * 判断是否到锁定区域
	 * 
	 * @return
	 */
	public boolean isLockTime() {
		// Stays true after the deadline has passed, since the remaining time is then negative.
		if (roundState == ROUND_READY
				&& (roundEndTime - System.currentTimeMillis() < LOCK_TIME)) {
			return true;
		}
		return false;
	}

	/**
	 * 逻辑
	 */
	public void logic(int key) {
		if (armySprite != null) {
			armySprite.logic();
		}
		// Shows the countdown notice once per arming, then clears the bit.
		if (isLockTime() && isWarState(WAR_STATE_IS_LOCK_TIME)) {
			WorldMessage.addNoticeMsg("/c00FF00距离战斗时间不到10秒，请各位玩家做好准备！/p");
			setWarState(WAR_STATE_IS_LOCK_TIME, false);
		}
		// FIRST_ENTER is never cleared here, so the intro dialog appears once per CountryWar
		// instance.
		if (!isWarState(WAR_STATE_IS_FIRST_ENTER)) {
			UIHandler.alertMessage(GameText.getText(15),
					getFirstEnterInfo(), 6, true);
			setWarState(WAR_STATE_IS_FIRST_ENTER, true);
		}
		if (roundState == ROUND_FIGHT
				&& isWarState(WAR_STATE_IS_READY_ROUND)) {
			UIHandler.alertMessage(getRoundReadyToFightInfo());
			setWarState(WAR_STATE_IS_READY_ROUND, false);
		}
		if (roundState == ROUND_READY
				&& isWarState(WAR_STATE_IS_FIGHT_ROUND)) {
			// Uses round - 1 because the refresh has already moved to the next ready round; e.g.
			// in ready round 3 the report is titled round 2.
			UIHandler.alertMessage(Utilities.manageString("第%U回合战报", round
					- 1 + ""), getRoundFightToReadyInfo(), 6, true);
			setWarState(WAR_STATE_IS_FIGHT_ROUND, false);
		}

		handleMouse();
		handleKey(key);
		// Throttles sync to one request per SYSN_TIME and skips it while an HTTP exchange is in
		// progress.
		if ((MsgHandler.httpConn == null || !MsgHandler.httpConn.isBusy())
				&& System.currentTimeMillis() >= nextSysnTime) {
			Message msg = MsgHandler.createCountryWarUpdate();
			MsgHandler.sendRequest(msg);
			nextSysnTime = System.currentTimeMillis() + SYSN_TIME;
		}
	}

	/**
	 * 处理触屏
	 */
	public boolean handleMouse() {
		boolean result = false;
		if (countryWarUI != null) {
			// Uses the released pointer position; -1 in either coordinate means no release this
			// frame.
			int x = GameCanvas
					.getXFromPointer(GameCanvas.pointReleasedFlag);
			int y = GameCanvas
					.getYFromPointer(GameCanvas.pointReleasedFlag);
			if (x != -1 && y != -1) {
				GameView.setPointer(x, y, 1);
				GContainer cw = countryWarUI.getFrameContainer();
				if (cw != null) {
					GWidget touchedButton = cw
							.searchPressGWidget(x, y);
					if (touchedButton != null) {
						countryWarUI.setActionGWidget(touchedButton);
						UIHandler
								.setWindowFocusGWidget(touchedButton);
						countryWarUI.notifyLayerAction(0);
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 处理按键
	 * 
	 * @param key
	 */
	public boolean handleKey(int key) {
		// Returns true whenever the UI exists, whether or not the key was used.
		boolean result = false;
		if (countryWarUI == null) {
			result = false;
		} else {
			countryWarUI.handleKey(key);
			result = true;
		}
		return result;
	}

	/**
	 * 绘制
	 */
	public void paint(Graphics g) {
		if (countryWarUI != null) {
			countryWarUI.draw(g);
		}
		// 画人物
		if (armySprite != null && armySprite.getPlayerSprite() != null) {
			int pos;
			if (mySlotPos >= 0 && mySlotPos < BUILD_NUM_MAX) {
				pos = mySlotPos;
			} else {
				pos = getMyPalace();
			}
			// Centers the sprite at the slot's bottom edge, e.g. buildXY[pos] = {40, 60, 30, 20}
			// gives x = 55, y = 80.
			int x = buildXY[pos][0] + buildXY[pos][2] / 2; // 据点水平中心
			int y = buildXY[pos][1] + buildXY[pos][3]; // 据点底部
			armySprite.getPlayerSprite().draw(g, x, y);
		}
		int tempX;
		int tempY;
		// 画回合、攻击数量和防守数量
		tempX = drawXY[0][0];
		tempY = drawXY[0][1];
		GameView.drawBorderString(g, 0, 0xFFFFFF, Utilities.manageString(
				"回合数:%U", round + "/" + roundMax), tempX, tempY,
				Graphics.TOP | Graphics.LEFT);

		tempY += Utilities.FONT_HEIGHT + 1;
		String temp = getRoundStateStr();
		GameView.drawBorderString(g, 0, 0xFFFFFF, temp, tempX, tempY,
				Graphics.TOP | Graphics.LEFT);
		// The countdown starts 5 px after the state label.
		tempX += Utilities.FONT.stringWidth(temp) + 5;
		// After the deadline a waiting text replaces the countdown until a refresh moves
		// roundEndTime.
		if (System.currentTimeMillis() > roundEndTime) {
			GameView.drawBorderString(g, 0, 0xFFFFFF, "时间到请等待", tempX, tempY,
					Graphics.TOP | Graphics.LEFT);
		} else {
			Utilities.drawPlanTime(g, roundEndTime, tempX, tempY,
					Graphics.TOP | Graphics.LEFT);
		}

		tempX = drawXY[1][0];
		tempY = drawXY[1][1];
		GameView.drawBorderString(g, 0, 0xFFFFFF, soldierAttack + "",
				tempX, tempY, Graphics.TOP | Graphics.LEFT);

		tempX = drawXY[2][0];
		tempY = drawXY[2][1];
		GameView.drawBorderString(g, 0, 0xFFFFFF, soldierDefend + "",
				tempX, tempY, Graphics.TOP | Graphics.LEFT);

		// 画建筑
		paintBuildInfo(g);
		if (!isNotViewWar) {
			int width = GameCanvas.SCREEN_HALF_WIDTH;
			int height = GameCanvas.SCREEN_HALF_HEIGHT;
			GameView.drawBorderString(g, 0, 0xffff00, "观看模式中",
					width, height, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * 获取状态的语句
	 * 
	 * @return
	 */
	private String getRoundStateStr() {
		String result = "未知";
		if (roundState == ROUND_READY) {
			result = "准备";
		} else if (roundState == ROUND_FIGHT) {
			result = "战斗";
		}
		return result + ":";
	}

	/**
	 * 画建筑信息
	 * 
	 * @param g
	 */
	private void paintBuildInfo(Graphics g) {
		// Builds whose position falls outside buildXY are skipped.
		if (buildList != null && imageSet != null) {
			for (int i = 0; i < buildList.length; i++) {
				WarBuild build = buildList[i];
				if (build != null) {
					int _buildPos = build.buildPos;
					if (_buildPos >= 0 && _buildPos < buildXY.length) {
						int x;
						int y;
						int width;
						int height;
						int maxCount;
						int j;
						if (build.armyNum > 0) {
							// Army icons start 5 px in and two thirds down the slot minus 10,
							// overlapping by 2 px; the wrap fires only at j == 3, so armyNum 6
							// gives 4 on the first row and 2 on the second, and anything past 8
							// keeps extending the second row.
							x = buildXY[_buildPos][0] + 5;
							y = buildXY[_buildPos][1] + buildXY[_buildPos][3]
									/ 3 * 2 - 10;
							int startX = x;
							width = imageSet.getFrameWidth(IMAGESET_ARMY);
							height = imageSet.getFrameHeight(IMAGESET_ARMY);
							maxCount = build.armyNum;
							for (j = 0; j < maxCount; j++) {
								imageSet.drawFrame(g, IMAGESET_ARMY, x, y, 0,
										Graphics.TOP | Graphics.LEFT);
								x += width - 2;
								if (j == 3) { // 画满4个兵后换下一行
									y += height - 2;
									x = startX;
								}
							}
						}

						if (build.buildHP > 0) {
							// The HP column sits 15 px left of the slot's right edge with two
							// outlines; empty cells are stacked above full ones, e.g. max 5 and HP
							// 3 gives 2 empty then 3 full. Nothing is drawn once HP reaches 0.
							x = buildXY[_buildPos][0] + buildXY[_buildPos][2]
									- 15;
							y = buildXY[_buildPos][1] + 5;
							width = imageSet.getFrameWidth(IMAGESET_HP_OK);
							height = imageSet.getFrameHeight(IMAGESET_HP_OK);
							g.setColor(0xFFFFFF);
							g.drawRect(x - 1, y - 1, width + 1, build.buildHPMax
									* height + 1);
							g.setColor(0x000000);
							g.drawRect(x - 2, y - 2, width + 3, build.buildHPMax
									* height + 3);
							maxCount = build.buildHPMax - build.buildHP;
							for (j = 0; j < maxCount; j++) { // 不够多少血补多少格
								imageSet.drawFrame(g, IMAGESET_HP_NO, x, y, 0,
										Graphics.TOP | Graphics.LEFT);
								y += height;
							}
							maxCount = build.buildHP;
							for (j = 0; j < maxCount; j++) {
								imageSet.drawFrame(g, IMAGESET_HP_OK, x, y, 0,
										Graphics.TOP | Graphics.LEFT);
								y += height;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 打开战争管理流程
	 * 
	 * @param isNotViewWar
	 *            是否是观战模式
	 */
	public static void doEnterWar(boolean isNotViewWar) {
		// Sends the enter request and blocks until the exchange finishes.
		Message msg = MsgHandler
				.createCountryWarEnter(isNotViewWar);
		MsgHandler.waitForRequest(msg);
	}

	/**
	 * 回合刷新
	 * 
	 * @param msg
	 */
	public static void doRefresh(Message msg) {
		if (msg != null) {
			// Result type: negative carries an error string, 1 means no change, 2 means the war is
			// over, and any other value is followed by the round block for refreshWar. Replies are
			// ignored when there is no live instance.
			byte alwayValueType = msg.getByte(); // 结果类型
			CountryWar countryWar;
			if (alwayValueType < 0) {
				String errorMsg = msg.getString();
				UIHandler.errorMessage(errorMsg);
			} else if ((countryWar = GameCanvas.countryWar) != null) {
				if (alwayValueType == 1) { // 空转
					countryWar.battleStatusCount++;
					// After four idle replies in a row the count exceeds 3, triggering a
					// world-data refresh and a reset; any non-idle reply resets it as well.
					if (countryWar.battleStatusCount > 3) { // 空转超过3次刷新世界数据
						countryWar.battleStatusCount = 0;
						Message reflashMsg = MsgHandler
								.createWorldDataReflashMsg();
						MsgHandler.waitForRequest(reflashMsg);
					}
				} else {
					countryWar.battleStatusCount = 0;
					if (alwayValueType == 2) { // 本次战争过去
						clearCountryWar(false);
					} else {
						countryWar.refreshWar(msg);
					}
				}
			}
		}
	}

	/**
	 * 回合开始
	 */
	public static void doRoundNotice(Message msg) {
		// Types 1 and 2 both end the war; type 0 carries build HP updates, player HP/MP and an
		// optional pet block.
		byte sysnType = msg.getByte();
		if (sysnType == 1) {
			clearCountryWar(true);
		} else if (sysnType == 2) {
			clearCountryWar(true);
		} else if (sysnType == 0) { // 继续
			CountryWar countryWar = GameCanvas.countryWar;
			if (countryWar != null) {
				int buildPos;
				short buildHP;
				int size = msg.getByte();
				for (int i = 0; i < size; i++) {
					buildPos = msg.getByte();
					buildHP = (short) (msg.getByte() & 0xFF);
					WarBuild build = countryWar.getBuildByPos(buildPos);
					if (build != null) {
						build.buildHP = buildHP;
					}
				}
				// Player values are read even when there is no player, keeping the stream in step
				// for the pet fields.
				int playerHP = msg.getInt();
				int playerMP = msg.getInt();
				// 刷新玩家的内容
				Player myself = GameWorld.myPlayer;
				if (myself != null) {
					myself.hp = playerHP;
					myself.mp = playerMP;
				}
				int petHP = msg.getInt();
				// A negative pet HP means no pet MP follows.
				if (petHP >= 0) {
					int petMP = msg.getInt();
					// 刷新宠物的内容
					MyPet pet = (MyPet) myself.getPet();
					if (pet != null) {
						pet.hp = petHP;
						pet.mp = petMP;
					}
				}
				UIHandler.updateWorldPlayerInfoUI();
				UIHandler.updateCountryWarUI(countryWar.countryWarUI,
						false);
			}
		}
	}

	/**
	 * 获取指定区域军队列表
	 * 
	 * @param buildPos
	 *            位置
	 * @param pageNum
	 *            页数
	 * @return arrayValue[0] = 军队列表 arrayValue[1] = 总数
	 */
	public static Object[] doWarArmyList(CountryWar countryWar, int buildPos,
			int pageSize, int pageNum) {
		// Replaces armyList on success; returns null when the request fails or there is no reply,
		// else the list and the leading short as an Integer.
		Object[] result = null;
		Message msg = MsgHandler.createCountryWarArmyList(buildPos,
				pageSize, pageNum);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				short allPageSize = msg.getShort();
				byte size = msg.getByte();
				countryWar.armyList = new Vector();
				for (int i = 0; i < size; i++) {
					WarArmy army = WarArmy.fromBytes(msg);
					countryWar.armyList.addElement(army);
				}
				result = new Object[] { countryWar.armyList,
						new Integer(allPageSize) };
			}
		}
		return result;
	}

	/**
	 * 加入军队
	 * 
	 * @param uiHandler
	 * @param countryWar
	 * @param buildPos
	 */
	public static void doAddArmy(UIHandler uiHandler, CountryWar countryWar,
			int buildPos) {
		// On success the position becomes mySlotPos, and the alert prefixes the build name with
		// the attack or garrison word from getOpeBuildInfo.
		Message msg = MsgHandler.createCountryWarOperArmy(buildPos,
				GameWorld.getPlayerID());
		if (MsgHandler.waitForRequest(msg)) {
			// 成功则返回界面
			if (uiHandler != null) {
				uiHandler.notifyLayerAction(22 + 99);
			}
			if (countryWar != null) {
				countryWar.mySlotPos = (byte) buildPos;
			}
			String temp = "驻守";
			if (countryWar != null) {
				temp = countryWar.getOpeBuildInfo(buildPos);
			}
			UIHandler
					.alertMessage(Utilities
							.manageString(
									"你已成功加入%U的军队，请耐心等候所有军队准备完成，国战即将开始！",
									temp
											+ getBuildName(buildPos, false)));
		}
	}

	/**
	 * 退出国战，离开前需要确认
	 * 
	 * @param countryWar
	 */
	public static void doQuitCountryWar(CountryWar countryWar) {
		// Prompt text follows isNotViewWar; any dialog result other than 20 proceeds, sending
		// ARMY_LIST_ALL for this player and reloading the world on success.
		if (countryWar != null) {
			String message;
			if (countryWar.isNotViewWar()) {
				message = "您确定要离开国战战场吗？";
			} else {
				message = "您确定要离开观看模式吗？";
			}
			int result = UIHandler.waitForTwiceSureUI("离开战场",
					message, 3);
			if (result != 20) {
				Message msg = MsgHandler.createCountryWarOperArmy(ARMY_LIST_ALL,
						GameWorld.getPlayerID());
				if (MsgHandler.waitForRequest(msg)) {
					clearCountryWar(false);
				}
			}
		}
	}

	/**
	 * 撤出军队
	 */
	public static void doRemoveArmy(UIHandler uiHandler,
			WarArmy army) {
		// Requires the safe-lock check, an army rank and confirmation; success marks the army
		// changed and moves its local buildPos to ARMY_LIST_READY.
		if (SafeLock.doSafeLockVerify()) {
			if (army != null) {
				if (isOpeArmy(GameWorld.myPlayer)) {
					String message = Utilities.manageString(
							"您确定要移出军队【/c00FF00%U/p】吗？",
							army.getLeaderName());
					int result = UIHandler.waitForTwiceSureUI("移出军队",
							message, 3);
					if (result != 20) {
						Message msg = MsgHandler.createCountryWarOperArmy(
								ARMY_LIST_READY, army.getArmyID());
						if (MsgHandler.waitForRequest(msg)) {
							army.setStatus(1, true);
							army.buildPos = ARMY_LIST_READY;
							if (uiHandler != null) {
								uiHandler.notifyLayerAction(122);
							}
							// 成功则返回界面
							UIHandler.alertMessage("成功移出军队");
						}
					}
				} else {
					UIHandler.alertMessage("只有将军或将军以上阶层才能操作军队");
				}
			}
		}
	}

	/**
	 * 踢出军队
	 * 
	 * @param uiHandler
	 * @param army
	 */
	public static void doDeleteArmy(UIHandler uiHandler,
			WarArmy army) {
		if (SafeLock.doSafeLockVerify()) {
			if (army != null) {
				if (isOpeArmy(GameWorld.myPlayer)) {
					String message = Utilities.manageString(
							"您确定要踢出军队【/c00FF00%U/p】吗？",
							army.getLeaderName());
					int result = UIHandler.waitForTwiceSureUI("踢出军队",
							message, 3);
					if (result != 20) {
						// Uses -3 as the target, unlike removal, and leaves the army's local
						// buildPos as it was.
						Message msg = MsgHandler.createCountryWarOperArmy(
								-3, army.getArmyID());
						if (MsgHandler.waitForRequest(msg)) {
							army.setStatus(1, true);
							if (uiHandler != null) {
								uiHandler.notifyLayerAction(122);
							}
							// 成功则返回界面
							UIHandler.alertMessage("成功踢出军队");
						}
					}
				} else {
					UIHandler.alertMessage("只有将军或将军以上阶层才能操作军队");
				}
			}
		}
	}

	/**
	 * 插入军队
	 * 
	 * @param uiHandler
	 * @param buildPos
	 * @param army
	 */
	public static void doInsertArmy(UIHandler uiHandler, int buildPos,
			WarArmy army) {
		// Same checks as removal but without a confirmation dialog; success stores the new
		// position on the army.
		if (SafeLock.doSafeLockVerify()) {
			if (army != null) {
				if (isOpeArmy(GameWorld.myPlayer)) {
					Message msg = MsgHandler.createCountryWarOperArmy(buildPos,
							army.getArmyID());
					if (MsgHandler.waitForRequest(msg)) {
						army.setStatus(1, true);
						army.buildPos = (byte) buildPos;
						if (uiHandler != null) {
							uiHandler.notifyLayerAction(122);
						}
						// 成功则返回界面
						UIHandler.alertMessage("成功插入军队");
					}
				} else {
					UIHandler.alertMessage("只有将军或将军以上阶层才能操作军队");
				}
			}
		}
	}

	/**
	 * 兵法
	 * 
	 */
	public static boolean doCommandList(CountryWar countryWar) {
		// Both list sizes are read as unsigned bytes, 0-255; result is true only when a reply was
		// parsed.
		boolean result = false;
		if (countryWar != null) {
			Message msg = MsgHandler.createCountryWarCommandList();
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					countryWar.armyLevel = msg.getByte();
					countryWar.bookNum = msg.getInt();
					countryWar.strength = msg.getInt();
					countryWar.strengthMax = msg.getInt();
					short size1 = (short) (msg.getByte() & 0xFF);
					countryWar.command1List = new Vector();
					for (int i = 0; i < size1; i++) {
						WarCommand command = WarCommand.fromBytes(msg);
						countryWar.command1List.addElement(command);
					}
					short size2 = (short) (msg.getByte() & 0xFF);
					countryWar.command2List = new Vector();
					for (int i = 0; i < size2; i++) {
						WarCommand command = WarCommand.fromBytes(msg);
						countryWar.command2List.addElement(command);
					}
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 计谋使用
	 * 
	 * @param command
	 * @return
	 */
	public static boolean doUseCommand(WarCommand command) {
		// A negative state byte carries an error string shown to the player; anything else counts
		// as success.
		boolean result = false;
		if (SafeLock.doSafeLockVerify()) {
			if (command != null) {
				Message msg = MsgHandler.createCountryWarUseCommand(command.did);
				if (MsgHandler.waitForRequest(msg)) {
					msg = MsgHandler.getReceiveMsg();
					if (msg != null) {
						byte state = msg.getByte();
						if (state < 0) {
							String errorMsg = msg.getString();
							// 失败
							UIHandler.errorMessage(errorMsg);
						} else {
							// 成功
							UIHandler.alertMessage(Utilities.manageString("使用计谋%U成功",
									command.getNameInfo()));
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 获取观战列表
	 * 
	 * @param countryWar
	 */
	public static void doGetViewArmyList(CountryWar countryWar) {
		// The loaded bit is set before the request, so a failed fetch leaves an empty list and is
		// not retried until clearWarStatusParam. Entries with a player count of 0 or less carry no
		// further fields.
		if (countryWar != null) {
			if (!countryWar.isWarState(WAR_UI_IS_LOAD_VIEW_LIST)) {
				countryWar.setWarState(WAR_UI_IS_LOAD_VIEW_LIST, true);
				// 创建
				countryWar.viewArmyList = new Vector();
				// 加载军队列表
				Message warViewMsg = MsgHandler.createWarBattleList();
				if (MsgHandler.waitForRequest(warViewMsg)) {
					warViewMsg = MsgHandler.getReceiveMsg();
					if (warViewMsg != null) {
						byte size = warViewMsg.getByte();
						for (int i = 0; i < size; i++) {
							byte armyPlayerNum = warViewMsg.getByte();
							if (armyPlayerNum > 0) {
								byte buildPos = warViewMsg.getByte();
								int leaderID = warViewMsg.getInt();
								String leaderName = warViewMsg.getString();
								WarArmy army = new WarArmy();
								army.armyPlayerNum = armyPlayerNum;
								army.buildPos = buildPos;
								army.leader = new Model(leaderID, leaderName);
								countryWar.viewArmyList.addElement(army);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 获取战斗信息
	 * 
	 * @param countryWar
	 */
	public static void doGetReportList(CountryWar countryWar) {
		// Flattens the reply into one list: a round header string followed by that round's
		// reports. Unlike the view list, reportList stays null when the fetch fails.
		if (countryWar != null) {
			if (!countryWar.isWarState(WAR_UI_IS_LOAD_REPORT_LIST)) {
				countryWar.setWarState(WAR_UI_IS_LOAD_REPORT_LIST, true);
				// 加载战报列表
				Message warReportMsg = MsgHandler.createWarTextInfo(-1);
				if (MsgHandler.waitForRequest(warReportMsg)) {
					warReportMsg = MsgHandler.getReceiveMsg();
					if (warReportMsg != null) {
						countryWar.reportList = new Vector();
						byte size1 = warReportMsg.getByte();
						for (int i = 0; i < size1; i++) {
							byte round = warReportMsg.getByte();
							byte totalSize2 = warReportMsg.getByte();
							countryWar.reportList.addElement(Utilities
									.manageString("第%U回合：", round + ""));
							for (int j = 0; j < totalSize2; j++) {
								String warReport = warReportMsg.getString();
								countryWar.reportList.addElement(warReport);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 找到自己的皇宫
	 * 
	 * @return
	 */
	public byte getMyPalace() {
		return (isWarState(WAR_STATE_IS_ATTACK)) ? SLOTPOS_ATTACK_PALACE
				: SLOTPOS_DEFEND_PALACE;
	}

	/**
	 * 看看是否是准备回合
	 * 
	 * @return
	 */
	public boolean isReadyRound() {
		return roundState == ROUND_READY;
	}

	/**
	 * 清空状态参数
	 */
	public void clearWarStatusParam() {
		// Drops both cached lists and clears their loaded bits so the next open fetches again.
		viewArmyList = null;
		setWarState(WAR_UI_IS_LOAD_VIEW_LIST, false);
		reportList = null;
		setWarState(WAR_UI_IS_LOAD_REPORT_LIST, false);
	}

	/**
	 * 清空数字
	 */
	public void clearBuildArmyNum() {
		if (buildList != null) {
			for (int i = 0; i < buildList.length; i++) {
				WarBuild build = buildList[i];
				if (build != null) {
					build.clearArmyNum();
				}
			}
		}
	}

	/**
	 * 是否是观战模式
	 * 
	 * @return
	 */
	public boolean isNotViewWar() {
		return isNotViewWar;
	}

	/**
	 * 是否可以通过
	 * 
	 * @param buildPos
	 * @return
	 */
	public boolean isCanPass(int buildPos) {
		// A palace is passable once either of its walls is destroyed, and a wall once either
		// adjacent tower is; the middle tower serves both walls. Towers present in buildList are
		// always passable, positions absent from it never. E.g. the attacker's upper wall opens
		// when slot 3 or 4 is destroyed.
		boolean result = false;
		WarBuild buildWar = getBuildByPos(buildPos);
		if (buildWar == null) {
			result = false;
		} else {
			switch (buildPos) {
			case SLOTPOS_ATTACK_PALACE:
				result = isCanPass(new int[] { SLOTPOS_ATTACK_UP_WALL,
						SLOTPOS_ATTACK_DOWN_WALL });
				break;

			case SLOTPOS_ATTACK_UP_WALL:
				result = isCanPass(new int[] { SLOTPOS_ATTACK_UP_TOWER,
						SLOTPOS_ATTACK_MIDDLE_TOWER });
				break;

			case SLOTPOS_ATTACK_DOWN_WALL:
				result = isCanPass(new int[] { SLOTPOS_ATTACK_DOWN_TOWER,
						SLOTPOS_ATTACK_MIDDLE_TOWER });
				break;

			case SLOTPOS_DEFEND_PALACE:
				result = isCanPass(new int[] { SLOTPOS_DEFEND_UP_WALL,
						SLOTPOS_DEFEND_DOWN_WALL });
				break;

			case SLOTPOS_DEFEND_UP_WALL:
				result = isCanPass(new int[] { SLOTPOS_DEFEND_UP_TOWER,
						SLOTPOS_DEFEND_MIDDLE_TOWER });
				break;

			case SLOTPOS_DEFEND_DOWN_WALL:
				result = isCanPass(new int[] { SLOTPOS_DEFEND_DOWN_TOWER,
						SLOTPOS_DEFEND_MIDDLE_TOWER });
				break;
			default:
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 其中任一建筑已被破坏即可通过
	 * 
	 * @param pass
	 * @return
	 */
	public boolean isCanPass(int[] pass) {
		// Builds missing from buildList count as standing; an empty array gives false.
		boolean result = false;
		for (int i = 0; i < pass.length; i++) {
			WarBuild build = getBuildByPos(pass[i]);
			if (build != null) {
				if (build.isDestroy()) {
					result = true;
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * 获取位置的图标
	 * 
	 * @param buildPos
	 * @return
	 */
	public int getBuildIcon(int buildPos) {
		// Checks run in order: missing or destroyed, then each palace, then blocked, then enemy,
		// and finally own wall or tower.
		int result = IMAGESET_ENEMY;
		WarBuild buildWar = getBuildByPos(buildPos);
		if (buildWar == null || buildWar.isDestroy()) {
			result = IMAGESET_DESTROY;
		} else {
			if (buildPos == SLOTPOS_ATTACK_PALACE) { // 攻方皇宫
				result = IMAGESET_ATTACK_PALACE;
			} else if (buildPos == SLOTPOS_DEFEND_PALACE) { // 守方皇宫
				result = IMAGESET_DEFEND_PALACE;
			} else if (!isCanPass(buildPos)) {
				result = IMAGESET_NOPASS;
			} else {
				boolean isAttack = isWarState(WAR_STATE_IS_ATTACK);
				boolean isAttackBuild = isAttackBuildPos(buildPos);
				// 看攻守类型和位置是否符合
				if ((!isAttack && isAttackBuild)
						|| (isAttack && !isAttackBuild)) {
					result = IMAGESET_ENEMY;
				} else {
					switch (buildPos) {
					case SLOTPOS_ATTACK_UP_WALL:
					case SLOTPOS_ATTACK_DOWN_WALL:
					case SLOTPOS_DEFEND_UP_WALL:
					case SLOTPOS_DEFEND_DOWN_WALL:
						result = IMAGESET_WALL;
						break;

					case SLOTPOS_ATTACK_UP_TOWER:
					case SLOTPOS_ATTACK_MIDDLE_TOWER:
					case SLOTPOS_ATTACK_DOWN_TOWER:
					case SLOTPOS_DEFEND_UP_TOWER:
					case SLOTPOS_DEFEND_MIDDLE_TOWER:
					case SLOTPOS_DEFEND_DOWN_TOWER:
						result = IMAGESET_TOWER;
						break;
					default:
						result = IMAGESET_DESTROY;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 建筑物
	 * 
	 * @param buildPos
	 * @return
	 */
	public WarBuild getBuildByPos(int buildPos) {
		// Returns the first build with that position, or null when none matches.
		WarBuild result = null;
		for (int i = 0; i < buildList.length; i++) {
			WarBuild build = buildList[i];
			if (build != null) {
				if (build.buildPos == buildPos) {
					result = build;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 获取军队列表
	 * 
	 * @param index
	 * @return
	 */
	public WarArmy getArmyByList(int index) {
		// Returns null for a missing or empty list and for any index out of range.
		WarArmy army = null;
		if (armyList != null && !armyList.isEmpty()) {
			if (index >= 0 && index < armyList.size()) {
				army = (WarArmy) armyList.elementAt(index);
			}
		}
		return army;
	}

	/**
	 * 获取列表玩家
	 */
	public ListPlayer getSortListPlayer(int index) {
		ListPlayer play = null;
		if (sortList != null && !sortList.isEmpty()) {
			if (index >= 0 && index < sortList.size()) {
				play = (ListPlayer) sortList.elementAt(index);
			}
		}
		return play;
	}

	/**
	 * 进入战斗阶段的提示
	 * 
	 * @return
	 */
	public String getRoundReadyToFightInfo() {
		return "进入战斗阶段，可以打开军权->视察战况->观战列表参看他人的战斗情况！";
	}

	/**
	 * 战斗阶段结束后的战报信息
	 * 
	 * @return
	 */
	public String getRoundFightToReadyInfo() {
		// Each row pairs attacker slot n with defender slot n + 6; missing builds print "0"
		// through getBuildHP.
		StringBuffer buffer = new StringBuffer();
		buffer.append("              攻方   :   守方\n");
		buffer.append("兵力值  " + soldierAttack + "   :   " + soldierDefend
				+ "\n");
		buffer.append("皇宫  " + getBuildHP(0) + "   :   " + getBuildHP(6) + "\n");
		buffer.append("上城墙   " + getBuildHP(1) + "   :   " + getBuildHP(7)
				+ "\n");
		buffer.append("下城墙   " + getBuildHP(2) + "   :   " + getBuildHP(8)
				+ "\n");
		buffer.append("上箭塔   " + getBuildHP(3) + "   :   " + getBuildHP(9)
				+ "\n");
		buffer.append("中箭塔   " + getBuildHP(4) + "   :   " + getBuildHP(10)
				+ "\n");
		buffer.append("下箭塔  " + getBuildHP(5) + "   :   " + getBuildHP(11)
				+ "\n");
		return buffer.toString();
	}

	/**
	 * 初次进入的时候有介绍
	 * 
	 * @return
	 */
	public String getFirstEnterInfo() {
		boolean isAttack = isWarState(WAR_STATE_IS_ATTACK);
		// The third victory condition is added only for the defending side.
		String result = "胜利条件（达到以下条件之一）：\n1. 10回合内攻陷对方皇宫\n2. 10回合内让对方兵力值减少为0\n";
		if (!isAttack) {
			result += "3. 10回合内我方皇宫不被攻陷\n\n";
		}
		result += "你现在的身份是预备军，请先选择可进入的据点。只有正式加入军队后，才能参与国战。将军或将军以上官阶，可通过军权调度军队。";
		return result;
	}

	/**
	 * 获取操作建筑物的字符串
	 */
	public String getOpeBuildInfo(int buildPos) {
		return isEnemyBuildPos(buildPos) ? "进攻" : "驻守";
	}

	/**
	 * 获取血的信息
	 * 
	 * @param buildPos
	 * @return
	 */
	public String getBuildHP(int buildPos) {
		String result = "0";
		WarBuild build = getBuildByPos(buildPos);
		if (build != null) {
			result = build.getHPInfo();
		}
		return result;
	}

	/**
	 * UI处理触碰布局
	 * 
	 * @param uiHandler
	 * @param countryWar
	 * @param buildPos
	 */
	public static void doUIOpeTouchBuild(UIHandler uiHandler,
			CountryWar countryWar, int buildPos) {
		if (countryWar != null) {
			if (!countryWar.isCanPass(buildPos)) {
				UIHandler.alertMessage(Utilities
						.manageString("目前您还没办法%U", countryWar.getOpeBuildInfo(buildPos)
								+ getBuildName(buildPos, false)));
			} else // 没有阻挡
			if (countryWar.isReadyRound()) {
				UIHandler.createWarBuildInfo(uiHandler, countryWar,
						buildPos);
			} else {
				UIHandler.createCountryWarStatusUI(countryWar);
			}
		}
	}

	/**
	 * 清空国战状态
	 */
	public static void clearCountryWar(boolean isCheckBattle) {
		// Drops the live instance first so later refresh and round messages are ignored; during
		// battle with isCheckBattle only a prompt is shown, otherwise the world is reloaded.
		GameCanvas.countryWar = null;
		if (isCheckBattle && GameCanvas.gStage == GameCanvas.STAGE_BATTLE) {
			WorldMessage.addPromptMsg("国战已经结束！");
		} else {
			// 结束国战并切换场景
			GameWorld.changeStage(GameCanvas.STAGE_RELOAD_WORLD);
		}
	}

	/**
	 * 获取据点坐标
	 * 
	 * @param buildWindow
	 * @return
	 */
	public static int getWindowBuildPos(GWindow buildWindow) {
		// Event types are build positions plus one, e.g. 7 gives position 6; -1 when there is no
		// focused widget.
		int buildPos = -1;
		if (buildWindow != null && buildWindow.focusWidget != null) {
			// 获取当前操作
			buildPos = buildWindow.focusWidget.getEventType() - 1;
		}
		return buildPos;
	}

	/**
	 * 是否可以使用军队操作
	 * 
	 * @param player
	 * @return
	 */
	public static boolean isOpeArmy(Player player) {
		// Ranks 1 through 4 inclusive may move armies; a null player may not.
		if (player != null) {
			byte rank = player.getCountryRank();
			if (rank >= 1 && rank <= 4) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否可以使用军师操作
	 * 
	 * @param player
	 * @return
	 */
	public static boolean isOpeCommand(Player player) {
		// Only ranks 1 and 3 may use commands.
		if (player != null) {
			byte rank = player.getCountryRank();
			if (rank == 1 || rank == 3) {
				return true;
			}
		}
		return false;
	}

}
