/*
 * Accepts a zip code only if the whole string is 12345-678, 12.345-678 or eight digits.
 */
package br.com.bellalio.aa.ads.poll.util

import java.util.regex.Pattern

object ZipCodeValidator {

    private val ZIP_PATTERN = Pattern.compile("(^\\d{5}-\\d{3}|^\\d{2}\\.\\d{3}-\\d{3}|\\d{8})")

    fun zipCodeLength(): Int {
        return 9
    }

    fun isValid(zipcode: String): Boolean {
        return ZIP_PATTERN.matcher(zipcode).matches()
    }
}
