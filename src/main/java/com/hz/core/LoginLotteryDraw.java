/*
 * Client side of a login lottery. Pushed messages and the player level decide whether the lottery
 * is offered. doEnter fetches the prize wheel and any entry reward, then switches stage; doPlay
 * asks the server for a draw result; logic moves a highlight around 16 cells until it lands on the
 * server's chosen cell. The spin state lives in static fields shared by doPlay and logic. The
 * wheel contents and counts live on the instance stored in GameCanvas.loginLotteryDraw, which both
 * of them use. Reward text is kept in reWardDesc and shown by logic, either once after entering or
 * when the spin stops.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LoginLotteryDraw {
	public String  desc;//奖励描述
	public String  drawDescMsg1;//中奖描述
	public String  drawTimeMsg1;//中奖时间
	public String  drawDescMsg2;//中奖描述 
	public String  drawTimeMsg2;//中奖时间
	public String  drawDescMsg3;//中奖描述
	public String  drawTimeMsg3;//中奖时间
	
	public byte  vipCount;//vip可以抽奖次数
	public String vipdesc; //达到VIP条件描述
	
	public String desc2;//普通玩家描述
	
	public int allCount;//总抽奖次数
	public int count;//剩余抽奖次数
	public Item item;
	public int type;//奖励类型
	
	public int value;//奖励数量
	
	public boolean isItem;//是否是道具
	
	/**
	 * Holds one entry per prize read in doEnter. An item prize that the server flags as absent
	 * adds nothing, so this list can be shorter than the count sent.
	 */
	public Vector vLoginLotteryDraw;
	
	public static String reWardDesc = "";

	/**
	 * Set by doEnter when the entry reply carries a bonus; logic alerts reWardDesc once and clears
	 * this flag.
	 */
	public static boolean isEnterHasReWard = false;

	/**
	 * Remaining draws as reported by the server, updated by pushes and by doPlay. The visibility
	 * checks below test this value, not the instance count.
	 */
	public static int leftCount = 0;
	
	public static boolean isOpen = false;//是否开放
	
	public static boolean  isHasOpen = false;//是否开放过
	
	public static boolean isNeedCheck = false;
	
	UIHandler loginLotteryDrawUI;
	
	public final static byte LOGIN_LOTTERYDRAW_NEED_LEVEL = 3;
	
	/**
	 * The push carries the remaining draws first, then the open flag, and it re-arms the login
	 * prompt.
	 */
	public static void doPushIsOpen(Message msg){
		leftCount = msg.getInt();
		isOpen = msg.getBoolean();
		isNeedCheck = true;
		isHasOpen = false;
	}
	
	/**
	 * Same as closeGameNotice plus isNeedCheck, which only doPushIsOpen sets. For example: open, 2
	 * draws left, level 3, flag set and not yet opened gives true.
	 */
	public static boolean LoginAlert() {
		Player player = GameWorld.myPlayer;
		if (player != null && isOpen && leftCount>0 && isNeedCheck && !isHasOpen
				&& player.getLevel() >= LOGIN_LOTTERYDRAW_NEED_LEVEL) {
			return true;
		}
		return false;
	}
	
	public static boolean closeGameNotice() {
		Player player = GameWorld.myPlayer;
		if (player != null && isOpen && leftCount>0  && !isHasOpen
				&& player.getLevel() >= LOGIN_LOTTERYDRAW_NEED_LEVEL) {
			return true;
		}
		return false;
	}
	 
	public static boolean showInWorld() {
		Player player = GameWorld.myPlayer;
		if (player != null && isOpen && leftCount>0 && player.getLevel() >= LOGIN_LOTTERYDRAW_NEED_LEVEL) {
			return true;
		}
		return false;
	} 
	
	/**
	 * Unlike showInWorld, this stays true with zero draws left, so the menu entry remains while
	 * the lottery is open.
	 */
	public static boolean showInMenu() {
		Player player = GameWorld.myPlayer;
		if (player != null && isOpen && player.getLevel() >= LOGIN_LOTTERYDRAW_NEED_LEVEL) {
			return true;
		}
		return false;
	} 
	 
	public static void doEnter(){
		Player player = GameWorld.myPlayer;
		if(player == null){
			return;
		}
		// Request 11106 blocks; a failed request or empty reply leaves the current wheel and stage
		// untouched.
		Message msg = new Message(11106);
		if(!MsgHandler.waitForRequest(msg)){
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		byte rs = msg.getByte();

		if (rs < 0) {
			UIHandler.alertMessage(msg.getString());
			return;
		}
		// Fields are read in the exact order the server writes them; changing this sequence shifts
		// every later read.
		LoginLotteryDraw loginLotteryDraw = new LoginLotteryDraw();	
		loginLotteryDraw.desc = msg.getString();
		loginLotteryDraw.vipdesc = msg.getString(); 
		loginLotteryDraw.vipCount =  msg.getByte();
		loginLotteryDraw.allCount = msg.getInt();
		loginLotteryDraw.count = msg.getInt();
		loginLotteryDraw.drawDescMsg1 = msg.getString();
		loginLotteryDraw.drawTimeMsg1 = msg.getString();
		loginLotteryDraw.drawDescMsg2 = msg.getString();
		loginLotteryDraw.drawTimeMsg2 = msg.getString();
		loginLotteryDraw.drawDescMsg3 = msg.getString();
		loginLotteryDraw.drawTimeMsg3 = msg.getString();
		loginLotteryDraw.vLoginLotteryDraw = new Vector();
		byte size = msg.getByte();
		for (int i = 0; i < size; i++) {
			boolean isItemtemp = msg.getBoolean();
			// Item prizes carry a second flag. When it is false, no entry is created and no
			// further bytes are read for that slot.
			if(isItemtemp){
				boolean isHasReward = msg.getBoolean();
				if(isHasReward){
					LoginLotteryDraw loginLotteryDrawdata = new LoginLotteryDraw();
					loginLotteryDrawdata.isItem = true;
					// A parse failure is swallowed and the entry is still added, possibly with a
					// partly filled item. Durability is set to its maximum for display.
					try {
						loginLotteryDrawdata.item = new Item();
						Item.fromBytesAtts2(loginLotteryDrawdata.item, msg);
						loginLotteryDrawdata.item.quantity = msg.getShort();
						loginLotteryDrawdata.item.durability = loginLotteryDrawdata.item.durMax;
					} catch (Exception e) {
					}
					loginLotteryDraw.vLoginLotteryDraw.addElement(loginLotteryDrawdata);
				}			
			}else{
				LoginLotteryDraw loginLotteryDrawdata = new LoginLotteryDraw();
				loginLotteryDrawdata.isItem = false;
				loginLotteryDrawdata.type = msg.getInt();
				loginLotteryDrawdata.value = msg.getInt();
				loginLotteryDrawdata.desc2 =  msg.getString();
				loginLotteryDraw.vLoginLotteryDraw.addElement(loginLotteryDrawdata);
			}
		}
		// Publishes the wheel as the shared instance that doPlay and logic work on.
		GameCanvas.loginLotteryDraw = loginLotteryDraw;
		byte bonus = msg.getByte();
		String strDesc = "";
		// A positive bonus means a reward on entry. Item rewards are described by
		// processAddItemMsg; otherwise the three currencies and exp are overwritten with the
		// server's totals and the text is read last.
		if(bonus > 0){
			isEnterHasReWard = true;
			boolean isItemtemp = msg.getBoolean();
			if(isItemtemp){
				try{
					 strDesc = "恭喜您，您抽中："+ MsgHandler.processAddItemMsg(msg,2);
					}catch (Exception e) {
			}
		}else{
			player.money1 = msg.getInt();
			player.money2 = msg.getInt();
			player.money3 = msg.getInt(); 
			UIHandler.updateWorldPlayerInfoUI();
			player.exp = msg.getInt();
			strDesc = msg.getString();
		} 
			reWardDesc = strDesc;
		}else{
			isEnterHasReWard = false;
		}
		// Switches to stage 66 even when no bonus was given; the reward alert waits for logic.
		GameWorld.changeStage(66);
		return;
	}
	
	/**
	 * Server's remaining and total counts after this play, held back until the spin stops so the
	 * UI keeps the old numbers while spinning.
	 */
	public static int tempCount;
	public static int tempAllCount;
	public static void doPlay(){
		Player player = GameWorld.myPlayer;
		if(player == null || GameCanvas.loginLotteryDraw == null) {
			return;
		}
		Message msg = new Message(11107);
		if(!MsgHandler.waitForRequest(msg)){
			return;
		}  
		msg = MsgHandler.getReceiveMsg();
		if(msg == null){
			return;
		}
		byte rs = msg.getByte();
		if (rs < 0) { 
			UIHandler.alertMessage(msg.getString());
			return;
		}
		// Target cell on the 16-cell ring.
		int temindex = msg.getInt();//服务器总位置
		isRun = true;
		isLast = false;
		focusIndex = temindex;
		nowfocusIndex = 0;
		// The step budget is the steps left to wrap back to cell 0, then CIRCLE (three laps of
		// 16), then the target. For example, index 5 and target 9 give addtemp 11 and
		// maxfocusIndex 68; 5+68 = 73, and 73 mod 16 = 9. With index 0, no wrap-up steps are
		// added.
		int addtemp = 0;
		if(index!=0){
			addtemp = MAXINDEX - index;
		} 
		maxfocusIndex = focusIndex + CIRCLE + addtemp;
		// Starting at -1 delays the first step: with speed 2 at nowfocusIndex 0, the first step
		// comes on the fourth tick.
		spacecount = -1;
		String strDesc = "";
		boolean isItemtemp = msg.getBoolean();
		if(isItemtemp){
			// Only processAddItemMsg is guarded; the count reads after it still run on whatever
			// remains of the message.
			try{
				 strDesc = "恭喜您，您抽中："+ MsgHandler.processAddItemMsg(msg,2);
				}catch (Exception e) {
		}
			tempCount = msg.getInt();
			tempAllCount = msg.getInt();
			leftCount = tempCount;
		}else{
			// This branch reads the counts before the text, an order the server must match.
			player.money1 = msg.getInt();
			player.money2 = msg.getInt();
			player.money3 = msg.getInt(); 
			UIHandler.updateWorldPlayerInfoUI();
			player.exp = msg.getInt();
			tempCount = msg.getInt();
			tempAllCount = msg.getInt();
			strDesc = msg.getString();
			leftCount = tempCount;
		} 
		// Decrements the displayed count now; logic later replaces it with tempCount when the spin
		// ends.
		GameCanvas.loginLotteryDraw.count--;
		reWardDesc = strDesc;
	}

	/**
	 * Bounds-checked lookup that returns null for an empty list or an out-of-range index.
	 */
	public LoginLotteryDraw getLoginLotteryDraw(int index){
		if(vLoginLotteryDraw!=null && vLoginLotteryDraw.size()>0 && 
				!Tool.isArrayIndexOutOfBounds(index, vLoginLotteryDraw)){
			return (LoginLotteryDraw)vLoginLotteryDraw.elementAt(index);
		}
		return null;
	}
	
	//系统UI部分
	public void initUI(){ 
		// Loads layout 160. If the layout or its frame is missing, loginLotteryDrawUI stays null
		// and paint and the input handlers do nothing.
		UIHandler xmlUI = UIHandler.createUIFromXML(160);
		if (xmlUI == null || xmlUI.getFrameContainer()==null) { 
			return;
		} 
		UIObject uiObj = UIObject.getUIObj(xmlUI); 
		xmlUI.setDefaultListener(); 
		xmlUI.show(); 
		uiObj.setLoginLotteryDraw(this); 
		loginLotteryDrawUI = xmlUI;
		// Fills the view for position 0.
		UIHandler.updateDatatoLoginLotteryDraw(loginLotteryDrawUI,0); 
	}

	public void paint(Graphics g){
		if(loginLotteryDrawUI!= null){ 
			loginLotteryDrawUI.draw(g);
		} 
 	}
	 
	public boolean handlerMouse() {
		if (loginLotteryDrawUI == null) {
			return false;
		}
		int pointX = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
		int pointY = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
		// A coordinate of -1 means no pointer release this frame.
		if ((pointX == -1) || (pointY == -1)) {
			return false;
		}
		GameView.setPointer(pointX, pointY, 1);
		GContainer frame = loginLotteryDrawUI.getFrameContainer();
		if (frame == null) {
			return false;
		}
		GWidget touchGWidget = frame.searchPressGWidget(pointX, pointY);
		if (touchGWidget == null) {
			return false;
		}
		// The hit widget becomes both the action and the focus widget before the layer is notified
		// with action 0. The method returns true only when a widget was hit.
		loginLotteryDrawUI.setActionGWidget(touchGWidget);
		UIHandler.setWindowFocusGWidget(touchGWidget);
		loginLotteryDrawUI.notifyLayerAction(0);

		return true;
	}
	
	public boolean handleKey(int key) {
		if (loginLotteryDrawUI == null) {
			return false;
		}
		// Reports the key as consumed whenever the UI exists, whatever the UI did with it.
		loginLotteryDrawUI.handleKey(key);
		return true;
	}
	
	/**
	 * Spin state shared by doPlay and logic: index is the next cell drawn, nowfocusIndex counts
	 * steps taken, and maxfocusIndex is the step after which the spin may stop.
	 */
	public static boolean isRun = false;
	
	public static boolean isLast = false;
	public static int focusIndex = 0;
	public static int maxfocusIndex = 0;
	public static int index = 0;
	public static int nowfocusIndex = 1;
	/**
	 * Minimum ticks between steps.
	 */
	public static byte speed = 0;//0,1,2,3
	public static byte spacecount = 0;
	public final static int CIRCLE = 48;
	public final static int MAXINDEX = 16;
	
	public void logic(int key) {
		// Input is ignored while the wheel spins.
		if(!isRun){
			// 鼠标
			handlerMouse();
			// 键盘
			handleKey(key); 
		}
		if(isRun){
			//更新ui
			if(nowfocusIndex==0){
				speed = 2;
			}else if(nowfocusIndex==maxfocusIndex){
				speed = 3;
			}else if(nowfocusIndex==1 || nowfocusIndex==(maxfocusIndex-1)){
				speed = 3;
			}else if(nowfocusIndex==2 || nowfocusIndex==(maxfocusIndex-2)){
				speed = 2;
			}else if(nowfocusIndex==3 || nowfocusIndex==(maxfocusIndex-3)){
				speed = 1;
			}else{
				speed = 0;
			} 
			if(index==MAXINDEX){
				index = 0;
			}
			// Once the step budget is reached, the spin stops on the first step where index equals
			// focusIndex.
			if(nowfocusIndex>=maxfocusIndex){
				isLast = true;
			}
			if(nowfocusIndex>maxfocusIndex){
				nowfocusIndex = 0;
			} 
			if(spacecount>=speed){
				// On stopping, the alert and the server counts are applied. The landing cell is
				// still drawn and index advances once more, so the next doPlay counts from the
				// cell after it.
				if(isLast && index==focusIndex){
					isRun = false;
					UIHandler.alertMessage(reWardDesc);
					reWardDesc = "";
					GameCanvas.loginLotteryDraw.allCount = tempAllCount;
					GameCanvas.loginLotteryDraw.count = tempCount;
				}
				if(loginLotteryDrawUI!= null){ 
					UIHandler.updateDatatoLoginLotteryDraw(loginLotteryDrawUI,index);
				}
				index++; 
				nowfocusIndex++;
				spacecount = 0;
			}
			spacecount++;
		}
		// Entry reward alert from doEnter, shown once per flag.
		if (isEnterHasReWard) { 
			UIHandler.alertMessage(reWardDesc);
			isEnterHasReWard = false;
		}
		 
	} 

}
