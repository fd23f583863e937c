/*
 * Keeps a nullable View, set by the constructor or bind; refresh renders it when one is present.
 */
package app.mvp

class PresenterImpl(view: View?) : Presenter {
    var view: View? = view
        private set

    override fun refresh() {
        view?.render()
    }

    override fun bind(view: View?) {
        this.view = view
    }

    override fun unbind() {

    }
}
