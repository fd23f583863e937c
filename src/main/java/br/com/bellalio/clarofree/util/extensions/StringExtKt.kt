/*
 * Small String helpers for phone numbers, URIs and snackbars.
 */
package br.com.bellalio.clarofree.util.extensions

import android.net.Uri
import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Strips parentheses, spaces and hyphens only, so "(11) 98765-4321" becomes "11987654321"; other
 * characters such as + or dots stay.
 */
fun String.sanitizePhone(): String {
    return replace("(", "")
        .replace(")", "")
        .replace(" ", "")
        .replace("-", "")
}

fun String.toUriOrNull(): Uri? = try {
    Uri.parse(this)
} catch (e: Exception) {
    null
}

/**
 * The default duration is Snackbar.LENGTH_LONG; the snackbar is returned, not shown.
 */
fun String.makeSnackbar(view: View, duration: Int = Snackbar.LENGTH_LONG): Snackbar {
    return Snackbar.make(view, this, duration)
}
