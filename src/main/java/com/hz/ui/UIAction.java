/*
 * Routes every action of the game's screens and menus through a chain of handlers in
 * processLayerAction. Each handler tests the screen's type and sub-type and the fired widget's
 * event, and returns true to stop the chain, so the order of the checks decides which handler wins
 * when conditions overlap. Lists opened here keep their objects in a Vector that lines up with the
 * labels, and entryOf maps a fired label back to its object. One shared instance listens to all of
 * them, so it keeps no per-screen state; what a screen needs lives in its UIObject.
 */
package com.hz.ui;

import java.util.Vector;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Achieve;
import com.hz.core.Arena;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.Enchant;
import com.hz.core.Define;
import com.hz.core.Escort;
import com.hz.core.GuideManager;
import com.hz.core.InfoData;
import com.hz.core.Item;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.LotteryDraw;
import com.hz.core.Mail;
import com.hz.core.Mission;
import com.hz.core.MountRaiders;
import com.hz.core.NewEscort;
import com.hz.core.PayDescribe;
import com.hz.core.PayInfo;
import com.hz.core.Photo;
import com.hz.core.PlayerRaiders;
import com.hz.core.PlayerRaidersComment;
import com.hz.core.Raiders;
import com.hz.core.ShopItem;
import com.hz.core.PetComposite;
import com.hz.core.PetEvolve;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.core.SkyArena;
import com.hz.core.Vitality;
import com.hz.core.WarArmy;
import com.hz.core.WarCommand;
import com.hz.core.WoAdd;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameMIDlet;
import com.hz.main.GameText;
import com.hz.main.GameText2;
import com.hz.main.MsgHandler;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
import com.hz.net.Message;

/**
 * The default listener of screens and menus: a fired widget's event goes to doMenuButton, the
 * entry -1 (back) and the back key close the screen, and a menu closes once an entry fired.
 * An escort's event chooser (sub-type 10) hands the chosen event to the escort. Page buttons
 * (902 previous, 903 next) page the screen's UIObject. The world's lists (sub-type
 * WorldPanel.SUB_WORLD_MENU) hold their objects as the menu's data: a mission, a skill, a pet or
 * a help entry opens its view.
 */
public class UIAction implements UIListener {

	/**
	 * The world menu's entries that UIDefine does not name (its EVENT_ALL_ ids end at 11359): the
	 * groups open a submenu (WorldPanel), the others start their feature.
	 */
	public static final int EVENT_MISSION_LIST = 11360;
	public static final int EVENT_MENU_MAIL = 11361;
	public static final int EVENT_MAIL_LIST = 11362;
	public static final int EVENT_MAIL_WRITE = 11363;
	public static final int EVENT_MAIL_GM = 11364;
	public static final int EVENT_SKILL_LIST = 11365;
	public static final int EVENT_PET_LIST = 11366;
	public static final int EVENT_MENU_BAG = 11367;
	public static final int EVENT_BAG = 11368;
	public static final int EVENT_BAG_RESOLVE = 11369;
	public static final int EVENT_ENCHANT_ABSORB = 11370;
	public static final int EVENT_MENU_PAY = 11371;
	public static final int EVENT_PAY_DESCRIBE = 11372;
	public static final int EVENT_MENU_HELP = 11373;
	public static final int EVENT_GAME_HELP = 11374;
	public static final int EVENT_RANK = 11375;
	public static final int EVENT_MENU_GUIDE = 11376;
	public static final int EVENT_VITALITY = 11377;
	public static final int EVENT_MENU_COUNTRY = 11378;
	public static final int EVENT_COUNTRY_LIST = 11379;
	public static final int EVENT_WAR_ENTER = 11380;
	public static final int EVENT_WAR_VIEW = 11381;
	public static final int EVENT_SKY_ARENA = 11382;
	public static final int EVENT_MENU_ESCORT = 11383;
	public static final int EVENT_ESCORT_ROB_LIST = 11384;
	public static final int EVENT_NEW_ESCORT_ROB_LIST = 11385;
	public static final int EVENT_MENU_SKILL = 14901;
	public static final int EVENT_MENU_PET = 14902;
	public static final int EVENT_MERCENARY_LIST = 14903;
	/** the pet screen's buttons, and the pet evolve screen's 进化 */
	public static final int EVENT_PET_RENAME = 14911;
	public static final int EVENT_PET_LEARN_SKILL = 14912;
	public static final int EVENT_PET_EVOLVE = 14913;
	public static final int EVENT_PET_COMPOSE = 14914;
	public static final int EVENT_PET_COMPOSE_CHOOSE = 14915;
	public static final int EVENT_PET_EVOLVE_SURE = 14916;
	public static final int EVENT_MENU_SOCIAL = 21101;
	public static final int EVENT_RELATION_LIST = 21102;
	public static final int EVENT_NEAR_PLAYER = 21103;
	public static final int EVENT_MASTER_LIST = 21104;
	public static final int EVENT_MY_ALBUM = 21105;
	/** the recharge menu's VIP (its info, or opening it) and recharge achievements (UI 115) */
	public static final int EVENT_VIP = 17101;
	public static final int EVENT_PAY_ACHIEVE = 17102;
	/** the arena's near players (UI 205) */
	public static final int EVENT_ARENA = 20500;

	/**
	 * The bag's, shops' and market's widgets and menus: a bag cell or worn item (its object the
	 * item), a bag page tab, a list row (its object the row's), the item menu's entries (sub-type
	 * SUB_ITEM_MENU), the market's buttons.
	 */
	public static final int EVENT_BAG_CELL = 16501;
	public static final int EVENT_BAG_TAB = 16502;
	public static final int EVENT_LIST_ROW = 16503;
	public static final int EVENT_ITEM_INFO = 16504;
	public static final int EVENT_ITEM_USE = 16505;
	public static final int EVENT_ITEM_EQUIP = 16506;
	public static final int EVENT_ITEM_UNEQUIP = 16507;
	public static final int EVENT_ITEM_DROP = 16508;
	public static final int EVENT_ITEM_RESOLVE = 16509;
	public static final int EVENT_GOODS_TYPES = 16510;
	public static final int EVENT_GOODS_ORDERS = 16511;
	public static final int EVENT_ACTOR_BUY = 16512;
	public static final int EVENT_ITEM_PUT_UP = 16513;
	public static final int EVENT_ITEM_TAKE_DOWN = 16514;
	/**
	 * Has the same number as EVENT_BAG_CELL, but it is compared with getSubType, never with an
	 * event, so the two do not clash.
	 */
	public static final short SUB_ITEM_MENU = 16501;

	/** The help menu's achievements and monster book, the ranking's buttons, the lottery's records. */
	public static final int EVENT_ACHIEVE_LIST = 18101;
	public static final int EVENT_MONSTER_BOOK = 18102;
	public static final int EVENT_RANK_TYPE = 18103;
	public static final int EVENT_RANK_SUB = 18104;
	public static final int EVENT_RANK_MINE = 18105;
	public static final int EVENT_LOTTERY_RECORDS = 18106;
	/** a featured player's sheet (127): the player's pet */
	public static final int EVENT_RAIDERS_PET = 18107;

	/** the market's kinds of goods (Define.SEARCH_ITEM_TYPE_* is the index) */
	static final String[] GOODS_TYPES = { "全部", "剑", "刀", "杖", "弓", "锤", "特殊", "防具", "首饰", "幻兽", "宝石", "材料", "其他", "魔球" };

	/** Rows a paged list asks the server for. */
	static final int PAGE_SIZE = 10;

	/**
	 * Made on first request; every list and window this class opens uses it as listener.
	 */
	private static UIAction instance;

	public static UIAction getUIActionInstance() {
		if (instance == null) {
			instance = new UIAction();
		}
		return instance;
	}

	public void processLayerAction(UIHandler uiHandler, int actionType) {
		if (actionType == 121) { // joined a building's army: its screen closes
			uiHandler.close();
		} else if (actionType == 122) { // an army moved: the army list again
			uiHandler.getUIObject().getPageData();
		}
		// The widget may be null; each handler below checks actionType and w itself before using
		// it.
		GWidget w = uiHandler.getActionGWidget();
		// Skills come first because doSkillAction also takes the refresh actions 109 and 50, which
		// no later handler knows.
		if (doSkillAction(uiHandler, actionType, w)) {
			return;
		}
		if (actionType == 0 && uiHandler.getType() == 2) {
			GuideManager.clearGuide(uiHandler); // a tap on the bag ends the equip guide's hint
		}
		if (actionType == 111 && uiHandler.getObj() instanceof UIObject) { // redraw the page
			((UIObject) uiHandler.getObj()).doRequestPageUpdate();
			return;
		}
		// doItemAction runs before the actionType 0 filter because it also takes focus moves (4,
		// 5) and the redraws 150 and 108.
		if (doItemAction(uiHandler, actionType, w)) {
			return;
		}
		// From here on, only a fired widget counts.
		if (actionType != 0 || w == null) {
			return;
		}
		int event = w.getEventType();
		// Event 0 marks a list entry whose meaning is its data object, not its event id.
		if (event == 0 && uiHandler.getSubType() == WorldPanel.SUB_WORLD_MENU && doListEntry(uiHandler, w)) {
			return;
		}
		// Checked before all other handlers, so every fired entry of that chooser has its event
		// sent to the escort.
		if (uiHandler.getSubType() == 10) { // an escort's event chooser (Escort, NewEscort): the chosen event goes to the server
			uiHandler.close();
			Escort.doEscortEventMsg(GameCanvas.getEscort(), event);
			return;
		}
		if (doPayAction(uiHandler, w)) {
			return;
		}
		if (doEscortEvent(uiHandler, event)) {
			return;
		}
		// -1 is kept out so back on an info screen falls through to the closing below.
		if (event != -1 && doInfoAction(uiHandler, w)) {
			return;
		}
		if ((event == 902 || event == 903) && uiHandler.getObj() instanceof UIObject) {
			((UIObject) uiHandler.getObj()).doUpAndDownPageEvent(event);
			return;
		}
		// doScreenEvent is given the entry's data object so that mail, player and photo rows
		// resolve through the window's Vector.
		if (event != -1 && doScreenEvent(uiHandler, entryOf(w), event)) {
			return;
		}
		// Back on the login lottery goes through processLayerClose, which clears
		// GameCanvas.loginLotteryDraw instead of closing the UI.
		if (event == -1 && uiHandler.getType() == UIDefine.TYPE_LOGIN_LOTTERYDRAW) {
			processLayerClose(uiHandler);
		} else if (event == -1 || uiHandler.getType() == UIHandler.TYPE_CHOICE_MENU) {
			uiHandler.close();
		}
		// An event that neither switch matches does nothing.
		if (!doScreenButton(uiHandler, event)) {
			doMenuButton(event);
		}
	}

	/**
	 * The buttons of the war, country and arena screens, which act on the screen's objects and
	 * its focused row; false for other events.
	 */
	private static boolean doScreenButton(UIHandler ui, int event) {
		// Cases that read o take for granted that the screen carries a UIObject, and the war cases
		// take for granted that a war is running.
		CountryWar war = GameCanvas.countryWar;
		UIObject o = ui.getObj() instanceof UIObject ? (UIObject) ui.getObj() : null;
		Object row = UIHandler.getFocusRow(ui);
		// On the war screen, events 1 to BUILD_NUM_MAX are building buttons; the building acted on
		// comes from window 13020's position, not from the event.
		if (ui.getType() == 130 && event >= 1 && event <= CountryWar.BUILD_NUM_MAX) {
			CountryWar.doUIOpeTouchBuild(ui, war, CountryWar.getWindowBuildPos(ui.getGWindowByEventType(13020)));
			return true;
		}
		switch (event) {
		case 13001: // military: the armies, the observation list, the reports
			war.clearWarStatusParam();
			UIHandler.createWarMenu("军权", new String[] { "军队列表", "观战列表", "战报", "返回" },
					new int[] { 13060, 13050, 13051, -1 }, ui, war, -1);
			break;
		case 13002:
			openCommands(war, ui);
			break;
		case 13003:
			CountryWar.doQuitCountryWar(war);
			break;
		case 13040:
			CountryWar.doAddArmy(ui, war, o.intValue1);
			break;
		case 13041:
			UIHandler.createPageListUI(131, 0, null, o.intValue1, o.intValue1);
			break;
		case 13042:
			UIHandler.createPageListUI(131, 0, null, CountryWar.ARMY_LIST_READY, o.intValue1);
			break;
		case 13060:
			UIHandler.createPageListUI(131, 0, null, CountryWar.ARMY_LIST_ALL, CountryWar.ARMY_LIST_READY);
			break;
		case 13050:
			// After the fetch, there is one line per watched army: leader name, player count and
			// the building's name, with the building marked as enemy or own by
			// war.isEnemyBuildPos.
			CountryWar.doGetViewArmyList(war);
			StringBuffer text = new StringBuffer();
			for (int i = 0; war.viewArmyList != null && i < war.viewArmyList.size(); i++) {
				WarArmy army = (WarArmy) war.viewArmyList.elementAt(i);
				text.append(army.getLeaderName() + "  " + army.armyPlayerNum + "人  "
						+ CountryWar.getBuildName(army.buildPos, war.isEnemyBuildPos(army.buildPos)) + "\n");
			}
			// An empty text shows the fixed "no battle" line instead.
			UIHandler.alertMessage("观战列表", text.length() > 0 ? text.toString() : "现在没有战斗。");
			break;
		case 13051:
			CountryWar.doGetReportList(war);
			text = new StringBuffer();
			for (int i = 0; war.reportList != null && i < war.reportList.size(); i++) {
				text.append(war.reportList.elementAt(i) + "\n");
			}
			UIHandler.alertMessage("战报", text.length() > 0 ? text.toString() : "还没有战报。");
			break;
		case 13101:
			// The focused row's object is cast to WarArmy; these buttons only make sense on an
			// army list.
			CountryWar.doRemoveArmy(ui, (WarArmy) row);
			break;
		case 13102:
			CountryWar.doDeleteArmy(ui, (WarArmy) row);
			break;
		case 13103:
			CountryWar.doInsertArmy(ui, o.intValue2, (WarArmy) row);
			break;
		case 7901:
		case 7902:
		case 7903:
		case 7904:
			// The event's offset picks the list type: 7903 gives types[2], 141. Nothing opens
			// while no row is focused.
			int[] types = { 74, 136, 141, 140 };
			if (row != null) {
				UIHandler.createPageListUI(types[event - 7901], 0, row, 0, 0);
			}
			break;
		case 7905: // declare war: on the country of the list of those one may declare war on
			if (ui.getSubType() == UIDefine.SUB_TYPE_COUNTRY_STATUS_CREATE_WAR) {
				Country.doDeclareWar((Country) row);
			} else {
				UIHandler.createPageListUI(79, UIDefine.SUB_TYPE_COUNTRY_STATUS_CREATE_WAR, null, 0, 0);
			}
			break;
		case 7906:
			UIHandler.createPageListUI(79, UIDefine.SUB_TYPE_COUNTRY_STATUS_WAR_DECLARE, null, 0, 0);
			break;
		case 7401: // the members one may make a general (4) or strategist (3)
		case 7402:
			UIHandler.createPageListUI(98, 0, o.getCountry(), event == 7401 ? 4 : 3, 0);
			break;
		case 9801:
			// The menu closes only when Country.doAssignMember reports success, so a failed
			// assignment leaves it open to try again.
			if (Country.doAssignMember(o.intValue1, (Country) row)) {
				ui.close();
			}
			break;
		case 20501:
			Arena.doArenaChallenge(ui, o.getArena(), (Country) row);
			break;
		default:
			// false lets processLayerAction go on to doMenuButton.
			return false;
		}
		return true;
	}

	/**
	 * The stratagems and general's skills (CountryWar.doCommandList) as a list under the army's
	 * level, books and strength; an entry uses it (doListEntry).
	 */
	private static void openCommands(CountryWar war, UIHandler parent) {
		// Returns quietly when the command list cannot be fetched, so no empty menu appears.
		if (!CountryWar.doCommandList(war)) {
			return;
		}
		Vector data = new Vector();
		Vector labels = new Vector();
		// Two passes put all command1List entries before command2List's, with labels and data
		// added in step so the indices stay aligned.
		for (int k = 0; k < 2; k++) {
			Vector list = k == 0 ? war.command1List : war.command2List;
			for (int i = 0; i < list.size(); i++) {
				data.addElement(list.elementAt(i));
				labels.addElement(((WarCommand) list.elementAt(i)).getNameInfo());
			}
		}
		// Adds the back label with -1 as its data, so back comes after the commands.
		Tool.addChoiceMenu(labels, GameText.getText(4), data, -1);
		// The window's header shows the army's level, books and strength; sub-type SUB_WORLD_MENU
		// sends its entries through doListEntry, which uses a WarCommand.
		UIHandler.createAreaMessageWin("军阶: " + war.armyLevel + "  兵书: " + war.bookNum + "  体力: " + war.strength
				+ "/" + war.strengthMax, Tool.getStringArrayByVector(labels), data, getUIActionInstance(),
				WorldPanel.SUB_WORLD_MENU, parent);
	}

	/** Back on a mode's own screen (sky arena 117, war 130) asks to leave the mode. */
	public void processLayerClose(UIHandler uiHandler) {
		// The first three cases leave the screen open: leaving the mode or clearing the lottery
		// ends it.
		if (uiHandler.getType() == 117) {
			SkyArena.doSkyArenaExit();
		} else if (uiHandler.getType() == 130) {
			CountryWar.doQuitCountryWar(GameCanvas.countryWar);
		} else if (uiHandler.getType() == UIDefine.TYPE_LOGIN_LOTTERYDRAW) {
			GameCanvas.loginLotteryDraw = null; // the lottery's stage (66) then goes back to the world
		} else {
			uiHandler.close();
		}
	}

	/**
	 * The recharge's windows: a channel of the list (sub-type SUB_TYPE_CHARGE) runs its bill, an
	 * offer of the VIP window (sub-type TYPE_OPEN_VIP) opens VIP with it, the WO+ windows' second
	 * button (both carry -1) claims the reward (67) or opens the business hall (68). True when the
	 * action was theirs.
	 */
	private static boolean doPayAction(UIHandler ui, GWidget w) {
		// Each branch closes the window before acting, so the bill or VIP request runs with the
		// window gone.
		int sub = ui.getSubType();
		Object entry = entryOf(w);
		if (sub == UIDefine.SUB_TYPE_CHARGE && entry instanceof PayInfo) {
			ui.close();
			((PayInfo) entry).doMenuAction();
		} else if (sub == UIDefine.TYPE_OPEN_VIP && entry instanceof InfoData) {
			ui.close();
			ListPlayer.doBuyVIP((InfoData) entry);
		} else if ((sub == 67 || sub == 68) && w.getParentWindow() != null && w.getParentWindow().getJavaChild(1) == w) {
			ui.close();
			if (sub == 67) {
				WoAdd.doRegistration(WoAdd.WOADD_OPEN_TYPE1);
			} else {
				WoAdd.doIntoNet(WoAdd.WOADD_OPEN_TYPE1);
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The bag screen, the item menu, the shop, market and enchant lists and the enchant windows:
	 * true when the action was theirs. 150 redraws the bag screen, 108 a stall's page, a focus
	 * move on the bag shows the item's name.
	 */
	private static boolean doItemAction(UIHandler ui, int actionType, GWidget w) {
		int type = ui.getType();
		int sub = ui.getSubType();
		UIObject o = ui.getObj() instanceof UIObject ? (UIObject) ui.getObj() : null;
		Player player = GameWorld.myPlayer;
		// Type 2 is the bag screen; 150 refreshes its equipment and bag from the player.
		if (actionType == 150 && type == 2) {
			UIHandler.updateDataToPlayerEquipUI(ui, player, false);
		} else if (actionType == 108 && o != null) {
			o.getPageData();
		} else if ((actionType == 4 || actionType == 5) && type == 2) {
			GWindow grid = ui.getGWindowByEventType(UIHandler.EVENT_BAG_GRID);
			UIHandler.updateItemNameToBagUI(ui, grid.focusWidget);
		}
		// Non-fired actions report true only for 150 and 108, so focus moves still go on down the
		// chain.
		if (actionType != 0 || w == null) {
			return actionType == 150 || actionType == 108;
		}
		int event = w.getEventType();
		// List entries (event 0) take their object from the window's data Vector; other widgets
		// carry their own object.
		Object entry = event == 0 ? entryOf(w) : w.getObj();
		// Both menus close first; the item menu passes its event to Item with the bag screen as
		// parent, and the enchant-type menu passes only positive events, so back does nothing
		// more.
		if (type == UIHandler.TYPE_CHOICE_MENU && (sub == SUB_ITEM_MENU || sub == UIDefine.SUB_TYPE_ENCHANT_SHOP_TYPE)) {
			ui.close();
			if (sub == SUB_ITEM_MENU && event != -1) {
				Item.doMenuButton(ui.getParent(), event);
			} else if (event > 0) {
				Enchant.doChangeShopType(ui.getParent(), event);
			}
		} else if (sub == UIDefine.SUB_TYPE_ENCHANT && event == UIDefine.EVENT_ALL_ITEM_SURE_ENCHANT) {
			ui.close();
			Enchant.doItemEnChant(ui.getParent(), Enchant.ENCHANT_TYPE_SURE);
		} else if (sub == UIDefine.SUB_TYPE_ENCHANT_SHOP && entry instanceof Enchant) {
			Enchant enchant = (Enchant) entry;
			GWindow rows = w.getParentWindow();
			// A row with player id 0 only shows the item's text and cannot be bought.
			if (enchant.enchantplayerid == 0) {
				UIHandler.alertMessage(enchant.item.getNameInfo(), enchant.item.getDesc(player));
			} else if (rows.focusIndex != rows.oldFocusIndex) {
				rows.oldFocusIndex = rows.focusIndex; // the first tap selects the row, the second buys
			} else {
				Enchant.doEnchantShopBuy(enchant, ui);
			}
		} else if (type == 2 && event == EVENT_BAG_CELL) {
			UIHandler.updateItemNameToBagUI(ui, w);
			// An empty cell only updates the name line; a filled one opens the item menu.
			if (entry != null) {
				Item.doItemMenu(ui, (Item) entry);
			}
		} else if (type == 2 && event == EVENT_BAG_TAB) {
			UIHandler.updateDataToMyPlayerBag(ui, player);
		} else if (type == 2 && event == EVENT_ENCHANT_ABSORB) {
			Enchant.doItemEnChant(ui, Enchant.ENCHANT_TYPE_SEE);
		} else if (type == 2 && event == UIDefine.EVENT_ALL_ENCHANT_SELL) {
			Enchant.doChangeShopTypeMenu(ui, w);
		} else if (type == 2 && event == UIDefine.EVENT_ALL_ENCHANT_SELL_CON) {
			ShopItem.doStallSwitch();
			UIHandler.updateDataToPlayerEquipUI(ui, player, false);
		} else if (event == EVENT_LIST_ROW) {
			doListRow(ui, o, entry);
		} else if (event == EVENT_GOODS_TYPES) {
			UIHandler.createListUI(153, 0, "分类", new String[] { GameText.getText(4) }, new int[] { -1 },
					vectorOf(GOODS_TYPES));
		} else if (event == EVENT_GOODS_ORDERS) {
			// Toggles the order kind between 114 and 62 (114 gives 62), relabels the button to
			// match and reloads from the start. doListRow reads this value to choose between
			// buying and selling.
			o.intValue2 = o.intValue2 == 114 ? 62 : 114;
			((GLabel) w).setText(o.intValue2 == 114 ? "寄售" : "求购");
			o.doResetPageData();
		} else if (event == EVENT_ACTOR_BUY) {
			// Opens the buyer ranking and loads its first page at once.
			UIHandler.createListUI(204, 0, "买家排行", new String[] { GameText.getText(4) }, new int[] { -1 }, null)
					.getUIObject().doResetPageData();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The rankings' and guides' buttons and menus (the menus' parent is the list): a ranking's kind
	 * and sub-kind (menus 35, 36: the kind's id) and one's own place, a mount guide's level and a
	 * build guide's job (menus 51, 52: the entry), a build's comments and attributes (menus 53,
	 * 54), a pet's (57) and a mount's (58) details; vitality's boxes (a box's reward and taking it),
	 * conditions and rules (UI 169). True when the action was theirs.
	 */
	private static boolean doInfoAction(UIHandler ui, GWidget w) {
		int event = w.getEventType();
		int type = ui.getType();
		// Menus and area windows act for their parent list, whose UIObject holds the ranking,
		// guide or vitality data.
		UIHandler list = type == UIHandler.TYPE_CHOICE_MENU || type == UIHandler.TYPE_AREA_MESSAGE ? ui.getParent() : ui;
		UIObject o = list != null && list.getObj() instanceof UIObject ? (UIObject) list.getObj() : null;
		if (o == null) {
			return false;
		}
		InfoData rank = o.getInfoData();
		// The row the list last fired, such as the ranking or guide row picked before this menu
		// opened.
		Object row = list.getActionGWidget() == null ? null : list.getActionGWidget().getObj();
		// -1 when the list itself fired, so the sub-type branches below only match menus.
		int sub = list == ui ? -1 : ui.getSubType();
		Object label = entryOf(w);
		// The entry's position within the menu's data, or -1 when the widget is not a data entry;
		// a non-null entry means the parent's object is a Vector.
		int index = label == null ? -1 : ((Vector) w.getParentWindow().getObj()).indexOf(label);
		if (event == EVENT_RANK_TYPE) {
			InfoData.doRankSelectType(ui, rank, w);
		} else if (event == EVENT_RANK_SUB) {
			InfoData.doRankSelectSubType(ui, rank, w);
		} else if (event == EVENT_RANK_MINE) {
			InfoData.doSeeMyRank(rank);
		} else if (event == UIDefine.EVENT_MOUNT_RAIDERS_SELECT) {
			MountRaiders.doMountRaidersSelectLevel(ui, o.getMountraiders(), w);
		} else if (event == UIDefine.EVENT_PLAYER_RAIDERS_SELECT) {
			PlayerRaiders.doPlayerraidersSelectJob(ui, o.getPlayerraiders(), w);
		} else if (sub == 35 || sub == 36) {
			// Scans ids 0 to 126 for the chosen id; if several match, the last one wins.
			for (int i = 0; i < 127; i++) {
				if (sub == 35 && rank.getRankTypeID(i) == event) {
					rank.setTypeIndex((byte) i);
				} else if (sub == 36 && rank.getRankSubTypeID(i) == event) {
					rank.subTypeIndex = (byte) i;
				}
			}
		} else if (sub == 51 && index >= 0) {
			// Only the index is stored; the menu closes and the list reloads below.
			o.getMountraiders().mountIndex = (byte) index;
		} else if (sub == 52 && index >= 0) {
			o.getPlayerraiders().pjobindex = (byte) index;
		} else if (event == UIDefine.EVENT_PLAYER_RAIDERS_LIB_COMMENT || event == UIDefine.EVENT_PLAYER_RAIDERS_COMMENT) {
			// The menu closes, then a comment list for the row's player opens and loads its first
			// page.
			ui.close();
			PlayerRaidersComment comment = new PlayerRaidersComment();
			comment.pid = ((PlayerRaiders) row).pid;
			UIObject c = UIHandler.createBackList(UIDefine.TYPE_PLAYER_RAIDERS_COM, ((PlayerRaiders) row).pname + "的点评");
			c.setPlayerraidersComment(comment);
			c.doResetPageData();
			return true;
		} else if (event == UIDefine.EVENT_PLAYER_RAIDERS_LIB_DETAIL || event == UIDefine.EVENT_PLAYER_RAIDERS_DETAIL) {
			ui.close();
			PlayerRaiders.doSeePlayerInfo(((PlayerRaiders) row).pjob, ((PlayerRaiders) row).pid);
			return true;
		} else if (event == UIDefine.EVENT_PET_RAIDERS_DETAILS) {
			ui.close();
			MyPet pet = MyPet.doSeeRaidersPet(((InfoData) row).id);
			if (pet != null) {
				UIHandler.createPetInfoUI(pet, list, UIDefine.SUB_PET_RAIDERS);
			}
			return true;
		} else if (event == UIDefine.EVENT_VITALITY_ITEM_LIB) {
			Vitality.doSeeReward((Vitality) row, ui);
		} else if (event == UIDefine.EVENT_VITALITY_GET) {
			ui.close();
			// The box is found by its position in the vitality list, and the list is passed as
			// parent so it can refresh.
			Vitality.doGetReward((Vitality) row, list, o.getVitality().vItemVitality.indexOf(row));
		} else if (event == UIDefine.EVENT_VITALITY_LIST) {
			Vitality.doSeeCon((Vitality) row, ui);
		} else if (event == UIDefine.EVENT_VITALITY_STATE && list == ui) {
			Vitality.doSeeInfoMenu(ui);
		} else if (event == UIDefine.EVENT_VITALITY_STATE) {
			Vitality.doSeeInfoSelect(event, ui);
		} else if (event >= UIDefine.EVENT_RAIDERS_PLAYER_TAB_BASE && event <= UIDefine.EVENT_RAIDERS_PLAYER_TAB_SKILL) {
			UIHandler.updateRaidersPlayerInfoUI(ui, event);
		} else if (event == EVENT_RAIDERS_PET) {
			PlayerRaiders.doSeePlayerRaidersPet((Player) ui.getFrameContainer().getObj(), ui);
		} else if (event == UIDefine.EVENT_MOUNT_RAIDERS_DETAILS) {
			ui.close();
			Item item = ((MountRaiders) row).item;
			UIHandler.alertMessage(item.getNameInfo(), item.getDesc(GameWorld.myPlayer));
			return true;
		} else {
			return false;
		}
		// After a kind, level or job choice, the menu closes and the list reloads with the new
		// filter.
		if (sub == 35 || sub == 36 || sub == 51 || sub == 52) {
			ui.close();
			o.doResetPageData();
		}
		return true;
	}

	/**
	 * A row of a list: a shop's, market's, goods kind's or enchant list's (buy, sell to the order,
	 * search the kind, enchant), a ranking's (the player's menu), a guide's (a pet's or mount's
	 * text, a build's menu), or an achievement's, monster's, comment's or record's text.
	 */
	private static void doListRow(UIHandler ui, UIObject o, Object entry) {
		int type = ui.getType();
		// A ranking row opens the player's menu by the row's index in rankList.
		if (type == 202) {
			InfoData.doSeeRankPlayer(ui, o.getInfoData(), o.getInfoData().rankList.indexOf(entry));
			return;
		} else if (type == UIDefine.TYPE_PET_RAIDERS) {
			UIHandler.createAreaMessageWin(((InfoData) entry).menu + "\n" + ((InfoData) entry).content, new String[] {
					GameText.getText(4), GameText.getText(79) }, new Object[] { new Integer(-1),
					new Integer(UIDefine.EVENT_PET_RAIDERS_DETAILS) }, getUIActionInstance(), UIDefine.SUB_TYPE_PET_RAIDERS_SEE, ui);
			return;
		} else if (type == UIDefine.TYPE_MOUNT_RAIDERS) {
			MountRaiders.doSeeMountKeyMenu(ui, ((MountRaiders) entry).strInfo);
			return;
		} else if (type == UIDefine.TYPE_PLAYER_RAIDERS) {
			PlayerRaiders.doPlayerraidersKeyMenu(ui, (PlayerRaiders) entry, ui.getActionGWidget());
			return;
		} else if (entry instanceof InfoData) {
			UIHandler.alertMessage(((InfoData) entry).menu, ((InfoData) entry).content);
			return;
		} else if (type == 61) {
			o.setMercenary((Mercenary) entry);
			UIHandler.alertMercenaryInfo(o);
			return;
		} else if (type == 42 && ui.getSubType() == UIDefine.SUB_SHOPITEM_PLAYER_ENCHANT_SHOP) {
			Enchant.doEnchantGetLists((Item) entry, true, ui);
		} else if (type == 42) {
			// as the enchant stall's purchase: the stall's copy drops by one and leaves at none
			if (ShopItem.doShopBuy(MsgHandler.createStallBuyMsg((ShopItem) entry), (ShopItem) entry)
					&& --((ShopItem) entry).quantity <= 0) {
				o.getPageObjList().removeElement(entry);
			}
			// The page is redrawn whether or not the purchase went through.
			o.getPageData();
		} else if (type == 201 || ((type == 68 || type == 151 || type == 207) && o.intValue2 != 114)) {
			// Shop 201 buys from the current GameWorld.shopID, the market lists from the
			// marketplace, and only the market lists reload after a purchase.
			if (ShopItem.doShopBuy(MsgHandler.createShopBuyMsg(type == 201 ? GameWorld.shopID : Define.SHOP_MARKETPLACE,
					(ShopItem) entry), (ShopItem) entry) && type != 201) {
				o.getPageData();
			}
		} else if (type == 68 || type == 151 || type == 207) {
			ShopItem.doGoodsSell((ShopItem) entry);
		} else if (type == 153) {
			// A goods kind closes the picker and opens a search list titled with the kind. It sets
			// intValue2 to 62 and stores the kind's index in GOODS_TYPES (the third kind gives 2)
			// as the search filter.
			ui.close();
			UIObject search = UIHandler.createListUI(151, 0, (String) entry, new String[] { GameText.getText(4) },
					new int[] { -1 }, null).getUIObject();
			search.intValue2 = 62;
			search.object = new Object[] { new Integer(indexOf(GOODS_TYPES, entry)) };
			search.doResetPageData();
			return;
		} else if (type == UIDefine.TYPE_ENCHANT) {
			Enchant.doEnchantItemUse(o.getEnchant().item, (Item) entry, ui);
			return;
		}
		// After a purchase, sale or enchant-stall action, the money shown is refreshed; branches
		// that return skip this.
		UIHandler.updateDataToPlayerMoney(ui, GameWorld.myPlayer);
	}

	/**
	 * The index of the first element equal to o, or -1 when none matches.
	 */
	private static int indexOf(Object[] list, Object o) {
		for (int i = 0; i < list.length; i++) {
			if (list[i].equals(o)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A new Vector each call, so a menu's data never shares storage with the array.
	 */
	private static Vector vectorOf(Object[] list) {
		Vector v = new Vector();
		for (int i = 0; i < list.length; i++) {
			v.addElement(list[i]);
		}
		return v;
	}

	/** The element of its window's data (a Vector) that the window's item stands for. */
	private static Object entryOf(GWidget w) {
		// Only a window whose object is a Vector holds entries; buttons in other windows give
		// null.
		GWindow win = w.getParentWindow();
		if (win == null || !(win.getObj() instanceof Vector)) {
			return null;
		}
		Vector data = (Vector) win.getObj();
		// Bounded by both the child count and the data size, so children past the data's end give
		// null; widgets are matched by identity.
		for (int i = 0; i < win.getChildNum() && i < data.size(); i++) {
			if (win.getJavaChild(i) == w) {
				return data.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * The grid escort's board (UI 90: a cell moves there) and the rob lists' buttons (UI 89, 112:
	 * on the focused row's escort) go to the escort's handlers.
	 */
	private static boolean doEscortEvent(UIHandler ui, int event) {
		// On board 90, every event goes to the escort together with the focused cell of window
		// 9001.
		if (ui.getType() == 90) {
			Escort.doEventEscort(event, ui.getUIObject().getEscort(), ui.getGWindowByEventType(9001).focusIndex);
			return true;
		}
		// Only the rob lists' two buttons count; they are type*100+2 and +4, as doMenuButton
		// builds them.
		if (event != 8902 && event != 8904 && event != 11202 && event != 11204) {
			return false;
		}
		// The focused row of the list; with no row focused, the handlers get a null escort.
		GWidget row = ui.getGWindowByEventType(UIHandler.EVENT_LIST_ROWS).focusWidget;
		Escort escort = row == null ? null : (Escort) row.getObj();
		if (ui.getType() == 89) {
			Escort.doEventEscortRobList(event, escort);
		} else {
			NewEscort.doEventEscortRobList(event, escort);
		}
		return true;
	}

	/**
	 * The entries and buttons of the mail, player and photo screens, which act on the screen's
	 * objects: a mail opens, a player's menu, a photo's comments; the tabs (type*100+51...), all
	 * attachments of the page, the player menu's entries, the mail written's entries and items,
	 * deleting a photo.
	 */
	private static boolean doScreenEvent(UIHandler ui, Object entry, int event) {
		int type = ui.getType();
		int sub = ui.getSubType();
		UIObject o = ui.getObj() instanceof UIObject ? (UIObject) ui.getObj() : null;
		// The screen type's tabs, or null when it has none.
		int[] tabs = UIHandler.getTabs(type);
		// The player menu closes, then passes its event on with the menu as the handle to its
		// list.
		if (type == UIHandler.TYPE_CHOICE_MENU && sub == ListPlayer.SUB_PLAYER_MENU) {
			ui.close();
			ListPlayer.doMenuButton(ui, event);
		} else if (type == UIHandler.TYPE_CHOICE_MENU && sub == UIHandler.SUB_MAIL_ATTACH) {
			ui.close();
			UIHandler.doMailAttachItem(ui.getParent(), (Item) entry);
		} else if (type == UIHandler.TYPE_AREA_MESSAGE && sub == UIHandler.SUB_MAIL_SEND) {
			// 11085 acts on the screen's mail; every other event goes to the send handler.
			if (event == 11085) {
				Mail.doMenuButton(ui, o.getMail(), event);
			} else {
				UIHandler.doMailSendEvent(ui, event);
			}
		} else if (entry instanceof Mail) {
			Mail mail = (Mail) entry;
			String status = mail.getStatusDesc();
			// The status is read before and after the detail request; only when the request
			// succeeded and the status changed does the new-mail count drop and the list redraw.
			if (Mail.doMailDetailMsg(mail) && !status.equals(mail.getStatusDesc())) {
				UIHandler.newMail.removeNewMailNum(o.intValue1);
				UIHandler.updateDataToMailListUI(ui, o.getCurObjList());
			}
		} else if (entry instanceof ListPlayer) {
			ListPlayer.doShowPlayerMenu(ui, (Player) entry, type);
		} else if (entry instanceof Photo) {
			UIHandler.createPhotoCommentUI(ui, (Photo) entry);
		} else if (tabs != null && event / 100 == type && event % 100 > 50 && event % 100 <= 50 + tabs.length) {
			UIHandler.showTab(o, tabs[event % 100 - 51]);
		} else if (event == UIHandler.EVENT_MAIL_ALL_ATTACH && type == 44) {
			Mail.doAllAttach(o.getCurObjList(), o.intValue1);
		} else if (event == UIHandler.EVENT_PHOTO_DELETE && type == 83) {
			Photo.doDeletePhoto(ui);
		} else {
			return false;
		}
		return true;
	}

	/** The object of a list's entry (the menu's data element), opened over the list. */
	private static boolean doListEntry(UIHandler list, GWidget w) {
		// Only list entries backed by a data object go here; a back entry returns false and closes
		// through the caller.
		Object entry = entryOf(w);
		if (entry == null) {
			return false;
		}
		Player player = GameWorld.myPlayer;
		// An Item in a list with a UIObject comes from openPetSkillBooks, which stored the pet
		// there; the list closes once the book is used.
		if (entry instanceof Item && list.getObj() instanceof UIObject) { // a skill book for the pet screen's pet
			MyPet pet = list.getUIObject().getMyPet();
			if (Skill.doUseLearnSkillItem(list, (Item) entry, true, pet, pet.petItem)) {
				list.close();
			}
		} else if (entry instanceof Mission) {
			NPC.doMissionInfoView(player, (Mission) entry, null, (byte) 9, list);
		} else if (entry instanceof Skill && list.getObj() instanceof UIObject) {
			openShopSkillInfo(list, (Skill) entry);
		} else if (entry instanceof Skill) {
			Skill.doDropSkillMenu(player, (Skill) entry, list, false);
		} else if (entry instanceof MyPet) {
			// The pet's details are fetched first, and the screen opens only when that succeeds.
			if (MyPet.doPetSeeMsg((MyPet) entry)) {
				UIHandler.createPetInfoUI((MyPet) entry, list);
			}
		} else if (entry instanceof WarCommand) {
			if (CountryWar.doUseCommand((WarCommand) entry)) {
				list.close();
			}
		} else if (entry instanceof InfoData) {
			// A help entry returns its next level, or null when it has none, so a leaf opens
			// nothing here.
			Object[] sub = ((InfoData) entry).doViewGameHelp();
			if (sub != null) {
				openHelpMenu(sub, list);
			}
		} else {
			return false;
		}
		return true;
	}

	/** Starts what a menu entry or button stands for. */
	public static void doMenuButton(int event) {
		// Events with no matching case do nothing.
		Player player = GameWorld.myPlayer;
		Object[] page;
		UIObject list;
		switch (event) {
		case WorldPanel.EVENT_MENU:
			WorldPanel.openMenu();
			break;
		case UIDefine.ACTION_UI_QUIT_GAME:
			// Blocks until the confirmation answers, and warns first when the day's login lottery
			// is not used up.
			if (UIHandler.waitForTwiceSureUI("退出游戏", (LoginLotteryDraw.closeGameNotice() ? "今天的登录抽奖还没有抽完，" : "")
					+ "确定要退出游戏吗？") == UIHandler.EVENT_OK) {
				// The MIDlet is destroyed, then the device is told it has ended.
				GameMIDlet.instance.destroyApp(true);
				GameMIDlet.instance.notifyDestroyed();
			}
			break;
		case EVENT_MENU_MAIL:
		case EVENT_MENU_SKILL:
		case EVENT_MENU_PET:
		case EVENT_MENU_BAG:
		case EVENT_MENU_PAY:
		case EVENT_MENU_HELP:
		case EVENT_MENU_GUIDE:
		case EVENT_MENU_COUNTRY:
		case EVENT_MENU_ESCORT:
		case EVENT_MENU_SOCIAL:
			// The group's event is the key of the submenu opened.
			WorldPanel.openSubMenu(event);
			break;
		case EVENT_MISSION_LIST:
			openMissionList(player);
			break;
		case EVENT_MAIL_LIST:
			UIHandler.createMailListUI();
			break;
		case EVENT_MAIL_WRITE:
			UIHandler.createMailSendUI("", (byte) 2);
			break;
		case EVENT_MAIL_GM:
			Mail.doMailSendGM();
			break;
		case EVENT_RELATION_LIST:
			UIHandler.createRelationListUI();
			break;
		case EVENT_NEAR_PLAYER:
			UIHandler.createNearPlayerUI();
			break;
		case EVENT_MASTER_LIST:
			UIHandler.createMasterListUI();
			break;
		case EVENT_MY_ALBUM:
			UIHandler.createPhotoAlbumsUI(player.getId(), player.getName());
			break;
		case EVENT_SKILL_LIST:
			openSkillList(player);
			break;
		case UIDefine.EVENT_ALL_SEE_FORMATION:
			Skill.doWorldSeeFormation();
			break;
		case 11237:
			openFormationList(player);
			break;
		case EVENT_MERCENARY_LIST:
			// The mercenary list (type 61) loads its first page; a row shows the mercenary through
			// doListRow.
			UIHandler.createListUI(61, 0, GameText.getText(88), new String[] { GameText.getText(4) }, new int[] { -1 }, null)
					.getUIObject().doResetPageData();
			break;
		case EVENT_PET_LIST:
			openPetList(player);
			break;
		case EVENT_BAG:
			UIHandler.createWorldEquipUI(player, 0);
			break;
		case EVENT_BAG_RESOLVE:
			// Opens the bag in resolve mode (2) only when the level allows; otherwise only a
			// message appears.
			if (GameWorld.isShowResolveMenu()) {
				UIHandler.createWorldEquipUI(player, 2);
			} else {
				UIHandler.alertMessage("等级未达到分解装备的条件。");
			}
			break;
		case EVENT_ENCHANT_ABSORB:
			Enchant.doItemEnChant(null, Enchant.ENCHANT_TYPE_SEE);
			break;
		case UIDefine.EVENT_ALL_CHARGE_SHOP:
		case UIDefine.EVENT_PAY_DESCRIBE_RECHARGE:
			// A null PayInfo opens nothing.
			PayInfo payInfo = PayInfo.getNewOnlyInstance(null, true);
			if (payInfo != null) {
				UIHandler.createPayInfoListUI2(payInfo);
			}
			break;
		case EVENT_PAY_DESCRIBE:
			PayDescribe.doPayDesList(null);
			break;
		case EVENT_VIP:
			Vitality.doSeeInfoSelect(16908, null);
			break;
		case EVENT_PAY_ACHIEVE:
			UIHandler.createBackList(115, "充值成就").setAchieve(new Achieve()).doResetPageData();
			break;
		case UIDefine.EVENT_ALL_WO_REWARD:
			WoAdd.doRegistration((byte) 0);
			break;
		case UIDefine.EVENT_ALL_ENTER_WO_ACTIVITY:
			WoAdd.doIntoNet((byte) 0);
			break;
		case EVENT_GAME_HELP:
			page = InfoData.doBrowseGameHelpList(InfoData.START_INDEX);
			if (page != null) {
				openHelpMenu(page, null);
			}
			break;
		case EVENT_RANK:
			InfoData rank = InfoData.doGetRankList();
			if (rank != null) {
				list = UIHandler.createListUI(202, 0, "排行榜", new String[] { "类型", "子类", "我的排名", GameText.getText(4) },
						new int[] { EVENT_RANK_TYPE, EVENT_RANK_SUB, EVENT_RANK_MINE, -1 }, null).getUIObject();
				list.setInfoData(rank);
				list.doResetPageData();
			}
			break;
		case UIDefine.EVENT_ALL_PET_RAIDERS:
			list = UIHandler.createBackList(UIDefine.TYPE_PET_RAIDERS, "宠物攻略");
			list.setRaiders(new Raiders());
			list.doResetPageData();
			break;
		case UIDefine.EVENT_ALL_MOUNT_RAIDERS:
			list = UIHandler.createListUI(UIDefine.TYPE_MOUNT_RAIDERS, 0, "坐骑攻略", new String[] { "等级", GameText.getText(4) }, new int[] {
					UIDefine.EVENT_MOUNT_RAIDERS_SELECT, -1 }, null).getUIObject();
			list.setMountraiders(new MountRaiders());
			list.doResetPageData();
			break;
		case UIDefine.EVENT_ALL_PLAYER_RAIDERS:
			list = UIHandler.createListUI(UIDefine.TYPE_PLAYER_RAIDERS, 0, "职业攻略", new String[] { "职业", "申请", GameText.getText(4) },
					new int[] { UIDefine.EVENT_PLAYER_RAIDERS_SELECT, UIDefine.EVENT_ALL_PLAYER_RAIDERS_APPLY, -1 }, null)
					.getUIObject();
			list.setPlayerraiders(new PlayerRaiders());
			list.doResetPageData();
			break;
		case EVENT_ACHIEVE_LIST:
			list = UIHandler.createBackList(92, "成就");
			list.setAchieve(new Achieve()).doResetPageData();
			break;
		case EVENT_MONSTER_BOOK:
			UIHandler.createBackList(82, "怪物图鉴").doResetPageData();
			break;
		case EVENT_LOTTERY_RECORDS:
			list = UIHandler.createBackList(209, "抽奖记录");
			list.setLotteryDraw(new LotteryDraw());
			list.doResetPageData();
			break;
		case UIDefine.EVENT_ALL_PLAYER_RAIDERS_APPLY:
			PlayerRaiders.doApplyPlayerRaiders();
			break;
		case EVENT_VITALITY:
			Vitality vitality = Vitality.doEnter();
			if (vitality != null) {
				UIHandler ui = UIHandler.createUIFromXML(UIDefine.TYPE_ACTIVE);
				ui.setDefaultListener();
				UIObject.getUIObj(ui).setVitality(vitality);
				UIHandler.updateDataToVitality(ui);
				UIHandler.addUI(ui);
			}
			break;
		case UIDefine.EVENT_ONLINE_REWARD_GET:
			UIHandler.getUIByType(UIDefine.TYPE_ONLINE_REWARD).close();
			if (MsgHandler.waitForRequest(new Message(MsgHandler.MSG_ONLINE_REWARD_GET))) {
				ShopItem.showGain(GameText2.STR_ONLINE_REWARD);
			}
			break;
		case UIDefine.EVENT_ALL_LOGIN_LOTTERYDRAW_SHOP:
			// Cleared first, so a non-null value afterwards means doEnter set up the lottery.
			GameCanvas.loginLotteryDraw = null;
			LoginLotteryDraw.doEnter();
			if (GameCanvas.loginLotteryDraw != null) {
				LoginLotteryDraw.isHasOpen = true;
				GameCanvas.loginLotteryDraw.initUI();
			}
			break;
		case UIDefine.EVENT_LOGIN_LOTTERYDRAW_BUTTON1:
			LoginLotteryDraw.doPlay();
			break;
		case EVENT_COUNTRY_LIST:
			UIHandler.createPageListUI(79, UIDefine.SUB_TYPE_COUNTRY_STATUS_NORMAL, null, 0, 0);
			break;
		case EVENT_ARENA:
			UIHandler.createPageListUI(205, 0, new Arena(), 0, 0);
			break;
		case EVENT_WAR_ENTER:
			CountryWar.doEnterWar(true);
			break;
		case EVENT_WAR_VIEW:
			CountryWar.doEnterWar(false);
			break;
		case EVENT_SKY_ARENA:
			SkyArena.doEnterSkyArena(null, true);
			break;
		case 11701: // the sky arena's buttons (UI 117)
			SkyArena.doSkyArenaPK();
			break;
		case 11702:
			SkyArena.doSkyArenaWatchInfo(SkyArena.SKYARENA_WATCH_TYPE_PLAN);
			break;
		case 11703:
			SkyArena.doSkyArenaWatchInfo(SkyArena.SKYARENA_WATCH_TYPE_DEFIER);
			break;
		case 11704:
			SkyArena.doSkyArenaExit();
			break;
		case EVENT_ESCORT_ROB_LIST:
		case EVENT_NEW_ESCORT_ROB_LIST:
			// The buttons are type*100+2 and type*100+4: 8902 and 8904 for list 89, 11202 and
			// 11204 for list 112, which doEscortEvent takes.
			int type = event == EVENT_ESCORT_ROB_LIST ? 89 : 112;
			UIHandler.createListUI(type, 0, type == 89 ? "劫镖列表" : "新劫镖列表", new String[] { "查看队伍", "劫镖",
					GameText.getText(4) }, new int[] { type * 100 + 2, type * 100 + 4, -1 }, null).getUIObject().doResetPageData();
			break;
		case 11319:
			GameWorld.TAG_IS_AUTO_FIGHT_FLAG = false;
			UIHandler.updateWorldIconPoint();
			break;
		}
	}

	/** The player's missions, each marked with its state; an entry opens its details (type 9). */
	private static void openMissionList(Player player) {
		Vector labels = new Vector();
		Vector data = new Vector();
		// Empty slots are skipped, and labels and data are added together so the indices stay
		// aligned.
		for (int i = 0; player != null && player.missionList != null && i < player.missionList.length; i++) {
			Mission m = player.missionList[i];
			if (m != null) {
				labels.addElement(UIHandler.missionLabel(m.name, m.getMissionStatus(player)));
				data.addElement(m);
			}
		}
		if (data.isEmpty()) {
			UIHandler.alertMessage("当前没有任务。");
			return;
		}
		// Entries go through doListEntry, which opens the mission's details.
		openList(labels, data, null);
	}

	/**
	 * The player's skills; an entry shows the skill's information with its entries (auto, auto
	 * fight, drop: area window 44, Skill.doDropSkillMenu).
	 */
	private static void openSkillList(Player player) {
		// A null player gives an empty list, which ends in the message.
		Vector[] list = skillEntries(player == null ? null : player.skillList);
		if (list[1].isEmpty()) {
			UIHandler.alertMessage("还没有学会技能。");
			return;
		}
		openList(list[0], list[1], null);
	}

	/** The formation screen: the player's formations from the server, an entry each (default, forget). */
	private static void openFormationList(Player player) {
		// The formations come from the server first; a failed fetch opens nothing.
		if (!Skill.doGetFormationList(player)) {
			return;
		}
		Vector[] list = skillEntries(player.formationList);
		if (list[1].isEmpty()) {
			UIHandler.alertMessage("还没有学会阵型。");
			return;
		}
		openList(list[0], list[1], null);
	}

	/** {labels, skills} of a list of skills or formations (type 4, the default one marked). */
	private static Vector[] skillEntries(Vector skills) {
		Vector labels = new Vector();
		Vector data = new Vector();
		for (int i = 0; skills != null && i < skills.size(); i++) {
			Skill skill = (Skill) skills.elementAt(i);
			// Formations (type 4) show their bare name with the default one marked; other skills
			// use getName.
			labels.addElement(skill.type == 4 ? skill.name + (skill.isDefault ? "(默认)" : "") : skill.getName());
			data.addElement(skill);
		}
		return new Vector[] { labels, data };
	}

	/**
	 * After a skill's action (109): the list of skills, formations, pets or a teacher's skills shows
	 * them as they are now.
	 */
	private static void refreshSkillList(UIHandler list) {
		Player player = GameWorld.myPlayer;
		Vector[] entries;
		// A teacher's skill list keeps its skills in its UIObject; the other lists are rebuilt
		// from the window's data.
		if (list.getObj() instanceof UIObject) {
			entries = skillEntries(list.getUIObject().getPageObjList());
		} else {
			GWindow win = list.getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW);
			// The first data element decides what the list holds: pets, or skills or formations by
			// the skill's type.
			Object first = win == null || !(win.getObj() instanceof Vector) ? null : ((Vector) win.getObj()).elementAt(0);
			if (first instanceof MyPet) {
				entries = petEntries((Vector) win.getObj());
			} else if (first instanceof Skill) {
				entries = skillEntries(((Skill) first).type == 4 ? player.formationList : player.skillList);
			} else {
				return;
			}
		}
		// The entries are rebuilt without back, so back (-1) is added again as the last entry.
		entries[0].addElement(GameText.getText(4));
		entries[1].addElement(new Integer(-1));
		UIHandler.updateAreaMessageWindowInfo(list, null, Tool.getStringArrayByVector(entries[0]), entries[1]);
	}

	/**
	 * The skills' and pets' screens: true when the action was theirs. 109 shows a list of skills
	 * as they are now.
	 */
	private static boolean doSkillAction(UIHandler ui, int actionType, GWidget w) {
		int type = ui.getType();
		int event = w == null ? 0 : w.getEventType();
		// 109 and 50 redraw the pet screen from its pet.
		if ((actionType == 109 || actionType == 50) && type == UIHandler.TYPE_PET_INFO) {
			UIHandler.updatePetInfoUI(ui);
		} else if (actionType == 109 && type == UIHandler.TYPE_CHOICE_MENU && ui.getSubType() == WorldPanel.SUB_WORLD_MENU) {
			refreshSkillList(ui);
		} else if (actionType != 0 || w == null) {
			return false;
		} else if (type == UIHandler.TYPE_AREA_MESSAGE && ui.getSubType() == 44) {
			doSkillWindow(ui, w);
		} else if (event == 11021) {
			doLearnSkill(ui);
		} else if (type == UIHandler.TYPE_PET_INFO) {
			doPetAction(ui, w);
		} else if (event == EVENT_PET_EVOLVE_SURE) {
			UIHandler pets = UIHandler.getUIByType(UIHandler.TYPE_PET_INFO);
			// Evolves the pet of the open pet screen; the screens refresh only when evolving
			// succeeded and that screen exists.
			if (PetEvolve.doPetEvolve(ui, pets == null ? null : pets.getUIObject().getMyPet()) && pets != null) {
				petChanged(pets);
			}
		} else if (type == 201 && ui.getSubType() == UIDefine.SUB_SHOP_PETCOMPOSITE && event == EVENT_LIST_ROW) {
			PetComposite.doPetCompositeSelectMenu(ui, (PetComposite) w.getObj());
		} else if (type == UIHandler.TYPE_AREA_MESSAGE && ui.getSubType() == UIDefine.SUB_TYPE_PETCOMPOSITE_GRADE
				&& entryOf(w) instanceof PetComposite) {
			doCompositeGrade(ui, (PetComposite) entryOf(w));
		} else if (type == UIDefine.TYPE_PET_COMPOSITEDATA && event == EVENT_LIST_ROW) {
			((PetComposite) w.getObj()).ischoice = !((PetComposite) w.getObj()).ischoice;
			UIHandler.updateDataToPetCompositeDataUI(ui);
		} else if (type == UIDefine.TYPE_PET_COMPOSITEDATA && event == UIDefine.EVENT_PET_COMPOSITEDATA_ENSURE) {
			PetComposite pc = ui.getUIObject().getPetcomposite();
			// Composition is asked for only when the choice fits; otherwise the message says what
			// is missing.
			if (!pc.isFullFit()) {
				UIHandler.alertMessage(pc.getSelectInfo());
			} else if (PetComposite.doPetCompositeEnSure(pc.pettype, pc.petgrade, pc.getSelectslotposArray(),
					pc.getEnSureSelectInfo(), pc.petneedmoney1, pc.petneedmoney2, pc.petneedmoney3, pc.petid)) {
				ui.close();
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * A grade of the composite's grade window: the pet it makes (PetComposite.doPetCompositeSelect)
	 * with the talents of its kind, which the composite shop's list gives.
	 */
	private static void doCompositeGrade(UIHandler grades, PetComposite grade) {
		// Opens the pet screen for the grade. The loop only runs when that screen belongs to this
		// grade window; it then finds the kind whose list holds the grade, copies its two talent
		// skills and redraws.
		PetComposite.doPetCompositeSelect(grades, grade);
		UIHandler made = UIHandler.getUIByType(UIHandler.TYPE_PET_INFO);
		Vector kinds = grades.getParent().getUIObject().getPageObjList();
		for (int i = 0; made != null && made.getParent() == grades && i < kinds.size(); i++) {
			PetComposite kind = (PetComposite) kinds.elementAt(i);
			if (kind.petcomposite.vcompositeList.contains(grade)) {
				grade.petcompositepet.talentSkill1 = kind.petcompositepet.talentSkill1;
				grade.petcompositepet.talentSkill2 = kind.petcompositepet.talentSkill2;
				UIHandler.updatePetInfoUI(made);
			}
		}
	}

	/** The pet screen's entries: a skill opens its window, the buttons rename, learn, evolve, compose. */
	private static void doPetAction(UIHandler ui, GWidget w) {
		MyPet pet = ui.getUIObject().getMyPet();
		switch (w.getEventType()) {
		case -1:
			ui.close();
			break;
		case EVENT_PET_RENAME:
			if (MyPet.doPetChangeNameMsg(pet, ui)) {
				petChanged(ui);
			}
			break;
		case EVENT_PET_LEARN_SKILL:
			openPetSkillBooks(ui, pet);
			break;
		case EVENT_PET_EVOLVE:
			PetEvolve.doGetPetEvolve(pet);
			break;
		case EVENT_PET_COMPOSE:
			PetComposite.doPetCompositeImmediately(ui, pet);
			break;
		case EVENT_PET_COMPOSE_CHOOSE:
			PetComposite pc = PetComposite.doPetCompositeSelectPetData(pet);
			if (pc != null && pc.vcompositeList != null) {
				UIObject o = UIHandler.createListUI(UIDefine.TYPE_PET_COMPOSITEDATA, 0, "", new String[] { "合成",
						GameText.getText(4) }, new int[] { UIDefine.EVENT_PET_COMPOSITEDATA_ENSURE, -1 }, null).getUIObject();
				o.setPetcomposite(pc);
				o.setPageClientData(true);
				o.setPageObjList(pc.vcompositeList);
				o.doLoadPageData();
			}
			break;
		default:
			// Entries with no matching event that are skills open the drop menu for the pet's
			// skill.
			if (entryOf(w) instanceof Skill) {
				Skill.doDropSkillMenu(pet, (Skill) entryOf(w), ui, false);
			}
		}
	}

	/** The pet of the pet screen was renamed or evolved: the screen, the world's and the pet list (109) show it as it is now. */
	private static void petChanged(UIHandler petUI) {
		UIHandler.updatePetInfoUI(petUI);
		UIHandler.updateWorldPlayerInfoUI();
		if (petUI.getParent() != null) {
			// 109 reaches the parent's listener, where refreshSkillList rebuilds a pet list from
			// its data.
			petUI.getParent().notifyLayerAction(109);
		}
	}

	/** The skill books of the bag, for the pet of the pet screen: an entry teaches the pet (Skill.doUseLearnSkillItem). */
	private static void openPetSkillBooks(UIHandler petUI, MyPet pet) {
		Vector labels = new Vector();
		Vector data = new Vector();
		PlayerBag bag = GameWorld.myPlayer.bag;
		// Bag slots from BAG_START to bagEnd inclusive; only skill books are listed.
		for (int i = PlayerBag.BAG_START; bag != null && i <= bag.bagEnd; i++) {
			Item item = bag.getItem(i);
			if (item != null && item.type == Define.ITEM_TYPE_SKILL_BOOK) {
				labels.addElement(item.getNameInfo());
				data.addElement(item);
			}
		}
		if (data.isEmpty()) {
			UIHandler.alertMessage("背包里没有技能书。");
			return;
		}
		// The pet is stored on the new list's UIObject, where doListEntry reads it when a book is
		// chosen.
		UIObject.getUIObj(openList(labels, data, petUI)).setMyPet(pet);
	}

	/** A skill's window (area window 44): an entry goes to Skill.doPlayerSkillDropSelect, back closes it. */
	private static void doSkillWindow(UIHandler ui, GWidget w) {
		if (w.getParentWindow() == null) {
			return; // the text or between the buttons: no entry, as entryOf finds none
		}
		// The window's data is {player, skill}, read as the skill's owner and the skill.
		Object[] data = (Object[]) w.getParentWindow().getObj();
		String label = ((GLabel) w).getText();
		// Back is known by its label text, as the window's entries carry no event.
		if (label.equals(GameText.getText(4))) {
			ui.close();
		} else {
			Skill.doPlayerSkillDropSelect((Player) data[0], (Skill) data[1], ui, label);
		}
	}

	/** A teacher's skill shop (GameWorld.getShopSkillList's {skills, extra}); an entry offers the skill. */
	public static void openShopSkill(Object[] shop) {
		Vector[] list = skillEntries((Vector) shop[0]);
		if (list[1].isEmpty()) {
			UIHandler.alertMessage("没有可以学习的技能。");
			return;
		}
		UIObject o = UIObject.getUIObj(openList(list[0], list[1], null));
		// Keeps the skills so doListEntry sees a UIObject and openShopSkillInfo can copy them,
		// with the extra part in object.
		o.setPageObjList((Vector) shop[0]);
		o.object = shop[1];
	}

	/**
	 * Used both when the window is made and when it is updated, so the labels stay paired with
	 * 11021 and -1.
	 */
	private static final String[] LEARN_BUTTONS = { "学习", GameText.getText(4) };

	/** A teacher's skill with its price and needs: 学习 (11021) learns it, then the next level is offered. */
	private static void openShopSkillInfo(UIHandler shop, Skill skill) {
		UIHandler info = UIHandler.createAreaMessageWin(skill.getDesc(true), LEARN_BUTTONS,
				new Object[] { new Integer(11021), new Integer(-1) }, getUIActionInstance(), (byte) 0, shop);
		UIObject o = UIObject.getUIObj(info);
		// The window gets the teacher's skills and the skill, so doLearnSkill and refreshSkillList
		// can read them.
		o.setPageObjList(shop.getUIObject().getPageObjList());
		o.setSkill(skill);
	}

	private static void doLearnSkill(UIHandler info) {
		UIObject o = info.getUIObject();
		// On success, the window is rewritten with the skill's new description under the same
		// buttons.
		if (Skill.doMenuButton(info, GameWorld.myPlayer, o.getSkill(), 11021)) {
			UIHandler.updateAreaMessageWindowInfo(info, o.getSkill().getDesc(true), LEARN_BUTTONS,
					new Object[] { new Integer(11021), new Integer(-1) });
		}
	}

	/** The pets of the bag; an entry asks for the pet's details and shows them. */
	private static void openPetList(Player player) {
		Vector[] list = petEntries(MyPet.doGetBagPetItem(player));
		if (list[1].isEmpty()) {
			UIHandler.alertMessage("没有宠物。");
			return;
		}
		openList(list[0], list[1], null);
	}

	/** {names, pets} of the pets among the entries */
	private static Vector[] petEntries(Vector entries) {
		Vector labels = new Vector();
		Vector pets = new Vector();
		for (int i = 0; entries != null && i < entries.size(); i++) {
			// Non-pet entries are skipped, so labels and pets stay aligned.
			if (entries.elementAt(i) instanceof MyPet) {
				labels.addElement(((MyPet) entries.elementAt(i)).getName());
				pets.addElement(entries.elementAt(i));
			}
		}
		return new Vector[] { labels, pets };
	}

	/** A level of the game help (InfoData.doBrowseGameHelpList's {entries, previous id, title}). */
	private static void openHelpMenu(Object[] level, UIHandler parent) {
		Vector entries = (Vector) level[0];
		Vector labels = new Vector();
		for (int i = 0; i < entries.size(); i++) {
			labels.addElement(((InfoData) entries.elementAt(i)).menu);
		}
		// A clone is passed so the back entry added to the list's data does not change the
		// InfoData's own Vector.
		openList(labels, (Vector) entries.clone(), parent);
	}

	/** A list of the world: the entries, then back (-1). */
	private static UIHandler openList(Vector labels, Vector data, UIHandler parent) {
		// The sub-type sends entries through doListEntry with the shared listener; the caller gets
		// the new UI to attach its UIObject.
		Tool.addChoiceMenu(labels, GameText.getText(4), data, -1);
		return UIHandler.createChoiceMenu(Tool.getStringArrayByVector(labels), data, -1, getUIActionInstance(),
				WorldPanel.SUB_WORLD_MENU, parent);
	}
}
