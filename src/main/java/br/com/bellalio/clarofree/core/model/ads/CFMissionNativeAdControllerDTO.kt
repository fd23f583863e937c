/*
 * Mutable native ad settings: disabled by default, SMALL type, and two optional ad unit IDs.
 */
package br.com.bellalio.clarofree.core.model.ads

data class CFMissionNativeAdControllerDTO(
    var enabled: Boolean = false,
    var type: AdType = AdType.SMALL,
    var adUnitId: String? = null,
    var adUnitIdOffline: String? = null,
) {

    enum class AdType { SMALL, MEDIUM }

}
