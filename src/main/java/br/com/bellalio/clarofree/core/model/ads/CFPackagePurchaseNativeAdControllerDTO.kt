/*
 * Mutable native ad settings, disabled by default with SMALL type; adInterval defaults to 2.
 */
package br.com.bellalio.clarofree.core.model.ads

data class CFPackagePurchaseNativeAdControllerDTO(
    var enabled: Boolean = false,
    var type: AdType = AdType.SMALL,
    var adUnitId: String? = null,
    var adUnitIdOffline: String? = null,
    var adInterval: Int = 2
) {
    /**
     * Declared as MEDIUM then SMALL, so the ordinals are the reverse of the mission AdType.
     */
    enum class AdType { MEDIUM, SMALL }
}
