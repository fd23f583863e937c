/*
 * Presenter contract for a UrlView that adds opening a URL to the bind and unbind lifecycle.
 */
package web.url

import app.ui.base.LifecycleComponent

interface UrlPresenter : LifecycleComponent<UrlView> {
    fun openUrl(url: String)
}
