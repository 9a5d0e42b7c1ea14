package executor;

/**
 * The shared behaviour of every TaskExecutor: background work goes through its serial executor.
 */
public class TaskExecutorDefaults {
  public static void executeOnBackground(TaskExecutor taskExecutor, Runnable runnable) {
    // Background tasks therefore run one at a time, in the order given.
    taskExecutor.getSerialExecutor().execute(runnable);
  }
}
