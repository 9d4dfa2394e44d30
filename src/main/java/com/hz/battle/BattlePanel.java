/*
 * Runs the player's side of a battle turn. It shows the order panel, or a popup menu when the
 * panel frame asks for one, and takes an attack, skill, item, escape or info order. A
 * TargetSelectPanel picks the target, and the choice is encoded as a byte plan for Battle. Player
 * and pet take turns through the engine's TAG_PET_ORDER tag. Per-order state is kept twice, and
 * each getter or setter picks its copy by that tag. logic() runs every frame; doPlanData submits
 * once isReady holds, and getSequenceList groups the round's results and resets the panel.
 */
package com.hz.battle;

import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Skill;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.Control;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.WorldMessage;
import com.hz.main.WorldPanel;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** 战斗指令面板 */
public class BattlePanel implements UIListener {
	
	/** 光标Y偏移 */
	public static final int CURSOR_OFFSET_Y = 50;
	
	/** 指令编号 */
	public static final byte ORDER_NONE 		= -1;
	/**
	 * The order values are also the first byte that getBattlePlanData writes into a plan.
	 */
	public static final byte ORDER_ATTACK 		= 1;
	public static final byte ORDER_SKILL 		= 2;
	public static final byte ORDER_ITEM 		= 3;
	public static final byte ORDER_INFO 		= 5;
	public static final byte ORDER_AUTO 		= 4;
	public static final byte ORDER_ESCAPE 		= 6;
	
	/** 图标编号 */
	public static final byte ICON_ATTACK 		= 0;
	public static final byte ICON_SKILL			= 1;
	public static final byte ICON_ITEM 			= 2;
	public static final byte ICON_STATUS 		= 4;
	public static final byte ICON_AUTO 			= 3;
	public static final byte ICON_SAY	 		= 6;
	public static final byte ICON_ESCAPE 		= 5;
	
	/** 光标Sprite */
	GameSprite cursorSprite;
	/**
	 * drawHLights draws this at every target position of the current TargetSelectPanel, 3 pixels
	 * above the position point.
	 */
	GameSprite hlightSprite;
	
	Battle battle;
	BattleAniEngine battleAni;
	/**
	 * Non-null only while a target pick is in progress. drawCursor, handleKey, logicTargetSelect
	 * and doMenuAction all branch on it, and cleanTargetSelect drops it.
	 */
	TargetSelectPanel targetSelectPanel;
	
	/** 当前选择指令 */
	byte orderIndex = ORDER_NONE;
	/**
	 * The pet's copy of the order index. setOrderIndex and getOrderIndex choose between the two
	 * copies by isPetRound.
	 */
	byte petOrderIndex = ORDER_NONE;
	
	/** 当前动作是否初始化 */
	boolean isOrderInit = false;

	
	/**
	 * The cursor sprite has to exist before setCursorEnable, and orderPanelUI before
	 * initOrderPopUI, which reads its frame container. orderPet is not set here; it comes from
	 * setOrderPet.
	 */
	public BattlePanel(BattleAniEngine battleAni) { 
		this.battleAni = battleAni;
		
		this.battle 		= battleAni.getBattle();
		this.cursorSprite 	= GameSprite.createBattleEffSprite(GameSprite.SPRITE_CURSOR);
		
		// setCursorEnable only sets the sprite's animation when cursorSprite is non-null, so this
		// call must follow the sprite's creation.
		setCursorEnable(true);
		
		this.hlightSprite 	= GameSprite.createBattleEffSprite(GameSprite.SPRITE_HLIGHT);
		
		orderPanelUI = UIHandler.createUIFromXML(100);
		if ( orderPanelUI!=null ) {
			orderPanelUI.setListener(this);
			orderPanelUI.show();
		}
		
		WorldMessage.initWorldShowLocation(orderPanelUI,false);
		
		// May set TAG_IS_ORDER_POP and create orderPopUI, which later steers initRoundStartOrder
		// towards gotoBattleMenu.
		initOrderPopUI();
		
		// A global auto-fight flag carries auto fight into this battle, so initRoundStartOrder
		// goes straight to doAutoFight.
		if ( GameWorld.TAG_IS_AUTO_FIGHT_FLAG ) {
			battleAni.setTag(BattleAniEngine.TAG_IS_AUTO_FIGHT, true);
			updateAutoFightText(true);
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
		}
		
		// Until this assignment, isPetAuto returns false because it reads the player's settings.
		orderPlayer = GameWorld.myPlayer; 
	}
	
	/**
	 * Null plans are ignored. Each accepted plan goes both to the battle and to planVector, whose
	 * size is what isRemoteReady counts.
	 */
	private void addPlan(byte targetPos, byte[] planData) {
		if (planData!=null) {
			battle.setPlan(targetPos, planData);
			planVector.addElement(planData);
		}
	}
	
	/**
	 * Counts plans rather than checking positions: one plan is enough without a pet (TAG_HAVE_MY_PET), two
	 * with one. Two plans for the same position would also count as two.
	 */
	public boolean isRemoteReady() {
		if (planVector==null) {
			return false;
		} else {
			if (battleAni==null || battle==null) {
				return false;
			}
			if (orderPlayer==null) {
				return false;
			}
			boolean isHavePet= battleAni.isTag(BattleAniEngine.TAG_HAVE_MY_PET);
			int playerNum;
			if (isHavePet) {
				playerNum	= 2;
			} else {
				playerNum	= 1;
			}
			return planVector.size()>=playerNum;
		}
	}
	
	
	/**
	 * Clones the template container for each entry. The clone's children with events 22, 23 and 24
	 * receive the key number, the icon index and the text, each only if present. The frame's event
	 * type becomes the action that processOrderPopPanel later passes to doMenuAction.
	 */
	private final void addBattleMenu(Vector hotKeyVector,GWindow orderList, GContainer orderIUI, int key, byte iconIndex, int textIndex, int actionType) {
		if (hotKeyVector!=null) {
			// Each call adds its key, including -1 for the entries without one, so the hot key
			// table stays aligned one-to-one with the list entries.
			hotKeyVector.addElement(new Integer(key));
		}
		GContainer frame = (GContainer) orderIUI.getClone();
		GIcon keyWidget = (GIcon) frame.getJavaChildByEvent(22);
		if ( keyWidget!=null ) {
			keyWidget.setIconIndex(key);
		}
		GIcon iconWidget = (GIcon) frame.getJavaChildByEvent(23);
		if ( iconWidget!=null ) {
			iconWidget.setIconIndex(iconIndex);
		}
		GLabel textWidget = (GLabel) frame.getJavaChildByEvent(24);
		if ( textWidget!=null ) {
			// These three text ids are passed with key and icon -1, so their label spans the whole
			// frame and is centred.
			if (textIndex==148 || textIndex==149|| textIndex==158) {
				// 动态菜单
				textWidget.setW(frame.getMinW());
				textWidget.setPos(0, textWidget.getY());
				textWidget.anchor = Graphics.HCENTER | Graphics.VCENTER;
			}
			textWidget.setText(GameText.getText(textIndex));
		}
		frame.setEventType(actionType);
		orderList.add(frame);
	}
	
	/**
	 * Has an empty body; logicBattleSee calls it for key 53.
	 */
	protected void gotoPopMenu() {
	}
	
	/** 指令面板及弹出菜单 */
	UIHandler orderPanelUI; 
	/**
	 * Non-null only when initOrderPopUI found a frame with event type 13.
	 */
	UIHandler orderPopUI; 
	
	/**
	 * Rebuilds the popup list from scratch on each call. Item, escape and the action 6 entry are
	 * left out during the pet round. The pet toggle entry appears only when TAG_HAVE_MY_PET is
	 * set.
	 */
	public void gotoBattleMenu() {
		if ( orderPopUI==null ) {
			return;
		}
		// Drops any target pick in progress, so the cursor is not drawn under the menu.
		cleanTargetSelect();
		GWindow orderList = (GWindow) orderPopUI.getGWidgetByEventType(20);
		if ( orderList==null ) {
			return;
		}
		
		GContainer orderIUI = (GContainer) orderPopUI.getGWidgetByEventType(21);
		if ( orderIUI==null ) {
			return;
		}
		
		orderList.clear();
		orderList.setMinHeight(0);
		Vector hotKeyVector = new Vector();
		addBattleMenu(hotKeyVector,orderList, orderIUI, 0, ICON_ATTACK, 89, 2);
		addBattleMenu(hotKeyVector,orderList, orderIUI, 1, ICON_SKILL, 90, 3);
		
		if ( !isPetRound() ) {
			addBattleMenu(hotKeyVector,orderList, orderIUI, 2, ICON_ITEM, 91, 4);
		}
		addBattleMenu(hotKeyVector,orderList, orderIUI, 3, ICON_STATUS, 93, 10);
		
		if ( !isPetRound() ) {
			addBattleMenu(hotKeyVector,orderList, orderIUI, 5, ICON_ESCAPE, 94, 7);
		}
		// The entry with key 4 has no icon and fires action 8, which doMenuAction routes to
		// doBattleChatRoom. The entry with key 6 fires 9, which goes to doBattleChat.
		addBattleMenu(hotKeyVector,orderList, orderIUI, 4, (byte)-1, 34, 8);
		addBattleMenu(hotKeyVector,orderList, orderIUI, 6, ICON_SAY, 151, 9);
		
		if ( battleAni.isTag(BattleAniEngine.TAG_HAVE_MY_PET) ) {
			if ( isPetAuto() ) {
				// Actions 940 and 934 both reach doChangePetAutoHand. processOrderPopPanel
				// rewrites this label after the toggle, using the same 148/149 rule.
				addBattleMenu(hotKeyVector,orderList, orderIUI, -1, (byte)-1, 148, 940);
			} else {
				addBattleMenu(hotKeyVector,orderList, orderIUI, -1, (byte)-1, 149, 934);
			}
		}
		
		if ( !isPetRound() ) {
			// Action 6 turns on auto fight in doMenuAction.
			addBattleMenu(hotKeyVector,orderList, orderIUI, -1, (byte)-1, 158, 6);
		}
		
		// 设置快捷键,可以直接选择对应的菜单
		int[] hotKeyTable = new int[hotKeyVector.size()];
		for ( int i=0;i<hotKeyVector.size();i++ ) {
			hotKeyTable[i] = ((Integer)hotKeyVector.elementAt(i)).intValue();
		}
		orderList.setHotKeyTable(hotKeyTable);
		orderList.setCatchHotKey(true);
		orderList.setFirstFocus();
		orderPopUI.show();
		// Closing everything first leaves the popup as the only open UI.
		UIHandler.closeAllUI();
		UIHandler.addUI(orderPopUI);
		
		// Acts only while TAG_IS_GUIDE_ATTACK_MENU is set. It points at the list child with event
		// 2, the attack entry.
		setAttackMenuGuide2();
	}
	
	/**
	 * Writes the copy for whichever side's turn it is. A call made before setPetRound(true)
	 * therefore lands in the player's copy.
	 */
	void setOrderIndex(byte orderIndex) {
		if ( isPetRound() ) {
			this.petOrderIndex = orderIndex;
		} else {
			this.orderIndex = orderIndex;
		}
	}
	
	protected byte getOrderIndex() {
		return isPetRound()?petOrderIndex:orderIndex;
	}

	/**
	 * Passing false makes the next initRoundStartOrder run again; doPlanData and getSequenceList
	 * do this.
	 */
	void setOrderInit(boolean isReady) {
		this.isOrderInit = isReady;
	}
	
	boolean isOrderInit() {
		return isOrderInit;
	}
	
	/**
	 * Every pet/player getter and setter reads this tag. During the pet round the panel hides
	 * widgets 4, 6 and 7, which doMenuAction maps to item, auto fight and escape.
	 */
	void setPetRound(boolean isPetRound) {
		battleAni.setTag(BattleAniEngine.TAG_PET_ORDER, isPetRound);
		if ( orderPanelUI!=null ) {
			boolean isVisible = !isPetRound;
			GWidget w = orderPanelUI.getGWidgetByEventType(4);
			if ( w!=null ) {
				w.setShow(isVisible);
			}
			w = orderPanelUI.getGWidgetByEventType(6);
			if ( w!=null ) {
				w.setShow(isVisible);
			}
			w = orderPanelUI.getGWidgetByEventType(7);
			if ( w!=null ) {
				w.setShow(isVisible);
			}
		}
	}
	
	boolean isPetRound() {
		return battleAni.isTag(BattleAniEngine.TAG_PET_ORDER);
	}

	/** 当前所选技能 */
	Skill selectSkill;
	/** 当前所选物品 */
	Item selectItem;
	
	/** 当前出手玩家 */
	Player orderPlayer;
	
	/** 宠物当前所选技能 */
	Skill petSelectSkill;
	/** 宠物当前所选物品 */
	Item petSelectItem;
	
	/** 当前出手宠物 */
	Player orderPet;
	
	
	/**
	 * In a local battle the player needs a plan at its position. With TAG_HAVE_MY_PET the pet must
	 * also be non-null and have a plan. If orderPlayer is null these checks are skipped and the
	 * result stays true. Other battle types count plans through isRemoteReady.
	 */
	boolean isReady() {
		boolean isReady = true;

		if ( battle.getType()==Battle.LOCAL ) {
			if ( battleAni!=null && battle!=null && orderPlayer!=null ) {
				boolean isHavePet	= (battleAni.isTag(BattleAniEngine.TAG_HAVE_MY_PET));
				if ( battle.getPlanData(orderPlayer.position)==null ) {
					isReady = false;
				} else if ( isHavePet ) {
					if ( orderPet==null ) {
						isReady = false;
					} else if ( battle.getPlanData(orderPet.position)==null ) {
						isReady = false;
					}
				}
			}
		} else {
			isReady = isRemoteReady();
		}

		return isReady;
	}
	
	/** 宠物是否自动 */
	boolean isPetAuto() {
		if ( orderPlayer==null ) {
			return false;
		}
		
		// The pet's auto mode is stored as bit 1024 of the owning player's settings, not the
		// pet's; doChangePetAutoHand toggles it.
		return orderPlayer.isSettingBit(1024);
	}
	
	
	/**
	 * 设置默认焦点
	 * @param _orderIndex
	 */
	private void setFocusGWidgetToOrder(int _orderIndex) {
		if( orderPanelUI==null ) {
			return;
		}
		int focusEventType = -1;
		switch(_orderIndex) {
		case ORDER_ATTACK:
			focusEventType = 2;
		break;
		case ORDER_SKILL:
			focusEventType = 3;
		break;
		case ORDER_ITEM:
			focusEventType = 4;
		break;
		default:
			setOrderIndex(ORDER_ATTACK);
			focusEventType = 2;
		}
		
		if( focusEventType>=0 ) {
			GWidget gwidget = orderPanelUI.getGWidgetByEventType(focusEventType);
			if( gwidget!=null ) {
				GWindow window = gwidget.getParentWindow();
				if( window!=null ) {
					window.setFocus(gwidget);
				}
			}
		}
	}
	
	/** 初始化到攻击 */
	private void initAttackOrder() {
		final int DEFAULT_CUR_POS = 20;
		setFocusGWidgetToOrder(ORDER_ATTACK);
		Player invokePlayer = getOrderPlayer();
		if( invokePlayer!=null ) {
			setCursor((byte)(invokePlayer.position>=Battle.LEFT_MAX_POS?0:DEFAULT_CUR_POS));
			changeOrder(ORDER_ATTACK);
		}
	}
	
	/**
	 * Snaps the displayed HP and MP of the player and pet to their real values before a plan is
	 * submitted, then asks the engine to refresh its info with argument 1.
	 */
	private final void updatePlayerHpMpInfo() {
		if ( orderPlayer==null ) {
			return;
		}
		orderPlayer.hpDisplay	= orderPlayer.hp;
		orderPlayer.mpDisplay	= orderPlayer.mp;
		if ( orderPet!=null ) {
			orderPet.hpDisplay	= orderPet.hp;
			orderPet.mpDisplay	= orderPet.mp;
		}
		battleAni.updateBattlePlayerInfo((byte)1);
	}
	
	/**
	 * Shows the tap-to-attack hint on the first position holding a type 2 player with a sprite.
	 * Clearing TAG_IS_GUIDE_ATTACK_TARGET makes it appear only once. The box is the position's width data plus 30,
	 * centred on x and extending h upward from y.
	 */
	private final void setAttackTargetGuide() {
		if (targetSelectPanel!=null && battleAni!=null && battleAni.isTag(BattleAniEngine.TAG_IS_GUIDE_ATTACK_TARGET)  ) {
			battleAni.setTag(BattleAniEngine.TAG_IS_GUIDE_ATTACK_TARGET, false);
			final String strMessage = "点击这里攻击目标";
			// The break after the first match means only one guide is shown, even if several
			// positions qualify.
			for ( int i=0;i<Battle.MAX_POS;i++ ) {
				Player player = battle.getPlayerByPos(i);
				if ( player==null ) {
					continue;
				}
				GameSprite sprite = player.battleSprite;
				if ( sprite==null ) {
					continue;
				}
				if ( player.getType()!=2 ) {
					// 只是玩家才需要新手指导
					continue;
				}
				int xx = battleAni.getPosition(i, BattleAniEngine.COORD_X);
				int yy = battleAni.getPosition(i, BattleAniEngine.COORD_Y);
				
				int w;
				int h;
				if ( Battle.isLeftSide(i) ) {
					w = battleAni.getPosData(BattleAniEngine.POS_LEFT_SPACE) + 30;
					h = battleAni.getPosData(BattleAniEngine.POS_LEFT_HEIGHT);
				} else {
					w = battleAni.getPosData(BattleAniEngine.POS_RIGHT_SPACE) + 30;
					h = battleAni.getPosData(BattleAniEngine.POS_RIGHT_HEIGHT);
				}
				// With a position at x 100 and a side spacing of 40, w is 70 and xx becomes 65.
				// The message goes to 65+35, back at 100. With y 200 and height 60, the rectangle
				// spans 140 to 200.
				xx = xx- w/2;
				yy = yy- h;
				GameWorld.guideFrame = new MessageFrame(1);
				GameWorld.guideFrame.doUpdateGuide(strMessage, xx+w/2 , yy, 4);
				GameWorld.setGuideRect(xx,yy,w,h);
				GameWorld.setGuide(6);
				break;
			}
			
		}
	}
	
	/**
	 * Points the attack hint at panel widget 2: centred horizontally, 5 pixels below its top. It
	 * leaves the tag set; doMenuAction case 2 clears it.
	 */
	private final void setAttackMenuGuide1() {
		if ( battleAni!=null && orderPanelUI!=null ) {
			if( battleAni.isTag(BattleAniEngine.TAG_IS_GUIDE_ATTACK_MENU) ) {
				GWidget guideGwidget = orderPanelUI.getGWidgetByEventType(2);
				if ( guideGwidget!=null ) {
					final String strMessage = "点击这里选择攻击";
					GameWorld.guideFrame = new MessageFrame(1);
					GameWorld.guideFrame.doUpdateGuide(strMessage, guideGwidget.getXX()+guideGwidget.getW()/2,guideGwidget.getYY()+5, 4);
					GameWorld.setGuideRect(guideGwidget.getXX(),guideGwidget.getYY(),guideGwidget.getW(),guideGwidget.getH());
					GameWorld.setGuide(5);
				}
			}
		}
	}
	
	/**
	 * Same hint as setAttackMenuGuide1, but aimed at the attack entry inside the popup list
	 * (window 20).
	 */
	private final void setAttackMenuGuide2() {
		if ( battleAni!=null && orderPopUI!=null ) {
			if( battleAni.isTag(BattleAniEngine.TAG_IS_GUIDE_ATTACK_MENU) ) {
				GWindow orderPopUIRoot = (GWindow) orderPopUI.getGWidgetByEventType(20);
				if( orderPopUIRoot!=null ) {
					GWidget guideGwidget = orderPopUIRoot.getJavaChildByEvent(2);
					if ( guideGwidget!=null ) {
						final String strMessage = "点击这里选择攻击";
						GameWorld.guideFrame = new MessageFrame(1);
						GameWorld.guideFrame.doUpdateGuide(strMessage, guideGwidget.getXX()+guideGwidget.getW()/2,guideGwidget.getYY()+5, 4);
						GameWorld.setGuideRect(guideGwidget.getXX(),guideGwidget.getYY(),guideGwidget.getW(),guideGwidget.getH());
						GameWorld.setGuide(5);
					}
				}
			}
		}
	}
	
	/** 根据当前的回合数，做相应的初始化工作 */
	public void initRoundStartOrder() {
		// logic calls this every frame, so the isOrderInit flag makes it run once per round.
		if (isOrderInit()) {
			return;
		}

		// Set before any branch, so later calls this round return at once until doPlanData or
		// getSequenceList clears it.
		setOrderInit(true);
		// Hides skip-animation widget 932 while orders are taken. Widget 11319 follows the global
		// auto flag, or stays hidden when watching.
		checkSkipAnimeGWidgetShow(false);
		// a watcher (TAG_IS_BATTLE_SEE) gives no orders, auto fight or not
		if ( battleAni.isTag(BattleAniEngine.TAG_IS_AUTO_FIGHT) && !battleAni.isTag(BattleAniEngine.TAG_IS_BATTLE_SEE) ) {
			doAutoFight();
			return;
		}
		
		setAttackMenuGuide1();
		updatePlayerHpMpInfo();
		if (battleAni!=null && battleAni.isTag(BattleAniEngine.TAG_IS_BATTLE_SEE)) {
			checkBackGWidgetShow(false);
			// 正在播放动画
		}
		else 
		{
			// If the player cannot act but the pet can, the player gets a one-byte plan of 0 and
			// the pet's turn starts directly.
			if ( !battle.isValidBattlePlayer(orderPlayer) ) {
				if ( battle.isValidBattlePlayer(orderPet) ) {
					if ( orderPlayer!=null ) {
						if ( battle.getPlanData(orderPlayer.position)==null ) {
							addPlan(orderPlayer.position,getBattlePlanData((byte)0));
						}
					}
					setPetRound(true);
				}
			}
			
			// In popup layout the menu is shown. In the first round (ORDER_NONE) and for a
			// previous item order, it falls back to attack. Otherwise the previous order's widget
			// is refocused and its target panel rebuilt, using the skill kept from earlier.
			if ( orderPopUI!=null ) {
				gotoBattleMenu();
			} else if ( getOrderIndex()==ORDER_NONE ) {
				initAttackOrder();
			} else {
				final int invokeOrderIndex = getOrderIndex();
				if( invokeOrderIndex == ORDER_ITEM ) {
					// 如果是物品设置到攻击
					initAttackOrder();
				} else {
					setFocusGWidgetToOrder(invokeOrderIndex);
					targetSelectPanel = getTargetSelectPanel();
					if( !isCursorEnable() ) {
						// 是否找不到角色
						initAttackOrder();
					}
				}
			}
		}
	}
	
	protected void setOrderPet(Player player) {
		this.orderPet = player;
	}
	
	/**
	 * The unit whose order is being taken: the pet during the pet round, otherwise the player.
	 */
	protected Player getOrderPlayer() {
		return isPetRound()?orderPet:orderPlayer;
	}
	
	/**
	 * Always the player, whatever the round; item lists and chat use it.
	 */
	protected Player getMyPlayer() {
		return orderPlayer;
	}
	
	/**
	 * As with the order index, the skill and item selections are kept per side and chosen by
	 * isPetRound.
	 */
	protected void setSelectSkill(Skill skill) {
		if ( isPetRound() ) {
			this.petSelectSkill = skill;
		} else {
			this.selectSkill = skill;
		}
	}
	
	protected Skill getSelectSkill() {
		return isPetRound()?petSelectSkill:selectSkill;
	}
	
	protected void setSelectItem(Item item) {
		if ( isPetRound() ) {
			this.petSelectItem = item;
		} else {
			this.selectItem = item;
		}
	}
	
	protected Item getSelectItem() {
		return isPetRound()?petSelectItem:selectItem;
	}
	
	/** 光标位置（是指当前选择的玩家或怪物的位置） */
	byte cursor;
	
	/** 光标是否需要显示 */
	boolean isEnable = true;
	
	/**
	 * getBattlePlanData writes this value as the target byte, so it must be set before a plan is
	 * encoded.
	 */
	public void setCursor(byte cursor) {
		this.cursor = cursor;
	}
	
	public byte getCursor() {
		return cursor;
	}
	
	public boolean isCursorEnable() {
		return isEnable;
	}

	/**
	 * Also switches the cursor sprite between its normal and cannot animations.
	 * initRoundStartOrder and doMenuAction case 2 read the flag.
	 */
	public void setCursorEnable(boolean isEnable) {
		this.isEnable = isEnable;
		if (cursorSprite!=null) {
			if (isEnable) {
				cursorSprite.setCurAnimation(GameSprite.ANIMATION_BATTLE_CURSOR,-1);
			} else {
				cursorSprite.setCurAnimation(GameSprite.ANIMATION_BATTLE_CURSOR_CANNOT,-1);
			}
		}
	}
	
	/**
	 * Widget 12 fires gotoBattleMenu in doMenuAction. It is shown while a list or target pick is
	 * open, and hidden again by cleanTargetSelect.
	 */
	private final void checkBackGWidgetShow( boolean isVisible ) {
		if( orderPanelUI!=null ) {
			GWidget gwidget = orderPanelUI.getGWidgetByEventType(12);
			if( gwidget!=null ) {
				gwidget.setShow(isVisible);
			}
		}
	}
	
	/**
	 * Widget 932 fires battleAni.closePlayerAnimation in doMenuAction. Widget 11319 turns auto
	 * fight off.
	 */
	private final void checkSkipAnimeGWidgetShow( boolean isVisible ) {
		if( orderPanelUI!=null ) {
			GWidget gwidget = orderPanelUI.getGWidgetByEventType(932);
			if( gwidget!=null ) {
				gwidget.setShow(isVisible);
			}
			gwidget = orderPanelUI.getGWidgetByEventType(11319);
			if( gwidget!=null ) {
				if ( battleAni.isTag(BattleAniEngine.TAG_IS_BATTLE_SEE) ) {
					gwidget.setShow(false);
				} else {
					gwidget.setShow(GameWorld.TAG_IS_AUTO_FIGHT_FLAG);
				}
			}
		}
	}
	
	/**
	 * Requires widget 932 to be a GLabel; otherwise neither widget is touched.
	 */
	private final void updateAutoFightText( boolean isAutoFight ) {
		if( orderPanelUI!=null) {
			GWidget gwidget = orderPanelUI.getGWidgetByEventType(932);
			if( gwidget!=null && gwidget instanceof GLabel ) {
				GLabel gLabel = (GLabel)gwidget;
				final String SKIP_ANIM_AUTO_FIGHT = "跳过动画";
				gLabel.setText(SKIP_ANIM_AUTO_FIGHT);
				gwidget = orderPanelUI.getGWidgetByEventType(11319);
				if( gwidget!=null ) {
					if ( battleAni.isTag(BattleAniEngine.TAG_IS_BATTLE_SEE) ) {
						gwidget.setShow(false);
					} else {
						gwidget.setShow(GameWorld.TAG_IS_AUTO_FIGHT_FLAG);
					}
				}
			}
		}
	}

	/**
	 * Widget 959 leaves watching through doBattleSeeExit. Widget 10, the info order, is toggled
	 * only in popup layout.
	 */
	protected void setSeeBattleGwidgetShow(boolean isSeeBattle) {
		if( orderPanelUI!=null) {
			GWidget gwidget = orderPanelUI.getGWidgetByEventType(959);
			if( gwidget!=null ) {
				gwidget.setShow(isSeeBattle);
			}
			if ( battleAni.isTag(BattleAniEngine.TAG_IS_ORDER_POP) ) {
				gwidget = orderPanelUI.getGWidgetByEventType(10);
				if( gwidget!=null ) {
					gwidget.setShow(isSeeBattle);
				}
			}
		}
	}
	
	/**
	 * Widget 934 shows while the pet is manual and 940 while it is auto. Both are hidden when
	 * there is no pet.
	 */
	protected void checkPetGWidgetShow() {
		if ( battleAni==null || orderPlayer==null || orderPanelUI==null ) {
			return;
		}
		boolean isHavePet = battleAni.isTag(BattleAniEngine.TAG_HAVE_MY_PET);
		boolean isPetAuto = isPetAuto();
		GWidget autoGWidget = orderPanelUI.getGWidgetByEventType(934);
		if ( autoGWidget!=null ) {
			if ( isHavePet ) {
				autoGWidget.setShow(!isPetAuto);
			} else {
				autoGWidget.setShow(false);
			}
		}
		GWidget handGWidget = orderPanelUI.getGWidgetByEventType(940);
		if ( handGWidget!=null ) {
			if ( isHavePet ) {
				handGWidget.setShow(isPetAuto);
			} else {
				handGWidget.setShow(false);
			}
		}
		
	}
	
	private final void initOrderPopUI() {
		if ( orderPanelUI==null ) {
			return;
		}
		GContainer frameContainer = orderPanelUI.getFrameContainer();
		if ( frameContainer==null ) {
			return;
		}
		// A frame with event type 13 selects the popup menu layout, and TAG_IS_ORDER_POP marks it for the
		// rest of the battle.
		if ( frameContainer.getEventType()==13 ) {
			battleAni.setTag(BattleAniEngine.TAG_IS_ORDER_POP, true);
			orderPopUI = UIHandler.createUIFromXML(101);
			if ( orderPopUI!=null ) {
				orderPopUI.setListener(this);
				orderPopUI.setInnerUIHandler(orderPanelUI);
			}
		}
	}
	
	/**
	 * The panel is drawn first, so the cursor and its labels sit on top of it.
	 */
	public void paint(Graphics g) {
		if ( orderPanelUI!=null ) {
			orderPanelUI.draw(g);
		}
		drawCursor(g);
	}
	
	public void drawHLights(Graphics g) {
		if ( targetSelectPanel!=null ) {
			byte targetPos[] = targetSelectPanel.getTargetPos();
			if ( targetPos==null ) {
				return;
			}
			
			if ( hlightSprite==null ) {
				return;
			}
			
			for ( int i=0;i<targetPos.length;i++ ) {
				final byte pos = targetPos[i];
				int xx = battleAni.getPosition(pos, BattleAniEngine.COORD_X);
				int yy = battleAni.getPosition(pos, BattleAniEngine.COORD_Y);
				hlightSprite.draw(g, xx, yy-3);
			}
		}
	}
	
	/** 
	 * 绘制光标
	 */
	public void drawCursor(Graphics g) {
		if ( targetSelectPanel!=null ) {
			final byte curPos	= getCursor();
			int xx = battleAni.getPosition(curPos, BattleAniEngine.COORD_X);
			int yy = battleAni.getPosition(curPos, BattleAniEngine.COORD_Y);
			cursorSprite.draw(g, xx, yy - CURSOR_OFFSET_Y);
			if ( getOrderIndex()==ORDER_INFO ) {
				drawInfoMsg(g,curPos);
			} else {
				drawCurMsg(g,curPos,xx,yy,true,false);
				
				int color		= 0x2b1906;
				int nameColor	= 0xfca103;
				int anchor = Graphics.BOTTOM|Graphics.HCENTER;
				// In the popup layout (TAG_IS_ORDER_POP) the label sits bottom-centre. Otherwise it sits
				// bottom-right above widget 1, with a default height of 60.
				if (battleAni.isTag(BattleAniEngine.TAG_IS_ORDER_POP)) {
					xx = GameCanvas.SCREEN_HALF_WIDTH;
					yy = GameCanvas.SCREEN_HEIGHT;
				} else {
					int h = 60;
					GWidget gwidget = orderPanelUI.getGWidgetByEventType(1);
					if ( gwidget!=null ) {
						h = gwidget.getH();
					}
					xx = GameCanvas.SCREEN_WIDTH;
					yy = GameCanvas.SCREEN_HEIGHT - h;
					anchor = Graphics.BOTTOM|Graphics.RIGHT;
				}
				switch (getOrderIndex()) {
				case ORDER_ATTACK:
					GameView.drawSimpleBorderString(g, color, nameColor, "普通攻击", xx, yy, anchor);
					break;
				case ORDER_SKILL:
					Skill skill			= getSelectSkill();
					// If no skill or item is selected, the label shows the prefix with an empty
					// name.
					GameView.drawSimpleBorderString(g, color, nameColor, Utilities.manageString("技能-%U", skill != null ? skill.name : ""), xx, yy, anchor);
					break;
				case ORDER_ITEM:
					Item item			= getSelectItem();
					GameView.drawSimpleBorderString(g, color, nameColor, Utilities.manageString("物品-%U", item != null ? item.name : ""), xx, yy, anchor);
					break;
				}
			}
		}
	}
	
	/**
	 * Walks every entry of playerList. Buffs are drawn for all of them, but a name only for the
	 * cursor position.
	 */
	private final void drawInfoMsg( Graphics g, int _curPos ) {
		for (int i = 0; i < battle.playerList.length; i++) {
			int xx = battleAni.getPosition(i, BattleAniEngine.COORD_X);
			int yy = battleAni.getPosition(i, BattleAniEngine.COORD_Y);
			drawCurMsg(g, i,xx,yy, i==_curPos, true);
		}
	}
	
	/**
	 * Skips empty positions and units with battle status 1. The bar sits 15 pixels left of and 3
	 * above the position, with get(29) as its maximum. A unit at 0 HP gets no bar or buffs but
	 * still gets its name.
	 */
	private final void drawCurMsg( Graphics g, int pos, int _x, int _y, boolean drawName, boolean drawBuff ) {
		Player curPlayer= battle.getPlayerByPos(pos);
		if (curPlayer!=null && !curPlayer.isBattleStatus(1)) {
			int coordx	= _x-15;
			int coordy	= _y-3;
			if ( curPlayer.hp>0 ) {
				int m		= curPlayer.get(29);
				drawBattleBar(g,coordx,coordy,0xffd329,curPlayer.hp,m);
				
				if ( drawBuff ) {
					ImageSet set = battleAni.buffSet;
					// Returning here also skips the name, so without a buff image set the info
					// view shows bars only.
					if ( set==null ) {
						return;
					}
					int buffHeight	= set.getFrameHeight(0);
					
					int _bx = coordx,_bdx = coordx,_by = coordy-buffHeight-1,_bdy = coordy;
					int imageIndex;
					// Buffs 25 and 26 are skipped. Type 25 buffs form a row just above the bar and
					// all others a row starting at the bar's top, each advancing by its own frame
					// width.
					for ( int i=1;i<=30;i++ ) {
						if ( (i==25||i==26) ) {
							continue;
						}
						if ( curPlayer.isBattleStatus(Define.getBufferBitValue(i)) ) {
							imageIndex = BattleAniEngine.getBufferImageIndex(i);
							if ( Define.getBufferType(i)==25 ) {
								set.drawFrame(g, imageIndex,_bx,_by,0,33);
								_bx += set.getFrameWidth(imageIndex);
							} else {
								set.drawFrame(g, imageIndex,_bdx,_bdy,0,33);
								_bdx += set.getFrameWidth(imageIndex);
							}
						}
					}
				}
			}
			
			if ( drawName ) {
				GameView.drawBorderString(g, 0x7670, 0xd1ebd6, curPlayer.getName(), _x, coordy+5, Graphics.TOP|Graphics.HCENTER);
			}
			
		}
	}
	
	/**
	 * The bar is drawn as three nested rectangles: 30x7, 28x5 and a 26x3 fill. m must be non-zero,
	 * or the division throws ArithmeticException.
	 */
	public static void drawBattleBar( Graphics g, int coordx, int coordy, int color,int value,int m ) {
		int totalW			= 30;
		int totalH			= 7;
		
		g.setColor(0xf2e0e5);
		g.fillRect(coordx, coordy, totalW, totalH);
		
		coordx	+=1;
		coordy	+=1;
		totalW	-=2;
		totalH	-=2;
		
		g.setColor(0x3e012e);
		g.fillRect(coordx, coordy, totalW, totalH);
		
		coordx++;
		coordy++;
		totalW -=2;
		totalH -=2;
		final int w			= 26;
		// With value 500 and m 1000 the fill is 13 pixels. With value 10 and m 1000 it computes 0
		// and is raised to 1, so a living unit never shows an empty bar. A value above m draws
		// past 26 pixels.
		int endbar_width	= (value * w / m);
		if ( value>0 &&  endbar_width==0 ) {
			endbar_width = 1;
		}
		g.setColor(0x91424f);
		g.fillRect(coordx, coordy, totalW, totalH);
		g.setColor(color);
		g.fillRect(coordx, coordy, endbar_width, totalH);
	}

	private void handlerMousePressed() {
	}
	
	private void handlerMouseDragged() {
	}
	
	/**
	 * A coordinate of -1 means there was no release this frame. The order panel gets the first
	 * chance at a tap, and the target panel only gets it if the order panel found no widget.
	 */
	private void handlerMouseReleased() {
		int xx = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
		int yy = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
		if (xx == -1 || yy == -1) {
			return;
		}
		boolean isHandle = handleOrderPanelMouse(xx, yy);
		if ( !isHandle && targetSelectPanel!=null ) {
			targetSelectPanel.handlerMouse(xx, yy);
		}
	}
	
	/**
	 * Hit-tests the panel's frame. A widget under the tap becomes the action widget, and action 0
	 * is fired on it as a tap.
	 */
	private final boolean handleOrderPanelMouse( int xx, int yy ) {
		boolean processed = false;
		if ( orderPanelUI!=null ) {
			GContainer frame = orderPanelUI.getFrameContainer();
			if (frame != null ) {
				GWidget orderGWidget = frame.searchPressGWidget(xx, yy);
				if ( orderGWidget!=null ) {
					orderPanelUI.setActionGWidget(orderGWidget);
					orderPanelUI.notifyLayerAction(0);
					processed = true;
				}
			}
		}
		return processed;
	}
	
	/**
	 * All three handlers run every frame; only the release handler reacts to input.
	 */
	public void handlerMouse() {
		 
		 handlerMousePressed();
		 handlerMouseDragged();
		 handlerMouseReleased();
	}
	
	
	/** 动画播放中 */
	public void logicAnimePlaying(int key) {
		handlerMouse();
		// -7 skips the animation (932), -6 or 42 opens the chat room, 35 opens chat, and 53 turns
		// auto fight off (11319). In MIDP, 35, 42 and 53 are the codes for #, * and 5.
		switch ( key ) {
		case -7:
			doMenuAction(null,932);
			break;
		case -6:
		case 42:
			doBattleChatRoom();
			break;
		case 35:
			doBattleChat();
			break;
		case 53:
			doMenuAction(null, 11319);
			break;
		}
	}
	/** 观看战斗 */
	public void logicBattleSee(final int key) {
		initRoundStartOrder();
		if (targetSelectPanel!=null && key != 0) {
			targetSelectPanel.handleKey(key);
		}else if ( key == 53) {
			gotoPopMenu();
		}else {
			logicRemoteWaiting(key);
			logicTargetSelect();
		}

	}
	
	/** 远程响应时 */
	public void logicRemoteWaiting( final int key ) {
		handlerMouse();
		switch ( key ) {
		case -6:
		case 42:
			doBattleChatRoom();
			break;
		case 35:
			doBattleChat();
			break;
		}
	}
	
	/**
	 * True only when the player cannot act and the pet is missing, set to auto, or also unable to
	 * act, leaving nothing for the user to order.
	 */
	private final boolean isRemoteWaiting() {
		boolean waiting = false;
		if ( !battle.isValidBattlePlayer(orderPlayer) ) {
			if ( orderPet==null ) {
				waiting = true;
			} else if ( isPetAuto() ) {
				waiting = true;
			} else if ( !battle.isValidBattlePlayer(orderPet) ) {
				waiting = true;
			}
		}
		return waiting;
	}
	
	/** 自动战斗时选择目标 */
	public int selectAutoFightTarget( Player player ) {
		if( battle!=null ) {
			int curIndex = 0;
			int rangeCount = battle.getLeftPosNum();
			if( Battle.isLeftSide(player.position) ) {
				curIndex = Battle.LEFT_MAX_POS;
				rangeCount = Battle.MAX_POS;
			}
			for ( int i=curIndex;i<rangeCount;i++ ) {
				Player playerTarget = battle.getPlayerByPos(i);
				if( battle.isValidBattlePlayer(playerTarget) ) {
					return i;
				}
			}
			return curIndex;
		}
		
		return 0;
	}
	
	/**
	 * 自动战斗：为玩家和宠物生成本回合指令
	 */
	private final void doAutoFight() {
		// 等待状态不能自动战斗
		if( !battleAni.isTag(BattleAniEngine.TAG_ALL_END) ) {
			return;
		}
		// A round already sent to the server is waiting for its result, so no new plans are made.
		if ( battle.isRemoteWaiting() ) {
			return;
		}
		if ( battle.getType()==Battle.LOCAL ) {
			if ( !battle.isValidBattlePlayer(orderPlayer) ) {
				return;
			}
		}
		
		// In a non-local battle an invalid player gets a one-byte plan of 0. A valid player uses
		// its initiative skill if it can, otherwise it attacks the first valid enemy.
		if ( battle.getPlanData(orderPlayer.position)==null ) {
			if ( !battle.isValidBattlePlayer(orderPlayer) ) {
				addPlan(orderPlayer.position,getBattlePlanData((byte)0));
			} else {
				if ( !isUseSkillInitiative(orderPlayer) ) {
					setCursor((byte)selectAutoFightTarget(orderPlayer));
					addPlan(orderPlayer.position,getBattlePlanData(ORDER_ATTACK));
				}
			} 
		}
		
		// The pet uses its initiative skill or gets a one-byte plan of 0; it never gets an attack
		// here.
		if ( battleAni.isTag(BattleAniEngine.TAG_HAVE_MY_PET) && orderPet!=null ) {
			if ( battle.getPlanData(orderPet.position)==null ) {
				if ( !isUseSkillInitiative(orderPet) ) {
					addPlan(orderPet.position,getBattlePlanData((byte)0));
				}
			}
		}
		updatePlayerHpMpInfo();
		doPlanData();
	}
	
	/**
	 * The parameter shadows the field of the same name, so the pet can be passed in too. It
	 * returns true only when the unit's initiative skill exists, can be used, and was planned.
	 */
	private final boolean isUseSkillInitiative( Player orderPlayer ) {
		boolean useSkill = false;
		if ( orderPlayer!=null ) {
			Skill activeSkillInitiative = orderPlayer.getSkillByID(orderPlayer.autoSkillID_Initiative);
			if ( activeSkillInitiative!=null && Skill.isCanUse(orderPlayer, activeSkillInitiative, null) ) {
				final byte oldcursor  = getCursor();
				setCursor((byte)battle.searchAICursor(orderPlayer,activeSkillInitiative.area,true));
				// The skill id is passed explicitly, because with an id of 0 or less
				// getBattlePlanData would read the panel's selected skill instead. The old cursor
				// is restored afterwards so the panel's target is not moved.
				addPlan(orderPlayer.position,getBattlePlanData(ORDER_SKILL,(short)activeSkillInitiative.id));
				setCursor(oldcursor);
				useSkill = true;
			}
		}
		return useSkill;
	}
	
	
	/**
	 * Called every frame. In a local battle, when plan time runs out, missing plans are filled
	 * with byte 0 and submitted. In other battles, when the user has nothing to order, remote
	 * waiting is set. Otherwise input is processed.
	 */
	public void logic( int key ) {
		// 单机
		if ( battle.getType()==Battle.LOCAL ) {
			if ( battle.getPlanTime()<=0 ) {
				if ( battle.getPlanData(orderPlayer.position)==null ) {
					addPlan(orderPlayer.position,getBattlePlanData((byte)0));
				}
				if ( battleAni.isTag(BattleAniEngine.TAG_HAVE_MY_PET) && orderPet!=null ) {
					if ( battle.getPlanData(orderPet.position)==null ) {
						addPlan(orderPet.position,getBattlePlanData((byte)0));
					}
				}
				updatePlayerHpMpInfo();
				doPlanData();
				return;
			}
		} else {
			if ( isRemoteWaiting() ) {
				updatePlayerHpMpInfo();
				battle.setRemoteWaiting(true);
				return;
			}
		}
		initRoundStartOrder();
		handlerMouse();
		handleKey( key );
		logicTargetSelect();
	}
	
	/**
	 * The cursor and highlight sprites advance even without a target pick. A finished info pick
	 * shows the dialog and clears the finish flag, so the pick stays open. Any other finished
	 * order is submitted.
	 */
	private final void logicTargetSelect() {
		// 更新目标选择逻辑
		if( cursorSprite!=null ) {
			cursorSprite.action();
		}
		if( hlightSprite!=null ) {
			hlightSprite.action();
		}
		if( targetSelectPanel!=null ) {
			targetSelectPanel.logic();
			if( targetSelectPanel.isFinishSelect() ) {
				final byte targetPos[] = targetSelectPanel.getTargetPos();
				if ( getOrderIndex()==ORDER_INFO ) {
					doViewPlayerInfo(targetPos);
					targetSelectPanel.setFinishSelect(false);
				} else {
					doOrderAction(getOrderIndex(), targetPos);
				}
			}
		}
	}
	
	/**
	 * 处理按键
	 * @param key
	 */
	private final void handleKey( int key ) {
		if( targetSelectPanel!= null ) {
			targetSelectPanel.handleKey(key);
		} else {
			switch(key) {
			case -6:
				gotoBattleMenu();
				break;
			case 35:
				doBattleChat();
				break;
			}
		}
	}

	/**
	 * Attack and info build their target panel at once. Skill and item first open a list, and
	 * processInfoList builds the panel after a choice. Other orders only set the index.
	 */
	public void changeOrder( byte ordertype ) {
		setOrderIndex(ordertype);
		cleanTargetSelect();
		switch( getOrderIndex() ) {
		case ORDER_ATTACK:
			targetSelectPanel = getTargetSelectPanel();
			setAttackTargetGuide();
			break;
		case ORDER_SKILL:
			initSkillListPanel();
			break;
		case ORDER_ITEM:
			initItemListPanel();
			break;
		case ORDER_INFO:
			targetSelectPanel = getTargetSelectPanel();
			break;
		}
	}
	
	/** 查看玩家信息 */
	public void doViewPlayerInfo(final byte targetPos[]) {
		if (targetPos==null || targetPos.length<=0) {
			return;
		}
		Player p = battle.getPlayerByPos(targetPos[0]);
		if (p!=null) {
			UIHandler.alertMessage("人物信息", getPlayerDesc(p), 6, (byte)0, false);
		}
	}
	
	/**
	 * An id of -1 makes a skill plan fall back to the selected skill.
	 */
	public byte[] getBattlePlanData( final byte order ) {
		return getBattlePlanData(order,(short)-1);
	}
	
	/**
	 * Plan layout: order byte, then for attack the target byte; for skill the target byte and a
	 * big-endian short skill id; for item the target byte and the slot byte. Other orders write
	 * only the order byte. A skill with id 300 at target 5 gives 2,5,1,44. Any exception, such as
	 * a missing selected skill, returns null, which addPlan ignores.
	 */
	public byte[] getBattlePlanData( final byte order , short _skillID ) {
		ByteArrayOutputStream	baos	= new ByteArrayOutputStream();
		DataOutputStream		dos		= new DataOutputStream(baos);
		try {
			dos.writeByte(order);
			switch (order) {
			case ORDER_NONE:
				break;
			case ORDER_ATTACK:
				dos.writeByte(getCursor());			// 目标位置
				break;
			case ORDER_SKILL:
				dos.writeByte(getCursor());			// 目标位置
				if ( _skillID > 0 ) {
					dos.writeShort(_skillID);
				} else {
					dos.writeShort(getSelectSkill().id);	// 技能ID
				}
				break;
			case ORDER_ITEM:
				dos.writeByte(getCursor());
				dos.writeByte(getSelectItem().slotPos);		// 物品位置
				break;
			case ORDER_ESCAPE:
				break;
			}
		} catch(Exception e) {
			return null;
		} finally {
			Tool.safeCloseOutputStream(baos);
			Tool.safeCloseOutputStream(dos);
		}
		return baos.toByteArray();
	}
	
	/**
	 * Splits battle.resultControlList into groups. A skill or escape control opens a new group
	 * when its byte0 is on a different side from the previous control's byte0, whatever that
	 * control's type. So does an effect control with reborn or die-delay. The first control always
	 * opens one. For three skill controls from sides L, L, R the result is [[c1,c2],[c3]].
	 */
	public Vector getSequenceList() {
		Vector resultList = null;
		try {
			resultList = new Vector();
			
			if (battle.resultControlList==null) {
				return resultList;
			}
			
			Vector subVector = null;
			Control aniControl;
			int byte0 = 0,lastByte0;
			int counter;
			for ( int i=0;i< battle.resultControlList.size();i++ ) {
				aniControl = (Control)battle.resultControlList.elementAt(i);
				if (aniControl==null) {
					continue;
				}
				lastByte0 = byte0;
				byte0 	= aniControl.byte0;
				counter = aniControl.counter;
				switch ( aniControl.type ) {
				case Control.TYPE_BATTLE_SKILL:
				case Control.TYPE_BATTLE_ESCAPE:
					if (!Battle.isSameSide(lastByte0, byte0)) {
						subVector = new Vector();
						resultList.addElement(subVector);
					}
					break;
				case Control.TYPE_BATTLE_EFFECT:
					if (Battle.isEffectStatus(counter,Battle.EFFECT_REBORN)||Battle.isEffectStatus(counter,Battle.EFFECT_DIE_DELAY)) {
						subVector = new Vector();
						resultList.addElement(subVector);
					}
					break;
				}
				if (subVector==null) {
					subVector = new Vector();
					resultList.addElement(subVector);
				}
				subVector.addElement(aniControl);
			}
			// 清除当前需要初始化的按钮
			cleanTargetSelect();
			UIHandler.closeAllUI();
			setOrderInit(false);
			setPetRound(false);
			if (battle.getType()!=Battle.LOCAL) {
				cleanPlanVector();
			}
			checkSkipAnimeGWidgetShow(true);
		} catch( Exception e ) {
			// Any exception while grouping returns null instead of a partial list.
			resultList = null;
		}
		return resultList;
	}
	
	/** 执行战斗回合逻辑 */
	public void doBattleRoundLogic() {
		battle.logicRound();
		battleAni.makeBattleAni();
	}	

	/**
	 * Encodes the order for the acting unit; the target comes from the cursor. After the player's
	 * order, a pet that escaped with it, is set to auto, or cannot act is planned at once.
	 * Otherwise the pet's turn starts. doPlanData submits only when every needed plan exists.
	 */
	public void doOrderAction(byte orderAction, byte[] _targetPos) {
		final Player player = getOrderPlayer();
		if ( player!=null ) {
			byte[] step0Control = null;
			switch (orderAction) {
			case ORDER_ATTACK:
				step0Control = getBattlePlanData(ORDER_ATTACK);
				// the attack guide's target hint (guide 6) goes with the attack it asks for
				GameWorld.setGuide(0);
				break;
			case ORDER_SKILL:
				step0Control = getBattlePlanData(ORDER_SKILL);
				break;
			case ORDER_ITEM:
				// the round takes the item from the bag (Battle.doUseItem), a server's round too
				step0Control = getBattlePlanData(ORDER_ITEM);
				break;
			case ORDER_ESCAPE:
				// 逃跑的计划类型为4
				step0Control = getBattlePlanData((byte)4);
				break;
			}
			addPlan(player.position,step0Control);
			// 人物出手之后安排宠物出手
			if ( !isPetRound() && orderPet!=null ) {
				if ( orderAction == ORDER_ESCAPE || isPetAuto() || !battle.isValidBattlePlayer(orderPet) ) {
					if ( !isUseSkillInitiative(orderPet) ) {
						addPlan(orderPet.position,getBattlePlanData((byte)0));
					}
				} else {
					setPetRound(true);
				}
			}
			doPlanData();
		}
	}
	
	/**
	 * Even when plans are still missing, it closes the UI and clears isOrderInit, so the next
	 * frame re-runs initRoundStartOrder and shows the pet's menu. Type 0 runs the round at once;
	 * any other type waits for the remote side.
	 */
	private final void doPlanData() {
		cleanTargetSelect();
		if ( isReady() ) {
			// 重置为非宠物界面
			setPetRound(false);
			switch (battle.getType()) {
			case 0:
				doBattleRoundLogic();
				break;
			default:
				battle.setRemoteWaiting(true);
				break;
			}
			if ( orderPlayer!=null ) {
				// Clearing both positions afterwards keeps the next round's isReady from seeing
				// this round's plans.
				battle.clearPlan(orderPlayer.position);
			}
			if ( orderPet!=null ) {
				battle.clearPlan(orderPet.position);
			}
		}
		UIHandler.closeAllUI();
		setOrderInit(false);
	}
	
	/**
	 * Uses the player's bag even in a pet round; doMenuAction already blocks items for the pet.
	 * The first five items get hot keys 0, 1, 2, 3 and 5, and the rest -1. The title shows the
	 * first item's description.
	 */
	private void initItemListPanel() {
		final Player player = getMyPlayer();
		if ( player==null || player.bag==null ) {
			return;
		}
		Vector itemList				= player.bag.getCanUseItemList(2);
		if ( itemList==null || itemList.size()==0 ) {
			UIHandler.alertMessage("无可用物品","没有可以在战斗中使用的物品!!",false);
			return;
		}
		String[] itemName	= GameWorld.getItemNameInfo(itemList,false);
		int[] eventKeys		= new int[itemList.size()];
		for ( int i=0;i<itemList.size();i++ ) {
			switch(i) {
			case 0:
				eventKeys[i] = 0;
				break;
			case 1:
				eventKeys[i] = 1;
				break;
			case 2:
				eventKeys[i] = 2;
				break;
			case 3:
				eventKeys[i] = 3;
				break;
			case 4:
				eventKeys[i] = 5;
				break;
			default:
				eventKeys[i] = -1;
				break;
			}
		}
		
		String titleInfo	= null;
		Item item			= (Item)itemList.elementAt(0);
		if ( item!=null ) {
			titleInfo	= item.getDesc(null);
		}
		UIHandler uiHandler = UIHandler.createAreaMessageWin(titleInfo, itemName, itemList, eventKeys, this, (byte)-1,null);
		if ( uiHandler!=null ) {
			uiHandler.setShowLastLayer(false);
			uiHandler.setInnerUIHandler(orderPanelUI);
		}
		checkBackGWidgetShow(true);
	}

	/**
	 * Lists the acting unit's type 3 skills. Each line is the skill name and level, with the
	 * reason appended when the skill cannot be used now. Hot keys follow the item list's rule, and
	 * the title is the first non-null skill's description. A null entry leaves its line null and
	 * its key 0.
	 */
	private void initSkillListPanel() {
		final Player player = getOrderPlayer();
		if ( player==null ) {
			return;
		}
		Vector activeSkill			= Player.getSkillListByType(player.skillList, (byte)3);
		if ( activeSkill==null || activeSkill.size()==0 ) {
			UIHandler.alertMessage(GameText.getText(15), GameText.getText(41), false);
			return;
		}
		String titleInfo	 = null;
		String[] activeList	= new String[activeSkill.size()];
		int[] eventKeys		= new int[activeSkill.size()];
		Skill skill;
		for ( int i=0;i<activeSkill.size();i++ ) {
			skill = (Skill) activeSkill.elementAt(i);
			if ( skill==null ) {
				continue;
			}
			activeList[i] = skill.name + "("+ Utilities.manageString(GameText.getText(177), skill.level + "") + ")";
			StringBuffer whyFailed = new StringBuffer();
			if ( !Skill.isCanUse(player,skill,whyFailed) ) {
				activeList[i] += "(" + whyFailed.toString() + ")";
			}
			switch(i) {
			case 0:
				eventKeys[i] = 0;
				break;
			case 1:
				eventKeys[i] = 1;
				break;
			case 2:
				eventKeys[i] = 2;
				break;
			case 3:
				eventKeys[i] = 3;
				break;
			case 4:
				eventKeys[i] = 5;
				break;
			default:
				eventKeys[i] = -1;
				break;
			}
			if ( titleInfo==null ) {
				titleInfo	= skill.getDesc(false);
				continue;
			}
		}
		
		UIHandler uiHandler = UIHandler.createAreaMessageWin(titleInfo, activeList, activeSkill, eventKeys, this, (byte)-1,null);
		if ( uiHandler!=null ) {
			uiHandler.setShowLastLayer(false);
			uiHandler.setInnerUIHandler(orderPanelUI);
		}
		checkBackGWidgetShow(true);
	}
	
	/** 获取目标选择类 */
	private TargetSelectPanel getTargetSelectPanel() {
		TargetSelectPanel targetSelectPanel = null;
		TargetSelectPanel ret = null;
		switch ( getOrderIndex() ) {
		case ORDER_ATTACK:
			targetSelectPanel = new TargetSelectPanel(this,(byte)0);
			break;
		case ORDER_SKILL:
			Skill skill	= getSelectSkill();
			if ( skill!=null ) {
				targetSelectPanel = new TargetSelectPanel(this,skill.area);
				targetSelectPanel.setSelectSkill(skill);
			} else {
				return ret;
			}
			break;
		case ORDER_ITEM:
			Item item	= getSelectItem();
			if ( item!=null ) {
				targetSelectPanel = new TargetSelectPanel(this,item.area);
				targetSelectPanel.setSelectItem(item);
			} else {
				return ret;
			}
			break;
		case ORDER_INFO:
			targetSelectPanel = new TargetSelectPanel(this,(byte)0);
			break;
		}
		if ( targetSelectPanel!=null ) {
			targetSelectPanel.init();
			checkBackGWidgetShow(true);
			UIHandler.closeAllUI();
		}
		ret = targetSelectPanel; 
		return ret;
	}
	
	/**
	 * Re-enables the cursor and hides the back button along with dropping the pick.
	 */
	public void cleanTargetSelect() {
		setCursorEnable(true);
		targetSelectPanel = null;
		checkBackGWidgetShow(false);
	}
	
	public void processPopMenu( UIHandler uiHandler,  int actionType ) {
		
	}
	
	/**
	 * Only action 0 is handled, and the event of the focused list entry is dispatched. For the pet
	 * toggle entries the label is then set from the new auto state, text 148 for auto and 149 for
	 * manual.
	 */
	public void processOrderPopPanel( UIHandler uiHandler,  int actionType ) {
		if (actionType ==  0) {
			GWindow	window = uiHandler.getGWindowByEventType(20);
			if ( window==null ) {
				return;
			}
			GWidget	gWidget = window.focusWidget;
			if ( gWidget==null ) {
				return;
			}
			int event = gWidget.getEventType();
			doMenuAction(uiHandler, event);
			if ( (event==934 || event==940) && (gWidget instanceof GLinePanel) ) {
				GLabel label	= (GLabel) ((GLinePanel)gWidget).getJavaChildByEvent(24);
				if( label!=null ) {
					label.setText(isPetAuto()?GameText.getText(148):GameText.getText(149));
				}
			}
		}
	}
	
	/**
	 * The tapped widget takes focus. Every event except 9 (chat) closes all UI before dispatch.
	 */
	private void processOrderPanel( UIHandler uiHandler,  int actionType ) {
		if (actionType ==  0) {
			GWidget	orderGWidget = uiHandler.getActionGWidget();
			if ( orderGWidget==null ) {
				return;
			}
			GWindow window = orderGWidget.getParentWindow();
			if ( window!=null ) {
				window.setFocus(orderGWidget);
			}
			int event = orderGWidget.getEventType();
			if ( event!=9 ) {
				UIHandler.closeAllUI();
			}
			doMenuAction(uiHandler, event);
		}
	}

	/**
	 * Returns false when an event is blocked, or when the pet tries to use an item or escape, and
	 * true otherwise, even for events no case handles.
	 */
	private final boolean doMenuAction(UIHandler uiHandler, int actionType) {
		boolean handler = false;
		
		// While watching a battle (TAG_IS_BATTLE_SEE) only chat, chat room, leave-watching, info and
		// skip-animation go through; anything else also drops target selection. Otherwise a remote
		// wait allows only 9, 8 and 933, and a missing TAG_ALL_END allows only 9, 8, 932 and 11319.
		// Blocked events return false.
		if ( battleAni.isTag(BattleAniEngine.TAG_IS_BATTLE_SEE) ) {
			switch( actionType ) {
			case 9:
			case 8:
			case 959:
			case 10:
			case 932:
					break;
			default:
				cleanTargetSelect();
				return handler;
			}
		} else if ( (battle.isRemoteWaiting() && actionType!=9 && actionType!=8 && actionType!=933)
				|| (!battleAni.isTag(BattleAniEngine.TAG_ALL_END) && actionType!=9 && actionType!=8 && actionType!=932 && actionType!=11319) ) {
			return handler;
		}
		
		switch(actionType) {
		case 2:
			// While the attack guide (TAG_IS_GUIDE_ATTACK_MENU) is active, the first attack press moves the guide
			// to target selection (TAG_IS_GUIDE_ATTACK_TARGET).
			if ( battleAni.isTag(BattleAniEngine.TAG_IS_GUIDE_ATTACK_MENU) ) {
				battleAni.setTag(BattleAniEngine.TAG_IS_GUIDE_ATTACK_MENU, false );
				battleAni.setTag(BattleAniEngine.TAG_IS_GUIDE_ATTACK_TARGET, true );
				changeOrder(ORDER_ATTACK);
				return true;
			}
			
			// A second attack press while its target pick is active confirms the current cursor as
			// the target.
			if ( getOrderIndex()==ORDER_ATTACK && isCursorEnable() && targetSelectPanel!=null ) {
				targetSelectPanel.setFinishSelect(true);
				return true;
			}
			changeOrder(ORDER_ATTACK);
			break;
		case 3:
			changeOrder(ORDER_SKILL);
			break;
		case 4:
			if ( isPetRound() ) {
				UIHandler.alertMessage(GameText.getText(15),"宠物不能使用物品！",false);
				return handler;
			}
			changeOrder(ORDER_ITEM);
			break;
		case 6:
			// Turns auto fight on only once; pressing again while it is on does nothing.
			if ( !battleAni.isTag(BattleAniEngine.TAG_IS_AUTO_FIGHT) ) {
				// 开启自动战斗
				GameWorld.TAG_IS_AUTO_FIGHT_FLAG = true;
				battleAni.setTag(BattleAniEngine.TAG_IS_AUTO_FIGHT,true);
				updateAutoFightText(true);
				doAutoFight();
			}
			break;
		case 7:
			if ( isPetRound() ) {
				UIHandler.alertMessage(GameText.getText(15),"宠物不能主动逃跑！",false);
				return handler;
			}
			doOrderAction( ORDER_ESCAPE,null);
			// Resetting to ORDER_NONE makes the next round start from initAttackOrder.
			setOrderIndex(ORDER_NONE);
			break;
		case 8:
			doBattleChatRoom();
			break;
		case 9:
			doBattleChat();
			break;
		case 10:
			changeOrder(ORDER_INFO);
			break;
		case 12:
			gotoBattleMenu();
			break;
		case 932:
			battleAni.closePlayerAnimation();
			checkSkipAnimeGWidgetShow(false);
			break;
		case 934:
		case 940:
			doChangePetAutoHand();
			break;
		case 959:
			battleAni.doBattleSeeExit();
			break;
		case 11319:
			if ( battleAni.isTag(BattleAniEngine.TAG_IS_AUTO_FIGHT) ) {
				// 取消自动战斗
				battleAni.setTag(BattleAniEngine.TAG_IS_AUTO_FIGHT,false);
				GameWorld.TAG_IS_AUTO_FIGHT_FLAG = false;
				updateAutoFightText(false);
				UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			}
			break;
		}

		return true;
	}
	
	/**
	 * Flips bit 1024 on the player and refreshes the toggle widgets. If it is the pet's turn, the
	 * pet is now auto, and the round can proceed, the pet is planned at once and the plans are
	 * submitted.
	 */
	protected void doChangePetAutoHand() {
		if (orderPlayer==null) {
			return;
		}
		boolean currSetPetAuto = isPetAuto();
		if ( currSetPetAuto ) {
			currSetPetAuto = false;
		} else {
			currSetPetAuto = true;
		}
		orderPlayer.clearSettingBit(1024);
		if ( currSetPetAuto ) {
			orderPlayer.setSettingBit(1024);
		}

		// 修改战斗介面状态
		checkPetGWidgetShow();
		if( isPetRound() && isPetAuto() && orderPet!=null && !battle.isRemoteWaiting() && battleAni.isTag(BattleAniEngine.TAG_ALL_END) ) {
			if ( !isUseSkillInitiative(orderPet) ) {
				addPlan(orderPet.position,getBattlePlanData((byte)0));
			}
			doPlanData();
		}
	}
	
	public void doBattleChatRoom() {
		final Player myPlayer = getMyPlayer();
		if ( myPlayer!=null ) {
			// Team players get channel 4 and everyone else -1; doBattleChat uses the same rule.
			int channel = -1;
			if ( myPlayer.isPlayerTeam() ) {
				channel = 4;
			}
			UIHandler.createChatMsgUI(channel);
		}
	}
	
	public void doBattleChat() {
		final Player myPlayer = getMyPlayer();
		if ( myPlayer!=null ) {
			if ( myPlayer.isPlayerTeam() ) {
				GameForm.createChatForm(4,false);
			} else {
				GameForm.createChatForm(-1,false);
			}
		}
	}
	
	/**
	 * Reads the Skill or Item objects behind list window 2. A tap on an entry already marked in
	 * oldFocusIndex confirms it. A tap on any other entry fires action 4, which shows its
	 * description and marks it, so choosing takes two taps.
	 */
	private void processInfoList( UIHandler uiHandler,  int actionType ) {
		GWindow gwindow = (GWindow)uiHandler.getGWidgetByEventType(2);
		if ( gwindow==null ) {
			return;
		}
		final Vector objList = (Vector) gwindow.getObj();
		if ( objList!=null ) {
			Object obj = objList.elementAt(gwindow.focusIndex);
			if ( obj==null ) {
				return;
			}
			
			switch( actionType ) {
			case 0:
				if ( obj instanceof Skill ) {
					final Skill skill = (Skill)obj;
					if ( gwindow.focusIndex==gwindow.oldFocusIndex ) {
						StringBuffer sb = new StringBuffer();
						// An unusable skill shows the reason and keeps the list open. Items are
						// not checked here.
						if ( !Skill.isCanUse(getOrderPlayer(), skill, sb) ) {
							UIHandler.alertMessage(GameText.getText(14), sb.toString(),true);
							return;
						}
						setSelectSkill(skill);
						targetSelectPanel = getTargetSelectPanel();
						uiHandler.close();
					} else {
						uiHandler.notifyLayerAction(4);
					}
				} else if ( obj instanceof Item ) {
					final Item item = (Item)obj;
					if ( gwindow.focusIndex==gwindow.oldFocusIndex ) {
						setSelectItem(item);
						targetSelectPanel = getTargetSelectPanel();
						uiHandler.close();
					} else {
						uiHandler.notifyLayerAction(4);
					}
				}
				break;
			case 4:
			case 5:
				String info = "";
				if ( obj instanceof Skill ) {
					final Skill skill = (Skill)obj;
					gwindow.oldFocusIndex = gwindow.focusIndex;
					info = skill.getDesc(false);
				} else if ( obj instanceof Item ) {
					final Item item = (Item)obj;
					gwindow.oldFocusIndex = gwindow.focusIndex;
					info = item.getDesc(null);
				}
				UIHandler.updateAreaMessageTextAreaInfo(uiHandler, info);
				break;
			}
			
		}
	}
	
	/**
	 * Dispatches by handler type: 15 is the skill/item list, 16 the pop menu, 100 the order panel
	 * and 101 the popup menu.
	 */
	@Override
	public void processLayerAction( UIHandler uiHandler,  int actionType ) {
		if ( uiHandler!=null ) {
			switch( uiHandler.getType() ) {
			case 15:
				processInfoList(uiHandler,actionType);
				break;
			case 16:
				processPopMenu(uiHandler,actionType);
				break;
			case 100:
				processOrderPanel(uiHandler,actionType);
				break;
			case 101:
				processOrderPopPanel(uiHandler,actionType);
				break;
			}
		}
	}

	@Override
	public void processLayerClose( UIHandler uiHandler ) {
		uiHandler.close();
	}
	
	/**
	 * Holds each plan accepted this round; isRemoteReady counts it. getSequenceList empties it for
	 * non-local battles only.
	 */
	Vector planVector = new Vector();
	
	public void cleanPlanVector() {
		planVector.removeAllElements();
	}
	
	/**
	 * An out-of-range index returns null instead of throwing.
	 */
	public byte[] getPlanData(int index) {
		if (Tool.isArrayIndexOutOfBounds(index, planVector)) {
			return null;
		}
		return (byte[])planVector.elementAt(index);
	}
	
	/**
	 * p must be non-null. The text lists name and level, HP as get(2)/get(29), MP as
	 * get(3)/get(30), the shield count, buffs and, if present, the formation skill's info.
	 */
	public String getPlayerDesc( final Player p ) {
		StringBuffer sb = new StringBuffer();
		sb.append(p.getName()+"("+ Utilities.manageString(GameText.getText(177), p.getLevel() + "") + ")"+"\n");
		sb.append("生命:" + p.get(2) + "/" + p.get(29) + "  ");
		sb.append("法力:" + p.get(3) + "/" + p.get(30) + "\n");
		sb.append("免伤护盾:"+p.keepout_atk_time+"\n");
		sb.append(getPlayerBufferMsg(p));
		if(p.formationSkill!=null)
		sb.append(p.formationSkill.getFormationInfo());
		return sb.toString();
	}
	
	/** 取得玩家Buffer列表 */
	private final String getPlayerBufferMsg(final Player p )
	{
		if(null == p)
			return "";
		String buffstatus="",bornbuffstatus="";
		for (int f = 1; f <= 30; f++) 
		{
			if (f == 25 || f == 26) continue;
			boolean is = p.isBattleStatus(Define.getBufferBitValue(f));
			if (is) 
			{
				int imgIndex = BattleAniEngine.getBufferImageIndex(f);
				//天生BUFF
				boolean isbornstatus = false;
				if( p instanceof Monster )
				{
					Monster monster = (Monster)p;
					if( monster.bornStatus!=0 && monster.isBornStatus(Define.getBufferBitValue(f)) )
						isbornstatus = true;
				}
				if( p instanceof MyPet )
				{
					MyPet monster = (MyPet)p;
					if( monster.bornStatus!=0 && monster.isBornStatus(Define.getBufferBitValue(f)) )
						isbornstatus = true;
				}
				if( isbornstatus )
					bornbuffstatus += getBufferdescInfo(imgIndex,f)+"\n";
				else
					buffstatus+=getBufferdescInfo(imgIndex,f)+"\n";
			}
		}
		if(!buffstatus.trim().equals(""))
			buffstatus = "状态\n"+buffstatus;
		if(!bornbuffstatus.trim().equals(""))
			bornbuffstatus = "天生状态\n"+bornbuffstatus;
		return buffstatus+bornbuffstatus;
	}
	
	/**
	 * Returns an icon followed by the buff name in parentheses: green for type 25 buffs, red for
	 * all others.
	 */
	public static String getBufferdescInfo(int imgIndex,int f) //状态详细描述
	{
		String buffstatus="";
		buffstatus += PowerString.makeIconString(10, imgIndex);
		if (Define.getBufferType(f) == 25)
			buffstatus += PowerString.makeColorString("("+Define.getBufferString(f)+")", 0x00ff00) ;
		else
			buffstatus += PowerString.makeColorString("("+Define.getBufferString(f)+")", 0xff0000);

		return buffstatus;
	}

}
