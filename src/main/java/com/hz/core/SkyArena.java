/*
 * Client-side state and screen of the sky arena, a tiered challenge mode. Entry either sends
 * request 12511 or takes an already received message. The reply is parsed into the defender, the
 * player's points and the current challenger block. A UI loaded from layout 117 is then bound to
 * the instance, the instance is published as GameCanvas.skyarena and the stage changes to 58. Each
 * frame, logic shows pending alerts, routes pointer and key input, and sends a refresh request at
 * most every five seconds while the connection is idle. doSkyArenaRefresh consumes those replies,
 * and exit and clear drop the shared instance and reload the world.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import javax.microedition.lcdui.Graphics;

/**
@ClassName: SkyArena

@Description: 天空竞技场

*/
public class SkyArena {
	
	/**
	 * Sent as the first byte of watch request 12513 by doSkyArenaWatchInfo.
	 */
	public static final byte SKYARENA_WATCH_TYPE_PLAN = 1;						//查询计划
	public static final byte SKYARENA_WATCH_TYPE_DEFIER = 2;					//查询防守者
	
	/**
	 * These are bit indices into status, passed to isStatus and setStatus, not combined masks.
	 */
	public static final byte SKYARENA_STAGE_BATTLE_FAIL = 1;					//挑战失败状态
	public static final byte SKYARENA_STAGE_BATTLE_WIN = 2;						//挑战胜利状态
	public static final byte SKYARENA_STAGE_BATTLE_WIN_ALL = 4;					//挑战全部胜利状态
	
	/**
	 * Minimum gap, in milliseconds, between refresh requests sent from logic.
	 */
	private static final int SYSN_TIME = 5 * 1000;								// 刷新时间
	
	/**
	 * Bit set that only setStatus writes; logic reads the fail bit and doSkyArenaRefresh reads the
	 * win bit, and each is cleared once its alert is shown.
	 */
	private int status;															//状态
	
	/**
	 * Replaced by a new Player on every parse, filled from the first block of the data message.
	 */
	public Player leadPlayer;													//防守者
	
	public short challengeNumber;												//总共挑战人数
	
	/**
	 * Starts at 0, so the first logic call sends a refresh at once.
	 */
	private long nextSysnTime;
	
	//他人挑战讯息
	public int icon1;
	/**
	 * These fields and icon1 are overwritten on every parse, in the order listed; tier is also
	 * sent with watch requests and compared in doSkyArenaRefresh to decide whether sprites are
	 * redrawn.
	 */
	public int icon2;
	public int icon3;
	public String name;
	public byte job;
	public byte level;
	public short tier;
	public int killNumber;
	public short topType;
	public short topNumber;
	
	/**
	 * Read last from each data message; when true, getBattleWinStr returns the all-cleared text
	 * instead of the next-tier text.
	 */
	public boolean isPass;
	
    /**
     * Set on entry so the next normal refresh forces a sprite update, after which it is cleared.
     */
    public boolean isupdatesprite;
    
    public long getNextSysnTime() {
		return nextSysnTime;
	}

	public void setNextSysnTime(long nextSysnTime) {
		this.nextSysnTime = nextSysnTime;
	}
	
	/**
	 * Static, set only when entering through the player's own request; logic shows the welcome
	 * alert once and resets it.
	 */
	public static boolean isfirst;
	
	/**
	 * @Title: isStatus
	 * @Description: TODO(检查当前状态)
	 * @param   索引
	 * @return  是否当前的状态
	 */
	private boolean isStatus(int index) {
		return Tool.isBit(index, status);
	}

	/**
	 * @Title: setStatus
	 * @Description: TODO(设置状态)
	 * @param   状态（是否设置为真），索引
	 */
	public void setStatus(boolean is, int index) {
		status = Tool.setBit(is, index, status);
	}
	
    /**
    * @Title: createSkyArenaUI
    * @Description: TODO(生成天空竞技主界面并显示)
    * @param    无
    * @return UIHandler    返回类型 
    * */
    public UIHandler createSkyArenaUI() {
    	UIHandler skyarenaUI;
		// On a null layout it returns null without binding anything; otherwise this instance is
		// attached to the UI object before listeners are set and the UI shown, so the UI reads
		// this arena's fields.
		skyarenaUI = UIHandler.createUIFromXML(117);
		if(skyarenaUI == null) {
			return skyarenaUI = null;
		} else {
			UIObject ui = UIObject.getUIObj(skyarenaUI);
			ui.setSkyarena(this);
			skyarenaUI.setDefaultListener();
			skyarenaUI.show();
		}
		
		return skyarenaUI;
    }
    
    /**
     * When null, handleMouse, handleKey and paint do nothing, and a normal refresh tries to create
     * it again.
     */
    public UIHandler skyarenaUI = null;
    
    /**
	 * @Title: doEnterSkyArena
	 * @Description: TODO(进入天空竞技场，请求数据并进入)
	 * @param    讯息，是否主动请求进入
	 * @return void    返回类型 
	 */
    public static void doEnterSkyArena(Message msg, boolean isenter) {
    	Player myPlayer = GameWorld.myPlayer;
    	if(myPlayer != null) {
    		SkyArena sky = new SkyArena(); 
    		if(isenter) {
    			// A failed entry request leaves everything unchanged: no UI, no stage change, and
    			// GameCanvas.skyarena keeps its old value.
    			boolean flag = doSkyArenaEntry(sky);
    			if(!flag)
    				return;
    		} else {
        		if(msg == null)
        			return;
        		sky.doGetSkyArenaDatafrombyte(msg);
    		}
    		sky.skyarenaUI = sky.createSkyArenaUI();
			// Published before updateDataToSkyArenaUI and before any text is built, since the
			// string helpers read GameCanvas.skyarena rather than this.
			GameCanvas.skyarena = sky;
			GameWorld.changeStage(58);
			UIHandler.updateDataToSkyArenaUI(sky.skyarenaUI, true);
			if(isenter)
				isfirst = true;
			
            GameCanvas.skyarena.isupdatesprite = true;
    	}
	}
    
    /**
    * @Title: doSkyArenaEntry
    * @Description: TODO(请求进入场)
    * @param    天空竞技场
    * @return boolean    是否成功
    * */
    public static boolean doSkyArenaEntry(SkyArena temsky) {
    	Message msg = null;
    	SkyArena sky = temsky;
    	if(sky == null)
			return false;
		// The reply starts with a result byte: a negative value is followed by an error string
		// that is shown; otherwise the data block follows. Returns true only when that block was
		// parsed.
		msg = new Message(12511);
		if(MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if(msg == null) {
				return false;
			}
			byte back = msg.getByte();
	    	if(back < 0) {
	    		UIHandler.alertMessage(msg.getString());
	    	} else {
	    		sky.doGetSkyArenaDatafrombyte(msg);
	    		return true;
	    	}
		}
    	return false;
    }
    
    /**
    * @Title: doGetSkyArenaDatafrombyte
    * @Description: TODO(更新天空竞技场讯息)
    * @param    讯息
    * @return void    返回类型 
    * */
    public void doGetSkyArenaDatafrombyte(Message msg) {
    	// With no own player it returns before reading anything, leaving every field at its
    	// previous value.
    	if(msg == null)
			return;
		Player player = GameWorld.myPlayer;
		if(player == null)
    		return;
	    // Read order is the wire layout: count, defender name, three icons, job, level, defender
	    // points, own points, then the challenger block; reordering shifts every later read.
	    challengeNumber = msg.getShort();
	    leadPlayer = new Player();
		String strname = msg.getString();
		int temicon1 = msg.getInt();
		int temicon2 = msg.getInt();
		int temicon3 = msg.getInt();
		byte temjob = msg.getByte();
		byte temlevel = msg.getByte();
		int temskyarenaPoint = msg.getInt();
		int myskyarenaPoint = msg.getInt();
		leadPlayer.setName(strname);
		leadPlayer.setIcon1(temicon1);
		leadPlayer.setIcon2(temicon2);
		leadPlayer.setIcon3(temicon3);
		leadPlayer.setJob(temjob);
		leadPlayer.setLevel(temlevel);
		leadPlayer.skyarenaPoint = temskyarenaPoint;
		
		// The player's own points are stored on GameWorld.myPlayer, not on this object.
		player.skyarenaPoint = myskyarenaPoint;
	    
	    icon1 = msg.getInt();
	    icon2 = msg.getInt();
	    icon3 = msg.getInt();
	    name = msg.getString();
	    job = msg.getByte();
	    level = msg.getByte();
	    tier = msg.getShort();
	    killNumber = msg.getInt();
	    topType = msg.getShort();
	    topNumber = msg.getShort();
	    isPass = msg.getBoolean();
    }
    
    /**
	 * @Title: handleMouse
	 * @Description: TODO(处理鼠标事件)
	 * @return boolean    返回类型 
	 */
    public boolean handleMouse() {
		if (skyarenaUI == null) {
			return false;
		}
		// A value of -1 in either coordinate means there is no released pointer to handle.
		int x = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);// 获取点击位置
		int y = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
		if (x == -1 || y == -1)
			return false;
		GameView.setPointer(x, y, 1);
		GContainer c = skyarenaUI.getFrameContainer();
		if (c != null) {
			// The first widget under the point becomes both action and focus widget, layer action
			// 0 fires, and true tells the caller the touch was consumed.
			GWidget touchGWidget = c.searchPressGWidget(x, y);
			if (touchGWidget != null) {
				skyarenaUI.setActionGWidget(touchGWidget);
				UIHandler.setWindowFocusGWidget(touchGWidget);
				skyarenaUI.notifyLayerAction(0);
				return true;
			}
		}
		return false;
	}
    
    /**
     * Returns true whenever a UI exists, whatever the key code.
     */
    public boolean handleKey(int keyCode) {
		if (skyarenaUI == null) {
			return false;
		}
		skyarenaUI.handleKey(keyCode);
		return true;
	}
    
    /**
     * Counts refresh replies with code 3 and is never reset by normal replies; on the fourth such
     * reply since the last reset (count 4 > 3), it resets to 0 and requests a world data reload.
     */
    int battleStatusCount = 0;
    
    /**
    * @Title: logic
    * @Description: TODO(逻辑)
    * @param    按键
    * @return void    返回类型 
    * */
    public void logic(int keyCode) {
    	Player player = GameWorld.myPlayer;
		// Clearing the bit right after the alert keeps the next frame from showing it again.
		if(isStatus(SKYARENA_STAGE_BATTLE_FAIL)) {
			UIHandler.alertMessage(getBattleFailStr());
			setStatus(false, SKYARENA_STAGE_BATTLE_FAIL);
		}
		if(isfirst) {
			UIHandler.alertMessage(getSkyArenaFirstEnterStr());
			isfirst = false;
		}
		handleMouse();
		handleKey(keyCode);
		// Example: a refresh sent at t=10000 allows the next at 15000; if the connection is busy
		// then, the send waits for the first idle frame after that.
		if ((MsgHandler.httpConn == null || !MsgHandler.httpConn.isBusy())
				&& System.currentTimeMillis() >= nextSysnTime) {
			MsgHandler.sendRequest(MsgHandler.createSkyArenaRefresh());// 刷新天空竞场
			nextSysnTime = System.currentTimeMillis() + SYSN_TIME;
		}
    }

    /**
    * @Title: paint
    * @Description: TODO(显示界面)
    * @param    画笔
    * @return void    返回类型 
    * */
    public void paint(Graphics g) {
    	if(skyarenaUI != null)
			skyarenaUI.draw(g);
    }
    
    /**
	 * @Title: doSkyArenaRefresh
	 * @Description: TODO(刷新天空竞场)
	 * @param msg
	 * @return void    返回类型 
	 */
    public static void doSkyArenaRefresh(Message msg ) {
    	if(msg == null)
			return;
    	SkyArena sky = GameCanvas.skyarena;
		if(sky == null)
			return;
		// Codes 1 and 2 both end the arena and reload the world, 3 is counted, 0 carries data; any
		// other code is ignored.
		byte back = msg.getByte();
		if(back == 1) {//通过了
			doclearSkyArena(false);
		} else if(back == 2) {//超过了
			doclearSkyArena(false);
		} else if(back == 3) {//队列数据没有
			sky.battleStatusCount++;
			if(sky.battleStatusCount > 3) {
				sky.battleStatusCount = 0;
				Message reflashMsg = MsgHandler.createWorldDataReflashMsg();
				MsgHandler.waitForRequest(reflashMsg);
			}
		} else if(back == 0) {//正常
			// Both values are captured before parsing overwrites them, so the old and new tier can
			// be compared.
			boolean temisupdate = sky.isupdatesprite;
			int temtier = sky.tier;
			sky.doGetSkyArenaDatafrombyte(msg);
			// The win alert is built after parsing, so it uses the new tier, challenger name and
			// isPass.
			if(sky.isStatus(SKYARENA_STAGE_BATTLE_WIN)) {
				UIHandler.alertMessage(sky.getBattleWinStr());
				sky.setStatus(false, SKYARENA_STAGE_BATTLE_WIN);
			}
			boolean issprite = true;
			// Sprites are skipped only when the tier is unchanged and no forced update is pending:
			// tier 5 before and after gives false; 5 to 6 gives true.
			if(temtier == GameCanvas.skyarena.tier && !temisupdate)
				issprite = false;
			if(temisupdate)
				sky.isupdatesprite = false;
			if(sky.skyarenaUI == null) {
				sky.skyarenaUI = sky.createSkyArenaUI();
				UIHandler.updateDataToSkyArenaUI(sky.skyarenaUI, true);
			} else {
				UIObject ui = sky.skyarenaUI.getUIObject();
				if(ui != null) {
					ui.setSkyarena(sky);
					UIHandler.updateDataToSkyArenaUI(sky.skyarenaUI, issprite);
				}
			}
		}
    }
    
    
    /**
	 * @Title: doSkyArenaExit
	 * @Description: TODO(请求离开天空竞技场)
	 * @param    无
	 * @return void    返回类型 
	 */
    public static void doSkyArenaExit() {
    	// Only a dialog result of 10 sends exit request 12514; any other result leaves the arena
    	// open.
    	int temstage = UIHandler.waitForTwiceSureUI("离开天空竞技场", "你确定要离开天空竞技场吗？", 3);
		if (temstage == 10) {
			Message msg = new Message(12514);
			if(MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if(msg == null)
					return;
				byte back = msg.getByte();
		    	if(back < 0) {
		    		UIHandler.alertMessage(msg.getString());
		    	} else {
		    		// The arena is cleared only on a non-negative reply; an error leaves it
		    		// active.
		    		doclearSkyArena(false);
		    	}
			}
		}
    }

    /**
    * @Title: doSkyArenaPK
    * @Description: TODO(挑战守护者)
    * @param    无
    * @return void    返回类型 
    * */
    public static void doSkyArenaPK() {
    	Message msg = new Message(12510);
    	if(MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
			if(msg == null)
				return;
			// Only a negative result is acted on, by showing its message; the rest of a
			// non-negative reply is not read here.
			byte back = msg.getByte();
	    	if(back < 0) {
	    		UIHandler.alertMessage(msg.getString());
	    	}
    	}
    }
    
    /**
	 * @Title: doSkyArenaWatchInfo
	 * @Description: TODO(查询讯息)
	 * @param 查询讯息类型计划或防守者
	 * @return void    返回类型 
	 */
    public static void doSkyArenaWatchInfo(byte watchtype) {
    	if(GameCanvas.skyarena == null)
			return;
    	// Sends the watch type and then the current tier. A successful reply holds a text, shown
    	// as an alert, and an int that replaces killNumber before the UI is redrawn with sprites.
    	Message msg = new Message(12513);
    	msg.putByte(watchtype);
    	msg.putShort(GameCanvas.skyarena.tier);
    	if(MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
			if(msg == null)
				return;
			byte back = msg.getByte();
	    	if(back < 0) {
	    		UIHandler.alertMessage(msg.getString());
	    	} else {
	    		String strinfo = msg.getString();
	    		int temnum = msg.getInt();
	    		UIHandler.alertMessage(strinfo);
	    		GameCanvas.skyarena.killNumber = temnum;
	    		if(GameCanvas.skyarena.skyarenaUI != null) {
					UIObject ui = GameCanvas.skyarena.skyarenaUI.getUIObject();
					if(ui != null) {
						ui.setSkyarena(GameCanvas.skyarena);
						UIHandler.updateDataToSkyArenaUI(GameCanvas.skyarena.skyarenaUI, true);
					}
	    		}
	    	}
    	}
    }
    
    /**
    * @Title: doclearSkyArena
    * @Description: TODO(清除天空竞场数据)
    * @param    是否检查战斗中
    * @return void    返回类型 
    * */
    public static void doclearSkyArena(boolean ischeckBattle) {
    	// The shared instance is cleared first so later frames stop using it; with ischeckBattle
    	// set during a battle, only a prompt is queued and the stage stays, otherwise the world
    	// reloads.
    	GameCanvas.skyarena = null;
    	if(ischeckBattle && GameCanvas.gStage == GameCanvas.STAGE_BATTLE )
    		WorldMessage.addPromptMsg("天空竞技场已经结束！");
    	else
    		GameWorld.changeStage(GameCanvas.STAGE_RELOAD_WORLD);
    }
    
    /**
	 * @Title: getSkyArenaFirstEnterStr
	 * @Description: TODO(获得天空竞技场初始化文字)
	 * @return String    返回
	 */
    public String getSkyArenaFirstEnterStr() {
    	String str = "";
    	if(GameCanvas.skyarena != null) {
    		// The tier is turned into text to fill the %U placeholder.
    		String param = new StringBuilder().append(GameCanvas.skyarena.tier).toString();
    		str = Utilities.manageString("欢迎你来到天空竞技场，你正在竞技场中的/cFFFF00第 %U 层/p，只有打败本层的守护者，你才能获得挑战下一层的资格继续前进。\n\n天空竞技场中每获得每一场胜利可获得/cFFFF001点挑战积分/p，使用挑战积分可换取丰富奖励。", param);
    	}
    	return str;
    }
    
    /**
	 * @Title: getBattleFailStr
	 * @Description: TODO(获得战斗失败文字)
	 * @return String    返回
	 */
    public String getBattleFailStr() {
    	return "挑战失败。挑战守护者失败不会有任何损失，你可以选择继续挑战。";
    }
    
    /**
	 * @Title: getBattleWinStr
	 * @Description: TODO(获得战斗胜利文字)
	 * @return String    返回
	 */
    public String getBattleWinStr() {
    	String str = "";
    	if(GameCanvas.skyarena != null) {
    		if(GameCanvas.skyarena.isPass) {
    			str = "恭喜你成功打败了天空竞技场的所有挑战者！今天的天空竞技场已经结束请明天再来。";
    		} else {
    			// The two values fill the two %U placeholders in order, tier first, then name; for
    			// example, tier 7 yields "第7层".
    			String param[] = {new StringBuilder().append(GameCanvas.skyarena.tier).toString(), GameCanvas.skyarena.name};
    			str = Utilities.manageString("恭喜你成功打败了守护者，现在你进入了天空竞技场的/cFFFF00第%U层/p，/cFFFF00%U/p挡在了你的面前，只有击倒他才能够继续前进！", param);
    		}
    	}
    	return str;
    }

}
