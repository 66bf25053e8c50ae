package com.lormezo.customized.alivideoplay;

/**
 * Runs a task on a new background thread.
 */
public class BackgroundRunner {

    /**
     * Each call starts a separate unjoined thread; an exception thrown by the task ends only that
     * thread.
     */
    public static void run(Runnable task) {
        new Thread(task, "background-runner").start();
    }
}
