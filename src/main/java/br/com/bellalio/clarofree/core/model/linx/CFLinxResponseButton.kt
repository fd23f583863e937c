/*
 * Pairs a button's background color with its foreground color, both required.
 */
package br.com.bellalio.clarofree.core.model.linx

data class CFLinxResponseButton(
    val backgroundColor: String,
    val color: String
)
