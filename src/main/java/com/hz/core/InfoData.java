/*
 * Holds game-help entries and leaderboard data, and fetches them through request and reply calls
 * on MsgHandler. One class plays four roles. It can be a help entry (id, type, menu, content) or a
 * leaderboard container (rankTypeList, typeIndex, subTypeIndex, subTitle, rankList). It can also
 * be a rank type (type ID, display name in content, parallel sub-type arrays) or a rank row
 * (actor, flag, topIndex, rankStr, vipLevel). doGetRankList must run first to build the container
 * with type 0 selected. doViewRankInfo then turns the selected indexes into IDs and fetches one
 * page of rows. The getters return "无", -1 or null instead of failing on bad indexes.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/**
 * 游戏介绍玩法数据类
 *
 */
public class InfoData {

	/**
	 * Only TYPE_CONTENT entries carry a content string on the wire; other entries open a child
	 * list through doBrowseGameHelpList.
	 */
	public static final byte TYPE_MENU = 0;
	public static final byte TYPE_CONTENT = 1;

	public static final byte START_INDEX = -1;

	//判断排行榜个人信息属性的标识
	public static final short FLAG_IS_PHOTO = 0x01;// 标识是否有头像
	/**
	 * Bits of a row's flag byte. Either VIP bit makes fromRankDataBytes read one extra vipLevel
	 * byte.
	 */
	public static final short FLAG_IS_VIP = 0x02;// 是否是VIP
	public static final short FLAG_IS_VIP_CQ = 0x04;

	/**
	 * For help entries, the value sent in request 16005 to fetch this entry's child list.
	 */
	public int id;
	/**
	 * Means the help entry kind for help data, or the rank type ID for entries in rankTypeList.
	 */
	public byte type;
	public String menu = "";// 菜单或帮助标题
	/**
	 * For rank type entries this holds the type's display name, returned by getRankTypeStr.
	 */
	public String content = "";// 帮助内容
	/**
	 * Column headings, replaced by each doViewRankInfo reply.
	 */
	public String[] subTitle;

	/** 排行说明 */
	public String[] rankStr;

	/**
	 * Rows of the last fetched page, replaced as a whole by doViewRankInfo.
	 */
	public Vector rankList = new Vector();

	/**
	 * Parallel with rankSubTypeNameList: both are sized by the same count in fromRankListBytes.
	 */
	public byte[] rankSubTypeIDList;
	public String[] rankSubTypeNameList;

	/**
	 * Indexes into rankTypeList and rankSubType arrays, not IDs; the getRank* methods turn them
	 * into IDs.
	 */
	public byte typeIndex;
	public byte subTypeIndex;

	public short topIndex;

	public int actorId;
	public String actorName;

	public byte vipLevel;

	public byte flag;

	/**
	 * Filled only on the container built by doGetRankList.
	 */
	Vector rankTypeList = new Vector();

	/**
	 * Wire order: int id, byte type, string menu, then a content string only for TYPE_CONTENT.
	 */
	public static InfoData fromBytes(Message msg) {
		InfoData tipData = new InfoData();
		tipData.id = msg.getInt();
		tipData.type = msg.getByte();
		tipData.menu = msg.getString();
		if (tipData.type == InfoData.TYPE_CONTENT) {
			tipData.content = msg.getString();
		}
		return tipData;
	}

	/**
	 * 查各游戏说明的类型
	 *
	 * @return 子菜单列表
	 */
	public Object[] doViewGameHelp() {
		// A content entry is shown as an alert, and null tells the caller there is no list to
		// open.
		if (type == TYPE_CONTENT) {
			UIHandler.alertMessage(content);
			return null;
		} else {
			return doBrowseGameHelpList(id);
		}
	}

	/**
	 * 游戏说明
	 *
	 * @param id
	 *            菜单对应List的ID
	 * @return 0 子菜单列表，1 上页的ID, 2 标题
	 */
	public static Object[] doBrowseGameHelpList(int id) {
		// Reply layout: int parent page ID, string title, byte count, then that many help entries.
		// Returns {Vector of entries, Integer parent ID, title}, or null when the request fails or
		// no reply is received.
		Message msg = new Message(16005);
		msg.putInt(id);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				int prePageID = msg.getInt();
				String title = msg.getString();
				// The count is a signed byte, so a negative value leaves the list empty.
				byte num = msg.getByte();
				Vector helpList = new Vector();
				for (int i = 0; i < num; i++) {
					InfoData tipData = InfoData.fromBytes(msg);
					helpList.addElement(tipData);
				}
				return new Object[] { helpList, new Integer(prePageID), title };
			}
		}
		return null;
	}

	/**
	 * Returns "" for a missing array or bad index, so callers can ask for any column.
	 */
	public String getSubTitle(int index) {
		if (subTitle == null) {
			return "";
		}
		if (Tool.isArrayIndexOutOfBounds(index, subTitle)) {
			return "";
		}
		return this.subTitle[index];
	}

	public String getRankStr(int index) {
		if (rankStr == null) {
			return "";
		}
		if (Tool.isArrayIndexOutOfBounds(index, rankStr)) {
			return "";
		}
		return this.rankStr[index];
	}

	/**
	 * True when any bit of the mask is set in flag. Example: flag 0x06 with FLAG_IS_VIP (0x02)
	 * gives 0x02, which is true.
	 */
	public boolean isFlag(int type) {
		return (flag & type) != 0;
	}

	public boolean isHasPhoto() {
		return isFlag(FLAG_IS_PHOTO);
	}

	/**
	 * Sub-type indexes belong to a type, so the old one may not fit the new type's list; it is
	 * reset to 0.
	 */
	public void setTypeIndex(byte index) {
		this.typeIndex = index;
		subTypeIndex = 0;
	}

	/**
	 * Request 13541 replies with a byte count and that many rank type records. A count of zero or
	 * less shows an alert and returns null, as does a failed request.
	 */
	public static InfoData doGetRankList() {
		InfoData infoData = null;
		Message msg = new Message(13541);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return null;
			}
			// receive msg
			byte size = msg.getByte();
			if (size > 0) {
				infoData = new InfoData();
				infoData.rankTypeList = new Vector();
				for (int i = 0; i < size; i++) {
					InfoData iData = fromRankListBytes(msg);
					infoData.rankTypeList.addElement(iData);
				}
				infoData.setTypeIndex((byte) 0);
			} else {
				UIHandler.alertMessage("排行榜暂时关闭!");
			}
		}
		return infoData;
	}

	/**
	 * Sends the rank type ID, sub-type ID, pageSize and curPage, the last two narrowed to byte and
	 * short. Reply layout: short total, byte heading count with headings, byte row count with
	 * rows. Returns {rankList, Integer total}, or null on failure or a negative total; on a failed
	 * request infoData is left unchanged.
	 */
	public static Object[] doViewRankInfo(InfoData infoData, int pageSize, int curPage) {
		// An index out of range becomes ID -1, which is then sent as is.
		byte typeID = infoData.getRankTypeID(infoData.typeIndex);
		byte subTypeID = infoData.getRankSubTypeID(infoData.subTypeIndex);
		Message msg = new Message(13542);
		msg.putByte(typeID);
		msg.putByte(subTypeID);
		msg.putByte((byte) pageSize);
		msg.putShort((short) curPage);
		if (MsgHandler.waitForRequest(msg)) {

			msg = MsgHandler.getReceiveMsg();

			if (msg == null) {
				return null;
			}
			short allSize = msg.getShort();
			if (allSize < 0) {
				return null;
			}
			byte tileSize = msg.getByte();
			infoData.subTitle = new String[tileSize];
			for (int i = 0; i < tileSize; i++) {
				infoData.subTitle[i] = msg.getString();
			}
			byte size = msg.getByte();
			infoData.rankList = new Vector();
			for (int i = 0; i < size; i++) {
				InfoData iData = fromRankDataBytes(msg);
				infoData.rankList.addElement(iData);
			}

			return new Object[] { infoData.rankList, new Integer(allSize) };
		}
		return null;
	}

	/**
	 * Layout: byte type ID, string name, byte sub-type count, then pairs of byte ID and string
	 * name.
	 */
	public static InfoData fromRankListBytes(Message msg) {
		InfoData infoData = new InfoData();
		infoData.type = msg.getByte();// byte类型ID
		infoData.content = msg.getString();// String 类型内容
		byte subSize = msg.getByte();// byte 子类型的个数
		infoData.rankSubTypeIDList = new byte[subSize];
		infoData.rankSubTypeNameList = new String[subSize];
		for (int i = 0; i < subSize; i++) {
			infoData.rankSubTypeIDList[i] = msg.getByte();// byte 当前排行榜下子类型ID
			infoData.rankSubTypeNameList[i] = msg.getString();// String名字
		}
		return infoData;
	}

	/**
	 * Layout: int actor ID, string name, byte flag, short position, byte string count with
	 * strings, and an optional VIP byte. The fields must be read in this order.
	 */
	public static InfoData fromRankDataBytes(Message msg) {
		InfoData infoData = new InfoData();
		infoData.actorId = msg.getInt();// int 角色ID
		infoData.actorName = msg.getString();// String 角色名字
		infoData.flag = msg.getByte();
		infoData.topIndex = msg.getShort();// Short TOP为多少
		byte size = msg.getByte();// byte 类型字符串个数
		infoData.rankStr = new String[size];

		for (int i = 0; i < size; i++) {
			infoData.rankStr[i] = msg.getString();// String字符串
		}
		// Example: flag 0x04 reads vipLevel, but flag 0x01 does not, leaving vipLevel at 0.
		if (infoData.isFlag(FLAG_IS_VIP) || infoData.isFlag(FLAG_IS_VIP_CQ)) {
			infoData.vipLevel = msg.getByte();
		}
		return infoData;
	}

	/**
	 * Builds a choice menu (id 35) of every rank type name, with their type IDs as events. It is
	 * placed below actionGWidget and overlaps it by 5 px.
	 */
	public static void doRankSelectType(UIHandler parentUI, InfoData infoData, GWidget actionGWidget) {
		if (infoData == null) {
			return;
		}
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Vector keyList = new Vector();
		for (int i = 0; i < infoData.rankTypeList.size(); i++) {
			menuList.addElement(infoData.getRankTypeStr(i));
			eventList.addElement(new Integer(infoData.getRankTypeID(i)));
			keyList.addElement(new Integer(-1));
		}
		String[] menuStr = Tool.getStringArrayByVector(menuList);
		int getWidth = Utilities.getMenuWidth(menuStr);
		int maxWinHeight = -1;
		UIHandler ui = UIHandler.createChoiceMenu(menuStr, eventList, getWidth, UIAction.getUIActionInstance(), (short) 35, parentUI, maxWinHeight);

		if (ui != null) {
			GContainer frameContainer = ui.getFrameContainer();
			if (frameContainer != null && actionGWidget != null) {
				frameContainer.setPos(actionGWidget.getXX(), actionGWidget.getYY() + actionGWidget.getH() - 5);
			}
		}
	}

	public static void doRankSelectSubType(UIHandler parentUI, InfoData infoData, GWidget actionGWidget) {
		if (infoData == null) {
			return;
		}
		InfoData data = infoData.getRankTypeInfoData(infoData.typeIndex);
		if (data.rankSubTypeIDList != null && data.rankSubTypeIDList.length > 0) {
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			Vector keyList = new Vector();
			for (int i = 0; i < data.rankSubTypeIDList.length; i++) {
				menuList.addElement(data.rankSubTypeNameList[i]);
				eventList.addElement(new Integer(data.rankSubTypeIDList[i]));
				keyList.addElement(new Integer(-1));
			}
			String[] menuStr = Tool.getStringArrayByVector(menuList);

			// Sub-type menu (id 36) is 20 px wider than its measured text.
			int getWidth = Utilities.getMenuWidth(menuStr) + 20;
			int maxWinHeight = -1;
			UIHandler ui = UIHandler.createChoiceMenu(menuStr, eventList, getWidth, UIAction.getUIActionInstance(), (short) 36, parentUI, maxWinHeight);

			if (ui != null) {
				GContainer frameContainer = ui.getFrameContainer();
				if (frameContainer != null && actionGWidget != null) {
					frameContainer.setPos(actionGWidget.getXX(), actionGWidget.getYY() + actionGWidget.getH() - 5);
				}
			}
		} else {
			UIHandler.alertMessage("该排行榜没有子类型可以选择！");
		}
	}

	/**
	 * Opens the player menu (mode 14) for a temporary Player carrying only the row's name and ID;
	 * a bad index does nothing.
	 */
	public static void doSeeRankPlayer(UIHandler parentUI, InfoData infoData, int curIndex) {
		if (infoData == null) {
			return;
		}
		InfoData curInfoData = infoData.getRankListInfoData(curIndex);
		if (curInfoData != null) {
			Player player = new Player();
			player.setName(curInfoData.actorName);
			player.setId(curInfoData.actorId);
			ListPlayer.doShowPlayerMenu(parentUI, player, 14);
		}
	}

	/**
	 * Request 13543 sends only the selected rank type ID and shows the returned text as an alert.
	 */
	public static void doSeeMyRank(InfoData infoData) {
		if (infoData == null) {
			return;
		}
		Message msg = new Message(13543);
		msg.putByte(infoData.getRankTypeID(infoData.typeIndex));
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}
			// INFO : string
			String myInfo = msg.getString();
			UIHandler.alertMessage(myInfo);
		}
	}

	/**
	 * Returns null for an empty list or an index the bounds check rejects.
	 */
	public InfoData getRankTypeInfoData(int typeIndex) {
		if (rankTypeList != null && !rankTypeList.isEmpty()) {
			if (!Tool.isArrayIndexOutOfBounds(typeIndex, rankTypeList)) {
				return (InfoData) rankTypeList.elementAt(typeIndex);
			}
		}
		return null;
	}

	public String getRankTypeStr(int typeIndex) {
		InfoData infoData = getRankTypeInfoData(typeIndex);
		if (infoData != null) {
			return infoData.content;
		}
		return "无";
	}

	public byte getRankTypeID(int typeIndex) {
		InfoData infoData = getRankTypeInfoData(typeIndex);
		if (infoData != null) {
			return infoData.type;
		}
		return -1;
	}

	/**
	 * Returns "无" when the selected type has no names or the index is out of range.
	 */
	public String getRankSubTypeStr(int subTypeIndex) {
		// sub types belong to the currently selected rank type
		InfoData infoData = getRankTypeInfoData(typeIndex);
		if (infoData != null && infoData.rankSubTypeNameList != null && infoData.rankSubTypeNameList.length > 0) {
			if (Tool.isArrayIndexOutOfBounds(subTypeIndex, infoData.rankSubTypeNameList)) {
				return "无";
			}
			return infoData.rankSubTypeNameList[subTypeIndex];
		}
		return "无";
	}

	/**
	 * Returns -1 when the selected type has no IDs or the index is out of range; doViewRankInfo
	 * sends that value unchanged.
	 */
	public byte getRankSubTypeID(int subTypeIndex) {
		// sub types belong to the currently selected rank type
		InfoData infoData = getRankTypeInfoData(typeIndex);
		if (infoData != null && infoData.rankSubTypeIDList != null && infoData.rankSubTypeIDList.length > 0) {
			if (Tool.isArrayIndexOutOfBounds(subTypeIndex, infoData.rankSubTypeIDList)) {
				return -1;
			}
			return infoData.rankSubTypeIDList[subTypeIndex];
		}
		return -1;
	}

	/**
	 * Index into the last fetched page's rows; null when no row matches.
	 */
	public InfoData getRankListInfoData(int index) {
		if (rankList != null && !rankList.isEmpty()) {
			if (!Tool.isArrayIndexOutOfBounds(index, rankList)) {
				return (InfoData) rankList.elementAt(index);
			}
		}
		return null;
	}

}
