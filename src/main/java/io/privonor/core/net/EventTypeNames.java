/*
 * Converts the 1-based event type codes 1 to 5 into indexes and names, and tests for the two
 * foreground codes.
 */
package io.privonor.core.net;

/**
 * Helper functions for the 1-based event type values and their names:
 * 1 IGNORE, 2 APP_TO_BACKGROUND_ANY, 3 APP_TO_BACKGROUND_MATCH_PACKAGE,
 * 4 APP_TO_FOREGROUND, 5 APP_TO_FOREGROUND_NO_CLOSE.
 */
public final class EventTypeNames {

  public static int toZeroBased(final int ordinal) {
    if (ordinal == 0) {
      // throw null raises NullPointerException, so 0 is rejected; every other value, even a
      // negative one, is just lowered by one, e.g. 4 gives 3.
      throw null;
    }
    return ordinal - 1;
  }

  public static final boolean isForeground(final int type) {
    return switch (type) {
      case 4, 5 -> true;
      default -> false;
    };
  }

  public static String nameOf(final int type) {
    return switch (type) {
      case 1 -> "IGNORE";
      case 2 -> "APP_TO_BACKGROUND_ANY";
      case 3 -> "APP_TO_BACKGROUND_MATCH_PACKAGE";
      case 4 -> "APP_TO_FOREGROUND";
      case 5 -> "APP_TO_FOREGROUND_NO_CLOSE";
      default -> throw null;
    };
  }

  public static String nameOrNull(int eventType) {
    return switch (eventType) {
      case 1 -> "IGNORE";
      case 2 -> "APP_TO_BACKGROUND_ANY";
      case 3 -> "APP_TO_BACKGROUND_MATCH_PACKAGE";
      case 4 -> "APP_TO_FOREGROUND";
      case 5 -> "APP_TO_FOREGROUND_NO_CLOSE";
      // Unknown codes yield the text "null", not a null reference, unlike nameOf, which throws.
      default -> "null";
    };
  }
}
