package com.belteria.common;

import java.util.Vector;

/**
 * Stand-in for the 360 (QiHoo) billing SDK's payment call, which can't be had: doPay records the
 * order and answers unpaid. It opens no payment screen, charges nothing and completes nothing.
 * Only a test's own call to setPaidAnswer(true) makes the orders recorded after it answer paid.
 */
public class QiHooGameManager {

	/** One recorded order (the SDK's tokens and keys are not kept). */
	public static class Order {
		public final String orderId;
		public final String goodsId;
		public final String goodsName;
		public final int costMoney;
		public final int moneyRatio;
		public final int playerId;
		public final String playerName;
		public final String notifyUrl;
		public final boolean paid;

		Order(String orderId, String goodsId, String goodsName, int costMoney, int moneyRatio,
				int playerId, String playerName, String notifyUrl, boolean paid) {
			this.orderId = orderId;
			this.goodsId = goodsId;
			this.goodsName = goodsName;
			this.costMoney = costMoney;
			this.moneyRatio = moneyRatio;
			this.playerId = playerId;
			this.playerName = playerName;
			this.notifyUrl = notifyUrl;
			this.paid = paid;
		}
	}

	private static final Vector<Order> orders = new Vector<>();

	private static volatile boolean paidAnswer;

	public static void doPay(String accessToken, String strId, String appKey, String privateKey,
			int costMoney, int moneyRatio, String goodsName, String goodsId, String notifyUrl,
			String gameName, String playerName, int playerId, String orderId, String refreshToken,
			String cpId, String cpServiceId, String consumerCode, String provider, String providerTel) {
		orders.addElement(new Order(orderId, goodsId, goodsName, costMoney, moneyRatio, playerId,
				playerName, notifyUrl, paidAnswer));
	}

	/** the orders recorded so far, oldest first */
	public static Vector<Order> getOrders() {
		return orders;
	}

	/** whether the order with this id was answered paid (false: unpaid, or no such order) */
	public static boolean isPaid(String orderId) {
		synchronized (orders) {
			for (int i = orders.size() - 1; i >= 0; i--) {
				Order order = orders.elementAt(i);
				if (order.orderId != null && order.orderId.equals(orderId)) {
					return order.paid;
				}
			}
		}
		return false;
	}

	/** for tests only: the answer given to the orders recorded from now on (default unpaid) */
	public static void setPaidAnswer(boolean paid) {
		paidAnswer = paid;
	}
}
