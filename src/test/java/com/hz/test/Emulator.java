package com.hz.test;

import org.microemu.app.Headless;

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
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system"});
        started = true;
    }
}
