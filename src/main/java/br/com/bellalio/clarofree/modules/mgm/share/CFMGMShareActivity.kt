/*
 * Shows a referral code, lets the user copy it or share it as text, and opens a terms document.
 * The activity builds its binding, creates a presenter that holds this activity as its view, and
 * routes the copy, share and terms taps to that presenter. The presenter then calls back into the
 * ShareView methods below to show the code, loading, errors and the share chooser. The presenter
 * is created before start() is called, and start() is called before any callback can arrive.
 */
package br.com.bellalio.clarofree.modules.mgm.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.CFErrorModel
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.DeepLinkHandler
import br.com.bellalio.clarofree.util.extensions.highlightMatch
import br.com.bellalio.clarofree.util.extensions.openUri
import br.com.bellalio.clarofree.util.extensions.setClickableLink
import com.google.android.material.snackbar.Snackbar
import app.binding.ActivityMgmShareBinding
import app.network.ApiClient

/**
 * Acts as the ShareView for the presenter. The code shown on screen lives in the presenter, not
 * here.
 */
class CFMGMShareActivity : BaseDialogActivity<SharePresenter>(), ShareView {

    private lateinit var binding: ActivityMgmShareBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before any view method runs, because every callback reads it.
        binding = ActivityMgmShareBinding.inflate(layoutInflater).also { setContentView(it.root) }
        val title = getString(R.string.mgm_share_acitivity_title)

        setupToolbar(title, binding.mgmShareToolbar)
        // Passes this activity as the presenter's view, with the API service, the error-model
        // creator and the link builder it needs.
        setPresenter(
            CFMGMSharePresenter(
                this,
                ApiClient.getApiService(context),
                CFErrorModel.Creator(context),
                DeepLinkHandler.MgmLinkBuilder(context)
            )
        )
        // Both buttons delegate to the presenter, which supplies the loaded code or share text
        // back through copyCode and shareText.
        binding.copyButton.setOnClickListener {
            this.presenter?.requestCopy()
        }
        binding.shareButton.setOnClickListener {
            this.presenter?.share()
        }

        // Starts loading only after the listeners are set, so the screen is fully wired before any
        // result returns.
        this.presenter?.start()

        setupTermsLink()
    }

    override fun showCode(code: String) {
        binding.codeText.text = code
    }

    override fun copyCode(code: String) {
        // Puts the code on the primary clip as plain text, under the share label, then confirms
        // with a short snackbar.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(
            ClipData.newPlainText(
                getString(R.string.msm_share_share_intent_label),
                code
            )
        )

        Snackbar.make(binding.root, R.string.msm_share_share_copy_success_text, Snackbar.LENGTH_SHORT)
            .setTextColor(Color.WHITE)
            .setBackgroundTint(ContextCompat.getColor(this, R.color.color_black))
            .show()
    }

    override fun trackShareClick() {
        Analytics.logEvent(context, "mgm_share_clicked")
    }

    override fun openTermsPdf() {
        val uri = Uri.parse(getString(R.string.pdf_opener_url, getString(R.string.mgm_share_terms_link)))
        // Falls back to a long snackbar when openUri yields null, such as when nothing can open
        // the link.
        uri?.openUri(context) ?: Snackbar.make(binding.root, R.string.activity_not_found, Snackbar.LENGTH_LONG).show()
    }

    override fun showError(error: CFErrorModel) {
        // The retry action re-runs presenter.start(), which repeats the login check and the
        // network request.
        showErrorOverlay(error.title, error.message, null, binding.container) { presenter?.start() }
    }

    override fun highlightDescription(pattern: Regex, text: String) {
        binding.mgmShareDescription.highlightMatch(pattern, text, R.color.theme_primary)
    }

    override fun close() {
        finish()
    }

    override fun showLoading() {
        showLoadingOverlay(binding.container)
    }

    override fun hideLoading() {
        hideLoadingOverlay()
    }

    /**
     * Sends the text with a plain-text ACTION_SEND intent through a chooser, so the user picks the
     * target app.
     */
    override fun shareText(shareText: String) {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TEXT, shareText)

        startActivity(Intent.createChooser(share, this.getString(R.string.msm_share_share_chooser_title)))
    }

    private fun setupTermsLink() {
        // Draws the link in the theme color on top of the default link styling, and hands the tap
        // to the presenter.
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                this@CFMGMShareActivity.presenter?.openTerms()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@CFMGMShareActivity, R.color.theme_primary)
            }
        }
        binding.msmShareText.setClickableLink(
            getString(R.string.msm_share_terms_text),
            getString(R.string.msm_share_terms_text_link),
            span
        )
    }

    /**
     * Opens this screen from any Context without extras, since the code is fetched on start.
     */
    companion object launcher {
        fun launch(context: Context) {
            val intent = Intent(context, CFMGMShareActivity::class.java)
            context.startActivity(intent)
        }
    }
}
