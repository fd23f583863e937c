/*
 * Mutable settings: enable flag, optional base URL, timeout defaulting to 5.
 */
package br.com.bellalio.clarofree.core.model.ads

data class CFIntelifiHomeControlDTO(

    var enabled: Boolean = false,

    var baseUrl: String? = null,

    var timeout: Int = 5
)
