/*
 * Boots MicroEmulator headless at most once; the started flag is guarded by the class lock, so
 * concurrent callers cannot start it twice. startGame builds on start and also creates the game's
 * MIDlet and its display, once.
 */
package com.hz.test;

import org.microemu.app.Headless;

import com.hz.main.GameMIDlet;

/**
 * Starts MicroEmulator's headless device once per test JVM, so that lcdui images, graphics,
 * forms and the record stores (in memory) work.
 */
public class Emulator
{
    private static boolean started;

    public static synchronized void start()
    {
        if (started)
            return;
        // The AWT headless property is set before the emulator starts, and the app is run with the
        // system class loader.
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system"});
        started = true;
    }

    /**
     * The device and the game's MIDlet, its display made here on one thread: MicroEmulator makes
     * two displays when two threads ask for a MIDlet's display first at once.
     */
    public static synchronized void startGame()
    {
        start();
        if (GameMIDlet.instance == null)
        {
            GameMIDlet.instance = new GameMIDlet();
            GameMIDlet.getDisplay();
        }
    }
}
