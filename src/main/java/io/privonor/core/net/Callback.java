package io.privonor.core.net;

/**
 * Typed callback contract used by core components.
 * Prefer passing a concrete type when possible. Use {@code Callback<Object>} or
 * {@code Callback<?>} only if the value type is truly unknown.
 */
public interface Callback<T> {

  /**
   * Called when the operation completes successfully.
   *
   * @param result The resulting value.
   */
  void onSuccess(final T result);

  /**
   * Called when the operation fails.
   *
   * @param error The exception that caused the failure.
   */
  void onError(final Exception error);
}
