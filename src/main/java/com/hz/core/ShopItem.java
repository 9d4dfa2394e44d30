package com.hz.core;

import com.hz.actor.Model;
import com.hz.string.PowerString;

/**
 * An item offered for money: a stall's or a shop's goods, its price in money1..3 (黄金, 金叶, 铜币).
 */
public class ShopItem extends Item {
	public int money1;
	public int money2;
	public int money3;

	/** a page of the market's purchase orders; the market screens join with the market feature */
	public static Object[] doGoodsPurchaseListMsg(int shopId, Item item, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("market: purchase order list");
	}

	/** a page of the market's search results; the market screens join with the market feature */
	public static Object[] doGoodsSellFindMsg(Object[] filter, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("market: goods search");
	}

	/** the price, each money in its colour ("" when free), as Skill's shop price */
	public String getMoneyString() {
		StringBuffer sb = new StringBuffer();
		appendMoney(sb, 11, money1, 0xffff00);
		appendMoney(sb, 12, money2, 0x9acaff);
		appendMoney(sb, 13, money3, 0xc45712);
		return sb.toString();
	}

	private static void appendMoney(StringBuffer sb, int moneyType, int money, int color) {
		if (money > 0) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(PowerString.makeColorString(Model.getMoneyText(moneyType) + money, color));
		}
	}
}
