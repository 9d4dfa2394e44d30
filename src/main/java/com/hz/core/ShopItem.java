/*
 * Models an item with a three-currency price and runs the shop, market and stall flows built on
 * it. fromBytes and readList parse priced items, and requestPage turns a reply into the { list,
 * total } pair that paged lists take. The buy and sell flows confirm with the player, send the
 * request, then pass the reply still held by MsgHandler to showGain, so showGain must run right
 * after the request succeeds. The stall methods keep the player's own goods in GameWorld.shopList,
 * which doStallSwitch sends when it opens the stall.
 */
package com.hz.core;

import java.util.Vector;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.main.GameText2;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/**
 * An item offered for money: a stall's or a shop's goods, or a purchase order of the market; its
 * price in money1..3 (黄金, 金叶, 铜币). The own stall's goods (GameWorld.shopList) are these too,
 * each the price of the bag item at its slotPos. Wire (fromBytes): int owner id (0 an NPC's shop), short
 * slotPos (the owner's slot), Item.fromBytes, int money1, int money2, int money3.
 */
public class ShopItem extends Item {
	public int ownerId;
	public int money1;
	public int money2;
	public int money3;

	public static ShopItem fromBytes(Message msg) {
		// Owner and slot come before the shared Item block and the prices come after it;
		// reordering these reads would misparse every later field.
		ShopItem item = new ShopItem();
		item.ownerId = msg.getInt();
		item.slotPos = msg.getShort();
		Item.fromBytes(item, msg);
		item.money1 = msg.getInt();
		item.money2 = msg.getInt();
		item.money3 = msg.getInt();
		return item;
	}

	/** byte n, n x fromBytes */
	public static Vector readList(Message msg) {
		Vector list = new Vector();
		// A negative count yields an empty list.
		byte n = msg.getByte();
		for (int i = 0; i < n; i++) {
			list.addElement(fromBytes(msg));
		}
		return list;
	}

	/** a page as UIObject.getPageData takes it: short total, then readList; null when the request failed */
	private static Object[] requestPage(Message request) {
		Message msg = MsgHandler.waitForRequest(request) ? MsgHandler.getReceiveMsg() : null;
		if (msg == null) {
			return null;
		}
		// The total comes before the rows in the reply, so it must be read before readList.
		Integer total = new Integer(msg.getShort());
		return new Object[] { readList(msg), total };
	}

	/** a page of the market's purchase orders of the shop, for the item (null: all) */
	public static Object[] doGoodsPurchaseListMsg(int shopId, Item item, int pageSize, int pageNum) {
		// A missing item filter is sent as id 0.
		return requestPage(MsgHandler.createGoodsPurchaseListMsg(shopId, item == null ? 0 : item.id, pageSize, pageNum));
	}

	/** a page of the market's goods for sale; filter = {Integer item kind (Define.SEARCH_ITEM_TYPE_*, 0 all)} */
	public static Object[] doGoodsSellFindMsg(Object[] filter, int pageSize, int pageNum) {
		int kind = filter == null ? 0 : ((Integer) filter[0]).intValue();
		return requestPage(MsgHandler.createGoodsFindMsg(kind, pageSize, pageNum));
	}

	/**
	 * Buys one with the request (at an NPC's shop, the market from the seller ownerId, or a
	 * player's stall): the price, a confirmation, the money check, then the request; the bag and
	 * money follow the reply.
	 */
	public static boolean doShopBuy(Message request, ShopItem item) {
		String text = Utilities.manageString("购买%U，花费%U？", new String[] { item.getNameInfo(), item.getMoneyString() });
		// The short-circuit order matters: the request goes out only after the player agrees and
		// the money check passes.
		if (UIHandler.waitForTwiceSureUI("购买", text) != UIHandler.EVENT_OK
				|| !Model.checkEnoughMoney(item.money1, item.money2, item.money3)
				|| !MsgHandler.waitForRequest(request)) {
			return false;
		}
		// showGain reads the reply just received, so nothing may be requested between the purchase
		// and this call.
		showGain("购买成功！");
		return true;
	}

	/**
	 * Puts the bag's item up on the own stall (GameWorld.shopList) at the price entered; the
	 * stall's opening sends the list. False on back.
	 */
	public static boolean doStallPutUp(Item item) {
		int[] price = UIHandler.waitForMoneyForm("上架售价");
		if (price == null) {
			return false;
		}
		// Only the owner, slot, id and prices are filled in; the stall entry refers to the bag
		// item by its slot.
		ShopItem goods = new ShopItem();
		goods.ownerId = GameWorld.myPlayer.getId();
		goods.slotPos = item.slotPos;
		goods.id = item.id;
		goods.money1 = price[0];
		goods.money2 = price[1];
		goods.money3 = price[2];
		// The list is created on first use.
		if (GameWorld.shopList == null) {
			GameWorld.shopList = new Vector();
		}
		GameWorld.shopList.addElement(goods);
		item.setSelling(true);
		return true;
	}

	/** Takes the bag's item off the own stall's list. */
	public static void doStallTakeDown(Item item) {
		// The loop walks backwards so that removing an entry does not skip the next one; every
		// entry at the item's slot is removed.
		for (int i = GameWorld.shopList.size() - 1; i >= 0; i--) {
			if (((Item) GameWorld.shopList.elementAt(i)).slotPos == item.slotPos) {
				GameWorld.shopList.removeElementAt(i);
			}
		}
		item.setSelling(false);
	}

	/**
	 * Opens the own stall of the player's type with the listed goods, or closes it (the listing
	 * stays); the answer in an alert: an enchant stall's GameText2.STR_ENCHANT_START_SUCCESS, or
	 * STR_ENCHANT_START_FAIL when the server refuses it.
	 */
	public static void doStallSwitch() {
		Player player = GameWorld.myPlayer;
		// The direction comes from the current mode: a player not in shop mode opens the stall,
		// and one in shop mode closes it.
		boolean open = !player.isShopMode();
		Message msg = open ? MsgHandler.createStallOpenMsg(player.shopType,
				GameWorld.shopList == null ? new Vector() : GameWorld.shopList) : new Message(MsgHandler.MSG_STALL_CLOSE);
		// A failed request or a missing reply changes nothing and shows nothing.
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return;
		}
		boolean enchant = player.shopType == Define.PLAYER_SHOP_TYPE_ENCHANT;
		if (!open) {
			player.setShopMode(false);
			UIHandler.alertMessage("已收摊。");
		} else if (msg.getByte() < 0) {
			UIHandler.alertMessage(enchant ? GameText2.STR_ENCHANT_START_FAIL : "摆摊失败！");
		} else {
			player.setShopMode(true);
			UIHandler.alertMessage(enchant ? GameText2.STR_ENCHANT_START_SUCCESS : "摆摊成功！");
		}
	}

	/** Sells one of the bag's items of the order's id to the market's purchase order. */
	public static boolean doGoodsSell(ShopItem order) {
		Player player = GameWorld.myPlayer;
		Item own = null;
		// The search stops at the first bag item with the order's id that is not shop-locked;
		// equipment slots are not searched.
		for (int i = PlayerBag.BAG_START; own == null && i <= player.bag.bagEnd; i++) {
			Item item = player.bag.getItem(i);
			if (item != null && item.id == order.id && !item.isShopLocked()) {
				own = item;
			}
		}
		if (own == null) {
			UIHandler.alertMessage(Utilities.manageString("背包里没有%U。", order.getNameInfo()));
			return false;
		}
		String text = Utilities.manageString("出售%U，获得%U？", new String[] { own.getNameInfo(), order.getMoneyString() });
		if (UIHandler.waitForTwiceSureUI("出售", text) != UIHandler.EVENT_OK
				|| !MsgHandler.waitForRequest(MsgHandler.createGoodsSellMsg(order, own))) {
			return false;
		}
		// One unit leaves the local bag only after the server has accepted the sale.
		player.bag.removeBagItemByPos(own.slotPos, 1);
		showGain("出售成功！");
		return true;
	}

	/** the reply's money gained and items added (MsgHandler's MSG_MAIL_ATTACH reader), after the title */
	public static void showGain(String title) {
		Message msg = MsgHandler.getReceiveMsg();
		// Without a reply only the title shows; trim drops the blank lines that an empty gain text
		// would leave.
		UIHandler.alertMessage(title + "\n" + (msg == null ? "" : msg.getTempSb() + "\n" + msg.getMsgInfo()).trim());
		UIHandler.updateWorldPlayerInfoUI();
	}

	/** the price, each money in its colour ("" when free), as Skill's shop price */
	public String getMoneyString() {
		StringBuffer sb = new StringBuffer();
		Mission.appendPrice(sb, money1, money2, money3);
		return sb.toString().trim();
	}
}
