/*
 * Models a map NPC on the client: the static loaders decode a count-prefixed list of NPC records,
 * and `init` and `initNPCListData` prepare them for the map. Later calls fetch mission and
 * building data from the server when the player talks to an NPC. Runtime state lives in the short
 * `status` bitmask. Its low bits come from the stream, while `STATUS_INIT_VISIBLE` and
 * `STATUS_INIT_ENABLE` act as latches for mission-driven show and hide changes. `logic` either
 * runs the respawn countdown started by `hide` or lets on-screen NPCs wander near their spawn
 * tile. `doNpc` picks a mission menu or a special menu, whose `Object[]` option entries are later
 * decoded by `handlerMissionNPCAction`, and three static slots track NPCs that hide the player
 * when close.
 */
package com.hz.actor;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.core.RandomMission;
import com.hz.main.Control;
import com.hz.main.FragmentData;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldPanel;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

public class NPC extends Model {
	/**
	 * Values of `npcType` as read by `fromBytes`; the type decides which type-specific fields
	 * follow in the stream and which menu `doNpc` opens.
	 */
	public static final byte			NPC_MISSION							= 0;
	public static final byte			NPC_MONSTER							= 1;
	public static final byte			NPC_SHOP							= 2;
	public static final byte			NPC_JUMP_MAP						= 3;
	public static final byte			NPC_SIGN							= 4;
	public static final byte			NPC_POWER							= 5;
	public static final byte			NPC_GIFT							= 6;
	public static final byte			NPC_TEACHER							= 7;
	public static final byte			NPC_JUMP_MAP_AREA					= 8;
	public static final byte			NPC_TRADE							= 9;
	public static final byte			NPC_GUILD							= 10;
	public static final byte			NPC_BUILDING						= 11;
	public static final byte			NPC_PET_RECOVER						= 12;

	/**
	 * Mission sign values stored in `icon2` through `setSign`; any other byte is stored as
	 * `NPC_MSS_NONE`.
	 */
	public static final byte			NPC_MSS_NONE						= 0;
	public static final byte			NPC_MSS_SUBMIT						= 1;
	public static final byte			NPC_MSS_NOT_SUBMIT					= 2;
	public static final byte			NPC_MSS_ACCEPT						= 3;
	public static final byte			NPC_MSS_NOT_ACCEPT					= 4;

	/** 任务 */
	public static final byte			CHOICE_TYPE_STRING					= 0;
	/**
	 * `CHOICE_TYPE_*` values go in element 0 of each `Object[]` option entry built by the menu
	 * builders, and `handlerMissionNPCAction` switches on that element.
	 */
	public static final byte			CHOICE_TYPE_MISSION					= 1;

	/** 权利(例如跳转、战斗、买东西、学技能......) */
	public static final byte			CHOICE_TYPE_POWERNPC				= 2;
	public static final byte			CHOICE_TYPE_JUMP_MAP				= 3;
	public static final byte			CHOICE_TYPE_SHOP					= 4;
	public static final byte			CHOICE_TYPE_SKILL_SHOP				= 5;
	public static final byte			CHOICE_TYPE_TRADE					= 6;
	public static final byte			CHOICE_TYPE_QUIT					= 7;
	public static final byte			CHOICE_TYPE_TRADE_OLD				= 8;

	/**
	 * `POWER_NPC_*` values go in element 1 of a `CHOICE_TYPE_POWERNPC` option entry and select
	 * which parallel array element 2 indexes.
	 */
	public static final byte			POWER_NPC_JUMPMAP					= 0;
	public static final byte			POWER_NPC_BATTLE					= 1;
	public static final byte			POWER_NPC_SHOP						= 2;
	public static final byte			POWER_NPC_TEACHER					= 3;

	/** 可视的 */
	public static final byte			STATUS_VISIBLE						= 1;
	/** 可用的 */
	public static final byte			STATUS_ENABLE						= 2;
	/** 可穿走的 */
	public static final byte			STATUS_PASSABLE						= 4;
	/** 是否要加载任务数据 */
	public static final byte			STATUS_MISSION_DATA_USE				= 8;
	/** 每次都加载任务数据 */
	public static final byte			STATUS_MISSION_LOAD_EVERY_TIME		= 0x10;
	/** 跟跳转有关的NPC的标识 */
	public static final byte			STATUS_JUMP_ICON					= 0x20;
	/** 隐藏角色 */
	public static final byte			STATUS_HIDE_PLAYER					= 0x40;

	/**
	 * `fromBytes` loads `status` from one byte, so the guide bit can come from the stream, but the
	 * `STATUS_INIT_*` bits above 0xFF are only set at runtime by `init` and the mission checks.
	 */
	public static final short			STATUS_GUIDE_NPC					= 0x80;

	// 是否是初始化的时候能见
	public static final short			STATUS_INIT_VISIBLE					= 0x400;

	// 是否是初始化的时候能用
	public static final short			STATUS_INIT_ENABLE					= 0x800;

	public static final int				SHOW_WELCOME_RANGE					= 48;

	/**
	 * Bounds in seconds for `updateNextMoveTime`'s random delay between wander steps.
	 */
	public static final int				MOVE_MIN_INTERVAL					= 2;
	public static final int				MOVE_MAX_INTERVAL					= 5;

	public byte							npcType;
	public short						businessIcon;
	public String						welcome;
	public String						talkDetail;
	public MessageFrame					welcomeFrame;
	/**
	 * Filled by `doGetMissionData` from the server reply; it stays null until the NPC is first
	 * used.
	 */
	public Vector						missions							= null;
	/**
	 * When `STATUS_MISSION_DATA_USE` is set, it holds four entries: mission id and state that make
	 * the NPC appear, then mission id and state that make it disappear.
	 */
	public short[]						missionData;

	/**
	 * For shop, teacher, monster and jump NPCs, `fromBytes` fills only index 0. For power NPCs,
	 * `readPowerNPCData` fills each group's id, required mission id and required state arrays in
	 * parallel, one element per menu entry.
	 */
	public short[]						shopID;
	public short[]						shopReqMissionID;
	public byte[]						shopReqMissionState;
	public short[]						battleID;
	public short[]						battleReqMissionID;
	public byte[]						battleReqMissionState;
	public short[]						teacherId;
	public short[]						teacherReqMissionID;
	public byte[]						teacherReqMissionState;

	public byte							missionGroupID;
	// 服务器传的字串
	public String						topic;
	// 客户端显示的字串
	public String[]						menuShop;
	public String[]						menuTeacher;
	public String[]						menuBattle;

	public short[]						jumpMapID;
	public byte[]						jumpMapGx;
	public byte[]						jumpMapGy;
	public short[]						jumpMapReqMissionID;
	public byte[]						jumpMapReqMissionState;
	public String[]						menuJumpMap;

	// NPC 移动的范围，以出生的gx，gy为基数
	public byte							rangeX								= 0;
	/**
	 * A range of zero or less on either axis stops wandering in `createMoveControl`.
	 * `isInJumpMapArea` uses the same ranges as half-widths around the spawn tile.
	 */
	public byte							rangeY								= 0;
	/**
	 * Spawn tile copied from the stream position at the end of `fromBytes`; wandering and the jump
	 * area are measured from it, not from the current tile.
	 */
	public int							sourceGx							= 0; // 出生的坐标
	public int							sourceGy							= 0;

	/**
	 * Wall-clock time in milliseconds before which `logic` will not queue another wander step; 0
	 * allows the first step at once.
	 */
	private long						nextMoveTime;

	public NPC() {
		super((byte) 1);
		nextMoveTime = 0;
	}

	/**
	 * The show check and the hide check each run only while their latch bit is clear, and they set
	 * it once they fire. A condition that has fired is therefore not re-evaluated until
	 * `resetVisibleData` clears the latches.
	 */
	public void checkRelaMissionVisible() {
		if (missionData == null) {
			return;
		}
		// 当init的时候，可用时 如果missiondata ！= 0 则需要检测
		if (!isTabStatus(STATUS_INIT_VISIBLE) && missionData[0] > 0) {
			// `missionData[0] > 0` means a show condition exists; when the player's mission
			// matches the state in `missionData[1]`, the NPC becomes visible and usable.
			boolean vc = Mission.checkPlayerMissionStatus(GameWorld.myPlayer,
					missionData[0], (byte) missionData[1]);
			if (vc) {
				this.setTabStatus(true, STATUS_INIT_VISIBLE);
				this.setVisible(true);
				this.setEnable(true);
			}
		}

		// 当init的时候，可用时 如果missiondata ！= 0 则需要检测
		if (!isTabStatus(STATUS_INIT_ENABLE) && missionData[2] > 0) {
			// The hide condition is checked after the show condition, so when both match in one
			// call the NPC ends up hidden. Setting `comeOutCounter` to -1 keeps `logic` from
			// bringing it back.
			boolean rc = Mission.checkPlayerMissionStatus(GameWorld.myPlayer,
					missionData[2], (byte) missionData[3]);
			if (rc) {
				this.setTabStatus(true, STATUS_INIT_ENABLE);
				this.setVisible(false);
				this.setEnable(false);
				comeOutCounter = -1;
			}
		}
	}

	/**
	 * Returns true only for a server-side sprite id whose sprite is not loaded yet and whose NPC
	 * should be shown. It also sets tab bit 65536 as a side effect whenever it returns true.
	 */
	public boolean isNeedLoadFromServer(int jumpFilingID) {

		boolean load = false;

		if (FragmentData.isServerSpr(jumpFilingID)) {
			// A null player sprite means nothing is loaded yet; once a sprite exists this method
			// returns false.
			if (getPlayerSprite() == null)
			{
				// 1:如果这个missionData存在的话，就必须checkVisible ，不能直接检测可见
				if (missionData == null || isVisible() ||
						// 2:怪物NPC已满足出现条件且未满足隐藏条件时也需加载
						(npcType == NPC.NPC_MONSTER && isTabStatus(STATUS_INIT_VISIBLE) && !isTabStatus(STATUS_INIT_ENABLE))) {
					load = true;
					setTabStatus(true, 65536);
				}
			}
		}

		return load;
	}

	/**
	 * Clears both mission latches so that a later `checkRelaMissionVisible` call evaluates the
	 * show and hide conditions again. Setting the counter to -1 cancels any pending respawn.
	 */
	public void resetVisibleData() {

		this.setTabStatus(false, STATUS_INIT_VISIBLE);
		this.setTabStatus(false, STATUS_INIT_ENABLE);
		this.setVisible(isInitVisible());
		this.setEnable(isInitEnable());
		comeOutCounter = -1;
	}

	/**
	 * Linear search of the NPC's own mission list by id; null when missions have not been fetched
	 * or no id matches.
	 */
	public Mission getMissionById(short missionID) {
		if (missions == null) {
			return null;
		}

		for (int i = 0; i < missions.size(); i++) {
			Mission tempMission = (Mission) missions.elementAt(i);
			if (tempMission != null) {
				if (tempMission.getId() == missionID) {
					return tempMission;
				}
			}
		}

		return null;
	}

	/**
	 * Only acts on a visible NPC, so calling it twice does not restart the countdown. The counter
	 * is decremented once per `logic` call; for example, `comeOutTime` 12 after a team battle
	 * gives 120 ticks, and any other battle gives a fixed 150 ticks.
	 */
	public void hide(boolean isTeamBattle) {
		if (this.isVisible()) {
			this.setVisible(false);
			this.setEnable(false);
			if (isTeamBattle) {
				comeOutCounter = (short) (comeOutTime * 10);
			} else {
				comeOutCounter = 150;
			}
		}
	}

	/**
	 * A positive counter means a respawn is pending, and the NPC does nothing else until it
	 * reaches zero. At zero or below, the base logic runs, and a new wander step is queued only
	 * when the control queue is empty, the delay has passed and the NPC is on screen.
	 */
	public void logic() {
		if (comeOutCounter > 0) {
			comeOutCounter--;
			if (comeOutCounter <= 0) {
				this.setVisible(true);
				this.setEnable(true);
			}
		} else {
			super.logic();
			if (controlList.isEmpty() && System.currentTimeMillis() > nextMoveTime) {
				if (isNPCInScreen(GameMap.offsetX, GameMap.offsetY)) {
					createMoveControl();
				}
			}
		}
	}

	/**
	 * Tries the seven directions after a random start, wrapping mod 8, and queues one move toward
	 * the first passable in-bounds tile that stays within `rangeX` and `rangeY` of the spawn. For
	 * example, start 3 tries 4, 5, 6, 7, 0, 1, 2. The delay is reset before searching, so a
	 * blocked NPC still waits before retrying.
	 */
	private void createMoveControl() {
		if (!isVisible() || !isEnable() || (npcType == NPC_JUMP_MAP_AREA) || rangeX <= 0 || rangeY <= 0) {
			return;
		}
		GameMap gameMap = GameWorld.gameMap;
		if (gameMap == null) {
			return;
		}
		updateNextMoveTime();
		int dir = Tool.rand(0, 7);
		int fx = this.getGx();
		int fy = this.getGy();
		for (int i = 0; i < 7; i++) {
			dir = (dir + 1) % 8;
			if (dir == 8) {
				continue;
			}
			int next = WorldPanel.getFaceXY(fx, fy, dir);
			int nx = Tool.getXKey(next);
			int ny = Tool.getYKey(next);
			if (nx >= 0 && nx < gameMap.mapColumns && ny >= 0 && ny < gameMap.mapRows) {
				if (gameMap.isCanPass(nx, ny) && Math.abs(nx - sourceGx) <= rangeX && Math.abs(ny - sourceGy) <= rangeY) {
					Control move = Control.createMove(id, (byte) dir, (byte) 2, getType());
					controlList.addElement(move);
					return;
				}
			}
		}
	}

	/**
	 * Older variant that queues up to three random single steps, advancing `fx` and `fy` after
	 * each accepted step so that the later steps chain from the new tile.
	 */
	protected void createMoveControlOld() {
		if (!isVisible() || !isEnable() || rangeX <= 0 || rangeY <= 0) {
			return;
		}
		GameMap gameMap = GameWorld.gameMap;
		if (gameMap == null) {
			return;
		}
		updateNextMoveTime();
		int MoveStep = Tool.rand(1, 3);
		int fx = this.getGx();
		int fy = this.getGy();
		for (int i = 0; i < MoveStep; i++) {
			int dir = Tool.rand(0, 7);
			if (dir == 8) {
				continue;
			}
			int next = WorldPanel.getFaceXY(fx, fy, dir);
			int nx = Tool.getXKey(next);
			int ny = Tool.getYKey(next);
			if (nx >= 0 && nx < gameMap.mapColumns && ny >= 0 && ny < gameMap.mapRows) {
				if (gameMap.isCanPass(nx, ny) && Math.abs(nx - sourceGx) <= rangeX && Math.abs(ny - sourceGy) <= rangeY) {
					fx = nx;
					fy = ny;
					Control move = Control.createMove(id, (byte) dir, (byte) 2, getType());
					controlList.addElement(move);
				}
			}
		}
	}

	/**
	 * For example, d = 3 sets the next allowed move to the current time plus 3000 ms.
	 */
	private void updateNextMoveTime() {
		int d = Tool.rand(MOVE_MIN_INTERVAL, MOVE_MAX_INTERVAL);
		nextMoveTime = System.currentTimeMillis() + d * 1000;
	}

	/**
	 * Tests a 36x50 box, shifted 6 left and 26 up from the NPC pixel position plus the map offset,
	 * against the screen rectangle. For example, px 100 with offset -40 gives box x 54.
	 */
	private boolean isNPCInScreen(int x, int y) {
		int mx = this.getPx() + x - 6;
		int my = this.getPy() + y + 24 - 50;
		return Tool.isColliding(mx, my, 36, 50, 0, 0, GameMap.screenWidth, GameMap.screenHeight);
	}

	/**
	 * The sign is the first field of every NPC record, so `fromBytes` must read it before the id.
	 */
	private final void readNPCSign(DataInputStream in) throws Exception {
		byte sign = in.readByte();
		setSign(sign);
	}

	public int getSign() {
		return icon2;
	}

	/**
	 * Stores only the five `NPC_MSS_*` values; for example, an incoming 7 is stored as
	 * `NPC_MSS_NONE`.
	 */
	public void setSign(byte sign) {
		switch (sign) {
		case NPC.NPC_MSS_NONE:
		case NPC.NPC_MSS_SUBMIT:
		case NPC.NPC_MSS_NOT_SUBMIT:
		case NPC.NPC_MSS_ACCEPT:
		case NPC.NPC_MSS_NOT_ACCEPT:
			icon2 = sign;
			break;
		default:
			icon2 = NPC.NPC_MSS_NONE;
			break;
		}
	}

	/**
	 * 登陆某些地图NPC的数据初始化 (从NPCbuilding读到基本数据)
	 * @param building
	 */
	public void copyCountryBuildingNPCData(NPC building) {
		// Copies field references, not array contents, so this NPC shares its menu and id arrays
		// with `building`. Id, name, position, status, welcome text and the fetched missions keep
		// their current values.
		if (building != null) {
			this.missionData = building.missionData;
			this.comeOutTime = building.comeOutTime;
			this.menuJumpMap = building.menuJumpMap;
			this.jumpMapID = building.jumpMapID;
			this.jumpMapGx = building.jumpMapGx;
			this.jumpMapGy = building.jumpMapGy;
			this.jumpMapReqMissionID = building.jumpMapReqMissionID;
			this.jumpMapReqMissionState = building.jumpMapReqMissionState;
			this.menuBattle = building.menuBattle;
			this.battleID = building.battleID;
			this.battleReqMissionID = building.battleReqMissionID;
			this.battleReqMissionState = building.battleReqMissionState;
			this.menuShop = building.menuShop;
			this.shopID = building.shopID;
			this.shopReqMissionID = building.shopReqMissionID;
			this.shopReqMissionState = building.shopReqMissionState;
			this.menuTeacher = building.menuTeacher;
			this.teacherId = building.teacherId;
			this.teacherReqMissionID = building.teacherReqMissionID;
			this.teacherReqMissionState = building.teacherReqMissionState;
			this.missionGroupID = building.missionGroupID;
			this.npcType = building.npcType;
			this.talkDetail = building.talkDetail;
			this.topic = building.topic;
		}
	}

	/**
	 * Reads one NPC record in a fixed order: sign, id, group, type, icons, three UTF strings,
	 * status byte, direction, tile, ranges, optional `missionData`, then a tail that depends on
	 * the type. Any read error makes the method return null instead of throwing. Types without a
	 * case, such as gift or guild, have no tail.
	 */
	public static NPC fromBytes(DataInputStream in) {

		NPC npc = null;
		try {
			npc = new NPC();

			npc.readNPCSign(in);
			npc.id = in.readByte();
			npc.missionGroupID = in.readByte();
			npc.npcType = in.readByte();
			npc.icon1 = in.readShort();
			npc.businessIcon = in.readShort();
			npc.name = in.readUTF();
			npc.welcome = in.readUTF();
			npc.talkDetail = in.readUTF();
			npc.status = Tool.byte2short(in.readByte());
			npc.setDir(in.readByte());
			byte gx = in.readByte();
			byte gy = in.readByte();
			npc.setPosition(gx, gy);
			npc.rangeX = in.readByte();
			npc.rangeY = in.readByte();

			// The mission-data flag comes from the status byte just read, so the status must be
			// read before this block.
			if (npc.isUseMissionData()) {
				npc.missionData = new short[4];
				npc.missionData[0] = in.readShort();
				npc.missionData[1] = in.readByte();
				npc.missionData[2] = in.readShort();
				npc.missionData[3] = in.readByte();
			}

			switch (npc.npcType) {
			case NPC.NPC_MISSION:
				NPC.readMissionNPCData(npc, in);
				break;
			case NPC.NPC_MONSTER:
				// A monster carries one battle id and a respawn time byte that `hide` uses after a
				// team battle.
				npc.battleID = new short[1];
				npc.battleID[0] = in.readShort();
				npc.comeOutTime = Tool.byte2short(in.readByte());
				break;
			case NPC.NPC_SHOP:
				npc.topic = in.readUTF();
				npc.shopID = new short[1];
				npc.shopID[0] = in.readShort();
				break;
			case NPC.NPC_JUMP_MAP_AREA:
			case NPC.NPC_JUMP_MAP:
				npc.topic = in.readUTF();
				npc.jumpMapID = new short[1];
				npc.jumpMapID[0] = in.readShort();
				npc.jumpMapGx = new byte[1];
				npc.jumpMapGx[0] = in.readByte();
				npc.jumpMapGy = new byte[1];
				npc.jumpMapGy[0] = in.readByte();
				break;
			case NPC.NPC_TEACHER:
				npc.topic = in.readUTF();
				npc.teacherId = new short[1];
				npc.teacherId[0] = in.readShort();
				break;
			case NPC.NPC_POWER:
				NPC.readPowerNPCData(npc, in);
				break;
			case NPC.NPC_TRADE:
				npc.topic = in.readUTF();
				break;
			}
			// Set after the whole record is read, so a failed read never leaves a half-initialized
			// spawn tile on a returned NPC.
			npc.sourceGx = gx;
			npc.sourceGy = gy;
		} catch (Exception ex) {
			npc = null;
		}
		return npc;
	}

	/**
	 * 读入多任务相关数据
	 * @param npc
	 * @param in
	 * @throws Exception
	 */
	public static void readMissionNPCData(NPC npc, DataInputStream in) throws Exception {
		// 暂时用不上，可做扩展用
	}

	/**
	 * Reads four groups in order: jump map, battle, shop and teacher. Each group starts with a
	 * signed count byte followed by that many records. A count of zero or less leaves that group's
	 * arrays null, and `addPowerNPCChoice` skips null groups.
	 */
	public static void readPowerNPCData(NPC npc, DataInputStream in) throws Exception {
		if (npc == null) {
			return;
		}
		NPC.readMissionNPCData(npc, in);

		byte size = in.readByte();
		int i;
		if (size > 0) {
			npc.menuJumpMap = new String[size];
			npc.jumpMapID = new short[size];
			npc.jumpMapGx = new byte[size];
			npc.jumpMapGy = new byte[size];
			npc.jumpMapReqMissionID = new short[size];
			npc.jumpMapReqMissionState = new byte[size];
			for (i = 0; i < size; i++) {
				npc.menuJumpMap[i] = in.readUTF();
				npc.jumpMapID[i] = in.readShort();
				npc.jumpMapGx[i] = in.readByte();
				npc.jumpMapGy[i] = in.readByte();
				npc.jumpMapReqMissionID[i] = in.readShort();
				npc.jumpMapReqMissionState[i] = in.readByte();
			}
		}
		size = in.readByte();
		if (size > 0) {
			npc.menuBattle = new String[size];
			npc.battleID = new short[size];
			npc.battleReqMissionID = new short[size];
			npc.battleReqMissionState = new byte[size];
			for (i = 0; i < size; i++) {
				npc.menuBattle[i] = in.readUTF();
				npc.battleID[i] = in.readShort();
				npc.battleReqMissionID[i] = in.readShort();
				npc.battleReqMissionState[i] = in.readByte();
			}
		}
		size = in.readByte();
		if (size > 0) {
			npc.menuShop = new String[size];
			npc.shopID = new short[size];
			npc.shopReqMissionID = new short[size];
			npc.shopReqMissionState = new byte[size];
			for (i = 0; i < size; i++) {
				npc.menuShop[i] = in.readUTF();
				npc.shopID[i] = in.readShort();
				npc.shopReqMissionID[i] = in.readShort();
				npc.shopReqMissionState[i] = in.readByte();
			}
		}
		size = in.readByte();
		if (size > 0) {
			npc.menuTeacher = new String[size];
			npc.teacherId = new short[size];
			npc.teacherReqMissionID = new short[size];
			npc.teacherReqMissionState = new byte[size];
			for (i = 0; i < size; i++) {
				npc.menuTeacher[i] = in.readUTF();
				npc.teacherId[i] = in.readShort();
				npc.teacherReqMissionID[i] = in.readShort();
				npc.teacherReqMissionState[i] = in.readByte();
			}
		}
	}

	/**
	 * The guide bit is 0x80, so it can arrive in the stream's status byte.
	 */
	public boolean isGuide() {
		return (this.status & NPC.STATUS_GUIDE_NPC) != 0;
	}

	public void clearGuide() {
		this.status = (short) (this.status & (~NPC.STATUS_GUIDE_NPC));
	}

	public boolean isEnable() {
		return (this.status & STATUS_ENABLE) != 0;
	}

	public void setEnable(boolean enable) {
		status = (short) ((enable ? (status | STATUS_ENABLE) : (status & ~STATUS_ENABLE)));
	}

	// 动画引用，可视变化的时候，都要改变
	public void setVisible(boolean visible) {
		// Keeps the sprite's visibility in step with the flag, so a sprite created after this call
		// must copy the flag itself, as `initSprite` does.
		status = (short) ((visible ? (status | STATUS_VISIBLE) : (status & ~STATUS_VISIBLE)));
		if (playerSprite != null) {
			playerSprite.setSpriteVisible(visible);
		}
	}

	public boolean isPassable() {
		return (this.status & STATUS_PASSABLE) != 0;
	}

	public void setPassable(boolean passable) {
		status = (short) ((passable ? (status | STATUS_PASSABLE) : (status & ~STATUS_PASSABLE)));
	}

	public boolean isVisible() {
		return (this.status & STATUS_VISIBLE) != 0;
	}

	public boolean isInitVisible() {
		return (this.status & STATUS_INIT_VISIBLE) != 0;
	}

	public void setInitVisible(boolean visible) {
		status = (short) ((visible ? (status | STATUS_INIT_VISIBLE) : (status & ~STATUS_INIT_VISIBLE)));
	}

	public boolean isInitEnable() {
		return (this.status & STATUS_INIT_ENABLE) != 0;
	}

	public void setInitEnable(boolean enable) {
		status = (short) ((enable ? (status | STATUS_INIT_ENABLE) : (status & ~STATUS_INIT_ENABLE)));
	}

	public boolean isUseMissionData() {
		return (this.status & NPC.STATUS_MISSION_DATA_USE) != 0;
	}

	public boolean isMissionLoadEveryTime() {
		return (this.status & NPC.STATUS_MISSION_LOAD_EVERY_TIME) != 0;
	}

	public boolean isJumpIcon() {
		return (this.status & NPC.STATUS_JUMP_ICON) != 0;
	}

	public static void clearHideNPCs() {
		hideCheckNPC1 = null;
		hideCheckNPC2 = null;
		hideCheckNPC3 = null;
	}

	private boolean isHidePlayer() {
		return (this.status & NPC.STATUS_HIDE_PLAYER) != 0;
	}

	/**
	 * Registers this NPC in the first free static slot of three; when all three are taken, further
	 * hiding NPCs are ignored. `clearHideNPCs` must run before registering a new map's NPCs.
	 */
	public void checkSetHidePlayer() {
		if (isVisible() && isHidePlayer()) {
			if (hideCheckNPC1 == null) {
				hideCheckNPC1 = this;
			} else if (hideCheckNPC2 == null) {
				hideCheckNPC2 = this;
			} else if (hideCheckNPC3 == null) {
				hideCheckNPC3 = this;
			}
		}
	}

	/**
	 * True when the player model is non-null and none of the registered NPCs is within
	 * `SHOW_PLAYER_GRID` on both axes. For example, dx 50 and dy 80 does not hide the player,
	 * because dy exceeds 72.
	 */
	public static boolean isPlayerSHow(Model playerModel) {
		return (playerModel != null && !isNear(hideCheckNPC1, playerModel) && !isNear(hideCheckNPC2, playerModel) && !isNear(hideCheckNPC3, playerModel));
	}

	private static boolean isNear(NPC npc, Model playerModel) {
		boolean hide = false;
		if (npc != null && npc.isVisible() && npc.isHidePlayer()) {
			int dx = Math.abs(npc.getPx() - playerModel.getPx());
			int dy = Math.abs(npc.getPy() - playerModel.getPy());
			if ((dx <= SHOW_PLAYER_GRID) && (dy <= SHOW_PLAYER_GRID)) {
				hide = true;
			}
		}
		return hide;
	}

	/**
	 * Takes a snapshot of the stream's visible and enabled flags into the `INIT` bits before
	 * `checkRelaMissionVisible` runs. Because those bits double as latches, an NPC that starts
	 * visible skips the show check, and one that starts enabled skips the hide check.
	 */
	private void init() {

		talkDetail = Mission.convertDesc(talkDetail);
		welcome = Mission.convertDesc(welcome);

		setInitVisible(isVisible());
		setInitEnable(isEnable());

		initWelcomeFrame();

		checkRelaMissionVisible();
	}

	// 本地动画资源直接创建，服务器动画资源另行加载
	private void initSprite() {
		// Server-side sprite ids are left for the loading path that `isNeedLoadFromServer`
		// selects, and an icon of zero or less creates no sprite.
		if (icon1 > 0 && !FragmentData.isServerSpr(icon1)) {
			playerSprite = GameSprite.createSprite(icon1);
			if (playerSprite != null) {
				playerSprite.setSpriteVisible(isVisible());
			}
			setAnimationByDir(false);
		}
	}

	/**
	 * Monster NPCs never get a welcome bubble; the frame is one third of the screen wide.
	 */
	private void initWelcomeFrame() {
		if (!Tool.isNullText(welcome) && npcType != NPC.NPC_MONSTER) {
			welcomeFrame = new MessageFrame(welcome, GameCanvas.SCREEN_WIDTH / 3, 1, 1, true);
			setTabStatus(true, 8);
		}
	}

	/**
	 * Resets the hide slots and the login-setting bit, then prepares each NPC in array order. A
	 * null entry ends the loop, so later entries are not prepared. A non-monster guide NPC whose
	 * sign is `NPC_MSS_ACCEPT` turns on the guide and sets the login bit again.
	 */
	public static void initNPCListData(NPC[] npcList) {
		clearHideNPCs();
		if (npcList != null) {
			GameWorld.setLoginSetting(false, 65536);
			int length = npcList.length;
			for (int i = 0; i < length; i++) {
				NPC npc = npcList[i];
				if (npc == null) {
					return;
				}
				npc.initSprite();
				npc.checkSetHidePlayer();
				if (npc.npcType != NPC.NPC_MONSTER && npc.isGuide() && npc.getSign() == NPC.NPC_MSS_ACCEPT) {
					GameWorld.setGuide(1);
					GameWorld.setLoginSetting(true, 65536);
				}
			}
		}
	}

	/**
	 * Reads a count byte, then that many records, calling `init` on each record before it is
	 * stored.
	 */
	public static NPC[] loadNPC(DataInputStream in) throws Exception {
		NPC[] npcList = null;
		int npcNum = Tool.byte2short(in.readByte());
		npcList = new NPC[npcNum];

		for (int i = 0; i < npcNum; i++) {
			NPC stNPC = NPC.fromBytes(in);

			stNPC.init();

			npcList[i] = stNPC;
		}
		return npcList;
	}

	/**
	 * Returns null for null or empty input and when parsing throws; the exception is dropped, and
	 * both streams are closed in either case.
	 */
	public static final NPC[] parseNPCData(byte[] data) {
		NPC[] npcList = null;
		if ((data != null) && (data.length > 0)) {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			try {
				npcList = loadNPC(dis);
			} catch (Exception ex) {
			} finally {
				Tool.safeCloseInputStream(bis);
				Tool.safeCloseInputStream(dis);
			}
		}
		return npcList;
	}

	/**
	 * Sends a blocking request for this NPC's missions. The reply holds a count byte and one byte
	 * block per mission, followed by monster group data and monster data, and monster AI data only
	 * when monster data was present. The reads must follow that order because they consume the
	 * same message.
	 */
	private static void doGetMissionData(NPC npc) {
		if (npc != null) {
			GameWorld.npcid = npc.id;

			Message msg = MsgHandler.createGetMissionDataMsg((short) npc.id);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					byte size = msg.getByte();
					Vector missions = new Vector();
					for (int i = 0; i < size; i++) {
						Mission mission = Mission.fromBytes(msg.getBytes());
						missions.addElement(mission);
					}
					npc.missions = missions;
					MsgHandler.processDataMonsterGroupMsg(msg);
					boolean hadMonster = MsgHandler.processDataMonsterMsg(msg);
					if (hadMonster) {
						MsgHandler.processDataMonsterAIMsg(msg);
					}
				}
			}
		}
	}

	/**
	 * 登陆某些地图NPC的数据初始化
	 * @param buildingNPC
	 */
	public static void doGetCountryBuildingNPC(NPC buildingNPC) {
		// Tab bit 4096 makes this a one-time fetch per NPC. Only NPCs with ids 1 to 13 on an
		// allocated country map request their record, and the first NPC returned supplies the
		// data.
		if (buildingNPC != null) {
			if (!buildingNPC.isTabStatus(4096)) {
				buildingNPC.setTabStatus(true, 4096);
				if (Define.isAllocateCountryMap(GameWorld.getCurMapID())) {
					int id = buildingNPC.getId();
					if (id >= 1 && id <= 13) {
						NPC[] npcList = doGetNPCData(new byte[] { (byte) id });
						if ((npcList != null) && (npcList.length > 0)) {
							NPC b = npcList[0];
							buildingNPC.copyCountryBuildingNPCData(b);
						}
					}
				}
			}
		}
	}

	/**
	 * Requests the records for the given one-byte ids and parses them with the same format as map
	 * loading; it returns null on request failure or a missing reply.
	 */
	public static NPC[] doGetNPCData(byte[] ids) {
		NPC[] npcList = null;
		Message msg = MsgHandler.createGetNPCData(ids);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				byte[] data = msg.getBytes();
				npcList = parseNPCData(data);
			}
		}
		return npcList;
	}

	/**
	 * Returns true whenever the NPC is enabled and the player exists, even when no UI opens.
	 * Mission and power NPCs fetch missions once (tab bit 4) unless flagged to reload each time. A
	 * submittable mission takes priority; then come the special menus, then the mission menu when
	 * there is talk text or missions.
	 */
	public static boolean doNpc(NPC npc) {
		boolean result = false;
		if (npc != null) {
			if (npc.isEnable()) {
				Player mainPlayer = GameWorld.myPlayer;
				if (mainPlayer != null) {
					mainPlayer.setAnimationByDir(false);
					doGetCountryBuildingNPC(npc);
					if (npc.npcType == NPC.NPC_MISSION || npc.npcType == NPC.NPC_POWER) {
						if (npc.isMissionLoadEveryTime() || !npc.isTabStatus(4)) {
							doGetMissionData(npc);
							npc.setTabStatus(true, 4);
						}
					}
					if (Mission.isHaveSubmitMission(mainPlayer, npc)) {
						doMissionNpc(mainPlayer, npc);
						result = true;
					} else {
						if (doSpecialNpc(mainPlayer, npc)) {
							result = true;
						} else {
							if (npc.talkDetail == null && (npc.missions == null || npc.missions.size() <= 0)) {
								result = true;
							} else {
								doMissionNpc(mainPlayer, npc);
								result = true;
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Builds a menu only for jump, teacher, shop and trade NPCs: the topic entry, a second entry
	 * for the old trade screen on trade NPCs, then quit. Other types return false so that `doNpc`
	 * falls through to the mission menu.
	 */
	private static boolean doSpecialNpc(Player mainPlayer, NPC npc) {
		boolean result = true;
		Vector menuString = new Vector();
		Vector optionID = new Vector();
		if (npc == null) {
			result = false;
		} else {
			int menuType = -1;
			if (npc.npcType == NPC.NPC_JUMP_MAP || npc.npcType == NPC.NPC_JUMP_MAP_AREA) {
				menuType = NPC.CHOICE_TYPE_JUMP_MAP;
			} else if (npc.npcType == NPC.NPC_TEACHER) {
				menuType = NPC.CHOICE_TYPE_SKILL_SHOP;
			} else if (npc.npcType == NPC.NPC_SHOP) {
				menuType = NPC.CHOICE_TYPE_SHOP;
			} else if (npc.npcType == NPC.NPC_TRADE) {
				menuType = NPC.CHOICE_TYPE_TRADE;
			}

			if (menuType < 0) {
				result = false;
			} else {
				menuString.addElement(new Object[] { npc.topic });
				optionID.addElement(new Object[] { new Integer(menuType), npc });
				if (npc.npcType == NPC.NPC_TRADE) {
					menuString.addElement(new Object[] { npc.topic + "(" + "旧版" + ")" });
					optionID.addElement(new Object[] { new Integer(NPC.CHOICE_TYPE_TRADE_OLD), npc });
				}

				menuString.addElement(new Object[] { GameText.getText(147) });
				optionID.addElement(new Object[] { new Integer(NPC.CHOICE_TYPE_QUIT) });

				UIObject o = new UIObject(null);
				o.setPlayer(mainPlayer);
				o.setNpc(npc);
				String info = npc.talkDetail;
				UIHandler.createMissionUI(npc.name, info, menuString, optionID, null, (byte) 1, o);
			}
		}
		return result;
	}

	/**
	 * A mission the player already holds opens view 10 when complete and submittable here, and
	 * view 8 otherwise. A new mission opens view 4 for escort, view 5 for direct submit or view 7
	 * for other missions, and one that cannot be accepted shows an alert with its not-ready dialog
	 * instead.
	 */
	public static void handleChoiceMissionAction(Mission mission, NPC npc) {
		Player mainPlayer = GameWorld.myPlayer;
		if (mainPlayer != null) {
			if (mission != null && npc != null) {
				Mission temp = mainPlayer.getMissionById(mission.getId());
				if (temp != null) {
					if (mission.isComplete(mainPlayer) && mission.isVisibleAndSubmit(npc, GameWorld.getCurMapID())) {
						doMissionInfoView(mainPlayer, mission, npc, (byte) 10);
					} else {
						doMissionInfoView(mainPlayer, mission, npc, (byte) 8);
					}
				} else {
					if (mission.isCanAccept(mainPlayer)) {
						int dialogType = 7;
						if (mission.isEscort()) {
							dialogType = 4;
						} else if (mission.isDirectSubmit()) {
							dialogType = 5;
						}
						doMissionInfoView(mainPlayer, mission, npc, (byte) dialogType);
					} else {
						String info = Utilities.manageString("任务<%U>未达到接受条件。", PowerString.makeColorString(mission.name, 16776960));
						info += "\n";
						info += mission.dialogNotStartNotReady;
						UIHandler.alertMessage(info);
					}
				}
			}
		}
	}

	/**
	 * Mail variant: a single option with id 11083, whose label uses text 4 instead of text 67 when
	 * mail tab bit 1 is set.
	 */
	public static void doMissionInfoView(Mail mail) {
		UIObject o = new UIObject(null);
		o.setMail(mail);
		Vector menuString = new Vector();
		Vector optionID = new Vector();
		String temp = GameText.getText(67);
		if (mail.isTabStatus(1)) {
			temp = GameText.getText(4);
		}
		menuString.addElement(new Object[] { temp });
		optionID.addElement(new Integer(11083));
		UIHandler.createMissionUI(mail.title, mail.getMissionRewardDesc(), menuString, optionID, mail.selectItem,
				(byte) 11, o);
	}

	public static void doMissionInfoView(Player mainPlayer, Mission mission, NPC npc, byte type) {
		doMissionInfoView(mainPlayer, mission, npc, type, null);
	}

	/**
	 * Builds the body text and parallel label and option lists for the given view type, then opens
	 * the mission UI with that type. Unlike the NPC menus, option entries here are plain `Integer`
	 * ids. Types with no case, and type 14 for a non-random mission, open with empty text and no
	 * options.
	 */
	public static void doMissionInfoView(Player mainPlayer, Mission mission, NPC npc, byte type, UIHandler parent) {
		UIObject temp = new UIObject(null);
		temp.setPlayer(mainPlayer);
		temp.setMission(mission);
		temp.setNpc(npc);
		String info = "";
		Vector menuString = new Vector();
		Vector optionID = new Vector();
		String temp2Str = "";
		Item[] selectItemList = null;
		switch (type) {
		case 3:
			info = mission.getOffsetLineDesc();
			menuString.addElement(new Object[] { GameText.getText(27) });
			optionID.addElement(new Integer(11094));
			break;
		case 4:
			info = mission.getEscortDesc();
			temp2Str = "交押金执行任务";
			menuString.addElement(new Object[] { temp2Str });
			optionID.addElement(new Integer(11023));
			break;
		case 5:
			info = mission.desc;
			if (!Tool.isNullText(mission.dialogStartFinish)) {
				menuString.addElement(new Object[] { "继续" });
				optionID.addElement(new Integer(11095));
			} else {
				menuString.addElement(new Object[] { "确认" });
				optionID.addElement(new Integer(11026));
			}
			break;
		case 6:
			info = mission.dialogStartFinish;
			menuString.addElement(new Object[] { "确认" });
			optionID.addElement(new Integer(11026));
			break;
		case 7:
			info = mission.getDetails(false);
			if (mission.isRandomMission()) {
				info = RandomMission.getRandomMissionDoingDesc((RandomMission) mission);
				info += mission.getDetails(false);
			}
			menuString.addElement(new Object[] { GameText.getText(27) });
			optionID.addElement(new Integer(11023));
			break;
		case 8:
			info = mission.getDoingDesc(false);
			// The extra option is offered only when the mission has a battle id above zero.
			if (mission.acceptBattleID > 0) {
				menuString.addElement(new Object[] { "继续挑战" });
				optionID.addElement(new Integer(1000));
			}
			menuString.addElement(new Object[] { GameText.getText(65) });
			optionID.addElement(new Integer(11024));
			menuString.addElement(new Object[] { GameText.getText(29) });
			optionID.addElement(new Integer(11025));
			break;
		case 9:
			info = mission.getDetails(true);
			if (mission.isRandomMission()) {
				info = RandomMission.getRandomMissionDoingDesc((RandomMission) mission);
				info += mission.getDetails(true);

				menuString.addElement(new Object[] { GameText.getText(4) });
				optionID.addElement(new Integer(-1));

				byte missionStatus = ((RandomMission) mission).rmissionStatus;//得到当前任务的状态
				String missionReset = GameText.getText(169);
				// A random mission with state 1 adds option 11026 and swaps the reset label from
				// text 169 to text 173.
				if (missionStatus == 1) {
					menuString.addElement(new Object[] { GameText.getText(171) });
					optionID.addElement(new Integer(11026));
					missionReset = GameText.getText(173);
				}
				menuString.addElement(new Object[] { GameText.getText(29) });
				optionID.addElement(new Integer(11025));

				menuString.addElement(new Object[] { missionReset });
				optionID.addElement(new Integer(11030));
			} else {
				menuString.addElement(new Object[] { GameText.getText(65) });
				optionID.addElement(new Integer(11024));
				menuString.addElement(new Object[] { GameText.getText(29) });
				optionID.addElement(new Integer(11025));
			}
			break;
		case 10:
			info = mission.getSubmitDetails();
			temp2Str = GameText.getText(28);
			menuString.addElement(new Object[] { temp2Str });
			optionID.addElement(new Integer(11026));
			selectItemList = mission.selectItems;
			break;
		case 12:
			info = mission.simpleDesc;
			if (Tool.isNullText(info)) {
				info = Utilities.manageString("你已接受任务<%U>",
						PowerString.makeColorString(mission.name, 16776960));
			}
			String tempStr = mission.getConditionDesc(mission.submitCondition);
			if (!Tool.isNullText(tempStr)) {
				info += "\n" + PowerString.makeColorString("目标：", 16776960) + tempStr;
			}
			info += "\n是否使用任务导航自动寻路?";

			menuString.addElement(new Object[] { GameText.getText(65) });
			optionID.addElement(new Integer(11024));
			menuString.addElement(new Object[] { GameText.getText(4) });
			optionID.addElement(new Integer(-1));
			break;
		case 13:
			info = Utilities.manageString("你已完成任务<%U>",
					PowerString.makeColorString(mission.name, 16776960));
			info += "\n是否使用任务导航自动寻路?";
			menuString.addElement(new Object[] { GameText.getText(65) });
			optionID.addElement(new Integer(11024));
			menuString.addElement(new Object[] { GameText.getText(4) });
			optionID.addElement(new Integer(-1));
			break;
		case 14:
			if (mission.isRandomMission()) {
				info = ((RandomMission) mission).getRandomMissionTime();
				menuString.addElement(new Object[] { GameText.getText(4) });
				optionID.addElement(new Integer(-1));
				menuString.addElement(new Object[] { GameText.getText(169) });
				optionID.addElement(new Integer(11030));
			}
			break;
		default:
			break;
		}
		UIHandler.createMissionUI(mission.name, info, menuString, optionID, selectItemList, type, temp, parent);
	}

	/**
	 * `o[0]` holds the choice type. For mission choices `o[1]` is the `Mission`. For power choices
	 * `o[1]` is the `POWER_NPC_*` kind and `o[2]` indexes that group's arrays. Single-target types
	 * use index 0 of the arrays filled by `fromBytes`.
	 */
	public static void handlerMissionNPCAction(NPC npc, Object[] o) {
		int type = ((Integer) o[0]).intValue();
		switch (type) {
		case CHOICE_TYPE_STRING:
			String info = ((String) o[1]);
			UIHandler.alertMessage(info);
			break;
		case CHOICE_TYPE_MISSION:
			Mission mission = (Mission) o[1];
			NPC.handleChoiceMissionAction(mission, npc);
			break;
		case CHOICE_TYPE_POWERNPC:
			int powerType = ((Integer) o[1]).byteValue();
			int powerindex = ((Integer) o[2]).byteValue();
			switch (powerType) {
			case NPC.POWER_NPC_JUMPMAP:
				GameWorld.doJumpMap(npc.jumpMapID[powerindex], npc.jumpMapGx[powerindex], npc.jumpMapGy[powerindex]);
				break;
			case NPC.POWER_NPC_BATTLE:
				GameWorld.toBattle(npc.battleID[powerindex]);
				break;
			case NPC.POWER_NPC_SHOP:
				GameWorld.doBrowseShop(npc.shopID[powerindex], npc);
				break;
			case NPC.POWER_NPC_TEACHER:
				GameWorld.openShopSkill(npc.teacherId[powerindex]);
				break;
			}
			break;
		case CHOICE_TYPE_JUMP_MAP:
			GameWorld.doJumpMap(npc.jumpMapID[0], npc.jumpMapGx[0], npc.jumpMapGy[0]);
			break;
		case CHOICE_TYPE_SHOP:
			GameWorld.doBrowseShop(npc.shopID[0], npc);
			break;
		case CHOICE_TYPE_SKILL_SHOP:
			GameWorld.openShopSkill(npc.teacherId[0]);
			break;
		case CHOICE_TYPE_TRADE:
		// Both trade choices open the goods UI, with true for the current trade screen and false
		// for the old one; nothing opens while the player is in shop mode.
		case CHOICE_TYPE_TRADE_OLD: {
			Player mainPlayer = GameWorld.myPlayer;
			if (mainPlayer != null) {
				if (!mainPlayer.isShopMode()) {
					UIHandler.closeAllUI();
					UIHandler.createGoodsUI(type == CHOICE_TYPE_TRADE);
				}
			}
		}
			break;
		case CHOICE_TYPE_QUIT:
			UIHandler.closeAllUI();

			break;
		}
	}

	/**
	 * Lists the player's missions that are submittable at this NPC, then the NPC's missions that
	 * the player neither holds nor has finished. Status 3 entries are hidden unless the mission
	 * asks to be shown. Entries with status 0 are also collected for the shortcut below.
	 */
	private static void doMissionNpc(Player mainPlayer, NPC npc) {
		if (mainPlayer != null && npc != null && npc.npcType != NPC.NPC_MONSTER && npc.npcType != NPC.NPC_SIGN) {
			int curMapID = GameWorld.getCurMapID();
			Vector menuString = new Vector();
			Vector optionID = new Vector();
			Vector alreadyMissionString = new Vector();
			Mission[] list = mainPlayer.missionList;
			int i;
			if (list != null && list.length > 0) {
				for (i = 0; i < list.length; i++) {
					Mission playerMission = list[i];
					if (playerMission != null && playerMission.isVisibleAndSubmit(npc, curMapID)) {
						byte temp = playerMission.getMissionStatus(mainPlayer);
						String missionName = playerMission.name;
						menuString.addElement(new Object[] { missionName, new Integer(temp) });
						Object[] temp2 = new Object[2];
						temp2[0] = new Integer(NPC.CHOICE_TYPE_MISSION);
						temp2[1] = playerMission;
						optionID.addElement(temp2);
						if (temp == 0) {
							alreadyMissionString.addElement(temp2);
						}
					}
				}
			}

			Vector npcMissionList = npc.missions;
			if (npcMissionList != null && npcMissionList.size() > 0) {
				for (i = 0; i < npcMissionList.size(); i++) {
					Mission npcMission = (Mission) npcMissionList.elementAt(i);
					if (npcMission != null && mainPlayer.getMissionById(npcMission.getId()) == null && !Mission.isMissionFinish(mainPlayer, npcMission.getId())) {
						byte temp = npcMission.getMissionStatus(mainPlayer);
						if (temp != 3 || npcMission.isShowNotAcceptMission(mainPlayer)) {
							String missionName = npcMission.name;
							menuString.addElement(new Object[] { missionName, new Integer(temp) });
							Object[] temp2 = new Object[2];
							temp2[0] = new Integer(NPC.CHOICE_TYPE_MISSION);
							temp2[1] = npcMission;
							optionID.addElement(temp2);
							if (temp == 0) {
								alreadyMissionString.addElement(temp2);
							}
						}
					}
				}
			}
			if (npc.npcType == NPC.NPC_POWER) {
				addPowerNPCChoice(mainPlayer, npc, menuString, optionID);
			}
			// Checked before quit is appended, so a size of 1 means a single real entry; a lone
			// mission opens directly. Otherwise, a mission NPC with exactly one status-0 entry
			// opens that entry, even when other entries exist.
			if (menuString.size() == 1 && optionID.size() == 1) {
				Object[] o = (Object[]) optionID.elementAt(0);
				if (o != null) {
					int type = ((Integer) o[0]).intValue();
					if (type == NPC.CHOICE_TYPE_MISSION) {
						NPC.handlerMissionNPCAction(npc, o);
						return;
					}
				}
			} else if (alreadyMissionString.size() == 1 && npc.npcType == NPC.NPC_MISSION) {
				NPC.handlerMissionNPCAction(npc, (Object[]) alreadyMissionString.elementAt(0));
				return;
			}

			menuString.addElement(new Object[] { GameText.getText(147) });
			optionID.addElement(new Object[] { new Integer(NPC.CHOICE_TYPE_QUIT) });

			UIObject o = new UIObject(null);
			o.setPlayer(mainPlayer);
			o.setNpc(npc);
			String info = npc.talkDetail;
			UIHandler.createMissionUI(npc.name, info, menuString, optionID, null, (byte) 1, o);
		}
	}

	/**
	 * Adds only the entries whose required mission state the player meets, storing the original
	 * array index. The filtered menu therefore still maps to the right id, for example jump entry
	 * 2 when entry 1 is hidden.
	 */
	private static void addPowerNPCChoice(Player mainPlayer, NPC npc, Vector menuString, Vector optionID) {
		if (npc != null && menuString != null && optionID != null) {
			int i;
			if (npc.menuJumpMap != null && npc.menuJumpMap.length > 0) {
				for (i = 0; i < npc.menuJumpMap.length; i++) {
					if (Mission.checkPlayerMissionStatus(mainPlayer, npc.jumpMapReqMissionID[i],
							npc.jumpMapReqMissionState[i])) {
						menuString.addElement(new Object[] { npc.menuJumpMap[i] });
						optionID.addElement(new Object[] { new Integer(NPC.CHOICE_TYPE_POWERNPC),
								new Integer(NPC.POWER_NPC_JUMPMAP), new Integer((byte) i) });
					}
				}
			}
			if (npc.menuBattle != null && npc.menuBattle.length > 0) {
				for (i = 0; i < npc.menuBattle.length; i++) {
					if (Mission.checkPlayerMissionStatus(mainPlayer, npc.battleReqMissionID[i],
							npc.battleReqMissionState[i])) {
						menuString.addElement(new Object[] { npc.menuBattle[i] });
						optionID.addElement(new Object[] { new Integer(NPC.CHOICE_TYPE_POWERNPC),
								new Integer(NPC.POWER_NPC_BATTLE), new Integer((byte) i) });
					}
				}
			}
			if (npc.menuShop != null && npc.menuShop.length > 0) {
				for (i = 0; i < npc.menuShop.length; i++) {
					if (Mission.checkPlayerMissionStatus(mainPlayer, npc.shopReqMissionID[i],
							npc.shopReqMissionState[i])) {
						menuString.addElement(new Object[] { npc.menuShop[i] });
						optionID.addElement(new Object[] { new Integer(NPC.CHOICE_TYPE_POWERNPC),
								new Integer(NPC.POWER_NPC_SHOP), new Integer((byte) i) });
					}
				}
			}
			if (npc.menuTeacher != null && npc.menuTeacher.length > 0) {
				for (i = 0; i < npc.menuTeacher.length; i++) {
					if (Mission.checkPlayerMissionStatus(mainPlayer, npc.teacherReqMissionID[i],
							npc.teacherReqMissionState[i])) {
						menuString.addElement(new Object[] { npc.menuTeacher[i] });
						optionID.addElement(new Object[] { new Integer(NPC.CHOICE_TYPE_POWERNPC),
								new Integer(NPC.POWER_NPC_TEACHER), new Integer((byte) i) });
					}
				}
			}
		}
	}

	/**
	 * Respawn delay read as one stream byte for monsters; `hide` multiplies it by 10 to get ticks
	 * after a team battle.
	 */
	private short comeOutTime;

	/**
	 * Respawn countdown in `logic` ticks; -1 means no countdown is pending.
	 */
	short comeOutCounter = -1;

	/**
	 * Static slots filled by `checkSetHidePlayer` and read by `isPlayerSHow`; `initNPCListData`
	 * clears them for each new NPC list.
	 */
	public static NPC hideCheckNPC1 = null;

	public static NPC hideCheckNPC2 = null;

	public static NPC hideCheckNPC3 = null;

	/**
	 * Maximum pixel distance on each axis, compared with `getPx` and `getPy` differences, at which
	 * a registered NPC hides the player.
	 */
	private static final byte SHOW_PLAYER_GRID = 72;

	/** 跟跳转地图有关的NPC的AREA范围内判断现在跳转区和普通显示的区 ！！ */
	public boolean isInJumpMapArea(int curGridX, int curGridY) {

		// Inclusive rectangle around the spawn tile; for example, `sourceGx` 10 with `rangeX` 2
		// accepts columns 8 to 12.
		return (curGridX >= (sourceGx - rangeX)) && (curGridX <= (sourceGx + rangeX)) &&
				(curGridY >= (sourceGy - rangeY)) && (curGridY <= (sourceGy + rangeY));
	}

}
