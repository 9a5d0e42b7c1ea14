/*
 * Declares the contract for reaching a main-thread executor, a serial executor, background
 * execution and a coroutine dispatcher.
 */
package executor;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public interface TaskExecutor {
  Executor getMainThreadExecutor();
  SerialTaskExecutor getSerialExecutor();
  void executeOnBackground(Runnable runnable);
  CoroutineDispatcher getDispatcher();
}
