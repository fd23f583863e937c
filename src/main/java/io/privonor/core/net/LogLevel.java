package io.privonor.core.net;

/**
 * Event and breadcrumb levels, written as the Sentry API names them.
 */
public enum LogLevel {
  DEBUG("debug"),
  INFO("info"),
  WARN("warning"),
  ERROR("error"),
  FATAL("fatal");

  private final String value;

  LogLevel(final String value) {
    this.value = value;
  }

  @Override
  public final String toString() {
    return value;
  }
}
