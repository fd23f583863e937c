/*
 * Shows the consent agreements from a CFConsentResponse passed in the launching intent, as a list,
 * and hands user actions (choosing an agreement, continuing) to a presenter. The presenter answers
 * through this screen's methods to fill the list, toggle the button, show or hide a loading
 * dialog, and show success or error. Dismissing the success dialog finishes the screen. Start it
 * with createIntent, because onCreate finishes at once when the extra is missing.
 */
package br.com.bellalio.clarofree.modules.consent

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.consent.CFConsentAgreement
import br.com.bellalio.clarofree.core.model.consent.CFConsentResponse
import app.network.ApiClient
import app.binding.ActivityAccountConsentBinding
import app.logging.Logger

class CFConsentActivity : AppCompatActivity(), ConsentView, ConsentAgreementAdapter.ConsentAdapterListener {

    /**
     * The presenter is built only on first use, so onDestroy can tell, via isInitialized, whether
     * one ever existed.
     */
    private val presenterHolder =
        lazy<ConsentListener> { CFConsentPresenter(this, ApiClient.getApiService(this)) }
    private val bindingHolder = lazy { ActivityAccountConsentBinding.inflate(layoutInflater) }
    private val adapterHolder = lazy { ConsentAgreementAdapter(this) }
    private var progressDialog: ProgressDialog? = null

    private val adapter get() = adapterHolder.value
    private val binding get() = bindingHolder.value

    private val presenter get() = presenterHolder.value


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 added the type-safe getParcelableExtra overload; older releases need the
        // deprecated one.
        val consent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(ExtraConsent, CFConsentResponse::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getParcelableExtra<CFConsentResponse>(ExtraConsent)
        }
        // The screen finishes before setContentView, so neither the binding nor the presenter is
        // ever created.
        if (consent == null) {
            Logger.forest.error("Starting ConsentActivity without ConsentResponse")
            finish()
            return
        }
        setContentView(binding.root)
        // The layout root is itself the RecyclerView; with no item animator, adapter updates
        // appear without animation.
        binding.root.layoutManager = LinearLayoutManager(this)
        binding.root.adapter = adapter
        binding.root.itemAnimator = null
        // Runs last so that agreements the presenter pushes through showAgreements land in an
        // adapter that is already attached.
        presenter.onResponse(consent)

    }

    override fun onDestroy() {
        // A screen closed for a missing extra never built a presenter, so it sends nothing; a
        // rotation rebuilds the screen, so only a real close sends remind-later.
        if (presenterHolder.isInitialized() && !isChangingConfigurations) presenter.close()
        super.onDestroy()
    }

    override fun onAgreementSelected(agreement: br.com.bellalio.clarofree.core.model.consent.CFConsentAgreement) {
        presenter.onAgreementChanged(agreement)
    }

    override fun onContinue() {
        presenter.onContinue()
    }

    /**
     * Finishing here leads to onDestroy, which calls presenter.close unless a configuration change
     * is under way.
     */
    override fun onClose() {
        finish()
    }

    override fun showAgreements(agreements: List<CFConsentAgreement>) {
        adapter.setAgreements(agreements)
    }

    override fun setButtonEnabled(enabled: Boolean) {
        adapter.setCtaEnabled(enabled)
    }

    override fun showLoading() {
        // One ProgressDialog is built on first use and reused by later calls; it can't be
        // cancelled, so Back can't dismiss it; hideLoading only dismisses it.
        progressDialog = (progressDialog ?: ProgressDialog(this).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage(getString(R.string.account_consent_agreement_save_loading))
            setCancelable(false)
        }).also { it.show() }
    }

    override fun hideLoading() {
        progressDialog?.dismiss()
    }

    override fun showSuccess() {
        // A null button listener still dismisses the dialog, and any dismissal runs
        // onSuccessDismissed, which finishes the screen.
        AlertDialog.Builder(this)
            .setTitle(R.string.account_consent_agreement_success_title)
            .setMessage(R.string.account_consent_agreement_success_message)
            .setPositiveButton(R.string.account_consent_agreement_success_positive, null)
            .setOnDismissListener { onSuccessDismissed(this@CFConsentActivity, it) }
            .show()
    }

    /**
     * No dismiss listener is set, so the screen stays open after the error dialog closes.
     */
    override fun showError(message: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.error_title)
            .setMessage(message)
            .setPositiveButton(R.string.account_consent_agreement_success_positive, null)
            .show()
    }

    companion object {

        // Leaves the screen once the success dialog is gone
        private fun onSuccessDismissed(activity: CFConsentActivity, di: DialogInterface) {
            activity.finish()
        }

        private const val ExtraConsent = "ExtraConsent"
        /**
         * Uses the same key that onCreate reads.
         */
        fun createIntent(context: Context, consent: CFConsentResponse): Intent {
            return Intent(context, CFConsentActivity::class.java)
                .putExtra(ExtraConsent, consent)
        }
    }

}
