/*
 * Builds the world stage's panel from its layout and routes the left soft key, plus taps on the
 * menu button or the world icons, to it. It also builds the main menu and its submenus from
 * parallel tables of labels and event codes whose choices go to UIAction. init must run first: it
 * creates gameworldPanelUI, which openMenu positions against, handlePointer searches and submenus
 * use as parent, and it also places WorldMessage's bands. The rest is stateless direction
 * arithmetic for walking: unit offsets per direction, reversal, the cell ahead, and converting
 * pixel moves to a direction or a direction path to a list of equal pixel moves.
 */
package com.hz.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hz.actor.Model;
import com.hz.common.Tool;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.NewEscort;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.ui.KeyUIAction;
import com.hz.ui.UIAction;
import com.hz.ui.UIDefine;
import com.hz.ui.UIHandler;

/**
 * The world stage's panel (layout /ui/1.xml) and its menu, and the direction arithmetic of the
 * world: directions are 0 right, 1 left, 2 down, 3 up, 4 left-up, 5 left-down, 6 right-up,
 * 7 right-down, 8 none.
 */
public class WorldPanel {

	/**
	 * Layout id passed to UIHandler.createUIFromXML.
	 */
	public static final int TYPE_WORLD_PANEL = 1;

	/** The panel's menu button, and its player name label. */
	public static final int EVENT_MENU = 101;
	public static final int EVENT_NAME = 102;

	/**
	 * Sub-type given to the main menu and to every submenu.
	 */
	public static final byte SUB_WORLD_MENU = 1;

	/**
	 * The menu's entries and their events (-1 closes the menu): a feature each, through
	 * UIAction.doMenuButton; a group's event opens its submenu (subMenus).
	 */
	static String[] menuText = { "返回", "任务", "邮件", "社交", "技能", "宠物", "背包", "充值", "帮助", "攻略", "活跃度", "登录抽奖",
			"国家", "天空竞技场", "竞技场", "押镖", "退出游戏" };
	/**
	 * menuEvent[i] belongs to menuText[i], so the two arrays must keep the same length and order,
	 * because openMenu walks them by one index.
	 */
	static int[] menuEvent = { -1, UIAction.EVENT_MISSION_LIST, UIAction.EVENT_MENU_MAIL, UIAction.EVENT_MENU_SOCIAL,
			UIAction.EVENT_MENU_SKILL,
			UIAction.EVENT_MENU_PET, UIAction.EVENT_MENU_BAG, UIAction.EVENT_MENU_PAY, UIAction.EVENT_MENU_HELP,
			UIAction.EVENT_MENU_GUIDE, UIAction.EVENT_VITALITY, UIDefine.EVENT_ALL_LOGIN_LOTTERYDRAW_SHOP,
			UIAction.EVENT_MENU_COUNTRY, UIAction.EVENT_SKY_ARENA, UIAction.EVENT_ARENA, UIAction.EVENT_MENU_ESCORT,
			UIDefine.ACTION_UI_QUIT_GAME };

	/** The submenus: {Integer group event, String[] entries, int[] events}; each ends with back. */
	static Object[][] subMenus = {
			{ new Integer(UIAction.EVENT_MENU_MAIL), new String[] { "收件箱", "写信", "客服邮件", "返回" },
					new int[] { UIAction.EVENT_MAIL_LIST, UIAction.EVENT_MAIL_WRITE, UIAction.EVENT_MAIL_GM, -1 } },
			{ new Integer(UIAction.EVENT_MENU_SKILL), new String[] { "技能", "阵型", "返回" },
					new int[] { UIAction.EVENT_SKILL_LIST, 11237, -1 } },
			{ new Integer(UIAction.EVENT_MENU_PET), new String[] { "宠物", "佣兵", "返回" },
					new int[] { UIAction.EVENT_PET_LIST, UIAction.EVENT_MERCENARY_LIST, -1 } },
			{ new Integer(UIAction.EVENT_MENU_SOCIAL), new String[] { "好友", "附近玩家", "师徒", "我的相册", "返回" },
					new int[] { UIAction.EVENT_RELATION_LIST, UIAction.EVENT_NEAR_PLAYER, UIAction.EVENT_MASTER_LIST,
							UIAction.EVENT_MY_ALBUM, -1 } },
			{ new Integer(UIAction.EVENT_MENU_BAG), new String[] { "背包", "分解", "附魔吸收", "返回" },
					new int[] { UIAction.EVENT_BAG, UIAction.EVENT_BAG_RESOLVE, UIAction.EVENT_ENCHANT_ABSORB, -1 } },
			{ new Integer(UIAction.EVENT_MENU_PAY), new String[] { "充值", "充值说明", "VIP", "充值成就", "返回" },
					new int[] { UIDefine.EVENT_ALL_CHARGE_SHOP, UIAction.EVENT_PAY_DESCRIBE, UIAction.EVENT_VIP,
							UIAction.EVENT_PAY_ACHIEVE, -1 } },
			{ new Integer(UIAction.EVENT_MENU_HELP), new String[] { "游戏帮助", "排行榜", "成就", "怪物图鉴", "返回" },
					new int[] { UIAction.EVENT_GAME_HELP, UIAction.EVENT_RANK, UIAction.EVENT_ACHIEVE_LIST,
							UIAction.EVENT_MONSTER_BOOK, -1 } },
			{ new Integer(UIAction.EVENT_MENU_GUIDE), new String[] { "宠物攻略", "坐骑攻略", "职业攻略", "推荐之星申请", "返回" },
					new int[] { UIDefine.EVENT_ALL_PET_RAIDERS, UIDefine.EVENT_ALL_MOUNT_RAIDERS,
							UIDefine.EVENT_ALL_PLAYER_RAIDERS, UIDefine.EVENT_ALL_PLAYER_RAIDERS_APPLY, -1 } },
			{ new Integer(UIAction.EVENT_MENU_COUNTRY), new String[] { "国家列表", "参加国战", "观看国战", "返回" },
					new int[] { UIAction.EVENT_COUNTRY_LIST, UIAction.EVENT_WAR_ENTER, UIAction.EVENT_WAR_VIEW, -1 } },
			{ new Integer(UIAction.EVENT_MENU_ESCORT), new String[] { "劫镖列表", "新劫镖列表", "返回" },
					new int[] { UIAction.EVENT_ESCORT_ROB_LIST, UIAction.EVENT_NEW_ESCORT_ROB_LIST, -1 } } };

	/** One grid step in pixels. */
	static final int GRID = 24;

	/**
	 * Null until init, and stays null if the layout fails to load. The methods here check it
	 * before use, and openMenu then skips placing its menu.
	 */
	public static UIHandler gameworldPanelUI;

	/** Builds the panel for the logged-in player. */
	public static void init() {
		gameworldPanelUI = UIHandler.createUIFromXML(TYPE_WORLD_PANEL);
		// Without a layout the panel is skipped, but message placement and the info updates below
		// still run.
		if (gameworldPanelUI != null) {
			gameworldPanelUI.setDefaultListener();
			gameworldPanelUI.show();
			GWidget name = gameworldPanelUI.getGWidgetByEventType(EVENT_NAME);
			// Only a label gets the player's name; when the player is not yet known, the layout's
			// own text stays.
			if (name instanceof GLabel && GameWorld.myPlayer != null) {
				((GLabel) name).setText(GameWorld.myPlayer.getName());
			}
		}
		// false keeps prompts in the middle of the screen; notices follow the panel's event-51
		// widget if it has one.
		WorldMessage.initWorldShowLocation(gameworldPanelUI, false);
		UIHandler.updateWorldPlayerInfoUI();
		UIHandler.updateWorldIconPoint();
	}

	public static void draw(Graphics g) {
		if (gameworldPanelUI != null) {
			gameworldPanelUI.draw(g);
		}
	}

	/** The left soft key (-6) opens the menu; other keys are the world's. */
	public static boolean handleKey(int key) {
		// Returning false leaves every other key to the world, and also -6 when no panel exists.
		if (gameworldPanelUI == null || key != -6) {
			return false;
		}
		openMenu();
		return true;
	}

	/**
	 * Fires the panel's widget under a released tap; false when there is none or it only shows
	 * (all but the menu button and the icons), so the tap is the map's.
	 */
	public static boolean handlePointer(int x, int y) {
		GContainer frame = gameworldPanelUI == null ? null : gameworldPanelUI.getFrameContainer();
		GWidget w = frame == null ? null : frame.searchPressGWidget(x, y);
		// Only the menu button and the world icons take taps, while labels and frames fall through
		// to the map. && binds tighter than ||, so this reads: null, or neither menu nor icon.
		if (w == null || w.getEventType() != EVENT_MENU && !UIHandler.isWorldIcon(w.getEventType())) {
			return false;
		}
		// Sets the pointer state first, then makes w the panel's action widget and focus, so
		// notifyLayerAction(0) acts on it.
		GameView.setPointer(x, y, 1);
		gameworldPanelUI.setActionGWidget(w);
		UIHandler.setWindowFocusGWidget(w);
		gameworldPanelUI.notifyLayerAction(0);
		return true;
	}

	/** Opens the menu over the menu button; on a node-map escort, the escort's menu (its key -6). */
	public static void openMenu() {
		// On a node-map escort, the escort's menu replaces the world menu entirely.
		if (GameCanvas.getEscort() instanceof NewEscort) {
			KeyUIAction.gotoEscortMenu((NewEscort) GameCanvas.getEscort());
			return;
		}
		Vector texts = new Vector();
		Vector events = new Vector();
		for (int i = 0; i < menuText.length; i++) {
			// The login lottery entry is listed only while LoginLotteryDraw.showInMenu() allows
			// it; every other entry is always listed.
			if (menuEvent[i] != UIDefine.EVENT_ALL_LOGIN_LOTTERYDRAW_SHOP || LoginLotteryDraw.showInMenu()) {
				Tool.addChoiceMenu(texts, menuText[i], events, menuEvent[i]);
			}
		}
		UIHandler menu = UIHandler.createHotChoiceMenu(Tool.getStringArrayByVector(texts), Tool.getIntArrayByVector(events),
				new int[0], 0, 0, SUB_WORLD_MENU, gameworldPanelUI, UIAction.getUIActionInstance(), null);
		GWidget button = gameworldPanelUI == null ? null : gameworldPanelUI.getGWidgetByEventType(EVENT_MENU);
		if (menu != null && button != null) {
			GContainer frame = menu.getFrameContainer();
			// Puts the menu's bottom-right corner at the button's top-right, clamped at 0: a
			// button at x 200 with w 40 and a 100-wide menu gives x 140, and a menu taller than
			// the button's y gives y 0.
			frame.setPos(Math.max(0, button.getAbsX() + button.getW() - frame.getW()),
					Math.max(0, button.getAbsY() - frame.getH()));
		}
	}

	/** The submenu of a group of the menu, in the middle of the screen. */
	public static void openSubMenu(int groupEvent) {
		// A group event not in the table opens nothing. The loop goes on after a match, so each
		// group event must appear only once.
		for (int i = 0; i < subMenus.length; i++) {
			if (((Integer) subMenus[i][0]).intValue() == groupEvent) {
				int[] events = (int[]) subMenus[i][2];
				// The events are boxed into a Vector for createChoiceMenu; the last one, -1, is
				// the back entry.
				Vector data = new Vector();
				for (int j = 0; j < events.length; j++) {
					data.addElement(new Integer(events[j]));
				}
				UIHandler.createChoiceMenu((String[]) subMenus[i][1], data, -1, UIAction.getUIActionInstance(),
						SUB_WORLD_MENU, gameworldPanelUI);
			}
		}
	}

	/**
	 * Horizontal step: + for right and the two right diagonals, - for left and the two left
	 * diagonals, and 0 for down, up, none or any other value.
	 */
	public static int getMoveXByDir(byte dir, int speed) {
		switch (dir) {
		case 0:
		case 6:
		case 7:
			return speed;
		case 1:
		case 4:
		case 5:
			return -speed;
		}
		return 0;
	}

	/**
	 * Vertical step with screen y growing downward: + for down and the two down diagonals, - for
	 * up and the two up diagonals.
	 */
	public static int getMoveYByDir(byte dir, int speed) {
		switch (dir) {
		case 2:
		case 5:
		case 7:
			return speed;
		case 3:
		case 4:
		case 6:
			return -speed;
		}
		return 0;
	}

	/** 0-1, 2-3, 4-7 and 5-6 are each other's reverse; 8 stays 8. */
	public static byte getReverseDir(int dir) {
		// Any value outside 0-7 also gives 8.
		switch (dir) {
		case 0:
			return 1;
		case 1:
			return 0;
		case 2:
			return 3;
		case 3:
			return 2;
		case 4:
			return 7;
		case 7:
			return 4;
		case 5:
			return 6;
		case 6:
			return 5;
		}
		return 8;
	}

	/** The grid next to gx, gy in the direction, packed with Tool.setKeyXY. */
	public static int getFaceXY(int gx, int gy, int dir) {
		// Cell 5,5 facing 7 (right-down) gives the key of 6,6, and direction 8 gives the cell
		// itself.
		return Tool.setKeyXY(gx + getMoveXByDir((byte) dir, 1), gy + getMoveYByDir((byte) dir, 1));
	}

	/**
	 * The direction of a move: 8 for none; with isEightDir a move on both axes is a diagonal,
	 * else the longer axis decides.
	 */
	public static byte getDirByMovePixels(int moveX, int moveY, boolean isEightDir) {
		if (moveX == 0 && moveY == 0) {
			return 8;
		}
		// moveX -3 and moveY 1 give 5 (left-down) with eight directions; without them, |-3| >= |1|
		// gives 1 (left).
		if (isEightDir && moveX != 0 && moveY != 0) {
			if (moveX < 0) {
				return (byte) (moveY < 0 ? 4 : 5);
			}
			return (byte) (moveY < 0 ? 6 : 7);
		}
		// Ties go to the horizontal axis: 4, -4 gives 0 (right).
		if (Math.abs(moveX) >= Math.abs(moveY)) {
			return (byte) (moveX > 0 ? 0 : 1);
		}
		return (byte) (moveY > 0 ? 2 : 3);
	}

	/**
	 * Turns a path of grid steps (Byte directions) into pixel moves of pixels each, as
	 * Tool.setKeyXY(dx, dy) Integers; null for no path.
	 */
	public static Vector changeDirMoveVectorToPixelMove(Model model, int pixels, Vector dirList) {
		// pixels must be positive because GRID is divided by it below.
		if (dirList == null || pixels <= 0) {
			return null;
		}
		Vector moves = new Vector();
		for (int i = 0; i < dirList.size(); i++) {
			byte dir = ((Byte) dirList.elementAt(i)).byteValue();
			Integer move = new Integer(Tool.setKeyXY(getMoveXByDir(dir, pixels), getMoveYByDir(dir, pixels)));
			// Each grid step becomes GRID / pixels copies of the same Integer: pixels 8 gives
			// three (8, 0) moves for direction 0, 24 pixels in all.
			for (int step = 0; step < GRID / pixels; step++) {
				moves.addElement(move);
			}
		}
		return moves;
	}
}
