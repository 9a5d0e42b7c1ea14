/*
 * Runs submitted tasks one after another on a delegate Executor, wrapping each task so that its
 * end starts the next one. Every change to the queue and to the active task happens under one
 * lock.
 */
package serial;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import executor.SerialTaskExecutor;

/**
 * Hands the given delegate one task at a time: the next task is queued only once the one before
 * it has finished.
 */
public class SerialExecutor implements SerialTaskExecutor {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public final Executor delegate;
    public final Object lock = new Object();
    /**
     * The wrapper currently handed to the delegate, or null when idle; execute checks this to
     * decide whether to start a task at once.
     */
    public Runnable active;

    public SerialExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(final Runnable command) {
        synchronized (lock) {
            tasks.add(new Runnable() {
                @Override
                public void run() {
                    try {
                        command.run();
                    } finally {
                        // Placed in finally so a task that throws still frees the queue. Example:
                        // A runs while B is queued; when A ends, B goes to the delegate; when B
                        // ends, active becomes null and the next execute starts its task directly.
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }
    }

    public void scheduleNext() {
        synchronized (lock) {
            active = tasks.poll();
            if (active != null) {
                delegate.execute(active);
            }
        }
    }

    @Override
    public boolean hasPendingTasks() {
        synchronized (lock) {
            // Counts only the tasks still waiting, so a single running task with nothing queued
            // gives false.
            return !tasks.isEmpty();
        }
    }
}
