/*
 * Says whether a title is shown and which color string it uses.
 */
package br.com.bellalio.clarofree.core.model.linx

data class CFLinxResponseTitle(
    val show: Boolean,
    val color: String
)
