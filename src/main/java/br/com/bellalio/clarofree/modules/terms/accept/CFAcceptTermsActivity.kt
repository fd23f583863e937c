/*
 * Shows the terms-acceptance screen and passes its button taps and back presses to a
 * CFAcceptTermsPresenter created in onCreate. The presenter then drives the screen through the
 * view methods. It asks for the privacy text to be linked, shows the negative dialog, opens the
 * questions screen and finishes the activity. Back is ignored until the stored user has accepted
 * the terms.
 */
package br.com.bellalio.clarofree.modules.terms.accept

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.question.CFQuestionAgg
import br.com.bellalio.clarofree.modules.questions.CFQuestionsActivity
import br.com.bellalio.clarofree.util.CFDialogUtil
import br.com.bellalio.clarofree.util.extensions.setClickableLink
import br.com.bellalio.clarofree.util.extensions.setGone
import br.com.bellalio.clarofree.util.extensions.setVisible
import com.google.android.material.snackbar.Snackbar
import app.network.ApiClient
import app.binding.ActivityCFAcceptTermsBinding

class CFAcceptTermsActivity : BaseDialogActivity<CFAcceptTermsPresenterContract>(), CFAcceptTermsView {

    companion object ActivityLauncher {
        fun start(context: Context) {
            val intent = Intent(context, CFAcceptTermsActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityCFAcceptTermsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCFAcceptTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The presenter gets this activity as its view and an API service from ApiClient.
        // setupListeners and showPrivacyText must come after this assignment: both reach the
        // presenter through safe calls, which would quietly do nothing while it is still null.
        presenter = CFAcceptTermsPresenter(
            this,
            termsService = ApiClient.getApiService(context)
        )
        setupListeners()
        // The layout's current text is read back and returned through setLinkedText together with
        // the privacy phrase. This lets the TextView be rebuilt with a link inside its own text.
        presenter?.showPrivacyText(binding.acceptTermsText.text.toString())
    }

    private fun setupListeners() {
        binding.acceptTermsPositiveBtn.setOnClickListener {
            presenter?.positiveBtnPressed()
        }
        binding.acceptTermsNegativeBtn.setOnClickListener {
            presenter?.onNegativeButtonClicked()
        }
    }

    /**
     * Builds a span that opens the terms document. It hands the span, the full text and the phrase
     * to link to setClickableLink on the same TextView.
     */
    override fun setLinkedText(text: String, linkText: String) {
        val onTermsClicked = object : ClickableSpan() {
            override fun onClick(textView: View) {
                try {
                    val termsUrl = getString(R.string.about_terms_link)
                    // The terms URL is formatted into the pdf_opener_url resource, so the intent
                    // opens the viewer address that wraps the document address.
                    val pdfOpenerUrl = getString(R.string.pdf_opener_url, termsUrl)
                    val termsDetailIntent = Intent(Intent.ACTION_VIEW, Uri.parse(pdfOpenerUrl))
                    startActivity(termsDetailIntent)
                } catch (e: Exception) {
                    Snackbar.make(textView, R.string.activity_not_found, Snackbar.LENGTH_LONG).show()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // After the default link styling is applied, the link color is set to the white
                // color resource.
                ds.color = ContextCompat.getColor(this@CFAcceptTermsActivity, R.color.color_white)
            }
        }

        binding.acceptTermsText.setClickableLink(text, linkText, onTermsClicked)
    }

    override fun showNegativeDialog() {
        CFDialogUtil.showDialog(
            context,
            getString(R.string.accept_terms_negative_dialog_title),
            getString(R.string.accept_terms_negative_dialog_text),
            true,
            getString(R.string.accept_terms_negative_dialog_positive_btn),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        )
    }

    override fun openQuestions(questions: CFQuestionAgg) {
        CFQuestionsActivity.start(context, questions)
    }

    override fun close() = finish()

    /**
     * Runs when the positive button is pressed. It hides the loading view and shows the positive
     * button.
     */
    override fun showContent() {
        binding.acceptTermsLoading.setGone()
        binding.acceptTermsPositiveBtn.setVisible()
    }

    // Back only leaves the screen once the terms have been accepted.
    override fun onBackPressed() = presenter?.closeIfTermsAccepted() ?: Unit
}
