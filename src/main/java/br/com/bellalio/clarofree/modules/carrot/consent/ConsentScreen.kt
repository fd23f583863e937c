package br.com.bellalio.clarofree.modules.carrot.consent

import app.ui.base.DialogHost

/**
 * Extends DialogHost, so the consent screen also hosts dialogs.
 */
interface ConsentScreen : DialogHost {

    fun acceptAfter(delay: Long)

    fun enableConfirmButton()

    fun showNextPage()

    fun setAccepted(accepted: Boolean)

    fun disableConfirmButton()

    fun logLoadingTag()

    fun cancelTimer()

}
