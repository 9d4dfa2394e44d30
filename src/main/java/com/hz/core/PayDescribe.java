package com.hz.core;

import com.hz.ui.UIHandler;

/**
 * The recharge descriptions (Vitality's "recharge" condition opens their list).
 */
public class PayDescribe {
	public static void doPayDesList(UIHandler parent) {
		throw new UnsupportedOperationException("recharge description list");
	}
}
