/*
 * Logs in against a scripted GameServer and checks the world built from its replies. It covers the
 * player, missions, bag and skills from the world data, map 1 with three NPCs, a sprite the server
 * sends, and another player pushed onto the map. It then walks by key and by tap, jumps to map 2
 * and hands in a mission. The script is written once in start and answered in order across the
 * single test, so that test's steps depend on one another.
 */
package com.hz.main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.test.Body;
import com.hz.actor.ListPlayer;
import com.hz.actor.NPC;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Mission;
import com.hz.core.Skill;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Emulator;
import com.hz.test.Game;

/**
 * Login, then the world: the map the login names, its NPCs from the server, a server sprite, a
 * step, a walk round an NPC, and a jump point to the other map (the demo maps of
 * src/main/resources/map).
 */
public class EnterWorldTest
{
    /**
     * Shared by the class: started once before the test and stopped after it.
     */
    private static GameServer server;

    private static String npcs(String npc)
    {
        // The NPC request's reply is the given hex, which starts with a count byte followed by the
        // records.
        return "request " + MsgHandler.MSG_GET_NPC_DATA + "\nreply bytes " + npc + "\n";
    }

    /** an NPC record (NPC.fromBytes) as script hex */
    private static String npc(int id, int type, int icon, String name, int status, int gx, int gy, int range, byte[] tail)
            throws Exception
    {
        // Fields go in the order NPC.fromBytes reads them, and writeUTF puts a two-byte length
        // before each string. tail adds what the NPC reads after them, such as the jump point's
        // target.
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream o = new java.io.DataOutputStream(b);
        o.writeByte(0);
        o.writeByte(id);
        o.writeByte(0);
        o.writeByte(type);
        o.writeShort(icon);
        o.writeShort(0);
        o.writeUTF(name);
        o.writeUTF("");
        o.writeUTF("");
        o.writeByte(status);
        o.writeByte(2);
        o.writeByte(gx);
        o.writeByte(gy);
        o.writeByte(0);
        o.writeByte(range);
        o.write(tail);
        return Body.hex(b.toByteArray());
    }

    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.startGame();
        // The jump point's target: its name, map 2 and cell 3,4, where the player stands after the
        // jump below.
        Message jump = new Message(0);
        jump.putString("去二号图");
        jump.putShort((short) 2);
        jump.putByte((byte) 3);
        jump.putByte((byte) 4);
        byte[] tail = Body.of(jump);
        byte[] toMap2 = new byte[tail.length];
        System.arraycopy(tail, 0, toMap2, 0, tail.length);
        // map 1: a villager on 8,14 (sprite 800 of the packs), a trader with server sprite 4001, a
        // jump area on column 6, rows 14..15 (status: shown, usable, passable)
        String map1 = "03" + npc(1, 0, 800, "村民", 3, 8, 14, 0, new byte[0]) + npc(2, 6, 4001, "商人", 3, 12, 4, 0, new byte[0])
                + npc(3, 8, 0, "传送点", 7, 6, 15, 1, toMap2);
        // Item 5001. The world data lists it with 6 in the bag, and the mission reward adds 2
        // more.
        String potion = " int 5001 string 药 byte 27 byte 0 int 0 byte 0 short 0 byte 0 byte 0 short 0 short 0 short 0 short 0 short 0 short 0";
        // The login reply ends with map 1 and cell 5,14, the player's starting position.
        String script = "request " + MsgHandler.MSG_LOGIN + "\nreply int 0 int 7 string hero byte 1 byte 10 int 0 int 0 int 0 int 300 int 120 int 300 int 120"
            + " int 50 int 1000 int 5 short 12 short 10 short 8 short 6 short 9 byte 0 short 20 short 30 int 90 int 80"
            + " byte 1 int 1000 int 50 int 200 byte 0 long 0 int 0 byte 0 int 0 boolean false int 0 boolean false byte 0 short 1 byte 5 byte 14\n"
                // the world data: mission 3 handed in, mission 2 held, a potion, a skill with a bonus level
                + "request " + MsgHandler.MSG_WORLD_DATA_REFLASH + "\nreply int 60 bytes 08 byte 1 bytes "
                + "000200000006e98787e88daf0000000000000000000000000100010000000000000000000000000000000000"
                + " short 1 short 30" + potion + " short 6 short 0 short 0 short 0 short 0 short 0"
                + " byte 1 short 300 byte 5 string 火球 byte 1 string i byte 0 byte 0 short 0 byte 0 short 0 byte 0 short 0"
                + " boolean true byte 2 byte 0 short 0\n"
                + npcs(map1) + "message " + MsgHandler.MSG_MAP_PLAYERS + " byte 1 int 5 string 路人 byte 3 byte 1 int 0 string x byte 9 byte 10 byte 6\n"
                + npcs("00")
                // handing mission 2 in: 2 more potions in the bag
                + "request " + Mission.MSG_MISSION_SUBMIT + "\nreply byte 0 int 0 int 0 int 0 int 0 byte 1 short 2 short 30" + potion
                + " short 8 short 0 short 0 short 0 short 0 short 0 string ok\n"
                + "request " + MsgHandler.MSG_GET_SPRITE + "\nreply int 262144 byte 1 short 4001 bytes "
                + Body.hex(Utilities.getFileByte("/common/vip.png")) + "\n"
                + "request " + MsgHandler.MSG_JUMP_MAP + "\nreply short 2 byte 3 byte 4\n";
        server = Game.serve(script);
    }

    @AfterClass
    public static void stop()
    {
        server.stop();
    }

    /** runs world frames until the player stands still */
    private static void frames()
    {
        // Runs at least one tick, then up to 40 more while moves are still queued, then one last
        // tick so the final step settles.
        for (int i = 0; i < 40 && (i == 0 || !GameWorld.myPlayer.controlList.isEmpty()); i++)
            GameWorld.logic();
        GameWorld.logic();
    }

    @Test
    public void loginEntersTheWorldWalksAndJumps() throws Exception
    {
        final boolean[] entered = new boolean[1];
        Thread game = new Thread() {
            public void run()
            {
                // Login waits for the form's OK, so it runs on its own thread while this one fills
                // in the form.
                entered[0] = GameWorld.doLogin() && GameWorld.enterWorld();
            }
        };
        game.start();
        GameForm login = Game.awaitForm("the login form", null);
        ((TextField) login.get(0)).setString("hero");
        ((TextField) login.get(1)).setString("pw");
        login.commandAction(GameForm.CMD_OK, login);
        Game.await("the login's world", () -> !game.isAlive());
        assertTrue(entered[0]);

        assertEquals("hero", GameWorld.myPlayer.getName());
        // the world data the login asks for (Define.LOGIN_DATA_FLAG)
        assertEquals(Define.LOGIN_DATA_FLAG, ((Message) server.getRequests().elementAt(1)).getInt());
        assertTrue(Mission.isMissionFinish(GameWorld.myPlayer, (short) 3));
        assertEquals("采药", GameWorld.myPlayer.getMissionById((short) 2).name);
        assertEquals(6, GameWorld.myPlayer.bag.getItemCount(5001));
        assertEquals(2, ((Skill) GameWorld.myPlayer.skillList.elementAt(0)).addLevel);
        assertEquals(1, GameWorld.getCurMapID());
        assertEquals("新手村", GameWorld.gameMap.name);
        assertEquals(5, GameWorld.myPlayer.getGx());
        assertEquals(14, GameWorld.myPlayer.getGy());
        assertNotNull("the player's sprite from the packs", GameWorld.myPlayer.getPlayerSprite());
        NPC[] npcs = GameWorld.getNPCList();
        assertEquals(3, npcs.length);
        assertNotNull(npcs[0].getPlayerSprite());
        assertSame(npcs[0], GameWorld.getNPC(8, 14));
        GameWorld.logic(); // the Worker makes the sprite that came with the sprite request's reply
        assertNotNull("server sprite 4001", npcs[1].getPlayerSprite());
        int[] ids = new int[server.getRequests().size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((Message) server.getRequests().elementAt(i)).getId();
        // The requests in the order they were sent; the script gives no answer to
        // MSG_MAIL_NEW_NOTICE.
        assertArrayEquals(new int[] {MsgHandler.MSG_LOGIN, MsgHandler.MSG_WORLD_DATA_REFLASH, MsgHandler.MSG_GET_NPC_DATA,
                MsgHandler.MSG_GET_SPRITE, MsgHandler.MSG_MAIL_NEW_NOTICE}, ids);

        Image screen = Image.createImage(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
        // Painting once makes the world's drawing code run over the loaded map, NPCs and sprites.
        GameView.paint(screen.getGraphics(), GameCanvas.STAGE_WORLD);

        // another player on the map (pushed with its NPCs): a tap opens the player's menu
        MsgHandler.dispatchReceived();
        // Cell 9,10 plus 5 pixels lands inside the cell where the pushed player 5 stands.
        assertTrue(GameWorld.handlePointer(GameMap.offsetLeftX + 9 * GameMap.GRID_WIDTH + 5,
                GameMap.offsetTopY + 10 * GameMap.GRID_HEIGHT + 5));
        assertNotNull(com.hz.ui.UIHandler.getUIByType(com.hz.ui.UIHandler.TYPE_CHOICE_MENU, ListPlayer.SUB_PLAYER_MENU));
        com.hz.ui.UIHandler.closeAllUI();

        // a key walks one cell; the blocked border stops the next ones
        assertTrue(GameWorld.handleKey(-3));
        frames();
        // One key moves the player from column 5 to 4.
        assertEquals(4, GameWorld.myPlayer.getGx());
        for (int i = 0; i < 4; i++)
        {
            GameWorld.handleKey(-3);
            frames();
        }
        // Four more presses from column 4 leave the player on 1, not 0.
        assertEquals(1, GameWorld.myPlayer.getGx());
        // a tap below the villager (on 8,14) from above it walks round him, not into a talk
        assertTrue(GameWorld.handlePointer(GameMap.offsetLeftX + 8 * GameMap.GRID_WIDTH + 5,
                GameMap.offsetTopY + 13 * GameMap.GRID_HEIGHT + 5));
        Game.await("the player above the villager",
                () -> { frames(); return GameWorld.myPlayer.getGx() == 8 && GameWorld.myPlayer.getGy() == 13; });
        // From 8,13 the villager at 8,14 stands between the player and 8,15, so the path has to go
        // round him.
        assertTrue(GameWorld.handlePointer(GameMap.offsetLeftX + 8 * GameMap.GRID_WIDTH + 5,
                GameMap.offsetTopY + 15 * GameMap.GRID_HEIGHT + 5));
        Game.await("the player below the villager", () -> { frames(); return GameWorld.myPlayer.getGy() == 15; });
        assertEquals(8, GameWorld.myPlayer.getGx());
        // a tap on the cell of the jump area walks there and the map changes
        int x = GameMap.offsetLeftX + 6 * GameMap.GRID_WIDTH + 5;
        int y = GameMap.offsetTopY + 14 * GameMap.GRID_HEIGHT + 5;
        assertTrue(GameWorld.handlePointer(x, y));
        // Runs up to 8 rounds of frames while the player is still on map 1.
        for (int i = 0; i < 8 && GameWorld.getCurMapID() == 1; i++)
            frames();
        assertEquals(2, GameWorld.getCurMapID());
        assertEquals(3, GameWorld.myPlayer.getGx());
        assertEquals(4, GameWorld.myPlayer.getGy());

        // a mission's item reward lands in the bag the login loaded
        assertTrue(Mission.doSubmitMission(GameWorld.myPlayer, GameWorld.myPlayer.getMissionById((short) 2), null));
        assertEquals(8, GameWorld.myPlayer.bag.getItemCount(5001));
        assertNull(GameWorld.myPlayer.getMissionById((short) 2));
    }
}
