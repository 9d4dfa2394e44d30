/*
 * Fetches, shows and acts on the daily activity ("活跃度") state, using one Vitality class in three
 * roles: the summary (total, VIP bonus and two lists), a reward-chest entry (rewardid, status) and
 * a condition entry (conid, content, progress, pathfinding target). doEnter builds the summary
 * from request 14551, nesting chest and condition entries in vItemVitality and vConVitality.
 * doSeeReward and doGetReward send a chest's rewardid, and doGetReward also marks that chest
 * claimed in the UI object's copy. doSeeCon prompts for one condition, then pathfinds or opens a
 * screen. Each request goes through MsgHandler.waitForRequest and reads the reply field by field
 * in the server's order.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class Vitality {

	/**
	 * Condition ids, compared against conid in doSeeCon; the server sends them as one byte per
	 * condition entry.
	 */
	public static final byte DAILY_LOGIN = 1;
	public static final byte GET_ONLINE_REWARD = 2; //领取在线奖励
	public static final byte SUBMIT_DAILY_QUEST = 3; //提交日常任务
	public static final byte COMPLETE_INSTANCE = 4; //完成副本
	public static final byte STRONG_EQUIPMENT = 5; //强化装备
	public static final byte RESOLVE_EQUIPMENT = 6; //分解装备
	public static final byte ENCHANT_EQUIPMENT = 7; //附魔装备
	public static final byte LEARN_ACTOR_SPELL = 8; //领域专家学习技能
	public static final byte UP_ACTOR_SPELL = 9; //领域专家升级技能
	public static final byte LEARN_PET_SPELL = 10; //异兽管理学习异兽技能
	public static final byte UP_PET_SPELL = 11; //异兽管理升级异兽技能
	public static final byte DUEL_PLAYER = 12; //透光镜挑战玩家
	public static final byte BUY_GOODS = 13; //购买商品

	public static final byte ENTER_ARENA = 14; //进入竞技场
	public static final byte ENTER_MOBPLACE = 15; //进入怪物攻城
	public static final byte JOIN_ESCORT = 16; //参与镖车拦截
	public static final byte RECHARGE_MONEY = 17; //充值
	public static final byte REFINE_EQUIPMENT = 18; //锤炼装备
	public static final byte ANSWER_DAILY_QU = 19; //答题
	public static final byte JOIN_DAILY_LUCKY = 20; //登陆抽奖
	public static final byte JOIN_CITY_LUCKY = 21; //领地抽奖

	//活跃宝箱
	public int activeCount;   //最大活跃度
	public short allvalue;  //获取的总值
	public short vipAddValue;  //vip加成
	public Vector vItemVitality;  //活跃宝箱
	//活跃条件
	public Vector vConVitality;  //活跃条件
	/**
	 * Read only when isPathFinding is set; doSeeCon compares it with VITALITY_AUTO_RUN_NPC and
	 * VITALITY_AUTO_RUN_MISSION.
	 */
	public byte directs;  //路径功能
	public static final byte VITALITY_REWARD_ITEM_TYPE0 = 0;
	public static final byte VITALITY_REWARD_ITEM_TYPE1 = 1;
	public static final byte VITALITY_REWARD_ITEM_TYPE2 = 2;

	public static final byte VITALITY_AUTO_RUN_NPC = 1;
	public static final byte VITALITY_AUTO_RUN_MISSION = 2;
	/**
	 * 活跃宝箱属性
	 **/
	public short rewardid;//奖励id
	/**
	 * doSeeReward adds the claim menu entry only for 1, and doGetReward sets it to 2 after a
	 * successful claim.
	 */
	public byte status;// 0 未达到 1可领取 2 已领取


	/**
	 * 活跃条件属性
	 **/
	public byte conid;//id
	public String content;//任务内容
	public int progress;//进度
	public short activeValue;//活跃度
	public boolean isPathFinding;//是否有寻路
	public short mapId;
	public short npcId;
	public String npcName;

	//1.请求活跃度信息
	public static Vitality doEnter(){
		// Returns null when there is no player, the request fails, the reply is null or the
		// feature is closed; only the closed case shows an alert.
		Vitality vty = null;
		Player player = GameWorld.myPlayer;
		if(player == null) { return vty;}
		Message msg = new  Message(14551);
		if(MsgHandler.waitForRequest(msg))
		{
			msg = MsgHandler.getReceiveMsg();
			if (msg != null)
			{
			    boolean isOpen = msg.getBoolean();//0 活跃度功能未开放  1 开放
			    if(isOpen)
			    {
			    	vty = new Vitality();
			    	vty.allvalue = msg.getShort();
			    	vty.vipAddValue = msg.getShort();
			    	// Counts of zero give empty vectors, not null, so callers can iterate without
			    	// a null check.
			    	short itemsize = msg.getShort();
			    	vty.vItemVitality = new Vector();
			    	for(int i=0;i<itemsize;i++)
			    	{
			    		Vitality tempitemvty = new Vitality();
			    		tempitemvty.rewardid = msg.getShort();
			    		tempitemvty.status = msg.getByte();
			    		vty.vItemVitality.addElement(tempitemvty);
			    	}
			    	short listsize = msg.getShort();
			    	vty.vConVitality = new Vector();
			    	for(int j=0;j<listsize;j++)
			    	{
			    		Vitality tempconvty = new Vitality();
			    		tempconvty.conid = msg.getByte();
			    		tempconvty.content = msg.getString();
			    		tempconvty.progress = msg.getInt();
			    		// For a condition entry, activeCount holds the target that doSeeCon
			    		// compares progress against.
			    		tempconvty.activeCount = msg.getInt();
			    		tempconvty.activeValue = msg.getShort();
			    		tempconvty.isPathFinding = msg.getBoolean();
			    		// The four target fields follow only when this flag is set, so reading
			    		// them only then keeps the next entry aligned.
			    		if(tempconvty.isPathFinding)
			    		{
			    			tempconvty.directs = msg.getByte();
			    			tempconvty.mapId = msg.getShort();
			    			tempconvty.npcId = msg.getShort();
			    			tempconvty.npcName = msg.getString();
			    		}
			    		vty.vConVitality.addElement(tempconvty);
			    	}
			    }
			    else{
			    	UIHandler.alertMessage("活跃度功能未开放！");
			    }
			}
		}
		return vty;
	}
	
	/**
	 * Any status other than 0, 1 or 2 yields the empty string.
	 */
	public static String getStatusText(byte status){
		String str = "";
		switch(status){
		case 0:
			str = "未达到";
			break;
		case 1:
			str = "可领取";
			break;
		case 2:
			str = "已领取";
			break;
			
		}
		return str;
	}

	//查看活跃奖励
	public static void doSeeReward(Vitality vitality,UIHandler uiHandler){
		if(vitality == null || uiHandler == null)
		{
			return;
		}
		Player player = GameWorld.myPlayer;
		if(player == null) { return ;}
		Message msg = new  Message(14553);
		// The short rewardid is widened and written as an int.
		msg.putInt(vitality.rewardid);
		if(MsgHandler.waitForRequest(msg))
		{
			msg = MsgHandler.getReceiveMsg();
			if (msg != null)
			{
			    byte  rs = msg.getByte();
			    // A negative result byte means the reply carries an error string instead of reward
			    // data.
			    if(rs < 0)
			    {
			    	UIHandler.alertMessage(msg.getString());
			    }
			    else
			    {
			    	String strinfo = "";//内容
					byte size = msg.getByte();//获取size列表大小
					// When size is 0, no window is shown.
					if(size>0)
					{
						byte itemnum = msg.getByte();//获取道具size列表大小
						for(int i=0;i<itemnum;i++)
						{
							// An item that throws while parsing is skipped without notice, and the
							// loop moves on to the next one.
							try
							{
								Item tempitem = new Item();
								Item.fromBytesAtts2(tempitem, msg);
								tempitem.quantity = msg.getByte();
								// Durability is set to durMax before getDesc builds the text that
								// is added to the window.
								tempitem.durability = tempitem.durMax;
								strinfo +=PowerString.makeColorString(tempitem.name,Define.getGradeColor(tempitem.grade))+"\n"+tempitem.getDesc(null)+"\n";
							}
							catch (Exception e) {
							}
						}  //遍历开始
						//钱
						 short  money1 = msg.getShort();
						 short  money2  = msg.getShort();
						 short  money3  = msg.getShort();
						 // Each amount is listed only when positive, labelled by
						 // Model.getMoneyText with 11, 12 or 13; for example, money1 = 50 adds one
						 // line ending in "50".
						 if(money1>0)
						 {
							 strinfo += Model.getMoneyText(11) + money1 + "\n";
						 }
						 if(money2>0)
						 {
							 strinfo += Model.getMoneyText(12) + money2 + "\n";
						 }
						 if(money3>0)
						 {
							 strinfo += Model.getMoneyText(13) + money3 + "\n";
						 }
						 Vector menuList = new Vector();// 菜单名字
						 Vector eventList = new Vector();
						 // The first entry uses event -1; the claim entry with event 16909 follows
						 // only for a claimable chest.
						 Tool.addChoiceMenu(menuList, GameText.getText(4), eventList,
									-1);
						//可领取时才显示领取菜单
						if (1 == vitality.status)
						{
							Tool.addChoiceMenu(menuList, "领取奖励", eventList, 16909);
						}
						UIHandler.createAreaMessageWin(strinfo, Tool
								.getStringArrayByVector(menuList), eventList,
								UIAction.getUIActionInstance(),
								(byte) 64, uiHandler);
					}
			    }
			}
		}
	}

	//领取活跃奖励
	public static void doGetReward(Vitality vitality,UIHandler uiHandler,int index){
		// index is the chest's position in the UI object's vItemVitality and is used only to mark
		// that chest claimed locally.
		if(vitality == null || uiHandler == null)
		{
			return;
		}
		Player player = GameWorld.myPlayer;
		if(player == null) { return ;}
		// The reward request is sent only after the safe-lock check passes.
		if (!SafeLock.doSafeLockVerify())
		{
			return;
		}
		Message msg = new  Message(14554);
		msg.putInt(vitality.rewardid);
		if(MsgHandler.waitForRequest(msg))
		{
			msg = MsgHandler.getReceiveMsg();
			if (msg != null)
			{
			    byte  rs = msg.getByte();
			    if(rs < 0)
			    {
			    	UIHandler.alertMessage(msg.getString());
			    }
			    else
			    {
			    	byte size = msg.getByte();//获取size列表大小
					if(size>0)
					{
						String strinfo = "";
						byte itemnum = msg.getByte();//获取道具size列表大小
						// Item data is read only when itemnum > 0; processAddItemMsg consumes it
						// and returns a text.
						if(itemnum > 0)
						{
							strinfo += MsgHandler.processAddItemMsg(msg, 2) + "\n";  //获得物品信息
						}
						// The three balances are replaced with the server's totals, then the world
						// player info UI is refreshed.
						player.money1 = msg.getInt(); //金币
						player.money2 = msg.getInt(); //绑定金币
						player.money3 = msg.getInt(); //金砖
						UIHandler.updateWorldPlayerInfoUI();
						//修改状态
						UIObject uiObj = uiHandler.getUIObject();
						if(uiObj != null)
						{
							Vitality tempvitality =	uiObj.getVitality();
							if(tempvitality!=null && tempvitality.vItemVitality!=null)
							{
								// If index is not below the list size, the local status is left as
								// it was, but the success alert still shows.
								if(index < tempvitality.vItemVitality.size())
								{
									Vitality tempvitality2 = (Vitality)tempvitality.vItemVitality.elementAt(index);
									if(tempvitality2 != null)
									{
										tempvitality2.status = 2;
										uiObj.setVitality(tempvitality);
										UIHandler.updateDataToVitality(uiHandler);
									}
								}	
							}
						}
						UIHandler.alertMessage("领取奖励成功！");
					}
			    }
			}
		}
	}

	//查看活跃条件
	public static void doSeeCon(Vitality vitality,UIHandler uiHandler){
		if(vitality == null || uiHandler == null)
		{
			return;
		}
		Player player = GameWorld.myPlayer;
		if(player == null) { return ;}
		boolean isHasReach = false;
		// Only exact equality ends the method here; progress above activeCount goes on to the
		// prompt.
		if(vitality.progress == vitality.activeCount)
		{
			isHasReach = true;
		}
		if(isHasReach)
		{
			return;
		}
		String strinfo = "";
		switch(vitality.conid)
		{
		// These two ids return without a prompt; ids that no case lists leave strinfo empty but
		// are still prompted.
		case DAILY_LOGIN:
		case DUEL_PLAYER:
			return;
		case SUBMIT_DAILY_QUEST:
			strinfo = "是否寻路接取日常任务？";
			break;
		case GET_ONLINE_REWARD:
			strinfo = "是否打开在线奖励框？";
			break;
		case COMPLETE_INSTANCE:
			strinfo = "完成一次副本。是否寻路至副本入口处？";
			break;
		case ENCHANT_EQUIPMENT:
			strinfo = "用附魔物品附魔一次装备。是否寻路至附魔商人处？";
			break;
		case STRONG_EQUIPMENT:
			strinfo = "您可以在强化界面选择任何一种方式强化装备，包括：鉴定、镶嵌、升星。是否打开强化界面？";
			break;
		case RESOLVE_EQUIPMENT:
			strinfo = "您可以在道具界面选择物品进行分解。是否打开分解界面？";
			break;
		case LEARN_ACTOR_SPELL:
		case UP_ACTOR_SPELL:
		case LEARN_PET_SPELL:
		case UP_PET_SPELL:
			strinfo = "是否寻路至技能训练师处？";
			break;
		case BUY_GOODS:
			strinfo = "是否打开商城界面？";
			break;
		case ENTER_ARENA:
			strinfo = "进入竞技场并完成一次战斗。是否寻路至竞技场入口处？";
			break;
		case ENTER_MOBPLACE:
			strinfo = "进入怪物攻城副本并消灭一波怪物。是否寻路至怪物攻城入口处？";
			break;
		case JOIN_ESCORT:
			strinfo = "是否寻路至押镖入口处？";
			break;
		case RECHARGE_MONEY:
			strinfo = "是否打开充值界面？";
			break;
		case REFINE_EQUIPMENT:
			strinfo = "在熔炉商人处进行一次炼制。是否寻路至熔炉商人？";
			break;
		case ANSWER_DAILY_QU:
			strinfo = "是否寻路至成就商人？";
			break;
		case JOIN_DAILY_LUCKY:
			strinfo = "是否打开登录抽奖界面？";
			break;
		case JOIN_CITY_LUCKY:
			strinfo = "是否寻路至飞行驿站？";
			break;
		}
		// For every result except 20, the window is closed and the action is taken.
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), strinfo,
				3) != 20) 
		{
			uiHandler.close();
			if (vitality.isPathFinding) 
			{
				// These three conditions need player.cityId > 0; otherwise an alert shows and
				// nothing moves.
				if (player.cityId <= 0 && (vitality.conid == SUBMIT_DAILY_QUEST || vitality.conid == ANSWER_DAILY_QU || vitality.conid == JOIN_CITY_LUCKY)) 
				{
					UIHandler.alertMessage("您还未创建自己的城市~");
					return;
				}
				// Direct 1 auto-moves to npcId on mapId, and 2 asks for a mission auto-path keyed
				// by npcId; other values do nothing.
				if(vitality.directs == Vitality.VITALITY_AUTO_RUN_NPC)
				{
					SpriteGuide.doSpriteGuideAutoMove(vitality.mapId,vitality.npcId, player);
				} else if (vitality.directs == Vitality.VITALITY_AUTO_RUN_MISSION) {
					Mission.doMissionAutoPathMsg(vitality.npcId);
				}
			}
			else
			{
				// Without pathfinding, only six ids open a screen; the rest just close the window.
				switch(vitality.conid)
				{
				case GET_ONLINE_REWARD:
					UIHandler.createOnLineRewardUI();
					break;
				case JOIN_DAILY_LUCKY:
					UIAction.doMenuButton(11344);
					break;
				case STRONG_EQUIPMENT:
					UIHandler.createWorldEquipUI(GameWorld.myPlayer, 0);
					break;
				case RESOLVE_EQUIPMENT:
					// The resolve screen opens only when GameWorld.isShowResolveMenu allows it.
					if(GameWorld.isShowResolveMenu())
					{
						UIHandler.createWorldEquipUI(GameWorld.myPlayer, 2);
					}
					else
					{
						UIHandler.alertMessage("等级未达到分解装备的条件。");
					}
					break;
				case BUY_GOODS:
					GameWorld.doBrowseShop((short) 4, null);
					break;
				case RECHARGE_MONEY:
					PayDescribe.doPayDesList(null);
					break;
				}
			}
		}
	}

	//活跃度说明
	public static void doSeeInfoMenu(UIHandler uiHandler){
		// Builds window type 66 with the rules text; the second entry, event 16908, reads "VIP特权"
		// for VIP players and "开通VIP" otherwise.
		Player player = GameWorld.myPlayer;
		if(player==null) return;
		 Vector menuList = new Vector();// 菜单名字
		 Vector eventList = new Vector();
		 Tool.addChoiceMenu(menuList, GameText.getText(4), eventList,
					-1);
		String strvip = "开通VIP";
		if(GameWorld.isVip(player))
		{
			strvip = "VIP特权";
		}
		Tool.addChoiceMenu(menuList, strvip, eventList, 16908);
		String strvipinfo = "VIP";
		UIHandler.createAreaMessageWin( Utilities
				.manageString(
						"1.同一个活跃宝箱每天只能领取一次。\n2.活跃度隔天清零，请及时领取奖品。\n3.%U活跃度额外增加100。",
						 strvipinfo ),
				Tool.getStringArrayByVector(menuList), eventList,
				UIAction.getUIActionInstance(), (byte) 66,
				uiHandler);
	}
	//活跃度说明菜单选择
	public static void doSeeInfoSelect(int eventID, UIHandler parentUI){
		// Only event 16908 does anything: it closes parentUI when given, then shows VIP info for
		// VIP players or the open-VIP flow for others.
		Player player = GameWorld.myPlayer;
		if(player==null) return;
		Vector menuList = new Vector();// 菜单名字
		 Vector eventList = new Vector();
		 Tool.addChoiceMenu(menuList, GameText.getText(4), eventList,
					-1);
		if (eventID == 16908) {
			if (parentUI != null)
				parentUI.close();
			if(GameWorld.isVip(player))
			{
				ListPlayer.getVipInfo();//VIP 信息
			}
			else{
				ListPlayer.doOpenVIP(null, null);
			}
		}
	}
	//活跃度推送提示
	public static void doGetPush(Message msg)
	{
		// Reads one string and queues it as a world prompt message.
		String strinfo = msg.getString();
		WorldMessage.addPromptMsg(strinfo);
	}

}
