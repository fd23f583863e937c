package br.com.bellalio.clarofree.modules.carrot.consent

import app.ui.base.DialogHost

/**
 * Extends DialogHost, so the same screen that shows progress also hosts dialogs.
 */
interface ConsentScreen : DialogHost {

    fun setRetryDelay(delay: Long)

    fun showProgress()

    fun onSaved()

    fun setAccepted(accepted: Boolean)

    fun showEmpty()

    fun dismissScreen()

    fun showRetry()

}
