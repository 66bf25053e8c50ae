package com.lormezo.customized.alivideoplay;

/**
 * Runs the video SDK's one-time setup work (copying its assets) off the main thread, once per
 * process.
 */
public class AliVideoInitializer {

    private static boolean started;

    /**
     * Synchronized so that two first calls cannot both see started as false. Only the first task
     * ever runs. The flag is set before the thread starts, so a task that throws still counts as
     * done.
     */
    public static synchronized void init(Runnable setupTask) {
        if (started) {
            return;
        }
        started = true;
        new Thread(setupTask, "ali-video-init").start();
    }
}
