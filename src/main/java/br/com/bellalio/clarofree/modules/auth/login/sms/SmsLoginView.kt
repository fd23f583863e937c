/*
 * Screen callbacks the presenter drives: the loading dialog, analytics events for each outcome,
 * closing, and navigation to the main screen, alongside DialogHost's dialog methods.
 */
package br.com.bellalio.clarofree.modules.auth.login.sms

import app.ui.base.DialogHost

interface SmsLoginView : DialogHost {
    fun showLoadingDialog()

    fun trackResponseError(type: String)

    fun trackPlayIntegrityError()

    fun trackNoConnectionError()

    fun trackSuccess()

    fun trackLoginSms()

    fun close()

    fun navigateToMain()
}
