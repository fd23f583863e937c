/*
 * Maps the click types 1, 2 and 3 to a zero-based index, to each other and to a display name.
 * Zero, or an unknown type where no name applies, ends in a NullPointerException from throw null.
 */
package io.privonor.core.net;

public final class ClickTypeUtils {

    public static int toZeroBased(int clickTypeOneBased) {
        if (clickTypeOneBased == 0) {
            throw null;
        }
        return clickTypeOneBased - 1;
    }

    /**
     * Swaps types 1 and 3 and keeps 2 unchanged. Any other value throws a NullPointerException.
     */
    public static int invertType(int clickType) {
        switch (clickType) {
            case 1:
                return 3;
            case 2:
                return 2;
            case 3:
                return 1;
            default:
                throw null;
        }
    }

    public static String typeName(int clickType) {
        switch (clickType) {
            case 1:
                return "CLICK";
            case 2:
                return "AUTO";
            case 3:
                return "VIEW";
            default:
                return "null";
        }
    }
}
