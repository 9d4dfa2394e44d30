/*
 * Plays a whole country war against a scripted server. The enter request from the world menu
 * builds the field at stage 51. Taps on buildings open menus that send the join, army list, move,
 * stratagem and leave requests, and a poll reply turns the ready round into the fight round.
 * player() supplies the rank through a hand-written player-detail block, and the test swaps rank 0
 * for rank 4 to be allowed to move an army. The war object, GameCanvas state and server carry over
 * from step to step, so the steps must run in this order.
 */
package com.hz.core;

import static com.hz.test.Game.tap;
import static com.hz.test.Game.tapLater;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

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
 * The country war from the world menu: the field built from the enter reply, the round change
 * and its notice, touching buildings in each round, joining and the army list (only generals
 * and up move armies), a stratagem, the observation list, leaving.
 */
public class CountryWarTest
{
    private static GameServer server;

    /**
     * A round block in the layout CountryWarDataTest's putRound writes: round 1, the given state,
     * then one army entry for building 7 with 1 army and 3 players.
     */
    static String round(int state)
    {
        return "byte 1 byte " + state + " int 60000 short 500 short 450 byte -1 byte 1 byte 7 byte 1 byte 3";
    }

    @BeforeClass
    public static void start() throws Exception
    {
        // Twelve buildings at positions 0 to 11, each with HP 3 of 3, except position 9 with HP 0.
        StringBuffer builds = new StringBuffer();
        for (int pos = 0; pos < 12; pos++)
            builds.append(" byte " + pos + " byte " + (pos == 9 ? 0 : 3) + " byte 3 byte 1");
        // A 10202 message follows the 13102 reply. Once both are handled, the player has 280 HP
        // and building 7 has 2 HP.
        server = Game.serve("request 13101\nreply boolean false boolean true byte 10 boolean true byte 12"
                + builds + " " + round(1) + " byte 0\nrequest 13102\nreply byte 0 " + round(2)
                + "\nmessage 10202 byte 0 byte 1 byte 7 byte 2 int 280 int 100 int -1\nrequest 13104\nreply\n"
                + "request 13103\nreply short 1 byte 1 byte 5 byte 7 int 2001 string 关羽\n"
                + "request 13105\nreply byte 2 int 5 int 80 int 100 byte 1 int 501 string 火攻 byte 3 string x byte 0\n"
                + "request 13106\nreply byte 0\nrequest 13107\nreply byte 2 byte 5 byte 7 int 2001 string 关羽 byte 0\n");
    }

    @AfterClass
    public static void stop()
    {
        server.stop();
        GameWorld.myPlayer = null;
        GameCanvas.countryWar = null;
    }

    /** a player of the country rank (the player-detail block) */
    static Player player(int rank)
    {
        // Same field order as the detail block in PlayerDetailTest, with plain values and no
        // trailing pairs. Only the rank byte varies.
        Message m = new Message(0);
        m.putInt(1001);
        m.putString("勇者");
        m.putByte((byte) 1);
        m.putByte((byte) 10);
        for (int i = 0; i < 10; i++)
            m.putInt(100);
        for (int i = 0; i < 5; i++)
            m.putShort((short) 5);
        m.putByte((byte) 0);
        m.putShort((short) 1);
        m.putShort((short) 2);
        m.putInt(0);
        m.putInt(0);
        m.putByte((byte) 1);
        for (int i = 0; i < 3; i++)
            m.putInt(0);
        m.putByte((byte) 0);
        m.putLong(0);
        m.putInt(0);
        m.putByte((byte) rank);
        m.putInt(0);
        m.putBoolean(false);
        m.putInt(0);
        m.putBoolean(false);
        m.putByte((byte) 0);
        Player p = new Player();
        p.fromBytesPlayerDetail(m);
        return p;
    }

    private static Message last()
    {
        return (Message) server.getRequests().lastElement();
    }

    /** taps the widget of the top screen, as the game thread hands the tap on */
    private static void tapUI(int type, int index)
    {
        // Takes the child at index of that screen's button window. The frame wait lets the game
        // thread act on the tap before the test reads the requests.
        tap(UIHandler.getUIByType(type).getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(index));
        GameCanvas.waitFrame();
    }

    @Test
    public void enterFightAndLeave() throws Exception
    {
        // At rank 0 the player can join but not move an army.
        GameWorld.myPlayer = player(0);
        UIAction.doMenuButton(UIAction.EVENT_WAR_ENTER);
        CountryWar war = GameCanvas.countryWar;
        assertEquals(51, GameCanvas.gStage);
        assertEquals(96, war.buildXY[7][2]);
        war.paint(Image.createImage(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT).getGraphics());
        tapLater(UIHandler.TYPE_ALERT);
        war.logic(0); // the intro waits; the first poll goes out

        // the ready round: the blocked lower wall, then the upper wall, whose tower is down
        tap(war.countryWarUI.getGWidgetByEventType(9));
        war.logic(0);
        // Tapping the blocked building only shows an alert.
        assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
        UIHandler.closeAllUI();
        tap(war.countryWarUI.getGWidgetByEventType(8));
        war.logic(0);
        tapUI(UIHandler.TYPE_AREA_MESSAGE, 0); // 进攻: join
        // The join request carries building 7 and the player id 1001, and mySlotPos becomes 7.
        assertEquals(7, last().getInt());
        assertEquals(1001, last().getInt());
        assertEquals(7, war.mySlotPos);
        UIHandler.closeAllUI();

        // its armies: only a general or higher moves one
        tap(war.countryWarUI.getGWidgetByEventType(8));
        war.logic(0);
        // The second menu entry opens the army list, type 131, for building 7.
        tapUI(UIHandler.TYPE_AREA_MESSAGE, 1);
        UIHandler list = UIHandler.getUIByType(131);
        assertEquals(7, last().getInt());
        tap(list.getGWindowByEventType(UIHandler.EVENT_LIST_ROWS).getJavaChild(0));
        GameCanvas.waitFrame();
        // At rank 0 the move is turned away with an alert before any move request, so the list's
        // 13103 stays the last request.
        tap(list.getGWidgetByEventType(13101));
        GameCanvas.waitFrame();
        assertEquals(13103, last().getId());
        assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_ALERT));
        UIHandler.getUIByType(UIHandler.TYPE_ALERT).close();
        // At rank 4 the same button, once confirmed, sends the move with ARMY_LIST_READY and army
        // 2001, then asks for the list again.
        GameWorld.myPlayer = player(4);
        tapLater(UIHandler.TYPE_TWICE_SURE);
        tap(list.getGWidgetByEventType(13101));
        GameCanvas.waitFrame();
        // The move is second to last because the refreshed list request comes after it.
        Message moved = (Message) server.getRequests().elementAt(server.getRequests().size() - 2);
        assertEquals(CountryWar.ARMY_LIST_READY, moved.getInt());
        assertEquals(2001, moved.getInt());
        assertEquals("the list again", 13103, last().getId());
        UIHandler.closeAllUI();

        // the poll's reply: the fight round, and the round notice pushed with it
        Game.await("the fight round", () -> {
            GameCanvas.waitFrame();
            MsgHandler.dispatchReceived();
            return !war.isReadyRound();
        });
        assertEquals(280, GameWorld.myPlayer.hp);
        assertEquals(2, war.getBuildByPos(7).buildHP);
        war.logic(0);
        assertNotNull("the fight round begins", UIHandler.getUIByType(UIHandler.TYPE_ALERT));
        UIHandler.closeAllUI();
        tap(war.countryWarUI.getGWidgetByEventType(8));
        war.logic(0);
        tapUI(UIHandler.TYPE_AREA_MESSAGE, 0); // the observation list
        // The observation list holds one army.
        assertEquals(1, war.viewArmyList.size());
        UIHandler.closeAllUI();

        // a stratagem
        tap(war.countryWarUI.getGWidgetByEventType(13002));
        war.logic(0);
        tapUI(UIHandler.TYPE_AREA_MESSAGE, 0);
        assertEquals(501, last().getInt());
        assertNull("used, the list closes", UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE));
        UIHandler.closeAllUI();

        // The leave confirmation is answered in advance. The request carries -2, and the war is
        // dropped with the stage back at 13.
        tapLater(UIHandler.TYPE_TWICE_SURE);
        tap(war.countryWarUI.getGWidgetByEventType(13003));
        war.logic(0);
        assertEquals(-2, last().getInt());
        assertNull(GameCanvas.countryWar);
        assertEquals(13, GameCanvas.gStage);
    }
}
