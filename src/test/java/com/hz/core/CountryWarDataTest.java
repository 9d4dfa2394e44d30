/*
 * Writes replies by hand in the order CountryWar, WarArmy and WarCommand read them, parses them,
 * and checks the buildings, armies, stratagems and pass rules built from them. putRound writes the
 * round block for both the enter reply and the round update, so both readers must agree on its
 * layout. A reply cut off partway is refused rather than read in part.
 */
package com.hz.core;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.net.Message;
import com.hz.test.Emulator;

/**
 * The war data the country war job rests on: the buildings, armies and stratagems read from
 * replies in the server's format as CountryWar reads them, and the rules on top of them.
 */
public class CountryWarDataTest
{
    @BeforeClass
    public static void device()
    {
        Emulator.start();
    }

    /** a round block (CountryWar.refreshWar): round 2 ready, one army entry or none */
    private static void putRound(Message msg, boolean withArmy)
    {
        // Round 2, state 1, a time of 30000, two shorts and a -1 byte, then the army-entry count.
        // Each entry is three bytes: build position 8, 2 armies and 5 players.
        msg.putByte((byte) 2);
        msg.putByte((byte) 1);
        msg.putInt(30000);
        msg.putShort((short) 120);
        msg.putShort((short) 90);
        msg.putByte((byte) -1);
        msg.putByte((byte) (withArmy ? 1 : 0));
        if (withArmy)
        {
            msg.putByte((byte) 8);
            msg.putByte((byte) 2);
            msg.putByte((byte) 5);
        }
    }

    @Test
    public void enterReplyBuildsTheField()
    {
        Message msg = new Message(13101);
        // Two flags, then 10, our attacking flag and four buildings of four bytes each. A row is
        // position, HP, maximum HP and one more byte, so position 7 with HP 0 reads as destroyed.
        msg.putBoolean(false);
        msg.putBoolean(true);
        msg.putByte((byte) 10);
        msg.putBoolean(true); // we attack
        byte[][] builds = {{6, 3, 5, 1}, {7, 0, 4, 1}, {8, 2, 4, 1}, {9, 0, 2, 1}};
        msg.putByte((byte) builds.length);
        for (int i = 0; i < builds.length; i ++)
            for (int j = 0; j < 4; j ++)
                msg.putByte(builds[i][j]);
        putRound(msg, true);
        // One power entry for position 6: power 3 with the short value 50.
        msg.putByte((byte) 1);
        msg.putByte((byte) 6);
        msg.putByte((byte) 3);
        msg.putShort((short) 50);
        msg.putByte((byte) 0); // no second power, so no value follows
        CountryWar war = new CountryWar();
        assertTrue(war.fromMsg(msg));

        WarBuild palace = war.getBuildByPos(6);
        assertEquals(3, palace.power1);
        assertEquals(50, palace.powerValue1);
        assertEquals(0, palace.power2);
        assertEquals(2, war.getBuildByPos(8).armyNum);
        assertEquals(5, war.getBuildByPos(8).playerNum);
        // a destroyed wall opens its palace, a destroyed tower its wall
        assertTrue(war.isCanPass(6));
        assertTrue(war.isCanPass(7));
        assertFalse(war.isCanPass(8));
        assertFalse(war.isCanPass(0));
        assertEquals("3/5", war.getBuildHP(6));
        assertEquals("已摧毁", war.getBuildHP(7));
        // Position 0 was never sent, and its HP reads "0".
        assertEquals("0", war.getBuildHP(0));

        Message update = new Message(13102);
        putRound(update, false);
        // An update with no army entries clears building 8's army count to 0.
        war.refreshWar(update);
        assertEquals(0, war.getBuildByPos(8).armyNum);

        // a reply cut short is refused
        Message cut = new Message(13101, new byte[] {0, 1, 10, 1, 4, 6});
        assertFalse(new CountryWar().fromMsg(cut));
    }

    @Test
    public void armiesAndStratagems()
    {
        Message msg = new Message(13103);
        // A short and a count of 2 come first. Each army entry is player count, build position, id
        // and leader name, and the second entry's -1 position reads as ARMY_LIST_READY.
        msg.putShort((short) 7);
        msg.putByte((byte) 2);
        msg.putByte((byte) 3);
        msg.putByte((byte) 8);
        msg.putInt(1001);
        msg.putString("关羽");
        msg.putByte((byte) 1);
        msg.putByte((byte) -1);
        msg.putInt(1002);
        msg.putString("张飞");
        // The test reads the two header fields itself, because fromBytes starts at an army entry.
        assertEquals(7, msg.getShort());
        assertEquals(2, msg.getByte());
        WarArmy first = WarArmy.fromBytes(msg);
        WarArmy reserve = WarArmy.fromBytes(msg);
        assertEquals(1001, first.getArmyID());
        assertEquals("关羽", first.getLeaderName());
        assertEquals(3, first.armyPlayerNum);
        assertEquals(8, first.buildPos);
        assertEquals(CountryWar.ARMY_LIST_READY, reserve.buildPos);
        assertEquals("张飞", reserve.getLeaderName());

        Message commands = new Message(13105);
        // A stratagem entry is id, name, level and description; getNameInfo puts the level in
        // brackets after the name.
        commands.putInt(501);
        commands.putString("火攻");
        commands.putByte((byte) 3);
        commands.putString("烧毁敌方箭塔");
        WarCommand fire = WarCommand.fromBytes(commands);
        assertEquals(501, fire.did);
        assertEquals("烧毁敌方箭塔", fire.info);
        assertEquals("火攻(3级)", fire.getNameInfo());
    }
}
