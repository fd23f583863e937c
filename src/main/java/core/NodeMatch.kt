package core

/**
 * The outcome of a node: the node that comes next, the character written to the field, whether
 * the typed character was used up, and the character kept in the extracted value.
 */
class NodeMatch(val node: Node?, val insert: Char?, val pass: Boolean, val value: Char?)
