/*
 * Drives the client side of a WoAdd promotion. Two static flags, set from elsewhere, decide
 * whether the charge-reward and activity entries show. doRegistration (request 11125) either shows
 * an in-game reward window or claims the reward for the out-of-game type and clears the
 * charge-reward flag. doIntoNet (request 11126) shows the flow balance and sign-in status, and
 * opens a server-given URL for any non-in-game type. The static mge keeps the last sign-in status
 * text between calls.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class WoAdd {

	/**
	 * Type 0 shows the reward window; any other type claims through processAddItemMsg.
	 */
	public static final byte WOADD_OPEN_TYPE = 0; //游戏内
	public static final byte WOADD_OPEN_TYPE1 = 1;  //游戏外
	
	public static boolean woAddIsOpen = false; //woAdd 是否开放
	public static boolean woAddIsChargeRewardShow = false; //woAdd 订购界面，true 为没订购  false 为已订购
	public static String mge = "";
	
	//woAdd 订购奖励是否显示
	public static boolean isShowChargeReward(){
		// True only when the feature is open and the charge reward is still unclaimed.
		return woAddIsOpen && woAddIsChargeRewardShow;
	}
	
	//woAdd 是否开放
	public static boolean isShowChargeActivity(){
		return woAddIsOpen;
	}
	
	//进入 woAdd
	public static void doRegistration(byte opentype) {
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return;
		}
		Message msg = new Message(11125);
		msg.putByte(opentype); //0 游戏内  1 游戏外
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();  
			if (msg != null) {
				byte rs = msg.getByte();
				byte count = 0;
				if (rs >= 0) {
					Item tempItem = null;
					// On the in-game path, tempItem is created before the try block, so it is
					// non-null even when parsing throws.
					if(opentype == WOADD_OPEN_TYPE)
					{
						count = msg.getByte();  //数量
						tempItem = new Item();    //奖励道具
						try {
							Item.fromBytesAtts2(tempItem, msg);
							tempItem.quantity = count;
							tempItem.durability = tempItem.durMax;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					else
					{
						// This local mge shadows the static field, which stays unchanged here.
						String mge = MsgHandler.processAddItemMsg(msg,2);
						UIHandler.alertMessage(mge);
						woAddIsChargeRewardShow = false;
						UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI); //消除表示
					}
					// These three fields are read after either branch, so the reply is consumed in
					// the same order.
					int flow = msg.getInt();  //woAdd 流量奖励
					boolean isopen = msg.getBoolean();   //是否打开订购界面与否 ,如果 true是打开  false是不打开
					byte type = msg.getByte();  //是否第一次领取带额外道具
					if(opentype == WOADD_OPEN_TYPE && tempItem != null)
					{
						Vector menuList = new Vector();// 菜单名字
						Vector eventList = new Vector();
						Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
						Tool.addChoiceMenu(menuList, GameText.getText(67), eventList, -1);
						// For example, flow 30, an item named "A" and count 2 give "30M流量奖励", then
						// "A*2", then the item description.
						String strdesc = flow+"M"+"流量奖励"+"\n"+tempItem.name+"*"+count+"\n"+tempItem.getDesc(null);
						UIHandler.createAreaMessageWin(strdesc, Tool
								.getStringArrayByVector(menuList),eventList, UIAction.getUIActionInstance(), (byte) 67, null);
						
					}
				}
				else{
					String mge = msg.getString();  //原因
					UIHandler.alertMessage(mge); 
					
				}
			}
		}
	}
	
	//进入 网络营业厅
		public static void doIntoNet(byte opentype) {
			// opentype is not sent; it only decides whether the URL is opened afterwards.
			Player player = GameWorld.myPlayer;
			if (player == null) {
				return;
			}
			Message msg = new Message(11126);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();  
				if (msg != null) {
					byte rs = msg.getByte();
					// The URL is read before rs is checked, so it is present on both the success
					// and the failure path.
					String url = msg.getString();  //让其跳转的url
					int flow  = 0;
					// On failure, flow stays 0 and mge keeps its previous value, "" before the
					// first success.
					if(rs >=0)
					{
						flow = msg.getInt();
						boolean isMark  = msg.getBoolean(); //是否已经签到  （true 已经签到  false 可签到）
						if(isMark)
						{
							mge = "已经签到";
						}
						else{
							mge = "可签到";
						}
					}
					try
					{
						Vector menuList = new Vector();// 菜单名字
						Vector eventList = new Vector();
						Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
						Tool.addChoiceMenu(menuList, "WO+中心", eventList, -1);
						String strinfo = "您目前的流量账户余额："+flow+"M"+"\n"+mge;
						UIHandler.createAreaMessageWin(strinfo, Tool
								.getStringArrayByVector(menuList),eventList, UIAction.getUIActionInstance(), (byte) 68, null);
					}catch (Exception ex) {
						ex.printStackTrace();
					}
					// Any type other than 0 opens the URL, even when rs was negative.
					if(opentype != WOADD_OPEN_TYPE)
					{
						Tool.platformRequest(url);
					}
					
				}
			}
		}
	
}
