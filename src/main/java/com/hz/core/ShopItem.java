package com.hz.core;

import java.util.Vector;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/**
 * An item offered for money: a stall's or a shop's goods, or a purchase order of the market; its
 * price in money1..3 (黄金, 金叶, 铜币). Wire (fromBytes): int owner id (0 an NPC's shop), short
 * slotPos (the owner's slot), Item.fromBytes, int money1, int money2, int money3.
 */
public class ShopItem extends Item {
	public int ownerId;
	public int money1;
	public int money2;
	public int money3;

	public static ShopItem fromBytes(Message msg) {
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
		Integer total = new Integer(msg.getShort());
		return new Object[] { readList(msg), total };
	}

	/** a page of the market's purchase orders of the shop, for the item (null: all) */
	public static Object[] doGoodsPurchaseListMsg(int shopId, Item item, int pageSize, int pageNum) {
		return requestPage(MsgHandler.createGoodsPurchaseListMsg(shopId, item == null ? 0 : item.id, pageSize, pageNum));
	}

	/** a page of the market's goods for sale; filter = {Integer item kind (Define.SEARCH_ITEM_TYPE_*, 0 all)} */
	public static Object[] doGoodsSellFindMsg(Object[] filter, int pageSize, int pageNum) {
		int kind = filter == null ? 0 : ((Integer) filter[0]).intValue();
		return requestPage(MsgHandler.createGoodsFindMsg(kind, pageSize, pageNum));
	}

	/**
	 * Buys one at the shop (an NPC's, or the market's from the seller ownerId): the price, a
	 * confirmation, the money check, then the request; the bag and money follow the reply.
	 */
	public static boolean doShopBuy(short shopId, ShopItem item) {
		String text = Utilities.manageString("购买%U，花费%U？", new String[] { item.getNameInfo(), item.getMoneyString() });
		if (UIHandler.waitForTwiceSureUI("购买", text) != UIHandler.EVENT_OK
				|| !Model.checkEnoughMoney(item.money1, item.money2, item.money3)
				|| !MsgHandler.waitForRequest(MsgHandler.createShopBuyMsg(shopId, item))) {
			return false;
		}
		showGain("购买成功！");
		return true;
	}

	/** Sells one of the bag's items of the order's id to the market's purchase order. */
	public static boolean doGoodsSell(ShopItem order) {
		Player player = GameWorld.myPlayer;
		Item own = null;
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
		player.bag.removeBagItemByPos(own.slotPos, 1);
		showGain("出售成功！");
		return true;
	}

	/** the reply's money gained and items added (MsgHandler's MSG_MAIL_ATTACH reader), after the title */
	public static void showGain(String title) {
		Message msg = MsgHandler.getReceiveMsg();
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
