package br.com.bellalio.aa.ads.poll.util

/**
 * Checks an e-mail address as the poll's e-mail questions need it: a local part, one "@", and a
 * domain with a dot and a top-level part of at least two letters.
 */
object EmailValidator {

    private val EMAIL_PATTERN = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    fun isValid(email: String): Boolean {
        return EMAIL_PATTERN.matches(email)
    }
}
