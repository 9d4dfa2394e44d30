/*
 * Checks that GameStore keeps the login and settings state across a save and a read. The test sets
 * the globals GameStore reads from, saves, blanks them, reads back and compares. A second part
 * shows the password is dropped once remember-password is off. The other test writes and
 * overwrites numbered records in one named store and reads them back by slot.
 */
package com.hz.main;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.Player;
import com.hz.net.HttpConnector;
import com.hz.test.Emulator;

/**
 * GameStore's system record and its records round trip through MicroEmulator's record store.
 */
public class GameStoreTest
{
    @BeforeClass
    public static void device()
    {
        Emulator.start();
    }

    @Test
    public void systemRecordRoundTrips()
    {
        GameStore.readSystem(); // as the start does: it makes the store
        GameWorld.username = "hero ";
        GameWorld.password = "secret";
        GameWorld.isSave = true;
        GameWorld.lastPlayerID = 4711;
        ServerInfo.serverID = 3;
        ServerInfo.serverName = "一区";
        HttpConnector.proxy = true;
        GameStore.newGameIP = "127.0.0.1";
        GameStore.setGuideSetting(true, GameStore.GUIDE_PLAYER);
        Player player = new Player();
        // Bits 28, 19 and 0 are set; the read-back shows only 28 and 19 count as login settings,
        // since getLoginSetting gives 1 << 28 | 1 << 19.
        player.setSettingBit(1 << 28 | 1 << 19 | 1);
        GameWorld.myPlayer = player;
        GameStore.saveSetting();

        // Every saved value is blanked, so each assertion below can only pass if readSystem
        // restored it from the store.
        GameWorld.username = GameWorld.password = GameWorld.tempUsername = "";
        GameWorld.isSave = HttpConnector.proxy = false;
        GameWorld.lastPlayerID = 0;
        ServerInfo.serverName = GameStore.newGameIP = "";
        GameStore.setGameSetting(0);
        GameStore.setGuideSetting(false, GameStore.GUIDE_PLAYER);

        GameStore.readSystem();
        // The trailing space of "hero " is gone after the round trip, and tempUsername is filled
        // from the same stored name.
        assertEquals("hero", GameWorld.username);
        assertEquals("hero", GameWorld.tempUsername);
        assertEquals("secret", GameWorld.password);
        assertTrue(GameWorld.isSave);
        assertEquals(4711, GameWorld.lastPlayerID);
        assertEquals("一区", ServerInfo.serverName);
        assertTrue(HttpConnector.proxy);
        assertEquals("127.0.0.1", GameStore.newGameIP);
        assertTrue(GameStore.isGameSetting(1 << 28));
        assertEquals(1 << 28 | 1 << 19, GameStore.getLoginSetting());
        assertTrue(GameStore.isGuideSetting(GameStore.GUIDE_PLAYER));
        assertFalse(GameStore.isGuideSetting(GameStore.GUIDE_INTO_CITY));

        // without remember the password is not kept
        GameWorld.isSave = false;
        GameStore.saveSystem();
        GameStore.readSystem();
        assertEquals("", GameWorld.password);
        assertEquals("hero", GameWorld.username);
        // The player is cleared so later tests do not see this one's settings.
        GameWorld.myPlayer = null;
    }

    @Test
    public void recordsKeepTheirSlots()
    {
        // A slot of a store never written reads as null, as does slot 3 after slots 0 and 2 exist.
        assertNull(GameStore.loadRecord("h3slots", 0));
        GameStore.saveRecord("h3slots", 2, new byte[] {7, 8});
        GameStore.saveRecord("h3slots", 0, new byte[] {1});
        // Writing slot 2 again replaces its two bytes with one, and slot 0, written in between, is
        // left as it was.
        GameStore.saveRecord("h3slots", 2, new byte[] {9});
        assertArrayEquals(new byte[] {1}, GameStore.loadRecord("h3slots", 0));
        assertArrayEquals(new byte[] {9}, GameStore.loadRecord("h3slots", 2));
        assertNull(GameStore.loadRecord("h3slots", 3));
    }
}
