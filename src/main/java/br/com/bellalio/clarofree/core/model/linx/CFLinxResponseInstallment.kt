/*
 * Pairs a month count with an amount held in the same shape as a sale price.
 */
package br.com.bellalio.clarofree.core.model.linx

data class CFLinxResponseInstallment(
    val months: Int,
    val amount: CFLinxResponseSalePrice
)
