/* Stand-in for the game server that loads the Skills plug-in (see README): one scheduler thread that
 * runs delayed tasks and the console's actions in turn. Not the real server. */
package com.eu.habbo.threading;

import com.eu.habbo.Emulator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThreadPooling {
    /**
     * One thread, so tasks never overlap, unlike the real pool.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "hotel");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs the task after the delay in milliseconds; an error in it is logged. */
    public ScheduledFuture<?> run(Runnable task, long millis) {
        return this.scheduler.schedule(() -> {
            try {
                task.run();
            } catch (Exception e) {
                Emulator.getLogging().logErrorLine(e);
            }
        }, millis, TimeUnit.MILLISECONDS);
    }
}
