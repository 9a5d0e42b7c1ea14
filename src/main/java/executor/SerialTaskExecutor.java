package executor;

import java.util.concurrent.Executor;

/**
 * An executor that runs its tasks one after another, in the order they were given.
 */
public interface SerialTaskExecutor extends Executor {
  /**
   * True while given tasks are still waiting to run.
   */
  boolean hasPendingTasks();
}
