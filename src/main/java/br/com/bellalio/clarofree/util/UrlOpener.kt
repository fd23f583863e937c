/*
 * Opens URIs through the view's context and shows a long Snackbar on that view when no activity
 * can handle them. The Boolean result reports whether an activity was found.
 */
package br.com.bellalio.clarofree.util

import android.net.Uri
import android.view.View
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.util.extensions.openUri
import com.google.android.material.snackbar.Snackbar

object UrlOpener {

    fun openUri(view: View, url: Uri): Boolean {
        val activity = url.openUri(view.context)
        return if (activity != null) {
            true
        } else {
            showActivityNotFound(view)
            false
        }
    }

    fun openUrlString(view: View, url: String): Boolean {
        return openUri(view, Uri.parse(url))
    }

    fun openPdfUrl(view: View, url: String): Boolean {
        val context = view.context
        // The given url is substituted into the pdf_opener_url template, so the opened link is
        // that template's URL with the PDF address embedded.
        return openUrlString(view, context.getString(R.string.pdf_opener_url, url))
    }

    private fun showActivityNotFound(view: View) {
        Snackbar.make(view, R.string.activity_not_found, Snackbar.LENGTH_LONG).show()
    }
}
