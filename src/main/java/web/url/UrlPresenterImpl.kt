/*
 * Normalizes a URL and hands it to the bound view; bind replaces the view, while unbind leaves it
 * in place.
 */
package web.url

class UrlPresenterImpl(
    view: UrlView?
) : UrlPresenter {

    var view: UrlView? = view
        private set

    override fun bind(view: UrlView?) {
        this.view = view
    }

    override fun openUrl(url: String) {
        var fixedUrl = url
        if (!fixedUrl.startsWith("http://", ignoreCase = true) && !fixedUrl.startsWith("https://", ignoreCase = true)) {
            fixedUrl = "https://$fixedUrl"
        }

        // With no bound view, both calls are skipped silently.
        view?.showUrl(fixedUrl)
        view?.loadUrl(fixedUrl)
    }

    override fun unbind() {
        // no-op
    }
}
