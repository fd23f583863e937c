/*
 * Routes an auth error to the session-expired dialog only when the code is one of the two token
 * errors, the status is 401 and a dialog host exists; every other combination, including a null
 * error, calls onDefault instead.
 */
package br.com.bellalio.clarofree.util

import app.ui.base.DialogHost
import java.net.HttpURLConnection

object AuthErrorHandler {

    fun handleAuthError(
        error: String?,
        statusCode: Int,
        dialogHost: DialogHost?,
        onDefault: () -> Unit
    ) {
        when (error) {
            "EXPIRED_OR_INVALID_AUTHORIZATION_TOKEN", "EMPTY_XAUTHORIZATION_TOKEN" -> {
                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && dialogHost != null) {
                    dialogHost.showSessionExpiredDialog()
                } else {
                    onDefault()
                }
            }
            else -> onDefault()
        }
    }
}
