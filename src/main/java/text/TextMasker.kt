/*
 * Formats an EditText by running the typed text through a chain of nodes compiled from the mask
 * format. On each edit, each node's NodeMatch says what goes into the field, what goes into the
 * value, and whether the character is used up; a null match drops the character. When input runs
 * out, positions that need no input are still added unless the edit was a deletion. The rebuilt
 * text then replaces the field's content and is reported to the callback.
 */
package text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.parser.CharMatchNode
import app.parser.CharNode
import app.parser.EndNode
import core.Node
import core.NodeMatch

/**
 * Applies a mask to an EditText as the user types. In the format "[0]" takes a digit, "{x}" puts
 * x in both the field and the value, and any other character is put in the field only.
 */
class TextMasker private constructor() {

    interface MaskCallback {
        fun onMasked(isValid: Boolean, extractedValue: String, formattedValue: String)
    }

    private class DigitNode(child: Node?) : Node(child) {
        override fun match(c: Char): NodeMatch? = if (c.isDigit()) NodeMatch(child(), c, true, c) else null
    }

    fun attach(field: EditText, format: String, callback: MaskCallback) {
        val root = compile(format)
        field.addTextChangedListener(object : TextWatcher {
            // Prevents re-entry: s.replace below fires this watcher again, and the nested call
            // must return without reformatting.
            private var editing = false
            private var deleting = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fewer characters added than removed marks a deletion, which stops trailing fixed
                // characters from being added back, so a backspace over a separator is not undone.
                deleting = count < before
            }

            override fun afterTextChanged(s: Editable) {
                if (editing) return
                editing = true
                val formatted = StringBuilder()
                val extracted = StringBuilder()
                var node: Node? = root
                var index = 0
                while (index < s.length && node != null) {
                    val match = node.match(s[index])
                    if (match == null) {
                        index++
                        continue
                    }
                    match.insert?.let { formatted.append(it) }
                    match.value?.let { extracted.append(it) }
                    if (match.pass) index++
                    node = match.node
                }
                while (!deleting && node != null) {
                    val match = node.step() ?: break
                    match.insert?.let { formatted.append(it) }
                    match.value?.let { extracted.append(it) }
                    node = match.node
                }
                if (s.toString() != formatted.toString()) s.replace(0, s.length, formatted)
                editing = false
                // Valid only when the walk reached the end of the chain, so every position was
                // filled.
                callback.onMasked(node == null || node is EndNode, extracted.toString(), formatted.toString())
            }
        })
    }

    private fun compile(format: String): Node {
        var node: Node = EndNode()
        var inValue = false
        var inFixed = false
        // Reading the format backwards lets each node be built with its successor as child. For
        // example "[00]-" reversed is "-]00[", giving DigitNode, DigitNode, CharMatchNode('-'),
        // EndNode. Brackets and braces only switch the flags, and any character between brackets
        // becomes a digit position.
        for (c in format.reversed()) {
            when {
                c == ']' -> inValue = true
                c == '[' -> inValue = false
                c == '}' -> inFixed = true
                c == '{' -> inFixed = false
                inValue -> node = DigitNode(node)
                inFixed -> node = CharNode(node, c)
                else -> node = CharMatchNode(node, c)
            }
        }
        return node
    }

    companion object {
        val maskHolder = TextMasker()
    }
}
