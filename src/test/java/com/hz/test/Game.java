/*
 * Gathers the helpers the game tests call. serve points HttpConnector at a freshly started
 * scripted server, and awaitValue polls every 20 ms up to BOUND_MS. Taps are not delivered
 * directly: tap only writes GameCanvas.pointReleasedFlag for the game thread to pick up. tapLater
 * does the same from a new thread once a dialog of the wanted type appears, which suits dialogs
 * that block the thread that opened them.
 */
package com.hz.test;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.microedition.lcdui.Displayable;

import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameMIDlet;
import com.hz.main.MsgHandler;
import com.hz.net.HttpConnector;
import com.hz.stub.GameServer;
import com.hz.ui.UIHandler;

/**
 * What the game tests share: the device and the game server stand-in with a test's own reply
 * script, the game pointed at it; taps as a user makes them.
 */
public class Game
{
    /** starts the device and the server stand-in with the script, and points the game at it */
    public static GameServer serve(String script) throws Exception
    {
        Emulator.start();
        GameServer server = GameServer.start(0, script);
        HttpConnector.serverUrl = server.getUrl();
        // MsgHandler's connection is set to null along with the new url, leaving no connection
        // from an earlier test in place.
        MsgHandler.httpConn = null;
        return server;
    }

    /** how long a test waits for what a job brings; reached only when the job is broken */
    public static final int BOUND_MS = 60000;

    /** waits until the condition holds; fails the test when it does not within the bound */
    public static void await(String what, BooleanSupplier done)
    {
        // A true condition maps to Boolean.TRUE and a false one to null, which awaitValue treats
        // as not yet.
        awaitValue(what, () -> done.getAsBoolean() ? Boolean.TRUE : null);
    }

    /** waits until the supplier gives a value, and returns it; fails the test when it gives none within the bound */
    public static <T> T awaitValue(String what, Supplier<T> value)
    {
        long end = System.currentTimeMillis() + BOUND_MS;
        T v;
        // The supplier is tried before each pause, so a value already present returns at once;
        // after 60000 ms the test fails with "waited 60 s for …".
        while ((v = value.get()) == null)
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("waited " + BOUND_MS / 1000 + " s for " + what);
            pause(20);
        }
        return v;
    }

    /** waits until a form other than the screen before (null: any) is shown, and returns it */
    public static GameForm awaitForm(String what, Displayable before)
    {
        return awaitValue(what, () -> {
            Displayable c = GameMIDlet.getDisplay().getCurrent();
            // The check against before lets a test wait for the next form while the previous one
            // may still be current.
            return c instanceof GameForm && c != before ? (GameForm) c : null;
        });
    }

    public static void pause(int ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
        }
    }

    /** a tap on the widget, as the game thread reads it */
    public static void tap(GWidget w)
    {
        // Packs x + 2 into the high 16 bits and y + 2 into the low ones: a widget at 100, 40 gives
        // 102 << 16 | 42.
        GameCanvas.pointReleasedFlag = (w.getXX() + 2) << 16 | (w.getYY() + 2);
    }

    /** taps the first button (OK) of the next dialog of the type, from another thread as a user would */
    public static void tapLater(final int type)
    {
        new Thread() {
            public void run()
            {
                // Waiting for the dialog happens on this thread, so the caller is free to block in
                // the call that opens it.
                UIHandler ui = awaitValue("a dialog of type " + type, () -> UIHandler.getUIByType(type));
                tap(ui.getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(0));
            }
        }.start();
    }
}
