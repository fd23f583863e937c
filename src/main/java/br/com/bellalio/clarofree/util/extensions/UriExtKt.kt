/*
 * Starts a view intent for a URI and returns the intent, or null when starting it throws; the
 * second variant also shows a snackbar.
 */
package br.com.bellalio.clarofree.util.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import br.com.bellalio.clarofree.R
import com.google.android.material.snackbar.Snackbar

fun Uri.openUri(context: Context): Intent? = Intent(Intent.ACTION_VIEW, this).apply {
    try {
        context.startActivity(this)
    } catch (exception: Exception) {
        // Returns from openUri itself, so the caller gets null instead of the intent.
        return null
    }
}

fun Uri.openUriOrSnackbar(context: Context, view: View): Intent? = Intent(Intent.ACTION_VIEW, this).apply {
    try {
        context.startActivity(this)
    } catch (exception: Exception) {
        Snackbar.make(view, R.string.activity_not_found, Snackbar.LENGTH_LONG).show()
        return null
    }
}
