/*
 * Replaces every existing input filter of the EditText with a single length cap.
 */
package br.com.bellalio.aa.ads.poll.util

import android.text.InputFilter
import android.widget.EditText

fun EditText.setMaxLength(maxLength: Int) {
    filters = arrayOf(
        InputFilter.LengthFilter(maxLength)
    )
}
