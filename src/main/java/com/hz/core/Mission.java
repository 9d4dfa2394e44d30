/*
 * Holds a mission read from the server's byte block, works out how far the player has got in it,
 * builds the texts of its dialogs, and sends the accept, reset, submit, abandon and auto-path
 * requests. Submit conditions are kept flat in submitCondition, with their names in the parallel
 * conditionNames array. isComplete and the progress texts read the conditions through getDone,
 * which counts items and level live on the player and otherwise uses the server's done count.
 * Every request goes through request, which blocks on MsgHandler.waitForRequest and rejects a
 * negative status byte. A successful reply updates player.missionList or missionFinish, and then
 * missionChanged makes the NPCs recheck their visibility and shows the server's text.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

/**
 * A mission: an NPC's offer, or the player's held copy with its progress. fromBytes reads short id,
 * byte kind (KIND_*), byte flag (FLAG_*), String name, desc, simpleDesc, dialogStartFinish,
 * dialogNotStartNotReady, byte reqLevel, short preMissionId, short submitMapId, short submitNpcId,
 * short acceptBattleID, byte n, n x (byte COND_*, short targetId, short count, short done, String
 * targetName), int exp, int money2, int money3, byte n, n x (Item.fromBytesAtts2, short quantity)
 * rewards, the same for the items to choose one of; then an escort's byte money type (11..13), int
 * deposit, or a random mission's byte rmissionStatus, short ring, int seconds left.
 * A player's progress in a mission: PROGRESS_*; the handed-in ones are bits of Player.missionFinish
 * (mission id n: bit n&7 of byte n>>3).
 */
public class Mission {
	/** kinds besides a plain mission (0) */
	public static final byte KIND_ESCORT = 1;
	public static final byte KIND_DIRECT_SUBMIT = 2;
	public static final byte KIND_RANDOM = 3;

	/** listed (as not acceptable) before the player may take it */
	public static final byte FLAG_SHOW_NOT_ACCEPT = 1;

	/** submit conditions: beat monsters, hold items, reach a level; other kinds count what the server counts */
	public static final byte COND_MONSTER = 1;
	public static final byte COND_ITEM = 2;
	public static final byte COND_LEVEL = 3;

	/** getMissionStatus: held and complete, held, may be taken, may not be taken yet */
	public static final byte STATUS_SUBMIT = 0;
	public static final byte STATUS_DOING = 1;
	public static final byte STATUS_ACCEPT = 2;
	public static final byte STATUS_NOT_ACCEPT = 3;

	/** checkPlayerMissionStatus: the state reached (NPC data and power menus name them) */
	public static final byte PROGRESS_NONE = 0;
	public static final byte PROGRESS_ACCEPTED = 1;
	public static final byte PROGRESS_COMPLETE = 2;
	public static final byte PROGRESS_FINISHED = 3;

	/**
	 * Requests: short mission id (submit: then int id of the chosen reward item, 0 for none). Each
	 * reply starts with byte rs (< 0: String error); then auto path: short mapId, byte gx, byte gy,
	 * String map name; accept and reset: bytes held copy, String text; submit: the reward block
	 * (MsgHandler.processMissionReward), String text; abandon: String text.
	 */
	public static final int MSG_MISSION_AUTO_PATH = 10301;
	public static final int MSG_MISSION_ACCEPT = 10302;
	public static final int MSG_MISSION_SUBMIT = 10303;
	public static final int MSG_MISSION_ABANDON = 10304;
	public static final int MSG_MISSION_RESET = 10305;

	/** the mission target marked on the mini-map (GameMap) */
	public static int newRadarMapID = -1;
	public static int newRadarGx;
	public static int newRadarGy;

	public String name;
	public String desc;
	public String simpleDesc;
	public String dialogStartFinish;
	public String dialogNotStartNotReady;
	public short acceptBattleID;
	public int exp;
	public int money2;
	public int money3;
	public Item[] rewardItems;
	public Item[] selectItems;
	/** 4 shorts a condition: COND_*, target id, count, done */
	public short[] submitCondition;

	private final short id;
	private byte kind;
	private byte flag;
	private byte reqLevel;
	private short preMissionId;
	private short submitMapId;
	private short submitNpcId;
	private String[] conditionNames;
	/**
	 * Money type of an escort's deposit, passed to Model.getMoneyText; it is only read for
	 * escorts.
	 */
	private byte depositType;
	private int deposit;

	public Mission(short id) {
		this.id = id;
	}

	/** null when the block is malformed (the callers skip null entries) */
	public static Mission fromBytes(byte[] data) {
		// Fields are read strictly in the wire order described above; any RuntimeException while
		// reading makes the whole result null.
		try {
			Message msg = new Message(0, data);
			short id = msg.getShort();
			byte kind = msg.getByte();
			// The kind is read before the object is built because a random mission needs the
			// RandomMission subclass to hold the extra fields at the end of the block.
			Mission m = kind == KIND_RANDOM ? new RandomMission(id) : new Mission(id);
			m.kind = kind;
			m.flag = msg.getByte();
			m.name = msg.getString();
			m.desc = convertDesc(msg.getString());
			m.simpleDesc = convertDesc(msg.getString());
			m.dialogStartFinish = convertDesc(msg.getString());
			m.dialogNotStartNotReady = convertDesc(msg.getString());
			m.reqLevel = msg.getByte();
			m.preMissionId = msg.getShort();
			m.submitMapId = msg.getShort();
			m.submitNpcId = msg.getShort();
			m.acceptBattleID = msg.getShort();
			byte n = msg.getByte();
			// A negative count becomes zero, so both arrays are empty and the loop does not run;
			// each condition takes four slots, so a count of 2 gives 8 shorts.
			m.submitCondition = new short[Math.max(0, n) * 4];
			m.conditionNames = new String[Math.max(0, n)];
			for (int i = 0; i < n; i++) {
				// The condition kind is a byte on the wire, widened to fit the short array.
				m.submitCondition[i * 4] = msg.getByte();
				m.submitCondition[i * 4 + 1] = msg.getShort();
				m.submitCondition[i * 4 + 2] = msg.getShort();
				m.submitCondition[i * 4 + 3] = msg.getShort();
				m.conditionNames[i] = msg.getString();
			}
			m.exp = msg.getInt();
			m.money2 = msg.getInt();
			m.money3 = msg.getInt();
			m.rewardItems = readItems(msg);
			m.selectItems = readItems(msg);
			// Escort fields are chosen by kind and random-mission fields by class; both come after
			// the two item lists.
			if (kind == KIND_ESCORT) {
				m.depositType = msg.getByte();
				m.deposit = msg.getInt();
			} else if (m instanceof RandomMission) {
				RandomMission r = (RandomMission) m;
				r.rmissionStatus = msg.getByte();
				r.ring = msg.getShort();
				// Seconds left become an absolute time on this device's clock: 90 gives the
				// current time plus 90000 ms.
				r.endTime = System.currentTimeMillis() + msg.getInt() * 1000L;
			}
			return m;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Returns null, not an empty array, for a count of zero or less. Each item gets its
	 * attributes, then its quantity, then durability set to its maximum.
	 */
	private static Item[] readItems(Message msg) {
		byte n = msg.getByte();
		if (n <= 0) {
			return null;
		}
		Item[] items = new Item[n];
		for (int i = 0; i < n; i++) {
			items[i] = new Item();
			Item.fromBytesAtts2(items[i], msg);
			items[i].quantity = msg.getShort();
			items[i].durability = items[i].durMax;
		}
		return items;
	}

	/** the server writes a line break in its texts as the two characters \n */
	public static String convertDesc(String desc) {
		// Text with no such pair, or null, is returned as is.
		if (desc == null || desc.indexOf("\\n") < 0) {
			return desc;
		}
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int at;
		while ((at = desc.indexOf("\\n", start)) >= 0) {
			sb.append(desc.substring(start, at)).append('\n');
			// Skips both characters of the pair. For example, A, backslash, n, B becomes A, a line
			// break, B.
			start = at + 2;
		}
		return sb.append(desc.substring(start)).toString();
	}

	public short getId() {
		return id;
	}

	public boolean isEscort() {
		return kind == KIND_ESCORT;
	}

	public boolean isDirectSubmit() {
		return kind == KIND_DIRECT_SUBMIT;
	}

	public boolean isRandomMission() {
		return kind == KIND_RANDOM;
	}

	// ---- the player's state in a mission

	public static boolean isMissionFinish(Player player, short missionId) {
		if (player == null || missionId < 0) {
			return false;
		}
		byte[] bits = player.missionFinish;
		// Mission id 10 is bit 2 (10 & 7) of byte 1 (10 >> 3); an id past the end of the array
		// reads as not finished.
		int index = missionId >> 3;
		return bits != null && index < bits.length && (bits[index] & (1 << (missionId & 7))) != 0;
	}

	/**
	 * Ids below zero and a null player are ignored.
	 */
	public static void setMissionFinish(Player player, short missionId) {
		if (player == null || missionId < 0) {
			return;
		}
		int index = missionId >> 3;
		byte[] bits = player.missionFinish;
		// Grows the array only as far as the id's byte, keeping the old bits, and stores the new
		// array on the player: id 20 on a 2-byte array gives 3 bytes.
		if (bits == null || index >= bits.length) {
			byte[] grown = new byte[index + 1];
			if (bits != null) {
				System.arraycopy(bits, 0, grown, 0, bits.length);
			}
			bits = grown;
			player.missionFinish = bits;
		}
		bits[index] |= (byte) (1 << (missionId & 7));
	}

	/** PROGRESS_* the player has reached in the mission */
	public static byte getProgress(Player player, short missionId) {
		if (player == null) {
			return PROGRESS_NONE;
		}
		// Checked from the furthest state down, so a handed-in mission reports PROGRESS_FINISHED
		// even while a copy is still held.
		if (isMissionFinish(player, missionId)) {
			return PROGRESS_FINISHED;
		}
		Mission held = player.getMissionById(missionId);
		if (held == null) {
			return PROGRESS_NONE;
		}
		return held.isComplete(player) ? PROGRESS_COMPLETE : PROGRESS_ACCEPTED;
	}

	/** true when the player has reached the state; a mission id of 0 or less asks for nothing */
	public static boolean checkPlayerMissionStatus(Player player, short missionId, byte status) {
		if (missionId <= 0) {
			return true;
		}
		// Relies on PROGRESS_* rising in order, so asking for PROGRESS_ACCEPTED is also met by
		// COMPLETE or FINISHED.
		return getProgress(player, missionId) >= status;
	}

	/** a held mission is complete and may be handed in to this NPC on the current map */
	public static boolean isHaveSubmitMission(Player player, NPC npc) {
		if (player == null || npc == null || player.missionList == null) {
			return false;
		}
		// The current map is read once and used for every held mission.
		int mapId = GameWorld.getCurMapID();
		for (int i = 0; i < player.missionList.length; i++) {
			Mission m = player.missionList[i];
			if (m != null && m.isComplete(player) && m.isVisibleAndSubmit(npc, mapId)) {
				return true;
			}
		}
		return false;
	}

	/** STATUS_*: the icon and the order of the NPC's mission menu */
	public byte getMissionStatus(Player player) {
		// A held mission is judged by its conditions; one not held is judged only by level and
		// pre-mission.
		if (player != null && player.getMissionById(id) != null) {
			return isComplete(player) ? STATUS_SUBMIT : STATUS_DOING;
		}
		return isCanAccept(player) ? STATUS_ACCEPT : STATUS_NOT_ACCEPT;
	}

	public boolean isCanAccept(Player player) {
		return player != null && player.getLevel() >= reqLevel && isPreMissionDone(player);
	}

	private boolean isPreMissionDone(Player player) {
		// A pre-mission id of 0 or less means there is none to finish first.
		return preMissionId <= 0 || isMissionFinish(player, preMissionId);
	}

	/** only the level is lacking and the mission asks to be listed anyway */
	public boolean isShowNotAcceptMission(Player player) {
		return (flag & FLAG_SHOW_NOT_ACCEPT) != 0 && isPreMissionDone(player);
	}

	/** every submit condition is met */
	public boolean isComplete(Player player) {
		if (player == null) {
			return false;
		}
		// The i + 3 bound ignores a trailing partial condition; a mission with no conditions
		// counts as complete.
		for (int i = 0; submitCondition != null && i + 3 < submitCondition.length; i += 4) {
			if (getDone(player, i) < submitCondition[i + 2]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Item conditions count the bag by target id and level conditions use the player's level, so
	 * both reflect the player's current state.
	 */
	private int getDone(Player player, int i) {
		switch (submitCondition[i]) {
		case COND_ITEM:
			return player == null || player.bag == null ? 0 : player.bag.getItemCount(submitCondition[i + 1]);
		case COND_LEVEL:
			return player == null ? 0 : player.getLevel();
		default:
			// Every other kind uses the done count from the block, which only changes when a new
			// copy is read.
			return submitCondition[i + 3];
		}
	}

	/** handed in to this NPC (on this map, when the mission names one) */
	public boolean isVisibleAndSubmit(NPC npc, int mapId) {
		// A submit map id of 0 or less means the mission can be handed in on any map.
		return npc != null && npc.getId() == submitNpcId && (submitMapId <= 0 || submitMapId == mapId);
	}

	// ---- texts of the mission dialogs

	/** one line a condition, with what is done so far */
	public String getConditionDesc(short[] condition) {
		return getConditionText(condition, GameWorld.myPlayer, true);
	}

	/**
	 * Builds one line for each condition: a verb for its kind followed by the target name, with an
	 * empty name when conditionNames is shorter than the conditions.
	 */
	private String getConditionText(short[] condition, Player player, boolean withDone) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; condition != null && i + 3 < condition.length; i += 4) {
			String target = conditionNames != null && i / 4 < conditionNames.length ? conditionNames[i / 4] : "";
			if (sb.length() > 0) {
				sb.append('\n');
			}
			switch (condition[i]) {
			case COND_MONSTER:
				sb.append(Utilities.manageString("击败%U", target));
				break;
			case COND_ITEM:
				sb.append(Utilities.manageString("收集%U", target));
				break;
			case COND_LEVEL:
				sb.append(Utilities.manageString("等级达到%U级", String.valueOf(condition[i + 2])));
				// A level line names only the level, so it skips both progress suffixes.
				continue;
			default:
				sb.append(target);
				break;
			}
			// Compared by reference: only this mission's own array shows progress, and any other
			// array shows the required count.
			if (withDone && condition == submitCondition) {
				// Capped at the count, so 7 items held for a count of 5 shows (5/5).
				int done = Math.min(getDone(player, i), condition[i + 2]);
				sb.append(" (").append(done).append('/').append(condition[i + 2]).append(')');
			} else {
				sb.append(" x").append(condition[i + 2]);
			}
		}
		return sb.toString();
	}

	private String getGoalText(boolean withDone) {
		String goal = getConditionText(submitCondition, GameWorld.myPlayer, withDone);
		// Empty when there are no conditions, so no bare goal heading appears.
		return Tool.isNullText(goal) ? "" : "\n" + PowerString.makeColorString("目标：", 0xffff00) + goal;
	}

	private String getRewardText(boolean withSelect) {
		String reward = getMissionRewardString(withSelect, 0);
		return Tool.isNullText(reward) ? "" : "\n" + reward;
	}

	/** the mission's text, its goal and its rewards; isAccepted shows the progress */
	public String getDetails(boolean isAccepted) {
		return text(desc) + getGoalText(isAccepted) + getRewardText(true);
	}

	/** while held: the NPC's "not ready yet" line and the progress; isShort: the short text and the progress */
	public String getDoingDesc(boolean isShort) {
		if (isShort) {
			return (Tool.isNullText(simpleDesc) ? text(name) : simpleDesc) + getGoalText(true);
		}
		String line = Tool.isNullText(dialogNotStartNotReady) ? text(desc) : dialogNotStartNotReady;
		return line + getGoalText(true);
	}

	/** handing in: the NPC's finish line and the rewards (the items to choose from are listed by the dialog) */
	public String getSubmitDetails() {
		String line = Tool.isNullText(dialogStartFinish) ? text(desc) : dialogStartFinish;
		String choose = selectItems != null && selectItems.length > 0 ? "\n请选择一件奖励物品。" : "";
		return line + getRewardText(false) + choose;
	}

	/** the mission and the deposit taken when the escort starts */
	public String getEscortDesc() {
		// The deposit is shown with its money type's text and highlighted.
		String money = PowerString.makeColorString(Model.getMoneyText(depositType) + deposit, 0xff0000);
		return text(desc) + "\n" + Utilities.manageString("押金：%U", money) + getGoalText(false) + getRewardText(true);
	}

	/** the off-line mission's accept view */
	public String getOffsetLineDesc() {
		return Utilities.manageString("离线任务<%U>\n", PowerString.makeColorString(text(name), 0xffff00))
				+ getDetails(false);
	}

	/** exp, money (money1 is the caller's: a mission gives none), items; withSelect lists the items to choose from */
	public String getMissionRewardString(boolean withSelect, int money1) {
		StringBuffer sb = new StringBuffer();
		if (exp > 0) {
			sb.append(PowerString.makeColorString("经验" + exp, 0x00ff00)).append(' ');
		}
		appendPrice(sb, money1, money2, money3);
		appendItems(sb, rewardItems);
		if (withSelect && selectItems != null && selectItems.length > 0) {
			sb.append("\n可选奖励(任选一件):");
			appendItems(sb, selectItems);
		}
		// With nothing to reward, the result is empty, so getRewardText adds no line and no
		// heading.
		if (sb.length() == 0) {
			return "";
		}
		return PowerString.makeColorString("任务奖励：", 0xffff00) + sb.toString();
	}

	/** each money there is, in its colour, followed by a space */
	static void appendPrice(StringBuffer sb, int money1, int money2, int money3) {
		// Money types 11, 12 and 13 go with money1, money2 and money3, each in its own colour.
		appendMoney(sb, 11, money1, 0xffff00);
		appendMoney(sb, 12, money2, 0x9acaff);
		appendMoney(sb, 13, money3, 0xc45712);
	}

	private static void appendMoney(StringBuffer sb, int moneyType, int money, int color) {
		// Amounts of zero or less are left out.
		if (money > 0) {
			sb.append(PowerString.makeColorString(Model.getMoneyText(moneyType) + money, color)).append(' ');
		}
	}

	private static void appendItems(StringBuffer sb, Item[] items) {
		for (int i = 0; items != null && i < items.length; i++) {
			if (items[i] != null) {
				sb.append('\n').append(items[i].getRewardDesc());
			}
		}
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	// ---- requests: the mission dialog's options

	/** 11023 / 11094: takes the mission; the held copy joins the player's list */
	public static boolean doAcceptMission(Player player, Mission mission) {
		return doTakeMission(player, mission, MSG_MISSION_ACCEPT);
	}

	/** 11030: a random mission starts its ring again; the new copy replaces the held one */
	public static boolean doResetRandomMission(Player player, Mission mission) {
		return doTakeMission(player, mission, MSG_MISSION_RESET);
	}

	/**
	 * Shared by accept and reset. Both replies carry the held copy's block and then a text, and
	 * the result is false when the request fails.
	 */
	private static boolean doTakeMission(Player player, Mission mission, int msgId) {
		if (player == null || mission == null) {
			return false;
		}
		Message msg = request(msgId, mission.id, 0);
		if (msg == null) {
			return false;
		}
		Mission held = fromBytes(msg.getBytes());
		String text = msg.getString();
		// Any copy with this id is removed first, so the player holds at most one copy with this
		// id afterwards.
		removeHeld(player, mission.id);
		if (held != null) {
			Mission[] list = player.missionList == null ? new Mission[0] : player.missionList;
			Mission[] grown = new Mission[list.length + 1];
			System.arraycopy(list, 0, grown, 0, list.length);
			grown[list.length] = held;
			player.missionList = grown;
		}
		missionChanged(mission, text);
		return true;
	}

	/** 11026: hands the mission in (a direct-submit one is taken and handed in at once) with the chosen reward item */
	public static boolean doSubmitMission(Player player, Mission mission, Item selectItem) {
		if (player == null || mission == null) {
			return false;
		}
		// Sends the chosen item's id, or 0 when no item was chosen.
		Message msg = request(MSG_MISSION_SUBMIT, mission.id, selectItem == null ? 0 : selectItem.id);
		if (msg == null) {
			return false;
		}
		// The reward block is read before the text that follows it, matching the order of the
		// reply.
		MsgHandler.processMissionReward(player, mission.id, msg);
		// Marked as handed in locally, so getProgress reports PROGRESS_FINISHED straight away.
		setMissionFinish(player, mission.id);
		String gained = msg.getTempSb().toString();
		String items = msg.getMsgInfo();
		String text = msg.getString();
		// Non-empty gain and item texts each go on a line of their own after the server's text.
		if (!Tool.isNullText(gained)) {
			text += "\n" + gained;
		}
		if (!Tool.isNullText(items)) {
			text += "\n" + items;
		}
		missionChanged(mission, text);
		return true;
	}

	/** 11025: gives the mission up */
	public static boolean doAbandonMission(Player player, Mission mission) {
		if (player == null || mission == null) {
			return false;
		}
		Message msg = request(MSG_MISSION_ABANDON, mission.id, 0);
		if (msg == null) {
			return false;
		}
		removeHeld(player, mission.id);
		missionChanged(mission, msg.getString());
		return true;
	}

	/** 11024: asks the server where the mission leads and marks it (mini-map, arrows on this map) */
	public static void doMissionAutoPathMsg(short missionId) {
		// Does nothing more on failure, since request has already shown the server's error.
		Message msg = request(MSG_MISSION_AUTO_PATH, missionId, 0);
		if (msg == null) {
			return;
		}
		short mapId = msg.getShort();
		byte gx = msg.getByte();
		byte gy = msg.getByte();
		String mapName = msg.getString();
		guideTo(GameWorld.myPlayer, mapId, gx, gy, mapName);
	}

	/** marks the target on the mini-map; on the current map arrows lead there, else the map is named */
	static void guideTo(Player player, int mapId, int gx, int gy, String mapName) {
		newRadarMapID = mapId;
		newRadarGx = gx;
		newRadarGy = gy;
		// The mini-map mark is set either way; arrows are drawn only when the target is on the
		// current map.
		if (mapId == GameWorld.getCurMapID()) {
			if (player != null && GameWorld.gameMap != null) {
				GameWorld.gameMap.makeArrowGuide(player, player.getGx(), player.getGy(), gx, gy, 1);
			}
		} else {
			UIHandler.alertMessage(Utilities.manageString("目标在%U，请前往该地图。", PowerString.makeColorString(
					text(mapName), 0xffff00)));
		}
	}

	/**
	 * Writes the mission id, adding the item id only for submit. Returns the received reply,
	 * positioned just after its status byte, or null when the wait fails or nothing is received.
	 */
	private static Message request(int msgId, short missionId, int itemId) {
		Message msg = new Message(msgId);
		msg.putShort(missionId);
		if (msgId == MSG_MISSION_SUBMIT) {
			msg.putInt(itemId);
		}
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		// A negative status shows the server's error text and yields null.
		if (msg.getByte() < 0) {
			UIHandler.alertMessage(msg.getString());
			return null;
		}
		return msg;
	}

	/**
	 * Counts first and then copies, so the new array is exactly the right size; null entries are
	 * dropped along with every copy of the id.
	 */
	private static void removeHeld(Player player, short missionId) {
		Mission[] list = player.missionList;
		if (list == null) {
			return;
		}
		int keep = 0;
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null && list[i].id != missionId) {
				keep++;
			}
		}
		Mission[] left = new Mission[keep];
		keep = 0;
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null && list[i].id != missionId) {
				left[keep++] = list[i];
			}
		}
		player.missionList = left;
	}

	/** the NPCs that appear or hide with missions look again; the server's answer is shown */
	private static void missionChanged(Mission mission, String text) {
		// Every NPC on the map checks again, not only those tied to this mission; the alert uses
		// the mission name as the title of the server's text.
		NPC[] npcs = GameWorld.getNPCList();
		for (int i = 0; npcs != null && i < npcs.length; i++) {
			if (npcs[i] != null) {
				npcs[i].checkRelaMissionVisible();
			}
		}
		UIHandler.alertMessage(mission.name, text);
	}
}
