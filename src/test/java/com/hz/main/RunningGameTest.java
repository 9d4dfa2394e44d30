/*
 * Runs the game's logic against a scripted GameServer shared by the whole class. The script
 * answers the mission request with an id -1 message, and the world, sky arena and escort requests
 * with short replies. Tests act as the game thread by calling GameCanvas.logic and GameView.paint
 * themselves, or let the canvas pick up taps set through Game.tap. Dialogs that block are
 * confirmed from helper threads through tapLater. Each test counts the server's requests before
 * acting, so request looks only at newer ones; after every test the open UIs, the player and the
 * mode objects are cleared.
 */
package com.hz.main;

import static com.hz.test.Game.pause;
import static com.hz.test.Game.tap;
import static com.hz.test.Game.tapLater;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.CountryWar;
import com.hz.core.Mission;
import com.hz.core.SkyArena;
import com.hz.gui.GWidget;
import com.hz.net.Message;
import com.hz.stub.GameServer;
import com.hz.test.Emulator;
import com.hz.test.Game;
import com.hz.ui.UIAction;
import com.hz.ui.UIDefine;
import com.hz.ui.UIHandler;

/**
 * The running game: input while a request waits, the modes' stages and the way back, the escort's
 * event chooser, and the quit.
 */
public class RunningGameTest
{
    private static GameServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.startGame();
        server = Game.serve("request 10302\nmessage -1 string full\n"
                + "request " + MsgHandler.MSG_WORLD_DATA_REFLASH + "\nreply int 4 bytes 10\n"
                + "request " + MsgHandler.MSG_SKY_ARENA_REFRESH + "\nreply byte 3\n"
                + "request " + MsgHandler.MSG_ESCORT_EVENT + "\nreply short 0\n");
    }

    @AfterClass
    public static void stop()
    {
        server.stop();
    }

    @After
    public void clear()
    {
        UIHandler.closeAllUI();
        GameWorld.myPlayer = null;
        GameCanvas.skyarena = null;
        GameCanvas.countryWar = null;
    }

    /** waits until the server got a request of the id after the first n, and returns it */
    private static Message request(int n, int id)
    {
        Vector requests = server.getRequests();
        // Polls until a matching request shows up; entries before n are skipped, so a request left
        // by an earlier test cannot match.
        return Game.awaitValue("request " + id, () -> {
            for (int k = n; k < requests.size(); k++)
                if (((Message) requests.elementAt(k)).getId() == id)
                    return (Message) requests.elementAt(k);
            return null;
        });
    }

    @Test
    public void aTapWhileTheRequestWaitsIsDropped() throws Exception
    {
        NPC npc = new NPC();
        npc.npcType = NPC.NPC_MISSION;
        npc.setEnable(true);
        npc.setTabStatus(true, 4);
        npc.missions = new Vector();
        Mission mission = new Mission((short) 5);
        mission.name = "任务5";
        npc.missions.addElement(mission);
        GameWorld.myPlayer = new Player();
        NPC.doNpc(npc); // its one mission opens at once
        // Child 0 of the mission dialog's button window is the button tapped twice below.
        final GWidget accept = UIHandler.getUIByType(UIHandler.TYPE_MISSION).getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(0);
        final Vector requests = server.getRequests();
        final int before = requests.size();
        // holding[0] is set inside the lock, so once it is non-null the server cannot record a
        // request until the user thread leaves the block.
        final Object[] holding = new Object[1];
        // the server takes the request only when this thread lets it: meanwhile 接受任务 is tapped again
        Thread user = new Thread() {
            public void run()
            {
                synchronized (requests)
                {
                    holding[0] = this;
                    // The second tap comes only once loadingText shows the first request waiting,
                    // and the 400 ms pause lets the game thread act on it while the request is
                    // still held.
                    Game.await("the request waiting", () -> MsgHandler.loadingText != null);
                    tap(accept);
                    pause(400);
                }
            }
        };
        user.start();
        Game.await("the server held", () -> holding[0] != null);
        // The first tap: the next frame sends the mission request, which then stalls on the lock.
        tap(accept);
        GameCanvas.waitFrame();
        user.join();
        // Only one request was added, so the tap made while loading did not send a second 10302.
        assertEquals("one request", before + 1, requests.size());
        assertEquals(10302, ((Message) requests.lastElement()).getId());
    }

    @Test
    public void modeStagesRunTheirModeAndGoBackThroughStage13()
    {
        Player player = GameWorld.myPlayer = new Player();
        Image screen = Image.createImage(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
        GameCanvas.skyarena = new SkyArena();
        GameCanvas.countryWar = new CountryWar();
        // Stages 58 and 59 both refresh the sky arena; 51 is the country war, whose refresh is
        // MSG_COUNTRY_WAR_UPDATE.
        int[] stages = {58, 59, 51};
        int[] ids = {MsgHandler.MSG_SKY_ARENA_REFRESH, MsgHandler.MSG_SKY_ARENA_REFRESH, MsgHandler.MSG_COUNTRY_WAR_UPDATE};
        for (int i = 0; i < stages.length; i++)
        {
            // Each pass resets the sky arena's sync time to 0 and waits for an idle connection
            // before it changes stage.
            GameCanvas.skyarena.setNextSysnTime(0);
            Game.await("the connection free", () -> MsgHandler.httpConn == null || !MsgHandler.httpConn.isBusy());
            GameWorld.changeStage(stages[i]);
            // Requests are counted after changeStage, so request(n, …) sees only what logic and
            // paint send.
            int n = server.getRequests().size();
            if (stages[i] == 51)
                tapLater(UIHandler.TYPE_ALERT); // the war's first words
            GameCanvas.logic(0);
            GameView.paint(screen.getGraphics(), stages[i]);
            request(n, ids[i]); // the mode's own refresh
            // Once the reply is dispatched, the stage must still be the one set: the mode keeps
            // running.
            MsgHandler.dispatchReceived();
            assertEquals(stages[i], GameCanvas.gStage);
        }
        // the war is over: stage 13 asks the world data again (mission 4 handed in), then the world
        CountryWar.clearCountryWar(false);
        // Clearing the war with false leaves the reload stage 13. One logic pass there fetches the
        // world data, whose scripted reply starts with int 4, and returns to the world with
        // mission 4 finished.
        assertEquals(GameCanvas.STAGE_RELOAD_WORLD, GameCanvas.gStage);
        GameCanvas.logic(0);
        assertEquals(GameCanvas.STAGE_WORLD, GameCanvas.gStage);
        assertTrue(Mission.isMissionFinish(player, (short) 4));
        // a mode without a screen here goes back the same way
        GameWorld.changeStage(53);
        GameCanvas.logic(0);
        assertEquals(GameCanvas.STAGE_RELOAD_WORLD, GameCanvas.gStage);
    }

    @Test
    public void anEscortEventChosenGoesToTheServer()
    {
        Vector events = new Vector();
        events.addElement(new Integer(7));
        events.addElement(new Integer(8));
        // as Escort.doEscortMove opens it: sub-type 10, no back
        UIHandler chooser = UIHandler.createAreaMessageWin("山贼拦路", new String[] {"迎战", "绕行"}, events,
                UIAction.getUIActionInstance(), (byte) 10, null);
        chooser.setStatusFlag(false, 16);
        int n = server.getRequests().size();
        // Key -4 moves to the second entry and 53 picks it, so the request carries 8, not 7, and
        // the chooser closes.
        UIHandler.keyUI(-4);
        UIHandler.keyUI(53);
        assertEquals(8, request(n, MsgHandler.MSG_ESCORT_EVENT).getInt());
        assertNull("answered, it closes", UIHandler.getUIByType(UIHandler.TYPE_AREA_MESSAGE));
    }

    @Test
    public void quitKeepsTheSettingsChangedInPlay()
    {
        GameStore.readSystem(); // as the start does
        Player player = GameWorld.myPlayer = new Player();
        player.setSettingBit(1 << 4);
        // The confirmation dialog blocks the quit, so its OK is tapped from another thread once it
        // appears.
        tapLater(UIHandler.TYPE_TWICE_SURE);
        UIAction.doMenuButton(UIDefine.ACTION_UI_QUIT_GAME);
        // Settings in memory are cleared before the read, so bit 4 can only come back from what
        // the quit saved.
        GameStore.setGameSetting(0);
        GameStore.readSystem();
        assertEquals(1 << 4, GameStore.getGameSetting() & (1 << 4));
    }
}
