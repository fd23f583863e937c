/*
 * Takes a phone number and asks the session manager for an SMS login; when the server answers
 * USER_NOT_FOUND, it registers the same number instead. The result picks the next step: an API key
 * opens the SMS code screen, a completed session ends the flow, and a failure shows the server's
 * title and message. The screen may run for a caller that wants a result or as the way into the
 * app, and onLoggedIn chooses between returning RESULT_OK and opening the main screen as a new
 * task.
 */
package br.com.bellalio.clarofree.modules.auth.login.msisdn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.LoginMsisdnBinding
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.manager.CFSessionManager.LoginOutcome
import br.com.bellalio.clarofree.core.model.CFResult
import br.com.bellalio.clarofree.modules.auth.login.sms.CFSmsLoginActivity
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import kotlinx.coroutines.launch

/**
 * Phone number login: asks the server for an SMS code for the number, then opens the SMS code
 * screen. A session completed without a code goes straight to the main screen.
 */
class CFMsisdnLoginActivity : BaseDialogActivity<Nothing>() {

    private lateinit var binding: LoginMsisdnBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginMsisdnBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The close button appears only when the starter set enableBack, and it finishes without
        // setting a result.
        binding.closeButton.visibility = if (intent.getBooleanExtra(EXTRA_ENABLE_BACK, false)) View.VISIBLE else View.GONE
        binding.closeButton.setOnClickListener { finish() }
        binding.nextButton.setOnClickListener { onNextClicked() }
    }

    private fun onNextClicked() {
        // Non-digits are dropped before the length check, so an entry typed as "(11) 98765-4321"
        // counts as 11 digits.
        val msisdn = binding.msisdnEdit.text.toString().filter { it.isDigit() }
        // Only a minimum length is checked, so more than MSISDN_LENGTH digits also passes.
        if (msisdn.length < MSISDN_LENGTH) {
            showDialog(getString(R.string.error_title), getString(R.string.login_msisdn_invalid_message))
            return
        }
        hideKeyboard()
        // The loading dialog stays up until dismissDialog runs after both calls, whatever the
        // result.
        showCancelableDialog(
            getString(R.string.login_sms_loading_dialog_title),
            getString(R.string.login_sms_loading_dialog_message),
            null
        )
        // lifecycleScope cancels the request if the activity is destroyed.
        lifecycleScope.launch {
            val session = CFSessionManager.getInstance(context)
            var result = session.loginSms(msisdn)
            // A number the server has no account for is registered instead, with the same SMS code.
            val register = result is CFResult.Failure && result.error.code == USER_NOT_FOUND
            if (register) result = session.register(msisdn)
            dismissDialog()
            when (result) {
                is CFResult.Success -> when (val outcome = result.result) {
                    is LoginOutcome.ApiKeyRequired -> CFSmsLoginActivity.start(
                        this@CFMsisdnLoginActivity, SMS_REQUEST_CODE, msisdn, outcome.apiKey, intent.extras, register
                    )
                    LoginOutcome.Completed -> onLoggedIn()
                }
                is CFResult.Failure -> showDialog(result.error.title, result.error.message)
            }
        }
    }

    private fun onLoggedIn() {
        // callingActivity is set only when the screen was opened through startActivityForResult,
        // as start(forResult = true) does.
        if (callingActivity != null) {
            setResult(Activity.RESULT_OK)
        } else {
            CFMainActivity.startNewTask(context, extras = intent.extras)
        }
        finish()
    }

    companion object {
        const val REQUEST_CODE = 1020
        private const val SMS_REQUEST_CODE = 1021
        private const val MSISDN_LENGTH = 11
        private const val USER_NOT_FOUND = "USER_NOT_FOUND"
        private const val EXTRA_ENABLE_BACK = "EXTRA_ENABLE_BACK"

        /**
         * With forResult the context must be an Activity, which gets RESULT_OK under REQUEST_CODE.
         */
        fun start(context: Context, forResult: Boolean = false, enableBack: Boolean = false, extras: Bundle? = null) {
            val intent = Intent(context, CFMsisdnLoginActivity::class.java)
            extras?.let { intent.putExtras(it) }
            intent.putExtra(EXTRA_ENABLE_BACK, enableBack)
            if (forResult) {
                (context as Activity).startActivityForResult(intent, REQUEST_CODE)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
