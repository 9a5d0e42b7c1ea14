/*
 * Bundles the executors the rest of the program runs work on: a main-thread executor that posts
 * each Runnable to a Handler bound to the main Looper, and a SerialExecutor wrapped around the
 * caller's delegate, which is also exposed as a coroutine dispatcher.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import serial.SerialExecutor;

import java.util.concurrent.Executor;

import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.CoroutineDispatcher;

public class DefaultTaskExecutor implements TaskExecutor {
    public final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    public final Executor mainThreadExecutor = new Executor() {
        @Override 
        public void execute(Runnable command) {
            mainThreadHandler.post(command);
        }
    };
    public final SerialExecutor serialExecutor;
    public final CoroutineDispatcher serialDispatcher;
    public DefaultTaskExecutor(Executor serialExecutorDelegate) {
        this.serialExecutor = new SerialExecutor(serialExecutorDelegate);
        // The dispatcher is built from serialExecutor rather than from the raw delegate, so
        // coroutines dispatched here share the same SerialExecutor as work submitted to it
        // directly.
        this.serialDispatcher = ExecutorsKt.from(serialExecutor);
    }

    @Override 
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override 
    public void executeOnBackground(Runnable runnable) {
        TaskExecutorDefaults.executeOnBackground(this, runnable);
    }

    @Override 
    public CoroutineDispatcher getDispatcher() {
        return serialDispatcher;
    }

    @Override 
    public SerialExecutor getSerialExecutor() {
        return serialExecutor;
    }
}
