/*
 * Holds one int constant, itemId, assigned 2131230771 in a static initializer.
 */
package app.resourceids;

public final class ItemResourceIds {
  public static final int itemId;

  static {
    itemId = 2131230771;
  }
}
