/*
 * Callbacks the presenter uses to show progress, record the anonymous login event, move to the
 * main screen or report an error.
 */
package br.com.bellalio.clarofree.modules.auth.login.not.user

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.CFErrorModel

interface AuthLoginNotUserView : DialogHost {

    fun logAnonymousLoginEvent()

    fun showLoading()

    fun openMainScreen()

    fun showError(error: CFErrorModel)

    fun hideLoading()

}
