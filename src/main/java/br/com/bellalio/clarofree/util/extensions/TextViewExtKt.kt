/*
 * Formats TextView contents: a count-based limit message, a text with one clickable link, and a
 * text with a regex match highlighted.
 */
package br.com.bellalio.clarofree.util.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import br.com.bellalio.clarofree.R
import kotlin.text.Regex

fun TextView.setMaxMediaText(count: Int) {
    // Exactly 1 picks the singular string; 0 and larger counts use the plural.
    text = if (count == 1) {
        context.getString(R.string.challenge_max_media, "$count")
    } else {
        context.getString(R.string.challenge_max_medias, "$count")
    }
}

fun TextView.setClickableLink(text: String, linkText: String, clickableSpan: ClickableSpan) {
    // Only the first occurrence of linkText is made clickable.
    val startIndexOfLink = text.indexOf(linkText)
    val endIndexOfLink = startIndexOfLink + linkText.length
    val spannableString = SpannableString(text).apply {
        setSpan(clickableSpan, startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    this.text = spannableString
    // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
    this.movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.highlightMatch(pattern: Regex, targetText: String, colorRes: Int) {
    try {
        // Every match is removed from the base text, while only the first match is colored and
        // appended, so pattern \d+ on "Total 5 pts" gives "Total  pts" then a colored "5".
        val match = pattern.replace(targetText, "")
        val spannableString = pattern.find(targetText)?.value?.let {
            SpannableString.valueOf(it)?.apply {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                    0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        text = SpannableStringBuilder().append(match).append(spannableString)
    } catch (exception: Exception) {
        text = targetText
    }
}
