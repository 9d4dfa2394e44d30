package com.hz.core;

import com.hz.ui.UIHandler;

/**
 * The recharge descriptions (Vitality's "recharge" condition opens their list).
 */
public class PayDescribe {
	/** the list is a screen of the recharge feature, which joins with its screens */
	public static void doPayDesList(UIHandler parent) {
		throw new UnsupportedOperationException("recharge description list");
	}
}
