/*
 * Mutable native-ad settings with defaults: small type, interval 6, two columns, no fixed
 * positions or unit ids.
 */
package br.com.bellalio.clarofree.core.model.ads

data class CFChallengeDetailNativeAdControllerDTO(
    var enabled: Boolean = false,
    var type: AdType = AdType.SMALL,
    var adUnitId: String? = null,
    var adUnitIdOffline: String? = null,
    var adInterval: Int = 6,
    var adPositions: Set<Int>? = null,
    var hideViewedMedia: Boolean = false,
    var columns: Int = 2
) {
    /**
     * Ad size variants; SMALL is the default.
     */
    enum class AdType {
        MEDIUM,
        SMALL
    }
}
