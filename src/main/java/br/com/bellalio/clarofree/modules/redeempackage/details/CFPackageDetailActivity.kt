/*
 * Shows one package's details and runs its redeem flow through a bottom sheet. onCreate reads the
 * package and an optional analytics tag from the intent extras, builds the presenter and asks it
 * to bind the package; from then on the presenter drives the screen by calling the view methods.
 * The withdraw button asks the presenter for prizes, which leads to showPrizes opening the sheet.
 * The sheet's left button starts the redeem, and its outcome comes back through the loading,
 * error, no-credit, interstitial or success callbacks. Those callbacks share the sheet field, and
 * after success the succeeded flag sends back navigation to the home screen.
 */
package br.com.bellalio.clarofree.modules.redeempackage.details

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.binding.PackageDetailsBinding
import app.network.ApiClient
import app.ui.base.BaseDialogActivity
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.modules.main.CFMainActivity
import br.com.bellalio.clarofree.modules.widget.custom.CFWithdrawBottomSheetDialog
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.extensions.openUri
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.snackbar.Snackbar

class CFPackageDetailActivity : BaseDialogActivity<CFPackageDetailPresenterContract>(), CFPackageDetailView {

	private lateinit var binding: PackageDetailsBinding

	private lateinit var mPackage: CFPackage

	private var analyticsTag: String? = null

	/**
	 * Stays null until showPrizes creates the sheet; the other sheet updates use safe calls, so
	 * they do nothing before that.
	 */
	private var withdrawDialog: CFWithdrawBottomSheetDialog? = null

	/**
	 * Set only by showSuccess and read by onBackPressed to choose between going home and a normal
	 * back.
	 */
	private var succeeded: Boolean = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = PackageDetailsBinding.inflate(layoutInflater)
		setContentView(binding.root)
		// The package extra is required, since mPackage is read without a check below; both
		// launchers in the companion always put it.
		intent.extras?.run {
			mPackage = getSerializable(EXTRA_PACKAGE) as CFPackage
			analyticsTag = getString(EXTRA_ANALYTICS_TAG)
		}

		// The presenter is created after the binding is set, so its callbacks during bindPackage
		// can already reach the views.
		presenter = CFPackageDetailPresenter(
			view = this,
			packageService = ApiClient.getApiService(context)
		)

		setupClickListeners()

		presenter?.bindPackage(mPackage)
	}

	override fun onDestroy() {
		// Dismisses the sheet together with the activity so it is not left attached to a destroyed
		// window.
		withdrawDialog?.dismiss()
		super.onDestroy()
	}

	override fun dismissWithdrawSheet() {
		withdrawDialog?.dismiss()
	}

	private fun setupClickListeners() {
		binding.withdrawButton.setOnClickListener(this::onPurchaseClicked)
	}

	private fun onPurchaseClicked(v: View) {
		// Opens nothing by itself; the presenter decides what to show and may call back into
		// showPrizes.
		presenter?.onPackagePrizes(mPackage)
	}

	private fun onWithdrawClicked(v: View) {
		presenter?.redeemPackage(mPackage)
	}

	private fun onCloseClicked(v: View) {
		presenter?.onBackPressed()
	}

	private fun onRetryClicked(v: View) {
		// A retry repeats the same redeem request as the withdraw button and reuses the sheet that
		// is already open.
		presenter?.redeemPackage(mPackage)
	}

	private fun onVideosClicked(v: View) {
		// The caller can read RESULT_EXTRA_VIDEOS from the result data; this activity only sets
		// the flag and closes.
		setResult(Activity.RESULT_OK, Intent().apply {
			putExtra(RESULT_EXTRA_VIDEOS, true)
		})
		finish()
	}

	private fun onReturnHomeClicked(v: View) {
		CFMainActivity.navigator.startClearTop(context)
		finish()
	}

	private fun onBackClicked(v: View) {
		presenter?.onBackPressed()
	}

	override fun setPackageName(title: String) {
		setupToolbar(title, binding.packageDetailsToolbar)
	}

	override fun showLoading() {
		withdrawDialog?.showLoading()
	}

	override fun hideLoading() {
		withdrawDialog?.hideLoading()
	}

	override fun showPrizesText(value: SpannableStringBuilder) {
		binding.value.text = value
	}

	override fun showPrizes(prize: String, amount: Int, termsUrl: String?) {
		// Each call builds a new sheet and keeps it in the field, so later loading, error and
		// success updates go to the newest sheet.
		withdrawDialog = CFWithdrawBottomSheetDialog(context).apply {
			setTitleText(
				String.format(
					getString(R.string.package_details_bottom_sheet_title),
					prize,
					amount
				)
			)
			hideDescription()
			setTermsWithLink(
				getString(R.string.package_details_bottom_sheet_terms),
				getString(R.string.package_details_bottom_sheet_terms_link_text),
				TermsSpan(termsUrl, this@CFPackageDetailActivity)
			)

			setLeftText(getString(R.string.package_details_withdraw_btn))
			setLeftClickListener(::onWithdrawClicked)
			// In this first state the right button goes back through the presenter; showSuccess
			// rebinds both buttons later.
			setRightClickListener(::onCloseClicked)
		}.also { it.show() }
	}

	override fun showTotal(total: Int) {
		binding.price.text = String.format(getString(R.string.coin_name), total)
	}

	override fun showNoCreditError(title: String?, text: String?) {
		// A null title or text falls back to the default error strings; this method differs from
		// showError only in its button text and action.
		val safeTitle = title ?: getString(R.string.package_details_bottom_withdraw_error_default_title)
		val safeText = text ?: getString(R.string.package_details_bottom_withdraw_error_default_text)
		withdrawDialog?.showSingleButtonMessage(
			title = safeTitle,
			text = safeText,
			buttonText = getString(R.string.comp_bottom_sheet_videos_btn),
			onClickListener = this::onVideosClicked
		)
	}

	override fun showError(title: String?, text: String?) {
		val safeTitle = title ?: getString(R.string.package_details_bottom_withdraw_error_default_title)
		val safeText = text ?: getString(R.string.package_details_bottom_withdraw_error_default_text)
		withdrawDialog?.showSingleButtonMessage(
			title = safeTitle,
			text = safeText,
			buttonText = getString(R.string.comp_bottom_sheet_retry_btn),
			onClickListener = this::onRetryClicked
		)
	}

	override fun onRedeemNoCredit() {
		// The event name is the tag plus a suffix, for example the tag "home_offer" gives
		// "home_offer__no_credit"; without a tag the default prefix is used.
		if(analyticsTag != null) {
			Analytics.logEvent(context, analyticsTag+"__no_credit")
		} else {
			Analytics.logEvent(context, "package_purchase__no_credit")
		}
	}

	override fun onRedeemError() {
		if(analyticsTag != null) {
			Analytics.logEvent(context, analyticsTag+"__error")
		} else {
			Analytics.logEvent(context, "package_purchase__error")
		}
	}

	override fun onRedeemSuccess() {
		if(analyticsTag != null) {
			// On success the tag is logged as it is, with no suffix.
			Analytics.logEvent(context, analyticsTag!!)
		} else {
			Analytics.logEvent(context, "package_purchase")
		}
	}

	override fun showInterstitialAd(adUnitId: String, title: String, text: String?) {
		// The success state is shown whether the ad loads or fails, so the redeem flow always ends
		// on the success sheet.
		InterstitialAd.load(this, adUnitId, AdManagerAdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
			override fun onAdLoaded(ad: InterstitialAd) {
				Analytics.logEventWithParams(this@CFPackageDetailActivity, "package_purchase_interstitial") {
					putString("ad_unit_name", adUnitId)
				}

				ad.show(this@CFPackageDetailActivity)

				// Runs right after the ad is shown, so the sheet behind it already holds the
				// success content when the ad closes.
				showSuccess(title, text)
			}

			override fun onAdFailedToLoad(error: LoadAdError) {
				Analytics.logEventWithParams(this@CFPackageDetailActivity, "package_purchase_interstitial_error") {
					putString("ad_unit_name", adUnitId)
					putString("content_type", error.message)
				}

				// If interstitialAd could not be loaded proceed
				showSuccess(title, text)
			}
		})
	}

	override fun showSuccess(title: String, text: String?) {
		// Set before the sheet changes, so a back press from now on goes home.
		succeeded = true

		withdrawDialog?.setTitleText(title)
		// A null text falls back to the default success description.
		withdrawDialog?.setDescription(text ?: getString(R.string.package_details_bottom_withdraw_success_default_text))
		withdrawDialog?.setTermsWithLink(
			getString(R.string.package_details_bottom_withdraw_success_terms_text),
			getString(R.string.package_details_bottom_withdraw_success_link_text),
			object : ClickableSpan() {
				override fun onClick(textView: View) {
					// The success link does the same as the return-home button: it goes to the
					// main screen with the stack cleared and closes this activity.
					CFMainActivity.navigator.startClearTop(context)
					finish()
				}

				override fun updateDrawState(ds: TextPaint) {
					super.updateDrawState(ds)
					ds.color = ContextCompat.getColor(this@CFPackageDetailActivity, R.color.color_black)
				}
			}
		)

		withdrawDialog?.setLeftText(getString(R.string.package_details_bottom_withdraw_success_return_home))
		withdrawDialog?.setLeftClickListener(::onReturnHomeClicked)

		withdrawDialog?.setRightText(getString(R.string.package_details_bottom_sheet_back_btn))
		withdrawDialog?.setRightClickListener(::onBackClicked)

		// Hidden last, so the spinner disappears only after every success field and button has
		// been set.
		withdrawDialog?.hideLoading()
	}

	override fun onBackPressed() {
		if(succeeded) {
			CFMainActivity.navigator.startClearTop(context)
			finish()
		} else {
			super.onBackPressed()
		}
	}

	/**
	 * Link span for the terms text; it keeps a reference to the activity to read strings and open
	 * the URL.
	 */
	private class TermsSpan(
		private val termsUrl: String?,
		private val activity: CFPackageDetailActivity,
	) : ClickableSpan() {

		override fun onClick(textView: View) {
			// A null or blank terms URL falls back to the general terms link resource.
			val openedTermsUrl = if(termsUrl.isNullOrBlank()) {
				activity.getString(R.string.about_terms_link)
			} else {
				termsUrl
			}

			// The chosen URL goes into the pdf_opener_url format, so the document opens through
			// that URL and not directly.
			val uri = Uri.parse(activity.getString(R.string.pdf_opener_url, openedTermsUrl))

			// A null result from openUri is treated as no app being able to open the link, which
			// is reported with a snackbar.
			if (uri?.openUri(activity.context) == null) {
				Snackbar.make(textView, R.string.activity_not_found, Snackbar.LENGTH_LONG).show()
			}
		}

		override fun updateDrawState(ds: TextPaint) {
			super.updateDrawState(ds)
			// Draws the link in black in place of the default link color.
			ds.color = ContextCompat.getColor(activity, R.color.color_black)
		}
	}

	companion object Launcher {
		private const val EXTRA_PACKAGE = "EXTRA_PACKAGE"
		private const val EXTRA_ANALYTICS_TAG = "EXTRA_ANALYTICS_TAG"
		private const val RESULT_EXTRA_VIDEOS = "RESULT_EXTRA_VIDEOS"
		/**
		 * The request code start always uses, and the default for startForResult.
		 */
		private const val REQUEST_WITHDRAW = 10191

		fun start(activity: Activity, cfPackage: CFPackage, analyticsTag: String? = null) {
			val intent = Intent(activity, CFPackageDetailActivity::class.java).apply {
				putExtra(EXTRA_PACKAGE, cfPackage)
				putExtra(EXTRA_ANALYTICS_TAG, analyticsTag)
			}
			activity.startActivityForResult(intent, REQUEST_WITHDRAW)
		}

		fun startForResult(fragment: Fragment?, cfpackage: CFPackage, requestCode: Int = REQUEST_WITHDRAW, analyticsTag: String? = null) {
			Intent(fragment?.context, CFPackageDetailActivity::class.java).apply {
				putExtra(EXTRA_PACKAGE, cfpackage)
				putExtra(EXTRA_ANALYTICS_TAG, analyticsTag)
		    }.also {
				fragment?.startActivityForResult(it, requestCode)
		    }
		}
	}

}
