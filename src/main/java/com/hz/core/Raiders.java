package com.hz.core;

/**
 * The pet guide list (UI type 123), paged from the server.
 */
public class Raiders {
	/** the pet guide screen joins with the guides feature's screens */
	public static Object[] doPetRaidersGetData(Raiders raiders, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("pet guide list");
	}
}
