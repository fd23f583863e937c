/*
 * Two style flags for a card: a border and rounded corners.
 */
package br.com.bellalio.clarofree.core.model.linx

data class CFLinxResponseCard(
    val border: Boolean,
    val rounded: Boolean
)
