/*
 * Builds one player-detail message by hand, writing each field in the order
 * processDataPlayerDetail reads it. It then checks that the values land on the expected Player
 * getters and value keys. Every later read depends on this order, so one field written out of
 * place would shift all the fields after it.
 */
package com.hz.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.hz.main.MsgHandler;
import com.hz.net.Message;

/** The player-detail block as the server writes it, read by MsgHandler.processDataPlayerDetail. */
public class PlayerDetailTest
{
    /**
     * Each field gets a distinct value, so every assertion can tell which written field reached
     * which getter or key.
     */
    private static Message detail()
    {
        Message msg = new Message(16015);
        msg.putInt(7);
        msg.putString("阿明");
        msg.putByte((byte) 2);
        msg.putByte((byte) 15);
        msg.putInt(0x101);
        msg.putInt(0x202);
        msg.putInt(0x303);
        msg.putInt(90);
        msg.putInt(40);
        msg.putInt(120);
        msg.putInt(60);
        msg.putInt(500);
        msg.putInt(900);
        msg.putInt(12);
        // Five shorts, 10 to 14; the test expects the last one, 14, under key 10.
        for (int i = 0; i < 5; i++)
            msg.putShort((short) (10 + i));
        msg.putByte((byte) 3);
        msg.putShort((short) 8);
        msg.putShort((short) 16);
        msg.putInt(85);
        msg.putInt(70);
        msg.putByte((byte) 1);
        msg.putInt(1000);
        msg.putInt(200);
        msg.putInt(30000);
        msg.putByte((byte) 2);
        // Read as an absolute time, 3600000 would lie long before now, so the vipEndTime assertion
        // only holds if the reader counts this value from the current time.
        msg.putLong(3600000L);
        msg.putInt(4);
        msg.putByte((byte) 3);
        msg.putInt(7);
        msg.putBoolean(false);
        msg.putInt(55);
        msg.putBoolean(false);
        // A count of 2, then two short and int pairs. The assertions find 45 under key 31 and take
        // the final 13 as the weapon type.
        msg.putByte((byte) 2);
        msg.putShort((short) 31);
        msg.putInt(45);
        msg.putShort((short) 72);
        msg.putInt(13);
        return msg;
    }

    @Test
    public void theBlockFillsThePlayer()
    {
        Player p = new Player();
        MsgHandler.processDataPlayerDetail(detail(), p);
        assertEquals(7, p.getId());
        assertEquals("阿明", p.getName());
        assertEquals(2, p.getJob());
        assertEquals(15, p.get(106));
        assertEquals(0x303, p.getIcon3());
        assertEquals(90, p.get(2));
        assertEquals(120, p.get(29));
        assertEquals(14, p.get(10));
        assertEquals(16, p.get(34));
        assertEquals(30000, p.get(13));
        assertTrue(p.vipEndTime > System.currentTimeMillis());
        assertTrue(p.isLeader());
        assertEquals(45, p.get(31));
        assertEquals(13, p.getEquipWeaponType());
    }
}
