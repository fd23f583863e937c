/*
 * Collects log calls into a bounded queue of recent breadcrumbs, and for error-style calls also
 * sends an event. Each call first checks the enabledLevels string, then normalizes the module tag
 * and enqueues a Breadcrumb subtype. logInternal and logNotImplemented go further: they build a
 * SentryEvent from the device info source, the level, the shared pending queue and the message,
 * then hand it to Utils.sendEvent. log, logError, logErrorWithException and flush all reach one of
 * these two. withTags wraps this hub in a ContextLogger, and getHub returns this instance.
 */
package io.privonor.core.net;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class EventLogger implements Logger {
    /**
     * String.replace matches the backslash-and-s pair as literal text rather than as a whitespace
     * pattern, so only the lowercasing changes the constant here.
     */
    private static final String LABEL = "Acme".toLowerCase(Locale.ROOT).replace("\\s", ".");
    private static final String DATABASE_CONTENT_PROVIDER_INSERT_IS_NOT_IMPLEMENTED = "Method DatabaseContentProvider.insert is not implemented";
    private static final String TAG = "Acme";
    /**
     * The same queue is handed to every SentryEvent built below, so an event carries the
     * breadcrumbs queued before it, including the one its own call just added.
     */
    private final ConcurrentLinkedQueue<Breadcrumb> pending = new ConcurrentLinkedQueue<>();
    /**
     * A level counts as enabled when its toString() text occurs anywhere in this string. A null or
     * empty value turns off every method.
     */
    private final String enabledLevels;

    /// The [DeviceInfoSource] for device info.
    private final DeviceInfoSource session;

    /// Tag used for entries that are not tied to a module.
    private final String tag;

    public EventLogger(final DeviceInfoSource session, final String enabledLevels) {
        this.session = session;
        this.tag = TAG;
        this.enabledLevels = enabledLevels;
    }

    // Keeps at most the 10 most recent breadcrumbs.
    private void enqueue(final Breadcrumb lastBreadcrumb) {
        // When 10 entries are already queued, the head (the oldest) is removed first. So an 11th
        // call leaves entries 2 through 11.
        if (this.pending.size() >= 10) {
            this.pending.poll();
        }
        this.pending.add(lastBreadcrumb);
    }

    private boolean isLevelEnabled(final LogLevel logLevel) {
        // This is a plain substring test, not a parse of a list, so one string can enable several
        // levels at once.
        return !Utils.isNullOrEmpty(enabledLevels) && this.enabledLevels.contains(logLevel.toString());
    }


    private static String normalizeTag(final String tag) {
        // Locale.ROOT keeps the result the same on every device locale. For example, " Net Sync"
        // is trimmed to "Net Sync", lowercased to "net sync" and becomes "net.sync". A null tag
        // throws a NullPointerException.
        return tag.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", ".");
    }

    /**
     * Only checks that some level string is set. The methods gated by this check record entries
     * whatever levels are listed.
     */
    private boolean isLoggingEnabled() {
        return !Utils.isNullOrEmpty(this.enabledLevels);
    }

    @Override
    public final Logger withTags(final TagMap tags) {
        // The returned logger keeps a reference to this hub along with the given tags.
        return new ContextLogger(this, tags);
    }

    @Override
    public final void captureMessage(final String message) {
        if (!isLoggingEnabled()) return;
        // Recorded as an INFO entry under the class-wide tag, not a module tag.
        final Breadcrumb breadcrumb = new InfoLogEntry(normalizeTag(this.tag)).setMessage(message);
        enqueue(breadcrumb);
    }

    @Override
    public final void captureException(final String module, final Throwable throwable) {
        // The module is normalized inline in the same way as normalizeTag. The throwable's
        // toString() becomes the message, so a null throwable throws.
        if (!isLevelEnabled(LogLevel.WARN)) return;
        enqueue(new Breadcrumb(module.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), LogLevel.WARN).setMessage(throwable.toString()));
    }

    @Override
    public final void logError(final String module, final String message) {
        this.logInternal(module, message, null, LogLevel.ERROR, null);
    }

    @Override
    public final void logErrorWithException(final String module, final String message, final Throwable throwable) {
        this.logInternal(module, message, throwable, LogLevel.ERROR, null);
    }

    @Override
    public final void logWarning(final String module, final String message) {
        // Method names and levels differ: logInfo records WARN and logDebug records INFO.
        // Messages starting with "JSONObject" are dropped.
        if (!isLevelEnabled(LogLevel.WARN)) return;
        // A null message passes this filter and is enqueued.
        if (message != null && message.startsWith("JSONObject")) return;
        enqueue(new Breadcrumb(normalizeTag(module), LogLevel.WARN).setMessage(message));
    }

    @Override
    public final void logWarningWithException(final String module, final String message, final Throwable throwable) {
        // Despite its name, this is gated on DEBUG and records a DebugBreadcrumb, not a WARN
        // entry.
        if (!isLevelEnabled(LogLevel.DEBUG)) return;
        if (message != null && message.startsWith("JSONObject")) return;
        // The message and the throwable text are joined with " - ". The throwable must be
        // non-null.
        enqueue(new DebugBreadcrumb(normalizeTag(module)).setMessage(message + " - " + throwable.toString()));
    }

    @Override
    public final void logInfo(final String module, final String message) {
        if (!isLevelEnabled(LogLevel.WARN)) return;
        enqueue(new Breadcrumb(normalizeTag(module), LogLevel.WARN).setMessage(message));
    }

    @Override
    public final void logDebug(final String module, final String message) {
        if (!isLevelEnabled(LogLevel.INFO)) return;
        enqueue(new InfoLogEntry(normalizeTag(module)).setMessage(message));
    }

    /**
     * Records WARN with the extra details map attached to the breadcrumb. It has no JSONObject
     * filter, unlike logWarning.
     */
    final void logWarnWithDetails(final String module, final String message, final Throwable throwable, final Map<String, String> additionalDetails) {
        if (!isLevelEnabled(LogLevel.WARN)) return;
        enqueue(new Breadcrumb(normalizeTag(module), LogLevel.WARN).setMessage(message + " - " + throwable.toString()).addData(additionalDetails));
    }

    @Override
    public final void logDebugWithException(final String module, final String message, final Throwable throwable) {
        // Gated on WARN and recorded at WARN, although the method name says debug.
        if (!isLevelEnabled(LogLevel.WARN)) return;
        enqueue(new Breadcrumb(normalizeTag(module), LogLevel.WARN).setMessage(message + " - " + throwable.toString()));
    }

    final void logDebugWithThrowable(final String module, final String message, final Throwable throwable, final Map<String, String> additionalDetails) {
        // The DEBUG counterpart of logWarnWithDetails. It uses the same JSONObject filter as
        // logWarningWithException.
        if (!isLevelEnabled(LogLevel.DEBUG)) return;
        if (message != null && message.startsWith("JSONObject")) return;
        enqueue(new DebugBreadcrumb(normalizeTag(module)).setMessage(message + " - " + throwable.toString()).addData(additionalDetails));
    }

    // A context logger's logWarning: recorded at WARN like the hub's own, with its tags.
    final void logDebugWithMap(final String module, final String message, final Map<String, String> additionalDetails) {
        if (!isLevelEnabled(LogLevel.WARN)) return;
        if (message != null && message.startsWith("JSONObject")) return;
        enqueue(new Breadcrumb(normalizeTag(module), LogLevel.WARN).setMessage(message).addData(additionalDetails));
    }

    /**
     * The throwable's toString() alone becomes the message.
     */
    final void logWarnException(final String module, final Throwable throwable, final Map<String, String> additionalDetails) {
        if (!isLevelEnabled(LogLevel.WARN)) return;
        enqueue(new Breadcrumb(normalizeTag(module), LogLevel.WARN).setMessage(throwable.toString()).addData(additionalDetails));
    }

    public final void logWarnTagged(final String module, final String message, final Map<String, String> metadata) {
        if (!isLevelEnabled(LogLevel.WARN)) return;
        enqueue(new Breadcrumb(normalizeTag(module), LogLevel.WARN).setMessage(message).addData(metadata));
    }

    final void logInfoTagged(final String module, final String message, final Map<String, String> metadata) {
        if (!isLevelEnabled(LogLevel.INFO)) return;
        final Breadcrumb breadcrumb = new InfoLogEntry(normalizeTag(module)).setMessage(message).addData(metadata);
        enqueue(breadcrumb);
    }

    @Override
    public final void flush() {
        // Doesn't drain the queue. It delegates to logNotImplemented with no metadata, which
        // enqueues a FATAL entry and sends an event.
        this.logNotImplemented(null);
    }

    @Override
    public final void log(final String module, final String message,
                          final Throwable throwable, final LogLevel level) {
        this.logInternal(module, message, throwable, level, null);
    }

    @Override
    public final EventLogger getHub() {
        return this;
    }

    /**
     * Unlike logDebug, this overload only needs some level string to be set. It records INFO under
     * the class-wide tag.
     */
    final void logInfo(final String message, final Map<String, String> metadata) {
        if (!isLoggingEnabled()) return;
        final Breadcrumb breadcrumb = new InfoLogEntry(normalizeTag(this.tag)).setMessage(message).addData(metadata);
        enqueue(breadcrumb);
    }

    final void logNotImplemented(final Map<String, String> metadata) {
        if (!isLoggingEnabled()) return;
        // FATAL is used for both the breadcrumb and the event.
        LogLevel logLevel = LogLevel.FATAL;
        // Enqueued before the event is built, so the event's breadcrumb queue already holds this
        // entry.
        enqueue(new Breadcrumb(LABEL, logLevel).setMessage(DATABASE_CONTENT_PROVIDER_INSERT_IS_NOT_IMPLEMENTED).addData(metadata));
        final SentryEvent sentryEvent = new SentryEvent(this.session, logLevel, this.pending, new FormattedMessage(DATABASE_CONTENT_PROVIDER_INSERT_IS_NOT_IMPLEMENTED), null).addTags(metadata);
        Utils.sendEvent(sentryEvent);
    }

    final void logInternal(final String module, final String message,
                     final Throwable throwable, final LogLevel level, final Map<String, String> metadata) {
        // There is no per-level check here. Any non-empty level string lets every level through,
        // so log(..., DEBUG) still sends an event.
        if (!isLoggingEnabled()) return;
        // The message must be non-null, because new StringBuilder(null) throws a
        // NullPointerException.
        final StringBuilder messageWithException = new StringBuilder(message);
        if (throwable != null) {
            messageWithException.append(" - ").append(throwable.toString());
        }
        // ERROR gets the ErrorBreadcrumb subtype; every other level gets a plain Breadcrumb at
        // that level.
        final Breadcrumb lastBreadcrumb = (level == LogLevel.ERROR
                ? new ErrorBreadcrumb(normalizeTag(module))
                : new Breadcrumb(normalizeTag(module), level))
                .setMessage(messageWithException.toString()).addData(metadata);
        enqueue(lastBreadcrumb);
        // The event gets the bare message, while the throwable is passed separately; only the
        // breadcrumb holds the joined " - " text.
        final SentryEvent sentryEvent = new SentryEvent(this.session, level, this.pending, new FormattedMessage(message), throwable).addTags(metadata);
        Utils.sendEvent(sentryEvent);
    }

    public final DeviceInfoSource getSession() {
        return session;
    }
}
