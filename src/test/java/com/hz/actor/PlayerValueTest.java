/*
 * Checks the Player value rules that battle powers rely on. HP and MP changes are clamped between
 * zero and the maximum, and readAddValue keeps the change actually applied. Death, held-back death
 * and revival follow the battle and tab status bits. Skills and a formation skill add to a value
 * read through get. Each test starts from fighter(), so the maximums and current values are known
 * before any power applies.
 */
package com.hz.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.hz.core.Define;
import com.hz.core.Skill;
import com.hz.main.Control;

/** The value rules Battle and Define rest on, driven through Define's battle powers. */
public class PlayerValueTest
{
    /**
     * HP is 80 of 100 and MP is 50 of 50, so a gain on HP can add at most 20 and MP is already
     * full.
     */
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
        // A +50 HP power on 80 of 100 stops at 100, and readAddValue records the 20 actually
        // added.
        assertTrue(Define.processBattleHpMpPower(p, 2, 50, 0, new Vector()));
        assertEquals(100, p.get(2));
        assertEquals(20, p.readAddValue);
        // Key 3 follows mp here: -80 on 50 stops at 0 and records -50.
        p.addValue(3, -80);
        assertEquals(0, p.get(3));
        assertEquals(-50, p.readAddValue);
        // Lowering the maximum below the current HP makes checkHPMP cut HP down to 60.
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
        // The death record is the last effect added, with counter bits 2 and 8 both set.
        assertEquals(2 | 8, ((Control) effects.lastElement()).counter);
        // A dead player takes no healing; processBattleReborn is what brings HP back, to the 30
        // given.
        assertFalse(Define.processBattleHpMpPower(p, 2, 30, 0, effects));
        assertTrue(Define.processBattleReborn(p, 30, 0, 0, effects));
        assertEquals(30, p.hp);
        assertFalse(p.isDead());

        // With buffer bit 29 set, dropping to 0 HP is a held-back death. Setting tab status bit 29
        // afterwards makes it count as dead without the delay.
        p.setBattleStatus(Define.getBufferBitValue(29));
        p.addValue(2, -100);
        assertTrue(p.isDeadDelay());
        assertFalse(p.isDeadNoWithDelay());
        p.setTabStatus(true, 1 << 29);
        assertTrue(p.isDeadNoWithDelay());
    }

    @Test
    public void skillsAndFormationRaiseTheValuesTheyName()
    {
        Player p = fighter();
        // Key 36 starts at 70. The learned passive skill's power 58 adds 30, giving 100. The
        // formation skill's power 28 then adds 10 more, giving 110.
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
    }
}
