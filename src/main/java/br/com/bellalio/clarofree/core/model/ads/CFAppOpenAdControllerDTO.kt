/*
 * Holds app-open ad settings: disabled, empty unit id by default.
 */
package br.com.bellalio.clarofree.core.model.ads

data class CFAppOpenAdControllerDTO(
    var enabled: Boolean = false,
    var adUnitId: String = "",
    var adUnitIdOffline: String? = null,
)
