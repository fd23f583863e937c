/*
 * Left-pads values below 10 with a zero, so 7 gives "07" and 12 gives "12".
 */
package br.com.bellalio.aa.ads.poll.util

fun formatTwoDigits(number: Int): String {
    return when {
        number <  10 -> "0$number"
        else -> "$number"
    }
}
