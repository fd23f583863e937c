/*
 * A callback for an asynchronous task: onSuccess receives the result and onError the failure.
 */
package io.privonor.core.net;

public interface ResponseCallback<T> {
    void onSuccess(final T result);

    void onError(final Exception e);
}
