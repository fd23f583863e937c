/*
 * Holds a discount as a raw value string, a symbol and ready-made display text.
 */
package br.com.bellalio.clarofree.core.model.linx

data class CFLinxResponseDiscount(
    val value: String,
    val symbol: String,
    val formattedValue: String
)
