/*
 * Country serves both as a country and as a generic list row. List methods build a request through
 * MsgHandler and parse the reply with doRowList into {Vector of rows, Integer total} pages.
 * Command methods send a request and report the server's answer through doCountryCommand. Both
 * wait for the reply and only then read it with getReceiveMsg.
 */
package com.hz.core;

import java.util.Vector;

import com.hz.common.Utilities;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/**
 * A country, or a row of the country and arena lists (UIObject.getCountry; the paged lists UI
 * 74, 79, 98, 136, 140, 141, 205): the id (a country's, a player's in the member and arena lists),
 * the name and the rest of the row as the server words it (level, members, post, soldiers ...).
 */
public class Country {

	public int id;
	public String name;
	public String info;

	/**
	 * One page of rows for UIObject: short total, byte n, n x (int id, String name, String info);
	 * null when the request fails.
	 */
	static Object[] doRowList(Message msg) {
		// Stays null when the request fails or no reply arrives, and the list then gets no page.
		Object[] result = null;
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				short total = msg.getShort();
				// A signed byte caps a page at 127 rows; a negative count gives an empty page.
				byte size = msg.getByte();
				Vector rows = new Vector();
				for (int i = 0; i < size; i++) {
					Country row = new Country();
					// Fields are read in wire order (id, name, info); any other order would
					// misread every later row.
					row.id = msg.getInt();
					row.name = msg.getString();
					row.info = msg.getString();
					rows.addElement(row);
				}
				// The rows come first, then the total row count over all pages, e.g. {5 rows, 37}.
				result = new Object[] { rows, new Integer(total) };
			}
		}
		return result;
	}

	/** The row as the lists show it. */
	public String toString() {
		// Two spaces separate name and info; a null field prints as "null".
		return name + "  " + info;
	}

	private static int getId(Country country) {
		// A null country sends id 0.
		return country == null ? 0 : country.id;
	}

	public static Object[] doCountryList(Country country, int pageStart, int pageNum) {
		return doRowList(MsgHandler.createCountryList(pageStart, pageNum));
	}

	public static Object[] doWarDeclareList(Country country, int pageStart, int pageNum) {
		return doRowList(MsgHandler.createWarDeclareList(pageStart, pageNum));
	}

	public static Object[] doCommandCreateWarDeclareList(Country country, int pageStart, int pageNum) {
		return doRowList(MsgHandler.createWarDeclareTargetList(pageStart, pageNum));
	}

	public static Object[] doCountryMemberList(Country country, int pageStart, int pageNum) {
		return doRowList(MsgHandler.createCountryMemberList(getId(country), pageStart, pageNum));
	}

	/** The members one may give the post type (UIObject.intValue1). */
	public static Object[] doCountryAssignMemList(int pageStart, int pageNum, int type, Country country) {
		return doRowList(MsgHandler.createCountryAssignList(type, pageStart, pageNum));
	}

	public static Object[] doGetSoldierList(Country country, int pageStart, int pageNum) {
		return doRowList(MsgHandler.createCountrySoldierList(getId(country), pageStart, pageNum));
	}

	public static Object[] doUIGetUnionList(UIHandler ui, Country country, int pageStart, int pageNum) {
		return doRowList(MsgHandler.createCountryUnionList(getId(country), pageStart, pageNum));
	}

	public static Object[] doUIGetWarTopList(UIHandler ui, Country country, int pageStart, int pageNum) {
		return doRowList(MsgHandler.createWarTopList(getId(country), pageStart, pageNum));
	}

	/**
	 * A country request answered by byte rs, String text: the text shows, as the refusal when rs
	 * is negative. True when accepted.
	 */
	private static boolean doCountryCommand(Message msg) {
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				byte rs = msg.getByte();
				// The text shows for accepted and refused requests alike.
				UIHandler.alertMessage(msg.getString());
				return rs >= 0;
			}
		}
		// No answer counts as refused and shows no alert.
		return false;
	}

	/** Declares war on the country, once confirmed. */
	public static boolean doDeclareWar(Country target) {
		// The request is sent only on EVENT_OK; cancelling returns false.
		if (target != null && UIHandler.waitForTwiceSureUI("宣战",
				Utilities.manageString("确定要向%U宣战吗？", target.name)) == UIHandler.EVENT_OK) {
			return doCountryCommand(MsgHandler.createWarDeclare(target.id));
		}
		return false;
	}

	/** Gives the member the post type (the country ranks of Player.getCountryRank). */
	public static boolean doAssignMember(int type, Country member) {
		// A null member sends nothing.
		return member != null && doCountryCommand(MsgHandler.createCountryAssign(type, member.id));
	}
}
