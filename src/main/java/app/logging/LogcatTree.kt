/*
 * Maps each Logger.Tree level onto android.util.Log.println at the matching priority. One write
 * method formats the message, appends any throwable's stack trace and uses up the pending tag.
 */
package app.logging

import android.util.Log

/**
 * Writes what the Logger receives to logcat, under the tag set for that call (or "App" when none is set).
 */
public class LogcatTree : Logger.Tree() {
  private fun write(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
    // Formatting runs only when args are given: "%d coins" with 5 becomes "5 coins", while "50%"
    // with no args prints unchanged.
    val text = message?.let { if (args.isEmpty()) it else it.format(*args) }
    val line = listOfNotNull(text, t?.let { Log.getStackTraceString(it) }).joinToString("\n")
    // The tag is removed once read, so it applies to this line only.
    val explicitTag = tag.get().also { tag.remove() }
    Log.println(priority, explicitTag ?: "App", line.ifEmpty { "(empty)" })
  }

  override fun verbose(message: String?, vararg args: Any?): Unit = write(Log.VERBOSE, null, message, args)
  override fun logThrowable(t: Throwable?): Unit = write(Log.ERROR, t, null, emptyArray())
  override fun debug(message: String?, vararg args: Any?): Unit = write(Log.DEBUG, null, message, args)
  override fun logThrowableWithMessage(t: Throwable?, message: String?, vararg args: Any?): Unit = write(Log.ERROR, t, message, args)
  override fun info(message: String?, vararg args: Any?): Unit = write(Log.INFO, null, message, args)
  override fun warn(message: String?, vararg args: Any?): Unit = write(Log.WARN, null, message, args)
  override fun error(message: String?, vararg args: Any?): Unit = write(Log.ERROR, null, message, args)
  /**
   * Fatal reports use ASSERT, logcat's highest priority.
   */
  override fun logFatal(throwable: Throwable?): Unit = write(Log.ASSERT, throwable, null, emptyArray())
}
