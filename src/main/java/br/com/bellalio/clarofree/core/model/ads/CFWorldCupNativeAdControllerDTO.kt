/*
 * Mutable native ad settings with two flags, both false by default, a type, one ad unit ID and an
 * optional list of ad positions.
 */
package br.com.bellalio.clarofree.core.model.ads

import java.util.ArrayList

data class CFWorldCupNativeAdControllerDTO(
    var enabled: Boolean = false,
    var showRv: Boolean = false,
    var type: AdType = AdType.SMALL,
    var adUnitId: String? = null,
    var adsPosition: ArrayList<Int>? = null
) {

    enum class AdType { MEDIUM, SMALL }

}
