/*
 * Holds mutable home widget settings that are disabled and 250 high unless given other values.
 */
package br.com.bellalio.clarofree.core.model.ads

data class CFOutbrainHomeControlDTO(
        var enabled: Boolean = false,
        var widgetId: String? = null,
        var installationKey: String? = null,
        var baseUrl: String? = null,
        var height: Float = 250f
)
