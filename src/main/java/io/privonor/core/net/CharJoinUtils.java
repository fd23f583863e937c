package io.privonor.core.net;

/**
 * Utilities for joining pieces of text with a separator.
 */
public final class CharJoinUtils {
  /**
   * Changes and returns the same builder; e.g. "a", ':', "b" appends "a:b".
   */
  public static StringBuilder appendWithSeparator(StringBuilder sb, String left, char separator, String right) {
    sb.append(left);
    sb.append(separator);
    sb.append(right);
    return sb;
  }
}
