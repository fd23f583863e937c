/*
 * Matches one fixed character; each NodeMatch names the child as the next node and carries the
 * character as its last argument.
 */
package app.parser

import core.Node
import core.NodeMatch

class CharNode(child: Node?, private val character: Char) : Node(child) {

    override fun match(c: Char): NodeMatch {
        return if (character == c) NodeMatch(child(), c, true, c) else NodeMatch(
            child(),
            character,
            false,
            character
        )
    }

    override fun step(): NodeMatch {
        return NodeMatch(child(), character, false, character)
    }

    override fun toString(): String {
        // The braces set this text apart from CharMatchNode's, e.g. "{a} -> null" when next() is
        // null.
        return "{$character} -> ${next() ?: "null"}"
    }
}
