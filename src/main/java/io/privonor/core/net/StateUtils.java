package io.privonor.core.net;

/**
 * Utilities for state logic.
 */
public final class StateUtils {

  /**
   * Maps 1 to 0; only 0 is rejected, by the NullPointerException from throw null.
   */
  public static final int toZeroBased(int ordinal) {
    if (ordinal == 0) {
      throw null;
    }
    return ordinal - 1;
  }

  /**
   * Maps state 1 to 2 and any other state to 1.
   */
  public static int flip(int state) {
    return state == 1 ? 2 : 1;
  }
}
