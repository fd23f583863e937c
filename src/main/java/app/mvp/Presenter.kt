package app.mvp

import app.ui.base.LifecycleComponent

/**
 * Adds refresh on top of the bind/unbind lifecycle for a View2.
 */
interface Presenter : LifecycleComponent<View2> {
    fun refresh()
}
