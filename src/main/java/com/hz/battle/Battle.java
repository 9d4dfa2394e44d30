/*
 * Runs one turn-based battle between a left side (positions 0–19) and a right side (positions
 * 20–33), drawing its rolls from a Random seeded at construction. A battle is built by one of the
 * static factories and takes raw per-position action plans through setPlan; logicRound then
 * resolves a whole round in a fixed order: buffers tick, HP/MP regenerate, automatic skills fire,
 * each actor runs its plan or AI in speed order, end-of-round buffer checks run, and the result is
 * updated. Attacks, skills and items share one damage pipeline (calDamage, calcDirectDamage,
 * dealDamageEffect) that reads the instance fields atkType, block and totalHitTime set just before
 * it runs. Every visible outcome is queued as a Control in resultControlList for playback.
 */
package com.hz.battle;

import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Buffer;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MonsterGroup;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.main.Control;
import com.hz.main.WorldMessage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class Battle {

	/**
	 * Side codes returned by getPositionSide; getAllTypeTarget treats any other value as both
	 * sides at once.
	 */
	public static final int LEFT_SIDE = 1;
	public static final int RIGHT_SIDE = 2;

	/**
	 * Values produced by getPositionColumn: the two left columns are 1 and 2, the two right
	 * columns are 3 and 4.
	 */
	public static final byte POSITION_COLUMN_1 = 1; // 第一列位置
	public static final byte POSITION_COLUMN_2 = 2; // 第二列位置
	public static final byte POSITION_COLUMN_3 = 3; // 第三列位置
	public static final byte POSITION_COLUMN_4 = 4; // 第四列位置
	
	/**
	 * True when any bit of the mask is set, e.g. an effect value of 6 (EFFECT_HIT |
	 * EFFECT_CRITICAL) tested with EFFECT_HIT (2) gives true.
	 */
	public static boolean isEffectStatus(int effectValue, int bit)
	{
		return (0 != (effectValue & bit));
	}
	
	/**
	 * There is no range check: any value below 20, negatives included, counts as left and
	 * everything else as right.
	 */
	public static int getPositionSide(int position)
	{
		return position < LEFT_MAX_POS ? LEFT_SIDE : RIGHT_SIDE;
	}
	public static boolean isLeftSide(int position)
	{
		return getPositionSide(position) == LEFT_SIDE;
	}
	/**
	 * 获得列位置
	 * 
	 * @param _position 战斗位置
	 * @return
	 */
	public static int getPositionColumn(int _position) {
		// Slots come in row pairs (2r, 2r+1), so parity picks the column: left even gives 1, left
		// odd 2, right even 3, right odd 4. For example position 21 is right and odd, so column 4.
		if (isLeftSide(_position)) {
			return (_position & 1) == 0 ? 1 : 2;
		} else {
			return (_position & 1) == 0 ? 3 : 4;
		}
	}
	
	public static final byte BATTLE_STATUS_NOTSTART = 1;
	public static final byte BATTLE_STATUS_NOTREADY = 2;// 战斗未准备
	public static final byte BATTLE_STATUS_READY = 3; // 战斗准备中
	public static final byte BATTLE_STATUS_FINISH = 4; // 战斗结束
	/**
	 * 战斗位置
	 */
	public static final int LEFT_MAX_POS = 20;
	/**
	 * The right side holds 14 slots, 20 to 33, so LEFT_MAX_POS plus this equals MAX_POS.
	 */
	private static final int RIGHT_MAX_POS = 14;
	public static final int MAX_POS = 34;
	/**
	 * Upper bound that initBattleRowNum applies to rowLeft and rowRight.
	 */
	public static final int MAX_ROW_NUM = 10; // 最大行数
	public static final int NUM_COLUMN_1 = 10; // 左边第1列的位置数
	public static final int NUM_COLUMN_2 = 10; // 左边第2列的位置数
	public static final int NUM_COLUMN_3 = 7; // 右边第1列的位置数
	public static final int NUM_COLUMN_4 = 7; // 右边第2列的位置数
	public int getRowLeft()
	{
		return rowLeft;
	}
	public int getRowRight()
	{
		return rowRight;
	}
	/**
	 * Two slots per row, so the usable left positions are 0 to rowLeft*2-1; with the default 5
	 * rows that is 0 to 9.
	 */
	public int getLeftPosNum()
	{
		return getRowLeft() * 2;
	}
	public int getRightPosNum()
	{
		return getRowRight() * 2;
	}
	/**
	 * Starts both sides at 5 rows and grows each to reach its furthest occupied slot: a left
	 * position i lies in row i/2+1 and a right one in row (i-20)/2+1. For example a player at 13
	 * raises rowLeft to 7 and one at 31 raises rowRight to 6. It reads playerList, so it must run
	 * after that array is assigned, as the constructor does.
	 */
	private final void initBattleRowNum()
	{
		rowLeft = 5;
		rowRight = 5;
		for(int i = 0; i < MAX_POS; i++)
		{
			Player p = getPlayerByPos(i);
			if (null == p) continue;
			if (isLeftSide(i))
			{
				int tempLeftRow = (i / 2) + 1;
				if (tempLeftRow > rowLeft)
				{
					rowLeft = tempLeftRow;
				}
			}
			else
			{
				int tempRightRow = ((i - LEFT_MAX_POS) / 2) + 1;
				if (tempRightRow > rowRight)
				{
					rowRight = tempRightRow;
				}
			}
		}

		// The cap applies only after the scan; it limits later target ranges such as
		// isValidPos(cursor, pos) and getAllTypeTarget.
		if (rowLeft >= Battle.MAX_ROW_NUM)
		{
			rowLeft = Battle.MAX_ROW_NUM;
		}
		
		if (rowRight >= Battle.MAX_ROW_NUM)
		{
			rowRight = Battle.MAX_ROW_NUM;
		}
	}

	public static final int LOCAL_BATTLE_MY_POS = 25; // 本地对战我的站立位置	

	/**
	 * updateBattleResult ends the battle with RESULT_ROUND_OVER once round reaches this while both
	 * sides still stand.
	 */
	public static final int MAX_ROUND = 30;
	/**
	 * Caps the block chance and the forced-hit floor in calc at 70 percent.
	 */
	public static final int MAX_BLOCK_TOUCH = 70;
	/**
	 * Caps the insight chance computed in calc.
	 */
	public static final int MAX_INSIGHT_TOUCH = 100;
	/**
	 * Per-mille caps: calTouchDmg reduces damage by at most 700/1000, and isWilSuccess succeeds at
	 * most 700 times in 1000.
	 */
	public static final int MAX_RATE_TOUCH = 700;
	public static final int MAX_RATE_WIL = 700;

	/**
	 * Added to System.currentTimeMillis by updateRoundEndTime; round 0 gets 60 seconds and every
	 * later round 40.
	 */
	private static final int FIRST_ROUND_PLAN_TIME = 60 * 1000; // 60秒
	private static final int NORMAL_ROUND_PLAN_TIME = 40 * 1000; // 40秒
	
	/**
	 * calDamage merges a target's hit effects once their count reaches 10, or 5 when the skill's
	 * area covers more than two targets.
	 */
	private static final int MAX_SHOW_HIT = 5;
	private static final int MAX_SHOW_HIT_2 = 10;
	
	/**
	 * 逃跑结果
	 */
	public static final byte ESCAPE_SUCCESS = 1; // 逃跑成功
	public static final byte ESCAPE_FAILED = 0; // 逃跑失败
	
	/**
	 * Percent escape chances picked by isEscapeSuccess from the level gap between the escaper and
	 * the strongest opponent.
	 */
	private static final byte ESCAPE_RATE_LOW = 40; // 逃跑成功率(低)
	private static final byte ESCAPE_RATE_MID = 75; // 逃跑成功率(中)
	private static final byte ESCAPE_RATE_HIGH = 95; // 逃跑成功率(高)

	/**
	 * Selector codes for calc and calcWithType; several of them call calc recursively with other
	 * codes.
	 */
	public static final int BATTLE_STR_HITRATE = 1; // 物理-命中率
	public static final int BATTLE_AGI_HITRATE = 2; // 物理-命中率
	public static final int BATTLE_MAGIC_HITRATE = 3; // 魔攻-命中率
	public static final int BATTLE_DMG_STR = 5; // 力量伤害
	public static final int BATTLE_DMG_AGI = 6; // 敏捷伤害
	public static final int BATTLE_DMG_MAGIC = 7; // 魔法伤害
	public static final int BATTLE_RD_STR = 8; // 力量偏移
	public static final int BATTLE_RD_AGI = 9; // 敏捷偏移
	public static final int BATTLE_RD_MAGIC = 10; // 魔法偏移
	public static final int BATTLE_AP_STR = 11; // 力量攻击力
	public static final int BATTLE_AP_AGI = 12; // 敏捷攻击力
	public static final int BATTLE_AP_MAGIC = 13; // 魔力攻击力
	public static final int BATTLE_CRI_RATE = 14; // 暴击率
	public static final int BATTLE_RAND_ATC = 20; // 随机属性
	public static final int BATTLE_BLOCK = 21; // 格档
	public static final int BATTLE_INSIGHT = 22; // 识破
	public static final int BATTLE_BACK = 23; // 物理反击伤害
	public static final int BATTLE_MAGIC_BACK = 24; // 魔法反击伤害
	public static final int BATTLE_DAMAGE = 30; // 攻击伤害
	public static final int BATTLE_HITRATE = 31; // 攻击命中

	/**
	 * The damage roll randRange(95, 105) is inclusive and acts as a percent of the base, so damage
	 * varies by up to 5 percent either way.
	 */
	public static final int BATTLE_DMG_MIN = 95; // 伤害随机下限
	public static final int BATTLE_DMG_MAX = 105; // 伤害随机上限
	/**
	 * Caps the damage reduction percent from calc so at least 25 percent of attack power always
	 * remains.
	 */
	public static final int BATTLE_RD_MAX = 75; // 偏移上限
	/**
	 * Inside one multi-hit attack, the block chance drops by this many points per hit iteration
	 * once any hit has landed.
	 */
	public static final int BLOCK_HIT_REDUCE = 10; // 每次命中后格档率的减少值

	/**
	 * First byte of the plan data parsed by doPlayerPlan; it decides how many more bytes follow.
	 */
	public static final byte PLAN_NONE = 0; // 无计划
	public static final byte PLAN_ATTACK = 1; // 物理攻击
	public static final byte PLAN_USE_SKILL = 2; // 使用技能
	public static final byte PLAN_USE_ITEM = 3; // 使用道具
	public static final byte PLAN_ESCAPE = 4; // 逃跑
	
	/**
	 * 攻击判定
	 */
	public static final int MAX_RATE_HPMP_GET = 1000;

	/**
	 * Index into the int[DMG_DATA_SIZE] array built by calcDirectDamage and read by
	 * dealDamageEffect.
	 */
	public static final int DMG_VALUE = 0; // 伤害值
	public static final int DMG_EFFECT = 1; // 伤害特效
	public static final int DMG_BACK_VALUE = 2; // 反击值
	public static final int DMG_HP_GET_VALUE = 3; // HP获得
	public static final int DMG_MP_GET_VALUE = 4; // MP获得
	public static final int DMG_DATA_SIZE = 5;
	
	/**
	 * 战斗的种类
	 */
	public static final int LOCAL = 0; // 本地对战NPC
	public static final int REMOTE = 2; // 网络对战打其它玩家
	public static final int PK = 4; // PK对战

	/**
	 * 伤害表现
	 */
	public static final byte EFFECT_BLOCK = 1; // 格档
	public static final byte EFFECT_HIT = 2; // 命中
	public static final byte EFFECT_CRITICAL = 4; // 暴击
	public static final byte EFFECT_DIE = 8; // 倒地
	public static final byte EFFECT_REBORN = 16; //复活
	public static final byte EFFECT_STUN = 32; // 眩晕
	public static final byte EFFECT_MP_CHANGE = 64; // MP值变动    
	public static final short EFFECT_DEF_FIELD = 128; // 魔法护盾
	public static final short EFFECT_TOUCH = (short) 256; // 触发
	public static final short EFFECT_DIE_DELAY = (short) 512; // 延迟死亡
	public static final short EFFECT_HAS_ANIME = (short) 1024; // 有动画		
	public static final short EFFECT_BYTE_VALUE = (short) 2048; // BYTE值
	public static final short EFFECT_SHORT_VALUE = (short) 4096; // SHORT值
	public static final short EFFECT_INT_VALUE = (short) 8192; // INT值
	/**
	 * 防任何PK攻击
	 */
	public static final short EFFECT_KEEPOUT = (short)0x4000;
	
	/**
	 * 战斗结果
	 */
	public static final byte RESULT_NONE = 0; //
	public static final byte RESULT_LEFT_WIN = 1; // 左边赢
	public static final byte RESULT_RIGHT_WIN = 2; // 右边赢
	public static final byte RESULT_ROUND_OVER = 3; // 回合到了
	public static final byte RESULT_BOTH_LOSE = 4; //双方都失败
	public static final byte RESULT_WAR_TIME_OUT = 8;
	public static final byte RESULT_ARENA_OUT = 10;

	/**
	 * Reseeded with the constructor's seed; randInt and randRange draw from it, so the sequence of
	 * rolls depends on the order in which the battle code consumes them.
	 */
	Random random = new Random();

	/**
	 * Rows in use per side, set by initBattleRowNum; the default constructor leaves them at 0.
	 */
	int rowLeft;
	int rowRight;
	
	/**
	 * Attack type of the action being resolved, set by doAttack and doUseSkill before calDamage
	 * and read by calDamage, calInsight, calBackValue and the guard checks. The switches treat 0–1
	 * as strength, 2–3 as agility, 4 as magic, 5 as spirit and 6 as the instant-kill type.
	 */
	byte atkType;
	/**
	 * Block percent of the current target, computed at the start of calDamage for physical
	 * attacks, lowered per hit iteration, and read by calcDirectDamage.
	 */
	int block;

	public int battleSeq;
	public int nextBattleGroupID;

	/**
	 * Leaves playerList full of nulls, the Random default-seeded, rows at 0 and roundEndTime at 0.
	 */
	public Battle() {

	}

	/**
	 * 构造函数
	 * 
	 * @param _seed 随机种子
	 * @param _playerList 战斗玩家
	 */
	private Battle(long _seed, Player _playerList[], int type, MonsterGroup group) {
		setType(type);
		seed = _seed;
		random.setSeed(seed);
		playerList = _playerList;
		setMonsterGroup(group);
		initBattleRowNum();
		// When a side has a type 3 player, updateBattleResult counts only type 3 players on that
		// side, so its pets or monsters alone do not keep it in the fight.
		isLeftHavePlayer = isHavePlayer(0, LEFT_MAX_POS); // 左边有没有角色
		isRightHavePlayer = isHavePlayer(LEFT_MAX_POS, MAX_POS); // 右边有没有角色
		round = 0;
		updateRoundEndTime();
		initKeepoutatktime(_playerList);
	}
	boolean isLeftHavePlayer = false;
	boolean isRightHavePlayer = false;

	/**
	 * Copies attribute 250 into keepout_atk_time for each non-null player. While that is positive,
	 * calcDirectDamage absorbs hit damage, and guard redirection away from the player is skipped.
	 */
	private void initKeepoutatktime(Player[] _playerList)
	{
		if (_playerList != null && _playerList.length > 0)
		{
			for(int i = 0; i < _playerList.length; i++)
			{
				Player p = _playerList[i];
				if (p == null) continue;
				p.keepout_atk_time =p.get(250);
			}
		}
	}
	/**
	 * 本地对战
	 * 
	 * @param _seed 随机种子
	 * @param _player 战斗玩家
	 * @param group 怪列表
	 * @return
	 */
	public static Battle createLocalBattle(long _seed, Player _player[],
			MonsterGroup group) {
		Battle battle = new Battle(_seed, _player, LOCAL, group);
		return battle;
	}

	/**
	 * 网络对战
	 * 
	 * @param _seed 随机种子
	 * @param _player 战斗玩家
	 * @param group 怪列表
	 * @return
	 */
	public static Battle createRemoteBattle(long _seed, Player _player[],
			MonsterGroup group) {
		Battle battle = new Battle(_seed, _player, REMOTE, group);
		return battle;
	}

	// PK:对战
	public static Battle createPKBattle(long _seed, Player _player[]) {
		// PK battles have no monster group.
		Battle battle = new Battle(_seed, _player, PK, null);
		return battle;
	}

	private boolean isRemoteWaiting = false;
	public void setRemoteWaiting(boolean flag)
	{
		isRemoteWaiting = flag;
	}
	public boolean isRemoteWaiting()
	{
		return isRemoteWaiting;
	}

	/**
	 * Incremented at the end of each logicRound; it also drives the automatic skill rotation and
	 * the MAX_ROUND check.
	 */
	public byte round = 0;

	public long roundEndTime = 0;
	public int getPlanTime()
	{
		return Utilities.getPlanTime(roundEndTime);
	}
	/**
	 * Called from the constructor and again at the end of logicRound after round++, so only the
	 * battle's first round uses FIRST_ROUND_PLAN_TIME.
	 */
	public void updateRoundEndTime() {

		if (round == 0) {
			roundEndTime = System.currentTimeMillis() + FIRST_ROUND_PLAN_TIME;
		} else {
			roundEndTime = System.currentTimeMillis() + NORMAL_ROUND_PLAN_TIME;
		}
	}
	
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int _type) {
		type = _type;
	}

	byte result = RESULT_NONE;

	public boolean isBattleFinish() {
		return result != RESULT_NONE;
	}

	public void setBattleResult(byte _result) {
		result = _result;
	}
	
	
	/**
	 * The left side counts only positions 0 to getLeftPosNum()-1, the right side all of 20–33.
	 * Both sides empty gives RESULT_BOTH_LOSE before either win case is tested; the round limit
	 * applies only while both still stand, e.g. round 30 with both alive gives RESULT_ROUND_OVER.
	 * If no case matches, result keeps its previous value.
	 */
	public void updateBattleResult() {
		int leftAliveCheckNum = getActivePlayerNum(0, getLeftPosNum(), isLeftHavePlayer);
		int rightAliveCheckNum = getActivePlayerNum(LEFT_MAX_POS, MAX_POS, isRightHavePlayer);
		if (leftAliveCheckNum <= 0 && rightAliveCheckNum <= 0) {
			result = RESULT_BOTH_LOSE;
		} else if (leftAliveCheckNum <= 0) {
			result = RESULT_RIGHT_WIN;
		} else if(rightAliveCheckNum <= 0){
			result = RESULT_LEFT_WIN;
		}else if (round >= MAX_ROUND) // 超过轮数
		{
			result = RESULT_ROUND_OVER;
		}
	}
	
	private MonsterGroup monsterGroup;
	public void setMonsterGroup(MonsterGroup _monsterGroup) 
	{
		monsterGroup = _monsterGroup;
	}

	public MonsterGroup getMonsterGroup() 
	{
		return monsterGroup;
	}

	/**
	 * Indexed by battle position; null slots are empty.
	 */
	public Player[] playerList = new Player[MAX_POS];

	public Player getPlayerByPos(int pos) {
		if (playerList == null || !isValidPos(pos)) return null;
		return playerList[pos];
	}
	
	long seed = 0;

	/**
	 * Maps the packed key (target position, guard power) to the packed value (guard position,
	 * percent) for guard skills used this round. It is cleared at the start of each logicRound,
	 * and a later entry with the same key replaces the earlier one.
	 */
	Hashtable guardHash = new Hashtable();

	private final void cleanGuardData() {
		guardHash.clear();
	}

	/**
	 * Only power1 in 113–117 marks a guard skill. Each target position gets an entry pointing back
	 * at guardPos, the caster's position in doUseSkill, with powerValue1 as the percent.
	 */
	private final void setSkillGuardData(Skill skill, byte guardPos, byte[] targetPosList) {
		if (skill == null || targetPosList == null || targetPosList.length <= 0) return;
		int guardPower = skill.power1;
		if (guardPower < 113 || guardPower > 117) return;
		int guardPercent = skill.powerValue1;
		if (guardPercent <= 0) return;
		for (int i = 0; i < targetPosList.length; i++) {
			byte targetPos = targetPosList[i];
			addGuardData(targetPos, guardPower, guardPos, guardPercent);
		}
	}

	private final void addGuardData(byte targetPos, int guardPower, byte guardPos, int guardPercent) {
		if (targetPos < 0 || targetPos >= MAX_POS) return;
		int key = Tool.setKeyXY(targetPos, guardPower);
		int value = Tool.setKeyXY(guardPos, guardPercent);
		guardHash.put(new Integer(key), new Integer(value));
	}

	/**
	 * Reads both the all-types entry (power 117) and the entry for the attack type (113 strength,
	 * 114 agility, 115 magic, 116 spirit), keeps whichever has the higher percent, and rolls
	 * randInt(100) against it. For example an all-types guard at 30 and a strength guard at 50
	 * give the strength guard's position with a 50 percent chance. Returns -1 when nothing applies
	 * or the roll fails; a roll is consumed only when an entry with a positive percent exists.
	 */
	private final byte getGuardPos(byte targetPos, byte atkType) {
		byte result = -1;
		// 秒杀技能命中率是100%，不存在防制
		if (guardHash.size() <= 0 || targetPos < 0 || targetPos >= MAX_POS || atkType == 6) return result;
		//先判断全体防制的
		int allGuardValue = 0;		
		Integer allGuardInteger = (Integer) guardHash.get(new Integer(Tool.setKeyXY(targetPos, 117)));
		if (allGuardInteger != null) allGuardValue = allGuardInteger.intValue();
		int getGuardValue = 0;
		Integer oneGuardInteger = null;	
		switch (atkType) {
		case 0: // 力量
		case 1:
			oneGuardInteger = (Integer) guardHash.get(new Integer(Tool.setKeyXY(targetPos, 113)));
			break;
		case 2: // 敏捷
		case 3:
			oneGuardInteger = (Integer) guardHash.get(new Integer(Tool.setKeyXY(targetPos, 114)));
			break;
		case 4: // 魔法
			oneGuardInteger = (Integer) guardHash.get(new Integer(Tool.setKeyXY(targetPos, 115)));
			break;
		case 5: // 精神
			oneGuardInteger = (Integer) guardHash.get(new Integer(Tool.setKeyXY(targetPos, 116)));
			break;
		default:
			break;
		}
		if (allGuardInteger != null || oneGuardInteger != null) {
			if (oneGuardInteger != null) getGuardValue = oneGuardInteger.intValue();
			int allGuardPos = Tool.getXKey(allGuardValue);
			int allGuardPercent = Tool.getYKey(allGuardValue);
			int guardPos = Tool.getXKey(getGuardValue);
			int guardPercent = Tool.getYKey(getGuardValue);
			if (allGuardPercent > guardPercent) {
				guardPercent = allGuardPercent;
				guardPos = allGuardPos;
			}
			if (guardPercent > 0 && randInt(100) < guardPercent) result = (byte) guardPos;		
		}
		return result;
	}

	/**
	 * Raw plan bytes per position. logicRound does not clear them, so a plan stays in effect until
	 * clearPlan runs or setPlan replaces it.
	 */
	byte[][] playerPlanData = new byte[MAX_POS][];
	
	/**
	 * Null data and positions outside 0–33 are ignored, leaving any earlier plan in place.
	 */
	public void setPlan(int pos, byte[] data) {
		if (playerPlanData == null || data == null) return;
		if (pos < 0 || pos >= playerPlanData.length) return;
		playerPlanData[pos] = data;
	}
	/**
	 * 获得玩家的行动计划
	 * @param pos
	 * @return
	 */
	public byte[] getPlanData(int pos) {
		if (playerPlanData == null || pos < 0 || pos >= playerPlanData.length) return null;
		return playerPlanData[pos];
	}

	public void clearPlan(int pos)
	{
		if (playerPlanData == null || pos < 0 || pos >= playerPlanData.length) return;
		playerPlanData[pos] = null;
	}
	/**
	 * Controls produced by the latest logicRound, emptied at its start.
	 */
	public Vector resultControlList = new Vector();

	public final void cleanAniControlList() {
		resultControlList.removeAllElements();
	}
	public final void addAniControl(Control control) {
		if (control != null) resultControlList.addElement(control);
	}

	/**
	 * 合并相同动画
	 * 
	 * @param baselist
	 * @param isRunBuffer
	 */
	private static final Vector mergeControlList(Vector baselist, boolean isRunBuffer) {
		if (baselist == null) {
			baselist = null;
		} else {
			for (int i = 0; i < baselist.size(); i++) {
				Control aniControl = (Control) baselist.elementAt(i);
				if (aniControl != null) {
					int effectStatus =  aniControl.counter;
					int animeID = aniControl.int1;
					// Walking j downward means removing element j shifts only positions that have
					// already been visited.
					for (int j = baselist.size() - 1; j > i; j--) {
						Control nextControl =  (Control)baselist.elementAt(j);
						if (nextControl == null) {
							continue;
						}
						int changeValue = aniControl.int0;
						int effectStatus2 =  nextControl.counter;
						int changeValue2 = nextControl.int0;
						int animeID2 = nextControl.int1;
						// 判断动画是否一样
						if (animeID != animeID2) {
							continue;
						}
						if (isRunBuffer) {
							if (isEffectStatus(effectStatus2, EFFECT_REBORN)) {
								continue;
							}
						}
						// 判断是否加血蓝
						if (isEffectStatus(effectStatus, EFFECT_MP_CHANGE) != isEffectStatus(effectStatus2, EFFECT_MP_CHANGE)) {
							continue;
						}
						// 判断HP变化的符号是否一样
						if(!(changeValue < 0 && changeValue2 >= 0 ) && !(changeValue >= 0 && changeValue2 < 0 )) {
							// 符号一样的情况下
							boolean effectHit = isEffectStatus(effectStatus, EFFECT_HIT);
							boolean effectHit2 = isEffectStatus(effectStatus2, EFFECT_HIT);
							if (effectHit == effectHit2) {
								if (effectHit || isEffectStatus(effectStatus, EFFECT_BLOCK)== isEffectStatus(effectStatus2, EFFECT_BLOCK)) {
									aniControl.counter |= effectStatus2;
									aniControl.int0 += changeValue2;
									baselist.removeElement(nextControl);
								}
							}							
						}
					}
				}
			}
		}
		return baselist;
	}

	/**
	 * The action loop uses a second speed sort so turn order reflects attribute 31 after the
	 * automatic skills have run. If a plan is missing or not executed, type 3 characters do
	 * nothing, type 4 pets run doPetAI and monsters run doMonsterAI. Dead or escaped actors are
	 * not filtered here; each action method rejects them itself.
	 */
	public void logicRound() {

		cleanGuardData();
		
		cleanAniControlList();

		doRoundBuffer();

		Vector actorPlayerList = sortModelListBySpeed();
		int i = 0;
		for (i = 0; i < actorPlayerList.size(); i++) {
			Player player = (Player) actorPlayerList.elementAt(i);
			if (player == null) {
				continue;
			}
			doRoundHpMp(player);
		}

		for (i = 0; i < actorPlayerList.size(); i++) {
			Player player = (Player) actorPlayerList.elementAt(i);
			if (player == null) {
				continue;
			}
			doAutoSkill(player);
		}

		actorPlayerList = sortModelListBySpeed();
		for (i = 0; i < actorPlayerList.size(); i++) {
			Player player = (Player) actorPlayerList.elementAt(i);
			if (player == null) {
				continue;
			}
			
			byte[] planData = getPlanData(player.position);
			boolean planExecute = false;
			if (planData != null) {
				planExecute = doPlayerPlan(player, planData);
			}
			if (!planExecute) {
				if (player.getType() == 3) { // 角色
					continue;
				} else if (player.getType() == 4) { // 宠物
					doPetAI(player);
				} else if (player instanceof Monster) {
					doMonsterAI((Monster) player);
				}
			}
		}
		// After all actions: end-of-round buffer checks, then round++, a new planning deadline,
		// waitStatus reset so no position is waiting, and finally the result check.
		doEndRoundCheckBuffer();
		
		round++;
		updateRoundEndTime();
		waitStatus = 0;
		updateBattleResult();
	}
	
	/**
	 * Attributes 60 and 61 are the per-round HP and MP regeneration. Buffer status 2 or 3 blocks
	 * the HP part and status 1 blocks the MP part; the resulting controls go straight into
	 * resultControlList.
	 */
	private final void doRoundHpMp(Player player) {
		int hpAdd = player.get(60);
		int mpAdd = player.get(61);
		Vector controlList = new Vector();
		if (hpAdd > 0) {
			// 回复HP
			boolean isSuccess = true;
			if (player.isBattleStatus(Define.getBufferBitValue(2))) {
				isSuccess = false;
			} else if (player.isBattleStatus(Define.getBufferBitValue(3))) {
				isSuccess = false;
			}
			if (isSuccess) {
				Define.processBattleHpMpPower(player, 2, hpAdd, 0, controlList);
			}
		}
		if (mpAdd > 0) {
			// 回复MP
			boolean isSuccess = true;
			if (player.isBattleStatus(Define.getBufferBitValue(1))) {
				isSuccess = false;
			}
			if (isSuccess) {
				Define.processBattleHpMpPower(player, 3, mpAdd, 0, controlList);
			}
		}
		for (int i = 0; i < controlList.size(); i++) {
			Control control = (Control) controlList.elementAt(i);
			addAniControl(control);
		}
	}
	
	/**
	 * First buffer pass of the round, runBufferList(true). Dead players without a delayed death
	 * run buffers only when they hold a can-not-relive buffer, and their controls are dropped;
	 * players with battle status 1 are skipped; everyone else has their controls merged with
	 * isRunBuffer set and queued.
	 */
	private final void doRoundBuffer() {
		for (int index = 0; index < playerList.length; index++) {
			Player p = playerList[index];
			if(p == null) {
				continue;
			}
			if (p.isDeadNoWithDelay()) {
				boolean isHaveCanNotReliveBuffer = p.isHaveCanNotReliveBuffer();
				if (isHaveCanNotReliveBuffer) {
					p.runBufferList(true);
				}
			}
			else if (!p.isBattleStatus(1)) {
				Vector resultBufferControlList = p.runBufferList(true);
				resultBufferControlList = mergeControlList(resultBufferControlList, true);
				if (resultBufferControlList != null)
				{
					for (int i = 0; i < resultBufferControlList.size(); i++)
					{
						Control bufferControl = (Control) resultBufferControlList.elementAt(i);
						addAniControl(bufferControl);
					}
				}
			}
		}
	}

	/**
	 * One revive per battle for a dead player with buffer status 27: tab bit 134217728 marks it as
	 * used, a can-not-relive buffer blocks it, and processBattleReborn runs with value 1 and
	 * animation 1215. Controls go to the caller's list when one is given, otherwise straight into
	 * resultControlList.
	 */
	public void checkDie1Hp(Player player, Vector controlList) {
		if (player == null) return;
		if (!player.isDead()) return;
		Vector effectControlList = new Vector();
		if (!player.isTabStatus(134217728)) {
			if (player.isBattleStatus(Define.getBufferBitValue(27))) {
				boolean isHaveCanNotReliveBuffer = player.isHaveCanNotReliveBuffer();
				if (!isHaveCanNotReliveBuffer) {
					player.setTabStatus(true, 134217728);
					if (controlList != null) {
						Define.processBattleReborn(player, 1, 0, 1215, controlList);
					} else {
						Define.processBattleReborn(player, 1, 0, 1215, effectControlList);
					}
				}
			}
		}
		if (controlList == null) {
			for (int i = 0; i < effectControlList.size(); i++) {
				Control control = (Control) effectControlList.elementAt(i);
				addAniControl(control);
			}
		}
	}

	/**
	 * Status 28 revives with the value of attribute 29, once, as marked by tab bit 268435456, unless
	 * a can-not-relive buffer blocks it. Otherwise a delayed death becomes final this round and is
	 * shown with EFFECT_DIE_DELAY.
	 */
	private final void doEndRoundCheckBuffer() {
		Vector effectControlList = new Vector();
		for (int index = 0; index < playerList.length; index++) {
			Player player = playerList[index];
			if(player == null) {
				continue;
			}
			boolean isHaveCanNotReliveBuffer = player.isHaveCanNotReliveBuffer();
			if (player.isDead()) {
				if (!player.isTabStatus(268435456) && player.isBattleStatus(Define.getBufferBitValue(28))) {
					if (!isHaveCanNotReliveBuffer) {
						player.setTabStatus(true, 268435456);
						Define.processBattleReborn(player, player.get(29), 0, 1215, effectControlList);
						// A revived player skips the rest of this pass, so their buffers neither
						// tick nor face the will roll this round.
						continue;
					}
				}
				// Tab bit 536870912 is set, buffers are cleared and EFFECT_DIE_DELAY is shown for
				// the position.
				if (player.isDeadDelay()) {
					player.setTabStatus(true, 536870912);
					Control control = Control.createBattleTargetEffect(player.position, 0, EFFECT_DIE_DELAY, 0);
					effectControlList.addElement(control);
					player.clearBufferList(false);
					if (isHaveCanNotReliveBuffer)
					{
						player.runBufferList(false);
					}
					continue;
				}
			}
			
			// 死亡或离开的,清空计时器
			if (player.isDead() || player.isBattleStatus(1)) {
				player.clearBufferList(false);
				if (isHaveCanNotReliveBuffer)
				{
					player.runBufferList(false);
				}
			} else {
				player.runBufferList(false);
				doCheckWilBufferRemove(player);
			}
		}
		for (int i = 0; i < effectControlList.size(); i++) {
			Control control = (Control) effectControlList.elementAt(i);
			addAniControl(control);
		}
	}

	/**
	 * 意志判定成功时随机移除一个弱化状态
	 * 
	 * @param player
	 */
	public void doCheckWilBufferRemove(Player player) {
		// Collects buffers whose Define.getBufferType is 26; only if there is at least one does it
		// roll isWilSuccess with no target or skill, and on success it destroys one picked with
		// randRange(0, n-1). The status bit is cleared only when no other collected buffer shares
		// that status, so a second copy keeps the bit set.
		if (player == null)
			return;
		Vector battleBufferList = player.battleBufferList;
		if (battleBufferList == null || battleBufferList.size() <= 0) {
			return;
		}
		Vector deBufferList = new Vector();
		Buffer buffer;
		for (int i = 0; i < battleBufferList.size(); i++){
			buffer = (Buffer)battleBufferList.elementAt(i);
			if (buffer == null || buffer.getStatus() == 0)
				continue;
			if (Define.getBufferType(buffer.getStatus()) == 26)
				deBufferList.addElement(buffer);
		}
		if (deBufferList.size() <= 0) {
			return;
		}
		boolean flag = isWilSuccess(player, null, null);
		if (!flag) {
			return;
		}
		int randIndex = randRange(0, deBufferList.size()-1);
		if (randIndex < 0 || randIndex >= deBufferList.size()) {
			return;
		}
		buffer = (Buffer) deBufferList.elementAt(randIndex);
		if (buffer == null) return;
		buffer.destroy(player);
		battleBufferList.removeElement(buffer);
		deBufferList.removeElement(buffer);
		// 还有同类状态时保留状态位
		for (int i = 0; i < deBufferList.size(); i++) {
			Buffer checkBuffer = (Buffer)deBufferList.elementAt(i);
			if (checkBuffer == null) continue;
			if (checkBuffer.getStatus() == buffer.getStatus()) {
				return;
			}
		}
		player.clearBattleStatus(Define.getBufferBitValue(buffer.getStatus()));
	}
	
	/**
	 * Monsters pick their automatic skill with getSkillByAI(this, true); everyone else follows the
	 * per-round rotation. In both cases searchAICursor chooses the target.
	 */
	private final void doAutoSkill(Player player) {
		if (player == null) {
			return;
		}
		Skill autoSkill;
		int targetCursor;
		if (player instanceof Monster)
		{
			autoSkill = ((Monster) player).getSkillByAI(this, true);
			if(autoSkill != null)
			{
				doUseSkill(player, autoSkill, searchAICursor(player, autoSkill.area));
			}
		}
		else
		{
			int autoSkillID = getAutoSkillIDByRound(player);
			if (autoSkillID >= 0) {
				autoSkill = player.getSkillByID(autoSkillID);
				if (autoSkill != null) {
					targetCursor = searchAICursor(player, autoSkill.area);
					doUseSkill(player, autoSkillID, targetCursor);
				}
			}
		}
	}

	/**
	 * Rotates through the model's automatic skills by round, e.g. three skills in round 4 give
	 * index 4 % 3 = 1. The negative returns -1, -2 and -3 for a missing model, no list and an
	 * empty count are all rejected by the caller's >= 0 test.
	 */
	private int getAutoSkillIDByRound(Player model) {
		if (model == null) {
			return -1;
		}
		if (model.autoSkillID == null) {
			return -2;
		}
		short skillID = -1;
		// 取第n回合的技能id
		int autoSkillCount = model.getAutoSkillCount();
		if (autoSkillCount <= 0) {
			return -3;
		}
		int index = round % autoSkillCount;
		if (index >= 0 && index < model.autoSkillID.length)
		{
			skillID = model.autoSkillID[index];
		}
		return skillID;
	}

	/**
	 * Plan layout: a type byte, then for an attack a target byte, for a skill a target byte and a
	 * short skill id, for an item a target byte and a bag slot byte; an escape has nothing more.
	 * Any type other than PLAN_NONE counts as executed, unknown type bytes included, even when the
	 * action method itself rejects the action, so the AI fallback does not run. Data too short for
	 * its type throws before the action is called, and the method returns false.
	 */
	private final boolean doPlayerPlan(Player player, byte[] data) {
		boolean executed = false;// 限制执行一个行动
		if (player == null || data == null) {
			return executed;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			byte type = dis.readByte();
			byte cursor;
			switch (type) {
			case PLAN_NONE:
				return executed;
			case PLAN_ATTACK:
				cursor = dis.readByte();
				doAttack(player, cursor);
				break;
			case PLAN_USE_SKILL:
				cursor = dis.readByte();
				int skillID = dis.readShort();
				doUseSkill(player, skillID, cursor);
				break;
			case PLAN_USE_ITEM:
				cursor = dis.readByte();
				int itemPos = dis.readByte();
				doUseItem(player, itemPos, cursor);
				break;
			case PLAN_ESCAPE:
				doEscape(player, false);
				break;
			}
			executed = true;
		} catch (Exception e) {
			// 计划数据不完整时视为未执行
		} finally {
			Tool.safeCloseInputStream(dis);
			Tool.safeCloseInputStream(bais);
		}
		return executed;
	}
	
	/**
	 * The owner's chance is the larger of skill power 166 and the type-specific power; if that
	 * chance is zero or its roll fails, the pet's chance is the larger of power 161 and its
	 * type-specific power. A roll is consumed only when a chance is positive. For example owner 20
	 * and pet 50 give 20 + 80×0.5 = 60 percent overall.
	 */
	private final boolean isPetSuccessGuard(Player player, Player pet, int playerPower, int petPower) {
		boolean isSuccess = true;
		if (player == null || pet == null) return false;
		int percent = player.getSkillPowerValue(1, 166);
		int petPercent = pet.getSkillPowerValue(1, 161);
		int getPercent = player.getSkillPowerValue(1, playerPower);
		if (getPercent > percent)  percent = getPercent;
		if (percent <= 0 || randInt(100) >= percent) {
			// 主人判定失败时再判定宠物
			getPercent = pet.getSkillPowerValue(1, petPower);
			if (getPercent > petPercent) petPercent = getPercent;
			if (petPercent <= 0 || randInt(100) >= petPercent) {
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * Only type 3 players can be covered by their pet, and never against attack type 6, when the
	 * player is not active, or when keepout time is running and the attack expends HP. The pet
	 * must be active and free of buffer statuses 8 and 9. Attack types outside 0–5 never succeed.
	 */
	private final Player getGuardPet(Player player, byte atkType, boolean isExpendHp) {
		Player pet = null;
		if (player == null || player.getType() != 3) {
			return pet;
		}
		// 秒杀技能命中率是100%，不存在防制
		if (atkType == 6) {
			return pet;
		}
		if (!isValidBattlePlayer(player)) {
			return pet;
		}
		if (player.keepout_atk_time > 0 && isExpendHp) {
			return pet;
		}
		pet = getPlayerPet(player.position);
		if (pet == null) {
			pet = null;
		} else if (!isValidBattlePlayer(pet)) {
			pet = null;
		} else if (pet.isBattleStatus(Define.getBufferBitValue(8))) {
			pet = null;
		} else if (pet.isBattleStatus(Define.getBufferBitValue(9))) {
			pet = null;
		} else {
			boolean isGuardSuccess = false;
			switch (atkType) {
			case 0: // 力量
			case 1:// 力量
				isGuardSuccess = isPetSuccessGuard(player, pet, 162, 157);
				break;
			case 2: // 敏捷
			case 3:// 敏捷
				isGuardSuccess = isPetSuccessGuard(player, pet, 163, 158);
				break;
			case 4: // 魔法
				isGuardSuccess = isPetSuccessGuard(player, pet, 164, 159);
				break;
			case 5: // 精神
				isGuardSuccess = isPetSuccessGuard(player, pet, 165, 160);
				break;
			default:
				break;
			}
			if (!isGuardSuccess) {
				pet = null;
			}
		}
		return pet;
	}

	/**
	 * Buffer status 8 cancels the attack and status 9 replaces the target with a random active
	 * player. A dead or escaped target is swapped through selectRandTarget; then pet cover is
	 * tried, then guard-skill cover, the latter suppressed by the target's keepout time.
	 */
	private final void doAttack(Player atkPlayer, int targetCursor) {
		if (atkPlayer == null || atkPlayer.isDeadNoWithDelay() || atkPlayer.isBattleStatus(1))
			return;
		if (atkPlayer.isBattleStatus(Define.getBufferBitValue(8))) {
			return;
		}
		if (atkPlayer.isBattleStatus(Define.getBufferBitValue(9))) {
			targetCursor = MonsterAI.selectRandActivePlayer(this, atkPlayer);
		}
		if (!isValidPos(targetCursor)) {
			return;
		}
		Player targetPlayer = getPlayerByPos(targetCursor);
		if (targetPlayer == null) {
			return;
		}
		if (targetPlayer.isDeadNoWithDelay() || targetPlayer.isBattleStatus(1)) {
			targetCursor = MonsterAI.selectRandTarget(this, atkPlayer, true);
			targetPlayer = getPlayerByPos(targetCursor);
			if (targetPlayer == null) {
				return;
			}
		}
		atkType = atkPlayer.getAttackType(null);
		Player guardPlayer = getGuardPet(targetPlayer, atkType, true);
		if (guardPlayer != null) {
			targetPlayer = guardPlayer;
		} else {
			byte guardPos = getGuardPos(targetPlayer.position, atkType);
			if (targetPlayer.keepout_atk_time > 0) {
				guardPos = -1;
			}
			if (guardPos >= 0) {
				guardPlayer = getPlayerByPos(guardPos);
				if (isValidBattlePlayer(guardPlayer)) {
					targetPlayer = guardPlayer;
				}
			}
		}
		// The animation keeps the chosen cursor even when damage goes to a guard, and it is queued
		// before damage so the effect list can be attached as sub-controls at the end.
		Control atkControl = Control.createBattleUseSkillControl(atkPlayer.position, targetCursor, (byte) -1, atkPlayer.getAttackAnimePos(), 0, atkPlayer.getAttackRangeAnime(), 0, null);
		addAniControl(atkControl);
		Vector attackEffectControlList = new Vector();
		// If the redirected target is no longer active, the attack control stays queued with no
		// sub-controls.
		if (targetPlayer.isBattleStatus(1)
				|| targetPlayer.isDeadNoWithDelay()) {
			return;
		}
		// Tab bit 1073741824 is cleared first; calcDirectDamage sets it when keepout absorbs a
		// hit, so doKeepAtkTime runs once per action rather than once per hit.
		targetPlayer.setTabStatus(false, 1073741824);		
		calDamage(atkPlayer, targetPlayer, null, attackEffectControlList, 1);
		if (targetPlayer != null && targetPlayer.isTabStatus(1073741824)) {
			targetPlayer.doKeepAtkTime(this);
			targetPlayer.setTabStatus(false, 1073741824);
		}
		Control[] effectList = new Control[attackEffectControlList.size()];
		for (int i = 0; i < attackEffectControlList.size(); i++) {
			effectList[i] = (Control) attackEffectControlList.elementAt(i);
		}
		atkControl.setSubControlList(effectList);
	}

	/**
	 * An unknown skill id makes the action do nothing.
	 */
	private final void doUseSkill(Player atkPlayer, int skillID, int targetCursor) {
		if (atkPlayer == null) {
			return;
		}
		Skill skill = atkPlayer.getSkillByID(skillID);
		if (skill == null) {
			return;
		}
		doUseSkill(atkPlayer, skill, targetCursor);
	}

	/**
	 * Type 1 skills are rejected here. Status 8 cancels; status 9 blocks type 2 skills and
	 * retargets randomly; otherwise status 7 blocks every skill, status 6 blocks physical skills
	 * and status 5 blocks the others. In those last three cases a non-type-2 skill aimed at the
	 * other side turns into a plain doAttack. The else-if chain gives status 9 precedence over 7,
	 * 6 and 5.
	 */
	private final void doUseSkill(Player atkPlayer, Skill skill, int targetCursor) {
		// 第1步检查使用者
		if (!isValidPos(targetCursor) || atkPlayer == null || atkPlayer.isDeadNoWithDelay() || atkPlayer.isBattleStatus(1)) {
			return;
		}
		// 不能使用普攻
		if (skill.type == 1) {
			return;
		}
		// 由于技能分为常规技能跟个人技能，所以要判断能不能用
		if (!Skill.isCanUse(atkPlayer, skill, null)) {
			return;
		}
		if (atkPlayer.isBattleStatus(Define.getBufferBitValue(8))) {
			return;
		}
		if (atkPlayer.isBattleStatus(Define.getBufferBitValue(9))) {
			if (skill.type == 2)
				return;
			targetCursor = MonsterAI.selectRandActivePlayer(this, atkPlayer);
		} else if (atkPlayer.isBattleStatus(Define.getBufferBitValue(7))) {
			// 无法使用技能时改为普攻
			if (skill.type != 2 && !isSameSide(atkPlayer.position, targetCursor)) {
				doAttack(atkPlayer, targetCursor);
			}
			return;
		} else if (Define.isPhysicalAtkType(skill.skillAtkType)) {
			if (atkPlayer.isBattleStatus(Define.getBufferBitValue(6))) {
				if (skill.type != 2 && !isSameSide(atkPlayer.position, targetCursor)) {
					doAttack(atkPlayer, targetCursor);
				}
				return;
			}
		} else if (atkPlayer.isBattleStatus(Define.getBufferBitValue(5))) {
			if (skill.type != 2 && !isSameSide(atkPlayer.position, targetCursor)) {
				doAttack(atkPlayer, targetCursor);
			}
			return;
		}

		// 第2步检查技能目标选择
		byte[] targetPosList = getSelectArea(atkPlayer.position, targetCursor,  skill.area);
		if (targetPosList == null) {
			return;
		}

		atkType = atkPlayer.getAttackType(skill);
		String name = null;
		
		// Only types 3 and 4 get the skill name shown with the animation.
		if (atkPlayer.getType() == 3 || atkPlayer.getType() == 4) {
			name = skill.name;
		}
		
		Control skillControl = Control.createBattleUseSkillControl(atkPlayer.position, targetCursor, skill.area, skill.position, skill.anime1, skill.anime2, skill.anime3, name);

		addAniControl(skillControl);

		Vector skillEffectControlList = new Vector();

		// 扣MP和HP
		if (skill.useMP > 0) {
			Define.processBattleHpMpPower(atkPlayer, 3, -skill.useMP, 0,skillEffectControlList, true);
		}
		if (skill.useHP > 0) {
			Define.processBattleHpMpPower(atkPlayer, 2, -skill.useHP, 0,skillEffectControlList, true);
		}
		// Guard entries are recorded before the target loop, so they take part in guard checks for
		// the rest of this round.
		setSkillGuardData(skill, atkPlayer.position, targetPosList);
		// For type 3 skills, each power slot equal to 88 removes the caster's buffers whose status
		// is the matching powerValue.
		if (skill.type == 3) {
			if (skill.power1 == 88) {
				atkPlayer.removeBufferByStatus((byte) skill.powerValue1);
			}
			if (skill.power2 == 88) {
				atkPlayer.removeBufferByStatus((byte) skill.powerValue2);
			}
			if (skill.power3 == 88) {
				atkPlayer.removeBufferByStatus((byte) skill.powerValue3);
			}
		}

		boolean isSKillHit = false;
		
		// 第3步每个人发挥作用效果
		Vector validTargetList = new Vector();
		int i = 0;
		// Skips empty and escaped slots, and dead targets unless the skill revives and the death
		// is not delayed. targetNum counts what is left and later divides drain in
		// calHPMPGetValue.
		for (i = 0; i < targetPosList.length; i++) {
			int pos = targetPosList[i];
			if (!isValidPos(pos)) continue;
			Player targetPlayer = getPlayerByPos(pos);
			if (targetPlayer == null || targetPlayer.isBattleStatus(1)) continue;
			if (targetPlayer.isDead() && (targetPlayer.isDeadDelay() || !skill.isRebornSkill())) { 
				continue;
			}
			validTargetList.addElement(targetPlayer);
		}
		// Decides whether the target's keepout time suppresses guard redirection for this skill.
		boolean isExpendHp = isExpendHp(skill, atkType);
		int targetNum = validTargetList.size();
		for (i = 0; i < targetNum; i++){
			Player targetPlayer = (Player) validTargetList.elementAt(i);
			Player guardPlayer = getGuardPet(targetPlayer, atkType, isExpendHp);
			if (guardPlayer != null) {
				targetPlayer = guardPlayer;
			} else {
				byte guardPos = getGuardPos(targetPlayer.position, atkType);
				if (targetPlayer.keepout_atk_time > 0 && isExpendHp) {
					guardPos = -1;
				}
				if (guardPos >= 0) {
					guardPlayer = getPlayerByPos(guardPos);
					if (isValidBattlePlayer(guardPlayer)) {
						targetPlayer = guardPlayer;
					}
				}
			}
			if (targetPlayer != null) {
				targetPlayer.setTabStatus(false, 1073741824);
			}
			// Skill powers are applied only to targets that were hit, after their damage.
			boolean isHit = calDamage(atkPlayer, targetPlayer, skill, skillEffectControlList, targetNum);
			if (isHit) {
				isSKillHit = true;
				processSkillPower(targetPlayer, atkPlayer, skill, skillEffectControlList);
				if (targetPlayer != null && targetPlayer.isTabStatus(1073741824)) {
					targetPlayer.doKeepAtkTime(this);
					targetPlayer.setTabStatus(false, 1073741824);
				}
			}
		}
		// After at least one hit the caster heals powerValue(145) plus attribute 29 ×
		// powerValue(146) / 100 HP, e.g. 50 + 2000 × 10 / 100 = 250; MP works the same with powers
		// 147 and 148 and attribute 30. Negative flat values count as 0.
		if (isSKillHit) {
			int value = skill.getPowerValue(145);
			if (value < 0) value = 0;
			int powerValue = skill.getPowerValue(146);
			if (powerValue > 0) {
				value += (atkPlayer.get(29) * powerValue / 100);
			}
			if (value > 0) {
				Define.processBattleHpMpPower(atkPlayer, 2, value, 0, skillEffectControlList);
			} 
			value = skill.getPowerValue(147);
			if (value < 0) value = 0;
			powerValue = skill.getPowerValue(148);
			if (powerValue > 0) {
				value += (atkPlayer.get(30) * powerValue / 100);
			}
			if (value > 0) {
				Define.processBattleHpMpPower(atkPlayer, 3, value, 0, skillEffectControlList);
			} 
		}
		
		Control[] effectList = new Control[skillEffectControlList.size()];
		for (i = 0; i < skillEffectControlList.size(); i++) {
			effectList[i] = (Control) skillEffectControlList.elementAt(i);
		}
		skillControl.setSubControlList(effectList);
	}

	/**
	 * Returns false only for attack types 5 and 6 when skill powers 49 and 50 are both
	 * non-negative; an action without a skill always counts as expending HP.
	 */
	private boolean isExpendHp(Skill skill, byte atkType) {
		boolean isExpend = true;
		if (skill == null) return isExpend;
		if (atkType == 5 || atkType == 6) {
			int ph = skill.getPowerValue(49);
			if (ph < 0) return isExpend;
			int hv = skill.getPowerValue(50);
			if (hv >= 0) {
				isExpend = false;
			}
		}
		return isExpend;
	}

	/**
	 * Applies up to three power slots in order, skipping those not above 0; all of them share
	 * skill.round and animation anime3.
	 */
	private final void processSkillPower(Player targetPlayer, Player attackPlayer, Skill skill, Vector itemEffectControlList) {
		if (targetPlayer == null || skill == null)
			return;
		if (skill.power1 > 0)
		{
			Define.processBattlePower(this, targetPlayer, attackPlayer, skill, skill.power1, skill.powerValue1, skill.statusBit1, skill.round, skill.anime3, itemEffectControlList);
		}
		
		if (skill.power2 > 0)
		{
			Define.processBattlePower(this, targetPlayer, attackPlayer, skill, skill.power2, skill.powerValue2, skill.statusBit2, skill.round, skill.anime3, itemEffectControlList);
		}
		if (skill.power3 > 0)
		{
			Define.processBattlePower(this, targetPlayer, attackPlayer, skill, skill.power3, skill.powerValue3, skill.statusBit3, skill.round, skill.anime3, itemEffectControlList);
		}
	}
	
	/**
	 * The item must pass the equip requirement and be usable in context 2; status 8 cancels and
	 * status 9 retargets randomly. Once the area selection succeeds, one item is removed from the
	 * slot even if no target was affected.
	 */
	private final void doUseItem(Player player, int itemPos, int targetCursor) {
		if (player == null || player.isDeadNoWithDelay() || player.isBattleStatus(1)) {
			return;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return;
		}
		Item useItem = bag.getBagItemBySlotPos((short) itemPos);
		if (useItem == null || !Item.isValidEquipRequire(player, useItem, null) || !useItem.isCanUse(2)) {
			return;
		}
		if (player.isBattleStatus(Define.getBufferBitValue(8))) {
			return;
		}
		if (player.isBattleStatus(Define.getBufferBitValue(9))) {
			targetCursor = MonsterAI.selectRandActivePlayer(this, player);
		}
		byte[] targetPosList = getSelectArea(player.position, targetCursor,
				useItem.area);
		if (targetPosList == null) {
			return;
		}
		String name = null;
		if (player.getType() == 3)
		{
			name = useItem.name;
		}
		// Items use a fixed animation, 1215, instead of per-item animations.
		Control itemControl = Control.createBattleUseSkillControl(player.position, targetCursor, useItem.area, (byte) 0, 2, 
				1215, 
				0, name);
		addAniControl(itemControl);
		Vector itemEffectControlList = new Vector();
		for (int i = 0; i < targetPosList.length; i++) {
			int pos = targetPosList[i];
			if (pos >= 0 && pos < MAX_POS) {
				Player targetPlayer = getPlayerByPos(pos);
				if (targetPlayer == null || targetPlayer.isBattleStatus(1)) continue;
				if (targetPlayer.isDead() && (targetPlayer.isDeadDelay() || !useItem.isRebornItem())) { // 判断死亡的
						continue;
				}
				targetPlayer.setTabStatus(false, 1073741824);		
				processItemPower(targetPlayer, useItem, itemEffectControlList);
			}
		}
		Control[] effectList = new Control[itemEffectControlList.size()];
		for (int i = 0; i < itemEffectControlList.size(); i++) {
			effectList[i] = (Control) itemEffectControlList.elementAt(i);
		}
		itemControl.setSubControlList(effectList);
		bag.removeBagItemByPos((short) itemPos, 1);
	}
	
	/**
	 * Items apply two power slots with no attacker, skill, status bit or animation.
	 */
	private final void processItemPower(Player targetPlayer, Item useItem, Vector itemEffectControlList) {
		if (targetPlayer == null || useItem == null)
			return;
		int animeID = 0;
		if (useItem.power1 > 0) {
			Define.processBattlePower(this, targetPlayer, null, null, useItem.power1, useItem.powerValue1, 0, useItem.round, animeID, itemEffectControlList);
		}
		if (useItem.power2 > 0) {
			Define.processBattlePower(this, targetPlayer, null, null, useItem.power2, useItem.powerValue2, 0, useItem.round, animeID, itemEffectControlList);
		}
	}

	/**
	 * Dead players and those with buffer status 8 cannot escape. Success sets battle status 1,
	 * which removes the player from targeting, side counts and later actions.
	 */
	private final void doEscape(Player player, boolean isForceSuccess) {
		if (player == null || player.isDead() || player.isBattleStatus(Define.getBufferBitValue(8))) {
			return;
		}
		byte isSuccess = 0;
		if (1 != 0) {
			isSuccess = 1;
		} else {
			isSuccess = isEscapeSuccess(player);
		}	
		if (isSuccess == ESCAPE_SUCCESS) {
			player.setBattleStatus(1);
		}	
		Control atkControl = Control.createBattleEscape(player.position, isSuccess);
		addAniControl(atkControl);
	}

	/**
	 * Compares the player's attribute 106 with the highest attribute 106 on the opposing side,
	 * dead or escaped opponents included. For example 30 against 38 is a gap of -8, giving a 40
	 * percent chance; with no opponents the highest value stays -1.
	 */
	private final byte isEscapeSuccess(Player player) {
		int escapeResult = 0;
		if (player == null) {
			return (byte) escapeResult;
		}
		int targetTeamLevel = -1;
		int startPos = 0;
		int endPos = LEFT_MAX_POS;
		if (isLeftSide(player.position)) {
			startPos = LEFT_MAX_POS;
			endPos = MAX_POS;
		}
		int tempLevel = 0;
		for (int pos = startPos; pos < endPos; pos++) {
			Player target = getPlayerByPos(pos);
			if (target == null) {
				continue;
			}
			tempLevel = target.get(106);
			if (tempLevel > targetTeamLevel) {
				targetTeamLevel = tempLevel;
			}
		}
		
		tempLevel = player.get(106);
		int escapeRate = 0;
		if (tempLevel - targetTeamLevel <= -7) { // 比对方低7级或以上，成功率低
			escapeRate = ESCAPE_RATE_LOW;
		} else if (tempLevel - targetTeamLevel >= 7) { // 比对方高7级或以上，成功率高
			escapeRate = ESCAPE_RATE_HIGH;
		} else { // 由于级别相差不多，成功率中
			escapeRate = ESCAPE_RATE_MID;
		}
		if (randInt(100) < escapeRate) {
			escapeResult = 1;
		}
		
		return (byte) escapeResult;
	}

	/**
	 * Pets only make plain attacks at the position chosen by selectValueTarget with mode 2.
	 */
	private final void doPetAI(Player pet) {
		if (!isValidBattlePlayer(pet))
			return;
		byte targetPos = MonsterAI.selectValueTarget(this, pet, 2, true);
		doAttack(pet, targetPos);
	}

	private final void doMonsterAI(Monster monster) {
		if (!isValidBattlePlayer(monster)) {
			return;
		}
		// The skill is chosen before the escape check, so the AI call runs even when the monster
		// then escapes; an AI target of 100 means escape.
		Skill skill = monster.getSkillByAI(this, false);
		if (monster.getAITargetPos() == 100) { // 逃跑
			doEscape(monster, true);
		}
		else {
			byte targetPos = monster.getAttackTarget(this);
			if(isValidPos(targetPos)) {
				if (skill == null) {
					doAttack(monster, targetPos);
				}
				else {
					doUseSkill(monster, skill, targetPos);
				}
			}
		}
	}

	/**
	 * Insertion sort, highest attribute 31 first. The strict comparison keeps equal speeds in
	 * position order, lower positions first. Dead and escaped players are included.
	 */
	private final Vector sortModelListBySpeed() {
		Vector vector = new Vector();
		if (playerList == null) {
			return vector;
		}
		for (int index = 0; index < playerList.length; index++) {
			Player currentPlayer = playerList[index];
			if (currentPlayer == null) {
				continue;
			}
			int offsetIndex = 0;
			for (offsetIndex = 0; offsetIndex < vector.size(); offsetIndex++) {
				Player sortedPlayer = (Player) vector.elementAt(offsetIndex);
				if (currentPlayer.get(31) > sortedPlayer.get(31)) {
					vector.insertElementAt(currentPlayer, offsetIndex);
					break;
				}
			}
			if (offsetIndex == vector.size()) {
				vector.addElement(currentPlayer);
			}
		}
		return vector;
	}

	/**
	 * Only magic and spirit attacks (types 4 and 5) can be seen through. The defender needs
	 * attribute 3 of at least the skill's MP cost; on success it pays that cost, a no-hit
	 * zero-damage effect is recorded, and calDamage treats the attack as missed.
	 */
	public boolean calInsight(Player from, Player to, Skill skill, Vector effectList) {
		boolean isSuccess = false; // 识破是否生效
		if (atkType != 4 && atkType != 5)
		{
			return isSuccess;
		}
			
		// 判断防守者的MP
		int costMP = 0;
		if (skill != null && skill.useMP > 0)
		{
			costMP = skill.useMP;
		}
		if (to.get(3) < costMP)
		{
			return isSuccess;
		}
		// 判断是否有识破
		int insight = calc(BATTLE_INSIGHT, to, from, skill);	
		if (insight > 0)
		{
			int randValue = randInt(100);
			if (randValue < insight) // 成功
			{
				isSuccess = true;
			}
			
			if (isSuccess)
			{
				to.addValue(3, -costMP);
				int dmgData[] = new int[DMG_DATA_SIZE];
				dealDamageEffect(dmgData, from, to, skill, effectList, effectList);
			}
		}

		return isSuccess;
	}

	/**
	 * An area covering other than one target counts as ranged, and buffer status 14 voids ranged
	 * attacks that are not magic or spirit. Attack type 6 skips every roll and goes straight to
	 * dealDamageEffect flagged as a hit. Status 21 voids all damage, status 15 non-physical and
	 * status 16 physical, each with a chat message.
	 */
	public boolean calDamage(Player from, Player to, Skill skill, Vector effectList, int targetNum) {
		
		if (from == null) {
			return false;
		}
		if (to == null) {
			return false;
		}
		
		boolean isRange = false;
		if (skill != null && Define.getSkillAreaPlayerNum(skill.area) != 1)
		{
			isRange = true;
		}
		if(isRange && atkType != 4 && atkType != 5 && to.isBattleStatus(Define.getBufferBitValue(14)))
		{
			WorldMessage.addSystemChat(Utilities.manageString("(%U)\u5e7b\u5f71\uff0c\u65e0\u6548\u679c", to.getName()));
			return false;
		}

		int dmgData[] = null;

		// 计算属性攻击
		if (atkType == 6) { // 秒杀
			dmgData = new int[DMG_DATA_SIZE];
			dmgData[DMG_EFFECT] |= EFFECT_HIT;
			dealDamageEffect(dmgData, from, to, skill, effectList,effectList);
			return true;
		}
		
		if (to.isBattleStatus(Define.getBufferBitValue(21)))
		{
			WorldMessage.addSystemChat(Utilities.manageString("(%U)\u65e0\u654c\uff0c\u4e0d\u53d7\u4f24\u5bb3", to.getName()));
			return false;
		}
		if (to.isBattleStatus(Define.getBufferBitValue(15)) && !Define.isPhysicalAtkType(atkType))
		{
			WorldMessage.addSystemChat(Utilities.manageString("(%U)\u9b54\u653b\u65e0\u6548!", to.getName()));
			return false;
		}
		else if (to.isBattleStatus(Define.getBufferBitValue(16)) && Define.isPhysicalAtkType(atkType))
		{
			WorldMessage.addSystemChat(Utilities.manageString("(%U)\u7269\u653b\u65e0\u6548!", to.getName()));
			return false;
		}
		boolean isHit = false;
		boolean isInsight = calInsight(from, to, skill, effectList);
		if (isInsight) return isHit;
		isLeftHand = true;
		block = 0;
		// The hit count is attribute 35 plus the skill's atk_time, passed through Tool.sumValue
		// with bounds 1 and 99; the attack power formulas in calc divide by it.
		totalHitTime = from.get(35);
		if (skill != null)
		{
			totalHitTime += skill.atk_time;
		}
		totalHitTime = Tool.sumValue(totalHitTime, 0, 1, 99);
		if (Define.isPhysicalAtkType(atkType))
		{
			block = calc(BATTLE_BLOCK, to, from, skill);		
		}	
		int leftHitTime =  from.get(77);
		int rightHitTime =  from.get(78);
		// With hit time on both hands the hand flag alternates per hit; it starts on the right
		// only when the left hand has none.
		boolean isTwoHandWeapon = false;
		if (leftHitTime > 0 && rightHitTime > 0)
		{
			isTwoHandWeapon = true;
		}
		if (leftHitTime <= 0 && rightHitTime > 0)
		{
			isLeftHand = false;
		}
		isHit = false;
		Vector targetEffectList = new Vector();
		Vector actorEffectList = new Vector();
		int i = 0;
		for (i = 0; i < totalHitTime; i++) {
			dmgData = calcDirectDamage(from, to, skill, targetNum);
			if (isTwoHandWeapon)
			{
				isLeftHand = !isLeftHand;
			}
			if (dmgData != null && isEffectStatus(dmgData[Battle.DMG_EFFECT], Battle.EFFECT_HIT)) {
				isHit = true;
			}
			// Once any hit has landed, block drops 10 on every later iteration, misses included;
			// e.g. block 40 is used for the first hit and becomes 30 for the next.
			if(isHit) {
				block -= Battle.BLOCK_HIT_REDUCE;
			}
			dealDamageEffect(dmgData, from, to, skill, targetEffectList,	actorEffectList);
			// The loop stops as soon as the target dies, after checkDie1Hp has had its chance to
			// revive it.
			if (to.isDead()) {
				checkDie1Hp(to, null);
				break;
			}
		}
		
		int maxHit = MAX_SHOW_HIT_2;
		if (skill != null && Define.getSkillAreaPlayerNum(skill.area) > 2) {
			maxHit = MAX_SHOW_HIT;
		}
		if(targetEffectList.size() >= maxHit) {
			targetEffectList = mergeControlList(targetEffectList, false);
		}
		// Target effects are merged only past the display threshold, actor effects always; target
		// effects are then appended before actor effects.
		actorEffectList = mergeControlList(actorEffectList, false);
		for (i = 0; i < targetEffectList.size(); i++) {
			effectList.addElement(targetEffectList.elementAt(i));
		}
		for (i = 0; i < actorEffectList.size(); i++) {
			effectList.addElement(actorEffectList.elementAt(i));
		}
		return isHit;
	}
	
	/**
	 * On a hit the damage lowers the target's attribute 2 and changes the attacker's attribute 63
	 * by the same amount. The target's control is always recorded, with EFFECT_DIE added when the
	 * target is dead; drains and returned damage are applied only on a hit and shown at the
	 * attacker's position.
	 */
	public void dealDamageEffect(int[] dmgData, Player atkPlayer,Player targetPlayer, Skill skill, Vector targetEffectList,Vector actorEffectList) {
		
		if (dmgData == null) return;

		boolean isHit = isEffectStatus(dmgData[DMG_EFFECT], EFFECT_HIT);
		Control subControl = null;
		int dmg = -dmgData[DMG_VALUE];
		if (isHit) {
			targetPlayer.addValue(2, dmg);
			atkPlayer.addValue(63, -dmg);
		}

		
		if(targetPlayer.isDeadNoWithDelay()) {
			dmgData[Battle.DMG_EFFECT] |= Battle.EFFECT_DIE;
		}
		
		//  目标效果
		subControl = Control.createBattleTargetEffect(targetPlayer.position,
				dmg, dmgData[DMG_EFFECT], 0);
		targetEffectList.addElement(subControl);
		
		if (isHit) {
			// 吸血
			int hpGetValue = dmgData[DMG_HP_GET_VALUE];
			if (hpGetValue > 0) {
				atkPlayer.addValue(2, hpGetValue);
				subControl = Control.createBattleTargetEffect(atkPlayer.position, hpGetValue, Battle.EFFECT_HIT, 0);
				actorEffectList.addElement(subControl);
			}
			
			// 吸蓝
			int mpGetValue = dmgData[DMG_MP_GET_VALUE];
			if (mpGetValue > 0) {
				atkPlayer.addValue(3, mpGetValue);
				subControl = Control.createBattleTargetEffect(atkPlayer.position, mpGetValue, (Battle.EFFECT_HIT | Battle.EFFECT_MP_CHANGE), 0);
				actorEffectList.addElement(subControl);
			}
			
			//  反血
			int backDmg = -dmgData[Battle.DMG_BACK_VALUE];
			if (backDmg != 0) {
				atkPlayer.addValue(2, backDmg);
				targetPlayer.addValue(63, -backDmg);
				int effectStatus = EFFECT_HIT;
				if(atkPlayer.isDeadNoWithDelay()) {
					effectStatus |= EFFECT_DIE;
					checkDie1Hp(atkPlayer, null);
				}
				subControl = Control.createBattleTargetEffect(atkPlayer.position,
						backDmg,					
						effectStatus, 
						0);
				actorEffectList.addElement(subControl);
			}			
		}
	}

	/**
	 * Rolls are consumed in a fixed order: hit, the damage rolls, critical, then block only if the
	 * attack hit and block is positive. For example base damage 200 against a target with statuses
	 * 10 and 3 becomes 200 + 200 × 30 / 100 = 260, and a critical makes it 390.
	 */
	public int[] calcDirectDamage(Player from, Player to, Skill skill, int targetNum) {

		int ret[] = new int[DMG_DATA_SIZE];

		if (from == null) {
			return ret;
		}

		if (to == null) {
			return ret;
		}

		// 处理命中判断
		int hitRate = calc(BATTLE_HITRATE, from, to, skill);
		int randValue = randInt(100);
		boolean isHit = false;
		if (randValue < hitRate) {
			isHit = true;
		}
		
		// 计算伤害
		int damage = calc(BATTLE_DAMAGE, from, to, skill);
		int addDmgPercent = 0;
		if (to.isBattleStatus(Define.getBufferBitValue(10))) {
			addDmgPercent += 20;
		}
		if (to.isBattleStatus(Define.getBufferBitValue(3))) {
			addDmgPercent += 10;
		}
		if (addDmgPercent > 0) {
			damage += ( damage * addDmgPercent / 100);
		}
		// 处理是否爆击
		int criRate = calc(BATTLE_CRI_RATE, from, to, skill);
		randValue = randInt(100);
		boolean isCritical = (randValue < criRate);
		if (isCritical) {
			damage = damage * 15 / 10;
			ret[DMG_EFFECT] |= EFFECT_CRITICAL;
		}
		// 处理格档
		if (isHit && block > 0) {
			randValue = randInt(100);
			if (randValue < block) {
				isHit = false;
			}
			ret[DMG_EFFECT] |= Battle.EFFECT_BLOCK;
		}
		if(isHit)
		{
			// The first hit absorbed by keepout in an action sets EFFECT_KEEPOUT and the tab bit;
			// later hits in the same action are absorbed without the flag.
			if (damage > 0 && to.keepout_atk_time > 0)
			{
				if(!to.isTabStatus(1073741824))
				{
					ret[DMG_EFFECT] |= EFFECT_KEEPOUT;
				}
				to.setTabStatus(true, 1073741824);
				damage = 0;
			}
			//反击
			ret[DMG_BACK_VALUE] = calBackValue(from, to, skill, damage);
			// 触抗
			
			int oldDmg = damage;
			damage = calTouchDmg(to, from, skill, damage);
			if (oldDmg != damage) {
				ret[DMG_EFFECT] |= EFFECT_TOUCH; // 增加触抗有效的标记
			}
			oldDmg = damage;
			damage = calDefFieldDmg(to, damage);
			if (oldDmg != damage) {
				ret[DMG_EFFECT] |= EFFECT_DEF_FIELD; // 增加魔法护盾有效的标记
			}
		}

		ret[DMG_VALUE] = damage;
		if (isHit) {
			ret[DMG_EFFECT] |= EFFECT_HIT;
			//吸血
			ret[DMG_HP_GET_VALUE] = calHPMPGetValue(from, skill, damage, true, targetNum);
			//吸蓝
			ret[DMG_MP_GET_VALUE] = calHPMPGetValue(from, skill, damage, false, targetNum);
		}
		return ret;
	}

	/**
	 * 判断是否意志成功
	 * @param player 操作对像
	 * @param target 目标
	 * @param skill 技能
	 * @return
	 */
	public boolean isWilSuccess(Player player, Player target,  Skill skill) {
		// Will is attribute 48 minus skill power 155 minus the target's attribute 204 when the
		// target is someone else, capped at 700 and rolled against randInt(1000); e.g. 350
		// succeeds 35 percent of the time. No roll is consumed when will is not positive.
		boolean isSuccess = false;
		int getWil = player.get(48);
		if (skill != null) {
			getWil -= skill.getPowerValue(155);
		}
		if (target != null &&player != target) {
			getWil -= target.get(204);
		}
		if (getWil > 0) {
			// 上限值
			if( getWil > MAX_RATE_WIL){
				 getWil = MAX_RATE_WIL;
			 }
			int randValue = randInt(1000);
			if (randValue < getWil) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}
	
	/**
	 * 计算触抗后的伤害值
	 * @param player 操作对像
	 * @param skill 技能
	 * @param baseDmg 初始伤害值
	 * @return
	 */
	public int calTouchDmgOld(Player player, Skill skill, int baseDmg)
	{
		if(player != null){
			int getTouch =player.get(49);
			if( skill != null ){
				getTouch-= skill.getPowerValue(156);
			}
			if(getTouch > 0){
				int result = baseDmg - getTouch;
				if(result < 0){
					result = 0;
				}
				baseDmg = result;
			}
		}
		return baseDmg;
	}
	
	/**
	 * 计算触抗后的伤害值
	 * @param player 操作对像
	 * @param target 攻击者
	 * @param skill 技能
	 * @param baseDmg 初始伤害值
	 * @return
	 */
	public int calTouchDmg(Player player, Player target, Skill skill, int baseDmg)
	{
		if( player !=null )	{
			int getTouch  = calTouch(player);
			if( skill != null ){
				getTouch -= skill.getPowerValue(156);
			}
			if (target != null && player != target) {
				getTouch -= target.get(205);
			}
			// 上限值
			if (getTouch > MAX_RATE_TOUCH) {
				getTouch = MAX_RATE_TOUCH;
			}
			if (getTouch > 0)
			{
				int result = baseDmg - (baseDmg * getTouch / 1000);
				if (result < 0) {
					result = 0;
				}
				baseDmg = result;
			}
		}
		return baseDmg;
	}
	
	/**
	 * Attribute 49 is halved for buffer status 3 and halved again for status 10, e.g. 400 becomes
	 * 100 with both; negatives become 0.
	 */
	public static  int calTouch(Player player) {
		if (player == null) {
			return 0;
		}
		int getTouch  = player.get(49);
		
		if(player.isBattleStatus(Define.getBufferBitValue(3))){
			getTouch = getTouch / 2;
		}
		
		if(player.isBattleStatus(Define.getBufferBitValue(10))){
			getTouch = getTouch / 2;
		}
		
		if (getTouch <= 0){
			getTouch  = 0;
		}
		return getTouch;
	}
	
	/**
	 * The per-mille rate is attribute 57 (HP) or 58 (MP) plus skill power 149 or 150, divided by
	 * the target count and capped at 1000. For example rate 300 over 3 targets gives 100, so 250
	 * damage drains 25. Dead attackers drain nothing; status 2 blocks HP drain and status 1 blocks
	 * MP drain.
	 */
	public int calHPMPGetValue(Player player, Skill skill, int baseDmg, boolean isHP, int targetNum){
		if (player == null || player.isDead()) {
			return 0;
		}
		
		if (targetNum <= 0) {
			targetNum = 1;
		}
		
		int getValue = 0;
		if (isHP) {
			if (player.isBattleStatus(Define.getBufferBitValue(2))) {
				return 0;
			}
			getValue = player.get(57);
			if (skill != null)
			{
				getValue += skill.getPowerValue(149);
			}
		}
		else {
			if (player.isBattleStatus(Define.getBufferBitValue(1))) {
				return 0;
			}
			getValue = player.get(58);
			if (skill != null)
			{
				getValue += skill.getPowerValue(150);
			}
		}
		getValue = getValue / targetNum; 
		if(getValue > 0) {
			if (getValue > MAX_RATE_HPMP_GET) {
				getValue = MAX_RATE_HPMP_GET;
			}
			return baseDmg * getValue / 1000;
		}
		return 0;
	}
	
	/**
	 * The defender's buffer status 8 or the attacker's status 21 prevents any return. Magic uses
	 * the magic-return value unless the attacker has status 15, physical uses the physical value
	 * unless status 16, and spirit gets none. One number is both chance and percent: 20 gives a 20
	 * percent chance of returning 20 percent of the damage.
	 */
	public int calBackValue(Player from, Player to, Skill skill, int baseDmg) { //反血魔
		if(to.isBattleStatus(Define.getBufferBitValue(8))) {
			return 0;
		}
		if(from.isBattleStatus(Define.getBufferBitValue(21))) {
			return 0;
		}
		int getValue = 0;
		if (atkType == 4) {
			if(from.isBattleStatus(Define.getBufferBitValue(15))) {
				return 0;
			}
			getValue = calc(BATTLE_MAGIC_BACK, to, from, skill);
		}
		else if (Define.isPhysicalAtkType(atkType)) {
			if(from.isBattleStatus(Define.getBufferBitValue(16))) {
				return 0;
			}
			getValue = calc(BATTLE_BACK, to, from, skill);
		}
		if (getValue > 0) {
			int randValue = randInt(100);
			if (randValue < getValue) {
				return baseDmg * getValue / 100;
			}
		}
		return 0;
	}
	
	/**
	 * Attribute 54 absorbs up to the smaller of itself, the current MP (attribute 3) and the
	 * damage, spending the same amount of MP and attribute 54. For example 300 damage with 200 in
	 * attribute 54 and 150 MP absorbs 150 and lets 150 through.
	 */
	public int calDefFieldDmg(Player player, int baseDmg) {
		if( player == null || baseDmg == 0){
			return baseDmg;
		}
		
		int defField = player.get(54);
		if (defField > 0){
			int mp = player.get(3);
			int canDefDmgValue = mp;
			if (canDefDmgValue > 0) {
				if (canDefDmgValue > defField) {
					canDefDmgValue = defField;
				}
				int defDmg = Math.min(baseDmg, canDefDmgValue);
				player.addValue(3, -defDmg);
				player.addValue(54, -defDmg);
				
				int result = baseDmg - defDmg;
				baseDmg = result;
			}
		}
		return baseDmg;
	}
		
	/**
	 * A null skill is replaced by Skill.DUMMY_SKILL so power lookups need no null checks. Callers
	 * swap the roles for defensive values: block, insight, return damage and the reduction codes
	 * are called with the defender as attacker.
	 */
	public int calc(int type, Player attacker, Player target, Skill skill) {
		
		if (skill == null) {
			skill = Skill.DUMMY_SKILL;
		}
		
		int tempValue = 0;
		switch (type) {
		case BATTLE_STR_HITRATE: // 物理命中率【力量】
		{
			// Hit percent is attribute 43 plus skill power 82 minus the target's attribute 42,
			// raised to a floor of min(attribute 46, 70) plus skill power 85.
			tempValue = (attacker.get(43) + skill.getPowerValue(82) - target.get(42));
			
			int forceHit = attacker.get(46);
			if (forceHit > Battle.MAX_BLOCK_TOUCH) {
				forceHit = Battle.MAX_BLOCK_TOUCH;
			}
			forceHit += skill.getPowerValue(85);
			if (tempValue < forceHit) {
				tempValue = forceHit;
			}
		}
			break;
		case BATTLE_AGI_HITRATE: // 物理命中率【敏捷】	
		{
			tempValue = (attacker.get(43) + skill.getPowerValue(82) - target.get(42));
			int forceHit = attacker.get(46);
			if (forceHit > Battle.MAX_BLOCK_TOUCH) {
				forceHit = Battle.MAX_BLOCK_TOUCH;
			}
			forceHit += skill.getPowerValue(85);
			if (tempValue < forceHit) {
				tempValue = forceHit;
			}
		}
			break;
		case BATTLE_MAGIC_HITRATE: // 魔攻命中率
		{
			// Magic hit is (attribute 44 + power 82) × 10 divided by the target's combined level,
			// e.g. 600 × 10 / 60 = 100.
			tempValue = (attacker.get(44));
			tempValue +=  skill.getPowerValue(82);
			int div = getLevelIncludeLevel2(target);
			if (div <= 0) {
				div = 1;
			}
			tempValue = tempValue * 10 / div;
		}
			break;
		case BATTLE_CRI_RATE: // 爆击率
		{
			// Critical chance is (attribute 45 + power 84) × 15 divided by the target's combined
			// level, e.g. 40 × 15 / 60 = 10 percent.
			tempValue = (attacker.get(45) + skill.getPowerValue(84));
			int div = getLevelIncludeLevel2(target);
			if (div <= 0) {
				div = 1;
			}
			tempValue = tempValue * 15 / div;
		}
			break;
		// Damage is (100 - reduction) × attack power × roll / 10000, e.g. (100 - 20) × 500 × 100 /
		// 10000 = 400. A product that turns negative from positive factors is taken as
		// Integer.MAX_VALUE, and the result is at least 1.
		case BATTLE_DMG_STR: { // 力量伤害
			int rd_str = calc(BATTLE_RD_STR, target, attacker, skill);
			int ap_str = calc(BATTLE_AP_STR, attacker, target, skill);
			int rand_str = randRange(BATTLE_DMG_MIN, BATTLE_DMG_MAX);
			int tempStr = (100 - rd_str) * ap_str * rand_str;
			if (100-rd_str > 0 && ap_str > 0 && rand_str > 0 && tempStr < 0) {
				tempStr = Integer.MAX_VALUE;
			}
			tempValue = tempStr / 10000;
			if (tempValue <= 0) tempValue = 1;
		}
			break;
		case BATTLE_DMG_AGI: { // 敏捷伤害
			int rd_agi = calc(BATTLE_RD_AGI, target, attacker, skill);
			int ap_agi = calc(BATTLE_AP_AGI, attacker, target, skill);
			int rand_agi = randRange(BATTLE_DMG_MIN, BATTLE_DMG_MAX);
			int tempagi = (100 - rd_agi) * ap_agi * rand_agi;
			if (100-rd_agi > 0 && ap_agi > 0 && rand_agi > 0 && tempagi < 0) {
				tempagi = Integer.MAX_VALUE;
			}
			tempValue = tempagi / 10000;
			if (tempValue <= 0) tempValue = 1;
		}
			break;
		case BATTLE_DMG_MAGIC: { // 魔法伤害
			int rd_magic = calc(BATTLE_RD_MAGIC, target, attacker, skill);
			int ap_magic = calc(BATTLE_AP_MAGIC, attacker, target, skill);
			int rand_magic = randRange(BATTLE_DMG_MIN, BATTLE_DMG_MAX);
			int tempMagic = (100 - rd_magic) * ap_magic * rand_magic;
			if ((100-rd_magic) > 0 && ap_magic > 0 && rand_magic > 0 && tempMagic < 0) {
				tempMagic = Integer.MAX_VALUE;
			}
			tempValue = tempMagic / 10000;
			if (tempValue <= 0) tempValue = 1;
		}
			break;
		// Reduction is the defender's attribute 39 minus skill power 87 minus the attacker's
		// attribute 52, times 0.8, divided by the attacker's combined level plus 12, clamped to
		// 0–75; e.g. 300 gives 240 / 60 = 4.
		case BATTLE_RD_STR: { // 力量偏移
			tempValue = attacker.get(39);
			tempValue -= skill.getPowerValue(87);
			tempValue -= target.get(52);
			tempValue = (tempValue * 80 / 100);
			int div = (getLevelIncludeLevel2(target) + 12);
			if (div <= 0) {
				div = 1;
			}
			tempValue = tempValue / div;
			if (tempValue > BATTLE_RD_MAX) {
				tempValue = BATTLE_RD_MAX;
			} else if (tempValue < 0) {
				tempValue = 0;
			}
		}
			break;
		case BATTLE_RD_AGI: { // 敏捷偏移
			tempValue = attacker.get(40);
			tempValue -= skill.getPowerValue(87);
			tempValue -= target.get(52);
			tempValue = (tempValue * 80 / 100);
			int div = (getLevelIncludeLevel2(target) + 12);
			if (div <= 0) {
				div = 1;
			}
			tempValue = tempValue / div;
			if (tempValue > BATTLE_RD_MAX) {
				tempValue = BATTLE_RD_MAX;
			} else if (tempValue < 0) {
				tempValue = 0;
			}
		}
			break;
		case BATTLE_RD_MAGIC: { // 魔法偏移
			tempValue = attacker.get(41);
			tempValue -= skill.getPowerValue(86);
			tempValue -= target.get(59);
			tempValue = (tempValue * 80 / 100);
			int div = (getLevelIncludeLevel2(target) + 12);
			if (div <= 0) {
				div = 1;
			}
			tempValue = tempValue / div;
			if (tempValue > BATTLE_RD_MAX) {
				tempValue = BATTLE_RD_MAX;
			} else if (tempValue < 0) {
				tempValue = 0;
			}
		}
			break;
		case BATTLE_AP_STR: { // 力量攻击力

			int randWeaponStr = calc(BATTLE_RAND_ATC, attacker, target, skill);
			// The stat and skill power 81 are split across the hit count while the weapon roll is
			// added whole to each hit: 900 / 3 + 20 + 300 / 3 = 420.
			tempValue = attacker.get(36) / totalHitTime + randWeaponStr + skill.getPowerValue(81) / totalHitTime;
		}
			break;
		case BATTLE_AP_AGI: { // 敏捷攻击力
			int randWeaponStr = calc(BATTLE_RAND_ATC, attacker, target, skill);
			tempValue = attacker.get(37) / totalHitTime + randWeaponStr + (skill.getPowerValue(81)) / totalHitTime;
		}
			break;
		case BATTLE_AP_MAGIC: { // 魔力攻击力
			int randWeaponStr = calc(BATTLE_RAND_ATC, attacker, target, skill);
			// 只有特定武器类型随机攻击力才有效
			if (attacker.bag != null) {
				int equipWeaponType = attacker.getEquipWeaponType();
				if (!(equipWeaponType == 19 || equipWeaponType == 34)) {
					randWeaponStr = 0;
				}
			}
			tempValue = attacker.get(38) / totalHitTime + randWeaponStr + skill.getPowerValue(81) / totalHitTime;
		}
			break;
		case BATTLE_RAND_ATC: { // 随机攻击力

			// Inclusive roll between attributes 33 and 34.
			tempValue = randRange(attacker.get(33), attacker.get(34));
			break;
		}
		case BATTLE_BLOCK: // 格档
		{
			// (Attribute 51 minus power 153 minus the attacker's attribute 202) × 7 divided by the
			// attacker's combined level, clamped to 0–70.
			tempValue = attacker.get(51);
			tempValue -= skill.getPowerValue(153);
			tempValue -= target.get(202);
			int div = getLevelIncludeLevel2(target);
			if (div <= 0) {
				div = 1;
			}
			tempValue = tempValue * 7 / div;
			if (tempValue < 0) {
				tempValue = 0;
			}
			if (tempValue > MAX_BLOCK_TOUCH) {
				tempValue = MAX_BLOCK_TOUCH;
			}

		}
			break;
		case BATTLE_INSIGHT: {
			// 识破
			tempValue = attacker.get(53);
			tempValue -= skill.getPowerValue(154);
			tempValue -= target.get(203);
			int div = getLevelIncludeLevel2(target);
			if (div <= 0) {
				div = 1;
			}
			tempValue = tempValue * 7 / div;
			if (tempValue < 0) {
				tempValue = 0;
			}
			if (tempValue > MAX_INSIGHT_TOUCH) {
				tempValue = MAX_INSIGHT_TOUCH;
			}
		}
			break;
		case BATTLE_BACK: {
			// 物理反击
			tempValue = attacker.get(55);
			tempValue -= skill.getPowerValue(151);
			tempValue -= target.get(200);
			int div = getLevelIncludeLevel2(target);
			if (div <= 0) {
				div = 1;
			}
			tempValue = tempValue * 7 / div;
			if (tempValue < 0) {
				tempValue = 0;
			}
			// Return chances are capped by the defender's own attribute 64.
			if (tempValue > attacker.get(64)) {
				tempValue = attacker.get(64);
			}
		}
			break;
		case BATTLE_MAGIC_BACK: {
			// 魔法反击
			tempValue = attacker.get(56);
			tempValue -= skill.getPowerValue(152);
			tempValue -= target.get(201);
			int div = getLevelIncludeLevel2(target);
			if (div <= 0) {
				div = 1;
			}
			tempValue = tempValue * 7 / div;
			if (tempValue < 0) {
				tempValue = 0;
			}
			if (tempValue > attacker.get(64)) {
				tempValue = attacker.get(64);
			}
		}
			break;
		case BATTLE_DAMAGE: {
			
			// Uses the attacker's attack type for this skill rather than the atkType field.
			byte atkType = attacker.getAttackType(skill);
			// 伤害根据攻击类型获得
			tempValue = calcWithType(BATTLE_DAMAGE, atkType, attacker, target, skill);

			break;
		}
		case BATTLE_HITRATE: {
			byte atkType = attacker.getAttackType(skill);
			tempValue = calcWithType(BATTLE_HITRATE, atkType, attacker, target, skill);
		}
			break;
		}
		return tempValue;
	}
	
	/**
	 * Combinations without a case yield 0; hit rate is fixed at 100 for type 6.
	 */
	public int calcWithType(int type, byte atkType, Player attacker,
			Player target, Skill skill) {
		int i = 0;
		switch (type) {
		case BATTLE_HITRATE:{
			switch (atkType) {
			case 0: // 力量
			case 1: // 力量
				i = calc(BATTLE_STR_HITRATE, attacker, target, skill);
				break;
			case 2: // 敏捷
			case 3: // 敏捷
				i = calc(BATTLE_AGI_HITRATE, attacker, target, skill);
				break;
			case 4: // 魔法
			case 5: // 精神
				i = calc(BATTLE_MAGIC_HITRATE, attacker, target, skill);
				break;
			case 6: // 秒杀
				i = 100;
				break;
			}
		}
		break;
		case BATTLE_DAMAGE:{
			switch (atkType) {
			case 0: // 力量
			case 1: // 力量
				i = calc(BATTLE_DMG_STR, attacker, target, skill);
				break;
			case 2: // 敏捷
			case 3: // 敏捷
				i = calc(BATTLE_DMG_AGI, attacker, target, skill);
				break;
			case 4: // 魔法
				i = calc(BATTLE_DMG_MAGIC, attacker, target, skill);
				break;
			}
		}
		break;
		}
		return i;
	}

	/**
	 * base must be positive, since it is used as a divisor.
	 */
	public int randInt(int base) {
		return random == null ? 0 : Math.abs(random.nextInt()) % base;
	}

	/**
	 * Inclusive at both ends: randRange(95, 105) draws randInt(11) and adds 95, so any value from
	 * 95 to 105.
	 */
	public int randRange(int min, int max) {
		if (min != max) {
			int diff = randInt(max - min + 1);
			min += diff;
		}
		return min;
	}

	/**
	 * 判断二个坐标是不是同一边 *
	 * 
	 * @param playerPos
	 *            玩家游标
	 * @param cursor
	 *            目标坐标
	 * @return
	 */
	public static boolean isSameSide(int playerPos, int cursor) {
		int playerSide = getPositionSide(playerPos);
		int curSide = getPositionSide(cursor);
		return playerSide == curSide;
	}


	/**
	 * 判断目标的位置是否合法 *
	 * 
	 * @param cursor
	 *            用来判断阵营的位置号
	 * @param pos
	 *            目标位置号
	 */
	public boolean isValidPos(int cursor, int pos) {
		int startPos = 0;
		int endPos = rowLeft * 2;
		if (!isLeftSide(cursor))
		{
			startPos = LEFT_MAX_POS;
			endPos = MAX_POS;
		}
		return pos >= startPos && pos < endPos;
	}

	public boolean isValidPos(int pos) {
		return pos >= 0 && pos < MAX_POS;
	}

	public boolean isValidBattlePlayer(Player player) {
		return player != null && !player.isDeadNoWithDelay() && !player.isBattleStatus(1);
	}

	/**
	 * 判断阵营下存在PLAYER
	 * 
	 * @param startPos
	 *            开始游标
	 * @param endPos
	 *            结束游标
	 * @return 有为真没有为假
	 */
	public boolean isHavePlayer(int startPos, int endPos) {
		for (int pos = startPos; pos < endPos; pos++) {
			Player player = getPlayerByPos(pos);
			if (player != null && player.getType() == 3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得一边的存活玩家个数
	 * 
	 * @param startPos
	 * @param endPos
	 * @param isPlayerOnly
	 * @return
	 */
	public byte getActivePlayerNum(int startPos, int endPos,
			boolean isPlayerOnly) {
		byte count = 0;
		for (int pos = startPos; pos < endPos; pos++) {
			Player player = getPlayerByPos(pos);
			if (player == null) {
				continue;
			}
			if (!isPlayerOnly || player.getType() == 3) { // 根据参数判读是否只计算角色
				if (isValidBattlePlayer(player)) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 获得选择范围 *
	 * 
	 * @param myPos
	 *            使用者位置号
	 * @param cursor
	 *            选择位置号
	 * @return
	 */
	public byte[] getSelectArea(int myPos, int cursor, byte area) {
		byte[] bs = null;
		switch (Define.getSearchTypeByArea(area)) {
		case 1:// 只能选择敌方
			if (isSameSide(myPos, cursor))
				return bs;
			break;
		case 2:// 只能选择我方
			if (!isSameSide(myPos, cursor))
				return bs;
			break;
		case 3:// 只能选择自己
			if (myPos == cursor)
			{
				bs = new byte[] { (byte) cursor };
			}
			return bs;
		case 4:
			return new byte[] { (byte) cursor };
		}
		byte[] target = null;
		Vector targetV = new Vector();
		switch (area) {
		case 0:
		case 10:
		case 20: {
			targetV = getColumnTypeTarget(cursor, 1, false);
			break;
		}
		case 1:
		case 11:
		case 21:
		case 38: {
			targetV = getRowTypeTarget(cursor, 1);
			break;
		}
		case 2:
		case 12:
		case 22: {
			targetV = getColumnTypeTarget(cursor, 2, false);
			break;
		}
		case 3:
		case 13:
		case 23: {
			targetV = getColumnTypeTarget(cursor, 3, false);
			break;
		}
		case 4:
		case 14:
		case 24: {
			targetV = getColumnTypeTarget(cursor, 4, false);
			break;
		}
		case 5:
		case 15:
		case 25: {
			targetV = getColumnTypeTarget(cursor, 5, false);
			break;
		}
		case 6:
		case 16:
		case 26: {
			targetV = getColumnTypeTarget(cursor, 3, true);
			break;
		}
		case 7:
		case 17:
		case 27: {
			targetV = getRowTypeTarget(cursor, 2);
			break;
		}
		case 8:
		case 18:
		case 28: {
			targetV = getRowTypeTarget(cursor, 3);
			break;
		}
		case 9: // 全体
		case 19:
		case 29:
		case 36: // 除自身之外
		case 37: // 除自身之外
		{
			int getSide = getPositionSide(cursor);
			// 不分阵营
			if (area == 9 || area == 37)
			{
				getSide = -1;
			}
			target = getAllTypeTarget(getSide, myPos, area);
		}
			break;
		case 31:
		case 32:
		case 33:
		case 34:
			target = new byte[1];
			target[0] = (byte)cursor;
			return target;
		}

		if (targetV != null && targetV.size() > 0) {
			target = getTarget(targetV);
			if (area == 38) {
				// 范围内必须包括自己
				boolean ischeck = false;
				if (target != null && target.length > 0) {
					for (int i = 0; i < target.length; i++) {
						if (target[i] == myPos) {
							ischeck = true;
						}
					}
				}
				if (ischeck == false) {
					return bs;
				}
			}
		}
		bs = target;
		return bs;
	}

	/**
	 * Steps by 2 so every slot keeps the cursor's parity, moving across rows in the cursor's
	 * column with offsets 0, +2, -2, +4, and so on; e.g. cursor 6 with three slots gives 6, 8, 4.
	 * Slots outside the cursor side's range are dropped. With firstRow, the first step adds the
	 * cursor and its row partner without a range check.
	 */
	public Vector getColumnTypeTarget(int cursor, int colCount,
			boolean firstRow) {
		Vector v = new Vector();

		for (int i = 0; i < colCount; i++) {
			int tmpPos = 0;
			if (i % 2 == 0) {
				if (firstRow && i == 0) {
					getLeftRightTypeTarget(v, cursor);
					continue;
				} else {
					tmpPos = cursor - i / 2 * 2;
				}
			} else {
				tmpPos = cursor + (i / 2 + 1) * 2;
			}

			if (isValidPos(cursor, tmpPos)) {
				v.addElement(new Integer(tmpPos));
			}
		}

		return v;
	}

	/**
	 * Same walk as the column search, but each valid slot adds its whole row; e.g. cursor 7 with
	 * two rows gives 7, 6, 9, 8.
	 */
	public Vector getRowTypeTarget(int cursor, int rowCount) {
		Vector v = new Vector();
		for (int i = 0; i < rowCount; i++) {
			int tmpPos = 0;
			if (i % 2 == 0) {
				tmpPos = cursor - i / 2 * 2;
			} else {
				tmpPos = cursor + (i / 2 + 1) * 2;
			}

			if (isValidPos(cursor, tmpPos)) {
				getLeftRightTypeTarget(v, tmpPos);
			}
		}
		return v;
	}

	/**
	 * The partner is pos+1 for even slots and pos-1 for odd ones; nothing is range-checked here.
	 */
	public static void getLeftRightTypeTarget(Vector rowV, int pos) {
		rowV.addElement(new Integer(pos));
		rowV.addElement(new Integer((pos % 2 == 0) ? pos + 1 : pos - 1));
	}

	/**
	 * 所有的目标
	 * 
	 * @param sideType
	 *            1左2右,其它为全部
	 * @param myPos
	 *            使用者位置
	 * @param area
	 *            范围类型
	 * @return
	 */
	public byte[] getAllTypeTarget(int sideType, int myPos, int area) {
		int startPos = 0;
		int endPos = MAX_POS;
		byte[] copyData = null;
		if (sideType == LEFT_SIDE) {
			startPos = 0;
			endPos = startPos + getLeftPosNum();
		} else if (sideType == RIGHT_SIDE) {
			startPos = LEFT_MAX_POS;
			endPos = startPos + getRightPosNum();
		}

		int posNum = (endPos - startPos);
		if (posNum <= 0) {
			return copyData;
		}
		byte[] targetPos = new byte[posNum];
		boolean isContainSelf = true;
		if (myPos >= 0) {
			if ((area == 36)
					|| (area == 37)) {
				isContainSelf = false;
			}
		}
		int count = 0;
		for (int pos = startPos; pos < endPos; pos++) {
			// 不包括自己
			if (!isContainSelf) {
				if (pos == myPos) {
					continue;
				}
			}
			targetPos[count++] = (byte) pos;
		}
		if (count <= posNum) {
			copyData = new byte[count];
			System.arraycopy(targetPos, 0, copyData, 0, count);
		}
		return copyData;
	}

	/**
	 * Null entries leave 0 in their slot, and duplicates are kept.
	 */
	public static byte[] getTarget(Vector targetV) {
		byte[] targets = null;
		if (targetV != null && targetV.size() > 0) {
			targets = new byte[targetV.size()];
			for (int i = 0; i < targetV.size(); i++) {
				Integer tmpValue = (Integer) targetV.elementAt(i);
				if (tmpValue != null) {
					targets[i] = tmpValue.byteValue();
				}
			}
		}
		return targets;
	}

	public int countNotNullPlayerPos(byte[] targetPos) {
		if (targetPos == null || targetPos.length <= 0) {
			return 0;
		}
		int players = 0;
		for (int i = 0; i < targetPos.length; i++) {
			Player p = getPlayerByPos(targetPos[i]);
			if (isValidBattlePlayer(p)) {
				players++;
			}
		}
		return players;
	}

	/**
	 * The pet stands beside its owner: one slot higher on the left and one lower on the right,
	 * e.g. owner 4 has pet 5 and owner 23 has pet 22. Only a type 3 owner with a type 4 neighbour
	 * counts.
	 */
	public Player getPlayerPet(int playerPos) {
		Player p = getPlayerByPos(playerPos);
		if (p == null || p.getType() != 3) return null;
		int petPos = playerPos - 1;
		if (isLeftSide(playerPos)) petPos = playerPos + 1;
		Player pet = getPlayerByPos(petPos);
		if (pet == null) {
			pet = null;
		}
		else if (pet.getType() != 4)
		{
			pet = null;
		}
		return pet;
	}

	public static int getPetOwnerPos(Player player) {
		if (player == null) {
			return -1;
		}
		if (player instanceof MyPet) {
			MyPet pet = (MyPet) player;
			if (pet.owner != null) {
				return pet.owner.position;
			}
		}
		return player.position;
	}

	public int searchAICursor(Player player, byte area) {
		return searchAICursor(player, area, false);
	}

	/**
	 * Areas 31–34 pick through MonsterAI and area 38 picks the caster. The search type then fixes
	 * the side range; type 0 is treated as enemy only for area 0, otherwise the whole field is
	 * scanned. When Define reports -1 for the area size, the first active slot wins. Otherwise
	 * each cursor is scored by how many active players its area covers: normal mode returns the
	 * first cursor covering the full count or else the first best, and random mode picks uniformly
	 * among cursors sharing the best score.
	 */
	public int searchAICursor(Player player, byte area, boolean isRandom) {
		if (player == null) {
			return 0;
		}
		int pos = 0;
		
		switch (area)
		{
		case 31:
			pos = MonsterAI.selectValueTarget(this,player, 3, true);
			return pos;
		case 32:
			pos = MonsterAI.selectValueTarget(this,player, 4, true);
			return pos;
		case 33:
			pos = MonsterAI.selectValueTarget(this,player, 7, false);
			return pos;
		case 34:
			pos = MonsterAI.selectValueTarget(this,player, 8, false);
			return pos;
		case 38://固定自已
			pos = player.position;
			return pos;
		}
		
		int startPos = 0;
		int endPos = MAX_POS;
		switch (Define.getSearchTypeByArea(area))
		{
		case 0:
			if (area != 0) {
				break;
			}
			// 范围0按敌方处理
		case 1:// 在不同一边
			if (isLeftSide(player.position)) {
				startPos = LEFT_MAX_POS;
				endPos = MAX_POS;
			} else {
				startPos = 0;
				endPos = LEFT_MAX_POS;
			}
			break;
		case 2:// 在同一边
			if (isLeftSide(player.position)) {
				startPos = 0;
				endPos = LEFT_MAX_POS;
			} else {
				startPos = LEFT_MAX_POS;
				endPos = MAX_POS;
			}
			break;
		case 3:
			pos = player.position;
			return pos;
		case 4:// 主人与魂兽
			return getPetOwnerPos(player);
		}
		int posAI = startPos;
		int maxPlayer = 0;
		int areaPlayerNum = Define.getSkillAreaPlayerNum(area);
		Hashtable allPosList = new Hashtable();
		for (pos = startPos; pos < endPos; pos++) {
			if (areaPlayerNum == -1) {
				// 不包括自己
				if (area == 36 || area == 37) {
					if (pos == player.position) {
						continue;
					}
				}
				Player targetPlayer = getPlayerByPos(pos);
				if (isValidBattlePlayer(targetPlayer))
				{
					return pos;
				}
			} else {
				byte[] tarPos = getSelectArea(player.position, pos, area);
				int numPlayer = countNotNullPlayerPos(tarPos);
				if (isRandom) {
					if (numPlayer > 0) {
						Vector tempList = (Vector)allPosList.get(new Integer(numPlayer));
						if (tempList == null) {
							tempList = new Vector();
							allPosList.put(new Integer(numPlayer), tempList);
						}
						tempList.addElement(new Integer(pos));
						if (numPlayer > maxPlayer) {
							maxPlayer = numPlayer;
						}
					}
				} else {
					if (numPlayer == Define.getSkillAreaPlayerNum(area)) {
						return pos;
					}
					if (numPlayer > maxPlayer) {
						maxPlayer = numPlayer;
						posAI = pos;
					}
				}
			}
		}
		if (isRandom && allPosList.size() > 0) {
			// 从覆盖人数最多的位置中随机选一个
			Vector tempList = (Vector)allPosList.get(new Integer(maxPlayer));
			if (tempList != null && tempList.size() > 0) {
				int randIndex = Tool.rand(tempList.size());
				
				Integer resultPosInteger = (Integer) tempList.elementAt(randIndex);
				
				if (resultPosInteger != null) {
					int resultPos = resultPosInteger.intValue();
					pos = resultPos;
					return pos;
				}
			}
		}
			
		// With no scoring cursor this falls back to the start of the range.
		pos = posAI;
		return pos;
	}

	/**
	 * One bit per position; 1L << pos fits every position from 0 to 33 in a long.
	 */
	public long waitStatus; //当前在等待中的位置表
	public void setWaitStatus(int pos) {
		waitStatus = waitStatus | (1L << pos);
	}

	public void clearWaitStatus(int pos) {
		waitStatus = waitStatus & (~(1L << pos));
	}

	public boolean isWaitStatus(int pos) {
		return (waitStatus & (1L << pos)) != 0;
	}

	/**
	 * Sum of attributes 106 and 118, used by calc as a divisor.
	 */
	public int getLevelIncludeLevel2(Player player) {
		// 等级+超等
		int val = player.get(106);
		return val + player.get(118);
	}

	/**
	 * Hit count of the current calDamage; starting at 1 keeps the divisions in calc defined before
	 * any attack.
	 */
	int totalHitTime = 1;
	boolean isLeftHand = true;
}
