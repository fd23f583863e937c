package io.privonor.core.net;

/**
 * ContextLogger forwards every call to the EventLogger from getHub, adding a copy of its tags.
 */
public interface Logger {

    /**
     * Returns a new logger; in ContextLogger the receiver keeps its own tags unchanged, and the
     * argument wins on key collisions.
     */
    Logger withTags(TagMap tags);

    EventLogger getHub();

    void captureException(String message, Throwable t);

    /**
     * Log an error
     */
    void logError(String methodName, String errorMessage);

    /**
     * Log an error (with the exception)
     */
    void logErrorWithException(String methodName, String errorMessage, Throwable e);

    /**
     * Log an info
     */
    void logInfo(String methodName, String infoMessage);

    /**
     * Log a warning
     */
    void logWarning(String methodName, String warningMessage);

    /**
     * Log a warning (with the exception)
     */
    void logWarningWithException(String methodName, String warningMessage, Throwable e);

    /**
     * Log a debug
     */
    void logDebug(String methodName, String debugMessage);

    /**
     * Log a debug (with the exception)
     */
    void logDebugWithException(String methodName, String errorMessage, Throwable e);

    /**
     * Log with given message and exception and level
     */
    void log(String methodName, String errorMessage, Throwable e, LogLevel logLevel);

    void captureMessage(String s);

    void flush();


}
