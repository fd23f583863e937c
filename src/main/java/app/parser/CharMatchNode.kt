/*
 * Matches input against one fixed character and always names the child as the next node; every
 * NodeMatch it builds carries null as its last argument.
 */
package app.parser

import core.Node
import core.NodeMatch

class CharMatchNode(child: Node, private val character: Char) : Node(child) {

    override fun match(c: Char): NodeMatch {
        // A miss reports the expected character, not the input, with false.
        return if (character == c) NodeMatch(child(), c, true, null) else NodeMatch(
            child(),
            character,
            false,
            null
        )
    }

    override fun step(): NodeMatch {
        return NodeMatch(child(), character, false, null)
    }

    override fun toString(): String {
        return "${character} -> ${next() ?: "null"}"
    }
}
