/*
 * Holds a primary and a secondary color, both as strings.
 */
package br.com.bellalio.clarofree.core.model.linx

data class CFLinxResponseColors(
    val primary: String,
    val secondary: String
)
