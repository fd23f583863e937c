package io.privonor.core.net;

/**
 * Values and helpers for 1-based ordinals.
 */
public final class OrdinalUtils {
  /**
   * The valid 1-based ordinals; toZeroBased maps them to 0 through 2.
   */
  public static final int[] VALUES = new int[]{1, 2, 3};

  /**
   * Converts a 1-based ordinal into a 0-based index; 0 is rejected.
   */
  public static int toZeroBased(int ordinal) {
    if (ordinal == 0) {
      // throw null raises NullPointerException.
      throw null;
    }
    return ordinal - 1;
  }

}
