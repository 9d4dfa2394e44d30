/*
 * Holds the game's shared code tables and the static helpers that read them: numeric codes for
 * items, buffers, skills, maps and shops, the display strings indexed by those codes, and the
 * functions that apply or describe an attribute code ("power"). Most lookups are bounds-checked
 * array reads that return a "prefix_value" string instead of throwing. In battle,
 * processBattlePower first checks a buffer status against the affected player's immunities. It
 * then maps the power code onto a Player attribute, changes that attribute, and records a Buffer
 * when the effect lasts several rounds. Its HP and MP branches go through
 * processBattleKeepOutPower, processBattleHpMpPower and processBattleReborn, which append Control
 * effects to the caller's Vector. Outside battle, processWorldPower and addValuePlayer spread HP
 * and MP changes across a player, its pet, and each mercenary and that mercenary's pet; the only
 * non-final field is the static bindType.
 */
package com.hz.core;

import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.main.Control;
import com.hz.main.GameWorld;
import com.hz.main.WorldMessage;
import com.hz.string.PowerString;
import java.util.Vector;

/**
 * Has no instance state: every member is static, so the class works as a namespace, and nothing
 * here creates an instance of it.
 */
public class Define {
	/**
	 * The fields of this part are compile-time constants. Java copies their values into every class that reads
	 * them, so changing a value here only takes effect in classes that are recompiled afterwards.
	 */
	public static final byte ACTOR_LEAVE_TYPE_BACKTOLIST = 1;
	public static final byte ACTOR_LEAVE_TYPE_BACKTOLOGINLIST = 2;
	public static final byte ACTOR_LEAVE_TYPE_BACKTOLOGIN = 3;
	public static final byte ACTOR_LEAVE_TYPE_KICKTOLIST = 4;
	public static final byte ACTOR_LEAVE_TYPE_KICKTOLOGIN = 5;
	public static final byte ACTOR_LEAVE_TYPE_SELFKICK = 6;
	public static final byte ACTOR_LEAVE_TYPE_SESSIONCLOSE = 7;
	/**
	 * Chat channel codes. The world, map, country, team, private and union channels each have a
	 * matching SETTING_CHAT_*_OFF bit further down. CHAT_TYPE_ALL and CHAT_TYPE_NOTHING sit at 10
	 * and 11, so 8 and 9 are unused.
	 */
	public static final int CHAT_TYPE_WORLD = 1;
	public static final int CHAT_TYPE_MAP = 2;
	public static final int CHAT_TYPE_COUNTRY = 3;
	public static final int CHAT_TYPE_TEAM = 4;
	public static final int CHAT_TYPE_PRIVATE = 5;
	public static final int CHAT_TYPE_SYSTEM = 6;
	public static final int CHAT_TYPE_UNION = 7;
	public static final int CHAT_TYPE_ALL = 10;
	public static final int CHAT_TYPE_NOTHING = 11;
	/**
	 * Mercenary stance codes, used as indexes into mercenaryFight through getMercenaryFightString,
	 * so the values have to stay 0 to 3 and in this order.
	 */
	public static final short MERCENARY_FIGHT_TYPE_STR = 0;
	public static final short MERCENARY_FIGHT_TYPE_BLESS = 1;
	public static final short MERCENARY_FIGHT_TYPE_DEF = 2;
	public static final short MERCENARY_FIGHT_TYPE_CURSE = 3;
	/**
	 * Monster AI trigger conditions. Each value is an index into monsterAIConditionText, whose
	 * entries carry a %U placeholder for the threshold.
	 */
	public static final int CONDITION_NONE = 0;
	public static final int CONDITION_HP_BELOW = 1;
	public static final int CONDITION_HP_HIGH = 2;
	public static final int CONDITION_HELP_RATE = 3;
	public static final int CONDITION_ROUND = 4;
	public static final int CONDITION_PLAYER_COUNT = 5;
	public static final int CONDITION_MONSTER_COUNT = 6;
	/**
	 * Item quality grades 0 to 4. getGradeString indexes gradeText and getGradeColor switches on
	 * the same values, so a new grade needs an entry in both places.
	 */
	public static final byte GRADE_0 = 0;
	public static final byte GRADE_1 = 1;
	public static final byte GRADE_2 = 2;
	public static final byte GRADE_3 = 3;
	public static final byte GRADE_4 = 4;

	/**
	 * Item type codes 0 to 35, each the index of its label in itemTypeText. The weapon codes 13 to
	 * 24 and 34 are the ones the weapon predicates compare against, and processBattlePower checks
	 * getEquipWeaponType results against them.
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
	/**
	 * Two separate code families share the values 1 and 2: the bind channel codes and the bind
	 * function codes. The mutable bindType field near the end starts at 1, the BIND_SETTING_SMS
	 * value.
	 */
	public static final byte BIND_SETTING_SMS = 1;
	public static final byte BIND_SETTING_12114 = 2;
	public static final byte BIND_SETTING_FUNCTION_RESET = 1;
	public static final byte BIND_SETTING_FUNCTION_FIND = 2;
	public static final byte BIND_SETTING_FUNCTION_CLEAN = 3;
	public static final byte BIND_SETTING_FUNCTION_BIND = 4;
	/**
	 * Client platform codes. The _NEW variants occupy 4 to 6, so an equality test against one
	 * platform code matches only one of its two values.
	 */
	public static final byte CLIENT_TYPE_NULL = 0;
	public static final byte CLIENT_TYPE_JAR = 1;
	public static final byte CLIENT_TYPE_ANDROID = 2;
	public static final byte CLIENT_TYPE_IOS = 3;
	public static final byte CLIENT_TYPE_JAR_NEW = 4;
	public static final byte CLIENT_TYPE_ANDROID_NEW = 5;
	public static final byte CLIENT_TYPE_IOS_NEW = 6;
	/**
	 * Size of one player-ID area. getAreaID and getIdByAreaID write the same number, 50000000, as
	 * a literal, so changing it here alone leaves those two methods on the old size.
	 */
	public static final int ID_PER_AREA = 50000000;
	/**
	 * Language codes. LANG_DEFAULT shares the value 0 with LANG_ZHCN.
	 */
	public static final int LANG_ZHCN = 0;
	public static final int LANG_ZHHK = 1;
	public static final int LANG_EN = 2;
	public static final int LANG_JPN = 3;
	public static final int LANG_IND = 0x4;
	public static final int LANG_DEFAULT = 0;
	/**
	 * Admin levels. ADMINSTR labels only 1 to 4. getAdminStr returns an empty string above
	 * ADMIN_MAX (10) and an "admin_n" text for values the table does not cover up to 10.
	 */
	public static final int ADMIN_1 = 1;
	public static final int ADMIN_2 = 2;
	public static final int ADMIN_3 = 3;
	public static final int ADMIN_4 = 4;
	public static final int ADMIN_MAX = 10;
	public static final byte ERROR = -1;
	/**
	 * Job codes, which are the indexes into jobText. raceJobList and getJobByRace only hand out
	 * jobs 1 to 4, and isPetJob treats 7 to 9 as pet jobs.
	 */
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
	/**
	 * Attack types, which are the indexes into AtkTypeText. isPhysicalAtkType counts every value
	 * up to ATKTYPE_RANGE_AGI (3) as physical, and getPowerDesc treats skillAtkType 4 and 5 as
	 * magic.
	 */
	public static final byte ATKTYPE_STR = 0;
	public static final byte ATKTYPE_RANGE_STR = 1;
	public static final byte ATKTYPE_AGI = 2;
	public static final byte ATKTYPE_RANGE_AGI = 3;
	public static final byte ATKTYPE_MAGIC = 4;
	public static final byte ATKTYPE_CURSE = 5;
	public static final byte ATKTYPE_BLESS = 6;
	public static final byte ANIME_NORMAL = 0, ANIME_ALL = 1, ANIME_POINT = 2, ANIME_FRONT = 3;
	/**
	 * Country command codes, used as indexes into countryBooks. getCountryBookText returns
	 * "countryBook_n" for anything outside that table.
	 */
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

	/**
	 * Battle kinds, used as indexes into monsterGroupTypeText.
	 */
	public static final byte BATTLE_NORMAL = 0, BATTLE_BOSS = 1, BATTLE_NPC = 2, BATTLE_VIP = 3;
	public static final byte ANIME_TYPE_PHYSIC = 0;
	public static final byte ANIME_TYPE_MAGIC = 1;
	public static final byte ANIME_TYPE_USE_ITEM = 2;
	public static final byte ANIME_TYPE_BACKUP = 3;
	/**
	 * Donation resource codes. The first column of each DONATE_*_VALUE row repeats one of these;
	 * for example, the DONATE_WOOD_VALUE rows all start with 3.
	 */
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
	/**
	 * Buffer (status effect) ids. Each id doubles as a bit position, since getBufferBitValue(id)
	 * is 1 << id and that mask is what isBattleStatus is tested with. Each id is also the index
	 * into bufferText and bufferInfoText. getBufferType classes ids 1 to 10 and 30 as debuffs.
	 */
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
	 * Ids 27 to 30 follow the two type markers at 25 and 26. processBattlePower drops status 27,
	 * 28 or 29 when the affected player's tab status has the bit at the same position as the id
	 * set.
	 */
	public static final byte BUFFER_RESIST_DIE_1HP = 27;
	public static final byte BUFFER_RESIST_DIE_FULLHP = 28;
	public static final byte BUFFER_RESIST_DIE_DELAY = 29;
	public static final byte BUFFER_DIE_CANNOT_RELIVE = 30;
	/**
	 * These are not status ids but the two results of getBufferType. They still occupy indexes 25
	 * and 26 of bufferText, so the status ids skip over them.
	 */
	public static final byte BUFFER_TYPE_BUFF = 25;
	public static final byte BUFFER_TYPE_DEBUFF = 26;
	/**
	 * Data-request bit flags, each a distinct power of two meant to be OR-ed into one int mask.
	 * DATA_GUILD_MAP (16384) is declared after DATA_CITY (32768) even though its bit is lower.
	 */
	public static final int DATA_END = 32;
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
	/** the player's own pet: MyPet.fromBytesDetail's block (its id byte below 0: no pet) */
	public static final int DATA_PLAYER_PET = 2097152;
	/**
	 * Negative error codes. BACK_ERROR_NULL_HAND (-401) is the value processBattlePower compares
	 * getEquipWeaponType against for the bare-hand bonus of power 127.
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
	 * Map id ranges, read as inclusive by the is*Map predicates. MAP_ID_ESCORT (999) and
	 * MAP_ID_COUNTRY_WAR (998) lie inside the common range 1 to 999, so isCommonMap is true for
	 * them as well.
	 */
	public static final int MAP_ID_START_COMMON = 1;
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
	public static final int MAP_ID_START_CITY_ALLOCATE = 10000;
	public static final int MAP_ID_END_CITY_ALLOCATE = 19999;
	public static final int MAP_ID_START_COUNTRY_ALLOCATE = 20000;
	public static final int MAP_ID_END_COUNTRY_ALLOCATE = 29999;
	public static final int MAP_ID_START_MIRROR_ALLOCATE = 30000;
	public static final int MAP_ID_END_MIRROR_ALLOCATE = 31999;
	/**
	 * Monster AI target choices, used as indexes into monsterAIText, where index 0 is the empty
	 * entry.
	 */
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
	/**
	 * Inclusive bounds that isNetBattleID tests, written there as the literals 10000 and 15000.
	 */
	private static final short BATTLE_NET_START = 10000;
	private static final short BATTLE_NET_END = 15000;
	public static final int LOGIN_DATA_FLAG = 1114174;
	public static final int JUMP_MAP_DATA_FLAG = 64;
	/**
	 * Fixed item ids. The resource ids 1000 to 1002 are the cases getResourceText handles. The
	 * hair, face and job ranges below are what isHairItem, isFaceItem and isChangeJobItem test,
	 * using literals rather than these names.
	 */
	public static final int ITEM_ID_COMMAND_BOOK = 40002;
	public static final int ITEM_ID_IDENTIFY_SCROLL = 40000;
	public static final int ITEM_ID_IDENTIFY_SCROLL_BIND = 40001;
	public static final int ITEM_ID_HIGH_IDENTIFY_SCROLL = 40022;
	public static final int ITEM_ID_HIGH_IDENTIFY_SCROLL_BIND = 40023;
	public static final int ITEM_ID_STAR_SCROLL = 40021;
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
	public static final int ITEM_ID_HAIR_START = 40100;
	public static final int ITEM_ID_HAIR_END = 40199;
	public static final int ITEM_ID_FACE_START = 40200;
	public static final int ITEM_ID_FACE_END = 40249;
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
	/**
	 * Building codes, used as indexes into buildingText. getBuildingText and getBuildingText2 each
	 * replace index 0 with their own word instead of its table label.
	 */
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
	 * Furnace shop ids. isFurnaceShop accepts 11001 up to but not including 11040, so FURNACE_END
	 * itself falls outside.
	 */
	public static final short FURNACE_START = 11001;
	public static final short FURNACE_COUNTRY_START = 11020;
	public static final short FURNACE_END = 11040;
	public static final byte BALL_WEAPON_ID_AREA = 25;
	/**
	 * Monster tiers 0 to 4, used as indexes into monsterTypeText.
	 */
	public static final byte MONSTER_NORMAL=0;
	public static final byte MONSTER_ELITE=1;
	public static final byte MONSTER_BOSS=2;
	public static final byte MONSTER_HIGHER_BOSS=3;
	public static final byte MONSTER_HIGHEST_BOSS=4;
	
	/**
	 * Nearby-filter codes, used as indexes into NEARSTR. NEAR_MY_TEAM is 7, but NEARSTR has
	 * entries only for 0 to 6, so getNearStr(7) returns the "near_7" fallback.
	 */
	public static final byte NEAR_ALL=0;
	public static final byte NEAR_SHOP=1;
	public static final byte NEAR_ENCHANT_SHOP=2;
	public static final byte NEAR_TEAM=3;
	public static final byte NEAR_MY_TEAM=7;
	public static final byte NEAR_FIGHT=4;
	public static final byte NEAR_PHOTO=5;
	public static final byte NEAR_NULL=6;
	

	
	/**
	 * Player-to-player event codes. isNeedLockVerify returns false only for 1, 2 and 3. The choice
	 * codes below reuse 1 and 2 for a different purpose, and the codes from 100 up form a separate
	 * group in the same byte range.
	 */
	public static final byte PLAYER_EVENT_TEAM_INVITE=1;
	public static final byte PLAYER_EVENT_TEAM_APPLY=2;
	public static final byte PLAYER_EVENT_PKASK=3;
	public static final byte PLAYER_EVENT_JOINCOUNTRYASK=4;
	public static final byte PLAYER_EVENT_JOINCOUNTRYHANDLE=7;
	public static final byte PLAYER_EVENT_ESCORT=5;
	public static final byte PLAYER_EVENT_MASTER=6;
	public static final byte PLAYER_EVENT_MERRY = 8;// 结婚仪式邀请，是否同意参加
	public static final byte PLAYER_WEDDING_CARD = 9;// 结婚仪式请帖

	public static final byte PLAYER_EVENT_CHOOSE_YES=1;
	public static final byte PLAYER_EVENT_CHOOSE_NO=2;
	
	public static final byte  PLAYER_EVENT_MAIL=100;
	public static final byte  PLAYER_EVENT_ACTIVITY_LIST=102;
	
	public static final byte  PLAYER_EVENT_TOURIST_MODIFY=101;
	
	/**
	 * Country ranks, used as indexes into rankText (0 to 11). RANK_NO_RANK is 100, past the end of
	 * the table, so getRankString returns an empty string for it.
	 */
	public static final byte RANK_NONE = 0, // 无
			RANK_KING = 1, // 国王
			RANK_PRIME = 2,
			RANK_MARSHAL = 3,
			RANK_KNIGHT = 4,
			RANK_LORD = 5,
			RANK_NOBLE = 6,
			RANK_NATIONAL = 7,
			RANK_SOLDIER = 8,
			RANK_SUCCOR = 9,
			RANK_COMTE = 10,
			RANK_VICOMTE = 11,
			RANK_NO_RANK = 100; // 无Rank概念

	/**
	 * Race codes 0 and 1 index raceText and raceJobList. RACE_MAX is the count of races, not a
	 * race.
	 */
	public static final byte RACE_EAST = 0,
			RACE_WEAT = 1,
			RACE_MAX = 2;
	
	/**
	 * SEX_MAX is the count of sexes and matches the two entries of sexTEXT.
	 */
	public static final byte SEX_MALE = 0,
			SEX_FEMALE = 1,
			SEX_MAX = 2;
	
	
	/**
	 * Attribute-change codes ("powers") carried by items and skills. processBattlePower,
	 * processWorldPower and getPowerDesc switch on these numbers as literals rather than through
	 * the names, so renumbering a constant here does not move any of those switch cases.
	 */
	public static final byte POWER_NONE = 0;
	public static final short POWER_STR = 1        ;//	STR	 力量	 
	public static final short POWER_STR_PERCENT = 2        ;//	STR%       	 力量
	public static final short POWER_CON             = 3;//	CON	 体格	 
	public static final short POWER_CON_PERCENT = 4   ;//	CON%	 体格
	public static final short POWER_AGI        = 5  ;//	AGI	 敏捷	 
	public static final short POWER_AGI_PERCENT       = 6   ;//	AGI%	 敏捷
	public static final short POWER_ILT        = 7  ;//	ILT	 智力	 
	public static final short POWER_ILT_PERCENT = 8  ;//	ILT%	 智力
	public static final short POWER_WIS        = 9 ;//	WIS	 精神	 
	public static final short POWER_WIS_PERCENT = 10    ;//	WIS%	 精神
	public static final short POWER_HPMAX = 11; //	$a_hpmax	 体力上限	 
	public static final short POWER_HPMAX_PERCENT = 12   ;//	$(pp)a_hpmax        	 体力上限
	public static final short POWER_MPMAX = 13;//	$a_hpmax	 魔力上限	 
	public static final short POWER_MPMAX_PERCENT = 14   ;//	$(pp)a_hpmax        	 魔力上限
	/**
	 * The percent powers 23 to 48 and the flat powers 53 to 78 sit 30 apart. processBattlePower
	 * maps each pair to the same Player attribute; for example, 23 and 53 both change attribute
	 * 31, the first by a percentage of its current value and the second by the raw amount.
	 */
	public static final short POWER_CRITICAL_PERCENT=27	 ;//Critical%	 重击几率
	public static final short POWER_DODGE_PERCENT=25	 ;//Dodge%	 回避
	public static final short POWER_HITRATE_PERCENT=24	 ;//HitRate%	 命中率
	public static final short POWER_MAGIC_HITRATE_PERCENT=26	 ;//MagHitRate% 无法抵抗%	 魔法命中率
	public static final short POWER_SPEED_PERCENT=23	 ;//spe%	 速度
	
	public static final short POWER_CRITICAL=57	 ;//Critical	 重击几率
	public static final short POWER_DODGE=55	 ;//Dodge	 回避
	public static final short POWER_HITRATE=54	 ;// HitRate	 命中率
	public static final short POWER_MAGIC_HITRATE=56	 ;// MagHitRate	 魔法命中率
	public static final short POWER_SPEED=53	 ;//spe	 速度
	public static final short POWER_HP = 49   ;//	$(pp)HP	 体力
	public static final short POWER_HP_PERCENT = 50   ;//	$(pp)HP%	 体力
	public static final short POWER_MANA_RECOVERY=78	 ;//Mana s	 魔力回复速度 %
	public static final short POWER_HEAL_RECOVERY=77	 ;//Heal s	 体力回复速度 %
	public static final short POWER_HIT_FORCE=76	 ;// HitForce 	 击退(自动砍)
	public static final short POWER_MAGIC_PENETRATION=75	 ;// m.pene	 魔法穿透
	public static final short POWER_MANA_ABSORPTION=74	 ;// Mana%	 魔力吸收
	public static final short POWER_LIFE_ABSORPTION=73	 ;// Life%	 体力吸收
	public static final short POWER_MAGIC_BACK=72	 ;// MagBack	 魔法反射
	public static final short POWER_BACK=71	 ;//Back	 攻击返回  %
	public static final short POWER_DEF_FIELD=70	 ;//def -±n	 护甲 %
	public static final short POWER_PENETRATION=69	 ;//pene	 穿透
	public static final short POWER_INSIGHT=68	 ;//Insight	 洞察
	public static final short POWER_BLOCK=67	 ;//Block	 格挡
	public static final short POWER_REFLECTION=66	 ;//Reflection	 反射 %
	public static final short POWER_TOUGH=65	 ;//Tough	 法术伤害降低
	public static final short POWER_WIL=64	 ;//Wil	 意志
	public static final short POWER_WIL_PERCENT=34 ;//	Wil%	  意志
	public static final short POWER_DEF_MAGIC=63	 ;//DefMagic	 魔法防
	public static final short POWER_DEF_AGI=62	 ;//DefAgi	 敏捷防
	public static final short POWER_DEF_STR=61	 ;//DefStr	 力量防
	public static final short POWER_ATK_MAGIC=60	 ;//AtkMagic	 魔法攻击
	public static final short POWER_ATK_AGI=59	 ;//AtkAgi	 敏捷攻击
	public static final short POWER_ATK_STR=58	 ;//AtkStr	 力量攻击
	public static final short POWER_BACK_PERCENT=41	 ;//Back%	 攻击返回  %
	public static final short POWER_MAGIC_BACK_PERCENT=42	 ;//MagBack%	 魔法反射
	public static final short POWER_LIFE_ABSORPTION_PERCENT=43	 ;//Life%	 体力吸收
	public static final short POWER_MANA_ABSORPTION_PERCENT=44	 ;//Mana%	 魔力吸收
	public static final short POWER_MAGIC_PENETRATION_PERCENT=45	 ;//m.pene%	 魔法穿透
	public static final short POWER_HIT_FORCE_PERCENT=46	 ;//HitForce% HitForce	 击退(自动砍)
	public static final short POWER_HEAL_RECOVERY_PERCENT=47	 ;//Heal%	 体力回复
	public static final short POWER_MANA_RECOVERY_PERCENT=48	 ;//Mana%	 魔力回复
	public static final short POWER_MP_PERCENT=52	 ;//MP%	 魔力
	public static final short POWER_INSIGHT_PERCENT=38	 ;//Insight%	 洞察
	public static final short POWER_BLOCK_PERCENT=37	 ;//Block%	 格挡
	public static final short POWER_REFLECTION_PERCENT=36	 ;//Reflection%	 反射 %
	public static final short POWER_TOUGH_PERCENT=35	 ;//Tough%	 法术伤害降低
	public static final short POWER_PENETRATION_PERCENT=39	 ;//pene%	 穿透
	public static final short POWER_DEF_AGI_PERCENT=32	 ;//DefAgi%	 敏捷防
	public static final short POWER_DEF_STR_PERCENT=31	 ;//DefStr%	 力量防
	public static final short POWER_DEF_MAGIC_PERCENT=33	 ;//DefMagic%	 魔法防
	public static final short POWER_ATK_AGI_PERCENT=29	 ;//AtkAgi%	 敏捷攻击
	public static final short POWER_ATK_STR_PERCENT=28	 ;//AtkStr%	 力量攻击
	public static final short POWER_ATK_MAGIC_PERCENT=30	 ;//AtkMagic%	 魔法攻击
	
	
	public static final short POWER_DEF_FIELD_PERCENT=40    ;//Def-±n %	 护甲
	/**
	 * Powers used by items outside combat. Several of them (103, 106, 108, 109, 111) print as an
	 * empty string in getPowerDesc.
	 */
	public static final short POWER_REMOVE_STATUS                                                                =79    ;//异常状態恢复	
	public static final short POWER_RESET_MISSION                                =107    ;//NPC疲勞度清零	
	public static final short POWER_EXPIRE_TIME                =106	 ;//物品时效	
	public static final short POWER_CHEST_KEY_LEVEL                =108	 ;//上銀行鑰匙	
	public static final short POWER_OPEN_STORE                =99	 ;//開放倉庫	
	public static final short POWER_ADD_MONEY1                =301	 ;//获取铜钱	
	public static final short POWER_ADD_MONEY2                =302	 ;//获取银币	
	public static final short POWER_ADD_MONEY3                =303	 ;//获取金币
	public static final short POWER_HPMP_RECOVER                =98	 ;//回復HP, MP
	public static final short POWER_MP=51   ;//	$(pp)MP	 魔力	
	public static final short POWER_CHEST_LV1                =100	 ;//顯示本國守護騎士劍靈聖地圖	
	public static final short POWER_CHEST_LV2               =101	 ;//顯示本國守護騎士宝箱位置	
	public static final short POWER_CHEST_LV3               =102	 ;//顯示周圍任務怪	
	public static final short POWER_CHEST_LV4               =183	 ;//顯示周围寶箱位置
	public static final short POWER_REQ_SLOT                =103	 ;
	public static final short POWER_TO_WORLDMAP             =104	 ;//Worldmap跳轉	
	public static final short POWER_TO_GXGY                 =105	 ;// 跳轉座標	
	public static final short POWER_ADD_ITEM                =304	 ;//随机获取道具	
	public static final short POWER_POWER_TITLE             =112	 ;//Power（頭申）	
	public static final short POWER_GUARD_STR_ATTACK        =113	 ;//受近身攻击时反弹固定伤害	
	public static final short POWER_GUARD_AGI_ATTACK        =114	 ;//受遠程攻击时反弹固定伤害	
	public static final short POWER_GUARD_MAGIC_ATTACK      =115	 ;//受魔法攻击时反弹固定伤害	
	public static final short POWER_GUARD_CURSE_ATTACK      =116	 ;//受詛咒攻击时反弹固定伤害	
	public static final short POWER_GUARD_ALL_ATTACK        =117	 ;//受所有攻击时反弹固定伤害	
	public static final short POWER_EQUIP_ARMOR_DUR_PERCENT =142	 ;//装备耐久度提升%	
	public static final short POWER_TRANSPORT				=111	 ;//仕途提升百分比
	public static final short POWER_GUARD_MASTER_STR_ATTACK        =157	 ;//受近身攻击时反弹固定伤害	
	public static final short POWER_GUARD_MASTER_AGI_ATTACK        =158	 ;//受遠程攻击时反弹固定伤害	
	public static final short POWER_GUARD_MASTER_MAGIC_ATTACK      =159	 ;//受魔法攻击时反弹固定伤害	
	public static final short POWER_GUARD_MASTER_CURSE_ATTACK      =160	 ;//受詛咒攻击时反弹固定伤害
	public static final short POWER_GUARD_MASTER_ALL_ATTACK        =161	 ;//受所有攻击时反弹固定伤害
	
	public static final short POWER_PET_GUARD_STR_ATTACK        =162	 ;//幻兽守护-受近身攻击时反弹固定伤害	
	public static final short POWER_PET_GUARD_AGI_ATTACK        =163	 ;//受遠程攻击时反弹固定伤害	
	public static final short POWER_PET_GUARD_MAGIC_ATTACK      =164	 ;//受魔法攻击时反弹固定伤害	
	public static final short POWER_PET_GUARD_CURSE_ATTACK      =165	 ;//受詛咒攻击时反弹固定伤害
	public static final short POWER_PET_GUARD_ALL_ATTACK        =166	 ;//受所有攻击时反弹固定伤害
	
	
	public static final short POWER_KEEPOUT_ATK_TIME  = 178;
	public static final short POWER_SKILL_SCROLL =176;
	public static final short POWER_SKILL_SCROLL_PET =177;
	public static final short POWER_FORMATION_BOOK =182;
	
	public static final short POWER_EXP_MISSION_BY_TIME  = 167;
	
	
	public static final short POWER_EXP_BY_TIME         =120	 ;//离线时提升经验
	public static final short POWER_IDENTIFY            =121	 ;//辨识
	public static final short POWER_PET_ADD_EXP         =118	 ;//幻兽获得玩家%经验
	public static final short POWER_ADD_EXP             =119	 ;//每次攻击增加给%经验
	
	public static final short POWER_IGNORE_BACK         =168	 ;//无视目标反击
	public static final short POWER_IGNORE_MAGIC_BACK        =169	 ;//无视目标魔法反击
	public static final short POWER_IGNORE_BLOCK        =170	 ;//无视目标格挡
	public static final short POWER_IGNORE_INSIGHT =171	 ;//无视目标洞察
	public static final short POWER_IGNORE_WIL     =172	 ;//无视目标意志
	public static final short POWER_IGNORE_TOUCH   =173	 ;//无视目标受身

	/**
	 * Per-skill modifiers. getPowerDesc has text for 81, 82 and 84 to 88. processBattlePower has
	 * no case for any of 81 to 88, so they reach its default branch and change nothing there.
	 */
	public static final short POWER_SELF_CRITICAL   =84	 ;//本次攻击补正重击率
	public static final short POWER_SKILL_HIT_FORCE	 =85	 ;//本次攻击外力补正
	public static final short POWER_SKILL_MAGIC_PENETRATION	 =86	 ;//本次攻击魔法穿透补正
	public static final short POWER_SKILL_BRK_ARMOR=87;//本次攻击破甲补正
	public static final short POWER_SKILL_REMOVE_STATUS=88;
	public static final short POWER_SKILL_DAMAGE=81;//本次攻击伤害补正
	public static final short POWER_SKILL_HITRATE=82;//本次攻击命中补正
	
	public static final short POWER_SKILL_HP=145	 ;//本次攻击体力补正
	public static final short POWER_SKILL_HP_PERCENT=146	 ;//本次攻击体力补正
	public static final short POWER_SKILL_MP=147	 ;//本次攻击魔力补正
	public static final short POWER_SKILL_MP_PERCENT=148;//本次攻击魔力百分比补正
	public static final short POWER_SKILL_LIFE_ABSORPTION=149	 ;//本次攻击吸血率补正
	public static final short POWER_SKILL_MANA_ABSORPTION=150	 ;//本次攻击吸蓝率补正
	public static final short POWER_SKILL_TARGET_BACK=151	 ;//本次攻击目标反击补正
	public static final short POWER_SKILL_TARGET_MAGIC_BACK=152	 ;//本次攻击目标魔法反击补正
	public static final short POWER_SKILL_TARGET_BLOCK=153	 ;//本次攻击目标格挡补正
	public static final short POWER_SKILL_TARGET_INSIGHT=154	 ;//本次攻击目标洞察补正
	public static final short POWER_SKILL_TARGET_WIL=155	 ;//本次攻击目标意志补正
	public static final short POWER_SKILL_TARGET_TOUCH=156	 ;//本次攻击目标受身补正

	public static final short POWER_BALL_ATK_TIME     =174	 ;//魔球重击次数%d
	public static final short POWER_BALL_PERCENT      =175	 ;//魔球重击率%d
	public static final short POWER_COLOR_BOX      =184	 ;//彩宝摇奖
	
	/**
	 * Extra-hit powers 122 to 130, plus 174. In processBattlePower each of them except 130 applies
	 * only while the matching weapon type is equipped, and all of them add to attribute 35.
	 */
	public static final short POWER_SWORD_ATK_TIME=122	 ;//刀重击次数%d
	public static final short POWER_BLADE_ATK_TIME=123	 ;//剑重击次数%d
	public static final short POWER_HEAVY_ATK_TIME=124	 ;//斧重击次数%d
	public static final short POWER_LANCE_ATK_TIME=125	 ;//戟重击次数%d
	public static final short POWER_STAFF_ATK_TIME=126	 ;//杖重击次数%d
	public static final short POWER_HAND_ATK_TIME =127	 ;//拳重击次数%d
	public static final short POWER_BOW_ATK_TIME =128	 ;//箭重击次数%d
	public static final short POWER_HAND_ITEM_ATK_TIME =129	 ;//拳物品重击次数%d
	public static final short POWER_ALL_ATK_TIME 	=130	 ;//全武器重击次数%d
	public static final short POWER_COMPOSITE 		=131	 ;//复合次数%d
	
	/**
	 * The weapon-damage percent powers 133 to 141 and 175 appear only in getPowerDesc in this
	 * class.
	 */
	public static final short POWER_SWORD_PERCENT=133	 ;//刀重击率%d
	public static final short POWER_BLADE_PERCENT=134	 ;//剑重击率%d
	public static final short POWER_HEAVY_PERCENT=135	 ;//斧重击率%d
	public static final short POWER_LANCE_PERCENT=136	 ;//戟重击率%d
	public static final short POWER_STAFF_PERCENT=137	 ;//杖重击率%d
	public static final short POWER_HAND_PERCENT =138	 ;//拳重击率%d
	public static final short POWER_BOW_PERCENT =139	 ;//箭重击率%d
	public static final short POWER_HAND_ITEM_PERCENT =140	 ;//拳物品重击率%d
	public static final short POWER_ALL_PERCENT=141    ;//全系列重击率%d
	
	
	public static final short POWER_NEW_GET_PET=179    ;//道具获取新的幻兽
	public static final short POWER_ENCHANT_ITEM=181    ;//道具勾选后可进行强化
	public static final short POWER_NEW_GET_ITEM=180    ;//道具获取新的道具
	
	
	/**
	 * Pet powers 89 to 96 have text in getPowerDesc; none of them has a case in
	 * processBattlePower.
	 */
	public static final short POWER_PET_DAMAGE=89		;//幻兽伤害增减
	public static final short POWER_PET_HPMAX_PERCENT=90		;//幻兽体力提升
	public static final short POWER_PET_MPMAX_PERCENT=91		;//幻兽魔力提升
	public static final short POWER_PET_STR_PERCENT=92		;//幻兽力量提升
	public static final short POWER_PET_CON_PERCENT=93		;//幻兽体格提升
	public static final short POWER_PET_AGI_PERCENT=94		;//幻兽敏捷提升
	public static final short POWER_PET_ILT_PERCENT=95		;//幻兽智力提升
	public static final short POWER_PET_WIS_PERCENT=96		;//幻兽精神提升
	public static final short POWER_RECOVER=80		;//HP / MP
	public static final short POWER_RECOVER_PERCENT=97		;//HP / MP
	
	public static final short POWER_COSTUME = 110;// 幻化装备
		
	

	public static final short POWER_PET_EGG=109		;
	
	public static final byte RELATION_FRIEND = 0, 
			RELATION_BLACK = 1,
			RELATION_BLACK_FRIEND = 2,
			RELATION_MASTER = 3, 
			RELATION_PRENTICE = 4;
	

	public static final byte SEARCH_MEM_ALL = 0, 
			SEARCH_MEM_ONLINE = 1,
			SEARCH_MEM_UN_ONLINE = 2,
			SEARCH_MEM_APPLY = 3;
	
	public static final byte SEARCH_SORT_OBJ_PRICE = 1, 
			SEARCH_SORT_OBJ_CREATETIME = 2;

	public static final byte SEARCH_SORT_TYPE_ASC = 1, 
			SEARCH_SORT_TYPE_DESC = -1;

	/**
	 * Level bands. goodsLevelText uses the same indexes, with 0 meaning no limit.
	 */
	public static final byte SEARCH_LEVEL_ALL = 0, SEARCH_LEVEL_1_10 = 1,
			SEARCH_LEVEL_10_20 = 2, SEARCH_LEVEL_20_30 = 3,
			SEARCH_LEVEL_30_40 = 4, SEARCH_LEVEL_40_50 = 5,
			SEARCH_LEVEL_50_60 = 6, SEARCH_LEVEL_60_70 = 7,
			SEARCH_LEVEL_70_80 = 8;

	/**
	 * Market search categories. goodsType translates a UI tab index into one of these codes, which
	 * is why SEARCH_ITEM_TYPE_BALL (13) appears at tab 7, between special and armor.
	 */
	public static final byte SEARCH_ITEM_TYPE_SWORD = 1, 
			SEARCH_ITEM_TYPE_BLADE = 2,
			SEARCH_ITEM_TYPE_STICK = 3,
			SEARCH_ITEM_TYPE_HAMMER = 5,
			SEARCH_ITEM_TYPE_BOW = 4,
			SEARCH_ITEM_TYPE_ARMOR = 7,
			SEARCH_ITEM_TYPE_SPECIAL = 6,
			SEARCH_ITEM_TYPE_JEWELRY = 8,
			SEARCH_ITEM_TYPE_PET = 9,
			SEARCH_ITEM_TYPE_GEM = 10,
			SEARCH_ITEM_TYPE_MATERIAL = 11,
			SEARCH_ITEM_TYPE_OTHER = 12, 
			SEARCH_ITEM_TYPE_BALL = 13; 			//魔球

	/**
	 * Some shop ids share values: SHOP_BACKUP_START and SHOP_COUNTRY_VIPGETMONEY are both 10039,
	 * and SHOP_BACKUP_END equals SHOP_INTEGRAL_START (10040).
	 */
	public final static short SHOP_BACKUP_START = 10039;
	public final static short SHOP_BACKUP_END = 10040;
	
	public static final short SHOP_INTEGRAL_START = 10040;
	public static final short SHOP_INTEGRAL_END = 10050;
	
	public static final short SHOP_COUNTRY_VIPGETMONEY = 10039;

	public static final short SHOP_CAMP = 10014;

	public static final short SHOP_COUNTRY_MENU = 10002;
	public static final short SHOP_COUNTRY_MISSION = 10003;

	public static final short SHOP_COUNTRY_STORE = 10009;

	public static final short SHOP_COUNTRY_SYSTEM_STORE = 10010;

	public static final short SHOP_COUNTRY_WAR = 10011;

	public static final short SHOP_ARENA_SINGLE = 10033;

	public static final short SHOP_ARENA_TEAM = 10034;

	public static final short SHOP_MARKETPLACE = 4;

	public static final short SHOP_DIVORCE = 10018;

	public static final short SHOP_MARRY = 10017;

	public static final short SHOP_STORE = 10008;

	public static final short SHOP_STORE_VIP = 10037;

	public static final short SHOP_ESCORT_LIST = 10005;
	
	public static final short SHOP_REBORN_MAP = 10004;

	public static final short SHOP_REWARD_CODE = 10007;

	/**
	 * isArenaShop reads this range as 10020 up to but not including 10030.
	 */
	public static final short SHOP_SPORT_START = 10020;
	public static final short SHOP_SPORT_END = 10030;

	public static final short SHOP_PLAYER_SELL = 10031;

	public static final short SHOP_PLAYER_BUY = 10032;

	public static final short SHOP_REPAIR_ID = 10001;

	public static final short SHOP_QUESTION = 10035;

	public static final short SHOP_QUESTION_SUPER_QQ = 10038;

	public static final short SHOP_QUESTION_VIP = 10036;

	public static final short SHOP_PET_USEITEM_ID = 3;

	/**
	 * Private range bounds kept next to the predicates below, which repeat the numbers as
	 * literals. The soldier range 20001 to 21999 contains the country-soldier range 21000 to
	 * 21999, so isSoldierShop is also true for every country-soldier shop.
	 */
	private static final short SHOP_SOLDIER_START = 20001; //军团商店
	private static final short SHOP_SOLDIER_END = 21999;
	private static final short SHOP_SOLDIER_COUNTRY_START = 21000;
	private static final short SHOP_COUNTRY_START = 22000;//国家商店
	private static final short SHOP_COUNTRY_END = 23999;
	/**
	 * isEnchantShop accepts 23100 to 23199 and isEnchantCountryShop accepts 23200 to 23299; both
	 * ranges lie inside the 22000 to 23999 range of isCountryShop.
	 */
	public static final short SHOP_ENCHANT_START = 23100;
	public static final short SHOP_ENCHANT_END = 23299;
	public static final short SHOP_COMPOSE_COUNTRY_START = 10500;
	/**
	 * isComposeShop accepts 10050 up to but not including 10900, so SHOP_COMPOSE_END itself is
	 * excluded.
	 */
	public static final short SHOP_COMPOSE_START = 10050; //综合商店
	public static final short SHOP_COMPOSE_END = 10900;
	public static final short SHOP_SKY_START = 10901; //天界商店
	public static final short SHOP_SKY_END = 10910;
	public static final short SHOP_PET_COUNTRY_START = 10950;//国家幻兽
	public static final short SHOP_PET_START = 10911;  //幻兽商店
	public static final short SHOP_PET_END = 11000;
	public static final short SHOP_ENCHANT_COUNTRY_START = 23200;//三都商店
	private static final short SHOP_SUPER_QQ_COUNTRY_END = 23040;
	
	public static final byte PLAYER_SHOP_TYPE_NORMAL = 0; // 普通 鉴定商店
	public static final byte PLAYER_SHOP_TYPE_ENCHANT = 1; // 强化商店

	/**
	 * Purchase categories. purchaseType lists -1 followed by these four codes, in the same order
	 * as purchaseTypeText.
	 */
	public static final byte PURCHASE_ITEM_TYPE_GEM = 1;
	public static final byte PURCHASE_ITEM_TYPE_MATERIAL = 2;
	public static final byte PURCHASE_ITEM_TYPE_TASKITEM = 3;
	public static final byte PURCHASE_ITEM_TYPE_OTHER = 4;
	
	public static final int NEW_SCENE_DATA_FLAG = 15360;
	
	public static final int REFRESH_DATA_FLAG = 1048702;
	
	private static final int PLAYER_DATA_FLAG = 1048638;

	public static final short OFFLINE_MISSION_LIST = 10006;
	
	/**
	 * Player setting flags, each a distinct bit of one int, so they are combined with OR and
	 * tested with a bitwise AND.
	 */
	public static final int SETTING_INVITE_REJECT = 1;
	public static final int SETTING_JOIN_ACCEPT = 1 << 1;
	public static final int SETTING_JOIN_REJECT = 1 << 2;
	public static final int SETTING_MASTER_REJECT = 1 << 14;
	public static final int SETTING_SPRITE_GUIDE = 1 << 15;
	/**
	 * SETTING_GLOBAL_START and SETTING_GLOBAL_END are plain numbers, not masks. The flags declared
	 * between them use bit positions 18 to 30.
	 */
	public static final int SETTING_GLOBAL_START = 18;
	public static final int SETTING_CHAT_WORLD_OFF = 1 << 3;
	public static final int SETTING_CHAT_MAP_OFF = 1 << 4;
	public static final int SETTING_CHAT_COUNTRY_OFF = 1 << 5;
	public static final int SETTING_CHAT_TEAM_OFF = 1 << 6;
	public static final int SETTING_CHAT_PRIVATE_OFF = 1 << 7;
	public static final int SETTING_CHAT_UNION_OFF = 1 << 16;
	public static final int SETTING_PET_PLAN_OFF = 1 << 10;
	public static final int SETTING_SHOW_CHAT_ALL = 1 << 11;
	public static final int SETTING_SHOW_CHAT_MORE = 1 << 12;
	public static final int SETTING_SHOW_CHAT_OFF = 1 << 13;
	public static final int SETTING_GLOBAL_END = 30;
	public static final int SETTING_MINI_MAP_ALL = 1 << 18;
	public static final int SETTING_MINI_MAP_OFF = 1 << 19;
	public static final int SETTING_SHOW_NAME_ALL = 1 << 20;
	public static final int SETTING_SHOW_NAME_OFF = 1 << 21;
	public static final int SETTING_SHOW_PLAYER_ALL = 1 << 22;
	public static final int SETTING_SHOW_PLAYER_FAR = 1 << 23;
	public static final int SETTING_SHOW_PLAYER_OFF = 1 << 24;
	public static final int SETTING_SHOW_PET_OFF = 1 << 9;
	public static final int SETTING_SHOW_TRANSPORT_OFF = 1 << 8;
	public static final int SETTING_MAP_IMG_MINI = 1 << 25;
	public static final int SETTING_MAP_IMG_OFF = 1 << 26;
	public static final int SETTING_MAP_PLAYER_LOAD_50 = 1 << 29;
	public static final int SETTING_MAP_PLAYER_LOAD_20 = 1 << 30;
	public static final int SETTING_PLAYER_MINI = 1 << 28;
	public static final int SETTING_SPRITE_MINI = 1 << 27;



	public static final short SHOP_UNION = 10015;	//工会商店
	public static final short SHOP_TEAMBOSS = 10019;
	
	/**
	 * The VIP and Super QQ shop ranges chain on each other. The Super QQ range starts one past the
	 * VIP end (2021) and spans 20 ids up to 2040, and the country shops follow the same pattern
	 * with 23021 to 23040. isVipShop and isSuperQQShop test the same bounds as literals.
	 */
	private static final short SHOP_VIP_START = 2000;
	private static final short SHOP_VIP_END = 2020;
	private static final short SHOP_SUPER_QQ_START = SHOP_VIP_END+1;
	private static final short SHOP_SUPER_QQ_END = SHOP_SUPER_QQ_START+19;
	private static final short SHOP_VIP_COUNTRY_START = 23000;
	private static final short SHOP_VIP_COUNTRY_END = 23020;
	private static final short SHOP_SUPER_QQ_COUNTRY_START = SHOP_VIP_COUNTRY_END+1;

	
	public static final byte SUCCESS                                    = 1;
 
    public static final short startChar                                 = 97;   	//'a'
    public static final short endChar                                   = 122;  	//'z'
 
    public static final byte SKILL_TYPE_PLAYER                          = 0;    	//角色技能
    public static final byte SKILL_TYPE_PET                             = 1;    		//宠物技能
    
    public static final byte SKILL_ID_TYPE_PLAYER                       = 0;    	//角色技能
    public static final byte SKILL_ID_PET_NORMAL_TALENT                 = 1;    	//普通宠物技能
    public static final byte SKILL_ID_PET_LEARN_TALENT                  = 2;    	//学习宠物技能
    public static final byte SKILL_ID_OTHER                             = 3;    	//其他技能
    
    public static final int SPRITE_USE_ITEM                             = 1215; 	//使用道具
    public static final int SIMPLE_FLASH_DATA_FLAG                      = 64;
    
    
    //工会国家城战相关
    public static final short SHOP_WAR_DECLARE = 10012;
    public static final short SHOP_WAR_INFO = 10013;
    public static final short SHOP_WAR_RESULT = 10016;

    
    /**
     * Skill shop id ranges. The country sub-ranges 1500 to 1999 and 3500 to 3999 are what
     * isCountrySkillShop tests. SKILL_SHOP_END_PLAYER and SKILL_SHOP_START_PET are both 2000, and
     * getTypeBySkillShopID places 2000 with the pet shops.
     */
    private static final short SKILL_SHOP_START_PLAYER                  = 1;    	//角色技能在商店中
    private static final short SKILL_SHOP_END_PLAYER                    = 2000;
    private static final short SKILL_SHOP_START_PET                     = 2000;
    private static final short SKILL_SHOP_END_PET                       = 4000;
    private static final short SKILL_SHOP_COUNTRY_START_PLAYER			= 1500;
    private static final short SKILL_SHOP_COUNTRY_END_PLAYER			= 1999;
    private static final short SKILL_SHOP_COUNTRY_START_PET				= 3500;
    private static final short SKILL_SHOP_COUNTRY_END_PET				= 3999;
    
    /**
     * Exclusive upper bounds of the skill id bands read by getTypeBySkillID: below 5000 is a
     * player skill, below 6000 a normal pet talent, below 7000 a learned pet talent, and anything
     * else is other.
     */
    private static final short SKILL_END_PLAYER                         = 5000;     //角色最大技能ID
    private static final short SKILL_END_PET_NORMAL_TALENT              = 6000;     //宠物最大技能ID
    private static final short SKILL_END_PET_LEARN_TALENT               = 7000;
    private static final short SKILL_END_OTHER                          = 10000;    //其他技能最大ID
    private static final short SKILL_SHOP_END_OTHER                     = 10000;    //其他技能最大ID
    
    /**
     * Skill kinds 1 to 4, used as indexes into skillTypeText, whose entry 0 is empty.
     */
    public static final byte SKILL_TYPE_PASSIVE                         = 1; 		//角色 被动
    public static final byte SKILL_TYPE_ROUND                           = 2;
    public static final byte SKILL_TYPE_ACTIVE                          = 3; 		//角色 主动
    public static final byte SKILL_TYPE_FORMATION                       = 4; 		//角色 阵型
    
    /**
     * Weapon restrictions 0 to 22, used as indexes into skillWeaponText, which has one label per
     * value.
     */
    public static final byte SKILL_WEAPON_NONE                          = 0;	//没有武器限制
    public static final byte SKILL_WEAPON_MELEE_1                       = 1; 	//[武器限制]近战1 空手 剑 刀 重型武器 长柄武器
    public static final byte SKILL_WEAPON_MELEE_2                       = 2; 	//[武器限制]近战2 刀 剑
    public static final byte SKILL_WEAPON_MELEE_3                       = 3; 	//[武器限制]近战3 重剑 重刀 重型武器 长柄武器
    public static final byte SKILL_WEAPON_RANGE                         = 4; 	//[武器限制]远战1
    public static final byte SKILL_WEAPON_ONE_HAND                      = 5; 	//[武器限制]至少有一只空手
    public static final byte SKILL_WEAPON_ONE_SWORD                     = 6; 	//[武器限制]单手装备剑或空手
    public static final byte SKILL_WEAPON_TWO_SWORD                     = 7; 	//[武器限制]双手装备剑
    public static final byte SKILL_WEAPON_HEAVY_SWORD                   = 8; 	//[武器限制]装备重剑
    public static final byte SKILL_WEAPON_ONE_BLADE                     = 9; 	//[武器限制]单手装备刀
    public static final byte SKILL_WEAPON_TWO_BLADE                     = 10; 	//[武器限制]双手装备刀
    public static final byte SKILL_WEAPON_HEAVY_BLADE                   = 11; 	//[武器限制]装备重刀
    public static final byte SKILL_WEAPON_ONE_HEAVY                     = 12;   //[武器限制]单手装备重型武器或空手 
    public static final byte SKILL_WEAPON_LANCE                     	= 13;   //[武器限制]装备长枪    
    public static final byte SKILL_WEAPON_ONE_CROSSBOW                  = 14; 	//[武器限制]单手装备轻型弩
    public static final byte SKILL_WEAPON_TOW_CROSSBOW                  = 15; 	//[武器限制]双手装备轻型弩
    public static final byte SKILL_WEAPON_HEAVY_CROSSBOW                = 16; 	//[武器限制]装备重型弩
    public static final byte SKILL_WEAPON_BOW                           = 17; 	//[武器限制]装备弓
    public static final byte SKILL_WEAPON_HAND                          = 18; 	//[武器限制]空手
    public static final byte SKILL_WEAPON_CANE                          = 19; 	//[武器限制]法杖类
    public static final byte SKILL_WEAPON_SWORD                         = 20; 	//[武器限制]剑类武器
    public static final byte SKILL_WEAPON_ONE_HAND_BLADE                = 21; 	//[武器限制]单手刀
    public static final byte SKILL_WEAPON_BALL                          = 22; 	//[武器限制]法器
    
    /**
     * Skill areas 0 to 38, used as indexes into skillAreaText. getSearchTypeByArea and
     * getSkillAreaPlayerNum derive the searched side and the head count from these numbers: 10 to
     * 19, 31 and 32 search enemies, and 20 to 29, 33, 34 and 36 search the own side.
     */
    public static final byte SKILL_AREA_SINGLE                          = 0; 		//[技能作用范围]单体
    public static final byte SKILL_AREA_FRONT_BACK_TWO                  = 1; 		//[技能作用范围]前后两人
    public static final byte SKILL_AREA_UP_DOWN_TWO                     = 2; 		//[技能作用范围]纵向两人
    public static final byte SKILL_AREA_UP_DOWN_THREE                   = 3; 		//[技能作用范围]纵向三人
    public static final byte SKILL_AREA_UP_DOWN_FOUR                   	= 4; 		//[技能作用范围]纵向四人
    public static final byte SKILL_AREA_UP_DOWN_FIVE                   	= 5; 		//[技能作用范围]纵向五人
    public static final byte SKILL_AREA_TEN                             = 6; 		//[技能作用范围]十字
    public static final byte SKILL_AREA_SQUARE                          = 7; 		//[技能作用范围]正方形
    public static final byte SKILL_AREA_AROUND_SIX                      = 8; 		//[技能作用范围]矩形
    public static final byte SKILL_AREA_ALL                             = 9; 		//[技能作用范围]全体
    public static final byte SKILL_AREA_ENEMY_SINGLE                    = 10; 		//[技能作用范围]敌单体
    public static final byte SKILL_AREA_ENEMY_FONT_BACK_TWO             = 11; 		//[技能作用范围]敌前后两人
    public static final byte SKILL_AREA_ENEMY_UP_DOWN_TWO               = 12; 		//[技能作用范围]敌纵向两人
    public static final byte SKILL_AREA_ENEMY_UP_DOWN_THREE             = 13; 		//[技能作用范围]敌纵向三人
    public static final byte SKILL_AREA_ENEMY_UP_DOWN_FOUR              = 14; 		//[技能作用范围]敌纵向四人
    public static final byte SKILL_AREA_ENEMY_UP_DOWN_FIVE              = 15; 		//[技能作用范围]敌纵向五人
    public static final byte SKILL_AREA_ENEMY_TEN                       = 16; 		//[技能作用范围]敌十字
    public static final byte SKILL_AREA_ENEMY_SQUARE                    = 17; 		//[技能作用范围]敌正方形
    public static final byte SKILL_AREA_ENEMY_AROUND_SIX                = 18; 		//[技能作用范围]敌矩形
    public static final byte SKILL_AREA_ENEMY_ALL                       = 19; 		//[技能作用范围]敌全体
    public static final byte SKILL_AREA_ME_SIGHLE                       = 20; 		//[技能作用范围]我单体
    public static final byte SKILL_AREA_ME_FONT_BACK_TWO                = 21; 		//[技能作用范围]我前后两人
    public static final byte SKILL_AREA_ME_UP_DOWN_TWO                  = 22; 		//[技能作用范围]我纵向两人
    public static final byte SKILL_AREA_ME_UP_DOWN_THREE                = 23; 		//[技能作用范围]我纵向三人
    public static final byte SKILL_AREA_ME_UP_DOWN_FOUR                 = 24; 		//[技能作用范围]我纵向四人
    public static final byte SKILL_AREA_ME_UP_DOWN_FIVE                 = 25; 		//[技能作用范围]我纵向五人
    public static final byte SKILL_AREA_ME_TEN                          = 26; 		//[技能作用范围]我十字
    public static final byte SKILL_AREA_ME_SQUARE                       = 27; 		//[技能作用范围]我正方形
    public static final byte SKILL_AREA_ME_AROUND_SIX                   = 28; 		//[技能作用范围]我矩形
    public static final byte SKILL_AREA_ME_ALL                          = 29; 		//[技能作用范围]我全体
    public static final byte SKILL_AREA_MY_SELF                         = 30; 		//[技能作用范围]自身
    public static final byte SKILL_AREA_ENEMY_HP_LEAST                  = 31; 		//[技能作用范围]敌当前生命最少者
    public static final byte SKILL_AREA_ENEMY_HP_MOST                   = 32; 		//[技能作用范围]敌当前生命最大者
    public static final byte SKILL_AREA_ME_HP_LEAST                     = 33; 		//[技能作用范围]我当前生命最少者
    public static final byte SKILL_AREA_ME_HP_MOST                      = 34; 		//[技能作用范围]我当前生命最大者
    public static final byte SKILL_AREA_MY_OWNER                        = 35; 		//[技能作用范围]自身主人
    public static final byte SKILL_AREA_ME_ALL_NO_SELF                  = 36; 		//[技能作用范围]我全体不包括自身
    public static final byte SKILL_AREA_ALL_NO_SELF                     = 37; 		//[技能作用范围]全体不包括自身
    public static final byte SKILL_AREA_PLAYER_AND_PET                  = 38; 		//[技能作用范围]主人和宠物
    /**
     * The cursor constants reuse the values 1 to 6 of the area constants above, so a bare number
     * cannot show which family it belongs to. SKILL_AREA_CURSOR_ALL is -1.
     */
    public static final byte SKILL_AREA_CURSOR_1                  		= 1; 			//[技能作用范围]  根据鼠标点
    public static final byte SKILL_AREA_CURSOR_2                  		= 2; 			//[技能作用范围]  根据鼠标点					
    public static final byte SKILL_AREA_CURSOR_3                  		= 3; 			//[技能作用范围]  根据鼠标点					
    public static final byte SKILL_AREA_CURSOR_4                  		= 4; 			//[技能作用范围]  根据鼠标点					
    public static final byte SKILL_AREA_CURSOR_5                  		= 5; 			//[技能作用范围]  根据鼠标点					
    public static final byte SKILL_AREA_CURSOR_6                  		= 6; 			//[技能作用范围]  根据鼠标点			
    public static final byte SKILL_AREA_CURSOR_ALL                  		= -1; 			//[技能作用范围]  根据鼠标点									
 
  
    /**
     * Return values of getSearchTypeByArea.
     */
    public static final int SKILL_AREA_SEARCH_ALL                       = 0; 		//搜索范围时查找全体
    public static final int SKILL_AREA_SEARCH_ENEMY                     = 1; 		//搜索范围时查找敌人
    public static final int SKILL_AREA_SEARCH_FRIEND                    = 2; 		//搜索范围时查找友军
    public static final int SKILL_AREA_SEARCH_MY_SELF                   = 3; 		//搜索范围时查找自身
    public static final int SKILL_AREA_SEARCH_MY_OWNER                  = 4; 	//搜索范围时查找自身主人或宠物

    /**
     * Position kinds, used as indexes into skillPositionText.
     */
    public static final byte SKILL_POS_STAND                             = 0;  //原地
    public static final byte SKILL_POS_FRONT                             = 1; 	//目标身前
    public static final byte SKILL_POS_CENTER                            = 2; 	//中央
	
    /**
     * Indexed by SKILL_TYPE_PASSIVE to SKILL_TYPE_FORMATION. Entry 0 is empty because kind 0 is
     * not used.
     */
    public static final String[] skillTypeText = {"","被动","自动","主动","阵型"};
	public static final String[] skillWeaponText = {
		"无限制",
		"空手、剑类、刀类、重型武器、长柄武器",
		"轻剑、轻刀",
		"重剑、重刀、重型武器、长柄武器",
		"轻弩、重弩、弓",
		"单手持武器或空手",
		"单手剑限制",
		"单手剑双持限制",
		"重剑限制",
		"刀类武器限制",
		"单手刀双持限制",
		"重刀限制",
		"重型武器",
		"长柄武器",
		"轻弩、重弩",
		"轻弩双持限制",
		"重弩限制",
		"弓",
		"空手",
		"法杖",
		"剑类武器限制",
        "单手刀限制",
        "法器限制"};
	/**
	 * One label per SKILL_AREA_ value 0 to 38, in order. getSkillAreaString returns "skillArea_n"
	 * for any other value.
	 */
	public static final String[] skillAreaText = {
		"单体",
		"前后两人",
		"上下两人",
		"上下三人",
		"上下四人",
		"上下五人",
		"十字",
		"正方",
		"六人长方",
		"全体",
		"敌单体",
		"敌前后两人",
		"敌上下两人",
		"敌上下三人",
		"敌上下四人",
		"敌上下五人",
		"敌十字",
		"敌正方",
		"敌六人长方",
		"敌全体",
		"我单体",
		"我前后两人",
		"我上下两人",
		"我上下三人",
		"我上下四人",
		"我上下五人",
		"我十字",
		"我正方",
		"我六人长方",
		"我全体",
		"自身",
		"敌当前生命最少者",
		"敌当前生命最大者",
		"我当前生命最少者",
		"我当前生命最大者",
		"自身主人",
		"我全体(不包括自身)",
		"全体(不包括自身)",
		"宠物和主人",
		};
	public static final String[] skillPositionText = {"原地","目标身前","中央"};
	
	
	public static final String[] gradeText= {"普通","精致","稀有","史诗","传说"};
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	

    /**
     * Entries follow the order CONDITION_NONE to CONDITION_MONSTER_COUNT. The code here returns
     * the text with %U still in it; nothing in this class fills in the threshold.
     */
    public static final String[] monsterAIConditionText = {
        "无条件",
        "HP小于百分之%U",
        "HP大于百分之%U",
        "百分之%U执行",
        "战场已进行大于%U回合",
        "玩家生存数量大于%U",
        "怪物生存数量大于%U"
    };
    /**
     * Entries follow the order of the AI_ constants. Index 0 is empty so that AI_HATE_MIN (1)
     * lands on its own label.
     */
    public static final String[] monsterAIText = {
        "",
        "最少仇恨的敌人",
        "最大仇恨的敌人",
        "HP最低的敌人",
        "HP最高的敌人",
        "速度最低的敌人",
        "速度最高的敌人",
        "HP最低的队友",
        "HP最高的队友",
        "速度最低的队友",
        "速度最高的队友",
        "随机敌人",
        "随机队友",
        "自已",
        "随机已死亡的队友",
        "随机自已以外的活人",
        "逃跑"
    };
    public static final String[] monsterTypeText = {
        "普通",
        "精英",
        "BOSS",
        "高级BOSS",
        "远古BOSS"
    };

    public static final String[] monsterGroupTypeText = {
        "常规战斗",
        "BOSS战斗",
        "携带NPC的常规战斗",
        "携带VIP的常规战斗"
    };
    /**
     * Thirty-six labels, one per ITEM_TYPE_ code 0 to 35. getItemTypeString returns "itemtype_n"
     * outside that range.
     */
    public static final String[] itemTypeText = {
        "头", //0
        "衣", //1
        "裤", //2
        "肩", //3
        "腰带", //4
        "背", //5
        "鞋", //6
        "护手", //7
        "链", //8
        "戒", //9
        "护符", //10
        "坐骑", //11
        "时装", //12
        "单手剑", //13
        "双手剑", //14
        "单手刀", //15
        "双手刀", //16
        "轻型武器", //17
        "重型武器", //18
        "杖", //19
        "长柄武器", //20
        "轻弩", //21
        "重弩", //22
        "弓箭", //23
        "副手", //24
        "任务物品", //25
        "战斗道具", //26
        "世界道具", //27
        "普通道具", //28
        "建筑材料", //29
        "宝石", //30
        "技能书", //31
        "宠物", //32
        "特殊", //33
        "法器", //34
        "待定义"//35     
    };
    public static final String[] sexTEXT = {
        "男",
        "女"};

    public static final String[] raceText = {
        "东方",
        "西方"};
    // 汉字职业名
    public static final String[] jobText = {
        "",
        "侠客",
        "修真",
        "战士",
        "法师",
        "贤者",
        "武圣",
        "睿智",
        "勇猛",
        "迅捷",
        "神秘职业"
    };

    /**
     * Only jobs 1 to 4 have a text here. getJobInfoString returns "jobinfo_n" for job 5 and above,
     * and the empty entry for job 0.
     */
    public static final String[] jobInfoText = {
        "",
        "        侠客注重内功和剑术修炼。他们敏捷而具有极强的瞬间破杀能力，就算是最强大的敌人，在侠客面前亦往往无法全身而退。剑客着重于提升/cFFA500敏捷/p属性，它能让侠客拥有更高的暴击值和穿刺伤害。",
        "        修真者注重精神修炼，擅长咒术与各种五行之术。他们可以运用各种自然之力，帮助队友恢复和提升队友能力，是战斗中不可缺少的战友。修真者着重于提升/cFFA500体力/p和/cFFA500感知/p属性，体质能让修真者拥有更高的生命值，而感知则会让他们拥有更强的魔法抵抗力。",
        "        战士是近身格斗和施法者的融合。战士以强大的力量击退敌人，更可使用具有守护力量的光环协助队友驱除一切负面魔法。战士着重于提升/cFFA500力量/p属性，它能让战士拥有更强的伤害能力和更高的生命值。",
        "        法师们具有强大的精神力，可以使用大范围魔法进行攻击，极具杀伤力的攻击能快速粉碎对手，置对手于死地。法师着重于提升/cFFA500智力/p属性，它能让法师拥有更高的魔法伤害和魔力值，同时让法师有更强的魔法抵抗力。"};

    // jobText indices available to each race
    /**职业*/
    private static final byte[][] raceJobList = {{1, 2}, {3, 4}};
    /**
     * A leading -1 followed by the five grade values 0 to 4.
     */
    public static final byte[] gradeGoods = {
        -1,
        0,
        1,
        2,
        3,
        4};

    public static final String[] rankText = {
        "无限制",
        "国王",
        "宰相",
        "元帅",
        "将军",
        "领主",
        "贵族",
        "国民",
        "士兵",
        "援军",
        "伯爵",
        "子爵"
    };
    /**
     * Fourteen labels indexed by the BUILDING_ codes 0 to 13.
     */
    public static final String[] buildingText = {
        "国力排名",
        "皇宫",
        "军营",
        "民居",
        "木材厂",
        "石材厂",
        "铁矿厂",
        "侠客技能所",
        "修真技能所",
        "战士技能所",
        "法师技能所",
        "道具商店",
        "武器商店",
        "防具商店",};
    public static final String[] searchMemText = {
        "所有", //0
        "在线", //1
        "离线", //2   
        "申请"//3
    };
    public static final String[] AtkTypeText = {
        "近身劈砍",
        "远程劈砍",
        "近身穿刺",
        "远程穿刺",
        "魔法攻击",
        "诅咒攻击",
        "祝福"
    };
    /**
     * Thirty-one labels, one per buffer id 0 to 30, including the two type markers at 25 and 26.
     * getBufferString indexes this table directly with the status value.
     */
    public static final String[] bufferText = {
        "无",
        "中毒",
        "火烧",
        "流血",
        "属性减少",
        "禁言",
        "封技",
        "封魔",
        "定身",
        "混乱",
        "衰弱",
        "属性增加",
        "持续回魔",
        "持续回血",
        "幻影",
        "魔攻无效",
        "物攻无效",
        "免疫封魔",
        "免疫定身",
        "免疫混乱",
        "全减益免疫",
        "无敌",
        "免疫禁言",
        "免疫封技",
        "免疫衰弱",
        "增益",
        "减益",
        "不死意志",
        "死者苏生",
        "死亡傀儡",
        "驱逐"
    };
    /**
     * Uses the same indexing as bufferText, with longer wording for the entries that need an
     * explanation.
     */
    public static final String[] bufferInfoText = {
        "无",
        "中毒",
        "火烧",
        "流血",
        "属性减少",
        "禁言",
        "封技",
        "封魔",
        "定身",
        "混乱",
        "衰弱",
        "属性增加",
        "持续回魔",
        "持续回血",
        "物理群体技能和祝福群体技能对其无效",
        "魔攻无效",
        "物攻无效",
        "封魔效果对其无效",
        "定身效果对其无效",
        "混乱效果对其无效",
        "全减益免疫",
        "无敌",
        "禁言效果对其无效",
        "封技效果对其无效",
        "衰弱效果对其无效",
        "增益",
        "减益",
        "死亡后，会复活并恢复1点生命。一场战斗只能生效一次",
        "死亡后，会复活并恢复所有生命，一场战斗只能生效一次",
        "生命值为0时，不会马上死亡。直到回合结束时，才会触发死亡效果。",
        "复活、不死意志、死者苏生效果对该宠物无效。"
    };
    public static final String[] mercenaryFight = {
        "猛攻",
        "治疗",
        "守护",
        "诅咒"
    };

    /**物品类型*/
    public static final String[] goodsTypeText = {
        "全部",
        "剑",
        "刀",
        "杖",
        "弓",
        "重型武器",
        "特殊武器",
        "法器",
        "护甲",
        "饰品",
        "宠物",
        "宝石",
        "材料",
        "其它",};
    /**
     * Maps a goodsTypeText tab index to a SEARCH_ITEM_TYPE_ code. Both arrays have 14 entries in
     * matching order; for example, tab 7 (法器) gives 13.
     */
    public static final int[] goodsType = {
        0,
        1,
        2,
        3,
        4,
        5,
        6,
        13,
        7,
        8,
        9,
        10,
        11,
        12
    };
    /**
     * Icon number for each goods tab. getGoodsIcon returns the last entry for any index that
     * Tool.isArrayIndexOutOfBounds rejects.
     */
    public static final int[] goodsIcon = {
        6,
        4,
        14,
        5,
        0,
        12,
        40,
        11,
        20,
        25,
        32,
        30,
        35
    };
    //----------------拍卖-------------------------
    /**购买方式*/
    public static final String[] purchaseTypeText = {
        "--",
        "宝石",
        "材料",
        "任务物品",
        "其它"
    };
    /**
     * Index 0 is -1, paired with the "--" label, which means no purchase category.
     */
    public static final byte[] purchaseType = {
        -1,
        1,
        2,
        3,
        4
    };
    public static final int[] purchaseIcon = {
        34,
        30,
        32,
        35
    };
    public static final String[] goodsLevelText = {
        "无限制",
        "1-10级", //1-10
        "11-20级", //11-20
        "21-30级", //21-30
        "31-40级", //31-40
        "41-50级", //41-50
        "51-60级", //51-60
        "61-70级", //61-70
        "71-80级" //71-80
    };

    /**
     * Indexed by the NEAR_ codes 0 to 6.
     */
    public static final String[] NEARSTR = {
        "筛选",//0
        "摆摊", //1
        "附魔",//2
        "组队",//3
        "战斗", //4
        "照片",//5
        "空闲",//6
    };

    public static final String[] ADMINSTR = {
        "",//0
        "游戏管理员",//1
        "邮件管理员",//2
        "交易所管理员",//3
        "国家管理员",//4
    };
    //---------------------国王的书---------------------
    /**捐献分页*/
    public static final String[] countryBooks = {
        "", //0
        "国家改名", //1
        "提升繁荣度", //2
        "资源转换", //3
        "增加民众数", //4
        "增加空余土地", //5 
        "增加军力值", //6
        "增加军力(消耗土地)", //7
        "重置当天国家任务", //8
        "繁荣增幅",   //9
        "强制攻击",   //10
    };
//-----------------捐献-------------------------
    public static final String[][] DONATE_MONEY3 = {
        {"1万铜", "无"},
        {"10万铜", "无"},
        {"100万铜", "无"}
    };
    /**
     * Each row is {donate type code, amount} and sits parallel to the label rows of DONATE_MONEY3
     * above. The type code 1 is DONATE_TYPE_MONEY3, and the other VALUE tables below follow the
     * same layout with their own type codes.
     */
    public static final int[][] DONATE_MONEY3_VALUE = {
        {1, 10000},
        {1, 100000},
        {1, 1000000}
    };
    public static final String[][] DONATE_MONEY1 = {
        {"10黄金", "10贡献度"},
        {"50黄金", "50贡献度"},
        {"100黄金", "100贡献度"},
        {"500黄金", "500贡献度"},
        {"1000黄金", "1000贡献度"}
    };
    public static final int[][] DONATE_MONEY1_VALUE = {
        {2, 10},
        {2, 50},
        {2, 100},
        {2, 500},
        {2, 1000}
    };
    public static final String[][] DONATE_WOOD = {
        {"5木材", "1贡献度"},
        {"50木材", "10贡献度"},
        {"500木材", "100贡献度"}
    };
    public static final int[][] DONATE_WOOD_VALUE = {
        {3, 5},
        {3, 50},
        {3, 500}
    };
    public static final String[][] DONATE_STONE = {
        {"5石材", "1贡献度"},
        {"50石材", "10贡献度"},
        {"500石材", "100贡献度"}
    };
    public static final int[][] DONATE_STONE_VALUE = {
        {4, 5},
        {4, 50},
        {4, 500}
    };
    public static final String[][] DONATE_IRON = {
        {"5铁矿", "1贡献度"},
        {"50铁矿", "10贡献度"},
        {"500铁矿", "100贡献度"}
    };
    public static final int[][] DONATE_IRON_VALUE = {
        {5, 5},
        {5, 50},
        {5, 500}
    };
     /**
      * The only non-final static in the class, so any code may reassign it and every reader sees
      * the change. It starts at 1, the BIND_SETTING_SMS value.
      */
     public static byte bindType = 1;

    /**
     * Returns false only when login setting 1 is on and the first character of name is outside 'a'
     * to 'z'; with the setting off, every name passes. The try block swallows any exception and
     * the method then returns true.
     */
    public static boolean checkID(String name) {
        boolean result = false;
        try {
            if (GameWorld.isLoginSetting(1)) {
                char c = name.charAt(0);
                if (c < 'a' || c > 'z') {
                    return result;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    // The area is encoded as one or two leading letters, each area covering 50000000 ids.
    public static String getAreaID(int playerID, boolean ishasChar) {
        // Splits the id into an area number and the id within that area. Examples: 1300000005
        // gives charID 26 and intID 5, and 50000123 gives charID 1 and intID 123.
        int charID = playerID / 50000000;
        int intID = playerID % 50000000;
        // Area 0 maps to 'a'. From area 26 on, the character goes past 'z' and a second letter is
        // needed.
        char c = (char) (charID + 97);
        char c2 = '!';
        if (c > 'z') {
            // For c past 'z', c % 'z' is the overshoot, so area 26 gives c2 'a' and area 27 gives
            // 'b', and the first letter is reset to 'a'. The int range allows areas up to 42,
            // which gives the prefix "aq".
            c2 = (char) (c % 'z' + 97 - 1);
            c = 'a';
        }
        String result = "";
        // With ishasChar false, only the number within the area is returned, so ids from different
        // areas can give the same text; for example, 5 and 50000005 both give "5".
        if (ishasChar) {
            if (c2 != '!') {
                result = new StringBuilder().append(result).append(c).append(c2).append(intID).toString();
            } else {
                result = new StringBuilder().append(result).append(c).append(intID).toString();
            }
        } else {
            result = new StringBuilder().append(result).append(intID).toString();
        }
        return result;
    }

    /**
     * Inverse of getAreaID. One leading letter gives areas 0 to 25, two letters give 26 plus the
     * second letter's offset, and text without a leading letter is read in myID's area. Null or
     * blank input leaves the result 0, and so does any exception thrown inside the try block.
     */
    public static int getIdByAreaID(String playerStrID, int myID) {
        int id = 0;
        try {
            if (playerStrID != null && !playerStrID.trim().equals("") && playerStrID.length() > 0) {
                char c = playerStrID.charAt(0);
                char point = '!';
                if (playerStrID.length() >= 2) {
                    point = playerStrID.charAt(1);
                }
                int area;
                if (c >= 'a' && c <= 'z') {
                    if (point >= 'a' && point <= 'z') {
                        // Only the second letter decides the area here: "aa5" and "za5" both give
                        // area 26 and id 1300000005.
                        area = (26 + (point - 'a'));
                        playerStrID = playerStrID.substring(2);
                    } else {
                        area = c - 97;
                        playerStrID = playerStrID.substring(1);
                    }
                } else {
                    // With no prefix, the caller's own area is used. For example, "123" with myID
                    // 50000010 gives area 1 and id 50000123.
                    area = myID / 50000000;
                }
                // The area base is computed first and the parsed number is added to it.
                // Tool.parseInt is given 0 as its fallback argument.
                id = 50000000 * area;
                id += Tool.parseInt(playerStrID, 0);
            }
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Takes the low three bits of the packed value. Example: 26 (binary 11010) gives 2.
     */
    public static byte getAnimeStartType(int animeStartType) {
        return (byte) (animeStartType & 7);
    }

    /**
     * Takes bits 3 to 5 of the same value. Example: 26 gives (26 >> 3) & 7 = 3.
     */
    public static byte getAnimeTraceType(int animeStartType) {
        return (byte) ((animeStartType >> 3) & 7);
    }

    /**
     * Applies one power code p with the amount value to the player passed as attacker; that is the
     * player whose attributes change and whose name appears in the messages. target is read only
     * for the will check and for the resist subtraction of power 50. The status is first checked
     * against that player's immunities, and a blocked status ends the call with a system chat
     * line. A lasting effect (round > 0) is stored as a Buffer for round - 1 further rounds.
     * Nothing happens when b or attacker is null or when p is not positive.
     */
    public static void processBattlePower(Battle b, Player attacker, Player target, Skill skill, int p, short value, int status, int round, int animeID, Vector controls) {
        int addValue = 0;
        int attributeID = -1;
        int readAddValue = 0;
        if (b != null && attacker != null) {
            if (p > 0) {
                // Status 27, 28 or 29 is cleared rather than rejected when the player's tab bit at
                // the same position (1 << 27, 1 << 28, 1 << 29) is set, so the attribute change
                // below still runs, just without the status.
                if (status == 27 && attacker.isTabStatus(134217728)) {
                    status = 0;
                }
                if (status == 28 && attacker.isTabStatus(268435456)) {
                    status = 0;
                }
                if (status == 29 && attacker.isTabStatus(536870912)) {
                    status = 0;
                }
                if (status != 0) {
                    // Invincibility (buffer bit 21) blocks every status except the two type
                    // markers 25 and 26. A status that passes this test and is a debuff (ids 1 to
                    // 10 and 30, per getBufferType) is then checked against the resist-all bit 20,
                    // then the matching single immunity, then the will roll in
                    // Battle.isWilSuccess. The first check that hits ends the call.
                    if (status != 25 && status != 26 && attacker.isBattleStatus(getBufferBitValue(21))) {
                        WorldMessage.addSystemChat(new StringBuilder().append(getBufferString(status)).append("无效,(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")无敌状态!").toString());
                        return;
                    } else if (getBufferType(status) == (byte) 26) {
                        if (attacker.isBattleStatus(getBufferBitValue(20))) {
                            WorldMessage.addSystemChat(new StringBuilder().append(getBufferString(status)).append("无效,(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")全减益免疫!").toString());
                            return;
                        } else if (status == 8 && attacker.isBattleStatus(getBufferBitValue(18))) {
                            WorldMessage.addSystemChat(new StringBuilder().append("(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")免疫定身!").toString());
                            return;
                        } else if (status == 7 && attacker.isBattleStatus(getBufferBitValue(17))) {
                            WorldMessage.addSystemChat(new StringBuilder().append("(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")免疫封魔!").toString());
                            return;
                        } else if (status == 9 && attacker.isBattleStatus(getBufferBitValue(19))) {
                            WorldMessage.addSystemChat(new StringBuilder().append("(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")免疫混乱!").toString());
                            return;
                        } else if (status == 5 && attacker.isBattleStatus(getBufferBitValue(22))) {
                            WorldMessage.addSystemChat(new StringBuilder().append("(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")免疫禁言!").toString());
                            return;
                        } else if (status == 6 && attacker.isBattleStatus(getBufferBitValue(23))) {
                            WorldMessage.addSystemChat(new StringBuilder().append("(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")免疫封技!").toString());
                            return;
                        } else if (status == 10 && attacker.isBattleStatus(getBufferBitValue(24))) {
                            WorldMessage.addSystemChat(new StringBuilder().append("(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")免疫衰弱!").toString());
                            return;
                        } else if (b.isWilSuccess(attacker, target, skill)) {
                            WorldMessage.addSystemChat(new StringBuilder().append(getBufferString(status)).append("无效,(").append(PowerString.makeColorString(attacker.getName(), 65280)).append(")状态抵抗!").toString());
                            return;
                        }
                    }
                }
                // Each case sets attributeID so that the Buffer block after the switch knows which
                // attribute the effect belongs to. A case that leaves attributeID at -1 never
                // creates a Buffer.
                switch (p) {
                    // Cases 23 to 48 scale the player's current attribute: addValue = current *
                    // value / 100, truncated toward zero. Example: current 250 with value 20 gives
                    // 50, and with value -15 gives -37.
                    case 23:
                        attributeID = 31;
                        addValue = (attacker.get(31) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 24:
                        attributeID = 43;
                        addValue = (attacker.get(43) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 25:
                        attributeID = 42;
                        addValue = (attacker.get(42) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 26:
                        attributeID = 44;
                        addValue = (attacker.get(44) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 27:
                        attributeID = 45;
                        addValue = (attacker.get(45) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 28:
                        attributeID = 36;
                        addValue = (attacker.get(36) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 29:
                        attributeID = 37;
                        addValue = (attacker.get(37) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 30:
                        attributeID = 38;
                        addValue = (attacker.get(38) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 31:
                        attributeID = 39;
                        addValue = (attacker.get(39) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 32:
                        attributeID = 40;
                        addValue = (attacker.get(40) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 33:
                        attributeID = 41;
                        addValue = (attacker.get(41) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 34:
                        attributeID = 48;
                        addValue = (attacker.get(48) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 35:
                        attributeID = 49;
                        addValue = (attacker.get(49) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 37:
                        attributeID = 51;
                        addValue = (attacker.get(51) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 38:
                        attributeID = 53;
                        addValue = (attacker.get(53) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 39:
                        attributeID = 52;
                        addValue = (attacker.get(52) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 40:
                        attributeID = 54;
                        addValue = (attacker.get(54) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 41:
                        attributeID = 55;
                        addValue = (attacker.get(55) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 42:
                        attributeID = 56;
                        addValue = (attacker.get(56) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 43:
                        attributeID = 57;
                        addValue = (attacker.get(57) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 44:
                        attributeID = 58;
                        addValue = (attacker.get(58) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 45:
                        attributeID = 59;
                        addValue = (attacker.get(59) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 46:
                        attributeID = 46;
                        addValue = (attacker.get(46) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 47:
                        attributeID = 60;
                        addValue = (attacker.get(60) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 48:
                        attributeID = 61;
                        addValue = (attacker.get(61) * value) / 100;
                        attacker.addValue(attributeID, addValue);
                        break;
                    // Power 49 is a flat HP change on attribute 2. A loss from a skill whose area
                    // is not 30 (self) is first offered to the keep-out shield. If the shield
                    // absorbs it, the switch breaks straight to the Buffer block with addValue
                    // unchanged.
                    case 49:
                        attributeID = 2;
                        addValue = value;
                        if (skill != null && skill.area != 30 && processBattleKeepOutPower(attacker, addValue, controls)) {
                            break;
                        }
                        // While buffer 2 is on the player, gains are halved with integer division
                        // (75 becomes 37); losses are not halved.
                        if (addValue > 0 && attacker.isBattleStatus(getBufferBitValue(2))) {
                            addValue /= 2;
                        }
                        // A live player gets the change, followed by Battle.checkDie1Hp. A dead
                        // player gets only a status-30 buffer through addBufferBySpecial, and the
                        // method then returns before the general Buffer block.
                        if (processBattleHpMpPower(attacker, attributeID, addValue, animeID, controls)) {
                            b.checkDie1Hp(attacker, null);
                            break;
                        }
                        addBufferBySpecial(round, attributeID, addValue, status, attacker, b, animeID);
                        return;
                    // Power 50 scales by attribute 29, then softens a loss with a per-mille
                    // resist: Battle.calTouch of the player, minus attribute 205 of a different
                    // target, capped at 700. Example: addValue -1000 with resist 300 becomes -1000
                    // - (-300) = -700, and at the cap a loss keeps 30 percent of its size. A
                    // resist of 0 or below changes nothing.
                    case 50:
                        attributeID = 2;
                        addValue = (attacker.get(29) * value) / 100;
                        if (skill != null && skill.area != 30 && processBattleKeepOutPower(attacker, addValue, controls)) {
                            break;
                        }
                        if (addValue < 0) {
                            readAddValue = Battle.calTouch(attacker);
                            if (target != null && attacker != target) {
                                readAddValue -= target.get(205);
                            }
                            if (readAddValue > 700) {
                                readAddValue = 700;
                            }
                            if (readAddValue > 0) {
                                addValue -= (addValue * readAddValue) / 1000;
                                if (addValue > 0) {
                                    addValue = 0;
                                }
                            }
                        }
                        if (addValue > 0 && attacker.isBattleStatus(getBufferBitValue(2))) {
                            addValue /= 2;
                        }
                        if (processBattleHpMpPower(attacker, attributeID, addValue, animeID, controls)) {
                            b.checkDie1Hp(attacker, null);
                            break;
                        }
                        addBufferBySpecial(round, attributeID, addValue, status, attacker, b, animeID);
                        return;
                    // Powers 51 and 52 change attribute 3 and halve gains while buffer 1 is on.
                    // Unlike the HP cases, they skip the keep-out shield and the checkDie1Hp call.
                    case 51:
                        attributeID = 3;
                        addValue = value;
                        if (addValue > 0 && attacker.isBattleStatus(getBufferBitValue(1))) {
                            addValue /= 2;
                        }
                        if (processBattleHpMpPower(attacker, attributeID, addValue, animeID, controls)) {
                            break;
                        }
                        addBufferBySpecial(round, attributeID, addValue, status, attacker, b, animeID);
                        return;
                    case 52:
                        attributeID = 3;
                        addValue = (attacker.get(30) * value) / 100;
                        if (addValue > 0 && attacker.isBattleStatus(getBufferBitValue(1))) {
                            addValue /= 2;
                        }
                        if (processBattleHpMpPower(attacker, attributeID, addValue, animeID, controls)) {
                            break;
                        }
                        addBufferBySpecial(round, attributeID, addValue, status, attacker, b, animeID);
                        return;
                    // Cases 53 to 78 add value unscaled to the same attributes as the percent
                    // cases 30 codes below them.
                    case 53:
                        attributeID = 31;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 54:
                        attributeID = 43;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 55:
                        attributeID = 42;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 56:
                        attributeID = 44;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 57:
                        attributeID = 45;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 58:
                        attributeID = 36;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 59:
                        attributeID = 37;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 60:
                        attributeID = 38;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 61:
                        attributeID = 39;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 62:
                        attributeID = 40;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 63:
                        attributeID = 41;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 64:
                        attributeID = 48;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 65:
                        attributeID = 49;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 67:
                        attributeID = 51;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 68:
                        attributeID = 53;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 69:
                        attributeID = 52;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 70:
                        attributeID = 54;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 71:
                        attributeID = 55;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 72:
                        attributeID = 56;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 73:
                        attributeID = 57;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 74:
                        attributeID = 58;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 75:
                        attributeID = 59;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 76:
                        attributeID = 46;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 77:
                        attributeID = 60;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    case 78:
                        attributeID = 61;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    // Power 79 removes the buffers whose status equals value. It still records a
                    // Buffer on attribute 90 when round > 0 and value is not 0.
                    case 79:
                        attributeID = 90;
                        addValue = value;
                        attacker.removeBufferByStatus((byte) value);
                        break;
                    // Revives only. attributeID stays -1, so break and return end the same way,
                    // with no Buffer.
                    case 80:
                        if (processBattleReborn(attacker, value, value, animeID, controls)) {
                            break;
                        }
                        return;
                    case 97: {
                        // Percentages of attributes 29 and 30 respectively. Example: value 50 with
                        // attribute 29 at 1200 and attribute 30 at 400 revives with 600 and 200.
                        int addHPValue = (attacker.get(29) * value) / 100;
                        int addMPValue = (attacker.get(30) * value) / 100;
                        if (processBattleReborn(attacker, addHPValue, addMPValue, animeID, controls)) {
                            break;
                        }
                        return;
                    }
                    case 122:
                    case 123:
                    case 124:
                    case 125:
                    case 126:
                    case 127:
                    case 128:
                    case 129:
                    case 130:
                    case 174: {
                        // The bonus only applies when the equipped weapon matches the power's weapon kind.
                        int weaponType = attacker.getEquipWeaponType();
                        // Power 130 has no weapon condition and always applies. 127 needs the
                        // bare-hand result -401, and 174 needs type 34. The other codes use the
                        // ITEM_TYPE_WEAPON_ values; for example, 122 accepts 13 or 14.
                        if (p == 122 && weaponType != 13 && weaponType != 14
                                || p == 123 && weaponType != 15 && weaponType != 16
                                || p == 124 && weaponType != 17 && weaponType != 18
                                || p == 125 && weaponType != 20
                                || p == 126 && weaponType != 19
                                || p == 174 && weaponType != 34
                                || p == 127 && weaponType != -401
                                || p == 128 && weaponType != 21 && weaponType != 22 && weaponType != 23
                                || p == 129 && weaponType != 24) {
                            return;
                        }
                        attributeID = 35;
                        addValue = value;
                        attacker.addValue(attributeID, addValue);
                        break;
                    }
                    // Power 178 changes attribute 250; keepout_atk_time is read into readAddValue
                    // before the change. When a reduction would bring that count to 0 or below
                    // while tab bit 1 << 30 is set, the reduction is made one smaller: a count of
                    // 2 with value -2 becomes -1.
                    case 178:
                        attributeID = 250;
                        addValue = value;
                        readAddValue = attacker.keepout_atk_time;
                        if (addValue < 0 && readAddValue + addValue <= 0 && attacker.isTabStatus(1073741824)) {
                            addValue++;
                        }
                        attacker.addValue(attributeID, addValue);
                        break;
                    default:
                        break;
                }
                // Records the lasting effect. This needs round > 0 and a known attribute, plus
                // either a non-zero change or a status. The Buffer carries readAddValue as read
                // from the player after the change.
                if (round > 0 && attributeID >= 0 && (addValue != 0 || status != 0)) {
                    int realAdd = attacker.readAddValue;
                    // For a shortened 178 reduction, the recorded amount is recomputed from the
                    // shield count. readAddValue, which held the count before the change, is
                    // lowered by one and subtracted from the current keepout_atk_time.
                    if (p == 178 && addValue < 0 && attacker.isTabStatus(1073741824)) {
                        readAddValue--;
                        realAdd = attacker.keepout_atk_time - readAddValue;
                    }
                    // round - 1 and status are cast to byte, and attributeID and animeID to short,
                    // so values outside those ranges wrap.
                    Buffer buffer = new Buffer(b, (short) attributeID, addValue, (byte) status, (byte) (round - 1), (short) animeID, realAdd);
                    attacker.addBuffer(buffer);
                }
            }
        }
    }

    /**
     * Stores a Buffer only for status 30. The HP and MP cases call this on their early-return
     * path, so that status still lands on a dead player when processBattleHpMpPower refuses and
     * the general Buffer block is skipped.
     */
    public static void addBufferBySpecial(int round, int attributeID, int addValue, int status, Player attacker, Battle b, int animeID) {
        if (status == 30 && round > 0 && attributeID >= 0 && (addValue != 0 || status != 0)) {
            attacker.addBuffer(new Buffer(b, (short) attributeID, addValue, (byte) status, (byte) (round - 1), (short) animeID, attacker.readAddValue));
        }
    }

    /**
     * Revives a dead player unless buffer 30 is on it; for a living player it returns false and
     * does nothing. Otherwise it clears the player's buffers, adds the HP, queues a target effect
     * with status 18 and the HP amount, and adds MP only when the MP amount is non-zero.
     */
    public static boolean processBattleReborn(Player target, int addHPValue, int addMPValue, int animeID, Vector controls) {
        if (!target.isDead() || target.isBattleStatus(getBufferBitValue(30))) {
            return false;
        }
        target.clearBufferList(true);
        target.addValue(2, addHPValue);
        int status = 18;
        // The effect shows only the HP amount; the MP gain below has no effect of its own. If
        // controls is null, the effect is built but not queued anywhere.
        Control control = Control.createBattleTargetEffect(target.position, addHPValue, status, animeID);
        if (controls != null) {
            controls.addElement(control);
        }
        if (addMPValue != 0) {
            target.addValue(3, addMPValue);
        }
        return true;
    }

    /**
     * Lets the keep-out shield take a loss. It acts only for a negative realReduce while
     * keepout_atk_time is above 0, and then returns true so the caller skips the HP change. The
     * shield count itself is not lowered here.
     */
    private static boolean processBattleKeepOutPower(Player target, int realReduce, Vector controls) {
        if (target == null || realReduce >= 0 || target.keepout_atk_time <= 0) {
            return false;
        }
        // The first absorbed hit, seen by tab bit 1 << 30 still being clear, adds flag 16384 to
        // the effect. Later hits send plain 2, because the bit is set right after this check.
        int sortType = 2;
        if (!target.isTabStatus(1073741824)) {
            sortType = 2 | 16384;
        }
        target.setTabStatus(true, 1073741824);
        Control control = Control.createBattleTargetEffect(false, target.position, 0, sortType, 0);
        if (controls != null) {
            controls.addElement(control);
        }
        return true;
    }

    /**
     * Shorthand for the six-argument form with sortMP false.
     */
    public static boolean processBattleHpMpPower(Player target, int attributeID, int addValue, int animeID, Vector controls) {
        return processBattleHpMpPower(target, attributeID, addValue, animeID, controls, false);
    }

    /**
     * Applies addValue to a living target and queues a matching effect. Returns false for a null
     * or dead target; callers treat that as "not applied" and take their fallback path.
     */
    public static boolean processBattleHpMpPower(Player target, int attributeID, int addValue, int animeID, Vector controls, boolean sortMP) {
        if (target == null || target.isDead()) {
            return false;
        }
        target.addValue(attributeID, addValue);
        // Effect flags: 2 is always set. For HP (attribute 2), 8 is added when isDeadNoWithDelay
        // is true after the change, giving 10. Any other attribute gets 64 added, giving 66.
        int status = 2;
        if (attributeID == 2) {
            if (target.isDeadNoWithDelay()) {
                status = 2 | 8;
            }
        } else {
            status = 2 | 64;
        }
        Control control = Control.createBattleTargetEffect(sortMP, target.position, addValue, status, animeID);
        if (controls != null) {
            controls.addElement(control);
        }
        return true;
    }

    /**
     * Out-of-battle counterpart that handles only powers 49 to 52 and returns true just for those.
     * Any other power, a null player, or a power of 0 or less gives false with no change. Powers
     * 50 and 52 are percentages of attributes 29 and 30.
     */
    public static boolean processWorldPower(Player player, int power, short value) {
        if (player == null || power <= 0) {
            return false;
        }
        boolean result = false;
        switch (power) {
            case 49:
                addValuePlayer(player, 2, value, false, -1);
                result = true;
                break;
            case 50:
                addValuePlayer(player, 2, value, true, 29);
                result = true;
                break;
            case 51:
                addValuePlayer(player, 3, value, false, -1);
                result = true;
                break;
            case 52:
                addValuePlayer(player, 3, value, true, 30);
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Spreads one change over the player, its pet, each mercenary and each mercenary's pet. In
     * percent mode every member scales by its own attribute: value 10 on attribute 29 gives +200
     * to a player at 2000 and +80 to a pet at 800.
     */
    public static void addValuePlayer(Player player, int attribute, int addValue, boolean ishasPerAttribute, int per_attribute) {
        if (player != null) {
            player.addValue(attribute, ishasPerAttribute ? (player.get(per_attribute) * addValue) / 100 : addValue);
            Model pet = player.getPet();
            if (pet != null) {
                pet.addValue(attribute, ishasPerAttribute ? (pet.get(per_attribute) * addValue) / 100 : addValue);
            }
            Model[] merList = player.getMerList();
            if (merList != null) {
                for (int i = 0; i < merList.length; i++) {
                    // Every non-null entry returned by getMerList has to be a Mercenary, or this
                    // cast throws ClassCastException; null slots are skipped.
                    Mercenary mer = (Mercenary) merList[i];
                    if (mer != null) {
                        mer.addValue(attribute, ishasPerAttribute ? (mer.get(per_attribute) * addValue) / 100 : addValue);
                        pet = mer.getPet();
                        if (pet != null) {
                            pet.addValue(attribute, ishasPerAttribute ? (pet.get(per_attribute) * addValue) / 100 : addValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * The overloads fill in defaults: no extra object, addvalue 0 and isBind true unless
     * given.
     */
    public static String getPowerDesc(int power, short value) {
        return getPowerDesc(power, value, null);
    }

    public static String getPowerDesc(int power, short value, Object extra) {
        return getPowerDesc(power, value, (short) 0, extra, true);
    }

    public static String getPowerDesc(int power, short value, short addvalue, boolean isBind) {
        return getPowerDesc(power, value, addvalue, null, isBind);
    }

	/**
	 * Turns an attribute code ("power") and its numbers into one line of display text; this part holds
	 * no state.
	 */
	
	public static String getPowerDesc(int power, short value, short addvalue, Object src, boolean isBind) {
		// Used only by power 82; every other case builds s directly.
		StringBuffer sb = new StringBuffer();
		String stradd = "";
		// addvalue becomes a bracketed suffix, "(+3)" for 3 and "(3)" for -3, so the sign of a
		// negative bonus does not appear in the text.
		if (addvalue > 0) {
			stradd = "(+" + (int) addvalue + ")";
		} else if (addvalue < 0) {
			stradd = "("+(-addvalue)+")";
		}

		// An unbound bonus suffix is wrapped by PowerString.makeColorString; the base value is
		// never colored.
		if(!isBind) {	//不绑定
			stradd = PowerString.makeColorString(stradd, 11576954);
		}
		// The sign test uses value plus addvalue, while the printed number is value followed by
		// the suffix. Example: power 1 with value 5 and addvalue 3 gives valuesum 8 and the text
		// "力量+5(+3)"; value -5 with addvalue 0 gives "力量-5".
		int valuesum = value + addvalue ;
		String strvalue = value+stradd;
		// Used by texts that state a loss as a positive amount: value -20 on power 50 gives
		// "造成最大生命值20%的伤害".
		String deuStrValue= (-value) + stradd;
		String s = "";
		String tempStr="";
		switch (power) {
		case 1:	//力量
			s = valuesum >= 0 ? "力量" + "+" + strvalue : "力量" + strvalue;
			break;
		case 2:	//力量 百分比
			s = valuesum >= 0 ? "力量" + "+" + strvalue + "%" : "力量" + strvalue + "%";
			break;
		case 3:
			//体质
			s = valuesum >= 0 ? "体质" + "+" + strvalue : "体质" + strvalue;
			break;
		case 4:		//体质百分比加成
			s = valuesum >= 0 ? "体质" + "+" + strvalue + "%" :
				"体质" + strvalue + "%";
			break;
		case 5:
			s = valuesum >= 0 ? "敏捷" + "+" + strvalue : "敏捷" + strvalue;
			break;
		case 6:
			s = valuesum >= 0 ? "敏捷" + "+" + strvalue + "%" : 
				"敏捷"+ strvalue + "%";
			break;
		case 7:
			s = valuesum >= 0 ? "智力" + "+" + strvalue : "智力" + strvalue;
			break;
		case 8:
			s = valuesum >= 0 ? "智力" + "+" + strvalue + "%" :
				"智力" + strvalue + "%";
			break;
		case 9:
			s = valuesum >= 0 ? "感知" + "+" + strvalue : "感知" + strvalue;
			break;
		case 10:
			s = valuesum >= 0 ? "感知" + "+" + strvalue + "%" :
				"感知" + strvalue + "%";
			break;
		case 11:
			s = valuesum >= 0 ? "生命上限" + "+" + strvalue : "生命上限" + strvalue;
			break;
		case 12:
			s = valuesum >= 0 ? "生命上限" + "+" + strvalue + "%" : "生命上限"  + strvalue + "%";
			break;
		case 13:
			s = valuesum >= 0 ? "法力上限" + "+" + strvalue : "法力上限" + strvalue;
			break;
		case 14:
			s = valuesum >= 0 ? "法力上限" + "+" + strvalue + "%" : "法力上限" + strvalue + "%";
			break;
		case 23:
			s = valuesum >= 0 ? "出手速度"+ "+" + strvalue + "%" : "出手速度" + strvalue + "%";
			break;
		case 24:
			s = valuesum >= 0 ? "命中率" + "+" + strvalue + "%" : "命中率" + strvalue + "%";
			break;
		case 25:
			s = valuesum >= 0 ? "躲闪" + " +" + strvalue + "%" : "躲闪" + " " + strvalue + "%";
			break;
		case 26:
			s = valuesum >= 0 ? "魔法命中" + "+" + strvalue + "%" : "魔法命中" + strvalue + "%";
			break;
		case 27:
			s = valuesum >= 0 ? "致命率" + "+" + strvalue + "%" : "致命率" + strvalue + "%";
			break;
		case 28:
			s = valuesum >= 0 ? "劈砍攻击力" + "+" + strvalue + "%" : "劈砍攻击力" + strvalue + "%";
			break;
		case 29:
			s = valuesum >= 0 ? "穿刺攻击力" + "+" + strvalue + "%" : "穿刺攻击力" + strvalue + "%";
			break;
		case 30:
			s = valuesum >= 0 ? "魔法攻击力" + "+" + strvalue + "%" : "魔法攻击力" + strvalue + "%";
			break;
		case 31:
			s = valuesum >= 0 ? "劈砍防御力" + "+" + strvalue + "%" : "劈砍防御力" + strvalue + "%";
			break;
		case 32:
			s = valuesum >= 0 ? "穿刺防御力" + "+" + strvalue + "%" : "穿刺防御力" + strvalue + "%";
			break;
		case 33:
			s = valuesum >= 0 ? "魔法防御力" + "+" + strvalue + "%" : "魔法防御力" + strvalue + "%";
			break;
		case 34:
			s = valuesum >= 0 ? "基础状态抵抗" + "+" + strvalue + "%" : "基础状态抵抗" + strvalue + "%";
			break;
		case 35:
			s = valuesum >= 0 ? "伤害减免" + "+" + strvalue + "%" : "伤害减免" + strvalue + "%";
			break;
		case 37:
			s = valuesum >= 0 ? "格挡" + "+" + strvalue + "%" : "格挡" + strvalue + "%";
			break;
		case 38:
			s = valuesum >= 0 ? "洞察" + "+" + strvalue + "%" : "洞察" + strvalue + "%";
			break;
		case 39:
			s = valuesum >= 0 ? "破甲" + "+" + strvalue + "%" : "破甲" + strvalue + "%";
			break;
		case 40:
			s = valuesum >= 0 ? "法力护盾" + "+" + strvalue + "%" : "法力护盾" + strvalue + "%";
			break;
		case 41:
			s = valuesum >= 0 ? "反击" + "+" + strvalue + "%" :"反击"  + strvalue + "%";
			break;
		case 42:
			s = valuesum >= 0 ? "魔法反馈" + "+" + strvalue + "%" : "魔法反馈"  + strvalue + "%";
			break;
		case 43:
			s = valuesum >= 0 ? "生命吸收" + "+" + strvalue + "%" : "生命吸收"  + strvalue + "%";
			break;
		case 44:
			s = valuesum >= 0 ? "法力吸收" + "+" + strvalue + "%" : "法力吸收"  + strvalue + "%";
			break;
		case 45:
			s = valuesum >= 0 ? "魔法穿透" + "+" + strvalue + "%" : "魔法穿透"  + strvalue + "%";
			break;
		case 46:
			s = valuesum >= 0 ? "强制命中率" + "+" + strvalue + "%" : "强制命中率"  + strvalue + "%";
			break;
		case 47:
			s = valuesum >= 0 ? "每回合自动恢复生命" + "+" + strvalue + "%" : "每回合自动造成生命"  + deuStrValue + "%的伤害";
			break;
		case 48:
			s = valuesum >= 0 ? "每回合自动恢复法力" + "+" + strvalue + "%" : "每回合自动造成法力"  + deuStrValue + "%的伤害";
			break;
		case 49:
			s = valuesum >= 0 ? "生命" + "+" + strvalue : "生命" + strvalue;
			break;
		case 50:
			s = valuesum >= 0 ? "回复最大生命值" + "+" + strvalue + "%" : "造成最大生命值" + deuStrValue + "%的伤害";
			break;
		case 51:
			// The negative branch prints value alone, without the bonus suffix.
			s = valuesum >= 0 ? "法力" + "+" + strvalue : "法力" + (int) value;
			break;
		case 52:
			s = valuesum >= 0 ? "回复最大法力值" + "+" + strvalue + "%" : "扣除最大法力值" + deuStrValue + "%";
			break;
		case 53:
			s = valuesum >= 0 ? "出手速度" + "+" + strvalue : "出手速度" + strvalue;
			break;
		case 54:
			s = valuesum >= 0 ? "命中" + "+" + strvalue : "命中" + strvalue;
			break;
		case 55:
			// 躲闪
			s = valuesum >= 0 ? "躲闪" + " +" + strvalue : "躲闪" + " " + strvalue;
			break;
		case 56:
			s = valuesum >= 0 ? "魔法命中" + "+" + strvalue : "魔法命中" + strvalue;
			break;
		case 57:
			s = valuesum >= 0 ? "致命点" + "+" + strvalue : "致命点" + strvalue;
			break;
		case 58:
			// 劈砍攻击力
			s = valuesum >= 0 ? "劈砍攻击力" + "+" + strvalue : "劈砍攻击力" + strvalue;
			break;
		case 59:
			// 穿刺攻击力
			s = valuesum >= 0 ? "穿刺攻击力" + "+" + strvalue : "穿刺攻击力" + strvalue;
			break;
		case 60:
			// 魔法攻击力
			s = valuesum >= 0 ? "魔法攻击力" + "+" + strvalue : "魔法攻击力" + strvalue;
			break;
		case 61:
			// 劈砍防御力
			s = valuesum >= 0 ? "劈砍防御力" + "+" + strvalue : "劈砍防御力" + strvalue;
			break;
		case 62:
			// 穿刺防御力
			s = valuesum >= 0 ? "穿刺防御力" + "+" + strvalue : "穿刺防御力" + strvalue;
			break;
		case 63:
			// 魔法防御力
			s = valuesum >= 0 ? "魔法防御力" + "+" + strvalue : "魔法防御力" + strvalue;
			break;
		case 64:
			// 状态抵抗值
			s = valuesum >= 0 ? "状态抵抗值" + "+" + strvalue : "状态抵抗值" + strvalue;
			break;
		case 65:
			s = valuesum >= 0 ? "伤害减免" + "+" + strvalue : "伤害减免" + strvalue;
			break;
		case 67:
			s = valuesum >= 0 ? "格挡" + "+" + strvalue : "格挡" + strvalue;
			break;
		case 68:
			s = valuesum >= 0 ? "洞察" + "+" + strvalue : "洞察" + strvalue;
			break;
		case 69:
			s = valuesum >= 0 ? "破甲" + "+" + strvalue : "破甲" + strvalue;
			break;
		case 70:
			s = valuesum >= 0 ? "法力护盾" + "+" + strvalue : "法力护盾" + strvalue;
			break;
		case 71:
			s = valuesum >= 0 ? "反击" + "+" + strvalue : "反击" + strvalue;
			break;
		case 72:
			s = valuesum >= 0 ? "魔法反馈" + "+" + strvalue : "魔法反馈" + strvalue;
			break;
		case 73:
			s = valuesum >= 0 ? "基础生命吸收" + "+" + strvalue : "基础生命吸收" + strvalue;
			break;
		case 74:
			s = valuesum >= 0 ? "基础法力吸收" + "+" + strvalue : "基础法力吸收" + strvalue;
			break;
		case 75:
			s = valuesum >= 0 ? "魔法穿透" + "+" + strvalue : "魔法穿透" + strvalue;
			break;
		case 76:
			s = valuesum >= 0 ? "基础强制命中率" + "+" + strvalue : "基础强制命中率" + strvalue;
			break;
		case 77:
			s = valuesum >= 0 ? "每回合自动恢复生命" + "+" + strvalue : "每回合自动扣除生命" + strvalue;
			break;
		case 78:
			s = valuesum >= 0 ? "每回合自动恢复法力" + "+" + strvalue : "每回合自动扣除法力" + strvalue;
			break;
		case 79:
			// Powers 79 and 88 name a buffer through getBufferString, so their value is a buffer
			// id, not an amount.
			s = "清除目标" + getBufferString(valuesum) + "状态";
			break;
		case 80:
			s = "战斗中复活并回复生命和法力" + strvalue + "点";
			break;
		case 81:
			s = valuesum >= 0 ? "技能附带伤害" + "+" + strvalue : "技能附带伤害" + strvalue;
			break;
		case 82:
			// The attack family word appears only when src is a Skill: skillAtkType 4 or 5 gives
			// 魔法 and any other type gives 物理. With any other src, the text has neither word.
			sb.append("技能附带");
			if (src != null && src instanceof Skill) {
				Skill skill = (Skill) src;
				sb.append((skill.skillAtkType==4||skill.skillAtkType==5) ? "魔法" : "物理");				
			}		
			sb.append("命中" + (valuesum >= 0 ? ("+" + strvalue) : "" + strvalue));		
			s = sb.toString();
			break;
		case 84:
			s = valuesum >= 0 ? "附带致命点" + "+" + strvalue : "附带致命点" + strvalue;
			break;
		case 85:
			s = valuesum >= 0 ? "附加强制命中率" + "+" + strvalue + "%" : "附加强制命中率" + strvalue + "%";
			break;
		case 86:
			s = valuesum >= 0 ? "无视目标+" + strvalue + "点法术防御" : "无视目标" + strvalue + "点法术防御";
			break;
		case 87:
			s = valuesum >= 0 ? "无视目标+" + strvalue + "点物理防御" : "技能附带破甲" + strvalue + 
					"点物理防御"; 
			break;
		case 88:
			s = "清除自身" + getBufferString(valuesum) + "状态";
			break;
		case 89:
			s = valuesum >= 0 ? "宠物伤害" + "+" + strvalue + "%" : "宠物伤害" + strvalue + "%"; 
			break;
		case 90:
			s = valuesum >= 0 ? "宠物生命上限" + "+" + strvalue + "%" : "宠物生命上限" + strvalue + "%"; 
			break;
		case 91:
			s = valuesum >= 0 ? "宠物法力上限" + "+" + strvalue + "%" : "宠物法力上限" + strvalue + "%"; 
			break;
		case 92:
			s = valuesum >= 0 ? "宠物力量" + "+" + strvalue + "%" : "宠物力量" + strvalue + "%"; 
			break;
		case 93:
			s = valuesum >= 0 ? "宠物体质" + "+" + strvalue + "%" : "宠物体质" + strvalue + "%"; 
			break;
		case 94:
			s = valuesum >= 0 ? "宠物敏捷" + "+" + strvalue + "%" : "宠物敏捷" + strvalue + "%"; 
			break;
		case 95:
			s = valuesum >= 0 ? "宠物智力" + "+" + strvalue + "%" : "宠物智力" + strvalue + "%"; 
			break;
		case 96:
			s = valuesum >= 0 ? "宠物感知" + "+" + strvalue + "%" : "宠物感知" + strvalue + "%"; 
			break;
		case 97:
			s = "复活并回复体力及法力" + strvalue + "%";
			break;
		case 98:
			s = "战斗后，自动恢复生命和法力" + strvalue + "%";
			break;
		case 99:
			s = "开通" + strvalue + "格仓库";
			break;
		case 100:
			s = "直接开启";
			break;
		case 101:
			s = "需要万能钥匙";
			break;
		case 102:
			s = "需要神秘钥匙";
			break;
		case 104:
			s = valuesum >= 0 ? "传送到世界地图" + "+" + strvalue : "传送到世界地图" + strvalue;
			break;
		case 103:
			s = "";
			break;
		case 105:
			s = valuesum >= 0 ? "ToXY" + "+" + strvalue : "ToXY" + " " + strvalue;
			break;
		case 106:
			s = "";
			break;
		case 107:
			s = valuesum >= 0 ? "重置任务" + "+" + strvalue : "重置任务" + strvalue;
			break;
		case 108:
			s = "";
			break;
		case 109:
			s = "";
			break;
		case 111:
			s = "";
			break;
		case 112:
			s = valuesum >= 0 ? "称号" + "+" + strvalue : "称号" + strvalue;
			break;
		case 113:
			s = strvalue+"%几率替目标抵挡劈砍攻击";
			break;
		case 114:
			s = strvalue+"%几率替目标抵挡穿刺攻击";
			break;
		case 115:
			s = strvalue+"%几率替目标抵挡魔法攻击";
			break;
		case 116:
			s = strvalue+"%几率替目标抵挡诅咒攻击";
			break;
		case 117:
			s = strvalue+"%几率替目标抵挡所有攻击";
			break;
		case 118:
			s = "使用后，目前所携带宠物经验+" + strvalue;
			break;
		case 119:
			s = "使用后，角色经验+" + strvalue;
			break;
		case 120:
			// valuesum is the multiplier in tenths
			s = "战斗经验" + (valuesum/10) + "." + (valuesum%10) + "倍";
			break;
		case 121:
			s = "未鉴定属性";
			break;
		case 122:
			s = valuesum >= 0 ? "用剑时攻击次数" + "+" + strvalue : "用剑时攻击次数" + strvalue;
			break;
		case 123:
			s = valuesum >= 0 ? "用刀时攻击次数" + "+" + strvalue : "用刀时攻击次数" + strvalue;
			break;
		case 124:
			s = valuesum >= 0 ? "用重型时攻击次数" + "+" + strvalue : "用重型时攻击次数" + strvalue;
			break;
		case 125:
			s = valuesum >= 0 ? "用长柄时攻击次数" + "+" + strvalue : "用长柄时攻击次数" + strvalue;
			break;
		case 126:
			s = valuesum >= 0 ? "用法杖时攻击次数" + "+" + strvalue : "用法杖时攻击次数" + strvalue;
			break;
		case 127:
			s = valuesum >= 0 ? "空手时攻击次数" + "+" + strvalue : "空手时攻击次数" + strvalue;
			break;
		case 128:
			s = valuesum >= 0 ? "用远程武器时攻击次数" + "+" + strvalue : "用远程武器时攻击次数" + strvalue;
			break;
		case 129:
			s = valuesum >= 0 ? "用手持物时攻击次数" + "+" + strvalue : "用手持物时攻击次数" + strvalue;
			break;
		case 130:
			s = valuesum >= 0 ? "攻击次数" + "+" + strvalue : "攻击次数" + strvalue;
			break;
		case 131:
			s = "合成属性";
			break;
		case 133: 
			s = valuesum >= 0 ? "剑类武器伤害、耐久" + "+" + strvalue + "%" : "剑类武器伤害、耐久" + strvalue + "%";
			break;
		case 134:
			s = valuesum >= 0 ? "刀类伤害、耐久" + "+" + strvalue + "%" : "刀类伤害、耐久" + strvalue + "%";
			break;
		case 135:
			s = valuesum >= 0 ? "重型武器伤害、耐久" + "+" + strvalue + "%" : "重型武器伤害、耐久" + strvalue + "%";
			break;
		case 136:    
			s = valuesum >= 0 ? "长柄武器伤害、耐久" + "+" + strvalue + "%" : "长柄武器伤害、耐久" + strvalue + "%";
			break;
		case 137:   
			s = valuesum >= 0 ? "法杖武器伤害、耐久" + "+" + strvalue + "%" : "法杖武器伤害、耐久" + strvalue + "%";
			break;
		case 138:   
			s = valuesum >= 0 ? "空手伤害" + "+" + strvalue + "%" : "空手伤害" + strvalue + "%";
			break;
		case 139:    
			s = valuesum >= 0 ? "远程武器伤害、耐久" + "+" + strvalue + "%" : "远程武器伤害、耐久" + strvalue + "%";
			break;
		case 140:   
			s = valuesum >= 0 ? "手持物伤害、耐久" + "+" + strvalue + "%" : "手持物伤害、耐久" + strvalue + "%";
			break;
		case 141: 
			s = valuesum >= 0 ? "武器伤害、耐久" + "+" + strvalue + "%" : "武器伤害、耐久" + strvalue + "%";
			break;
		case 142: 
			s = valuesum >= 0 ? "装备防具耐久" + "+" + strvalue + "%" : "装备防具耐久" + strvalue + "%";
			break;	
		case 145:
			s = valuesum >= 0 ? "恢复自身生命+" + strvalue : "恢复自身生命" + strvalue;
			break;
		case 146:
			s = valuesum >= 0 ? "恢复自身生命+" + strvalue + "%" : "恢复自身生命" + strvalue + "%";
			break;
		case 147:
			s = valuesum >= 0 ? "恢复自身法力+" + strvalue : "恢复自身法力" + strvalue;
			break;
		case 148:
			s = valuesum >= 0 ? "恢复自身法力+" + strvalue + "%" : "恢复自身法力" + strvalue + "%";
			break;
		case 149:
			// Powers 149 and 150 format valuesum through Tool.getPointValue with 1 as its second
			// argument, and no bonus suffix is shown.
			tempStr = Tool.getPointValue(valuesum, 1);
			s = valuesum >= 0 ? "附带生命吸收+" + tempStr + "%" : "附带生命吸收" + tempStr + "%";
			break;
		case 150:
			tempStr = Tool.getPointValue(valuesum, 1);
			s = valuesum >= 0 ? "附带法力吸收+" + tempStr + "%" : "附带法力吸收" + tempStr + "%";
			break;
		case 151:
			// Powers 151 to 156 describe a cut to the target, so a positive value prints with a
			// minus sign and a negative one prints, through deuStrValue, with a plus sign.
			s = valuesum >= 0 ? "目标反击值-" + strvalue : "目标反击值+" + deuStrValue;
			break;
		case 152:
			s = valuesum >= 0 ? "目标魔法反馈值-" + strvalue : "目标魔法反馈值+" + deuStrValue;
			break;
		case 153:
			s = valuesum >= 0 ? "目标格挡值-" + strvalue : "目标格挡值+" + deuStrValue;
			break;
		case 154:
			s = valuesum >= 0 ? "目标洞察值-" + strvalue : "目标洞察值+" + deuStrValue;
			break;
		case 155:
			// Power 155 formats the magnitude and lets the sign choose the word, so the printed
			// number is never negative.
			tempStr = Tool.getPointValue(Math.abs(valuesum), 1);
			s = valuesum >= 0 ? "目标状态抵抗率-" + tempStr : "目标状态抵抗率+" + tempStr;
			break;
		case 156:
			s = valuesum >= 0 ? "目标伤害减免值-" + strvalue : "目标伤害减免值+" + deuStrValue;
			break;
		case 157:
			s = "主人受到劈砍攻击时," + strvalue + "%几率为其承受伤害";
			break;
		case 158:
			s = "主人受到穿刺攻击时," + strvalue + "%几率为其承受伤害";
			break;
		case 159:
			s = "主人受到魔法攻击时," + strvalue + "%几率为其承受伤害";
			break;
		case 160:
			s = "主人受到诅咒攻击时," + strvalue + "%几率为其承受攻击效果";
			break;
		case 161:
			s = "主人受到攻击时," + strvalue + "%几率为其承受伤害";
			break;
		case 162:
			s = "受到劈砍攻击时,所携带宠物" + strvalue + "%几率为其承受伤害";
			break;
		case 163:
			s = "受到穿刺攻击时,所携带宠物" + strvalue + "%几率为其承受伤害";
			break;
		case 164:
			s = "受到魔法攻击时,所携带宠物" + strvalue + "%几率为其承受伤害";
			break;
		case 165:
			s = "受到诅咒攻击时,所携带宠物" + strvalue + "%几率为其承受攻击效果";
			break;
		case 166:
			s = "受到攻击时,所携带宠物" + strvalue + "%几率为其承受伤害";
			break;
		case 167:
			// Uses the same tenths format as power 120.
			s = "任务经验" + (valuesum/10) + "." + (valuesum%10) + "倍";
			break;
		case 171:
			s = valuesum >= 0 ? "无视洞察+" + strvalue : "无视洞察" + strvalue;
			break;
		case 168:
			s = valuesum >= 0 ? "无视反击+" + strvalue : "无视反击" + strvalue;
			break;
		case 169:
			s = valuesum >= 0 ? "无视魔法反馈+" + strvalue : "无视魔法反馈" + strvalue;
			break;
		case 170:
			s = valuesum >= 0 ? "无视格挡+" + strvalue : "无视格挡" + strvalue;
			break;
		case 172:
			s = valuesum >= 0 ? "无视状态抵抗+" + strvalue : "无视状态抵抗" + strvalue;
			break;
		case 173:
			s = valuesum >= 0 ? "无视伤害减免+" + strvalue : "无视伤害减免" + strvalue;
			break;
		case 174:
			s = valuesum >= 0 ? "用法器时攻击次数+" + strvalue : "用法器时攻击次数" + strvalue;
			break;
		case 175:
			s = valuesum >= 0 ? "法器武器伤害、耐久" + "+" + strvalue + "%" : "法器武器伤害、耐久" + strvalue + "%";
			break;
		case 176:
		case 177:
		case 179:
		case 180:
		case 181:
		case 182:
			// Codes with no text of their own give an empty string, so callers get "" instead of
			// the unknown-power text.
			s = "";
			break;
		case 178:
			s = valuesum >= 0 ? "免伤护盾+" + strvalue : "免伤护盾" + strvalue;
			break;		
		case 183:
			s = "需要黄金钥匙";
			break;
        case 184:
        	s = "登陆礼盒";
        	break;
		default:
			// Unknown codes print the code and valuesum; for example, power 200 with value 3 gives
			// "未知power_200_3".
			s = "未知power_" + power + "_" + valuesum;
			break;
		}
		
		return s;
	}

	
	/**
	 * Like every text lookup in this class, an index inside the table returns its entry, and any
	 * other value returns a "prefix_value" string instead of throwing.
	 */
	public static String getSkillTypeString(byte type){
		return type >=0 && type < skillTypeText.length ? skillTypeText[type] : ("skillType_"+type);
	}
	public static String getSkillWeaponString(byte weapon){
		return weapon >=0 && weapon < skillWeaponText.length ? skillWeaponText[weapon] : ("weapon_"+weapon);
	}


	/**
	 * Tells which side a skill area searches; the results 0 to 4 are the SKILL_AREA_SEARCH_
	 * values. Self (30) and owner (35) are single cases, 36 counts as the own side, and 0 to 9, 37
	 * and 38 fall through to 0.
	 */
	public static int getSearchTypeByArea(byte area) {
		int re = 0;
		if (area >= 10 && area <= 19 || area == 31 || area == 32) {
			re = 1;// 第一排
		} else if (area >= 20 && area <= 29 || area == 33 || area == 34
				|| area == 36) {
			re = 2;// 第二排
		} else if (area == 30) {
			re = 3;// 长列
		} else if (area == 35) {
			re = 4;// 日字形
		}
		return re;
	}

	/**
	 * Head count per area, where -1 stands for a whole side or everyone. Any area not listed,
	 * including 30 to 35, counts as 1, and 38 counts as 2.
	 */
	public static int getSkillAreaPlayerNum(byte area) {
		int re;
		switch (area) {
		case 0:
		case 10:
		case 20:
		default:
			re = 1;// 单个
			break;
		case 1:
		case 2:
		case 11:
		case 12:
		case 21:
		case 22:
		case 38:
			re = 2;
			break;
		case 3:
		case 13:
		case 23:
			re = 3;
			break;
		case 4:
		case 6:
		case 7:
		case 14:
		case 16:
		case 17:
		case 24:
		case 26:
		case 27:
			re = 4;
			break;
		case 5:
		case 15:
		case 25:
			re = 5;
			break;
		case 8:
		case 18:
		case 28:
			re = 6;
			break;
		case 9:
		case 19:
		case 29:
		case 36:
		case 37:
			re = -1;// 全体
			break;
		}

		return re;
	}

	public static String getSkillAreaString(int areaType) {
		return areaType >= 0 && areaType < skillAreaText.length ? skillAreaText[areaType]
				: ("skillArea_" + areaType);
	}

	public static String getSkillPositionString(byte positionType) {
		return positionType >= 0 && positionType < skillPositionText.length ? skillPositionText[positionType]
				: ("skillPos_" + positionType);
	}


	/**
	 * Pets show grade 1 with their own word instead of gradeText[1]. Grades out of range read as
	 * "no limit" rather than a fallback code.
	 */
	public static String getGradeString(byte grade, boolean isPet) {
		return grade >= 0 && grade < gradeText.length ? isPet && grade == 1 ? "优秀"
				: gradeText[grade] : "无限制";
	}

	/**
	 * One color int per grade 0 to 4, written in hex; any other grade gets 0xffffff.
	 */
	public static int getGradeColor(int grade) {
		switch (grade) {
		case 0:
			return 0xe5e5e5;
		case 1:
			return 0x4bf842;
		case 2:
			return 0x42adf8;
		case 3:
			return 0xffa500;
		case 4:
			return 0xc63be9;
		}
		return 0xffffff;
	}


	public static String getMonsterAIConditionString(byte condition) {
		return condition >= 0 && condition < monsterAIConditionText.length ? monsterAIConditionText[condition]
				: ("condition_" + condition);
	}


	public static String getMonsterAIString(byte AI) {
		return AI >= 0 && AI < monsterAIText.length ? monsterAIText[AI] : ("AI_" + AI);
	}


	public static String getMonsterTypeString(byte monsterType) {
		return monsterType >= 0 && monsterType < monsterTypeText.length ? monsterTypeText[monsterType]
				: ("monsterType_" + monsterType);
	}


	public static String getMonsterGroupTypeString(byte groupType) {
		return groupType >= 0 && groupType < monsterGroupTypeText.length ? monsterGroupTypeText[groupType]
				: ("groupType_" + groupType);
	}


	public static String getItemTypeString(byte itemtype) {
		return itemtype >= 0 && itemtype < itemTypeText.length ? itemTypeText[itemtype]
				: ("itemtype_" + itemtype);
	}

	/**
	 * True when at least one hand holds something, the two hands are not both filled unless one of
	 * them holds type 24, and at least one hand holds a light weapon as isNoHeavyTypeWeapon
	 * defines it. Examples: left 13 with right -1 is true; left 14 with right -1 is false.
	 */
	public static boolean isOneHandWeapon(int left, int right) { // 单手武器
		return !isNullHand(left, right)
				&& (!isTwoHand(left, right) || left == 24 || right == 24)
				&& (isNoHeavyTypeWeapon(left) || isNoHeavyTypeWeapon(right));
	}

	/**
	 * Light weapons are types 13, 15, 17 and 21.
	 */
	public static boolean isNoHeavyTypeWeapon(int type) { // 轻类武器
		return type > 0
				&& (type == 13 || type == 15 || type == 17 || type == 21 || type == 17);
	}

	/**
	 * Heavy weapons are types 14, 16, 18, 19, 20, 22, 23 and 34; type 24 belongs to neither set.
	 */
	public static boolean isHeavyTypeWeapon(int type) { // 重类武器
		return type > 0
				&& (type == 14 || type == 16 || type == 18 || type == 19
						|| type == 20 || type == 22 || type == 23 || type == 34);
	}

	/**
	 * A hand slot value is negative when the hand is empty; 0 counts as neither empty nor filled
	 * in these two tests.
	 */
	public static boolean isNullHand(int left, int right) {
		return left < 0 && right < 0;
	}

	public static boolean isTwoHand(int left, int right) {
		return left > 0 && right > 0;
	}

	/**
	 * Each isValid predicate holds when either hand carries the given ITEM_TYPE_WEAPON_ code; the
	 * combined ones just OR the one-hand and two-hand checks.
	 */
	public static boolean isValidSword(int left, int right) { // 剑类武器
		return isValidOneSword(left, right) || isValidTwoSword(left, right);
	}

	public static boolean isValidBlade(int left, int right) { // 刀类武器
		return isValidOneBlade(left, right) || isValidTwoBlade(left, right);
	}

	public static boolean isValidHeavy(int left, int right) { // 重类武器
		return isValidOneHeavy(left, right) || isValidTwoHeavy(left, right);
	}

	public static boolean isValidCrossbow(int left, int right) { // 弩类武器
		return isValidOneCrossbow(left, right)
				|| isValidTwoCrossbow(left, right);
	}

	public static boolean isValidLance(int left, int right) { // 枪类武器
		return 20 == left || 20 == right;
	}

	public static boolean isValidOneSword(int left, int right) { // 小剑
		return 13 == left || 13 == right;
	}

	public static boolean isValidTwoSword(int left, int right) { // 大剑
		return 14 == left || 14 == right;
	}

	public static boolean isValidOneBlade(int left, int right) { // 小刀
		return 15 == left || 15 == right;
	}

	public static boolean isValidTwoBlade(int left, int right) { // 大刀
		return 16 == left || 16 == right;
	}

	public static boolean isValidOneHeavy(int left, int right) { // 小斧
		return 17 == left || 17 == right;
	}

	public static boolean isValidTwoHeavy(int left, int right) { // 大斧
		return 18 == left || 18 == right;
	}

	public static boolean isValidOneCrossbow(int left, int right) { // 小弩
		return 21 == left || 21 == right;
	}

	public static boolean isValidTwoCrossbow(int left, int right) { // 大弩
		return 22 == left || 22 == right;
	}

	public static boolean isValidBow(int left, int right) { // 弓
		return 23 == left || 23 == right;
	}

	public static boolean isValidStaff(int left, int right) { // 法杖
		return 19 == left || 19 == right;
	}

	public static boolean isValidBall(int left, int right) { // 宝球
		return 34 == left || 34 == right;
	}


	public static String getSexString(byte sex) {
		return sex >= 0 && sex < sexTEXT.length ? sexTEXT[sex] : "sex_" + sex;
	}


	public static String getRaceString(int race) {
		return race >= 0 && race < raceText.length ? raceText[race] : "race_"
				+ race;
	}


	public static String getJobString(byte job) {
		return job >= 0 && job < jobText.length ? jobText[job] : "job_" + job;
	}


	public static String getJobInfoString(byte job) {
		return job >= 0 && job < jobInfoText.length ? jobInfoText[job]
				: "jobinfo_" + job;
	}


	/**
	 * Example: race 1 with index 1 gives job 4. A race or index outside raceJobList gives job 3.
	 */
	public static byte getJobByRace(int race, int index) {
		byte tempByte = 3;
		if (race >= 0 && race < raceJobList.length) {
			byte[] tempList = raceJobList[race];
			if (tempList != null && index >= 0 && index < tempList.length) {
				tempByte = raceJobList[race][index];
			}
		}
		return tempByte;
	}

	/**
	 * Jobs 7, 8 and 9 are the pet jobs.
	 */
	public static boolean isPetJob(byte job) {
		boolean re = false;
		if (job == 7 || job == 8 || job == 9) {
			re = true;
		}
		return re;
	}


	/**
	 * Rank 0 shows as "--", and any value outside rankText, such as RANK_NO_RANK (100), shows as
	 * an empty string.
	 */
	public static String getRankString(byte rank) {
		return rank >= 0 && rank < rankText.length ? (rank == 0 ? "--"
				: rankText[rank]) : "";
	}


	/**
	 * The two building lookups differ only in the word they use for index 0.
	 */
	public static String getBuildingText(int buildId) {
		return buildId >= 0 && buildId < buildingText.length ? (buildId == 0 ? "等级"
				: buildingText[buildId])
				: ("building_" + buildId);
	}

	public static String getBuildingText2(int buildId) {
		return buildId >= 0 && buildId < buildingText.length ? (buildId == 0 ? "国家"
				: buildingText[buildId])
				: ("building_" + buildId);
	}


	public static String getSearchMemText(int memId) {
		return memId >= 0 && memId < searchMemText.length ? searchMemText[memId]
				: "searchMem_" + memId;
	}


	public static String getAtkTypeString(byte atkType) {
		return atkType >= 0 && atkType < AtkTypeText.length ? AtkTypeText[atkType]
				: "atkType_" + atkType;
	}

	/**
	 * Any value up to 3 counts as physical, negative values included.
	 */
	public static boolean isPhysicalAtkType(byte atkType) {
		return atkType <= 3;
	}

	/**
	 * Id 0 maps to no bit. Java masks the shift count to five bits, so ids from 32 on wrap around
	 * (32 gives 1), and id 31 gives the sign bit.
	 */
	public static int getBufferBitValue(int bufferID) {
		return bufferID == 0 ? 0 : (1 << bufferID);
	}


	public static String getBufferString(int status) {
		return status >= 0 && status < bufferText.length ? bufferText[status]
				: "buffer_" + status;
	}

	public static byte getBufferType(int bufferID) {
		return getBufferType(bufferID, false);
	}

	// 1-10号及30号状态返回26，其余返回25；isBit为true时按位值比较
	public static byte getBufferType(int bufferID, boolean isBit) {
		final byte BUFF = 25;
		final byte DEBUFF = 26;
		byte reByte = BUFF;
		// In bit mode the test is a range, 2 to 1024, or exactly 1 << 30, so any value in that
		// range counts as a debuff, not only single bits.
		if (isBit ? (bufferID >= getBufferBitValue(1) && bufferID <= getBufferBitValue(10))
				|| bufferID == getBufferBitValue(30) : (bufferID >= 1 && bufferID <= 10)
				|| bufferID == 30) {
			reByte = DEBUFF;
		}
		return reByte;
	}


	public static String getBufferInfoString(int status) {
		return status >= 0 && status < bufferInfoText.length ? bufferInfoText[status]
				: "buffer_" + status;
	}

	/**
	 * Uses the same inclusive ranges as the ITEM_ID_HAIR, ITEM_ID_FACE and ITEM_ID_JOB constants.
	 */
	public static boolean isHairItem(int id) {
		return id >= 40100 && id <= 40199;
	}

	public static boolean isFaceItem(int id) {
		return id >= 40200 && id <= 40249;
	}

	public static final boolean isChangeJobItem(int id) {
		return id >= 41100 && id <= 41110;
	}

	/**
	 * Matches the private SKILL_SHOP_COUNTRY_ ranges for players and for pets.
	 */
	public static boolean isCountrySkillShop(short shopId) {
		return (shopId >= 1500 && shopId <= 1999)
				|| (shopId >= 3500 && shopId <= 3999);
	}

	// 1-1999返回0，2000-3999返回1，其余返回2
	public static byte getTypeBySkillShopID(int skillShopID) {
		byte type = 1;
		if (skillShopID >= 1 && skillShopID < 2000) {
			type = 0;
		} else if (skillShopID < 2000 || skillShopID >= 4000) {
			type = 2;
		}
		return type;
	}

	/**
	 * Examples: 5999 is type 1, 6000 is type 2 and 7000 is type 3; negative ids land in type 0.
	 */
	public static byte getTypeBySkillID(short skillID) {
		return skillID < 5000 ? (byte) 0
				: skillID < 6000 ? (byte) 1
						: skillID < 7000 ? (byte) 2 : (byte) 3;
	}

	/**
	 * True for skill ids 5000 to 6999.
	 */
	public static boolean isPetTalentSkill(short skillID) {
		final byte type = getTypeBySkillID(skillID);
		return type == 1 || type == 2;
	}

	public static final boolean isEscortMap(int mapID) {
		return mapID == 999;
	}

	public static final boolean isCountryWarMap(int mapID) {
		return mapID == 998;
	}
	
	/**
	 * The map predicates use inclusive ranges matching the MAP_ID_ constants. isCommonMap also
	 * covers the escort map 999 and the country war map 998.
	 */
	public static boolean isCommonMap(int mapid){
		return mapid >=1 && mapid<=999;
	}
	
	public static boolean isCityMap(int mapid){
		return (mapid >=1000&&mapid<=2999)||(mapid >=3000&&mapid<=4999);
	}
	
	public static boolean isAllocateCityMap(int mapid){
		return mapid >=10000&&mapid<=19999;
	}
	
	public static boolean isCountryMap(int mapid){
		return (mapid >=5000&&mapid<=5499)||(mapid >=5500&&mapid<=5999);
	}
	
	public static boolean isAllocateCountryMap(int mapid){
		return mapid >=20000&&mapid<=29999;
	}
	
	public static boolean isMirrorMap(int mapid){
		return mapid >=6000&&mapid<=6099;
	}
	
	public static boolean isAllocateMirrorMap(int mapid){
		return mapid >=30000&&mapid<=31999;
	}


	public static String getMercenaryFightString(int type) {
		return type >= 0 && type < mercenaryFight.length ? mercenaryFight[type]
				: ("mercenaryFight_" + type);
	}

	/**
	 * The shop predicates mix bounds: compose, integral, arena, sky, pet, furnace and enchant
	 * exclude their upper number, while VIP, Super QQ, soldier, country-soldier, country and
	 * enchant-country include it.
	 */
	public static final boolean isComposeShop(short shopID) {
		return shopID >= 10050 && shopID < 10900;
	}

	public static final boolean isIntegralShop(short shopID) {
		return shopID >= 10040 && shopID < 10050;
	}

	public static final boolean isArenaShop(short shopID) {
		return shopID >= 10020 && shopID < 10030;
	}

	public static final boolean isSkyArenaShop(short shopID) {
		return shopID >= 10901 && shopID < 10910;
	}

	public static boolean isVipShop(short shopID) {
		return (shopID >= 23000 && shopID <= 23020)
				|| (shopID >= 2000 && shopID <= 2020);
	}

	public static boolean isSuperQQShop(short shopID) {
		return (shopID >= 23021 && shopID <= 23040)
				|| (shopID >= 2021 && shopID <= 2040);
	}

	public static final boolean isPetShop(short shopID) {
		return shopID >= 10911 && shopID < 11000;
	}

	public static final boolean isFurnaceShop(short shopID) {
		return shopID >= 11001 && shopID < 11040;
	}

	public static boolean isSoldierShop(short shopID) {
		return shopID >= 20001 && shopID <= 21999;
	}

	public static boolean isCountrySoldierShop(short shopID) {
		return shopID >= 21000 && shopID <= 21999;
	}

	public static boolean isCountryShop(short shopID) {
		return shopID >= 22000 && shopID <= 23999;
	}

	public static boolean isEnchantShop(short shopID) {
		return shopID >= 23100 && shopID < 23200;
	}

	public static boolean isEnchantCountryShop(short shopID) {
		return shopID >= 23200 && shopID <= 23299;
	}


	/**
	 * Returns null for an index that Tool.isArrayIndexOutOfBounds rejects.
	 */
	public static String getGoodsTypeText(int _index) {
		return Tool.isArrayIndexOutOfBounds(_index, goodsTypeText) ? null
				: goodsTypeText[_index];
	}

	/**
	 * 商品分类
	 * 
	 */

	public static byte getGoodsType(int _type) {
		// Returns -1 for a rejected index; otherwise returns the search code narrowed to byte.
		return Tool.isArrayIndexOutOfBounds(_type, goodsType) ? -1
				: (byte) goodsType[_type];
	}

	/**
	 * 商品分类Icon
	 * 
	 */

	public static int getGoodsIcon(int index) {
		// Falls back to the last icon rather than to an error value.
		return Tool.isArrayIndexOutOfBounds(index, goodsIcon) ? goodsIcon[goodsIcon.length - 1]
				: goodsIcon[index];
	}

	/**
	 * 消费类型
	 * 
	 */


	public static String getPurchaseTypeText(int type) {
		return Tool.isArrayIndexOutOfBounds(type, purchaseTypeText) ? null
				: purchaseTypeText[type];
	}

	public static byte getPurchaseType(int type) {
		return Tool.isArrayIndexOutOfBounds(type, purchaseType) ? -1
				: purchaseType[type];
	}

	/**
	 * 消费类型Icon
	 * 
	 */

	public static int getPurchaseIcon(int index) {
		// Falls back to the first icon.
		return Tool.isArrayIndexOutOfBounds(index, purchaseIcon) ? purchaseIcon[0]
				: purchaseIcon[index];
	}

	/**
	 * 商品品质
	 * 
	 */

	public static String getGoodsLevelText(byte _level) {
		// Falls back to goodsLevelText[0], the "no limit" label.
		return Tool.isArrayIndexOutOfBounds(_level, goodsLevelText) ? goodsLevelText[0]
				: goodsLevelText[_level];
	}


	public static String getNearStr(int index) {
		return Tool.isArrayIndexOutOfBounds(index, NEARSTR) ? "near_" + index
				: NEARSTR[index];
	}


	/**
	 * Checks index > 10 first, so 11 and above give an empty string, while 5 to 10 give "admin_n".
	 */
	public static String getAdminStr(int index) {
		return index > 10 ? "" : (Tool.isArrayIndexOutOfBounds(index, ADMINSTR) ? "admin_"
				+ index
				: ADMINSTR[index]);
	}


	public static String getCountryBookText(int index) {
		return Tool.isArrayIndexOutOfBounds(index, countryBooks) ? "countryBook_"
				+ index
				: countryBooks[index];
	}

	/**
	 * Only codes 1, 2 and 3 skip the lock check; every other code, 0 included, needs it.
	 */
	public static boolean isNeedLockVerify(byte eventType) {
		return eventType != 1 && eventType != 2
				&& eventType != 3;
	}

	/**
	 * Inclusive at both ends, matching BATTLE_NET_START and BATTLE_NET_END.
	 */
	public static boolean isNetBattleID(int battleID) {
		return battleID >= 10000 && battleID <= 15000;
	}

	/**
	 * Handles only the three resource ids 1000, 1001 and 1002 (ITEM_ID_WOOD, ITEM_ID_STONE,
	 * ITEM_ID_IRON); any other id gives an error text with no count.
	 */
	public static String getResourceText(int itemID, int itemCount) {
		String tempString;
		switch (itemID) {
		case 1000:
			tempString = itemCount + "木材";
			break;
		case 1001:
			tempString = itemCount + "石材";
			break;
		case 1002:
			tempString = itemCount + "铁矿";
			break;
		default:
			tempString = "数据错误";
		}
		return tempString;
	}

}
