/*
 * Calls the presenter makes on the package screen: it fills the list, sets whether login is
 * required, loads native ads, shows or clears the footer banner, and closes the screen.
 */
package br.com.bellalio.clarofree.modules.redeempackage

import app.ui.base.DialogHost
import br.com.bellalio.clarofree.core.model.ads.CFNativeAdControllerDTO
import br.com.bellalio.clarofree.core.model.home.CFPackageDTO

interface CFPackageView : DialogHost {
    fun loadNativeAds(adUnitId: String, count: Int)
    fun showPackages(list: List<CFPackageDTO>, adType: CFNativeAdControllerDTO.AdType)
    fun setLoginRequired(required: Boolean)
    fun clearAdView()
    fun close()
    fun showBanner(adUnitId: String)
}
