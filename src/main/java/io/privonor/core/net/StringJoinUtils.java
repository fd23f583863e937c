package io.privonor.core.net;

/**
 * Appends two strings to a builder and returns the builder's content.
 */
public final class StringJoinUtils {
  /**
   * Appends to the given builder, so its earlier content is part of the result and the builder is
   * changed.
   */
  public static String concat(StringBuilder builder, String left, String right) {
    builder.append(left);
    builder.append(right);
    return builder.toString();
  }
}
