/*
 * Terminal node built with a null child; match returns null for any character.
 */
package app.parser

import core.Node
import core.NodeMatch

class EndNode : Node(null) {
    override fun toString(): String {
        return "EOL"
    }

    override fun match(c: Char): NodeMatch? {
        return null
    }

}
