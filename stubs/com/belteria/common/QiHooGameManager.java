package com.belteria.common;

/**
 * Stand-in for the 360 (QiHoo) billing SDK's payment call, which can't be had: doPay records the
 * order (a line on stderr) and answers unpaid, telling the user so in an alert. It opens no
 * payment screen, charges nothing and completes nothing.
 */
public class QiHooGameManager {

	public static void doPay(String accessToken, String strId, String appKey, String privateKey,
			int costMoney, int moneyRatio, String goodsName, String goodsId, String notifyUrl,
			String gameName, String playerName, int playerId, String orderId, String refreshToken,
			String cpId, String cpServiceId, String consumerCode, String provider, String providerTel) {
		System.err.println("QiHooGameManager: order " + orderId + " (" + goodsId + " " + goodsName + ", "
				+ costMoney + ") of player " + playerId + " not paid");
		com.hz.ui.UIHandler.alertMessage("360支付", "订单" + orderId + "未支付：本机没有360支付。");
	}
}
