/*
 * A FutureTask whose get methods swallow InterruptedException. On interruption they log a warning,
 * restore the thread's interrupt flag and return null. ExecutionException and TimeoutException
 * still reach the caller. Both constructors delegate directly to FutureTask, and done() does
 * nothing when the task completes.
 */
package io.privonor.core.net;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SafeFuture<T> extends FutureTask<T> {
    public static final String TAG = "p0";
    private final AtomicBoolean started = new AtomicBoolean(false);

    public SafeFuture(Callable<T> callable) {
        super(callable);
    }

    public SafeFuture(Runnable runnable) {
        super(runnable, null);
    }

    @Override
    protected final void done() {
        // Empty implementation
    }

    @Override
    public final T get() throws ExecutionException {
        try {
            return super.get();
        } catch (final InterruptedException e) {
            Log.w(TAG, "future.get() Interrupted on Thread " + Thread.currentThread().getName());
            // Restoring the flag lets code further up the stack still see the interruption after
            // this method returns normally.
            Thread.currentThread().interrupt();
        }
        // null is also the normal result for a task built from a Runnable, so callers can't tell
        // it apart from an interrupted wait.
        return null;
    }

    @Override
    public final T get(long timeout, TimeUnit unit) throws ExecutionException, TimeoutException {
        try {
            return super.get(timeout, unit);
        } catch (final InterruptedException e) {
            Log.w(TAG, "future.get() Interrupted on Thread " + Thread.currentThread().getName());
            Thread.currentThread().interrupt();
        }
        // As in get(), an interrupted timed wait returns null rather than throwing.
        return null;
    }
}
