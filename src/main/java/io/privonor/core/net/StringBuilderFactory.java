package io.privonor.core.net;

/**
 * Factory for creating {@link StringBuilder} instances that start with a given value.
 */
public final class StringBuilderFactory {
  public static StringBuilder newStringBuilder(String value) {
    // A null value appends the four characters "null".
    return new StringBuilder().append(value);
  }
}
