package executor;

import java.util.concurrent.Executor;

import dispatch.TaskDispatcher;

/**
 * Exposes the main-thread executor, a serial executor and the dispatcher built on it.
 */
public interface TaskExecutor {
  Executor getMainThreadExecutor();
  SerialTaskExecutor getSerialExecutor();
  void executeOnBackground(Runnable runnable);
  TaskDispatcher getDispatcher();
}
