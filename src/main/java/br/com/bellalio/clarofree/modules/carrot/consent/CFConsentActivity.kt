/*
 * Runs a two-page consent dialog. Its launch arguments (event id, url, consent type, analytics
 * tags and the full-flow flag) travel as Intent extras that createIntent writes and readExtras
 * reads back. Ticking the checkbox enables the confirm button through the presenter. Confirming
 * asks the presenter to check consent status and grant a package, and the presenter answers
 * through ConsentScreen callbacks. acceptAfter defers setAccepted on a Timer, and setAccepted then
 * starts a Tapjoy placement, shows an IronSource snackbar or opens the url before finishing. The
 * close buttons go back and unbind the presenter, which cancels its jobs and this screen's timer.
 */
package br.com.bellalio.clarofree.modules.carrot.consent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import app.binding.ConsentBinding
import app.logging.Logger
import app.network.ApiClient
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFAppAttributionUrlTypeDTO
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.extensions.makeSnackbar
import br.com.bellalio.clarofree.util.extensions.openUri
import br.com.bellalio.clarofree.util.extensions.toUriOrNull
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.Tapjoy
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class CFConsentActivity : BaseDialogActivity<ConsentView>(), ConsentScreen {

    /**
     * A single Timer per screen; once cancelTimer cancels it, it cannot schedule again.
     */
    private val mTimer: Timer? by lazy {
        Timer()
    }

    /**
     * These four fields are filled by readExtras from the launch intent and stay null if the
     * intent has no extras.
     */
    private var eventId: Long? = null
    private var url: String? = null
    private var consentType: CFConsentType? = null
    private var tags: HashMap<CFConsentTagType, String>? = null
    /**
     * When false, onCreate requests consent at once instead of waiting for the confirm button.
     */
    private var entireCarrotFlow: Boolean = true

    private lateinit var binding: ConsentBinding

    companion object Launcher {
        /**
         * The activity takes precedence over the fragment, and the call throws if neither is
         * given. Both paths use request code 6040, so the caller's result handling must match that
         * code.
         */
        fun startActivity(activity: Activity? = null, fragment: Fragment? = null, url: String? = null, eventId: Long? = null, entireCarrotFlow: Boolean = true, type: CFConsentType? = null, tags: HashMap<CFConsentTagType, String>? = null) {
            if (activity != null) {
                activity.startActivityForResult(
                    createIntent(
                        activity,
                        url,
                        eventId,
                        entireCarrotFlow,
                        type,
                        tags
                    ), 6040
                )
            } else if (fragment != null) {
                // requireContext throws if the fragment is not attached to a context.
                fragment.requireContext().let {
                    fragment.startActivityForResult(
                        createIntent(
                            it,
                            url,
                            eventId,
                            entireCarrotFlow,
                            type,
                            tags
                        ), 6040
                    )
                }
            } else {
                throw RuntimeException("Requires Activity or Fragment")
            }
        }

        /**
         * The keys must stay identical to those read in readExtras. The enum and HashMap values go
         * in as Serializable extras.
         */
        fun createIntent(context: Context, url: String? = null, eventId: Long? = null, entireCarrotFlow: Boolean = true, type: CFConsentType? = null, tags: HashMap<CFConsentTagType, String>? = null): Intent {
            return Intent(context, CFConsentActivity::class.java).apply {
                putExtra("EXTRA_EVENT_ID", eventId)
                putExtra("EXTRA_URL", url)
                putExtra("EXTRA_ENTIRE_CARROT_FLOW", entireCarrotFlow)
                putExtra("EXTRA_CONSENT_TYPE", type)
                putExtra("EXTRA_TAGS", tags)
            }
        }
    }

    private fun readExtras() {
        intent.extras?.run {
            // getLong returns 0 when the key is absent or holds null.
            eventId = this.getLong("EXTRA_EVENT_ID")
            url = this.getString("EXTRA_URL")
            consentType = this["EXTRA_CONSENT_TYPE"] as? CFConsentType
            // The cast only checks that the value is a HashMap; its key and value types are not
            // checked at runtime.
            tags = this["EXTRA_TAGS"] as? HashMap<CFConsentTagType, String>
            // getBoolean yields false when the key is absent, but a missing extras bundle skips
            // this block and keeps the true default.
            entireCarrotFlow = this.getBoolean("EXTRA_ENTIRE_CARROT_FLOW")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConsentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The presenter is given this activity as its view, so its callbacks come back to the
        // ConsentScreen overrides below.
        presenter = CFConsentPresenter(this, api = ApiClient.getApiService(context, 5L)
        )
        // This must run before trackVisualizedTag and the early requestConsent, because both read
        // the fields it fills.
        readExtras()

        // Both close buttons do the same thing: go back first, then unbind so that no pending
        // grant or timer acts on the closed screen.
        binding.consentClose.setOnClickListener { onBackNavigationClick(it) }
        binding.loadingClose.setOnClickListener { onCloseClick(it) }
        // The checkbox state goes to the presenter, which calls enableConfirmButton or
        // disableConfirmButton.
        binding.consentCheckbox.setOnCheckedChangeListener { button, state -> onEntireFlowToggled(button, state) }
        binding.consentButton.setOnClickListener { onConfirmClick(it) }

        // This runs on every onCreate, including a recreated activity, so the visualized tag can
        // be logged more than once.
        trackVisualizedTag()

        // Outside the full carrot flow the consent is requested right away
        if (!entireCarrotFlow) {
            presenter?.requestConsent(eventId, url, consentType)
        }
    }

    private fun onBackNavigationClick(view: View) {
        onBackPressed()
        presenter?.unbind()
    }

    private fun onCloseClick(view: View) {
        onBackPressed()
        presenter?.unbind()
    }

    private fun onEntireFlowToggled(button: CompoundButton, state: Boolean) {
        presenter?.setConsentChecked(state)
    }

    private fun onConfirmClick(view: View) {
        presenter?.requestConsent(eventId, url, consentType)
    }

    /**
     * Accepts after the delay; the task runs on the Timer's background thread and hands the
     * acceptance, which touches the UI, to the main thread.
     */
    override fun acceptAfter(milliseconds: Long) {
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread { setAccepted(true) }
            }
        }, milliseconds)
    }

    override fun enableConfirmButton() {
        binding.consentButton.isEnabled = true
        binding.consentButton.alpha = 1f
    }

    override fun showNextPage() {
        // The ViewFlipper moves one child forward and wraps to the first child after the last. The
        // presenter calls this at the start of each consent request.
        binding.viewFlipper.showNext()
    }

    override fun cancelTimer() {
        mTimer?.cancel()
    }

    /**
     * The result intent always carries the url. Result code 4040 is set only on refusal or when
     * opening the url yields null.
     */
    override fun setAccepted(accepted: Boolean) {
        val intent = Intent()
        intent.putExtra("RESULT_EXTRA_URL", url)

        if (accepted) {
            // The url string doubles as a selector: matching an attribution type's string picks an
            // SDK path instead of opening a link.
            if (url == CFAppAttributionUrlTypeDTO.TAPJOY.type) {
                // The activity is handed to the Tapjoy SDK before the placement is fetched.
                Tapjoy.setActivity(this@CFConsentActivity)
                val placement = Tapjoy.getPlacement("Missões", object : TJPlacementListener {
                    override fun onContentReady(placement: TJPlacement?) {
                        Logger.forest.debug("Tapjoy onContentReady.")
                        // The dialog is dismissed when content is ready or the request fails, and
                        // content is shown only if the placement reports it ready.
                        dismissDialog()
                        if (placement != null && placement.isContentReady) {
                            placement.showContent()
                        }
                    }

                    override fun onRequestSuccess(placement: TJPlacement?) {
                        Logger.forest.debug("Tapjoy onRequestSuccess.")

                        val successful: Boolean? = placement?.isContentAvailable
                    }

                    override fun onRewardRequest(
                        placement: TJPlacement?,
                        request: TJActionRequest?,
                        name: String?,
                        amount: Int
                    ) {
                        Logger.forest.debug("Tapjoy onRewardRequest.")
                    }

                    override fun onClick(placement: TJPlacement?) {
                        Logger.forest.debug("Tapjoy onClick.")
                    }

                    override fun onRequestFailure(placement: TJPlacement?, error: TJError?) {
                        dismissDialog()
                        Logger.forest.debug("Tapjoy onRequestFailure.")
                    }

                    override fun onContentShow(placement: TJPlacement?) {
                        Logger.forest.debug("Tapjoy onContentShow.")
                    }

                    override fun onContentDismiss(placement: TJPlacement?) {
                        Logger.forest.debug("Tapjoy onContentDismiss.")
                    }

                    override fun onPurchaseRequest(
                        placement: TJPlacement?,
                        request: TJActionRequest?,
                        name: String?
                    ) {
                        Logger.forest.debug("Tapjoy onPurchaseRequest.")
                    }

                })

                // Content is requested only once the SDK is connected; otherwise the call only
                // logs, and the code below still finishes the activity.
                if (Tapjoy.isConnected()) {
                    placement.requestContent();
                } else {
                    Logger.forest.debug("Tapjoy SDK must finish connecting before requesting content.")
                }
            } else if (url == CFAppAttributionUrlTypeDTO.IRON_SOURCE.type) {
                // This branch shows a snackbar and returns, so the activity stays open with no
                // result set.
                val texto = getString(R.string.app_install_detail_sdk_ironsource_error)
                texto.makeSnackbar(
                    binding.root
                ).show()
                return
            } else if (url?.toUriOrNull()?.openUri(context) == null) {
                setResult(4040, intent)
            }
        } else {
            setResult(4040, intent)
        }

        // Runs on every branch except IronSource, accepted or not.
        finish()
    }

    override fun disableConfirmButton() {
        binding.consentButton.isEnabled = false
        binding.consentButton.alpha = 0.5f
    }

    /**
     * The presenter calls this just before it starts a grant request. A missing tag map or a
     * missing LOADING entry logs nothing.
     */
    override fun logLoadingTag() {

        tags?.get(CFConsentTagType.LOADING)?.let {
            Analytics.logCampaignEvent(context, it)
        }
    }

    fun trackVisualizedTag() {
        tags?.get(CFConsentTagType.VISUALIZED)?.let {
            Analytics.logCampaignEvent(context, it)
        }
    }

    /**
     * PRODUCT makes the presenter call grantProductPackage, while any other value, null included,
     * sends eventId to grantCarrotPackage.
     */
    enum class CFConsentType {
        MULTI_EVENT,
        PRODUCT
    }

    /**
     * These are the keys of the tags extra; each value is the string passed to
     * Analytics.logCampaignEvent.
     */
    enum class CFConsentTagType {
        VISUALIZED,
        LOADING
    }
}
