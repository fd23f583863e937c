/*
 * A thread factory that lets Executors.defaultThreadFactory create each thread and then renames it
 * to the prefix plus "-th-" plus a counter. For example, the prefix "net" gives net-th-1, then
 * net-th-2.
 */
package io.privonor.core.net;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory delegate;
    private final AtomicInteger threadCount;
    private final String namePrefix;

    public NamedThreadFactory(final String namePrefix) {
        this.namePrefix = namePrefix;
        this.delegate = Executors.defaultThreadFactory();
        this.threadCount = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(final Runnable task) {
        final Thread thread = this.delegate.newThread(task);
        // incrementAndGet keeps the numbers unique when a pool creates threads concurrently.
        // Numbering starts at 1.
        final String tn = this.namePrefix + "-th-" + this.threadCount.incrementAndGet();
        thread.setName(tn);
        return thread;
    }
}
