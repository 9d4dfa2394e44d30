/*
 * Turns game actions into request messages, sends them over one lazily created HttpConnector, and
 * routes whatever comes back. The connector's thread calls received, which either stores the
 * result for a request that waitForRequest is polling or queues the messages for dispatchReceived.
 * The game thread then runs the registered handlers, so handlers never run on the connector's
 * thread. Messages queued with addSyncMessage always leave ahead of the next request, and
 * doSoftSync polls the server so that pushed messages arrive. The process* readers decode the
 * shared blocks straight into GameWorld.myPlayer, the bag and the static monster tables.
 */
package com.hz.main;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import com.hz.actor.ListPlayer;
import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.battle.BattleAniEngine;
import com.hz.core.CountryWar;
import com.hz.core.Define;
import com.hz.core.Enchant;
import com.hz.core.Escort;
import com.hz.core.GuideManager;
import com.hz.core.InfoData;
import com.hz.core.Item;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.Mail;
import com.hz.core.Mission;
import com.hz.core.MonsterGroup;
import com.hz.core.NewEscort;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.core.SkyArena;
import com.hz.core.Vitality;
import com.hz.core.WoAdd;
import com.hz.net.HttpConnector;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;
import com.hz.string.PowerString;

/**
 * Requests to the game server and the messages that come back. waitForRequest blocks the game
 * thread (still painting loadingText) until its reply is in; sendRequest does not wait. In a
 * response, the messages with the request's id are its reply, an MSG_ERROR message is an error
 * reply, and any other message is pushed along by the server. Replies to sendRequest and pushed
 * messages are dispatched by id to the handler table on the game thread (dispatchReceived); a
 * handler registered for a request's id also runs on the replies to waitForRequest.
 * Builders write their arguments in order with their own types unless noted. Blocks this class
 * reads (counts are signed): data block = int flags, then one section per flag in ascending bit
 * order; bag items = short n, n x (short slotPos, Item.fromBytes); added items = byte n, n x
 * (short quantity added, short slotPos, Item.fromBytes); reward = int exp, int money1, int money2,
 * int money3 (new totals); skills = byte n, n x (Skill.fromBytes, player skills: boolean isAddSkill [byte addLevel]);
 * monster groups = byte n, n x (int groupId, byte type, byte k, k x (byte seat, int monsterId));
 * monsters = byte n, n x (int id, String name, byte level, int icon1, int hpMax, int mpMax, short
 * str, con, agi, ilt, wis, short atkMin, atkMax, short hitrate, byte atk_time, int bornStatus,
 * skills); monster AI = byte n, n x (int monsterId, byte k, k x (byte condition, short value,
 * byte target, short skillId)).
 */
public class MsgHandler implements HttpConnector.Listener {

	/** error reply: its body is one String, the text to show; the request fails */
	public static final int MSG_ERROR = -1;

	/** sent by doSoftSync when no sync message is queued: empty body; brings pushed messages */
	public static final int MSG_SOFT_SYNC = 10000;

	/** login: String account, String password; reply: int result (< 0: String error follows), the player-detail block, short map id, byte gx, byte gy */
	public static final int MSG_LOGIN = 10001;

	/** int flags (what to send); reply: data block */
	public static final int MSG_WORLD_DATA_REFLASH = 10101;
	/** short n, n x short sprite id, short m, m x short cached fragment id; reply: data block (DATA_SPRITE, DATA_SPRITE_MINI) */
	public static final int MSG_GET_SPRITE = 10102;
	/** reply: bytes, the NPC list */
	public static final int MSG_GET_NPC_DATA = 10103;
	/** reply: byte n, n x bytes mission, monster groups, monsters, [monster AI if any monster] */
	public static final int MSG_GET_MISSION_DATA = 10104;
	/**
	 * int channel, String text; reply (and pushed, others' lines): int channel, String the line as
	 * the server words it, kept for the chat room (ChatMsg)
	 */
	public static final int MSG_CHAT = 10105;
	/** any reply = accepted; a wrong password gets the error reply */
	public static final int MSG_SAFE_LOCK_VERIFY = 10106;
	/** short map id, byte gx, byte gy; reply (GameWorld.doJumpMap): short map id, byte gx, byte gy */
	public static final int MSG_JUMP_MAP = 10107;

	/** pushed: a data block */
	public static final int MSG_DATA_BLOCK = 10201;
	/** pushed: CountryWar.doRoundNotice */
	public static final int MSG_COUNTRY_WAR_ROUND_NOTICE = 10202;
	/** pushed: Vitality.doGetPush */
	public static final int MSG_VITALITY_PUSH = 10203;
	/** pushed: GuideManager.doGuidePush */
	public static final int MSG_GUIDE_PUSH = 10204;
	/** pushed: LoginLotteryDraw.doPushIsOpen */
	public static final int MSG_LOGIN_LOTTERY_OPEN = 10205;
	/** pushed: the sky arena data, SkyArena.doEnterSkyArena(msg, false) */
	public static final int MSG_SKY_ARENA_ENTER = 10206;
	/** pushed: byte kind (Escort.OLDESCORT / NEWESCORT), then Escort.fromBytes / NewEscort.fromBytes */
	public static final int MSG_ESCORT_START = 10207;

	/**
	 * Battle requests. The plan and update builders carry the round, the enter builder a battle id
	 * and the watch-quit builder nothing; only the update and watch-quit ids are registered, so
	 * their messages reach handleMessage.
	 */
	public static final int MSG_BATTLE_PLAN = 12503;
	public static final int MSG_BATTLE_UPDATE = 12504;
	public static final int MSG_ENTER_REMOTE_BATTLE = 12505;
	public static final int MSG_FIGHT_SEE_QUIT = 12506;
	/** pushed (or with the answer to createEnterRemoteBattle): a server battle starts, processBattleStartMsg */
	public static final int MSG_BATTLE_START = 12520;
	/** reply: SkyArena.doSkyArenaRefresh */
	public static final int MSG_SKY_ARENA_REFRESH = 12512;

	/** reply: Escort.processEscortRefreshMsg */
	public static final int MSG_ESCORT_REFRESH = 13001;
	/**
	 * These escort ids have builders but no registered handler. Their replies can only be read
	 * through waitForRequest and getReceiveMsg; sent with sendRequest, dispatchReceived finds no
	 * handler and drops them.
	 */
	public static final int MSG_ESCORT_MOVE = 13002;
	public static final int MSG_ESCORT_EVENT = 13003;
	public static final int MSG_ESCORT_POST_QUIT = 13004;
	public static final int MSG_ESCORT_ROB_LIST = 13005;
	public static final int MSG_NEW_ESCORT_ROB_LIST = 13006;
	public static final int MSG_ESCORT_ROB = 13007;
	public static final int MSG_ESCORT_LIST_PLAYER = 13008;

	/** reply: CountryWar.fromMsg, then the war screen opens */
	public static final int MSG_COUNTRY_WAR_ENTER = 13101;
	/** reply: CountryWar.doRefresh */
	public static final int MSG_COUNTRY_WAR_UPDATE = 13102;
	/**
	 * Country war ids without a registered handler: a caller reads their replies itself after
	 * waitForRequest.
	 */
	public static final int MSG_COUNTRY_WAR_ARMY_LIST = 13103;
	public static final int MSG_COUNTRY_WAR_OPER_ARMY = 13104;
	public static final int MSG_COUNTRY_WAR_COMMAND_LIST = 13105;
	public static final int MSG_COUNTRY_WAR_USE_COMMAND = 13106;
	public static final int MSG_WAR_BATTLE_LIST = 13107;
	public static final int MSG_WAR_TEXT_INFO = 13108;

	/**
	 * The country and arena lists: int key (a country id, a post, an arena list type; 0 where
	 * none), int page size, int page (1-based); reply (Country.doRowList): short total, byte n, n x
	 * (int id, String name, String info)
	 */
	public static final int MSG_COUNTRY_LIST = 19001;
	/**
	 * All of these are built by createPageList. The three war and country lists pass key 0; the
	 * member, soldier, union and top lists pass a country id, the assign list a post and the arena
	 * list its type.
	 */
	public static final int MSG_WAR_DECLARE_LIST = 19002;
	public static final int MSG_WAR_DECLARE_TARGET_LIST = 19003;
	public static final int MSG_COUNTRY_MEMBER_LIST = 19004;
	public static final int MSG_COUNTRY_ASSIGN_LIST = 19005;
	public static final int MSG_COUNTRY_SOLDIER_LIST = 19006;
	public static final int MSG_COUNTRY_UNION_LIST = 19007;
	public static final int MSG_WAR_TOP_LIST = 19008;
	public static final int MSG_ARENA_NEAR_LIST = 19011;
	/** int country id; reply: byte rs, String text (the refusal when rs < 0) */
	public static final int MSG_WAR_DECLARE = 19009;
	/** int post, int player id; reply: byte rs, String text (the refusal when rs < 0) */
	public static final int MSG_COUNTRY_ASSIGN = 19010;
	/** int player id; reply: byte rs (< 0: String refusal); the battle comes as the server's remote battle start */
	public static final int MSG_ARENA_CHALLENGE = 19012;

	/**
	 * Skill requests built by createLearnSkill, createDropSkill, createDropSkillOneLevel,
	 * createAutoSkillMsg and createShopSkillList; none is registered, so every reply is read by
	 * the caller after waitForRequest.
	 */
	public static final int MSG_LEARN_SKILL = 14001;
	public static final int MSG_DROP_SKILL = 14002;
	public static final int MSG_DROP_SKILL_ONE_LEVEL = 14003;
	public static final int MSG_AUTO_SKILL = 14004;
	public static final int MSG_SKILL_SHOP_LIST = 14016;
	public static final int MSG_FORMATION_LIST = 14017;

	/**
	 * Pet requests: the see and rename builders address the pet item by its bag slot, the info
	 * builder a pet attached to a mail.
	 */
	public static final int MSG_PET_SEE = 15501;
	public static final int MSG_PET_INFO = 15502;
	public static final int MSG_PET_CHANGE_NAME = 15503;
	public static final int MSG_PET_EVOLVE_DATA = 15521;
	public static final int MSG_PET_EVOLVE = 15522;
	public static final int MSG_MERCENARY_LIST = 15531;

	/**
	 * The mail list is paged by mail type, byte page size and short page; detail, delete and
	 * return each carry only the long mail id.
	 */
	public static final int MSG_MAIL_LIST = 11041;
	public static final int MSG_MAIL_DETAIL = 11042;
	/** reply: int money1, int money2, int money3 (new totals), added items; msgInfo = the items, tempSb = the money gained */
	public static final int MSG_MAIL_ATTACH = 11043;
	public static final int MSG_MAIL_DELETE = 11044;
	public static final int MSG_MAIL_BACK = 11045;
	/** int player id, then the mail: String content, int money1..3, int reqMoney1..3, byte n, n x (short slotPos, int id, short quantity) */
	public static final int MSG_MAIL_SEND_BY_ID = 11046;
	public static final int MSG_MAIL_SEND_BY_NAME = 11047;
	public static final int MSG_MAIL_SEND_BY_UID = 11048;
	/**
	 * Built by createMailNewNotice with an empty body.
	 */
	public static final int MSG_MAIL_NEW_NOTICE = 11049;
	public static final int MSG_MAIL_SEND_GM = 11050;
	/** other players: those on the map (pushed with the map's NPCs), relations, masters, a player's info, photos */
	public static final int MSG_MAP_PLAYERS = 21000;
	/**
	 * Of this group only MSG_MAP_PLAYERS is registered (ListPlayer.doMapPlayersPush); the others
	 * are read after waitForRequest.
	 */
	public static final int MSG_RELATION_LIST = 21001;
	public static final int MSG_RELATION_SET = 21002;
	public static final int MSG_MASTER_LIST = 21003;
	public static final int MSG_PLAYER_INFO = 21004;
	public static final int MSG_PHOTO_ALBUMS = 21005;
	public static final int MSG_PHOTO_COMMENTS = 21006;
	public static final int MSG_PHOTO_DELETE = 21007;

	/**
	 * Recharge requests; the bill builder writes int pay id, then the card number and card
	 * password as two Strings, and the other two builders write only the pay id.
	 */
	public static final int MSG_PAY_INFO_LIST = 17003;
	public static final int MSG_PAY_INFO_BILL = 17004;
	public static final int MSG_PAY_INFO_ZHIFUBAO = 17005;
	public static final int MSG_QIHOO_PAY = 17006;
	/**
	 * The recharge description (PayDescribe) and recharge achievements (Achieve.doPayAchieveList):
	 * requestListPage's rows (int value, String title, String text; an achievement's value 1 when
	 * done). Pushed: the WO+ flags (boolean WoAdd.woAddIsOpen, boolean woAddIsChargeRewardShow).
	 * VIP: the info (nothing -> String text); the offers to open it (nothing -> String text, byte n,
	 * n x (int id, String name, String price)); opening one (int id -> byte rs, String text, when
	 * rs >= 0 then byte vipLevel, long VIP time left (ms), int money1).
	 */
	public static final int MSG_PAY_DESCRIBE = 17007;
	/**
	 * The achievement list is read through requestListPage; MSG_WOADD_FLAGS is registered, so
	 * handleMessage sets the two WoAdd flags whenever it arrives.
	 */
	public static final int MSG_PAY_ACHIEVE_LIST = 17008;
	public static final int MSG_WOADD_FLAGS = 17009;
	public static final int MSG_VIP_INFO = 17010;
	public static final int MSG_OPEN_VIP_LIST = 17011;
	public static final int MSG_OPEN_VIP = 17012;

	/**
	 * The bag (createItemMsg: short slotPos, int item id). Replies: USE and DROP nothing (use: the
	 * client applies the item's powers), EQUIP and UNEQUIP a data block with the bag
	 * (DATA_PLAYER_ITEM), RESOLVE the added items.
	 */
	public static final int MSG_ITEM_USE = 16001;
	/**
	 * EQUIP and UNEQUIP are registered and go through processDataBlockFlagMsg. USE, DROP and
	 * RESOLVE are not registered, so RESOLVE's added items are left in the reply for the caller,
	 * which processAddItemMsg can read.
	 */
	public static final int MSG_ITEM_EQUIP = 16002;
	public static final int MSG_ITEM_UNEQUIP = 16003;
	public static final int MSG_ITEM_DROP = 16004;
	public static final int MSG_ITEM_RESOLVE = 18901;
	/** byte n, n x int item id (the equipment worn) -> String the suits they make ("" none) */
	public static final int MSG_ITEM_SUIT = 16006;
	/** short shop id -> byte kind (Define.PLAYER_SHOP_TYPE_*), byte n, n x ShopItem.fromBytes */
	public static final int MSG_SHOP_LIST = 16007;
	/** short shop id, int owner id, short slotPos, int item id -> as MSG_MAIL_ATTACH's reply */
	public static final int MSG_SHOP_BUY = 16008;
	/** the market: byte item kind (Define.SEARCH_ITEM_TYPE_*, 0 all), byte ps, short pn -> a page (ShopItem.readPage) */
	public static final int MSG_GOODS_FIND = 16009;
	/** int shop id, int item id (0 all), byte ps, short pn -> a page of purchase orders */
	public static final int MSG_GOODS_PURCHASE_LIST = 18902;
	/** int order owner, short order slotPos, short own slotPos, int item id -> as MSG_MAIL_ATTACH's reply */
	public static final int MSG_GOODS_SELL = 18903;
	/** byte ps, short pn -> short total, byte n, n x (String name, int amount) */
	public static final int MSG_ACTOR_BUY = 18904;
	/**
	 * The own stall (no reader of the first commit fixes these; the plainest that carries what the
	 * code reads): opening it, byte type (Define.PLAYER_SHOP_TYPE_*), byte n, n x (short slotPos,
	 * int item id, int money1, int money2, int money3) -> byte rs (< 0 refused: at an enchant stall,
	 * too little enchant value); closing it, empty -> empty.
	 */
	public static final int MSG_STALL_OPEN = 18905;
	public static final int MSG_STALL_CLOSE = 18906;
	/** another player's stall: int owner id -> as MSG_SHOP_LIST's reply */
	public static final int MSG_STALL_GOODS = 18907;
	/** int owner id, short slotPos, int item id -> as MSG_MAIL_ATTACH's reply */
	public static final int MSG_STALL_BUY = 18908;

	/**
	 * Lists of guides and rewards (requestListPage: int key, byte ps, short pn -> short total, byte
	 * n, n rows of int value, String title, String text): the pet guide (key 0, value the pet id),
	 * a build's comments (key the player id, value 1 by a GM), the achievements (key the kind) and
	 * another player's (key the player id; value 1 done), the monster book (key the kind, value the
	 * level), the lottery records (key 0, title the time).
	 */
	public static final int MSG_PET_RAIDERS = 18001;
	/**
	 * Each of these goes through requestListPage, which appends the key and page to the id and
	 * parses the common row layout.
	 */
	public static final int MSG_RAIDERS_COMMENT = 18002;
	public static final int MSG_ACHIEVE_LIST = 18003;
	public static final int MSG_SEE_ACHIEVE_LIST = 18004;
	public static final int MSG_MONSTER_BOOK = 18005;
	public static final int MSG_LOTTERY_RECORDS = 18006;
	/**
	 * The online reward (UIHandler.createOnLineRewardUI): nothing -> String name, String text, int
	 * seconds before it can be taken; taking it: nothing -> as MSG_MAIL_ATTACH's reply.
	 */
	public static final int MSG_ONLINE_REWARD = 18007;
	/**
	 * Registered: its reply goes to processMailAttachMsg, like a mail attachment, updating money
	 * and bag.
	 */
	public static final int MSG_ONLINE_REWARD_GET = 18008;

	/** the data a full world refresh asks for: the player's detail, finished and held missions, bag, skills and formation */
	public static final int WORLD_REFLASH_ALL = Define.DATA_PLAYER_DETAIL | Define.DATA_PLAYER_MISSION_BYTE
			| Define.DATA_PLAYER_MISSION | Define.DATA_PLAYER_ITEM | Define.DATA_PLAYER_SKILL | Define.DATA_FORMATION;

	/** data flags to refresh at the next doSoftSync (0 = none) */
	public static int worldReflashType;

	/** monster groups received (Integer groupId -> MonsterGroup) */
	public static Hashtable monsterGroupTable = new Hashtable();

	/** monsters received (Integer id -> Monster) */
	public static Hashtable monsterTable = new Hashtable();

	/** processAddItemMsg's type for items that go into the player's bag */
	public static final int ADD_ITEM_TO_BAG = 2;

	/**
	 * Shown by waitForRequest whenever the caller left loadingText null.
	 */
	public static final String LOADING_TEXT = "正在连接服务器...";

	/**
	 * Milliseconds between MSG_SOFT_SYNC polls; the interval restarts after each sync send as
	 * well, so any send defers the next poll.
	 */
	private static final long SOFT_SYNC_TIME = 5000;

	/**
	 * One connector shared by every request. connect creates it on first use, and every path that
	 * sends calls connect before touching it.
	 */
	public static HttpConnector httpConn;

	/** painted while a request waits: set it before waitForRequest, else LOADING_TEXT is shown; null when no request waits */
	public static String loadingText;

	/** why the last waitForRequest failed: the error reply's text or the connection error */
	public static String errorText = "";

	/** a handler of messages of one id, run on the game thread */
	public interface Handler {
		/**
		 * Always called on the game thread, by dispatchReceived or waitForRequest, never on the
		 * connector's thread.
		 */
		void handle(Message msg);
	}

	/**
	 * The single Listener handed to the connector; its received method is this class's only
	 * instance method.
	 */
	private static final MsgHandler listener = new MsgHandler();

	/**
	 * Guards waiting and dispatchMsgs, the two structures written by the connector's thread in
	 * received and read by the game thread.
	 */
	private static final Object lock = new Object();

	/** id (Integer) -> Handler */
	private static Hashtable handlers = new Hashtable();

	/** waited request -> Object[]{Message[] replies, IOException error}, or the request itself until done */
	private static Hashtable waiting = new Hashtable();

	/**
	 * Replies of the latest waitForRequest that carry the request's id, consumed front first by
	 * getReceiveMsg; touched only on the game thread.
	 */
	private static Vector receiveMsgs = new Vector();

	/**
	 * Messages handed over by received and not yet handled, filled on the connector's thread and
	 * drained under lock by dispatchReceived.
	 */
	private static Vector dispatchMsgs = new Vector();

	/**
	 * Messages from addSyncMessage, sent first in, first out ahead of the next request or by
	 * doSoftSync.
	 */
	private static Vector syncMsgs = new Vector();

	/**
	 * Time in ms from which doSoftSync may poll; it starts at 0, so the first idle call polls at
	 * once.
	 */
	private static long nextSoftSync;

	static {
		// The ids handleMessage can decode. An id listed here without a case in handleMessage
		// would reach the switch and be ignored silently.
		int[] ids = { MSG_WORLD_DATA_REFLASH, MSG_GET_SPRITE, MSG_DATA_BLOCK, MSG_MAIL_ATTACH, MSG_SHOP_BUY, MSG_STALL_BUY,
				MSG_GOODS_SELL, MSG_ONLINE_REWARD_GET, MSG_ITEM_EQUIP, MSG_ITEM_UNEQUIP, MSG_ESCORT_REFRESH,
				MSG_ESCORT_START, MSG_COUNTRY_WAR_ENTER, MSG_COUNTRY_WAR_UPDATE, MSG_COUNTRY_WAR_ROUND_NOTICE,
				MSG_SKY_ARENA_REFRESH, MSG_SKY_ARENA_ENTER, MSG_VITALITY_PUSH, MSG_GUIDE_PUSH, MSG_LOGIN_LOTTERY_OPEN, MSG_MAP_PLAYERS,
				MSG_WOADD_FLAGS, MSG_BATTLE_START, MSG_BATTLE_UPDATE, MSG_FIGHT_SEE_QUIT, MSG_CHAT };
		// One Handler serves every id, since handleMessage switches on the message id itself.
		Handler handler = new Handler() {
			public void handle(Message msg) {
				handleMessage(msg);
			}
		};
		for (int i = 0; i < ids.length; i++) {
			setHandler(ids[i], handler);
		}
	}

	/**
	 * Hashtable.put replaces any earlier handler, so registering one of the static block's ids
	 * takes that id away from handleMessage.
	 */
	public static void setHandler(int id, Handler handler) {
		handlers.put(new Integer(id), handler);
	}

	private static void connect() {
		if (httpConn == null) {
			httpConn = new HttpConnector(HttpConnector.serverUrl, listener);
		}
	}

	public static Message createLoginMsg(String username, String password) {
		Message msg = new Message(MSG_LOGIN);
		msg.putString(username);
		msg.putString(password);
		return msg;
	}

	/**
	 * The flags default to WORLD_REFLASH_ALL; a pending worldReflashType narrows the request, for
	 * example DATA_PLAYER_ITEM alone asks only for the bag.
	 */
	public static Message createWorldDataReflashMsg() {
		Message msg = new Message(MSG_WORLD_DATA_REFLASH);
		msg.putInt(worldReflashType != 0 ? worldReflashType : WORLD_REFLASH_ALL);
		// Reset here, so the flags just sent are not queued again by the next doSoftSync.
		worldReflashType = 0;
		return msg;
	}

	/**
	 * Two count-prefixed short lists, sprite ids and then cached fragment ids; either may be null.
	 */
	public static Message createGetSpriteMessage(short[] spriteIds, short[] versions) {
		Message msg = new Message(MSG_GET_SPRITE);
		putShorts(msg, spriteIds);
		putShorts(msg, versions);
		return msg;
	}

	private static void putShorts(Message msg, short[] list) {
		// A null list is sent as count 0 with no entries, the same as an empty one.
		int n = list == null ? 0 : list.length;
		msg.putShort((short) n);
		for (int i = 0; i < n; i++) {
			msg.putShort(list[i]);
		}
	}

	/**
	 * The NPC ids go as one byte array through putBytes rather than element by element.
	 */
	public static Message createGetNPCData(byte[] npcIds) {
		Message msg = new Message(MSG_GET_NPC_DATA);
		msg.putBytes(npcIds);
		return msg;
	}

	public static Message createGetMissionDataMsg(short npcId) {
		Message msg = new Message(MSG_GET_MISSION_DATA);
		msg.putShort(npcId);
		return msg;
	}

	public static Message createJumpMapMsg(short mapId, byte gx, byte gy) {
		Message msg = new Message(MSG_JUMP_MAP);
		msg.putShort(mapId);
		msg.putByte(gx);
		msg.putByte(gy);
		return msg;
	}

	public static Message createChatMsg(int channel, String text) {
		Message msg = new Message(MSG_CHAT);
		msg.putInt(channel);
		msg.putString(text);
		return msg;
	}

	public static Message createSafeLockVerify(String password) {
		Message msg = new Message(MSG_SAFE_LOCK_VERIFY);
		msg.putString(password);
		return msg;
	}

	/** byte round, bytes player plan, bytes pet plan (empty without a pet) */
	public static Message createBattlePlan(byte round, byte[] plan1, byte[] plan2) {
		Message msg = new Message(MSG_BATTLE_PLAN);
		msg.putByte(round);
		msg.putBytes(plan1);
		msg.putBytes(plan2);
		return msg;
	}

	/** byte round */
	public static Message createBattleUpdate(byte type) {
		Message msg = new Message(MSG_BATTLE_UPDATE);
		msg.putByte(type);
		return msg;
	}

	public static Message createEnterRemoteBattle(int battleId) {
		Message msg = new Message(MSG_ENTER_REMOTE_BATTLE);
		msg.putInt(battleId);
		return msg;
	}

	public static Message createFightSeeQuitMsg() {
		return new Message(MSG_FIGHT_SEE_QUIT);
	}

	public static Message createSkyArenaRefresh() {
		return new Message(MSG_SKY_ARENA_REFRESH);
	}

	public static Message createEscortRefreshMsg(int round) {
		Message msg = new Message(MSG_ESCORT_REFRESH);
		msg.putInt(round);
		return msg;
	}

	/** int row, int col (NewEscort: the point id, -1) */
	public static Message createEscortMoveMsg(int row, int col) {
		Message msg = new Message(MSG_ESCORT_MOVE);
		msg.putInt(row);
		msg.putInt(col);
		return msg;
	}

	public static Message createEscortEventMsg(int eventId) {
		Message msg = new Message(MSG_ESCORT_EVENT);
		msg.putInt(eventId);
		return msg;
	}

	public static Message createEscortPostQuit() {
		return new Message(MSG_ESCORT_POST_QUIT);
	}

	public static Message createEscortRobList(int pageSize, int pageNum) {
		Message msg = new Message(MSG_ESCORT_ROB_LIST);
		msg.putInt(pageSize);
		msg.putInt(pageNum);
		return msg;
	}

	/**
	 * Unlike createEscortRobList's page size and page, this list is addressed by start index and
	 * count.
	 */
	public static Message createNewEscortRobList(int startIndex, int count) {
		Message msg = new Message(MSG_NEW_ESCORT_ROB_LIST);
		msg.putInt(startIndex);
		msg.putInt(count);
		return msg;
	}

	public static Message createEscortRob(int escortId) {
		Message msg = new Message(MSG_ESCORT_ROB);
		msg.putInt(escortId);
		return msg;
	}

	public static Message createEscortListPlayer() {
		return new Message(MSG_ESCORT_LIST_PLAYER);
	}

	/** boolean isNotViewWar (true = fight, false = watch) */
	public static Message createCountryWarEnter(boolean isEnter) {
		Message msg = new Message(MSG_COUNTRY_WAR_ENTER);
		msg.putBoolean(isEnter);
		return msg;
	}

	public static Message createCountryWarUpdate() {
		return new Message(MSG_COUNTRY_WAR_UPDATE);
	}

	/** int building pos, int page size, int page (1-based) */
	public static Message createCountryWarArmyList(int type, int pageStart, int pageNum) {
		Message msg = new Message(MSG_COUNTRY_WAR_ARMY_LIST);
		msg.putInt(type);
		msg.putInt(pageStart);
		msg.putInt(pageNum);
		return msg;
	}

	/** int operation (building pos, -1 reserve, -2 leave, -3 kick), int player or army id */
	public static Message createCountryWarOperArmy(int operation, int id) {
		Message msg = new Message(MSG_COUNTRY_WAR_OPER_ARMY);
		msg.putInt(operation);
		msg.putInt(id);
		return msg;
	}

	public static Message createCountryWarCommandList() {
		return new Message(MSG_COUNTRY_WAR_COMMAND_LIST);
	}

	public static Message createCountryWarUseCommand(int commandId) {
		Message msg = new Message(MSG_COUNTRY_WAR_USE_COMMAND);
		msg.putInt(commandId);
		return msg;
	}

	public static Message createWarBattleList() {
		return new Message(MSG_WAR_BATTLE_LIST);
	}

	public static Message createWarTextInfo(int type) {
		Message msg = new Message(MSG_WAR_TEXT_INFO);
		msg.putInt(type);
		return msg;
	}

	/**
	 * Shared by the country and arena lists: int key, int page size, int page. Unlike putPage,
	 * both page values are full ints here.
	 */
	private static Message createPageList(int id, int key, int pageSize, int pageNum) {
		Message msg = new Message(id);
		msg.putInt(key);
		msg.putInt(pageSize);
		msg.putInt(pageNum);
		return msg;
	}

	public static Message createCountryList(int pageSize, int pageNum) {
		return createPageList(MSG_COUNTRY_LIST, 0, pageSize, pageNum);
	}

	public static Message createWarDeclareList(int pageSize, int pageNum) {
		return createPageList(MSG_WAR_DECLARE_LIST, 0, pageSize, pageNum);
	}

	public static Message createWarDeclareTargetList(int pageSize, int pageNum) {
		return createPageList(MSG_WAR_DECLARE_TARGET_LIST, 0, pageSize, pageNum);
	}

	public static Message createCountryMemberList(int countryId, int pageSize, int pageNum) {
		return createPageList(MSG_COUNTRY_MEMBER_LIST, countryId, pageSize, pageNum);
	}

	public static Message createCountryAssignList(int post, int pageSize, int pageNum) {
		return createPageList(MSG_COUNTRY_ASSIGN_LIST, post, pageSize, pageNum);
	}

	public static Message createCountrySoldierList(int countryId, int pageSize, int pageNum) {
		return createPageList(MSG_COUNTRY_SOLDIER_LIST, countryId, pageSize, pageNum);
	}

	public static Message createCountryUnionList(int countryId, int pageSize, int pageNum) {
		return createPageList(MSG_COUNTRY_UNION_LIST, countryId, pageSize, pageNum);
	}

	public static Message createWarTopList(int countryId, int pageSize, int pageNum) {
		return createPageList(MSG_WAR_TOP_LIST, countryId, pageSize, pageNum);
	}

	public static Message createArenaNearList(int type, int pageSize, int pageNum) {
		return createPageList(MSG_ARENA_NEAR_LIST, type, pageSize, pageNum);
	}

	public static Message createWarDeclare(int countryId) {
		Message msg = new Message(MSG_WAR_DECLARE);
		msg.putInt(countryId);
		return msg;
	}

	public static Message createCountryAssign(int post, int playerId) {
		Message msg = new Message(MSG_COUNTRY_ASSIGN);
		msg.putInt(post);
		msg.putInt(playerId);
		return msg;
	}

	public static Message createArenaChallenge(int playerId) {
		Message msg = new Message(MSG_ARENA_CHALLENGE);
		msg.putInt(playerId);
		return msg;
	}

	/** short shop id, int skill id, byte skill level */
	public static Message createLearnSkill(short shopId, Skill skill) {
		// skill must be non-null: only its id and level are sent, the shop id first.
		Message msg = new Message(MSG_LEARN_SKILL);
		msg.putShort(shopId);
		msg.putInt(skill.id);
		msg.putByte(skill.level);
		return msg;
	}

	/** short shop id (a teacher's) */
	public static Message createShopSkillList(short shopId) {
		Message msg = new Message(MSG_SKILL_SHOP_LIST);
		msg.putShort(shopId);
		return msg;
	}

	/** int skill id, byte type (0 player, 1 pet) */
	public static Message createDropSkill(int skillId, byte type) {
		Message msg = new Message(MSG_DROP_SKILL);
		msg.putInt(skillId);
		msg.putByte(type);
		return msg;
	}

	public static Message createDropSkillOneLevel(int skillId, byte type) {
		Message msg = new Message(MSG_DROP_SKILL_ONE_LEVEL);
		msg.putInt(skillId);
		msg.putByte(type);
		return msg;
	}

	/** byte type (0 player, 1 pet: a model of type 4), int skill id, boolean on */
	public static Message createAutoSkillMsg(Player player, int skillId, boolean isActive) {
		Message msg = new Message(MSG_AUTO_SKILL);
		// Player model type 4 is sent as 1 (pet), any other type as 0 (player).
		msg.putByte((byte) (player.getType() == 4 ? 1 : 0));
		msg.putInt(skillId);
		msg.putBoolean(isActive);
		return msg;
	}

	/** msgId one of MSG_ITEM_USE .. MSG_ITEM_RESOLVE */
	public static Message createItemMsg(int msgId, Item item) {
		// msgId is written as given; the body is the slot first, then the item id, both taken from
		// item.
		Message msg = new Message(msgId);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		return msg;
	}

	public static Message createItemSuitMsg(Item[] equips) {
		Message msg = new Message(MSG_ITEM_SUIT);
		// The count goes as one byte, and every element's id is read, so equips may hold no null
		// entries.
		msg.putByte((byte) equips.length);
		for (int i = 0; i < equips.length; i++) {
			msg.putInt(equips[i].id);
		}
		return msg;
	}

	public static Message createShopListMsg(short shopId) {
		Message msg = new Message(MSG_SHOP_LIST);
		msg.putShort(shopId);
		return msg;
	}

	public static Message createShopBuyMsg(short shopId, ShopItem item) {
		Message msg = new Message(MSG_SHOP_BUY);
		msg.putShort(shopId);
		// The shop id comes first, then the same owner, slot and id triple a stall buy sends.
		return putGoods(msg, item);
	}

	public static Message createStallBuyMsg(ShopItem item) {
		return putGoods(new Message(MSG_STALL_BUY), item);
	}

	/** int owner id, short slotPos, int item id */
	private static Message putGoods(Message msg, ShopItem item) {
		msg.putInt(item.ownerId);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		return msg;
	}

	public static Message createStallGoodsMsg(int ownerId) {
		return createIdMsg(MSG_STALL_GOODS, ownerId);
	}

	public static Message createStallOpenMsg(byte type, Vector goods) {
		Message msg = new Message(MSG_STALL_OPEN);
		msg.putByte(type);
		// Each goods entry is the bag slot, the item id and the three prices, in that order.
		msg.putByte((byte) goods.size());
		for (int i = 0; i < goods.size(); i++) {
			ShopItem item = (ShopItem) goods.elementAt(i);
			msg.putShort(item.slotPos);
			msg.putInt(item.id);
			msg.putInt(item.money1);
			msg.putInt(item.money2);
			msg.putInt(item.money3);
		}
		return msg;
	}

	public static Message createGoodsFindMsg(int kind, int pageSize, int pageNum) {
		Message msg = new Message(MSG_GOODS_FIND);
		// kind is narrowed to a byte; 0 searches all kinds.
		msg.putByte((byte) kind);
		return putPage(msg, pageSize, pageNum);
	}

	public static Message createGoodsPurchaseListMsg(int shopId, int itemId, int pageSize, int pageNum) {
		Message msg = new Message(MSG_GOODS_PURCHASE_LIST);
		msg.putInt(shopId);
		msg.putInt(itemId);
		return putPage(msg, pageSize, pageNum);
	}

	/**
	 * The order's owner and slot identify the purchase order; the own item's slot and id identify
	 * what is sold into it.
	 */
	public static Message createGoodsSellMsg(ShopItem order, Item item) {
		Message msg = new Message(MSG_GOODS_SELL);
		msg.putInt(order.ownerId);
		msg.putShort(order.slotPos);
		msg.putShort(item.slotPos);
		msg.putInt(item.id);
		return msg;
	}

	public static Message createActorBuyMsg(int pageSize, int pageNum) {
		return putPage(new Message(MSG_ACTOR_BUY), pageSize, pageNum);
	}

	/** A page of one of those lists: {Vector of InfoData (id the value, menu the title, content the text), Integer total}, or null. */
	public static Object[] requestListPage(int msgId, int key, int pageSize, int pageNum) {
		// Builds the message as int key plus putPage, then waits for it. For example, a reply of
		// short 23, byte 10 and ten rows returns a Vector of ten InfoData with Integer 23.
		Message msg = new Message(msgId);
		msg.putInt(key);
		// msg is reused for the first reply with the request's id; null comes back when the wait
		// failed or no such reply arrived.
		if (!waitForRequest(putPage(msg, pageSize, pageNum)) || (msg = getReceiveMsg()) == null) {
			return null;
		}
		Integer total = new Integer(msg.getShort());
		Vector list = new Vector();
		// The row count is a signed byte, so 0 or a negative count gives an empty list while the
		// total is still returned.
		for (int n = msg.getByte(); n > 0; n--) {
			InfoData row = new InfoData();
			row.id = msg.getInt();
			row.menu = msg.getString();
			row.content = msg.getString();
			list.addElement(row);
		}
		return new Object[] { list, total };
	}

	/** byte page size, short page number (from 1) */
	private static Message putPage(Message msg, int pageSize, int pageNum) {
		// Only the low byte of pageSize and the low short of pageNum survive the casts, so page
		// sizes must stay within 1 to 127. For example, 10 and 2 go out as byte 10 and short 2.
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		return msg;
	}

	/** short bag slot of the pet item */
	public static Message createPetSeeMsg(short slotPos) {
		Message msg = new Message(MSG_PET_SEE);
		msg.putShort(slotPos);
		return msg;
	}

	/** byte type, then for type 3 (a pet in a mail): long mail id, short slot; null for other types */
	public static Message createPetInfoMsg(int type, Object[] data) {
		// Only type 3 yields a message; data[0] must be a Long and data[1] a Short, or the casts
		// below throw.
		if (type != 3) {
			return null;
		}
		Message msg = new Message(MSG_PET_INFO);
		msg.putByte((byte) type);
		msg.putLong(((Long) data[0]).longValue());
		msg.putShort(((Short) data[1]).shortValue());
		return msg;
	}

	public static Message createPetChangeName(short slotPos, String name) {
		Message msg = new Message(MSG_PET_CHANGE_NAME);
		msg.putShort(slotPos);
		msg.putString(name);
		return msg;
	}

	/** int mail type, byte page size, short page (1-based) */
	public static Message createMailListMsg(int mailType, byte pageSize, short pageNum) {
		Message msg = new Message(MSG_MAIL_LIST);
		msg.putInt(mailType);
		msg.putByte(pageSize);
		msg.putShort(pageNum);
		return msg;
	}

	public static Message createMailDetailMsg(long mailId) {
		Message msg = new Message(MSG_MAIL_DETAIL);
		msg.putLong(mailId);
		return msg;
	}

	/** long mail id, int chosen item id (0 = none) */
	public static Message createMailAttachMsg(Mail mail, int itemId) {
		Message msg = new Message(MSG_MAIL_ATTACH);
		msg.putLong(mail.id);
		msg.putInt(itemId);
		return msg;
	}

	public static Message createMailDeleteMsg(long mailId) {
		Message msg = new Message(MSG_MAIL_DELETE);
		msg.putLong(mailId);
		return msg;
	}

	public static Message createMailBackMsg(long mailId) {
		Message msg = new Message(MSG_MAIL_BACK);
		msg.putLong(mailId);
		return msg;
	}

	public static Message createMailNewNotice() {
		return new Message(MSG_MAIL_NEW_NOTICE);
	}

	public static Message createMailSendByID(Mail mail, int playerId) {
		Message msg = new Message(MSG_MAIL_SEND_BY_ID);
		msg.putInt(playerId);
		putMail(msg, mail);
		return msg;
	}

	public static Message createMailSendByName(Mail mail, String name) {
		Message msg = new Message(MSG_MAIL_SEND_BY_NAME);
		msg.putString(name);
		putMail(msg, mail);
		return msg;
	}

	public static Message createMailSendByUID(Mail mail, String uid) {
		Message msg = new Message(MSG_MAIL_SEND_BY_UID);
		msg.putString(uid);
		putMail(msg, mail);
		return msg;
	}

	private static void putMail(Message msg, Mail mail) {
		// A null content is sent as an empty String, so putString always gets a value.
		msg.putString(mail.getContent() == null ? "" : mail.getContent());
		msg.putInt(mail.money1);
		msg.putInt(mail.money2);
		msg.putInt(mail.money3);
		msg.putInt(mail.reqMoney1);
		msg.putInt(mail.reqMoney2);
		msg.putInt(mail.reqMoney3);
		Vector items = new Vector();
		// Null slots in attachItem are skipped, so the count matches the items written. For
		// example, {a, null, b} sends count 2, then a and b.
		for (int i = 0; mail.attachItem != null && i < mail.attachItem.length; i++) {
			if (mail.attachItem[i] != null) {
				items.addElement(mail.attachItem[i]);
			}
		}
		msg.putByte((byte) items.size());
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			msg.putShort(item.slotPos);
			msg.putInt(item.id);
			msg.putShort(item.quantity);
		}
	}

	/** int tab (Mail.MAIL_GM_*), String content */
	public static Message createMailSendGMMsg(int tab, String content) {
		Message msg = new Message(MSG_MAIL_SEND_GM);
		msg.putInt(tab);
		msg.putString(content);
		return msg;
	}

	/** byte relation type (ListPlayer.RELATION_*), byte page size, short page (1-based) */
	public static Message createRelationListMsg(byte type, byte pageSize, short pageNum) {
		Message msg = new Message(MSG_RELATION_LIST);
		msg.putByte(type);
		msg.putByte(pageSize);
		msg.putShort(pageNum);
		return msg;
	}

	/** byte relation type (0 = none: removes it), int player id, String name */
	public static Message createRelationSetMsg(byte type, int playerId, String name) {
		Message msg = new Message(MSG_RELATION_SET);
		msg.putByte(type);
		msg.putInt(playerId);
		msg.putString(name);
		return msg;
	}

	public static Message createMasterListMsg(byte pageSize, short pageNum) {
		Message msg = new Message(MSG_MASTER_LIST);
		msg.putByte(pageSize);
		msg.putShort(pageNum);
		return msg;
	}

	private static Message createIdMsg(int msgId, int id) {
		Message msg = new Message(msgId);
		msg.putInt(id);
		return msg;
	}

	/** int player id */
	public static Message createPlayerInfoMsg(int playerId) {
		return createIdMsg(MSG_PLAYER_INFO, playerId);
	}

	/** int photo id */
	public static Message createPhotoDeleteMsg(int photoId) {
		return createIdMsg(MSG_PHOTO_DELETE, photoId);
	}

	/** int player id, byte album type, byte page size, short page (1-based) */
	public static Message createPhotoAlbumsMsg(int playerId, byte type, byte pageSize, short pageNum) {
		Message msg = createIdMsg(MSG_PHOTO_ALBUMS, playerId);
		msg.putByte(type);
		msg.putByte(pageSize);
		msg.putShort(pageNum);
		return msg;
	}

	/** int photo id, byte page size, short page (1-based) */
	public static Message createPhotoCommentsMsg(int photoId, byte pageSize, short pageNum) {
		Message msg = createIdMsg(MSG_PHOTO_COMMENTS, photoId);
		msg.putByte(pageSize);
		msg.putShort(pageNum);
		return msg;
	}

	public static Message createPayInfoList() {
		return new Message(MSG_PAY_INFO_LIST);
	}

	public static Message createPayInfoBill(int payId, String cardNumber, String cardPassword) {
		Message msg = new Message(MSG_PAY_INFO_BILL);
		msg.putInt(payId);
		msg.putString(cardNumber);
		msg.putString(cardPassword);
		return msg;
	}

	public static Message createPayInfoZhiFuBao(int payId) {
		Message msg = new Message(MSG_PAY_INFO_ZHIFUBAO);
		msg.putInt(payId);
		return msg;
	}

	public static Message createQiHooPay(int payId) {
		Message msg = new Message(MSG_QIHOO_PAY);
		msg.putInt(payId);
		return msg;
	}

	/** sends msg and runs frames until the reply is in; false on an error reply or a failed connection, whose text is shown */
	public static boolean waitForRequest(Message msg) {
		// connect comes first because httpConn is null until the first send.
		connect();
		// Queued sync messages are handed to the connector before this request.
		sendSyncMessages();
		// A text set by the caller is kept; only a null one falls back to the default.
		if (loadingText == null) {
			loadingText = LOADING_TEXT;
		}
		// The request is registered with itself as a marker before it is sent. If the connector
		// answered before this put, received would treat the request as unwaited and dispatch its
		// replies, and the loop below would never end.
		synchronized (lock) {
			waiting.put(msg, msg);
		}
		httpConn.send(msg);
		Object[] result;
		// Each pass checks whether received has replaced the marker with the result array;
		// waitFrame keeps the game drawing in between.
		while (true) {
			synchronized (lock) {
				Object o = waiting.get(msg);
				if (o != msg) {
					waiting.remove(msg);
					result = (Object[]) o;
					break;
				}
			}
			GameCanvas.waitFrame();
		}
		// Cleared after every wait, so each new wait starts from the default unless the caller
		// sets a text again.
		loadingText = null;
		// Drops any replies the previous wait left unread.
		receiveMsgs.removeAllElements();
		Message[] replies = (Message[]) result[0];
		// null replies means the connection failed; result[1] then holds the IOException received
		// was given.
		if (replies == null) {
			errorText = "网络连接失败: " + ((IOException) result[1]).getMessage();
			UIHandler.errorMessage(errorText);
			return false;
		}
		for (int i = 0; i < replies.length; i++) {
			if (replies[i].getId() == MSG_ERROR) {
				receiveMsgs.removeAllElements();
				// An error reply whose body has no String leaves an empty errorText instead of
				// throwing.
				try {
					errorText = replies[i].getString();
				} catch (RuntimeException e) {
					errorText = "";
				}
				UIHandler.errorMessage(errorText);
				return false;
			}
			// Only replies with the request's id are kept here; received already queued the rest
			// for dispatchReceived.
			if (replies[i].getId() == msg.getId()) {
				receiveMsgs.addElement(replies[i]);
			}
		}
		// A handler registered for this id runs on its replies before the caller sees them.
		Handler handler = (Handler) handlers.get(new Integer(msg.getId()));
		if (handler != null) {
			// receiveMsgs is swapped for a fresh Vector while handlers run, because a handler that
			// calls waitForRequest clears receiveMsgs. The original list is restored afterwards,
			// so getReceiveMsg still finds the same Message objects.
			Vector own = receiveMsgs;
			receiveMsgs = new Vector();
			for (int i = 0; i < own.size(); i++) {
				handler.handle((Message) own.elementAt(i));
			}
			receiveMsgs = own;
		}
		return true;
	}

	/** the next reply message of the last waitForRequest, or null */
	public static Message getReceiveMsg() {
		// Front first; null when nothing is left, including after a failed wait.
		if (receiveMsgs.isEmpty()) {
			return null;
		}
		Message msg = (Message) receiveMsgs.elementAt(0);
		receiveMsgs.removeElementAt(0);
		return msg;
	}

	/** sends msg without waiting; its reply is dispatched by id */
	public static void sendRequest(Message msg) {
		// The request is never put into waiting, so received dispatches all its replies. An
		// MSG_ERROR among them finds no handler and is dropped, and a connection failure is only
		// logged.
		connect();
		sendSyncMessages();
		httpConn.send(msg);
	}

	/** queues msg to go out before the next request (or at the next doSoftSync) */
	public static void addSyncMessage(Message msg) {
		// Only queued: nothing is sent until the next waitForRequest, sendRequest or doSoftSync.
		syncMsgs.addElement(msg);
	}

	private static void sendSyncMessages() {
		// Each message is removed before it is sent, so messages leave first in, first out.
		while (!syncMsgs.isEmpty()) {
			Message msg = (Message) syncMsgs.elementAt(0);
			syncMsgs.removeElementAt(0);
			httpConn.send(msg);
		}
	}

	/**
	 * called each frame where the game keeps in touch: sends the queued sync messages (with a
	 * world data refresh when worldReflashType is set), or every few seconds an MSG_SOFT_SYNC
	 */
	public static void doSoftSync() {
		connect();
		// While the connector reports busy the call returns at once: nothing is queued, sent or
		// retimed.
		if (httpConn.isBusy()) {
			return;
		}
		// A pending refresh rides with the sync messages; createWorldDataReflashMsg clears
		// worldReflashType, so it is queued only once.
		if (worldReflashType != 0) {
			addSyncMessage(createWorldDataReflashMsg());
		}
		long now = System.currentTimeMillis();
		// Queued messages take precedence over the poll. Either send restarts the timer; for
		// example, a sync send at 12000 ms defers the next poll to 17000 ms.
		if (!syncMsgs.isEmpty()) {
			sendSyncMessages();
		} else if (now >= nextSoftSync) {
			httpConn.send(new Message(MSG_SOFT_SYNC));
		} else {
			return;
		}
		nextSoftSync = now + SOFT_SYNC_TIME;
	}

	/** runs the handlers of the messages received since the last call; the game thread calls it once a frame */
	public static void dispatchReceived() {
		while (true) {
			Message msg;
			// One message is taken per pass under the lock, and the handler runs outside it. A
			// handler that calls waitForRequest needs received, on the connector's thread, to take
			// the lock; inside the lock the wait would never end.
			synchronized (lock) {
				if (dispatchMsgs.isEmpty()) {
					return;
				}
				msg = (Message) dispatchMsgs.elementAt(0);
				dispatchMsgs.removeElementAt(0);
			}
			Handler handler = (Handler) handlers.get(new Integer(msg.getId()));
			// Messages of an id with no registered handler are dropped.
			if (handler != null) {
				handler.handle(msg);
			}
		}
	}

	/** on the connector's thread: a waited request gets its result, the rest goes to dispatch */
	public void received(Message request, Message[] replies, IOException error) {
		synchronized (lock) {
			// Whether the request is waited is decided under the same lock waitForRequest used to
			// register it.
			boolean waited = waiting.containsKey(request);
			if (waited) {
				// The result is stored even on failure, so the waiting loop always ends.
				waiting.put(request, new Object[] { replies, error });
			}
			if (replies == null) {
				// A failed unwaited request has no one to tell, so it is only logged.
				if (!waited) {
					System.err.println("request " + request.getId() + " failed: " + error);
				}
				return;
			}
			for (int i = 0; i < replies.length; i++) {
				int id = replies[i].getId();
				// For a waited request, its own-id replies and MSG_ERROR stay with the waiter and
				// everything else is dispatched. For example, a waited shop buy answered with
				// [MSG_SHOP_BUY, MSG_CHAT] hands the chat line to dispatchReceived.
				if (!waited || (id != request.getId() && id != MSG_ERROR)) {
					dispatchMsgs.addElement(replies[i]);
				}
			}
		}
	}
	/** the handlers of the ids registered in the static block */
	private static void handleMessage(Message msg) {
		// There is no default: an id without a case does nothing.
		switch (msg.getId()) {
		case MSG_WORLD_DATA_REFLASH:
		case MSG_GET_SPRITE:
		case MSG_DATA_BLOCK:
		case MSG_ITEM_EQUIP:
		case MSG_ITEM_UNEQUIP:
			processDataBlockFlagMsg(msg);
			break;
		case MSG_MAIL_ATTACH:
		case MSG_SHOP_BUY:
		case MSG_STALL_BUY:
		case MSG_GOODS_SELL:
		case MSG_ONLINE_REWARD_GET:
			processMailAttachMsg(msg);
			break;
		case MSG_ESCORT_REFRESH:
			// A refresh that arrives when no escort is current is ignored.
			if (GameCanvas.getEscort() != null) {
				Escort.processEscortRefreshMsg(msg, GameCanvas.getEscort());
			}
			break;
		case MSG_ESCORT_START:
			processEscortStartMsg(msg);
			break;
		case MSG_COUNTRY_WAR_ENTER:
			CountryWar war = new CountryWar();
			// The war becomes current and the stage changes only when fromMsg accepts the data.
			if (war.fromMsg(msg)) {
				war.init();
				GameCanvas.countryWar = war;
				GameWorld.changeStage(51);
			}
			break;
		case MSG_COUNTRY_WAR_UPDATE:
			CountryWar.doRefresh(msg);
			break;
		case MSG_COUNTRY_WAR_ROUND_NOTICE:
			CountryWar.doRoundNotice(msg);
			break;
		case MSG_SKY_ARENA_REFRESH:
			SkyArena.doSkyArenaRefresh(msg);
			break;
		case MSG_SKY_ARENA_ENTER:
			SkyArena.doEnterSkyArena(msg, false);
			break;
		case MSG_VITALITY_PUSH:
			Vitality.doGetPush(msg);
			break;
		case MSG_GUIDE_PUSH:
			GuideManager.doGuidePush(msg);
			break;
		case MSG_LOGIN_LOTTERY_OPEN:
			LoginLotteryDraw.doPushIsOpen(msg);
			UIHandler.updateWorldIconPoint();
			break;
		case MSG_MAP_PLAYERS:
			ListPlayer.doMapPlayersPush(msg);
			break;
		case MSG_WOADD_FLAGS:
			// Two booleans in order: open, then the charge reward shown.
			WoAdd.woAddIsOpen = msg.getBoolean();
			WoAdd.woAddIsChargeRewardShow = msg.getBoolean();
			UIHandler.updateWorldIconPoint();
			break;
		case MSG_BATTLE_START:
			processBattleStartMsg(msg);
			break;
		case MSG_BATTLE_UPDATE:
			processBattleUpdateMsg(msg);
			break;
		case MSG_CHAT:
			// The channel comes first, then the line.
			ChatMsg.add(msg.getInt(), msg.getString());
			break;
		case MSG_FIGHT_SEE_QUIT:
			// the server let the watcher go: the battle ends here
			if (GameCanvas.battleAni != null) {
				GameCanvas.battleAni.doExit();
			}
			break;
		}
	}

	/**
	 * A server battle starts: byte type (Battle.REMOTE or Battle.PK), long seed, int the next battle's
	 * group (0: none), byte n, n x (byte seat, byte kind, then by kind: 2 a monster: int id of
	 * monsterTable; 3 a player: the player-detail block, the own player by its id; 4 a pet: the pet's
	 * block (MyPet.fromBytesDetail), after its owner's seat; the own player's pet is the player's).
	 * A battle without the own player is watched.
	 */
	private static void processBattleStartMsg(Message msg) {
		byte type = msg.getByte();
		long seed = msg.getLong();
		int next = msg.getInt();
		Player me = GameWorld.myPlayer;
		// Indexed by seat. A seat the message does not name stays null.
		Player[] list = new Player[Battle.MAX_POS];
		byte n = msg.getByte();
		for (int i = 0; i < n; i++) {
			byte seat = msg.getByte();
			byte kind = msg.getByte();
			Player p;
			if (kind == 2) {
				// The monster id must have arrived earlier in a DATA_MONSTER_MODEL section;
				// otherwise the lookup is null and the getClone call throws.
				p = ((Monster) monsterTable.get(new Integer(msg.getInt()))).getClone();
			} else if (kind == 4) {
				// The owner sits beside the pet, one seat lower on the left side and one higher on
				// the right; for example, a left-side pet at seat 3 belongs to seat 2. The owner
				// must come earlier in the list.
				Player owner = list[Battle.isLeftSide(seat) ? seat - 1 : seat + 1];
				// The pet block is always read, even when the own pet replaces it, so the stream
				// stays aligned for the next seat.
				p = MyPet.fromBytesMyPlayer(msg, owner);
				if (owner == me && me.getPet() instanceof MyPet) {
					p = (MyPet) me.getPet();
				}
			} else {
				p = new Player();
				p.fromBytesPlayerDetail(msg);
				// The detail block is read in full first, then the own player's object stands in,
				// so the battle acts on GameWorld.myPlayer itself.
				if (p.getId() == me.getId()) {
					p = me;
				}
			}
			list[seat] = p;
		}
		// Any type other than Battle.PK builds a remote battle.
		Battle battle = type == Battle.PK ? Battle.createPKBattle(seed, list) : Battle.createRemoteBattle(seed, list, null);
		battle.nextBattleGroupID = next;
		GameWorld.startBattle(battle);
	}

	/**
	 * The answer to createBattleUpdate: byte n, n x byte seat that has given its orders (its "ok"
	 * mark); byte k, k x (byte seat, bytes plan): the round's orders (BattlePanel.getBattlePlanData),
	 * with which the round is fought here, none while the others still choose; byte result (0 none,
	 * else Battle's result: the server ends the battle so, e.g. 10 for the arena's time).
	 */
	private static void processBattleUpdateMsg(Message msg) {
		BattleAniEngine ani = GameCanvas.battleAni;
		if (ani == null) {
			// the battle ended while the update was on its way
			return;
		}
		Battle battle = ani.getBattle();
		// The reply has come, so the wait for the send is cleared before the seats are marked.
		ani.setTag(BattleAniEngine.TAG_REMOTE_SEND_WAITING, false);
		byte n = msg.getByte();
		for (int i = 0; i < n; i++) {
			battle.setWaitStatus(msg.getByte());
		}
		byte k = msg.getByte();
		for (int i = 0; i < k; i++) {
			battle.setPlan(msg.getByte(), msg.getBytes());
		}
		// A round is fought only when orders came. The plans of every seat are then cleared, so
		// the next round starts with none.
		if (k > 0) {
			battle.setRemoteWaiting(false);
			ani.battlePanel.doBattleRoundLogic();
			for (int i = 0; i < Battle.MAX_POS; i++) {
				battle.clearPlan(i);
			}
		}
		// The result is read last; 0 leaves the battle running.
		byte result = msg.getByte();
		if (result != 0) {
			battle.setBattleResult(result);
		}
	}

	private static void processEscortStartMsg(Message msg) {
		byte kind = msg.getByte();
		Player player = GameWorld.myPlayer;
		Escort escort;
		// A new escort gets a clone of the player's sprite, while an old one gets the player's
		// sprite object itself.
		if (kind == Escort.NEWESCORT) {
			escort = NewEscort.fromBytes(msg, GameSprite.cloneSprite(player.getPlayerSprite()));
		} else {
			escort = Escort.fromBytes(msg, player.getPlayerSprite());
		}
		// When fromBytes gives null, nothing changes: neither escortType nor the current escort.
		if (escort == null) {
			return;
		}
		// The kind is set before setEscort and before the UI is built for that kind.
		Escort.escortType = kind;
		GameCanvas.setEscort(escort);
		if (kind == Escort.NEWESCORT) {
			GameWorld.gameMap.createNewEscortUI(escort);
		} else {
			GameWorld.gameMap.createEscortUI(escort);
		}
	}

	/** the reply to createMailAttachMsg: the new money totals, then the items taken */
	private static void processMailAttachMsg(Message msg) {
		// The money ints come first in the stream, so they are read before the items; tempSb gets
		// the gains and msgInfo the item lines.
		readMoney(GameWorld.myPlayer, msg, msg.getTempSb());
		msg.setMsgInfo(processAddItemMsg(msg, ADD_ITEM_TO_BAG));
	}

	/** reads int money1, money2, money3 (the player's new totals) and appends what was gained to sb */
	private static void readMoney(Player player, Message msg, StringBuffer sb) {
		int money1 = msg.getInt();
		int money2 = msg.getInt();
		int money3 = msg.getInt();
		// Each gain is the new total minus the old one, taken before the fields are overwritten.
		// For example, money3 500 and a reply of 650 append the coin name with 150.
		appendGain(sb, "黄金", money1 - player.money1, 0xffff00);
		appendGain(sb, "金叶", money2 - player.money2, 0x9acaff);
		appendGain(sb, "铜币", money3 - player.money3, 0xc45712);
		player.money1 = money1;
		player.money2 = money2;
		player.money3 = money3;
		// The world's player info is redrawn on every read, even when nothing changed.
		UIHandler.updateWorldPlayerInfoUI();
	}

	private static void appendGain(StringBuffer sb, String name, int gain, int color) {
		// Only positive gains are shown: a loss or no change appends nothing. Each entry is
		// coloured and followed by a space.
		if (gain > 0) {
			sb.append(PowerString.makeColorString(name + gain, color)).append(' ');
		}
	}

	/** the reward block: int exp, then the money totals; returns what was gained */
	private static String readReward(Player player, Message msg) {
		StringBuffer sb = new StringBuffer();
		// Experience precedes the money in the block. A gain from 1000 to 1200 shows 200, written
		// ahead of the money gains in the same buffer.
		int exp = msg.getInt();
		appendGain(sb, "经验", exp - player.exp, 0x00ff00);
		player.exp = exp;
		readMoney(player, msg, sb);
		return sb.toString();
	}

	/**
	 * Reads the added items; type 2 puts them into the player's bag (an item at the same slot is
	 * updated). Returns one line per item, "name×quantity".
	 */
	public static String processAddItemMsg(Message msg, int type) {
		StringBuffer sb = new StringBuffer();
		// The bag is only used for type 2, but it must exist then; a DATA_PLAYER_ITEM section
		// creates it.
		PlayerBag bag = GameWorld.myPlayer.bag;
		byte n = msg.getByte();
		for (int i = 0; i < n; i++) {
			short quantity = msg.getShort();
			short slotPos = msg.getShort();
			// For any type other than 2, a fresh Item is always built and the bag is not touched.
			Item item = type == ADD_ITEM_TO_BAG ? bag.getBagItemBySlotPos(slotPos) : null;
			boolean isNew = item == null;
			if (isNew) {
				item = new Item();
			}
			// An item already at the slot is refilled in place, so references to it see the new
			// data.
			Item.fromBytes(item, msg);
			item.slotPos = slotPos;
			if (isNew && type == ADD_ITEM_TO_BAG) {
				bag.addItem(item);
			}
			if (i > 0) {
				sb.append('\n');
			}
			// The quantity shown is the amount added, not the item's total. Two items give, for
			// example, "A×3" and "B×1" on two lines.
			sb.append(item.getNameInfo()).append('×').append(quantity);
		}
		return sb.toString();
	}

	/**
	 * A data block: int flags, then a section for each flag, lowest bit first. The sections this
	 * client reads: DATA_PLAYER_DETAIL, DATA_PLAYER_MISSION_BYTE (bytes: Player.missionFinish),
	 * DATA_PLAYER_MISSION (byte n, n x bytes), DATA_PLAYER_ITEM,
	 * DATA_PLAYER_SKILL (Skill.updatePlayerSkill), DATA_MONSTER_GROUP, DATA_MONSTER_MODEL (monsters,
	 * then their AI when any), DATA_SPRITE, DATA_SPRITE_MINI, DATA_NOTICE (what the server opens:
	 * boolean enchanting, Enchant.isOpen), DATA_FORMATION, DATA_PLAYER_PET; another flag throws.
	 */
	public static void processDataBlockFlagMsg(Message msg) {
		int flags = msg.getInt();
		Player player = GameWorld.myPlayer;
		// Bits are walked from the lowest, and each set bit is cleared, so the loop stops as soon
		// as no flags remain. bit != 0 ends it after bit 31 shifts out. For example, flags 5 reads
		// bit 1's section, then bit 4's, then stops.
		for (int bit = 1; bit != 0 && flags != 0; bit <<= 1) {
			if ((flags & bit) == 0) {
				continue;
			}
			flags &= ~bit;
			// Sections lie back to back in one stream, so each must be read in full and in this
			// order.
			switch (bit) {
			case Define.DATA_PLAYER_DETAIL:
				processDataPlayerDetail(msg, player);
				UIHandler.updateWorldPlayerInfoUI();
				break;
			case Define.DATA_PLAYER_MISSION_BYTE:
				player.missionFinish = msg.getBytes();
				break;
			case Define.DATA_PLAYER_MISSION:
				byte n = msg.getByte();
				// A negative count gives an empty array and the loop is skipped.
				Mission[] missions = new Mission[Math.max(0, n)];
				for (int i = 0; i < n; i++) {
					missions[i] = Mission.fromBytes(msg.getBytes());
				}
				player.missionList = missions;
				break;
			case Define.DATA_PLAYER_ITEM:
				Vector items = processDataPlayerItemMsg(msg);
				// The bag is created on the first item section and refilled by later ones.
				if (player.bag == null) {
					player.bag = new PlayerBag(player);
				}
				player.bag.initBagItem(items);
				break;
			case Define.DATA_PLAYER_SKILL:
				Skill.updatePlayerSkill(msg);
				break;
			case Define.DATA_MONSTER_GROUP:
				processDataMonsterGroupMsg(msg);
				break;
			case Define.DATA_MONSTER_MODEL:
				// An AI section follows only when the monster section held at least one monster;
				// reading it otherwise would misalign the stream.
				if (processDataMonsterMsg(msg)) {
					processDataMonsterAIMsg(msg);
				}
				break;
			case Define.DATA_SPRITE:
				FragmentData.fromNormalData(msg);
				break;
			case Define.DATA_SPRITE_MINI:
				FragmentData.fromSimpleData(msg);
				break;
			case Define.DATA_NOTICE:
				Enchant.isOpen = msg.getBoolean();
				break;
			case Define.DATA_FORMATION:
				Skill.doUpdateFormation(msg);
				break;
			case Define.DATA_PLAYER_PET:
				player.setPet(MyPet.fromBytesMyPlayer(msg, player));
				break;
			default:
				// A flag without a case has a section of unknown length, and nothing after it
				// could be read.
				throw new RuntimeException("message " + msg.getId() + ": data block " + bit + " is not read by this client");
			}
		}
	}

	/** the player-detail block into player (its fields: Player's class comment) */
	public static void processDataPlayerDetail(Message msg, Player player) {
		player.fromBytesPlayerDetail(msg);
	}

	/** short n, n x (short slotPos, Item.fromBytes) */
	public static Vector processDataPlayerItemMsg(Message msg) {
		Vector items = new Vector();
		// The count is a short here, unlike the byte counts of the other blocks.
		short n = msg.getShort();
		for (int i = 0; i < n; i++) {
			short slotPos = msg.getShort();
			Item item = new Item();
			Item.fromBytes(item, msg);
			item.slotPos = slotPos;
			items.addElement(item);
		}
		return items;
	}

	/** byte n, n x Skill.fromBytes, each followed for a player's (not a pet's) skills by boolean isAddSkill and, when true, byte addLevel */
	public static Vector processDataPlayerSkillMsg(Message msg, boolean isPlayer) {
		Vector skills = new Vector();
		byte n = msg.getByte();
		for (int i = 0; i < n; i++) {
			Skill skill = Skill.fromBytes(msg);
			// For monsters and pets no flag is read at all; a player's skill reads the flag and a
			// level only when it is true.
			if (isPlayer && msg.getBoolean()) {
				skill.addLevel = msg.getByte();
			}
			skills.addElement(skill);
		}
		return skills;
	}

	public static void processDataMonsterGroupMsg(Message msg) {
		byte n = msg.getByte();
		for (int i = 0; i < n; i++) {
			MonsterGroup group = new MonsterGroup();
			group.groupId = msg.getInt();
			group.type = msg.getByte();
			byte k = msg.getByte();
			// A negative count gives empty arrays; monsterIds always has the length of seats.
			group.seats = new byte[Math.max(0, k)];
			group.monsterIds = new int[group.seats.length];
			for (int j = 0; j < k; j++) {
				group.seats[j] = msg.getByte();
				group.monsterIds[j] = msg.getInt();
			}
			// A group whose id is already known replaces the earlier one.
			monsterGroupTable.put(new Integer(group.groupId), group);
		}
	}

	/** true when the block held a monster */
	public static boolean processDataMonsterMsg(Message msg) {
		byte n = msg.getByte();
		for (int i = 0; i < n; i++) {
			Monster monster = new Monster();
			monster.setId(msg.getInt());
			monster.setName(msg.getString());
			monster.setLevel(msg.getByte());
			monster.setIcon1(msg.getInt());
			// The monster starts at full hp and mp.
			monster.hp = monster.hpMax = msg.getInt();
			monster.mp = monster.mpMax = msg.getInt();
			monster.str = msg.getShort();
			monster.con = msg.getShort();
			monster.agi = msg.getShort();
			monster.ilt = msg.getShort();
			monster.wis = msg.getShort();
			monster.atkMin = msg.getShort();
			monster.atkMax = msg.getShort();
			monster.hitrate = msg.getShort();
			monster.atk_time = msg.getByte();
			monster.bornStatus = msg.getInt();
			monster.skillList = processDataPlayerSkillMsg(msg, false);
			// A monster whose id is already known replaces the earlier entry; groups and battles
			// look monsters up by this id.
			monsterTable.put(new Integer(monster.getId()), monster);
		}
		// The result tells processDataBlockFlagMsg whether an AI section follows.
		return n > 0;
	}

	/** the AI records go to the monsters received before (records of an unknown monster are read and dropped) */
	public static void processDataMonsterAIMsg(Message msg) {
		byte n = msg.getByte();
		for (int i = 0; i < n; i++) {
			Monster monster = (Monster) monsterTable.get(new Integer(msg.getInt()));
			Vector aiList = new Vector();
			byte k = msg.getByte();
			for (int j = 0; j < k; j++) {
				// Each record is a short[4] of condition, value, target and skill id, with the
				// bytes widened to short.
				aiList.addElement(new short[] { msg.getByte(), msg.getShort(), msg.getByte(), msg.getShort() });
			}
			// The records of an unknown monster were still read, so the stream stays aligned; they
			// are then dropped.
			if (monster != null) {
				monster.aiList = aiList;
			}
		}
	}

	/** one reward of an escort event: the reward block, shown as a prompt */
	public static void processEscortEventReward(Message msg) {
		String text = readReward(GameWorld.myPlayer, msg);
		// Nothing gained gives an empty text and no prompt.
		if (text.length() > 0) {
			WorldMessage.addPromptMsg(text);
		}
	}

	/**
	 * The reward block, then the added items. msgInfo gets the items, tempSb what was gained; a
	 * mission id (not -1) leaves the player's mission list.
	 */
	public static void processMissionReward(Player player, int missionId, Message msg) {
		// The reward block comes first in the stream, then the added items.
		msg.getTempSb().append(readReward(player, msg));
		msg.setMsgInfo(processAddItemMsg(msg, ADD_ITEM_TO_BAG));
		Mission[] list = player.missionList;
		// A negative id, such as -1, or a player without a mission list leaves the list as it is.
		if (missionId < 0 || list == null) {
			return;
		}
		// The list is rebuilt without the finished mission and without null entries. For example,
		// [m5, null, m7] with id 5 becomes [m7].
		Vector keep = new Vector();
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null && list[i].getId() != missionId) {
				keep.addElement(list[i]);
			}
		}
		player.missionList = new Mission[keep.size()];
		keep.copyInto(player.missionList);
	}
}
