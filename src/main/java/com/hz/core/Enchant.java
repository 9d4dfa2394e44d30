/*
 * Runs the client side of enchanting: absorbing bag items into enchant value, applying an enchant
 * item to an item, buying an enchant from another player's stall, and switching the player's own
 * stall between normal and enchant selling. Items picked for absorption collect in the shared
 * GameWorld.tempEnChantList until doItemEnChant sends them, first as a preview and then as a
 * commit. Every server exchange follows the same order: build a Message, block in
 * MsgHandler.waitForRequest, then read MsgHandler.getReceiveMsg. In each reply a negative leading
 * result means an error string follows. The other steps read GameWorld.myPlayer and its bag, and
 * the stall switch also reads GameWorld.shopList.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/**
 * Instances carry one enchant choice: the target item, the candidate list, the stall item and the
 * stall owner's id. They are used as menu objects, one per menu entry.
 */
public class Enchant {
	// ---- 附魔：吸收装备获得附魔值、使用附魔物品、附魔摆摊
	public static boolean isOpen = false; // 是否开放 开放后方可操作
	/**
	 * isOpen() compares with >=, so a player at exactly level 20 already qualifies.
	 */
	public static final byte ENCHANT_OPEN_LEVEL = 20;
	public Item item; // 被附魔的物品
	/**
	 * Set only for stall purchases, and later cast to ShopItem for its price and money fields.
	 */
	public Item enchantshopitem;
	/**
	 * The stall owner's id, taken from the stall model and sent first in the buy request; it stays
	 * 0 outside the stall path.
	 */
	public int enchantplayerid;
	public Vector vItemList; // 可被吸收的附魔列表
	// -------------------
	// ---摆摊状态
	public static final String[] shoptype = {"普通摆摊", "附魔摆摊"};
	public static final byte EVENT_TYPE_COMMON_SELL = 1;
	public static final byte EVENT_TYPE_ENCHANT_SELL = 2;
	// ---

	public Enchant() {
		// enchantplayerid is not reset here and keeps Java's default of 0.
		item = null;
		vItemList = null;
		enchantshopitem = null;
	}

	/**
	 * All three conditions must hold: a missing player yields false, and the static flag alone is
	 * not enough.
	 */
	public static boolean isOpen() {
		return GameWorld.myPlayer != null && GameWorld.myPlayer.getLevel() >= ENCHANT_OPEN_LEVEL
						&& isOpen;
	}

	/**
	 * Sent as the first byte of the absorb request. SEE only previews the gain, while SURE commits
	 * it and is the only type that needs safe-lock verification.
	 */
	public static final byte ENCHANT_TYPE_SEE = 1;
	public static final byte ENCHANT_TYPE_SURE = 2;

	// 校验密码后将物品放入或移出吸收栏，并通知UI刷新
	public static boolean doItemEnChantOnUI(UIHandler parentUI, Item item, boolean isUp) {
		boolean ret = false;
		// Verification runs before anything else, so a rejected lock leaves both the list and the
		// item flag untouched.
		if (SafeLock.doSafeLockVerify() == false || item == null) {
			return ret;
		}
		// Created lazily because a committed absorption sets the list back to null.
		if (GameWorld.tempEnChantList == null) {
			GameWorld.tempEnChantList = new Vector();
		}
		if (isUp) {
			// Checked before adding, so this path never grows the list past 30: with 30 items
			// present the 31st is rejected. The same item added twice is not filtered.
			if (GameWorld.tempEnChantList.size() >= 30) {
				UIHandler.alertMessage("吸收装备栏物品不能多于30个！");
				return ret;
			}
			GameWorld.tempEnChantList.addElement(item);
		} else {
			// removeElement drops only the first match. An item that is not in the list is
			// ignored, but it still gets its flag cleared and the method returns true.
			GameWorld.tempEnChantList.removeElement(item);
		}
		item.setIntegral(isUp);
		if (parentUI != null) {
			// The parent UI is told to act on layer action 150 after every successful add or
			// remove.
			parentUI.notifyLayerAction(150);
		}
		ret = true;
		return ret;
	}

	public static boolean doItemEnChant(UIHandler parentUI, byte type) {
		// 发送附魔消息并成功后清除该临时表 并刷新
		if (ENCHANT_TYPE_SURE == type) {
			if (SafeLock.doSafeLockVerify() == false) {
				return false;
			}
		}
		if (GameWorld.tempEnChantList == null || GameWorld.tempEnChantList.isEmpty()) {
			UIHandler.alertMessage("请先将需要吸收的装备放入吸收栏！");
			return false;
		}
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return false;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return false;
		}
		// ----------------------------
		Item tempitem;
		Message msg = null;
		int rs;
		String info = "";
		// ---- 发送 吸取装备消息
		{
			msg = new Message(11519);
			msg.putByte(type);
			// The count is sent as a byte; the 30-item cap in doItemEnChantOnUI keeps it within
			// range.
			msg.putByte((byte) GameWorld.tempEnChantList.size());
			for (int i = 0; i < GameWorld.tempEnChantList.size(); i++) {
				tempitem = (Item) GameWorld.tempEnChantList.elementAt(i);
				if (tempitem != null) {
					msg.putShort(tempitem.slotPos);
					msg.putInt(tempitem.id);
					// 预览时记录要吸收的物品名称
					if (ENCHANT_TYPE_SEE == type) {
						// Each name is prefixed with a newline, so the list starts on its own line
						// under the dialog text.
						info += ("\n" + tempitem.getNameInfo());
					}
				}
			}
			// A failed or cancelled request returns false and leaves the list and the bag
			// unchanged.
			if (MsgHandler.waitForRequest(msg) == false) {
				return false;
			}
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return false;
			} else {
				// A non-negative rs is the enchant value this batch yields; the int that follows
				// is the player's new total.
				rs = msg.getInt();
				if (rs < 0) {
					UIHandler.alertMessage(msg.getString());
					return false;
				} else {
					// ---- 返回 附魔值并处理 吸取装备消息
					int newEnchantValue = msg.getInt();
					if (ENCHANT_TYPE_SEE == type) {
						// The %U markers are filled in order, first with rs and then with the
						// collected name list.
						info =
										Utilities.manageString(
														"/cFF0000注意装备吸收后无法复原！/p\n即将获得:附魔值 /cc45712%U/p\n吸收装备列表如下:%U",
														new String[] {"" + rs, info});
						Vector menuBarMenu = new Vector();
						Vector obj = new Vector();
						// The labels and objects are added in parallel, so "absorb all" carries
						// action 11198 and cancel carries -1 in the window of type 61.
						Tool.addChoiceMenu(menuBarMenu, "全部吸收", obj, 11198);
						Tool.addChoiceMenu(menuBarMenu, GameText.getText(4), obj, -1);
						UIHandler.createAreaMessageWin(info,
										Tool.getStringArrayByVector(menuBarMenu), obj,
										UIAction.getUIActionInstance(),
										(byte) 61, parentUI);
						return true;
					}
					// 移除已吸收的物品、更新附魔值并刷新界面
					if (ENCHANT_TYPE_SURE == type) {
						UIHandler.alertMessage(Utilities.manageString("吸收成功！ 获得附魔值 /cc45712%U/p",
										"" + rs));
						// Each absorbed item is removed from the bag by its slot. The list is then
						// emptied and nulled, so the next doItemEnChantOnUI starts a fresh list.
						player.setEnchantValue(newEnchantValue);
						for (int i = 0; i < GameWorld.tempEnChantList.size(); i++) {
							tempitem = (Item) GameWorld.tempEnChantList.elementAt(i);
							if (tempitem != null) {
								bag.removeItem(tempitem.slotPos);
							}
						}
						// Emptying before nulling means any other holder of this Vector also sees
						// it empty.
						GameWorld.tempEnChantList.removeAllElements();
						GameWorld.tempEnChantList = null;
						if (parentUI != null) {
							parentUI.notifyLayerAction(150);
						}
						return true;
					}
					// Any type other than SEE or SURE still returns true once the server accepts
					// the request.
					return true;
				}
			}
		}
	}

	// 校验密码，获取附魔列表，显示附魔UI或摆摊购买菜单
	public static void doEnchantGetLists(Item item, boolean isshop, UIHandler uiHandler) {
		// The null checks and the safe-lock check come before the request, so nothing is sent for
		// a missing item, player or bag.
		if (item == null) {
			return;
		}
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return;
		}
		if (SafeLock.doSafeLockVerify() == false) {
			return;
		}
		Message msg;
		// ---- 发送获取附魔列表
		msg = new Message(11521);
		msg.putInt(item.id);
		if (MsgHandler.waitForRequest(msg) == false) {
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		// The reply holds a result byte, then a count byte, then a short slot and an int id for
		// each candidate.
		byte rs = msg.getByte();
		if (rs < 0) {
			UIHandler.alertMessage(msg.getString());
			return;
		}
		// ---- 返回列表并填充
		Enchant enchant;
		enchant = new Enchant();
		enchant.item = item;
		enchant.vItemList = new Vector();
		byte size = msg.getByte();
		for (int i = 0; i < size; i++) {
			short slotpos = msg.getShort();
			msg.getInt(); // 物品id，未使用
			// Candidates are resolved through the local bag by slot only; a slot the bag does not
			// hold is skipped, so the list can be shorter than size.
			Item listitem = bag.getItem(slotpos);
			if (listitem != null) {
				enchant.vItemList.addElement(listitem);
			}
		}
		// ---- 显示UI
		if (enchant.vItemList != null) {
			// 摆摊界面
			if (isshop) {
				// In stall mode uiHandler must be non-null, and its object must be a UIObject
				// whose model is the stall owner.
				UIObject uiObj = (UIObject) uiHandler.getObj();
				if (uiObj == null) {
					return;
				}
				Model model = uiObj.getModel();
				if (model == null) {
					return;
				}
				// ----------------需要处理的菜单
				Vector menuBarMenu = new Vector();
				Vector obj = new Vector();
				// 取消按钮
				Tool.addChoiceMenu(menuBarMenu, GameText.getText(4), obj, -1);
				// 物品信息项
				Enchant enchantitem;
				// The info entry holds the stall item as both item and enchantshopitem, and has no
				// owner id.
				enchantitem = new Enchant();
				menuBarMenu.addElement("物品信息");
				enchantitem.item = item;
				enchantitem.enchantshopitem = item; // 被摊位物品
				obj.addElement(enchantitem);
				// -----------------可附魔的物品列表
				for (int i = 0; i < enchant.vItemList.size(); i++) {
					Item citem = (Item) enchant.vItemList.elementAt(i);
					if (citem != null) {
						Enchant cenchantitem = new Enchant();
						cenchantitem.item = citem;
						cenchantitem.enchantplayerid = model.getId(); // 摊主id
						cenchantitem.enchantshopitem = item; // 被摊位物品
						menuBarMenu.addElement(citem.name);
						obj.addElement(cenchantitem);
					}
				}
				// In stall mode item is cast to ShopItem for its price text; the window of type 63
				// carries the parallel label and object lists.
				UIHandler.createAreaMessageWin(Utilities
								.manageString("售价：%U\n二次点击确认购买！该操作不会消耗您的附魔值",
												((ShopItem) item).getMoneyString()),
								Tool.getStringArrayByVector(menuBarMenu), obj,
								UIAction.getUIActionInstance(), (byte) 63,
								uiHandler);
			} else {
				// Outside stall mode the filled Enchant goes straight to the enchant UI.
				UIHandler.createEnchantUI(enchant);
			}
		}
		return;
	}

	// 二次确认后用附魔物品附魔该装备
	public static void doEnchantItemUse(Item sourceitem, Item descItem, UIHandler uiHandler) {
		if (sourceitem == null || descItem == null || uiHandler == null) {
			return;
		}
		// An existing enchant means either slot has both a non-zero power and a non-zero value.
		// For example, enchantPower1=3 with enchantPowerValue1=0 and an empty slot 2 counts as
		// none and takes the plain confirmation.
		if ((descItem.enchantPower1 != 0 && descItem.enchantPowerValue1 != 0)
						|| (descItem.enchantPower2 != 0 && descItem.enchantPowerValue2 != 0)) // 原来的值
		{
			// The copy maps the source's power2/power3 into enchant slots 1/2, so getEnchantInfo
			// shows what the target would receive. sourceitem's own fields are not assigned.
			Item tempitem = sourceitem.clone_2();
			tempitem.enchantPower1 = sourceitem.power2;
			tempitem.enchantPowerValue1 = sourceitem.powerValue2;
			tempitem.enchantPower2 = sourceitem.power3;
			tempitem.enchantPowerValue2 = sourceitem.powerValue3;
			int rsscene;
			rsscene =
							UIHandler.waitForTwiceSureUI(
											GameText.getText(15),
											Utilities
															.manageString(
																			"该物品已有%U\n新%U\n是否替换为新附魔属性？",
																			new String[] {
																							descItem.getEnchantInfo(),
																							tempitem.getEnchantInfo()}),
											6);
			// 是否替换原有附魔
			if (rsscene != 10) {
				return;
			}
		} else {
			int rsscene =
							UIHandler.waitForTwiceSureUI("附魔", "确认附魔该装备吗？", 3);
			if (rsscene == 20) {
				return;
			}
		}
		// The UI closes before the request, so it is gone even if the request then fails.
		uiHandler.close();
		// -------
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return;
		}
		// The request carries the target's slot and id, then the source's slot and id.
		Message msg = new Message(11520);
		msg.putShort(descItem.slotPos);
		msg.putInt(descItem.id);
		msg.putShort(sourceitem.slotPos);
		msg.putInt(sourceitem.id);
		if (MsgHandler.waitForRequest(msg) == false) {
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		byte rs = msg.getByte();
		if (rs < 0) {
			UIHandler.alertMessage(msg.getString());
			return;
		} else {
			// 删除附魔物品
			bag.removeBagItemByPos(sourceitem.slotPos, 1);
			try {
				// The target item is refilled from the reply, and any parse exception is ignored;
				// the new enchant value is read after it.
				Item.fromBytes(descItem, msg);
			} catch (Exception e) {
			}
			int newEnchantValue = msg.getInt();
			player.setEnchantValue(newEnchantValue);
			// 刷新装备界面
			UIHandler enchantUI = UIHandler.getUIByType(2);
			if (enchantUI != null) {
				enchantUI.notifyLayerAction(150);
			}
			UIHandler.alertMessage("装备附魔成功！");
		}
	}

	// 校验密码、二次确认后购买摊位附魔
	public static void doEnchantShopBuy(Enchant enchant, UIHandler uiHandler) {
		if (enchant == null || enchant.item == null || enchant.enchantshopitem == null
						|| uiHandler == null) {
			return;
		}
		// The parent UI holds the stall page list that is updated after a purchase.
		UIHandler parentUI = uiHandler.getParent();
		if (parentUI == null) {
			return;
		}
		if (SafeLock.doSafeLockVerify() == false) {
			return;
		}
		// 购买花费
		String strmoneydesc = ((ShopItem) enchant.enchantshopitem).getMoneyString();
		String strneed = "";
		if (!Tool.isNullText(strmoneydesc)) {
			strneed = Utilities.manageString("消耗 %U。", strmoneydesc);
		}
		// 显示信息、判断附魔设置提示、二次确认、关闭界面
		if ((enchant.item.enchantPower1 != 0 && enchant.item.enchantPowerValue1 != 0)
						|| (enchant.item.enchantPower2 != 0 && enchant.item.enchantPowerValue2 != 0)) // 原来的值
		{
			// Builds the same preview as doEnchantItemUse, but from the stall item's
			// power2/power3.
			Item tempitem = enchant.enchantshopitem.clone_2();
			tempitem.enchantPower1 = enchant.enchantshopitem.power2;
			tempitem.enchantPowerValue1 = enchant.enchantshopitem.powerValue2;
			tempitem.enchantPower2 = enchant.enchantshopitem.power3;
			tempitem.enchantPowerValue2 = enchant.enchantshopitem.powerValue3;
			int rsscene;
			rsscene =
							UIHandler.waitForTwiceSureUI(
											GameText.getText(15),
											strneed
															+ "\n"
															+ Utilities
																			.manageString(
																							"该物品已有%U\n新%U\n是否替换为新附魔属性？",
																							new String[] {
																											enchant.item.getEnchantInfo(),
																											tempitem.getEnchantInfo()}),
											6);
			// 是否替换原有附魔
			if (rsscene != 10) {
				return;
			}
		} else {
			int rsscene;
			rsscene =
							UIHandler.waitForTwiceSureUI("附魔", strneed + "\n" + "确认附魔该装备吗？",
											3);
			if (rsscene == 20) {
				return;
			}
		}
		// The window closes before the money check, so having too little money ends the flow with
		// the menu already closed.
		uiHandler.close();
		if (enchant.enchantshopitem instanceof ShopItem) {
			int money1 = ((ShopItem) enchant.enchantshopitem).money1;
			int money2 = ((ShopItem) enchant.enchantshopitem).money2;
			int money3 = ((ShopItem) enchant.enchantshopitem).money3;
			if (Model.checkEnoughMoney(money1, money2, money3) == false) {
				return;
			}
		}
		// -------
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return;
		}
		Message msg = new Message(11524);
		// [playerid][shopslot][shopid][itemslot][itemid]
		msg.putInt(enchant.enchantplayerid);
		msg.putShort(enchant.enchantshopitem.slotPos);
		msg.putInt(enchant.enchantshopitem.id);
		msg.putShort(enchant.item.slotPos);
		msg.putInt(enchant.item.id);
		if (MsgHandler.waitForRequest(msg) == false) {
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		byte rs = msg.getByte();
		if (rs < 0) {
			UIHandler.alertMessage(msg.getString());
			return;
		}
		// 更新金钱和附魔后的物品
		player.money1 = msg.getInt();
		player.money3 = msg.getInt();
		UIHandler.updateWorldPlayerInfoUI();
		try {
			Item.fromBytes(enchant.item, msg);
		} catch (Exception e) {
		}
		// 获取摊位数量减一 =0清除
		UIObject uiObj = (UIObject) parentUI.getObj();
		if (uiObj != null) {
			Vector itemlist = uiObj.getPageObjList();
			// Each purchase lowers the stall quantity by one. At 0 or below the entry leaves the
			// parent's page list (a quantity of 1 becomes 0 and is removed), and the parent gets
			// layer action 108.
			enchant.enchantshopitem.quantity--;
			if (enchant.enchantshopitem.quantity <= 0) {
				itemlist.removeElement(enchant.enchantshopitem);
			}
			parentUI.notifyLayerAction(108);
		}
		UIHandler.alertMessage("装备附魔成功！" + strneed);
	}

	// 显示摆摊类型选择菜单
	public static void doChangeShopTypeMenu(UIHandler parentUI, GWidget actionGWidget) {
		// ----------------需要处理的菜单
		Vector menuBarMenu = new Vector();
		Vector obj = new Vector();
		Vector temp = new Vector();
		Tool.addChoiceMenu(menuBarMenu, shoptype[0], obj, EVENT_TYPE_COMMON_SELL);
		Tool.addChoiceMenu(menuBarMenu, shoptype[1], obj, EVENT_TYPE_ENCHANT_SELL);
		// -----
		int footstyle = Utilities.getMenuWidth(shoptype);
		int maxWinHeight = -1;
		UIHandler ui =
						UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuBarMenu), obj,
										footstyle + 40, UIAction.getUIActionInstance(),
										(short) 56, parentUI,
										maxWinHeight);
		if (ui != null) {
			// The menu is placed under the triggering widget, overlapping it by 5: a widget at
			// y=100 with height 30 puts the menu at y=125.
			GContainer frameContainer = ui.getFrameContainer();
			if (frameContainer != null) {
				if (actionGWidget != null) {
					frameContainer.setPos(actionGWidget.getXX(), actionGWidget.getYY()
									+ actionGWidget.getH() - 5);
				}
			}
		}
	}

	// 切换摆摊类型
	public static void doChangeShopType(UIHandler uiHandler, int eventType) {
		if (uiHandler == null) {
			return;
		}
		// The player shown by this frame, whose shopType is updated at the end.
		Player player = (Player) uiHandler.getFrameContainer().getObj();
		if (player == null) {
			return;
		}
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null) {
			return;
		}
		// 如果摆摊中 和 切入摆摊类型不同则提示
		if (myPlayer.isShopMode()) {
			if ((EVENT_TYPE_COMMON_SELL != eventType || uiHandler.isStatusFlag(262144))
							&& (EVENT_TYPE_ENCHANT_SELL != eventType || !uiHandler
											.isStatusFlag(262144))) {
				UIHandler.alertMessage("摆摊中无法切换摆摊类型！需先结束当前摆摊。");
			}
			return;
		}
		// 状态一致无法切换
		switch (eventType) {
			case EVENT_TYPE_COMMON_SELL: {
				if (uiHandler.isStatusFlag(262144)) {
					break;
				}
				return;
			}
			case EVENT_TYPE_ENCHANT_SELL: {
				if (uiHandler.isStatusFlag(262144)) {
					return;
				}
				break;
			}
			default:
				return;
		}
		// Existing listings need a style-6 confirmation returning 10. Each listed item's bag slot
		// then loses its selling mark, and the stall list is dropped.
		if (GameWorld.shopList != null && GameWorld.shopList.size() > 0) {
			int rsscene;
			rsscene =
							UIHandler.waitForTwiceSureUI(GameText.getText(15),
											"切换摆摊类型后，当前上架物品将撤下，是否继续？",
											6);
			if (rsscene != 10) {
				return;
			}
			// ---- 清除原来上架列表
			for (int i = 0; i < GameWorld.shopList.size(); i++) {
				Item tempitem = (Item) GameWorld.shopList.elementAt(i);
				if (tempitem != null) {
					if (myPlayer != null) {
						if (myPlayer.bag != null) {
							Item bagitem = myPlayer.bag.getItem(tempitem.slotPos);
							if (bagitem != null) {
								bagitem.setSelling(false);
							}
						}
					}
				}
			}
			GameWorld.shopList = null;
		}
		// Flips flag 262144 to match the requested type before the player's type and the equip UI
		// are updated.
		switch (eventType) {
			case EVENT_TYPE_COMMON_SELL: {
				if (uiHandler.isStatusFlag(262144)) {
					uiHandler.setStatusFlag(false, 262144);
				} else {
					return;
				}
				break;
			}
			case EVENT_TYPE_ENCHANT_SELL: {
				if (!uiHandler.isStatusFlag(262144)) {
					uiHandler.setStatusFlag(true, 262144);
				} else {
					return;
				}
				break;
			}
			default:
				return;
		}
		// The type is kept on the player too: the next bag screen sets its flag from it.
		player.shopType = uiHandler.isStatusFlag(262144) ? Define.PLAYER_SHOP_TYPE_ENCHANT : Define.PLAYER_SHOP_TYPE_NORMAL;
		// 重新更新装备UI
		UIHandler.updateDataToPlayerEquipUI(uiHandler, player, false);
	}
}
