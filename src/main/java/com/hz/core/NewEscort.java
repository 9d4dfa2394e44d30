/*
 * Runs the escort route screen. fromBytes decodes a server message into a graph of NewEscortPoint
 * stations, the player's and robber's station ids, timers and sprites. paint draws that graph with
 * the sprites and a countdown. logic polls pointer flags, eases the camera offset, advances the
 * escort sprite's timed walk and asks the server for a refresh every 5 seconds while the
 * connection is idle. Key presses and taps pick a connected station and call doNewEscortMove,
 * which checks isCanMove, sends the move and reads the reply; processEscortRefreshPosMsg later
 * applies new station ids and starts the walk through doMove.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.ui.KeyUIAction;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NewEscort extends Escort {

	public static final byte	DRAW_INDEX_TIME		= 0;
	public static final byte	DRAW_INDEX_LIB_WH	= 1;
	public static final byte	DRAW_INDEX_UI_WH	= 2;
	/**
	 * Row DRAW_INDEX_UI_WH is the UI width/height that getAbsPx/getAbsPy scale every station by;
	 * row DRAW_INDEX_LIB_WH is the station icon width/height, used for tap hit boxes and the
	 * sprite's vertical offset.
	 */
	public int[][]				drawXY				= new int[3][2];
	Image						img;
	/** 跳转路线点信息 */
	public NewEscortPoint		keypoint;
	public NewEscortPoint[]		pointList;
	/** 玩家当前的站位 */
	byte						myPosID;
	/** 劫镖玩家当前的站位 */
	byte						hunPosID;
	protected int				mapWidth			= 320;
	protected int				mapHeight			= 480;
	/**
	 * The half sizes are computed once from the initial 320x480 values (160 and 240) and do not
	 * follow later changes to mapWidth or mapHeight.
	 */
	protected int				mapWidthHalf		= mapWidth / 2;
	protected int				mapHeightHalf		= mapHeight / 2;
	/**
	 * offsetX/offsetY is the current scroll added to every drawn station and sprite; logic eases
	 * it toward targetOffsetX/targetOffsetY.
	 */
	int							offsetX;
	int							offsetY;
	int							targetOffsetX;
	int							targetOffsetY;
	/**
	 * Negative scroll limits: dragging only scrolls an axis whose limit is below zero, and the
	 * offset is kept between the limit and 0.
	 */
	int							offsetXMax;
	int							offsetYMax;
	int							pressX;
	int							pressY;
	/**
	 * Sum of |dx|+|dy| since the last press; a release below 30 counts as a tap, not a drag.
	 */
	int							dragDistance;
	/*选择的站点在列表中的索引*/
	int							selectPos				= -1;
	/**键盘每次移动的位置*/
	static final public int		KEYMOVE				= 40;
	/*检查按下的点*/
	static public int			checkXX				= 0;
	/**
	 * Static state shared by every NewEscort: handleKey sets checkXX/checkYY to half the UI size,
	 * and selectx is the index into the current station's connectID that cycling has reached.
	 */
	static public int			checkYY				= 0;
	static public int			selectx				= 0;

	/**
	 * Read order: point count, ms until a move is allowed, ms until timeout, round, own station
	 * id, the points, then a truck type byte. Any type other than 2 is followed by a list of
	 * fight-power short pairs. Type 2 (robbing) is followed by three icon ints, the turn flag and
	 * the robber's station id. Returns null when there is no local player or any read throws.
	 */
	public static Escort fromBytes(Message receiveMsg, GameSprite hunGameSprite) {
		Escort escort;
		try {
			Player myPlayer = GameWorld.myPlayer;
			if(myPlayer != null) {

				// Layout 111's frame size scales station coordinates; without it both stay 0.
				UIHandler uni = UIHandler.createUIFromXML(111);
				int uniWidth = 0;
				int uniHeight = 0;
				if(uni != null) {
					uniWidth = uni.getFrameContainer().getW();
					uniHeight = uni.getFrameContainer().getH();
				}
				byte pointSize = receiveMsg.getByte();
				int nextMoveTime = receiveMsg.getInt();
				int nextOverTime = receiveMsg.getInt();
				short round = receiveMsg.getShort();
				byte myPointIndex = receiveMsg.getByte();
				NewEscortPoint[] pointList = new NewEscortPoint[pointSize];
				for (int i = 0; i < pointSize; i++) {
					pointList[i] = NewEscortPoint.fromNewEscortPoint(receiveMsg, uniWidth, uniHeight);
				}
				GameSprite escortGameSprite;
				byte isMyRobTurn = 0;
				byte hunPointIndex = -1;
				int hunheadIcon = 0;
				int hunbodyIcon = 0;
				int hunArmyIcon = 0;

				// 镖车类型 1自己的 2可镖的
				byte escortTruckColor = receiveMsg.getByte();
				if(escortTruckColor != 2) {
					// Replaces the player's fight power with the received pairs, then rechecks
					// HP/MP.
					GameWorld.myPlayer.clearFightPower();
					byte size = receiveMsg.getByte();
					for (int i = 0; i < size; i++) {
						GameWorld.myPlayer.addFightPower(receiveMsg.getShort(), receiveMsg.getShort());
					}
					GameWorld.myPlayer.checkHPMP();
					escortGameSprite = hunGameSprite;
				} else {
					hunheadIcon = receiveMsg.getInt();
					hunbodyIcon = receiveMsg.getInt();
					hunArmyIcon = receiveMsg.getInt();
					isMyRobTurn = receiveMsg.getByte();
					hunPointIndex = receiveMsg.getByte();
					escortGameSprite = hunGameSprite;
				}
				escort = new NewEscort();
				((NewEscort)escort).pointList = pointList;
				((NewEscort)escort).myPosID = myPointIndex;
				((NewEscort)escort).hunPosID = hunPointIndex;
				((NewEscort)escort).type = escortTruckColor;
				((NewEscort)escort).round = round;

				// In rob mode the robber model gets a clone of the passed sprite. escortGameSprite
				// is then rebuilt from the received icons, so escortModel shows that built sprite
				// rather than hunGameSprite.
				if(escortTruckColor == 2) {
					((NewEscort)escort).setRobMove(isMyRobTurn);
					((NewEscort)escort).robEscortModel = new ListPlayer();
					((NewEscort)escort).robEscortModel.setDir((byte)1);
					((NewEscort)escort).robEscortModel.setPlayerSprite(GameSprite.cloneSprite(escortGameSprite));
					((NewEscort)escort).robEscortModel.setAnimationByDir(false);
					((NewEscort)escort).robEscortModel.setPos(((NewEscort)escort).getHunPosXY(true),
							((NewEscort)escort).getHunPosXY(false));
					escortGameSprite = GameSprite.createSpriteByIcon(hunheadIcon, hunbodyIcon, hunArmyIcon, false);
				}
				((NewEscort)escort).escortModel = new ListPlayer();
				((NewEscort)escort).escortModel.setDir((byte)0);
				((NewEscort)escort).escortModel.setPlayerSprite(escortGameSprite);
				((NewEscort)escort).escortModel.setAnimationByDir(false);

				((NewEscort)escort).imgSet = ImageSet.createImageSet("/common/", (short)5);

				((NewEscort)escort).nextMoveTime = System.currentTimeMillis() + nextMoveTime;
				((NewEscort)escort).nextOverTime = System.currentTimeMillis() + nextOverTime;
				((NewEscort)escort).nextUpdateTime = System.currentTimeMillis() + 5000;
			} else {
				escort = null;
			}
		} catch (Exception e) {
			escort = null;
		}
		return escort;

	}

	/**
	    设置我的位置的绘制坐标
	    */
	public void setMyposXY() {
		// getMyPosXY returns -1 per axis when myPosID matches no station, so the model is placed
		// at -1 in that case.
		int mx = getMyPosXY(true);
		int my = getMyPosXY(false);
		if(escortModel != null) {
			escortModel.setPos(mx, my);
		}
	}

	/**
	    设置劫镖的位置的绘制坐标
	    */
	public void setHunposXY() {
		int mx = getHunPosXY(true);
		int my = getHunPosXY(false);
		if(robEscortModel != null) {
			robEscortModel.setPos(mx, my);
		}
	}

	/**
	 * x is the station's scaled x; y is the scaled y plus half the icon height, which sets the
	 * sprite lower than the station centre.
	 */
	public int getMyPosXY(boolean getX) {
		NewEscortPoint point = getNewEscortPointByID(myPosID);
		int result;
		if(point == null) {
			result = -1;
		} else {
			//获取UI的像素
			int uiW = drawXY[DRAW_INDEX_UI_WH][0];
			int uiH = drawXY[DRAW_INDEX_UI_WH][1];
			result = getX ? point.getAbsPx(uiW)
					: (point.getAbsPy(uiH) + (drawXY[DRAW_INDEX_LIB_WH][1] / 2));
		}
		return result;
	}

	public int getHunPosXY(boolean getX) {
		NewEscortPoint point = getNewEscortPointByID(hunPosID);
		int result;
		if(point == null) {
			result = -1;
		} else {
			//获取UI的像素
			int uiW = drawXY[DRAW_INDEX_UI_WH][0];
			int uiH = drawXY[DRAW_INDEX_UI_WH][1];
			result = getX ? point.getAbsPx(uiW)
					: (point.getAbsPy(uiH) + (drawXY[DRAW_INDEX_LIB_WH][1] / 2));
		}
		return result;
	}

	@Override
	public void paint(Graphics g) {
		// Draw order matters: background, dim layer, escort UI, route lines, station icons, then
		// both sprites and the text on top.
		GameView.clearScreen(g);

		GameView.fillAlphaRect(g, Integer.MIN_VALUE, 0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		if(GameWorld.getEscortUI() != null) {
			GameWorld.getEscortUI().draw(g);
			paintPointLine(g);
			paintPointIcon(g);
		}

		if(escortModel != null && escortModel.getPlayerSprite() != null) {
			escortModel.getPlayerSprite().draw(g, escortModel.getPx() + offsetX, escortModel.getPy()
					+ offsetY);
		}
		if(robEscortModel != null && robEscortModel.getPlayerSprite() != null) {
			robEscortModel.getPlayerSprite().draw(g, robEscortModel.getPx() + offsetX,
					robEscortModel.getPy() + offsetY);
		}

		int startx = timeX;
		int starty = timeY;

		g.setColor(0);
		// The robber's view shows robber info only while it is not their turn. Otherwise the
		// countdown reads "wait" until isMoveTime, then "timing" until isOverTimeMove, then a
		// timeout label.
		if(this.type == 2) {
			//若非自己的回合，显示劫镖信息
			if(!isRobMove()) {
				GameView.drawSimpleBorderString(g, 0, 0x00FFFFFF, getHunInfo(), GameCanvas.SCREEN_HALF_WIDTH,
						GameCanvas.SCREEN_HALF_HEIGHT, Graphics.HCENTER | Graphics.TOP);
			}
		} else {
			startx += 5;
			starty += 5;
			g.setColor(0xFF4800);
			if(!isMoveTime()) {
				g.drawString("等待:", startx, starty, Graphics.LEFT | Graphics.TOP);
				Utilities.drawPlanTime(g, nextMoveTime, startx + Utilities.FONT.stringWidth("等待:") + 5,
						starty, Graphics.LEFT | Graphics.TOP);

			} else if(!isOverTimeMove()) {
				g.drawString("计时:", startx, starty, Graphics.LEFT | Graphics.TOP);
				Utilities.drawPlanTime(g, nextOverTime, startx + Utilities.FONT.stringWidth("计时:") + 5,
						starty, Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawString("超时", startx, starty, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	    绘制经过的点
	    */
	public void paintPointLine(Graphics g) {
		// Each connectID entry draws one line, so a link listed by both ends is drawn twice; ids
		// that match no station are skipped.
		if(pointList != null && pointList.length > 0) {
			int uiW = drawXY[DRAW_INDEX_UI_WH][0];
			int uiH = drawXY[DRAW_INDEX_UI_WH][1];
			for (int i = 0; i < pointList.length; i++) {
				NewEscortPoint point = pointList[i];
				if(point != null) {
					byte[] pointIndexList = point.connectID;
					if(pointIndexList != null) {
						for (int j = 0; j < pointIndexList.length; j++) {
							NewEscortPoint toPoint = getNewEscortPointByID(pointIndexList[j]);
							if(toPoint == null) {
								continue;
							}
							int x1 = point.getAbsPx(uiW) + offsetX;
							int y1 = point.getAbsPy(uiH) + offsetY;
							int x2 = toPoint.getAbsPx(uiW) + offsetX;
							int y2 = toPoint.getAbsPy(uiH) + offsetY;
							Utilities.drawBoldLine(x1, y1, x2, y2, 0xFF4800, g);

						}
					}
				}
			}
		}
	}

	/**
	 * Linear search returning the first station with this id, or null.
	 */
	public NewEscortPoint getNewEscortPointByID(int id) {
		if(pointList != null) {
			for (int i = 0; i < pointList.length; i++) {
				NewEscortPoint point = pointList[i];
				if(point != null && point.id == id) {
					return point;
				}
			}
		}
		return null;
	}

	/**
	    绘制场景中的点
	    */
	public void paintPointIcon(Graphics g) {
		if(pointList != null && pointList.length > 0) {
			int uiW = drawXY[DRAW_INDEX_UI_WH][0];
			int uiH = drawXY[DRAW_INDEX_UI_WH][1];
			for (int i = 0; i < pointList.length; i++) {
				NewEscortPoint point = pointList[i];
				if(point != null) {
					int px = point.getAbsPx(uiW) + offsetX;
					int py = point.getAbsPy(uiH) + offsetY;
					// Index 0 is tested first, so a one-station list shows only the start frame 7;
					// the last station uses frame 8.
					if(i == 0) {
						//第一个点绘制起点图片
						imgSet.drawFrame(g, 7, px, py, 0, 3);
					} else if(i == pointList.length - 1) {
						//最后一个点绘制终点图片
						imgSet.drawFrame(g, 8, px, py, 0, 3);
					} else {
						imgSet.drawFrame(g, point.getImageIcon(), px, py, 0, 3);
					}
				}
			}
		}
	}

	@Override
	public void logic() {
		// Press runs before drag, so a new press resets dragDistance and pressX/pressY before that
		// tick's drag delta is added.
		handlerMousePressed();
		handlerMouseDragged();
		handlerMouseReleased();
		if((targetOffsetX != offsetX) || (targetOffsetY != offsetY)) {
			offsetX = Tool.entropy(offsetX, targetOffsetX, false);
			offsetY = Tool.entropy(offsetY, targetOffsetY, false);
		}

		if(!Tool.isNullText(battleMsg)) {
			UIHandler.alertMessage(GameText.getText(32), battleMsg);
			battleMsg = null;
		}

		//镖人移动
		if(escortModel != null) {
			escortModel.logic();
			//移动位置
			if((moveCount < moveMaxCount)
					&& ((moveStartTime + (moveCount * moveTime)) < System.currentTimeMillis())) {
				moveCount++;
				byte dir = WorldPanel.getDirByMovePixels(moveDirX, moveDirY, false);
				if(escortModel.getDir() != dir) {
					escortModel.setDir(dir);
				}
				escortModel.setAnimationByDir(true);
				int mx = moveDirX;
				int my = moveDirY;
				// Once an axis reaches its target it is zeroed, so on a diagonal walk the shorter
				// axis stops while the longer one keeps going.
				if(escortModel.getPx() == getMyPosXY(true)) {
					mx = 0;
				}
				if(escortModel.getPy() == getMyPosXY(false)) {
					my = 0;
				}
				escortModel.move(mx, my);
				if(moveCount == moveMaxCount) {
					escortModel.setAnimationByDir(false);
					clearAutoMove();
				}
			}

			// Status bit 8 is kept set only inside the window between the move time and the
			// timeout.
			if(isMoveTime() && !isOverTimeMove()) {
				if(!isStatus(8)) {
					setStatus(true, 8);
				}
			} else {
				setStatus(false, 8);
			}
		}

		//劫镖人移动
		if(robEscortModel != null) {
			robEscortModel.logic();
		}

		//向服务端请求刷新一次数据
		if(MsgHandler.httpConn == null || !MsgHandler.httpConn.isBusy()) {
			if(System.currentTimeMillis() >= nextUpdateTime) {
				MsgHandler.sendRequest(MsgHandler.createEscortRefreshMsg(round));
				nextUpdateTime = System.currentTimeMillis() + 5000;
			}
		}
	}

	public void handleKey(int keyCode) {
		// Key -7 is ignored. The other keys act on the escort held by the escort UI, not
		// necessarily this instance.
		if(keyCode == -7) {
			return;
		}

		int uiW = drawXY[DRAW_INDEX_UI_WH][0];
		int uiH = drawXY[DRAW_INDEX_UI_WH][1];
		int h = uiW / 2;
		int hw = uiH / 2;
		checkXX = uiW / 2;
		checkYY = uiH / 2;

		UIHandler uh = GameWorld.getEscortUI();
		if(uh != null) {
			UIObject uione = uh.getUIObject();
			if(uione != null) {
				NewEscort newescort = (NewEscort)uione.getEscort();
				NewEscortPoint point = null;
				// Cycling starts from the own station in escort mode (type 1) and from the
				// robber's station in rob mode (type 2).
				if(newescort.type == 1) {
					point = newescort.getNewEscortPointByID(newescort.myPosID);
				} else if(newescort.type == 2) {
					point = newescort.getNewEscortPointByID(newescort.hunPosID);
				}

				int checkx = 0;
				int checky = 0;
				if(point != null) {
					checkx = point.getAbsPx(uiW);
					checky = point.getAbsPy(uiH);
				}

				switch (keyCode) {
					case -6:
						KeyUIAction.gotoEscortMenu(newescort);
						break;

					// All four direction keys cycle through connections the same way; the key code
					// does not pick a direction.
					case 50:
					case 52:
					case 54:
					case 56:
						newescort.keypoint = doSelectPoint(point, newescort, keyCode);
						break;

					case 53:
						doNewEscortMove(newescort, newescort.keypoint);
						break;
				}

			}
		}
	}

	/**
	 * selectx is incremented before use and wraps to 0 past the end. With three connections it
	 * goes 0→1→2→0, so the first press picks connectID[1]. Returns null when the station is
	 * missing, has no connections, or the id matches nothing, and handleKey then stores that null
	 * in keypoint.
	 */
	public static NewEscortPoint doSelectPoint(NewEscortPoint point, NewEscort newescort, int keyCode) {
		NewEscortPoint selectPoint = null;
		NewEscortPoint topoint = null;

		switch (keyCode) {
			case 50:
			case 56:
			case 52:
			case 54:
				if(point == null || point.connectID == null || point.connectID.length == 0) {
					break;
				}
				//依次切换到相连的下一个点
				selectx++;
				if((selectx > point.connectID.length - 1) || (selectx < 0)) {
					selectx = 0;
				}
				selectPoint = newescort.getNewEscortPointByID(point.connectID[selectx]);
				if(selectPoint == null) {
					selectPoint = null;
				} else {
					topoint = selectPoint;
					newescort.keypoint = selectPoint;
					newescort.setSelectPos(topoint);
				}
				break;
		}
		return topoint;
	}

	/**
	 * Stores the pointList index whose id matches; with duplicate ids the last match wins.
	 */
	public void setSelectPos(NewEscortPoint point) {
		if(point != null) {
			for (int i = 0; i < pointList.length; i++) {
				if(point.id == pointList[i].id) {
					selectPos = i;
				}
			}
		}
	}

	/**
	 * A coordinate of -1 means no pending press. Setting the flag to Integer.MIN_VALUE consumes
	 * the event so it is handled once.
	 */
	void handlerMousePressed() {
		int px = GameCanvas.getXFromPointer(GameCanvas.pointPressedFlag);
		int py = GameCanvas.getYFromPointer(GameCanvas.pointPressedFlag);
		if(px != -1 && py != -1) {
			pressX = px;
			pressY = py;
			dragDistance = 0;
			GameCanvas.pointPressedFlag = Integer.MIN_VALUE;
		}
	}

	void handlerMouseDragged() {
		int px = GameCanvas.getXFromPointer(GameCanvas.pointDraggedFlag);
		int py = GameCanvas.getYFromPointer(GameCanvas.pointDraggedFlag);
		if(px != -1 && py != -1) {
			int distanceX = px - pressX;
			int distanceY = py - pressY;
			// Deltas are measured from the previous drag position, because pressX/pressY move
			// forward below, so dragDistance is the total path length.
			dragDistance += Math.abs(distanceX) + Math.abs(distanceY);
			//地图左右滑动
			if(offsetXMax < 0) {
				offsetX = Tool.sumValue(offsetX, distanceX, offsetXMax, 0);
				targetOffsetX = offsetX;
			}
			//地图上下滑动
			if(offsetYMax < 0) {
				offsetY = Tool.sumValue(offsetY, distanceY, offsetYMax, 0);
				targetOffsetY = offsetY;
			}

			pressX = px;
			pressY = py;
			GameCanvas.pointDraggedFlag = Integer.MIN_VALUE;
		}

	}

	void handlerMouseReleased() {
		int px = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
		int py = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
		// Screen coordinates become map coordinates by subtracting the scroll offset before the
		// hit test.
		if(px != -1 && py != -1 && dragDistance < 30) {
			//点击选择站点
			checkPointSelect(px - offsetX, py - offsetY);
		}
	}

	/**
	    点击某个区域
	    */
	private boolean checkPointSelect(int px, int py) {

		int uiW = drawXY[DRAW_INDEX_UI_WH][0];
		int uiH = drawXY[DRAW_INDEX_UI_WH][1];
		int w = drawXY[DRAW_INDEX_LIB_WH][0];
		int h = drawXY[DRAW_INDEX_LIB_WH][1];

		NewEscortPoint point;
		for (int i = 0; i < pointList.length; i++) {
			point = pointList[i];
			if(point == null) {
				continue;
			}

			// Hit box is the icon size centred on the station; the first station hit sends event
			// 9002, which requests a move there.
			if(Tool.rectIn(point.getAbsPx(uiW) - w / 2, point.getAbsPy(uiH) - h / 2, w, h, px, py)) {
				doEventNewEscort(9002, this, point);
				break;
			}
		}
		return true;
	}

	/**
	 * Targets are always set; force also snaps the current offset so there is no easing.
	 */
	void updateCamera(int destX, int destY, boolean force) {
		targetOffsetX = Tool.getOffsetValue(destX, mapWidth, GameCanvas.SCREEN_WIDTH,
				GameCanvas.SCREEN_HALF_WIDTH);
		targetOffsetY = Tool.getOffsetValue(destY, mapHeight, GameCanvas.SCREEN_HEIGHT,
				GameCanvas.SCREEN_HALF_HEIGHT);
		if(force) {
			offsetX = targetOffsetX;
			offsetY = targetOffsetY;
		}
	}

	/**
		* 检查当前是否可以下达移动指令
		*/
	public static boolean isCanMove(NewEscort escort, NewEscortPoint point) {

		boolean isCanMove = false;
		//team
		if(GameWorld.myPlayer.isMember()) {
			UIHandler.alertMessage("队员不能操作移动指令!");
			return isCanMove;
		}
		//is in rob
		else if(escort.getEscortRobModel() != null) {
			if(!escort.isRobMove()) {
				UIHandler.alertMessage("当前还未轮到您的回合,需要等待对方移动之后才能行动!");
				return isCanMove;
			}
		}
		//is Waiting for move
		else if(!escort.isMoveTime()) {
			UIHandler.alertMessage("移动CD冷却时间中,请耐心等候!");
			return isCanMove;
		}

		if(escort.isStatus(1)) {
			UIHandler.alertMessage("你已经下达移动指令了,请等待服务器刷新!");
			return isCanMove;
		}
		isCanMove = true;
		return isCanMove;
	}

	public boolean isNowPos(NewEscortPoint point) {
		boolean isNowPos = true;

		return isNowPos;
	}

	/*
	    * 由服务器验证是否可移动,
	    */
	public static boolean doNewEscortMove(NewEscort escort, NewEscortPoint point) {
		// Returns true once a reply has been parsed, and false when an argument is null, isCanMove
		// refuses, or the request or reply fails.
		if((escort == null) || (point == null)) {
			return false;
		}

		if(isCanMove(escort, point)) {
			Message sendMsg = MsgHandler.createEscortMoveMsg(point.id, -1);
			if(!MsgHandler.waitForRequest(sendMsg)) {
				return false;
			}
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg == null) {
				return false;
			}
			receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg == null) {
				return false;
			}
			// Reply layout: event count; if above zero, a prompt, that many (short id, string)
			// pairs and two ints for new wait and timeout times. Then a flag byte that, when 1, is
			// followed by the new own station id.
			byte size = receiveMsg.getByte();
			if(size > 0) {
				String msg = receiveMsg.getString();
				int[] gameID = new int[size];
				String[] gameMsg = new String[size];
				for (int i = 0; i < size; i++) {
					gameID[i] = receiveMsg.getShort();
					gameMsg[i] = receiveMsg.getString();
				}
				escort.refreshTime(receiveMsg.getInt(), receiveMsg.getInt());
				//触发多个事件
				Vector eventList = new Vector();
				for (int i = 0; i < gameID.length; i++) {
					eventList.addElement(new Integer(gameID[i]));
				}
				//弹出事件选择窗口
				UIHandler areaWin = UIHandler.createAreaMessageWin(msg, gameMsg, eventList, UIAction
						.getUIActionInstance(), (byte)10, null);
				if(areaWin != null) {
					areaWin.setStatusFlag(false, 16);
				}
			} else {
				clearRefreshTime(escort);
			}
			if(receiveMsg.getByte() == 1) {
				escort.myPosID = receiveMsg.getByte();
			}
			return true;
		}
		return false;
	}

	/**
	    * 处理镖车刷新站位置的消息
		*/
	public static void processEscortRefreshPosMsg(Message msg, NewEscort escort) {
		// Fields are always read in full, including the robber block when present, even if escort
		// is null, so the message is consumed in the same order either way.
		byte mypostid = msg.getByte();
		int waitTime = msg.getInt();
		int timeoutTime = msg.getInt();
		short round = msg.getShort();
		boolean isHaveHun = msg.getBoolean();
		if(isHaveHun) {
			byte isOk = msg.getByte();
			byte hunPosID = msg.getByte();
			byte favourerStatus = msg.getByte();
			if(escort != null) {
				escort.favourerStatus = favourerStatus;
				escort.setRobMove(isOk);
				escort.hunPosID = hunPosID;
			}
		}
		if(escort != null) {
			// myPosID and the times must be set before doMove: it heads toward the point and spreads
			// the walk over the time left to nextMoveTime.
			escort.myPosID = mypostid;
			escort.refreshTime(waitTime, timeoutTime);
			Model model = escort.escortModel;
			if(model != null) {
				escort.doMove();
			}
			NewEscortPoint mypoint = escort.getNewEscortPointByID(escort.myPosID);
			if(mypoint != null) {
				// The station just reached is marked as passed.
				mypoint.isPass = true;
			}
			escort.round = round;
			Model modelHun = escort.robEscortModel;
			if(modelHun != null) {
				// The robber jumps straight to its station; only the own escort walks.
				modelHun.setPos(escort.getHunPosXY(true), escort.getHunPosXY(false));
			}
			UIHandler.updateDataToNewEscortUI(false);
		}
	}

	/**
	    设置我位置的自动移动
	    */
	public void doMove() {
		//开始计算点的移动移动
		moveCount = 0;
		int moveX = 0;
		int moveY = 0;
		int mx = escortModel.getPx() - getMyPosXY(true);
		int my = escortModel.getPy() - getMyPosXY(false);
		int longdistance;
		longdistance = Math.abs(mx) >= Math.abs(my) ? Math.abs(mx) : Math.abs(my);

		if(mx > 0) {
			moveX = -1;

		} else if(mx == 0) {
			moveX = 0;
		} else if(mx < 0) {
			moveX = 1;
		}
		if(my > 0) {
			moveY = -1;
		} else if(my == 0) {
			moveY = 0;
		} else if(my < 0) {
			moveY = 1;
		}

		// Already at the target: snap there without starting a walk.
		if((moveX == 0 && moveY == 0) || longdistance <= 0) {
			escortModel.setPos(getMyPosXY(true), getMyPosXY(false));
		} else {
			moveMaxCount = longdistance;
			moveTime = (int)((nextMoveTime - System.currentTimeMillis()) / longdistance);
			moveStartTime = System.currentTimeMillis();
			moveDirX = moveX;
			moveDirY = moveY;
		}

	}

	//获取劫镖列表信息
	public static Object[] doEscortRobListMsg(int startIndex, int count) {
		/**
			Receive:
				short	总行数
				byte	当前页条数
				For(byte 0-N)
				int	escortid
				int	钱1
				int	钱2
				int	钱3
				byte	玩家个数
				For(byte 0-N)
					String	玩家名字
					Byte	    级别
					Byte	    职业
					Byte	    type
					*/
		Message sendMsg = MsgHandler.createNewEscortRobList(startIndex, count);
		if(!MsgHandler.waitForRequest(sendMsg)) {
			return null;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if(receiveMsg != null) {
			short maxCount = receiveMsg.getShort();
			byte curCount = receiveMsg.getByte();
			Vector dataList = new Vector();
			for (int i = 0; i < curCount; i++) {
				NewEscort newescort = new NewEscort();
				newescort.setId(receiveMsg.getInt());
				newescort.setMoney1(receiveMsg.getInt());
				newescort.setMoney2(receiveMsg.getInt());
				newescort.setMoney3(receiveMsg.getInt());
				byte playerCount = receiveMsg.getByte();
				Vector list = new Vector();
				Model model;
				for (int j = 0; j < playerCount; j++) {
					model = new Model((byte)3);
					model.setName(receiveMsg.getString());
					model.setLevel(receiveMsg.getByte());
					model.setJob(receiveMsg.getByte());
					model.setType(receiveMsg.getByte());
					list.addElement(model);
					// The short description uses the player count and the first player's name; a
					// row with no players keeps none.
					if(j == 0) {
						newescort.setSimpleDesc(Utilities.manageString("【%U人】%U", new String[] {
								playerCount + "", model.getName()
						}));
					}
				}
				newescort.setTeamDesc(Escort.getModelListDesc(list));
				dataList.addElement(newescort);
			}
			Object[] results = new Object[2];
			results[0] = dataList;
			results[1] = new Integer(maxCount);
			return results;
		}
		return null;
	}

	//劫镖列表类型事件
	public static void doEventEscortRobList(int eventType, Escort escort) {
		switch (eventType) {
			case 11202:
				if(escort != null) {
					UIHandler.alertMessage("任务队伍", escort.getTeamDesc(), 6, true);
				}
				break;

			case 11204:
				//抢劫事件
				if(Escort.doEscortRobMsg(escort)) {
					UIHandler.closeAllUI();
				}
				break;
		}
	}

	//押镖界面事件
	public static void doEventNewEscort(int eventType, NewEscort newEscort, NewEscortPoint selectPoint) {

		switch (eventType) {
			case 9002:
				doNewEscortMove(newEscort, selectPoint);
				break;
			case 9005:
				doEscortListPlayer(newEscort);
				break;
			case 9003:
				doEscortPostQuitMsg();
				break;
			case 11203:
			case 11204:
			case 11205:
			case 11206:
			case 11208:
			case 11209:
				UIAction.doMenuButton(eventType);
				break;
		}
	}
}
