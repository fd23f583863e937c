/*
 * Presenter contract used by the SMS login screen to submit a code, close, or cancel a running
 * check; binding comes from LifecycleComponent.
 */
package br.com.bellalio.clarofree.modules.auth.login.sms

import android.content.Context
import app.ui.base.LifecycleComponent

interface ConsentView : LifecycleComponent<SmsLoginView> {
    fun validateToken(token: String, context: Context, hasWifiConnection: Boolean)

    fun onClose()

    fun cancelValidation()
}
