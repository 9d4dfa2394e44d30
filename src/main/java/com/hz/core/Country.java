package com.hz.core;

import com.hz.ui.UIHandler;

/**
 * A country: the data of the country screens (UIObject.getCountry). Their paged lists (UI 74,
 * 79, 98, 136, 140, 141) are fetched by the methods below.
 */
public class Country {

	public static Object[] doCountryList(Country country, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("country: the country list");
	}

	public static Object[] doWarDeclareList(Country country, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("country: the war declaration list");
	}

	public static Object[] doCommandCreateWarDeclareList(Country country, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("country: the list of countries to declare war on");
	}

	public static Object[] doCountryMemberList(Country country, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("country: the member list");
	}

	public static Object[] doCountryAssignMemList(int type, int pageStart, int pageNum, Country country) {
		throw new UnsupportedOperationException("country: the assign members list");
	}

	public static Object[] doGetSoldierList(Country country, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("country: the soldier list");
	}

	public static Object[] doUIGetUnionList(UIHandler ui, Country country, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("country: the union list");
	}

	public static Object[] doUIGetWarTopList(UIHandler ui, Country country, int pageStart, int pageNum) {
		throw new UnsupportedOperationException("country: the war ranking");
	}
}
