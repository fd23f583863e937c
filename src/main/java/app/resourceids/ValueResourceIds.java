/*
 * Holds two int constants, assigned the consecutive values 2131099707 and 2131099708 statically.
 */
package app.resourceids;

public final class ValueResourceIds {
  public static final int firstId;

  public static final int secondId;

  static {
    firstId = 2131099707;
    secondId = 2131099708;
  }
}
