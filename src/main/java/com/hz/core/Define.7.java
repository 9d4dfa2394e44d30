package com.hz.core;
import com.hz.common.Tool;

public class Define {
	public static final String[] skillTypeText = new String[] { "",
			"被动", "自动", "主动", "阵型" };

	public static final String[] skillPositionText = new String[] { "原地", "目标身前",
			"中央" };
	
	public static String getSkillTypeString(byte type){
		// Out-of-range types give a key-style fallback, for example 7 gives "skillType_7", so a
		// missing entry shows up instead of throwing.
		return type >=0 && type < skillTypeText.length ? skillTypeText[type] : ("skillType_"+type);
	}
	public static String getSkillWeaponString(byte weapon){
		return weapon >=0 && weapon < skillWeaponText.length ? skillWeaponText[weapon] : ("weapon_"+weapon);
	}


	public static int getSearchTypeByArea(byte area) {
		int re = 0;
		// Areas not listed, including 0-9, return 0.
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

	public static int getSkillAreaPlayerNum(byte area) {
		int re;
		// Unlisted areas share the single-target branch, so an unknown area never yields 0; -1
		// means the whole side.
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

	public static final String[] gradeText = new String[] { "普通", "精致", "稀有",
			"史诗", "传说" };

	public static String getGradeString(byte grade, boolean isPet) {
		// For pets grade 1 shows "优秀" instead of the table entry; negative or too-large grades
		// show "无限制".
		return grade >= 0 && grade < gradeText.length ? isPet && grade == 1 ? "优秀"
				: gradeText[grade] : "无限制";
	}

	/**
	 * Plain 0xRRGGBB without alpha; grades outside 0-4 fall back to white.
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

	public static final String[] monsterAIConditionText;

	public static String getMonsterAIConditionString(byte condition) {
		return condition >= 0 && condition < monsterAIConditionText.length ? monsterAIConditionText[condition]
				: ("condition_" + condition);
	}

	public static final String[] monsterAIText;

	public static String getMonsterAIString(byte AI) {
		return AI >= 0 && AI < monsterAIText.length ? monsterAIText[AI] : ("AI_" + AI);
	}

	public static final String[] monsterTypeText;

	public static String getMonsterTypeString(byte monsterType) {
		return monsterType >= 0 && monsterType < monsterTypeText.length ? monsterTypeText[monsterType]
				: ("monsterType_" + monsterType);
	}

	public static final String[] monsterGroupTypeText;

	public static String getMonsterGroupTypeString(byte groupType) {
		return groupType >= 0 && groupType < monsterGroupTypeText.length ? monsterGroupTypeText[groupType]
				: ("groupType_" + groupType);
	}

	public static final String[] itemTypeText;

	public static String getItemTypeString(byte itemtype) {
		return itemtype >= 0 && itemtype < itemTypeText.length ? itemTypeText[itemtype]
				: ("itemtype_" + itemtype);
	}

	public static boolean isOneHandWeapon(int left, int right) { // 单手武器
		return !isNullHand(left, right)
				&& (!isTwoHand(left, right) || left == 24 || right == 24)
				&& (isNoHeavyTypeWeapon(left) || isNoHeavyTypeWeapon(right));
	}

	public static boolean isNoHeavyTypeWeapon(int type) { // 轻类武器
		return type > 0
				&& (type == 13 || type == 15 || type == 17 || type == 21 || type == 17);
	}

	public static boolean isHeavyTypeWeapon(int type) { // 重类武器
		return type > 0
				&& (type == 14 || type == 16 || type == 18 || type == 19
						|| type == 20 || type == 22 || type == 23 || type == 34);
	}

	/**
	 * Negative means an empty hand and positive means a held weapon; 0 counts as neither, so (0,
	 * 0) is not empty and not two-handed.
	 */
	public static boolean isNullHand(int left, int right) {
		return left < 0 && right < 0;
	}

	public static boolean isTwoHand(int left, int right) {
		return left > 0 && right > 0;
	}

	public static boolean isValidSword(int left, int right) { // 剑类武器
		return isValidOneSword(left, right) || isValidTwoSword(left, right);
	}

	public static boolean isValidBlade(int left, int right) { // 刀类武器
		return isValidOneBlade(left, right) || isValidTwoBlade(left, right);
	}

	public static boolean isValidHeavy(int left, int right) { // 重类武器
		return isValidOneHeavy(left, right) || isValidTwoHeavy(left, right);
	}

	public static boolean isValidCrossrow(int left, int right) { // 弩类武器
		return isValidOneCrossrow(left, right)
				|| isValidTwoCrossrow(left, right);
	}

	public static boolean isValidLance(int left, int right) { // 枪类武器
		return 20 == left || 20 == right;
	}

	/**
	 * Each weapon check passes when either hand holds that type id.
	 */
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

	public static boolean isValidOneCrossrow(int left, int right) { // 小弩
		return 21 == left || 21 == right;
	}

	public static boolean isValidTwoCrossrow(int left, int right) { // 大弩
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

	public static final String[] sexTEXT;

	public static String getSexString(byte sex) {
		return sex >= 0 && sex < sexTEXT.length ? sexTEXT[sex] : "sex_" + sex;
	}

	public static final String[] raceText;

	public static String getRaceString(int race) {
		return race >= 0 && race < raceText.length ? raceText[race] : "race_"
				+ race;
	}

	public static final String[] jobText;

	public static String getJobString(byte job) {
		return job >= 0 && job < jobText.length ? jobText[job] : "job_" + job;
	}

	public static final String[] jobInfoText;

	public static String getJobInfoString(byte job) {
		return job >= 0 && job < jobInfoText.length ? jobInfoText[job]
				: "jobinfo_" + job;
	}

	private static final byte[][] raceJobList;

	public static byte getJobByRace(int race, int index) {
		// Job 3 is returned when the race or index is out of range or the race row is null.
		byte tempByte = 3;
		if (race >= 0 && race < raceJobList.length) {
			byte[] tempList = raceJobList[race];
			if (tempList != null && index >= 0 && index < tempList.length) {
				tempByte = raceJobList[race][index];
			}
		}
		return tempByte;
	}

	public static boolean isPetJob(byte job) {
		boolean re = false;
		if (job == 7 || job == 8 || job == 9) {
			re = true;
		}
		return re;
	}

	public static final String[] rankText;

	public static String getRankString(byte rank) {
		// Rank 0 shows "--" and out-of-range ranks give an empty string rather than a key-style
		// fallback.
		return rank >= 0 && rank < rankText.length ? (rank == 0 ? "--"
				: rankText[rank]) : "";
	}

	public static final String[] buildingText;

	public static String getBuildingText(int buildId) {
		// Only id 0 differs between this and getBuildingText2; other ids read the same table.
		return buildId >= 0 && buildId < buildingText.length ? (buildId == 0 ? "等级"
				: buildingText[buildId])
				: ("building_" + buildId);
	}

	public static String getBuildingText2(int buildId) {
		return buildId >= 0 && buildId < buildingText.length ? (buildId == 0 ? "国家"
				: buildingText[buildId])
				: ("building_" + buildId);
	}

	public static final String[] searchMemText;

	public static String getSearchMemText(int memId) {
		return memId >= 0 && memId < searchMemText.length ? searchMemText[memId]
				: "searchMem_" + memId;
	}

	public static final String[] AtkTypeText;

	public static String getAtkTypeString(byte atkType) {
		return atkType >= 0 && atkType < AtkTypeText.length ? AtkTypeText[atkType]
				: "atkType_" + atkType;
	}

	public static boolean isPhysicalAtkType(byte atkType) {
		// Every value up to 3, negatives included, counts as physical.
		return atkType <= 3;
	}

	public static int getBufferBitValue(int bufferID) {
		// Id 0 maps to 0 so it sets no bit; id 3 gives 8. Java masks int shift counts to 5 bits,
		// so ids 32 and 0 differ here but id 33 gives the same bit as id 1.
		return bufferID == 0 ? 0 : (1 << bufferID);
	}

	public static final String[] bufferText;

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
		// Bit mode compares against a range of bit values, not single bits: status 5 gives 1 << 5
		// = 32, which lies in 2..1024, so it returns 26, and any value between 2 and 1024 matches,
		// not only powers of two.
		if (isBit ? (bufferID >= getBufferBitValue(1) && bufferID <= getBufferBitValue(10))
				|| bufferID == getBufferBitValue(30) : (bufferID >= 1 && bufferID <= 10)
				|| bufferID == 30) {
			reByte = DEBUFF;
		}
		return reByte;
	}

	public static final String[] bufferInfoText;

	public static String getBufferInfoString(int status) {
		return status >= 0 && status < bufferInfoText.length ? bufferInfoText[status]
				: "buffer_" + status;
	}

	public static boolean isHairItem(int id) {
		return id >= 40100 && id <= 40199;
	}

	public static boolean isFaceItem(int id) {
		return id >= 40200 && id <= 40249;
	}

	public static final boolean isChangeJobItem(int id) {
		return id >= 41100 && id <= 41110;
	}

	public static boolean isCountrySkillShop(short shopId) {
		return (shopId >= 1500 && shopId <= 1999)
				|| (shopId >= 3500 && shopId <= 3999);
	}

	// 1-1999返回0，2000-3999返回1，其余返回2
	public static byte getTypeBySkillShopID(int skillShopID) {
		// The starting value 1 covers 2000-3999; zero and negative ids fall to the second test and
		// get 2.
		byte type = 1;
		if (skillShopID >= 1 && skillShopID < 2000) {
			type = 0;
		} else if (skillShopID < 2000 || skillShopID >= 4000) {
			type = 2;
		}
		return type;
	}

	public static byte getTypeBySkillID(short skillID) {
		// Negative ids count as type 0; 5500 gives 1, 6500 gives 2, and 7000 up to the short limit
		// gives 3.
		return skillID < 5000 ? (byte) 0
				: skillID < 6000 ? (byte) 1
						: skillID < 7000 ? (byte) 2 : (byte) 3;
	}

	public static boolean isPetTalentSkill(short skillID) {
		// True exactly for skill ids 5000-6999.
		final byte type = getTypeBySkillID(skillID);
		return type == 1 || type == 2;
	}

	public static final boolean isEscortMap(int mapID) {
		// 999 and 998 also fall inside isCommonMap's 1-999 range, so those tests are not
		// exclusive.
		return mapID == 999;
	}

	public static final boolean isCountryWarMap(int mapID) {
		return mapID == 998;
	}
	
	public static boolean isCommonMap(int mapid){
		return mapid >=1 && mapid<=999;
	}
	
	public static boolean isCityMap(int mapid){
		// The two ranges join into one span, 1000-4999.
		return (mapid >=1000&&mapid<=2999)||(mapid >=3000&&mapid<=4999);
	}
	
	public static boolean isAllocateCityMap(int mapid){
		return mapid >=10000&&mapid<=19999;
	}
	
	public static boolean isCountryMap(int mapid){
		// The two ranges join into one span, 5000-5999.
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

	public static final String[] mercenaryFight;

	public static String getMercenaryFightString(int type) {
		return type >= 0 && type < mercenaryFight.length ? mercenaryFight[type]
				: ("mercenaryFight_" + type);
	}

	public static final boolean isComposeShop(short shopID) {
		// Shop ids are short, so only ids up to 32767 can reach these checks; every range here
		// fits.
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
		// 23000-23020 also lies inside isCountryShop's 22000-23999, as do both enchant ranges.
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
		// 21000-21999 lies inside isSoldierShop's range, so these shops match both tests.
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

	public static final String[] goodsTypeText;

	public static String getGoodsTypeText(int _index) {
		// A rejected index returns null here, so callers must check before use.
		return Tool.isArrayIndexOutOfBounds(_index, goodsTypeText) ? null
				: goodsTypeText[_index];
	}

	/**
	 * 商品分类
	 * 
	 */
	public static final int goodsType[];

	public static byte getGoodsType(int _type) {
		return Tool.isArrayIndexOutOfBounds(_type, goodsType) ? -1
				: (byte) goodsType[_type];
	}

	/**
	 * 商品分类Icon
	 * 
	 */
	public static final int goodsIcon[];

	public static int getGoodsIcon(int index) {
		// A rejected index falls back to the last icon, while getPurchaseIcon falls back to the
		// first.
		return Tool.isArrayIndexOutOfBounds(index, goodsIcon) ? goodsIcon[goodsIcon.length - 1]
				: goodsIcon[index];
	}

	/**
	 * 消费类型
	 * 
	 */
	public static final String purchaseTypeText[];

	public static final byte purchaseType[];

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
	public static final int purchaseIcon[];

	public static int getPurchaseIcon(int index) {
		return Tool.isArrayIndexOutOfBounds(index, purchaseIcon) ? purchaseIcon[0]
				: purchaseIcon[index];
	}

	/**
	 * 商品品质
	 * 
	 */
	public static final String goodsLevelText[];

	public static String getGoodsLevelText(byte _level) {
		// A rejected level shows the first quality text.
		return Tool.isArrayIndexOutOfBounds(_level, goodsLevelText) ? goodsLevelText[0]
				: goodsLevelText[_level];
	}

	public static final String[] NEARSTR;

	public static String getNearStr(int index) {
		return Tool.isArrayIndexOutOfBounds(index, NEARSTR) ? "near_" + index
				: NEARSTR[index];
	}

	public static final String[] ADMINSTR;

	public static String getAdminStr(int index) {
		// Indexes above 10 give an empty string even if the array is longer.
		return index > 10 ? "" : (Tool.isArrayIndexOutOfBounds(index, ADMINSTR) ? "admin_"
				+ index
				: ADMINSTR[index]);
	}

	public static final String countryBooks[];

	public static String getCountryBookText(int index) {
		return Tool.isArrayIndexOutOfBounds(index, countryBooks) ? "countryBook_"
				+ index
				: countryBooks[index];
	}

	public static boolean isNeedLockVerify(byte eventType) {
		// Unknown event types also require lock verification; only 1, 2 and 3 skip it.
		return eventType != 1 && eventType != 2
				&& eventType != 3;
	}

	public static boolean isNetBattleID(int battleID) {
		// Both ends are inclusive: 10000 and 15000 count as net battles.
		return battleID >= 10000 && battleID <= 15000;
	}

	public static String getResourseText(int itemID, int itemCount) {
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
			// Unknown ids return the error text without the count.
			tempString = "数据错误";
		}
		return tempString;
	}

}
