/*
 * Adapts a main-looper Handler to the ExecutorService interface, so the main thread can be used
 * like a pool. execute posts each task to the main thread's queue. The shutdown methods do
 * nothing, the executor never reports itself shut down or terminated, and awaitTermination returns
 * false at once.
 */
package io.privonor.core.net;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the main thread's looper; it can't be shut down.
 */
final class MainThreadExecutor extends AbstractExecutorService {
  private final Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public final void execute(final Runnable command) {
    handler.post(command);
  }

  @Override
  public final void shutdown() {
  }

  @Override
  public final List<Runnable> shutdownNow() {
    return Collections.emptyList();
  }

  @Override
  public final boolean isShutdown() {
    return false;
  }

  @Override
  public final boolean isTerminated() {
    return false;
  }

  @Override
  public final boolean awaitTermination(final long timeout, final TimeUnit unit) {
    return false;
  }
}
