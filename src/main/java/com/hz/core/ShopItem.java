package com.hz.core;

/**
 * An item offered for money: a stall's or a shop's goods, its price in money1..3 (黄金, 金叶, 铜币).
 */
public class ShopItem extends Item {
	public int money1;
	public int money2;
	public int money3;

	/** a page of the market's purchase orders */
	public static Object[] doGoodsPurchaseListMsg(int shopId, Item item, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("market: purchase order list");
	}

	/** a page of the market's search results */
	public static Object[] doGoodsSellFindMsg(Object[] filter, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("market: goods search");
	}

	/** the price, each money in its colour ("" when free), as Skill's shop price */
	public String getMoneyString() {
		StringBuffer sb = new StringBuffer();
		Mission.appendPrice(sb, money1, money2, money3);
		return sb.toString().trim();
	}
}
