/*
 * Rewrites an EditText against a template in which '#' marks an input slot, keeping state between
 * calls in this singleton. After each rewrite, skipNextUpdate makes the next call only record the
 * text and return. A characterCount of 0 does the same.
 */
package br.com.bellalio.aa.ads.poll.util

import android.widget.EditText

object MaskedTextWatcher {
	private var skipNextUpdate = false
	private var previousText = ""
	@JvmStatic
	fun applyMask(template: String, inputField: EditText, characterCount: Int) {
		val text = stripFormatting(inputField.text.toString())
		if (characterCount == 0) skipNextUpdate = true
		if (skipNextUpdate) {
			previousText = text
			skipNextUpdate = false
			return
		}
		var result = ""
		var inputIndex = 0
		var ch: Char
		for (c in template.toCharArray()) {
			// When the text has not grown since the last call, every template position takes an
			// input character, so mask literals are left out.
			if (c == '#' || text.length <= previousText.length) { //previous check if user added new char
				ch = try {
					text[inputIndex]
				} catch (e: Exception) {
					//no more actual data so lets get out of this
					break
				}
				inputIndex++
			} else {
				ch = c
			}
			result += ch
		}
		skipNextUpdate = true
		inputField.setText(result)
		inputField.setSelection(result.length)
	}

	@JvmStatic
	fun stripFormatting(s: String): String {
		return s.replace(".", "").replace("-", "").replace("(", "")
			.replace(")", "").replace("/", "").replace(" ", "")
			.replace("*", "")
	}


}
