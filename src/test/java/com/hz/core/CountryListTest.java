/*
 * Drives the country list and arena screens by tapping widgets while a scripted GameServer
 * answers. It then checks the ids and int arguments of the requests those taps send. The same
 * request id listed twice is answered in turn, so the arena's first challenge is refused and the
 * second accepted. GameWorld.myPlayer is set once for the class and cleared with the server in
 * stop(). The arena test walks a battle's end back into the world to see the list and the queued
 * guide come back.
 */
package com.hz.core;

import static com.hz.test.Game.tap;
import static com.hz.test.Game.tapLater;
import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.Player;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Game;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

/**
 * The country lists from the world menu (paging, a country's members, soldiers, unions and
 * ranking, giving a post, declaring war) and the arena's near players with a challenge and the
 * stage 55 a battle returns to.
 */
public class CountryListTest
{
    private static GameServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        // Requests 19001 to 19008 all get a one-row list whose int field is the request's own id.
        // The rows of the first list therefore carry country 19001.
        StringBuffer script = new StringBuffer();
        for (int id = 19001; id <= 19008; id++)
            script.append("request " + id + "\nreply short 12 byte 1 int " + id + " string a string b\n");
        server = Game.serve(script + "request 19009\nreply byte -1 string no\nrequest 19010\nreply byte 0 string ok\n"
                + "request 19011\nreply short 1 byte 1 int 3001 string 剑客 string 12级\n"
                + "request 19012\nreply byte -1 string busy\nrequest 19012\nreply byte 0\nrequest 10101\nreply int 0\n"
                // in the battle, the equip guide (queued: not in the world)
                + "request 10000\nmessage 10204 byte 8 short 31 short 179\n");
        GameWorld.myPlayer = new Player();
    }

    @AfterClass
    public static void stop()
    {
        server.stop();
        GameWorld.myPlayer = null;
        UIHandler.closeAllUI();
    }

    /**
     * Repeated getInt calls on the request returned here read its ints one after another. The post
     * test reads 4 and then 19005 this way.
     */
    private static Message last()
    {
        return (Message) server.getRequests().lastElement();
    }

    /** taps the row, then the button of the list screen */
    private static void press(UIHandler ui, int event)
    {
        // The frame waits let the game thread handle each tap before the next, so the row is
        // selected by the time the button is pressed.
        tap(ui.getGWindowByEventType(UIHandler.EVENT_LIST_ROWS).getJavaChild(0));
        GameCanvas.waitFrame();
        tap(ui.getGWidgetByEventType(event));
        GameCanvas.waitFrame();
    }

    @Test
    public void listsPostsAndWar()
    {
        UIAction.doMenuButton(UIAction.EVENT_COUNTRY_LIST);
        UIHandler countries = UIHandler.getUIByType(79);
        assertEquals(19001, last().getId());
        // The paging button 903 sends the ints 0, 10 and 2.
        press(countries, 903);
        Message next = last();
        assertEquals(0, next.getInt());
        assertEquals(10, next.getInt());
        assertEquals(2, next.getInt());
        // These are parallel arrays. Each button sends its request with the selected row's country
        // and opens the screen of the matching type.
        int[] buttons = { 7902, 7903, 7904, 7901 };
        int[] types = { 136, 141, 140, 74 };
        int[] requests = { 19006, 19007, 19008, 19004 };
        for (int i = 0; i < buttons.length; i++)
        {
            press(countries, buttons[i]);
            assertEquals(requests[i], last().getId());
            assertEquals("the country of the row", 19001, last().getInt());
            // The first three screens are closed; the member list, type 74, stays open for giving
            // a post.
            if (i < 3)
                UIHandler.getUIByType(types[i]).close();
        }
        press(UIHandler.getUIByType(74), 7401);
        assertEquals(4, last().getInt());
        press(UIHandler.getUIByType(98), 9801);
        assertEquals(4, last().getInt());
        assertEquals(19005, last().getInt());
        assertNull("given, the list closes", UIHandler.getUIByType(98));
        UIHandler.closeAllUI();

        UIAction.doMenuButton(UIAction.EVENT_COUNTRY_LIST);
        // The first press of 7905 fetches list 19003 into a second type 79 screen. Pressing 7905
        // there with the confirmation answered sends that row's country, 19003, and the refusal
        // comes back as an alert.
        press(UIHandler.getUIByType(79), 7905);
        assertEquals(19003, last().getId());
        // The tap is arranged before the press, so the confirmation screen that the press raises
        // is answered.
        tapLater(UIHandler.TYPE_TWICE_SURE);
        press(UIHandler.getUIByType(79, 3), 7905);
        assertEquals(19003, last().getInt());
        assertNotNull("the refusal", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
        UIHandler.closeAllUI();
    }

    @Test
    public void arenaChallenge()
    {
        UIAction.doMenuButton(UIAction.EVENT_ARENA);
        // The first challenge meets the busy refusal, so no Arena is made. The second gets byte 0,
        // and the list gives way to the battle.
        press(UIHandler.getUIByType(205), 20501);
        assertEquals(3001, last().getInt());
        assertNotNull("refused", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
        assertNull(GameCanvas.arena);
        UIHandler.getUIByType(UIHandler.TYPE_ALERT).close();
        press(UIHandler.getUIByType(205), 20501);
        Arena arena = GameCanvas.arena;
        assertNull("the battle comes", UIHandler.getUIByType(205));

        // With the stage set to battle, the guide pushed after the soft sync is held back instead
        // of shown.
        GameCanvas.gStage = GameCanvas.STAGE_BATTLE;
        assertTrue(MsgHandler.waitForRequest(new Message(MsgHandler.MSG_SOFT_SYNC)));
        MsgHandler.dispatchReceived();
        arena.setStatus(true, 4); // won (BattleAniEngine.exit), stage 55
        arena.logic(0);
        assertNull(GameCanvas.arena);
        // The arena's logic drops the arena and leaves the stage at 13.
        assertEquals(13, GameCanvas.gStage);
        // A fresh bag, map and model table give GameWorld.logic a world to run after reloadWorld.
        GameWorld.reloadWorld();
        GameWorld.myPlayer.bag = new PlayerBag(GameWorld.myPlayer);
        GameWorld.gameMap = new GameMap();
        GameWorld.otherModels = new Hashtable();
        GameWorld.logic(); // the world again: the queued guide waits for the screens
        assertNotNull("the list again", UIHandler.getUIByType(205));
        // the outcome shows over the list: its OK takes the tap
        UIHandler result = UIHandler.getUIByType(UIHandler.TYPE_ALERT);
        tap(result.getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(0));
        GameCanvas.waitFrame();
        assertNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
        UIHandler.closeAllUI();
        // Only once the alert and the list are closed does the next world logic open the guide's
        // bag screen, type 2.
        GameWorld.logic();
        assertNotNull("then the guide's bag", UIHandler.getUIByType(2));
        UIHandler.closeAllUI();
    }
}
