package core

/**
 * One position of a text mask; nodes are chained through child up to the end node.
 */
abstract class Node(private val child: Node?) {

    fun child(): Node? = child

    open fun next(): Node? = child

    /**
     * What this position does with the typed character c; null when the character is dropped.
     */
    abstract fun match(c: Char): NodeMatch?

    /**
     * What this position adds by itself when nothing more is typed; null when it needs input.
     */
    open fun step(): NodeMatch? = null
}
