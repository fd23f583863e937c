/*
 * Shared entry point that puts work on the executors of a ThreadPools instance and reports
 * callable outcomes through a ResponseCallback. submit queues a Runnable on the chosen executor
 * and returns its SafeFuture; submitCallable runs the callable on the NETWORK executor and
 * delivers the result or error as a task on the MAIN executor.
 */
package io.privonor.core.net;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public final class TaskRunner {

  private static volatile TaskRunner instance;

  private final Marker pools;

  private TaskRunner() {
    this.pools = new ThreadPools();
  }

  /**
   * The instance is created lazily on the first call and reused afterwards.
   */
  public static TaskRunner getInstance() {
    if (instance == null) {
      instance = new TaskRunner();
    }
    return instance;
  }

  private <T> void notifyError(
          ExecutorType from,
          ExecutorType to,
          Exception error,
          ResponseCallback<T> callback) {
    // With a null callback the task still runs, but its outcome is dropped.
    if (callback == null) return;
    // when already on the target executor the callback is invoked directly, and is always posted as well
    if (from == to) {
      callback.onError(error);
    }
    executorFor(to).execute(() -> {
      deliverError(callback, error);
    });
  }


  private <T> void notifyResult(
          ExecutorType from,
          ExecutorType to,
          T result,
          ResponseCallback<T> callback) {
    if (callback == null) return;
    // when already on the target executor the callback is invoked directly, and is always posted as well
    if (from == to) {
      callback.onSuccess(result);
    }
    executorFor(to).execute(() -> {
      deliverResult(callback, result);
    });
  }

  private static void deliverError(ResponseCallback callback, Exception error) {
    callback.onError(error);
  }


  private static void deliverResult(ResponseCallback callback, Object result) {
    callback.onSuccess(result);
  }

  /**
   * run is invoked on the calling thread; any Exception from run or get is sent to notifyError
   * instead of a result.
   */
  @SuppressWarnings("unchecked")
  private void runAndNotify(
          SafeFuture<?> future,
          ExecutorType from,
          ExecutorType to,
          ResponseCallback callback) {
    try {
      future.run();
      Object result = future.get();
      notifyResult(from, to, result, callback);
    } catch (Exception e) {
      notifyError(from, to, e, callback);
    }
  }

  public final SafeFuture<?> submit(ExecutorType executorType, Runnable task) {
    SafeFuture<Object> future = new SafeFuture<>(task);
    executorFor(executorType).submit(future);
    return future;
  }

  public final SafeFuture submitCallable(
          Callable callable,
          ResponseCallback callback) {
    // from and to differ here, so the notify methods never take the direct-call branch and only
    // post to MAIN.
    ExecutorType from = ExecutorType.NETWORK;
    ExecutorType to = ExecutorType.MAIN;
    SafeFuture<?> safeFuture = new SafeFuture<>(callable);
    executorFor(from)
            .execute(() -> {
              runAndNotify(safeFuture, from, to, callback);
            });
    return safeFuture;
  }

  final ExecutorService executorFor(final ExecutorType type) {
    // ordinal 0 runs on the io pool, ordinal 2 on the main executor, any other on the disk executor
    final int ordinal = type.ordinal();
    if (ordinal != 0) {
      if (ordinal != 2) {
        // The casts succeed because the constructor always stores a ThreadPools.
        return ((ThreadPools) pools).getDiskExecutor();
      }
      return ((ThreadPools) pools).getMainExecutor();
    }
    return ((ThreadPools) pools).getIoExecutor();
  }

  public final void runOnMain(Runnable block) {
    // block runs as a task on the executor selected for MAIN.
    executorFor(ExecutorType.MAIN).execute(block);
  }
}
