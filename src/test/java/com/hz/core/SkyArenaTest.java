/*
 * Walks the sky arena from the world menu through a refresh, a refused challenge, the plan, a won
 * battle's return and leaving, then a server-pushed entry. It all runs in one test that shares a
 * single scripted GameServer, started once for the class. sky builds one arena state reply in
 * which only the tier and the defender's name vary. refresh drives one network round of the
 * arena's own frame loop.
 */
package com.hz.core;

import static com.hz.test.Game.tap;
import static com.hz.test.Game.tapLater;
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.Player;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Game;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

/**
 * The sky arena from the world menu: entry, the 5 s refresh and its tier change, the refused
 * challenge, the plan, the win alert after a battle, leaving; the entry the server pushes.
 */
public class SkyArenaTest
{
    private static GameServer server;

    static String sky(int tier, String defender)
    {
        // Each reply can be told apart by its tier (3, 4 or 7) and its defender (甲, 乙 or 丙).
        return "short 12 string " + defender + " int 0 int 0 int 0 byte 2 byte 15 int 40 int 6 int 0 int 0 int 0"
                + " string 游侠 byte 1 byte 11 short " + tier + " int 2 short 1 short 8 boolean false\n";
    }

    @BeforeClass
    public static void start() throws Exception
    {
        // Replies cover entry (tier 3), the refresh (tier 4), the refused challenge, the plan with
        // int 5 and leaving. The sync's pushed 10206 enters tier 7.
        server = Game.serve("request 12511\nreply byte 0 " + sky(3, "甲") + "request 12512\nreply byte 0 "
                + sky(4, "乙") + "request 12510\nreply byte -1 string busy\nrequest 12513\nreply byte 0 string plan int 5\n"
                + "request 12514\nreply byte 0\nrequest 10101\nreply int 0\nrequest 10000\nmessage 10206 " + sky(7, "丙"));
    }

    @AfterClass
    public static void stop()
    {
        server.stop();
        GameWorld.myPlayer = null;
        GameCanvas.skyarena = null;
    }

    /** runs the arena's frames until its refresh reply is handled */
    private static void refresh(SkyArena sky)
    {
        // The test relies on next sync time 0 to make this logic call send the refresh.
        sky.setNextSysnTime(0);
        sky.logic(0);
        // Each poll notes whether the connection is idle before waiting a frame and dispatching,
        // so the pass that returns true has also handled the arrived reply.
        Game.await("the arena's refresh reply handled", () -> {
            boolean done = !MsgHandler.httpConn.isBusy();
            GameCanvas.waitFrame();
            MsgHandler.dispatchReceived();
            return done;
        });
    }

    @Test
    public void enterRefreshChallengeAndLeave() throws Exception
    {
        GameWorld.myPlayer = new Player();
        UIAction.doMenuButton(UIAction.EVENT_SKY_ARENA);
        SkyArena sky = GameCanvas.skyarena;
        assertEquals(58, GameCanvas.gStage);
        assertEquals(3, sky.tier);
        assertEquals("甲", sky.leadPlayer.getName());
        // skyarenaPoint 6 comes from the entry reply's int 6.
        assertEquals(6, GameWorld.myPlayer.skyarenaPoint);
        refresh(sky);
        assertNotNull("the welcome", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
        assertEquals(4, sky.tier);
        assertEquals("乙", sky.leadPlayer.getName());
        UIHandler.closeAllUI();

        // a tap on the challenge button: refused, the refusal shows
        tap(sky.skyarenaUI.getGWidgetByEventType(11701));
        // logic runs after the tap so that the challenge request goes out.
        sky.logic(0);
        assertEquals(12510, ((Message) server.getRequests().lastElement()).getId());
        assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
        UIHandler.closeAllUI();

        UIAction.doMenuButton(11702);
        Message plan = (Message) server.getRequests().lastElement();
        // The plan request sends SKYARENA_WATCH_TYPE_PLAN, then the current tier 4; the reply's
        // int 5 becomes killNumber.
        assertEquals(SkyArena.SKYARENA_WATCH_TYPE_PLAN, plan.getByte());
        assertEquals(4, plan.getShort());
        assertEquals(5, sky.killNumber);
        UIHandler.closeAllUI();

        // back from a won battle (stage 59): the next refresh shows the win
        sky.setStatus(true, SkyArena.SKYARENA_STAGE_BATTLE_WIN);
        refresh(sky);
        assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
        UIHandler.closeAllUI();

        tapLater(UIHandler.TYPE_TWICE_SURE);
        // With the confirmation tapped, the arena is dropped and gStage becomes 13.
        sky.skyarenaUI.handleKey(-7); // back asks to leave
        assertNull(GameCanvas.skyarena);
        assertEquals(13, GameCanvas.gStage);

        // the server puts the player into the arena (pushed with the world's sync)
        MsgHandler.doSoftSync();
        Game.await("the arena entered", () -> {
            GameCanvas.waitFrame();
            MsgHandler.dispatchReceived();
            return GameCanvas.skyarena != null;
        });
        assertEquals(7, GameCanvas.skyarena.tier);
        assertEquals(58, GameCanvas.gStage);
    }
}
