/*
 * Fetches a paged list of mount items from the server, filtered by a level band, and opens the
 * popup menus used to pick the band and to act on an entry. mountIndex is a menu position.
 * getLevelEvent maps it through mountLevelSortIDTable to the byte sent in the request, and
 * getLevelMenuList builds the labels in the same order, so position, label and filter value stay
 * aligned. Each row of vmountList is itself a MountRaiders holding one item and its text.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class MountRaiders {
	public Item item;

	public String strInfo;

	public Vector vmountList;
	
	/**
	 * Filter values sent to the server; -1 means no level restriction.
	 */
	public static final byte SEARCH_LEVEL_ALL = -1;
	public static final byte SEARCH_LEVEL_1_40 = 1;
	public static final byte SEARCH_LEVEL_41_50 = 2;
	public static final byte SEARCH_LEVEL_51_60 = 3;
	public static final byte SEARCH_LEVEL_61_70 = 4;
	public static final byte SEARCH_LEVEL_71_80 = 5;
	/**
	 * Indexed by filter value, so entries 1 to 5 match the bands above.
	 */
	public static final String[] mountLevelText = {"无限制","1-40级",
		"41-50级","51-60级","61-70级","71-80级"};
	public byte mountIndex;
	/**
	 * Maps menu position to filter value; position 0 is the unrestricted filter.
	 */
	byte[] mountLevelSortIDTable = { 
			SEARCH_LEVEL_ALL,
			SEARCH_LEVEL_1_40,
			SEARCH_LEVEL_41_50,
			SEARCH_LEVEL_51_60,
			SEARCH_LEVEL_61_70,
			SEARCH_LEVEL_71_80};
	
	public static Object[] doGetMountRaidersData(MountRaiders mountRaiders,
			int pageSize, int pageNum) {
		// Stays null on any failure, so callers must check it before unpacking.
		Object[] os = null;
		// A null argument is replaced by a fresh object whose mountIndex 0 sends -1.
		if (mountRaiders == null) {
			mountRaiders = new MountRaiders();
		}
		Message msg = new Message(16010);
		msg.putShort((short) pageSize);
		msg.putInt(pageNum);
		msg.putByte(mountRaiders.getLevelEvent(mountRaiders.mountIndex));
		if (!MsgHandler.waitForRequest(msg)) {
			return os;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return os;
		}
		// The total row count comes first; a negative value means the next field is an error text.
		int allsize = msg.getInt();
		if (allsize < 0) {
			UIHandler.alertMessage(msg.getString());
			return os;
		}
	 
		mountRaiders.vmountList = new Vector();
		byte size = msg.getByte();
		for (int i = 0; i < size; i++) {
			MountRaiders mountraidersdata = new MountRaiders();
			// A parse error is swallowed and the row is still added, possibly with a partial item
			// or no text.
			try {
				mountraidersdata.item = new Item();
				Item.fromBytesAtts2(mountraidersdata.item, msg);
				mountraidersdata.item.durability = mountraidersdata.item.durMax;
				mountraidersdata.strInfo = msg.getString();
			} catch (Exception e) {
			}
			mountRaiders.vmountList.addElement(mountraidersdata);
		}
		// Result holds the page rows and the total across all pages, for example rows plus Integer
		// 37.
		os = new Object[2];
		os[0] = mountRaiders.vmountList;
		os[1] = new Integer(allsize);
		return os;
	}

	public MountRaiders doGetMountRaidersfromV(int index) {
		// Returns null for a missing or empty list or an out-of-range index.
		if (vmountList == null || vmountList.isEmpty()
				|| Tool.isArrayIndexOutOfBounds(index, vmountList)) {
			return null;
		}
		return (MountRaiders) vmountList.elementAt(index);
	}
	
	public Vector getLevelMenuList() {

		Vector menu = new Vector();
		byte levelID;
		for (int i = 0; i < mountLevelSortIDTable.length; i++) {
			levelID = getLevelEvent(i);
			// Filter -1 gets the label 全部 instead of a lookup in mountLevelText.
			if (levelID < 0) {
				menu.addElement("全部");
			}else{
				menu.addElement(mountLevelText[levelID]);
			}
		}
		return menu;
	}
	
	public String getMountLevelEvent() {
		Vector menu = getLevelMenuList();
		// An out-of-range mountIndex yields an empty label.
		if (!Tool.isArrayIndexOutOfBounds(mountIndex, menu)) {
			return (String) menu.elementAt(mountIndex);
		} 
		return ""; 
	}
	
	/**
	 * 获取排序等级
	 * @param index 菜单索引
	 * @return byte 索引越界时返回 -1
	 */
	public byte getLevelEvent(int index) {
		if (Tool.isArrayIndexOutOfBounds(index, mountLevelSortIDTable)) {
			return -1;
		}
		// Position 0 yields -1, the same value as an out-of-range position.
		return mountLevelSortIDTable[index];
	}
	
	public static void doMountRaidersSelectLevel(UIHandler parentUI,MountRaiders mountraiders,GWidget actionGWidget ){
		if(mountraiders==null){
			return;
		}
		Vector menuList = mountraiders.getLevelMenuList();
		Vector eventList = new Vector();
		Vector keyList = new Vector();
		String[] menuStr = Tool.getStringArrayByVector(menuList);
		for (int i = 0; i < mountraiders.mountLevelSortIDTable.length; i++) {
			eventList.addElement(new Integer(mountraiders.mountLevelSortIDTable[i]));
			keyList.addElement(new Integer(-1));
		}
		int getWidth = Utilities.getMenuWidth(menuStr);
		int maxWinHeight = -1;
		// The menu is sized to the widest label plus 40 and raised with action id 51; -1 is passed
		// as the maximum height.
		UIHandler ui = UIHandler.createChoiceMenu(menuStr, menuList, 
				getWidth + 40, UIAction.getUIActionInstance(), (short) 51, 
				parentUI, maxWinHeight);
		if (ui != null) {
			GContainer frameContainer = ui.getFrameContainer();
			if (frameContainer != null && actionGWidget!=null) {
				// Places the menu under the triggering widget, overlapping its bottom edge by 5
				// pixels.
				frameContainer.setPos(actionGWidget.getXX(), actionGWidget.getYY()+actionGWidget.getH()-5);
			} 
		} 
	}


	/**
	 * Shows strinfo in a window of type 58 with two choices: GameText 4 with no event, and
	 * GameText 79 bound to event 12406.
	 */
	public static void doSeeMountKeyMenu(UIHandler uiHandler, String strinfo) {
		Vector answerList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(answerList, GameText.getText(4),
				eventList, -1);
	 
		Tool.addChoiceMenu(answerList, GameText.getText(79),
				eventList, 12406);
		UIHandler.createAreaMessageWin(strinfo, Tool
				.getStringArrayByVector(answerList), eventList, UIAction
				.getUIActionInstance(), (byte) 58,
				uiHandler);
	}
}
