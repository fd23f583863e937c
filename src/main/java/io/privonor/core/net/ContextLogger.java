/*
 * Logger that attaches a fixed tag set to every call it forwards to an EventLogger hub, handing
 * the hub a fresh copy of those tags each time through toMap. Its tags are copied on construction
 * and never changed, so withTags returns a new logger instead of altering this one.
 */
package io.privonor.core.net;

public final class ContextLogger implements Logger {

  private final EventLogger hub;
  private final TagMap tags;

  /**
   * tags must not be null, since the copy constructor reads its entries directly.
   */
  ContextLogger(Logger base, TagMap tags) {
    this.hub = base.getHub();
    this.tags = new TagMap(tags);
  }

  @Override
  public final EventLogger getHub() {
    return hub;
  }
  @Override
  public final void logErrorWithException(String methodName, String errorMessage, Throwable e) {
    hub.logInternal(methodName, errorMessage, e, LogLevel.ERROR, tags.toMap());
  }

  @Override
  public final void logInfo(String methodName, String infoMessage) {
    hub.logWarnTagged(methodName, infoMessage, tags.toMap());
  }

  @Override
  public final void logError(String methodName, String errorMessage) {
    hub.logInternal(methodName, errorMessage, null, LogLevel.ERROR, tags.toMap());
  }

  @Override
  public final Logger withTags(TagMap tags) {
    // Existing tags go in first and the new ones second, so on a clash the new value wins, e.g.
    // {env=a} plus {env=b, id=7} gives {env=b, id=7}; a null argument keeps the current tags.
    TagMap newTags = new TagMap();
    newTags.merge(this.tags);
    newTags.merge(tags);
    return new ContextLogger(hub, newTags);
  }

  @Override
  public final void logDebugWithException(String tag, String message, Throwable throwable) {
    hub.logWarnWithDetails(tag, message, throwable, tags.toMap());
  }

  @Override
  public final void logWarning(String methodName, String warningMessage) {
    hub.logDebugWithMap(methodName, warningMessage, tags.toMap());
  }

  @Override
  public final void logWarningWithException(String methodName, String warningMessage, Throwable e) {
    hub.logDebugWithThrowable(methodName, warningMessage, e, tags.toMap());
  }

  @Override
  public final void logDebug(String methodName, String debugMessage) {
    hub.logInfoTagged(methodName, debugMessage, tags.toMap());
  }


  @Override
  public final void captureException(String message, Throwable t) {
    hub.logWarnException(message, t, tags.toMap());
  }


  @Override
  public final void log(String methodName, String message, Throwable e, LogLevel logLevel) {
    hub.logInternal(methodName, message, e, logLevel, tags.toMap());
  }

  @Override
  public final void captureMessage(String message) {
    hub.logInfo(message, tags.toMap());
  }

  @Override
  public final void flush() {
    hub.logNotImplemented(tags.toMap());
  }

}
