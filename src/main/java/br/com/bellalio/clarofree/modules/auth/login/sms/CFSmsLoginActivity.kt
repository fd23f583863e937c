/*
 * Collects a six-digit SMS code, typed into a masked field or filled in through the SMS user
 * consent flow, and passes it to a presenter for checking. onCreate reads the extras written by
 * Launcher.start, builds the presenter, wires the views, starts the consent request and registers
 * smsReceiver. The receiver opens the consent screen, and the approved message comes back in
 * onActivityResult, where it is parsed and submitted. The presenter then calls back into the
 * SmsLoginView methods here for dialogs, analytics events, navigation and closing.
 */
package br.com.bellalio.clarofree.modules.auth.login.sms

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import app.ui.base.BaseDialogActivity
import app.binding.ActivityLoginSmsBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.terms.accept.CFAcceptTermsActivity
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFConnectivityHelper
import br.com.bellalio.clarofree.util.CFDialogUtil
import br.com.bellalio.clarofree.util.PreferenceStore
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import text.TextMasker

class CFSmsLoginActivity : BaseDialogActivity<ConsentView>(), SmsLoginView {

    /**
     * Used both to launch the consent intent and to match its result in onActivityResult.
     */
    private val smsRequestCode: Int = 2

    private lateinit var binding: ActivityLoginSmsBinding
    /**
     * Holds the task returned when onCreate starts listening for a consent SMS.
     */
    private var smsConsentTask: Task<Void>? = null
    /**
     * Set from the launch intent; it decides whether the close button is shown and whether the
     * presenter registers or logs in.
     */
    private var register: Boolean = false

    private fun setupViews() {

        // The mask takes six digits, and the callback enables the next button only while the mask
        // reports a valid value, dimming it to 0.2 alpha otherwise.
        TextMasker.maskHolder.attach(binding.loginSmsEdittext, "[000000]", object: TextMasker.MaskCallback {

            override fun onMasked(isValid: Boolean, extractedValue: String, formattedValue: String) {
                binding.nextButton.isEnabled = isValid
                binding.nextButton.alpha = if (isValid) 1.0f else 0.2f
            }
        })

        binding.nextButton.setOnClickListener(::onVerifyClicked)
        binding.resendButton.setOnClickListener (::onResendClicked)
        binding.loginSmsClose.setOnClickListener (::onCloseClicked)

        // The close button is made visible only in register mode; otherwise it keeps the
        // visibility from the layout.
        if (register)
            binding.loginSmsClose.visibility = View.VISIBLE
    }

    private fun onVerifyClicked(view: View) {
        // Wi-Fi state is read at click time so the presenter gets the current value for the login
        // call.
        val hasWifi = CFConnectivityHelper.isWifiConnected(context)

        presenter?.validateToken(binding.loginSmsEdittext.text.toString(), context, hasWifi)
    }

    private fun onResendClicked(view: View) {
        // The presenter answers onClose by calling close(), which finishes this screen without
        // setting a result here.
        presenter?.onClose()
    }

    private fun onCloseClicked(view: View) {
        // Returns result code 3 to the activity that started this screen through
        // startActivityForResult.
        setResult(3)
        finish()
    }

    /**
     * Runs when the user cancels the loading dialog from showLoadingDialog, and stops the running
     * validation job.
     */
    private fun onLoadingCancelled(dialog: DialogInterface) {
        presenter?.cancelValidation()
    }

    /**
     * Prefixes the type, so "integrity_expired" is logged as "response_integrity_expired".
     */
    override fun trackResponseError(type: String) {
        Analytics.logEvent(context, "sms_valid_error", Bundle().apply {
            putString("content_type", "response_$type")
        })
    }

    override fun dismissAll() {
        // The loading dialog is closed first, so the error dialog does not appear under it.
        dismissDialog()
        CFDialogUtil.showErrorDialog(
            context,
            getString(R.string.error_title),
            getString(R.string.login_sms_connection_error_dialog_message)
        )
    }

    override fun trackPlayIntegrityError() {
        Analytics.logEvent(context, "sms_valid_error_play_integrity", Bundle().apply {
            putString("content_type", "unknown")
        })
    }

    override fun trackNoConnectionError() {
        // Uses the same event name as trackPlayIntegrityError and differs from it only by
        // content_type, "no_connection" against "unknown".
        Analytics.logEvent(context, "sms_valid_error_play_integrity", Bundle().apply {
            putString("content_type", "no_connection")
        })
    }

    override fun trackSuccess() {
        Analytics.logEvent(context, "sms_valid_success")
    }

    override fun trackLoginSms() {
        Analytics.logEvent(context, "login_sms")
    }

    override fun close() {
        finish()
    }

    override fun navigateToMain() {
        // The main screen starts in a new task and carries this activity's extras, including any
        // bundle merged in by Launcher.start.
        CFMainActivity.navigator.startNewTask(this, extras = intent.extras)
        // A user who has not accepted the terms yet gets them over the main screen.
        if (PreferenceStore.user?.termsAccepted == false) CFAcceptTermsActivity.start(this)
        finish()
    }

    override fun onDestroy() {
        // Undoes the registration made in onCreate.
        unregisterReceiver(smsReceiver)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a consent result that the user approved is handled; any other request code or
        // result is ignored.
        if (requestCode == smsRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)

                if (message != null) {
                    try {
                        // Takes the text between the first and second colon and trims it, so
                        // "code: 123456" gives "123456". A message without a colon throws here,
                        // the empty catch swallows it, and nothing is filled in.
                        val digits = message.split(":")[1].trim().toString()
                        binding.loginSmsEdittext.setText(digits)

                        val hasWifi = CFConnectivityHelper.isWifiConnected(context)

                        // The value submitted is read back from the field, not taken from digits
                        // directly.
                        presenter?.validateToken(binding.loginSmsEdittext.text.toString(), context, hasWifi)
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginSmsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Defaults to login mode when the extra is absent.
        register = intent.getBooleanExtra(ExtraRegister, false)

        val session = CFSessionManager.getInstance(this)
        // A missing MSISDN stops the launch with an exception, while the secure nonce on the next
        // line may be null.
        val msisdn = (intent.getStringExtra(ExtraMsisdn)
            ?: throw NullPointerException("Required MSISDN not found"))
        val secureNonce = intent.getStringExtra(ExtraSecureNonce)

        setPresenter(
            CFSmsLoginPresenter(
                view = this,
                session = session,
                msisdn = msisdn,
                secureNonce = secureNonce,
                register = register
            )
        )


        // Runs only after binding and register are set, because setupViews reads both.
        setupViews()

        // A null sender number means an SMS from any sender is accepted for the consent prompt.
        smsConsentTask = SmsRetriever.getClient(context).startSmsUserConsent(null)

        val smsRetrievedFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // From Android 13 on, the exported flag must be given explicitly. On both branches,
        // SEND_PERMISSION limits delivery to senders that hold that permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, smsRetrievedFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(smsReceiver, smsRetrievedFilter, SmsRetriever.SEND_PERMISSION, null)
        }
    }

    override fun showLoadingDialog() {
        showCancelableDialog(title = getString(R.string.login_sms_loading_dialog_title),
            message = getString(R.string.login_sms_loading_dialog_message), ::onLoadingCancelled)
    }

    //region SMS Retrieval Receiver

    private val smsReceiver : BroadcastReceiver = object: BroadcastReceiver() {
        // Reacts only to SMS_RETRIEVED broadcasts with a SUCCESS status. It starts the consent
        // intent for a result under smsRequestCode, and an ActivityNotFoundException is ignored.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (SmsRetriever.SMS_RETRIEVED_ACTION == action) {
                val extras = intent.extras

                val smsRetrieveStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

                if (smsRetrieveStatus.statusCode == CommonStatusCodes.SUCCESS) {
                    val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)

                    // Strip any URI permission grants from the consent intent
                    consentIntent?.let {
                        // ANDing with each inverted mask clears the four URI grant flags and
                        // leaves every other flag as it was.
                        it.flags = it.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
                            .and(Intent.FLAG_GRANT_WRITE_URI_PERMISSION.inv())
                            .and(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION.inv())
                            .and(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION.inv())
                    }

                    if (consentIntent != null) {
                        try {
                            startActivityForResult(consentIntent, smsRequestCode)
                        } catch (_: ActivityNotFoundException) {
                        }
                    }
                }
            }
        }
    }

    //endregion


    companion object Launcher {
        /**
         * These keys are written by start and read back in onCreate.
         */
        private const val ExtraMsisdn = "ExtraMsisdn"
        private const val ExtraSecureNonce = "ExtraSecureNonce"
        private const val ExtraRegister = "ExtraRegister"

        /**
         * The caller's extras are merged after this class's own keys, so a bundle that uses the
         * same key names overrides them.
         */
        fun start(activity: Activity, requestCode: Int, msisdn: String, secureNonce: String?, extras: Bundle?, register: Boolean) {
            val intent = Intent(activity, CFSmsLoginActivity::class.java)
            intent.putExtra(ExtraMsisdn, msisdn)
            intent.putExtra(ExtraSecureNonce, secureNonce)
            intent.putExtra(ExtraRegister, register)

            extras?.run {
                intent.putExtras(extras)
            }

            activity.startActivityForResult(intent, requestCode)
        }
    }
}
