/*
 * A Breadcrumb fixed at INFO level that reports its type as "info".
 */
package io.privonor.core.net;

public final class InfoLogEntry extends Breadcrumb {

    public InfoLogEntry(final String tag) {
        super(tag, LogLevel.INFO);
    }

    @Override
    final String getType() {
        return "info";
    }
}
