/*
 * Groups the display settings for a showcase: title style, a border flag, a background color
 * string and an arrow.
 */
package br.com.bellalio.clarofree.core.model.linx

data class CFLinxResponseShowcase(
    val title: CFLinxResponseTitle,
    val border: Boolean,
    val backgroundColor: String,
    val arrow: CFLinxResponseArrow
)
