/*
 * Stand-in for the platform core library's thread pool of the BPM module: one shared executor of
 * daemon threads for the work that is done in the background.
 */
package ixrano.platform6.core.threadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BpmThreadManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "bpm-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService getExecutorService() {
        return EXECUTOR;
    }
}
