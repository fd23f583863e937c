package app.mvp

import app.ui.base.LifecycleComponent

/**
 * Adds refresh on top of the bind/unbind lifecycle for a View.
 */
interface Presenter : LifecycleComponent<View> {
    fun refresh()
}
