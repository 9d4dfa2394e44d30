/*
 * Specialises Player for monster fighters. getClone makes a fresh fighter from a template entry.
 * The born-status overrides make born statuses resist removal or always count as set, and
 * getSkillByAI walks the AI records to choose a skill and a target. The non-auto call of
 * getSkillByAI sets aiTarget and aiSkill, which getAITargetPos, getAttackTarget and checkBattleMsg
 * then read, so it must run before them each round.
 */
package com.hz.actor;

import java.util.Vector;

import com.hz.battle.Battle;
import com.hz.battle.MonsterAI;
import com.hz.core.Define;
import com.hz.core.Skill;

/**
 * A monster fighter (type 2), as MsgHandler.processDataMonsterMsg reads it. Its AI records choose
 * what it does each round; the statuses it is born with count as MyPet's do.
 */
public class Monster extends Player
{
    /** born statuses: bit Define.getBufferBitValue(status) */
    public int bornStatus;

    /**
     * short[]{condition (Define.monsterAIConditionText), condition value, target (Define.AI_*),
     * skill id (0 = plain attack)}, tried in order
     */
    public Vector aiList;

    /** target type and skill of the last action chosen */
    private int aiTarget = Define.AI_RAND_ENEMY;

    /**
     * null when the last choice was a plain attack or when no record matched.
     */
    private Skill aiSkill;

    public Monster()
    {
        setType((byte) 2);
    }

    /**
     * A fighter made from this monster (one of MsgHandler.monsterTable): the same data, skills and
     * AI, full HP and MP, no battle state.
     */
    public Monster getClone()
    {
        Monster monster = new Monster();
        monster.id = id;
        monster.name = name;
        monster.job = job;
        monster.level = level;
        monster.setIcon1(icon1);
        monster.setIcon2(icon2);
        monster.setIcon3(getIcon3());
        monster.hpMax = hpMax;
        monster.mpMax = mpMax;
        monster.str = str;
        monster.con = con;
        monster.agi = agi;
        monster.ilt = ilt;
        monster.wis = wis;
        monster.atkMin = atkMin;
        monster.atkMax = atkMax;
        monster.hitrate = hitrate;
        monster.hitMagic = hitMagic;
        monster.atk_time = atk_time;
        monster.bornStatus = bornStatus;
        // skillList, autoSkillID and aiList are shared with the template by reference; values is
        // cloned, so the clone's own changes stay off the template.
        monster.skillList = skillList;
        monster.autoSkillID = autoSkillID;
        monster.aiList = aiList;
        if (values != null)
            monster.values = values.clone();
        // get(29) and get(30) include the power bonuses of Player.get, so full HP and MP here are
        // the maxima with passive-skill and equipment powers added.
        monster.hp = monster.get(29);
        monster.mp = monster.get(30);
        return monster;
    }

    public boolean isBornStatus(int statusBit)
    {
        return (bornStatus & statusBit) != 0;
    }

    /** a born weakening status (type 26) cannot be put on it */
    public boolean setBattleStatus(int statusBits)
    {
        // Bit 1 (left the battle) is excluded from the check. A born weakening status is refused
        // with false; anything else goes to Player, which always accepts.
        if (statusBits != 1 && isBornStatus(statusBits) && Define.getBufferType(statusBits, true) == 26)
            return false;
        return super.setBattleStatus(statusBits);
    }

    /** born strengthening statuses (type 25) and born status 30 are always on */
    public boolean isBattleStatus(int statusBits)
    {
        // A born strengthening status, or born status 30, counts as set even though it was never
        // put on; this is why isHaveCanNotReliveBuffer also checks bornStatus.
        if (statusBits != 1 && isBornStatus(statusBits)
                && (Define.getBufferType(statusBits, true) == 25 || statusBits == Define.getBufferBitValue(30)))
            return true;
        return super.isBattleStatus(statusBits);
    }

    public boolean isHaveCanNotReliveBuffer()
    {
        return isBornStatus(Define.getBufferBitValue(30)) || super.isHaveCanNotReliveBuffer();
    }

    /**
     * The first AI record whose condition holds: in the auto phase only records of auto skills
     * (type 2), giving that skill or null; otherwise the others, giving the skill (null = plain
     * attack) and keeping the record's target. Records of a skill it lacks are passed over.
     */
    public Skill getSkillByAI(Battle battle, boolean isAuto)
    {
        if (!isAuto)
        {
            // The non-auto pass first resets to a random enemy and a plain attack, so a round in
            // which no record holds still attacks.
            aiTarget = Define.AI_RAND_ENEMY;
            aiSkill = null;
        }
        if (aiList == null)
            return null;
        for (int i = 0; i < aiList.size(); i++)
        {
            short[] ai = (short[]) aiList.elementAt(i);
            Skill skill = ai[3] > 0 ? getSkillByID(ai[3]) : null;
            // Skips records naming a skill the monster lacks. It also skips records of the wrong
            // kind for the pass: the auto pass takes only type-2 skills, the other pass takes a
            // plain attack or any other skill type. E.g. a record with skill id 0 is only ever
            // used in the non-auto pass.
            if ((ai[3] > 0 && skill == null) || isAuto != (skill != null && skill.type == 2))
                continue;
            if (!MonsterAI.isCondition(battle, this, ai[0], ai[1]))
                continue;
            // The auto pass leaves aiTarget and aiSkill as the last non-auto choice set them.
            if (!isAuto)
            {
                aiTarget = ai[2];
                aiSkill = skill;
            }
            return skill;
        }
        // No record held: null, which after the non-auto reset means a plain attack on a random
        // enemy.
        return null;
    }

    /** the last action's target type; 100 = escape */
    public int getAITargetPos()
    {
        return aiTarget == Define.AI_ESCAPE ? 100 : aiTarget;
    }

    public byte getAttackTarget(Battle battle)
    {
        return MonsterAI.selectTarget(battle, this, aiTarget);
    }

    /** the monster calls out the skill its AI chose */
    public void checkBattleMsg()
    {
        if (aiSkill != null)
            checkBattleMsg(aiSkill.name);
    }
}
