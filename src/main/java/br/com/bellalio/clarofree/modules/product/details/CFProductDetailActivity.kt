/*
 * Shows one package taken from the launching intent and runs its withdraw flow in a bottom sheet,
 * acting as the ProductDetailView for CFProductDetailPresenter. The withdraw button asks the
 * presenter to purchase, and the presenter calls back into showWithdrawSheet. The sheet's left
 * button starts the withdraw, and the presenter then reports loading, success or error back into
 * that same sheet. On success the activity returns RESULT_OK and closes.
 */
package br.com.bellalio.clarofree.modules.product.details

import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.modules.widget.custom.CFWithdrawBottomSheetDialog
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.extensions.openUri
import com.google.android.material.snackbar.Snackbar
import app.binding.ProductDetailsBinding
import app.network.ApiClient

/**
 * Activity with product detail
 */
class CFProductDetailActivity : BaseDialogActivity<ProductDetailPresenter>(), ProductDetailView {
    private lateinit var binding: ProductDetailsBinding

    /**
     * Each showWithdrawSheet call replaces this with a new dialog. Until the first call, the show
     * and dismiss methods below do nothing.
     */
    private var withdrawSheet: CFWithdrawBottomSheetDialog? = null
    private lateinit var mPackage: CFPackage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ProductDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The package arrives as a Serializable extra under EXTRA_PACKAGE. It must be set here,
        // because showPackageDetails and every button handler read it.
        this.intent.extras?.let { extras ->
            mPackage = extras.getSerializable(EXTRA_PACKAGE) as CFPackage
        }

        val packageService = ApiClient.getApiService(context)

        presenter = CFProductDetailPresenter(this, packageService = packageService)

        setupListeners()

        presenter?.showPackageDetails(mPackage)
    }

    override fun onDestroy() {
        // Dismissing the sheet before the activity's window goes away keeps Android from reporting
        // a leaked window.
        withdrawSheet?.dismiss()
        super.onDestroy()
    }

    private fun setupListeners() {
        binding.withdrawButton.setOnClickListener {
            presenter?.purchase(mPackage)
        }
    }

    override fun showError(title: String?, message: String?) {
        val errorTitle =
            title ?: getString(R.string.product_details_bottom_withdraw_error_default_title)
        val errorMessage =
            message ?: getString(R.string.product_details_bottom_withdraw_error_default_text)

        // Errors reuse the open sheet, and its retry button calls withdraw again with the same
        // package, so the whole request is repeated.
        withdrawSheet?.showSingleButtonMessage(
            errorTitle,
            errorMessage,
            getString(R.string.comp_bottom_sheet_retry_btn)
        ) {
            presenter?.withdraw(mPackage)
        }
    }

    override fun showWithdrawSuccess(message: String?) {
        val successMessage =
            message ?: getString(R.string.product_details_bottom_withdraw_success_default_text)

        // Pressing the back button on the success message reports RESULT_OK to the caller and
        // finishes the activity.
        withdrawSheet?.showBlockingMessage(
            successMessage,
            getString(R.string.comp_bottom_sheet_back_btn)
        ) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun showWithdrawSheet(
        prize: String,
        total: Int,
        terms: String?
    ) {
        withdrawSheet = CFWithdrawBottomSheetDialog(context)

        withdrawSheet?.let { sheet ->
            sheet.setTitleText(
                String.format(
                    getString(R.string.product_details_bottom_sheet_title),
                    prize,
                    total
                )
            )
            sheet.hideDescription()
            // The link part of the terms text is handled by TermsClickableSpan, which gets the
            // package's own terms URL; that URL may be null.
            sheet.setTermsWithLink(
                getString(R.string.product_details_bottom_sheet_terms),
                getString(R.string.product_details_bottom_sheet_terms_link_text),
                TermsClickableSpan(terms)
            )
            sheet.setLeftText(getString(R.string.product_details_withdraw_btn))
            sheet.setLeftClickListener { presenter?.withdraw(mPackage) }
            sheet.setRightClickListener { presenter?.cancelWithdraw() }
            sheet.show()
        }
    }

    override fun showWithdrawLoading() {
        // Only shows the sheet's progress bar. The sheet itself stays open until
        // dismissWithdrawSheet.
        withdrawSheet?.showLoading()
    }

    override fun dismissWithdrawSheet() {
        withdrawSheet?.dismiss()
    }

    override fun setupToolbar() {
        setupToolbar(
            getString(R.string.product_details_withdraw_title),
            binding.productDetailsToolbar
        )
    }

    override fun setPackageName(value: String) {
        binding.name.text = value
    }

    /**
     * The description text goes into the price view.
     */
    override fun setDescription(desc: String) {
        binding.price.text = desc
    }

    override fun trackPurchase() {
        Analytics.logEvent(context, "product_purchase")
    }

    override fun trackNoCredit() {
        Analytics.logEvent(context, "product_purchase_no_credit")
    }

    override fun trackError() {
        Analytics.logEvent(context, "product_purchase_error")
    }

    /**
     * Opens the terms document. A null or blank terms URL falls back to the about_terms_link
     * string, and the chosen URL is put into the pdf_opener_url template before it is opened.
     */
    private inner class TermsClickableSpan(private val termsUrl: String?) : ClickableSpan() {
        override fun onClick(view: View) {
            val url = if (termsUrl.isNullOrBlank()) {
                getString(R.string.about_terms_link)
            } else {
                termsUrl
            }

            val uri = Uri.parse(getString(R.string.pdf_opener_url, url))

            // If openUri yields null, a long snackbar shows activity_not_found instead.
            uri?.openUri(context)
                ?: Snackbar.make(view, R.string.activity_not_found, Snackbar.LENGTH_LONG).show()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            // Calling super keeps the default link styling, such as the underline, and then only
            // the colour is forced to black.
            ds.color = ContextCompat.getColor(this@CFProductDetailActivity, R.color.color_black)
        }

    }

    companion object {
        const val EXTRA_PACKAGE = "EXTRA_PACKAGE"
    }
}
