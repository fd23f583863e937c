/*
 * Screen where a logged-in user types and submits a code, optionally pre-filled from an intent
 * extra. onCreate inflates the layout, reads the extra, creates the presenter, wires the send
 * button and the terms link, then hands the initial code to the presenter, which may close the
 * screen or submit at once. After that the presenter drives the screen through the view contract:
 * it toggles loading, shows dialogs, highlights the description and logs analytics events.
 * Dismissing the success dialog finishes the activity.
 */
package br.com.bellalio.clarofree.modules.mgm.input

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.CFBaseModel
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CustomAlertDialog
import br.com.bellalio.clarofree.util.UrlOpener
import br.com.bellalio.clarofree.util.extensions.highlightMatch
import br.com.bellalio.clarofree.util.extensions.setClickableLink
import br.com.bellalio.clarofree.util.extensions.setInvisible
import br.com.bellalio.clarofree.util.extensions.setVisible
import app.binding.ActivityMgmInputBinding
import app.network.ApiClient

class CFMGMInputActivity : BaseDialogActivity<MgmInputPresenter>(), MgmInputView {

    /**
     * VIEW
     *
     */

    private lateinit var binding: ActivityMgmInputBinding
    /**
     * Stays empty when no code extra is passed, and an empty code makes onCodeChanged only run the
     * session check.
     */
    private var code = ""

    /**
     * start opens the screen with no code, while launch adds the code as an extra that onCreate
     * reads back.
     */
    companion object launcher {

        fun start(context: Context) {
            context.startActivity(Intent(context, CFMGMInputActivity::class.java))
        }

        fun launch(context: Context, code: String) {
            val intent = Intent(context, CFMGMInputActivity::class.java)
            intent.putExtra(EXTRA_CODE, code)
            context.startActivity(intent)
        }

        private const val EXTRA_CODE = "EXTRA_CODE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMgmInputBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.extras?.let {
            // The default of "" covers extras that exist but lack this key.
            code = it.getString(EXTRA_CODE, "")
        }

        setupToolbar(getString(R.string.mgm_input_activity_title), binding.mgmInputToolbar)

        // initialise presenter
        presenter = CFMGMInputPresenter(this,
                services = ApiClient.service,
                error = CFErrorModel.Creator(this)
        )

        // The presenter is assigned just above, so the safe calls in this block reach it.
        binding.let {

            // setup views
            it.mgmInputBtn.setOnClickListener(this::onSendClicked)
            presenter?.loadDescription()
            // Sets up the link in the terms text, whose click goes through the presenter to
            // openTermsLink.
            setupTermsSpan()

            // set code if it was provided
            it.input.setText(code)
            // The text is set first so the field shows the code. This call may submit the
            // pre-filled code or close the screen when logged out, so the activity can finish
            // during onCreate.
            presenter?.onCodeChanged(code)
        }
    }

    /**
     * CLICK HANDLERS
     *
     */

    private fun onSendClicked(view: View) {
        // The raw field text is passed unchecked, and the presenter handles blank input.
        presenter?.sendCodeBtnClicked(binding.input.text.toString())
    }

    /**
     * SPANNABLE
     *
     */

    private fun setupTermsSpan() {
        val span = object : ClickableSpan() {

            // The Elvis fallback returns Unit when the presenter is null, so the override still
            // matches the expected return type.
            override fun onClick(textView: View) = presenter?.onTermsClicked() ?: Unit

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Gives the link the theme's primary color after the default link styling is
                // applied.
                ds.color = ContextCompat.getColor(this@CFMGMInputActivity, R.color.theme_primary)
            }
        }
        binding.mgmInputTerms.setClickableLink(
            getString(R.string.mgm_input_terms_text),
            getString(R.string.msm_share_terms_text_link),
            span
        )
    }

    /**
     * DIALOG CALLBACKS
     *
     */

    private fun onSuccessDismissed(di: DialogInterface) = finish()

    /**
     * PRESENTER CONTRACT
     *
     */

    override fun close() = finish()

    /**
     * Hiding the send button during a request stops a second tap until hideLoading shows it again.
     */
    override fun showLoading() {
        binding.mgmProgress.setVisible()
        binding.mgmInputBtn.setInvisible()
    }

    override fun hideLoading() {
        binding.mgmProgress.setInvisible()
        binding.mgmInputBtn.setVisible()
    }

    /**
     * The dialog returned by show is discarded so this override returns Unit.
     */
    override fun showError(error: CFErrorModel) =
            CustomAlertDialog.Builder(this)
                    .setTitle(error.title)
                    .setMessage(error.message)
                    .setPositiveButtonRes(android.R.string.ok, null)
                    .show()
                    .let { Unit } // ignore return value

    /**
     * When the response has no message, a fixed success text is used. The dismiss listener
     * finishes the activity, so any dismissal of this dialog closes the screen.
     */
    override fun showSuccessDialog(message: CFBaseModel) {

        CustomAlertDialog.Builder(this)
                .setTitle(message.title)
                .setMessage(message.message ?: getString(R.string.mgm_input_success_dialog_text))
                .setPositiveButtonRes(android.R.string.ok, null)
                .show()
                .setOnDismissListener(this::onSuccessDismissed)
    }

    override fun showEmptyCodeError() =
            super.showDialog(
                    title = getString(R.string.generic_title),
                    message = getString(R.string.mgm_input_required_text),
                    null
            )

    /**
     * The part of the text that matches the pattern is colored with the theme's primary color.
     */
    override fun highlightDescription(pattern: Regex, text: String) =
            binding.mgmInputDescription.highlightMatch(pattern, text, R.color.theme_primary)

    /**
     * These three events mark the request, success and error stages logged by the presenter.
     */
    override fun trackInputRequested() = Analytics.logEvent(context, "mgm_input_requested")

    override fun trackInputSuccess() = Analytics.logEvent(context, "mgm_input_success")

    override fun trackInputError() = Analytics.logEvent(context, "mgm_input_error")

    override fun openTermsLink() {
        // The terms document link comes from string resources.
        UrlOpener.openPdfUrl(binding.root, getString(R.string.mgm_share_terms_link))
    }
}
