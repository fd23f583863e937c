package app.mvp

class PresenterImpl(view: View2?) : Presenter {
    var view: View2? = view
        private set

    override fun refresh() {
        // Does nothing while no view is bound, including after bind(null).
        view?.render()
    }

    override fun bind(view: View2?) {
        this.view = view
    }

    override fun unbind() {

    }
}
