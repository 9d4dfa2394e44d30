package com.hz.test;

import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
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
        MsgHandler.httpConn = null;
        return server;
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
        GameCanvas.pointReleasedFlag = (w.getXX() + 2) << 16 | (w.getYY() + 2);
    }

    /** taps the first button (OK) of the next dialog of the type, from another thread as a user would */
    public static void tapLater(final int type)
    {
        new Thread() {
            public void run()
            {
                UIHandler ui = null;
                for (int i = 0; i < 250 && (ui = UIHandler.getUIByType(type)) == null; i++)
                    pause(20);
                tap(ui.getGWindowByEventType(UIHandler.EVENT_BUTTON_WINDOW).getJavaChild(0));
            }
        }.start();
    }
}
