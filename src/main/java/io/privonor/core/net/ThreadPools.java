/*
 * Creates the shared executors once in a static initializer, so every instance hands out the same
 * io, disk and main executors. The io pool has one thread per available processor, e.g. eight on
 * an eight-core device, while the disk executor has one thread and runs its tasks one at a time in
 * submission order.
 */
package io.privonor.core.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Internal registry for SDK-wide executors.
 */
final class ThreadPools implements Marker {

  private static final ExecutorService ioExecutor;

  private static final ExecutorService diskExecutor;

  private static final MainThreadExecutor mainExecutor;

  static {
    int processors = Runtime.getRuntime().availableProcessors();

    ioExecutor = Executors.newFixedThreadPool(
            processors,
            new NamedThreadFactory("io")
    );

    diskExecutor = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("diskIO")
    );

    Executors.newScheduledThreadPool(
            processors,
            new NamedThreadFactory("scheduled")
    );

    mainExecutor = new MainThreadExecutor();
  }

  public final ExecutorService getDiskExecutor() {
    return diskExecutor;
  }

  public final ExecutorService getMainExecutor() {
    return mainExecutor;
  }

  public final ExecutorService getIoExecutor() {
    return ioExecutor;
  }
}
