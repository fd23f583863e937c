/*
 * A DialogHost that can also render itself; PresenterImpl.refresh calls render.
 */
package app.mvp

import app.ui.base.DialogHost

interface View : DialogHost {
    fun render()
}
