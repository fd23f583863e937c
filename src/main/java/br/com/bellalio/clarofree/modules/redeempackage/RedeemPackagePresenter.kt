/*
 * Builds the screen's list of redeemable packages. start reads a cached package list and closes
 * the view if it is missing. Otherwise it builds a list that begins with a banner, followed by
 * package rows with native ad slots placed as remote config directs, and then shows or clears a
 * footer banner. bind can replace the view, so every view call is null-safe.
 */
package br.com.bellalio.clarofree.modules.redeempackage

import br.com.bellalio.clarofree.core.manager.CFSessionManager
import br.com.bellalio.clarofree.core.model.home.CFDtoPackages
import br.com.bellalio.clarofree.core.model.home.CFPackage
import br.com.bellalio.clarofree.core.model.home.CFPackageDTO
import br.com.bellalio.clarofree.util.CFConnectivityHelper
import br.com.bellalio.clarofree.util.CFFirebaseRemoteConfigWrapper
import com.orhanobut.hawk.Hawk

class RedeemPackagePresenter(
    private var view: CFPackageView?,
    private val connectivityHelper: CFConnectivityHelper
) : CFPackagePresenter {

    override fun unbind() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun getView(): CFPackageView? = view

    override fun bind(view: CFPackageView?) {
        this.view = view
    }

    override fun start() {
        this.view?.setLoginRequired(CFSessionManager.getMsisdn().isNullOrEmpty())

        // The cast is safe: a missing key or a value of another type yields null, which closes the
        // view below.
        val d = Hawk.get<Any>("PREF_CHALLENGES_REDEMPTION_PACKAGES_LIST") as? CFDtoPackages

        val packages = d?.packages
        if (packages == null) {
            this.view?.close()
            return
        }

        /**
         * Native Ad
         */
        val nativeAdControl = CFFirebaseRemoteConfigWrapper.packageListNativeAdControl

        val items = ArrayList<CFPackageDTO>(packages.size + 2)

        // If ads are enabled and the device is online, adUnitId is used. If enabled but offline, a
        // non-empty adUnitIdOffline wins, otherwise adUnitId. If disabled, the result is null and
        // no ad slots are added.
        val moPubAdUnitId : String? =
            if (nativeAdControl.enabled && connectivityHelper.isConnected()) {
                nativeAdControl.adUnitId
            } else if (nativeAdControl.enabled
                && !nativeAdControl.adUnitIdOffline.isNullOrEmpty()) {
                nativeAdControl.adUnitIdOffline
            } else if (nativeAdControl.enabled) {
                nativeAdControl.adUnitId
            } else {
                null
            }

        items.add(0, CFPackageDTO.Banner)
        packages.forEachIndexed { index, item ->
            val pkg = item as CFPackage
            items.add(CFPackageDTO.Package(pkg))
            // Ad positions are checked one-based, so the first package (index 0) is tested as
            // position 1, and each slot requests one ad.
            if(moPubAdUnitId != null && nativeAdControl.containsAdAt(index + 1)) {
                items.add(CFPackageDTO.NativeAd())
                this.view?.loadNativeAds(moPubAdUnitId, 1)
            }
        }

        this.view?.showPackages(items, nativeAdControl.type)

        /**
         * banner
         */
        val bannerAdControl = CFFirebaseRemoteConfigWrapper.packageListFooterBannerAdControl
        if (bannerAdControl == null || !bannerAdControl.enabled || bannerAdControl.adUnitId.isNullOrEmpty()) {
            this.view?.clearAdView()
        } else {
            this.view?.showBanner(adUnitId = bannerAdControl.adUnitId)
        }

    }

}
