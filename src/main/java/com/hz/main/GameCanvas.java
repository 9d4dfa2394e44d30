package com.hz.main;

import com.hz.battle.Battle;
import com.hz.battle.BattleAniEngine;
import com.hz.common.Tool;
import com.hz.core.Arena;
import com.hz.core.CountryBoss;
import com.hz.core.CountryWar;
import com.hz.core.Escort;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.NewEscort;
import com.hz.core.SkyArena;
import com.hz.core.TeamBoss;
import com.hz.ui.UIHandler;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas and its one game thread: each frame runs the logic of the current stage
 * (gStage), then paints it. Pointer events are kept in the point*Flag fields, x and y packed in
 * one int (Integer.MIN_VALUE: none or consumed).
 */
public class GameCanvas extends Canvas implements Runnable
{
    public static final int SCREEN_WIDTH = 320;

    public static final int SCREEN_HEIGHT = 480;

    public static final int SCREEN_HALF_WIDTH = SCREEN_WIDTH / 2;

    public static final int SCREEN_HALF_HEIGHT = SCREEN_HEIGHT / 2;

    public static final int STAGE_LOGIN = 1;

    public static final int STAGE_WORLD = 20;

    /** after a mode (country war, sky arena, ...): the world's data is asked again */
    public static final int STAGE_RELOAD_WORLD = 13;

    public static final int STAGE_BATTLE = 31;

    private static final int FRAME_TIME = 80;

    public static GameCanvas instance;

    public static int gStage = STAGE_LOGIN;

    public static boolean running;

    public static int pointPressedFlag = Integer.MIN_VALUE;

    public static int pointDraggedFlag = Integer.MIN_VALUE;

    public static int pointReleasedFlag = Integer.MIN_VALUE;

    /** the key pressed since the last frame, 0 for none */
    private static int keyCode;

    /** blink phase of marks on the map (the small map's radar shows in phase 1) */
    public static int isMotion;

    /** the running battle's model and its engine (stage 31), null outside battles */
    public static Battle battle;

    public static BattleAniEngine battleAni;

    /** the modes the game is in, null when not: arena, sky arena, country war and boss, team boss */
    public static Arena arena;

    public static SkyArena skyarena;

    public static CountryWar countryWar;

    public static CountryBoss countryBoss;

    public static TeamBoss teamBoss;

    public static LoginLotteryDraw loginLotteryDraw;

    /** the escort run shown in place of the map, or null */
    private static Escort escort;

    public GameCanvas()
    {
        instance = this;
        setFullScreenMode(true);
    }

    public void start()
    {
        running = true;
        new Thread(this).start();
    }

    public void run()
    {
        while (running)
        {
            try
            {
                MsgHandler.dispatchReceived();
                logic(takeKey());
                pointReleasedFlag = Integer.MIN_VALUE;
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
            waitFrame();
        }
    }

    /** one frame of the stage's logic; the battle reads the number keys, the arrows and fire come as 2, 8, 4, 6 and 5 */
    static void logic(int key)
    {
        switch (gStage)
        {
            case STAGE_LOGIN:
                // an error from the last try stays on screen until it is closed
                if (!UIHandler.isUIOpen() && GameWorld.doLogin())
                {
                    WorldPanel.init();
                    if (GameWorld.enterWorld())
                        GameWorld.changeStage(STAGE_WORLD);
                }
                break;
            case STAGE_WORLD:
                if (key != 0 && !WorldPanel.handleKey(key))
                    GameWorld.handleKey(key);
                // a node-map escort reads the taps off the panel itself (NewEscort.logic)
                if (pointReleasedFlag != Integer.MIN_VALUE)
                {
                    int x = getXFromPointer(pointReleasedFlag);
                    int y = getYFromPointer(pointReleasedFlag);
                    if (WorldPanel.handlePointer(x, y))
                        pointReleasedFlag = Integer.MIN_VALUE;
                    else if (!(escort instanceof NewEscort))
                    {
                        pointReleasedFlag = Integer.MIN_VALUE;
                        GameWorld.handlePointer(x, y);
                    }
                }
                GameWorld.logic();
                MsgHandler.doSoftSync();
                break;
            case STAGE_RELOAD_WORLD:
                GameWorld.reloadWorld();
                break;
            case STAGE_BATTLE:
                Worker.doWork();
                if (battleAni != null)
                    battleAni.logic(key <= -1 && key >= -5 ? "28465".charAt(-1 - key) : key);
                pointPressedFlag = pointDraggedFlag = pointReleasedFlag = Integer.MIN_VALUE;
                if (gStage != STAGE_BATTLE)
                    GameWorld.endBattle();
                break;
            // the modes' stages: each runs its mode (the arena's 55 shows a battle's outcome and goes
            // back); a mode that is over (or has no screen of its own here: team boss 53, country
            // boss 62) goes back to the world through stage 13
            case 51:
            case 53:
            case 55:
            case 58:
            case 59:
            case 62:
            case 66:
                if (gStage == 51 && countryWar != null)
                    countryWar.logic(key);
                else if ((gStage == 58 || gStage == 59) && skyarena != null)
                    skyarena.logic(key);
                else if (gStage == 55 && arena != null)
                    arena.logic(key);
                else if (gStage == 66 && loginLotteryDraw != null)
                    loginLotteryDraw.logic(key);
                else
                    GameWorld.changeStage(STAGE_RELOAD_WORLD);
                break;
        }
    }

    /**
     * The key pressed since the last frame for the stage, 0 for none. Keys and pointer events
     * go to the top open screen first, on the game thread; what it takes is consumed.
     */
    private static int takeKey()
    {
        int key = keyCode;
        keyCode = 0;
        // each event is taken from its flag before the screen runs it: a screen's action may
        // run frames (a request, a dialog) that would give it the same event again
        int flag = pointPressedFlag;
        pointPressedFlag = Integer.MIN_VALUE;
        if (flag != Integer.MIN_VALUE && !UIHandler.pointerPressedUI(getXFromPointer(flag), getYFromPointer(flag)))
            pointPressedFlag = flag;
        flag = pointDraggedFlag;
        pointDraggedFlag = Integer.MIN_VALUE;
        if (flag != Integer.MIN_VALUE && !UIHandler.pointerDraggedUI(getXFromPointer(flag), getYFromPointer(flag)))
            pointDraggedFlag = flag;
        flag = pointReleasedFlag;
        pointReleasedFlag = Integer.MIN_VALUE;
        if (flag != Integer.MIN_VALUE && !UIHandler.pointerReleasedUI(getXFromPointer(flag), getYFromPointer(flag)))
            pointReleasedFlag = flag;
        if (key != 0 && UIHandler.keyUI(key))
            return 0;
        return key;
    }

    /**
     * Runs one frame on the calling game thread without the stage's logic: paints the stage,
     * the open screens and the loading text, then sleeps the frame's rest. Blocking dialogs
     * and waiting requests loop on it; a blocking dialog's screens take the input.
     */
    public static void waitFrame()
    {
        long start = System.currentTimeMillis();
        if (MsgHandler.loadingText != null)
        {
            // while a request waits, the screens get no input: what comes meanwhile is dropped
            keyCode = 0;
            pointPressedFlag = pointDraggedFlag = pointReleasedFlag = Integer.MIN_VALUE;
        }
        else if (UIHandler.isUIOpen())
            takeKey();
        if (instance != null)
        {
            instance.repaint();
            instance.serviceRepaints();
        }
        long rest = FRAME_TIME - (System.currentTimeMillis() - start);
        try
        {
            Thread.sleep(rest > 10 ? rest : 10);
        }
        catch (InterruptedException e)
        {
        }
    }

    protected void paint(Graphics g)
    {
        GameView.paint(g, gStage);
        UIHandler.drawUI(g);
        if (MsgHandler.loadingText != null)
            GameView.drawLoading(g, MsgHandler.loadingText);
    }

    protected void keyPressed(int key)
    {
        keyCode = key;
    }

    /** a press on the canvas, whose release is a tap; a click on a form's soft key lets go over the canvas */
    private boolean pressed;

    protected void pointerPressed(int x, int y)
    {
        pressed = true;
        pointPressedFlag = Tool.setKeyXY(x, y);
    }

    protected void pointerDragged(int x, int y)
    {
        pointDraggedFlag = Tool.setKeyXY(x, y);
    }

    protected void pointerReleased(int x, int y)
    {
        if (pressed)
            pointReleasedFlag = Tool.setKeyXY(x, y);
        pressed = false;
    }

    public static Escort getEscort()
    {
        return escort;
    }

    /** the escort run to show in place of the map (its board: GameMap.createEscortUI / createNewEscortUI) */
    public static void setEscort(Escort e)
    {
        escort = e;
    }

    /** the escort run is over: the map shows again */
    public static void clearEscort()
    {
        escort = null;
        if (GameWorld.gameMap != null)
            GameWorld.gameMap.clearEscortUI();
    }

    /** a message over the world with its title */
    public static void setWorldShowMsg(String title, String text)
    {
        UIHandler.alertMessage(title, text);
    }

    /** -1 when flag holds no pointer event */
    public static int getXFromPointer(int flag)
    {
        return flag == Integer.MIN_VALUE ? -1 : flag >> 16;
    }

    /** -1 when flag holds no pointer event */
    public static int getYFromPointer(int flag)
    {
        return flag == Integer.MIN_VALUE ? -1 : (short) flag;
    }
}
