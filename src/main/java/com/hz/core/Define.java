package com.hz.core;

/**
 * All fields are compile-time constants. Java copies their values into every class that reads
 * them, so changing a value here only takes effect in classes that are recompiled afterwards.
 */
public class Define {
	/**
	 * Leave types start at 1, so 0 matches none of them.
	 */
	public static final byte ACTOR_LEAVE_TYPE_BACKTOLIST = 1;
	public static final byte ACTOR_LEAVE_TYPE_BACKTOLOGINLIST = 2;
	public static final byte ACTOR_LEAVE_TYPE_BACKTOLOGIN = 3;
	public static final byte ACTOR_LEAVE_TYPE_KICKTOLIST = 4;
	public static final byte ACTOR_LEAVE_TYPE_KICKTOLOGIN = 5;
	public static final byte ACTOR_LEAVE_TYPE_SELFKICK = 6;
	public static final byte ACTOR_LEAVE_TYPE_SESSIONCLOSE = 7;
	public static final int CHAT_TYPE_WORLD = 1;
	public static final int CHAT_TYPE_MAP = 2;
	public static final int CHAT_TYPE_COUNTRY = 3;
	public static final int CHAT_TYPE_TEAM = 4;
	public static final int CHAT_TYPE_PRIVATE = 5;
	public static final int CHAT_TYPE_SYSTEM = 6;
	public static final int CHAT_TYPE_UNION = 7;
	/**
	 * ALL and NOTHING sit at 10 and 11, apart from the channel types 1..7.
	 */
	public static final int CHAT_TYPE_ALL = 10;
	public static final int CHAT_TYPE_NOTHING = 11;
	/**
	 * Mercenary fight types start at 0, unlike most groups here.
	 */
	public static final short MERCENARY_FIGHT_TYPE_STR = 0;
	public static final short MERCENARY_FIGHT_TYPE_BLESS = 1;
	public static final short MERCENARY_FIGHT_TYPE_DEF = 2;
	public static final short MERCENARY_FIGHT_TYPE_CURSE = 3;
	public static final int CONDITION_NONE = 0;
	public static final int CONDITION_HP_BELOW = 1;
	public static final int CONDITION_HP_HIGH = 2;
	public static final int CONDITION_HELP_RATE = 3;
	public static final int CONDITION_ROUND = 4;
	public static final int CONDITION_PLAYER_COUNT = 5;
	public static final int CONDITION_MONSTER_COUNT = 6;
	public static final byte GRADE_0 = 0;
	public static final byte GRADE_1 = 1;
	public static final byte GRADE_2 = 2;
	public static final byte GRADE_3 = 3;
	public static final byte GRADE_4 = 4;

	/**
	 * Armor kinds fill 0..12 and weapon kinds fill 13..24, with no gaps. ITEM_TYPE_WEAPON_BALL is
	 * 34, outside the weapon block.
	 */
	public static final byte ITEM_TYPE_ARMOR_HEAD = 0;
	public static final byte ITEM_TYPE_ARMOR_CLOTHES = 1;
	public static final byte ITEM_TYPE_ARMOR_TROUSERS = 2;
	public static final byte ITEM_TYPE_ARMOR_SHOULDER = 3;
	public static final byte ITEM_TYPE_ARMOR_WAIST = 4;
	public static final byte ITEM_TYPE_ARMOR_BACK = 5;
	public static final byte ITEM_TYPE_ARMOR_SHOES = 6;
	public static final byte ITEM_TYPE_ARMOR_HAND = 7;
	public static final byte ITEM_TYPE_ARMOR_NECKLACE = 8;
	public static final byte ITEM_TYPE_ARMOR_RING = 9;
	public static final byte ITEM_TYPE_ARMOR_AMULET = 10;
	public static final byte ITEM_TYPE_ARMOR_TRANSPORT = 11;
	public static final byte ITEM_TYPE_ARMOR_FASHION = 12;
	public static final byte ITEM_TYPE_WEAPON_ONEHAND_SWORD = 13;
	public static final byte ITEM_TYPE_WEAPON_TWOHAND_SWORD = 14;
	public static final byte ITEM_TYPE_WEAPON_ONEHAND_BLADE = 15;
	public static final byte ITEM_TYPE_WEAPON_TWOHAND_BLADE = 16;
	public static final byte ITEM_TYPE_WEAPON_ONEHAND_HEAVY = 17;
	public static final byte ITEM_TYPE_WEAPON_TWOHAND_HEAVY = 18;
	public static final byte ITEM_TYPE_WEAPON_TWOHAND_STAFF = 19;
	public static final byte ITEM_TYPE_WEAPON_TWOHAND_LANCE = 20;
	public static final byte ITEM_TYPE_WEAPON_ONEHAND_CROSSBOW = 21;
	public static final byte ITEM_TYPE_WEAPON_TWOHAND_CROSSBOW = 22;
	public static final byte ITEM_TYPE_WEAPON_TWOHAND_BOW = 23;
	public static final byte ITEM_TYPE_WEAPON_ONEHAND_HAND = 24;
	public static final byte ITEM_TYPE_TASK = 25;
	public static final byte ITEM_TYPE_BATTLE_USE = 26;
	public static final byte ITEM_TYPE_ANYTIME_USE = 27;
	public static final byte ITEM_TYPE_NOT_BATTLE_USE = 28;
	public static final byte ITEM_TYPE_BUILD_MATERIAL = 29;
	public static final byte ITEM_TYPE_GEM = 30;
	public static final byte ITEM_TYPE_SKILL_BOOK = 31;
	public static final byte ITEM_TYPE_PET = 32;
	public static final byte ITEM_TYPE_SPECEAIL = 33;
	public static final byte ITEM_TYPE_WEAPON_BALL = 34;
	public static final byte ITEM_TYPE_OTHER = 35;
	public static final byte BIND_SETTING_SMS = 1;
	public static final byte BIND_SETTING_12114 = 2;
	/**
	 * This group reuses 1 and 2 from the BIND_SETTING_SMS/12114 group above. A raw value of 1 only
	 * has meaning once you know which group it came from.
	 */
	public static final byte BIND_SETTING_FUNCTION_RESET = 1;
	public static final byte BIND_SETTING_FUNCTION_FIND = 2;
	public static final byte BIND_SETTING_FUNCTION_CLEAN = 3;
	public static final byte BIND_SETTING_FUNCTION_BIND = 4;
	public static final byte CLIENT_TYPE_NULL = 0;
	public static final byte CLIENT_TYPE_JAR = 1;
	public static final byte CLIENT_TYPE_ANDROID = 2;
	public static final byte CLIENT_TYPE_IOS = 3;
	/**
	 * Each _NEW client type is its older counterpart plus 3: JAR 1 becomes 4, ANDROID 2 becomes 5,
	 * IOS 3 becomes 6.
	 */
	public static final byte CLIENT_TYPE_JAR_NEW = 4;
	public static final byte CLIENT_TYPE_ANDROID_NEW = 5;
	public static final byte CLIENT_TYPE_IOS_NEW = 6;
	/**
	 * An int holds at most 42 full blocks of this size: 42 × 50,000,000 = 2,100,000,000, which is
	 * below 2,147,483,647, while a 43rd block would overflow.
	 */
	public static final int ID_PER_AREA = 50000000;
	public static final int LANG_ZHCN = 0;
	public static final int LANG_ZHHK = 1;
	public static final int LANG_EN = 2;
	public static final int LANG_JPN = 3;
	public static final int LANG_IND = 0x4;
	/**
	 * Same value as LANG_ZHCN.
	 */
	public static final int LANG_DEFAULT = 0;
	public static final int ADMIN_1 = 1;
	public static final int ADMIN_2 = 2;
	public static final int ADMIN_3 = 3;
	public static final int ADMIN_4 = 4;
	/**
	 * The named admin levels are 1..4, while the ceiling is 10.
	 */
	public static final int ADMIN_MAX = 10;
	/**
	 * A negative byte, kept apart from the non-negative ids in this class.
	 */
	public static final byte ERROR = -1;
	public static final byte JOB_RANGER = 1;
	public static final byte JOB_XIUZHEN = 2;
	public static final byte JOB_WARRIOR = 3;
	public static final byte JOB_WIZARD = 4;
	public static final byte JOB_NEW = 5;
	public static final byte JOB_BACKUP2 = 6;
	public static final byte JOB_PET_WIL = 7;
	public static final byte JOB_PET_STR = 8;
	public static final byte JOB_PET_AGI = 9;
	public static final byte JOB_BACKUP3 = 10;
	public static final byte ATKTYPE_STR = 0;
	public static final byte ATKTYPE_RANGE_STR = 1;
	public static final byte ATKTYPE_AGI = 2;
	public static final byte ATKTYPE_RANGE_AGI = 3;
	public static final byte ATKTYPE_MAGIC = 4;
	public static final byte ATKTYPE_CURSE = 5;
	public static final byte ATKTYPE_BLESS = 6;
	public static final byte ANIME_NORMAL = 0, ANIME_ALL = 1, ANIME_POINT = 2, ANIME_FRONT = 3;
	public static final byte COUNTRY_COMMAND_NONE = 0;
	public static final byte COUNTRY_COMMAND_CHANGE_NAME = 1;
	public static final byte COUNTRY_COMMAND_ADD_PROSPERITY = 2;
	public static final byte COUNTRY_COMMAND_TRANSFER_RESOURCE = 3;
	public static final byte COUNTRY_COMMAND_ADD_PEOPLE = 4;
	public static final byte COUNTRY_COMMAND_ADD_LAND = 5;
	public static final byte COUNTRY_COMMAND_ADD_ARMY = 6;
	public static final byte COUNTRY_COMMAND_ADD_ARMY_USELAND = 7;
	public static final byte COUNTRY_COMMAND_REFRESH_TASK = 8;
	public static final byte COUNTRY_COMMAND_KING_COMMAND = 9;
	public static final byte COUNTRY_COMMAND_CREATE_WAR = 10;

	public static final byte BATTLE_NORMAL = 0, BATTLE_BOSS = 1, BATTLE_NPC = 2, BATTLE_VIP = 3;
	public static final byte ANIME_TYPE_PHYSIC = 0;
	public static final byte ANIME_TYPE_MAGIC = 1;
	public static final byte ANIME_TYPE_USE_ITEM = 2;
	public static final byte ANIME_TYPE_BACKUP = 3;
	public static final byte DONATE_TYPE_MONEY3 = 1;
	public static final byte DONATE_TYPE_MONEY1 = 2;
	public static final byte DONATE_TYPE_WOOD = 3;
	public static final byte DONATE_TYPE_STONE = 4;
	public static final byte DONATE_TYPE_IRON = 5;
	public static final short IS_OPEN_TYPE_BONUS_ONLINE = 1;
	public static final short IS_OPEN_TYPE_LOTTERY_DRAW_NEW = 2;
	public static final short IS_OPEN_TYPE_BOSS_REWARD = 3;
	public static final short IS_OPEN_TYPE_CHARGE_ACTIVITY = 4;
	public static final short IS_OPEN_TYPE_ENCHANT = 5;
	public static final short IS_OPEN_TYPE_FORMATION = 6;
	public static final short IS_OPEN_TYPE_WO = 7;
	public static final byte BUFFER_NONE = 0;
	public static final byte BUFFER_POISON = 1;
	public static final byte BUFFER_BURN = 2;
	public static final byte BUFFER_BLOOD = 3;
	public static final byte BUFFER_ATTR_DOWN = 4;
	public static final byte BUFFER_BLOCK_TALK = 5;
	public static final byte BUFFER_BLOCK_SKILL = 6;
	public static final byte BUFFER_SILENCE = 7;
	public static final byte BUFFER_STUN = 8;
	public static final byte BUFFER_CHAO = 9;
	public static final byte BUFFER_WEAK = 10;
	public static final byte BUFFER_ATTR_UP = 11;
	public static final byte BUFFER_ADD_MP = 12;
	public static final byte BUFFER_ADD_HP = 13;
	public static final byte BUFFER_HIDE = 14;
	public static final byte BUFFER_RESIST_MAGIC = 15;
	public static final byte BUFFER_RESIST_PHYSIC = 16;
	public static final byte BUFFER_RESIST_SILENCE = 17;
	public static final byte BUFFER_RESIST_STUN = 18;
	public static final byte BUFFER_RESIST_CHAO = 19;
	public static final byte BUFFER_RESIST_DEBUFF = 20;
	public static final byte BUFFER_INVINCIBLE = 21;
	public static final byte BUFFER_RESIST_TALK = 22;
	public static final byte BUFFER_RESIST_SKILL = 23;
	public static final byte BUFFER_RESIST_WEAK = 24;
	/**
	 * Buffer ids are bytes, so any new one must stay within -128..127. Ids 27..30 come after the
	 * two type markers.
	 */
	public static final byte BUFFER_RESIST_DIE_1HP = 27;
	public static final byte BUFFER_RESIST_DIE_FULLHP = 28;
	public static final byte BUFFER_RESIST_DIE_DELAY = 29;
	public static final byte BUFFER_DIE_CANNOT_RELIVE = 30;
	/**
	 * These two type markers take 25 and 26 in the middle of the buffer kinds, and the buffer
	 * kinds resume at 27. A new buffer kind must not reuse 25 or 26.
	 */
	public static final byte BUFFER_TYPE_BUFF = 25;
	public static final byte BUFFER_TYPE_DEBUFF = 26;
	public static final int DATA_END = 32;
	/**
	 * Each DATA_ value from here down is a single bit, from 2 (2^1) up to 1048576 (2^20), so flags
	 * can be combined with | and tested with &. The bit value 1 is not used. A new flag needs a
	 * power of two that no other flag here uses.
	 */
	public static final int DATA_PLAYER_DETAIL = 2;
	public static final int DATA_PLAYER_MISSION_BYTE = 4;
	public static final int DATA_PLAYER_MISSION = 8;
	public static final int DATA_PLAYER_ITEM = 16;
	public static final int DATA_PLAYER_SKILL = 32;
	public static final int DATA_PLAYER_LIST_BASE = 64;
	public static final int DATA_PLAYER_LIST_EXTRA = 128;
	public static final int DATA_MAP_NORMAL = 256;
	public static final int DATA_MAP_MINI = 512;
	public static final int DATA_NPC_BASE = 1024;
	public static final int DATA_MONSTER_GROUP = 2048;
	public static final int DATA_MONSTER_MODEL = 4096;
	public static final int DATA_MAP_IMAGE = 8192;
	public static final int DATA_CITY = 32768;
	public static final int DATA_GUILD_MAP = 16384;
	public static final int DATA_NOTICE = 65536;
	public static final int DATA_SPRITE = 131072;
	public static final int DATA_SPRITE_MINI = 262144;
	public static final int DATA_CLIENT_NEW = 524288;
	public static final int DATA_FORMATION = 1048576;
	/**
	 * Error codes are negative, so they cannot be confused with a non-negative result.
	 */
	public static final int BACK_ERROR_HIGH_KEY3 = -48;
	public static final int BACK_ERROR_HIGH_KEY4 = -47;
	public static final int BACK_ERROR_IDENTIFY_KEY = -49;
	public static final int BACK_ERROR_JUMP_SHOP = -100;
	public static final int BACK_ERROR_DUR = -400;
	public static final int BACK_ERROR_NULL_HAND = -401;
	public static final byte BAG_CHECKUP_RESULT_NEW = 1;
	public static final byte BAG_CHECKUP_RESULT_UPDATE = 2;
	public static final byte BAG_CHECKUP_RESULT_ASK = 3;

	public static final int MASTER_FLAG_NONE = 0;
	public static final int MASTER_FLAG_MASTER = 1;
	public static final int MASTER_FLAG_PRENTICE = 2;
	public static final short MAIL_TITLE_OTHER = 0;
	public static final short MAIL_TITLE_CONSUME_ERROR = 1;
	public static final short MAIL_TITLE_CONSUME = 2;
	public static final short MAIL_TITLE_PASSNAME = 3;
	public static final short MAIL_TITLE_PASSWORD = 4;
	public static final short MAIL_TITLE_ITEM = 5;
	public static final short MAIL_TITLE_ACTOR = 6;
	public static final short MAIL_TITLE_REPORT = 7;
	public static final short MAIL_TITLE_BUG = 8;
	public static final short MAIL_TITLE_NETWORD = 9;
	public static final short MAIL_TITLE_ADVICE = 10;
	/**
	 * The fixed map ranges are adjacent, with each START one above the previous END, so the END
	 * values are inclusive. Common maps are 1..999, cities 1000..4999, countries 5000..5999 and
	 * mirrors 6000..6099.
	 */
	public static final int MAP_ID_START_COMMON = 1;
	/**
	 * Shares its value with MAP_ID_END_COMMON, so the escort map is the last common id.
	 * MAP_ID_COUNTRY_WAR (998) also lies in the common range.
	 */
	public static final int MAP_ID_ESCORT = 999;
	public static final int MAP_ID_END_COMMON = 999;
	public static final int MAP_ID_START_CITY_EAST = 1000;
	public static final int MAP_ID_END_CITY_EAST = 2999;
	public static final int MAP_ID_START_CITY_WEST = 3000;
	public static final int MAP_ID_END_CITY_WEST = 4999;
	public static final int MAP_ID_START_COUNTRY_EAST = 5000;
	public static final int MAP_ID_END_COUNTRY_EAST = 5499;
	public static final int MAP_ID_START_COUNTRY_WEST = 5500;
	public static final int MAP_ID_END_COUNTRY_WEST = 5999;
	public static final int MAP_ID_COUNTRY_WAR = 998;
	public static final int MAP_ID_START_MIRROR = 6000;
	public static final int MAP_ID_END_MIRROR = 6099;
	/**
	 * Allocated ids start at 10000, well above the fixed ranges, and end at 31999. Every map id
	 * here therefore also fits in a signed 16-bit value.
	 */
	public static final int MAP_ID_START_CITY_ALLOCATE = 10000;
	public static final int MAP_ID_END_CITY_ALLOCATE = 19999;
	public static final int MAP_ID_START_COUNTRY_ALLOCATE = 20000;
	public static final int MAP_ID_END_COUNTRY_ALLOCATE = 29999;
	public static final int MAP_ID_START_MIRROR_ALLOCATE = 30000;
	public static final int MAP_ID_END_MIRROR_ALLOCATE = 31999;
	public static final int AI_HATE_MIN = 1;
	public static final int AI_HATE_MAX = 2;
	public static final int AI_HP_MIN_ENEMY = 3;
	public static final int AI_HP_MAX_ENEMY = 4;
	public static final int AI_SPEED_MIN_ENEMY = 5;
	public static final int AI_SPEED_MAX_ENEMY = 6;
	public static final int AI_HP_MIN_FRIEND = 7;
	public static final int AI_HP_MAX_FRIEND = 8;
	public static final int AI_SPEED_MIN_FRIEND = 9;
	public static final int AI_SPEED_MAX_FRIEND = 10;
	public static final int AI_RAND_ENEMY = 11;
	public static final int AI_RAND_FRIEND = 12;
	public static final int AI_SELF = 13;
	public static final int AI_RAND_FRIEND_DEAD = 14;
	public static final int AI_RAND_ALL_ALIVE = 15;
	public static final int AI_ESCAPE = 16;
	private static final short BATTLE_NET_START = 10000;
	private static final short BATTLE_NET_END = 15000;
	/**
	 * Equal to DATA_FORMATION | DATA_NOTICE | DATA_PLAYER_SKILL | DATA_PLAYER_ITEM |
	 * DATA_PLAYER_MISSION | DATA_PLAYER_MISSION_BYTE | DATA_PLAYER_DETAIL (1048576 + 65536 + 32 +
	 * 16 + 8 + 4 + 2 = 1114174). Changing any of those flags silently changes what this mask
	 * selects.
	 */
	public static final int LOGIN_DATA_FLAG = 1114174;
	/**
	 * Same value as DATA_PLAYER_LIST_BASE, so this mask covers exactly one DATA_ bit.
	 */
	public static final int JUMP_MAP_DATA_FLAG = 64;
	public static final int ITEM_ID_COMMAND_BOOK = 40002;
	public static final int ITEM_ID_IDENTIFY_SCROLL = 40000;
	public static final int ITEM_ID_IDENTIFY_SCROLL_BIND = 40001;
	public static final int ITEM_ID_HIGH_IDENTIFY_SCROLL = 40022;
	public static final int ITEM_ID_HIGH_IDENTIFY_SCROLL_BIND = 40023;
	public static final int ITEM_ID_STAR_SCROLL = 40021;
	/**
	 * These resource ids track DONATE_TYPE_WOOD/STONE/IRON (3, 4, 5): item id = 997 + donate type,
	 * giving 1000, 1001 and 1002.
	 */
	public static final int ITEM_ID_IRON = 1002;
	public static final int ITEM_ID_WOOD = 1000;
	public static final int ITEM_ID_STONE = 1001;
	public static final int ITEM_ID_CHANGE_NAME = 40016;
	public static final int ITEM_ID_CHANGE_SEX = 42000;
	public static final int ITEM_ID_REPAIR = 40008;
	public static final int ITEM_ID_PET_AGE = 40005;
	public static final int ITEM_ID_PET = 24;
	public static final int ITEM_ID_PET_RESET = 40004;
	public static final int ITEM_ID_PET_RESET2 = 40015;
	public static final int ITEM_ID_PET_ADD_SKILL = 40020;
	/**
	 * Hair items span 100 ids (40100..40199) and face items span 50 ids (40200..40249). Both ends
	 * are inclusive, matching the map ranges.
	 */
	public static final int ITEM_ID_HAIR_START = 40100;
	public static final int ITEM_ID_HAIR_END = 40199;
	public static final int ITEM_ID_FACE_START = 40200;
	public static final int ITEM_ID_FACE_END = 40249;
	/**
	 * Job item ids follow the JOB_ values: id = ITEM_ID_JOB_START + job - 1. For example,
	 * JOB_WARRIOR 3 gives 41102 (ITEM_ID_WARRIOR) and JOB_NEW 5 gives 41104 (ITEM_ID_NEW). The
	 * range runs to 41110, which leaves room for more jobs.
	 */
	public static final int ITEM_ID_JOB_START = 41100;
	public static final int ITEM_ID_JOB_END = 41110;
	public static final int ITEM_ID_RANGER = 41100;
	public static final int ITEM_ID_WARRIOR = 41102;
	public static final int ITEM_ID_WIZARD = 41103;
	public static final int ITEM_ID_XIUZHEN = 41101;
	public static final int ITEM_ID_NEW = 41104;
	public static final int ITEM_ID_SPEAK = 40017;
	public static final int ITEM_ID_SP_POINT_ADD = 42002;
	public static final int ITEM_ID_CP_POINT_ADD = 42001;
	public static final int ITEM_ID_PROSPERITY_DEGREE_POINT_ADD = 42003;
	public static final int ITEM_ID_SKILL_PLAYER = 42004;
	public static final int ITEM_ID_SKILL_PET = 42005;
	public static final int ITEM_ID_SKILL_PLAYER_2 = 42006;
	public static final int ITEM_ID_SKILL_PET_2 = 42007;
	public static final byte GUIDE_TYPE_CP = 1;
	public static final byte GUIDE_TYPE_MAIL = 2;
	public static final byte GUIDE_TYPE_COUNTRY = 3;
	public static final byte GUIDE_TYPE_MAP = 4;
	public static final byte GUIDE_TYPE_PET_EVOLVE = 5;
	public static final byte GUIDE_TYPE_LEARN_SKILL = 6;
	public static final byte GUIDE_TYPE_LOTTERY_DRAW = 7;
	public static final byte GUIDE_TYPE_ITEM_USE = 8;
	public static final byte GUIDE_TYPE_EQUIP = 9;
	public static final byte GUIDE_TYPE_LEVEL15_ASS = 10;
	public static final byte GUIDE_TYPE_SHOP = 11;
	public static final byte GUIDE_TYPE_MOSAIC = 12;
	public static final byte GUIDE_TYPE_NEW_LEARN_SKILL = 13;
	public static final byte GUIDE_TYPE_PET_LEARN_SKILL = 14;
	public static final byte GUIDE_TYPE_IDENTIFY = 15;
	public static final byte GUIDE_TYPE_SYNTHIS = 16;
	public static final byte BUILDING_NONE = 0;
	public static final byte BUILDING_PALACE = 1;
	public static final byte BUILDING_CAMP = 2;
	public static final byte BUILDING_HOUSE = 3;
	public static final byte BUILDING_FACTORY_WOOD = 4;
	public static final byte BUILDING_FACTORY_STONE = 5;
	public static final byte BUILDING_FACTORY_IRON = 6;
	public static final byte BUILDING_SKILLSHOP_EAST_KNIGHT = 7;
	public static final byte BUILDING_SKILLSHOP_EAST_MASTER = 8;
	public static final byte BUILDING_SKILLSHOP_WEST_KNIGHT = 9;
	public static final byte BUILDING_SKILLSHOP_WEST_MASTER = 10;
	public static final byte BUILDING_SHOP_ITEM = 11;
	public static final byte BUILDING_SHOP_WEAPON = 12;
	public static final byte BUILDING_SHOP_ARMOR = 13;
	/**
	 * Furnace ids are shorts from 11001 to 11040. The country portion starts at 11020, inside that
	 * span.
	 */
	public static final short FURNACE_START = 11001;
	public static final short FURNACE_COUNTRY_START = 11020;
	public static final short FURNACE_END = 11040;
	public static final byte BALL_WEAPON_ID_AREA = 25;
}
