package com.hz.core;

import com.hz.main.MsgHandler;

/**
 * The pet guide list (UI type 123), paged from the server: a row (an InfoData) is a pet's id, name
 * and text; the pet is shown with MyPet.doSeeRaidersPet.
 */
public class Raiders {
	public static Object[] doPetRaidersGetData(Raiders raiders, int pageStart, int pageNum) {
		return MsgHandler.requestListPage(MsgHandler.MSG_PET_RAIDERS, 0, pageStart, pageNum);
	}
}
