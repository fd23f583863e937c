/*
 * Screen contract that shows a URL and loads it, on top of DialogHost.
 */
package web.url

import app.ui.base.DialogHost

interface UrlView : DialogHost {
    fun showUrl(url: String)

    fun loadUrl(url: String)
}
