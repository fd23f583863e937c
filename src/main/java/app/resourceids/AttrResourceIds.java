/*
 * Holds four int constants, assigned the consecutive values 2130771968 through 2130771971 in a
 * static initializer.
 */
package app.resourceids;

public final class AttrResourceIds {
  public static final int fourthId;

  public static final int firstId;

  public static final int secondId;

  public static final int thirdId;

  static {
    firstId = 2130771968;
    secondId = 2130771969;
    thirdId = 2130771970;
    fourthId = 2130771971;
  }
}
