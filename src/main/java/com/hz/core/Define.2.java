package com.hz.core;

public class Define {
	/**
	 * Monster tiers are numbered 0 to 4 in rising order, from normal up to the highest boss.
	 */
	public static final byte MONSTER_NORMAL=0;
	public static final byte MONSTER_ELITE=1;
	public static final byte MONSTER_BOSS=2;
	public static final byte MONSTER_HIGHER_BOSS=3;
	public static final byte MONSTER_HIGHEST_BOSS=4;
	
	public static final byte NEAR_ALL=0;
	public static final byte NEAR_SHOP=1;
	public static final byte NEAR_ENCHANT_SHOP=2;
	public static final byte NEAR_TEAM=3;
	/**
	 * NEAR_MY_TEAM is declared next to NEAR_TEAM, but its value is 7, after NEAR_NULL (6). These
	 * codes are matched by value, not by position, so never renumber them to follow declaration
	 * order.
	 */
	public static final byte NEAR_MY_TEAM=7;
	public static final byte NEAR_FIGHT=4;
	public static final byte NEAR_PHOTO=5;
	public static final byte NEAR_NULL=6;
	

	
	public static final byte PLAYER_EVENT_TEAM_INVITE=1;
	public static final byte PLAYER_EVENT_TEAM_APPLY=2;
	public static final byte PLAYER_EVENT_PKASK=3;
	public static final byte PLAYER_EVENT_JOINCOUNTRYASK=4;
	/**
	 * JOINCOUNTRYHANDLE is 7, out of step with its neighbours. Event codes are matched by value,
	 * so give a new event the next unused number rather than shifting existing ones.
	 */
	public static final byte PLAYER_EVENT_JOINCOUNTRYHANDLE=7;
	public static final byte PLAYER_EVENT_ESCORT=5;
	public static final byte PLAYER_EVENT_MASTER=6;
	public static final byte PLAYER_EVENT_MERRY = 8;// 结婚仪式邀请，是否同意参加
	public static final byte PLAYER_WEDDING_CARD = 9;// 结婚仪式请帖

	/**
	 * The choice codes reuse 1 and 2, the same values as TEAM_INVITE and TEAM_APPLY. An event type
	 * and a choice can only be told apart by the field they are read from.
	 */
	public static final byte PLAYER_EVENT_CHOOSE_YES=1;
	public static final byte PLAYER_EVENT_CHOOSE_NO=2;
	
	/**
	 * These codes start at 100 so they stay clear of the event types 1 to 9, and they still fit a
	 * byte, whose maximum is 127.
	 */
	public static final byte  PLAYER_EVENT_MAIL=100;
	public static final byte  PLAYER_EVENT_ACTIVITY_LIST=102;
	
	public static final byte  PLAYER_EVENT_TOURIST_MODIFY=101;
	
	/**
	 * RANK_NO_RANK is 100 and sits apart from the real ranks 1 to 11, so it still fits a byte.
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
	 * RACE_MAX and SEX_MAX are one past the last valid value. Valid values run from 0 to MAX - 1,
	 * which makes MAX usable as a count or array length.
	 */
	public static final byte RACE_EAST = 0,
			RACE_WEAT = 1,
			RACE_MAX = 2;
	
	public static final byte SEX_MALE = 0,
			SEX_FEMALE = 1,
			SEX_MAX = 2;
	
	
	/**
	 * POWER_NONE is a byte, but every other POWER_ id is a short. Ids such as 183 and 304 are
	 * above the byte maximum of 127, so new ids must be declared as short.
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
	public static final short POWER_CRITICAL_PERCENT=27	 ;//Critical%	 重击几率
	public static final short POWER_DODGE_PERCENT=25	 ;//Dodge%	 回避
	public static final short POWER_HITRATE_PERCENT=24	 ;//HitRate%	 命中率
	public static final short POWER_MAGIC_HITRATE_PERCENT=26	 ;//MagHitRate% 无法抵抗%	 魔法命中率
	public static final short POWER_SPEED_PERCENT=23	 ;//spe%	 速度
	
	/**
	 * From 53 to 78, each flat id equals its percent id plus 30. For example, CRITICAL 57 =
	 * CRITICAL_PERCENT 27 + 30, and MANA_RECOVERY 78 = MANA_RECOVERY_PERCENT 48 + 30. In the pairs
	 * below 53 (STR 1/2 through MP 51/52), the percent id is the flat id plus 1.
	 */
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
	public static final short POWER_REMOVE_STATUS                                                                =79    ;//异常状態恢复	
	public static final short POWER_RESET_MISSION                                =107    ;//NPC疲勞度清零	
	public static final short POWER_EXPIRE_TIME                =106	 ;//物品时效	
	public static final short POWER_CHEST_KEY_LEVEL                =108	 ;//上銀行鑰匙	
	public static final short POWER_OPEN_STORE                =99	 ;//開放倉庫	
	/**
	 * The money ids 301 to 303 and ADD_ITEM 304 are the largest POWER_ values, above the 1xx range
	 * used by the other item effects.
	 */
	public static final short POWER_ADD_MOENY1                =301	 ;//获取铜钱	
	public static final short POWER_ADD_MOENY2                =302	 ;//获取银币	
	public static final short POWER_ADD_MOENY3                =303	 ;//获取金币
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
	/**
	 * The master guard ids 157 to 161 are the plain guard ids 113 to 117 plus 44, and the pet
	 * guard ids 162 to 166 are the plain ones plus 49. All three groups keep the order STR, AGI,
	 * MAGIC, CURSE, ALL.
	 */
	public static final short POWER_GRARD_MASTER_STR_ATTACK        =157	 ;//受近身攻击时反弹固定伤害	
	public static final short POWER_GRARD_MASTER_AGI_ATTACK        =158	 ;//受遠程攻击时反弹固定伤害	
	public static final short POWER_GRARD_MASTER_MAGIC_ATTACK      =159	 ;//受魔法攻击时反弹固定伤害	
	public static final short POWER_GRARD_MASTER_CURSE_ATTACK      =160	 ;//受詛咒攻击时反弹固定伤害
	public static final short POWER_GRARD_MASTER_ALL_ATTACK        =161	 ;//受所有攻击时反弹固定伤害
	
	public static final short POWER_PET_GRARD_STR_ATTACK        =162	 ;//幻兽守护-受近身攻击时反弹固定伤害	
	public static final short POWER_PET_GRARD_AGI_ATTACK        =163	 ;//受遠程攻击时反弹固定伤害	
	public static final short POWER_PET_GRARD_MAGIC_ATTACK      =164	 ;//受魔法攻击时反弹固定伤害	
	public static final short POWER_PET_GRARD_CURSE_ATTACK      =165	 ;//受詛咒攻击时反弹固定伤害
	public static final short POWER_PET_GRARD_ALL_ATTACK        =166	 ;//受所有攻击时反弹固定伤害
	
	
	public static final short POWER_KEEPOUT_ATK_TIME  = 178;
	public static final short POWER_SKILL_SCROLL =176;
	public static final short POWER_SKILL_SCROLL_PET =177;
	public static final short POWER_FORMATION_BOOK =182;
	
	public static final short POWER_EXP_MISSION_BY_TIME  = 167;
	
	
	public static final short POWER_EXP_BY_TIME         =120	 ;//离线时提升经验
	public static final short POWER_IDENTIFY            =121	 ;//辨识
	public static final short POWER_PET_ADD_EXP         =118	 ;//幻兽获得玩家%经验
	public static final short POWER_ADD_EXP             =119	 ;//每次攻击增加给%经验
	
	/**
	 * The IGNORE_ ids 168 to 173 are the SKILL_TARGET_ ids 151 to 156 plus 17, in the same order:
	 * BACK, MAGIC_BACK, BLOCK, INSIGHT, WIL, TOUCH.
	 */
	public static final short POWER_IGNORE_BACK         =168	 ;//无视目标反击
	public static final short POWER_IGNORE_MAGIC_BACK        =169	 ;//无视目标魔法反击
	public static final short POWER_IGNORE_BLOCK        =170	 ;//无视目标格挡
	public static final short POWER_IGNORE_INSIGHT =171	 ;//无视目标洞察
	public static final short POWER_IGNORE_WIL     =172	 ;//无视目标意志
	public static final short POWER_IGNORE_TOUCH   =173	 ;//无视目标受身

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
	 * Each weapon's critical-rate id is its critical-count id plus 11. For example, SWORD 122
	 * pairs with 133, and ALL 130 pairs with 141. COMPOSITE 131 has no rate partner, and 132 is
	 * not assigned here.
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

	/**
	 * ASC and DESC have opposite signs, so negating one gives the other.
	 */
	public static final byte SEARCH_SORT_TYPE_ASC = 1, 
			SEARCH_SORT_TYPE_DESC = -1;

	/**
	 * Each SEARCH_LEVEL_ bucket covers ten levels, and SEARCH_LEVEL_ALL (0) means no level filter.
	 */
	public static final byte SEARCH_LEVEL_ALL = 0, SEARCH_LEVEL_1_10 = 1,
			SEARCH_LEVEL_10_20 = 2, SEARCH_LEVEL_20_30 = 3,
			SEARCH_LEVEL_30_40 = 4, SEARCH_LEVEL_40_50 = 5,
			SEARCH_LEVEL_50_60 = 6, SEARCH_LEVEL_60_70 = 7,
			SEARCH_LEVEL_70_80 = 8;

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
	 * SHOP_BACKUP_START has the same value, 10039, as SHOP_COUNTRY_VIPGETMONEY. SHOP_BACKUP_END,
	 * 10040, equals SHOP_INTEGRAL_START, and SHOP_INTEGRAL_END, 10050, equals SHOP_COMPOSE_START.
	 * Whether a boundary id falls in one range or both depends on whether the range ends are
	 * tested as inclusive.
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

	/**
	 * SHOP_MARKETPLACE and SHOP_PET_USEITEM_ID are small ids that fall outside every 10000-and-up
	 * range declared here.
	 */
	public static final short SHOP_MARKETPLACE = 4;

	public static final short SHOP_DIVORCE = 10018;

	public static final short SHOP_MARRY = 10017;

	public static final short SHOP_STORE = 10008;

	public static final short SHOP_STORE_VIP = 10037;

	public static final short SHOP_ESCORT_LIST = 10005;
	
	public static final short SHOP_REBORN_MAP = 10004;

	public static final short SHOP_REWARD_CODE = 10007;

	public static final short SHOP_SPORT_START = 10020;
	public static final short SHOP_SPORT_END = 10030;

	public static final short SHOP_PLAYER_SELL = 10031;

	public static final short SHOP_PLAYER_BUY = 10032;

	public static final short SHOP_REPAIR_ID = 10001;

	public static final short SHOP_QUESTION = 10035;

	public static final short SHOP_QUESTION_SUPER_QQ = 10038;

	public static final short SHOP_QUESTION_VIP = 10036;

	public static final short SHOP_PET_USEITEM_ID = 3;

	private static final short SHOP_SOLDIER_START = 20001; //军团商店
	private static final short SHOP_SOLDIER_END = 21999;
	private static final short SHOP_SOLDIER_COUNTRY_START = 21000;
	private static final short SHOP_COUNTRY_START = 22000;//国家商店
	private static final short SHOP_COUNTRY_END = 23999;
	public static final short SHOP_ENCHANT_START = 23100;
	public static final short SHOP_ENCHANT_END = 23299;
	/**
	 * SHOP_COMPOSE_COUNTRY_START (10500) lies inside the compose range 10050 to 10900. In the same
	 * way, SHOP_PET_COUNTRY_START (10950) lies inside the pet range, and
	 * SHOP_ENCHANT_COUNTRY_START (23200) lies inside the enchant range 23100 to 23299.
	 */
	public static final short SHOP_COMPOSE_COUNTRY_START = 10500;
	public static final short SHOP_COMPOSE_START = 10050; //综合商店
	public static final short SHOP_COMPOSE_END = 10900;
	/**
	 * Compose ends at 10900, sky runs from 10901 to 10910, and pet starts at 10911. With inclusive
	 * ends, these ranges cover 10050 to 11000 with no gap.
	 */
	public static final short SHOP_SKY_START = 10901; //天界商店
	public static final short SHOP_SKY_END = 10910;
	public static final short SHOP_PET_COUNTRY_START = 10950;//国家幻兽
	public static final short SHOP_PET_START = 10911;  //幻兽商店
	public static final short SHOP_PET_END = 11000;
	public static final short SHOP_ENCHANT_COUNTRY_START = 23200;//三都商店
	private static final short SHOP_SUPER_QQ_COUNTRY_END = 23040;
	
	public static final byte PLAYER_SHOP_TYPE_NORMAL = 0; // 普通 鉴定商店
	public static final byte PLAYER_SHOP_TYPE_ENCHANT = 1; // 强化商店

	public static final byte PURCHASE_ITEM_TYPE_GEM = 1;
	public static final byte PURCHASE_ITEM_TYPE_MATERIAL = 2;
	public static final byte PURCHASE_ITEM_TYPE_TASKITEM = 3;
	public static final byte PURCHASE_ITEM_TYPE_OTHER = 4;
	
	public static final int NEW_SCENE_DATA_FLAG = 15360;
	
	public static final int REFRESH_DATA_FLAG = 1048702;
	
	private static final int PLAYER_DATA_FLAG = 1048638;

	public static final short OFFLINE_MISSION_LIST = 10006;
	
	/**
	 * Each SETTING_ mask uses its own bit, so flags can be combined with | and tested with &. Bits
	 * 0 to 16 are all taken, so check for collisions before adding a flag.
	 */
	public static final int SETTING_INVITE_REJECT = 1;
	public static final int SETTING_JOIN_ACCEPT = 1 << 1;
	public static final int SETTING_JOIN_REJECT = 1 << 2;
	public static final int SETTING_MASTER_REJECT = 1 << 14;
	public static final int SETTING_SPRITE_GUIDE = 1 << 15;
	/**
	 * SETTING_GLOBAL_START and SETTING_GLOBAL_END are bit positions, not masks. Bits 18 through 30
	 * are SETTING_MINI_MAP_ALL (1 << 18 = 262144) up to SETTING_MAP_PLAYER_LOAD_50 and
	 * SETTING_MAP_PLAYER_LOAD_20 (1 << 29, 1 << 30). Bit 17 is free, and so is bit 31, which would
	 * make the int negative.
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

}
