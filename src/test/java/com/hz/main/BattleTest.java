package com.hz.main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.test.Body;
import com.hz.actor.NPC;
import com.hz.core.Define;
import com.hz.actor.Player;
import com.hz.net.HttpConnector;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Emulator;
import com.hz.ui.UIHandler;

/**
 * Battles as the player meets them on map 2: a monster NPC walked into fights a local battle to
 * its end beside the player's pet, a net battle id is started by the server.
 */
public class BattleTest
{
    private static Image screen;

    private GameServer server;

    @BeforeClass
    public static void device()
    {
        Emulator.start();
        screen = Image.createImage(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
    }

    @After
    public void stop()
    {
        server.stop();
        UIHandler.closeAllUI();
        GameCanvas.gStage = GameCanvas.STAGE_WORLD;
        GameWorld.endBattle();
    }

    /** a monster NPC (NPC.fromBytes) at gx, 8 fighting battle id */
    private static void monsterNPC(Message m, int id, int gx, int battleId)
    {
        m.putByte((byte) 0);
        m.putByte((byte) id);
        m.putByte((byte) 0);
        m.putByte(NPC.NPC_MONSTER);
        m.putShort((short) 1232);
        m.putShort((short) 0);
        m.putString("野狼" + id);
        m.putString("");
        m.putString("");
        m.putByte((byte) 3);
        m.putByte((byte) 2);
        m.putByte((byte) gx);
        m.putByte((byte) 8);
        m.putByte((byte) 0);
        m.putByte((byte) 0);
        m.putShort((short) battleId);
        m.putByte((byte) 15);
    }

    /** enters map 2 at 2,8 with the script's NPCs, a wolf (group 1) and the server's extra lines */
    private void enter(String script) throws Exception
    {
        Message npcs = new Message(0);
        npcs.putByte((byte) 2);
        monsterNPC(npcs, 3, 3, 1);
        monsterNPC(npcs, 4, 1, 10001);
        StringBuffer hex = new StringBuffer();
        byte[] body = Body.of(npcs);
        for (int i = 0; i < body.length; i++)
            hex.append(Integer.toHexString((body[i] & 0xFF) | 0x100).substring(1));
        server = GameServer.start(0, "request 10000\nrequest 10103\nreply bytes " + hex
            + "\nmessage 10201 int " + (6144 | Define.DATA_PLAYER_PET) + " byte 1 int 1 byte 0 byte 1 byte 0 int 9001 byte 1 int 9001 string 野狼 byte 1 int 1232"
            + " int 30 int 0 short 1 short 1 short 1 short 1 short 1 short 3 short 5 short 80 byte 1 int 0 byte 0 byte 0"
            // the pet: MyPet.fromBytesDetail
            + " byte 1 string 小狗 byte 1 int 1 int 100 int 0 int 0 int 100 int 0 short 5 short 5 short 5 short 5 short 5 byte 0 byte 0"
            + " byte 0 byte 0 long 2592000000 short 80 byte 0 short 5 short 8 byte 1 byte 0 byte 0 byte 0 short 0 byte 0 byte 0 int 0\n" + script);
        HttpConnector.serverUrl = server.getUrl();
        MsgHandler.httpConn = null;
        Player me = new Player();
        me.setType((byte) 3);
        me.setName("勇者");
        me.setId(7);
        me.hp = me.hpMax = 300;
        me.atkMin = 20;
        me.atkMax = 30;
        me.hitrate = 90;
        me.setPosition(2, 8);
        GameWorld.myPlayer = me;
        GameWorld.mapID = 2;
        assertTrue(GameWorld.enterWorld());
        GameWorld.changeStage(GameCanvas.STAGE_WORLD);
        MsgHandler.dispatchReceived();
    }

    /** one game frame with the key (as GameCanvas.run passes it: the open screen first), then paint */
    private static void frame(int key)
    {
        MsgHandler.dispatchReceived();
        if (key != 0 && UIHandler.keyUI(key))
            key = 0;
        GameCanvas.logic(key);
        GameView.paint(screen.getGraphics(), GameCanvas.gStage);
        UIHandler.drawUI(screen.getGraphics());
    }

    /** runs frames until the server's answers give the condition (at most 2 s) */
    private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            frame(0);
            Thread.sleep(10);
        }
    }

    /** walks one cell (key -3 left, -4 right) into the NPC there */
    private static void walk(int key)
    {
        GameWorld.handleKey(key);
        for (int i = 0; i < 10 && GameCanvas.gStage == GameCanvas.STAGE_WORLD; i++)
            frame(0);
    }

    /** a battle start (MsgHandler.MSG_BATTLE_START) with the answer to 12505: player id at 25, the wolf at 0 */
    private static String start(int id)
    {
        return "request 12505\nmessage " + MsgHandler.MSG_BATTLE_START + " byte 2 long 5 int 0 byte 2 byte 25 byte 3"
            + " int " + id + " string 勇者 byte 1 byte 10 int 0 int 0 int 0 int 300 int 0 int 300 int 0 int 0 int 1 int 0"
            + " short 5 short 5 short 5 short 5 short 5 byte 0 short 20 short 30 int 90 int 0 byte 1 int 0 int 0 int 0 byte 0"
            + " long 0 int 0 byte 0 int 0 boolean false int 0 byte 0 byte 0 byte 2 int 9001\n";
    }

    /** the last request of the id the server got */
    private Message sent(int id)
    {
        for (int i = server.getRequests().size() - 1; i >= 0; i--)
            if (((Message) server.getRequests().elementAt(i)).getId() == id)
                return (Message) server.getRequests().elementAt(i);
        fail("no request " + id);
        return null;
    }

    @Test
    public void localBattleFoughtToItsEnd() throws Exception
    {
        enter("request 12502\n");
        NPC wolf = GameWorld.getNPC(3, 8);
        walk(-4);
        assertEquals(GameCanvas.STAGE_BATTLE, GameCanvas.gStage);
        assertFalse("the monster left the map", wolf.isVisible());
        assertSame(GameWorld.myPlayer, GameCanvas.battle.getPlayerByPos(25));
        assertNotNull(GameCanvas.battle.getPlayerByPos(0));
        assertSame("the pet from the server's data", GameWorld.myPlayer.getPet(), GameCanvas.battle.getPlayerByPos(24));
        // the popup's first order is attack; fire takes it, then fire on the cursor's target
        for (int i = 0; i < 1000 && GameCanvas.gStage == GameCanvas.STAGE_BATTLE; i++)
            frame(i % 10 == 0 ? -5 : 0);
        assertEquals(GameCanvas.STAGE_WORLD, GameCanvas.gStage);
        assertNull(GameCanvas.battleAni);
        Message result = sent(12502);
        assertEquals(300, result.getInt());
        result.getInt();
        assertTrue(result.getInt() > 0);
        result.getInt();
        result.getShort();
        assertEquals("monster group", 1, result.getShort());
        for (int i = 0; i < 150; i++)
            GameWorld.logic();
        assertTrue("the monster is back", wolf.isVisible());
    }

    @Test
    public void remoteRoundSentAndAnswered() throws Exception
    {
        // the first poll: the wolf's side is ready; after the orders: the round's orders of all
        enter(start(7) + "request 12503\nrequest 12504\nreply byte 1 byte 0 byte 0 byte 0\n"
            + "request 12504\nreply byte 1 byte 25 byte 1 byte 25 bytes 0100 byte 0\n");
        walk(-3);
        frame(0);
        assertEquals(GameCanvas.STAGE_BATTLE, GameCanvas.gStage);
        assertSame(GameWorld.myPlayer, GameCanvas.battle.getPlayerByPos(25));
        until(() -> GameCanvas.battle.isWaitStatus(0));
        assertTrue("the wolf's ok mark", GameCanvas.battle.isWaitStatus(0));
        frame(-5); // attack
        frame(-5); // the wolf
        until(() -> GameCanvas.battle.round > 0);
        Message plan = sent(MsgHandler.MSG_BATTLE_PLAN);
        assertEquals(0, plan.getByte());
        assertArrayEquals(new byte[] {1, 0}, plan.getBytes());
        assertEquals("the round fought with the server's orders", 1, GameCanvas.battle.round);
        assertTrue(GameCanvas.battle.getPlayerByPos(0).hp < 30);
    }

    @Test
    public void watchingAndLeaving() throws Exception
    {
        enter(start(8) + "request 12504\nreply byte 0 byte 0 byte 0\nrequest 12506\nreply\n");
        walk(-3);
        frame(0);
        assertEquals(GameCanvas.STAGE_BATTLE, GameCanvas.gStage);
        assertNotSame(GameWorld.myPlayer, GameCanvas.battle.getPlayerByPos(25));
        frame(0);
        GameCanvas.pointReleasedFlag = (256 + 30) << 16 | (440 + 16); // 离开观战
        frame(0);
        assertNotNull(sent(MsgHandler.MSG_FIGHT_SEE_QUIT));
        assertNull("the battle is left", GameCanvas.battleAni);
    }
}
