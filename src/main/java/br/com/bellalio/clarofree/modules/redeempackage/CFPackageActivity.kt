/*
 * Shows the list of redeemable packages on a screen driven by a presenter. onCreate inflates the
 * layout, binds the wallet balance to the toolbar and starts the presenter. The presenter then
 * calls back through the CFPackageView methods to fill the list, set whether login is required,
 * request native ads and place a footer banner. A package tap opens the detail screen, or a login
 * dialog while login is required. The adapter holds the native ads and adView holds the banner,
 * and both are destroyed when replaced or when the activity is destroyed.
 */
package br.com.bellalio.clarofree.modules.redeempackage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.ui.base.BaseDialogActivity
import app.binding.DailyChallengesBinding
import br.com.bellalio.clarofree.R
import br.com.bellalio.clarofree.core.manager.CFWalletManager
import br.com.bellalio.clarofree.core.model.ads.CFNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.core.model.home.CFPackageDTO
import br.com.bellalio.clarofree.modules.auth.login.msisdn.CFMsisdnLoginActivity
import br.com.bellalio.clarofree.modules.redeempackage.details.CFPackageDetailActivity
import br.com.bellalio.clarofree.util.Analytics
import br.com.bellalio.clarofree.util.CFConnectivityHelper
import br.com.bellalio.clarofree.util.NativeAdLoader
import br.com.bellalio.clarofree.util.extensions.WalletTextUpdater
import br.com.bellalio.clarofree.util.extensions.FunctionObserver
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class CFPackageActivity : BaseDialogActivity<CFPackagePresenter>(), CFPackageView {

    companion object PackageListLauncher {

        /**
         * Plain launch intent with no extras, which start uses as well.
         */
        fun createIntent(context: Context) = Intent(context, CFPackageActivity::class.java)

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }
    }

    private lateinit var binding: DailyChallengesBinding
    /**
     * The click listener reads this at tap time, so a later setLoginRequired call also affects an
     * adapter already on screen.
     */
    private var loginRequired: Boolean = false
    private var adapter: CFPackageAdapter? = null
    private var adLoader: NativeAdLoader? = null
    /**
     * Holds at most one footer banner; showBanner and clearAdView replace it and destroy it.
     */
    private var adView: AdManagerAdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DailyChallengesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.redeemPackageRequireLogin.setOnClickListener { openLogin() }
        setupToolbar(getString(R.string.daily_challenges_toolbar_title), binding.dailyChallengeToolbar)
        // Keeps the toolbar coin count in step with the wallet while this activity's lifecycle is
        // active, as LiveData does for lifecycle-bound observers.
        CFWalletManager.walletLiveData.observe(this, FunctionObserver(WalletTextUpdater(binding.dailyChallengeCoinsToolbar, 4)))
        Analytics.logEvent(this, "package_list_open")
        setPresenter(RedeemPackagePresenter(this, CFConnectivityHelper(this)))
        // start runs last because the presenter's callbacks into this view write to binding, which
        // must already be inflated.
        presenter?.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result from the login screen restarts the presenter, whether the user logged in or
        // cancelled, so the list and login state are reloaded.
        if (requestCode == CFMsisdnLoginActivity.REQUEST_CODE) presenter?.start()
        // Only a successful result for request code 10191 is passed up to this activity's caller,
        // with RESULT_EXTRA_VIDEOS set to true, before this screen closes.
        if (resultCode == RESULT_OK && requestCode == 10191) {
            setResult(RESULT_OK, Intent().apply {
                putExtra("RESULT_EXTRA_VIDEOS", true)
            })
            finish()
        }
    }

    override fun onDestroy() {
        // Native ads and the banner are released before the activity is torn down.
        adapter?.destroyNativeAds()
        adView?.destroy()
        super.onDestroy()
    }

    private fun openLogin() {
        // Started for a result, so returning lands in onActivityResult, which restarts the
        // presenter.
        CFMsisdnLoginActivity.start(this, forResult = true)
    }

    private fun showLoginRequiredDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.redeem_package_require_login_dialog_title)
            .setMessage(R.string.redeem_package_require_login_dialog_message)
            .setPositiveButton(R.string.redeem_package_require_login_dialog_positive) { _, _ -> openLogin() }
            .setNegativeButton(R.string.redeem_package_require_login_dialog_negative, null)
            .show()
    }

    fun openPackageDetail(item: CFPackage) {
        CFPackageDetailActivity.start(this, item)
    }

    override fun loadNativeAds(adUnitId: String, count: Int) {
        // Each call replaces the loader reference, and the loaded ads go to whichever adapter is
        // current when the callback fires.
        adLoader = NativeAdLoader(this, adUnitId).apply {
            loadAds(count) { ads ->
                Analytics.logEvent(this@CFPackageActivity.context, "native_ad_loaded")
                adapter?.setNativeAds(ads)
            }
        }
    }

    override fun showPackages(list: List<CFPackageDTO>, adType: CFNativeAdControllerDTO.AdType) {
        // The outgoing adapter's loaded native ads are destroyed before it is dropped, so they are
        // not left alive once they are no longer shown.
        adapter?.destroyNativeAds()
        adapter = CFPackageAdapter(list, adType, object : CFPackageAdapter.OnPackageClickListener {
            override fun onPackageClick(item: CFPackage) {
                if (loginRequired) {
                    showLoginRequiredDialog()
                } else {
                    openPackageDetail(item)
                }
            }
        })
        binding.challengeList.adapter = adapter
    }

    override fun setLoginRequired(required: Boolean) {
        loginRequired = required
        // GONE rather than INVISIBLE, so the login prompt takes no space when it is not needed.
        binding.redeemPackageRequireLogin.visibility = if (required) View.VISIBLE else View.GONE
    }

    override fun clearAdView() {
        // The banner is detached from its container before it is destroyed, and the field is
        // nulled so that onDestroy and a later showBanner skip it.
        binding.footerBanner.removeAllViews()
        adView?.destroy()
        adView = null
    }

    override fun close() {
        finish()
    }

    override fun showBanner(adUnitId: String) {
        // Clearing first keeps at most one banner in the footer and destroys the old one.
        clearAdView()
        adView = AdManagerAdView(this)
        val adSize = getAdSize()
        adView!!.setAdSizes(adSize)
        adView!!.adUnitId = adUnitId
        val bannerRequest = AdManagerAdRequest.Builder().build()
        binding.footerBanner.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The default request is issued only after the view is sized and attached.
        adView!!.loadAd(bannerRequest)
    }

    private fun getAdSize(): AdSize {
        val displayMetrics = resources.displayMetrics
        val adWidthPixels = displayMetrics.widthPixels
        val density = displayMetrics.density
        // Converts the screen width from pixels to dp, which the adaptive size call expects. For
        // example, 1080 px at density 2.625 gives 411 dp.
        val adWidth = (adWidthPixels / density).toInt()
        // The Mobile Ads SDK picks the banner height for that width in portrait orientation.
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth)
    }
}
