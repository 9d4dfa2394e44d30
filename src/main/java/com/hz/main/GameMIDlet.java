/*
 * Starts the game once: it reads the saved system data, shows a new GameCanvas and starts its
 * thread. On destroy it stops the canvas loop and saves the settings.
 */
package com.hz.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's start: creates the GameCanvas, makes it current and starts its game thread.
 */
public class GameMIDlet extends MIDlet
{
    public static GameMIDlet instance;

    private GameCanvas canvas;

    protected void startApp()
    {
        // A resume after pauseApp calls startApp again, and this guard keeps the running canvas
        // rather than building a second one.
        if (canvas != null)
            return;
        instance = this;
        GameStore.readSystem();
        canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        canvas.start();
    }

    protected void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
        GameCanvas.running = false;
        GameStore.saveSetting();
    }

    public static Display getDisplay()
    {
        return Display.getDisplay(instance);
    }
}
