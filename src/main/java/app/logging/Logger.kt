/*
 * Sends each logging call to every planted tree. plant appends a tree and rebuilds a snapshot
 * array. Forest, itself a tree, loops over that snapshot on each call, so a call reaches the trees
 * planted before it.
 */
package app.logging

public object Logger {
  public val forest: Forest = Forest

  private val trees = mutableListOf<Tree>()

  /** Set of loggers used by logging methods.  */
  @Volatile public var treeArray: Array<out Tree> = emptyArray()
    private set

  /** Adds a tree; later calls reach it too. */
  public fun plant(tree: Tree) {
    synchronized(trees) {
      trees.add(tree)
      // Rebuilding the array under the lock lets Forest read the volatile snapshot without
      // locking; a plant during a log call only affects later calls.
      treeArray = trees.toTypedArray()
    }
  }

  public abstract class Tree {
    /**
     * Held per thread, so a tag set on one thread does not change logging on another.
     */
    public val tag: ThreadLocal<String?> = ThreadLocal()

    public abstract fun verbose(message: String?, vararg args: Any?)
    public abstract fun logThrowable(t: Throwable?)
    public abstract fun debug(message: String?, vararg args: Any?)
    public abstract fun logThrowableWithMessage(t: Throwable?, message: String?, vararg args: Any?)
    public abstract fun info(message: String?, vararg args: Any?)
    public abstract fun warn(message: String?, vararg args: Any?)
    public abstract fun error(message: String?, vararg args: Any?)
    public abstract fun logFatal(throwable: Throwable?)
  }

  public object Forest : Tree() {
    override fun verbose(message: String?, vararg args: Any?) {
      treeArray.forEach { it.verbose(message, *args) }
    }

    override fun logThrowable(t: Throwable?) {
      treeArray.forEach { it.logThrowable(t) }
    }

    override fun debug(message: String?, vararg args: Any?) {
      treeArray.forEach { it.debug(message, *args) }
    }

    override fun logThrowableWithMessage(t: Throwable?, message: String?, vararg args: Any?) {
      treeArray.forEach { it.logThrowableWithMessage(t, message, *args) }
    }

    override fun info(message: String?, vararg args: Any?) {
      treeArray.forEach { it.info(message, *args) }
    }

    override fun warn(message: String?, vararg args: Any?) {
      treeArray.forEach { it.warn(message, *args) }
    }

    override fun error(message: String?, vararg args: Any?) {
      treeArray.forEach { it.error(message, *args) }
    }

    override fun logFatal(throwable: Throwable?) {
      treeArray.forEach { it.logFatal(throwable) }
    }

    /**
     * Sets the tag on each already planted tree for the calling thread only, then returns Forest
     * so a log call can be chained; trees planted afterwards do not get it.
     */
    public fun tag(tag: String): Tree {
      for (tree in treeArray) {
        tree.tag.set(tag)
      }
      return this
    }
  }
}
