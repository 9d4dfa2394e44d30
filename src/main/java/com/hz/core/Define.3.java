package com.hz.core;

/**
 * Numeric codes here double as indexes into the text arrays below, so a code and its array entry
 * must keep the same position.
 */
public class Define {


	public static final short SHOP_UNIN = 10015;	//工会商店
	public static final short SHOP_TEAMBOSS = 10019;
	
	private static final short SHOP_VIP_START = 2000;
	private static final short SHOP_VIP_END = 2020;
	/**
	 * Starts one past the VIP range: 2020 + 1 = 2021, ending at 2021 + 19 = 2040, so 20 ids. The
	 * int sum still compiles into a short because it is a constant that fits.
	 */
	private static final short SHOP_SUPER_QQ_START = SHOP_VIP_END+1;
	private static final short SHOP_SUPER_QQ_END = SHOP_SUPER_QQ_START+19;
	private static final short SHOP_VIP_COUNTRY_START = 23000;
	private static final short SHOP_VIP_COUNTRY_END = 23020;
	/**
	 * 23020 + 1 = 23021, directly after the country VIP range.
	 */
	private static final short SHOP_SUPER_QQ_COUNTRY_START = SHOP_VIP_COUNTRY_END+1;

	
	public static final byte SUCCESS                                    = 1;
 
    /**
     * The inclusive span 97..122 covers 26 letters.
     */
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

    
    private static final short SKILL_SHOP_START_PLAYER                  = 1;    	//角色技能在商店中
    private static final short SKILL_SHOP_END_PLAYER                    = 2000;
    /**
     * Equal to SKILL_SHOP_END_PLAYER, so the player and pet shop ranges meet at 2000.
     */
    private static final short SKILL_SHOP_START_PET                     = 2000;
    private static final short SKILL_SHOP_END_PET                       = 4000;
    /**
     * The country player range 1500..1999 lies inside the player range 1..2000.
     */
    private static final short SKILL_SHOP_COUNTRY_START_PLAYER			= 1500;
    private static final short SKILL_SHOP_COUNTRY_END_PLAYER			= 1999;
    /**
     * The country pet range 3500..3999 lies inside the pet range 2000..4000.
     */
    private static final short SKILL_SHOP_COUNTRY_START_PET				= 3500;
    private static final short SKILL_SHOP_COUNTRY_END_PET				= 3999;
    
    /**
     * The upper ids rise 5000 < 6000 < 7000 < 10000 in the same order as
     * SKILL_ID_TYPE_PLAYER..SKILL_ID_OTHER (0..3). Changing one bound shifts the band of the next.
     */
    private static final short SKILL_END_PLAYER                         = 5000;     //角色最大技能ID
    private static final short SKILL_END_PET_NORMAL_TALENT              = 6000;     //宠物最大技能ID
    private static final short SKILL_END_PET_LEARN_TALENT               = 7000;
    private static final short SKILL_END_OTHER                          = 10000;    //其他技能最大ID
    private static final short SKILL_SHOP_END_OTHER                     = 10000;    //其他技能最大ID
    
    /**
     * These share values with SKILL_TYPE_PLAYER/SKILL_TYPE_PET (1 equals SKILL_TYPE_PET) despite
     * the common prefix, so the two families must not be mixed.
     */
    public static final byte SKILL_TYPE_PASSIVE                         = 1; 		//角色 被动
    public static final byte SKILL_TYPE_ROUND                           = 2;
    public static final byte SKILL_TYPE_ACTIVE                          = 3; 		//角色 主动
    public static final byte SKILL_TYPE_FORMATION                       = 4; 		//角色 阵型
    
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
     * These reuse 1..6, the same values as SKILL_AREA_FRONT_BACK_TWO..SKILL_AREA_TEN, so a value
     * alone cannot tell the two families apart. They must be carried in a separate field.
     */
    public static final byte SKILL_AREA_CURSOR_1                  		= 1; 			//[技能作用范围]  根据鼠标点
    public static final byte SKILL_AREA_CURSOR_2                  		= 2; 			//[技能作用范围]  根据鼠标点					
    public static final byte SKILL_AREA_CURSOR_3                  		= 3; 			//[技能作用范围]  根据鼠标点					
    public static final byte SKILL_AREA_CURSOR_4                  		= 4; 			//[技能作用范围]  根据鼠标点					
    public static final byte SKILL_AREA_CURSOR_5                  		= 5; 			//[技能作用范围]  根据鼠标点					
    public static final byte SKILL_AREA_CURSOR_6                  		= 6; 			//[技能作用范围]  根据鼠标点			
    /**
     * Negative, so it never collides with a regular area code.
     */
    public static final byte SKILL_AREA_CURSOR_ALL                  		= -1; 			//[技能作用范围]  根据鼠标点									
 
  
    public static final int SKILL_AREA_SEARCH_ALL                       = 0; 		//搜索范围时查找全体
    public static final int SKILL_AREA_SEARCH_ENEMY                     = 1; 		//搜索范围时查找敌人
    public static final int SKILL_AREA_SEARCH_FRIEND                    = 2; 		//搜索范围时查找友军
    public static final int SKILL_AREA_SEARCH_MY_SELF                   = 3; 		//搜索范围时查找自身
    public static final int SKILL_AREA_SEARCH_MY_OWNER                  = 4; 	//搜索范围时查找自身主人或宠物

    public static final byte SKILL_POS_STAND                             = 0;  //原地
    public static final byte SKILL_POS_FRONT                             = 1; 	//目标身前
    public static final byte SKILL_POS_CENTER                            = 2; 	//中央
	
    /**
     * Indexed by SKILL_TYPE_PASSIVE..SKILL_TYPE_FORMATION (1..4). Slot 0 is only a filler so those
     * codes can index directly. The array reference is final but its elements can still be
     * overwritten by any caller, as with every public array here.
     */
    public static final String[] skillTypeText = {"","被动","自动","主动","阵型"};
	/**
	 * Indexed by SKILL_WEAPON_* (0..22), 23 entries in the same order. A new weapon code needs a
	 * string at the matching index, or the lookup goes out of bounds.
	 */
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
	 * Indexed by SKILL_AREA_* codes 0..38, 39 entries. The cursor codes reuse 1..6, and
	 * SKILL_AREA_CURSOR_ALL (-1) cannot index this array at all.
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
	/**
	 * Indexed by SKILL_POS_STAND..SKILL_POS_CENTER (0..2).
	 */
	public static final String[] skillPositionText = {"原地","目标身前","中央"};
	
	
	public static final String[] gradeText= {"普通","精致","稀有","史诗","传说"};
	
	/**
	 * This and the other blank static finals must each be assigned exactly once during class
	 * initialization, or the class does not compile.
	 */
	public static final byte[] gradeGoods;
	
	public static final String[] monsterAIConditionText;
	
	public static final String[] monsterAIText;
	
	public static final String[] monsterTypeText;
	
	public static final String[] monsterGroupTypeText;
	
	public static final String[] itemTypeText;
	
	public static final String[] sexTEXT;
	
	public static final String[] raceText;
	public static final String[] jobText;
	
	public static final String[] jobInfoText;
	
	/**职业*/
	private static final byte[][] raceJobList;
	
	public static final String[] rankText;
	
	public static final String[] buildingText;
	
	public static final String[] searchMemText;
	
	public static final String[] AtkTypeText;
	
	public static final String[] bufferText;
	
	public static final String[] bufferInfoText;
	
	public static final String[] mercenaryFight;
	/**物品类型*/
	public static final String[] goodsTypeText;
	public static final int[] goodsType;
	public static final int[] goodsIcon;
	
	/**购买方式*/
	public static final String[]purchaseTypeText;
	public static final byte[]purchaseType;
	
	public static final int[]purchaseIcon;
	public static final String[] goodsLevelText;
	public static final String[] NEARSTR;
	public static final String[] ADMINSTR;
	
	/**捐献分页*/
	public static final String[]countryBooks;
	
	public static final String[][]DONATE_MONEY3;
	public static final int[][]DONATE_MONEY3_VALUE;
	public static final String[][]DONATE_MONEY1;
	public static final int[][]DONATE_MONEY1_VALUE;
	public static final String[][]DONATE_WOOD;
	
	
	
	public static final int[][]DONATE_WOOD_VALUE;
	
	public static final String[][]DONATE_STONE;
	
	public static final int[][] DONATE_STONE_VALUE;
	
	public static final String[][]DONATE_IRON;
	
	
	public static final int[][]DONATE_IRON_VALUE;
	/**
	 * The only non-final field: one process-wide value, starting at 0, that any code can change.
	 */
	public static byte bindType=0;
}
