/*
 * Holds the single color string for an arrow element.
 */
package br.com.bellalio.clarofree.core.model.linx

data class CFLinxResponseArrow(
    val color: String
)
