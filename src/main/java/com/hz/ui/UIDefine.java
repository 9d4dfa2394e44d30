/*
 * Holds only compile-time constants that name UI screens, the controls and events inside them,
 * menu sub-types, screen modes and bit flags; there are no methods and no state. Screen types
 * (TYPE_) are mostly written in hex, and each event id is its screen type times 100 plus a running
 * index from 01, so TYPE_AUTO_SELL, 0x00a6 = 166, owns 16601 to 16606. SUB_ and ACTION_ codes are
 * small numbers whose count restarts per menu, so several values recur and mean something only
 * with the menu that reads them. Because these are static final primitives set from constant
 * expressions, Java copies their values into the code that uses them, so changing one needs every
 * user recompiled.
 */
package com.hz.ui;

/**
 * Declares no instance members, so every field is read through the class name, as in
 * UIDefine.TYPE_AUTO_SELL.
 */
public class UIDefine {
	// 菜单空间管理器
	public final static int TYPE_AUTO_SELL = 0x00a6;
	/**
	 * 0x00a6 is 166, so the auto-sell ids run 16601 through 16606 and the next free id in this
	 * block is 16607; staying inside the 166xx range keeps these ids apart from every other
	 * screen's block.
	 */
	public final static int EVENT_AUTO_SELL_WINDOW = 16601;
	public final static int EVENT_AUTO_SELL_LIB = 16602;
	public final static int EVENT_AUTO_SELL_LIB_NAME = 16603;
	public final static int EVENT_AUTO_SELL_LIB_PLAY = 16604;
	public final static int EVENT_AUTO_SELL_ALL_PRICE = 16605;
	public final static int EVENT_AUTO_SELL_SURE = 16606;
	
	//重生特惠
	public final static int TYPE_CHANGE_ACTIVITY = 0x00a7;

	
	// 主菜单空间管理器
	public final static int TYPE_ADVERTISEMENT = 0x007a;
	/**
	 * 0x007a is 122, giving 12201 to 12207; this block is listed before TYPE_COUNTRY_BOSS (120)
	 * although its number is higher, since the file is not sorted by value.
	 */
	public final static int EVENT_ADVERTISEMENT_LIST_WINDOW = 12201;
	public final static int EVENT_ADVERTISEMENT_LIB = 12202;
	public final static int EVENT_ADVERTISEMENT_LIB_IMG = 12203;
	public final static int EVENT_ADVERTISEMENT_LIB_CON = 12204;
	public final static int EVENT_ADVERTISEMENT_SERVERNAME = 12205;
	public final static int EVENT_ADVERTISEMENT_SERVERLIST = 12206;
	public final static int EVENT_ADVERTISEMENT_ACCOUNT = 12207;

	// 走格子打酱油主界面
	public final static int TYPE_COUNTRY_BOSS = 0x0078;
	/**
	 * 0x0078 is 120, giving 12001 to 12014; each resource pairs a label id with a _VALUE id, odd
	 * then even, for example IRON 12005 and IRON_VALUE 12006.
	 */
	public final static int EVENT_COUNTRYBOSS_LIST_WINDOW = 12001;
	public final static int EVENT_COUNTRYBOSS_BATTLELOG = 12002;
	public final static int EVENT_COUNTRYBOSS_QUIT = 12003;
	public final static int EVENT_COUNTRYBOSS_TIME = 12004;
	public final static int EVENT_COUNTRYBOSS_IRON = 12005;
	public final static int EVENT_COUNTRYBOSS_IRON_VALUE = 12006;
	public final static int EVENT_COUNTRYBOSS_ROCK = 12007;
	public final static int EVENT_COUNTRYBOSS_ROCK_VALUE = 12008;
	public final static int EVENT_COUNTRYBOSS_WOOD = 12009;
	public final static int EVENT_COUNTRYBOSS_WOOD_VALUE = 12010;
	public final static int EVENT_COUNTRYBOSS_MONEY1 = 12011;
	public final static int EVENT_COUNTRYBOSS_MONEY1_VALUE = 12012;
	public final static int EVENT_COUNTRYBOSS_LIB = 12013;
	public final static int EVENT_COUNTRYBOSS_RESOURCE = 12014;

	// 打开vip主界面
	public final static int TYPE_OPEN_VIP = 0x0076;
	/**
	 * 0x0076 is 118, so the VIP ids run 11801 to 11807.
	 */
	public final static int EVENT_OPEN_VIP_ITEM_WINDOW = 11801;
	public final static int EVENT_OPEN_VIP_LIB = 11802;
	public final static int EVENT_OPEN_VIP_LIB_ICON = 11803;
	public final static int EVENT_OPEN_VIP_LIB_NAME = 11804;
	public final static int EVENT_OPEN_VIP_OPEN_MENU = 11805;
	public final static int EVENT_OPEN_VIP_OPEN_INFO = 11806;
	public final static int EVENT_OPEN_VIP_OPEN_TITLE = 11807;
	/**
	 * These ACTION_UI_ codes are bytes numbered 102 to 105 in sequence; they follow no TYPE times
	 * 100 rule, and their place inside the VIP block has no bearing on their values.
	 */
	public static final byte ACTION_UI_TOURIST_USER_BACK = 102;
	public static final byte ACTION_UI_QUIT_GAME = 103;
	public static final byte ACTION_UI_QUIT_GAME_NOTICE = 104;
	public static final byte ACTION_UI_QUIT_UC_LOGIN = 105;

	// 游戏升级主界面
	public final static int TYPE_GAME_UP_GRADE = 0x0077;
	/**
	 * 0x0077 is 119, giving the 11901 to 11913 block.
	 */
	public final static int EVENT_GAME_UPGRADE_WINDOW = 11901;
	public final static int EVENT_GAME_UPGRADE_LIB = 11902;
	public final static int EVENT_GAME_UPGRADE_LIB_KEY = 11903;
	public final static int EVENT_GAME_UPGRADE_LIB_ICON = 11904;
	public final static int EVENT_GAME_UPGRADE_LIB_NAME = 11905;
	public final static int EVENT_GAME_UPGRADE_LIB_STATUS = 11906;
	public final static int EVENT_GAME_UPGRADE_LIB_STATUS_CON = 11907;
	public final static int EVENT_GAME_UPGRADE_TITLE = 11908;
	public final static int EVENT_GAME_UPGRADE_PLAYER = 11909;
	public final static int EVENT_GAME_UPGRADE_CON = 11910;
	public final static int EVENT_GAME_UPGRADE_PLAYER_INFO = 11911;
	public final static int EVENT_GAME_UPGRADE_PLAYER_AREA = 11912;
	public final static int EVENT_GAME_UPGRADE_FRAME = 11913;



	/**
	 * A byte sub-type; Java bytes hold -128 to 127, so byte codes such as this 122 must stay
	 * within that range.
	 */
	public final static byte SUB_TYPE_RAIDERS_MENU = 122;

	// 宠物培养界面
	public final static int TYPE_PET_COMPOSITEDATA = 0x0079;
	/**
	 * 0x0079 is 121, so these ids run 12101 to 12107.
	 */
	public final static int EVENT_PET_COMPOSITEDATA_LIST_WINDOW = 12101;
	public final static int EVENT_PET_COMPOSITEDATA_LIB = 12102;
	public final static int EVENT_PET_COMPOSITEDATA_LIB_ICON = 12103;
	public final static int EVENT_PET_COMPOSITEDATA_LIB_NAME = 12104;
	public final static int EVENT_PET_COMPOSITEDATA_LIB_DETAIL = 12105;
	public final static int EVENT_PET_COMPOSITEDATA_ENSURE = 12106;
	public final static int EVENT_PET_COMPOSITEDATA_INFO = 12107;

	// 宠物战绩/装备菜单
	public final static byte SUB_TYPE_PETCOMPOSITEDATA_MENU = 121;

	// 宠物战绩主界面
	public final static int TYPE_PET_RAIDERS = 0x007b;
	/**
	 * 0x007b is 123, giving 12301 to 12308; SELECT and SELECT_CON take consecutive ids, 12307 and
	 * 12308.
	 */
	public final static int EVENT_PET_RAIDERS_LIST_WINDOW = 12301;
	public final static int EVENT_PET_RAIDERS_LIB = 12302;
	public final static int EVENT_PET_RAIDERS_LIB_NAME = 12303;
	public final static int EVENT_PET_RAIDERS_LIB_TYPE = 12304;
	public final static int EVENT_PET_RAIDERS_SPRITE = 12305;
	public final static int EVENT_PET_RAIDERS_DETAILS = 12306;
	public final static int EVENT_PET_RAIDERS_SELECT = 12307;
	public final static int EVENT_PET_RAIDERS_SELECT_CON = 12308;

	/**
	 * Starts a byte sub-type series, spread over the file, that runs from 50 to 70: 51 is the
	 * mount menu, 52 to 58 serve the player and raiders menus, and 59 to 70 follow further down.
	 */
	public final static byte SUB_TYPE_PET_RAIDERS_MENU = 50;

	// 地狱王无双显示
	public static final int FLAG_IS_SUPERQQ_SHOW_MES = 0x0001 << 15;
	// 宠物引导，一键出战
	public static final int FLAG_IS_PET_GUIDE = 0x0001 << 16;
	// 暴走引导，一键出战
	public static final int FLAG_IS_MOUNT_GUIDE = 0x0001 << 17;
	/**
	 * Like the three flags above, this is one distinct bit: bits 15, 16, 17 and 18 give 32768,
	 * 65536, 131072 and 262144, so any mix can be OR-ed into one int and each tested with a
	 * bitwise AND without touching the others.
	 */
	public static final int FLAG_IS_ENCHANT_SELL = 0x0001 << 18;

	// 宠物资料界面
	public final static byte SUB_PET_INFO_DEFAULT = 0;
	/**
	 * The pet-info modes run 0 to 7 with no gap, from SUB_PET_INFO_DEFAULT at 0; SUB_PET_RAIDERS,
	 * SUB_PET_PLAYER_RAIDERS and SUB_PET_COUNTRY_STORAGE belong to the same sequence despite their
	 * shorter prefix.
	 */
	public final static byte SUB_PET_INFO_SEE_PLAYER = 1;
	public final static byte SUB_PET_INFO_CHAT = 2;
	public final static byte SUB_PET_INFO_SELL = 3;
	public final static byte SUB_PET_INFO_PETCOMPOSITE = 4;
	public final static byte SUB_PET_RAIDERS = 5;
	public final static byte SUB_PET_PLAYER_RAIDERS = 6;
	public final static byte SUB_PET_COUNTRY_STORAGE = 7;

	// 人物战绩
	public final static int TYPE_PLAYER_RAIDERS = 0x007d;
	/**
	 * 0x007d is 125, giving 12501 to 12526; the eleven _LIB_ ids 12503 to 12513 are followed from
	 * 12514 by unprefixed ids carrying the same eleven names in a slightly different order.
	 */
	public final static int EVENT_PLAYER_RAIDERS_LIST_WINDOW = 12501;
	public final static int EVENT_PLAYER_RAIDERS_LIB = 12502;
	public final static int EVENT_PLAYER_RAIDERS_LIB_NAME = 12503;
	public final static int EVENT_PLAYER_RAIDERS_LIB_SPRITE = 12504;
	public final static int EVENT_PLAYER_RAIDERS_LIB_LEVEL = 12505;
	public final static int EVENT_PLAYER_RAIDERS_LIB_JOB = 12506;
	public final static int EVENT_PLAYER_RAIDERS_LIB_DESC = 12507;
	public final static int EVENT_PLAYER_RAIDERS_LIB_COUNT = 12508;
	public final static int EVENT_PLAYER_RAIDERS_LIB_COMMENT = 12509;
	public final static int EVENT_PLAYER_RAIDERS_LIB_DETAIL = 12510;
	public final static int EVENT_PLAYER_RAIDERS_LIB_LEVEL2 = 12511;
	public final static int EVENT_PLAYER_RAIDERS_LIB_BACKGROUND = 12512;
	public final static int EVENT_PLAYER_RAIDERS_LIB_PANEL = 12513;
	public final static int EVENT_PLAYER_RAIDERS_NAME = 12514;
	public final static int EVENT_PLAYER_RAIDERS_SPRITE = 12515;
	public final static int EVENT_PLAYER_RAIDERS_LEVEL = 12516;
	public final static int EVENT_PLAYER_RAIDERS_JOB = 12517;
	public final static int EVENT_PLAYER_RAIDERS_DESC = 12518;
	public final static int EVENT_PLAYER_RAIDERS_COUNT = 12519;
	public final static int EVENT_PLAYER_RAIDERS_LEVEL2 = 12520;
	public final static int EVENT_PLAYER_RAIDERS_BACKGROUND = 12521;
	public final static int EVENT_PLAYER_RAIDERS_PANEL = 12522;
	public final static int EVENT_PLAYER_RAIDERS_COMMENT = 12523;
	public final static int EVENT_PLAYER_RAIDERS_DETAIL = 12524;
	public final static int EVENT_PLAYER_RAIDERS_SELECT = 12525;
	public final static int EVENT_PLAYER_RAIDERS_SELECT_CON = 12526;

	public final static byte SUB_TYPE_PLAYER_RAIDERS_MENU = 52;

	public final static byte SUB_TYPE_PLAYER_RAIDERS_OPERATE = 53;

	public final static byte SUB_TYPE_PLAYER_RAIDERS_OPERATE2 = 54;
	/**
	 * 55 is also the value of SUB_TYPE_PETCOMPOSITE_GRADE, and the 56 on the next line is also
	 * SUB_TYPE_ENCHANT_SHOP_TYPE, so code receiving 55 or 56 tells the meanings apart only by
	 * which menu it is handling.
	 */
	public final static byte SUB_TYPE_PLAYER_RAIDERS_COMMENT = 55;
	public final static byte SUB_TYPE_PLAYER_RAIDERS_EQUIP = 56;

	// 人物属性
	public final static int TYPE_RAIDERS_PLAYER_INFO = 0x007f;
	/**
	 * 0x007f is 127, giving 12701 to 12709; the four TAB_ ids are the consecutive 12702 to 12705.
	 */
	public final static int EVENT_RAIDERS_PLAYER_TOP_WINDOW = 12701;
	public final static int EVENT_RAIDERS_PLAYER_TAB_BASE = 12702;
	public final static int EVENT_RAIDERS_PLAYER_TAB_ATTR = 12703;
	public final static int EVENT_RAIDERS_PLAYER_TAB_SKILL = 12704;
	public final static int EVENT_RAIDERS_PLAYER_TAB_SOCIETY = 12705;
	public final static int EVENT_RAIDERS_PLAYER_ATTR_WINDOW = 12706;
	public final static int EVENT_RAIDERS_PLAYER_NAME = 12707;
	public final static int EVENT_RAIDERS_PLAYER_FRAME = 12708;
	public final static int EVENT_RAIDERS_PLAYER_BOTTOM_FRAME = 12709;

	// 人物评论列表界面
	public final static int TYPE_PLAYER_RAIDERS_COM = 0x007e;
	/**
	 * 0x007e is 126, so these ids run 12601 to 12605; the block is declared after
	 * TYPE_RAIDERS_PLAYER_INFO (127) although its number is lower.
	 */
	public final static int EVENT_PLAYER_RAIDERS_COM_LIST_WINDOW = 12601;
	public final static int EVENT_PLAYER_RAIDERS_COM_LIB = 12602;
	public final static int EVENT_PLAYER_RAIDERS_COM_TITLE = 12603;
	public final static int EVENT_PLAYER_RAIDERS_COM_GM = 12604;
	public final static int EVENT_PLAYER_RAIDERS_COM_PLAYER = 12605;

	// 材料炉列表界面
	public final static int TYPE_FURNACE_ITEM_LIST = 0x0081;
	/**
	 * 0x0081 is 129, giving 12901 to 12907; ITEM1 to ITEM4 are 12904 to 12907, so item k is 12903
	 * plus k.
	 */
	public final static int EVENT_FURNACE_ITEM_LIST_WINDOWS = 12901;
	public final static int EVENT_FURNACE_ITEM_LIST_LIB = 12902;
	public final static int EVENT_FURNACE_ITEM_LIST_LIB_LEVEL = 12903;
	public final static int EVENT_FURNACE_ITEM_LIST_LIB_ITEM1 = 12904;
	public final static int EVENT_FURNACE_ITEM_LIST_LIB_ITEM2 = 12905;
	public final static int EVENT_FURNACE_ITEM_LIST_LIB_ITEM3 = 12906;
	public final static int EVENT_FURNACE_ITEM_LIST_LIB_ITEM4 = 12907;

	// 材料炉
	public final static byte SUB_TYPE_FURNACE_ITEM_LIST_MENU = 124;

	// 材料炉
	public final static int TYPE_FURNACE = 0x0080;
	/**
	 * 0x0080 is 128, giving the 12801 to 12817 block.
	 */
	public final static int EVENT_FURNACE_ALL_REFINENUM = 12801;
	public final static int EVENT_FURNACE_NOW_REFINENUM = 12802;
	public final static int EVENT_FURNACE_NOW_REFINENUM2 = 12803;
	public final static int EVENT_FURNACE_NOW_REFINENUM_PRO = 12804;
	public final static int EVENT_FURNACE_QUALITY = 12805;
	public final static int EVENT_FURNACE_LEVEL = 12806;
	/**
	 * SEE_LIST, 12808, is declared before BEGIN, 12807; the ids are still distinct, and only the
	 * listing order differs from the value order.
	 */
	public final static int EVENT_FURNACE_SEE_LIST = 12808;
	public final static int EVENT_FURNACE_BEGIN = 12807;
	public final static int EVENT_FURNACE_ITEM = 12809;
	public final static int EVENT_FURNACE_TIPS = 12810;
	public final static int EVENT_FURNACE_MONEY_WINDOW = 12811;
	public final static int EVENT_FURNACE_CRAFTSMAN_WINDOW = 12812;
	public final static int EVENT_FURNACE_LIB_MONEY = 12813;
	public final static int EVENT_FURNACE_LIB_CRAFTSMAN = 12814;
	public final static int EVENT_FURNACE_LIB_CRAFTSMAN_SPRITE = 12815;
	public final static int EVENT_FURNACE_LIB_CRAFTSMAN_NAME = 12816;
	public final static int EVENT_FURNACE_KEY_FRAME = 12817;

	// 材料炉菜单
	public final static byte SUB_TYPE_FURNACE_MENU = 123;

	/**
	 * The two skill ids, 3202 here and 3201 below, lie far below every screen block and are listed
	 * highest first.
	 */
	public final static int EVENT_PLAYER_INFO_SKILL_GRASP = 3202;

	public final static int EVENT_PLAYER_INFO_SKILL_RESIDUE = 3201;

	// 坐骑战绩主角界面
	public final static int TYPE_MOUNT_RAIDERS = 0x007c;
	/**
	 * 0x007c is 124, giving 12401 to 12408.
	 */
	public final static int EVENT_MOUNT_RAIDERS_LIST_WINDOW = 12401;
	public final static int EVENT_MOUNT_RAIDERS_LIB = 12402;
	public final static int EVENT_MOUNT_RAIDERS_LIB_NAME = 12403;
	public final static int EVENT_MOUNT_RAIDERS_LIB_LEVEL = 12404;
	public final static int EVENT_MOUNT_RAIDERS_SPRITE = 12405;
	public final static int EVENT_MOUNT_RAIDERS_DETAILS = 12406;
	public final static int EVENT_MOUNT_RAIDERS_SELECT = 12407;
	public final static int EVENT_MOUNT_RAIDERS_SELECT_CON = 12408;

	// 坐骑菜单
	public final static byte SUB_TYPE_MOUNT_RAIDERS_MENU = 51;
	// 功能按钮
	public final static short SUB_TYPE_AUTO_SELL = 130;
	/**
	 * Function-button sub-types 130 to 132 exceed a byte's maximum of 127, so they and the
	 * GET_PET, GET_MOUNT and EVOLVE codes are declared short; GET_PET's 127 would still fit a
	 * byte.
	 */
	public final static short SUB_TYPE_CHARGE = 131;
	public final static short SUB_TYPE_ENCHANTING = 132;
	// 功能按钮 end

	public final static byte SUB_KEY_BAG_RESOLVE = 2;
	/**
	 * The sub-key numbers restart inside each menu: the item bar (SUB_KEY_BAG_) and the item shop
	 * (SUB_SHOPITEM_ and SUB_SHOP_) both use 2, 3 and 4 for different entries, so a value has
	 * meaning only together with its menu.
	 */
	public final static byte SUB_SHOPITEM_GOOD_SELL = 2;
	public final static byte SUB_SHOP_PETCOMPOSITE = 4;

	// 物品栏 -- 鉴定商店 菜单
	public final static byte SUB_KEY_BAG_ENCHANT_SHOP = 4;
	// 物品栏 -- 鉴定 菜单
	public final static byte SUB_KEY_BAG_ENCHANT = 3;
	// 道具商店 -- 鉴定商店 菜单
	public final static byte SUB_SHOPITEM_PLAYER_ENCHANT_SHOP = 3;

	// 道具商店 -- 鉴定 菜单
	public final static byte SUB_SHOP_ENCHANT = 5;
	// 万国事件
	public final static int EVENT_COUNTRY_IDENTIFICATION_IMG = 8011;
	/**
	 * The two country ids, 8011 and 8012, are consecutive and lie outside every TYPE times 100
	 * block in this class.
	 */
	public final static int EVENT_ALL_COUNTRY_ONLINE_INFORM = 8012;

	/**
	 * 0x00a5 is 165, so the evolve ids run 16501 to 16506.
	 */
	public final static int TYPE_PET_EVOLVE = 0x00a5;
	public final static int EVENT_EVOLVE_LIST_WINDOW = 16501;
	public final static int EVENT_EVOLVE_ENTER = 16502;
	public final static int EVENT_EVOLVE_INFO = 16503;
	public final static int EVENT_EVOLVE_CONDITION = 16504;
	public final static int EVENT_EVOLVE_NOW = 16505;
	public final static int EVENT_EVOLVE_LATER = 16506;

	/**
	 * 0x00a4 is 164, giving the mount ids 16401 to 16405.
	 */
	public final static int TYPE_MOUNT_GUIDE = 0x00a4;

	public final static int EVENT_MOUNT_LIST_WINDOW = 16401;
	public final static int EVENT_MOUNT_ENTER = 16402;
	public final static int EVENT_MOUNT_INFO = 16403;
	public final static int EVENT_MOUNT_NAME = 16404;
	public final static int EVENT_MOUNT_ADDITION = 16405;

	/**
	 * 0x00a3 is 163, giving the pet ids 16301 to 16308.
	 */
	public final static int TYPE_PET_GUIDE = 0x00a3;
	public final static int EVENT_PET_LIST_WINDOW = 16301;
	public final static int EVENT_PET_ENTER = 16302;
	public final static int EVENT_PET_INFO = 16303;
	public final static int EVENT_PET_NAME = 16304;
	public final static int EVENT_PET_TYPE = 16305;
	public final static int EVENT_PET_QUALITY = 16306;
	public final static int EVENT_PET_GROW = 16307;
	public final static int EVENT_PET_UNDERSTAND = 16308;

	/**
	 * 0x00a2 is 162, giving the online-reward ids 16201 to 16205.
	 */
	public final static int TYPE_ONLINE_REWARD = 0x00a2;
	public final static int EVENT_ONLINE_REWARD_ITEM = 16201;
	public final static int EVENT_ONLINE_REWARD_NAME = 16202;
	public final static int EVENT_ONLINE_REWARD_DESC = 16203;
	public final static int EVENT_ONLINE_REWARD_UNTIMELY = 16204;
	public final static int EVENT_ONLINE_REWARD_GET = 16205;

	/**
	 * 0x00a1 is 161, giving 16101 to 16105.
	 */
	public final static int TYPE_CHAT_UP = 0x00a1;
	public final static int EVENT_CHAT_UP_WINDOW = 16101;
	public final static int EVENT_CHAT_UP_LIB = 16102;
	public final static int EVENT_CHAT_UP_LIB_ICON = 16103;
	public final static int EVENT_CHAT_UP_LIB_NAME = 16104;
	public final static int EVENT_CHAT_UP_LIB_PLAY = 16105;

	/**
	 * 0x00a0 is 160, and its block is the longest here, running 16001 to 16028.
	 */
	public final static int TYPE_LOGIN_LOTTERYDRAW = 0x00a0;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM_WINDOWS = 16001;
	/**
	 * ITEM1 to ITEM16 take 16002 to 16017, so item k is 16001 plus k; ITEM16, for example, is
	 * 16017.
	 */
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM1 = 16002;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM2 = 16003;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM3 = 16004;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM4 = 16005;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM5 = 16006;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM6 = 16007;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM7 = 16008;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM8 = 16009;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM9 = 16010;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM10 = 16011;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM11 = 16012;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM12 = 16013;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM13 = 16014;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM14 = 16015;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM15 = 16016;
	public final static int EVENT_LOGIN_LOTTERYDRAW_ITEM16 = 16017;
	public final static int EVENT_LOGIN_LOTTERYDRAW_DESC1 = 16018;
	public final static int EVENT_LOGIN_LOTTERYDRAW_DESC2 = 16019;
	public final static int EVENT_LOGIN_LOTTERYDRAW_BUTTON1 = 16020;
	public final static int EVENT_LOGIN_LOTTERYDRAW_DESC3 = 16021;
	/**
	 * Login and draw ids alternate per tier: tier n has CONTINUE_LOGIN at 16020 plus 2n and
	 * LOTTERY_DRAW at 16021 plus 2n, so tier 3 gives 16026 and 16027.
	 */
	public final static int EVENT_LOGIN_LOTTERYDRAW_CONTINUE_LOGIN1 = 16022;
	public final static int EVENT_LOGIN_LOTTERYDRAW_LOTTERY_DRAW1 = 16023;
	public final static int EVENT_LOGIN_LOTTERYDRAW_CONTINUE_LOGIN2 = 16024;
	public final static int EVENT_LOGIN_LOTTERYDRAW_LOTTERY_DRAW2 = 16025;
	public final static int EVENT_LOGIN_LOTTERYDRAW_CONTINUE_LOGIN3 = 16026;
	public final static int EVENT_LOGIN_LOTTERYDRAW_LOTTERY_DRAW3 = 16027;
	public final static int EVENT_LOGIN_LOTTERYDRAW_LOTTERY_WINDOW = 16028;

	// 坐骑战绩
	public final static byte SUB_TYPE_MOUNT_RAIDERS_SEE = 58;
	// 战绩
	public final static byte SUB_TYPE_PET_RAIDERS_SEE = 57;

	// 鉴定商店菜单按钮
	public final static byte SUB_TYPE_ENCHANT_SHOP_TYPE = 56;
	/***
	 * 开始孵蛋
	 */
	public final static byte SUB_TYPE_FURNACE_OPEN_MAN = 59;
	// 鉴定列表菜单
	public final static byte SUB_TYPE_ENCHANT = 61;
	/**
	 * 127, 128 and 129 continue the count up to the function-button codes that start at 130.
	 */
	public final static short SUB_TYPE_GET_PET = 127;
	public final static short SUB_TYPE_GET_MOUNT = 128;
	public final static short SUB_TYPE_EVOLVE = 129;

	// 系统广播四个字
	public final static int EVENT_WORLD_AD_PANEL = 0x0033;
	// 系统广播图片
	public final static int EVENT_WORLD_AD_IMG = 52;
	// 系统广播玩家名字
	public final static int EVENT_WORLD_AD_PLAYER = 53;
	
	/**
	 * 大蓝滴确认事件（鉴定）
	 */
	public final static int TYPE_ENCHANT = 168;
	
	/**
	 * Written in decimal, unlike most types above, yet it follows the same rule: 170 owns 17001 to
	 * 17007.
	 */
	public static final int  TYPE_MILESTONE = 170;
	public static final int  EVENT_MILESTONE_FRAME = 17001;
	public static final int  EVENT_MILESTONE_WINDOW = 17002;
	public static final int  EVENT_MILESTONE_WINDOW_LIST_NAME = 17003;
	public static final int  EVENT_MILESTONE_WINDOW_LIB = 17004;
	public static final int  EVENT_MILESTONE_WINDOW_LIB_CONTENT = 17005;
	public static final int  EVENT_MILESTONE_WINDOW_LIB_BUTTON = 17006;
	public static final int  EVENT_MILESTONE_WINDOW_LIB_BUTTON_REWARD = 17007;
	
	
	/**
	 * 171 owns 17101 to 17110; the menu group 17107 to 17110 follows the item group 17103 to
	 * 17106.
	 */
	public static final int  TYPE_COLORBOX = 171;
	public static final int  EVENT_COLORBOX_FRAME = 17101;
	public static final int  EVENT_COLORBOX_GTEXTAREA = 17102;
	public static final int  EVENT_COLORBOX_ITEM_WINDOW = 17103;
	public static final int  EVENT_COLORBOX_ITEM_LIB = 17104;
	public static final int  EVENT_COLORBOX_ITEM_LIB_ID = 17105;
	public static final int  EVENT_COLORBOX_ITEM_LIB_DAYS = 17106;
	public static final int  EVENT_COLORBOX_MENU_WINDOW = 17107;
	public static final int  EVENT_COLORBOX_MENU_WINDOW_LIB = 17108;
	public static final int  EVENT_COLORBOX_MENU_WINDOW_LIB_OPEN = 17109;
	public static final int  EVENT_COLORBOX_MENU_WINDOW_LIB_SELL = 17110;

	
	//魂珠
	public static final byte SUB_TYPE_VITALITY_COM = 65;
	/**
	 * The soul-bead sub-types are 64, 65 and 66, with ITEM, the 64, declared last.
	 */
	public static final byte SUB_TYPE_VITALITY_INFO = 66;
	public static final byte SUB_TYPE_VITALITY_ITEM = 64;
	//存在精力 进行精力
	public static final byte SUB_TYPE_PETCOMPOSITE_GRADE = 55;
	//上阵宠物 出征精力增加
	public static final byte SUB_TYPE_FORMATION = 62;
	//WO增加预览
	public static final byte SUB_TYPE_WOADD_INFO= 67;
	//WO跳转  跳入内城
	public static final byte SUB_TYPE_WOADD_SKIP_INFO= 68;
	//成就详情
	public static final byte SUB_TYPE_MILESTONE_DETAILS = 69;
	//成就奖励
	public static final byte SUB_TYPE_MILESTONE_REWARD = 70;
	//是否是聊天里程碑
	public static final byte SUB_TYPE_CHAT_UP_DRAW = 125;
	
	/**
	 * These 16901 to 16915 ids form the 169xx block, whose prefix matches TYPE_ACTIVE's value,
	 * 169, declared below.
	 */
	public static final int  EVENT_VITALITY_FRAME = 16901;
	public static final int  EVENT_VITALITY_ITEM_WINDOW = 16902;
	public static final int  EVENT_VITALITY_ITEM_LIB = 16903;
	public static final int  EVENT_VITALITY_ITEM_ID = 16904;
	public static final int  EVENT_VITALITY_ITEM_STATUS = 16905;
	public static final int  EVENT_VITALITY_VALUE = 16906;
	public static final int  EVENT_VITALITY_VIP_ADD = 16907;
	public static final int  EVENT_VITALITY_STATE = 16908;
	public static final int  EVENT_VITALITY_GET = 16909;
	public static final int  EVENT_VITALITY_LIST_WINDOW = 16910;
	public static final int  EVENT_VITALITY_LIST = 16911;
	public static final int  EVENT_VITALITY_LIST_CONTENT = 16912;
	public static final int  EVENT_VITALITY_LIST_SCHEDULE = 16913;
	public static final int  EVENT_VITALITY_LIST_VALUE = 16914;
	public static final int  EVENT_VITALITY_LIST_TOF = 16915;

	/**
	 * The 167xx ids fall in the block of TYPE_CHANGE_ACTIVITY, whose value 0x00a7 is 167.
	 */
	public static final int  EVENT_CHARGE_ACTIVITY_WINDOW = 16701;
	/**
	 * The charge-activity ids are contiguous, running 16701 to 16710.
	 */
	public static final int  EVENT_CHARGE_ACTIVITY_LIB = 16702;
	public static final int  EVENT_CHARGE_ACTIVITY_LIB_ITEM = 16703;
	public static final int  EVENT_CHARGE_ACTIVITY_LIB_PLAY = 16704;
	public static final int  EVENT_CHARGE_ACTIVITY_LIB_MONEY = 16705;
	public static final int  EVENT_CHARGE_ACTIVITY_TITLE = 16706;
	public static final int  EVENT_CHARGE_ACTIVITY_INFO = 16707;
	public static final int  EVENT_CHARGE_ACTIVITY_CHARGE = 16708;
	public static final int  EVENT_CHARGE_ACTIVITY_PRO = 16709;
	public static final int  EVENT_CHARGE_ACTIVITY_INFO2 = 16710;

	/**
	 * 169 is the prefix of the vitality ids above; TYPE_ENCHANT, 168, sits between it and
	 * TYPE_CHANGE_ACTIVITY, 167, and no 168xx ids are declared in this class.
	 */
	public final static int TYPE_ACTIVE = 169;

	// 充值说明界面
	public final static int EVENT_PAY_DESCRIBE_TOPDES = 11601;
	/**
	 * The pay-describe ids use the 116 prefix and run 11601 to 11624, starting with TOPDES on the
	 * line above.
	 */
	public final static int EVENT_PAY_DESCRIBE_WINDOW = 11602;
	public final static int EVENT_PAY_DESCRIBE_LIB1 = 11603;
	public final static int EVENT_PAY_DESCRIBE_LIB_GICON = 11604;
	public final static int EVENT_PAY_DESCRIBE_LIB_NAME = 11605;
	public final static int EVENT_PAY_DESCRIBE_MONEY = 11606;
	public final static int EVENT_PAY_DESCRIBE_AWARD_MONEY = 11607;
	public final static int EVENT_PAY_DESCRIBE_DRAW_AWARD = 11608;
	public final static int EVENT_PAY_DESCRIBE_BUTTONDES = 11609;
	public final static int EVENT_PAY_DESCRIBE_RECHARGE = 11610;
	public final static int EVENT_PAY_DESCRIBE_LIB2 = 11611;
	public final static int EVENT_PAY_DESCRIBE_LIB3 = 11612;
	public final static int EVENT_PAY_DESCRIBE_LIB_DES = 11613;
	public final static int EVENT_PAY_DESCRIBE_TOPDES_AREA = 11614;
	public final static int EVENT_PAY_DESCRIBE_BUTTONDES_AREA = 11615;
	public final static int EVENT_PAY_DESCRIBE_ITEM_WINDOW = 11616;
	public final static int EVENT_PAY_DESCRIBE_ITEM_LIB = 11617;
	public final static int EVENT_PAY_DESCRIBE_ITEM_LIB_ICON = 11618;
	public final static int EVENT_PAY_DESCRIBE_ITEM_LIB_NAME = 11619;
	public final static int EVENT_PAY_DESCRIBE_ITEM_LIB_STATUS = 11620;
	public final static int EVENT_PAY_DESCRIBE_ITEM_LIB_STATUS_G = 11621;
	public final static int EVENT_PAY_DESCRIBE_LEVEL = 11622;
	public final static int EVENT_PAY_DESCRIBE_PRO_INFO = 11623;
	public final static int EVENT_PAY_DESCRIBE_PRO_VALUE = 11624;

	// 通用菜单事件
	public final static int EVENT_ALL_ITEM_COMBIN_PET_DO = 11195;
	/**
	 * The generic menu events share one numbering space: 11195 to 11198 for the enchant and pet
	 * actions, 10066 for a chat setting, then 11329 to 11359 counting up by one.
	 */
	public final static int EVENT_ALL_ITEM_PUT_ENCHANT = 11196;
	public final static int EVENT_ALL_ITEM_CANCEL_ENCHANT = 11197;
	public final static int EVENT_ALL_ITEM_SURE_ENCHANT = 11198;
	public final static int EVENT_ALL_SETTING_SHOW_CHAT_UNION = 10066;
	public final static int EVENT_ALL_PETRAIDERS_RAIDERS = 11329;
	public final static int EVENT_ALL_PET_RAIDERS = 11330;
	public final static int EVENT_ALL_MOUNT_RAIDERS = 11331;
	public final static int EVENT_ALL_PLAYER_RAIDERS = 11332;
	public final static int EVENT_ALL_PLAYER_RAIDERS_APPLY = 11333;
	public final static int EVENT_ALL_GETREWARD_ITEM = 11334;
	public final static int EVENT_ALL_RANDOM_NPC_AWARD = 11335;
	public final static int EVENT_ALL_CHANGE_FRIEND_REMARK = 11336;
	public final static int EVENT_ALL_MENU_BIND_IDCARD = 11337;
	public final static int EVENT_ALL_SEE_COUNTRY_STORAGE_PET = 11338;
	public final static int EVENT_ALL_TRADE_PLAT_SSO_URL_SHOP = 11339;
	public final static int EVENT_ALL_INVITE_SHOP = 11340;
	public final static int EVENT_ALL_DUIHUAN_SHOP = 11341;
	public final static int EVENT_ALL_NINE_ONE_FEEDBACK = 11342;
	public final static int EVENT_ALL_SINA_MENU = 11343;
	public final static int EVENT_ALL_LOGIN_LOTTERYDRAW_SHOP = 11344;
	public final static int EVENT_ALL_LOGIN_LOTTERYDRAW_PLAY = 11345;
	public final static int EVENT_ALL_CHAT_UP = 11346;
	public final static int EVENT_ALL_SPRITE_GUIDE_GLINT = 11347;
	public final static int EVENT_ALL_ONLINE_REWARD = 11348;
	public final static int EVENT_ALL_ONLINE_REWARD_PROMPT = 11349;
	public final static int EVENT_ALL_MARRY_CARD_SHOP = 11350;
	public final static int EVENT_ALL_MARRY_ITEM_SHOP = 11351;
	public final static int EVENT_ALL_ENTER_COPY_SHOP = 11352;
	public final static int EVENT_ALL_CHARGE_SHOP = 11353;
	public final static int EVENT_ALL_ENCHANTING = 11354;
	public final static int EVENT_ALL_SEE_FORMATION = 11355;
	public final static int EVENT_ALL_ENCHANT_SELL = 11356;
	public final static int EVENT_ALL_ENCHANT_SELL_CON = 11357;
	public final static int EVENT_ALL_WO_REWARD = 11358;
	public final static int EVENT_ALL_ENTER_WO_ACTIVITY = 11359;
	/**
	 * Every EVENT_ALL_ id declared above is below 11500, the highest being 11359, so 11360 to
	 * 11499 are not yet taken.
	 */
	public final static int EVENT_ALL_MENU_END = 11500;

	/**
	 * These small ids, 6, 7, 12, 13, 18 and 19, along with the world broadcast ids 51 to 53, lie
	 * below every TYPE times 100 block, the lowest of which starts at 11601, so they cannot
	 * collide with those blocks.
	 */
	public final static int EVENT_CHOICE_MENU_FRAME_PANEL = 6;
	public final static int EVENT_CHOICE_MENU_PLAYER_REMARK = 7;

	public final static int EVENT_MISSION_AREA_PANEL = 12;
	public final static int EVENT_MISSION_FACE_ICON = 13;

	public final static int EVENT_TASKLIST_TAB_UPGRADE = 18;
	public final static int EVENT_TASKLIST_TAB_MILESTONE = 19;

	// 国家状态
	public final static byte SUB_TYPE_COUNTRY_STATUS_NORMAL = 0;
	/**
	 * The country statuses run 0 to 3, with NORMAL as 0 on the line above.
	 */
	public final static byte SUB_TYPE_COUNTRY_STATUS_WAR_DECLARE = 1;
	public final static byte SUB_TYPE_COUNTRY_STATUS_OTHER_PLAYER = 2;
	public final static byte SUB_TYPE_COUNTRY_STATUS_CREATE_WAR = 3;

	/**
	 * 60, 63 and 126 fill gaps in the sub-type counts: 60 lies between FURNACE_OPEN_MAN, 59, and
	 * ENCHANT, 61; 63 lies between FORMATION, 62, and VITALITY_ITEM, 64; and 126 lies between
	 * CHAT_UP_DRAW, 125, and GET_PET, 127.
	 */
	public final static byte SUB_TYPE_LOGIN_LOTTERY_DRAW = 60;
	public final static byte SUB_TYPE_ENCHANT_SHOP = 63;
	public final static byte SUB_TYPE_ONLINE_REWARD = 126;
}
