/*
 * Mutable holder for whether package purchase native ads are on, their type, ad unit id and
 * interval.
 */
package br.com.bellalio.clarofree.core.model.ads

data class CFPackagePurchaseAdControllerDTO(
    var enabled: Boolean = false,
    var type: CFPackagePurchaseNativeAdType = CFPackagePurchaseNativeAdType.SMALL,
    var adUnitId: String? = null,
    var adInterval: Int = 2
)
