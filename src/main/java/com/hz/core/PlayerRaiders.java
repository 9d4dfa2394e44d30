/*
 * Client-side handling for job guide ("raiders") entries: applying to be listed, fetching a page
 * of entries filtered by job, reading entries from server replies, and opening a listed player's
 * details or pet. Each request builds a Message with a numeric code, blocks on
 * MsgHandler.waitForRequest and reads the reply in the order the server writes it. A negative
 * leading int in a list or view reply means an error string follows, which is shown with
 * alertMessage. A PlayerRaiders instance also holds list state: pjobindex picks the job filter,
 * doGetPlayerRaidersData fills playerraiders and vPraidersList, and doGetMountRaidersfromV reads
 * from that list.
 */
package com.hz.core;

import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class PlayerRaiders {
	/**
	 * Entry read ahead of the page list in the last successful doGetPlayerRaidersData reply; null
	 * until then.
	 */
	public PlayerRaiders playerraiders;
	/**
	 * Entries of the last fetched page, replaced by a new Vector on each fetch that returns a
	 * non-negative count.
	 */
	public Vector vPraidersList;
	/**
	 * Position in jobSortIDTable and in the job menu, not a job id; getJobEvent turns it into the
	 * id sent to the server.
	 */
	public byte pjobindex;//职业查询的index;
	
	public byte plevel;// 用户等级
	public int pcommentcount; // 用户获得的评论
	public String pdesc; // 用户攻略
	public byte pjob; // 用户职业
	public int picon1; // 头像
	public byte plevel2; // 用户转生的级别
	public int pid; // 用户id
	public String pname;//用户角色名
	
	/**
	 * Maps menu position to job id; position 0 holds -1, which the menu shows as "全部". The table
	 * length sets how many job menu entries there are.
	 */
	byte[] jobSortIDTable = new byte[] {
			-1, 1, 2,
			3, 4, 5,
			6};

	//职业攻略申请
	public static void doApplyPlayerRaiders(){
		GameForm gameForm = GameForm.createInputForm(65, "职业攻略申请",
				"请输入你角色修炼的方向，例如：暴力出手流（不超过七个中文字）。", "", 100,
				0);
		GameForm.appendString(gameForm, "无论你是门派正统还是剑走偏锋，只要你足够强力并且愿意自荐，你就有机会成为“推荐之星”，成为万人楷模。\n注：GM推荐后，其他玩家均可查看你的加点和技能学习情况。仅限战斗属性历史排行榜前50的玩家自我推荐。");

		Message inputMsg = GameForm.waitForGameForm(gameForm);
		if (inputMsg != null) {
			String str = inputMsg.getString();

			Message msg = new Message(16012);
			// Input is trimmed before sending.
			msg.putString(str.trim());
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					// Leading reply byte is skipped, and the text that follows is shown whatever
					// the outcome.
					msg.getByte();
					UIHandler.alertMessage(msg.getString());
				}
			
			}
		}
	}
	
	//获取各种职业攻略的信息
	public static Object[] doGetPlayerRaidersData(PlayerRaiders playerraiders,int pagesize,int pageindex){
		// Stays null on a null argument, a failed request, no reply or an error count; otherwise
		// becomes {Vector of entries, Integer total count}.
		Object[] objs = null;
		if(playerraiders != null){
			Message msg = new Message(16011);
			// For example, pjobindex 0 sends -1 (all jobs), and pjobindex 3 sends job 3.
			msg.putByte(playerraiders.getJobEvent(playerraiders.pjobindex));
			msg.putShort((short)pagesize);
			msg.putInt(pageindex);
			if(MsgHandler.waitForRequest(msg)){
				msg = MsgHandler.getReceiveMsg();
				if(msg != null){
					int allsize = msg.getInt();
					// A negative total means the reply carries an error text instead of entries.
					if(allsize >= 0){
						// The single entry comes before the page count, so it must be read first
						// to keep later reads aligned.
						playerraiders.playerraiders  = getPlayerRaidersfromBytes(msg);
						playerraiders.vPraidersList = new Vector();
						byte size = msg.getByte();
						for(int i = 0 ;i < size;i++){
							PlayerRaiders playerraidersdata = getPlayerRaidersfromBytes(msg);
							if(playerraidersdata != null)
								playerraiders.vPraidersList.addElement(playerraidersdata);
						}
						objs = new Object[]{playerraiders.vPraidersList,new Integer(allsize)};
					}
					else{
						UIHandler.alertMessage(msg.getString());
					}
				}
			}
		}
		return objs;
	}
	
	/**
	 * Fields are read in the fixed wire order; reordering these lines shifts every later read.
	 * Null is returned only for a null message.
	 */
	public static PlayerRaiders getPlayerRaidersfromBytes(Message msg){
		PlayerRaiders playerraiders = null;
		if(msg == null){
			return null;
		}
		else{
			playerraiders = new PlayerRaiders();
			playerraiders.plevel          = msg.getByte();
			playerraiders.pcommentcount   = msg.getInt();
			playerraiders.pdesc           = msg.getString();
			playerraiders.pjob            = msg.getByte();
			playerraiders.picon1          = msg.getInt();
			playerraiders.plevel2         = msg.getByte();
			playerraiders.pid             = msg.getInt();
			playerraiders.pname           = msg.getString();
			return playerraiders;
		}
		
	}
	
	/**
	 * Null for no list, an empty list or an out-of-range sel, so it is only useful after a
	 * successful fetch.
	 */
	public PlayerRaiders  doGetMountRaidersfromV(int sel){
		if(vPraidersList == null 
				|| vPraidersList.isEmpty()
				|| Tool.isArrayIndexOutOfBounds(sel, vPraidersList))
			return null;
		else
			return (PlayerRaiders)vPraidersList.elementAt(sel);
	}
	
	public Vector getSortJobMenuList() {
		Vector vec = new Vector();
		for (int i = 0; i < jobSortIDTable.length; i++) {
			// Going through getJobEvent keeps each menu label at the same position as its table
			// id.
			byte jobID = getJobEvent(i);
			if (jobID < 0) {
				
				vec.addElement("全部");
				
			} else {
				vec.addElement(Define.getJobString(jobID));
			}
		}
		return vec;
	}
	
	public String getJobStr() {
		Vector jobVec = getSortJobMenuList();
		// An out-of-range index gives an empty string rather than an exception.
		if (Tool.isArrayIndexOutOfBounds(pjobindex, jobVec)) {
			return "";
		} else {
			String jobstr = (String) jobVec.elementAt(pjobindex);
			return jobstr;
		}
	}
	
	/**
	 * Out-of-range indexes yield -1, the same id as "all jobs".
	 */
	public byte getJobEvent(int index) {
		if (Tool.isArrayIndexOutOfBounds(index, jobSortIDTable)) {
			return -1;
		} else {
			return jobSortIDTable[index];
		}
	}
	
	/**
	 * 职业攻略选择职业
	 * @param parentUI
	 * @param playerraiders
	 */
	public static void doPlayerraidersSelectJob(UIHandler parentUI,
			PlayerRaiders playerraiders, GWidget actionGWidget) {
		if (playerraiders == null) {
			return;
		}
		Vector menuList = playerraiders.getSortJobMenuList();
		Vector eventList = new Vector();
		Vector keyList = new Vector();
		String[] menuStr = Tool.getStringArrayByVector(menuList);
		for (int i = 0; i < playerraiders.jobSortIDTable.length; i++) {
			eventList.addElement(new Integer(playerraiders.jobSortIDTable[i]));
			keyList.addElement(new Integer(-1));
		}
		// Menu width is the widest label plus 40.
		int getWidth = Utilities.getMenuWidth(menuStr);
		UIHandler ui = UIHandler.createChoiceMenu(menuStr, menuList,
				getWidth + 40, UIAction.getUIActionInstance(),
				(short) 52, parentUI, -1);
		if (ui != null) {
			GContainer frameContainer = ui.getFrameContainer();
			if (frameContainer != null && actionGWidget != null) {
				// Places the menu under the clicked widget, its top 5 pixels above the widget's
				// bottom edge.
				frameContainer.setPos(actionGWidget.getXX(),
						actionGWidget.getYY() + actionGWidget.getH() - 5);
			}
		}
	}
	/**
	 * 增加可以对玩家进行查看的接口。
	 * @param job
	 * @param actorid
	 */
	
	public static void doSeePlayerInfo(byte job,int actorid){
		
		// A successful reply holds player detail, then bag items, then skills, so the three
		// processing calls below must keep this order.
		Message msg = new Message(16015);
		msg.putByte(job);
		msg.putInt(actorid);
		if(MsgHandler.waitForRequest(msg))
		{
			msg = MsgHandler.getReceiveMsg();
			if(msg != null){
				int rs = msg.getInt();
				if(rs < 0){
					UIHandler.alertMessage(msg.getString());
				} else {
					Player p = new Player();
					MsgHandler.processDataPlayerDetail(msg,p);
					Vector bagItemList = MsgHandler.processDataPlayerItemMsg(msg);
					// The bag is created only when missing; both branches then fill it from the
					// reply.
					if (p.bag == null) {
						p.bag = new PlayerBag(p);
						p.bag.initBagItem(bagItemList);
					} else {
						p.bag.initBagItem(bagItemList);
					}
					// Runs after the bag is filled so the equipment it reads comes from this
					// reply.
					GameWorld.doGetItemSuit(p.getBagAllEquip());
					p.skillList = MsgHandler.processDataPlayerSkillMsg(msg,true);
					
					UIHandler ui = UIHandler.createRaidersPlayerInfoUI(p, -1);
					if(ui != null){
						// Hides the widget with event type 34 in this view.
						GWidget gw = ui.getGWidgetByEventType(34);
						if(gw != null){
							gw.setShow(false);
						}
					}
				}
			}
		}
	}
	
	public static void doSeePlayerRaidersPet(Player p, UIHandler uiHandler){
		if(p == null || uiHandler == null)
			return;
		// Pet request for the player shown, keyed by job and id like the player view.
		Message msg = new Message(16016);
		msg.putByte(p.getJob());
		msg.putInt(p.getId());
		if(MsgHandler.waitForRequest(msg))
		{
			msg = MsgHandler.getReceiveMsg();
			if(msg != null){
				int rs = msg.getInt();
				if(rs < 0){
					UIHandler.alertMessage(msg.getString());
				} else {
					MyPet pet = new MyPet(p);
					MyPet.fromBytesDetail(msg, pet);
					// Runs after the detail read so the sprite reflects the received pet data.
					pet.refreshWorldSprite();
					UIHandler.createPetInfoUI(pet, uiHandler, (byte) 6);
				}
			}
		}
	}
	
	public static void doPlayerraidersKeyMenu(UIHandler parentUI,
			PlayerRaiders playerraiders, GWidget actionGWidget) {
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Vector keyList = new Vector();
		String[] menuStr = { "点评", "属性" };
	
		
		int[] KEY_MAIN_EVENT = Tool.getIntArrayByVector(eventList);
		int[] KEY_MAIN_HOT = Tool.getIntArrayByVector(keyList);
		// With an anchor widget, a hot-key menu opens to its right with events 12523/12524.
		// Otherwise, a plain menu opens with an extra first entry (text 4, event -1) and events
		// 12509/12510.
		if (actionGWidget != null) {
			Tool.addChoiceMenu(menuList, "点评", eventList,
					12523);
			Tool.addChoiceMenu(menuList, "属性", eventList,
					12524);
		
			UIHandler.createHotChoiceMenu(menuStr, KEY_MAIN_EVENT,
					KEY_MAIN_HOT, actionGWidget.getAbsX()+ actionGWidget.getW(),actionGWidget.getAbsY(),
					(byte) 54, parentUI, UIAction.getUIActionInstance(), eventList);
		} else {
			Tool.addChoiceMenu(menuList, GameText.getText(4), eventList,
					-1);
			Tool.addChoiceMenu(menuList, "点评", eventList,
				    12509);
			Tool.addChoiceMenu(menuList, "属性", eventList,
					12510);
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList),
					eventList, -1, UIAction.getUIActionInstance(),
					(short) 53, parentUI);
		}
	}
	
}
