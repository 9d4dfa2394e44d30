package com.hz.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.hz.battle.Battle;
import com.hz.core.Define;
import com.hz.core.Skill;
import com.hz.main.Control;

/** The value rules Battle and Define rest on, driven through Define's battle powers. */
public class PlayerValueTest
{
    private static Player fighter()
    {
        Player p = new Player();
        p.hpMax = 100;
        p.mpMax = 50;
        p.hp = 80;
        p.mp = 50;
        p.position = 25;
        return p;
    }

    @Test
    public void hpAndMpStayWithinZeroAndTheirMaximum()
    {
        Player p = fighter();
        assertTrue(Define.processBattleHpMpPower(p, 2, 50, 0, new Vector()));
        assertEquals(100, p.get(2));
        assertEquals(20, p.readAddValue);
        p.addValue(3, -80);
        assertEquals(0, p.get(3));
        assertEquals(-50, p.readAddValue);
        p.hpMax = 60;
        p.checkHPMP();
        assertEquals(60, p.hp);
    }

    @Test
    public void deathDelayedDeathAndRevival()
    {
        Player p = fighter();
        Vector effects = new Vector();
        Define.processBattleHpMpPower(p, 2, -500, 0, effects);
        assertEquals(0, p.hp);
        assertTrue(p.isDead() && p.isDeadNoWithDelay());
        assertEquals(2 | 8, ((Control) effects.lastElement()).counter);
        assertFalse(Define.processBattleHpMpPower(p, 2, 30, 0, effects));
        assertTrue(Define.processBattleReborn(p, 30, 0, 0, effects));
        assertEquals(30, p.hp);
        assertFalse(p.isDead());

        p.setBattleStatus(Define.getBufferBitValue(29));
        p.addValue(2, -100);
        assertTrue(p.isDeadDelay());
        assertFalse(p.isDeadNoWithDelay());
        p.setTabStatus(true, 1 << 29);
        assertTrue(p.isDeadNoWithDelay());
    }

    @Test
    public void timedPowersLastUntilTheirBufferRunsOut()
    {
        Player p = fighter();
        Battle battle = new Battle();
        p.addValue(31, 50);
        Define.processBattlePower(battle, p, p, null, 23, (short) 20, 11, 2, 0, new Vector());
        assertEquals(60, p.get(31));
        assertTrue(p.isBattleStatus(Define.getBufferBitValue(11)));

        Define.processBattlePower(battle, p, p, null, 49, (short) -10, 1, 2, 0, new Vector());
        assertEquals(70, p.hp);
        Vector effects = p.runBufferList(true);
        assertEquals(60, p.hp);
        assertEquals(1, effects.size());

        p.runBufferList(false);
        assertEquals(60, p.get(31));
        p.runBufferList(false);
        assertEquals(50, p.get(31));
        assertFalse(p.isBattleStatus(Define.getBufferBitValue(11)));
        assertFalse(p.isBattleStatus(Define.getBufferBitValue(1)));
    }

    @Test
    public void skillsAndFormationRaiseTheValuesTheyName()
    {
        Player p = fighter();
        p.addValue(36, 70);
        Skill passive = new Skill();
        passive.id = 5;
        passive.type = 1;
        passive.power1 = 58;
        passive.powerValue1 = 30;
        p.learnSkill(passive);
        assertEquals(100, p.get(36));
        Skill formation = new Skill();
        formation.power1 = 28;
        formation.powerValue1 = 10;
        p.formationSkill = formation;
        assertEquals(110, p.get(36));
        p.atkMin = 5;
        p.atkMax = 9;
        assertEquals(5, p.get(33));
        assertEquals(9, p.get(34));
    }
}
