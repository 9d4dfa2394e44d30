package com.hz.core;

/**
 * The pet guide list (UI type 123), paged from the server.
 */
public class Raiders {
	public static Object[] doPetRaidersGetData(Raiders raiders, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("pet guide list");
	}
}
