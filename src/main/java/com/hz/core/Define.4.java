package com.hz.core;

/**
 * The static final arrays fix only the reference. Their elements can still be written by any
 * caller, and that change is seen by everyone who reads the array.
 */
public class Define {

    /**
     * %U is not a java.util.Formatter conversion, so String.format would throw on these entries.
     * The value has to be put in by plain text replacement, e.g. index 1 with 30 reads as HP below
     * 30 percent.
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
     * Covers jobText indices 0 to 4 only, with the same empty entry at index 0. /c…/p marks open
     * and close coloured text and must stay paired.
     */
    public static final String[] jobInfoText = {
        "",
        "        侠客注重内功和剑术修炼。他们敏捷而具有极强的瞬间破杀能力，就算是最强大的敌人，在侠客面前亦往往无法全身而退。剑客着重于提升/cFFA500敏捷/p属性，它能让侠客拥有更高的暴击值和穿刺伤害。",
        "        修真者注重精神修炼，擅长咒术与各种五行之术。他们可以运用各种自然之力，帮助队友恢复和提升队友能力，是战斗中不可缺少的战友。修真者着重于提升/cFFA500体力/p和/cFFA500感知/p属性，体质能让修真者拥有更高的生命值，而感知则会让他们拥有更强的魔法抵抗力。",
        "        战士是近身格斗和施法者的融合。战士以强大的力量击退敌人，更可使用具有守护力量的光环协助队友驱除一切负面魔法。战士着重于提升/cFFA500力量/p属性，它能让战士拥有更强的伤害能力和更高的生命值。",
        "        法师们具有强大的精神力，可以使用大范围魔法进行攻击，极具杀伤力的攻击能快速粉碎对手，置对手于死地。法师着重于提升/cFFA500智力/p属性，它能让法师拥有更高的魔法伤害和魔力值，同时让法师有更强的魔法抵抗力。"};

    // jobText indices available to each race
    private static final byte[][] raceJobList = {{1, 2}, {3, 4}};
    /**
     * Each value is its index minus one, with -1 at index 0 and 4 at index 5.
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
     * Index 0 is a ranking entry, not a building. The skill halls at 7 to 10 follow jobText order
     * 1 to 4.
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
     * Same length and order as bufferText. An entry differs only where a longer description
     * replaces the short name.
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
     * Parallel to goodsTypeText by index. 法器 sits at index 7 but holds code 13, so codes 7 to 12
     * move up one slot: index 8 (护甲) holds 7 and index 13 (其它) holds 12.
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
    public static final String[] purchaseTypeText = {
        "--",
        "宝石",
        "材料",
        "任务物品",
        "其它"
    };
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
    /**
     * Index n covers levels 10n−9 to 10n, e.g. 3 covers 21 to 30. Index 0 means no limit.
     */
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
     * Each row is {kind, amount} for the same row of DONATE_MONEY3. The amount matches the label,
     * so 1万 gives 10000. The first value is the same in every row of a table and runs 1 to 5
     * across the five tables.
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
    /**
     * Rows line up with DONATE_WOOD. Every 5 units earn 1 contribution point in the labels, so 500
     * gives 100. The stone and iron tables follow the same ratio, while gold is 1 to 1.
     */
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
      * This is the only non-final field, so an assignment changes the value for every reader in
      * the JVM.
      */
     public static byte bindType = 1;
}
