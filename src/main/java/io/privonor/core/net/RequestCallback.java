package io.privonor.core.net;

/**
 * Outcome of HttpRequests.executeAsync: HTTP error statuses arrive as results, failures to run as errors.
 */
public interface RequestCallback {
  void onResult(final HttpResult httpResult);

  void onError(final Exception error);
}
