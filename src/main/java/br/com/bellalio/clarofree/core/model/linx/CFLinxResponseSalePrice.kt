/*
 * Holds one price as formatted text, a raw string, and integer and decimal parts, plus its
 * currency and separator characters.
 */
package br.com.bellalio.clarofree.core.model.linx

data class CFLinxResponseSalePrice(
    val formattedValue: String,
    val value: String,
    val integerPart: Long,
    val decimalPart: Long,
    val currencySymbol: String,
    val currencyCode: String,
    val thousandSeparator: String,
    val decimalSeparator: String
)
